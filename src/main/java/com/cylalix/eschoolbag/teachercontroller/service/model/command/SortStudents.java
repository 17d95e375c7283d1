/*
 * Mutable bucket for the students who share one group id and name. The list starts empty, so
 * addStudent works immediately after either constructor.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.ArrayList;
import java.util.List;

/**
 * 按小组分好的学生
 */
public class SortStudents {

	String gId;
	String gName;
	List<studentList> students = new ArrayList<studentList>();

	public SortStudents() {
	}

	public SortStudents(String gId, String gName) {
		this.gId = gId;
		this.gName = gName;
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

	public List<studentList> getStudents() {
		return students;
	}

	public void setStudents(List<studentList> students) {
		this.students = students;
	}

	/**
	 * Appends to whatever list is current, including one installed by setStudents, and allows
	 * duplicates; after setStudents(null) this call throws.
	 */
	public void addStudent(studentList student) {
		students.add(student);
	}

}
