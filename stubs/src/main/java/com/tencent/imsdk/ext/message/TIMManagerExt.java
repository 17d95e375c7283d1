// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

import standin.timcloud.TimCloud;

/** The message extension: the local message store of a user (kept in memory here). */
public class TIMManagerExt {

    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** Opens the local store of identifier before login; always succeeds here. */
    public void initStorage(String identifier, TIMCallBack callback) {
        TimCloud.answer(callback, 0, null);
    }

    /** The logged-in user's conversations, the latest first (none when nobody is logged in). */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        String me = TIMManager.getInstance().getLoginUser();
        if (!me.isEmpty()) {
            for (Object[] c : TimCloud.conversationsOf(me)) {
                list.add(TIMManager.getInstance().getConversation((TIMConversationType) c[0], (String) c[1]));
            }
        }
        return list;
    }
}
