/* Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): WeChat's answer to a request (errCode 0 done,
 * -1 failed, -2 cancelled). */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
