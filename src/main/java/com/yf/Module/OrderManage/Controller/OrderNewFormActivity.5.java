package com.yf.Module.OrderManage.Controller;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.yf.Common.CustomView.InsuranceDetailPopupWindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class OrderNewFormActivity extends BaseActivity {

    private String orderNos="";
    private View view;
    private RelativeLayout insuranceRl;
    private TextView pricePeopleTv;
    private TextView namesTv;
    private TextView timeTv;
    private ImageView insuranceInfoImg;
    private List<OrderPassenger>  ticketpassenger = new ArrayList<>();
    private LinearLayout costcenterEditLl;
    private GetOrderResponse orderresponse;
    private LoginResponse loginres;
    private TextView authNumTv;
    private LinearLayout cancelAndSaveLl;
    private TextView editTv;
    private EditText authNumEt;
    private Map<Object,Object> map;
    private List<Map<Object, Object>> ordercostList;
    private String[] list_cw =UiUtil.list_cw;
    private float f = 0.0F;
    private GetAuditManListFirstResponse getmansresponse;
    private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;

    /**
     * 初始化保险信息UI
     */
    private void setInsuranceData(GetOrderResponse r) {
        ticketpassenger = r.getOrderInfo().getOrderPassengerList();
        int num = 0;
        int numbuy = 0;
        StringBuilder name = new StringBuilder();
        String price = "";
        String time1 = "";
        String time2 = "";
        OrderPassenger orderPassenger = null;
        // Only passengers with a non-empty insurance id count. Price, dates and the popup
        // passenger are overwritten on each match, so the last insured passenger wins.
        for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
            if (ticketpassenger.get(i).getInsuranceId() != null && !"".equals(ticketpassenger.get(i).getInsuranceId())) {
                // Type 0 is tagged as a gift and counted in num only. Type 1 also counts toward
                // numbuy, the purchased quantity shown beside the price.
                if (ticketpassenger.get(i).getInsuranceType() == 0) {
                    name.append(ticketpassenger.get(i).getPassengerName() + "(赠送)，");
                    num++;
                } else if (ticketpassenger.get(i).getInsuranceType() == 1) {
                    name.append(ticketpassenger.get(i).getPassengerName() + "，");
                    num++;
                    numbuy++;
                }
                //保险公用信息部分
                price = r.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
                time1 = ticketpassenger.get(i).getEffectiveDate();
                time2 = ticketpassenger.get(i).getExpiryDate();
                orderPassenger = ticketpassenger.get(i);
            }
        }
        // When no passenger is insured the section keeps its layout visibility, and price, names
        // and dates stay at their empty defaults.
        if (num > 0) {
            insuranceRl.setVisibility(View.VISIBLE);
        }
        // For example, price "30" with two type-1 passengers shows "¥30x2份". Gifted cover is left
        // out of the count.
        pricePeopleTv.setText("¥"+price+"x"+numbuy + "份");
        String desc = name.toString();
        // Each name ends with a full-width comma, so the last one is dropped before display.
        if (desc.endsWith("，")) {
            desc = desc.substring(0, desc.length() - 1);
        }
        namesTv.setText(desc);
        timeTv.setText(time1 + "至" + time2 + "有效");
        // The anonymous listener needs an effectively final copy. It is null when no passenger is
        // insured.
        final OrderPassenger finalOrderPassenger = orderPassenger;
        insuranceInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                InsuranceDetailPopupWindow pop = new InsuranceDetailPopupWindow(OrderNewFormActivity.this,finalOrderPassenger);
                //显示窗口
                pop.showAtLocation(OrderNewFormActivity.this.view, Gravity.CENTER, 0, 0);
            }
        });
    }


    /**
     * 设置费用中心的分摊信息
     *
     * @return 该机票订单的所有费用之和
     */
    private float getOrdercostList() throws NumberFormatException {
        float costAllNum = 0;
        ordercostList = new ArrayList<>();
        // Walks two levels of rows: each child of costcenterEditLl holds a cost_ll whose children
        // are the individual allocation rows.
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            LinearLayout trueOneChildLL = (LinearLayout) ((LinearLayout) costcenterEditLl.getChildAt(k)).findViewById(R.id.cost_ll);
            Log.e("子父容器", trueOneChildLL.getChildCount() + "");
            for (int l = 0; l < trueOneChildLL.getChildCount(); l++) {
                View twoChildView = trueOneChildLL.getChildAt(l);
                EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                EditText amoutTv = (EditText) twoChildView.findViewById(R.id.amount);
                TextView passengerNameTv = (TextView) twoChildView.findViewById(R.id.passenger_name);
                TextView passengerCodeTv = (TextView) twoChildView.findViewById(R.id.passenger_code);
                TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                // A fresh map per row keeps the list entries independent even though the field is
                // reused.
                map = new HashMap<>();
                Log.e("amout------>", amoutTv.getText().toString());
                map.put("passengerCode", passengerCodeTv.getText().toString() + "");
                map.put("remark", "");
                map.put("passengerName", passengerNameTv.getText().toString());
                map.put("costId", costIdTv.getText().toString() + "");
                map.put("costCenterName", costName.getText().toString());
                map.put("amount", amoutTv.getText().toString());
                // The row is added even when its amount is blank, so the list always has one entry
                // per row.
                ordercostList.add(map);
                // A blank amount only raises a toast and is skipped from the total. Non-numeric
                // text throws NumberFormatException to the caller. For example, "100" and "50.5"
                // return 150.5.
                if (!amoutTv.getText().toString().trim().equals("") && !amoutTv.getText().toString().trim().equals("")) {
                    costAllNum += Float.parseFloat(amoutTv.getText().toString());
                } else {
                    UiUtil.showToast(OrderNewFormActivity.this, "分摊金额不能为空！");
                }
            }
        }
        return costAllNum;
    }


    /**
     * 更新授权单号
     *
     * @param oAnum 输入的授权单号
     */
    protected void UpdateOaSerialNumber(String oAnum) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject jsonObject = new JSONObject();
        final JSONObject object = new JSONObject();
        //网络请求基础信息部分参数注入
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        //请求业务部分的参数
        jsonObject.put("requestType", "UpdateOaSerialNumber");
        // orderNos starts as an empty string, so a request sent before it is assigned carries an
        // empty order number.
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("oaSerialNumber", oAnum);
        //请求数据的主体部分
        object.put("request", jsonObject);
        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + object.toString());
        HttpPostUtil.post(this, "UpdateOaSerialNumber", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
                try {
                    updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // "10000" is the success code. Only then is the entered number copied to the
                    // display label. Otherwise the label is shown again with its previous text.
                    if (updateOaSerialNumberResponse.getCode().equals("10000")) {
                        UiUtil.showToast(OrderNewFormActivity.this, "保存成功");
                        authNumTv.setText(authNumEt.getText());
                        authNumTv.setVisibility(View.VISIBLE);
                    } else {
                        authNumTv.setVisibility(View.VISIBLE);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * 授权此次出行单号时的视图更改操作
     */
    private void exchangeView() {
        // Toggles between the edit button and the cancel/save row. If editTv is INVISIBLE, neither
        // branch runs.
        if (editTv.getVisibility() == View.VISIBLE) {
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.VISIBLE);
        } else if (editTv.getVisibility() == View.GONE) {
            editTv.setVisibility(View.VISIBLE);
            cancelAndSaveLl.setVisibility(View.GONE);
        }
    }


    /**
     * 根据数字取得舱位等级
     */
    public String getCW(int s) {
        // s indexes UiUtil.list_cw directly. A value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return list_cw[s];
    }

    /**
     * 机票订单的总费用计算规则
     *
     * @return 该机票的订单总费用
     */
    public float getZe(GetOrderResponse r) {
        float re = 0;
        for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
            for (int j = 0; j < r.getOrderInfo().getOrderPriceList().size(); j++) {
                // Each passenger is matched to the first price entry with the same passenger type.
                // A passenger with no matching type adds nothing.
                if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerType().equals(r.getOrderInfo().getOrderPriceList().get(j).getPassengerType())) {
                    // Insurance is charged only for type 1. Gifted cover (type 0) adds 0.
                    String sellprice = "0";
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType() == 1) {
                        sellprice = r.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
                    }
                    // For example, trip 1000, airport fee 50, oil fee 0, service 20 and insurance
                    // 30 give 1100 for that passenger. A non-numeric field throws
                    // NumberFormatException.
                    re = re + Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getPriceTrip()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getAirPortFee()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getOilFee()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getPriceService()) + Float.parseFloat(sellprice);
                    // Stops after the first match so a passenger is never priced twice.
                    break;
                }
            }


        }
        return re;
    }

    /**
     * 取得系统的审核人列表
     */
    public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        final JSONObject jsonObject = new JSONObject();
        final JSONObject object = new JSONObject();
        //网络请求基础信息部分参数注入
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        //请求业务部分的参数
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNos);
        //请求数据的主体部分
        object.put("request", jsonObject);
        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        // 请求体含 authKey 与 sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：GetAuditManListFirst");
        HttpPostUtil.post(this, "GetAuditManListFirst", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // The order view is rendered only after the auditor list arrives with code
                    // 10000, since isMans reads getmansresponse. Any other code leaves the view
                    // unrendered.
                    if (getmansresponse.getCode().equals("10000")) {
                        setData(orderresponse);
                        OrderStatus(orderresponse);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * True only when the logged-in user's ID appears in the auditor list. No response yet, a null
     * list or an empty list all give false.
     */
    public boolean isMans() {
        if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        }
        for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
            // loginres must be set by the time a non-empty auditor list is checked.
            if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                return true;
            }
        }
        return false;
    }

}
