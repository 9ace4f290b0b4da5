/*
 * Wraps the CostCenterSettingInfo list of a server reply, which parse decodes from its "d" object
 * with Gson before handing code, context and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CostCenterSettingInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCostCenterListResponse extends BaseResponse{

	private static final long serialVersionUID = -7841631803686878839L;
	


	/**
	 * Filled by Gson from the key costCenterSettingList; left null when the reply omits it, so
	 * callers should check before iterating.
	 */
	private List<CostCenterSettingInfo> costCenterSettingList;

	public List<CostCenterSettingInfo> getCostCenterSettingList() {
		return costCenterSettingList;
	}

	public void setCostCenterSettingList(
			List<CostCenterSettingInfo> costCenterSettingList) {
		this.costCenterSettingList = costCenterSettingList;
	}
	
	public GetCostCenterListResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException{
		GetCostCenterListResponse spon=new GetCostCenterListResponse();	
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString() ,GetCostCenterListResponse.class);
		// The empty default applies whenever the reply has no description, so getCodeShow1 gets a
		// string in every case.
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		
	    
		 getCodeShow1(spon.getCode(), mcontext, Description);
		return spon; 
	}

}
