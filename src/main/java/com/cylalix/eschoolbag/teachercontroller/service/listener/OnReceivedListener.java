/*
 * Callbacks for a string status and an integer network status.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

public interface OnReceivedListener {

	void onReceivedStatus(String status);

	void onReceivedNetStatus(int netstatus);

}
