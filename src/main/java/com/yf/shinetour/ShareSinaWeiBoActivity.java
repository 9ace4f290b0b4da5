/*
 * Shares the text from the "share_tv" extra to Sina Weibo. On first creation it checks the Weibo
 * client, registers the app and calls startSinaShare. That method either sends at once with a
 * saved, unexpired token or starts SSO authorization, whose AuthListener stores the new token and
 * sends. Results from the Weibo client come back through onNewIntent or the restored intent into
 * onResponse, which toasts and finishes. SSO results reach the handler through onActivityResult.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.yf.Common.Util.AppManager;
import com.yf.WeiBo.AccessTokenKeeper;

@Instrumented
public class ShareSinaWeiBoActivity extends BaseActivity implements
		IWeiboHandler.Response {

	private Intent shareIntent;
	/**
	 * Text put into the shared message by getTextObj. The initial "" is replaced by
	 * getStringExtra, which gives null if the extra is absent.
	 */
	private String share_tv = "";
	/** 微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Holds the app key, redirect URL and permission scope that SsoHandler needs for
	 * authorization.
	 */
	private com.sina.weibo.sdk.auth.WeiboAuth mWeiboAuth;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler mSsoHandler;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_sina_wei_bo);
		shareIntent = getIntent();
		share_tv = shareIntent.getStringExtra("share_tv");

		// 创建微博认证实例
		// WeiboAuth 对象用于配置 app 申请授权时的关键信息，包括 appkey、redirect url、scope
		mWeiboAuth = new WeiboAuth(ShareSinaWeiBoActivity.this,
				"YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_SINA_APP_KEY");

		if (savedInstanceState != null) {
			// A restored instance does not start a second share. It only passes any Weibo response
			// carried by the intent to onResponse.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		} else {
			// This runs only on a first launch, so recreation does not start a new share flow.
			shareIfWeiboInstalled();
		}

	}

	public void shareIfWeiboInstalled() {
		try {
			// If the check fails, the method returns and the activity stays open with no message.
			// A WeiboShareException from the check or registration is shown as a long toast.
			if (!mWeiboShareAPI.checkEnvironment(true)) {
				return;
			} else {
				// Registration happens before startSinaShare so the later sendRequest is accepted
				// by the client.
				mWeiboShareAPI.registerApp();

				startSinaShare();
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 跳转到新浪微博分享界面执行分享
	 */
	public void startSinaShare() {
		// 创建微博认证实例
		mSsoHandler = new SsoHandler(ShareSinaWeiBoActivity.this, mWeiboAuth);

		// 读取已保存的授权信息
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (mAccessToken.isSessionValid()) {//判断当前时间是否比token过期时间小
			// 发送分享消息
			sendMessage();
		} else {
			// 执行授权
			mSsoHandler.authorize(new AuthListener());
		}

	}

	/**
	 * 微博认证授权回调类。授权成功后保存 access_token 并发送分享消息。
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// The token is parsed from the authorization bundle. Only a valid one is saved, so the
			// next share skips authorization; an invalid one does nothing and leaves the activity
			// open.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(
						ShareSinaWeiBoActivity.this, mAccessToken);
				Toast.makeText(ShareSinaWeiBoActivity.this, "授权完成",
						Toast.LENGTH_LONG).show();

				sendMessage();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(ShareSinaWeiBoActivity.this, "授权取消",
					Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishActivity();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(ShareSinaWeiBoActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
			AppManager.getAppManager().finishActivity();
		}
	}

	/**
	 * @see {@link Activity#onNewIntent}
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从相应的 Activity 接收微博请求
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			// mSsoHandler is created only in startSinaShare, so results arriving before that are
			// ignored.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * @see {@link IWeiboHandler.Response#onResponse}
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 each toast and close the activity. Any other code is ignored and the
		// screen stays open.
		switch (baseResp.errCode) {
		case 0:// 成功
			Toast.makeText(ShareSinaWeiBoActivity.this, "分享成功",
					Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishActivity();
			break;
		case 1:// 取消
			Toast.makeText(ShareSinaWeiBoActivity.this, "取消分享",
					Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishActivity();
			break;
		case 2:// 失败
			Toast.makeText(
					ShareSinaWeiBoActivity.this,
					"分享失败:" + baseResp.errCode + "\n"
							+ baseResp.errMsg, Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 */
	private void sendMessage() {

		// If the installed client lacks API support, only a short toast appears and no request is
		// sent.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			sendMultiMessage();
		} else {
			Toast.makeText(ShareSinaWeiBoActivity.this, "发生错误", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 */
	private void sendMultiMessage() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		// 创建媒体消息
		TextObject textObject = new TextObject();
		textObject.text = share_tv;
		return textObject;
	}
}
