/*
 * Base activity for fragment screens that keeps the screen on and can hold a wake lock that
 * follows the pause and resume cycle. It reports page start and end to the Umeng analytics agent
 * and wraps runtime permission requests. checkPermissions either reports success at once or asks
 * the system; onRequestPermissionsResult turns the answer into a call to
 * onRequestPermissionsSuccess or onRequestPermissionsFailed, which subclasses override. The wake
 * lock exists only after setMonitorHighLight is called, and the pause, resume and destroy handlers
 * check it for null first.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    public BaseFragmentActivity mInstance;
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Static, so it holds the code of the latest request made by any subclass instance; a
     * permission result whose code differs is ignored.
     */
    protected static int lastPermsRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setMonitorHighLight() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Not reference counted, so one release in onPause or onDestroy frees it however many
        // times it was acquired, and onResume can take it again.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MainActivity");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy...");
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        log("onPause...");
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume...");
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Each call overwrites the resources' configuration with Configuration defaults, including
        // a font scale of 1, before returning them. As a result, the system font size setting is
        // not applied to this activity.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void log(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 页面是否在前台
     */
    protected boolean isForeground() {
        String className = getClass().getName();
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is queried. The page counts as foreground when that task's top
        // activity has this object's runtime class name, so a subclass is matched by its own name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void onRequestPermissionsSuccess(boolean permEnable, int requestCode) {

    }

    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {

    }

    protected void checkPermissions(int permsRequestCode, @NonNull String[] permissions) {
        if (shouldCheckPermission()) {
            lastPermsRequestCode = permsRequestCode;
            for (String perms : permissions) {
                // A single ungranted permission is enough to request the whole array again,
                // including the entries that are already granted.
                if (ContextCompat.checkSelfPermission(this, perms) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, permsRequestCode);
                    return;
                }
            }
            // permEnable is false both here and on versions below M; it is true only when success
            // comes from the result of a system prompt.
            onRequestPermissionsSuccess(false, permsRequestCode);
        } else {
            onRequestPermissionsSuccess(false, permsRequestCode);
        }
    }

    protected boolean shouldCheckPermission() {
        // Runtime permission prompts exist only from Android 6.0 (M); on earlier versions
        // permissions are granted at install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "BaseActivioty onRequestPermissionsResult:" + permsRequestCode);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        // A single denial reports failure. An empty grantResults array (a cancelled prompt) also
        // reports failure.
        if (permsRequestCode == lastPermsRequestCode) {
            if (grantResults.length == 0) {
                onRequestPermissionsFailed(permsRequestCode, grantResults);
                return;
            }
            for (int perm : grantResults) {
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    onRequestPermissionsFailed(permsRequestCode, grantResults);
                    return;
                }
            }
            onRequestPermissionsSuccess(true, permsRequestCode);
        }
    }
}
