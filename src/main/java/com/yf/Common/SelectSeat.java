/*
 * Describes one chosen seat along with the passenger and document it is for, plus class and cabin.
 * Fields are public and also have accessors, so code may write them directly and bypass the
 * setters; both paths touch the same storage.
 */
package com.yf.Common;

/**
 * 
 * 描述：已选座位信息
 */
public class SelectSeat extends Base{
	
	private static final long serialVersionUID = 2982878290115558039L;
	
	/**
	 * Capitalized field names still map to lower-case bean properties through getClazz, getCabin,
	 * getCardType and getCardNum.
	 */
	public String Clazz;//	舱等
	public String Cabin;//	舱位
	public String CardType;//	证件类型
	public String CardNum;//	证件号码
	public String passengerCode;
	public String passengerName;//	乘机人姓名
	/**
	 * setStatus accepts any int, and nothing here holds it to the three listed codes. An unset
	 * status reads as 0, which is the adult code.
	 */
	public int status;//	成人0，儿童1，婴儿2
	public String cmdParam;
	public String seatNo;//	座位号
	public String passagerNo;//	选座乘机人
	
	public String getClazz() {
		return Clazz;
	}
	public void setClazz(String clazz) {
		Clazz = clazz;
	}
	public String getCabin() {
		return Cabin;
	}
	public void setCabin(String cabin) {
		Cabin = cabin;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getCardNum() {
		return CardNum;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public String getPassengerCode() {
		return passengerCode;
	}
	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public String getCmdParam() {
		return cmdParam;
	}
	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}
	public String getSeatNo() {
		return seatNo;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public String getPassagerNo() {
		return passagerNo;
	}
	public void setPassagerNo(String passagerNo) {
		this.passagerNo = passagerNo;
	}
}
