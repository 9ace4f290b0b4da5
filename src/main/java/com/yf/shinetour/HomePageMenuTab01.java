/*
 * Builds the home tab of the app: an advertisement pager that turns itself, a row of booking
 * icons, counters of orders awaiting approval, and entries shown or greyed by the user's
 * permission list. onAttach keeps the context and makes one progress dialog; onCreateView and init
 * bind every view and listener; onActivityCreated loads the saved login and the image loader; each
 * onResume restarts rotation and fires the advertisement, permission, order-count and
 * international-authority requests. A successful advertisement reply feeds initViewPager, which
 * builds pages and dots and calls doTimerTasker. The timer posts each tick to viewHandler, which
 * moves the pager to the index held in what, and whatOption then advances and wraps that index.
 * The flags isContinue, advertisementIsReady and timerStarted are shared by the timer, the touch
 * listeners and the lifecycle methods, and onPause stops the timer through stopTimerTask.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetPassengerRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Response.AppOrderStatusInfoResponse;
import com.yf.Response.CheckIntlPlaneAuditResponse;
import com.yf.Response.GetAdvertisementResponse;
import com.yf.Response.GetLimitListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields, so the network callbacks, the timer task, the handler and
 * the click listeners all read and write the same fragment instance.
 */
@Instrumented
public class HomePageMenuTab01 extends Fragment {

    /**
     * This field is reassigned to the list parsed from a successful reply rather than refilled.
     * Page click handlers read it by position at click time, so they always see the latest loaded
     * list.
     */
    private List<AdvertisementInfo> adverList = new ArrayList<AdvertisementInfo>();

    private ViewPager advertPager;
    private ViewGroup advertLL;
    private ImageView domHotelImg;    //国内酒店
    private ImageView intlAirTicketImg;//国际机票
    private ImageView ccsqdImg;
    private ImageView zxzjImg;
    private ImageView airTicketImg;
    private ImageView trainImg;
    private ImageView yongcheImg;
    /**
     * Holds one indicator dot per advertisement page. Its length bounds the index in whatOption,
     * and onPageSelected indexes it by page position.
     */
    private ImageView[] imageViews = null;
    private ImageView imageView = null;

    private Context context;
    private GetAdvertisementResponse advertisementRP;
    private TextView publicityTV;    //广告主题
    // ======================== 发送到handle的消息放到这里 ========== 开始
    private AtomicInteger what = new AtomicInteger(0);
    // ======================== 发送到handle的消息放到这里 ========== 结束


    private FinalBitmap finalBitmap; // FinalBitmap核心操作类
    /**
     * Holds one publicity caption per advertisement, at the same index as its page. onPageSelected
     * reads it by page position.
     */
    private String[] publicitys; //广告主题；

    /**
     * Set false in onActivityCreated and set true only after a successful advertisement reply.
     * While it is false, doTimerTasker refuses to start the timer.
     */
    private boolean advertisementIsReady;    //广告已经准备好；

    /**
     * Read on the main thread at every tick. Touches on the pager and stopTimerTask clear it, so
     * ticks may still arrive but leave the page where it is.
     */
    private boolean isContinue = false; // 这个是控制广告自动切换的

    private boolean isEnble = false;

    private TextView domHotelNumTv;
    private LoginResponse loginMsg;   // 已登陆用户的信息；

    private LinearLayout domHotelLl;    // 国内酒店
    private LinearLayout airLl;        // 国内机票
    private LinearLayout intlLl;        // 国际机票
    private LinearLayout trainLl;        // 国内火车票
    private RelativeLayout ccsqdRl;        // 出差申请单
    private RelativeLayout ccsqdRlGray;        // 出差申请单

    private TextView airTicketNumTv;        // 国内机票
    private TextView intlAirTicketNumTv;//国际机票
    private TextView trainNumTv;        // 国内火车票


    private LowestPriceMsgPushSettingResponse getlowestpushresponse; //获取低价机票提醒的接口回应数据
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();    //乘机人信息实体集合

    private SharedPreferences limitSaveSp;

    /**
     * Replaced on every successful order-count reply.
     */
    private AppOrderStatusInfoResponse appOrderStatusInfoResponse;
    /**
     * Created once in onAttach. getIfHaveIntlAuth and getPowerList show it and dismiss it once
     * their replies parse. Failure handlers hand it to showFailureToast.
     */
    private CustomProgressDialog progressdialog;
    private SharedPreferences systempf;    //系统的设置
    private String limitList;    // 权限的各项控制

