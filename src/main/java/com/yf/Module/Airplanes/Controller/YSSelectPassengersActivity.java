/*
 * Shows the logged-in user's private frequent passengers in a paged swipe list, lets the user pick
 * which certificate each passenger travels with, and returns the passengers chosen earlier as
 * booking-ready PassengerInfo records. Pages are loaded from the server into finalList, which the
 * adapter reads; every loaded page and the incoming selection go through filledData, initMap and
 * setSortZM before use. The incoming selection (passagelistselect) and the loaded rows are
 * separate objects, so a certificate change is copied across by passenger code. Swipe-remove, add
 * and edit all end by reloading page 1, and confirm validates the selection before handing it
 * back.
 */
package com.yf.Module.Airplanes.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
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
import com.yf.Common.Adapters.YSSelectPassageAdapter;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPrivateActivity;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListInfoResponse;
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
 * 选择乘机人
 */
@Instrumented
public class YSSelectPassengersActivity extends BaseActivity implements AbsListView.OnScrollListener{
	private SwipeMenuListView contentLV;
	private TextView titleTV;
	private TextView confirmTV;
	private TextView cancelTV;
	private YSSelectPassageAdapter adapter;

	/**
	 * Used both as the request page size and as the end-of-data test: a page shorter than this
	 * means no further page is requested.
	 */
	private int pageSize = 20;
	/**
	 * Holds only the most recently fetched page, not the whole list, so the end-of-data checks
	 * look at the last page's size.
	 */
	public List<PassengerListInfo> passagelist1;
	/**
	 * Passengers already selected, received from the caller; each entry's map records the chosen
	 * name key and certificate index.
	 */
	public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();
	public List<PassengerListInfo> selectUIpassage = new ArrayList<>();
	public List<PassengerListInfo> selected_passanger = new ArrayList<>();
	private String[] sortLetterArray;

	private TextView passage_is_tv;
	private ImageButton passage_add_ibtn;

	private LoginResponse loginrespon;
	private int productSubType;

	private GetPassengerListResponse passengerListResponse;
	private GetPassengerListResponse r2;
	private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;

	private GetPassengerListInfoResponse validInfoBySelfResponse;

	//	xml文件用来存储信息
	private SharedPreferences sp;

	/**
	 * The adapter keeps this exact instance, so it is cleared and appended to, never reassigned,
	 * or the list view would stop reflecting loads.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();


	/**
	 * The order matters: init finds the views, fillData and setEvent use them, and
	 * getDataByLastActivity builds the adapter that the load started in onResume will notify.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_passager_ys);
		//  绑定xml文件
		sp = this.getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);

		init();
		fillData();
		getDataByLastActivity();
		setEvent();

	}

	/**
	 * Runs after onCreate and again whenever the screen returns, so the first page is reloaded
	 * from the server each time.
	 */
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		page_lk = 1;
		try {
			GetPassengerOftenUse(page_lk,true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Updated by onScroll and compared in onScrollStateChanged to detect that the last row is
	 * visible.
	 */
	private int visibleLastIndex = 0;   // 最后的可视项索引
	private int visibleItemCount;       // 当前窗口可见项总数
	private boolean enter_next = true;
	/**
	 * Stays -1 until onResume resets it to 1; later pages are requested by incrementing it.
	 */
	private int page_lk = -1;
	/**
	 * Finds the views and registers this activity as the scroll listener that drives paging.
	 */
	private void init() {

		passagelist1 = new ArrayList<PassengerListInfo>();
		passage_add_ibtn = (ImageButton) findViewById(R.id.passage_add_ibtn);
		cancelTV = (TextView) findViewById(R.id.title_cancal_tv);
		cancelTV.setText("返回");
		titleTV = (TextView) findViewById(R.id.title_tv);
		confirmTV = (TextView) findViewById(R.id.title_confirm_tv);
		passage_is_tv = (TextView) findViewById(R.id.passage_is_tv);

		contentLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
		titleTV.setText("因私常用旅客信息");
		contentLV.setOnScrollListener(this);


	}
	/**
	 * Passengers picked earlier, passed unchanged to the adapter.
	 */
	private List<PassengerInfo> havaChosenPeopleList;
	/**
	 * Reads the caller's extras and the cached login and permission responses, then builds the
	 * adapter over finalList, which is still empty here and is filled by the load in onResume.
	 */
	private void getDataByLastActivity() {
		Intent intent = getIntent();
		selected_passanger = (List<PassengerListInfo>) intent.getSerializableExtra("selected_passanger");
		havaChosenPeopleList = (List<PassengerInfo>)intent.getSerializableExtra("haveChosenPeople");      //已勾选的旅客
		productSubType = intent.getIntExtra("ProductSubType", -1);
		loginrespon = (LoginResponse) ((AppContext)this.getApplication()).readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext)this.getApplication()).readObject("0x33");

		// Must run before the adapter is built so passagelistselect already holds the processed
		// copies.
		checkSelectPassenger(selected_passanger);

		// 因私常用旅客适配器
		adapter = new YSSelectPassageAdapter(this, this, finalList, productSubType,
				loginrespon.getUserInfo().getUserID(), havaChosenPeopleList,
				loginrespon.getUserInfo().getDefaultCertificateType());
		contentLV.setAdapter(adapter);
	}

