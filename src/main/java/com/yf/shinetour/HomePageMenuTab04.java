package com.yf.shinetour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.MyCenterAdater;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetPassengerRequest;
import com.yf.Common.PushMessageBean;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Common.Util.Utils;
import com.yf.MessageCenter.MessageCenterListActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassagerMainActivity;
import com.yf.Module.MyCenter.Controller.MyCenterDataActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingActivity;
import com.yf.Module.unusedTickets.controller.DomTicketsManageActivity;
import com.yf.Response.GetLimitListResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.sqlite.DBManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "My" tab. Its header switches between a login button and the user's name and company. Its
 * grid of 12 items has icons chosen by the permission list from the server.
 */
@SuppressLint("ValidFragment")
@Instrumented
public class HomePageMenuTab04 extends Fragment {

    private Context context;
    private View mView;
    private ImageButton mycenter_login_ibtn, policy_tv;
    private TextView title_tv, mycenter_company_tv, mycenter_version_tv;
    private RelativeLayout title_top_login, title_top;

    private LoginResponse loginResponse;
    private UpdateManager manager;

    // 公共联系人
    private GetPassengerResponse passengerresponse;
    private GetSysDictionaryResponse getsysresponse_gs;
    private String[] texts = null;
    private int[] images = null;
    private int[] images2 = null;
    private MyCenterAdater adater;
    private GridView gridview;
    /**
     * -1 until the first count is read; after that it is always 0 or more.
     */
    private int noReadMessageNum = -1;
    private boolean isBussiTravelEstablish = false;// 业务出差是否成立
    private HomePageMenuTab04 instance = null;

    private ListView lv;
    private String limitList = "";

    // 自定义进度条
    private CustomProgressDialog progressdialog;
    private SharedPreferences mySharedPreferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The dialog needs an Activity context, so it is created here and only once, even if the
        // fragment is attached again.
        context = getActivity();

        if (progressdialog == null) {
            progressdialog = new CustomProgressDialog(context);
            progressdialog = progressdialog.createDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("tag", "onCreateView");
        View mView = inflater.inflate(R.layout.homepagemenu_tab04, container, false);

        // Must exist before init, which uses it to build the version label.
        manager = new UpdateManager(context);
        texts = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
        images = new int[] { R.drawable.my_01, R.drawable.my_02, R.drawable.my_03, R.drawable.my_04, R.drawable.my_05,
                R.drawable.my_06, R.drawable.my_ccsq, R.drawable.my_07, R.drawable.my_08, R.drawable.my_11,
                R.drawable.my_10, R.drawable.my_09 };
        images2 = new int[] { R.drawable.my_01, R.drawable.my_02, R.drawable.my_03, R.drawable.my_04, R.drawable.my_05, R.drawable.my_06,
                R.drawable.my_ccsq_gray, R.drawable.my_07, R.drawable.my_08, R.drawable.my_11, R.drawable.my_10, R.drawable.my_09};

        init(mView);
        this.mView = mView;
        return mView;

    }

