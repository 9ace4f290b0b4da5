/*
 * Shows the user's flight orders in two modes, switched by three top buttons. One mode is a
 * ViewPager of five order fragments, one per status title, with a horizontal tab strip kept in
 * step with it. The other is one list of return or change tickets, filled through
 * OrderReturnOrChangeItem with code 70 for returns or 60 for changes. onCreate sizes the tabs from
 * the screen width, init binds views and reads the "type" and "intentType" extras, and
 * setChangelView builds the strip and then picks the mode. The field type remembers which ticket
 * list is shown, so list scroll events are forwarded with the matching code.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.yf.Adapters.YSNewsFragmentPagerAdapter;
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


public class YSOrderManagerPlanesInfoActivity extends FragmentActivity implements AbsListView.OnScrollListener {

    /**
     * Status tab titles. Their count of five sets the size of mItemWidths, the number of fragments
     * and the valid range 0 to 4 for intentType.
     */
    private static final String[] TITLE = new String[]{"全部", "待支付", "出票中", "已出票", "已取消"};
    private Button btn1, btn2, btn3;
    private ListView returnTicketLv;
    private LinearLayout order_return_or_change_layout, all_layout;
    /**
     * Set to "return" by setReturn and "change" by change. Any other value, including this initial
     * empty string, makes the scroll callbacks use code 60. It is never null, so the equals calls
     * below cannot fail.
     */
    private String type = "";
    private OrderReturnOrChangeItem returnOrChangeItem;

    private RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private ImageView button_more_columns;
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mViewPager;
    public CustomProgressDialog progressdialog;
    private YSItemOrderFragment fg;
    private ImageButton title_return_bt;

    private int mScreenWidth = 0;
    /**
     * Holds the width of the tab most recently built by initTabColumn and is overwritten on each
     * loop pass.
     */
    private int mItemWidth = 0;
    /**
     * Index of the highlighted tab. initTabColumn reads it when creating the views and selectTab
     * updates it.
     */
    private int columnSelectIndex = 0;
    /**
     * Page to open, taken from the "intentType" extra with a default of 0. The order button resets
     * it to 0 before rebuilding the pager.
     */
    private int intentType;
    private String allType = "";
    /**
     * Filled once by initFragment and then reused, so each status keeps the same fragment instance
     * across mode switches.
     */
    private ArrayList<YSItemOrderFragment> fragmentList = new ArrayList<YSItemOrderFragment>();
    protected SystemBarTintManager tintManager;
    /**
     * Per-tab widths in pixels, filled in onCreate before init builds the strip that reads them.
     */
    private int[] mItemWidths = new int[TITLE.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the framework restores no saved state, so fragments and views are
        // always built fresh here.
        super.onCreate(null);
        AppManager.getAppManager().addActivity(this);
        Constant.getInstance();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // The translucent status bar and tint manager are only set up on KitKat and later, where
        // the window flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        }
        setContentView(R.layout.activity_order_planes_info);

        progressdialog = new CustomProgressDialog(this);
        progressdialog = progressdialog.createDialog();
        mScreenWidth = getWindowsWidth();
        // The first tab gets a seventh of the width and the rest a sixth. On a 1080-pixel screen
        // that is 1080/7 = 154 (integer division) and 180 for each other tab, 874 in total.
        for (int i = 0; i < TITLE.length; i++) {
            if (i == 0) {
                mItemWidths[i] = mScreenWidth / 7;
            } else {
                mItemWidths[i] = mScreenWidth / 6;
            }
        }
        NetworkFunction.getInstance().getPowerList(YSOrderManagerPlanesInfoActivity.this);
        init();
    }

    public int getWindowsWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        return screenWidth;
    }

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
        btn1 = (Button) findViewById(R.id.order_bt);
        btn2 = (Button) findViewById(R.id.order_return_ticket_bt);
        btn3 = (Button) findViewById(R.id.order_change_ticket_bt);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        button_more_columns.setOnClickListener(listener);
        // The return/change helper is bound to returnTicketLv once, and setReturn and change reuse
        // it later.
        returnOrChangeItem = OrderReturnOrChangeItem.getInstance(YSOrderManagerPlanesInfoActivity.this, returnTicketLv, "1");
        // The activity itself listens for list scrolls so that onScroll and onScrollStateChanged
        // can pass the current code to the helper.
        returnTicketLv.setOnScrollListener(this);

        Intent intent = getIntent();
        // Null when the extra is absent. setChangelView checks for null and then falls back to the
        // tabbed order list.
        allType = intent.getStringExtra("type");
        intentType = intent.getIntExtra("intentType", 0);
        setChangelView();
        // The title back button does the same as the hardware back key: it opens the home menu
        // with extra i=2 and finishes this activity through AppManager.
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YSOrderManagerPlanesInfoActivity.this, HomePageMenuActivity.class);
                intent.putExtra("i", 2);
                startActivity(intent);
                AppManager.getAppManager().finishActivity(
                        YSOrderManagerPlanesInfoActivity.this);
            }
        });
    }

    /**
     * The tab strip is always built first, because selectTab in initFragment reads its children.
     * In return or change mode the fragments are not created until the order button later calls
     * initFragment.
     */
    private void setChangelView() {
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
     * A page change, whether from a swipe or from a tab click calling setCurrentItem, highlights
     * the matching tab and reloads that page's orders.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            mViewPager.setCurrentItem(arg0);
            selectTab(arg0);

            try {
                // The page index chooses the fragment and is also passed as the status to load, so
                // each selection issues a fresh request. Encoding and JSON errors are only
                // printed.
                fragmentList.get(arg0).GetOrderList(arg0, progressdialog);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    private void initTabColumn() {

        // Clearing the strip first keeps repeated calls from adding a second set of five tabs.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < TITLE.length; i++) {
            mItemWidth = mItemWidths[i];
            // Each tab's width comes from mItemWidths, with a 5-pixel margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            // The view id equals the tab index, 0 to 4. The click handler below finds a tab by its
            // child position, not by this id.
            columnTextView.setId(i);
            columnTextView.setText(TITLE[i]);
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // The selected flag is set just above, so only the tab at columnSelectIndex gets the
            // highlight colour and the rest are grey.
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.statusbar_bg));
            } else {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the clicked tab is selected, and the pager moves to its position. When
                    // the page actually changes, pageListener then calls selectTab and loads the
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
     * Five fragments are created, one per title, each with "plane" and its index.
     */
    private void initFragment() {

        // Fragments are created on the first call only; later calls reuse the same five.
        if (fragmentList.isEmpty()) {
            for (int i = 0; i < TITLE.length; i++) {
                fg = new YSItemOrderFragment(YSOrderManagerPlanesInfoActivity.this, "plane", i);
                fragmentList.add(fg);
            }
        }

        // A new adapter is attached on every call but over the same fragment list, so the existing
        // fragments are reused.
        YSNewsFragmentPagerAdapter mAdapetr = new YSNewsFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        // intentType must be 0 to 4, or fragmentList.get throws. The tab is highlighted and the
        // orders are loaded directly below, so the first page is filled whether or not the
        // listener fires for it.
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

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_more_columns:
                    // The strip is scrolled to the sum of all tab widths plus one screen width,
                    // aiming at its far right end. With the 1080-pixel example, the target is 874
                    // + 1080 = 1954.
                    int all = 0;
                    for (int i = 0; i < mItemWidths.length; i++) {
                        all += mItemWidths[i];
                    }
                    int scorll = all + mScreenWidth;
                    mColumnHorizontalScrollView.scrollTo(scorll, 0);
                    break;
                // The order button returns to tabbed mode on the first tab: it shows the pager,
                // hides the ticket list and rebuilds the pager from page 0.
                case R.id.order_bt:
                    btn1.setTextColor(getResources().getColor(R.color.statusbar_bg));
                    btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
                    btn3.setTextColor(getResources().getColor(R.color.city_record_gray));
                    all_layout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    order_return_or_change_layout.setVisibility(View.GONE);
                    selectTab(0);
                    intentType = 0;
                    initFragment();
                    break;
                case R.id.order_return_ticket_bt:
                    setReturn();

                    break;
                case R.id.order_change_ticket_bt:
                    change();
                    break;
            }
        }
    };

    /**
     * Switches to the return-ticket list. Code 70 is the same value the scroll callbacks use while
     * type is "return", so paging through the list stays on returns.
     */
    private void setReturn() {
        type = "return";
        mViewPager.setVisibility(View.GONE);
        all_layout.setVisibility(View.GONE);
        order_return_or_change_layout.setVisibility(View.VISIBLE);
        btn2.setTextColor(getResources().getColor(R.color.statusbar_bg));
        btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
        btn3.setTextColor(getResources().getColor(R.color.city_record_gray));
        try {
            returnOrChangeItem.getReturnOrChangeTicket(70, 1, "1", progressdialog);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the load request is issued, so the list handler is attached to the same
        // helper instance.
        returnOrChangeItem.getOnItemListView();
    }

    /**
     * Mirrors setReturn with code 60 for change tickets. It sets type first, so scroll events that
     * follow use 60.
     */
    private void change() {
        type = "change";
        all_layout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        btn3.setTextColor(getResources().getColor(R.color.statusbar_bg));
        btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
        btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
        order_return_or_change_layout.setVisibility(View.VISIBLE);
        try {
            returnOrChangeItem.getReturnOrChangeTicket(60, 1, "1", progressdialog);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnOrChangeItem.getOnItemListView();
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves the other
     * flags as they were.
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state changes are forwarded with 70 when returns are shown and with 60 otherwise,
        // always with "plane".
        if (type.equals("return")) {
            returnOrChangeItem.onScrollStateChanged(view, scrollState, 70, "plane");
        } else {
            returnOrChangeItem.onScrollStateChanged(view, scrollState, 60, "plane");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll positions are forwarded with the same code choice as onScrollStateChanged, though
        // the helper takes its arguments in a different order.
        if (type.equals("return")) {
            returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, "plane", 70);
        } else {
            returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, "plane", 60);
        }
    }

    /**
     * Centres the chosen tab in the strip and highlights it. tab_postion must be a valid child
     * index, or getChildAt returns null and the width read fails.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;

        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // The scroll offset puts the tab's centre at the screen centre. With left 540, width
            // 180 and screen 1080, the offset is 540 + 90 - 540 = 90. Before layout, the width and
            // left can still be 0, which gives a negative offset.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            // The selected state drives the tab_indicator background, and the text colour is set
            // to match.
            checkView.setSelected(ischeck);
            if (ischeck) {
                ((TextView) checkView).setTextColor(getResources().getColorStateList(R.color.statusbar_bg));
            } else {
                ((TextView) checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
        }
    }

    /**
     * Each back press opens the home menu with i=2 and finishes this activity. The method returns
     * false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(YSOrderManagerPlanesInfoActivity.this, HomePageMenuActivity.class);
            intent.putExtra("i", 2);
            startActivity(intent);
            AppManager.getAppManager().finishActivity(
                    YSOrderManagerPlanesInfoActivity.this);
        }
        return false;
    }

    /**
     * Copies the flight details from the list segment into a new OrderSegment, adds the order
     * number and shows the online check-in popup centred over v for the given passengers.
     */
    public void setOnlineCheckin(List<OrderPassenger> ticketpassenger, View v,
                                 OrderListSegmentInfo s, String order) {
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

        OnLineCheckinPopuwindow plxm = new OnLineCheckinPopuwindow(YSOrderManagerPlanesInfoActivity.this,
                ticketpassenger, segment);
        plxm.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

}
