/*
 * Holds an immutable, serializable message whose type and body are fixed by the constructor and
 * become the type and body keys of the line that send writes.
 */
package net.cylalix.app.eyu.im.filter;

import java.io.Serializable;

/**
 * 发给 IM 服务器的一条消息：类型和内容（连接上按一行 JSON 发出）。
 */
public class NetMessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;
	private final String body;

	public NetMessageData(String type, String body) {
		this.type = type;
		this.body = body;
	}

	public String getType() {
		return type;
	}

	public String getBody() {
		return body;
	}
}
