package net.cylalix.app.eyu.im.common;

/**
 * IM 连接服务（IMConnectorService）的命令：启动服务的 Intent 里 action 的值。
 */
public class Constant {

	public static class RequestKey {
		/** 连上 IM 服务器 */
		public static final String CLIENT_CONNECT = "client_connect";
		/** 断开，连接线程结束 */
		public static final String CLIENT_STOP = "client_stop";
		/** 帐号在别处登录：下线，回到登录页 */
		public static final String CLIENT_LOGOUT = "client_logout";
	}
}
