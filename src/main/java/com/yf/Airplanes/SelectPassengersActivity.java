/*
 * Lets the user pick travellers from three sources and hands the result back to the calling
 * screen: frequent passengers, company staff (paged and searchable by name), and the list of
 * passengers already chosen. Each source loads into its own list (passagelist1, passagelist2, or
 * the copy in selectUIpassage). Loaded lists pass through filledData and then initMap before being
 * copied into finalList, the one list the adapter shows. The string field type records which tab
 * is showing, and it decides how scroll paging, swipe removal and the left title button behave.
 * passagelistselect is the working selection: certificate picks made in the list are copied into
 * it by checkAndReflush, and comfirm converts it to PassengerInfo objects, validates them and
 * returns both forms. Each tab's first-visit mask image is remembered in SharedPreferences under a
 * key made of the tab name and the app version code.
 */
package com.yf.Airplanes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.SelectPassageAdapter;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.MyCenter.AddOrEditPassengerByHotelPublicActivity;
import com.yf.MyCenter.AddOrEditPassengerByPublicActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinYin;
import com.yf.Util.UiUtil;
import com.yf.Util.UpdateManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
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
 * Registers itself as the list's scroll listener: onScroll keeps visibleLastIndex current, and
 * onScrollStateChanged uses it to request the next page when the list stops at its last row.
 */
