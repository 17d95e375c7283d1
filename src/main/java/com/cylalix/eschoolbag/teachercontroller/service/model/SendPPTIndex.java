/*
 * Stores one integer index passed to its constructor, in a package-private field.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

public class SendPPTIndex<T> {
	int switchPPTIndex;
	
	public SendPPTIndex(int switchPPTIndex){
		super();
		this.switchPPTIndex = switchPPTIndex;
	}

}
