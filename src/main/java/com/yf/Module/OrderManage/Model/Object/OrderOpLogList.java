/*
 * Mutable record of one handled step in an order's log, where every field is a string set and read
 * through plain accessors.
 */
package com.yf.Module.OrderManage.Model.Object;

import com.yf.Common.Base;

/**
 * 订单日志中同一操作下的一条处理记录（操作人、时间、备注、审批结果）
 */
public class OrderOpLogList extends Base {
    /**
     * Kept as the text it was given; nothing here parses the date or checks its format.
     */
    private String opDate;
    private String opId;
    private String opName;
    private String remark;
    /**
     * Stored as text, so a result code stays a string rather than a number.
     */
    private String approvalTaskResult;

    public String getOpDate() {
        return opDate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApprovalTaskResult() {
        return approvalTaskResult;
    }

    public void setApprovalTaskResult(String approvalTaskResult) {
        this.approvalTaskResult = approvalTaskResult;
    }
}
