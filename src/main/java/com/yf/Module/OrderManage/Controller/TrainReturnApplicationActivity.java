/*
 * Lets the user pick passengers from a train order, enter a reason, and create a train refund
 * order that is either only saved or saved and submitted for approval. onCreate reads the order
 * from the intent and a permission string from shared preferences, builds the views, and lists
 * only passengers whose status is 1. Both buttons first post GetTrainOrderPassengerChangeStatus
 * for the order. Only a reply code of "10000" leads to creatorder, which validates the form,
 * checks the chosen passengers against the returned status dictionary, and then posts the refund
 * request. Passenger selection lives in the adapter's map keyed by list position, so list
 * positions and passengerList indices must stay aligned.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.TrainApplicationReturnPassengeAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CreateTrainReturnOrderRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.GetTrainOrderInfoResponse;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//火车票退票申请页面
@Instrumented
public class TrainReturnApplicationActivity extends BaseActivity {

    private ImageButton title_return_bt;
    private TextView title_text;//title
    private ListView train_return_application_passenger_lv;//乘客列表
    private EditText train_return_application_reason_et;//退票原因
    private TextView train_return_application_contactName_tv;//联系人姓名
    private TextView train_return_application_mobile_tv;//联系人手机
    private TextView train_return_application_tip_tv;//退票提示
    private Button train_return_application_save_bt;//保存退票单
    private Button train_return_application_sp_bt;//保存并提交审批
    private Intent getintent;
    private TrainApplicationReturnPassengeAdapter passengeradapter;
    private GetTrainOrderInfoResponse traininfo;//火车信息
    private SharedPreferences limitSaveSp;
    /**
     * Passengers shown in the list, already filtered to status 1. Its indices are the keys used in
     * the adapter's selection map.
     */
    private List<TrainOrderPassengerInfo> passengerList;
    private CreateTrainReturnOrderRequest createreturnorderrequest;
    /**
     * Filled only by a successful status query. isReturnOrder reads its dictionary entries, each a
     * map whose "Key" is compared with a passenger code and whose "Value" is compared with status
     * texts.
     */
    private GetSysDictionaryResponse PassengerTrainReturnStatus_response;//火车票退票中乘客的状态
    /**
     * Passenger codes sent in the request. The list is cleared and refilled on every creatorder
     * call, so a codes list from an earlier attempt is not reused.
     */
    private List<String> select_passenger = new ArrayList<String>();
    /**
     * Working list of the selected passenger objects for isReturnOrder, rebuilt on each call.
     */
    private List<TrainOrderPassengerInfo> passengerList_select = new ArrayList<TrainOrderPassengerInfo>();
    /**
     * When nothing is stored, the default "" is used, and because it lacks "RR1" the submit button
     * is hidden.
     */
    private String limitList;
    /**
     * Taken from the order. When true, only the submit button's label changes; the request flow is
     * the same.
     */
    private boolean isAutoFlow = false; //是否线上退票

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_return_application);
        getintent = getIntent();
        // Callers must pass a GetTrainOrderInfoResponse under "orderInfo". traininfo is
        // dereferenced on the next lines and throughout the page.
        traininfo = (GetTrainOrderInfoResponse) getintent.getSerializableExtra("orderInfo");
        limitSaveSp = this.getSharedPreferences("limitList", MODE_PRIVATE);
        limitList = limitSaveSp.getString("limitString", "");
        // Read before init() because init uses isAutoFlow and limitList to set the submit button's
        // label and visibility.
        isAutoFlow = traininfo.isAutoFlow();
        // init must run before setData, which writes into the views that init looks up.
        init();
        setData();
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainReturnApplicationActivity.class);
                // Leaves the page through AppManager, the same path Back takes in onKeyDown.
                AppManager.getAppManager().finishActivity();
            }
        });
        train_return_application_save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainReturnApplicationActivity.class);
                try {
                    // Save only. The request type is carried through the status query into
                    // creatorder and finally used as the endpoint name of the create call.
                    GetTrainOrderPassengerChangeStatus("CreateTrainReturnOrder");

                } catch (UnsupportedEncodingException e) {
                    // A failure while building the status request is only logged. The user gets no
                    // message and nothing is posted.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        train_return_application_sp_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainReturnApplicationActivity.class);
                try {
                    // Same flow as save, but the order is also submitted for approval. This button
                    // is hidden unless the stored permission string contains "RR1".
                    GetTrainOrderPassengerChangeStatus("SaveAndSubmitTrainReturnOrder");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        train_return_application_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, TrainReturnApplicationActivity.class);
                // The row's tag is cast to the adapter's ViewHolder. Toggling its checkbox and
                // then storing the new state by position keeps the selection map in step with what
                // is drawn.
                TrainApplicationReturnPassengeAdapter.ViewHolder holder = (TrainApplicationReturnPassengeAdapter.ViewHolder) view.getTag();
                holder.check_passenge_cb.toggle();
                // getIsSelected is reached through the class here and through the instance in
                // creatorder and isReturnOrder. It is the same static accessor, keyed by list
                // position.
                TrainApplicationReturnPassengeAdapter.getIsSelected().put(position, holder.check_passenge_cb.isChecked());
                // Redraws the rows so each checkbox matches the stored state.
                passengeradapter.notifyDataSetChanged();
            }
        });
        train_return_application_tip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainReturnApplicationActivity.class);
                // Opens AdActivity with an AdvertisementInfo whose only field set is its type,
                // "txt_train_wxtip".
                AdvertisementInfo ad = new AdvertisementInfo();
                ad.setAdvType("txt_train_wxtip");
                Intent intent1 = new Intent(TrainReturnApplicationActivity.this, AdActivity.class);
                intent1.putExtra("ad", ad);
                startActivity(intent1);
            }
        });


    }

    //赋值
    private void setData() {
        // Only status-1 passengers are handed to the adapter, so adapter positions and
        // passengerList indices refer to the same filtered list.
        passengerList = getPassengerListeffect(traininfo.getTrainOrderInfo().getPassengerListInfo());
        passengeradapter = new TrainApplicationReturnPassengeAdapter(this, passengerList);
        train_return_application_passenger_lv.setAdapter(passengeradapter);

        UiUtil.setListViewHeightBasedOnChildren(train_return_application_passenger_lv);

        // Contact name and mobile are display only. The contact sent with the request is the
        // order's ContactInfo object, not these views.
        train_return_application_contactName_tv.setText(traininfo.getTrainOrderInfo().getContactInfo().getContactName());
        train_return_application_mobile_tv.setText(traininfo.getTrainOrderInfo().getContactInfo().getMobile());
    }

    //只保留状态为1的乘客
    private List<TrainOrderPassengerInfo> getPassengerListeffect(List<TrainOrderPassengerInfo> passengerLists) {
        // Returns a new list and leaves the order's own list unchanged. An empty result means
        // nothing can be selected, so creatorder always stops at one of its validation toasts.
        List<TrainOrderPassengerInfo> temp = new ArrayList<TrainOrderPassengerInfo>();

        for (TrainOrderPassengerInfo in : passengerLists) {
            if (in.getPassegerStatus() == 1) {
                temp.add(in);
            }
        }
        return temp;
    }

    //初始化控件
    private void init() {
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_train_return_application);
        train_return_application_passenger_lv = (ListView) findViewById(R.id.train_return_application_passenger_lv);
        train_return_application_reason_et = (EditText) findViewById(R.id.train_return_application_reason_et);
        train_return_application_contactName_tv = (TextView) findViewById(R.id.train_return_application_contactName_tv);
        train_return_application_mobile_tv = (TextView) findViewById(R.id.train_return_application_mobile_tv);
        train_return_application_tip_tv = (TextView) findViewById(R.id.train_return_application_tip_tv);
        train_return_application_save_bt = (Button) findViewById(R.id.train_return_application_save_bt);
        train_return_application_sp_bt = (Button) findViewById(R.id.train_return_application_sp_bt);
        // For auto-flow orders the second button is relabelled, but its click handler still sends
        // SaveAndSubmitTrainReturnOrder.
        if (isAutoFlow) {
            train_return_application_sp_bt.setText("提交退票");
        }
        // A plain substring test: any stored string containing "RR1" keeps the button visible.
        if (!limitList.contains("RR1")) {
            train_return_application_sp_bt.setVisibility(View.GONE);
        }
    }

    //创建退票单
    private void creatorder(String requestType) {
        // Runs only after a successful status query. Selection is read by position, so key i of
        // the map must match passengerList.get(i).
        select_passenger.clear();
        for (int i = 0; i < passengerList.size(); i++) {
            if (passengeradapter.getIsSelected().get(i)) {
                select_passenger.add(passengerList.get(i).getPassengerCode());
            }

        }
        // Checks run in order: empty reason, then no selected passenger, then the refund-status
        // check. Each failure shows a message and sends nothing. A reason of only spaces passes,
        // because the text is compared with "" without trimming.
        if (train_return_application_reason_et.getText().toString().equals("")) {
            UiUtil.showToast(this, "请填写退票原因！");
        } else if (select_passenger.size() == 0) {
            UiUtil.showToast(this, "未勾选需要退票的旅客");
        } else {
            // isReturnOrder shows its own dialog when it blocks, so no message is needed here.
            if (isReturnOrder()) {
                createreturnorderrequest = new CreateTrainReturnOrderRequest();
                // The object returned by parse() is the one filled and sent; it replaces the fresh
                // instance.
                createreturnorderrequest = createreturnorderrequest.parse();
                createreturnorderrequest.setRequestType(requestType);
                createreturnorderrequest.setOrderNo(traininfo.getTrainOrderInfo().getDetailInfo().getOrderNo());
                // Sends passenger codes, not the passenger objects.
                createreturnorderrequest.setPassengerList(select_passenger);
                createreturnorderrequest.setRemark(train_return_application_reason_et.getText().toString());
                createreturnorderrequest.setContactInfo(traininfo.getTrainOrderInfo().getContactInfo());
                try {
                    SaveAndSubmitTrainReturnOrder(createreturnorderrequest);

                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged, and no request is sent.
                    e.printStackTrace();
                }

            }

        }
    }

    //所选乘客已有退票记录时提示并返回false
    private boolean isReturnOrder() {
        // Relies on PassengerTrainReturnStatus_response, which the status query that just
        // succeeded has set.
        passengerList_select.clear();
        boolean resultFlag = true;
        // 勾选状态按列表中显示的乘客位置保存
        for (int i = 0; i < passengerList.size(); i++) {
            if (passengeradapter.getIsSelected().get(i)) {
                TrainOrderPassengerInfo tp = new TrainOrderPassengerInfo();
                tp = passengerList.get(i);
                passengerList_select.add(tp);
            }

        }
        // Compares every selected passenger with every dictionary entry. The first entry whose
        // "Key" equals a selected code ends the check with false, whatever its "Value"; the three
        // known texts only choose which dialog appears. Example: A and B are selected and the
        // dictionary holds B, so the result is false after B's dialog. If neither A nor B is in
        // the dictionary, the result is true.
        for (int i = 0; i < passengerList_select.size(); i++) {
            for (int j = 0; j < PassengerTrainReturnStatus_response.getDictionaryList().size(); j++) {
                // Entries are raw maps, so Key and Value are read by string key, and Value is cast
                // to String before comparing.
                if (passengerList_select.get(i).getPassengerCode().equals(((Map) PassengerTrainReturnStatus_response.getDictionaryList().get(j)).get("Key"))) {
                    if (((String) ((Map) PassengerTrainReturnStatus_response.getDictionaryList().get(j)).get("Value")).equals("退票成功")) {
                        UiUtil.showDialog(this, "已经退票成功，请勿重复操作！");
                    } else if (((String) ((Map) PassengerTrainReturnStatus_response.getDictionaryList().get(j)).get("Value")).equals("退票中")) {
                        UiUtil.showDialog(this, "已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
                    } else if (((String) ((Map) PassengerTrainReturnStatus_response.getDictionaryList().get(j)).get("Value")).equals("退票失败")) {
                        UiUtil.showDialog(this, "已经退票失败，请勿重复操作！");
                    }
                    resultFlag = false;
                    return resultFlag;
                }
            }
        }
        return resultFlag;
    }

    //查询火车票退票中乘客的状态
    public void GetTrainOrderPassengerChangeStatus(final String requestType) throws JSONException, UnsupportedEncodingException{
        // The dialog stays up until a reply arrives. On success it is dismissed before parsing; on
        // failure it is handed to showFailureToast.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        // The body carries the shared session fields from BaseRequest, a fixed requestType, and
        // this order's number.
        jsonObject1.put("authKey", BaseRequest.getAuthKey());
        jsonObject1.put("deviceID", BaseRequest.getDeviceID());
        jsonObject1.put("platform", BaseRequest.getPlatform());
        jsonObject1.put("version", BaseRequest.getVersion());
        jsonObject1.put("requestType", "GetTrainOrderPassengerChangeStatus");
        jsonObject1.put("userID", BaseRequest.getUserID());
        jsonObject1.put("sessionID", BaseRequest.getSessionID());
        jsonObject1.put("location", BaseRequest.getLocation());
        jsonObject1.put("channel", BaseRequest.getChannelNumber());
        jsonObject1.put("companyId", BaseRequest.getCompanyId());
        jsonObject1.put("orderNo",traininfo.getTrainOrderInfo().getDetailInfo().getOrderNo());
        // Wraps the fields as {"request": {...}}, the same envelope that
        // SaveAndSubmitTrainReturnOrder builds.
        request.put("request", jsonObject1);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetTrainOrderPassengerChangeStatus");
        // The endpoint name is fixed here. The caller's requestType is kept only in the handler's
        // closure so it can be passed on to creatorder.
        HttpPostUtil.post(this, "GetTrainOrderPassengerChangeStatus", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainReturnApplicationActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog is closed before parsing, so a parse exception below shows a toast
                // and leaves the user on this page.
                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                PassengerTrainReturnStatus_response = new GetSysDictionaryResponse();
                try {

                    PassengerTrainReturnStatus_response = PassengerTrainReturnStatus_response.parse(response, TrainReturnApplicationActivity.this);
                    // Only code "10000" continues; any other code ends the flow without a refund
                    // request. parse and creatorder both run inside this try, so an exception from
                    // either shows the same parse-failure toast.
                    if (PassengerTrainReturnStatus_response.getCode().equals("10000")) {
                        creatorder(requestType);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                }



            }
        });
    }

    /**
     * ParamName：CreateTrainReturnOrderRequest 对象
     *
     * @throws UnsupportedEncodingException
     */
    //保存退票单
    public void SaveAndSubmitTrainReturnOrder(final CreateTrainReturnOrderRequest createrequest) throws UnsupportedEncodingException {
        // Shown again for the second request. The status query's dialog was already dismissed in
        // its success handler.
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(createrequest);
        // Builds the {"request": ...} envelope by concatenating strings around Gson's output.
        String request = "{\"request\":" + json + "}";
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        // The request type doubles as the endpoint name, so CreateTrainReturnOrder and
        // SaveAndSubmitTrainReturnOrder post to different actions.
        HttpPostUtil.post(this, createrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainReturnApplicationActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                CreateReturnOrChangeOrderResponse returnresponse = new CreateReturnOrChangeOrderResponse();
                try {
                    returnresponse = returnresponse.parse(response, TrainReturnApplicationActivity.this);
                    if (returnresponse.getCode().equals("10000")) {
                        // The toast text depends on which button started the flow. Any other
                        // request type gets no toast but still navigates.
                        if (createrequest.getRequestType().equals("SaveAndSubmitTrainReturnOrder")) {
                            UiUtil.showToast(TrainReturnApplicationActivity.this, "火车票退票单已创建并提交审批");
                        } else if (createrequest.getRequestType().equals("CreateTrainReturnOrder")) {
                            UiUtil.showToast(TrainReturnApplicationActivity.this, "火车票退票单已创建");
                        }
                        // Saves an IntentOrderManager with before value 7, style "train" and
                        // submit true in AppContext. The key is "0x" plus the hex of 53, which
                        // gives "0x35"; any reader must use the same string.
                        IntentOrderManager im = new IntentOrderManager();
                        im.setBeforInt(7);
                        im.setOrderStyle("train");
                        im.setSubmit(true);
                        ((AppContext) getApplication()).saveObject(im, "0x"+Integer.toHexString(53));
                        // Opens the train order page with "return" set to true. This activity is
                        // not finished, so it stays on the back stack.
                        Intent intent = new Intent(TrainReturnApplicationActivity.this, OrderManagerTrainsInfoActivity.class);
                        intent.putExtra("return",true);
                        startActivity(intent);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(TrainReturnApplicationActivity.this, "数据解析失败，请重试");
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back closes this page. Returning false leaves the event to other
        // handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
