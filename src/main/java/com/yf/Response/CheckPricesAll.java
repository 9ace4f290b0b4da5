/*
 * Model of the whole-stay price breakdown: a per-date price list plus total, service and rebate
 * amounts. It has no parse method of its own.
 */
package com.yf.Response;

import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**返回全部天价格
 */
public class CheckPricesAll extends BaseResponse {

	private static final long serialVersionUID = 5312075764477063767L;
	private List<HotelDatePrice> hotelDatePriceList;//	array	日期价列表
	/**
	 * BigDecimal keeps the decimal amounts exact. These amount fields stay null when not set.
	 */
	private BigDecimal allAmount;//	decimal	全部住间的全部金额
	private BigDecimal serviceAmout;//  decimal	服务信息	decimal	全部住间的服务金额		
	private BigDecimal priceRebateAmount;//	decimal	优惠信息		

	/**
	 * Replaces a null list with a new empty list stored in the field, so callers can iterate or
	 * add without a null check, and later calls return that same list.
	 */
	public List<HotelDatePrice> getHotelDatePriceList() {
		if (hotelDatePriceList == null) {
			hotelDatePriceList = new ArrayList<HotelDatePrice>();
		}
		return hotelDatePriceList;
	}

	public void setHotelDatePriceList(List<HotelDatePrice> hotelDatePriceList) {
		this.hotelDatePriceList = hotelDatePriceList;
	}

	public BigDecimal getAllAmount() {
		return allAmount;
	}

	public void setAllAmount(BigDecimal allAmount) {
		this.allAmount = allAmount;
	}

	public BigDecimal getServiceAmout() {
		return serviceAmout;
	}

	public void setServiceAmout(BigDecimal serviceAmout) {
		this.serviceAmout = serviceAmout;
	}

	public BigDecimal getPriceRebateAmount() {
		return priceRebateAmount;
	}

	public void setPriceRebateAmount(BigDecimal priceRebateAmount) {
		this.priceRebateAmount = priceRebateAmount;
	}
	
	
	
}
