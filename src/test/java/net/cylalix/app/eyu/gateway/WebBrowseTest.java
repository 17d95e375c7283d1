package net.cylalix.app.eyu.gateway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV7;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.eyubackend.WebEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web gateway: an H5 page with its ticket or session, browsing it, and bridge calls that went wrong. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowseTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host; it is
     * started in setUp and shut down in tearDown.
     */
    private final EyuHost host = new EyuHost();
    private String page;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        host.start();
        home = host.signedIn("zhaolaoshi");
        // This URL sits under the signed-in user's H5 app URL, so the gateway treats it as an H5
        // app page and appends a ticket to it.
        page = EyuApplication.I.getJyUser().getH5AppUrl() + "/bridge.html";
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /** Opened from the home's web entry, as the home opens a page. */
    private SystemWebActivity open(String url) throws Exception {
        MainNewFragmentV7.enterX5BrowserActivity(home, url, true);
        return host.startedActivity(SystemWebActivity.class);
    }

    @Test
    public void anH5AppPageGetsTheUserAndATicketAndASessionPageTheSessionId() throws Exception {
        final SystemWebActivity web = open(page);
        // The page URL is loaded only after the ticket arrives, so the wait below polls, with
        // 10000 as its limit, until the loaded URL contains "ticket=".
        host.received(WebEndpoints.TICKET);
        host.waitFor("the page", 10000, () -> JsBridge.pageUrl(web).contains("ticket="));
        String ticket = host.backend.web.tickets.keySet().iterator().next();
        assertEquals(page + "?usertype=1&userversion=7.0&orgaid=" + EyuApplication.I.getJyUser().getOrgid()
                + "&ticket=" + ticket, JsBridge.pageUrl(web));
        assertEquals("t-1002", host.backend.web.tickets.get(ticket));

        // The session id is read before launch so the renewed one can be shown to differ from it.
        String old = EyuPreference.I().getString("usessionid", "");
        SystemWebActivity.launchSelf(home, "http://news.example/a?x=1", true);
        final SystemWebActivity session = host.startedActivity(SystemWebActivity.class);
        host.received(WebEndpoints.USER_SESSION);
        host.waitFor("the page", 10000, () -> JsBridge.pageUrl(session) != null);
        String renewed = EyuPreference.I().getString("usessionid", "");
        assertFalse(renewed.equals(old));
        assertEquals("t-1002", host.backend.sessions.get(renewed));
        // The page's own query (x=1) is kept, and u and userId are appended after it with '&'.
        assertEquals("http://news.example/a?x=1&u=" + renewed + "&userId=t-1002", JsBridge.pageUrl(session));
    }

    @Test
    public void aDeepLinkOpensThePageItCarries() throws Exception {
        // The link's data parameter is JSON, and its url field is the page to open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xgpush://jiaxiaobang/link?data={\"url\":\"http://news.example/b\"}"));
        // Resolving through the package manager checks that the manifest routes this scheme to
        // SystemWebActivity; setClassName then makes the intent explicit for host.open.
        ResolveInfo target = host.app().getPackageManager().resolveActivity(link, 0);
        assertEquals(SystemWebActivity.class.getName(), target.activityInfo.name);
        link.setClassName(host.app(), target.activityInfo.name);
        SystemWebActivity web = host.open(SystemWebActivity.class, link);
        assertEquals("http://news.example/b", JsBridge.pageUrl(web));
    }

    @Test
    public void browseWithTitleProgressHistoryOfflineViewAndClose() throws Exception {
        final SystemWebActivity web = open(page);
        host.waitFor("the page", 10000, () -> JsBridge.pageUrl(web) != null);
        String first = JsBridge.pageUrl(web);
        WebView view = JsBridge.webView(web);
        ProgressBar progress = web.findViewById(R.id.progressBar1);
        TextView title = web.findViewById(R.id.title);
        // Reports 30% straight to the chrome client; the bar must show with exactly that value
        // before any full load hides it.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(30, progress.getProgress());

        JsBridge.load(web, first, "网页桥测试页");
        assertEquals("网页桥测试页", title.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.close).getVisibility());
        // follow returns true when the page client keeps the link in the WebView. The 16-character
        // title is shown as its first 14 characters plus "...", and close appears once there is a
        // second page.
        assertTrue(JsBridge.follow(web, page + "?page=2", "第二页的标题有十六个字那么长的呢"));
        assertEquals("第二页的标题有十六个字那么长...", title.getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.close).getVisibility());

        // With a page to go back to, leftBtn calls goBack once and does not finish the activity.
        host.click(web.findViewById(R.id.leftBtn));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // offline, the page fails: the error view, whose 刷新 reloads; the next load hides it
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(view).getWebViewClient().onReceivedError(view, mainFrame(page), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        });
        View offline = web.findViewById(R.id.netErrorView);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Runs the posted UI work so that the error view's 刷新 button exists and is laid out before
        // it is looked up.
        host.idle();
        View refresh = EyuHost.findText(web.getWindow().getDecorView(), "刷新");
        // The refresh button must be the topmost view at its own centre, meaning no other view
        // covers it where a tap would land.
        assertEquals(refresh, hit(web.getWindow().getDecorView(), refresh));
        host.click(refresh);
        assertEquals(1, shadowOf(view).getReloadInvocations());
        JsBridge.load(web, first, "网页桥测试页");
        assertEquals(View.GONE, offline.getVisibility());

        host.click(web.findViewById(R.id.close));
        assertTrue(web.isFinishing());
    }

    /** The view a tap on the middle of the given one lands on: the topmost visible view drawn there. */
    private static View hit(View root, View target) {
        // Centre of the target in window coordinates; for example, a view at (100, 200) that is 80
        // by 40 gives (140, 220).
        int[] at = new int[2];
        target.getLocationInWindow(at);
        return hit(root, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);
    }

    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open, so x equal to left + width misses. A view that is not VISIBLE is
        // skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are scanned from last to first because later children are drawn on top. For a
        // non-ViewGroup, i starts at -1 and the loop is skipped. If no child contains the point,
        // the view itself is the hit.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view;
    }

    @Test
    public void thePagesLoadingDialogIsDismissed() throws Exception {
        SystemWebActivity web = open(page);
        // The bridge's showdialog call must leave the loading dialog as the latest dialog, and
        // dismissdialog must close that same dialog.
        JsBridge.call(web, "showdialog");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        JsBridge.call(web, "dismissdialog");
        assertFalse(loading.isShowing());
    }

    @Test
    public void aLocalFileGoesToThePageAsItsType() throws Exception {
        SystemWebActivity web = open(page);
        File voice = new File(web.getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // These 6 bytes encode to the 8-character Base64 string that the expected setPicture
            // script carries, together with the flagId and fileType that were passed in.
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        JsBridge.call(web, "getLocalFileBase64", voice.getPath(), "f-1", "audio");
        assertEquals("javascript:mothed.setPicture('{\"flagId\":\"f-1\",\"fileType\":\"audio\",\"pic\":[\"IyFBTVIK\"]}')",
                JsBridge.evaluatedScript(web));
    }

    @Test
    public void aSavedPictureIsAFileWithThePicture() throws Exception {
        SystemWebActivity web = open(page);
        JsBridge.call(web, "saveImage", "1", host.backend.baseUrl() + WebEndpoints.H5APP + "logo.png");
        host.waitFor("the toast", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片保存成功："));
        File saved = new File(toast.substring("图片保存成功：".length()));
        assertTrue(saved.isFile());
        assertEquals(99, saved.length());
    }

    /**
     * A request for the main frame, using GET, with no redirect, gesture or headers, passed to
     * onReceivedError as the failing page load.
     */
    private static WebResourceRequest mainFrame(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
