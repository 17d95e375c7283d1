/*
 * Only declares the Mode enum naming how many rows may stay open.
 */
package net.cylalix.app.eyu.widget.swipe.implments;

/**
 * 可侧滑的列表行的管理：Single 同时只开一行，Multiple 可开多行。
 */
public class SwipeItemMangerImpl {

    public enum Mode {
        Single, Multiple
    }
}
