/*
 * Shared helper singleton for a travel-booking client. It provides confirmation dialogs that dial
 * numbers, announce a session timeout or restart the app; background fetchers that load reference
 * data and cache it in AppContext; lookups over those caches; and date, pinyin, ID-card, password
 * and landmark-search utilities. Each fetcher builds a request object from the static BaseRequest
 * session fields, wraps it under "request", posts it as UTF-8 JSON through HttpPostUtil, parses
 * the reply and caches it only when its code is "10000". Lookups such as getCityForCityCode,
 * getHotelCityNameByCityCode and the nationality helpers read those caches, so the matching fetch
 * must have succeeded first. The timeout and restart dialogs share one field that blocks a second
 * dialog from the same activity class. autoLogin writes the session values into BaseRequest before
 * it chains the permission check and the dictionary fetch that read them.
 */
package com.yf.Util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AllHotelLandMark;
import com.yf.Common.CityCode;
import com.yf.Common.DefultZJ;
import com.yf.Common.GjjpAirlineInfo;
import com.yf.Common.HotelBusinessCircles;
import com.yf.Common.HotelDistrict;
import com.yf.Common.HotelLandMark;
import com.yf.Common.HotelLandMarkChildType;
import com.yf.Common.Login;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Guidestart.GuidePageActivity;
import com.yf.Hotel.CheckRoomAndTimeActivity;
import com.yf.Hotel.CreateHotelActivity;
import com.yf.Hotel.CreditCardGuaranteeActivity;
import com.yf.Hotel.FilterByHotelPriceAndDistanceActivity;
import com.yf.Hotel.FilterByHotelTypeActivity;
import com.yf.Hotel.HoteListActivity;
import com.yf.Hotel.HotelCityActivity;
import com.yf.Hotel.HotelDetailsActivity;
import com.yf.Hotel.HotelQueryNewActivity;
import com.yf.Hotel.HotelRoomInfoActivity;
import com.yf.Hotel.HotelStarAndPriceActivity;
import com.yf.Hotel.MapModelActivity;
import com.yf.Hotel.MapNavigationActivity;
import com.yf.Hotel.SiteSelectionActivity;
import com.yf.Hotel.YSHotelFillInOrderActivity;
import com.yf.Hotel.YSHotelGuaranteeActivity;
import com.yf.Hotel.YSHotelQueryActivity;
import com.yf.Hotel.YSOrderDetailsActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.LoginWithMD5PwdRequest;
import com.yf.OrderManage.HotelOrderNewFormActivity;
import com.yf.Response.AllHotelMarkResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainStationResponse;
import com.yf.Response.LoginResponse;
import com.yf.alipay.Base64;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.PasswordActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Stateless helpers sit next to mutable instance fields (the dialog marker and the contact lists),
 * so code that needs the duplicate-dialog guard to work across screens must share one object
 * through getInstance.
 */
