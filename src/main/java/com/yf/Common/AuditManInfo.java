/*
 * Approver of an order: Chinese name, mobile, department position, approval object name, user id
 * and task type. It also holds flags for the app, SMS and WeChat reminder channels. All fields are
 * read-only except smsReminded and appReminded.
 */
package com.yf.Common;

/**
 * 订单的审批人：姓名、联系方式与提醒方式
 */
public class AuditManInfo extends Base {

	private static final long serialVersionUID = -5090369741726296357L;
	private String cnName;
	private boolean APPRemind;
	private boolean SMSRemind;
	private boolean WXRemind;
	private String mobile;
	private String departmentPosition;
	private String approvalObjName;
	/**
	 * smsReminded and appReminded are the only fields with setters, so callers can update them
	 * after the object is loaded.
	 */
	private boolean smsReminded;
	private boolean appReminded;
	private String userID;
	private int taskType;

	public String getCnName() {
		return cnName;
	}

	public boolean isAPPRemind() {
		return APPRemind;
	}

	public boolean isSMSRemind() {
		return SMSRemind;
	}

	public boolean isWXRemind() {
		return WXRemind;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDepartmentPosition() {
		return departmentPosition;
	}

	public String getApprovalObjName() {
		return approvalObjName;
	}

	public boolean isSmsReminded() {
		return smsReminded;
	}

	public void setSmsReminded(boolean smsReminded) {
		this.smsReminded = smsReminded;
	}

	public boolean isAppReminded() {
		return appReminded;
	}

	public void setAppReminded(boolean appReminded) {
		this.appReminded = appReminded;
	}

	public String getUserID() {
		return userID;
	}

	public int getTaskType() {
		return taskType;
	}


}
