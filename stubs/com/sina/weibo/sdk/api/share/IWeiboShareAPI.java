/* Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI (Sina Weibo SDK): the app's link to the Weibo client. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {
	boolean checkEnvironment(boolean throwIfFail) throws WeiboShareException;

	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
