/*
 * Shows a read-only view of one passenger's details, fetched from the server. onCreate takes a
 * PassengerInfo from the "passageinfo" intent extra and uses it only for its psngrId. With that id
 * it posts a GetAppPassengerInfo request. A reply with code "10000" is parsed into a second
 * PassengerInfo, and showsdata copies its fields into the TextViews bound in init. init has to run
 * before the request is sent, because showsdata writes to those views when the reply arrives.
 */
package com.yf.InternationaAirplanes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetPassengerResponse;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看乘客信息
 */
public class GuoJiPassagerInfoByLookActivity extends BaseActivity{
	
	private TextView title_tv;
	private ImageButton title_return_bt;
	/**
	 * Passenger from the calling screen; it supplies only the id for the request and is never
	 * displayed.
	 */
	private PassengerInfo p;
	//乘客姓名
	private TextView passage_name_tv;
	//乘客电话
	private TextView passage_phone_tv;
	//乘客英文姓
	private TextView passage_english_name_tv;
	//乘客英文名
	private TextView passage_english1_name_tv;
	//乘客单位
	private TextView company_tv;
	//乘客性别
	private TextView passage_sax_tv;
	//乘客部门
	private TextView department_tv;
	//乘客证件类型
	private TextView certificate_tv;
	//乘客生日
	private TextView passage_birthday_tv;
	//乘客国籍
	private TextView nationality_tv;
	//证件号码id_card_tv
	private TextView idCardTv;
	//证件号码过期时间
	private TextView effectiveTv;
	/**
	 * Passenger returned by the server; showsdata reads only this one, not p.
	 */
	private PassengerInfo passengerInfo;
	/**
	 * Parsed reply; getCode selects the success path and getAppPassengerInfo supplies the data
	 * shown.
	 */
	private GetPassengerResponse passengerresponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_passage_info_look);
		
		Intent intent = getIntent();
		if(intent != null){
			// p stays null when there is no intent, and it is then passed to GetPassengerInfo as
			// it is.
			p = (PassengerInfo) intent.getSerializableExtra("passageinfo");
		}
		// Views are bound before the request starts, so the asynchronous success callback can fill
		// them.
		init();
		
		try {
			// Exceptions from building the request body are only printed; the screen then stays on
			// the layout's own text.
			GetPassengerInfo(p);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void init(){
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("乘机人信息");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		passage_name_tv = (TextView) findViewById(R.id.passage_name_tv);
		passage_phone_tv = (TextView) findViewById(R.id.passage_phone_tv);
		passage_english_name_tv = (TextView) findViewById(R.id.passage_english_name_tv);
		passage_english1_name_tv = (TextView) findViewById(R.id.passage_english1_name_tv);
		company_tv = (TextView) findViewById(R.id.company_tv);
		passage_sax_tv = (TextView) findViewById(R.id.passage_sax_tv);
		department_tv = (TextView) findViewById(R.id.department_tv);
		certificate_tv = (TextView) findViewById(R.id.certificate_tv);
		passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		nationality_tv = (TextView) findViewById(R.id.nationality_tv);
		idCardTv = (TextView)findViewById(R.id.add_or_edit_passage_info_id_card_tv);
		effectiveTv = (TextView)findViewById(R.id.add_or_edit_passage_info_effective_tv);
		title_return_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
			
		});
	}
	
	private void GetPassengerInfo(PassengerInfo p) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject jsonobject = new JSONObject();

		// Each session, device and company field comes from BaseRequest's static getters; only
		// requestType and psngrId are specific to this screen.
		jsonobject.put("deviceID", BaseRequest.getDeviceID());
		jsonobject.put("platform", BaseRequest.getPlatform());
		jsonobject.put("version", BaseRequest.getVersion());
		jsonobject.put("requestType", "GetAppPassengerInfo");
		jsonobject.put("userID", BaseRequest.getUserID());
		jsonobject.put("sessionID", BaseRequest.getSessionID());
		jsonobject.put("location", BaseRequest.getLocation());
		jsonobject.put("channel", BaseRequest.getChannel());
		jsonobject.put("companyId", BaseRequest.getCompanyId());
		jsonobject.put("psngrId", p.getPsngrId());
		jsonobject.put("authKey", BaseRequest.getAuthKey());

		// The server expects the fields wrapped in a "request" object.
		json.put("request", jsonobject);
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		
		// 请求体含有会话和认证信息，不写入日志
		Log.e("tag", "向服务器发送：GetAppPassengerInfo");
		HttpPostUtil.post(this, "GetAppPassengerInfo", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On failure, UiUtil handles the message using the progress dialog passed
						// in; no view is filled.
						super.onFailure(statusCode, headers, throwable, errorResponse);

						UiUtil.showFailureToast(GuoJiPassagerInfoByLookActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
						// If parse throws, this empty response remains and is still checked for
						// code "10000".
						passengerresponse = new GetPassengerResponse();

						try {
							passengerresponse = passengerresponse.parse(response,
									GuoJiPassagerInfoByLookActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed before the code check, so the dialog closes whether or not the
						// reply succeeded.
						progressdialog.dismiss();

						// Any code other than "10000" leaves every field at its layout default.
						if (passengerresponse.getCode().equals("10000")) {
							passengerInfo = passengerresponse.getAppPassengerInfo();
							showsdata();
						}

					}

				});
	}

	private void showsdata() {
		// Null fields show as an empty string rather than the text "null"; the first-name view
		// gets getEnName and the surname view gets getEnSurName.
		passage_english1_name_tv.setText(passengerInfo.getEnName()==null?"":passengerInfo
				.getEnName().toString());
		
		passage_english_name_tv.setText(passengerInfo.getEnSurName()==null?"":passengerInfo
				.getEnSurName().toString());
		
		passage_name_tv.setText(passengerInfo.getCnName()==null?"":passengerInfo.getCnName()
				.toString());
		passage_birthday_tv.setText(passengerInfo.getBirthday()==null?"":passengerInfo.getBirthday()
				.toString());
		company_tv.setText(passengerInfo.getCompanyName()==null?"":passengerInfo.getCompanyName()
				.toString());
		passage_sax_tv.setText(passengerInfo.getSex()==null?"":passengerInfo.getSex().toString());
		passage_phone_tv.setText(passengerInfo.getMobile()==null?"":passengerInfo.getMobile()
				.toString());
		department_tv.setText(passengerInfo.getDepartmentName()==null?"":passengerInfo.getDepartmentName());
		nationality_tv.setText(passengerInfo.getNationalityName()==null?"":passengerInfo
				.getNationalityName());
		// Only the first certificate whose isDefault is 1 is shown. Its type, number and
		// expiration go into three views, so if no certificate is marked default those views keep
		// their layout text.
		if (passengerInfo.getCertificatesList() != null
				&& passengerInfo.getCertificatesList().size() > 0) {
			for (int i = 0; i < passengerInfo.getCertificatesList().size(); i++) {
				if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
					certificate_tv.setText(passengerInfo.getCertificatesList()
							.get(i).getCertType());
					idCardTv.setText(passengerInfo.getCertificatesList().get(i).getCertNumber());
					effectiveTv.setText(passengerInfo.getCertificatesList().get(i).getExpiration());
					break;
				}

			}
		}
	}
}
