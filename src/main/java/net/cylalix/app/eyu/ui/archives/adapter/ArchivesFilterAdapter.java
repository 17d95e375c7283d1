package net.cylalix.app.eyu.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.cylalix.app.eyu.entity.ArchivesFilter;

import java.util.List;

/**
 * 档案筛选菜单：每项一行，显示名字。
 */
public class ArchivesFilterAdapter extends ArrayAdapter<ArchivesFilter> {

	public ArchivesFilterAdapter(Context context, List<ArchivesFilter> filters) {
		super(context, 0, filters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
