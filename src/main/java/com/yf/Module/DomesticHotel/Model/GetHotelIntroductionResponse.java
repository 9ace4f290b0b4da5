/*
 * Models the hotel introduction reply: names, address, traffic notes, card names, facility lists,
 * photo addresses, star, phone, opening and decoration times and the lowest price. parse takes the
 * "d" object from the reply, has Gson fill a new instance by matching keys to field names, then
 * passes the code and description (empty when null) to the inherited getCodeShow1 and returns the
 * new instance. Unlike GetHotelDetailNewResponse it stores lists rather than arrays and carries no
 * rooms.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Missing keys leave each field null; every field is a reference type, so none has a non-null
 * default.
 */
public class GetHotelIntroductionResponse extends BaseResponse {

	private static final long serialVersionUID = -6902607549815470366L;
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
	//酒店支持的会员卡
	private List<String> hotelSupportCards;
    //通用服务设施
    private List<String> hotelServices;
    //房间设施
    private List<String> roomFacilities;
    //娱乐设施
    private List<String> entertainmentFacilities;
    //会议设施
    private List<String> conferenceFacilities;
    //餐饮设施
    private List<String> cateringFacilities;
    //图片地址列表
    private List<String> imgUrl;
    //星级
    private String hotelStar;
    //电话
    private String hotelTel;
    //开业时间
    private String hotelOpeningTime;
    //装修时间
    private String hotelDecorationTime;
	//最低价格
	private String hotelMinPrice;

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
	 * Member cards are plain strings here; if the reply sends objects in this array, Gson throws
	 * JsonSyntaxException.
	 */
	public List<String> getHotelSupportCards() {
		return hotelSupportCards;
	}
	public void setHotelSupportCards(List<String> hotelSupportCards) {
		this.hotelSupportCards = hotelSupportCards;
	}
	/**
	 * The list getters hand back the stored lists, so a caller that adds or removes entries
	 * changes this object too.
	 */
	public List<String> getHotelServices() {
		return hotelServices;
	}
	public void setHotelServices(List<String> hotelServices) {
		this.hotelServices = hotelServices;
	}
	public List<String> getRoomFacilities() {
		return roomFacilities;
	}
	public void setRoomFacilities(List<String> roomFacilities) {
		this.roomFacilities = roomFacilities;
	}
	public List<String> getEntertainmentFacilities() {
		return entertainmentFacilities;
	}
	public void setEntertainmentFacilities(List<String> entertainmentFacilities) {
		this.entertainmentFacilities = entertainmentFacilities;
	}
	public List<String> getConferenceFacilities() {
		return conferenceFacilities;
	}
	public void setConferenceFacilities(List<String> conferenceFacilities) {
		this.conferenceFacilities = conferenceFacilities;
	}
	public List<String> getCateringFacilities() {
		return cateringFacilities;
	}
	public void setCateringFacilities(List<String> cateringFacilities) {
		this.cateringFacilities = cateringFacilities;
	}
	/**
	 * Addresses keep the order of the JSON array, so index 0 is the first one the reply lists.
	 */
	public List<String> getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * Star, phone and times are free strings with no format check, so a caller must handle null
	 * and any text the server sends.
	 */
	public String getHotelStar() {
		return hotelStar;
	}
	public void setHotelStar(String hotelStar) {
		this.hotelStar = hotelStar;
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
	 * A JSON number is still accepted here, since Gson turns it into its text for a String field,
	 * e.g. 268.5 becomes "268.5".
	 */
	public String getHotelMinPrice() {
		return hotelMinPrice;
	}
	public void setHotelMinPrice(String hotelMinPrice) {
		this.hotelMinPrice = hotelMinPrice;
	}
	/**
	 * Returns a new object and leaves the receiver unchanged; JSONException comes when "d" is
	 * missing or not an object, JsonSyntaxException when a value does not fit its field type.
	 */
	public GetHotelIntroductionResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelIntroductionResponse flightqueryspon = new GetHotelIntroductionResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelIntroductionResponse.class);
		String description = "";
		if (flightqueryspon.getDescription() != null)
			description = flightqueryspon.getDescription().toString();
		getCodeShow1(flightqueryspon.getCode(), context, description);
		return flightqueryspon;
	}
}
