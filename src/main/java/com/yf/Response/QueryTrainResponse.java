/*
 * Holds the train list of a query reply. parse deserializes it from the "d" object with Gson, then
 * passes the inherited code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrainResponse extends BaseResponse{
	/**
	 * 车次查询相应实体
	 */
	private static final long serialVersionUID = 2381076152986433493L;
	private List<TrainListInfo> trainList;
	
	public List<TrainListInfo> getTrainList() {
		return trainList;
	}
	public void setTrainList(List<TrainListInfo> trainList) {
		this.trainList = trainList;
	}
	/**
	 * The instance returned is built by Gson; the object parse is called on keeps its own fields
	 * unchanged.
	 */
	public QueryTrainResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		QueryTrainResponse getcity=new QueryTrainResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), QueryTrainResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
