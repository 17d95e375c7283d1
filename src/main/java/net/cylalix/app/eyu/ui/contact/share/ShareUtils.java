/*
 * Builds a list dialog titled with shareBean.title, with one entry per OperateItem title, and
 * hands the tapped entry's title text to the listener. Only the title field of shareBean is used.
 */
package net.cylalix.app.eyu.ui.contact.share;

import android.app.Activity;
import android.app.AlertDialog;

import edu.whty.net.article.models.OperateItem;

import java.util.List;

/** 分享面板：列出各分享方式，点了哪项就把它的文字交给监听。 */
public class ShareUtils {

    public interface ShareDialogListener {
        void click(String item);
    }

    private final Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void share(List<OperateItem> items, final ShareDialogListener listener, ShareBean shareBean) {
        // Titles are copied first so the click callback can index them by which.
        final String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        new AlertDialog.Builder(activity).setTitle(shareBean.title)
                .setItems(titles, (dialog, which) -> listener.click(titles[which]))
                .show();
    }
}
