/*
 * A student's submission for one assignment: identifiers, name, a commit flag, the score as text
 * and the list of per-question answers. parser reads the scalars and then passes each element of
 * the "answers" array to NewWorkStudentSubmitAnswerBean.parser.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWorkStudentSubmitBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Read from key "cid", while sid is read from "sid". The two are separate values even though
	 * both are described as the logged-in user's id.
	 */
	private String cid;//登录者id
	private String hwId;//作业id
	/**
	 * optInt gives 0 when the key is absent, the same as "not committed".
	 */
	private int isCommit;//是否有提交数据，1有提交
	private String sName;//登录者名
	private String sid;//登录者id
	private String stuSubId;//作业提交id
	/**
	 * Kept as text; optString turns a numeric score such as 95 into "95".
	 */
	private String score;//分数
	private List<NewWorkStudentSubmitAnswerBean> answers;//大题列表
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getHwId() {
		return hwId;
	}
	public void setHwId(String hwId) {
		this.hwId = hwId;
	}
	public int getIsCommit() {
		return isCommit;
	}
	public void setIsCommit(int isCommit) {
		this.isCommit = isCommit;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getStuSubId() {
		return stuSubId;
	}
	public void setStuSubId(String stuSubId) {
		this.stuSubId = stuSubId;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public List<NewWorkStudentSubmitAnswerBean> getAnswers() {
		return answers;
	}
	public void setAnswers(List<NewWorkStudentSubmitAnswerBean> answers) {
		this.answers = answers;
	}
	
	/**
	 * Never returns null. A null object yields a bean with null strings, isCommit 0 and a null
	 * answers list.
	 */
	public static NewWorkStudentSubmitBean parser(JSONObject jsonObject){
		NewWorkStudentSubmitBean bean = new NewWorkStudentSubmitBean();
		if(jsonObject!=null){
			bean.setCid(jsonObject.optString("cid"));
			bean.setSid(jsonObject.optString("sid"));
			bean.setHwId(jsonObject.optString("hwId"));
			bean.setsName(jsonObject.optString("sName"));
			bean.setStuSubId(jsonObject.optString("stuSubId"));
			bean.setIsCommit(jsonObject.optInt("isCommit"));
			bean.setScore(jsonObject.optString("score"));

			JSONArray array = jsonObject.optJSONArray("answers");
			// answers stays null when the key is missing and becomes an empty list for an empty
			// array, so check for null before iterating.
			if(array!=null){
				List<NewWorkStudentSubmitAnswerBean> list = new ArrayList<NewWorkStudentSubmitAnswerBean>();
				for (int i = 0;i < array.length(); i++) {
					// A non-object element gives null, which NewWorkStudentSubmitAnswerBean.parser
					// turns into an answer bean with null fields.
					JSONObject object = array.optJSONObject(i);
					list.add(NewWorkStudentSubmitAnswerBean.parser(object));
				}
				bean.setAnswers(list);
			}
		}
		return bean;
	}
}
