/*
 * Carries one isFinish flag, set by the constructor.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

public class EventUpLoad {
	public boolean isFinish = false;
	
	public EventUpLoad(boolean isFinish){
		this.isFinish = isFinish;
	}
}
