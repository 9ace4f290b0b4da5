/*
 * Holds the fare rule texts for an international ticket: change, delay, maximum and minimum stay,
 * and refund terms. All five are Strings passed through unchanged, so stay limits are text rather
 * than numbers and unset rules read as null.
 */
package com.yf.Common;

public class IntlRuleInfos extends Base{
    
    
    private static final long serialVersionUID = 1418344858728546071L;
    /**
     * 改签详情
     */
    private String changeStr;
    /**
     * 延期详情
     */
    private String delayStr;
    /**
     * 最长停留
     */
    private String maxStay;
    /**
     * 最短停留
     */
    private String minStay;
    /**
     * 退票详情
     */
    private String refundStr;
    
    public String getChangeStr() {
        return changeStr;
    }
    public void setChangeStr(String changeStr) {
        this.changeStr = changeStr;
    }
    public String getDelayStr() {
        return delayStr;
    }
    public void setDelayStr(String delayStr) {
        this.delayStr = delayStr;
    }
    /**
     * Text, so checking a trip length against maxStay and minStay needs the caller to parse both
     * first.
     */
    public String getMaxStay() {
        return maxStay;
    }
    public void setMaxStay(String maxStay) {
        this.maxStay = maxStay;
    }
    public String getMinStay() {
        return minStay;
    }
    public void setMinStay(String minStay) {
        this.minStay = minStay;
    }
    public String getRefundStr() {
        return refundStr;
    }
    public void setRefundStr(String refundStr) {
        this.refundStr = refundStr;
    }

    
}
