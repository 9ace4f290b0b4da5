/*
 * Lets the user set up a low-fare flight push and send it to the server. init fills the start date
 * with today and the end date with two days later. Each row then opens a picker activity under its
 * own request code, and onActivityResult writes the picker's result back into the views and into
 * the shared fields startTime, endTime, departureTime and zekou. On confirm, the listener maps the
 * shown city names to codes through the city list cached in onResume and runs its checks in order.
 * Only if every check passes does it call SaveLowestPriceMsgPushSetting, which posts the JSON
 * request and closes the screen when the server answers with code 10000.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.CityActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加推送界面（航班）
 *
 */
@Instrumented
public class AddPushInfoActivity extends BaseActivity {
    private TextView title_tv, title_cancal_tv, title_confirm_tv;
    private TextView tv_start, tv_arrive;
    private TextView text_date, time_week, text_zz_date, text_zz_week;
    private TextView fly_tv, zekou_tv;

    private RelativeLayout rl_arrive, rl_start;// 出发地和到达地选择
    private RelativeLayout rt_go_date, rt_airplane_back_date;// 起飞日期和终止日期
    private RelativeLayout rt_fly, rt_zekou;

    private ImageButton Exchange_bt;// 交换

    /**
     * Starts as {0, 0} and is replaced by the array AddTimeActivity returns under request code 4;
     * it goes out as the two-element departureTime JSON array.
     */
    private int[] departureTime = new int[2];// 起飞时段（开始小时，结束小时）
    /**
     * Leading digit of the discount text picked in AddZeKouActivity; the request sends it
     * multiplied by ten, so 8 becomes 80. It stays 0 until a discount is picked.
     */
    private int zekou;

    /**
     * City list read from the application cache on each resume; the confirm handler walks it to
     * turn the shown city names into codes.
     */
    private GetCityResponse cityresponse;

    /**
     * The codes are filled only on confirm, by name lookup. The name fields are set in
     * onActivityResult, but the request reads names from the text views instead.
     */
    private String originCityCode = "", originCityName = "",
            destinationCityName = "", destinationCityCode = "";
    /**
     * Kept in step with the two date text views as yyyy-MM-dd strings; validation and the request
     * both read these fields, not the views.
     */
    private String startTime = "", endTime = "";// 开始结束日期
    private String exchangeorigin = "", exchangedestination = "";// 交换两个城市时的暂时变量

