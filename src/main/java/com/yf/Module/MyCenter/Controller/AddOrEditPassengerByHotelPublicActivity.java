/*
 * Lets a user add a new passenger or edit an existing one (Chinese and English names, mobile, sex,
 * nationality, company, department and the frequent-passenger flag) and sends the result to the
 * server. onCreate reads the intent and the cached login data, binds the views and listeners, then
 * starts a chain of requests: the nationality dictionary, then the company dictionary, then, only
 * when editing, the passenger record, whose fields showData copies into the form. A passenger
 * whose CnName is "#" marks add mode; that check picks the request type, the title, the permission
 * rule and the request fields. Company, nationality and department pickers fill the same fields as
 * showData, and confirm validates them before submitting. After a successful save the screen
 * returns the built PassengerInfo through setResult and finishes.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPassengerNameResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.TDepartmentSelectActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 编辑或添加旅客信息 Activity
 * */
@Instrumented
public class AddOrEditPassengerByHotelPublicActivity extends BaseActivity {

    /**
     * Both hold the LoginResponse cached under "0x01": loginRespon is read in receiveData and
     * replaced by an empty instance when missing, while loginResponse is read again in setData for
     * the edit-permission check.
     */
    private LoginResponse loginResponse, loginRespon;
    /**
     * Arrives through the "passageinfo" extra; in edit mode GetPassengerInfo replaces it with the
     * server copy, so later "#" checks see the server's CnName.
     */
    private PassengerInfo passengerInfo;
    /**
     * Certificate last returned by the certificate screen (request code 10), passed back to that
     * screen on its next launch together with the full certificate response.
     */
    private PsngrCertificates myzj;
    private GetDepartmentResponse getDepartmentResponse;
    private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
    private CheckPassengerNameResponse CheckNameResponse;
    private GetPassengerResponse passengerResponse;
    /**
     * getsysresponse_gj holds dictionary type 10006, which feeds the nationality picker and
     * name/id lookups; getsysresponse_gs holds type 10005, which feeds the company picker and the
     * company-id lookup on update.
     */
    private GetSysDictionaryResponse getsysresponse_zj, getsysresponse_gs, getsysresponse_gj;
    /**
     * gs_key/gs_values and gj_key/gj_values are parallel arrays: index i of both is filled from
     * the same dictionary entry's "Key" and "Value", so a picker position maps straight to the
     * matching key.
     */
    private String[] certificateArray, gs_key, gs_values, gj_key, gj_values;
    private RelativeLayout choiceDepartmentRL, choiceCompanyRL;
    private EditText cnNameEt, enFirstNameEt, enLastNameEt, phoneNumberEt, nameEt;
    private TextView confirmTv, titleTv, commonTv/*证件类型*/, companyTv, departmentTv, nationalityTv;
    private RadioButton choiceBoyRB, choiceGirlRB, check_z, check_w;
    private RelativeLayout personNameRL, nationalityRL;
    private ImageView personImgV, effectiveImgv;
    private ImageButton cancalTv;
    private SwitchButton switchSB;

    /**
     * entryType is turned from null into "" in receiveData so the equals checks in setData and
     * showData can call it; companyId and departmentId use "" to mean nothing chosen yet;
     * requestType is set only once the company dictionary has loaded.
     */
    private String entryType = "", cjFullName, companyId = "", departmentId = "", nationalityId = "", requestType;
    /**
     * productSubType is -1 when the intent has no "ProductSubType"; idCardId keeps the AutoId of
     * the first default certificate found in showData and stays -1 if there is none.
     */
    private int productSubType = -1, idCardId = -1, type = 0;
    /**
     * Sent as the certificate list of the saved passenger; set from the certificate screen's
     * result or turned into an empty list by showData.
     */
    private List<PsngrCertificates> certificateList;

