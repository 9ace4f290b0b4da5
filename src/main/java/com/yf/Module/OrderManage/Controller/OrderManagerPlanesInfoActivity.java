/*
 * Shows plane orders in one of three modes, picked by buttons or by intent extras. All orders
 * appear as a seven-page tab pager, change orders as an eight-page tab pager, and returns as a
 * scrolling list driven by OrderReturnOrChangeItem. onCreate computes per-tab widths from the
 * screen width, then init finds the views, measures the header and calls setChangelView. That
 * method builds both tab bars and opens the mode named by the towhat extra or, when towhat is
 * empty, by the type extra. In each pager mode a tab click moves the pager, and the page listener
 * highlights and centres that tab and asks the page's fragment to load its orders, all sharing one
 * progress dialog.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Common.Adapters.NewsFragmentPagerAdapter;
import com.yf.Common.Adapters.NewsFragmentPagerChangeAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.NoScrollViewPager;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.ColumnHorizontalScrollView;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Module.OrderManage.Controller.Adapter.ItemOrderFragmentChangeNew;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements the list scroll listener only to forward scroll events of the return list to
 * returnOrChangeItem, with parameters picked by the type field.
 */
@Instrumented
public class OrderManagerPlanesInfoActivity extends FragmentActivity implements AbsListView.OnScrollListener {

	/**
	 * Labels of the seven all-orders tabs. An index into this array is also the page index of
	 * mViewPager, the fragment index in fragmentList and the index passed to getOrderList.
	 */
	public static final String[] TITLE = new String[] { "全部", "暂缓", "审批中", "待支付", "出票中", "已出票", "已取消", };
	/**
	 * Labels of the eight change-order tabs, indexed the same way for mViewPagerChange and
	 * fragmentListChange.
	 */
	public static final String[] TITLE_CHANGE = new String[] { "全部", "待核对", "待提交", "审批中", "待支付", "处理中", "已处理","已取消"};
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView_change;
	private LinearLayout mRadioGroup_content;
	private LinearLayout mRadioGroup_content_change;
	private LinearLayout order_return_or_change_layout;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private RelativeLayout rl_column_change;
	public ImageView shade_left;
	public ImageView shade_left_change;
	public ImageView shade_right;
	public ImageView shade_right_change;
	private NoScrollViewPager mViewPager;
	private NoScrollViewPager mViewPagerChange;
	public CustomProgressDialog progressdialog;
	/**
	 * Measured height of titleTopRl, handed to OrderReturnOrChangeItem when it is created in init.
	 */
	private int changeOrReturnHeadHeight;

	protected SystemBarTintManager tintManager;

	/** 对应的宽度 */
	private int mItemWidths[] = new int[7];
	/**
	 * Tab widths for the change bar, one per TITLE_CHANGE entry, while mItemWidths holds the seven
	 * all-orders widths. Both are filled in onCreate before init builds the tabs.
	 */
	private int mItemWidthsChange[] = new int[8];
	private RelativeLayout titleTopRl;
	
	/** 对应的fragment */
	private ArrayList<ItemOrderFragment> fragmentList = new ArrayList<ItemOrderFragment>();
	/**
	 * Filled only on the first initFragmentChange call; later calls reuse the same fragments.
	 */
	private ArrayList<ItemOrderFragmentChangeNew> fragmentListChange = new ArrayList<ItemOrderFragmentChangeNew>();
	private LinearLayout all_layout;
	private LinearLayout all_layout_change;
	private ListView returnTicketLv;

