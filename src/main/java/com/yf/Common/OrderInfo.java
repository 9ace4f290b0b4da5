/*
 * Aggregates what is held for one flight order: detail header, price, segment and passenger lists,
 * change or refund entries, contact, operation log, cost split, client cost, remarks and an
 * approval task. Every member is a getter that hands back the stored object or list itself, so
 * callers share rather than copy them. Four static nested classes describe each change or refund
 * entry: its order number, status text and total, and a product content of segments and
 * passengers.
 */
package com.yf.Common;

import com.yf.Module.OrderManage.Model.Object.OrderApprovalTask;

import java.util.List;

/**
 * 国内机票订单详情
 */
public class OrderInfo extends Base {

	private static final long serialVersionUID = -6586027744051834032L;
	private OrderDetailInfo detailInfo;
	private List<OrderPrice> orderPriceList;
	private List<OrderSegment> orderSegmentList;
	private List<OrderPassenger> orderPassengerList;
	/**
	 * Entries use the nested beans below, not OrderSegment or OrderPassenger, so the two shapes
	 * are mapped separately.
	 */
	private List<ChangeRefundListBean> changeRefundList;
	private OrderContact contactInfo;
	private List<OrderOpLog> opLogList;
	private List<OrderCost> costList;
	private ClientOrderCost clientOrderCostInfo;
	private List<RemarkInfo> remarkList;
	/**
	 * Type from the order management module; null when never assigned.
	 */
	private OrderApprovalTask orderApprovalTask;

	public OrderDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public List<OrderPrice> getOrderPriceList() {
		return orderPriceList;
	}

	public List<OrderSegment> getOrderSegmentList() {
		return orderSegmentList;
	}

	public List<OrderPassenger> getOrderPassengerList() {
		return orderPassengerList;
	}

	public List<ChangeRefundListBean> getChangeRefundList() {
		return changeRefundList;
	}

	public OrderContact getContactInfo() {
		return contactInfo;
	}

	public List<OrderOpLog> getOpLogList() {
		return opLogList;
	}
	public List<OrderCost> getCostList() {
		return costList;
	}
	public ClientOrderCost getClientOrderCostInfo() {
		return clientOrderCostInfo;
	}
	public List<RemarkInfo> getRemarkList() {
		return remarkList;
	}
	public OrderApprovalTask getOrderApprovalTask() {
		return orderApprovalTask;
	}

	/**
	 * 该订单已有的改签(TC)或退票(TR)单
	 */
	public static class ChangeRefundListBean implements java.io.Serializable {
		/**
		 * Fixed serial version for Java serialization; because it stays 1, field changes are not
		 * caught by a version mismatch.
		 */
		private static final long serialVersionUID = 1L;
		private String orderNo;
		private ProductContentBean productContent;
		private String statusText;
		/**
		 * The total is a string, not a number, so it must be parsed before any arithmetic.
		 */
		private String totalAmount;

		public String getOrderNo() {
			return orderNo;
		}

		public ProductContentBean getProductContent() {
			return productContent;
		}

		public String getStatusText() {
			return statusText;
		}

		public String getTotalAmount() {
			return totalAmount;
		}
	}

	/**
	 * Static nested classes need no enclosing OrderInfo instance and can be created on their own.
	 */
	public static class ProductContentBean implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private List<SegmentBean> segment;
		private List<PassengerBean> passenger;

		public List<SegmentBean> getSegment() {
			return segment;
		}

		public List<PassengerBean> getPassenger() {
			return passenger;
		}
	}

	/**
	 * Dates and times of departure and arrival are kept in separate strings, so joining them is up
	 * to the reader.
	 */
	public static class SegmentBean implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String originCityName;
		private String destinationCityName;
		private String departureDate;
		private String departureTime;
		private String arrivalDate;
		private String arrivalTime;
		private String airlineName;
		private String flightNo;

		public String getOriginCityName() {
			return originCityName;
		}

		public String getDestinationCityName() {
			return destinationCityName;
		}

		public String getDepartureDate() {
			return departureDate;
		}

		public String getDepartureTime() {
			return departureTime;
		}

		public String getArrivalDate() {
			return arrivalDate;
		}

		public String getArrivalTime() {
			return arrivalTime;
		}

		public String getAirlineName() {
			return airlineName;
		}

		public String getFlightNo() {
			return flightNo;
		}
	}

	public static class PassengerBean implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String passengerName;

		public String getPassengerName() {
			return passengerName;
		}
	}
}
