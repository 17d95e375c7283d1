/*
 * Base for breadcrumb click handling: onItemClick trims the view's trail back to the tapped item,
 * then passes that item and its index to the subclass through onNavigateBack.
 */
package net.cylalix.app.eyu.views.breadcrumbsView;

import net.cylalix.app.eyu.views.breadcrumbsView.model.BreadcrumbItem;

/**
 * 面包屑的回调：点了前面的一节时，它后面的各节去掉，再告诉 onNavigateBack（那一节和它的位置）；
 * 点最后一节不算。onNavigateNewLocation 是换到同一层的另一处时的。
 */
public abstract class DefaultBreadcrumbsCallback<T extends BreadcrumbItem> {

    /** 面包屑上点了第 position 节 */
    void onItemClick(BreadcrumbsView view, int position) {
        if (position >= view.getItems().size() - 1) {
            return;
        }
        // Example: with four items, tapping index 1 removes items 3 and 2, so the tapped item
        // becomes the last one before onNavigateBack runs.
        while (view.getItems().size() > position + 1) {
            view.removeLastItem();
        }
        @SuppressWarnings("unchecked")
        T item = (T) view.getItems().get(position);
        onNavigateBack(item, position);
    }

    public abstract void onNavigateBack(T item, int position);

    public abstract void onNavigateNewLocation(T newItem, int changedPosition);
}
