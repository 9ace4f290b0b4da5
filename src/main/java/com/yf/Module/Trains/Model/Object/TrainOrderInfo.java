/*
 * Carries the full detail of one train ticket order as Gson fills it under
 * GetTrainOrderInfoResponse's trainOrderInfo: passengers, train, contact, costs, invoice,
 * operation log, remarks and approval task. It has no logic of its own; each getter returns the
 * stored reference, so a caller that edits a returned list or object edits this order too. Amounts
 * and numbers such as the total are kept as strings exactly as received.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderDetailInfo;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderTrainInfo;
import com.yf.Common.RemarkInfo;
import com.yf.Common.TrainInvoice;
import com.yf.Module.OrderManage.Model.Object.OrderApprovalTask;

import java.util.List;

/**
 * <p>描述 : 火车票订单的详细信息
 */
public class TrainOrderInfo extends Base {
    /**
     * 序列化<br>
     */
    private static final long serialVersionUID = 7151934499103999137L;
    /**
     * 操作记录
     */
    private List<OrderOpLog> opLogList;
    /**
     * 订单详细信息
     */
    private OrderDetailInfo detailInfo;
    /**
     * 乘车人信息
     */
    private List<TrainOrderPassengerInfo> passengerListInfo;
    /**
     * 车次信息
     */
    private OrderTrainInfo trainInfo;
    /**
     * 订单的联系人信息
     */
    private OrderContact contactInfo;
    /**
     * 支出费用情况
     */
    private List<OrderCost> costList;
    /**
     * OA审批的流水号
     */
    private String oaSerialnumber;
    /**
     * 发票信息
     */
    private TrainInvoice invoiceInfo;
    /**
     * 总金额
     */
    private String totalAmount;
    /**
     * 电子订单号
     */
    private String electronicOrderNo;


    /**
     * 获取基础备注信息
     *
     * @return remark
     */
    public String getRemark() {
        // The base remark and the remark list are separate fields; setting one does not touch the
        // other.
        return remark;
    }

    /**
     * 设置基础备注信息
     *
     * @param remark ： remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 获取备注列表
     *
     * @return remarkList
     */
    public List<RemarkInfo> getRemarkList() {
        return remarkList;
    }

    /**
     * 设置备注列表
     *
     * @param remarkList ：remarkList
     */
    public void setRemarkList(List<RemarkInfo> remarkList) {
        this.remarkList = remarkList;
    }

    /**
     * 基础备注信息
     */
    private String remark;
    /**
     * 备注列表
     */
    private List<RemarkInfo> remarkList;
    /**
     * 审批对象
     */
    private OrderApprovalTask orderApprovalTask;

    /**
     * 获取审批对象
     *
     * @return ：OrderApprovalTask
     */
    public OrderApprovalTask getOrderApprovalTask() {
        // Null when the reply carries no approval task for this order.
        return orderApprovalTask;
    }

    /**
     * 设置审批对象
     *
     * @param orderApprovalTask ：OrderApprovalTask
     */
    public void setOrderApprovalTask(OrderApprovalTask orderApprovalTask) {
        this.orderApprovalTask = orderApprovalTask;
    }

    /**
     * Stored as given; no format is enforced here.
     */
    public String getOaSerialnumber() {
        return oaSerialnumber;
    }

    public void setOaSerialnumber(String oaSerialnumber) {
        this.oaSerialnumber = oaSerialnumber;
    }

    /**
     * Costs are a list of OrderCost entries; nothing here sums them or checks them against
     * totalAmount.
     */
    public List<OrderCost> getCostList() {
        return costList;
    }

    public void setCostList(List<OrderCost> costList) {
        this.costList = costList;
    }

    public OrderDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(OrderDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Train data here is OrderTrainInfo, a different type from the TrainListInfo used by the
     * timetable list.
     */
    public OrderTrainInfo getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(OrderTrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    /**
     * Passengers are TrainOrderPassengerInfo entries, each with its own price, fees and policy
     * list.
     */
    public List<TrainOrderPassengerInfo> getPassengerListInfo() {
        return passengerListInfo;
    }

    public void setPassengerListInfo(List<TrainOrderPassengerInfo> passengerListInfo) {
        this.passengerListInfo = passengerListInfo;
    }

    /**
     * The operation log list keeps the order the reply gave its entries in.
     */
    public List<OrderOpLog> getOpLogList() {
        return opLogList;
    }

    public void setOpLogList(List<OrderOpLog> opLogList) {
        this.opLogList = opLogList;
    }

    public OrderContact getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(OrderContact contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Invoice details, null when the reply has none.
     */
    public TrainInvoice getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(TrainInvoice invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * Total amount is text, so arithmetic needs a null check and a parse first.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Order-level electronic number, separate from each passenger's electronicOrderNumber.
     */
    public String getElectronicOrderNo() {
        return electronicOrderNo;
    }

    public void setElectronicOrderNo(String electronicOrderNo) {
        this.electronicOrderNo = electronicOrderNo;
    }
}
