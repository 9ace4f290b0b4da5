/*
 * Holds the list of flight price comparisons returned by the server and builds it from a JSON
 * reply. parse decodes the object under key "d" with Gson. It then passes the inherited code, the
 * context and the description (an empty string when there is none) to getCodeShow1 and returns the
 * decoded object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlightsPriceComparison;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightsPriceComparisonResponse extends BaseResponse{
	private static final long serialVersionUID = 9049179923284411695L;
	/**
	 * Gson fills this by field name, so the JSON key must read flightsPriceComparison exactly; the
	 * field stays null if the key is missing.
	 */
	private List<FlightsPriceComparison> flightsPriceComparison;
	public List<FlightsPriceComparison> getFlightsPriceComparison() {
		return flightsPriceComparison;
	}

	public void setFlightsPriceComparison(
			List<FlightsPriceComparison> flightsPriceComparison) {
		this.flightsPriceComparison = flightsPriceComparison;
	}
	public FlightsPriceComparisonResponse parse(JSONObject response,
			Context mcontext) throws JsonSyntaxException, JSONException {
		FlightsPriceComparisonResponse queryspon = new FlightsPriceComparisonResponse();
		 
		Gson gson = new Gson();
		//json集合
		queryspon = gson.fromJson(response.getJSONObject("d").toString(), FlightsPriceComparisonResponse.class);
		String	Description="";
			if (queryspon.getDescription()!=null) {
				Description = queryspon.getDescription().toString();
			}
			
	            
			getCodeShow1(queryspon.getCode(), mcontext, Description);
			return queryspon;
	}
}
