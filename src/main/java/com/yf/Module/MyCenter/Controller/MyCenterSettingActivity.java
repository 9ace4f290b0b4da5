/*
 * Settings screen that shows and edits push-notification flags kept on the server, a booking-SMS
 * choice and local switches kept in shared preferences, and offers password change and logout.
 * onCreate loads the cached login object and the preferences and then calls init, which seeds
 * defaults on first launch and wires the views. Each onResume posts GetMessagePushSetting and
 * copies the returned isJourneyTips, isLowPrice and isAudit into fields. Toggling the switch posts
 * all three fields back through SaveMessagePushSetting, and the push and shake rows pass them to
 * their sub-screens as intent extras. The password dialog checks its inputs before ChangePassword
 * posts, and success leads to outLogin.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MessagePushSetting;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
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
 * 系统设置
 */
@Instrumented
public class MyCenterSettingActivity extends BaseActivity {

	private ImageButton title_return_bt;

	/**
	 * Each of these rows is routed through the shared click listener, which tells them apart by
	 * view id.
	 */
	private RelativeLayout setting_password_layout, setting_push_layout,
			setting_shake_layout, outlogin_ll;

	private TextView title_tv;

	/**
	 * Shows the inverse of isJourneyTips: checked means the flag is false.
	 */
	private SwitchButton setting_remind_sbtn;
    
    /**
     * Two choices stored as "br" or "tr" under the preference key "yddx".
     */
    private RadioButton system_yddx_br_rb,system_yddx_tr_rb;//预定短信--begin
    private RadioGroup system_yddx_rg;//预定短信--end

	/**
	 * Rebound each time the password dialog is built, so ChangePassword reads from the most
	 * recently shown dialog.
	 */
	private  EditText old_password_et,new_password_et01,new_password_et02;
	private  LinearLayout password_Layout;
	/**
	 * Preferences file Main.SYSTEM_SETTING; holds "FIRST", "yddx", "ydsd" and the other defaults
	 * written on first launch.
	 */
	private SharedPreferences systempf;
	
	private TextView  setting_push_isclick_tv,setting_shake_isclick_tv;

	/**
	 * Read from "FIRST" in onCreate; init writes "FIRST" as false but leaves this field true until
	 * onResume clears it.
	 */
	private boolean isFristStart;
	
	
	//已经有的数据
	private boolean isLowPrice;
	/**
	 * The three flags mirror the server's message-push setting and are replaced by each successful
	 * get or save response.
	 */
	private boolean isJourneyTips;
	private boolean isAudit;
	/**
	 * Set only while code changes the switch, so the switch listener skips posting a save.
	 */
	private boolean isUpdatingSwitch;
	
