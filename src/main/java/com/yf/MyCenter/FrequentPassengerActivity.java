/*
 * Shows a paged, letter-indexed list of the user's frequent passengers, either business (type 0)
 * or private (type 1), and lets the user switch product tabs, delete a row by swiping, open add or
 * edit screens, or pick a passenger for a hotel booking. Every load goes through
 * GetPassengerOftenUse, whose response handler rebuilds passagelist1 through filledData, initMap
 * and setSortZM and then copies it into finalList, the list handed to the adapter. Tab clicks,
 * deletes and a RESULT_OK return from an edit screen reset pageIndex to 1 and reload. Stopping a
 * scroll at the bottom asks for the next page. type, productSubType and pageIndex are shared state
 * that every request and click handler reads.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.MyCenterPassagerListAdapter;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.CharacterParser;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener itself so that onScroll can record the last visible row and
 * onScrollStateChanged can use it to trigger paging.
 */
public class FrequentPassengerActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private SwipeMenuListView contactLV;
	private TextView contact_tv;
	/**
	 * Original hint text of contact_tv, kept so it can be restored after the "no passengers yet"
	 * message has replaced it.
	 */
	private CharSequence contactTvText;
	private MyCenterPassagerListAdapter adapter;

	private CharacterParser characterParser;

	private ImageButton addBtn;// 添加按钮
	private ImageButton backBtn;// 返回按钮

	private LoginResponse loginrespon;
	private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;// 是否可以编辑的权限判断
	/**
	 * Product tab selector sent with each request: 1 for the first tab, 3 for the second, 5 for
	 * the third (business only). The add and edit screens are also chosen from it.
	 */
	private int productSubType;
	private LinearLayout select_passager_layout;// 选择出差或者因私
	private TextView title_tv, selected_tv, employee_tv, frequent_contact_tv;// 选择出差或者
	private View trainLineView;
	/**
	 * Intent extra. Only the value "YsHotelChoiceCommonPassenger" changes behaviour: it locks the
	 * tab to 3, hides the tab bar, and makes a row tap return that passenger to the caller.
	 */
	private String operation;// 酒店 选择出差人标识

	private int type;// 类型0、出差常用旅客，1、因私旅客信息
	/**
	 * Server request name derived from type in onCreate. It is used both as the JSON requestType
	 * and as the endpoint passed to HttpPostUtil.
	 */
	private String requestType;// 跟随类型决定,默认因公、因私
	/**
	 * Passengers gathered across all loaded pages. It is cleared when a page-1 response arrives
	 * and is rebuilt into new objects by initMap on each response.
	 */
	public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>();

	private int isCYLK = -1;
	private int isGSYG = -1;
	private boolean isFristEnter = true;

	/**
	 * Index of the last row on screen, updated by onScroll. It equals finalList.size() - 1 when
	 * the list is scrolled to the bottom.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	/**
	 * 1-based page number of the most recent request. It increments only in onScrollStateChanged
	 * and is reset to 1 by every reload.
	 */
	private int pageIndex;
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * Most recent page response. onScrollStateChanged reads its size to decide whether another
	 * page can exist.
	 */
	GetPassengerListResponse passengerListResponse;
	GetPassengerListResponse secondPassengerListResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);

		// Login and permission objects come from the application's object store under fixed keys.
		// Both must already be stored, because later code dereferences them without checks.
		loginrespon = (LoginResponse) ((AppContext) this.getApplication())
				.readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) this
				.getApplication())
				.readObject("0x33");
		productSubType = 1;

		// 接收相对应的Intent
		Intent t = getIntent();
		operation = t.getStringExtra("operation");
		// Missing extra defaults to 0, so the business endpoint is used unless the caller passes
		// 1.
		type = t.getIntExtra("type", 0);
		if (type == 1) {
			requestType = "QueryPrivatePassengersByLoginID";
		} else {
			requestType = "GetPassengerOftenUse";
		}

		// init must run before the hotel check below, because that check touches views that init
		// looks up.
		init();
		if ("YsHotelChoiceCommonPassenger".equals(operation)) {
			productSubType = 3;
			// Highlights the second tab, matching productSubType 3, since the hidden tab bar can
			// no longer be used to change it.
			setColorTextView(employee_tv, selected_tv, frequent_contact_tv);
			select_passager_layout.setVisibility(View.GONE);
		}
		// The swipe menu creator is installed before the first load, so rows built from the first
		// response already get the delete action.
		fillData();
		try {
			// First load always requests page 1 with pageSize 20. The field initializer for
			// pageSize has already run by the time onCreate executes.
			GetPassengerOftenUse(pageIndex, pageSize, productSubType);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 控件初始化
	 * 
	 */

	private void init() {
		trainLineView = findViewById(R.id.contact_bottom_train_view);
		// Paging starts at 1. The page-1 response clears passagelist1, so a reload never appends
		// to stale rows.
		pageIndex = 1;
		characterParser = CharacterParser.getInstance();

		select_passager_layout = (LinearLayout) findViewById(R.id.select_passager_layout);// 所有布局
		title_tv = (TextView) findViewById(R.id.title_tv);
		selected_tv = (TextView) findViewById(R.id.selected_tv);
		employee_tv = (TextView) findViewById(R.id.employee_tv);
		frequent_contact_tv = (TextView) findViewById(R.id.frequent_contact_tv);
		selected_tv.setText("机票");
		employee_tv.setText("酒店");
		frequent_contact_tv.setText("火车票");
		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);// 添加旅客
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);// 返回
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		contactTvText = contact_tv.getText();
		contact_tv.setVisibility(View.VISIBLE);
		contactLV.setOnScrollListener(this);
		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
		selected_tv.setOnClickListener(listener);
		employee_tv.setOnClickListener(listener);
		frequent_contact_tv.setOnClickListener(listener);
		// Starts with the first tab highlighted, matching productSubType = 1 set in onCreate.
		setColorTextView(selected_tv, employee_tv, frequent_contact_tv);
		if (type == 0) {
			select_passager_layout.setVisibility(View.VISIBLE);
			title_tv.setText("因公常用旅客信息");

		} else {
			// Private mode keeps the tab bar but hides the third tab and its underline, so
			// productSubType can only become 1 or 3 there.
			select_passager_layout.setVisibility(View.VISIBLE);
			trainLineView.setVisibility(View.GONE);
			frequent_contact_tv.setVisibility(View.GONE);
			title_tv.setText("因私常用旅客信息");
		}
		contactLV
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The swipe menu built in fillData has a single item, so index 0 is
						// delete. The default branch only shows a toast.
						switch (index) {
						case 0:
							try {
								// position indexes passagelist1, which holds the same passengers
								// in the same order that were copied into finalList for the
								// adapter.
								if (type == 0) {
									DeletePassengerOftenUse(passagelist1.get(
											position).getPassengerCode());
								} else {
									DelPrivatePassenger(passagelist1.get(
											position).getPassengerCode());
								}
							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
							} catch (JSONException e) {

								e.printStackTrace();
							}
							break;

						default:
							Toast.makeText(FrequentPassengerActivity.this,
									"你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
							break;
						}
					}

				});
		// Row taps do something only in hotel-picking mode. Otherwise the listener does nothing,
		// and editing is reached by a long press instead.
		contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 如果是从酒店进入
				if ("YsHotelChoiceCommonPassenger".equals(operation)) {
					PassengerListInfo info = (PassengerListInfo) passagelist1
							.get(arg2);
					String xm = "";
					Map<String, Integer> m = new HashMap<String, Integer>();
					// The map comes from initMap and holds the name-dictionary keys up to and
					// including the first "CN" key. Its first iterated key decides which
					// language's name is returned.
					m = info.getMap();
					if (m != null) {
						List<String> listkey = new ArrayList<String>();
						for (Object key : m.keySet()) {
							String keySet = key.toString();
							listkey.add(keySet);
						}
						// An empty map gets a blank key, so neither branch matches and xm stays
						// empty, which leads to the empty-name toast below.
						if (listkey.size() == 0) {
							listkey.add("");
						}
						if (listkey.get(0).equals("CN")) {
							for (int i = 0; i < info.getNameDicList().size(); i++) {
								if (((String) ((Map) info.getNameDicList().get(i)).get("Key"))
										.equals("CN")) {
									xm = (String) ((Map) info.getNameDicList().get(i))
											.get("Value");
									break;
								}
								continue;
							}
						} else if (listkey.get(0).equals("EN")) {
							for (int i = 0; i < info.getNameDicList().size(); i++) {
								if (((String) ((Map) info.getNameDicList().get(i)).get("Key"))
										.equals("EN")) {
									xm = (String) ((Map) info.getNameDicList().get(i))
											.get("Value");
									break;
								}
								continue;
							}
						}
					}
					// A passenger is returned only with a non-blank name and mobile. The caller
					// receives them as the "name" and "phone" extras together with RESULT_OK.
					if ("".equals(xm.trim())) {
						UiUtil.showToast(FrequentPassengerActivity.this,
								"该用户姓名为空，信息无法使用");
					} else if ("".equals(info.getMobile().trim())) {
						UiUtil.showToast(FrequentPassengerActivity.this,
								"该用户手机号为空，信息无法使用");
					} else {
						Intent intent = new Intent();
						intent.putExtra("name", xm);
						intent.putExtra("phone", info.getMobile().trim());
						FrequentPassengerActivity.this.setResult(RESULT_OK,
								intent);
						AppManager.getAppManager().finishActivity(
								FrequentPassengerActivity.this);
					}
				}
			}
		});
		contactLV
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Long press opens the add/edit screen for this passenger. The name passed
						// is the Value of the first name-dictionary entry, whatever its language
						// key.
						PassengerListInfo mContent = passagelist1
								.get(position);
						PassengerInfo p = new PassengerInfo();
						p.setCnName((String) ((Map) mContent.getNameDicList().get(0))
								.get("Value"));
						p.setPsngrId(mContent.getPassengerCode());
						p.setMobile(mContent.getMobile());
						Bundle bundle = new Bundle();
						bundle.putSerializable("passageinfo", p);
						bundle.putInt("ProductSubType", productSubType);

						Intent intent = new Intent();
						// The screen is chosen by type and productSubType: private 1 or 3 picks
						// one of the two private screens. In business mode tab 3 picks the hotel
						// screen, and any other tab picks the general public screen.
						if (type == 1) {
							if (productSubType == 1) {
								intent.setClass(FrequentPassengerActivity.this,
										AddOrEditPassengerByPrivateActivity.class);
							} else if (productSubType == 3) {
								intent.setClass(FrequentPassengerActivity.this,
										AddOrEditPassengerByHotelPrivateActivity.class);
							}

						} else {
							if (productSubType == 3) {
								intent.setClass(FrequentPassengerActivity.this,
										AddOrEditPassengerByHotelPublicActivity.class);
							} else {
								// Only the general business screen receives the edit permission
								// flag. The other screens get no isCanEdit entry.
								bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
								intent.setClass(FrequentPassengerActivity.this,
										AddOrEditPassengerByPublicActivity.class);
							}

						}
						intent.putExtras(bundle);
						// Request code 10 is what onActivityResult checks to reload the list after
						// a successful edit.
						startActivityForResult(intent, 10);
						return true;
					}
				});

		// At this point finalList is still empty, so the hint text starts hidden until the first
		// response arrives.
		if (finalList != null && finalList.size() > 0) {
			contact_tv.setVisibility(View.VISIBLE);
		} else {
			contact_tv.setVisibility(View.GONE);
		}
		// finalList is the object given to the adapter, so every later update clears and refills
		// this same list in place instead of assigning a new one.
		adapter = new MyCenterPassagerListAdapter(finalList, type);
		contactLV.setAdapter(adapter);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.push_contact_back_bt:
				// Result code 4 tells the caller that the user backed out without choosing anyone.
				FrequentPassengerActivity.this.setResult(4);
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.contact_add_bt:
				// The add permission comes from the permission response read in onCreate. Without
				// it only a toast is shown.
				if (isCanAddPassangerInfo()) {
					PassengerInfo p = new PassengerInfo();
					// A new passenger is passed with the placeholder name "#" and the "contact"
					// flag set to true, while a long-press edit sends a real name and no "contact"
					// flag.
					p.setCnName("#");
					Intent intent = new Intent();
					if (type == 1) {
						if (productSubType == 1)// 机票/因私

						{
							intent.setClass(FrequentPassengerActivity.this,
									AddOrEditPassengerByPrivateActivity.class);
						} else if (productSubType == 3)// 酒店/因私
						{
							intent.setClass(FrequentPassengerActivity.this,
									AddOrEditPassengerByHotelPrivateActivity.class);
						}

					} else {
						if (productSubType == 3) {
							intent.setClass(FrequentPassengerActivity.this,
									AddOrEditPassengerByHotelPublicActivity.class);
						} else {
							intent.setClass(FrequentPassengerActivity.this,
									AddOrEditPassengerByPublicActivity.class);
						}

					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("passageinfo", p);
					bundle.putInt("ProductSubType", productSubType);
					bundle.putBoolean("contact", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10);
				} else {
					UiUtil.showToast(FrequentPassengerActivity.this, "对不起！您没有添加旅客的权限");
				}
				break;
			case R.id.selected_tv:
				// Each tab click sets productSubType, highlights the tab, empties both lists and
				// reloads from page 1, so rows from the previous tab never mix with the new ones.
				productSubType = 1;
				setColorTextView(selected_tv, employee_tv,
						frequent_contact_tv);
				try {
					passagelist1.clear();
					finalList.clear();
					pageIndex = 1;
					GetPassengerOftenUse(pageIndex, pageSize, productSubType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.employee_tv:
				productSubType = 3;
				setColorTextView(employee_tv, selected_tv, frequent_contact_tv);
				try {
					pageIndex = 1;
					passagelist1.clear();
					finalList.clear();
					GetPassengerOftenUse(pageIndex, pageSize, productSubType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case R.id.frequent_contact_tv:
				productSubType = 5;
				setColorTextView(frequent_contact_tv, selected_tv,
						employee_tv);
				try {
					passagelist1.clear();
					finalList.clear();
					pageIndex = 1;
					GetPassengerOftenUse(pageIndex, pageSize, productSubType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Highlights tv1 in the status-bar colour and dims the other two to silver. The first argument
	 * must be the tab that matches productSubType.
	 */
	private void setColorTextView(TextView tv1, TextView tv2, TextView tv3) {
		tv1.setTextColor(getResources().getColor(R.color.statusbar_bg));
		tv2.setTextColor(getResources().getColor(R.color.silver));
		tv3.setTextColor(getResources().getColor(R.color.silver));
	}

	/**
	 * 是否可以编辑旅客信息
	 * 
	 * @return
	 */
	public boolean isCanEditPassangerInfo() {
		// Logs the update-permission flag and returns it. The flag is read from the permission
		// object loaded in onCreate, which must not be null.
		Log.e("编辑旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit()
				.isUpPsngr()
				+ "");
		return isCanAddOrEditResponse
				.getPsngrInfoPermit()
				.isUpPsngr();
	}

	/**
	 * 左滑删除
	 */
	private void fillData() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		contactLV.setMenuCreator(creator);
	}

	/**
	 * Converts dp to pixels using the current display metrics and truncates the float result. For
	 * example, 90 dp at density 1.5 gives 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 是否可以添加常用旅客
	 * 
	 * @return
	 */
	public boolean isCanAddPassangerInfo() {
		// Logs the add-passenger permission flag and returns it. It reads the same permission
		// object as isCanEditPassangerInfo.
		Log.e("添加旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit()
				.isAddPsngr()
				+ "");
		return isCanAddOrEditResponse
				.getPsngrInfoPermit()
				.isAddPsngr();
	}

	/**
	 * 删除常用旅客
	 * 
	 * @param ofuPsngrId
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void DeletePassengerOftenUse(final String ofuPsngrId)
			throws JSONException, UnsupportedEncodingException {
		// The progress dialog is dismissed in onSuccess, or through showFailureToast in onFailure.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Base request fields come from Function. This request adds the business delete name and
		// the passenger code under "id", and the body is wrapped as {"request": {...}}.
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType",
				"DeletePassengerOftenUse");
		jsonObject.put("id", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DeletePassengerOftenUse",
				stringEntity, "application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response,
									FrequentPassengerActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Only the success code triggers a reload from page 1. Any other code
						// leaves the list as it was and shows nothing.
						if (deleteResponse.getCode().toString()
								.equals("10000")) {
							pageIndex = 1;


							try {

								GetPassengerOftenUse(pageIndex,
										pageSize, productSubType);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}

		);
	}

	/**
	 * 删除因私常用旅客
	 * 
	 * @param ofuPsngrId
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void DelPrivatePassenger(final String ofuPsngrId)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType",
				"DelPrivatePassenger");
		// The private delete sends the passenger code under "psgnrId" instead of "id". Otherwise
		// its flow matches DeletePassengerOftenUse.
		jsonObject.put("psgnrId", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DelPrivatePassenger", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response,
									FrequentPassengerActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// A successful delete reloads page 1 of the current tab. The page-1
						// response clears passagelist1, so the deleted row disappears.
						if (deleteResponse.getCode().toString()
								.equals("10000")) {
							pageIndex = 1;
							try {
								GetPassengerOftenUse(pageIndex,
										pageSize, productSubType);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}

		);
	}

	/**
	 * 按商品代码分页获取常用旅客
	 * 
	 * @param productSubType
	 *            商品代码
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */

	private void GetPassengerOftenUse(final int pageIndex, int size, int productSubType)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		// Business requests send the productSubType tab number. Private requests map tab 1 to
		// psngrType "0" and tab 3 to psngrType "1", and send no psngrType for any other tab.
		jsonObject.put("requestType", requestType);
		jsonObject.put("psngrId", loginrespon.getUserInfo()
				.getUserID());
		if (type == 0) {
			jsonObject.put("productSubType", productSubType);
		} else if (type == 1) {
			if (productSubType == 1) {
				jsonObject.put("psngrType", "0");
			} else if (productSubType == 3) {
				jsonObject.put("psngrType", "1");
			}
		}
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", size);

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(FrequentPassengerActivity.this, requestType,
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						passengerListResponse = new GetPassengerListResponse();
						try {
							passengerListResponse = passengerListResponse
									.parse(response,
											FrequentPassengerActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Nothing on screen changes unless the parsed code is "10000". A failed
						// parse keeps the freshly created response, whose code is then checked as
						// well.
						if (passengerListResponse.getCode().toString()
								.equals("10000")) {
							if (pageIndex == 1) {
								passagelist1.clear();
							}
							if (type == 0) {
								((AppContext) getApplication()).saveObject(
										passengerListResponse,
										"0x50");
							}
							if (passengerListResponse.getPassengerListInfo() != null) {
								passagelist1.addAll(passengerListResponse
										.getPassengerListInfo());
							}
							// 设置首字母
							passagelist1 = filledData(passagelist1);
							passagelist1 = initMap(passagelist1);
							// 生成首字母索引
							setSortZM(passagelist1);
							// Visibility of the hint is decided here. The list is then cleared and
							// refilled so it ends up holding exactly passagelist1.
							finalList.addAll(new ArrayList(passagelist1));
							if (finalList != null && finalList.size() > 0) {
								contact_tv.setVisibility(View.VISIBLE);
							} else {
								contact_tv.setVisibility(View.GONE);
							}
							finalList.clear();
							finalList.addAll(passagelist1);
							if (finalList == null) {

								contact_tv.setText("您还没有常用旅客，快去添加吧");

							} else if (finalList.size() <= 0) {
								// An empty result replaces the hint with the "no passengers yet"
								// message. A non-empty result restores the saved original text.
								contact_tv.setText("您还没有常用旅客，快去添加吧");
								contact_tv.setVisibility(View.VISIBLE);
							} else {
								contact_tv.setText(contactTvText);
							}
							// The adapter redraws from finalList, which has just been refilled in
							// place.
							adapter.notifyDataSetChanged();
						}
					}
				}

		);
	}

	// 去重后的首字母索引
	private String[] sortLetterIndex;

	/**
	 * 设置a-z的首字母索引
	 * 
	 * @param temp
	 */
	public void setSortZM(List<PassengerListInfo> temp) {
		// Gathers every passenger's sort letter in list order and keeps the first occurrence of
		// each. For example, A, B, A, # becomes A, B, #. An empty list leaves the previous index
		// untouched.
		List<String> myb = new ArrayList<String>();
		for (int i = 0; i < temp.size(); i++) {
			myb.add(temp.get(i).getSortLetters());
		}
		myb = removeDuplicateWithOrder(myb);
		if (myb.size() != 0) {
			String[] new_b = new String[myb.size()];
			for (int i = 0; i < myb.size(); i++) {
				new_b[i] = myb.get(i);
			}
			sortLetterIndex = new_b;
		}
	}

	/**
	 * 去重
	 * 
	 * @param b
	 * @return
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {
		// Set.add returns false for a letter already seen, so each value is kept only at its first
		// position and the original order is preserved.
		Set<String> set = new HashSet<String>();
		List<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = b.iterator(); iter.hasNext();) {
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * 为ListView填充数据 对姓名首字母进行翻译
	 * 
	 * @param date
	 * @return
	 */
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
		// Each passenger gets a one-character sort letter. A "CN" name is converted by
		// CharacterParser and its first character upper-cased. Failing that, the first character
		// of an "EN" name is upper-cased. Anything other than a single A-Z letter becomes "#".
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();

		for (int i = 0; i < date.size(); i++) {
			boolean b = false;
			// The passengers themselves are modified and added to the new list, so the caller's
			// objects carry the letters as well.
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			int j;
			for (j = 0; j < date.get(i).getNameDicList().size(); j++) {
				if (((String) ((Map) date.get(i).getNameDicList().get(j)).get("Key"))
						.equals("CN")) {// 中文
					String pinyin = characterParser.getSelling((String) ((Map) date.get(i)
							.getNameDicList().get(j)).get("Value"));
					sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
					b = true;
					break;
				}
				continue;
			}
			if (!b) {
				for (j = 0; j < date.get(i).getNameDicList().size(); j++) {
					if (((String) ((Map) date.get(i).getNameDicList().get(j)).get("Key"))
							.equals("EN")) {// 英文
						String pinyin = (String) ((Map) date.get(i).getNameDicList().get(j))
								.get("Value");
						sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
						break;
					}
					continue;
				}

				// Worked cases: an EN name "smith" gives "S", while a name starting with a digit,
				// or a passenger with neither key, gives "#".
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());// 首字母
				} else {
					sortModel.setSortLetters("#");// 首字母
				}
			} else {
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());// 首字母
				} else {
					sortModel.setSortLetters("#");// 首字母
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 初始化显示的相应的姓名
	 * 
	 * @param l
	 * @return
	 */
	public List<PassengerListInfo> initMap(List<PassengerListInfo> l) {
		List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < l.size(); i++) {
			// Copies the listed fields into a new PassengerListInfo. Any field not copied here is
			// absent from the objects shown in the list.
			PassengerListInfo p = new PassengerListInfo();
			p.setBirthDate(l.get(i).getBirthDate());
			p.setCertificatesDicList(l.get(i).getCertificatesDicList());
			p.setCostCode(l.get(i).getCostCode());
			p.setCostName(l.get(i).getCostName());
			p.setGender(l.get(i).getGender());
			p.setMobile(l.get(i).getMobile());
			p.setName(l.get(i).getName());
			p.setNameDicList(l.get(i).getNameDicList());
			p.setNationality(l.get(i).getNationality());
			p.setPassengerCode(l.get(i).getPassengerCode());
			p.setPassengerDepart(l.get(i).getPassengerDepart());
			p.setPassengerDepName(l.get(i).getPassengerDepName());
			p.setPassengerType(l.get(i).getPassengerType());
			p.setSortLetters(l.get(i).getSortLetters());
			p.setVip(l.get(i).getVip());

			Map<String, Integer> m = new HashMap<String, Integer>();
			// Walks the name dictionary in order, adding each key with value 0 and stopping after
			// the first "CN". For example, keys [EN, CN, JP] yield {EN, CN}, and [CN, EN] yields
			// {CN}.
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if (((String) ((Map) l.get(i).getNameDicList().get(j)).get("Key")).equals("CN")) {// 中文
					m.put((String) ((Map) l.get(i).getNameDicList().get(j)).get("Key"), 0);
					break;
				}
				m.put((String) ((Map) l.get(i).getNameDicList().get(j)).get("Key"), 0);
				continue;
			}
			p.setMap(m);
			pis.add(p);
		}
		return pis;
	}

	/**
	 * Page size sent with every request. A response shorter than this ends paging.
	 */
	private int pageSize = 20;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With an empty list this is -1, and onScroll also yields -1 when no rows are visible, so
		// an idle scroll event on an empty list reaches the paging check.
		int itemsLastIndex = finalList.size() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:"
				+ visibleLastIndex);
		// Fires only when scrolling stops with the last row on screen. For example, 20 rows with
		// rows 13 to 19 visible gives 13 + 7 - 1 = 19, which equals the last index 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (visibleLastIndex == lastIndex)) {// 是否滚动到最底部
			// A last page shorter than 20, or a missing response, means there is nothing more to
			// load. Otherwise the next page is requested and appended by the response handler.
			if (passengerListResponse == null
					|| passengerListResponse.getPassengerListInfo() == null
					|| passengerListResponse.getPassengerListInfo().size() < pageSize) {
				UiUtil.showToast(this, "常用旅客已全部加载完成");
			} else {
				pageIndex++;
				try {
					GetPassengerOftenUse(pageIndex, pageSize, productSubType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Called continuously while scrolling. It only records positions, and paging is left to
		// onScrollStateChanged.
		this.visibleItemCount = visibleItemCount;
		// 最后的可视项索引 = 第一个可视项的索引 + 总可视项 - 1
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
	}

	/**
	 * List shown by the adapter. It is declared here, but the field initializer runs before
	 * onCreate, so init can already use it.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads from page 1 only when the add/edit screen started with code 10 reports
		// RESULT_OK. Any other result leaves the list unchanged.
		case 10:
			if (resultCode == RESULT_OK) {
				try {
					passagelist1.clear();
					finalList.clear();
					pageIndex = 1;
					GetPassengerOftenUse(pageIndex, pageSize, productSubType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
