/*
 * Adds the order number, actId and cancelReasonId for an order cancellation on top of the shared
 * BaseRequest header, and the int fields stay 0 until they are set.
 */
package com.yf.Common.Net;

public class CancelOrderRequest extends BaseRequest {
    private static final long serialVersionUID = -7766225472460659357L;
    private String orderNo;
    private int actId;
    private int cancelReasonId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public int getCancelReasonId() {
        return cancelReasonId;
    }

    public void setCancelReasonId(int cancelReasonId) {
        this.cancelReasonId = cancelReasonId;
    }
}
