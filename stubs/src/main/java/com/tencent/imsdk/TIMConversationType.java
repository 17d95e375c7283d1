// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

/** Kind of conversation: one to one (C2C), a group, or system notices. */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
