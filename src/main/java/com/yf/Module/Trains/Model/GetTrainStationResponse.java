/*
 * Holds the reply listing train stations, filled by Gson from the JSON object under key "d" into a
 * TrainStation list. parse returns a new instance after passing its code and its description, or
 * an empty string when the description is null, to getCodeShow1; the receiver is left unchanged.
 */
package com.yf.Module.Trains.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainStation;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述 : 获取火车站列表
 */
public class GetTrainStationResponse extends BaseResponse {
    private static final long serialVersionUID = 7373628082507549953L;
    /**
     * Null when the reply has no trainStationList key, since Gson fills it only from a key with
     * the same name.
     */
    private List<TrainStation> trainStationList;

    public List<TrainStation> getTrainStationList() {
        return trainStationList;
    }

    public void setTrainStationList(List<TrainStation> trainStationList) {
        this.trainStationList = trainStationList;
    }

    public GetTrainStationResponse parse(JSONObject js, Context context) throws JsonSyntaxException, JSONException {
        GetTrainStationResponse getcity = new GetTrainStationResponse();
        Gson gson = new Gson();
        getcity = gson.fromJson(js.getJSONObject("d").toString(), GetTrainStationResponse.class);
        String str = "";
        if (getcity.getDescription() != null) {
            str = getcity.getDescription().toString();
        }
        getCodeShow1(getcity.getCode(), context, str);
        return getcity;
    }
}
