/*
 * Holds one segment of an order as plain fields with getters and setters, with values arriving
 * already formatted and mostly as strings. Three getters for the aircraft fields (type name, body
 * type and plane type) fill in a display placeholder when the value is missing. Two of them also
 * write that placeholder back into the field. Every other accessor passes its value through
 * unchanged, so unset object fields read as null and unset numbers or flags read as 0 or false.
 */
package com.yf.Common;

public class OrderSegment extends Base {

	/**
	 * 	订单行程信息
	 */
	private static final long serialVersionUID = -6588493040198654833L;

	/**
	 * Key of the owning order, held as a string and never checked or parsed here.
	 */
	private String orderNo;

	/**
	 * Segment key as a string; OrderShineTourPolicyTp keeps its segmentNo as an int, so linking
	 * the two needs a conversion.
	 */
	private String segmentNo;

	/**
	 * 航班号
	 */
	private String flightNumber;

	/**
	 * 机票订单：表示航班号
	 */
	private String clazz;

	/**
	 * 0:航程 1：去程 2：回程
	 */
	private int cabin;

	/**
	 * 出发时间 格式形式如下： `yyyy-MM-dd格式的日期 HH：mm`
	 */
	private String departureDate;

	/**
	 * 规定0时时区，时间如下：2009 年 8 月 16 日凌晨 00:05 为“20090816000500”
	 */
	private String departureTime;

	/**
	 * 到达时间 格式形式如下： `yyyy-MM-dd格式的日期 HH：mm`
	 */
	private String arrivalDate;

	/**
	 * 规定0时时区，时间如下：2009 年 8 月 16 日凌晨 00:05 为“20090816000500”
	 */
	private String arrivalTime;

	/**
	 * 出发城市编码
	 */
	private String originCityCode;

	/**
	 * 出发机场、车站或港口的名称
	 */
	private String originName;

	/**
	 * 到达城市编码
	 */
	private String destinationCityCode;

	/**
	 * 目的地机场、车站或港口的名称
	 */
	private String destinationName;

	/**
	 * 机场楼，码头
	 */
	private String depTerminal;

	/**
	 * 机场楼,码头
	 */
	private String arrTerminal;

	/**
	 * 航空公司的名称
	 */
	private String airlineName;

	/**
	 *	 出发城市名 
	 */
	private String originCityName;

	/**
	 * 到达的城市所在的城市名 
	 */
	private String destinationCityName;

	/**
	 * 机型类型 名字
	 */
	private String planeType;

	/**
	 * 机型名称
	 */
	private String airTypeName;

	/**
	 * 机身体型 名字: 描述大，中，小型机身
	 */
	private String airBodyType;

	/**
	 * 经停及中转信息
	 */
	private String stopItem;

	/**
	 * 航空公司代码
	 */
	private String airlineCode;
	/**
	 * 出票规则
	 */
	private String ruleInfo;
	/**
	 * 运营承运人
	 */
	private String carrier;
	/**
	 * 运营承运人全称
	 */
	private String carrierAirlineName;
	/**
	 * 保险公司编号
	 */
	private String insuranceNum;
	/**
	 * 保险价格
	 */
	private String insurancePrice;
	
	/**
	 * A double that reads 0.0 when never set, so a zero here cannot tell an unset discount from a
	 * real zero.
	 */
	private double discount;
	
	/**
	 * 选座状态
	 */
	private String checkInStatus;
	/**
	 * 是否可以选座
	 */
	private boolean canCheckIn;
	
	/**
	 * 飞行时长
	 */
	private String flyTime;

	public String getFlyTime() {
		return flyTime;
	}

	public void setFlyTime(String flyTime) {
		this.flyTime = flyTime;
	}

	public String getCarrierAirlineName() {
		return carrierAirlineName;
	}

	public void setCarrierAirlineName(String carrierAirlineName) {
		this.carrierAirlineName = carrierAirlineName;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * The is-getter makes the bean property canCheckIn; it is false until set.
	 */
	public boolean isCanCheckIn() {
		return canCheckIn;
	}

	public void setCanCheckIn(boolean canCheckIn) {
		this.canCheckIn = canCheckIn;
	}

	public String getCheckInStatus() {
		return checkInStatus;
	}

	public void setCheckInStatus(String checkInStatus) {
		this.checkInStatus = checkInStatus;
	}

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

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	
	/**
	 * Returns a placeholder when the type name is null or "" and stores it in the field. After the
	 * first call the field itself holds the placeholder, so a later copy of this object carries it
	 * instead of null. A string of spaces is not empty and is returned as is.
	 */
	public String getAirTypeName() {
		if(airTypeName ==null || "".equals(airTypeName)){
			airTypeName = "机型未知";
		}
		return airTypeName;
	}

	public void setAirTypeName(String airTypeName) {
		this.airTypeName = airTypeName;
	}

	/**
	 * Follows the same replace-and-store rule as getAirTypeName: null or "" becomes the size
	 * placeholder, which then stays in the field.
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
	 * Builds a display label on each call. A null is first stored as "", then a value that trims
	 * to empty yields the unknown-type placeholder; otherwise the label prefix goes in front of
	 * the untrimmed value. For example "320" returns the prefix followed by "320", and "  "
	 * returns the placeholder. The field keeps the raw value, so passing this getter's result back
	 * to setPlaneType adds the prefix a second time.
	 */
	public String getPlaneType() {
		if(planeType==null){
			planeType = "";
		}
		return ("".equals(planeType.trim()) ? "机型未知" : "机型"+planeType);
	}

	/**
	 * Stores the raw value; only getPlaneType adds the display prefix.
	 */
	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getStopItem() {
		return stopItem;
	}

	public void setStopItem(String stopItem) {
		this.stopItem = stopItem;
	}

	public int getCabin() {
		return cabin;
	}

	/**
	 * Any int is accepted with no range check, and the value reads 0 when never set.
	 */
	public void setCabin(int cabin) {
		this.cabin = cabin;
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

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}
	
	 
}
