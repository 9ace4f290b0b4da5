/*
 * Shows tickets on ten status tabs, in one of two modes, "dom" and "intl". Each mode has its own
 * horizontal tab strip and its own ViewPager of ItemUnuseTicketFragment pages. onCreate styles the
 * status bar, sizes the tabs and sends a GetSysDictionary request. Both callbacks of that request
 * call init(), which binds the views, reads the launching Intent's extras and builds the strips
 * and pagers through setChangelView. Tab taps, page changes, the mode popup and the filter popup
 * all end in getOrderList calls on the fragments. Filter values live in activity fields;
 * FilterPopupWindow, getCompany and onActivityResult write them, then call the popup's setData to
 * repaint the form.
 */
package com.yf.Module.unusedTickets.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.NoScrollViewPager;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.ColumnHorizontalScrollView;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiCityNewActivity;
import com.yf.Module.OrderManage.Controller.Adapter.ItemOrderFragmentChangeNew;
import com.yf.Response.GetDepartmentResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.DepartmentSelectActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.TDepartmentSelectActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * A FragmentActivity, so the support FragmentManager can host the pager pages. Most view fields
 * below stay null until init() runs from a callback of the dictionary request, so nothing may
 * touch them earlier.
 */
@Instrumented
public class DomTicketsManageActivity extends FragmentActivity implements
        AbsListView.OnScrollListener {
    private ImageButton title_return_bt;
    private RelativeLayout filterRl,titleTopRl;
    private LinearLayout filterLl, filter2Ll, switchLl;
    /**
     * Replaced in onCreate by the dialog that createDialog returns. Every request in this class
     * shows it, and it is passed into every getOrderList call, so all loads share one spinner.
     */
    public CustomProgressDialog progressdialog;
    /**
     * Its checked state picks the flag passed to getOrderList. It is cleared when page 0 is
     * selected and when the filter popup opens.
     */
    private CheckBox checkImg;
    private TextView title;

    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView,
            mColumnHorizontalScrollViewIntl;
    private LinearLayout mRadioGroup_content,mRadioGroup_content_intl;
    public ImageView shade_left, shade_right, shade_left_change, shade_right_change;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column,rl_column_intl;
    private NoScrollViewPager mViewPager,mViewPagerIntl;
    /**
     * One width per TITLE entry, so both arrays have ten slots. onCreate fills it before any strip
     * is built, and initTabColumn and initTabColumnIntl read it. A zero slot would give that tab
     * no width.
     */
    private int[] mItemWidths = new int[]{0,0,0,0,0,0,0,0,0,0};
    /**
     * Pages of the "dom" pager in tab order. Index i holds the fragment created with i and mode 1.
     * initFragment only appends and nothing here clears the list, so the same instances are reused
     * on every switch back to "dom".
     */
    private ArrayList<ItemUnuseTicketFragment> fragmentList = new ArrayList<ItemUnuseTicketFragment>();
    /**
     * Pages of the "intl" pager, built the same way by initFragmentIntl with mode 2 and kept
     * across mode switches.
     */
    private ArrayList<ItemUnuseTicketFragment> fragmentListIntl = new ArrayList<ItemUnuseTicketFragment>();
    private LinearLayout all_layout,all_layout_intl;
    /**
     * Read from titleTopRl in init, before setChangelView reaches initFragment, which is where
     * titleTopRl is first measured with UNSPECIFIED specs.
     */
    private int changeOrReturnHeadHeight;//头布局的高度
    private ItemUnuseTicketFragment fg;
    private ItemOrderFragmentChangeNew fgChange;//改签退票头布局
    private View view;
    /**
     * Tab labels. A label's index is also its TextView id, its child index in both strips, its
     * page index in both pagers and the position passed to getOrderList.
     */
    public final static String[] TITLE = { "全部", "未使用", "已使用", "已退票", "已作废",
            "已换开", "已签转", "挂起", "未知", "其它" };
    /**
     * Filled from the "type" extra in init. The mode is chosen by the field type, not by this one.
     */
    private String allType = "";
    private int pushType = -1;
    /**
     * From the "intentType" extra, default 0. It picks the starting page of whichever pager is
     * built, so it must lie in 0..9 or the fragmentList lookup fails. The value 2 also stops back
     * navigation from opening HomePageMenuActivity.
     */
    private int intentType = 0;
    private int intentTypeChange = 0;
    /**
     * Current mode, "dom" at start; only setDom and setIntl change it here. The mode popup, the
     * city pickers and the confirm button branch on this value.
     */
    private String type = "dom";
    /**
     * Display width in pixels from onCreate. It is used to size the tabs and to centre the
     * selected tab.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    /**
     * Shared by both strips, so whichever strip is rebuilt last highlights the index the other one
     * set.
     */
    private int columnSelectIndex = 0;
    /**
     * Filter values shown in the popup. They start null and reset sets them to "". Both show as
     * empty text, because setData passes them straight to setText.
     */
    private String companyName,departmentName,psgName,cityFromName,cityToName,
            youxiaoqiFrom,youxiaoqiTo,depDateFrom,depDateTo,ticketDateFrom,ticketDateTo
            ,opDateFrom,opDateTo;
    private String opManName = "";
    /**
     * Parallel arrays from the dictionary response: position p holds a company's key and its
     * display name. Both stay null unless a response with code "10000" arrives, and getCompany
     * checks gs_values for that.
     */
    private String[] gs_key, gs_values;
    private GetSysDictionaryResponse getsysresponse_gs;
    private GetDepartmentResponse getdepartmentresponse;
    private int depart_temp = 0;
    /**
     * An empty companyId means no company is chosen; getDepartment refuses to run in that state.
     * Reset clears both ids again.
     */
    private String companyId = "", departmentId = "";
    /**
     * Codes sent by the confirm button; onActivityResult sets them from the city pickers.
     */
    private String cityFromCode,cityToCode;
    protected SystemBarTintManager tintManager;
    private int from;
    /**
     * The popup most recently opened from filter2Ll, or null before the first opening. getCompany
     * and onActivityResult check for null before asking it to repaint.
     */
    private FilterPopupWindow filterPopupWindow;


    /**
     * 功能页面集合
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept so setFragments can remove the old pages through the same manager that attached
         * them.
         */
        private FragmentManager fm;

        private ArrayList<ItemUnuseTicketFragment> fragments;

        /**
         * Leaves fragments null, so setFragments must run before the pager asks for getCount. The
         * adapters built in this class use the two-argument constructor instead.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<ItemUnuseTicketFragment> fragments2) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments2;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * POSITION_NONE tells ViewPager that every attached page is gone after
         * notifyDataSetChanged. Every visible page is then rebuilt from getItem rather than kept
         * at its old position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes the old pages in one transaction. executePendingTransactions applies that
         * removal immediately, so FragmentPagerAdapter, which looks up existing fragments by tag,
         * finds none of the old ones when it instantiates the new list. Only then is the pager
         * notified.
         */
        public void setFragments(ArrayList<ItemUnuseTicketFragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * Returns whatever the superclass attached or reattached for this position, unchanged.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }
    }

    /**
     * ViewPager滑动
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Sets the page, highlights its tab and filter row through selectTab, clears the checkbox
        // on page 0, then loads that page's orders with the page index and the flag false. Load
        // exceptions are only printed, so a failed load leaves the page as it was.
        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, DomTicketsManageActivity.class);
            mViewPager.setCurrentItem(arg0);
            selectTab(arg0);
            // Page 0 is the only page where selectTab shows the filter row; it opens with the
            // checkbox unchecked to match the unflagged load below.
            if (0 == arg0) {
                checkImg.setChecked(false);
            }
            try {
                fragmentList.get(arg0).getOrderList(arg0, progressdialog, false);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public ViewPager.OnPageChangeListener pageListenerIntl = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Same sequence for the "intl" pager, except that selectTabIntl leaves filterLl as it is
        // and the checkbox is never touched.
        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, DomTicketsManageActivity.class);
            mViewPagerIntl.setCurrentItem(arg0);
            selectTabIntl(arg0);
            try {
                fragmentListIntl.get(arg0).getOrderList(arg0,progressdialog,false);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Registers with AppManager first, so AppManager.finishActivity can close this screen later.
     * All view binding waits for the dictionary request started below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        Constant.getInstance();
        CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false);
        // On KITKAT and later, the status bar becomes translucent and a black tint is drawn behind
        // it; earlier versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintResource(R.color.black);
        }
        setContentView(R.layout.activity_dom_tickets_manage);
        // A separate inflation of the same layout, stored in view. Every findViewById in this
        // class searches the content view set on the line before, not this copy.
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_dom_tickets_manage, null);

        progressdialog = new CustomProgressDialog(this);
        progressdialog = progressdialog.createDialog();
        // init() is reached only through this request's onSuccess and onFailure, so the views are
        // bound only after the request ends. If the request cannot even be built, the exception is
        // printed and init never runs.
        try {
            GetSysDictionary(progressdialog,this);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Tab 0 gets an eighth of the screen, tab 1 a sixth and the rest a seventh, using integer
        // division. On a 1080 px screen that gives 135, 180, then 154 for each of tabs 2 to 9.
        mScreenWidth = getWindowsWidth();
        for (int i = 0; i < TITLE.length; i++) {
            if (i == 0){
                mItemWidths[i] = mScreenWidth / 8;
            }else if (1 == i){
                mItemWidths[i] = mScreenWidth /6;
            }else{
                mItemWidths[i] = mScreenWidth / 7;
            }
        }
        NetworkFunction.getInstance().getPowerList(this);
    }

    /**
     * Returns widthPixels of the default display, measured when it is called.
     */
    public int getWindowsWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取窗口管理器
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Order matters: the views are found first, then the listeners are attached and the extras are
     * read. Only then does setChangelView run, because it uses both the bound views and
     * intentType.
     */
    private void init() {

        filterRl = (RelativeLayout) findViewById(R.id.filter_rl);
        filterLl = (LinearLayout) findViewById(R.id.filter_ll);
        filter2Ll =(LinearLayout) findViewById(R.id.filter2_ll);
        checkImg = (CheckBox) findViewById(R.id.check_img);
        switchLl = (LinearLayout) findViewById(R.id.switch_ll);
        title = (TextView) findViewById(R.id.title_tv);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mColumnHorizontalScrollViewIntl = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView_intl);

        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mRadioGroup_content_intl = (LinearLayout) findViewById(R.id.mRadioGroup_content_intl);

        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_left_change = (ImageView) findViewById(R.id.shade_left_change);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        shade_right_change = (ImageView) findViewById(R.id.shade_right_change);

        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        rl_column_intl = (RelativeLayout) findViewById(R.id.rl_column_intl);

        mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
        mViewPagerIntl = (NoScrollViewPager) findViewById(R.id.pager_intl);

        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        all_layout_intl = (LinearLayout) findViewById(R.id.all_layout_intl);
        titleTopRl = (RelativeLayout) findViewById(R.id.title_top);

        // Each tap builds a fresh DomIntlPop and shows it just below the title bar.
        switchLl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomTicketsManageActivity.class);
                DomIntlPop domIntlPop = new DomIntlPop(DomTicketsManageActivity.this);
                domIntlPop.showAsDropDown(titleTopRl);
            }
        });
        changeOrReturnHeadHeight = titleTopRl.getMeasuredHeight();
        // Missing extras fall back to the defaults given: allType null, pushType -1, intentType 0,
        // intentTypeChange 0 and from -1.
        Intent i = getIntent();
        allType = i.getStringExtra("type");
        pushType = i.getIntExtra("pushType", -1);
        intentType = i.getIntExtra("intentType", 0);
        intentTypeChange = i.getIntExtra("intentTypeChange",0);
        from = i.getIntExtra("from",-1);
        setChangelView();

        // Unless intentType is 2, opens HomePageMenuActivity with "i" set to 3 before closing this
        // screen; onKeyDown does the same for the back key.
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                if (2 != intentType){
                    Intent intent = new Intent(DomTicketsManageActivity.this,HomePageMenuActivity.class);
                    intent.putExtra("i",3);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity(DomTicketsManageActivity.this);
            }
        });

        // The checkbox is cleared before the popup opens. The new popup then replaces
        // filterPopupWindow, so later setData calls reach this instance.
        filter2Ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomTicketsManageActivity.class);
                checkImg.setChecked(false);
                filterPopupWindow = new FilterPopupWindow(DomTicketsManageActivity.this);
                filterPopupWindow.showAsDropDown(filterRl);
            }
        });

        // Unchecked reloads the page currently shown normally. Checked asks that page for index 0
        // with the flag set to true.
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                if (!checkImg.isChecked()){
                    try {
                        fragmentList.get(mViewPager.getCurrentItem()).getOrderList(mViewPager.getCurrentItem(),progressdialog,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        fragmentList.get(mViewPager.getCurrentItem()).getOrderList(0,progressdialog,true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Both strips are rebuilt every time, but only the strip and pager of the current type are
     * made visible and loaded. type is "dom" on the first call, so the "dom" pager starts visible.
     */
    private void setChangelView() {
        initTabColumn();
        initTabColumnIntl();
        if ("dom".equals(type)){
            setDom();
        }else if ("intl".equals(type)){
            setIntl();
        }
    }

    /**
     * Clears and rebuilds the ten "dom" tabs, so calling it again does not pile up views. The tab
     * at columnSelectIndex starts highlighted.
     */
    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        // Hands the scroll view the screen width, the strip and its two edge shades, together with
        // the extra-columns row and the row container.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, ll_more_columns,
                rl_column);
        for (int i = 0; i < TITLE.length; i++) {
            // mItemWidth is only a scratch copy of the current tab's width from mItemWidths.
            mItemWidth = mItemWidths[i];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView
                    .setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            // The id equals the index, matching the page index the click handler selects.
            columnTextView.setId(i);
            columnTextView.setText(TITLE[i]);
            // Colour follows the selection: the highlighted tab gets bluer_color and every other
            // tab gets shintour_888888, the same pair selectTab uses.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(this.getResources().getColorStateList(
                        R.color.bluer_color));
            } else {
                columnTextView.setTextColor(this.getResources().getColorStateList(
                        R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    // Finds the tapped tab by identity and uses its child index as the page
                    // number. setCurrentItem fires pageListener when the page actually changes,
                    // and that listener recolours the strip and loads the page.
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
            // Adding at index i keeps the child index equal to the tab index and the page index.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }



    /**
     * Builds the "intl" strip the same way, with its own shades and container. ll_more_columns is
     * shared with the "dom" strip.
     */
    private void initTabColumnIntl(){

        mRadioGroup_content_intl.removeAllViews();
        mColumnHorizontalScrollViewIntl.setParam(this, mScreenWidth,
                mRadioGroup_content_intl, shade_left_change, shade_right_change, ll_more_columns,
                rl_column_intl);
        for (int i = 0; i < TITLE.length; i++) {
            mItemWidth = mItemWidths[i];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView
                    .setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(TITLE[i]);

            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(this.getResources().getColorStateList(
                        R.color.bluer_color));
            } else {
                columnTextView.setTextColor(this.getResources().getColorStateList(
                        R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    for (int i = 0; i < mRadioGroup_content_intl.getChildCount(); i++) {
                        View localView = mRadioGroup_content_intl.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPagerIntl.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content_intl.addView(columnTextView, i, params);
        }

    }

    /**
     * Shows the filter row only on tab 0. It then scrolls so the chosen tab is centred and
     * recolours every tab. The chosen view is the child at tab_postion, so the index must be below
     * the child count.
     */
    private void selectTab(int tab_postion) {
        if (tab_postion != 0){
            filterLl.setVisibility(View.GONE);
        }else{
            filterLl.setVisibility(View.VISIBLE);
        }
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Offset that centres the tab: its left edge plus half its width, minus half the
            // screen. For left 600, width 154 and a 1080 px screen, 600 + 77 - 540 = 137.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Every tab is recoloured, not just the old and new ones, so no earlier highlight
            // survives.
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if (ischeck) {
                ((TextView) checkView)
                        .setTextColor(DomTicketsManageActivity.this.getResources()
                                .getColorStateList(R.color.bluer_color));
            } else {
                ((TextView) checkView)
                        .setTextColor(DomTicketsManageActivity.this.getResources()
                                .getColorStateList(R.color.shintour_888888));
            }
        }
    }


    /**
     * Same centring and recolouring for the "intl" strip. filterLl is left as it is here.
     */
    private void selectTabIntl(int tab_postion){

        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content_intl.getChildCount(); i++) {
            View checkView = mRadioGroup_content_intl.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollViewIntl.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content_intl.getChildCount(); j++) {
            View checkView = mRadioGroup_content_intl.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if (ischeck) {
                ((TextView) checkView)
                        .setTextColor(DomTicketsManageActivity.this.getResources()
                                .getColorStateList(R.color.bluer_color));
            } else {
                ((TextView) checkView)
                        .setTextColor(DomTicketsManageActivity.this.getResources()
                                .getColorStateList(R.color.shintour_888888));
            }
        }
    }

    /**
     * Measuring with UNSPECIFIED gives all_layout and titleTopRl measured sizes before the first
     * layout pass. Fragments are then appended to fragmentList until it holds one per TITLE
     * entry, in page order.
     */
    private void initFragment() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        all_layout.measure(w, h);

        int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleTopRl.measure(w2,h2);

        // Starting at the current size means repeat calls add only what is missing; after the
        // first call they add nothing. Mode 1 marks these as "dom" pages.
        for (int i = fragmentList.size(); i < TITLE.length; i++) {
            fg = new ItemUnuseTicketFragment(this,i,1);
            fragmentList.add(fg);
        }
        // A new adapter over the same list on each call; setAdapter replaces whatever adapter the
        // pager had before.
        MyFragmentPagerAdapter mAdapetr = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        // Opens the starting page. With intentType 3, page 3 is shown and tab 3 is highlighted,
        // overriding the tab 0 that setDom highlighted just before.
        mViewPager.setCurrentItem(intentType);
        selectTab(intentType);

        try {
            // Loads the starting page directly, without relying on the page-change listener
            // attached a moment earlier.
            fragmentList.get(intentType).getOrderList(intentType,progressdialog,false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirror of initFragment for the "intl" pager and strip, with fragments created in mode 2.
     */
    private void initFragmentIntl(){

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        all_layout_intl.measure(w, h);

        int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleTopRl.measure(w2,h2);

        for (int i = fragmentListIntl.size(); i < TITLE.length; i++) {
            fg = new ItemUnuseTicketFragment(this,i,2);
            fragmentListIntl.add(fg);
        }
        MyFragmentPagerAdapter mAdapetr = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentListIntl);
        mViewPagerIntl.setNoScroll(true);
        mViewPagerIntl.setAdapter(mAdapetr);
        mViewPagerIntl.setOnPageChangeListener(pageListenerIntl);
        mViewPagerIntl.setCurrentItem(intentType);
        selectTabIntl(intentType);

        try {
            fragmentListIntl.get(intentType).getOrderList(intentType,progressdialog,false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the "intl" views and shows the "dom" ones. selectTab(0) also makes the filter row
     * visible, and initFragment then moves the selection to intentType.
     */
    private void setDom(){
        type = "dom";
        mViewPagerIntl.setVisibility(View.GONE);
        all_layout_intl.setVisibility(View.GONE);

        mViewPager.setVisibility(View.VISIBLE);
        all_layout.setVisibility(View.VISIBLE);
        selectTab(0);
        initFragment();;

    }

    /**
     * Mirror of setDom for "intl". selectTabIntl does not touch filterLl, so the filter row keeps
     * whatever visibility it had.
     */
    private void setIntl(){
        type = "intl";
        all_layout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        all_layout_intl.setVisibility(View.VISIBLE);
        mViewPagerIntl.setVisibility(View.VISIBLE);
        selectTabIntl(0);
        initFragmentIntl();;
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and keeps every other window flag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (type.equals("return")) {

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (type.equals("return")) {

        }

    }

    /**
     * The back key closes the screen the same way the return button does. The method returns false
     * for every key and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (2 != intentType){
                Intent intent = new Intent(this,HomePageMenuActivity.class);
                intent.putExtra("i",3);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity(this);
        }
        return false;
    }

    /**
     * Without a company list it shows a toast. Otherwise it opens a list dialog of names, and a
     * pick stores the name and the key at the same position, then repaints the filter form if it
     * exists.
     */
    private void getCompany(){
        if (gs_values == null) {
            UiUtil.showToast(this, "未获取到公司信息");
        } else {
            CustomListDialog.Builder builder = new CustomListDialog.Builder(this,
                    "选择公司", gs_values);
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.LEFT);
            builder.itemAlignment(BaseDialog.Alignment.CENTER);
            final CustomListDialog customListDialog = builder.build();
            customListDialog.show();
            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                @Override
                public void onListItemSelected(int position, String[] values,
                                               String text) {
                    // position indexes both arrays, which are built with the same length from the
                    // same response.
                    companyName = gs_values[position].toString();
                    companyId = gs_key[position];
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
            });
        }
    }


    /**
     * Builds {"request": {basic fields, requestType, type}}, posts it to GetSysDictionary and
     * shows the progress dialog first. Both callbacks end in init().
     */
    public void GetSysDictionary(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException{
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The helper's result replaces the empty object created just before; requestType and type
        // are then added to it.
        jsonObject = Function.getInstance()
                .getBasicJsonObjectData(context);
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("type", 10005);
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(context, "GetSysDictionary",
                entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        // After the failure toast it still calls init, so the screen works without
                        // a company list; gs_values stays null and getCompany shows its toast.
                        super.onFailure(statusCode, headers,
                                throwable, errorResponse);
                        UiUtil.showFailureToast(context,progressdialog);
                        init();
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject responses) {
                        super.onSuccess(statusCode, headers,
                                responses);
                        Log.e("tag", statusCode + "接收到的数据为：" + responses.toString());
                        // The parsed response replaces this empty instance. If parsing throws, the
                        // catches below print the exception and the method goes on to init()
                        // anyway.
                        getsysresponse_gs = new GetSysDictionaryResponse();
                        try {
                            getsysresponse_gs = getsysresponse_gs.parse(responses,context);
                            progressdialog.dismiss();
                            // Only code "10000" fills gs_key and gs_values. Each dictionary entry
                            // is read as a Map with "Key" and "Value", so two entries give
                            // two-element arrays with the same positions.
                            if (getsysresponse_gs.getCode().equals("10000")){
                                gs_key = new String[getsysresponse_gs.getDictionaryList().size()];
                                gs_values = new String[getsysresponse_gs.getDictionaryList().size()];
                                for(int i = 0;i<getsysresponse_gs.getDictionaryList().size();i++){
                                    gs_key[i] = (String) ((Map) getsysresponse_gs.getDictionaryList().get(i)).get("Key");
                                    gs_values[i] = (String) ((Map) getsysresponse_gs.getDictionaryList().get(i)).get("Value");
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // init() runs from this success callback, after parsing is attempted, and
                        // from onFailure, so the views, tabs and pagers are wired once the
                        // dictionary request ends. It still runs when parsing throws.
                        init();
                    }

                });
    }

    /**
     * Needs a company first, because the department list is fetched for companyId.
     */
    private void getDepartment() {
        if (companyId.equals("")){
            UiUtil.showToast(this, "请先选择公司！");
            return;
        }
        depart_temp = 1;
        try {
            GetDepartmentList(companyId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the common request fields one by one from BaseRequest instead of the Function helper,
     * then adds companyId and posts to GetDepartmentList.
     */
    public void GetDepartmentList(final String CompanyId) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey",
                BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetDepartmentList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", CompanyId);
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetDepartmentList",
                entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers,
                                throwable, errorResponse);
                        // Failure shows the toast and nothing else; department selection does not
                        // open.
                        UiUtil.showFailureToast(DomTicketsManageActivity.this,progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject responses) {
                        super.onSuccess(statusCode, headers,
                                responses);
                        Log.e("tag", statusCode + "接收到的数据为：" + responses.toString());
                        getdepartmentresponse = new GetDepartmentResponse();
                        try {
                            getdepartmentresponse = getdepartmentresponse.parse(responses, DomTicketsManageActivity.this);
                            progressdialog.dismiss();
                            // On code "10000", a null list gets a toast. Otherwise a picker opens,
                            // chosen by list size, and receives the whole response as an extra.
                            if (getdepartmentresponse.getCode().equals(
                                    "10000")) {
                                if (getdepartmentresponse.getDepartmentList() == null) {
                                    UiUtil.showToast(DomTicketsManageActivity.this,
                                            "贵公司还未配置部门，请联系差旅管理员或客服进行配置");
                                } else {
                                    Intent intent = new Intent();
                                    if (getdepartmentresponse != null) {
                                        // More than 1000 departments opens
                                        // TDepartmentSelectActivity; exactly 1000 or fewer opens
                                        // DepartmentSelectActivity. For example, 1001 takes the
                                        // first branch and 1000 the second.
                                        if (getdepartmentresponse
                                                .getDepartmentList()
                                                .size() > 1000) {
                                            intent.setClass(
                                                    DomTicketsManageActivity.this,
                                                    TDepartmentSelectActivity.class);
                                        } else {
                                            intent.setClass(
                                                    DomTicketsManageActivity.this,
                                                    DepartmentSelectActivity.class);
                                        }
                                    } else {
                                        intent.setClass(
                                                DomTicketsManageActivity.this,
                                                DepartmentSelectActivity.class);
                                    }
                                    intent.putExtra(
                                            "getdepartmentresponse",
                                            getdepartmentresponse);
                                    // Request code 100 is handled in onActivityResult, which
                                    // stores the chosen department.
                                    startActivityForResult(intent, 100);
                                }
                            } else if (!getdepartmentresponse.getCode()
                                    .equals("10000")
                                    && !getdepartmentresponse.getCode().equals(
                                    "20002")) {
                                UiUtil.showToast(DomTicketsManageActivity.this,
                                        getdepartmentresponse
                                                .getDescription());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    /**
     * Request codes: 100 is the department picker, 200 and 300 are the "dom" city pickers, and 400
     * and 500 are the "intl" ones. Each successful case repaints the filter form if one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 100:
                // The department name and id are read from "departmentname" and "departmentid".
                if(RESULT_OK == resultCode){
                    departmentName = data.getStringExtra("departmentname");
                    departmentId = data.getStringExtra("departmentid");
                    // When "departmentname" is absent, both values are read from the other pair of
                    // keys instead.
                    if (departmentName == null){
                        departmentName = data.getStringExtra("department");
                        departmentId = data.getStringExtra("departmenti");
                    }
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
                break;
            case 200:
                // The "dom" pickers signal success with result code 1, not RESULT_OK.
                if(1 == resultCode){
                    cityFromName = data.getStringExtra("city_start");
                    // Names that start with either listed prefix get a fixed code. Any other name
                    // takes its code from the "city_code" extra.
                    if (cityFromName.startsWith("上海")){
                        cityFromCode = "111";
                    }else if (cityFromName.startsWith("北京")){
                        cityFromCode = "222";
                    }else{
                        cityFromCode = data.getStringExtra("city_code");
                    }
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
                break;
            // Same handling as case 200, for the arrival city.
            case 300:
                if(1 == resultCode){
                    cityToName = data.getStringExtra("city_start");
                    if (cityToName.startsWith("上海")){
                        cityToCode = "111";
                    }else if (cityToName.startsWith("北京")){
                        cityToCode = "222";
                    }else{
                        cityToCode = data.getStringExtra("city_code");
                    }
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
                break;
            // The "intl" pickers answer with RESULT_OK; the code is chosen with the same prefix
            // rules.
            case 400:
                if(RESULT_OK == resultCode){
                    cityFromName = data.getStringExtra("city_start");
                    if (cityFromName.startsWith("上海")){
                        cityFromCode = "111";
                    }else if (cityFromName.startsWith("北京")){
                        cityFromCode = "222";
                    }else{
                        cityFromCode = data.getStringExtra("city_code");
                    }
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
                break;
            // Arrival city from the "intl" picker, handled like case 300.
            case 500:
                if(RESULT_OK == resultCode){
                    cityToName = data.getStringExtra("city_start");
                    if (cityToName.startsWith("上海")){
                        cityToCode = "111";
                    }else if (cityToName.startsWith("北京")){
                        cityToCode = "222";
                    }else{
                        cityToCode = data.getStringExtra("city_code");
                    }
                    if (filterPopupWindow != null){
                        filterPopupWindow.setData();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Drop-down offering the two modes. Picking one switches pagers, retitles the screen and
     * closes the popup.
     */
    private class DomIntlPop extends PopupWindow {
        private View mView;
        public DomIntlPop(final Activity context) {
            super(context);

            try {
                initView(context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The content is measured with UNSPECIFIED specs before use. The current mode is marked in
         * blue with a visible check image, and the window is set up as a full-width drop-down.
         */
        private void initView(final Activity context) throws JSONException, UnsupportedEncodingException{
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.pop_dom_intl_choose, null);
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mView.measure(w, h);
            RelativeLayout domRl = (RelativeLayout) mView.findViewById(R.id.dom_rl);
            RelativeLayout intlRl = (RelativeLayout) mView.findViewById(R.id.intl_rl);
            TextView domTv = (TextView) mView.findViewById(R.id.dom_tv);
            TextView intlTv = (TextView) mView.findViewById(R.id.intl_tv);
            ImageView domCheckImg = (ImageView) mView.findViewById(R.id.dom_check_img);
            ImageView intlCheckImg  = (ImageView) mView.findViewById(R.id.intl_check_img);

            // Only the row matching the current type is marked; the other row keeps its layout
            // colour and check visibility.
            if ("dom".equals(type)){
                domTv.setTextColor(context.getResources().getColor(R.color.bluer));
                domCheckImg.setVisibility(View.VISIBLE);
            }else if("intl".equals(type)){
                intlTv.setTextColor(context.getResources().getColor(R.color.bluer));
                intlCheckImg.setVisibility(View.VISIBLE);

            }

            // setDom reuses the existing fragment list but builds a fresh adapter and reloads the
            // page at intentType.
            domRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    setDom();
                    title.setText("国内客票管理");
                    DomIntlPop.this.dismiss();
                }
            });
            // Mirror of the "dom" row for switching to "intl".
            intlRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    setIntl();
                    title.setText("国际客票管理");
                    DomIntlPop.this.dismiss();
                }
            });
            this.setContentView(mView);

            WindowManager mWindowManager = (WindowManager) context
                    .getSystemService(android.content.Context.WINDOW_SERVICE);


            // Full width and content height. Focusable and touchable together let the popup take
            // input.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setAnimationStyle(R.style.AnimPopupwindow);

            // A background drawable, transparent here, lets touches outside the window dismiss it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            // Alpha 1 leaves the activity fully opaque, and the dismiss listener restores the same
            // value.
            backgroundAlpha(context, 1f);

            this.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);

                }
            });
        }

        /**
         * Sets the activity window's alpha to bgAlpha and adds FLAG_DIM_BEHIND.
         */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }
    }

    /**
     * Filter form. Its fields mirror the activity's filter values: setData copies those values
     * into the fields, and the pickers and watchers write them back.
     */
    private class FilterPopupWindow extends PopupWindow{

        private TextView resetBtn,confirmBtn;
        private EditText companyEt,departmentEt,psgNameEt,
                cityFromEt,cityToEt,youxiaoqiFromEt,youxiaoqiToEt,depdateFromEt,depdateToEt
                ,ticketDateFromEt,ticketDateToEt,opDateFromEt,opDatetoEt,opNameEt;
        private LinearLayout companyLl,departmentLl,youxiaoqiLl,depdateLl,ticketDateLl,opDateLl;
        private View mView;
        /**
         * Exceptions from initView are printed only, and the popup is still returned to the
         * caller.
         */
        FilterPopupWindow(final Activity context) {
            super(context);

            try {
                initView(context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        /**
         * Inflates and sets the content first, then binds the fields, fills them and wires every
         * picker. Confirm reads the field texts directly when it sends the query.
         */
        private void initView(final Activity context) throws JSONException, UnsupportedEncodingException{
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.pop_unused_ticket_filter, null);
            this.setContentView(mView);

            companyLl = (LinearLayout) mView.findViewById(R.id.company_ll);
            companyLl.setFocusable(true);
            companyEt = (EditText) mView.findViewById(R.id.company_et);
            departmentLl = (LinearLayout) mView.findViewById(R.id.department_ll);
            departmentLl.setFocusable(true);
            departmentEt = (EditText) mView.findViewById(R.id.department_et);
            psgNameEt = (EditText) mView.findViewById(R.id.psg_name_et);
            cityFromEt = (EditText) mView.findViewById(R.id.city_from_et);
            cityToEt = (EditText) mView.findViewById(R.id.city_to_et);
            youxiaoqiLl = (LinearLayout) mView.findViewById(R.id.youxiaoqi_ll);
            youxiaoqiFromEt = (EditText) mView.findViewById(R.id.youxiaoqi_from_et);
            youxiaoqiToEt = (EditText) mView.findViewById(R.id.youxiaoqi_to_et);
            depdateLl = (LinearLayout) mView.findViewById(R.id.dep_date_ll);
            depdateFromEt = (EditText) mView.findViewById(R.id.dep_from_et);
            depdateToEt = (EditText) mView.findViewById(R.id.dep_to_et);
            ticketDateLl = (LinearLayout) mView.findViewById(R.id.ticket_date_ll);
            ticketDateFromEt = (EditText) mView.findViewById(R.id.ticket_out_from_et);
            ticketDateToEt = (EditText) mView.findViewById(R.id.ticket_out_to_et);
            opDateLl = (LinearLayout) mView.findViewById(R.id.op_date_ll);
            opDateFromEt = (EditText) mView.findViewById(R.id.op_from_et);
            opDatetoEt = (EditText) mView.findViewById(R.id.op_to_et);
            opNameEt = (EditText) mView.findViewById(R.id.op_man_et);
            resetBtn = (TextView) mView.findViewById(R.id.reset_tv);
            confirmBtn = (TextView) mView.findViewById(R.id.confirm_tv);

            // c is read once here, so every date dialog opens at the date the popup was built.
            final Calendar c = Calendar.getInstance();
            // setData runs before the watchers below are attached. Later calls fire them, and they
            // write the same text back into psgName and opManName.
            setData();
            // Keeps psgName in step with typing, so a later setData, for example after a date
            // pick, does not wipe what was typed.
            psgNameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    psgName = s.toString();
                }
            });
            // Keeps opManName in step with typing, for the same reason.
            opNameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    opManName = s.toString();
                }
            });

            // Shared by the row and its field, so tapping either one opens the company list.
            View.OnClickListener companylistenner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    getCompany();
                }
            };

            companyLl.setOnClickListener(companylistenner);
            companyEt.setOnClickListener(companylistenner);

            // setData runs right after the request starts, so the form shows the old department;
            // the new one appears after onActivityResult handles code 100.
            View.OnClickListener departmentListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    getDepartment();
                    setData();
                }
            };

            departmentLl.setOnClickListener(departmentListner);
            departmentEt.setOnClickListener(departmentListner);
            // "dom" opens UnusedTicketDomCityActivity with request code 200; "intl" opens
            // GuoJiCityNewActivity with "type" 0 and code 400.
            cityFromEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    if ("dom".equals(type)){
                        Intent intent = new Intent(context,UnusedTicketDomCityActivity.class);
                        intent.putExtra("title","出发城市");
                        context.startActivityForResult(intent, 200);
                    }else if ("intl".equals(type)){
                        Intent intent = new Intent(context,GuoJiCityNewActivity.class);
                        intent.putExtra("type",0);
                        context.startActivityForResult(intent, 400);
                    }

                }
            });

            // Arrival city: codes 300 and 500, and "type" 1 for the "intl" picker.
            cityToEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    if ("dom".equals(type)){
                        Intent intent = new Intent(context,UnusedTicketDomCityActivity.class);
                        intent.putExtra("title","到达城市");
                        context.startActivityForResult(intent, 300);
                    }else if ("intl".equals(type)){
                        Intent intent = new Intent(context,GuoJiCityNewActivity.class);
                        intent.putExtra("type",1);
                        context.startActivityForResult(intent, 500);
                    }

                }
            });

            // One range dialog fills both youxiaoqiFrom and youxiaoqiTo, then repaints the form.
            View.OnClickListener youxiaoqiListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    DoubleDatePickerDialog depDateDialog = new DoubleDatePickerDialog(context, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                            // Months from the picker are zero-based, hence the +1; month index 0
                            // becomes 1. Months and days are not zero-padded.
                            youxiaoqiFrom = startYear+"-"+(startMonthOfYear+1)+"-"+startDayOfMonth;
                            youxiaoqiTo = endYear+"-"+(endMonthOfYear+1)+"-"+endDayOfMonth;
                            setData();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);
                    depDateDialog.show();
                }
            };

            youxiaoqiLl.setOnClickListener(youxiaoqiListner);
            youxiaoqiFromEt.setOnClickListener(youxiaoqiListner);
            youxiaoqiToEt.setOnClickListener(youxiaoqiListner);

            // Same range dialog for the departure dates.
            View.OnClickListener depdateListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);

                    DoubleDatePickerDialog depDateDialog = new DoubleDatePickerDialog(context, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                            depDateFrom = startYear+"-"+(startMonthOfYear+1)+"-"+startDayOfMonth;
                            depDateTo = endYear+"-"+(endMonthOfYear+1)+"-"+endDayOfMonth;
                            setData();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);

                    depDateDialog.show();

                }
            };

            depdateLl.setOnClickListener(depdateListner);
            depdateFromEt.setOnClickListener(depdateListner);
            depdateToEt.setOnClickListener(depdateListner);

            // Same range dialog for the ticket dates.
            View.OnClickListener ticketListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);

                    DoubleDatePickerDialog depDateDialog = new DoubleDatePickerDialog(context, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {

                            ticketDateFrom = startYear+"-"+(startMonthOfYear+1)+"-"+startDayOfMonth;
                            ticketDateTo = endYear+"-"+(endMonthOfYear+1)+"-"+endDayOfMonth;
                            setData();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);

                    depDateDialog.show();

                }
            };

            ticketDateLl.setOnClickListener(ticketListner);
            ticketDateFromEt.setOnClickListener(ticketListner);
            ticketDateToEt.setOnClickListener(ticketListner);

            // Same range dialog for the op dates; both op fields and their row share it.
            View.OnClickListener opdateListner = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);

                    DoubleDatePickerDialog depDateDialog = new DoubleDatePickerDialog(context, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {

                            opDateFrom = startYear+"-"+(startMonthOfYear+1)+"-"+startDayOfMonth;
                            opDateTo = endYear+"-"+(endMonthOfYear+1)+"-"+endDayOfMonth;
                            setData();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);

                    depDateDialog.show();

                }
            };

            opDateLl.setOnClickListener(opdateListner);
            opDatetoEt.setOnClickListener(opdateListner);
            opDateFromEt.setOnClickListener(opdateListner);

            // Clears every filter value, the codes that confirm sends with the names shown, then
            // repaints the fields.
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    companyName = "";
                    departmentName = "";
                    psgName = "";
                    cityFromName = "";
                    cityToName ="";
                    youxiaoqiFrom = "";
                    youxiaoqiTo ="";
                    depDateFrom = "";
                    depDateTo ="";
                    ticketDateFrom = "";
                    ticketDateTo ="";
                    opDateFrom = "";
                    opDateTo ="";
                    opManName = "";
                    companyId = departmentId = cityFromCode = cityToCode = "";
                    setData();

                }
            });

            // Dismisses, then queries through page 0 of the current mode with -1, 1 and the mode
            // number that page was created with. City codes, companyId and departmentId come from
            // activity fields; every other value is read from the form's fields.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomTicketsManageActivity.class);
                    FilterPopupWindow.this.dismiss();
                    try {
                        if (type.equals("dom")){
                            fragmentList.get(0).getOrderList(-1,1,1,progressdialog,cityFromCode,cityToCode
                                    ,opNameEt.getText().toString(),depdateFromEt.getText().toString(),depdateToEt.getText().toString()
                                    ,opDateFromEt.getText().toString(),opDatetoEt.getText().toString()
                                    ,ticketDateFromEt.getText().toString(),ticketDateToEt.getText().toString()
                                    ,youxiaoqiFromEt.getText().toString(),youxiaoqiToEt.getText().toString()
                                    ,companyId,departmentId,psgNameEt.getText().toString());
                        }else if (type.equals("intl")){
                            fragmentListIntl.get(0).getOrderList(-1,1,2,progressdialog,cityFromCode,cityToCode
                                    ,opNameEt.getText().toString(),depdateFromEt.getText().toString(),depdateToEt.getText().toString()
                                    ,opDateFromEt.getText().toString(),opDatetoEt.getText().toString()
                                    ,ticketDateFromEt.getText().toString(),ticketDateToEt.getText().toString()
                                    ,youxiaoqiFromEt.getText().toString(),youxiaoqiToEt.getText().toString()
                                    ,companyId,departmentId,psgNameEt.getText().toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });

            WindowManager mWindowManager = (WindowManager) context
                    .getSystemService(android.content.Context.WINDOW_SERVICE);

            // Same window set-up as DomIntlPop: full width, content height and a transparent
            // background so outside touches dismiss it.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setAnimationStyle(R.style.AnimPopupwindow);

            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            backgroundAlpha(context, 1f);

            this.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);

                }
            });
        }

        /**
         * Same as DomIntlPop.backgroundAlpha: applies bgAlpha to the activity window and adds
         * FLAG_DIM_BEHIND.
         */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }


        /**
         * Copies every activity-side filter value into its field. A null value shows as empty
         * text.
         */
        private void setData(){
            companyEt.setText(companyName);
            departmentEt.setText(departmentName);
            psgNameEt.setText(psgName);
            cityFromEt.setText(cityFromName);
            cityToEt.setText(cityToName);
            youxiaoqiFromEt.setText(youxiaoqiFrom);
            youxiaoqiToEt.setText(youxiaoqiTo);
            depdateFromEt.setText(depDateFrom);
            depdateToEt.setText(depDateTo);
            ticketDateFromEt.setText(ticketDateFrom);
            ticketDateToEt.setText(ticketDateTo);
            opDateFromEt.setText(opDateFrom);
            opDatetoEt.setText(opDateTo);
            opNameEt.setText(opManName);
        }
    }


    /**
     * The monitoring hook runs after super.finish, with this class's name.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * The hook records the pause before super.onPause.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }
    /**
     * The hook records the resume before super.onResume.
     */
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName( ), getClass().getName());
        super.onResume();
    }
    /**
     * The hook runs after super.onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
