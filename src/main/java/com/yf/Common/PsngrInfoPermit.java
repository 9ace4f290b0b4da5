/*
 * Carries two independent boolean permissions for one passenger document type, one to add it and
 * one to edit it. Both start false until their setters run, and the is-prefixed getters expose
 * them as the bean properties addPsngr and upPsngr.
 */
package com.yf.Common;

/**
 * 
 * 描述：乘机人证件类型权限实体（用于乘机人中添加和修改判断证件使用）
 */
public class PsngrInfoPermit extends Base {

	private static final long serialVersionUID = -7105565015324631705L;
	
	private boolean isAddPsngr;    //是否可以添加此类型证件，true:可以添加，false:不可以添加
	
	private boolean isUpPsngr;     //是否可以修改此类型证件，true:可以修改，false:不可以修改

	public boolean isAddPsngr() {
		return isAddPsngr;
	}

	public void setAddPsngr(boolean isAddPsngr) {
		this.isAddPsngr = isAddPsngr;
	}

	public boolean isUpPsngr() {
		return isUpPsngr;
	}

	public void setUpPsngr(boolean isUpPsngr) {
		this.isUpPsngr = isUpPsngr;
	}

}
