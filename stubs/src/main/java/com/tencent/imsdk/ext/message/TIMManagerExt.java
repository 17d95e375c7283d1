// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;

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
}
