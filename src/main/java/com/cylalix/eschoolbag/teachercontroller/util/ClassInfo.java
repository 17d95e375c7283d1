/*
 * Mutable record of one class connection: the class address and IDs, teacher and subject names,
 * command IP and ports, last live and login times, an authorization flag and the teacher software
 * version. The full constructor sets both times to -1. The empty constructor leaves numbers at 0,
 * strings at null and isAuthorized true. reset clears the session fields back to null or -1. eqs
 * compares identity by class ID, class name and IP, and toString produces a comma-separated
 * summary.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

public class ClassInfo {
	private String classIp;//班级ip地址
	/**
	 * Set to -1 by reset. No other value range is checked anywhere in the class.
	 */
	private int connectType;
	private String classID;
	private String className;
	private String teacherID;
	private String teacherName;
	private String subjectID;
	private String subjectName;
	private String classCommandIP;// 命令地址
	private int classCommandPort;// 监听学生教师机发送的命令端口(UDP)
	private int studentCommandUDPPort;// 向学生发送命令的端口(UDP)
	private int studentCommandTCPPort;// 向学生发送文件用TCP端口
	private int studentHeartBeatUDPPort;// 监听学生心跳包端口(UDP)
	/**
	 * -1 means "not set yet" after the full constructor or reset. An object made with the empty
	 * constructor starts at 0 instead.
	 */
	private long lastLiveTime;
	private long lastLoginTime;
	private int ternimalHeartBeatListenPort;//班级控制终端(SERVICE)监听教师端心跳包的端口
	private int remoteControllerListenPort;//班级控制终端(SERVICE)监听手机发过来的命令的端口
	private int remoteControllerListenPort2;//班级控制终端(SERVICE)监听手机发过来的命令的端口
	private String teacherSoftwareVersion;//教师端软件版本
	/**添加授权标示用来判断班级是否有授权  */
	private boolean isAuthorized=true;

	/**
	 * Leaves every port, connectType and both times at 0, the strings at null and isAuthorized at
	 * true.
	 */
	public ClassInfo() {
	}

	/**
	 * Copies every argument as given, with no validation, then marks both times as -1.
	 */
	public ClassInfo(String classIp, int connectType,
			String classID,String className,String teacherID,String teacherName,
			String subjectID,String subjectName,String classCommandIP,int classCommandPort,int studentCommandUDPPort,int studentCommandTCPPort
			,int studentHeartBeatUDPPort,
			int ternimalHeartBeatListenPort, int remoteControllerListenPort,int remoteControllerListenPort2,boolean isAuthorized,String teacherSoftwareVersion) {
		super();
		this.classIp = classIp;
		this.connectType = connectType;
		this.classID = classID;
		this.className = className;
		this.teacherID = teacherID;
		this.teacherName = teacherName;
		this.subjectID = subjectID;
		this.subjectName = subjectName;
		this.classCommandIP = classCommandIP;
		this.classCommandPort = classCommandPort;
		this.studentCommandUDPPort = studentCommandUDPPort;
		this.studentCommandTCPPort = studentCommandTCPPort;
		this.studentHeartBeatUDPPort = studentHeartBeatUDPPort;
		this.ternimalHeartBeatListenPort = ternimalHeartBeatListenPort;
		this.remoteControllerListenPort = remoteControllerListenPort;
		this.remoteControllerListenPort2 = remoteControllerListenPort2;
		this.isAuthorized = isAuthorized;
		this.teacherSoftwareVersion = teacherSoftwareVersion;
		lastLiveTime = -1;
		lastLoginTime = -1;
	}
	/**
	 * Does not touch the terminal heartbeat port, either remote-controller port, isAuthorized or
	 * teacherSoftwareVersion, so those values survive a reset.
	 */
	public void reset() {
		this.classIp = null;
		this.connectType = -1;
		this.classID = null;
		this.className = null;
		this.teacherID = null;
		this.teacherName = null;
		this.subjectID = null;
		this.subjectName = null;
		this.classCommandIP = null;
		this.classCommandPort=-1;
		this.studentCommandUDPPort = -1;
		this.studentCommandTCPPort = -1;
		this.studentHeartBeatUDPPort = -1;
		lastLiveTime = -1;
		lastLoginTime = -1;
	}
	/**
	 * This object's classID, className and classIp must be non-null, because calling equals on a
	 * null one throws NullPointerException; that includes any object after reset. A null field on
	 * the argument only makes the result false. This is a separate method from equals, so hashCode
	 * and collections ignore it.
	 */
	public boolean eqs(ClassInfo classInfo){
		if (classInfo != null && classID.equals(classInfo.getClassID())
				&& className.equals(classInfo.getClassName())
				&& classIp.equals(classInfo.getClassIp())) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Fields come out in a fixed order with an empty slot after teacherName. For example, type
		// 1, teacher "t1"/"n1", class "c1"/"c2", IP "ip", TCP port 9000 and heartbeat port 9001
		// give "1,t1,n1,,c1,c2,ip,9000,9001".
		return connectType + "," + teacherID + "," + teacherName + ",,"
				+ classID + "," + className + "," + classIp + ","
				+ studentCommandTCPPort + "," + studentHeartBeatUDPPort;
	}
	
	public String getClassIp() {
		return classIp;
	}
	public int getConnectType() {
		return connectType;
	}
	public String getClassID() {
		return classID;
	}
	public String getClassName() {
		return className;
	}
	public String getTeacherID() {
		return teacherID;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getSubjectID() {
		return subjectID;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getClassCommandIP() {
		return classCommandIP;
	}
	public int getClassCommandPort() {
		return classCommandPort;
	}
	public int getStudentCommandUDPPort() {
		return studentCommandUDPPort;
	}
	public int getStudentCommandTCPPort() {
		return studentCommandTCPPort;
	}
	public int getStudentHeartBeatUDPPort() {
		return studentHeartBeatUDPPort;
	}
	/**
	 * Returns -1 until setLastLiveTime is called, for an object from the full constructor or after
	 * reset.
	 */
	public long getLastLiveTime() {
		return lastLiveTime;
	}
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public void setClassIp(String classIp) {
		this.classIp = classIp;
	}
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setClassCommandIP(String classCommandIP) {
		this.classCommandIP = classCommandIP;
	}
	public void setClassCommandPort(int classCommandPort) {
		this.classCommandPort = classCommandPort;
	}
	public void setStudentCommandUDPPort(int studentCommandUDPPort) {
		this.studentCommandUDPPort = studentCommandUDPPort;
	}
	public void setStudentCommandTCPPort(int studentCommandTCPPort) {
		this.studentCommandTCPPort = studentCommandTCPPort;
	}
	public void setStudentHeartBeatUDPPort(int studentHeartBeatUDPPort) {
		this.studentHeartBeatUDPPort = studentHeartBeatUDPPort;
	}
	public void setLastLiveTime(long lastLiveTime){
		this.lastLiveTime = lastLiveTime;
	}
	public void setLastLoginTime(long lastlogintime){
		this.lastLoginTime = lastlogintime;
	}
	/**
	 * Only this setter and the full constructor change this port; reset leaves it as it was.
	 */
	public int getTernimalHeartBeatListenPort() {
		return ternimalHeartBeatListenPort;
	}
	public void setTernimalHeartBeatListenPort(int ternimalHeartBeatListenPort) {
		this.ternimalHeartBeatListenPort = ternimalHeartBeatListenPort;
	}
	public int getRemoteControllerListenPort() {
		return remoteControllerListenPort;
	}
	public void setRemoteControllerListenPort(int remoteControllerListenPort) {
		this.remoteControllerListenPort = remoteControllerListenPort;
	}
	public int getRemoteControllerListenPort2() {
		return remoteControllerListenPort2;
	}
	public void setRemoteControllerListenPort2(int remoteControllerListenPort2) {
		this.remoteControllerListenPort2 = remoteControllerListenPort2;
	}

    
    /**
     * Defaults to true for both constructors unless the full constructor passes false, and reset
     * does not restore it.
     */
    public boolean isAuthorized() {
        return isAuthorized;
    }



    
    public void setAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }



	
	/**
	 * Set only by the full constructor or this class's setter; reset keeps it.
	 */
	public String getTeacherSoftwareVersion() {
		return teacherSoftwareVersion;
	}



	
	public void setTeacherSoftwareVersion(String teacherSoftwareVersion) {
		this.teacherSoftwareVersion = teacherSoftwareVersion;
	}
	
	
}
