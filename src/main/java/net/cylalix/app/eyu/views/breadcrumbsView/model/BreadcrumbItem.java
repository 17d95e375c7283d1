/*
 * An immutable breadcrumb entry holding only its display title; instances are made through
 * createSimpleItem.
 */
package net.cylalix.app.eyu.views.breadcrumbsView.model;

/** 面包屑的一节：显示的名字。 */
public class BreadcrumbItem {

    private final String title;

    private BreadcrumbItem(String title) {
        this.title = title;
    }

    public static BreadcrumbItem createSimpleItem(String title) {
        return new BreadcrumbItem(title);
    }

    public String getTitle() {
        return title;
    }
}
