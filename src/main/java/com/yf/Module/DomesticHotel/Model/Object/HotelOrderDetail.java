/*
 * Carries one hotel booking's details: order and apply-order numbers, status, payment, hotel, room
 * and stay data. Most getters return their fields unchanged. The pay-status, pay-channel,
 * pay-serial-number and guarantee-description getters turn null or blank values into defined
 * strings. Three of them write the cleaned value back into the field, so the first read changes
 * what later reads return. No field is computed from another, so the caller sets status codes,
 * status texts and amounts independently.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 酒店预订详细信息
 * 
 */

public class HotelOrderDetail extends Base
{

	private static final long serialVersionUID = -8141883097666081767L;
	/* 申请订单号 */
	private String				applyOrderNo;

	public String getApplyOrderNo()
	{
		return applyOrderNo;
	}

	public void setApplyOrderNo(String applyOrderNo)
	{
		this.applyOrderNo = applyOrderNo;
	}

	/* 绑定方式 */
	private int	bindingType;

	public int getBindingType()
	{
		return bindingType;
	}

	public void setBindingType(int bindingType)
	{
		this.bindingType = bindingType;
	}

	/* 城市名称 */
	private String cityName;

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	/* 支付状态 */
	private String	payStatus;

	/**
	 * A null field is replaced with "" and stored. The result is trimmed but the trim is not
	 * stored, so " 1 " is returned as "1" while the field keeps " 1 ".
	 */
	public String getPayStatus()
	{
		if (payStatus == null)
			payStatus = "";
		return payStatus.trim();
	}

	public void setPayStatus(String payStatus)
	{
		this.payStatus = payStatus;
	}

	/* 支付渠道 */
	private String	payChannel;

	/**
	 * Trims the raw code and maps it to a label, with null treated as blank. Blank gives "未知", "0"
	 * gives "网页支付", "AppWxPay" gives "微信支付" and "AppAliPay" gives "支付宝支付". Any other code also
	 * falls back to "未知". Matching is case-sensitive, so "appwxpay" maps to "未知". The raw code
	 * itself is never returned.
	 */
	public String getPayChannel()
	{
		if (payChannel == null)
			payChannel = "";
		if ("".equals(payChannel.trim()))
			return "未知";
		else if ("0".equals(payChannel.trim()))
			return "网页支付";
		else if ("AppWxPay".equals(payChannel.trim()))
			return "微信支付";
		else if ("AppAliPay".equals(payChannel.trim()))
			return "支付宝支付";
		else
			return "未知";
	}

	public void setPayChannel(String payChannel)
	{
		this.payChannel = payChannel;
	}

	/**
	 * Returned exactly as set, without the null and blank handling the nearby payment getters
	 * apply.
	 */
	private String	payTypeName;

	public String getPayTypeName()
	{
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName)
	{
		this.payTypeName = payTypeName;
	}

	/* 支付流水号：没有支付记录时为“未知” */
	private String	paySerialNo;

	/**
	 * A null or blank serial number is overwritten in the field with "未知", so after one read the
	 * empty value from the setter is gone. A non-blank value such as " 88 " is returned trimmed as
	 * "88" but kept untrimmed in the field.
	 */
	public String getPaySerialNo()
	{
		if (paySerialNo == null)
			paySerialNo = "";
		if ("".equals(paySerialNo.trim()))
			paySerialNo = "未知";
		return paySerialNo.trim();
	}

	public void setPaySerialNo(String paySerialNo)
	{
		this.paySerialNo = paySerialNo;
	}

	/* 订单号 */
	private String	orderNo;

	public String getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	/* 订单状态 */
	private int	status;

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/* 当前状态 */
	private String	statusText;

	/**
	 * Returned as set; nothing here derives it from the numeric status, so a caller that sets one
	 * must keep the other consistent.
	 */
	public String getStatusText()
	{
		return statusText;
	}

	public void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}

	/* 订单时间 */
	private String	opDate;

	public String getOpDate()
	{
		return opDate;
	}

	public void setOpDate(String opDate)
	{
		this.opDate = opDate;
	}

	/* 消费金额 */
	private double	totalAmount;

	public double getTotalAmount()
	{
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	/* 酒店名称 */
	private String	hotelCNName;

	public String getHotelCNName()
	{
		return hotelCNName;
	}

	public void setHotelCNName(String hotelCNName)
	{
		this.hotelCNName = hotelCNName;
	}

	/* 房型 */
	private String	roomTypeName;

	public String getRoomTypeName()
	{
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName)
	{
		this.roomTypeName = roomTypeName;
	}

	/* 付款方式 */
	private String	paymentMethod;

	public String getPaymentMethod()
	{
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod)
	{
		this.paymentMethod = paymentMethod;
	}

	/* 房间的数量 */
	private int	roomCount;

	public int getRoomCount()
	{
		return roomCount;
	}

	public void setRoomCount(int roomCount)
	{
		this.roomCount = roomCount;
	}

	/* 早餐 */
	private String	breakFastType;

	public String getBreakFastType()
	{
		return breakFastType;
	}

	public void setBreakFastType(String breakFastType)
	{
		this.breakFastType = breakFastType;
	}

	/* 最晚到店时间 */
	private String	lastArriveTime;

	public String getLastArriveTime()
	{
		return lastArriveTime;
	}

	public void setLastArriveTime(String lastArriveTime)
	{
		this.lastArriveTime = lastArriveTime;
	}

	/* 预订人ID */
	private String	opID;

	public String getOpID()
	{
		return opID;
	}

	public void setOpID(String opID)
	{
		this.opID = opID;
	}

	/* 担保金额 */
	private double	assureAmount;

	public double getAssureAmount()
	{
		return assureAmount;
	}

	public void setAssureAmount(double assureAmount)
	{
		this.assureAmount = assureAmount;
	}

	/* 入住日期 */
	private String	checkInDate;

	/**
	 * Stay dates, like opDate, are plain strings with no parsing or format check here, so any date
	 * comparison or night count is left to the caller.
	 */
	public String getCheckInDate()
	{
		return checkInDate;
	}

	public void setCheckInDate(String checkInDate)
	{
		this.checkInDate = checkInDate;
	}

	/* 离店日期 */
	private String	checkOutDate;

	public String getCheckOutDate()
	{
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate)
	{
		this.checkOutDate = checkOutDate;
	}

	/* 担保描述 */
	private String	assureDescription;

	/**
	 * Null is stored back as "" before trimming, so this never returns null. The trimmed form is
	 * returned but not stored.
	 */
	public String getAssureDescription()
	{
		if (assureDescription == null)
			assureDescription = "";
		return assureDescription.trim();
	}

	public void setAssureDescription(String assureDescription)
	{
		this.assureDescription = assureDescription;
	}

	private String	opName;

	public String getOpName()
	{
		return opName;
	}

	public void setOpName(String opName)
	{
		this.opName = opName;
	}

	private int	actId;

	public int getActId()
	{
		return actId;
	}

	public void setActId(int actId)
	{
		this.actId = actId;
	}

}
