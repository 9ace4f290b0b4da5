/*
 * Carries the business data attached to one order: remarks, an OA serial number, the final
 * approver and department, the operating department, the company, who submitted or cancelled and
 * when, policy and middle status codes, product details, and flags for PNR assembly and sending
 * for audit. Every method is a plain getter or setter without checks, so values pass through
 * unchanged. Times and dates are Strings, so their format is whatever the caller set.
 */
package com.yf.Common;

/**
 * 机票订单业务信息
 */
public class OrderRemarkTp extends Base {

	/**
	 * Fixed serialization identifier; keep it unchanged so earlier serialized forms still match
	 * under Java serialization.
	 */
	private static final long serialVersionUID = 5944424805527673871L;

	private String orderNo;

	private String remark;

	private String oaSerialnumber;

	private String finalAppealtime;

	private String finalApperer;

	/**
	 * Department ids are ints that read 0 when unset, while person ids such as submitID, cancelID
	 * and finalAppealID are Strings that read null.
	 */
	private int finalApperDepartID;

	private String finalApperDepartName;

	private int opDepartmentID;

	private String opDepartmentName;

	private String companyName;

	private String submitID;

	private String submitName;

	private String submitTime;

	private String cancelID;

	private String cancelName;

	private String finalAppealID;

	private String cancelDate;

	/**
	 * isPolicy and orderMiddleStatus are unchecked int codes; 0 is also what they read when never
	 * set, so an unset code looks like 0.
	 */
	private int isPolicy;

	private int orderMiddleStatus;

	/**
	 * Exposed through isCheckPNR/setCheckPNR, so bean introspection calls the property checkPNR.
	 */
	private boolean isCheckPNR; //是否组装
	/**
	 * expiryDate and airlineCode are Strings with no format or length check.
	 */
	private String expiryDate;
	private String airlineCode;
	// 退票备注
	private String returnBackRemark;
	//取消原因id
	private int cancelReasonId;
	//产品编码
	private String productName;

	/**
	 * The accessors getsTCreatorID/getsTCreatorName keep a lowercase s after get, so JavaBeans
	 * introspection reports the property names sTCreatorID and sTCreatorName; renaming them to
	 * getSTCreatorID would change the name to STCreatorID.
	 */
	private String sTCreatorID;
	private String sTCreatorName;
	/**
	 * productName and productContent are independent Strings, and nothing ties the content to the
	 * named product.
	 */
	private String productContent;

	/**
	 * The accessors isNeedAudited/setNeedAudited give the bean property name needAudited.
	 */
	private boolean isNeedAudited; //是否送审

	public int getOrderMiddleStatus() {
		return orderMiddleStatus;
	}

	public void setOrderMiddleStatus(int orderMiddleStatus) {
		this.orderMiddleStatus = orderMiddleStatus;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOaSerialnumber() {
		return oaSerialnumber;
	}

	public void setOaSerialnumber(String oaSerialnumber) {
		this.oaSerialnumber = oaSerialnumber;
	}

	public String getFinalAppealtime() {
		return finalAppealtime;
	}

	public void setFinalAppealtime(String finalAppealtime) {
		this.finalAppealtime = finalAppealtime;
	}

	public String getFinalApperer() {
		return finalApperer;
	}

	public void setFinalApperer(String finalApperer) {
		this.finalApperer = finalApperer;
	}

	public int getFinalApperDepartID() {
		return finalApperDepartID;
	}

	public void setFinalApperDepartID(int finalApperDepartID) {
		this.finalApperDepartID = finalApperDepartID;
	}

	public String getFinalApperDepartName() {
		return finalApperDepartName;
	}

	public void setFinalApperDepartName(String finalApperDepartName) {
		this.finalApperDepartName = finalApperDepartName;
	}

	public int getOpDepartmentID() {
		return opDepartmentID;
	}

	public void setOpDepartmentID(int opDepartmentID) {
		this.opDepartmentID = opDepartmentID;
	}

	public String getOpDepartmentName() {
		return opDepartmentName;
	}

	public void setOpDepartmentName(String opDepartmentName) {
		this.opDepartmentName = opDepartmentName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getSubmitID() {
		return submitID;
	}

	public void setSubmitID(String submitID) {
		this.submitID = submitID;
	}

	public String getSubmitName() {
		return submitName;
	}

	public void setSubmitName(String submitName) {
		this.submitName = submitName;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getCancelID() {
		return cancelID;
	}

	public void setCancelID(String cancelID) {
		this.cancelID = cancelID;
	}

	public String getCancelName() {
		return cancelName;
	}

	public void setCancelName(String cancelName) {
		this.cancelName = cancelName;
	}

	public String getFinalAppealID() {
		return finalAppealID;
	}

	public void setFinalAppealID(String finalAppealID) {
		this.finalAppealID = finalAppealID;
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public int getIsPolicy() {
		return isPolicy;
	}

	public void setIsPolicy(int isPolicy) {
		this.isPolicy = isPolicy;
	}

	public boolean isCheckPNR() {
		return isCheckPNR;
	}

	public void setCheckPNR(boolean isCheckPNR) {
		this.isCheckPNR = isCheckPNR;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	/**
	 * Kept separate from remark, so setting one leaves the other unchanged.
	 */
	public String getReturnBackRemark() {
		return returnBackRemark;
	}

	public void setReturnBackRemark(String returnBackRemark) {
		this.returnBackRemark = returnBackRemark;
	}

	/**
	 * Reads 0 when no reason id was ever set.
	 */
	public int getCancelReasonId() {
		return cancelReasonId;
	}

	public void setCancelReasonId(int cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getsTCreatorID() {
		return sTCreatorID;
	}

	public void setsTCreatorID(String sTCreatorID) {
		this.sTCreatorID = sTCreatorID;
	}

	public String getsTCreatorName() {
		return sTCreatorName;
	}

	public void setsTCreatorName(String sTCreatorName) {
		this.sTCreatorName = sTCreatorName;
	}

	public String getProductContent() {
		return productContent;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public boolean isNeedAudited() {
		return isNeedAudited;
	}

	public void setNeedAudited(boolean isNeedAudited) {
		this.isNeedAudited = isNeedAudited;
	}
}
