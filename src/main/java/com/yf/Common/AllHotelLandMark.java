/*
 * Holder for a hotel-search location: display name, hidden name, landmark name, and the district,
 * business-area and landmark ids. Every field has a setter, and none has a getter.
 */
package com.yf.Common;

/**
 * 酒店查询的地标、商圈或行政区（名称与所属的编号）
 */
public class AllHotelLandMark extends Base {

	private static final long serialVersionUID = 7709423920204771534L;
	private String name;
	private String hideName;
	private String landMarkName;
	private String districtId;
	private String commercialLocationId;
	private String landmarkLocationID;

	public void setName(String name) {
		this.name = name;
	}

	public void setHideName(String hideName) {
		this.hideName = hideName;
	}

	public void setLandMarkName(String landMarkName) {
		this.landMarkName = landMarkName;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setCommercialLocationId(String commercialLocationId) {
		this.commercialLocationId = commercialLocationId;
	}

	public void setLandmarkLocationID(String landmarkLocationID) {
		this.landmarkLocationID = landmarkLocationID;
	}


}
