package net.cylalix.app.eyu.recast.http2;

/**
 * 一个接口的回复：data 是回复 JSON 里 data 的值（按回调的类型解析，noConvert 的请求不解析），
 * string() 是回复的原文（请求没成功时为 null，error 是原因）。
 */
public class ApiResponse<T> {

    public T data;
    public String error;
    private final String body;

    ApiResponse(String body, T data, String error) {
        this.body = body;
        this.data = data;
        this.error = error;
    }

    public String string() {
        return body;
    }
}
