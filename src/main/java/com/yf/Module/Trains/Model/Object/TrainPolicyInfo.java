/*
 * One policy detail: whether it is forced, its id, remark, reason id and type, each stored as
 * received.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
* <p>描述 : 火车票政策明细
*/
public class TrainPolicyInfo extends Base{
	/**
	 * 	序列化<br>
	 */
	private static final long serialVersionUID = -8605007752881139553L;
	/**
	 * 是否强制
	 */
	private boolean force;
	/**
	 * 获取政策标识
	 */
	private String policyID;
	/**
	 * 获取政策备注
	 */
	private String remark;
	/**
	 * 获取政策理由自定义
	 */
	private String reasonID;
	/**
	 * 获取政策所属的自定义类型
	 */
	private String defineType;
	/**
	 * The getter is isForce for the boolean field force; Gson maps the JSON key force by field
	 * name, not by accessor.
	 */
	public boolean isForce() {
		return force;
	}
	public void setForce(boolean force) {
		this.force = force;
	}
	/**
	 * Ids and type are strings, so they compare as text, not as numbers.
	 */
	public String getPolicyID() {
		return policyID;
	}
	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReasonID() {
		return reasonID;
	}
	public void setReasonID(String reasonID) {
		this.reasonID = reasonID;
	}
	public String getDefineType() {
		return defineType;
	}
	public void setDefineType(String defineType) {
		this.defineType = defineType;
	}
	
}
