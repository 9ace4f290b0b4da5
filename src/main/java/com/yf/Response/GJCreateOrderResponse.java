/*
 * Carries the result of creating an international order: prize lines, activity code, price info,
 * new order numbers, inquiry number, segment details and total amount. parse takes the JSON object
 * under key "d" and lets Gson map its keys onto these fields by name. It then hands the inherited
 * code, the context and a description (an empty string when none) to getCodeShow1 and returns the
 * new object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Module.InternationaAirplanes.Model.Object.GJNewPrice;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GJCreateOrderResponse extends BaseResponse{

	

	private static final long serialVersionUID = 3309275569136708167L;

	private List<String> prizeResult;//中奖信息
	
	private String actId;//活动Code	
	
	private GJNewPrice priceInfo;//当前产品的价格信息
	
	private List<String> orderNos;//本次新增订单号列表	
	
	private String qtNo;//询价时返回,不需要修改	
	public List<String> getPrizeResult() {
		return prizeResult;
	}

	public void setPrizeResult(List<String> prizeResult) {
		this.prizeResult = prizeResult;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public GJNewPrice getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(GJNewPrice priceInfo) {
		this.priceInfo = priceInfo;
	}

	public List<String> getOrderNos() {
		return orderNos;
	}

	public void setOrderNos(List<String> orderNos) {
		this.orderNos = orderNos;
	}

	public String getQtNo() {
		return qtNo;
	}

	public void setQtNo(String qtNo) {
		this.qtNo = qtNo;
	}

	public List<InternationalSegementDetail> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<InternationalSegementDetail> segmentList) {
		this.segmentList = segmentList;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Declared below the accessors; Gson binds by field name, so placement has no effect, but
	 * renaming either field changes which JSON key it reads.
	 */
	private List<InternationalSegementDetail> segmentList;//航段details	
	
	/**
	 * Kept as a String, so Gson takes the amount as text: a JSON number such as 1280.5 arrives
	 * here as "1280.5" rather than as a numeric value.
	 */
	private String totalAmount;//订单总价	


	   public GJCreateOrderResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException{
		   
		        GJCreateOrderResponse queryspon=new  GJCreateOrderResponse();
				 
				Gson gson = new Gson();
				//json集合
				queryspon = gson.fromJson(response.getJSONObject("d").toString() ,GJCreateOrderResponse.class);
				String	Description="";
				if (queryspon.getDescription()!=null) {
					Description = queryspon.getDescription().toString();
				}
				
		            
				getCodeShow1(queryspon.getCode(), mcontext, Description);
				return queryspon; 
		    }

	
	
	
	

}
