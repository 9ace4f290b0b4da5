/*
 * Models the full hotel detail reply: location, names, contact and time facts, facility lists,
 * photo addresses, member cards and the rooms with their prices. parse pulls the "d" object out of
 * the reply, lets Gson map its keys onto the fields of a fresh instance, then hands the code and
 * description (empty when null) to the inherited getCodeShow and returns that instance. The
 * accessors only read and write the fields, so once parsed the object is a plain data holder.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelSupportCards;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills fields by name and skips the static serialVersionUID; any key absent from "d" leaves
 * its field null, or false for isHotelCollected.
 */
public class GetHotelDetailNewResponse extends BaseResponse {

	private static final long serialVersionUID = 8272212050509673895L;

	//城市名
	private String cityName;
	//城市编码
	private String cityCode;
	//地址经度
	private String longitude;
	//地址纬度
	private String latitude;
	//酒店名
	private String hotelName;
	//英文名称
	private String hotelEnName;
	//地址
	private String hotelAddress;
	//商圈
	private String hotelBusinessCircle;

	//交通信息
	private String hotelTrafficInformation;

	//是否已收藏
	private boolean isHotelCollected;

	//酒店支持的会员卡
	private List<HotelSupportCards> hotelSupportCards;
	//星级
	private String hotelStar;
	//推荐率
	private String recommendedProbability;
	//推荐语
	private String recommendWord;
	//最低价格
	private String hotelMinPrice;
	//电话
	private String hotelTel;
	//开业时间
	private String hotelOpeningTime;
	//装修时间
	private String hotelDecorationTime;
	//通用服务设施
	private String[] hotelServices;
	//房间设施
	private String[] roomFacilities;
	//娱乐设施
	private String[] entertainmentFacilities;
	//会议设施
	private String[] conferenceFacilities;
	//餐饮设施
	private String[] cateringFacilities;
	//图片地址列表
	private String[] imgUrl;
	//房型房价
	private List<DomesticHotelRoom> rooms;

	/**
	 * Gson reads this flag from the key "isHotelCollected", the field name, not from the accessor
	 * names; an absent key means false.
	 */
	public boolean isHotelCollected() {
		return isHotelCollected;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this.
	 */
	public void setHotelCollected(boolean hotelCollected) {
		isHotelCollected = hotelCollected;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * Coordinates stay strings exactly as the reply sends them; callers needing numbers must parse
	 * them and handle null or non-numeric text.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getHotelEnName() {
		return hotelEnName;
	}
	public void setHotelEnName(String hotelEnName) {
		this.hotelEnName = hotelEnName;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public String getHotelBusinessCircle() {
		return hotelBusinessCircle;
	}
	public void setHotelBusinessCircle(String hotelBusinessCircle) {
		this.hotelBusinessCircle = hotelBusinessCircle;
	}
	public String getHotelTrafficInformation() {
		return hotelTrafficInformation;
	}
	public void setHotelTrafficInformation(String hotelTrafficInformation) {
		this.hotelTrafficInformation = hotelTrafficInformation;
	}
	/**
	 * Each entry is a HotelSupportCards object, unlike the plain strings
	 * GetHotelIntroductionResponse holds; the JSON array elements must be objects or Gson throws
	 * JsonSyntaxException.
	 */
	public List<HotelSupportCards> getHotelSupportCards() {
		return hotelSupportCards;
	}
	public void setHotelSupportCards(List<HotelSupportCards> hotelSupportCards) {
		this.hotelSupportCards = hotelSupportCards;
	}
	/**
	 * Star level, price and probability are all strings, so no numeric check or range is applied
	 * here.
	 */
	public String getHotelStar() {
		return hotelStar;
	}
	public void setHotelStar(String hotelStar) {
		this.hotelStar = hotelStar;
	}
	public String getRecommendedProbability() {
		return recommendedProbability;
	}
	public void setRecommendedProbability(String recommendedProbability) {
		this.recommendedProbability = recommendedProbability;
	}
	public String getRecommendWord() {
		return recommendWord;
	}
	public void setRecommendWord(String recommendWord) {
		this.recommendWord = recommendWord;
	}
	public String getHotelMinPrice() {
		return hotelMinPrice;
	}
	public void setHotelMinPrice(String hotelMinPrice) {
		this.hotelMinPrice = hotelMinPrice;
	}
	public String getHotelTel() {
		return hotelTel;
	}
	public void setHotelTel(String hotelTel) {
		this.hotelTel = hotelTel;
	}
	public String getHotelOpeningTime() {
		return hotelOpeningTime;
	}
	public void setHotelOpeningTime(String hotelOpeningTime) {
		this.hotelOpeningTime = hotelOpeningTime;
	}
	public String getHotelDecorationTime() {
		return hotelDecorationTime;
	}
	public void setHotelDecorationTime(String hotelDecorationTime) {
		this.hotelDecorationTime = hotelDecorationTime;
	}
	/**
	 * The facility getters return the stored arrays themselves, so a change a caller makes to an
	 * element shows up in this object.
	 */
	public String[] getHotelServices() {
		return hotelServices;
	}
	public void setHotelServices(String[] hotelServices) {
		this.hotelServices = hotelServices;
	}
	public String[] getRoomFacilities() {
		return roomFacilities;
	}
	public void setRoomFacilities(String[] roomFacilities) {
		this.roomFacilities = roomFacilities;
	}
	public String[] getEntertainmentFacilities() {
		return entertainmentFacilities;
	}
	public void setEntertainmentFacilities(String[] entertainmentFacilities) {
		this.entertainmentFacilities = entertainmentFacilities;
	}
	public String[] getConferenceFacilities() {
		return conferenceFacilities;
	}
	public void setConferenceFacilities(String[] conferenceFacilities) {
		this.conferenceFacilities = conferenceFacilities;
	}
	public String[] getCateringFacilities() {
		return cateringFacilities;
	}
	public void setCateringFacilities(String[] cateringFacilities) {
		this.cateringFacilities = cateringFacilities;
	}
	/**
	 * A null array means the reply had no image key or sent null for it.
	 */
	public String[] getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * Each room entry is a DomesticHotelRoom built by Gson from the matching element of the
	 * "rooms" array.
	 */
	public List<DomesticHotelRoom> getRooms() {
		return rooms;
	}
	public void setRooms(List<DomesticHotelRoom> rooms) {
		this.rooms = rooms;
	}
	/**
	 * Uses getCodeShow, where most sibling replies use getCodeShow1; the receiver is untouched and
	 * callers must keep the returned object. JSONException rises when "d" is missing.
	 */
	public GetHotelDetailNewResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelDetailNewResponse queryspon = new GetHotelDetailNewResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelDetailNewResponse.class);
		String description = "";
		if (queryspon.getDescription() != null)
			description = queryspon.getDescription().toString();
		getCodeShow(queryspon.getCode(), context, description);
		return queryspon;
	}
}
