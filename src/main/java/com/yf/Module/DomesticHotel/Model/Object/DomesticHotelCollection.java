/*
 * Carries a hotel favourites record: a creation time kept as a String and a list of collected
 * hotel entries, both stored by reference.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 国内酒店收藏夹
 */
public class DomesticHotelCollection extends Base{
	private static final long serialVersionUID = 519523582056167848L;
	
	private String createDate; //创建时间
	
	private List<DomesticHotelCollectionInfo> hotelCollectInfos; //收藏酒店信息List

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show in this object;
	 * it is null until setHotelCollectInfos is called.
	 */
	public List<DomesticHotelCollectionInfo> getHotelCollectInfos() {
		return hotelCollectInfos;
	}

	public void setHotelCollectInfos(
			List<DomesticHotelCollectionInfo> hotelCollectInfos) {
		this.hotelCollectInfos = hotelCollectInfos;
	}
	
}
