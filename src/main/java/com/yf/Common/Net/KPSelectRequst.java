/*
 * Holds the filters for a paged ticket-list query for one customer: a product subtype, a
 * private-order flag, a page size and a list of KPInfo entries. parse tags it with the
 * GetCustomerTicketList request type, and the class has no getters.
 */
package com.yf.Common.Net;

import com.yf.Common.KPInfo;
import java.util.List;

/**
 * 客户未使用客票查询请求（GetCustomerTicketList）
 */
public class KPSelectRequst extends BaseRequest {

	private static final long serialVersionUID = 1633934797357153481L;
	private int productSubType;
	private boolean privateOrder;
	private int pageSize;
	private List<KPInfo> customerTicketRequests;

	public KPSelectRequst parse() {
		KPSelectRequst r = new KPSelectRequst();
		setRequestType("GetCustomerTicketList");
		return r;
	}

	public void setProductSubType(int productSubType) {
		this.productSubType = productSubType;
	}

	public void setPrivateOrder(boolean privateOrder) {
		this.privateOrder = privateOrder;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCustomerTicketRequests(List<KPInfo> customerTicketRequests) {
		this.customerTicketRequests = customerTicketRequests;
	}
}
