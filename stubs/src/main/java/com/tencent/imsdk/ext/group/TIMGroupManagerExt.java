// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import standin.timcloud.TimCloud;

/** The group extension: the groups the logged-in user is in. */
public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        TimCloud.groupsOf(TIMManager.getInstance().getLoginUser(), callback);
    }

    /** The members of the group (their identifiers). */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        TimCloud.Group group = TimCloud.group(groupId);
        if (group == null) {
            TimCloud.answer(callback, TimCloud.ERR_NO_GROUP, "no such group", null);
            return;
        }
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        synchronized (TimCloud.class) {
            for (String m : group.members) {
                members.add(new TIMGroupMemberInfo(m));
            }
        }
        TimCloud.answer(callback, 0, null, members);
    }
}
