/*
 * Runs the personal-center system settings screen: on create it reads the cached login object and
 * the Main.SYSTEM_SETTING preferences, seeds defaults on first run, and wires every control, and
 * on each resume it fetches the push settings from the server. The three push flags are shared
 * state: GetMessagePushSetting fills them, the reminder switch edits one and posts all three
 * through SaveMessagePushSetting, and the click listener forwards them as extras to the push and
 * shake sub-screens. switchSyncing keeps the switch listener from posting a save while fetched
 * values are being applied. The password dialog feeds ChangePassword, and a successful change ends
 * in outLogin.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MessagePushSetting;
import com.yf.Net.BaseRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 个人中心-->设置的页面
 *
 */
public class MyCenterSettingActivity extends BaseActivity{

	/**
	 * Status labels for the push and shake rows; GetMessagePushSetting writes the push label and
	 * onResume writes the shake label.
	 */
	private TextView setting_push_isclick_tv,setting_shake_isclick_tv;
	private ImageButton title_return_bt;
	private TextView title_tv;
	private LinearLayout password_Layout;
	private RelativeLayout setting_push_layout,outlogin_ll,setting_shake_layout,setting_password_layout;
	/**
	 * Login data read in onCreate; SaveMessagePushSetting takes the user name from it, so it must
	 * be present before any save is sent.
	 */
	private LoginResponse ls;
	private EditText old_password_et,new_password_et01,new_password_et02;
	/**
	 * Handle to the Main.SYSTEM_SETTING file, which holds FIRST, yddx, ydsd and the default filter
	 * keys written by init.
	 */
	private SharedPreferences systempf;
	/**
	 * Read from FIRST in onCreate, with true as the default, so a missing key counts as a first
	 * run. init persists FIRST as false, but this field stays true until the first onResume clears
	 * it.
	 */
	private boolean	isFristStart;
	private RadioButton system_yddx_br_rb,system_yddx_tr_rb;
	private RadioGroup system_yddx_rg;
	/**
	 * The switch is the inverse of isJourneyTips: checked means the flag is false.
	 */
	private SwitchButton setting_remind_sbtn;
	
