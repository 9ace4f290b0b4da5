/*
 * Carries the identifying numbers attached to a client order's costs: the order number, wBSNo, an
 * internal order number, qMOrderNo and a back-charge value. All five are kept as strings and pass
 * through plain getters and setters with no checking, so a null means the value was never set.
 */
package com.yf.Common;

public class ClientOrderCost extends Base {
    private static final long serialVersionUID = -4536513638299564019L;
    private String orderNo;

    private String wBSNo;
    private String internalOrderNo;
    private String qMOrderNo;
    private String backCharge;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getwBSNo() {
        return wBSNo;
    }

    public void setwBSNo(String wBSNo) {
        this.wBSNo = wBSNo;
    }

    public String getInternalOrderNo() {
        return internalOrderNo;
    }

    public void setInternalOrderNo(String internalOrderNo) {
        this.internalOrderNo = internalOrderNo;
    }

    public String getqMOrderNo() {
        return qMOrderNo;
    }

    public void setqMOrderNo(String qMOrderNo) {
        this.qMOrderNo = qMOrderNo;
    }

    public String getBackCharge() {
        return backCharge;
    }

    public void setBackCharge(String backCharge) {
        this.backCharge = backCharge;
    }

}
