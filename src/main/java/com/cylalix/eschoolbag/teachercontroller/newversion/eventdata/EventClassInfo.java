/*
 * Holds a list of ClassInfo entries in one public field, null until assigned.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

import java.util.ArrayList;

public class EventClassInfo{
	public ArrayList<ClassInfo> data;
	public EventClassInfo(){
		
	}
}
