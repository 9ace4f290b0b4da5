/*
 * Holds the fee figures from a service reply as integer fields. parse reads the object under key
 * d, maps it with Gson onto a new instance by field name, and passes the code and description to
 * getCodeShow1. It then returns that instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 获取要价返回信息
 */
public class B2GFeeInfoResponse extends BaseResponse {


    private static final long serialVersionUID = 3481854056207679622L;

    /**
     * All amounts are int, so Gson fills them only from whole numbers; a field absent from d stays
     * 0, and a fractional value makes fromJson throw JsonSyntaxException.
     */
    private int upgradeFee;
    private int airPortFee;
    private int oilFee;
    private int sellchangeAmount;
    private int needFee;
    private int passengerNum;
    private int serviceFee;
    private int useFee;
    public int getUpgradeFee() {
        return upgradeFee;
    }

    public void setUpgradeFee(int upgradeFee) {
        this.upgradeFee = upgradeFee;
    }

    public int getAirPortFee() {
        return airPortFee;
    }

    public void setAirPortFee(int airPortFee) {
        this.airPortFee = airPortFee;
    }

    public int getOilFee() {
        return oilFee;
    }

    public void setOilFee(int oilFee) {
        this.oilFee = oilFee;
    }

    public int getSellchangeAmount() {
        return sellchangeAmount;
    }

    public void setSellchangeAmount(int sellchangeAmount) {
        this.sellchangeAmount = sellchangeAmount;
    }

    public int getNeedFee() {
        return needFee;
    }

    public void setNeedFee(int needFee) {
        this.needFee = needFee;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getUseFee() {
        return useFee;
    }

    public void setUseFee(int useFee) {
        this.useFee = useFee;
    }

    public B2GFeeInfoResponse parse(JSONObject js, Context context) throws JsonSyntaxException, org.json.JSONException {
        B2GFeeInfoResponse response=new B2GFeeInfoResponse();
        Gson gson=new Gson();
        // The returned object, not the receiver, holds the parsed values; a missing d makes
        // getJSONObject throw JSONException before Gson runs.
        response=gson.fromJson(js.getJSONObject("d").toString(), B2GFeeInfoResponse.class);

        String info="";
        // A null description becomes an empty string before it is passed to getCodeShow1.
        if (response.getDescription()!=null){
            info=response.getDescription().toString();
        }
        getCodeShow1(response.getCode(),context,info);
        return response;
    }
}
