/*
 * Holds the stations a train passes, read from the "d" object of a reply. parse lets Gson map "d"
 * onto a new instance by field name, so the JSON key must be "passingStationInfoList"; it then
 * passes the code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainPassingStationInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrainPassingResponse extends BaseResponse{
	private static final long serialVersionUID = -8888797081289788171L;
	private List<TrainPassingStationInfo> passingStationInfoList;
	
	public List<TrainPassingStationInfo> getPassingStationInfoList() {
		return passingStationInfoList;
	}
	public void setPassingStationInfoList(List<TrainPassingStationInfo> passingStationInfoList) {
		this.passingStationInfoList = passingStationInfoList;
	}
	public QueryTrainPassingResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		QueryTrainPassingResponse getcity=new QueryTrainPassingResponse();
		Gson gson = new Gson();
		// Throws JSONException if "d" is missing or not an object, and JsonSyntaxException if its
		// content does not fit the field types.
		getcity = gson.fromJson(js.getJSONObject("d").toString(), QueryTrainPassingResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
