/*
 * Decodes hotel landmark data from the "d" object of a reply. Its entry point is myparse, which
 * overrides the superclass method of that name, builds a new instance with Gson, and passes the
 * code and description to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkGeneral;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLandMarkResponse extends BaseResponse {


	private static final long serialVersionUID = -5678955571563399452L;
	private HotelLandMarkGeneral hotelLandMarkGeneral;

	public HotelLandMarkGeneral getHotelLandMarkGeneral() {
		return hotelLandMarkGeneral;
	}

	public void setHotelLandMarkGeneral(
			HotelLandMarkGeneral hotelLandMarkGeneral) {
		this.hotelLandMarkGeneral = hotelLandMarkGeneral;
	}

	/**
	 * The narrower GetLandMarkResponse return type is allowed on this override because Java
	 * permits covariant return types.
	 */
	@Override
	public GetLandMarkResponse myparse(JSONObject js, Context mcontext) throws JsonSyntaxException, JSONException {
		GetLandMarkResponse getcity = new GetLandMarkResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				GetLandMarkResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}
}
