/*
 * Describes one stop on a train's route as four strings: its order number, its name, and two
 * times. The times are plain strings, so callers must handle a stop that has only one of them.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
 * 经停站：站序、站名、开车时间、到站时间（HH:mm，始发站无到站时间，终点站无开车时间）。
 */
public class TrainPassingStationInfo extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * The stop's order is a string, so sorting by it as text would put "10" before "2".
	 */
	private String stationNum;
	private String stationName;
	private String startTime;
	private String endTime;

	public String getStationNum() {
		return stationNum;
	}

	public void setStationNum(String stationNum) {
		this.stationNum = stationNum;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
