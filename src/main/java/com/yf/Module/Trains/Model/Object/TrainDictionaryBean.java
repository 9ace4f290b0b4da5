/*
 * Holds one string key and its string value as a serializable bean on Base, read and written only
 * through its plain accessors.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
 * 火车票订单字典项。
 */
public class TrainDictionaryBean extends Base {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
