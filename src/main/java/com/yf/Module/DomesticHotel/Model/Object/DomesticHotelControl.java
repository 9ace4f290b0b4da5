/*
 * Holds hotel-booking control values and day windows as int fields with getters and setters.
 * Nothing here validates a value or links a date switch to its day window, so each setting is
 * stored exactly as given.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 酒店预定控制参数
 */
public class DomesticHotelControl extends Base {
	private static final long serialVersionUID = -3022260320940002045L;

	/**
	 * 是否允许修改入住人
	 */
	private int passengerChange;

	/**
	 * 是否允许修改目的地
	 */
	private int destination;

	/**
	 * 是否允许修改入住时间
	 */
	private int resideDate;

	/**
	 * 入住时间前后几天
	 */
	private int resideDateBeforeAfterDays;

	/**
	 * 是否允许修改离店时间
	 */
	private int leaveDate;

	/**
	 * 离店时间前后几天
	 */
	private int leaveDateBeforeAfterDays;

	/**
	 * 天价酒店
	 */
	private int ceilingPrice;
	
	/**
	 * 是否允许多次查询
	 */
	private int repeat;
	
	/**
	 * 差旅管理中心查询
	 */
	private int costCenter; 

	/**
	 * Each getter here returns 0 for a field never set, because the fields are primitives without
	 * initialisers, so an unset switch cannot be told apart from an explicit 0.
	 */
	public int getPassengerChange() {
		return passengerChange;
	}

	public void setPassengerChange(int passengerChange) {
		this.passengerChange = passengerChange;
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public int getResideDate() {
		return resideDate;
	}

	public void setResideDate(int resideDate) {
		this.resideDate = resideDate;
	}

	/**
	 * Day window for the check-in date, stored apart from resideDate; the setter takes any int, so
	 * a reader must cope with negative or very large values.
	 */
	public int getResideDateBeforeAfterDays() {
		return resideDateBeforeAfterDays;
	}

	public void setResideDateBeforeAfterDays(int resideDateBeforeAfterDays) {
		this.resideDateBeforeAfterDays = resideDateBeforeAfterDays;
	}

	public int getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(int leaveDate) {
		this.leaveDate = leaveDate;
	}

	/**
	 * Works the same way as the check-in window, but for the leave date. Both windows stay 0 until
	 * set, and neither one is checked against the other.
	 */
	public int getLeaveDateBeforeAfterDays() {
		return leaveDateBeforeAfterDays;
	}

	public void setLeaveDateBeforeAfterDays(int leaveDateBeforeAfterDays) {
		this.leaveDateBeforeAfterDays = leaveDateBeforeAfterDays;
	}

	public int getCeilingPrice() {
		return ceilingPrice;
	}

	public void setCeilingPrice(int ceilingPrice) {
		this.ceilingPrice = ceilingPrice;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(int costCenter) {
		this.costCenter = costCenter;
	}
	
}