    @Override
    public void onResume() {
        // Reports the resume to the monitoring agent before the fragment's own resume work; pause
        // and stop are reported in the matching callbacks.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Reloads the cached login and, when logged in, starts the personal info request; both
        // this and getPowerList show the same progress dialog.
        showLoginState();
        // The unread count must be refreshed before getPowerList, because the adapter built in
        // that request's callback takes this value.
        noReadMessageNum = getNoReadMessageNum();
        // With no user ID the travel application item is grey, whatever permissions an earlier
        // session loaded.
        if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())) {
            isBussiTravelEstablish = false;
        }
        // The grid adapter is only set in this request's success callback, so the grid stays empty
        // until it succeeds.
        getPowerList(context);

    }

    /**
     * Counts PushMessage rows whose read column is "0". Returns 0 when there is no user ID or no
     * matching rows, and the database is closed on every path.
     */
    private int getNoReadMessageNum() {
        int num = 0;
        DBManager dbmanager = new DBManager(context);
        String sql = "SELECT * FROM " + "PushMessage" + " WHERE read = ? " + "ORDER BY DATE DESC";
        String userName = BaseRequest.getUserID();
        if (userName == null) {
            userName = "";
        }

        if ("".equals(userName.trim())) {
            dbmanager.closeDB();
        } else {
            String[] pars = new String[] { "0" };
            List<PushMessageBean> datalist_pushmessage = dbmanager.query(sql, pars);
            if (datalist_pushmessage == null) {
                datalist_pushmessage = new ArrayList<PushMessageBean>();
            }

            if (datalist_pushmessage.size() <= 0) {
                dbmanager.closeDB();
            } else {
                dbmanager.closeDB();
                num = datalist_pushmessage.size();
            }
        }

        return num;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("tag", "onActivityCreated");
    }

    private void init(View mView) {
        mySharedPreferences = context.getSharedPreferences("flightDynamic", Activity.MODE_PRIVATE);
        policy_tv = (ImageButton) mView.findViewById(R.id.Policy_tv);
        mycenter_login_ibtn = (ImageButton) mView.findViewById(R.id.mycenter_login_ibtn);
        title_tv = (TextView) mView.findViewById(R.id.title_tv);
        mycenter_company_tv = (TextView) mView.findViewById(R.id.mycenter_company_tv);
        mycenter_version_tv = (TextView) mView.findViewById(R.id.mycenter_version_tv);
        title_top_login = (RelativeLayout) mView.findViewById(R.id.title_top_login);
        title_top = (RelativeLayout) mView.findViewById(R.id.title_top);
        gridview = (GridView) mView.findViewById(R.id.gridview);
        // Set here so taps work before the first adapter arrives; getPowerList sets it again with
        // each new adapter.
        gridview.setOnItemClickListener(new ItemClickListener());

        // Gives an initial count; onResume reads it again before the grid is built.
        noReadMessageNum = getNoReadMessageNum();

        // loginResponse is still null on first creation, so the login header shows until
        // showLoginState runs in onResume.
        if (loginResponse != null) {
            title_top_login.setVisibility(View.GONE);
            title_top.setVisibility(View.VISIBLE);
        } else {
            title_top_login.setVisibility(View.VISIBLE);
            title_top.setVisibility(View.GONE);
        }

        // 出差政策

        policy_tv.setOnClickListener(listener);
        mycenter_login_ibtn.setOnClickListener(listener);
        try {
            // Shows "V<name>(<code>)", e.g. "V2.1(21)". Any failure to read the package info
            // leaves the label as laid out.
            mycenter_version_tv.setText("V" + manager.getVersionName(context) + "(" + manager.getVersionCode(context) + ")");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the click for crash tracing before the click is handled; every click
            // listener here does the same.
            CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuTab04.class);
            Intent intent = new Intent();
            switch (v.getId()) {

                case R.id.mycenter_login_ibtn:// 登录
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("mycenter", "mycenter");
                    startActivityForResult(intent, 1);
                    break;
                case R.id.Policy_tv:// 出差政策
                    String url = Utils.getTravelOrderProduceURL(context);
                    url += "/ShineTourMobileWebMiddleService/Trip/page/TravelPolicy.html?data=";
                    String dataJson = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\""
                            + BaseRequest.getSessionID() + "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\""
                            + BaseRequest.getChannelNumber() + "\",\"version\":\"" + BaseRequest.getVersion()
                            + "\",\"deviceType\":\"android\"}";
                    try {
                        // The data parameter is the JSON object URL-encoded as UTF-8, which every
                        // Java platform supports.
                        dataJson = URLEncoder.encode(dataJson, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    url += dataJson;
                    // The route fragment is added after encoding so its "#" is not escaped.
                    url += "#/trave_policy_li";
                    intent.setClass(context, TravelRequisitionActivity.class);
                    intent.putExtra("url", url);
                    Statistics.onEvent("我的_差旅政策", "my_travel_policy");
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * When not logged in, starts the login screen with request code 1 and returns false so the
     * caller launches nothing. A successful login comes back through onActivityResult.
     */
    private boolean checkLogin() {
        boolean state = true;
        if (loginResponse == null) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("mycenter", "mycenter");
            startActivityForResult(intent, 1);
            state = false;
        }
        return state;
    }

    /** 填充公共联系人数据 */
    private void fillData() {
        // Requires a parsed response with passenger info; it is only called after a "10000" code.
        title_tv.setText(passengerresponse.getAppPassengerInfo().getCnName());
        mycenter_company_tv.setText(passengerresponse.getAppPassengerInfo().getCompanyName());

        mycenter_version_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, HomePageMenuTab04.class);
            }
        });
    }

    private String getVersionName() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    public void userToPassenger() {
        if (loginResponse != null) {
            GetPassengerRequest getpassagerequest = new GetPassengerRequest();
            getpassagerequest = getpassagerequest.parse();
            try {
                GetPassengerInfo(getpassagerequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void testHttpPost() {
        StringEntity entity = null;
        JSONObject jsonobject = new JSONObject();
        try {
            JSONObject jsonparameter = new JSONObject();
            jsonparameter = Function.getInstance().getBasicJsonObjectData(context);
            jsonparameter.put("orderType", "Airplan");
            jsonparameter.put("pageSize", "20");
            jsonparameter.put("pageIndex", "1");
            jsonparameter.put("startTime", "2015-1-1");
            jsonparameter.put("endTime", "2016-6-8");
            jsonparameter.put("DeviceID", "test");

            jsonobject.put("request", jsonparameter);
            entity = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressdialog.show();
        Log.e("tag", "向服务器发送：" + jsonobject.toString());

        HttpPostUtil.post(context, "GetSDKOrderList", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

            }
        });
    }

    /**
     * 获取个人信息数据
     * 
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void GetPassengerInfo(final GetPassengerRequest getpassagerequest) throws JSONException, UnsupportedEncodingException {

        progressdialog.show();
        JSONObject jsonobject = new JSONObject();
        JSONObject jsonparameter = new JSONObject();
        jsonparameter.put("authKey", BaseRequest.getAuthKey());
        jsonparameter.put("deviceID", BaseRequest.getDeviceID());
        jsonparameter.put("platform", BaseRequest.getPlatform());
        jsonparameter.put("version", BaseRequest.getVersion());
        jsonparameter.put("requestType", getpassagerequest.getRequestType());
        // userID and psngrId are both the logged-in user's ID, so the request asks for the user's
        // own passenger record.
        jsonparameter.put("userID", loginResponse.getUserInfo().getUserID());
        jsonparameter.put("sessionID", BaseRequest.getSessionID());
        jsonparameter.put("location", BaseRequest.getLocation());
        jsonparameter.put("channel", BaseRequest.getChannelNumber());
        jsonparameter.put("companyId", BaseRequest.getCompanyId());
        jsonparameter.put("psngrId", loginResponse.getUserInfo().getUserID());

        jsonobject.put("request", jsonparameter);
        StringEntity entity = new StringEntity(jsonobject.toString(), "UTF-8");
        // The request body holds the auth key and session id, so only its type is logged
        Log.e("tag", "向服务器发送：" + getpassagerequest.getRequestType());
        HttpPostUtil.post(context, getpassagerequest.getRequestType(), entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                passengerresponse = new GetPassengerResponse();
                try {
                    passengerresponse = passengerresponse.parse(response, context);
                    progressdialog.dismiss();
                    // "10000" is the success code. Only then is the header filled and the response
                    // cached under "0x10"; any other code leaves the header as it was.
                    if (passengerresponse.getCode().equals("10000")) {
                        fillData();
                        ((AppContext) context.getApplicationContext()).saveObject(passengerresponse, "0x10");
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

    @Instrumented
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            CrashTrail.getInstance().onItemClickEnter(itemView, position, HomePageMenuTab04.class);
            Intent intent = new Intent();

            switch (position) {
                case 0:// 个人信息
                    // Personal info also needs the passenger response loaded by userToPassenger;
                    // if that request has not succeeded, only a toast is shown.
                    if (checkLogin()) {
                        Bundle bundle = new Bundle();
                        if (passengerresponse != null) {
                            bundle.putSerializable("passageinfo", passengerresponse.getAppPassengerInfo());
                            bundle.putString("entryType", "HomePageMenuTab04");
                            intent.putExtras(bundle);
                            // The passenger info is passed as a Serializable extra, together with
                            // this class name as the entry type.
                            Statistics.onEvent("我的_个人信息", "my_information");
                            intent.setClass(context, AddOrEditPassengerByPublicActivity.class);
                            startActivityForResult(intent, 0x02);
                        } else {
                            UiUtil.showToast(context, "个人信息异常，请稍后再试");
                        }
                    } else {
                        return;
                    }
                    break;
                case 1:// 积分管理
                    if (checkLogin()) {
                        Statistics.onEvent("我的_积分管理", "my_point");
                        intent.setClass(context, UserInfoPointActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 2:// 常用旅客信息
                    if (checkLogin()) {
                        Statistics.onEvent("我的_常用旅客信息", "my_passenger_information");
                        intent.setClass(context, FrequentPassagerMainActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 3:// 我的联系人
                    if (checkLogin()) {
                        Statistics.onEvent("我的_常用联系人", "my_contact");
                        intent.setClass(context, FrequentContactActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 4:// 在线值机
                    if (checkLogin()) {
                        Statistics.onEvent("我的_在线值机", "my_online_check_in");
                        intent.setClass(context, MyCenterOnlineCheckInActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 5:// 值机记录
                    if (checkLogin()) {
                        Statistics.onEvent("我的_值机记录", "my_check_in_record");
                        intent.setClass(context, MyCenterOnlineCheckInRecordActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 6:// 出差申请
                    if (checkLogin()) {
                        // Gated on the limits string saved by getPowerList; before that request
                        // succeeds limitList is "" and the dialog is shown instead.
                        if(limitList.contains("ECPMenu")) {
                            Intent intent1 = new Intent();
                            String url = Utils.getTravelOrderProduceURL(context);
                            url += "/ShineTourMobileWebMiddleService/Trip/page/index.html?data=";
                            // Same login JSON as the travel policy link, encoded the same way.
                            // Here no route fragment is added, so the page opens at index.html.
                            String loginInfoJson = "{\"companyId\""+":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\""  + ":\""
                                    + BaseRequest.getSessionID() + "\",\"userId\""  + ":\"" + BaseRequest.getUserID()
                                    + "\",\"channel\""  + ":\"" + BaseRequest.getChannelNumber() + "\",\"version\""  + ":\"" + BaseRequest.getVersion()
                                    + "\",\"deviceType\""  + ":\"android\"}";
                            try {
                                loginInfoJson = URLEncoder.encode(loginInfoJson, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            url += loginInfoJson;
                            intent1.setClass(context, TravelRequisitionActivity.class);
                            intent1.putExtra("url", url);
                            Statistics.onEvent("我的_出差申请", "my_travel_request");
                            // Request code 2 is not handled in onActivityResult, so returning from
                            // this screen changes nothing here.
                            startActivityForResult(intent1, 2);
                        } else {
                            UiUtil.showDialog1(context, "非常抱歉，贵公司未开通出差申请模块，如有需要请联系贵公司的差旅协管员", "知道了");
                        }

                    } else {
                        return;
                    }

                    break;
                case 7:// 订票数据
                    if (checkLogin()) {
                        Statistics.onEvent("我的_订票数据", "my_booking_data");
                        intent.setClass(context, MyCenterDataActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 8:// 消息中心
                    if (checkLogin()) {
                        Statistics.onEvent("我的_消息中心", "my_message_center");

                        intent.setClass(context, MessageCenterListActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 9:// 废弃票据管理
                    if (checkLogin()) {
                        intent.setClass(context, DomTicketsManageActivity.class);
                    } else {
                        return;
                    }
                    break;
                // The hotline is the only item that needs no login.
                case 10:// 客服热线
                    Statistics.onEvent("我的_客服热线", "my_CS_hotline");
                    Function.getInstance().dialing("4000000000", context);
                    break;
                case 11:// 系统设置
                    if (checkLogin()) {
                        Statistics.onEvent("我的_系统设置", "my_system_settings");
                        intent.setClass(context, MyCenterSettingActivity.class);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Items 0, 6 and 10 start their own screens or actions above
            if (position != 10 && position != 6 && position != 0) {
                // All other items share request code 0x02, which onActivityResult ignores.
                startActivityForResult(intent, 0x02);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 跳到登陆界面的处理
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                showLoginState();
            }
        }

    }

    private void showLoginState() {
        // The login is read from the object cached under "0x01". A null result means logged out:
        // the login button shows and no passenger request is sent.
        loginResponse = (LoginResponse) ((AppContext) context.getApplicationContext()).readObject("0x01");
        if (loginResponse != null) {
            title_top_login.setVisibility(View.GONE);
            title_top.setVisibility(View.VISIBLE);
        } else {
            title_top_login.setVisibility(View.VISIBLE);
            title_top.setVisibility(View.GONE);
        }
        userToPassenger();
    }

    /**
     * 获取权限列表，后台业务做权限判断,以决定出差部分显示灰色
     *
     * @param context
     *            上下文
     * */
    public void getPowerList(Context context) {
        progressdialog.show();
        JSONObject jsonobject = new JSONObject();
        StringEntity entity = null;
        try {
            JSONObject jsonparameter = new JSONObject();
            jsonparameter = Function.getInstance().getBasicJsonObjectData(context);
            jsonobject.put("request", jsonparameter);
            entity = new StringEntity(jsonobject.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + jsonobject.toString());

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpPostUtil.post(context, "GetLimitsListByUser", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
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
                    List<String> limitrightlists = new ArrayList<String>();

                    String[] list = limitListResponse.getLimits();
                    // A response without limits is treated as an empty list, giving an empty
                    // string rather than a null pointer error.
                    if (list == null) {
                        list = new String[] {};
                    }
                    String limistString = "";
                    // Limits are joined with a trailing comma, so ["A", "ECPMenu"] becomes
                    // "A,ECPMenu,". The later contains("ECPMenu") checks are plain substring tests
                    // on this string, and an empty or null list gives "".
                    for (int i = 0; i < list.length; i++) {
                        limistString = limistString + list[i] + ",";
                    }
                    // 是否含有出差申请menu
                    if (limistString.contains("ECPMenu")) {
                        // Only set to true here. It goes back to false only in onResume when there
                        // is no user ID, so a logged-in user keeps the coloured item even if a
                        // later list omits ECPMenu.
                        isBussiTravelEstablish = true;
                    }
                    limitList = limistString;

                    // Both icon arrays have 12 entries, one per grid position 0 to 11, and differ
                    // only at index 6 (travel application), which is grey when the permission is
                    // absent.
                    if (isBussiTravelEstablish) {
                        adater = new MyCenterAdater(noReadMessageNum, images);// 业务出差成立
                    } else {
                        adater = new MyCenterAdater(noReadMessageNum, images2);// 业务出差不成立
                    }

                    // The adapter is rebuilt on every successful response and takes the unread
                    // count read before the request. Grid positions in ItemClickListener must keep
                    // matching the order of the icon arrays.
                    gridview.setAdapter(adater);
                    gridview.setOnItemClickListener(new ItemClickListener());

                    // The limits string is also saved under "limitString" in the "limitList"
                    // preferences, and committed synchronously.
                    SharedPreferences mySharedPreferences = context.getSharedPreferences("limitList", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("limitString", limistString);
                    editor.commit();

                } catch (Exception e) {
                    progressdialog.dismiss();
                    e.printStackTrace();
                }

            }
        });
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
}
