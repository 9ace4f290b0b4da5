/*
 * Read-only result of a policy check: a reject flag, false by default, and a list of
 * PolicyAnswerApp reasons.
 */
package com.yf.Common;

import java.util.List;

/**
 * 差旅政策检查结果
 */
public class PolicyResult extends Base {

	private static final long serialVersionUID = -739019830553941015L;
	private boolean reject;

	public boolean isReject() {
		return reject;
	}
	private List<PolicyAnswerApp> reason;

	public List<PolicyAnswerApp> getReason() {
		return reason;
	}


}
