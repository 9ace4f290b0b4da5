/*
 * Models the server reply to an order-creation request: order numbers, prize results, old, new and
 * cost prices, and per-order auto-transfer flags, which Gson fills from JSON keys matching the
 * field names. parse maps the "d" object of a response into a fresh instance. It hands that
 * instance's code and description to the inherited getCodeShow with the caller's context, then
 * returns the new instance rather than filling the object it was called on.
 */
package com.yf.Module.Airplanes.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderResponse extends BaseResponse {

    private static final long serialVersionUID = -2233945306467989001L;
    private List<String> prizeResult;
    private List<String> orderNos;
    private float oldPrice;
    /**
     * 底价
     */
    private float costPrice;
    private float newPrice;
    /**
     * 是否自动转单，如果为true一定要付定金。
     */
    private List<Boolean> isAutoFlowMustPay;

    public List<String> getPrizeResult() {
        return prizeResult;
    }

    public void setPrizeResult(List<String> prizeResult) {
        this.prizeResult = prizeResult;
    }

    public List<String> getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(List<String> orderNos) {
        this.orderNos = orderNos;
    }

    /**
     * Callers must use the returned object, since the receiver is left unchanged. Throws
     * JSONException when the response has no "d" object, and JsonSyntaxException when Gson cannot
     * map it.
     */
    public CreateOrderResponse parse(JSONObject js, Context context) throws JsonSyntaxException, JSONException {
        CreateOrderResponse queryspon = new CreateOrderResponse();
        Gson gson = new Gson();
        queryspon = gson.fromJson(js.getJSONObject("d").toString(),
                CreateOrderResponse.class);
        // A null description becomes an empty string, so getCodeShow always gets non-null text.
        String description = "";
        if (queryspon.getDescription() != null)
            description = queryspon.getDescription().toString();
        getCodeShow(queryspon.getCode(), context, description);

        return queryspon;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public List<Boolean> getIsAutoFlowMustPay() {
        return isAutoFlowMustPay;
    }

    public void setIsAutoFlowMustPay(List<Boolean> isAutoFlowMustPay) {
        this.isAutoFlowMustPay = isAutoFlowMustPay;
    }
}