    private RelativeLayout zxzjRl;

    private Animation objectAnimator;

    private View mView;

    private TextView guoneijiudian;            //国内酒店
    private TextView guoneijipiao;            //国内机票
    private TextView guojijipiao;            //国际机票
    private TextView huochepiao;            //火车票


    /**
     * A cancelled java.util.Timer cannot take new tasks, and a TimerTask cannot be scheduled
     * twice. For that reason stopTimerTask nulls both fields, and doTimerTasker then creates fresh
     * ones.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Both onResume and initViewPager call doTimerTasker. This flag keeps them from scheduling a
     * second timer while one is already running.
     */
    private boolean timerStarted;

    /**
     * The first tick comes 500 ms after scheduling.
     */
    private static final long ADVERTISEMENT_DELAY = 500L; // 设置自动切换的毫秒数
    /**
     * After the first tick, one tick arrives every 3000 ms. With 4 advertisements, a full cycle
     * through the pages takes 12 seconds.
     */
    private static final long ADVERTISEMENT_PERIOD = 3000L;// 设置自动切换的毫秒数

    /**
     * Set to the size of the advertisement list on each successful reply. whatOption subtracts it
     * to wrap the index back to the start.
     */
    private int adNum;            //广告的数量

    /**
     * The system recreates fragments through the public no-argument constructor, so this
     * constructor must stay public and take no arguments.
     */
    public HomePageMenuTab01() {
        Log.e("tag-", "空构造");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is taken here, before onCreateView, because init needs it to open
        // SharedPreferences and the listeners use it to build intents.
        context = getActivity();
        // The null check means a reattach of the same instance keeps its existing dialog instead
        // of creating a second one.
        if (progressdialog == null) {
            progressdialog = new CustomProgressDialog(context);
            progressdialog = progressdialog.createDialog();
        }
        // A newly attached instance starts with no timer scheduled, so later doTimerTasker calls
        // are free to schedule one.
        timerStarted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.homepagemenu_tab01, container, false);
        // init must run before the view is returned, so every view field is bound before onResume
        // and the callbacks touch them.
        init(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting the flag keeps rotation off until a fresh advertisement reply arrives.
        advertisementIsReady = false;
        // setData creates finalBitmap. This must happen before initViewPager, which runs from the
        // advertisement reply started in onResume, later in the lifecycle.
        setData();
    }

    /**
     * 暂停定时器 线程
     */
    public void stopTimerTask() {
        // The method does nothing unless a timer was scheduled. isContinue is cleared first, so a
        // tick already posted to the handler does nothing when it runs.
        if (timerStarted) {
            isContinue = false;
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
            timerStarted = false;
        }
    }

