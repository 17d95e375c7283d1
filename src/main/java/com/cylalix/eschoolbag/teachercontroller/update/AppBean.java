/*
 * Mutable holder for one upgradable app's metadata; most of its fields have snake_case
 * counterparts in AppDownloadBean.Data. Every field has a setter, but only appName, description,
 * interVersionCode, productId and productName have getters, so the other values can be written but
 * not read back through this class.
 */
package com.cylalix.eschoolbag.teachercontroller.update;

/**
 * 可升级的应用信息
 */
public class AppBean {

	private String appId;
	private String appName;
	private String areaCode;
	private String canUpdate;
	private String description;
	private String filePath;
	/**
	 * Stored as an int, so it cannot hold a size above 2^31-1 bytes, roughly 2 GB.
	 */
	private int fileSize;
	/**
	 * Version codes are strings, so a text comparison puts "10" before "9"; parse them before
	 * comparing them as numbers.
	 */
	private String interVersionCode;
	private String productIcoUrl;
	private String productId;
	private String productName;
	private String status;
	private String versionCode;
	private String packageName;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCanUpdate(String canUpdate) {
		this.canUpdate = canUpdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getInterVersionCode() {
		return interVersionCode;
	}

	public void setInterVersionCode(String interVersionCode) {
		this.interVersionCode = interVersionCode;
	}

	public void setProductIcoUrl(String productIcoUrl) {
		this.productIcoUrl = productIcoUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
