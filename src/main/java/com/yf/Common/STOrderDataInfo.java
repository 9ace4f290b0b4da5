/*
 * Declares no fields of its own; any state comes from Base.
 */
package com.yf.Common;

/**
 * 订单统计数据
 */
public class STOrderDataInfo extends Base {

	private static final long serialVersionUID = -7601690248607540571L;


}
