/*
 * Decodes eight lists of hotel-area places from one server reply: six share the
 * HotelLandMarkChildType element type, and two use HotelBusinessCircles and HotelDistrict. Unlike
 * its sibling responses, this class parses through myparse, which overrides a superclass method,
 * so it can be reached through a BaseResponse reference. myparse reads the "d" object with Gson,
 * forwards the code, context and description to getCodeShow1, and returns the decoded object.
 * Every list left out of the JSON stays null.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;
import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//周边地标搜索
public class GetAroundLandmarkResponse extends BaseResponse {
	private static final long serialVersionUID = 6075419240776930251L;
	
	//地铁
	private List<HotelLandMarkChildType> metroList;
	//机场高铁站
	private List<HotelLandMarkChildType>	airportStationList;
	//展览馆
	private List<HotelLandMarkChildType> exhibitionHallList;
	//景点广场
	private List<HotelLandMarkChildType> scenicSpotList;
	//医院
	private List<HotelLandMarkChildType> hospitalList;
	//学校
	private List<HotelLandMarkChildType> schoolList;
	//商区列表
	private List<HotelBusinessCircles> businessCirclesList;
	//行政区列表
	private List<HotelDistrict> districtList;
	
	
	
	/**
	 * Each getter returns the field as decoded, so a caller must check for null before iterating
	 * when the reply omitted that group.
	 */
	public List<HotelLandMarkChildType> getMetroList() {
		return metroList;
	}

	public void setMetroList(List<HotelLandMarkChildType> metroList) {
		this.metroList = metroList;
	}

	public List<HotelLandMarkChildType> getAirportStationList() {
		return airportStationList;
	}

	public void setAirportStationList(List<HotelLandMarkChildType> airportStationList) {
		this.airportStationList = airportStationList;
	}

	public List<HotelLandMarkChildType> getExhibitionHallList() {
		return exhibitionHallList;
	}

	public void setExhibitionHallList(List<HotelLandMarkChildType> exhibitionHallList) {
		this.exhibitionHallList = exhibitionHallList;
	}

	public List<HotelLandMarkChildType> getScenicSpotList() {
		return scenicSpotList;
	}

	public void setScenicSpotList(List<HotelLandMarkChildType> scenicSpotList) {
		this.scenicSpotList = scenicSpotList;
	}

	public List<HotelLandMarkChildType> getHospitalList() {
		return hospitalList;
	}

	public void setHospitalList(List<HotelLandMarkChildType> hospitalList) {
		this.hospitalList = hospitalList;
	}

	public List<HotelLandMarkChildType> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<HotelLandMarkChildType> schoolList) {
		this.schoolList = schoolList;
	}

	public List<HotelBusinessCircles> getBusinessCirclesList() {
		return businessCirclesList;
	}

	public void setBusinessCirclesList(
			List<HotelBusinessCircles> businessCirclesList) {
		this.businessCirclesList = businessCirclesList;
	}

	public List<HotelDistrict> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<HotelDistrict> districtList) {
		this.districtList = districtList;
	}

	/**
	 * Declaring GetAroundLandmarkResponse as the return type lets callers holding this class use
	 * the result without a cast; Java permits an override to return a subtype of the inherited
	 * return type.
	 */
	@Override
	public GetAroundLandmarkResponse myparse(JSONObject response, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetAroundLandmarkResponse spon=new GetAroundLandmarkResponse();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetAroundLandmarkResponse.class);
		// Defaults to an empty string so getCodeShow1 does not receive null here when the reply
		// carries no description.
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
	}

	
	
	
}
