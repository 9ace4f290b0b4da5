/*
 * Serializable holder for one intermediate stop of a trip: departure and arrival times plus
 * Chinese and English city names. All four are plain strings stored as given, with no parsing or
 * validation, and each stays null until its setter runs.
 */
package com.yf.Common;

public class AppStopItem extends Base {
	private String stopdepTime;// 出发时间
	private String stoparrTime;// 到达时间
	private String stopCityName;// 城市名称
	private String stopCityEnName;// 城市英文名称

	public String getStopdepTime() {
		return stopdepTime;
	}

	public void setStopdepTime(String stopdepTime) {
		this.stopdepTime = stopdepTime;
	}

	public String getStoparrTime() {
		return stoparrTime;
	}

	public void setStoparrTime(String stoparrTime) {
		this.stoparrTime = stoparrTime;
	}

	public String getStopCityName() {
		return stopCityName;
	}

	public void setStopCityName(String stopCityName) {
		this.stopCityName = stopCityName;
	}

	public String getStopCityEnName() {
		return stopCityEnName;
	}

	public void setStopCityEnName(String stopCityEnName) {
		this.stopCityEnName = stopCityEnName;
	}

}
