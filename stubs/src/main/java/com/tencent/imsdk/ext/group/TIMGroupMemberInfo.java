// Stand-in for the Tencent IM SDK v4 (see TIMGroupManagerExt): one member of a group.
package com.tencent.imsdk.ext.group;

public class TIMGroupMemberInfo {
    private final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
