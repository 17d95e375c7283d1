// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

import standin.timcloud.TimCloud;

/** A conversation with one user (C2C) or in a group (Group), by peer id. */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends msg as the logged-in user; the answer comes on the main thread. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        TimCloud.send(TIMManager.getInstance().getLoginUser(), type, peer, msg, callback);
    }
}
