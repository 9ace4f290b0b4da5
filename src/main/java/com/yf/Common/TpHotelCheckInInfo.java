/*
 * Holds the check-in part of a hotel detail: check-in and check-out dates, the room count, a
 * guarantee deduction amount and priceRebate. Dates are strings, so the length of stay needs
 * parsing, and the class does not relate the room count or the dates to either amount.
 */
package com.yf.Common;

/**
 * 
 * 描述：酒店详情数据实体 checkinInfo 部分
 */
public class TpHotelCheckInInfo extends Base{

	private static final long serialVersionUID = 8960176715812694723L;
	
	private String checkInDate;    //入住日期
	private int checkInRoomCount; //房间个数
	private String checkOutDate;     //离店日期
	/**
	 * Money is kept as double, so decimal cents are only approximated. Unset amounts read 0.0.
	 */
	private double actualAmount;      //担保扣款金额
    private double priceRebate;
	public double getPriceRebate() {
		return priceRebate;
	}
	public void setPriceRebate(double priceRebate) {
		this.priceRebate = priceRebate;
	}
	public String getCheckInDate() {
		return checkInDate;
	}
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}
	public int getCheckInRoomCount() {
		return checkInRoomCount;
	}
	public void setCheckInRoomCount(int checkInRoomCount) {
		this.checkInRoomCount = checkInRoomCount;
	}
	public String getCheckOutDate() {
		return checkOutDate;
	}
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}
	public double getActualAmount() {
		return actualAmount;
	}
	public void setActualAmount(double actualAmount) {
		this.actualAmount = actualAmount;
	}
	
}
