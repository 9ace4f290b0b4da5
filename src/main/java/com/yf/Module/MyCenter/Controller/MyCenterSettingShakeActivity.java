/*
 * Shows and stores the shake booking settings (screen title 摇动秒订) in the Main.SYSTEM_SETTING
 * shared preferences. onCreate builds the views in init, which ends by calling getSystemSetting.
 * That starts a chain of two posts: a dictionary request that fills the airline choices, then a
 * policy-item request that fills the list. Only the policy response handler calls setData, which
 * puts stored or default values on screen. Each picker dialog, the radio group and the switch
 * write their choice straight to the preferences, and setData reads the same keys back; systempf,
 * list_hs and the two response fields are shared between these callbacks.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ShowTravelPolicyAdapter;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.WebPassengerPolicyItem;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.WebPassengerPolicyItemListResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 摇动设置页
 */
@Instrumented
public class MyCenterSettingShakeActivity extends BaseActivity {

	/**
	 * Its checked state is the inverse of the stored "ydsd" flag: checked stores false and hides
	 * the shake panels, unchecked stores true and shows them.
	 */
	private SwitchButton  setting_remind_sbtn;
	private RelativeLayout system_cwdj_rl, system_hkgs_rl, setting_shake_add_layout, system_jgfw_rl,system_rqfw_rl,system_sjfw_rl;
	private TextView head_confirm_tv,system_cwdj_tv, system_hkgs_tv,system_jgfw_tv,system_sjfw_tv,system_rqfw_tv,title_tv;
	private ImageButton title_return_bt;
	/**
	 * Handle to the Main.SYSTEM_SETTING preferences; getSystemSetting assigns it before any
	 * listener can fire, and the switch listener and setData use it without reopening it.
	 */
	private SharedPreferences systempf;
	/**
	 * Read from "FIRST_SHAKE" with default true, so it stays true until setData's first-start
	 * branch writes false; it decides between writing defaults and loading saved values.
	 */
	private Boolean isFristStart;
	private ListView list;
	/**
	 * Picker choices; the selected text itself, not its index, is stored, so editing these strings
	 * leaves older stored values that no longer match an entry, and they are still shown as
	 * stored.
	 */
	private  String[] list_cw = UiUtil.list_cw;
	private  String[] list_menoy={"不限","300元以下","300~500元","500~700元","700~1000元","1000元以上"};
	private  String[]  list_time={"不限","00:00~06:00","06:00~12:00","12:00~15:00","15:00~18:00","18:00~23:59"};
	private  String[] list_data={"今天","明天","后天"};
	/**
	 * Airline choices, null until a dictionary response with code "10000" arrives; while it is
	 * null the airline row shows a toast instead of a dialog.
	 */
	private String []list_hs;
	private LoginResponse ls,loginresponse;
	private LinearLayout shake_close_ll, wgyy_ll, yd_ll, hbyq_state_ll, ssgj_state_ll;
	private ShowTravelPolicyAdapter policyadapter;
	/**
	 * Last dictionary response; save() and the dictionary success handler both write it to the
	 * application store under "type10000".
	 */
	private GetSysDictionaryResponse systemresponse;
	/**
	 * Its item list is the same list handed to the ListView adapter, so a list position indexes
	 * the item the click handler reads.
	 */
	private WebPassengerPolicyItemListResponse passagerpolicyresponse;
	private RadioGroup system_hbyq_rg;
	private RadioButton system_hbyq_grph_rb, system_hbyq_clzc_rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_setting_shake);
		init();

		// Keeps "hbyq" and two panels in step: "grph" shows hbyq_state_ll and hides wgyy_ll, and
		// "clzc" does the reverse. setData's setChecked calls also pass through here and commit
		// the same value again.
		system_hbyq_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.system_hbyq_grph_rb:
					systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
					systempf.edit().putString("hbyq", "grph").commit();
					hbyq_state_ll.setVisibility(View.VISIBLE);
					wgyy_ll.setVisibility(View.GONE);

					break;
				case R.id.system_hbyq_clzc_rb:
					systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
					systempf.edit().putString("hbyq", "clzc").commit();
					hbyq_state_ll.setVisibility(View.GONE);
					wgyy_ll.setVisibility(View.VISIBLE);
					break;
				}

			}
		});

		
		// Uses systempf without reopening it, relying on getSystemSetting, which init calls before
		// this listener is attached.
		setting_remind_sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means the setting is off: ydsd becomes false and both shake panels are
				// hidden.
				if (isChecked) {
					systempf.edit().putBoolean("ydsd", false).commit();
					shake_close_ll.setVisibility(View.GONE);
					yd_ll.setVisibility(View.GONE);
				} else {
					systempf.edit().putBoolean("ydsd", true).commit();
					shake_close_ll.setVisibility(View.VISIBLE);
					yd_ll.setVisibility(View.VISIBLE);
				}

			}
		});
		// An adapter is set only from a non-empty policy list, so by the time a row can be clicked
		// passagerpolicyresponse is set and position is within its item list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, MyCenterSettingShakeActivity.class);
				UiUtil.showDialog(MyCenterSettingShakeActivity.this, passagerpolicyresponse.getPassengerPolicyItem()
						.get(position).getPolicyContent());

			}
		});
	}

	/**
	 * Binds the views that onCreate's listeners use, so it must run before they are attached, and
	 * it finishes by starting the network chain.
	 */
	private void init() {
		setting_remind_sbtn = (SwitchButton) findViewById(R.id.setting_remind_sbtn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("摇动秒订");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		system_rqfw_tv = (TextView) findViewById(R.id.system_rqfw_tv);
		system_sjfw_tv = (TextView) findViewById(R.id.system_sjfw_tv);
		system_jgfw_tv = (TextView) findViewById(R.id.system_jgfw_tv);
		system_cwdj_tv = (TextView) findViewById(R.id.system_cwdj_tv);
		system_hkgs_tv = (TextView) findViewById(R.id.system_hkgs_tv);
		
		system_jgfw_rl = (RelativeLayout) findViewById(R.id.system_jgfw_rl);
		system_cwdj_rl = (RelativeLayout) findViewById(R.id.system_cwdj_rl);
		system_hkgs_rl = (RelativeLayout) findViewById(R.id.system_hkgs_rl);
		system_rqfw_rl = (RelativeLayout) findViewById(R.id.system_rqfw_rl);
		system_sjfw_rl = (RelativeLayout) findViewById(R.id.system_sjfw_rl);
		list = (ListView) findViewById(R.id.list);
		hbyq_state_ll = (LinearLayout) findViewById(R.id.hbyq_state_ll);
		shake_close_ll = (LinearLayout) findViewById(R.id.shake_close_ll);
		wgyy_ll = (LinearLayout) findViewById(R.id.wgyy_ll);
		yd_ll = (LinearLayout) findViewById(R.id.yd_ll);

		system_hbyq_rg = (RadioGroup) findViewById(R.id.system_hbyq_rg);

		system_hbyq_grph_rb = (RadioButton) findViewById(R.id.system_hbyq_grph_rb);
		system_hbyq_clzc_rb = (RadioButton) findViewById(R.id.system_hbyq_clzc_rb);
		// fromHtml turns the <br> into a line break so the label wraps onto two lines inside the
		// radio button.
		system_hbyq_clzc_rb.setText(Html.fromHtml("符合差旅政<br>策的最低价"));
		// Kept hidden until setData applies the stored or default "ydsd" value.
		shake_close_ll.setVisibility(View.GONE);
		 
			myOnClick onclick = new myOnClick();
			system_cwdj_rl.setOnClickListener(onclick);
			system_hkgs_rl.setOnClickListener(onclick);
			system_jgfw_rl.setOnClickListener(onclick);
			system_rqfw_rl.setOnClickListener(onclick);
			system_sjfw_rl.setOnClickListener(onclick);
		
			title_return_bt.setOnClickListener(onclick);

		
		// The stored settings are applied only once the policy request answers, not here.
		getSystemSetting();
	}

	/**
	 * One handler for the return button and the five picker rows, chosen by view id; each picker
	 * opens a CustomListDialog over its array and, on a pick, shows the text and commits it under
	 * its key.
	 */
	@Instrumented
	class myOnClick implements View.OnClickListener {
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, MyCenterSettingShakeActivity.class);
			switch (view.getId()) {

			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
				
			case R.id.system_rqfw_rl:

				final CustomListDialog.Builder builder_rq = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this,
						"日期范围", list_data);
				builder_rq.darkTheme(false);
				builder_rq.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_rq.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_rq = builder_rq.build();
				customListDialog_rq.show();
				// The callback reads list_data with the given index, the same array the builder
				// was given, so index and text stay aligned.
				customListDialog_rq.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int index, String[] values, String value) {
						system_rqfw_tv.setText(list_data[index]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						// Stored as display text under "rqfw"; setData reads it back with fallback
						// "明天".
						systempf.edit().putString("rqfw", list_data[index]).commit();
					}
				});

				break;	
				
			case R.id.system_sjfw_rl:
				final CustomListDialog.Builder builder_sj = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this,
						"时间范围", list_time);
				builder_sj.darkTheme(false);
				builder_sj.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_sj.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_sj = builder_sj.build();
				customListDialog_sj.show();
				customListDialog_sj.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int index, String[] values, String value) {
						system_sjfw_tv.setText(list_time[index]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						// Stored under "sjfw"; setData falls back to "不限" when it is absent.
						systempf.edit().putString("sjfw", list_time[index]).commit();
					}
				});

				break;
			case R.id.system_jgfw_rl:
				final CustomListDialog.Builder builder_jg = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this,
						"价格范围", list_menoy);
				builder_jg.darkTheme(false);
				builder_jg.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_jg.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_jg = builder_jg.build();
				customListDialog_jg.show();
				customListDialog_jg.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int index, String[] values, String value) {
						system_jgfw_tv.setText(list_menoy[index]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						// Stored under "jgfw", read back by setData with fallback "不限".
						systempf.edit().putString("jgfw", list_menoy[index]).commit();
						
					}
				});

				break;

			case R.id.system_cwdj_rl:
				final CustomListDialog.Builder builder_cw = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this,
						"选择舱位", list_cw);
				builder_cw.darkTheme(false);
				builder_cw.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_cw.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_cw = builder_cw.build();
				customListDialog_cw.show();
				customListDialog_cw.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int index, String[] values, String value) {
						system_cwdj_tv.setText(list_cw[index]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						// Stored under "cwdj"; the choices come from UiUtil.list_cw rather than
						// this class.
						systempf.edit().putString("cwdj", list_cw[index]).commit();
					}
				});

				break;
				
			case R.id.system_hkgs_rl:
				// list_hs is still null while the dictionary call is in flight, after it failed,
				// or when its code was not "10000".
				if (list_hs == null) {
					UiUtil.showToast(MyCenterSettingShakeActivity.this, "未获取到航司信息");
				}else {
					final CustomListDialog.Builder builder = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this,
							"选择航司", list_hs);
					builder.darkTheme(false);
					
					builder.titleAlignment(BaseDialog.Alignment.LEFT);
					builder.itemAlignment(BaseDialog.Alignment.CENTER);
					final CustomListDialog customListDialog = builder.build();
					customListDialog.show();
					customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
						@Override
						public void onListItemSelected(int index, String[] values, String value) {
							// Index 0 is "不限", so picking it stores the same text the first-start
							// defaults use.
							system_hkgs_tv.setText(list_hs[index]);
							systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
							systempf.edit().putString("hkgs", list_hs[index]).commit();
						}
					});
				}
				break;
			

			// Writes the cached dictionary response before closing the page.
			case R.id.head_confirm_tv:
				save();
				AppManager.getAppManager().finishActivity();
				break;
			}
		}
	}

	/**
	 * Called only from the policy response handler, on success and in each of its catch blocks;
	 * the failure callbacks of both requests show a toast and do not call it.
	 */
	private void setData() {
		if (isFristStart == true) {

			Log.e("tag", "读取默认系统设置");
			SharedPreferences.Editor mEditor = systempf.edit();
			// Clearing FIRST_SHAKE here means the defaults are written once; later visits take the
			// else branch.
			mEditor.putBoolean("FIRST_SHAKE", false);
			mEditor.putString("yddx", "br");
			mEditor.putString("arrcity", "");
			mEditor.putBoolean("ydsd", true);
			mEditor.putString("hbyq", "clzc");
			mEditor.putString("rqfw", "明天");
			mEditor.putString("sjfw", "不限");
			mEditor.putString("jgfw", "不限");
			mEditor.putString("cwdj", "不限");
			mEditor.putString("hkgs", "不限");
			mEditor.commit();
			// These setChecked calls may trigger the radio and switch listeners, which commit the
			// same hbyq and ydsd values again.
			system_hbyq_clzc_rb.setChecked(true);
			setting_remind_sbtn.setChecked(false);
			shake_close_ll.setVisibility(View.VISIBLE);
			system_rqfw_tv.setText("明天");
			system_sjfw_tv.setText("不限");
			system_cwdj_tv.setText("不限");
			system_hkgs_tv.setText("不限");
			system_jgfw_tv.setText("不限");
			hbyq_state_ll.setVisibility(View.GONE);
			wgyy_ll.setVisibility(View.VISIBLE);
		} else {
			Log.e("tag", "读取用户系统设置");
			system_rqfw_tv.setText(systempf.getString("rqfw", "明天"));
			system_sjfw_tv.setText(systempf.getString("sjfw", "不限"));
			system_cwdj_tv.setText(systempf.getString("cwdj", "不限"));
			system_hkgs_tv.setText(systempf.getString("hkgs", "不限"));
			system_jgfw_tv.setText(systempf.getString("jgfw", "不限"));
			// ydsd true means the feature is on, shown as an unchecked switch with both panels
			// visible; the else-if condition is always true when reached, so one branch always
			// runs.
			if (systempf.getBoolean("ydsd",false)) {
				setting_remind_sbtn.setChecked(false);
				shake_close_ll.setVisibility(View.VISIBLE);
				yd_ll.setVisibility(View.VISIBLE);
			} else if (!systempf.getBoolean("ydsd",false)){
				setting_remind_sbtn.setChecked(true);
				shake_close_ll.setVisibility(View.GONE);
				yd_ll.setVisibility(View.GONE);
			}

			// An hbyq other than "clzc" or "grph", such as a missing key read as "", leaves the
			// radio group and both panels as they were.
			if (systempf.getString("hbyq", "").equals("clzc")) {
				system_hbyq_clzc_rb.setChecked(true);
				hbyq_state_ll.setVisibility(View.GONE);
				wgyy_ll.setVisibility(View.VISIBLE);
			} else if (systempf.getString("hbyq", "").equals("grph")) {
				system_hbyq_grph_rb.setChecked(true);
				hbyq_state_ll.setVisibility(View.VISIBLE);
				wgyy_ll.setVisibility(View.GONE);
			}
		}
	}

	// 读取登录信息和首次进入标记，并请求航司字典
	public void getSystemSetting() {
		// Cached login held by AppContext; its user id becomes psngrId in the policy request, so
		// it must be present before that request is built.
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
		// Defaults to true, so a device with no saved value gets the first-start defaults in
		// setData.
		isFristStart = systempf.getBoolean("FIRST_SHAKE", true);
		/* 获取航司信息 */
		GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest();
		// The request built by parse(10000) supplies the "type" field of the dictionary call.
		gethsrequest = gethsrequest.parse(10000);
		try {
			// Only the request is started here; the rest of the setup runs in the response
			// callbacks.
			GetSysDictionary(gethsrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void save() {
		((AppContext) getApplication()).saveObject(systemresponse, "type10000");
	}

	/**
	 * Sends the policy request when the dictionary response could not be read.
	 */
	private void requestPolicyAfterDictionary() {
		try {
			GetPassengerPolicyItemlist();
		} catch (Exception e) {
			e.printStackTrace();
			// GetPassengerPolicyItemlist shows the progress dialog first, so a throw after that
			// point would otherwise leave it on screen.
			progressdialog.dismiss();
		}
	}

	/********************* 获取公司差旅政策 ****************************/
	public void GetPassengerPolicyItemlist() throws JSONException, UnsupportedEncodingException {
		// Dismissed in onSuccess, or passed to showFailureToast when the post fails.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonArgValues = new JSONObject();
		// 组成json
		jsonArgValues.put("companyId", BaseRequest.getCompanyId());
		jsonArgValues.put("deviceID", BaseRequest.getDeviceID());
		jsonArgValues.put("platform", BaseRequest.getPlatform());
		jsonArgValues.put("version", BaseRequest.getVersion());
		jsonArgValues.put("requestType", "GetPassengerPolicyItemlist");
		jsonArgValues.put("userID", BaseRequest.getUserID());
		jsonArgValues.put("sessionID", BaseRequest.getSessionID());
		jsonArgValues.put("location", BaseRequest.getLocation());
		jsonArgValues.put("channel", BaseRequest.getChannelNumber());
		// A null ls or user info throws here, after the progress dialog is already shown.
		jsonArgValues.put("psngrId", ls.getUserInfo().getUserID());
		request.put("request", jsonArgValues);
		// Encoding the body as UTF-8 keeps Chinese text in the JSON intact; this constructor
		// declares UnsupportedEncodingException.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonArgValues.optString("requestType"));
		// 发送
		HttpPostUtil.post(MyCenterSettingShakeActivity.this, "GetPassengerPolicyItemlist", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);

						UiUtil.showFailureToast(MyCenterSettingShakeActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						passagerpolicyresponse = new WebPassengerPolicyItemListResponse();
						try {
							passagerpolicyresponse = passagerpolicyresponse.parse(response,
									MyCenterSettingShakeActivity.this);
							progressdialog.dismiss();
							// Only code "10000" with a non-null list touches the ListView; an
							// empty list hides wgyy_ll instead of setting an adapter. setData runs
							// next and sets wgyy_ll again from the stored hbyq, so with "clzc" it
							// is visible again.
							if (passagerpolicyresponse.getCode().equals("10000")) {
								if(passagerpolicyresponse.getPassengerPolicyItem() != null){
									List<WebPassengerPolicyItem> airplanPolicyList = passagerpolicyresponse
											.getPassengerPolicyItem();
									if (airplanPolicyList == null) {
										airplanPolicyList = new ArrayList<WebPassengerPolicyItem>();
									}
									if (airplanPolicyList.size() <= 0) {
										wgyy_ll.setVisibility(View.GONE);
									} else {
										policyadapter = new ShowTravelPolicyAdapter(
												MyCenterSettingShakeActivity.this, airplanPolicyList);
										list.setAdapter(policyadapter);
									}
								}
								
							}
							// setData runs on every path out of this handler, including each catch
							// below, so the stored settings reach the screen even when the policy
							// reply can't be parsed.
							setData();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							progressdialog.dismiss();
							setData();
						} catch (JSONException e) {
							e.printStackTrace();
							progressdialog.dismiss();
							setData();
						} catch (Exception e) {
							e.printStackTrace();
							progressdialog.dismiss();
							setData();
						}
					}
				});

	}

	/********************* 获取字典项信息 ****************************/
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonArgValues = new JSONObject();
		// 组成json
		jsonArgValues.put("deviceID", BaseRequest.getDeviceID());
		jsonArgValues.put("platform", BaseRequest.getPlatform());
		jsonArgValues.put("version", BaseRequest.getVersion());
		jsonArgValues.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonArgValues.put("userID", BaseRequest.getUserID());
		jsonArgValues.put("sessionID", BaseRequest.getSessionID());
		jsonArgValues.put("location", BaseRequest.getLocation());
		jsonArgValues.put("channel", BaseRequest.getChannelNumber());
		jsonArgValues.put("companyId", BaseRequest.getCompanyId());
		// Carries the type chosen in getSystemSetting, which is the only value that differs
		// between dictionary lookups.
		jsonArgValues.put("type", getdictionaryrequest.getType());

		request.put("request", jsonArgValues);
		StringEntity entity;
		entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonArgValues.optString("requestType"));
		// 发送
		HttpPostUtil.post(MyCenterSettingShakeActivity.this, "GetSysDictionary", entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);

						UiUtil.showFailureToast(MyCenterSettingShakeActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						try {
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response, MyCenterSettingShakeActivity.this);
							progressdialog.dismiss();
							((AppContext) getApplication()).saveObject(systemresponse, "type10000");
							if (systemresponse.getCode().equals("10000")) {
								// One slot more than the dictionary so index 0 can hold "不限"; with
								// 3 entries list_hs has length 4, and list_hs[1] to list_hs[3] are
								// the "Value" fields of entries 0 to 2.
								list_hs = new String[systemresponse.getDictionaryList().size() + 1];
								list_hs[0] = "不限";
								for (int i = 1; i < systemresponse.getDictionaryList().size() + 1; i++) {
									list_hs[i] = (String) ((Map) systemresponse.getDictionaryList().get(i - 1)).get("Value");
								}

							}
							try {
								// The policy request follows even when the code is not "10000",
								// and it shows the progress dialog again after the dismissal
								// above.
								GetPassengerPolicyItemlist();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// A parse failure still moves on to the policy request, so setData is
							// reached and list_hs keeps its earlier value.
							requestPolicyAfterDictionary();
						} catch (JSONException e) {
							e.printStackTrace();
							requestPolicyAfterDictionary();
						} catch (Exception e) {
							// Also catches runtime exceptions thrown by the
							// GetPassengerPolicyItemlist call above, in which case the policy
							// request is attempted once more through requestPolicyAfterDictionary.
							e.printStackTrace();
							requestPolicyAfterDictionary();
						}
					}
				});

	}

}
