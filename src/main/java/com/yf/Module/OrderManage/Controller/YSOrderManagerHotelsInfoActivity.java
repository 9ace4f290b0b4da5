/*
 * onCreate builds the status tab strip and one fragment per TITLE entry, then opens the page given
 * by the intentType extra. Tab index, pager page, fragment position and the status code passed to
 * getOrderList are the same number throughout. A tab click moves the pager, and the page listener
 * then highlights the tab and asks that fragment to fetch its orders, sharing one progress dialog.
 * The back button and the back key both go home through back().
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.YSNewsFragmentPagerAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.ColumnHorizontalScrollView;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 因私酒店订单列表：每个状态栏目一个 YSItemOrderFragment（"hotel"），选中栏目时向服务器取该状态的订单
 */
@Instrumented
public class YSOrderManagerHotelsInfoActivity extends FragmentActivity {
	/** 状态标题，顺序与 YSItemOrderFragment.setHotelJ 的栏目码一致 */
	public static final String[] TITLE = new String[] { "全部", "待付款", "待确认", "已订房", "已成交", "已取消" };

	/**
	 * Lays out the tabs and the left and right shade images that hint at more columns.
	 */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	/**
	 * Screen width in pixels, used to size each tab.
	 */
	private int mScreenWidth = 0;
	private int columnSelectIndex = 0;
	private CustomProgressDialog progressdialog;
	/**
	 * Entry i serves TITLE[i] and is created with status code i.
	 */
	private ArrayList<YSItemOrderFragment> fragmentList = new ArrayList<YSItemOrderFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null discards saved state, so the FragmentManager restores no old fragments and
		// the list below is always built fresh.
		super.onCreate(null);
		// Registering with AppManager lets back() finish this screen through the same manager.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_order_hotels_info);
		progressdialog = new CustomProgressDialog(this);
		// createDialog returns the dialog that is actually used, which replaces the first
		// instance.
		progressdialog = progressdialog.createDialog();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		((TextView) findViewById(R.id.title_tv)).setText("酒店订单");
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, (ImageView) findViewById(R.id.shade_left),
				(ImageView) findViewById(R.id.shade_right), (LinearLayout) findViewById(R.id.ll_more_columns), (RelativeLayout) findViewById(R.id.rl_column));
		((ImageButton) findViewById(R.id.title_return_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerHotelsInfoActivity.class);
				back();
			}
		});
		// The tabs must exist before selectTab runs, because selectTab walks the tab strip's
		// children.
		initTabColumn();
		for (int i = 0; i < TITLE.length; i++) {
			// The fragment index doubles as its order-status code, so the order of TITLE must not
			// change independently.
			fragmentList.add(new YSItemOrderFragment(this, "hotel", i));
		}
		mViewPager.setAdapter(new YSNewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(pageListener);
		// Defaults to 0, the "all" tab. The value must be 0 to 5, because loadPage indexes
		// fragmentList directly.
		int intentType = getIntent().getIntExtra("intentType", 0);
		mViewPager.setCurrentItem(intentType);
		// These explicit calls cover intentType 0, where setCurrentItem does not change the page
		// and no selection callback fires.
		selectTab(intentType);
		loadPage(intentType);
	}

	/** 状态栏目：点击切换 ViewPager 页 */
	private void initTabColumn() {
		// Clearing first keeps repeated calls from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		for (int i = 0; i < TITLE.length; i++) {
			// Each tab takes a sixth of the width plus one pixel, so truncation never leaves a
			// gap. For example, 1080 px gives 181 px per tab and 1086 px in total.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / TITLE.length + 1, LinearLayout.LayoutParams.MATCH_PARENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
			columnTextView.setBackgroundResource(R.drawable.tab_indicator);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setId(i);
			columnTextView.setText(TITLE[i]);
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerHotelsInfoActivity.class);
					// The tab's position in the strip picks the page; the pager's listener then
					// does the highlight and the load.
					mViewPager.setCurrentItem(mRadioGroup_content.indexOfChild(v));
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * Marks exactly one tab as selected and colours it, greying all others.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			// The selected state lets the background drawable show its selected look.
			checkView.setSelected(j == tab_postion);
			checkView.setTextColor(getResources().getColorStateList(j == tab_postion ? R.color.bluer_color : R.color.shintour_888888));
		}
	}

	/**
	 * Fetches on every selection, so coming back to a tab reloads it. Encoding and JSON errors are
	 * only printed and leave the page as it was.
	 */
	private void loadPage(int index) {
		try {
			fragmentList.get(index).getOrderList(index, progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Reports the page change to the crash-trail agent before updating the UI.
			CrashTrail.getInstance().onPageSelectedEnter(arg0, YSOrderManagerHotelsInfoActivity.class);
			selectTab(arg0);
			loadPage(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/** 返回：回到首页的订单栏目 */
	private void back() {
		// Starts the home menu with extra i set to 2 before this screen finishes.
		Intent intent = new Intent(this, HomePageMenuActivity.class);
		intent.putExtra("i", 2);
		startActivity(intent);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}
}
