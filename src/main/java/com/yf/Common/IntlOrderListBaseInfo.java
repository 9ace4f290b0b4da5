/*
 * Holds the summary fields shown for one international order in a list: amount, order number,
 * numeric and text status, refund or void order number, approval and workflow ids, payment status
 * and channel, a timeout flag and a status tip. Amount and most ids are Strings, while status and
 * keyID are ints, and accessors pass values through with no conversion.
 */
package com.yf.Common;

public class IntlOrderListBaseInfo extends Base {

    private static final long serialVersionUID = 4383904343588770116L;
    /**
     * 订单金额
     */
    private String totalAmount;

    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 订单状态
     */
    private int status;

    /**
     * 订单状态详情
     */
    private String statusText;

    /**
     * 退/废 订单号码
     */
    private String rebackOrderNo;

    /**
     * 审批ID
     */
    private String opId;

    /**
     * 列表详情keyID
     */
    private int keyID;

    /**
     * 流程图流程Id
     */
    private String actId;
    // 流程图状态 获取流程图使用
    private String phStatus;

    private String payStatus; // 支付状态
    
    private String payChannel; //支付方式
    
    /**
     * 超时 true：进行ui 倒计时
     */
    private boolean isOverTime;

    private String statusTips; // 订单状态提示
    
    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The int code and statusText are set separately; changing one does not update the other.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRebackOrderNo() {
        return rebackOrderNo;
    }

    public void setRebackOrderNo(String rebackOrderNo) {
        this.rebackOrderNo = rebackOrderNo;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    /**
     * 0 until set because keyID is a primitive int, so 0 cannot tell an unset key from a real
     * zero.
     */
    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getPhStatus() {
        return phStatus;
    }

    public void setPhStatus(String phStatus) {
        this.phStatus = phStatus;
    }

    /**
     * The field is named isOverTime but the accessors are isOverTime and setOverTime, so
     * JavaBeans-based mappers expose the property as overTime.
     */
    public boolean isOverTime() {
        return isOverTime;
    }

    public void setOverTime(boolean isOverTime) {
        this.isOverTime = isOverTime;
    }

    /**
     * Returned as text, so summing amounts across orders needs the caller to parse each one, e.g.
     * "120.50" into a number.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

}
