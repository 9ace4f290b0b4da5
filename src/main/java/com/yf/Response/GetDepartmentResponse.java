/*
 * Holds the DepartmentInfo list of a server reply. parse, declared before the accessors, decodes
 * the "d" object with Gson. It reports code, context and description through getCodeShow, not the
 * getCodeShow1 used by most sibling responses, then returns the decoded object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.DepartmentInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentResponse extends BaseResponse{

	private static final long serialVersionUID = 4818788584370456834L;

	/**
	 * Filled from the departmentList key; null when that key is absent.
	 */
	private List<DepartmentInfo> departmentList;
	public GetDepartmentResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException{
		   GetDepartmentResponse spon=new GetDepartmentResponse();	
		   Gson gson = new Gson();
		   spon=gson.fromJson(response.getJSONObject("d").toString() ,GetDepartmentResponse.class);
			String	Description="";
			if (spon.getDescription()!=null) {
				Description = spon.getDescription().toString();
			}
			
		    
			getCodeShow(spon.getCode(), mcontext, Description);
			return spon; 
	   
	   }
	public List<DepartmentInfo> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<DepartmentInfo> departmentList) {
		this.departmentList = departmentList;
	}

}
