/*
 * Runs an international flight search screen with two pages, one-way and round-trip, held in a
 * pager that cannot be swiped and switched by two tabs. Each page keeps its own cities, city
 * codes, dates, airline filter and cabin. onCreate restores these from cached history, cached
 * airline lists and SharedPreferences. Picker activities change them, and their results come back
 * through onActivityResult, keyed by the request-code constants. Switching tabs copies the current
 * route, departure date and cabin onto the other page. A query button checks login and the stored
 * authority flag, validates the cities, maps the cabin label to a class name, saves history and
 * defaults, and then starts the flight list with one or two GJFlightQueryRequest objects.
 */
package com.yf.InternationaAirplanes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Adapters.GjjpDCCityRecordListAdapter;
import com.yf.Adapters.GjjpWFCityRecordListAdapter;
import com.yf.Adapters.IntLCarbinListAdapter;
import com.yf.Adapters.MyPagerAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.GjjpAirlineInfo;
import com.yf.Common.GjjpDCCityRecordInfo;
import com.yf.Common.GjjpWFCityRecordInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.IntlOrderAuthorityPopupwindow;
import com.yf.CustomView.NoScrollViewPager;
import com.yf.Net.BaseRequest;
import com.yf.Net.GJFlightQueryRequest;
import com.yf.OrderManage.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.CheckIntlPlaneAuditResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.PinyinComparator;
import com.yf.Util.UiUtil;
import com.yf.calendarUtil.GJAirplaneCalendarActivity;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * The activity is the shared click listener for most controls, and onClick dispatches on the view
 * id. Each page's state lives in parallel pairs of fields (dc for one-way, wf for round-trip), and
 * a change to a city label must be matched by a change to its code field.
 */
@SuppressLint("InflateParams")
public class GjjpMainSearchActivity extends BaseActivity implements OnClickListener {
    /**
     * The window's decor view is stored here and used only as the anchor for the centred popups:
     * the cabin chooser and the authority popup.
     */
    private View view;
    
    // ------城市代码-----------
    private String chufaCodeDc; //单程出发代码
    /**
     * The four code fields hold the departure and arrival codes for each page, and these codes are
     * what the query sends as departure and arrival city. The TextViews hold only display names.
     * Every path that changes a name also changes its code: city pickers, swap buttons, history
     * taps, tab switches and the defaults in init.
     */
    private String daodaCodeDc; //单程到达代码
    private String chufaCodeWf;     //往返出发代码
    private String daodaCodeWf;     //往返到达代码

    // ---------公司集合
    private List<GjjpAirlineInfo> dcAirlineInfos; //单程航空公司
    /**
     * These airline lists are restored from the cache for each page and drawn into the airline
     * pickers in init. enterNextActivity saves them back, so they become the defaults for the next
     * visit.
     */
    private List<GjjpAirlineInfo> wfAirlineInfos; //往返航空公司
    /**
     * The Temp lists are rebuilt from each airline chooser result in onActivityResult. They
     * replace the restored lists only when a search is started in enterNextActivity, so a pick
     * that is never searched is not saved.
     */
    private List<GjjpAirlineInfo> dcAirlineInfosTemp;
    private List<GjjpAirlineInfo> wfAirlineInfosTemp;
    /**
     * Each route history is ordered newest first. enterNextActivity moves a repeated route to the
     * front and cuts the list back to nine entries. onResume shows only the first three.
     */
    private List<GjjpDCCityRecordInfo> dcCityRecordInfos; // 历史城市记录
    private List<GjjpWFCityRecordInfo> wfCityRecordInfos; // 历史城市记录

    // --------单程航空公司code (!!)---------
    private String airline1 = "";
    /**
     * airline1 (one-way) and airline2 (round-trip) hold the selected airline codes, each followed
     * by a comma, so codes X1 and X2 give "X1,X2,". An empty string sends no airline filter. It is
     * set when nothing is chosen and whenever any code contains "*".
     */
    private String airline2 = "";

    // -----------查询Request------------------------
    private GJFlightQueryRequest flightqueryrequest_tripNum0 = new GJFlightQueryRequest();
    /**
     * Three request objects are used. tripNum0 carries the one-way query, tripNum1 the round-trip
     * outbound leg (trip number 0) and tripNum2 the return leg (trip number 1).
     */
    private GJFlightQueryRequest flightqueryrequest_tripNum1 = new GJFlightQueryRequest();
    private GJFlightQueryRequest flightqueryrequest_tripNum2 = new GJFlightQueryRequest();

    /**
     * init moves this calendar forward one day, so it holds tomorrow. It supplies the default
     * departure date and weekday on both pages.
     */
    private Calendar c = Calendar.getInstance(); // 在这获得的日历是系统日历

    /**
     * init moves this calendar forward four days from today. It supplies the default round-trip
     * return date, three days after the default departure.
     */
    private Calendar cf = Calendar.getInstance();// ----->周：在这获得的日历是系统日历

    /**
     * year is the year of the one-way departure. It is needed because dcGoDay shows only month and
     * day. It starts as the current year and is replaced when the one-way calendar returns a date.
     */
    private String year = String.valueOf(c.get(Calendar.YEAR)); // 获得年
    /**
     * year2 is the year used for the round-trip departure, and year3 the year used for the return.
     * year3 is recomputed each time the round-trip calendar is opened, and again when a return
     * date comes back under WF_BACK_CALENDAR_CODE.
     */
    private String year2 = String.valueOf(c.get(Calendar.YEAR));
    private String year3 = String.valueOf(c.get(Calendar.YEAR));

    /**
     * The query buttons set tripType just before validation, and enterNextActivity branches on it.
     * It must therefore be set before intoSelectFromDancheng or intoSelectFromWangfan runs.
     */
    private int tripType = 1; // 1为单程，2为往返
    /**
     * tripNum is sent as the one-way request's trip number and as the "tripNum" extra of the
     * one-way launch. Nothing in this class assigns it after initialisation.
     */
    private int tripNum = 0; // 0为单程去，1为往返返
    /**
     * checked_dc and checked_wf hold the display names of the currently selected airlines. They
     * are passed to the airline chooser under "checked" and are rebuilt in init and on each
     * chooser result.
     */
    private List<String> checked_dc = null; // 单程选中的机票公司
    private List<String> checked_wf = null;

    private ImageButton goBack;
    private TextView danchengTel; // 单程电话
    private TextView wangfanTel; // 往返电话
    private ListView dcRecordListView; // 历史记录LV
    private ListView wfRecordListView; // 往返历史记录LV
    private TextView dcRecordTv; //单程历史记录tv
    private TextView wfRecordTv; //往返历史记录tv
    private LinearLayout dcDatePicker; // 单程时间选择器
    private RelativeLayout wfGoDatePicker,wfBackDatePicker; // 往返时间选择器
    private LinearLayout dcCompanyPicker; // 单程航空公司选择器
    private RelativeLayout dcRecord; // 单程历史查看
    private LinearLayout wfCompanyPicker; // 往返航空公司选择器
    private RelativeLayout wfRecord; // 往返历史查看
    private LinearLayout dcCarbinPicker, wfCarbinPicker; // 舱位选择器
    private ImageView wfExchange; // 往返交换点击
    private HorizontalScrollView companyPickerHs; // 航空公司选择器
    private ImageView dcExchange, cursorIv; // 单程交换点击
    private TextView dcchufaCity, dcdaodaCity, wfchufaCity, wfdaodaCity, // 单程往返出发到达城市
            dcGoDay, dcGoWeek, wfGoDay, wfGoWeek, wfBackDay, wfBackWeek, wfDuration, // 往返出发周，往返返回周，往返时间长度
            dcchengjizhinan, wfchengjizhinan, // 单程乘机指南，往返乘机指南
            dcgjjpOrder, wfgjjpOrder,// 国际机票订单
            dcCarbinTv, wfCarbinTv; // 舱位选择
    private TextView dcCompany, wfCompany;
    private TextView dcchufaRecord, dcdaodaRedord, wfchufaRecord, wfdaodaRecord;

    /**
     * The ids of the two tab labels are routed into onClick. Clicking them is the only way to
     * change pages, because the pager does not scroll.
     */
    private TextView tab01, tab02, title; // 往返详情点击按钮
    private Button dcQueryButton, wfQueryButton; // 查询页面查询按钮

    // 单程往返详情页面
    private View pager1, pager2; // ViewPager当前页面

    /**
     * setNoScroll(true) in initVPager turns off swiping, so pages change only through
     * setCurrentItem calls in the tab branches of onClick.
     */
    private NoScrollViewPager viewPager; // 非滚动ViewPager
    private ArrayList<View> listViews; // ViewPager数组
    /**
     * onActivityResult switches on these request codes. GET_LOGIN_CODE has no case there, so a
     * return from the login screen changes nothing and the user taps search again.
     */
    public static final int DC_GO_CALENDAR_CODE = 1; // 用于区分单程时间码
    public static final int DC_GETCITY_CODE_START = 2; //用于区分 DC出发城市代码

    public static final int DC_GETCITY_CODE_ARRIVE = 3; // 用于区分 DC到达城市代码
    public static final int WF_GETCITY_CODE_START = 4; //用于区分往返出发城市代码
    public static final int WF_GETCITY_CODE_ARRIVE = 5; // 用于区分往返到达城市代码

