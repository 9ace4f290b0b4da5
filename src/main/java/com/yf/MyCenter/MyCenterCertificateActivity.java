/*
 * Lists a passenger's certificates in a swipe list where the user can add, edit, delete or pick
 * one, and the chosen certificate is handed back to the calling screen through setResult. The
 * passageradd extra picks the mode: when it is null or "#", the list lives only in the
 * GetAppPsngrCertificatesCardRespone passed in the intent and every change edits that object,
 * otherwise fetch, delete and set-default are sent to the server with HttpPostUtil. zjlist is the
 * shared state: onResume or the fetch fills it, while the delete handlers and onActivityResult
 * change it in place and refresh the adapter that wraps it. Adding and editing happen in
 * AddZJActivity, which this screen starts for a result.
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

public class MyCenterCertificateActivity extends BaseActivity{

	private TextView title_tv,contact_tv;
	private ImageButton addBtn;
	private ImageButton backBtn;
	private SwipeMenuListView contactLV;// 证件列表
	private MyCenterCertificateAdapter adapter;
	private GetAppPsngrCertificatesCardRespone respone;
	/**
	 * Starts empty so size checks and removals work before any data arrives, but onResume and the
	 * fetch replace it with the response's own list, so later edits also change that response.
	 */
	private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();
	private String passageradd;
	private PsngrCertificates myzj;
	/**
	 * Row that was long-pressed for editing; onActivityResult removes this index when the edited
	 * entry comes back.
	 */
	private int myposition;
	/**
	 * Row chosen for swipe deletion, kept so the server callback can remove the same index once
	 * the delete succeeds.
	 */
	private int selectid;
	/**
	 * Passenger id sent as psngrId in every request and passed on to AddZJActivity.
	 */
	private String pid;
	private Intent getintent;
	private LoginResponse loginResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);
		loginResponse=(LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		getintent =getIntent();
		passageradd = getintent.getStringExtra("passageradd");
		respone =(GetAppPsngrCertificatesCardRespone) getintent.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
		myzj=(PsngrCertificates) getintent.getSerializableExtra("PsngrCertificates");
		pid =getintent.getStringExtra("id");
		// init has to run here, before onResume, because onResume uses the views and list it
		// binds.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onActivityResult before onResume, so in server mode every return from
		// AddZJActivity fetches the list again and replaces any local change with the server copy.
		if (passageradd == null || "#".equals(passageradd)) {
			// With no response or an empty list no adapter is set, and contact_tv keeps whatever
			// visibility the layout gives it.
			if (respone!=null&&respone.getPsngrCertificates().size()>0) {
				zjlist = respone.getPsngrCertificates();
				if(zjlist!=null&&zjlist.size()>0){
					contact_tv.setVisibility(View.VISIBLE);
				}else{
					contact_tv.setVisibility(View.GONE);
				}
				adapter = new MyCenterCertificateAdapter(zjlist);
				contactLV.setAdapter(adapter);
			}
		}else{
			try {
				GetAppPsngrCertificatesCard();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_add_bt:
				Intent addIntent = new Intent(MyCenterCertificateActivity.this,AddZJActivity.class);
				addIntent.putExtra("AddOREdit", "add");
				addIntent.putExtra("id", pid);
				addIntent.putExtra("orderType", 0);
				addIntent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
				addIntent.putExtra("passageradd", passageradd);
				// Request code 10 for adding and 20 for editing; onActivityResult ignores both and
				// looks only at the result code.
				startActivityForResult(addIntent, 10);
				break;
			case R.id.push_contact_back_bt:
				// A result is returned only when passageradd is "#"; in every other mode the
				// screen just closes without setting one.
				if (passageradd!=null&&"#".equals(passageradd)) {
					Intent backintent=new Intent();
					backintent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
					// With exactly one certificate that one is returned whatever its isDefault
					// flag; with several, the first one whose isDefault is 1 is returned; if none
					// has it, the intent carries only the response.
					if (zjlist.size()==1) {
						myzj=zjlist.get(0);
						backintent.putExtra("certificates", myzj);
						MyCenterCertificateActivity.this.setResult(RESULT_OK, backintent);
						// The break right after finishActivity keeps the finish call below from
						// running a second time.
						AppManager.getAppManager().finishActivity();
						break;
					}else{
						for(int i=0;i<zjlist.size();i++){	
							if (zjlist.get(i).getIsDefault()==1) {
								backintent.putExtra("certificates",zjlist.get(i));
								break;
							}
						}
					MyCenterCertificateActivity.this.setResult(RESULT_OK, backintent);
					}
				}
			
				AppManager.getAppManager().finishActivity();
				break;
			default:
				break;
			}

		}
	};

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
				// One delete item is the only entry, so onMenuItemClick only ever sees index 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// 90 dp converted to pixels, e.g. 180 px on a screen with a density of 2.0.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};
		contactLV.setMenuCreator(creator);
		contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					selectid=position;
					// In local mode the row is removed at once and the list is written back into
					// respone, so the response returned on back no longer holds it.
					if (passageradd == null || "#".equals(passageradd)) {
						zjlist.remove(position);
						if(zjlist!=null&&zjlist.size()>0){
							contact_tv.setVisibility(View.VISIBLE);
						}else{
							contact_tv.setVisibility(View.GONE);
						}
						respone.setPsngrCertificates(zjlist);
						adapter.notifyDataSetChanged();
					}else {
						try {
							// In server mode the row stays until the server replies with code
							// 10000; selectid tells that callback which index to remove.
							DeleteAppPsngrCertificatesCard(zjlist.get(position).getAutoId());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					break;
				}
			}
		});
		contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				myposition=position;
				Intent intent=new Intent(MyCenterCertificateActivity.this,AddZJActivity.class);
				intent.putExtra("AddOREdit", "edit");
				// The edit screen gets the current type, number and expiration to prefill, and
				// autoId to identify the record.
				intent.putExtra("certType", zjlist.get(position).getCertType());
				intent.putExtra("certNumber", zjlist.get(position).getCertNumber());
				intent.putExtra("expiration", zjlist.get(position).getExpiration());
				intent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
				intent.putExtra("id", pid);
				intent.putExtra("autoId", zjlist.get(position).getAutoId());
				intent.putExtra("orderType", 0);
				intent.putExtra("passageradd", passageradd);
				startActivityForResult(intent, 20);
				// Returning true consumes the long press so the normal item click, which would
				// finish the screen, does not also fire.
				return true;
			}}
				
		);
		
		
		contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PsngrCertificates certificates=zjlist.get(position);
				Intent intent =new Intent();
				// In local mode the default flag is moved in memory: every entry is set to 0 and
				// then the clicked index is set to 1, which works because zjlist and the response
				// list are the same list.
				if (passageradd == null || "#".equals(passageradd)) {
					for(int i=0;i<respone.getPsngrCertificates().size();i++){
						respone.getPsngrCertificates().get(i).setIsDefault(0);
					}
					respone.getPsngrCertificates().get(position).setIsDefault(1);
				}else {
					try {
						// In server mode the request is only started here; the screen closes right
						// below without waiting, and the clicked certificate is returned whatever
						// the server replies.
						SetAppCertificateDefault(certificates);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("certificates", certificates);
				intent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
				MyCenterCertificateActivity.this.setResult(RESULT_OK, intent);
				// Closes the dialog that SetAppCertificateDefault has just shown, since the screen
				// finishes before the reply comes back.
				progressdialog.dismiss();
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	

	/**
	 * 获取乘机人证件信息列表
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	private void GetAppPsngrCertificatesCard() throws JSONException, UnsupportedEncodingException {
		// On failure the dialog is closed by showFailureToast; on success it is dismissed once the
		// reply arrives, whether or not it parses.
		progressdialog.show();
		// The request body is the base fields from Function plus requestType and psngrId, nested
		// under a "request" key.
		JSONObject jsonObject_out = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetAppPsngrCertificatesCard");
		jsonObject.put("psngrId", pid);
		jsonObject_out.put("request", jsonObject);

		StringEntity se = new StringEntity(jsonObject_out.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetAppPsngrCertificatesCard");
		HttpPostUtil.post(this, "GetAppPsngrCertificatesCard", se, "application/json",
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
			             UiUtil.showFailureToast(MyCenterCertificateActivity.this,progressdialog);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						respone= new GetAppPsngrCertificatesCardRespone();
						progressdialog.dismiss();
						try {
							respone= respone.parse(response,MyCenterCertificateActivity.this);
							// Only code "10000" replaces zjlist and the adapter; any other code
							// leaves the list shown before.
							if(respone.getCode().toString().equals("10000")){
								zjlist =respone.getPsngrCertificates();
								adapter = new MyCenterCertificateAdapter(zjlist);
								if(zjlist!=null&&zjlist.size()>0){
									contact_tv.setVisibility(View.VISIBLE);
								}else{
									contact_tv.setVisibility(View.GONE);
								}
								contactLV.setAdapter(adapter);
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
	 * 删除乘机人证件信息
	 * @param code 
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	private void DeleteAppPsngrCertificatesCard(int code) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject jsonObject_out = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "DeleteAppPsngrCertificatesCard");
		jsonObject.put("psngrId", pid);
		// autoId identifies the record to delete, while psngrId names the passenger who owns it.
		jsonObject.put("autoId", code);
		jsonObject_out.put("request", jsonObject);

		StringEntity se = new StringEntity(jsonObject_out.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：DeleteAppPsngrCertificatesCard");
		HttpPostUtil.post(this, "DeleteAppPsngrCertificatesCard", se, "application/json",
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
			             UiUtil.showFailureToast(MyCenterCertificateActivity.this,progressdialog);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse aResponse = new AddOrUpdateResponse();
						try {
							aResponse=aResponse.parse(response,MyCenterCertificateActivity.this);
							if(aResponse.getCode().toString().equals("10000")){
								// Removes by the stored index, so the list must not be reordered
								// between the swipe and the reply.
								zjlist.remove(selectid);
								if(zjlist!=null&&zjlist.size()>0){
									contact_tv.setVisibility(View.VISIBLE);
								}else{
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
	 * 设置证件信息默认状态
	 * @param psngrCertificates 
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	private void SetAppCertificateDefault(final PsngrCertificates psngrCertificates) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject jsonObject_out = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Builds the same base fields by hand from BaseRequest rather than through Function.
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
		// The certificate to make default is identified by type and number, not by autoId.
		jsonObject.put("certType", psngrCertificates.getCertType());
		jsonObject.put("certNumber", psngrCertificates.getCertNumber());
		jsonObject_out.put("request", jsonObject);

		StringEntity se = new StringEntity(jsonObject_out.toString(), "UTF-8");
		// 日志中不输出认证信息
		JSONObject logObject = new JSONObject(jsonObject.toString());
		logObject.remove("authKey");
		logObject.remove("sessionID");
		Log.e("tag", "向服务器发送：" + logObject.toString());
		HttpPostUtil.post(this, "SetAppCertificateDefault", se, "application/json",
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
			             UiUtil.showFailureToast(MyCenterCertificateActivity.this,progressdialog);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse rsResponse = new AddOrUpdateResponse();
						try {
							rsResponse=rsResponse.parse(response,MyCenterCertificateActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(rsResponse.getCode().toString().equals("10000")){
							// Only when the passenger is the logged-in user is the new default
							// saved in the application under LoginActivity.MR_ZJ, so the user's
							// own default stays stored.
							if (loginResponse.getUserInfo().getUserID().equals(pid)) {
								DefultZJ dzj = new DefultZJ();
								dzj.setPsngrId(pid);
								// Stores the certificate object the row was clicked with, not a
								// copy from the server reply.
								dzj.setZj(psngrCertificates);
								((AppContext) getApplication()).saveObject(dzj, LoginActivity.MR_ZJ);
							}
						}
						AddOrUpdateResponse aResponse = new AddOrUpdateResponse();
						try {
							aResponse=aResponse.parse(response,MyCenterCertificateActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// After the default changes, an open screen fetches the list again so the
						// isDefault flags shown match the server.
						if(aResponse.getCode().toString().equals("10000") && !isFinishing()){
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
		// Acts only on result code 2 from AddZJActivity, whatever the request code; other results
		// leave the list as it is.
		switch (resultCode) {
		case 2:
				// A new entry is built from the returned extras; isMRZJ true becomes isDefault 1,
				// and autoId stays unset on this object.
				if (data.getStringExtra("AddOREdit").equals("add")) {
					myzj=new PsngrCertificates();
					myzj.setCertType(data.getStringExtra("certType"));
					myzj.setCertNumber(data.getStringExtra("certNumber"));
					myzj.setExpiration(data.getStringExtra("expiration"));
					myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false)?1:0);
					zjlist.add(myzj);  
					// A new response object holding just zjlist replaces the one received, so a
					// later back press returns this list.
					respone=new GetAppPsngrCertificatesCardRespone();
					respone.setPsngrCertificates(zjlist);
					adapter = new MyCenterCertificateAdapter(zjlist);
					if(zjlist!=null&&zjlist.size()>0){
						contact_tv.setVisibility(View.VISIBLE);
					}else{
						contact_tv.setVisibility(View.GONE);
					}
					contactLV.setAdapter(adapter);
				}else{
					// Editing removes the row at myposition and appends the updated entry, so an
					// edited certificate moves to the end of the list.
					zjlist.remove(myposition);
					myzj=new PsngrCertificates();
					myzj.setCertType(data.getStringExtra("certType"));
					myzj.setCertNumber(data.getStringExtra("certNumber"));
					myzj.setExpiration(data.getStringExtra("expiration"));
					myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false)?1:0);
					zjlist.add(myzj);
					if(zjlist!=null&&zjlist.size()>0){
						contact_tv.setVisibility(View.VISIBLE);
					}else{
						contact_tv.setVisibility(View.GONE);
					}
					// The adapter already wraps zjlist, so it only needs telling that the data
					// changed, while the add branch builds a new adapter.
					adapter.notifyDataSetChanged();
				}
				break;
		default:
			break;
		}
		
	}
}
