/*
 * Holds a remote-started flag and a pulse info string. The flag starts true through both its
 * initializer and the no-argument constructor, and pulseInfo stays null unless set.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

public class ScanRevData {

	boolean remoteStarted = true;
	String pulseInfo;
	
	public ScanRevData() {
		super();
		this.remoteStarted = true;
	}

	/**
	 * Takes both values as given; apart from setRemoteStarted, this constructor is the only way to
	 * start with the flag false.
	 */
	public ScanRevData(boolean remoteStarted, String pulseInfo) {
		super();
		this.remoteStarted = remoteStarted;
		this.pulseInfo = pulseInfo;
	}

	
	@Override
	public String toString() {
		return "ScanRevData [remoteStarted=" + remoteStarted + ", pulseInfo="
				+ pulseInfo + "]";
	}

	public boolean isRemoteStarted() {
		return remoteStarted;
	}

	public void setRemoteStarted(boolean remoteStarted) {
		this.remoteStarted = remoteStarted;
	}

	public String getPulseInfo() {
		return pulseInfo;
	}

	public void setPulseInfo(String pulseInfo) {
		this.pulseInfo = pulseInfo;
	}
	
}
