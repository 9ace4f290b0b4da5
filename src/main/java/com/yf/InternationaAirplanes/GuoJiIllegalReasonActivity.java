/*
 * Lets the user pick a reason for a policy violation for one passenger on an international
 * booking, and returns the choice to the calling screen. onCreate reads intent extras and several
 * objects cached in AppContext, then init binds the views and showinfo fills the flight summary,
 * the passenger's policy remarks and, when no reason was passed in, the selectable reason list.
 * The reason list comes from the "type1" dictionary cache or, failing that, from a
 * GetSysDictionary network call that fills the parallel lists list and list_Id and builds a
 * MyAdapter. Tapping an entry builds a ViolateReasion, sets it as the result and finishes; the
 * last entry instead opens a dialog for free text. The static selectReason and MyAdapter's static
 * selection map are shared between the activity and the adapter, so selectReason must be set
 * before any adapter is built.
 */
package com.yf.InternationaAirplanes;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.GJFlightBaseInfo;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.ViolateReasion;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
 * 选择违规责备原因
 *
 */
public class GuoJiIllegalReasonActivity extends BaseActivity {

	/**
	 * Every reason chosen on this screen is appended here, alongside the one returned through
	 * setResult.
	 */
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();

	/**
	 * Earlier choices read from the application cache in onCreate and searched by passenger code
	 * to find selectReason.
	 */
	private List<ViolateReasion> selectreasonList = new ArrayList<ViolateReasion>();
	/**
	 * Per-passenger policies; position indexes into this list for the policy remarks and for the
	 * passenger code of the returned reason.
	 */
	private List<PassengerPolicy> passengerpolicy = new ArrayList<PassengerPolicy>();
	private List<PassengerInfo> passages = new ArrayList<PassengerInfo>();

	private int page = -1;
	private int tripType = -1;
	private int tripNum = -1;
	private int position = -1;
	private String reason = "";// 得到的违规原因
	private String psngrId = "";// 旅客的id
	private String passagerName = "";// 旅客的名字
	/**
	 * Static, so it outlives the instance and is read inside the dialog callback; it holds the
	 * tapped row index, and -1 means nothing is chosen.
	 */
	private static int selectedItem = -1;
	/**
	 * Static text of this passenger's earlier reason, read by MyAdapter.initDate to restore the
	 * checked row; onCreate clears it before searching so a value left by another passenger cannot
	 * leak in.
	 */
	private static String selectReason = "";
	/**
	 * Segments split by trip type "0" and "1" in showinfo, cleared on each call so repeated calls
	 * do not stack entries.
	 */
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();

	private Intent geti;

	private TextView title_tv;

	private List<PassengerInfo> passagelist;
	private TextView passager_tv;

	private LinearLayout reason_ll1;// 已有违规原因时显示

	private LinearLayout reason_ll2;

	private TextView reseon_tv;

	private TextView tv;// 弹出的对话框的tv 标题

	private EditText et;

	private ImageButton title_return_bt;
	/**
	 * Reason texts shown in list_reason_select; entry i pairs with list_Id entry i, and the last
	 * entry is the free-text choice.
	 */
	private ArrayList<String> list;
	/**
	 * Numeric dictionary keys parsed from "Key", kept in the same order as list so one index reads
	 * both text and ID.
	 */
	private ArrayList<Integer> list_Id;

	private LinearLayout qt_layout;
	// 显示航段信息
	private TextView qu_date_tv, qu_week_tv, qu_city_tv, qu_flight_tv,
			fan_date_tv, fan_week_tv, fan_city_tv, fan_flight_tv;
	private ImageView qu_iv;

	private GetSysDictionaryResponse systemresponse;
	private RelativeLayout fan_rl;
	private ListView list_reason_select;

	/**
	 * Null until a reason list is loaded; stays null when a reason was passed in, because the list
	 * is then never built.
	 */
	private MyAdapter mAdapter;

	/**
	 * 数据适配器
	 */
	public static class MyAdapter extends BaseAdapter {
		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * 用来导入布局
		 */
		private LayoutInflater inflater = null;
		private ArrayList<String> list;

		/**
		 * Static map from row index to checked state, shared by all instances and replaced by each
		 * new adapter, so the click listener and onRestart always act on the adapter built most
		 * recently.
		 */
		private static HashMap<Integer, Boolean> isSelected;

