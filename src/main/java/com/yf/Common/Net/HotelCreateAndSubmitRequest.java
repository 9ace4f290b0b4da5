package com.yf.Common.Net;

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

public class HotelCreateAndSubmitRequest extends BaseRequest {

	private static final long serialVersionUID = 1876856180543388090L;
	private int paymentType;
	private TpOrderBookingAddress bookingAddress;
	private HotelBookingPriceInfo bookingPrice;
	private OrderRemarkTp tpOrderRemark;
	private TpHotelDetail hotelDetail;
	private TpHotelExpansion hotelExpansion;
	private TpHotelProduct product;
	private OrderInfoTp orderInfo;
	private List<MobilePhoneContactInfo> privatepassengerList;
	private TpHotelCreditCard creditCard;
	private List<OrderContact> orderContactList;
	private String category;
	private String assessHotelStar;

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

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAssessHotelStar(String assessHotelStar) {
		this.assessHotelStar = assessHotelStar;
	}

	public HotelCreateAndSubmitRequest parse(String requestType) {
		HotelCreateAndSubmitRequest r = new HotelCreateAndSubmitRequest();
		setRequestType(requestType);
		return r;
	}
}
