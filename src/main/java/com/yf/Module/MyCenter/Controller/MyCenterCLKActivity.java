/*
 * Lists one passenger's frequent-flier cards and lets the user add, edit or delete them. onCreate
 * reads the passenger id and keeps it in pid, and init builds an empty list with a one-item swipe
 * menu. Every onResume posts GetAppPsngrFlierCard, and on success the reply replaces clkList and a
 * new adapter is installed. Swiping and tapping delete stores the row in selectid and posts
 * DeleteAppPsngrFlierCard; on code "10000" that row is removed locally. Add and long-press edit
 * open AddCLKActivity with request code 20, passing pid and the last query response.
 */
package com.yf.Module.MyCenter.Controller;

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

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.MyCenterCLKAdapter;
import com.yf.Common.PsngrFlierCard;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrFlierCardRespone;
import com.yf.shinetour.AddCLKActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常旅卡信息界面
 */
@Instrumented
public class MyCenterCLKActivity extends BaseActivity {

	private ImageButton addBtn;
	private ImageButton backBtn;
	private SwipeMenuListView contactLV;
	private TextView contact_tv;
	private MyCenterCLKAdapter clkAdapter;
	/**
	 * Starts empty so init can attach an adapter before the first query returns. A successful
	 * query replaces this reference with the server's list, which may be null.
	 */
	private List<PsngrFlierCard> clkList = new ArrayList<PsngrFlierCard>();
	/**
	 * Holds the last parsed query reply and is forwarded to AddCLKActivity as
	 * "GetAppPsngrFlierCard". It stays null until the first query reply arrives.
	 */
	private GetAppPsngrFlierCardRespone respone;
	private String pid;
	/**
	 * Row swiped for deletion. The delete callback reads it when the response arrives, so it
	 * removes whichever position was stored most recently.
	 */
	private int selectid;
	private Intent getintent;
	private TextView title_tv;
	private String passageradd;
	private PsngrFlierCard psngrFlierCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);
		getintent = getIntent();
		// Passenger id sent as "psngrId" in both requests and passed on to AddCLKActivity as "id".
		pid = getintent.getStringExtra("id");
		passageradd = getintent.getStringExtra("passageradd");
		init();

	}

	@Override
	protected void onResume() {
	    ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();

		try {
			// Runs on every resume, including the return from AddCLKActivity, so the list is
			// reloaded from the server rather than patched locally after an add or edit.
			GetAppPsngrFlierCard();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, MyCenterCLKActivity.class);
			switch (v.getId()) {
			case R.id.push_contact_back_bt: // 返回
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt: // 添加
				Intent t = new Intent(MyCenterCLKActivity.this, AddCLKActivity.class);
				t.putExtra("AddOREdit", "add");
				t.putExtra("id", pid);
				t.putExtra("GetAppPsngrFlierCard", respone);
				t.putExtra("passageradd", passageradd);
				// Both add and edit use request code 20.
				startActivityForResult(t, 20);
				break;
			}
		}
	};

	private void init() {
		// 头部名称
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("常旅卡信息");
		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		// At this point clkList is always the fresh empty list, so contact_tv ends up GONE. It
		// becomes visible only after a request leaves a non-empty list.
		if (clkList != null && clkList.size() > 0) {
			contact_tv.setVisibility(View.VISIBLE);
		} else {
			contact_tv.setVisibility(View.GONE);
		}
		clkAdapter = new MyCenterCLKAdapter(clkList);
		contactLV.setAdapter(clkAdapter);

		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);

		// The creator adds exactly one item, so the only menu index the click handler must handle
		// is 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));

				// The width is in pixels after conversion, so the delete button has the same
				// physical size on every screen density.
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
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
				case 0:
					selectid = position;
					try {
						// The card's autoId is sent to the server as "psngrFlierCardId"; the list
						// is not changed until the server confirms.
						DeleteAppPsngrFlierCard(clkList.get(position).getAutoId());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}

			}

		});
		contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent t = new Intent(MyCenterCLKActivity.this, AddCLKActivity.class);
				t.putExtra("AddOREdit", "edit");
				t.putExtra("passageradd", passageradd);
				// Each null string field is replaced with "", so the edit screen always receives
				// non-null text extras. The whole card is also sent below as a Serializable.
				t.putExtra("cardName", clkList.get(position).getCardName() == null ? "" : clkList.get(position).getCardName());
				t.putExtra("cardNumber", clkList.get(position).getCardNumber() == null ? "" : clkList.get(position).getCardNumber());
				t.putExtra("expiration", clkList.get(position).getExpiration() == null ? "" : clkList.get(position).getExpiration());
				t.putExtra("IssuerCode", clkList.get(position).getIssuerCode() == null ? "" : clkList.get(position).getIssuerCode());
				t.putExtra("IssuerName", clkList.get(position).getIssuerName() == null ? "" : clkList.get(position).getIssuerName());
				t.putExtra("CardCode", clkList.get(position).getCardCode() == null ? "" : clkList.get(position).getCardCode());

				t.putExtra("id", pid);
				t.putExtra("GetAppPsngrFlierCard", respone);
				t.putExtra("PsngrFlierCard", (Serializable) clkList.get(position));
				startActivityForResult(t, 20);
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
	}

	/**
	 * Converts dp to pixels with the display density. For example, 90 dp at density 2.0 gives 180
	 * px; any fraction is truncated by the int cast.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	// 删除所选的常旅卡信息
	private void DeleteAppPsngrFlierCard(final int code) throws JSONException,
			UnsupportedEncodingException {
		// Sends {"request": {base fields, requestType, psngrId, psngrFlierCardId}}. The base
		// fields come from Function.getBasicJsonObjectData.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "DeleteAppPsngrFlierCard");
		jsonObject.put("psngrId", pid);
		jsonObject.put("psngrFlierCardId", code);
		request.put("request", jsonObject);
		// The body is encoded as UTF-8, so non-ASCII text in the base fields survives the trip.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DeleteAppPsngrFlierCard", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse res = new AddOrUpdateResponse();
						try {
							// The dialog is dismissed once parsing succeeds, whatever the code. A
							// code other than "10000" leaves the list unchanged and shows no
							// message.
							res = res.parse(response, MyCenterCLKActivity.this);
							progressdialog.dismiss();
							if (res.getCode().toString().equals("10000")) {
								// Removes the row locally instead of re-querying. Because the
								// adapter holds this same list instance, notifyDataSetChanged is
								// enough to refresh it.
								clkList.remove(selectid);
								if (clkList != null && clkList.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv.setVisibility(View.GONE);
								}
								clkAdapter.notifyDataSetChanged();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						}
					}
				});
	}

	// 查询常旅卡信息
	private void GetAppPsngrFlierCard() throws JSONException, UnsupportedEncodingException {
		// Builds the same request envelope as the delete call, without a card id.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetAppPsngrFlierCard");
		jsonObject.put("psngrId", pid);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetAppPsngrFlierCard", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						respone = new GetAppPsngrFlierCardRespone();
						try {
							respone = respone.parse(response, MyCenterCLKActivity.this);
							if (respone.getCode().toString().equals("10000")) {
								// The server's list replaces the field entirely and may be null,
								// which the visibility check allows for.
								clkList = respone.getPsngrFlierCards();
								if (clkList != null && clkList.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv.setVisibility(View.GONE);
								}
								// A new adapter is required here because clkList now points to a
								// different list object. The old adapter still holds the previous
								// list.
								clkAdapter = new MyCenterCLKAdapter(clkList);
								contactLV.setAdapter(clkAdapter);
							}
							// Reached for any parsed code, so the dialog closes even when the code
							// is not "10000" and the old list stays on screen.
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
						}
					}
				});
	}

}
