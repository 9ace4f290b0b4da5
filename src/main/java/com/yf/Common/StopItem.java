/*
 * Describes one intermediate stop of a flight segment: the stop city under two names and the
 * departure and arrival times there. segmentId is the only link back to the owning segment, and
 * every value is kept as an unparsed string.
 */
package com.yf.Common;

/**
 * 
 * 描述：(经停城市列表)
 */
public class StopItem extends Base {

	private static final long serialVersionUID = 1937085359380056807L;
	 private String segmentId;
     private String stopCityName;      //经停城市名称
     private String stopCityEnName;   //经停城市英文名称
     /**
      * Times are text, so any ordering or duration check needs parsing by the caller. Nothing here
      * checks that departure comes after arrival.
      */
     private String stopdepTime;      //经停起飞时间
     private String stoparrTime;      //经停到达时间
	public String getSegmentId() {
		return segmentId;
	}
	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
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
     
     
}
