package com.cylalix.eschoolbag.teachercontroller.update;

/**
 * 应用升级服务器接口地址
 */
public class RestUtils {

	/** 查询所有应用的最新版本(POST {"update":"1"}) */
	public static final String QUERY_ALL_APP_LIST_URL = "http://upload.example/ebookpackage/api/appUpdate/queryAllAppList";

	/** 下载应用安装包(参数id=产品id) */
	public static final String DOWNLOAD_APP_URL = "http://upload.example/ebookpackage/api/appUpdate/downloadApp";

}
