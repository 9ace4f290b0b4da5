/*
 * Lets the user view or pick the reason one passenger's international flight booking breaks travel
 * policy, and returns the pick to the calling screen. onCreate reads intent extras and objects
 * cached in AppContext, init binds the views, and showinfo fills the trip header and the
 * passenger's policy remarks. When no reason was passed in, showinfo loads the reason dictionary,
 * from cache or with an async GetSysDictionary request, into MyAdapter. A row tap builds a
 * ViolateReasion, sets it as the result and finishes; the last row first asks for free text.
 * selectedItem, selectReason and MyAdapter.isSelected are static and shared, and initDate rebuilds
 * the checks from selectReason.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 非常规原因类
 */
@Instrumented
public class GuoJiIllegalReasonActivity extends BaseActivity {
	private TextView title_tv; // 标题TextView

	private TextView passager_tv; // 乘机人TextView
	private TextView qu_date_tv; // 去程日期TextView
	private TextView qu_week_tv; // 去程周几TextView
	private TextView qu_city_tv; // 去程城市TextView
	private TextView qu_flight_tv; // 去程航空TextView
	private TextView fan_date_tv; // 返程日期TextView
	private TextView fan_week_tv; // 返程周几TextView
	private TextView fan_city_tv; // 返程城市TextView
	private TextView fan_flight_tv; // 返程航空TextView
	private TextView reseon_tv; // 查看原因
	/**
	 * Hidden for one-way trips (tripType 1) and shown otherwise, together with fan_rl.
	 */
	private ImageView qu_iv;
	private ImageButton title_return_bt; // 返回键
	private ListView reason_lv; // 查看原因
	/**
	 * Checkable reason list backed by MyAdapter; tapping a row produces the activity result.
	 */
	private ListView list_reason_select;
	/**
	 * Stays null until the dictionary list is built, so onRestart checks it before use.
	 */
	private MyAdapter mAdapter;
	private Intent geti;
	private LinearLayout qt_layout; // 其他框LinearLayout
	/**
	 * Return-trip block; showinfo hides it when tripType is 1.
	 */
	private RelativeLayout fan_rl;
	private EditText et; // 其他原因EditText
	private TextView tv; // 其他标题TextView

	private LinearLayout reason_ll1; // 原因LinearLayout1
	private LinearLayout reason_ll2; // 原因LinearLayout2
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>(); // 非常规原因集合
	private List<ViolateReasion> selectreasonList = new ArrayList<ViolateReasion>(); // 需要选择的集合ID集合
	/**
	 * Read from the AppContext cache; indexed by position for both the policy remarks shown and
	 * the passenger code put in the result.
	 */
	private List<PassengerPolicy> passengerpolicy = new ArrayList<PassengerPolicy>();
	private List<PassengerInfo> passages = new ArrayList<PassengerInfo>();
	/**
	 * Display texts kept parallel to list_Id: index i in both refers to the same dictionary entry,
	 * and the last index is treated as the free-text row.
	 */
	private ArrayList<String> list; // 常用底层列表
	private ArrayList<Integer> list_Id;
	/**
	 * Static, so it outlives this instance; init and onRestart reset it to -1, meaning no row is
	 * selected.
	 */
	private static int selectedItem = -1; // 记录点击CheckBox的位置
	/**
	 * Static; onCreate clears it, then sets it when a saved reason matches psngrId.
	 */
	private static String selectReason = ""; // 记录被选中的原因
	private int page = -1;
	/**
	 * 1 selects the one-way cache entry and hides the return-trip views; any other value shows
	 * them.
	 */
	private int tripType = -1;
	/**
	 * 1 loads a second flight info for the return date and cities; the value is also copied into
	 * each ViolateReasion.
	 */
	private int tripNum = -1;
	/**
	 * Index into passengerpolicy; the item listener's own position parameter shadows it, hence
	 * GuoJiIllegalReasonActivity.this.position there.
	 */
	private int position = -1;
	/**
	 * Non-null switches the screen to read-only mode, which shows this text instead of the
	 * selectable list.
	 */
	private String reason = "";
	private String psngrId = "";
	private String passagerName = "";
	private GJFlightInfo flightInfo;
	private GJFlightInfo flightInfo1;
	private GetSysDictionaryResponse systemresponse; // 字典获取返回对象
	private GetInternationalSegementDetailResponse segementDetailResponse;
	// 这个变量存储政策去程航班的解析
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	/**
	 * Segments whose trip type is "1"; they label the return flight.
	 */
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();

