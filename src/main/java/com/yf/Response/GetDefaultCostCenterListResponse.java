/*
 * Holds the DefultCostCenter list of a server reply, decoded by parse from the "d" object with
 * Gson. parse then gives code, context and description (empty when absent) to getCodeShow1 and
 * returns the decoded object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.DefultCostCenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultCostCenterListResponse extends BaseResponse{

	private static final long serialVersionUID = -7841631803686878839L;
 
	/**
	 * Gson reads this from the JSON key listCost; a reply without that key leaves the field null.
	 */
	private List<DefultCostCenter> listCost;

	public List<DefultCostCenter> getListCost() {
		return listCost;
	}

	public void setListCost(List<DefultCostCenter> listCost) {
		this.listCost = listCost;
	}

	public GetDefaultCostCenterListResponse parse(JSONObject response,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetDefaultCostCenterListResponse spon=new GetDefaultCostCenterListResponse();	 
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString() ,GetDefaultCostCenterListResponse.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		
	    
		 getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;  
	}
	
}
