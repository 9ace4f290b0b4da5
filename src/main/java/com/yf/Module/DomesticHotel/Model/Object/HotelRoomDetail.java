/*
 * Groups what one hotel's room-detail result holds: its rooms, accepted cards, facilities, extra
 * services, introduction, phone and traffic text. Each getter returns its field as set, and lists
 * are returned by reference. Every field stays null until its setter runs.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 房间详情返回Object对象
 * 
 */
public class HotelRoomDetail extends Base {

	private static final long serialVersionUID = -2144089604569192093L;
	
	/* 房间列表 */
	private List<HotelRoom> hotelRooms;

	/**
	 * Each HotelRoom in this list carries its own HotelRoomPrice list, so prices are reached
	 * through the room rather than through this object.
	 */
	public List<HotelRoom> getHotelRooms() {
		return hotelRooms;
	}

	public void setHotelRooms(List<HotelRoom> hotelRooms) {
		this.hotelRooms = hotelRooms;
	}
	
	/* 支持的卡信息 */
	private List<HotelSupportCards> hotelSupportCARDS;

	public List<HotelSupportCards> getHotelSupportCARDS() {
		return hotelSupportCARDS;
	}

	public void setHotelSupportCARDS(List<HotelSupportCards> hotelSupportCARDS) {
		this.hotelSupportCARDS = hotelSupportCARDS;
	}

	/* 交通信息提示 */
	private String strHotelTrafficInformation;

	/**
	 * Traffic information is held here as one string, not as a list of HotelTrafficInformation
	 * objects.
	 */
	public String getStrHotelTrafficInformation() {
		return strHotelTrafficInformation;
	}

	public void setStrHotelTrafficInformation(String strHotelTrafficInformation) {
		this.strHotelTrafficInformation = strHotelTrafficInformation;
	}
	
	/* 支持的内容信息 */
	private List<HotelSupportingFacility> hotelSupportingFacilities ;

	public List<HotelSupportingFacility> getHotelSupportingFacilities() {
		return hotelSupportingFacilities;
	}

	public void setHotelSupportingFacilities(
			List<HotelSupportingFacility> hotelSupportingFacilities) {
		this.hotelSupportingFacilities = hotelSupportingFacilities;
	}
	
	/*酒店简介*/
	private String hotelIntroduction ;

	public String getHotelIntroduction() {
		return hotelIntroduction;
	}

	public void setHotelIntroduction(String hotelIntroduction) {
		this.hotelIntroduction = hotelIntroduction;
	}
	
	/*酒店电话*/
	private String hotelPhone;

	public String getHotelPhone() {
		return hotelPhone;
	}

	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}

	/* 支持的附加服务信息 */
	private List<HotelAccessorialService> hotelAccessorialServices ;

	public List<HotelAccessorialService> getHotelAccessorialServices() {
		return hotelAccessorialServices;
	}

	public void setHotelAccessorialServices(
			List<HotelAccessorialService> hotelAccessorialServices) {
		this.hotelAccessorialServices = hotelAccessorialServices;
	}
	

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
