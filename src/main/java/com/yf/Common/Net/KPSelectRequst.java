package com.yf.Common.Net;

import com.yf.Common.KPInfo;
import java.util.List;

public class KPSelectRequst extends BaseRequest {

	private static final long serialVersionUID = -7509345288060819586L;
	private int productSubType;
	private boolean privateOrder;
	private int pageSize;
	private List<KPInfo> customerTicketRequests;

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

	public KPSelectRequst parse() {
		KPSelectRequst r = new KPSelectRequst();
		setRequestType("GetCustomerTicketList");
		return r;
	}
}
