/* Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener (Sina Weibo SDK): the outcome of a sign-in. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
