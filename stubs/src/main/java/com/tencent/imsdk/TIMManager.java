// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

import standin.timcloud.TimCloud;

/** The SDK's entry: login of this device's user, and conversations. */
public class TIMManager {

    private static final TIMManager instance = new TIMManager();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /** Logs in identifier (the app's loginPlatformCode + personId); the signature is not checked here. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        loginUser = identifier == null ? "" : identifier;
        TimCloud.answer(callback, 0, null);
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        TimCloud.answer(callback, 0, null);
    }

    /** The logged-in identifier, "" when nobody is. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
