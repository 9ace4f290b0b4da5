/*
 * Shows a user's train-ticket orders in two switchable sections: an order list with seven status
 * tabs and a refund list with six. Each section is a horizontal strip of TextView tabs over a
 * ViewPager of ItemOrderFragment pages. onCreate sizes the tabs from the screen width, then init
 * reads the launching intent's extras and builds one or both sections, and receive may then switch
 * to refunds. Tab clicks move the pager, whose page listener restyles the strip and asks that
 * page's fragment to load its list. Both strips share columnSelectIndex and one progress dialog.
 * Back, by button or key, finishes the activity and opens the home menu unless intentType is 2.
 */
package com.yf.Module.OrderManage.Controller;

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
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.ColumnHorizontalScrollView;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.NetworkFunction;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**  
 * 功能说明 :我的火车票订单入口Activity
 */
@Instrumented
public class OrderManagerTrainsInfoActivity extends FragmentActivity {
    
    /** 订单查询状态 */
    public static final String[] TITLE1 = { "全部", "暂缓订单", "审批中", "待支付", "处理中", "已处理", "已取消" };
    
    //退票
    private static final String[] TITLE2 = { "全部", "待提交", "审批中", "处理中", "已处理", "已取消" };
    
    /** 查询状态栏目宽度 */
    private int[] mItemWidths1 = new int[TITLE1.length];
    /**
     * Both width arrays are sized from the title arrays. Their lengths, not the titles, bound the
     * tab-building and fragment-creating loops, so a strip's tab count equals its page count.
     */
    private int[] mItemWidths2 = new int[TITLE2.length];
    
    /** TabFragment集合 */
    private ArrayList<ItemOrderFragment> fragmentList = new ArrayList<ItemOrderFragment>();
    //退票
    private ArrayList<ItemOrderFragment> fragmentList2 = new ArrayList<ItemOrderFragment>();
    
    /** 最大可见索引 */
    private int visibleLastIndex = 0;
    /** 可见元素数量 */
    private int visibleItemCount;
    
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** 字段宽度 */
    private int mItemWidth = 0;
    /** 选中索引 */
    private int columnSelectIndex = 0;
    /** 订单类型 */
    private String Order_Style = "";
    /** 传入的类型 */
    private String allType = "";
    private String type;
    /** 记录页面数 */
    private int pageIndex;
    /** 推送类型 */
    private int pushType = -1;
    /** 从哪进入的订单列表，为2时返回不跳转主页 **/
    private int intentType = 0;
    /** 自定义Dialog */
    private CustomProgressDialog progressdialog;
    
    /** 顶部查询状态控件 */
    private TextView title;// 标题
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;// 状态栏
    /**
     * Holds the order tab TextViews in order, so a child's index is both its tab index and its
     * ViewPager page index.
     */
    private LinearLayout mRadioGroup_content;// 选中
    //退票
    private ColumnHorizontalScrollView mColumnHorizontalScrollView1;// 状态栏
    private LinearLayout mRadioGroup_content1;// 选中
    
    /**
     * The shade and more-column views are only handed to the scroll view through setParam in
     * initTabColumn and initTabColumn1.
     */
    public ImageView shade_left;// 状态选中滚动效果
    public ImageView shade_right;// 状态选中滚动效果
    //退票
    public ImageView shade_left1;// 状态选中滚动效果
    public ImageView shade_right1;// 状态选中滚动效果
    
    private LinearLayout ll_more_columns;// 状态栏
    //退票
    private LinearLayout ll_more_columns1;// 状态栏
    
    private RelativeLayout rl_column;
    //退票
    private RelativeLayout rl_column1;
    
    /**
     * Order pager; its adapter and page listener are replaced each time initFragment runs.
     */
    private ViewPager mViewPager;// 核心工具PagerView
    //退票
    private ViewPager mViewPager1;// 核心工具PagerView
    
    private Button btn1;
    //退票
    private Button btn2;
    
    private ImageView button_more_columns;// 更多栏
    //退票
    private ImageView button_more_columns1;// 更多栏
    
    /**
     * Holds only the most recently created fragment; the lists keep the real references.
     */
    private ItemOrderFragment fg;// 订单内容
    
