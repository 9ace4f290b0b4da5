/*
 * Summarises a nearby hotel for display: code, name, lowest price, picture address and star
 * rating, all kept as Strings with plain getters and setters.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 附近酒店
 */
public class DomestichotelRoomNear extends Base{

	private static final long serialVersionUID = 849144801183895061L;

	private String hotelCode;
	
	private String hotelName;
	
	/**
	 * The lowest price is a String, so sorting nearby hotels by price needs a numeric parse; as
	 * text, "1200" sorts before "300".
	 */
	private String hotelMinPrice;
	
	private String hotelPictureUrl;
	
	/**
	 * Star rating is text as well, and nothing checks its range or format.
	 */
	private String hotelStar;

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelMinPrice() {
		return hotelMinPrice;
	}

	public void setHotelMinPrice(String hotelMinPrice) {
		this.hotelMinPrice = hotelMinPrice;
	}

	public String getHotelPictureUrl() {
		return hotelPictureUrl;
	}

	public void setHotelPictureUrl(String hotelPictureUrl) {
		this.hotelPictureUrl = hotelPictureUrl;
	}

	public String getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(String hotelStar) {
		this.hotelStar = hotelStar;
	}
	
}
