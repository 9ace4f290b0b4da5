/*
 * Shows and edits one passenger's profile on a form and sends the changes to the server as JSON
 * posts. Loading runs as a chain. init reads the login and permission objects from the app cache,
 * takes the nationality dictionary from the cache or fetches it, then fetches the company
 * dictionary. That reply triggers GetPassengerInfo, whose reply sets isCanEdit and fills the form
 * in showsdata. The company dictionary must arrive before the passenger, because showsdata turns
 * the company id into a name with it. When the Chinese name field loses focus, the name is checked
 * for rare characters and a pinyin form may be offered. Saving validates in save, builds the
 * update in setEditRequest and posts it in EditPassengerInfo, which updates cached passenger
 * objects and closes the screen with result 4.
 */
package com.yf.MyCenter;

import android.app.DatePickerDialog;
import android.content.Context;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.PsngrFlierCard;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
import com.yf.Net.EditPassengerInfoRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPassengerNameResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinYin;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.LoginActivity;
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
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 *修改个人信息
 */
public class PassagerInfoActivity extends BaseActivity {
	private EditText passage_name_et;//旅客名称
	private EditText passage_phone_et;//旅客手机号码
	private EditText passage_mail_et;//邮箱
	private EditText spz_et;//生僻字替换为拼音后的姓名

	private TextView passage_birthday_tv;//旅客出生日期
	private TextView nationality_tv;//旅客国籍
	/**
	 * English name input, sent as EnName; the name check and save join it with
	 * passage_english1_name_et as "EnName/EnSurName".
	 */
	private EditText passage_english_name_et;
	/**
	 * English surname input, sent as EnSurName; together with the field above it is required
	 * whenever the nationality label is not 中国.
	 */
	private EditText passage_english1_name_et;
	private TextView company_tv;//旅客所在公司
	private TextView title_confirm_tv;//保存
	private TextView title_cancal_tv;//返回
	private TextView title_tv;
	/**
	 * Hidden when the nationality label is 中国 and shown for any other label, both after loading
	 * and after a pick in getNationality.
	 */
	private LinearLayout passger_english_name_layout;//英文姓名布局

	private RadioButton maleRadio;//性别单选 男
	private RadioButton femaleRadio;//性别单选 女

	private RelativeLayout passager_company_layout;//所在公司布局
	private RelativeLayout passager_department_layout;//所在部门布局
	private RelativeLayout passager_certificate_layout;//证件信息所在布局
	private RelativeLayout passager_nationality_layout;//国籍选项
	private RelativeLayout passager_card_layout;
	private RelativeLayout passager_birthday_layout;//出生日期选择
	/**
	 * Hidden in init together with passager_set_line, and nothing in this class shows it again.
	 */
	private RelativeLayout passager_set_layout;
	private ImageView passager_set_line;

	/**
	 * Row holding spz_et; CheckPassengerName's reply shows it only when the server lists rare
	 * words, and hides it otherwise.
	 */
	private RelativeLayout spz_rl;
	private ImageView spz_line;

	/**
	 * Id of the chosen nationality, taken from the "Value" of a list_gj entry; the focus listener
	 * compares it with "CN" to choose the name to check.
	 */
	private String nationality="";//选择的国籍id
	/**
	 * Key of the chosen company-dictionary entry; getDepartment refuses to request departments
	 * while it is empty.
	 */
	private String companyId="";//选择的公司id
	private String department="";//选择的部门
	/**
	 * Department id from the loaded record or from DepartmentSelectActivity; getCompany clears the
	 * department name but not this id, and save's empty-department check forces a new pick, which
	 * replaces it.
	 */
	private String departmenti="";//选择的部门id
	/**
	 * Name sent to the name check and to the update: spz_et's text when filled, else the Chinese
	 * name or "EnName/EnSurName"; CheckPassengerName may rewrite it with pinyin.
	 */
	private String cjFullName;

	private TextView department_tv;//旅客所在部门
	private EditPassengerInfoRequest editpassagerequest;//编辑旅客
	/**
	 * Reply of GetAppPassengerInfo, replaced in GetPassengerInfo; showsdata, save, the request
	 * builders and the certificate click all read its getAppPassengerInfo(), so they need the
	 * passenger loaded first.
	 */
	private GetPassengerResponse passengerresponse=new GetPassengerResponse();

	/**
	 * gs_key and gs_values are parallel by index: entry i of the company dictionary gives
	 * gs_key[i] its "Key" (the id) and gs_values[i] its "Value" (the name).
	 */
	private String[] gs_key;//公司id 字段
	private String[] gs_values;//公司名称字段
	/**
	 * Nationality dictionary from the cache key "type10006" or from GetSysDictionarygj; here "Key"
	 * is the label and "Value" the id, the reverse of the company dictionary.
	 */
	private GetSysDictionaryResponse getsysresponse_gj;//国籍查询结果
	private GetSysDictionaryResponse getsysresponse_gs;//公司查询结果
	private int productSubType;//产品子类型
	private GetDepartmentResponse getdepartmentresponse;//部门查询结果
	/**
	 * Set to 1 when the department list is requested and to 2 by showDepartment.
	 */
	private int depart_temp=0;

