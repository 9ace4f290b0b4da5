/* Stand-in for com.sina.weibo.sdk.exception.WeiboShareException (Sina Weibo SDK). */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
	public WeiboShareException(String message) {
		super(message);
	}
}
