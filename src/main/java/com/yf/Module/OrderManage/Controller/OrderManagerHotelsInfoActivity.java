/*
 * Shows hotel orders split into nine status tabs: a horizontal strip of TextView tabs above a
 * ViewPager holding one order fragment per tab. onCreate computes per-tab widths before init()
 * binds the views and reads the launch extras, and only then are the tabs and fragments built,
 * because both steps read those values. Tapping a tab moves the pager, and each page selection
 * runs selectTab to re-highlight and centre the strip and asks that page's fragment to load its
 * list. columnSelectIndex and intentType are shared by the tab strip, the back handling and the
 * reload in onResume.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 酒店订单列表
 */
@Instrumented
public class OrderManagerHotelsInfoActivity extends FragmentActivity {
    /**
     * Created only on KitKat and later, so it stays null on older versions.
     */
    protected SystemBarTintManager tintManager;
    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds one TextView per TITLE entry, added in order, so a child's index equals its tab and
     * page index; the click handler and selectTab rely on this.
     */
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private ViewPager mViewPager;

    private ImageButton title_return_bt;
    //绘制标题
    private TextView title;
    /**按钮打开选项卡**/
    private ImageView button_more_columns;
    /**按钮打开左边箭头**/
    public ImageView shade_left;
    /**按钮打开右边箭头**/
    public ImageView shade_right;
    /**fragment列表**/
    private ItemOrderFragment fg;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** 栏目项宽度 */
    private int mItemWidth = 0;
    /** 点击位置　*/
    private int columnSelectIndex = 0;
    /** 订单类型 */
    private String allType = "";
    /** 推送类型 */
    private int pushType = -1;
    /** 进入方式 */
    private int intentType = 0;
    /** 是否需要刷新 */
    private boolean isRefresh = false;
    /** 加载对话框 */
    private CustomProgressDialog progressdialog=null;

    //各栏目项宽度
    private int[] mItemWidths = new int[9];

    //fragment列表
    private ArrayList<ItemOrderFragment> fragmentList = new ArrayList<ItemOrderFragment>();

    //是否从首页进入
    private boolean fromHomePage;

