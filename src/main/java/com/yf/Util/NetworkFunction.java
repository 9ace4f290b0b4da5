/*
 * Sends two JSON POST requests to the server through HttpPostUtil and stores their results on the
 * device. Each method wraps the shared basic data from Function.getBasicJsonObjectData under a
 * "request" key and posts it with a JsonHttpResponseHandler. The reply is handled later in its
 * callbacks. getPowerList saves the user's limits as one comma-joined string in the "limitList"
 * shared preferences. GetSysDictionary saves the parsed dictionary response on the application
 * object under "type10000". The class keeps no state apart from the single instance returned by
 * getInstance.
 */
package com.yf.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.GetLimitListResponse;
import com.yf.Response.GetSysDictionaryResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkFunction {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NetworkFunction instance = new NetworkFunction();

    public static NetworkFunction getInstance() {
        return instance;
    }
    public void getPowerList(final Context context){
        JSONObject request=new JSONObject(),requestson=new JSONObject();
        StringEntity stringEntity=null;
        try {
            JSONObject basic=Function.getInstance().getBasicJsonObjectData(context);
            request.put("request",basic);
            // The body is encoded as UTF-8 so that non-ASCII text in the basic data reaches the
            // server intact.
            stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送："+request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post is asynchronous, so this method returns before either callback runs.
        HttpPostUtil.post(context,"GetLimitsListByUser",stringEntity,"application/json",new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showToast(context,"权限列表获取失败了");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", Integer.toString(statusCode) + "接收到的数据为：" + response.toString());
                try {
                    GetLimitListResponse limitresponse=new GetLimitListResponse();
                    limitresponse=limitresponse.parse(response,context);
                    String limits[]=limitresponse.getLimits();
                    // A missing limits array is treated as empty, so the preference is still
                    // overwritten, with "".
                    if(limits==null)
                        limits=new String[]{};
                    // For limits {"A","B"} the loop builds "A,B,", with each entry followed by a
                    // comma, including the last.
                    String limitString="";
                    for (int i = 0; i<limits.length; i++) {
                        limitString+=limits[i]+",";
                    }
                    // MODE_PRIVATE keeps the file to this app, and the key is rewritten on every
                    // successful reply.
                    SharedPreferences limitSp=context.getSharedPreferences("limitList",Context.MODE_PRIVATE);
                    SharedPreferences.Editor limitSaveSp = limitSp.edit();
                    limitSaveSp.putString("limitString",limitString);
                    // commit writes to disk synchronously on the callback thread before it
                    // returns.
                    limitSaveSp.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(context,"权限列表获取失败了");
                }
            }
        });
    }
    public void GetSysDictionary(final Context context){
        GetSysDictionaryRequest gethsrequest=new GetSysDictionaryRequest().parse(10000);
        JSONObject request=new JSONObject(),requestson=new JSONObject();
        StringEntity stringEntity=null;
        try {
            JSONObject basic=Function.getInstance().getBasicJsonObjectData(context);
            // requestType and type are added to the basic object before it is wrapped, so they sit
            // inside "request".
            basic.put("requestType",GetSysDictionaryRequest.getRequestType());
            basic.put("type",gethsrequest.getType());
            request.put("request",basic);
            stringEntity = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag","向服务器发送："+request.toString());
        HttpPostUtil.post(context,"GetSysDictionary",stringEntity,"application/json",new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure only runs the default handler: there is no toast, and nothing already
                // saved is changed.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode,Header[] headers,JSONObject response){
                super.onSuccess(statusCode,headers,response);
                Log.e("tag", Integer.toString(statusCode) + "接收到的数据为：" + response.toString());
                try {
                    GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                    systemresponse = systemresponse.parse(response,context);
                    // The response is kept only when the server code is "10000". Any other code is
                    // dropped without notice.
                    if(systemresponse.getCode().equals("10000")){
                        ((AppContext) context.getApplicationContext()).saveObject(systemresponse,"type10000");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
