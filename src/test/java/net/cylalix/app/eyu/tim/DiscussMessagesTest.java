/*
 * Tests the class discussion. Records stored through DiscussDbOperate get numbered and are drawn
 * by DiscussMsgAdapter as system, left, right and template rows. Comments and praises from others
 * become unread entries, and an admin withdrawal rewrites them. A link shared from the message
 * list is sent to the group, or refused when the teacher is not a member. setUp signs in and
 * resets TimCloud, so each test creates its own group.
 */
package net.cylalix.app.eyu.tim;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.DiscussChatRecordDao;
import net.cylalix.app.eyu.recast.db.greendao.DiscussNewMessageDao;
import net.cylalix.app.eyu.tim.timApp.adapters.JDataBindingViewHolder;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.DiscussCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussNewMessage;
import net.cylalix.app.eyu.tim.timApp.model.DiscussPraiseBean;
import net.cylalix.app.eyu.tim.timApp.model.MsgAttachmentBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.ui.MessageClassificationActivity;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.adapter.DiscussMsgAdapter;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.repository.DiscussDbOperate;
import net.cylalix.app.eyu.ui.contact.share.ShareBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.timcloud.TimCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A class discussion's messages: rows of each kind from the stored records, unread marks, sharing a link into it. */
@RunWith(RobolectricTestRunner.class)
public class DiscussMessagesTest {

    /**
     * The discussion's group id. The records use it as their discussId, and the share picker's row
     * uses it as its groupId.
     */
    private static final String DISCUSS = "@TGS#disc-301";
    /**
     * The teacher's id in the chat service, which is the person id t-1001 with a prefix. Whether a
     * group lists it as a member decides if a share is delivered.
     */
    private static final String ME = "330100t-1001";
    private final EyuHost host = new EyuHost();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host.start();
        home = host.signedIn("wanglaoshi");
        TimCloud.reset();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Builds a record in the sent state and stores it with insertOrReplaceForRownum. Its time is a
     * fixed base plus msgId minutes, so msgId 3 lands 180000 ms after the base and ordering by
     * time follows msgId.
     */
    private static DiscussChatRecord record(String msgId, int type, String personId, String name, String content) {
        DiscussChatRecord r = new DiscussChatRecord();
        r.setDiscussId(DISCUSS);
        r.setMsgId(msgId);
        r.setMsgType(type);
        r.setPersonId(personId);
        r.setName(name);
        r.setContent(content);
        r.setTime(1700000000000L + Long.parseLong(msgId) * 60000);
        r.setState(DiscussChatRecord.STATE_SENT);
        DiscussDbOperate.insertOrReplaceForRownum(r, null);
        return r;
    }

