/*
 * Runs the screen that adds a new traveller or edits an existing one, where a passengerInfo
 * Chinese name of "#" marks add mode. onCreate reads the intent and cached login data, binds views
 * and click handlers, works out edit permission, and then starts a chain of requests: nationality
 * dictionary, then company dictionary, then (edit mode only) the stored passenger, whose fields
 * fill the form. Confirm validates the form, builds a full name and asks the server to check it,
 * and only a passing or user-accepted name reaches the add or update request. The selection
 * dialogs and child screens write the chosen ids into the shared companyId, departmentId,
 * nationalityId and certificateList fields, which the submission then reads.
 */
package com.yf.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;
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
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.IdcardUtils;
import com.yf.Util.NetworkFunction;
import com.yf.Util.PinYin;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class AddOrEditPassengerByHotelPublicActivity extends BaseActivity{
	private ImageView effectiveImgv,personImgV;
	private RelativeLayout personNameRL,nationalityRL;
	private RelativeLayout choiceDepartmentRL,choiceCompanyRL;
	private TextView confirmTv,cancalTv,titleTv,companyTv,departmentTv,nationalityTv,commonTv;
	private EditText cnNameEt,enFirstNameEt,enLastNameEt,nameEt,phoneNumberEt;
	private RadioButton choiceBoyRB,choiceGirlRB;
	/**
	 * Set only in the company dictionary callback, to "AddAppPassengerInfo" or
	 * "UpdateAppPassengerInfo"; AddOrEditPassengerInfo uses it both as the request type and as the
	 * post path.
	 */
	private String requestType;
	/**
	 * Comes from the "passageinfo" intent extra; in edit mode GetPassengerInfo replaces it with
	 * the server's copy, and its Chinese name "#" selects add mode throughout.
	 */
	private PassengerInfo passengerInfo;
	/**
	 * Filled only from the certificate screen result (request code 10); it is sent as the
	 * certificate list of the saved passenger.
	 */
	private List<PsngrCertificates> certificateList;
	private LoginResponse loginResponse;
	/**
	 * gs_key/gs_values and gj_key/gj_values are parallel arrays from the company (type 10005) and
	 * nationality (type 10006) dictionaries, so index i of a key array pairs with index i of its
	 * value array; certificateArray holds only dictionary values.
	 */
	private String[] certificateArray,gs_key,gs_values,gj_key,gj_values;
	private GetAppPsngrCertificatesCardRespone getAppPsngrCertificatesCardResponeZj;
	private PsngrCertificates myzj;
	private CheckPassengerNameResponse CheckNameResponse;
	private GetDepartmentResponse getDepartmentResponse;
	private GetSysDictionaryResponse getsysresponse_gs;
	private GetSysDictionaryResponse getsysresponse_gj;
	private GetSysDictionaryResponse getsysresponse_zj;
	private GetPassengerResponse passengerResponse;
	/**
	 * Read from the "ProductSubType" extra, -1 when absent, and copied into the submitted
	 * passenger's product type.
	 */
	private int productSubType=-1;
	private boolean isCanEdit = false;
	/**
	 * These three ids stay empty until a selection, showData or the default lookup sets them;
	 * confirm compares nationalityId with "CN" to decide which name fields are required.
	 */
	private String companyId="";
	private String departmentId="";
	private String nationalityId = "";
	/**
	 * Autoid of the chosen certificate, or -1 when no certificate of the picked type was found.
	 */
	private int idCardId=-1;
	private boolean toCommit = false;
	/**
	 * Full name sent to CheckPassengerName; built in confirm and possibly rewritten with PinYin
	 * before submission.
	 */
	private String cjFullName;
	private String entryType = "";
	/**
	 * Same cached "0x01" login as loginResponse, but receiveData replaces null with an empty
	 * LoginResponse; the save callback reads this copy.
	 */
	private LoginResponse loginRespon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_passage_info_hotel);
		NetworkFunction.getInstance().getPowerList(this);
		// receiveData must run before setData and requestNetwork, because both read passengerInfo;
		// init must precede setEvent so listeners attach to bound views.
		receiveData();
		init();
		setEvent();
		setData();
		requestNetwork();
	}
	//请求网络数据，获取国籍信息
	private void requestNetwork() {
		try {
			GetSysDictionarygj(this);
			if(passengerInfo.getCnName().equals("#")){
				setDefultCompanyAndDepartment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//设置数据
	private void setData() {
		loginResponse=(LoginResponse)((AppContext)getApplication()).readObject("0x01");
		CheckPsngrInfoChangePermitResponse psngrResp = (CheckPsngrInfoChangePermitResponse)((AppContext)getApplication()).readObject("0x33");
		if(passengerInfo.getPsngrId()!=null && loginResponse.getUserInfo().getUserID().equals(passengerInfo.getPsngrId())){
			isCanEdit = true;
		}else{
			isCanEdit = psngrResp.getPsngrInfoPermit().isUpPsngr();
		}
		// This toast only warns; the actual block is in toCommit, which still lets add mode
		// through.
		if(!isCanEdit){
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "您暂无便利旅客权限，请开通");
		}
		// Menu tab 04 entry overrides the title; showData repeats this because the edit callback
		// sets its own title later.
		if(this.entryType.equals("HomePageMenuTab04")){
			this.titleTv.setText("个人信息");
		}

	}
	//设置事件
	private void setEvent() {
		cancalTv.setOnClickListener(listener);
		confirmTv.setOnClickListener(listener);
		choiceCompanyRL.setOnClickListener(listener);
		choiceDepartmentRL.setOnClickListener(listener);
		nationalityRL.setOnClickListener(listener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 10 is the certificate screen, 100 the department screen, 101 the
		// nationality screen.
		switch (requestCode) {
		case 10:
			if(resultCode==RESULT_OK)
			{
				// A fresh list is created on each OK return, then replaced by the response's list
				// when that list is non-empty; an empty response list leaves this empty list.
				certificateList=new ArrayList<PsngrCertificates>();
				myzj=(PsngrCertificates) data.getSerializableExtra("certificates");
				if(myzj==null) myzj=new PsngrCertificates();
				getAppPsngrCertificatesCardResponeZj=(GetAppPsngrCertificatesCardRespone) data.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
				if(getAppPsngrCertificatesCardResponeZj!=null && getAppPsngrCertificatesCardResponeZj.getPsngrCertificates().size()==0)
				{
					
				}else if(getAppPsngrCertificatesCardResponeZj==null)
				{
					certificateList=new ArrayList<PsngrCertificates>();
				}else{
					certificateList=getAppPsngrCertificatesCardResponeZj.getPsngrCertificates();
				}
			}
			break;
		case 100:
			if(resultCode==RESULT_OK)
			{
				// The department screen returns the name under "department" and the id under
				// "departmenti".
				departmentTv.setText(data.getStringExtra("department"));
				departmentId=data.getStringExtra("departmenti");
			}
			break;
		case 101:
			// Any result other than RESULT_OK, including backing out, keeps the current nationality.
			String nationName=nationalityTv.getText().toString();
			if(resultCode==RESULT_OK)
			{
				// The nationality screen returns the chosen name under "city_start" and its id
				// under "nationalityId".
				nationName=data.getStringExtra("city_start");
				nationalityId=data.getStringExtra("nationalityId");
			}
			nationalityTv.setText(nationName);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the certificate screen with request code 10, handing back the previous response and
	 * selection so that screen starts from the earlier choice.
	 */
	private void choiceCertificateTypeForActivity() {
		Intent t1 = new Intent(AddOrEditPassengerByHotelPublicActivity.this,MyCenterCertificateActivity.class);
		t1.putExtra("id", passengerInfo.getPsngrId());
		t1.putExtra("passageradd", passengerInfo.getCnName());
		if(getAppPsngrCertificatesCardResponeZj!=null)
		{
			t1.putExtra("GetAppPsngrCertificatesCardRespone", getAppPsngrCertificatesCardResponeZj);
			t1.putExtra("PsngrCertificates", myzj);
		}
		startActivityForResult(t1, 10);
	}
	
	/**
	 * Lists the certificate type names and, on a pick, searches certificateList for the first
	 * certificate of that type; idCardId is reset to -1 first, so a type with no stored
	 * certificate leaves it at -1.
	 */
	private void choiceCertificateTypeForDialog() {
		if(certificateArray == null)
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "未获取到证件类型信息");
			return;
		}else if(certificateArray.length <= 0)
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "证件类型信息为空，请稍后再试");
			return;
		}
		final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择证件类型",certificateArray);
        builder.darkTheme(false);
        builder.titleAlignment(BaseDialog.Alignment.LEFT);
        builder.itemAlignment(BaseDialog.Alignment.CENTER);
        final CustomListDialog customListDialog = builder.build();
        customListDialog.show();
        customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
            @Override
            public void onListItemSelected(int i, String[] strings, String string) {
            	// certificateArray is the same array handed to the builder, so index i matches the
            	// clicked row.
            	final String typeName = certificateArray[i];
            	idCardId = -1;
            	if(certificateList==null){
            		certificateList=new ArrayList<PsngrCertificates>();
            	}
    			for(int j=0;j<certificateList.size();j++)
    			{
    				String cartificateName = certificateList.get(j).getCertType();
					if(typeName.equals(cartificateName))
					{
						idCardId = certificateList.get(j).getAutoId();
						String idCardInfo = certificateList.get(j).getCertNumber();
						
						// An 18-character ID card number forces nationality to China and derives
						// sex and a birth-year range check from the number.
						if(typeName.equals("身份证") && idCardInfo.length() == 18)
						{
							nationalityTv.setText("中国");
							nationalityId = Function.getInstance().getNationalityId("中国", getsysresponse_gj);
							
							try {
								// The 17th character's parity gives the sex: "3" is odd so male is
								// checked, "4" is even so female. A non-digit such as "X" makes
								// parseInt throw and the catch checks male.
								int sexInt = Integer.parseInt(idCardInfo.substring(16, 17));
								if(sexInt%2==0){
									choiceGirlRB.setChecked(true);
								}else{
									choiceBoyRB.setChecked(true);
								}
								//然后只是去解析身份证
								IdcardUtils checkIdCard = new IdcardUtils();
								// Each IdcardUtils check that fails shows that utility's error
								// text and falls back to male, overriding the parity result above.
								if(!checkIdCard.containsAllNumber(idCardInfo))
								{
									UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, checkIdCard.getCodeError());
									choiceBoyRB.setChecked(true);
								}else if(!checkIdCard.verifyAreaCode(idCardInfo))
								{
									UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, checkIdCard.getCodeError());
									choiceBoyRB.setChecked(true);
								}else if(!checkIdCard.verifyBirthdayCode(idCardInfo))
								{
									UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, checkIdCard.getCodeError());
									choiceBoyRB.setChecked(true);
								}else{
									
									// Characters 6 to 9 hold the birth year; a number with "1990"
									// there gives 1990, which lies inside the accepted 1880 to
									// 2016 range.
									String birthdayYear = idCardInfo.substring(6, 10);
									int year = Integer.parseInt(birthdayYear);
									if(year<1880||year>2016)
									{
										UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "身份证年份超出范围");
									}else{
										String birthdayMonth = idCardInfo.substring(10, 12);
										int month = Integer.parseInt(birthdayMonth);
										String birthdayDay = idCardInfo.substring(12, 14);
										int day = Integer.parseInt(birthdayDay);
									}
									
								}
							
							} catch (Exception e) {
								e.printStackTrace();
								choiceBoyRB.setChecked(true);
							}
						}
						
						// Stops at the first certificate whose type matches, so later ones of the
						// same type are ignored.
						return;
					}
				}
            }
        });
	}
	//接收数据
	private void receiveData() {
		// A null entryType becomes "" so the later equals checks on it cannot throw.
		Intent intent = this.getIntent();
		passengerInfo = (PassengerInfo)intent.getSerializableExtra("passageinfo");
		this.productSubType=intent.getIntExtra("ProductSubType", -1);
		this.entryType = intent.getStringExtra("entryType");
		if(this.entryType == null){
			this.entryType = "";
		}
		loginRespon=(LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		// The empty fallback keeps loginRespon non-null for the save callback.
		if(loginRespon==null) loginRespon=new LoginResponse();
	}
	//初始化数据
	private void init() {
		// Binds every view used by the handlers; these lookups must finish before setEvent or any
		// callback touches the views.
		personImgV=(ImageView)findViewById(R.id.spz_line);
		personNameRL=(RelativeLayout)findViewById(R.id.spz_rl);
		nationalityRL=(RelativeLayout)findViewById(R.id.passager_nationality_layout);
		effectiveImgv=(ImageView)findViewById(R.id.add_or_edit_passage_info_effective_imgv);
		choiceDepartmentRL=(RelativeLayout)findViewById(R.id.passager_department_layout);
		choiceCompanyRL=(RelativeLayout)findViewById(R.id.passager_company_layout);
		confirmTv=(TextView)findViewById(R.id.title_confirm_tv);
		cancalTv=(TextView)findViewById(R.id.title_cancal_tv);
		cnNameEt=(EditText)findViewById(R.id.passage_name_et);
		enFirstNameEt=(EditText)findViewById(R.id.passage_english_name_et);
		enLastNameEt=(EditText)findViewById(R.id.passage_english1_name_et);
		nameEt=(EditText)findViewById(R.id.spz_et);
		phoneNumberEt=(EditText)findViewById(R.id.passage_phone_et);
		companyTv=(TextView)findViewById(R.id.company_tv);
		departmentTv=(TextView)findViewById(R.id.department_tv);
		nationalityTv=(TextView)findViewById(R.id.nationality_tv);
		choiceBoyRB=(RadioButton)findViewById(R.id.check_b);
		choiceGirlRB=(RadioButton)findViewById(R.id.check_g);
		commonTv=(TextView)findViewById(R.id.card_tv);
		titleTv=(TextView)findViewById(R.id.title_tv);
	}
	/**
	 * 功能：通过网络请求国籍信息
	 * **/
	public void GetSysDictionarygj(final Context context) throws JSONException, UnsupportedEncodingException
	{
		// Requests dictionary type 10006 (nationalities) without showing the progress dialog. On
		// code "10000" it caches the response under "type10006", fills gj_key/gj_values and only
		// then starts the company request; any other code ends the chain, leaving requestType
		// unset.
		final JSONObject request = new JSONObject();
		final JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType","GetSysDictionary");
		jsonObject.put("type",10006);
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+ request.toString());
		HttpPostUtil.post(context, "GetSysDictionary" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
					// If parse throws, the freshly constructed response object stays and its code
					// is checked below.
					getsysresponse_gj = new GetSysDictionaryResponse();
					try {
						getsysresponse_gj = getsysresponse_gj.parse(response,context);
					} catch (JsonSyntaxException e2) {
						e2.printStackTrace();
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					if(getsysresponse_gj.getCode().equals("10000"))
					{
						((AppContext)context.getApplicationContext()).saveObject(getsysresponse_gj, "type10006");
						gj_key = new String[getsysresponse_gj.getDictionaryList().size()];
						gj_values = new String[getsysresponse_gj.getDictionaryList().size()];
						for(int i=0;i<getsysresponse_gj.getDictionaryList().size();i++)
						{
							gj_key[i]=getsysresponse_gj.getDictionaryList().get(i).get("Key");
							gj_values[i]=getsysresponse_gj.getDictionaryList().get(i).get("Value");
						}
						try {
							// Chained here so the add/edit branch in the company callback runs
							// with getsysresponse_gj already loaded, which getNationalityId and
							// showData's getNationalityName need.
							GetSysDictionary(progressdialog,AddOrEditPassengerByHotelPublicActivity.this);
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
	 * 功能：通过网络请求公司信息
	 * **/
	public void GetSysDictionary(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException
	{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType","GetSysDictionary");
		jsonObject.put("type",10005);
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+ request.toString());
		HttpPostUtil.post(context, "GetSysDictionary" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getsysresponse_gs = new GetSysDictionaryResponse();
				try {
					getsysresponse_gs = getsysresponse_gs.parse(response,context);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				progressdialog.dismiss();
				if(getsysresponse_gs.getCode().equals("10000"))
				{
					gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
					gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
					for(int i=0;i<getsysresponse_gs.getDictionaryList().size();i++)
					{
						gs_key[i]=getsysresponse_gs.getDictionaryList().get(i).get("Key");
						gs_values[i]=getsysresponse_gs.getDictionaryList().get(i).get("Value");
					}
					// Add mode defaults nationality to China and sets the add request type; edit
					// mode sets the update type and fetches the stored passenger to fill the form.
					if(passengerInfo.getCnName().equals("#"))
					{
						nationalityTv.setText("中国");
						nationalityId = Function.getInstance().getNationalityId("中国", getsysresponse_gj);
						titleTv.setText("添加旅客");
						requestType="AddAppPassengerInfo";
					}else{
						requestType="UpdateAppPassengerInfo";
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
	 * 功能：通过网络请求旅客信息
	 * **/
	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException
	{
		// Fetches the passenger named by the intent's psngrId; on code "10000" that server copy
		// replaces passengerInfo and showData fills the form, while other codes leave the form
		// empty.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType","GetAppPassengerInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("psngrId",passengerInfo.getPsngrId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetAppPassengerInfo");
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, "GetAppPassengerInfo" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				passengerResponse = new GetPassengerResponse();
				try {
					passengerResponse = passengerResponse.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if(passengerResponse.getCode().equals("10000"))
				{
					titleTv.setText("修改旅客");
					passengerInfo = passengerResponse.getAppPassengerInfo();
					showData();
				}
			}
		});
	}
	/**
	 * Copies passengerInfo into the form fields and ids; the nationality name is looked up from
	 * the stored code through getsysresponse_gj.
	 */
	public void showData() {
		enFirstNameEt.setText(passengerInfo.getEnName());
		enLastNameEt.setText(passengerInfo.getEnSurName());
		cnNameEt.setText(passengerInfo.getCnName());
		companyTv.setText(passengerInfo.getCompanyName());
		companyId = passengerInfo.getCompanyId();
		phoneNumberEt.setText(passengerInfo.getMobile());
		// A null department id becomes "", which later counts as no selection.
		departmentId=passengerInfo.getDepartmentId()==null?"":passengerInfo.getDepartmentId();
		departmentTv.setText(passengerInfo.getDepartmentName());
		nationalityTv.setText(Function.getInstance().getNationalityName(passengerInfo.getNationality(), getsysresponse_gj));
		nationalityId = passengerInfo.getNationality();
		// Picks the autoid of the first certificate marked default; with none, idCardId keeps its
		// earlier value.
		for(int i=0;i<passengerInfo.getCertificatesList().size();i++)
		{
			if(passengerInfo.getCertificatesList().get(i).getIsDefault() == 1)
			{
				idCardId = passengerInfo.getCertificatesList().get(i).getAutoId();
				break;
			}
		}
		// certificateList is not taken from passengerInfo here; it stays empty unless the
		// certificate screen returns a list.
		if(certificateList == null)
		{
			certificateList = new ArrayList<PsngrCertificates>();
		}
		
		// Any value other than "男" checks the female button.
		if(passengerInfo.getSex().equals("男"))
		{
			choiceBoyRB.setChecked(true);
		}else{
			choiceGirlRB.setChecked(true);
		}
		if(this.entryType.equals("HomePageMenuTab04")){
			this.titleTv.setText("个人信息");
		}
	}

	/**
	 * 功能：选择公司
	 * **/
	private void choiceCompany() {
		// Shows company names from gs_values; a pick stores the matching gs_key as companyId and
		// clears the department, since the old department belonged to the previous company.
		if(gs_values == null)
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "未获取到公司信息");
			return;
		}
		final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择公司",gs_values);
        builder.darkTheme(false);
        builder.titleAlignment(BaseDialog.Alignment.LEFT);
        builder.itemAlignment(BaseDialog.Alignment.CENTER);
        final CustomListDialog customListDialog = builder.build();
        customListDialog.show();
        customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
            @Override
            public void onListItemSelected(int i, String[] strings, String string) {
            	companyTv.setText(gs_values[i].toString());
            	companyId=gs_key[i];
            	departmentTv.setText("");
            	departmentId = "";
            }
        });
	}
	
	/**
	 * 功能：选择部门
	 * **/
	private void choiceDepartment() {
		// A department can only be chosen once a company id is set; otherwise the user is told to
		// pick a company first.
		if(companyId.equals(""))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "请先选择公司！");
		}else{
			try {
				GetDepartmentList(companyId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//请求网络数据
	public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException
	{
		// Loads the departments of the given company. On code "10000" a null list shows a
		// permission message and a non-null list opens the department screen (request code 100);
		// code "20002" shows nothing, and any other code shows the server's description.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType","GetDepartmentList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", CompanyId);
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetDepartmentList");
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, "GetDepartmentList" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				
				getDepartmentResponse = new GetDepartmentResponse();
				try {
					getDepartmentResponse = getDepartmentResponse.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if(getDepartmentResponse.getCode().equals("10000"))
				{
					if(getDepartmentResponse.getDepartmentList()==null)
					{
						UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "对不起！您没有配置该旅客部门的权限");
					}else{
						Intent intent = new Intent(AddOrEditPassengerByHotelPublicActivity.this,DepartmentSelectActivity.class);
						intent.putExtra("getdepartmentresponse",getDepartmentResponse);
						startActivityForResult(intent, 100);
					}
					
				}else if(getDepartmentResponse.getCode().equals("10000")||getDepartmentResponse.getCode().equals("20002"))
				{
				}else{ //失败原因的描述
					UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, getDepartmentResponse.getDescription());
				}
			}
		});
	}
	/**
	 * 功能：证件类型
	 * **/
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException
	{
		// Requests the dictionary type carried by the given request and stores only each entry's
		// "Value" in certificateArray, which the certificate type dialog lists. Parse errors are
		// printed and leave certificateArray unchanged.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType","GetSysDictionary");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, "GetSysDictionary" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				GetSysDictionaryResponse systemResponse = new GetSysDictionaryResponse();
				try {
					systemResponse = systemResponse.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
					if(systemResponse.getCode().equals("10000")){
						certificateArray = new String[systemResponse.getDictionaryList().size()];
						for(int i=0;i<systemResponse.getDictionaryList().size();i++)
						{
							certificateArray[i] = systemResponse.getDictionaryList().get(i).get("Value");
						}
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	/**
	 * 功能：国籍选择
	 * **/
	private void getNationality() {
		// Requires the nationality dictionary to have loaded with at least one entry before
		// opening the picker.
		if(gj_key==null)
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "未获取到国籍列表");
			return;
		}else if(gj_key.length <= 0)
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "暂未获取到国籍数据，请稍后重试");
			return;
		}
		List<CityCode> cityCodes=new ArrayList<CityCode>();
	  	for(int i=0;i<gj_key.length;i++){
	  		CityCode cityCode=new CityCode();
	  		// Each key fills the CN, country name and state name, each value fills the code and EN
	  		// field, and PY holds the PinYin of the key.
	  		cityCode.setCN(gj_key[i]);
	  		cityCode.setCode(gj_values[i]);
	  		cityCode.setCountryName(gj_key[i]);
	  		cityCode.setEN(gj_values[i]);
	  		cityCode.setPY(Function.getPingYin(gj_key[i]));
	  		cityCode.setStateName(gj_key[i]);
	  		cityCodes.add(cityCode);
	  	}
		Intent intent_city = new Intent(AddOrEditPassengerByHotelPublicActivity.this, NationActivity.class);
		intent_city.putExtra("nations", (Serializable)cityCodes);
		startActivityForResult(intent_city, 101);
	}
	
	/**
	 * 功能：提交
	 * **/
	private void confirm() {
		// Checks run in order and the first failure shows its toast and returns. A "CN"
		// nationality needs the Chinese name, while any other nationality needs both English name
		// fields; example: nationalityId "US" with an empty English surname stops at the
		// English-name message.
		if("CN".equals(nationalityId)&&"".equals(cnNameEt.getText().toString().trim()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "中文姓名不完整，请填写");
			return ;
		}if("".equals(nationalityTv.getText().toString()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this,"国籍为空，请填写");
			return ;
		}else if(!"CN".equals(nationalityId)&&("".equals(enFirstNameEt.getText().toString().trim())||"".equals(enLastNameEt.getText().toString().trim())))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this,"旅客为非中国国籍，请将英文姓名填写完整");
			return ;
		}else if("".equals(phoneNumberEt.getText().toString().trim()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "手机号码不能为空");
			return ;
		}else if(!"".equals(phoneNumberEt.getText().toString().trim()) && !UiUtil.isMobile(phoneNumberEt.getText().toString().trim()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "手机号码格式错误，请重新输入");
			return ;
		}else if(!choiceBoyRB.isChecked()&&!choiceGirlRB.isChecked())
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "请选择性别");
			return ;
		}else if("".equals(companyTv.getText().toString().trim()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "就职公司为空，请填写");
			return ;
		}else if("".equals(departmentTv.getText().toString().trim()))
		{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "就职部门为空，请填写");
			return ;
		}
		else{
			// With the alternative name field empty, a Chinese national's full name is the trimmed
			// Chinese name and anyone else's is English name, "/", surname, so "Anna" and "Lee"
			// give "Anna/Lee".
			if("".equals(nameEt.getText().toString().trim()))
			{
				if("CN".equals(nationalityId))
				{
					cjFullName = cnNameEt.getText().toString().trim();
				}else{
					cjFullName = enFirstNameEt.getText().toString().trim()+"/"+enLastNameEt.getText().toString().trim();
				}
			}else{
				// When nameEt already holds text, such as after an accepted PinYin rewrite, the
				// untrimmed Chinese name field becomes the name to check.
				cjFullName = cnNameEt.getText().toString();
			}
			try {
				CheckPassengerName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 功能：检测旅客姓名是否通过
	 * **/
	public void CheckPassengerName() throws JSONException, UnsupportedEncodingException
	{
		// Sends cjFullName for a name check. A pass hides the alternative name row and commits. A
		// failure with no flagged words shows the server's tip, and a failure with flagged words
		// rewrites the name and asks the user to confirm it. A code other than "10000" only
		// dismisses the dialog.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType","CheckPassengerName");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("cjFullName",cjFullName);
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：CheckPassengerName");
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, "CheckPassengerName" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				CheckNameResponse = new CheckPassengerNameResponse();
				try {
					CheckNameResponse = CheckNameResponse.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if(CheckNameResponse.getCode().equals("10000"))
				{
					//返回成功
					if(!CheckNameResponse.getCheckCjFullName().isPass())
					{
						if(CheckNameResponse.getCheckCjFullName().getWordList().size()==0)
						{
							UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, CheckNameResponse.getCheckCjFullName().getTip());
						}else{
							personNameRL.setVisibility(View.VISIBLE);
							personImgV.setVisibility(View.VISIBLE);
							int spznumb=-1;
							// The rewrite replaces each flagged word in cjFullName by the PinYin of
							// its first character and keeps the other characters in place. For
							// "张三丰" with wordList ["三"], the result is "张", PinYin('三'), then
							// "丰". When the first flagged word is not found, cjFullName stays as
							// it was.
							spznumb = cjFullName.indexOf(CheckNameResponse.getCheckCjFullName().getWordList().get(0));
							Log.e("tag","spznumb-->"+spznumb+" cjFullName->"+cjFullName);
							if(spznumb>-1)
							{
								if(spznumb==0)
								{
									for(int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++)
									{
										// String.replace swaps every occurrence of the flagged
										// word, so a name with the same flagged character twice
										// gets both replaced.
										String SPZPinYin = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),SPZPinYin);
									}
								}else{
									for(int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++)
									{
										String SPZPinYin = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),SPZPinYin);
									}
								}
							}
							personNameRL.setVisibility(View.VISIBLE);
							final CustomDialog.Builder builder = new CustomDialog.Builder(AddOrEditPassengerByHotelPublicActivity.this,"示例出行","确定");
							// The dialog text shows the rewritten cjFullName that would be
							// submitted.
							builder.content("旅客姓名中带有生僻字，如继续app下单系统将自动使用带拼音的姓名“"+cjFullName+"”订票且乘机前需到值机主任柜台盖章；如需中文姓名预订，请联系客服（4000-000-000）协助处理。");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									// Confirming stores the rewritten name in nameEt and submits;
									// cancelling only closes the dialog, leaving the form open for
									// changes.
									customDialog.dismiss();
									nameEt.setText(cjFullName);
									toCommit();
								}
								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}
					}else{
						personNameRL.setVisibility(View.GONE);
						personImgV.setVisibility(View.GONE);
						toCommit();
					}
				}
			}
		});
	}
	private void toCommit() {
		// Add mode always passes this gate; edit mode needs the permission worked out in setData.
		if(this.passengerInfo.getCnName().equals("#")||isCanEdit)
		{
			setAddOrEditRequest(requestType);
		}else{
			UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "对不起！您没有修改旅客信息的权限");
		}
	}
	
	/**
	 * 功能：添加或修改旅客信息
	 * **/
	public void setAddOrEditRequest(String RequestType)
	{
		// Builds a new PassengerInfo from the current form rather than changing passengerInfo.
		// Both branches set the same fields, except that edit mode also carries psngrId (null
		// becomes "") and keeps the Chinese name untrimmed, while add mode trims it.
		EditPassengerInfoRequest editpassagerequest = null;
		if(passengerInfo.getCnName().equals("#"))
		{
			editpassagerequest = new EditPassengerInfoRequest();
			editpassagerequest = editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);
			PassengerInfo passinfo=new PassengerInfo();
			passinfo.setCompanyId(companyId);
			passinfo.setEnName(enFirstNameEt.getText().toString());
			passinfo.setEnSurName(enLastNameEt.getText().toString());
			passinfo.setCompanyName(companyTv.getText().toString());
			passinfo.setSex(choiceBoyRB.isChecked()?"男":"女");
			passinfo.setCnName(cnNameEt.getText().toString().trim());
			passinfo.setDepartmentId(departmentId!=""?departmentId:passengerInfo.getDepartmentId());
			passinfo.setDepartmentName(departmentTv.getText().toString().trim()!=""?departmentTv.getText().toString().trim():passengerInfo.getDepartmentName());
			passinfo.setNationality(nationalityId);
			passinfo.setMobile(phoneNumberEt.getText().toString());
			passinfo.setCertificatesList(certificateList);
			passinfo.setCjFullName(cjFullName);
			passinfo.setProductType(productSubType);
			passinfo.setIsOftenUse("1");
			editpassagerequest.setPassengerInfo(passinfo);
		}else{
			editpassagerequest = new EditPassengerInfoRequest();
			editpassagerequest = editpassagerequest.parse();
			editpassagerequest.setRequestType(RequestType);
			PassengerInfo passinfo = new PassengerInfo();
			// Edit mode uses companyId, which showData or choiceCompany sets together with the
			// displayed company name.
			passinfo.setCompanyId(companyId);
			passinfo.setEnName(enFirstNameEt.getText().toString());
			passinfo.setEnSurName(enLastNameEt.getText().toString());
			passinfo.setCompanyName(companyTv.getText().toString());
			passinfo.setPsngrId(passengerInfo.getPsngrId()==null?"":passengerInfo.getPsngrId());
			passinfo.setSex(choiceBoyRB.isChecked()?"男":"女");
			passinfo.setCnName(cnNameEt.getText().toString());
			passinfo.setDepartmentId(departmentId!=""?departmentId:passengerInfo.getDepartmentId());
			passinfo.setDepartmentName(departmentTv.getText().toString().trim()!=""?departmentTv.getText().toString().trim():passengerInfo.getDepartmentName());
			passinfo.setNationality(nationalityId);
			passinfo.setMobile(phoneNumberEt.getText().toString());
			passinfo.setCjFullName(cjFullName);
			passinfo.setProductType(productSubType);
			passinfo.setCertificatesList(certificateList);
			passinfo.setIsOftenUse("1");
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
	public void AddOrEditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException
	{
		progressdialog.show();
		// Gson serialises the whole request object, and it is wrapped by hand as {"request": ...}
		// to match the envelope the JSONObject-built requests use.
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(editrequest);
		String request = "{\"request\":"+str+"}";
		StringEntity entity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送："+ requestType);
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, requestType, entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse response2 = new AddOrUpdateResponse();
				try {
					response2 = response2.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				progressdialog.dismiss();
				if(response2.getCode().toString().equals("10000"))
				{
					// Only code "10000" gets past this point. Any other code dismisses the dialog
					// with a message and keeps the screen open.
					SaveMRPerson(editrequest.getPassengerInfo());
					// Only when editing the logged-in user's own record is the saved data also
					// cached under "0x10".
					if(!passengerInfo.getCnName().equals("#")&&loginRespon.getUserInfo().getUserID().equals(passengerInfo.getPsngrId()))
					{
						//返回成功
						GetPassengerResponse passengerresponse = new GetPassengerResponse();
						PassengerInfo passengerinfofrist=new PassengerInfo();
						// This is the same PassengerInfo object held by editrequest, not a copy,
						// so setPsngrId changes the request's object too.
						passengerinfofrist=editrequest.getPassengerInfo();
						passengerinfofrist.setPsngrId(passengerInfo.getPsngrId());
						passengerresponse.setAppPassengerInfo(passengerinfofrist);
						passengerresponse.setPsngrId(passengerInfo.getPsngrId());
						((AppContext)getApplication()).saveObject(passengerresponse, "0x10");
					}
					// Sets RESULT_OK before the toast so the calling screen sees a successful
					// save.
					setResult(RESULT_OK);
					//判断是添加还是修改旅客
					if(!passengerInfo.getCnName().equals("#"))
					{
						UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "修改成功");
					}else{
						UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "添加成功");
					}
					AppManager.getAppManager().finishActivity();
				}else{
					UiUtil.showToast(AddOrEditPassengerByHotelPublicActivity.this, "保存失败，请稍后重试");
				}
			}
		});
	}

	
	/**
	 * Drops the cached passenger under "0x22" when its psngrId matches the saved passenger's, so
	 * that entry is not reused with old data.
	 */
	public void SaveMRPerson(PassengerInfo p)
	{
		if(((AppContext)getApplication()).isExistDataCache("0x22"))
		{
			PassengerInfo pg = new PassengerInfo();
			pg = (PassengerInfo)((AppContext)getApplication()).readObject("0x22");
			if(pg.getPsngrId().equals(p.getPsngrId()))
			{
				((AppContext)getApplication()).deleExistDataCache("0x22");
			}
		}
	}
	/**
	 * 功能：设置默认的公司和部门信息
	 * **/
	private void setDefultCompanyAndDepartment() 
	{
		// Used only in add mode: fetches the logged-in user's own passenger record, takes the
		// company from that record and the department from the cached login info. An exception
		// while building the JSON is only printed and the post still runs.
		progressdialog.show();
		JSONObject request = new JSONObject();
		StringEntity entity = null;
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		try {
			jsonObject.put("requestType","GetAppPassengerInfo");
			jsonObject.put("userID", loginResponse.getUserInfo().getUserID());
			jsonObject.put("psngrId", loginResponse.getUserInfo().getUserID());
			request.put("request", jsonObject);
			entity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送："+ request.toString());
		HttpPostUtil.post(AddOrEditPassengerByHotelPublicActivity.this, "GetAppPassengerInfo" ,entity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddOrEditPassengerByHotelPublicActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				GetPassengerResponse passengerresponse = new GetPassengerResponse();
				try {
					passengerresponse = passengerresponse.parse(response,AddOrEditPassengerByHotelPublicActivity.this);
					// Any code other than "10000" leaves company and department empty for the user
					// to choose.
					if(passengerresponse.getCode().equals("10000"))
					{
						companyTv.setText(passengerresponse.getAppPassengerInfo().getCompanyName());
						companyId=passengerresponse.getAppPassengerInfo().getCompanyId();
						departmentTv.setText(loginResponse.getUserInfo().getDepartmentName());
						departmentId = loginResponse.getUserInfo().getDepartmentId();
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * One listener serves all clickable areas and dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.title_cancal_tv:
					// Cancelling finishes without setResult, so the caller receives the default
					// RESULT_CANCELED.
					AppManager.getAppManager().finishActivity(AddOrEditPassengerByHotelPublicActivity.this);
					break;
				case R.id.title_confirm_tv:
					// Confirm only validates and starts the name check; saving happens later, from
					// the name check callback or its dialog.
					confirm();
					break;
				case R.id.passager_company_layout:
					choiceCompany();
					break;
				case R.id.passager_department_layout:
					choiceDepartment();
					break;
				case R.id.passager_nationality_layout:
					getNationality();
					break;
				default:
					break;
			}
		}
	};

}
