/*
 * Loads the url passed through launch into a WebView that fills the activity.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 在应用里预览辅导素材（文档的预览网页）。
 */
public class GuidancePreviewActivity extends BaseActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, GuidancePreviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The url extra is expected here; launch is the helper that sets it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