	//推送设置相关
	private boolean isJourneyTips ;
	/**
	 * Push flags as last returned by the server; they stay false until a fetch or save returns
	 * code 10000.
	 */
	private boolean isLowPrice;
	private boolean isAudit ;
	/**
	 * True only while GetMessagePushSetting applies server values; the switch listener returns
	 * early meanwhile, so setChecked from code does not post a save.
	 */
	private boolean switchSyncing;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_setting);
		// Reads the login object the application stored under this key; no null check follows.
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		systempf = MyCenterSettingActivity.this.getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
		isFristStart = systempf.getBoolean("FIRST", true);
		NetworkFunction.getInstance().getPowerList(MyCenterSettingActivity.this);
		// Must run after systempf and isFristStart are set, because init reads both.
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, so coming back from the push or shake screen re-reads the
			// flags. If building the request throws, the error is only logged and nothing is sent.
			GetMessagePushSetting();//获取推送设置
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On first run the shake label shows started without reading the preference. Otherwise it
		// follows ydsd, where a missing key counts as false and shows closed.
		if (isFristStart) {
			setting_shake_isclick_tv.setText("已启动");
			isFristStart = false;
		}else if (systempf.getBoolean("ydsd", false)) {
			setting_shake_isclick_tv.setText("已启动");
		}else if (!systempf.getBoolean("ydsd", false)) {
			setting_shake_isclick_tv.setText("已关闭");
		}
		
	}
	
	
	/**
	 * 初始化界面
	 */
	private void init(){
		setting_push_isclick_tv = (TextView) findViewById(R.id.setting_push_isclick_tv);
		setting_shake_isclick_tv = (TextView) findViewById(R.id.setting_shake_isclick_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("系统设置");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		setting_password_layout = (RelativeLayout) findViewById(R.id.setting_password_layout);
		setting_push_layout = (RelativeLayout) findViewById(R.id.setting_push_layout);
		setting_shake_layout = (RelativeLayout) findViewById(R.id.setting_shake_layout);
		outlogin_ll = (RelativeLayout) findViewById(R.id.outlogin_ll);
		setting_remind_sbtn = (SwitchButton) findViewById(R.id.setting_remind_sbtn);
		system_yddx_br_rb = (RadioButton) findViewById(R.id.system_yddx_br_rb);
		system_yddx_tr_rb = (RadioButton) findViewById(R.id.system_yddx_tr_rb);
		system_yddx_rg = (RadioGroup) findViewById(R.id.system_yddx_rg);
		// First run seeds every default in one synchronous commit and checks the br radio. Later
		// runs check br or tr from the stored yddx; any other value, including the "" returned for
		// a missing key, leaves both radios unchecked.
		if (isFristStart) {
			SharedPreferences.Editor editor = systempf.edit();
			editor.putBoolean("FIRST", false);
			editor.putString("yddx", "br");
			editor.putBoolean("ydsd", true);
			editor.putString("hbyq", "clzc");
			editor.putString("rqfw", "明天");
			editor.putString("sjfw", "不限");
			editor.putString("jgfw", "不限");
			editor.putString("cwdj", "不限");
			editor.putString("hkgs", "不限");
			editor.commit();
			system_yddx_br_rb.setChecked(true);
		}else if (systempf.getString("yddx", "").equals("br")) {
			system_yddx_br_rb.setChecked(true);
		}else if (systempf.getString("yddx", "").equals("tr")) {
			system_yddx_tr_rb.setChecked(true);
		}
		
		// All five rows share one listener, which dispatches on the view id.
		setting_push_layout.setOnClickListener(listener);
		setting_shake_layout.setOnClickListener(listener);
		outlogin_ll.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		setting_password_layout.setOnClickListener(listener);
		// The radio and switch listeners are attached after the initial setChecked calls above, so
		// restoring the saved state writes nothing and posts nothing.
		setting_remind_sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Skips changes made by GetMessagePushSetting so that applying server values is
				// not echoed back as a save.
				if (switchSyncing) {
					return;
				}
				// Example: the user turns the switch on, so isJourneyTips becomes false and is
				// sent with isLowPrice and isAudit unchanged.
				if (isChecked) {
					isJourneyTips = false;
				}else{
					isJourneyTips = true;		
				}
				try {
					// Posts at once. The flags changed here stay set locally even if the server
					// rejects the save.
					SaveMessagePushSetting();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		// Stores the choice as "br" or "tr" with a synchronous commit. Re-fetching the preferences
		// reassigns systempf to the same file.
		system_yddx_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.system_yddx_br_rb:
					systempf = MyCenterSettingActivity.this.getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
					systempf.edit().putString("yddx", "br").commit();
					break;
				case R.id.system_yddx_tr_rb:
					systempf = MyCenterSettingActivity.this.getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
					systempf.edit().putString("yddx", "tr").commit();
					break;
				default:
					break;
				}
			}
		});
		
	}


	/**
	 * 点击事件监听器
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:							//点击标题左边按钮，关闭当前页面
				AppManager.getAppManager().finishActivity(); 
				break;
			case R.id.setting_password_layout:					//修改密码事件
				password();
				break;
			case R.id.setting_push_layout:						//要去设置推送页面
				// Passes the flags as they stand now, all false if no fetch has succeeded yet.
				Intent intent = new Intent(MyCenterSettingActivity.this, MyCenterSettingPushActivity.class);
				intent.putExtra("isJourneyTips", isJourneyTips);
				intent.putExtra("isLowPrice", isLowPrice);
				intent.putExtra("isAudit", isAudit);
				startActivity(intent);
				break;
			case R.id.setting_shake_layout:						//要去设置，消息到达或者免打扰事件
				// The shake screen gets the same three flags as the push screen.
				Intent intent1 = new Intent(MyCenterSettingActivity.this, MyCenterSettingShakeActivity.class);
				intent1.putExtra("isJourneyTips", isJourneyTips);
				intent1.putExtra("isLowPrice", isLowPrice);
				intent1.putExtra("isAudit", isAudit);
				startActivity(intent1);
				break;
			case R.id.outlogin_ll:
				outLogin();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * 修改密码的弹出框
	 */
	private void password() {
		// A new layout is inflated on every open, and the edit-text fields are overwritten, so
		// ChangePassword always reads the dialog currently shown.
		password_Layout = (LinearLayout) getLayoutInflater().inflate(R.layout.password_dialog, null);
		old_password_et = (EditText) password_Layout.findViewById(R.id.old_password_et);
		new_password_et01 = (EditText) password_Layout.findViewById(R.id.new_password_et01);
		new_password_et02 = (EditText) password_Layout.findViewById(R.id.new_password_et02);
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this, "修改密码", "确定");
		builder.negativeText("取消");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setCustomView(password_Layout);
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				// The dialog closes before validation, so on any error the user has to reopen it.
				// The layout is then detached from its parent whichever branch runs.
				customDialog.dismiss();
				// Empty means exactly ""; a field holding only spaces passes this check.
				if ( old_password_et.getText().toString().equals("")|| 
					new_password_et01.getText().toString().equals("")|| 
					new_password_et02.getText().toString().equals("")) {
					UiUtil.showToast(MyCenterSettingActivity.this, "信息填写不完整，请输入完整");
				}else{
					// Example: "abc1" and "abc2" differ, so a toast is shown, both new fields are
					// cleared, and no request is sent.
					if (!new_password_et01.getText().toString().equals(
							new_password_et02.getText().toString())) {
						UiUtil.showToast(MyCenterSettingActivity.this, "两次填写新密码不一致，请重新填写");
						new_password_et01.setText("");
						new_password_et02.setText("");
					}else{
						try {
							// Sends the old password and the first new field, which equals the
							// confirmation at this point.
							ChangePassword();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				((ViewGroup) password_Layout.getParent()).removeView(password_Layout);
			}

			@Override
			public void onCancelClick() {
				// Cancel also detaches the inflated layout from its container.
				customDialog.dismiss();
				((ViewGroup) password_Layout.getParent()).removeView(password_Layout);
			}
		});
		customDialog.show();
	}
	
	
	/**
	 * 退出登录的操作
	 */
	private void outLogin() {
		// Blanks only the stored password in the loaduser preferences and keeps the other entries
		// there.
		SharedPreferences loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
		loginSp.edit().putString("password", "").commit();
		((AppContext)getApplication()).DeleOutLogin1();
		// Opens the login screen without finishing this activity.
		Intent t = new Intent(MyCenterSettingActivity.this, LoginActivity.class);
		startActivity(t);
	}
	
	
	/**
	 * 推送的接口
	 * 消息到达提醒或者免打扰设置
	 * 价格变化提醒、订单审核提醒，都设置了推送
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void SaveMessagePushSetting() throws JSONException, UnsupportedEncodingException{
		// The progress dialog is dismissed on success, or through showFailureToast, which receives
		// it on failure.
		progressdialog.show();
		 JSONObject request = new JSONObject();
		 JSONObject data = new JSONObject();
		 //基本数据的填写
		 JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(MyCenterSettingActivity.this);
		 
		 // These fields are added on top of the basic request data built by the Function helper.
		 jsonObject.put("requestType", "SaveMessagePushSetting");
		 jsonObject.put("userName", ls.getUserInfo().getUserName());//登录的用户名
		 // The device ID is sent under the deviceToken key.
		 jsonObject.put("deviceToken", BaseRequest.getDeviceID());
		 jsonObject.put("isLowPrice", isLowPrice);
		 jsonObject.put("isAudit", isAudit);
		 jsonObject.put("isJourneyTips", isJourneyTips);
		 
		 // The server expects the fields wrapped in an outer object under the "request" key.
		 request.put("request", jsonObject);
		// This constructor declares UnsupportedEncodingException, which is why the method throws
		// it.
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送：" + request.toString());
		HttpPostUtil.post(MyCenterSettingActivity.this, "SaveMessagePushSetting",stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				UiUtil.showFailureToast(MyCenterSettingActivity.this, progressdialog);
				// Any network failure also closes this screen.
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag",statusCode+"接收到的数据为："+ response.toString());
				SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
				try {
					// Parse errors are only logged; messageResponse then stays the empty instance
					// created above, and its code is read anyway.
					messageResponse = messageResponse.parse(response, MyCenterSettingActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String resultCode = messageResponse.getCode();
				MessagePushSetting messagePushSetting = messageResponse.getMessagePushSetting();
				// 10000 adopts the flags as the server returns them, but neither the switch nor
				// the labels are redrawn here; the next onResume fetch does that. 20002 shows a
				// session-timeout dialog, 10003 and 10002 show the server description, and any
				// other code is ignored.
				if ("10000".equals(resultCode)) {//设置成功之后
					isAudit = messagePushSetting.isAudit();
					isJourneyTips = messagePushSetting.isJourneyTips();
					isLowPrice = messagePushSetting.isLowPrice();
				}else if ("20002".equals(resultCode)) {//--会话超时
					Log.e("tag","系统设置超时啦\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");	
					CustomDialog.Builder builder = new CustomDialog.Builder(MyCenterSettingActivity.this, "尚途商旅", "确定");
					builder.content("您登录的时间已经超时，请重新登录，谢谢！");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						// Confirm clears the login through DeleOutLogin and opens the login screen
						// without dismissing this dialog.
						@Override
						public void onConfirmClick() {
							((AppContext)getApplication()).DeleOutLogin();
							Intent intent = new Intent(MyCenterSettingActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}else if ("10003".equals(resultCode) || "10002".equals(resultCode)) {
					UiUtil.showToast(MyCenterSettingActivity.this,messageResponse.getDescription());
				}
			}
			});
	}
	
	
	/**
	 * 获取推送设置的接口
	 * 消息到达提醒或者免打扰设置
	 * 价格变化提醒、订单审核提醒，都设置了推送
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private void GetMessagePushSetting() throws JSONException, UnsupportedEncodingException{
		// The body holds only the basic data and no requestType; the endpoint name passed to post
		// selects the operation.
		progressdialog.show();
		 JSONObject request = new JSONObject();
		 JSONObject data = new JSONObject();
		 //基本数据的填写
		 JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(MyCenterSettingActivity.this);

		 request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送：" + request.toString());
		HttpPostUtil.post(MyCenterSettingActivity.this,"GetMessagePushSetting",stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				// As with saving, a network failure closes this screen.
				UiUtil.showFailureToast(MyCenterSettingActivity.this, progressdialog);AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+ response.toString());
				SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
				try {
					messageResponse = messageResponse.parse(response, MyCenterSettingActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				// Unlike the save handler, this one dismisses the progress dialog only after
				// parsing.
				progressdialog.dismiss();
				MessagePushSetting messagePushSetting = messageResponse.getMessagePushSetting();
				// Example: the server returns isJourneyTips true and isLowPrice false, so the
				// switch is unchecked and the push label reads closed. The push label depends on
				// isLowPrice alone.
				if ("10000".equals(messageResponse.getCode().toString())) {
					switchSyncing = true;
					try {
						isJourneyTips = messagePushSetting.isJourneyTips();
						isLowPrice = messagePushSetting.isLowPrice();
						isAudit = messagePushSetting.isAudit();
						setting_remind_sbtn.setChecked(!isJourneyTips);
						if (isLowPrice) {
							setting_push_isclick_tv.setText("已开启");
						}else {
							setting_push_isclick_tv.setText("已关闭");
						}
					} catch (Exception e) {
						e.printStackTrace();
						setting_remind_sbtn.setChecked(false);
						setting_push_isclick_tv.setText("状态未知");
					}
					// Cleared only after every setChecked above, so later user taps reach the save
					// path again.
					switchSyncing = false;
				}else if ("20002".equals(messageResponse.getCode().toString())) {
					Log.e("tag","系统设置超时啦\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");	
					CustomDialog.Builder builder = new CustomDialog.Builder(MyCenterSettingActivity.this, "尚途商旅", "确定");
					builder.content("您登录的时间已经超时，请重新登录，谢谢！");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							((AppContext)getApplication()).DeleOutLogin();
							Intent intent = new Intent(MyCenterSettingActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}else if ("10003".equals(messageResponse.getCode().toString()) || "10002".equals(messageResponse.getCode().toString())) {
					UiUtil.showToast(MyCenterSettingActivity.this,messageResponse.getDescription());
				}
			}
		});
	}
	
	/**
	 * 修改密码的接口
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void ChangePassword() throws JSONException, UnsupportedEncodingException {
		// Unlike the two push requests, this one builds the basic fields by hand from BaseRequest.
		progressdialog.show();
		JSONObject request = new JSONObject();
		
		//基本数据的填写
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "ChangePassword");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		
		jsonObject.put("oldPwd", old_password_et.getText().toString());
		// Only the first new-password field is sent; onConfirmClick has already checked that it
		// equals the second.
		jsonObject.put("newPwd", new_password_et01.getText().toString());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		// Unlike the push requests, a failure here leaves the screen open.
		HttpPostUtil.post(MyCenterSettingActivity.this, "ChangePassword",stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				UiUtil.showFailureToast(MyCenterSettingActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response, MyCenterSettingActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				// On 10000 the stored password is blanked and the login screen opens, so the user
				// signs in with the new password. Any other code only closes the progress dialog,
				// with no message.
				if (baseResponse.getCode().toString().equals("10000")) {
					outLogin();
				}
				progressdialog.dismiss();
			}
			});
	}

}
