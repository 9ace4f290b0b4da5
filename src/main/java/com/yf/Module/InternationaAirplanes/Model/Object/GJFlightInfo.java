/*
 * Groups one flight result: its legs in flightInfos, its fare breakdowns in priceInfos, a numeric
 * id and the isEnable flag, each reached through plain getters and setters. It extends Base and
 * fixes serialVersionUID, so its serialized form stays stable while field names and types do.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.AppStopItem;
import com.yf.Common.Base;

import java.util.List;

public class GJFlightInfo extends Base {
	
	private static final long serialVersionUID = -5570777931392725589L;
	
	private List<GJFlightBaseInfo> flightInfos;
	private List<GJFlightPriceInfoList> priceInfos;
	/**
	 * A primitive int defaults to 0, so an id or flag that was never set cannot be told apart from
	 * an explicit 0.
	 */
	private int flightInfoId;
	
	private int isEnable;                       //是否可预约
	
	private List<AppStopItem> appStopItemList;
	
	public List<GJFlightBaseInfo> getFlightInfos() {
		return flightInfos;
	}
	public void setFlightInfos(List<GJFlightBaseInfo> flightInfos) {
		this.flightInfos = flightInfos;
	}
	public List<GJFlightPriceInfoList> getPriceInfos() {
		return priceInfos;
	}
	public void setPriceInfos(List<GJFlightPriceInfoList> priceInfos) {
		this.priceInfos = priceInfos;
	}
	public int getFlightInfoId() {
		return flightInfoId;
	}
	public void setFlightInfoId(int flightInfoId) {
		this.flightInfoId = flightInfoId;
	}
	public int getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}
}