    /**
     * Decided in setData; toCommit checks it only for edits, so adding a passenger is never
     * blocked by it.
     */
    private boolean isCanEdit = false;//是否可编辑
    private boolean toCommit = false;
    /**
     * Kept in step with the switch by its listener: checked gives "0", unchecked gives "1".
     */
    private String isOftenUse = "1";//是否为常用旅客,0-是，1-否
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the click with the crash-trail helper before the view id decides which
            // action runs.
            CrashTrail.getInstance().onClickEventEnter(v, AddOrEditPassengerByHotelPublicActivity.class);
            switch (v.getId()) {
                case R.id.passager_company_layout://选择公司
                    choiceCompany();
                    break;
                case R.id.passager_department_layout://选择部门
                    choiceDepartment();
                    break;
                case R.id.passager_nationality_layout://选择国籍
                    // The currently displayed nationality name is handed to the picker as its
                    // "nationality" extra.
                    getNationality(nationalityTv.getText().toString());
                    break;
                case R.id.title_confirm_tv://完成
                    confirm();
                    break;
                case R.id.title_cancal_tv://取消
                    // Closes the screen through the app-wide activity manager without setting a
                    // result.
                    AppManager.getAppManager().finishActivity(AddOrEditPassengerByHotelPublicActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: receiveData must fill passengerInfo and entryType before setData
        // reads them, and init must bind the views before setEvent and setData use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_passage_info_hotel);
        NetworkFunction.getInstance().getPowerList(this);
        receiveData();
        init();
        setEvent();
        setData();
        // Started last because it only begins asynchronous work; the form stays empty and the
        // pickers show "not fetched" toasts until the responses arrive.
        requestNetwork();
    }

    /**
     * Building the first request can throw JSON or encoding exceptions; they are printed and
     * swallowed, so on such a failure the dictionary arrays stay null and requestType is never
     * set.
     */
    private void requestNetwork() {
        /**判断是录入旅客还是编辑旅客*/
        try {
            GetSysDictionarygj(AddOrEditPassengerByHotelPublicActivity.this);//获取当前版本的国籍信息--添加旅客的时候需要
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the login and the permit response (cache keys "0x01" and "0x33") and decides whether
     * the passenger may be edited.
     */
    private void setData() {
        loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        CheckPsngrInfoChangePermitResponse psngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication()).readObject("0x33");

        // Editing one's own record is always allowed: if the user id and the passenger id are both
        // "A", isCanEdit is true whatever the permit says; otherwise the permit's isUpPsngr flag
        // decides.
        if (passengerInfo != null && loginResponse.getUserInfo().getUserID().equals(passengerInfo.getPsngrId())) {
            isCanEdit = true;
        } else {
            isCanEdit = psngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();
        }

        // Only a warning: the form stays usable, and the actual block happens in toCommit when an
        // edit is submitted.
        if (!isCanEdit)
            UiUtil.showToast(this, "您暂无便利旅客权限，请开通");

        // Set here and again in showData, because GetPassengerInfo sets the title to "编辑旅客" before
        // calling showData and would otherwise override this title.
        if (entryType.equals("HomePageMenuTab04")) {
            titleTv.setText("个人信息");
        }
    }

    private void setEvent() {
        cancalTv.setOnClickListener(listener);
        confirmTv.setOnClickListener(listener);
        choiceCompanyRL.setOnClickListener(listener);
        choiceDepartmentRL.setOnClickListener(listener);
        nationalityRL.setOnClickListener(listener);

        /*姓(拼音)字母全部转化为大写*/
        enFirstNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires afterTextChanged again, so the watcher is removed first and added
                // back afterwards; without that each change would call itself again and never
                // stop.
                enFirstNameEt.removeTextChangedListener(this);

                enFirstNameEt.setText(s.toString().toUpperCase());
                // Puts the cursor at the end of the upper-cased text; for example typing "zhang"
                // leaves "ZHANG" with the cursor at position 5.
                enFirstNameEt.setSelection(s.toString().length());
                enFirstNameEt.addTextChangedListener(this);

            }
        });

        /*名(拼音)字母全部转化为大写*/
        enLastNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same upper-casing as the surname field, with the watcher detached around setText
                // so the change does not fire this watcher again.
                enLastNameEt.removeTextChangedListener(this);

