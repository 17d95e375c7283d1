// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

/** One element of a message (text, custom data). */
public abstract class TIMElem {

    public abstract TIMElemType getType();
}