    /**
     * Read from the "return" extra; when true, init opens the refund section instead of the order
     * section.
     */
    private boolean isFromReturn;
    
    private ListView changeTicketLv;
    
    //退票
    private LinearLayout return_layout, all_layout;
    
    private ImageButton title_return_bt;
    
    /**
     * Only created on KitKat and later, so it stays null on older devices.
     */
    protected SystemBarTintManager tintManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the framework restores no saved state, so the tab strips and pagers
        // are always rebuilt from scratch below.
        super.onCreate(null);
        AppManager.getAppManager().addActivity(this);
        
        // Starts crash reporting with the app id held by Constant before any view work runs.
        CrashReport.initCrashReport(this, Constant.getInstance().BUGLY_APPID, false);
        
        // The translucent status flag is set first so the tint manager can colour the bar area it
        // leaves behind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }
        // Must run before init, whose findViewById calls read from this layout.
        setContentView(R.layout.activity_order_trains_info);
        
        progressdialog = new CustomProgressDialog(OrderManagerTrainsInfoActivity.this);
        // createDialog returns the dialog that is actually used; this one instance is shared by
        // every fragment load below.
        progressdialog = progressdialog.createDialog();
        
        mScreenWidth = getWindowsWidth();
        // For a 1080 px wide screen, "全部" gets 1080/7 = 154, "暂缓订单" gets 1080/5 = 216 and the
        // other five get 1080/6 = 180 each, 1270 px in total.
        for (int i = 0; i < TITLE1.length; i++) {
            if (i == 0) {
                mItemWidths1[i] = mScreenWidth / 7;
            }
            else if (i == 1) {
                mItemWidths1[i] = mScreenWidth / 5;
            }
            else {
                mItemWidths1[i] = mScreenWidth / 6;
            }
        }
        