		public MyAdapter(ArrayList<String> list, Context context) {
			this.context = context;
			this.list = list;

			inflater = LayoutInflater.from(context);
			// A fresh map per adapter drops the checked states left by any earlier list before
			// initDate refills them.
			isSelected = new HashMap<Integer, Boolean>();
			// 初始化数据
			initDate();
		}

		// 初始化选中状态，恢复之前选过的原因
		private void initDate() {
			// Three cases: no earlier reason leaves every row unchecked; an earlier reason that
			// matches a row text checks that row; any other earlier text is taken as free text and
			// checks the last row.
			if (!"".equals(selectReason)) {
				// 遍历查找是否在当前里面，如果在按普通处理，不在的话选择其他显示编辑框和原因

				if (list.contains(selectReason)) {
					// Each index 0..size-1 gets an entry, which getView needs because it unboxes
					// get(position) directly.
					for (int i = 0; i < list.size(); i++) {

						if (selectReason.equals(list.get(i))) {
							getIsSelected().put(i, true);
						} else {
							getIsSelected().put(i, false);
						}

					}

				} else {

					// With rows {"a","b","other"} and selectReason "late" this puts false, false,
					// true, marking the free-text row.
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

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder caches the row's TextView and CheckBox on the recycled view so
			// findViewById runs only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();

				// 获得ViewHolder对象
				// 导入布局并赋值给convertview
				convertView = inflater.inflate(
						R.layout.item_illegalreason_list, null);
				holder.tv = ((TextView) convertView
						.findViewById(R.id.item_IllegalReason_tv));
				holder.cb = ((CheckBox) convertView
						.findViewById(R.id.item_IllegalReason_ck));
				// 为view设置标签
				convertView.setTag(holder);
			} else {
				// 取出holder
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置list中TextView的显示
			holder.tv.setText(list.get(position));
			// 根据isSelected来设置checkbox的选中状况
			holder.cb.setChecked(getIsSelected().get(position));

			// Checked rows are drawn in orange text and unchecked rows in black, so a recycled
			// view never keeps the colour of its previous row.
			if (getIsSelected().get(position)) {
				holder.tv.setTextColor(Color.parseColor("#f6a53d"));
			} else {
				holder.tv.setTextColor(Color.parseColor("#000000"));

			}
			return convertView;
		}

		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			MyAdapter.isSelected = isSelected;
		}

		/**
		 * 存放控件
		 */
		class ViewHolder {
			/**
			 * The click listener reads this CheckBox back through the row view's tag to toggle it.
			 */
			CheckBox cb;
			TextView tv;
		}

	}

