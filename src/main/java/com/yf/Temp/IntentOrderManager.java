package com.yf.Temp;

import java.io.Serializable;

/**
 * 退改签提交后跳回订单列表时缓存（"0x35"）的去向：之前的页面编号（7 退票，8 改签）、订单种类、是否已提交
 */
public class IntentOrderManager implements Serializable {
	private static final long serialVersionUID = 1L;

	private int beforInt;
	private String orderStyle;
	private boolean submit;

	public void setBeforInt(int beforInt) {
		this.beforInt = beforInt;
	}

	public void setOrderStyle(String orderStyle) {
		this.orderStyle = orderStyle;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}
}
