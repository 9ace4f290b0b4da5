/*
 * Shows which travel policies a passenger's train booking breaks and lets the user view or pick
 * the reason for breaking them, returning the pick to the caller. The "from" extra picks the path.
 * On "order_create", cached train data from AppContext feeds initPolicyList, which gathers this
 * passenger's outbound policies (and, for a round trip, return policies merged by reason ID) into
 * a display list and a request list. setData then shows the trip, and in "choose" mode fetches the
 * reason dictionary, whose Value and Key texts fill two parallel lists used by ReasonAdapter and
 * the item click handler. On "order_detail", setDataFromDetail shows stored order data read-only.
 */
package com.yf.Module.Trains.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainListSeatInfo;
import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;
import com.yf.Module.Trains.Model.Object.TrainOrderInfo;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.Module.Trains.Model.Object.TrainPolicy;
import com.yf.Module.Trains.Model.Object.TrainPolicyCreateOrder;
import com.yf.Module.Trains.Model.Object.TrainPolicyInfo;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Activity fields are shared by both paths; the detail path reads only trainOrderInfo and
 * passengerInfo (declared beside the adapters) plus the views found in init.
 */
@Instrumented
public class TrainReasonActivity extends BaseActivity {
    private ImageButton back;                        //返回按钮
    private TextView title;                          //标题

    private LinearLayout chooseReasonLl ;
    private LinearLayout checkReasonLl;

    private TextView passergerName;
    private TextView reasonTv;
    private ListView policyLv;
    private ListView selectReasonLv;

    private RelativeLayout goRl;
    private RelativeLayout backRl;

    private TextView goDate;
    private TextView goWeek;
    private TextView goStations;
    private TextView goSeatClass;

    private TextView backDate;
    private TextView backWeek;
    private TextView backStations;
    private TextView backSeatClass;

    private ImageView goIcon;

    /**
     * Display texts of the reason dictionary; index i here and in listId describe the same entry,
     * both filled only in the dictionary success callback.
     */
    private ArrayList<String> list;
    /**
     * Dictionary Key strings, kept in the same order as list so a clicked position maps to its
     * key.
     */
    private ArrayList<String> listId;

    private ReasonAdapter reasonAdapter;
    private PolicyAdapter adapter;
    private PolicyAdapter2 adapter2;

    private TrainPolicy trainPolicyGo;
    private TrainPolicy trainPolicyBack;

    private TrainListInfo tiGo;              //去程的第一个列车的信息
    private TrainListInfo tiBack;            //返程的第一个列车信息

    private TrainListSeatInfo seatInfoGo;    //去程列车第一个座位信息
    private TrainListSeatInfo seatInfoBack;  //返程列车第一个座位信息
    private TrainListSeatInfo seatInfoGoAndBack;   //往返程列车 某一列车的第一个座位信息

    /**
     * Stays -1 when the caller sends no "tripNum" extra, in which case no cached train data is
     * read.
     */
    private int tripNum;                  // 0是单程，2是往返
    private List<TrainPolicyInfo> policyInfoListGo;
    private List<TrainPolicyInfo> policyInfoListBack;
    /**
     * Merged, de-duplicated policy list shown by PolicyAdapter and converted into policyList.
     */
    private List<TrainPolicyInfo> policyInfoListGoAndBack;

    private GetSysDictionaryResponse systemresponse;//获取原因字典的回复bao

