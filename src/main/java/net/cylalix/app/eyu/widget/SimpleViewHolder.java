/*
 * Helper for adapter rows. A holder inflates one layout, stores itself as the row view's tag, and
 * caches child views by id. get reuses a recycled row only when its tag is a holder for the same
 * layout id; otherwise it inflates a new row.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的 ViewHolder：同一布局的行复用，行里的控件找一次就记住。
 */
public class SimpleViewHolder {

    private final View convertView;
    private final int layoutId;
    private final SparseArray<View> views = new SparseArray<View>();

    private SimpleViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        // Inflated with the parent so its layout params apply, but not attached; the adapter
        // returns the view itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** convertView 是同一布局的行时复用它，否则新建一行 */
    public static SimpleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof SimpleViewHolder
                && ((SimpleViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (SimpleViewHolder) convertView.getTag();
        }
        return new SimpleViewHolder(context, parent, layoutId);
    }

    public View getView(int id) {
        // The first lookup of an id searches the row; later lookups come from the cache.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
