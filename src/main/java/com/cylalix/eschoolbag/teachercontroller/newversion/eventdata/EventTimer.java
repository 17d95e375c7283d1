/*
 * Holds a stop flag that stays false until set, since the constructor leaves it alone.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

public class EventTimer {
	public boolean stop;
	public EventTimer(){
		
	}
}