    /**
     * c stays at the moment the screen was built; cf is moved two days ahead in init to give the
     * default end date.
     */
    private Calendar c = Calendar.getInstance();
    private Calendar cf = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_push_info);
        init();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Reloaded on every resume, so returning from a picker still sees the cached list; the
        // cast expects the stored object to be a GetCityResponse.
        cityresponse = (GetCityResponse) ((AppContext) getApplication())
                .readObject("0x02");
    }

    private void init() {
        title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("添加低价推送");
        title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
        tv_start = (TextView) findViewById(R.id.set_out_city_tv);
        tv_arrive = (TextView) findViewById(R.id.arrive_city_tv);
        text_date = (TextView) findViewById(R.id.go_date_tv);
        time_week = (TextView) findViewById(R.id.text_week_tv);
        text_zz_date = (TextView) findViewById(R.id.back_date_tv);
        text_zz_week = (TextView) findViewById(R.id.text_back_week_tv);

        fly_tv = (TextView) findViewById(R.id.fly_tv);
        zekou_tv = (TextView) findViewById(R.id.zekou_tv);

        rl_start = (RelativeLayout) findViewById(R.id.rt_set_out_city);
        rl_arrive = (RelativeLayout) findViewById(R.id.rt_arrive_city);
        rt_go_date = (RelativeLayout) findViewById(R.id.rt_go_date);
        rt_airplane_back_date = (RelativeLayout) findViewById(R.id.rt_airplane_back_date);

        rt_fly = (RelativeLayout) findViewById(R.id.rt_fly);
        rt_zekou = (RelativeLayout) findViewById(R.id.rt_zekou);

        Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
        // Builds yyyy-MM-dd by hand. Date.getMonth is zero-based, so one is added, and a month or
        // day below 10 gets a leading zero: month index 2 gives 03 and day 7 gives 07.
        text_date.setText(c.get(Calendar.YEAR)
                + "-"
                + (c.getTime().getMonth() + 1 > 9 ? (c.getTime().getMonth() + 1)
                : ("0" + (c.getTime().getMonth() + 1)))
                + "-"
                + (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0"
                + c.getTime().getDate()));
        time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
        // The default end date is two days after today, the largest gap isNotThreeDay still
        // accepts.
        cf.add(Calendar.DAY_OF_MONTH, 2);
        text_zz_date.setText(cf.get(Calendar.YEAR)
                + "-"
                + (cf.getTime().getMonth() + 1 > 9 ? (cf.getTime().getMonth() + 1)
                : ("0" + (cf.getTime().getMonth() + 1)))
                + "-"
                + (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : "0"
                + cf.getTime().getDate()));
        text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
        // Seeds the shared date fields from the text just written, so confirming without opening a
        // calendar still sends a range.
        startTime = text_date.getText().toString();
        endTime = text_zz_date.getText().toString();

        title_cancal_tv.setOnClickListener(listener);
        title_confirm_tv.setOnClickListener(listener);
        rl_start.setOnClickListener(listener);
        rl_arrive.setOnClickListener(listener);
        rt_go_date.setOnClickListener(listener);
        rt_airplane_back_date.setOnClickListener(listener);
        rt_fly.setOnClickListener(listener);
        rt_zekou.setOnClickListener(listener);

        Exchange_bt.setOnClickListener(listener);
    }

    /**
     * 出发日期和终止日期之间间隔不能大于2天（按 startTime、endTime 字段计算）
     */
    private boolean isNotThreeDay(String d1, String d2) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        // Milliseconds in one day, 86,400,000, which fits in an int before being widened to long.
        long nd = 1000 * 24 * 60 * 60;
        long diff = 0L;
        try {
            // If either string fails to parse, diff stays 0, so the gap counts as zero days and
            // the check passes.
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division drops partial days: dates three calendar days apart give 3 and return
        // true, while two days apart give 2 and return false.
        long day = diff / nd;
        boolean temp = false;
        if ((int) day > 2) {
            temp = true;
        } else {
            temp = false;
        }
        return temp;
    }

    /**
     * 保存低价信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void SaveLowestPriceMsgPushSetting() throws JSONException,
            UnsupportedEncodingException {
        // Shown before the request is built; it is dismissed on success or handed to
        // showFailureToast on the failure paths.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The chosen hour range is sent as a two-element array, e.g. the 06:00~11:59 slot sends
        // [6, 12].
        jsonArray.put(0, departureTime[0]);
        jsonArray.put(1, departureTime[1]);
        JSONObject jsonObject = new JSONObject();
        // Starts from the common base fields that Function supplies, and the push settings below
        // are added on top of them.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        // Names come from the text views and codes from the lookup in the confirm handler, so both
        // reflect any exchange the user made.
        jsonObject.put("destinationCityName", tv_arrive.getText().toString());
        jsonObject.put("airlineCode", "");
        jsonObject.put("originCityCode", originCityCode);
        jsonObject.put("isMobile", false);
        jsonObject.put("originCityName", tv_start.getText().toString());
        jsonObject.put("maxPrice", 0);
        // The single digit picked as the discount is scaled by ten, e.g. zekou 7 is sent as 70.
        jsonObject.put("discount", zekou * 10);
        jsonObject.put("endTime", endTime);
        jsonObject.put("queryTime", "");
        jsonObject.put("mobile", "");
        jsonObject.put("destinationCityCode", destinationCityCode);
        jsonObject.put("isPopup", true);
        jsonObject.put("departureTime", jsonArray);
        jsonObject.put("minPrice", 0);
        jsonObject.put("pushTime", "");
        jsonObject.put("startTime", startTime);
        jsonObject.put("airlineName", "");
        jsonObject.put("accordNum", 0);
        // The whole payload is wrapped under one request key before being encoded as UTF-8 JSON.
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SaveLowestPriceMsgPushSetting", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(AddPushInfoActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse r = new BaseResponse();
                        try {
                            // myparse builds the BaseResponse from the JSON; an exception from it
                            // or from getCode falls into the catch blocks below, which show the
                            // failure toast.
                            r = r.myparse(response, AddPushInfoActivity.this);
                            progressdialog.dismiss();
                            // Only code 10000 closes the screen; any other code just dismisses the
                            // dialog and leaves the form filled in for another try.
                            if (r.getCode().equals("10000")) {
                                AppManager.getAppManager().finishActivity();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(AddPushInfoActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(AddPushInfoActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(AddPushInfoActivity.this, progressdialog);
                        }
                    }
                });
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, AddPushInfoActivity.class);
            switch (v.getId()) {
                case R.id.title_cancal_tv:
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.title_confirm_tv:
                    // The checks run in this order and stop at the first failure, each with its
                    // own toast; the request is sent only after all of them pass.
                    if (TextUtils.isEmpty(tv_start.getText())) {
                        UiUtil.showToast(AddPushInfoActivity.this, "出发城市请填写完整");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_arrive.getText())) {
                        UiUtil.showToast(AddPushInfoActivity.this, "到达城市请填写完整");
                        return;
                    }
                    // Resolves each code by exact match of a city's CN name against the shown
                    // text. With no match, a code keeps its earlier value, initially empty, so two
                    // unmatched names give equal codes and trip the same-city check below.
                    for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                        if (cityresponse.getCityList().get(i).getCN()
                                .equals(tv_start.getText().toString())) {
                            originCityCode = cityresponse.getCityList().get(i)
                                    .getCode();
                        }
                        if (cityresponse.getCityList().get(i).getCN()
                                .equals(tv_arrive.getText().toString())) {
                            destinationCityCode = cityresponse.getCityList()
                                    .get(i).getCode();
                        }
                    }

                    // Compares the full names, so only identical names count as the same city.
                    String start = tv_start.getText().toString();// 当前设置的出发地城市
                    String end = tv_arrive.getText().toString();// 当前设置的到达地城市
                    Log.e("tag", "start->" + start + " end->" + end);

                    if (start.equals(end)) {
                        UiUtil.showToast(AddPushInfoActivity.this, "出发地达城市不能一样，请重新选择");
                        return;
                    }
                    // Second guard catches names that differ as text but resolve to the same city
                    // code.
                    if (originCityCode.equals(destinationCityCode)) {
                        UiUtil.showToast(AddPushInfoActivity.this, "出发地达城市不能一样，请重新选择");

                        return;
                    }
                    if (text_date.getText().equals("")
                            || text_zz_date.getText().equals("")) {
                        UiUtil.showToast(AddPushInfoActivity.this, "起飞日期范围请填写完整");
                        return;
                    }
                    // Reads the startTime and endTime fields kept in step by onActivityResult; a
                    // gap of more than two whole days is refused.
                    if (isNotThreeDay(startTime, endTime)) {
                        UiUtil.showToast(AddPushInfoActivity.this, "起飞日期相差天数不能大于两天，请修改日期范围");
                        return;
                    }
                    if ("".equals(fly_tv.getText().toString())) {
                        UiUtil.showToast(AddPushInfoActivity.this, "请选择时间范围");
                        return;
                    }
                    if (UiUtil.compareDate(startTime, endTime) == false) {
                        UiUtil.showToast(AddPushInfoActivity.this, "日期范围必须从小到大，请重新设置");
                        return;
                    }
                    if (zekou_tv.getText().equals("")) {
                        UiUtil.showToast(AddPushInfoActivity.this, "折扣请填写完整");
                        return;
                    }
                    // The default {0, 0} passes; only a pair whose start hour exceeds its end hour
                    // is refused.
                    if (departureTime[0] > departureTime[1]) {
                        UiUtil.showToast(AddPushInfoActivity.this, "开始时间不能大于结束时间，请重新选择");
                        return;
                    }
                    // Encoding or JSON errors while building the request are only printed; no
                    // toast is shown for them.
                    try {
                        SaveLowestPriceMsgPushSetting();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.rt_set_out_city:
                    // The request codes tell the pickers apart in onActivityResult: 2 origin, 3
                    // destination, 1 start date, 6 end date, 4 time slot, 5 discount.
                    startActivityForResult(new Intent(AddPushInfoActivity.this,
                            CityActivity.class), 2);
                    break;
                case R.id.rt_arrive_city:
                    startActivityForResult(new Intent(AddPushInfoActivity.this,
                            CityActivity.class), 3);
                    break;
                case R.id.Exchange_bt:// 交换按钮
                    // Swaps only the shown names; the codes need no swap because confirm looks
                    // them up again from these views.
                    exchangeorigin = tv_arrive.getText().toString();
                    exchangedestination = tv_start.getText().toString();
                    tv_start.setText(exchangeorigin);
                    tv_arrive.setText(exchangedestination);
                    break;

                case R.id.rt_go_date:// 起始日期
                    Intent t_date = new Intent(AddPushInfoActivity.this,
                            CalendarActivity.class);
                    // The calendar opens on the date currently shown in the row.
                    t_date.putExtra("date_string", text_date.getText()
                            .toString());
                    t_date.putExtra("date_type", "plane");
                    startActivityForResult(t_date, 1);
                    break;

                case R.id.rt_airplane_back_date: {// 终止日期
                    Intent t_zz_date = new Intent(AddPushInfoActivity.this,
                            CalendarActivity.class);
                    t_zz_date.putExtra("date_string", text_zz_date.getText()
                            .toString());
                    t_zz_date.putExtra("date_type", "plane");
                    // The end date uses code 6, so its result changes only the end fields, while
                    // code 1 also resets the end date.
                    startActivityForResult(t_zz_date, 6);
                }
                break;

                case R.id.rt_fly:// 飞行时段
                    startActivityForResult(new Intent(AddPushInfoActivity.this,
                            AddTimeActivity.class), 4);
                    break;
                case R.id.rt_zekou:// 折扣
                    startActivityForResult(new Intent(AddPushInfoActivity.this,
                            AddZeKouActivity.class), 5);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 选择日期1
                // A new start date also moves the end date to two days later, so the range stays
                // within the allowed gap.
                if (resultCode == RESULT_OK) {
                    text_date.setText(data.getStringExtra("start_date")
                            .toString());
                    time_week.setText(data.getStringExtra("start_date_week")
                            .toString());
                    startTime = text_date.getText().toString();

                    // Parses the picked string with the same yyyy-MM-dd pattern used to display
                    // dates, so the two-day shift starts from that exact day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = sdf.parse(data.getStringExtra("start_date")
                                .toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    cdate.add(Calendar.DAY_OF_MONTH, 2);

                    text_zz_date.setText(cdate.get(Calendar.YEAR)
                            + "-"
                            + (cdate.getTime().getMonth() + 1 > 9 ? (cdate
                            .getTime().getMonth() + 1) : ("0" + (cdate
                            .getTime().getMonth() + 1)))
                            + "-"
                            + (cdate.getTime().getDate() > 9 ? cdate.getTime()
                            .getDate() : "0" + cdate.getTime().getDate()));

                    text_zz_week.setText(CalendarActivity.getWeek(cdate
                            .getTime().getDay()));
                    endTime = text_zz_date.getText().toString();

                    // If the shifted end date fails compareDate against the calendar's max time
                    // string, the end date falls back to the start date, giving a zero-day range.
                    if (UiUtil.compareDate(endTime, CalendarActivity.getMaxTimeString()) == false) {
                        text_zz_date.setText(text_date.getText().toString());
                        text_zz_week.setText(time_week.getText().toString());
                        endTime = text_zz_date.getText().toString();
                    }
                }
                break;
            case 2:// 出发地
                // Both city pickers return the name under city_start; only the name is kept here,
                // and the code is looked up on confirm.
                if (resultCode == RESULT_OK) {
                    tv_start.setText(data.getStringExtra("city_start")
                            .toString());
                    originCityName = data.getStringExtra("city_start")
                            .toString();
                }
                break;
            case 3:// 到达地
                if (resultCode == RESULT_OK) {
                    tv_arrive.setText(data.getStringExtra("city_start")
                            .toString());
                    destinationCityName = data.getStringExtra("city_start")
                            .toString();
                }
                break;
            case 4:// 选择飞行时间
                // Tests data rather than resultCode; AddTimeActivity's return button finishes
                // without setting a result, so data is null and the earlier choice stays.
                if (data != null) {
                    departureTime = data.getIntArrayExtra("departureTime");
                    fly_tv.setText(data.getStringExtra("time").toString());
                }
                break;
            case 5:// 选择折扣
                if (data != null) {
                    zekou_tv.setText(data.getStringExtra("zekou").toString());
                    // Only the first character is parsed, so the returned text must begin with a
                    // digit; text starting with 8 gives zekou 8.
                    String str1 = data.getStringExtra("zekou").toString()
                            .substring(0, 1);
                    zekou = Integer.parseInt(str1);
                }
                break;
            case 6:// 选择日期2
                if (resultCode == RESULT_OK) {
                    // Only the end date changes here; startTime keeps its value, and the range is
                    // checked on confirm.
                    text_zz_date.setText(data.getStringExtra("start_date")
                            .toString());
                    text_zz_week.setText(data.getStringExtra("start_date_week")
                            .toString());
                    endTime = text_zz_date.getText().toString();
                }
                break;
        }
    }

}
