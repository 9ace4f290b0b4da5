/*
 * Shows international flight orders under eight status tabs, each page being its own
 * IntlItemOrderFragment inside a NoScrollViewPager. onCreate asks the server whether staff are on
 * duty, which shows or hides an off-hours banner and keeps the weekday and weekend hours for the
 * help popup. It then sizes the tabs from the screen width, and init reads the launch extras,
 * builds the tab strip and the fragments, and loads the starting list. Tapping a tab moves the
 * pager, and onPageSelected highlights and centres that tab and asks its fragment for orders.
 * Every request shares one progress dialog, and lifecycle callbacks are reported to ActivityInfo.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Common.Adapters.IntlOrderFragmentPagerAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.GJTicketTimePopupwindow;
import com.yf.Common.CustomView.NoScrollViewPager;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class OrderManagerIntlPlanesInfoActivity extends FragmentActivity implements AbsListView.OnScrollListener {
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private NoScrollViewPager mViewPager;
    /**
     * Pixel width of each tab, at the same index as TITLE; onCreate fills it before init, because
     * initTabColumn reads it.
     */
    private int[] mItemWidths = new int[8];

    /**
     * Position i holds the fragment for TITLE[i]; the pager adapter, onPageSelected and init all
     * index into it by that same position.
     */
    private ArrayList<IntlItemOrderFragment> fragmentList = new ArrayList<IntlItemOrderFragment>();
    // 保存初始化状态的数据
    public static final String[] TITLE = {"全部", "暂缓", "审批中", "欠款暂停", "出票中", "已出票", "已取消", "已过期"};
    /**
     * Compared with "return" in the scroll callbacks to choose 70 or 60 for returnOrChangeItem; it
     * starts empty, which selects 60.
     */
    private String type = "";

    private ImageView button_more_columns;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private CheckWorkingTimeResponse checkWorkingTimeResponse;
    // 判断是否为上班时间，节假日
    private boolean isWorkingTime;
    private String weeklyTime;
    private String weekendsTime;
    private ListView returnTicketLv;
    private OrderReturnOrChangeItem returnOrChangeItem;
    private ImageView help;
    private LinearLayout overtimeLl;
    /**
     * Built only when the working-time response parses, from its weekday and weekend strings; the
     * help icon passes it to GJTicketTimePopupwindow.
     */
    private GJWorkTime workTIme;
    private View view;
    /**
     * Last index given to selectTab; initTabColumn marks the tab at this index as selected.
     */
    private int columnSelectIndex = 0;
    private IntlItemOrderFragment fg;
    private TextView title;
    private ImageButton title_return_bt;
    /**
     * One dialog shared by the working-time request and by every fragment's list loading.
     */
    public CustomProgressDialog progressdialog;

    private String allType = "";
    /**
     * Read from the "pushType" extra (default -1) and handed unchanged to every fragment.
     */
    private int pushType = -1;
    /**
     * Index of the page shown first, from the "intentType" extra (default 0); when it is 2, back
     * and the return button only finish this screen without opening another.
     */
    private int intentType = 0;
    /**
     * Value 1 makes leaving open GjjpMainSearchActivity; any other value, including the default
     * -1, opens HomePageMenuActivity with extra i=2.
     */
    private int from;
    /**
     * When true, init clicks tab 6 (已取消), so that tab is shown and loaded instead of the
     * intentType page.
     */
    private boolean canceled;
    // 蒙版
    private View maskView;
    /**
     * Posts maskRunnable 500 ms after onCreate.
     */
    private Handler maskHandler = new Handler();
    // 初始化状态栏
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FragmentActivity restores fragments from the bundle it is given; passing null restores
        // none, so the pager only ever holds the fragments initFragment creates.
        super.onCreate(null);
        // Registers with AppManager so the later AppManager.finishActivity calls can close this
        // screen.
        AppManager.getAppManager().addActivity(this);
        CrashReport.initCrashReport(this, Constant.getInstance().BUGLY_APPID, false);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //透明状态栏，写在Activity  之前
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);//通知栏所需颜色

        }

        setContentView(R.layout.activity_order_intlplanes_info);
        // A separate inflated copy of the layout. It is never attached to a window.
        view = LayoutInflater.from(this).inflate(R.layout.activity_order_intlplanes_info, null);
        // 进度框
        progressdialog = new CustomProgressDialog(this);
        // createDialog returns the dialog used from here on, so the field is replaced by its
        // result.
        progressdialog = progressdialog.createDialog();
        try {
            // The request is asynchronous; its success handler uses overtimeLl, which init looks
            // up further down.
            getIfWorkingTime();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 得到屏幕宽度px值
        mScreenWidth = getWindowsWidth();
        // Example for a 1080 px screen: tabs 0 and 1 get 1080/7 = 154, tab 3 (欠款暂停, the longest
        // label) gets 1080/5 = 216, all others get 1080/6 = 180, with integer division.
        for (int i = 0; i < TITLE.length; i++) {
            if (i == 0 || i == 1) {
                mItemWidths[i] = mScreenWidth / 7;
            } else if (i == 3) {
                mItemWidths[i] = mScreenWidth / 5;
            } else {
                mItemWidths[i] = mScreenWidth / 6;
            }
        }
        // 需要权限控制的展示权限判断
        NetworkFunction.getInstance().getPowerList(this);

        // Must run after the width loop, because initTabColumn reads mItemWidths.
        init();
        // 启动蒙版
        maskHandler.postDelayed(maskRunnable, 500);

    }

    /**
     * 获取屏幕宽度
     * @return screenWidth px
     */
    public int getWindowsWidth() {
        // Reads the default display's metrics and returns widthPixels, the full display width in
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Binds views, sets the help and return handlers, and reads the launch extras. It builds the
     * tabs before the fragments, because initFragment calls selectTab, which walks the tab
     * children. It then loads the starting list.
     */
    private void init() {
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
        overtimeLl = (LinearLayout) findViewById(R.id.overtime_info_ll);
        help = (ImageView) findViewById(R.id.help_img);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title = (TextView) findViewById(R.id.title_tv);
        maskView = findViewById(R.id.intl_orderlist_mask_view);
        title.setVisibility(View.VISIBLE);
        title.setText("国际机票订单");
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManagerIntlPlanesInfoActivity.class);

                GJTicketTimePopupwindow pop = new GJTicketTimePopupwindow(OrderManagerIntlPlanesInfoActivity.this, workTIme);

                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        Intent intent = getIntent();
        // Missing extras fall back to null type, pushType -1, intentType 0, from -1 and canceled
        // false.
        allType = intent.getStringExtra("type");
        pushType = intent.getIntExtra("pushType", -1);
        intentType = intent.getIntExtra("intentType", 0);
        from = intent.getIntExtra("from", -1);
        canceled= intent.getBooleanExtra("canceled",false);
        initTabColumn();
        initFragment();
        /**
         * getOrderList方法将工作留给fragment，
         */
        // 由于选择已取消、已过期tab会刷新调用获取数据，所以第一个tab有可能不是默认加载查询的
        if (canceled){
            // The click runs the tab listener, which calls setCurrentItem(6); onPageSelected then
            // highlights that tab and loads its list.
            mRadioGroup_content.getChildAt(6).performClick();
        }else if (intentType == 0){
            try {
                // When canceled is false, the first tab's list is fetched directly. Page 0 is the
                // pager's starting item, so selecting it raises no onPageSelected that would load
                // it. A non-zero start page was already loaded through onPageSelected.
                fragmentList.get(0).getOrderList(0, progressdialog);// 当前的位置
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManagerIntlPlanesInfoActivity.class);
                // 如果是跳转到列表页的时候
                if (2 != intentType) {
                    Intent intent;
                    if (from == 1) {
                        intent = new Intent(OrderManagerIntlPlanesInfoActivity.this, GjjpMainSearchActivity.class);
                    } else {
                        intent = new Intent(OrderManagerIntlPlanesInfoActivity.this, HomePageMenuActivity.class);
                        intent.putExtra("i", 2);
                    }
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity(OrderManagerIntlPlanesInfoActivity.this);

            }
        });
    }

    /**
     * Clears the strip and adds one TextView per TITLE entry, sized from mItemWidths with 5 px
     * margins on each side.
     */
    private void initTabColumn() {
        int count = TITLE.length;
        mRadioGroup_content.removeAllViews();
        for (int i = 0; i < count; i++) {
            mItemWidth = mItemWidths[i];// 计算每个item的宽度
            LinearLayout.LayoutParams pramars = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            pramars.leftMargin = 5;
            pramars.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.new_tab_text_word);
            columnTextView.setBackgroundResource(R.drawable.new_tab_indicator);
            columnTextView.setGravity(Gravity.CENTER);
            // The view id and the child index both equal the tab's TITLE index.
            columnTextView.setId(i);

            columnTextView.setText(TITLE[i]);
            // Only the tab at columnSelectIndex starts selected and blue; others start black,
            // while selectTab later uses grey for unselected tabs.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);

            }
            if (columnTextView.isSelected()) {
                columnTextView.setTextColor(getResources().getColor(R.color.bluer_color));
            } else {
                columnTextView.setTextColor(getResources().getColor(R.color.black));
            }

            // Finds the clicked tab among the children by identity, marks it selected and moves
            // the pager to its index; colours and data loading then come from onPageSelected.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderManagerIntlPlanesInfoActivity.class);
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
            // Inserting at index i keeps child index, TITLE index and page index equal, which
            // getChildAt(6) in init and selectTab rely on.
            mRadioGroup_content.addView(columnTextView, i, pramars);
        }
    }

    /**
     * 当栏目项发生变化时候调用
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        // Stores the index so a later initTabColumn marks the same tab.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that centres the tab: for a tab at left 500, width 180, on a 1080 px
            // screen, 500 + 90 - 540 = 50; HorizontalScrollView clamps values outside its scroll
            // range.
            int i2 = l + k / 2 - mScreenWidth / 2;
            horizontalScrollView.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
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
                ((TextView) checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
            } else {
                ((TextView) checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
            }
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {

        for (int i = 0; i < TITLE.length; i++) {
            // Each fragment receives its tab index, pushType and the shared dialog.
            fg = new IntlItemOrderFragment(this, i, pushType, progressdialog);
            fragmentList.add(fg);
        }
        IntlOrderFragmentPagerAdapter mAdapetr = new IntlOrderFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setNoScroll(true);

        mViewPager.setAdapter(mAdapetr);
        mAdapetr.notifyDataSetChanged();
        // Registered before setCurrentItem(intentType), so a non-zero starting page goes through
        // onPageSelected and loads its list.
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(intentType);
        // Highlights the starting tab and scrolls the strip to it.
        selectTab(intentType);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            CrashTrail.getInstance().onPageSelectedEnter(position, OrderManagerIntlPlanesInfoActivity.class);

            mViewPager.setCurrentItem(position);
            selectTab(position);
            try {
                fragmentList.get(position).getOrderList(position, progressdialog);// 当前的位置
                Log.e("position", position + "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes and applies them again;
     * onCreate passes true.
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
     * Forwards list scrolling to returnOrChangeItem with the tag "intlplane" and 70 when type is
     * "return", otherwise 60.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (type.equals("return")) {
            returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, "intlplane", 70);
        } else {
            returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, "intlplane", 60);

        }

    }

    /**
     * Same choice of 70 or 60 as onScroll, but this call takes the number before the "intlplane"
     * tag.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (type.equals("return")) {

            returnOrChangeItem.onScrollStateChanged(view, scrollState, 70, "intlplane");
        } else {
            returnOrChangeItem.onScrollStateChanged(view, scrollState, 60, "intlplane");

        }
    }

    /**
     * 屏幕回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same exit path as the title's return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击的是回退键
            // 跳转到首页
            // 如果是跳转到列表页的时候
            if (2 != intentType) {
                Intent intent;
                if (from == 1) {
                    intent = new Intent(OrderManagerIntlPlanesInfoActivity.this, GjjpMainSearchActivity.class);
                } else {
                    intent = new Intent(OrderManagerIntlPlanesInfoActivity.this, HomePageMenuActivity.class);
                    intent.putExtra("i", 2);
                }
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity(OrderManagerIntlPlanesInfoActivity.this);
        }

        // Returns false for every key, back included, so this method reports no key as consumed.
        return false;
    }


    /**
     * 描述：检查是否上班时间，节假日 交互请求数据
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getIfWorkingTime() throws JSONException, UnsupportedEncodingException {
        // Shows the shared dialog; both response handlers close it again.
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject lp = new JSONObject();
        lp.put("requestType", "GetInternationalCheckWorkTime");

        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        // The body sent is {"request": ...}, holding the basic data from
        // Function.getBasicJsonObjectData.
        request.put("request", jsonObject);

        // json数据可以对表单输入
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetInternationalCheckWorkTime", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // 关闭进度条
                UiUtil.showFailureToast(OrderManagerIntlPlanesInfoActivity.this, progressdialog);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("==========>", statusCode + "接收到的数据为：" + response.toString());
                checkWorkingTimeResponse = new CheckWorkingTimeResponse();
                try {
                    // Parsing may throw; every exception is caught and printed, leaving the banner
                    // and workTIme unchanged.
                    checkWorkingTimeResponse = checkWorkingTimeResponse.parse(response, OrderManagerIntlPlanesInfoActivity.this);//解析数据
                    progressdialog.dismiss();
                    isWorkingTime = checkWorkingTimeResponse.getWorkTime().isWork();
                    workTIme = new GJWorkTime();
                    weeklyTime = checkWorkingTimeResponse.getWorkTime().getWeekly();
                    weekendsTime = checkWorkingTimeResponse.getWorkTime().getWeekend();
                    workTIme.setWeekly(weeklyTime);
                    workTIme.setWeekend(weekendsTime);
                    // The off-hours banner shows only when the server reports a non-working time.
                    if (isWorkingTime) {
                        overtimeLl.setVisibility(View.GONE);
                    } else {
                        overtimeLl.setVisibility(View.VISIBLE);

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails, so the dialog closes on every success
                    // callback.
                    progressdialog.dismiss();
                }

            }


        });
    }

    // 蒙版的线程
    private Runnable maskRunnable = new Runnable() {
        @Override
        public void run() {
            // 判断是否需要打开蒙版
            SharedPreferences ConfigurationSP = getSharedPreferences("MASK", Context.MODE_PRIVATE);
            // The coach-mark image appears only while the "intlOrderListMask" flag in the "MASK"
            // preferences is false, which is its default.
            boolean intlOrderListMask = ConfigurationSP.getBoolean("intlOrderListMask", false);
            if (!intlOrderListMask) {
                // Anchors the popup on maskView and passes the preference key to
                // Function.showPopupWindow.
                Function.getInstance().showPopupWindow(maskView, OrderManagerIntlPlanesInfoActivity.this, "intlOrderListMask", R.drawable.mask_intl_order_list);
            }
        }
    };


    @Override
    public void finish() {
        super.finish();
        // Tells ActivityInfo this screen has finished, after the platform finish.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the pause to ActivityInfo before the platform pause runs.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports the resume to ActivityInfo, using the class name as both arguments.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Reports the stop to ActivityInfo after the platform stop runs.
        ActivityInfo.stopActivity();
    }

}
