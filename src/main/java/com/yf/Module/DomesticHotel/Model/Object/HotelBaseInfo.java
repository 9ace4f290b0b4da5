/*
 * Basic fields of one hotel with getters and setters: code, name, address, city, business circle,
 * lowest price, recommendation rate and two star values. DomesticHotelCollectionInfo extends it
 * and adds a picture URL.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 一家酒店的基本信息：酒店列表项（HotelInfo）和收藏项（DomesticHotelCollectionInfo）共有的字段
 */
public class HotelBaseInfo extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * hotelCode is the hotel id and cityCode the city code, both kept as strings and null when
	 * unset.
	 */
	private String hotelCode; // 酒店ID
	private String hotelName; // 酒店名称
	private String hotelAddress; // 地址
	private String cityCode; // 城市代码
	private String hotelBusinessCircle; // 商圈
	/**
	 * Lowest price and recommendation rate are strings as received, so any arithmetic must parse
	 * them first; both are null when unset.
	 */
	private String hotelMinPrice; // 最低价
	private String recommendedProbability; // 推荐率
	/**
	 * category and assessHotelStar are separate ints, each 0 when never set, so 0 cannot be told
	 * apart from a missing value.
	 */
	private int category; // 酒店星级
	private int assessHotelStar; // 评定星级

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

	public String getHotelAddress() {
		return hotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getHotelBusinessCircle() {
		return hotelBusinessCircle;
	}

	public void setHotelBusinessCircle(String hotelBusinessCircle) {
		this.hotelBusinessCircle = hotelBusinessCircle;
	}

	public String getHotelMinPrice() {
		return hotelMinPrice;
	}

	public void setHotelMinPrice(String hotelMinPrice) {
		this.hotelMinPrice = hotelMinPrice;
	}

	public String getRecommendedProbability() {
		return recommendedProbability;
	}

	public void setRecommendedProbability(String recommendedProbability) {
		this.recommendedProbability = recommendedProbability;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getAssessHotelStar() {
		return assessHotelStar;
	}

	public void setAssessHotelStar(int assessHotelStar) {
		this.assessHotelStar = assessHotelStar;
	}
}
