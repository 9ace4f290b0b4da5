/*
 * Order-detail request holding only an order number. The two parse methods choose the domestic or
 * the international detail lookup.
 */
package com.yf.Net;

public class GetOrderRequest extends BaseRequest{
	private static final long serialVersionUID = -4012363897731480710L;
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	private String orderNo;

    /**
     * Sets the shared static request type, then returns a fresh instance with no orderNo, so the
     * caller must set orderNo on the returned object.
     */
    public GetOrderRequest parse(){
    	GetOrderRequest getorder = new GetOrderRequest();
    	setRequestType("GetDomesticAirTicketOrderDetail");
		return getorder;    	
    }
    public GetOrderRequest parseIntl(){
    	GetOrderRequest getorder = new GetOrderRequest();
    	setRequestType("GetInternationalAirTicketOrderDetail");
		return getorder;    	
    }
	
}
