package com.yf.Module.DomesticHotel.Controller;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Common.VouchDomestic;
import com.yf.Common.VouchInfoResult;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFCountAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order form for a domestic hotel booking. It fills in contact, total and rebate, converts the
 * chosen guests into the request format and queries whether the room needs a guarantee.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {
    private EditText order_lixiren_et, order_phone_et,//联系人、手机号
            ccsqh_et;//出差申请单号
    private TextView domestichotel_arrived_time_tv,//到店时间
            danbao_tv,// 担保
            order_ze_tv// 总额
    ;
    private DomesticHotelFCountAdapter fCountAdapter;
    private LinearLayout creditcard_ll, ccsqd_enbael_ll;
    private GridView domestichotel_fj_gridview;// 房间数量
    private TextView xyk_dbprice_tv;
    private TextView xyk_dbtk_tv;
    private double dbPrice;
    private TextView orther_tv;//其他
    private CommonContact commonContact1;
    private DomesticHotelRoomPrice hotelroomprice;
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
    private HotelInfo hotelInfo;
    private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();
    private float total = 0;
    private String total1;
    private List<CommonContact> commonContacts;

    private GetPassengerResponse passengerresponse;
    private GetVouchInfoResponse vouchinforesponse;
    private LoginResponse ls;
    private GetHotelDatePriceListResponse getpriceresponse;
    public MasterControl masterControl;
    private int roomAmount = 1;
    private int[] count = new int[]{1, 2, 3, 4, 5};

    /**
     * 根据需求赋值
     */
    private void setData() {
        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
            // With business applications enabled, an application number carried over from the H5
            // query is shown locked so it cannot be edited. Without one the whole row is hidden.
            // If the feature flag is not 1, the row is left as it is.
            if (DomesticHotelQueryActivity.isH5CCSQD) {
                ccsqh_et.setText(DomesticHotelQueryActivity.applyOrderNo);
                ccsqh_et.setEnabled(false);
                ccsqh_et.setFocusable(false);
            } else {
                ccsqd_enbael_ll.setVisibility(View.GONE);
            }
        }

        /**计算最小、最大房间数量*/
        int min = UiUtil.getMinRooms(passagelist.size()), max = passagelist.size();

        List<String> temp = new ArrayList<>();

        for (int i = min; i <= max; i++) {
            temp.add(i + "");
        }

        fCountAdapter = new DomesticHotelFCountAdapter(this, count);
        // Selection is matched by text, so the room amount is passed as a string.
        fCountAdapter.setSelected(roomAmount + "");
        domestichotel_fj_gridview.setAdapter(fCountAdapter);

        String lianxirentv = "";
        String phonetv = "";

        if (commonContacts != null) {
            if (commonContacts.size() != 0) {
                // The first contact flagged as default wins. If the list is non-empty but none is
                // flagged, name and phone stay empty. Only a null or empty list falls back to the
                // logged-in user, so the login response must be set in that case.
                for (CommonContact commonContact : commonContacts) {
                    if (commonContact.getIsDefault() == 1) {
                        commonContact1 = commonContact;

                        lianxirentv = commonContact.getName();
                        phonetv = commonContact.getTelPhone();
                        break;
                    }
                }
            } else {
                lianxirentv = ls.getUserInfo().getCnName();
                phonetv = ls.getUserInfo().getMobile();
            }
        } else {
            lianxirentv = ls.getUserInfo().getCnName();
            phonetv = ls.getUserInfo().getMobile();
        }

        order_lixiren_et.setText(lianxirentv);
        order_phone_et.setText(phonetv);

        if (passagelist != null && passagelist.size() > 0) {
            float zong = 0;
            // When the payment type is 26 the rebate is already taken off, so the shown total is
            // all amount minus rebate, e.g. 500 - 50 = 450. Any other type shows the accumulated
            // total field as is.
            if (hotelroomprice.getPaymentType() == 26) {
                zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue()
                        - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
            } else {
                zong = total;
            }

            total1 = String.valueOf(zong);

            if (total1.length() >= 2) {
                // Drops a trailing ".0" from the float text, so 350.0 shows as "350" while 350.5
                // stays "350.5".
                if (total1.substring(total1.length() - 2, total1.length()).equals(".0")) {
                    total1 = total1.substring(0, total1.length() - 2);
                }
            } else {
                total1 = "0";
            }

            order_ze_tv.setText(total1);

            // The rebate line appears only for a non-null, non-zero rebate. Type 26 labels it as
            // already deducted and type 24 as returned. For any other type the label text is left
            // unchanged but the view is still made visible.
            if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null
                    && getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0) {
                if (hotelroomprice.getPaymentType() == 26) {
                    orther_tv.setText("已减" + "¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                } else if (hotelroomprice.getPaymentType() == 24) {
                    orther_tv.setText("返" + "¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                }
                orther_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 入住人信息转换
     */
    public List<TicketPassenger> changePassenger() {
        List<TicketPassenger> passengerList = new ArrayList<>();

        int n = 1;

        for (int i = 0; i < passagelist.size(); i++) {

            TicketPassenger tp = new TicketPassenger();
            tp.setBirthday(passagelist.get(i).getBirthday());
            // Passenger numbers are 1-based and follow list order.
            tp.setPassengerNo(String.valueOf(i + 1));
            tp.setPassengerCode(passagelist.get(i).getPsngrId());
            tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
            tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
            tp.setPassengerPostName("");
            tp.setPassengerPostID("");
            String passengerType = passagelist.get(i).getPassengerType();
            if (passengerType == null) {
                passengerType = "";
            }
            tp.setPassengerType(passengerType);

            tp.setGender(passagelist.get(i).getSex());
            tp.setNationality(passagelist.get(i).getNationality());

            // Nationality must not be null here, since equals is called on it. Only "CN" uses the
            // Chinese name and all others use the English name.
            if (passagelist.get(i).getNationality().equals("CN")) {
                tp.setPassengerName(passagelist.get(i).getCnName());
            } else {
                tp.setPassengerName(passagelist.get(i).getEnName());
            }

            // Full name is "English Chinese" when both are non-empty. Otherwise it is the English
            // name if present, else the Chinese name, which may itself be null or empty.
            if (passagelist.get(i).getCnName() != null && passagelist.get(i).getEnName() != null &&
                    !"".equals(passagelist.get(i).getCnName()) && !"".equals(passagelist.get(i).getEnName())) {
                tp.setPassengerAllName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
            } else {

                if (passagelist.get(i).getEnName() != null && !"".equals(passagelist.get(i).getEnName())) {
                    tp.setPassengerAllName(passagelist.get(i).getEnName());
                } else {
                    tp.setPassengerAllName(passagelist.get(i).getCnName());
                }
            }

            // The certificate list must not be null. Only the first certificate is sent, and a
            // guest without one gets empty type and number.
            if (passagelist.get(i).getCertificatesList().size() <= 0) {
                tp.setCertificateType("");
                tp.setCertificateID("");
            } else {
                tp.setCertificateType(((PsngrCertificates) passagelist.get(i).getCertificatesList().get(0)).getCertType());
                tp.setCertificateID(((PsngrCertificates) passagelist.get(i).getCertificatesList().get(0)).getCertNumber());
            }

            // A guest with no matching reason keeps ID -1 and an empty remark. The first reason
            // whose passenger code equals the guest's ID is used.
            tp.setReasonRemark("");
            tp.setReasonID(-1);

            if (reasonList.size() > 0) {
                for (int j = 0; j < reasonList.size(); j++) {
                    if (passagelist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
                        tp.setReasonRemark(reasonList.get(j).getReasonRemark());
                        tp.setReasonID(reasonList.get(j).getReasonID());
                        break;
                    }

                }
            }

            tp.setTicketNo(n + "");

            // 每两位入住人共用一个编号
            if ((i + 1) % 2 == 0) {
                // After every second guest the number moves on, so guests 1 and 2 get ticket
                // number 1, guests 3 and 4 get 2, and a fifth guest gets 3. The number is read
                // before this update, which is why the pair shares it.
                n = (i + 1) / 2 + 1;
            }

            passengerList.add(tp);
        }

        return passengerList;
    }

    /**
     * 担保查询
     *
     * @param roomAmount 房间数量
     * @param time       到店时间
     * @param showtimes  显示需要使用（time转换）
     * @throws UnsupportedEncodingException
     */
    public void GetVouchInfo(int roomAmount, final String time, final String showtimes) throws UnsupportedEncodingException {

        // The dialog is shown before the call and dismissed only after the response is parsed.
        progressdialog.show();

        VouchDomesticRequest quest = new VouchDomesticRequest();
        quest = quest.parse();

        VouchDomestic vd = new VouchDomestic();

        vd.setArrivalLateTime(time);
        vd.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
        vd.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
        vd.setHotelId(hotelInfo.getHotelCode());
        vd.setRatePlanCode(hotelroomprice.getPriceTypeID());
        vd.setRoomAmount(roomAmount);
        vd.setRoomTypeCode(hotelroomprice.getRoomCode());
        vd.setSupplyCode(hotelroomprice.getSupplierCode());

        quest.setVouchDomestic(vd);

        GsonBuilder gb = null;
        Gson gson = null;
        String str = "";
        gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        gson = gb.create();
        str = gson.toJson(quest);

        // The server expects the payload wrapped in a "request" object.
        str = "{\"request\":" + str + "}";

        StringEntity stringEntity = new StringEntity(str, "UTF-8");
        Log.e("tag", "向服务器发送：" + str);

        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this, "GetVouchInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                vouchinforesponse = new GetVouchInfoResponse();

                try {
                    vouchinforesponse = vouchinforesponse.parse(response, DomesticHotelCreateOrderActivity.this);

                    progressdialog.dismiss();

                    // Only code 10000 changes the views. Any other code leaves the arrival time
                    // and card section as they were.
                    if (vouchinforesponse.getCode().equals("10000")) {

                        if (vouchinforesponse.getVouchdomesticresult() != null) {

                            VouchInfoResult v = vouchinforesponse.getVouchdomesticresult();

                            if (v != null) {
                                // A guaranteed booking shows the card section and adds the deposit
                                // to the arrival time text. The amount is kept in dbPrice for
                                // later use.
                                if (v.isVouch()) {
                                    creditcard_ll.setVisibility(View.VISIBLE);

                                    domestichotel_arrived_time_tv.setText(showtimes + "(担保¥" + v.getAssureAmount() + ")");

                                    dbPrice = v.getAssureAmount();

                                    danbao_tv.setText("担保¥" + String.valueOf(dbPrice));

                                    xyk_dbprice_tv.setText("(需担保¥" + dbPrice + ")");
                                    xyk_dbtk_tv.setText(hotelroomprice.getGaranteeDescription());
                                    danbao_tv.setVisibility(View.VISIBLE);
                                } else {
                                    domestichotel_arrived_time_tv.setText(showtimes);

                                    creditcard_ll.setVisibility(View.GONE);
                                }

                            } else {
                                creditcard_ll.setVisibility(View.GONE);

                                domestichotel_arrived_time_tv.setText(showtimes);
                            }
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
    }
    /**
     * 向服务器发送请求-国内酒店入住人信息查询
     */
    private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetAppPassengerInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // The passenger ID is the logged-in user's ID, so this looks up the user's own record.
        jsonObject.put("psngrId", BaseRequest.getUserID());
        jsonObject.put("authKey", BaseRequest.getAuthKey());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetAppPassengerInfo");

        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                passengerresponse = new GetPassengerResponse();

                try {
                    passengerresponse = passengerresponse.parse(response, DomesticHotelCreateOrderActivity.this);

                    progressdialog.dismiss();

                    // The guest list is requested only after this call succeeds, so the two
                    // requests always run in sequence.
                    if (passengerresponse.getCode().equals("10000")) {
                        //请求入住人列表
                        try {
                            PassengerListInfo();
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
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
    }

}
