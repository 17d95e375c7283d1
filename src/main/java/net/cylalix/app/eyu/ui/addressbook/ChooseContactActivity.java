/*
 * Lets the user pick one contact from a CheckListActivity list and returns it to the caller.
 * onCreate picks the source: recent IM conversations, named on a background thread, or the class
 * contact book from the cache or over HTTP. Both paths end in show, which replaces the shared
 * contacts list that rows() draws through showRows.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.entity.Contact;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.im.task.MsgGroupTask;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.contact.CheckListActivity;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人：最近在 IM 里聊过的人和群（最近的在前；群的名字和是不是公开群取自本地的群表，先从 IM
 * 更新它；discuss 为 false 时不列讨论组），没有聊过时列班级通讯录里的人（缓存的，没有时从后台取）。
 * 点一项就交回它的 id（IM 的编号：平台编码 + 用户编号，或群编号）和 name。
 */
public class ChooseContactActivity extends CheckListActivity {

    /** 列出的各项：{id, name} */
    private final List<String[]> contacts = new ArrayList<>();

    /**
     * Request code 300 is what the caller matches. If the extras are missing, recently defaults to
     * true but discuss defaults to false.
     */
    public static void launchForResult(Activity activity, boolean recently, boolean discuss) {
        activity.startActivityForResult(new Intent(activity, ChooseContactActivity.class)
                .putExtra("recently", recently).putExtra("discuss", discuss), 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("最近联系人", false);
        // recently false forces an empty list, which goes straight to the contact book.
        final List<TIMConversation> recent = getIntent().getBooleanExtra("recently", true)
                ? TIMManagerExt.getInstance().getConversationList() : new ArrayList<TIMConversation>();
        if (recent.isEmpty()) {
            loadContactBook();
        } else {
            // The naming thread starts from the callback given to a MsgGroupTask of type
            // TYPE_GROUP_LIST, so it waits until that task calls back.
            new MsgGroupTask(this, MsgGroupTask.TYPE_GROUP_LIST).postMsg(() -> new Thread(() -> name(recent)).start());
        }
    }

    @Override
    protected void rows() {
        for (final String[] contact : contacts) {
            // A tap returns that row's id and name; rows appear in the order of contacts.
            row(contact[1], 0, false, () -> {
                setResult(RESULT_OK, new Intent().putExtra("id", contact[0]).putExtra("name", contact[1]));
                finish();
            });
        }
    }

    /** 给最近的会话找名字（要等网络，不在主线程上） */
    private void name(List<TIMConversation> recent) {
        final List<String[]> found = new ArrayList<>();
        // The login platform code is stripped from single-chat peers; when it is null, peers are
        // used whole.
        String platform = me().getLoginPlatformCode();
        boolean discuss = getIntent().getBooleanExtra("discuss", false);
        for (TIMConversation conversation : recent) {
            final String peer = conversation.getPeer();
            if (conversation.getType() == TIMConversationType.Group) {
                List<Group> groups = EyuApplication.I.getDaoSession().getGroupDao().queryBuilder()
                        .where(GroupDao.Properties.GroupId.eq(peer)).list();
                // A group with no local row is skipped entirely; discuss true also lets non-open
                // groups through.
                if (!groups.isEmpty() && (discuss || groups.get(0).getIsOpen())) {
                    found.add(new String[]{peer, groups.get(0).getGroupName()});
                }
            } else if (conversation.getType() == TIMConversationType.C2C) {
                // For example, platform "P1" and peer "P1123" give person id "123"; a peer that
                // does not start with the code is passed whole.
                String personId = platform != null && peer.startsWith(platform) ? peer.substring(platform.length()) : peer;
                // A null user still adds a row, named by its peer id. Conversations that are
                // neither group nor C2C are skipped.
                ChatUtils.getInstance().getJyUserInfoOnCurrentThread(personId, platform,
                        user -> found.add(new String[]{peer, user == null ? peer : user.getName()}));
            }
        }
        // The result goes back to the UI thread because show touches views.
        runOnUiThread(() -> show(found));
    }

    /** 班级通讯录里的人：缓存的，没有时从后台取 */
    private void loadContactBook() {
        // The cache is read first; any cached book skips the network.
        ContactClass cached = (ContactClass) EyuApplication.I.readObject(ContactClass.CACHE);
        if (cached != null) {
            showContacts(cached);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("personId", EyuPreference.I().getPersonId());
        params.put("type", "2");
        params.put("userType", me().getUsertype());
        new FinalHttp().post(HttpActions.USER_CONTACTS, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                ContactClass book = ContactClass.parseJson(t);
                if (book == null) {
                    // A reply that cannot be parsed is treated as a failure and shows the same
                    // toast.
                    onFailure(null, 0, "");
                } else {
                    showContacts(book);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showToast(ChooseContactActivity.this, "通讯录加载失败，请稍后再试");
            }
        });
    }

    private void showContacts(ContactClass book) {
        List<String[]> found = new ArrayList<>();
        // Teachers come first, then parents; the copy keeps the book's own lists unchanged.
        List<Contact> people = new ArrayList<>(book.getmTeacherList());
        people.addAll(book.getmParentList());
        for (Contact contact : people) {
            // The current user is left out by comparing person ids.
            if (!contact.getPersonId().equals(me().getPersonid())) {
                // Ids are built like IM identifiers, the login platform code followed by the
                // person id, matching the identifier saved at login.
                found.add(new String[]{me().getLoginPlatformCode() + contact.getPersonId(), contact.getName()});
            }
        }
        show(found);
    }

    private void show(List<String[]> found) {
        // The list is replaced, not appended to, so a second call does not duplicate rows.
        contacts.clear();
        contacts.addAll(found);
        // showRows still runs when the list is empty, so the list on screen is cleared.
        if (contacts.isEmpty()) {
            ToastUtil.showToast(this, "没有最近联系人");
        }
        showRows();
    }

    private JyUser me() {
        return EyuApplication.I.getJyUser();
    }
}
