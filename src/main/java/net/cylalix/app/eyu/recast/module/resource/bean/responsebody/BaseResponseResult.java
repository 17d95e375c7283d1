/*
 * Shared base for resource replies. It carries only the result code string.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

/**
 * 资源接口的回复：结果码，"000000" 是成功。
 */
public class BaseResponseResult {

    private String result;

    public String getResult() {
        return result;
    }
}
