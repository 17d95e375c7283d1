/*
 * Builds a drop-down popup from a LinearLayout of category rows and hides the provincial row
 * unless the flag is set. Each direct child of the root gets a click listener that only dismisses
 * the popup, so no choice is reported back. The popup is focusable, touchable outside and has a
 * transparent background, so a tap outside also closes it.
 */
package net.cylalix.app.eyu.recast.module.resource.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.cylalix.app.eyu.R;

/**
 * 资源分类的弹出框：我的网盘、我的教材、共享资源、精品资源，开通了省级资源的用户还有省级资源
 * （recast.data.Resources 的 RESOURCE_TYPR_NETDISK … RESOURCE_TYPR_PROVINCIAL）。点一项或框外关掉。
 */
public class ResourceClassificationDialog {

    private final PopupWindow popupWindow;

    public ResourceClassificationDialog(Activity activity, boolean isOpenProvincialResources) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rc_popup_resource_classification, null);
        // GONE rather than INVISIBLE, so the hidden row takes no space in the list.
        view.findViewById(R.id.classify_provincial).setVisibility(isOpenProvincialResources ? View.VISIBLE : View.GONE);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        LinearLayout items = (LinearLayout) view;
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /** 在 anchor（标题栏）下面显示 */
    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
