/*
 * One star-level choice for a filter, a code paired with its display name.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 酒店星级选项
 */
public class HotelStar extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared as text; callers test the code, not the name, when filtering.
	 */
	private String starCode; // 星级代码（"" 为不限）
	private String starName; // 星级名称

	public String getStarCode() {
		return starCode;
	}

	public void setStarCode(String starCode) {
		this.starCode = starCode;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

}
