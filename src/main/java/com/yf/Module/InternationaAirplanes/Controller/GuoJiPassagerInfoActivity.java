/*
 * Screen for adding or editing an international-flight passenger: it loads dictionaries, the
 * passenger record and stored certificates, validates the form, and saves through chained
 * asynchronous POSTs. Startup fires two dictionary requests: one builds the certificate-type list
 * zjlist and merges stored certificates into it, and the other fills the company arrays, chooses
 * RequestType from whether the passed passenger's Chinese name is "#", and in edit mode loads the
 * record into the form. In add mode, saving sends the passenger and then marks the certificate
 * default. In edit mode it writes the certificate card, marks it default, reloads certificates
 * with toCommit set, and only then sends the passenger.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ZJpopwindowAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPassengerNameResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.ComplanyActivity;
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

/**
 * 国际航班   新增或编辑旅客信息
 */
@Instrumented
public class GuoJiPassagerInfoActivity extends BaseActivity {
    private ImageButton title_return_bt; // 返回Bt
    /**
     * Step counter for the surname upper-casing watcher. 0 means the next change is a user edit, 1
     * means the field was just cleared and must be refilled, and 2 means the refill just happened
     * and the cycle should reset.
     */
    private int       changeCase     = 0;
    /**
     * Same three-step counter as changeCase, kept separately for the given-name field so the two
     * watchers never share a half-finished cycle.
     */
    private int       changeCase1    = 0;
    private TextView  title_tv;                                         //表头-----文本
    private TextView  head_confirm_tv;                                  //表头--确定---文本
    private EditText  passage_name_et;                                  //旅客姓名
    private EditText  passage_phone_et;                                 //联系电话
    private EditText passage_english_name_et;                                //旅客英文姓名
    private EditText passage_english1_name_et;                               //旅客英文名字
    private TextView    company_tv;                                     //公司
    private TextView    department_tv;                                  //部门
    private RadioButton maleRadio;                                      //男
    private RadioButton femaleRadio;                                    //女

    private TextView  certificate_tv;                                   //证件类型

    private TextView passage_birthday_tv;                            //出生日期
    private RelativeLayout passager_company_layout;
    private RelativeLayout passager_department_layout;
    private RelativeLayout passager_certificate_layout;
    private RelativeLayout passager_nationality_layout;
    private RelativeLayout passager_birthday_layout;
    private RelativeLayout add_or_edit_passage_info_effective_rl;
    private EditText idCardEt    ;
    private TextView effectiveTv;
    private TextView nationality_tv;
    /**
     * Upper-cased copy of the surname, saved at step 0 of the watcher cycle and appended back at
     * step 1. srString1 plays the same role for the given name.
     */
    private String    srString;
    private String srString1;
    private LinearLayout passger_english_name_layout;
    /**
     * Separately inflated copy of the screen layout. Its only use is as the anchor view passed to
     * showAtLocation when the certificate-type popup opens.
     */
    private View view;
    private LinearLayout promote_ll;
    private SwitchButton switchSB;
    private CheckPassengerNameResponse CheckNameResponse;
    /**
     * gs_key and gs_values are parallel arrays built from the company dictionary. Index n pairs a
     * company key with its display name, and the company picker returns that index n in
     * onActivityResult.
     */
    private String[] gs_key;
    private String[] gs_values;
    private String[] gj_key;
    private String[] gj_values;
    /**
     * Company dictionary response. KeyToValue and ValueToKey search it, so it must have arrived
     * before showsdata or setAddOrEditRequest runs; the call order in the dictionary handler
     * guarantees this for showsdata.
     */
    private GetSysDictionaryResponse          getsysresponse_gs;
    private GetSysDictionaryResponse getsysresponse_zj;
    private GetSysDictionaryResponse          getsysresponse_gj;
    private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
    private EditPassengerInfoRequest        editpassagerequest;
    /**
     * Permission object read from the application cache in init; its isUpPsngr value becomes
     * isCanEdit and gates every edit-mode save.
     */
    private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
    /**
     * Flight read from the application cache in init. Its first segment's departure date sets the
     * six-month expiry threshold, and its arrival date bounds the expiry picker.
     */
    private GJFlightInfo flightinfo;
    /**
     * Company key used for the department lookup. It stays empty until a company is loaded or
     * picked, and while empty getDepartment refuses to open the department list.
     */
    private String                          CompanyId          = "";
    private String[]                        departmentid;
    private String[]                        departmentname;
    private PassengerInfo passenger;
    /**
     * Name of the chosen department, paired with its id in departmenti. When a request builder
     * sees these empty it falls back to the loaded record's values.
     */
    private String department             = "";
    private String departmenti            = "";
    /**
     * Country code from the nationality picker or the loaded record. addOrEditIdCardInfo compares
     * it with fixed codes to allow or block certain certificate types.
     */
    private String                          nationalityid      = "";
    private int                             depart_temp        = 0;
    private GetPassengerResponse            passengerresponse;
    private GetDepartmentResponse           getdepartmentresponse;
    private LoginResponse                   loginrespon        = new LoginResponse();
    /**
     * Passenger record fetched by GetPassengerInfo in edit mode. showsdata copies it into the
     * form, and the save path takes the psngrId, email and fallback values from it.
     */
    private PassengerInfo passengerInfo;
    //获取到的证件列表
    private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();
    /**
     * Index in zjlist of the selected popup row, or -1 before a stored default certificate or a
     * user pick sets it; the popup adapter receives it as the initial selection.
     */
    private int                     positionZJ = -1;
    /**
     * Certificates stored for this passenger. Each successful GetPsngrCertificatesCard response
     * replaces it, the save path edits it, and it is sent as the passenger's certificate list.
     */
    private List<PsngrCertificates> certificateList = new ArrayList<PsngrCertificates>();
    /**
     * autoId of the stored certificate whose type matches the selected type, or -1 when there is
     * none. In edit mode -1 leads to AddAppPsngrCertificatesCard, and any other value leads to
     * UpdateAppPsngrCertificatesCard.
     */
    private int idCardId = -1;
    /**
     * Set by the company-dictionary handler to AddAppPassengerInfo or ModifyAppPassengerInfo. It
     * serves both as the request type inside the body and as the endpoint that
     * AddOrEditPassengerInfo posts to.
     */
    private String                          RequestType;                //请求类型
    /**
     * Set to true only after the certificate default succeeds during an edit save. While true, the
     * next certificate reload goes on to send the passenger, and the certificate-type popup no
     * longer opens in edit mode.
     */
    private boolean                         toCommit           = false; //是否执行了提交
    /**
     * Value supplied by the caller and returned unchanged in the result intent, so the caller
     * knows which slot was edited.
     */
    private int                             currentid          = 0;
    /**
     * True while the shown expiry falls before the six-month threshold; save() stops with a toast
     * while it is set.
     */
    private boolean                         effectBool         = false;
    private ZJpopwindowAdapter        zJpopwindowAdapter;
    private PsngrCertificates myzj;
    private int productSubType;
    private boolean isCanEdit;
    private boolean contact;
    private boolean isSelectPassager;
    private int tripType;
    /**
     * Value sent as the passenger's frequent-use field. The switch on gives "0" and off gives "1",
     * and "1" is also the starting value.
     */
    private String isOftenUse = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_passage_info_gj);
        // Inflates a second copy of the layout only to get an anchor view for the popup; the
        // visible views all come from the setContentView tree.
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_or_edit_passage_info_gj, null);
        // 接受上一个Activity 传递过来的数据
        Intent intent = getIntent();
        // Reads the extras the caller supplied. Whether the passenger's Chinese name is "#" later
        // decides between add and edit mode, and the isCanEdit extra is replaced in init by the
        // cached permission.
        if(intent != null) {
            passenger = (PassengerInfo) intent.getSerializableExtra("passageinfo");
            productSubType = intent.getIntExtra("ProductSubType", -1);
            isCanEdit = intent.getBooleanExtra("isCanEdit", false);
            contact = intent.getBooleanExtra("contact", false);
            isSelectPassager = intent.getBooleanExtra("isSelectPassager", false);
            currentid = intent.getIntExtra("currentid", 0);
            tripType = intent.getIntExtra("tripType",0);
        }
        // init must run before requestNetwork, because it binds the views and reads the cached
        // flight and login objects that the network callbacks depend on.
        init();
        requestNetwork();
    }

    /**
     * Fires both dictionary requests back to back without waiting, so their responses may arrive
     * in either order; each response drives its own chain. An exception while building the first
     * request is only printed and also skips the second request.
     */
    private void requestNetwork() {
        GetSysDictionaryRequest getSysDictionRequest;
        try {
            // The response to this type-10003 request is what
            // GetSysDictionary(GetSysDictionaryRequest) turns into zjlist entries before it loads
            // the stored certificates.
            getSysDictionRequest = new GetSysDictionaryRequest().parse(10003);
            GetSysDictionary(getSysDictionRequest);
            GetSysDictionary(progressdialog, GuoJiPassagerInfoActivity.this);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Binds the views, attaches the shared click listener, reads the cached login, permission and
     * flight objects, and installs the upper-casing watchers and the frequent-use switch listener.
     * Nothing here calls the network.
     */
    private void init() {
        // 初始化控件
        title_tv = (TextView) findViewById(R.id.title_tv);
        head_confirm_tv = (TextView) findViewById(R.id.head_confirm_tv);
        head_confirm_tv.setText("完成");
        head_confirm_tv.setVisibility(View.VISIBLE);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        //可编辑控件
        passage_name_et = (EditText) findViewById(R.id.passage_name_et);
        UiUtil.setEditTextInhibitInputSpace(passage_name_et);
        passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
        passage_english_name_et = (EditText) findViewById(R.id.passage_english_name_et);
        UiUtil.setEditTextInhibitInputSpace(passage_english_name_et);
        passage_english1_name_et = (EditText)findViewById(R.id.passage_english1_name_et);
        UiUtil.setEditTextInhibitInputSpeChat(passage_english1_name_et);
        //不可编辑控件
        company_tv = (TextView) findViewById(R.id.company_tv);
        department_tv = (TextView) findViewById(R.id.department_tv);
        certificate_tv = (TextView) findViewById(R.id.certificate_tv);
        passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        nationality_tv = (TextView)findViewById(R.id.nationality_tv);
        idCardEt = (EditText) findViewById(R.id.add_or_edit_passage_info_id_card_et);
        effectiveTv = (TextView)findViewById(R.id.add_or_edit_passage_info_effective_tv);
        maleRadio = (RadioButton) findViewById(R.id.check_b);
        femaleRadio = (RadioButton) findViewById(R.id.check_g);
        passger_english_name_layout = (LinearLayout)findViewById(R.id.passger_english_name_layout);
        passager_company_layout = (RelativeLayout)findViewById(R.id.passager_company_layout);
        passager_department_layout = (RelativeLayout)findViewById(R.id.passager_department_layout);
        passager_certificate_layout = (RelativeLayout)findViewById(R.id.passager_certificate_layout);
        passager_nationality_layout = (RelativeLayout)findViewById(R.id.passager_nationality_layout);
        passager_birthday_layout = (RelativeLayout)findViewById(R.id.passager_birthday_layout);
        add_or_edit_passage_info_effective_rl = (RelativeLayout)findViewById(R.id.add_or_edit_passage_info_effective_rl);
        promote_ll = (LinearLayout)findViewById(R.id.promote_ll);
        switchSB = (SwitchButton) findViewById(R.id.passager_set_switch);
        //监听
        promote_ll.setOnClickListener(listener);
        passager_company_layout.setOnClickListener(listener);
        passager_department_layout.setOnClickListener(listener);
        passager_certificate_layout.setOnClickListener(listener);
        passager_nationality_layout.setOnClickListener(listener);
        passager_birthday_layout.setOnClickListener(listener);
        add_or_edit_passage_info_effective_rl.setOnClickListener(listener);
        head_confirm_tv.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        // Only warns while typing. Input is not blocked, and addOrEditIdCardInfo runs the same
        // UiUtil.isIDcard check again before saving.
        idCardEt.addTextChangedListener(textWatcher);
        // 全局变量获值
        loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        PsngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication()).readObject("0x33");
        // The cached permission replaces the isCanEdit value read from the intent in onCreate, so
        // only this value decides the edit-mode permission checks.
        isCanEdit = PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();
        // A tripType of 1 reads the flight cached under 0x74, and any other value reads the one
        // under 0x09. Both are cast to GJFlightInfo and used only through their first segment.
        if(tripType == 1){
            flightinfo = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x74");
        }else{
            flightinfo = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x09");
        }

        // 点击旅客姓名输入框时显示光标
        passage_name_et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GuoJiPassagerInfoActivity.class);
                // Shows the cursor when the name field is tapped.
                passage_name_et.setCursorVisible(true);
            }
        });

