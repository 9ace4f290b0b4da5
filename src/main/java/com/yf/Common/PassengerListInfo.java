/*
 * Holds one passenger row for a list: name, code, gender, birth date, nationality, type, mobile,
 * VIP mark, department and cost data, certificates, a list of name maps, a string-to-integer map
 * and sort letters. Setters sit above the field declarations and getters below, which Java allows
 * since members may appear in any order. Each accessor stores or returns the reference given, so
 * lists and maps are shared with the caller, not copied.
 */
package com.yf.Common;

import java.util.List;
import java.util.Map;

/**
 * 常用旅客列表中的一位旅客
 */
public class PassengerListInfo extends Base {

	private static final long serialVersionUID = -691579810074801096L;

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setCertificatesDicList(List<PassengerMap> certificatesDicList) {
		this.certificatesDicList = certificatesDicList;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public void setCostName(String costName) {
		this.costName = costName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameDicList(List<Map<String, String>> nameDicList) {
		this.nameDicList = nameDicList;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public void setPassengerDepart(String passengerDepart) {
		this.passengerDepart = passengerDepart;
	}

	public void setPassengerDepName(String passengerDepName) {
		this.passengerDepName = passengerDepName;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
	/**
	 * Map from string keys to integer values; this class only stores and returns it.
	 */
	private Map<String, Integer> map;
	/**
	 * Each element is a string-to-string map, so one passenger can carry several name entries.
	 */
	private List<Map<String, String>> nameDicList;
	private String passengerDepName;
	private List<PassengerMap> certificatesDicList;
	private String passengerCode;
	/**
	 * Nothing here derives sortLetters from name, so setting name leaves it unchanged.
	 */
	private String sortLetters;
	private String birthDate;
	private String costCode;
	private String costName;
	private String passengerDepart;
	private String mobile;
	private String nationality;
	private String passengerType;
	private String gender;
	private String name;
	/**
	 * vip is a string, not a boolean, so it holds whatever text the caller stores.
	 */
	private String vip;

	public Map<String, Integer> getMap() {
		return map;
	}

	public void setMap(Map<String, Integer> map) {
		this.map = map;
	}

	public List<Map<String, String>> getNameDicList() {
		return nameDicList;
	}

	public String getPassengerDepName() {
		return passengerDepName;
	}

	public List<PassengerMap> getCertificatesDicList() {
		return certificatesDicList;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getCostCode() {
		return costCode;
	}

	public String getCostName() {
		return costName;
	}

	public String getPassengerDepart() {
		return passengerDepart;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNationality() {
		return nationality;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getVip() {
		return vip;
	}


}
