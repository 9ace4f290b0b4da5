/*
 * Holds one employee policy entry as five strings (ID, number, content, property and type), read
 * and written through plain accessors.
 */
package com.yf.Common;

/**
 * 员工政策对象
 * 
 */
public class WebPassengerPolicyItem extends Base {

	private static final long serialVersionUID = 7763350700097550327L;
	/**
	 * The fields start with capitals, so each setter can assign its field without this, because
	 * the lowercase parameter name does not shadow it.
	 */
	private String PolicyID;
	private String PolicyNum;
	private String PolicyContent;
	private String Property;
	private String Type;

	public String getPolicyID() {
		return PolicyID;
	}

	public void setPolicyID(String policyID) {
		PolicyID = policyID;
	}
	
	public String getPolicyNum() {
		return PolicyNum;
	}

	public void setPolicyNum(String policyNum) {
		PolicyNum = policyNum;
	}
	
	public String getPolicyContent() {
		return PolicyContent;
	}

	public void setPolicyContent(String policyContent) {
		PolicyContent = policyContent;
	}
	
	public String getProperty(){
		return Property;
	}
	
	public void setProperty(String property){
		Property = property;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
	
}
