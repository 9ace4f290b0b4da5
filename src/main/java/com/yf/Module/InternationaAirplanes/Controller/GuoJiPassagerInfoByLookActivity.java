/*
 * Shows one international-flight passenger's details as read-only text. The caller passes a
 * PassengerInfo as the "passageinfo" extra, but only its psngrId is used: it goes into a
 * GetAppPassengerInfo request, and the fields come from the server's answer. init runs before the
 * request because showsdata writes into the views that init looks up. Missing text fields are
 * shown as empty, and the certificate rows come from the first certificate marked as default.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetPassengerResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看国际机票旅客信息
 */
@Instrumented
public class GuoJiPassagerInfoByLookActivity extends BaseActivity {
    private TextView title_tv;
    private ImageButton title_return_bt;
    private TextView passage_name_tv, passage_phone_tv, passage_english_name_tv, passage_english1_name_tv, company_tv, nationality_tv;

    private TextView passage_birthday_tv, passage_sax_tv, department_tv, certificate_tv;
    /**
     * Passenger passed in by the caller, used only for its ID. It stays null if the activity was
     * started without an intent.
     */
    private PassengerInfo p;
    /**
     * Full record from the server response. It is set only on a success code, just before
     * showsdata reads it.
     */
    private PassengerInfo passengerInfo;
    private GetPassengerResponse passengerresponse;
    private TextView idCardTv;
    private TextView effectiveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gj_activity_passage_info_look);
        Intent t = getIntent();
        if (t != null) {
            p = (PassengerInfo) t.getSerializableExtra("passageinfo");
        }
        init();
        try {
            // Needs init to have run first, since the success callback fills the views init found.
            // Request build errors are only printed, so the screen then keeps its layout text.
            GetPassengerInfo(p);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("乘机人信息");
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        passage_name_tv = (TextView) findViewById(R.id.passage_name_tv);
        passage_phone_tv = (TextView) findViewById(R.id.passage_phone_tv);
        passage_english_name_tv = (TextView) findViewById(R.id.passage_english_name_tv);
        passage_english1_name_tv = (TextView) findViewById(R.id.passage_english1_name_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        passage_sax_tv = (TextView) findViewById(R.id.passage_sax_tv);
        department_tv = (TextView) findViewById(R.id.department_tv);
        certificate_tv = (TextView) findViewById(R.id.certificate_tv);
        passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        nationality_tv = (TextView) findViewById(R.id.nationality_tv);
        idCardTv = (TextView) findViewById(R.id.add_or_edit_passage_info_id_card_tv);
        effectiveTv = (TextView) findViewById(R.id.add_or_edit_passage_info_effective_tv);
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GuoJiPassagerInfoByLookActivity.class);
                AppManager.getAppManager().finishActivity();

            }
        });

    }

    private void GetPassengerInfo(PassengerInfo p)
            throws JSONException, UnsupportedEncodingException {
        // The dialog is dismissed in onSuccess or through the failure toast helper in onFailure.
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject tt = new JSONObject();
        // Session and device fields come from BaseRequest. psngrId picks the passenger, and
        // authKey is sent with every request of this type.
        tt.put("deviceID", BaseRequest.getDeviceID());
        tt.put("platform", BaseRequest.getPlatform());
        tt.put("version", BaseRequest.getVersion());
        tt.put("requestType", "GetAppPassengerInfo");
        tt.put("userID", BaseRequest.getUserID());
        tt.put("sessionID", BaseRequest.getSessionID());
        tt.put("location", BaseRequest.getLocation());
        tt.put("channel", BaseRequest.getChannelNumber());
        tt.put("companyId", BaseRequest.getCompanyId());
        tt.put("psngrId", p.getPsngrId());
        tt.put("authKey", BaseRequest.getAuthKey());
        request.put("request", tt);

        // Encoding the body as UTF-8 is what can throw the UnsupportedEncodingException that this
        // method declares.
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含 sessionID 和 authKey，只记录请求类型
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        HttpPostUtil.post(GuoJiPassagerInfoByLookActivity.this, "GetAppPassengerInfo", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GuoJiPassagerInfoByLookActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");

                        passengerresponse = new GetPassengerResponse();
                        try {

                            passengerresponse = passengerresponse.parse(response,
                                    GuoJiPassagerInfoByLookActivity.this);

                            progressdialog.dismiss();
                            // Only code "10000" fills the screen. Other codes just close the
                            // dialog and leave the fields as they were, while parse errors also
                            // show the failure toast.
                            if (passengerresponse.getCode().equals("10000")) {
                                passengerInfo = passengerresponse.getAppPassengerInfo();

                                showsdata();

                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                            UiUtil.showFailureToast(GuoJiPassagerInfoByLookActivity.this, progressdialog);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            UiUtil.showFailureToast(GuoJiPassagerInfoByLookActivity.this, progressdialog);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            UiUtil.showFailureToast(GuoJiPassagerInfoByLookActivity.this, progressdialog);
                        }

                    }
                });

    }

    private void showsdata() {

        // Each text field falls back to an empty string when the server leaves it null. The
        // English given name goes to passage_english1_name_tv and the surname to
        // passage_english_name_tv.
        passage_english1_name_tv.setText(passengerInfo.getEnName() == null ? "" : passengerInfo.getEnName().toString());
        passage_english_name_tv.setText(passengerInfo.getEnSurName() == null ? "" : passengerInfo.getEnSurName().toString());
        passage_name_tv.setText(passengerInfo.getCnName() == null ? "" : passengerInfo.getCnName().toString());
        passage_birthday_tv.setText(passengerInfo.getBirthday() == null ? "" : passengerInfo.getBirthday().toString());
        company_tv.setText(passengerInfo.getCompanyName() == null ? "" : passengerInfo.getCompanyName().toString());
        passage_sax_tv.setText(passengerInfo.getSex() == null ? "" : passengerInfo.getSex().toString());
        passage_phone_tv.setText(passengerInfo.getMobile() == null ? "" : passengerInfo.getMobile().toString());
        department_tv.setText(passengerInfo.getDepartmentName() == null ? "" : passengerInfo.getDepartmentName());
        nationality_tv.setText(passengerInfo.getNationalityName() == null ? "" : passengerInfo.getNationalityName());
        // Only the first certificate with isDefault == 1 fills the type, number and expiry rows.
        // If the list is empty or has no default, those three views keep their layout text.
        if (passengerInfo.getCertificatesList() != null && passengerInfo.getCertificatesList().size() > 0) {
            for (int i = 0; i < passengerInfo.getCertificatesList().size(); i++) {
                if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
                    certificate_tv.setText(passengerInfo.getCertificatesList().get(i).getCertType());
                    idCardTv.setText(passengerInfo.getCertificatesList().get(i).getCertNumber());
                    effectiveTv.setText(passengerInfo.getCertificatesList().get(i).getExpiration());
                    break;
                }
            }
        }
    }


}