	/**
	 *
	 * 功能描述：界面组件的初始化
	 *
	 * @see com.yf.shinetour.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 父方法
		this.setContentView(R.layout.gj_activity_illegal_reason);

		// reason is read before init because init picks the title from whether it is null.
		geti = getIntent();
		tripType = geti.getIntExtra("tripType", -1);
		tripNum = geti.getIntExtra("tripNum", -1);
		position = geti.getIntExtra("position", -1);
		reason = geti.getStringExtra("reason");
		psngrId = geti.getStringExtra("psngrId");
		passagerName = geti.getStringExtra("passagerName");
		// Unchecked cast of a cached object; the stored type must match or a ClassCastException
		// follows at first use.
		passengerpolicy = (List<PassengerPolicy>) ((AppContext) getApplication())
				.readObject("0x85");

		// Views must be bound before showinfo, which writes to them.
		init();
		// 获取航班信息数据
		segementDetailResponse = (GetInternationalSegementDetailResponse) ((AppContext) getApplication())
				.readObject("0x83");
		// tripType 1 reads one cached flight object and any other value reads another, and
		// showinfo uses the same test to hide the return row and the arrow.
		if (tripType == 1) {
			flightInfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x74");
		} else {
			flightInfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x75");

		}
		// Only when tripNum is 1 is the return flight loaded, and showinfo reads flightInfo1 under
		// the same condition.
		if (tripNum == 1) {
			flightInfo1 = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x09");// 获取回程航班信息
		}

		// 曾经选过的

		selectreasonList = (List<ViolateReasion>) ((AppContext) getApplication())
				.readObject("0x82");
		selectReason = "";

		// The first entry whose passenger code equals psngrId wins; if none matches, selectReason
		// stays empty and no row starts checked.
		if (selectreasonList != null) {
			if (psngrId != null) {
				for (ViolateReasion vv : selectreasonList) {
					if (vv.getPassengerCode().equals(psngrId)) {
						selectReason = vv.getReasonRemark();
						break;
					}
				}
			}
		}
		// Runs after selectReason is set because it may build the MyAdapter, whose initDate reads
		// selectReason.
		showinfo();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager()
						.finishActivity(GuoJiIllegalReasonActivity.this);

			}

		});

		// 加入点击事件
		list_reason_select
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {

						// The row view's tag is the ViewHolder set in getView, so the click acts
						// on the same CheckBox that is drawn.
						MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) arg1
								.getTag();
						// 改变CheckBox的状态
						holder.cb.toggle();
						// 将CheckBox的选中状况记录下来
						MyAdapter.getIsSelected().put(
								arg2,
								holder.cb.isChecked());
						// 调整选定条目

						// 最后一个 其他 弹出对话框 输入选项
						if (holder.cb.isChecked() == true) {
							// Recorded in the static field so the dialog callback can still see
							// which row was tapped.
							selectedItem = arg2;
							// The last row is the free-text choice and needs user input before a
							// result can be returned.
							if (arg2 == list.size() - 1) {
								// 对话框效果

								qt_layout = (LinearLayout) getLayoutInflater()
										.inflate(R.layout.item_illreason_edit_dialog,
												null);
								// The title and edit box are taken from the newly inflated layout,
								// whose fields the confirm handler reads later.
								tv = (TextView) qt_layout
										.findViewById(R.id.title_tv);
								et = (EditText) qt_layout
										.findViewById(R.id.dialog_et);

								CustomDialog.Builder builder = new CustomDialog.Builder(
										GuoJiIllegalReasonActivity.this, "示例出行",
										"确定");
								builder.negativeText("取消");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog dialog = builder.build();
								dialog.setCustomView(qt_layout);

								dialog.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										// 确定

										if (et.getText().toString().equals("")) {
											// Empty input keeps the dialog open with a toast, and
											// no result is set.
											UiUtil.showToast(
													GuoJiIllegalReasonActivity.this,
													"请填写您的违规原因");
										} else {
											// Replaces the last row's label with the typed text so
											// the row and the returned remark both show it; the ID
											// stays the one for that row in list_Id.
											list.set(selectedItem, et.getText()
													.toString());
											mAdapter.notifyDataSetChanged();
											((ViewGroup) qt_layout.getParent())
													.removeView(qt_layout);
											UiUtil.showToast(GuoJiIllegalReasonActivity.this,
													"填写成功");

											ViolateReasion vr = new ViolateReasion();

											// position must be a valid index into passengerpolicy,
											// or get throws.
											vr.setPassengerCode(passengerpolicy
													.get(position).getPsngrId());
											vr.setReasonID(list_Id
													.get(selectedItem));
											vr.setReasonRemark(list
													.get(selectedItem));
											vr.setTripNum(tripNum);
											reasonList.add(vr);
											Intent i = new Intent();
											i.putExtra("violateReasion", vr);
											// The caller receives the ViolateReasion under the extra
											// "violateReasion".
											setResult(RESULT_OK, i);
											AppManager.getAppManager().finishActivity(GuoJiIllegalReasonActivity.this);

										}
									}

									// Cancel only detaches the custom layout; the row stays
									// checked and no result is set.
									@Override
									public void onCancelClick() {
										((ViewGroup) qt_layout.getParent())
												.removeView(qt_layout);
									}
								});

								dialog.show();

							} else {
								// 组建成点击就行跳转的样式
								UiUtil.showToast(GuoJiIllegalReasonActivity.this,
										(String) list
												.get(arg2));

								// Same result as the free-text case, built from the fixed row text
								// at selectedItem.
								ViolateReasion vr = new ViolateReasion();

								vr.setPassengerCode(passengerpolicy.get(
										position).getPsngrId());
								vr.setReasonID(list_Id
										.get(selectedItem));
								vr.setReasonRemark(list
										.get(selectedItem));
								vr.setTripNum(tripNum);
								reasonList.add(vr);
								Intent i = new Intent();
								i.putExtra("violateReasion", vr);
								setResult(RESULT_OK, i);
								AppManager.getAppManager().finishActivity(GuoJiIllegalReasonActivity.this);
								// Cleared after finishing is requested; finishing does not stop
								// this method, so the loop below still runs.
								selectedItem = -1;
							}

							// 其他处理，让其他单选看起来是未选中的
							for (int i = 0; i < list.size(); i++) {
								// Single choice on top of checkboxes: every other row is unchecked
								// so at most one row shows as chosen.
								if (i != arg2) {

									MyAdapter.getIsSelected().put(
											i,
											false);
									mAdapter.notifyDataSetChanged(); // 刷新显示所选
								}
							}

						} else {
							// Unchecking a row clears the choice without returning anything.
							selectedItem = -1;
							mAdapter.notifyDataSetChanged();
						}

					}

				});

	}

	public void init() {
		selectedItem = -1;
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The title tells the two modes apart, since reason being non-null means the screen only
		// displays an existing reason.
		if (reason == null) {
			title_tv.setText("选择违规原因");
		} else {
			title_tv.setText("违规原因");
		}
		passager_tv = (TextView) findViewById(R.id.passager_tv);
		qu_date_tv = (TextView) findViewById(R.id.qu_date_tv);
		qu_iv = (ImageView) findViewById(R.id.qu_iv);
		qu_week_tv = (TextView) findViewById(R.id.qu_week_tv);
		qu_city_tv = (TextView) findViewById(R.id.qu_city_tv);
		qu_flight_tv = (TextView) findViewById(R.id.qu_flight_tv);
		fan_date_tv = (TextView) findViewById(R.id.fan_date_tv);
		fan_week_tv = (TextView) findViewById(R.id.fan_week_tv);
		fan_city_tv = (TextView) findViewById(R.id.fan_city_tv);
		fan_flight_tv = (TextView) findViewById(R.id.fan_flight_tv);
		fan_rl = (RelativeLayout) findViewById(R.id.fan_rl);
		reason_ll1 = (LinearLayout) findViewById(R.id.reason_ll1);
		reason_ll2 = (LinearLayout) findViewById(R.id.reason_ll2);
		reseon_tv = (TextView) findViewById(R.id.reseon_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		list_reason_select = (ListView) findViewById(R.id.list_reason_select);
		reason_lv = (ListView) findViewById(R.id.reason_lv);
		// New empty lists per call; the adapter and the click listener read these later.
		list = new ArrayList<String>();
		list_Id = new ArrayList<Integer>();
	}

	// 根据passenid获取name

	public String getPassengerName(String PsngrId) {

		// Linear scan returning the Chinese name of the first match, or null when none matches;
		// PsngrId must not be null.
		for (int i = 0; i < passages.size(); i++) {
			if (PsngrId.equals(passages.get(i).getPsngrId())) {
				return passages.get(i).getCnName();
			}
		}
		return null;

	}

	// 取出旅客政策中的违规说明
	public ArrayList<String> getListWeiGui(PassengerPolicy pp) {
		// Copies each policy entry's remark in order for the read-only list in reason_lv.
		ArrayList<String> reason = new ArrayList<String>();
		List<PolicyInfo> pi = pp.getPolicyInfoList();
		for (int i = 0; i < pi.size(); i++) {
			reason.add(pi.get(i).getRemark());
		}
		return reason;

	}

	private GJFlightInfo flightInfo;
	private GJFlightInfo flightInfo1;

	private GetInternationalSegementDetailResponse segementDetailResponse;
	/**
	 * Shows the passenger's policy remarks, apart from list_reason_select which holds the
	 * selectable reasons.
	 */
	private ListView reason_lv;

