package com.yf.Module.DomesticHotel.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.GetTravelPolicyResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {
    /**
     * Returns false and shows a dialog when a passenger violates a mandatory travel policy.
     */
    private boolean checkTravelPolicy() {
        // Stays true; the only false result is the early return below.
        boolean temp = true;

        // gettravelresponse must be set before this method is called, since it is dereferenced
        // without a check.
        if (gettravelresponse.getPolicyResultListInfo() != null) {
            Log.e("tag",
                    "111111111111111111111" + gettravelresponse.isReject());
            // Per-passenger rejects are only checked when the response as a whole is marked as
            // rejecting. A null result list passes the check.
            if (gettravelresponse.isReject()) {
                for (int i = 0; i < gettravelresponse
                        .getPolicyResultListInfo().size(); i++) {
                    // A passenger blocks booking only if its company policy has at least one
                    // reason and is itself marked reject. The first such passenger stops the loop.
                    if (gettravelresponse

                            .getPolicyResultListInfo().get(i)
                            .getCompanyPolicy().getReason().size() > 0) {
                        if (gettravelresponse

                                .getPolicyResultListInfo().get(i)
                                .getCompanyPolicy().isReject()) {

                            UiUtil.showDialog(
                                    DomesticHotelCreateOrderActivity.this,
                                    showName(gettravelresponse

                                            .getPolicyResultListInfo().get(i))
                                            + "违反强制差旅政策，无法预订酒店");
                            return false;
                        }
                    }

                }
            }
        }
        return temp;
    }

    public String showName(PolicyResultListInfo pinfo) {
        String s = "";
        // The last passenger with a matching id wins. If none matches, the name is an empty
        // string, so the dialog text starts with the bare message.
        for (int i = 0; i < passagelist.size(); i++) {

            if (passagelist.get(i).getPsngrId()
                    .equals(pinfo.getPassengerID())) {
                s = passagelist.get(i).getCnName();

            }

        }
        return s;
    }

    /**
     * 确认订单
     *
     * @param actId
     */
    private void priceChange(final String actId, final String orderNo,
                             final List<String> prizeResult) {
        JSONObject request = new JSONObject();
        JSONObject requestJson = new JSONObject();
        StringEntity requestEntity = null;
        try {
            requestJson = Function.getInstance().getBasicJsonObjectData(
                    DomesticHotelCreateOrderActivity.this);
            requestJson.put("requestType", "NewSubmitHotelOrder");
            requestJson.put("orderNo", orderNo);
            requestJson.put("actId", actId);
            // The server expects the payload wrapped under a top-level "request" key.
            request.put("request", requestJson);
            requestEntity = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
                "NewSubmitHotelOrder", requestEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                DomesticHotelCreateOrderActivity.this,
                                progressdialog);
                        // A failed submit closes this screen after the failure toast.
                        AppManager.getAppManager().finishActivity();
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                        try {
                            orderresponse = orderresponse.parse(response,
                                    DomesticHotelCreateOrderActivity.this);
                            // Reached only after parse returns. If parsing throws, the dialog is
                            // not dismissed here.
                            progressdialog.dismiss();
                            // Only code "10000" moves on to the success screen. Any other code
                            // only dismisses the progress dialog.
                            if (orderresponse.getCode().equals("10000")) {
                                Intent intent = new Intent(
                                        DomesticHotelCreateOrderActivity.this,
                                        DomesticHotelSaveSuccessActivity.class);
                                // The single order number is sent under the plural key "orderNos".
                                intent.putExtra("orderNos", orderNo);
                                intent.putExtra("createOrderType",
                                        "SubmitHotelOrder");
                                intent.putExtra("hotelRoomPrice", hotelroomprice);
                                intent.putExtra("cityName",
                                        hotelInfo.getCityName());
                                // prizeResult must be a Serializable list such as ArrayList.
                                // Otherwise the cast throws inside the try, and no navigation
                                // happens.
                                intent.putExtra("prizeResult",
                                        (Serializable) prizeResult);
                                intent.putExtra("pay", payType);

                                startActivity(intent);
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

    class ViewHold {
        TextView time_tv;
        RelativeLayout time_rl;
    }

    /**
     * Grid adapter for selectable time labels; the highlight state comes from selected.
     */
    class DDTimeAdapter extends BaseAdapter {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 要展示的品牌
         */
        private String[] brands;
        /**
         * 布局填充器
         */
        private LayoutInflater inflater;
        private String selected = "";


        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public DDTimeAdapter(Context context, String[] brands) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.brands = brands;
        }

        @Override
        public int getCount() {
            return brands.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the label text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // Rows are inflated once, and their views are cached in the tag for reuse.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = inflater.inflate(R.layout.domestichotel_ddtime_gv, null);
                hold.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                hold.time_rl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.time_tv.setText(brands[position]);
            // Highlighting uses substring containment, so selected can hold several entries joined
            // in one string; any entry that is a substring of the selected text is also
            // highlighted. An empty selection highlights nothing unless the entry itself is empty.
            if(selected.contains(brands[position])){
                hold.time_tv.setTextColor(Color.parseColor("#4499ff"));
                hold.time_rl.setBackgroundResource(R.drawable.border_orange_bg);
            }else{
                // Both branches set the colour and background because convertView is recycled and
                // may still carry the other state.
                hold.time_tv.setTextColor(Color.parseColor("#585858"));
                hold.time_rl.setBackgroundResource(R.drawable.border_gray_bg);
            }
            return convertView;
        }

    }

    private GetTravelPolicyResponse gettravelresponse;
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();

    private HotelInfo hotelInfo;

    private DomesticHotelRoomPrice hotelroomprice;

    private int payType;
}
