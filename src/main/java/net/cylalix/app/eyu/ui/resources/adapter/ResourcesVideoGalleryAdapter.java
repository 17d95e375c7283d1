/*
 * Backs a grid whose first cell is a fixed camera tile and whose other cells show videos, each
 * with a thumbnail, a size and duration footer, and a selection toggle. addAll puts a blank
 * ImageItem at index 0 so that list indexes match adapter positions, and getItemViewType uses that
 * slot to choose the camera layout. Selection state is kept on each ImageItem. The click handler
 * checks the shared VideoUtils.sImageItems and VideoChooseActivity.limit before it lets a toggle
 * happen, and getSelected gathers the flagged items. The loader's memory cache is cleared when the
 * adapter is built and on every reload.
 */
package net.cylalix.app.eyu.ui.resources.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.pick.GalleryImageViewAware;
import net.cylalix.app.eyu.pick.ImageItem;
import net.cylalix.app.eyu.pick.VideoUtils;
import net.cylalix.app.eyu.ui.resources.ResourcesClassficationChooseActivity;
import net.cylalix.app.eyu.ui.work.VideoChooseActivity;
import net.cylalix.app.eyu.widget.SimpleViewHolder;

public class ResourcesVideoGalleryAdapter extends BaseAdapter {
    /**
     * View type ids must stay within 0 to getViewTypeCount()-1, because the list recycles views by
     * type.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * After addAll, index 0 holds a placeholder with no path, and real videos start at index 1.
     */
    private ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    private LayoutInflater infalter;
    private OnItemCheckListener mOnItemCheckListener;

    private ImageLoader mImageLoader;
    private Context mContext;

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }
    
    /**
     * The passed loader is kept only for clearCache; thumbnails are drawn through
     * ImageLoader.getInstance().
     */
    public ResourcesVideoGalleryAdapter(Context c, ImageLoader imageLoader) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = c;
        this.mImageLoader = imageLoader;
        
        clearCache();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public net.cylalix.app.eyu.pick.ImageItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item after the list is reloaded.
        return position;
    }
    
    /**
     * Scans data in order and returns a new list, so adding to or removing from the result leaves
     * the adapter's contents unchanged.
     */
    public ArrayList<ImageItem> getSelected() {
        ArrayList<ImageItem> dataT = new ArrayList<ImageItem>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                dataT.add(data.get(i));
            }
        }

        return dataT;
    }
    
    /**
     * The placeholder is added before the files. For example, three files give getCount() 4, with
     * videos at positions 1 to 3. An exception is printed and notifyDataSetChanged still runs.
     */
    public void addAll(ArrayList<ImageItem> files) {
        try {
        	clearCache();
            data.clear();
            data.add(new ImageItem());
            data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the camera tile, whatever item is stored there.
        return position == 0 ? TYPE_CAMERA : TYPE_VIDEO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	SimpleViewHolder viewHolder = null;
    	
    	if (getItemViewType(position) == TYPE_CAMERA) {
    		viewHolder = SimpleViewHolder.get(mContext, convertView, parent, R.layout.gallery_item_camera);
    		
            ImageView icon = (ImageView) viewHolder.getView(R.id.icon);
            TextView text = (TextView) viewHolder.getView(R.id.text);

            icon.setImageResource(R.drawable.ico_gallery_video);
            text.setText("点击录像");
    	} else {
    		viewHolder = SimpleViewHolder.get(mContext, convertView, parent, R.layout.resources_video_gallery_item);
    		
    		final ImageView imgQueue = (ImageView) viewHolder.getView(R.id.imgQueue);
            final LinearLayout selectLL = (LinearLayout) viewHolder.getView(R.id.select_ll);
            final ImageView imgQueueMultiSelected = (ImageView) viewHolder.getView(R.id.imgQueueMultiSelected);
            final TextView tvFilesize = (TextView) viewHolder.getView(R.id.tv_filesize);
            final TextView tvDuration = (TextView) viewHolder.getView(R.id.tv_duration);
            final FrameLayout layoutBottom = (FrameLayout) viewHolder.getView(R.id.layout_bottom);
            
            ImageItem videoItem = getItem(position);
            
            File file = new File(videoItem.getPath());
            // The footer shows only when the file is on disk and the duration is positive.
            // Otherwise it is hidden, so a recycled cell does not keep the previous video's
            // values.
            if (file.exists() && videoItem.getDuration() > 0) {
			    layoutBottom.setVisibility(View.VISIBLE);
			    tvFilesize.setText(ResourcesClassficationChooseActivity.getDataSize(file.length()));
			    tvDuration.setText(ResourcesClassficationChooseActivity.getDataTime(videoItem.getDuration()));
			} else {
			    layoutBottom.setVisibility(View.GONE);
			}

            selectLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The listener is told before the toggle, so it sees the item's old state. The
                	// toggle happens only if the item is already in sImageItems (a deselect) or
                	// that list is below the limit. For example, with limit 3 and 3 items held, a
                	// new item is not toggled.
                	if (mOnItemCheckListener != null) {
                        mOnItemCheckListener.onCheck(position, data.get(position));
                        if (VideoUtils.sImageItems.contains(data.get(position))
                                || VideoUtils.sImageItems.size() < VideoChooseActivity.limit) {
                            data.get(position).setSelected(!data.get(position).isSelected());
                            imgQueueMultiSelected.setSelected(data.get(position).isSelected());

                            if (data.get(position).isSelected()) {
                                imgQueue.setColorFilter(Color.parseColor("#77000000"));
                            } else {
                                imgQueue.setColorFilter(null);
                            }
                        }
                    }
                }
            });
            
            // The overlay is set again on every bind, because a recycled view may still have the
            // previous item's filter.
            if (data.get(position).isSelected()) {
                imgQueue.setColorFilter(Color.parseColor("#77000000"));
            } else {
                imgQueue.setColorFilter(null);
            }

            try {
                imgQueueMultiSelected.setSelected(data.get(position).isSelected());
                // The placeholder drawable is set first, so a recycled cell does not show an old
                // thumbnail while a new one loads.
                imgQueue.setTag(position);
                imgQueue.setImageResource(R.drawable.no_media);
                
                GalleryImageViewAware aware = new GalleryImageViewAware(imgQueue);

                String thumbPath = data.get(position).getmThumbPath();
                // The thumbnail comes from the stored thumbnail file if it exists, otherwise from
                // the item's bitmap, otherwise the loader is asked to decode the video path with
                // the shared display options.
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) { // 缩略图存在
                	ImageLoader.getInstance().displayImage("file:///" + thumbPath, imgQueue);
                } else {
                	Bitmap videoThumbnail = data.get(position).getVideoThumbnail(); // 获取视频文件缩略图
                	if (videoThumbnail != null) {
                		imgQueue.setImageBitmap(videoThumbnail);
                	} else {
                		ImageLoader.getInstance().displayImage("file:///" + data.get(position).getPath(), aware, VideoUtils.displayOptions());
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    	}
    	
    	return viewHolder.getConvertView();
    }
    
    /**
     * Empties only the memory cache of the loader given to the constructor.
     */
    public void clearCache() {
    	mImageLoader.clearMemoryCache();
    }

    /**
     * Unlike addAll, this also removes the placeholder, so getCount() becomes 0 and no camera tile
     * is shown.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the position and item of every tap on a video's select area, whether or not the
     * toggle is then allowed.
     */
    public interface OnItemCheckListener {
        void onCheck(int position, ImageItem imageItem);
    }
}
