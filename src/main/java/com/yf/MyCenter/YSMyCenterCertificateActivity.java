/*
 * Lists a passenger's identity certificates in a swipe-to-delete list and lets the user pick, add,
 * edit or delete one, or set one as the default. Behaviour splits on the passageradd extra. When
 * it is null or "#", the screen works only on the certificate response handed in through the
 * intent. Any other value makes each load, delete and default change post to the server for the
 * passenger id, with the list rebuilt from the reply. zjlist backs the adapter in both modes,
 * while respone is the object passed to AddZJActivity and returned to the caller; add and edit
 * results come back through onActivityResult.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.MyCenterCertificateAdapter;
import com.yf.Common.DefultZJ;
import com.yf.Common.PsngrCertificates;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.AddZJActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class YSMyCenterCertificateActivity extends BaseActivity {
	private SwipeMenuListView contactLV;
	private MyCenterCertificateAdapter adapter;
	private ImageButton addBtn, backBtn;// 添加按钮和返回按钮
	/**
	 * Backs the adapter; a server load replaces it with a new list, while deletes and add/edit
	 * results change it in place.
	 */
	private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();
	/**
	 * Whole certificate response shared between this screen, AddZJActivity and the caller; in
	 * local mode it is the only data source and is read again in onResume.
	 */
	private GetAppPsngrCertificatesCardRespone respone;
	/**
	 * Passenger id, sent as psngrId in every request and passed on to AddZJActivity.
	 */
	private String pid;
	/**
	 * Position of the row being deleted, kept so the delete callback can remove the same row once
	 * the server confirms.
	 */
	private int selectid;
	private TextView title_tv, contact_tv;
	/**
	 * Mode flag: null or "#" means local-only editing, and any other value means server-backed.
	 */
	private String passageradd;
	private Intent getintent;
	private PsngrCertificates myzj;
	/**
	 * Row index of the long-pressed entry, which is removed when the edit result arrives.
	 */
	private int myposition;
	/**
	 * Logged-in user's data, used to tell whether the passenger being edited is the user.
	 */
	private LoginResponse loginResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);
		loginResponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		getintent = getIntent();
		passageradd = getintent.getStringExtra("passageradd");
		respone = (GetAppPsngrCertificatesCardRespone) getintent
				.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
		myzj = (PsngrCertificates) getintent
				.getSerializableExtra("PsngrCertificates");
		pid = getintent.getStringExtra("id");
		// init must run here, before onResume, because onResume uses contact_tv and contactLV,
		// which are set up there.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Server mode reloads on every resume. This includes the return from AddZJActivity, since
		// onActivityResult runs before onResume, so the list ends up matching the server. Local
		// mode only rebuilds the adapter from the response passed in.
		if (passageradd != null && !"#".equals(passageradd)) {
			try {
				GetAppPsngrCertificatesCard();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// An absent or empty response leaves the list untouched and contact_tv in its layout
			// state.
			if (respone == null || respone.getPsngrCertificates().size() <= 0) {
			} else {
				zjlist = respone.getPsngrCertificates();
				if (zjlist != null && zjlist.size() > 0) {
					contact_tv.setVisibility(View.VISIBLE);
				} else {
					contact_tv.setVisibility(View.GONE);
				}
				adapter = new MyCenterCertificateAdapter(zjlist);
				contactLV.setAdapter(adapter);
			}

		}

	};

	/**
	 * Binds the views and buttons and sets up the list with a single red delete swipe item. A long
	 * press opens AddZJActivity in edit mode, and a tap picks that certificate and closes the
	 * screen.
	 */
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("证件信息");
		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// Width is given as 90 dp and converted to pixels so the button keeps the same
				// physical width across screen densities.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		contactLV.setMenuCreator(creator);
		// 删除菜单的OnMenuItemClickListener
		contactLV
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The menu holds only the delete item, so index 0 is the only case.
						switch (index) {
						case 0:
							selectid = position;
							// Local mode deletes at once and writes the shortened list back into
							// respone for the caller. Server mode waits and removes the row in the
							// delete callback instead.
							if (passageradd == null
									|| "#".equals(passageradd)) {
								zjlist.remove(position);
								respone.setPsngrCertificates(zjlist);
								if (zjlist != null && zjlist.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
								return;
							}
							try {
								// The row's autoId identifies which certificate the server should
								// delete.
								DeleteAppPsngrCertificatesCard(zjlist.get(
										position).getAutoId());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
		// 长按列表项编辑证件
		contactLV
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Saved so onActivityResult knows which row the edit replaces.
						myposition = position;
						Intent t1 = new Intent(
								YSMyCenterCertificateActivity.this,
								AddZJActivity.class);
						t1.putExtra("AddOREdit", "edit");
						t1.putExtra("certType", zjlist.get(position)
								.getCertType());
						t1.putExtra("certNumber", zjlist.get(position)
								.getCertNumber());
						t1.putExtra("expiration", zjlist.get(position)
								.getExpiration());
						t1.putExtra("GetAppPsngrCertificatesCardRespone",
								respone);
						t1.putExtra("id", pid);
						t1.putExtra("autoId", zjlist.get(position).getAutoId());
						t1.putExtra("orderType", 1);
						t1.putExtra("passageradd", passageradd);
						// Request code 20 marks an edit, but onActivityResult branches on the
						// AddOREdit extra rather than on this code.
						startActivityForResult(t1, 20);
						return true;
					}
				});
		contactLV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PsngrCertificates certificates = zjlist.get(position);
						Intent intent = new Intent();
						// Local mode flags only the tapped entry as default and clears the flag on
						// every other entry in respone; tapping row 2 of three gives flags 0, 0,
						// 1.
						if (passageradd == null || "#".equals(passageradd)) {
							for (int i = 0; i < respone
									.getPsngrCertificates().size(); i++) {
								respone
										.getPsngrCertificates().get(i)
										.setIsDefault(0);
							}
							respone
									.getPsngrCertificates().get(position)
									.setIsDefault(1);
						} else {
							// Server mode sends the default change and then, without waiting for
							// the reply, returns the tapped certificate and finishes.
							try {
								SetAppCertificateDefault(certificates);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						intent.putExtra("certificates", certificates);
						intent.putExtra("GetAppPsngrCertificatesCardRespone",
								respone);
						setResult(RESULT_OK, intent);
						// Dismisses the progress dialog that SetAppCertificateDefault has just
						// shown in server mode.
						progressdialog.dismiss();
						AppManager.getAppManager().finishActivity();
					}
				});
	}

	/**
	 * Shared click handler for the back and add buttons, dispatched on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.push_contact_back_bt:
				// A result is returned on back only when passageradd is "#"; a null passageradd
				// finishes without one.
				if (passageradd != null && "#".equals(passageradd)) {
					Intent intent = new Intent();
					intent.putExtra("GetAppPsngrCertificatesCardRespone",
							respone);
					// A single certificate is returned whether or not it is flagged as default.
					if (zjlist.size() == 1) {
						myzj = zjlist.get(0);
						intent.putExtra("certificates", myzj);
						setResult(RESULT_OK, intent);
						AppManager.getAppManager().finishActivity();
						return;
					}
					// Otherwise the first entry with isDefault 1 is returned; if none is flagged,
					// the intent carries only the response.
					for (int i = 0; i < zjlist.size(); i++) {
						if (zjlist.get(i).getIsDefault() == 1) {
							intent.putExtra("certificates", zjlist.get(i));
							break;
						}
					}
					setResult(RESULT_OK, intent);
				}
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt:
				Intent t1 = new Intent(YSMyCenterCertificateActivity.this,
						AddZJActivity.class);
				t1.putExtra("AddOREdit", "add");
				t1.putExtra("id", pid);
				t1.putExtra("orderType", 1);
				t1.putExtra("GetAppPsngrCertificatesCardRespone", respone);
				t1.putExtra("passageradd", passageradd);
				// Request code 10 marks an add.
				startActivityForResult(t1, 10);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Converts density-independent pixels to whole pixels for the current screen, dropping any
	 * fraction; at density 1.5, 90 dp gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/* 查询证件 */
	private void GetAppPsngrCertificatesCard() throws JSONException,
			UnsupportedEncodingException {
		// Shows the progress dialog and posts the request as UTF-8 JSON of the form {"request":
		// base fields plus requestType and psngrId}. A reply coded "10000" replaces zjlist and
		// installs a new adapter.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jResponse = new JSONObject();

		// Function supplies the common request fields, and the request type and passenger id are
		// added on top.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "PrivateGetAppPsngrCertificatesCard");
		jsonObject.put("psngrId", pid);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "PrivateGetAppPsngrCertificatesCard",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								YSMyCenterCertificateActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						respone = new GetAppPsngrCertificatesCardRespone();
						try {
							respone = respone.parse(response,
									YSMyCenterCertificateActivity.this);
							// Any code other than "10000" keeps the current list. The dialog is
							// still dismissed unless parsing throws.
							if (respone.getCode().toString().equals("10000")) {
								zjlist = respone.getPsngrCertificates();
								if (zjlist != null && zjlist.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv
											.setVisibility(View.GONE);
								}
								adapter = new MyCenterCertificateAdapter(zjlist);
								contactLV.setAdapter(adapter);
							}
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/* 删除证件 */
	private void DeleteAppPsngrCertificatesCard(int autoId)
			throws JSONException, UnsupportedEncodingException {
		// Deletes one certificate on the server by psngrId and autoId; the local row is removed
		// only after the server answers "10000".
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jResponse = new JSONObject();

		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "PrivateDeleteAppPsngrCertificatesCard");
		jsonObject.put("psngrId", pid);
		jsonObject.put("autoId", autoId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "PrivateDeleteAppPsngrCertificatesCard",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								YSMyCenterCertificateActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse addresponse = new AddOrUpdateResponse();
						try {
							addresponse = addresponse.parse(response,
									YSMyCenterCertificateActivity.this);
							if (addresponse.getCode().toString()
									.equals("10000")) {
								// selectid was set when the swipe item was tapped. The list is
								// changed in place, so notifying the existing adapter is enough.
								zjlist.remove(selectid);
								if (zjlist != null && zjlist.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Makes the given certificate the passenger's default on the server. The request fields are
	 * filled one by one from BaseRequest rather than from Function's base object. On success it
	 * may also store the choice as the user's own default, and then it reloads the list.
	 */
	private void SetAppCertificateDefault(
			PsngrCertificates psngrCertificates) throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("psngrId", pid);
		jsonObject.put("certType", psngrCertificates.getCertType());
		jsonObject.put("certNumber", psngrCertificates.getCertNumber());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey和sessionID，只记录请求类型
		Log.e("tag", "向服务器发送：" + "SetAppCertificateDefault");
		HttpPostUtil.post(this, "SetAppCertificateDefault", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								YSMyCenterCertificateActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse addresponse2 = new AddOrUpdateResponse();
						try {
							addresponse2 = addresponse2.parse(response,
									YSMyCenterCertificateActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The default is saved in the application store under LoginActivity.MR_ZJ
						// only when pid equals the logged-in user's own ID, that is, when the
						// passenger is the user.
						if (addresponse2.getCode().toString().equals("10000")
								&& loginResponse.getUserInfo().getUserID()
										.equals(pid)) {
							DefultZJ dzj = new DefultZJ();
							dzj.setPsngrId(pid);
							dzj.setZj(psngrCertificates);
							((AppContext) getApplication()).saveObject(dzj,
									LoginActivity.MR_ZJ);
						}
						// The same reply is parsed again into a fresh object, which decides
						// whether to reload.
						AddOrUpdateResponse addresponse = new AddOrUpdateResponse();
						try {
							addresponse = addresponse.parse(response,
									YSMyCenterCertificateActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						progressdialog.dismiss();
						// After the server accepts the new default, an open screen reloads the list
						// so every entry's default flag comes from the server.
						if (addresponse.getCode().toString().equals("10000") && !isFinishing()) {
							try {
								GetAppPsngrCertificatesCard();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on result code 2 from AddZJActivity, not on the request code, and ignores any
		// other result.
		switch (resultCode) {
		case 2:
			if (data.getStringExtra("AddOREdit").equals("add")) {
				// Add appends a new entry and replaces respone with a fresh response wrapping
				// zjlist, so later hand-offs carry the updated list.
				myzj = new PsngrCertificates();
				myzj.setCertType(data.getStringExtra("certType"));
				myzj.setCertNumber(data.getStringExtra("certNumber"));
				myzj.setExpiration(data.getStringExtra("expiration"));
				// The isMRZJ boolean becomes the isDefault flag, 1 for true and 0 for false.
				myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
				zjlist.add(myzj);
				respone = new GetAppPsngrCertificatesCardRespone();
				respone.setPsngrCertificates(zjlist);
				adapter = new MyCenterCertificateAdapter(zjlist);
				if (zjlist != null && zjlist.size() > 0) {
					contact_tv.setVisibility(View.VISIBLE);
				} else {
					contact_tv.setVisibility(View.GONE);
				}
				contactLV.setAdapter(adapter);
				return;
			}
			// Edit removes the old row at myposition and appends the rebuilt entry, so an edited
			// certificate moves to the end: editing row 0 of [A, B, C] yields [B, C, A'].
			zjlist.remove(myposition);
			myzj = new PsngrCertificates();
			myzj.setCertType(data.getStringExtra("certType"));
			myzj.setCertNumber(data.getStringExtra("certNumber"));
			myzj.setExpiration(data.getStringExtra("expiration"));
			myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
			zjlist.add(myzj);
			if (zjlist != null && zjlist.size() > 0) {
				contact_tv.setVisibility(View.VISIBLE);
			} else {
				contact_tv.setVisibility(View.GONE);
			}
			// The list object is the same one the adapter holds, so the adapter is notified rather
			// than replaced.
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
