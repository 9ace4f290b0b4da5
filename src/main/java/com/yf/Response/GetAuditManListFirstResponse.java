/*
 * Holds the AuditManInfo list returned by the server. parse decodes the "d" object of the reply
 * with Gson, which fills auditManInfoList from the key of that exact name. It then passes code,
 * context and a description that is empty when absent to getCodeShow1, and returns the decoded
 * object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AuditManInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuditManListFirstResponse extends BaseResponse{

	private static final long serialVersionUID = 5402968975004912427L;


	private List<AuditManInfo> auditManInfoList;

	public List<AuditManInfo> getAuditManInfoList() {
		return auditManInfoList;
	}

	public void setAuditManInfoList(List<AuditManInfo> auditManInfoList) {
		this.auditManInfoList = auditManInfoList;
	}
	public GetAuditManListFirstResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException
	{
	    GetAuditManListFirstResponse spon=new GetAuditManListFirstResponse();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetAuditManListFirstResponse.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;		
	}
}
