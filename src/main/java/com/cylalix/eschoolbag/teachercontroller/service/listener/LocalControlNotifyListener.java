package com.cylalix.eschoolbag.teachercontroller.service.listener;

/** Note: that notifying the father to active the local-control functionality. */
public interface LocalControlNotifyListener {
    /**
     * The only callback takes no arguments, so the notice carries no data.
     */
    void finishActivity();
}
