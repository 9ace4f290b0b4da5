/*
 * Holds a seat query result: a success flag, a message, seat lists and a command parameter, all
 * read from the "d" object of a reply. parse fills a new instance by matching JSON keys to field
 * names, passes the code and description to getCodeShow1 and returns that instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.SeatInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -2417726943929676223L;

	/**
	 * Read from the JSON key "isSucceed"; false when absent.
	 */
	private boolean isSucceed;
	
	private String message;
	
	/**
	 * Null when the reply has no "mainSeatInfo" key.
	 */
	private List<SeatInfo> mainSeatInfo;
	
	private List<SeatInfo> nextSeatInfo;
	
	/**
	 * Kept as the string the reply supplies.
	 */
	private String cmdParam;
	
	public boolean isSucceed() {
		return isSucceed;
	}
	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<SeatInfo> getMainSeatInfo() {
		return mainSeatInfo;
	}
	public void setMainSeatInfo(List<SeatInfo> mainSeatInfo) {
		this.mainSeatInfo = mainSeatInfo;
	}
	public String getCmdParam() {
		return cmdParam;
	}
	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}
	public SeatInfoResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		SeatInfoResponse getcity=new SeatInfoResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), SeatInfoResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
