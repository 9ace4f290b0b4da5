/*
 * Screen for creating or editing one frequent contact. onCreate reads the contact, the edit flag
 * and productSubType from the launching Intent, along with the stored login response; init then
 * binds the views and fills the form in edit mode. Tapping the confirm text runs save, which
 * validates the fields and then calls UpdateCommonContact or AddCommonContact. Both post a JSON
 * body nested under a request key, and when the reply code is 10000 they return the entered name
 * and phone with RESULT_OK and close the screen. progressdialog is shown before each post; the
 * success path dismisses it after parsing, and the failure paths pass it to
 * UiUtil.showFailureToast.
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
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AddOrEditFrequentContactActivity extends BaseActivity {

	private ImageButton title_return_bt;// 取消按钮
	private TextView title_cancal_tv;    //标题栏左端按钮
	private TextView title_confirm_tv;   //标题栏右端按钮
	
	private TextView titleTv;            // 标题
	private EditText nameEt;
	private EditText phoneEt;
	private EditText contect_email_et;
	
	private boolean isCanEdit;   //编辑或新增
	private int productSubType; //服务类型

	/**
	 * The contact passed in by the caller, read only in edit mode. fillData and save dereference
	 * it there, so an edit launch must supply it or those calls throw.
	 */
	private CommonContact commonContact;

	/**
	 * Login data read from AppContext in onCreate. Both request builders take psngrId from its
	 * user info, so it must already be stored when this screen opens.
	 */
	private LoginResponse loginrespon;
	private LinearLayout email_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_add_contact);
		
		Intent intent = getIntent();
		if (intent != null) {
			commonContact = (CommonContact) intent.getSerializableExtra("commonContact");
			isCanEdit = intent.getBooleanExtra("isCanEdit", false);
			productSubType = intent.getIntExtra("productSubType", 0);
		}
		
		// The key string is passed as given, and the cast assumes that whatever is stored under
		// that key is a LoginResponse.
		loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		
		// init must run after the extras are read, because it picks the title, the email row's
		// visibility and the form filling from isCanEdit and productSubType.
		init();
	}

	private void init(){
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		titleTv = (TextView) findViewById(R.id.title_tv);
		if (!isCanEdit) {
			titleTv.setText("新增常用联系人");
		} else {
			titleTv.setText("编辑常用联系人");
		}
		
		email_ll =(LinearLayout) findViewById(R.id.email_ll);
		
		nameEt = (EditText) findViewById(R.id.my_center__contact_add_or_edit_name_et);
		phoneEt = (EditText) findViewById(R.id.my_center_contact_add_or_edit_number_et);
		contect_email_et =(EditText) findViewById(R.id.contect_email_et);
		title_confirm_tv = (TextView) findViewById(R.id.head_confirm_tv);
		title_confirm_tv.setText("完成");
		title_confirm_tv.setVisibility(View.VISIBLE);
		
		// One shared listener serves both title controls and dispatches on the view id.
		title_confirm_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		
		// For productSubType 3 the email row is hidden, but contect_email_et stays bound and save
		// still reads and sends it. In edit mode, the existing email that fillData put there is
		// therefore sent unchanged.
		if (productSubType == 3) {
			email_ll.setVisibility(View.GONE);
		}
		
		fillData(isCanEdit);
		

		// Tapping the name field turns its cursor on; as in the shared listener, CrashTrail
		// records the click first.
		nameEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AddOrEditFrequentContactActivity.class);
				nameEt.setCursorVisible(true);
			}
		});

	}
	
	/**
	 * Copies the name, phone and email into the form only when editing; in add mode the fields
	 * keep what the layout gives them.
	 */
	private void fillData(boolean isCanEdit) {
		if (isCanEdit) {
			// 信息填充
			nameEt.setText(commonContact.getName());
			phoneEt.setText(commonContact.getTelPhone());
			contect_email_et.setText(commonContact.getEmail());
		}
	}

	/**
	 * The checks run in order and stop at the first one that fails, showing a toast; a request is
	 * sent only when all of them pass. For example, name "A" with phone "1381234" passes both
	 * empty checks, but its length of 7 is below 11, so the 11-digit toast shows and nothing is
	 * posted.
	 */
	private void save() {
		String name = nameEt.getText().toString();
		String phone = phoneEt.getText().toString();
		String email = contect_email_et.getText().toString();
		if (name == null || "".equals(name)) {
			UiUtil.showToast(this, "请输入联系人姓名");
		} else if (phone == null || "".equals(phone)) {
			UiUtil.showToast(this, "请输入联系人的手机号");
		}  else if (phoneEt.getText().length() <11) {
			UiUtil.showToast(this, "联系人手机号请输入11位数字");
		}else if (!(phoneEt.getText().toString().equals("") || UiUtil
				.isMobile(phoneEt.getText().toString()))) {
			UiUtil.showToast(this, "手机号码格式错误，请重新输入");
		}else if (!("".equals(email)||(UiUtil.isEmail(email)))) {
			UiUtil.showToast(this, "请输入正确的邮箱");
		}else {
			try {
				if (isCanEdit) {
					// An edit keeps the contact's default flag (set on the list), as the intl order form's edit does.
					UpdateCommonContact(commonContact.getId(), commonContact.getIsDefault());
				} else {
					AddCommonContact();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	 /**
	  * Sends ModifyCommonContact for the contact with the given id. It copies the common session
	  * fields from BaseRequest, takes psngrId from the login user, adds the current form values
	  * and sets isDefault to defaultInt.
	  */
	 private void UpdateCommonContact(int id,int defaultInt) throws JSONException, UnsupportedEncodingException{
		 progressdialog.show();
		 
		 JSONObject request = new JSONObject();
		 JSONObject jsonObject= new JSONObject();
		 
		 jsonObject.put("authKey", BaseRequest.getAuthKey());
		 jsonObject.put("companyId", BaseRequest.getCompanyId());
		 jsonObject.put("deviceID", BaseRequest.getDeviceID());
		 jsonObject.put("platform", BaseRequest.getPlatform());
		 jsonObject.put("version", BaseRequest.getVersion());
		 jsonObject.put("requestType", "ModifyCommonContact");
		 jsonObject.put("userID",BaseRequest.getUserID() );
		 jsonObject.put("sessionID",BaseRequest.getSessionID());
		 jsonObject.put("location",BaseRequest.getLocation());
		 jsonObject.put("channel",BaseRequest.getChannelNumber());
		 
		 // Comes from the stored login response rather than from BaseRequest.getUserID(), which
		 // fills userID above.
		 jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		 
		 jsonObject.put("id",id);
		 jsonObject.put("name", nameEt.getText().toString());
		 jsonObject.put("telPhone", phoneEt.getText().toString());
		 jsonObject.put("email", contect_email_et.getText().toString());
		 jsonObject.put("isDefault", defaultInt);
		 
		 // Every field goes one level down, under the single key request.
		 request.put("request", jsonObject);
		 
		 // Encoded as UTF-8 so that non-ASCII names are sent as UTF-8 bytes; this constructor can
		 // throw UnsupportedEncodingException, which the method declares.
		 StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");	 
		 // 请求体含 authKey 和 sessionID，只记录请求类型
		 Log.e("tag", "向服务器发送："+"ModifyCommonContact");
		  
		 HttpPostUtil.post(this, "ModifyCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
			 @Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
			}
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			    super.onSuccess(statusCode, headers, response);
			    
			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
			    
			    // After parsing, the dialog is dismissed. Only code 10000 sets RESULT_OK and
			    // closes the screen; any other code leaves it open with no message, and a parse
			    // error or a null code shows the failure toast instead.
			    AddOrUpdateResponse updateResposne = new AddOrUpdateResponse();
			    try {
			    	updateResposne = updateResposne.parse(response,AddOrEditFrequentContactActivity.this);
			    	progressdialog.dismiss();
			    	if (updateResposne.getCode().toString().equals("10000")) {
			    		Intent intent =new Intent();
			    		// The result carries name and telPhone but not the email.
			    		intent.putExtra("name", nameEt.getText().toString());
			    		intent.putExtra("telPhone", phoneEt.getText().toString());
			    		setResult(RESULT_OK,intent);
						AppManager.getAppManager().finishActivity();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				}
			}
		}); 
		 
	 }
	 
	 /**
	  * Follows the same flow as UpdateCommonContact, but sends CreateCommonContact with no id and
	  * with isDefault fixed. It is public, while the update method is private.
	  */
	 public void AddCommonContact() throws JSONException, UnsupportedEncodingException{
		 progressdialog.show();
		 JSONObject request = new JSONObject();
		 JSONObject jsonObject= new JSONObject();
		 
		 jsonObject.put("authKey", BaseRequest.getAuthKey());
		 jsonObject.put("companyId", BaseRequest.getCompanyId());
		 jsonObject.put("deviceID", BaseRequest.getDeviceID());
		 jsonObject.put("platform", BaseRequest.getPlatform());
		 jsonObject.put("version", BaseRequest.getVersion());
		 jsonObject.put("requestType", "CreateCommonContact");
		 jsonObject.put("userID",BaseRequest.getUserID() );
		 jsonObject.put("sessionID",BaseRequest.getSessionID());
		 jsonObject.put("location",BaseRequest.getLocation());
		 jsonObject.put("channel",BaseRequest.getChannelNumber());
		 
		 jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		 
		 jsonObject.put("name", nameEt.getText().toString());
		 jsonObject.put("telPhone", phoneEt.getText().toString());
		 jsonObject.put("email", contect_email_et.getText().toString());
		 // isDefault is sent as 0 for every new contact.
		 jsonObject.put("isDefault", 0);
		 
		 request.put("request", jsonObject);
		 
		 StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");	 
		 // 请求体含 authKey 和 sessionID，只记录请求类型
		 Log.e("tag", "向服务器发送："+"CreateCommonContact");
		  
		 HttpPostUtil.post(this, "CreateCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
			 @Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
			}
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			    super.onSuccess(statusCode, headers, response);
			    
			    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
			    
			    AddOrUpdateResponse updateResposne = new AddOrUpdateResponse();
			    try {
			    	updateResposne = updateResposne.parse(response,AddOrEditFrequentContactActivity.this);
			    	progressdialog.dismiss();
			    	// Reply handling matches the update path: only code 10000 returns the form
			    	// values and closes the screen.
			    	if (updateResposne.getCode().toString().equals("10000")) {
			    		Intent intent =new Intent();
			    		intent.putExtra("name", nameEt.getText().toString());
			    		intent.putExtra("telPhone", phoneEt.getText().toString());
			    		setResult(RESULT_OK,intent);
						AppManager.getAppManager().finishActivity();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(AddOrEditFrequentContactActivity.this, progressdialog);
				}
			}
		}); 
	 } 

	// 返回和完成事件
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, AddOrEditFrequentContactActivity.class);
			// The return button closes the screen without saving. The confirm text runs save, and
			// the screen stays open if validation or the request fails.
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.head_confirm_tv:
				save();
				break;
			}
		}
	};

}
