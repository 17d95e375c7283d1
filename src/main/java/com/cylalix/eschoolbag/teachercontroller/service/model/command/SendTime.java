/*
 * Payload of hour, minute and second, stored exactly as given with no normalization; for example,
 * 90 seconds stays 90 and is not carried into minutes.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 倒计时时长：时、分、秒
 */
public class SendTime<T> {

	int hour;
	int minute;
	int second;

	public SendTime(int hour, int minute, int second) {
		super();
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

}
