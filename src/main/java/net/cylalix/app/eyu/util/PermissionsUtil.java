/*
 * Holds the permission groups each feature needs and requests them at run time. request checks
 * every permission first and calls back true at once when all are held. Otherwise it adds a
 * headless RequestFragment, which asks the system, removes itself and reports whether every
 * permission was granted.
 */
package net.cylalix.app.eyu.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * 各功能要申请的运行时权限，和申请它们（request：都已有时直接回调，否则向用户申请，结果回调）。
 */
public class PermissionsUtil {

    /** 录音：麦克风和存储 */
    public static final String[] PEIMISSIONS_RECORD_AUDIO = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 录像：相机、麦克风和存储 */
    public static final String[] PERMISSIONS_RECORD_VIDEO = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 拍照：相机和存储 */
    public static final String[] PERMISSIONS_TAKE_PICTURE = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 读当前 Wi-Fi：定位 */
    public static final String[] PERMISSIONS_WIFI_INFO = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public interface RequestListener {
        /** granted：权限都给了 */
        void onResult(boolean granted);
    }

    public static void request(FragmentActivity activity, RequestListener listener, String[] permissions) {
        boolean all = true;
        // An empty array counts as all granted, so the listener gets true without any prompt.
        for (String p : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            listener.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    /** 替页面申请一次权限、交回结果的无界面片段 */
    public static class RequestFragment extends Fragment {
        RequestListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the framework, e.g. when the activity is restored, has
            // neither permissions nor listener because these fields are not saved, so it only
            // removes itself.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onResult(granted);
        }
    }
}
