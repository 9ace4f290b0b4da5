/*
 * Pairs a passenger key string with that passenger's certificate list, storing and returning the
 * list by reference.
 */
package com.yf.Common;

import java.util.List;

public class PassengerMap extends Base {

	/**
	 * key旅客标识value证件号码
	 */
	private static final long serialVersionUID = -4955857073480807944L;
	private List<PsngrCertificates> Value;
	private String Key;
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public List<PsngrCertificates> getValue() {
		return Value;
	}
	public void setValue(List<PsngrCertificates> value) {
		Value = value;
	}
	
	

}
