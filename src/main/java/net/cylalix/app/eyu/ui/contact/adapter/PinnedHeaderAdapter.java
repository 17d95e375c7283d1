/*
 * Adapts one flat list of contacts for a PinnedSectionListView, which pins the header type while
 * scrolling. Positions listed in sectionPos are headers and all other positions are people.
 * getView picks the layout by type, then calls sectionTitle or showIcon. Subclasses override only
 * those two methods.
 */
package net.cylalix.app.eyu.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.Contact;
import net.cylalix.app.eyu.tim.timApp.utils.DataBindingAdapter;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

/**
 * 通讯录的分组列表：sectionPos 上的行是组标题（显示首字母，“#”组显示它的名字，如“教师”），其余是人
 * （头像和名字）。
 */
public class PinnedHeaderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Header and item view types; getViewTypeCount returns 2, so the list recycles each kind
     * separately.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_SECTION = 1;

    private final LayoutInflater inflater;
    private final List<Contact> rows;
    private final List<Integer> sectionPos;

    public PinnedHeaderAdapter(Context context, List<Contact> rows, List<Integer> sectionPos) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
        this.sectionPos = sectionPos;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // sectionPos.contains is a linear scan run for each row bound, and sectionPos must hold
        // positions into the same rows list.
        return sectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so tapping a header does nothing.
        return getItemViewType(position) == TYPE_ITEM;
    }

    /** 组标题上的字 */
    protected String sectionTitle(Contact c) {
        // Example: a header contact with zimu A shows A; one with zimu # shows its own name
        // instead.
        return "#".equals(c.getZimu()) ? c.getName() : c.getZimu();
    }

    /** 一个人的头像 */
    protected void showIcon(ImageView icon, Contact c) {
        DataBindingAdapter.loadHeadImage(icon, c.getPersonId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact c = rows.get(position);
        // convertView is only ever reused within the same type, because getItemViewType separates
        // them, so the views looked up match the inflated layout.
        if (getItemViewType(position) == TYPE_SECTION) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contact_list_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.header_text)).setText(sectionTitle(c));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.contact_name)).setText(c.getName());
            showIcon((ImageView) convertView.findViewById(R.id.contact_icon), c);
        }
        return convertView;
    }
}
