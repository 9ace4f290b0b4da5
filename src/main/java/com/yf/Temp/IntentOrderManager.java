/*
 * Carries three values, an order type string, an int and a submitted flag, as a Serializable
 * object passed between screens. It has only setters, so its values are read after it has been
 * serialized.
 */
package com.yf.Temp;

import java.io.Serializable;

/**
 * 提交订单后跳转订单管理时带的信息：订单类型、来源界面、是否已提交
 */
public class IntentOrderManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderStyle;
	private int beforInt;
	private boolean submit;

	public void setOrderStyle(String orderStyle) {
		this.orderStyle = orderStyle;
	}

	public void setBeforInt(int beforInt) {
		this.beforInt = beforInt;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}
}
