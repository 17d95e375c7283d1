package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** 权限被拒后的提示：说明要开哪个权限，可去应用设置。 */
public class PermissionsFailedNotification {

    public static void showNotificationTipDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setTitle("权限提示").setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
