/*
 * Serializable result of a bind query or a bind, with a numeric result code, a string flag and two
 * booleans. All four are independent plain fields.
 */
package com.norsabex.umesdk.api.model.response;

import java.io.Serializable;

/**
 * 绑定查询或绑定的结果：resultCode 0 为正常，bindFlag 为绑定标记。
 */
public class BindResultData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int resultCode;
	private String bindFlag;
	/**
	 * Set separately from resultCode and bindFlag; a missing key in the parsed reply leaves each
	 * one false.
	 */
	private boolean alreadyBound;
	private boolean bindSuccess;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(String bindFlag) {
		this.bindFlag = bindFlag;
	}

	public boolean isAlreadyBound() {
		return alreadyBound;
	}

	public void setAlreadyBound(boolean alreadyBound) {
		this.alreadyBound = alreadyBound;
	}

	public boolean isBindSuccess() {
		return bindSuccess;
	}

	public void setBindSuccess(boolean bindSuccess) {
		this.bindSuccess = bindSuccess;
	}
}
