package net.cylalix.app.eyu.util;

import android.Manifest;

/**
 * 各功能要申请的运行时权限。
 */
public class PermissionsUtil {

    /** 录音：麦克风和存储 */
    public static final String[] PEIMISSIONS_RECORD_AUDIO = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
