/*
 * Pairs a discussion id with its new read count; both fields stay public and writable.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/** 讨论的已读人数变了的 EventBus 事件。 */
public class ReadNumEvent {

    public String discussionId;
    public int readNumber;

    public ReadNumEvent(String discussionId, int readNumber) {
        this.discussionId = discussionId;
        this.readNumber = readNumber;
    }
}