    public static final int WF_GO_CALENDAR_CODE = 6; // 用于区分往返去程时间码
    public static final int WF_BACK_CALENDAR_CODE = 7; // 用于区分往返返程时间码

    public static final int DC_COMPANY_CODE = 8; // 用于区分 DC航空公司码
    public static final int WF_COMPANY_CODE = 9; // 用于区分 往返航空公司码
    public static final int GET_LOGIN_CODE = 10; // 用于打开登录界面码


    /**
     * offset and lineWidth are set by initImageView and used by the pager listener to move the tab
     * cursor. current_index is the page that was selected last. It is both the start point of the
     * next cursor animation and the tab whose colour gets reset.
     */
    private int offset = 0;
    private int current_index = 0;
    private int lineWidth;
    private static final int TAB_COUNT = 2;
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;

    private CheckIntlPlaneAuditResponse auditResponsre;
    private LoginResponse ls; // 存取下载的用户信息

    /**
     * carbin holds the cabin class name sent in the query. getCarbinOneWay or getCarbinRoundTrip
     * sets it right before enterNextActivity.
     */
    private String carbin;
    private ArrayList<String> carbinList;
    private IntLCarbinListAdapter carbinAdapter ;

    /**
     * isOneWay is set by the two cabin rows before they open the popup. The popup reads it when a
     * row is tapped to decide which page's cabin label to update.
     */
    private boolean isOneWay = true; // 判断是哪个界面点击启动了popwindow
    private CustomPopwindow customPopwindow;

    private String loction_city; // 缓存当前城市

    /**
     * haveIntlAuth is read again from the "CheckInternationalAirTicketAuthority" preferences each
     * time a query button or an order link is tapped, so it reflects the value stored at that
     * moment.
     */
    private boolean haveIntlAuth; // 有无国际机票权限
    private String departureCity;
    private String arrivalCity;
    private String departureDatedc;
    private String departureDatewf;
    private String departureDate_return;
    private String airlines;
    private String zzCity;
    private GetCityResponse cityresponse;
    private GetCityResponse gjCityresponse;

    private PinyinComparator pinyinComparator;
    private GjjpDCCityRecordListAdapter gjjpDCCityRecordListAdapter;
    private GjjpWFCityRecordListAdapter gjjpWFCityRecordListAdapter;

    /**
     * The indexes of titles match the page indexes, 0 for one-way and 1 for round-trip, so
     * onPageSelected can look up a tab label by position.
     */
    private TextView[] titles;

    /**
     * sp reads "loaduser". sp1 reads the last selected tab type. sp2 reads the international
     * authority flag.
     */
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private SharedPreferences sp1;

