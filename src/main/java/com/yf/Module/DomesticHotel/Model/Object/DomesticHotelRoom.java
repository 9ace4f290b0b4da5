/*
 * Describes one room type of a hotel, with display fields kept as Strings and a list of price
 * entries. copy() builds a new room from this one's fields for callers that need a separate
 * object.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 酒店房间信息
 */
public class DomesticHotelRoom extends Base {

	private static final long serialVersionUID = 8717905604404072544L;

	private String minPrice; // 最低价

	/**
	 * Room code with no getter or setter; inside this class, only copy() reads or writes it.
	 */
	private String roomCode;

	private String roomName; // 房间名字

	private String intent; // 上网说明：房型列表显示为其后加“WIFI”，为空时显示“无WIFI”

	private String acre; // 面积

	private String bedType; // 床型

	private String fooler; // 楼层

	private List<DomesticHotelRoomPrice> roomPrices; // 房间价格列表(不同的实时)

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public String getAcre() {
		return acre;
	}

	public void setAcre(String acre) {
		this.acre = acre;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getFooler() {
		return fooler;
	}

	public void setFooler(String fooler) {
		this.fooler = fooler;
	}

	public List<DomesticHotelRoomPrice> getRoomPrices() {
		return roomPrices;
	}

	public void setRoomPrices(List<DomesticHotelRoomPrice> roomPrices) {
		this.roomPrices = roomPrices;
	}
	/**
	 * 浅拷贝(价格列表共用同一个引用)
	 * @return
	 */
	public DomesticHotelRoom copy() {
		// The new room takes every field shown here. Fields inherited from Base are not set. The
		// Strings are immutable, so sharing them is harmless, and only the list is mutable shared
		// state.
		DomesticHotelRoom temp = new DomesticHotelRoom();
		temp.acre = this.acre;
		temp.bedType = this.bedType;
		temp.fooler = this.fooler;
		temp.intent = this.intent;
		temp.minPrice = this.minPrice;
		temp.roomCode = this.roomCode;
		temp.roomName = this.roomName;
		temp.roomPrices = this.roomPrices;
		return temp;
	}
}
