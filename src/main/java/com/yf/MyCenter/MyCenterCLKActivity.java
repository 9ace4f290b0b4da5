/*
 * Shows a passenger's frequent-flier cards in a swipeable list. Swiping a row deletes that card on
 * the server, and the add button or a long press opens AddCLKActivity to add or edit a card. The
 * passenger id and the "passageradd" value come from the launching intent and are passed to every
 * request and editor screen. Each onResume fetches the cards with GetAppPsngrFlierCard, which
 * replaces clkList and the adapter. A successful delete removes the row at selectid from clkList
 * in memory, so delete assumes clkList still matches the rows on screen.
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
import com.yf.Adapters.MyCenterCLKAdapter;
import com.yf.Common.PsngrFlierCard;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrFlierCardRespone;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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

public class MyCenterCLKActivity extends BaseActivity {

	private TextView title_tv, contact_tv;
	private ImageButton backBtn;
	private ImageButton addBtn;
	private SwipeMenuListView contactLV;
	/**
	 * Holds the last parsed fetch response and is passed to AddCLKActivity as the
	 * "GetAppPsngrFlierCard" extra. It stays null until the first fetch succeeds, so an add or
	 * edit started before then carries null.
	 */
	private GetAppPsngrFlierCardRespone respone;
	private List<PsngrFlierCard> clkList = new ArrayList<PsngrFlierCard>();
	private String pid;
	/**
	 * Position of the row being deleted, set in the swipe callback and read later in the delete
	 * success callback.
	 */
	private int selectid;
	private MyCenterCLKAdapter clkAdapter;
	private String passageradd;
	private PsngrFlierCard psngrFlierCard;
	private Intent getintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);
		getintent = getIntent();
		// Sent as psngrId in both requests and forwarded as "id" to AddCLKActivity.
		pid = getintent.getStringExtra("id");
		passageradd = getintent.getStringExtra("passageradd");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// onResume runs after onCreate and again on return from AddCLKActivity, so added or
			// edited cards appear without any onActivityResult handling.
			GetAppPsngrFlierCard();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("常旅卡信息");
		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		// clkList is still the empty ArrayList here, so contact_tv starts hidden; each fetch or
		// delete sets its visibility again, showing it only when cards exist.
		if (clkList != null && clkList.size() > 0) {
			contact_tv.setVisibility(View.VISIBLE);
		} else {
			contact_tv.setVisibility(View.GONE);
		}
		// This first adapter wraps the empty list; a successful fetch replaces both the list and
		// the adapter.
		clkAdapter = new MyCenterCLKAdapter(clkList);
		contactLV.setAdapter(clkAdapter);
		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds the same one-item menu for every row, so that delete item is always menu
			// index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		contactLV.setMenuCreator(creator);
		// step 2. listener item click event
		contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only case, matching the single delete item the creator adds.
				switch (index) {
				case 0:
					// The position is stored before the request because the asynchronous success
					// handler needs it to know which row to remove.
					selectid = position;
					try {
						// The card's AutoId is sent as psngrFlierCardId.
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
				// Opens the editor in "edit" mode with request code 20. Each text field of the
				// card is passed as an extra, with null replaced by "", and the whole card object
				// is passed as a Serializable.
				Intent t = new Intent(MyCenterCLKActivity.this, AddCLKActivity.class);
				t.putExtra("AddOREdit", "edit");
				t.putExtra("passageradd", passageradd);
				t.putExtra("cardName", clkList.get(position).getCardName() == null ? "" : clkList.get(position)
						.getCardName());
				t.putExtra("cardNumber", clkList.get(position).getCardNumber() == null ? "" : clkList.get(position)
						.getCardNumber());
				t.putExtra("expiration", clkList.get(position).getExpiration() == null ? "" : clkList.get(position)
						.getExpiration());
				t.putExtra("IssuerCode", clkList.get(position).getIssuerCode() == null ? "" : clkList.get(position)
						.getIssuerCode());
				t.putExtra("IssuerName", clkList.get(position).getIssuerName() == null ? "" : clkList.get(position)
						.getIssuerName());
				t.putExtra("CardCode",
						clkList.get(position).getCardCode() == null ? "" : clkList.get(position).getCardCode());
				t.putExtra("id", pid);
				t.putExtra("GetAppPsngrFlierCard", respone);
				t.putExtra("PsngrFlierCard", (Serializable) clkList.get(position));
				startActivityForResult(t, 20);
				return true;
			}
		});
	}

	/**
	 * Converts using the screen's display metrics, and the cast truncates. For example, 90 dp at
	 * density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.push_contact_back_bt:
				// The back button hands closing the screen to AppManager instead of calling
				// finish() directly.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt:
				// Add mode passes the same identifying extras as edit but no card fields, and
				// "AddOREdit" is set to "add".
				Intent t = new Intent(MyCenterCLKActivity.this, AddCLKActivity.class);
				t.putExtra("AddOREdit", "add");
				t.putExtra("id", pid);
				t.putExtra("GetAppPsngrFlierCard", respone);
				t.putExtra("passageradd", passageradd);
				startActivityForResult(t, 20);
				break;
			}
		}
	};

	/**
	 * DeleteAppPsngrFlierCard()
	 * 
	 * @category 删除常旅卡
	 * @param code
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void DeleteAppPsngrFlierCard(int code) throws JSONException, UnsupportedEncodingException {
		// The dialog is shown before posting. The failure path passes it to
		// UiUtil.showFailureToast, and the success path dismisses it before parsing.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject obj = new JSONObject();
		// The base object from Function supplies common fields, and the body becomes
		// {"request":{...common,"requestType":"DeleteAppPsngrFlierCard","psngrId":pid,"psngrFlierCardId":code}}.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(MyCenterCLKActivity.this);
		jsonObject.put("requestType", "DeleteAppPsngrFlierCard");
		jsonObject.put("psngrId", pid);
		jsonObject.put("psngrFlierCardId", code);

		request.put("request", jsonObject);
		// Encodes the body as UTF-8 so the Chinese text survives. This constructor is where
		// UnsupportedEncodingException can come from.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "DeleteAppPsngrFlierCard", stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse constResponse = new AddOrUpdateResponse();
						try {
							// "10000" is the success code. Any other code leaves the list
							// unchanged and shows nothing here.
							if (constResponse.parse(response, MyCenterCLKActivity.this).getCode().toString().equals("10000")) {
								// Removes the row locally instead of fetching again, then updates
								// the label and notifies the existing adapter, which still wraps
								// this same list.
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
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * GetAppPsngrFlierCard()
	 * 
	 * @category 获取常旅卡
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetAppPsngrFlierCard() throws JSONException, UnsupportedEncodingException {
		// Uses the same request envelope as delete, but without a card id.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(MyCenterCLKActivity.this);
		jsonObject.put("requestType", "GetAppPsngrFlierCard");
		jsonObject.put("psngrId", pid);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "GetAppPsngrFlierCard", stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(MyCenterCLKActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// 返回响应
						respone = new GetAppPsngrFlierCardRespone();
						try {
							// The parsed response is kept in respone even when the code is not
							// "10000", so later editor intents carry it.
							respone = respone.parse(response, MyCenterCLKActivity.this);
							if (respone.getCode().toString().equals("10000")) {
								// clkList now points to the list from the response. The null check
								// below covers a response without cards.
								clkList = respone.getPsngrFlierCards();
								if (clkList != null && clkList.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								} else {
									contact_tv.setVisibility(View.GONE);
								}
								// A new adapter is needed because clkList was replaced, and the
								// old adapter still wraps the previous list object.
								clkAdapter = new MyCenterCLKAdapter(clkList);
								contactLV.setAdapter(clkAdapter);
							}
							// Closes for any code; the catch blocks below close it if parsing throws.
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							// Both catch blocks dismiss the dialog so it does not stay on screen
							// when parsing throws.
							progressdialog.dismiss();
							e.printStackTrace();
						} catch (JSONException e) {
							progressdialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

}
