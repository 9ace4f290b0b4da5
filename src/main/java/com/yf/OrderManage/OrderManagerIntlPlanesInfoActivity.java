/*
 * Shows the user's international flight orders as eight status tabs (all, on hold, in approval and
 * so on), each backed by its own list fragment in a pager. onCreate asks the server whether the
 * international ticket desk is working now, sizes the tabs from the screen width, then init()
 * reads the launch extras, builds the tab strip and fragments, and loads the first list. Tab
 * clicks move the pager, and its page listener highlights the tab, centres it in the strip and
 * asks that page's fragment for its orders. A guide overlay is shown once after a short delay, and
 * back navigation goes to search or the home menu depending on where the screen was opened from.
 */
package com.yf.OrderManage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Adapters.IntlOrderFragmentPagerAdapter;
import com.yf.Common.GJWorkTime;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.GJTicketTimePopupwindow;
import com.yf.CustomView.NoScrollViewPager;
import com.yf.InternationaAirplanes.GjjpMainSearchActivity;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Constant;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际机票订单
 */
@SuppressLint("NewApi")
public class OrderManagerIntlPlanesInfoActivity extends FragmentActivity implements OnScrollListener {
	private OrderReturnOrChangeItem returnOrChangeItem;
	/**
	 * Tab titles in page order; the tab index, the pager page and the fragment index are all the
	 * same number, and the canceled extra relies on "已取消" being index 6.
	 */
	public static final String[] TITLE = new String[] { "全部", "暂缓", "审批中", "欠款暂停", "出票中", "已出票",
			"已取消", "已过期" };
	/**
	 * One width per tab, filled in onCreate before initTabColumn reads it; the array length must
	 * match TITLE.
	 */
	private int[] mItemWidths = new int[8];
	private IntlItemOrderFragment fg;
	private ArrayList<IntlItemOrderFragment> fragmentList = new ArrayList<IntlItemOrderFragment>();
	private Handler maskHandler = new Handler();
	private String type = "";

	private String allType = "";
	private ListView returnTicketLv;
	private TextView title;
	private ImageButton title_return_bt;
	/**
	 * Passed unchanged to every fragment when it is created.
	 */
	private int pushType = -1;
	/**
	 * Page and tab to open first; 0 (the default) means the first list is requested directly in
	 * init().
	 */
	private int intentType = 0;
	/**
	 * 1 means the screen was opened from international flight search, and back returns there;
	 * anything else, including the -1 default, goes to the home menu.
	 */
	private int from;
	private ImageView help;
	private View view;

	private CheckWorkingTimeResponse checkWorkingTimeResponse;// 获取上下班时间 包装类

	private GJWorkTime workTIme;// 获取上下班时间

	private String weeklyTime;// 周一到周五 上下班时间

	private String weekendsTime;// 周六，周日 上下班时间

	private boolean isWorkingTime;// 是否上下班时间

	private LinearLayout overtimeLl;

	private boolean canceled;// 为true时直接打开已取消页签

	private View maskView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		AppManager.getAppManager().addActivity(this);
		Constant.getInstance();
		// Crash reporting is set up before the layout is built.
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

