/* Stand-in for com.sina.weibo.sdk.api.share.BaseResponse (Sina Weibo SDK): the answer to a share (0 done,
 * 1 cancelled, 2 failed). */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