/**
 * 旅客姓名   输入小写字母     自动转为大写字母
 */
        passage_english_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }
        @Override
        public void afterTextChanged(Editable s) {
            // Upper-casing runs as a three-pass cycle because each change to the Editable
            // re-enters afterTextChanged. Pass 0 saves the upper-cased text and clears the field.
            // The clear re-enters as pass 1, which appends the saved text. That append re-enters
            // as pass 2, which resets the counter. Typing "ab" therefore ends as "AB". An empty
            // field keeps the counter at 0, so the next edit starts a fresh cycle.
            if (changeCase == 0) {
                srString = s.toString().toUpperCase();
                if (s.toString().equals("")) {
                    changeCase = 0;
                } else {
                    changeCase = 1;
                }
                s.clear();
            } else if (changeCase == 1) {
                changeCase = 2;
                s.append(srString);
            } else {
                changeCase = 0;
            }

        }
    });
        /**
         * 旅客姓名   输入小写字母     自动转为大写字母
         */
        passage_english1_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }
        @Override
        public void afterTextChanged(Editable s) {
            // Same clear-then-append cycle as the surname watcher, but driven by changeCase1 and
            // srString1, so editing one field never advances the other field's counter.
            if (changeCase1 == 0) {
                srString1 = s.toString().toUpperCase();
                if (s.toString().equals("")) {
                    changeCase1 = 0;
                } else {
                    changeCase1 = 1;
                }
                s.clear();
            } else if (changeCase1 == 1) {
                changeCase1 = 2;
                s.append(srString1);
            } else {
                changeCase1 = 0;
            }

        }
    });
        switchSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                // On is stored as "0" and off as "1", which is the reverse of a plain boolean;
                // showsdata applies the same mapping when loading.
                if (isChecked) {
                    isOftenUse = "0";
                } else {
                    isOftenUse = "1";
                }
            }
        });
    }

    /**
     * 根据接口获取旅客信息
     */
    private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        // Only the company-dictionary handler calls this, and only in edit mode, so
        // getsysresponse_gs is already filled when showsdata maps the company id to its name.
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
        // Sends the fixed value 2 as productSubType here; the ProductSubType extra from onCreate
        // is used only in the save payload.
        jsonObject.put("productSubType", 2);
        jsonObject.put("psngrId", passenger.getPsngrId());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
                passengerresponse = new GetPassengerResponse();
                try {
                    passengerresponse = passengerresponse.parse(response, GuoJiPassagerInfoActivity.this);
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    // Only code 10000 stores the record and fills the form; any other code just
                    // closes the progress dialog and leaves the form empty.
                    if (passengerresponse.getCode().equals("10000")) {
                        passengerInfo = passengerresponse.getAppPassengerInfo();
                        showsdata();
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
     * 展示旅客信息
     */
    private void showsdata() {
        // Copies the loaded record into the form and turns each null field into empty text. The
        // company id is shown as its dictionary name through KeyToValue and is also kept in
        // CompanyId for the department lookup.
        passage_english1_name_et.setText(passengerInfo.getEnName() == null ? "" : passengerInfo.getEnName().toString());
        passage_english_name_et.setText(passengerInfo.getEnSurName() == null? "" : passengerInfo.getEnSurName().toString());
        passage_name_et.setText(passengerInfo.getCnName() == null? "" : passengerInfo.getCnName().toString());
        passage_birthday_tv.setText(passengerInfo.getBirthday() == null? "" : passengerInfo.getBirthday().toString());
        company_tv.setText(passengerInfo.getCompanyId() == null? "" : KeyToValue(passengerInfo.getCompanyId().toString(), getsysresponse_gs));
        CompanyId = passengerInfo.getCompanyId() == null? "" : passengerInfo.getCompanyId().toString();
        passage_phone_et.setText(passengerInfo.getMobile() == null ? "" : passengerInfo.getMobile().toString());
        showDepartment(passengerInfo.getCompanyId() == null ? "" : passengerInfo.getCompanyId().toString());
        // Stores the department id and name so that a save without a new department choice resends
        // the same values.
        departmenti = passengerInfo.getDepartmentId() == null ? "" : passengerInfo.getDepartmentId();
        department = passengerInfo.getDepartmentName() == null ? "" : passengerInfo.getDepartmentName();
        department_tv.setText(department);
        nationality_tv.setText(passengerInfo.getNationalityName() == null ? "" : passengerInfo.getNationalityName());
        // The nationality code is overwritten only when the record has one, so a null leaves the
        // empty default and the certificate-type checks then reject pass types that need a code.
        if(passengerInfo.getNationality() != null) {
            nationalityid = passengerInfo.getNationality();
        }
        // Only a certificate flagged isDefault == 1 is shown, and the loop stops at the first one.
        // When none is flagged, the type, number and expiry fields stay empty.
        PsngrCertificates zjStr= null;
        if(passengerInfo.getCertificatesList()!=null&&passengerInfo.getCertificatesList().size()>0){
            for(int i=0;i<passengerInfo.getCertificatesList().size();i++) {
                if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
                    zjStr = passengerInfo.getCertificatesList().get(i);
                    break;
                }
            }
            if (zjStr != null) {
                certificate_tv.setText(zjStr.getCertType());
                // Keeping the default certificate's autoId makes a later edit save update that
                // card instead of adding a new one.
                idCardId = zjStr.getAutoId();
                idCardEt.setText(zjStr.getCertNumber());
                effectiveTv.setText(zjStr.getExpiration());
                // An empty or unparsable expiry leaves effectiveTime at 0, which is always below
                // the threshold, so such a certificate is shown grey and blocks saving until a new
                // expiry is picked.
                long effectiveTime = 0;
                if(zjStr.getExpiration()!=null&&!"".equals(zjStr.getExpiration())){
                    try {
                        effectiveTime = DateUtil.sdf.parse(zjStr.getExpiration()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The threshold is the first segment's departure date plus six months plus one
                // day. For a departure on day 10 of a month, any expiry before day 11 six months
                // later turns the text grey and sets effectBool.
                String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
                Calendar calendar1 = Calendar.getInstance();
                try {
                    calendar1.setTime(DateUtil.sdf.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add on MONTH clamps to the last valid day. So a departure on day 31
                // whose sixth following month has 30 days lands on day 30, and the extra day then
                // moves it to day 1 of the next month.
                calendar1.add(Calendar.MONTH,6);
                calendar1.add(Calendar.DAY_OF_MONTH,1);
                long dat = calendar1.getTime().getTime();
                if(effectiveTime<dat){
                    effectBool = true;
                    effectiveTv.setTextColor(Color.parseColor("#a4a4a4"));
                }

            }
        }
        // A sex of "男" checks the male button and any other value checks female. An isOftenUse of
        // "0" turns the switch on, matching the listener's mapping.
        if(passengerInfo.getSex().equals("男")){
            maleRadio.setChecked(true);
        }else{
            femaleRadio.setChecked(true);
        }
        if(passengerInfo.getIsOftenUse().equals("0")){
            switchSB.setChecked(true);
        }else{
            switchSB.setChecked(false);
        }
    }

    /**
     * 保存
     */
    private void save(){
        // Checks run in a fixed order, and the first failure shows a toast and returns, so each
        // tap reports one problem. The Chinese name may be empty, but if present it must be all
        // Chinese characters. Passing every check leads to addOrEditIdCardInfo.
        if(!"".equals(passage_name_et.getText().toString())&&!UiUtil.isHanZi(passage_name_et.getText().toString())){
            UiUtil.showToast(GuoJiPassagerInfoActivity.this,"中文姓名只能为汉字");
            return;
        }
        // Both pinyin fields are required. The surname must be letters as typed, while the given
        // name is checked after trimming and removing all spaces, so a two-part given name with a
        // space still passes.
        if(!passage_english_name_et.getText().toString().equals("") && !passage_english1_name_et.getText().toString().equals("")){
            if(!UiUtil.isEnglish(passage_english_name_et.getText().toString())){
                UiUtil.showToast(GuoJiPassagerInfoActivity.this,"姓（拼音）只能为字母");
                return;
            }
            if(!UiUtil.isEnglish(passage_english1_name_et.getText().toString().trim().replace(" ",""))){
                UiUtil.showToast(GuoJiPassagerInfoActivity.this,"名（拼音）只能为字母");
                return;
            }
            // The length counts the raw text of both fields together. A 10-letter surname with a
            // 15-letter given name totals 25 and is rejected, while 10 plus 14 totals 24 and
            // passes.
            String nameStr = passage_english_name_et.getText().toString()+passage_english1_name_et.getText().toString();
            if(nameStr.length()>24){
                UiUtil.showToast(GuoJiPassagerInfoActivity.this,"姓和名的拼音总长度不能超过24个字符");
                return;
            }
        }else{
            UiUtil.showToast(this, "拼音不完整，请填写");
            return;
        }

        String tempUserNickname = passage_phone_et.getText().toString();
        if (tempUserNickname.equals("")) {
            UiUtil.showToast(this, "请输入乘机人的手机号");
            return;
        }
        // The length check runs before UiUtil.isMobile, so a number shorter than 11 gets the
        // 11-digit message rather than the format message; longer numbers reach the format check.
        if (passage_phone_et.getText().length() < 11) {
            UiUtil.showToast(GuoJiPassagerInfoActivity.this, "乘机人手机号请输入11位数字");
            return;
        }
        if (!passage_phone_et.getText().toString().equals("") && !UiUtil.isMobile(passage_phone_et.getText().toString())) {
            UiUtil.showToast(GuoJiPassagerInfoActivity.this, "手机号码格式错误，请重新输入");
            return;
        }
        //男女
        if(!maleRadio.isChecked()&&!femaleRadio.isChecked()){
            UiUtil.showToast(this, "请选择乘机人性别");
            return;
        }
        //出生日期
        if(passage_birthday_tv.getText().toString().equals("")){
            UiUtil.showToast(this, "请选择乘机人出生日期");
            return;
        }
        //国籍
        if (nationality_tv.getText().toString().equals("")) {
            UiUtil.showToast(this, "请选择乘机人国籍");
            return;
        }
        //证件信息
        if (certificate_tv.getText().toString().equals("")) {
            UiUtil.showToast(this, "请选择乘机人的证件类型");
            return;
        }
        if ("".equals(idCardEt.getText().toString().trim())) {
            UiUtil.showToast(this, "请填写乘机人证件号码");
            return;
        }
        if (effectiveTv.getText().toString().trim().equals("")) {
            UiUtil.showToast(this, "请选择乘机人的证件有效期");
            return;
        }
        // Set when the loaded or selected expiry falls before the six-month threshold; choosing
        // a new expiry or selecting a type with a valid expiry clears it.
        if (effectBool){
            UiUtil.showToast(this,"证件有效期需至少比旅行结束日期晚6个月以上");
            return;
        }

        //公司
        String tempCompanyId = company_tv.getText().toString();
        if (tempCompanyId.equals("")) {
            UiUtil.showToast(this, "请选择乘机人就职公司");
            return;
        }
        //部门
        String tempDepartmentId = department_tv.getText().toString();
        if (tempDepartmentId.equals("")) {
            UiUtil.showToast(this, "请选择乘机人就职部门");
            return;
        }
        //判断出生日期
        Calendar calendar = Calendar.getInstance();
        int nowyear = calendar.get(Calendar.YEAR);
        int nowmonth = calendar.get(Calendar.MONTH)+1;
        int nowday = calendar.get(Calendar.DATE);
        String nowtime = nowyear+"-"+nowmonth+"-"+nowday;
        long between_days=DateUtil.compareTwoTime1(passage_birthday_tv.getText().toString(), nowtime);
        if(between_days < 12){
            CustomDialog.Builder builder = new CustomDialog.Builder(GuoJiPassagerInfoActivity.this, "示例出行", "知道了");
            builder.content("非常抱歉，APP暂不支持购买12岁以下的儿童票！如需预订请拨打客服热线：4000-000-000");
            builder.negativeText("电话预订");
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.CENTER);
            final CustomDialog customDialog = builder.build();
            // Confirm only closes the dialog. The other button first tries a direct call, and if
            // the platform throws a SecurityException, for example when the call permission is
            // missing, it opens the dialer with the same number instead.
            customDialog.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                    customDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    customDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:4000000000"));
                    try {
                        startActivity(intent);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                    }
                }
            });
            customDialog.show();
            return;
        }
        // Every form check has passed at this point; certificate-type rules and the date checks
        // come next.
        addOrEditIdCardInfo();
    }
    /**
     * 编辑证件信息   内容
     */
    private void addOrEditIdCardInfo(){
        // Today's date in yyyy-MM-dd is the comparison point for the expiry; when
        // UiUtil.compareDate returns true for the shown expiry against it, the save stops.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(calendar.getTime());
        // Certificate types are tied to nationality codes: the two pass types need CN, 台胞证 needs
        // TW, and 回乡证 needs HK or MO. Any other type passes this step for every nationality.
        if(certificate_tv.getText().toString().equals("港澳通行证") && !nationalityid.equals("CN")){
            UiUtil.showToast(this, "港澳通行证只适用于中国大陆国籍");
            return;
        }
        if(certificate_tv.getText().toString().equals("台湾通行证") && !nationalityid.equals("CN")){
            UiUtil.showToast(this, "台湾通行证只适用于中国大陆国籍");
            return;
        }
        if(certificate_tv.getText().toString().equals("台胞证") && !nationalityid.equals("TW")){
            UiUtil.showToast(this, "台胞证只适用于中国台湾国籍");
            return;
        }
        if(certificate_tv.getText().toString().equals("回乡证") &&(!nationalityid.equals("HK")&&!nationalityid.equals("MO"))){
            UiUtil.showToast(this, "回乡证仅支持中国香港或中国澳门国籍");
            return;
        }
        if(!UiUtil.isIDcard(idCardEt.getText().toString().trim())){
            UiUtil.showToast(GuoJiPassagerInfoActivity.this, "证件号码只能为英文或数字");
            return;
        }
        if (UiUtil.compareDate(effectiveTv.getText().toString().trim(), dateStr)) {
            UiUtil.showToast(this, "有效期错误，不能早于当天");
            return;
        }
        // The whole branch is wrapped so that an exception while building or sending a request is
        // only printed, and the user sees no toast.
        try {
        // Add mode, marked by the "#" Chinese name, sends the certificate inside the new
        // passenger's payload rather than through a separate certificate-card request.
        if(passenger.getCnName().equals("#")){
            PsngrCertificates thisPsngrCertificate = new PsngrCertificates();
            thisPsngrCertificate.setCertNumber(idCardEt.getText().toString().trim());
            thisPsngrCertificate.setCertType(certificate_tv.getText().toString().trim());
            thisPsngrCertificate.setExpiration(effectiveTv.getText().toString().trim());
            thisPsngrCertificate.setIsDefault(1);
            // The form's certificate replaces any earlier entry of the same type, flagged
            // isDefault 1. The loop walks backwards so that removing an entry does not skip the
            // one after it.
            for (int i = certificateList.size() - 1; i >= 0; i--) {
                if (thisPsngrCertificate.getCertType().equals(certificateList.get(i).getCertType())) {
                    certificateList.remove(i);
                }
            }
            certificateList.add(thisPsngrCertificate);
                    setAddOrEditRequest(RequestType);
        }else if(!isCanEdit){
            UiUtil.showToast(this, "对不起！您没有修改旅客信息的权限");
        }else if(idCardId != -1){
                AddOrUpdateAppPsngrCertificatesCard("UpdateAppPsngrCertificatesCard");
        }else {
                AddOrUpdateAppPsngrCertificatesCard("AddAppPsngrCertificatesCard");
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 编辑或增加证件
     */
    private void AddOrUpdateAppPsngrCertificatesCard(String requestType) throws JSONException, UnsupportedEncodingException {
        // Null guard, because certificateList is replaced by server and activity-result data and
        // may arrive as null.
        if(certificateList == null){
            certificateList = new ArrayList<PsngrCertificates>();
        }
        // If a stored certificate has the selected type, its autoId is carried over and the old
        // entry removed, so the list keeps one entry per type; the loop breaks at the first match.
        PsngrCertificates thisPsngrCertificate = new PsngrCertificates();
        for(int i = 0; i<certificateList.size();i++){
            if(certificate_tv.getText().toString().trim().equals(certificateList.get(i).getCertType())){
                thisPsngrCertificate.setAutoId(certificateList.get(i).getAutoId());
                certificateList.remove(i);
                break;
            }
        }
        thisPsngrCertificate.setCertNumber(idCardEt.getText().toString().trim());
        thisPsngrCertificate.setCertType(certificate_tv.getText().toString().trim());
        thisPsngrCertificate.setExpiration(effectiveTv.getText().toString().trim());
        thisPsngrCertificate.setIsDefault(1);
        certificateList.add(thisPsngrCertificate);

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The basic fields from Function replace the freshly created object, so only the
        // certificate fields below are specific to this request.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", requestType);
        jsonObject.put("psngrId",passengerInfo.getPsngrId());
        jsonObject.put("certType",certificate_tv.getText().toString().trim());
        jsonObject.put("certNumber",idCardEt.getText().toString().trim());
        jsonObject.put("expiration",effectiveTv.getText().toString().trim());
        // Only autoId comes from the matched stored entry; type, number and expiry are taken from
        // the form again. With no match, autoId is whatever a new PsngrCertificates holds.
        jsonObject.put("autoId",thisPsngrCertificate.getAutoId());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, requestType, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                try {
                    updateResponse = updateResponse.parse(response, GuoJiPassagerInfoActivity.this);
                    progressdialog.dismiss();
                    // Success continues with SetAppCertificateDefault with isAddPagser false,
                    // which leads to the certificate reload and then the passenger request rather
                    // than closing the screen.
                    if (updateResponse.getCode().toString().equals("10000")) {
                        try {
                            SetAppCertificateDefault(passengerInfo.getPsngrId(),false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (JsonSyntaxException e) {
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
     * 证件设为默认
     */
    private void SetAppCertificateDefault(final String psngrId,final boolean isAddPagser) throws JSONException, UnsupportedEncodingException {
        // Marks the form's certificate type and number as the passenger's default. After a new
        // passenger is created (isAddPagser true), success shows a toast and finishes with
        // currentid and psngrId. After an edit's certificate write (false), success sets toCommit
        // and reloads the certificates, and that handler then sends the passenger.
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "SetAppCertificateDefault");//接口名称
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());

        jsonObject.put("psngrId", psngrId);
        jsonObject.put("certType", certificate_tv.getText().toString().trim());
        jsonObject.put("certNumber", idCardEt.getText().toString().trim());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：SetAppCertificateDefault");
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, "SetAppCertificateDefault", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                try {
                    updateResponse = updateResponse.parse(response, GuoJiPassagerInfoActivity.this);
                    progressdialog.dismiss();
                    if (updateResponse.getCode().toString().equals("10000")) {
                        // The toast text depends on the caller's passenger: a "#" name says added
                        // and any other name says modified.
                        if(isAddPagser){
                            if(!passenger.getCnName().equals("#")){
                                UiUtil.showToast(GuoJiPassagerInfoActivity.this, "修改成功");
                            }else{
                                UiUtil.showToast(GuoJiPassagerInfoActivity.this, "添加成功");
                            }
                            Intent intent = new Intent();
                            intent.putExtra("currentid", currentid);
                            intent.putExtra("psngrId",psngrId);
                            setResult(Activity.RESULT_OK, intent);
                            AppManager.getAppManager().finishActivity();
                        } else {
                            try {
                                // toCommit must be set before the reload, because the reload's
                                // success handler reads it to decide whether to continue with the
                                // passenger request.
                                toCommit = true;
                                GetAppPsngrCertificatesCard(psngrId);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e){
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
     * 证件号码格式  监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text raises no warning, so clearing the field is silent; any other text that
            // fails UiUtil.isIDcard raises a toast on every change.
            if(!"".equals(s.toString())&&!UiUtil.isIDcard(s.toString())){
                UiUtil.showToast(GuoJiPassagerInfoActivity.this,"证件号码只能为英文或数字");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     *   传递过来的旅客姓名为 "#" 时为新增，否则为编辑
     *   新增请求
     *   */
    public void setAddOrEditRequest(String RequestType) {
        // Builds the passenger payload from the form. The add branch sends no psngrId, cjFullName
        // or email. The edit branch takes psngrId and email from the loaded record and cjFullName
        // from the caller's passenger.
        if (passenger.getCnName().equals("#")) {
            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            //传递请求类型
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();
            // The company is sent as the key whose dictionary value equals the displayed name; a
            // name not in the dictionary yields an empty key.
            passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(), getsysresponse_gs));
            passinfo.setEnSurName(passage_english_name_et.getText().toString());
            passinfo.setEnName(passage_english1_name_et.getText().toString());
            passinfo.setCompanyName(company_tv.getText().toString());
            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
            passinfo.setCnName(passage_name_et.getText().toString());
            passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(department != "" ? department : passengerInfo.getDepartmentName());
            passinfo.setNationality(nationalityid);
            passinfo.setNationalityName(nationality_tv.getText().toString());
            passinfo.setBirthday(passage_birthday_tv.getText().toString());
            passinfo.setMobile(passage_phone_et.getText().toString());
            // Sends the shared certificateList as it stands after addOrEditIdCardInfo replaced the
            // same-type entry.
            passinfo.setCertificatesList(certificateList);
            passinfo.setIsOftenUse(isOftenUse);
            passinfo.setProductType(productSubType);
            editpassagerequest.setPassengerInfo(passinfo);
        } else {
            /**
             *   编辑请求
             *   */
            editpassagerequest = new EditPassengerInfoRequest();
            editpassagerequest = editpassagerequest.parse();
            editpassagerequest.setRequestType(RequestType);
            PassengerInfo passinfo = new PassengerInfo();
            passinfo.setCjFullName(passenger.getCjFullName());
            passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(), getsysresponse_gs));
            passinfo.setEnSurName(passage_english_name_et.getText().toString());
            passinfo.setEnName(passage_english1_name_et.getText().toString());
            passinfo.setCompanyName(company_tv.getText().toString());
            passinfo.setPsngrId(passengerInfo.getPsngrId() == null ? "" : passengerInfo.getPsngrId());
            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
            passinfo.setCnName(passage_name_et.getText().toString());
            passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerInfo.getDepartmentId());
            passinfo.setDepartmentName(department != "" ? department : passengerInfo.getDepartmentName());
            // In edit mode an empty nationality code falls back to the record's code, while the
            // add branch sends nationalityid as it is.
            passinfo.setNationality(nationalityid != "" ? nationalityid : passengerInfo.getNationality());
            passinfo.setBirthday(passage_birthday_tv.getText().toString());
            passinfo.setMobile(passage_phone_et.getText().toString());
            passinfo.setEmail(passengerInfo.getEmail() == null ? "" : passengerInfo.getEmail());
            if(passenger != null) {
                passinfo.setIsOftenUse(isOftenUse);
            }
            passinfo.setProductType(productSubType);
            passinfo.setCertificatesList(certificateList);
            editpassagerequest.setPassengerInfo(passinfo);
        }
        try {
            // Building the request never touches the network; AddOrEditPassengerInfo sends it and
            // handles the response.
            AddOrEditPassengerInfo(editpassagerequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用添加编辑乘机人接口
     */
    public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(editrequest);

        // Wraps the serialized request in the same {"request": ...} envelope that the
        // JSONObject-built requests use.
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        // Posts to the RequestType field, which the company-dictionary handler set to the same
        // value stored inside editrequest.
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, RequestType, stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                try {
                    updateResponse = updateResponse.parse(response, GuoJiPassagerInfoActivity.this);
                    progressdialog.dismiss();
                    if (updateResponse.getCode().toString().equals("10000")) {
                        // 清理常用联系人缓存
                        SaveMRPerson(editrequest.getPassengerInfo());
                        // Edit mode finishes here with the payload under "passeger" and currentid.
                        // Add mode instead takes the new id from the response and marks the
                        // certificate default, which finishes the screen.
                        if(!passenger.getCnName().equals("#")) {
                            if(loginrespon.getUserInfo().getUserID().equals(passenger.getPsngrId())){
                                GetPassengerResponse passengerresponse = new GetPassengerResponse();
                                PassengerInfo passengerinfofrist = new PassengerInfo();
                                passengerinfofrist = editrequest.getPassengerInfo();
                                passengerinfofrist.setPsngrId(passenger.getPsngrId());
                                passengerresponse.setAppPassengerInfo(passengerinfofrist);
                                passengerresponse.setPsngrId(passenger.getPsngrId());
                            }
                            Intent intent = new Intent();
                            intent.putExtra("currentid", currentid);
                            intent.putExtra("passeger", editpassagerequest.getPassengerInfo());
                            setResult(Activity.RESULT_OK, intent);
                            AppManager.getAppManager().finishActivity();
                        }else{
                            String psgrId = updateResponse.getPsgrId();
                            try {
                                SetAppCertificateDefault(psgrId,true);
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

    // 若缓存的常用联系人就是该旅客，则删除该缓存
    public void SaveMRPerson(PassengerInfo p) {
        // 判断是否存在缓存数据
        if (((AppContext) getApplication()).isExistDataCache("0x22")) {
            // Compares the cached contact's psngrId with the saved passenger's and deletes the
            // 0x22 cache entry only on a match.
            PassengerInfo pg = new PassengerInfo();
            pg = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
            // 如果常用联系人乘机人id = 传递过来的旅客id
            // 则将常用联系人删除
            if (pg.getPsngrId().equals(p.getPsngrId())) {
                ((AppContext) getApplication()).deleExistDataCache("0x22");
            }
        }
    }

    /**
     * 得到公司
     */
    private void getCompany() {
        // gs_values stays null until the company dictionary returns code 10000, so earlier taps
        // only get a toast. The picker returns the chosen index under request code 2.
        if (gs_values == null) {
            UiUtil.showToast(this, "未获取到公司信息");
        } else {
            Intent t = new Intent(this, ComplanyActivity.class);
            t.putExtra("gs_values", gs_values);
            t.putExtra("now", company_tv.getText().toString());
            startActivityForResult(t, 2);
        }

    }
    /**
     * 得到部门
     */
    private void getDepartment() {
        // A department list needs a company key, taken from the loaded record or the company
        // picker.
        if (CompanyId.equals("")) {
            UiUtil.showToast(this, "请先选择公司！");
        } else {
            depart_temp = 1;
            try {
                GetDepartmentList(CompanyId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

    }
    /**
     * 调用获取部门接口
     */
    public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException {
        // Requests the department list for the given company and opens a picker with the result
        // under request code 100.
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

        Log.e("tag", "向服务器发送：GetDepartmentList");
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, "GetDepartmentList", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getdepartmentresponse = new GetDepartmentResponse();
                try {
                    getdepartmentresponse = getdepartmentresponse.parse(response, GuoJiPassagerInfoActivity.this);
                    progressdialog.dismiss();
                    if (getdepartmentresponse.getCode().equals("10000")) {
                        // A null list means no departments are configured and gets its own toast
                        // instead of opening a picker.
                        if(getdepartmentresponse.getDepartmentList()==null){
                            UiUtil.showToast(GuoJiPassagerInfoActivity.this, "贵公司还未配置部门，请联系差旅管理员或客服进行配置");
                        }else {
                            Intent t = new Intent();
                            if (getdepartmentresponse != null) {
                                // Lists with more than 1000 entries open
                                // TDepartmentSelectActivity, and smaller ones
                                // DepartmentSelectActivity; 1001 departments takes the first route
                                // and 1000 the second. The current department id is passed as
                                // choiceCostId.
                                if (getdepartmentresponse.getDepartmentList().size()> 1000) {
                                    t.setClass(GuoJiPassagerInfoActivity.this, TDepartmentSelectActivity.class);
                                } else {
                                    t.setClass(GuoJiPassagerInfoActivity.this, DepartmentSelectActivity.class);
                                }
                            } else {
                                t.setClass(GuoJiPassagerInfoActivity.this, DepartmentSelectActivity.class);
                            }
                            t.putExtra("getdepartmentresponse", getdepartmentresponse);
                            t.putExtra("choiceCostId", departmenti);
                            startActivityForResult(t, 100);
                        }
                    } else if (!getdepartmentresponse.getCode().equals("10000") && !getdepartmentresponse.getCode().equals("20002")) {
                        UiUtil.showToast(GuoJiPassagerInfoActivity.this, getdepartmentresponse.getDescription());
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
    public void showDepartment(String str) {
        depart_temp = 2;
    }
    /**
     * 得到出生日期
     */
    private void getBirthday() {

        Calendar c = Calendar.getInstance();
        // The picker opens on the birthday already shown, or on a fixed default date from the code
        // when none is shown.
        if(passage_birthday_tv.getText()!=null&&!passage_birthday_tv.getText().equals("")&&passage_birthday_tv.getText()!=""){
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
        }else{
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse("1980-01-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
        }
        // The allowed range keeps today's month and day and runs from 100 years back to 12 years
        // back; in year Y the picker spans Y-100 to Y-12, matching the age check in save().
        String date1[] = DateUtil.sdf.format(new Date()).split("-");
        int year = Integer.valueOf(date1[0]);
        int maxyear = year-12;
        int minyear = year-100;

        Date date2 = null;
        Date date3 = null;
        try {
                date2 = DateUtil.sdf.parse(maxyear+"-"+date1[1]+"-"+date1[2]);
                date3 = DateUtil.sdf.parse(minyear+"-"+date1[1]+"-"+date1[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added before DateUtil.stringToYMD formats the
                // date.
                String str = DateUtil.stringToYMD(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                passage_birthday_tv.setText(str);
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            DatePicker dp = dialog.getDatePicker();
            dp.setMaxDate(date2.getTime());
            dp.setMinDate(date3.getTime());
            dialog.setTitle("出生日期");
            dialog.show();
    }

    /**
     * 得到有效期
     */
    private void getZJEffective() {
        // Bounds come from the first segment's arrival date, split on "-" as year-month-day. The
        // latest pickable expiry is the same month and day 50 years later, and the earliest is
        // arrival plus six months plus one day.
        String str = flightinfo.getFlightInfos().get(0).getArrivalDate();
        Calendar calendar = Calendar.getInstance();

        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(DateUtil.sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String date1[] = str.split("-");
        int year = Integer.valueOf(date1[0]);
        int maxyear = year+50;

        Date date2 = null;
        try {
                date2 = DateUtil.sdf.parse(maxyear+"-"+date1[1]+"-"+date1[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        // With no expiry shown, the picker opens on the earliest allowed date, which is also its
        // minimum.
        if(effectiveTv.getText().equals("")){
            try {
                Date dateSm = DateUtil.sdf.parse(str);
                calendar.setTime(dateSm);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.add(Calendar.MONTH,6);
            calendar.add(Calendar.DAY_OF_MONTH,1);
            DatePickerDialog datedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String str = DateUtil.stringToYMD(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                    effectiveTv.setText(str);
                    effectiveTv.setTextColor(Color.parseColor("#000000"));
                    effectBool = false;
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker dp = datedialog.getDatePicker();
            dp.setMinDate(calendar.getTime().getTime());
            dp.setMaxDate(date2.getTime());
            datedialog.setTitle("证件有效期");
            datedialog.show();
            // Choosing a date clears the early-expiry flag and the grey colour; cancelling the
            // picker leaves both as they were.

        }else {
            // With an expiry already shown, the picker opens on that date, while the minimum is
            // still arrival plus six months plus one day.
            calendar1.add(Calendar.MONTH,6);
            calendar1.add(Calendar.DAY_OF_MONTH,1);
            try {
                Date dates = new SimpleDateFormat("yyyy-MM-dd").parse(effectiveTv.getText().toString().trim());
                calendar.setTime(dates);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DatePickerDialog datedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String str = DateUtil.stringToYMD(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                    effectiveTv.setText(str);
                    effectiveTv.setTextColor(Color.parseColor("#000000"));
                    effectBool = false;
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker dp = datedialog.getDatePicker();
            dp.setMinDate(calendar1.getTime().getTime());
            dp.setMaxDate(date2.getTime());
            datedialog.setTitle("证件有效期");
            datedialog.show();
        }
    }

    /**
     * Linear scan of the dictionary that returns the Key of the last entry whose Value equals the
     * argument, or "" when none does. It logs every Value it visits.
     */
    public String ValueToKey(String Value, GetSysDictionaryResponse response) {
        String temp = "";
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            Log.e("tag", response.getDictionaryList().get(i).get("Value"));
            if (response.getDictionaryList().get(i).get("Value").equals(Value)) {
                temp = response.getDictionaryList().get(i).get("Key");
            }

        }
        return temp;
    }

    /**
     * Inverse of ValueToKey: returns the Value of the last entry whose Key matches, or "" when
     * none does, and logs each Key.
     */
    public String KeyToValue(String KEY, GetSysDictionaryResponse response) {
        String temp = "";
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            Log.e("tag", response.getDictionaryList().get(i).get("Key"));
            if (response.getDictionaryList().get(i).get("Key").equals(KEY)) {
                temp = response.getDictionaryList().get(i).get("Value");
            }

        }
        return temp;
    }

    /**
     * Popup listing zjlist for picking a certificate type. Opening it dims the activity window to
     * alpha 0.3, and dismissing it restores full opacity.
     */
    public class CustomPopwindow extends PopupWindow {

        private View mView;

        public CustomPopwindow(final Activity context) {
            super(context);
            initView(context);
        }

        @SuppressWarnings("deprecation")
        private void initView(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.popupwindow_carbin_choose, null);
            setContentView(mView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);

            setTouchable(true);

            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimPopupwindow);


            ColorDrawable dw = new ColorDrawable(0x00000000);

            this.setBackgroundDrawable(dw);

            backgroundAlpha(context, 0.3f);
            ListView listview = (ListView) mView.findViewById(R.id.carbin_listview);
            TextView tv = (TextView) mView.findViewById(R.id.tv);
            tv.setText("证件类型");
            // The adapter gets positionZJ, so the stored default or the last pick appears
            // selected.
            zJpopwindowAdapter = new ZJpopwindowAdapter(GuoJiPassagerInfoActivity.this, positionZJ,zjlist);
            listview.setAdapter(zJpopwindowAdapter);
            // 加载数据项

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(v, position, GuoJiPassagerInfoActivity.class);
                    // Toggles the tapped row's checkbox, clears entries 0 to 7 of the adapter's
                    // static selection map, and then stores only this position's state, giving
                    // single selection before the popup closes.
                    ZJpopwindowAdapter.ViewHolder holder = (ZJpopwindowAdapter.ViewHolder) v.getTag();

                    holder.cb.toggle();
                    for (int i = 0; i < 8; i++) {
                        ZJpopwindowAdapter.getPxDefalout().put(i, false);
                    }

                    ZJpopwindowAdapter.getPxDefalout().put(position, holder.cb.isChecked());
                    zJpopwindowAdapter.notifyDataSetChanged();
                    dismiss();
                    positionZJ=position;
                    String typeName = zjlist.get(position).getCertType();
                    certificate_tv.setText(typeName);
                    // The number and expiry come from the merged zjlist entry, so a type with no
                    // stored certificate clears both fields.
                    if(zjlist.get(position).getCertNumber()!=null&&!"".equals(zjlist.get(position).getCertNumber())){
                        idCardEt.setText(zjlist.get(position).getCertNumber());
                    }else{
                        idCardEt.setText("");
                    }
                    if(zjlist.get(position).getExpiration()!=null&&!"".equals(zjlist.get(position).getExpiration())){
                        effectiveTv.setText(zjlist.get(position).getExpiration());
                    }else{
                        effectiveTv.setText("");
                    }
                    // Recomputes the threshold from the departure date as showsdata does. An entry
                    // without an expiry gives 0 and is marked too early; unlike showsdata, an
                    // expiry on or after the threshold clears effectBool.
                    long effectiveTime = 0;
                    if(effectiveTv.getText().toString()!=null&&!"".equals(effectiveTv.getText().toString())){
                        try {
                            effectiveTime = DateUtil.sdf.parse(effectiveTv.getText().toString()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
                    Calendar calendar1 = Calendar.getInstance();
                    try {
                        calendar1.setTime(DateUtil.sdf.parse(str));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    calendar1.add(Calendar.MONTH,6);
                    calendar1.add(Calendar.DAY_OF_MONTH,1);
                    long dat = calendar1.getTime().getTime();
                    if(effectiveTime<dat){
                        effectBool = true;
                        effectiveTv.setTextColor(Color.parseColor("#a4a4a4"));
                    }else{
                        effectBool = false;
                    }
                    //编辑证件
                    idCardId = -1;
                    for(int i = 0; i < certificateList.size(); i++){
                        String cartificateName = certificateList.get(i).getCertType();
                        if(typeName.equals(cartificateName)){
                            idCardId = certificateList.get(i).getAutoId();
                            break;
                        }
                    }
                }
            });
            // The cancel row closes the popup without changing the selection or the form.
            LinearLayout ll = (LinearLayout) mView.findViewById(R.id.cancle_ll);
            ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GuoJiPassagerInfoActivity.class);
                    dismiss();
                }
            });

            this.setOnDismissListener(new OnDismissListener() {

                // 在dismiss中恢复透明度

                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);
                }
            });
        }

        /**
         * Adds FLAG_DIM_BEHIND and sets the window alpha; dismissing calls it again with 1 to undo
         * the dimming.
         */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }

    }

    /**
     * 获取公司字典
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void GetSysDictionary(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        // Loads dictionary type 10005 into gs_key and gs_values, then sets the title and
        // RequestType from the add/edit mode. In add mode the chain ends here, and in edit mode it
        // continues with GetPassengerInfo.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(context);
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("type", 10005);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getsysresponse_gs = new GetSysDictionaryResponse();
                try {
                    getsysresponse_gs = getsysresponse_gs.parse(response, context);
                    progressdialog.dismiss();
                    if (getsysresponse_gs.getCode().equals("10000")) {
                        // Both arrays are sized to the dictionary list, so index n in each refers
                        // to the same entry.
                        gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
                        gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
                        for (int i = 0; i < getsysresponse_gs.getDictionaryList().size(); i++) {
                            gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
                            gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");
                        }
                        // The "#" check on the caller's passenger decides both the title and the
                        // endpoint used for the final save.
                        if (passenger.getCnName().equals("#")) {
                            // 添加乘机人
                            title_tv.setText("新增旅客");
                            RequestType = "AddAppPassengerInfo";
                        } else {
                            // 编辑乘机人
                            title_tv.setText("编辑旅客");
                            RequestType = "ModifyAppPassengerInfo";
                            try {
                                GetPassengerInfo();// 编辑旅客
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
     * 获取证件类型字典
     * <p/>
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
        // Loads the dictionary requested in requestNetwork and turns it into zjlist, then fetches
        // the passenger's stored certificates to fill in that list.
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：GetSysDictionary");
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                GetSysDictionaryResponse systemResponse = new GetSysDictionaryResponse();
                try {
                    systemResponse = systemResponse.parse(response, GuoJiPassagerInfoActivity.this);
                    if (systemResponse.getCode().toString().equals("10000")) {
                        //赋值证件类型
                        for(int i = 0; i< systemResponse.getDictionaryList().size(); i++){
                            if(!systemResponse.getDictionaryList().get(i).get("Value").equals("身份证") &&
                                    !systemResponse.getDictionaryList().get(i).get("Value").equals("军人证") &&
                                    !systemResponse.getDictionaryList().get(i).get("Value").equals("其他")) {
                                PsngrCertificates psngrCertificates = new PsngrCertificates();
                                psngrCertificates.setCertType(systemResponse.getDictionaryList().get(i).get("Value"));
                                psngrCertificates.setAutoId(0);
                                psngrCertificates.setCertNumber("");
                                psngrCertificates.setExpiration("");
                                psngrCertificates.setIsDefault(0);
                                zjlist.add(psngrCertificates);
                            }
                        }
                        PsngrCertificates psngrCertificates = new PsngrCertificates();
                        psngrCertificates.setCertType("台湾通行证");
                        psngrCertificates.setAutoId(0);
                        psngrCertificates.setCertNumber("");
                        psngrCertificates.setExpiration("");
                        psngrCertificates.setIsDefault(0);
                        zjlist.add(psngrCertificates);
                        // The stored certificates are fetched only after zjlist is built, because
                        // their handler merges into zjlist by type.
                        progressdialog.dismiss();
                        try {
                            GetAppPsngrCertificatesCard(passenger.getPsngrId());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Any other response code leaves zjlist empty and skips loading the stored
                        // certificates.
                        progressdialog.dismiss();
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
     * 根据旅客信息   获取乘机人   证件信息
     */
    private void GetAppPsngrCertificatesCard(String psngrId) throws JSONException, UnsupportedEncodingException {
        // Called at startup and again during an edit save with toCommit set. Each successful call
        // replaces certificateList and merges it into zjlist.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetPsngrCertificatesCard");
        jsonObject.put("psngrId",psngrId);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(GuoJiPassagerInfoActivity.this, "GetPsngrCertificatesCard", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getAppPsngrCertificatesCardResponeZj = new GetAppPsngrCertificatesCardRespone();
                try {
                    getAppPsngrCertificatesCardResponeZj = getAppPsngrCertificatesCardResponeZj.parse(response, GuoJiPassagerInfoActivity.this);
                    if (getAppPsngrCertificatesCardResponeZj.getCode().toString().equals("10000")) {
                        // Each zjlist entry takes the autoId, number, expiry and default flag of
                        // the stored certificate with the same type, and the last match wins. For
                        // example, a stored default passport at zjlist index 2 sets positionZJ to
                        // 2, so the popup opens with it selected.
                        certificateList = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
                        for(int i = 0; i < zjlist.size(); i++) {
                            for(int j = 0; j < certificateList.size(); j++) {
                                if(certificateList.get(j).getCertType().equals(zjlist.get(i).getCertType())){
                                    zjlist.get(i).setAutoId(certificateList.get(j).getAutoId());
                                    zjlist.get(i).setCertNumber(certificateList.get(j).getCertNumber());
                                    zjlist.get(i).setExpiration(certificateList.get(j).getExpiration());
                                    zjlist.get(i).setIsDefault(certificateList.get(j).getIsDefault());
                                    if(certificateList.get(j).getIsDefault() == 1){
                                        positionZJ = i;
                                    }
                                }
                            }
                        }
                        //判断是否是通过点击提交按钮过来的
                        if(toCommit){
                            if (!passengerInfo.getCnName().equals("#") && !isCanEdit) {
                                UiUtil.showToast(GuoJiPassagerInfoActivity.this, "对不起！您没有修改旅客信息的权限");
                                progressdialog.dismiss();
                                return;
                            }
                            try {
                                setAddOrEditRequest(RequestType);//编辑乘机人
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached on every parsed response, including a failing code, so the dialog
                    // never stays open after a successful HTTP reply.
                    progressdialog.dismiss();
                }catch (JsonSyntaxException e) {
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
     * Single click handler for the form rows and the title bar, dispatching on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, GuoJiPassagerInfoActivity.class);
            switch (v.getId()){
                case R.id.passager_company_layout: //公司
                    getCompany();
                    break;
                case R.id.passager_department_layout: //部门
                    getDepartment();
                    break;
                case R.id.passager_certificate_layout: //证件类型
                    //重置有效期字体颜色
                    effectiveTv.setTextColor(Color.parseColor("#000000"));
                    // Add mode always opens the type popup. Edit mode opens it only while toCommit
                    // is false, so the type is locked once an edit save has started.
                    if (passenger.getCnName().equals("#")) {
                        //点击弹窗
                        CustomPopwindow carbinpopPopwindow = new CustomPopwindow(GuoJiPassagerInfoActivity.this);
                        carbinpopPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    } else {
                        if (!toCommit) {
                            //点击弹窗
                            CustomPopwindow carbinpopPopwindow = new CustomPopwindow(GuoJiPassagerInfoActivity.this);
                            carbinpopPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                    break;
                case R.id.add_or_edit_passage_info_effective_rl: //证件有效期
                    getZJEffective();
                    break;
                case R.id.passager_nationality_layout: //国籍
                    // Passes the current nationality name and expects the name and code back under
                    // request code 1.
                    Intent in = new Intent(GuoJiPassagerInfoActivity.this, GuoJiNationalityActivity.class);
                    in.putExtra("country", nationality_tv.getText().toString());
                    startActivityForResult(in, 1);
                    break;
                case R.id.passager_birthday_layout: //出生日期
                    getBirthday();
                    break;
                case R.id.promote_ll:
                    Intent intent = new Intent(GuoJiPassagerInfoActivity.this, GuoJiHuZhaoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.title_return_bt:
                    // Closes through AppManager without setting a result, so the caller receives
                    // no passenger data.
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.head_confirm_tv:
                    save();//保存
                    break;
            }
        }
    };
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches a picker started from this screen; results other than
        // RESULT_OK leave the form unchanged.
        switch (requestCode) {
            case 1: // 国籍
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("country_name");
                    String code = data.getStringExtra("country_code");
                    nationality_tv.setText(name);
                    // The code is stored for the certificate-type nationality rules, and the name
                    // is shown.
                    nationalityid = code;
                }
                break;
            case 2: // 公司
                if (resultCode == RESULT_OK) {
                    // The company picker returns an index under an empty-string extra key,
                    // defaulting to 0. It selects the name and key from the parallel arrays and
                    // clears the shown department, because departments belong to a company.
                    int n = data.getIntExtra("", 0);
                    company_tv.setText(gs_values[n].toString());
                    CompanyId = gs_key[n];
                    department_tv.setText("");
                    department="";

                }
                break;
            case 10: // 证件
                // Rebuilds the certificate state from the returned objects. An empty stored list
                // from the response only clears the type text, while otherwise the list and the
                // shown certificate are replaced.
                if(resultCode == RESULT_OK){
                    certificateList = new ArrayList<PsngrCertificates>();
                    myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
                    if(myzj == null) myzj = new PsngrCertificates();
                    getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
                    if(getAppPsngrCertificatesCardResponeZj != null && getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size()==0){
                        certificate_tv.setText("");
                       break;
                    }
                    if(getAppPsngrCertificatesCardResponeZj == null){
                        certificateList = new ArrayList<PsngrCertificates>();
                    }else{
                        certificateList = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
                    }
                    certificate_tv.setText(myzj.getCertType());
                    idCardEt.setText(myzj.getCertNumber());
                    effectiveTv.setText(myzj.getExpiration());
                }
                break;
            case 100: // 部门
                if (resultCode == RESULT_OK) {

                    // Stores the chosen department's name and id, which setAddOrEditRequest sends
                    // in place of the loaded record's values.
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
}
