/*
 * Lets the user add a new passenger or edit an existing one, then posts the form to the server.
 * onCreate reads the intent extras and init binds the views, reads the cached login and permission
 * objects, and starts a chain of requests. The nationality dictionary loads first, then the
 * company dictionary. The company callback picks the mode: add when the intent passenger's CnName
 * is "#", otherwise update, which loads the passenger and fills the form through showsdata. Saving
 * runs in this order: save validates the form, CheckPassengerName checks the booking name, save1
 * applies the edit permission, and setAddOrEditRequest builds the request that
 * AddOrEditPassengerInfo posts. All these steps share the fields cjFullName, nationalityid, the
 * department fields, listcertificate and RequestType.
 */
package com.yf.MyCenter;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
import com.yf.Net.EditPassengerInfoRequest;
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
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinYin;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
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
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 添加或修改旅客信息
 */
public class AddOrEditPassageInfoActivity extends BaseActivity{
	private TextView title_tv;
	private TextView title_confirm_tv;
	private TextView title_cancal_tv;
	private EditText passage_name_et;
	private EditText passage_phone_et;
	private EditText passage_mail_et;
	private EditText passage_english_name_et;
	private EditText passage_english1_name_et;
	private TextView company_tv;
	private TextView department_tv;
	private TextView certificate_tv;
	private TextView card_tv;
	private TextView nationality_tv;//国籍
	private TextView passage_birthday_tv;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private LinearLayout passager_info_layout;
	private LinearLayout passger_english_name_layout;//英文名字布局
	private RelativeLayout passager_company_layout;
	private RelativeLayout passager_department_layout;
	private RelativeLayout passager_certificate_layout;
	private RelativeLayout passager_nationality_layout;
	private RelativeLayout passager_birthday_layout;
	private RelativeLayout passager_card_layout;
	private RelativeLayout passager_set_layout;
	private ImageView passager_set_line;
	private SwitchButton passager_set_switch;//设为常用乘机人的开关  常用值为0；非常用值为1（默认）
	/**
	 * Parallel arrays built from the company dictionary, where the same index is the same entry.
	 * The picker shows gs_values (each entry's "Value"), and gs_key holds the matching "Key" that
	 * becomes companyId. Both stay null until the company request succeeds.
	 */
	private String[] gs_values,gs_key;//公司列表
	/**
	 * Parallel arrays from the nationality dictionary, filled the other way round from the company
	 * arrays. The picker shows gj_key (each entry's "Key", the display name), and gj_values holds
	 * the "Value" that becomes nationalityid.
	 */
	private String[] gj_values,gj_key;//国籍列表
	/**
	 * Set in the company dictionary callback, and unset before then. It holds AddAppPassengerInfo
	 * or UpdateAppPassengerInfo and also serves as the endpoint name that AddOrEditPassengerInfo
	 * posts to.
	 */
	private String RequestType; //添加或者修改信息接口 调用区分
	/**
	 * Sent unchanged as the certificate list of the saved passenger. showsdata replaces it with
	 * the loaded list, and the certificate screen's result (request code 10) replaces it again.
	 */
	private List<PsngrCertificates> listcertificate = new ArrayList<PsngrCertificates>();//乘机人证件列表
	private RelativeLayout spz_rl;
	private EditText spz_et;
	private ImageView spz_line;
	
