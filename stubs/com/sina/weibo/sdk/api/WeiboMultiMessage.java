/* Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage (Sina Weibo SDK): a share message. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
