/*
 * Describes one booked flight segment of an international order: origin and destination codes and
 * names, aircraft, airline, flight number, dates and times, terminals, cabin, stops, trip
 * direction, discount and per-segment insurance. Most accessors pass values through, but the three
 * aircraft getters return display text instead of a missing value, and two of them store that
 * substitute in the field, so reading can change state.
 */
package com.yf.Common;

public class IntlOrderSegment extends Base {
    
    private static final long serialVersionUID = 6897419770924228066L;
    
    private String segmentNo; // 航段编号
    
    private String originCityCode;    // 起飞机场
    
    private String originCityName;    // 出发城市名字

    private String originName;//出发城市简称

    private String destinationCityCode;   //到达机场

    private String destinationCityName;   //到达城市名字

    private String destinationName;//到达城市简称

    private String planeType; //机型 CRJ
    
    private String airBodyType; //机身类型 大／中／小
    
    private String airTypeName; //机型名称 CRJ-200
 
    private String airlineName; // 航空公司名字
    
    private String flightNumber; // 航班号

    private String departureDate; // 起飞日期

    private String departureTime; // 起飞时间

    private String arrivalDate; // 到达日期
    
    private String arrivalTime; // 到达时间

    private String depTerminal; // 起飞航站楼
    
    private String arrTerminal; // 到达航站楼
    
    private String clazz; //舱等
    
    private String cabin;// 舱等 Y
    
    private String stopItem; // 中途停留的机场以及时间“CTU;3210”（多个用,）
    
    private String tripType; //去程返程类型 0的时候 单程 1是去程 2是返程
    
    private double discount; //折扣率0.8
    
    private String insuranceNum; //保险数量
    
    private String insurancePrice; //保险单价

    /**
     * Insurance count and unit price are both Strings, so a segment total such as 2 × 30 = 60
     * needs the caller to parse and multiply.
     */
    public String getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(String insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public String getInsuranceNum() {
        return insuranceNum;
    }

    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    /**
     * Stored as the double ratio given; there is no range check, so values above 1 or below 0 are
     * accepted.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Replaces a null or empty value with 机型未知 and stores it in the field, so after the first call
     * the field is no longer null; text made only of spaces is not replaced.
     */
    public String getAirTypeName() {
        if(airTypeName == null || "".equals(airTypeName)){
            airTypeName = "机型未知";
        }
        return airTypeName;
    }

    public void setAirTypeName(String airTypeName) {
        this.airTypeName = airTypeName;
    }

    /**
     * Same write-back rule as getAirTypeName, with 尺寸未知 as the stored substitute; whitespace-only
     * text passes through unchanged.
     */
    public String getAirBodyType() {
        if(airBodyType == null || "".equals(airBodyType)){
            airBodyType = "尺寸未知";
        }
       return airBodyType;
    }

    public void setAirBodyType(String airBodyType) {
        this.airBodyType = airBodyType;
    }

    /**
     * Unlike the two getters above, this one never returns the raw field: blank or whitespace-only
     * text yields 机型未知, and anything else gets the 机型 prefix without trimming. Example: CRJ gives
     * 机型CRJ, and passing that back to setPlaneType makes the next read 机型机型CRJ.
     */
    public String getPlaneType(){
        
        // Turns null into an empty string so the trim() below cannot throw; this also changes the
        // stored field.
        if(planeType==null){
            planeType = "";
        }
        return "".equals(planeType.trim()) ? "机型未知":"机型"+planeType; 
    }
    
    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    /**
     * Returned as the raw packed String; splitting it on commas and semicolons into separate stops
     * is left to the caller.
     */
    public String getStopItem() {
        return stopItem;
    }

    public void setStopItem(String stopItem) {
        this.stopItem = stopItem;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getOriginCityName() {
        return originCityName;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    /**
     * A String number, so sorting segments by it lexically puts "10" before "2"; parse it for
     * numeric order.
     */
    public String getSegmentNo() {
        return segmentNo;
    }

    public void setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    /**
     * A String code, so comparisons must use equals, e.g. "2".equals(getTripType()); no value is
     * rejected on set.
     */
    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }
    
    
 
}
