/*
 * Base RecyclerView adapter that keeps its rows in one List and pairs each list change with the
 * matching notify call, so the view hears about every edit made through these methods. Subclasses
 * must create and bind the view holders.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** 行用绑定布局的列表适配器：数据 list 和增删改（各自通知列表）。 */
public abstract class JBaseDataBindingAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<JDataBindingViewHolder<B>> {

    protected List<T> list = new ArrayList<>();

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addData(int position, T data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void addData(int position, List<T> data) {
        list.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    /** 加在最后 */
    public void addData(@NonNull T data) {
        list.add(data);
        // The index is taken after the append: with 3 rows, the new item lands at index 3.
        notifyItemInserted(list.size() - 1);
    }

    public void removeData(@NonNull T data) {
        // indexOf compares with equals and finds the first match only. An item that is not present
        // changes nothing and sends no notification.
        int position = list.indexOf(data);
        if (position != -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** 换成 data（null 为空表） */
    public void setNewData(List<T> data) {
        // Keeps the caller's list by reference, not a copy. Later adapter edits change that same
        // list, and edits made to it outside the adapter are not notified.
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setData(int position, T data) {
        list.set(position, data);
        notifyItemChanged(position);
    }

    public List<T> getData() {
        return list;
    }

    /** 最后一项，没有为 null */
    public T getLastData() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
