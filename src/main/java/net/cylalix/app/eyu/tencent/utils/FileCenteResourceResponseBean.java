/*
 * Holds a registered upload: the file's fid and its download and preview addresses. All three are
 * set through the constructors and only read through getters. TencentCloudUploadUtils fills it
 * from the upload reply, where previewUrl may be missing.
 */
package net.cylalix.app.eyu.tencent.utils;

/**
 * 文件中心登记上传文件后的回复：data 是这个文件（fid、下载地址、预览地址）。
 */
public class FileCenteResourceResponseBean {

    private DataBean data;

    public FileCenteResourceResponseBean(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String downloadUrl;
        private String previewUrl;

        public DataBean(String fid, String downloadUrl, String previewUrl) {
            this.fid = fid;
            this.downloadUrl = downloadUrl;
            this.previewUrl = previewUrl;
        }

        public String getFid() {
            return fid;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }
    }
}
