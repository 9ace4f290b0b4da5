/*
 * Lets the user add a frequent contact or edit an existing one. onCreate reads the CommonContact
 * and the isCanEdit flag from the intent, and the stored LoginResponse from the application. init
 * titles the screen by that flag and, in edit mode, prefills the three fields. Tapping the confirm
 * text runs save, which validates name, phone and email and then posts either ModifyCommonContact
 * with the contact's id or CreateCommonContact. The activity closes only when the server returns
 * code 10000.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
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
* 新增或编辑常用联系人
*/
public class AddOrEditFrequentContactActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_cancal_tv;
	private TextView title_confirm_tv;

	private EditText nameEt;// 姓名
	private EditText phoneEt;// 手机号码
	private EditText contect_email_et;// 邮箱

	private TextView titleTv;
	/**
	 * Logged-in user's data; its user ID is sent as psngrId in both requests.
	 */
	private LoginResponse loginrespon;
	/**
	 * True means edit mode; it defaults to false, so a missing extra opens the add form.
	 */
	private boolean isCanEdit;
	/**
	 * Read only in edit mode, for the prefill and the id, so it may be null when adding.
	 */
	private CommonContact commonContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_add_contact);

		Intent intent = getIntent();
		if (intent != null) {
			commonContact = (CommonContact) intent
					.getSerializableExtra("commonContact");
			isCanEdit = intent.getBooleanExtra("isCanEdit", false);
		}

		AppContext application = (AppContext) getApplication();
		// Read under the key "0x01" from the application's stored objects; it must hold user info
		// before any save is sent.
		loginrespon = (LoginResponse) application.readObject("0x01");

		init();
	}

	/**
	 * 初始化界面与数据
	 */
	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		titleTv = (TextView) findViewById(R.id.title_tv);
		if (!isCanEdit) {
			titleTv.setText("新增常用联系人");
		} else {
			titleTv.setText("编辑常用联系人");
		}

		nameEt = (EditText) findViewById(R.id.my_center__contact_add_or_edit_name_et);
		phoneEt = (EditText) findViewById(R.id.my_center_contact_add_or_edit_number_et);
		contect_email_et = (EditText) findViewById(R.id.contect_email_et);

		title_confirm_tv = (TextView) findViewById(R.id.head_confirm_tv);
		title_confirm_tv.setText("完成");
		title_confirm_tv.setVisibility(View.VISIBLE);
		title_confirm_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);

		// Runs after the EditTexts are bound, because it writes into them.
		fillData(isCanEdit);

		nameEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameEt.setCursorVisible(true);
			}
		});
	}

	private void fillData(boolean isCanEdit) {
		if (isCanEdit) {
			nameEt.setText(commonContact.getName());
			phoneEt.setText(commonContact.getTelPhone());
			contect_email_et.setText(commonContact.getEmail());
		}
	}

	/**
	 * Shared by the back button and the confirm text, and dispatches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.head_confirm_tv:
				// There is no break here, but control only falls into default, which does nothing
				// further.
				save();
			default:
				break;
			}
		}
	};

	/**
	 * 保存常用联系人
	 */
	private void save() {
		String name = nameEt.getText().toString();
		String phone = phoneEt.getText().toString();
		String email = contect_email_et.getText().toString();

		// Checks run in order and stop at the first failure, so the user sees exactly one toast.
		if (name == null || "".equals(name)) {
			UiUtil.showToast(AddOrEditFrequentContactActivity.this,
					"请输入联系人姓名");
			return;
		}
		if (phone == null || "".equals(phone)) {
			UiUtil.showToast(AddOrEditFrequentContactActivity.this,
					"请输入联系人的手机号");
			return;
		}

		// Input shorter than 11 characters is rejected before the format check; longer input
		// passes here and is left to UiUtil.isMobile. For example, a 10-digit number stops here,
		// while a 12-digit one reaches isMobile.
		if (phoneEt.getText().length() < 11) {
			UiUtil.showToast(this, "联系人手机号请输入11位数字");
			return;
		}
		if (phoneEt.getText().toString().equals("")) {

		} else {
			boolean ismobile = UiUtil.isMobile(phoneEt.getText().toString());
			if (!ismobile) {
				UiUtil.showToast(this, "手机号码格式错误，请重新输入");
				return;
			}
		}
		// Email is optional, so only a non-empty value is validated.
		if (!"".equals(email)) {
			boolean isEmail = UiUtil.isEmail(email);
			if (!isEmail) {
				UiUtil.showToast(AddOrEditFrequentContactActivity.this, "请输入正确的邮箱");
				return;
			}
		}
		try {
			// Edit sends the existing contact's id with isDefault 0, while add sends no id.
			if (isCanEdit) {
				UpdateCommonContact(commonContact.getId(), 0);
			} else {
				AddCommonContact();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改常用联系人.
	 * 
	 * @param id
	 * @param isdefaultInt
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void UpdateCommonContact(int id, int isdefaultInt)
			throws JSONException, UnsupportedEncodingException {
		// The dialog stays up until a response arrives; the success handler dismisses it whatever
		// code comes back.
		progressdialog.show();
		final JSONObject jo = new JSONObject();

		JSONObject childJson = new JSONObject();
		childJson.put("authKey", BaseRequest.getAuthKey());
		childJson.put("companyId", BaseRequest.getCompanyId());
		childJson.put("deviceID", BaseRequest.getDeviceID());
		childJson.put("platform", BaseRequest.getPlatform());
		childJson.put("version", BaseRequest.getVersion());
		// The request type is a literal here, so BaseRequest's stored type is left unchanged.
		childJson.put("requestType", "ModifyCommonContact");
		childJson.put("userID", BaseRequest.getUserID());
		childJson.put("sessionID", BaseRequest.getSessionID());
		childJson.put("location", BaseRequest.getLocation());
		childJson.put("channel", BaseRequest.getChannel());
		childJson.put("psngrId", loginrespon.getUserInfo().getUserID());
		childJson.put("id", id);
		// Values are read again from the fields at send time, after save has validated them.
		childJson.put("name", nameEt.getText().toString());
		childJson.put("telPhone", phoneEt.getText().toString());
		childJson.put("email", contect_email_et.getText().toString());
		childJson.put("isDefault", isdefaultInt);

		jo.put("request", childJson);

		StringEntity se = new StringEntity(jo.toString(), "UTF-8");

		HttpPostUtil.post(AddOrEditFrequentContactActivity.this,
				"ModifyCommonContact", se, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								AddOrEditFrequentContactActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse res = new AddOrUpdateResponse();
						try {
							res = res.parse(response,
									AddOrEditFrequentContactActivity.this);
							// Only code 10000 closes the screen; any other code keeps the form
							// open with the user's input.
							String code = res.getCode().toString();
							if (code.equals("10000")) {
								AppManager.getAppManager().finishActivity();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed after parsing even when parsing throws, because the catches
						// above swallow JsonSyntaxException and JSONException.
						progressdialog.dismiss();
					}
				});
	}

	/**
	 * 新增常用联系人.
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void AddCommonContact() throws JSONException,
			UnsupportedEncodingException {
		// Same flow as UpdateCommonContact, but with CreateCommonContact, no id, and isDefault
		// fixed at 0.
		progressdialog.show();
		final JSONObject jo = new JSONObject();

		JSONObject childJson = new JSONObject();
		childJson.put("authKey", BaseRequest.getAuthKey());
		childJson.put("companyId", BaseRequest.getCompanyId());
		childJson.put("deviceID", BaseRequest.getDeviceID());
		childJson.put("platform", BaseRequest.getPlatform());
		childJson.put("version", BaseRequest.getVersion());
		childJson.put("requestType", "CreateCommonContact");
		childJson.put("userID", BaseRequest.getUserID());
		childJson.put("sessionID", BaseRequest.getSessionID());
		childJson.put("location", BaseRequest.getLocation());
		childJson.put("channel", BaseRequest.getChannel());
		childJson.put("psngrId", loginrespon.getUserInfo().getUserID());
		childJson.put("name", nameEt.getText().toString());
		childJson.put("telPhone", phoneEt.getText().toString());
		childJson.put("email", contect_email_et.getText().toString());
		childJson.put("isDefault", 0);

		jo.put("request", childJson);

		StringEntity se = new StringEntity(jo.toString(), "UTF-8");
		HttpPostUtil.post(AddOrEditFrequentContactActivity.this,
				"CreateCommonContact", se, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								AddOrEditFrequentContactActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse res = new AddOrUpdateResponse();
						try {
							res = res.parse(response,
									AddOrEditFrequentContactActivity.this);
							String code = res.getCode().toString();
							// As on the update path, only code 10000 finishes the activity.
							if (code.equals("10000")) {
								AppManager.getAppManager().finishActivity();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
					}
				});
	}

}
