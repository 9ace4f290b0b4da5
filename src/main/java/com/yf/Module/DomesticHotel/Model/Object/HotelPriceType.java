/*
 * Names a room-price type that declares no fields of its own beyond Base.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 房价的价格类型
 */
public class HotelPriceType extends Base {

	private static final long serialVersionUID = 1L;


}
