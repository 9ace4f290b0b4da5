/*
 * Loads the logged-in user's passenger record into an editable form, checks the name for
 * characters the server flags, validates the input and posts it back as an UpdateAppPassengerInfo
 * request. Start-up chains the requests. init reads the cached login and permission objects and
 * loads the nationality dictionary from cache or the server. It then requests the company
 * dictionary, whose success triggers GetPassengerInfo, whose success sets isCanEdit and fills the
 * form through showsdata. Nationality and company choices come from those dictionaries as
 * index-aligned arrays, while certificates and departments are picked in other activities and
 * return through onActivityResult with request codes 10 and 100. Each request shows the shared
 * progressdialog, and the activity finishes with result 4 after a successful save or on cancel.
 */
package com.yf.Module.MyCenter.Controller;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.DefultZJ;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.EditPassengerInfoRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.PsngrFlierCard;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPassengerNameResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.TDepartmentSelectActivity;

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
 * Form state lives partly in the views and partly in mirror fields: company_tv shows a company
 * name while companyId holds its dictionary key, department_tv shows a name while department and
 * departmenti hold the name and id, and nationality_tv shows a country name while nationality
 * holds its dictionary value. Pickers update both halves together, and the save path reads from
 * both.
 */
@Instrumented
public class PassagerInfoActivity extends BaseActivity {
	private TextView title_tv;
	private TextView title_confirm_tv;
	private TextView title_cancal_tv;

	private RelativeLayout passager_company_layout;
	private RelativeLayout passager_department_layout;
	private RelativeLayout passager_certificate_layout;
	private RelativeLayout passager_card_layout;
	private RelativeLayout passager_nationality_layout;
	private RelativeLayout passager_birthday_layout;
	private RelativeLayout passager_set_layout;

	private ImageView passager_set_line;

	private LinearLayout passger_english_name_layout;

	private EditText passage_name_et;
	private EditText passage_phone_et;
	private EditText passage_mail_et;
	private EditText passage_english_name_et;
	private EditText passage_english1_name_et;

	private TextView company_tv;
	private TextView department_tv;
	private TextView certificate_tv;  //登机证件
	private TextView card_tv;
	private TextView nationality_tv;
	private TextView passage_birthday_tv;

	private RadioButton maleRadio;
	private RadioButton femaleRadio;

	/**
	 * Dictionary Value of the chosen nationality, set by showNationality and the nationality
	 * picker; the name focus listener compares it with "CN", while save checks the displayed name
	 * instead.
	 */
	private String nationality = "";
	/**
	 * Dictionary Key of the selected company, taken from the loaded record or from gs_key;
	 * getDepartment refuses to run while it is empty.
	 */
	private String companyId = "";
	/**
	 * Department name from the record or from the department picker result; getCompany clears it
	 * when the company changes.
	 */
	private String department = "";

	/**
	 * Last department list reply, passed whole to the department selection activity as an extra.
	 */
	private GetDepartmentResponse getdepartmentresponse;
	/**
	 * Passenger record loaded by GetPassengerInfo; it starts as an empty response so
	 * GetSysDictionarygj can check whether the record has arrived yet.
	 */
	private GetPassengerResponse passengerresponse = new GetPassengerResponse();
	private int depart_temp = 0;// 1.公司触发 2.加载刷新数据
	/**
	 * Certificates of the loaded record; showsdata displays the type of entry 0, and
	 * setEditUserInfoRequest sends the list back.
	 */
	private List<PsngrCertificates> listcertificate = new ArrayList<PsngrCertificates>();
	/**
	 * Login reply read from the application cache under "0x01"; its user ID is sent as psngrId by
	 * GetPassengerInfo and compared with the record to decide own-record handling.
	 */
	private LoginResponse loginrespon = new LoginResponse();
	/**
	 * Rebuilt on each save by setEditRequest or setEditUserInfoRequest before being serialised.
	 */
	private EditPassengerInfoRequest editpassagerequest;
	/**
	 * Certificate returned from MyCenterCertificateActivity under request code 10; when set,
	 * setEditRequest caches it as the default boarding certificate.
	 */
	private PsngrCertificates myzj;
	private PsngrFlierCard myclk;

	/** 所有公司信息 */
	private String[] gs_key;
	/**
	 * Company names, index-aligned with gs_key: entry i of both arrays comes from dictionary entry
	 * i of the type 10005 reply, so the picker's index maps a name back to its key.
	 */
	private String[] gs_values;
	/**
	 * Nationality dictionary entries, each a map with "Key" holding the display name and "Value"
	 * holding the code.
	 */
	private List<Map<String, String>> list_gj = new ArrayList<Map<String, String>>();
	/**
	 * Display names for the nationality picker, filled from list_gj in the same order so a picked
	 * index also indexes list_gj; it stays null until a dictionary is available, which
	 * getNationality treats as not loaded.
	 */
	private String[] item_gj;
	/**
	 * Nationality dictionary of type 10006, read from the cache under "type10006" or fetched from
	 * the server.
	 */
	private GetSysDictionaryResponse getsysresponse_gj;
	/**
	 * Company dictionary of type 10005; showsdata maps a company key to its name with it, and
	 * setEditRequest maps the displayed name back to a key.
	 */
	private GetSysDictionaryResponse getsysresponse_gs;
	/**
	 * Department id paired with department; filled from the record or from the department picker
	 * result.
	 */
	private String departmenti = "";

