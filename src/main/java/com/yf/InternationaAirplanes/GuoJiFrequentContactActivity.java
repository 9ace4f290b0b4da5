/*
 * Shows the logged-in user's saved contacts in a swipe-menu list that is fetched page by page from
 * the server with "SelectCommonContact" requests. onResume reloads from page 1 each time the
 * screen is shown. Scrolling to the last row while the list is idle asks for the next page, gated
 * by the loading and allLoaded flags. Swiping a row offers set-as-default and delete, each posting
 * its own request and reloading page 1 when the reply code is "10000". Every request uses the same
 * envelope of BaseRequest fields plus a passenger id from the login response, which onCreate must
 * load before any request is built.
 */
package com.yf.InternationaAirplanes;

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

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJFrequentContactListAdapter;
import com.yf.Common.CommonContact;
import com.yf.MyCenter.AddOrEditFrequentContactActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetGJCommonContactListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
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
 * 常用联系人Activity
 */

@SuppressWarnings("deprecation")
public class GuoJiFrequentContactActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Filled from the launching intent's "lianxiren" and "phone" extras and used only when the
	 * page-1 adapter is built.
	 */
	private String name, phone;

	private ImageButton addBtn, backBtn; // 添加 返回按钮
	private TextView title_tv;
	private TextView contact_tv;

	private LoginResponse loginrespon; // 登录返回实体

	private SwipeMenuListView contactLV; // 联系人的ListView
	private GJFrequentContactListAdapter adapter; // 联系人的Adapter

	/**
	 * pageSize is fixed at 50 in onCreate; pageIndex is reset to 1 before each reload and
	 * otherwise advanced only in the list success handler, so it tracks the last page received.
	 */
	private int pageSize;
	private int pageIndex;

	/**
	 * Shared click handler for the back and add buttons, dispatched by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.push_contact_back_bt:
				// Back closes the screen through the app's AppManager.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt:// 添加联系人
				Intent intent = new Intent(GuoJiFrequentContactActivity.this,
						AddOrEditFrequentContactActivity.class);
				// false opens the add/edit screen in add mode, while editContact passes true
				// together with the contact to edit.
				intent.putExtra("isCanEdit", false);
				startActivity(intent);

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_frequent_contact);

		// Set before onResume runs, so every page request asks for 50 rows.
		pageSize = 50;

		Intent intent = this.getIntent();
		name = intent.getStringExtra("lianxiren");
		phone = intent.getStringExtra("phone");

		// The cached login response supplies the psngrId that every request method reads, so it
		// must be loaded before onResume fires the first request.
		loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");

		NetworkFunction.getInstance().getPowerList(this);

		// init wires views and listeners and setData attaches the swipe menu; the rows themselves
		// arrive later from the request in onResume.
		init();
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Always restarting at page 1 means a return from the add/edit screen shows fresh
			// data, because the page-1 branch replaces the list instead of appending to it.
			pageIndex = 1;
			GetCommonContactList(pageIndex, pageSize);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("常用联系人");

		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		contact_tv.setVisibility(View.GONE);

		// The activity is its own scroll listener: onScroll records the last visible row and
		// onScrollStateChanged uses it to fetch more.
		contactLV.setOnScrollListener(this);

		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);

		// step 2. listener item click event
		contactLV
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// index follows the order the items are added in setData, so 0 is "设为默认"
						// and 1 is "删除"; position indexes commonContacts, the same list the
						// adapter shows.
						switch (index) {
						case 0:
							try {
								// 设为默认
								UpdateDefaultCommonContact(
										commonContacts.get(position).getId(), 1);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;
						case 1:
							try {
								// 删除联系人
								DeleteCommonContact(commonContacts.get(position)
										.getId());

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						default:
							Toast.makeText(GuoJiFrequentContactActivity.this,
									"你点击到了不可思议的按钮", Toast.LENGTH_LONG)
									.show();
							break;
						}
					}
				});

	}

	/**
	 * Builds only the swipe menu; the list data is filled in by GetCommonContactList.
	 */
	private void setData() {

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The first item is the set-default action even though it is held in deleteItem;
				// the variable is reused for the real delete item below.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color
						.parseColor("#ffb572")));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("设为默认");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

				deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};
		contactLV.setMenuCreator(creator);
	}

	/**
	 * 分辨率转换
	 */
	private int dp2px(int dp) {
		// Converts dp to pixels with the screen density and truncates, so at density 2.0 the 90 dp
		// menu width becomes 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Returns the chosen row to the caller with RESULT_OK, putting the whole contact under
	 * "lianxiren" and its phone, email and id as separate extras, then closes the screen.
	 */
	public void setItem(int position) {
		Intent intent = new Intent();
		intent.putExtra("lianxiren", commonContacts.get(position));
		intent.putExtra("lianxiren_phone", commonContacts.get(position)
				.getTelPhone());
		intent.putExtra("lianxiren_email", commonContacts.get(position)
				.getEmail());

		intent.putExtra("id", commonContacts.get(position).getId());

		setResult(RESULT_OK, intent);
		AppManager.getAppManager().finishActivity();
	}

	/**
	 * 编辑联系人
	 */
	public void editContact(int position) {
		// Opens the add/edit screen in edit mode with the contact at position.
		Intent intent = new Intent(GuoJiFrequentContactActivity.this,
				AddOrEditFrequentContactActivity.class);
		intent.putExtra("isCanEdit", true);
		intent.putExtra("commonContact", commonContacts.get(position));
		startActivity(intent);
	}

	/**
	 * contactListResponse keeps the last parsed list reply; commonContacts is the list the adapter
	 * displays, replaced on page 1 and appended to on later pages.
	 */
	private GetGJCommonContactListResponse contactListResponse;
	private List<CommonContact> commonContacts;

	/**
	 * visibleLastIndex is written by onScroll; loading is true while a list request is in flight;
	 * allLoaded becomes true once a page returns null or fewer than pageSize rows.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private boolean loading, allLoaded;
	/**
	 * 获取联系人列表
	 */
	public void GetCommonContactList(final int pageIndex, final int size)
			throws JSONException, UnsupportedEncodingException {
		// 显示进度条
		progressdialog.show();
		// Set before posting so that onScrollStateChanged cannot start a second page request; both
		// callbacks clear it.
		loading = true;

		// Common session fields are nested under a "request" key; only requestType and the
		// trailing paging fields differ from the other two request methods.
		JSONObject params = new JSONObject();
		JSONObject json = new JSONObject();
		json.put("authKey", BaseRequest.getAuthKey());
		json.put("companyId", BaseRequest.getCompanyId());
		json.put("deviceID", BaseRequest.getDeviceID());
		json.put("platform", BaseRequest.getPlatform());
		json.put("version", BaseRequest.getVersion());
		json.put("requestType", "SelectCommonContact");
		json.put("userID", BaseRequest.getUserID());
		json.put("sessionID", BaseRequest.getSessionID());
		json.put("location", BaseRequest.getLocation());
		json.put("channel", BaseRequest.getChannel());
		json.put("psngrId", loginrespon.getUserInfo().getUserID());
		json.put("pageIndex", pageIndex);
		json.put("pageSize", size);
		params.put("request", json);

		// The UTF-8 StringEntity is what can throw UnsupportedEncodingException to callers.
		StringEntity entity = new StringEntity(params.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：SelectCommonContact");

		HttpPostUtil.post(GuoJiFrequentContactActivity.this,
				"SelectCommonContact", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Clearing loading lets a later scroll retry, and allLoaded is left
						// unchanged.
						loading = false;

						UiUtil.showFailureToast(
								GuoJiFrequentContactActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						loading = false;
						// If parsing throws, the assignment is skipped and the fresh instance is
						// the one whose code is checked below.
						contactListResponse = new GetGJCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFrequentContactActivity.this);
						} catch (JsonSyntaxException e) {

							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}

						// Only code "10000" changes the list; any other code just dismisses the
						// dialog at the end.
						if ("10000".equals(contactListResponse.getCode())) {

							List<CommonContact> newContacts = contactListResponse
									.getCommonContactList();
							// The requested page becomes the current page only here, on a
							// successful reply; the parameter shadows the field, hence the
							// qualified name.
							GuoJiFrequentContactActivity.this.pageIndex = pageIndex;
							// With size 50, a reply of 50 rows leaves allLoaded false, while 37
							// rows or a null list sets it true.
							allLoaded = newContacts == null
									|| newContacts.size() < size;
							// 翻页时保留已加载的列表，新数据追加在后面
							if (pageIndex == 1) {
								// Page 1 always replaces the list, even with an empty result;
								// null is treated as empty. The adapter is rebuilt only when the
								// page has rows.
								commonContacts = newContacts != null ? newContacts
										: new ArrayList<CommonContact>();
								if (adapter != null) {
									adapter.upData(commonContacts);
								}
							}

							if (newContacts != null
									&& newContacts.size() > 0) {
								// Page 1 with rows builds a new adapter over commonContacts, and
								// later pages append to that list and refresh the existing
								// adapter.
								if (pageIndex == 1) {
									// 第一次添加常用联系人
									adapter = new GJFrequentContactListAdapter(
											GuoJiFrequentContactActivity.this,
											commonContacts, name, phone);
									contactLV.setAdapter(adapter);

									// A first page shorter than a full page means everything is
									// loaded, so the user is told at once.
									if (commonContacts.size() < size) {
										UiUtil.showToast(
												GuoJiFrequentContactActivity.this,
												"常用联系人已全部加载完成");
									}
								} else {
									// Appends to the list from page 1, which the adapter also
									// holds: page 1 with 50 rows plus page 2 with 12 gives 62 rows
									// and the completion toast.
									commonContacts
											.addAll(newContacts);
									adapter.upData(commonContacts);
									if (newContacts.size() < size) {
										UiUtil.showToast(
												GuoJiFrequentContactActivity.this,
												"常用联系人已全部加载完成");
									}
								}

							}
						}

						// Reached on every success path, whatever the reply code.
						progressdialog.dismiss();
					}
				});
	}

	/**
	 * 删除常用联系人
	 * 
	 * @param id
	 */
	private void DeleteCommonContact(final int id) throws JSONException,
			UnsupportedEncodingException {
		// Deletes the contact with this id on the server, then reloads the list when the reply
		// code is "10000".
		progressdialog.show();

		JSONObject params = new JSONObject();
		JSONObject json = new JSONObject();
		json.put("authKey", BaseRequest.getAuthKey());
		json.put("companyId", BaseRequest.getCompanyId());
		json.put("deviceID", BaseRequest.getDeviceID());
		json.put("platform", BaseRequest.getPlatform());
		json.put("version", BaseRequest.getVersion());
		json.put("requestType", "DeleteCommonContact");
		json.put("userID", BaseRequest.getUserID());
		json.put("sessionID", BaseRequest.getSessionID());
		json.put("location", BaseRequest.getLocation());
		json.put("channel", BaseRequest.getChannel());
		json.put("psngrId", loginrespon.getUserInfo().getUserID());
		json.put("id", id);
		params.put("request", json);

		StringEntity entity = new StringEntity(params.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：DeleteCommonContact");

		HttpPostUtil.post(GuoJiFrequentContactActivity.this,
				"DeleteCommonContact", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(
								GuoJiFrequentContactActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// A local reply object that hides the field of the same name, so the
						// stored list reply is left untouched.
						AddOrUpdateResponse contactListResponse = new AddOrUpdateResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFrequentContactActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}

						// Dismissed before the reload, which shows the dialog again.
						progressdialog.dismiss();
						if ("10000".equals(contactListResponse.getCode())) {
							UiUtil.showToast(GuoJiFrequentContactActivity.this,
									"该联系人已删除");
							// 重新加载数据
							pageIndex = 1;
							// Reloading page 1 replaces the whole list, so the deleted row
							// disappears and any extra pages loaded earlier are dropped until the
							// user scrolls again.
							try {
								GetCommonContactList(pageIndex, pageSize);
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
	 * 更新默认联系人
	 * 
	 * @param id
	 */
	private void UpdateDefaultCommonContact(int id, int isDefault)
			throws JSONException, UnsupportedEncodingException {
		// Marks the contact with this id as default on the server, then reloads page 1 on code
		// "10000" so the list reflects the change.
		progressdialog.show();

		JSONObject params = new JSONObject();
		JSONObject json = new JSONObject();
		json.put("authKey", BaseRequest.getAuthKey());
		json.put("companyId", BaseRequest.getCompanyId());
		json.put("deviceID", BaseRequest.getDeviceID());
		json.put("platform", BaseRequest.getPlatform());
		json.put("version", BaseRequest.getVersion());
		json.put("requestType", "UpdateDefaultCommonContact");
		json.put("userID", BaseRequest.getUserID());
		json.put("sessionID", BaseRequest.getSessionID());
		json.put("location", BaseRequest.getLocation());
		json.put("channel", BaseRequest.getChannel());
		json.put("psngrId", loginrespon.getUserInfo().getUserID());
		json.put("id", id);
		// Sent exactly as passed; the menu handler passes 1.
		json.put("isDefault", isDefault);
		params.put("request", json);

		StringEntity entity = new StringEntity(params.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：UpdateDefaultCommonContact");

		HttpPostUtil.post(GuoJiFrequentContactActivity.this,
				"UpdateDefaultCommonContact", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(
								GuoJiFrequentContactActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse contactListResponse = new AddOrUpdateResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFrequentContactActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}

						// The dialog is dismissed whatever the code, before any reload.
						progressdialog.dismiss();

						if ("10000".equals(contactListResponse.getCode())) {
							UiUtil.showToast(GuoJiFrequentContactActivity.this,
									"已设为默认联系人");
							// 重新加载数据
							pageIndex = 1;
							// Reloads from page 1, as after a delete.
							try {
								GetCommonContactList(pageIndex, pageSize);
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Index of the adapter's last row, used to tell whether the user has scrolled to the end.
		int lastIndex = adapter.getCount() - 1;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:"
				+ visibleLastIndex);
		// With 50 rows lastIndex is 49; if rows 40 to 49 are visible when scrolling stops and no
		// load is running or finished, the next page is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex && !loading && !allLoaded) {

			// The next page is requested; the field is advanced only when that page arrives.
			try {
				GetCommonContactList(pageIndex + 1, pageSize);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, the first visible row 40 with 10 visible rows gives 49.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
