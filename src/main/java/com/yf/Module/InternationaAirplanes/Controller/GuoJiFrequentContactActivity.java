/*
 * Lists the signed-in user's frequent contacts in a swipe-menu list, loaded from the server fifty
 * at a time, and hands the chosen contact back to the caller. onCreate reads the caller's current
 * name and phone, builds the views and the swipe menu, then requests page 1. Scrolling to the
 * bottom while idle requests the next page until the server's record count is reached. Swiping a
 * row offers set-as-default and delete, each posting its own request and then reloading from page
 * 1, and a successful add or edit on the other screen reloads page 1 too. The fields
 * commonContacts, adapter, contactListResponse and pageIndex are shared by these callbacks and the
 * paging logic.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJFrequentContactListAdapter;
import com.yf.Module.MyCenter.Controller.AddOrEditFrequentContactActivity;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetGJCommonContactListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际常用联系人列表
 *
 */
@Instrumented
public class GuoJiFrequentContactActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private TextView title_tv;
	private TextView addBtn;
	private ImageButton backBtn;
	// 常用联系人
	private SwipeMenuListView contactLV;
	/**
	 * Login data cached by the application; its user ID is sent as psngrId in every request, so it
	 * must be read before the first one.
	 */
	private LoginResponse loginrespon;
	private TextView contact_tv;
	/**
	 * Every loaded row in display order: page 1 replaces it and later pages append to it, and
	 * swipe-menu and row positions index into it, so it must stay in the adapter's order.
	 */
	private List<CommonContact> commonContacts;
	/**
	 * Name and phone of the contact the caller already had; they are passed to the adapter,
	 * matched on back to pick the contact to return, and replaced by the saved contact after an
	 * add or edit.
	 */
	private String name;
	private String phone;
	/**
	 * Page last requested, starting at 1; every reload resets it to 1, and only
	 * onScrollStateChanged increments it.
	 */
	private int pageIndex;
	/**
	 * Rows per page; with 120 records the pages hold 50, 50 and 20.
	 */
	private int pageSize = 50;

	/**
	 * Created only when page 1 returns at least one row, so it stays null until then.
	 */
	private GJFrequentContactListAdapter adapter;
	/**
	 * Latest list response; its record count decides when paging stops.
	 */
	private GetGJCommonContactListResponse contactListResponse;
	// 获得产品子类型
	private int productSubType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_frequent_contact);
		Intent it = getIntent();
		name = it.getStringExtra("lianxiren");
		phone = it.getStringExtra("phone");
		productSubType = it.getIntExtra("productSubType", 0);
		// Read before init and the first request, because the request body needs this user ID.
		loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		NetworkFunction.getInstance().getPowerList(this);
		init();
		// Views and the swipe menu are set up before page 1 is requested, so the response has a
		// list to fill.
		setData();
		try {
			pageIndex = 1;
			GetCommonContactList(pageIndex, pageSize);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Reports the resume to the monitoring agent before the base class handles it.
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("常用联系人");
		addBtn = (TextView) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		// Hidden here, and this class never shows it again.
		contact_tv.setVisibility(View.GONE);
		// The activity itself is the scroll listener that drives paging.
		contactLV.setOnScrollListener(this);
		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
		contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The index follows the order in which setData adds items: 0 is set-as-default and
				// 1 is delete.
				switch (index) {
				case 0:
					try {
						// Always sends isDefault 1, so a swipe can mark a contact default but
						// never unmark it.
						UpdateDefaultCommonContact(commonContacts.get(position).getId(), 1);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						DeleteCommonContact(commonContacts.get(position).getId());

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					Toast.makeText(GuoJiFrequentContactActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	private void setData() {
		// Each row gets the same two items, whose order sets the indexes handled in
		// onMenuItemClick.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "set default" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.parseColor("#ffb572")));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("设为默认");
				// set item title fontsize
				openItem.setTitleSize(16);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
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
	}

	/**
	 * Converts dp to pixels with the display density and truncates: 90 dp gives 180 px at density
	 * 2.0 and 135 px at 1.5.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, GuoJiFrequentContactActivity.class);
			switch (v.getId()) {
			case R.id.push_contact_back_bt:
				Intent it1 = new Intent();
				// Defaults to 0, so if no loaded contact matches both name and phone the first
				// contact is returned; if several match, the loop keeps the last.
				int contactIndex = 0;
				if (commonContacts != null && commonContacts.size() > 0) {
					for (int i = 0; i < commonContacts.size(); i++) {
						if (commonContacts.get(i).getName().equals(name) && commonContacts.get(i).getTelPhone().equals(phone)) {
							contactIndex = i;
						}
					}
					// The extras go back to the caller as the chosen contact. If the list was
					// never loaded or is empty, no result is set and the caller receives RESULT_CANCELED.
					it1.putExtra("lianxiren", commonContacts.get(contactIndex));
					it1.putExtra("lianxiren_phone", commonContacts.get(contactIndex).getTelPhone());
					it1.putExtra("lianxiren_name", commonContacts.get(contactIndex).getName());
					it1.putExtra("lianxiren_email", commonContacts.get(contactIndex).getEmail());
					it1.putExtra("id", commonContacts.get(contactIndex).getId());
					setResult(RESULT_OK, it1);	
				}
				// Closes the screen whether or not a result was set.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt:
				Intent it = new Intent(GuoJiFrequentContactActivity.this, AddOrEditFrequentContactActivity.class);
				// false opens the other screen in add mode; editContact passes true together with
				// the contact.
				it.putExtra("isCanEdit", false);
				// 传入产品子类型
				it.putExtra("productSubType", productSubType);
				// Request code 1 is shared with editContact and handled in onActivityResult.
				startActivityForResult(it, 1);		
			}
		}
	};

	/**
	 * Returns the contact at postion as the result and closes the screen; unlike the back button,
	 * it sets no lianxiren_name extra.
	 */
	public void setItem(int postion) {
		Intent it = new Intent();
		it.putExtra("lianxiren", commonContacts.get(postion));
		it.putExtra("lianxiren_phone", commonContacts.get(postion).getTelPhone());
		it.putExtra("lianxiren_email", commonContacts.get(postion).getEmail());
		it.putExtra("id", commonContacts.get(postion).getId());
		setResult(RESULT_OK, it);
		AppManager.getAppManager().finishActivity();
	}

	public void editContact(int position) {
		Intent it = new Intent(this, AddOrEditFrequentContactActivity.class);
		it.putExtra("isCanEdit", true);
		// The contact at position is sent for editing; position must index commonContacts.
		it.putExtra("commonContact", commonContacts.get(position));
		// 传入产品子类型
		it.putExtra("productSubType", productSubType);
		startActivityForResult(it, 1);
	}

	/**
	 * 接口调用：常用联系人列表
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetCommonContactList(int pageIndex, int pageSize)
			throws JSONException, UnsupportedEncodingException {
		// Shown here; it is dismissed after parsing succeeds and handed to the failure-toast
		// helper on errors.
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject re = new JSONObject();
		re.put("authKey", BaseRequest.getAuthKey());
		re.put("companyId", BaseRequest.getCompanyId());
		re.put("deviceID", BaseRequest.getDeviceID());
		re.put("platform", BaseRequest.getPlatform());
		re.put("version", BaseRequest.getVersion());
		re.put("requestType", "SelectCommonContact");
		re.put("userID", BaseRequest.getUserID());
		re.put("sessionID", BaseRequest.getSessionID());
		re.put("location", BaseRequest.getLocation());
		re.put("channel", BaseRequest.getChannelNumber());
		re.put("psngrId", loginrespon.getUserInfo().getUserID());
		// The server pages by pageIndex and pageSize, and it reports the total in the record
		// count.
		re.put("pageIndex", pageIndex);
		re.put("pageSize", pageSize);
		json.put("request", re);
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		// the request body carries authKey and sessionID, so only its type is logged
		Log.e("tag", "向服务器发送：" + "SelectCommonContact");
		HttpPostUtil.post(GuoJiFrequentContactActivity.this, "SelectCommonContact", entity, "application/json", new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				contactListResponse = new GetGJCommonContactListResponse();
				try {
					contactListResponse = contactListResponse.parse(response, GuoJiFrequentContactActivity.this);
					progressdialog.dismiss();
					// Only code 10000 counts as success; any other code just leaves the dialog
					// dismissed, with no message.
					if (contactListResponse.getCode().toString().equals("10000")) {
						List<CommonContact> pageContacts = contactListResponse.getCommonContactList();
						// pageIndex here is this method's parameter, not the field, so the branch
						// follows the page this request asked for.
						if (pageIndex == 1) {
							commonContacts = pageContacts;
						}
						// A reloaded page 1 with no rows empties the shown list too.
						if (pageIndex == 1 && adapter != null) {
							adapter.upData(commonContacts != null ? commonContacts : new ArrayList<CommonContact>());
						}
						// An empty page changes nothing beyond the page-1 reset above.
						if (pageContacts != null && pageContacts.size() > 0) {
							if (pageIndex == 1) {
								// Page 1 always builds a fresh adapter, so the name and phone
								// updated in onActivityResult reach it.
								adapter = new GJFrequentContactListAdapter(GuoJiFrequentContactActivity.this, commonContacts, name, phone);
								contactLV.setAdapter(adapter);
								// For example, with a record count of 30, page 1 returns all 30
								// and the completion toast shows at once.
								if (commonContacts.size() >= contactListResponse.getRecordCount()) {
									UiUtil.showToast(GuoJiFrequentContactActivity.this, "常用联系人已全部加载完成");
								}
							} else {
								// Later pages append: with 120 records, page 2 brings the total to
								// 100 and page 3 to 120, which shows the completion toast.
								commonContacts.addAll(pageContacts);
								adapter.upData(commonContacts);
								if (commonContacts.size() >= contactListResponse.getRecordCount()) {
									UiUtil.showToast(GuoJiFrequentContactActivity.this, "常用联系人已全部加载完成");
								}
							}
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// Parse and handling errors share one failure toast, which gets the progress
					// dialog.
					UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
				}
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
			}

		});

	}

	/**
	 * 接口调用：删除常用联系人
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void DeleteCommonContact(int id) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject re = new JSONObject();
		re.put("authKey", BaseRequest.getAuthKey());
		re.put("companyId", BaseRequest.getCompanyId());
		re.put("deviceID", BaseRequest.getDeviceID());
		re.put("platform", BaseRequest.getPlatform());
		re.put("version", BaseRequest.getVersion());
		re.put("requestType", "DeleteCommonContact");
		re.put("userID", BaseRequest.getUserID());
		re.put("sessionID", BaseRequest.getSessionID());
		re.put("location", BaseRequest.getLocation());
		re.put("channel", BaseRequest.getChannelNumber());
		re.put("psngrId", loginrespon.getUserInfo().getUserID());
		// Server ID of the row swiped at the tapped position.
		re.put("id", id);
		json.put("request", re);
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		// the request body carries authKey and sessionID, so only its type is logged
		Log.e("tag", "向服务器发送：" + "DeleteCommonContact");
		HttpPostUtil.post(GuoJiFrequentContactActivity.this, "DeleteCommonContact", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse response2 = new AddOrUpdateResponse();
				try {
					response2 = response2.parse(response, GuoJiFrequentContactActivity.this);
					progressdialog.dismiss();
					if (response2.getCode().toString().equals("10000")) {
						UiUtil.showToast(GuoJiFrequentContactActivity.this, "该联系人已删除");
						// After a delete, the whole list is reloaded from page 1 rather than the
						// row being removed locally, so positions stay in step with the server.
						pageIndex = 1;
						GetCommonContactList(pageIndex, pageSize);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
			}
		});
	}

	/**
	 * 接口调用：修改默认联系人
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void UpdateDefaultCommonContact(int id, int isDefault) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject re = new JSONObject();
		re.put("authKey", BaseRequest.getAuthKey());
		re.put("companyId", BaseRequest.getCompanyId());
		re.put("deviceID", BaseRequest.getDeviceID());
		re.put("platform", BaseRequest.getPlatform());
		re.put("version", BaseRequest.getVersion());
		re.put("requestType", "UpdateDefaultCommonContact");
		re.put("userID", BaseRequest.getUserID());
		re.put("sessionID", BaseRequest.getSessionID());
		re.put("location", BaseRequest.getLocation());
		re.put("channel", BaseRequest.getChannelNumber());
		re.put("psngrId", loginrespon.getUserInfo().getUserID());
		re.put("id", id);
		// The caller in this class passes 1.
		re.put("isDefault", isDefault);
		json.put("request", re);
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		// the request body carries authKey and sessionID, so only its type is logged
		Log.e("tag", "向服务器发送：" + "UpdateDefaultCommonContact");
		HttpPostUtil.post(GuoJiFrequentContactActivity.this, "UpdateDefaultCommonContact", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				AddOrUpdateResponse response2 = new AddOrUpdateResponse();
				try {
					response2 = response2.parse(response, GuoJiFrequentContactActivity.this);
					progressdialog.dismiss();
					if (response2.getCode().toString().equals("10000")) {
						UiUtil.showToast(GuoJiFrequentContactActivity.this, "已设为默认联系人");
						// As after a delete, page 1 is reloaded so the new default shows in the
						// server's order.
						pageIndex = 1;
						GetCommonContactList(pageIndex, pageSize);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GuoJiFrequentContactActivity.this, progressdialog);
			}
		});
	}

	/**
	 * Written by onScroll and read by onScrollStateChanged to tell whether the last row is on
	 * screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging runs only when scrolling stops with the last loaded row visible.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			// With 120 records and 100 loaded, pageIndex goes from 2 to 3 and page 3 is requested;
			// once all 120 are loaded, only the toast shows.
			if (commonContacts.size() >= contactListResponse.getRecordCount()) {
				UiUtil.showToast(this, "常用联系人已全部加载完成");
			} else {
				pageIndex++;
				try {
					GetCommonContactList(pageIndex, pageSize);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, a first visible index of 42 with 8 rows visible gives 49, the last index of
		// a 50-row list.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both add and edit use request code 1, and other codes are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The saved contact's name and phone replace the caller's values, so the reloaded
				// adapter and the back-button match use the new contact.
				name = data.getStringExtra("name");
				phone = data.getStringExtra("telPhone");
				try {
					// The reload starts over from page 1, dropping any later pages already loaded.
					pageIndex = 1;
					GetCommonContactList(pageIndex, pageSize);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
