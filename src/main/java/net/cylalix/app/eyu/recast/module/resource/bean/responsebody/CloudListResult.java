/*
 * Reply of the cloud list: the base result code plus data.list, which holds the resources on the
 * requested page, each with a title and a file extension.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

import java.util.List;

/**
 * 资源库列表的回复：data.list 是这一页的资源。
 */
public class CloudListResult extends BaseResponseResult {

    /**
     * Can be null when the reply has no data, so callers check it before reading the list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Resource> list;

        public List<Resource> getList() {
            return list;
        }
    }

    /** 一个资源：标题、扩展名 */
    public static class Resource {
        private String title;
        private String fileExt;

        public String getTitle() {
            return title;
        }

        public String getFileExt() {
            return fileExt;
        }
    }
}
