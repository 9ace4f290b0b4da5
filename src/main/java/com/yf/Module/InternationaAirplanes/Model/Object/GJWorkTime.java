/*
 * Carries a weekend string, a weekly string and an isWork flag in a serializable value object
 * derived from Base.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

public class GJWorkTime extends Base{
	
	private static final long serialVersionUID = -6837467977103150731L;
	
	private String weekend;
	private String weekly;
	private boolean isWork;
	
	public String getWeekend() {
		return weekend;
	}
	public void setWeekend(String weekend) {
		this.weekend = weekend;
	}
	public String getWeekly() {
		return weekly;
	}
	public void setWeekly(String weekly) {
		this.weekly = weekly;
	}
	/**
	 * Uses boolean bean naming: the property is read through isWork() and written through
	 * setWork(), and it defaults to false.
	 */
	public boolean isWork() {
		return isWork;
	}
	public void setWork(boolean isWork) {
		this.isWork = isWork;
	}
	

}
