/*
 * Two entry points feed one composer: loadMultiImage records the keys and then draws, while
 * getGroupImageResource reads the stored keys and either draws or falls back. compose shows the
 * default at once, tags the view with the key list, draws on a worker thread and posts the bitmap
 * back. The tag check drops results for a view that was rebound in the meantime, so the latest
 * request for each view wins.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * 群头像：前九个成员的头像拼成九宫格（底色 bgColor，格间留 border）；成员的头像键（平台编码 + 用户编号）
 * 记在表 COMMON_GROUP_BEAN 里，只知道群编号时从那里取。拼图在后台线程上做，取不到的头像用默认图。
 */
public class GroupImageUtils {

    /**
     * Posts finished bitmaps to the main thread, where views may be touched.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** 记下群 groupId 的成员头像键 keys，显示它们拼成的群头像 */
    public static void loadMultiImage(Context context, CommonGroupBeanDao dao, String groupId, List<String> keys,
                                      ImageView view, int width, int height, int border, int defaultRes, int bgColor) {
        CommonGroupBean bean = new CommonGroupBean();
        bean.setGroupId(groupId);
        // The keys are stored comma-joined and split on commas when getGroupImageResource reads
        // them back.
        bean.setMemberKeys(TextUtils.join(",", keys));
        dao.insertOrReplace(bean);
        compose(context, keys, view, width, height, border, defaultRes, bgColor);
    }

    /** 群 groupId 的头像：记下过成员时拼图，否则是默认图 defaultRes；dao 为 null 时用当前用户的库 */
    public static void getGroupImageResource(Context context, CommonGroupBeanDao dao, String groupId, ImageView view,
                                             int width, int height, int border, int defaultRes, int bgColor) {
        if (dao == null) {
            // The database query runs on the calling thread.
            dao = DbManager.getDaoSession(context).getCommonGroupBeanDao();
        }
        CommonGroupBean bean = dao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupId.eq(groupId)).unique();
        // An unknown group, or one stored with no keys, shows the default resource without
        // starting a thread.
        if (bean == null || TextUtils.isEmpty(bean.getMemberKeys())) {
            view.setImageResource(defaultRes);
        } else {
            compose(context, Arrays.asList(bean.getMemberKeys().split(",")), view, width, height, border, defaultRes, bgColor);
        }
    }

    private static void compose(final Context context, List<String> keys, final ImageView view, final int width,
                                final int height, final int border, final int defaultRes, final int bgColor) {
        // At most nine keys are used, and they are copied so the tag and the worker thread hold a
        // list that no longer depends on keys.
        final List<String> cells = new ArrayList<>(keys.subList(0, Math.min(9, keys.size())));
        // Showing the default first covers the time until the composite is ready.
        view.setImageResource(defaultRes);
        // This new list object becomes the view's tag, and it is later compared by identity.
        view.setTag(cells);
        new Thread("group-image") {
            @Override
            public void run() {
                // Decoded once per compose and reused for every missing head; if the resource
                // cannot be decoded it is null, and those cells keep the background colour.
                Bitmap fallback = BitmapFactory.decodeResource(context.getResources(), defaultRes);
                // The size is at least 1 by 1 pixel, because createBitmap rejects zero sizes.
                final Bitmap image = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                canvas.drawColor(bgColor);
                // Grid size by count: 1 head gives 1 column, 2 to 4 give 2, and 5 to 9 give 3; 5
                // heads fill a 3-column grid as two rows.
                int columns = cells.size() <= 1 ? 1 : cells.size() <= 4 ? 2 : 3;
                // The cell side fits the columns plus their borders into the shorter side; 100 by
                // 100 with border 4 and 3 columns gives (100 - 16) / 3 = 28.
                int cell = (Math.min(width, height) - border * (columns + 1)) / columns;
                for (int i = 0; i < cells.size(); i++) {
                    Bitmap head = null;
                    if (!TextUtils.isEmpty(HttpActions.QUERYHEADBYID)) {
                        // loadImageSync blocks until the image is loaded, which is why this runs
                        // on a worker thread.
                        head = ImageLoader.getInstance().loadImageSync(HttpActions.QUERYHEADBYID + cells.get(i));
                    }
                    if (head == null) {
                        head = fallback;
                    }
                    if (head != null) {
                        // Placement is row-major: index i goes to column i % columns and row i /
                        // columns, each offset by the border plus earlier cells and gaps; i 4 with
                        // 3 columns, cell 28 and border 4 gives left 36 and top 36.
                        int left = border + (i % columns) * (cell + border);
                        int top = border + (i / columns) * (cell + border);
                        // Each head is scaled to fill its square cell whatever its own size.
                        canvas.drawBitmap(head, null, new Rect(left, top, left + cell, top + cell), null);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // 换了群的控件不用这张
                        if (view.getTag() == cells) {
                            view.setImageBitmap(image);
                        }
                    }
                });
            }
        }.start();
    }
}
