package com.yf.Module.DomesticHotel.Controller;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.BookingDatePrice;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.OrderShineTourPolicyTp;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.TpOrderSpeicalRequest;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelOrderCostListAdapter;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.GetTravelPolicyResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Screen that assembles and sends a domestic hotel create or submit order, then routes by the
 * response code.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {
	/**
	 * Optional; it is sent with the order only when not null.
	 */
	private TpHotelCreditCard creditCard=null;//信用卡
    private int roomAmount=1;//房间数量

    private boolean isSave=false;//是否正在保存
    /**
     * Kept between calls, so a response without flags reuses the last value.
     */
    private boolean isAutoFlowMustPay=false;//自动审批后是否须支付
    private GetTravelPolicyResponse gettravelresponse ;
    private LoginResponse ls;
    private String lasttime="";
    private HotelInfo hotelInfo=null;//酒店
    private DomesticHotelRoom hotelroom=null;//房型
    private DomesticHotelRoomPrice hotelroomprice=null;//价格
    private CreateHotelOrderResponse createresponse;
    private HotelCreateAndSubmitRequest createsubmintrequest;


    /**
     * Builds the hotel order request from the selected hotel, room, price, passengers and form
     * fields, then posts it with the given request type ("CreateHotelOrder" or
     * "SubmitHotelOrder"). hotelroomprice, hotelInfo, hotelroom, ls, gettravelresponse and
     * getpriceresponse must all be set before the call, and check-in and check-out are read from
     * DomesticHotelRoomInfoActivity.
     */
    public void saveOrCreateHotelOrder(final String RequestType) throws UnsupportedEncodingException {
        progressdialog.show();
        // isSave marks a request in flight. It is cleared on failure, on every response, and when
        // handling a response throws.
        isSave=true;
        createsubmintrequest=new HotelCreateAndSubmitRequest();
        // parse returns the instance used from here on; the one created just above only serves to
        // call it.
        createsubmintrequest=createsubmintrequest.parse(RequestType);
        if (TextUtils.isEmpty(dingdanbeizhu_et.getText().toString())){
            createsubmintrequest.setOpRemark("");
        }else {
            createsubmintrequest.setOpRemark(dingdanbeizhu_et.getText().toString());
        }
        // When booking from a travel application, the application and trip numbers are attached,
        // and the trip number is sent as a string.
        if (DomesticHotelQueryActivity.isH5CCSQD){
            createsubmintrequest.setApplyNo(DomesticHotelQueryActivity.applyOrderNo);
            createsubmintrequest.setTripNo(DomesticHotelQueryActivity.applyTripsInfo.getTripNo()+"");
        }

        TpOrderSpeicalRequest request=new TpOrderSpeicalRequest();
        request.setOrderNo("");
        request.setRemark("");
        request.setSerialNumber(ccsqh_et.getText().toString().trim());
        createsubmintrequest.setRequest(request);
		
        TpOrderBookingAddress bookingAddress=new TpOrderBookingAddress();
        bookingAddress.setClientIPAddress("");
        bookingAddress.setOrderNo("");
        createsubmintrequest.setBookingAddress(bookingAddress);

        OrderRemarkTp tpOrderRemark=new OrderRemarkTp();
        createsubmintrequest.setTpOrderRemark(tpOrderRemark);

        createsubmintrequest.setPaymentType(hotelroomprice.getPaymentType());
        createsubmintrequest.setCNName(ls.getUserInfo().getCnName());
        createsubmintrequest.setServiceId("");
        createsubmintrequest.setServiceName("");
        createsubmintrequest.setAssessHotelStar(hotelInfo.getAssessHotelStar());
        createsubmintrequest.setCategory(hotelInfo.getCategory());

        // The same trimmed application number also fills the special request's serial number
        // above.
        createsubmintrequest.setOaSerialnumber(ccsqh_et.getText().toString().trim());

        OrderInfoTp orderInfo=new OrderInfoTp();
        orderInfo.setOpDate(DateUtil.sdf.format(new Date()));
        orderInfo.setSupplierCode(hotelroomprice.getSupplierCode());
        orderInfo.setSupplierName(hotelroomprice.getSupplierName());
        orderInfo.setClientCode(ls.getUserInfo().getClientCode());
        orderInfo.setOpType(1);
        orderInfo.setOrderType(5);
        orderInfo.setProductType(2);
        orderInfo.setProductSubType(3);
        orderInfo.setOpID(ls.getUserInfo().getUserID());
        orderInfo.setProductArea("");
        orderInfo.setOrderSource("美亚");
        orderInfo.setOpName(ls.getUserInfo().getCnName());
        orderInfo.setOpRemark("");
        orderInfo.setSiteSource(2);
        createsubmintrequest.setOrderInfo(orderInfo);

        TpHotelProduct product=new TpHotelProduct();
        product.setBreakFastType(hotelroomprice.getBreakfast());
        product.setCheckInTime(DomesticHotelRoomInfoActivity.dayIn);
        product.setCheckOutTime(DomesticHotelRoomInfoActivity.dayOut);
        product.setHotelStarLevel(hotelInfo.getAssessHotelStar()+"");
        // The night count is the number of per-day price entries. Three entries in the date price
        // list give three nights.
        product.setNightCount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size());
        product.setRoomCount(roomAmount);//房间数
        product.setCreator(ls.getUserInfo().getUserID());
        product.setLastArriveTime(lasttime);
        product.setCreateTime(DateUtil.sdf.format(new Date()));
        product.setRemarks(special_tv.getText().toString());
        createsubmintrequest.setProduct(product);

        TpHotelExpansion hotelExpansion=new TpHotelExpansion();
        // The same guarantee description goes to a different field depending on payment type. Type
        // 26 fills the prepaid description here, and type 24 fills the assure description in the
        // hotel detail below. Any other type leaves both empty.
        if (hotelroomprice.getPaymentType()==26){//预付 取担保说明
            hotelExpansion.setPrepaidDescription(hotelroomprice.getGaranteeDescription());
        }else {//非预付 担保说明为空
            hotelExpansion.setPrepaidDescription("");
        }
        hotelExpansion.setTermCancelDescription(hotelroomprice.getTermCancelDescription());//取消政策说明
        createsubmintrequest.setHotelExpansion(hotelExpansion);

        createsubmintrequest.setPassengerList(ticketpassengerList);//旅客信息

        List<OrderContact> orderContactList=new ArrayList<>();
        OrderContact oc=new OrderContact();

        oc.setContactName(order_lixiren_et.getText().toString());
        oc.setMobile(order_phone_et.getText().toString());

        orderContactList.add(oc);
        createsubmintrequest.setOrderContactList(orderContactList);

        TpHotelDetail hotelDetail=new TpHotelDetail();
        hotelDetail.setHotelCode(hotelInfo.getHotelCode());
        hotelDetail.setHotelCNName(hotelInfo.getHotelName());
        hotelDetail.setHotelAddress(hotelInfo.getHotelAddress());
        hotelDetail.setHotelFax(hotelInfo.getHotelFax());
        hotelDetail.setHotelBusinessCircle("");
        hotelDetail.setCityName(hotelInfo.getCityName());
        hotelDetail.setHotelPhone(hotelInfo.getHotelPhone());
        // The supplier code fills the supplier hotel code, and again the hotel supplier code
        // below.
        hotelDetail.setSupplierHotelCode(hotelroomprice.getSupplierCode());
        hotelDetail.setMeiyaSupplierCode(hotelroomprice.getMeiyaSupplierCode());
        hotelDetail.setRoomTypeName(hotelroom.getRoomName());
        hotelDetail.setRoomCode(hotelroomprice.getRoomCode());
        hotelDetail.setCityCode(hotelInfo.getCityCode());
        hotelDetail.setRatePlanCode(hotelroomprice.getPriceTypeID());
        hotelDetail.setGuestTypeID(hotelroomprice.getGuestTypeID());
        hotelDetail.setPaymentMethod(""+hotelroomprice.getPaymentType());
        hotelDetail.setAgreementType(hotelroomprice.getAgreementType());
        hotelDetail.setRatePlanRemark(hotelroomprice.getRatePlanRemark());
        hotelDetail.setSupplierHotelCode(hotelroomprice.getSupplierCode());
        hotelDetail.setHotelSupplierCode(hotelroomprice.getSupplierCode());
        // Type 24 carries the guarantee text as the assure description; the prepaid description
        // was set above only for type 26.
        if (   hotelroomprice.getPaymentType()==24)
        {
            hotelDetail.setAssureDescription(hotelroomprice.getGaranteeDescription());
        }else {
            hotelDetail.setAssureDescription("");
        }
        createsubmintrequest.setHotelDetail(hotelDetail);

        HotelBookingPriceInfo bookingPrice=new HotelBookingPriceInfo();
        bookingPrice.setRoomCount(roomAmount);
        // The price service way comes from the first day only. The date price list must hold at
        // least one entry, or get(0) throws.
        bookingPrice.setPriceServiceWay(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(0).getPriceServiceWay());
        List<BookingDatePrice> datePrices=new ArrayList<>();//明细价格

        // One BookingDatePrice is built per day. Tax is the same room-level value on every day,
        // and the other amounts come from that day's entry.
        for (int i=0;i<getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size();i++)//价格明细
        {
            BookingDatePrice datePrice=new BookingDatePrice();//每日价格
            datePrice.setCommission(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getCommission());
            datePrice.setPriceTax(hotelroomprice.getPriceTax());
            datePrice.setPriceRebate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceRebate());
            datePrice.setPricingDate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricingDate());
            datePrice.setRateAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getRateAmount());
            datePrice.setSellingPrice(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getSellingPrice());
            datePrice.setServicePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getServicePolicyCode());
            datePrice.setPricePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricePolicyCode());
            datePrice.setPriceServiceAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceServiceAmount());
            datePrices.add(datePrice);
        }
        bookingPrice.setDatePrices(datePrices);
        bookingPrice.setSellCurrency(hotelroomprice.getSellCurrency());
        bookingPrice.setSellCurrencyRate(Double.valueOf(hotelroomprice.getSellCurrencyRate()));
        bookingPrice.setCostCurrency(hotelroomprice.getCostCurrency());
        bookingPrice.setCostCurrencyRate(Double.valueOf(hotelroomprice.getCostCurrencyRate()));
        createsubmintrequest.setBookingPrice(bookingPrice);

        List<OrderShineTourPolicyTp> hotelPolicyList=new ArrayList<>();
        // One policy entry is built per reason per passenger. Two passengers with one and two
        // reasons give three entries. A null result list sends an empty list.
        if (gettravelresponse.getPolicyResultListInfo() != null ) {
            for (int i = 0; i < gettravelresponse.getPolicyResultListInfo().size(); i++) {
                for (int j = 0; j < gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().size(); j++) {
                    OrderShineTourPolicyTp ot = new OrderShineTourPolicyTp();
                    ot.setPassengerCode(gettravelresponse.getPolicyResultListInfo().get(i).getPassengerID());
                    ot.setPassengerName(showName(gettravelresponse.getPolicyResultListInfo().get(i)));
                    ot.setPolicyDescription("");
                    ot.setPolicyName("");
                    ot.setSegmentNo(0);
                    ot.setReasonID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getReasonID());
                    ot.setRemark(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getRemark());
                    ot.setPolicyID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getPolicyID());
                    ot.setDefineType(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getDefineType());
                    hotelPolicyList.add(ot);
                }
            }
        }
        createsubmintrequest.setHotelPolicyList(hotelPolicyList);

        // A missing cost adapter sends an empty cost list rather than null.
        createsubmintrequest.setOrdercost(costListAdapter==null?new ArrayList<>():costListAdapter.getOrderCost());//成本

        // Client cost data is attached only for users with a cost config; otherwise the field is
        // left unset.
        if(ls.getUserInfo().isHaveCostConfig())
        {
            ClientOrderCost clienordercost = new ClientOrderCost();
            clienordercost.setBackCharge(backcharge);
            clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et.getText().toString());
            clienordercost.setOrderNo("");
            clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText().toString());
            clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
            createsubmintrequest.setClientOrderCostInfo(clienordercost);
        }
        if(creditCard!=null)
        {
            createsubmintrequest.setCreditCard(creditCard);
        }
        createsubmintrequest.setSpecialRequirements(special_tv.getText().toString());

        Gson gson= new GsonBuilder().disableHtmlEscaping().create();
        String str= gson.toJson(createsubmintrequest);

        // The server expects the serialized request wrapped under a "request" key:
        // {"request":{...}}.
        String myrequest="{"+"\"request\":"+str+"}";
        // UTF-8 keeps Chinese names and remarks intact in the body.
        final StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
        Log.e("tag","向服务器发送："+myrequest);

        // The endpoint is picked by the request type held in the request object, not by a fixed
        // URL.
        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,createsubmintrequest.getRequestType(), stringEntity,"application/json", new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                isSave=false;
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag",statusCode+"接收到的数据为："+response.toString());

                isSave=false;

                createresponse = new CreateHotelOrderResponse();

                try {
                    createresponse = createresponse.parse(response,DomesticHotelCreateOrderActivity.this,
                            findViewById(R.id.main_ll));
                    progressdialog.dismiss();
                    String thisCode = createresponse.getCode();
                    if ("10000".equals(thisCode)) {
                        // A successful create clears every entry in the "SdkAuthKey" preferences.
                        SharedPreferences sharedPreferences = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
                        sharedPreferences.edit().clear().commit();
                        // isAutoFlowMustPay is derived from the per-order flags. A null or empty
                        // list leaves the field unchanged, so a value from an earlier call is
                        // kept. One flag is taken as is. Several flags give their common value
                        // when all agree. If any flag differs, the result is false and
                        // haveFalseTrue is set. For example, [true,true] gives true, [false,false]
                        // gives false, and [true,false] gives false with haveFalseTrue true.
                        List<Boolean> autoFlowMustPayList = createresponse.getIsAutoFlowMustPay();
                        boolean haveFalseTrue = false;
                        if (null != autoFlowMustPayList) {
                            if (autoFlowMustPayList.size() == 1) {
                                isAutoFlowMustPay = autoFlowMustPayList.get(0);
                            } else if (autoFlowMustPayList.size() > 1) {
                                boolean temp = autoFlowMustPayList.get(0);
                                for (int i = 0; i < autoFlowMustPayList.size(); i++) {
                                    if (temp == autoFlowMustPayList.get(i)) {
                                        temp = autoFlowMustPayList.get(i);
                                        isAutoFlowMustPay = temp;
                                    } else if (temp != autoFlowMustPayList.get(i)) {
                                        haveFalseTrue = true;
                                        isAutoFlowMustPay = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // The payment screen opens only when every order must be paid after auto
                        // approval and the price is payment type 26. Every other case goes to the
                        // save-success screen.
                        if (isAutoFlowMustPay && hotelroomprice.getPaymentType() == 26) {
                            Intent intent = new Intent(DomesticHotelCreateOrderActivity.this, DomestichotelPayActivity.class);
                            intent.putExtra("price", order_ze_tv.getText().toString());
                            intent.putExtra("kinds", "hotel");
                            // The summary reads passengers and rooms. Two passengers in one room
                            // give "2人/1间".
                            intent.putExtra("fj", ticketpassengerList.size() + "人/" + roomAmount + "间");
                            intent.putExtra("hotelRoomPrice",hotelroomprice);
                            intent.putExtra("isSelectMo",DomesticHotelRoomInfoActivity.isSelectMo);
                            intent.putExtra("info",hotelInfo.getHotelName());
                            // The cast requires getOrdersList to return an ArrayList, or a
                            // ClassCastException is thrown and caught below.
                            intent.putStringArrayListExtra("orderNos", (ArrayList<String>) createresponse.getOrdersList());
                            intent.putExtra("productSubType",3);
                            startActivity(intent);
                        } else {
                            List<String> prizeResult = createresponse.getPrizeResult();
                            if(prizeResult==null)
                                prizeResult=new ArrayList<>();
                            Intent intent = new Intent(DomesticHotelCreateOrderActivity.this, DomesticHotelSaveSuccessActivity.class);
                            intent.putStringArrayListExtra("orderNos", (ArrayList<String>) createresponse.getOrdersList());
                            intent.putExtra("createOrderType", RequestType);
                            intent.putExtra("hotelRoomPrice",hotelroomprice);
                            intent.putExtra("cityName",hotelInfo.getCityName());
                            intent.putExtra("prizeResult", (Serializable) prizeResult);
                            intent.putExtra("haveFalseTrue", haveFalseTrue);
                            intent.putExtra("pay", hotelroomprice.getPaymentType());
                            intent.putExtra("isAutoFlow", createresponse.isAutoFlow());
                            Log.e("tag",hotelroomprice.getPaymentType()+"===传过去===");
                            // Only the first must-pay flag is passed on, so the list must not be
                            // empty.
                            intent.putExtra("isMustPay", createresponse.getIsMustPay().get(0));
                            // Statistics events are recorded only for the two known request types.
                            // Payment types other than 26 and 24 record only the base event.
                            if ("CreateHotelOrder".equals(RequestType)) {
                                Statistics.onEvent("国内酒店_因公暂缓", "hotel_official_save");
                                if (hotelroomprice.getPaymentType() == 26) {
                                    Statistics.onEvent("国内酒店_因公暂缓_预付", "hotel_official_save_online_pay");
                                } else if (hotelroomprice.getPaymentType() == 24) {
                                    Statistics.onEvent("国内酒店_因公暂缓_到店付", "hotel_official_save_pay_at_hotel");
                                }
                            } else if ("SubmitHotelOrder".equals(RequestType)) {
                                Statistics.onEvent("国内酒店_因公提交审批", "hotel_official_submit");
                                if (hotelroomprice.getPaymentType() == 26) {
                                    Statistics.onEvent("国内酒店_因公提交审批_预付", "hotel_official_submit_online_pay");
                                } else if (hotelroomprice.getPaymentType() == 24) {
                                    Statistics.onEvent("国内酒店_因公提交审批_到店付", "hotel_official_submit_pay_at_hotel");
                                }
                            }
                            startActivity(intent);
                        }
                    } else if ("20002".equals(thisCode) || "10002".equals(thisCode) || "10003".equals(thisCode)) {

                    } else if (createresponse.getCode().equals("20001")) {
                        // On a price change, both prices are parsed as floats, and a null or empty
                        // value counts as 0. An old price of "450" and a new one of "480" show as
                        // ¥450.0 and ¥480.0.
                        final List<String> orderNos = createresponse.getOrdersList();
                        String newPrice = createresponse.getNewPrice();
                        String oldPrice = createresponse.getOldPrice();
                        float newPriceFloat = 0;
                        float oldPriceFloat = 0;
                        if (newPrice != null && !"".equals(newPrice))
                            newPriceFloat = Float.valueOf(newPrice);
                        if (oldPrice != null && !"".equals(oldPrice))
                            oldPriceFloat = Float.valueOf(oldPrice);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "继续预订");
                        builder.negativeText("关闭");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        // The price change text is set only when the two parsed prices differ.
                        if (oldPriceFloat != newPriceFloat)
                            builder.content("您预订的房间价格由¥" + oldPriceFloat + "变为了¥" + newPriceFloat + "\n返回房型信息页重新选择房型，还是继续预订？");
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                try {
                                    List<String> prizeResult = createresponse.getPrizeResult();
                                    if(prizeResult==null)
                                        prizeResult=new ArrayList<>();
                                    // Continuing the booking uses only the first order number and
                                    // passes an empty list when there is no prize result.
                                    priceChange("", orderNos.get(0),prizeResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (thisCode.equals("10005")) {
                        // This code shows the server's description in a dialog whose buttons only
                        // close it.
                        CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "确定");
                        builder.content(createresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (thisCode.equals("10003")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "联系客服");
                        builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
                        builder.darkTheme(false);
                        builder.negativeText("知道了");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // Confirming closes the first dialog and asks once more before
                                // dialing.
                                CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "确定");
                                builder.content("拨打客服电话4001-234-567？");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("取消");
                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // ACTION_CALL places the call directly without the dialer
                                        // and needs the CALL_PHONE permission.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else {
                        UiUtil.showToast(DomesticHotelCreateOrderActivity.this, createresponse.getDescription());
                    }
                } catch (JsonSyntaxException e) {
                    isSave=false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    isSave=false;
                    e.printStackTrace();
                } catch (Exception e) {
                    isSave=false;
                    e.printStackTrace();
                }
            }

        });
    }
	private DomesticHotelOrderCostListAdapter costListAdapter;
    private String backcharge;
    private EditText order_lixiren_et;
    private EditText order_phone_et;
    private EditText ccsqh_et;
    private TextView special_tv;
    private EditText dingdanbeizhu_et;
    private EditText CostConfig_internalOrderNo_et,CostConfig_qMOrderNo_et,CostConfig_wBSNo_et;
    
    private TextView order_ze_tv;
    
    private List<TicketPassenger> ticketpassengerList=new ArrayList<>();
    
    private GetHotelDatePriceListResponse getpriceresponse;//价格
}
