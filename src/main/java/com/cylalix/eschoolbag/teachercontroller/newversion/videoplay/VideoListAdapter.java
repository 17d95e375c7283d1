/*
 * Shows VideoInfo names in a ListView and tracks one selected index. The selection is stored
 * twice, as selectPosition here and as the selected flag on the entry. setDatas and setSelect keep
 * the two in step, and getView colours each row by the flag.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.videoplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    
    private List<VideoInfo> datas = new ArrayList<VideoInfo>();
    
    private Context mContext;
    
    /**
     * -1 means nothing is selected.
     */
    private int selectPosition = -1;
    
    public VideoListAdapter(Context mContext) {
        this.mContext = mContext;
    }
    
    /**
     * Keeps the given list reference rather than copying it. The selected index carries over to
     * the new list and is marked again if still in range, because new entries start unselected.
     */
    public void setDatas(List<VideoInfo> datas) {
        this.datas = datas;
        if (selectPosition != -1 && selectPosition < this.datas.size()) {
            this.datas.get(selectPosition).selected = true;
        } else {
            selectPosition = -1;
        }
        notifyDataSetChanged();
    }
    
    /**
     * Moves the single mark. Selecting 5 after 2 unmarks entry 2 and marks 5; selecting the
     * current row again returns without a redraw. position must be a valid index in the current
     * list.
     */
    public void setSelect(int position) {
        if (selectPosition != -1) {
            if (selectPosition != position) {
                datas.get(selectPosition).selected = false;
                selectPosition = position;
                datas.get(selectPosition).selected = true;
            } else {
                return;
            }
        } else {
            selectPosition = position;
            datas.get(selectPosition).selected = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated only when none is offered, and its holder is kept
        // in the tag so findViewById runs once per view.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_control_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(getItem(position));
        return convertView;
    }
    
    public int getSelectPosition() {
        return selectPosition;
    }

    public class ViewHolder {
        public TextView tvName;
        
        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_video_name);
        }
        
        /**
         * Both colours are set on every bind because a recycled row may still carry the other one.
         */
        public void setData(VideoInfo data) {
            tvName.setText(data.additionalInfo);
            if (data.selected) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_89d07d));
            } else {
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_99abbf));
            }
        }
    }

}