	/**
	 * Certificate returned by MyCenterCertificateActivity under request code 10; stays null until
	 * such a pick.
	 */
	private PsngrCertificates myzj;//选择的特定证件
	private PsngrFlierCard myclk;//选择的常旅客卡

	/**
	 * Certificates of the loaded passenger; only the first entry's type is shown in
	 * certificate_tv.
	 */
	private List<PsngrCertificates> listcertificate=new ArrayList<PsngrCertificates>();
	private TextView certificate_tv;//证件信息

	private TextView card_tv;
	/**
	 * Logged-in user, read from the cache key "0x01"; its user id is the psngrId requested and is
	 * compared with the loaded passenger's id to decide edit rights.
	 */
	private LoginResponse loginrespon=new LoginResponse();
	/**
	 * True when the loaded passenger is the logged-in user, otherwise the permit flag; save stops
	 * with a toast while it is false.
	 */
	private boolean isCanEdit;
	/**
	 * Permission object read from the cache key "0x33"; consulted only when the loaded passenger
	 * is not the logged-in user.
	 */
	private CheckPsngrInfoChangePermitResponse
	PsngrInfoChangePermitResponse;
	/**
	 * Reply of the latest name check, replaced on each successful HTTP reply.
	 */
	private CheckPassengerNameResponse CheckNameResponse;


	/**
	 * The layout must be set before init, because init looks up every view in it and then starts
	 * the loading chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_passenger_info);
		// 初始化视图组件
		init();

	}

	/**
	 * 初始化视图组件
	 */

