/*
 * Gives the image loader a view id taken from the hash of the ImageView's tag, not from the view
 * itself. It falls back to the default id when the view is gone or has no tag.
 */
package net.cylalix.app.eyu.pick;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 相册格子里的图片：以 ImageView 的 tag（格子的位置）区分，格子复用时不会串图。
 */
public class GalleryImageViewAware extends ImageViewAware {

    public GalleryImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    public int getId() {
        ImageView view = getWrappedView();
        // An Integer tag hashes to its own value, so a cell tagged with position 7 gets id 7.
        return view == null || view.getTag() == null ? super.getId() : view.getTag().hashCode();
    }
}
