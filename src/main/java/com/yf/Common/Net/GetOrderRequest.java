/*
 * Carries an order number. Each parse method returns a new empty instance, without copying this
 * instance's orderNo, and sets the shared static request type to the domestic or international
 * detail operation.
 */
package com.yf.Common.Net;

/**
 * 获取机票的订单信息
 */
public class GetOrderRequest extends BaseRequest {

    private static final long serialVersionUID = -4012363897731480710L;
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * setRequestType is static, so this call changes the request type for every request, not just
     * the returned instance.
     */
    public GetOrderRequest parse() {
        GetOrderRequest r = new GetOrderRequest();
        setRequestType("GetDomesticAirTicketOrderDetail");
        return r;
    }

    public GetOrderRequest parseIntl() {
        GetOrderRequest r = new GetOrderRequest();
        setRequestType("GetInternationalAirTicketOrderDetail");
        return r;
    }
}
