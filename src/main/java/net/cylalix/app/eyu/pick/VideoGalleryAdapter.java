/*
 * Binds ImageItem rows to grid cells that show a thumbnail loaded from the file, the file's size
 * and duration, and a check mark only in multi-pick mode. A click first notifies the listener,
 * then reads the item's state back from the shared VideoUtils.sImageItems and redraws the cell.
 * The listener is therefore the one that adds the item to that list or removes it. The adapter
 * keeps its own list, which addAll replaces as a whole.
 */
package net.cylalix.app.eyu.pick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.resources.ResourcesClassficationChooseActivity;
import net.cylalix.app.eyu.widget.SimpleViewHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * 选视频的格子：缩略图、大小和时长；点格子告诉 OnItemCheckListener，选没选上以 VideoUtils.sImageItems 为准。
 */
public class VideoGalleryAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        /**
         * Called before the cell redraws, so any change this makes to VideoUtils.sImageItems shows
         * at once.
         */
        void onCheck(int position, ImageItem imageItem);
    }

    private final ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    private final Context mContext;
    private final ImageLoader mImageLoader;
    private OnItemCheckListener mOnItemCheckListener;
    private boolean multiplePick;

    public VideoGalleryAdapter(Context context, ImageLoader imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mOnItemCheckListener = listener;
    }

    /** 能否多选（显示勾选框） */
    public void setMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    public void addAll(ArrayList<ImageItem> items) {
        // Clears first, so the grid shows only the new items; the caller's list is copied, not
        // kept.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they do not stay tied to one item across addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder of convertView when one is given, otherwise inflates the item layout.
        SimpleViewHolder holder = SimpleViewHolder.get(mContext, convertView, parent, R.layout.resources_video_gallery_item);
        final ImageView imgQueue = (ImageView) holder.getView(R.id.imgQueue);
        final ImageView selected = (ImageView) holder.getView(R.id.imgQueueMultiSelected);
        final ImageItem item = data.get(position);
        // java.io.File reports length 0 for a missing file, so the size label is formatted from 0
        // instead of failing.
        File file = new File(item.getPath());
        ((TextView) holder.getView(R.id.tv_filesize)).setText(ResourcesClassficationChooseActivity.getDataSize(file.length()));
        ((TextView) holder.getView(R.id.tv_duration)).setText(ResourcesClassficationChooseActivity.getDataTime(item.getDuration()));
        selected.setVisibility(multiplePick ? View.VISIBLE : View.GONE);
        // Draws from the item's own flag, which this adapter refreshes from sImageItems when the
        // cell is clicked.
        showSelected(item, imgQueue, selected);
        holder.getView(R.id.select_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCheckListener != null) {
                    mOnItemCheckListener.onCheck(position, item);
                }
                // contains compares by identity because ImageItem does not override equals, so the
                // listener must add this exact instance.
                item.setSelected(VideoUtils.sImageItems.contains(item));
                showSelected(item, imgQueue, selected);
            }
        });
        // The tag must be set before displayImage, because GalleryImageViewAware reads it to key
        // the load by position.
        imgQueue.setTag(position);
        // Loads the cell image from the local file path through the position-keyed view wrapper.
        mImageLoader.displayImage("file://" + item.getPath(), new GalleryImageViewAware(imgQueue), VideoUtils.displayOptions());
        return holder.getConvertView();
    }

    private static void showSelected(ImageItem item, ImageView image, ImageView mark) {
        // The mark's selected state picks its drawable. A selected thumbnail also gets a
        // translucent black overlay, which is cleared again when it is unselected.
        mark.setSelected(item.isSelected());
        if (item.isSelected()) {
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            image.clearColorFilter();
        }
    }
}
