package net.cylalix.app.eyu.gateway;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web gateway's page as its script sees it. Robolectric's WebView runs no JavaScript, so a test
 * plays the page: it calls the bridge object (window.jslistener, added by addJavascriptInterface)
 * directly, reads the scripts the app ran in the page, and reports page loads as a WebView would.
 */
public final class JsBridge {

    private JsBridge() {
    }

    /** The page's WebView on the screen. */
    public static WebView webView(Activity activity) {
        WebView found = find(activity.getWindow().getDecorView());
        if (found == null) {
            throw new AssertionError("no WebView on " + activity);
        }
        return found;
    }

    /** The object the page sees as window.jslistener. */
    public static Object jslistener(Activity activity) {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("jslistener");
        if (bridge == null) {
            throw new AssertionError("no window.jslistener in the page");
        }
        return bridge;
    }

    /**
     * The page's script calls window.jslistener.method(args) (a @JavascriptInterface method with as
     * many parameters); the main looper then runs what the call posted. Gives the method's result.
     */
    public static Object call(Activity activity, String method, Object... args) {
        Object bridge = jslistener(activity);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class) && accepts(m.getParameterTypes(), args)) {
                m.setAccessible(true);
                try {
                    Object result = m.invoke(bridge, args);
                    shadowOf(Looper.getMainLooper()).idle();
                    return result;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new AssertionError("jslistener." + method + " threw", e.getCause());
                }
            }
        }
        throw new AssertionError("window.jslistener has no " + method + " taking " + args.length + " arguments");
    }

    /** The last "javascript:…" URL the app loaded into the page (null if none). */
    public static String loadedScript(Activity activity) {
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        return url != null && url.startsWith("javascript:") ? url : null;
    }

    /** The last script the app ran with evaluateJavascript (null if none). */
    public static String evaluatedScript(Activity activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** The last page URL (not a script) loaded into the WebView. */
    public static String pageUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * The WebView loads url (as after loadUrl) with the title: it reports start, half way, the title
     * and the end, as a real one does; the page goes on the history.
     */
    public static void load(Activity activity, String url, String title) {
        WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 50);
        shadow.getWebChromeClient().onReceivedTitle(web, title);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user follows a link to url in the page: the page client decides first; unless it takes the
     * link elsewhere (then false), the page loads as in load.
     */
    public static boolean follow(Activity activity, String url, String title) {
        WebView web = webView(activity);
        boolean elsewhere = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        if (!elsewhere) {
            load(activity, url, title);
        }
        return !elsewhere;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? box(types[i]) : types[i];
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) {
            return Integer.class;
        }
        if (primitive == long.class) {
            return Long.class;
        }
        if (primitive == boolean.class) {
            return Boolean.class;
        }
        if (primitive == double.class) {
            return Double.class;
        }
        return Float.class;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
