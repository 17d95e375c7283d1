/*
 * paserJSON returns the body unchanged, so OnEnd gets the raw text, which is empty when the reply
 * had no body.
 */
package net.cylalix.app.eyu.manager;

/**
 * 回复原样交出的请求：调用方自己读 JSON。
 */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String body) {
		return body;
	}
}
