/*
 * Read-only view of one class heartbeat. It carries who is teaching which class and subject, the
 * address and port numbers a controller needs to reach the teaching machine, the authorization
 * flag, the software version, the join type and the student roster. Every field is package-private
 * and has only a getter, so values come only from parsing the packet. Int fields that are missing
 * from it read as 0, the flag as false, and strings and the list as null.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;

import java.util.List;

/**
 * PC组播的班级心跳数据
 */
public class TeacherHeartBeat {

	String interactiveId;// 班级id
	String className;
	String teacherId;
	String teacherName;
	String subjectId;
	String subjectFullName;
	String commandGroupIp;// 命令组播地址
	int comandGroupPort;
	int commandFeedbackReceivePort;
	int ternimalTcpCommandListenPort;
	int ternimalHeartBeatListenPort;
	int remoteControlCommandListenPort;// 手机控制指令TCP端口
	int remoteControllerListenPort;
	int remoteControlCommandListenPort2;
	/**
	 * A missing value reads as false, the same as an explicit false.
	 */
	boolean authorized;// 是否已授权
	String teacherSoftwareVersion;
	int studentJoinClassType;
	/**
	 * May be null when the heartbeat carries no roster, so check it before iterating.
	 */
	List<studentList> studentList;

	public String getInteractiveId() {
		return interactiveId;
	}

	public String getClassName() {
		return className;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectFullName() {
		return subjectFullName;
	}

	public String getCommandGroupIp() {
		return commandGroupIp;
	}

	public int getComandGroupPort() {
		return comandGroupPort;
	}

	public int getCommandFeedbackReceivePort() {
		return commandFeedbackReceivePort;
	}

	public int getTernimalTcpCommandListenPort() {
		return ternimalTcpCommandListenPort;
	}

	public int getTernimalHeartBeatListenPort() {
		return ternimalHeartBeatListenPort;
	}

	public int getRemoteControlCommandListenPort() {
		return remoteControlCommandListenPort;
	}

	public int getRemoteControllerListenPort() {
		return remoteControllerListenPort;
	}

	public int getRemoteControlCommandListenPort2() {
		return remoteControlCommandListenPort2;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public String getTeacherSoftwareVersion() {
		return teacherSoftwareVersion;
	}

	public int getStudentJoinClassType() {
		return studentJoinClassType;
	}

	public List<studentList> getStudentList() {
		return studentList;
	}

}
