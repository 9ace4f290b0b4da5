/*
 * One read-only entry in an order's processing history: the time it happened, the user, the action
 * name, an audit status kept as text and a remark.
 */
package com.yf.Common;

/**
 * 国际机票订单的处理记录
 */
public class OrderProgressLog extends Base {

	private static final long serialVersionUID = 1483156943255760964L;
	private String processTime;
	private String userName;
	private String actName;
	private String auditStatus;
	private String remark;

	public String getProcessTime() {
		return processTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getActName() {
		return actName;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getRemark() {
		return remark;
	}


}
