/*
 * Shows the logged-in user's private frequent passengers in a swipe-to-delete list and returns the
 * ones picked for a hotel booking to the calling screen. onResume resets paging and asks the
 * server for page 1. Each successful response is added to passagelist1, given sort letters by
 * filledData, copied into fresh objects with a name-key map by initMap, and copied into finalList,
 * which backs the adapter. Scrolling to the last row fetches the next page only while the previous
 * page came back full. The current selection lives in passagelistselect, seeded from the intent
 * and updated through isCheckedList and checkAndReflush. comfirm requires the preset names plus
 * the selection to equal the room count, and checks every selected mobile, before it sets the
 * result.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFrequentPassageAdapter;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPrivateActivity;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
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
 * Registers itself as the list's scroll listener, so onScroll and onScrollStateChanged drive page
 * loading.
 */
@Instrumented
public class DomestichotelYSFrequentContactActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private ImageButton backBtn;
	private TextView head_add_tv;
	private HashMap<Integer, Boolean> isSelected;
	private DomesticHotelFrequentPassageAdapter centerFrequentContactListAdapter;
	/**
	 * Pages loaded so far, in server order. Each response reassigns it to a new list through
	 * filledData and initMap, so earlier references to it go stale.
	 */
	public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>();
	private CharacterParser characterParser;// 汉字转换成拼音的类

	/**
	 * Passengers currently chosen; their count plus names.size() is checked against room in
	 * comfirm.
	 */
	public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();

	private LinearLayout confirm_ll;
	private GetPassengerListResponse passengerListResponse;
	private LoginResponse loginrespon;
	/**
	 * Selection handed in under the extra "selected_passanger"; it may be null, which
	 * checkSelectPassenger tolerates.
	 */
	public List<PassengerListInfo> selected_passanger = new ArrayList<>();// 需要对其判断是否被选中的传入的数据

	/**
	 * Written by onScroll and compared with the last data index in onScrollStateChanged to detect
	 * the list bottom.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * One-based page number sent to the server; reset to 1 before every full reload.
	 */
	private int pageIndex;
	/**
	 * Requested page size, and also the threshold for spotting the last page: a page shorter than
	 * this ends paging.
	 */
	private int pageSize = 20;

	/**
	 * Distinct sort letters in order of first appearance, rebuilt by setSortZM and left unchanged
	 * when the input list is empty.
	 */
	private String[] sortLetterIndex;

	private List<PassengerInfo> havaChosenPeopleList;
	private int room;
	public TextView passager_count_tv;


	private TextView info_tv;
	private TextView title_tv;
	private SwipeMenuListView contactLV;
	/**
	 * Handed to the adapter in init and only cleared and refilled afterwards, never reassigned, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();
	/**
	 * Names already chosen elsewhere, read from the "name" extra; they count toward the room total
	 * next to passagelistselect.
	 */
	private List<String> names = new ArrayList<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestichotel_frequent_passager);

		Intent intent = getIntent();
		// The login response is needed later for the user ID sent in every passenger query, so it
		// must be present before onResume fires.
		loginrespon = (LoginResponse) ((AppContext) this.getApplication()).readObject("0x01");
		NetworkFunction nf = NetworkFunction.getInstance();
		nf.getPowerList(this);
		names = (List<String>) intent.getSerializableExtra("name");
		// init runs before setData because setData installs the swipe menu on contactLV, which
		// init looks up.
		init();
		setData();
	}

	@Override
	protected void onResume() {
		/** 用户页面信息埋点 **/
		ActivityInfo.resumeActivity(this.getClass().getName(), DomestichotelYSFrequentContactActivity.this.getClass().getName());
		// onResume also runs after onCreate and after returning from the add-passenger screen, so
		// each time it clears both lists and reloads from page 1.
		super.onResume();
		try {
			pageIndex = 1;
			passagelist1.clear();
			finalList.clear();
			GetPassengerOftenUse(pageIndex, pageSize, 3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		this.isSelected = new HashMap<Integer, Boolean>();
		Intent intent = getIntent();
		selected_passanger = (List<PassengerListInfo>) intent.getSerializableExtra("selected_passanger");
		havaChosenPeopleList = (List<PassengerInfo>) intent.getSerializableExtra("haveChosenPeople");
		room = intent.getIntExtra("roomAmount", 0);

		// Runs before the views are bound. A non-empty incoming selection is sorted and copied
		// here, so passagelistselect holds copies rather than the intent's objects.
		checkSelectPassenger(selected_passanger);

		characterParser = CharacterParser.getInstance();
		confirm_ll = (LinearLayout) this.findViewById(R.id.confirm_ll);
		passager_count_tv = (TextView) findViewById(R.id.passager_count_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		head_add_tv = (TextView) findViewById(R.id.head_add_tv);
		title_tv.setText("常用旅客");


		backBtn = (ImageButton) findViewById(R.id.title_return_bt);
		contactLV = (com.yf.swipelistview.SwipeMenuListView) findViewById(R.id.passager_lv);


		contactLV.setOnScrollListener(this);
		backBtn.setOnClickListener(listener);
		head_add_tv.setOnClickListener(listener);
		confirm_ll.setOnClickListener(listener);

		// The swipe menu built in setData has a single item, so index 0 is delete. position
		// indexes passagelist1, whose order matches finalList.
		contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						try {
							DelPrivatePassenger(passagelist1.get(position).getPassengerCode());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						Toast.makeText(DomestichotelYSFrequentContactActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
						break;
				}
			}
		});
		// The adapter gets finalList plus the already-chosen people, room count and names, so it
		// can show and limit the selection.
		centerFrequentContactListAdapter = new DomesticHotelFrequentPassageAdapter(this, finalList, havaChosenPeopleList, room, names);
		contactLV.setAdapter(centerFrequentContactListAdapter);

		info_tv.setText("请为您的" + room + "个房间选择" + room + "位旅客");
		// The count label starts from names alone; selected frequent passengers are not counted
		// here.
		passager_count_tv.setText(names.size() + "位");
	}


	/*
	 * 
	 * 接收传入的数据对其判断
	 */
	public void checkSelectPassenger(List<PassengerListInfo> mylist) {

		// A null list leaves passagelistselect as its initial empty list, and an empty list is
		// adopted as-is. Otherwise the entries get sort letters, are replaced by copies carrying a
		// name-key map, and refresh sortLetterIndex.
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

	/**
	 * Every row gets the same one-item swipe menu, a red "删除" button 90 dp wide.
	 */
	private void setData() {
		/************************** 删除要插入的位置 ************************/
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));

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
	 * Converts density-independent pixels to pixels using the screen density; for example, 90 dp
	 * at density 2.0 gives 180 px, and the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}


	private void comfirm() {
		// The total must match room exactly. With room 2, one preset name and one selection, sizeP
		// is 2 and checking proceeds; 0 prompts for a choice; 1 repeats the hint; more than room
		// matches no branch, so nothing is shown.
		int sizeP = names.size() + passagelistselect.size();
		if (sizeP == room) {
			String phone = "";
			String name = "";
			String xm_cn = "";
			String xm_en = "";

			// Collects the display name of each selected passenger whose mobile is empty, shorter
			// than 11 characters, or rejected by UiUtil.isMobile; the Chinese name is preferred
			// and the English one is the fallback, each followed by a comma.
			for (int i = 0; i < passagelistselect.size(); i++) {// 遍历数组得到各个实体类
				phone = passagelistselect.get(i).getMobile();
				// Reset per passenger so a name found for an earlier passenger never carries over.
				xm_cn = "";
				xm_en = "";
				passagelistselect.get(i).getNationality();
				if (phone == null || "".equals(phone)) {// 无手机号，记入有误的旅客
					for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
						if (passagelistselect.get(i).getNameDicList().get(j).get("Key")
								.equals("CN")) {
							xm_cn = passagelistselect.get(i).getNameDicList().get(j)
									.get("Value");
							break;
						}
					}
					for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
						if (passagelistselect.get(i).getNameDicList().get(j).get("Key")
								.equals("EN")) {
							xm_en = passagelistselect.get(i).getNameDicList().get(j)
									.get("Value");
							break;
						}
					}
					if (xm_cn == null || "".equals(xm_cn)) {
						name += xm_en + ",";
					} else
						name += xm_cn + ",";
				} else {

					// Length is checked first, so UiUtil.isMobile only sees strings of 11 or more
					// characters.
					if (phone.length() < 11) {
						for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
							if (passagelistselect.get(i).getNameDicList().get(j).get("Key")
									.equals("CN")) {
								xm_cn = passagelistselect.get(i).getNameDicList().get(j)
										.get("Value");
								break;
							}
						}
						for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
							if (passagelistselect.get(i).getNameDicList().get(j).get("Key")
									.equals("EN")) {
								xm_en = passagelistselect.get(i).getNameDicList().get(j)
										.get("Value");
								break;
							}
						}
						if (xm_cn == null || "".equals(xm_cn)) {
							name += xm_en + ",";
						} else
							name += xm_cn + ",";
					} else {
						if (!UiUtil.isMobile(phone)) {// 手机号格式不正确
							for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
								if (passagelistselect.get(i).getNameDicList().get(j)
										.get("Key").equals("CN")) {
									xm_cn = passagelistselect.get(i).getNameDicList().get(j)
											.get("Value");
									break;
								}
							}
							for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
								if (passagelistselect.get(i).getNameDicList().get(j)
										.get("Key").equals("EN")) {
									xm_en = passagelistselect.get(i).getNameDicList().get(j)
											.get("Value");
									break;
								}
							}
							if (xm_cn == null || "".equals(xm_cn)) {
								name += xm_en + ",";
							} else
								name += xm_cn + ",";

						}
					}
				}
			}
			// Any collected name blocks the result; the trailing comma is cut, e.g. "A,B," becomes
			// "A,B" in the toast.
			if (!("").equals(name)) {
				name = name.substring(0, name.length() - 1);
				UiUtil.showToast(DomestichotelYSFrequentContactActivity.this,
						"旅客" + name + "的手机号码有误，请修改");
			} else {
				boolean enter_next = true;
				List<PassengerInfo> selectpassage = new ArrayList<>();
				selectpassage = toPassengerInfos(passagelistselect);

				if (enter_next) {
					List<PassengerInfo> l_temp = selectpassage;
					Intent t = new Intent();
					// Both the converted list and the raw selection go back, the latter under the
					// same key that init reads.
					t.putExtra("passage_select", (Serializable) l_temp);
					t.putExtra("selected_passanger", (Serializable) passagelistselect);
					setResult(RESULT_OK, t);
					// Closes through AppManager rather than finish(), after setResult so the
					// caller receives RESULT_OK.
					AppManager.getAppManager().finishActivity();
				}
			}

		} else if (sizeP == 0) {
			UiUtil.showToast(
					DomestichotelYSFrequentContactActivity.this,
					"请选择旅客！");
		} else if (sizeP < room) {
			UiUtil.showToast(
					DomestichotelYSFrequentContactActivity.this,
					"请为您的" + room + "个房间选择" + room + "位旅客");
		}

	}

	/**
	 * Builds booking records from list entries. Company, email, job state and English surname are
	 * set to empty strings; the Chinese and English names come from the first "CN" and "EN"
	 * entries and stay unset when absent; the certificate list holds one new, empty
	 * PsngrCertificates.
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
			p.setEnSurName("");
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if (l.get(i).getNameDicList().get(j).get("Key").equals("CN")) {
					p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if (l.get(i).getNameDicList().get(j).get("Key").equals("EN")) {
					p.setEnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}
			List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
			PsngrCertificates cer = new PsngrCertificates();
			certificates.add(cer);
			p.setCertificatesList(certificates);
			selectpassage.add(p);
		}
		return selectpassage;
	}

	/**
	 * Posts a JSON body wrapped under "request", holding base fields from Function plus the user
	 * ID and paging values. The progress dialog shown here is dismissed on parse or in the failure
	 * toast.
	 */
	private void GetPassengerOftenUse(int pageIndex, int size, int productSubType) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				DomestichotelYSFrequentContactActivity.this);
		jsonObject.put("requestType", "QueryPrivatePassengersByLoginID");
		// Throws if no login response was stored under the key read in onCreate.
		jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		jsonObject.put("psngrType", "1");
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", size);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(DomestichotelYSFrequentContactActivity.this, "QueryPrivatePassengersByLoginID", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(DomestichotelYSFrequentContactActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						passengerListResponse = new GetPassengerListResponse();
						try {
							passengerListResponse = passengerListResponse.parse(response, DomestichotelYSFrequentContactActivity.this);
							progressdialog.dismiss();

							// Only code "10000" updates the lists; any other code just dismisses
							// the dialog.
							if (passengerListResponse.getCode().toString().equals("10000")) {
								// This pageIndex is the method parameter captured by the handler,
								// not the field, so it reflects the page this request asked for.
								if (pageIndex == 1) {
									passagelist1.clear();
								}
								if (passengerListResponse.getPassengerListInfo() != null) {
									passagelist1.addAll(passengerListResponse.getPassengerListInfo());
								}
								// Sort letters are recomputed and every entry copied again on each
								// page, so the whole accumulated list is rebuilt each time.
								passagelist1 = filledData(passagelist1);
								passagelist1 = initMap(passagelist1);
								setSortZM(passagelist1);
								finalList.addAll(new ArrayList<>(passagelist1));
								// finalList ends up holding exactly the entries of passagelist1
								// before the adapter is notified.
								finalList.clear();
								finalList.addAll(passagelist1);
								centerFrequentContactListAdapter.notifyDataSetChanged();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(DomestichotelYSFrequentContactActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(DomestichotelYSFrequentContactActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(DomestichotelYSFrequentContactActivity.this, progressdialog);
						}
					}
				});

	}

	/*
	 * 获取字母索引对应下标
	 */
	public void setSortZM(List<PassengerListInfo> temp) {
		// Gathers each entry's sort letter and removes repeats while keeping order, e.g. [W, L, W,
		// #] gives [W, L, #].
		List<String> myb = new ArrayList<String>();
		for (int i = 0; i < temp.size(); i++) {
			myb.add(temp.get(i).getSortLetters());
		}
		myb = removeDuplicateWithOrder(myb);
		if (myb.size() != 0) {// 转换类型
			String[] new_b = new String[myb.size()];
			for (int i = 0; i < myb.size(); i++) {
				new_b[i] = myb.get(i);
			}
			sortLetterIndex = new_b;
		}
	}

	/**
	 * 去除字符串数组中的重复元素，同时不会打乱字符串数组中的元素的顺序
	 * 
	 * @param b
	 *            原字符串数组
	 * @return 去除重复元素后的数组
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {
		// HashSet.add returns false for an element already seen, so only the first occurrence is
		// kept; e.g. [A, B, A] gives [A, B].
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
	 * Sets each entry's sort letter in place and returns the same objects in a new list. The first
	 * "CN" name is turned into pinyin by characterParser and its first character uppercased; only
	 * when no "CN" entry exists is the first character of the first "EN" value used.
	 */
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();

		for (int i = 0; i < date.size(); i++) {
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			boolean b = false;
			for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
				if (sortModel.getNameDicList().get(j).get("Key").equals("CN")) {
					String pinyin = characterParser.getSelling(sortModel.getNameDicList().get(j).get("Value"));
					sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
					// Once a "CN" entry is found, the English name is not tried even when the
					// pinyin is empty, so that entry gets "#".
					b = true;
					break;
				}
			}
			if (!b) {
				for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
					if (sortModel.getNameDicList().get(j).get("Key").equals("EN")) {
						String pinyin = sortModel.getNameDicList().get(j).get("Value");
						sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
						break;
					}
				}
				// Anything other than one letter A to Z, such as a digit or an empty string,
				// becomes "#"; e.g. EN "smith" gives "S", EN "1abc" gives "#".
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
	 * Returns new PassengerListInfo objects with the listed fields copied; fields not listed here
	 * are not carried over.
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
			// Maps each name key to 0, scanning until the first "CN" key, which is included; keys
			// [EN, CN, X] give {EN:0, CN:0}, and [EN] gives {EN:0}.
			Map<String, Integer> m = new HashMap<String, Integer>();
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {

				if (l.get(i).getNameDicList().get(j).get("Key").equals("CN")) {
					m.put(l.get(i).getNameDicList().get(j).get("Key"), 0);
					break;
				} else {
					m.put(l.get(i).getNameDicList().get(j).get("Key"), 0);
				}
			}
			p.setMap(m);
			pis.add(p);
		}
		return pis;
	}

	/**
	 * Deletes one private passenger by code. Only a "10000" reply triggers a toast and a reload
	 * from page 1; errors are only logged.
	 */
	private void DelPrivatePassenger(String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(DomestichotelYSFrequentContactActivity.this);
		jsonObject.put("requestType", "DelPrivatePassenger");
		jsonObject.put("psgnrId", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(DomestichotelYSFrequentContactActivity.this, "DelPrivatePassenger", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(DomestichotelYSFrequentContactActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response, DomestichotelYSFrequentContactActivity.this);
							progressdialog.dismiss();

							if (deleteResponse.getCode().toString().equals("10000")) {// 删除成功，重新请求服务器，刷新数据
								UiUtil.showToast(
										DomestichotelYSFrequentContactActivity.this,
										"已删除成功！");
								// Reloading page 1 makes the success handler clear passagelist1
								// before adding, so the deleted row disappears.
								pageIndex = 1;
								try {
									GetPassengerOftenUse(pageIndex, pageSize, 3);
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/*
	 * 处理被选中的item状态
	 */
	public boolean isCheckedList(PassengerListInfo mContent) {
		// Matches by passenger code. On a hit, the stored entry is replaced by mContent, which
		// moves to the end of the list, and true is returned; an empty selection or no match
		// returns false.
		boolean b = false;
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				passagelistselect.remove(i);
				passagelistselect.add(mContent);
				b = true;
				break;
			} else {
				b = false;
			}
		}
		return b;

	}

	/**
	 * position indexes passagelist1. The Chinese name field is taken from the first name entry
	 * whatever its key.
	 */
	public void editPassagerInfo(int position) {
		PassengerListInfo mContent = passagelist1.get(position);
		PassengerInfo p = new PassengerInfo();
		p.setCnName(mContent.getNameDicList().get(0).get("Value"));
		p.setPsngrId(mContent.getPassengerCode());
		p.setMobile(mContent.getMobile());
		Bundle bundle = new Bundle();
		bundle.putSerializable("passageinfo", p);
		bundle.putInt("productSubType", 3);
		Intent intent = new Intent();
		intent.setClass(DomestichotelYSFrequentContactActivity.this, AddOrEditPassengerByHotelPrivateActivity.class);
		intent.putExtras(bundle);
		// Request code 10 has no case in onActivityResult; the list is refreshed by onResume when
		// this screen returns.
		this.startActivityForResult(intent, 10);
	}

	/**
	 * Copies mContent's map onto the first entry with the same passenger code in the selection and
	 * in the loaded list, so both stay in step.
	 */
	public void checkAndReflush(PassengerListInfo mContent){
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				passagelistselect.get(i).setMap(mContent.getMap());
				break;
			}
		}
		for (int i = 0; i < passagelist1.size(); i++) {
			if (passagelist1.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				passagelist1.get(i).setMap(mContent.getMap());
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With an empty list this is -1, which onScroll can also yield, so paging then depends
		// only on the previous response.
		int itemsLastIndex = finalList.size() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);
		// Loads more only when scrolling stops with the last data row visible and a previous
		// response exists.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && passengerListResponse != null) {
			// A page shorter than pageSize marks the end; with pageSize 20, a previous page of 20
			// requests page 2, while one of 7 shows the done toast.
			if (passengerListResponse.getPassengerListInfo() == null || passengerListResponse.getPassengerListInfo().size() < pageSize) {
				UiUtil.showToast(this, "常用旅客已全部加载完成");
			} else {
				pageIndex += 1;
				try {
					GetPassengerOftenUse(pageIndex, pageSize, 3);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen; e.g. first visible 10 with 8 visible gives 17.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * Shared by the back button, the add link and the confirm bar.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, DomestichotelYSFrequentContactActivity.class);
			switch (v.getId()) {
				case R.id.title_return_bt:
					AppManager.getAppManager().finishActivity();
					break;
				case R.id.head_add_tv:
					Intent intent = new Intent(DomestichotelYSFrequentContactActivity.this, AddOrEditPassengerByHotelPrivateActivity.class);

					PassengerInfo p = new PassengerInfo();
					// The new-passenger editor gets a placeholder name "#" and the contact flag.
					// It is started without a result, so its changes appear through the reload in
					// onResume.
					p.setCnName("#");
					Bundle bundle = new Bundle();
					bundle.putSerializable("passageinfo", p);
					bundle.putInt("ProductSubType", 3);
					bundle.putBoolean("contact", true);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.confirm_ll:
					comfirm();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 is handled: on RESULT_OK, the returned names replace the field and
		// the passenger list reloads from page 1.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					names.clear();
					names = (List<String>) data.getSerializableExtra("name");
					try {
						pageIndex = 1;
						passagelist1.clear();
						finalList.clear();
						GetPassengerOftenUse(pageIndex, pageSize, 3);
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
