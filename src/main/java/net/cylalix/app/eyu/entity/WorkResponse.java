/*
 * Holds a work API reply. desc has no accessors, so only result and data can be set or read
 * through this class.
 */
package net.cylalix.app.eyu.entity;

/**
 * 作业、辅导接口的回复：result 为 "000000" 时成功，desc 是说明，data 是回复里 data 的原文。
 */
public class WorkResponse {

    private String result;
    private String desc;
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
