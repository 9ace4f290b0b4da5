/*
 * Shows a read-only page of one passenger's details for an international order. onCreate takes the
 * passenger code from the OrderPassenger in the launching intent, and init binds every text view
 * and the back button before it calls getInfo, because the response callback writes straight into
 * those views. getInfo posts a GetAppPassengerInfo JSON request built from BaseRequest's session
 * values plus the passenger id. On success it copies names, sex, birthday, nationality, company,
 * department, mobile and the default certificate into the page. A progress dialog covers the
 * screen from the request until the success callback dismisses it or the failure toast helper
 * receives it.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class IntlPassengerInfoActivity extends BaseActivity {

    private TextView ChineseName;
    private TextView lastName;
    private TextView FirstName;
    private TextView gender;
    private TextView birthday;
    private TextView country;
    private TextView company;
    private TextView department;
    private TextView credentialsType;
    private TextView credentialsNo;
    private TextView credentialsDay;
    private TextView phoneNum;
    private String passengerId;
    private ImageButton back;
    private TextView title;
    /**
     * Set once in onCreate from the launching intent; only its passenger code is read.
     */
    OrderPassenger orderPassenger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gj_activity_passage_info_look);
        // Precondition: the intent must carry a passengerInfo extra holding an OrderPassenger;
        // without it the next line dereferences null.
        orderPassenger= (OrderPassenger) getIntent().getSerializableExtra("passengerInfo");
        passengerId=orderPassenger.getPassengerCode();
        init();

    }

    // 初始化控件
    private void init() {
        // 旅客姓名

        ChineseName = (TextView) findViewById(R.id.passage_name_tv);
        lastName = (TextView) findViewById(R.id.passage_english_name_tv);
        FirstName = (TextView) findViewById(R.id.passage_english1_name_tv);
        gender = (TextView) findViewById(R.id.passage_sax_tv);
        birthday = (TextView) findViewById(R.id.birthday_tv);
        country = (TextView) findViewById(R.id.nationality_tv);
        credentialsType = (TextView) findViewById(R.id.certificate_tv);
        credentialsNo = (TextView) findViewById(R.id.add_or_edit_passage_info_id_card_tv);
        credentialsDay = (TextView) findViewById(R.id.add_or_edit_passage_info_effective_tv);
        company = (TextView) findViewById(R.id.company_tv);
        department = (TextView) findViewById(R.id.department_tv);
        phoneNum = (TextView) findViewById(R.id.passage_phone_tv);
        title = (TextView) findViewById(R.id.title_tv);
        back = (ImageButton)findViewById(R.id.title_return_bt);
        // Fixed page title, meaning passenger information.
        title.setText("乘机人信息");
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CrashTrail.getInstance().onClickEventEnter(arg0, IntlPassengerInfoActivity.class);
                    // Closes this screen through AppManager's finishActivity.
                    AppManager.getAppManager().finishActivity(IntlPassengerInfoActivity.this);
                }
            });
        // Any exception raised while building or sending the request is only printed, so the page
        // stays on its empty fields.
        try {
            getInfo(passengerId);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only starts the post; the views are filled later, inside the response callback.
     */
    private void getInfo(String passengerId) throws JSONException, UnsupportedEncodingException, Exception {
        progressdialog.show();
        // The request type goes into BaseRequest's shared state and is read back when the params
        // are built and logged below, so it must be set first.
        BaseRequest.setRequestType("GetAppPassengerInfo");
        JSONObject jObj = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("authKey", BaseRequest.getAuthKey());
        params.put("companyId", BaseRequest.getCompanyId());
        params.put("deviceID", BaseRequest.getDeviceID());
        params.put("platform", BaseRequest.getPlatform());
        params.put("version", BaseRequest.getVersion());
        params.put("requestType", BaseRequest.getRequestType());
        params.put("userID", BaseRequest.getUserID());
        params.put("sessionID", BaseRequest.getSessionID());
        params.put("location", BaseRequest.getLocation());
        params.put("channel", BaseRequest.getChannelNumber());
        params.put("psngrId", passengerId);
        // The body has the shape {"request": {authKey, companyId, ..., psngrId}} and is sent as
        // UTF-8 JSON.
        jObj.put("request", params);
        StringEntity entity = new StringEntity(jObj.toString(), "UTF-8");
        // the request carries authKey and sessionID, so only its type is logged
        Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
        HttpPostUtil.post(this, "GetAppPassengerInfo", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // The progress dialog is handed to the failure toast helper instead of
                        // being dismissed here.
                        UiUtil.showFailureToast(
                                IntlPassengerInfoActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        progressdialog.dismiss();
                        Log.e("==========>", statusCode + "接收到的数据");
                        JSONObject response_d = new JSONObject();
                        // The passenger record is expected under d.appPassengerInfo; optString
                        // yields an empty string for any missing field.
                        JSONObject response_d1 = response.optJSONObject("d");
                        JSONObject j = response_d1.optJSONObject("appPassengerInfo");
                        String cnName = j.optString("cnName");
                        String xing = j.optString("enSurName");
                        String ming = j.optString("enName");
                        String sex = j.optString("sex");
                        String birth = j.optString("birthday");
                        String country = j.optString("nationalityName");
                        String company = j.optString("companyName");
                        String departemnt = j.optString("departmentName");
                        String mobile = j.optString("mobile");
                        JSONArray ja = j.optJSONArray("certificatesList");
                        String certType = "";
                        String certNumber = "";
                        String expiration = "";
                        // Picks the certificate whose isDefault is 1. optInt reads a missing flag
                        // as 0, several defaults leave the last one, and none leaves all three
                        // fields empty; for example entries flagged 0 then 1 show the second.
                        for (int i = 0; ja != null && i < ja.length(); i++) {

                            try {
                                JSONObject jo = (JSONObject) ja.get(i);
                                if (jo.optInt("isDefault") == 1) {
                                    certType = jo.optString("certType");
                                    certNumber = jo.optString("certNumber");
                                    expiration = jo.optString("expiration");
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                        ChineseName.setText(cnName);
                        lastName.setText(xing);
                        FirstName.setText(ming);
                        gender.setText(sex);
                        birthday.setText(birth);
                        // country, company and department are also local names in this callback,
                        // so the activity's fields are reached through
                        // IntlPassengerInfoActivity.this.
                        IntlPassengerInfoActivity.this.country.setText(country);
                        IntlPassengerInfoActivity.this.company.setText(company);
                        IntlPassengerInfoActivity.this.department.setText(departemnt);
                        credentialsType.setText(certType);
                        IntlPassengerInfoActivity.this.credentialsNo.setText(certNumber);
                        credentialsDay.setText(expiration);
                        phoneNum.setText(mobile);


                    }

                });
    }



}
