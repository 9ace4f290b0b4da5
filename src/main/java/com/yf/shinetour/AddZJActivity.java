package com.yf.shinetour;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gddcs.android.http.JsonHttpResponseHandler;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.CustomListDialog;

/*
 * 类说明：证件 添加/修改 界面。旅客已保存在服务器时（passageradd 不为空且不是"#"）直接保存到服务器，
 * 否则只把填写的证件带回上一界面（resultCode 2）
 * */
public class AddZJActivity extends BaseActivity {
	private static final String[] list_zj = { "身份证", "护照", "军官证", "回乡证", "台胞证", "港澳通行证", "其他" };
	private TextView title_tv, certType_tv, expiration_tv, title_cancal_tv, title_confirm_tv;
	private EditText certNumber_et;
	private CheckBox default_cb;
	private String AddOREdit = "";
	private String passageradd;
	private String pid;
	private int autoId;
	private int orderType;// 0 因公，1 因私
	private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zj);
		Intent getintent = getIntent();
		AddOREdit = getintent.getStringExtra("AddOREdit");
		passageradd = getintent.getStringExtra("passageradd");
		pid = getintent.getStringExtra("id");
		autoId = getintent.getIntExtra("autoId", 0);
		orderType = getintent.getIntExtra("orderType", 0);
		GetAppPsngrCertificatesCardRespone respone = (GetAppPsngrCertificatesCardRespone) getintent
				.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
		if (respone != null && respone.getPsngrCertificates() != null)
			zjlist = respone.getPsngrCertificates();

		title_tv = (TextView) findViewById(R.id.title_tv);
		certType_tv = (TextView) findViewById(R.id.certType_tv);
		certNumber_et = (EditText) findViewById(R.id.certNumber_et);
		expiration_tv = (TextView) findViewById(R.id.expiration_tv);
		default_cb = (CheckBox) findViewById(R.id.default_cb);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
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
				CustomListDialog.Builder builder = new CustomListDialog.Builder(AddZJActivity.this, "证件类型", list_zj);
				CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int id, String[] list, String item) {
						certType_tv.setText(list_zj[id]);
					}
				});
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
								expiration_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datedialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
				datedialog.show();
			}
		});

		title_cancal_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		title_confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String certType = certType_tv.getText().toString();
				String certNumber = certNumber_et.getText().toString().trim();
				if (certType.equals("") || certNumber.equals("")) {
					UiUtil.showToast(AddZJActivity.this, "请填写完整信息！");
					return;
				}
				if (certType.equals("身份证") && !UiUtil.isIDcard(certNumber)) {
					UiUtil.showToast(AddZJActivity.this, "身份证号码格式错误，请重新填写");
					return;
				}
				if ("add".equals(AddOREdit)) {
					for (int i = 0; i < zjlist.size(); i++) {
						if (certType.equals(zjlist.get(i).getCertType())) {
							UiUtil.showToast(AddZJActivity.this, "存在该类型证件，请重新添加");
							return;
						}
					}
				}
				if (passageradd != null && !"".equals(passageradd) && !"#".equals(passageradd)) {
					String requestType = ("add".equals(AddOREdit) ? "Add" : "Update") + "AppPsngrCertificatesCard";
					saveCertificate(orderType == 1 ? "Private" + requestType : requestType);
				} else {
					finishWithResult();
				}
			}
		});
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("AddOREdit", AddOREdit);
		data.putExtra("certType", certType_tv.getText().toString());
		data.putExtra("certNumber", certNumber_et.getText().toString().trim());
		data.putExtra("expiration", expiration_tv.getText().toString());
		data.putExtra("isMRZJ", default_cb.isChecked());
		setResult(2, data);
		AppManager.getAppManager().finishActivity();
	}

	/**
	 * 把证件保存到服务器上该旅客名下
	 */
	private void saveCertificate(String requestType) {
		try {
			progressdialog.show();
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", requestType);
			jsonObject.put("psngrId", pid);
			jsonObject.put("autoId", autoId);
			jsonObject.put("certType", certType_tv.getText().toString());
			jsonObject.put("certNumber", certNumber_et.getText().toString().trim());
			jsonObject.put("expiration", expiration_tv.getText().toString());
			jsonObject.put("isDefault", default_cb.isChecked() ? 1 : 0);
			JSONObject request = new JSONObject();
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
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
						AddOrUpdateResponse res = new AddOrUpdateResponse().parse(response, AddZJActivity.this);
						if ("10000".equals(res.getCode())) {
							finishWithResult();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
