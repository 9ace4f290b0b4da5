/*
 * Holds the airport list from a service reply. parse takes the object under key d, maps it with
 * Gson onto a new instance, passes the code and description to getCodeShow1, and returns the
 * instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Airport;

import java.util.List;

import org.json.JSONObject;

/**
 * 返回机场列表相应实体
 */
public class AirportListResponse extends BaseResponse{
    private static final long serialVersionUID = -4082434524463752005L;


    /**
     * 机场信息列表
     */
    private List<Airport> airportList;

    public List<Airport> getAirportList() {
        return airportList;
    }

    public void setAirportList(List<Airport> airportList) {
        this.airportList = airportList;
    }



    public AirportListResponse parse(JSONObject js, Context mContext) throws JsonSyntaxException,
            org.json.JSONException {
        AirportListResponse baseResponse = new AirportListResponse();
        Gson gson = new Gson();
        // js.getJSONObject throws JSONException when d is absent, and a d without airportList
        // leaves the list null rather than empty.
        baseResponse = gson.fromJson(js.getJSONObject("d").toString(), AirportListResponse.class);

        String info = "";
        if (baseResponse.getDescription() != null)
            info = baseResponse.getDescription().toString();

        getCodeShow1(baseResponse.getCode(), mContext, info);
        return baseResponse;
    }

}
