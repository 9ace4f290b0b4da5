/*
 * Holds a user name, a device token and five push-notification switches for saving the user's
 * message push settings on top of the shared BaseRequest header.
 */
package com.yf.Common.Net;

public class MessagePushSettingRequest extends BaseRequest {
    private static final long serialVersionUID = -4573983656953725267L;
    private String userName;
    private String deviceToken;
    /**
     * Each switch defaults to false until it is set, and its accessors are named isX and setX.
     */
    private boolean isLowPrice;
    private boolean isAudit;
    private boolean isJourneyTips;
    private boolean isDistanceTips;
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
