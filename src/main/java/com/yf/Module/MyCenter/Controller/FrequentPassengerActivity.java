/*
 * Shows and manages a paged list of frequent passengers for either business (type 0) or private
 * (type 1) mode, as chosen by the launching intent. onCreate reads the login and permission
 * objects from the application context, wires the views, then requests page 1 for the current
 * product tab. GetPassengerOftenUse posts the request and, on a success code, merges the rows into
 * passagelist1, derives sort letters, and copies the rows into finalList before refreshing the
 * adapter. Tab clicks, a finished add or edit screen, and a swipe delete each reset pageIndex to 1
 * and reload. Scrolling to the last row and letting the list come to rest fetches the next page.
 * In the hotel-choice operation, tapping a row returns that passenger's name and mobile to the
 * caller.
 */
package com.yf.Module.MyCenter.Controller;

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

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.Adapters.MyCenterPassagerListAdapter;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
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
 * 对公、对私添加旅客信息---- 常用旅客
 *
 */
@Instrumented
public class FrequentPassengerActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * List with a swipe delete menu; its row positions are used to index passagelist1, which holds
	 * the same rows in the same order after each load.
	 */
	private SwipeMenuListView contactLV;
	private ImageButton addBtn, backBtn;
	private TextView title_tv,contact_tv;
	/**
	 * Header text from the layout, saved in init so it can be restored after the empty-list prompt
	 * has replaced it.
	 */
	private CharSequence contactTvText;
	private TextView selected_tv, employee_tv, frequent_contact_tv;
	private LinearLayout select_passager_layout;
	private int type;// 调用该Activity的父Activity类型，0，对公，1，对私

	private LoginResponse loginrespon;// 登陆之后的实现接口类

	/**
	 * Supplies the add and update permission flags checked by the add button and passed to the
	 * business flight editor.
	 */
	private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;

	private MyCenterPassagerListAdapter adapter;

	public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>(); // 常用旅客被动态修改排完列顺序之后的对象。

	/**
	 * Last parsed list response; onScrollStateChanged compares its row count with pageSize to
	 * decide whether another page exists.
	 */
	GetPassengerListResponse passengerListResponse;
	GetPassengerListResponse r_gs;
	private int productSubType;// 1、机票 3、酒店 5、火车票

	/**
	 * One-based page number sent to the server; every full reload sets it back to 1 first.
	 */
	private int pageIndex;
	private CharacterParser characterParser;
	// 排序字母
	private String[] sortLetters;

	private int isCYLK = -1;
	private int isGSYG = -1;

	private String requestType;// 获取常用旅客接口
	private boolean isFristEnter = true;

	// 旅客排列位置变化赋值
	private int visibleItemCount;
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Only ever cleared and refilled, never reassigned, so the instance handed to the adapter in
	 * init stays the one being updated.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();
	private String operation;// 标记业务调用，主要用于酒店公用选择入住人员和标准页面使用冲突时。

	/**
	 * Rows requested per page; a response shorter than this is treated as the final page.
	 */
	private int pageSize = 20;
	private View trainLineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GetPassengerOftenUse reads loginrespon, so the login object must be loaded before the
		// first request below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequent_contact);
		loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication())
				.readObject("0x33");

		// Starts on the flight tab; the hotel-choice branch below may switch it to hotel after
		// init.
		productSubType = 1;

		Intent t = getIntent();
		operation = t.getStringExtra("operation");
		type = t.getIntExtra("type", 0);
		// Only type 1 selects the private endpoint; any other value, including a missing extra
		// that defaults to 0, selects the business one.
		if (type == 1) {
			requestType = "QueryPrivatePassengersByLoginID";
		} else {
			requestType = "GetPassengerOftenUse";
		}

		init();
		// The hotel-choice operation forces the hotel tab and hides the tab bar, so only hotel
		// passengers can be listed and picked. It runs after init, which sets the default flight
		// highlight that this overrides.
		if ("YsHotelChoiceCommonPassenger".equals(operation)) {
			productSubType = 3;
			setColorTextView(employee_tv, selected_tv, frequent_contact_tv);
			select_passager_layout.setVisibility(View.GONE);
		}

		fillData();

		try {
			// Checked exceptions are only logged, so the list stays empty if the request cannot be
			// built.
			GetPassengerOftenUse(pageIndex, pageSize, productSubType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void init() {
		trainLineView = findViewById(R.id.contact_bottom_train_view);

		// Starts at the first page; GetPassengerOftenUse clears passagelist1 whenever it is asked
		// for page 1.
		pageIndex = 1;
		characterParser = CharacterParser.getInstance();
		select_passager_layout = (LinearLayout) findViewById(R.id.select_passager_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		selected_tv = (TextView) findViewById(R.id.selected_tv);
		employee_tv = (TextView) findViewById(R.id.employee_tv);
		frequent_contact_tv = (TextView) findViewById(R.id.frequent_contact_tv);
		selected_tv.setText("机票");
		employee_tv.setText("酒店");
		frequent_contact_tv.setText("火车票");

		addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
		backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
		contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		contact_tv =(TextView)findViewById(R.id.contact_tv);
		contactTvText = contact_tv.getText();
		contact_tv.setVisibility(View.VISIBLE);

		contactLV.setOnScrollListener(this);

		addBtn.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
		selected_tv.setOnClickListener(listener);
		employee_tv.setOnClickListener(listener);
		frequent_contact_tv.setOnClickListener(listener);

		// The first argument is highlighted, so flight is the default tab.
		setColorTextView(selected_tv, employee_tv, frequent_contact_tv);

		if (this.type == 0) {
			select_passager_layout.setVisibility(View.VISIBLE);
			title_tv.setText("因公常用旅客信息");
		} else {
			// Private mode keeps the tab bar but hides the train tab and its separator, leaving
			// only flight and hotel.
			select_passager_layout.setVisibility(View.VISIBLE);
			trainLineView.setVisibility(View.GONE);
			frequent_contact_tv.setVisibility(View.GONE);
			title_tv.setText("因私常用旅客信息");
		}

		//点击删除按钮删除常用旅客
		contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// fillData creates exactly one menu item, so index 0 is the delete button.
				switch (index) {
					case 0:
						try {
							// Business and private passengers are deleted through different
							// requests; each reloads page 1 on success.
							if (FrequentPassengerActivity.this.type == 0) {
								DeletePassengerOftenUse(passagelist1.get(position).getPassengerCode());
							} else {
								DelPrivatePassenger(passagelist1.get(position).getPassengerCode());
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						Toast.makeText(FrequentPassengerActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
						break;
				}
			}

		});

		contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 为ListView中添加了一个监听器，监听是否对某一个用户行为，进行效应
			public void onItemClick(AdapterView<?> arg0, View view, int i,
					long l) {
				CrashTrail.getInstance().onItemClickEnter(view, i, FrequentPassengerActivity.class);
				// Taps only act in the hotel-choice operation; in every other mode a tap does
				// nothing.
				if ("YsHotelChoiceCommonPassenger".equals(operation)) {

					// The name language follows the first key of the map built in initMap. A name
					// list [CN, EN] gives {CN} and picks the CN value, and [EN] gives {EN}. The
					// list [EN, CN] gives both keys, so the choice depends on HashMap iteration
					// order.
					PassengerListInfo p = passagelist1.get(i);

					String xm = "";
					Map<String, Integer> mli = new HashMap<String, Integer>();
					mli = p.getMap();
					if (mli != null) {
						List<String> listkey = new ArrayList<String>();
						Iterator<String> it = mli.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next().toString();
							listkey.add(key);
						}
						// An empty map gets a placeholder key, so get(0) does not throw; no name
						// matches it and xm stays empty.
						if (listkey.size() == 0) {
							listkey.add("");
						}
						if (listkey.get(0).equals("CN")) {
							for (int i1 = 0; i1 < p.getNameDicList().size(); i1++) {
								if (p.getNameDicList().get(i1).get("Key")
										.equals("CN")) {
									xm = p.getNameDicList().get(i1)
											.get("Value");
									break;
								}
							}
						} else if (listkey.get(0).equals("EN")) {
							for (int i1 = 0; i1 < p.getNameDicList().size(); i1++) {
								if (p.getNameDicList().get(i1).get("Key")
										.equals("EN")) {
									xm = p.getNameDicList().get(i1)
											.get("Value");
									break;
								}
							}
						}
					}
					// Both a non-blank name and a non-blank mobile are required before the result
					// is returned with RESULT_OK.
					if ("".equals(xm.trim())) {
						UiUtil.showToast(FrequentPassengerActivity.this,
								"该用户姓名为空，信息无法使用");
					} else if ("".equals(p.getMobile().trim())) {
						UiUtil.showToast(FrequentPassengerActivity.this,
								"该用户手机号为空，信息无法使用");
					} else {
						Intent intent = new Intent();
						intent.putExtra("name", xm);
						intent.putExtra("phone", p.getMobile().trim());
						setResult(RESULT_OK, intent);
						AppManager.getAppManager().finishActivity(FrequentPassengerActivity.this);
					}

				}
			}
		});

		/**
		 * 长按列表项，修改按旅客信息,根据不同的type查看不同的页面 type=0，编辑对公旅客，type=1，编辑对私旅客
		 */
		contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The editor receives the value of the first name entry whatever its key, along
				// with the passenger code and mobile.
				PassengerListInfo mContent = passagelist1.get(position);
				PassengerInfo p = new PassengerInfo();
				p.setCnName(mContent.getNameDicList().get(0).get("Value"));
				p.setPsngrId(mContent.getPassengerCode());
				p.setMobile(mContent.getMobile());

				Bundle bundle = new Bundle();
				bundle.putSerializable("passageinfo", p);
				bundle.putInt("ProductSubType", productSubType);

				Intent intent = new Intent();
				// Private mode opens the flight editor for subtype 1 and the hotel editor for
				// subtype 3; business mode opens the hotel editor for 3 and the flight editor
				// otherwise.
				if (type == 1) {// 对私
					if (productSubType == 1) {
						intent.setClass(FrequentPassengerActivity.this,
								AddOrEditPassengerByPrivateActivity.class);
					} else if(productSubType == 3){
						intent.setClass(FrequentPassengerActivity.this,
								AddOrEditPassengerByHotelPrivateActivity.class);
					}
				} else {// 对公
					if (productSubType == 3) {
						intent.putExtra("type", 1);
						intent.setClass(FrequentPassengerActivity.this,
								AddOrEditPassengerByHotelPublicActivity.class);
					} else {
						// Only the business flight editor receives the update-permission flag.
						bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
						intent.setClass(FrequentPassengerActivity.this,
								AddOrEditPassengerByPublicActivity.class);
					}
				}
				intent.putExtras(bundle);
				// Request code 10 is what onActivityResult checks before reloading.
				startActivityForResult(intent, 10);
				return true;
			}

		});

		// At this point finalList is still empty, so the header stays hidden until a load shows
		// it.
		if (finalList != null && finalList.size() > 0) {
			contact_tv.setVisibility(View.VISIBLE);
		}else{
			contact_tv.setVisibility(View.GONE);
		}

		// 数据适配
		adapter = new MyCenterPassagerListAdapter(finalList, type);
		contactLV.setAdapter(adapter);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			CrashTrail.getInstance().onClickEventEnter(v, FrequentPassengerActivity.class);
			switch (v.getId()) {
			// 返回到前界面
			case R.id.push_contact_back_bt:
                // The caller receives result code 4 when the user goes back.
                setResult(4);
				AppManager.getAppManager().finishActivity();
				break;
			// 添加旅客
			case R.id.contact_add_bt:
				// 右上角添加旅客，默认姓名设为"#"
				if (isCanAddPassangerInfo()) {
					PassengerInfo p = new PassengerInfo();
					p.setCnName("#");
					Intent intent = new Intent();
					if (type == 1) {// 对私
						if (productSubType == 1) {
							intent.setClass(FrequentPassengerActivity.this, AddOrEditPassengerByPrivateActivity.class);
						} else if(productSubType == 3){
							intent.setClass(FrequentPassengerActivity.this, AddOrEditPassengerByHotelPrivateActivity.class);
						}
					} else {// 对公
						if (productSubType == 3) {
							intent.putExtra("type", 1);
							intent.setClass(FrequentPassengerActivity.this, AddOrEditPassengerByHotelPublicActivity.class);
						} else {
							intent.setClass(FrequentPassengerActivity.this, AddOrEditPassengerByPublicActivity.class);
						}
					}
					// The same keys as the long-press edit, plus the contact flag; the "#" name is
					// set on the passenger object passed here.
					Bundle bundle = new Bundle();
					bundle.putSerializable("passageinfo", p);
					bundle.putInt("ProductSubType", productSubType);
					bundle.putBoolean("contact", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10);
				} else {
					// Without add permission only a toast is shown and no editor opens.
					UiUtil.showToast(FrequentPassengerActivity.this, "对不起！您没有添加旅客的权限");
				}
				break;
			case R.id.selected_tv:
				// Each tab sets its subtype, highlights itself, empties both lists, and reloads
				// page 1, so the response starts from an empty list.
				productSubType = 1;
				setColorTextView(selected_tv, employee_tv,frequent_contact_tv);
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
				setColorTextView(employee_tv, selected_tv,frequent_contact_tv);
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
				setColorTextView(frequent_contact_tv,selected_tv, employee_tv);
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

			}
		}
	};

	/**
	 * Highlights the first view and greys the other two; callers pass the selected tab first.
	 */
	private void setColorTextView(TextView tv1, TextView tv2, TextView tv3) {
		tv1.setTextColor(getResources().getColor(R.color.bluer_color));
		tv2.setTextColor(getResources().getColor(R.color.silver));
		tv3.setTextColor(getResources().getColor(R.color.silver));
	}

	/**
	 * 是否可以编辑旅客信息
	 *
	 * @return
	 */
	public boolean isCanEditPassangerInfo() {
		// Reads the update flag from the permission object loaded in onCreate and logs it before
		// returning it.
		Log.e("编辑旅客权限", "" + isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr());
		return isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr();
	}

	// 向左滑动出现删除按钮
	private void fillData() {
		// The list calls this creator to build each row's swipe menu; the one item it adds sits at
		// index 0, which onMenuItemClick handles as delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 90 dp is converted to pixels through dp2px so the button width scales with
				// screen density.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		contactLV.setMenuCreator(creator);
	}

	private int dp2px(int dp) {
		// Converts dp to pixels using the display density and truncates the result. For example,
		// 90 dp at density 2.0 gives 180 px, and at density 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}


	/**
	 * 是否可以新增因公旅客信息
	 *
	 * @return
	 */
	public boolean isCanAddPassangerInfo() {
		// Reads the add flag from the same permission object as isCanEditPassangerInfo.
		Log.e("添加旅客权限", "" + isCanAddOrEditResponse.getPsngrInfoPermit().isAddPsngr());
		return isCanAddOrEditResponse.getPsngrInfoPermit().isAddPsngr();
	}

	private void DeletePassengerOftenUse(String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
		// Shown here and dismissed either after parsing the response or by showFailureToast, which
		// receives the dialog.
		this.progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// The body is the common fields from getBasicJsonObjectData plus requestType and id,
		// wrapped as {"request": {...}}.
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "DeletePassengerOftenUse");
		jsonObject.put("id", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DeletePassengerOftenUse",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response,FrequentPassengerActivity.this);
							progressdialog.dismiss();
							// Only code "10000" triggers a reload of page 1; any other code just
							// closes the dialog.
							if (deleteResponse.getCode().toString().equals("10000")) {
								pageIndex = 1;
								try {
									GetPassengerOftenUse(pageIndex, pageSize, productSubType);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (com.google.gson.JsonSyntaxException jex) {
							jex.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);
					}
				}
		);
	}

	private void DelPrivatePassenger(String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
		// Same flow as DeletePassengerOftenUse, but it posts to the private endpoint and sends the
		// id under "psgnrId".
		this.progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "DelPrivatePassenger");
		jsonObject.put("psgnrId", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DelPrivatePassenger",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response,FrequentPassengerActivity.this);
							progressdialog.dismiss();
							if (deleteResponse.getCode().toString().equals("10000")) {
								pageIndex = 1;
								try {
									GetPassengerOftenUse(pageIndex, pageSize, productSubType);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (com.google.gson.JsonSyntaxException jex) {
							jex.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);
					}
				}
		);
	}

	/**
	 * 获取常用旅客列表
	 *
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetPassengerOftenUse(final int pageIndex, final int size, final int productSubType)
			throws JSONException, UnsupportedEncodingException {
		// The parameters pageIndex and productSubType shadow the fields. The callback sees the
		// values passed in, so the page-1 check below uses the requested page even if the field
		// changes before the response arrives.
		this.progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", requestType);

		// The passenger query is keyed by the logged-in user's id.
		jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		// Business mode sends productSubType as is. Private mode maps 1 to psngrType "0" and 3 to
		// "1", and sends neither for other subtypes.
		if (type == 0) {// 对公
			jsonObject.put("productSubType", productSubType);
		} else if (type == 1) {// 对私
			if (productSubType == 1) {
				jsonObject.put("psngrType", "0");
			} else if (productSubType == 3) {
				jsonObject.put("psngrType", "1");
			}
		}

		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", size);

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		// The endpoint name is the same string as requestType chosen in onCreate.
		HttpPostUtil.post(this, requestType, stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						passengerListResponse = new GetPassengerListResponse();
						try {
							passengerListResponse = passengerListResponse.parse(response, FrequentPassengerActivity.this);
							progressdialog.dismiss();
							if (passengerListResponse.getCode().toString().equals("10000")) {

								// Page 1 replaces the accumulated rows; later pages append to
								// them.
								if (pageIndex == 1) {
									passagelist1.clear();
								}

								// Business mode stores the whole parsed response in the
								// application context under key "0x50".
								if (FrequentPassengerActivity.this.type == 0) {
									((AppContext) getApplication()).saveObject(passengerListResponse, "0x50");
								}
								if (passengerListResponse.getPassengerListInfo() != null) {
									passagelist1.addAll(passengerListResponse.getPassengerListInfo());
								}

								// filledData sets sort letters on the existing objects and returns
								// a new list. initMap then builds fresh copies carrying the
								// name-key map, so passagelist1 is a new list after every load.
								passagelist1 = filledData(passagelist1);
								passagelist1 = initMap(passagelist1);
								setSortZM(passagelist1);

								finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1));
								if (finalList != null && finalList.size() > 0) {
									contact_tv.setVisibility(View.VISIBLE);
								}else{
									contact_tv.setVisibility(View.GONE);
								}

								// finalList ends up with exactly the rows of passagelist1 in the
								// same order, which keeps adapter positions valid as indexes into
								// passagelist1.
								finalList.clear();
								finalList.addAll(passagelist1);

								// An empty result shows the add-passenger prompt; otherwise the
								// saved header text is restored.
								if (finalList == null) {
									contact_tv.setText("您还没有常用旅客，快去添加吧");
								}else if (finalList.size() <= 0) {
									contact_tv.setText("您还没有常用旅客，快去添加吧");
									contact_tv.setVisibility(View.VISIBLE);
								}else{
									contact_tv.setText(contactTvText);
								}

								adapter.notifyDataSetChanged();
							}
						} catch (com.google.gson.JsonSyntaxException jex) {
							// Parse errors show the failure toast, which is also given the
							// progress dialog.
							jex.printStackTrace();
							UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(FrequentPassengerActivity.this, progressdialog);

					}
				}
		);
	}

	/**
	 * 设置排序字母
	 */
	public void setSortZM(List<PassengerListInfo> temp) {
		// Collects each passenger's sort letter in list order and removes repeats. For example,
		// [Z, A, Z, #] becomes [Z, A, #]. An empty list leaves sortLetters unchanged.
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
			sortLetters = new_b;
		}
	}

	/**
	 * List去掉重复字母保持字母排序
	 *
	 * @param b
	 * @return
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {
		// HashSet.add returns false for a value already seen, so only each first occurrence is
		// kept and the input order is preserved.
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
	 * Each passenger gets one sort letter: the first pinyin letter of its CN name if a CN entry
	 * exists, otherwise the first character of its EN name. Anything that is not a single A–Z
	 * letter becomes "#". For example, EN "smith" gives "S", EN "123" gives "#", and a passenger
	 * with no CN or EN entry gives "#".
	 */
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < date.size(); i++) {

			PassengerListInfo sortModel = date.get(i);
			// 汉字转换成拼音
			String sortString = "";
			boolean b = false;
			// A CN entry wins wherever it appears in the list; the EN search below runs only when
			// none was found.
			for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
				if (sortModel.getNameDicList().get(j).get("Key").equals("CN")) {
					String selling = characterParser.getSelling(
							sortModel.getNameDicList().get(j)
									.get("Value"));
					// Only the first character of the pinyin is kept, uppercased; an empty
					// conversion leaves sortString empty, which falls through to "#".
					sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "";
					b = true;
					break;
				}
			}
			if (!b) {
				for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
					if (sortModel.getNameDicList().get(j).get("Key")
							.equals("EN")) {
						String pinyin = sortModel.getNameDicList().get(j)
								.get("Value");
						sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
						break;
					}
				}

				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}

		return mSortList;

	}

	public List<PassengerListInfo> initMap(List<PassengerListInfo> l) {
		// Copies the listed fields into new PassengerListInfo objects and attaches a map of name
		// keys, each mapped to 0, that the tap handler uses to pick the name language.
		List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < l.size(); i++) {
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
			// Keys are added in order until a CN entry is reached, which is added before stopping.
			// For example, [EN, CN, JP] gives {EN, CN}, and [CN, EN] gives only {CN}.
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if (l.get(i).getNameDicList().get(j).get("Key")
						.equals("CN")) {
					m.put(l.get(i).getNameDicList().get(j)
							.get("Key"), 0);
					break;
				}
				m.put(l.get(i).getNameDicList().get(j).get("Key"),
						0);
			}
			p.setMap(m);
			pis.add(p);
		}
		return pis;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the list is empty, lastIndex is -1. onScroll then also yields -1 (first 0, count
		// 0), so the two still match and the page check below runs.
		int itemsLastIndex = finalList.size() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:"
				+ visibleLastIndex);
		// The next page is requested only when scrolling stops with the last row visible and a
		// response has been received.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex && passengerListResponse != null) {

			// A final page shorter than pageSize ends paging. For example, with 20 rows per page,
			// a last response of 20 rows asks for page 2, while one of 7 rows only shows the
			// all-loaded toast.
			if (passengerListResponse.getPassengerListInfo() == null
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
		this.visibleItemCount = visibleItemCount; // 计算可视项
		// For example, first row 12 with 8 rows visible gives 19, which matches the last index of
		// a 20-row list and allows onScrollStateChanged to request more.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1; // 可视区域最后一项的索引数
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 comes from the add and edit screens. RESULT_OK reloads page 1 of the
		// current tab from emptied lists; any other result keeps the list as it is.
		switch (requestCode) {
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
		default:
			break;
		}
	}

}
