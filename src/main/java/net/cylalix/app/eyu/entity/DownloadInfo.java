/*
 * Plain entity for a download record holding a row id, a lookup key, the source URL and the local
 * path, with no logic. It provides a no-argument constructor and an all-field constructor.
 */
package net.cylalix.app.eyu.entity;

/**
 * 下载过的文件：网址、网址的 MD5（key）和本机路径。greenDAO 3 的表 DOWNLOAD_INFO
 * （recast.db.greendao.DownloadInfoDao），由 recast.db.helper.DownloadInfoDbHelper 读写。
 */
public class DownloadInfo {

    /**
     * Boxed Long, so it can be null, which a primitive long could not.
     */
    private Long id;
    private String key;
    private String url;
    private String localPath;

    public DownloadInfo() {
    }

    /**
     * Arguments come in field order: id, key, url, localPath.
     */
    public DownloadInfo(Long id, String key, String url, String localPath) {
        this.id = id;
        this.key = key;
        this.url = url;
        this.localPath = localPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
