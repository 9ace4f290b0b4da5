/*
 * Names an order-count-by-status type that declares no fields of its own beyond Base.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 酒店订单数量（按状态）
 */
public class HotelOrderQuantity extends Base {

	private static final long serialVersionUID = 1L;


}