	/**
	 * Builds a swipe menu with a single red remove item, so index 0 is the only index the menu
	 * listener handles.
	 */
	private void fillData() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(com.yf.swipelistview.SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
						63, 37)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("移除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		contentLV.setMenuCreator(creator);
	}


	/**
	 * Converts density-independent pixels to pixels for this screen; for example 90 dp at density
	 * 2.0 gives 180, and the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * A null list leaves passagelistselect as it was, an empty one is stored as is, and a
	 * non-empty one is replaced by initMap copies whose certificate maps are rebuilt from the
	 * IsDefault flags instead of carried over from the caller.
	 */
	public void checkSelectPassenger(List<PassengerListInfo> mylist) {
		if (null != mylist) {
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
	 * Wires the title buttons and the list gestures; row taps are only registered when
	 * productSubType is not 3.
	 */
	private void setEvent() {

		passage_add_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSSelectPassengersActivity.class);
				PassengerInfo p = new PassengerInfo();
				// The editor gets a blank passenger marked only by this "#" name; after it closes,
				// onResume reloads page 1, since onActivityResult handles only request code 2.
				p.setCnName("#");
				Intent intent = new Intent();
				intent.setClass(YSSelectPassengersActivity.this,
						AddOrEditPassengerByPrivateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("passageinfo", p);
				bundle.putInt("ProductSubType", productSubType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		confirmTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSSelectPassengersActivity.class);
				comfirm();
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSSelectPassengersActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});

		if (productSubType != 3) {
			contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					CrashTrail.getInstance().onItemClickEnter(view, position, YSSelectPassengersActivity.class);
					// A passenger with no certificate groups only gets a toast, because there is
					// nothing to switch to.
					if (finalList.get(position).getCertificatesDicList().size() != 0) {
						Map<String, Integer> map = new HashMap<String, Integer>();
						map = finalList.get(position).getMap();
						// The first key of the row's map picks the certificate group to show;
						// initMap fills the map with name keys, and a dialog choice later replaces
						// it with that single key.
						Iterator<String> iter = map.keySet().iterator();
						final List<String> listkey = new ArrayList<String>();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							listkey.add(key);
						}
						String[] zjs;
						for (int i = 0; i < finalList.get(position).getCertificatesDicList().size(); i++) {

							// Only the group whose key matches that first map key is offered; if
							// no group matches, no dialog appears.
							if (finalList.get(position).getCertificatesDicList().get(i).getKey().equals(listkey.get(0))) {
								zjs = new String[finalList.get(position).getCertificatesDicList().get(i).getValue()
										.size()];
								// 常用人列表显示证件（证件名，证件号码）
								for (int j = 0; j < finalList.get(position).getCertificatesDicList().get(i)
										.getValue().size(); j++) {
									String cardName = finalList.get(position).getCertificatesDicList().get(i)
											.getValue().get(j).getCertType();
									String cardNumber = finalList.get(position).getCertificatesDicList().get(i)
											.getValue().get(j).getCertNumber();
									if ("身份证".equals(cardName)) {
										if (cardNumber == null) {
											cardNumber = "";
										}
										// For an ID card of 18 or 15 characters the last six are
										// hidden, so an 18-character number shows its first 12
										// followed by six asterisks.
										if (cardNumber.length() == 18 || cardNumber.length() == 15) {
											cardNumber = cardNumber.substring(0, cardNumber.length() - 6) + "******";    // 隐私保护
										}
									}
									zjs[j] = cardName + "  " + cardNumber;

								}
								//	弹出对话框选择证件
								AlertDialog d = new AlertDialog.Builder(YSSelectPassengersActivity.this)
										.setItems(zjs, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The map is replaced by one entry holding the
												// chosen index, which lines up with the position in
												// the group's value list that toPassengerInfos later
												// reads.
												Map<String, Integer> mp = new HashMap<String, Integer>();
												mp.put(listkey.get(0), which);
												finalList.get(position).setMap(mp);
												// The tapped row is a finalList object; this copies
												// the choice to the matching selected and last-page
												// objects, which are separate copies.
												checkAndReflush(finalList.get(position));
												adapter.notifyDataSetChanged();
											}
										}).create();
								d.show();
								break;
							}
						}
					} else {
						UiUtil.showToast(YSSelectPassengersActivity.this, "该用户无证件，无法切换");
					}

				}
			});

		}


		contentLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						try {
							if (passagelist1 == null) {
								passagelist1 = new ArrayList<PassengerListInfo>();
							}
							// Guards against a swipe position that no longer exists after the list
							// changed, for example after a reload shortened it.
							if (finalList.size() - 1 < position) {
								UiUtil.showToast(YSSelectPassengersActivity.this, "数组越界,请重试");
							} else {
								DeletePassengerOftenUse(finalList.get(position).getPassengerCode());
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});

		//	长按触发
		contentLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			// Opens the editor for this passenger with request code 2 so onActivityResult reloads
			// page 1 on success; returning true consumes the long press.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				PassengerInfo p = new PassengerInfo();
				if (finalList.get(position).getNameDicList() != null && finalList.get(position).getNameDicList().size() != 0) {
					p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
				} else {
					p.setCnName("");
				}
				p.setPsngrId(finalList.get(position).getPassengerCode());
				Intent intent = new Intent();
				intent.setClass(YSSelectPassengersActivity.this, AddOrEditPassengerByPrivateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("passageinfo", p);
				bundle.putInt("ProductSubType", productSubType);
				bundle.putBoolean("isCanEdit", true);
				bundle.putBoolean("isSelectPassager",true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
				return true;
			}
		});

	}

	/**
	 * Turns the selection into PassengerInfo records and checks them; it only returns a result
	 * when every check passes, otherwise it shows a message and stays open.
	 */
	private void comfirm() {
		enter_next = true;
		List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
		List<PassengerInfo> l_temp = toPassengerInfos(passagelistselect);
		// For productSubType 3 only the department fields are checked; other types check
		// certificates and birthdays instead.
		if (productSubType == 3) {
			for (PassengerInfo p : l_temp) {
				if (p.getDepartmentId().equals("") || p.getDepartmentName().equals("")) {
					UiUtil.showDialog(YSSelectPassengersActivity.this, p.getCnName() + "的部门为空,请修改");
					enter_next = false;
					break;
				}
			}
		} else {
			for (int i = 0; i < l_temp.size(); i++) {
				if (l_temp.get(i).getCertificatesList().size() <= 0) {
					UiUtil.showDialog(YSSelectPassengersActivity.this,
							l_temp.get(i).getCnName() + "的证件为空或已失效,请修改");
					enter_next = false;
					break;
				}
			}
			// 判断生日是否有问题
			l_temp = UiUtil.hasBirthday(this, l_temp);
			// This check also runs when the certificate check above already failed, so two
			// messages can appear for one confirm.
			for (int i = 0; i < l_temp.size(); i++) {
				if (l_temp.get(i).getBirthday().equals("")) {
					UiUtil.showToast(YSSelectPassengersActivity.this, l_temp.get(i).getCnName() + "的生日为空,请修改");
					enter_next = false;
					break;
				}
			}
		}
		if (enter_next) {
			Intent t = new Intent();
			t.putExtra("passage_select", (Serializable) l_temp);
			// The raw selection goes back as well, under the same key getDataByLastActivity reads,
			// so the caller can reopen this screen with it.
			t.putExtra("selected_passanger", (Serializable) passagelistselect);
			setResult(RESULT_OK, t);
			AppManager.getAppManager().finishActivity();

		}
	}


	/**
	 * Each passenger's map must hold at least one key: the first key picks both the name and the
	 * certificate group, and an empty map makes listkey.get(0) throw.
	 */
	public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
		List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
		for (int i = 0; i < l.size(); i++) {
			PassengerInfo p = new PassengerInfo();   //p 代表旅客实体类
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

			Log.e("tag", "旅客部门：：：" + p.getDepartmentName());

			Map<String, Integer> mli = new HashMap<String, Integer>();
			mli = l.get(i).getMap();
			List<String> listkey = new ArrayList<String>();   // 存的是Map中的key
			Iterator<String> iter = mli.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				listkey.add(key);
			}

			//	获取旅客中英文姓名
			if (listkey.get(0).equals("CN")) {
				// A CN key takes the CN name and an EN key takes the EN name; both are stored
				// through setCnName.
				for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
					if (l.get(i).getNameDicList().get(j).get("Key").equals("CN")) {
						p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
						break;
					}

				}
			} else if (listkey.get(0).equals("EN")) {
				for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
					if (l.get(i).getNameDicList().get(j).get("Key").equals("EN")) {
						p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
						break;
					}
				}
			}

			// At most one certificate is attached: the entry at the map's index in the first group
			// whose key matches. For example, map {CN=1} with CN group [A, B] gives [B].
			List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
			PsngrCertificates cer = new PsngrCertificates();
			for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
				if (l.get(i).getCertificatesDicList().get(z).getKey().equals(listkey.get(0))) {
					if (l.get(i).getCertificatesDicList().get(z).getValue().size() > 0) {
						cer = l.get(i).getCertificatesDicList().get(z).getValue().get(mli.get(listkey.get(0)));
						certificates.add(cer);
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
	 * Matches on passenger code and updates only the first hit in each list; rows from earlier
	 * pages are not in passagelist1 but are the finalList objects already changed by the caller.
	 */
	public void checkAndReflush(PassengerListInfo mContent) {
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				Log.e("tag", "更改已选旅客：" + passagelistselect.get(i).getPassengerCode() + "......" + passagelistselect.size());
				passagelistselect.get(i).setMap(mContent.getMap());
				break;
			}
		}
		for (int i = 0; i < passagelist1.size(); i++) {
			if (passagelist1.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				Log.e("tag", "更改已选旅客：" + passagelist1.get(i).getPassengerCode() + "......" + passagelist1.size());
				passagelist1.get(i).setMap(mContent.getMap());
				break;
			}
		}
	}

	/**
	 * Requests the passenger info for the logged-in user; a blank user ID restarts the app and
	 * returns before anything is sent.
	 */
	private void getValidInfoBySelf() {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject = Function.getInstance().getBasicJsonObjectData(this);

			jsonObject.put("requestType", "GetPassengerListInfo");
			String loginPsngrId = loginrespon.getUserInfo().getUserID();
			// A null user ID is treated as empty so the blank test below cannot throw.
			loginPsngrId = loginPsngrId == null ? "" : loginPsngrId;
			if ("".equals(loginPsngrId.trim())) {
				Function.getInstance().restartApp(this);
				return;
			}
			jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
			jsonObject.put("ProductSubType", productSubType);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e1) {
			// A failure while building the request shows a toast and finishes the activity.
			e1.printStackTrace();
			UiUtil.showToast(this, "数据丢失，请重新操作。");
			AppManager.getAppManager().finishActivity();
		}

		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(YSSelectPassengersActivity.this, YSSelectPassengersActivity.this.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {

							validInfoBySelfResponse = new GetPassengerListInfoResponse();
							validInfoBySelfResponse = validInfoBySelfResponse.myparse(response, YSSelectPassengersActivity.this);
							if (validInfoBySelfResponse.getCode().toString().equals("10000")) {
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks the server to delete one private passenger; on success code "10000" it drops that
	 * passenger from the selection and reloads page 1, so any later pages leave finalList until
	 * scrolled to again.
	 */
	private void DeletePassengerOftenUse(String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "DelPrivatePassenger");
		// The request key is spelled "psgnrId" here, unlike the "psngrId" used by the other
		// requests.
		jsonObject.put("psgnrId", ofuPsngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DelPrivatePassenger", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(YSSelectPassengersActivity.this, YSSelectPassengersActivity.this.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
						try {
							deleteResponse = deleteResponse.parse(response, YSSelectPassengersActivity.this);
							progressdialog.dismiss();
							if (deleteResponse.getCode().toString().equals("10000")) {
								// Walks backwards so removing an entry does not shift the indexes
								// still to be checked, and it removes every entry with that code.
								for (int i = passagelistselect.size() - 1; i >= 0; i--) {
									if (passagelistselect.get(i).getPassengerCode().equals(ofuPsngrId)) {
										passagelistselect.remove(i);
									}
								}
								page_lk = 1;
								try {
									GetPassengerOftenUse(page_lk, false);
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


	/**
	 * Loads one page of private passengers for the logged-in user. On success with code "10000",
	 * page 1 replaces the list and later pages append to it. The progress dialog is dismissed once
	 * the reply is read. On HTTP failure it is passed to showFailureToast.
	 */
	private void GetPassengerOftenUse(int pageIndex, final boolean isInit) throws JSONException,
			UnsupportedEncodingException {


		// The dialog is shown before posting and is dismissed in each success and exception branch
		// of the reply handler.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "QueryPrivatePassengersByLoginID");
		jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "QueryPrivatePassengersByLoginID", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(YSSelectPassengersActivity.this, YSSelectPassengersActivity.this.progressdialog);
					}


					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						passengerListResponse = new GetPassengerListResponse();
						try {
							passengerListResponse = passengerListResponse.parse(response, YSSelectPassengersActivity.this);
							if (passengerListResponse.getCode().toString().equals("10000")) {
								// Page 1 starts a fresh list, so a reload after delete or edit
								// drops all previously appended pages.
								if (pageIndex == 1) {
									finalList.clear();
									passagelist1.clear();
								}
								// passagelist1 is replaced by the server's page, which may be
								// null; the null case is turned into an empty list just below.
								passagelist1 = passengerListResponse.getPassengerListInfo();   // 获取常用旅客
								if (passagelist1 != null && passagelist1.size() > 0) {
									passage_is_tv.setVisibility(View.VISIBLE);
								} else {
									passage_is_tv.setVisibility(View.GONE);
								}
								if (passagelist1 == null) {
									passagelist1 = new ArrayList<PassengerListInfo>();
								}
								// filledData sets sort letters on the parsed objects, initMap then
								// makes copies with default certificate indexes, and setSortZM
								// rebuilds the index letters from this page only.
								passagelist1 = filledData(passagelist1);
								passagelist1 = initMap(passagelist1);
								setSortZM(passagelist1);

								// The elements are the same objects as in passagelist1, so
								// checkAndReflush updates on the last page also reach finalList.
								finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1));

								adapter.notifyDataSetChanged();
								// For example, with pageSize 20 a page of 7 rows shows the
								// all-loaded toast at once.
								if (passagelist1.size() < pageSize) {
									// 提示不足一页
									UiUtil.showToast(YSSelectPassengersActivity.this, "常用旅已全部加载完成");
								}
								progressdialog.dismiss();
								maskType = 1;
							} else {
								progressdialog.dismiss();
							}

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							progressdialog.dismiss();
							UiUtil.showToast(YSSelectPassengersActivity.this, "获取常用旅客失败，请重试");
						} catch (JSONException e1) {
							e1.printStackTrace();
							progressdialog.dismiss();
							UiUtil.showToast(YSSelectPassengersActivity.this, "获取常用旅客失败，请重试");
						} catch (Exception e1) {
							e1.printStackTrace();
							progressdialog.dismiss();
							UiUtil.showToast(YSSelectPassengersActivity.this, "获取常用旅客失败，请重试");
						}
					}
				});

	}

	/**
	 * Returns true when any selected passenger has the same passenger code; an empty selection
	 * gives false.
	 */
	public boolean isCheckedList(PassengerListInfo mContent) {
		boolean b = false;
		for (int i = 0; i < passagelistselect.size(); i++) {
			if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
				b = true;
				break;
			} else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * Collects each passenger's sort letter in list order without duplicates; for example A, B, A,
	 * # gives A, B, #. An empty list leaves the previous array in place.
	 */
	public void setSortZM(List<PassengerListInfo> temp) {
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
			sortLetterArray = new_b;

		}

	}

	/**
	 * HashSet.add returns false for a value already seen, so only the first occurrence of each
	 * value is kept and the input order is preserved.
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {
		Set<String> set = new HashSet<String>();
		List<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = b.iterator(); iter.hasNext(); ) {
			Object element = iter.next();
			if (set.add((String) element))
				newList.add((String) element);
		}
		return newList;
	}

	/**
	 * Sets each passenger's sort letter in place and returns a new list of the same objects. The
	 * first CN name whose pinyin is non-empty gives its upper-cased first letter; otherwise the
	 * first EN name's first character is used. Anything outside A to Z becomes "#", so an EN name
	 * "smith" gives S and "1abc" gives #.
	 */
	private List<PassengerListInfo> filledData(
			List<PassengerListInfo> date) {
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < date.size(); i++) {
			boolean b = false;
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			// 汉字转换成拼音
			for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
				if (sortModel.getNameDicList().get(j).get("Key").equals("CN")) {
					// Only the first character is converted, so an empty CN name value would throw
					// here.
					String pinyin = PinYin.toPinYin(sortModel.getNameDicList().get(j).get("Value").charAt(0));
					if (!"".equals(pinyin)) {
						sortString = pinyin.substring(0, 1).toUpperCase();
						b = true;
						break;
					} else {
						sortString = pinyin;
					}
				}
			}

			if (!b) {

				for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
					if (sortModel.getNameDicList().get(j).get("Key").equals("EN")) {
						String pinyin = sortModel.getNameDicList().get(j).get("Value");
						sortString = pinyin.substring(0, 1).toUpperCase();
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

	/**
	 * Builds a new PassengerListInfo for each input with the same field values, then gives it a
	 * map from every name key to a certificate index.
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
			Map<String, Integer> m = new HashMap<String, Integer>();
			int selectCertificatesDic = 0;// 默认显示常用旅机证件列表默认证件

			// Each name key takes the index of the last certificate flagged IsDefault == 1 in the
			// group of the same key, and 0 if none is flagged there. Example: group CN [A,
			// B(default)] and group EN [C(default)] give CN 1 and EN 0.
			int aa = 0;
			Map<String, Integer> defaultIndexes = new HashMap<String, Integer>();
			for (int a = 0; a<l.get(i).getCertificatesDicList().size();a++){
				for (int b = 0;b<l.get(i).getCertificatesDicList().get(a).getValue().size();b++){
					if(l.get(i).getCertificatesDicList().get(a).getValue().size()>0){
						if(l.get(i).getCertificatesDicList().get(a).getValue().get(b).getIsDefault()==1){
							defaultIndexes.put(String.valueOf(l.get(i).getCertificatesDicList().get(a).getKey()), b);
						}

					}
				}

			}
			// aa is never changed, so keys without a flagged default always fall back to index 0.
			selectCertificatesDic = aa;
			// Certificate groups whose key has no name entry get no map entry, and a passenger
			// with no name entries gets an empty map.
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				String nameKey = l.get(i).getNameDicList().get(j).get("Key");
				m.put(nameKey, defaultIndexes.containsKey(nameKey) ? defaultIndexes.get(nameKey) : selectCertificatesDic);
			}

			p.setMap(m);
			pis.add(p);
		}

		return pis;
	}

	private int maskType = 0;

	/**
	 * Requests the next page when scrolling stops with the last adapter row visible, unless the
	 * last page was short. For example, with pageSize 20, a full page 1 and the view resting at
	 * index 19 requests page 2; if page 2 returns 7 rows, the next stop at index 26 only shows the
	 * all-loaded toast.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否滚到最后一行
		int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {

			if (passagelist1.size() < pageSize) {
				UiUtil.showToast(YSSelectPassengersActivity.this,  "常用旅已全部加载完成");
			} else {
				page_lk = page_lk + 1;
				try {
					GetPassengerOftenUse(page_lk, false);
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
		this.visibleItemCount = visibleItemCount;
		// For example, the first visible row 12 with 8 visible rows gives 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);

	}


	/**
	 * A successful edit (request code 2) reloads page 1. Android calls this before onResume, which
	 * reloads page 1 as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
				if (resultCode == RESULT_OK) {
					page_lk = 1;
					try {
						GetPassengerOftenUse(page_lk, false);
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