	// 显示航班信息

	public void showinfo() {
		// A tripType of 1 hides the return row and the arrow image; any other value shows them.
		if (tripType == 1) {
			qu_iv.setVisibility(View.GONE);
			fan_rl.setVisibility(View.GONE);
		} else {
			fan_rl.setVisibility(View.VISIBLE);
			qu_iv.setVisibility(View.VISIBLE);
		}
		List<GJFlightBaseInfo> gjFlightBaseInfos;
		String dateStr;
		// Only the first flight entry is used for the date and cities, so the list must not be
		// empty.
		gjFlightBaseInfos = flightInfo.getFlightInfos();
		dateStr = gjFlightBaseInfos.get(0).getDepartureDate();
		try {
			Date date = DateUtil.sdf.parse(dateStr);
			// Date.getDay gives 0 for Sunday to 6 for Saturday, which picks the weekday label.
			String week = Function.getInstance().WEEKARRAY[date.getDay()];
			// Drops the first five characters; for a string of the form yyyy-MM-dd this leaves
			// MM-dd.
			String MonthStr = dateStr.substring(5);
			qu_date_tv.setText(MonthStr);
			qu_week_tv.setText(week);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		qu_city_tv.setText(gjFlightBaseInfos.get(0).getDepCityName() + "-"
				+ gjFlightBaseInfos.get(0).getArrCityName());
		List<InternationalSegementDetail> segementDetails = segementDetailResponse.getSegmentInfos();
		segmentInfos1.clear();
		segmentInfos2.clear();
		// Segments with trip type "0" go to the outbound line and "1" to the return line; any
		// other type is dropped.
		if (segementDetails != null) {
			for (InternationalSegementDetail internationalSegementDetail : segementDetails) {
				if (internationalSegementDetail.getTripType().equals("0")) {
					segmentInfos1
							.add(internationalSegementDetail);
				} else if (internationalSegementDetail.getTripType()
						.equals("1")) {
					segmentInfos2
							.add(internationalSegementDetail);
				}
			}
		}
		if (segmentInfos1.size() > 0) {
			String str = segmentInfos1.get(0).getMarketingAirlineName_CN()
					+ segmentInfos1.get(0).getMarketingAirline()
					+ segmentInfos1.get(0).getFlightnumber();
			for (int i = 1; i < segmentInfos1.size(); i++) {
				// Each segment is compared with the first segment's airline name, not the previous
				// one: for names A, B, A with codes XX, YY, XX and numbers 1, 2, 3 the text is
				// "AXX1/BYY2,XX3".
				if (segmentInfos1.get(0).getMarketingAirlineName_CN()
						.equals(segmentInfos1.get(i)
								.getMarketingAirlineName_CN())) {
					str = str
							+ ","
							+ segmentInfos1.get(i).getMarketingAirline()
							+ segmentInfos1.get(i)
							.getFlightnumber();
				} else {
					str = str
							+ "/"
							+ segmentInfos1.get(i)
							.getMarketingAirlineName_CN()
							+ segmentInfos1.get(i)
							.getMarketingAirline()
							+ segmentInfos1.get(i)
							.getFlightnumber();
				}
			}
			qu_flight_tv.setText(str);
		}
		if (segmentInfos2.size() > 0) {
			String str = segmentInfos2.get(0)
					.getMarketingAirlineName_CN()
					+ segmentInfos2.get(0).getMarketingAirline()
					+ segmentInfos2.get(0).getFlightnumber();
			for (int i = 1; i < segmentInfos2.size(); i++) {
				if (segmentInfos2.get(0).getMarketingAirlineName_CN()
						.equals(segmentInfos2.get(i)
								.getMarketingAirlineName_CN())) {
					str = str
							+ ","
							+ segmentInfos2.get(i)
							.getMarketingAirline()
							+ segmentInfos2
							.get(i)
							.getFlightnumber();
				} else {
					str = str
							+ "/"
							+ segmentInfos2.get(i)
							.getMarketingAirlineName_CN()
							+ segmentInfos2.get(i)
							.getMarketingAirline()
							+ segmentInfos2.get(i)
							.getFlightnumber();
				}
			}

			fan_flight_tv.setText(str);
		}

		// The return date and cities are filled only for tripNum 1, matching the load in onCreate.
		if (tripNum == 1) {

			List<GJFlightBaseInfo> gjFlightBaseInfos_fan;
			String dateStr_fan;
			gjFlightBaseInfos_fan = flightInfo1.getFlightInfos();
			dateStr_fan = gjFlightBaseInfos_fan.get(0).getDepartureDate();
			try {
				Date date_fan = DateUtil.sdf.parse(dateStr_fan);
				String week = Function.getInstance().WEEKARRAY[date_fan.getDay()];
				String MonthStr = dateStr_fan.substring(5);
				fan_date_tv.setText(MonthStr);
				fan_week_tv.setText(week);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fan_city_tv.setText(gjFlightBaseInfos_fan.get(0)
					.getDepCityName()
					+ "-"
					+ gjFlightBaseInfos_fan.get(0).getArrCityName());
		}

		passager_tv.setText(passagerName);
		// The remarks of the passenger at position fill reason_lv through a plain ArrayAdapter.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				GuoJiIllegalReasonActivity.this, R.layout.gj_item_illegalreason_list,
				R.id.item_IllegalReason_tv, getListWeiGui(passengerpolicy.get(position)));
		reason_lv.setAdapter(adapter);

		// With a given reason the screen shows it in reason_ll1 and builds no selectable list, so
		// mAdapter stays as it was.
		if (reason != null) {
			reason_ll2.setVisibility(View.GONE);
			reason_ll1.setVisibility(View.VISIBLE);
			reseon_tv.setText(reason);

		} else {
			getListIllegalReason();
		}
	}

	/**
	 * The cached dictionary under "type1" is used when present; otherwise a request for dictionary
	 * type 1 is sent.
	 */
	private void getListIllegalReason() {
		if (((AppContext) getApplication())
				.isExistDataCache("type1") == true) {
			systemresponse = new GetSysDictionaryResponse();
			systemresponse = (GetSysDictionaryResponse) ((AppContext) getApplication())
					.readObject("type1");
			list.clear();
			// The adapter is built only when the cached dictionary has a list; otherwise the
			// ListView keeps its old adapter or none.
			if (systemresponse.getDictionaryList() != null) {
				for (int i = 0; i < systemresponse.getDictionaryList()
						.size(); i++) {
					list.add(systemresponse.getDictionaryList().get(i)
							.get("Value"));
					// Integer.parseInt throws NumberFormatException if a "Key" is not numeric.
					list_Id.add(Integer.parseInt(systemresponse
							.getDictionaryList().get(i).get("Key")));
				}

				mAdapter = new MyAdapter(list,
						GuoJiIllegalReasonActivity.this);
				list_reason_select.setAdapter(mAdapter);
			}
		} else {

			// The fetch is asynchronous; list and mAdapter are filled in its onSuccess.
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest()
					.parse(1);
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
	 * Returns the key of the last entry, in HashMap iteration order, whose value equals t, or null
	 * when none does; t must not be null.
	 */
	public String getReasonIDfromvalue(HashMap<String, String> map, String t) {
		String s = null;

		Set set = map.entrySet();// 将键值对存到 set中

		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(t)) {
				s = (String) entry.getKey();// 获取对应的键

			}
		}
		return s;
	}

	/**
	 * Same search for a Boolean value, returning -1 when nothing matches; with several matches the
	 * result depends on HashMap order.
	 */
	public int getintfromvalue(HashMap<Integer, Boolean> map, Boolean o) {
		int s = -1;

		Set set = map.entrySet();// 将键值对存到 set中

		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(o)) {
				s = (Integer) entry.getKey();// 获取对应的键

			}
		}
		return s;
	}

