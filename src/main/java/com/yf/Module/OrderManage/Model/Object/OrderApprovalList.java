/*
 * Data holder, extending Base, for one approval entry: the approval object's name and the approver
 * names that OrderApprovalAdapter shows in each row.
 */
package com.yf.Module.OrderManage.Model.Object;

import com.yf.Common.Base;

public class OrderApprovalList extends Base {
    private String approvalObjName;

    public String getApprovalObjName() {
        return approvalObjName;
    }

    public void setApprovalObjName(String approvalObjName) {
        this.approvalObjName = approvalObjName;
    }

    /**
     * Shown as one string in a single TextView by the adapter.
     */
    public String getApprovalNames() {
        return approvalNames;
    }

    public void setApprovalNames(String approvalNames) {
        this.approvalNames = approvalNames;
    }

    private String approvalNames;
}
