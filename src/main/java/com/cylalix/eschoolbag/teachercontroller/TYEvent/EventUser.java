/*
 * A Serializable holder for a logged-in user's profile and session values, made of private fields
 * with plain getters and setters.
 */
package com.cylalix.eschoolbag.teachercontroller.TYEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class EventUser implements Serializable {

	/**
	 * Deserialization accepts a stored instance only while this value matches, so changing it
	 * makes earlier serialized users unreadable.
	 */
	private static final long serialVersionUID = -2461133508132100239L;
	/**
	 * Every field is a String, int, long or boolean, so default Java serialization covers the
	 * whole object without custom read or write methods.
	 */
	private String result;
    private String usessionid;
    private String personid;
    private String token;
    private String account;
    private String eduaccount;
    private String name;
    private String usertype;
    private String childName;
    private String mobnum;
    /**
     * A primitive, so it reads as 0 when never set, while unset String fields read as null.
     */
    private int grade;
    private String classid;
    private String classname;
    private String orgid;
    private String organame;
    private String teachesubjectlist;
    private String gradeList;
    private String subjectList;
    /**
     * Reads as 0 until setLogintime is called.
     */
    private long logintime;
    private String areaCode;
    private String classEntitys;
    private String childs;
    private String areaName;
    /**
     * Static, so it belongs to the class rather than to an instance and is not written when an
     * instance is serialized.
     */
    public static final String key = "eyu.user";
    private String loginPlatformCode;
    private String spaceUrl;
    private String portalUrl;
    private String platformCode;
    /**
     * Reads as false until setMaster is called.
     */
    private boolean master;
    //邮箱
    private String email;

    private String idcardno;

    /**
     * Like the other getters except getUsertype, this returns the stored value as is, and null
     * when it was never set.
     */
    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    /**
     * Setters store the value without checks.
     */
    public void setLoginPlatformCode(String loginPlatformCode) {
        this.loginPlatformCode = loginPlatformCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public void setUsessionid(String usessionid) {
        this.usessionid = usessionid;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEduaccount() {
        return eduaccount;
    }

    public void setEduaccount(String eduaccount) {
        this.eduaccount = eduaccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike the other getters, this never returns null: a null or empty usertype comes back as
     * "".
     */
    public String getUsertype() {
        if(TextUtils.isEmpty(usertype))
            return "";
        else
            return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getMobnum() {
        return mobnum;
    }

    public void setMobnum(String mobnum) {
        this.mobnum = mobnum;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrganame() {
        return organame;
    }

    public void setOrganame(String organame) {
        this.organame = organame;
    }

    public String getTeachesubjectlist() {
        return teachesubjectlist;
    }

    public void setTeachesubjectlist(String teachesubjectlist) {
        this.teachesubjectlist = teachesubjectlist;
    }

    public String getGradeList() {
        return gradeList;
    }

    public void setGradeList(String gradeList) {
        this.gradeList = gradeList;
    }

    public String getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(String subjectList) {
        this.subjectList = subjectList;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getClassEntitys() {
        return classEntitys;
    }

    public void setClassEntitys(String classEntitys) {
        this.classEntitys = classEntitys;
    }

    public String getChilds() {
        return childs;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

    public void setSpaceUrl(String spaceUrl) {
        this.spaceUrl = spaceUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    @Override
    public String toString() {
        // Joins every field except loginPlatformCode into one line with the "JyUser" prefix as
        // written. Null fields print as "null", and the email and idcard entries use " = " where
        // the others use "=".
        return "JyUser [result=" + result + ", usessionid=" + usessionid
                + ", personid=" + personid + ", token=" + token + ", areaCode=" + areaCode + ", areaName=" + areaName + ", account=" + account
                + ", eduaccount=" + eduaccount
                + ", name=" + name + ", usertype=" + usertype
                + ", childName=" + childName
                + ", mobnum=" + mobnum + ", grade=" + grade
                + ", classid=" + classid + ", classname=" + classname
                + ", orgid=" + orgid + ", organame=" + organame
                + ", teachesubjectlist=" + teachesubjectlist
                + ", gradeList=" + gradeList + ", subjectList=" + subjectList
                + ", logintime=" + logintime
                + ", classEntitys=" + classEntitys
                + ", childs=" + childs
                + ", master=" + master
                + ", platformCode=" + platformCode
                + ", portalUrl=" + portalUrl
                + ", spaceUrl=" + spaceUrl
                + ", email = " + email
                + ", idcard = " + idcardno + "]";
    }
}
