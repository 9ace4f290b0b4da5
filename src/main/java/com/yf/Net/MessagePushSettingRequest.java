/*
 * Per-request push-notification settings for a user and a device token. It has five boolean
 * switches (low price, audit, distance tips, journey tips, treasure hunt), each false until its
 * setter is called.
 */
package com.yf.Net;

public class MessagePushSettingRequest extends BaseRequest{
	private static final long serialVersionUID = -4573983656953725267L;
	
	private String userName;
	private String deviceToken;
	/**
	 * Accessors follow the boolean bean pattern: isLowPrice() reads this field and
	 * setLowPrice(boolean) writes it. The other four flags use the same naming, with the "is"
	 * dropped from the setter.
	 */
	private boolean isLowPrice;
	private boolean isAudit;
	private boolean isDistanceTips;
	private boolean isJourneyTips;
	private boolean isTreasureHunt;
	
	
	
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public boolean isLowPrice() {
		return isLowPrice;
	}
	public void setLowPrice(boolean isLowPrice) {
		this.isLowPrice = isLowPrice;
	}
	public boolean isAudit() {
		return isAudit;
	}
	public void setAudit(boolean isAudit) {
		this.isAudit = isAudit;
	}
	public boolean isDistanceTips() {
		return isDistanceTips;
	}
	public void setDistanceTips(boolean isDistanceTips) {
		this.isDistanceTips = isDistanceTips;
	}
	public boolean isJourneyTips() {
		return isJourneyTips;
	}
	public void setJourneyTips(boolean isJourneyTips) {
		this.isJourneyTips = isJourneyTips;
	}
	public boolean isTreasureHunt() {
		return isTreasureHunt;
	}
	public void setTreasureHunt(boolean isTreasureHunt) {
		this.isTreasureHunt = isTreasureHunt;
	}
	
}
