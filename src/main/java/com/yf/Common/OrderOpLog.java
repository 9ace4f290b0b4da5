/*
 * Records one operation logged against an order: who acted (opId, opName), the action as a numeric
 * id and as text, its resualt, when it happened, remarks, and an approval task result, all through
 * plain getters and setters.
 */
package com.yf.Common;

/**
 * 机票订单操作日志
 */
public class OrderOpLog extends Base {

	private static final long serialVersionUID = 1837421722421817937L;

	private String orderNo;

	private String opId;
    private String opName;
    /**
     * actionId and action are set independently, and nothing keeps the number and the text in
     * agreement.
     */
    private int actionId;
    private String action;
    private String resualt;
    /**
     * The operation date is kept as a String, so no format is enforced and any ordering of dates
     * is textual.
     */
    private String opDate;
    private String remark;

	private String approvalTaskResult;

    public String getApprovalTaskResult() {
		return approvalTaskResult;
	}
	public void setApprovalTaskResult(String approvalTaskResult) {
		this.approvalTaskResult = approvalTaskResult;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOpId() {
		return opId;
	}
	public void setOpId(String opId) {
		this.opId = opId;
	}
	public String getOpName() {
		return opName;
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	public int getActionId() {
		return actionId;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	public String getOpDate() {
		return opDate;
	}
	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getResualt() {
		return resualt;
	}
	public void setResualt(String resualt) {
		this.resualt = resualt;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}  
}
