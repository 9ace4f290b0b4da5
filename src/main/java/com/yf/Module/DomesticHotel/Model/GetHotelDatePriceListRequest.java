/*
 * Request for the per-day prices of a room over its dates, carrying a room count and an ObjQuery.
 */
package com.yf.Module.DomesticHotel.Model;

import com.yf.Common.Net.BaseRequest;
import com.yf.Common.ObjQuery;

/**
 * 查询所选房价在入住日期内每天的价格（GetHotelDatePricesNew）
 */
public class GetHotelDatePriceListRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int roomCount; // 房间数

	private ObjQuery objQuery; // 酒店、房型、房价与日期

	/**
	 * Sets the request type given by the caller on this object and returns the same object, so
	 * setup can be chained.
	 */
	public GetHotelDatePriceListRequest parse(String requestType) {
		setRequestType(requestType);
		return this;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public ObjQuery getObjQuery() {
		return objQuery;
	}

	public void setObjQuery(ObjQuery objQuery) {
		this.objQuery = objQuery;
	}
}
