/*
 * Describes one room type of a hotel: identifiers, name, floor, area, bed type, descriptive text
 * and its list of HotelRoomPrice entries. The name, area and bed-type getters substitute
 * placeholders for null or blank values and store them back into the field, so those three never
 * return null. The other getters return their fields exactly as set.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 该类是  HotelRoom  房间详情返回Object对象
 * 
 */
public class HotelRoom extends Base {

	private static final long serialVersionUID = -2519438510072463680L;
	
	/* 房型ID */
	private String roomID;

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	
	/*酒店代码*/
	private String hotelCode;
	
	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	/* 房间代码 */
	private String roomCode;
	
	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
	
	/* 供应商房间代码 */
	private String supplierRoomCode;
	
	public String getSupplierRoomCode() {
		return supplierRoomCode;
	}

	public void setSupplierRoomCode(String supplierRoomCode) {
		this.supplierRoomCode = supplierRoomCode;
	}

	/*房间名称*/
	private String roomName ;
	
	/**
	 * Null becomes "", and then any blank value, including all-whitespace, is replaced by "床型暂缺"
	 * and stored. A non-blank name is returned untrimmed, so " A " keeps its spaces.
	 */
	public String getRoomName() {
		if(roomName == null)
			roomName = "";
		if("".equals(roomName.trim())){
			roomName = "床型暂缺";
		}
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	/*楼层*/
	private String fooler;
	
	public String getFooler() {
		return fooler;
	}

	public void setFooler(String fooler) {
		this.fooler = fooler;
	}

	/*意图*/
	private String intent;
	
	
	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	/*面积*/
	private String acre;
	
	/**
	 * A missing or blank area becomes "0" and is stored, so a numeric parse of the result sees "0"
	 * rather than null or blank. Non-blank values are not trimmed, so " 25 " is returned with its
	 * spaces.
	 */
	public String getAcre() {
		if(acre == null)
			acre = "";
		if("".equals(acre.trim()))
			acre = "0";
		return acre;
	}

	public void setAcre(String acre) {
		this.acre = acre;
	}

	/*床的类型*/
	private String bedType;

	/**
	 * Same substitution as getRoomName, using the same placeholder text "床型暂缺".
	 */
	public String getBedType() {
		if(bedType == null)
			bedType = "";
		if("".equals(bedType.trim()))
			bedType = "床型暂缺";
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	/*额外值*/
	private String extra;
	
	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/*描述*/
	private String description ;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/*备注*/
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/*房型价格*/
	private List<HotelRoomPrice> roomPrice;
	
	/**
	 * Returns the stored list itself, so the caller shares it with this object; it is null until
	 * setRoomPrice is called.
	 */
	public List<HotelRoomPrice> getRoomPrice() {
		return roomPrice;
	}

	public void setRoomPrice(List<HotelRoomPrice> roomPrice) {
		this.roomPrice = roomPrice;
	}

	/*早餐Code*/
	private String breakfast;

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}
	
	
	private String isInterface;

	public String getIsInterface() {
		return isInterface;
	}

	public void setIsInterface(String isInterface) {
		this.isInterface = isInterface;
	}
	
	/* 房型分类代码 */
	private String	roomTypeCode;

	public String getRoomTypeCode() {
		return roomTypeCode;
	}

	public void setRoomTypeCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}


	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
