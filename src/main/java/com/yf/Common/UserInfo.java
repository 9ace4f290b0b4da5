/*
 * Read-only profile of the logged-in user: session, identity, contact, default certificate, client
 * and department data, exposed only through getters. No setters or constructor are declared, so
 * nothing in this class assigns the fields; unset strings read as null, oaNoNeed as 0 and
 * haveCostConfig as false.
 */
package com.yf.Common;

/**
 * 登录用户的信息
 */
public class UserInfo extends Base {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes, as
	 * long as the class is serialized.
	 */
	private static final long serialVersionUID = -2140206772440147254L;
	private String userID;
	private String cnName;
	private String defaultCertificateType;
	private int oaNoNeed;
	private boolean haveCostConfig;
	private String email;
	private String sessionID;
	private String clientCode;
	private String defaultCertificateNumber;
	private String mobile;
	private String policyCompanyCode;
	private String clientName;
	private String departmentId;
	private String departmentName;
	private String userName;
	private String saleDept;

	public String getUserID() {
		return userID;
	}

	public String getCnName() {
		return cnName;
	}

	public String getDefaultCertificateType() {
		return defaultCertificateType;
	}

	public int getOaNoNeed() {
		return oaNoNeed;
	}

	public boolean isHaveCostConfig() {
		return haveCostConfig;
	}

	public String getEmail() {
		return email;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getClientCode() {
		return clientCode;
	}

	public String getDefaultCertificateNumber() {
		return defaultCertificateNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPolicyCompanyCode() {
		return policyCompanyCode;
	}

	public String getClientName() {
		return clientName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getUserName() {
		return userName;
	}

	public String getSaleDept() {
		return saleDept;
	}


}
