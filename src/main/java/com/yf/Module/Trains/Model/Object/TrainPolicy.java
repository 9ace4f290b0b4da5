/*
 * Groups the policy details that apply to one passenger, keyed by that passenger's id;
 * TrainListSeatInfo holds a list of these per seat.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
* <p>描述 : 火车的票相关的政策对象
*/
public class TrainPolicy extends Base{
	/**
	 * 	序列化<br>
	 */
	private static final long serialVersionUID = -4172633969444778368L;
	/**
	 * 乘车人的ID
	 */
	private String psngrId;
	
	/**
	 * 政策列表对象
	 */
	private List<TrainPolicyInfo> policyInfoList;

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	/**
	 * Null when the reply gave no details for this passenger.
	 */
	public List<TrainPolicyInfo> getPolicyInfoList() {
		return policyInfoList;
	}

	public void setPolicyInfoList(List<TrainPolicyInfo> policyInfoList) {
		this.policyInfoList = policyInfoList;
	}
	
}