public class SelectPassengersActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private SwipeMenuListView contentLV;
	private TextView cancelTV, confirmTV, hasChosenTV, staffTV, commonTV,
			titleTV;
	private Button searchBt;
	private String searStr;// 当前搜索的字段
	private EditText search_passage_ev;
	/**
	 * Holds "commonTV", "staffTV", "hasChosenTV" or "seach_tv". It is compared against these exact
	 * strings in the swipe, cancel, scroll and activity-result handlers, so a new value must be
	 * added to each of them.
	 */
	private String type;
	/**
	 * Read from the "haveChosenPeople" extra and passed to the adapter unchanged.
	 */
	private List<PassengerInfo> havaChosenPeopleList;
	// 列表适配器
	private SelectPassageAdapter adapter;
	/**
	 * Distinct sort letters in first-seen order, rebuilt by setSortZM. An empty list leaves the
	 * previous value in place.
	 */
	private String[] sortLetters;
	// 当前公司页码
	private int page_yg;
	// 当前常用旅客页码
	private int page_lk;
	/**
	 * Sent as the page size in both list requests. For frequent passengers, a returned page
	 * shorter than this means there is nothing more to load.
	 */
	private int pageSize = 20;
	/**
	 * 常用旅客的列表
	 */
	public List<PassengerListInfo> passagelist1;
	/**
	 * 公司员工的旅客列表
	 */
	public List<PassengerListInfo> passagelist2;
	public List<PassengerListInfo> passagelist3;
	/**
	 * 上一个页面传过来已选列表的旅客
	 */
	public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();
	/**
	 * UI界面已选旅客页面
	 */
	public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();
	/**
	 * Replaced by the "selected_passanger" extra in getDataByLastActivity, so it is null when the
	 * caller did not send that extra.
	 */
	public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();
	/**
	 * Every tab clears and refills this same instance and then calls notifyDataSetChanged, so the
	 * positions that list listeners receive always index into it.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();
	/**
	 * Passenger code of the row most recently long-pressed for editing.
	 */
	private String selelctPrsnID;
	/**
	 * Index of the last row on screen, written by onScroll and compared with the adapter's last
	 * index to detect the bottom of the list.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int productSubType;
	private int visibleItemCount; // 当前窗口可见项总数

	private LoginResponse loginrespon;
	/**
	 * Reset to true at the start of comfirm and cleared by the first failed check, so only one
	 * message is shown and later checks are skipped.
	 */
	private boolean enter_next = true;// 多个提示仅出一个
	private LinearLayout company_layout;
	private Drawable mIconSearchDefault;
	private Drawable mIconSearchClear;
	// 公司员工列表响应数据实体
	private GetPassengerListResponse staffListResponse;
	// 常用旅客列表响应数据实体
	private GetPassengerListResponse oftenUseResponse;
	// 是否可以添加或编辑员工信息
	private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;
	// 旅客信息响应数据实体
	private GetPassengerListInfoResponse validInfoBySelfResponse;

	/**
	 * 1 for frequent passengers, 2 for company staff, 3 for the selected tab. setMask and the mask
	 * click handler use it to choose the image and the preference key.
	 */
	private int maskType;
	private ImageView maskImgV; // 蒙板层
	/**
	 * Stores one boolean per tab and version code. A missing key reads as true, which means the
	 * mask is shown.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_passager);

		sp = this.getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);

		// Order matters. init finds the views. fillData installs the swipe menu while type is
		// still "commonTV". getDataByLastActivity reads productSubType and builds the adapter.
		// setEvent needs productSubType to decide whether row clicks may switch certificates.
		init();
		fillData();
		getDataByLastActivity();
		setEvent();
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Starts on the frequent-passenger tab with both page counters at 1, because the server pages
	 * are 1-based.
	 */
	private void init() {
		type = "commonTV";
		page_yg = 1;
		page_lk = 1;
		passagelist1 = new ArrayList<PassengerListInfo>();
		passagelist2 = new ArrayList<PassengerListInfo>();
		searchBt = (Button) findViewById(R.id.query_bt);
		company_layout = (LinearLayout) findViewById(R.id.company_layout);
		search_passage_ev = (EditText) findViewById(R.id.passage_search_edit);
		cancelTV = (TextView) findViewById(R.id.title_cancal_tv);
		cancelTV.setText("返回");
		titleTV = (TextView) findViewById(R.id.title_tv);
		confirmTV = (TextView) findViewById(R.id.title_confirm_tv);
		contentLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		hasChosenTV = (TextView) findViewById(R.id.selected_tv);
		staffTV = (TextView) findViewById(R.id.employee_tv);
		commonTV = (TextView) findViewById(R.id.frequent_contact_tv);

		titleTV.setText("常用旅客");
		mIconSearchDefault = getResources().getDrawable(
				R.drawable.search_bar_icon_normal);
		mIconSearchClear = getResources().getDrawable(R.drawable.cha_logo);// 搜索框内的清除按钮

		// type was set to "commonTV" just above, so at start-up this always hides the company
		// layout.
		if (type.equals("staffTV")) {
			company_layout.setVisibility(View.VISIBLE);
		} else {
			company_layout.setVisibility(View.GONE);
		}

		contentLV.setOnScrollListener(this);

		// The watcher swaps the left search icon for the right clear icon as the field becomes
		// empty or non-empty. The touch listener clears the text when that icon is tapped.
		search_passage_ev.addTextChangedListener(tbxSearch_TextChanged);
		search_passage_ev.setOnTouchListener(txtSearch_OnTouch);
		
		maskImgV = (ImageView) findViewById(R.id.select_passager_mask_imgv);
	}

	/**
	 * Reads the caller's extras with unchecked casts. productSubType defaults to -1 when missing.
	 * The login object stored in the application context must be present, because the adapter is
	 * built from its user ID and default certificate type. The method ends by requesting page 1 of
	 * frequent passengers with isInit true, which switches to the staff tab if that list comes
	 * back empty.
	 */
	private void getDataByLastActivity() {
		Intent intent = getIntent();
		selected_passanger = (List<PassengerListInfo>) intent
				.getSerializableExtra("selected_passanger");// 获得上个页面传过来的已选旅客数据
		havaChosenPeopleList = (List<PassengerInfo>) intent
				.getSerializableExtra("haveChosenPeople");
		productSubType = intent.getIntExtra("ProductSubType", -1);
		loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication())
				.readObject("0x33");// 获取是否可以添加员工信息的属性
		// Must run before the adapter is created so that passagelistselect already has its sort
		// letters and certificate maps.
		checkSelectPassenger(selected_passanger);

		adapter = new SelectPassageAdapter(SelectPassengersActivity.this,
				SelectPassengersActivity.this, finalList, productSubType,
				loginrespon.getUserInfo().getUserID(), havaChosenPeopleList,
				loginrespon.getUserInfo().getDefaultCertificateType());
		contentLV.setAdapter(adapter);

		try {
			GetPassengerOftenUse(page_lk, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * type is always "commonTV" here, so the creator is always installed. It applies to rows on
	 * every tab, and what a swipe does is decided later from type at the moment of the swipe. The
	 * single red "移除" item becomes index 0 in onMenuItemClick.
	 */
	private void fillData() {
		if (!type.equals("staffTV")) {
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// 创建“删除”项
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// 设置背景
					deleteItem.setBackground(new ColorDrawable(Color.rgb(
							0xF9, 0x3F, 0x25)));
					// 设置宽度
					deleteItem.setWidth(dp2px(90));
					// 设置标题
					deleteItem.setTitle("移除");
					// 设置标题大小
					deleteItem.setTitleSize(16);
					// 设置标题颜色
					deleteItem.setTitleColor(Color.WHITE);
					// 添加到SwipeMenu
					menu.addMenuItem(deleteItem);
				}
			};
			contentLV.setMenuCreator(creator);
		}

	}

	/**
	 * dp2px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Converts density-independent pixels using the display density, then truncates. For
		// example, 90 dp at density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * A null list leaves the empty field-initialised list in place. An empty list is adopted as
	 * is. A non-empty list gets sort letters from filledData, is copied by initMap into new
	 * objects whose maps point at each passenger's default certificate, and then has its letters
	 * collected. Any certificate choice already stored in the caller's maps is replaced by that
	 * default.
	 */
	public void checkSelectPassenger(List<PassengerListInfo> mylist) {
		// 从上一个页面传过来已经选择了的List集合
		if (mylist != null) {
			if (mylist.size() == 0) {
				passagelistselect = mylist;
			} else {
				passagelistselect = mylist;
				passagelistselect = filledData(passagelistselect);
				passagelistselect = initMap(passagelistselect);
				setSortZM(passagelistselect);
			}
		}
		Log.e("tag", "passagelistselect.size->" + passagelistselect.size());
	}

	private void setEvent() {

		search_passage_ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search button is visible only while the field has focus.
				if (hasFocus) {
					searchBt.setVisibility(View.VISIBLE);
				} else {
					searchBt.setVisibility(View.GONE);
				}

			}
		});

		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searStr = search_passage_ev.getText().toString().trim();
				// Briefly marks the search state. GetPassengerListFirst sets type to "staffTV"
				// before sending, so paging through search results goes through the staff branch
				// and reuses searStr.
				type = "seach_tv";
				page_yg = 1;
				try {
					GetPassengerListFirst(page_yg, searStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Tapping the mask hides it and, for tabs 1 to 3, stores false under that tab's key plus
		// the current version code. The mask then stays hidden until the version code changes.
		maskImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (maskType == 1) {
					maskImgV.setVisibility(View.GONE);
					sp.edit().putBoolean("commonPassenger" + UpdateManager.getVersionCode(SelectPassengersActivity.this), false).commit();
				} else if (maskType == 2) {
					maskImgV.setVisibility(View.GONE);
					sp.edit().putBoolean("companyStaff" + UpdateManager.getVersionCode(SelectPassengersActivity.this), false).commit();
				} else if (maskType == 3) {
					maskImgV.setVisibility(View.GONE);
					sp.edit().putBoolean("selectedPassenger" + UpdateManager.getVersionCode(SelectPassengersActivity.this), false).commit();
				} else {
					maskImgV.setVisibility(View.GONE);
				}
			}
		});

		search_passage_ev.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Starts the same page-1 staff search as the button when the keyboard's search
				// action fires. Returning false lets the editor carry out its default handling as
				// well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searStr = search_passage_ev.getText().toString().trim();
					type = "seach_tv";
					page_yg = 1;
					try {
						GetPassengerListFirst(page_yg, searStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});

		// Rebuilds the list from the working selection rather than from a server request.
		hasChosenTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				company_layout.setVisibility(View.GONE);
				confirmTV.setText("确定");
				cancelTV.setText("返回");

				// 首先从passagelistselect里面去拿已经勾选的UI界面
				getSelectPassager();

				maskType = 3;
				setMask();
			}
		});

		// On the staff tab the left title button becomes "添加" (add). The cancel handler recognises
		// the tab by type being "staffTV", which GetPassengerListFirst sets.
		staffTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				company_layout.setVisibility(View.VISIBLE);

				confirmTV.setText("确定");
				cancelTV.setText("添加");
				page_yg = 1;
				try {
					GetPassengerListFirst(page_yg, "");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Goes back to page 1 of frequent passengers. isInit is false, so an empty result stays on
		// this tab instead of moving to staff.
		commonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				company_layout.setVisibility(View.GONE);

				confirmTV.setText("确定");
				cancelTV.setText("返回");

				page_lk = 1;
				try {
					GetPassengerOftenUse(page_lk, false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		confirmTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirm();
			}
		});

		// On the staff tab, if the cached permission allows it, opens the add screen with a
		// placeholder passenger whose name is "#" (request code 1). Product sub-type 3 chooses the
		// hotel variant of that screen. On any other tab the button closes this screen without
		// returning a result.
		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type.equals("staffTV")) {
					if (isCanAddPassangerInfo()) {
						PassengerInfo p = new PassengerInfo();
						p.setCnName("#");
						Intent intent = new Intent();
						if (productSubType == 3)
							intent.setClass(SelectPassengersActivity.this,
									AddOrEditPassengerByHotelPublicActivity.class);
						else
							intent.setClass(SelectPassengersActivity.this,
									AddOrEditPassengerByPublicActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("passageinfo", p);
						bundle.putInt("ProductSubType", productSubType);
						bundle.putString("entryType", "SelectPassengersActivity");
						intent.putExtras(bundle);
						// Request code 1 makes onActivityResult reload page 1 of unfiltered staff.
						startActivityForResult(intent, 1);
					} else {
						UiUtil.showToast(SelectPassengersActivity.this, "对不起！您没有添加旅客的权限");
					}
					
				} else {
					AppManager.getAppManager().finishActivity();
				}
			}
		});

		// When productSubType is 3 no row click listener is attached at all, so rows cannot switch
		// certificates.
		if (productSubType != 3) {
			// 禁止修改酒店旅客的证件
			contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// A row's map holds one entry: the name-language key mapped to the chosen
					// certificate index. The dialog lists the certificates of the first group
					// whose key equals that language key.
					if (finalList.get(position).getCertificatesDicList()
							.size() != 0) {
						Map<String, Integer> mli = finalList.get(position)
								.getMap();
						// The maps in this code are built with a single entry, so listkey.get(0)
						// is that entry's key.
						final List<String> listkey = new ArrayList<String>();
						Iterator iter = mli.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							listkey.add(key);
						}

						for (int i = 0; i < finalList.get(position)
								.getCertificatesDicList().size(); i++) {
							if (finalList.get(position)
									.getCertificatesDicList().get(i).getKey()
									.equals(listkey.get(0))) {
								String[] zjs = new String[finalList
										.get(position).getCertificatesDicList()
										.get(i).getValue().size()];
								for (int j = 0; j < finalList.get(position)
										.getCertificatesDicList().get(i)
										.getValue().size(); j++) {
									String cardName = finalList.get(position)
											.getCertificatesDicList()
											.get(i)
											.getValue()
											.get(j).getCertType();
									String cardNumber = finalList
											.get(position)
											.getCertificatesDicList().get(i)
											.getValue().get(j).getCertNumber();
									// ID cards with 18 or 15 characters keep all but the last six
									// characters, followed by six asterisks. An 18-character
									// number shows its first 12 characters, a 15-character number
									// its first 9. Other lengths are shown in full.
									if ("身份证".equals(cardName)) {
										cardNumber = cardNumber == null ? ""
												: cardNumber;
										if (cardNumber.length() == 18
												|| cardNumber.length() == 15) {
											cardNumber = cardNumber
													.substring(
															0,
															cardNumber.length() - 6)
													+ "******";
										}
									}
									zjs[j] = cardName + "  " + cardNumber;
								}

								AlertDialog d = new AlertDialog.Builder(
										SelectPassengersActivity.this)
										.setItems(
												zjs,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														// The chosen dialog index replaces the row's map.
														// checkAndReflush then gives the same map to the
														// matching entries in the selection and in both tab
														// lists.
														Map<String, Integer> mp = new HashMap<String, Integer>();
														mp.put(listkey.get(0),
																arg1);
														finalList
																.get(position)
																.setMap(mp);
														checkAndReflush(finalList
																.get(position));
														adapter.notifyDataSetChanged();
													}
												}).create();
								d.show();
								// Only the first matching certificate group is offered.
								break;
							}

						}
					} else {
						// Rows with no certificate groups only show a toast.
						UiUtil.showToast(SelectPassengersActivity.this,
								"该用户无证件，无法切换");
					}
				}
			});
		}

		contentLV
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The only menu item is at index 0.
						switch (index) {
						case 0:
							// 常用旅客的删除操作
							if (type.equals("commonTV")) {

								try {
									// The swiped position is used directly as an index into
									// finalList.
									DeletePassengerOftenUse(finalList.get(
											position).getPassengerCode());
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else if (type.equals("staffTV")) {
								// 公司员工的移除操作
								finalList.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								// 已选旅客的取消操作
								for (int i = 0; i < passagelistselect.size(); i++) {
									if (passagelistselect.get(i)
											.getPassengerCode()
											.equals(finalList.get(position)
													.getPassengerCode())) {
										passagelistselect.remove(i);
										break;
									}
								}

								finalList.remove(position);
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				});

		// Opens the edit screen with request code 2. The PassengerInfo sent gets the first name
		// entry's "Key" value as its name, or "" when there is no name entry, plus the passenger
		// code and the edit permission.
		contentLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 弹出编辑界面
				PassengerInfo p = new PassengerInfo();
				// 将passageinfo转化成p对象传过去
				if (finalList.get(position).getNameDicList() == null
						|| finalList.get(position).getNameDicList().size() == 0) {
					p.setCnName("");
				} else {
					p.setCnName(finalList.get(position).getNameDicList().get(0)
							.get("Key"));
				}
				p.setPsngrId(finalList.get(position).getPassengerCode());
				selelctPrsnID = finalList.get(position).getPassengerCode();

				Intent intent = new Intent();
				if (productSubType == 3)
					intent.setClass(SelectPassengersActivity.this,
							AddOrEditPassengerByHotelPublicActivity.class);
				else
					intent.setClass(SelectPassengersActivity.this,
							AddOrEditPassengerByPublicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("passageinfo", p);
				bundle.putInt("ProductSubType", productSubType);
				bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());// 传递是否可以编辑员工信息的属性
				bundle.putBoolean("isSelectPassager", true);
				bundle.putInt("type", 0);// 0为编辑
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
				// Returning true consumes the long press, so the row click handler does not also
				// fire for it.
				return true;
			}
		});

	}

	/**
	 * Converts the working selection, then stops at the first failure. For product sub-type 3
	 * every passenger needs a non-null, non-empty department ID and name. Otherwise each needs at
	 * least one certificate, the list then goes through UiUtil.hasBirthday, and each needs a
	 * non-empty birthday. Only when every check passes are both the converted list and the raw
	 * selection returned with RESULT_OK.
	 */
	private void comfirm() {
		enter_next = true;
		List<PassengerInfo> l_temp = toPassengerInfos(passagelistselect);

		// 先判断部门为空的不能通过
		if (productSubType == 3) {
			for (PassengerInfo p : l_temp) {
				if (p.getDepartmentId() == null
						|| p.getDepartmentName() == null) {

					UiUtil.showDialog(SelectPassengersActivity.this,
							p.getCnName() + "的部门为空,请修改");
					enter_next = false;
					break;
				} else {
					if (p.getDepartmentId().equals("")
							|| p.getDepartmentName().equals("")) {
						UiUtil.showDialog(SelectPassengersActivity.this,
								p.getCnName() + "的部门为空,请修改");
						enter_next = false;
						break;
					}
				}
			}

		} else {// 再判断证件为空的不能通过

			for (int i = 0; i < l_temp.size(); i++) {
				if (l_temp.get(i).getCertificatesList().size() <= 0) {
					UiUtil.showDialog(SelectPassengersActivity.this, l_temp
							.get(i).getCnName() + "的证件为空或已失效,请修改");
					enter_next = false;
					break;
				}
			}

			// UiUtil.hasBirthday runs, and may replace the list, only when every passenger passed
			// the certificate check.
			if (enter_next)
				l_temp = UiUtil.hasBirthday(SelectPassengersActivity.this, l_temp);

			// 最后生日为空的不能通过
			for (int i = 0; enter_next && i < l_temp.size(); i++) {
				if (l_temp.get(i).getBirthday().equals("")) {
					UiUtil.showToast(SelectPassengersActivity.this, l_temp
							.get(i).getCnName() + "的生日为空,请修改");
					enter_next = false;
					break;
				}
			}

		}

		if (enter_next) {
			Intent t = new Intent();
			// The converted list is the one the caller shows; the raw list can be sent back as
			// "selected_passanger" on the next visit.
			t.putExtra("passage_select", (Serializable) l_temp);// 选中的乘客信息返回，用于更新乘机人信息面板
			t.putExtra("selected_passanger",
					(Serializable) passagelistselect);// 原始已选乘客信息
			// Both the converted passengers and the raw selected list
			// are returned.
			setResult(RESULT_OK, t);
			AppManager.getAppManager().finishActivity();
		}

	}

	/**
	 * Each entry's single map key picks the name language. With "CN" or "EN", the value of the
	 * first name entry with that key becomes cnName. The map's index then picks one certificate
	 * from the first group with the same key. For example, map {"EN":1} and groups CN:[a],
	 * EN:[b,c] give the EN name and certificates [c]. Each entry must have a non-empty map.
	 */
	public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
		List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
		for (int i = 0; i < l.size(); i++) {
			PassengerInfo p = new PassengerInfo();
			p.setBirthday(l.get(i).getBirthDate());
			p.setCompanyId("");
			p.setCompanyName("");
			p.setCostId(l.get(i).getCostCode());
			p.setCostName(l.get(i).getCostName());
			p.setDepartmentId(l.get(i).getPassengerDepart());
			p.setDepartmentName(l.get(i).getPassengerDepName());
			p.setEmail("");
			p.setJobState("");
			p.setMobile(l.get(i).getMobile());
			p.setNationality(l.get(i).getNationality());
			p.setPassengerType(l.get(i).getPassengerType());
			p.setPsngrId(l.get(i).getPassengerCode());
			p.setSex(l.get(i).getGender());
			p.setSortLetters(l.get(i).getSortLetters());
			Log.e("tag", "旅客部门：：："+p.getDepartmentName());

			// 新添证件信息
			Map<String, Integer> mli = l.get(i).getMap();
			List<String> listkey = new ArrayList<String>();
			Iterator iter = mli.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				listkey.add(key);
			}
			// A key other than "CN" or "EN" leaves cnName unset.
			if (listkey.get(0).equals("CN")) {
				for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
					if (l.get(i).getNameDicList().get(j).get("Key")
							.equals("CN")) {
						p.setCnName(l.get(i).getNameDicList().get(j)
								.get("Value"));
						break;
					}
				}
			} else if (listkey.get(0).equals("EN")) {
				for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
					if (l.get(i).getNameDicList().get(j).get("Key")
							.equals("EN")) {
						p.setCnName(l.get(i).getNameDicList().get(j)
								.get("Value"));
						break;
					}
				}
			}

			List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
			for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
				if (l.get(i).getCertificatesDicList().get(z).getKey()
						.equals(listkey.get(0))) {
					if (l.get(i).getCertificatesDicList().get(z).getValue()
							.size() > 0) {
						PsngrCertificates cer = l.get(i).getCertificatesDicList().get(z)
								.getValue().get(mli.get(listkey.get(0)));
						certificates.add(cer);
						// A certificate list is set only when the matching group has entries.
						// Otherwise the certificate list is left at whatever PassengerInfo holds
						// by default.
						p.setCertificatesList(certificates);
					}
					break;
				}
			}
			selectpassage.add(p);
		}

		return selectpassage;
	}

	/**
	 * Copies the row's map into the first entry with the same passenger code in the selection and
	 * in each tab list. This matters on the selected tab, where the rows are copies: without it a
	 * certificate pick there would not reach passagelistselect, which comfirm converts.
	 */
	public void checkAndReflush(PassengerListInfo mContent) {
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode()
					.equals(mContent.getPassengerCode())) {
				Log.e("tag", "更改已选旅客："
						+ passagelistselect.get(i).getPassengerCode() + "......"
						+ passagelistselect.size());
				passagelistselect.get(i).setMap(mContent.getMap());
				break;
			}
		}

		for (int i = 0; i < passagelist1.size(); i++) {
			if (passagelist1.get(i).getPassengerCode()
					.equals(mContent.getPassengerCode())) {
				Log.e("tag", "更改已选旅客："
						+ passagelist1.get(i).getPassengerCode() + "......"
						+ passagelist1.size());
				passagelist1.get(i).setMap(mContent.getMap());
				break;
			}
		}

		for (int i = 0; i < passagelist2.size(); i++) {
			if (passagelist2.get(i).getPassengerCode()
					.equals(mContent.getPassengerCode())) {
				Log.e("tag", "更改已选旅客："
						+ passagelist2.get(i).getPassengerCode() + "......"
						+ passagelist2.size());
				passagelist2.get(i).setMap(mContent.getMap());
				break;
			}
		}
	}

	/**
	 * Reads the permission cached in getDataByLastActivity, so that response must have been stored
	 * before this screen opened.
	 */
	public boolean isCanEditPassangerInfo() {
		Log.e("编辑旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit()
				.isUpPsngr() + "");
		return isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr();
	}

	private boolean isCanAddPassangerInfo() {
		Log.e("添加旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit()
				.isAddPsngr() + "");
		return isCanAddOrEditResponse.getPsngrInfoPermit().isAddPsngr();
	}

	// 按当前登录者请求旅客信息
	@SuppressWarnings("unused")
	private void getValidInfoBySelf() {
		// Fetches the logged-in user's passenger record. A blank user ID restarts the app and
		// returns before any request is sent. The parsed response is kept in
		// validInfoBySelfResponse, and the branch for code 10000 takes no further action.
		progressdialog.show();
		StringEntity stringEntity = null;
		JSONObject request = new JSONObject();
		try {
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);

			jsonObject.put("requestType", "GetPassengerListInfo");
			String loginPsngrId = loginrespon.getUserInfo().getUserID();
			if (loginPsngrId == null) {
				loginPsngrId = "";
			}
			// Trimming means an ID made only of spaces also counts as missing.
			if ("".equals(loginPsngrId.trim())) {// 如果登录者ID不存在
				Function.getInstance().restartApp(this);
				return;
			}
			jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());// 当前登录者的ID
			jsonObject.put("ProductSubType", productSubType);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			UiUtil.showToast(this, "数据丢失，请重新操作。");
			AppManager.getAppManager().finishActivity();
		}
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(SelectPassengersActivity.this,
				"GetPassengerListInfo", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(SelectPassengersActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						try {
							validInfoBySelfResponse = new GetPassengerListInfoResponse();
							validInfoBySelfResponse = validInfoBySelfResponse
									.myparse(response,
											SelectPassengersActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (validInfoBySelfResponse.getCode().toString()
								.equals("10000")) {

						}

					}
				});
	}

	/**
	 * Deletes one frequent passenger by the code sent as "id". After the progress dialog is
	 * dismissed, a response with code 10000 reloads frequent passengers from page 1 with isInit
	 * false, so an emptied list stays on this tab.
	 */
	private void DeletePassengerOftenUse(String ofuPsngrId)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);

		jsonObject.put("requestType", "DeletePassengerOftenUse");
		jsonObject.put("id", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(SelectPassengersActivity.this,
				"DeletePassengerOftenUse", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(SelectPassengersActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						// 解析删除结果
						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response,
									SelectPassengersActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (deleteResponse.getCode().toString()
								.equals("10000")) {
							// 刷新页面为最新的常旅客列表
							page_lk = 1;

							try {
								GetPassengerOftenUse(page_lk, false);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	// 加载旅客信息（第一次打开、搜索、切换）
	public void GetPassengerListFirst(int pageIndex, String text)
			throws JSONException, UnsupportedEncodingException {

		// Loads one page of company staff, optionally filtered by name. loadNum stays 0 until the
		// first staff response with code 10000, so the adapter flag is reset only on later loads.
		if (loadNum != 0) {
			adapter.setLoadUnKnownData(false);// 重新加载隐藏加载“数据未知”adapter的状态
		}

		titleTV.setText("公司员工");
		// Always switches the state to the staff tab, whichever caller started it. Search and
		// plain staff paging therefore share one branch.
		type = "staffTV";
		searStr = text;
		setColorTextView(staffTV, commonTV, hasChosenTV);
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListFirst");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// An empty string requests the unfiltered staff list.
		jsonObject.put("passengerName", text);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("ProductSubType", productSubType);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 请求中含authKey和sessionID，不记录完整内容
		Log.e("tag", "向服务器发送：GetPassengerListFirst");

		HttpPostUtil.post(SelectPassengersActivity.this,
				"GetPassengerListFirst", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(SelectPassengersActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						// 开始解析数据并给passagelist2赋值
						staffListResponse = new GetPassengerListResponse();
						try {
							staffListResponse = staffListResponse.parse(
									response, SelectPassengersActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Any code other than 10000 leaves the lists unchanged; only the progress
						// dialog is closed.
						if (staffListResponse.getCode().toString()
								.equals("10000")) {

							if (staffListResponse.getPassengerListInfo() != null) {
								finalList.clear();
								// Page 1 starts the accumulated list over, and later pages append
								// to it. finalList is always rebuilt from everything accumulated.
								// For example, after two pages of 20 it shows 40 rows.
								if (pageIndex == 1) {
									passagelist2.clear();
								}
								passagelist2.addAll(staffListResponse
										.getPassengerListInfo());
								// filledData writes sort letters onto the received objects, and
								// initMap then replaces each one with a new copy carrying a
								// default certificate map. Earlier pages are re-copied too, so
								// certificate picks made on staff rows go back to their defaults
								// on every load.
								passagelist2 = filledData(passagelist2);
								setSortZM(passagelist2);
								passagelist2 = initMap(passagelist2);

								finalList.addAll(new ArrayList<PassengerListInfo>(
										passagelist2));
								adapter.notifyDataSetChanged();

								maskType = 2;
								setMask();
							} else {
								UiUtil.showToast(SelectPassengersActivity.this,
										"没有旅客信息返回");
							}
							// Set only inside the branch for code 10000.
							loadNum = 1;

						}
						progressdialog.dismiss();
					}
				});

	}

	// 加载常用旅客信息(第一次打开、切换)
	private void GetPassengerOftenUse(int pageIndex, final boolean isInit)
			throws JSONException, UnsupportedEncodingException {
		// Loads one page of the logged-in user's frequent passengers. Unlike the staff list,
		// passagelist1 is replaced by each page, while finalList is cleared only for page 1 and
		// otherwise appended to. For example, pages of 20 and then 7 leave finalList with 27 rows
		// and passagelist1 with 7.
		type = "commonTV";
		titleTV.setText("常用旅客");
		setColorTextView(commonTV, staffTV, hasChosenTV);
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);

		jsonObject.put("requestType", "GetPassengerOftenUse");
		jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		jsonObject.put("productSubType", productSubType);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(SelectPassengersActivity.this,
				"GetPassengerOftenUse", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(SelectPassengersActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						// 开始解析数据并给passagelist1赋值
						oftenUseResponse = new GetPassengerListResponse();
						try {
							oftenUseResponse = oftenUseResponse.parse(response,
									SelectPassengersActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (oftenUseResponse.getCode().toString()
								.equals("10000")) {
							if (pageIndex == 1) {
								finalList.clear();
								passagelist1.clear();
							}
							passagelist1 = oftenUseResponse
									.getPassengerListInfo();

							// On the first load, an empty list makes the screen switch to the
							// staff tab. The GetPassengerListFirst call right after sets type to
							// "staffTV", which overrides the value assigned just before it.
							if (isInit && passagelist1.size() == 0) {// 为空
								progressdialog.dismiss();
								staffTV.setTextColor(getResources().getColor(
										R.color.statusbar_bg));
								company_layout.setVisibility(View.VISIBLE);
								type = "commonTV";

								confirmTV.setText("确定");
								cancelTV.setText("添加");
								try {
									GetPassengerListFirst(page_yg, "");

									// The staff mask is applied right away and again when the
									// staff response arrives.
									maskType = 2;
									setMask();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								passagelist1 = filledData(passagelist1);

								setSortZM(passagelist1);
								passagelist1 = initMap(passagelist1);

								finalList.addAll(new ArrayList<PassengerListInfo>(
										passagelist1));
								adapter.notifyDataSetChanged();

								// Judged from the size of the page just received, the same test
								// onScrollStateChanged uses.
								if (passagelist1.size() < pageSize)// 全部加载
								{
									UiUtil.showToast(
											SelectPassengersActivity.this,
											"常用旅已全部加载完成");
								}
								progressdialog.dismiss();

								maskType = 1;
								setMask();
							}
						} else {
							// Any code other than 10000 only closes the progress dialog.
							progressdialog.dismiss();
						}

					}
				});
	}

	/**
	 * The first view gets the highlight colour and the other two silver, so callers pass the
	 * active tab first.
	 */
	private void setColorTextView(TextView tv1, TextView tv2, TextView tv3) {
		tv1.setTextColor(getResources().getColor(R.color.statusbar_bg));
		tv2.setTextColor(getResources().getColor(R.color.silver));
		tv3.setTextColor(getResources().getColor(R.color.silver));

	}

	/**
	 * Builds new row objects for the selection but shares their certificate, map and name
	 * references. They skip filledData and initMap, so existing sort letters and certificate
	 * choices are kept. A certificate pick here replaces the copy's map, and checkAndReflush
	 * carries it back to passagelistselect.
	 */
	private void getSelectPassager() {

		titleTV.setText("已选旅客");
		type = "hasChosenTV";
		setColorTextView(hasChosenTV, staffTV, commonTV);
		if (passagelistselect.size() != 0) {
			selectUIpassage.clear();

			// 来自上一个Activity传过来在界面选中并不确定对错的集合
			for (int i = 0; i < passagelistselect.size(); i++) {

				PassengerListInfo p = new PassengerListInfo();
				p.setBirthDate(passagelistselect.get(i).getBirthDate());
				p.setCertificatesDicList(passagelistselect.get(i)
						.getCertificatesDicList());
				p.setCostCode(passagelistselect.get(i).getCostCode());
				p.setCostName(passagelistselect.get(i).getCostName());
				p.setGender(passagelistselect.get(i).getGender());
				p.setMap(passagelistselect.get(i).getMap());
				p.setMobile(passagelistselect.get(i).getMobile());
				p.setName(passagelistselect.get(i).getName());
				p.setNameDicList(passagelistselect.get(i).getNameDicList());
				p.setNationality(passagelistselect.get(i).getNationality());
				p.setPassengerCode(passagelistselect.get(i).getPassengerCode());
				p.setPassengerDepart(passagelistselect.get(i)
						.getPassengerDepart());
				p.setPassengerDepName(passagelistselect.get(i)
						.getPassengerDepName());
				p.setPassengerType(passagelistselect.get(i).getPassengerType());
				p.setSortLetters(passagelistselect.get(i).getSortLetters());
				p.setVip(passagelistselect.get(i).getVip());

				// 再将拿到的passagelistselect赋值给UI数据源
				selectUIpassage.add(p);// 放置到已选界面列表
			}

			setSortZM(selectUIpassage);
			finalList.clear();
			finalList.addAll(new ArrayList<PassengerListInfo>(selectUIpassage));
			adapter.notifyDataSetChanged();
			
		} else {
			// An empty selection still clears finalList, so the previous tab's rows are not left
			// on screen.
			UiUtil.showToast(this, "已选0位旅客");

			selectUIpassage.clear();
			setSortZM(selectUIpassage);
			finalList.clear();
			finalList.addAll(new ArrayList<PassengerListInfo>(selectUIpassage));
			adapter.notifyDataSetChanged();
		}

	}

	// 判断当前点击的是否为已勾选的状态
	public boolean isCheckedList(PassengerListInfo mContent) {

		// True only if some selected entry has the same passenger code. An empty selection gives
		// false.
		boolean b = false;
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode()
					.equals(mContent.getPassengerCode())) {
				b = true;
				break;
			} else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * 收集去重后的首字母
	 * 
	 * @param temp
	 */
	public void setSortZM(List<PassengerListInfo> temp) {
		// Collects the letter of each row, drops repeats and keeps the rest in order. For example,
		// Z, A, Z, # becomes Z, A, #. An empty input leaves sortLetters unchanged.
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
	 * HashSet.add returns false for a value already seen, so only the first occurrence of each
	 * string is kept, in its original order.
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {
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
	 * Sets each passenger's sort letter in place and returns a new list of the same objects. The
	 * first CN name with a non-empty value whose first character gives non-empty pinyin supplies
	 * the upper-cased first pinyin letter. Otherwise the first character of the first EN name is
	 * used. Anything outside A to Z becomes "#". For example, an EN name "smith" gives "S".
	 */
	@SuppressLint("DefaultLocale")
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();

		for (int i = 0; i < date.size(); i++) {
			boolean b = false;
			PassengerListInfo sortModel = date.get(i);
			// 汉字转换成拼音
			String pinyin = "";
			String sortString = "";
			for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
				if (sortModel.getNameDicList().get(j).get("Key").equals("CN")) {
					if (!"".equals(sortModel.getNameDicList().get(j).get("Value"))) {
						pinyin = PinYin.toPinYin(sortModel.getNameDicList()
								.get(j).get("Value").charAt(0));
						if (pinyin.equals("")) {
							// Empty pinyin keeps the search going through later CN entries, and
							// then the EN fallback below.
							sortString = pinyin;
						} else {
							sortString = pinyin.substring(0, 1).toUpperCase();
							b = true;
							break;
						}
					}

				}
			}

			if (b == false) {
				for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
					if (sortModel.getNameDicList().get(j).get("Key")
							.equals("EN")) {
						pinyin = sortModel.getNameDicList().get(j).get("Value");
						sortString = pinyin.substring(0, 1).toUpperCase();
						break;
					}
				}

				// 正则表达式，判断首字母是否是英文字母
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

	/**
	 * Returns new passenger objects that share list references with the input, each with a fresh
	 * one-entry map from the first name entry's key to a certificate index. For example, name keys
	 * EN then CN, with groups CN:[x] and EN:[y, z], where z is the default, give the map {"EN":1}.
	 * A passenger with no name entries gets an empty map.
	 */
	public List<PassengerListInfo> initMap(List<PassengerListInfo> l) {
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

			// 添加map
			Map<String, Integer> m = new HashMap<String, Integer>();
			// This is an index inside one certificate group, not a group index. It comes from the
			// first group whose key matches the first name entry's Key, and isBreak stops the outer
			// loop there. With no default in that group, it stays 0.
			String nameKey = l.get(i).getNameDicList().size() > 0 ? l.get(i)
					.getNameDicList().get(0).get("Key") : null;
			int selectCertificatesDic = 0;
			boolean isBreak = false;
			for (int certIdx = 0; (certIdx < l.get(i).getCertificatesDicList()
					.size())
					&& (!isBreak); certIdx++) {
				if (!l.get(i).getCertificatesDicList().get(certIdx).getKey()
						.equals(nameKey)) {
					continue;
				}
				isBreak = true;
				for (int certValueIdx = 0; certValueIdx < l.get(i)
						.getCertificatesDicList().get(certIdx).getValue()
						.size(); certValueIdx++) {
					if (l.get(i).getCertificatesDicList().get(certIdx)
							.getValue().get(certValueIdx).getIsDefault() == 1) {
						selectCertificatesDic = certValueIdx;
						isBreak = true;
						break;
					}
				}
			}

			// The break makes this loop run at most once, so only the first name entry's key is
			// stored.
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				m.put(l.get(i).getNameDicList().get(j).get("Key"),
						selectCertificatesDic);
				break;
			}

			p.setMap(m);
			pis.add(p);
		}

		return pis;
	}

	/**
	 * Requests another page only when scrolling stops and the last visible row is the adapter's
	 * last row. Staff and search results stop once the accumulated count equals the total from the
	 * last staff response. Frequent passengers stop after a page shorter than pageSize. The
	 * selected tab matches no branch and is never paged.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		// For example, with 20 rows the last index is 19. onScroll reports 19 when rows 12 to 19
		// are visible, so the next page is requested.
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:"
				+ visibleLastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// 滑动到底部时加载下一页
			if (type.equals("staffTV")) {

				
				// Before any staff response has been stored, the list is treated as fully loaded.
				if (staffListResponse == null || passagelist2.size() == staffListResponse.getTotalCount()) {
					UiUtil.showToast(this, "公司旅客已全部加载完成");
				} else {
					page_yg++;
					try {
						GetPassengerListFirst(page_yg, searStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (type.equals("commonTV")) {
				
				if (passagelist1.size() < pageSize) {// 全部加载
					UiUtil.showToast(SelectPassengersActivity.this, "常用旅已全部加载完成");
				} else {
					page_lk++;
					try {
						GetPassengerOftenUse(page_lk, false);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (type.equals("seach_tv")) {
				
				if (passagelist2.size() == staffListResponse.getTotalCount()) {
					UiUtil.showToast(this, "公司旅客已全部加载完成");
				} else {
					page_yg++;
					try {
						GetPassengerListFirst(page_yg, searStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount; // 可见项总数
		// For example, a first visible item of 12 with 8 rows visible gives 19.
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
	}
	
	/**
	 * Hides the mask first, then shows the current tab's image if that tab's preference is still
	 * true, which is the default. Tab 3 reuses the frequent-passenger image. Adding the version
	 * code to each key makes every new version show the masks again.
	 */
	private void setMask() {
		maskImgV.setVisibility(View.GONE);
		if (maskType == 1) {
			if (sp.getBoolean("commonPassenger" + UpdateManager.getVersionCode(this), true)) {// 第一次加载 
				maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
				maskImgV.setVisibility(View.VISIBLE);
			}
		} else if (maskType == 2) {
			if (sp.getBoolean("companyStaff" + UpdateManager.getVersionCode(this), true)) {// 第一次加载 
				maskImgV.setBackgroundResource(R.drawable.company_staff);
				maskImgV.setVisibility(View.VISIBLE);
			}
		} else if (maskType == 3) {
			if (sp.getBoolean("selectedPassenger" + UpdateManager.getVersionCode(this), true)) {// 第一次加载 
				maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
				maskImgV.setVisibility(View.VISIBLE);
			}
		} else {
			maskImgV.setVisibility(View.GONE);
		}
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1, returning from the add screen, reloads unfiltered staff from page 1,
		// which drops any search text. Request code 2, returning from the edit screen, reloads
		// page 1 of whichever of those two tabs is showing. The selected tab is not reloaded.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {// 添加旅客信息后回来
				page_yg = 1;
				try {
					GetPassengerListFirst(page_yg, "");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {// 编辑旅客信息后回来
				if (type.equals("commonTV")) {
					page_lk = 1;
					try {
						GetPassengerOftenUse(page_lk, false);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (type.equals("staffTV")) {
					page_yg = 1;
					try {
						GetPassengerListFirst(page_yg, "");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			break;

		default:
			break;
		}

	}

	// 当删除文字时，删除图标的变化
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

		// Remembers whether the field was empty, so the icons are swapped only when it changes
		// between empty and non-empty.
		private boolean isnull = true;

		public void afterTextChanged(Editable s) {

			if (TextUtils.isEmpty(s)) {
				if (!isnull) {// 上一状态非空，此状态空
					search_passage_ev.setCompoundDrawablesWithIntrinsicBounds(
							mIconSearchDefault, null, null, null);
					isnull = true;
				}
			} else {
				if (isnull) {
					search_passage_ev
							.setCompoundDrawablesWithIntrinsicBounds(null,
									null, mIconSearchClear, null);
					isnull = false;
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	// 当删除文字时，响应删除图标的监听
	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

		// A finger lift within 38 pixels of the right edge, while there is text, clears the field
		// and returns true so the event counts as handled. Any other touch returns false and gets
		// the field's normal handling. The threshold is in raw pixels, so its on-screen size
		// varies with density.
		public boolean onTouch(View v, MotionEvent event) {
			boolean b = false;
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				if ((curX > (v.getWidth() - 38))
						&& !TextUtils.isEmpty(search_passage_ev.getText())) {
					search_passage_ev.setText("");
					b = true;
					// 暂时屏蔽输入类型后转发触摸事件
					int cacheInputType = search_passage_ev.getInputType();
					// With the input type set to TYPE_NULL while the event is forwarded, the field
					// takes the touch without opening the soft keyboard, and the saved input type
					// is restored straight afterwards.
					search_passage_ev.setInputType(InputType.TYPE_NULL);
					search_passage_ev.onTouchEvent(event);
					search_passage_ev.setInputType(cacheInputType);
				}
				break;
			}
			return b;
		}
	};

	// 加载控制
	private int loadNum = 0;

}
