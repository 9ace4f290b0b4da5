/*
 * Runs the screen for adding or editing a passenger on an international flight: Chinese name,
 * pinyin surname and given name, mobile, sex, birthday, nationality, one travel document with
 * expiry, company and department. onCreate reads the intent extras and binds the views. It then
 * starts two request chains: certificate types followed by the passenger's stored certificates,
 * and the company dictionary, which in edit mode goes on to fetch the passenger. A passenger whose
 * cnName is "#" marks add mode; any other value is edit mode. On confirm, save() validates the
 * form, then sends certificate, default-certificate and passenger requests in a set order. The
 * fields certificateList, zjlist, idCardId, effectBool, toCommit and RequestType are shared across
 * these asynchronous callbacks.
 */
package com.yf.InternationaAirplanes;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.ZJpopwindowAdapter;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
import com.yf.Net.EditPassengerInfoRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPassengerNameResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.ComplanyActivity;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.R;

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
 * 添加编辑国际旅客信息
 */
public class GuoJiPassagerInfoActivity extends BaseActivity {
	
	private EditText passage_name_et; // 中文姓名
	private EditText passage_english_name_et; // 姓
	private EditText passage_english1_name_et; // 名
	private EditText passage_phone_et; // 手机号
	private TextView company_tv; // 公司
	private TextView department_tv; // 部门
	private TextView certificate_tv; // 证件类型
	private TextView passage_birthday_tv; // 出生日期
	private TextView nationality_tv; //国籍
	private EditText idCardEt; // 证件号码
	private TextView effectiveTv; // 有效期
	private TextView head_confirm_tv; // 完成按钮
	private TextView title_tv; // 标题
	private ImageButton title_return_bt; // 返回按钮
	private RadioButton maleRadio;//男
	private RadioButton femaleRadio;//女
	private LinearLayout passger_english_name_layout;//英文层
	private RelativeLayout passager_company_layout;//公司
	private RelativeLayout passager_department_layout;//部门
	private RelativeLayout passager_certificate_layout;//证件
	private RelativeLayout passager_nationality_layout;//国籍
	private RelativeLayout passager_birthday_layout;//出生
	private RelativeLayout add_or_edit_passage_info_effective_rl; //有效期
	private LinearLayout promote_ll;
	
	/**
	 * ListView的adapter
	 */
	private ZJpopwindowAdapter zJpopwindowAdapter;
	
	/**
	 * Holds the upper-cased surname between the clear and re-append passes of the surname
	 * TextWatcher.
	 */
	private String srString; // 转大写后的字符串
	/**
	 * Same role as srString, but for the given-name watcher, so the two fields never share state.
	 */
	private String srString1; // 转大写后的字符串
	
	/**
	 * Stays null until the company dictionary callback sets it to "AddAppPassengerInfo" or
	 * "ModifyAppPassengerInfo". It is used both as the request type and as the HTTP action in
	 * AddOrEditPassengerInfo.
	 */
	private String RequestType; // 接口请求
	/**
	 * State of the surname upper-casing watcher: 0 means waiting for user input, 1 means the field
	 * was just cleared, and 2 means the upper-cased text was just appended.
	 */
	private int changeCase = 0;
	private int changeCase1 = 0;
	/**
	 * The dictionary key of the chosen company. An empty value makes getDepartment refuse and ask
	 * for a company first.
	 */
	private String companyId = "";
	private String department = "";
	/**
	 * The selected department id. It is filled by showsdata or by the department picker (request
	 * code 100) and sent with the passenger request.
	 */
	private String departmenti = "";
	/**
	 * Country code of the chosen nationality. addOrEditIdCardInfo compares it with "CN", "TW",
	 * "HK" and "MO" to check that the document type fits the nationality.
	 */
	private String nationalityid = "";
	/**
	 * gs_key and gs_values are parallel arrays built from one dictionary list, so index n of each
	 * refers to the same company; the company picker returns that index.
	 */
	private String[] gs_key;// 公司Key
	private String[] gs_values;// 公司value
	private String[] departmentid;// 部门id
	private String[] departmentname;//部门名称
	private String[] gj_key;// 国籍key
	private String[] gj_values;// 国籍value
    private int depart_temp =0;//1:点击获取部门列表;2:直接 显示部门列表
	
