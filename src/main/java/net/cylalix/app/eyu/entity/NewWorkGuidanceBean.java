/*
 * Describes one piece of homework guidance sent by a teacher to a target group. It carries
 * chapter, subject, content, attached files, recipients, per-student replies and
 * question-and-answer data. The static parserNewWorkExtraBean builds it from one JSON object. It
 * reads scalars with opt* getters and hands each nested array or object to the matching bean's own
 * parser. The ANSWER_* constants are the string codes "1" to "5" for answer kinds, stored as
 * strings like answerType.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业指导
 *
 */
public class NewWorkGuidanceBean implements Serializable {
	/**大文本*/
	public static final String ANSWER_TEXT = "1";
	/**图片*/
	public static final String ANSWER_PIC = "2";
	/**录音*/
	public static final String ANSWER_AUDIO = "3";
	/**视频*/
	public static final String ANSWER_VIDEO = "4";
	/**问答*/
	public static final String ANSWER_QUESTION = "5";

	/**
	 * Changing this id stops older serialized instances from being deserialized.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Filled from the "questionMemberList" key by WorkGuidanceQuestionMemberBean.parserList.
	 */
	private List<WorkGuidanceQuestionMemberBean> questionMemberList;//答疑
	/**
	 * Filled from the nested "member" object; with no such key, optJSONObject passes null to
	 * ExamAnalyzeMemberBean.paserBean.
	 */
	private ExamAnalyzeMemberBean member;//答疑 回答者
	private List<ExamQuestionBean> questionList;//答疑 回答列表
	private String guidanceId;//作业指导Id
	/**
	 * Read from the "id" key, separately from guidanceId, so the two can differ for the same
	 * guidance.
	 */
	private String id;//反馈Id
	private String teacherId;//老师id
	private String teacherName;//老师名
	private String pushObjectId;//目标id（可能是班级树id 可能是自定义班级id）
	private String pushObjectName;//目标名（可能是班级树id 可能是自定义班级名）
	/**
	 * studentNum and partInNum are read from separate keys. Nothing here ties either to the size
	 * of studentList.
	 */
	private int studentNum;//接收人数
	private int partInNum;//需要回复人数
	private List<NewWorkGuidanceStudentBean> studentList;//学生列表
	private String subject;//节标题
	private String pushDate;//发布日期
	/**
	 * Filled from the JSON key "fileResources", not "resourceList". Renaming the key breaks
	 * parsing silently: the list just comes back empty.
	 */
	private List<NewWorkExtraBean> resourceList;//文件列表
	private String content;//内容

	private String chapterId;//章节id
	private String chapterName;
	/**
	 * Holds plain strings; NewWorkGuidanceJoinBean.parserList is expected to return List<String>
	 * from the "joinList" array.
	 */
	private List<String> joinList;//联动列表
	private String answerType;//回答类型（文本 大文本 图片  录音 视频 题目）
	private String needAnswer;//是否需要回复 0 不需要 1 需要
	/**
	 * answerList and answerList2 are never read from JSON. The parser only sets them to fresh
	 * empty lists, so they start empty for the caller to fill.
	 */
	private List<String> answerList;//回复列表
	private List<String> answerList2;//图片或视频的第一帧
	/**
	 * Parsed from the "answerListByUser" key. Users whose answer list is missing or empty are
	 * dropped by NewWorkGuidanceUserAnswerBean.parserList.
	 */
	private List<NewWorkGuidanceUserAnswerBean> userAnswerList;//各个学生对指导内容的回复列表
	

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGuidanceId() {
		return guidanceId;
	}

	public void setGuidanceId(String guidanceId) {
		this.guidanceId = guidanceId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getJoinList() {
		return joinList;
	}

	public void setJoinList(List<String> joinList) {
		this.joinList = joinList;
	}

	public String getNeedAnswer() {
		return needAnswer;
	}

	public void setNeedAnswer(String needAnswer) {
		this.needAnswer = needAnswer;
	}

	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	public int getPartInNum() {
		return partInNum;
	}

	public void setPartInNum(int partInNum) {
		this.partInNum = partInNum;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushObjectId() {
		return pushObjectId;
	}

	public void setPushObjectId(String pushObjectId) {
		this.pushObjectId = pushObjectId;
	}

	public String getPushObjectName() {
		return pushObjectName;
	}

	public void setPushObjectName(String pushObjectName) {
		this.pushObjectName = pushObjectName;
	}

	public List<NewWorkExtraBean> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<NewWorkExtraBean> resourceList) {
		this.resourceList = resourceList;
	}

	public List<NewWorkGuidanceStudentBean> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<NewWorkGuidanceStudentBean> studentList) {
		this.studentList = studentList;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public List<String> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<String> answerList) {
		this.answerList = answerList;
	}

