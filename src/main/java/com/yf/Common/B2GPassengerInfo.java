/*
 * Serializable record of one passenger: name, ticket number, document number with its serial,
 * passenger type and id. Values are strings kept exactly as set; nothing here parses the document
 * number or checks the type, and each stays null until set.
 */
package com.yf.Common;

public class B2GPassengerInfo extends Base {

	private static final long serialVersionUID = 7675591604511406753L;

	private String PassName;//乘机人姓名
	private String PassTktNo;//乘机人机票号
	private String PassCertCD;//乘机人证件号码 : 证件号码加编号
	private String PassType;//乘机人类型

	private String PassID;


	public String getPassName() {
		return PassName;
	}

	public void setPassName(String passName) {
		PassName = passName;
	}

	public String getPassTktNo() {
		return PassTktNo;
	}

	public void setPassTktNo(String passTktNo) {
		PassTktNo = passTktNo;
	}

	public String getPassCertCD() {
		return PassCertCD;
	}

	public void setPassCertCD(String passCertCD) {
		PassCertCD = passCertCD;
	}

	public String getPassType() {
		return PassType;
	}

	public void setPassType(String passType) {
		PassType = passType;
	}

	public String getPassID() {
		return PassID;
	}

	public void setPassID(String passID) {
		PassID = passID;
	}
}
