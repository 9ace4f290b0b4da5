/*
 * Carries one passenger's booking data: identity and certificate, department and post, type,
 * gender, nationality, birthday, reason id and remark, order and ticket numbers, card data and a
 * full name. Fewer than half the fields have getters; the rest, such as birthday, nationality,
 * reasonID and card data, can only be written here. No accessor checks or converts its value.
 */
package com.yf.Common;

/**
 * 下单时的乘机人/入住人
 */
public class TicketPassenger extends Base {

	private static final long serialVersionUID = -5333124895828153540L;

	/**
	 * The setter sits above the field declarations, which Java allows; passengerAllName itself is
	 * declared last.
	 */
	public void setPassengerAllName(String passengerAllName) {
		this.passengerAllName = passengerAllName;
	}
	/**
	 * psngrId and passengerCode are separate strings; nothing here ties one to the other.
	 */
	private String psngrId;
	private String passengerName;
	private String certificateType;
	/**
	 * Certificate type and ID are independent strings, with no check that the number fits the
	 * type.
	 */
	private String certificateID;
	private String reasonRemark;
	private String passengerCode;
	private String birthday;
	private String passengerNo;
	private String passengerDepart;
	private String passengerDepName;
	private String passengerPostName;
	private String passengerPostID;
	private String passengerType;
	private String gender;
	private String nationality;
	/**
	 * reasonID is an int, so it is 0 when never set, while reasonRemark stays null.
	 */
	private int reasonID;
	private String orderNo;
	private String ticketNo;
	private String cardNumber;
	private String cardName;
	/**
	 * Kept apart from passengerName; setting one does not update the other.
	 */
	private String passengerAllName;

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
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

	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPassengerNo(String passengerNo) {
		this.passengerNo = passengerNo;
	}

	public void setPassengerDepart(String passengerDepart) {
		this.passengerDepart = passengerDepart;
	}

	public String getPassengerDepName() {
		return passengerDepName;
	}

	public void setPassengerDepName(String passengerDepName) {
		this.passengerDepName = passengerDepName;
	}

	public void setPassengerPostName(String passengerPostName) {
		this.passengerPostName = passengerPostName;
	}

	public void setPassengerPostID(String passengerPostID) {
		this.passengerPostID = passengerPostID;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setReasonID(int reasonID) {
		this.reasonID = reasonID;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getPassengerAllName() {
		return passengerAllName;
	}


}
