/*
 * Builds the body of a train query request. parse() starts a fresh object filled from the static
 * values of BaseRequest: auth key, device, platform, version, user, session, location, channel and
 * company. Callers then set the route, date, trip number, passenger ids and request type on that
 * new object. Most fields have no getter, so they are meant to leave through serialization of the
 * whole object, not to be read in code.
 */
package com.yf.Module.Trains.Model;

import com.yf.Common.Base;
import com.yf.Common.Net.BaseRequest;

/**
 * 火车票查询（QueryTrains）的请求：出发站、到达站、日期、行程序号和旅客，以 {"request": 本对象} 发出。
 * BaseRequest 的通用参数是静态的，parse() 把它们抄进本对象，才能随本对象序列化。
 */
public class TrainQueryRequest extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * These common fields are set only by parse(); no setter exists for them.
	 */
	private String authKey;
	private String deviceID;
	private String platform;
	private String version;
	private String requestType;
	private String userID;
	private String sessionID;
	private String location;
	private String channel;
	private String companyId;
	private String fromStationName;
	private String toStationName;
	private String startDate;
	private int tripNum;
	private String[] passengerIds;

	/**
	 * 新的请求，带上当前的通用参数。
	 */
	public TrainQueryRequest parse() {
		// Builds a new instance and leaves this one untouched. requestType, the stations,
		// startDate, tripNum and passengerIds are not carried over, so they must be set on the
		// returned object after this call.
		TrainQueryRequest r = new TrainQueryRequest();
		r.authKey = BaseRequest.getAuthKey();
		r.deviceID = BaseRequest.getDeviceID();
		r.platform = BaseRequest.getPlatform();
		r.version = BaseRequest.getVersion();
		r.userID = BaseRequest.getUserID();
		r.sessionID = BaseRequest.getSessionID();
		r.location = BaseRequest.getLocation();
		r.channel = BaseRequest.getChannelNumber();
		r.companyId = BaseRequest.getCompanyId();
		return r;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTripNum(int tripNum) {
		this.tripNum = tripNum;
	}

	/**
	 * The array reference is stored as given.
	 */
	public void setPassengerIds(String[] passengerIds) {
		this.passengerIds = passengerIds;
	}
}
