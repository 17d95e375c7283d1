/*
 * Shows the text of one school section and lets the user delete that section through a confirmed
 * network request. onCreate reads type_title, edit_content and orgId from the launching intent,
 * binds the views and puts edit_content into tvText. Both back controls finish the screen. The
 * delete control opens a confirmation dialog, and its confirm action sends the delete request with
 * the user's top organisation id, orgId and session id. On the success code, the screen posts two
 * EventBus messages and then finishes.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSectionEditActivity extends AppCompatActivity {

    @BindView(R.id.tv_text)
    TextView tvText;

    /**
     * These values come from intent extras. Each stays null when the intent, or that extra, is
     * missing.
     */
    private String typeTitle;
    private String editContent;
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_section_edit);
        Intent intent = getIntent();
        if (intent != null) {
            typeTitle = intent.getStringExtra("type_title");
            editContent = intent.getStringExtra("edit_content");
            orgId = intent.getStringExtra("orgId");
        }
        // Binding happens after the extras are read and before initUI, because initUI uses tvText.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvText.setText(editContent);
    }

    /**
     * Three ids share one handler. iv_back and tv_back fall through to the same finish.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete:
                // The dialog text is built from typeTitle and the current tvText content. The
                // request is sent only from the confirm callback, never directly from the click.
                MessageDialogUtils.showTipsDialog(SchoolSectionEditActivity.this, "删除" + typeTitle, "请确认" + tvText.getText().toString() + "中没有任何人时再删除，有人的学段无法直接删除"
                    , "取消", "确定", () -> {
                        // top_org_id and usession_id come from the logged-in user held by
                        // EyuApplication. org_id is the value read from the intent.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("top_org_id", EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_id());
                        params.put("org_id", orgId);
                        params.put("usession_id", EyuApplication.I.getJyUser().getUsessionid());
                        // The request runs on the io scheduler, and results are delivered on the
                        // main thread, where the toasts, EventBus posts and finish happen.
                        HttpApi.Instanse().getContactService().deleteEdu(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ResponseBody>(SchoolSectionEditActivity.this, true) {
                            @Override
                            public void doOnNext(ResponseBody responseBody) {
                                try {
                                    // responseBody.string() reads the whole body and can throw
                                    // IOException, which the second catch handles.
                                    JSONObject mObject = new JSONObject(responseBody.string());
                                    // getString throws JSONException when a key is missing. That
                                    // lands in the catch below and the user sees a failure toast.
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    // Only the exact code string "000000" counts as success. For
                                    // any other code, the server's message is shown as the toast.
                                    if ("000000".equals(code)) {
                                        ToastUtil.showToast("删除成功");
                                        // Two events, remove_school_section_fragment and
                                        // refresh_school_section_list, go to any registered
                                        // subscribers before this screen closes.
                                        EventBus.getDefault().post(new EventMessage("remove_school_section_fragment"));
                                        EventBus.getDefault().post(new EventMessage("refresh_school_section_list"));
                                        SchoolSectionEditActivity.this.finish();
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("删除失败，请稍后再试");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("删除失败，请稍后再试");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                ToastUtil.showToast("当前网络异常，请稍后再试");
                            }
                        });
                    });
                break;
        }
    }
}
