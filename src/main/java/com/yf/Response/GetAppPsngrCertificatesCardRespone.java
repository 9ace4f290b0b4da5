/*
 * Holds a passenger's certificate list decoded from the "d" object of a server reply. parse runs
 * Gson over that object, forwards code, context and description to getCodeShow1, and returns the
 * decoded object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PsngrCertificates;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppPsngrCertificatesCardRespone extends BaseResponse{
	private static final long serialVersionUID = -3730702241664244900L;
	private List<PsngrCertificates>PsngrCertificates;
	public List<PsngrCertificates> getPsngrCertificates() {
		// Never returns null: when the JSON lacked the key or set it to null, an empty list is
		// created and stored in the field, so later additions to it persist.
		if(PsngrCertificates==null)
			PsngrCertificates=new ArrayList<PsngrCertificates>();
		return PsngrCertificates;
	}
	public void setPsngrCertificates(List<PsngrCertificates> psngrCertificates) {
		PsngrCertificates = psngrCertificates;
	}
	
	public GetAppPsngrCertificatesCardRespone parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException{
		GetAppPsngrCertificatesCardRespone spon=new GetAppPsngrCertificatesCardRespone();
	
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetAppPsngrCertificatesCardRespone.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
		}

	
	
}
