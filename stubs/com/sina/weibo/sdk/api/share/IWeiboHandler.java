/* Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler (Sina Weibo SDK): receives share answers. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
