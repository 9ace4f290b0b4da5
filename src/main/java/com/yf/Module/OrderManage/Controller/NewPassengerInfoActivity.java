/*
 * Shows one order passenger's details: the passenger passed in the launching Intent fills the
 * name, phone and certificate rows, and a passenger lookup sent to the server fills gender,
 * birthday, nationality, company, department and certificate expiry. onCreate reads the passenger
 * and the stored login reply, binds the views, sends the request and then fills the locally known
 * rows. The reply is handled later on the response handler, which fills the remaining rows. Any
 * row whose value is empty is hidden with View.GONE instead of being left blank, and no row is
 * ever made visible again.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetPassengerRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NewPassengerInfoActivity extends BaseActivity {
    Intent intent;
    /**
     * Passenger received under the "passenger" extra; setData and the request body both read it.
     */
    OrderPassenger orderPassenger;
    ImageButton backBt;
    private RelativeLayout nameRl,genderRl,phoneRl,birthRl,certificateTypeRl,certificateNoRl,nationRl,timeRl,companyRl,departmentRl;
    private TextView titleTv,nameTv,genderTv,birthTv,nationTv,certivicatTypeTv,phoneTv,certificateNoTv,cerificateTimeTv,companyTv,departmentTv;
    /**
     * Stored login reply; getPassengerInfo reads the user ID from it.
     */
    private LoginResponse loginResponse;
    /**
     * Reply parsed from the server, replaced on each successful response.
     */
    private GetPassengerResponse passengerresponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_passenger_info);
        GetPassengerRequest getpassagerequest=new GetPassengerRequest();
        // parse() returns the request instance that is later handed to getPassengerInfo.
        getpassagerequest=getpassagerequest.parse();
        intent=getIntent();
        orderPassenger=(OrderPassenger) intent.getSerializableExtra("passenger");
        // Read back from the application context under the key "0x01"; getPassengerInfo
        // dereferences it for userID, so a login reply must already be stored when this screen
        // opens.
        loginResponse=(LoginResponse) ((AppContext)getApplicationContext()).readObject("0x01");
        // Must run before setData and before any reply arrives, because both write to the views
        // looked up here.
        initView();
        try {
            // Only sends the request; the response handler runs after onCreate returns, so setData
            // below fills its rows first and the server rows are filled afterwards.
            getPassengerInfo(getpassagerequest);
        } catch (JSONException e) {
            // JSON building or encoding errors are only printed; the screen still opens and
            // setData still runs.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Without a passenger, setData is skipped, so the title and back button are not set
        // either.
        if(orderPassenger!=null){
            setData();
        }
    }

    /**
     * Each text view is looked up together with its enclosing row, so that an empty field can hide
     * the whole row and not just its text.
     */
    private void initView() {
        titleTv=(TextView)findViewById(R.id.title_tv);
        backBt=(ImageButton)findViewById(R.id.title_return_bt);
        nameTv=(TextView)findViewById(R.id.name_tv);
        phoneTv=(TextView)findViewById(R.id.phone_tv);
        genderTv=(TextView)findViewById(R.id.gender_tv);
        birthTv=(TextView)findViewById(R.id.birthday_tv);
        nationTv=(TextView)findViewById(R.id.nation_tv);
        certivicatTypeTv=(TextView)findViewById(R.id.certificate_type_tv);
        certificateNoTv=(TextView)findViewById(R.id.certificate_number_tv);
        cerificateTimeTv=(TextView)findViewById(R.id.certificate_time_tv);
        companyTv=(TextView)findViewById(R.id.company_tv);
        departmentTv=(TextView)findViewById(R.id.depart_tv);
        nameRl=(RelativeLayout)findViewById(R.id.name_rl);
        genderRl=(RelativeLayout)findViewById(R.id.gender_rl);
        birthRl=(RelativeLayout)findViewById(R.id.birth_rl);
        nationRl=(RelativeLayout)findViewById(R.id.nation_rl);
        phoneRl=(RelativeLayout)findViewById(R.id.phone_rl);
        certificateTypeRl=(RelativeLayout)findViewById(R.id.certificate_type_rl);
        certificateNoRl=(RelativeLayout)findViewById(R.id.certificate_no_rl);
        timeRl=(RelativeLayout)findViewById(R.id.time_rl);
        departmentRl=(RelativeLayout)findViewById(R.id.department_rl);
        companyRl=(RelativeLayout)findViewById(R.id.company_rl);
    }

    /**
     * Sets the title, wires the back button and fills the four fields known from the order
     * passenger; TextUtils.isEmpty is true for both null and "", so either hides the row.
     */
    private void setData() {
        titleTv.setText("旅客信息");
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the crash-trail agent before the screen is closed.
                CrashTrail.getInstance().onClickEventEnter(v, NewPassengerInfoActivity.class);
                NewPassengerInfoActivity.this.finish();
            }
        });
         // The same certificate type is used again in the reply handler to choose which
         // certificate's expiry to show.
         if (TextUtils.isEmpty(orderPassenger.getCertificateType())) {
             certificateTypeRl.setVisibility(View.GONE);
         } else {
             certivicatTypeTv.setText(orderPassenger.getCertificateType());
         }
        if (TextUtils.isEmpty(orderPassenger.getCertificateID())) {
            certificateNoRl.setVisibility(View.GONE);
        } else {
            certificateNoTv.setText(orderPassenger.getCertificateID());
        }
        if (TextUtils.isEmpty(orderPassenger.getMobilePhone())) {
            phoneRl.setVisibility(View.GONE);
        } else {
            phoneTv.setText(orderPassenger.getMobilePhone());
        }
        if (TextUtils.isEmpty(orderPassenger.getPassengerName())) {
            nameRl.setVisibility(View.GONE);
        } else {
            nameTv.setText(orderPassenger.getPassengerName());
        }
    }

    /**
     * Builds the body as {"request": {...}} from the BaseRequest session fields, the user ID,
     * companyId and psngrId (the passenger code), and posts it as UTF-8 JSON. The progress dialog
     * shown here is dismissed once the reply has been handled.
     */
    private void getPassengerInfo(GetPassengerRequest getpassagerequest) throws JSONException, UnsupportedEncodingException {
        // Closed by the finally block of onSuccess, or handed to UiUtil.showFailureToast on
        // failure.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", GetPassengerRequest.getRequestType());
        jsonObject.put("userID", loginResponse.getUserInfo().getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("psngrId",orderPassenger.getPassengerCode());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + GetPassengerRequest.getRequestType());
        // The request type is sent both in the body and as the second argument of
        // HttpPostUtil.post.
        HttpPostUtil.post(this, GetPassengerRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request only shows the failure toast; the server-filled rows keep their
                // layout defaults.
                UiUtil.showFailureToast(NewPassengerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // A fresh instance is created only to call parse, whose returned object is the one
                // kept.
                passengerresponse=new GetPassengerResponse();
                try {
                    passengerresponse = passengerresponse.parse(response,NewPassengerInfoActivity.this);
                    progressdialog.dismiss();
                    // Rows are filled only when the parsed code equals "10000"; any other code
                    // leaves them at their layout defaults, with the dialog already closed.
                    if (passengerresponse.getCode().equals("10000")) {
                        PassengerInfo info=passengerresponse.getAppPassengerInfo();
                        if (TextUtils.isEmpty(info.getSex())) {
                            genderRl.setVisibility(View.GONE);
                        } else {
                            genderTv.setText(info.getSex());
                        }
                        if (TextUtils.isEmpty(info.getBirthday())) {
                            birthRl.setVisibility(View.GONE);
                        } else {
                            birthTv.setText(info.getBirthday());
                        }
                        if (TextUtils.isEmpty(info.getNationality())) {
                            nationRl.setVisibility(View.GONE);
                        } else {
                            nationTv.setText(info.getNationality());
                        }
                        if (TextUtils.isEmpty(info.getCompanyName())){
                            companyRl.setVisibility(View.GONE);
                        }else {
                            companyTv.setText(info.getCompanyName());
                        }
                        if (TextUtils.isEmpty(info.getDepartmentName())){
                            departmentRl.setVisibility(View.GONE);
                        }else {
                            departmentTv.setText(info.getDepartmentName());
                        }
                        // Checks every certificate and acts on each one whose type equals the
                        // order passenger's type, so with several matches the last one decides the
                        // expiry row, and with none the row is left untouched. Example: list [A,
                        // B] with order type B means only the second entry sets the expiry. A null
                        // certificate type throws here, which lands in the catch below with the
                        // earlier rows already filled.
                        for(int i=0;i<info.getCertificatesList().size();i++){
                            if(info.getCertificatesList().get(i).getCertType().equals(orderPassenger.getCertificateType())){
                                if(TextUtils.isEmpty(info.getCertificatesList().get(i).getExpiration())){
                                    timeRl.setVisibility(View.GONE);
                                }else{
                                    cerificateTimeTv.setText(info.getCertificatesList().get(i).getExpiration());
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Parse and other errors are only printed; rows filled before the error stay
                    // as they are.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path through onSuccess, including after an exception, so the
                    // dialog is closed even when parsing fails.
                    progressdialog.dismiss();
                }
            }
        });

    }
}
