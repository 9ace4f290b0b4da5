/*
 * Lets the user add or edit one private hotel passenger, consisting of a name and a mobile number.
 * onCreate builds the layout, init binds the views and the shared click listener, and receiveData
 * loads the PassengerInfo passed in the intent. A Chinese name of "#" marks add mode; any other
 * name prefills the fields for editing. The confirm button validates the input, builds an
 * AddPrivatePassenger or UpdatePrivatePassenger request, and addOrUpdatePassenger posts it. The
 * passengerInfo field is read again in the response callback to choose the success message.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店的单团种的添加或编辑常旅客界面
 */
@Instrumented
public class AddOrEditPassengerByHotelPrivateActivity extends BaseActivity {

	private ImageButton cancelTv;//取消按钮
	private TextView title_confirm_tv;//确定按钮
	private TextView titleTv;//抬头
	private EditText nameEt;// 姓名
	private EditText phoneEt;// 电话
	private EditText emailEt;// 邮箱
	private PassengerInfo passengerInfo;// 联系人信息
	/**
	 * Read from the intent with a default of 3; the requests built in confirm set product type 3
	 * directly instead of using this value.
	 */
	private int productSubType;	// 账单类型--单团类型
	private LinearLayout email_ll;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_add_contact);
		// init must run before receiveData, because receiveData writes to titleTv, nameEt and
		// phoneEt, which are still null until init binds them.
		init();
		receiveData();
	}

	// 接收传递过来的数据
	private void receiveData() {
		Intent intent = getIntent();
		passengerInfo = (PassengerInfo) intent.getSerializableExtra("passageinfo");
		productSubType = intent.getIntExtra("productSubType",3);
		// 若没有数据传递过来则新建在之上进行编辑修改
		if (passengerInfo == null)
			passengerInfo = new PassengerInfo();
		// 若姓名为#表示为添加
		if ((passengerInfo.getCnName()).equals("#")) {
			titleTv.setText("新增旅客");
		} else {
			// 编辑
			titleTv.setText("编辑旅客");
			phoneEt.setText(passengerInfo.getMobile());
			nameEt.setText(passengerInfo.getCnName());
			// Edit mode needs an ID because the update request copies it; a null ID, or one that
			// is blank after trimming such as "  ", shows a toast and closes the screen.
			if (passengerInfo.getPsngrId() == null) {
				UiUtil.showToast(this, "修改的旅客ID为空了，请重试");
				finish();
			} else {
				if("".equals(passengerInfo.getPsngrId().trim())){
					UiUtil.showToast(this, "修改的旅客ID为空了，请重试");
					finish();
				}
			}
		}
	}

	// 初始化
	private void init() {
		cancelTv = (ImageButton) findViewById(R.id.title_return_bt);
		cancelTv.setOnClickListener(listener);
		titleTv = (TextView) findViewById(R.id.title_tv);
		title_confirm_tv = (TextView)findViewById(R.id.head_confirm_tv);
		title_confirm_tv.setText("完成");
		title_confirm_tv.setVisibility(View.VISIBLE);
		nameEt = (EditText) findViewById(R.id.my_center__contact_add_or_edit_name_et);
		phoneEt = (EditText) findViewById(R.id.my_center_contact_add_or_edit_number_et);
		emailEt = (EditText)findViewById(R.id.contect_email_et);
		email_ll = (LinearLayout)findViewById(R.id.email_ll);
		// The email row is hidden and emailEt is never read by confirm, so only the name and phone
		// are sent.
		email_ll.setVisibility(View.GONE);
			
		title_confirm_tv.setOnClickListener(listener);
	}

	// 监听
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, AddOrEditPassengerByHotelPrivateActivity.class);
			// Both title buttons share this listener, which dispatches on the view id.
			switch (view.getId()) { 
			case R.id.head_confirm_tv:
				confirm();
				break;
			// 返回
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(AddOrEditPassengerByHotelPrivateActivity.this);
				break;
			}
		}
	};

	// 确定编辑或新增
	private void confirm() {
		// 填写联系人信息
		String name = nameEt.getText().toString().trim();
		// Checks run in order: empty name, empty phone, then length. Only the length of the phone
		// is checked, so a 10-character entry is rejected and one of 11 or more is accepted.
		String phone = phoneEt.getText().toString().trim();
		// 验证姓名和电话号码
		if ("".equals(name))
			UiUtil.showToast(this, "姓名不能为空");
		else if ("".equals(phone))
			UiUtil.showToast(this, "手机号码不能为空");
		else if (phone.length() < 11)
			UiUtil.showToast(this, "手机号码不能小于11位");
		else {
			// 新建请求对象
			EditPassengerInfoRequest editpassagerequest = new EditPassengerInfoRequest();

			// 重新设置联系人信息
			// 若为新增
			if ((passengerInfo.getCnName()).equals("#")) {
				// The object returned by parse replaces the fresh instance, and the request type
				// is set on it afterwards.
				editpassagerequest = editpassagerequest.parse();
				editpassagerequest.setRequestType("AddPrivatePassenger");
				PassengerInfo passinfo = new PassengerInfo();
				passinfo.setCnName(name);
				passinfo.setMobile(phone);
				// No passenger ID is set in add mode; only name, mobile, type "1" and product type
				// 3 are sent.
				passinfo.setProductType(3);
				passinfo.setPsngrType("1");
				editpassagerequest.setPassengerInfoForPrivate(passinfo);// 添加旅客信息信息
			} else {
				// 编辑修改
				editpassagerequest = editpassagerequest.parse();
				editpassagerequest.setRequestType("UpdatePrivatePassenger");
				
				PassengerInfo passinfo = new PassengerInfo();
				// The ID comes from the passenger passed in. The new PassengerInfo holds only the
				// fields set here, so other fields of the original are not sent.
				passinfo.setPsngrId(passengerInfo.getPsngrId());
				passinfo.setCnName(name);
				passinfo.setMobile(phone);
				passinfo.setPsngrType("1");
				passinfo.setProductType(3);
				editpassagerequest.setPassengerInfoForPrivate(passinfo);
			}

			// 添加或更新旅客信息
			addOrUpdatePassenger(editpassagerequest);
		}
	}
	
	/**
	 * 添加或更新旅行者信息联系人
	 */
	private void addOrUpdatePassenger(EditPassengerInfoRequest requestData){
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(requestData);
		// The serialized request is wrapped as {"request":{...}}; disableHtmlEscaping keeps
		// characters such as < and = literal in the JSON.
		String request = "{\"request\":" + str + "}";
		StringEntity entity = null;
		try {
			entity = new StringEntity(request, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is dismissed after a successful parse, or handed to showFailureToast on the
		// failure and exception paths.
		progressdialog.show();
		Log.e("tag", "向服务器发送：" + requestData.getRequestType());
		// The request type string doubles as the endpoint argument passed to HttpPostUtil.post.
		HttpPostUtil.post(this, requestData.getRequestType(), entity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPrivateActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse addOrUpdateResponse = new AddOrUpdateResponse();
				try {
					addOrUpdateResponse = addOrUpdateResponse.parse(response,
							AddOrEditPassengerByHotelPrivateActivity.this);
					progressdialog.dismiss();
					// Only code "10000" counts as success; any other code leaves the screen open
					// with a message.
					if (addOrUpdateResponse.getCode().toString().equals("10000")) {
						// The mode is judged from the name received at start, not from the edited
						// name, so the message matches the request type that was sent.
						if (!"#".equals(passengerInfo.getCnName())) {
							UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "编辑成功！");
						} else {
							UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "新增成功！");
						}
						// RESULT_OK is set only on code 10000; the other paths leave the result
						// unset and keep the screen open.
						setResult(RESULT_OK);
						AppManager.getAppManager().finishActivity();
					} else {
						UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "保存失败，请稍后重试");
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditPassengerByHotelPrivateActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditPassengerByHotelPrivateActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditPassengerByHotelPrivateActivity.this, progressdialog);
				}
			}
		});
	}
}
