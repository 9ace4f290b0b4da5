/*
 * Carries one passenger on an order: name, certificate, ticket and original fare figures, service
 * contact, return or change markers, policy-violation data, and the details of any insurance
 * bought with the ticket. Every method is a plain getter or setter with no validation, so values
 * are stored as given and lists are shared by reference. Two separate policy lists hold different
 * element types, one from the train module and one of IntlOrderPolicy. Dates and some money values
 * are Strings while others are floats, so callers must convert explicitly.
 */
package com.yf.Common;

import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;

import java.util.List;

/**
 * 机票订单乘机人信息
 */
public class OrderPassenger extends Base {

	/**
	 * Fixed serialization identifier; changing it makes earlier serialized instances of this class
	 * unreadable under Java serialization.
	 */
	private static final long serialVersionUID = 1014340735098257129L;

	private String passengerName;
	private String certificateType;
	private String certificateID;
	private String passengerType;
	private String passengerCode;
	/**
	 * oldAmount and oldTaxAmount are floats that read 0.0 when never set, which cannot be told
	 * apart from a real zero.
	 */
	private float oldAmount;
	private float oldTaxAmount;
	private String passengerDepName;
	private String ticketNo;
    private String mobilePhone;

	private String insuranceId;

	/**
	 * insuranceType is an int that reads 0 when no value was set.
	 */
	private int insuranceType;
	/**
	 * sellPrice is a String, unlike the float fare fields above, so arithmetic needs parsing first
	 * and null means it was never set.
	 */
	private String sellPrice;
	private String psngrServiceName;
	private String psngrServicePhone;
	/**
	 * Its accessors are isViolations/setViolations, so bean introspection names the property
	 * violations.
	 */
	private boolean isViolations;
	private String reasonRemark;
	private boolean isSetUp;// 标记是否设置了退改签
	private String checkInStatus; //pnr校验状态
	/**
	 * Independent of isReturnOrChange below: setting one never updates the other, so code reading
	 * the return/change state must pick the right field.
	 */
	private boolean isReturnChange; // 是否退改签
	/**
	 * effectiveDate and expiryDate are Strings with no parsing, so any format or null is accepted.
	 */
	private String effectiveDate;
	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	private String expiryDate;

	//保险
	private String assurer;//保险公司
	private String insuranceName;//保险名称
	private String clause;//保险条款代码
	/**
	 * coverage is a float while serviceFee is a String; when unset they read 0.0 and null
	 * respectively.
	 */
	private float coverage;//保险保额
	/**
	 * expiryDays is an int count with no range check.
	 */
	private int expiryDays;//伴随期
	private String serviceFee;//服务费
	private String insuranceTicketNo;//保险机票号
	private String insuranceReturnOrder;//退保单号

	private int isReturnOrChange; //退改签状态 0：未执行。1：已执行
	public int getIsReturnOrChange() {
		return isReturnOrChange;
	}

	public void setIsReturnOrChange(int isReturnOrChange) {
		this.isReturnOrChange = isReturnOrChange;
	}

	private String clauseUrl;//保险条款
	/**
	 * Both policy lists stay null until set and are returned as the same reference the setter
	 * received.
	 */
	private List<TrainOrderDetailPolicy> policyList;
	private List<IntlOrderPolicy> orderPolicyList; //国内超标原因

	public List<IntlOrderPolicy> getOrderPolicyList() {
		return orderPolicyList;
	}

	public void setOrderPolicyList(List<IntlOrderPolicy> orderPolicyList) {
		this.orderPolicyList = orderPolicyList;
	}

	public List<TrainOrderDetailPolicy> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<TrainOrderDetailPolicy> policyList) {
		this.policyList = policyList;
	}

	public String getClauseUrl() {
		return clauseUrl;
	}

	public void setClauseUrl(String clauseUrl) {
		this.clauseUrl = clauseUrl;
	}

	public String getInsuranceTicketNo() {
		return insuranceTicketNo;
	}

	public void setInsuranceTicketNo(String insuranceTicketNo) {
		this.insuranceTicketNo = insuranceTicketNo;
	}

	public String getInsuranceReturnOrder() {
		return insuranceReturnOrder;
	}

	public void setInsuranceReturnOrder(String insuranceReturnOrder) {
		this.insuranceReturnOrder = insuranceReturnOrder;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public int getExpiryDays() {
		return expiryDays;
	}

	public void setExpiryDays(int expiryDays) {
		this.expiryDays = expiryDays;
	}

	public float getCoverage() {
		return coverage;
	}

	public void setCoverage(float coverage) {
		this.coverage = coverage;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public String getAssurer() {
		return assurer;
	}

	public void setAssurer(String assurer) {
		this.assurer = assurer;
	}

	public String getClause() {
		return clause;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	/**
	 * The bean property name here is returnChange, derived from the isReturnChange/setReturnChange
	 * pair.
	 */
	public boolean isReturnChange() {
		return isReturnChange;
	}
	public void setReturnChange(boolean isReturnChange) {
		this.isReturnChange = isReturnChange;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getCheckInStatus() {
		return checkInStatus;
	}
	public void setCheckInStatus(String checkInStatus) {
		this.checkInStatus = checkInStatus;
	}
	public int getInsuranceType() {
		return insuranceType;
	}
	public void setInsuranceType(int insuranceType) {
		this.insuranceType = insuranceType;
	}
	public String getPsngrServicePhone() {
		return psngrServicePhone;
	}
	public void setPsngrServicePhone(String psngrServicePhone) {
		this.psngrServicePhone = psngrServicePhone;
	}
	public String getPsngrServiceName() {
		return psngrServiceName;
	}
	public void setPsngrServiceName(String psngrServiceName) {
		this.psngrServiceName = psngrServiceName;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getInsuranceId() {
		return insuranceId;
	}
	public void setInsuranceId(String insuranceId) {
		this.insuranceId = insuranceId;
	}
	public String getPassengerCode() {
		return passengerCode;
	}
	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}
	public String getTicketNo() {
		return ticketNo;
	}
	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}
	public String getPassengerDepName() {
		return passengerDepName;
	}
	public void setPassengerDepName(String passengerDepName) {
		this.passengerDepName = passengerDepName;
	}
	public float getOldTaxAmount() {
		return oldTaxAmount;
	}
	public void setOldTaxAmount(float oldTaxAmount) {
		this.oldTaxAmount = oldTaxAmount;
	}
	public float getOldAmount() {
		return oldAmount;
	}
	public void setOldAmount(float oldAmount) {
		this.oldAmount = oldAmount;
	}
	public String getPassengerType() {
		return passengerType;
	}
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	/**
	 * Stored verbatim; nothing checks it against certificateType.
	 */
	public String getCertificateID() {
		return certificateID;
	}
	public void setCertificateID(String certificateID) {
		this.certificateID = certificateID;
	}
	public String getReasonRemark() {
		return reasonRemark;
	}
	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}
	/**
	 * Exposed as bean property setUp because of the isSetUp/setSetUp pair.
	 */
	public boolean isSetUp() {
		return isSetUp;
	}
	public void setSetUp(boolean isSetUp) {
		this.isSetUp = isSetUp;
	}
	public boolean isViolations() {
		return isViolations;
	}
	public void setViolations(boolean isViolations) {
		this.isViolations = isViolations;
	}

}