                enLastNameEt.setText(s.toString().toUpperCase());
                enLastNameEt.setSelection(s.toString().length());
                enLastNameEt.addTextChangedListener(this);

            }
        });
        switchSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The server flag is inverted from the switch: "0" means frequent passenger and
                // "1" means not.
                if (isChecked) {
                    isOftenUse = "0";
                } else {
                    isOftenUse = "1";
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three child screens report back here: certificates (10), department (100) and
        // nationality (101).
        switch (requestCode) {
            case 10://证件类型
                if (resultCode == RESULT_OK) {
                    // The list is reset first, so it ends up empty unless the returned response
                    // carries at least one certificate.
                    certificateList = new ArrayList<PsngrCertificates>();
                    myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
                    // A null certificate becomes an empty object, so the next launch of the
                    // certificate screen passes a non-null "PsngrCertificates" extra whenever a
                    // response is kept.
                    if (myzj == null)
                        myzj = new PsngrCertificates();

                    getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
                    // A response with zero certificates leaves the fresh empty list in place; only
                    // a non-empty response replaces it.
                    if (getAppPsngrCertificatesCardResponeZj != null && getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size() == 0) {
                        break;
                    }
                    if (getAppPsngrCertificatesCardResponeZj == null) {
                        certificateList = new ArrayList<PsngrCertificates>();
                        break;
                    }
                    certificateList = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();

                }
                break;
            case 100:/*部门信息返回*/
                if (resultCode == RESULT_OK) {
                    // The department name comes back under "department" and its id under
                    // "departmenti"; both are needed because confirm checks the text and the
                    // request sends the id.
                    departmentTv.setText(data.getStringExtra("department"));
                    departmentId = data.getStringExtra("departmenti");
                }
                break;
            case 101://国籍返回
                // Any result other than RESULT_OK, including cancel, keeps the current nationality.
                String nation = nationalityTv.getText().toString();
                if (resultCode == RESULT_OK) {
                    // The chosen nation's name arrives under "city_start" and its id under
                    // "nationalityId"; the id is what confirm compares with "CN".
                    nation = data.getStringExtra("city_start");
                    nationalityId = data.getStringExtra("nationalityId");

                }
                nationalityTv.setText(nation);
                break;
            default:

                break;
        }
    }

    /**
     * Opens the certificate screen with request code 10, handing over the passenger id and Chinese
     * name.
     */
    private void choiceCertificateTypeForActivity() {
        Intent intent = new Intent(this,
                MyCenterCertificateActivity.class);
        intent.putExtra("id", passengerInfo.getPsngrId());
        intent.putExtra("passageradd", passengerInfo.getCnName());
        // The previous response and selected certificate are passed only after an earlier
        // certificate result, so the screen can show the earlier choice.
        if (getAppPsngrCertificatesCardResponeZj != null) {
            intent.putExtra("GetAppPsngrCertificatesCardRespone", getAppPsngrCertificatesCardResponeZj);
            intent.putExtra("PsngrCertificates", myzj);
        }
        startActivityForResult(intent, 10);
    }

    private void receiveData() {
        Intent intent = getIntent();
        passengerInfo = (PassengerInfo) intent.getSerializableExtra("passageinfo");
        // -1 marks a missing product subtype; the value is copied unchanged into the saved
        // passenger's product type.
        productSubType = intent.getIntExtra("ProductSubType", -1);

        entryType = intent.getStringExtra("entryType");
        type = intent.getIntExtra("type", 0);

        if (entryType == null)
            entryType = "";

        // The cached login is needed after a save to tell whether the user edited their own
        // record.
        loginRespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        if (loginRespon == null)
            loginRespon = new LoginResponse();
    }

    private void init() {
        personImgV = (ImageView) findViewById(R.id.spz_line);
        personNameRL = (RelativeLayout) findViewById(R.id.spz_rl);
        nationalityRL = (RelativeLayout) findViewById(R.id.passager_nationality_layout);
        effectiveImgv = (ImageView) findViewById(R.id.add_or_edit_passage_info_effective_imgv);
        choiceDepartmentRL = (RelativeLayout) findViewById(R.id.passager_department_layout);
        choiceCompanyRL = (RelativeLayout) findViewById(R.id.passager_company_layout);
        confirmTv = (TextView) findViewById(R.id.title_confirm_tv);/*完成*/
        cancalTv = (ImageButton) findViewById(R.id.title_cancal_tv);
        cnNameEt = (EditText) findViewById(R.id.passage_name_et);
        // The three name fields go through the same helper that blocks space input; the phone and
        // alias fields do not.
        UiUtil.setEditTextInhibitInputSpace(cnNameEt);
        enFirstNameEt = (EditText) findViewById(R.id.passage_english_name_et);
        UiUtil.setEditTextInhibitInputSpace(enFirstNameEt);
        enLastNameEt = (EditText) findViewById(R.id.passage_english1_name_et);
        UiUtil.setEditTextInhibitInputSpace(enLastNameEt);
        nameEt = (EditText) findViewById(R.id.spz_et);
        phoneNumberEt = (EditText) findViewById(R.id.passage_phone_et);
        companyTv = (TextView) findViewById(R.id.company_tv);
        departmentTv = (TextView) findViewById(R.id.department_tv);
        nationalityTv = (TextView) findViewById(R.id.nationality_tv);
        choiceBoyRB = (RadioButton) findViewById(R.id.check_b);
        choiceGirlRB = (RadioButton) findViewById(R.id.check_g);
        check_z = (RadioButton) findViewById(R.id.check_z);
        check_w = (RadioButton) findViewById(R.id.check_w);
        commonTv = (TextView) findViewById(R.id.card_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        switchSB = (SwitchButton) findViewById(R.id.passager_set_switch);

    }

    /**
     * Requests dictionary type 10006, built on the basic request data from Function; on a "10000"
     * reply it caches the response under "type10006", fills the gj arrays and then requests the
     * company dictionary.
     */
    public void GetSysDictionarygj(final Context context) throws JSONException, UnsupportedEncodingException {
        JSONObject request = new JSONObject();
        JSONObject requestParams = new JSONObject();
        requestParams = Function.getInstance().getBasicJsonObjectData(context);
        requestParams.put("requestType", "GetSysDictionary");
        requestParams.put("type", 10006);
        request.put("request", requestParams);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // Logs the full request body before it is posted.
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(context, "GetSysDictionary",
                stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // A network failure shows the shared failure toast and ends the chain, so
                        // the company dictionary is never requested.
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getsysresponse_gj = new GetSysDictionaryResponse();
                        try {
                            getsysresponse_gj = getsysresponse_gj.parse(response, context);
                            // Any code other than "10000" ends the chain without a message; parse
                            // exceptions below are only printed.
                            if (getsysresponse_gj.getCode().equals("10000")) {
                                ((AppContext) context.getApplicationContext())
                                        .saveObject(getsysresponse_gj, "type10006");
                                // Both arrays are sized to the list; with 3 entries, gj_key[1] and
                                // gj_values[1] come from entry 1's "Key" and "Value".
                                gj_key = new String[getsysresponse_gj.getDictionaryList().size()];
                                gj_values = new String[getsysresponse_gj.getDictionaryList().size()];
                                for (int i = 0; i < getsysresponse_gj.getDictionaryList().size(); i++) {
                                    gj_key[i] = getsysresponse_gj.getDictionaryList().get(i).get("Key");
                                    gj_values[i] = getsysresponse_gj.getDictionaryList().get(i).get("Value");
                                }
                                try {
                                    // Chained here rather than started in parallel, so
                                    // getsysresponse_gj is already filled when the company
                                    // callback looks up the default nationality id.
                                    GetSysDictionary(progressdialog, AddOrEditPassengerByHotelPublicActivity.this);//获取公司列表
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /*
     * 系统数据字典，获取公司列表
     * 传入类型 GetSysDictionary*/
    public void GetSysDictionary(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject requestParams = new JSONObject();
        requestParams = Function.getInstance().getBasicJsonObjectData(context);
        requestParams.put("requestType", "GetSysDictionary");
        requestParams.put("type", 10005);
        request.put("request", requestParams);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(context, "GetSysDictionary",
                stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getsysresponse_gs = new GetSysDictionaryResponse();
                        try {
                            getsysresponse_gs = getsysresponse_gs.parse(response, context);
                            // Dismissed right after parsing, before the code is checked, so a
                            // reply with any other code also hides the dialog.
                            progressdialog.dismiss();
                            if (getsysresponse_gs.getCode().equals("10000")) {
                                gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
                                gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
                                for (int i = 0; i < getsysresponse_gs.getDictionaryList().size(); i++) {
                                    gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
                                    gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");
                                }
                                // In add mode the form is given 中国 as its default nationality,
                                // with the id resolved from the nationality dictionary loaded one
                                // step earlier.
                                if (passengerInfo.getCnName().equals("#")) {//新增
                                    nationalityTv.setText("中国");
                                    nationalityId = Function.getInstance().getNationalityId("中国", getsysresponse_gj);
                                    titleTv.setText("新增旅客");
                                    // The request type picked here is later both the endpoint name
                                    // and the request's type field in AddOrEditPassengerInfo.
                                    requestType = "AddAppPassengerInfo";

                                } else {//修改
                                    requestType = "UpdateAppPassengerInfo";
                                    try {
                                        // Edit mode fetches the full record; the form is filled
                                        // only when that reply arrives.
                                        GetPassengerInfo();//获取旅客资料
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    /**
     * 获取旅客资料
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject requestParams = new JSONObject();
        requestParams.put("deviceID", BaseRequest.getDeviceID());
        requestParams.put("platform", BaseRequest.getPlatform());
        requestParams.put("version", BaseRequest.getVersion());

        requestParams.put("requestType", "GetAppPassengerInfo");
        requestParams.put("userID", BaseRequest.getUserID());
        requestParams.put("sessionID", BaseRequest.getSessionID());
        requestParams.put("location", BaseRequest.getLocation());
        requestParams.put("channel", BaseRequest.getChannelNumber());
        requestParams.put("companyId", BaseRequest.getCompanyId());
        requestParams.put("psngrId", passengerInfo.getPsngrId());
        requestParams.put("authKey", BaseRequest.getAuthKey());

        request.put("request", requestParams);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // Only the request type is logged, not the body.
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        HttpPostUtil.post(this, "GetAppPassengerInfo",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
                        passengerResponse = new GetPassengerResponse();
                        try {
                            passengerResponse = passengerResponse.parse(response,
                                    AddOrEditPassengerByHotelPublicActivity.this);
                            // Dismissed before the code check, so replies with other codes also
                            // clear the dialog, with no message.
                            progressdialog.dismiss();
                            if (passengerResponse.getCode().equals("10000")) {

                                titleTv.setText("编辑旅客");
                                passengerInfo = passengerResponse.getAppPassengerInfo();
                                showData();
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Copies passengerInfo into the form and into the fields that the submit path reads
     * (companyId, departmentId, nationalityId, the switch and certificateList).
     */
    public void showData() {
        enFirstNameEt.setText(passengerInfo.getEnName());
        enLastNameEt.setText(passengerInfo.getEnSurName());
        cnNameEt.setText(passengerInfo.getCnName());
        companyTv.setText(passengerInfo.getCompanyName());
        companyId = passengerInfo.getCompanyId();
        phoneNumberEt.setText(passengerInfo.getMobile());
        // A null department id becomes "", so choiceCompany's and the submit path's empty checks
        // see nothing chosen.
        departmentId = passengerInfo.getDepartmentId() == null ? "" : passengerInfo.getDepartmentId();
        departmentTv.setText(passengerInfo.getDepartmentName());
        // The stored value is a nationality id; the display name is looked up from the type 10006
        // dictionary, which is why this runs only after that dictionary has loaded.
        nationalityTv.setText(Function.getInstance().getNationalityName(passengerInfo.getNationality(), getsysresponse_gj));
        nationalityId = passengerInfo.getNationality();
        // Only the id "CN" selects the domestic radio button; any other id selects the foreign
        // one.
        if (nationalityId.equals("CN")) {
            check_z.setChecked(true);
            check_w.setChecked(false);

        } else {
            check_z.setChecked(false);
            check_w.setChecked(true);

        }

        if (passengerInfo.getIsOftenUse().equals("0")) {//是否为常用旅客,0-是，1-否
            // Setting the switch goes through the same listener that sets isOftenUse, so the flag
            // follows the stored value.
            switchSB.setChecked(true);
        } else {
            switchSB.setChecked(false);
        }


        // Stops at the first certificate whose isDefault is 1; with none, idCardId stays -1.
        for (int i = 0; i < passengerInfo.getCertificatesList().size(); i++) {
            if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
                idCardId = passengerInfo.getCertificatesList().get(i).getAutoId();
                break;
            }
        }


        // Keeps the submitted certificate list non-null when no certificate result has arrived
        // yet.
        if (certificateList == null)
            certificateList = new ArrayList<PsngrCertificates>();

        // Any sex value other than "男" selects the female button.
        if (passengerInfo.getSex().equals("男")) {
            choiceBoyRB.setChecked(true);
        } else {
            choiceGirlRB.setChecked(true);
        }

        if (entryType.equals("HomePageMenuTab04")) {
            titleTv.setText("个人信息");
        }

    }

    /**
     * 选择公司
     */
    private void choiceCompany() {
        // gs_values stays null until the company dictionary reply with code "10000" arrives.
        if (gs_values == null) UiUtil.showToast(this, "未获取到公司信息");
        else {
            CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择公司", gs_values);
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.LEFT);
            builder.itemAlignment(BaseDialog.Alignment.CENTER);
            final CustomListDialog cus_dialog = builder.build();
            cus_dialog.show();
            cus_dialog.setListClickListener(new CustomListDialog.ListClickListener() {
                @Override
                public void onListItemSelected(int i, String[] strings, String s) {
                    // Position i in the list maps to gs_key[i] as the company id; the department
                    // is cleared because the department list is fetched per company id.
                    companyTv.setText(gs_values[i].toString());
                    companyId = gs_key[i];
                    departmentTv.setText("");//改变公司，清除部门
                    departmentId = "";//改变公司，清除部门
                }
            });
        }
    }

    /**
     * A department can be chosen only after companyId is set, either by the company picker or by
     * showData.
     */
    private void choiceDepartment() {
        if (companyId.equals("")) {
            UiUtil.showToast(this, "请先选择公司！");

        } else {
            try {
                GetDepartmentList(companyId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /*获取部门信息*/
    public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject requestParams = new JSONObject();
        requestParams.put("deviceID", BaseRequest.getDeviceID());
        requestParams.put("platform", BaseRequest.getPlatform());
        requestParams.put("version", BaseRequest.getVersion());

        requestParams.put("requestType", "GetDepartmentList");
        requestParams.put("userID", BaseRequest.getUserID());
        requestParams.put("sessionID", BaseRequest.getSessionID());
        requestParams.put("location", BaseRequest.getLocation());
        requestParams.put("channel", BaseRequest.getChannelNumber());
        requestParams.put("companyId", CompanyId);
        requestParams.put("authKey", BaseRequest.getAuthKey());
        request.put("request", requestParams);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetDepartmentList");
        HttpPostUtil.post(this, "GetDepartmentList",
                stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getDepartmentResponse = new GetDepartmentResponse();
                        try {
                            getDepartmentResponse = getDepartmentResponse.parse(
                                    response, AddOrEditPassengerByHotelPublicActivity.this);
                            progressdialog.dismiss();

                            if (getDepartmentResponse.getCode().equals("10000")) {

                                if (getDepartmentResponse.getDepartmentList() == null) {

                                    UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this,
                                            "贵公司还未配置部门，请联系差旅管理员或客服进行配置");

                                } else {
                                    Intent intent = new Intent();
                                    if (getDepartmentResponse != null) {
                                        // Lists with more than 1000 entries open
                                        // TDepartmentSelectActivity, smaller ones
                                        // DepartmentSelectActivity; for example 1500 departments
                                        // go to the former and 80 to the latter.
                                        if (getDepartmentResponse.getDepartmentList()
                                                .size() > 1000)
                                            intent.setClass(AddOrEditPassengerByHotelPublicActivity.this, TDepartmentSelectActivity.class);

                                        else
                                            intent.setClass(AddOrEditPassengerByHotelPublicActivity.this, DepartmentSelectActivity.class);
                                    } else
                                        intent.setClass(AddOrEditPassengerByHotelPublicActivity.this, DepartmentSelectActivity.class);

                                    intent.putExtra("getdepartmentresponse", getDepartmentResponse);
                                    startActivityForResult(intent, 100);
                                }
                            } else if (!getDepartmentResponse.getCode()
                                    .equals("10000") && !getDepartmentResponse.getCode().equals("20002")) {
                                UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this,
                                        getDepartmentResponse.getDescription());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    /**
     * Requests whichever dictionary type the given request names and keeps only each entry's
     * "Value" in certificateArray; no progress dialog is shown here, though a failure still goes
     * through the failure toast.
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
        JSONObject request = new JSONObject();
        JSONObject requestParams = new JSONObject();
        requestParams.put("deviceID", BaseRequest.getDeviceID());
        requestParams.put("platform", BaseRequest.getPlatform());
        requestParams.put("version", BaseRequest.getVersion());

        requestParams.put("requestType", "GetSysDictionary");
        requestParams.put("userID", BaseRequest.getUserID());
        requestParams.put("sessionID", BaseRequest.getSessionID());
        requestParams.put("location", BaseRequest.getLocation());
        requestParams.put("channel", BaseRequest.getChannelNumber());
        requestParams.put("companyId", BaseRequest.getCompanyId());
        requestParams.put("type", getdictionaryrequest.getType());
        requestParams.put("authKey", BaseRequest.getAuthKey());
        request.put("request", requestParams);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetSysDictionary");

        HttpPostUtil.post(this, "GetSysDictionary",
                stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        GetSysDictionaryResponse systemResponse = new GetSysDictionaryResponse();
                        try {
                            systemResponse = systemResponse.parse(response,
                                    AddOrEditPassengerByHotelPublicActivity.this);

                            if (systemResponse.getCode().equals("10000")) {
                                certificateArray = new String[systemResponse.getDictionaryList().size()];
                                for (int i = 0; i < systemResponse.getDictionaryList().size(); i++) {
                                    certificateArray[i] = systemResponse.getDictionaryList().get(i).get("Value");
                                }

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /*
     * 选择国籍
     * */
    private void getNationality(String nationality) {
        // A null array means the nationality dictionary never arrived; an empty one means it
        // arrived with no entries.
        if (gj_key == null) UiUtil.showToast(this, "未获取到国籍列表");
        else if (gj_key.length <= 0)
            UiUtil.showToast(this, "暂未获取到国籍数据，请稍后重试");
        else {
            List<CityCode> cityCodes = new ArrayList<>();
            // Each dictionary entry becomes one CityCode: its Key fills the Chinese name, country
            // and state fields and its pinyin, and its Value fills the code and English fields.
            for (int i = 0; i < gj_key.length; i++) {
                CityCode cityCode = new CityCode();
                cityCode.setCN(gj_key[i]);
                cityCode.setCode(gj_values[i]);
                cityCode.setCountryName(gj_key[i]);
                cityCode.setEN(gj_values[i]);
                cityCode.setPY(Function.getPingYin(gj_key[i]));
                cityCode.setStateName(gj_key[i]);
                cityCodes.add(cityCode);
            }
            Intent intent_city = new Intent(this, NationActivity.class);
            intent_city.putExtra("nations", (Serializable) cityCodes);
            intent_city.putExtra("nationality", nationality);
            // Request code 101 routes the chosen nation back to onActivityResult.
            startActivityForResult(intent_city, 101);
        }
    }

    /*完成*/
    private void confirm() {
        // The radio buttons decide which names are required: domestic requires the Chinese name,
        // foreign requires both English parts; nationalityId is checked separately further down.
        if (check_z.isChecked() && "".equals(cnNameEt.getText().toString())) {
            UiUtil.showToast(this, "请填写您的中文姓名");
            return;
        }
        if (check_w.isChecked()) {
            if ("".equals(enFirstNameEt.getText().toString())) {
                UiUtil.showToast(this, "请填写您英文的姓");
                return;
            }
            if ("".equals(enLastNameEt.getText().toString())) {
                UiUtil.showToast(this, "请填写您英文的名");
                return;
            }
        }
        // The Chinese name may be empty or all Hanzi; the English surname test is nested inside,
        // so each failure gets its own toast in the else branches at the end.
        if ("".equals(cnNameEt.getText().toString()) || UiUtil.isHanZi(cnNameEt.getText().toString())) {/* 用户中文名判断*/

            if ("".equals(enFirstNameEt.getText().toString())
                    || (UiUtil.isEnglish(enFirstNameEt.getText().toString()))) {/* 用户英文姓判断*/

                // Spaces are removed before the letter check, so a given name like "SAN FENG"
                // passes as "SANFENG".
                String enLastName = enLastNameEt.getText().toString().trim().replace(" ", "");
                if (!"".equals(enLastNameEt.getText().toString())
                        && (!UiUtil.isEnglish(enLastName))) {    /*检查名字符是否为字母*/

                    UiUtil.showToast(this, "名（拼音）只能为字母");
                    return;
                }

                // The untrimmed surname and given name are joined for the length limit: "ZHANG"
                // plus "SANFENG" is 12 and passes, while 13 plus 12 letters is 25 and is rejected.
                String enName = enFirstNameEt.getText().toString() + enLastNameEt.getText().toString();
                if (enName.length() > 24) {
                    UiUtil.showToast(this, "姓和名的拼音总长度不能超过24个字符");
                    return;
                }

                if ("".equals(phoneNumberEt.getText().toString())) {

                    UiUtil.showToast(this, "请输入乘机人的手机号");
                    return;
                }

                // Fewer than 11 characters are rejected here; longer input goes on to the isMobile
                // format check.
                if (phoneNumberEt.getText().length() < 11) {
                    UiUtil.showToast(this, "乘机人手机号请输入11位数字");
                    return;
                }

                if (!phoneNumberEt.getText().toString().equals("") && (!UiUtil.isMobile(phoneNumberEt.getText().toString()))) {
                    UiUtil.showToast(this, "手机号码格式错误，请重新输入");
                    return;
                }

                if (!choiceBoyRB.isChecked() && !choiceGirlRB.isChecked()) {
                    UiUtil.showToast(this, "请选择旅客性别");
                    return;
                }

                if ("".equals(nationalityTv.getText().toString())) {
                    UiUtil.showToast(this, "国籍为空，请填写");
                    return;
                }

                // Any nationality id other than "CN", including one never set, requires both
                // English parts after trimming.
                if (!"CN".equals(nationalityId)) {//当不为中国的时候 必须填写英文的姓和名
                    if ("".equals(enFirstNameEt.getText().toString().trim()) || "".equals(enLastNameEt.getText().toString().trim())) {
                        UiUtil.showToast(this, "旅客为非中国国籍，请将英文姓名填写完整");
                        return;
                    }
                }

                // Company and department are checked by their displayed text, not by the stored
                // ids.
                if (companyTv.getText().toString().trim().equals("")) {
                    UiUtil.showToast(this, "请选择旅客的就职公司");
                    return;
                }
                if (departmentTv.getText().toString().trim().equals("")) {
                    UiUtil.showToast(this, "请选择旅客的就职部门");
                    return;
                }

                // cjFullName uses the Chinese name for "CN" and "SURNAME/GIVEN" otherwise; for
                // example "SMITH" and "JOHN" give "SMITH/JOHN".
                if ("CN".equals(nationalityId)) {//中国国籍使用中文名作为乘机人全名
                    cjFullName = cnNameEt.getText().toString().trim();
                } else {
					cjFullName = enFirstNameEt.getText().toString().trim() + "/" + enLastNameEt.getText().toString().trim();
                }

                toCommit();
            } else {
                UiUtil.showToast(this, "姓（拼音）只能为字母");
            }
        } else {
            UiUtil.showToast(this, "中文姓名只能为汉字");
        }
    }

    /**
     * Adds always go through; an edit needs isCanEdit from setData.
     */
    private void toCommit() {

        //非新增且无修改权限时，不允许提交
        if (!passengerInfo.getCnName().equals("#") && !isCanEdit) {
            UiUtil.showToast(this, "对不起！您没有修改旅客信息的权限");
        } else setAddOrEditRequest(requestType);
    }

    /**
     * Builds a fresh PassengerInfo from the form in both branches; the add branch takes the
     * companyId field and trims the Chinese name, while the update branch also sends the passenger
     * id.
     */
    public void setAddOrEditRequest(String RequestType) {
        EditPassengerInfoRequest editpassagerequest;
        if (passengerInfo.getCnName().equals("#")) {

            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();

            passinfo.setCompanyId(companyId);
            passinfo.setEnName(enFirstNameEt.getText().toString());
            passinfo.setEnSurName(enLastNameEt.getText().toString());
            passinfo.setCompanyName(companyTv.getText().toString());
            passinfo.setSex(choiceBoyRB.isChecked() ? "男" : "女");
            passinfo.setCnName(cnNameEt.getText().toString().trim());
            passinfo.setDepartmentId(departmentId != "" ? departmentId : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(departmentTv.getText().toString().trim() != "" ? departmentTv.getText().toString().trim() : passengerInfo.getDepartmentName());//部门名称
            passinfo.setNationality(nationalityId);//国籍ID
            passinfo.setMobile(phoneNumberEt.getText().toString());
            passinfo.setCertificatesList(certificateList);// 证件信息列表
            passinfo.setCjFullName(cjFullName);//乘机人全名
            passinfo.setProductType(productSubType);
            passinfo.setIsOftenUse(isOftenUse);//常用旅客
            editpassagerequest.setPassengerInfo(passinfo);
        } else {
            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();
            // On update, the company id is resolved from the displayed company name against the
            // company dictionary (name the Value, id the Key, as choiceCompany reads it). On add,
            // the companyId field set by the picker or showData is used instead.
            passinfo.setCompanyId(Function.getInstance().getNationalityName(companyTv.getText().toString(), getsysresponse_gs));
            passinfo.setEnName(enFirstNameEt.getText().toString());//英文名
            passinfo.setEnSurName(enLastNameEt.getText().toString());//英文姓
            passinfo.setCompanyName(companyTv.getText().toString());
            // A null passenger id is sent as "" rather than left out of the request.
            passinfo.setPsngrId(passengerInfo.getPsngrId() == null ? "" : passengerInfo.getPsngrId());
            passinfo.setSex(choiceBoyRB.isChecked() ? "男" : "女");//旅客性别
            passinfo.setCnName(cnNameEt.getText().toString());//中文名字
            passinfo.setDepartmentId(departmentId != "" ? departmentId : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(departmentTv.getText().toString().trim() != "" ? departmentTv.getText().toString().trim() : passengerInfo.getDepartmentName());//部门名称
            passinfo.setNationality(nationalityId);//国籍ID
			passinfo.setMobile(phoneNumberEt.getText().toString());//手机号码
			passinfo.setCjFullName(cjFullName);//乘机人全名
            passinfo.setProductType(productSubType);
            passinfo.setCertificatesList(certificateList);// 证件信息列表
            passinfo.setIsOftenUse(isOftenUse);//常用旅客
            editpassagerequest.setPassengerInfo(passinfo);
        }

        try {
            AddOrEditPassengerInfo(editpassagerequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(editrequest);
        String request = "{\"request\":" + json + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + requestType);
        // The endpoint is named by the requestType field, the same value that setAddOrEditRequest
        // put into the request.
        HttpPostUtil.post(this, requestType,
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse addResponse = new AddOrUpdateResponse();
                        try {
                            addResponse = addResponse.parse(response, AddOrEditPassengerByHotelPublicActivity.this);
                            progressdialog.dismiss();
                            if (addResponse.getCode().toString().equals("10000")) {
                                // On success a cached "0x22" passenger with the same id is dropped
                                // before the result is returned.
                                saveMRPerson(editrequest.getPassengerInfo());

                                // Only when editing the logged-in user's own record is the saved
                                // data also cached under "0x10" as a GetPassengerResponse carrying
                                // that passenger id.
                                if (!passengerInfo.getCnName().equals("#") &&
                                        loginRespon.getUserInfo().getUserID().equals(passengerInfo.getPsngrId())) {

                                    GetPassengerResponse passengerresponse = new GetPassengerResponse();
                                    PassengerInfo passengerinfofrist = new PassengerInfo();
                                    passengerinfofrist = editrequest.getPassengerInfo();
                                    passengerinfofrist.setPsngrId(passengerInfo.getPsngrId());
                                    passengerresponse.setAppPassengerInfo(passengerinfofrist);
                                    passengerresponse.setPsngrId(passengerInfo.getPsngrId());
                                    ((AppContext) getApplication()).saveObject(
                                            passengerresponse, "0x10");
                                }

                                Intent intent = new Intent();
                                // The caller receives the submitted PassengerInfo and its
                                // passenger id under "passeger" and "psngrId".
                                intent.putExtra("passeger", editrequest.getPassengerInfo());
                                intent.putExtra("psngrId", editrequest.getPassengerInfo().getPsngrId());
                                setResult(RESULT_OK, intent);
                                AppManager.getAppManager().finishActivity();
                            } else {
                                // Any code other than "10000" gets one generic retry message; the
                                // server's description is not shown.
                                UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "保存失败，请稍后重试");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, so the dialog shown at the
                            // start of the call is always closed.
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                        }


                    }
                });
    }

    /**
     * Deletes the passenger cached under "0x22" only when it exists and has the same passenger id
     * as the one just saved, so that cached copy is not left older than the save.
     */
    private void saveMRPerson(PassengerInfo info) {
        if (((AppContext) getApplication()).isExistDataCache("0x22")) {
            PassengerInfo person = new PassengerInfo();
            person = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
            if (person.getPsngrId().equals(info.getPsngrId())) {
                ((AppContext) getApplication()).deleExistDataCache("0x22");
            }
        }
    }

}
