/*
 * Shows a form for adding a new private passenger or editing an existing one, and saves it to the
 * server. The caller's PassengerInfo picks the mode: a Chinese name of "#" starts an empty add
 * form, and any other name loads the full record with QueryPrivatePassengerForAPP, which showsdata
 * then copies into the fields. The nationality picker, date picker and certificate screen (request
 * code 10) update the fields and the shared nationalityid and listcertificate. Confirm runs save's
 * checks, then setAddOrEditRequest builds the request and AddOrEditPassengerInfo posts it. On
 * success the screen returns RESULT_OK and closes.
 */
package com.yf.Module.MyCenter.Controller;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/** 
 * 修改或添加旅客信息
 */
@Instrumented
public class YSAddOrEditPassageInfoActivity extends BaseActivity {
	/**
	 * Passenger passed in by the caller. Its Chinese name "#" marks add mode, and its psngrId is
	 * sent with the query and to the certificate screen. init reads it without a null check, so
	 * the extra must be present.
	 */
	private PassengerInfo passageInfo;
	private TextView passage_birthday_tv,nationality_tv,certificate_tv,title_tv,title_confirm_tv,title_cancal_tv;
	/**
	 * Nationality code that is sent to the server, taken from a dictionary Value; save compares it
	 * with "CN".
	 */
	private String nationalityid="";
	private EditText passage_name_et,passage_english_name_et,passage_english1_name_et;
	private RadioButton maleRadio,femaleRadio;
	private RelativeLayout passager_certificate_layout,passager_nationality_layout,passager_birthday_layout,passager_set_layout;
	private LinearLayout passger_english_name_layout;
	/**
	 * Certificate result from the certificate screen, handed back to that screen when it is opened
	 * again.
	 */
	private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
	private GetSysDictionaryResponse getsysresponse_zj,getsysresponse_gj;
	/**
	 * Never changed in this class, so both add and update requests send "1".
	 */
	private String isOftenUse="1";
	/**
	 * Certificates sent on save: the loaded record's list in edit mode, replaced by whatever the
	 * certificate screen returns.
	 */
	private List<PsngrCertificates> listcertificate=new ArrayList<PsngrCertificates>();
	private LoginResponse loginrespon=new LoginResponse();
	/**
	 * In add mode, true hides the passager_set row.
	 */
	private boolean contact;
	/**
	 * Full record loaded from the server, set only in edit mode; the update request takes its
	 * psngrId and email from it.
	 */
	private PassengerInfo passengerInfo;
	/**
	 * Used both as the request type and as the target handed to HttpPostUtil.post.
	 */
	private String RequestType;
	private EditPassengerInfoRequest editpassagerequest;
	private ImageView passager_set_line;
	private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
	/**
	 * Certificate picked on the certificate screen; its type is what certificate_tv shows after a
	 * return.
	 */
	private PsngrCertificates myzj;
	/**
	 * gj_key and gj_values are parallel: index i of both comes from the same dictionary entry.
	 * Both stay null if the dictionary is not cached.
	 */
	private String[] gj_key;
	private String[] gj_values;
	private GetPassengerResponse passengerresponse;
	/**
	 * In edit mode the passager_set row is shown only when this is true.
	 */
	private boolean isSelectPassager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_passenger_info_ys);
		Intent intent=getIntent();
		if (intent!=null) {
			// The three extras decide the mode and which rows are hidden; the booleans default to
			// false.
			passageInfo=(PassengerInfo)intent.getSerializableExtra("passageinfo");
			contact=intent.getBooleanExtra("contact", false);
			isSelectPassager=intent.getBooleanExtra("isSelectPassager", false);
		}
		init();
	}
	
	private void init(){
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_confirm_tv=(TextView)findViewById(R.id.title_confirm_tv);
		title_cancal_tv=(TextView)findViewById(R.id.title_cancal_tv);
		passage_name_et=(EditText)findViewById(R.id.passage_name_et);
		passager_set_line=(ImageView)findViewById(R.id.passager_set_line);
		passage_english_name_et=(EditText)findViewById(R.id.passage_english_name_et);
		passage_english1_name_et=(EditText)findViewById(R.id.passage_english1_name_et);
		certificate_tv=(TextView)findViewById(R.id.certificate_tv);
		passage_birthday_tv=(TextView)findViewById(R.id.birthday_tv);
		nationality_tv=(TextView)findViewById(R.id.nationality_tv);
		maleRadio=(RadioButton)findViewById(R.id.check_b);
		femaleRadio=(RadioButton)findViewById(R.id.check_g);
		passger_english_name_layout=(LinearLayout)findViewById(R.id.passger_english_name_layout);
		passager_certificate_layout=(RelativeLayout)findViewById(R.id.passager_certificate_layout);
		passager_nationality_layout=(RelativeLayout)findViewById(R.id.passager_nationality_layout);
		passager_birthday_layout=(RelativeLayout)findViewById(R.id.passager_birthday_layout);
		passager_set_layout=(RelativeLayout)findViewById(R.id.passager_set_layout);
		// One shared listener handles every click and switches on the view id.
		passager_certificate_layout.setOnClickListener(listener);
		passager_nationality_layout.setOnClickListener(listener);
		passager_birthday_layout.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		loginrespon=(LoginResponse)((AppContext)getApplication()).readObject("0x01");
		PsngrInfoChangePermitResponse=(CheckPsngrInfoChangePermitResponse)((AppContext)this.getApplication()).readObject("0x33");
		// The nationality arrays are built only when the dictionary is in the app cache; otherwise
		// getNationality shows a toast instead of a list.
		if (((AppContext)getApplication()).isExistDataCache("type10006")) {
			getsysresponse_gj=(GetSysDictionaryResponse)((AppContext)getApplication()).readObject("type10006");  //获取国籍list
			gj_key=new String[getsysresponse_gj.getDictionaryList().size()];
			gj_values=new String[getsysresponse_gj.getDictionaryList().size()];
			// Example: with 3 dictionary entries, both arrays have length 3, and gj_key[1] and
			// gj_values[1] come from the same entry's "Key" and "Value".
			for (int i = 0; i < getsysresponse_gj.getDictionaryList().size(); i++) {
				gj_key[i]=(String)((Map)getsysresponse_gj.getDictionaryList().get(i)).get("Key");
				gj_values[i]=(String)((Map)getsysresponse_gj.getDictionaryList().get(i)).get("Value");
			}
		}
		// Add mode. The form starts with nationality 中国 and male checked.
		if (passageInfo.getCnName().equals("#")) {
			nationality_tv.setText("中国");
			// Returns "" when the dictionary was not cached, so nationalityid stays empty until
			// the user picks a nationality.
			nationalityid=getgjid("中国", getsysresponse_gj);
			title_tv.setText("添加旅客");
			RequestType="AddPrivatePassenger";
			maleRadio.setChecked(true);
			if (contact) {
				passager_set_layout.setVisibility(View.GONE);
				passager_set_line.setVisibility(View.GONE);
			}
		}else {
			// Edit mode. The fields stay empty until the asynchronous query returns and showsdata
			// fills them.
			RequestType="UpdatePrivatePassenger";
			if (!isSelectPassager) {
				passager_set_layout.setVisibility(View.GONE);
				passager_set_line.setVisibility(View.GONE);
			}
			// Errors from building the request are only printed, which leaves an empty edit form.
			try {
				GetPassengerInfo();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException{
		// The dialog is dismissed by showsdata or on a non-success code; the failure paths pass it
		// to UiUtil.showFailureToast.
		progressdialog.show();
		JSONObject request=new JSONObject();
		// The common session fields from BaseRequest plus psgnrId, nested under a top-level
		// "request" key.
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryPrivatePassengerForAPP");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("psgnrId", passageInfo.getPsngrId());
		request.put("request", jsonObject);
		// The UTF-8 StringEntity constructor is what declares UnsupportedEncodingException.
		StringEntity stringEntity=new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey和sessionID，日志只记录请求类型
		Log.e("tag", "向服务器发送："+"QueryPrivatePassengerForAPP");
		HttpPostUtil.post(YSAddOrEditPassageInfoActivity.this, "QueryPrivatePassengerForAPP" , stringEntity , "application/json" , new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSAddOrEditPassageInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				passengerresponse=new GetPassengerResponse();
				try {
					passengerresponse=passengerresponse.parse(response, YSAddOrEditPassageInfoActivity.this);
					// Only the code "10000" fills the form; any other code just closes the dialog
					// and leaves the fields empty with no message.
					if (passengerresponse.getCode().equals("10000")) {
						title_tv.setText("修改旅客");
						passengerInfo=passengerresponse.getAppPassengerInfo();
						showsdata();
					}else{
						if (progressdialog!=null&&progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSAddOrEditPassageInfoActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSAddOrEditPassageInfoActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSAddOrEditPassageInfoActivity.this, progressdialog);
				}
			}
		});
	}
	
	public void showsdata(){
		// Null fields become empty strings so setText never receives null.
		passage_english_name_et.setText(passengerInfo.getEnName()==null?"":passengerInfo.getEnName().toString());
		passage_english1_name_et.setText(passengerInfo.getEnSurName()==null?"":passengerInfo.getEnSurName().toString());
		passage_name_et.setText(passengerInfo.getCnName()==null?"":passengerInfo.getCnName().toString());
		passage_birthday_tv.setText(passengerInfo.getBirthday()==null?"":passengerInfo.getBirthday().toString());
		// Maps the stored code back to its display name; this is "" when the dictionary was not
		// cached.
		nationality_tv.setText(valueToKey(passengerInfo.getNationality(),getsysresponse_gj));
		// Keeps the raw code, not the display name, so an unchanged nationality is sent back
		// exactly as it was loaded.
		nationalityid=passengerInfo.getNationality();
		// The English-name row is hidden only when the display name is exactly 中国.
		if ("中国".equals(nationality_tv.getText().toString())) {
			passger_english_name_layout.setVisibility(View.GONE);
		}else {
			passger_english_name_layout.setVisibility(View.VISIBLE);
		}
		// The first certificate is shown as a fallback. The loop then replaces it with the first
		// certificate whose IsDefault is 1. Both are skipped when the certificate list is empty.
		if (passengerInfo.getCertificatesList()!=null&&!passengerInfo.getCertificatesList().isEmpty()) {
		certificate_tv.setText(passengerInfo.getCertificatesList().get(0).getCertType());
		for (int i = 0; i < passengerInfo.getCertificatesList().size(); i++) {
			if (passengerInfo.getCertificatesList().get(i).getIsDefault()==1) {
				certificate_tv.setText(passengerInfo.getCertificatesList().get(i).getCertType());
				break;
			}
		}
		}
		// Taken as returned, including null, and sent again unchanged unless the certificate
		// screen replaces it.
		listcertificate=passengerInfo.getCertificatesList();
		// Any value other than "男", including null, checks the female button.
		if ("男".equals(passengerInfo.getSex())) {
			maleRadio.setChecked(true);
		}else {
			femaleRadio.setChecked(true);
		}
		progressdialog.dismiss();
	}
	
	/**
	 * The checks run in order; the first one that fails shows its toast and stops the save.
	 */
	private void save(){
		// A Chinese name is required only when the nationality code is "CN".
		if (nationalityid.equals("CN")&&passage_name_et.getText().toString().equals("")) {
			UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "中文姓名不完整，请填写");
			return;
		}
		if (nationality_tv.getText().toString().equals("")) {
			UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "国籍为空，请填写");
			return;
		}
		if (passage_birthday_tv.getText().toString().equals("")) {
			UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "出生日期为空，请填写");
			return;
		}
		if (certificate_tv.getText().toString().equals("")) {
			UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "请添加一种登机证件");
			return;
		}
		// For any code other than "CN", including an empty one, both English name fields must be
		// filled.
		if (!nationalityid.equals("CN")&&(passage_english_name_et.getText().toString().equals("")||passage_english1_name_et.getText().toString().equals(""))) {
			UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "旅客为非中国国籍，请将英文姓名填写完整");
			return;
		}
		// Both branches make the same call; setAddOrEditRequest checks the "#" marker itself.
		if (passageInfo.getCnName().equals("#")) {
			setAddOrEditRequest(RequestType);
		}else {
			setAddOrEditRequest(RequestType);
		}
	}
	
	//**用于提交给后台的请求**//
	public void setAddOrEditRequest(String RequestType){
		// An add request carries no psngrId or email; the server gets only the fields entered on
		// the form.
		if (passageInfo.getCnName().equals("#")) {
			editpassagerequest=new EditPassengerInfoRequest();
			editpassagerequest=editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);
			PassengerInfo passinfo=new PassengerInfo();
			passinfo.setEnName(passage_english_name_et.getText().toString());
			passinfo.setEnSurName(passage_english1_name_et.getText().toString());
			// Sex is taken only from the male button, so "女" is sent whenever it is not checked.
			passinfo.setSex(maleRadio.isChecked()==true?"男":"女");
			passinfo.setCnName(passage_name_et.getText().toString());
			passinfo.setNationality(nationalityid);
			passinfo.setBirthday(passage_birthday_tv.getText().toString());
			passinfo.setCertificatesList(listcertificate);
			passinfo.setIsOftenUse(isOftenUse);
			editpassagerequest.setPassengerInfoForPrivate(passinfo);
		}else{
			editpassagerequest=new EditPassengerInfoRequest();
			editpassagerequest=editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);
			PassengerInfo passinfo=new PassengerInfo();
			passinfo.setEnName(passage_english_name_et.getText().toString());
			passinfo.setEnSurName(passage_english1_name_et.getText().toString());
			// Uses the id from the loaded record so the update targets that passenger.
			passinfo.setPsngrId(passengerInfo.getPsngrId()==null?"":passengerInfo.getPsngrId());
			passinfo.setSex(maleRadio.isChecked()==true?"男":"女");
			passinfo.setCnName(passage_name_et.getText().toString());
			passinfo.setNationality(nationalityid!= ""?nationalityid:passengerInfo.getNationality());
			passinfo.setBirthday(passage_birthday_tv.getText().toString());
			// Carries the loaded email over, because the form has no email field.
			passinfo.setEmail(passengerInfo.getEmail()==null?"":passengerInfo.getEmail());
			passinfo.setIsOftenUse(isOftenUse);
			passinfo.setCertificatesList(listcertificate);
			editpassagerequest.setPassengerInfoForPrivate(passinfo);
		}
		// These exceptions are only printed, so the user sees no progress dialog and no message.
		try {
			AddOrEditPassengerInfo(editpassagerequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void AddOrEditPassengerInfo(EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create(); //直接将Object转换为json
		String str =gson.toJson(editrequest);
		// Wraps the Gson output under "request", the same envelope GetPassengerInfo builds by
		// hand.
		String request="{\"request\":"+str+"}";
		StringEntity stringEntity=new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送："+RequestType);
		// The endpoint comes from the RequestType field, which holds the same value save passed
		// in.
		HttpPostUtil.post(YSAddOrEditPassageInfoActivity.this, RequestType , stringEntity , "application/json" , new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSAddOrEditPassageInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseJson) {
				super.onSuccess(statusCode, headers, responseJson);
				Log.e("tag", statusCode+"接收到的数据为："+responseJson.toString());
				AddOrUpdateResponse response=new AddOrUpdateResponse();
				try {
					response=response.parse(responseJson, YSAddOrEditPassageInfoActivity.this);
					// The dialog is dismissed before the code is checked. On any code other than
					// "10000" the screen stays open with the entered data and a message.
					progressdialog.dismiss();
					if (response.getCode().toString().equals("10000")) {
						// Lets the calling screen know in onActivityResult that the passenger list
						// changed.
						setResult(RESULT_OK);  //回传
						AppManager.getAppManager().finishActivity();
					}else {
						UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "保存旅客信息失败，请重试");
					}
				} catch (JsonSyntaxException e) {
					// Parse errors are only printed, with no toast.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		);
	}

	//*缓存中的旅客与传入旅客相同时删除该缓存*//
	private void saveMRPerson(PassengerInfo p){
		if(((AppContext)getApplication()).isExistDataCache("0x22")){
			PassengerInfo pg = new PassengerInfo();
			pg= (PassengerInfo)((AppContext)getApplication()).readObject("0x22");
			// Cached and given passengers are matched by psngrId only; the cached entry's id must
			// not be null.
			if(pg.getPsngrId().equals(p.getPsngrId())){
				((AppContext)getApplication()).deleExistDataCache("0x22");
			}
		}
	}
	
	
	//*点击事件处理*//
    View.OnClickListener  listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records the click with the crash-trail agent before it is handled.
			CrashTrail.getInstance().onClickEventEnter(v, YSAddOrEditPassageInfoActivity.class);
			switch (v.getId()) {
			case R.id.passager_certificate_layout:  //添加登机证件
				Intent intent =new Intent(YSAddOrEditPassageInfoActivity.this, YSMyCenterCertificateActivity.class);
				// In add mode this passes the "#" marker as the name, because the passenger has no
				// saved record yet.
				intent.putExtra("id", passageInfo.getPsngrId()); //旅客id
				intent.putExtra("passageradd", passageInfo.getCnName());
				// The previous result and chosen certificate are passed back only after the
				// certificate screen has returned once.
				if(getAppPsngrCertificatesCardResponeZj!=null){
					intent.putExtra("GetAppPsngrCertificatesCardRespone", getAppPsngrCertificatesCardResponeZj);
					intent.putExtra("PsngrCertificates", myzj);
				}
				// Request code 10 is the case handled in onActivityResult.
				startActivityForResult(intent, 10);
				break;
			case R.id.passager_nationality_layout: //国籍
				getNationality();
				break;
			case R.id.passager_birthday_layout: //生日
				getBirthday();
				break;
			case R.id.title_cancal_tv:
				// Cancel closes without calling setResult, so the caller gets its default result.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.title_confirm_tv:
				save();
				break;
			}
		}
	};
	
	//*点击事件的方法处理*//
	//*国籍*//
	private void getNationality(){
	    // Null when the nationality dictionary was not cached in init.
	    if(gj_key==null){
	    	UiUtil.showToast(YSAddOrEditPassageInfoActivity.this, "未获取到国籍列表");
	    	return;
	    }
	    final CustomListDialog.Builder builder = new CustomListDialog.Builder(YSAddOrEditPassageInfoActivity.this, "选择国籍", gj_key);
        builder.darkTheme(false);
        builder.titleAlignment(BaseDialog.Alignment.LEFT);
        builder.itemAlignment(BaseDialog.Alignment.CENTER);
        CustomListDialog customListDialog = builder.build();
        customListDialog.show();
        customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
			@Override
			public void onListItemSelected(int position, String[] list, String value) {
				// The clicked position indexes both parallel arrays, which keeps the display name
				// and code in step.
				nationality_tv.setText(gj_key[position].toString());
				nationalityid=gj_values[position];
				if ("中国".equals(nationality_tv.getText().toString())) {
					passger_english_name_layout.setVisibility(View.GONE);
				}else {
					passger_english_name_layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	//*生日*//
	private void getBirthday(){
		Calendar c=Calendar.getInstance();
		// The picker opens on the birthday already shown, or on today when the field is empty.
		if (passage_birthday_tv.getText()!=null&&!passage_birthday_tv.getText().equals("")&&passage_birthday_tv.getText()!="") {
			java.util.Date date = null;
			try {
				// SimpleDateFormat accepts single-digit months and days when parsing, so text
				// written by onDateSet such as "1990-3-5" parses.
				date = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}   
			c.setTime(date);
		}else {
			c.setTime(new Date());
		}
		DatePickerDialog dialog = new DatePickerDialog(YSAddOrEditPassageInfoActivity.this,
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// DatePicker months start at 0, so 1 is added. Values are not zero-padded: 5
					// March 1990 gives "1990-3-5".
					passage_birthday_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
			c.get(Calendar.DAY_OF_MONTH));
		DatePicker dp = dialog.getDatePicker();
		// Future dates cannot be picked as a birthday.
		dp.setMaxDate(new java.util.Date().getTime());
		dialog.show();
	}
	
	
    //**************************获取国籍/证件id值
	public String getgjid(String value,GetSysDictionaryResponse response){
		// Returns "" for a null response or a name not in the list; otherwise the Value of the
		// first entry whose Key matches, e.g. "中国" gives that entry's code.
		String temp="";
		if (response==null) {
			return temp;
		}
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			if (((String)((Map)response.getDictionaryList().get(i)).get("Key")).equals(value)) {
				temp=(String)((Map)response.getDictionaryList().get(i)).get("Value");
				break;
			}
		}
		Log.e("tag", "国籍id为："+temp);
		return temp;
	} 
	
	//***Value转KEY**********
	public String valueToKey(String Value,GetSysDictionaryResponse response){
		String temp="";
		if (response==null) {
			return temp;
		}
		// There is no break, so when several entries share a Value the last one's Key is returned.
		// Each Value is logged as it is checked.
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag", (String)((Map)response.getDictionaryList().get(i)).get("Value"));
			if (((String)((Map)response.getDictionaryList().get(i)).get("Value")).equals(Value)) {
				temp=(String)((Map)response.getDictionaryList().get(i)).get("Key");
			}
		}
		return temp;
	} 
	
	//***Key转value***
	public String keyToValue(String KEY,GetSysDictionaryResponse response){
		String temp="";
		// Unlike the two methods above, this one does no null check, so response must not be null.
		// The last matching Key wins.
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag", (String)((Map)response.getDictionaryList().get(i)).get("Key"));
			if (((String)((Map)response.getDictionaryList().get(i)).get("Key")).equals(KEY)) {
				temp=(String)((Map)response.getDictionaryList().get(i)).get("Value");
			}
		}
		return temp;
	} 
	
	
	/********************************************************************************/
	/***********************************添加证件回调*********************************/
	/**
	 * 请求码：10 添加证件后更新证件信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				// The list is reset before anything else, so a missing or empty result leaves no
				// certificates and a blank certificate_tv, and save then asks for one.
				listcertificate=new ArrayList<PsngrCertificates>();
				myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
				// A missing certificate becomes an empty object, so getCertType below is called on
				// it instead of on null.
				if (myzj==null) {
					myzj=new PsngrCertificates();
				}
				getAppPsngrCertificatesCardResponeZj = (GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
				if (getAppPsngrCertificatesCardResponeZj!=null) {
					// An empty certificate list clears the shown type and keeps the empty list.
					if (getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size()==0) {
						certificate_tv.setText("");
						return;
					}
				}
				if (getAppPsngrCertificatesCardResponeZj==null) {
					certificate_tv.setText("");
					return;
				}
				// Takes the full returned list for the save request, while only the chosen
				// certificate's type is displayed.
				listcertificate=getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
				certificate_tv.setText(myzj.getCertType());
			}
			break;
		default:
			break;
		}
	}
}
