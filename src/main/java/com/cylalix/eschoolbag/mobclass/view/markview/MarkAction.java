/*
 * Pairs one stroke's path with its color; both are set in the constructor and have no setters.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

/**
 * 一笔笔迹：路径和颜色
 */
public class MarkAction {

    private MarkPath path;
    private int color;

    public MarkAction(MarkPath path, int color) {
        this.path = path;
        this.color = color;
    }

    public MarkPath getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }
}
