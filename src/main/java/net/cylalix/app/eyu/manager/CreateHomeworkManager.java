/*
 * Builds one JSON body for publishing homework from the stored login user, the caller's fields,
 * the uploaded attachment objects and the chosen classes. It then posts the body through the
 * inherited JSON loader. paserJSON reduces the reply to its result code before the callback sees
 * it.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.WorkClassBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 老师发布作业：类型（t1 图片、t2 音频、t3 视频、t4 通知）、截止时间、内容、已上传的附件和班级。
 * 结果只交出回复的 result（"000000" 为成功）。
 */
public class CreateHomeworkManager extends AbstractWebLoadManager<String> {

    /**
     * @param sendMessage "Y" 时同时给家长发消息
     */
    public void pushHomework(String hwType, String finishTime, String content,
                             List<JSONObject> resourceList, List<WorkClassBean> classList, String sendMessage) {
        // The user comes from the object stored under "eyu.user". It must be present before this
        // call, because its person id and name fill userId and userName.
        JyUser user = (JyUser) EyuApplication.I.readObject("eyu.user");
        try {
            JSONObject json = new JSONObject();
            json.put("userId", user.getPersonid());
            json.put("userName", user.getName());
            json.put("hwType", hwType);
            json.put("finishTime", finishTime);
            json.put("content", content);
            JSONArray resources = new JSONArray();
            // Attachment objects go into the array as given, keeping whatever fields the upload
            // reply had.
            for (JSONObject resource : resourceList) {
                resources.put(resource);
            }
            json.put("resourceList", resources);
            JSONArray classes = new JSONArray();
            // Each class is reduced to classId and className; no other field of WorkClassBean is
            // sent.
            for (WorkClassBean bean : classList) {
                JSONObject c = new JSONObject();
                c.put("classId", bean.getClassId());
                c.put("className", bean.getClassName());
                classes.put(c);
            }
            json.put("classList", classes);
            json.put("sendMessage", sendMessage);
            startWorkJSONObjectLoad(HttpActions.NEW_CREATE_HONEWORK, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String paserJSON(String body) {
        JSONObject json = JSONUtils.stringToJsonObject(body);
        // optString gives "" when result is missing, so callers see null only when JSONUtils
        // cannot turn the body into an object.
        return json == null ? null : json.optString("result");
    }
}
