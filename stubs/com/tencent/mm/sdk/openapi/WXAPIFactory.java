/* Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, a sign-in/share/pay service): the client is
 * looked up on the device (package com.tencent.mm); a pay request answers unpaid (errCode -1) by opening the app's
 * .wxapi.WXPayEntryActivity with the answer, which handleIntent hands to the IWXAPIEventHandler. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String WX_PACKAGE = "com.tencent.mm";
	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			// Fixed at 0, unlike the WeChat SDK, which reports the API level of the installed
			// WeChat client.
			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean openWXApp() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
				if (launch == null)
					return false;
				context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			// Unlike the SDK, this never reaches WeChat: a request of any type is answered at once
			// with errCode -1, sent to the app's WXPayEntryActivity.
			@Override
			public boolean sendReq(BaseReq req) {
				// 不付款：把“支付失败”的回答送回应用的 WXPayEntryActivity
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_TYPE, req.getType());
				answer.putExtra(EXTRA_ERR_CODE, -1);
				answer.putExtra(EXTRA_ERR_STR, "未支付");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE))
					return false;
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
						intent.getIntExtra(EXTRA_ERR_CODE, -1), intent.getStringExtra(EXTRA_ERR_STR)));
				return true;
			}
		};
	}
}
