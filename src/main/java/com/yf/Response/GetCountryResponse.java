/*
 * Holds the CountryCode list from a server reply. parse decodes the "d" object with Gson and,
 * unlike most sibling responses, passes code, context and description to getCodeShow rather than
 * getCodeShow1, so any difference between those two inherited methods applies to this reply.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CountryCode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCountryResponse extends BaseResponse{

	private static final long serialVersionUID = -2233945306467989001L;
	private List<CountryCode> countrys;//国家集合List

	public List<CountryCode> getCountrys() {
		return countrys;
	}

	public void setCountrys(List<CountryCode> countrys) {
		this.countrys = countrys;
	}
	
	public GetCountryResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException{
		   
		GetCountryResponse queryspon=new  GetCountryResponse();
		 
		Gson gson = new Gson();
		//json集合
		queryspon = gson.fromJson(response.getJSONObject("d").toString() ,GetCountryResponse.class);
		String	Description="";
		if (queryspon.getDescription()!=null) {
			Description = queryspon.getDescription().toString();
		}
		
            
		getCodeShow(queryspon.getCode(), mcontext, Description);
		return queryspon; 
}

}
