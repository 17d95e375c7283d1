package net.cylalix.app.eyu.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoLoadAdapter;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.widget.swipe.implments.SwipeItemMangerImpl;

import java.util.List;

/**
 * 档案的动态列表：每行发布人、时间和内容；行的 tag（archives_tag_sid）是这条动态。
 */
public class ArchivesNewAdapter extends ArchivesAutoLoadAdapter {

	private final Context mContext;
	private List<ArchivesShow> mList;
	private final String mType;
	private SwipeItemMangerImpl.Mode mMode = SwipeItemMangerImpl.Mode.Multiple;

	/** type：列表的样式 */
	public ArchivesNewAdapter(Context context, List<ArchivesShow> list, String type) {
		mContext = context;
		mList = list;
		mType = type;
	}

	public void setMode(SwipeItemMangerImpl.Mode mode) {
		mMode = mode;
	}

	/** 换成 list 的内容 */
	public void setValue(List<ArchivesShow> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ArchivesShow getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.archives_item_show, parent, false);
		}
		ArchivesShow show = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(show.getPublisherName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getDateStr(mContext, show.getShareDate()));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(show.getContent());
		convertView.setTag(R.id.archives_tag_sid, show);
		return convertView;
	}
}
