/*
 * Data holder, extending Base, for one order's log: the order number, an action id and its text, a
 * result string, and the OrderOpLogList entries that OrderLogItemAdapter renders one per row.
 */
package com.yf.Module.OrderManage.Model.Object;

import com.yf.Common.Base;

import java.util.List;

public class OrderLog extends Base{
    private String orderNo;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int actionId;
    private String action;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either are visible through both.
     */
    private List<OrderOpLogList> orderOpLogLists;
    private String resualt;

    public String getResualt() {
        return resualt;
    }

    public void setResualt(String resualt) {
        this.resualt = resualt;
    }
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public  List<OrderOpLogList> getOrderOpLogLists() {
        return orderOpLogLists;
    }

    public void setOrderOpLogLists( List<OrderOpLogList> orderOpLogLists) {
        this.orderOpLogLists = orderOpLogLists;
    }
}
