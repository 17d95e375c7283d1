/*
 * Keeps one process-wide list of upload file paths for the current user, made when first asked for
 * and refilled from the application's object cache. readCacheList replaces the whole list each
 * time it runs.
 */
package net.cylalix.app.eyu.ui.netdisk;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网盘上传的列表：还没传完的文件，按用户存在缓存 netdisk_upload_<用户编号> 里（本机文件路径）。
 * 资源页打开时 readCacheList 读回上次留下的列表。
 */
public class NetdiskUploadManager {

    private static NetdiskUploadManager instance;

    private final ArrayList<String> uploadList = new ArrayList<>();

    /**
     * Synchronized so two threads asking at once still get one shared instance.
     */
    public static synchronized NetdiskUploadManager instance() {
        if (instance == null) {
            instance = new NetdiskUploadManager();
        }
        return instance;
    }

    /** 从缓存读回当前用户的上传列表，没有缓存时为空 */
    @SuppressWarnings("unchecked")
    public void readCacheList() {
        // Cleared first, so with no user or no cache the list ends up empty rather than keeping
        // another user's entries.
        uploadList.clear();
        JyUser user = EyuApplication.I.getJyUser();
        if (user == null) {
            return;
        }
        // The cache key is per user, so each user gets their own list.
        Serializable cached = EyuApplication.I.readObject("netdisk_upload_" + user.getPersonid());
        // Anything that is not an ArrayList, null included, leaves the list empty; the type of
        // each element is not checked.
        if (cached instanceof ArrayList) {
            uploadList.addAll((ArrayList<String>) cached);
        }
    }
}
