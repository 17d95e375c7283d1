/*
 * Every hook is empty by default, so a subclass overrides only the events it needs.
 */
package net.cylalix.app.eyu.http;

/**
 * FinalHttp 请求的回调，都在主线程调用：开始、进度、成功（回复）、失败（错误、HTTP 状态码或 0、说明）。
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
