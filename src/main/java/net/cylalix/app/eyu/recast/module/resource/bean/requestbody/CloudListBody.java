/*
 * Request body for the cloud list: the owner's user id, a page number counted from 1, and the page
 * size, all set once in the constructor.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

/**
 * 资源库列表（CourseCenterService.cloudList）的请求正文：谁的资源，第几页（从 1 起）、每页几条。
 */
public class CloudListBody {

    private String userId;
    private int pageNo;
    private int pageSize;

    public CloudListBody(String userId, int pageNo, int pageSize) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