	private void init() {
		title_tv= (TextView) findViewById(R.id.title_tv);
		title_tv.setText("个人信息");
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		passage_mail_et = (EditText) findViewById(R.id.passage_mail_et);
		spz_line= (ImageView) findViewById(R.id.spz_line);
		passage_english_name_et = (EditText) findViewById(R.id.passage_english_name_et);
		passage_english1_name_et= (EditText) findViewById(R.id.passage_english1_name_et);
		spz_et = (EditText) findViewById(R.id.spz_et);
		company_tv= (TextView) findViewById(R.id.company_tv);
		department_tv= (TextView) findViewById(R.id.department_tv);
		certificate_tv= (TextView) findViewById(R.id.certificate_tv);
		card_tv= (TextView) findViewById(R.id.card_tv);

		passage_birthday_tv= (TextView) findViewById(R.id.birthday_tv);
		nationality_tv= (TextView) findViewById(R.id.nationality_tv);

		maleRadio= (RadioButton) findViewById(R.id.check_b);
		femaleRadio= (RadioButton) findViewById(R.id.check_g);

		passger_english_name_layout= (LinearLayout) findViewById(R.id.passger_english_name_layout);

		passager_company_layout= (RelativeLayout) findViewById(R.id.passager_company_layout);
		passager_department_layout= (RelativeLayout) findViewById(R.id.passager_department_layout);
		passager_certificate_layout= (RelativeLayout) findViewById(R.id.passager_certificate_layout);
		passager_nationality_layout=(RelativeLayout) findViewById(R.id.passager_nationality_layout);
		passager_birthday_layout= (RelativeLayout) findViewById(R.id.passager_birthday_layout);
		passager_card_layout= (RelativeLayout) findViewById(R.id.passager_card_layout);
		spz_rl = (RelativeLayout) findViewById(R.id.spz_rl);

		passager_set_layout= (RelativeLayout) findViewById(R.id.passager_set_layout);
		passager_set_layout.setVisibility(View.GONE);
		passager_set_line= (ImageView) findViewById(R.id.passager_set_line);
		passager_set_line.setVisibility(View.GONE);

		// One shared listener serves the five rows and both title buttons, switching on the view
		// id.
		passager_company_layout.setOnClickListener(listener);
		passager_department_layout.setOnClickListener(listener);
		passager_certificate_layout.setOnClickListener(listener);
		passager_nationality_layout.setOnClickListener(listener);
		passager_birthday_layout.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		// The login reply supplies the user id for GetPassengerInfo and the self check; the permit
		// reply decides edit rights for other passengers.
		loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		PsngrInfoChangePermitResponse= (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication()).readObject("0x33");

		//国籍列表
		if (((AppContext) getApplication()).isExistDataCache("type10006")) {
			getsysresponse_gj = (GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("type10006");
		}
		// A cached list is only sized into item_gj here, and showsdata fills in the labels later;
		// without a cache, GetSysDictionarygj fetches the list and fills both.
		if (getsysresponse_gj != null) {
			list_gj = getsysresponse_gj.getDictionaryList();
			item_gj = new String[list_gj.size()];
		}else {
			try {
				GetSysDictionarygj(progressdialog, this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Fetched on every opening, because its reply is what starts GetPassengerInfo; if it fails
		// the form stays empty.
		try {
			GetSysDictionary(progressdialog, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs the name check each time the Chinese name field loses focus. The name is chosen the
		// same way as in save, except that this listener compares the nationality id with "CN",
		// while save compares the label.
		passage_name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// Example: with spz_et empty and a nationality id other than "CN", EnName
					// "Anna" and EnSurName "Lee" give "Anna/Lee"; any text in spz_et wins over
					// both names.
					if (spz_et.getText().toString().equals("")) {
						if (nationality.equals("CN")) {
							cjFullName=passage_name_et.getText().toString();
						}else{
							cjFullName=passage_english_name_et.getText().toString()+"/"+passage_english1_name_et.getText().toString();
						}
					}else {
						cjFullName=spz_et.getText().toString();
					}
					// A failure while building the request is only printed, and no check is sent.
					try {
						CheckPassengerName();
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
	 * Shows the passenger's nationality by its name in list_gj, and the English name inputs when it
	 * is not China.
	 */
	private void showNationality() {
		// Takes the first entry whose "Value" equals the passenger's nationality id and shows its
		// "Key"; with no match the label and nationality keep their earlier values.
		for (int i=0;i<list_gj.size();i++){
			if(list_gj.get(i).get("Value").equals(passengerresponse.getAppPassengerInfo().getNationality()))	{
				nationality_tv.setText(list_gj.get(i).get("Key"));
				nationality=list_gj.get(i).get("Value");//选择的国籍id
				break;
			}
		}
		// The English row follows the label text, not the id, so any label other than 中国 shows it.
		if("中国".equals(nationality_tv.getText().toString())){
			passger_english_name_layout.setVisibility(View.GONE);
		}else {
			passger_english_name_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the loaded passenger into the form, turning each null into an empty string; it is
	 * called from GetPassengerInfo's reply, after the company dictionary is loaded for KeyToValue.
	 * The email field is not filled here, so it starts empty.
	 */
	public	void showsdata(){
		passage_english_name_et.setText(passengerresponse.getAppPassengerInfo().getEnName()==null?"":passengerresponse.getAppPassengerInfo().getEnName().toString());
		passage_english1_name_et.setText(passengerresponse.getAppPassengerInfo().getEnSurName()==null?"":passengerresponse.getAppPassengerInfo().getEnSurName().toString());
		passage_name_et.setText(passengerresponse.getAppPassengerInfo().getCnName()==null?"":passengerresponse.getAppPassengerInfo().getCnName().toString());
		passage_birthday_tv.setText(passengerresponse.getAppPassengerInfo().getBirthday()==null?"":passengerresponse.getAppPassengerInfo().getBirthday().toString());
		// The stored company id is shown as its name via KeyToValue; an id that is not listed
		// shows an empty label, which save then rejects.
		company_tv.setText(passengerresponse.getAppPassengerInfo().getCompanyId()==null?"":KeyToValue(passengerresponse.getAppPassengerInfo().getCompanyId().toString(),getsysresponse_gs));
		companyId=passengerresponse.getAppPassengerInfo().getCompanyId()==null?"":passengerresponse.getAppPassengerInfo().getCompanyId().toString();
		spz_et.setText(passengerresponse.getAppPassengerInfo().getCjFullName()==null?"":passengerresponse.getAppPassengerInfo().getCjFullName().toString());
		passage_phone_et.setText(passengerresponse.getAppPassengerInfo().getMobile()==null?"":passengerresponse.getAppPassengerInfo().getMobile().toString());
		// showDepartment ignores its argument and only sets depart_temp; the department comes from
		// the record's own id and name below.
		showDepartment(passengerresponse.getAppPassengerInfo().getCompanyId()==null?"":passengerresponse.getAppPassengerInfo().getCompanyId().toString());
		departmenti=passengerresponse.getAppPassengerInfo().getDepartmentId()==null?"":passengerresponse.getAppPassengerInfo().getDepartmentId();//选择的部门id
		department=passengerresponse.getAppPassengerInfo().getDepartmentName()==null?"":passengerresponse.getAppPassengerInfo().getDepartmentName();
		department_tv.setText(department);
		// Fills in the labels of item_gj, which init only sized when the nationality list came
		// from the cache; getNationality lists this array.
		for (int i=0;i<list_gj.size();i++){
			item_gj[i] = list_gj.get(i).get("Key");
		}
		showNationality();
		// listcertificate is replaced only when the record has a list; an empty list clears the
		// label, and save then asks for a certificate.
		if(passengerresponse.getAppPassengerInfo().getCertificatesList()!=null) {
			listcertificate=passengerresponse.getAppPassengerInfo().getCertificatesList();
			if ((listcertificate!=null)&(listcertificate.size()>0)){
				certificate_tv.setText(listcertificate.get(0).getCertType());
			}else {
				certificate_tv.setText("");
			}
		}

		// Any sex value other than 男 checks the female button.
		if(passengerresponse.getAppPassengerInfo().getSex().equals("男")){
			maleRadio.setChecked(true);
		}else {
			femaleRadio.setChecked(true);
		}
		progressdialog.dismiss();
	}
	/**
	 * 保存个人信息
	 */
	private void save() {
		// The checks run in a fixed order and only the first failure is shown as a toast; nothing
		// is sent until all of them pass.
		if (!isCanEdit) {
			UiUtil.showToast(this, "对不起！您没有修改旅客信息的权限");
		} else if (nationality_tv.getText().toString().equals("")) {
			UiUtil.showToast(this,"国籍为空，请填写");
		}else if(nationality_tv.getText().toString().equals("中国")&&passage_name_et.getText().toString().equals("")){
			UiUtil.showToast(this,"中文姓名不完整，请填写");
		}else if(!nationality_tv.getText().toString().equals("中国")&&(passage_english_name_et.getText().toString().equals("")||passage_english1_name_et.getText().toString().equals(""))){
			UiUtil.showToast(this,"旅客为非中国国籍，请将英文姓名填写完整");
		}else if(passage_birthday_tv.getText().toString().equals("")){
			UiUtil.showToast(this,"出生日期为空，请填写");
		}else if(company_tv.getText().toString().equals("")){
			UiUtil.showToast(this,"就职公司为空，请填写");
		}
		else if(department_tv.getText().toString().equals("")){
			UiUtil.showToast(this,"就职部门为空，请填写");
		}else if(certificate_tv.getText().toString().equals("")){
			UiUtil.showToast(this, "请添加一种登机证件");
		}else if (!(passage_phone_et.getText().toString().equals("")) && !UiUtil.isMobile(passage_phone_et.getText().toString())){
			UiUtil.showToast(this, "手机号码格式错误，请重新输入");
		}else if (!(UiUtil.isEmail(passage_mail_et.getText().toString())) && !passage_mail_et.getText().toString().equals("")){
			UiUtil.showToast(this, "电子邮件格式不正确，请重新填写");
		} else {
			// The name is chosen again from the current fields, so a pinyin form is sent only if
			// it sits in spz_et; otherwise the Chinese name or the joined English name is used.
			cjFullName=passengerresponse.getAppPassengerInfo().getCjFullName()==null?passengerresponse.getAppPassengerInfo().getCnName():passengerresponse.getAppPassengerInfo().getCjFullName();
			if (spz_et.getText().toString().equals("")) {
				if (nationality_tv.getText().toString().equals("中国")) {
					cjFullName=passage_name_et.getText().toString();
				}else{
					cjFullName=passage_english_name_et.getText().toString()+"/"+passage_english1_name_et.getText().toString();
				}
			}else {
				cjFullName=spz_et.getText().toString();
			}
			setEditRequest();
		}

	}

	/**
	 * Posts cjFullName to the server's name check along with the common request fields. On code
	 * 10000 with a failed check, it shows the server tip when no words are listed. Otherwise it
	 * shows spz_rl and offers a pinyin form of the name in a dialog. A passing check hides spz_rl,
	 * and other codes change nothing here.
	 */
	public void CheckPassengerName() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CheckPassengerName");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("cjFullName", cjFullName);

		request.put("request", jsonObject);
		// The body is encoded as UTF-8 so that Chinese names are sent as their UTF-8 bytes.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：CheckPassengerName");
		HttpPostUtil.post(this, "CheckPassengerName", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				CheckNameResponse=new CheckPassengerNameResponse();
				try {
					CheckNameResponse=CheckNameResponse.parse(response,PassagerInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (CheckNameResponse.getCode().equals("10000")) {

					if(!CheckNameResponse.getCheckCjFullName().isPass()){
						spz_rl.setVisibility(View.GONE);
						spz_line.setVisibility(View.GONE);
						if (CheckNameResponse.getCheckCjFullName().getWordList().size()==0){
							UiUtil.showToast(PassagerInfoActivity.this,CheckNameResponse.getCheckCjFullName().getTip());
						}else {
							spz_rl.setVisibility(View.VISIBLE);
							spz_line.setVisibility(View.VISIBLE);
							// Position of the first flagged word in cjFullName; at -1 no
							// replacement is made and the dialog shows the name unchanged.
							int spznumb=cjFullName.indexOf(CheckNameResponse.getCheckCjFullName().getWordList().get(0));
							Log.e("tag","spznumb-->"+spznumb+" cjFullName->"+cjFullName);
							// 从第一个生僻字处起，将生僻字替换为拼音
							if (spznumb>-1){
								// Each flagged word in the name is replaced by the pinyin of its
								// first character, and the other characters stay where they are:
								// "张" + a flagged word + "明" becomes "张" + its pinyin + "明".
								if(spznumb==0){
									for (int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++){
										String pinyin = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName=cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),pinyin);
									}
								}else {
									for (int i=0;i<CheckNameResponse.getCheckCjFullName().getWordList().size();i++){
										String pinyin = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
										cjFullName=cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i),pinyin);
									}
								}
							}
							// cjFullName already holds the pinyin form while the dialog is open;
							// confirming copies it into spz_et, where save and later checks pick
							// it up, and cancelling leaves spz_et as it was.
							final CustomDialog.Builder builder = new CustomDialog.Builder(PassagerInfoActivity.this,"示例出行","确定");
							builder.content("旅客姓名中带有生僻字，如继续app下单系统将自动使用带拼音的姓名“" + cjFullName + "”订票且乘机前需到值机主任柜台盖章；如需中文姓名预订，请联系客服（4000-000-000）协助处理。");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									spz_et.setText(cjFullName);
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}

					}else{
						spz_rl.setVisibility(View.GONE);
						spz_line.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	/*
	  设置编辑申请字段
	 */
	public void setEditRequest(){
		// Builds the update from the form and the loaded record, then sends it. Unlike
		// setEditUserInfoRequest, it sets no passenger type, job state, VIP flag, certificate list
		// or flier cards.
		editpassagerequest=new EditPassengerInfoRequest();
		// The object returned by parse() replaces the new instance, and the request type is set on
		// that returned object.
		editpassagerequest = editpassagerequest.parse();
		editpassagerequest.setRequestType("UpdateAppPassengerInfo");
		PassengerInfo passinfo=new PassengerInfo();	//旅客信息
		// The company id is looked up from the shown name with ValueToKey, not taken from
		// companyId; a name listed twice gives the id of its last entry.
		passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(),getsysresponse_gs));//公司id
		passinfo.setEnName(passage_english_name_et.getText().toString());
		passinfo.setEnSurName(passage_english1_name_et.getText().toString());
		passinfo.setCompanyName(company_tv.getText().toString());//所在公司
		passinfo.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId()==null?"":passengerresponse.getAppPassengerInfo().getPsngrId());//旅客ID
		passinfo.setSex(maleRadio.isChecked()?"男":"女");//性别
		passinfo.setCnName(passage_name_et.getText().toString());//旅客名称
		// Department id and name and the nationality come from the fields, with the loaded
		// record's values as the fallback.
		passinfo.setDepartmentId(departmenti!= ""?departmenti:passengerresponse.getAppPassengerInfo().getDepartmentId());//所在部门
		passinfo.setDepartmentName(department!= ""?department:passengerresponse.getAppPassengerInfo().getDepartmentName());//所在部门
		passinfo.setNationality(nationality!= ""?nationality:passengerresponse.getAppPassengerInfo().getNationality());//国籍
		passinfo.setBirthday(passage_birthday_tv.getText().toString());//出生日期
		passinfo.setMobile(passage_phone_et.getText().toString());//手机号
		// Email is taken from passage_mail_et; left empty, the loaded record's is kept, and null is sent as "".
		passinfo.setEmail(!passage_mail_et.getText().toString().equals("")?passage_mail_et.getText().toString():(passengerresponse.getAppPassengerInfo().getEmail()==null?"":passengerresponse.getAppPassengerInfo().getEmail()));//邮箱
		// save chose cjFullName just before calling this method.
		passinfo.setCjFullName(cjFullName);

		editpassagerequest.setPassengerInfo(passinfo);

		// The chosen certificate is cached as this passenger's default before the update is sent,
		// so it is kept even if the update fails. myzj is null unless a certificate was picked on
		// the certificate screen, and then the cached default stays.
		if(myzj!=null){
			DefultZJ dzj=new DefultZJ();
			dzj.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId());
			dzj.setZj(myzj);
			((AppContext)getApplication()).saveObject(dzj,LoginActivity.MR_ZJ);
		}

		try {
			EditPassengerInfo(editpassagerequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a fuller update with the caller's request type. Besides the fields of setEditRequest
	 * it sends the passenger type ("普通" when null), job state, an empty VIP flag, listcertificate
	 * and the record's flier cards. Email always comes from the loaded record, and no default
	 * certificate is cached.
	 */
	public void setEditUserInfoRequest(String RequestType){
		editpassagerequest=new EditPassengerInfoRequest();
		editpassagerequest = editpassagerequest.parse();
		editpassagerequest.setRequestType(RequestType);
		PassengerInfo passinfo=new PassengerInfo();	//旅客信息
		passinfo.setCompanyId(ValueToKey(company_tv.getText().toString(),getsysresponse_gs));//公司id
		passinfo.setEnName(passage_english_name_et.getText().toString());
		passinfo.setEnSurName(passage_english1_name_et.getText().toString());
		passinfo.setCompanyName(company_tv.getText().toString());//所在公司
		passinfo.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId()==null?"":passengerresponse.getAppPassengerInfo().getPsngrId());//旅客ID
		passinfo.setSex(maleRadio.isChecked()?"男":"女");//性别
		passinfo.setCnName(passage_name_et.getText().toString());//旅客名称
		passinfo.setPassengerType(passengerresponse.getAppPassengerInfo().getPassengerType()==null?"普通":passengerresponse.getAppPassengerInfo().getPassengerType());//旅客类型
		passinfo.setDepartmentId(departmenti!= ""?departmenti:passengerresponse.getAppPassengerInfo().getDepartmentId());//所在部门
		passinfo.setDepartmentName(department!= ""?department:passengerresponse.getAppPassengerInfo().getDepartmentName());//所在部门
		passinfo.setNationality(nationality!= ""?nationality:passengerresponse.getAppPassengerInfo().getNationality());//国籍
		passinfo.setJobState(passengerresponse.getAppPassengerInfo().getJobState()==null?"":passengerresponse.getAppPassengerInfo().getJobState());
		passinfo.setBirthday(passage_birthday_tv.getText().toString());//出生日期
		passinfo.setMobile(passage_phone_et.getText().toString());//手机号
		passinfo.setEmail(passengerresponse.getAppPassengerInfo().getEmail()==null?"":passengerresponse.getAppPassengerInfo().getEmail());//邮箱
		passinfo.setCjFullName(cjFullName);//旅客姓名
		passinfo.setVip("");
		passinfo.setCertificatesList(listcertificate==null?null:listcertificate);
		passinfo.setFlierCardList(passengerresponse.getAppPassengerInfo().getFlierCardList()==null?null:passengerresponse.getAppPassengerInfo().getFlierCardList());
		editpassagerequest.setPassengerInfo(passinfo);
		try {
			EditPassengerInfo(editpassagerequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Serialises the whole request with Gson, wraps it as {"request": ...} and posts it to
	 * UpdateAppPassengerInfo. On code 10000 it drops the passenger cached under "0x22" when it is
	 * this one, and caches the sent info under "0x10" when it is the logged-in user. It then
	 * closes with result 4; any other code keeps the screen open.
	 */
	public void EditPassengerInfo(final EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();

		GsonBuilder builder = new GsonBuilder();
		Gson gson= builder.create();
		String str=gson.toJson(editrequest);
		String request="{\"request\":"+str+"}";
		StringEntity stringEntity = new StringEntity(request,"UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：UpdateAppPassengerInfo");
		HttpPostUtil.post(this,"UpdateAppPassengerInfo", stringEntity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this,progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse addOrUpdateResponse=new AddOrUpdateResponse();
				try {
					addOrUpdateResponse=addOrUpdateResponse.parse(response,PassagerInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				if(addOrUpdateResponse.getCode().toString().equals("10000")){
					SaveMRPerson(editrequest.getPassengerInfo());
					if(loginrespon.getUserInfo().getUserID().equals(passengerresponse.getAppPassengerInfo().getPsngrId())) {//编辑的是当前登录用户本人
						// This local passengerresponse hides the field; only the cache receives
						// the new object, which wraps exactly the PassengerInfo that was sent.
						GetPassengerResponse passengerresponse = new GetPassengerResponse();
						PassengerInfo passengerinfofrist = new PassengerInfo();
						passengerinfofrist = editrequest.getPassengerInfo();
						passengerresponse.setAppPassengerInfo(passengerinfofrist);
						((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
					}
					setResult(4);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}
	/**
	 * Posts GetPassengerListInfo for the given id and productSubType; on code 10000 it caches the
	 * returned PassengerListInfo under "0x36". The screen closes with result 4 after any
	 * successful HTTP reply, whatever its code.
	 */
	public void GetPassengerListInfo(String PsngrId) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", PsngrId);
		jsonObject.put("ProductSubType", productSubType);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetPassengerListInfo");
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				GetPassengerListInfoResponse passengeList = new GetPassengerListInfoResponse();
				try {
					passengeList = passengeList.myparse(response, PassagerInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				if (passengeList.getCode().toString().equals("10000")) {
					PassengerListInfo editpassenger = new PassengerListInfo();
					editpassenger = passengeList.getPassengerListInfo();
					((AppContext) getApplication()).saveObject(editpassenger, "0x36");
				}

				setResult(4);
				AppManager.getAppManager().finishActivity();
			}
		});
	}


	/**
	 * Deletes the passenger cached under "0x22" when its id equals the saved passenger's, so that
	 * no copy of the edited record from before the save stays cached; a cached passenger with a
	 * different id is kept.
	 */
	public void SaveMRPerson(PassengerInfo p){
		if (((AppContext) getApplication()).isExistDataCache("0x22")) {
			PassengerInfo pg = new PassengerInfo();
			pg = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
			if (pg.getPsngrId().equals(p.getPsngrId())) {
				((AppContext) getApplication()).deleExistDataCache("0x22");
			}
		}
	}
	/**
	 * Nationality labels listed by getNationality, indexed like list_gj; it stays null until a
	 * list is known, and getNationality then shows a toast instead.
	 */
	private String[] item_gj;
	/**
	 * Nationality entries, each with "Key" as the label and "Value" as the id; empty until a
	 * dictionary is read.
	 */
	private List<Map<String, String>> list_gj =new ArrayList<Map<String, String>>();
	/**
	 * 选择国籍
	 */
	private void getNationality() {
		// item_gj is null only when no nationality list has arrived, and then a toast replaces the
		// dialog.
		if(item_gj==null){
			UiUtil.showToast(this,"未获取到国籍列表");
		}else {
			final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择国籍", item_gj);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);

			builder.itemAlignment(BaseDialog.Alignment.CENTER);

			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
				@Override
				public void onListItemSelected(int position, String[] item, String value) {
					// Position i gives the label item_gj[i] and the id from list_gj entry i, so
					// both must keep the same order; the English name row is updated at once.
					nationality_tv.setText(item_gj[position].toString());
					nationality=list_gj.get(position).get("Value");//选择的国籍id
					if("中国".equals(nationality_tv.getText().toString())){
						passger_english_name_layout.setVisibility(View.GONE);
					}else {
						passger_english_name_layout.setVisibility(View.VISIBLE);
					}
				}
			});
		}

	}

	/**
	 * 选择所在公司
	 */
	private void getCompany() {
		// gs_values stays null until the company dictionary returns code 10000.
		if(gs_values==null){
			UiUtil.showToast(this,"未获取到公司信息");
		}else {
			final CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择公司", gs_values);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);

			builder.itemAlignment(BaseDialog.Alignment.CENTER);

			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
				@Override
				public void onListItemSelected(int position, String[] item, String value) {
					// A new company clears the shown department and its name, since departments
					// are requested per company.
					company_tv.setText(gs_values[position].toString());
					companyId = gs_key[position];

					department_tv.setText("");
					department = "";
				}
			});
		}

	}

	/**
	 * Departments are requested per company, so a company id is needed first; the list screen
	 * opens from GetDepartmentList's reply.
	 */
	private void getDepartment() {
		if(companyId.equals("")){
			UiUtil.showToast(this,"请先选择公司！");
		}
		else {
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
	 * Takes a company id but does not use it; it only sets depart_temp to 2.
	 */
	public void showDepartment(String str){

		depart_temp=2;
	}
	/**
	 * 选择生日
	 */
	private void getBirthday() {
		// An empty label opens the picker on today; otherwise the label is parsed as yyyy-MM-dd,
		// the format that onDateSet writes.
		Calendar c = Calendar.getInstance();
		if((passage_birthday_tv.getText()==null)||(passage_birthday_tv.getText().equals(""))||(passage_birthday_tv.getText()=="")){
			c.setTime(new Date());
		}else {
			Date date = null;
			try {
				String strDateFormat = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
				date = sdf.parse(passage_birthday_tv.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.setTime(date);
		}
		// 显示日期选择框
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int month, int dayOfMonth) {
						// DatePicker months are zero-based, hence month+1, and no part is
						// zero-padded: 5 March 1990 arrives as (1990, 2, 5) and is shown as
						// "1990-3-5", which yyyy-MM-dd still parses.
						passage_birthday_tv.setText(year+"-"+(month+1)+"-"+dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
				.get(Calendar.DAY_OF_MONTH));

		DatePicker dp = dialog.getDatePicker();
		// Dates after today cannot be picked.
		dp.setMaxDate(new Date().getTime());
		dialog.show();
	}

	/**
	 * Routes each click by view id; the certificate row needs the passenger loaded, because it
	 * reads the passenger's id and Chinese name for the extras.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.passager_company_layout:
					getCompany();
					break;
				case R.id.passager_department_layout:
					getDepartment();
					break;
				case R.id.passager_certificate_layout:
					Intent t1 = new Intent(PassagerInfoActivity.this, MyCenterCertificateActivity.class);
					t1.putExtra("id",passengerresponse.getAppPassengerInfo().getPsngrId());
					t1.putExtra("passageradd",passengerresponse.getAppPassengerInfo().getCnName());
					// Request code 10 is matched in onActivityResult to take the chosen
					// certificate.
					startActivityForResult(t1, 10);
					break;
				case R.id.passager_nationality_layout:
					getNationality();
					break;
				case R.id.passager_birthday_layout:
					getBirthday();
					break;
				case R.id.title_cancal_tv:
					// Cancel closes with the same result code 4 as a successful save.
					setResult(4);
					AppManager.getAppManager().finishActivity();
					break;
				case R.id.title_confirm_tv:
					save();
					break;

			}
		}
	};

	/**
	 * Asks GetAppPassengerInfo for the logged-in user's own id. On code 10000 it sets isCanEdit
	 * and fills the form through showsdata; any other code leaves the form empty.
	 */
	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetAppPassengerInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("psngrId",loginrespon.getUserInfo().getUserID());

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetAppPassengerInfo");
		HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				passengerresponse = new GetPassengerResponse();
				try {
					passengerresponse=passengerresponse.parse(response,PassagerInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (passengerresponse.getCode().equals("10000")) {
					// Editing one's own record is always allowed; for another passenger the cached
					// permit decides.
					if(loginrespon.getUserInfo().getUserID().equals(passengerresponse.getAppPassengerInfo().getPsngrId())){
						isCanEdit=true;
					}else {
						isCanEdit=PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();
					}
					showsdata();
				}
			}
		});
	}

	//旅客所属部门
	public void GetDepartmentList(final String CompanyId) throws JSONException, UnsupportedEncodingException {
		// Requests the departments of the given company. A code-10000 reply with a list opens
		// DepartmentSelectActivity with the whole reply under request code 100, and a null list
		// shows a no-permission toast. Code 20002 is silent, and any other code shows the server's
		// description.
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
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetDepartmentList");
		HttpPostUtil.post(this, "GetDepartmentList", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getdepartmentresponse = new GetDepartmentResponse();
				try {
					getdepartmentresponse = getdepartmentresponse.parse(response, PassagerInfoActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(getdepartmentresponse.getCode().equals("10000")){
					if (getdepartmentresponse.getDepartmentList() == null) {
						UiUtil.showToast(PassagerInfoActivity.this,"对不起！您没有配置该旅客部门的权限");
					} else {
						Intent t = new Intent(PassagerInfoActivity.this, DepartmentSelectActivity.class);
						// The response goes in as an intent extra, so GetDepartmentResponse must
						// be Serializable or Parcelable.
						t.putExtra("getdepartmentresponse", getdepartmentresponse);
						startActivityForResult(t, 100);
					}
				}else if(!getdepartmentresponse.getCode().equals("10000")&&!getdepartmentresponse.getCode().equals("20002")){
					UiUtil.showToast(PassagerInfoActivity.this,getdepartmentresponse.getDescription());
				}
			}
		});
	}

	/**
	 * Returns the "Value" of the first entry whose "Key" equals value, or "" when none matches;
	 * with the nationality dictionary this turns a label into its id.
	 */
	public String getgjid(String value,GetSysDictionaryResponse response) {//根据value获取id
		String temp = "";
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			if(response.getDictionaryList().get(i).get("Key").equals(value))
			{
				temp=response.getDictionaryList().get(i).get("Value");
				break;
			}
		}
		Log.e("tag","国籍id为："+temp);
		return temp;
	}

	/**
	 * Scans every entry and keeps the "Key" of the last one whose "Value" matches, or "" if none
	 * does. With the company dictionary this maps a shown name to its id: the entry {Key "A1",
	 * Value "X"} turns "X" into "A1". Each Value is logged along the way.
	 */
	public String ValueToKey(String Value,GetSysDictionaryResponse response) {//根据value获取id
		String temp = "";
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag",response.getDictionaryList().get(i).get("Value"));
			if(response.getDictionaryList().get(i).get("Value").equals(Value))
			{
				temp=response.getDictionaryList().get(i).get("Key");
			}
		}
		return temp;
	}
	/**
	 * The reverse lookup: returns the "Value" of the last entry whose "Key" matches, or "".
	 * showsdata uses it to turn the stored company id into its name.
	 */
	public String KeyToValue(String KEY,GetSysDictionaryResponse response) {//根据key获取value
		String temp = "";
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag",response.getDictionaryList().get(i).get("Key"));
			if(response.getDictionaryList().get(i).get("Key").equals(KEY))
			{
				temp=response.getDictionaryList().get(i).get("Value");

			}
		}
		return temp;
	}
	/**
	 * Only RESULT_OK replies change the form; a cancelled pick keeps the previous department or
	 * certificate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				if (resultCode == RESULT_OK) {
					// DepartmentSelectActivity returns the name under "department" and the id
					// under "departmenti"; both are needed for the update.
					department_tv.setText(data.getStringExtra("department"));
					department = data.getStringExtra("department");
					departmenti = data.getStringExtra("departmenti");
				}
				break;
			case 10:
				if(resultCode == RESULT_OK){
					// The certificate is kept in myzj, which setEditRequest caches as the default;
					// only its type is shown.
					myzj=(PsngrCertificates)data.getSerializableExtra("certificates");
					certificate_tv.setText(myzj.getCertType());
				}

				break;

		}
	}

	/**
	 * Fetches the nationality dictionary (type 10006) with the basic request fields from Function;
	 * the passed dialog and context serve the failure toast and the cache.
	 */
	public void GetSysDictionarygj(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException {//获取系统字典
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject= Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10006);//10006:国籍
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetSysDictionary");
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
				getsysresponse_gj = new GetSysDictionaryResponse();
				try {
					getsysresponse_gj = getsysresponse_gj.parse(response, context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				// Cached under "type10006" so that later openings can read it from the cache.
				// item_gj is sized here and filled with the labels in list_gj order.
				if (getsysresponse_gj.getCode().equals("10000")) {
					((AppContext) context.getApplicationContext())
							.saveObject(getsysresponse_gj, "type10006");
					list_gj = getsysresponse_gj.getDictionaryList();
					item_gj = new String[list_gj.size()];
					for (int i=0;i<list_gj.size();i++){
						item_gj[i] = list_gj.get(i).get("Key");
					}
					// A passenger shown before this reply gets the name of his nationality now.
					if(passengerresponse.getAppPassengerInfo()!=null){
						showNationality();
					}
				}
			}
		});
	}


	/**
	 * Fetches the company dictionary (type 10005); on code 10000 it fills gs_key and gs_values and
	 * then loads the passenger. The passenger request is made only from here, so a failed or
	 * non-10000 reply leaves the form empty.
	 */
	public void GetSysDictionary(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException {//获取系统字典
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject=Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10005);//10005:机构
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：GetSysDictionary");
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
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
				if (getsysresponse_gs.getCode().equals("10000")) {
					// Both arrays are sized from the same list, so an index from the company
					// dialog addresses the matching id and name.
					gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
					gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
					for (int i = 0; i < getsysresponse_gs.getDictionaryList().size(); i++) {
						gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
						gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");
					}
					// The passenger is loaded only now, because showsdata needs getsysresponse_gs
					// to name the company.
					try {
						GetPassengerInfo();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});


	}
}
