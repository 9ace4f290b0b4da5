/*
 * Aggregates everything about one international order into a single object: detail and base info,
 * price rows, flight segments, passengers, costs, contact, client cost, operation logs, remarks
 * and an approval task. It only stores references: no data field is initialised, so anything not
 * set reads as null, and getters return the same list instances that were passed in, so edits made
 * through them change this order.
 */
package com.yf.Common;

import com.yf.Module.OrderManage.Model.Object.OrderApprovalTask;

import java.util.List;

public class IntlOrderInfo extends Base {

    private static final long serialVersionUID = 7425233327176345214L;
    private OrderDetailInfo detailInfo;
    /**
     * Each IntlOderPrice row carries its own passengerType and count; nothing here checks that
     * these rows match orderPassengerList.
     */
    private List<IntlOderPrice> orderPriceList;
    private List<IntlOrderSegment> orderSegmentList;
    private List<OrderPassenger> orderPassengerList;
    private List<OrderCost> costList;
    private OrderContact contactInfo;
    private ClientOrderCost clientOrderCostInfo;

    /**
     * BaseInfo is a different type from the IntlOrderListBaseInfo used by the list views.
     */
    private BaseInfo baseInfo;

    private List<OrderOpLog> processLogs;
    private List<RemarkInfo> remarkList;

    /**
     * The only member typed from the OrderManage module rather than com.yf.Common; null when no
     * approval task has been set.
     */
    private OrderApprovalTask orderApprovalTask;

    public OrderDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(OrderDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Returns the stored list itself; callers that iterate it must handle null when no segments
     * were set.
     */
    public List<IntlOrderSegment> getOrderSegmentList() {
        return orderSegmentList;
    }

    public void setOrderSegmentList(List<IntlOrderSegment> orderSegmentList) {
        this.orderSegmentList = orderSegmentList;
    }

    public List<OrderPassenger> getOrderPassengerList() {
        return orderPassengerList;
    }

    public void setOrderPassengerList(List<OrderPassenger> orderPassengerList) {
        this.orderPassengerList = orderPassengerList;
    }

    public List<OrderCost> getCostList() {
        return costList;
    }

    public void setCostList(List<OrderCost> costList) {
        this.costList = costList;
    }

    public OrderContact getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(OrderContact contactInfo) {
        this.contactInfo = contactInfo;
    }

    public ClientOrderCost getClientOrderCostInfo() {
        return clientOrderCostInfo;
    }

    public void setClientOrderCostInfo(ClientOrderCost clientOrderCostInfo) {
        this.clientOrderCostInfo = clientOrderCostInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<OrderOpLog> getProcessLogs() {
        return processLogs;
    }

    public void setProcessLogs(List<OrderOpLog> processLogs) {
        this.processLogs = processLogs;
    }

    public List<RemarkInfo> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<RemarkInfo> remarkList) {
        this.remarkList = remarkList;
    }

    public List<IntlOderPrice> getOrderPriceList() {
        return orderPriceList;
    }

    public void setOrderPriceList(List<IntlOderPrice> orderPriceList) {
        this.orderPriceList = orderPriceList;
    }

    public OrderApprovalTask getOrderApprovalTask() {
        return orderApprovalTask;
    }

    public void setOrderApprovalTask(OrderApprovalTask orderApprovalTask) {
        this.orderApprovalTask = orderApprovalTask;
    }

}
