package com.yf.Module.OrderManage.Controller;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class OrderNewFormActivity extends BaseActivity {

    private List<Map<Object, Object>> ordercostList;

    /*成本中心列表返回包*/
    private GetCostCenterListResponse getcostresponse;

    /*获取订单请求包*/
    private GetOrderRequest getorderrequest;
    /**
     * Cleared only after a successful cost-center save.
     */
    private boolean firstTime = true;

    private List<String> clientOrderCostInfo = new ArrayList<String>();

    private LoginResponse loginres;
    private View view;

    /**
     * 保存成本中心
     *
     * @param ordercostList
     * @param clientOrderCostInfo
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void saveCostcenter(final List<Map<Object, Object>> ordercostList, List<String> clientOrderCostInfo) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        JSONObject json = new JSONObject();            //请求信息

        JSONObject jsonobject = new JSONObject();        // 公共部分
        jsonobject = Function.getInstance().getBasicJsonObjectData(this);
        // orderNos starts as an empty string, so the quotation number is empty until it has been
        // assigned.
        jsonobject.put("quotationNo", orderNos);
        jsonobject.put("requestType", "SaveDomesticAirTicketCostCenter");

        JSONObject jclientOrderCostInfo = new JSONObject();
        // The list is read by fixed index (0 WBS number, 1 internal order number, 2 back charge, 3
        // QM order number), so it needs at least four entries. It is read before the cost-config
        // check below, so a shorter list throws even when this part is dropped.
        jclientOrderCostInfo.put("wBSNo", clientOrderCostInfo.get(0));
        jclientOrderCostInfo.put("qMOrderNo", clientOrderCostInfo.get(3));
        jclientOrderCostInfo.put("backCharge", clientOrderCostInfo.get(2));
        jclientOrderCostInfo.put("internalOrderNo", clientOrderCostInfo.get(1));

        //orderCostList


        JSONArray jorderCostList = new JSONArray();
        for (int i = 0; i < ordercostList.size(); i++) {
            JSONObject jtemp = new JSONObject();
            // Values are copied from the map as they are. A missing key gives null, and that field
            // is then left out of the item instead of being sent.
            jtemp.put("passengerCode", ordercostList.get(i).get("passengerCode"));
            jtemp.put("remark", ordercostList.get(i).get("remark"));
            jtemp.put("passengerName", ordercostList.get(i).get("passengerName"));
            jtemp.put("costId", ordercostList.get(i).get("costId"));
            jtemp.put("costCenterName", ordercostList.get(i).get("costCenterName"));
            jtemp.put("amount", ordercostList.get(i).get("amount"));

            // Items are filled by index, so the array keeps the same order as ordercostList.
            jorderCostList.put(i, jtemp);
        }

        jsonobject.put("orderCostList", jorderCostList);

        // Users without cost config must not send client cost info. Android's JSONObject removes a
        // key when it is put with a null value, so the key is left out of the request rather than
        // sent as null.
        if (loginres.getUserInfo().isHaveCostConfig() != true) {
            jclientOrderCostInfo = null;
        }

        jsonobject.put("clientOrderCostInfo", jclientOrderCostInfo);

        json.put("request", jsonobject);

        // The body is encoded as UTF-8 because the payload may hold Chinese names and remarks.
        // This constructor is what throws UnsupportedEncodingException.
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + json.toString());

        HttpPostUtil.post(OrderNewFormActivity.this, "SaveDomesticAirTicketCostCenter", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("==========>", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse saveres = new BaseResponse();


                        try {
                            saveres = saveres.myparse(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" counts as success. Any other code closes the
                            // dialog without a message and does not reload the order.
                            if (saveres.getCode().toString().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this, "保存成功！");
                                // After a successful save, firstTime is cleared and the order is
                                // loaded again, so the screen shows the saved cost centers.
                                firstTime = false;
                                try {
                                    GetOrderInfoFirst(getorderrequest);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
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
                }
        );

    }

    /**
     * adapter
     */
    private class FlowAdapter extends BaseAdapter {
        /**
         * Draws the order progress as a horizontal row of steps. Must-pay orders have five steps
         * with "待支付" (awaiting payment), and other orders have four without it.
         */
        private boolean isMustPay;
        private String status;

        FlowAdapter(String status, boolean isMustPay) {
            this.isMustPay = isMustPay;
            this.status = status;
        }

        @Override
        public int getCount() {
            // The count must match the position switches below: positions 0 to 4 when isMustPay,
            // and 0 to 3 otherwise.
            return isMustPay ? 5 : 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewholder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(OrderNewFormActivity.this).inflate(R.layout.item_flow_flow_hlistview, null);
                viewholder.leftImg = (ImageView) view.findViewById(R.id.left_line_img);
                viewholder.point = (ImageView) view.findViewById(R.id.point_img);
                viewholder.rightImg = (ImageView) view.findViewById(R.id.right_line_img);
                viewholder.statusTv = (TextView) view.findViewById(R.id.status_tv);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            //第一个条目没有左线条
            if (position == 0) {
                // Visibility is set in both branches because rows are recycled, and a reused view
                // must not keep the hidden line of another position.
                viewholder.leftImg.setVisibility(View.INVISIBLE);
            }else {
                viewholder.leftImg.setVisibility(View.VISIBLE);
            }
            if(isMustPay){//显示必须付款相关的状态信息
                // The last step, position 4 here and 3 in the four-step flow, has no line to its
                // right.
                if(4 == position){
                    viewholder.rightImg.setVisibility(View.INVISIBLE);
                }else {
                    viewholder.rightImg.setVisibility(View.VISIBLE);
                }
                switch (position){
                    case 0:
                        viewholder.statusTv.setText("暂缓");
                        break;
                    case 1:
                        viewholder.statusTv.setText("审批中\t");
                        break;
                    case 2:
                        viewholder.statusTv.setText("待支付");
                        break;
                    case 3:
                        viewholder.statusTv.setText("出票中");
                        break;
                    case 4:
                        viewholder.statusTv.setText("已出票");
                        break;
                }
            }else {//显示不是必须付款相关的状态信息

                //最后一个条目右边没有有线条
                if(3 == position){
                    viewholder.rightImg.setVisibility(View.INVISIBLE);
                }else {
                    viewholder.rightImg.setVisibility(View.VISIBLE);
                }

                switch (position){
                    case 0:
                        viewholder.statusTv.setText("暂缓");
                        break;
                    case 1:
                        viewholder.statusTv.setText("审批中\t");
                        break;
                    case 2:
                        viewholder.statusTv.setText("出票中");
                        break;
                    case 3:
                        viewholder.statusTv.setText("已出票");
                        break;
                }
            }

            if (isMustPay) {


                //必须付款的状态
                int size = -1;
                switch (status) {
                    case "暂缓订单":
                        size = 0;
                        break;
                    case "审批中":
                        size = 1;
                        break;
                    case "待支付":
                        size = 2;
                        break;
                    case "出票中":
                        size = 3;
                        break;
                }
                switch (size){
                    case 0://暂缓
                        // Steps before the current one get a green point and green connecting
                        // lines. The current step gets the order_log icon. With size 2 (awaiting
                        // payment), positions 0 and 1 are green and position 2 shows the icon.
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 1://审批中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 2://待支付
                        if(position == 0){
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 3://出票中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if( 3 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                }
            }else {//不必须付款的状态
                //不是必须支付的付款状态中没有“待支付”这个状态
                if("待支付".equals(status)){
                    status = "出票中";
                }

                // Here the switch is on the status text itself. It uses the same highlighting rule
                // as the must-pay flow, but with ticketing at position 2.
                switch (status){
                    case "暂缓订单"://暂缓
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case "审批中"://审批中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case "出票中"://出票中
                        if(position == 0){
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                }
            }
            return view;
        }

        /**
         * Holds the row's views so that recycled rows skip findViewById.
         */
        final class ViewHolder{
            ImageView leftImg;
            ImageView point;
            ImageView rightImg;
            TextView statusTv;
        }
    }

    private int status;

    /**
     * 选择成本中心
     *
     * @param position
     */
    public void toSelectCost(int position) {
        Intent it = new Intent();
        if (getcostresponse != null) {
            // More than 1000 cost centers opens DCostSelectActivity, and 1000 or fewer opens
            // CostSelectActivity. A missing response also opens CostSelectActivity, and the null
            // response is still passed as the extra.
            if (getcostresponse.getCostCenterSettingList().size() > 1000) {
                it.setClass(OrderNewFormActivity.this, DCostSelectActivity.class);
            } else {
                it.setClass(OrderNewFormActivity.this, CostSelectActivity.class);
            }
        } else {
            it.setClass(OrderNewFormActivity.this, CostSelectActivity.class);
        }

        it.putExtra("costcenterpesponse", getcostresponse);
        // The row position is sent with request code 0 so the chosen cost center can be matched to
        // its row.
        it.putExtra("position", position);
        startActivityForResult(it, 0);
    }

    private boolean isMustPay;
    private String orderNos = "";

    private void GetCostCenterList(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        JSONObject json = new JSONObject();            //请求信息
        JSONObject jsonobject = new JSONObject();        // 公共部分
        jsonobject = Function.getInstance().getBasicJsonObjectData(this);
        jsonobject.put("requestType", "GetCostCenterList");
        json.put("request", jsonobject);
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + json.toString());
        HttpPostUtil.post(context, "GetCostCenterList", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context, progressdialog);//progressdialog在方法上面定义
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("GetCostCenterList", statusCode + "接收到的数据为：" + response.toString());
                        // The field is set before parsing, so it is never null after any
                        // successful HTTP reply, even when parsing throws. toSelectCost then takes
                        // the size check instead of the null branch.
                        getcostresponse = new GetCostCenterListResponse();

                        try {
                            getcostresponse = getcostresponse.parse(response, context);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }




}