	private ImageButton title_return_bt;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	/**
	 * Last mode entered through setReturn or change. It is empty until then and is not reset when
	 * the all-orders button is pressed; the scroll callbacks test it for "return".
	 */
	private String type = "";
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	/**
	 * Starting tab index shared by both tab bars when they are built, overwritten by selectTab and
	 * selectTabChange.
	 */
	private int columnSelectIndex = 0;
	/**
	 * Height of the tab strip plus the title bar, recomputed in initFragment and
	 * initFragmentChange and passed only to fragments created there.
	 */
	private int headHeight;
	private ItemOrderFragment fg;
	private ItemOrderFragmentChangeNew fgChange;
	private TextView title;
	/**
	 * Intent extras read in init: allType is the type extra, and pushType defaults to -1.
	 * intentType and intentTypeChange pick the first page of each pager and default to 0, from
	 * defaults to -1, and towhat overrides allType when not empty.
	 */
	private String allType = "";
	private int pushType = -1;
	private int intentType = 0;
	private int intentTypeChange = 0;
	private int from;
	private String towhat="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes null instead of the saved state, so the fragment manager restores nothing and the
		// pages are rebuilt from scratch.
		super.onCreate(null);
		// Registers with AppManager so the close paths can finish this activity through it.
		AppManager.getAppManager().addActivity(this);
		// Touches the Constant singleton before its app id constant is read for crash reporting
		// setup.
		Constant.getInstance();
		CrashReport.initCrashReport(this, Constant.BUGLY_APPID,false);
		// The translucent status bar and tint are applied only from KitKat on, where
		// FLAG_TRANSLUCENT_STATUS exists.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black);
		}
		setContentView(R.layout.activity_order_planes_info);

		// Inflates a separate, unattached copy of the same layout; init passes this copy, not the
		// displayed one, to OrderReturnOrChangeItem.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_order_planes_info, null);
		progressdialog = new CustomProgressDialog(OrderManagerPlanesInfoActivity.this);
		// Keeps the instance returned by createDialog; this one dialog is handed to every order
		// load.
		progressdialog = progressdialog.createDialog();
		mScreenWidth = getWindowsWidth();
		// Width per all-orders tab: the first gets an eighth of the screen, the second a sixth,
		// the rest a seventh. On a 1080 px screen that is 135, 180, then 154 each, by integer
		// division.
		for (int i = 0; i < TITLE.length; i++) {
				if (i == 0) {
					mItemWidths[i] = mScreenWidth / 8;
				} else if (i == 1) {
					mItemWidths[i] = mScreenWidth / 6;
				} else {
					mItemWidths[i] = mScreenWidth / 7;
				}
		}
		// Change tabs: the first gets an eighth and the other seven a seventh, e.g. 135 then 154
		// on a 1080 px screen.
		for (int i = 0; i < TITLE_CHANGE.length; i++) {
			if (i == 0) {
				mItemWidthsChange[i] = mScreenWidth / 8;
			} else {
				mItemWidthsChange[i] = mScreenWidth / 7;
			}
		}
		// Asks NetworkFunction for the power list, passing this activity, before the views are
		// initialised.
		NetworkFunction.getInstance().getPowerList(this);
		// init must follow the width loops, because the tab bars it builds read mItemWidths and
		// mItemWidthsChange.
		init();

	}

	/**
	 * Returns the default display's width in pixels, the basis for tab widths and tab centring.
	 */
	public int getWindowsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * @Title:init
	 * @Description:初始化控件和适配器
	 * @Return void
	 */

	private void init() {
		title= (TextView)findViewById(R.id.title_tv);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mColumnHorizontalScrollView_change = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView_change);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mRadioGroup_content_change = (LinearLayout) findViewById(R.id.mRadioGroup_content_change);
		order_return_or_change_layout = (LinearLayout) findViewById(R.id.order_return_or_change_layout);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_left_change = (ImageView) findViewById(R.id.shade_left_change);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		shade_right_change = (ImageView) findViewById(R.id.shade_right_change);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		rl_column_change = (RelativeLayout) findViewById(R.id.rl_column_change);
		mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
		mViewPagerChange = (NoScrollViewPager) findViewById(R.id.pager_change);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		all_layout = (LinearLayout) findViewById(R.id.all_layout);
		all_layout_change = (LinearLayout) findViewById(R.id.all_layout_change);
		returnTicketLv = (ListView) findViewById(R.id.content_list);
		titleTopRl = (RelativeLayout) findViewById(R.id.title_top);

		btn1 = (Button) findViewById(R.id.order_bt);
		btn2 = (Button) findViewById(R.id.order_return_ticket_bt);
		btn3 = (Button) findViewById(R.id.order_change_ticket_bt);
		// All three mode buttons share one listener that switches on the view id.
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);

		// Measures the title bar with unconstrained specs so its height is known here in onCreate,
		// before any layout pass has set it.
		int wi = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hei = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleTopRl.measure(wi, hei);
		changeOrReturnHeadHeight = titleTopRl.getMeasuredHeight();


		// Creates the return list helper with "0" and the detached view. It must exist before
		// setChangelView, because setReturn calls it straight away.
		returnOrChangeItem = OrderReturnOrChangeItem.getInstance(
				OrderManagerPlanesInfoActivity.this, returnTicketLv, "0", view,changeOrReturnHeadHeight);
		// This activity receives the list's scroll events and forwards them to returnOrChangeItem.
		returnTicketLv.setOnScrollListener(this);
		Intent intent=getIntent();

		allType=intent.getStringExtra("type");
		pushType=intent.getIntExtra("pushType", -1);
		intentType=intent.getIntExtra("intentType",0);
		intentTypeChange=intent.getIntExtra("intentTypeChange",0);
		 from=intent.getIntExtra("from",-1);
		 towhat=intent.getStringExtra("towhat");
		// Runs after the extras are read, since it chooses the mode from towhat and allType.
		setChangelView();

		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderManagerPlanesInfoActivity.class);
				// The home menu is launched with extra i = 2 unless intentType is 2; in both cases
				// this activity is then finished through AppManager.
				if (2 != intentType) {
					Intent intent = new Intent(OrderManagerPlanesInfoActivity.this, HomePageMenuActivity.class);
					intent.putExtra("i", 2);
					OrderManagerPlanesInfoActivity.this.startActivity(intent);
				}
				AppManager.getAppManager().finishActivity(OrderManagerPlanesInfoActivity.this);
			}
		});

	}

	/**
	 * @Title:setChangelView
	 * @Description:根据是改签还是全部订单来设置view
	 * @Return void
	 */

	private void setChangelView() {
		// Both tab bars are built on every call, whichever mode is then shown.
		initTabColumn();// 全部订单选项卡
		initTabColumnForChange();//改签订单选项卡
		// A towhat of return or change wins. Only an empty or missing towhat lets allType decide,
		// and any other non-empty towhat opens none of the three modes.
		if ("return".equals(towhat)) {
			//退票
			setReturn();
		} else if ("change".equals(towhat)) {
			//改签
			change();
		}else if(TextUtils.isEmpty(towhat)){

			// allType is null when the type extra is absent, so it is checked before equals; null
			// or any unknown value falls through to all orders.
			if (allType != null && allType.equals("change") ) {
				//改签
				change();

			} else if(allType != null && allType.equals("return")){
				//退票
			setReturn();
			} else{
				//全部订单
				initFragment();
			}
		}

	}

	/**
	 * 初始化全部订单选项卡Column栏目
	 */
	
	private void initTabColumn() {

			// Clears earlier tabs so a rebuild does not add duplicates.
			mRadioGroup_content.removeAllViews();
			// Gives the scroll view the screen width, the tab row, both edge shades and the column
			// layouts.
			mColumnHorizontalScrollView.setParam(this, mScreenWidth,
					mRadioGroup_content, shade_left, shade_right,
					ll_more_columns, rl_column);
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
				// The view id is the tab index, which also matches its child index in the row.
				columnTextView.setId(i);
				columnTextView.setText(TITLE[i]);
				// Only the tab at columnSelectIndex starts selected and blue; every other tab
				// starts grey.
				if (columnSelectIndex == i) {
					columnTextView.setSelected(true);
				}
				if (columnTextView.isSelected()) {
					columnTextView.setTextColor(getResources().getColorStateList(
							R.color.bluer_color));
				} else {
					columnTextView.setTextColor(getResources().getColorStateList(
							R.color.shintour_888888));
				}
				columnTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, OrderManagerPlanesInfoActivity.class);

						// Clicks are matched by view identity: every other tab is deselected, and
						// the clicked one is selected and its index given to the pager. The
						// pager's page listener then recolours the tabs and loads that page's
						// orders.
						for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

							View localView = mRadioGroup_content.getChildAt(i);

							if (localView != v) {
								localView.setSelected(false);
							} else {
								localView.setSelected(true);
								mViewPager.setCurrentItem(i);
							}
						}
					}
				});
				mRadioGroup_content.addView(columnTextView, i, params);
			}

	}
	/**
	 * Builds the change tab row the same way as initTabColumn, from TITLE_CHANGE and
	 * mItemWidthsChange, and drives mViewPagerChange instead.
	 */
	private void initTabColumnForChange() {
			mRadioGroup_content_change.removeAllViews();
			mColumnHorizontalScrollView_change.setParam(this, mScreenWidth,
					mRadioGroup_content_change, shade_left_change, shade_right_change,
					ll_more_columns, rl_column_change);
			for (int i = 0; i < TITLE_CHANGE.length; i++) {
				mItemWidth = mItemWidthsChange[i];
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = 5;
				params.rightMargin = 5;
				TextView columnTextView = new TextView(this);
				columnTextView.setTextAppearance(this,
						R.style.my_center_passage_black_word);
				columnTextView.setBackgroundResource(R.drawable.tab_indicator);
				columnTextView.setGravity(Gravity.CENTER);
				columnTextView.setId(i);
				columnTextView.setText(TITLE_CHANGE[i]);
				if (columnSelectIndex == i) {
					columnTextView.setSelected(true);
				}
				if (columnTextView.isSelected()) {
					columnTextView.setTextColor(getResources().getColorStateList(
							R.color.bluer_color));
				} else {
					columnTextView.setTextColor(getResources().getColorStateList(
							R.color.shintour_888888));
				}
				columnTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, OrderManagerPlanesInfoActivity.class);

						// As in the all-orders row, the clicked tab's index becomes the page of
						// mViewPagerChange, whose listener does the rest.
						for (int i = 0; i < mRadioGroup_content_change.getChildCount(); i++) {
							View localView = mRadioGroup_content_change.getChildAt(i);
							if (localView != v) {
								localView.setSelected(false);
							} else {
								localView.setSelected(true);
								mViewPagerChange.setCurrentItem(i);
							}
						}
					}
				});
				mRadioGroup_content_change.addView(columnTextView, i, params);
			}


	}
	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
			// Records the index so a later rebuild of either tab bar starts on it.
			columnSelectIndex = tab_postion;

			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				// Scrolls so the chosen tab's centre lines up with the screen centre, using len =
				// left + width/2 - screenWidth/2. A tab at left 300 with width 154 on a 1080 px
				// screen gives 300 + 77 - 540 = -163. tab_postion must be a valid child index,
				// because getChildAt returns null otherwise.
				View checkView = mRadioGroup_content.getChildAt(tab_postion);
				int width = checkView.getMeasuredWidth();
				int left = checkView.getLeft();
				int screenWidth = mScreenWidth;
				int len = left + width / 2 - screenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(len, 0);
			}
			// Selects the chosen tab and colours it blue; every other tab is deselected and turned
			// grey.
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
							.getColorStateList(R.color.bluer_color));
				} else {
					((TextView) checkView).setTextColor(getResources()
							.getColorStateList(R.color.shintour_888888));
				}
			}


	}
	/**
	 * Same as selectTab, but for the change tab row and its scroll view.
	 */
	private void selectTabChange(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content_change.getChildCount(); i++) {
			View checkView = mRadioGroup_content_change.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int screenWidth = mScreenWidth;
			int len = left + width / 2 - screenWidth / 2;
			mColumnHorizontalScrollView_change.smoothScrollTo(len, 0);
		}
		for (int j = 0; j < mRadioGroup_content_change.getChildCount(); j++) {
			View checkView = mRadioGroup_content_change.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);

			if (ischeck) {
				((TextView) checkView).setTextColor(getResources()
						.getColorStateList(R.color.bluer_color));
			} else {
				((TextView) checkView).setTextColor(getResources()
						.getColorStateList(R.color.shintour_888888));
			}
		}

	}

	/**
	 * 初始化全部订单的Fragment
	 */
	private void initFragment() {

		// Measures the tab strip and the title bar unconstrained to get the header height handed
		// to each page fragment.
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
		headHeight = all_layout.getMeasuredHeight()+titleTopRl.getMeasuredHeight();
		Log.e("---------",headHeight+"...");
		// Fragments are created only while the list is empty. Later calls keep the old fragments,
		// with the header height they were built with.
		if (fragmentList.isEmpty())
		for (int i = 0; i < TITLE.length; i++) {

				fg = new ItemOrderFragment(OrderManagerPlanesInfoActivity.this,"plane", i,
						false, pushType,headHeight);
				fragmentList.add(fg);

		}
		// A new adapter is set on every call, wrapping the same fragment list.
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// intentType picks the first page and must be 0 to 6, or fragmentList.get below throws.
		mViewPager.setCurrentItem(intentType);
		selectTab(intentType);
		// Loads the first page's orders directly, since setting the page that is already current
		// fires no page-selected event. Encoding and JSON failures are only printed.
		try {
			fragmentList.get(intentType).getOrderList(intentType, progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Change-order version of initFragment: it uses all_layout_change for the header height, "0"
	 * for each fragment, and intentTypeChange, which must be 0 to 7, as the first page.
	 */
	private void initFragmentChange() {

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		all_layout_change.measure(w, h);
		int w2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleTopRl.measure(w2, h2);
		headHeight = all_layout_change.getMeasuredHeight()+titleTopRl.getMeasuredHeight();
		Log.e("---------",headHeight+"...");
			// Fragments are created only on the first call, as in initFragment.
			if (fragmentListChange.isEmpty())
			for (int i = 0; i < TITLE_CHANGE.length; i++) {

					 fgChange = new ItemOrderFragmentChangeNew(
							OrderManagerPlanesInfoActivity.this,"plane", i, pushType,headHeight,"0");
					fragmentListChange.add(fgChange);

			}
		NewsFragmentPagerChangeAdapter mAdapetr = new NewsFragmentPagerChangeAdapter(
					getSupportFragmentManager(), fragmentListChange);
			mViewPagerChange.setNoScroll(true);
			mViewPagerChange.setAdapter(mAdapetr);
			mViewPagerChange.setOnPageChangeListener(pageListenerChange);
			mViewPagerChange.setCurrentItem(intentTypeChange);
			selectTabChange(intentTypeChange);
// Loads the first change page's orders directly; failures are only printed.
try {
	fragmentListChange.get(intentTypeChange).getOrderList(intentTypeChange, progressdialog);
} catch (UnsupportedEncodingException e) {
	e.printStackTrace();
} catch (JSONException e) {
	e.printStackTrace();
}




	}

	/**
	 * Hides both pagers and both tab strips, shows the return list, colours the return button blue
	 * and the others grey, then requests the first return data.
	 */
	private void setReturn() {
			type = "return";
			mViewPager.setVisibility(View.GONE);
			all_layout.setVisibility(View.GONE);
			mViewPagerChange.setVisibility(View.GONE);
			all_layout_change.setVisibility(View.GONE);
			order_return_or_change_layout.setVisibility(View.VISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.bluer_color));
			btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
			btn3.setTextColor(getResources().getColor(R.color.city_record_gray));

		try {
			// Requests with 70, 1 and "0"; the scroll callbacks also pass 70 while type is return.
			returnOrChangeItem.getReturnOrChangeTicket(70, 1, "0", progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
			returnOrChangeItem.getOnItemListView();

	}

	/**
	 * Created in init and shared by setReturn and both scroll callbacks.
	 */
	private OrderReturnOrChangeItem returnOrChangeItem;
	/**
	 * The detached copy of the layout inflated in onCreate.
	 */
	private View view;

	/**
	 * Shows the change tab strip and pager, hides the all-orders views and the return list, and
	 * colours the change button blue.
	 */
	private void change() {
		
		
			type = "change";
			all_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			all_layout_change.setVisibility(View.VISIBLE);
			mViewPagerChange.setVisibility(View.VISIBLE);
			btn3.setTextColor(getResources().getColor(R.color.bluer_color));
			btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
			btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
			order_return_or_change_layout.setVisibility(View.GONE);
			// Highlights tab 0 first; initFragmentChange then selects intentTypeChange, which
			// replaces that choice.
			selectTabChange(0);
			initFragmentChange();
		
	}

	/**
	 * Copies one listed segment's flight fields and the order number into a new OrderSegment, then
	 * shows the online check-in popup for the given passengers, centred in the window of v.
	 */
	public void setOnlineCheckin(List<OrderPassenger> ticketpassenger,
			View v, OrderListSegmentInfo s, String order) {
		OrderSegment segment =new OrderSegment();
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
		new OnLineCheckinPopuwindow(
				OrderManagerPlanesInfoActivity.this,ticketpassenger,
				segment).showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Handles page changes of mViewPager, including those set from tab clicks. Each time a page is
	 * selected it re-highlights and centres the tab and loads that page's orders again.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			CrashTrail.getInstance().onPageSelectedEnter(arg0, OrderManagerPlanesInfoActivity.class);
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
			try {
				fragmentList.get(arg0).getOrderList(arg0, progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	};
	/**
	 * Same as pageListener, but for mViewPagerChange, the change tab row and fragmentListChange.
	 */
	public ViewPager.OnPageChangeListener pageListenerChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			CrashTrail.getInstance().onPageSelectedEnter(arg0, OrderManagerPlanesInfoActivity.class);
			mViewPagerChange.setCurrentItem(arg0);
			selectTabChange(arg0);
			try {
				fragmentListChange.get(arg0).getOrderList(arg0,progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	};
	/**
	 * Mode buttons: order_bt shows all orders, and the other two hand off to setReturn and change.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, OrderManagerPlanesInfoActivity.class);
			switch (view.getId()) {
			case R.id.order_bt:
					btn1.setTextColor(getResources().getColor(
							R.color.bluer_color));
				btn2.setTextColor(getResources().getColor(
						R.color.city_record_gray));
				btn3.setTextColor(getResources().getColor(
						R.color.city_record_gray));
				all_layout.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.VISIBLE);
				all_layout_change.setVisibility(View.GONE);
				mViewPagerChange.setVisibility(View.GONE);
				order_return_or_change_layout.setVisibility(View.GONE);
				// Selects tab 0, then initFragment reselects intentType; type keeps its previous
				// value.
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

	};@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Forwards state changes of the return list. 70 goes with return mode and 60 with
			// anything else, including while type is still empty.
			if (type.equals("return")) {
				returnOrChangeItem.onScrollStateChanged(view, scrollState, 70, "plane");
			} else {
				returnOrChangeItem.onScrollStateChanged(view, scrollState, 60, "plane");
			}
		}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Forwards list scrolling with the same 70 or 60 choice as onScrollStateChanged.
		if (type.equals("return")) {
			returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,"plane",70);
		} else {
			returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,"plane", 60);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	
	{
		// Back behaves like the title bar's return button: it opens the home menu with i = 2
		// unless intentType is 2, then finishes. The method returns false for every key, back
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (2 != intentType) {
				Intent intent = new Intent(OrderManagerPlanesInfoActivity.this, HomePageMenuActivity.class);
				intent.putExtra("i",2) ;
				OrderManagerPlanesInfoActivity.this .startActivity(intent);
			}
			AppManager.getAppManager().finishActivity(OrderManagerPlanesInfoActivity.this);
		}
		return false;
	}

	/**
	 * Sets or clears only the translucent status bit, leaving other window flags unchanged.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Each lifecycle override reports the transition to the instrumentation agent's ActivityInfo
	 * under this class name. finish and onStop report after the superclass call, onPause and
	 * onResume before it.
	 */
	@Override
	public void finish() {
		super.finish();
		
			ActivityInfo.finishActivity(
					getClass().getName());
		
	}

	@Override
	public void onPause() {
		
			ActivityInfo.pauseActivity(
					getClass().getName());
		
		super.onPause();
	}

	@Override
	public void onResume() {
		
			ActivityInfo.resumeActivity(
					getClass().getName(), getClass().getName());
		
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
			ActivityInfo.stopActivity();
		
	}


}
