/*
 * Holds four control objects decoded from JSON. parse reads them from a reply's "d" object and
 * then passes the code and description to the inherited getCodeShow1 with the caller's Context.
 * parse1 reads the same fields from the object it is given, with no "d" step and no getCodeShow1
 * call.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MasterControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPolicyPresetControlResponse extends BaseResponse {

	private static final long serialVersionUID = -249692426661495752L;
	/**
	 * Each control field is filled from the JSON key of the same name and stays null when that key
	 * is absent.
	 */
	private TrainTicketsControl trainTicketsControl;
	private MasterControl masterControl;
	private DomesticAirTicketsControl domesticAirTicketsControl;
	private DomesticHotelControl domesticHotelControl;
	
	public TrainTicketsControl getTrainTicketsControl() {
		return trainTicketsControl;
	}
	public void setTrainTicketsControl(
			TrainTicketsControl trainTicketsControl) {
		this.trainTicketsControl = trainTicketsControl;
	}
	public MasterControl getMasterControl() {
		return masterControl;
	}
	public void setMasterControl(MasterControl masterControl) {
		this.masterControl = masterControl;
	}
	public DomesticAirTicketsControl getDomesticAirTicketsControl() {
		return domesticAirTicketsControl;
	}
	public void setDomesticAirTicketsControl(
			DomesticAirTicketsControl domesticAirTicketsControl) {
		this.domesticAirTicketsControl = domesticAirTicketsControl;
	}
	public DomesticHotelControl getDomesticHotelControl() {
		return domesticHotelControl;
	}
	public void setDomesticHotelControl(DomesticHotelControl domesticHotelControl) {
		this.domesticHotelControl = domesticHotelControl;
	}
	public GetPolicyPresetControlResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetPolicyPresetControlResponse queryspon = new GetPolicyPresetControlResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPolicyPresetControlResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	/**
	 * Expects the control keys at the top level of js; a reply still wrapped in "d" passed here
	 * decodes with all four control fields null, since Gson skips unknown keys.
	 */
	public GetPolicyPresetControlResponse parse1(JSONObject js)
			throws JsonSyntaxException, JSONException {
		GetPolicyPresetControlResponse queryspon = new GetPolicyPresetControlResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.toString(),
				GetPolicyPresetControlResponse.class);
		return queryspon;
	}
}
