/*
 * Shows a dialog for sharing a titled link into a class discussion, then sends that share as a
 * discussion chat record. showResourceShareDialog fills the dialog from the ClassMessageBean and
 * share title. Its send button packs the typed words and a single URL attachment into a
 * DiscussChatRecord and passes it to sendDiscussMessage, which issues a DiscussRequest. The result
 * reaches the caller through OnShareListener, and the dialog is dismissed only on success.
 */
package net.cylalix.app.eyu.ui.contact.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.MsgAttachmentBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.repository.DiscussRequest;
import net.cylalix.app.eyu.tim.timApp.utils.DiscussRelativeInterfaceUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;

public class ShareDiscussUtils {
    private Context mContext;
    private JyUser mUser;
    /**
     * Supplies the subject shown in the dialog and the discussion id and group name used when
     * sending.
     */
    private ClassMessageBean classMessageBean = null;
    private MsgAttachmentBean linkBean;
    /**
     * Overwritten with the EditText text each time send is pressed.
     */
    private String leaveWords = "";
    private final String shareTitle;
    private final String shareUrl;

    ShareDiscussUtils(Context mContext, JyUser mUser, ClassMessageBean bean, String shareTitle, String shareUrl) {
        this.mContext = mContext;
        this.mUser = mUser;
        this.classMessageBean = bean;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
    }

    /**
     * Builds a new object on every call, so each share keeps its own context, user, discussion,
     * title and URL.
     */
    public static ShareDiscussUtils getInstance(Context mContext, JyUser mUser, ClassMessageBean bean, String shareTitle, String shareUrl) {
        return new ShareDiscussUtils(mContext, mUser, bean, shareTitle, shareUrl);
    }

    public void showResourceShareDialog(final OnShareListener listener) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
        View view = View.inflate(mContext, R.layout.resource_share_discuss_dialog_view, null);
        final TextView discussion_name = (TextView) view.findViewById(R.id.discussion_Name);
        final TextView shared_link = (TextView) view.findViewById(R.id.shared_link);
        final EditText et_words = (EditText) view.findViewById(R.id.et_words);
        final TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        final TextView share_send = (TextView) view.findViewById(R.id.share_send);
        //设置讨论组名称
        if (classMessageBean != null) {
            if (!TextUtils.isEmpty(classMessageBean.getSubject()))
                discussion_name.setText(classMessageBean.getSubject());
            // A title of "Lesson 3" shows as "Lesson 3.link". When classMessageBean is null or a
            // value is empty, that label keeps its layout text.
            if (EmptyUtils.isNotEmpty(shareTitle))
                shared_link.setText(shareTitle + ".link");
        }
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        share_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveWords = et_words.getText().toString();
                DiscussChatRecord record = new DiscussChatRecord();
                record.setDiscussId(classMessageBean.discussionId);
                // The message id is the current millisecond clock value written as decimal text.
                record.setMsgId(System.currentTimeMillis() + "");
                record.setMsgType(5);
                record.setPersonId(mUser.getPersonid());
                record.setName(mUser.getName());
                record.setUserType(mUser.getUsertype());
                record.setState(11);
                record.setContent(leaveWords);
                // The link goes as the only attachment: named with the share title, addressed by
                // the share URL, and marked with the extension "url". The typed words become the
                // record's content.
                List<MsgAttachmentBean> attachList = new ArrayList<MsgAttachmentBean>();
                MsgAttachmentBean msgBean = new MsgAttachmentBean();
                msgBean.setAttachUrl(shareUrl);
                msgBean.setAttachName(shareTitle);
                msgBean.setFileExt("url");
                attachList.add(msgBean);
                record.setAttachmentList(attachList);
                // The dialog builder is passed along so that only a successful send closes the
                // dialog.
                sendDiscussMessage(mContext, classMessageBean.discussionId, classMessageBean.getGroupName(), record, listener, dialogBuilder);
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null).withMessage(null);
        dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null).show();
        // Turning off cancel lets the dialog close only through the cancel button or a successful
        // send.
        dialogBuilder.setCancelable(false);


    }

    /**
     * identify is the discussion id. It is used for the request and, on membership errors, to look
     * up the class message and tag the delete notification.
     */
    public void sendDiscussMessage(final Context context, final String identify, final String discussName,
                                   DiscussChatRecord record, final OnShareListener listener, final NiftyDialogBuilder dialogBuilder) {

        DiscussRequest request = new DiscussRequest(context, identify, discussName, record);
        request.request(new DiscussRequest.Listener() {
            @Override
            public void fail(int code, String errorText) {
                // Going by the toast text, codes 6002 and 80002 mean the content was too long.
                if (code == 6002 || code == 80002) {
                    ToastUtil.showToast(context, "发送失败：您输入的内容太长了");
                } else if (code == 10007 || code == 10010) {// 已经不是此讨论组成员
                    String info;
                    if (code == 10007) {//被群主移除讨论组
                        info = "您已被群主移出班级讨论";
                    } else {//讨论组被解散
                        info = "群主已将班级讨论解散";
                    }
                    // Once the tip is acknowledged, the class message is looked up by group id. A
                    // NotifyBean keyed data_delete_finish2 carrying the id is then posted on the
                    // default EventBus.
                    MessageDialogUtils.showTipsDialog(context, info, "知道了", false,
                            () -> DiscussRelativeInterfaceUtils.getClassMessageBeanByGroupId(identify, messageBean -> {
                                EventBus.getDefault().post(new NotifyBean("data_delete_finish2", identify));
                            }));
                } else {
                    ToastUtil.showToast(context, "发送失败");
                }
                // Every failure branch reports false but leaves the dialog open, so the user can
                // press send again or cancel.
                listener.onShare(false);
            }

            @Override
            public void success(DiscussChatRecord record) {
                // The dialog is dismissed before the listener hears of the success.
                dialogBuilder.dismiss();
                listener.onShare(true);
            }
        });

    }

    /**
     * Gets true from the request's success callback and false from its fail callback.
     */
    public interface OnShareListener {
        void onShare(boolean success);
    }
}