	/**
	 * An empty value means no company has been chosen, and getDepartment then refuses to load
	 * departments. It is set from the loaded passenger or from the company picker.
	 */
	private String companyId="";
	/**
	 * Department name and id from the department screen or the loaded passenger. While either one
	 * still holds its initial empty literal, setAddOrEditRequest sends the loaded passenger's
	 * value instead.
	 */
	private String department="";
	private String departmenti="";
	/**
	 * Raw arrays kept from the department screen's result.
	 */
	private String[] departmentid;
	private String[] departmentname;
	/**
	 * Nationality code sent to the server. save compares it with "CN" to choose between the
	 * Chinese-name rules and the English-name rules.
	 */
	private String nationalityid="";
	private int depart_temp=0;//部门来源区分  1：选择部门 2：编辑时初始化部门数据
	private CheckPassengerNameResponse CheckNameResponse;
	private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
	private PassengerInfo passengerInfo;
	/**
	 * Booking name checked by CheckPassengerName and sent as CjFullName. save builds it,
	 * CheckPassengerName may rewrite it, and save1 builds it again.
	 */
	private String cjFullName;
	private String isOftenUse = "1";
	/**
	 * Certificate last chosen on the certificate screen. It is passed back to that screen when it
	 * is opened again.
	 */
	private PsngrCertificates myzj;
	private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
	private GetDepartmentResponse getdepartmentresponse; 
	private GetSysDictionaryResponse getsysresponse_gj; 
	private GetSysDictionaryResponse getsysresponse_gs; 
	private GetSysDictionaryResponse getsysresponse_zj;
	private EditPassengerInfoRequest editpassagerequest;
	private GetPassengerResponse passengerresponse;
	/**
	 * Passenger passed in by the caller. A CnName of "#" marks add mode everywhere in this class,
	 * and its psngrId selects the record to load.
	 */
	private PassengerInfo p;
	/**
	 * Defaults to -1 when the extra is missing, and is copied into the saved passenger's
	 * ProductType.
	 */
	private int productSubType;
	/**
	 * Replaced in init by the cached object stored under key "0x01". After an update, its user id
	 * is compared with the edited passenger's id.
	 */
	private LoginResponse loginrespon=new LoginResponse();
	/**
	 * The intent value is overwritten in init by the cached permission, so the cache alone decides
	 * whether an existing passenger may be edited.
	 */
	private boolean isCanEdit;
	/**
	 * In add mode, true hides the row with the frequently-used switch.
	 */
	private boolean contact;
	/**
	 * In edit mode, false hides the row with the frequently-used switch.
	 */
	private boolean isSelectPassager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_passenger_info);
		Intent intent = getIntent();
		if (intent != null) {
			p = (PassengerInfo) intent.getSerializableExtra("passageinfo");
			// A missing ProductSubType extra gives -1, and the missing boolean extras give false.
			productSubType = intent.getIntExtra("ProductSubType", -1);
			isCanEdit = intent.getBooleanExtra("isCanEdit", false);
			contact = intent.getBooleanExtra("contact", false);
			isSelectPassager = intent.getBooleanExtra("isSelectPassager", false);
		}
		init();//控件初使化和数据读取
		
	}

	/** 
	 * init初使化和数据读取
	*/
	private void init() {
		passager_set_switch = (SwitchButton) findViewById(R.id.passager_set_switch);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		passage_mail_et = (EditText) findViewById(R.id.passage_mail_et);
		spz_line=(ImageView) findViewById(R.id.spz_line);
		passager_set_line=(ImageView) findViewById(R.id.passager_set_line);
		passage_english_name_et = (EditText) findViewById(R.id.passage_english_name_et);
		passage_english1_name_et = (EditText) findViewById(R.id.passage_english1_name_et);
		spz_et=(EditText) findViewById(R.id.spz_et);
		company_tv = (TextView) findViewById(R.id.company_tv);
		department_tv = (TextView) findViewById(R.id.department_tv);
		certificate_tv = (TextView) findViewById(R.id.certificate_tv);
		card_tv = (TextView) findViewById(R.id.card_tv);
		passage_birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		nationality_tv = (TextView) findViewById(R.id.nationality_tv);
		maleRadio = (RadioButton) findViewById(R.id.check_b);
		femaleRadio = (RadioButton) findViewById(R.id.check_g);
		passager_info_layout = (LinearLayout) findViewById(R.id.passager_info_layout);
		passger_english_name_layout=(LinearLayout) findViewById(R.id.passger_english_name_layout);
		passager_company_layout = (RelativeLayout) findViewById(R.id.passager_company_layout);
		passager_department_layout = (RelativeLayout) findViewById(R.id.passager_department_layout);	
		passager_certificate_layout = (RelativeLayout) findViewById(R.id.passager_certificate_layout);	
		passager_nationality_layout = (RelativeLayout) findViewById(R.id.passager_nationality_layout);	
		passager_birthday_layout = (RelativeLayout) findViewById(R.id.passager_birthday_layout);	
		passager_card_layout = (RelativeLayout) findViewById(R.id.passager_card_layout);	
		passager_set_layout = (RelativeLayout) findViewById(R.id.passager_set_layout);
		spz_rl= (RelativeLayout) findViewById(R.id.spz_rl);
		
		passager_company_layout.setOnClickListener(listener);
		passager_department_layout.setOnClickListener(listener);
		passager_certificate_layout.setOnClickListener(listener);
		passager_nationality_layout.setOnClickListener(listener);
		passager_birthday_layout.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		// The cached login and permission objects are cast and used at once, so both must already
		// be in the application cache when this screen opens.
		loginrespon = (LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		 PsngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext)getApplication()).readObject("0x33");
		 // This replaces the isCanEdit value read from the intent.
		 isCanEdit = PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();
		try {
			// Starts the request chain nationality → company → (edit mode) passenger. showsdata
			// translates ids through both dictionaries, so they must load before the form is
			// filled.
			GetSysDictionarygj(progressdialog, AddOrEditPassageInfoActivity.this);//读取国籍和公司
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A checked switch stores "0" and an unchecked one stores "1". The value is read only when
		// the request is built.
		passager_set_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isOftenUse = "0";
				}else{
					isOftenUse = "1";
				}
			}
		});
	}
	
	/** 
	 * GetPassengerInfo获取旅客信息
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException{
		// Sends the session fields in a {"request":{...}} envelope together with the psngrId of
		// the passenger passed in. This is only called from the company dictionary callback in
		// edit mode.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject j = new JSONObject();
		j.put("deviceID", BaseRequest.getDeviceID());
		j.put("platform", BaseRequest.getPlatform());
		j.put("version",BaseRequest.getVersion());
		j.put("requestType", "GetAppPassengerInfo");
		j.put("userID", BaseRequest.getUserID());		
		j.put("sessionID", BaseRequest.getSessionID());
		j.put("location", BaseRequest.getLocation());
		j.put("channel", BaseRequest.getChannel());
		j.put("companyId", BaseRequest.getCompanyId());
		j.put("psngrId", p.getPsngrId());
		j.put("authKey", BaseRequest.getAuthKey());
		request.put("request", j);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetAppPassengerInfo");
		HttpPostUtil.post(AddOrEditPassageInfoActivity.this, "GetAppPassengerInfo", entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// UiUtil.showFailureToast receives the dialog, and the failure path handles it
				// there.
				UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				passengerresponse = new GetPassengerResponse();
				try {
					passengerresponse = passengerresponse.parse(response, AddOrEditPassageInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// On code 10000 the form is filled and showsdata closes the dialog. On any other
				// code the dialog only closes, with no message, and the form stays empty.
				if(passengerresponse.getCode().equals("10000")){
					title_tv.setText("修改旅客");
					passengerInfo=passengerresponse.getAppPassengerInfo();
					showsdata();
				}else{
					if(progressdialog!=null && progressdialog.isShowing())progressdialog.dismiss();
				}
			}
		});
		
	}
	
	/** 
	 * showsdata数据初使化
	*/
	public void showsdata() {
		// Every null field shows as empty text rather than "null".
		passage_english_name_et.setText(passengerInfo.getEnName()==null?"":passengerInfo.getEnName().toString());
		passage_english1_name_et.setText(passengerInfo.getEnSurName()==null?"":passengerInfo.getEnSurName().toString());
		passage_name_et.setText(passengerInfo.getCnName()==null?"":passengerInfo.getCnName().toString());
		passage_birthday_tv.setText(passengerInfo.getBirthday()==null?"":passengerInfo.getBirthday().toString());
		// The stored company id is turned into its display name through the company dictionary. An
		// id not found there shows as empty, and save then reports a missing company.
		company_tv.setText(passengerInfo.getCompanyId()==null?"":KeyToValue(passengerInfo.getCompanyId().toString(), getsysresponse_gs));
		companyId=passengerInfo.getCompanyId()==null?"":passengerInfo.getCompanyId().toString();
		passage_phone_et.setText(passengerInfo.getMobile()==null?"":passengerInfo.getMobile().toString());
		// Only records that the department values come from the loaded passenger.
		showDepartment(passengerInfo.getCompanyId()==null?"":passengerInfo.getCompanyId().toString());//传入公司键值，不用读取列表
		departmenti=passengerInfo.getDepartmentId()==null?"":passengerInfo.getDepartmentId();
		department=passengerInfo.getDepartmentName()==null?"":passengerInfo.getDepartmentName();
		department_tv.setText(department);
		// The stored nationality code is shown by its display name through ValueToKey. For
		// example, a record with "CN" shows whichever Key the dictionary pairs with "CN", and an
		// unknown code shows empty.
		nationality_tv.setText(ValueToKey(passengerInfo.getNationality(),getsysresponse_gj));
		nationalityid= passengerInfo.getNationality();
		// The English name fields are hidden only when the shown name is exactly 中国, and the same
		// rule applies in the nationality picker.
		if("中国".equals(nationality_tv.getText().toString())){
			passger_english_name_layout.setVisibility(View.GONE);
		}else{
			passger_english_name_layout.setVisibility(View.VISIBLE);
		}
		// The shown certificate type is the first entry's type, replaced by the first entry
		// flagged as default. For example, for entries [A(0), B(1), C(1)] the loop stops at B and
		// shows B. A null or empty list shows empty, and save then asks for a certificate.
		if(passengerInfo.getCertificatesList()!=null&&passengerInfo.getCertificatesList().size()>0)
			certificate_tv.setText(passengerInfo.getCertificatesList().get(0).getCertType());
		else
			certificate_tv.setText("");
		for(int i=0;passengerInfo.getCertificatesList()!=null&&i<passengerInfo.getCertificatesList().size();i++){
			if(passengerInfo.getCertificatesList().get(i).getIsDefault()==1){
				certificate_tv.setText(passengerInfo.getCertificatesList().get(i).getCertType());
				break;
			}
		}
		listcertificate = passengerInfo.getCertificatesList();		
		// The server's "0" means frequently used and turns the switch on. Any other value, null
		// included, turns it off.
		if("0".equals(passengerInfo.getIsOftenUse())){
			passager_set_switch.setChecked(true);
		}else{
			passager_set_switch.setChecked(false);
		}
		// Any value other than 男, null included, checks the female button.
		if("男".equals(passengerInfo.getSex())){
			maleRadio.setChecked(true);
		}else{
			femaleRadio.setChecked(true);
		}	
		progressdialog.dismiss();
	}

	/** 
	 * save保存方法
	*/
	private void save() {
		// The checks run in order, and the first one that fails shows its toast and ends the
		// method. Only CN passengers need a Chinese name. The phone number is optional but must
		// pass UiUtil.isMobile when given. Non-CN passengers need both English name parts.
		if(nationalityid.equals("CN") && passage_name_et.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "中文姓名不完整，请填写");			
		}else if(nationality_tv.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "国籍为空，请填写");
		}else if(passage_birthday_tv.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "出生日期为空，请填写");
		}else if(company_tv.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "就职公司为空，请填写");
		}else if(department_tv.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "就职部门为空，请填写");
		}else if(certificate_tv.getText().toString().equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "请添加一种登机证件");
		}else if(!passage_phone_et.getText().toString().equals("")&&!UiUtil.isMobile(passage_phone_et.getText().toString())){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "手机号码格式错误，请重新输入");
		}else if(!nationalityid.equals("CN") && (passage_english_name_et.getText().toString().equals("")||passage_english1_name_et.getText().toString().equals(""))){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "旅客为非中国国籍，请将英文姓名填写完整");
		}else{
			// Name rule, repeated in save1: a non-empty rare-word field wins. Otherwise CN
			// passengers use the Chinese name and others use "EnName/EnSurName". For example,
			// EnName "LI" and EnSurName "MING" give "LI/MING".
			if(spz_et.getText().toString().equals("")){
				if(nationalityid.equals("CN")){
					cjFullName = passage_name_et.getText().toString(); //大陆-中文名 非大陆-英文名/姓
				}else{
					cjFullName = passage_english_name_et.getText().toString()+"/"+passage_english1_name_et.getText().toString();
				}
			}else{
				cjFullName=spz_et.getText().toString();
			}
			
			try {
				// Saving goes on only from this request's success callback. Its failure or a
				// non-10000 code means nothing is saved.
				CheckPassengerName();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called after the name check, either directly when the name passes or from the rare-word
	 * dialog's confirm button. In that second case the rewritten name is already in spz_et, so the
	 * name rule below picks it up.
	 */
	private void save1() {
		//判断 保存的是添加 还是修改  CnName为"#"时为添加  
		if(p.getCnName().equals("#")){
			if(spz_et.getText().toString().equals("")){
				if(nationalityid.equals("CN")){
					cjFullName = passage_name_et.getText().toString(); //大陆-中文名 非大陆-英文名/姓
				}else{
					cjFullName = passage_english_name_et.getText().toString()+"/"+passage_english1_name_et.getText().toString();
				}
			}else{
				cjFullName=spz_et.getText().toString();
			}
		}else{
			// In edit mode, without the cached update permission, the method stops here with a
			// toast and nothing is sent.
			if(!isCanEdit){
				UiUtil.showToast(AddOrEditPassageInfoActivity.this, "对不起！您没有修改旅客信息的权限");
				return;
			}else{
				cjFullName=passengerresponse.getAppPassengerInfo().getCjFullName()==null?passengerresponse.getAppPassengerInfo().getCnName():passengerresponse.getAppPassengerInfo().getCjFullName();
				if(spz_et.getText().toString().equals("")){
					if(nationalityid.equals("CN")){
						cjFullName = passage_name_et.getText().toString(); //大陆-中文名 非大陆-英文名/姓
					}else{
						cjFullName = passage_english_name_et.getText().toString()+"/"+passage_english1_name_et.getText().toString();
					}
				}else{
					cjFullName=spz_et.getText().toString();
				}
			}
		}
		// RequestType is already set here, because save can only be reached once the form is shown
		// after the company dictionary has loaded.
		setAddOrEditRequest(RequestType);
	}

	/** 
	 * CheckPassengerName判断旅客名字是否存在生僻字 共用旅客检测接口
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void CheckPassengerName() throws JSONException, UnsupportedEncodingException{
		// Sends the current cjFullName in the common request envelope. The response decides
		// whether save1 runs at once, runs after the user confirms a pinyin name, or does not run.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject j = new JSONObject();		
		j.put("deviceID", BaseRequest.getDeviceID());
		j.put("platform", BaseRequest.getPlatform());
		j.put("version",BaseRequest.getVersion());
		j.put("requestType", "CheckPassengerName");
		j.put("userID", BaseRequest.getUserID());		
		j.put("sessionID", BaseRequest.getSessionID());
		j.put("location", BaseRequest.getLocation());
		j.put("channel", BaseRequest.getChannel());
		j.put("companyId", BaseRequest.getCompanyId());
		j.put("cjFullName", cjFullName);
		j.put("authKey", BaseRequest.getAuthKey());
		request.put("request", j);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：CheckPassengerName");
		HttpPostUtil.post(AddOrEditPassageInfoActivity.this, "CheckPassengerName", entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				// The dialog closes before parsing, because every branch below either ends or goes
				// on to save1, which shows the dialog again when it posts.
				progressdialog.dismiss();
				String s = String.valueOf(statusCode);
				Log.e("tag", s + "接收到的数据为：" + response.toString());
				CheckNameResponse = new CheckPassengerNameResponse();	
				try {
					CheckNameResponse=CheckNameResponse.parse(response, AddOrEditPassageInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// Codes other than 10000 are ignored and no message is shown.
				if(CheckNameResponse.getCode().equals("10000")){
					// When the name passes, any rare-word row left visible by an earlier attempt
					// is hidden before saving.
					if(CheckNameResponse.getCheckCjFullName().isPass()){
						spz_rl.setVisibility(View.GONE);
						spz_line.setVisibility(View.GONE);
						save1();
						
					}else{
						// A failed check with no listed words cannot be rewritten, so only the
						// server's tip is shown and nothing is saved.
						if(CheckNameResponse.getCheckCjFullName().getWordList().size()==0){ //生僻字组为空
							UiUtil.showToast(AddOrEditPassageInfoActivity.this, CheckNameResponse.getCheckCjFullName().getTip());
						}else{
							spz_rl.setVisibility(View.VISIBLE);
							spz_line.setVisibility(View.VISIBLE);
							// The booking name has each listed rare word replaced by the pinyin of
							// its first character, the other characters kept in place. For
							// example, the name "ABC" with word list ["B"] gives index 1 and
							// becomes "A", the pinyin of "B", then "C". At -1 cjFullName stays as
							// it was sent.
							int spznumb=cjFullName.indexOf(CheckNameResponse.getCheckCjFullName().getWordList().get(0));
							Log.e("tag", "spznumb-->"+spznumb+" cjFullName->"+cjFullName);
							if(spznumb>-1){
								if(spznumb==0){
									for(int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++){
										// Only the first character of each listed word is
										// converted. String.replace then replaces every place
										// where that word occurs in the name.
										String it=PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),it);
									}
								}else{
									for(int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++){
										String it=PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),it);
									}
								}
							}
							spz_rl.setVisibility(View.VISIBLE);
							// The dialog shows the pinyin booking name. Confirm writes that name
							// into spz_et and saves. Cancel only closes the dialog, so nothing is
							// sent, and the rewritten cjFullName is built again on the next save.
							CustomDialog.Builder builder = new CustomDialog.Builder(AddOrEditPassageInfoActivity.this, "示例应用", "确定");
							builder.content("旅客姓名中带有生僻字，如继续app下单系统将自动使用带拼音的姓名“"+cjFullName+"”订票且乘机前需到值机主任柜台盖章；如需中文姓名预订，请联系客服（4000-000-000）协助处理。");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();	
									spz_et.setText(cjFullName);
									save1();						
								}
					
								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}
					}
				}
			}
		});
		
	}
	
	/** 
	 * setAddOrEditRequest 配置保存信息请求对象
	*/
	public void setAddOrEditRequest(String RequestType){
		// The two branches build the same PassengerInfo except in edit mode. There it carries the
		// loaded psngrId, falls back to the loaded nationality, and takes the email from the
		// loaded record instead of the email field.
		if(p.getCnName().equals("#")){
			editpassagerequest = new EditPassengerInfoRequest();
			// The instance returned by parse() is the one that is filled and sent.
			editpassagerequest=editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);//接口调用
			PassengerInfo passinfo = new PassengerInfo();
			// The company id comes from the shown company name through ValueToKey, not from
			// companyId. If two companies share a name, the last one in the dictionary wins.
			passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(),getsysresponse_gs));
			passinfo.setEnName(passage_english_name_et.getText().toString());
			passinfo.setEnSurName(passage_english1_name_et.getText().toString());	
			passinfo.setCompanyName(company_tv.getText().toString());
			// The sex is sent as 男 or 女 depending on which radio button is checked.
			passinfo.setSex(maleRadio.isChecked()?"男":"女");
			passinfo.setCnName(passage_name_et.getText().toString());
			passinfo.setDepartmentId(departmenti!=""?departmenti:passengerInfo.getDepartmentId());
			passinfo.setDepartmentName(department!=""?department:passengerInfo.getDepartmentName());
			passinfo.setNationality(nationalityid);		
			passinfo.setBirthday(passage_birthday_tv.getText().toString());
			passinfo.setMobile(passage_phone_et.getText().toString());
			passinfo.setEmail(passage_mail_et.getText().toString());
			passinfo.setCertificatesList(listcertificate);
			passinfo.setCjFullName(cjFullName);
			passinfo.setIsOftenUse(isOftenUse);
			passinfo.setProductType(productSubType);
			editpassagerequest.setPassengerInfo(passinfo);
		}else{
			editpassagerequest = new EditPassengerInfoRequest();
			editpassagerequest=editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);//接口调用
			PassengerInfo passinfo = new PassengerInfo();
			passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(),getsysresponse_gs));
			passinfo.setEnName(passage_english_name_et.getText().toString());
			passinfo.setEnSurName(passage_english1_name_et.getText().toString());	
			passinfo.setCompanyName(company_tv.getText().toString());
			// A null psngrId is sent as an empty string.
			passinfo.setPsngrId(passengerInfo.getPsngrId()==null?"":passengerInfo.getPsngrId());
			passinfo.setSex(maleRadio.isChecked()?"男":"女");
			passinfo.setCnName(passage_name_et.getText().toString());
			passinfo.setDepartmentId(departmenti!=""?departmenti:passengerInfo.getDepartmentId());
			passinfo.setDepartmentName(department!=""?department:passengerInfo.getDepartmentName());
			passinfo.setNationality(nationalityid!=""?nationalityid:passengerInfo.getNationality());		
			passinfo.setBirthday(passage_birthday_tv.getText().toString());
			passinfo.setMobile(passage_phone_et.getText().toString());
			passinfo.setEmail(passengerInfo.getEmail()==null?"":passengerInfo.getEmail());
			passinfo.setCjFullName(cjFullName);
			passinfo.setIsOftenUse(isOftenUse);
			passinfo.setProductType(productSubType);
			passinfo.setCertificatesList(listcertificate);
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
	 * AddOrEditPassengerInfo添加或修改旅客
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		// The whole request object is serialized with Gson and wrapped as {"request":...} by
		// string joining, giving the same envelope the JSONObject-built requests use.
		final Gson gson = new GsonBuilder().create();
		String str = gson.toJson(editrequest);
		String mystr="{\"request\":"+str+"}";
		StringEntity entity = new StringEntity(mystr, "UTF-8");
		Log.e("tag", "向服务器发送：" + RequestType);
		// The endpoint name is RequestType, so the same method serves both add and update.
		HttpPostUtil.post(AddOrEditPassageInfoActivity.this, RequestType, entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse addresponse = new AddOrUpdateResponse();
				try {
					addresponse=addresponse.parse(response,  AddOrEditPassageInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				// On any code other than 10000 the screen stays open after the dialog closes, with a message.
				if(addresponse.getCode().toString().equals("10000")){
					// Before the screen closes, the cache entry under "0x22" is dropped when it
					// holds the same passenger.
					SaveMRPerson(editrequest.getPassengerInfo());
					// Only when an existing passenger is updated and that passenger is the
					// logged-in user, a GetPassengerResponse holding the sent data and psngrId is
					// cached under key "0x10".
					if(!p.getCnName().equals("#") && loginrespon.getUserInfo().getUserID().equals(p.getPsngrId())){
						GetPassengerResponse passengerresponse=new GetPassengerResponse();
						PassengerInfo passengerinfofrist=new PassengerInfo();
						passengerinfofrist=editrequest.getPassengerInfo();
						passengerinfofrist.setPsngrId(p.getPsngrId());
						passengerresponse.setAppPassengerInfo(passengerinfofrist);						
						passengerresponse.setPsngrId(p.getPsngrId());
						((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
					}
					// The caller receives RESULT_OK only from this path. Cancel closes the screen
					// without setting a result.
					setResult(RESULT_OK);	
					AppManager.getAppManager().finishActivity();
				}else{
					UiUtil.showToast(AddOrEditPassageInfoActivity.this, "保存旅客信息失败，请重试");
				}
				
			}
		});
		
	}
	
	/** 
	 * SaveMRPerson 从缓存中删除信息
	*/
	public void SaveMRPerson(PassengerInfo p){
		// The passed record shadows the field p, so the comparison uses the saved passenger's
		// psngrId. When the entry is missing or holds another passenger, nothing changes.
		if(((AppContext)getApplication()).isExistDataCache("0x22")){
			PassengerInfo pg = new PassengerInfo();
			pg = (PassengerInfo) ((AppContext)getApplication()).readObject("0x22");
			if(pg.getPsngrId().equals(p.getPsngrId())){
				((AppContext)getApplication()).deleExistDataCache("0x22");
			}
		}			
	}
	
	/** 
	 * getNationality选择国籍方法
	*/
	private void getNationality() {
		// gj_key stays null until the nationality dictionary loads.
		if(gj_key==null){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "未获取到国籍列表");
		}else{
			CustomListDialog.Builder builder = new CustomListDialog.Builder(AddOrEditPassageInfoActivity.this, "选择国籍", gj_key);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			builder.itemAlignment(BaseDialog.Alignment.CENTER);
			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {					
				@Override
				public void onListItemSelected(int i, String[] value, String string)
				{
					// The shown name and the stored code are taken from the same index of the
					// parallel arrays.
					nationality_tv.setText(gj_key[i].toString());
					nationalityid = gj_values[i];
					if("中国".equals(nationality_tv.getText().toString())){
						passger_english_name_layout.setVisibility(View.GONE);
					}else{
						passger_english_name_layout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	/** 
	 * getCompany选择公司方法
	*/
	private void getCompany() {
		// gs_values stays null until the company dictionary loads.
		if(gs_values==null){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "未获取到公司信息");
		}else{
			CustomListDialog.Builder builder = new CustomListDialog.Builder(AddOrEditPassageInfoActivity.this, "选择公司", gs_values);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			builder.itemAlignment(BaseDialog.Alignment.CENTER);
			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {					
				@Override
				public void onListItemSelected(int i, String[] value, String string)
				{
					// A new company clears the department name and text, because departments are
					// loaded per company. save then asks for a department again.
					company_tv.setText(gs_values[i].toString());
					companyId = gs_key[i];
					department_tv.setText("");
					department = "";
				}
			});
		}
	}
	
	/** 
	 * getDepartment选择部门方法
	*/
	private void getDepartment() {
		// The department list is loaded by company id, so a company must be chosen first.
		if(companyId.equals("")){
			UiUtil.showToast(AddOrEditPassageInfoActivity.this, "请先选择公司！");
		}else{
			depart_temp=1;
			try {
				GetDepartmentList(companyId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 
	 * GetDepartmentList通过公司id获取公司部门列表
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException{
		// The reply opens the department picker, whose result returns in onActivityResult under
		// request code 100.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject j = new JSONObject();		
		j.put("authKey",BaseRequest.getAuthKey());
		j.put("deviceID", BaseRequest.getDeviceID());
		j.put("platform", BaseRequest.getPlatform());
		j.put("version",BaseRequest.getVersion());
		j.put("requestType", "GetDepartmentList");
		j.put("userID", BaseRequest.getUserID());		
		j.put("sessionID", BaseRequest.getSessionID());
		j.put("location", BaseRequest.getLocation());
		j.put("channel", BaseRequest.getChannel());
		j.put("companyId", CompanyId);
		request.put("request", j);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetDepartmentList");
		HttpPostUtil.post(AddOrEditPassageInfoActivity.this, "GetDepartmentList", entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassageInfoActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				progressdialog.dismiss();				
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getdepartmentresponse=new GetDepartmentResponse();	
				try {
					getdepartmentresponse=getdepartmentresponse.parse(response, AddOrEditPassageInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// Code 10000 with a null list is treated as lacking permission for this
				// passenger's department. Otherwise the whole response is passed to the picker
				// screen.
				if(getdepartmentresponse.getCode().equals("10000")){	
					if(getdepartmentresponse.getDepartmentList()==null){
						UiUtil.showToast(AddOrEditPassageInfoActivity.this, "对不起！您没有配置该旅客部门的权限");
					}else{
						Intent t=new Intent(AddOrEditPassageInfoActivity.this,DepartmentSelectActivity.class);
						t.putExtra("getdepartmentresponse", getdepartmentresponse);
						startActivityForResult(t, 100);
					}
				}else if(!getdepartmentresponse.getCode().equals("10000")&&!getdepartmentresponse.getCode().equals("20002")){
					UiUtil.showToast(AddOrEditPassageInfoActivity.this, getdepartmentresponse.getDescription());
				}
			}
		});
		
	}
	
	/** 
	 * showDepartment数据回填时标记部门来源
	 * @param CompanyId 公司的id
	*/
	public void showDepartment(String CompanyId) {
		// Marks the department values as coming from the loaded passenger (2), not from the picker
		// (1).
		depart_temp=2;
	}
	
	/** 
	 * getBirthday 选择生日方法
	*/
	private void getBirthday() {
		// The picker opens at the birthday already shown, or at today when none is set.
		Calendar c=Calendar.getInstance();
		if(passage_birthday_tv.getText()!=null&&!passage_birthday_tv.getText().equals("")&&passage_birthday_tv.getText()!=""){
			Date d = null;
			try {
				// SimpleDateFormat is lenient by default, so the unpadded text written below, such
				// as "1990-3-5", still parses with this pattern.
				d = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.setTime(d);
		}else{
			Date d = new Date();
			c.setTime(d);
		}
		DatePickerDialog dialog=new DatePickerDialog(AddOrEditPassageInfoActivity.this, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3){
				
				// DatePicker months are zero-based, hence +1. The text is written without zero
				// padding, so year 1990, month index 2 and day 5 give "1990-3-5".
				passage_birthday_tv.setText(arg1+"-"+(arg2+1)+"-"+arg3);
			}
		},c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)
				);
		DatePicker dp = dialog.getDatePicker();
		// The largest date allowed is today, so a birthday cannot be in the future.
		dp.setMaxDate(new Date().getTime());
		dialog.show();
	}
	
	/** 
	 * getgjid 由国籍名称取国籍ID
	 * @param value 要取ID的国籍名称
	*/
	public String getgjid(String value,GetSysDictionaryResponse temp){
		// Matches an entry's "Key" against the name and returns its "Value". The first match wins,
		// and "" is returned when none matches. For example, the "中国" entry yields its paired
		// code.
		String temps="";
		for(int i=0;i<temp.getDictionaryList().size();i++){
			if(temp.getDictionaryList().get(i).get("Key").equals(value)){
				temps=temp.getDictionaryList().get(i).get("Value");
				break;
			}
		}
		Log.e("tag","国籍id为："+temps);
		return temps;
	}
	
	/** 
	 * ValueToKey 通过Value翻译Key
	 * @param Value
	 * @return Key
	*/
	public String ValueToKey(String Value,GetSysDictionaryResponse temp){
		// Scans the whole list without stopping, so the last entry whose "Value" matches supplies
		// the returned "Key". It returns "" when none matches.
		String temps="";
		for(int i=0;i<temp.getDictionaryList().size();i++){
			Log.e("tag",temp.getDictionaryList().get(i).get("Value"));
			if(temp.getDictionaryList().get(i).get("Value").equals(Value)){
				temps=temp.getDictionaryList().get(i).get("Key");				
			}
		}
		return temps;
	}
	
	/** 
	 * KeyToValue 通过Key翻译Value
	 * @param KEY
	 * @return Value
	*/
	public String KeyToValue(String KEY,GetSysDictionaryResponse temp){
		// Same as ValueToKey in the other direction: the last entry whose "Key" matches supplies
		// the "Value", and "" is returned when none matches.
		String temps="";
		for(int i=0;i<temp.getDictionaryList().size();i++){
			Log.e("tag",temp.getDictionaryList().get(i).get("Key"));
			if(temp.getDictionaryList().get(i).get("Key").equals(KEY)){
				temps=temp.getDictionaryList().get(i).get("Value");
			}
		}
		return temps;
	}
	
	/** 
	 * GetSysDictionarygj  查询国籍
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void GetSysDictionarygj(final CustomProgressDialog  progressdialog,final Context context) throws JSONException, UnsupportedEncodingException{
		// Builds the common fields with Function.getBasicJsonObjectData and asks for dictionary
		// type 10006. The reply fills the nationality arrays.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject j = new JSONObject();
		j = Function.getInstance().getBasicJsonObjectData(context);
		j.put("requestType", "GetSysDictionary");
		j.put("type", 10006);
		request.put("request", j);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetSysDictionary", entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getsysresponse_gj = new GetSysDictionaryResponse();
				try {
					getsysresponse_gj=getsysresponse_gj.parse(response, context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				if(getsysresponse_gj.getCode().equals("10000")){	
					((AppContext)context.getApplicationContext()).saveObject(getsysresponse_gj, "type10006");
					// Both arrays are sized to the list and filled index by index, so a name and
					// its code share an index.
					gj_key=new String[getsysresponse_gj.getDictionaryList().size()];				
					gj_values=new String[getsysresponse_gj.getDictionaryList().size()];
					for(int i=0;i<getsysresponse_gj.getDictionaryList().size();i++){
						gj_key[i] = getsysresponse_gj.getDictionaryList().get(i).get("Key");
						gj_values[i] = getsysresponse_gj.getDictionaryList().get(i).get("Value");	
					}
					try {
						// The company request starts only here. A failure or a non-10000 code
						// therefore stops the chain: both pickers stay empty, RequestType stays
						// unset, and edit mode never loads the passenger.
						GetSysDictionary(progressdialog,AddOrEditPassageInfoActivity.this);//国籍读取到数据后再读取公司信息
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	/** 
	 * GetSysDictionary 查询公司
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException
	*/
	public void GetSysDictionary(final CustomProgressDialog  progressdialog,final Context context) throws JSONException, UnsupportedEncodingException{
		// Same envelope as the nationality request, but asks for dictionary type 10005, whose
		// reply fills the company arrays.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject j = new JSONObject();
		j = Function.getInstance().getBasicJsonObjectData(context);
		j.put("requestType", "GetSysDictionary");
		j.put("type", 10005);
		request.put("request", j);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetSysDictionary", entity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);	
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getsysresponse_gs = new GetSysDictionaryResponse();	
				try {
					getsysresponse_gs=getsysresponse_gs.parse(response, context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				if(getsysresponse_gs.getCode().equals("10000")){	
					gs_key=new String[getsysresponse_gs.getDictionaryList().size()];				
					gs_values=new String[getsysresponse_gs.getDictionaryList().size()];
					for(int i=0;i<getsysresponse_gs.getDictionaryList().size();i++){
						gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
						gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");	
					}
					// The add or edit mode is chosen only once both dictionaries are available.
					// Add mode defaults to the nationality 中国, with its code found through
					// getgjid, and to male.
					if(p.getCnName().equals("#")){
						nationality_tv.setText("中国");
						nationalityid=getgjid("中国",getsysresponse_gj);
						title_tv.setText("添加旅客");
						RequestType = "AddAppPassengerInfo";
						maleRadio.setChecked(true);
						// In add mode, the contact flag hides the frequently-used switch row and
						// its divider.
						if(contact){
							passager_set_layout.setVisibility(View.GONE);
							passager_set_line.setVisibility(View.GONE);
						}
					}else{
						// In edit mode the switch row is hidden unless the caller is selecting
						// passengers. The passenger record is then fetched.
						RequestType = "UpdateAppPassengerInfo";
						if(!isSelectPassager){
							passager_set_layout.setVisibility(View.GONE);
							passager_set_line.setVisibility(View.GONE);							
						}
						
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
	
	/** 
	 * onActivityResult接收数据
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Result from DepartmentSelectActivity. The shown name, the stored name and the id come
		// from separate extras.
		case 100:
			if(resultCode==RESULT_OK){
				departmentid=data.getStringArrayExtra("departmentid");
				departmentname=data.getStringArrayExtra("departmentname");
				department_tv.setText(data.getStringExtra("department"));
				department = data.getStringExtra("department");
				departmenti =data.getStringExtra("departmenti");
				
			}
			break;
		// Result from the certificate screen opened with request code 10.
		case 10:
			if(resultCode==RESULT_OK){
				// The certificate list is replaced with whatever the certificate screen returns. A
				// missing selected certificate becomes an empty one. A missing or empty returned list
				// clears the shown type, so save() will refuse.
				listcertificate = new ArrayList<PsngrCertificates>();
				myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
				if(myzj==null){
					myzj= new PsngrCertificates();
				}
				getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
				if(getAppPsngrCertificatesCardResponeZj==null || getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size()==0){
					certificate_tv.setText("");
				}else{
					listcertificate = getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
					// The shown type is that of the selected certificate. When the screen returned
					// none, an empty certificate is used and an empty type may be shown.
					certificate_tv.setText(myzj.getCertType());
				}
				 
			}
			break;	
		}
	}
	
	/**
	 * 点击事件监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Routes the clicks of the rows and title buttons registered in init.
			switch(v.getId()){
			case R.id.passager_company_layout:
				getCompany();
				break;
			case R.id.passager_department_layout:	
				getDepartment();
				break;
			case R.id.passager_certificate_layout:
				// The certificate screen receives the passenger id and CnName, which is "#" in add
				// mode. After a first result it also receives the earlier list and selection, so
				// it reopens with the same data.
				Intent t =new Intent(AddOrEditPassageInfoActivity.this,MyCenterCertificateActivity.class);
				t.putExtra("id",p.getPsngrId());
				t.putExtra("passageradd", p.getCnName());
				if(getAppPsngrCertificatesCardResponeZj!=null){
					t.putExtra("GetAppPsngrCertificatesCardRespone", getAppPsngrCertificatesCardResponeZj);
					t.putExtra("PsngrCertificates", myzj);
				}
				startActivityForResult(t, 10);
				break;
			case R.id.passager_nationality_layout:
				getNationality();
				break;
			case R.id.passager_birthday_layout:
				getBirthday();
				break;
			case R.id.title_cancal_tv:
				// Closes the screen without a result, and nothing is saved.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.title_confirm_tv:
				// Validation and the whole save chain begin here.
				save();
				break;
			}
		}
	};

	
}
