/*
 * Holds three lists returned together: landmarks, business areas and districts. parse reads the
 * object under key d and maps it with Gson onto a fresh instance, filling each list from the JSON
 * field with the same name. It then passes the code and description to getCodeShow1 and returns
 * the instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;
import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;

import java.util.List;

import org.json.JSONObject;

public class AllHotelMarkResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
    /**
     * 地标列表
     */
    private List<HotelLandMarkChildType> lmList;

    /**
     * 商圈列表
     */
    private List<HotelBusinessCircles> baList;
    /**
     * 行政区列表
     */
    private List<HotelDistrict> arList;

    public List<HotelLandMarkChildType> getLmList() {
        return lmList;
    }

    public void setLmList(List<HotelLandMarkChildType> lmList) {
        this.lmList = lmList;
    }

    public List<HotelBusinessCircles> getBaList() {
        return baList;
    }

    public void setBaList(List<HotelBusinessCircles> baList) {
        this.baList = baList;
    }

    public List<HotelDistrict> getArList() {
        return arList;
    }

    public void setArList(List<HotelDistrict> arList) {
        this.arList = arList;
    }

    public AllHotelMarkResponse parse(JSONObject js, Context context) throws JsonSyntaxException, org.json.JSONException {
        AllHotelMarkResponse mBaseResponse = new AllHotelMarkResponse();
        Gson gson = new Gson();
        // Any of the three lists absent from d stays null, so callers must check each one before
        // iterating; a missing d throws JSONException.
        mBaseResponse = gson.fromJson(js.getJSONObject("d").toString(), AllHotelMarkResponse.class);

        String info = "";
        // A null description becomes an empty string so getCodeShow1 always receives non-null
        // text.
        if (mBaseResponse.getDescription() != null)
            info = mBaseResponse.getDescription().toString();
        getCodeShow1(mBaseResponse.getCode(), context, info);
        return mBaseResponse;
    }


}
