/*
 * Immutable pair of a label and an icon value, both fixed at construction.
 */
package edu.whty.net.article.models;

/** 操作面板上的一项：文字和图标。 */
public class OperateItem {
    private final String title;
    private final int icon;

    public OperateItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
