/*
 * Shows flight orders in one of two modes: seven status tabs over a ViewPager with one fragment
 * per status, or a single list of refund or change orders handled by returnOrChangeItem. onCreate
 * computes the tab widths from the screen width. init binds the views, reads the intent extras and
 * calls setChangelView, which builds the tab strip and then opens the mode that "type" asks for.
 * The type field, set by setReturn and change, decides which code (70 or 60) the list scroll
 * callbacks pass on. Both the back key and the title button open HomePageMenuActivity with extra
 * i=2 and finish this screen.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Adapters.NewsFragmentPagerAdapter;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.OnLineCheckinPopuwindow;
import com.yf.Util.AppManager;
import com.yf.Util.ColumnHorizontalScrollView;
import com.yf.Util.Constant;
import com.yf.Util.NetworkFunction;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 此类用于机票订单管理
 * 
 */
public class OrderManagerPlanesInfoActivity extends FragmentActivity implements
		AbsListView.OnScrollListener {

	/**
	 * One fragment per TITLE entry, rebuilt by initFragment; list index, tab child index and
	 * ViewPager page index all match.
	 */
	private ArrayList<ItemOrderFragment> fragmentList = new ArrayList<ItemOrderFragment>();
	private Button btn1, btn2, btn3;
	/** 改签/退票列表的头部高度 **/
	private int changeOrReturnHeadHeight;
	/**
	 * Created once in init and shared by setReturn, change and both scroll callbacks.
	 */
	private OrderReturnOrChangeItem returnOrChangeItem;

	public ImageView shade_left;// 左右阴影部分
	public ImageView shade_right;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private ImageView button_more_columns;
	private LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private ViewPager mViewPager;
	private ImageButton title_return_bt;
	private LinearLayout all_layout;
	private ItemOrderFragment fg;
	/** 整个activity的view **/
	private View view;
	private ListView returnTicketLv;
	/**
	 * Filled in onCreate by a loop over TITLE.length, so its size must stay at least the number of
	 * titles.
	 */
	private int[] mItemWidths = new int[7];
	/** 要显示的订单状态名称 **/
	public static final String[] TITLE = new String[] { "全部", "暂缓订单", "审批中",
			"待支付", "出票中", "已出票", "已取消" };
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private int columnSelectIndex = 0;
	private LinearLayout order_return_or_change_layout;
	/** 当前是全部或者改签或者退票 **/
	private String type = "";
	/**
	 * Intent extra "type": "change" or "return" opens that list on start; any other value,
	 * including null, shows the status tabs.
	 */
	private String allType = "";

	protected SystemBarTintManager tintManager;
	/** 头部的高度 **/
	private int headHeight;
	/** 消息推送的状态 **/
	private int pushType = -1;
	/** 进入时默认选中的tab **/
	private int intentType = 0;
	/** 加载进度框 **/
	public CustomProgressDialog progressdialog;
	/** 从哪里跳过来的 **/
	private int from;
	private RelativeLayout titleTopRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState gives the fragment manager no saved fragments
		// to restore, so the pages always come from initFragment.
		super.onCreate(null);
		AppManager.getAppManager().addActivity(this);
		Constant.getInstance();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// On KitKat and later the status bar is made translucent and tinted with statusbar_bg.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		}
		setContentView(R.layout.activity_order_planes_info);
		// A second, separate inflation of the same layout; it is not the hierarchy shown on
		// screen, and it is handed to OrderReturnOrChangeItem in init.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_order_planes_info, null);
		progressdialog = new CustomProgressDialog(this);
		// createDialog returns the dialog that then replaces the field.
		progressdialog = progressdialog.createDialog();
		mScreenWidth = this.getWindowsWidth();
		// Tab 0 gets a seventh of the screen, tab 1 a fifth, the rest a sixth; on a 1080 px screen
		// that is 154, 216 and 180 px.
		for (int i = 0; i < TITLE.length; i++) {
			if (i == 0) {
				mItemWidths[i] = mScreenWidth / 7;
			} else if (i == 1) {
				mItemWidths[i] = mScreenWidth / 5;
			} else {
				mItemWidths[i] = mScreenWidth / 6;
			}
		}
		/** ** 获取用户权限列表 ** **/
		NetworkFunction.getInstance().getPowerList(this);
		// Must come after mScreenWidth and mItemWidths are set, because initTabColumn reads both.
		init();
	}

	public int getWindowsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		return width;
	}

	/**
	 * 控件初始化
	 * */
	private void init() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		order_return_or_change_layout = (LinearLayout) findViewById(R.id.order_return_or_change_layout);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		all_layout = (LinearLayout) findViewById(R.id.all_layout);
		returnTicketLv = (ListView) findViewById(R.id.content_list);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		titleTopRl = (RelativeLayout) findViewById(R.id.title_top);
		btn1 = (Button) findViewById(R.id.order_bt);
		btn2 = (Button) findViewById(R.id.order_return_ticket_bt);
		btn3 = (Button) findViewById(R.id.order_change_ticket_bt);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		button_more_columns.setOnClickListener(listener);
		// Measuring with UNSPECIFIED gives the title bar a height before the first layout pass,
		// when getHeight would still be 0.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleTopRl.measure(w, h);
		changeOrReturnHeadHeight = titleTopRl.getMeasuredHeight();
		returnOrChangeItem = OrderReturnOrChangeItem.getInstance(this,
				returnTicketLv, "0", view, changeOrReturnHeadHeight);
		returnTicketLv.setOnScrollListener(this);
		Intent intent = getIntent();
		// Defaults when an extra is absent: pushType -1, intentType 0, from -1.
		allType = intent.getStringExtra("type");
		pushType = intent.getIntExtra("pushType", -1);
		intentType = intent.getIntExtra("intentType", 0);
		from = intent.getIntExtra("from", -1);
		// Runs after the extras are read, because it branches on allType and initFragment uses
		// intentType and pushType.
		this.setChangelView();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderManagerPlanesInfoActivity.this,
						HomePageMenuActivity.class);
				intent.putExtra("i", 2);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(
						OrderManagerPlanesInfoActivity.this);
			}
		});
	}

	/**
	 * 判断显示的页面是全部还是改签还是退票
	 * */
	private void setChangelView() {
		// The tab strip is built in every mode, so a later tap on order_bt finds the tabs already
		// there.
		initTabColumn();

		if (allType != null && allType.equals("change")) {
			change();
		} else if (allType != null && allType.equals("return")) {
			setReturn();
		} else {
			initFragment();
		}
	}

	/**
	 * 全部，改签，退票切换
	 * */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_more_columns:
				// The target is the screen width plus every tab width, e.g. 1080 + 1270 = 2350 px
				// on a 1080 px screen, which is more than the strip's total tab width.
				int dx = mScreenWidth;
				for (int i = 0; i < mItemWidths.length; i++) {
					dx += mItemWidths[i];

				}
				mColumnHorizontalScrollView.scrollTo(dx, 0);
				break;
			case R.id.order_bt:
				btn1.setTextColor(getResources().getColor(
						R.color.statusbar_bg));
				btn2.setTextColor(getResources().getColor(
						R.color.city_record_gray));
				btn3.setTextColor(getResources().getColor(
						R.color.city_record_gray));
				// Switches back to tab mode: shows the tab strip and pager, hides the
				// refund/change list.
				all_layout.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.VISIBLE);
				order_return_or_change_layout.setVisibility(View.GONE);
				// initFragment then selects and loads the intentType page, so the final tab is
				// intentType, not 0, whenever intentType is non-zero.
				selectTab(0);
				initFragment();
				break;
			case R.id.order_return_ticket_bt:
				setReturn();
				break;
			case R.id.order_change_ticket_bt:
				change();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化顶部导航信息
	 * */
	private void initTabColumn() {
		// Clearing first keeps repeated calls from adding a second set of tabs.
		this.mRadioGroup_content.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < TITLE.length; i++) {
			mItemWidth = mItemWidths[i];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.my_center_passage_black_word);
			columnTextView.setBackgroundResource(R.drawable.tab_indicator);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id is the tab index, matching the index used with getChildAt and
			// setCurrentItem.
			columnTextView.setId(i);
			columnTextView.setText(TITLE[i]);
			// Only the tab at columnSelectIndex starts selected and in the highlight color; the
			// others get shintour_888888.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			if (columnTextView.isSelected()) {
				columnTextView.setTextColor(getResources().getColorStateList(
						R.color.statusbar_bg));
			} else {
				columnTextView.setTextColor(getResources().getColorStateList(
						R.color.shintour_888888));
			}
			// A tap marks only the tapped tab selected and moves the pager to its index; the text
			// colors and the order load follow from onPageSelected when the page changes.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Inserting at index i keeps child order equal to TITLE order.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 * */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Scrolls so the chosen tab's center sits at the screen center: left 600, width 180,
		// screen 1080 gives 600 + 90 − 540 = 150. tab_postion must be within 0..6, or getChildAt
		// returns null and the call on it throws.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int itemWidth = checkView.getMeasuredWidth();
			int itemLeft = checkView.getLeft();
			int scrollX = itemLeft + itemWidth / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// Exactly one tab ends up selected and highlighted; every other tab is reset.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			if (ischeck) {
				((TextView) checkView).setTextColor(getResources()
						.getColorStateList(R.color.statusbar_bg));
			} else {
				((TextView) checkView).setTextColor(getResources()
						.getColorStateList(R.color.shintour_888888));
			}
		}
	}

	/**
	 * 初始化Fragment
	 * */
	private void initFragment() {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		all_layout.measure(w, h);
		int w2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleTopRl.measure(w2, h2);
		// Height of the status tab area plus the title bar, passed to every fragment.
		headHeight = all_layout.getMeasuredHeight()
				+ titleTopRl.getMeasuredHeight();
		Log.e("---------", headHeight + "...");
		// 重新初始化时丢弃旧的页面，避免页面数超过顶部的tab数
		fragmentList.clear();
		for (int i = 0; i < TITLE.length; i++) {
			// Each page gets "plane", its tab index, false, the push state from the intent and the
			// measured head height.
			fg = new ItemOrderFragment(this, "plane", i, false, pushType,
					headHeight);
			fragmentList.add(fg);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// intentType indexes both the pager and fragmentList, so it must be within 0..6.
		mViewPager.setCurrentItem(intentType);
		this.selectTab(intentType);
		try {
			// onPageSelected only fires when the page changes, so a start on page 0 gets its first
			// load here.
			fragmentList.get(intentType).GetOrderList(intentType, progressdialog);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 设置退票订单，获取退票信息
	 * */
	private void setReturn() {
		// Set first so the scroll callbacks forward 70 while this list is shown.
		type = "return";
		mViewPager.setVisibility(View.GONE);
		all_layout.setVisibility(View.GONE);
		order_return_or_change_layout.setVisibility(View.VISIBLE);
		btn2.setTextColor(getResources().getColor(
				R.color.statusbar_bg));
		btn1.setTextColor(getResources().getColor(
				R.color.city_record_gray));
		btn3.setTextColor(getResources().getColor(
				R.color.city_record_gray));
		try {
			// Refund mode passes 70 here and in both scroll callbacks; change mode uses 60 in the
			// same three places, so the codes must stay in step. Exceptions are only printed,
			// which leaves the list without new data.
			returnOrChangeItem.getReturnOrChangeTicket(70, 1, "0", progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		returnOrChangeItem.getOnItemListView();
	}

	/**
	 * 设置 改签订单,获取改签信息
	 * */
	private void change() {
		// Set first so the scroll callbacks forward 60 while this list is shown.
		type = "change";
		all_layout.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		btn3.setTextColor(getResources().getColor(
				R.color.statusbar_bg));
		btn1.setTextColor(getResources().getColor(
				R.color.city_record_gray));
		btn2.setTextColor(getResources().getColor(
				R.color.city_record_gray));
		order_return_or_change_layout.setVisibility(View.VISIBLE);
		try {
			returnOrChangeItem.getReturnOrChangeTicket(60, 1, "0", progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		returnOrChangeItem.getOnItemListView();
	}

	/**
	 * ViewPager切换监听
	 * */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当一个新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
			try {
				fragmentList.get(arg0).GetOrderList(arg0, progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Copies flight details from the list's segment info, plus the order number, into an
	 * OrderSegment. It then shows the online check-in popup for the given passengers, centered in
	 * the window that holds v.
	 */
	public void setOnlineCheckin(List<OrderPassenger> ticketpassenger, View v,
			OrderListSegmentInfo s, String order) {
		/** ****** 构造在线值机所需的航段数据 ************ **/
		OrderSegment segment = new OrderSegment();
		segment.setAirlineCode(s.getAirlineCode());
		segment.setDepartureDate(s.getDepartureDate());
		segment.setDepartureTime(s.getDepartureTime());
		segment.setFlightNumber(s.getFlightNo());
		segment.setCabin(s.getCabin());
		segment.setClazz(s.getClazz());
		segment.setDestinationCityName(s.getDestinationCityName());
		segment.setOriginCityCode(s.getOriginCityCode());
		segment.setOriginCityName(s.getOriginCityName());
		segment.setOrderNo(order);
		segment.setCarrier(s.getCarrier());

		OnLineCheckinPopuwindow checkinPop = new OnLineCheckinPopuwindow(
				OrderManagerPlanesInfoActivity.this, ticketpassenger, segment);
		checkinPop.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit; the other window flags stay unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any type other than "return", including the initial empty string, forwards with 60.
		if (type.equals("return")) {
			returnOrChangeItem.onScrollStateChanged(view, scrollState, 70,
					"plane");
		} else {
			returnOrChangeItem.onScrollStateChanged(view, scrollState, 60,
					"plane");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (type.equals("return")) {
			returnOrChangeItem.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount, "plane", 70);
		} else {
			returnOrChangeItem.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount, "plane", 60);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home menu on extra i=2 and finishes this activity instead of returning to
		// the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomePageMenuActivity.class);
			intent.putExtra("i", 2);
			startActivity(intent);
			AppManager.getAppManager().finishActivity(
					OrderManagerPlanesInfoActivity.this);
		}
		// Returns false for every key, so this method never marks a key as handled.
		return false;
	}

}
