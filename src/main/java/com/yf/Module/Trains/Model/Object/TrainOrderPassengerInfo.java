/*
 * Describes one passenger on a train ticket order: identity and document, seat and price, policy
 * settings, status and per-passenger service and refund amounts. Gson fills it by field name as an
 * element of TrainOrderInfo's passenger list, so JSON keys must match the fields as spelled,
 * including passegerStatus and orgiBasePrice. Most amounts are strings, while the seat price is a
 * float.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
* <p>描述 : 火车票订单乘车人信息
*/
public class TrainOrderPassengerInfo extends Base{
	/**
	 * 序列化<br>
	 */
	private static final long serialVersionUID = 8614878918848350136L;
	
	/**
	 * 乘车人姓名
	 */
	private String passengerName;
	/**
	 * 乘车人工号
	 */
	private String passengerCode;
	/**
	 * 乘车人部门
	 */
	private String passengerDepName;
	
	/**
	 * 乘车人类型
	 */
	private String passengerType;
	/**
	 * 证件类型
	 */
	private String certificateType;
	/**
	 * 证件号码
	 */
	private String certificateID;
	/**
	 * 座位价格
	 */
	private float trainPrice;
	/**
	 * 座位号
	 */
	private String seatNo;
	/**
	 * 电子客证号
	 */
	private String electronicOrderNumber;
	/**
	 *  原始基价
	 */
	private String orgiBasePrice;
	/**
	 *  是否设置政策
	 */
	private int isSetPolicy;
	
	/**
	 * 错误信息
	 */
	private String errorMessage;
	
	/**
	 * 乘车人状态
	 */
	private int passegerStatus;
	
	/**
	 * 政策列表
	 */
	private List<TrainOrderDetailPolicy> policyList;
	
	/**
	 * 单服务金额
	 */
	private String singleServiceFee;
	/**
	 * 单退票费
	 */
	private String singleReturnFee;
	/**
	 * 实退金额
	 */
	private String realReturnAmount;
	/**
	 * isSetPolicy is an int, not a boolean; this class gives no meaning to its values.
	 */
	public int getIsSetPolicy() {
		return isSetPolicy;
	}

	public void setIsSetPolicy(int isSetPolicy) {
		this.isSetPolicy = isSetPolicy;
	}

	/**
	 * Policies here are TrainOrderDetailPolicy entries, a different type from the TrainPolicy
	 * groups on list seats.
	 */
	public List<TrainOrderDetailPolicy> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<TrainOrderDetailPolicy> policyList) {
		this.policyList = policyList;
	}

	/**
	 * The base price is text while trainPrice is a float, so comparing them needs a parse first.
	 */
	public String getOrgiBasePrice() {
		return orgiBasePrice;
	}

	public void setOrgiBasePrice(String orgiBasePrice) {
		this.orgiBasePrice = orgiBasePrice;
	}

	/**
	 * Return fee, service fee and refunded amount are kept as text as received, with no totals
	 * computed here.
	 */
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

	/**
	 * Getters return stored values unchanged; no trimming or formatting is done here.
	 */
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

	/**
	 * A float cannot hold every decimal amount exactly, so sums of trainPrice may show rounding.
	 */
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

	/**
	 * Error text for this passenger as the reply gave it; null when absent.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Status is an int with no values defined in this class.
	 */
	public int getPassegerStatus() {
		return passegerStatus;
	}

	public void setPassegerStatus(int passegerStatus) {
		this.passegerStatus = passegerStatus;
	}
}
