/*
 * Holds the two update-service endpoint strings, built by appending a fixed path to a base;
 * setBaseUrl can rebuild both at runtime.
 */
package com.cylalix.eschoolbag.teachercontroller.update;

/**
 * 应用升级服务器接口地址
 */
public class RestUtils {

	// 升级服务器的接口根地址
	private static final String BASE_URL = "http://upload.example/ebookpackage/api/appUpdate/";

	/** 查询所有应用的最新版本(POST {"update":"1"}) */
	public static String QUERY_ALL_APP_LIST_URL = BASE_URL + "queryAllAppList";

	/** 下载应用安装包(参数id=产品id) */
	public static String DOWNLOAD_APP_URL = BASE_URL + "downloadApp";

	/**
	 * 换一个升级服务器(如本机的替身)，baseUrl以"/"结尾；只影响此后读到的地址
	 */
	public static void setBaseUrl(String baseUrl) {
		// BASE_URL itself never changes; only these two public fields are reassigned, one after
		// the other, and strings that callers already copied keep the old base.
		QUERY_ALL_APP_LIST_URL = baseUrl + "queryAllAppList";
		DOWNLOAD_APP_URL = baseUrl + "downloadApp";
	}

}
