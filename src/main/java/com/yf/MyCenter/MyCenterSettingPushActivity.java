/*
 * Manages the low-price push screen, which has a switch that turns low-price push on or off and a
 * swipe-to-delete list of saved low-price push entries. onCreate reads the logged-in user and
 * three push flags from the launching intent. init and setData then wire the views, and onResume
 * reloads the list from the server each time the screen is shown. Toggling the switch posts all
 * three flags through SaveMessagePushSetting, and swiping an entry posts its id through
 * DeleteLowestPriceMsgPushSetting. The switch shows the inverse of isLowPrice, and isReverting
 * lets the code move the switch without sending another save.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.MyCenterLowPricePushAdapter;
import com.yf.Common.LowestPriceMsgPushSetting;
import com.yf.Common.MessagePushSetting;
import com.yf.Net.BaseRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

//设置推送
public class MyCenterSettingPushActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_tv;
	private SwitchButton setting_remind_sbtn;
	private RelativeLayout setting_push_add_layout;
	private SwipeMenuListView listView;
	private MyCenterLowPricePushAdapter adapter;
	/**
	 * Last parsed list response. It is replaced on each load and read right after parsing.
	 */
	private LowestPriceMsgPushSettingResponse getlowestpushresponse;
	/**
	 * Entries shown in the list. The adapter is built over this same list, so clearing it empties
	 * the view once notifyDataSetChanged runs.
	 */
	private List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings;
	/**
	 * Push flags passed in by the caller and sent together on every save. Only isLowPrice is
	 * changed here, and it is held inverted relative to the switch: true means the switch is off.
	 */
	private boolean isLowPrice,isAudit,isJourneyTips;
	/**
	 * Set only while a rejected save puts the switch back, so the change listener skips sending
	 * another save.
	 */
	private boolean isReverting;
	/**
	 * Logged-in user whose user name is sent with each save, so a save needs this object to be
	 * present.
	 */
	private LoginResponse ls;
	/**
	 * Visible when the list has at least one entry and hidden otherwise.
	 */
	private TextView tv_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycenter_setting_push);		
		// Read before init so that save requests can use it. The key is passed as it stands.
		ls = (LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		// Missing extras default to false, which shows the switch checked.
		isLowPrice = getIntent().getBooleanExtra("isLowPrice", false);
		isAudit=getIntent().getBooleanExtra("isAudit", false);
		isJourneyTips=getIntent().getBooleanExtra("isJourneyTips", false);
		// init must run before setData because setData uses listView, which init binds.
		init();
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, not only after onCreate, so the list reflects entries added in
			// AddPushInfoActivity once the user returns.
			GetLowestPriceMsgPushSetting();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv.setText("低价推送");
		listView = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		tv_msg=(TextView) findViewById(R.id.tv_msg);
		setting_remind_sbtn=(SwitchButton) findViewById(R.id.setting_remind_sbtn);
		setting_push_add_layout=(RelativeLayout) findViewById(R.id.setting_push_add_layout);
		// Inverted, so isLowPrice false shows the switch on. This is set before the listener below
		// is attached, so it does not trigger a save.
		setting_remind_sbtn.setChecked(!isLowPrice);
		setting_push_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MyCenterSettingPushActivity.this, AddPushInfoActivity.class);
				startActivity(intent);
			}
		});
		//返回
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		
		setting_remind_sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Returns early while the code itself reverts the switch after a rejected save.
				// Without this, the reverted value would be posted again.
				if(isReverting)
				{
					return;
				}
				// For example, turning the switch on sets isLowPrice to false, and that is the
				// value sent.
				if(isChecked)
				{
					isLowPrice=false;
				}
				else
				{
					isLowPrice=true;
				}
				try {
					SaveMessagePushSetting();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item setData adds, the delete button. Position indexes into
				// lowestPriceMsgPushSettings, which backs the adapter.
				switch (index) {
				case 0:
					try {
						DeleteLowestPriceMsgPushSetting(lowestPriceMsgPushSettings.get(position).getId());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					Toast.makeText(MyCenterSettingPushActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}
	
	/**
	 * Installs a swipe menu holding one red delete item. The listener in init maps its index 0 to
	 * a delete request.
	 */
	private void setData() {
		 
		// step 1. create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
 
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// add to menu
				deleteItem.setTitle("删除");  
				deleteItem.setTitleSize(16);  
				deleteItem.setTitleColor(Color.WHITE); 
				// This is the only item added, so it arrives as index 0 in onMenuItemClick.
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
	}
 
	/**
	 * Converts density-independent pixels to pixels for this screen, truncating the result. For
	 * example, 90 dp at density 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * 删除低价推送服务器请求
	 */	
	public void DeleteLowestPriceMsgPushSetting(int id) throws JSONException, UnsupportedEncodingException {
		// On success the dialog is dismissed, and on failure it is passed to showFailureToast.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "DeleteLowestPriceMsgPushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		// The entry id sits at the top level, beside the request envelope, not inside it.
		request.put("id", id);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		// the request carries authKey and sessionID, so only the request type is logged
		Log.e("tag", "向服务器发送："+"DeleteLowestPriceMsgPushSetting");
		HttpPostUtil.post(this, "DeleteLowestPriceMsgPushSetting", stringEntity,"application/json", new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss(); 	
				Log.e("tag",statusCode+ "接收到的数据为："+response.toString());
				BaseResponse response3 = new BaseResponse();
				
				try {
					response3 = response3.myparse(response,MyCenterSettingPushActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Other result codes leave the list and views as they are, apart from the closed
				// dialog.
				if("10000".equals(response3.getCode()))
				{
					UiUtil.showToast(MyCenterSettingPushActivity.this, "删除成功");					
					// The whole local list is cleared, not just the deleted entry. The size check
					// below therefore takes the else branch and hides tv_msg, and the add entry is
					// shown again. The full list returns on the next onResume load.
					lowestPriceMsgPushSettings.clear();
					adapter.notifyDataSetChanged();
					if(lowestPriceMsgPushSettings!=null&&lowestPriceMsgPushSettings.size()>0)
					{
						tv_msg.setVisibility(View.VISIBLE);
					}
					else
					{
						tv_msg.setVisibility(View.GONE);
					}
					setting_push_add_layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}	
	/**
	 * 保存消息推送设置请求
	 */
	public void SaveMessagePushSetting() throws JSONException, UnsupportedEncodingException
	{
		progressdialog.show(); 
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		// Starts from the basic fields supplied by Function, then adds the user name, the device
		// ID as device token and all three flags. The server receives the full set even though
		// this screen changes only isLowPrice.
		jsonObject=Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "SaveMessagePushSetting");
		jsonObject.put("userName", ls.getUserInfo().getUserName());
		jsonObject.put("deviceToken", BaseRequest.getDeviceID());
		jsonObject.put("isLowPrice", isLowPrice);
		jsonObject.put("isAudit", isAudit);
		jsonObject.put("isJourneyTips", isJourneyTips);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this, "SaveMessagePushSetting", stringEntity,"application/json", new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
				// A network failure also closes this screen.
				AppManager.getAppManager().finishActivity();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag",statusCode+ "接收到的数据为："+response.toString());
				SaveMessagePushSettingResponse mResponse = new SaveMessagePushSettingResponse();
				try {
					mResponse = mResponse.parse(response,MyCenterSettingPushActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String resultCode=mResponse.getCode();
				MessagePushSetting messagePushSetting=mResponse.getMessagePushSetting();
				if ("10000".equals(resultCode)) {
					// Adopts the value returned by the server. The switch itself is not moved
					// here.
					isLowPrice=messagePushSetting.isLowPrice();
				} else if ("20002".equals(resultCode)) {
					Log.e("tag", "系统设置超时啦。。。。。。。。。。。。。。。。。。。。。。。");
					final CustomDialog.Builder builder = new CustomDialog.Builder(MyCenterSettingPushActivity.this, "示例出行", "确定");
					builder.content("您登录的时间已经超时，请重新登录，谢谢！");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							((AppContext)getApplication()).DeleOutLogin();
							// 清除信息后跳转到登录界面
							Intent intent = new Intent(MyCenterSettingPushActivity.this,LoginActivity.class);
							startActivity(intent);
						}
						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();

				} else if ("10003".equals(resultCode) || "10002".equals(resultCode)) {
					// A rejected save undoes the toggle. For example, if the user turned the
					// switch off, isLowPrice became true; here it flips back to false and the
					// switch is set checked again.
					UiUtil.showToast(MyCenterSettingPushActivity.this, mResponse.getDescription());
					// Raised around setChecked so that, if the switch reports the change, the
					// listener returns before posting another save. It is cleared right after.
					isReverting=true;
					isLowPrice=!isLowPrice;
					setting_remind_sbtn.setChecked(!isLowPrice);
					isReverting=false;
				}
			}
		});
	}
	/**
	 * 获取低价推送服务器请求
	 */
	public void GetLowestPriceMsgPushSetting() throws JSONException, UnsupportedEncodingException
	{
		// Runs on each resume. On success the dialog is dismissed, and on failure it is passed to
		// showFailureToast.
		progressdialog.show(); 
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetLowestPriceMsgPushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		// the request carries authKey and sessionID, so only the request type is logged
		Log.e("tag", "向服务器发送："+"GetLowestPriceMsgPushSetting");
		HttpPostUtil.post(this, "GetLowestPriceMsgPushSetting", stringEntity,"application/json", new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss(); 	
				Log.e("tag",statusCode+ "接收到的数据为："+response.toString());	
				try {
					getlowestpushresponse=new LowestPriceMsgPushSettingResponse();
					getlowestpushresponse = getlowestpushresponse.parse(response,MyCenterSettingPushActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code 10000 changes the views. On any other code the previous list and
				// adapter stay in place.
				if("10000".equals(getlowestpushresponse.getCode()))
				{
					lowestPriceMsgPushSettings=getlowestpushresponse.getLowestPriceMsgPushSettings();
					// A null or empty list shows the add entry. A non-empty list hides the add entry.
					if(lowestPriceMsgPushSettings==null)
					{
						setting_push_add_layout.setVisibility(View.VISIBLE);
					}
					else
					{
						setting_push_add_layout.setVisibility(lowestPriceMsgPushSettings.size()>0 ? View.GONE : View.VISIBLE);
						// A new adapter over the returned list is built on each load. The delete
						// handler clears this same list object.
						adapter=new MyCenterLowPricePushAdapter(lowestPriceMsgPushSettings);
						if(lowestPriceMsgPushSettings!=null&&lowestPriceMsgPushSettings.size()>0)
						{
							tv_msg.setVisibility(View.VISIBLE);
						}
						else
						{
							tv_msg.setVisibility(View.GONE);
						}
						// Setting the adapter after the visibility changes shows the new entries
						// in the swipe list.
						listView.setAdapter(adapter);
					}
				}
			}
		});
	}	
}