	/**
	 *
	 * 获取违规原因的字典项
	 *
	 */
	private void GetSysDictionary(
			GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// The progress dialog is dismissed in onSuccess or through the failure toast helper.
		progressdialog.show();
		// The body is one JSON object whose "request" field holds the session fields from
		// BaseRequest plus the dictionary type.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);

		// The body is encoded as UTF-8, which is why the method declares
		// UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(GuoJiIllegalReasonActivity.this, "GetSysDictionary",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					// A network or HTTP failure shows the failure toast with the progress dialog
					// and leaves the list unchanged.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiIllegalReasonActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						try {

							// The parsed response is cached under "type1" only when its code is
							// "10000", so later opens take the cached branch only after a
							// successful fetch.
							systemresponse = new GetSysDictionaryResponse();
							// Parsing can throw JsonSyntaxException, which shows the failure
							// toast, or JSONException, which is only printed.
							systemresponse = systemresponse.parse(response,
									GuoJiIllegalReasonActivity.this);
							// Any code other than "10000" leaves the lists as they were and only
							// dismisses the progress dialog.
							if (systemresponse.getCode().equals("10000")) {
								((AppContext) getApplication()).saveObject(
										systemresponse, "type1");
								// Both parallel lists are cleared together so their indexes stay
								// aligned.
								list.clear();
								list_Id.clear();

								for (int i = 0; i < systemresponse
										.getDictionaryList().size(); i++) {

									list.add(systemresponse
											.getDictionaryList().get(i)
											.get("Value"));
									list_Id.add(Integer
											.parseInt(systemresponse
													.getDictionaryList()
													.get(i).get("Key")));
								}

								// A new adapter replaces the static selection map and restores the
								// earlier choice through initDate.
								mAdapter = new MyAdapter(
										list,
										GuoJiIllegalReasonActivity.this);
								list_reason_select.setAdapter(mAdapter);

							}
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(
									GuoJiIllegalReasonActivity.this,
									progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Refreshes rows after list or selection changes; mAdapter must already exist.
	 */
	private void dataChanged() {
		// 通知listView刷新
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resets the static choice, since another screen may have changed it while this one was
		// stopped.
		selectedItem = -1;
		page = -1;
		// Reloads the summary and, when no reason was passed in, the reason list as well, before
		// the checked row is restored from selectReason.
		showinfo();
		// 已有违规原因时不会创建适配器
		if (mAdapter != null) {
			mAdapter.initDate();
			mAdapter.notifyDataSetChanged();
		}
	}
}
