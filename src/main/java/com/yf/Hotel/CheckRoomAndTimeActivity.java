/*
 * Confirms the room count and the latest arrival time for an already chosen hotel room and rate,
 * then hands the booking on to the next screen. The launching intent supplies the hotel, room,
 * query, chosen rate index and an initial date price list. init() must run before setData(), which
 * fills those views, shows the nightly prices and totals, and loads the passenger list. The dialog
 * listeners call GetHotelDatePriceList and GetVouchInfo asynchronously, and their callbacks update
 * the fields that the next button reads: roomAmount, lasttime, isGuarantee, getpriceresponse and
 * temp.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.HotelCheckRoomAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.ObjQuery;
import com.yf.Common.PassengerInfo;
import com.yf.Common.VouchDomestic;
import com.yf.Common.VouchInfoResult;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Response.CheckPricesAll;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class CheckRoomAndTimeActivity extends BaseActivity {
    private TextView title_tv;
    private ImageButton title_return_bt;
    private TextView hotel_name_tv;
    private TextView hotel_room_name_tv;
    private TextView room_bed_tv;
    private TextView room_breakfast_tv;
    private TextView room_internet_tv;
    private TextView room_fooler_tv;
    private TextView in_out_data_tv;
    private ListView data_listview;
    private HotelCheckRoomAdapter myadapter;
    private RelativeLayout room_numb_rl;
    private RelativeLayout room_overtime_rl;
    private TextView room_numb_tv;
    private TextView room_overtime_tv;
    private TextView room_pay_tv;
    private TextView room_price_tv;
    private Button next_bt;
    private Intent intent;
    private HotelInfo hotel_info;
    private HotelRoom hotel_room;
    private QueryHotelRequest queryrequest;
    private List<PassengerInfo> passlist;
    /**
     * Index into hotel_room.getRoomPrice() for the chosen rate; it falls back to -1 when the extra
     * is absent, and every get(SelectPrice) call in this class depends on it being a valid index.
     */
    private int SelectPrice;
    private GetHotelDatePriceListResponse getpriceresponse;
    private TextView priceAmountTv;
    private String[] times;
    private String[] show_times;
    private GetVouchInfoResponse vouchinforesponse;
    private TextView hotel_intodate_tv;
    private TextView hotel_intoweek_tv;
    private TextView hotel_leaveweek_tv;
    private TextView hotel_leavedate_tv;
    private TextView hotel_totalday_tv;
    /**
     * Total amount last shown by getMoney; it is passed to the next screen under the "ze" key.
     */
    float temp = 0;
    private TextView backNowAmountTv;

    /**
     * Static handle to the running instance; onDestroy clears it only while it still points at
     * this instance, so a newer instance's handle is kept.
     */
    public static CheckRoomAndTimeActivity staticActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_room_and_time_new);
        staticActivity = this;
        intent=this.getIntent();
        hotel_info=(HotelInfo)intent.getSerializableExtra("Hotel_Info");
        hotel_room=(HotelRoom)intent.getSerializableExtra("Hotel_Room");
        queryrequest=(QueryHotelRequest)intent.getSerializableExtra("queryrequest");
        SelectPrice=intent.getIntExtra("SelectPrice", -1);
        // init must come first because setData writes into the views that init looks up.
        init();
        setData();
        Bundle bundle=new Bundle();
        // Only the "times" and "show_times" arrays are read from this bundle, which is built from
        // the check-in date.
        bundle=Function.getInstance().lateArrivalDateSelection(queryrequest.getCheckInDate(),this,"");
        // On failure no click listeners are attached below, so the back, room count, arrival time
        // and next controls do nothing.
        if(bundle==null){
         UiUtil.showToast(this, "最晚到店日期数据解析失败，请重试");
        }else{
            // times holds the values sent to the server and show_times the matching labels; both
            // dialogs rely on the two arrays sharing indexes.
            times=bundle.getStringArray("times");
            show_times=bundle.getStringArray("show_times");
            title_return_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                }
            });
            room_numb_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> temp=new ArrayList<String>();
                    // Choices run from the minimum room count up to one room per passenger; for
                    // example, if getMinRooms returns 2 for 3 passengers, the dialog offers "2"
                    // and "3". If the minimum exceeds the passenger count, the list is empty.
                    int min=UiUtil.getMinRooms(passlist.size());
                    int max=passlist.size();
                    for(int i=min;i<=max;i++){
                        temp.add(i+"");
                    }
                    final String[] items=new String[temp.size()];
                    for(int i=0;i<temp.size();i++){
                        items[i]=temp.get(i);
                    }

                    CustomListDialog.Builder builder=new CustomListDialog.Builder(CheckRoomAndTimeActivity.this, "行程助手",items);
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder.itemAlignment(BaseDialog.Alignment.CENTER);
                    CustomListDialog dialog=builder.build();
                    dialog.show();
                    dialog.setListClickListener(new CustomListDialog.ListClickListener() {

                        @Override
                        public void onListItemSelected(int index, String[] strings, String item) {
                            String countText=items[index];
                            room_numb_tv.setText(items[index]+"间");
                            // The price reload receives the count as an argument, but GetVouchInfo
                            // reads the roomAmount field, so roomAmount has to be set before that
                            // call below.
                            reflushData(Integer.valueOf(countText));
                            roomAmount=Integer.valueOf(countText);
                            // An arrival time picked earlier was answered for the old count, so
                            // the guarantee is asked again for the new one.
                            if(lasttime!=null){
                                try {
                                    GetVouchInfo();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            room_overtime_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomListDialog.Builder builder=new CustomListDialog.Builder(CheckRoomAndTimeActivity.this, "行程助手", show_times);
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder.itemAlignment(BaseDialog.Alignment.CENTER);
                    CustomListDialog dialog=builder.build();
                    dialog.show();
                    dialog.setListClickListener(new CustomListDialog.ListClickListener() {

                        @Override
                        public void onListItemSelected(int index, String[] items, String item) {
                            room_overtime_tv.setText(show_times[index]);
                            // The server value is taken from times at the same index as the label
                            // the user tapped.
                            lasttime=times[index];
                            Log.e("tag", "最晚到店时间为："+lasttime);
                            try {
                                // Each pick asks the server whether this arrival time requires a
                                // guarantee; the reply sets isGuarantee and the payment label.
                                GetVouchInfo();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            next_bt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    //跳转之前进行时间的筛选
                    if(room_overtime_tv.getText().toString().equals("")){
                        UiUtil.showToast(CheckRoomAndTimeActivity.this, "请先选择最晚到店时间");
                    }else if(!checkLastTime(lasttime)){
                        UiUtil.showToast(CheckRoomAndTimeActivity.this, "最晚到店时间错误，请重新选择");
                    }else{
                        //下一步操作
                        boolean isAssure=false;
                        //判断是否有担保要求
                        if(isGuarantee<0){
                            isAssure=hotel_room.getRoomPrice().get(SelectPrice).isGaranteeRule();
                        }else if(isGuarantee==0){
                            isAssure=true;
                            hotel_room.getRoomPrice().get(SelectPrice).setGaranteeRule(isAssure);
                        }
                        // Both targets receive the same extras; only the order creation screen
                        // also gets paytype.
                        if(isAssure){//有担保要求
                            Intent intent=new Intent(CheckRoomAndTimeActivity.this,CreditCardGuaranteeActivity.class);
                            intent.putExtra("queryrequest", queryrequest);
                            intent.putExtra("Hotel_Info", hotel_info);
                            intent.putExtra("arrivalLateTime", lasttime);
                            intent.putExtra("Hotel_Room", hotel_room);
                            intent.putExtra("SelectPrice", SelectPrice);
                            intent.putExtra("roomAmount", roomAmount);
                            // passlist is declared as a List, so it is cast to Serializable for
                            // putExtra.
                            intent.putExtra("passlist", (Serializable)passlist);
                            intent.putExtra("getpriceresponse", getpriceresponse);
                            // "ze" carries the total amount from getMoney, not the service fee.
                            intent.putExtra("ze",temp);
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(CheckRoomAndTimeActivity.this,CreateHotelActivity.class);
                            intent.putExtra("queryrequest", queryrequest);
                            intent.putExtra("Hotel_Info", hotel_info);
                            intent.putExtra("arrivalLateTime", lasttime);
                            intent.putExtra("Hotel_Room", hotel_room);
                            intent.putExtra("SelectPrice", SelectPrice);
                            intent.putExtra("roomAmount", roomAmount);
                            intent.putExtra("passlist", (Serializable)passlist);
                            intent.putExtra("getpriceresponse", getpriceresponse);
                            intent.putExtra("ze",temp);
                            intent.putExtra("paytype", payType);
                            startActivity(intent);
                        }
                    }

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }
    /**
     * Wraps GetHotelDatePriceList so the room count listener does not have to handle the encoding
     * exception.
     */
    private void reflushData(int roomcount){
        try
        {
            GetHotelDatePriceList(roomcount);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view used later; the cash back line starts hidden until getMoney finds a
     * positive rebate.
     */
    private void init() {
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_check_room_and_time);
        title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
        hotel_name_tv=(TextView)findViewById(R.id.hotel_name_tv);
        hotel_room_name_tv=(TextView)findViewById(R.id.hotel_room_name_tv);
        room_bed_tv=(TextView)findViewById(R.id.room_bed_tv);
        room_breakfast_tv=(TextView)findViewById(R.id.room_breakfast_tv);
        room_internet_tv=(TextView)findViewById(R.id.room_internet_tv);
        room_fooler_tv=(TextView)findViewById(R.id.room_fooler_tv);
        in_out_data_tv=(TextView)findViewById(R.id.in_out_data_tv);
        data_listview=(ListView)findViewById(R.id.data_listview);
        room_numb_rl=(RelativeLayout)findViewById(R.id.room_numb_rl);
        room_overtime_rl=(RelativeLayout)findViewById(R.id.room_overtime_rl);
        room_numb_tv=(TextView)findViewById(R.id.room_numb_tv);
        room_overtime_tv=(TextView)findViewById(R.id.room_overtime_tv);
        room_pay_tv=(TextView)findViewById(R.id.room_pay_tv);
        room_price_tv=(TextView)findViewById(R.id.room_price_tv);
        next_bt=(Button)findViewById(R.id.next_bt);
        backNowAmountTv = (TextView) findViewById(R.id.check_room_and_time_back_now_tv);
        backNowAmountTv.setVisibility(View.GONE);
        priceAmountTv = (TextView) findViewById(R.id.check_room_and_time_price_amount_tv);
        hotel_intodate_tv = (TextView) findViewById(R.id.hotel_intodate_tv);
        hotel_intoweek_tv = (TextView)findViewById(R.id.hotel_intoweek_tv);
        hotel_leaveweek_tv = (TextView)findViewById(R.id.hotel_leaveweek_tv);
        hotel_leavedate_tv = (TextView)findViewById(R.id.hotel_leavedate_tv);
        hotel_totalday_tv = (TextView)findViewById(R.id.hotel_totalday_tv);
    }
    /**
     * Rooms to book; it starts at the minimum from setData and changes only through the room count
     * dialog.
     */
    private int roomAmount;
    /**
     * Guarantee state from the last successful GetVouchInfo reply: -1 none yet, 0 required, 1 not
     * required.
     */
    private int isGuarantee=-1;
    /**
     * Stays null until an arrival time is picked, which is why the room count listener checks it
     * before re-querying the guarantee.
     */
    private String lasttime;
    /**
     * Parses check-in and check-out strings as yyyy-MM-dd to get the weekdays and the number of
     * nights.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private int payType = -1;
    @SuppressWarnings("unchecked")
    private void setData(){
        // Payment type of the chosen rate, forwarded as "paytype" when no guarantee is needed.
        payType = hotel_room.getRoomPrice().get(SelectPrice).getPaymentType();
        // The passenger list stored in the application under this key; its size sets the room
        // count range and the starting room count.
        passlist=(List<PassengerInfo>)((AppContext)getApplication()).readObject("0x38");
        hotel_name_tv.setText(hotel_info.getHotelName());
        hotel_room_name_tv.setText(hotel_room.getRoomName());
        room_bed_tv.setText(hotel_room.getBedType());
        room_breakfast_tv.setText(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getBreakfast());
        String wifiInfo = hotel_room.getIntent();
        // Only these two values get "WIFI" appended; any other text is shown unchanged.
        if ("免费".equals(wifiInfo) || "收费".equals(wifiInfo)) {
            wifiInfo += "WIFI";
        }
        room_internet_tv.setText(wifiInfo);
        hotel_intodate_tv.setText("入住："+ UiUtil.dateToView(queryrequest.getCheckInDate()));
        hotel_leavedate_tv.setText("离店："+UiUtil.dateToView(queryrequest.getCheckOutDate()));
        try {
            Date inDate = df.parse(queryrequest.getCheckInDate());
            Date leaveDate= df.parse(queryrequest.getCheckOutDate());
            // Date.getDay returns 0 for Sunday through 6 for Saturday, and that value indexes
            // WEEKARRAY.
            hotel_intoweek_tv.setText("("+Function.getInstance().WEEKARRAY[inDate.getDay()]+")");
            hotel_leaveweek_tv.setText("("+Function.getInstance().WEEKARRAY[leaveDate.getDay()]+")");
            // Nights come from the millisecond difference between the dates; for example, checking
            // in on the 1st and out on the 3rd gives 172800000 ms, which divided by 1000, 60, 60
            // and 24 is 2, shown as "共2晚".
            hotel_totalday_tv.setText("共"+ (int) ((leaveDate.getTime() - inDate.getTime()) / 1000 / 60 / 60 / 24) + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String fooler = "未知";
        // A blank floor value shows "未知"; otherwise the floor is shown with "层" appended.
        if (!"".equals(hotel_room.getFooler().trim())) {
            fooler = hotel_room.getFooler() + "层";
        }
        room_fooler_tv.setText(fooler);
        in_out_data_tv.setText(UiUtil.dateToView(queryrequest.getCheckInDate())+"入住-"+UiUtil.dateToView(queryrequest.getCheckOutDate())+"退房");
        roomAmount=UiUtil.getMinRooms(passlist.size());
        room_numb_tv.setText(roomAmount+"间");
        room_pay_tv.setText(hotel_room.getRoomPrice().get(SelectPrice).getPaymentTypeName());
        // The first price list comes from the launching screen, so no request is needed until the
        // room count changes.
        getpriceresponse=(GetHotelDatePriceListResponse) intent.getSerializableExtra("priceResponse");
        // The adapter gets its own copy of the list rather than the response's list.
        List<HotelDatePrice>thisList=new ArrayList<HotelDatePrice>(getpriceresponse.getCheckPriceAll().getHotelDatePriceList());
        myadapter=new HotelCheckRoomAdapter(this, thisList);
        data_listview.setAdapter(myadapter);
        UiUtil.setListViewHeightBasedOnChildren(data_listview);
        getMoney(getpriceresponse.getCheckPriceAll());
    }
    @SuppressWarnings("static-access")
    public void getMoney(CheckPricesAll cpa){
        float allMoneyFloat=cpa.getAllAmount().floatValue();
        priceAmountTv.setText("¥"+allMoneyFloat);
        temp= allMoneyFloat;
        double ze = cpa.getServiceAmout().doubleValue();
        if(ze<=0) {
            room_price_tv.setVisibility(View.GONE);
        }
        else{
            room_price_tv.setVisibility(View.VISIBLE);
            // Only the label text is grey; the amount between the font tags keeps the view's own
            // color.
            room_price_tv.setText(Html.fromHtml("<font color='#888888'>(含服务费</font>¥"+ze+"<font color='#888888'>)</font>"));
        }
        double backNowAmount = cpa.getPriceRebateAmount().doubleValue();
        if(backNowAmount <= 0) {
            backNowAmountTv.setVisibility(View.GONE);
        }
        else{
            backNowAmountTv.setVisibility(View.VISIBLE);
            backNowAmountTv.setText(Html.fromHtml("<font color='#888888'>成功入住后可获得</font>¥"+backNowAmount +"<font color='#888888'>现金返还</font>"));
        }
    }
    /**
     * 判断时间的正确性
     * @param lasttime
     * @return
     */
    @SuppressWarnings("deprecation")
    private boolean checkLastTime(String lasttime){
        // Builds the current time as year-month-day plus the hour and ":00". Month and day are
        // zero-padded but the hour is not, so 9:40 on 5 March becomes a string ending "-03-05
        // 9:00".
        Calendar ca=Calendar.getInstance();
        String nowtime=ca.get(Calendar.YEAR)+"-"
                +(ca.getTime().getMonth()+1 > 9?(ca.getTime().getMonth()+1):("0"+(ca.getTime().getMonth()+1)))+"-"
                +(ca.getTime().getDate() > 9?(ca.getTime().getDate()):("0"+ca.getTime().getDate()))
                +" "+ca.get(Calendar.HOUR_OF_DAY)+":00";
        return UiUtil.compare_datetime(nowtime,lasttime);
    }

    /**
     * Shows the progress dialog, builds a guarantee query from the current lasttime, roomAmount,
     * stay dates, hotel code, rate plan, room code and supplier code, and posts it to
     * GetVouchInfo. The reply sets isGuarantee and the payment label.
     */
    public void GetVouchInfo() throws UnsupportedEncodingException{
        progressdialog.show();
        VouchDomesticRequest quest=new VouchDomesticRequest();
        quest=quest.parse();
        VouchDomestic vd=new VouchDomestic();
        vd.setArrivalLateTime(lasttime);
        vd.setCheckInDate(queryrequest.getCheckInDate());
        vd.setCheckOutDate(queryrequest.getCheckOutDate());
        vd.setHotelId(hotel_info.getHotelCode());
        vd.setRatePlanCode(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getPriceTypeID());
        vd.setRoomAmount(roomAmount);
        vd.setRoomTypeCode(hotel_room.getRoomCode());
        vd.setSupplyCode(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getSupplierCode());
        quest.setVouchDomestic(vd);
        Gson gson=new GsonBuilder().create();
        String json=gson.toJson(quest);
        // The request object's JSON is placed under a top-level "request" key, as in
        // GetHotelDatePriceList.
        json="{\"request\":"+json+"}";
        StringEntity we=new StringEntity(json,"UTF-8");
        Log.e("tag", "向服务器发送："+json);

        HttpPostUtil.post(this, "GetVouchInfo", we, "application/json", new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The failure toast is given the progress dialog, and isGuarantee keeps its
                // previous value.
                UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode+"接收到的数据为："+response.toString());
                vouchinforesponse=new GetVouchInfoResponse();
                try {
                    // A reply that fails to parse returns early, so isGuarantee and the payment
                    // label keep their previous state.
                    vouchinforesponse=vouchinforesponse.parse(response, CheckRoomAndTimeActivity.this);
                }  catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
                    return;
                }  catch (JSONException e){
                    e.printStackTrace();
                    UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
                    return;
                }
                // Only code "10000" with a non-null result changes isGuarantee; any other reply
                // just closes the progress dialog.
                if(vouchinforesponse.getCode().equals("10000")){
                    if(vouchinforesponse.getVouchdomesticresult()!=null){
                        VouchInfoResult vouchResult=vouchinforesponse.getVouchdomesticresult();
                        // When a guarantee is required the label is overridden; otherwise the
                        // rate's own payment type name is restored, undoing an earlier override.
                        if(vouchResult.isVouch()){
                            isGuarantee=0;
                            room_pay_tv.setText("酒店前台付款(须担保)");
                        }else{
                            isGuarantee=1;
                            room_pay_tv.setText(hotel_room.getRoomPrice().get(SelectPrice).getPaymentTypeName());
                        }
                    }
                }
                progressdialog.dismiss();
            }
        });
    }

    /**
     * 获取价格列表
     * @throws UnsupportedEncodingException
     */
    public void GetHotelDatePriceList(int roomcount) throws UnsupportedEncodingException{
        // Reloads the per-date prices for roomcount rooms with the same hotel, room, rate and stay
        // dates, then refreshes the list and totals, or leaves the screen when nothing is left to
        // sell.
        progressdialog.show();
        GetHotelDatePriceListRequest queryquest=new GetHotelDatePriceListRequest().parse("GetHotelDatePriceList");
        queryquest.setRoomCount(roomcount);
        ObjQuery oq=new ObjQuery();
        oq.setCheckInDate(queryrequest.getCheckInDate());
        oq.setCheckOutDate(queryrequest.getCheckOutDate());
        oq.setHotelCode(hotel_info.getHotelCode());
        // The price file ID is sent as an empty string.
        oq.setPriceFileID("");
        oq.setRatePlanID(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getPriceTypeID());
        oq.setRoomCode(hotel_room.getRoomCode());
        oq.setSupplierCode(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getSupplierCode());//supplycode
        oq.setTraveCustomer(queryrequest.getTraveCustomer());
        queryquest.setObjQuery(oq);
        Gson gson=new GsonBuilder().create();
        String json=gson.toJson(queryquest);
        json="{\"request\":"+json+"}";
        StringEntity we=new StringEntity(json,"UTF-8");
        Log.e("tag", "向服务器发送："+json);

        // The endpoint name is the request type that was given to parse above.
        HttpPostUtil.post(this, queryquest.getRequestType(), we, "application/json", new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The progress dialog is closed before parsing; the parse error paths below also
                // pass it to the failure toast.
                progressdialog.dismiss();
                Log.e("tag", statusCode+"接收到的数据为："+response.toString());
                // getpriceresponse is replaced once the reply parses, so the next screen gets the
                // latest prices; a reply that fails to parse keeps the prices shown.
                try {
                    getpriceresponse=new GetHotelDatePriceListResponse().parse(response, CheckRoomAndTimeActivity.this);
                }  catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
                    return;
                }  catch (JSONException e){
                    e.printStackTrace();
                    UiUtil.showFailureToast(CheckRoomAndTimeActivity.this,progressdialog);
                    return;
                }
                // A reply with any code other than "10000" leaves the list and totals unchanged
                // and shows nothing.
                if(getpriceresponse.getCode().equals("10000")){
                    List<HotelDatePrice>thisList=new ArrayList<HotelDatePrice>(getpriceresponse.getCheckPriceAll().getHotelDatePriceList());
                    // An empty date list means the room is sold out for this stay, so the user is
                    // told to pick another room and this screen is closed.
                    if(thisList.size()>0){
                        myadapter=new HotelCheckRoomAdapter(CheckRoomAndTimeActivity.this, thisList);
                        data_listview.setAdapter(myadapter);
                        UiUtil.setListViewHeightBasedOnChildren(data_listview);
                        // Refreshes the total, service fee and rebate lines and temp, so the next
                        // screen receives the amount for the new room count.
                        getMoney(getpriceresponse.getCheckPriceAll());
                    }else{
                        UiUtil.showToast(CheckRoomAndTimeActivity.this, "所选日期段房型已售完，请重新选择酒店房间！");
                        AppManager.getAppManager().finishActivity(CheckRoomAndTimeActivity.this);
                    }
                }
            }
        });
    }
}
