/* Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK (Sina Weibo SDK, a share service): sharing fails here, the
 * environment check reports that no Weibo client can take the share. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean checkEnvironment(boolean throwIfFail) throws WeiboShareException {
				if (throwIfFail)
					throw new WeiboShareException("微博客户端不可用，无法分享");
				return false;
			}

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
