/*
 * Read-only remark entry: the remark text, an operator name and the creation time as a string.
 */
package com.yf.Common;

/**
 * 订单备注
 */
public class RemarkInfo extends Base {

	private static final long serialVersionUID = 7119321624249226684L;
	private String remark;
	private String opName;
	private String creationTime;

	public String getRemark() {
		return remark;
	}

	public String getOpName() {
		return opName;
	}

	public String getCreationTime() {
		return creationTime;
	}


}