	private EditPassengerInfoRequest editpassagerequest;// 添加编辑请求
	private LoginResponse loginrespon = new LoginResponse(); // 获取登陆返回的用户信息
	private GetSysDictionaryResponse getsysresponse_gs; // 公司
	private GetSysDictionaryResponse getsysresponse_gj; // 国籍
	private GetDepartmentResponse getdepartmentresponse; // 部门
	private GetSysDictionaryResponse getsysresponse_zj; // 证件
	/**
	 * Passenger passed in by the caller. Its cnName of "#" selects add mode throughout this class,
	 * and its psngrId is used for the initial certificate lookup.
	 */
	private PassengerInfo passageInfo;// 传入的乘客信息
	/**
	 * Passenger as returned by GetAppPassengerInfo. It is set only in edit mode, after that
	 * request returns code "10000", and the edit-mode certificate and modify requests read psngrId
	 * from it.
	 */
	private PassengerInfo passengerInfo; // 连网获取的乘客信息
	private GetPassengerResponse passengerresponse;// 连网获取用户信息
	/**
	 * One entry per selectable document type, shown in the certificate popup. Each entry starts
	 * blank and is later filled with the passenger's stored number, expiry, autoId and default
	 * flag for that type.
	 */
	private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();
	private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
	private PsngrCertificates myzj;
	/**
	 * Index in zjlist of the passenger's default document, or -1 if there is none. It is passed to
	 * the popup adapter and updated on each pick.
	 */
	private int positionZJ = -1;
	private GJFlightInfo flightinfo; // 国际航班信息
	private int productSubType; // 产品类型
	private int tripType; // 行程类型
	/**
	 * The passenger's certificates. It is replaced by each GetPsngrCertificatesCard response,
	 * edited before saving, and sent whole inside the passenger request.
	 */
	private List<PsngrCertificates> certificateList = new ArrayList<PsngrCertificates>();
	/**
	 * autoId of the stored certificate whose type matches the chosen one, or -1 when none is
	 * stored. In edit mode this decides between UpdateAppPsngrCertificatesCard and
	 * AddAppPsngrCertificatesCard.
	 */
	private int idCardId = -1;
    private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse; // 是否有修改旅客的权限
    /** 是否可编辑 */
	private boolean isCanEdit;
	private CheckPassengerNameResponse CheckNameResponse;// 检验添加编辑旅客姓名名单
	/** 是否已选中常旅客 */
	private boolean isSelectPassager;
	/** 是否提交请求 */
	private boolean toCommit = false;
	/** 当前行 */
	private int currentid = 0;
	private boolean contact = false; // 是否联系人
	private boolean effectBool = false;// 证件有效期是否早于出发日期后6个月
	/**
	 * A second inflation of the same layout, separate from the content view. It is passed to
	 * showAtLocation when the certificate popup is opened.
	 */
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before init(), because init() looks up every view by id in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_passage_info_gj);
		view = LayoutInflater.from(GuoJiPassagerInfoActivity.this).inflate(R.layout.activity_add_or_edit_passage_info_gj, null);

        Intent intent = getIntent();
		// Missing extras fall back to defaults: ProductSubType -1, tripType 0, currentid 0, flags
		// false. isCanEdit read here is overwritten in init() from the cached permission response.
		if (intent != null) {
			passageInfo = (PassengerInfo) intent
					.getSerializableExtra("passageinfo");
			productSubType = intent.getIntExtra("ProductSubType", -1);
			isCanEdit = intent.getBooleanExtra("isCanEdit", false);
			contact = intent.getBooleanExtra("contact", false);
			isSelectPassager = intent.getBooleanExtra("isSelectPassager", false);
			currentid = intent.getIntExtra("currentid", 0);
			tripType = intent.getIntExtra("tripType", 0);
		}
		// init() must run first. It binds the views and reads flightinfo and the permission flag,
		// and the network callbacks started next write into those views and read that data.
		init();
        requestNetwork();
    }

    /**
     * Starts two asynchronous chains that can finish in any order. Both show and dismiss the same
     * progressdialog.
     */
    private void requestNetwork() {
        // Both calls throw checked JSON or encoding exceptions. If the first one throws, the
        // company request on the next line is never sent, and the error is only printed.
        try {
            GetSysDictionaryRequest getSysDictionRequest = new GetSysDictionaryRequest().parse(10003);
            GetSysDictionary(getSysDictionRequest); // 获取证件类型
            /** 获取公司信息，旅客信息 */
            GetSysDictionary(progressdialog, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		head_confirm_tv = (TextView) findViewById(R.id.head_confirm_tv);
		head_confirm_tv.setText("完成");
		head_confirm_tv.setVisibility(View.VISIBLE);
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		UiUtil.setEditTextInhibitInputSpace(passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		passage_english_name_et = (EditText) findViewById(R.id.passage_english_name_et);
		UiUtil.setEditTextInhibitInputSpace(passage_english_name_et);
		passage_english1_name_et = (EditText) findViewById(R.id.passage_english1_name_et);
		UiUtil.setEditTextInhibitInputSpeChat(passage_english1_name_et);
		company_tv = (TextView) findViewById(R.id.company_tv);
		department_tv = (TextView) findViewById(R.id.department_tv);
		certificate_tv = (TextView) findViewById(R.id.certificate_tv);
		passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		nationality_tv = (TextView) findViewById(R.id.nationality_tv);
		idCardEt = (EditText) findViewById(R.id.add_or_edit_passage_info_id_card_et);
		effectiveTv = (TextView) findViewById(R.id.add_or_edit_passage_info_effective_tv);
		maleRadio = (RadioButton)findViewById(R.id.check_b);
		femaleRadio = (RadioButton)findViewById(R.id.check_g);
		passger_english_name_layout = (LinearLayout)findViewById(R.id.passger_english_name_layout);
		passager_company_layout = (RelativeLayout)findViewById(R.id.passager_company_layout);
		passager_department_layout = (RelativeLayout)findViewById(R.id.passager_department_layout);
		passager_certificate_layout = (RelativeLayout)findViewById(R.id.passager_certificate_layout);
		passager_nationality_layout = (RelativeLayout)findViewById(R.id.passager_nationality_layout);
		passager_birthday_layout = (RelativeLayout)findViewById(R.id.passager_birthday_layout);
		add_or_edit_passage_info_effective_rl = (RelativeLayout)findViewById(R.id.add_or_edit_passage_info_effective_rl);
        promote_ll = (LinearLayout) findViewById(R.id.promote_ll);
        promote_ll.setOnClickListener(listener);
		passager_company_layout.setOnClickListener(listener);
		passager_department_layout.setOnClickListener(listener);
		passager_certificate_layout.setOnClickListener(listener);
		passager_nationality_layout.setOnClickListener(listener);
		passager_birthday_layout.setOnClickListener(listener);
		add_or_edit_passage_info_effective_rl.setOnClickListener(listener);
		head_confirm_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		idCardEt.addTextChangedListener(textWatcher);
		
		loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01"); // 登录用户信息
        // 权限判断是否有修改旅客信息的权限
        PsngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse)((AppContext) getApplication()).readObject("0x33");
        // The cached permission replaces the intent extra. Later edit-mode saves are refused with
        // a toast whenever this is false.
        isCanEdit = PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();
		// tripType 1 reads the second-leg flight from the cache; every other value reads the main
		// international flight. Both expiry checks and the expiry picker use the first segment of
		// whichever flight is read.
		if(tripType==1){
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x74"); // 第二程航班信息
		}else{
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x09"); // 国际航班信息
		}
		
		/** 有输入侦听 */
		passage_name_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passage_name_et.setCursorVisible(true);
			}
		});
		// Upper-cases the surname in three passes, because every change to s calls
		// afterTextChanged again. Example: typing "w" runs state 0, which stores "W", sets state 1
		// and clears the field. The clear runs state 1, which sets state 2 and appends "W". The
		// append runs state 2, which resets to 0, leaving "W". setText from showsdata goes through
		// the same cycle, so loaded names are also shown in upper case.
		passage_english_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// When the field is empty, state stays 0 so that clearing an empty field does not
				// start the append pass.
				if (changeCase == 0) {
					srString = s.toString().toUpperCase();
					if (s.toString().equals("")) changeCase = 0;
					else changeCase = 1;
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(srString);
				} else
					changeCase = 0;
			}
		});
		// Same three-pass upper-casing for the given name. It uses its own changeCase1 and
		// srString1, so edits in one name field never disturb the other.
		passage_english1_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (changeCase1 == 0) {
					srString1 = s.toString().toUpperCase();
					if (s.toString().equals("")) changeCase1 = 0;
					else changeCase1 = 1;
					s.clear();
				} else if (changeCase1 == 1) {
					changeCase1 = 2;
					s.append(srString1);
				} else
					changeCase1 = 0;
			}
		});
	}
	
	/***************************************************************************
	 * 连网获取指定旅客信息
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 ***************************************************************************/
	private void GetPassengerInfo() throws JSONException,
			UnsupportedEncodingException {
		// Called only from the company dictionary callback in edit mode. This means
		// getsysresponse_gs is already filled when showsdata turns the company id into a name.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The product sub-type sent here is fixed and does not use the productSubType extra.
		jsonObject.put("productSubType", 2);
		jsonObject.put("psngrId", passageInfo.getPsngrId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						passengerresponse = new GetPassengerResponse();
						// If parsing throws, the exception is only printed and the method goes on
						// with the freshly constructed response object.
						try {
							passengerresponse = passengerresponse.parse(
									response, GuoJiPassagerInfoActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (progressdialog != null && progressdialog.isShowing())
							progressdialog.dismiss();
						// For any code other than "10000" the dialog is dismissed and the form
						// stays empty.
						if (passengerresponse.getCode().equals("10000")) {
							passengerInfo = passengerresponse.getAppPassengerInfo();
							showsdata();// 展示指定旅客信息
						}
					}
				});
	}
	
	/***************************************************************************
	 * 连网获取旅客信息后显示
	 ***************************************************************************/
	private void showsdata() {
		// Each null field from the server is shown as an empty string rather than left unchanged.
		passage_english1_name_et.setText(passengerInfo.getEnName() == null ? "" : passengerInfo.getEnName().toString());
		passage_english_name_et.setText(passengerInfo.getEnSurName() == null ? "" : passengerInfo.getEnSurName().toString());
		passage_name_et.setText(passengerInfo.getCnName() == null ? "" : passengerInfo.getCnName().toString());
		passage_birthday_tv.setText(passengerInfo.getBirthday() == null ? "" : passengerInfo.getBirthday().toString());
		// The company id is shown as its dictionary name through KeyToValue, which returns "" when
		// the id is not in the list.
		company_tv.setText(passengerInfo.getCompanyId() == null ? "" : KeyToValue(passengerInfo.getCompanyId().toString(), getsysresponse_gs));
		companyId = passengerInfo.getCompanyId() == null ? "" : passengerInfo.getCompanyId().toString();
		passage_phone_et.setText(passengerInfo.getMobile() == null ? "" : passengerInfo.getMobile().toString());
		// showDepartment only sets depart_temp to 2; the department itself is filled from the next
		// two lines.
		showDepartment(passengerInfo.getCompanyId() == null ? "" : passengerInfo.getCompanyId().toString());
		departmenti = passengerInfo.getDepartmentId() == null ? "" : passengerInfo.getDepartmentId();
		department = passengerInfo.getDepartmentName() == null ? "" : passengerInfo.getDepartmentName();
		department_tv.setText(department);
		nationality_tv.setText(passengerInfo.getNationalityName() == null ? "" : passengerInfo.getNationalityName());
		// When the server sends no nationality code, nationalityid keeps its earlier value, so the
		// nationality text may be filled while nationalityid is still empty.
		if(passengerInfo.getNationality()!=null){
			nationalityid = passengerInfo.getNationality();
		}
		// Picks the first certificate whose isDefault is 1. If none has it, the document type,
		// number and expiry stay blank and idCardId stays -1.
		PsngrCertificates zjStr = null;
		if (passengerInfo.getCertificatesList() != null
				&& passengerInfo.getCertificatesList().size() > 0) {
			for (int i = 0; i < passengerInfo.getCertificatesList().size(); i++) {
				if (passengerInfo.getCertificatesList().get(i).getIsDefault() == 1) {
					zjStr = passengerInfo.getCertificatesList().get(i);
					break;
				}
			}
			if (zjStr != null) {
				certificate_tv.setText(zjStr.getCertType());
				idCardId = zjStr.getAutoId();
				idCardEt.setText(zjStr.getCertNumber());
				effectiveTv.setText(zjStr.getExpiration());
				// n stays 0 when the expiry is blank or fails to parse, so such a document always
				// falls below the threshold and is marked too early.
				long n = 0;
				if(zjStr.getExpiration()!=null && !"".equals(zjStr.getExpiration())){
					try {
						n = DateUtil.sdf.parse(zjStr.getExpiration()).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// The threshold is the first segment's departure date plus six months plus one
				// day. For example, departing on day 10 of month 3 gives day 11 of month 9, and
				// any expiry before that counts as too early.
				String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
				Calendar calendar1 = Calendar.getInstance();
				try {
					calendar1.setTime(DateUtil.sdf.parse(str));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				calendar1.add(Calendar.MONTH, 6);
				calendar1.add(Calendar.DAY_OF_MONTH, 1);
				long n1 = calendar1.getTime().getTime();
				// effectBool is set to true only here and in the certificate popup. It is set back
				// to false when a date is chosen in the expiry picker or the popup finds a valid expiry. The grey colour marks an expiry
				// that save() will refuse.
				if(n < n1){
					effectBool = true;
					effectiveTv.setTextColor(Color.parseColor("#a4a4a4"));
				}
			}
		}
		// Any sex value other than "男" checks the female button.
		if(passengerInfo.getSex().equals("男")){
			maleRadio.setChecked(true);
		}else{
			femaleRadio.setChecked(true);
		}
	}
	
	/**
	 * 保存
	 */
	private void save(){
		// Each check runs in order and only the first failure is reported by toast. The Chinese
		// name is optional, but when it is given it must pass IsHanZi.
		if (!"".equals(passage_name_et.getText().toString()) && !UiUtil.IsHanZi(passage_name_et.getText().toString())) {
			UiUtil.showToast(this, "中文姓名只能为汉字");
		} else if (passage_english_name_et.getText().toString().equals("") || passage_english1_name_et.getText().toString().equals("")) {
			UiUtil.showToast(this, "拼音不完整，请填写");
		} else if (!UiUtil.IsEnglish(passage_english_name_et.getText().toString())) {
			UiUtil.showToast(this, "姓（拼音）只能为字母");
		} else if (!UiUtil.IsEnglish(passage_english1_name_et.getText().toString().trim().replace(" ", ""))) {
			UiUtil.showToast(this, "名（拼音）只能为字母");
		} else if((passage_english_name_et.getText().toString()+passage_english1_name_et.getText().toString()).length()>24){
		    UiUtil.showToast(this, "姓和名的拼音总长度不能超过24个字符");
		}else if ("".equals(passage_phone_et.getText().toString())) {
			UiUtil.showToast(this, "请输入乘机人的手机号");
		} else if (passage_phone_et.getText().length() < 11) {
			UiUtil.showToast(this, "乘机人手机号请输入11位数字");
		} else if (!passage_phone_et.getText().toString().equals("") && !UiUtil.isMobile(passage_phone_et.getText().toString())) {
			UiUtil.showToast(this, "手机号码格式错误，请重新输入");
		} else if (!(maleRadio.isChecked()||femaleRadio.isChecked())) {
	        UiUtil.showToast(this, "请选择乘机人性别");
		} else if (passage_birthday_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请选择乘机人出生日期");
		} else if (nationality_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请选择乘机人国籍");
		} else if (certificate_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请选择乘机人的证件类型");
		}  else if ("".equals(idCardEt.getText().toString().trim())) {
			UiUtil.showToast(this, "请填写乘机人证件号码");
		} else if (effectiveTv.getText().toString().trim().equals("")) {
			UiUtil.showToast(this, "请选择乘机人的证件有效期");
		} else if (effectBool) {
			UiUtil.showToast(this, "证件有效期需至少比旅行结束日期晚6个月以上");
		} else if (company_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请选择乘机人就职公司");
		} else if (department_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请选择乘机人就职部门");
		} else {
			
            // Builds today's date as year-month-day with no zero padding, adding 1 because
            // Calendar months start at 0. It is passed with the birthday to
            // DateUtil.compareTwoTime1.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day=cal.get(Calendar.DAY_OF_MONTH);
            String day2=year+"-"+month+"-"+day;
            int result = DateUtil.compareTwoTime1(passage_birthday_tv.getText().toString(),day2);
            // A result below 12 only shows the dialog and saves nothing. The confirm button
            // dismisses it. The other button starts a phone call, and falls back to opening the
            // dialer with the same number when ACTION_CALL throws SecurityException.
            if(result<12){
                final CustomDialog.Builder builder = new CustomDialog.Builder(this,"示例出行","知道了");
                builder.content("非常抱歉，APP暂不支持购买12岁以下的儿童票！如需预订请拨打客服热线：4000-000-000");
                builder.negativeText("电话预订");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                final CustomDialog customDialog=builder.build();
                customDialog.show();
                customDialog.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        customDialog.dismiss();
                        Intent intent  = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                        }
                    }
                });
            }                    
			// Results of 12 or more go on to the document checks and the requests that save the
			// data.
			if(result>=12){
				addOrEditIdCardInfo();
			}
		}
	}

	/***************************************************************************
	 * 按钮处理逻辑
	 ***************************************************************************/
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Single click handler for every clickable row and header button registered in init().
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.passager_company_layout:// 选择公司
				getCompany();
				break;
			case R.id.passager_department_layout:// 选择部门
				getDepartment();
				break;
			case R.id.passager_certificate_layout:// 选择证件类型
				// Resets the expiry colour to black before the picker opens. effectBool is not
				// changed until a type is actually chosen in the popup.
				effectiveTv.setTextColor(Color.parseColor("#000000"));
				// Add mode always opens the document popup. Edit mode opens it only while toCommit
				// is false, that is, until a save has passed the default-certificate step.
				if (passageInfo.getCnName().equals("#") ) {
				    CustomPopwindow customPopwindow = new CustomPopwindow(GuoJiPassagerInfoActivity.this);
				    customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				}else {
				    if(!toCommit){
				        CustomPopwindow customPopwindow = new CustomPopwindow(GuoJiPassagerInfoActivity.this);
				        customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				    }
				}
				break;
			case R.id.add_or_edit_passage_info_effective_rl:// 选择证件有效期
				getZJEffective();
				break;
			case R.id.passager_nationality_layout://选择国籍
				Intent in = new Intent(GuoJiPassagerInfoActivity.this, GuoJiNationalityActivity.class);
				in.putExtra("country", nationality_tv.getText().toString());
				// Request code 1; the chosen country name and code come back in onActivityResult.
				startActivityForResult(in, 1);
				break;
			case R.id.passager_birthday_layout:// 选择生日
				getBirthday();
				break;
			case R.id.promote_ll: //护照优先
				Intent intent = new Intent(GuoJiPassagerInfoActivity.this, GuoJiHuZhaoActivity.class);
				startActivity(intent);
				break;
			case R.id.head_confirm_tv:
				save();
				break;
			}
		}
	};

	/***************************************************************************
	 * 证件处理
	 ***************************************************************************/
	private void addOrEditIdCardInfo() {
		// Today's date as yyyy-MM-dd, used to reject an expiry earlier than today.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(calendar.getTime());
		// Each pass type must match a nationality code: both mainland passes need "CN", 台胞证 needs
		// "TW", and 回乡证 needs "HK" or "MO". Other document types are not checked against
		// nationality.
		if(certificate_tv.getText().toString().equals("港澳通行证")&&!nationalityid.equals("CN")){
			UiUtil.showToast(this, "港澳通行证只适用于中国大陆国籍");
		}else if(certificate_tv.getText().toString().equals("台湾通行证")&&!nationalityid.equals("CN")){
			UiUtil.showToast(this, "台湾通行证只适用于中国大陆国籍");
		}else if(certificate_tv.getText().toString().equals("台胞证")&&!nationalityid.equals("TW")){
			UiUtil.showToast(this, "台胞证只适用于中国台湾国籍");
		}else if(certificate_tv.getText().toString().equals("回乡证")&&!(nationalityid.equals("HK")||nationalityid.equals("MO"))){
			UiUtil.showToast(this, "回乡证仅支持中国香港或中国澳门国籍");
		} else if (!UiUtil.IsIDcard(idCardEt.getText().toString().trim())) {
			UiUtil.showToast(this, "证件号码只能为英文或数字");
		}else if (UiUtil.compare_date(effectiveTv.getText().toString().trim(), dateStr)) {
			UiUtil.showToast(this, "有效期错误，不能早于当天");
		} else {
			try{
			// Add mode: the new passenger does not exist on the server yet, so the document is
			// placed into certificateList and sent inside the passenger request.
			if (passageInfo.getCnName().equals("#")) {
				PsngrCertificates thisPsngrCertificate = new PsngrCertificates();
				thisPsngrCertificate.setCertNumber(idCardEt.getText().toString().trim());
				thisPsngrCertificate.setCertType(certificate_tv.getText().toString().trim());
				thisPsngrCertificate.setExpiration(effectiveTv.getText().toString().trim());
				thisPsngrCertificate.setIsDefault(1);
				// Walks backwards so that removing one entry never skips the next. Every stored
				// entry of the same type is replaced by the new default one.
				for (int i = certificateList.size() - 1; i >= 0; i--) {
					if (thisPsngrCertificate.getCertType().equals(certificateList.get(i).getCertType())) {
						certificateList.remove(i);
					}
				}
				certificateList.add(thisPsngrCertificate);
				try {
					setAddOrEditRequest(RequestType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Edit mode needs both the fetched passengerInfo and the edit permission before
				// any certificate request is sent.
				if(!passengerInfo.getCnName().equals("#") && !isCanEdit){
					UiUtil.showToast(this,"对不起！您没有修改旅客信息的权限");
					return;
				}
				// idCardId comes from showsdata or from the last popup pick. If it is set, the
				// stored record is updated; otherwise a new record is added for this type.
				if (idCardId != -1) {
					AddOrUpdateAppPsngrCertificatesCard("UpdateAppPsngrCertificatesCard");
				} else {
					AddOrUpdateAppPsngrCertificatesCard("AddAppPsngrCertificatesCard");
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/***************************************************************************
	 * 添加或修改乘客证件信息
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 * 
	 ***************************************************************************/
	private void AddOrUpdateAppPsngrCertificatesCard(String requestType)
			throws JSONException, UnsupportedEncodingException {
		// Guards against a null list, which a certificates response could leave in
		// certificateList.
		if(certificateList==null){
			certificateList = new ArrayList<PsngrCertificates>();
		}
		PsngrCertificates thisPsngrCertificate = new PsngrCertificates();
		// Removes only the first stored entry of the chosen type and carries its autoId into the
		// new entry, so the request can name the existing record.
		for (int i = 0; i < certificateList.size(); i++) {
			if (certificate_tv.getText().toString().trim()
					.equals(certificateList.get(i).getCertType())){
				thisPsngrCertificate.setAutoId(certificateList.get(i)
						.getAutoId());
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
		// The empty object is replaced by the shared base fields from Function, and the
		// certificate fields are added on top.
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", requestType);
		jsonObject.put("psngrId", passengerInfo.getPsngrId());
		jsonObject.put("certType", certificate_tv.getText().toString().trim());
		jsonObject.put("certNumber", idCardEt.getText().toString().trim());
		jsonObject.put("expiration", effectiveTv.getText().toString().trim());
		jsonObject.put("autoId", thisPsngrCertificate.getAutoId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, requestType, stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(
								GuoJiPassagerInfoActivity.this, progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse addressponse = new AddOrUpdateResponse();
						try {
							addressponse = addressponse.parse(response,
									GuoJiPassagerInfoActivity.this);
							progressdialog.dismiss();
							// Only code "10000" continues, to SetAppCertificateDefault in edit
							// mode (false). Any other code ends the chain after the dialog is
							// dismissed.
							if (addressponse.getCode().toString().equals("10000")) {
								try {
									SetAppCertificateDefault(passengerInfo.getPsngrId(), false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/***************************************************************************
	 * 修改旅客证件默认信息
	 * 
	 * @param psngrId
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 ***************************************************************************/
	private void SetAppCertificateDefault(final String psngrId,final boolean isAddPagser)
			throws JSONException, UnsupportedEncodingException {
		// Marks the document in the form as the passenger's default on the server. isAddPagser
		// decides what happens after it succeeds.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "SetAppCertificateDefault");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", psngrId);
		jsonObject.put("certType", certificate_tv.getText().toString().trim());
		jsonObject.put("certNumber", idCardEt.getText().toString().trim());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "SetAppCertificateDefault", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(
								GuoJiPassagerInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse response1 = new AddOrUpdateResponse();
						try {
							response1 = response1.parse(response, GuoJiPassagerInfoActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (response1.getCode().toString().equals("10000")) {
							// isAddPagser is true only when called from the add-mode passenger
							// callback, where passageInfo's name is "#", so the "添加成功" toast is
							// the one shown there.
							if(isAddPagser){ // 添加旅客
								if (!passageInfo.getCnName().equals("#")) {
								    UiUtil.showToast(GuoJiPassagerInfoActivity.this, "修改成功");
			                    }else{
			                        UiUtil.showToast(GuoJiPassagerInfoActivity.this, "添加成功");
			                    }
								// Returns currentid and the server-assigned psngrId to the caller,
								// then closes the screen.
								Intent intent = new Intent();
				                intent.putExtra("currentid", currentid);
					            intent.putExtra("psngrId", psngrId);
					            setResult(Activity.RESULT_OK, intent);
								AppManager.getAppManager().finishActivity();
							}else{ // 编辑旅客
								try {
									// toCommit must be set before the fetch, because the
									// certificates callback only moves on to the passenger request
									// when it is true. Once it is true, the edit-mode document
									// popup no longer opens.
									toCommit = true;
									GetAppPsngrCertificatesCard(psngrId);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}


	/***************************************************************************
	 * 添加编辑旅客
	 * 
	 * @param RequestType
	 ***************************************************************************/
	public void setAddOrEditRequest(String RequestType) {
			// Add mode builds the passenger entirely from the form. Edit mode also carries over
			// the caller's CjFullName and isOftenUse and the fetched psngrId and email.
			if (passageInfo.getCnName().equals("#")) {
				editpassagerequest = new EditPassengerInfoRequest();
				editpassagerequest = editpassagerequest.parse();
				editpassagerequest.setRequestType(RequestType);
				PassengerInfo passinfo = new PassengerInfo();
				// Turns the shown company name back into its key with ValueToKey; an unmatched
				// name yields "".
				passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(), getsysresponse_gs));
				passinfo.setEnSurName(passage_english_name_et.getText().toString());
				passinfo.setEnName(passage_english1_name_et.getText().toString());
				passinfo.setCompanyName(company_tv.getText().toString());
	            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
				passinfo.setCnName(passage_name_et.getText().toString());
				passinfo.setDepartmentId(departmenti != "" ? departmenti: passengerInfo.getDepartmentId());
				passinfo.setDepartmentName(department != "" ? department: passengerInfo.getDepartmentName());
				passinfo.setNationality(nationalityid);
				passinfo.setNationalityName(nationality_tv.getText().toString());
	            passinfo.setBirthday(passage_birthday_tv.getText().toString());
				passinfo.setMobile(passage_phone_et.getText().toString());
				passinfo.setCertificatesList(certificateList);
				// currentid 0 marks the new passenger as frequently used ("1"); any other row
				// index sends "0".
				if(currentid == 0){
					passinfo.setIsOftenUse("1");
				}else{
					passinfo.setIsOftenUse("0");
				}
				passinfo.setProductType(productSubType);
				editpassagerequest.setPassengerInfo(passinfo);
			} else {
				editpassagerequest = new EditPassengerInfoRequest();
				editpassagerequest = editpassagerequest.parse();
				editpassagerequest.setRequestType(RequestType);
				PassengerInfo passinfo = new PassengerInfo();
				passinfo.setCjFullName(passageInfo.getCjFullName());
				passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(), getsysresponse_gs));
				passinfo.setEnSurName(passage_english_name_et.getText().toString());
				passinfo.setEnName(passage_english1_name_et.getText().toString());
				passinfo.setCompanyName(company_tv.getText().toString());
				passinfo.setPsngrId(passengerInfo.getPsngrId() == null ? "" : passengerInfo.getPsngrId());
	            passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
				passinfo.setCnName(passage_name_et.getText().toString());
				passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerInfo.getDepartmentId());
				passinfo.setDepartmentName(department != "" ? department : passengerInfo.getDepartmentName());
				// When no nationality was ever set, the fetched passenger's code is sent instead.
				passinfo.setNationality(nationalityid != "" ? nationalityid: passengerInfo.getNationality());
	            passinfo.setBirthday(passage_birthday_tv.getText().toString());
				passinfo.setMobile(passage_phone_et.getText().toString());
			    passinfo.setEmail(passengerInfo.getEmail() == null ? "": passengerInfo.getEmail());
				if(passageInfo != null){
					passinfo.setIsOftenUse(passageInfo.getIsOftenUse());
				}
				passinfo.setProductType(productSubType);
				// Sends the whole certificateList as it was edited by addOrEditIdCardInfo or
				// refreshed by the last certificates fetch.
				passinfo.setCertificatesList(certificateList);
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

	/**
	 * 修改编辑旅客请求
	 * 
	 * @param editrequest
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// Gson serialises the whole request object, which is then wrapped as {"request": ...} by
		// string concatenation instead of through a JSONObject.
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(editrequest);
		String request = "{" + "\"request\":" + str + "}";
		StringEntity stringEntity = new StringEntity(request,"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		// The HTTP action is the RequestType field; both shown callers pass this same field in, so
		// the action and the body's request type match.
		HttpPostUtil.post(this, RequestType, stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this,progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse response1 = new AddOrUpdateResponse();
						try {
							response1 = response1.parse(response,GuoJiPassagerInfoActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (response1.getCode().toString().equals("10000")) {
							// 清除缓存的默认旅客
							SaveMRPerson(editrequest.getPassengerInfo());
							// Edit mode returns the edited PassengerInfo under "passeger" together
							// with currentid, then closes.
							if (!passageInfo.getCnName().equals("#")) {
								// 登录人及旅客人为同一人时修改旅客信息
								if (loginrespon.getUserInfo().getUserID().equals(passageInfo.getPsngrId())) {
									GetPassengerResponse passengerresponse = new GetPassengerResponse();
									PassengerInfo passengerinfofrist = new PassengerInfo();
									passengerinfofrist = editrequest.getPassengerInfo();
									passengerinfofrist.setPsngrId(passageInfo.getPsngrId());
									passengerresponse.setAppPassengerInfo(passengerinfofrist);
									passengerresponse.setPsngrId(passageInfo.getPsngrId());
								}
					            Intent intent = new Intent();
					            intent.putExtra("currentid", currentid);
					            intent.putExtra("passeger", editpassagerequest.getPassengerInfo());
					            setResult(Activity.RESULT_OK, intent);
								AppManager.getAppManager().finishActivity();
							} else {
								// Add mode takes the new id from the response and marks the
								// default document for it. That step then finishes the screen.
								String psgrId = response1.getPsgrId();
								try {
									SetAppCertificateDefault(psgrId,true);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/***************************************************************************
	 * 缓存的默认旅客与该旅客相同时清除缓存
	 * 
	 * @param info
	 ***************************************************************************/
	public void SaveMRPerson(PassengerInfo info) {
		// Cache key "0x22" holds a passenger. It is deleted when its psngrId matches the saved
		// one, so the stale copy is not reused.
		if (((AppContext) getApplication()).isExistDataCache("0x22")) {
			PassengerInfo pg = new PassengerInfo();
			pg = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
			if (pg.getPsngrId().equals(info.getPsngrId())) {
				((AppContext) getApplication()).deleExistDataCache("0x22");
			}
		}
	}

	
	/***************************************************************************
	 * 获取公司列表
	 ***************************************************************************/
	private void getCompany() {
		// gs_values stays null until the company dictionary request succeeds, so tapping earlier
		// only shows a toast.
		if (gs_values == null){
			UiUtil.showToast(this, "未获取到公司信息");
		}else {
			Intent t=new Intent(this, ComplanyActivity.class);
			t.putExtra("gs_values", gs_values);
			t.putExtra("now", company_tv.getText().toString());
			// Request code 2; onActivityResult reads back an index into gs_values and gs_key.
			startActivityForResult(t, 2);
		}
	}

	/***************************************************************************
	 * 获取部门列表
	 ***************************************************************************/
	private void getDepartment() {
		// companyId is "" until a company is chosen or loaded by showsdata.
		if (companyId.equals("")){
			UiUtil.showToast(this, "请先选择公司！");
		}else {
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
	
	/***************************************************************************
	 * 连网获取部门列表
	 * 
	 * @param CompanyId
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 ***************************************************************************/
	public void GetDepartmentList(String CompanyId)
			throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", CompanyId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetDepartmentList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getdepartmentresponse = new GetDepartmentResponse();
						try {
							getdepartmentresponse = getdepartmentresponse.parse(
									response, GuoJiPassagerInfoActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A "10000" response with a null list shows a no-permission toast.
						// Otherwise the picker opens with the current department id preselected
						// and request code 100.
						if (getdepartmentresponse.getCode().equals("10000")) {
							if (getdepartmentresponse.getDepartmentList() == null)
								UiUtil.showToast(GuoJiPassagerInfoActivity.this,"对不起！您没有配置该旅客部门的权限");
							else {
								Intent t=new Intent(GuoJiPassagerInfoActivity.this, DepartmentSelectActivity.class);
								t.putExtra("getdepartmentresponse", getdepartmentresponse);
								t.putExtra("choiceCostId", departmenti);
					    		startActivityForResult(t, 100);
							}
						} else if (!getdepartmentresponse.getCode().equals("10000")&& !getdepartmentresponse.getCode().equals("20002"))
							UiUtil.showToast(GuoJiPassagerInfoActivity.this,getdepartmentresponse.getDescription());
					}
				});
	}

	public void showDepartment(String str) {
		depart_temp = 2;
	}

	/***************************************************************************
	 * 点击......后弹出选择日期
	 ***************************************************************************/
	private void getBirthday() {
		// The picker starts at the current birthday (yyyy-MM-dd) when one is shown, and otherwise
		// at 1980-01-01.
		Calendar c = Calendar.getInstance();
		if (passage_birthday_tv.getText() != null
				&& !passage_birthday_tv.getText().equals("")
				&& passage_birthday_tv.getText() != "") {
			Date date2 = null;
			try {
				date2 = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.setTime(date2);
		} else {
			Date date4 = null;
			try {
				date4 = new SimpleDateFormat("yyyy-MM-dd").parse("1980-01-01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.setTime(date4);
		}
		// The selectable range is today minus 100 years to today minus 12 years, on the same month
		// and day. For example, with today's year Y, the latest birthday allowed is (Y-12) on
		// today's month and day.
		String[] date1 = DateUtil.sdf.format(new Date()).split("-");
        int year = Integer.valueOf(date1[0]);//当前年
        int maxyear = year-12;// 最大年
        int minyear = year-100;// 最小年
        Date date2 = null;
        Date date3 = null;
        try {
            date2 = DateUtil.sdf.parse(maxyear+"-"+date1[1]+"-"+date1[2]);
            date3 = DateUtil.sdf.parse(minyear+"-"+date1[1]+"-"+date1[2]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		DatePickerDialog dialog = new DatePickerDialog(GuoJiPassagerInfoActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int selectedYear,
							int selectedMonth, int selectedDay) {
						// DatePicker months start at 0, so 1 is added before the string is built
						// and formatted by DateUtil.StringToYMD.
						String str = DateUtil.StringToYMD(selectedYear + "-"
								+ (selectedMonth + 1) + "-" + selectedDay);
						passage_birthday_tv.setText(str);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
        DatePicker dp = dialog.getDatePicker();
        dp.setMaxDate(date2.getTime());
        dp.setMinDate(date3.getTime());
		dialog.setTitle("出生日期");
		dialog.show();
	}

	/***************************************************************************
	 * 点击......后弹出选择日期
	 ***************************************************************************/
	private void getZJEffective() {
		// Uses the first segment's arrival date. The latest selectable expiry is 50 years after
		// that arrival year, on the same month and day.
		String str = flightinfo.getFlightInfos().get(0).getArrivalDate();
		Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
		Calendar calendar1 = Calendar.getInstance();
		try {
			calendar1.setTime(DateUtil.sdf.parse(str));
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
        String[] date1 = str.split("-");
        int year = Integer.valueOf(date1[0]);//到达日期的年
        int maxyear = year+50;// 最大年
        Date date2 = null;
        try {
            date2 = DateUtil.sdf.parse(maxyear+"-"+date1[1]+"-"+date1[2]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		// With no expiry entered, the picker opens at arrival plus six months plus one day, and
		// that same day is the earliest it allows.
		if (effectiveTv.getText().equals("")) {
			try {
				Date dateSm = DateUtil.sdf.parse(str);
				calendar.setTime(dateSm);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.add(Calendar.MONTH, 6);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			DatePickerDialog datedialog = new DatePickerDialog(GuoJiPassagerInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker,
								int selectedYear, int selectedMonth, int selectedDay) {
							// Picking a date clears the grey too-early mark and effectBool, even
							// though the earliest allowed date is based on arrival while the grey
							// check uses departure.
							String str = DateUtil.StringToYMD(selectedYear + "-"
									+ (selectedMonth + 1) + "-" + selectedDay);
							effectiveTv.setText(str);
							effectiveTv.setTextColor(Color.parseColor("#000000"));
							effectBool = false;
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker dp = datedialog.getDatePicker();
			dp.setMinDate(calendar.getTime().getTime());
			dp.setMaxDate(date2.getTime());
			datedialog.setTitle("证件有效期");
			datedialog.show();
			// Colour and effectBool are reset when a date is set; cancelling the dialog leaves both.
		} else {
			// With an expiry already entered, the picker opens at that expiry, but the earliest
			// day it allows is still arrival plus six months plus one day.
			calendar1.add(Calendar.MONTH, 6);
			calendar1.add(Calendar.DAY_OF_MONTH, 1);
			try {
				Date dates = new SimpleDateFormat("yyyy-MM-dd").parse(effectiveTv.getText().toString().trim());
				calendar.setTime(dates);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DatePickerDialog datedialog = new DatePickerDialog(
					GuoJiPassagerInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker,
								int selectedYear, int selectedMonth, int selectedDay) {
							String str = DateUtil.StringToYMD(selectedYear + "-"
									+ (selectedMonth + 1) + "-" + selectedDay);
							effectiveTv.setText(str);
							effectiveTv.setTextColor(Color.parseColor("#000000"));
							effectBool = false;
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));		
			DatePicker dp = datedialog.getDatePicker();
			dp.setMinDate(calendar1.getTime().getTime());
			dp.setMaxDate(date2.getTime());
			datedialog.setTitle("证件有效期");
			datedialog.show();
		}
	}
	
    /**
	 * 根据值取键
	 * @param value
	 * @param response
	 * @return
	 */
	public String ValueToKey(String value, GetSysDictionaryResponse response){
		// Linear scan in which the last matching entry wins. Returns "" when no entry has this
		// value; each value is logged as it is checked.
		String temp ="";
		for(int i=0;i<response.getDictionaryList().size();i++){
			Log.e("tag", response.getDictionaryList().get(i).get("Value"));
			if(response.getDictionaryList().get(i).get("Value").equals(value)){
				temp = response.getDictionaryList().get(i).get("Key");
			}
		}
		return temp;
	}

	/**
	 * 根据键取值
	 * @param key
	 * @param response
	 * @return
	 */
	public String KeyToValue(String key, GetSysDictionaryResponse response) {
		// Mirror of ValueToKey: the last entry with a matching key wins, and "" is returned when
		// no key matches.
		String temp = "";
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag", response.getDictionaryList().get(i).get("Key"));
			if (response.getDictionaryList().get(i).get("Key").equals(key)) {
				temp = response.getDictionaryList().get(i).get("Value");
			}
		}
		return temp;
	}

	/**
	 * 获取公司信息
	 */
	private void GetSysDictionary(CustomProgressDialog progressdialog, Context context)
			throws JSONException, UnsupportedEncodingException {
		// Loads the company dictionary. Its success is what sets the title, RequestType and, in
		// edit mode, starts the passenger fetch.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10005);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetSysDictionary",stringEntity, "application/json",new JsonHttpResponseHandler() {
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
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				progressdialog.dismiss();
				// For any code other than "10000", gs_values stays null and RequestType stays
				// null, so neither company picking nor saving can proceed.
				if (getsysresponse_gs.getCode().equals("10000")) {
					// 设置公司部门
					gs_key = new String[getsysresponse_gs.getDictionaryList()
							.size()];
					gs_values = new String[getsysresponse_gs.getDictionaryList()
							.size()];
					for (int i = 0; i < getsysresponse_gs
							.getDictionaryList().size(); i++) {
						gs_key[i] = getsysresponse_gs.getDictionaryList()
								.get(i).get("Key");
						gs_values[i] = getsysresponse_gs.getDictionaryList()
								.get(i).get("Value");
					}
					// Passenger details are fetched only after the company names exist, so
					// showsdata can turn the company id into its name.
					if (passageInfo.getCnName().equals("#")) {
						title_tv.setText("新增旅客");// 新增旅客
						RequestType = "AddAppPassengerInfo";
					}else{
						title_tv.setText("编辑旅客");// 编辑旅客
						RequestType = "ModifyAppPassengerInfo";
						try {
							GetPassengerInfo();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	/***************************************************************************
	 * 查询证件类型
	 ***************************************************************************/
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// Loads the document-type dictionary and builds zjlist from it, then fetches the
		// passenger's stored certificates.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetSysDictionaryResponse systemResponse = new GetSysDictionaryResponse();
						try {
							systemResponse = systemResponse.parse(response,GuoJiPassagerInfoActivity.this);
							if (systemResponse.getCode().toString().equals("10000")) {

								// Keeps every type except 身份证, 军人证 and 其他. Each kept type starts
								// with autoId 0, no number, no expiry and not default.
								for (int i = 0; i < systemResponse.getDictionaryList().size(); i++) {
									if (!(systemResponse.getDictionaryList().get(i).get("Value").equals("身份证")
											||systemResponse.getDictionaryList().get(i).get("Value").equals("军人证"))
										&&!systemResponse.getDictionaryList().get(i).get("Value").equals("其他")) {
										PsngrCertificates psngrCertificates = new PsngrCertificates();
										psngrCertificates.setCertType(systemResponse.getDictionaryList().get(i).get("Value"));
										psngrCertificates.setAutoId(0);
										psngrCertificates.setCertNumber("");
										psngrCertificates.setExpiration("");
										psngrCertificates.setIsDefault(0);
										zjlist.add(psngrCertificates);
									}
								}
								// 台湾通行证 is appended after the dictionary types, whether or not the
								// dictionary already lists it.
								PsngrCertificates psngrCertificates = new PsngrCertificates();
								psngrCertificates.setCertType("台湾通行证");
								psngrCertificates.setAutoId(0);
								psngrCertificates.setCertNumber("");
								psngrCertificates.setExpiration("");
								psngrCertificates.setIsDefault(0);
								zjlist.add(psngrCertificates);
								progressdialog.dismiss();
								try {
									// Uses the caller's psngrId, so in edit mode the popup already
									// shows the stored numbers before the passenger details load.
									GetAppPsngrCertificatesCard(passageInfo.getPsngrId());
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else
								progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/***************************************************************************
	 * 获取旅客证件信息
	 * @param psngrId
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 ***************************************************************************/
	private void GetAppPsngrCertificatesCard(String psngrId)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetPsngrCertificatesCard");
		jsonObject.put("psngrId", psngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPsngrCertificatesCard",stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GuoJiPassagerInfoActivity.this,progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getAppPsngrCertificatesCardResponeZj = new GetAppPsngrCertificatesCardRespone();
				try {
					getAppPsngrCertificatesCardResponeZj = getAppPsngrCertificatesCardResponeZj.parse(response, GuoJiPassagerInfoActivity.this);
					if (getAppPsngrCertificatesCardResponeZj.getCode().toString().equals("10000")) {
						// Replaces certificateList with the server's list, then copies each stored
						// certificate's autoId, number, expiry and default flag into the zjlist
						// entry of the same type.
						certificateList = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
						for (int i = 0; i < zjlist.size(); i++) {
							for (int j = 0; j < certificateList.size(); j++) {
								if (certificateList.get(j).getCertType().equals(zjlist.get(i).getCertType())) {
									zjlist.get(i).setAutoId(certificateList.get(j).getAutoId());
									zjlist.get(i).setCertNumber(certificateList.get(j).getCertNumber());
									zjlist.get(i).setExpiration(certificateList.get(j).getExpiration());
									zjlist.get(i).setIsDefault(certificateList.get(j).getIsDefault());
									// If several stored certificates are default, positionZJ ends
									// on the last matching zjlist index.
									if (certificateList.get(j).getIsDefault() == 1) {
										positionZJ = i;
									}
								}
							}
						}
						// toCommit is true only on the edit-mode save path after
						// SetAppCertificateDefault succeeds. The passenger modify request is then
						// built from the freshly fetched certificateList.
						if(toCommit){
							// The edit permission is checked again here. addOrEditIdCardInfo
							// already refuses before any certificate request is sent.
							if(!passengerInfo.getCnName().equals("#") && !isCanEdit){
								UiUtil.showToast(GuoJiPassagerInfoActivity.this,"对不起！您没有修改旅客信息的权限");
								progressdialog.dismiss();
								return;
							}
							try {
								setAddOrEditRequest(RequestType);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Also reached for codes other than "10000", so the dialog closes either way
					// unless parsing throws.
					progressdialog.dismiss();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled nationality picker leaves both the shown name and nationalityid
			// unchanged.
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("country_name");
				String code = data.getStringExtra("country_code");
				nationality_tv.setText(name);
				nationalityid = code;
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				int n = data.getIntExtra("", 0);
				// The returned index selects the same position in both parallel arrays. Changing
				// the company clears the department name, while departmenti keeps its old id.
				company_tv.setText(gs_values[n].toString());
				companyId = gs_key[n];
				department_tv.setText("");
				department = "";
			}
			break;
		
		case 10:
			if (resultCode == RESULT_OK) {
				// Replaces certificateList from the returned response. An empty list clears only
				// the type text and stops; number and expiry are then left as they were.
				certificateList = new ArrayList<PsngrCertificates>();
				myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
				if (myzj == null)
					myzj = new PsngrCertificates();
				getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data
						.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
				if (getAppPsngrCertificatesCardResponeZj != null && getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size() == 0) {
					certificate_tv.setText("");
					break;
				}
				if (getAppPsngrCertificatesCardResponeZj == null)
					certificateList = new ArrayList<PsngrCertificates>();
				else
					certificateList = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
				certificate_tv.setText(myzj.getCertType());
				idCardEt.setText(myzj.getCertNumber());
				effectiveTv.setText(myzj.getExpiration());
			}
			break;
		case 100:
			// The department id and name are stored separately and both are sent by
			// setAddOrEditRequest.
			if (resultCode == RESULT_OK) {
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
	
	/**
	 * 检验证是否为英文或数字
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,	int count) {
			// Only warns on each change; the text is kept, and the final check happens again in
			// addOrEditIdCardInfo.
			if (!"".equals(s.toString()) && !UiUtil.IsIDcard(s.toString())) {
				UiUtil.showToast(GuoJiPassagerInfoActivity.this,"证件号码只能为英文或数字");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/***************************************************************************
     * 证件类型选择弹窗
     ***************************************************************************/
    public class CustomPopwindow extends PopupWindow {
        /**
         * Popup listing zjlist. Picking an entry fills the type, number and expiry fields,
         * recomputes effectBool and idCardId, and records positionZJ.
         */
        private View mView;
        public CustomPopwindow(final Activity context) {
            super(context);
            initView(context);
        }

        private void initView(final Activity context) {
            mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_carbin_choose, null);
            setContentView(mView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setAnimationStyle(R.style.AnimPopupwindow);
            // Transparent background drawable. Together with setFocusable, it lets the popup
            // receive touches and be dismissed.
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            // Dims the activity window to 0.3 while the popup is open; the dismiss listener
            // restores 1.0.
            backgroundAlpha(context, 0.3f);
            ListView listview = (ListView) mView.findViewById(R.id.carbin_listview);
            TextView tv = (TextView) mView.findViewById(R.id.tv);
            tv.setText("证件类型");
            // The adapter receives positionZJ so the passenger's current default type is marked.
            zJpopwindowAdapter = new ZJpopwindowAdapter(GuoJiPassagerInfoActivity.this, positionZJ, zjlist);
            listview.setAdapter(zJpopwindowAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	ZJpopwindowAdapter.ViewHolder holder = (ZJpopwindowAdapter.ViewHolder) view.getTag();
                    holder.cb.toggle();
                    // Clears the adapter's shared checked map for positions 0 to 7, then records
                    // only the tapped row's toggled state.
                    for (int i = 0; i < 8; i++) {
                        ZJpopwindowAdapter.getPxDefalout().put(i, false);
                    }
                    ZJpopwindowAdapter.getPxDefalout().put(position, holder.cb.isChecked());
                    zJpopwindowAdapter.notifyDataSetChanged();
                    dismiss();
					positionZJ = position;
					String typeName = zjlist.get(position).getCertType();
                    certificate_tv.setText(typeName);
		    		// A type with no stored number or expiry blanks the field, so no value from
		    		// the previous type is carried over.
		    		if (zjlist.get(position).getCertNumber()!=null && !"".equals(zjlist.get(position).getCertNumber())) {
		    			idCardEt.setText(zjlist.get(position).getCertNumber());
		    		}else {
		    			idCardEt.setText("");
		    		}
		    		if (zjlist.get(position).getExpiration()!=null && !"".equals(zjlist.get(position).getExpiration())) {
		    			effectiveTv.setText(zjlist.get(position).getExpiration());
		    		}else {
		    			effectiveTv.setText("");
		    		}
					// Same rule as showsdata: an expiry before departure plus six months plus one
					// day, or a blank one (n = 0), sets effectBool and greys the text. Unlike
					// showsdata, a valid expiry clears effectBool here.
					long n = 0;
					if(effectiveTv.getText().toString()!=null && !"".equals(effectiveTv.getText().toString())){
						try {
							n = DateUtil.sdf.parse(effectiveTv.getText().toString()).getTime();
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
					calendar1.add(Calendar.MONTH, 6);
					calendar1.add(Calendar.DAY_OF_MONTH, 1);
					long n1 = calendar1.getTime().getTime();
					if(n < n1){
						effectBool = true;
						effectiveTv.setTextColor(Color.parseColor("#a4a4a4"));
					}else{
						effectBool = false;
					}
					// Reset to -1 first, so a type with no stored certificate is saved as a new
					// record rather than updating the previous type's record.
					idCardId = -1;
					for (int j = 0; j < certificateList.size(); j++) {
						String cartificateName = certificateList.get(j).getCertType();
						if(typeName.equals(cartificateName)){
							idCardId = certificateList.get(j)
									.getAutoId();
							break;
						}
					}
		    	}
            });

            LinearLayout ll = (LinearLayout)mView.findViewById(R.id.cancle_ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setOnDismissListener(new PopupWindow.OnDismissListener() {

                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1.0f);
                }
            });
        }

        /**
         * 设置添加屏幕的背景透明度
         */
        public void backgroundAlpha(Activity mContext, float bgAlpha) {
            // Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND; the same
            // method restores the window with alpha 1.0.
            WindowManager.LayoutParams lp = mContext.getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(lp);
        }
    }
}
