/*
 * Holds one hotel booking record of a trip as plain mutable state: order number, room and night
 * counts, agreed rate, payment, breakfast and bad charges, arrival window, stay dates and guest
 * details. Every accessor only reads or writes its own field, so nothing is checked, derived or
 * kept consistent between fields. Callers fill it through the setters and read it back through the
 * getters in any order.
 */
package com.yf.Common;

/**
 * 酒店行程模型
 */
public class TpHotelProduct extends Base {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = -1206069256657077532L;
	/**
	 * The int status and type fields start at 0 until set, so a real 0 cannot be told apart from a
	 * value that was never assigned.
	 */
	private int endStatus;//结束状态
	private int checkInStatus;//确认入住状态
	private String orderNo;//订单号
	private int rooms;//房间数
	/**
	 * Money amounts are doubles and are stored exactly as passed, with no rounding or currency
	 * handling here.
	 */
	private double corporateRate;//协议价
	/**
	 * Times and dates are kept as unparsed strings, so their format is whatever the caller
	 * supplies and no order between them is enforced.
	 */
	private String payDate;//支付时间
	private int payType;//付款方式
	/**
	 * isReturn is an int rather than a boolean, so its accessors are getIsReturn and setIsReturn
	 * and any int value is accepted.
	 */
	private int isReturn;//是否可退
	private String serviceRemark;//其他服务说明
	private String createTime;//行程创建时间
	private int breakFastCount;//早餐份数
	private double breakFastPrice;//早餐单价
	/**
	 * The total is stored separately from breakFastCount and breakFastPrice and nothing here
	 * computes it, so a caller who sets 2 at 30.0 must also set 60.0 explicitly.
	 */
	private double breakFastTotal;//早餐总额
	private int badCount;
	private double badPrice;
	/**
	 * badTotal is likewise not derived from badCount and badPrice.
	 */
	private double badTotal;
	private String firstArriveTime;//最早到店时间
	private String lastArriveTime;//最晚到店时间(取消时间)
	private String insideHotelType;
	/**
	 * roomCount and rooms are separate fields with no link between them, so setting one leaves the
	 * other unchanged.
	 */
	private int roomCount;
	private String hotelStarLevel;//星级
	private String checkOutTime;//离店时间
	private String checkInTime;//入住时间
	private String remarks;//特殊需求
	private String creator;//预订人员工号
	/**
	 * returnQty is independent of isReturn, and neither setter checks the other.
	 */
	private int returnQty;
	private String corporateRateDept;//协议所属部门id
	private String corporateCode;//协议ID
	private String passengerName;//入住人姓名
	private String breakFastType;
	/**
	 * nightCount is set directly rather than computed from checkInTime and checkOutTime.
	 */
	private int nightCount;//间夜数
	private int smokeType;
	private int roomType;
	private int badType;
	
	public int getEndStatus() {
		return endStatus;
	}
	public void setEndStatus(int endStatus) {
		this.endStatus = endStatus;
	}
	public int getCheckInStatus() {
		return checkInStatus;
	}
	public void setCheckInStatus(int checkInStatus) {
		this.checkInStatus = checkInStatus;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getRooms() {
		return rooms;
	}
	public void setRooms(int rooms) {
		this.rooms = rooms;
	}
	public double getCorporateRate() {
		return corporateRate;
	}
	public void setCorporateRate(double corporateRate) {
		this.corporateRate = corporateRate;
	}
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getIsReturn() {
		return isReturn;
	}
	public void setIsReturn(int isReturn) {
		this.isReturn = isReturn;
	}
	public String getServiceRemark() {
		return serviceRemark;
	}
	public void setServiceRemark(String serviceRemark) {
		this.serviceRemark = serviceRemark;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getBreakFastCount() {
		return breakFastCount;
	}
	public void setBreakFastCount(int breakFastCount) {
		this.breakFastCount = breakFastCount;
	}
	public double getBreakFastPrice() {
		return breakFastPrice;
	}
	public void setBreakFastPrice(double breakFastPrice) {
		this.breakFastPrice = breakFastPrice;
	}
	public double getBreakFastTotal() {
		return breakFastTotal;
	}
	public void setBreakFastTotal(double breakFastTotal) {
		this.breakFastTotal = breakFastTotal;
	}
	public int getBadCount() {
		return badCount;
	}
	public void setBadCount(int badCount) {
		this.badCount = badCount;
	}
	public double getBadPrice() {
		return badPrice;
	}
	public void setBadPrice(double badPrice) {
		this.badPrice = badPrice;
	}
	public double getBadTotal() {
		return badTotal;
	}
	public void setBadTotal(double badTotal) {
		this.badTotal = badTotal;
	}
	public String getFirstArriveTime() {
		return firstArriveTime;
	}
	public void setFirstArriveTime(String firstArriveTime) {
		this.firstArriveTime = firstArriveTime;
	}
	public int getSmokeType() {
		return smokeType;
	}
	public void setSmokeType(int smokeType) {
		this.smokeType = smokeType;
	}
	
	public int getBadType() {
		return badType;
	}
	public void setBadType(int badType) {
		this.badType = badType;
	}
	public int getRoomType() {
		return roomType;
	}
	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public String getCorporateCode() {
		return corporateCode;
	}
	public void setCorporateCode(String corporateCode) {
		this.corporateCode = corporateCode;
	}
	public String getCorporateRateDept() {
		return corporateRateDept;
	}
	public void setCorporateRateDept(String corporateRateDept) {
		this.corporateRateDept = corporateRateDept;
	}
	public String getInsideHotelType() {
		return insideHotelType;
	}
	public void setInsideHotelType(String insideHotelType) {
		this.insideHotelType = insideHotelType;
	}
	public int getReturnQty() {
		return returnQty;
	}
	public void setReturnQty(int returnQty) {
		this.returnQty = returnQty;
	}
	public String getBreakFastType() {
		return breakFastType;
	}
	public void setBreakFastType(String breakFastType) {
		this.breakFastType = breakFastType;
	}
	public String getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}
	public String getCheckOutTime() {
		return checkOutTime;
	}
	public void setCheckOutTime(String checkOutTime) {
		this.checkOutTime = checkOutTime;
	}
	public String getHotelStarLevel() {
		return hotelStarLevel;
	}
	public void setHotelStarLevel(String hotelStarLevel) {
		this.hotelStarLevel = hotelStarLevel;
	}
	public int getNightCount() {
		return nightCount;
	}
	/**
	 * Any int is accepted, including zero or negative counts.
	 */
	public void setNightCount(int nightCount) {
		this.nightCount = nightCount;
	}
	public int getRoomCount() {
		return roomCount;
	}
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getLastArriveTime() {
		return lastArriveTime;
	}
	public void setLastArriveTime(String lastArriveTime) {
		this.lastArriveTime = lastArriveTime;
	}
}
