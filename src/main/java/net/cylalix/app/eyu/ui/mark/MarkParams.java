/*
 * Takes the web page's painting request as a list of source images, each with a url and a resource
 * id. It has only getters, so its values come from parsing the JSON.
 */
package net.cylalix.app.eyu.ui.mark;

import java.util.List;

/**
 * 网页请原生画图时给的参数（JSON）：要画的图片。
 */
public class MarkParams {

    /**
     * Has no initial value, so it stays null when parsing does not fill it, and callers must check
     * for that before iterating.
     */
    private List<SourceImgListBean> sourceImgList;

    public List<SourceImgListBean> getSourceImgList() {
        return sourceImgList;
    }

    /** 一张图片：地址和它在资源库的 id */
    public static class SourceImgListBean {
        private String resourceUrl;
        private String resourceId;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getResourceId() {
            return resourceId;
        }
    }
}
