/*
 * Wraps the guidance detail reply: result and desc are copied as strings, and the data object, if
 * present, is handed to NewWorkGuidanceBean for parsing.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

/**
 * 作业辅导详情接口的回复：result、desc 和 data 里的辅导。
 */
public class NewWorkGuidanceDetailBean {

    private String result;
    private String desc;
    private NewWorkGuidanceBean guidance;

    /** data 里的辅导；没有 data 时为 null */
    public NewWorkGuidanceBean getGuidance() {
        return guidance;
    }

    public static NewWorkGuidanceDetailBean parser(JSONObject object) {
        NewWorkGuidanceDetailBean bean = new NewWorkGuidanceDetailBean();
        bean.result = object.optString("result");
        bean.desc = object.optString("desc");
        JSONObject data = object.optJSONObject("data");
        // When data is missing or is not an object, guidance stays null while result and desc are
        // still set.
        if (data != null) {
            bean.guidance = NewWorkGuidanceBean.parserNewWorkExtraBean(data);
        }
        return bean;
    }
}
