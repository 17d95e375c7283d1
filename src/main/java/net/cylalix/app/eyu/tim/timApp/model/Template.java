/*
 * Read-only holder with only getters, so the values must be set by whatever maps the JSON onto it;
 * a key absent from that JSON leaves its field null.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/** 模板消息（msgType 7）的内容：发言 content 里 actionParam 的 JSON（应用推荐等），字段名即 JSON 的键。 */
public class Template {

    private String title;
    private String desc;
    private String headUrl;
    private String redirectUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
