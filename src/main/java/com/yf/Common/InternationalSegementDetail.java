/*
 * Carries the display data for one leg of an international flight search result: airports,
 * terminals, cities, dates and times, marketing and operating carriers, aircraft, cabin, duration,
 * distance, stops and remaining seats. Every data field, including times, distance and seat
 * counts, is a String, so any parsing, formatting or arithmetic happens outside this class.
 * Accessors are plain pass-throughs with no defaults or validation, and unset fields stay null.
 */
package com.yf.Common;

public class InternationalSegementDetail extends Base {

    /**
     * Checked by Java serialization when reading saved instances; keep it unchanged unless the
     * serialized form is meant to break.
     */
    private static final long serialVersionUID = -7779708704118601804L;
    /**
     * 出发城市中文名
     */
    private String departCity;
    /**
     * Separate from marketingAirlineName_CN and operatingCarrierName_CN; nothing here copies one
     * into another, so each must be filled on its own.
     */
    private String sortAirlineCnName;
    /**
     * 出发航站楼
     */
    private String termDep;
    /**
     * 到达航站楼
     */
    private String termArr;
    /**
     * 舱等
     */
    private String cabin;
    /**
     * 1 去程 2 返程
     */
    private String tripType;
    /**
     * 航程中的停留
     */
    private String durationStopStr;
    /**
     * 航段ID
     */
    private String segmentId;
    /**
     * 出发机场
     */
    private String departureAirport;
    /**
     * 到达机场
     */
    private String arrivalAirport;
    /**
     * 起飞日期
     */
    private String departureDate;
    /**
     * Stored apart from departureDate, as arrivalTime is from arrivalDate; combining date and time
     * into one instant is left to the caller.
     */
    private String departureTime;
    /**
     * 到达日期
     */
    private String arrivalDate;
    /**
     * 到达时间
     */
    private String arrivalTime;
    /**
     * 销售航空公司
     */
    private String marketingAirline;
    /**
     * 销售航空公司名称
     */
    private String marketingAirlineName_CN;
    /**
     * 航班号
     */
    private String flightnumber;
    /**
     * 执行航空公司
     */
    private String operatingCarrier;
    /**
     * 执行航空公司中文名称
     */
    private String operatingCarrierName_CN;
    /**
     * 执行航班号
     */
    private String operatingFlightNumber;
    /**
     * 机型
     */
    private String equipment;
    /**
     * 机型中文名称
     */
    private String equipmentName;
    /**
     * 舱等
     */
    private String clazz;
    /**
     * 行程时间
     */
    private String duration;
    /**
     * 航线距离
     */
    private String distance;
    /**
     * Independent of equipment and equipmentName; the three aircraft fields are set and read
     * separately with no cross-check.
     */
    private String planeType;
    /**
     * 停留时间
     */
    private String stopTime;
    /**
     * 到达城市
     */
    private String arrivalCity;
    /**
     * 是否经停
     */
    private String isStop;
    /**
     * 格式化后的默认舱位最大剩余座位数
     */
    private String maxSeatNum;
    /**
     * 格式化后的行程时间
     */
    private String durationStr;
    /**
     * 格式化后默认舱位最小剩余座位数
     */
    private String minSeatNum;

    public String getSortAirlineCnName() {
        return sortAirlineCnName;
    }

    public void setSortAirlineCnName(String sortAirlineCnName) {
        this.sortAirlineCnName = sortAirlineCnName;
    }

    /**
     * departCity pairs with arrivalCity as city-level names, while departureAirport and
     * arrivalAirport hold the airport values; none is derived from another.
     */
    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public String getTermDep() {
        return termDep;
    }

    public void setTermDep(String termDep) {
        this.termDep = termDep;
    }

    public String getTermArr() {
        return termArr;
    }

    public void setTermArr(String termArr) {
        this.termArr = termArr;
    }

    /**
     * The value stays a String, so callers comparing it must use string equality, e.g.
     * "1".equals(getTripType()), not ==.
     */
    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getDurationStopStr() {
        return durationStopStr;
    }

    public void setDurationStopStr(String durationStopStr) {
        this.durationStopStr = durationStopStr;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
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

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public void setMarketingAirline(String marketingAirline) {
        this.marketingAirline = marketingAirline;
    }

    /**
     * The accessor names drop the underscore of marketingAirlineName_CN, so JavaBeans-based
     * mappers see the property as marketingAirlineNameCN, not as the field name.
     */
    public String getMarketingAirlineNameCN() {
        return marketingAirlineName_CN;
    }

    public void setMarketingAirlineNameCN(String marketingAirlineName_CN) {
        this.marketingAirlineName_CN = marketingAirlineName_CN;
    }

    public String getFlightnumber() {
        return flightnumber;
    }

    public void setFlightnumber(String flightnumber) {
        this.flightnumber = flightnumber;
    }

    public String getOperatingCarrier() {
        return operatingCarrier;
    }

    public void setOperatingCarrier(String operatingCarrier) {
        this.operatingCarrier = operatingCarrier;
    }

    /**
     * Same naming split as the marketing name: the bean property is operatingCarrierNameCN while
     * the field keeps the _CN suffix.
     */
    public String getOperatingCarrierNameCN() {
        return operatingCarrierName_CN;
    }

    public void setOperatingCarrierNameCN(String operatingCarrierName_CN) {
        this.operatingCarrierName_CN = operatingCarrierName_CN;
    }

    /**
     * Kept apart from flightnumber so a leg can carry both the sold and the flown flight number;
     * neither defaults to the other.
     */
    public String getOperatingFlightNumber() {
        return operatingFlightNumber;
    }

    public void setOperatingFlightNumber(String operatingFlightNumber) {
        this.operatingFlightNumber = operatingFlightNumber;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    /**
     * Raw duration; setDuration does not touch durationStr, so both must be set together to stay
     * consistent.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Distance is a String with no unit recorded here; callers must know which unit was used when
     * it was set.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    /**
     * clazz and cabin are separate String fields both documented as cabin class; setting one
     * leaves the other untouched.
     */
    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    /**
     * A String, not a boolean, so its yes/no encoding is whatever the caller stored; stopTime and
     * durationStopStr are filled independently of it.
     */
    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    /**
     * Held as formatted text rather than a number, so any numeric comparison with minSeatNum needs
     * explicit parsing by the caller.
     */
    public String getMaxSeatNum() {
        return maxSeatNum;
    }

    public void setMaxSeatNum(String maxSeatNum) {
        this.maxSeatNum = maxSeatNum;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public String getMinSeatNum() {
        return minSeatNum;
    }

    public void setMinSeatNum(String minSeatNum) {
        this.minSeatNum = minSeatNum;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

}
