/*
 * Carries the summary of one train leg as plain fields for display: train numbers, type, boarding
 * and alighting stations, departure and arrival date and time, run time, and two flags. The
 * station names and the two flags share the names startStation and endStation. The type of the
 * argument decides which one a setter writes. All values are strings except the two booleans, so
 * this class does no date or time arithmetic.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
 * 车次基本信息：车次号（subTrainNumber 为显示用车次），车型，乘车的出发、到达站，出发和到达日期、时间，运行分钟数；
 * isStartStation/isEndStation 表示出发站、到达站是否为该车次的始发站、终点站。
 */
public class TrainListBaseInfo extends Base {
	private static final long serialVersionUID = 1L;
	private String trainNumber;
	/**
	 * A second train number kept beside trainNumber and set on its own; nothing here derives one
	 * from the other.
	 */
	private String subTrainNumber;
	private String trainType;
	private String startStation;
	private String endStation;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	/**
	 * Kept as a string, so any sum or sort by run time must parse it first.
	 */
	private String runTime;
	/**
	 * Flag for the boarding station, separate from the startStation name; it is read through
	 * isStartStation().
	 */
	private boolean isStartStation;
	private boolean isEndStation;

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getSubTrainNumber() {
		return subTrainNumber;
	}

	public void setSubTrainNumber(String subTrainNumber) {
		this.subTrainNumber = subTrainNumber;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public boolean isStartStation() {
		return isStartStation;
	}

	/**
	 * Overload of setStartStation(String): a boolean argument sets the flag and leaves the station
	 * name as it was.
	 */
	public void setStartStation(boolean isStartStation) {
		this.isStartStation = isStartStation;
	}

	public boolean isEndStation() {
		return isEndStation;
	}

	/**
	 * Boolean overload of setEndStation; it writes only the isEndStation flag, not the endStation
	 * name.
	 */
	public void setEndStation(boolean isEndStation) {
		this.isEndStation = isEndStation;
	}
}
