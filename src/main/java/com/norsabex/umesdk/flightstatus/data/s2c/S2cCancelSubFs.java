/*
 * Cancel reply holding one long result. A missing key parses to 0, which the class comment treats
 * as success.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 取消关注的结果：0成功，其他失败。
 */
public class S2cCancelSubFs implements Serializable {
	private static final long serialVersionUID = 1L;
	private long result;

	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}
}
