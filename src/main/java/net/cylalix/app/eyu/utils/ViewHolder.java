package net.cylalix.app.eyu.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行里的子视图：第一次按 id 找到后记在行视图的 tag 上，之后直接取。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
