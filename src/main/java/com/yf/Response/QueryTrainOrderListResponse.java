/*
 * Holds a list of train orders and a count, both read from the "d" object of a reply. parse
 * deserializes with Gson into a new instance, forwards the code and description to getCodeShow1
 * and returns the new object; callers must use the return value.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrainOrderListResponse extends BaseResponse{
	private static final long serialVersionUID = 802794936924262294L;
	private List<TrainOrderListInfo> trainOrderList;
	/**
	 * Read from its own "totalCount" key rather than derived from trainOrderList, so it can differ
	 * from the list size. It is 0 when absent.
	 */
	private int totalCount;

	public List<TrainOrderListInfo> getTrainOrderList() {
		return trainOrderList;
	}

	public void setTrainOrderList(List<TrainOrderListInfo> trainOrderList) {
		this.trainOrderList = trainOrderList;
	}

	public QueryTrainOrderListResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		QueryTrainOrderListResponse getcity=new QueryTrainOrderListResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), QueryTrainOrderListResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