	/**
	 * Sent as ProductSubType by GetPassengerListInfo.
	 */
	private int productSubType;

	/** 生僻字信息 */
	private EditText spz_et;// 生僻字
	private RelativeLayout spz_rl;// 生僻字图层
	private ImageView spz_line;// 生僻字分割线
	/**
	 * Name string sent to CheckPassengerName and saved as CjFullName: the rare-character field
	 * when filled, otherwise the Chinese name, otherwise EnName and EnSurName joined by a slash,
	 * e.g. "Wei" and "Li" give "Wei/Li". CheckPassengerName may rewrite it with pinyin.
	 */
	private String cjFullName;
	private CheckPassengerNameResponse CheckNameResponse;
	/**
	 * Permission reply read from the cache under "0x33"; its isUpPsngr flag decides isCanEdit when
	 * the loaded record is not the logged-in user's.
	 */
	private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
	/**
	 * Set once GetPassengerInfo succeeds; until then it is false, and save only shows the
	 * no-permission toast.
	 */
	private boolean isCanEdit;

    /**
     * Inflates the form before init, because init looks up every view by id and attaches listeners
     * to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger_info);
        init();
    }

	/**
	 * 初始化操作
	 *
	 */
	private void init() {
		// Looks up every view, then starts the loading chain: nationality dictionary from cache or
		// server, then the company dictionary, whose success loads the passenger record.
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("个人信息");
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);

		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		passage_mail_et = (EditText) findViewById(R.id.passage_mail_et);

		spz_line = (ImageView) findViewById(R.id.spz_line);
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

		passger_english_name_layout = (LinearLayout) findViewById(R.id.passger_english_name_layout);
		passager_company_layout = (RelativeLayout) findViewById(R.id.passager_company_layout);
		passager_department_layout = (RelativeLayout) findViewById(R.id.passager_department_layout);
		passager_certificate_layout = (RelativeLayout) findViewById(R.id.passager_certificate_layout);
		passager_nationality_layout = (RelativeLayout) findViewById(R.id.passager_nationality_layout);
		passager_birthday_layout = (RelativeLayout) findViewById(R.id.passager_birthday_layout);
		passager_card_layout = (RelativeLayout) findViewById(R.id.passager_card_layout);
		spz_rl = (RelativeLayout) findViewById(R.id.spz_rl);

		passager_set_layout = (RelativeLayout) findViewById(R.id.passager_set_layout);
		// The settings row and its divider are hidden in this form.
		passager_set_layout.setVisibility(View.GONE);
		passager_set_line = (ImageView) findViewById(R.id.passager_set_line);
		passager_set_line.setVisibility(View.GONE);

