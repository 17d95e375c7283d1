/*
 * Adds callbacks for a string-keyed ClassInfo map, quitting and an integer Wi-Fi state to
 * OnReceivedListener's status callbacks.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

import java.util.Map;

public interface MainActivityListener extends OnReceivedListener {

	void onReceiveTeacherInfo(Map<String, ClassInfo> classList);

	void quitclass();

    void onReceiveWifiState(int state);
}