    /**
     * 开始定时器 线程
     */
    private void doTimerTasker() {
        // Rotation starts only when no timer is running and advertisements have loaded. On the
        // first onResume the flag is still false, so initViewPager starts rotation later.
        if (!timerStarted && advertisementIsReady) {
            isContinue = true;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own background thread. Posting to
                        // viewHandler moves the pager work onto the looper thread the handler was
                        // created on.
                        viewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isContinue is checked when the runnable runs, not when it is
                                // posted. A touch that arrives in between still holds the page.
                                if (isContinue) {
                                    // The current index is sent first and only then advanced. The
                                    // first tick therefore selects page 0, which is already
                                    // showing, and the second tick moves to page 1.
                                    viewHandler.sendEmptyMessage(what.get());
                                    whatOption();
                                }
                            }
                        });
                    }
                };
            }
            // This uses fixed-delay scheduling: each run is timed from the end of the previous
            // one.
            mTimer.schedule(mTimerTask, ADVERTISEMENT_DELAY, ADVERTISEMENT_PERIOD);
            timerStarted = true;
        }
    }

    @Override
    public void onPause() {
        // Reports the pause to the monitoring agent under the class name, paired with
        // resumeActivity in onResume.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // No ticks fire while the tab is not visible. onResume starts the timer again.
        stopTimerTask();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // This only restarts rotation for advertisements loaded during an earlier resume.
        doTimerTasker();
        // Advertisements are fetched again on every resume. Each successful reply rebuilds the
        // pager and the dots.
        sendRequest();

        // The saved login is read again on each resume, so a login or logout done on another
        // screen is picked up here.
        loginMsg = (LoginResponse) ((AppContext) context.getApplicationContext()).readObject("0x01");
        // With no login, the grey entry replaces the normal one. With a login, getPowerList
        // chooses between them once its reply arrives.
        if (loginMsg == null) {
            ccsqdRl.setVisibility(View.GONE);
            ccsqdRlGray.setVisibility(View.VISIBLE);
        } else {
            getPowerList(context);
        }


        // The order counts and the international authority are requested only when a non-empty
        // user id exists.
        if (null != BaseRequest.getUserID() && !"".equals(BaseRequest.getUserID())) {

            try {
                getOrderCountStatistics(context);
                getIfHaveIntlAuth(); //获取国际机票的权限
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 封装获取各订单数量的统计数的接口
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getOrderCountStatistics(final Context mContext) throws JSONException, UnsupportedEncodingException {
        // The body has the form {"request": {...}} and carries the common session fields plus
        // requestType GetOrderCountStatistics. On success, the pending counters for four product
        // types are filled in.
        final JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetOrderCountStatistics");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        request.put("request", jsonObject);
        StringEntity stringEntity = null;
        // The JSON is encoded as UTF-8. The StringEntity constructor declares
        // UnsupportedEncodingException, which this method passes on to onResume.
        stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含authKey和sessionID，不写入日志
        Log.e("tag", "向服务器发送：GetOrderCountStatistics");
        HttpPostUtil.post(mContext, "GetOrderCountStatistics", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request shows the shared failure toast. The counters keep their
                // previous text.
                UiUtil.showFailureToast(mContext, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                appOrderStatusInfoResponse = new AppOrderStatusInfoResponse();

                try {
                    appOrderStatusInfoResponse = appOrderStatusInfoResponse.parse(response, mContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the code "10000" is treated as success, as in the other requests in this
                // class.
                if ("10000".equals(appOrderStatusInfoResponse.getCode())) {

                    // Only items with order status 2 and product type "1", "2", "3" or "5" are
                    // used, and each type updates its own counter and label. If two items match
                    // the same type, the later count overwrites the earlier one.
                    for (int i = 0; i < appOrderStatusInfoResponse.getOrderStatusCountItems().size(); i++) {
                        if ("1".equals(appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getProductType()) && 2 == appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getOrderStatus()) {
                            // The count is written as text. The layout click listeners parse this
                            // text back with Integer.valueOf to decide whether to open the order
                            // list.
                            airTicketNumTv.setText("" + appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount());
                            // The colour is only ever changed to blue here. A count of zero leaves
                            // both views in whatever colour they already have.
                            if (appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount() > 0) {
                                airTicketNumTv.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                                guoneijipiao.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                            }
                        } else if ("2".equals(appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getProductType()) && 2 == appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getOrderStatus()) {
                            intlAirTicketNumTv.setText("" + appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount());
                            if (appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount() > 0) {
                                intlAirTicketNumTv.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                                guojijipiao.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                            }
                        } else if ("3".equals(appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getProductType()) && 2 == appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getOrderStatus()) {
                            domHotelNumTv.setText("" + appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount());
                            if (appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount() > 0) {
                                domHotelNumTv.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                                guoneijiudian.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                            }
                        } else if ("5".equals(appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getProductType()) && 2 == appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getOrderStatus()) {
                            trainNumTv.setText("" + appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount());
                            if (appOrderStatusInfoResponse.getOrderStatusCountItems().get(i).getCount() > 0) {
                                trainNumTv.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                                huochepiao.setTextColor(mContext.getResources().getColor(R.color.bluer_color));
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Binds every view from the inflated layout, seeds the default search settings on first run,
     * and attaches all click and touch listeners. It reads context, so it depends on onAttach
     * having run.
     */
    private void init(View mView) {

        guojijipiao = (TextView) mView.findViewById(R.id.guojijipiao_tv);
        guoneijiudian = (TextView) mView.findViewById(R.id.guoneijiudian_tv);
        guoneijipiao = (TextView) mView.findViewById(R.id.guoneijipiao_tv);
        huochepiao = (TextView) mView.findViewById(R.id.huochepiao_tv);


        domHotelNumTv = (TextView) mView.findViewById(R.id.dom_hotel_num_tv);    //酒店的待处理数量
        airTicketNumTv = (TextView) mView.findViewById(R.id.air_ticket_num_tv);
        intlAirTicketNumTv = (TextView) mView.findViewById(R.id.intl_ait_ticket_num_tv);
        trainNumTv = (TextView) mView.findViewById(R.id.train_num_tv);
        advertPager = (ViewPager) mView.findViewById(R.id.homepage_advert_pager);
        publicityTV = (TextView) mView.findViewById(R.id.homepage_publicity_tv);
        advertLL = (ViewGroup) mView.findViewById(R.id.homepage_advert_viewgroup_ll);

        domHotelImg = (ImageView) mView.findViewById(R.id.dom_hotel_img);
        airTicketImg = (ImageView) mView.findViewById(R.id.air_ticket_img);
        intlAirTicketImg = (ImageView) mView.findViewById(R.id.intl_air_ticket_img);
        trainImg = (ImageView) mView.findViewById(R.id.train_img);
        yongcheImg = (ImageView) mView.findViewById(R.id.yongche_img);

        domHotelLl = (LinearLayout) mView.findViewById(R.id.dom_hotel_ll);
        airLl = (LinearLayout) mView.findViewById(R.id.air_ticket_ll);
        intlLl = (LinearLayout) mView.findViewById(R.id.intl_air_ticket_ll);
        trainLl = (LinearLayout) mView.findViewById(R.id.train_ll);

        ccsqdRl = (RelativeLayout) mView.findViewById(R.id.ccsqd_rl);
        ccsqdRlGray = (RelativeLayout) mView.findViewById(R.id.ccsqd_rl_close);
        zxzjRl = (RelativeLayout) mView.findViewById(R.id.zxzj_Rl);
        zxzjImg = (ImageView) mView.findViewById(R.id.zxzj_img);
        ccsqdImg = (ImageView) mView.findViewById(R.id.ccsqd_img);
        systempf = context.getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);

        // Both images start disabled. The touch listeners below enable each image while a finger
        // is down and disable it again on release.
        zxzjImg.setEnabled(false);
        ccsqdImg.setEnabled(false);

        if (systempf != null) {
            // getBoolean returns true when the key is absent. The block therefore runs on the
            // first start, writes the default values, and sets FIRST to false so it never runs
            // again while the data remains.
            if (systempf.getBoolean("FIRST", true)) {
                SharedPreferences.Editor editor = systempf.edit();
                editor.putBoolean("FIRST", false);
                editor.putString("yddx", "br");
                editor.putBoolean("ydsd", true);
                editor.putString("hbyq", "clzc");
                editor.putString("rqfw", "明天");
                editor.putString("sjfw", "不限");
                editor.putString("jgfw", "不限");
                editor.putString("cwdj", "不限");
                editor.putString("hkgs", "不限");
                // commit writes synchronously. The defaults are on disk before any search screen
                // reads them.
                editor.commit();
            }
        }

        // All five icons share the listener below, which dispatches on the view id.
        domHotelImg.setOnClickListener(listener);
        airTicketImg.setOnClickListener(listener);
        intlAirTicketImg.setOnClickListener(listener);
        trainImg.setOnClickListener(listener);
        yongcheImg.setOnClickListener(listener);

        domHotelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                Intent i1 = new Intent(context, OrderManagerHotelsInfoActivity.class);
                i1.putExtra("intentType", 2);
                // The order list opens only when the counter text parses to a non-zero number. For
                // example, "3" opens it with intentType 2, and "0" does nothing.
                if (Integer.valueOf(domHotelNumTv.getText().toString()) != 0) {
                    Statistics.onEvent("首页待审_国内酒店", "home_approval_hotel");
                    startActivity(i1);
                }
            }
        });

        airLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                Intent i1 = new Intent(context, OrderManagerPlanesInfoActivity.class);
                i1.putExtra("intentType", 2);
                if (Integer.valueOf(airTicketNumTv.getText().toString()) != 0) {
                    Statistics.onEvent("首页待审_国内机票", "home_approval_cn_plane");
                    startActivity(i1);
                }
            }
        });
        intlLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                Intent i1 = new Intent(context, OrderManagerIntlPlanesInfoActivity.class);
                i1.putExtra("intentType", 2);
                if (Integer.valueOf(intlAirTicketNumTv.getText().toString()) != 0) {
                    Statistics.onEvent("首页待审_国际机票", "home_approval_international_plane");
                    startActivity(i1);
                }
            }
        });
        trainLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                Intent i1 = new Intent(context, OrderManagerTrainsInfoActivity.class);
                i1.putExtra("intentType", 2);
                if (Integer.valueOf(trainNumTv.getText().toString()) != 0) {
                    Statistics.onEvent("首页待审_火车票", "home_approval_train");
                    startActivity(i1);
                }

            }
        });

        ccsqdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                // checkLogin opens the login screen and returns false when nobody is logged in, so
                // the rest of the handler runs only for a logged-in user.
                if (checkLogin()) {
                    // Reads the comma-joined permission string that getPowerList saved. The test
                    // is a substring match on "ECPMenu".
                    if (context.getSharedPreferences("limitList", Context.MODE_PRIVATE).getString("limitString", "")
                            .contains("ECPMenu")) {
                        Intent intent = new Intent();
                        String url = Utils.getTravelOrderProduceURL(context) +
                                "/ShineTourMobileWebMiddleService/Trip/page/index.html?data=";
                        // The JSON is built by string concatenation and then URL-encoded, so it
                        // can travel as the data query parameter. Braces become %7B and %7D, and
                        // quotes become %22.
                        String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\""
                                + BaseRequest.getSessionID() + "\",\"userId\":\"" + BaseRequest.getUserID()
                                + "\",\"channel\":\"" + BaseRequest.getChannelNumber() + "\",\"version\":\""
                                + BaseRequest.getVersion() + "\",\"deviceType\":\"" + "android" + "\"}";
                        try {
                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }
                        url += data;
                        Statistics.onEvent("首页_出差申请单", "home_travel_request");
                        intent.setClass(context, TravelRequisitionActivity.class);
                        intent.putExtra("url", url);
                        // The screen is started with request code 2. The login screen in
                        // checkLogin uses code 1.
                        startActivityForResult(intent, 2);
                    } else {
                        UiUtil.showDialog1(context, "非常抱歉，贵公司未开通出差申请模块，如有需要请联系贵公司的差旅协管员", "知道了");
                        return;
                    }
                }
            }
        });

        // The grey entry never navigates. It only shows the notice dialog.
        ccsqdRlGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                UiUtil.showDialog1(context, "非常抱歉，贵公司未开通出差申请模块，如有需要请联系贵公司的差旅协管员", "知道了");
            }
        });

        zxzjRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                Statistics.onEvent("首页_在线值机", "home_online check_in");
                Intent i = new Intent(context, MyCenterOnlineCheckInActivity.class);
                startActivity(i);

            }
        });

        // Both touch listeners return false, so the event still reaches the click listener.
        ccsqdRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        if (!ccsqdImg.isEnabled()) {
                            ccsqdImg.setEnabled(true);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE://移动
                        if (!ccsqdImg.isEnabled()) {
                            ccsqdImg.setEnabled(true);
                        }
                        break;

                    case MotionEvent.ACTION_UP://松开
                        if (ccsqdImg.isEnabled()) {
                            ccsqdImg.setEnabled(false);
                        }
                        break;
                }
                return false;
            }
        });

        zxzjRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        if (!zxzjImg.isEnabled()) {
                            zxzjImg.setEnabled(true);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE://移动
                        if (!zxzjImg.isEnabled()) {
                            zxzjImg.setEnabled(true);
                        }
                        break;

                    case MotionEvent.ACTION_UP://松开
                        if (zxzjImg.isEnabled()) {
                            zxzjImg.setEnabled(false);
                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Handles all five booking icons, identified by view id. Each branch records a statistics
     * event and then starts the matching screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
            objectAnimator = AnimationUtils.loadAnimation(context, R.anim.main_translate);
            switch (v.getId()) {
                case R.id.dom_hotel_img:
                    Statistics.onEvent("首页_国内酒店", "home_hotel");
                    Intent intent = new Intent(context, DomesticHotelQueryActivity.class);
                    // 当前已有该activity的实例时，先移除当前实例
                    if (DomesticHotelQueryActivity.staticActivity != null) {
                        AppManager.getAppManager().finishActivity(DomesticHotelQueryActivity.staticActivity);
                    }
                    startActivity(intent);
                    break;
                case R.id.air_ticket_img:
                    Statistics.onEvent("首页_国内机票", "home_cn_plane");
                    Intent intent1 = new Intent(context, FlightTicketBookingActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.intl_air_ticket_img:
                    Statistics.onEvent("首页_国际机票", "home_international_plane");
                    Intent intent2 = new Intent(context, GjjpMainSearchActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.train_img:
                    Statistics.onEvent("首页_火车票", "home_train");
                    Intent intent3 = new Intent(context, TrainTicketBookingNewActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.yongche_img:
                    // checkLogin has already confirmed that loginMsg is non-null, which the
                    // getUserInfo calls below depend on.
                    if (checkLogin()) {
                        Intent intent4 = new Intent(context, TravelRequisitionActivity.class);

                        String url = Utils.getTravelOrderProduceURL(context) +
                                "/ShineTourMobileWebMiddleService/module/VIPService/html/new_vip.html?data=";
                        String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\""
                                + BaseRequest.getSessionID() + "\",\"userId\":\"" + BaseRequest.getUserID()
                                + "\",\"channel\":\"" + BaseRequest.getChannelNumber() + "\",\"version\":\""
                                + BaseRequest.getVersion() + "\",\"clientCode\":\"" + loginMsg.getUserInfo().getClientCode()
                                + "\",\"clientName\":\"" + loginMsg.getUserInfo().getClientName()
                                + "\",\"departmentId\":\"" + loginMsg.getUserInfo().getDepartmentId()
                                + "\",\"departmentName\":\"" + loginMsg.getUserInfo().getDepartmentName()
                                + "\",\"isHaveCostConfig\":\"" + loginMsg.getUserInfo().isHaveCostConfig()
                                + "\",\"userName\":\"" + loginMsg.getUserInfo().getUserName()
                                + "\",\"deviceType\":\"" + "android" + "\"}";
                        // If encoding fails, the raw JSON is appended to the URL unencoded.
                        try {
                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }
                        url += data;
                        intent4.putExtra("url", url);
                        startActivity(intent4);
                    }
                    break;
            }
        }
    };

    /**
     * Returns true when a login is saved. Otherwise it starts LoginActivity with request code 1
     * and returns false.
     */
    private boolean checkLogin() {
        if (loginMsg == null) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            startActivityForResult(intent, 1);
            return false;
        }
        return true;
    }

    private void setData() {

        // context is non-null only after onAttach. The same saved-login key is read again in
        // onResume.
        if (context != null) {
            finalBitmap = FinalBitmap.create(context.getApplicationContext());
            loginMsg = (LoginResponse) ((AppContext) context.getApplicationContext()).readObject("0x01");
        }
    }

    private void setLoadData() {
        if (loginMsg != null) {
            GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest();
            getsysdicrequest.parse(10005);

            GetPassengerRequest getpassagerequest = new GetPassengerRequest();
            getpassagerequest.parse();
        }
    }

    private void sendRequest() {
        getAdvertisements();
    }

    /**
     * Builds the common request fields, adds GetAdvertisements as requestType, and posts the
     * request. A successful reply with code "10000" rebuilds the pager through initViewPager.
     */
    private void getAdvertisements() {

        try {
            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject = Function.getInstance().getBasicJsonObjectData(context);
            jsonObject.put("requestType", "GetAdvertisements");
            request.put("request", jsonObject);

            StringEntity stringEntity = null;
            stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + request.toString());
            HttpPostUtil.post(context, "GetAdvertisements", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A failed request shows the shared failure toast. The pager keeps whatever it
                    // showed before.
                    UiUtil.showFailureToast(context, progressdialog);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    // The list is cleared only for a successful reply, which rebuilds the pager.
                    // If the code is not 10000 or parsing fails, the list and the pager both keep
                    // the previous load, as after onFailure.
                    // 把数据转换成结构体
                    try {
                        advertisementRP = new GetAdvertisementResponse();
                        advertisementRP = advertisementRP.parse(response, context);
                        if (advertisementRP.getCode().equals("10000")) {
                            adverList.clear();
                            // The flag must be set before initViewPager, whose final doTimerTasker
                            // call checks it.
                            advertisementIsReady = true;
                            adverList = advertisementRP.getAdvertisementList();
                            // adNum must match the new list before the next tick calls whatOption,
                            // because the wrap subtracts it.
                            adNum = adverList.size();
                            initViewPager();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        UiUtil.showToast(context, "广告数据解析失败了");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UiUtil.showToast(context, "广告数据解析失败了");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // This catches errors raised while building or posting the request. Nothing is
            // retried.
            e.printStackTrace();
        }
    }

    // 初始化Viewpager
    private void initViewPager() {
        // Creates one plain View per advertisement and has FinalBitmap load its banner URL into
        // it. Along the way it collects the captions and builds the matching dot row.
        List<View> advPics = new ArrayList<View>();
        View advPic;
        publicitys = new String[adverList.size()];
        // The loader's thread count equals the number of advertisements.
        finalBitmap.configBitmapLoadThreadSize(adverList.size());
        finalBitmap.configDiskCachePath(context.getApplicationContext().getFilesDir()
                .toString()); // 设置缓存路径
        // 配置缓存大小
        // 每条广告1MB
        finalBitmap.configDiskCacheSize(1024 * 1024 * adverList.size());
        finalBitmap.configLoadingImage(R.drawable.ad_defult_bg);
        finalBitmap.configLoadfailImage(R.drawable.loading_fail);

        for (int i = 0; i < adverList.size(); i++) {
            advPic = new View(context);
            finalBitmap.display(advPic, adverList.get(i).getBanner());
            advPics.add(advPic);
            publicitys[i] = adverList.get(i).getPublicity().toString();
        }
        Log.e("tag", "获取了" + adverList.size() + "条广告");

        imageViews = new ImageView[advPics.size()];
        // Clearing the dot row first means a reload replaces the old dots instead of adding a
        // second row.
        advertLL.removeAllViews();
        for (int i = 0; i < advPics.size(); i++) {
            // Each dot is 23 by 23 pixels, with a 13-pixel gap on its right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(23, 23);
            lp.setMargins(0, 0, 13, 0);
            imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            // 默认选中的是第0个。
            if (i == 0) {
                publicityTV.setText(publicitys[i]);
                imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            advertLL.addView(imageViews[i]);
        }
        // A new adapter is set on every load, which replaces all the old pages.
        advertPager.setAdapter(new AdvAdapter(advPics));
        advertPager.setOnPageChangeListener(new GuidePageChangeListener());
        advertPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events pause rotation. Up, and any other action such as cancel,
                // resume it. Returning false lets the pager still handle the swipe.
                switch (event.getAction()) {
                    // 开始移动
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }

                return false;
            }
        });
        // Starts rotation if no timer is running yet. If a timer is already running, it keeps
        // ticking over the new pages.
        doTimerTasker();
    }

    /**
     * Serves a fixed list of prebuilt views, one per page. Each returned page object is the view
     * itself.
     */
    private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;

        public AdvAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the page view to the container and gives it a click handler. The handler looks up
         * the advertisement at this position in adverList when clicked, then opens AdActivity with
         * it as the "ad" extra.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            View v = views.get(position);
            // View 广告点击事件
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab01.class);
                    AdvertisementInfo adinfo = new AdvertisementInfo();
                    adinfo = adverList.get(position);

                    Statistics.onEvent("首页_banner_" + adinfo.getPublicity(), "home_banner_" + adinfo.getAdvId());

                    Intent intent = new Intent(context, AdActivity.class);
                    intent.putExtra("ad", adinfo);

                    startActivity(intent);
                }
            });
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return v == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter saves no state across configuration changes.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    /**
     * msg.what carries the target page index. setCurrentItem moves there, and going from the last
     * page to page 0 scrolls back across all the pages.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            advertPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    @Instrumented
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Runs for both swipes and timer moves. It shows the caption for the selected page and
         * marks its dot focused while marking every other dot blurred.
         */
        @Override
        public void onPageSelected(int pos) {
            CrashTrail.getInstance().onPageSelectedEnter(pos, HomePageMenuTab01.class);
            publicityTV.setText(publicitys[pos]);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[pos].setBackgroundResource(R.drawable.banner_dian_focus);
                if (pos != i) {
                    imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    /**
     * Advances the shared page index by one and wraps it once it passes the last dot. With 3
     * advertisements the index goes 0, 1, 2, then 3, which exceeds 2, so 3 − 3 = 0. The
     * AtomicInteger's value is kept across rebuilds of the pager.
     */
    private void whatOption() {
        // 不考虑前后移动，只需要前进;
        what.incrementAndGet();
        if (what.get() > imageViews.length - 1) {
            what.getAndAdd(-adNum);
        }
    }

    /**
     * 封装获取是否有国际机票权限的接口
     */
    private void getIfHaveIntlAuth() {

        // Shows the shared dialog, posts the common request fields to
        // CheckInternationalAirTicketAuthority, and stores the result as a boolean for other
        // screens to read.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("requestType", "CheckInternationalAirTicketAuthority");
            JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
            request.put("request", jsonObject);
            StringEntity stringEntity = null;
            stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + request.toString());
            HttpPostUtil.post(context, "CheckInternationalAirTicketAuthority", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(context, progressdialog);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("==========>", statusCode + "接收到的数据为：" + response.toString());

                    CheckIntlPlaneAuditResponse auditResponsre = new CheckIntlPlaneAuditResponse();
                    try {
                        auditResponsre = auditResponsre.parse(response, context);
                        // The dialog is dismissed only after the reply parses. A parse exception
                        // leaves it showing.
                        progressdialog.dismiss();
                        if (auditResponsre.getCode().equals("10000")) {
                            SharedPreferences sp = context.getSharedPreferences("CheckInternationalAirTicketAuthority", Context.MODE_PRIVATE);
                            // A null limit leaves any previously stored authority value in place.
                            if (auditResponsre.getiLimit() != null) {
                                boolean haveIntlAuth;
                                // Only the exact, case-sensitive string "T" grants authority. Any
                                // other value stores false.
                                if (auditResponsre.getiLimit().equals("T")) {
                                    haveIntlAuth = true;
                                } else {
                                    haveIntlAuth = false;
                                }
                                sp.edit().putBoolean("authority", haveIntlAuth).commit();
                            }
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

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限列表
     */
    public void getPowerList(final Context context) {
        // Requests the user's permission codes. The reply decides whether the ccsqd entry is shown
        // normally or greyed, and the joined list is saved for the entry's click handler.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity stringEntity = null;
        try {
            jsonObject = Function.getInstance().getBasicJsonObjectData(context);
            request.put("request", jsonObject);
            stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpPostUtil.post(context, "GetLimitsListByUser", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request only shows a toast. The entries keep their current visibility.
                UiUtil.showToast(context, "权限列表获取失败了");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    GetLimitListResponse limitListResponse = new GetLimitListResponse();
                    limitListResponse = limitListResponse.parse(response, context);
                    progressdialog.dismiss();
                    List<PassengerInfo> getpassengerInfos = new ArrayList<PassengerInfo>();
                    String[] limitListArray = limitListResponse.getLimits();
                    // A null list is treated as empty. That produces an empty string, so the grey
                    // entry is shown.
                    if (limitListArray == null) {
                        limitListArray = new String[0];
                    }
                    String limitListString = "";
                    // Every code is followed by a comma, so {"A", "ECPMenu"} becomes "A,ECPMenu,".
                    for (int i = 0; i < limitListArray.length; i++) {
                        limitListString += limitListArray[i] + ",";
                    }
                    if (limitListString.contains("ECPMenu")) {

                        ccsqdRl.setVisibility(View.VISIBLE);
                        ccsqdRlGray.setVisibility(View.GONE);

                    } else {

                        ccsqdRl.setVisibility(View.GONE);
                        ccsqdRlGray.setVisibility(View.VISIBLE);
                    }
                    SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = limitSaveSp.edit();
                    // The saved string is read back by the ccsqdRl click handler to re-check
                    // "ECPMenu" before opening the request page.
                    editor.putString("limitString", limitListString);
                    editor.commit();
                } catch (Exception e) {
                    // The dialog is dismissed here as well, so a failure inside the reply handling
                    // does not leave it on screen.
                    progressdialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 方法描述：Activity停止时的生命周期统计
     */
    @Override
    public void onStop() {
        super.onStop();
        // Reports the stop to the monitoring agent after the framework's own onStop.
        ActivityInfo.stopActivity();
    }

    /**
     * A View whose constructor loads the main_translate animation into a local variable and calls
     * start on it. The view keeps no reference to the animation.
     */
    public class AnimationView extends View {

        public AnimationView(Context context) {
            super(context);
            Animation objectAnimator = AnimationUtils.loadAnimation(context, R.anim.main_translate);
            objectAnimator.start();
        }

    }
}