		/********** 设置监听 **********/
		passager_company_layout.setOnClickListener(listener);
		// These views share one listener that dispatches on view id; passager_card_layout is given
		// no listener here.
		passager_department_layout.setOnClickListener(listener);
		passager_certificate_layout.setOnClickListener(listener);
		passager_nationality_layout.setOnClickListener(listener);
		passager_birthday_layout.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		/********** 读取全局变量 **********/
		loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		// These cached objects must already exist: loginrespon is dereferenced by GetPassengerInfo
		// and the save reply handler, and the permit reply is read when the loaded record belongs
		// to someone else.
		PsngrInfoChangePermitResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication()).readObject("0x33");
		// 字典加载
		if (((AppContext) getApplication()).isExistDataCache("type10006")) {
			// A cached nationality dictionary avoids a request; item_gj is only sized here and
			// gets its names when showsdata runs.
			getsysresponse_gj = (GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("type10006");
		}
		if (getsysresponse_gj != null) {
			list_gj = getsysresponse_gj.getDictionaryList();
			item_gj = new String[list_gj.size()];
		} else {
			// Without a cached dictionary it is fetched; its reply fills list_gj and item_gj and
			// caches the dictionary under the same key for later launches.
			try {
				GetSysDictionarygj(progressdialog, this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The company dictionary is always requested, and its success handler requests the
		// passenger record, so the form fills only after both replies succeed.
		try {
			GetSysDictionary(progressdialog, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When the Chinese name field loses focus, the name is rebuilt and checked on the server,
		// so rare characters are flagged before saving.
		passage_name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { // 失去焦点
					// The rare-character field wins when not empty; otherwise the code "CN" picks
					// the Chinese name, and any other code joins the two English fields with a
					// slash.
					if (spz_et.getText().toString().equals("")) {
						if (nationality.equals("CN")) {
							cjFullName = passage_name_et.getText().toString();
						} else {
							cjFullName = passage_english_name_et.getText().toString() + "/" + passage_english1_name_et.getText().toString();
						}
					} else {
						cjFullName = spz_et.getText().toString();
					}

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
		for (int i = 0; i < list_gj.size(); i++) {// 通过value找国家名称，并且赋值
			// The loop stops at the first match; when nothing matches, nationality_tv and
			// nationality keep their previous contents.
			if (list_gj.get(i).get("Value").equals(passengerresponse.getAppPassengerInfo().getNationality())) {
				nationality_tv.setText(list_gj.get(i).get("Key"));
				nationality = list_gj.get(i).get("Value");
				break;
			}
		}
		// Visibility keys on the displayed name, not the code, so only a nationality shown exactly
		// as "中国" hides the English name inputs.
		if ("中国".equals(nationality_tv.getText().toString())) {
			passger_english_name_layout.setVisibility(View.GONE);
		} else {
			passger_english_name_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the loaded record into the form, turning each null field into an empty string, and
	 * dismisses the progress dialog. It needs getsysresponse_gs, since the company name is looked
	 * up from the company key, and item_gj sized to list_gj, since it refills the nationality
	 * names.
	 */
	public void showsdata() {
		passage_english_name_et.setText(passengerresponse.getAppPassengerInfo().getEnName() == null ? "" : passengerresponse
				.getAppPassengerInfo().getEnName().toString());
		passage_english1_name_et.setText(passengerresponse.getAppPassengerInfo().getEnSurName() == null ? "" : passengerresponse
				.getAppPassengerInfo().getEnSurName().toString());
		passage_name_et.setText(passengerresponse.getAppPassengerInfo().getCnName() == null ? "" : passengerresponse
				.getAppPassengerInfo().getCnName().toString());
		passage_birthday_tv.setText(passengerresponse.getAppPassengerInfo().getBirthday() == null ? "" : passengerresponse
				.getAppPassengerInfo().getBirthday().toString());
		// The record holds the company key; keyToValue turns it into the displayed name, or ""
		// when no dictionary entry matches, while companyId keeps the raw key.
		company_tv.setText(passengerresponse.getAppPassengerInfo().getCompanyId() == null ? "" : keyToValue(passengerresponse.getAppPassengerInfo()
				.getCompanyId().toString(), getsysresponse_gs));
		companyId = passengerresponse.getAppPassengerInfo().getCompanyId() == null ? "" : passengerresponse.getAppPassengerInfo().getCompanyId()
				.toString();
		spz_et.setText(passengerresponse.getAppPassengerInfo().getCjFullName() == null ? "" : passengerresponse
				.getAppPassengerInfo().getCjFullName().toString());
		passage_phone_et.setText(passengerresponse.getAppPassengerInfo().getMobile() == null ? "" : passengerresponse.getAppPassengerInfo()
				.getMobile().toString());
		// showDepartment only sets depart_temp; the department shown is the name stored on the
		// record.
		showDepartment(passengerresponse.getAppPassengerInfo().getCompanyId() == null ? "" : passengerresponse.getAppPassengerInfo().getCompanyId()
				.toString());
		departmenti = passengerresponse.getAppPassengerInfo().getDepartmentId() == null ? "" : passengerresponse.getAppPassengerInfo()
				.getDepartmentId();
		department = passengerresponse.getAppPassengerInfo().getDepartmentName() == null ? "" : passengerresponse.getAppPassengerInfo()
				.getDepartmentName();
		department_tv.setText(department);

		// Refills the picker names in list_gj order; while list_gj is still empty because no
		// dictionary has arrived, the loop does not run and GetSysDictionarygj fills them later.
		for (int i = 0; i < list_gj.size(); i++) {
			item_gj[i] = list_gj.get(i).get("Key");
		}
		showNationality();
		if (passengerresponse.getAppPassengerInfo().getCertificatesList() != null) {
			listcertificate = passengerresponse.getAppPassengerInfo().getCertificatesList();
			// Only the first certificate's type is displayed; an empty list clears the field,
			// which makes save ask for a certificate.
			if (listcertificate != null & listcertificate.size() > 0) {
				certificate_tv.setText(listcertificate.get(0).getCertType());
			} else {
				certificate_tv.setText("");
			}
		}
		// Any value other than "男" selects the female button.
		if (passengerresponse.getAppPassengerInfo().getSex().equals("男")) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
		// Closes the dialog shown by GetPassengerInfo.
		progressdialog.dismiss();
	}

	/**
	 * Validates the form in a fixed order and stops at the first failure with a toast; only when
	 * all checks pass does it build cjFullName and send the update. Phone and email are optional,
	 * but when filled they must pass UiUtil.isMobile and UiUtil.isEmail.
	 */
	private void save() {
		if(!isCanEdit) {
			UiUtil.showToast(this, "对不起！您没有修改旅客信息的权限");
		} else if (nationality_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "国籍为空，请填写");
		} else if (nationality_tv.getText().toString().equals("中国") && passage_name_et.getText().toString().equals("")) {
			UiUtil.showToast(this, "中文姓名不完整，请填写");
		} else if (!nationality_tv.getText().toString().equals("中国") && (passage_english_name_et.getText().toString().equals("") || passage_english1_name_et.getText().toString().equals(""))) {
			UiUtil.showToast(this, "旅客为非中国国籍，请将英文姓名填写完整");
		} else if (passage_birthday_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "出生日期为空，请填写");
		} else if (company_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "就职公司为空，请填写");
		} else if (department_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "就职部门为空，请填写");
		} else if (certificate_tv.getText().toString().equals("")) {
			UiUtil.showToast(this, "请添加一种登机证件");
		} else if (!passage_phone_et.getText().toString().equals("") && !UiUtil.isMobile(passage_phone_et.getText().toString())) {
			UiUtil.showToast(this, "手机号码格式错误，请重新输入");
		} else if (!UiUtil.isEmail(passage_mail_et.getText().toString()) && !passage_mail_et.getText().toString().equals("")) {
			UiUtil.showToast(this, "电子邮件格式不正确，请重新填写");
		} else {
			cjFullName = passengerresponse.getAppPassengerInfo().getCjFullName() == null ? passengerresponse.getAppPassengerInfo().getCnName() : passengerresponse.getAppPassengerInfo().getCjFullName();
			// Same rule as the focus listener, except that nationality is judged here by the
			// displayed name rather than by the stored code.
			if(spz_et.getText().toString().equals("")) {
				if(nationality_tv.getText().toString().equals("中国")) {
					cjFullName = passage_name_et.getText().toString();
				} else {
					cjFullName = passage_english_name_et.getText().toString() + "/" + passage_english1_name_et.getText().toString();
				}
			} else {
				// 手动添加生僻字
				cjFullName = spz_et.getText().toString();
			}
			setEditRequest();
		}
	}

	/**
	 * Posts cjFullName to the CheckPassengerName service with the standard session fields. When
	 * the reply says the name fails, the rare-character row is shown, flagged words are swapped
	 * for pinyin, and a dialog offers the rewritten name; confirming copies it into spz_et, where
	 * save and the focus listener pick it up.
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
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// cjFullName must be built before this call; the focus listener does so just before
		// calling.
		jsonObject.put("cjFullName", cjFullName);
		request.put("request", jsonObject);
		// The body is wrapped as {"request": {...}} and encoded as UTF-8, matching the other
		// requests in this activity.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：CheckPassengerName");
		HttpPostUtil.post(this, "CheckPassengerName", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The progress dialog is handed to showFailureToast here, while the success path
				// dismisses it itself after parsing.
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				CheckNameResponse = new CheckPassengerNameResponse();
				try {
					CheckNameResponse = CheckNameResponse.parse(response, PassagerInfoActivity.this);
					progressdialog.dismiss();
					// Codes other than 10000 change nothing, leaving the rare-character row as it
					// was.
					if (CheckNameResponse.getCode().equals("10000")) {
						if (!CheckNameResponse.getCheckCjFullName().isPass()) {
							// 未通过，检测到有生僻字
							spz_rl.setVisibility(View.GONE);
							spz_line.setVisibility(View.GONE);
							if (CheckNameResponse.getCheckCjFullName().getWordList().size() == 0) {
								UiUtil.showToast(PassagerInfoActivity.this, CheckNameResponse.getCheckCjFullName().getTip());
							} else {
								spz_rl.setVisibility(View.VISIBLE);
								spz_line.setVisibility(View.VISIBLE);
								// Only the position of the first flagged word decides whether any
								// replacement happens; if it is not found in cjFullName, the name
								// is left unchanged, but the dialog below is still shown.
								int spznumb = cjFullName.indexOf(CheckNameResponse.getCheckCjFullName().getWordList().get(0));
								Log.e("tag","spznumb-->"+spznumb+" cjFullName->"+cjFullName);
								if (spznumb > -1) {
									// Each flagged word in the name is replaced by the pinyin of
									// its first character; the other characters stay where they
									// are. For a name with characters A, B, C and word list [B],
									// cjFullName becomes A, the pinyin of B, then C.
									if (spznumb == 0) {
										for (int i = 0; i < CheckNameResponse.getCheckCjFullName().getWordList().size(); i++) {
											// String.replace swaps every occurrence of the word,
											// not just the first.
											String result = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
											cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i), result);
										}
									} else {
										for (int i = 0; i < CheckNameResponse.getCheckCjFullName().getWordList().size(); i++) {
											String result = PinYin.toPinYin(CheckNameResponse.getCheckCjFullName().getWordList().get(i).toString().charAt(0));
											cjFullName = cjFullName.replace(CheckNameResponse.getCheckCjFullName().getWordList().get(i), result);
										}
									}

								}

								// 提示
								final CustomDialog.Builder builder = new CustomDialog.Builder(PassagerInfoActivity.this, "示例出行", "确定");
								// The dialog text embeds the rewritten name, so it must be built
								// after the replacement loop.
								builder.content("旅客姓名中带有生僻字，如继续app下单系统将自动使用带拼音的姓名“"+cjFullName+"”订票且乘机前需到值机主任柜台盖章；如需中文姓名预订，请联系客服（4000-000-000）协助处理。");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder.build();
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										// Writing the pinyin name into spz_et makes it take
										// precedence over the name fields the next time cjFullName
										// is built.
										spz_et.setText(cjFullName);
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();

									}
								});
								customDialog.show();

							}
						} else {
							// A passing name hides the rare-character row.
							spz_rl.setVisibility(View.GONE);
							spz_line.setVisibility(View.GONE);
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
	 * Builds the UpdateAppPassengerInfo request from the form and sends it. The company name is
	 * mapped back to a key with valueToKey. Department, department id and nationality fall back to
	 * the loaded record when their fields still hold the empty string they start with. Email falls
	 * back to the record's email, then to "". Certificates and flier cards are not put on this
	 * request.
	 */
	public void setEditRequest() {
		editpassagerequest = new EditPassengerInfoRequest();
		editpassagerequest = editpassagerequest.parse();
		editpassagerequest.setRequestType("UpdateAppPassengerInfo");
		PassengerInfo passinfo = new PassengerInfo();
		// valueToKey matches the displayed company name against dictionary values; an unmatched
		// name gives an empty company id.
		passinfo.setCompanyId(valueToKey(company_tv.getText().toString(), getsysresponse_gs));
		passinfo.setEnName(passage_english_name_et.getText().toString());
		passinfo.setEnSurName(passage_english1_name_et.getText().toString());
		passinfo.setCompanyName(company_tv.getText().toString());
		passinfo.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId() == null ? "" : passengerresponse.getAppPassengerInfo().getPsngrId());
		passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
		passinfo.setCnName(passage_name_et.getText().toString());
		passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerresponse.getAppPassengerInfo().getDepartmentId());
		passinfo.setDepartmentName(department != "" ? department : passengerresponse.getAppPassengerInfo().getDepartmentName());
		passinfo.setNationality(nationality != "" ? nationality : passengerresponse.getAppPassengerInfo().getNationality());
		passinfo.setBirthday(passage_birthday_tv.getText().toString());
		passinfo.setMobile(passage_phone_et.getText().toString());
		passinfo.setEmail(!passage_mail_et.getText().toString().equals("") ? passage_mail_et.getText().toString() : (passengerresponse.getAppPassengerInfo().getEmail() == null ? "" : passengerresponse.getAppPassengerInfo().getEmail()));
		passinfo.setCjFullName(cjFullName);
		editpassagerequest.setPassengerInfo(passinfo);
		// 保存默认登机证件
		if (myzj != null) {
			DefultZJ dzj = new DefultZJ();
			dzj.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId());
			dzj.setZj(myzj);
			((AppContext) getApplication()).saveObject(dzj, LoginActivity.MR_ZJ);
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
	 * Builds the same update as setEditRequest but with a caller-chosen request type and a fuller
	 * record: passenger type defaulting to "普通", job state, an empty vip, the certificate list and
	 * the record's flier cards. Email is taken only from the loaded record, and no default
	 * certificate is cached.
	 */
	public void setEditUserInfoRequest(String RequestType) {
		editpassagerequest = new EditPassengerInfoRequest();
		editpassagerequest = editpassagerequest.parse();
		editpassagerequest.setRequestType(RequestType);
		PassengerInfo passinfo = new PassengerInfo();
		passinfo.setCompanyId(valueToKey(company_tv.getText().toString(), getsysresponse_gs));
		passinfo.setEnName(passage_english_name_et.getText().toString());
		passinfo.setEnSurName(passage_english1_name_et.getText().toString());
		passinfo.setCompanyName(company_tv.getText().toString());
		passinfo.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId() == null ? "" : passengerresponse.getAppPassengerInfo().getPsngrId());
		passinfo.setSex(maleRadio.isChecked() ? "男" : "女");
		passinfo.setCnName(passage_name_et.getText().toString());
		passinfo.setPassengerType(passengerresponse.getAppPassengerInfo().getPassengerType() == null ? "普通" : passengerresponse.getAppPassengerInfo()
				.getPassengerType());
		passinfo.setDepartmentId(departmenti != "" ? departmenti : passengerresponse.getAppPassengerInfo().getDepartmentId());
		passinfo.setDepartmentName(department != "" ? department : passengerresponse.getAppPassengerInfo().getDepartmentName());
		passinfo.setNationality(nationality != "" ? nationality : passengerresponse.getAppPassengerInfo().getNationality());
		passinfo.setJobState(passengerresponse.getAppPassengerInfo().getJobState() == null ? "" : passengerresponse.getAppPassengerInfo().getJobState());
		passinfo.setBirthday(passage_birthday_tv.getText().toString());
		passinfo.setMobile(passage_phone_et.getText().toString());
		passinfo.setEmail(passengerresponse.getAppPassengerInfo().getEmail() == null ? "" : passengerresponse.getAppPassengerInfo().getEmail());
		passinfo.setCjFullName(cjFullName);
		passinfo.setVip("");
		passinfo.setCertificatesList(listcertificate == null ? null : listcertificate);
		passinfo.setFlierCardList(passengerresponse.getAppPassengerInfo().getFlierCardList() == null ? null : passengerresponse.getAppPassengerInfo()
				.getFlierCardList());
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
	 * Serialises the request with Gson and posts it to UpdateAppPassengerInfo. On code 10000 it
	 * clears a matching cached default person, refreshes the cached copy of the user's own record
	 * when the edit is the user's own, and finishes with result 4; any other code leaves the form
	 * open with the dialog dismissed.
	 */
	public void EditPassengerInfo(EditPassengerInfoRequest editrequest) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// Gson is configured with HTML escaping disabled, so characters such as < and & are sent
		// as they are.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();// 不对HTML字符做unicode转义
		String json = gson.toJson(editrequest);
		// The Gson output is spliced into the same {"request": ...} envelope that the
		// JSONObject-built requests produce.
		String request = "{\"request\":" + json + "}";
		StringEntity stringEntity = new StringEntity(request, "UTF-8");

		Log.e("tag", "向服务器发送：UpdateAppPassengerInfo");
		HttpPostUtil.post(this, "UpdateAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse response2 = new AddOrUpdateResponse();
				try {
					response2 = response2.parse(response, PassagerInfoActivity.this);
					progressdialog.dismiss();
					if (response2.getCode().toString().equals("10000")) {
						/** 如果MR_Person不为空，并且与修改的一样，需要更新 */
						saveMRPerson(editrequest.getPassengerInfo());
						// Only an edit of the logged-in user's own record is written to the cache
						// under "0x10", as a new response holding the submitted PassengerInfo
						// rather than a fresh server copy; the local variable shadows the field.
						if (loginrespon.getUserInfo().getUserID().equals(passengerresponse.getAppPassengerInfo().getPsngrId())) {
							GetPassengerResponse passengerresponse = new GetPassengerResponse();
							PassengerInfo passengerinfofrist = new PassengerInfo();
							passengerinfofrist = editrequest.getPassengerInfo();
							passengerresponse.setAppPassengerInfo(passengerinfofrist);
							((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
						}
						// Cancel also returns result 4, so the caller receives the same code
						// whether or not anything was saved.
						setResult(4);
						AppManager.getAppManager().finishActivity();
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
	 * 获取旅客列表信息并缓存
	 *
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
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
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		// psngrId comes from the caller and ProductSubType from the productSubType field.
		jsonObject.put("psngrId", PsngrId);
		jsonObject.put("ProductSubType", productSubType);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetPassengerListInfo");
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				GetPassengerListInfoResponse passengeList = new GetPassengerListInfoResponse();
				try {
					passengeList = passengeList.myparse(response, PassagerInfoActivity.this);
					progressdialog.dismiss();
					if (passengeList.getCode().toString().equals("10000")) {
						PassengerListInfo editpassenger = new PassengerListInfo();
						editpassenger = passengeList.getPassengerListInfo();
						((AppContext) getApplication()).saveObject(editpassenger, "0x36");
					}
					// Runs for every parsed reply, not only code 10000, so the activity closes
					// even when nothing was cached under "0x36".
					setResult(4);
					AppManager.getAppManager().finishActivity();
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
	 * 若缓存的MR_Person与修改的旅客相同，则清除该缓存
	 *
	 * @param p
	 */
	public void saveMRPerson(PassengerInfo p) {
		if (((AppContext) getApplication()).isExistDataCache("0x22")) {

			PassengerInfo myfp = new PassengerInfo();
			PassengerInfo pg = new PassengerInfo();
			pg = (PassengerInfo) ((AppContext) getApplication()).readObject("0x22");
			myfp = p;
			// Matching is by passenger id alone; when the cached person has the edited passenger's
			// id, the cache entry is deleted rather than updated.
			if (pg.getPsngrId().equals(myfp.getPsngrId())) {
				((AppContext) getApplication()).deleExistDataCache("0x22");
			}
		}
	}

	/**
	 * Dispatches every row and title click by view id; certificate and department choices happen
	 * in other activities whose results arrive in onActivityResult.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports the click to the crash-trail agent before handling it.
			CrashTrail.getInstance().onClickEventEnter(v, PassagerInfoActivity.class);
			switch (v.getId()) {
				case R.id.passager_company_layout:
					getCompany();
					break;
				case R.id.passager_department_layout:
					getDepartment();
					break;
				case R.id.passager_certificate_layout:
					// Passes the passenger's id and Chinese name; request code 10 is matched in
					// onActivityResult to read the chosen certificate.
					Intent intent = new Intent(PassagerInfoActivity.this, MyCenterCertificateActivity.class);
					intent.putExtra("id", passengerresponse.getAppPassengerInfo().getPsngrId());
					intent.putExtra("passageradd", passengerresponse.getAppPassengerInfo().getCnName());
					startActivityForResult(intent, 10);
					break;
				case R.id.passager_nationality_layout:
					getNationality();
					break;
				case R.id.passager_birthday_layout:
					getBirthday();
					break;
				case R.id.title_cancal_tv:
					// Cancel discards edits and returns result 4 without sending any request.
					setResult(4);
					AppManager.getAppManager().finishActivity();
					break;
				case R.id.title_confirm_tv:
					save();
					break;
				default:
					break;
			}

		}
	};

	private void getNationality() {
		// item_gj is null until a nationality dictionary has been read from cache or received.
		if (item_gj == null) {
			UiUtil.showToast(this, "未获取到国籍列表");
		} else {
			CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择国籍", item_gj);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			builder.itemAlignment(BaseDialog.Alignment.CENTER);
			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
				@Override
				public void onListItemSelected(int i, String[] strings, String s) {
					// Index i addresses both item_gj and list_gj because item_gj is built from
					// list_gj in order; e.g. picking entry 3 shows item_gj[3] and stores the Value
					// of list_gj.get(3) as the code.
					nationality_tv.setText(item_gj[i].toString());
					nationality = list_gj.get(i).get("Value");
					if ("中国".equals(nationality_tv.getText().toString())) {
						passger_english_name_layout.setVisibility(View.GONE);
					} else {
						passger_english_name_layout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	private void getCompany() {
		// gs_values stays null until the company dictionary reply succeeds.
		if (gs_values == null) {
			UiUtil.showToast(this, "未获取到公司信息");
		} else {
			CustomListDialog.Builder builder = new CustomListDialog.Builder(this, "选择公司", gs_values);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			builder.itemAlignment(BaseDialog.Alignment.CENTER);
			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
				@Override
				public void onListItemSelected(int i, String[] strings, String s) {
					company_tv.setText(gs_values[i].toString());
					// gs_key is index-aligned with gs_values, so the picked index yields the
					// company's key.
					companyId = gs_key[i];
					// Clearing the department forces a new department pick, because save rejects
					// an empty department and getDepartment loads the list for the new companyId.
					department_tv.setText("");
					department = "";
				}
			});
		}
	}

	private void getDepartment() {
		// The department list is per company, so a company key is required before anything is
		// requested.
		if (companyId.equals("")) {
			UiUtil.showToast(this, "请先选择公司！");
		} else {
			// depart_temp is set to 1 before the request, the value its field comment gives for a
			// company-triggered load.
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

	/**
	 * Sets depart_temp to 2, the value its field comment gives for a data reload.
	 */
	public void showDepartment(String companyKey) {
		depart_temp = 2;
	}

	/**
	 * Opens a date picker seeded with the current birthday, or with today when none is set, and
	 * writes the chosen date back as year-month-day without zero padding.
	 */
	private void getBirthday() {
		Calendar c = Calendar.getInstance();
		if (passage_birthday_tv.getText() == null || passage_birthday_tv.getText().equals("") || passage_birthday_tv.getText().toString() == "") {
			c.setTime(new Date());
		} else {
			Date date = null;
			try {
				// The yyyy-MM-dd pattern also parses the unpadded form the picker writes, e.g.
				// "1990-3-5".
				date = new SimpleDateFormat("yyyy-MM-dd").parse(passage_birthday_tv.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.setTime(date);
		}
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are 0-based, hence the +1: picking 5 March 1990 gives month 2
				// and writes "1990-3-5".
				passage_birthday_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
			}
		}, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));
		DatePicker dp = dialog.getDatePicker();
		// Dates after today cannot be picked.
		dp.setMaxDate(new Date().getTime());
		dialog.show();

	}

	/**
	 * 获取个人信息
	 *
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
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
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The record requested is always the logged-in user's, identified by the user ID from the
		// cached login reply.
		jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetAppPassengerInfo");
		HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
				passengerresponse = new GetPassengerResponse();
				try {
					passengerresponse = passengerresponse.parse(response, PassagerInfoActivity.this);
					// The dialog is dismissed only while it is showing; showsdata dismisses it
					// again afterwards.
					if (progressdialog != null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					if (passengerresponse.getCode().equals("10000")) {
						// The user's own record is always editable, otherwise the cached
						// permission decides; this runs before showsdata so that save sees the
						// right flag.
						if(loginrespon.getUserInfo().getUserID().equals(passengerresponse.getAppPassengerInfo().getPsngrId())) {
							isCanEdit = true;// 本人资料
						} else {
							isCanEdit = PsngrInfoChangePermitResponse.getPsngrInfoPermit().isUpPsngr();// 他人资料，取决于修改权限
						}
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
	 * 获取部门列表选项
	 *
	 * @param CompanyId
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetDepartmentList(String CompanyId) throws JSONException, UnsupportedEncodingException {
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
		// The department list is requested for the company key passed in, which getDepartment
		// takes from companyId.
		jsonObject.put("companyId", CompanyId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetDepartmentList");
		HttpPostUtil.post(this, "GetDepartmentList", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(PassagerInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getdepartmentresponse = new GetDepartmentResponse();
				try {
					getdepartmentresponse = getdepartmentresponse.parse(response, PassagerInfoActivity.this);
					progressdialog.dismiss();
					if (getdepartmentresponse.getCode().equals("10000")) {
						// Code 10000 with no list means the company has no departments configured.
						if (getdepartmentresponse.getDepartmentList() == null) {
							UiUtil.showToast(PassagerInfoActivity.this, "贵公司还未配置部门，请联系差旅管理员或客服进行配置");
						} else {
							Intent intent = new Intent();
							if (getdepartmentresponse != null) {
								// Lists with more than 1000 entries go to
								// TDepartmentSelectActivity, otherwise to
								// DepartmentSelectActivity; e.g. exactly 1000 entries still use
								// DepartmentSelectActivity.
								if (getdepartmentresponse.getDepartmentList().size() > 1000) {
									intent.setClass(PassagerInfoActivity.this, TDepartmentSelectActivity.class);
								} else {
									intent.setClass(PassagerInfoActivity.this, DepartmentSelectActivity.class);
								}
							} else {
								intent.setClass(PassagerInfoActivity.this, DepartmentSelectActivity.class);
							}
							intent.putExtra("getdepartmentresponse", getdepartmentresponse);
							// Request code 100 is read back in onActivityResult as the department
							// name and id.
							startActivityForResult(intent, 100);
						}
					} else if (!getdepartmentresponse.getCode().equals("10000") && !getdepartmentresponse.getCode().equals("20002")) {
						UiUtil.showToast(PassagerInfoActivity.this, getdepartmentresponse.getDescription());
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
	 * Returns the Value of the first entry whose Key equals value, or "" when none matches,
	 * scanning the given dictionary in order.
	 */
	public String getgjid(String value, GetSysDictionaryResponse response) {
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

	/**
	 * Reverse lookup from display Value to Key. The loop does not stop at a match, so with
	 * duplicate values the last entry wins: values [A, B, A] with keys [1, 2, 3] give 3 for A. No
	 * match gives "".
	 */
	public String valueToKey(String Value, GetSysDictionaryResponse response) {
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
	 * Key-to-Value lookup with the same last-match rule as valueToKey; showsdata uses it to turn a
	 * company key into its name.
	 */
	public String keyToValue(String KEY, GetSysDictionaryResponse response) {
		String temp = "";
		for (int i = 0; i < response.getDictionaryList().size(); i++) {
			Log.e("tag", response.getDictionaryList().get(i).get("Key"));
			if (response.getDictionaryList().get(i).get("Key").equals(KEY)) {
				temp = response.getDictionaryList().get(i).get("Value");
			}
		}
		return temp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10:
				if (resultCode == RESULT_OK) {
					// Only a RESULT_OK return updates the form; the chosen certificate is kept in
					// myzj so setEditRequest can cache it as the default.
					myzj = (PsngrCertificates) data.getSerializableExtra("certificates");
					certificate_tv.setText(myzj.getCertType());
				}
				break;
			case 100:
				if (resultCode == RESULT_OK) {
					// The picker returns both the name, which is shown and kept in department, and
					// the id, which is kept in departmenti.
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
	 *
	 * @param progressdialog
	 *            屏幕加载动画
	 * @param cont
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetSysDictionarygj(final CustomProgressDialog progressdialog, Context cont) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		final Context context = cont;
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Standard session fields come from Function.getBasicJsonObjectData; only the request type
		// and dictionary type 10006 are added.
		jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10006);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getsysresponse_gj = new GetSysDictionaryResponse();
				try {
					getsysresponse_gj = getsysresponse_gj.parse(response, context);
					progressdialog.dismiss();
					// Only code 10000 updates state; the dictionary is cached under "type10006",
					// which init checks on the next launch.
					if (getsysresponse_gj.getCode().equals("10000")) {
						((AppContext) context.getApplicationContext()).saveObject(getsysresponse_gj, "type10006");
						list_gj = getsysresponse_gj.getDictionaryList();
						// item_gj is reallocated to the new list's size so that picker indexes
						// line up with list_gj.
						item_gj = new String[list_gj.size()];
						for (int i = 0; i < list_gj.size(); i++) {
							item_gj[i] = list_gj.get(i).get("Key");
						}
						// This reply and the passenger record arrive in either order: if the
						// record is already loaded, its nationality is resolved now, otherwise
						// showsdata does it when the record arrives.
						if (passengerresponse.getAppPassengerInfo() != null) {
							showNationality();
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
	 * Loads the company dictionary of type 10005 into gs_key and gs_values, then requests the
	 * passenger record. A failed reply, or one with a code other than 10000, leaves both arrays
	 * null, so the company picker reports missing data and the form is never filled.
	 */
	public void GetSysDictionary(final CustomProgressDialog progressdialog, Context cont) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		final Context context = cont;
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10005);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			@Override
			public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getsysresponse_gs = new GetSysDictionaryResponse();
				try {
					getsysresponse_gs = getsysresponse_gs.parse(response, context);
					progressdialog.dismiss();
					if (getsysresponse_gs.getCode().equals("10000")) {
						// Each index i fills both arrays from the same dictionary entry, which
						// keeps names and keys aligned.
						gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
						gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
						for (int i = 0; i < getsysresponse_gs.getDictionaryList().size(); i++) {
							gs_key[i] = getsysresponse_gs.getDictionaryList().get(i).get("Key");
							gs_values[i] = getsysresponse_gs.getDictionaryList().get(i).get("Value");
						}
						// 得到公司字典之后获取个人信息
						try {
							// Chained here so that the company dictionary exists before showsdata
							// maps the record's company key to a name.
							GetPassengerInfo();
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
}