    private String type;
    private String passengerId;
    private String passengerName;
    /**
     * Reason text sent by the caller from an earlier pick; null when none was sent.
     */
    private String reason=null;
    /**
     * Stays -1 until a reason is picked; set from a dictionary Key parsed as an int.
     */
    private int reasonID = -1;
    private String reasonRemark="";
    private StringBuffer newAddPassengerInfo;  //格式:passengerID,reasonID,reasonRemark
    /**
     * Position of the earlier pick, -1 for none; 0 marks the free-text entry, which gets special
     * handling in the dialog and the dictionary callback.
     */
    private int reasonSelectPosition;
    /**
     * Request parameters for each merged policy, sent back in the result under "policylist".
     */
    private List<TrainPolicyCreateOrder> policyList;
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_reason);


        type=getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        passengerId=getIntent().getStringExtra("passengerId");
        passengerName=getIntent().getStringExtra("name");
        // The -1 default skips the cache reads below but initPolicyList still runs.
        tripNum=getIntent().getIntExtra("tripNum", -1);
        reason=getIntent().getStringExtra("reason");
        reasonSelectPosition = getIntent().getIntExtra("position", -1);
        trainOrderInfo = (TrainOrderInfo)getIntent().getSerializableExtra("trainInfo");
        passengerInfo = (TrainOrderPassengerInfo)getIntent().getSerializableExtra("passengerInfo");
        init();
        if(from.equals("order_create")){
            if(tripNum!=-1){
                // Reads the outbound train stored in AppContext under its key; seat 0 of that
                // train is treated as the booked seat, and the return train is read the same way
                // only for a round trip.
                tiGo = (TrainListInfo) ((AppContext) getApplication()).readObject("0x31");
                seatInfoGo = tiGo.getSeatInfoList().get(0);
                if(tripNum == 2){//往返
                    tiBack = (TrainListInfo) ((AppContext) getApplication()).readObject("0x32");
                    seatInfoBack = tiBack.getSeatInfoList().get(0);
                }
            }
            // initPolicyList needs seatInfoGo (and seatInfoBack when tripNum is 2) already set,
            // and setData needs policyInfoListGoAndBack, which PolicyAdapter reads.
            initPolicyList();
            setData();
        }else if(from.equals("order_detail")){
            // Any "from" value other than the two handled leaves the views with their layout
            // defaults.
            setDataFromDetail();

        }
    }

    /**
     * Read-only view of a saved order: only the outbound row is filled, and the policy list comes
     * from passengerInfo through PolicyAdapter2.
     */
    private void setDataFromDetail() {
        title.setText("违规原因");
        checkReasonLl.setVisibility(View.VISIBLE);
        chooseReasonLl.setVisibility(View.GONE);
        // The first policy entry's reason stands for the whole passenger, so the policy list must
        // hold at least one entry here.
        reasonTv.setText(passengerInfo.getPolicyList().get(0).getReasonContent());
        passergerName.setText(passengerName);
        adapter2 = new PolicyAdapter2();
        policyLv.setAdapter(adapter2);
        goDate.setText(cutYear(trainOrderInfo.getTrainInfo().getDepartureDate()));
        Date chuFaTime = CalendarActivity.stringToDate(trainOrderInfo.getTrainInfo().getDepartureDate());
        // Date.getDay yields 0 for Sunday through 6 for Saturday, which getWeek1 turns into the
        // weekday label.
        int day=chuFaTime.getDay();
        goWeek.setText(CalendarActivity.getWeek1(day));
        goStations.setText(trainOrderInfo.getTrainInfo().getOriginCityName()+"-"+trainOrderInfo.getTrainInfo().getDestinationCityName());
        goSeatClass.setText(trainOrderInfo.getTrainInfo().getSeatName());
    }

    /**
     * Binds the views shared by both paths and wires the back button.
     */
    private void init(){
        back=(ImageButton)findViewById(R.id.title_return_bt);
        title=(TextView)findViewById(R.id.title_tv);

        selectReasonLv = (ListView)findViewById(R.id.list_reason_select);
        policyLv=(ListView)findViewById(R.id.policy_lv);
        reasonTv=(TextView)findViewById(R.id.reason_tv);

        checkReasonLl = (LinearLayout) findViewById(R.id.check_reason_ll);
        chooseReasonLl = (LinearLayout) findViewById(R.id.choose_reason_ll);

        passergerName = (TextView) findViewById(R.id.passenger_name_tv);
        goRl = (RelativeLayout) findViewById(R.id.qu_rl);
        backRl = (RelativeLayout) findViewById(R.id.fan_rl);

        goDate =(TextView) findViewById(R.id.qu_date_tv);
        goWeek = (TextView) findViewById(R.id.qu_week_tv);
        goStations = (TextView)findViewById(R.id.qu_city_tv);
        goSeatClass = (TextView)findViewById(R.id.qu_seat_class_tv);

        backDate = (TextView)findViewById(R.id.fan_date_tv);
        backWeek = (TextView)findViewById(R.id.fan_week_tv);
        backStations = (TextView)findViewById(R.id.fan_city_tv);
        backSeatClass = (TextView)findViewById(R.id.fan_seat_class_tv);

        goIcon = (ImageView) findViewById(R.id.qu_iv);

        // tripNum was read in onCreate before init, so a one-way trip hides the outbound marker
        // icon.
        if(tripNum==0) goIcon.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainReasonActivity.class);
                // No result is set on this path, so the caller gets no "info" extra back.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 规则：查出去程累积的政策；
     * 如果tripnum ==2 ，将返程的政策，合并
     * 将申请原因的显示参数和实际作为请求参数分别存起来，以供上传时使用
     */
    private void initPolicyList() {
        back=(ImageButton)findViewById(R.id.title_return_bt);
        title=(TextView)findViewById(R.id.title_tv);

        selectReasonLv = (ListView)findViewById(R.id.list_reason_select);
        policyLv=(ListView)findViewById(R.id.policy_lv);
        reasonTv=(TextView)findViewById(R.id.reason_tv);

        checkReasonLl = (LinearLayout) findViewById(R.id.check_reason_ll);
        chooseReasonLl = (LinearLayout) findViewById(R.id.choose_reason_ll);

        passergerName = (TextView) findViewById(R.id.passenger_name_tv);
        goRl = (RelativeLayout) findViewById(R.id.qu_rl);
        backRl = (RelativeLayout) findViewById(R.id.fan_rl);

        goDate =(TextView) findViewById(R.id.qu_date_tv);
        goWeek = (TextView) findViewById(R.id.qu_week_tv);
        goStations = (TextView)findViewById(R.id.qu_city_tv);
        goSeatClass = (TextView)findViewById(R.id.qu_seat_class_tv);

        backDate = (TextView)findViewById(R.id.fan_date_tv);
        backWeek = (TextView)findViewById(R.id.fan_week_tv);
        backStations = (TextView)findViewById(R.id.fan_city_tv);
        backSeatClass = (TextView)findViewById(R.id.fan_seat_class_tv);

        // Both lists are rebuilt on each call, so a repeat call does not append to earlier
        // results.
        policyList = new ArrayList<TrainPolicyCreateOrder>();
        policyInfoListGoAndBack = new ArrayList<TrainPolicyInfo>();

        // One-way trips use only the outbound seat's policies; any tripNum other than 0 or 2
        // leaves the merged list empty.
        if(tripNum==0 ){
            if(seatInfoGo.getPolicyList() !=null){
                for (int i=0;i<seatInfoGo.getPolicyList().size();i++) {
                    // Every entry is checked; if several carry this passenger's ID, the last match
                    // wins.
                    if (seatInfoGo.getPolicyList().get(i).getPsngrId().equals(passengerId)) {   //所存去程一个人的政策
                        policyInfoListGo = seatInfoGo.getPolicyList().get(i).getPolicyInfoList();
                    }
                }
            }
            if (policyInfoListGo != null) {
                // Plain assignment, so the merged list is the same list object that the cached
                // seat holds.
                policyInfoListGoAndBack = policyInfoListGo;
            }

        }else if(tripNum==2){
            if(seatInfoGo.getPolicyList() !=null){
                for (int i=0;i<seatInfoGo.getPolicyList().size();i++) {
                    if (seatInfoGo.getPolicyList().get(i).getPsngrId().equals(passengerId)) {   //所存去程一个人的政策
                        policyInfoListGo = seatInfoGo.getPolicyList().get(i).getPolicyInfoList();
                    }
                }
            }
            if(seatInfoBack.getPolicyList() !=null) {
                for (int i = 0; i < seatInfoBack.getPolicyList().size(); i++) {
                    if (seatInfoBack.getPolicyList().get(i).getPsngrId().equals(passengerId)) {//所存返程一个人的政策
                        policyInfoListBack = seatInfoBack.getPolicyList().get(i).getPolicyInfoList();
                    }
                }
            }
            // Merge rule: keep all outbound policies, then add each return policy whose ReasonID
            // is not already present. Example: outbound reasons A,B and return reasons B,C give
            // A,B,C.
            List<TrainPolicyInfo> temp = new ArrayList<TrainPolicyInfo>();
            List<TrainPolicyInfo> tempNew=temp;
            policyInfoListGoAndBack = new ArrayList<TrainPolicyInfo>();
            if (policyInfoListGo != null) {
                temp.addAll(policyInfoListGo);
            }
            if (policyInfoListBack != null) {
                for (int j = 0; j < policyInfoListBack.size(); j++) {
                    boolean b = true;
                    // tempNew and temp are the same list, so the bound grows as return entries are
                    // added and later return entries are also checked against earlier ones; return
                    // reasons C,C add only one C.
                    for (int i = 0; i < tempNew.size(); i++) {
                        if (temp.get(i).getReasonID().equals(policyInfoListBack.get(j).getReasonID())) {
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        temp.add(policyInfoListBack.get(j));
                    }

                }
            }
            // Copies the merged entries into the fresh list created above.
            policyInfoListGoAndBack.addAll(temp);

        }

        // One request object per merged policy, in display order; a DefineType that is not a
        // number makes parseInt throw NumberFormatException.
        for(int j = 0; j< policyInfoListGoAndBack.size(); j++){
            //存参数值
            TrainPolicyCreateOrder policy = new TrainPolicyCreateOrder();
            policy.setDefineType(Integer.parseInt(policyInfoListGoAndBack.get(j).getDefineType()));
            policy.setPassengerCode(passengerId);
            // Forced policies are described as "强制" (forced), all others as "建议" (advised).
            if(policyInfoListGoAndBack.get(j).isForce()){
                policy.setPolicyDescription("强制");
            }else{
                policy.setPolicyDescription("建议");
            }

            policy.setPolicyId(policyInfoListGoAndBack.get(j).getPolicyID());
            policy.setPolicyName(policyInfoListGoAndBack.get(j).getRemark());
            policyList.add(policy);

        }

    }

    /**
     * Creates the reason lists and adapters, fills the trip rows, and then picks the view mode
     * from the "type" extra.
     */
    private void setData(){
        newAddPassengerInfo = new StringBuffer();
        list = new ArrayList<String>();
        listId = new ArrayList<String>();
        adapter = new PolicyAdapter();
        reasonAdapter = new ReasonAdapter();
        // tripNum values other than 0 and 2 leave both trip rows with their layout defaults.
        if(tripNum==0){//如果是单程的话去程信息才赋值，另外一个赋值先屏蔽
            Log.e("log", "tripnum =  0 ");
            setGoData();
            backRl.setVisibility(View.GONE);
        }else if(tripNum==2){//如果是往返赋值往返信息
            setGoData();
            setBackData();
            backRl.setVisibility(View.VISIBLE);
        }
        policyLv.setAdapter(adapter);
        // "check" only shows the reason passed in; "choose" loads the dictionary; any other type
        // changes neither panel.
        if(type.equals("check")){
            title.setText("违规原因");
            checkReasonLl.setVisibility(View.VISIBLE);
            chooseReasonLl.setVisibility(View.GONE);
            reasonTv.setText(reason);
        }else if(type.equals("choose")){
            title.setText("选择违规原因");
            checkReasonLl.setVisibility(View.GONE);
            chooseReasonLl.setVisibility(View.VISIBLE);
            // The request is asynchronous, so the reason list stays empty until the success
            // callback fills it.
            GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(20);
            try {
                GetSysDictionary(gethsrequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The click handler is set in both modes, but only "choose" fills the list it reads.
        selectReasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int finalPositon, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, finalPositon, TrainReasonActivity.class);
                // Entry 0 is the free-text entry: it opens an input dialog instead of returning at
                // once.
                if (finalPositon == 0) {
                    reasonAdapter.setSelectItem(finalPositon);
                    reasonAdapter.notifyDataSetInvalidated();

                    View etview = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                    final EditText et = (EditText) etview.findViewById(R.id.edittext);
                    et.setHint("请填写您的违规原因");
                    // Earlier free text is prefilled only when the earlier pick was entry 0, with
                    // the cursor placed at its end.
                    if(reasonSelectPosition == 0 && reason !=null){
                        et.setText(reason);
                        et.setSelection(et.getText().length());
                    }

                    CustomDialog.Builder builder = new CustomDialog.Builder(TrainReasonActivity.this, "示例出行", "提交");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);

                    final CustomDialog customDialog = builder.build();
                    customDialog.setCustomView(etview);
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Confirm button clicked
                            if (!et.getText().toString().trim().equals("")) {
                                // Only non-blank trimmed text is accepted; the key still comes
                                // from listId index 0, the first dictionary entry.
                                reasonRemark=et.getText().toString().trim();
                                reasonID=Integer.valueOf(listId.get(0));
                                // Cleared first so the result holds only this pick. Example:
                                // passenger "P1", key 5, remark "late" gives "P1,5,late"; a remark
                                // with commas adds more comma-separated fields.
                                newAddPassengerInfo.setLength(0);
                                newAddPassengerInfo.append(passengerId);
                                newAddPassengerInfo.append("," + reasonID);
                                newAddPassengerInfo.append("," + reasonRemark);

                                Intent i = new Intent();
                                i.putExtra("info",newAddPassengerInfo.toString());
                                // Sent as a Serializable extra; policyList is an ArrayList built
                                // in initPolicyList.
                                i.putExtra("policylist",(Serializable)policyList);
                                Log.e("tag",finalPositon+"   选择原因的position");
                                // Uses the same key that onCreate reads into reasonSelectPosition.
                                i.putExtra("position",finalPositon);
                                setResult(RESULT_OK, i);
                                AppManager.getAppManager().finishActivity(TrainReasonActivity.this);

                            } else {
                                UiUtil.showToast(TrainReasonActivity.this, "违规原因不能为空，请重新填写");
                            }
                            // Runs on both branches, so after the empty-text toast the dialog
                            // closes and the user must tap the entry again.
                            customDialog.dismiss();

                        }

                        @Override
                        public void onCancelClick() {
                            // Cancel button clicked
                            customDialog.dismiss();

                        }
                    });
                    customDialog.show();
                    // Toggles the soft keyboard right after the dialog shows so the user can type
                    // at once.
                    InputMethodManager inputMgr = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    // Other entries return at once, with the dictionary display text as the remark
                    // and its Key parsed as the reason ID.
                    reasonAdapter.setSelectItem(finalPositon);
                    reasonAdapter.notifyDataSetInvalidated();

                    reasonID = Integer.parseInt(listId.get(finalPositon));
                    reasonRemark = list.get(finalPositon);

                    newAddPassengerInfo.setLength(0);
                    newAddPassengerInfo.append(passengerId);
                    newAddPassengerInfo.append("," + reasonID);
                    newAddPassengerInfo.append("," + reasonRemark);

                    Intent i = new Intent();
                    i.putExtra("info",newAddPassengerInfo.toString());
                    i.putExtra("policylist",(Serializable)policyList);
                    Log.e("tag",finalPositon+"   选择原因的position");
                    i.putExtra("position",finalPositon);
                    setResult(RESULT_OK, i);
                    AppManager.getAppManager().finishActivity(TrainReasonActivity.this);

                }


            }
        });
    }

    /**
     * Fills the passenger name and the outbound row from tiGo, with the year cut from the date.
     */
    private void setGoData() {
        passergerName.setText(passengerName);
        goDate.setText(cutYear(tiGo.getBaseInfo().getStartDate()));
        Date chuFaTime = CalendarActivity.stringToDate(tiGo.getBaseInfo().getStartDate());
        int day=chuFaTime.getDay();
        goWeek.setText(CalendarActivity.getWeek1(day));
        goStations.setText(tiGo.getBaseInfo().getStartStation()+"-"+tiGo.getBaseInfo().getEndStation());
        goSeatClass.setText(tiGo.getSeatInfoList().get(0).getSeatName());   //每个班次得list位一个舱位集合，取第一个舱位

    }

    /**
     * Fills the return row from tiBack the same way; only called when tripNum is 2.
     */
    private void setBackData() {
        backDate.setText(cutYear(tiBack.getBaseInfo().getStartDate()));
        Date chuFaTime = CalendarActivity.stringToDate(tiBack.getBaseInfo().getStartDate());
        int day=chuFaTime.getDay();
        backWeek.setText(CalendarActivity.getWeek1(day));
        backStations.setText(tiBack.getBaseInfo().getStartStation()+"-"+tiBack.getBaseInfo().getEndStation());
        backSeatClass.setText(tiBack.getSeatInfoList().get(0).getSeatName());
    }

    //获取字典方法
    private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        // The body is wrapped as {"request": {...}} with the common session fields followed by the
        // dictionary type and authKey.
        JSONObject request = new JSONObject();
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("deviceID", BaseRequest.getDeviceID());
        jsonobject.put("platform", BaseRequest.getPlatform());
        jsonobject.put("version", BaseRequest.getVersion());
        jsonobject.put("requestType", BaseRequest.getRequestType());
        jsonobject.put("userID", BaseRequest.getUserID());
        jsonobject.put("sessionID", BaseRequest.getSessionID());
        jsonobject.put("location", BaseRequest.getLocation());
        jsonobject.put("channel", BaseRequest.getChannelNumber());
        jsonobject.put("companyId", BaseRequest.getCompanyId());

        jsonobject.put("type", getdictionaryrequest.getType());
        jsonobject.put("authKey",BaseRequest.getAuthKey());
        request.put("request", jsonobject);
        // Encoded as UTF-8, which is where the declared UnsupportedEncodingException can come
        // from.
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetSysDictionary type=" + getdictionaryrequest.getType());
        HttpPostUtil.post(this, "GetSysDictionary", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainReasonActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    systemresponse = new GetSysDictionaryResponse();
                    systemresponse = systemresponse.parse(response, TrainReasonActivity.this);
                    // Only code "10000" refills the lists; any other code leaves them as they were
                    // and just closes the progress dialog.
                    if (systemresponse.getCode().equals("10000")) {
                        // Cleared so that a later response replaces the entries instead of
                        // appending to them.
                        list.clear();
                        listId.clear();
                        for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {

                            // Entry 0 shows "其他：" plus the earlier reason when that reason was
                            // typed as free text. Example: reason "late" at position 0 shows
                            // "其他：late"; its key still comes from the dictionary.
                            if(i==0){  //第一个项需要把原因加到标签上
                                if(reason==null){
                                    list.add(systemresponse.getDictionaryList().get(i).get("Value"));
                                }else{
                                    if(reasonSelectPosition==0){
                                        list.add("其他："+reason);
                                    }else{
                                        list.add(systemresponse.getDictionaryList().get(i).get("Value"));
                                    }
                                }
                            }else {
                                list.add(systemresponse.getDictionaryList().get(i).get("Value"));
                            }
                            Log.e("tag",list.size()+"------");
                            // The Key is added for every entry in the same loop, keeping listId
                            // aligned with list.
                            listId.add(systemresponse.getDictionaryList().get(i).get("Key"));
                        }

                        selectReasonLv.setAdapter(reasonAdapter);
                        // Restores the highlight of the earlier pick once the list has an adapter.
                        if(reasonSelectPosition!=-1){
                            reasonAdapter.setSelectItem(reasonSelectPosition);
                            reasonAdapter.notifyDataSetInvalidated();
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    progressdialog.dismiss();
                }
            }

        });
    }
    /**
     * Drops the part before the first "-": "YYYY-MM-DD" gives "MM-DD", and "YYYY-MM-DD hh:mm"
     * gives "MM-DD hh:mm". Text with fewer than two dashes throws ArrayIndexOutOfBoundsException.
     */
    private String cutYear(String date) {
		String[] temps = date.split("-");
		return temps[1]+"-"+temps[2];
	}
     /**
      * Renders list and highlights the row at selectItem in blue with a check mark.
      */
     private class ReasonAdapter extends BaseAdapter {//选择的原因的适配器
         /**
          * -1 means no row is highlighted.
          */
         private int selectItem = -1;

         @Override
         public int getCount() {
             return list.size();
         }

         @Override
         public Object getItem(int position) {
             return list.get(position);
         }

         @Override
         public long getItemId(int position) {
             return position;
         }
         public void setSelectItem(int selectItem){
             this.selectItem=selectItem;
         }
         @Override
         public View getView(int position, View view, ViewGroup parent) {
             ViewHolder viewholder;
             if (view == null) {
                 view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_choose_reason, null);
                 viewholder = new ViewHolder();
                 viewholder.reMarkTv=(TextView)view.findViewById(R.id.reason_tv);
                 viewholder.checkImg=(ImageView)view.findViewById(R.id.check_img);
                 view.setTag(viewholder);
             } else {

                 viewholder = (ViewHolder) view.getTag();
             }
             // Colour and check mark are reset on every bind because rows are recycled; without
             // this a reused row would keep an old highlight.
             viewholder.reMarkTv.setText(list.get(position));
             viewholder.reMarkTv.setTextColor(Color.BLACK);
             viewholder.checkImg.setVisibility(View.GONE);

             if(selectItem == position){
            	 viewholder.reMarkTv.setTextColor(getResources().getColor(R.color.bluer_color));
            	 viewholder.checkImg.setVisibility(View.VISIBLE);
             }

             return view;
         }

         final class ViewHolder {
             TextView reMarkTv;
             ImageView checkImg;
         }
     }
     /**
      * Detail-path data taken from the "trainInfo" and "passengerInfo" extras in onCreate.
      */
     private TrainOrderInfo trainOrderInfo;
     private TrainOrderPassengerInfo passengerInfo;
     /**
      * Lists the policy names stored on a saved order's passenger.
      */
     private class PolicyAdapter2 extends BaseAdapter {

         @Override
         public int getCount() {
             return passengerInfo.getPolicyList().size();
         }

         @Override
         public Object getItem(int position) {
             return passengerInfo.getPolicyList().get(position);
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

         @Override
         public View getView(int position, View view, ViewGroup parent) {
             ViewHolder viewholder;
             if (view == null) {
                 view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_policy_list, null);
                 viewholder = new ViewHolder();
                 viewholder.IDTv=(TextView)view.findViewById(R.id.reasonid_tv);
                 viewholder.reMarkTv=(TextView)view.findViewById(R.id.remark_tv);
                 view.setTag(viewholder);
             } else {
                 viewholder = (ViewHolder) view.getTag();
             }
             // Only the name is set; the ID text view keeps its layout default.
             viewholder.reMarkTv.setText(passengerInfo.getPolicyList().get(position).getPolicyName());

               return view;
         }

         final class ViewHolder {
             TextView IDTv;
             TextView reMarkTv;
         }
     }
     /**
      * Lists the merged policies built by initPolicyList, showing each ReasonID and remark.
      */
     private class PolicyAdapter extends BaseAdapter {

         @Override
         public int getCount() {
             return policyInfoListGoAndBack.size();
         }

         @Override
         public Object getItem(int position) {
             return policyInfoListGoAndBack.get(position);
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

         @Override
         public View getView(int position, View view, ViewGroup parent) {
             ViewHolder viewholder;
             if (view == null) {
                 view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_policy_list, null);
                 viewholder = new ViewHolder();
                 viewholder.IDTv=(TextView)view.findViewById(R.id.reasonid_tv);
                 viewholder.reMarkTv=(TextView)view.findViewById(R.id.remark_tv);
                 view.setTag(viewholder);
             } else {
                 viewholder = (ViewHolder) view.getTag();
             }
             viewholder.IDTv.setText(policyInfoListGoAndBack.get(position).getReasonID());
             viewholder.reMarkTv.setText(policyInfoListGoAndBack.get(position).getRemark());

             return view;
         }

         final class ViewHolder {
             TextView IDTv;
             TextView reMarkTv;
         }
     }

}
