/*
 * One request class covers both creating and submitting a hotel order: unlike the other requests
 * here, parse takes the request type as a parameter, so the caller picks the operation. It bundles
 * costs, policy entries, two kinds of guest list, the hotel, its expansion and product, the
 * payment type and card, the booking address and price, contacts, remarks and several reference
 * strings. Every field is write-only, and all list and object fields are stored by reference, not
 * copied.
 */
package com.yf.Common.Net;

import com.yf.Common.OrderCost;

import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import java.util.List;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.OrderShineTourPolicyTp;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpOrderSpeicalRequest;

/**
 * 创建或提交酒店订单的请求
 */
public class HotelCreateAndSubmitRequest extends BaseRequest {

	private static final long serialVersionUID = 1876856180543388090L;
	/**
	 * A list of OrderCost entries, separate from the single ClientOrderCost in
	 * clientOrderCostInfo; the two are set independently and nothing here keeps them consistent.
	 */
	private List<OrderCost> ordercost;
	private String opRemark;
	private String applyNo;
	private String tripNo;
	/**
	 * Holds the structured TpOrderSpeicalRequest object, while specialRequirements below is plain
	 * text; both can be set on the same request.
	 */
	private TpOrderSpeicalRequest request;
	/**
	 * The capitalised name is kept in both the field and its setter, setCNName.
	 */
	private String CNName;
	private String serviceId;
	private String serviceName;
	private String oaSerialnumber;
	/**
	 * Guests as TicketPassenger objects; privatepassengerList further down holds name and phone
	 * pairs instead.
	 */
	private List<TicketPassenger> passengerList;
	private List<OrderShineTourPolicyTp> hotelPolicyList;
	private ClientOrderCost clientOrderCostInfo;
	private String specialRequirements;

	public void setOpRemark(String opRemark) {
		this.opRemark = opRemark;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public void setTripNo(String tripNo) {
		this.tripNo = tripNo;
	}

	public void setRequest(TpOrderSpeicalRequest request) {
		this.request = request;
	}

	public void setCNName(String CNName) {
		this.CNName = CNName;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setOaSerialnumber(String oaSerialnumber) {
		this.oaSerialnumber = oaSerialnumber;
	}

	public void setPassengerList(List<TicketPassenger> passengerList) {
		this.passengerList = passengerList;
	}

	public void setHotelPolicyList(List<OrderShineTourPolicyTp> hotelPolicyList) {
		this.hotelPolicyList = hotelPolicyList;
	}

	public void setOrdercost(List<OrderCost> ordercost) {
		this.ordercost = ordercost;
	}

	public void setClientOrderCostInfo(ClientOrderCost clientOrderCostInfo) {
		this.clientOrderCostInfo = clientOrderCostInfo;
	}

	public void setSpecialRequirements(String specialRequirements) {
		this.specialRequirements = specialRequirements;
	}
	/**
	 * An int that defaults to 0 when setPaymentType is never called; category and assessHotelStar
	 * below are ints with the same default.
	 */
	private int paymentType;
	private TpOrderBookingAddress bookingAddress;
	private HotelBookingPriceInfo bookingPrice;
	private OrderRemarkTp tpOrderRemark;
	private TpHotelDetail hotelDetail;
	private TpHotelExpansion hotelExpansion;
	private TpHotelProduct product;
	private OrderInfoTp orderInfo;
	/**
	 * Name-and-phone contacts of the type documented for private hotel orders, kept apart from
	 * passengerList and from orderContactList.
	 */
	private List<MobilePhoneContactInfo> privatepassengerList;
	private TpHotelCreditCard creditCard;
	private List<OrderContact> orderContactList;
	private int category;
	private int assessHotelStar;

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setBookingAddress(TpOrderBookingAddress bookingAddress) {
		this.bookingAddress = bookingAddress;
	}

	public void setBookingPrice(HotelBookingPriceInfo bookingPrice) {
		this.bookingPrice = bookingPrice;
	}

	public void setTpOrderRemark(OrderRemarkTp tpOrderRemark) {
		this.tpOrderRemark = tpOrderRemark;
	}

	public void setHotelDetail(TpHotelDetail hotelDetail) {
		this.hotelDetail = hotelDetail;
	}

	public void setHotelExpansion(TpHotelExpansion hotelExpansion) {
		this.hotelExpansion = hotelExpansion;
	}

	public void setProduct(TpHotelProduct product) {
		this.product = product;
	}

	public void setOrderInfo(OrderInfoTp orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setPrivatepassengerList(List<MobilePhoneContactInfo> privatepassengerList) {
		this.privatepassengerList = privatepassengerList;
	}

	public void setCreditCard(TpHotelCreditCard creditCard) {
		this.creditCard = creditCard;
	}

	public void setOrderContactList(List<OrderContact> orderContactList) {
		this.orderContactList = orderContactList;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setAssessHotelStar(int assessHotelStar) {
		this.assessHotelStar = assessHotelStar;
	}

	/**
	 * The caller's string goes to setRequestType unchanged, with no null or value check, so a
	 * create or a submit call differs only in the string passed here.
	 */
	public HotelCreateAndSubmitRequest parse(String requestType) {
		HotelCreateAndSubmitRequest r = new HotelCreateAndSubmitRequest();
		setRequestType(requestType);
		return r;
	}
}