        // The same 1080 px screen gives the refund strip 154 for "全部" and 180 for the other five
        // titles, 1054 px in total.
        for (int i = 0; i < TITLE2.length; i++) {
            if (i == 0) {
                mItemWidths2[i] = mScreenWidth / 7;
            }
            else {
                mItemWidths2[i] = mScreenWidth / 6;
            }
        }
        NetworkFunction.getInstance().getPowerList(this);
        // Order matters: receive may call setReturn, which needs the refund strip's tabs that init
        // has already built.
        init();
        receive();
    }
    
    /**
     * 功能说明 获取推送的订单
     */
    private void receive() {
        // Overwrites the field's "" default; a missing extra gives null, which the equals call
        // below tolerates.
        trainOrderType = getIntent().getStringExtra("trainOrderType");
        if ("return".equals(trainOrderType)) {
            setReturn();
        }
    }
    
    /**
     * 功能说明 获取屏幕宽度
     * 
     * @return
     */
    public int getWindowsWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display; every tab width and centring offset is derived
        // from it.
        return dm.widthPixels;
    }
    
    /**
     * 功能说明 初始化控件
     */
    private void init() {
        title = (TextView)findViewById(R.id.title_tv);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout)findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView)findViewById(R.id.shade_left);
        shade_right = (ImageView)findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout)findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout)findViewById(R.id.rl_column);
        mViewPager = (ViewPager)findViewById(R.id.pager);
        
        mColumnHorizontalScrollView1 = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView1);
        mRadioGroup_content1 = (LinearLayout)findViewById(R.id.mRadioGroup_content1);
        shade_left1 = (ImageView)findViewById(R.id.shade_left1);
        shade_right1 = (ImageView)findViewById(R.id.shade_right1);
        ll_more_columns1 = (LinearLayout)findViewById(R.id.ll_more_columns1);
        rl_column1 = (RelativeLayout)findViewById(R.id.rl_column1);
        mViewPager1 = (ViewPager)findViewById(R.id.pager1);
        
        title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
        return_layout = (LinearLayout)findViewById(R.id.return_layout);
        all_layout = (LinearLayout)findViewById(R.id.all_layout);
        
        button_more_columns = (ImageView)findViewById(R.id.button_more_columns);
        //退票
        button_more_columns1 = (ImageView)findViewById(R.id.button_more_columns1);
        
        // btn1 switches to the order section and btn2 to the refund section; both go through the
        // shared listener.
        btn1 = (Button)findViewById(R.id.order_bt);
        btn2 = (Button)findViewById(R.id.order_return_ticket_bt);
        
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        
        button_more_columns.setOnClickListener(listener);
        button_more_columns1.setOnClickListener(listener);
        
        //初始化数据
        Intent intent = getIntent();
        // Missing extras fall back to null for the strings, -1 for pushType, 0 for intentType and
        // false for return.
        Order_Style = intent.getStringExtra("Order_Style");
        allType = intent.getStringExtra("type");
        pushType = intent.getIntExtra("pushType", -1);
        intentType = intent.getIntExtra("intentType", 0);
        isFromReturn = intent.getBooleanExtra("return", false);
        
        // In the refund path both strips are built, but the order pager gets no fragments until
        // btn1 is pressed.
        if (isFromReturn) {//从退票入口进入时显示退票列表
            initTabColumn1();
            initTabColumn();
            // performClick runs the shared listener synchronously, which calls setReturn to show
            // the refund section and load its first page.
            btn2.performClick();
        } else {
            // Builds the order strip and pager. Because initFragment's selectTab stores intentType
            // in columnSelectIndex, the refund strip built next starts highlighted at that index.
            // For example, intentType 2 highlights "审批中".
            setChangelView();
            initTabColumn1();
        }
        
        title.setText("火车票订单");
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManagerTrainsInfoActivity.class);
                // Same exit rule as the back key in onKeyDown: intentType 2 just finishes, and any
                // other value also starts the home menu with extra "i" set to 2.
                if (2 != intentType) {// 非intentType为2时返回主页
                    Intent intent = new Intent(OrderManagerTrainsInfoActivity.this, HomePageMenuActivity.class);
                    intent.putExtra("i", 2);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity(OrderManagerTrainsInfoActivity.this);
            }
        });
    }
    
    /**
     * 订单栏目切换事件
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }
        
        @Override
        public void onPageSelected(int index) {
            // Fires for swipes and for setCurrentItem calls that change the page. Selecting the
            // same page again triggers no reload.
            CrashTrail.getInstance().onPageSelectedEnter(index, OrderManagerTrainsInfoActivity.class);
            mViewPager.setCurrentItem(index);
            selectTab(index);
            try {
                // Reloads the selected page's list every time it becomes current. Encoding and
                // JSON errors are only printed, so a failed load leaves the page as it was.
                fragmentList.get(index).getOrderList(index, progressdialog);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Tabs are rebuilt before the fragments because initFragment's selectTab restyles the strip's
     * existing children.
     */
    private void setChangelView() {
        initTabColumn();
        initFragment();
    }
    
    /**
     * Pairs the refund tabs with their fragments; init and setReturn call the two halves
     * separately instead.
     */
    private void setChangelView1() {
        initTabColumn1();
        initFragment1();
    }
    
    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first means repeated calls, as in the refund path of init, replace the tabs
        // rather than duplicating them.
        mRadioGroup_content.removeAllViews();
        int count = mItemWidths1.length;
        // Hands the screen width and surrounding views to the custom scroll view before any tabs
        // are added.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        
        for (int i = 0; i < count; i++) {
            mItemWidth = mItemWidths1[i];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each tab takes its width plus 10 px of margin. With the 1080 px example, the order
            // strip is 1270 + 70 = 1340 px and scrolls horizontally.
            params.leftMargin = 5;
            params.rightMargin = 5;
            
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            // Ids 0 to 6 follow the loop index; the click handler matches tabs by reference, not
            // by id.
            columnTextView.setId(i);
            columnTextView.setText(TITLE1[i]);
            
            // The initial highlight comes from columnSelectIndex, which both strips share, so
            // whichever selectTab method ran last decides it.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }
            else {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderManagerTrainsInfoActivity.class);
                    // Only the selection flag changes here. Text colours are updated later by
                    // selectTab once the pager reports the page change.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        }
                        else {
                            localView.setSelected(true);
                            // The clicked child's index is the page index; moving the pager fires
                            // pageListener, which restyles the strip and loads that page.
                            mViewPager.setCurrentItem(i);
                        }
                        
                    }
                }
            });
            // Inserting at index i keeps the child order equal to the title order.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }
    
    /**
     * 初始化退票Column栏目项
     */
    private void initTabColumn1() {
        // Mirrors initTabColumn for the refund strip, using TITLE2, mItemWidths2 and mViewPager1.
        mRadioGroup_content1.removeAllViews();
        int count = mItemWidths2.length;
        mColumnHorizontalScrollView1.setParam(this, mScreenWidth, mRadioGroup_content1, shade_left1, shade_right1, ll_more_columns1, rl_column1);
        for (int i = 0; i < count; i++) {
            mItemWidth = mItemWidths2[i];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(TITLE2[i]);
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }
            else {
                columnTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderManagerTrainsInfoActivity.class);
                    for (int i = 0; i < mRadioGroup_content1.getChildCount(); i++) {
                        View localView = mRadioGroup_content1.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        }
                        else {
                            localView.setSelected(true);
                            // Moving the refund pager fires pageListener1, which restyles this
                            // strip and queries that page.
                            mViewPager1.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content1.addView(columnTextView, i, params);
        }
    }
    
    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // The index is stored so that a later strip rebuild starts with this tab highlighted.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            // Centres the chosen tab on screen. For example, a tab at left 400 and width 180 on a
            // 1080 px screen scrolls to 400 + 90 - 540 = -50. Before the first layout pass, the
            // measured width and left are 0.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
            
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            }
            else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if (ischeck) {
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }
            else {
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
        }
    }
    
    /**
     * 功能说明 选中退票栏状态
     * 
     * @param tab_postion
     */
    private void selectTab1(int tab_postion) {
        // Same centring and restyling as selectTab, applied to the refund strip, and it also
        // overwrites the shared columnSelectIndex.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content1.getChildCount(); i++) {
            View checkView = mRadioGroup_content1.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView1.smoothScrollTo(i2, 0);
        }
        
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content1.getChildCount(); j++) {
            View checkView = mRadioGroup_content1.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            }
            else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if (ischeck) {
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }
            else {
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
        }
    }
    
    /** 事件监听 */
    View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, OrderManagerTrainsInfoActivity.class);
            // One listener serves both section buttons and both more-column buttons, so it
            // dispatches on the view id.
            switch (v.getId()) {
            
            /** 订单 */
                case R.id.order_bt:
                    //退票隐藏
                    return_layout.setVisibility(View.GONE);
                    //全部显示
                    all_layout.setVisibility(View.VISIBLE);
                    // The active section's button turns blue and the other turns grey; setReturn
                    // does the reverse.
                    btn1.setTextColor(getResources().getColor(R.color.bluer_color));
                    btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
                    
                    // initFragment then calls selectTab(intentType) and loads that page, so the
                    // final highlight follows intentType. With intentType 2, "审批中" ends up
                    // selected, not "全部".
                    selectTab(0);
                    initFragment();
                    break;
                
                /** 退票 */
                case R.id.order_return_ticket_bt:
                    setReturn();
                    break;
                
                /** 订单 */
                case R.id.button_more_columns:
                    int visible = 0;
                    for (int i = 0; i < mItemWidths1.length; i++) {
                        int w = mItemWidths1[i];
                        visible += w;
                    }
                    // Scrolls past the strip's total width. With the 1080 px example, that is 1270
                    // + 1080 = 2350, which pushes the view to its right edge.
                    int x = visible + mScreenWidth;
                    mColumnHorizontalScrollView.scrollTo(x, 0);
                    break;
                
                /** 退票 */
                case R.id.button_more_columns1:
                    int visible1 = 0;
                    for (int i = 0; i < mItemWidths2.length; i++) {
                        int w = mItemWidths2[i];
                        visible1 += w;
                    }
                    // Same for the refund strip: 1054 + 1080 = 2134 in the 1080 px example.
                    int x1 = visible1 + mScreenWidth;
                    mColumnHorizontalScrollView1.scrollTo(x1, 0);
                    break;
            }
        }
    };
    
    /**
     * Set in receive from the "trainOrderType" extra; only the value "return" has an effect.
     */
    private String trainOrderType = "";
    
    /*** 显示退票列表 *******************************************************************************************************************/
    private void setReturn() {
        //退票显示
        return_layout.setVisibility(View.VISIBLE);
        //全部隐藏
        all_layout.setVisibility(View.GONE);
        // Shows the refund layout and hides the order layout before highlighting refund tab 0 and
        // rebuilding the refund pager.
        btn2.setTextColor(getResources().getColor(R.color.bluer_color));
        btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
        
        // The first refund tab is highlighted before the refund pager is rebuilt.
        selectTab1(0);
        // Needs the refund tabs to exist already, because selectTab1 reads their children.
        initFragment1();
    }
    
    /**
     * 初始化订单Fragment
     */
    private void initFragment() {
        // Starting at the current size makes creation happen only once. The first call creates
        // seven fragments, and later calls add none but still install a fresh adapter.
        for (int i = fragmentList.size(); i < mItemWidths1.length; i++) {
            //传入不同参数 区分点击的不同状态
            fg = new ItemOrderFragment(this, "train", i, false, pushType);
            fragmentList.add(fg);
        }
        
        // Each call wraps the same fragment list in a new adapter on the activity's support
        // FragmentManager.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        
        // intentType doubles as the starting page index, so it must be between 0 and 6 or the get
        // call below throws.
        mViewPager.setCurrentItem(this.intentType);
        selectTab(intentType);
        try {
            // The first page is loaded directly because setting the adapter and current item here
            // does not go through pageListener.
            fragmentList.get(intentType).getOrderList(intentType, progressdialog);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /** 退票调用 */
    private void initFragment1() {
        // Refund fragments are created once, six in total, with the boolean argument true to mark
        // them as refund pages.
        for (int i = fragmentList2.size(); i < mItemWidths2.length; i++) {
            //传入不同参数 区分点击的不同状态
            fg = new ItemOrderFragment(this, "train", i, true, pushType);
            fragmentList2.add(fg);
        }
        
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList2);
        mViewPager1.setAdapter(mAdapetr);
        mViewPager1.setOnPageChangeListener(pageListener1);
        // The refund pager always opens on page 0, whatever intentType is.
        mViewPager1.setCurrentItem(0);
        
        try {
            // Refund pages are queried with a status code from setTrainOrderJ rather than the tab
            // index, plus a fixed second argument of 1.
            fragmentList2.get(0).QueryTrainReturnOrderList(setTrainOrderJ(0), 1, progressdialog);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 退票
     */
    public ViewPager.OnPageChangeListener pageListener1 = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }
        
        /**
         * 退票栏目切换事件
         */
        @Override
        public void onPageSelected(int index) {
            CrashTrail.getInstance().onPageSelectedEnter(index, OrderManagerTrainsInfoActivity.class);
            mViewPager1.setCurrentItem(index);
            selectTab1(index);
            try {
                // Every selection re-queries that refund page. For example, index 3 ("处理中") is
                // sent as code 30.
                fragmentList2.get(index).QueryTrainReturnOrderList(setTrainOrderJ(index), 1, progressdialog);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 将退票栏目索引转换为查询状态码，未知索引返回-1
     */
    public int setTrainOrderJ(int code) {
        // Maps refund tab indexes 0 to 5 onto 0, 10, 20, 30, 50 and 60. Any index outside 0 to 5
        // keeps the -1 default.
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
    
    /***
     * 功能说明 设置沉浸式状态
     * */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Uses a bitmask so only the translucent status flag is set or cleared; other window flags
        // stay as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        }
        else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key, with the same home-menu rule as the title return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (2 != intentType) {// 非intentType为2时返回主页
                Intent intent = new Intent(OrderManagerTrainsInfoActivity.this, HomePageMenuActivity.class);
                intent.putExtra("i", 2);
                startActivity(intent);
            }
            
            AppManager.getAppManager().finishActivity(OrderManagerTrainsInfoActivity.this);
        }
        // Returns false for every key, including back, after the activity has been finished above.
        return false;
    }
    
    @Override
    public void finish() {
        super.finish();
        // Reports the finish to the ActivityInfo monitoring agent after the framework's finish has
        // run.
        ActivityInfo.finishActivity(getClass().getName());
    }
    
    @Override
    public void onPause() {
        // Each lifecycle override reports the state change to ActivityInfo under this class name;
        // pause and resume report before calling super.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }
    
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Stop is reported after the framework's onStop completes.
        ActivityInfo.stopActivity();
    }
}
