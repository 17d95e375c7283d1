/*
 * Sends one image as a multipart form, together with the user's session id, through the shared
 * OkHttp client. The parsed outcome goes back to the attached view on the main thread. attachView
 * must run before uploadPostPhoto. The upload calls onLoad at once, and every path then ends in
 * post, which calls one of onSuccess or onFail and then onComplete.
 */
package net.cylalix.app.eyu.ui.article.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.ui.article.view.IArticleView;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialPostPhotoBean;
import net.cylalix.app.eyu.utils.HttpActions;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文章服务的请求，结果在主线程交给 IArticleView：上传图片（回复 {fileSrc}，成功时交出 SpatialPostPhotoBean）。
 */
public class ArticlePresenter {

    /**
     * A single main-looper handler is shared by all instances, because OkHttp delivers callbacks
     * on a background thread and the view must only be touched on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private IArticleView view;

    public ArticlePresenter(Context context) {
    }

    public void attachView(IArticleView view) {
        this.view = view;
    }

    /** 上传图片 path；which 原样交回 */
    public void uploadPostPhoto(String path, final int which) {
        JyUser user = EyuApplication.I.getJyUser();
        File file = new File(path);
        // The file part is sent with type image/jpeg under the file's own name; the form's session
        // field is taken from the current user.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("usessionid", user.getUsessionid())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // onLoad fires before the address check, so even an unusable address still leads to onFail
        // and onComplete through post.
        view.onLoad();
        // HttpUrl.parse returns null when the joined string is not a valid http or https address.
        HttpUrl url = HttpUrl.parse(HttpActions.ARTICLE + "api/upload/postPhoto");
        if (url == null) {
            // 文章服务没有地址（所选环境没设 ARTICLE）
            post(null, "上传失败", which);
            return;
        }
        Request request = new Request.Builder().url(url).post(body).build();
        RetrofitClient.getInstanse().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(null, "当前网络异常，请稍后再试", which);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes an empty string; Gson returns null for empty input, and
                // that lands in the failure branch.
                String text = response.body() == null ? "" : response.body().string();
                SpatialPostPhotoBean bean = null;
                // Malformed JSON throws a JsonSyntaxException, which is a RuntimeException; it is
                // only logged, so the user still sees the failure message.
                try {
                    bean = new Gson().fromJson(text, SpatialPostPhotoBean.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Success needs a 2xx status, a parsed bean and a non-empty fileSrc; for example,
                // a 200 reply with an empty fileSrc still reports 上传失败.
                if (response.isSuccessful() && bean != null && bean.fileSrc != null && !bean.fileSrc.isEmpty()) {
                    post(bean, null, which);
                } else {
                    post(null, "上传失败", which);
                }
            }
        });
    }

    /**
     * A non-null bean selects the success branch and error is ignored. which is passed back
     * unchanged so the view can match the result to its request.
     */
    private void post(final SpatialPostPhotoBean bean, final String error, final int which) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    view.onSuccess(bean, which);
                } else {
                    view.onFail(error, which);
                }
                // onComplete runs after either branch, so the view can always end its loading
                // state here.
                view.onComplete();
            }
        });
    }
}
