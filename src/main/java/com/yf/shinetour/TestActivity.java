/*
 * A test screen whose one button posts a GetOrderPayPrice request for a single hard-coded order
 * number and only logs the reply. The body nests the session fields from BaseRequest, the request
 * type and an orderNoList array under one "request" key, and is sent as UTF-8 JSON. The click
 * handler prints and drops any exception thrown while building the body.
 */
package com.yf.shinetour;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class  TestActivity  extends BaseActivity {
    private Button testBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        testBt=(Button)findViewById(R.id.test_bt);
        testBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TestActivity.class);
                try {
                    GetOrderPayPrice();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
        // The dialog is shown before the body is built. The success path dismisses it, and the
        // failure path hands it to showFailureToast.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType","GetOrderPayPrice");

        // orderNoList is sent as a JSON array even when it holds one entry.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("TB1600051113");
        jsonObject.put("orderNoList",jsonArray);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // The request carries the auth key and session id, so only its type is logged
        Log.e("tag", "向服务器发送：" + "GetOrderPayPrice");
        // The reply is parsed as JSON by JsonHttpResponseHandler, and one of the two callbacks
        // below runs.
        HttpPostUtil.post(this, "GetOrderPayPrice", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TestActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply is only logged; apart from closing the dialog, the user sees nothing.
                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
            }
        });
    }
}
