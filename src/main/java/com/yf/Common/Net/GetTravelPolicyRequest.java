/*
 * Gathers the hotel, the chosen room prices, the guests, the check-in date, the city, the policy
 * company and the room count for a policy check, all through setters. The lists are stored by
 * reference, so later changes the caller makes to them show up here; bookingRoomCount defaults to
 * 0.
 */
package com.yf.Common.Net;

import com.yf.Common.TicketPassenger;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import java.util.List;

/**
 * 查询酒店差旅政策的请求
 */
public class GetTravelPolicyRequest extends BaseRequest {

	private static final long serialVersionUID = -9203509549215719895L;
	private HotelInfo hotel;
	private List<HotelDatePrice> selectedRoomPriceList;
	private List<TicketPassenger> hotelPassengerList;
	private String checkInDate;
	private String hotelCity;
	private String policyCompanyCode;
	private int bookingRoomCount;

	public void setHotel(HotelInfo hotel) {
		this.hotel = hotel;
	}

	public void setSelectedRoomPriceList(List<HotelDatePrice> selectedRoomPriceList) {
		this.selectedRoomPriceList = selectedRoomPriceList;
	}

	public void setHotelPassengerList(List<TicketPassenger> hotelPassengerList) {
		this.hotelPassengerList = hotelPassengerList;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setHotelCity(String hotelCity) {
		this.hotelCity = hotelCity;
	}

	public void setPolicyCompanyCode(String policyCompanyCode) {
		this.policyCompanyCode = policyCompanyCode;
	}

	public void setBookingRoomCount(int bookingRoomCount) {
		this.bookingRoomCount = bookingRoomCount;
	}

	/**
	 * Always assigns GetTravelPolicy.
	 */
	public GetTravelPolicyRequest parse() {
		GetTravelPolicyRequest r = new GetTravelPolicyRequest();
		setRequestType("GetTravelPolicy");
		return r;
	}
}