	/**
	 * Order matters: init binds the views showinfo writes to, and selectReason is set before
	 * showinfo because a cached dictionary makes showinfo build MyAdapter right away, and its
	 * initDate reads selectReason.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gj_activity_illegal_reason);
		geti = getIntent();
		tripType = geti.getIntExtra("tripType", -1);// 1单程
		tripNum = geti.getIntExtra("tripNum", -1);
		position = geti.getIntExtra("position", -1);
		reason = geti.getStringExtra("reason");// 政策原因
		psngrId = geti.getStringExtra("psngrId");
		passagerName = geti.getStringExtra("passagerName");
		// Raw cast of a cached object; a missing entry yields null, and showinfo then fails
		// indexing it.
		passengerpolicy = (List<PassengerPolicy>) ((AppContext) getApplication())
				.readObject("0x85");
		init();

		segementDetailResponse = (GetInternationalSegementDetailResponse) ((AppContext) getApplication())
				.readObject("0x83");
		// tripType 1 reads the one-way flight from its own cache key; every other value reads the
		// other key.
		if (tripType == 1) {
			flightInfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x74");
		} else {
			flightInfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x75");
		}
		if (tripNum == 1) {
			flightInfo1 = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x09");
		}
		selectreasonList = (List<ViolateReasion>) ((AppContext) getApplication())
				.readObject("0x82");
		// Cleared first so a reason left by an earlier instance for another passenger does not
		// preselect a row.
		selectReason = "";
		// 查找该乘机人已选择的原因
		if (selectreasonList != null && psngrId != null) {
			// The first saved reason whose passenger code equals psngrId wins; later matches are
			// ignored.
			for (ViolateReasion vr : selectreasonList) {
				if (vr.getPassengerCode().equals(psngrId)) {
					selectReason = vr.getReasonRemark();
					break;
				}
			}
		}
		showinfo();
		// Finishing without setResult leaves the caller with Android's default canceled result.
		title_return_bt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GuoJiIllegalReasonActivity.class);
				AppManager.getAppManager().finishActivity(GuoJiIllegalReasonActivity.this);
			}
		});
		// Checkbox state lives in MyAdapter.isSelected, so a tap toggles the box and writes the
		// new state back; otherwise the next rebind would undo it.
		list_reason_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, GuoJiIllegalReasonActivity.class);
				// The holder was stored as the row's tag in MyAdapter.getView.
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				MyAdapter.getIsSelected().put(position, holder.cb.isChecked());
				if (holder.cb.isChecked() == true) {
					selectedItem = position;
					// 最后一项为其他原因，需要手动填写
					if (position == list.size() - 1) {
						qt_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_illreason_edit_dialog, null);
						tv = (TextView) qt_layout.findViewById(R.id.title_tv);
						et = (EditText) qt_layout.findViewById(R.id.dialog_et);

						CustomDialog.Builder builder = new CustomDialog.Builder(GuoJiIllegalReasonActivity.this, "示例出行", "确定");
						builder.negativeText("取消");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						CustomDialog customDialog = builder.build();
						customDialog.setCustomView(qt_layout);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								if (et.getText().toString().equals("")) {
									UiUtil.showToast(GuoJiIllegalReasonActivity.this, "请填写您的违规原因");
								} else {
									// The typed text replaces the last row's label, so the result
									// keeps that row's ID but carries the user's text as its
									// remark.
									list.set(selectedItem, et.getText().toString());
									mAdapter.notifyDataSetChanged();
									((ViewGroup) qt_layout.getParent()).removeView(qt_layout);

									UiUtil.showToast(GuoJiIllegalReasonActivity.this, "填写成功");

									ViolateReasion vr = new ViolateReasion();
									// The passenger code comes from the policy entry at this
									// activity's position, not from the psngrId extra.
									vr.setPassengerCode(passengerpolicy.get(GuoJiIllegalReasonActivity.this.position).getPsngrId());
									vr.setReasonID(list_Id.get(selectedItem));
									vr.setReasonRemark(list.get(selectedItem));
									vr.setTripNum(tripNum);
									reasonList.add(vr);
									Intent intent = new Intent();
									// The result carries the ViolateReasion as a serializable or
									// parcelable extra under the key "violateReasion".
									intent.putExtra("violateReasion", vr);
									setResult(Activity.RESULT_OK, intent);
									AppManager.getAppManager().finishActivity(
											GuoJiIllegalReasonActivity.this);
								}
							}

							@Override
							public void onCancelClick() {
								((ViewGroup) qt_layout.getParent()).removeView(qt_layout);
							}
						});
						customDialog.show();
					} else {
						// Fixed reasons need no input: the chosen text is shown as a toast and
						// returned at once.
						UiUtil.showToast(GuoJiIllegalReasonActivity.this, list.get(selectedItem));

						ViolateReasion vr = new ViolateReasion();
						vr.setPassengerCode(passengerpolicy.get(GuoJiIllegalReasonActivity.this.position).getPsngrId());
						vr.setReasonID(list_Id.get(selectedItem));
						vr.setReasonRemark(list.get(selectedItem));
						vr.setTripNum(tripNum);
						reasonList.add(vr);
						Intent intent = new Intent();
						intent.putExtra("violateReasion", vr);
						setResult(Activity.RESULT_OK, intent);
						AppManager.getAppManager().finishActivity(GuoJiIllegalReasonActivity.this);
						selectedItem = -1;
					}
					// Enforces single selection by clearing every other row's flag; it also runs
					// after the finish request above.
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							MyAdapter.getIsSelected().put(i, false);
							mAdapter.notifyDataSetChanged();
						}
					}

				} else {
					// Unchecking the selected row leaves no selection and no result.
					selectedItem = -1;
					mAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Resets the shared selection, picks the title from whether a reason was passed in, binds the
	 * views and starts with empty list and list_Id.
	 */
	public void init() {
		selectedItem = -1;
		title_tv = (TextView) findViewById(R.id.title_tv);// 标题
		if (reason == null) {
			title_tv.setText("选择违规原因");
		} else {
			title_tv.setText("违规原因");
		}

		passager_tv = (TextView) findViewById(R.id.passager_tv);// 乘机人姓名
		qu_date_tv = (TextView) findViewById(R.id.qu_date_tv);// 去程时间
		qu_iv = (ImageView) findViewById(R.id.qu_iv);
		qu_week_tv = (TextView) findViewById(R.id.qu_week_tv);// 去程周
		qu_city_tv = (TextView) findViewById(R.id.qu_city_tv);// 去程城市
		qu_flight_tv = (TextView) findViewById(R.id.qu_flight_tv);// 去程航空

		fan_date_tv = (TextView) findViewById(R.id.fan_date_tv);// 返程时间
		fan_week_tv = (TextView) findViewById(R.id.fan_week_tv);// 返程周
		fan_city_tv = (TextView) findViewById(R.id.fan_city_tv);// 返程城市
		fan_flight_tv = (TextView) findViewById(R.id.fan_flight_tv);// 返程航空

		fan_rl = (RelativeLayout) findViewById(R.id.fan_rl);// 返程

		reason_ll1 = (LinearLayout) findViewById(R.id.reason_ll1);
		reason_ll2 = (LinearLayout) findViewById(R.id.reason_ll2);
		reseon_tv = (TextView) findViewById(R.id.reseon_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);// 返回按钮
		list_reason_select = (ListView) findViewById(R.id.list_reason_select);
		reason_lv = (ListView) findViewById(R.id.reason_lv);// 显示原因

		list = new ArrayList<String>();// 显示原因
		list_Id = new ArrayList<Integer>();
	}

