/*
 * Extends the base hotel record with what a hotel list row and the pages after it show: picture,
 * city, phone and fax, coordinates, cashback, promotion text, room availability, landmark
 * distance, agreement flag, facility codes and facility details. Most fields have a getter and a
 * setter. The introduction and the supporting facilities have getters only.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import java.util.List;

/**
 * 酒店列表中的一家酒店（QueryHotelRequest 的返回项），也是详情、预订页之间传递的酒店信息
 */
public class HotelInfo extends HotelBaseInfo {

	/**
	 * Fixes the serial version, so instances written and read by the same build stay compatible
	 * when passed between screens.
	 */
	private static final long serialVersionUID = 1L;

	private String hotelPictureUrl; // 图片
	private String cityName; // 城市名称
	private String hotelPhone; // 电话
	private String hotelFax; // 传真
	/**
	 * Latitude and longitude are kept as text, so any distance or map use must parse them first.
	 */
	private String latitude; // 纬度
	private String longitude; // 经度
	private String returnPrice; // 返现
	private String recommendWord; // 促销语
	/**
	 * This is an int, not a flag, so code that tests for a full hotel should compare with 0 and
	 * not assume any other value.
	 */
	private int roomState; // 0 满房
	/**
	 * Stored as a float in kilometres; it is 0 until set.
	 */
	private float distanceLandmarkLength; // 距地标的距离（公里）
	private boolean agrementHotel; // 协议酒店
	/**
	 * Holds raw codes, not display names; mapping them to labels happens outside this class.
	 */
	private List<String> facilities; // 设施代码
	/**
	 * Has no setter here, so code can only read the introduction, not change it.
	 */
	private String hotelIntroduction; // 酒店介绍
	/**
	 * Also read-only from this class; both lists stay null until something fills them.
	 */
	private List<HotelSupportingFacility> hotelSupportingFacilities; // 酒店设施

	public String getHotelPictureUrl() {
		return hotelPictureUrl;
	}

	public void setHotelPictureUrl(String hotelPictureUrl) {
		this.hotelPictureUrl = hotelPictureUrl;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHotelPhone() {
		return hotelPhone;
	}

	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}

	public String getHotelFax() {
		return hotelFax;
	}

	public void setHotelFax(String hotelFax) {
		this.hotelFax = hotelFax;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getReturnPrice() {
		return returnPrice;
	}

	public void setReturnPrice(String returnPrice) {
		this.returnPrice = returnPrice;
	}

	public String getRecommendWord() {
		return recommendWord;
	}

	public void setRecommendWord(String recommendWord) {
		this.recommendWord = recommendWord;
	}

	public int getRoomState() {
		return roomState;
	}

	public void setRoomState(int roomState) {
		this.roomState = roomState;
	}

	public float getDistanceLandmarkLength() {
		return distanceLandmarkLength;
	}

	public void setDistanceLandmarkLength(float distanceLandmarkLength) {
		this.distanceLandmarkLength = distanceLandmarkLength;
	}

	public boolean isAgrementHotel() {
		return agrementHotel;
	}

	public void setAgrementHotel(boolean agrementHotel) {
		this.agrementHotel = agrementHotel;
	}

	public List<String> getFacilities() {
		return facilities;
	}

	public void setFacilities(List<String> facilities) {
		this.facilities = facilities;
	}

	public String getHotelIntroduction() {
		return hotelIntroduction;
	}

	public List<HotelSupportingFacility> getHotelSupportingFacilities() {
		return hotelSupportingFacilities;
	}

}
