/*
 * Describes one flight segment: result and segment ids, departure and arrival dates, times,
 * cities, airports and terminals, flight number, airline, aircraft details, stop count, code-share
 * flag and carrier. It owns the segment's list of FlightPriceInfoList fares, the list of stop
 * items and any B2G error entries. Several getters repair missing values on read. Carrier and the
 * stop list are created lazily, and the aircraft type, body size and plane model fall back to a
 * Chinese "unknown" text. Screens can therefore show these without null checks.
 */
package com.yf.Common;

import java.util.ArrayList;
import java.util.List;

public class FlightInfo extends Base {

    private static final long serialVersionUID = -5570777931392725589L;

    private String resultID;
    private String segmentID;
    private String depDate;
    private String depTime;
    private String arrDate;
    private String arrTime;
    private String orgCity;
    private String orgCityCode;
    private String desCity;
    private String desCityCode;
    private String orgAirport;
    private String orgAirportCode;
    private String desAirport;
    private String desAirportCode;
    private String depTerm;
    private String arrTerm;
    private String flightNo;
    private String airlineCode;
    private String airlineName;
    private String planeMode;
    /**
     * One entry per fare option on this flight; unlike the stop list, its getter does not create
     * it, so it may be null.
     */
    private List<FlightPriceInfoList> flightPriceInfoList;
    /**
     * As an int this reads 0 when never set, which the code scheme above treats as nonstop.
     */
    private int stopNumber;//0直飞;1:1经停;2:2经停,
    private String carrierName;
    private boolean isCodeShare; //是否是共享航班
    private String carrier;
    private List<AppStopItem> appStopItemList;//经停信息
    private String airBodyType;
    private String airTypeName;
    /**
     * Returned as stored, so it may be null when no errors were set.
     */
    private List<B2GErrors> listB2GErrors; //B2G错误信息

    public List<B2GErrors> getListB2GErrors() {
        return listB2GErrors;
    }

    public void setListB2GErrors(List<B2GErrors> listB2GErrors) {
        this.listB2GErrors = listB2GErrors;
    }

    /**
     * Lazy default: a null or empty type name is replaced in the field itself by "机型未知". After the
     * first call, the field no longer holds what the setter received. Setting null again makes the
     * next read restore the placeholder.
     */
    public String getAirTypeName() {
        if (airTypeName == null || "".equals(airTypeName)) {
            airTypeName = "机型未知";
        }
        return airTypeName;
    }

    public void setAirTypeName(String airTypeName) {
        this.airTypeName = airTypeName;
    }

    /**
     * Same rule as getAirTypeName, but for body size: a null or empty value becomes "尺寸未知" and is
     * written back to the field before it is returned.
     */
    public String getAirBodyType() {
        if (airBodyType == null || "".equals(airBodyType)) {
            airBodyType = "尺寸未知";
        }
        return airBodyType;
    }

    public void setAirBodyType(String airBodyType) {
        this.airBodyType = airBodyType;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(int stopNumber) {
        this.stopNumber = stopNumber;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * Reads false when the flag was never set, because the field is a primitive boolean.
     */
    public boolean isCodeShare() {
        return isCodeShare;
    }

    public void setCodeShare(boolean isCodeShare) {
        this.isCodeShare = isCodeShare;
    }

    /**
     * Never returns null: a missing carrier is stored and returned as an empty string, so callers
     * can call string methods on it directly.
     */
    public String getCarrier() {
        if (carrier == null) {
            carrier = "";
        }
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * Creates and stores an empty ArrayList on first read when none was set. The returned list can
     * be appended to, and later reads return that same instance.
     */
    public List<AppStopItem> getAppStopItemList() {
        if (appStopItemList == null) {
            appStopItemList = new ArrayList<AppStopItem>();
        }
        return appStopItemList;
    }


    /**
     * Accepts null; the next getAppStopItemList call then replaces it with a fresh empty list.
     */
    public void setAppStopItemList(List<AppStopItem> appStopItemList) {
        this.appStopItemList = appStopItemList;
    }

    public String getResultID() {
        return resultID;
    }

    public void setResultID(String resultID) {
        this.resultID = resultID;
    }

    public String getSegmentID() {
        return segmentID;
    }

    public void setSegmentID(String segmentID) {
        this.segmentID = segmentID;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getOrgCity() {
        return orgCity;
    }

    public void setOrgCity(String orgCity) {
        this.orgCity = orgCity;
    }

    public String getOrgCityCode() {
        return orgCityCode;
    }

    public void setOrgCityCode(String orgCityCode) {
        this.orgCityCode = orgCityCode;
    }

    public String getDesCity() {
        return desCity;
    }

    public void setDesCity(String desCity) {
        this.desCity = desCity;
    }

    public String getDesCityCode() {
        return desCityCode;
    }

    public void setDesCityCode(String desCityCode) {
        this.desCityCode = desCityCode;
    }

    public String getOrgAirport() {
        return orgAirport;
    }

    public void setOrgAirport(String orgAirport) {
        this.orgAirport = orgAirport;
    }

    public String getOrgAirportCode() {
        return orgAirportCode;
    }

    public void setOrgAirportCode(String orgAirportCode) {
        this.orgAirportCode = orgAirportCode;
    }

    public String getDesAirport() {
        return desAirport;
    }

    public void setDesAirport(String desAirport) {
        this.desAirport = desAirport;
    }

    public String getDesAirportCode() {
        return desAirportCode;
    }

    public void setDesAirportCode(String desAirportCode) {
        this.desAirportCode = desAirportCode;
    }

    public String getDepTerm() {
        return depTerm;
    }

    public void setDepTerm(String depTerm) {
        this.depTerm = depTerm;
    }

    public String getArrTerm() {
        return arrTerm;
    }

    public void setArrTerm(String arrTerm) {
        this.arrTerm = arrTerm;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    /**
     * Unlike the other getters, this one decorates the stored value. A null model is first stored
     * as "". A blank model after trim returns "机型未知", and any other model gets the prefix "机型".
     * Example: "320" gives "机型320", while "  " gives "机型未知". The field keeps the raw value, so
     * repeated reads never stack prefixes.
     */
    public String getPlaneMode() {
        if (planeMode == null) {
            planeMode = "";
        }
        return "".equals(planeMode.trim()) ? "机型未知" : "机型" + planeMode;
    }

    public void setPlaneMode(String planeMode) {
        this.planeMode = planeMode;
    }

    public List<FlightPriceInfoList> getFlightPriceInfoList() {
        return flightPriceInfoList;
    }

    public void setFlightPriceInfoList(
            List<FlightPriceInfoList> flightPriceInfoList) {
        this.flightPriceInfoList = flightPriceInfoList;
    }

}
