/*
 * Read-only holder for an order's approval task: a type code and the approval entries that go with
 * it.
 */
package com.yf.Module.OrderManage.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 订单的审批任务：审批方式（0 按制单人，1 按旅客，2 按成本中心）与各审批对象及其审批人
 */
public class OrderApprovalTask extends Base {
    private int taskType;
    private List<OrderApprovalList> approvalTaskList;

    public int getTaskType() {
        return taskType;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<OrderApprovalList> getApprovalTaskList() {
        return approvalTaskList;
    }
}
