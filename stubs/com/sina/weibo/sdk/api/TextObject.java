/* Stand-in for com.sina.weibo.sdk.api.TextObject (Sina Weibo SDK): the text of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
