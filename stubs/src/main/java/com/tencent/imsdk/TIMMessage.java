// Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk; the served 5.x calls native code, which
// does not load under Robolectric): the members the app uses. Messages go to the in-process IM
// service stand-in standin.timcloud.TimCloud, which keeps them and the groups.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements; the sender, id and time are set when it is sent. */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private String msgId = "";
    private long timestamp;

    /** Adds an element; 0 when added (a null element is refused with 1). */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since 1970 when the service took the message. */
    public long timestamp() {
        return timestamp;
    }

    /** Set by the IM service stand-in when it takes the message. */
    public void sent(String sender, String msgId, long timestamp) {
        this.sender = sender;
        this.msgId = msgId;
        this.timestamp = timestamp;
    }
}
