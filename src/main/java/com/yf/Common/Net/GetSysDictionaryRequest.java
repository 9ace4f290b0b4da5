/*
 * The category field has no setter; parse(int) is the only place that writes it, and getType reads
 * it.
 */
package com.yf.Common.Net;

/**
 * 按类别取系统字典（如原因列表）的请求
 */
public class GetSysDictionaryRequest extends BaseRequest {

	private static final long serialVersionUID = 3191070930143525457L;
	// 字典类别，随请求发出
	private int type;

	public int getType() {
		return type;
	}

	/**
	 * Writes the category onto the object it builds and assigns GetSysDictionary through
	 * setRequestType.
	 */
	public GetSysDictionaryRequest parse(int type) {
		GetSysDictionaryRequest r = new GetSysDictionaryRequest();
		r.type = type;
		setRequestType("GetSysDictionary");
		return r;
	}
}
