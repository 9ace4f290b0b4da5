/*
 * Runs a form that adds a new passenger or edits an existing one; add mode is chosen when the
 * passenger passed in the intent has the Chinese name "#". On start it loads the nationality
 * dictionary (type 10006) and then the company dictionary (type 10005). Only after both have
 * loaded does it set add-mode defaults or fetch and show the stored passenger, so the label and id
 * lookups always have their tables. Pickers for company, department, certificates, nationality and
 * birthday write into shared fields such as companyId, departmenti, nationalityid and
 * listcertificate. Saving runs local checks, then a server name check that may rewrite rare
 * characters as pinyin, then the add or update post, and on success refreshes cached passenger
 * data and closes with RESULT_OK.
 */
package com.yf.Module.MyCenter.Controller;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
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

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

@Instrumented
public class AddOrEditPassageInfoActivity extends BaseActivity {
    private TextView title_tv;
    private RadioButton maleRadio, femaleRadio;
    private TextView title_confirm_tv, title_cancal_tv;
    /**
     * spz_et holds a name override. When it is non-empty, its text replaces the name built from
     * the Chinese or English fields. CheckPassengerName writes the pinyin-rewritten name into it
     * once the user confirms the dialog.
     */
    private EditText passage_name_et, passage_phone_et, passage_mail_et, passage_english_name_et, passage_english1_name_et, spz_et;
    private ImageView passager_set_line, spz_line;
    private TextView company_tv, department_tv, certificate_tv, card_tv, passage_birthday_tv, nationality_tv;
    private RelativeLayout passager_company_layout, passager_department_layout, passager_certificate_layout, passager_nationality_layout;
    private RelativeLayout passager_birthday_layout, passager_card_layout, passager_set_layout,spz_rl;
    private LinearLayout passager_info_layout, passger_english_name_layout;
    /**
     * Ids and names picked by the user or loaded from the server; an empty string means nothing is
     * chosen yet. companyId must be set before a department list can be requested, and picking a
     * new company clears department and its label.
     */
    private String companyId = "", department = "", departmenti = "", nationalityid = "";
    /**
     * Set to 1 when a department list is requested and to 2 by showDepartment.
     */
    private int depart_temp = 0;
    /**
     * Taken from the ProductSubType extra, -1 when the extra is absent, and copied into the saved
     * passenger as its product type.
     */
    private int productSubType;
    /**
     * Passenger from the passageinfo extra. A Chinese name of "#" marks add mode. Its psngrId is
     * used to load the record, to decide whether the signed-in user edited their own data, and is
     * passed to the certificate and card screens.
     */
    private PassengerInfo p;
    private SwitchButton passager_set_switch;
    /**
     * Sent as is in the saved record: "0" while the often-used switch is on and "1" while it is
     * off, which is also the default before any switch change.
     */
    private String isOftenUse = "1";
    /**
     * Parallel arrays built from the type 10006 dictionary: gj_key[i] is an entry's Key, shown in
     * the nationality picker, and gj_values[i] is its Value, stored as nationalityid. Both stay
     * null until that dictionary loads.
     */
    private String[] gj_key, gj_values;
    /**
     * Parallel arrays from the type 10005 dictionary, used the other way round from the
     * nationality ones: gs_values are shown in the company picker and the matching gs_key becomes
     * companyId.
     */
    private String[] gs_key, gs_values;
    private String[] departmentid, departmentname;
    /**
     * Parsed dictionary responses kept for lookups. The nationality one is read by getgjid and
     * showsdata, and the company one by showsdata and by both branches of setAddOrEditRequest.
     */
    private GetSysDictionaryResponse getsysresponse_zj, getsysresponse_gj, getsysresponse_gs;
    private GetDepartmentResponse getdepartmentresponse;
    private CheckPassengerNameResponse CheckNameResponse;
    /**
     * Record returned by GetAppPassengerInfo in edit mode. setAddOrEditRequest reads its psngrId
     * and email, and falls back to its department and nationality when none was chosen.
     */
    private PassengerInfo passengerInfo;
    private EditPassengerInfoRequest editpassagerequest;
    private GetPassengerResponse passengerresponse;
    /**
     * Certificates sent with the save. The list is taken from the loaded record and replaced by
     * the certificate screen's result.
     */
    private List<PsngrCertificates> listcertificate = new ArrayList<>();
    /**
     * Replaced in init by the cached login object. Only its user id is read, to tell whether the
     * saved passenger is the signed-in user.
     */
    private LoginResponse loginrespon = new LoginResponse();
    private PsngrCertificates myzj;
    /**
     * Starts from the intent extra, but init always overwrites it from the cached permit. save1
     * refuses to update an existing passenger while it is false.
     */
    private boolean isCanEdit;
    /**
     * From the contact extra. In add mode a true value forces isOftenUse to "0" and hides the
     * switch row.
     */
    private boolean contact;
    private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
    /**
     * Endpoint name and requestType for the save, either "AddAppPassengerInfo" or
     * "UpdateAppPassengerInfo". It is assigned only in the company dictionary callback.
     */
    private String RequestType;
    /**
     * Name submitted to the check and to the save. save and save1 rebuild it, and
     * CheckPassengerName rewrites it with pinyin when the server lists rare characters.
     */
    private String cjFullName;
    /**
     * In edit mode the often-used switch row stays visible only when this extra is true.
     */
    private boolean isSelectPassager;
    /**
     * Last result from the certificate screen. On the next visit it is passed back together with
     * myzj, so that screen can reopen with the same data.
     */
    private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger_info);
        // Extras are read before init because the dictionary callbacks started there depend on p,
        // contact and isSelectPassager.
        Intent it = getIntent();
        if (it != null) {
            p = (PassengerInfo) it.getSerializableExtra("passageinfo");
            productSubType = it.getIntExtra("ProductSubType", -1);
            isCanEdit = it.getBooleanExtra("isCanEdit", false);
            contact = it.getBooleanExtra("contact", false);
            isSelectPassager = it.getBooleanExtra("isSelectPassager", false);
        }
        // init starts the server chain, so the form stays without dictionaries or loaded data
        // until those callbacks arrive.
        init();
    }

    private void init() {
        // Views are bound before any request starts, because the dictionary and passenger
        // callbacks write straight into them.
        passager_set_switch = (SwitchButton) findViewById(R.id.passager_set_switch);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
        title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);

        passage_name_et = (EditText) findViewById(R.id.passage_name_et);
        passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
        passage_mail_et = (EditText) findViewById(R.id.passage_mail_et);
        spz_line = (ImageView) findViewById(R.id.spz_line);
        passager_set_line = (ImageView) findViewById(R.id.passager_set_line);

        passage_english_name_et = (EditText) findViewById(R.id.passage_english_name_et);
        passage_english1_name_et = (EditText) findViewById(R.id.passage_english1_name_et);

        spz_et = (EditText) findViewById(R.id.spz_et);
        company_tv = (TextView) findViewById(R.id.company_tv);
        department_tv = (TextView) findViewById(R.id.department_tv);
        certificate_tv = (TextView) findViewById(R.id.certificate_tv);
        card_tv = (TextView) findViewById(R.id.card_tv);
        passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        nationality_tv = (TextView) findViewById(R.id.nationality_tv);
        maleRadio = (RadioButton) findViewById(R.id.check_b);
        femaleRadio = (RadioButton) findViewById(R.id.check_g);

        passager_info_layout = (LinearLayout) findViewById(R.id.passager_info_layout);
        passger_english_name_layout = (LinearLayout) findViewById(R.id.passger_english_name_layout);
        passager_company_layout = (RelativeLayout) findViewById(R.id.passager_company_layout);
        passager_department_layout = (RelativeLayout) findViewById(R.id.passager_department_layout);
        passager_certificate_layout = (RelativeLayout) findViewById(R.id.passager_certificate_layout);
        passager_nationality_layout = (RelativeLayout) findViewById(R.id.passager_nationality_layout);
        passager_birthday_layout = (RelativeLayout) findViewById(R.id.passager_birthday_layout);
        passager_card_layout = (RelativeLayout) findViewById(R.id.passager_card_layout);
        passager_set_layout = (RelativeLayout) findViewById(R.id.passager_set_layout);
        spz_rl = (RelativeLayout) findViewById(R.id.spz_rl);

        // One shared listener handles every clickable row and both title buttons, and dispatches
        // on the view id.
        passager_company_layout.setOnClickListener(listener);
        passager_department_layout.setOnClickListener(listener);
        passager_certificate_layout.setOnClickListener(listener);
        passager_nationality_layout.setOnClickListener(listener);
        passager_birthday_layout.setOnClickListener(listener);
        passager_card_layout.setOnClickListener(listener);
        title_confirm_tv.setOnClickListener(listener);
        title_cancal_tv.setOnClickListener(listener);

        // Both objects come from the application's object cache, looked up by key. The permit
        // decides isCanEdit and replaces the value taken from the intent.
        loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        PsngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication())
                .readObject("0x33");
        isCanEdit = PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();

        //获取国籍列表
        try {
            // Only the nationality dictionary is requested here. Its success handler requests the
            // company dictionary, and that handler then sets the mode, so the steps always run in
            // this order.
            GetSysDictionarygj(progressdialog, AddOrEditPassageInfoActivity.this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checked maps to "0" and unchecked to "1". showsdata applies the same mapping in reverse,
        // so a loaded "0" turns the switch on.
        passager_set_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isOftenUse = "0";
                } else {
                    isOftenUse = "1";
                }
            }
        });

    }

    //获取旅客信息
    public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        // Posts GetAppPassengerInfo for p's psngrId, with the session fields wrapped under
        // "request". It is called only after both dictionaries have loaded, because showsdata
        // turns ids into labels with them.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetAppPassengerInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("psngrId", p.getPsngrId());
        jsonObject.put("authKey", BaseRequest.getAuthKey());  //验证

        request.put("request", jsonObject);
        // The body is encoded as UTF-8 so that Chinese names and labels reach the server
        // unchanged.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型，请求体含会话凭据不打印
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        // On failure the helper shows a failure toast and handles the dialog. On success, code
        // "10000" switches the title and fills the form; any other code only closes the dialog.
        HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        //打印所有返回的数据
                        Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
                        //解析数据
                        passengerresponse = new GetPassengerResponse();
                        // Any parse or handling exception is printed and the dialog is closed, and
                        // the form stays as it was.
                        try {
                            passengerresponse = passengerresponse.parse(response,
                                    AddOrEditPassageInfoActivity.this);
                            if (passengerresponse.getCode().equals("10000")) {
                                title_tv.setText("修改旅客");
                                passengerInfo = passengerresponse.getAppPassengerInfo();
                                // showsdata closes the progress dialog at its end, so this branch
                                // does not.
                                showsdata();
                            } else {
                                if (progressdialog != null && progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        }
                    }
                });
    }

    //获取旅客信息后展示到页面上
    public void showsdata() {
        // Copies the loaded record into the form and treats null strings as empty. The company id
        // is shown through keyToValue and the nationality code through valueToKey, because the two
        // dictionaries keep labels and ids in opposite columns.
        passage_english_name_et.setText(passengerInfo.getEnName() == null ? "" : passengerInfo.getEnName()
                .toString());
        passage_english1_name_et.setText(passengerInfo.getEnSurName() == null ? "" : passengerInfo.getEnSurName()
                .toString());
        passage_name_et.setText(passengerInfo.getCnName() == null ? "" : passengerInfo.getCnName().toString());
        passage_birthday_tv.setText(passengerInfo.getBirthday() == null ? "" : passengerInfo.getBirthday()
                .toString());
        company_tv.setText(passengerInfo.getCompanyId() == null ? "" : keyToValue(passengerInfo.getCompanyId().toString(), getsysresponse_gs));
        // Keeping the loaded company id lets the department picker work without picking the
        // company again.
        companyId = passengerInfo.getCompanyId() == null ? "" : passengerInfo.getCompanyId().toString();
        passage_phone_et.setText(passengerInfo.getMobile() == null ? "" : passengerInfo.getMobile().toString());


        showDepartment(passengerInfo.getCompanyId() == null ? "" : passengerInfo.getCompanyId().toString());
        // The department id and name are used as stored, with no lookup, so the department picker
        // is needed only if the user changes them.
        departmenti = passengerInfo.getDepartmentId() == null ? "" : passengerInfo.getDepartmentId();
        department = passengerInfo.getDepartmentName() == null ? "" : passengerInfo.getDepartmentName();
        department_tv.setText(department);

        // Example: a stored nationality "CN" is compared with each entry's Value, and the matching
        // entry's Key is shown. nationalityid keeps the raw code that save tests against "CN".
        nationality_tv.setText(valueToKey(passengerInfo.getNationality(), getsysresponse_gj));
        nationalityid = passengerInfo.getNationality();

        // The English name row is hidden only when the shown label is exactly "中国". Any other
        // label, including an empty one from a failed lookup, shows it.
        if ("中国".equals(nationality_tv.getText().toString())) {
            passger_english_name_layout.setVisibility(View.GONE);
        } else {
            passger_english_name_layout.setVisibility(View.VISIBLE);
        }

        // The first certificate's type is the default label, and the loop below replaces it with
        // the first entry whose isDefault is 1. A null or empty list leaves the label empty, and
        // save then asks for a certificate.
        if (passengerInfo.getCertificatesList() != null && passengerInfo.getCertificatesList().size() > 0) {
            certificate_tv.setText(passengerInfo.getCertificatesList().get(0).getCertType());
        } else {
            certificate_tv.setText("");
        }

        for (int i = 0; passengerInfo.getCertificatesList() != null && i < passengerInfo.getCertificatesList().size(); i++) {
            if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
                certificate_tv.setText(passengerInfo.getCertificatesList().get(i).getCertType());
                break;
            }
        }

        // The loaded list object itself is kept, so a save made without visiting the certificate
        // screen sends the same certificates back.
        listcertificate = passengerInfo.getCertificatesList();

        if ("0".equals(passengerInfo.getIsOftenUse())) {
            passager_set_switch.setChecked(true);
        } else {
            passager_set_switch.setChecked(false);
        }

        // Any sex other than "男", null included, selects the female button.
        if ("男".equals(passengerInfo.getSex())) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }

        progressdialog.dismiss();
    }

    //保存
    private void save() {
        // Checks run in a fixed order and only the first failing one shows its message. A "CN"
        // passenger needs a Chinese name, while any other nationality needs both English fields.
        // The phone is optional, but a non-empty value must pass UiUtil.isMobile. Passing every
        // check does not save yet: it builds cjFullName and starts the server name check.
        if (nationalityid.equals("CN") && passage_name_et.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "中文姓名不完整，请填写");
        } else if (nationality_tv.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "国籍为空，请填写");
        } else if (passage_birthday_tv.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "出生日期为空，请填写");
        } else if (company_tv.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "就职公司为空，请填写");
        } else if (department_tv.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "就职部门为空，请填写");
        } else if (certificate_tv.getText().toString().equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "请添加一种登机证件");
        }else if(!passage_phone_et.getText().toString().equals("") && !UiUtil.isMobile(passage_phone_et.getText().toString())){
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "手机号码格式错误，请重新输入");
        } else if (!nationalityid.equals("CN") && (passage_english_name_et.getText().toString().equals("") || passage_english1_name_et.getText().toString().equals(""))) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "旅客为非中国国籍，请将英文姓名填写完整");
        } else {
            // A filled spz_et wins. Otherwise a "CN" passenger uses the Chinese name, and any
            // other passenger uses the two English fields joined by a slash: "ZHANG" in the first
            // field and "SAN" in the second give "ZHANG/SAN".
            if (spz_et.getText().toString().equals("")) {
                if (nationalityid.equals("CN")) {
                    cjFullName = passage_name_et.getText().toString();
                } else {
                    cjFullName = passage_english_name_et.getText().toString() + "/" + passage_english1_name_et.getText().toString();
                }
            } else {
                cjFullName = spz_et.getText().toString();
            }
            try {
                // Saving continues only from CheckPassengerName's success callback. An exception
                // while building that request is printed and nothing is sent.
                CheckPassengerName();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void save1() {
        // Runs after the name check passes or after the user confirms the pinyin dialog. It
        // rebuilds cjFullName from the same fields as save, so a name the dialog put into spz_et
        // is the one that gets saved.
        if (p.getCnName().equals("#")) {
            //新添加旅客
            if (spz_et.getText().toString().equals("")) {
                if (nationalityid.equals("CN")) {
                    cjFullName = passage_name_et.getText().toString();
                } else {
                    cjFullName = passage_english_name_et.getText().toString() + "/" + passage_english1_name_et.getText().toString();
                }
            } else {
                cjFullName = spz_et.getText().toString();
            }
        } else {//编辑原来的旅客
            // Updating an existing passenger needs the isUpPsngr permit read in init. Add mode
            // skips this check.
            if (!isCanEdit) {
                UiUtil.showToast(AddOrEditPassageInfoActivity.this, "对不起！您没有修改旅客信息的权限");
                return;
            }
            // Reads passengerresponse, which only GetPassengerInfo sets, so the edit path needs
            // the record to have loaded first.
            cjFullName = passengerresponse.getAppPassengerInfo().getCjFullName() == null ? passengerresponse
                    .getAppPassengerInfo().getCnName() : passengerresponse.getAppPassengerInfo().getCjFullName();

            if (spz_et.getText().toString().equals("")) {
                if (nationalityid.equals("CN")) {
                    cjFullName = passage_name_et.getText().toString();
                } else {
                    cjFullName = passage_english_name_et.getText().toString() + "/" + passage_english1_name_et.getText().toString();
                }
            } else {
                cjFullName = spz_et.getText().toString();
            }
        }

        // RequestType was set by the company dictionary callback, and setAddOrEditRequest passes
        // it on to the request object.
        setAddOrEditRequest(RequestType);
    }

    public void CheckPassengerName() throws JSONException, UnsupportedEncodingException {
        // Asks the server whether cjFullName can be used as written. A pass hides the override row
        // and saves. A failure with no listed words only shows the server's tip. A failure with
        // listed words shows the override row, rewrites those words as pinyin and waits for the
        // user to confirm.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "CheckPassengerName");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("cjFullName", cjFullName);
        jsonObject.put("authKey", BaseRequest.getAuthKey());  //验证

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型，请求体含会话凭据不打印
        Log.e("tag", "向服务器发送：CheckPassengerName");
        HttpPostUtil.post(AddOrEditPassageInfoActivity.this, "CheckPassengerName", stringEntity, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //打印所有返回的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //解析数据
                CheckNameResponse = new CheckPassengerNameResponse();
                try {
                    CheckNameResponse = CheckNameResponse.parse(response, AddOrEditPassageInfoActivity.this);
                    // The dialog is closed before the code is checked, so the toasts and the
                    // confirm dialog below are not covered by it.
                    progressdialog.dismiss();
                    if (CheckNameResponse.getCode().equals("10000")) {
                        // On a pass the override row is hidden again, in case an earlier attempt
                        // had shown it.
                        if (CheckNameResponse.getCheckCjFullName().isPass()) {
                            spz_rl.setVisibility(View.GONE);
                            spz_line.setVisibility(View.GONE);
                            save1();
                        } else {
                            //获取生僻字，判断生僻字是否为最开始的字
                            if(CheckNameResponse.getCheckCjFullName().getWordList().size() == 0){
                                // An empty word list means the server rejected the name without
                                // naming any characters, so only its tip is shown and nothing is
                                // saved.
                                UiUtil.showToast(AddOrEditPassageInfoActivity.this,CheckNameResponse.getCheckCjFullName().getTip());
                            }else {

                                spz_rl.setVisibility(View.VISIBLE);
                                spz_line.setVisibility(View.VISIBLE);
                                // Only the first listed word is looked up. When it is not in
                                // cjFullName the index is -1, no replacement happens, and the
                                // dialog shows the name unchanged.
                                int spznumb = cjFullName.indexOf(CheckNameResponse.getCheckCjFullName().getWordList().get(0));
                                Log.e("tag", "spznumb-->" + spznumb + " cjFullName->" + cjFullName);
                                if (spznumb > -1) {
                                    // Both branches replace each listed word in the name by the
                                    // pinyin of its first char and keep the other chars in place.
                                    // Example: a three-char name whose rare word is at index 1
                                    // keeps chars 0 and 2 around that pinyin.
                                    if (spznumb == 0) {//生僻字在最前面
                                        for (int i = 0; i < CheckNameResponse.getCheckCjFullName().getWordList().size(); i++) {
                                            String str = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
                                            // String.replace swaps every occurrence, so a listed
                                            // word that appears twice in the name is rewritten in
                                            // both places.
                                            cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i), str);
                                        }
                                    } else {//生僻字不在最前面
                                        for (int i = 0; i < CheckNameResponse.getCheckCjFullName().getWordList().size(); i++) {
                                            String str = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
                                            cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i), str);
                                        }
                                    }
                                }

                                spz_rl.setVisibility(View.VISIBLE);
                                final CustomDialog.Builder builder = new CustomDialog.Builder(AddOrEditPassageInfoActivity.this, "蓝天出行", "确定");
                                // The message shows the name after the rewrite, which is what will
                                // be booked if the user confirms.
                                builder.content("旅客姓名中带有生僻字，如继续app下单系统将自动使用带拼音的姓名“" + cjFullName + "”订票且乘机前需到值机主任柜台盖章；如需中文姓名预订，请联系客服（4000-000-000）协助处理。");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // Writing the rewritten name into spz_et makes save1, and
                                        // any later save, use it instead of rebuilding the name
                                        // from the name fields.
                                        spz_et.setText(cjFullName);
                                        save1();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancel only closes the dialog. spz_et keeps its old text
                                        // and the override row stays visible, so the user can type
                                        // a name and press save again.
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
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

    public void setAddOrEditRequest(String RequestType) {
        // The "#" name chooses add or edit again, this time to build the PassengerInfo to send.
        // Both branches turn the company label back into an id through valueToKey on the company
        // dictionary. The edit branch also carries the loaded psngrId, falls back to the loaded
        // nationality when none was chosen, and sends the loaded email rather than the mail field.
        if (p.getCnName().equals("#")) {
            //添加旅客
            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();
            // Example: a label matching the Value of the entry whose Key is "7" gives company id
            // "7"; a label not found in the dictionary gives "".
            passinfo.setCompanyId(valueToKey(company_tv.getText().toString(), getsysresponse_gs));
            passinfo.setEnName(passage_english_name_et.getText().toString());
            passinfo.setEnSurName(passage_english1_name_et.getText().toString());
            passinfo.setCompanyName(company_tv.getText().toString());
            // Sex is derived only from the male button, so any state other than male checked is
            // sent as "女".
            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
            passinfo.setCnName(passage_name_et.getText().toString());
            passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(department != "" ? department : passengerInfo.getDepartmentName());
            passinfo.setNationality(nationalityid);
            // The birthday goes out in the label's own text form, e.g. "1990-3-5" after a pick in
            // the date dialog.
            passinfo.setBirthday(passage_birthday_tv.getText().toString());
            passinfo.setMobile(passage_phone_et.getText().toString());
            passinfo.setEmail(passage_mail_et.getText().toString());
            passinfo.setCertificatesList(listcertificate);
            passinfo.setCjFullName(cjFullName);
            passinfo.setIsOftenUse(isOftenUse);
            passinfo.setProductType(productSubType);
            editpassagerequest.setPassengerInfo(passinfo);
        } else {
            //修改旅客信息
            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();
            passinfo.setCompanyId(valueToKey(company_tv.getText().toString(), getsysresponse_gs));
            passinfo.setEnName(passage_english_name_et.getText().toString());
            passinfo.setEnSurName(passage_english1_name_et.getText().toString());
            passinfo.setCompanyName(company_tv.getText().toString());
            passinfo.setPsngrId(passengerInfo.getPsngrId() == null ? "" : passengerInfo.getPsngrId());
            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
            passinfo.setCnName(passage_name_et.getText().toString());
            passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(department != "" ? department : passengerInfo.getDepartmentName());
            passinfo.setNationality(nationalityid != "" ? nationalityid : passengerInfo.getNationality());
            passinfo.setBirthday(passage_birthday_tv.getText().toString());
            passinfo.setMobile(passage_phone_et.getText().toString());
            passinfo.setEmail(passengerInfo.getEmail() == null ? "" : passengerInfo.getEmail());
            passinfo.setCjFullName(cjFullName);
            passinfo.setIsOftenUse(isOftenUse);
            passinfo.setProductType(productSubType);
            passinfo.setCertificatesList(listcertificate);

            editpassagerequest.setPassengerInfo(passinfo);
        }

        //增加或修改旅客请求
        try {
            // Exceptions while building the post are printed; the screen then stays open with the
            // form unchanged.
            AddOrEditPassengerInfo(editpassagerequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //增加或修改
    public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(editrequest);
        String request = "{\"request\":" + str + "}";

        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        //打印请求类型，请求体含会话凭据及旅客信息不打印
        Log.e("tag", "向服务器发送：" + RequestType);
        // RequestType is used as the endpoint name passed to the post helper, so add and update go
        // to different endpoints.
        HttpPostUtil.post(AddOrEditPassageInfoActivity.this, RequestType, stringEntity, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //打印所有返回的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //解析数据
                AddOrUpdateResponse response2 = new AddOrUpdateResponse();
                try {
                    response2 = response2.parse(response, AddOrEditPassageInfoActivity.this);
                    progressdialog.dismiss();
                    if (response2.getCode().toString().equals("10000")) {
                        //若上一次获取的缓存旅客信息的psngrid和这次请求的psngrid是同一个人，则删除之前缓存
                        saveMRPerson(editrequest.getPassengerInfo());

                        // Only in edit mode, and only when p's psngrId equals the signed-in user's
                        // id, is the saved record cached again under "0x10" as a
                        // GetPassengerResponse.
                        if (!p.getCnName().equals("#") && loginrespon.getUserInfo().getUserID().equals(p.getPsngrId())) {
                            //修改自己信息
                            GetPassengerResponse passengerresponse = new GetPassengerResponse();
                            PassengerInfo passengerinfofrist = new PassengerInfo();
                            // This is the request's own PassengerInfo object, not a copy, so
                            // setting psngrId below also changes the request's record.
                            passengerinfofrist = editrequest.getPassengerInfo();
                            passengerinfofrist.setPsngrId(p.getPsngrId());
                            passengerresponse.setAppPassengerInfo(passengerinfofrist);
                            passengerresponse.setPsngrId(p.getPsngrId());
                            ((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
                        }

                        //操作成功
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        // A non-"10000" code keeps the screen open with the form as entered, so
                        // the user can retry.
                        UiUtil.showToast(AddOrEditPassageInfoActivity.this, "保存旅客信息失败，请重试");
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

    public void saveMRPerson(PassengerInfo p) {
        // The parameter p shadows the field p. Nothing happens when no entry exists under that
        // key; otherwise the cached entry is deleted when its psngrId equals the given one by
        // equals.
        if (((AppContext) getApplication()).isExistDataCache("0x22")) {
            PassengerInfo pg = new PassengerInfo();
            pg = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
            if (pg.getPsngrId().equals(p.getPsngrId())) {
                ((AppContext) getApplication()).deleExistDataCache("0x22");
            }
        }
    }

    //选择国籍
    private void getNationality() {
        // gj_key stays null until the nationality dictionary has loaded, so an early tap only
        // shows a toast.
        if (gj_key == null) {
            UiUtil.showToast(this, "未获取到国籍列表");
        } else {
            final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择国籍", gj_key);
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.LEFT);
            builder.itemAlignment(BaseDialog.Alignment.CENTER);
            final CustomListDialog customListDialog = builder.build();
            customListDialog.show();
            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                @Override
                public void onListItemSelected(int position, String[] items, String selectedText) {
                    // The picked position indexes both parallel arrays: the label goes into the
                    // view and the matching Value becomes nationalityid. The English name row then
                    // follows the same "中国" rule as showsdata.
                    nationality_tv.setText(gj_key[position].toString());
                    nationalityid = gj_values[position];
                    if ("中国".equals(nationality_tv.getText().toString())) {
                        passger_english_name_layout.setVisibility(View.GONE);
                    } else {
                        passger_english_name_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    //选择公司
    private void getCompany() {
        // Works like getNationality but with the arrays swapped: labels come from gs_values and
        // the id from gs_key. gs_values is null until the company dictionary loads.
        if (gs_values == null) {
            UiUtil.showToast(this, "未获取到公司信息");
        } else {
            final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择公司", gs_values);
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.LEFT);
            builder.itemAlignment(BaseDialog.Alignment.CENTER);
            final CustomListDialog customListDialog = builder.build();
            customListDialog.show();
            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                @Override
                public void onListItemSelected(int position, String[] items, String selectedText) {
                    company_tv.setText(gs_values[position].toString());
                    companyId = gs_key[position];
                    // A new company clears the department label and name because department lists
                    // are fetched per company id. departmenti keeps its old value.
                    department_tv.setText("");
                    department = "";
                }
            });
        }
    }

    //获取部门
    private void getDepartment() {
        // A company id is required because GetDepartmentList sends it. It comes either from the
        // company picker or from a loaded record.
        if (companyId.equals("")) {
            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "请先选择公司！");
        } else {
            // The department screen is opened later from the list callback, not from here.
            depart_temp = 1;
            try {
                GetDepartmentList(companyId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //查询部门
    public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException {
        // Builds the request by hand like GetPassengerInfo, but sends the given company id instead
        // of the session's. On "10000" a null list shows a toast, and otherwise the whole response
        // goes to a selection screen with request code 100. Code "20002" shows nothing, and any
        // other code shows the server's description.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetDepartmentList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", CompanyId);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型，请求体含会话凭据不打印
        Log.e("tag", "向服务器发送：GetDepartmentList");
        HttpPostUtil.post(this, "GetDepartmentList", stringEntity, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //打印所有返回的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //解析数据
                getdepartmentresponse = new GetDepartmentResponse();
                try {
                    getdepartmentresponse = getdepartmentresponse.parse(response,
                            AddOrEditPassageInfoActivity.this);
                    progressdialog.dismiss();
                    if (getdepartmentresponse.getCode().equals("10000")) {
                        if (getdepartmentresponse.getDepartmentList() == null) {
                            UiUtil.showToast(AddOrEditPassageInfoActivity.this, "贵公司还未配置部门，请联系差旅管理员或客服进行配置");
                        } else {
                            Intent t = new Intent();
                            if (getdepartmentresponse != null) {
                                // Lists with more than 1000 entries open TDepartmentSelectActivity
                                // and smaller ones open DepartmentSelectActivity: 1001 entries
                                // pick the first, 1000 pick the second.
                                if (getdepartmentresponse.getDepartmentList().size() > 1000) {
                                    t.setClass(AddOrEditPassageInfoActivity.this,
                                            TDepartmentSelectActivity.class);
                                } else {
                                    t.setClass(AddOrEditPassageInfoActivity.this,
                                            DepartmentSelectActivity.class);
                                }
                            } else {
                                t.setClass(AddOrEditPassageInfoActivity.this,
                                        DepartmentSelectActivity.class);
                            }
                            t.putExtra("getdepartmentresponse", getdepartmentresponse);
                            // The user's choice comes back in onActivityResult under request code
                            // 100.
                            startActivityForResult(t, 100);
                        }
                    } else if (!getdepartmentresponse.getCode().equals("10000") && !getdepartmentresponse.getCode().equals("20002")) {
                        UiUtil.showToast(AddOrEditPassageInfoActivity.this, getdepartmentresponse.getDescription());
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


    public void showDepartment(String companyIdValue) {
        // The company id argument is not read; the only effect is depart_temp becoming 2.
        depart_temp = 2;
    }

    /**
     * 出生日期选择
     */
    private void getBirthday() {
        // Opens a date picker that starts at the current birthday, or at today when the label is
        // empty. Dates after the moment the dialog opens are disabled.
        Calendar c = Calendar.getInstance();

        if (passage_birthday_tv.getText() == null ||
                passage_birthday_tv.getText().equals("") ||
                passage_birthday_tv.getText() == "") {
            c.setTime(new Date());
        } else {
            Date date = null;
            try {
                // The label must read as yyyy-MM-dd. Labels written by onDateSet are not
                // zero-padded, e.g. "1990-3-5", and SimpleDateFormat's default non-strict parsing
                // still reads that as 5 March 1990.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
        }

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, hence the +1: picking 5 March 1990 delivers 2
                        // and writes "1990-3-5".
                        passage_birthday_tv.setText(year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        DatePicker dp = dialog.getDatePicker();
        dp.setMaxDate(new Date().getTime());
        dialog.show();
    }

    //国籍名称得到key
    public String getgjid(String value, GetSysDictionaryResponse response) {
        // Looks up the nationality dictionary by Key and returns the matching Value, stopping at
        // the first match. It turns the label "中国" into the default nationality id and returns ""
        // when no entry matches.
        String temp = "";
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            if (response.getDictionaryList().get(i).get("Key").equals(value)) {
                temp = response.getDictionaryList().get(i).get("Value");
                break;
            }
        }
        Log.e("tag", "国籍id为：" + temp);
        return temp;
    }

    //根据Value得到key
    public String valueToKey(String Value, GetSysDictionaryResponse response) {
        // Scans every entry without stopping, so when several share a Value the last one's Key is
        // returned. No match returns "". Each Value is logged as it is checked.
        String temp = "";
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            Log.e("tag", response.getDictionaryList().get(i).get("Value"));
            if (response.getDictionaryList().get(i).get("Value").equals(Value)) {
                temp = response.getDictionaryList().get(i).get("Key");
            }
        }
        return temp;
    }

    //根据key得到value
    public String keyToValue(String KEY, GetSysDictionaryResponse response) {
        // The reverse of valueToKey: it matches on Key, returns the last matching Value or "", and
        // logs every Key it checks.
        String temp = "";
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            Log.e("tag", response.getDictionaryList().get(i).get("Key"));
            if (response.getDictionaryList().get(i).get("Key").equals(KEY)) {
                temp = response.getDictionaryList().get(i).get("Value");
            }
        }
        return temp;
    }

    /*************************************************
     * 国籍：10006
     *************************************************/
    public void GetSysDictionarygj(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        // Requests dictionary type 10006 using the shared base fields from Function, caches the
        // parsed response under "type10006" and fills gj_key and gj_values. Only code "10000" goes
        // on to the type 10005 request; any other code or a parse error ends the chain, and the
        // company list and mode stay unset.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(context);
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("type", 10006);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型，请求体含会话凭据不打印
        Log.e("tag", "向服务器发送：GetSysDictionary");
        //sp对象缓存的保存
        HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //打印所有返回的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //解析数据
                getsysresponse_gj = new GetSysDictionaryResponse();
                try {
                    getsysresponse_gj = getsysresponse_gj.parse(response, context);

                    progressdialog.dismiss();
                    if (getsysresponse_gj.getCode().equals("10000")) {
                        ((AppContext) context.getApplicationContext()).saveObject(getsysresponse_gj, "type10006");
                        // Both arrays are sized from the same list, so one position always refers
                        // to one entry in each.
                        gj_key = new String[getsysresponse_gj.getDictionaryList().size()];
                        gj_values = new String[getsysresponse_gj.getDictionaryList().size()];
                        for (int i = 0; i < getsysresponse_gj.getDictionaryList().size(); i++) {
                            gj_key[i] = getsysresponse_gj.getDictionaryList().get(i).get("Key");
                            gj_values[i] = getsysresponse_gj.getDictionaryList().get(i).get("Value");
                        }

                        try {
                            // Chained here so the company dictionary, and every step after it,
                            // starts only once the nationality ids are available.
                            GetSysDictionary(progressdialog, AddOrEditPassageInfoActivity.this);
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


    /*************************************************
     * 公司：10005
     *************************************************/
    public void GetSysDictionary(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        // Requests dictionary type 10005 with the same base fields, fills gs_key and gs_values,
        // and then sets up the screen for add or edit mode.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(context);
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("type", 10005);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型，请求体含会话凭据不打印
        Log.e("tag", "向服务器发送：GetSysDictionary");
        HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //打印所有返回的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //解析数据
                getsysresponse_gs = new GetSysDictionaryResponse();
                try {
                    getsysresponse_gs = getsysresponse_gs.parse(response, context);

                    progressdialog.dismiss();
                    if (getsysresponse_gs.getCode().equals("10000")) {
                        gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
                        gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
                        for (int i = 0; i < getsysresponse_gs.getDictionaryList().size(); i++) {
                            gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
                            gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");
                        }

                        //如果是新添加旅客
                        if (p.getCnName().equals("#")) {
                            // Add mode defaults the nationality to the "中国" label, with its id
                            // taken from the nationality dictionary that is already loaded at this
                            // point.
                            nationality_tv.setText("中国");
                            nationalityid = getgjid("中国", getsysresponse_gj);

                            title_tv.setText("添加旅客");
                            RequestType = "AddAppPassengerInfo";
                            //性别默认为男
                            maleRadio.setChecked(true);
                            // Added from the frequent-passenger list (contact), the "often used" switch is
                            // hidden: the new passenger is a frequent one, or the list would not show it.
                            if (contact) {
                                isOftenUse = "0";
                                passager_set_layout.setVisibility(View.GONE);
                                passager_set_line.setVisibility(View.GONE);
                            }
                        } else {
                            //编辑旅客修改信息
                            RequestType = "UpdateAppPassengerInfo";
                            // Edit mode hides the often-used switch unless the screen was opened
                            // to select a passenger, and then loads the record.
                            if (!isSelectPassager) {
                                passager_set_layout.setVisibility(View.GONE);
                                passager_set_line.setVisibility(View.GONE);
                            }

                            try {
                                //获取选择旅客的信息
                                GetPassengerInfo();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two request codes: 10 for the certificate screen and 100 for the department
        // screen. Other codes, and results other than RESULT_OK, change nothing.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // The list is reset first, so an OK result without certificates leaves an
                    // empty list instead of the old one.
                    listcertificate = new ArrayList<PsngrCertificates>();
                    myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
                    if(myzj == null){
                        // A missing selected certificate becomes an empty object, so myzj is never
                        // null after an OK result.
                        myzj = new PsngrCertificates();
                    }
                    getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
                    // A missing or empty certificate list clears the label, so save() then asks for a
                    // certificate.
                    if (getAppPsngrCertificatesCardResponeZj == null || getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size() == 0) {
                        certificate_tv.setText("");
                    } else {
                        // When certificates are returned, the whole list is kept for the save and
                        // the label shows the selected certificate's type rather than the list's
                        // default.
                        listcertificate = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
                        certificate_tv.setText(myzj.getCertType());
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // The department screen returns the chosen name and id, and these replace the
                    // loaded or earlier values used by setAddOrEditRequest.
                    departmentid = data.getStringArrayExtra("departmentid");
                    departmentname = data.getStringArrayExtra("departmentname");
                    department_tv.setText(data.getStringExtra("department"));
                    department = data.getStringExtra("department");
                    departmenti = data.getStringExtra("departmenti");
                }
                break;
            default:
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CrashTrail is told of every click before the switch runs.
            CrashTrail.getInstance().onClickEventEnter(v, AddOrEditPassageInfoActivity.class);
            switch (v.getId()) {
                case R.id.passager_company_layout:  //选择公司
                    getCompany();
                    break;
                case R.id.passager_department_layout: //选择部门
                    getDepartment();
                    break;
                case R.id.passager_certificate_layout:  //选择证件
                    // The certificate screen gets p's id and name, plus its last result and
                    // selected certificate when it has been visited before. Its answer arrives
                    // under request code 10.
                    Intent t1 = new Intent(AddOrEditPassageInfoActivity.this,MyCenterCertificateActivity.class);
                    t1.putExtra("id",p.getPsngrId());
                    t1.putExtra("passageradd",p.getCnName());
                    if(getAppPsngrCertificatesCardResponeZj != null) {
                        t1.putExtra("GetAppPsngrCertificatesCardRespone",getAppPsngrCertificatesCardResponeZj);
                        t1.putExtra("PsngrCertificates",myzj);
                    }
                    startActivityForResult(t1, 10);
                    break;
                case R.id.passager_nationality_layout:  //选择国籍
                    getNationality();
                    break;
                case R.id.passager_card_layout:  //常旅卡
                    // The card screen is started without asking for a result, so nothing on this
                    // form changes when it closes.
                    Intent t2 = new Intent(AddOrEditPassageInfoActivity.this, MyCenterCLKActivity.class);
                    t2.putExtra("id", p.getPsngrId());
                    t2.putExtra("passageradd", p.getCnName());
                    startActivity(t2);
                    break;
                case R.id.passager_birthday_layout: //出生日期
                    getBirthday();
                    break;
                case R.id.title_cancal_tv:
                    // Cancel finishes through AppManager without setting a result, and no request
                    // is sent.
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.title_confirm_tv:
                    // Confirm only starts validation; the actual post happens only after the name
                    // check succeeds.
                    save();
                    break;
            }
        }
    };
}
