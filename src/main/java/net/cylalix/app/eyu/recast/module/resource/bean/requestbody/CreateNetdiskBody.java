/*
 * Request body naming the single user whose net disk should be opened.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

/**
 * 开通网盘（CmsGatewayService.createNetdisk）的请求正文：给哪个用户开。
 */
public class CreateNetdiskBody {

    private String userId;

    public CreateNetdiskBody(String userId) {
        this.userId = userId;
    }
}
