/*
 * Shows the user's point balances. On creation it calls getPowerList, binds the views and posts a
 * GetUsersJFInfo request built from BaseRequest session fields. A successful reply is parsed into
 * GetUsersJFInfoResponse, and only when its code is "10000" are the total, frozen and effective
 * points written to their text views. A parse error or HTTP failure ends in showFailureToast. The
 * back button returns result code 4 to the caller, and the detail row opens
 * UserInfoPointDetailActivity.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetUsersJFInfoResponse;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UserInfoPointActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv;
	private ImageButton title_return_bt;
	/*
	 * TotalPointAll 累计积分 FrozenPointAll 冻结的积分 InvalidPointAll 失效的积分
	 * EffectivePoint 有效积分 UsedPointAll 已使用积累
	 */
	private GetUsersJFInfoResponse usersJFInfoResponse;
	private String totalPointAll;
	private String frozenPointAll;
	private String invalidPointAll;
	private String effectivePoint;
	private String usedPointAll;
	private LinearLayout point_detail_layout;
	private TextView user_point_tv, total_point_tv, freeze_point_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_point);
		NetworkFunction.getInstance().getPowerList(this);
		// init binds the text views that the GetUsersJFInfo reply later fills, so it comes before
		// getData.
		init();
		getData();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_my_point);
		user_point_tv = (TextView) findViewById(R.id.user_point_tv);
		total_point_tv = (TextView) findViewById(R.id.total_point_tv);
		freeze_point_tv = (TextView) findViewById(R.id.freeze_point_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		point_detail_layout = (LinearLayout) findViewById(R.id.point_detail_layout);
		title_return_bt.setOnClickListener(this);
		point_detail_layout.setOnClickListener(this);
	}

	private void getData() {
		// Exceptions from building the request body are printed and swallowed, so the point fields
		// stay unset.
		try {
			GetUsersJFInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, UserInfoPointActivity.class);
		switch (v.getId()) {
		case R.id.title_return_bt:
			// The result code is set before finishing so that it reaches the caller, which can
			// check for the value 4.
			this.setResult(4);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.point_detail_layout:
			Intent intent = new Intent(this, UserInfoPointDetailActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void GetUsersJFInfo() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetUsersJFInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The fields are nested under a single "request" key, the same envelope TestActivity
		// sends.
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// The request carries the auth key and session id, so only its type is logged
		Log.e("tag", "向服务器发送：" + "GetUsersJFInfo");
		HttpPostUtil.post(this, "GetUsersJFInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(UserInfoPointActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						try {
							// The fresh instance exists only to call parse, whose return value
							// replaces it.
							usersJFInfoResponse = new GetUsersJFInfoResponse();
							usersJFInfoResponse = usersJFInfoResponse.parse(response,
									UserInfoPointActivity.this);
							// The dialog closes once parsing succeeds, whatever code the reply
							// carries; parse failures go to showFailureToast instead.
							progressdialog.dismiss();
							// Any code other than "10000" leaves the three text views unchanged
							// and shows no message.
							if (usersJFInfoResponse.getCode().equals("10000")) {
								totalPointAll = usersJFInfoResponse
										.getTotalPointAll();
								effectivePoint = usersJFInfoResponse
										.getEffectivePoint();
								frozenPointAll = usersJFInfoResponse
										.getFrozenPointAll();
								total_point_tv.setText(totalPointAll);
								freeze_point_tv.setText(frozenPointAll);
								user_point_tv.setText(effectivePoint);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(UserInfoPointActivity.this,
									progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(UserInfoPointActivity.this,
									progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(UserInfoPointActivity.this,
									progressdialog);
						}
					}
				});
}
}
