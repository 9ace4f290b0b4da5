/*
 * Collects a passenger name and mobile number, validates them, posts a GetPassengerInfoCheckIn
 * JSON request, and routes the user according to the asynchronous reply. When the reply's code is
 * "10000", the passenger list decides the path: none gives a toast, several open a selection
 * popup, and exactly one is checked by its segment count. A single bookable segment goes to seat
 * selection; a single segment not yet open shows a notice popup; any other segment count goes to
 * voyage selection through nextToVovage. The response, passenger list and segment list are fields
 * written inside the success callback, and the popup anchor view is set in onCreate.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.CustomView.OnLineChechinSelectPassagerPopuwindow;
import com.yf.Common.OnlineCheckinPassenger;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.SelectVoyageActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.GetPassengerInfoCheckInResponse;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 在线值机
 */
@Instrumented
public class MyCenterOnlineCheckInActivity extends BaseActivity {

    /**
     * 主界面的控件
     */
    private ImageButton title_return_bt;

    private TextView title_tv;

    private TextView online_checkin_into_drscript_tv;
    private TextView online_checkin_into_order_tv;
    private EditText passage_name_et;
    private EditText passage_phone_et;
    private Button online_checkin_btn;

    private View view;
    /**
     * Replaced by a new parsed object on every successful reply; only its code and passenger list
     * are read afterwards.
     */
    private GetPassengerInfoCheckInResponse checkinResponse;
    /**
     * Stays null, and nothing is shown, when the reply carries no passenger list or its code is
     * not "10000".
     */
    private List<OnlineCheckinPassenger> orderPassengerList;
    /**
     * Set only when exactly one passenger comes back, and holds that passenger's segments.
     */
    private List<OrderSegment> orderSegmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_checkin);
        // The window's decor view serves only as the anchor view passed
        // to showAtLocation for the popups shown after the response.
        view = getWindow().getDecorView();
        // initViews must run before event, because event attaches listeners to the widget fields
        // that initViews assigns; in the other order those fields would still be null.
        initViews();
        event();
    }

    // 初始化控件
    private void initViews() {
        online_checkin_into_drscript_tv = (TextView) findViewById(R.id.online_checkin_into_drscript_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("在线值机");
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        passage_name_et = (EditText) findViewById(R.id.passage_name_et);
        passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
        online_checkin_into_order_tv = (TextView) findViewById(R.id.online_checkin_into_order_tv);
        online_checkin_btn = (Button) findViewById(R.id.online_checkin_btn);


    }

    /**
     * 增加监听
     */
    private void event() {
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInActivity.class);
                // Closes this screen through the shared AppManager rather than calling finish
                // directly.
                AppManager.getAppManager().finishActivity(MyCenterOnlineCheckInActivity.this);
            }

        });

        // 到订单页面去
        online_checkin_into_order_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInActivity.class);
                Intent intent = new Intent(MyCenterOnlineCheckInActivity.this, OrderManagerPlanesInfoActivity.class);
                intent.putExtra("intentType", 5);
                startActivity(intent);
            }
        });
        // 下一步//即可值机按钮
        online_checkin_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInActivity.class);
                next();
            }
        });
        // 宣传册
        online_checkin_into_drscript_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInActivity.class);
                AdvertisementInfo advertisementInfo = new AdvertisementInfo();
                advertisementInfo.setAdvType("online_checkin_question");
                Intent intent = new Intent(MyCenterOnlineCheckInActivity.this, AdActivity.class);
                intent.putExtra("ad", advertisementInfo);
                startActivity(intent);
            }
        });

    }

    /**
     * 下一步//会显示值机页面
     */
    private void next() {
        // Every space is removed from the name before it is validated and sent, so "Zhang San"
        // becomes "ZhangSan"; the phone number is used exactly as typed.
        String passengerName = passage_name_et.getText().toString().replace(" ", "");// 获取输入的值机人姓名
        String phoneNum = passage_phone_et.getText().toString();// 获取输入的值机人手机号

        // 输入乘客姓名和手机号验证
        if ("".equals(passengerName)) {
            UiUtil.showToast(this, "请填写乘机人姓名");
        } else if ("".equals(phoneNum)) {
            UiUtil.showToast(this, "请输入乘机人的手机号");
        } else {

            // 验证
            boolean isChinese = UiUtil.isHanZi(passengerName);
            boolean isEnglish = UiUtil.isEnglish(passengerName);
            // The name is rejected only when it passes neither the Chinese nor the English check.
            if (!isChinese && !isEnglish) {
                UiUtil.showToast(this, "请输入正确的乘机人姓名");
            } else if (!UiUtil.isMobile(phoneNum)) {// 手机号码验证
                UiUtil.showToast(this, "手机号码格式错误，请重新输入");
            } else {
                // Errors raised while the request is built are only printed; the user sees no
                // toast for them.
                try {
                    GetPassengerInfoCheckIn(passengerName, phoneNum);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * ************************************************
     * 接口名称：GetPassengerInfoCheckIn
     */
    private void GetPassengerInfoCheckIn(String passengerName, String phoneNum) throws JSONException,
            UnsupportedEncodingException {
        // progressdialog comes from BaseActivity. On success it is dismissed after parsing, or in
        // the catch blocks; on failure it is handed to showFailureToast.
        progressdialog.show();
        JSONObject allobj = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // The empty object created above is discarded and replaced by the shared basic request
        // data, to which the three request-specific keys are then added.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetPassengerInfoCheckIn");
        jsonObject.put("passengerName", passengerName);
        jsonObject.put("phoneNum", phoneNum);

        // The body sent has the form {"request": {basic fields, "requestType":
        // "GetPassengerInfoCheckIn", "passengerName": ..., "phoneNum": ...}}.
        allobj.put("request", jsonObject);

        // UTF-8 encoding keeps Chinese names intact; this constructor is what declares
        // UnsupportedEncodingException.
        StringEntity entity = new StringEntity(allobj.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + allobj.toString());

        // The post is asynchronous: this method returns at once, and the routing below runs later
        // in the handler callbacks.
        HttpPostUtil.post(this, "GetPassengerInfoCheckIn", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(MyCenterOnlineCheckInActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                Log.e("tag", statusCode + "接收到的数据为：" + json.toString());
                checkinResponse = new GetPassengerInfoCheckInResponse();
                try {
                    checkinResponse = checkinResponse.parse(json, MyCenterOnlineCheckInActivity.this);
                    // This is reached only when parsing did not throw; if parsing fails, each
                    // catch block below dismisses the dialog instead.
                    progressdialog.dismiss();

                    // Any code other than "10000" ends here silently, with the dialog already
                    // dismissed. A null code throws here and is caught by the generic Exception
                    // handler.
                    if (checkinResponse.getCode().toString().equals("10000")) {// 判断是否获取成功
                        orderPassengerList = checkinResponse.getOrderPassengerList();
                        if (orderPassengerList != null) {
                            // Three branches cover 0, 1 and more than 1 passengers; a null list
                            // falls through with no feedback.
                            if (orderPassengerList.size() == 0) {// 乘机人暂时无未值机航程
                                UiUtil.showToast(MyCenterOnlineCheckInActivity.this, "非常抱歉，该乘机人暂无未值机航程");
                            } else if (orderPassengerList.size() == 1) {// 找到一个乘机人
                                orderSegmentList = orderPassengerList.get(0).getOrderSegmentList();
                                if (orderSegmentList != null) {
                                    // Exactly one segment is handled on this screen; every other
                                    // count, including an empty list, is delegated to
                                    // nextToVovage.
                                    if (orderSegmentList.size() == 1) {//该航程只有一个航段

                                        // The segment's isCanCheckIn flag decides between going on
                                        // to seat selection and showing the "not yet open" notice.
                                        if (orderSegmentList.get(0).isCanCheckIn()) {// 可以值机
                                            // 存储一个乘机人行程中的一个航段的值机信息
                                            List<OnlineCheckinRecordByPassager> passengers = new ArrayList<OnlineCheckinRecordByPassager>();
                                            OnlineCheckinRecordByPassager passenger = new OnlineCheckinRecordByPassager();
                                            passenger.setAirlineCode(orderSegmentList.get(0).getAirlineCode());
                                            passenger.setCardType(orderPassengerList.get(0).getCertificateType());
                                            passenger.setCardNum(orderPassengerList.get(0).getCertificateId());
                                            passenger.setFlightNo(orderSegmentList.get(0).getFlightNumber());
                                            passenger.setPassengerName(orderPassengerList.get(0).getPassengerName());
                                            passenger.setPassengerNo(orderPassengerList.get(0).getPassengerCode());
                                            // The mobile number comes from the value the user
                                            // typed, not from the reply.
                                            passenger.setMobile(phoneNum);
                                            passenger.setPlanDepartureDate(orderSegmentList.get(0).getDepartureDate());
                                            passenger.setOriginCityCode(orderSegmentList.get(0).getOriginCityCode());
                                            passenger.setPlanDepartureTime(orderSegmentList.get(0).getDepartureTime());
                                            passenger.setOrderNo(orderSegmentList.get(0).getOrderNo());
                                            passenger.setOriginCityName(orderSegmentList.get(0).getOriginCityName());
                                            passenger.setDestinationCityName(orderSegmentList.get(0).getDestinationCityName());
                                            // The raw cabin value is converted through
                                            // Function.getCarbinStrByGN before it is stored.
                                            passenger.setCabin(Function.getCarbinStrByGN(orderSegmentList.get(0).getCabin()));
                                            passenger.setClazz(orderSegmentList.get(0).getClazz());
                                            passenger.setCarrier(orderSegmentList.get(0).getCarrier());
                                            passengers.add(passenger);

                                            Intent intent = new Intent(MyCenterOnlineCheckInActivity.this, SelectMovieSeatActivity.class);
                                            // The ArrayList built above is Serializable, so the
                                            // cast succeeds and the whole list travels in the
                                            // Intent.
                                            intent.putExtra("passenger", (Serializable) passengers);
                                            Statistics.onEvent("值机_填写旅客信息",
                                                    "online_check_in_search_customer");
                                            startActivity(intent);

                                        } else {// 该航段无法值机
                                            // For example, an airline name followed by its flight
                                            // number, then the suffix, forms the popup title.
                                            String title = orderSegmentList.get(0).getAirlineName() + orderSegmentList.get(0).getFlightNumber() + "还未开始值机!";
                                            String text = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
                                            DialogPopuwindow mDialogPopuwindow = new DialogPopuwindow(MyCenterOnlineCheckInActivity.this, title, text);
                                            // 弹出窗口
                                            mDialogPopuwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        }
                                    } else {//一个航程有多个航段
                                        // Passes the one-element passenger list together with all
                                        // of that passenger's segments.
                                        nextToVovage(orderPassengerList, orderSegmentList);
                                    }
                                }

                            } else if (orderPassengerList.size() > 1) {// 找到该姓名的乘机人有多个
                                // 弹窗的形式显示
                                OnLineChechinSelectPassagerPopuwindow mDialogPopuwindow = new OnLineChechinSelectPassagerPopuwindow(MyCenterOnlineCheckInActivity.this, orderPassengerList);
                                // 弹出窗口
                                mDialogPopuwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    progressdialog.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    progressdialog.dismiss();
                    e.printStackTrace();
                }catch (Exception e) {
					progressdialog.dismiss();
					e.printStackTrace();
				}
            }
        });

    }

    /**
     * Converts each check-in passenger into an OrderPassenger and opens voyage selection with
     * those passengers and the given segments. The mobile number is read from the phone field at
     * call time rather than from the value validated earlier, so any edit made in between is what
     * gets sent.
     */
    public void nextToVovage(List<OnlineCheckinPassenger> orderPassengerList, List<OrderSegment> orderSegmentList) {
        List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
        // 获取传过来的参数并且保存
        for (int i = 0; i < orderPassengerList.size(); i++) {
            OrderPassenger passenger = new OrderPassenger();
            passenger.setCertificateID(orderPassengerList.get(i).getCertificateId());
            passenger.setCertificateType(orderPassengerList.get(i).getCertificateType());
            passenger.setPassengerCode(orderPassengerList.get(i).getPassengerCode());
            passenger.setPassengerName(orderPassengerList.get(i).getPassengerName());
            passenger.setMobilePhone(passage_phone_et.getText().toString());
            ticketpassenger.add(passenger);
        }

        Intent intent = new Intent(this, SelectVoyageActivity.class);
        intent.putExtra("voyage", (Serializable) orderSegmentList);
        intent.putExtra("passager", (Serializable) ticketpassenger);
        // isFillInfo is sent as true together with the segment list and passenger list extras.
        intent.putExtra("isFillInfo", true);
        startActivity(intent);
    }
}
