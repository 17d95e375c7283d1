// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

/** A custom element: data the app defines (its JSON), and a description shown in notices. */
public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];
    private String desc = "";

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
