/*
 * One student's answer to one large question: text, attached files, submit time, comments and
 * praise state. parser fills the scalars with opt* getters. It builds the praised-name, file and
 * evaluation lists only when their JSON arrays are present. So a missing array leaves that list
 * field null, while an empty array gives an empty list. File entries and evaluations are parsed by
 * NewWorkExtraBean and NewWorkStudentSubmitCommentBean.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWorkStudentSubmitAnswerBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String aid;//大题id
	private String sid;//学生id
	private String hwId;// 大题作业id
	private String descriptions;//作业文本
	private List<NewWorkExtraBean> fileResources;//作业文件列表
	private String answerTime;//提交时间
	private List<NewWorkStudentSubmitCommentBean> evaluations;//一个大题的评论列表
	/**
	 * Read with optInt, so an absent flag reads as 0, that is not praised.
	 */
	private int isPraised;//1赞过，0没赞
	/**
	 * Read from its own key. Nothing here checks it against the size of praisedNames.
	 */
	private int praisedNum;//点赞人数
	private List<String> praisedNames;//点赞人名列表
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getHwId() {
		return hwId;
	}
	public void setHwId(String hwId) {
		this.hwId = hwId;
	}
	public String getDescriptions() {
		return descriptions;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public String getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
	public int getIsPraised() {
		return isPraised;
	}
	public void setIsPraised(int isPraised) {
		this.isPraised = isPraised;
	}
	public int getPraisedNum() {
		return praisedNum;
	}
	public void setPraisedNum(int praisedNum) {
		this.praisedNum = praisedNum;
	}
	public List<String> getPraisedNames() {
		return praisedNames;
	}
	public void setPraisedNames(List<String> praisedNames) {
		this.praisedNames = praisedNames;
	}
	public List<NewWorkExtraBean> getFileResources() {
		return fileResources;
	}
	public void setFileResources(List<NewWorkExtraBean> fileResources) {
		this.fileResources = fileResources;
	}
	public List<NewWorkStudentSubmitCommentBean> getEvaluations() {
		return evaluations;
	}
	public void setEvaluations(List<NewWorkStudentSubmitCommentBean> evaluations) {
		this.evaluations = evaluations;
	}
	
	/**
	 * Never returns null. A null object gives a bean whose fields are all null or 0, list fields
	 * included.
	 */
	public static NewWorkStudentSubmitAnswerBean parser(JSONObject jsonObject){
		NewWorkStudentSubmitAnswerBean bean = new NewWorkStudentSubmitAnswerBean();
		if (jsonObject != null) {
			bean.setAid(jsonObject.optString("aid"));
			bean.setSid(jsonObject.optString("sid"));
			bean.setHwId(jsonObject.optString("hwId"));
			bean.setDescriptions(jsonObject.optString("descriptions"));
			bean.setAnswerTime(jsonObject.optString("answerTime"));
			bean.setIsPraised(jsonObject.optInt("isPraised"));
			bean.setPraisedNum(jsonObject.optInt("praisedNum"));

			// Each element goes through optString, so non-string entries are stored as their text
			// form, for example a number 7 becomes "7".
			JSONArray pnArray = jsonObject.optJSONArray("praisedNames");
			if (pnArray != null) {
				List<String> pnList = new ArrayList<String>();
				for (int i = 0; i < pnArray.length(); i++) {
					pnList.add(pnArray.optString(i));
				}
				bean.setPraisedNames(pnList);
			}
			
			JSONArray frArray = jsonObject.optJSONArray("fileResources");
			if (frArray != null) {
				// The same element-by-element pass as NewWorkExtraBean.parserList, except that a
				// missing array leaves fileResources null instead of empty.
				List<NewWorkExtraBean> frList = new ArrayList<NewWorkExtraBean>();
				for (int i = 0; i < frArray.length(); i++) {
					// A non-object element gives null here, which parserNewWorkExtraBean turns
					// into an empty bean, so the list stays aligned with the array.
					JSONObject frObject = frArray.optJSONObject(i);
					frList.add(NewWorkExtraBean.parserNewWorkExtraBean(frObject));
				}
				bean.setFileResources(frList);
			}

			// Only created when "evaluations" is present; callers must handle a null evaluations
			// list.
			JSONArray eArray = jsonObject.optJSONArray("evaluations");
			if (eArray != null) {
				List<NewWorkStudentSubmitCommentBean> sscList = new ArrayList<NewWorkStudentSubmitCommentBean>();
				for (int i = 0; i < eArray.length(); i++) {
					JSONObject sscObject = eArray.optJSONObject(i);
					sscList.add(NewWorkStudentSubmitCommentBean.parser(sscObject));
				}
				bean.setEvaluations(sscList);
			}
		}
		return bean;
	}
}
