/*
 * Paging request with two int setters and no bounds checks; pageIndex and pageSize default to 0
 * until set, and parse assigns GetUsersJFDetailInfo.
 */
package com.yf.Common.Net;

/**
 * 分页查询积分明细的请求
 */
public class GetUsersJFDetailInfoRequest extends BaseRequest {

	private static final long serialVersionUID = 1985887701082838826L;
	private int pageIndex;
	private int pageSize;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public GetUsersJFDetailInfoRequest parse() {
		GetUsersJFDetailInfoRequest r = new GetUsersJFDetailInfoRequest();
		setRequestType("GetUsersJFDetailInfo");
		return r;
	}
}
