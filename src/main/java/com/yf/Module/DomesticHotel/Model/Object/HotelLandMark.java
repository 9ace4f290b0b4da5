/*
 * Holds one landmark entry with its ids, Chinese name and a hot flag, each a plain field with a
 * getter and setter.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 地标
 */
public class HotelLandMark extends Base{

	private static final long serialVersionUID = 4717339369776356244L;
	
	private String lId;//地标ID
	
	private String lTId;
	
	private String lName_CN;//地标中文名称
	
	private String lCTId;
	
	/**
	 * Defaults to false; the accessors are isHot and setHot, so JavaBeans tools see the property
	 * as hot.
	 */
	private boolean isHot;//是否热卖地标

	public boolean isHot() {
		return isHot;
	}
	
	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	
	public String getlId() {
		return lId;
	}

	public void setlId(String lId) {
		this.lId = lId;
	}

	public String getlTId() {
		return lTId;
	}

	public void setlTId(String lTId) {
		this.lTId = lTId;
	}

	public String getlNameCN() {
		return lName_CN;
	}

	public void setlNameCN(String lName_CN) {
		this.lName_CN = lName_CN;
	}

	public String getlCTId() {
		return lCTId;
	}

	public void setlCTId(String lCTId) {
		this.lCTId = lCTId;
	}
}
