/*
 * Builds an international flight search screen with two pages in a pager that does not swipe:
 * one-way and round trip, each holding departure and arrival city names with their codes, dates,
 * an airline filter and a cabin label. Saved city history, airline choices, cabin labels and the
 * last chosen tab are read at start to fill both pages, and switching tabs copies cities,
 * departure date and cabin from the other page. City, date and airline pickers are started for a
 * result, and onActivityResult writes their answers back into the views and fields. A query button
 * checks login and a stored authority flag, validates the cities, builds one or two query
 * requests, opens the flight list and saves the history.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.MyPagerAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.IntlOrderAuthorityPopupwindow;
import com.yf.Common.CustomView.NoScrollViewPager;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GJFlightQueryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GjjpDCCityRecordListAdapter;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GjjpWFCityRecordListAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpDCCityRecordInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpWFCityRecordInfo;
import com.yf.Module.MyCenter.Controller.Adapter.IntLCarbinListAdapter;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.CheckIntlPlaneAuditResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.LoginResponse;
import com.yf.calendarUtil.GJAirplaneCalendarActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Search page for international flights, with a one-way tab and a round-trip tab.
 */
@SuppressLint("InflateParams")
@Instrumented
public class GjjpMainSearchActivity extends BaseActivity implements
		OnClickListener {

	private HorizontalScrollView companyPickerHs;
	/**
	 * Read again from the authority preferences on every query or order click, so it only reflects
	 * the flag at the moment of that click; false when the key was never written.
	 */
	private boolean haveIntlAuth;

	private SharedPreferences sp2;

	/**
	 * Query requests for the one-way search and for the outbound and return legs of a round trip;
	 * enterNextActivity replaces each with the object its parse() returns before filling it in.
	 */
	private GJFlightQueryRequest flightqueryrequest_tripNum0 = new GJFlightQueryRequest();
	private GJFlightQueryRequest flightqueryrequest_tripNum1 = new GJFlightQueryRequest();
	private GJFlightQueryRequest flightqueryrequest_tripNum2 = new GJFlightQueryRequest();

	/**
	 * setNoScroll(true) in initVPager means pages change only through the tab clicks handled in
	 * onClick.
	 */
	private NoScrollViewPager viewPager;
	private ArrayList<View> listViews;
	private TextView title;
	private View view;// parent view for the popup windows
	private ImageButton goBack;
	private TextView tab01, tab02;
	private ImageView cursorIv;
	/**
	 * Left margin of the indicator inside one tab. initImageView derives it from the screen width,
	 * and onPageSelected uses it to work out how far apart the two tab positions are.
	 */
	private int offset = 0;
	/**
	 * Page the indicator currently sits under; onPageSelected animates from this index to the new
	 * one and only then overwrites it.
	 */
	private int current_index = 0;
	private int lineWidth;
	private View pager1, pager2;

	private GetCityResponse cityresponse;;
	private int tripType = 1;// 1 one-way, 2 round trip
	/**
	 * Never reassigned in this class, so the one-way request and its intent both carry 0.
	 */
	private int tripNum = 0;

	private SharedPreferences sp;
	private LoginResponse ls;
	// airline filter for the query; empty means any airline
	private String airline1 = "";
	private String airline2 = "";
	private String airlines;

	private TextView dcCompany, dcGoDay, dcGoWeek;;
	private TextView wfCompany, wfGoDay, wfGoWeek, wfBackWeek, wfBackDay;;
	private LinearLayout dcDatePicker, dcCompanyPicker, dcCarbinPicker,
			dcYdzc;;
	private RelativeLayout dcRecord;
	private LinearLayout wfCompanyPicker, wfCarbinPicker, wfYdzc;;
	private RelativeLayout wfGoDatePicker, wfBackDatePicker, wfRecord;;
	private Button dcQueryButton, wfQueryButton;
	private ListView dcRecordListView, wfRecordListView;
	private TextView dcchufaCity, dcdaodaCity;
	private TextView dcRecordTv, wfRecordTv;
	private TextView dcCarbinTv, wfCarbinTv;
	private TextView dcchufaRecord, wfchufaRecord;
	private TextView dcdaodaRedord, wfdaodaRecord;
	private ImageView dcExchange, wfExchange;
	private TextView wfchufaCity, wfdaodaCity;
	private TextView danchengTel, wangfanTel;
	private TextView dcchengjizhinan, dcgjjpOrder, wfchengjizhinan,
			wfgjjpOrder, wfDuration;

	private String departureCity;
	private String arrivalCity;
	/**
	 * Round-trip return date as yyyy-MM-dd. init sets it to four days from now, the combined
	 * calendar result replaces it, and the tab-two branch moves it when it would fall before the
	 * departure.
	 */
	private String departureDate_return;

	/**
	 * Newest-first list of one-way searches restored from app storage; null means no saved
	 * history, and enterNextActivity creates it on first use and trims it after each insertion.
	 */
	private List<GjjpDCCityRecordInfo> dcCityRecordInfos;
	private List<GjjpAirlineInfo> dcAirlineInfos;
	/**
	 * Airlines from the last picker result on this screen; null until the picker returns OK, and
	 * only when non-null does it replace dcAirlineInfos as the list saved with a search.
	 */
	private List<GjjpAirlineInfo> dcAirlineInfosTemp;
	private List<GjjpWFCityRecordInfo> wfCityRecordInfos;
	private List<GjjpAirlineInfo> wfAirlineInfosTemp;
	private List<GjjpAirlineInfo> wfAirlineInfos;
	private PinyinComparator pinyinComparator;

	private String zzCity;

	private GjjpDCCityRecordListAdapter gjjpDCCityRecordListAdapter;
	private GjjpWFCityRecordListAdapter gjjpWFCityRecordListAdapter;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so every value
	 * must stay distinct from the others in this class.
	 */
	public static final int DC_GO_CALENDAR_CODE = 0x01;
	public static final int DC_GETCITY_CODE_START = 0x02;
	public static final int DC_GETCITY_CODE_ARRIVE = 0x03;
	public static final int DC_COMPANY_CODE = 0x08;

	/**
	 * WF_GO_CALENDAR_CODE serves both round-trip date rows, because their combined calendar
	 * returns the departure and the return date together.
	 */
	public static final int WF_GO_CALENDAR_CODE = 0x06;
	public static final int WF_BACK_CALENDAR_CODE = 0x07;
	public static final int GET_LOGIN_CODE = 0x0a;
	public static final int WF_GETCITY_CODE_START = 0x04;
	public static final int WF_GETCITY_CODE_ARRIVE = 0x05;
	public static final int WF_COMPANY_CODE = 0x09;

	private String loction_city;

	/**
	 * Both start at the moment the activity object is built; init moves c to tomorrow and cf to
	 * four days ahead, and they hold those default dates from then on.
	 */
	private Calendar c = Calendar.getInstance();
	private Calendar cf = Calendar.getInstance();

	/**
	 * Year strings seeded with the current year, needed because the on-screen date labels carry no
	 * year. year is replaced by the one-way calendar result, year3 by the round-trip date click or
	 * the back-date result, and year2 is not reassigned anywhere in this class.
	 */
	private String year = String.valueOf(c.get(Calendar.YEAR));
	private String year2 = String.valueOf(c.get(Calendar.YEAR));
	private String year3 = String.valueOf(c.get(Calendar.YEAR));

	/**
	 * Codes sent in the queries. They must move in step with the matching name views, which is why
	 * every swap, history pick, tab copy and picker result sets a name and its code together.
	 */
	private String chufaCodeDc, daodaCodeDc;
	private String chufaCodeWf, daodaCodeWf;
	/**
	 * Query dates as yyyy-MM-dd, kept apart from the month-day labels on screen; the tab clicks
	 * copy them between pages together with the labels.
	 */
	private String departureDatedc;
	private String departureDatewf;

	/** true when the cabin popup edits the one-way tab **/
	private boolean isOneWay = true;
	/**
	 * Key "type" holds 0 for the one-way tab and 1 for the round-trip tab; the tab clicks write it
	 * and onCreate reads it to reopen the last tab.
	 */
	private SharedPreferences sp1;

	private GetCityResponse gjCityresponse;
	/**
	 * Number of pages; initImageView divides the screen width by it to size the indicator.
	 */
	private static final int TAB_COUNT = 2;
	private static final int TAB_0 = 0;
	private static final int TAB_1 = 1;

	/**
	 * A fresh popup is built on every cabin click, so isOneWay must be set first for its item
	 * click to update the right page.
	 */
	private CustomPopwindow customPopwindow;
	private IntLCarbinListAdapter carbinAdapter;
	/**
	 * Four cabin labels filled in init; the cabin mapping methods compare against the same
	 * strings, so a label changed here alone would fall through to Economy.
	 */
	private ArrayList<String> carbinList;
	/**
	 * Shared by both pages and set just before the search by getCarbinOneWay or
	 * getCarbinRoundTrip, which enterNextActivity then reads.
	 */
	private String carbin;
	private CheckIntlPlaneAuditResponse auditResponsre;

	/**
	 * Reads history and airline lists before init(), because init uses them to fill both pages;
	 * initImageView and initVPager then need the views that init looks up. Last, it reopens the
	 * round-trip tab when that was the one chosen last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjjp_mainsearch);
		// The window's decor view, the parent passed to showAtLocation for the popups.
		view = getWindow().getDecorView();
		pinyinComparator = new PinyinComparator();
		((AppContext) getApplication()).deleExistDataCache("0x82");
		ls = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		// Unchecked casts: whatever was saved under these keys is treated as lists of these record
		// types, and the code below treats a null result as having no history.
		dcCityRecordInfos = (List<GjjpDCCityRecordInfo>) ((AppContext) getApplication())
				.readObject(LoginActivity.DC_GJJP_CITY_HISTORY);
		wfCityRecordInfos = (List<GjjpWFCityRecordInfo>) ((AppContext) getApplication())
				.readObject(LoginActivity.WF_GJJP_CITY_HISTORY);
		dcAirlineInfos = (List<GjjpAirlineInfo>) ((AppContext) getApplication())
				.readObject(LoginActivity.DC_GJJP_AIRLINE_RECORD);
		wfAirlineInfos = (List<GjjpAirlineInfo>) ((AppContext) getApplication())
				.readObject(LoginActivity.WF_GJJP_AIRLINE_RECORD);
		sp = getSharedPreferences("loaduser", Context.MODE_PRIVATE);

		init();
		initImageView();
		initVPager();

		sp1 = getSharedPreferences("recordOneWayOrRoundtrip",
				Context.MODE_PRIVATE);
		// A missing key gives 0 and keeps the one-way page; only 1 switches to round trip.
		int type = sp1.getInt("type", 0);
		if (type == 1) {
			// performClick runs the tab-two branch of onClick, which copies the one-way cities
			// over; the lines below then put back the newest round-trip pair, so the saved route
			// wins over the copied one.
			tab02.performClick();
			if (wfCityRecordInfos != null && wfCityRecordInfos.size() > 0) {
				wfchufaCity.setText(wfCityRecordInfos.get(0).getChufaCity());
				wfdaodaCity.setText(wfCityRecordInfos.get(0).getDaodaCity());
				chufaCodeWf = wfCityRecordInfos.get(0).getChufaCode();
				daodaCodeWf = wfCityRecordInfos.get(0).getDaodaCode();
			}
		}

	}

	// shows the last three searched city pairs of each tab
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// Adapters are rebuilt on every resume, so history saved by a search shows up when the
		// user comes back. The header is only made visible here; a null list leaves it as the
		// layout set it.
		if (dcCityRecordInfos != null) {
			Log.e("\u5386\u53f22" + getClass().getName(),
					"list.size()-->" + dcCityRecordInfos.size());
			dcRecordTv.setVisibility(View.VISIBLE);
			// Final because the click listener indexes it: position n is the nth newest record.
			// With five saved records, only records 0 to 2 are listed.
			final List<GjjpDCCityRecordInfo> newList = new ArrayList<GjjpDCCityRecordInfo>();
			if (dcCityRecordInfos.size() >= 3) {
				newList.add(dcCityRecordInfos.get(0));
				newList.add(dcCityRecordInfos.get(1));
				newList.add(dcCityRecordInfos.get(2));
			} else {
				newList.addAll(dcCityRecordInfos);
			}

			gjjpDCCityRecordListAdapter = new GjjpDCCityRecordListAdapter(
					newList);
			dcRecordListView.setAdapter(gjjpDCCityRecordListAdapter);
			dcRecordListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CrashTrail.getInstance().onItemClickEnter(view, position, GjjpMainSearchActivity.class);
							GjjpDCCityRecordInfo gjjpDCCityRecordInfo = newList
									.get(position);
							dcchufaCity.setText(gjjpDCCityRecordInfo
									.getChufaCity());
							dcdaodaCity.setText(gjjpDCCityRecordInfo
									.getDaodaCity());
							// The codes are copied along with the names so that the query matches
							// what the labels show.
							chufaCodeDc = gjjpDCCityRecordInfo.getChufaCode();
							daodaCodeDc = gjjpDCCityRecordInfo.getDaodaCode();
						}
					});
		}

		if (wfCityRecordInfos != null) {
			Log.e("tag", "list.size()-->" + wfCityRecordInfos.size());
			wfRecordTv.setVisibility(View.VISIBLE);

			// Same three-entry cut as the one-way list, taken from the round-trip history.
			final List<GjjpWFCityRecordInfo> newList = new ArrayList<GjjpWFCityRecordInfo>();
			if (wfCityRecordInfos.size() >= 3) {
				newList.add(wfCityRecordInfos.get(0));
				newList.add(wfCityRecordInfos.get(1));
				newList.add(wfCityRecordInfos.get(2));
			} else {
				newList.addAll(wfCityRecordInfos);
			}

			gjjpWFCityRecordListAdapter = new GjjpWFCityRecordListAdapter(
					newList);
			wfRecordListView.setAdapter(gjjpWFCityRecordListAdapter);
			wfRecordListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CrashTrail.getInstance().onItemClickEnter(view, position, GjjpMainSearchActivity.class);
							GjjpWFCityRecordInfo gjjpWFCityRecordInfo = newList
									.get(position);
							wfchufaCity.setText(gjjpWFCityRecordInfo
									.getChufaCity());
							wfdaodaCity.setText(gjjpWFCityRecordInfo
									.getDaodaCity());
							chufaCodeWf = gjjpWFCityRecordInfo.getChufaCode();
							daodaCodeWf = gjjpWFCityRecordInfo.getDaodaCode();
						}
					});
		}

	}

	// hotline hint on both tabs
	private void initTel() {
		// Reads views from pager1 and pager2, so it has to run after both are inflated; init calls
		// it last.
		danchengTel = (TextView) pager1.findViewById(R.id.gjjp_dancheng_tel_tv);
		wangfanTel = (TextView) pager2.findViewById(R.id.gjjp_wangfan_tel_tv);
		danchengTel
				.setText(getClickableSpan("\u6e29\u99a8\u63d0\u793a\uff1aAPP \u76ee\u524d\u53ea\u652f\u6301\u5728\u7ebf\u9884\u8ba2\u56e0\u516c\u6210\u4eba\u7684\u5355\u7a0b\u548c\u5f80\u8fd4\u56fd\u9645\u673a\u7968\uff0c\u5982\u9700\u9884\u8ba2\u56e0\u79c1\u3001\u513f\u7ae5\u6216\u591a\u7a0b\u56fd\u9645\u673a\u7968\u8bf7\u62e8\u6253\u5ba2\u670d\u70ed\u7ebf\uff1a4000-123-456"));
		// LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span is
		// only drawn in its link colour.
		danchengTel.setMovementMethod(LinkMovementMethod.getInstance());
		wangfanTel
				.setText(getClickableSpan("\u6e29\u99a8\u63d0\u793a\uff1aAPP \u76ee\u524d\u53ea\u652f\u6301\u5728\u7ebf\u9884\u8ba2\u56e0\u516c\u6210\u4eba\u7684\u5355\u7a0b\u548c\u5f80\u8fd4\u56fd\u9645\u673a\u7968\uff0c\u5982\u9700\u9884\u8ba2\u56e0\u79c1\u3001\u513f\u7ae5\u6216\u591a\u7a0b\u56fd\u9645\u673a\u7968\u8bf7\u62e8\u6253\u5ba2\u670d\u70ed\u7ebf\uff1a4000-123-456"));
		wangfanTel.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// makes the trailing 12-character phone number clickable
	private SpannableString getClickableSpan(String content) {
		// On a tap, a confirmation dialog is shown. Confirm tries a direct call and, if that
		// throws SecurityException because the call permission is missing, opens the dialer with
		// the same number; cancel just closes the dialog.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GjjpMainSearchActivity.class);
				final CustomDialog.Builder	builder = new CustomDialog.Builder(GjjpMainSearchActivity.this, "\u793a\u4f8b\u51fa\u884c", "\u786e\u5b9a");
				builder.content("\u662f\u5426\u62e8\u6253:4000-123-456");
				builder.negativeText("\u53d6\u6d88");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				// Set click listener, create the dialog and show
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:4000123456"));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		};
		SpannableString spanableInfo = new SpannableString(content);
		// The span covers the last 12 characters, so the hotline number must stay at the very end
		// of the text and the text must be at least 12 characters long.
		int start = spanableInfo.length() - 12;
		int end = spanableInfo.length();
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Inflates both tab pages and fills in default dates, cities, airlines and cabins.
	 */
	private void init() {

		getWindowManager().getDefaultDisplay();

		LayoutInflater mInflater = getLayoutInflater();

		// Inflated without a parent and handed to the pager in initVPager; every page view field
		// below is looked up from these two roots.
		pager1 = mInflater.inflate(R.layout.itemview_gjjp_dancheng, null);
		pager2 = mInflater.inflate(R.layout.itemview_gjjp_wangfan, null);
		dcchufaCity = (TextView) pager1.findViewById(R.id.gjjp_dancheng_dep_tv);
		dcdaodaCity = (TextView) pager1.findViewById(R.id.gjjp_dancheng_des_tv);
		wfchufaCity = (TextView) pager2.findViewById(R.id.gjjp_wangfan_dep_tv);
		wfdaodaCity = (TextView) pager2.findViewById(R.id.gjjp_wangfan_des_tv);

		dcGoDay = (TextView) pager1.findViewById(R.id.gjjp_dancheng_goday_tv);
		dcGoWeek = (TextView) pager1
				.findViewById(R.id.gjjp_dancheng_goweek_tv);
		wfGoDay = (TextView) pager2.findViewById(R.id.gjjp_wangfan_goday_tv);
		wfGoWeek = (TextView) pager2.findViewById(R.id.gjjp_wangfan_goweek_tv);
		wfBackDay = (TextView) pager2
				.findViewById(R.id.gjjp_wangfan_backday_tv);
		wfBackWeek = (TextView) pager2
				.findViewById(R.id.gjjp_wangfan_backweek_tv);
		wfDuration = (TextView) pager2
				.findViewById(R.id.gjjp_wangfan_duration_tv);
		dcchengjizhinan = (TextView) pager1
				.findViewById(R.id.gjjp_dancheng_zhinan_tv);
		dcgjjpOrder = (TextView) pager1
				.findViewById(R.id.gjjp_dancheng_dingdan_tv);
		wfchengjizhinan = (TextView) pager2
				.findViewById(R.id.gjjp_wangfan_zhinan_tv);
		wfgjjpOrder = (TextView) pager2
				.findViewById(R.id.gjjp_wangfan_dingdan_tv);

		dcDatePicker = (LinearLayout) pager1
				.findViewById(R.id.gjjp_dancheng_goday_ll);
		dcYdzc = (LinearLayout) pager1.findViewById(R.id.yudingzhengce_ll);
		wfYdzc = (LinearLayout) pager2.findViewById(R.id.yudingzhengce_ll);
		dcCompanyPicker = (LinearLayout) pager1
				.findViewById(R.id.gjjp_dancheng_aircompany_ll);
		dcRecord = (RelativeLayout) pager1
				.findViewById(R.id.gjjp_dancheng_record_ll);
		wfCompanyPicker = (LinearLayout) pager2
				.findViewById(R.id.gjjp_wangfan_aircompany_ll);
		wfRecord = (RelativeLayout) pager2
				.findViewById(R.id.gjjp_wangfan_record_ll);
		wfGoDatePicker = (RelativeLayout) pager2
				.findViewById(R.id.gjjp_wangfan_goday_rl);
		wfBackDatePicker = (RelativeLayout) pager2
				.findViewById(R.id.gjjp_wangfan_backday_rl);
		dcExchange = (ImageView) pager1
				.findViewById(R.id.gjjp_dangcheng_exchange_imgv);
		wfExchange = (ImageView) pager2
				.findViewById(R.id.gjjp_wangfan_exchange_imgv);
		dcRecordListView = (ListView) pager1
				.findViewById(R.id.gjjp_dancheng_record_lv);
		wfRecordListView = (ListView) pager2
				.findViewById(R.id.gjjp_wangfan_record_lv);

		dcQueryButton = (Button) pager1
				.findViewById(R.id.gjjp_dancheng_search_btn);
		wfQueryButton = (Button) pager2
				.findViewById(R.id.gjjp_wangfan_search_btn);
		dcRecordTv = (TextView) pager1.findViewById(R.id.dc_record_tv);
		wfRecordTv = (TextView) pager2.findViewById(R.id.wf_record_tv);
		dcCarbinTv = (TextView) pager1
				.findViewById(R.id.gjjp_dancheng_carbin_tv);
		wfCarbinTv = (TextView) pager2.findViewById(R.id.gjjp_wangfan_carbin_tv);
		dcCarbinPicker = (LinearLayout) pager1
				.findViewById(R.id.gjjp_dancheng_carbin_ll);

		wfCarbinPicker = (LinearLayout) pager2
				.findViewById(R.id.gjjp_wangfan_carbin_ll);

		viewPager = (NoScrollViewPager) findViewById(R.id.gjjp_search_vp);// find VP
		cursorIv = (ImageView) findViewById(R.id.cursor);
		tab01 = (TextView) findViewById(R.id.gjjp_search_tab1_tv);
		tab02 = (TextView) findViewById(R.id.gjjp_search_tab2_tv);

		title = (TextView) findViewById(R.id.title_tv);
		goBack = (ImageButton) findViewById(R.id.title_return_bt);
		title.setText(R.string.title_activity_gjjp);
		// Opens the home menu and finishes this screen through AppManager, matching what the
		// hardware back key does in onKeyDown.
		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, GjjpMainSearchActivity.class);
				Intent t1 = new Intent(GjjpMainSearchActivity.this,
						HomePageMenuActivity.class);
				startActivity(t1);
				AppManager.getAppManager().finishActivity(
						GjjpMainSearchActivity.this);
			}
		});
		// default departure is tomorrow, default return four days from now
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Date.getDay() gives 0 for Sunday through 6 for Saturday, and that index is what getWeek1
		// receives.
		dcGoWeek.setText(CalendarActivity.getWeek1(c.getTime().getDay()));
		// Month and day are padded to two digits, so month 3 day 7 gives 03 and 07 with the
		// literal suffixes; this is the same shape the MM/dd pattern in onClick parses back.
		dcGoDay.setText(((c.getTime().getMonth() + 1) > 9 ? (c.getTime()
				.getMonth() + 1) : "0" + (c.getTime().getMonth() + 1))
				+ "\u6708"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0"
						+ c.getTime().getDate()) + "\u65e5");

		wfGoWeek.setText(CalendarActivity.getWeek1(c.getTime().getDay()));

		// cf started at now, so it lands four days ahead, three days after the default departure
		// held in c.
		cf.add(Calendar.DAY_OF_MONTH, 4);
		wfBackWeek.setText(CalendarActivity.getWeek1(cf.getTime().getDay()));

		wfGoDay.setText(((c.getTime().getMonth() + 1) > 9 ? (c.getTime()
				.getMonth() + 1) : "0" + (c.getTime().getMonth() + 1))
				+ "\u6708"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0"
						+ c.getTime().getDate()) + "\u65e5");
		;
		wfBackDay.setText(((cf.getTime().getMonth() + 1) > 9 ? (cf.getTime()
				.getMonth() + 1) : "0" + (cf.getTime().getMonth() + 1))
				+ "\u6708"
				+ (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : "0"
						+ cf.getTime().getDate()) + "\u65e5");

		// Query form of the default departure; month 3 day 7 gives <year>-03-07. The year comes
		// from c itself, so a tomorrow that falls in the next year carries that year.
		departureDatedc = c.get(Calendar.YEAR)
				+ "-"
				+ ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1)
						: "0" + (c.getTime().getMonth() + 1))
				+ "-"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0"
						+ c.getTime().getDate());
		// Both pages start with the same departure date.
		departureDatewf = departureDatedc;

		departureDate_return = cf.get(Calendar.YEAR)
				+ "-"
				+ ((cf.getTime().getMonth() + 1) > 9 ? (cf.getTime().getMonth() + 1)
						: "0" + (cf.getTime().getMonth() + 1))
				+ "-"
				+ (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : "0"
						+ cf.getTime().getDate());

		// The fixed 4 matches the defaults counted inclusively: a departure tomorrow and a return
		// four days from now are three days apart, plus one.
		wfDuration.setText("4\u5929");

		// Without history, both pages fall back to the same fixed pair of names and codes.
		if (dcCityRecordInfos == null || dcCityRecordInfos.size() <= 0) {
			dcchufaCity.setText("\u5317\u4eac");
			dcdaodaCity.setText("\u9999\u6e2f");
			chufaCodeDc = "PEK";
			daodaCodeDc = "HKG";
		} else {
			dcchufaCity.setText(dcCityRecordInfos.get(0).getChufaCity());
			dcdaodaCity.setText(dcCityRecordInfos.get(0).getDaodaCity());
			chufaCodeDc = dcCityRecordInfos.get(0).getChufaCode();
			daodaCodeDc = dcCityRecordInfos.get(0).getDaodaCode();
		}

		if (wfCityRecordInfos == null || wfCityRecordInfos.size() <= 0) {
		} else {
			wfchufaCity.setText(wfCityRecordInfos.get(0).getChufaCity());
			wfdaodaCity.setText(wfCityRecordInfos.get(0).getDaodaCity());
			chufaCodeWf = wfCityRecordInfos.get(0).getChufaCode();
			daodaCodeWf = wfCityRecordInfos.get(0).getDaodaCode();
		}
		
		// Created even when no airlines were saved, because the airline click and onActivityResult
		// use it without checking for null.
		checked_dc = new ArrayList<String>();
		if (dcAirlineInfos != null && dcAirlineInfos.size() > 0) {
			Log.e("====", dcAirlineInfos.size() + "");
			// The layout's own children are replaced by one row per saved airline.
			dcCompanyPicker.removeAllViews();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dcAirlineInfos.size(); i++) {
				// Built from airline codes, each followed by a comma.
				sb.append(dcAirlineInfos.get(i).getAirlineCode() + ",");
				View tvItem = LayoutInflater.from(this).inflate(
						R.layout.item_textview_with_leftdrawable, null, false);
				TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
				// The row is made not clickable so taps reach dcCompanyPicker's listener, which
				// opens the airline picker.
				tvItem.setClickable(false);
				tv.setText(dcAirlineInfos.get(i).getAirlineName());
				// airline logo from assets, looked up by the two-letter code
				String twoCode = dcAirlineInfos.get(i).getAirlineCode()
						.toString();
				Bitmap b = getImageFromAssetsFile(this, "airlineIcon"
						+ File.separator + twoCode + ".png");

				Drawable d = new BitmapDrawable(b);
				// Icon drawn at 72 by 72 pixels with a 30-pixel gap; setCompoundDrawables uses
				// these bounds exactly as given.
				d.setBounds(0, 0, 72, 72);
				tv.setCompoundDrawablePadding(30);
				// The row whose name equals this fixed label is shown without an icon.
				if (!dcAirlineInfos.get(i).getAirlineName().equals("\u822a\u7a7a\u516c\u53f8\u4e0d\u9650"))
					tv.setCompoundDrawables(d, null, null, null);
				dcCompanyPicker.addView(tvItem);
				checked_dc.add(dcAirlineInfos.get(i).getAirlineName());
				// Reassigned on each pass, so after the loop it holds every code; codes AA and BB
				// give "AA,BB," with a trailing comma.
				airline1 = sb.toString();
				// If any code contains "*", the filter is reset to empty, which means any
				// airline.
				if (airline1.contains("*"))
					airline1 = "";
			}
		}
		checked_wf = new ArrayList<String>();
		if (wfAirlineInfos != null && wfAirlineInfos.size() > 0) {
			Log.e("====", wfAirlineInfos.size() + "");
			wfCompanyPicker.removeAllViews();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < wfAirlineInfos.size(); i++) {
				sb.append(wfAirlineInfos.get(i).getAirlineCode() + ",");
				View tvItem = LayoutInflater.from(this).inflate(
						R.layout.item_textview_with_leftdrawable, null, false);
				TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
				tv.setText(wfAirlineInfos.get(i).getAirlineName());
				// airline logo from assets, looked up by the two-letter code
				String twoCode = wfAirlineInfos.get(i).getAirlineCode()
						.toString();
				Bitmap b = getImageFromAssetsFile(this, "airlineIcon"
						+ File.separator + twoCode + ".png");

				Drawable d = new BitmapDrawable(b);
				d.setBounds(0, 0, 72, 72);
				tv.setCompoundDrawablePadding(30);
				if (!wfAirlineInfos.get(i).getAirlineName().equals("\u822a\u7a7a\u516c\u53f8\u4e0d\u9650"))
					tv.setCompoundDrawables(d, null, null, null);
				wfCompanyPicker.addView(tvItem);
				checked_wf.add(wfAirlineInfos.get(i).getAirlineName());
			}
			// Assigned once after the loop; the result is the same comma-terminated list as on the
			// one-way page.
			airline2 = sb.toString();
			if (airline2.contains("*"))
				airline2 = "";
		}

		// Cabin labels saved by enterNextActivity; a missing key falls back to the first entry of
		// carbinList.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"CarbinRecord", Context.MODE_PRIVATE);
		String dc = sharedPreferences.getString("dcCarbin", "\u7ecf\u6d4e\u8231");
		String wf = sharedPreferences.getString("wfCarbin", "\u7ecf\u6d4e\u8231");
		dcCarbinTv.setText(dc);
		wfCarbinTv.setText(wf);

		// Runs after the earlier round-trip block and so decides the result: with history it uses
		// the last entry of the list rather than the first.
		if (wfCityRecordInfos == null || wfCityRecordInfos.size() <= 0) {
			wfchufaCity.setText("\u5317\u4eac");
			wfdaodaCity.setText("\u9999\u6e2f");
			chufaCodeWf = "PEK";
			daodaCodeWf = "HKG";
		} else {
			wfchufaCity
					.setText(wfCityRecordInfos
							.get(wfCityRecordInfos.size() - 1).getChufaCity());
			wfdaodaCity.setText(wfCityRecordInfos
					.get(wfCityRecordInfos.size() - 1).getDaodaCity());
			chufaCodeWf = wfCityRecordInfos.get(wfCityRecordInfos.size() - 1)
					.getChufaCode();
			daodaCodeWf = wfCityRecordInfos.get(wfCityRecordInfos.size() - 1)
					.getDaodaCode();
		}

		carbinList = new ArrayList<String>();
		carbinList.add("\u7ecf\u6d4e\u8231");
		carbinList.add("\u8d85\u7ea7\u7ecf\u6d4e\u8231");
		carbinList.add("\u516c\u52a1\u8231");
		carbinList.add("\u5934\u7b49\u8231");

		dcchufaCity.setOnClickListener(this);
		dcdaodaCity.setOnClickListener(this);
		wfchufaCity.setOnClickListener(this);
		wfdaodaCity.setOnClickListener(this);
		dcExchange.setOnClickListener(this);
		wfExchange.setOnClickListener(this);
		// A non-empty user ID counts as logged in. Then the stored authority flag decides between
		// searching and showing the authority popup. Without a user ID, local login data is
		// cleared unless the "isout" flag reads "yes", and the login screen opens for a result.
		dcQueryButton.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				sp2 = getSharedPreferences(
						"CheckInternationalAirTicketAuthority",
						Context.MODE_PRIVATE);
				haveIntlAuth = sp2.getBoolean("authority", false);
				if (BaseRequest.getUserID() != null
						&& !"".equals(BaseRequest.getUserID())) {
					if (haveIntlAuth) {
						// tripType has to be set before the call, because enterNextActivity
						// branches on it.
						tripType = 1;
						intoSelectFromDancheng();
					} else {
						IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(
								GjjpMainSearchActivity.this);
						intlOrderAuthorityPopupwindow.showAtLocation(view,
								Gravity.CENTER, 0, 0);
					}
				} else {
					if (!getSharedPreferences("loaduser",
							Activity.MODE_PRIVATE).getString("isout", "")
							.equals("yes")) {
						((AppContext) getApplication()).deleOutLogin();
					}
					Intent t = new Intent();
					t.setClass(GjjpMainSearchActivity.this, LoginActivity.class);
					t.putExtra("flightTicketBooking", "gjflightTicketBooking");
					startActivityForResult(t, GET_LOGIN_CODE);
				}
			}
		});
		// Same flow as the one-way button, with tripType 2 and the round-trip validation.
		wfQueryButton.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				sp2 = getSharedPreferences(
						"CheckInternationalAirTicketAuthority",
						Context.MODE_PRIVATE);
				haveIntlAuth = sp2.getBoolean("authority", false);
				if (BaseRequest.getUserID() != null
						&& !"".equals(BaseRequest.getUserID())) {
					if (haveIntlAuth) {
						tripType = 2;
						intoSelectFromWangfan();
					} else {
						IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(
								GjjpMainSearchActivity.this);
						intlOrderAuthorityPopupwindow.showAtLocation(view,
								Gravity.CENTER, 0, 0);
					}
				} else {
					if (!getSharedPreferences("loaduser",
							Activity.MODE_PRIVATE).getString("isout", "")
							.equals("yes")) {
						((AppContext) getApplication()).deleOutLogin();
					}
					Intent t = new Intent();
					t.setClass(GjjpMainSearchActivity.this, LoginActivity.class);
					t.putExtra("flightTicketBooking", "gjflightTicketBooking");
					startActivityForResult(t, GET_LOGIN_CODE);
				}
			}
		});

		dcDatePicker.setOnClickListener(this);
		wfGoDatePicker.setOnClickListener(this);
		wfBackDatePicker.setOnClickListener(this);
		dcCompanyPicker.setOnClickListener(this);
		wfCompanyPicker.setOnClickListener(this);
		dcchengjizhinan.setOnClickListener(this);
		wfchengjizhinan.setOnClickListener(this);
		dcgjjpOrder.setOnClickListener(this);
		wfgjjpOrder.setOnClickListener(this);
		tab01.setOnClickListener(this);
		tab02.setOnClickListener(this);
		dcCarbinPicker.setOnClickListener(this);
		wfCarbinPicker.setOnClickListener(this);
		dcYdzc.setOnClickListener(this);
		wfYdzc.setOnClickListener(this);

		initTel();

	}

	/**
	 * Sizes the tab indicator to half the screen width.
	 */
	private void initImageView() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// A 1080-pixel-wide screen gives a 540-pixel indicator.
		lineWidth = width / TAB_COUNT;
		android.view.ViewGroup.LayoutParams cursor_Params = cursorIv
				.getLayoutParams();
		cursor_Params.width = lineWidth;
		cursorIv.setLayoutParams(cursor_Params);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// With lineWidth already half the width, this normally comes to 0, for example (540 - 540)
		// / 2.
		offset = ((screenW / TAB_COUNT) - lineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorIv.setImageMatrix(matrix);
	}

	/**
	 * Sets up the ViewPager and moves the indicator when the page changes.
	 */
	private void initVPager() {
		listViews = new ArrayList<View>();
		listViews.add(pager1);
		listViews.add(pager2);
		// Swiping is turned off, so the page listener below fires only for setCurrentItem calls
		// made by the tab clicks.
		viewPager.setNoScroll(true);
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		titles = new TextView[] { tab01, tab02 };
		// The limit equals the page count, so the pager keeps the hidden page alongside the shown
		// one.
		viewPager.setOffscreenPageLimit(titles.length);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Initialised when the listener object is created, which happens after initImageView
			// has set offset and lineWidth; offset 0 and width 540 give 540 pixels per tab.
			int one = offset * 2 + lineWidth;// indicator distance between tabs

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CrashTrail.getInstance().onPageSelectedEnter(position, GjjpMainSearchActivity.class);
				// Moves from the old tab's x to the new one's; fillAfter keeps the indicator at
				// the end position, because the view's own matrix is not changed.
				Animation animation = new TranslateAnimation(one * current_index,
						one * position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(100);
				cursorIv.startAnimation(animation);
				// The new tab turns blue before current_index changes, because the next line still
				// needs the old index to turn the previous tab black.
				titles[position].setTextColor(getResources().getColor(
						R.color.bluer_color));
				titles[current_index].setTextColor(Color.BLACK);
				current_index = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Assigned in initVPager and indexed by page position in onPageSelected.
	 */
	private TextView[] titles;

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		// switching tabs copies the search state of the other tab
		case R.id.gjjp_search_tab1_tv:
			// Jumps without animation; the page listener still runs and moves the indicator when
			// the page actually changes.
			if (viewPager.getCurrentItem() != TAB_0) {
				viewPager.setCurrentItem(TAB_0, false);

			}
			// Saved with commit() so that the next onCreate reopens this tab.
			sp1 = getSharedPreferences("recordOneWayOrRoundtrip",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sp1.edit();
			editor1.putInt("type", 0);
			editor1.commit();
			dcchufaCity.setText(wfchufaCity.getText().toString());
			dcdaodaCity.setText(wfdaodaCity.getText().toString());
			chufaCodeDc = chufaCodeWf;
			daodaCodeDc = daodaCodeWf;
			dcGoDay.setText(wfGoDay.getText().toString());
			dcGoWeek.setText(wfGoWeek.getText().toString());
			dcCarbinTv.setText(wfCarbinTv.getText().toString());
			// Only the departure date crosses over; the return date and the airline filters of
			// each page stay separate.
			departureDatedc = departureDatewf;
			break;
		case R.id.gjjp_search_tab2_tv:
			if (viewPager.getCurrentItem() != TAB_1) {
				viewPager.setCurrentItem(TAB_1, false);

			}
			sp1 = getSharedPreferences("recordOneWayOrRoundtrip",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp1.edit();
			editor2.putInt("type", 1);
			editor2.commit();
			wfchufaCity.setText(dcchufaCity.getText().toString());
			wfdaodaCity.setText(dcdaodaCity.getText().toString());
			chufaCodeWf = chufaCodeDc;
			daodaCodeWf = daodaCodeDc;
			wfGoDay.setText(dcGoDay.getText().toString());
			wfGoWeek.setText(dcGoWeek.getText().toString());
			wfCarbinTv.setText(dcCarbinTv.getText().toString());
			// The round trip takes the one-way departure. If the current return date is still on
			// or after it, the duration shown is UiUtil.daysBetween plus one; otherwise the branch
			// below moves the return date.
			departureDatewf = departureDatedc;
			Log.e("==========", "wf" + departureDatewf + "----dc" + departureDatedc);

			try {
				if (UiUtil.daysBetween(departureDatewf, departureDate_return) >= 0) {
					wfDuration.setText(String.valueOf(UiUtil.daysBetween(
							departureDatewf, departureDate_return) + 1)
							+ "\u5929");
				} else {
					// return date before departure: move it to three days after departure
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar cal = Calendar.getInstance();
					cal.setTime(sdf.parse(departureDatewf));
					cal.add(Calendar.DAY_OF_MONTH, 3);
					// The query string and the label are rewritten together so they agree; the
					// label 4 then matches a return three days after departure counted
					// inclusively.
					departureDate_return = cal.get(Calendar.YEAR)
							+ "-"
							+ ((cal.getTime().getMonth() + 1) > 9 ? (cal
									.getTime().getMonth() + 1) : "0"
									+ (cal.getTime().getMonth() + 1))
							+ "-"
							+ (cal.getTime().getDate() > 9 ? cal.getTime()
									.getDate() : "0" + cal.getTime().getDate());
					wfBackDay.setText(((cal.getTime().getMonth() + 1) > 9 ? (cal
							.getTime().getMonth() + 1) : "0"
							+ (cal.getTime().getMonth() + 1))
							+ "\u6708"
							+ (cal.getTime().getDate() > 9 ? cal.getTime()
									.getDate() : "0" + cal.getTime().getDate())
							+ "\u65e5");

					wfDuration.setText("4\u5929");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;

		// Type 0 is sent for departure rows and 1 for arrival rows, along with the current name;
		// the answer comes back in onActivityResult under this request code.
		case R.id.gjjp_dancheng_dep_tv:
			Intent intent = null;
			intent = new Intent(this, GuoJiCityNewActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("city", dcchufaCity.getText().toString());
			startActivityForResult(intent, DC_GETCITY_CODE_START);
			break;

		case R.id.gjjp_dangcheng_exchange_imgv:
			// Names and codes swap together so the codes keep matching the labels.
			String temp = dcchufaCity.getText().toString();
			dcchufaCity.setText(dcdaodaCity.getText().toString());
			dcdaodaCity.setText(temp);

			String temp2 = chufaCodeDc;
			chufaCodeDc = daodaCodeDc;
			daodaCodeDc = temp2;
			break;

		case R.id.gjjp_dancheng_des_tv:
			Intent intent1 = null;
			intent1 = new Intent(this, GuoJiCityNewActivity.class);
			intent1.putExtra("type", 1);
			intent1.putExtra("city", dcdaodaCity.getText().toString());
			startActivityForResult(intent1, DC_GETCITY_CODE_ARRIVE);
			break;

		// The full date is rebuilt from the yearless label plus the year field, because the
		// calendar expects yyyy-MM-dd.
		case R.id.gjjp_dancheng_goday_ll:
			Intent dc_goDate = new Intent(this, CalendarActivity.class);
			SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5");
			Date date = null;
			try {
				date = sdf.parse(dcGoDay.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			dc_goDate
					.putExtra(
							"date_string",
							year
									+ "-"
									+ (date.getMonth() + 1 > 9 ? (date
											.getMonth() + 1) : "0"
											+ (date.getMonth() + 1))
									+ "-"
									+ (date.getDate() > 9 ? date.getDate()
											: "0" + date.getDate()));
			dc_goDate.putExtra("date_type", "plane");
			startActivityForResult(dc_goDate, DC_GO_CALENDAR_CODE);
			break;

		case R.id.gjjp_dancheng_aircompany_ll:
			// Sends the names of the airlines currently shown so the picker receives the current
			// selection.
			Intent i = new Intent(this, GjjpChooseAirlineActivity.class);
			i.putStringArrayListExtra("checked", (ArrayList<String>) checked_dc);
			startActivityForResult(i, DC_COMPANY_CODE);
			break;
		case R.id.gjjp_dancheng_carbin_ll:
			// Set before the popup is built, because its item click reads the flag to decide which
			// page's label to change.
			isOneWay = true;
			customPopwindow = new CustomPopwindow(this);
			customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		// booking policy page
		case R.id.yudingzhengce_ll:
			if (checkLogin()) {
				Intent zcintent = new Intent();
				String url = "";
				String data = "";
				// The page address carries the session values as URL-encoded JSON in the data
				// parameter, followed by a fragment that selects the policy view.
				url = Utils
						.getTravelOrderProduceURL(GjjpMainSearchActivity.this)
						+ "/ShineTourMobileWebMiddleService/Trip/page/TravelPolicy.html?data=";
				data = "{\"companyId\":\"" + BaseRequest.getCompanyId()
						+ "\",\"sessionId\":\"" + BaseRequest.getSessionID()
						+ "\",\"userId\":\"" + BaseRequest.getUserID()
						+ "\",\"channel\":\"" + BaseRequest.getChannelNumber()
						+ "\",\"version\":\"" + BaseRequest.getVersion()
						+ "\",\"deviceType\":\"android\"}";
				try {
					// Encoding keeps braces and quotes from breaking the query string; Java always
					// supports UTF-8, so the catch is not expected to run.
					data = URLEncoder.encode(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				url = url + data + "#/reservation_policy";
				zcintent.setClass(GjjpMainSearchActivity.this,
						TravelRequisitionActivity.class);
				zcintent.putExtra("url", url);
				startActivity(zcintent);
			}
			break;

		case R.id.gjjp_wangfan_dep_tv:
			Intent intent2 = null;
			intent2 = new Intent(this, GuoJiCityNewActivity.class);
			intent2.putExtra("type", 0);
			intent2.putExtra("city", wfchufaCity.getText().toString());
			startActivityForResult(intent2, WF_GETCITY_CODE_START);
			break;

		case R.id.gjjp_wangfan_exchange_imgv:
			String temp3 = wfchufaCity.getText().toString();
			wfchufaCity.setText(wfdaodaCity.getText().toString());
			wfdaodaCity.setText(temp3);

			String temp4 = chufaCodeWf;
			chufaCodeWf = daodaCodeWf;
			daodaCodeWf = temp4;
			break;

		case R.id.gjjp_wangfan_des_tv:
			Intent intent3 = null;
			intent3 = new Intent(this, GuoJiCityNewActivity.class);
			intent3.putExtra("type", 1);
			intent3.putExtra("city", wfdaodaCity.getText().toString());
			startActivityForResult(intent3, WF_GETCITY_CODE_ARRIVE);
			break;
		// Both round-trip date rows open the same combined calendar with both current dates and
		// share WF_GO_CALENDAR_CODE.
		case R.id.gjjp_wangfan_goday_rl:
		case R.id.gjjp_wangfan_backday_rl:

			Intent wf_goDate = new Intent(this,
					GJAirplaneCalendarActivity.class);

			SimpleDateFormat sdf2 = new SimpleDateFormat("MM\u6708dd\u65e5");
			Date date2 = null;
			try {
				date2 = sdf2.parse(wfGoDay.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat sdf3 = new SimpleDateFormat("MM\u6708dd\u65e5");
			Date date3 = null;
			try {
				date3 = sdf3.parse(wfBackDay.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// return month earlier than departure month means the return is next year
			if ((date3.getMonth() + 1) < (date2.getMonth() + 1)) {
				year3 = String.valueOf(Integer.parseInt(year2) + 1);
			} else {
				year3 = year2;
			}

			// The departure year is year2 and is not adjusted for months.
			wf_goDate.putExtra("departureDate", year2
					+ "-"
					+ (date2.getMonth() + 1 > 9 ? (date2.getMonth() + 1) : "0"
							+ (date2.getMonth() + 1))
					+ "-"
					+ (date2.getDate() > 9 ? date2.getDate() : "0"
							+ date2.getDate()));
			// year3 is set just above from year2. For example, with departure month 12 and
			// return month 1, the return string carries the following year, while the departure
			// keeps year2.
			wf_goDate.putExtra("departureDate_return", year3
					+ "-"
					+ (date3.getMonth() + 1 > 9 ? (date3.getMonth() + 1) : "0"
							+ (date3.getMonth() + 1))
					+ "-"
					+ (date3.getDate() > 9 ? date3.getDate() : "0"
							+ date3.getDate()));

			startActivityForResult(wf_goDate, WF_GO_CALENDAR_CODE);
			break;
		case R.id.gjjp_wangfan_aircompany_ll:
			Intent ii = new Intent(this, GjjpChooseAirlineActivity.class);
			ii.putStringArrayListExtra("checked", (ArrayList<String>) checked_wf);
			startActivityForResult(ii, WF_COMPANY_CODE);
			break;

		// boarding guide
		case R.id.gjjp_dancheng_zhinan_tv:
		case R.id.gjjp_wangfan_zhinan_tv:
			// Wraps a fixed page address as an advertisement of type url so that AdActivity can
			// display it.
			AdvertisementInfo ad = new AdvertisementInfo();
			ad.setAdvType("url");
			ad.setUrl("http://m.travel.example/StaticPageForApp/TakePlaneForGuide.html");
			Intent t = new Intent(this, AdActivity.class);
			t.putExtra("ad", ad);
			startActivity(t);
			break;

		case R.id.gjjp_dancheng_dingdan_tv:
		case R.id.gjjp_wangfan_dingdan_tv:
			// Needs both a login and the authority flag; the order list receives "from" set to 1.
			if (checkLogin()) {
				sp2 = getSharedPreferences(
						"CheckInternationalAirTicketAuthority",
						Context.MODE_PRIVATE);
				haveIntlAuth = sp2.getBoolean("authority", false);
				if (haveIntlAuth) {
					Intent i6 = new Intent(this,
							OrderManagerIntlPlanesInfoActivity.class);
					i6.putExtra("from", 1);
					startActivity(i6);
				} else {
					IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(
							GjjpMainSearchActivity.this);
					intlOrderAuthorityPopupwindow.showAtLocation(view,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		case R.id.gjjp_wangfan_carbin_ll:
			// The round-trip cabin popup; setting the flag to false points the item click at
			// wfCarbinTv.
			isOneWay = false;
			customPopwindow = new CustomPopwindow(this);
			customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the login page when no user is logged in.
	 * 
	 * @return true if a user is logged in
	 */
	private boolean checkLogin() {
		boolean canEnter = true;
		// Login is started plainly, not for a result, so the caller just stops and the user has to
		// tap again after logging in.
		if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())) {
			Intent t = new Intent();
			t.setClass(this, LoginActivity.class);
			startActivity(t);
			canEnter = false;
		}
		return canEnter;
	}

	/**
	 * Validates the one-way cities and starts the search.
	 */
	private void intoSelectFromDancheng() {
		boolean iscanenter = false;
		if (dcchufaCity.getText().toString().equals("")
				|| dcdaodaCity.getText().toString().equals("")) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u57ce\u5e02\u548c\u5230\u8fbe\u57ce\u5e02\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (dcchufaCity.getText().toString()
				.equals(dcdaodaCity.getText().toString())) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u548c\u5230\u8fbe\u57ce\u5e02\u4e0d\u80fd\u76f8\u540c");
		} else if (getnewcity(dcchufaCity.getText().toString()).equals(
				getnewcity(dcdaodaCity.getText().toString()))) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u548c\u5230\u8fbe\u57ce\u5e02\u4e0d\u80fd\u76f8\u540c");
		} else {
			// carbin must be set before enterNextActivity copies it into the request.
			getCarbinOneWay();
			if (!iscanenter) {
				enterNextActivity();
			}
		}

	}
	
	/**
	 * Maps the one-way cabin label to the query cabin class.
	 */
	private void getCarbinOneWay() {
		// Labels are matched exactly against the carbinList strings; any other text, empty
		// included, maps to Economy.
		if ("\u7ecf\u6d4e\u8231".equals(dcCarbinTv.getText())) {
			carbin = "Economy";
		} else if("\u8d85\u7ea7\u7ecf\u6d4e\u8231".equals(dcCarbinTv.getText())){
			carbin = "PremiumEconomy";
		} else if("\u516c\u52a1\u8231".equals(dcCarbinTv.getText())){
			carbin = "Business";
		}else if("\u5934\u7b49\u8231".equals(dcCarbinTv.getText())){
			carbin = "First";
		}else {
			carbin = "Economy";
		}
	}
	
	/**
	 * Maps the round-trip cabin label to the query cabin class.
	 */
	private void getCarbinRoundTrip() {
		// Same mapping, read from the round-trip label.
		if ("\u7ecf\u6d4e\u8231".equals(wfCarbinTv.getText())) {
			carbin = "Economy";
		} else if("\u8d85\u7ea7\u7ecf\u6d4e\u8231".equals(wfCarbinTv.getText())){
			carbin = "PremiumEconomy";
		} else if("\u516c\u52a1\u8231".equals(wfCarbinTv.getText())){
			carbin = "Business";
		}else if("\u5934\u7b49\u8231".equals(wfCarbinTv.getText())){
			carbin = "First";
		}else {
			carbin = "Economy";
		}
	}

	/**
	 * Validates the round-trip cities and starts the search.
	 */
	private void intoSelectFromWangfan() {
		boolean iscanenter = false;
		if (wfchufaCity.getText().toString().equals("")
				|| wfdaodaCity.getText().toString().equals("")) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u57ce\u5e02\u6216\u5230\u8fbe\u57ce\u5e02\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
		} else if (wfchufaCity.getText().toString()
				.equals(wfdaodaCity.getText().toString())) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u57ce\u5e02\u548c\u5230\u8fbe\u57ce\u5e02\u5fc5\u987b\u4e0d\u540c\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");

		} else if (getnewcity(wfchufaCity.getText().toString()).equals(
				getnewcity(wfdaodaCity.getText().toString()))) {
			UiUtil.showToast(GjjpMainSearchActivity.this, "\u51fa\u53d1\u57ce\u5e02\u548c\u5230\u8fbe\u57ce\u5e02\u5fc5\u987b\u4e0d\u540c\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
		} else {
			getCarbinRoundTrip();
			if (!iscanenter) {
				enterNextActivity();
			}
		}
	}

	/**
	 * Saves the history, airline and cabin choices for the current tripType, fills one or two
	 * requests and opens the flight list. tripType and carbin must already be set, and any other
	 * tripType does nothing.
	 */
	private void enterNextActivity() {
		Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
		// Each request is replaced by what its parse() returns before any setter runs, so the
		// setters below work on those returned objects.
		flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
		flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
		flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"CarbinRecord", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		switch (tripType) {
		case 1:// one-way
			if (dcCityRecordInfos == null) {
				dcCityRecordInfos = new ArrayList<GjjpDCCityRecordInfo>();
			}

			GjjpDCCityRecordInfo cityRecordInfo = new GjjpDCCityRecordInfo();
			cityRecordInfo.setChufaCity(dcchufaCity.getText().toString());
			cityRecordInfo.setDaodaCity(dcdaodaCity.getText().toString());
			cityRecordInfo.setChufaCode(chufaCodeDc);
			cityRecordInfo.setDaodaCode(daodaCodeDc);

			// drop an existing record of the same city pair before adding it on top
			for (int i = 0; i < dcCityRecordInfos.size(); i++) {
				if ((dcCityRecordInfos.get(i).getChufaCity())
						.equals(cityRecordInfo.getChufaCity())
						&& (dcCityRecordInfos.get(i).getDaodaCity())
								.equals(cityRecordInfo.getDaodaCity())) {
					dcCityRecordInfos.remove(dcCityRecordInfos.get(i));
				}
			}
			// Newest first. With nine stored, adding one makes ten, and removing index 9 drops the
			// oldest so nine remain.
			dcCityRecordInfos.add(0, cityRecordInfo);
			if (dcCityRecordInfos.size() > 9) {
				dcCityRecordInfos.remove(9);
			}
			Log.e("\u5386\u53f2" + getClass().getName(), dcCityRecordInfos.size() + " ");
			((AppContext) getApplication()).saveObject(
					(Serializable) dcCityRecordInfos,
					LoginActivity.DC_GJJP_CITY_HISTORY);
			// The persisted airline list is the last picker result taken on this screen in
			// onActivityResult, or the restored one when none was taken.
			if (dcAirlineInfosTemp != null)
				dcAirlineInfos = dcAirlineInfosTemp;
			((AppContext) getApplication()).saveObject(
					(Serializable) dcAirlineInfos,
					LoginActivity.DC_GJJP_AIRLINE_RECORD);

			// Cabin label saved for the next init; commit writes it before the list opens.
			editor.putString("dcCarbin", dcCarbinTv.getText().toString());
			editor.commit();
			flightqueryrequest_tripNum0.setDepartureCity(chufaCodeDc);
			flightqueryrequest_tripNum0.setArrivalCity(daodaCodeDc);
			flightqueryrequest_tripNum0.setDepartureDate(departureDatedc);
			flightqueryrequest_tripNum0.setArrivalDate("");
			flightqueryrequest_tripNum0.setAirline(airline1);
			flightqueryrequest_tripNum0.setTripNum(tripNum);
			flightqueryrequest_tripNum0.setTripType(tripType);
			flightqueryrequest_tripNum0.setCabinClass(carbin);
			flightqueryrequest_tripNum0.setArrivalCityName(dcdaodaCity.getText().toString());
			flightqueryrequest_tripNum0.setDepartureCityName(dcchufaCity.getText().toString());
			flightqueryrequest_tripNum0.setIsDFO("F");
			// Asks for the first page of 50 results.
			flightqueryrequest_tripNum0.setPageSize(50);
			flightqueryrequest_tripNum0.setSkip(0);

			Intent t = new Intent(this, GuoJiFlightTicketListActivity.class);
			t.putExtra("gj_flightqueryrequest_tripNum0",
					flightqueryrequest_tripNum0);
			t.putExtra("tripType", tripType);
			t.putExtra("tripNum", tripNum);
			startActivity(t);


			break;
		case 2:// round trip: outbound and return requests
			flightqueryrequest_tripNum1.setDepartureCity(chufaCodeWf);
			flightqueryrequest_tripNum1.setArrivalCity(daodaCodeWf);
			flightqueryrequest_tripNum1.setDepartureDate(departureDatewf);
			flightqueryrequest_tripNum1.setArrivalDate(departureDate_return);
			flightqueryrequest_tripNum1.setAirline(airline2);
			flightqueryrequest_tripNum1.setCabinClass(carbin);
			flightqueryrequest_tripNum1.setTripNum(0);
			flightqueryrequest_tripNum1.setTripType(tripType);
			flightqueryrequest_tripNum1.setIsDFO("F");
			flightqueryrequest_tripNum1.setPageSize(50);
			flightqueryrequest_tripNum1.setSkip(0);
			flightqueryrequest_tripNum1.setArrivalCityName(wfdaodaCity.getText().toString());
			flightqueryrequest_tripNum1.setDepartureCityName(wfchufaCity.getText().toString());

			// The return-leg request keeps the outbound codes and dates and changes only tripNum
			// to 1 and the order of the two display names.
			flightqueryrequest_tripNum2.setDepartureCity(chufaCodeWf);
			flightqueryrequest_tripNum2.setArrivalCity(daodaCodeWf);
			flightqueryrequest_tripNum2.setDepartureDate(departureDatewf);
			flightqueryrequest_tripNum2.setArrivalDate(departureDate_return);
			flightqueryrequest_tripNum2.setAirline(airline2);
			flightqueryrequest_tripNum2.setCabinClass(carbin);
			flightqueryrequest_tripNum2.setTripNum(1);
			flightqueryrequest_tripNum2.setTripType(tripType);
			flightqueryrequest_tripNum2.setIsDFO("F");
			flightqueryrequest_tripNum2.setPageSize(50);
			flightqueryrequest_tripNum2.setSkip(0);
			flightqueryrequest_tripNum2.setArrivalCityName(wfchufaCity.getText().toString());
			flightqueryrequest_tripNum2.setDepartureCityName(wfdaodaCity.getText().toString());


			Intent t1 = new Intent(this, GuoJiFlightTicketListActivity.class);
			((AppContext) getApplication()).saveObject(
					flightqueryrequest_tripNum1,
					"gj_flightqueryrequest_tripNum1");
			t1.putExtra("gj_flightqueryrequest_tripNum1",
					flightqueryrequest_tripNum1);
			t1.putExtra("tripType", tripType);
			t1.putExtra("tripNum", 0);
			t1.putExtra("gj_flightqueryrequest_tripNum2",
					flightqueryrequest_tripNum2);
			// The list opens only when compareDate accepts the two dates, but the steps below save
			// history, airlines and cabin in both cases.
			if (UiUtil.compareDate(departureDatewf, departureDate_return))
				startActivity(t1);
			else
				UiUtil.showToast(GjjpMainSearchActivity.this, "\u8fd4\u56de\u65e5\u671f\u5fc5\u987b\u665a\u4e8e\u51fa\u53d1\u65e5\u671f\uff01");
			

			if (wfCityRecordInfos == null) {
				wfCityRecordInfos = new ArrayList<GjjpWFCityRecordInfo>();
			}

			GjjpWFCityRecordInfo cityRecordInfo2 = new GjjpWFCityRecordInfo();
			cityRecordInfo2.setDaodaCity(wfdaodaCity.getText()
					.toString());
			cityRecordInfo2.setChufaCity(wfchufaCity.getText()
					.toString());
			// Round-trip records always store an empty transfer city.
			cityRecordInfo2.setZhongzhuanCity("");
			cityRecordInfo2.setChufaCode(chufaCodeWf);
			cityRecordInfo2.setDaodaCode(daodaCodeWf);

			// drop an existing record of the same city pair before adding it on top
			for (int i = 0; i < wfCityRecordInfos.size(); i++) {
				if ((wfCityRecordInfos.get(i).getChufaCity())
						.equals(cityRecordInfo2.getChufaCity())
						&& (wfCityRecordInfos.get(i).getDaodaCity())
								.equals(cityRecordInfo2.getDaodaCity())) {
					wfCityRecordInfos.remove(wfCityRecordInfos.get(i));
				}
			}
			wfCityRecordInfos.add(0, cityRecordInfo2);
			// Same trim as the one-way history: at most nine kept, oldest dropped.
			if (wfCityRecordInfos.size() > 9)
				wfCityRecordInfos.remove(9);
			((AppContext) getApplication()).saveObject(
					(Serializable) wfCityRecordInfos,
					LoginActivity.WF_GJJP_CITY_HISTORY);
			if (wfAirlineInfosTemp != null)
				wfAirlineInfos = wfAirlineInfosTemp;
			((AppContext) getApplication()).saveObject(
					(Serializable) wfAirlineInfos,
					LoginActivity.WF_GJJP_AIRLINE_RECORD);

			editor.putString("wfCarbin", wfCarbinTv.getText().toString());
			editor.commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case acts only on RESULT_OK, so a cancelled picker leaves every field unchanged.
		switch (requestCode) {
		case DC_GO_CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				dcGoWeek.setText(data.getStringExtra("start_date_week1")
						.toString());
				// The query date is taken as returned; its year goes into year so the next
				// calendar open rebuilds the right full date from the yearless label.
				departureDatedc = data.getStringExtra("start_date").toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf
							.parse(data.getStringExtra("start_date").toString());

					year = String.valueOf(date.getYear() + 1900);
					Log.i("tag", "year" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar cdate = Calendar.getInstance();
				cdate.setTime(date);
				cdate.add(Calendar.DAY_OF_MONTH, 4);
				dcGoDay.setText(((date.getMonth() + 1) > 9 ? (date.getMonth() + 1)
						: "0" + (date.getMonth() + 1)) + "\u6708"
						+ (date.getDate() > 9 ? date.getDate() : "0"
								+ date.getDate()) + "\u65e5");
			}
			break;

		case DC_GETCITY_CODE_START:
			if (resultCode == RESULT_OK) {
				dcchufaCity.setText(data.getStringExtra("city_start")
						.toString());
				chufaCodeDc = data.getStringExtra("city_code").toString();
			}
			break;

		case DC_GETCITY_CODE_ARRIVE:
			if (resultCode == RESULT_OK) {
				dcdaodaCity.setText(data.getStringExtra("city_start")
						.toString());
				daodaCodeDc = data.getStringExtra("city_code").toString();
			}
			break;

		case WF_GO_CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				String s = data.getStringExtra("dateIn");
				String ss = data.getStringExtra("dateOut");
				departureDatewf = s;
				departureDate_return = ss;
				// split on "-" gives [year, month, day], so the labels use parts 1 and 2 exactly
				// as the calendar returned them.
				String[] in = s.split("-");
				String[] out = ss.split("-");
				wfGoDay.setText(in[1] + "\u6708" + in[2] + "\u65e5");
				wfBackDay.setText(out[1] + "\u6708" + out[2] + "\u65e5");
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				int intime = 0;
				int outtime = 0;
				try {
					Date indate = sd.parse(s);
					// Weekday indexes 0 for Sunday to 6 for Saturday feed getWeek1 for both
					// labels.
					intime = indate.getDay();
					Date outdate = sd.parse(ss);
					outtime = outdate.getDay();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				wfBackWeek.setText(CalendarActivity.getWeek1(outtime));
				wfGoWeek.setText(CalendarActivity.getWeek1(intime));

				try {
					// Same inclusive count as the tab switch: daysBetween plus one.
					wfDuration.setText(String.valueOf(UiUtil.daysBetween(s, ss) + 1)
							+ "\u5929");
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			break;

		case WF_BACK_CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				wfBackWeek.setText(data.getStringExtra("start_date_week1")
						.toString());
				departureDate_return = data.getStringExtra("start_date")
						.toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf
							.parse(data.getStringExtra("start_date").toString());

					year3 = String.valueOf(date.getYear() + 1900);
					Log.i("tag", "year" + year3);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar cdate = Calendar.getInstance();
				cdate.setTime(date);
				cdate.add(Calendar.DAY_OF_MONTH, 4);
				wfBackDay.setText(((date.getMonth() + 1) > 9 ? (date.getMonth() + 1)
						: "0" + (date.getMonth() + 1))
						+ "\u6708"
						+ (date.getDate() > 9 ? date.getDate() : "0"
								+ date.getDate()) + "\u65e5");
				try {
					// This case counts the duration without the plus one and shows "-" when the
					// count is not positive.
					if (UiUtil.daysBetween(departureDatewf, departureDate_return) > 0) {
						wfDuration.setText(String.valueOf(UiUtil.daysBetween(
								departureDatewf, departureDate_return))
								+ "\u5929");
					} else {
						wfDuration.setText("-");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;

		case WF_GETCITY_CODE_START:
			if (resultCode == RESULT_OK) {
				wfchufaCity.setText(data.getStringExtra("city_start")
						.toString());
				chufaCodeWf = data.getStringExtra("city_code").toString();
			}
			break;

		case WF_GETCITY_CODE_ARRIVE:
			if (resultCode == RESULT_OK) {
				wfdaodaCity.setText(data.getStringExtra("city_start")
						.toString());
				daodaCodeWf = data.getStringExtra("city_code").toString();
			}
			break;

		case WF_COMPANY_CODE:
		case DC_COMPANY_CODE:/* chosen airlines update both tabs */
			if (resultCode == RESULT_OK) {
				// The picker's list replaces the one-way filter, its rows, the checked names and
				// the temp list. An empty list ends with an empty filter, and any code containing
				// "*" also resets it to empty, meaning any airline.
				StringBuffer sb = new StringBuffer();
				ArrayList<GjjpAirlineInfo> list;
				checked_dc.clear();
				if(dcAirlineInfosTemp==null)
					dcAirlineInfosTemp = new ArrayList<GjjpAirlineInfo>();
				dcAirlineInfosTemp.clear();
				list = (ArrayList<GjjpAirlineInfo>) data
						.getSerializableExtra("airline_Info");
				Log.i("tag", list.size() + "=========");
				if (list.size() == 0) {
					airline1 = "";
				}
				dcCompanyPicker.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i).getAirlineCode() + ",");
					View tvItem = LayoutInflater.from(this).inflate(
							R.layout.item_textview_with_leftdrawable, null, false);
					TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
					tv.setText(list.get(i).getAirlineName());
					String twoCode = list.get(i).getAirlineCode().toString();
					Bitmap b = getImageFromAssetsFile(this, "airlineIcon"
							+ File.separator + twoCode + ".png");

					Drawable d = new BitmapDrawable(b);
					d.setBounds(0, 0, 72, 72);
					tv.setCompoundDrawablePadding(30);
					if (!list.get(i).getAirlineName().equals("\u822a\u7a7a\u516c\u53f8\u4e0d\u9650"))
						tv.setCompoundDrawables(d, null, null, null);
					dcCompanyPicker.addView(tvItem);
					dcAirlineInfosTemp.add(list.get(i));
					checked_dc.add(list.get(i).getAirlineName());
				}
				airline1 = sb.toString();
				if (airline1.contains("*"))
					airline1 = "";
			}

			// The same result is applied again to the round-trip page, so after any successful
			// pick both pages show the same airlines.
			if (resultCode == RESULT_OK) {
				StringBuffer sb = new StringBuffer();
				ArrayList<GjjpAirlineInfo> list;
				checked_wf.clear();
				if (wfAirlineInfosTemp == null)
					wfAirlineInfosTemp = new ArrayList<GjjpAirlineInfo>();
				wfAirlineInfosTemp.clear();
				list = (ArrayList<GjjpAirlineInfo>) data
						.getSerializableExtra("airline_Info");
				Log.i("tag", list.size() + "=========");
				wfCompanyPicker.removeAllViews();
				if (list.size() == 0) {
					airline2 = "";
				}
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i).getAirlineCode() + ",");

					View tvItem = LayoutInflater.from(this).inflate(
							R.layout.item_textview_with_leftdrawable, null, false);
					TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
					tv.setText(list.get(i).getAirlineName());
					String twoCode = list.get(i).getAirlineCode().toString();
					Bitmap b = getImageFromAssetsFile(this, "airlineIcon"
							+ File.separator + twoCode + ".png");
					Drawable d = new BitmapDrawable(b);
					d.setBounds(0, 0, 72, 72);
					tv.setCompoundDrawablePadding(30);
					if (!list.get(i).getAirlineName().equals("\u822a\u7a7a\u516c\u53f8\u4e0d\u9650"))
						tv.setCompoundDrawables(d, null, null, null);
					wfCompanyPicker.addView(tvItem);
					wfAirlineInfosTemp.add(list.get(i));
					checked_wf.add(list.get(i).getAirlineName());
				}
				airline2 = sb.toString();
				if (airline2.contains("*"))
					airline2 = "";
			}

			break;

		default:
			break;
		}
	}

	// city name without the bracketed suffix
	public String getnewcity(String s) {
		String city = s;
		// indexOf greater than 0 skips both a missing bracket (-1) and one at index 0, so "(A)"
		// stays whole while "X(Y)" becomes "X".
		if (s.indexOf("(") > 0) {
			city = s.substring(0, s.indexOf("("));
		}
		return city;
	}

	// loads an asset image, falling back to the generic plane icon
	public static Bitmap getImageFromAssetsFile(Context mContext, String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getAssets();
		try {
			// Returns null only when both this asset and the fallback icon fail to open or decode;
			// the caller wraps the result in a BitmapDrawable either way.
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			try {
				InputStream is = am.open("airlineIcon" + File.separator
						+ "gj_hui_feiji.png");
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Cabin choice popup that writes into dcCarbinTv or wfCarbinTv according to isOneWay at the
	 * moment an item is tapped.
	 */
	public class CustomPopwindow extends PopupWindow {
		private View mView;

		public CustomPopwindow(Activity context) {
			super(context);
			initView(context);
		}

		private void initView(final Activity context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mView = inflater.inflate(R.layout.popupwindow_carbin_choose, null);
			setContentView(mView);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable with a background drawable set lets a tap outside or the back key dismiss
			// it.
			setFocusable(true);
			setTouchable(true);
			setAnimationStyle(R.style.AnimPopupwindow);
			ColorDrawable dw = new ColorDrawable(0);
			setBackgroundDrawable(dw);
			// Dims the activity as soon as the popup is built; the dismiss listener below sets
			// alpha back to 1 so the screen does not stay dim.
			backgroundAlpha(context, 0.3f);// 0.0-1.0
			ListView listview = (ListView) mView.findViewById(R.id.carbin_listview);
			// A fresh adapter over the shared carbinList is built for each popup.
			carbinAdapter = new IntLCarbinListAdapter(carbinList);
			listview.setAdapter(carbinAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CrashTrail.getInstance().onItemClickEnter(view, position, GjjpMainSearchActivity.class);
					if (isOneWay) {
						dcCarbinTv.setText(carbinList.get(position));
					} else {
						wfCarbinTv.setText(carbinList.get(position));
					}
					CustomPopwindow.this.dismiss();
				}
			});

			LinearLayout ll = (LinearLayout) mView.findViewById(R.id.cancle_ll);
			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, GjjpMainSearchActivity.class);
					CustomPopwindow.this.dismiss();
				}
			});

			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(context, 1f);
				}
			});

		}

		public void backgroundAlpha(Activity context, float bgAlpha) {

			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = bgAlpha;

			// Adds the dim-behind flag along with the alpha; the flag stays set after the alpha
			// returns to 1.
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			context.getWindow().setAttributes(lp);
		}
	}
	// airline names currently checked, passed to the airline picker
	private List<String> checked_dc = null;
	private List<String> checked_wf = null;

	/**
	 * Click listener that ignores clicks within one second of the previous one.
	 */
	@Instrumented
	public abstract class NoDoubleClickListener implements OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		/**
		 * Kept per listener instance, so each query button has its own timer.
		 */
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, GjjpMainSearchActivity.class);
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Strictly more than 1000 ms: a second tap 1000 ms after the first is ignored, while
			// one at 1001 ms runs and restarts the timer.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home menu instead of the previous screen; returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent t = new Intent(this, HomePageMenuActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Span that forwards taps to a listener; with a null listener, taps do nothing.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * Blue link text without underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.bluer_color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null)
				mListener.onClick(v);
		}
	}

}
