/*
 * Reuses the pinned-section list for groups and changes only what headers and items show. Headers
 * print the contact's name as is. Items load the group photo, or fall back to the default group
 * icon.
 */
package net.cylalix.app.eyu.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.Contact;

/** 群的分组列表：组标题显示组名（我的群、讨论组），每行是群头像和群名。 */
public class GroupHeaderAdapter extends PinnedHeaderAdapter {

    /**
     * Shared by all rows: the default group icon stands in while loading, for an empty URI and on
     * failure, and images are cached in memory and on disk.
     */
    private static final DisplayImageOptions GROUP_ICON = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ico_group)
            .showImageForEmptyUri(R.drawable.ico_group)
            .showImageOnFail(R.drawable.ico_group)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public GroupHeaderAdapter(Context context, List<Contact> rows, List<Integer> sectionPos) {
        super(context, rows, sectionPos);
    }

    @Override
    protected String sectionTitle(Contact c) {
        return c.getName();
    }

    @Override
    protected void showIcon(ImageView icon, Contact c) {
        // An empty or null photo skips the loader and sets the icon directly.
        if (TextUtils.isEmpty(c.getPhoto())) {
            icon.setImageResource(R.drawable.ico_group);
        } else {
            ImageLoader.getInstance().displayImage(c.getPhoto(), icon, GROUP_ICON);
        }
    }
}
