/*
 * Turns the IM SDK's group member query into a list of member user ids handed to one callback.
 */
package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/** IM 群的事件和查询 */
public class MessageCustomEvent {

    public interface OnGroupMembers {
        /** 群成员的 IM 编号；查不到时为空表 */
        void onMembers(List<String> contacts);
    }

    /**
     * Returns at once and the result comes later through callback. Errors drop the code and
     * description and pass an empty list, so a failed query looks the same as an empty group. On
     * success the ids keep the SDK's member order.
     */
    public static void getGroupMembers(String groupId, final OnGroupMembers callback) {
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onMembers(new ArrayList<String>());
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<String> ids = new ArrayList<>();
                for (TIMGroupMemberInfo m : members) {
                    ids.add(m.getUser());
                }
                callback.onMembers(ids);
            }
        });
    }
}
