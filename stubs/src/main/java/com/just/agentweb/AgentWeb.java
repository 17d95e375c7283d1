// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the members the app calls,
// on the platform WebView. The builder puts a WebView (JavaScript and DOM storage on) into the given
// parent with the given clients; a failed main-frame load shows the given error layout over it.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    /** Back key: goes back in the page history if there is one (then true). */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class UrlLoader {
        public void reload() {
            webView.reload();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient viewClient;
        private int errorLayout = -1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * Does nothing in this stub, so no loading progress bar appears, unlike AgentWeb, which
         * adds its default indicator over the page.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.viewClient = client;
            return this;
        }

        /**
         * clickId is ignored here, so tapping that view in the error layout does not reload the
         * page, unlike AgentWeb, where it does.
         */
        public Builder setMainFrameErrorView(int layout, int clickId) {
            this.errorLayout = layout;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb get() {
            final WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            final View errorView = errorLayout == -1 ? null
                    : LayoutInflater.from(activity).inflate(errorLayout, parent, false);
            if (chromeClient != null) {
                webView.setWebChromeClient(chromeClient);
            }
            final android.webkit.WebViewClient inner = viewClient != null ? viewClient : new android.webkit.WebViewClient();
            webView.setWebViewClient(new ForwardingClient(inner, errorView));
            parent.addView(webView, params);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
                parent.addView(errorView, params);
            }
            return new AgentWeb(webView);
        }
    }

    /** Hands every call on to the app's client; shows/hides the error view around main-frame loads. */
    private static class ForwardingClient extends android.webkit.WebViewClient {
        private final android.webkit.WebViewClient inner;
        private final View errorView;

        ForwardingClient(android.webkit.WebViewClient inner, View errorView) {
            this.inner = inner;
            this.errorView = errorView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return inner.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            inner.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            inner.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (errorView != null && request != null && request.isForMainFrame()) {
                errorView.setVisibility(View.VISIBLE);
            }
            inner.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            inner.onReceivedSslError(view, handler, error);
        }
    }
}
