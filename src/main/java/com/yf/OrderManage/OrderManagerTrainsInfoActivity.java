/*
 * Shows train orders on two tabbed screens. One is a full order list, where seven status tabs
 * drive one ViewPager; the other is a return-ticket list, where six status tabs drive a second
 * ViewPager. onCreate sizes every tab from the screen width, builds both tab strips and the first
 * pager, then switches to the return screen when the launching intent asks for it. Tapping a tab
 * moves its pager, and each page change re-highlights the tab, scrolls the strip toward it and has
 * that page's ItemOrderFragment load orders with the shared progress dialog. The title button and
 * the back key both open the home menu and finish this screen.
 */
package com.yf.OrderManage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Adapters.NewsFragmentPagerAdapter;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Util.AppManager;
import com.yf.Util.ColumnHorizontalScrollView;
import com.yf.Util.Constant;
import com.yf.Util.NetworkFunction;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

@SuppressLint("NewApi")
public class OrderManagerTrainsInfoActivity extends FragmentActivity {
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	private ImageView button_more_columns;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView1;
	private LinearLayout mRadioGroup_content1;
	private RelativeLayout rl_column1;
	private ImageView button_more_columns1;
	public ImageView shade_left;
	public ImageView shade_left1;
	public ImageView shade_right;
	public ImageView shade_right1;
	private ImageButton title_return_bt;
	private int pageIndex;
	private String type;
	private LinearLayout return_layout;
	private LinearLayout all_layout;

	private ViewPager mViewPager;
	private ViewPager mViewPager1;
	private Button btn1;
	private Button btn2;

