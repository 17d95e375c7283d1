/*
 * Renders the HTML returned by the upload as the assignment detail page, and lets the user submit
 * the answers it contains or retake the photo. After each page load, injected JavaScript makes
 * every img open a full-screen gallery and reports the page title, which decides whether the
 * submit button is enabled. Submitting is a round trip: the button runs a script that reads the
 * lessonPageAnswers element and calls back into setLessonPageAnswers. That method stores the value
 * and posts it to HttpActions.PAI_SUBMIT on the UI thread. On a "000000" result, both this screen
 * and PreviewActvity are closed.
 */
package net.cylalix.app.eyu.answercard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppTeachDetail;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesImagePraiseActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebvView;
    private TextView btnSubmit;
    /**
     * Filled only by the page through setLessonPageAnswers. While it is empty, nothing is
     * submitted.
     */
    private String lessonPageAnswers = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initUI();
    }

    private void initUI() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(0xfff3f3f3);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("作业详情");
        TextView btnBack = (TextView) findViewById(R.id.leftText);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText("重拍");
        btnBack.setOnClickListener(this);

        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // An HTML string from UploadActivity, not a URL.
        String data = getIntent().getStringExtra("content");

        mWebvView = (WebView) findViewById(R.id.webview_result);
        mWebvView.getSettings().setJavaScriptEnabled(true);
        mWebvView.getSettings().setDomStorageEnabled(true);
        mWebvView.getSettings().setBlockNetworkImage(false);
        mWebvView.getSettings().setAllowFileAccess(true);
        mWebvView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebvView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebvView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Exposed to page scripts as window.jslistener; only the @JavascriptInterface methods can
        // be called from the page.
        mWebvView.addJavascriptInterface(new JavaScriptInterface(), "jslistener");
        mWebvView.setWebChromeClient(new WebChromeClient());
        mWebvView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every load. The image script joins all img src values with '@', so
                // openImage can rebuild the list and locate the tapped image.
                super.onPageFinished(view, url);

                // 为页面中的图片添加点击事件，点击时打开图片浏览
                view.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++){"
                        + "objs[i].onclick=function(){" + "var imgScrs='';"
                        + "for(var j=0;j<objs.length;j++){"
                        + "imgScrs+=objs [j].src;" + "if(j+1<objs.length)"
                        + "imgScrs+='@';" + "};"
                        + "window.jslistener.openImage(this.src,imgScrs); "
                        + "}" + "}" + "})()");
                
                // A title of "error" in any case disables submit, and any other title enables it.
                // If the page has no title element, the script throws before calling isError, and
                // the button keeps its current state.
                view.loadUrl("javascript:(function(){var title = document.getElementsByTagName('title')[0]; window.jslistener.isError(title.innerHTML)})()");
            }

        });

        // Loading finishes in onPageFinished above, which is where the injected scripts run.
        mWebvView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftText:
                // Retake asks PreviewActvity for a new capture and closes this screen.
                // UploadActivity has already finished after handing over the reply.
                EventBus.getDefault().post("PICK_FROM_CAMERA");
                finish();
                break;
            case R.id.btn_submit:
                // The page reports the field through setLessonPageAnswers, which then submits.
                mWebvView.loadUrl("javascript:(function(){"
                        + "var obj = document.getElementById('lessonPageAnswers'); "
                        + "window.jslistener.setLessonPageAnswers(obj.value)" + "})()");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored answers; an empty value sends nothing and shows nothing. Success requires a
     * JSON body whose "result" is "000000". An unparsable body, any other code or a network
     * failure shows 提交失败 and keeps the page open.
     */
    private void submitAnswers() {
                if (!TextUtils.isEmpty(lessonPageAnswers)) {
                    AjaxParams params = new AjaxParams();
                    params.put("lessonPageAnswers", lessonPageAnswers);
                    FinalHttp http = new FinalHttp();
                    http.post(HttpActions.PAI_SUBMIT, params, new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jo != null && jo.optString("result").equals("000000")) {
                                Toast.makeText(WebViewActivity.this, "提交成功", Toast.LENGTH_SHORT)
                                        .show();
                                // PreviewActvity is still on the stack beneath this screen, so it
                                // is finished explicitly along with this one.
                                EyuApplication.I.finishActivity(PreviewActvity.class);
                                finish();
                            } else {
                                Toast.makeText(WebViewActivity.this, "提交失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            Toast.makeText(WebViewActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                    });

                }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("PICK_FROM_CAMERA");
    }

    /**
     * Methods called from page JavaScript run on a WebView thread, not the UI thread. That is why
     * view work and the submit are posted with runOnUiThread.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void setLessonPageAnswers(String content) {
            // Assigned before posting, so submitAnswers reads the value from this call.
            lessonPageAnswers = content;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitAnswers();
                }
            });
        }

        @JavascriptInterface
        public void openImage(String img, String object) {
            // Position of the tapped image in the list. It stays 0 if no entry matches, and when
            // several srcs are equal the last match wins.
            int index = 0;
            if (!TextUtils.isEmpty(object)) {
                // Splits on '@', the separator the injected script used, so a src that itself
                // contains '@' becomes extra entries.
                String[] imgs = object.split("@");
                ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < imgs.length; i++) {
                    String src = imgs[i];
                    if (img.equals(imgs[i])) {
                        index = i;
                    }
                    images.add(src);
                }
                AppTeachDetail mAppTeachDetail = new AppTeachDetail();
                mAppTeachDetail.setImgList(images);
                Intent intent = new Intent(WebViewActivity.this, ArchivesImagePraiseActivity.class);
                intent.putExtra("index", index);
                intent.putStringArrayListExtra("imgurls", images);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void isError(String title) {
            final String pageTitle = title;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Grey with submit disabled for an error page; green with submit enabled
                    // otherwise.
                    if (pageTitle.equalsIgnoreCase("error")) {
                        btnSubmit.setTextColor(0xffb8b8b8);
                        btnSubmit.setEnabled(false);
                    } else {
                        btnSubmit.setTextColor(0xff81be6b);
                        btnSubmit.setEnabled(true);
                    }
                }
            });
        }
    }
}
