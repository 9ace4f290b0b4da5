/*
 * A favourite hotel: the shared hotel fields from HotelBaseInfo plus one picture URL.
 */
package com.yf.Module.DomesticHotel.Model.Object;

/**
 * 收藏的一家酒店
 */
public class DomesticHotelCollectionInfo extends HotelBaseInfo {

	private static final long serialVersionUID = 1L;

	private String pictureUrl; // 图片

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

}
