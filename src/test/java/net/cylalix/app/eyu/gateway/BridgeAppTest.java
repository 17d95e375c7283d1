/*
 * Exercises the methods a web page calls on window.jslistener, in a SystemWebActivity opened after
 * signing in as a teacher. fromPage finds the method by reflection, by name, argument count and
 * the JavascriptInterface annotation. It runs the method on a separate thread, as a WebView would,
 * then idles so that work posted to the UI has happened. The tests then read what the bridge did:
 * scripts through JsBridge, and toasts, dialogs and started intents through Robolectric shadows.
 * They also read host.backend, TimCloud and AnalyticsManager. The screen field holds the result
 * screen the page opened last; choose taps rows on it and sends its result back to the page.
 */
package net.cylalix.app.eyu.gateway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.JavascriptInterface;

import com.cylalix.analytics.AnalyticsManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.ui.C2CChatActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.SSoundActivity;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassTempPageActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForCityManagerActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForManagerActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForTearcherActivity;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV7;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.eyubackend.WebEndpoints;
import standin.timcloud.TimCloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls on window.jslistener: user, storage, dialogs, sharing, screens, analytics, IM. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAppTest {

    /**
     * JUnit makes a new instance per test, so setUp fills these fields afresh: the signed-in home,
     * the page address and the signed-in user.
     */
    private final EyuHost host = new EyuHost();
    private MainActivity home;
    private String page;
    private JyUser me;
    /** The result screen the page opened last. */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        host.start();
        home = host.signedIn("zhaolaoshi");
        me = EyuApplication.I.getJyUser();
        // The page lives under the signed-in user's H5 app URL; the exit analytics check expects
        // the object id to start with this address.
        page = me.getH5AppUrl() + "/bridge.html";
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /** The page opened from the home's web entry, loaded. */
    private SystemWebActivity open() throws Exception {
        // The page is opened the way the home's web entry opens it; the test waits until the web
        // screen knows its URL, then loads that URL under a title.
        MainNewFragmentV7.enterX5BrowserActivity(home, page, true);
        final SystemWebActivity web = host.startedActivity(SystemWebActivity.class);
        host.waitFor("the page", 10000, () -> JsBridge.pageUrl(web) != null);
        JsBridge.load(web, JsBridge.pageUrl(web), "网页桥测试页");
        return web;
    }

    /** The page calls window.jslistener.method(args): a WebView makes the call on its own bridge thread. */
    private Object fromPage(Activity web, String method, Object... args) throws Exception {
        Object bridge = JsBridge.jslistener(web);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Matches on name and argument count only, not on parameter types, so the arguments
            // must already have the types the method takes.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                FutureTask<Object> call = new FutureTask<>(() -> m.invoke(bridge, args));
                // Runs the call on a thread named like the WebView's bridge thread, so any UI work
                // the method posts goes through the main looper as it does in the app.
                new Thread(call, "JavaBridge").start();
                try {
                    // Waits at most 10 s; a timeout throws TimeoutException out of the test.
                    return call.get(10, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    // The cause's cause is the method's own exception, because ExecutionException
                    // wraps the InvocationTargetException that invoke throws.
                    throw new AssertionError("jslistener." + method + " threw", e.getCause().getCause());
                } finally {
                    // Idles even when the call fails, so work the method posted to the main thread
                    // has run before the test looks.
                    host.idle();
                }
            }
        }
        throw new AssertionError("window.jslistener has no " + method);
    }

    /** The screen the page started last. */
    private static Intent started(Activity web) {
        // Each call takes the next started activity, so calls must follow the order in which the
        // page started screens.
        Intent intent = shadowOf(web).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    /** Taps the item in the latest list dialog (the share menu). */
    private void pick(String item) {
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // The item is found by its label in the latest alert dialog's list and clicked by that
        // index.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(item));
        host.idle();
    }

    @Test
    public void thePageGetsTheUserItsTypesAndATicket() throws Exception {
        SystemWebActivity web = open();
        JsonObject user = new JsonParser().parse((String) fromPage(web, "getUserInfo")).getAsJsonObject();
        assertEquals("t-1002", user.get("personid").getAsString());
        assertEquals("赵刚", user.get("name").getAsString());
        assertEquals("1", fromPage(web, "getUsertype"));
        assertEquals("1", fromPage(web, "getSusertype"));
        assertEquals(true, fromPage(web, "isUseContact7"));
        // The session id the page gets equals the usessionid kept in preferences.
        assertEquals(EyuPreference.I().getString("usessionid", ""), fromPage(web, "getUsessionid"));

        // Clearing the tickets first leaves the one issued by getTicket as the only key to read.
        host.backend.web.tickets.clear();
        fromPage(web, "getTicket");
        // getTicket answers later by loading a script, so the wait ends once any script has been
        // loaded.
        host.waitFor("the ticket", 10000, () -> JsBridge.loadedScript(web) != null);
        String ticket = host.backend.web.tickets.keySet().iterator().next();
        assertEquals("t-1002", host.backend.web.tickets.get(ticket));
        assertEquals("javascript:mothed.setTicket('" + ticket + "')", JsBridge.loadedScript(web));
    }

    @Test
    public void storageCallsAnswerThePage() throws Exception {
        // the app keeps no storage for pages: a read answers empty, a removal or clearing false
        SystemWebActivity web = open();
        fromPage(web, "setStorageSync", "app-1", "k", "v");
        // setStorageSync evaluates no script at all.
        assertNull(JsBridge.evaluatedScript(web));
        fromPage(web, "getStorageSync", "app-1", "k");
        assertEquals("javascript:mothed.setStorageData('')", JsBridge.evaluatedScript(web));
        fromPage(web, "removeStorageSync", "app-1", "k");
        assertEquals("javascript:mothed.setStatus('false')", JsBridge.evaluatedScript(web));
        fromPage(web, "clearStorageSync", "app-1");
        assertEquals("javascript:mothed.setStatus('false')", JsBridge.evaluatedScript(web));
    }

    @Test
    public void toastsDialogsAndListDialogsAnswerThePage() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "showToast", "已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        fromPage(web, "showCustomDialog", "确定删除吗？", "取消", "删除");
        assertTrue(EyuHost.findText(EyuHost.dialog(), "确定删除吗？") != null);
        // The dialog button is pressed by its label; the positive one answers onConfirm, the
        // negative one onCancel, both with an empty argument.
        host.tapInDialog("删除");
        assertEquals("javascript:mothed.onConfirm('')", JsBridge.loadedScript(web));
        fromPage(web, "showCustomDialog", "确定删除吗？", "取消", "删除");
        host.tapInDialog("取消");
        assertEquals("javascript:mothed.onCancel('')", JsBridge.loadedScript(web));

        // The items arrive as a JSON array string, and the page is answered with the index tapped:
        // 1 for the second item.
        fromPage(web, "showListDialog", "[\"拍照\",\"从相册选\",\"取消\"]");
        host.tapInDialog("从相册选");
        assertEquals("javascript:mothed.doListDialogClick('1')", JsBridge.loadedScript(web));
    }

    @Test
    public void theShareMenuCopiesTheLinkOrOpensItInTheBrowser() throws Exception {
        SystemWebActivity web = open();
        // The share button shows only after the page asks for it.
        fromPage(web, "isShowShareBtn", true);
        View share = web.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, share.getVisibility());
        host.click(share);
        pick(web.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts the page's own URL on the clipboard.
        assertEquals(JsBridge.pageUrl(web), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        fromPage(web, "shareToApp", 0, "春游通知", "周六出发", "http://news.example/spring", "");
        // shareToApp opens the same menu; choosing the browser starts a VIEW intent for the shared
        // link.
        pick(web.getString(R.string.browser));
        Intent browse = started(web);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://news.example/spring", browse.getDataString());
    }

    @Test
    public void thePageHidesTheTitleShowsTheReturnButtonAndClearsItsCache() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "isShowTitle", false);
        assertEquals(View.GONE, web.findViewById(R.id.title_bar).getVisibility());
        fromPage(web, "isShowTitle", true);
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_bar).getVisibility());
        fromPage(web, "showReturnBtn");
        assertEquals(View.VISIBLE, web.findViewById(R.id.leftBtn).getVisibility());
        // showReturnBtn also clears the WebView's history.
        assertTrue(shadowOf(JsBridge.webView(web)).wasClearHistoryCalled());
        // A file put in the cache directory must disappear after clearCache; the wait allows the
        // clearing to finish later.
        File cached = new File(web.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        fromPage(web, "clearCache");
        host.waitFor("the cache cleared", 10000, () -> !cached.exists());
    }

    @Test
    public void aPictureFromThePageIsSavedOrShared() throws Exception {
        SystemWebActivity web = open();
        // The check is that these exact bytes come back from the saved file.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The page passes the picture as a data URL, base64 with no line breaks.
        String data = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        fromPage(web, "saveImage", "2", data);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast carries the saved file's path after its prefix, which is how the test finds
        // the file.
        assertTrue(toast, toast.startsWith("图片保存成功："));
        assertArrayEquals(png, Files.readAllBytes(new File(toast.substring("图片保存成功：".length())).toPath()));

        fromPage(web, "shareImage", "2", data);
        host.tapInDialog("分享图片");
        // Sharing goes through a chooser, whose started intent wraps the SEND intent under
        // EXTRA_INTENT.
        Intent send = started(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void thePageStartsScreensByClassNameAndByName() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "startPageByClassName", ClassTempPageActivity.class.getName());
        assertEquals(ClassTempPageActivity.class.getName(), started(web).getComponent().getClassName());
        // With activity checking on, a class not declared in the app cannot be started, and the
        // bridge answers with a toast naming it; checking is switched off again afterwards.
        shadowOf(host.app()).checkActivities(true);
        fromPage(web, "startPageByClassName", "net.cylalix.app.eyu.ui.NoSuchActivity");
        assertEquals("找不到页面：net.cylalix.app.eyu.ui.NoSuchActivity", ShadowToast.getTextOfLatestToast());
        shadowOf(host.app()).checkActivities(false);

        fromPage(web, "enterExamList");
        Intent exam = started(web);
        assertEquals(SSoundActivity.class.getName(), exam.getComponent().getClassName());
        // enterExamList opens SSoundActivity with type 3.
        assertEquals(3, exam.getIntExtra("type", -1));
        fromPage(web, "gotoTempClassPage", "302");
        assertEquals("302", started(web).getStringExtra("number"));
        fromPage(web, "gotoUserInfoPage", "p-9", "440100");
        Intent person = started(web);
        assertEquals(ClassUserInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("p-9", person.getStringExtra("personId"));
        assertTrue(person.getBooleanExtra("isTalent", false));
        fromPage(web, "gotoSpatialFriends", "", "张三");
        // An empty first argument is rejected with a toast, and no screen is started.
        assertEquals("用户参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
        fromPage(web, "enterHomeWorkDetail", "ex-501", "t", "3");
        assertEquals("ex-501", started(web).getStringExtra("PaperId"));
        fromPage(web, "enterDiscussionDetail", "@TGS#disc-301");
        // The discussion detail is started through a custom push URI whose data holds nested,
        // escaped JSON carrying type 2 and the group id.
        assertEquals("custompush://com.huawei.push/push_jiaxiaobang_detail?data=[{\"ext\":\"{\\\"TIM\\\":{\\\"type\\\":2,\\\"id\\\":\\\"@TGS#disc-301\\\"}}\"}]",
                started(web).getDataString());
    }

    @Test
    public void thePageSignsInGoesHomeOrLeaves() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "backToHome");
        // backToHome starts the login screen and then the home, taken in that order.
        host.startedActivity(LoginNewActivity.class);
        host.startedActivity(MainActivity.class);
        fromPage(web, "launchApp", "wanglaoshi", "123456", me.getLoginPlatformCode(), me.getPlatformCode());
        host.startedActivity(LoginNewActivity.class);
        host.startedActivity(MainActivity.class);
        // launchApp signed in as another account, so the current user changed.
        assertEquals("t-1001", EyuApplication.I.getJyUser().getPersonid());
        fromPage(web, "login");
        assertTrue(web.isFinishing());

        // Clearing the events before reopening makes the last one recorded the exit event.
        AnalyticsManager.events.clear();
        web = open();
        fromPage(web, "returnapp");
        assertTrue(web.isFinishing());
        Map<String, String> exit = AnalyticsManager.events.get(AnalyticsManager.events.size() - 1);
        assertEquals("ExitApplication", exit.get("event"));
        // startsWith allows anything appended to the page address in the object id.
        assertTrue(exit.get("object_id").startsWith(page));

        web = open();
        fromPage(web, "finishCurrentPage");
        assertTrue(web.isFinishing());
    }

    @Test
    public void analyticsFromThePageAreTracked() throws Exception {
        SystemWebActivity web = open();
        AnalyticsManager.events.clear();
        // The String[] is cast to Object so it passes as one argument instead of spreading over
        // the varargs.
        fromPage(web, "eduyunAnalytics", (Object) new String[]{"PublishWork", "w-77", "cls-302"});
        fromPage(web, "eduyunAnalytics", (Object) new String[]{"CommonTransfer", "OpenBook", "{\"bookId\":\"b-1\"}"});
        assertEquals(2, AnalyticsManager.events.size());
        Map<String, String> work = AnalyticsManager.events.get(0);
        assertEquals("PublishWork", work.get("event"));
        // PublishWork becomes object type activityWork, taking the id and parent from the array's
        // second and third items.
        assertEquals("activityWork", work.get("object_type"));
        assertEquals("w-77", work.get("object_id"));
        assertEquals("cls-302", work.get("context_parent"));
        Map<String, String> book = AnalyticsManager.events.get(1);
        assertEquals("OpenBook", book.get("event"));
        // CommonTransfer takes the event name from the second item and spreads the third, a JSON
        // object, into the event's fields.
        assertEquals("b-1", book.get("bookId"));

        fromPage(web, "postCatchedException", "http://api.example/x", "a=1", "timeout");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EYU");
        // A failed page request is logged under the EYU tag, with URL, parameters and reason
        // separated by spaces.
        assertEquals("H5 request failed: http://api.example/x a=1 timeout", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void anotherPageOpensInTheBrowserOrInANewWebScreen() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "openUrl", "http://news.example/c");
        Intent browse = started(web);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://news.example/c", browse.getDataString());
        fromPage(web, "openUrl", "");
        // An empty URL starts nothing.
        assertNull(shadowOf(web).getNextStartedActivity());

        fromPage(web, "openNewX5WebBroserActivity", "http://news.example/d");
        Intent next = started(web);
        assertEquals(SystemWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://news.example/d", next.getStringExtra("url"));
        // The new web screen is opened with its title shown.
        assertTrue(next.getBooleanExtra("showTitle", false));
    }

    @Test
    public void customMessagesGoToUsersAndGroupsAndTheGroupsMembersToThePage() throws Exception {
        // IM ids are the login platform code followed by a person id; the group holds this user
        // and one parent.
        String myId = me.getLoginPlatformCode() + me.getPersonid();
        String parent = me.getLoginPlatformCode() + "p-2002";
        String other = me.getLoginPlatformCode() + "p-2001";
        TimCloud.reset();
        TimCloud.createGroup("@TGS#g-1", "三(2)班", "Public", myId, parent);
        SystemWebActivity web = open();

        // The targets are a JSON array of peer and type, 1 for a user and 2 for a group, and the
        // same content goes to each.
        fromPage(web, "sendCustomMessage", "[{\"peer\":\"" + other + "\",\"type\":1},{\"peer\":\"@TGS#g-1\",\"type\":2}]",
                "{\"userAction\":5}");
        host.idle();
        assertEquals("{\"userAction\":5}", TimCloud.text(TimCloud.messages(TIMConversationType.C2C, other).get(0)));
        assertEquals("{\"userAction\":5}", TimCloud.text(TimCloud.messages(TIMConversationType.Group, "@TGS#g-1").get(0)));

        fromPage(web, "getGroupMember", "@TGS#g-1");
        host.waitFor("the members", 10000, () -> JsBridge.evaluatedScript(web) != null);
        // The member ids come back as a JSON array inside a quoted string argument, hence the
        // double escaping.
        assertEquals("javascript:mothed.getGroupMemberCallBack(\"[\\\"" + myId + "\\\",\\\"" + parent + "\\\"]\")",
                JsBridge.evaluatedScript(web));

        fromPage(web, "recommendApp", "作业助手", "布置作业更方便", "http://img.example/a.png",
                "http://apps.example/hw", "p-2002", "推荐给您");
        host.idle();
        List<TIMMessage> sent = TimCloud.messages(TIMConversationType.C2C, parent);
        // recommendApp sends the parent two messages, the app card first and then the text, and
        // opens the chat with them.
        assertEquals(2, sent.size());
        JsonObject card = new JsonParser().parse(TimCloud.text(sent.get(0))).getAsJsonObject();
        assertEquals(888666899, card.get("userAction").getAsInt());
        assertEquals("http://apps.example/hw",
                new JsonParser().parse(card.get("actionParam").getAsString()).getAsJsonObject().get("redirectUrl").getAsString());
        assertEquals("推荐给您", TimCloud.text(sent.get(1)));
        Intent chat = started(web);
        assertEquals(C2CChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aRecentContactAnswersThePage() throws Exception {
        String myId = me.getLoginPlatformCode() + me.getPersonid();
        String parent = me.getLoginPlatformCode() + "p-2002";
        TimCloud.reset();
        TimCloud.createGroup("@TGS#g-1", "三(2)班", "Public", myId, parent);
        TimCloud.createGroup("@TGS#d-1", "教研讨论", "Private", myId);
        SystemWebActivity web = open();
        // nobody talked with yet: the class contact book
        assertEquals(Arrays.asList("王丽", "陈芳"), contacts(web, false));
        choose("陈芳");
        // Choosing a person answers the page with the IM id, the name and type 1.
        assertEquals("javascript:mothed.choseGroupChatCallBack('" + parent + "','陈芳','1')", JsBridge.evaluatedScript(web));

        fromPage(web, "sendCustomMessage", "[{\"peer\":\"" + parent + "\",\"type\":1},{\"peer\":\"@TGS#g-1\",\"type\":2},"
                + "{\"peer\":\"@TGS#d-1\",\"type\":2}]", "{\"userAction\":5}");
        host.idle();
        // After the messages, the group conversation is listed first; the private discussion group
        // shows only when discuss is true.
        assertEquals(Arrays.asList("三(2)班", "陈芳"), contacts(web, false));
        choose("三(2)班");
        assertEquals("javascript:mothed.choseGroupChatCallBack('@TGS#g-1','三(2)班','2')", JsBridge.evaluatedScript(web));
        assertEquals(Arrays.asList("教研讨论", "三(2)班", "陈芳"), contacts(web, true));
    }

    @Test
    public void theTeachersRangeChooserAnswersThePage() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "loadRangeChoose", "8", "");
        // The chooser is expected under request code 11 and kept in screen for choose.
        screen = host.resultScreen(web, ChooseRangeForTearcherActivity.class, 11);
        choose("三年级(2)班", "陈静", "完成");
        // Level 8 answers with the people chosen.
        assertRange(web, "{\"level\":\"8\",\"peoples\":[{\"id\":\"s-3002\",\"name\":\"陈静\"}]}", "陈静");
    }

    @Test
    public void theSchoolManagersRangeChooserAnswersThePage() throws Exception {
        SystemWebActivity web = open();
        fromPage(web, "loadRangeChoose", "5", "");
        screen = host.resultScreen(web, ChooseRangeForManagerActivity.class, 12);
        // classes of two grades (七年级 has just the one)
        choose("三年级(2)班", "七年级(1)班", "完成");
        // The text joins the two with 、 and names 七年级 by grade, since that grade has just the one
        // class.
        assertRange(web, "{\"level\":\"5\",\"classes\":[{\"id\":\"cls-302\",\"name\":\"三年级(2)班\"},"
                + "{\"id\":\"cls-701\",\"name\":\"七年级(1)班\"}]}", "三年级(2)班、七年级");
        // opened again with the choice kept: the rest is the whole school
        fromPage(web, "loadRangeChoose", "5", "{}");
        screen = host.resultScreen(web, ChooseRangeForManagerActivity.class, 12);
        choose("三年级(1)班", "完成");
        // With the earlier choice kept and one more class ticked, the answer is the school itself
        // with allText 全校.
        assertRange(web, "{\"level\":\"5\",\"schools\":[{\"id\":\"org-1001\",\"name\":\"城南实验小学\",\"areaCode\":\"\",\"areaName\":\"\"}],\"allText\":\"全校\"}",
                "城南实验小学");
        // a class added since: loaded afresh, the chooser lists it
        host.backend.classes.add(new JsonParser().parse("{\"classid\":\"cls-702\",\"classname\":\"七年级(2)班\",\"parent\":\"grade-7\"}").getAsJsonObject());
        // An empty second argument loads the chooser afresh, so the class added to
        // host.backend.classes is listed.
        fromPage(web, "loadRangeChoose", "5", "");
        screen = host.resultScreen(web, ChooseRangeForManagerActivity.class, 12);
        assertTrue(EyuHost.findText(screen.getWindow().getDecorView(), "七年级(2)班") != null);
    }

    @Test
    public void theAreaManagersRangeChooserAnswersThePage() throws Exception {
        // Signs in as an educator from a first page, then opens a new page from the new home.
        fromPage(open(), "launchApp", "liuzhuren", "123456", me.getLoginPlatformCode(), me.getPlatformCode());
        host.startedActivity(LoginNewActivity.class);
        home = host.startedActivity(MainActivity.class);
        SystemWebActivity web = open();
        fromPage(web, "loadRangeChoose", "3", "");
        screen = host.resultScreen(web, ChooseRangeForCityManagerActivity.class, 13);
        choose("西湖区", "完成");
        // Level 3 answers with areas, each with its area code.
        assertRange(web, "{\"level\":\"3\",\"areas\":[{\"id\":\"area-12\",\"name\":\"西湖区\",\"areacode\":\"330106\"}]}", "西湖区");
    }

    /** The page opens the recent contacts (discuss: discussion groups too); gives the names listed. */
    private List<String> contacts(SystemWebActivity web, boolean discuss) throws Exception {
        fromPage(web, "openRecentlyContacts", discuss);
        // The recent contacts chooser is expected under request code 300.
        screen = host.resultScreen(web, ChooseContactActivity.class, 300);
        ViewGroup list = screen.findViewById(R.id.check_list);
        host.waitFor("the contacts", 10000, () -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Taps the rows showing the texts on the result screen; its result then goes to the page. */
    private void choose(String... texts) {
        for (String text : texts) {
            host.click(screen.getWindow().getDecorView(), text);
        }
        host.answer(screen);
    }

    /** The page got chooseRangeFinish with the range (JSON) and its text. */
    private static void assertRange(SystemWebActivity web, String range, String text) {
        String script = JsBridge.loadedScript(web);
        assertTrue(script, script.startsWith("javascript:chooseRangeFinish ('") && script.endsWith("')"));
        // Cuts the prefix and the closing quote and parenthesis, then splits the two arguments on
        // the quote, comma, quote between them; an argument holding that sequence would split
        // wrongly.
        String[] args = script.substring("javascript:chooseRangeFinish ('".length(), script.length() - 2).split("','");
        assertEquals(range, unescape(args[0]));
        assertEquals(text, unescape(args[1]));
    }

    private static String unescape(String js) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < js.length(); i++) {
            // An escape is six characters, backslash, u and four hex digits, turned into the one
            // char they give; i += 5 plus the loop's ++ skips all six.
            if (js.startsWith("\\u", i)) {
                sb.append((char) Integer.parseInt(js.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(js.charAt(i));
            }
        }
        return sb.toString();
    }
}
