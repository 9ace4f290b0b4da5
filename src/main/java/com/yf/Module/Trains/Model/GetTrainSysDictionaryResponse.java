/*
 * Holds the train order dictionaries from a reply, two lists of TrainDictionaryBean that Gson
 * fills from the JSON object under key "d". parse works like the other train responses but reports
 * the code through getCodeShow instead of getCodeShow1, passing an empty string when the
 * description is null.
 */
package com.yf.Module.Trains.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainDictionaryBean;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* <p>描述 : 获取火车订单字典
*/
public class GetTrainSysDictionaryResponse extends BaseResponse{
	private static final long serialVersionUID = 3852246136899421571L;
	
	/**
	 * Each list is filled from the reply key named exactly like its field and stays null if the
	 * reply lacks that key.
	 */
	private List<TrainDictionaryBean> trainOrderDicList;
	private List<TrainDictionaryBean> trainReturnOrderDicList;
	/**
	 * Returns a new instance and leaves the receiver unchanged; a missing "d" object raises
	 * JSONException and unmappable JSON raises JsonSyntaxException.
	 */
	public GetTrainSysDictionaryResponse parse(JSONObject response,Context content) throws JsonSyntaxException, JSONException {
		GetTrainSysDictionaryResponse getdictionary=new GetTrainSysDictionaryResponse();
		Gson gson=new Gson();
		getdictionary=gson.fromJson(response.getJSONObject("d").toString(), GetTrainSysDictionaryResponse.class);
		String str="";
		if (getdictionary.getDescription()!=null) {
			str=getdictionary.getDescription().toString();
		}
		getCodeShow(getdictionary.getCode(), content,str);
			return getdictionary;
      }
	public List<TrainDictionaryBean> getTrainOrderDicList() {
		return trainOrderDicList;
	}
	public void setTrainOrderDicList(List<TrainDictionaryBean> trainOrderDicList) {
		this.trainOrderDicList = trainOrderDicList;
	}
	public List<TrainDictionaryBean> getTrainReturnOrderDicList() {
		return trainReturnOrderDicList;
	}
	public void setTrainReturnOrderDicList(List<TrainDictionaryBean> trainReturnOrderDicList) {
		this.trainReturnOrderDicList = trainReturnOrderDicList;
	}
}
