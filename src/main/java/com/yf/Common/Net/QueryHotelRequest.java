/*
 * Gathers the search filters for a hotel list lookup: stay dates, city, location, star, price
 * range, brand, keyword, sort order and paging. parse tags it with the GetHotelList request type.
 * Values are kept exactly as given, with no parsing, range checks or defaults beyond Java's own,
 * so unset ints are 0 and unset strings are null. About half the fields have getters; the rest,
 * such as paging, price bounds and keyword, can only be written here.
 */
package com.yf.Common.Net;

import com.yf.Common.TraveCustomer;

/**
 * 酒店查询条件
 */
public class QueryHotelRequest extends BaseRequest {

	private static final long serialVersionUID = -3297077350533433552L;
	/**
	 * paymentType and agreementType are plain ints, so a caller that never sets them leaves 0 in
	 * place rather than an absent value.
	 */
	private int paymentType;
	private String serviceFacility;
	private int agreementType;
	/**
	 * Both stay dates are free-form strings; nothing here checks their format or that check-out
	 * falls after check-in.
	 */
	private String checkInDate;
	private String checkOutDate;
	private String cityCode;
	private String hotelLocation;
	private String hotelStar;
	private String cityName;
	/**
	 * Paging is write-only here; without setter calls both pageIndex and pageSize remain 0.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Latitude and longitude travel together in one string, and its layout is not checked here.
	 */
	private String latitudeandlongitude;
	/**
	 * The setter stores the caller's TraveCustomer reference, so later changes to that object show
	 * through this request.
	 */
	private TraveCustomer traveCustomer;
	/**
	 * The price bounds are ints with no check that min does not exceed max; left unset, both are
	 * 0.
	 */
	private int maxHousePrices;
	private int minHousePrices;
	private String orderTypeCode;
	private String districtId;
	private String landmarkLocationID;
	private String commercialLocationId;
	private String hotelKeyWord;
	private String orderByCode;
	private String currentLocation;
	private String bookType;
	private String hotelBrandCode;
	/**
	 * Kept as a string like the other location filters, so its number format is not checked here.
	 */
	private String kilometrage;

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getServiceFacility() {
		return serviceFacility;
	}

	public void setServiceFacility(String serviceFacility) {
		this.serviceFacility = serviceFacility;
	}

	public int getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(int agreementType) {
		this.agreementType = agreementType;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setHotelLocation(String hotelLocation) {
		this.hotelLocation = hotelLocation;
	}

	public String getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(String hotelStar) {
		this.hotelStar = hotelStar;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setLatitudeandlongitude(String latitudeandlongitude) {
		this.latitudeandlongitude = latitudeandlongitude;
	}

	public void setTraveCustomer(TraveCustomer traveCustomer) {
		this.traveCustomer = traveCustomer;
	}

	public void setMaxHousePrices(int maxHousePrices) {
		this.maxHousePrices = maxHousePrices;
	}

	public void setMinHousePrices(int minHousePrices) {
		this.minHousePrices = minHousePrices;
	}

	public void setOrderTypeCode(String orderTypeCode) {
		this.orderTypeCode = orderTypeCode;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getLandmarkLocationID() {
		return landmarkLocationID;
	}

	public void setLandmarkLocationID(String landmarkLocationID) {
		this.landmarkLocationID = landmarkLocationID;
	}

	public String getCommercialLocationId() {
		return commercialLocationId;
	}

	public void setCommercialLocationId(String commercialLocationId) {
		this.commercialLocationId = commercialLocationId;
	}

	public void setHotelKeyWord(String hotelKeyWord) {
		this.hotelKeyWord = hotelKeyWord;
	}

	public String getOrderByCode() {
		return orderByCode;
	}

	public void setOrderByCode(String orderByCode) {
		this.orderByCode = orderByCode;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public void setHotelBrandCode(String hotelBrandCode) {
		this.hotelBrandCode = hotelBrandCode;
	}

	public void setKilometrage(String kilometrage) {
		this.kilometrage = kilometrage;
	}

	/**
	 * Passes the literal GetHotelList to the inherited setRequestType on this instance.
	 */
	public QueryHotelRequest parse() {
		QueryHotelRequest r = new QueryHotelRequest();
		setRequestType("GetHotelList");
		return r;
	}
}