    @Test
    public void storedRecordsAreShownAsRowsOfTheirKind() throws Exception {
        record("1", 6, "t-1001", "", "王丽 发起了讨论");
        record("2", 1, "p-2001", "李建国", "去植物园吧");
        DiscussChatRecord link = record("3", 5, "t-1001", "王丽", "看看这个");
        MsgAttachmentBean attach = new MsgAttachmentBean();
        attach.setAttachName("春游攻略");
        attach.setFileExt("url");
        link.setAttachmentList(Arrays.asList(attach));
        // The link record is stored again once its attachment is set, since the insert inside
        // record() had none. The five rows read back below show that the second store replaced the
        // record rather than adding one.
        DiscussDbOperate.insertOrReplaceForRownum(link, null);
        // Types 7 and 8 carry JSON whose actionParam is itself a JSON string holding a title and a
        // desc, and the template rows show those two fields.
        record("4", 7, "p-2003", "张伟", "{\"userAction\":1,\"actionParam\":\"{\\\"title\\\":\\\"研学报名\\\",\\\"desc\\\":\\\"截止周五\\\"}\"}");
        record("5", 8, "t-1001", "王丽", "{\"actionParam\":\"{\\\"title\\\":\\\"班级活动\\\",\\\"desc\\\":\\\"周六上午\\\"}\"}");
        List<DiscussChatRecord> stored = DbManager.getDaoSession(host.app()).getDiscussChatRecordDao().queryBuilder()
                .where(DiscussChatRecordDao.Properties.DiscussId.eq(DISCUSS)).orderAsc(DiscussChatRecordDao.Properties.Time).list();
        // sent messages are numbered in order; the system message has no number
        assertEquals("0 1 2 3 4", stored.get(0).getRownum() + " " + stored.get(1).getRownum() + " " + stored.get(2).getRownum()
                + " " + stored.get(3).getRownum() + " " + stored.get(4).getRownum());

        final List<String> clicks = new ArrayList<>();
        // The listener is a dynamic proxy. It logs each callback's name with the msgId when the
        // second argument is a record, or with the raw argument otherwise. It returns false where
        // a boolean is expected and null in every other case.
        DiscussMsgAdapter adapter = new DiscussMsgAdapter(stored, (DiscussMsgAdapter.OnClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DiscussMsgAdapter.OnClickListener.class}, (proxy, method, args) -> {
                    clicks.add(method.getName() + " " + (args[1] instanceof DiscussChatRecord ? ((DiscussChatRecord) args[1]).getMsgId() : args[1]));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // The user id decides which side a row is drawn on: records from t-1001 get right-hand
        // view types and the others get left-hand ones, as the expected types show.
        adapter.setUserId("t-1001");
        RecyclerView list = new RecyclerView(host.app());
        list.setLayoutManager(new LinearLayoutManager(host.app()));
        list.setAdapter(adapter);
        List<Integer> types = new ArrayList<>();
        StringBuilder shown = new StringBuilder();
        View[] rows = new View[adapter.getItemCount()];
        // Each position's holder is created and bound by hand, so every row gets a view no matter
        // what the RecyclerView would lay out. Each row's texts are appended in order.
        for (int i = 0; i < rows.length; i++) {
            types.add(adapter.getItemViewType(i));
            JDataBindingViewHolder<ViewDataBinding> holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
            shown.append(TcHost.texts(rows[i]));
        }
        assertEquals(Arrays.asList(DiscussMsgAdapter.VIEW_TYPE_SYSTEM, DiscussMsgAdapter.VIEW_LEFT_MAIN, DiscussMsgAdapter.VIEW_RIGHT_MAIN,
                DiscussMsgAdapter.VIEW_LEFT_TEMPLATE, DiscussMsgAdapter.VIEW_RIGHT_TEMPLATE2), types);
        // The time label uses MM-dd HH:mm in the China locale, so the expected text is computed
        // the same way instead of being fixed.
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(stored.get(1).getTime()));
        assertEquals("李建国\n去植物园吧\n" + time + "\n", TcHost.texts(rows[1]));
        // Every time label is stripped by the regex before the comparison. What remains is each
        // row's name, content, link label, and template title and description.
        assertEquals("王丽 发起了讨论\n李建国\n去植物园吧\n看看这个\n[链接] 春游攻略\n张伟\n研学报名\n截止周五\n班级活动\n周六上午\n",
                shown.toString().replaceAll("\\d\\d-\\d\\d \\d\\d:\\d\\d\n", ""));

        // Tapping the link text in the teacher's row must log onChatAttachClick with msgId 3.
        // Tapping the avatar in the other row must log onAvatarClick with that person's id.
        host.click(rows[2], "[链接] 春游攻略");
        rows[1].findViewById(R.id.avatar).performClick();
        assertEquals(Arrays.asList("onChatAttachClick 3", "onAvatarClick p-2001"), clicks);
    }

    @Test
    public void commentsAndPraisesOfOthersAreUnreadMarksUntilTheAdminWithdrawsTheMessage() {
        DiscussChatRecord mine = record("1", 1, "t-1001", "王丽", "周五出发");
        DiscussCommentBean comment = new DiscussCommentBean();
        comment.setDiscussId(DISCUSS);
        comment.setMsgId("1");
        comment.setCommentId("c1");
        comment.setPersonId("p-2001");
        comment.setName("李建国");
        comment.setComment("好的");
        DiscussDbOperate.newAddComment(comment);
        DiscussCommentBean own = new DiscussCommentBean();
        own.setDiscussId(DISCUSS);
        own.setMsgId("1");
        own.setCommentId("c2");
        own.setPersonId("t-1001");
        // The teacher's own comment, c2, adds no unread entry. That leaves type 2 with the comment
        // text and type 3 for the praise, which has null content.
        DiscussDbOperate.newAddComment(own);
        DiscussPraiseBean praise = new DiscussPraiseBean();
        praise.setDiscussId(DISCUSS);
        praise.setToMsgId("1");
        praise.setPersonId("p-2003");
        praise.setName("张伟");
        DiscussDbOperate.newAddPraise(praise);
        assertEquals("2 好的 | 3 null", unread());

        // Withdrawing the message as another teacher adds a type 1 entry. The earlier type 2 and 3
        // entries no longer count as unread, and types 4 and 5 take their place.
        DiscussDbOperate.newDelMain(mine, "t-1002", "赵刚", "1", 1700000000000L);
        assertEquals("1 发言已被管理员撤回 | 4 好的 | 5 点赞已被管理员撤回", unread());
    }

    /**
     * Lists the unread entries ordered by type as "type content" joined with " | ", so one string
     * shows both which entries exist and their order.
     */
    private String unread() {
        StringBuilder sb = new StringBuilder();
        for (DiscussNewMessage m : DbManager.getDaoSession(host.app()).getDiscussNewMessageDao().queryBuilder()
                .where(DiscussNewMessageDao.Properties.UnLook.eq(true)).orderAsc(DiscussNewMessageDao.Properties.Type).list()) {
            sb.append(sb.length() > 0 ? " | " : "").append(m.getType()).append(' ').append(m.getContent());
        }
        return sb.toString();
    }

    /** The share picker with the discussion in the message list, as launchFromShare opens it. */
    private MessageClassificationActivity sharePicker() throws Exception {
        // This row, inserted directly into the database, is what gives the share picker its entry
        // titled 春游去哪里.
        NewMessageListBean row = new NewMessageListBean();
        row.setType(-1);
        row.setBusinessId("disc-301");
        row.setGroupId(DISCUSS);
        row.setTitle("春游去哪里");
        row.setClassId("cls-301");
        row.setPublishId("t-1001");
        DbManager.getDaoSession(host.app()).getNewMessageListBeanDao().insert(row);
        // The ShareBean's title becomes the dialog's .link line, and its URL becomes the attachUrl
        // of the sent message.
        MessageClassificationActivity.launchFromShare(home, new ShareBean(0, "植物园开放时间", "", "http://garden.example/open", ""));
        final MessageClassificationActivity picker = host.startedActivity(MessageClassificationActivity.class);
        host.waitFor("the discussion", 10000, () -> EyuHost.findText(picker.findViewById(R.id.content_layout), "春游去哪里") != null);
        host.click(picker.findViewById(R.id.content_layout), "春游去哪里");
        return picker;
    }

    @Test
    public void aLinkIsSharedIntoAClassDiscussionWithWords() throws Exception {
        // ME is a member of this group, so the send is delivered; the removal test creates the
        // group without ME.
        TimCloud.createGroup(DISCUSS, "春游去哪里", "Private", ME, "330100p-2001");
        MessageClassificationActivity picker = sharePicker();
        // The confirm dialog lists the discussion title, the shared title with a .link suffix, and
        // the 取消 and 发送 buttons.
        assertEquals("春游去哪里\n植物园开放时间.link\n取消\n发送\n", TcHost.texts(EyuHost.dialog()));
        ((EditText) EyuHost.dialog().findViewById(R.id.et_words)).setText("一起看看");
        host.click(EyuHost.dialog(), "发送");
        host.waitFor("the share", 10000, () -> picker.isFinishing());

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<TIMMessage> sent = TimCloud.messages(TIMConversationType.Group, DISCUSS);
        String data = TimCloud.text(sent.get(0));
        // The message JSON must carry the typed words as content, the URL as attachUrl, a fileExt
        // of url and msgType 5, the same type used by the link row above.
        assertTrue(data, data.contains("\"content\":\"一起看看\"") && data.contains("\"attachUrl\":\"http://garden.example/open\"")
                && data.contains("\"fileExt\":\"url\"") && data.contains("\"msgType\":5"));
        DiscussChatRecord stored = DbManager.getDaoSession(host.app()).getDiscussChatRecordDao().queryBuilder().unique();
        // The only local record must hold state 13, rownum 1 and the typed words.
        assertEquals("13 1 一起看看", stored.getState() + " " + stored.getRownum() + " " + stored.getContent());
    }

    @Test
    public void aTeacherRemovedFromTheDiscussionIsToldAndTheShareStaysOpen() throws Exception {
        // Without ME among the members, the send fails: nothing reaches the group, the record is
        // marked failed, and a notice appears.
        TimCloud.createGroup(DISCUSS, "春游去哪里", "Private", "330100p-2001");
        final MessageClassificationActivity picker = sharePicker();
        View share = EyuHost.dialog();
        host.click(share, "发送");
        host.waitFor("the notice", 10000, () -> EyuHost.findText(EyuHost.dialog(), "您已被群主移出班级讨论") != null);

        assertTrue(TimCloud.messages(TIMConversationType.Group, DISCUSS).isEmpty());
        assertEquals(DiscussChatRecord.STATE_FAILED,
                DbManager.getDaoSession(host.app()).getDiscussChatRecordDao().queryBuilder().unique().getState());
        // Dismissing the notice must leave the share dialog shown and the picker still open.
        host.click(EyuHost.dialog(), "知道了");
        assertTrue(share.isShown());
        assertTrue(!picker.isFinishing());
    }
}
