/*
 * Base activity for the app's screens, built on RxBaseActivity. checkPermissions and
 * onRequestPermissionsResult together turn a runtime permission request into one of two hooks that
 * subclasses override. The last request code is kept as state, so results of other requests are
 * ignored. The back key goes through keyBackClicked so subclasses can change it, and nextPage
 * replaces the current screen with another.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;

/**
 * EYU 页面的基类：当前用户、运行时权限的申请与回调、返回键、跳转下一页。
 */
public class BaseActivity extends RxBaseActivity {

    /** 最近一次申请权限的请求码，只认它的结果 */
    private int lastPermsRequestCode;

    public JyUser getJyUser() {
        return EyuApplication.I.getJyUser();
    }

    /**
     * 申请权限：都已有（或系统不用申请）时直接 onRequestPermissionsSuccess(false, …)，
     * 否则整组申请，结果在 onRequestPermissionsSuccess(true, …) 或 onRequestPermissionsFailed。
     */
    protected void checkPermissions(int requestCode, @NonNull String[] permissions) {
        if (shouldCheckPermission()) {
            // The code is recorded before anything is requested so the result callback can match
            // it.
            lastPermsRequestCode = requestCode;
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    // Once any permission is missing, the whole array is requested together,
                    // including the ones already granted.
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                    return;
                }
            }
        }
        // This is reached below Android M or when every permission is already granted; request
        // false tells the hook that no prompt was shown.
        onRequestPermissionsSuccess(false, requestCode);
    }

    protected boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** 权限都有了；request 为 true 表示是申请后才给的 */
    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
    }

    /** 有权限被拒绝 */
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are skipped after the super call.
        if (requestCode != lastPermsRequestCode) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a failure.
        if (grantResults.length == 0) {
            onRequestPermissionsFailed(requestCode, grantResults);
            return;
        }
        // One denial fails the whole group: with results {granted, denied}, only
        // onRequestPermissionsFailed runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionsFailed(requestCode, grantResults);
                return;
            }
        }
        onRequestPermissionsSuccess(true, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBackClicked();
            // The back key is consumed here, so subclasses change back behaviour by overriding
            // keyBackClicked, whose default still calls onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 按了返回键 */
    public void keyBackClicked() {
        onBackPressed();
    }

    /** 打开下一页并关掉本页 */
    public void nextPage(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // Finishing after starting means back from the new page does not return here.
        finish();
    }

    /** 记下网页报来的接口错误 */
    public static void reportError4log(String url, String params, String error) {
        // This is static so it can be called without an activity instance.
        Log.e("H5 request failed: " + url + " " + params + " " + error);
    }
}
