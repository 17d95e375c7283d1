/*
 * Called for each row frame the list builds anew, to fill its empty menu.
 */
package net.cylalix.app.eyu.widget.swipemenulistview;

/**
 * 给每一行建侧滑菜单。
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
