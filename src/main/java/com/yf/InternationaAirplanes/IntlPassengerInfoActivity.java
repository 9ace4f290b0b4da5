/*
 * Shows one international-ticket passenger's details as read-only text. onCreate takes the
 * serialized OrderPassenger from the "passengerInfo" extra and keeps its passenger code. init then
 * binds the twelve detail TextViews and the title bar, and calls getInfo. getInfo posts a
 * GetAppPassengerInfo JSON request for that code, and its response handler copies the returned
 * fields and the default certificate into the views bound earlier. Nothing is cached, so each
 * creation of the screen fetches the data again.
 */
package com.yf.InternationaAirplanes;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.OrderPassenger;
import com.yf.Net.BaseRequest;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际机票乘机人信息界面
 */
public class IntlPassengerInfoActivity extends BaseActivity {
	/**
	 * Passenger code taken from the intent's OrderPassenger; it is sent as psngrId in the request.
	 */
	private String passengerId;
	OrderPassenger orderPassenger;
	private TextView title;
	private ImageButton back;

	private TextView ChineseName;// 中文姓名
	private TextView lastName;// 姓
	private TextView FirstName;// 名
	private TextView gender;// 性别
	private TextView birthday;// 生日
	private TextView country;// 国籍
	private TextView credentialsType;// 证件类型
	private TextView credentialsNo;// 证件号码
	private TextView credentialsDay;// 证件有效期
	private TextView company;// 所在公司
	private TextView department;// 所在部门
	private TextView phoneNum;// 电话号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_passage_info_look);

		// The extra must be present, since getPassengerCode is called on it straight away.
		orderPassenger = (OrderPassenger) getIntent().getSerializableExtra(
				"passengerInfo");
		passengerId = orderPassenger.getPassengerCode();

		// init must run after setContentView so that findViewById can find the layout's views.
		init();
	}

	private void init() {
		ChineseName = (TextView) findViewById(R.id.passage_name_tv);
		lastName = (TextView) findViewById(R.id.passage_english_name_tv);
		FirstName = (TextView) findViewById(R.id.passage_english1_name_tv);
		gender = (TextView) findViewById(R.id.passage_sax_tv);
		birthday = (TextView) findViewById(R.id.birthday_tv);
		country = (TextView) findViewById(R.id.nationality_tv);
		credentialsType = (TextView) findViewById(R.id.certificate_tv);
		credentialsNo = (TextView) findViewById(R.id.add_or_edit_passage_info_id_card_tv);
		credentialsDay = (TextView) findViewById(R.id.add_or_edit_passage_info_effective_tv);
		company = (TextView) findViewById(R.id.company_tv);
		department = (TextView) findViewById(R.id.department_tv);
		phoneNum = (TextView) findViewById(R.id.passage_phone_tv);

		title = (TextView) findViewById(R.id.title_tv);
		back = (ImageButton) findViewById(R.id.title_return_bt);

		title.setText("乘机人信息");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(
						IntlPassengerInfoActivity.this);
			}
		});
		// Failures while building or encoding the request are only printed, and no request is
		// sent.
		try {
			getInfo(passengerId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getInfo(String passageId) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		// Sets the shared request type first, because requestType below is read back from
		// BaseRequest rather than written as a literal.
		BaseRequest.setRequestType("GetAppPassengerInfo");
		final JSONObject jo = new JSONObject();
		JSONObject childJson = new JSONObject();

		// The common session and device fields are nested under a top-level "request" key, and
		// psngrId selects which passenger to load.
		childJson.put("authKey", BaseRequest.getAuthKey());
		childJson.put("companyId", BaseRequest.getCompanyId());
		childJson.put("deviceID", BaseRequest.getDeviceID());
		childJson.put("platform", BaseRequest.getPlatform());
		childJson.put("version", BaseRequest.getVersion());
		childJson.put("requestType", BaseRequest.getRequestType());
		childJson.put("userID", BaseRequest.getUserID());
		childJson.put("sessionID", BaseRequest.getSessionID());
		childJson.put("location", BaseRequest.getLocation());
		childJson.put("channel", BaseRequest.getChannel());
		childJson.put("psngrId", passageId);
		jo.put("request", childJson);

		// Wraps the JSON body as UTF-8 text; this constructor is the source of the declared
		// UnsupportedEncodingException.
		StringEntity se = new StringEntity(jo.toString(), "UTF-8");

		HttpPostUtil.post(this, "GetAppPassengerInfo", se, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(IntlPassengerInfoActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("==========>", statusCode + "接收到的数据");
						JSONObject jo = new JSONObject();
						// Passenger data sits under d.appPassengerInfo. optString returns an empty
						// string for any missing key, so absent fields display blank.
						JSONObject jo1 = response.optJSONObject("d");
						JSONObject j = jo1
								.optJSONObject("appPassengerInfo");
						String cnName = j.optString("cnName");
						String xing = j.optString("enSurName");
						String ming = j.optString("enName");
						String sex = j.optString("sex");
						String birth = j.optString("birthday");
						String country = j.optString("nationalityName");
						String company = j.optString("companyName");
						String departemnt = j.optString("departmentName");
						String mobile = j.optString("mobile");
						// These stay empty unless some certificate in the list is flagged as
						// default.
						String certType = "";
						String certNumber = "";
						String expiration = "";
						JSONArray ja = j
								.optJSONArray("certificatesList");
						// 显示默认证件
						for (int i = 0; ja != null && i < ja.length(); i++) {
							try {
								JSONObject jc = (JSONObject) ja.get(i);
								boolean isDefault = jc
										.optInt("isDefault") == 1;
								if (isDefault) {
									certType = jc.optString("certType");
									certNumber = jc.optString("certNumber");
									expiration = jc.optString("expiration");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						ChineseName.setText(cnName);
						lastName.setText(xing);
						FirstName.setText(ming);
						IntlPassengerInfoActivity.this.gender.setText(sex);
						birthday.setText(birth);
						// country and company are locals here that shadow the fields, so the views
						// are reached through IntlPassengerInfoActivity.this.
						IntlPassengerInfoActivity.this.country.setText(country);
						IntlPassengerInfoActivity.this.company.setText(company);
						IntlPassengerInfoActivity.this.department
								.setText(departemnt);
						credentialsType.setText(certType);
						credentialsNo.setText(certNumber);
						credentialsDay.setText(expiration);
						phoneNum.setText(mobile);
					}
				});
	}
}
