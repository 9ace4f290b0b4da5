/*
 * Describes the state of one order. It holds the order and linked order numbers, the operator and
 * timestamps, a numeric status with its text, and the payment status, channel and serial. It also
 * holds amounts, seat-hold settings and several integer flags for check-in, binding and refund or
 * change policy. Every member is a field with a plain getter and setter, and nothing derives one
 * value from another: statusText is not computed from status, and isOverTime is not computed from
 * seatRetainTime. Dates, prices and amounts are all strings stored as given.
 */
package com.yf.Common;

/**
 * 订单
 */

public class OrderDetailInfo extends Base {

    private static final long serialVersionUID = 8434772544969590334L;
    private String orderNo;     //订单号
    private String opId;    //操作人id
    private String opName;    //操作人姓名
    private String opDate;      //操作时间
    private String issueDate;  //出票时间

    /**
     * The numeric status and statusText are set separately, so they can disagree if only one is
     * updated.
     */
    private int status;       //状态
    private int canCheckIn;       //值机状态
    private int opType;         //操作类型
    private int bindingType;       //绑定类型
    /**
     * These int flags have no named constants and default to 0. The pair isAirPolicyReback and
     * isB2CReback is distinct from the pair isAirPolicy and isB2C declared further down, and each
     * field has its own accessors.
     */
    private int isAirPolicyReback;       //退改是否属于航空政策
    private int isB2CReback;       //退改是否为B2C机票

    private String payStatus; //支付状态
    private String statusText; //状态文字
    private String payChannel; //支付渠道
    /**
     * Kept as text, so no numeric format or precision is enforced; the same holds for orderAmount.
     */
    private String totalPrice; //价格
    private String applyOrderNo;
    private String paySerialNo;   //支付序列号
    /**
     * An int that defaults to 0, so an order whose activity id was never set looks the same as one
     * with id 0.
     */
    private int actId; //活动Id
    private String oaSerialnumber;
    private String rebackOrderNo; //关联退改单
    private String seatRetainTime; //保留时间设置
    /**
     * A Boolean wrapper, so it starts as null rather than false, and unboxing it in a condition
     * before it is set throws NullPointerException.
     */
    private Boolean isOverTime; //是否已过保留时间 true：是
    private String orderAmount; //应收款

    private int isAirPolicy;       //退改是否属于航空政策
    private int isB2C;       //退改是否为B2C机票

    public int getIsB2C() {
        return isB2C;
    }

    public void setIsB2C(int isB2C) {
        this.isB2C = isB2C;
    }

    public String getOriginalDepartureTime() {
        return originalDepartureTime;
    }

    public void setOriginalDepartureTime(String originalDepartureTime) {
        this.originalDepartureTime = originalDepartureTime;
    }

    /**
     * Declared after the methods that use it; Java instance fields are visible to every method
     * whatever their declaration order.
     */
    private String originalDepartureTime; /*最早起飞时间*/
    /**
     * The accessors are isCompanyLimitPay and setCompanyLimitPay, so bean-style tools see the
     * property companyLimitPay; it is false until set.
     */
    private boolean isCompanyLimitPay;

    public boolean isCompanyLimitPay() {
        return isCompanyLimitPay;
    }

    public void setCompanyLimitPay(boolean companyLimitPay) {
        isCompanyLimitPay = companyLimitPay;
    }

    public int getIsAirPolicyReback() {
        return isAirPolicyReback;
    }

    public void setIsAirPolicyReback(int isAirPolicyReback) {
        this.isAirPolicyReback = isAirPolicyReback;
    }

    public int getIsB2CReback() {
        return isB2CReback;
    }

    public void setIsB2CReback(int isB2CReback) {
        this.isB2CReback = isB2CReback;
    }

    public String getApplyOrderNo() {
        return applyOrderNo;
    }

    public void setApplyOrderNo(String applyOrderNo) {
        this.applyOrderNo = applyOrderNo;
    }

    public int getBindingType() {
        return bindingType;
    }

    public void setBindingType(int bindingType) {
        this.bindingType = bindingType;
    }

    public int getCanCheckIn() {
        return canCheckIn;
    }

    public void setCanCheckIn(int canCheckIn) {
        this.canCheckIn = canCheckIn;
    }

    /**
     * 取消时间
     */
    private String cancelDate;

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPaySerialNo() {
        return paySerialNo;
    }

    public void setPaySerialNo(String paySerialNo) {
        this.paySerialNo = paySerialNo;
    }

    public String getPayStatus() {
        return this.payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }


    public String getRebackOrderNo() {
        return rebackOrderNo;
    }

    public void setRebackOrderNo(String rebackOrderNo) {
        this.rebackOrderNo = rebackOrderNo;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOpDate() {
        return opDate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public int getActId() {
        return this.actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }


    public String getOaSerialnumber() {
        return this.oaSerialnumber;
    }

    public void setOaSerialnumber(String oaSerialnumber) {
        this.oaSerialnumber = oaSerialnumber;
    }


    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getSeatRetainTime() {
        return seatRetainTime;
    }

    public void setSeatRetainTime(String seatRetainTime) {
        this.seatRetainTime = seatRetainTime;
    }

    /**
     * The getter is named getIsOverTime because the type is the Boolean wrapper, and JavaBeans
     * accepts the is prefix only for primitive boolean; bean tools therefore see the property
     * isOverTime.
     */
    public Boolean getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(Boolean isOverTime) {
        this.isOverTime = isOverTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getIsAirPolicy() {
        return isAirPolicy;
    }

    public void setIsAirPolicy(int isAirPolicy) {
        this.isAirPolicy = isAirPolicy;
    }
}
