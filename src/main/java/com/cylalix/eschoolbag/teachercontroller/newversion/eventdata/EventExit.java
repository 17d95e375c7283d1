/*
 * Carries one needExit flag, set by the constructor.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

public class EventExit {

	public boolean needExit = false;
	
	public EventExit(boolean needExit){
		this.needExit = needExit;
	}
}