	private CustomProgressDialog progressdialog;
	/**
	 * Holds one width per TITLE1 entry; its length, not TITLE1's, bounds the loops that build the
	 * tabs and the fragments, so the two must stay the same size.
	 */
	private int[] mItemWidths1 = new int[7];// item宽度
	/**
	 * Holds one width per TITLE2 entry, sized to match TITLE2 for the same reason as mItemWidths1.
	 */
	private int[] mItemWidths2 = new int[6];// item宽度
	/**
	 * Holds the full-order pages in tab order; they are created once and reused each time the
	 * pager is rebuilt.
	 */
	private ArrayList<ItemOrderFragment> fragmentList = new ArrayList<ItemOrderFragment>();
	private ArrayList<ItemOrderFragment> fragmentList2 = new ArrayList<ItemOrderFragment>();
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private ListView changeTicketLv;
	private LinearLayout ll_more_columns;
	private LinearLayout ll_more_columns1;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private ItemOrderFragment fg;
	/**
	 * This index is shared by both strips: selectTab and selectTab1 both write it, and both tab
	 * builders read it to pick the highlighted tab.
	 */
	private int columnSelectIndex = 0;// 标识选择的Item
	private String Order_Style = "";
	private String allType = "";
	private int pushType = -1;
	/**
	 * Sets the page the full-order pager opens on; it is used as a list index, so it must lie
	 * within 0 to 6.
	 */
	private int intentType = 0;
	/**
	 * The position of each title is the page index handed to GetOrderList for that tab.
	 */
	public static final String[] TITLE1 = new String[] { "全部", "暂缓订单", "审批中", "待支付", "处理中", "已处理", "已取消" };
	private static final String[] TITLE2 = new String[] { "全部", "待提交", "审批中", "处理中", "已处理", "已取消"};
	private String trainOrderType = "";
	/** 系统状态栏管理 */
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means no saved instance state reaches the superclass, so the screen always
		// starts fresh.
		super.onCreate(null);
		AppManager.getAppManager().addActivity(this);
		Constant.getInstance();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);

		}

		// The layout must be set before init() looks up its views.
		setContentView(R.layout.activity_order_trains_info);
		progressdialog = new CustomProgressDialog(this);
		// createDialog's result replaces the field, and that dialog is shared by every order load
		// on both pagers.
		progressdialog = progressdialog.createDialog();

		mScreenWidth = getWindowsWidth();
		// With a 1080 px screen, this gives 1080/7 = 154 for the first tab, 1080/5 = 216 for the
		// second and 1080/6 = 180 for the rest, using integer division.
		for (int i = 0; i < TITLE1.length; i++) {
			if (i == 0) {
				mItemWidths1[i] = mScreenWidth / 7;
			} else if (i == 1) {
				mItemWidths1[i] = mScreenWidth / 5;
			} else {
				mItemWidths1[i] = mScreenWidth / 6;
			}
		}
		// The same 1080 px screen gives 154 for the first return tab and 180 for each of the other
		// five.
		for (int i = 0; i < TITLE2.length; i++) {
			if (i == 0) {
				mItemWidths2[i] = mScreenWidth / 7;
			}else {
				mItemWidths2[i] = mScreenWidth / 6;
			}
		}

		NetworkFunction.getInstance().getPowerList(this);
		// init() must run before receive(), because setReturn uses views and listeners that init()
		// sets up.
		init();
		receive();
	}

	private void receive() {
		// 接收通知过来时候
		trainOrderType = getIntent().getStringExtra("trainOrderType");
		// Comparing from the literal side keeps a missing extra (null) from throwing, and only the
		// exact value "return" opens the return screen.
		if ("return".equals(trainOrderType)) {
			setReturn();
		}
	}

	public int getWindowsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowsWidth = dm.widthPixels;
		return windowsWidth;

	}

	/**
	 * 初始化Activity
	 */
	private void init() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);

		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mColumnHorizontalScrollView1 = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView1);
		mRadioGroup_content1 = (LinearLayout) findViewById(R.id.mRadioGroup_content1);
		shade_left1 = (ImageView) findViewById(R.id.shade_left1);
		shade_right1 = (ImageView) findViewById(R.id.shade_right1);
		ll_more_columns1 = (LinearLayout) findViewById(R.id.ll_more_columns1);
		rl_column1 = (RelativeLayout) findViewById(R.id.rl_column1);
		mViewPager1 = (ViewPager) findViewById(R.id.pager1);

		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

		return_layout = (LinearLayout) findViewById(R.id.return_layout);
		all_layout = (LinearLayout) findViewById(R.id.all_layout);

		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		button_more_columns1 = (ImageView) findViewById(R.id.button_more_columns1);
		btn1 = (Button) findViewById(R.id.order_bt);
		btn2 = (Button) findViewById(R.id.order_return_ticket_bt);

		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);

		button_more_columns.setOnClickListener(listener);
		button_more_columns1.setOnClickListener(listener);

		// The extras are read before setChangelView, because initFragment uses intentType and
		// passes pushType to each fragment.
		Intent intent = getIntent();
		Order_Style = intent.getStringExtra("Order_Style");
		allType = intent.getStringExtra("type");
		pushType = intent.getIntExtra("pushType", -1);
		intentType = intent.getIntExtra("intentType", 0);
		setChangelView();
		// The return strip is built here even though it starts hidden, because setReturn rebuilds
		// only the return pager, not its tabs.
		initTabColumn1();

		title_return_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(
						OrderManagerTrainsInfoActivity.this,
						HomePageMenuActivity.class);
				// The extra "i" = 2 is sent to the home menu, the same value the back key sends.
				intent2.putExtra("i", 2);
				startActivity(intent2);
				AppManager.getAppManager().finishActivity(
						OrderManagerTrainsInfoActivity.this);
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int scorll;
			switch (v.getId()) {
			// Sums every tab width plus one screen width. With the 1080 px widths this is
			// 154+216+5×180+1080 = 2350, a target past the last tab, so the strip is pushed to its
			// far end.
			case R.id.button_more_columns:// 第一个tab的更多按钮
				scorll = 0;
				for (int i = 0; i < mItemWidths1.length; i++) {
					scorll += mItemWidths1[i];
				}
				scorll += mScreenWidth;
				mColumnHorizontalScrollView.scrollTo(scorll, 0);
				break;
			case R.id.order_bt:
				return_layout.setVisibility(View.GONE);
				all_layout.setVisibility(View.VISIBLE);
				btn1.setTextColor(getResources()
						.getColor(R.color.statusbar_bg));
				btn2.setTextColor(getResources().getColor(
						R.color.city_record_gray));
				// selectTab(0) highlights the first tab, but initFragment then moves the pager and
				// the highlight to intentType.
				selectTab(0);
				initFragment();
				break;
			case R.id.order_return_ticket_bt:
				setReturn();
				break;
			// With 1080 px widths this sums to 154+5×180+1080 = 2134.
			case R.id.button_more_columns1:// 第二个tab的更多按钮
				scorll = 0;
				for (int i = 0; i < mItemWidths2.length; i++) {
					scorll += mItemWidths2[i];
				}
				scorll += mScreenWidth;
				mColumnHorizontalScrollView1.scrollTo(scorll, 0);
				break;

			default:
				break;
			}
		}
	};

	private void setChangelView() {
		initTabColumn();
		initFragment();
	}

	private void setChangelView1() {
		initTabColumn1();
		initFragment1();
	}

	/**
	 * 头页标签
	 */
	private void initTabColumn() {
		// Clearing the strip first keeps a rebuild from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		// Passes the strip, its shade images and its more-button layout to the scroll view before
		// any tab is added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);

		for (int i = 0; i < mItemWidths1.length; i++) {

			mItemWidth = mItemWidths1[i];
			LayoutParams params = new LayoutParams(mItemWidth,
					LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);

			columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
			columnTextView
					.setBackgroundResource(R.drawable.tab_indicator);
			columnTextView.setGravity(Gravity.CENTER);
			// Ids run 0 to 6 here, but the click handler below finds a tab by comparing view
			// objects, not ids.
			columnTextView.setId(i);
			columnTextView.setText(TITLE1[i]);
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
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moving the pager fires pageListener, which re-highlights the tab and loads
					// that page's orders.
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
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	private void initTabColumn1() {
		// Works the same way as initTabColumn, but on the return strip with TITLE2, mItemWidths2
		// and mViewPager1.
		mRadioGroup_content1.removeAllViews();
		mColumnHorizontalScrollView1.setParam(this, mScreenWidth,mRadioGroup_content1, shade_left1, shade_right1,ll_more_columns1, rl_column1);
		for (int i = 0; i < mItemWidths2.length; i++) {
			mItemWidth = mItemWidths2[i];
			LayoutParams params = new LayoutParams(mItemWidth,
					LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);

			columnTextView.setTextAppearance(this,R.style.my_center_passage_black_word);
			columnTextView
					.setBackgroundResource(R.drawable.tab_indicator);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setId(i);
			columnTextView.setText(TITLE2[i]);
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
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content1.getChildCount(); i++) {
						View localView = mRadioGroup_content1.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager1.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content1.addView(columnTextView, i, params);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Each pass reads the same child, the one at tab_postion, so all passes scroll to the same
		// target.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();// 获取分类名长度
			int l = checkView.getLeft();// 左上右下偏移千萬要注意第一次帶過來的tab
			// Centres the tab on screen: with left = 380, width = 180 and a 1080 px screen,
			// 380+90−540 = −70. Before layout, left and width are both 0, which gives −540.
			int i2 = l + k / 2 - mScreenWidth / 2;// 核心控制scrollview移动位置：前一个TextView的位置的累加+计算这个TextView的一半-（屏幕的宽/2）
			// 滚动到某个位置
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			// The cast holds because initTabColumn adds only TextViews to this strip.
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

	private void selectTab1(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content1.getChildCount(); i++) {
			// Finds the return tab's centre the same way selectTab does, but on the return strip.
			View checkView = mRadioGroup_content1.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();// 获取分类名长度

			int l = checkView.getLeft();// 左上右下偏移千萬要注意第一次帶過來的tab

			int i2 = l + k / 2 - mScreenWidth / 2;// 核心控制scrollview移动位置
			mColumnHorizontalScrollView1.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content1.getChildCount(); j++) {
			View checkView = mRadioGroup_content1.getChildAt(j);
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
	 * mViewPager切换监听方法
	 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Runs when the user swipes or a tab is tapped; it highlights the tab and asks that
			// page's fragment to fetch the matching orders.
			mViewPager.setCurrentItem(position);
			selectTab(position);
			try {
				// The page position doubles as the order-list code passed to the fragment.
				fragmentList.get(position).GetOrderList(position, progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	public OnPageChangeListener pageListener1 = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager1.setCurrentItem(position);
			selectTab1(position);
			try {
				// Page position is turned into a return-order status code by setTrainOrderJ, then
				// the first result page (1) is requested.
				fragmentList2.get(position).QueryTrainReturnOrderList(setTrainOrderJ(position),1, progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Starting at the current size means fragments are created only on the first call, so
		// later calls through the order button keep the same instances.
		for (int i = fragmentList.size(); i < mItemWidths1.length; i++) {
			// Each full-order fragment gets its tab index, false for the full list, and the
			// pushType from the intent.
			fg = new ItemOrderFragment(OrderManagerTrainsInfoActivity.this,
					"train", i, false, pushType);
			fragmentList.add(fg);
		}

		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// setCurrentItem and selectTab are followed by an explicit load, so the opening page shows
		// orders without waiting for a page change.
		mViewPager.setCurrentItem(intentType);
		selectTab(intentType);
		try {
			fragmentList.get(intentType).GetOrderList(intentType, progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initFragment1() {
		// Like initFragment, this creates the six return fragments only once, passing true in
		// place of false.
		for (int i = fragmentList2.size(); i < mItemWidths2.length; i++) {
			fg = new ItemOrderFragment(OrderManagerTrainsInfoActivity.this,
					"train", i,true, pushType);
			fragmentList2.add(fg);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList2);
		mViewPager1.setAdapter(mAdapetr);
		mViewPager1.setOnPageChangeListener(pageListener1);
		mViewPager1.setCurrentItem(0);
		try {
			// A status code of 0 here is the value setTrainOrderJ gives for tab 0.
			fragmentList2.get(0).QueryTrainReturnOrderList(0, 1, progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps return tab positions 0 to 5 to status codes 0, 10, 20, 30, 50 and 60. Any other
	 * position returns −1.
	 */
	public int setTrainOrderJ(int code) {
		int j = -1;
		switch (code) {
		case 0:
			j = 0;
			break;
		case 1:
			j = 10;
			break;
		case 2:
			j = 20;
			break;
		case 3:
			j = 30;
			break;
		case 4:
			j = 50;
			break;
		case 5:
			j = 60;
			break;


		}
		return j;
	}

	private void setReturn() {
		// Shows the return screen and hides the full list, then swaps the button colours so the
		// return button looks active.
		return_layout.setVisibility(View.VISIBLE);
		all_layout.setVisibility(View.GONE);

		btn2.setTextColor(getResources().getColor(R.color.statusbar_bg));
		btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
		// Resets the return strip to its first tab before the return pager is built.
		selectTab1(0);
		initFragment1();

	}

	/**
	 * 讓Activity使用沉浸式狀態欄
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing the flag asks for a translucent status bar while keeping the other window
			// flags.
			winParams.flags |= bits;
		} else {
			// Clearing with the inverted mask removes only the translucency flag.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomePageMenuActivity.class);
			intent.putExtra("i", 2);
			startActivity(intent);
			AppManager.getAppManager().finishActivity(this);
		}
		return false;
	}
}
