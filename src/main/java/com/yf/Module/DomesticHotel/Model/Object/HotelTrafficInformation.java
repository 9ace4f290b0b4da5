/*
 * Describes one place near a domestic hotel: the place, its distance and a travel hint, all stored
 * and returned as plain strings.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 国内酒店的周边
 * 
 */
public class HotelTrafficInformation extends Base {

	private static final long serialVersionUID = 8275101763068602570L;
	
	/* 距离的destination */
	private String distanceTo;

	public String getDistanceTo() {
		return distanceTo;
	}

	public void setDistanceTo(String distanceTo) {
		this.distanceTo = distanceTo;
	}
	
	/* 距离 */
	private String distance;

	/**
	 * Distance is a string with no unit or numeric parsing, so sorting or comparing by it needs
	 * conversion by the caller.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	/* 距离提示 */
	private String trafficAdvice;

	public String getTrafficAdvice() {
		return trafficAdvice;
	}

	public void setTrafficAdvice(String trafficAdvice) {
		this.trafficAdvice = trafficAdvice;
	}
	
}
