/*
 * Carries the CommonContact list of a server reply. parse decodes the "d" object with Gson, passes
 * code, context and description (empty if none) to getCodeShow1, and returns the decoded object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonContactListResponse extends BaseResponse{

	private static final long serialVersionUID = -4089413988541596538L;
	/**
	 * The field name starts with a capital letter, so with Gson's default naming the JSON key must
	 * be CommonContactList exactly; the getter returns null when it is absent.
	 */
	private List<CommonContact> CommonContactList;
	
	   public GetCommonContactListResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException{
		   
		   GetCommonContactListResponse spon=new GetCommonContactListResponse();   
			Gson gson = new Gson();		
			spon=gson.fromJson(response.getJSONObject("d").toString() ,GetCommonContactListResponse.class);
			String	Description="";
			if (spon.getDescription()!=null) {
				Description = spon.getDescription().toString();
			}			
	        getCodeShow1(spon.getCode(), mcontext, Description);
					return spon; 
		   
	   }

	public List<CommonContact> getCommonContactList() {
		return CommonContactList;
	}

	public void setCommonContactList(List<CommonContact> commonContactList) {
		CommonContactList = commonContactList;
	}
	
}
