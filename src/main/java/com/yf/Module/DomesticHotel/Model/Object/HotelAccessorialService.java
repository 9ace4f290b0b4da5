/*
 * Extra service of a room type; the class holds no fields beyond what Base gives it.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 房型的附加服务
 */
public class HotelAccessorialService extends Base {

	private static final long serialVersionUID = 1L;


}
