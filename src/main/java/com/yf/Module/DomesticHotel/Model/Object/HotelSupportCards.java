/*
 * Holds one payment card type a hotel accepts, as listed in HotelRoomDetail: a code, a display
 * name and a logo image URL. Each is stored and returned unchanged, with no validation.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 该类是  HotelRoomDetail  的下属类
 * 
 */
public class HotelSupportCards extends Base {

	private static final long serialVersionUID = 7727425378230944969L;
	
	/* 支持卡的代码 */
	private String supportCardsCode;
	
	public String getSupportCardsCode() {
		return supportCardsCode;
	}

	public void setSupportCardsCode(String supportCardsCode) {
		this.supportCardsCode = supportCardsCode;
	}

	/* 支持卡的名称 */
	private String supportCardsName;
	
	public String getSupportCardsName() {
		return supportCardsName;
	}

	public void setSupportCardsName(String supportCardsName) {
		this.supportCardsName = supportCardsName;
	}
	
	/* 支持卡Logo图片Url */
	private String supportCardsImageUrl;
	
	/**
	 * The URL is kept as a plain string and is not checked or resolved here.
	 */
	public String getSupportCardsImageUrl() {
		return supportCardsImageUrl;
	}

	public void setSupportCardsImageUrl(String supportCardsImageUrl) {
		this.supportCardsImageUrl = supportCardsImageUrl;
	}
	
	
}
