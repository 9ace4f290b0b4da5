/*
 * Lets the user set the shake-to-book preferences (date, time and price range, cabin, airline,
 * flight preference and whether shake booking is on), and saves each choice at once to the
 * Main.SYSTEM_SETTING shared preferences. In onCreate, init wires the views and calls
 * getSystemSetting. That starts a chain of two JSON POSTs: the dictionary response fills the
 * airline choices, and its success callback sends the travel-policy request. The policy callback
 * then fills the list and calls setData, which shows the stored or default values. After that, the
 * picker dialogs in myOnClick and the listeners set in onCreate each write a single key as the
 * user changes it, sharing systempf, list_hs and passagerpolicyresponse across these callbacks.
 */
package com.yf.MyCenter;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.ShowTravelPolicyAdapter;
import com.yf.Common.WebPassengerPolicyItem;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.WebPassengerPolicyItemListResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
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

public class MyCenterSettingShakeActivity extends BaseActivity {

	private RelativeLayout system_rqfw_rl;
	private RelativeLayout system_sjfw_rl;
	private RelativeLayout system_jgfw_rl;
	private RelativeLayout system_cwdj_rl;
	private RelativeLayout system_hkgs_rl;
	private TextView system_rqfw_tv;
	private TextView system_sjfw_tv;
	private TextView system_jgfw_tv;
	private TextView system_cwdj_tv;
	private TextView system_hkgs_tv;
	private RadioGroup system_hbyq_rg;
	private RadioButton system_hbyq_grph_rb;
	private RadioButton system_hbyq_clzc_rb;
	private SwitchButton setting_remind_sbtn;
	private LinearLayout shake_close_ll;
	private LinearLayout wgyy_ll;
	private LinearLayout ssgj_state_ll;
	private LinearLayout hbyq_state_ll;
	private LinearLayout yd_ll;

	private TextView title_tv;
	private ImageButton title_return_bt;
	// 系统菜单
	private String[] list_cw = UiUtil.list_cw;
	/**
	 * Airline names for the airline picker, with "不限" at index 0. It stays null until a dictionary
	 * response with code "10000" arrives.
	 */
	private String[] list_hs;
	/**
	 * The picked label itself, not its index, is stored under "jgfw" and shown again by setData,
	 * so these strings are the saved values.
	 */
	private String[] list_menoy = { "不限", "300元以下", "300~500元", "500~700元",
			"700~1000元", "1000元以上", };
	private String[] list_time = { "不限", "00:00~06:00", "06:00~12:00",
			"12:00~15:00", "15:00~18:00", "18:00~23:59", };
	/**
	 * setData uses "明天" from this list as the first-start and missing-key default for "rqfw".
	 */
	private String[] list_data = { "今天", "明天", "后天", };
	/**
	 * Set in getSystemSetting during init, so the switch listener can use it without fetching it
	 * again.
	 */
	private SharedPreferences systempf;

	// 首次进入shake的标志
	private Boolean isFristStart;

	private ListView list;
	private TextView head_confirm_tv;
	
	private LoginResponse loginresponse;
	/**
	 * Stays null until the policy request succeeds. Item positions match the list adapter, because
	 * both come from the same list.
	 */
	private WebPassengerPolicyItemListResponse passagerpolicyresponse;
	