	/**
	 * Linear search over passages by passenger ID; returns the first match's Chinese name, or null
	 * if none. PsngrId must not be null.
	 */
	public String getPassengerName(String PsngrId) {
		for (int i = 0; i < passages.size(); i++) {
			if (PsngrId.equals(passages.get(i).getPsngrId())) {
				return passages.get(i).getCnName();
			}
		}
		return null;
	}

	// 获取政策列表
	public ArrayList<String> getListWeiGui(PassengerPolicy pp) {
		// Collects the remark of each PolicyInfo in list order; these are the policy rules shown
		// in reason_lv.
		ArrayList<String> reason = new ArrayList<String>();
		List<PolicyInfo> pi = pp.getPolicyInfoList();
		for (int i = 0; i < pi.size(); i++) {
			reason.add(pi.get(i).getRemark());
		}
		return reason;
	}

	/**
	 * Fills the header with passenger name, outbound and return dates, weekdays, cities and flight
	 * labels, then the policy remarks, and finally chooses read-only or selection mode.
	 */
	public void showinfo() {

		if (tripType == 1) {
			qu_iv.setVisibility(View.GONE);
			fan_rl.setVisibility(View.GONE);
		} else {
			fan_rl.setVisibility(View.VISIBLE);
			qu_iv.setVisibility(View.VISIBLE);
		}
		// Date and cities come from the first flight base info only.
		List<GJFlightBaseInfo> gjFlightBaseInfos = flightInfo.getFlightInfos();
		String dateStr = gjFlightBaseInfos.get(0).getDepartureDate();
		try {
			Date date = DateUtil.sdf.parse(dateStr);
			// Date.getDay returns 0 for Sunday through 6 for Saturday, used as an index into
			// WEEKARRAY.
			String week = Function.getInstance().WEEKARRAY[date.getDay()];
			// Keeps the text from index 5 onward for the date label.
			String monthStr = dateStr.substring(5);
			qu_date_tv.setText(monthStr);
			qu_week_tv.setText(week);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		qu_city_tv.setText(gjFlightBaseInfos.get(0).getDepCityName() + "-"
				+ gjFlightBaseInfos.get(0).getArrCityName());
		List<InternationalSegementDetail> segementDetails = segementDetailResponse.getSegmentInfos();
		// Cleared because onRestart calls showinfo again, and appending would duplicate segments.
		segmentInfos1.clear();
		segmentInfos2.clear();
		if (segementDetails != null) {
			for (InternationalSegementDetail internationalSegementDetail : segementDetails) {
				// Segments with any trip type other than "0" or "1" are dropped.
				if (internationalSegementDetail.getTripType().equals("0")) {
					segmentInfos1.add(internationalSegementDetail);
				} else if (internationalSegementDetail.getTripType().equals("1")) {
					segmentInfos2.add(internationalSegementDetail);
				}
			}

		}
		// Each segment is compared with the first segment's airline name. For names N, N, M with
		// codes C1, C2, C3 and numbers 1, 2, 3, f1 grows from "NC11" to "NC11,C22" to
		// "NC11,C22/MC33".
		if (segmentInfos1.size() > 0) {
			String f1 = segmentInfos1.get(0).getMarketingAirlineNameCN()
					+ segmentInfos1.get(0).getMarketingAirline()
					+ segmentInfos1.get(0).getFlightnumber(); // 航空公司+一个航空拼接
			String flight2 = "";
			if (segmentInfos1.size() > 1) { // 航段大于1
				for (int i = 1; i < segmentInfos1.size(); i++) {
					if (segmentInfos1.get(0).getMarketingAirlineNameCN().equals(
							segmentInfos1.get(i).getMarketingAirlineNameCN())) {
						flight2 = f1 + "," + segmentInfos1.get(i).getMarketingAirline()
								+ segmentInfos1.get(i).getFlightnumber();
					} else {
						flight2 = f1 + "/" + segmentInfos1.get(i).getMarketingAirlineNameCN()
								+ segmentInfos1.get(i).getMarketingAirline()
								+ segmentInfos1.get(i).getFlightnumber();
					}
					f1 = flight2;
				}
			}
			qu_flight_tv.setText(f1);

		}
		// Same label rule as the outbound flight, applied to the return segments.
		if (segmentInfos2.size() > 0) {
			String f1 = segmentInfos2.get(0).getMarketingAirlineNameCN()
					+ segmentInfos2.get(0).getMarketingAirline()
					+ segmentInfos2.get(0).getFlightnumber(); // 航空公司+一个航空拼接
			String flight2 = "";
			if (segmentInfos2.size() > 1) { // 航段大于1
				for (int i = 1; i < segmentInfos2.size(); i++) {
					if (segmentInfos2.get(0).getMarketingAirlineNameCN().equals(
							segmentInfos2.get(i).getMarketingAirlineNameCN())) {
						flight2 = f1 + "," + segmentInfos2.get(i).getMarketingAirline()
								+ segmentInfos2.get(i).getFlightnumber();
					} else {
						flight2 = f1 + "/" + segmentInfos2.get(i).getMarketingAirlineNameCN()
								+ segmentInfos2.get(i).getMarketingAirline()
								+ segmentInfos2.get(i).getFlightnumber();
					}
					f1 = flight2;
				}
			}
			fan_flight_tv.setText(f1);

		}
		// Only when tripNum is 1 are return date, weekday and cities filled, from flightInfo1.
		if (tripNum == 1) {
			List<GJFlightBaseInfo> gjFlightBaseInfos1 = flightInfo1.getFlightInfos();
			String dateStr1 = gjFlightBaseInfos1.get(0).getDepartureDate();
			try {
				Date date1 = DateUtil.sdf.parse(dateStr1);
				String week1 = Function.getInstance().WEEKARRAY[date1.getDay()];
				String monthStr1 = dateStr1.substring(5);
				fan_date_tv.setText(monthStr1);
				fan_week_tv.setText(week1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fan_city_tv.setText(gjFlightBaseInfos1.get(0).getDepCityName() + "-"
					+ gjFlightBaseInfos1.get(0).getArrCityName());
		}
		passager_tv.setText(passagerName);

		// Lists the policy remarks of the passenger at position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.gj_item_illegalreason_list,
				R.id.item_IllegalReason_tv,
				getListWeiGui(passengerpolicy.get(position)));
		reason_lv.setAdapter(adapter);

		// A reason passed in is shown read-only in reason_ll1; otherwise reason_ll2 stays and the
		// dictionary is loaded.
		if (reason != null) {
			reason_ll2.setVisibility(View.GONE);
			reason_ll1.setVisibility(View.VISIBLE);
			reseon_tv.setText(reason);
		} else {
			getListIllegalReason();
		}
	}

	/**
	 * 根据本地是否有缓存来判断是否开启线程去获取未填写的的原因
	 */
	private void getListIllegalReason() {
		// A cache hit builds the adapter synchronously. A miss sends a request, and onSuccess
		// builds the adapter later.
		if (((AppContext) getApplication()).isExistDataCache("type1")) {
			systemresponse = new GetSysDictionaryResponse();
			systemresponse = (GetSysDictionaryResponse) ((AppContext) getApplication())
					.readObject("type1");
			list.clear();
			if (systemresponse.getDictionaryList() != null) {
				for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
					// Each dictionary entry is a map whose "Value" is the row text and whose "Key"
					// is parsed as the numeric reason ID; a non-numeric key throws
					// NumberFormatException.
					list.add(systemresponse.getDictionaryList().get(i).get("Value"));
					list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i)
							.get("Key")));
				}
				mAdapter = new MyAdapter(list, this);
				list_reason_select.setAdapter(mAdapter);
			}
		} else {
			// Requests dictionary type 1, whose successful response onSuccess caches under
			// "type1".
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(1);
			try {
				GetSysDictionary(gethsrequest);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scans every entry and keeps the key of the last one whose value equals value, or returns
	 * null if none does. HashMap order is unspecified, so with duplicate values the returned key
	 * is not defined.
	 */
	public String getReasonIDfromvalue(HashMap<String, String> map, String value) {
		String key = null;
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = it.next();
			if (entry.getValue().equals(value)) {
				key = (String) entry.getKey();
			}
		}
		return key;
	}

	/**
	 * Same scan for an Integer-to-Boolean map, returning -1 when no entry matches. On isSelected
	 * it finds a row index with the given checked state.
	 */
	public int getintfromvalue(HashMap<Integer, Boolean> map, Boolean value) {
		int key = -1;
		Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
		Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = it.next();
			if (entry.getValue().equals(value)) {
				key = (Integer) entry.getKey();
			}
		}
		return key;
	}

	/**
	 * 获取字典请求
	 * 
	 * @param getdictionaryrequest 请求实体类
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// Shown until a response arrives; onSuccess dismisses it once a response has been parsed.
		progressdialog.show();
		// The body is a single "request" object holding session fields from BaseRequest plus the
		// dictionary type.
		JSONObject request = new JSONObject(); // 总体的封装
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID()); // 设备号
		jsonObject.put("platform", BaseRequest.getPlatform()); // 平台
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID()); // 用户名
		jsonObject.put("sessionID", BaseRequest.getSessionID());// sessionsID
		jsonObject.put("location", BaseRequest.getLocation());// location
		jsonObject.put("channel", BaseRequest.getChannelNumber());// channel
		jsonObject.put("companyId", BaseRequest.getCompanyId());// companyId
		jsonObject.put("type", getdictionaryrequest.getType());// type
		jsonObject.put("authKey", BaseRequest.getAuthKey());// authKey
		request.put("request", jsonObject);
		// Sends the JSON as UTF-8 text; this constructor is the source of the declared
		// UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetSysDictionary");
		// Asynchronous post: the handler callbacks run after this method has returned.
		HttpPostUtil.post(GuoJiIllegalReasonActivity.this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(GuoJiIllegalReasonActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							systemresponse = new GetSysDictionaryResponse();
							// parse returns the object used afterwards; the fresh instance on the
							// line above only serves to call it.
							systemresponse = systemresponse.parse(response,
									GuoJiIllegalReasonActivity.this);

							// Only a "10000" response is cached under "type1", so later visits
							// read it from the cache in getListIllegalReason.
							if (systemresponse.getCode().equals("10000")) {
								((AppContext) getApplication()).saveObject(systemresponse, "type1");
								list.clear();
								list_Id.clear();
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
									list.add(systemresponse.getDictionaryList().get(i).get("Value"));
									list_Id.add(Integer.parseInt(systemresponse.getDictionaryList()
											.get(i).get("Key")));
								}
								mAdapter = new MyAdapter(list, GuoJiIllegalReasonActivity.this);
								list_reason_select.setAdapter(mAdapter);
							}
							// Also runs when the code is not "10000"; the list then stays empty
							// and no adapter is built.
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(GuoJiIllegalReasonActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 刷新ListView中的数据
	 */
	private void dataChanged() {
		// 通知listView刷新数据
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returning to this screen resets the selection, rebuilds the header and lists, and re-derives
	 * the row checks from selectReason.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		selectedItem = -1;
		page = -1;
		showinfo();
		// mAdapter is null in read-only mode or while the dictionary request is pending.
		if (mAdapter != null) {
			mAdapter.initDate();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * isSelected is static, so the item listener reaches it through MyAdapter.getIsSelected(), and
	 * each new adapter replaces the one map every instance shares.
	 */
	static class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * Maps row index to checked state; getView needs an entry for every index.
		 */
		private static HashMap<Integer, Boolean> isSelected;
		private Context context = null;
		private ArrayList<String> list;

		@SuppressLint("UseSparseArrays")
		public MyAdapter(ArrayList<String> list, Context context) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
			// A fresh map per adapter, filled by initDate before any getView call, because getView
			// unboxes get(position) and would fail on a missing index.
			isSelected = new HashMap<Integer, Boolean>();
			// 初始化数据
			initDate();
		}

		// 初始化isSelected的数据
		private void initDate() {
			// Three cases. If selectReason equals a row, only that row is checked. If it is
			// non-empty but matches no row, it is typed text, so only the last row is checked; for
			// three rows and an unknown text, index 2 is checked. Otherwise nothing is checked.
			if (!"".equals(selectReason)) {
				if (list.contains(selectReason)) {
					for (int i = 0; i < list.size(); i++) {
						if (selectReason.equals(list.get(i))) {
							getIsSelected().put(i, true);
						} else {
							getIsSelected().put(i, false);
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						if (i == list.size() - 1) {
							getIsSelected().put(list.size() - 1, true);
						} else {
							getIsSelected().put(i, false);
						}
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					getIsSelected().put(i, false);
				}
			}
		}

		/**
		 * Row count follows the shared list, which the activity edits in place.
		 */
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through ViewHolder; checked rows get blue text and the others black.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_illegalreason_list, null);
				holder.tv = (TextView) convertView.findViewById(R.id.item_IllegalReason_tv);
				holder.cb = (CheckBox) convertView.findViewById(R.id.item_IllegalReason_ck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position));
			// Unboxing the map value requires an entry at this position.
			holder.cb.setChecked(getIsSelected().get(position));
			if (getIsSelected().get(position))
				holder.tv.setTextColor(Color.parseColor("#4499ff"));
			else
				holder.tv.setTextColor(Color.parseColor("#000000"));
			return convertView;
		}

		/**
		 * Caches the row's text and checkbox views so recycled rows skip findViewById.
		 */
		static class ViewHolder {
			TextView tv;
			CheckBox cb;
		}

		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		/**
		 * Replaces the shared map that every adapter instance and the item listener read.
		 */
		public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			MyAdapter.isSelected = isSelected;
		}
	}
}
