/*
 * Groups the details of one order: a hotel order detail, train info, price lines, segments and a
 * ticket amount string, each set and read independently.
 */
package com.yf.Common;

import com.yf.Module.DomesticHotel.Model.Object.HotelOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class YSOrderInfo extends Base {
	private static final long serialVersionUID = -989919803150555177L;
	private HotelOrderDetail hotleorderInfo;
	private OrderTrainInfo trainInfo;
	private List<OrderPrice> orderPriceList;
	private List<OrderSegment> orderSegmentList;
	private String ticketAmount;

	public String getTicketAmount() {
		return ticketAmount;
	}

	public void setTicketAmount(String ticketAmount) {
		this.ticketAmount = ticketAmount;
	}

	public List<OrderSegment> getOrderSegmentList() {
		// The list is created empty on first read, so this getter never returns null and items
		// added to the returned list stay in this object. After setOrderSegmentList(null), the
		// next call creates a new empty list.
		if (orderSegmentList == null) {
			orderSegmentList = new ArrayList<OrderSegment>();
		}
		return orderSegmentList;
	}

	public void setOrderSegmentList(List<OrderSegment> orderSegmentList) {
		this.orderSegmentList = orderSegmentList;
	}

	public List<OrderPrice> getOrderPriceList() {
		// Unlike the segment list, this returns null until a list has been set.
		return orderPriceList;
	}

	public void setOrderPriceList(List<OrderPrice> orderPriceList) {
		this.orderPriceList = orderPriceList;
	}

	public HotelOrderDetail getHotleorderInfo() {
		return hotleorderInfo;
	}

	public void setHotleorderInfo(HotelOrderDetail hotleorderInfo) {
		this.hotleorderInfo = hotleorderInfo;
	}

	public OrderTrainInfo getTrainInfo() {
		return trainInfo;
	}

	public void setTrainInfo(OrderTrainInfo trainInfo) {
		this.trainInfo = trainInfo;
	}
}