	/**
	 * Cached login object; SaveMessagePushSetting reads the user name from it.
	 */
	private LoginResponse ls;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_setting);
		ls=(LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		systempf = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
		// A missing key yields true, so a fresh install takes the first-launch branch in both init
		// and onResume.
		isFristStart = systempf.getBoolean("FIRST", true);
		NetworkFunction.getInstance().getPowerList(this);
		// Must run after systempf and isFristStart are set, because init reads both.
		init();
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		try {
			// Runs on every resume, so returning from the push or shake screens refetches the
			// flags; request-building errors are only printed.
			GetMessagePushSetting();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
		// On first launch shows enabled without reading preferences, which matches the "ydsd" true
		// written in init; clearing the field makes later resumes read "ydsd".
		if(isFristStart)
		{
			setting_shake_isclick_tv.setText("已启动");
			isFristStart = false;
		}
		else
		{
			// A missing "ydsd" reads as false and shows closed; the else-if re-reads the same key,
			// so exactly one text is chosen.
			if(systempf.getBoolean("ydsd", false))
				setting_shake_isclick_tv.setText("已启动");
			else if(!systempf.getBoolean("ydsd", false))
				setting_shake_isclick_tv.setText("已关闭");
		}
	}

	private void init() 
	{
		setting_push_isclick_tv=(TextView) findViewById(R.id.setting_push_isclick_tv);
		setting_shake_isclick_tv=(TextView) findViewById(R.id.setting_shake_isclick_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("系统设置");
		
		
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		
		setting_password_layout = (RelativeLayout) findViewById(R.id.setting_password_layout);
		setting_push_layout = (RelativeLayout) findViewById(R.id.setting_push_layout);
		setting_shake_layout = (RelativeLayout) findViewById(R.id.setting_shake_layout);
		
		outlogin_ll = (RelativeLayout) findViewById(R.id.outlogin_ll);
		setting_remind_sbtn = (SwitchButton) findViewById(R.id.setting_remind_sbtn);
		system_yddx_br_rb = (RadioButton)findViewById(R.id.system_yddx_br_rb);//预定短信--begin
		system_yddx_tr_rb = (RadioButton)findViewById(R.id.system_yddx_tr_rb);
		system_yddx_rg = (RadioGroup)findViewById(R.id.system_yddx_rg);//预定短信--end
		 
		// Writes all defaults in one synchronous commit, including "FIRST" false, so the next
		// onCreate skips this branch.
		if(isFristStart)
		{
			SharedPreferences.Editor edPreferences = systempf.edit();
						edPreferences.putBoolean("FIRST", false);
						edPreferences.putString("yddx", "br");
						edPreferences.putBoolean("ydsd", true);
						edPreferences.putString("hbyq", "clzc");
						edPreferences.putString("rqfw", "明天");
						edPreferences.putString("sjfw", "不限");
						edPreferences.putString("jgfw", "不限");
						edPreferences.putString("cwdj", "不限");
						edPreferences.putString("hkgs", "不限");
						edPreferences.commit();		
			// The radio listener is attached further down, so this setChecked does not trigger a
			// second write of "yddx".
			system_yddx_br_rb.setChecked(true);
		}
		else
		{
			// Restores the saved choice; an empty or unknown value leaves both buttons unchecked.
			if(systempf.getString("yddx", "").equals("br"))
				system_yddx_br_rb.setChecked(true);
			else if(systempf.getString("yddx", "").equals("tr"))
				system_yddx_tr_rb.setChecked(true);
		}
		// All five clickable views share one listener object.
		setting_push_layout.setOnClickListener(listener);
		setting_shake_layout.setOnClickListener(listener);
		outlogin_ll.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		setting_password_layout.setOnClickListener(listener);
		
		setting_remind_sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Returns early when GetMessagePushSetting is updating the switch, so a server
				// refresh never echoes a save back.
				if (isUpdatingSwitch)
					return;
				// Inverted mapping: turning the switch on sends isJourneyTips=false, and turning
				// it off sends true.
				if (isChecked) 
				{
					isJourneyTips=false;
				}else{
					isJourneyTips=true;
				}
				try {
					// Posts all three flags; isLowPrice and isAudit keep their values from the
					// last get or save response.
					SaveMessagePushSetting();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		system_yddx_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.system_yddx_br_rb:
					// Re-reads the same preferences file before writing; commit writes
					// synchronously, so the choice persists as soon as the button changes.
					systempf = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
					systempf.edit().putString("yddx", "br").commit();
					break;
				case R.id.system_yddx_tr_rb:
					systempf = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
					systempf.edit().putString("yddx", "tr").commit();
					break;
				default:
					break;
				}
			}
		});
	}

	
	/**
	 * 点击事件监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Records the click for crash trails before dispatching on the view id.
			CrashTrail.getInstance().onClickEventEnter(v, MyCenterSettingActivity.class);
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.setting_password_layout:
				password();
				break;
			case R.id.setting_push_layout:
				// Passes the current three flags, so the sub-screen starts from the values last
				// received from the server.
				Intent intent=new Intent(MyCenterSettingActivity.this,MyCenterSettingPushActivity.class);
				intent.putExtra("isJourneyTips", isJourneyTips);
				intent.putExtra("isLowPrice", isLowPrice);
				intent.putExtra("isAudit", isAudit);
				startActivity(intent);
				break;
			case R.id.setting_shake_layout:
				// Same three extras as the push screen; each screen receives the full set.
				Intent intent2=new Intent(MyCenterSettingActivity.this,MyCenterSettingShakeActivity.class);
				intent2.putExtra("isJourneyTips", isJourneyTips);
				intent2.putExtra("isLowPrice", isLowPrice);
				intent2.putExtra("isAudit", isAudit);
				startActivity(intent2);
				break;
			case R.id.outlogin_ll:
				outLogin();
				break;
			}
		}
	};
	/**********************************
	 * 密码对话框
	 **********************************/
	private void password()
	{

		// Inflates a fresh layout on every call, so earlier dialog contents are discarded.
		password_Layout = (LinearLayout) getLayoutInflater().inflate(R.layout.password_dialog, null);
		old_password_et = (EditText) password_Layout.findViewById(R.id.old_password_et);
		new_password_et01 = (EditText) password_Layout.findViewById(R.id.new_password_et01);
		new_password_et02 = (EditText) password_Layout.findViewById(R.id.new_password_et02);
		
		// 默认是白色主题，可设置为深色主题
        final CustomDialog.Builder builder = new CustomDialog.Builder(MyCenterSettingActivity.this, "修改密码", "确定");
        builder.negativeText("取消");
        builder.darkTheme(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);

        final CustomDialog customDialog = builder.build();
        customDialog.setCustomView(password_Layout);
        customDialog.setClickListener(new CustomDialog.ClickListener() {

            @Override
            public void onConfirmClick() 
            {
            	// The dialog is dismissed before validation, so on any validation failure the user
            	// must reopen it, which starts with empty fields.
            	customDialog.dismiss();
            	// Only exactly empty text is rejected; whitespace-only input passes to the next
            	// check.
            	if(old_password_et.getText().toString().equals("")||new_password_et01.getText().toString().equals("")||new_password_et02.getText().toString().equals(""))
            	{
            		UiUtil.showToast(MyCenterSettingActivity.this, "信息填写不完整，请输入完整");
            	}
            	else
            	{
            		// Compares the two new-password fields; for example "abc1" and "abc2" shows
            		// the mismatch toast and clears both fields.
            		if(!new_password_et01.getText().toString().equals(new_password_et02.getText().toString()))
            		{
            			UiUtil.showToast(MyCenterSettingActivity.this, "两次填写新密码不一致，请重新填写");
            			new_password_et01.setText("");
            			new_password_et02.setText("");
            		}
            		else
            		{
            			try {
            				// Reached only when all three fields are non-empty and the new entries
            				// match.
            				ChangePassword();
                		} catch (UnsupportedEncodingException e) {
                			e.printStackTrace();
                		}catch (JSONException e) {
                			e.printStackTrace();
                		}
            		}
            	}
            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }


        });
        // 显示对话框
        customDialog.show();
	
	}
	/**********************************
	 * 重新登录
	 **********************************/
	private void outLogin()
	{
		// Blanks only the stored password in the "loaduser" preferences; other keys there are
		// kept.
		SharedPreferences loginSp = getSharedPreferences("loaduser", Context.MODE_PRIVATE);
		loginSp.edit().putString("password", "").commit();
		((AppContext) getApplication()).deleOutLogin1();
		// Opens the login screen without finishing this activity.
		Intent t = new Intent(this, LoginActivity.class);
		startActivity(t);
	}
	/**
	 * 网络接口-----设置消息推送
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	
	public void SaveMessagePushSetting() throws JSONException,
			UnsupportedEncodingException {
		// progressdialog comes from the base activity; the success handler dismisses it after
		// parsing.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jrequest = new JSONObject();
		// Starts from the shared basic request fields and then adds the request type, user name,
		// device token and the three flags.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "SaveMessagePushSetting");
		// Requires ls and its user info to be present.
		jsonObject.put("userName", ls.getUserInfo().getUserName());
		jsonObject.put("deviceToken", BaseRequest.getDeviceID());

		jsonObject.put("isLowPrice", isLowPrice);
		jsonObject.put("isAudit", isAudit);
		jsonObject.put("isJourneyTips", isJourneyTips);
		// The body takes the form {"request": {...}}, the same wrapper the other two calls use.
		request.put("request", jsonObject);

		// The UTF-8 entity constructor is the source of the declared UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this, "SaveMessagePushSetting", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MyCenterSettingActivity.this,
								progressdialog);
						// A network failure also finishes the activity through the app manager.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
						try {
							messageResponse = messageResponse.parse(response,
									MyCenterSettingActivity.this);
							progressdialog.dismiss();
							String resultCode = messageResponse.getCode();

							MessagePushSetting messagePushSetting= messageResponse.getMessagePushSetting();

							// On "10000" the server's returned flags overwrite the fields; the
							// switch is not redrawn here, but the next resume refreshes it.
							if ("10000".equals(resultCode)) {
								isAudit=messagePushSetting.isAudit();
								isJourneyTips=messagePushSetting.isJourneyTips();
								isLowPrice=messagePushSetting.isLowPrice();
							}else if ("20002".equals(resultCode)) {
								Log.e("tag", "系统设置超时啦。。。。。。。。。。。。。。。。。。。。。。。");
								final CustomDialog.Builder builder = new CustomDialog.Builder(
										MyCenterSettingActivity.this, "出行助手", "确定");
								builder.content("您登录的时间已经超时，请重新登录，谢谢！");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);

								final CustomDialog customDialog = builder.build();
								
								customDialog.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										((AppContext) getApplication())
												.deleOutLogin();
										Intent intent = new Intent(
												MyCenterSettingActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}

								});
								customDialog.show();
							}else if ("10003".equals(resultCode)
									|| "10002".equals(resultCode)) {

								UiUtil.showToast(MyCenterSettingActivity.this,
										messageResponse.getDescription());

							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	

	/**
	 * 网络接口-----获取消息推送设置
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	
	private void GetMessagePushSetting() throws JSONException,
			UnsupportedEncodingException {
		// Sends only the basic request object with no extra fields; the operation is named by the
		// second argument to post.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jrequest = new JSONObject();
			JSONObject jsonObject= Function.getInstance().getBasicJsonObjectData(
					this);

			request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this, "GetMessagePushSetting", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MyCenterSettingActivity.this,
								progressdialog);
						// As with saving, a failed fetch finishes the activity.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
						try {
							messageResponse = messageResponse.parse(response,
									MyCenterSettingActivity.this);
							progressdialog.dismiss();
							MessagePushSetting messagePushSetting= messageResponse.getMessagePushSetting();

							// A null code makes toString throw, which the outer catch-all prints
							// without updating the screen.
							if ("10000".equals(messageResponse.getCode().toString())) 
							{
								try 
								{
									isJourneyTips=messagePushSetting.isJourneyTips();
									isLowPrice=messagePushSetting.isLowPrice();
									isAudit=messagePushSetting.isAudit();
									// The guard brackets setChecked, so the switch listener
									// returns early; for example, server isJourneyTips=true leaves
									// the switch unchecked and posts nothing.
									isUpdatingSwitch = true;
									setting_remind_sbtn.setChecked(!isJourneyTips?true:false);
									isUpdatingSwitch = false;
									// The push row text reflects isLowPrice alone.
									if(isLowPrice)
										setting_push_isclick_tv.setText("已开启");
									else
										setting_push_isclick_tv.setText("已关闭");
									
								} catch (Exception e) 
								{
									// If any step above throws, for example with a null setting
									// object, the switch is reset to unchecked under the guard and
									// the text reads "状态未知"; fields assigned before the throw keep
									// their new values.
									e.printStackTrace();
									isUpdatingSwitch = true;
									setting_remind_sbtn.setChecked(false);
									isUpdatingSwitch = false;
									setting_push_isclick_tv.setText("状态未知");
								}
								
								
							}else if ("20002".equals(messageResponse.getCode().toString())) 
							{
								Log.e("tag", "系统设置超时啦。。。。。。。。。。。。。。。。。。。。。。。");
								final CustomDialog.Builder builder = new CustomDialog.Builder(
										MyCenterSettingActivity.this, "出行助手", "确定");
								builder.content("您登录的时间已经超时，请重新登录，谢谢！");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);

								final CustomDialog customDialog = builder.build();
								
								customDialog.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										((AppContext) getApplication()).deleOutLogin();
										Intent intent = new Intent(
												MyCenterSettingActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}

								});
								customDialog.show();
							}else if ("10003".equals(messageResponse.getCode().toString())
									|| "10002".equals(messageResponse.getCode().toString())) {
								UiUtil.showToast(MyCenterSettingActivity.this,
										messageResponse.getDescription());

							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	/*****************************************
	 * 修改密码
	 *****************************************/
	public void ChangePassword() throws JSONException, UnsupportedEncodingException {
		
		
		
		// Builds the request by hand from BaseRequest getters instead of the shared helper, adding
		// session, location and channel fields.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jrequest = new JSONObject();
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
			jsonObject.put("channel", BaseRequest.getChannelNumber());
			
			// Sends the old password and the first new-password field; the second field was used
			// only for the match check in the dialog.
			jsonObject.put("oldPwd", old_password_et.getText().toString());
			jsonObject.put("newPwd", new_password_et01.getText().toString());
			
			request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		HttpPostUtil.post(this, "ChangePassword", stringEntity,"application/json", new JsonHttpResponseHandler() {
										@Override
										public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse) {
											super.onFailure(statusCode, headers,throwable,errorResponse);
											// Unlike the push-setting calls, a failure here leaves
											// the activity open.
											UiUtil.showFailureToast(MyCenterSettingActivity.this,progressdialog);
										}

										@Override
										public void onSuccess(int statusCode,Header[] headers,JSONObject response) {
											super.onSuccess(statusCode, headers, response);
											BaseResponse messageResponse = new BaseResponse();
											try {
												// myparse returns the parsed response; "10000"
												// triggers outLogin, which clears the saved password
												// and opens the login screen.
												if (messageResponse.myparse(response,MyCenterSettingActivity.this).getCode().toString().equals("10000")) 
												{
													outLogin();
												}
												// Any other code only dismisses the progress dialog,
												// with no message shown.
												progressdialog.dismiss();
											} catch (JsonSyntaxException e) {
												// A parse failure of any kind prints the error and
												// shows the failure toast with the progress dialog.
												e.printStackTrace();
												UiUtil.showFailureToast(MyCenterSettingActivity.this,progressdialog);
											}catch (JSONException e) {
												e.printStackTrace();
												UiUtil.showFailureToast(MyCenterSettingActivity.this,progressdialog);
											}catch (Exception e) {
												e.printStackTrace();
												UiUtil.showFailureToast(MyCenterSettingActivity.this,progressdialog);
											}
										}
									});

	}
	
}
