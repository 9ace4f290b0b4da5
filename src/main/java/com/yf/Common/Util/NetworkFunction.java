/*
 * Sends two POST requests through HttpPostUtil and stores their replies for later use: the user's
 * permission list goes into SharedPreferences, and the system dictionary reply is cached on the
 * application object. Both methods put the fields from Function.getBasicJsonObjectData under a
 * top-level "request" key and send them as UTF-8 JSON. Each reply is handled in an anonymous
 * JsonHttpResponseHandler, so callers get no return value and can only read the stored data after
 * the callback has run. The single shared instance holds no state.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Response.GetLimitListResponse;
import com.yf.Response.GetSysDictionaryResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理单例
 * ClassName: NetworkFunction <br/>
 *
 */
public class NetworkFunction {

	//静态工厂方法
	private static final NetworkFunction instance = new NetworkFunction();
	public static NetworkFunction getInstance() {
		return instance;
	}

	/**
	 * Posts the basic request to "GetLimitsListByUser". On failure it only shows a toast, and any
	 * list saved earlier stays as it was.
	 */
	public void getPowerList(final Context context)
	{
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity se = null;
		try{
			jsonObject	= Function.getInstance().getBasicJsonObjectData(context);
			json.put("request", jsonObject);
			se = new StringEntity(json.toString(), "UTF-8");
			Log.e("tag", "向服务器发送：" + json.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		HttpPostUtil.post(context, "GetLimitsListByUser", se, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showToast(context, "权限列表获取失败了");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try{
					GetLimitListResponse limitListResponse = new GetLimitListResponse();
					limitListResponse = limitListResponse.parse(response, context);
					// A null limit array is treated as empty, so the loop below writes "" instead
					// of throwing.
					String[] limitArr = limitListResponse.getLimits();
					if(limitArr == null){
						limitArr = new String[0];
					}
					// Each limit is followed by a comma, e.g. ["A","B"] becomes "A,B,", and an
					// empty array gives "".
					String limitString = "";
					for(int i = 0;i < limitArr.length;i++){
						limitString = limitString + limitArr[i] + ",";
					}
					// The joined string overwrites key "limitString" in the private "limitList"
					// preferences, and commit writes it synchronously.
					SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = limitSaveSp.edit();
					editor.putString("limitString", limitString);
					editor.commit();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uses the same request shape as getPowerList, plus requestType and a type taken from a
	 * GetSysDictionaryRequest built with parse(10000). A failed request is ignored without any
	 * message.
	 */
	public void GetSysDictionary(final  Context context)
	{
		GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(10000);

		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity se = null;
		try{
			jsonObject	= Function.getInstance().getBasicJsonObjectData(context);
			jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
			jsonObject.put("type", gethsrequest.getType());
			json.put("request", jsonObject);
			se = new StringEntity(json.toString(), "UTF-8");
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + json.toString());
		HttpPostUtil.post(context, "GetSysDictionary", se, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				try{
					GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
					// Only a reply whose code is the string "10000" is cached, under key
					// "type10000" via AppContext.saveObject. The application context must
					// therefore be an AppContext, otherwise the cast throws and is caught below.
					systemresponse = systemresponse.parse(response, context);
					//存放系统基础数据
					if (systemresponse.getCode().equals("10000")) {
						((AppContext) context.getApplicationContext()).saveObject(systemresponse, "type10000");
					}
				}catch (JsonSyntaxException e){
					e.printStackTrace();
				}catch (JSONException e){
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}
}
