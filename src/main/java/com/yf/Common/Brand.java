/*
 * Hotel brand with a key and a display name, both read-only here.
 */
package com.yf.Common;

/**
 * 酒店品牌
 */
public class Brand extends Base {

	private static final long serialVersionUID = -1733188593888914307L;
	private String brandKey;
	private String brandName;

	public String getBrandKey() {
		return brandKey;
	}

	public String getBrandName() {
		return brandName;
	}


}
