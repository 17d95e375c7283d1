/*
 * Serializable holder for a homework draft. setResourceList turns each JSONObject into its text
 * form and getResourceList parses the texts back, so the resources survive serialization together
 * with the other fields.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业草稿（存进缓存）：内容、截止时间、附件、班级和已上传的资源。资源是 JSONObject，
 * 不能序列化，所以存成 JSON 文字，取出时再变回 JSONObject。
 */
public class AppSave implements Serializable {

    private static final long serialVersionUID = 1L;

    private String workContent;
    private String finishTime;
    private List<WorkBean> workBeans;
    private List<WorkClassBean> classInfoBeans;
    /**
     * Initialized here so a new draft returns an empty list from getResourceList and
     * setResourceList can clear it without a null check.
     */
    private ArrayList<String> resourceList = new ArrayList<String>();

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public List<WorkBean> getWorkBeans() {
        return workBeans;
    }

    public void setWorkBeans(List<WorkBean> workBeans) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach the
        // draft and the stored list is serializable; a null argument throws NullPointerException.
        this.workBeans = new ArrayList<WorkBean>(workBeans);
    }

    public List<WorkClassBean> getClassInfoBeans() {
        return classInfoBeans;
    }

    public void setClassInfoBeans(List<WorkClassBean> classInfoBeans) {
        this.classInfoBeans = new ArrayList<WorkClassBean>(classInfoBeans);
    }

    /**
     * Builds new JSONObjects on every call, so edits to the returned objects are not kept unless
     * they are passed back through setResourceList.
     */
    public List<JSONObject> getResourceList() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String json : resourceList) {
            try {
                // A text that fails to parse is logged and skipped, so the result can be shorter
                // than the stored list.
                list.add(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setResourceList(List<JSONObject> list) {
        // Replaces rather than appends: earlier resources are dropped first.
        resourceList.clear();
        for (JSONObject json : list) {
            resourceList.add(json.toString());
        }
    }
}
