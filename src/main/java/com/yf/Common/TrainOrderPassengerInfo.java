/*
 * A mutable bean for one passenger on a train order. It holds identity and certificate fields, a
 * seat, a numeric ticket price, refund and service amounts stored as strings, policy data, a
 * per-passenger electronic order number, an error message and an int status. Each accessor stores
 * or returns the value without checks or copies. Callers must parse the string amounts, and every
 * reference field stays null until it is set.
 */
package com.yf.Common;

import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;

import java.util.List;

public class TrainOrderPassengerInfo extends Base {
	private static final long serialVersionUID = 8614878918848350136L;
	private String passengerName;
	private String passengerCode;
	private String passengerDepName;
	private String passengerType;
	private String certificateType;
	private String certificateID;
	/**
	 * Only the ticket price is numeric; the refund and fee amounts below are strings, so mixing
	 * them in arithmetic needs parsing first.
	 */
	private float trainPrice;
	private String seatNo;
	private String orgiBasePrice;
	private String singleReturnFee;
	private String singleServiceFee;
	private String realReturnAmount;
	/**
	 * An int flag that this class does not validate; any value is stored as given.
	 */
	private int isSetPolicy;
	/**
	 * Holds the policy records for this passenger; the setter keeps the caller's list itself.
	 */
	private List<TrainOrderDetailPolicy> policyList;

	// 电子订单号
	private String electronicOrderNumber;

	// 错误信息
	private String errorMessage;

	// 乘客状态
	private int passegerStatus;

	/**
	 * The accessor names follow the field name, so any bean-style lookup sees a property called
	 * isSetPolicy.
	 */
	public int getIsSetPolicy() {
		return isSetPolicy;
	}

	public void setIsSetPolicy(int isSetPolicy) {
		this.isSetPolicy = isSetPolicy;
	}

	public List<TrainOrderDetailPolicy> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<TrainOrderDetailPolicy> policyList) {
		this.policyList = policyList;
	}

	public String getOrgiBasePrice() {
		return orgiBasePrice;
	}

	public void setOrgiBasePrice(String orgiBasePrice) {
		this.orgiBasePrice = orgiBasePrice;
	}

	public String getSingleReturnFee() {
		return singleReturnFee;
	}

	public void setSingleReturnFee(String singleReturnFee) {
		this.singleReturnFee = singleReturnFee;
	}

	public String getSingleServiceFee() {
		return singleServiceFee;
	}

	public void setSingleServiceFee(String singleServiceFee) {
		this.singleServiceFee = singleServiceFee;
	}

	public String getRealReturnAmount() {
		return realReturnAmount;
	}

	public void setRealReturnAmount(String realReturnAmount) {
		this.realReturnAmount = realReturnAmount;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public String getPassengerDepName() {
		return passengerDepName;
	}

	public void setPassengerDepName(String passengerDepName) {
		this.passengerDepName = passengerDepName;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateID() {
		return certificateID;
	}

	public void setCertificateID(String certificateID) {
		this.certificateID = certificateID;
	}

	public float getTrainPrice() {
		return trainPrice;
	}

	public void setTrainPrice(float trainPrice) {
		this.trainPrice = trainPrice;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getElectronicOrderNumber() {
		return electronicOrderNumber;
	}

	public void setElectronicOrderNumber(String electronicOrderNumber) {
		this.electronicOrderNumber = electronicOrderNumber;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getPassegerStatus() {
		return passegerStatus;
	}

	public void setPassegerStatus(int passegerStatus) {
		this.passegerStatus = passegerStatus;
	}

}