    /**
     * The order of steps matters here. The cached history and airline lists are read before
     * init(), because init fills both pages from them. initImageView runs before initVPager,
     * because the page listener reads offset and lineWidth once, when it is created. Null lists
     * are handled by the null checks in init and onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjjp_mainsearch);
        view = getWindow().getDecorView();

        // 初始化排序
        pinyinComparator = new PinyinComparator();

        // 删除0x82缓存数据
        ((AppContext) getApplication()).deleExistDataCache("0x82");

        // -------缓存---取得用户名字与登录信息------------
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        // These unchecked casts assume the cache entries under the LoginActivity keys hold lists
        // of the matching record types, as written by enterNextActivity.
        dcCityRecordInfos = (List<GjjpDCCityRecordInfo>) ((AppContext) getApplication()).readObject(LoginActivity.DC_GJJP_CITY_HISTORY);
        wfCityRecordInfos = (List<GjjpWFCityRecordInfo>) ((AppContext) getApplication()).readObject(LoginActivity.WF_GJJP_CITY_HISTORY);

        dcAirlineInfos = (List<GjjpAirlineInfo>) ((AppContext) getApplication()).readObject(LoginActivity.DC_GJJP_AIRLINE_RECORD);
        wfAirlineInfos = (List<GjjpAirlineInfo>) ((AppContext) getApplication()).readObject(LoginActivity.WF_GJJP_AIRLINE_RECORD);
        sp = getSharedPreferences("loaduser", Activity.MODE_PRIVATE);

        init();
        initImageView();
        initVPager();

        // "type" is written by the tab branches of onClick, with 0 for one-way and 1 for
        // round-trip, and it defaults to 0. performClick runs the round-trip branch, which copies
        // the one-way route over the round-trip page. The block after it then puts back the newest
        // round-trip record.
        sp1 = getSharedPreferences("recordOneWayOrRoundtrip", Activity.MODE_PRIVATE);
        int typeIndex = sp1.getInt("type",0);

        if (typeIndex == 1){
            tab02.performClick();

            if (wfCityRecordInfos != null && wfCityRecordInfos.size()>0) {
                wfchufaCity.setText(wfCityRecordInfos.get(0).getChufaCity());
                wfdaodaCity.setText(wfCityRecordInfos.get(0).getDaodaCity());
                chufaCodeWf = wfCityRecordInfos.get(0).getChufaCode();
                daodaCodeWf = wfCityRecordInfos.get(0).getDaodaCode();
            }
        }
    }

    /**
     * The history lists are rebuilt each time the screen comes back to the front, so a route saved
     * by a search just made shows up on return. Only the first three entries appear: a list of
     * five shows entries 0 to 2, and a list of two shows both.
     */
    @Override
    protected void onResume(){
        super.onResume();

        // --------更新单程城市记录
        if (dcCityRecordInfos != null) {
            Log.e("历史2" + getClass().getName(), "list.size()-->" + dcCityRecordInfos.size());
            dcRecordTv.setVisibility(View.VISIBLE);

            // The shown entries are copied into a separate list. The click handler indexes this
            // copy, so positions stay matched to the adapter even after enterNextActivity reorders
            // the full history, until the next resume rebuilds both.
            List<GjjpDCCityRecordInfo> newList = new ArrayList<GjjpDCCityRecordInfo>();
            if (dcCityRecordInfos.size() >= 3) {
                newList.add(dcCityRecordInfos.get(0));
                newList.add(dcCityRecordInfos.get(1));
                newList.add(dcCityRecordInfos.get(2));
            } else {
                newList.addAll(dcCityRecordInfos);
            }

            gjjpDCCityRecordListAdapter = new GjjpDCCityRecordListAdapter(newList);
            dcRecordListView.setAdapter(gjjpDCCityRecordListAdapter);
            dcRecordListView.setOnItemClickListener(new OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    // Tapping a history row copies both display names and both codes into the
                    // one-way page, which keeps each name paired with its code.
                    GjjpDCCityRecordInfo gjjpDCCityRecordInfo = newList.get(position);
                    dcchufaCity.setText(gjjpDCCityRecordInfo.getChufaCity());
                    dcdaodaCity.setText(gjjpDCCityRecordInfo.getDaodaCity());
                    chufaCodeDc = gjjpDCCityRecordInfo.getChufaCode();
                    daodaCodeDc = gjjpDCCityRecordInfo.getDaodaCode();
                }
            });
        }

        // --------------------更新往返城市记录
        if (wfCityRecordInfos != null) {
            Log.e("tag", "list.size()-->" + wfCityRecordInfos.size());
            wfRecordTv.setVisibility(View.VISIBLE);

            // The round-trip history follows the same rule: at most the three newest routes, and a
            // tap copies names and codes onto the round-trip page.
            final List<GjjpWFCityRecordInfo> newList2 = new ArrayList<GjjpWFCityRecordInfo>();
            if (wfCityRecordInfos.size() >= 3) {
                newList2.add(wfCityRecordInfos.get(0));
                newList2.add(wfCityRecordInfos.get(1));
                newList2.add(wfCityRecordInfos.get(2));
            } else {
                newList2.addAll(wfCityRecordInfos);
            }

            gjjpWFCityRecordListAdapter = new GjjpWFCityRecordListAdapter(newList2);
            wfRecordListView.setAdapter(gjjpWFCityRecordListAdapter);
            wfRecordListView.setOnItemClickListener(new OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    GjjpWFCityRecordInfo gjjpWFCityRecordInfo = newList2.get(position);
                    wfchufaCity.setText(gjjpWFCityRecordInfo.getChufaCity());
                    wfdaodaCity.setText(gjjpWFCityRecordInfo.getDaodaCity());
                    chufaCodeWf = gjjpWFCityRecordInfo.getChufaCode();
                    daodaCodeWf = gjjpWFCityRecordInfo.getDaodaCode();
                }
            });
        }
    }

    /**
     * 格式化期票T电话位
     */
    private void initTel(){
        danchengTel = (TextView) pager1.findViewById(R.id.gjjp_dancheng_tel_tv);
        wangfanTel = (TextView) pager2.findViewById(R.id.gjjp_wangfan_tel_tv);
        String danchengTelString = "温馨提示：APP 目前只支持在线预订因公成人的单程和往返国际机票，如需预订因私、儿童或多程国际机票请拨打客服热线：4000-000-000";
        danchengTel.setText(getClickableSpan(danchengTelString));
        danchengTel.setMovementMethod(LinkMovementMethod.getInstance());
        String wangfanTelString = "温馨提示：APP 目前只支持在线预订因公成人的单程和往返国际机票，如需预订因私、儿童或多程国际机票请拨打客服热线：4000-000-000";
        wangfanTel.setText(getClickableSpan(wangfanTelString));
        wangfanTel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 自定义事件，让末尾的电话号码可以点击
     *
     * @param text 提示文字
     */
    private SpannableString getClickableSpan(String text){
        OnClickListener l = new OnClickListener(){
            @Override
            public void onClick(View v){
                CustomDialog.Builder builder = new CustomDialog.Builder(GjjpMainSearchActivity.this, "示例旅行", "确定");
                builder.content("是否拨打:4000-000-000");
                builder.negativeText("取消");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);

                final CustomDialog customDialog = builder.build();
                customDialog.setClickListener(new CustomDialog.ClickListener(){
                    @Override
                    public void onConfirmClick(){
                        customDialog.dismiss();
                        // ACTION_CALL needs the call-phone permission and throws SecurityException
                        // without it. In that case the same tel: URI is sent as ACTION_DIAL, which
                        // opens the dialer with the number filled in and does not place the call.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                        }
                    }

                    @Override
                    public void onCancelClick(){
                        customDialog.dismiss();
                    }
                });

                customDialog.show();
            }
        };

        SpannableString spanableInfo = new SpannableString(text);
        int start = spanableInfo.length() - 12;
        int end = spanableInfo.length();

        spanableInfo.setSpan(new GjjpMainSearchActivity.Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Clickable wraps a plain click listener in a ClickableSpan. updateDrawState draws the span in
     * the status-bar colour and removes the default link underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l){
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds){
            ds.setColor(getResources().getColor(R.color.statusbar_bg));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v){
            if (mListener != null){
                mListener.onClick(v);
            }
        }
    }

    /**
     * init inflates both pages, finds their views and fills in default dates, cities, airlines and
     * cabins. It then wires the click listeners. It has to run before initImageView and
     * initVPager, because those use cursorIv, pager1, pager2 and the tab labels found here.
     */
    private void init(){
        getWindowManager().getDefaultDisplay();

        LayoutInflater mInflater = getLayoutInflater();

        pager1 = mInflater.inflate(R.layout.itemview_gjjp_dancheng, null);
        pager2 = mInflater.inflate(R.layout.itemview_gjjp_wangfan, null);

        dcchufaCity = (TextView) pager1.findViewById(R.id.gjjp_dancheng_dep_tv);
        dcdaodaCity = (TextView) pager1.findViewById(R.id.gjjp_dancheng_des_tv);

        wfchufaCity = (TextView) pager2.findViewById(R.id.gjjp_wangfan_dep_tv);
        wfdaodaCity = (TextView) pager2.findViewById(R.id.gjjp_wangfan_des_tv);

        dcGoDay = (TextView) pager1.findViewById(R.id.gjjp_dancheng_goday_tv);
        dcGoWeek = (TextView) pager1.findViewById(R.id.gjjp_dancheng_goweek_tv);

        wfGoDay = (TextView) pager2.findViewById(R.id.gjjp_wangfan_goday_tv);
        wfGoWeek = (TextView) pager2.findViewById(R.id.gjjp_wangfan_goweek_tv);

        wfBackDay = (TextView) pager2.findViewById(R.id.gjjp_wangfan_backday_tv);
        wfBackWeek = (TextView) pager2.findViewById(R.id.gjjp_wangfan_backweek_tv);

        wfDuration = (TextView) pager2.findViewById(R.id.gjjp_wangfan_duration_tv);
        dcchengjizhinan = (TextView) pager1.findViewById(R.id.gjjp_dancheng_zhinan_tv);
        dcgjjpOrder = (TextView) pager1.findViewById(R.id.gjjp_dancheng_dingdan_tv);

        wfchengjizhinan = (TextView) pager2.findViewById(R.id.gjjp_wangfan_zhinan_tv);
        wfgjjpOrder = (TextView) pager2.findViewById(R.id.gjjp_wangfan_dingdan_tv);

        dcDatePicker = (LinearLayout) pager1.findViewById(R.id.gjjp_dancheng_goday_ll);
        dcCompanyPicker = (LinearLayout) pager1.findViewById(R.id.gjjp_dancheng_aircompany_ll);
        dcRecord = (RelativeLayout) pager1.findViewById(R.id.gjjp_dancheng_record_ll);

        wfCompanyPicker = (LinearLayout) pager2.findViewById(R.id.gjjp_wangfan_aircompany_ll);
        wfRecord = (RelativeLayout) pager2.findViewById(R.id.gjjp_wangfan_record_ll);
        wfGoDatePicker = (RelativeLayout) pager2.findViewById(R.id.gjjp_wangfan_goday_rl);
        wfBackDatePicker = (RelativeLayout) pager2.findViewById(R.id.gjjp_wangfan_backday_rl);

        dcExchange = (ImageView) pager1.findViewById(R.id.gjjp_dangcheng_exchange_imgv);
        wfExchange = (ImageView) pager2.findViewById(R.id.gjjp_wangfan_exchange_imgv);
        dcRecordListView = (ListView) pager1.findViewById(R.id.gjjp_dancheng_record_lv);
        wfRecordListView = (ListView) pager2.findViewById(R.id.gjjp_wangfan_record_lv);

        dcQueryButton = (Button) pager1.findViewById(R.id.gjjp_dancheng_search_btn);
        wfQueryButton = (Button) pager2.findViewById(R.id.gjjp_wangfan_search_btn);

        dcRecordTv = (TextView) pager1.findViewById(R.id.dc_record_tv);
        wfRecordTv = (TextView) pager2.findViewById(R.id.wf_record_tv);

        dcCarbinTv = (TextView) pager1.findViewById(R.id.gjjp_dancheng_carbin_tv);
        wfCarbinTv = (TextView) pager2.findViewById(R.id.gjjp_wangfan_carbin_tv);

        dcCarbinPicker = (LinearLayout) pager1.findViewById(R.id.gjjp_dancheng_carbin_ll);
        wfCarbinPicker = (LinearLayout) pager2.findViewById(R.id.gjjp_wangfan_carbin_ll);

        viewPager = (NoScrollViewPager) findViewById(R.id.gjjp_search_vp);
        cursorIv = (ImageView) findViewById(R.id.cursor);
        tab01 = (TextView) findViewById(R.id.gjjp_search_tab1_tv);
        tab02 = (TextView) findViewById(R.id.gjjp_search_tab2_tv);
        title = (TextView) findViewById(R.id.title_tv);
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        title.setText(R.string.title_activity_gjjp);
        // The title back button opens the home menu and finishes this activity, the same as the
        // hardware back key in onKeyDown.
        goBack.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                Intent t1 = new Intent(GjjpMainSearchActivity.this, HomePageMenuActivity.class);
                startActivity(t1);
                AppManager.getAppManager().finishActivity(GjjpMainSearchActivity.this);
            }
        });

        // --------国际机票查询--------
        c.add(Calendar.DATE, 1); // 日历天数加一,以此来达到加一
        dcGoWeek.setText(CalendarActivity.getWeek1(c.getTime().getDay()));
        dcGoDay.setText(((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "月" + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate())) + "日");

        // ------往返--华丽的分割线
        wfGoWeek.setText(CalendarActivity.getWeek1(c.getTime().getDay()));
        // cf becomes today plus four days, three days after the default departure. The duration
        // label shows "4天" because it counts both the departure day and the return day.
        cf.add(Calendar.DATE, 4);
        wfBackWeek.setText(CalendarActivity.getWeek1(cf.getTime().getDay()));
        wfGoDay.setText(((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "月" + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate())) + "日");
        wfBackDay.setText(((cf.getTime().getMonth() + 1) > 9 ? (cf.getTime().getMonth() + 1) : ("0" + (cf.getTime().getMonth() + 1))) + "月" + (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : ("0" + cf.getTime().getDate())) + "日");

        // ------用来传递参数--------
        departureDatedc = (c.get(Calendar.YEAR)) + "-" + ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "-" + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate()));
        departureDatewf = departureDatedc;
        departureDate_return = (cf.get(Calendar.YEAR)) + "-" + ((cf.getTime().getMonth() + 1) > 9 ? (cf.getTime().getMonth() + 1) : ("0" + (cf.getTime().getMonth() + 1))) + "-" + (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : ("0" + cf.getTime().getDate()));
        wfDuration.setText("4" + "天");

        // ------单程城市的设置-默认为最后一次单程查询的城市
        if (dcCityRecordInfos != null && dcCityRecordInfos.size()>0) {
            dcchufaCity.setText(dcCityRecordInfos.get(0).getChufaCity());
            dcdaodaCity.setText(dcCityRecordInfos.get(0).getDaodaCity());
            chufaCodeDc = dcCityRecordInfos.get(0).getChufaCode();
            daodaCodeDc = dcCityRecordInfos.get(0).getDaodaCode();
        } else {
            dcchufaCity.setText("北京");
            dcdaodaCity.setText("香港");
            chufaCodeDc ="PEK";
            daodaCodeDc = "HKG";
        }

        // ------往返城市的设置-默认为最后一次往返查询的城市
        if (wfCityRecordInfos != null && wfCityRecordInfos.size()>0) {
            wfchufaCity.setText(wfCityRecordInfos.get(0).getChufaCity());
            wfdaodaCity.setText(wfCityRecordInfos.get(0).getDaodaCity());
            chufaCodeWf = wfCityRecordInfos.get(0).getChufaCode();
            daodaCodeWf = wfCityRecordInfos.get(0).getDaodaCode();
        }
        // ------单程航空公司的设置-默认为最后一次单程查询的航空公司(!!)-----
        checked_dc = new ArrayList<String>();
        if (dcAirlineInfos != null && dcAirlineInfos.size() > 0) {
            Log.e("====", dcAirlineInfos.size() + "");
            // The picker's layout children are removed, and each stored airline is added as a row
            // showing its name and an icon. The icon is loaded from assets as
            // airlineIcon/<code>.png, bounded to 72 by 72 pixels with 30 pixels of padding.
            dcCompanyPicker.removeAllViews();

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < dcAirlineInfos.size(); i++) {
                sb.append(dcAirlineInfos.get(i).getAirlineCode() + ",");

                View tvItem = LayoutInflater.from(this).inflate(R.layout.item_textview_with_leftdrawable, null, false);
                TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
                tvItem.setClickable(false);

                tv.setText(dcAirlineInfos.get(i).getAirlineName());
                String twoCode = dcAirlineInfos.get(i).getAirlineCode().toString();
                Bitmap b = getImageFromAssetsFile(this, "airlineIcon" + File.separator + twoCode + ".png");

                Drawable d = new BitmapDrawable(b);
                d.setBounds(0, 0, 72, 72);
                tv.setCompoundDrawablePadding(30);

                // 航空公司不限时不显示图标
                if (!dcAirlineInfos.get(i).getAirlineName().equals("航空公司不限")){
                    tv.setCompoundDrawables(d, null, null, null);
                }
                dcCompanyPicker.addView(tvItem);
                checked_dc.add(dcAirlineInfos.get(i).getAirlineName());

                // This is rebuilt on every pass, so after the loop it holds every stored code
                // followed by a comma. If any code is "*", the one-way search sends no
                // airline filter.
                airline1 = sb.toString();
                if (airline1.contains("*")){
                    airline1 = "";
                }
            }
        }

        // ------往返航空公司的设置-默认为最后一次往返查询的航空公司(!!)
        checked_wf = new ArrayList<String>();
        // The round-trip picker is rebuilt from its own cached list in the same way, and
        // checked_wf collects the names passed to the chooser.
        if (wfAirlineInfos != null && wfAirlineInfos.size() > 0) {
            Log.e("====", wfAirlineInfos.size() + "");
            wfCompanyPicker.removeAllViews();

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < wfAirlineInfos.size(); i++) {
                sb.append(wfAirlineInfos.get(i).getAirlineCode() + ",");

                View tvItem = LayoutInflater.from(this).inflate(R.layout.item_textview_with_leftdrawable, null, false);
                TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);
                tv.setText(wfAirlineInfos.get(i).getAirlineName());
                String twoCode = wfAirlineInfos.get(i).getAirlineCode().toString();
                Bitmap b = getImageFromAssetsFile(this, "airlineIcon" + File.separator + twoCode + ".png");


                Drawable d = new BitmapDrawable(b);
                d.setBounds(0, 0, 72, 72);
                tv.setCompoundDrawablePadding(30);

                // 航空公司不限时不显示图标
                if (!wfAirlineInfos.get(i).getAirlineName().equals("航空公司不限")){
                    tv.setCompoundDrawables(d, null, null, null);
                }
                wfCompanyPicker.addView(tvItem);
                checked_wf.add(wfAirlineInfos.get(i).getAirlineName());
            }
            // The round-trip airline filter follows the same rule as the one-way one: a "*"
            // code clears it to an empty string.
            airline2 = sb.toString();
            if (airline2.contains("*")){
                airline2 = "";
            }
        }

        // ------记录舱位相关---------
        SharedPreferences mySharedPreferences = getSharedPreferences("CarbinRecord", Activity.MODE_PRIVATE);
        String dc = mySharedPreferences.getString("dcCarbin", "经济舱");
        String wf = mySharedPreferences.getString("wfCarbin", "经济舱");

        dcCarbinTv.setText(dc);
        wfCarbinTv.setText(wf);

        // This block sets the round-trip route a second time, from the last entry of the history,
        // or to the PEK–HKG default. When the last tab was round-trip, onCreate later puts entry 0
        // back.
        if (wfCityRecordInfos != null && wfCityRecordInfos.size() > 0) {
            // 选择最早的那个
            wfchufaCity.setText(wfCityRecordInfos.get(wfCityRecordInfos.size() - 1).getChufaCity());
            wfdaodaCity.setText(wfCityRecordInfos.get(wfCityRecordInfos.size() - 1).getDaodaCity());
            chufaCodeWf = wfCityRecordInfos.get(wfCityRecordInfos.size() - 1).getChufaCode();
            daodaCodeWf = wfCityRecordInfos.get(wfCityRecordInfos.size() - 1).getDaodaCode();
        } else {
            // 默认为北京-香港
            wfchufaCity.setText("北京");
            wfdaodaCity.setText("香港");
            chufaCodeWf = "PEK";
            daodaCodeWf = "HKG";
        }
        // The order of this list sets the rows of the cabin popup. The labels must match the
        // strings tested in getCarbinOneWay and getCarbinRoundTrip, because any other label maps
        // to Economy.
        carbinList = new ArrayList<String>();
        carbinList.add("经济舱");
        carbinList.add("超级经济舱");
        carbinList.add("公务舱");
        carbinList.add("头等舱");

        dcchufaCity.setOnClickListener(this);
        dcdaodaCity.setOnClickListener(this);

        wfchufaCity.setOnClickListener(this);
        wfdaodaCity.setOnClickListener(this);

        dcExchange.setOnClickListener(this);
        wfExchange.setOnClickListener(this);

        // The query buttons use NoDoubleClickListener, so a second tap within 1000 ms does nothing
        // and cannot start a second search.
        dcQueryButton.setOnClickListener( new NoDoubleClickListener()
        {
            @Override
            protected void onNoDoubleClick(View v)
            {
                sp2 = getSharedPreferences("CheckInternationalAirTicketAuthority", Activity.MODE_PRIVATE);
                haveIntlAuth = sp2.getBoolean("authority", false);

                // When there is no user id, the login screen opens for a result. Unless "isout" in
                // "loaduser" is "yes", DeleOutLogin is called on the app context first. The search
                // is not carried on after login, because GET_LOGIN_CODE has no case in
                // onActivityResult.
                if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())){

                    if (!getSharedPreferences("loaduser", Activity.MODE_PRIVATE).getString("isout", "").equals("yes")) {
                        ((AppContext) getApplication()).DeleOutLogin();
                    }

                    Intent t = new Intent();
                    t.setClass(GjjpMainSearchActivity.this, LoginActivity.class);
                    t.putExtra("flightTicketBooking", "gjflightTicketBooking");
                    startActivityForResult(t, GET_LOGIN_CODE);
                    return;
                }

                // The stored authority flag decides the next step. With it, the search runs.
                // Without it, only the authority popup appears.
                if (haveIntlAuth){
                    tripType = 1;
                    intoSelectFromDancheng();
                }else {
                    IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(GjjpMainSearchActivity.this);
                    intlOrderAuthorityPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // The round-trip button repeats the same login and authority checks, then sets tripType to
        // 2, which makes enterNextActivity build both legs.
        wfQueryButton.setOnClickListener( new NoDoubleClickListener()
        {
            @Override
            protected void onNoDoubleClick(View v)
            {
                sp2 = getSharedPreferences("CheckInternationalAirTicketAuthority", Activity.MODE_PRIVATE);
                haveIntlAuth = sp2.getBoolean("authority", false);

                // 没登录
                if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())){

                    if (!getSharedPreferences("loaduser", Activity.MODE_PRIVATE).getString("isout", "").equals("yes")) {
                        ((AppContext) getApplication()).DeleOutLogin();
                    }

                    Intent t = new Intent();
                    t.setClass(GjjpMainSearchActivity.this, LoginActivity.class);
                    t.putExtra("flightTicketBooking", "gjflightTicketBooking");
                    startActivityForResult(t, GET_LOGIN_CODE);
                    return;
                }

                if (haveIntlAuth){
                    tripType = 2;
                    intoSelectFromWangfan();
                }else {
                    IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(GjjpMainSearchActivity.this);
                    intlOrderAuthorityPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        dcDatePicker.setOnClickListener(this);
        wfGoDatePicker.setOnClickListener(this);
        wfBackDatePicker.setOnClickListener(this);

        dcCompanyPicker.setOnClickListener(this);
        wfCompanyPicker.setOnClickListener(this);

        dcchengjizhinan.setOnClickListener(this);
        wfchengjizhinan.setOnClickListener(this);

        dcgjjpOrder.setOnClickListener(this);
        wfgjjpOrder.setOnClickListener(this);

        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);

        dcCarbinPicker.setOnClickListener(this);
        wfCarbinPicker.setOnClickListener(this);

        initTel(); // 填电话号码
    }

    /**
     * 初始化指针
     *
     */
    private void initImageView(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        lineWidth = width / TAB_COUNT;

        ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
        cursor_Params.width = lineWidth;// 初始化滚动条的宽度
        cursorIv.setLayoutParams(cursor_Params);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Both width readings come from the same default display. With a 1080 px screen, lineWidth
        // is 540 and offset is (540 - 540) / 2 = 0, so the cursor starts flush left under the
        // first tab.
        offset = (screenW / TAB_COUNT - lineWidth) / TAB_COUNT;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursorIv.setImageMatrix(matrix);// 部分控件移动到那个位置的初始化
    }

    /**
     * Both pages go into one adapter, and swiping is turned off. The offscreen limit equals the
     * tab count, so both pages are kept and each one's views keep their text while the other is
     * shown.
     */
    private void initVPager(){
        listViews = new ArrayList<View>();

        listViews.add(pager1);
        listViews.add(pager2);

        viewPager.setNoScroll(true);
        viewPager.setAdapter(new MyPagerAdapter(listViews));
        titles = new TextView[]{tab01, tab02};
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // one is the distance the cursor moves per tab. It is computed once, when the listener
            // is created. With offset 0 and lineWidth 540 it is 540.
            int one = offset * 2 + lineWidth;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The cursor moves from the old tab's position to the new one. Going from page 0
                // to page 1 translates it from 0 to 540 px over 100 ms, and setFillAfter keeps it
                // at the end position.
                float fromX = one * current_index;
                float toX = one * position;
                Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                cursorIv.startAnimation(animation);

                // The new tab is coloured and the old one reset to opaque black. current_index is
                // updated last, because fromX and lastTextView both need the old value.
                final TextView currentTextView = titles[position];
                currentTextView.setTextColor(getResources().getColor(R.color.price_color));
                final TextView lastTextView = titles[current_index];
                lastTextView.setTextColor(0xff000000);
                current_index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Every control that registered this activity as its listener is dispatched here by view id.
     * Ids with no case fall through to default and do nothing.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.gjjp_search_tab1_tv: // 单程
                // Changing the current item with smoothScroll false still calls onPageSelected,
                // which moves the cursor and recolours the tabs. When the page is already showing,
                // only the state copy below runs.
                if (viewPager.getCurrentItem() != TAB_0){
                    viewPager.setCurrentItem(TAB_0, false);
                }
                // The selected tab is saved so that the next onCreate opens on the same page.
                // commit writes it synchronously.
                SharedPreferences mySharedPreferences1 = getSharedPreferences("recordOneWayOrRoundtrip", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = mySharedPreferences1.edit();
                editor1.putInt("type",0);
                editor1.commit();

                //把往返的值传给单程
                dcchufaCity.setText(wfchufaCity.getText().toString());
                dcdaodaCity.setText(wfdaodaCity.getText().toString());
                chufaCodeDc = chufaCodeWf;
                daodaCodeDc = daodaCodeWf;
                dcGoDay.setText(wfGoDay.getText().toString());
                dcGoWeek.setText(wfGoWeek.getText().toString());
                dcCarbinTv.setText(wfCarbinTv.getText().toString());
                departureDatedc = departureDatewf;
                break;

            case R.id.gjjp_search_tab2_tv: // 往返
                if (viewPager.getCurrentItem() != TAB_1){
                    viewPager.setCurrentItem(TAB_1, false);
                }
                // Saves tab type 1, which makes the next onCreate open on the round-trip page.
                SharedPreferences mySharedPreferences2 = getSharedPreferences("recordOneWayOrRoundtrip", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = mySharedPreferences2.edit();
                editor2.putInt("type",1);
                editor2.commit();

                //把单程的值传给往返
                wfchufaCity.setText(dcchufaCity.getText().toString());
                wfdaodaCity.setText(dcdaodaCity.getText().toString());
                chufaCodeWf = chufaCodeDc;
                daodaCodeWf = daodaCodeDc;
                wfGoDay.setText(dcGoDay.getText().toString());
                wfGoWeek.setText(dcGoWeek.getText().toString());
                wfCarbinTv.setText(dcCarbinTv.getText().toString());
                departureDatewf = departureDatedc;
                Log.e("==========", "wf" + departureDatewf + "----dc" + departureDatedc);
                try {
                    // The copied departure may now fall after the round-trip return. When
                    // UiUtil.daysBetween from departure to return is not negative, the return is
                    // kept and the label shows that value plus one. Otherwise the return is reset
                    // to the departure plus three days and the label shows "4天". A departure on
                    // the 20th gives a return on the 23rd.
                    if (UiUtil.daysBetween(departureDatewf, departureDate_return)>=0){
                        wfDuration.setText((UiUtil.daysBetween(departureDatewf, departureDate_return) + 1) + "天");
                    } else{
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sdf.parse(departureDatewf));
                        cal.add(Calendar.DATE, 3);
                        departureDate_return = cal.get(Calendar.YEAR) + "-" + ((cal.getTime().getMonth() + 1) > 9 ? (cal.getTime().getMonth() + 1) : ("0" + (cal.getTime().getMonth() + 1))) + "-" + (cal.getTime().getDate() > 9 ? cal.getTime().getDate() : ("0" + cal.getTime().getDate()));
                        wfBackDay.setText(((cal.getTime().getMonth() + 1) > 9 ? (cal.getTime().getMonth() + 1) : ("0" + (cal.getTime().getMonth() + 1))) + "月" + (cal.getTime().getDate() > 9 ? cal.getTime().getDate() : ("0" + cal.getTime().getDate())) + "日");
                        wfDuration.setText("4天");
                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                break;
            // The airline chooser receives the names already selected. Its result comes back under
            // DC_COMPANY_CODE.
            case R.id.gjjp_dancheng_aircompany_ll:
                Intent i = new Intent(this, GjjpChooseAirlineActivity.class);
                i.putStringArrayListExtra("checked", (ArrayList<String>) checked_dc);
                startActivityForResult(i, DC_COMPANY_CODE);
                break;
            // The city picker gets type 0 for departure fields and 1 for arrival fields, together
            // with the current name. It returns "city_start" and "city_code".
            case R.id.gjjp_dancheng_dep_tv:
                Intent intent = new Intent(this, GuoJiCityNewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("city", dcchufaCity.getText().toString());
                startActivityForResult(intent, DC_GETCITY_CODE_START);
                break;

            // The swap exchanges the labels and the codes together, so each name stays paired with
            // its code.
            case R.id.gjjp_dangcheng_exchange_imgv:
                String temp = dcchufaCity.getText().toString();
                dcchufaCity.setText(dcdaodaCity.getText().toString());
                dcdaodaCity.setText(temp);

                String temp2 = chufaCodeDc;
                chufaCodeDc = daodaCodeDc;
                daodaCodeDc = temp2;
                break;

            case R.id.gjjp_dancheng_des_tv:
                Intent intent1 = new Intent(this, GuoJiCityNewActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("city", dcdaodaCity.getText().toString());
                startActivityForResult(intent1, DC_GETCITY_CODE_ARRIVE);
                break;

            // The one-way calendar needs a full date, but the label shows only "MM月dd日". The date
            // is rebuilt from the label's month and day plus the year field: "03月05日" becomes year
            // + "-03-05".
            case R.id.gjjp_dancheng_goday_ll:
                Intent dc_goDate = new Intent(this, CalendarActivity.class);

                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                Date date  = null;
                try
                {
                    date = sdf.parse(dcGoDay.getText().toString());
                }catch(ParseException e)
                {
                    e.printStackTrace();
                }

                dc_goDate.putExtra("date_string", year + "-" + ((date.getMonth() + 1) > 9 ? 			//传递参数
                        (date.getMonth() + 1) : ("0" + (date.getMonth() + 1))) + "-" + (date.getDate() > 9 ? date.getDate() : ("0" + date.getDate())));
                dc_goDate.putExtra("date_type", "plane");  								 // 传递参数
                startActivityForResult(dc_goDate, DC_GO_CALENDAR_CODE);
                break;

            // Sets isOneWay before showing the popup, so that the chosen cabin is written to the
            // one-way label.
            case R.id.gjjp_dancheng_carbin_ll:
                isOneWay = true;
                customPopwindow = new CustomPopwindow(GjjpMainSearchActivity.this);
                customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;

            // Both guide links open the same page, passed to AdActivity as an AdvertisementInfo of
            // type "url".
            case R.id.gjjp_dancheng_zhinan_tv: // 单程乘机指南
            case R.id.gjjp_wangfan_zhinan_tv:
                AdvertisementInfo ad = new AdvertisementInfo();
                ad.setAdvType("url");
                ad.setUrl("http://m.travel.example/StaticPageForApp/TakePlaneForGuide.html");
                Intent t = new Intent(this, AdActivity.class);
                t.putExtra("ad", ad);
                startActivity(t);
                break;

            // The order list opens only when the authority flag is set, with "from" set to 1.
            // Otherwise the authority popup is shown.
            case R.id.gjjp_dancheng_dingdan_tv: //国际机票订单
            case R.id.gjjp_wangfan_dingdan_tv:

                sp2 = getSharedPreferences("CheckInternationalAirTicketAuthority", Activity.MODE_PRIVATE);
                haveIntlAuth = sp2.getBoolean("authority", false);

                if (haveIntlAuth){
                    Intent i6 = new Intent(GjjpMainSearchActivity.this,OrderManagerIntlPlanesInfoActivity.class);
                    i6.putExtra("from",1);
                    startActivity(i6);
                }else {
                    // -----------------------有无国际机票权限---------------------
                    IntlOrderAuthorityPopupwindow intlOrderAuthorityPopupwindow = new IntlOrderAuthorityPopupwindow(GjjpMainSearchActivity.this);
                    intlOrderAuthorityPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.gjjp_wangfan_dep_tv: //往返开始城市
                Intent intent2 = new Intent(this, GuoJiCityNewActivity.class);
                intent2.putExtra("type", 0);
                intent2.putExtra("city", wfchufaCity.getText().toString());
                startActivityForResult(intent2, WF_GETCITY_CODE_START);
                break;

            case R.id.gjjp_wangfan_exchange_imgv:
                String temp3 = wfchufaCity.getText().toString();
                wfchufaCity.setText(wfdaodaCity.getText().toString());
                wfdaodaCity.setText(temp3);

                String temp4 = chufaCodeWf;
                chufaCodeWf = daodaCodeWf;
                daodaCodeWf = temp4;
                break;

            case R.id.gjjp_wangfan_des_tv: //往返结束城市
                Intent intent3 = new Intent(this, GuoJiCityNewActivity.class);
                intent3.putExtra("type", 1);
                intent3.putExtra("city", wfdaodaCity.getText().toString());
                startActivityForResult(intent3, WF_GETCITY_CODE_ARRIVE);
                break;

            // Both round-trip date rows open the same range calendar with WF_GO_CALENDAR_CODE.
            // Departure and return always come back together in "dateIn" and "dateOut".
            case R.id.gjjp_wangfan_goday_rl: //往返-去程时间
            case R.id.gjjp_wangfan_backday_rl: //往返-返程时间
                Intent wf_goDate = new Intent(this, GJAirplaneCalendarActivity.class);

                SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
                Date date2  = null;
                try
                {
                    date2 = sdf2.parse(wfGoDay.getText().toString());
                }catch(ParseException e)
                {
                    e.printStackTrace();
                }

                SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
                Date date3  = null;
                try
                {
                    date3 = sdf3.parse(wfBackDay.getText().toString());
                }catch(ParseException e)
                {
                    e.printStackTrace();
                }

                // The labels carry no year, so a return month earlier than the departure month is
                // taken as the following year. A departure of 12月28日 with a return of 01月03日 gives
                // 1 < 12, so year3 = year2 + 1.
                if (date3.getMonth() + 1 < date2.getMonth() + 1){
                    year3 = String.valueOf(Integer.parseInt(year2) + 1);
                } else {
                    year3 = year2;
                }

                wf_goDate.putExtra("departureDate", year2 + "-" + ((date2.getMonth() + 1) > 9 ? 			//传递参数
                        (date2.getMonth() + 1) : ("0" + (date2.getMonth() + 1))) + "-" + (date2.getDate() > 9 ? date2.getDate() : ("0" + date2.getDate())));
                wf_goDate.putExtra("departureDate_return", year3 + "-" + ((date3.getMonth() + 1) > 9 ? 			//传递参数
                        (date3.getMonth() + 1) : ("0" + (date3.getMonth() + 1))) + "-" + (date3.getDate() > 9 ? date3.getDate() : ("0" + date3.getDate())));

                startActivityForResult(wf_goDate, WF_GO_CALENDAR_CODE);
                break;

            case R.id.gjjp_wangfan_aircompany_ll: // 往返航空公司
                Intent ii = new Intent(this, GjjpChooseAirlineActivity.class);
                ii.putStringArrayListExtra("checked", (ArrayList<String>) checked_wf);
                startActivityForResult(ii, WF_COMPANY_CODE);
                break;

            case R.id.gjjp_wangfan_carbin_ll:
                isOneWay = false;
                customPopwindow = new CustomPopwindow(GjjpMainSearchActivity.this);
                customPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 单程查询，校验城市后进入航班列表页面
     */
    private void intoSelectFromDancheng(){
        boolean isenter = false;
        if (dcchufaCity.getText().toString().equals("") || dcdaodaCity.getText().toString().equals("")) {
            UiUtil.showToast(this, "出发城市和到达城市不能为空");
        }else if (dcchufaCity.getText().toString().equals(dcdaodaCity.getText().toString())) {
            UiUtil.showToast(this, "出发和到达城市不能相同");
        }else if( getnewcity(dcchufaCity.getText().toString()).equals(getnewcity(dcdaodaCity.getText().toString()))) {
            UiUtil.showToast(this, "出发和到达城市不能相同");
        }else{
            getCarbinOneWay();
            if (!isenter) {
                enterNextActivity();
            }
        }
    }

    // 4档舱位：经济舱（Economy）、超级经济舱（PremiumEconomy）、
    // 公务舱（Business）、头等舱（First）
    private void getCarbinOneWay(){
        if ("经济舱".equals(dcCarbinTv.getText())){
            carbin = "Economy";
        }else if ("超级经济舱".equals(dcCarbinTv.getText())){
            carbin = "PremiumEconomy";
        }else if ("公务舱".equals(dcCarbinTv.getText())){
            carbin = "Business";
        }else if ("头等舱".equals(dcCarbinTv.getText())){
            carbin = "First";
        }else {
            carbin = "Economy";
        }
    }

    /**
     * Does the same mapping for the round-trip cabin label. The result goes into the same carbin
     * field used by the one-way search.
     */
    private void getCarbinRoundTrip(){
        if ("经济舱".equals(wfCarbinTv.getText())){
            carbin = "Economy";
        }else if ("超级经济舱".equals(wfCarbinTv.getText())){
            carbin = "PremiumEconomy";
        }else if ("公务舱".equals(wfCarbinTv.getText())){
            carbin = "Business";
        }else if ("头等舱".equals(wfCarbinTv.getText())){
            carbin = "First";
        }else {
            carbin = "Economy";
        }
    }


    /**
     * 往返查询，校验城市后进入航班列表页面
     */
    private void intoSelectFromWangfan(){
        boolean isenter = false;

        if (wfchufaCity.getText().toString().equals("") || wfdaodaCity.getText().toString().equals("")){
            UiUtil.showToast(this, "出发城市或到达城市不能为空，请重新填写");
        }else if (wfchufaCity.getText().toString().equals(wfdaodaCity.getText().toString())){
            UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
        }else if (getnewcity(wfchufaCity.getText().toString()).equals(getnewcity(wfdaodaCity.getText().toString()))){
            UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
        }else{
            getCarbinRoundTrip();
            if (!isenter){
                enterNextActivity();
            }
        }
    }

    /**
     * 传递数据，进入下一个页面
     */
    private void enterNextActivity(){
        Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
        flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
        flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();

        SharedPreferences mySharedPreferences = getSharedPreferences("CarbinRecord", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        switch (tripType){
            case 1: // 单程
                if (dcCityRecordInfos == null) {
                    dcCityRecordInfos = new ArrayList<GjjpDCCityRecordInfo>();
                }

                GjjpDCCityRecordInfo cityRecordInfo = new GjjpDCCityRecordInfo();
                cityRecordInfo.setChufaCity(dcchufaCity.getText().toString());
                cityRecordInfo.setDaodaCity(dcdaodaCity.getText().toString());
                cityRecordInfo.setChufaCode(chufaCodeDc);
                cityRecordInfo.setDaodaCode(daodaCodeDc);

                // Any entry with the same departure and arrival names is removed, and the new
                // route is inserted at index 0. At nine entries the insert makes ten, and the
                // entry at index 9 is dropped, so at most nine remain.
                for (int i = 0; i < dcCityRecordInfos.size(); i++) {
                    if (dcCityRecordInfos.get(i).getChufaCity().equals(cityRecordInfo.getChufaCity()) &&
                            dcCityRecordInfos.get(i).getDaodaCity().equals(cityRecordInfo.getDaodaCity())) {
                        dcCityRecordInfos.remove(dcCityRecordInfos.get(i));
                    }
                }

                dcCityRecordInfos.add(0, cityRecordInfo);

                if (dcCityRecordInfos.size() > 9) {
                    dcCityRecordInfos.remove(9);
                }

                Log.e("历史" + getClass().getName(), dcCityRecordInfos.size() + " ");
                ((AppContext) getApplication()).saveObject((Serializable) dcCityRecordInfos, LoginActivity.DC_GJJP_CITY_HISTORY);
                // The airline list saved as the default for the next visit is the one built from
                // the last airline pick in this session, or the restored list if none was made.
                if (dcAirlineInfosTemp != null) {
                    dcAirlineInfos = dcAirlineInfosTemp;
                }
                ((AppContext) getApplication()).saveObject((Serializable) dcAirlineInfos, LoginActivity.DC_GJJP_AIRLINE_RECORD);

                editor.putString("dcCarbin", dcCarbinTv.getText().toString());
                editor.commit();

                // The one-way query sends codes rather than names as cities, an empty arrival
                // date, and airline1, which is empty when there is no airline filter.
                flightqueryrequest_tripNum0.setDepartureCity(chufaCodeDc);
                flightqueryrequest_tripNum0.setArrivalCity(daodaCodeDc);
                flightqueryrequest_tripNum0.setDepartureDate(departureDatedc);
                flightqueryrequest_tripNum0.setArrivalDate("");
                flightqueryrequest_tripNum0.setAirline(airline1);
                flightqueryrequest_tripNum0.setTripNum(tripNum);
                flightqueryrequest_tripNum0.setTripType(tripType);
                flightqueryrequest_tripNum0.setCabinClass(carbin);
                flightqueryrequest_tripNum0.setArrivalCityName(dcdaodaCity.getText().toString());
                flightqueryrequest_tripNum0.setDepartureCityName(dcchufaCity.getText().toString());

                // Every query asks for the first page: page size 50 and skip 0.
                flightqueryrequest_tripNum0.setIsDFO("F");
                flightqueryrequest_tripNum0.setPageSize(50);
                flightqueryrequest_tripNum0.setSkip(0);

                Intent t = new Intent(this, GuoJiFlightTicketListActivity.class);
                t.putExtra("gj_flightqueryrequest_tripNum0", flightqueryrequest_tripNum0);
                t.putExtra("tripType", tripType);
                t.putExtra("tripNum", tripNum);

                startActivity(t);
                break;

            // Both legs share codes, dates, airline filter and cabin, and differ in trip number: 0
            // for outbound, 1 for return. The return leg's display names are set from the opposite
            // labels.
            case 2: // 往返
                flightqueryrequest_tripNum1.setDepartureCity(chufaCodeWf);
                flightqueryrequest_tripNum1.setArrivalCity(daodaCodeWf);
                flightqueryrequest_tripNum1.setDepartureDate(departureDatewf);
                flightqueryrequest_tripNum1.setArrivalDate(departureDate_return);
                flightqueryrequest_tripNum1.setAirline(airline2);
                flightqueryrequest_tripNum1.setCabinClass(carbin);
                flightqueryrequest_tripNum1.setTripNum(0); // 往程
                flightqueryrequest_tripNum1.setTripType(tripType);
                flightqueryrequest_tripNum1.setIsDFO("F");
                flightqueryrequest_tripNum1.setPageSize(50);
                flightqueryrequest_tripNum1.setSkip(0);
                flightqueryrequest_tripNum1.setArrivalCityName(wfdaodaCity.getText().toString());
                flightqueryrequest_tripNum1.setDepartureCityName(wfchufaCity.getText().toString());

                flightqueryrequest_tripNum2.setDepartureCity(chufaCodeWf);
                flightqueryrequest_tripNum2.setArrivalCity(daodaCodeWf);
                flightqueryrequest_tripNum2.setDepartureDate(departureDatewf);
                flightqueryrequest_tripNum2.setArrivalDate(departureDate_return);
                flightqueryrequest_tripNum2.setAirline(airline2);
                flightqueryrequest_tripNum2.setCabinClass(carbin);
                flightqueryrequest_tripNum2.setTripNum(1); // 返程
                flightqueryrequest_tripNum2.setTripType(tripType);
                flightqueryrequest_tripNum2.setIsDFO("F");
                flightqueryrequest_tripNum2.setPageSize(50);
                flightqueryrequest_tripNum2.setSkip(0);
                flightqueryrequest_tripNum2.setArrivalCityName(wfchufaCity.getText().toString());
                flightqueryrequest_tripNum2.setDepartureCityName(wfdaodaCity.getText().toString());

                Intent t2 = new Intent(this, GuoJiFlightTicketListActivity.class);

                ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum1, "gj_flightqueryrequest_tripNum1");

                t2.putExtra("gj_flightqueryrequest_tripNum1", flightqueryrequest_tripNum1);
                t2.putExtra("tripType", tripType);
                t2.putExtra("tripNum", 0);
                t2.putExtra("gj_flightqueryrequest_tripNum2", flightqueryrequest_tripNum2);

                // The flight list opens only when UiUtil.compare_date accepts the two dates.
                // Otherwise a toast is shown. The history, airline and cabin saving below runs in
                // both cases.
                if (UiUtil.compare_date(departureDatewf, departureDate_return)) {
                    startActivity(t2);
                } else {
                    UiUtil.showToast(this, "返回日期必须晚于出发日期！");
                }

                if (wfCityRecordInfos == null) {
                    wfCityRecordInfos = new ArrayList<GjjpWFCityRecordInfo>();
                }

                GjjpWFCityRecordInfo cityRecordInfo2 = new GjjpWFCityRecordInfo();
                cityRecordInfo2.setDaodaCity(wfdaodaCity.getText().toString());
                cityRecordInfo2.setChufaCity(wfchufaCity.getText().toString());
                cityRecordInfo2.setZhongzhuanCity("");
                cityRecordInfo2.setChufaCode(chufaCodeWf);
                cityRecordInfo2.setDaodaCode(daodaCodeWf);

                for (int i = 0; i < wfCityRecordInfos.size(); i++) {
                    if (wfCityRecordInfos.get(i).getChufaCity().equals(cityRecordInfo2.getChufaCity()) &&
                            wfCityRecordInfos.get(i).getDaodaCity().equals(cityRecordInfo2.getDaodaCity())) {
                        wfCityRecordInfos.remove(wfCityRecordInfos.get(i));
                    }
                }

                wfCityRecordInfos.add(0, cityRecordInfo2);

                if (wfCityRecordInfos.size() > 9) {
                    wfCityRecordInfos.remove(9);
                }

                ((AppContext) getApplication()).saveObject((Serializable) wfCityRecordInfos, LoginActivity.WF_GJJP_CITY_HISTORY);
                if (wfAirlineInfosTemp != null) {
                    wfAirlineInfos = wfAirlineInfosTemp;
                }
                ((AppContext) getApplication()).saveObject((Serializable) wfAirlineInfos, LoginActivity.WF_GJJP_AIRLINE_RECORD);

                editor.putString("wfCarbin", wfCarbinTv.getText().toString());
                editor.commit();
                break;
        }
    }

    /**
     * Each case changes a page only on RESULT_OK, so a picker that was cancelled leaves labels,
     * codes and dates as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case DC_GO_CALENDAR_CODE:
                // A cancelled picker leaves every field unchanged.
                if (resultCode == RESULT_OK) {
                    dcGoWeek.setText(data.getStringExtra("start_date_week1").toString()); // 显示星期
                    // "start_date" comes as yyyy-MM-dd. The year is kept separately because the
                    // label drops it, and Date.getYear counts from 1900.
                    departureDatedc = data.getStringExtra("start_date").toString(); // 单程出发日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;

                    try {
                        date = sdf.parse(data.getStringExtra("start_date").toString());
                        year = String.valueOf(date.getYear() + 1900);
                        Log.i("tag", "year" + year);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    cdate.add(Calendar.DATE, 4);

                    dcGoDay.setText(((date.getMonth() + 1) > 9 ? (date.getMonth() + 1) : ("0" + (date.getMonth() + 1))) + "月" + (date.getDate() > 9 ? date.getDate() : ("0" + date.getDate())) + "日");
                }
                break;

            case DC_GETCITY_CODE_START: //DC出发城市代码
                if (resultCode == RESULT_OK) {
                    // Each city result sets the display name from "city_start" and the code from
                    // "city_code", keeping the pair in step.
                    dcchufaCity.setText(data.getStringExtra("city_start").toString());
                    chufaCodeDc = data.getStringExtra("city_code").toString();
                }
                break;

            case DC_GETCITY_CODE_ARRIVE: // DC到达城市代码
                if (resultCode == RESULT_OK) {
                    dcdaodaCity.setText(data.getStringExtra("city_start").toString());
                    daodaCodeDc = data.getStringExtra("city_code").toString();
                }
                break;

            case WF_GETCITY_CODE_START: // 往返开始城市代码
                if (resultCode == RESULT_OK) {
                    wfchufaCity.setText(data.getStringExtra("city_start").toString());
                    chufaCodeWf = data.getStringExtra("city_code").toString();
                }
                break;

            case WF_GETCITY_CODE_ARRIVE: // 往返结束城市代码
                if (resultCode == RESULT_OK) {
                    wfdaodaCity.setText(data.getStringExtra("city_start").toString());
                    daodaCodeWf = data.getStringExtra("city_code").toString();
                }
                break;

            case WF_GO_CALENDAR_CODE: // 往返选取日期
                if (resultCode == RESULT_OK) {
                    // "dateIn" and "dateOut" are yyyy-MM-dd strings. After the split, index 1 is
                    // the month and index 2 the day, so a date ending "-06-09" shows as "06月09日".
                    String s = data.getStringExtra("dateIn");
                    String ss = data.getStringExtra("dateOut");

                    departureDatewf = s;
                    departureDate_return = ss;

                    String[] in = s.split("-");
                    String[] out = ss.split("-");

                    wfGoDay.setText(in[1] + "月" + in[2] + "日");
                    wfBackDay.setText(out[1] + "月" + out[2] + "日");

                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                    int intime = 0;
                    int outtime = 0;
                    try {
                        // Date.getDay gives the weekday, from 0 for Sunday to 6, and that number
                        // is passed to getWeek1. If parsing fails, both weekdays stay 0.
                        sd.parse(s).getDay();
                        intime = (sd.parse(s).getDay());
                        outtime = (sd.parse(ss).getDay());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    wfBackWeek.setText(CalendarActivity.getWeek1(outtime));
                    wfGoWeek.setText(CalendarActivity.getWeek1(intime));

                    try {
                        // The duration counts both end days, as in the tab switch:
                        // UiUtil.daysBetween plus one.
                        wfDuration.setText((UiUtil.daysBetween(s, ss) + 1) + "天");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case WF_BACK_CALENDAR_CODE: // 往返返程选取日期
                if (resultCode == RESULT_OK) {
                    wfBackWeek.setText(data.getStringExtra("start_date_week1").toString()); // 显示星期
                    // Replaces only the return date. The duration label then shows
                    // UiUtil.daysBetween itself rather than that value plus one, or "-" when it is
                    // not positive.
                    departureDate_return = data.getStringExtra("start_date").toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;

                    try {
                        date = sdf.parse(data.getStringExtra("start_date").toString());
                        year3 = String.valueOf(date.getYear() + 1900);
                        Log.i("tag", "year" + year3);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    cdate.add(Calendar.DATE, 4);

                    wfBackDay.setText(((date.getMonth() + 1) > 9 ? (date.getMonth() + 1) : ("0" + (date.getMonth() + 1))) + "月" +
                            (date.getDate() > 9 ? date.getDate() : ("0" + date.getDate())) + "日");
                    try {
                        if (UiUtil.daysBetween(departureDatewf, departureDate_return) > 0)
                            wfDuration.setText(UiUtil.daysBetween(departureDatewf, departureDate_return) + "天");
                        else
                            wfDuration.setText("-");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Both airline request codes reach this case. On RESULT_OK, the same "airline_Info"
            // list is applied to the one-way picker and state, and then to the round-trip picker
            // and state. An empty list leaves the picker with no rows and clears the filter.
            case DC_COMPANY_CODE: // 单程航空公司
            case WF_COMPANY_CODE:
                if (resultCode == RESULT_OK) {
                    StringBuffer sb = new StringBuffer();
                    checked_dc.clear();

                    if(dcAirlineInfosTemp==null) {
                        dcAirlineInfosTemp = new ArrayList<GjjpAirlineInfo>();
                    }
                    dcAirlineInfosTemp.clear();

                    ArrayList<GjjpAirlineInfo> list = (ArrayList<GjjpAirlineInfo>) data.getSerializableExtra("airline_Info");
                    Log.i("tag", list.size() + "=========");

                    if (list.size() == 0)
                    {
                        airline1 = "";
                    }
                    dcCompanyPicker.removeAllViews();

                    for (int i = 0; i < list.size(); i++)
                    {
                        sb.append(list.get(i).getAirlineCode() + ",");
                        View tvItem = LayoutInflater.from(this).inflate(R.layout.item_textview_with_leftdrawable, null, false);
                        TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);

                        tv.setText(list.get(i).getAirlineName());
                        String twoCode = list.get(i).getAirlineCode().toString();
                        Bitmap b = getImageFromAssetsFile(this, "airlineIcon" + File.separator + twoCode + ".png");

                        Drawable d = new BitmapDrawable(b);
                        d.setBounds(0, 0, 72, 72);
                        tv.setCompoundDrawablePadding(30);

                        // 航空公司不限时不显示图标
                        if (!list.get(i).getAirlineName().equals("航空公司不限")){
                            tv.setCompoundDrawables(d, null, null, null);
                        }

                        dcCompanyPicker.addView(tvItem);
                        // Chosen airlines go into the Temp list. enterNextActivity copies it over
                        // dcAirlineInfos and saves it as the default for the next visit.
                        dcAirlineInfosTemp.add(list.get(i));
                        checked_dc.add(list.get(i).getAirlineName());
                    }
                    // The chosen codes are joined with commas, so codes X1 and X2 give "X1,X2,".
                    // Any code containing "*" clears the filter to an empty string.
                    airline1 = sb.toString();

                    if (airline1.contains("*")){
                        airline1 = "";
                    }
                }

                if (resultCode == RESULT_OK){
                    StringBuffer sb = new StringBuffer();
                    checked_wf.clear();

                    if (wfAirlineInfosTemp == null)
                    {
                        wfAirlineInfosTemp = new ArrayList<GjjpAirlineInfo>();
                    }
                    wfAirlineInfosTemp.clear();

                    ArrayList<GjjpAirlineInfo> list = (ArrayList<GjjpAirlineInfo>) data.getSerializableExtra("airline_Info");
                    Log.i("tag", list.size() + "=========");
                    wfCompanyPicker.removeAllViews();
                    if (list.size() == 0){
                        airline2 = "";
                    }

                    for (int i = 0; i < list.size(); i++)
                    {
                        sb.append(list.get(i).getAirlineCode() + ",");
                        View tvItem = LayoutInflater.from(this).inflate(R.layout.item_textview_with_leftdrawable, null, false);
                        TextView tv = (TextView) tvItem.findViewById(R.id.tv_leftdrawable);

                        tv.setText(list.get(i).getAirlineName());
                        String twoCode = list.get(i).getAirlineCode().toString();
                        Bitmap b = getImageFromAssetsFile(this, "airlineIcon" + File.separator + twoCode + ".png");

                        Drawable d = new BitmapDrawable(b);
                        d.setBounds(0, 0, 72, 72);
                        tv.setCompoundDrawablePadding(30);

                        // 航空公司不限时不显示图标
                        if (!list.get(i).getAirlineName().equals("航空公司不限"))
                        {
                            tv.setCompoundDrawables(d, null, null, null);
                        }
                        wfCompanyPicker.addView(tvItem);
                        wfAirlineInfosTemp.add(list.get(i));
                        checked_wf.add(list.get(i).getAirlineName());
                    }

                    airline2 = sb.toString();
                    if (airline2.contains("*"))
                    {
                        airline2 = "";
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Drops everything from the first "(" onward, so two labels that differ only in a
     * parenthesised suffix count as the same city. A label like "A(B)" becomes "A". A label with
     * no "(" or with "(" at index 0 comes back unchanged.
     */
    public String getnewcity(String s){
        return s.indexOf("(") > 0 ? s.substring(0, s.indexOf("(")) : s;
    }

    // 获取航空公司logo，找不到时使用默认图标
    public static Bitmap getImageFromAssetsFile(Context mContext, String fileName) {
        Bitmap image = null;
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            try {
                InputStream is = am.open("airlineIcon"+ File.separator + "gj_hui_feiji.png");
                image = BitmapFactory.decodeStream(is);
                is.close();
            }catch (IOException e1){
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
        return image;
    }

    /**
     * The back key goes to the home menu rather than the previous screen. It finishes this
     * activity and returns true, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent t = new Intent(this, HomePageMenuActivity.class);
            startActivity(t);
            AppManager.getAppManager().finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * CustomPopwindow is the cabin chooser. It lists carbinList, dims the activity window while
     * open, and writes the chosen label to the page selected by isOneWay.
     */
    public class CustomPopwindow extends PopupWindow
    {
        private View mView;

        public CustomPopwindow(final Activity context)
        {
            super(context);
            initView(context);
        }

        private void initView(final Activity context)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.popupwindow_carbin_choose, null);
            setContentView(mView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and a transparent background drawable let the popup take touches and close
            // when the user taps outside it.
            setFocusable(true);
            setTouchable(true); // 设置PopupWindow可触摸
            setAnimationStyle(R.style.AnimPopupwindow);
            ColorDrawable dw = new ColorDrawable(0x00000000); // 设置弹出窗体的背景
            setBackgroundDrawable(dw);

            // The activity window's alpha drops to 0.3 as soon as the popup is built. The dismiss
            // listener sets it back to 1, so every way of closing restores the screen.
            backgroundAlpha(context, 0.3f);

            ListView listview = (ListView) mView.findViewById(R.id.carbin_listview);

            carbinAdapter = new IntLCarbinListAdapter(carbinList);
            listview.setAdapter(carbinAdapter);
            listview.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // isOneWay is read when a row is tapped, not when the popup is built. The
                    // row's label goes to the one-way or round-trip cabin field, and the popup
                    // closes.
                    if (isOneWay){
                        dcCarbinTv.setText(carbinList.get(position));
                    }else {
                        wfCarbinTv.setText(carbinList.get(position));
                    }
                    dismiss();
                }
            });

            LinearLayout ll = (LinearLayout) mView.findViewById(R.id.cancle_ll);

            ll.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });

            setOnDismissListener(new OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    backgroundAlpha(context, 1f);
                }
            });
        }

        /**
         * Sets the activity window's alpha attribute. With FLAG_DIM_BEHIND added, this gives the
         * dimmed look while the popup is open.
         */
        public void backgroundAlpha(Activity context, float bgAlpha)
        {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }
    }

    /**
     * NoDoubleClickListener passes a click to onNoDoubleClick only when more than 1000 ms have
     * passed since the last click it accepted. After an accepted click at 5000 ms, a click at 5800
     * ms is dropped and lastClickTime stays 5000. A click at 6001 ms gets through.
     */
    public abstract class NoDoubleClickListener implements OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * lastClickTime is kept per listener instance, so each query button is throttled
         * separately. Starting at 0 lets the first click through.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);

    }
}
