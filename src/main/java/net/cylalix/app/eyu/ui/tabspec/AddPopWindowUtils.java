/*
 * Builds and shows a drop-down popup with two entries whose text and visibility depend on the
 * user's type, and each entry opens a page. getInstance makes a fresh helper holding the activity
 * and user. showMainPopupWindow inflates popup_main_add, adjusts both entries, wires them through
 * open, and shows the popup under the anchor. A click on either entry dismisses the popup and then
 * starts its target activity.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.archives.ArchivesGroupUpActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesPublishActivity;

/**
 * 首页标题栏“更多”的弹出菜单，同档案页的“+”菜单：日志（家长为日记，打开发布页 type 0）、
 * 成长档案（教育管理者没有）。
 */
public class AddPopWindowUtils {

    private final Activity activity;
    private final JyUser jyUser;

    private AddPopWindowUtils(Activity activity, JyUser jyUser) {
        this.activity = activity;
        this.jyUser = jyUser;
    }

    /**
     * Returns a new instance on every call; nothing is cached between calls.
     */
    public static AddPopWindowUtils getInstance(Activity activity, JyUser jyUser) {
        return new AddPopWindowUtils(activity, jyUser);
    }

    /** 在 anchor 下面弹出 */
    public PopupWindow showMainPopupWindow(View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_main_add, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background is set alongside outside-touchable, so a touch outside the
        // popup can close it.
        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popup.setOutsideTouchable(true);
        // A null user becomes an empty type, which matches neither PARENT nor EDUCATOR, so the
        // entry reads 日志 and the record entry stays visible.
        String userType = jyUser == null ? "" : jyUser.getUsertype();
        TextView log = (TextView) view.findViewById(R.id.pop_publish_log);
        log.setText(UserType.PARENT.toString().equals(userType) ? "日记" : "日志");
        View record = view.findViewById(R.id.pop_publish_record);
        record.setVisibility(UserType.EDUCATOR.toString().equals(userType) ? View.GONE : View.VISIBLE);
        Intent publish = new Intent(activity, ArchivesPublishActivity.class);
        // Type 0 is the value the publish page receives for this entry.
        publish.putExtra("type", 0);
        log.setOnClickListener(open(popup, publish));
        record.setOnClickListener(open(popup, new Intent(activity, ArchivesGroupUpActivity.class)));
        // The gravity argument aligns the popup with the anchor's end edge, and both offsets are
        // zero.
        popup.showAsDropDown(anchor, 0, 0, android.view.Gravity.END);
        return popup;
    }

    /**
     * The same popup is captured, so each listener closes the menu it belongs to before
     * navigating.
     */
    private View.OnClickListener open(final PopupWindow popup, final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                activity.startActivity(intent);
            }
        };
    }
}