    /**
     * Passing null to super.onCreate hands no saved state to the framework, so the pager fragments
     * are always the fresh ones built in initFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        //添加Activity
        AppManager.getAppManager().addActivity(this);
        //初始化崩溃上报
        CrashReport.initCrashReport(this, Constant.getInstance().BUGLY_APPID, false);
        /** 沉浸式状态栏 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made translucent first, and then the tint manager paints the
            // status bar black behind it.
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }

        setContentView(R.layout.activity_order_hotels_info);
        //加载对话框
        progressdialog= new CustomProgressDialog(this);
        // The dialog returned by createDialog replaces the first instance, and that returned
        // dialog is the one handed to each getOrderList call.
        progressdialog = progressdialog.createDialog();

        // The width must be known before init(), because initTabColumn sizes the tabs from
        // mItemWidths.
        mScreenWidth = getWindowsWidth();
        // On a 1080 px screen tab 0 gets 1080/7 = 154, tabs 1 and 8 get 1080/5 = 216, and the rest
        // get 1080/6 = 180. The loop bound TITLE.length matches the array size of 9.
        for(int i=0;i<TITLE.length;i++){
            if (i==0) {
                mItemWidths[i] = mScreenWidth/7;
            } else if (i==1||i==8) {
                mItemWidths[i] = mScreenWidth/5;
            }else {
                mItemWidths[i] = mScreenWidth/6;
            }
        }
        // When true, initFragment opens on tab 2 instead of the intentType extra.
        fromHomePage = getIntent().getBooleanExtra("fromHomePage", false);
        NetworkFunction.getInstance().getPowerList(this);
        init();
    }
    /**
     * 当栏目项发生变化时候调用
     **/
    private void setChangelView() {
        // Tabs are built before fragments because initFragment calls selectTab, which looks up tab
        // views by index.
        initTabColumn();
        initFragment();
    }
    /**
     * 初始化Column栏目项
     * 增加背景，选中状态事件
     **/
    private void initTabColumn()  {
        // Clears earlier tabs so that a rebuild does not append a second set.
        mRadioGroup_content.removeAllViews();
        int count =TITLE.length;
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for(int i = 0; i< count; i++){
            mItemWidth = mItemWidths[i];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidths[i],LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
            columnTextView.setBackgroundResource(R.drawable.tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(TITLE[i]);
            // Only the tab at columnSelectIndex starts selected and blue, and every other tab is
            // grey.
            if(columnSelectIndex == i){
                columnTextView.setSelected(true);
            }
            if(columnTextView.isSelected()){
                columnTextView.setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }else{
                columnTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderManagerHotelsInfoActivity.class);
                    // Deselects every other tab and, for the tapped one, moves the pager to its
                    // index; the pager listener then does the highlighting and loading.
                    for(int i=0;i<mRadioGroup_content.getChildCount();i++){
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v){
                            localView.setSelected(false);
                        }else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView,i ,params);

        }
    }
    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Kept so that onResume knows which tab to reload.
        columnSelectIndex = tab_postion;
        for(int i = 0; i < mRadioGroup_content.getChildCount(); i++){
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Centres the tab on screen: with left 500, width 180 and screen 1080, the scroll x is
            // 500 + 90 - 540 = 50.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            // Exactly one tab, the one at tab_postion, ends up selected and blue.
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if(ischeck){
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
            }else{
                ((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
        }
    }
    /**
     * 初始化Fragment
     * */
    private void initFragment() {
        for(int i = 0; i < TITLE.length; i++){
            // One fragment per title, in title order, so the page index, tab index and list index
            // all match.
            fg = new ItemOrderFragment(OrderManagerHotelsInfoActivity.this,"hotel",i,false, pushType);
            fragmentList.add(fg);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);

        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        // Opening from the home page forces tab 2, which also makes back and return just finish
        // this activity.
        if (fromHomePage) {
            intentType = 2;
        }
        mViewPager.setCurrentItem(intentType);
        selectTab(intentType);
        try {
            // Only the starting page loads its orders here, and other pages load when they are
            // selected. An encoding or JSON failure is printed and the page stays as it is.
            fragmentList.get(intentType).getOrderList(intentType, progressdialog);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 重写ViewPage事件处理类
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, OrderManagerHotelsInfoActivity.class);
            // Runs on every selection, whether from a swipe or a tab tap, so the strip and the
            // list stay in step with the pager.
            mViewPager.setCurrentItem(arg0);
            selectTab(arg0);
            try {
                // The list is requested again each time a page is selected, not just the first
                // time.
                fragmentList.get(arg0).getOrderList(arg0, progressdialog);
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
    /**
     * 获取屏幕的宽度
     *
     */
    public int getWindowsWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display, and only widthPixels is used.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }



    /** 初始化控件 */
    private void init() {
        title = (TextView)findViewById(R.id.title_tv);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        shade_left=(ImageView) findViewById(R.id.shade_left);
        shade_right=(ImageView) findViewById(R.id.shade_right);
        ll_more_columns =(LinearLayout) findViewById(R.id.ll_more_columns);
        // Also passed to the scroll view in initTabColumn.
        rl_column = (RelativeLayout)findViewById(R.id.rl_column);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        title_return_bt =(ImageButton) findViewById(R.id.title_return_bt);
        button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
        Intent intent = getIntent();
        // The extras must be read before setChangelView, because the fragments receive pushType
        // and the start page comes from intentType.
        allType = intent.getStringExtra("type");
        pushType = intent.getIntExtra("pushType", -1);
        intentType = intent.getIntExtra("intentType", 0);
        setChangelView();
        title.setText("酒店订单");
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, OrderManagerHotelsInfoActivity.class);
                // Unless intentType is 2, the home menu is opened with extra "i" set to 2 before
                // this activity finishes; with 2 it only finishes.
                if (2 != intentType) {
                    Intent intent = new Intent(OrderManagerHotelsInfoActivity.this, HomePageMenuActivity.class);
                    intent.putExtra("i", 2);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity(OrderManagerHotelsInfoActivity.this);
            }
        });

        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, OrderManagerHotelsInfoActivity.class);
                int  allWidth = 0; //获得宽度
                for(int i = 0 ; i < mItemWidths.length; i++ ){
                    allWidth += mItemWidths[i];                	   }
                //获取宽度
                int scorll = allWidth + mScreenWidth;
                mColumnHorizontalScrollView.scrollTo(scorll, 0);
            }});
    }


    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    @Override
    public boolean onKeyDown(int Keycode, KeyEvent event) {
        // Back behaves like the return button, and the method returns false for every key, so no
        // key event is reported as handled here.
        if (Keycode == KeyEvent.KEYCODE_BACK) {
            if (2 != intentType) {
                Intent intent = new Intent(OrderManagerHotelsInfoActivity.this, HomePageMenuActivity.class);
                intent.putExtra("i", 2);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity(this);
        }
        return false;
    }
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        try {
            // The first resume, right after onCreate, only arms the flag, since initFragment has
            // already loaded. Later resumes reload the current tab, but only when intentType is 0.
            if (isRefresh) {
                if (intentType == 0) {
                    fragmentList.get(columnSelectIndex).getOrderList(columnSelectIndex, progressdialog);
                }
            } else {
                isRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the finish after the framework's own finish has run.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /** 栏目布局 */
    private RelativeLayout rl_column;
    /** 标题名称 */
    public static final String[] TITLE = new String[]{
            "全部",
            "暂缓订单",
            "审批中",
            "预订中",
            "待付款",
            "已订房",
            "已成交",
            "已取消",
            "过期未住"
    };
}