	public List<String> getAnswerList2() {
		return answerList2;
	}

	public void setAnswerList2(List<String> answerList2) {
		this.answerList2 = answerList2;
	}

	public List<NewWorkGuidanceUserAnswerBean> getUserAnswerList() {
		return userAnswerList;
	}

	public void setUserAnswerList(
			List<NewWorkGuidanceUserAnswerBean> userAnswerList) {
		this.userAnswerList = userAnswerList;
	}

	public List<ExamQuestionBean> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<ExamQuestionBean> questionList) {
		this.questionList = questionList;
	}

	public List<WorkGuidanceQuestionMemberBean> getQuestionMemberList() {
		return questionMemberList;
	}

	public void setQuestionMemberList(
			List<WorkGuidanceQuestionMemberBean> questionMemberList) {
		this.questionMemberList = questionMemberList;
	}

	public ExamAnalyzeMemberBean getMember() {
		return member;
	}

	public void setMember(ExamAnalyzeMemberBean member) {
		this.member = member;
	}

	/**
	 * Never returns null. With a null object every field stays null or 0, including all list
	 * fields. Otherwise the scalars come from opt* getters and each list comes from another bean's
	 * parser.
	 */
	public static NewWorkGuidanceBean parserNewWorkExtraBean(JSONObject jsonObject) {
		NewWorkGuidanceBean bean = new NewWorkGuidanceBean();
		if (jsonObject != null) {
			bean.setChapterId(jsonObject.optString("chapterId"));
			bean.setChapterName(jsonObject.optString("chapterName"));
			bean.setContent(jsonObject.optString("content"));
			bean.setGuidanceId(jsonObject.optString("guidanceId"));
			bean.setId(jsonObject.optString("id"));
			bean.setJoinList(NewWorkGuidanceJoinBean.parserList(jsonObject.optJSONArray("joinList")));
			bean.setNeedAnswer(jsonObject.optString("needAnswer"));
			bean.setAnswerType(jsonObject.optString("answerType"));
			bean.setPartInNum(jsonObject.optInt("partInNum"));
			bean.setPushDate(jsonObject.optString("pushDate"));
			bean.setPushObjectId(jsonObject.optString("pushObjectId"));
			bean.setPushObjectName(jsonObject.optString("pushObjectName"));
			// NewWorkExtraBean.parserList returns an empty list for a missing array, so
			// resourceList is never null on a parsed bean.
			bean.setResourceList(NewWorkExtraBean.parserList(jsonObject.optJSONArray("fileResources")));
			bean.setStudentList(NewWorkGuidanceStudentBean.parserList(jsonObject.optJSONArray("studentList")));
			bean.setStudentNum(jsonObject.optInt("studentNum"));
			bean.setSubject(jsonObject.optString("subject"));
			bean.setTeacherId(jsonObject.optString("teacherId"));
			bean.setTeacherName(jsonObject.optString("teacherName"));
			// Fresh mutable lists are set here so code that adds answers never meets a null list
			// on a parsed bean.
			bean.setAnswerList(new ArrayList<String>());
			bean.setAnswerList2(new ArrayList<String>());
			// Entries with no answers are skipped, so this list can be shorter than the JSON
			// array.
			bean.setUserAnswerList(NewWorkGuidanceUserAnswerBean.parserList(jsonObject.optJSONArray("answerListByUser")));
			bean.setQuestionList(ExamQuestionBean.paserList(jsonObject.optJSONArray("questionList")));
			bean.setQuestionMemberList(WorkGuidanceQuestionMemberBean.parserList(jsonObject.optJSONArray("questionMemberList")));
			// Reads a single object rather than an array; what a missing "member" produces depends
			// on ExamAnalyzeMemberBean.paserBean.
			bean.setMember(ExamAnalyzeMemberBean.paserBean(jsonObject.optJSONObject("member")));
		}
		return bean;
	}
}
