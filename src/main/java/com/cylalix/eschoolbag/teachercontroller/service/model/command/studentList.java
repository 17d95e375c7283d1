/*
 * Mutable record for one student that combines ids and names with two flags, isSubmit and check.
 * Both flags default to false until they are set.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 学生信息(PC返回的学生列表项)：学生id、姓名、组id、组名、平板id(为空表示平板未连接)
 */
public class studentList {

	String sId;
	String sName;
	/**
	 * gId and gName are public and also have accessors, so they can be written directly or through
	 * the setters; both paths reach the same field.
	 */
	public String gId;
	public String gName;
	String tId;

	/** 是否已提交作品 */
	boolean isSubmit;
	/** 作品对比时是否选中 */
	boolean check;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getgId() {
		return gId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	/**
	 * Getter for isSubmit, named by putting the bean "is" prefix in front of a field name that
	 * already starts with "is".
	 */
	public boolean isIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(boolean isSubmit) {
		this.isSubmit = isSubmit;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
