/*
 * Read-only view of one passenger: name, department name, certificate type and id, passenger code
 * and the flight segments tied to them. The class has no setters.
 */
package com.yf.Common;

import java.util.List;

/**
 * 可在线值机的旅客与其航段
 */
public class OnlineCheckinPassenger extends Base {

	private static final long serialVersionUID = 377491978398234262L;
	private String passengerName;
	private List<OrderSegment> orderSegmentList;
	private String passengerDepName;
	private String certificateType;
	private String certificateId;
	private String passengerCode;

	public String getPassengerName() {
		return passengerName;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object; null if
	 * never assigned.
	 */
	public List<OrderSegment> getOrderSegmentList() {
		return orderSegmentList;
	}

	public String getPassengerDepName() {
		return passengerDepName;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public String getCertificateId() {
		return certificateId;
	}

	public String getPassengerCode() {
		return passengerCode;
	}


}