public class Function
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final Function instance = new Function();
	public static Function getInstance(){
		return instance;
	}
	
	/**
	 * 根据城市三字码获取城市名
	 * @param context
	 * @param cityCode
	 * @param iflyseaFlag //1表示为国际
	 * @return
	 */
	public String getCityForCityCode(Context context,String cityCode,int iflyseaFlag)
	{
		// A null context returns at once because every later branch needs it for a toast or a
		// cache read; a null code becomes blank so the single blank check below covers both cases.
		if(context == null)
		{
			return "";
		}else if(cityCode == null)
		{
			cityCode = "";
		}
		
		// Only this blank test trims; the lookup below compares the untrimmed code, so " SHA"
		// passes this check yet equals no cached code.
		if("".equals(cityCode.trim()))
		{
			UiUtil.showToast(context, "城市三字码为空，名称获取失败了");
			return "";
		}
		
		//国内城市
		GetCityResponse cityResponse = (GetCityResponse)((AppContext)
				 context.getApplicationContext()).readObject("");
		// The list starts empty so that a missing or empty cache falls through to the empty-cache
		// toast instead of dereferencing null.
		List<CityCode> data = new ArrayList<CityCode>();
		
		if(cityResponse != null && cityResponse.getCityList().size() > 0)
		{
			data = cityResponse.getCityList();
		}
		
		// A flag of 1 appends the second cached list after the first, so when both lists carry the
		// same code the entry from the first list is the one returned.
		if(iflyseaFlag == 1)
		{
			GetCityResponse cityResponse_gj = (GetCityResponse)((AppContext)
					 context.getApplicationContext()).readObject("");
			if(cityResponse_gj != null && cityResponse_gj.getCityList().size() > 0)
			{
				for(int i = 0; i < cityResponse_gj.getCityList().size(); i++)
				{
					data.add(cityResponse_gj.getCityList().get(i));
				}
			}
		}
		
		// Linear scan returning the Chinese name of the first exact, case-sensitive code match; an
		// empty list toasts, while a non-empty list without a match returns blank silently.
		if(data.size() > 0)
		{
			for(int i = 0; i < data.size(); i++)
			{
				if(cityCode.equals(data.get(i).getCode()))
				{
					return data.get(i).getCN();
				}
			}
		}else
		{
			UiUtil.showToast(context, "数据缓存为空，无法获取城市名称");
			return "";
		}
		return "";
	}
	/**
	 * @param telPhone
	 * 拨打电话号码
	 */
	public void dialing(String telPhone,final Context context)
	{
		// A null context returns silently; a null or blank number only shows a toast, and no
		// dialog is built.
		if(context == null)
		{
			return;
		}else if(telPhone == null)
		{
			UiUtil.showToast(context, "");
		}else if("".equals(telPhone.trim()))
		{
			UiUtil.showToast(context, "");
		}else
		{
			String phone = "";
			
			// Hyphens are removed by splitting and rejoining, e.g. "12-34-56" becomes "123456";
			// the dialog text still shows the number exactly as given.
			if(telPhone.contains("-"))
			{
				String[] phoneArray = telPhone.split("-");
				for(int i = 0; i < phoneArray.length; i++)
				{
					phone += phoneArray[i];
				}
			}else
			{
				phone = telPhone;
			}
			
			// Copied into a final local because the anonymous click listener below can only
			// capture effectively final values.
			final String finalPhone = phone;
			
			final CustomDialog.Builder builder = new CustomDialog.Builder(context,"","");
			builder.content(telPhone+"?");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			// The key listener consumes no keys, so back still works; together with setCancelable
			// and setCanceledOnTouchOutside the user can leave the dialog without choosing either
			// button.
			customDialog.setOnKeyListener(keylistener);
			customDialog.setCancelable(true);
			customDialog.setClickListener(new CustomDialog.ClickListener()
			{
				@Override
				public void onConfirmClick()
				{
					customDialog.dismiss();
					// ACTION_CALL places the call directly and needs the call permission; when
					// startActivity throws SecurityException the same tel: URI is reused with
					// ACTION_DIAL, which only opens the dialer with the number filled in.
					Intent intentPhone = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + finalPhone));
					try {
						context.startActivity(intentPhone);
					} catch (SecurityException e) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
					}
				}					
				@Override
				public void onCancelClick()
				{
					customDialog.dismiss();
				}
			});
			customDialog.setCanceledOnTouchOutside(true);
			customDialog.show();
		}
	}
	/**
	 * @param telPhone
	 * 拨打电话号码(带取消按钮的电话拨号)
	 */
	public void dialingOkAndCencel(String telPhone,final Context context)
	{
		// Same number cleanup and call/dial fallback as dialing; this variant adds a negative
		// button label and leaves key handling and outside-touch dismissal at the dialog's
		// defaults.
		if(context == null)
		{
			return;
		}else if(telPhone == null)
		{
			UiUtil.showToast(context, "");
		}else if("".equals(telPhone.trim()))
		{
			UiUtil.showToast(context, "");
		}else
		{
			String phone = "";
			
			if(telPhone.contains("-"))
			{
				String[] phoneArray = telPhone.split("-");
				for(int i = 0; i < phoneArray.length; i++)
				{
					phone += phoneArray[i];
				}
			}else
			{
				phone = telPhone;
			}
			
			final String finalPhone = phone;
			
			final CustomDialog.Builder builder = new CustomDialog.Builder(context,"","");
			builder.content(telPhone+"?");
			builder.negativeText("");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener()
			{
				@Override
				public void onConfirmClick()
				{
					customDialog.dismiss();
					Intent intentPhone = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + finalPhone));
					try {
						context.startActivity(intentPhone);
					} catch (SecurityException e) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
					}
				}					
				@Override
				public void onCancelClick()
				{
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	}
	
	/**
	 * 账号在其它设备登陆或者超时操作
	 * @param mContext
	 */
	private String dialogShowContextClassName = "";
	/**
	 * Shows the session-timeout prompt; the marker field above holds the class name of the
	 * activity whose timeout or restart dialog is open, and restartApp reads and writes the same
	 * field.
	 */
	public void TimeoutLogin(final Context mContext)
	{
		if (mContext != null) {
			// Comparison is by class name, so a second instance of the same activity class is
			// suppressed while a different screen can still open its own prompt.
			if (!mContext.getClass().getName()
					.equals(dialogShowContextClassName)) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						mContext, "", "");
				builder.content("您登录的时间已经超时,请重新登录,谢谢!");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setOnKeyListener(keylistener);
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						// The marker is cleared on either button so the next timeout can prompt
						// again; the cast requires mContext to be an Activity, since the
						// Application is taken from it.
						dialogShowContextClassName = "";
						((AppContext) (((Activity) mContext).getApplication()))
								.DeleOutLogin();
						// 清除缓存 重新登录
						Intent intent = new Intent(mContext, LoginActivity.class);
						// Logout through DeleOutLogin runs before the login screen starts, so that
						// screen opens after the stored session has been dropped.
						mContext.startActivity(intent);
					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
						dialogShowContextClassName = "";
					}
				});
				customDialog.show();
				// Set right after show(); the marker is reset only inside the two button callbacks
				// above.
				dialogShowContextClassName = mContext.getClass().getName();
			}	
		}
	}
	
	/**
	 * 提示并重启应用
	 * @param mContext
	 */
	public void restartApp(final Context mContext)
	{
		// Same guard and marker as TimeoutLogin, shared with it, so a timeout prompt already open
		// on this activity class also blocks the restart prompt and the reverse.
		if (mContext != null) {
			if (!mContext.getClass().getName()
					.equals(dialogShowContextClassName)) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						mContext, "", "");
				builder.content("");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setOnKeyListener(keylistener);
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();	
						dialogShowContextClassName = "";
						((AppContext) (mContext.getApplicationContext()))
								.DeleOutLogin();
					    // The intent and PendingIntent use the application context so the
					    // scheduled launch does not hold on to the activity that is about to be
					    // closed.
					    Intent intent = new Intent(
					    		mContext.getApplicationContext(), 
					    		GuidePageActivity.class);
					    PendingIntent restartIntent = 
					    		PendingIntent.getActivity(
					    				mContext.getApplicationContext(), 
					    				0,
					    				intent, 
					    				Intent.FLAG_ACTIVITY_NEW_TASK);
						//退出程序
					    AlarmManager mgr = (AlarmManager) mContext
								.getSystemService(Context.ALARM_SERVICE);
						// An RTC alarm set to one second after now (System.currentTimeMillis() +
						// 1000); when it fires it opens GuidePageActivity as a fresh start.
						mgr.set(AlarmManager.RTC,
								System.currentTimeMillis() + 1000,
								restartIntent); // 1秒钟后重启应用
						// Exit runs last, after the alarm is registered, so the relaunch is
						// already queued with AlarmManager when the app shuts down; reversing the
						// two steps would exit before anything is scheduled.
						AppManager.getAppManager().AppExit(mContext);
					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
						dialogShowContextClassName = "";
					}
				});
				customDialog.show();
				dialogShowContextClassName = mContext.getClass().getName();
			}	
		}
	}
	
	/**
	 * 弹出框回调
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
	{
		// Returning false for every key means the listener consumes nothing and the dialog's
		// normal key handling, including back, still applies.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			return false;
		}
	};
	
	/**
	 * @return JsonObjectData
	 * 获取基础请求JSONObject
	 */
	public JSONObject getBasicJsonObjectData(Context mContext)
	{
		// Builds a new object on every call from the nine static BaseRequest session fields;
		// org.json drops a key whose value is null, and a JSONException is only printed, leaving
		// the fields put so far. Callers then add requestType and their own parameters.
		JSONObject jsonObject = new JSONObject();
		try {
    		jsonObject.put("companyId", BaseRequest.getCompanyId());
    		jsonObject.put("deviceID", BaseRequest.getDeviceID());
    		jsonObject.put("platform", BaseRequest.getPlatform());
    		jsonObject.put("version", BaseRequest.getVersion());
    		jsonObject.put("userID", BaseRequest.getUserID());
    		jsonObject.put("sessionID", BaseRequest.getSessionID());
    		jsonObject.put("location", BaseRequest.getLocation());
    		jsonObject.put("channel", BaseRequest.getChannel());
    		jsonObject.put("authKey", BaseRequest.getAuthKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	/**
	 * @param progressdialog
	 * @param context
	 * @throws JSONException
	 * @throws UnsupportedEncodingException 
	 * 获取系统字典(类型10005)
	 */
	public void GetSysDictionary(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException{
		   	 // Fetches dictionary type 10005: shows the dialog, sends the base fields plus
		   	 // requestType and type, and on success caches the parsed reply under "type10005", a
		   	 // key separate from the 10006 variant below.
		   	 progressdialog.show();
    		 JSONObject request = new JSONObject();
    		 JSONObject jsonObject = new JSONObject();
    		 		jsonObject = getBasicJsonObjectData(context);

    		 		jsonObject.put("requestType", "GetSysDictionary");
    		 		jsonObject.put("type", 10005);
    		 request.put("request", jsonObject);
    		 // The whole payload is nested under "request" and encoded as UTF-8 so Chinese field
    		 // values reach the server intact; the endpoint name passed to HttpPostUtil matches
    		 // requestType.
    		 StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
 	 	     Log.e("tag", "向服务器发送：" + request.toString());
 	 	     HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json",
 	    		 new JsonHttpResponseHandler()
             {
                 @Override
                 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                 {
                     super.onSuccess(statusCode, headers, response);
                     Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
                     GetSysDictionaryResponse getsysresponse_gs = new GetSysDictionaryResponse();
                    // Parse errors are only printed; the empty response created above then stays
                    // in place, and the code check below runs on it.
                    try {
                    	 getsysresponse_gs = getsysresponse_gs.parse(response,context);
 					} catch (JsonSyntaxException e) {
 						e.printStackTrace();
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
                    progressdialog.dismiss();
                    // The dialog is dismissed before the check, so it closes whatever code comes
                    // back; only "10000" replaces the cached dictionary, and any other code keeps
                    // the previous copy.
                    if(getsysresponse_gs.getCode().equals("10000")){
                    	((AppContext)(context).getApplicationContext()).saveObject(getsysresponse_gs, "type10005");
                    }
                
                     
                 }
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// Transport or HTTP failures go to UiUtil.showFailureToast together with the
					// same progress dialog, so the failure path is handled there.
					UiUtil.showFailureToast(context, progressdialog);
				}
             });
	}
	
	/**
	 * @param progressdialog
	 * @param context
	 * @throws JSONException
	 * @throws UnsupportedEncodingException 
	 * 获取国际航空公司列表
	 */
	public void GetInternationalAirline(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException{
		   	 // Fetches the international airline list; unlike the other fetchers it reads the
		   	 // reply by hand instead of through a response class.
		   	 progressdialog.show();
    		 JSONObject request = new JSONObject();
    		 JSONObject jsonObject = new JSONObject();
    		 		jsonObject = getBasicJsonObjectData(context);

    		 		jsonObject.put("requestType", "GetInternationalAirline");
    		 request.put("request", jsonObject);
    		 StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
 	 	     Log.e("tag", "向服务器发送：" + request.toString());
 	 	     HttpPostUtil.post(context, "GetInternationalAirline", stringEntity, "application/json",
 	    		 new JsonHttpResponseHandler()
             {
                 @Override
                 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                 {
                     super.onSuccess(statusCode, headers, response);
                     // Dismissed first, before any parsing, so the dialog closes even if reading
                     // the reply fails.
                     progressdialog.dismiss();
                     Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
                     JSONObject jsonObj = new JSONObject();
                     // The list sits inside a nested object of the reply; each entry is read with
                     // opt getters, which return empty values instead of throwing for absent keys.
                     jsonObj = response.optJSONObject("");
                    JSONArray ja = new JSONArray();
                     ja = jsonObj.optJSONArray("list");
                     Log.i("tag", ja.length()+"==========");
                     ArrayList<GjjpAirlineInfo> airInfo = new ArrayList<GjjpAirlineInfo>();
                 	for (int i1 = 0; i1 < ja.length(); i1++)
         			{
         				JSONObject jo = new JSONObject();
         				try
         				{
         					// getJSONObject throws for an element that is not an object; the catch
         					// is inside the loop, so that element is skipped and the rest are
         					// still read.
         					jo = ja.getJSONObject(i1);
         					String airlineCNName = jo.optString("airlineCNName");
         					String airlineENName = jo.optString("airlineENName");
         					String airlineCode = jo.optString("airlineCode");
         					String isUsable = jo.optString("isUsable");
         					String modifyTime = jo.optString("modifyTime");
         					String flag = jo.optString("flag");
         					int id = jo.optInt("");
         					GjjpAirlineInfo ghraInfo = new GjjpAirlineInfo();
         					ghraInfo.setAirlineCode(airlineCode);
         					ghraInfo.setAirlineName(airlineCNName);
         					airInfo.add(ghraInfo);
         				} catch (JSONException e)
         				{
         					e.printStackTrace();
         				}
         			}
                 	// Only airline code and Chinese name are kept per entry; the list is stored
                 	// through DataInfoCache under its own key and is written without checking the
                 	// reply code.
                 	DataInfoCache.saveListCache(context, airInfo, "0x65");
                 
                     
                 }
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(context, progressdialog);
				}
             });
	}
	
	/**
	 * @param progressdialog
	 * @param context
	 * @throws JSONException
	 * @throws UnsupportedEncodingException 
	 * 获取系统字典(类型10006)
	 */
	public void GetSysDictionarygj(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException{
		   	 // Same flow as GetSysDictionary but for dictionary type 10006, cached under
		   	 // "type10006" so both dictionaries can be held at once.
		   	 progressdialog.show();
    		 JSONObject request = new JSONObject();
    		 JSONObject jsonObject = new JSONObject();
    		 		jsonObject = getBasicJsonObjectData(context);

    		 		jsonObject.put("requestType", "GetSysDictionary");
    		 		jsonObject.put("type", 10006);
    		 request.put("request", jsonObject);
    		 StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
 	 	     Log.e("tag", "向服务器发送：" + request.toString());
 	 	     HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json",
 	    		 new JsonHttpResponseHandler()
             {
                 @Override
                 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                 {
                     super.onSuccess(statusCode, headers, response);
                     Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
                     GetSysDictionaryResponse systemresponsegj = new GetSysDictionaryResponse();
                    try {
                    	 systemresponsegj = systemresponsegj.parse(response,context);
 					} catch (JsonSyntaxException e) {
 						e.printStackTrace();
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
                    progressdialog.dismiss();
                    if(systemresponsegj.getCode().equals("10000")){
                    	((AppContext)(context).getApplicationContext()).saveObject(systemresponsegj, "type10006");
                    
                    }
                
                     
                 }
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(context, progressdialog);
				}
             });
	}
	
	
	
	/**
	 * 获取成本中心列表
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void GetCostCenterList(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Fetches the cost-center list with only the base fields plus requestType, and caches the
		// parsed reply on code "10000".
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetCostCenterList");
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	 	Log.e("tag", "向服务器发送：" + request.toString());
	 	HttpPostUtil.post(context , "GetCostCenterList", stringEntity, "application/json",

	 	new JsonHttpResponseHandler()
	 	{
	 	@Override
	 	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	 	{
	 	super.onSuccess(statusCode, headers, response);
	 	Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
	 	GetCostCenterListResponse costresponse = new GetCostCenterListResponse();
	 	try {
	 		 costresponse = costresponse.parse(response,context);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 	// Dismiss is guarded by isShowing, so a dialog already closed by another request sharing
	 	// it is left alone.
	 	if(progressdialog != null && progressdialog.isShowing())
	 	{
	 		progressdialog.dismiss();
	 	}
	    if(costresponse.getCode().equals("10000")){
	    	((AppContext)(context).getApplicationContext()).saveObject(costresponse, "");
	    }
	    
	 	}
	 	@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			UiUtil.showFailureToast(context, progressdialog);
		}
	 	});
	}
	
	/**
	 * 获取出行人
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void GetPassengerInfo(LoginResponse ls,final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Fetches the passengers for the user in ls; ls must hold user info because its user ID is
		// added to the request. GetCityList calls this from its own success handler with the same
		// dialog.
		if(context != null)
		{
			progressdialog.show();
		}
		
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = getBasicJsonObjectData(context);
			jsonObject.put("requestType", "GetAppPassengerInfo");
			// The user ID from the login reply is sent as an extra field next to the session
			// userID taken from BaseRequest.
			jsonObject.put("", ls.getUserInfo().getUserID());
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	 	Log.e("tag", "向服务器发送：" + request.toString());
	 	HttpPostUtil.post(context, "GetAppPassengerInfo", stringEntity, "application/json",
	 			new JsonHttpResponseHandler() {
				    @Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				    
				        super.onSuccess(statusCode, headers, response);
				        Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
				        GetPassengerResponse passengerresponse = new GetPassengerResponse();
				        // The guard matters when this runs chained after GetCityList, where the
				        // shared dialog may already be dismissed.
				        if(progressdialog != null && progressdialog.isShowing()){
				        	 progressdialog.dismiss();
				        }
				        // The code check sits inside the try, so a parse exception skips caching
				        // altogether and the previous passenger cache stays.
				        try {
							 passengerresponse = passengerresponse.parse(response,context);
						    if(passengerresponse.getCode().equals("10000")){
						    	((AppContext)(context).getApplicationContext()).saveObject(passengerresponse, "");
						    }
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				        
				        
				    }
				    @Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}
				});
	}
	
	/**
	 * 获取酒店城市列表信息
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void GetHotelCityList(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Fetches the hotel city-code list that getHotelCityNameByCityCode later reads; fields are
		// listed explicitly here rather than taken from getBasicJsonObjectData.
		progressdialog.show();
		// Writes the shared static request type and then reads it back; the value stays in
		// BaseRequest, so any later request that reads getRequestType without setting it first
		// sends this one.
		BaseRequest.setRequestType("GetCityCodeList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// A fixed country id is sent with this request only; none of the other fetchers send one.
		jsonObject.put("countryId", "10046");
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	 	Log.e("tag", "向服务器发送：" + request.toString());
	 	HttpPostUtil.post(context, "GetCityCodeList", stringEntity, "application/json",
	 	new JsonHttpResponseHandler()
	 	{
	 	@Override
	 	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	 	{
	 	super.onSuccess(statusCode, headers, response);
	 	Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
	 	progressdialog.dismiss();
	 	 GetCityCodeListResponse hotelcityresponse = new GetCityCodeListResponse();
	 	 try {
			hotelcityresponse = hotelcityresponse.parse(response, context);
			 if(hotelcityresponse.getCode().equals("10000")){
			    	((AppContext)(context).getApplicationContext()).saveObject(hotelcityresponse, "");
			    }
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	  
	 	}
	 	@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			UiUtil.showFailureToast(context, progressdialog);
		}
	 	
	 	});
	}
	/**
	 * 获取城市列表信息
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void GetCityList(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Fetches the general city list that getCityForCityCode reads, then on success chains the
		// passenger fetch; it also overwrites the shared static request type, like
		// GetHotelCityList.
		progressdialog.show();
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = getBasicJsonObjectData(context);
			jsonObject.put("requestType", BaseRequest.getRequestType());
			

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	 	Log.e("tag", "向服务器发送：" + request.toString());
	 	HttpPostUtil.post(context , "GetCityList", stringEntity, "application/json",

	 	new JsonHttpResponseHandler()
	 	{
	 	@Override
	 	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	 	{
	 	super.onSuccess(statusCode, headers, response);
	 	Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
	 	try {
	 		GetCityResponse cityresponse = new GetCityResponse();
	 		cityresponse = cityresponse.parse(response,context);
			// The dialog is dismissed here and shown again by GetPassengerInfo, so a caller sees
			// two loading phases.
			progressdialog.dismiss();
	 		if(cityresponse.getCode().equals("10000")){
	 			// The cached login reply is read before the chained call; a login must therefore
	 			// have been cached, since GetPassengerInfo dereferences its user info.
	 			LoginResponse loginMsg = (LoginResponse) ((AppContext) (context)
						.getApplicationContext())
						.readObject("");
		    	((AppContext)(context).getApplicationContext()).saveObject(cityresponse, "");
		    	//获取出行人信息
		    	try {
		    		// Only UnsupportedEncodingException is caught here; a JSONException from
		    		// building the passenger request reaches the outer catch below, after the city
		    		// list was already cached.
		    		GetPassengerInfo(loginMsg,progressdialog,context);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		    }
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 	}
	 	@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			UiUtil.showFailureToast(context, progressdialog);
		}

	 	});
	}
	
	/**
	 * 获取所有火车站信息
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void GetTrainStationList(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Fetches the station list with explicit fields and a literal request type, leaving the
		// shared static request type untouched; caches the reply on code "10000".
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetTrainStationList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	 	Log.e("tag", "向服务器发送：" + request.toString());
	 	HttpPostUtil.post(context, "GetTrainStationList", stringEntity, "application/json",
	 	new JsonHttpResponseHandler()
	 	{
	 	@Override
	 	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	 	{
	 	super.onSuccess(statusCode, headers, response);
	 	Log.e("tag",statusCode+"接收到的数据为：" + response.toString());
	 	progressdialog.dismiss();
	 	 GetTrainStationResponse trainstationresponse = new GetTrainStationResponse();
	 	 try {
			 trainstationresponse = trainstationresponse.parse(response,context);
			 if(trainstationresponse.getCode().equals("10000")){
			    	((AppContext)(context).getApplicationContext()).saveObject(trainstationresponse, "");
			    }
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	  
	 	}
	 	@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			UiUtil.showFailureToast(context, progressdialog);
		}
	 	});
	}
	
	/**
	 * 比较日期与当前时间
	 * @param compareDate
	 * @return 0 同一天且不早于当前时间  1 不早于当前时间且不同天  2 同一天但早于当前时间  3 早于当前时间且不同天
	 */
	public int compareToday(Date compareDate)
	{
		// Classifies compareDate against the current moment using two flags, timeSize for before
		// or after and dateSize for same or different calendar day, via the deprecated Date
		// getters in the default time zone.
		int reslut = -1;
		Date nowDate = new Date();
		
		 // With now at 10:00: today 15:00 gives 0, tomorrow 09:00 gives 1, today 08:00 gives 2,
		 // yesterday 20:00 gives 3. An equal instant counts as not earlier.
		 int timeSize = compareDate.getTime() >= nowDate.getTime()?0:1;
		 int dateSize = nowDate.getYear() == compareDate.getYear() && nowDate.getMonth() == compareDate.getMonth()
				 && nowDate.getDate() == compareDate.getDate()?0:1;
		 
		// The four branches cover every combination of the two 0/1 flags, so the initial -1 is
		// never returned.
		if(timeSize == 0 && dateSize == 0)
		{
			reslut = 0;
		}else if(timeSize == 0 && dateSize ==1)
		{
			reslut = 1;
		}else if(timeSize == 1 && dateSize == 0)
		{
			reslut = 2;
		}else if(timeSize == 1 && dateSize == 1)
		{
			reslut = 3;
		}
		 
		return reslut;
	}
	/**
	 * Same classification as compareToday, with goDate as the reference instead of the current
	 * time; e.g. a value on the same day as goDate but earlier in that day gives 2.
	 */
	public int compareGoday(Date compareDate,Date goDate)
	{
		int reslut = -1;
		Date nowDate = goDate;
		
		 int timeSize = compareDate.getTime() >= nowDate.getTime()?0:1;
		 int dateSize = nowDate.getYear() == compareDate.getYear() && nowDate.getMonth() == compareDate.getMonth()
				 && nowDate.getDate() == compareDate.getDate()?0:1;
		 
		if(timeSize == 0 && dateSize == 0)
		{
			reslut = 0;
		}else if(timeSize == 0 && dateSize ==1)
		{
			reslut = 1;
		}else if(timeSize == 1 && dateSize == 0)
		{
			reslut = 2;
		}else if(timeSize == 1 && dateSize == 1)
		{
			reslut = 3;
		}
		 
		return reslut;
	}
	
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
	 */
	private static int sbarH = 0;//缓存值
	/**
	 * A positive cached value is returned at once; failures leave sbarH at 0, so the next call
	 * retries the lookup instead of caching the failure.
	 */
	public static int getStatusBarHeight(Context context)
	{
		if(sbarH > 0)
			return sbarH;
		try
		{
		    // Reads the status_bar_height resource id by reflection from the platform's internal
		    // dimen class, then resolves it to pixels; any exception is logged and 0 is returned.
		    Class<?> c = Class.forName("com.android.internal.R$dimen");
		    Object obj = c.newInstance();
		    Field field = c.getField("status_bar_height");
		    int id = Integer.parseInt(field.get(obj).toString());
		    sbarH = context.getResources().getDimensionPixelSize(id);
		}
		catch(Exception e1)
		{
			Log.e("error","");
		    e1.printStackTrace();
		}
		return sbarH;
	}
	
	/**
	 * Only levels 2 to 5 have a case; every other number returns the initial blank string.
	 */
	public String getStarNameByNum(int n)
	{
		String starName = "";
		switch (n)
		{
			case 2:
				starName = "";
				break;
			case 3:
				starName = "";
				break;
			case 4:
				starName = "";
				break;
			case 5:
				starName = "";
				break;
		}
		
		return starName;
	}
	
	/**
	 * @param cityCode
	 * @return cityName
	 * 根据城市CODE获取城市名称
	 */
	public String getHotelCityNameByCityCode(Context context,String cityCode)
	{
		// Null becomes blank, and blank input returns blank without touching the cache.
		if(cityCode == null)
		{
			cityCode = "";
		}
		if("".equals(cityCode.trim()))
		{
			return "";
		}
		GetCityCodeListResponse responseCityInfo_gn = new GetCityCodeListResponse();
		String cityName = "";
		// The context must be an Activity because its Application is taken from it; the cache is
		// checked for existence before reading, and a null read also returns blank.
		if(((AppContext)((Activity) context).getApplication()).isExistDataCache(""))
		{
			responseCityInfo_gn = (GetCityCodeListResponse)((AppContext)((Activity) context).getApplication()).readObject("");
			if(responseCityInfo_gn == null)
			{
				return cityName;
			}
			// Returns the Chinese name of the first entry whose code equals cityCode exactly; no
			// match leaves the result blank.
			for(int i = 0; i < responseCityInfo_gn.getCityCodeList().size(); i++)
			{
				if(cityCode.equals(responseCityInfo_gn.getCityCodeList().get(i).getCode()))
				{
					cityName = responseCityInfo_gn.getCityCodeList().get(i).getCN();
					break;
				}
			}
		}
		return cityName;
	}
	
	/**
	 * @param packageName
	 * @return 判断app是否安装
	 */
	public boolean isAppInstalled(Context context, String packageName){  
		// getPackageInfo throws NameNotFoundException when the package is absent; the catch turns
		// that into false, so true means the package manager returned info for it.
		boolean result = false;  
		PackageInfo packageInfo = null;
		try {  
		    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);  
		    } catch (Exception e) {
		    	packageInfo = null;  
		        e.printStackTrace();  
		    } 
		
		if(packageInfo != null){
		    result = true;
		}
		return result;  
	} 
	
	/**
	 * @param packageName
	 * @return 根据包名去市场安装app
	 */
	public void installAppByMarket(final Context context, final String packageName,String name){  
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content(""+name+"");
		builder.negativeText("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
		
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
			
			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				UiUtil.showToast(context, "请选择其他支付方式");
			}
		});
		customDialog.show();
	}
	
	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	// 联系人名称
	private ArrayList<String> mContactsName = new ArrayList<String>();

	// 联系人号码
	private ArrayList<String> mContactsNumber = new ArrayList<String>();

	// 得到手机通讯录联系人信息
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	
	/**
	 * @param context
	 * @param cursor
	 * @return 返回手机联系人电话
	 */
	public String getContactPhone(Context context,Cursor cursor)
	{
	    // Expects a cursor already positioned on a contacts row; when HAS_PHONE_NUMBER is positive
	    // it queries the phone table for that contact and returns a mobile number, otherwise
	    // blank.
	    int  phoneColumn = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
	    int phoneNum = cursor.getInt(phoneColumn);
	    String phoneResult = "";
	    
	    if(phoneNum > 0)
	    {
	      // 获取该联系人的编号
			int idColumn = cursor.getColumnIndex("");
			String contactId = cursor.getString(idColumn);
	      //根据该编号到Phone表中查找到该联系人的电话号的cursor   
	      Cursor phones = context.getContentResolver()
	      .query(CommonDataKinds.Phone.CONTENT_URI,   
	                   null,   
	                   CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,  
	                   null,   
	                   null);
	      if(phones.moveToFirst())
	      {   
	    	  while(!phones.isAfterLast()){
		    	  int index = phones.getColumnIndex(CommonDataKinds.Phone.NUMBER);
		    	  int typeindex = phones.getColumnIndex(CommonDataKinds.Phone.TYPE);
		    	  int phone_type = phones.getInt(typeindex);
		    	  String phoneNumber=  phones.getString(index);
		    	  // Type 2 is CommonDataKinds.Phone.TYPE_MOBILE; the loop does not stop at a
		    	  // match, so with several mobile numbers the last row wins, and a contact with no
		    	  // mobile number yields blank.
		    	  switch (phone_type) {
				case 2:
					phoneResult = phoneNumber;
					break;
				}
		    	  phones.moveToNext();
	    	  }
	    	  if(!phones.isClosed())
	    	  phones.close();
	    	  return phoneResult;
	    	}
	    }
	    return phoneResult;
	}
	
	/**
	 * @param context
	 * @param cursor
	 * @return 获取手机联系人姓名
	 */
	public String getContactName(Context context,Cursor cursor)
	{
		String nameResult = "";
		// Advances the cursor one row before reading, so callers pass a cursor positioned before
		// the wanted row, such as a fresh query result; an exhausted cursor returns blank.
		if(cursor.moveToNext()){
			//获取联系人的名字
			int nameFieldColumnIndex = cursor.getColumnIndex(PHONES_PROJECTION[PHONES_DISPLAY_NAME_INDEX]);
			// The column is found by name through PHONES_PROJECTION, which is Phone.DISPLAY_NAME,
			// so the cursor need not follow the projection's column order.
			nameResult = cursor.getString(nameFieldColumnIndex);
		}
		return nameResult;
	}
	
	/**
	 * @return
	 * 获取当前日期 格式为2015-09-05格式
	 */
	public String getData()
	{
		// Year comes from Calendar, month and day from the deprecated Date getters, each
		// zero-padded below 10: month index 8 becomes 9 and then "09", day 5 becomes "05".
		Calendar calendar=Calendar.getInstance();
		return calendar.get(Calendar.YEAR)+"-"+(calendar.getTime().getMonth()+1>9?(calendar.getTime().getMonth()+1):"0"+(calendar.getTime().getMonth()+1))+
				"-"+(calendar.getTime().getDate()>9?(calendar.getTime().getDate()):"0"+calendar.getTime().getDate());
	}
	
	/**
	 * @param inDate
	 * @return
	 * 根据入住日期配置 最晚到店时间区域
	 */
	public Bundle lateArrivalDateSelection(String inDate,Context context,String latestTime)
	{
		// Builds the hourly latest-arrival choices for check-in day inDate and returns them in a
		// Bundle; any exception, including a latestTime without a space or an unparsable date, is
		// printed and yields null.
		try {
			int lastHour = 0;
			
			if(latestTime == null)
			{
				latestTime = "";
			}
			if(!"".equals(latestTime.trim()))
			{
				// lastHour is the hour of the time part after the first space, e.g. a value ending
				// in " 18:30" gives 18; a blank latestTime leaves it 0.
				lastHour = Integer.parseInt(latestTime.split(" ")[1].split(":")[0]);
			}
			
			if(!(inDate == null || "".equals(inDate.trim())))
			{
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Calendar nowDate = Calendar.getInstance();
				Calendar startDate = Calendar.getInstance();
				// For a check-in today before 09:00 the list starts at 13:00; later today it
				// starts at the current hour plus four, e.g. 10:25 becomes 10:00 and then 14:00;
				// any other day starts at 13:00.
				if(checkNowDay(inDate)){
					if(nowDate.getTime().getHours() < 9){
						startDate.setTime(df.parse(inDate+" 13:00"));
					}else{
						// The hour is not zero-padded here, e.g. 9 gives "9:00", which the HH
						// pattern still parses; minutes are dropped by appending ":00".
						startDate.setTime(df.parse(inDate+" "+nowDate.get(Calendar.HOUR_OF_DAY)+":00"));
						startDate.add(Calendar.HOUR_OF_DAY, 4);
					}
				}else{
					startDate.setTime(df.parse(inDate+" 13:00"));
				}
				
				// The end is fixed at 06:00 of the following day and the loop includes it, so a
				// 13:00 start gives 18 slots, 13:00 through 06:00.
				Calendar endDate = Calendar.getInstance();
				//结束时间为入住次日06:00
				endDate.setTime(df.parse(inDate+" 06:00"));
				endDate.add(Calendar.DAY_OF_MONTH, 1);
				List<String> timeList = new ArrayList<String>();
				List<String> showTimeList = new ArrayList<String>();
				
				int index = 0;
				String nextDay = "";
				// Runs while startDate is at or before endDate (compareTo returns 1 or 0); a start
				// after the end would leave both arrays empty.
				while(endDate.compareTo(startDate) == 1 || endDate.compareTo(startDate) == 0)
				{
					if(endDate.get(Calendar.HOUR_OF_DAY) >= startDate.get(Calendar.HOUR_OF_DAY))
					{
						nextDay = "";
					}
					
					String month = "";
					if((startDate.get(Calendar.MONTH)+1) > 9)
					{
						month = (startDate.get(Calendar.MONTH)+1) +"";
					}else
					{
						month = "0"+ (startDate.get(Calendar.MONTH)+1);
					}
					
					String day = "";
					if(startDate.get(Calendar.DATE) > 9)
					{
						day = startDate.get(Calendar.DATE)+"";
					}else
					{
						day = "0"+ startDate.get(Calendar.DATE);
					}
					
					
					String hour = "";
					if(startDate.get(Calendar.HOUR_OF_DAY) > 9)
					{
						hour = startDate.get(Calendar.HOUR_OF_DAY)+"";
					}else
					{
						hour = "0"+ startDate.get(Calendar.HOUR_OF_DAY);
					}
					// Full values in times use yyyy-MM-dd HH:00 with month, day and hour
					// zero-padded, e.g. hour 6 becomes "06", the same padding as getData.
					timeList.add(startDate.get(Calendar.YEAR)+"-"+month+"-"+day+" "+hour+":00");
					
					// Labels differ only when latestTime was given and lastHour is not 0: hours
					// later than lastHour take their own branch; in every other case each hour
					// gets the plain HH:00 label.
					if(!"".equals(latestTime.trim()))
					{
						if(lastHour == 0)
						{
							showTimeList.add(nextDay+hour+":00"+"");
						}else
						{
							if(startDate.get(Calendar.HOUR_OF_DAY) > lastHour)
							{
								showTimeList.add(nextDay+hour+":00"+"");
							}else
							{
								showTimeList.add(nextDay+hour+":00");
							}
						}
					}else
					{
						showTimeList.add(nextDay+hour+":00");
					}
					
					startDate.add(Calendar.HOUR_OF_DAY, 1);
					index++;
				}
				
				String[] times = new String[timeList.size()];
				for(int i = 0; i < timeList.size(); i++)
				{
					times[i] = timeList.get(i);
				}
				
				String[] show_times = new String[showTimeList.size()];
				for(int i = 0; i < showTimeList.size(); i++)
				{
					show_times[i] = showTimeList.get(i);
				}
				
				// The two arrays have equal length and align by index, so an index picked from the
				// show_times labels selects the matching full value in times.
				Bundle bundle = new Bundle();
				bundle.putStringArray("times", times);
				bundle.putStringArray("show_times", show_times);
				bundle.putInt("lastHour", lastHour);
				
				return bundle;
			}else
			{
				// A blank inDate toasts, finishes the current activity through AppManager and
				// returns null, so callers must handle null.
				Toast.makeText(context, "日期获取失败，请后退重试", Toast.LENGTH_LONG).show();
				AppManager.getAppManager().finishActivity();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("", "最晚到店时间判断失败了");
			return null;
		}
	}
	
	/**
	 * @param CheckInDate
	 * @return
	 * 判断查询的日期是否是当前日期
	 */
	public boolean checkNowDay(String CheckInDate)
	{
		// Builds today's date string the same way as getData, parses both strings with yyyy-MM-dd
		// and compares the midnight instants; DateFormat.parse stops after the pattern, so a
		// check-in value with a trailing time still compares by date.
		boolean flag = false;
		Calendar calendar=Calendar.getInstance();
		String nowData = calendar.get(Calendar.YEAR)+"-"+(calendar.getTime().getMonth()+1>9?(calendar.getTime().getMonth()+1):"0"+(calendar.getTime().getMonth()+1))+
				"-"+(calendar.getTime().getDate()>9?(calendar.getTime().getDate()):"0"+calendar.getTime().getDate());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
		Date dt2 = null;
		try
		{
			dt1 = df.parse(nowData);
			dt2 = df.parse(CheckInDate);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
        if (dt1.getTime() == dt2.getTime())
        {
            System.out.println("");
            flag = true;
        }
        return flag;
	}
	
	/**
	 * 机票订单状态转换
	 * @param code
	 * @return
	 */
	public String setSatuasTextForPlane(int code)
	{
		// Maps plane order status codes 5, 10, 20, 30, 40 and 50 to display text; any other code
		// returns blank.
		String text = "";
		switch (code)
		{
			case 5:
				text = "";
				break;
			case 10:
				text = "";
				break;
			case 20:
				text = "";
				break;
			case 30:
				text = "";
				break;
			case 40:
				text = "";
				break;
			case 50:
				text = "";
				break;
			default :
				break;
		}
		
		return text;
	}
	
	/**
	 * 火车票订单状态转换
	 * @param code
	 * @return
	 */
	public String setSatuasTextForTrain(int code)
	{
		// Maps train order codes 10, 20, 30, 35, 45, 50 and 60; unlisted codes fall to default and
		// return blank.
		String text = "";
		switch (code)
		{
			case 10:
				text = "";
				break;
			case 20:
				text = "";
				break;
			case 30:
				text = "";
				break;
			case 35:
				text = "";
				break;
			case 45:
				text = "";
				break;
			case 50:
				text = "";
				break;
			case 60:
				text = "";
				break;
			default :
				break;
		}
		
		return text;
	}
	
	/**
	 * 酒店类订单状态
	 * @param code
	 * @return
	 */
	public String getStatusForHotel(int code)
	{
		// Maps hotel order codes 5, 7, 30, 55, 56, 60, 70, 80 and 90; unlisted codes take the
		// default branch.
		String orderStatus = "";
		switch(code)
		{
			case 5:
				orderStatus = "";
				break;
			case 7:
				orderStatus = "";
				break;
			case 30:
				orderStatus = "";
				break;
			case 55:
				orderStatus = "";
				break;
			case 56:
				orderStatus = "";
				break;
			case 60:
				orderStatus = "";
				break;
			case 70:
				orderStatus = "";
				break;
			case 80:
				orderStatus = "";
				break;
			case 90:
				orderStatus = "";
				break;
			default:
				orderStatus = "";
				break;
		}
		return orderStatus;
	}
	
	/**
	 * @param bedType
	 * @return 获取床型
	 */
	public String getBedType(String bedType)
	{
		// Cuts everything from the first "(" when it is not the first character: "King(2m)"
		// becomes "King", while "(2m)" is returned unchanged because its index is 0.
		if(bedType.indexOf("(") > 0)
		{
			bedType = bedType.substring(0,bedType.indexOf("("));
		}
		return bedType;
	}
	
	
	/**
	 * @param view
	 * @param context
	 * @param maskName
	 * @param drawableId
	 * 显示第一次使用提示蒙版
	 */
	public void showPopupWindow(final View view,final Context context,final String maskName,int drawableId)
	{
		// Shows a full-screen, focusable hint overlay anchored below view; a null view or context
		// shows nothing.
		if(view == null || context == null)
		{
			return;
		}
		
		final View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_mask, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true); 
	 		
		// The interceptor returns false, so touches are not swallowed and still reach the popup's
		// own handling.
		popupWindow.setTouchable(true); 
		popupWindow.setTouchInterceptor(new View.OnTouchListener() { 
		    @Override 
		    public boolean onTouch(View v, MotionEvent event) { 
		        // 这里如果返回true的话，touch事件将被拦截 
		        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss 
		        return false; 
		    } 
		}); 
		// drawableId supplies the overlay's background image, drawn behind the inflated mask
		// layout.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
		popupWindow.showAsDropDown(view);
		

		LinearLayout maskLL = (LinearLayout) contentView.findViewById(R.id.popupwindow_mask_ll);
		maskLL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the mask stores maskName as true in the "MASK" preferences, which
				// callers can check to show each hint once; commit writes synchronously before the
				// popup closes.
				SharedPreferences maskSP = context.getSharedPreferences("MASK", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = maskSP.edit();
				editor.putBoolean(maskName, true);
				editor.commit();
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * @param ENDate 默认为2015-10-24这种 格式的日期
	 * @return CNDate
	 * 转换为中文日期
	 */
	public String getCNDate(String ENDate,Context context)
	{
		// Null input, input without "-", or fewer than three parts toasts and returns blank;
		// otherwise the year is dropped and the month and day parts are kept as written, zero
		// padding included.
		if(ENDate == null)
		{
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}
		
		if(ENDate.indexOf("-") == -1)
		{
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}
		
		String[] dateArray = ENDate.split("-");
		
		if(dateArray.length < 3)
		{
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}
		
		return dateArray[1]+""+dateArray[2]+"";
		
	}
	
	/**
	 * Indexed by Date.getDay(), where 0 is Sunday and 6 is Saturday.
	 */
	public static final String[] WEEKARRAY={"","","","","","",""};
	/**
	 * @param dateStr
	 * @param context
	 * @return
	 * 根据日期获取周几
	 */
	public String getWeekByDate(String dateStr,Context context)
	{
		// Only null returns early; a missing "-" or a short split toasts but still tries to parse,
		// and a parse failure leaves the result null.
		if(dateStr == null)
		{
			UiUtil.showToast(context, "日期转化出错了");
			return null;
		}
		
		if(dateStr.indexOf("-") == -1)
		{
			UiUtil.showToast(context, "日期转化出错了");
		}
		
		String[] dateArray = dateStr.split("-");
		
		if(dateArray.length < 3)
		{
			UiUtil.showToast(context, "日期转化出错了");
		}
		
		String week = null;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sf.parse(dateStr);
			// The date is parsed in the default time zone, so getDay gives the weekday of that
			// local date.
			week=WEEKARRAY[date.getDay()];
	     	} catch (Exception e) {
         e.printStackTrace();
	     }
		return week;
	}
	
	/**
	 * @param dateOneStr
	 * @param dateTwoStr
	 * @param context
	 * @return int
	 */
	public int getNumberOfDayForDate(String dateOneStr,String dateTwoStr,Context context)
	{
		// Returns the whole days from dateOneStr to dateTwoStr, negative when the second is
		// earlier; null input returns -1 after a toast.
		int resultCount = -1;
		if(dateOneStr == null || dateTwoStr == null)
		{
			UiUtil.showToast( context, "日期转化出错了");
			return resultCount;
		}
		
		// Format problems here only toast; the parse below still decides the result, and a parse
		// failure keeps -1.
		if(dateOneStr.indexOf("-") == -1 || dateTwoStr.indexOf("-") == -1)
		{
			UiUtil.showToast(context, "日期转化出错了");
		}
		
		String[] dateOne = dateOneStr.split("-");
		
		if(dateOne.length < 3)
		{
			UiUtil.showToast(context, "日期转化出错了");
		}
		
		String[] dateTwo = dateTwoStr.split("-");
		
		if(dateTwo.length < 3)
		{
			UiUtil.showToast(context, "日期转化出错了");
		}
		
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			Date dateOneTemp =  sf.parse(dateOneStr);
			Date dateTwoTemp = sf.parse(dateTwoStr);
			// The millisecond difference is divided by 86,400,000 and truncated: a second date two
			// days after the first gives 172,800,000 / 86,400,000 = 2. A result of -1 can also
			// mean the second date is one day before the first.
			long numberDay = (dateTwoTemp.getTime() - dateOneTemp.getTime())/(1000*3600*24);
			
			resultCount = (int) numberDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCount;
	}
	
	
	/**
	 * 关闭酒店相关页面
	 */
	public void closingProcessForHotel()
	{
		//关闭页面
		if(HotelQueryNewActivity.staticActivity != null)
		{
			// Finishes each hotel-flow screen held in its class's static staticActivity field,
			// skipping those not open; both query pages are closed here too.
			AppManager.getAppManager().finishActivity(HotelQueryNewActivity.staticActivity);
		}
		if(YSHotelQueryActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(YSHotelQueryActivity.staticActivity);
		}
		if(HoteListActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HoteListActivity.staticActivity);
		}
		if(HotelRoomInfoActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelRoomInfoActivity.staticActivity);
		}
		if(CheckRoomAndTimeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CheckRoomAndTimeActivity.staticActivity);
		}
		if(CreateHotelActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CreateHotelActivity.staticActivity);
		}
		if(CreditCardGuaranteeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CreditCardGuaranteeActivity.staticActivity);
		}
		if(FilterByHotelPriceAndDistanceActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(FilterByHotelPriceAndDistanceActivity.staticActivity);
		}
		if(FilterByHotelTypeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(FilterByHotelTypeActivity.staticActivity);
		}
		if(HotelCityActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelCityActivity.staticActivity);
		}
		if(HotelDetailsActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelDetailsActivity.staticActivity);
		}
		if(HotelStarAndPriceActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelStarAndPriceActivity.staticActivity);
		}
		if(MapModelActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(MapModelActivity.staticActivity);
		}
		if(MapNavigationActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(MapNavigationActivity.staticActivity);
		}
		if(SiteSelectionActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(SiteSelectionActivity.staticActivity);
		}
		if(YSHotelFillInOrderActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(YSHotelFillInOrderActivity.staticActivity);
		}
		if(YSHotelGuaranteeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(YSHotelGuaranteeActivity.staticActivity);
		}
	}
	
	public void continueToPay(){
		
		// Closes the order-detail, order-form and payment screens, whichever are open; other
		// screens stay.
		if(YSOrderDetailsActivity.staticActivity != null){
			AppManager.getAppManager().finishActivity(YSOrderDetailsActivity.staticActivity);
		}
		if(HotelOrderNewFormActivity.staticActivity != null){
			AppManager.getAppManager().finishActivity(HotelOrderNewFormActivity.staticActivity);
		}
		if(PayActivity.staticActivity != null){
			AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
		}
	}
	
	/**
	 * 酒店查询时 关闭相关页面
	 */
	public void closingProcessForHotelQuery()
	{
		// Same as closingProcessForHotel except that both query pages stay open and the two
		// payment screens at the end are also closed.
		if(HoteListActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HoteListActivity.staticActivity);
		}
		if(HotelRoomInfoActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelRoomInfoActivity.staticActivity);
		}
		if(CheckRoomAndTimeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CheckRoomAndTimeActivity.staticActivity);
		}
		if(CreateHotelActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CreateHotelActivity.staticActivity);
		}
		if(CreditCardGuaranteeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(CreditCardGuaranteeActivity.staticActivity);
		}
		if(FilterByHotelPriceAndDistanceActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(FilterByHotelPriceAndDistanceActivity.staticActivity);
		}
		if(FilterByHotelTypeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(FilterByHotelTypeActivity.staticActivity);
		}
		if(HotelCityActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelCityActivity.staticActivity);
		}
		if(HotelDetailsActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelDetailsActivity.staticActivity);
		}
		if(HotelStarAndPriceActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(HotelStarAndPriceActivity.staticActivity);
		}
		if(MapModelActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(MapModelActivity.staticActivity);
		}
		if(MapNavigationActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(MapNavigationActivity.staticActivity);
		}
		if(SiteSelectionActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(SiteSelectionActivity.staticActivity);
		}
		if(YSHotelFillInOrderActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(YSHotelFillInOrderActivity.staticActivity);
		}
		if(YSHotelGuaranteeActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(YSHotelGuaranteeActivity.staticActivity);
		}
		if(WXPayEntryActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(WXPayEntryActivity.staticActivity);
		}
		if(PayActivity.staticActivity != null)
		{
			AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
		}
	}
	
	
	/**
	 * 自动登录
	 */
	public void autoLogin(final HomePageMenuActivity context)
	{
		// Silent re-login from stored credentials; it does nothing unless both the stored name and
		// password are non-blank after trimming.
		SharedPreferences loginSp = context.getSharedPreferences("loaduser", Activity.MODE_PRIVATE);
		final String userName = loginSp.getString("name", "");
		final String password = loginSp.getString("password", "");
		if(!"".equals(userName.trim()) && !"".equals(password.trim())){
			// LoginWithMD5PwdRequest.parse runs first because the name and password sent below are
			// read back from it, not from the preferences directly.
			LoginWithMD5PwdRequest.parse(userName, password);
			try
			{
				JSONObject request = new JSONObject();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("authKey", BaseRequest.getAuthKey());
				jsonObject.put("companyId", BaseRequest.getCompanyId());
				jsonObject.put("deviceID", BaseRequest.getDeviceID());
				jsonObject.put("platform", BaseRequest.getPlatform());
				jsonObject.put("version", BaseRequest.getVersion());
				jsonObject.put("requestType", BaseRequest.getRequestType());
				// userID is sent blank because no session exists yet; an AES-encrypted copy of the
				// raw password is added next, and if encryption throws the request is sent without
				// it.
				jsonObject.put("userID", "");
				jsonObject.put("sessionID", BaseRequest.getSessionID());
				jsonObject.put("location", BaseRequest.getLocation());
				jsonObject.put("channel", BaseRequest.getChannel());
				jsonObject.put("userName", LoginWithMD5PwdRequest.getUserName());
				jsonObject.put("password", LoginWithMD5PwdRequest.getPassword());
				//aes加密传输密码
				try
				{
					String aes = AesUtil.encrypt256(password, Constant.AESKEY);
					jsonObject.put("", aes);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				request.put("request", jsonObject);
				StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
				HttpPostUtil.post(context, "LoginWithMD5Pwd", stringEntity,
						"application/json", new JsonHttpResponseHandler()
						{
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response)
							{
							    super.onSuccess(statusCode, headers, response);
							    Log.e("tag", statusCode+"接收到的数据为：" + response.toString());
							    SharedPreferences spData = context.getSharedPreferences("SPDATA",
										Context.MODE_PRIVATE);
								// The autoLogin flag in "SPDATA" is cleared on any HTTP success,
								// before the reply code is known, so a rejected login clears it
								// too.
								spData.edit().putBoolean("autoLogin", false).commit();
							    LoginResponse loginresponse = new LoginResponse();
							    try {
									loginresponse = loginresponse.parse(response, context);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// On code "10000": clears the restart flag, stores the session ID,
								// user ID and client code in BaseRequest, caches the login reply
								// and the default certificate, marks the user logged in, then
								// starts the follow-up calls.
								if(loginresponse.getCode().toString().equals("10000")){
									SharedPreferences restartSp = context.getSharedPreferences("",Main.MODE_PRIVATE);
									SharedPreferences.Editor editor = restartSp.edit();
									editor.putBoolean("restartApp", false);
									editor.commit();
									//存储登录的接口返回的值
									BaseRequest.setSessionID(loginresponse.getUserInfo().getSessionID());
									BaseRequest.setUserID(loginresponse.getUserInfo().getUserID());
					    		    BaseRequest.setCompanyId(loginresponse.getUserInfo().getClientCode());
					    		    ((AppContext) (context.getApplication())).saveObject(loginresponse,
											"");
					    		    Login login = new Login();
									login.setClientName(userName);
									login.setPassWord(password);
									login.setAutoLogin(true);
									login.setUserID(loginresponse.getUserInfo().getUserID());
									// The default certificate type and number from the login reply
									// are wrapped with the user ID and cached under
									// LoginActivity.MR_ZJ.
									DefultZJ dzj = new DefultZJ();
									PsngrCertificates psngrCertificates = new PsngrCertificates();
									psngrCertificates.setCertType(loginresponse.getUserInfo().getDefaultCertificateType());
									psngrCertificates.setCertNumber(loginresponse.getUserInfo().getDefaultCertificateNumber());
									dzj.setPsngrId(loginresponse.getUserInfo().getUserID());
									dzj.setZj(psngrCertificates);
									((AppContext) (context.getApplication())).saveObject(dzj,LoginActivity.MR_ZJ);
									SharedPreferences loginInfo = context.getSharedPreferences("loaduser", Activity.MODE_PRIVATE);
									loginInfo.edit().putBoolean("ISLogin", true).commit();
									// Must come after the BaseRequest setters above, because
									// getPermission builds its request from those static fields;
									// the dictionary fetch after it relies on the same session
									// values.
									getPermission(context);
									// Registers with the push service using the application
									// context, so the registration is not tied to this activity.
									PushManager.startWork(context.getApplicationContext(),
											  0, 
											  "");
									//获取系统字典
									NetworkFunction.getInstance().GetSysDictionary(context);
									
								}
							}
						});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks whether passenger details may be changed, using the session fields autoLogin has just
	 * stored; a "10000" reply is cached, and there is no failure handler, so failed requests pass
	 * without notice.
	 */
	private void getPermission(final HomePageMenuActivity context) {
		try
        {
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", "CheckPsngrInfoChangePermit");
			jsonObject.put("userID",
					BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannel());
			
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(),
					"UTF-8");
			Log.e("tag", "向服务器发送：" + request.toString());

			HttpPostUtil.post(context, "CheckPsngrInfoChangePermit",
					stringEntity, "application/json",
					new JsonHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response)
						{
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse = new CheckPsngrInfoChangePermitResponse();
							try
							{
								PsngrInfoChangePermitResponse = PsngrInfoChangePermitResponse
										.parse(response, context);
								if (PsngrInfoChangePermitResponse.getCode().toString()
										.equals("10000"))
								{
									((AppContext) (context
											.getApplication())).saveObject(
											PsngrInfoChangePermitResponse,
											"");
								}
							} catch (JsonSyntaxException e)
							{
								e.printStackTrace();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}

						}
					});
        } catch (Exception e)
        {
	        e.printStackTrace();
        }
		
	}

	/**
	 * @param cityCode
	 * @param context
	 * 根据城市code 获取城市下所有的地标信息
	 */
	public void getLandmarkInfoByCity(final String cityCode,final Context context)
	{
		// Null or blank city codes return without a request; no progress dialog is used, so the
		// fetch runs silently.
		if(cityCode == null || "".equals(cityCode.trim()))
		{
			return;
		}
		
		try
		{
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject = getBasicJsonObjectData(context);
			jsonObject.put("requestType", "GetHotelMarkList");
			
			jsonObject.put("cityCode", cityCode);

			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
			Log.e("tag", "GetHotelMarkList向服务器发送：" + request.toString());

			HttpPostUtil.post(context, "GetHotelMarkList", stringEntity, "application/json", new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode + "GetHotelMarkList接收到的数据为：" + response.toString());
					AllHotelMarkResponse allHotelMarkResponse = new AllHotelMarkResponse();
					try
					{
						allHotelMarkResponse = allHotelMarkResponse.parse(response, context);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// Cached per city under the code plus "AllHotelMarkResponse", e.g. "SHA" gives
					// "SHAAllHotelMarkResponse", so the landmark sets of different cities do not
					// overwrite each other.
					if("10000".equals(allHotelMarkResponse.getCode()))
					{
						((AppContext) (context.getApplicationContext())).saveObject(allHotelMarkResponse,cityCode+"AllHotelMarkResponse");
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * @return 根据搜索关键字查询结果  格式化 要展示的LIST地标
	 */
	public List<AllHotelLandMark> setLandMarkLVData(String keyWord,AllHotelMarkResponse allHotelMarkResponse)
	{
		// Null sub-lists become empty so the three passes below never dereference null.
		List<HotelDistrict> hotelDistrictList = allHotelMarkResponse.getArList();
		if(hotelDistrictList == null)
		{
			hotelDistrictList = new ArrayList<HotelDistrict>();
		}
		List<HotelBusinessCircles> hotelBusinessCirclesList = allHotelMarkResponse.getBaList();
		if(hotelBusinessCirclesList == null)
		{
			hotelBusinessCirclesList = new ArrayList<HotelBusinessCircles>();
		}
		List<HotelLandMarkChildType> hotelLandMarkChildTypeList = allHotelMarkResponse.getLmList();
		if(hotelLandMarkChildTypeList == null)
		{
			hotelLandMarkChildTypeList = new ArrayList<HotelLandMarkChildType>();
		}
		
		List<AllHotelLandMark> allHotelLandMarkList = new ArrayList<AllHotelLandMark>();
		
		// Output order is districts, then business circles, then landmarks, each matched by
		// substring on the Chinese name; an empty keyword matches every entry because contains of
		// an empty string is always true.
		for(int i = 0; i < hotelDistrictList.size(); i++)
		{
			HotelDistrict hotelDistrict = hotelDistrictList.get(i);
			
			if(hotelDistrict.getDistrictName_CN().contains(keyWord))
			{
				AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
				allHotelLandMark.setName("");
				allHotelLandMark.setHideName("");
				allHotelLandMark.setLandMarkName(hotelDistrict.getDistrictName_CN());
				allHotelLandMark.setDistrictId(hotelDistrict.getDistrictId());
				allHotelLandMarkList.add(allHotelLandMark);
			}
		}
		
		for(int i = 0; i < hotelBusinessCirclesList.size(); i++)
		{
			HotelBusinessCircles hotelBusinessCircles = hotelBusinessCirclesList.get(i);
			
			if(hotelBusinessCircles.getbCName_CN().contains(keyWord))
			{
				AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
				allHotelLandMark.setName("");
				allHotelLandMark.setHideName("");
				allHotelLandMark.setLandMarkName(hotelBusinessCircles.getbCName_CN());
				allHotelLandMark.setCommercialLocationId(hotelBusinessCircles.getbCId());
				allHotelLandMarkList.add(allHotelLandMark);
			}
		}
		
		for(int i = 0; i < hotelLandMarkChildTypeList.size(); i++)
		{
			HotelLandMarkChildType hotelLandMarkChildType = hotelLandMarkChildTypeList.get(i);
			
			// For child type "1", each landmark inside it is matched on its own name and labelled
			// with the child type's name; every other child type is matched and listed as a whole,
			// with labels from getNameForLandMarkId and getHideNameForLandMarkId.
			if("1".equals(hotelLandMarkChildType.getlTId()))
			{
				List<HotelLandMark> hotelLandMarkList = hotelLandMarkChildType.getHotelLandMarkList();
				if(hotelLandMarkList == null)
				{
					hotelLandMarkList = new ArrayList<HotelLandMark>();
				}
				
				for(int j = 0; j < hotelLandMarkList.size(); j++)
				{
					HotelLandMark hotelLandMark = hotelLandMarkList.get(j);
					if(hotelLandMark.getlName_CN().contains(keyWord))
					{
						AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
						allHotelLandMark.setName(""+hotelLandMarkChildType.getlCTName_CN());
						allHotelLandMark.setHideName("");
						allHotelLandMark.setLandMarkName(hotelLandMark.getlName_CN());
						allHotelLandMark.setLandmarkLocationID(hotelLandMark.getlId());
						allHotelLandMarkList.add(allHotelLandMark);
					}
				}
			}else
			{
				if(hotelLandMarkChildType.getlCTName_CN().contains(keyWord))
				{
					AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
					allHotelLandMark.setName(getNameForLandMarkId(hotelLandMarkChildType.getlTId()));
					allHotelLandMark.setHideName(getHideNameForLandMarkId(hotelLandMarkChildType.getlTId()));
					allHotelLandMark.setLandMarkName(hotelLandMarkChildType.getlCTName_CN());
					allHotelLandMark.setLandmarkLocationID(hotelLandMarkChildType.getlCTId());
					allHotelLandMarkList.add(allHotelLandMark);
				}
			}
		}

		return allHotelLandMarkList;
	}
	
	/**
	 * @return
	 */
	public String getNameForLandMarkId(String id)
	{
		// Null is answered before any equals call; ids 1, 2 and 5 to 9 each have a branch, and any
		// other id takes the final else.
		if(id == null)
		{
			return "";
		}else if("1".equals(id))
		{
			return "";
		}else if("2".equals(id))
		{
			return "";
		}else if("7".equals(id))
		{
			return "";
		}else if("8".equals(id))
		{
			return "";
		}else if("5".equals(id))
		{
			return "";
		}else if("6".equals(id))
		{
			return "";
		}else if("9".equals(id))
		{
			return "";
		}else
		{
			return "";
		}
	}
	
	/**
	 * @return
	 */
	public String getHideNameForLandMarkId(String id)
	{
		// Same id branches as getNameForLandMarkId, supplying the second label stored with each
		// landmark entry.
		if(id == null)
		{
			return "";
		}else if("1".equals(id))
		{
			return "";
		}else if("2".equals(id))
		{
			return "";
		}else if("7".equals(id))
		{
			return "";
		}else if("8".equals(id))
		{
			return "";
		}else if("5".equals(id))
		{
			return "";
		}else if("6".equals(id))
		{
			return "";
		}else if("9".equals(id))
		{
			return "";
		}else
		{
			return "";
		}
	}
	
	/**
	 * @return
	 */
	public String getNationalityId(String nameValue, GetSysDictionaryResponse response)
	{
		// Returns the "Value" of the first dictionary entry whose "Key" equals nameValue; a null
		// response returns blank, and so does a missing match.
		String temp="";
		if(response!=null){
			for(int i=0;i<response.getDictionaryList().size();i++){
				if(response.getDictionaryList().get(i).get("Key").equals(nameValue)){
					temp=response.getDictionaryList().get(i).get("Value");
					break;
				 } 
			}
		} else
		{
			return "";
		}
		Log.e("tag", ""+temp);
		return temp;
	}
	
	/**
	 * @return
	 */
	public String getNationalityName(String idValue, GetSysDictionaryResponse response)
	{
		String temp="";
		// Reverse of getNationalityId: matches on "Value" and returns "Key"; without a break the
		// last matching entry wins, and response must not be null.
		for(int i=0;i<response.getDictionaryList().size();i++){
			Log.e("tag",response.getDictionaryList().get(i).get("Value"));
			if(response.getDictionaryList().get(i).get("Value").equals(idValue)){
				temp=response.getDictionaryList().get(i).get("Key");
				 } 
		}
		return temp;
	}
	
	/**
	 * @param str
	 * @return
	 * 获取汉字拼音首字母，其余字符不变
	 */
	public static String getPinYinHeadChar(String str) {
		// For each character pinyin4j returns null when it has no Chinese reading, so that
		// character is copied; otherwise the first letter of the first reading is used, e.g. "北京A"
		// gives "bjA". Polyphonic characters always take their first reading.
		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}
	    /**
	    * 转换为汉语拼音(小写，不带声调)
	    * @param src
	   * @return 拼音
	   */ 
		public static String getPingYin(String src)   
	    {   
	        // The output format is lowercase and toneless, with ü written as v.
	        char[] t1 = null;   
	        t1 = src.toCharArray();   
	        String[] t2 = new String[t1.length];   
	        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();   
	        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);   
	        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);   
	        t3.setVCharType(HanyuPinyinVCharType.WITH_V);   
	        String t4="";   
	        int t0=t1.length;   
	        try {   
	            for(int i=0;i<t0;i++)   
	            {   
	                // Characters matching the pattern are converted with that format using their
	                // first reading; all others are appended unchanged. A format exception returns
	                // whatever was built so far.
	                if(java.lang.Character.toString(t1[i]).matches(""))   
	                {   
	                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);   
	                    t4 += pinyin[0];   
	                }   
	                else  
	                {   
	                    t4 +=java.lang.Character.toString(t1[i]);   
	                }   
	            }   
	            return t4;   
	        } catch (BadHanyuPinyinOutputFormatCombination e) {   
	            e.printStackTrace();   
	        }       
	        return t4;   
	    }
	
	/**
	 * @param pushType
	 * @return
	 */
	public String getStrByPushType(int pushType)
	{
		// Push types 1 to 7 each have a case; other values take the default.
		String tips = "";
		switch (pushType)
		{
		case 1:
			tips = "";
			break;
		case 2:
			tips = "";
			break;
		case 3:
			tips = "";
			break;
		case 4:
			tips = "";
			break;
		case 5:
			tips = "";
			break;
		case 6:
			tips = "";
			break;
		case 7:
			tips = "";
			break;
		default:
			tips = "";
			break;
		}
		return tips;
	}
	
	/**
	 * Maps position strings to other codes: "1"→"1", "2"→"4", "3"→"2", "4"→"3", "5"→"6", "6"→"7";
	 * anything else, null included, returns blank.
	 */
	public String getStrByNum(String  position){
		if("1".equals(position))
		{
			return "1";
		}else if("2".equals(position))
		{
			return "4";
		}else if("3".equals(position))
		{
			return "2";
		}else if("4".equals(position))
		{
			return "3";
		}else if("5".equals(position)){
			return "6";
			
		}else if("6".equals(position)){
			return "7";
		}
		return "";
	}
	
	
	/**
	 * Levels 3, 4 and 5 have cases; all others take the default.
	 */
	public String getStarLevelStrByNum(int levelNum){
		String levelStr = "";
		switch (levelNum)
		{
		case 3:
			levelStr = "";
			break;
		case 4:
			levelStr = "";
			break;
		case 5:
			levelStr = "";
			break;
		default:
			levelStr = "";
			break;
		}
		
		return levelStr;
	}
	
	
	
	/**
	 * @param placeStr 
	 * @return
	 * 根据出行人 的 出行身份获取出行身份文字
	 */
	public String getStrByPlaceStr(String placeStr)
	{
		// Null becomes blank first so the equals chain below never sees null.
		if(placeStr == null)
		{
			placeStr = "";
		}
		
		if("".equals(placeStr))
		{
			return "";
		}else if("".equals(placeStr))
		{
			return "";
		}else if("".equals(placeStr))
		{
			return "";
		}else if("".equals(placeStr))
		{
			return "";
		}else if("".equals(placeStr))
		{
			return "";
		}else if("".equals(placeStr))
		{
			return "";
		}else
		{
			return "";
		}
	}
	
	
	/**
	 * @return
	 * 根据舱位标记数字 获取舱位文字
	 */
	public static String getCarbinStr(int n)
	{
		// Cabin flags 1 to 4 have cases; any other number returns the initial blank.
		String carbinStr = "";
		switch (n)
		{
			case 1:
				carbinStr = "";
				break;
			case 2:
				carbinStr = "";
				break;
			case 3:
				carbinStr = "";
				break;
			case 4:
				carbinStr = "";
				break;
		}
		return carbinStr;
	}
	
	/**
	 * Same four cabin flags as getCarbinStr with a separate mapping; unlisted numbers return
	 * blank.
	 */
	public static String getCarbinStrByGN(int n)
	{
		String carbinStr = "";
		switch (n)
		{
			case 1:
				carbinStr = "";
				break;
			case 2:
				carbinStr = "";
				break;
			case 3:
				carbinStr = "";
				break;
			case 4:
				carbinStr = "";
				break;
		}
		return carbinStr;
	}
	
	/**
	 * 从assets目录中读取图片
	 * @param fileName
	 * @return
	 */
	public Drawable getImageFromAssetsFile(Context context,String fileName)
	{
		 // Opens the asset and decodes it as a Drawable; an IOException, such as a missing file,
		 // is printed and null is returned.
		 Drawable image = null;
		 AssetManager am = context.getResources().getAssets();
		 try
		 {
			 InputStream is = am.open(fileName);
			 image = Drawable.createFromStream(is, null);
			 is.close();
		 } catch (IOException e)
		 {
			 e.printStackTrace();
		 }
		 return image;
	}
	
	/**
	 * @param idCard
	 * @return
	 * 根据身份证号获取出生日期
	 */
	@SuppressWarnings("deprecation")
	private Date getBirDateByIdCard(String idCard)
	{
		// Needs at least 18 characters after trimming, otherwise null; characters 7 to 14 (indices
		// 6 to 13) are read as year, month and day.
		Date birDate = null;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		
		if(idCard == null)
		{
			idCard = "";
		}
		
		if("".equals(idCard.trim()) || idCard.trim().length() < 18)
		{
			return birDate;
		}
		
		try
		{
			// Substrings come from the untrimmed idCard, so leading spaces shift the fields;
			// SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
			// instead of failing.
			birDate =  sf.parse(idCard.substring(6, 10)+"-"+idCard.substring(10,12)+"-"+idCard.substring(12,14));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return birDate;
	}
	/**
	 * @param idCard
	 * @return
	 * 根据身份证号 获取年龄信息
	 */
	@SuppressWarnings("deprecation")
	public int getAgeByIdCard(String idCard)
	{
		// Returns -1 when no birth date can be read from the ID card.
		int age = -1;
		Date birDate = getBirDateByIdCard(idCard);
		
		if(birDate == null)
		{
			return age;
		}
		
		Date nowDate = new Date();
		age = nowDate.getYear() - birDate.getYear();
		
		// Year difference minus one when this year's birthday has not come yet: a difference of 30
		// years with the birthday later this month gives 29, and on the birthday itself 30.
		if(nowDate.getMonth() < birDate.getMonth())
		{
			age--;
		}else if(nowDate.getMonth() == birDate.getMonth())
		{
			if(nowDate.getDate() < birDate.getDate())
			{
				age--;
			}
		}
		
		return age;
	}
	
	/**
	 * @param context
	 * 关于年龄信息提示弹框
	 */
	public void aboutAgeTipDialog(final Context context)
	{
		// Shows the age notice; confirming tries a direct call to the fixed URI and falls back to
		// the dialer when the call permission is missing.
		if(context == null)
		{
			return;
		}
		
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("非常抱歉，我们暂不支持在线预订儿童机票！如有需要请您拨打客服热线预订。");
		builder.darkTheme(false);
		builder.negativeText("");
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setOnKeyListener(keylistener);
		customDialog.setCancelable(true);
		customDialog.setClickListener(new CustomDialog.ClickListener()
		{
			@Override
			public void onConfirmClick()
			{
				customDialog.dismiss();
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse(""));
				try {
					context.startActivity(intentPhone);
				} catch (SecurityException e) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
				}
			}					
			@Override
			public void onCancelClick()
			{
				customDialog.dismiss();
			}
		});
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.show();
	}
	
	/**
	 * @param context
	 * @return
	 * 返回 应用版本号
	 */
	public String getVersionForApp(Context context)
	{
		// Reads versionName of the app's own package; any exception is printed and blank is
		// returned.
		String versionName = "";
		try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionName = pi.versionName;

        } catch (Exception e) {  
             e.printStackTrace();
        }
		
		return versionName;
	}
	
	/**
	 * @param passwordStr
	 * @return
	 * 验证密码是否符合规则 （密码必须大于或等于六位且必须包含字母和数字） 
	 */
	public boolean checkPassword(String passwordStr)
	{
		// True only for at least six characters containing an ASCII letter and an ASCII digit:
		// "abc123" passes, "abcdef" and "ab12" fail; other characters are allowed but count for
		// neither, and null is treated as blank.
		boolean flag = false;
		if(passwordStr == null)
		{
			passwordStr = "";
		}
		if(passwordStr.length() >= 6)
		{
			//该密码长度大于或者等于6位
			boolean let = false;
			boolean num = false; 
			char strChar[] = passwordStr.toCharArray();
			int tempChar = 0;
			
			for(int i = 0; i < strChar.length; i++)
			{
				tempChar = strChar[i];
				// Letters outside A-Z and a-z, such as Chinese characters or accented letters, do
				// not count as letters.
				if((tempChar >= 'A' && tempChar <= 'Z') || (tempChar >= 'a' && tempChar <= 'z'))
				{
					let = true;
				}
				
				if(tempChar >= '0' && tempChar <= '9')
				{
					num =true;
				}
			}
			
			if(let && num)
			{
				flag = true;
			}
			
		}
		
		return flag;
	}
	
	/**
	 * @return
	 * 异或
	 */
	public String customEncode(String content)
	{
		// The content is taken as UTF-8 bytes despite the variable name; any exception, a null
		// content included, returns null.
		try
		{
			Charset gbk = Charset.forName("UTF-8");  
			byte[] keyBytes = "".getBytes(gbk);  
			byte[] byteApps = content.getBytes(gbk);  
			// Each byte is XORed with every key byte in turn, which equals one XOR with the single
			// byte obtained by XORing all key bytes together; the result is then Base64-encoded.
			for (int j = 0, len = byteApps.length; j < len; j++) {  
			    for (byte b : keyBytes) {  
					byteApps[j] ^= b;  
				}  
			}
			return Base64.encode(byteApps);
		} catch (Exception e)
		{
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * @param context
	 * @return 密码过于简单下弹窗提示
	 */
	public void loginPsdFailShow(final Context context)
	{
		// Prompts the user to change a password that fails the checkPassword rule; confirm opens
		// PasswordActivity, cancel just closes the dialog.
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("密码过于简单，为保证您的信息安全，请修改密码。新密码必须包含“数字”和“英文字母”且长度须六位或六位以上。");
		builder.negativeText("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener()
		{
			@Override
			public void onConfirmClick()
			{
				customDialog.dismiss();
				Intent intent = new Intent(context, PasswordActivity.class);
				context.startActivity(intent);
			}					
			@Override
			public void onCancelClick()
			{
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}
	
	/** 
     * 从assets目录中读取图片，读取失败时使用默认航空公司图标
     *  
     * @param mContext 
     * @param fileName 
     * @return Bitmap 
     */  
    public static Bitmap getImageFromAssetsFile1(Context mContext, String fileName) {  
        // Decodes an asset as a Bitmap; on IOException it falls back to the default airline icon
        // under airlineIcon, and if that fails too it returns null.
        Bitmap image = null;  
        AssetManager am = mContext.getAssets();  
        try {  
            InputStream is = am.open(fileName);  
            image = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (IOException e) {  
        	// Only an IOException triggers the fallback; a file that opens but cannot be decoded
        	// returns the null from decodeStream without trying the default icon.
        	try
			{
				InputStream is = am.open("airlineIcon" + File.separator + "defautIcon.png");
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
            e.printStackTrace();  
        }  
        return image;  
    }
    
    /**
     * 用户是否为自己
     * 1该账号为自己
     * 0为他人
     * @param context
     * @return
     */
    public int forOneself(Context context)
    {
    	// Reads a string from the Main.SYSTEM_SETTING preferences; the default and the compared
    	// literal are the same, so a missing entry returns 1.
    	SharedPreferences sp = context.getSharedPreferences(Main.SYSTEM_SETTING,
				Context.MODE_PRIVATE);
    	String userName = sp.getString("", "");
    	boolean flag = userName.equals("")?true:false;
    	return flag?1:0;
    }
    
}