		// On KitKat and later the status bar is made translucent and tinted with the app's status
		// bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		setTranslucentStatus(true);
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		}

		setContentView(R.layout.activity_order_intlplanes_info);
		// A second, unattached copy of the layout; the help popup is anchored to the attached
		// help icon instead.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_order_intlplanes_info, null);

		progressdialog = new CustomProgressDialog(this);
		// createDialog returns the dialog that is kept; it must exist before getIfWorkingTime,
		// which shows it, and before the fragments, which receive it.
		progressdialog = progressdialog.createDialog();
		try {
			getIfWorkingTime();// 获取是否是在工作时间
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mScreenWidth = getWindowsWidth();
		// Widths follow the label lengths: the two-character tabs 0 and 1 get a seventh of the
		// screen, the four-character tab 3 a fifth, the rest a sixth. With a 1080 px screen that
		// is 154, 154, 180, 216, 180, 180, 180 and 180 px, plus 5 px margin each side.
		for (int i = 0; i < TITLE.length; i++) {
			if (i == 0 || i == 1) {
				mItemWidths[i] = mScreenWidth / 7;
			} else if (i == 3) {
				mItemWidths[i] = mScreenWidth / 5;
			} else {

				mItemWidths[i] = mScreenWidth / 6;
			}
		}

		NetworkFunction.getInstance().getPowerList(this);

		init();
		// The first-use guide overlay is shown half a second after start rather than directly
		// here.
		maskHandler.postDelayed(maskRunnable, 500);
	}

	public CustomProgressDialog progressdialog;

	protected SystemBarTintManager tintManager;

	/** 获取屏幕的宽度px */
	public int getWindowsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** Item宽度 */
	private int mItemWidth = 0;

	/** HorizontalScrollView组件 */
	private HorizontalScrollView horizontalScrollView;

	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	private NoScrollViewPager mViewPager;
	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	private int mScreenWidth = 0;

	private void init() {
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
		overtimeLl = (LinearLayout) findViewById(R.id.overtime_info_ll);
		help = (ImageView) findViewById(R.id.help_img);

		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title = (TextView) findViewById(R.id.title_tv);
		maskView = (View) findViewById(R.id.intl_orderlist_mask_view);

		title.setVisibility(View.VISIBLE);
		title.setText("国际机票订单");
		help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GJTicketTimePopupwindow gjTicketTimePopupwindow = new GJTicketTimePopupwindow(
						OrderManagerIntlPlanesInfoActivity.this, workTIme);
				gjTicketTimePopupwindow.showAtLocation(v, Gravity.CENTER, 0,
						0);
			}
		});
		Intent intent = getIntent();
		// These extras must be read before initTabColumn and initFragment, which use pushType and
		// intentType.
		allType = intent.getStringExtra("type");
		pushType = intent.getIntExtra("pushType", -1);
		intentType = intent.getIntExtra("intentType", 0);
		from = intent.getIntExtra("from", -1);
		canceled = intent.getBooleanExtra("canceled", false);
		initTabColumn();
		initFragment();

		// Clicking tab 6 ("已取消") selects it and moves the pager, and onPageSelected then loads
		// that list. A nonzero start page was already loaded by onPageSelected; on page 0 the
		// pager fires no page change, so the first list is requested directly.
		if(canceled){
			mRadioGroup_content.getChildAt(6).performClick();
		}else if (intentType == 0){
			try {
				fragmentList.get(0).GetOrderList(0, progressdialog); // 第一次进入，请求选中第一个tab页面数据
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		title_return_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Same navigation as the hardware back key in onKeyDown.
				if (from == 1) {
					intent = new Intent(OrderManagerIntlPlanesInfoActivity.this,
							GjjpMainSearchActivity.class);
				} else {
					intent = new Intent(OrderManagerIntlPlanesInfoActivity.this,
							HomePageMenuActivity.class);
					intent.putExtra("i", 2);
				}
				startActivity(intent);
				AppManager.getAppManager().finishActivity(
						OrderManagerIntlPlanesInfoActivity.this);

			}
		});
	}

	/** 堆TabColumn赋值 */
	private void initTabColumn() {
		// Clearing first keeps a rebuild from appending a second set of tabs, and makes each child
		// index equal its tab position.
		mRadioGroup_content.removeAllViews();
		for (int tab_postion = 0; tab_postion < TITLE.length; tab_postion++) {
			mItemWidth = mItemWidths[tab_postion];
			LayoutParams params = new LayoutParams(mItemWidth,
					LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.new_tab_text_word);
			columnTextView
					.setBackgroundResource(R.drawable.new_tab_indicator);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id is set to the tab index.
			columnTextView.setId(tab_postion);
			columnTextView.setText(TITLE[tab_postion]);
			// columnSelectIndex is still 0 here, so tab 0 starts highlighted; selectTab later
			// recolours for the real start page.
			if (columnSelectIndex == tab_postion) {
				columnTextView.setSelected(true);
			}
			if (columnTextView.isSelected()) {
				columnTextView.setTextColor(getResources().getColor(
						R.color.price_color));
			} else {
				columnTextView.setTextColor(getResources().getColor(
						R.color.black));
			}
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index i of the clicked view is the page to open; setCurrentItem
					// then triggers onPageSelected, which does the recolouring and the loading.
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
			mRadioGroup_content.addView(columnTextView, tab_postion, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Records the index, scrolls the strip so the chosen tab sits in the middle of the screen,
		// and colours it; other tabs turn grey rather than the black used when the strip is built.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset that puts the tab centre at the screen centre: a tab at left 700 with
			// width 180 on a 1080 px screen gives 700 + 90 - 540 = 250.
			int x = l + width / 2 - mScreenWidth / 2;
			horizontalScrollView.smoothScrollTo(x, 0);
		}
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
						.getColorStateList(R.color.price_color));
			} else {
				((TextView) checkView).setTextColor(getResources()
						.getColorStateList(R.color.shintour_888888));
			}
		}
	}

	/** 初始化Fragment */
	private void initFragment() {
		// One fragment per title, each given its own index so it knows which status list it shows.
		for (int i = 0; i < TITLE.length; i++) {
			fg = new IntlItemOrderFragment(this, i, pushType, progressdialog);
			fragmentList.add(fg);
		}
		IntlOrderFragmentPagerAdapter mAdapetr = new IntlOrderFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(mAdapetr);
		mAdapetr.notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(pageListener);
		// Set after the listener is registered so that a nonzero start page fires onPageSelected
		// and gets loaded.
		mViewPager.setCurrentItem(intentType);
		selectTab(intentType);

	}

	/**
	 * ViewPager切换监听
	 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
			try {
				// Every page selection requests that page's orders again, with the page index as
				// the status, so returning to a tab reloads it.
				fragmentList.get(position).GetOrderList(position, progressdialog);
				Log.e("position", position + "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win =getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (on) {
		// Sets or clears a single bit in the window flags, then writes the attributes back so the
		// change takes effect.
		winParams.flags |= 0x04000000;
		} else {
		winParams.flags &= ~0x04000000;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

		// A "return" type uses offset 70 and every other value uses 60; type starts empty, so the
		// 60 branch applies unless it is changed.
		if (type.equals("return")) {
			returnOrChangeItem.onScrollStateChanged(arg0, arg1, 70,
					"intlplane");
		} else {
			returnOrChangeItem.onScrollStateChanged(arg0, arg1, 60,
					"intlplane");
		}

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		if (type.equals("return")) {
			returnOrChangeItem.onScroll(arg0, arg1, arg2, arg3, "intlplane",
					70);
		} else {
			returnOrChangeItem.onScroll(arg0, arg1, arg2, arg3, "intlplane",
					60);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the same target as the title bar button and closes this screen through
		// AppManager; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			if (from == 1) {
				intent = new Intent(OrderManagerIntlPlanesInfoActivity.this,
						GjjpMainSearchActivity.class);
			} else {
				intent = new Intent(OrderManagerIntlPlanesInfoActivity.this,
						HomePageMenuActivity.class);
				intent.putExtra("i", 2);
			}
			startActivity(intent);
			AppManager.getAppManager().finishActivity(
					OrderManagerIntlPlanesInfoActivity.this);
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前时间是否为工作时间
	 *
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void getIfWorkingTime()
			throws JSONException, UnsupportedEncodingException {
		// The progress dialog is shown for the request; the success handler dismisses it, and
		// failures are passed with it to UiUtil.showFailureToast.
		progressdialog.show();
		final JSONObject object = new JSONObject();
		JSONObject childOb = new JSONObject();
		childOb.put("requestType", "GetInternationalCheckWorkTime");
		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(this);
		object.put("request", jsonObject);
		// The body sent is {"request": basic request data} as UTF-8 JSON, posted to the
		// GetInternationalCheckWorkTime action.
		final StringEntity entity = new StringEntity(object.toString(), "UTF-8");
		Log.e("tag" + "", "向服务器发送：" + object.toString());
		HttpPostUtil.post(this, "GetInternationalCheckWorkTime", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						UiUtil.showFailureToast(OrderManagerIntlPlanesInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
						super.onSuccess(arg0, arg1, arg2);
						Log.e("==========>", arg0 + "接收到的数据为：" + arg2.toString());
						progressdialog.dismiss();
						checkWorkingTimeResponse = new CheckWorkingTimeResponse();
						try {
							checkWorkingTimeResponse = checkWorkingTimeResponse.parse(arg2,
									OrderManagerIntlPlanesInfoActivity.this);
							// isWorkingTime drives the overtime banner, and workTIme holds the
							// weekday and weekend hours that the help popup displays.
							isWorkingTime = checkWorkingTimeResponse
									.getWorkTime().isWork();
							workTIme = new GJWorkTime();
							weeklyTime = checkWorkingTimeResponse.getWorkTime()
									.getWeekly();
							weekendsTime = checkWorkingTimeResponse
									.getWorkTime().getWeekend();
							workTIme.setWeekly(weeklyTime);
							workTIme.setWeekend(weekendsTime);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// This runs even when parsing failed, so the banner then follows the last
						// value of isWorkingTime, which is false before any successful parse and
						// shows the banner.
						if (isWorkingTime) {
							overtimeLl.setVisibility(View.GONE);
						} else {
							overtimeLl.setVisibility(View.VISIBLE);
						}

					}
				});

	}

	private Runnable maskRunnable =  new Runnable() {
		@Override
		public void run() {
			// The overlay is shown only while the "intlOrderListMask" flag in the private "MASK"
			// preferences is unset (false by default); the same key is handed to showPopupWindow
			// with the overlay image.
			SharedPreferences spf = getSharedPreferences("MASK", MODE_PRIVATE);
			 boolean m = spf.getBoolean("intlOrderListMask", false);
			 if(!m){
				 Function.getInstance().showPopupWindow(maskView,
							OrderManagerIntlPlanesInfoActivity.this, "intlOrderListMask",R.drawable.mask_intl_order_list);
		}
	 }


	};


}
