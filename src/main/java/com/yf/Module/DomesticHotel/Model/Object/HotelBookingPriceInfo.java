/*
 * Gathers the pricing data used when a hotel room booking is rechecked: service-fee method, ratio
 * and quota, room count, a per-day price list, and the sell and cost currencies with their rates.
 * The class only stores these values and computes nothing from them.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;
import com.yf.Common.BookingDatePrice;

import java.util.List;

/**
 * 酒店预定 房间 复核 时候的价格信息
 */
public class HotelBookingPriceInfo extends Base {
	private static final long serialVersionUID = -2733746526554934719L;

	/**
	 * Only the four codes 0 to 3 are documented, but the setter accepts any int, and an unset
	 * object reports 0.
	 */
	private int priceServiceWay; // 服务费结算方式：“0：对人按天；1：对间按天;2:对人；3：对间”

	/**
	 * Rates are doubles here, unlike the String rates on DomesticHotelRoomPrice, so copying from a
	 * price entry needs a parse such as Double.parseDouble.
	 */
	private double sellCurrencyRate; // 售卖汇率

	private double costCurrencyRate; // 结算汇率

	private int roomCount; // 房间数量

	/**
	 * Proportion and quota are separate doubles, and no rule here chooses between them; both read
	 * 0.0 until set.
	 */
	private double priceServiceProportion; // 服务费比例

	private double priceServiceQuota; // 服务费额度

	/**
	 * Per-day prices as com.yf.Common.BookingDatePrice entries; the list is held by reference and
	 * is null until setDatePrices is called.
	 */
	private List<BookingDatePrice> datePrices; // 价格信息

	private String sellCurrency; // 售卖货币

	private String costCurrency; // 结算货币

	/**
	 * 服务费结算方式：“0：对人按天；1：对间按天;2:对人；3：对间”
	 * @return
	 */
	public int getPriceServiceWay() {
		return priceServiceWay;
	}

	public void setPriceServiceWay(int priceServiceWay) {
		this.priceServiceWay = priceServiceWay;
	}

	/**
	 * 房间数量
	 * @return
	 */
	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * 服务费比例
	 * @return
	 */
	public double getPriceServiceProportion() {
		return priceServiceProportion;
	}

	public void setPriceServiceProportion(double priceServiceProportion) {
		this.priceServiceProportion = priceServiceProportion;
	}

	/**
	 * 服务费额度
	 * @return
	 */
	public double getPriceServiceQuota() {
		return priceServiceQuota;
	}

	public void setPriceServiceQuota(double priceServiceQuota) {
		this.priceServiceQuota = priceServiceQuota;
	}

	/**
	 * 天价格信息
	 * @return
	 */
	public List<BookingDatePrice> getDatePrices() {
		return datePrices;
	}

	public void setDatePrices(List<BookingDatePrice> datePrices) {
		this.datePrices = datePrices;
	}

	public String getSellCurrency() {
		return sellCurrency;
	}

	public void setSellCurrency(String sellCurrency) {
		this.sellCurrency = sellCurrency;
	}

	/**
	 * 售卖汇率
	 * @return
	 */
	public double getSellCurrencyRate() {
		return sellCurrencyRate;
	}

	public void setSellCurrencyRate(double sellCurrencyRate) {
		this.sellCurrencyRate = sellCurrencyRate;
	}

	/**
	 * 结算货币
	 * @return
	 */
	public String getCostCurrency() {
		return costCurrency;
	}

	public void setCostCurrency(String costCurrency) {
		this.costCurrency = costCurrency;
	}

	/**
	 * 结算汇率
	 * @return
	 */
	public double getCostCurrencyRate() {
		return costCurrencyRate;
	}

	public void setCostCurrencyRate(double costCurrencyRate) {
		this.costCurrencyRate = costCurrencyRate;
	}
}
