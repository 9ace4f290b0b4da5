/*
 * Follow-flight reply. A missing result parses as 0, which reads as success with psubid 0.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 关注航班的结果：0成功，-1失败，-2已关注；psubid为关注号。
 */
public class S2cSubFlightstatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private long result;
	/**
	 * Same long type as AttentionData.subId.
	 */
	private long psubid;

	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}

	public long getPsubid() {
		return psubid;
	}

	public void setPsubid(long psubid) {
		this.psubid = psubid;
	}
}