	//系统列表
	private GetSysDictionaryResponse systemresponse;
	/**
	 * Read from the application object under "0x01". It is used only to fill psngrId in the policy
	 * request.
	 */
	private LoginResponse ls;
	//出差政策
	private ShowTravelPolicyAdapter policyadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_setting_shake);
		init();

		// Registered after init, but setData runs later in a network callback. Its setChecked
		// calls on these radio buttons therefore reach this listener, which writes "hbyq" again
		// and sets the same visibilities.
		system_hbyq_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// "grph" shows hbyq_state_ll and hides wgyy_ll, and "clzc" does the
						// reverse. setData uses the same pairing when it restores the value.
						switch (checkedId) {
						case R.id.system_hbyq_grph_rb:
							// Every write in this screen goes to the same
							// Main.SYSTEM_SETTING file, and each write is committed straight away.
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
		setting_remind_sbtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The switch state is the negation of "ydsd": checked stores false and
						// hides both layouts, unchecked stores true and shows them. setData
						// applies the same inverse mapping on load.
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
		//出差政策列表的点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into the response list, because the adapter was
				// built from that very list. Rows only exist once the policy request has
				// succeeded.
				UiUtil.showDialog(MyCenterSettingShakeActivity.this, passagerpolicyresponse.getPassengerPolicyItem().get(position).getPolicyContent());				
			}
		});
	}

	/**
	 * Views must all be found before getSystemSetting runs, because the request chain it starts
	 * ends in setData, which touches most of them.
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
		// Html.fromHtml turns the <br> into a line break, so the radio label wraps onto two lines.
		system_hbyq_clzc_rb.setText(Html.fromHtml("符合差旅政<br>策的最低价"));

		// Hidden until setData reads "ydsd" and decides.
		shake_close_ll.setVisibility(View.GONE);

		// One listener instance serves the five setting rows and the return button, dispatching on
		// the view id.
		myOnClick onclick = new myOnClick();

		system_cwdj_rl.setOnClickListener(onclick);
		system_hkgs_rl.setOnClickListener(onclick);
		system_jgfw_rl.setOnClickListener(onclick);
		system_rqfw_rl.setOnClickListener(onclick);
		system_sjfw_rl.setOnClickListener(onclick);

		title_return_bt.setOnClickListener(onclick);
		// Starts the network chain. No stored setting is shown on screen until both requests have
		// succeeded.
		getSystemSetting();
	}

	/**
	 * Each picker case builds a new light-themed list dialog per click. On selection it shows the
	 * chosen label in the matching text view and commits that label under its own key.
	 */
	class myOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.system_rqfw_rl:
				final CustomListDialog.Builder builder_rq = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this, "日期范围", list_data);
				builder_rq.darkTheme(false);
				builder_rq.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_rq.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_rq = builder_rq.build();
				customListDialog_rq.show();
				customListDialog_rq.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] items,String selected) {
						// Picking index 1, for example, shows "明天" and stores "明天" under "rqfw".
						system_rqfw_tv.setText(list_data[i]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						systempf.edit().putString("rqfw", list_data[i]).commit();
					}
				});
				break;
			case R.id.system_sjfw_rl:
				final CustomListDialog.Builder builder_sj = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this, "时间范围", list_time);
				builder_sj.darkTheme(false);
				builder_sj.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_sj.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_sj = builder_sj.build();
				customListDialog_sj.show();
				customListDialog_sj.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] items,String selected) {
						// Picking index 2 shows "06:00~12:00" and stores it under "sjfw".
						system_sjfw_tv.setText(list_time[i]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						systempf.edit().putString("sjfw", list_time[i]).commit();
					}
				});
				break;
			case R.id.system_jgfw_rl:
				final CustomListDialog.Builder builder_jg = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this, "价格范围", list_menoy);
				builder_jg.darkTheme(false);
				builder_jg.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_jg.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_jg = builder_jg.build();
				customListDialog_jg.show();
				customListDialog_jg.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] items,String selected) {
						system_jgfw_tv.setText(list_menoy[i]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						systempf.edit().putString("jgfw", list_menoy[i]).commit();
					}
				});
				break;
			case R.id.system_cwdj_rl:
				// Uses the list_cw array from UiUtil, so the stored "cwdj" value is one of its
				// entries.
				final CustomListDialog.Builder builder_cw = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this, "选择舱位", list_cw);
				builder_cw.darkTheme(false);
				builder_cw.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_cw.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_cw = builder_cw.build();
				customListDialog_cw.show();
				customListDialog_cw.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] items,String selected) {
						system_cwdj_tv.setText(list_cw[i]);
						systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
						systempf.edit().putString("cwdj", list_cw[i]).commit();
					}
				});
				break;
			case R.id.system_hkgs_rl:
				// Shows a toast instead of a dialog when the dictionary has not filled list_hs,
				// for example after a failed request or a code other than "10000".
				if(list_hs == null){
					UiUtil.showToast(MyCenterSettingShakeActivity.this, "未获取到航司信息");
				}else{
					CustomListDialog.Builder builder = new CustomListDialog.Builder(MyCenterSettingShakeActivity.this, "选择航司", list_hs);
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.LEFT);
					builder.itemAlignment(BaseDialog.Alignment.CENTER);
					CustomListDialog customListDialog = builder.build();
					customListDialog.show();
					customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
						@Override
						public void onListItemSelected(int i, String[] items,String selected) {
							system_hkgs_tv.setText(list_hs[i]);
							systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
							systempf.edit().putString("hkgs", list_hs[i]).commit();
						}
					});
				}
				break;
			// Saves the dictionary response under "type10000", then closes the screen.
			case R.id.head_confirm_tv:
				save();
				AppManager.getAppManager().finishActivity();
				break;

			}

		}
	}

	/**
	 * Called only from the policy request's success callback. If either request fails, the text
	 * views keep their layout values and no defaults are written.
	 */
	private void setData() {
		// Unboxes the flag read in getSystemSetting, which always runs before the request chain
		// that leads here.
		if (isFristStart) {
			Log.e("tag", "读取默认系统设置");
			// All defaults go in one commit, including FIRST_SHAKE false, so later visits take the
			// else branch. "yddx" and "arrcity" are stored too, although this screen never shows
			// them.
			SharedPreferences.Editor editor = systempf.edit();
			editor.putBoolean("FIRST_SHAKE", false);
			editor.putString("yddx", "br");
			editor.putString("arrcity", "");
			editor.putBoolean("ydsd", true);
			editor.putString("hbyq", "clzc");
			editor.putString("rqfw", "明天");
			editor.putString("sjfw", "不限");
			editor.putString("jgfw", "不限");
			editor.putString("cwdj", "不限");
			editor.putString("hkgs", "不限");
			editor.commit();
			// This reaches the radio group listener, which writes "clzc" again and sets the same
			// visibilities as the lines below.
			system_hbyq_clzc_rb.setChecked(true);
			// Unchecked matches the "ydsd" true written above, following the switch's inverse
			// mapping.
			setting_remind_sbtn.setChecked(false);
			system_rqfw_tv.setText("明天");
			system_sjfw_tv.setText("不限");
			system_cwdj_tv.setText("不限");
			system_hkgs_tv.setText("不限");
			system_jgfw_tv.setText("不限");
			hbyq_state_ll.setVisibility(View.GONE);
			wgyy_ll.setVisibility(View.VISIBLE);
		} else {
			Log.e("tag", "读取用户系统设置");
			// Each fallback equals the value the first-start branch writes, so a missing key shows
			// the same text as a fresh install.
			system_rqfw_tv.setText(systempf.getString("rqfw", "明天"));
			system_sjfw_tv.setText(systempf.getString("sjfw", "不限"));
			system_cwdj_tv.setText(systempf.getString("cwdj", "不限"));
			system_hkgs_tv.setText(systempf.getString("hkgs", "不限"));
			system_jgfw_tv.setText(systempf.getString("jgfw", "不限"));

			// A missing "ydsd" key reads as false, so the switch ends up checked and both layouts
			// are hidden.
			if (systempf.getBoolean("ydsd", false) == true) {
				setting_remind_sbtn.setChecked(false);
				shake_close_ll.setVisibility(View.VISIBLE);
				yd_ll.setVisibility(View.VISIBLE);
			} else if (systempf.getBoolean("ydsd", false) == false) {
				setting_remind_sbtn.setChecked(true);
				shake_close_ll.setVisibility(View.GONE);
				yd_ll.setVisibility(View.GONE);
			}

			// When "hbyq" is missing or holds any other value, neither branch runs. No radio is
			// checked, and both layouts keep whatever visibility they already have.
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

	/**
	 * 获取保存的系统设置
	 */
	public void getSystemSetting() {
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		systempf = getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE);
		// Defaults to true when the key is absent, which is how a first visit takes setData's
		// default branch.
		isFristStart = systempf.getBoolean("FIRST_SHAKE", true);
		// The request built for 10000 is passed on, and its getType value is put into the request
		// body.
		GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(10000);
		// Errors while building the request are only printed. In that case no request is sent and
		// the screen shows no stored values.
		try {
			GetSysDictionary(gethsrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		((AppContext) getApplication()).saveObject(systemresponse, "type10000");
	}

	/**
	 * 获取出差政策列表
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetPassengerPolicyItemlist() throws JSONException,
			UnsupportedEncodingException {
		// Shown again after the dictionary callback dismissed it, and dismissed at the end of
		// onSuccess after setData.
		progressdialog.show();
		// The body is {"request": {...}} with the common session fields. psngrId comes from the
		// login object read in getSystemSetting.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerPolicyItemlist");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", ls.getUserInfo().getUserID());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + "GetPassengerPolicyItemlist");
		HttpPostUtil.post(MyCenterSettingShakeActivity.this, "GetPassengerPolicyItemlist", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(MyCenterSettingShakeActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				// If parse throws, this freshly created instance is kept, and the code check below
				// decides whether the list is filled.
				passagerpolicyresponse = new WebPassengerPolicyItemListResponse();
				try {
					passagerpolicyresponse = passagerpolicyresponse.parse(response, MyCenterSettingShakeActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The constant-first equals means a null code just skips the list. setData still
				// runs after it.
				if ("10000".equals(passagerpolicyresponse.getCode())) {
					// 如果返回的差旅政策不为空
					if (passagerpolicyresponse.getPassengerPolicyItem() != null) {
						List<WebPassengerPolicyItem> airplanPolicyList = passagerpolicyresponse.getPassengerPolicyItem();
						if (airplanPolicyList == null) {
							airplanPolicyList = new ArrayList<WebPassengerPolicyItem>();
						}
						// An empty policy list hides wgyy_ll. A non-empty list gets a new adapter,
						// which also enables the item clicks that read passagerpolicyresponse.
						if (airplanPolicyList.size() <= 0) {
							wgyy_ll.setVisibility(View.GONE);
						} else {
							policyadapter = new ShowTravelPolicyAdapter(MyCenterSettingShakeActivity.this, airplanPolicyList);
							list.setAdapter(policyadapter);
						}
					}
				}
				// Runs whatever the response code, so stored settings are shown even when no
				// policies are returned.
				setData();
				progressdialog.dismiss();
			}
		});
	}
	/**
	 * 获取系统字典
	 * 
	 * @param getdictionaryrequest
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
		// Kept on screen across both requests: dismissed in this onSuccess, then shown again by
		// GetPassengerPolicyItemlist.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + "GetSysDictionary");
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MyCenterSettingShakeActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							// Dismissed before parsing, so a parse error does not leave it
							// showing.
							progressdialog.dismiss();
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response, MyCenterSettingShakeActivity.this);
							((AppContext) getApplication()).saveObject(systemresponse, "type10000");
							if (systemresponse.getCode().equals("10000")) {
								// Needs one more slot than the dictionary has entries, for the
								// leading "不限". With three entries the array has four slots, and i
								// runs 1 to 3, copying the "Value" of entries 0 to 2.
								list_hs = new String[systemresponse.getDictionaryList().size()+1];
								list_hs[0] = "不限";
								for (int i = 1; i < systemresponse.getDictionaryList().size()+1; i++) {
									list_hs[i] = (String) ((Map) systemresponse.getDictionaryList().get(i-1)).get("Value");
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						//获取出差政策列表
						try {
							// The policy request is chained behind the dictionary response, also
							// when it could not be read. This also keeps list_hs filled, when the
							// code is "10000", before setData runs.
							GetPassengerPolicyItemlist();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
