/*
 * Request body for placing an air ticket order. It holds operator, approval and trip numbers,
 * contact details, flights, passengers with their services, reasons, policies, costs, insurance
 * and contacts, plus a submit flag. It extends BaseRequest, which holds the request type. Fields
 * are plain values with getters and setters, and a few are set-only.
 */
package com.yf.Module.Airplanes.Model;

import com.yf.Common.ClientOrderCost;
import com.yf.Common.Contact;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PassengerRear;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import java.util.List;

/**
 * 机票下单请求（国内 CreateOrder / SaveAndSubmitOrder / SaveAndSubmitOrderForPrivate，国际 CreateInternationalOrder）
 */
public class CreateOrderRequest extends BaseRequest {

	private static final long serialVersionUID = 1702752154170231713L;
	/**
	 * Operator id, name and remark; all three stay null unless set.
	 */
	private String opId;
	private String opName;
	private String opRemark;
	/**
	 * oaSerialnumber, applyNo and tripNo are independent strings; applyNo and tripNo have setters
	 * but no getters in this class.
	 */
	private String oaSerialnumber;
	private String applyNo;
	private String tripNo;
	private String contactName;
	private String mobile;
	private String phone;
	private String email;
	/**
	 * Flights are held as plain strings, while flightInfoId below is a single id with only a
	 * setter.
	 */
	private List<String> flightList;
	private String flightInfoId;
	/**
	 * Passengers and their rear services are kept as separate lists, with no check here that their
	 * sizes or entries match.
	 */
	private List<TicketPassenger> passengerList;
	private List<PassengerRear> psngrRearServicesList;
	/**
	 * Reasons, policies and cost lines are separate lists; each stays null, not empty, until its
	 * setter is called.
	 */
	private List<ViolateReasion> reasonList;
	private List<PassengerPolicy> policyList;
	private List<OrderCost> costList;
	/**
	 * One client-side cost object, held apart from the costList entries.
	 */
	private ClientOrderCost clientOrderCostInfo;
	private List<InsuranceDetail> passengerInsuranceList;
	/**
	 * Contacts can be set but not read back through this class.
	 */
	private List<Contact> contactList;
	/**
	 * An int, so it reads 0 when setIsSubmit is never called.
	 */
	private int isSubmit;

	public CreateOrderRequest parse() {
		CreateOrderRequest r = new CreateOrderRequest();
		setRequestType("CreateOrder");
		return r;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getOpRemark() {
		return opRemark;
	}

	public void setOpRemark(String opRemark) {
		this.opRemark = opRemark;
	}

	public String getOaSerialnumber() {
		return oaSerialnumber;
	}

	public void setOaSerialnumber(String oaSerialnumber) {
		this.oaSerialnumber = oaSerialnumber;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public void setTripNo(String tripNo) {
		this.tripNo = tripNo;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<String> getFlightList() {
		return flightList;
	}

	public void setFlightList(List<String> flightList) {
		this.flightList = flightList;
	}

	public void setFlightInfoId(String flightInfoId) {
		this.flightInfoId = flightInfoId;
	}

	public List<TicketPassenger> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(List<TicketPassenger> passengerList) {
		this.passengerList = passengerList;
	}

	public List<PassengerRear> getPsngrRearServicesList() {
		return psngrRearServicesList;
	}

	public void setPsngrRearServicesList(List<PassengerRear> psngrRearServicesList) {
		this.psngrRearServicesList = psngrRearServicesList;
	}

	public List<ViolateReasion> getReasonList() {
		return reasonList;
	}

	public void setReasonList(List<ViolateReasion> reasonList) {
		this.reasonList = reasonList;
	}

	public List<PassengerPolicy> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<PassengerPolicy> policyList) {
		this.policyList = policyList;
	}

	public List<OrderCost> getCostList() {
		return costList;
	}

	public void setCostList(List<OrderCost> costList) {
		this.costList = costList;
	}

	public ClientOrderCost getClientOrderCostInfo() {
		return clientOrderCostInfo;
	}

	public void setClientOrderCostInfo(ClientOrderCost clientOrderCostInfo) {
		this.clientOrderCostInfo = clientOrderCostInfo;
	}

	public List<InsuranceDetail> getPassengerInsuranceList() {
		return passengerInsuranceList;
	}

	public void setPassengerInsuranceList(List<InsuranceDetail> passengerInsuranceList) {
		this.passengerInsuranceList = passengerInsuranceList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}

	public int getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}
}
