/*
 * Adds or edits one passenger certificate. Confirm validates the fields in a fixed order. When
 * passageradd is null or "#", the values are only returned to the caller. Otherwise they are first
 * saved by an add or update request and returned only after the server answers "10000". Edit mode
 * prefills the fields from the intent extras.
 */
package com.yf.shinetour;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 添加或修改乘机人证件（AddOREdit 为 add 或 edit）
 * passageradd 为空或 "#" 时只回传给上一界面，否则先保存到服务器
 * 结果以 resultCode 2 回传：certType、certNumber、expiration、isMRZJ、AddOREdit
 */
public class AddZJActivity extends BaseActivity {

	/**
	 * The chosen label itself, not its index, is what gets shown, returned and sent.
	 */
	private static final String[] CERT_TYPES = { "身份证", "护照", "港澳通行证", "台湾通行证", "台胞证", "回乡证", "其他" };

	private TextView title_tv, title_cancal_tv, title_confirm_tv;
	private TextView certType_tv;// 证件类型
	private EditText certNumber_et;// 证件号码
	private TextView expiration_tv;// 有效期
	private CheckBox isMRZJ_cb;// 设为默认证件
	/**
	 * Any value other than "edit" shows the add title. In the save path, any value other than
	 * "add" sends the update request.
	 */
	private String AddOREdit;
	private String passageradd;
	private String pid;
	/**
	 * Sent with the save request, and 0 when the extra is absent.
	 */
	private int autoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zj);
		Intent getintent = getIntent();
		AddOREdit = getintent.getStringExtra("AddOREdit");
		passageradd = getintent.getStringExtra("passageradd");
		pid = getintent.getStringExtra("id");
		autoId = getintent.getIntExtra("autoId", 0);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		certType_tv = (TextView) findViewById(R.id.certType_tv);
		certNumber_et = (EditText) findViewById(R.id.certNumber_et);
		expiration_tv = (TextView) findViewById(R.id.expiration_tv);
		isMRZJ_cb = (CheckBox) findViewById(R.id.isMRZJ_cb);

		if ("edit".equals(AddOREdit)) {
			title_tv.setText("修改证件");
			certType_tv.setText(getintent.getStringExtra("certType"));
			certNumber_et.setText(getintent.getStringExtra("certNumber"));
			expiration_tv.setText(getintent.getStringExtra("expiration"));
		} else {
			title_tv.setText("添加证件");
		}

		certType_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddZJActivity.this).setTitle("证件类型")
						.setItems(CERT_TYPES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								certType_tv.setText(CERT_TYPES[which]);
							}
						}).show();
			}
		});

		expiration_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datedialog = new DatePickerDialog(AddZJActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								Calendar c = Calendar.getInstance();
								// Calendar months are 0-based, as the picker supplies them, so the
								// formatted yyyy-MM-dd string is correct.
								c.set(year, monthOfYear, dayOfMonth);
								expiration_tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				// The minimum date keeps earlier days out of the picker. Confirm still checks text
				// that came in through the extras.
				datedialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
				datedialog.show();
			}
		});

		title_cancal_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(AddZJActivity.this);
			}
		});

		title_confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String certType = certType_tv.getText().toString().trim();
				String certNumber = certNumber_et.getText().toString().trim();
				String expiration = expiration_tv.getText().toString().trim();
				// Today is formatted the same way as expiration, so equal strings mean the same
				// day.
				String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
				// The checks stop at the first failure. The number check uses UiUtil.isIDcard
				// whatever type is selected.
				if ("".equals(certType) || "".equals(certNumber)) {
					UiUtil.showToast(AddZJActivity.this, "请填写完整信息！");
				} else if (!UiUtil.isIDcard(certNumber)) {
					UiUtil.showToast(AddZJActivity.this, "证件号码格式错误，请重新填写");
				} else if (!"".equals(expiration) && UiUtil.compareDate(expiration, today) && !expiration.equals(today)) {
					UiUtil.showToast(AddZJActivity.this, "有效期错误，不能早于当天");
				} else if (passageradd != null && !"#".equals(passageradd)) {
					saveToServer("add".equals(AddOREdit) ? "AddAppPsngrCertificatesCard" : "UpdateAppPsngrCertificatesCard",
							certType, certNumber, expiration);
				} else {
					backResult(certType, certNumber, expiration);
				}
			}
		});
	}

	/**
	 * The result code is 2, not RESULT_OK, so callers must test for 2. isMRZJ carries the checkbox
	 * state as a boolean.
	 */
	private void backResult(String certType, String certNumber, String expiration) {
		Intent data = new Intent();
		data.putExtra("certType", certType);
		data.putExtra("certNumber", certNumber);
		data.putExtra("expiration", expiration);
		data.putExtra("isMRZJ", isMRZJ_cb.isChecked());
		data.putExtra("AddOREdit", AddOREdit);
		setResult(2, data);
		AppManager.getAppManager().finishActivity(AddZJActivity.this);
	}

	/**
	 * 添加或修改乘机人证件信息
	 */
	private void saveToServer(final String requestType, final String certType, final String certNumber,
			final String expiration) {
		StringEntity stringEntity;
		try {
			JSONObject request = new JSONObject();
			// The certificate fields are added to the common object from getBasicJsonObjectData,
			// which is then wrapped under "request".
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", requestType);
			jsonObject.put("psngrId", pid);
			jsonObject.put("certType", certType);
			jsonObject.put("certNumber", certNumber);
			jsonObject.put("expiration", expiration);
			// The default flag is sent as 1 or 0.
			jsonObject.put("isDefault", isMRZJ_cb.isChecked() ? 1 : 0);
			jsonObject.put("autoId", autoId);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before the dialog is shown, so a build failure leaves no spinner.
			return;
		}
		progressdialog.show();
		Log.e("tag", "向服务器发送：" + requestType);
		HttpPostUtil.post(this, requestType, stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(AddZJActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				try {
					AddOrUpdateResponse addorediresponse = new AddOrUpdateResponse().parse(response, AddZJActivity.this);
					// Only "10000" returns the result and closes the screen. Any other code leaves
					// the form open for another try.
					if ("10000".equals(addorediresponse.getCode())) {
						backResult(certType, certNumber, expiration);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
