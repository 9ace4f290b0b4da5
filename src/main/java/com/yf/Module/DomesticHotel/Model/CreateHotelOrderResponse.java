/*
 * Holds the server reply to placing a hotel order and builds it from JSON. parse reads the "d"
 * object, lets Gson fill a fresh instance by matching JSON keys to field names, then passes the
 * reply code, its description (empty when absent) and the given view to the inherited
 * getCodeShowForDialog before returning that instance.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson matches keys to field names, not accessors, so isAutoFlow is read from the key "isAutoFlow"
 * and renaming a field changes which key fills it; absent list keys leave the lists null.
 */
public class CreateHotelOrderResponse extends BaseResponse {

	private static final long serialVersionUID = -866717333956893602L;
	//订单号集合
	private List<String> ordersList;
	//是否需要支付 与ordersList对应
	private List<Boolean> isMustPay;
	//如果组合成功 是否自动发起后续支付
	private boolean isAutoFlow;
	//是否需要支付锁房费 与ordersList对应
	private List<Boolean> isAutoFlowMustPay;
	//组合结果 与ordersList对应
	private List<String> prizeResult;
	//如果组合成功 组合后价钱
	private String newPrice;
	//如果组合成功 组合前价钱
	private String oldPrice;


	public boolean isAutoFlow() {
		return isAutoFlow;
	}

	public void setAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}

	public List<Boolean> getIsAutoFlowMustPay() {
		return isAutoFlowMustPay;
	}

	public void setIsAutoFlowMustPay(List<Boolean> isAutoFlowMustPay) {
		this.isAutoFlowMustPay = isAutoFlowMustPay;
	}

	public List<String> getPrizeResult() {
		return prizeResult;
	}

	public void setPrizeResult(List<String> prizeResult) {
		this.prizeResult = prizeResult;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	/**
	 * Returns a new object rather than filling this one, so callers must keep the return value;
	 * JSONException is thrown when "d" is absent or not an object.
	 */
	public CreateHotelOrderResponse parse(
			JSONObject js, Context context, View view) throws JsonSyntaxException, JSONException {
		CreateHotelOrderResponse queryspon = new CreateHotelOrderResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CreateHotelOrderResponse.class);
		String description = "";
		if (queryspon.getDescription() != null)
			description = queryspon.getDescription().toString();
		getCodeShowForDialog(queryspon.getCode(), context, description, view);
		return queryspon;
	}

	public List<String> getOrdersList() {
		return ordersList;
	}

	public void setOrdersList(List<String> ordersList) {
		this.ordersList = ordersList;
	}

	/**
	 * Entries line up by index with ordersList; nothing here checks that the two sizes agree.
	 */
	public List<Boolean> getIsMustPay() {
		return isMustPay;
	}

	public void setIsMustPay(List<Boolean> isMustPay) {
		this.isMustPay = isMustPay;
	}

}
