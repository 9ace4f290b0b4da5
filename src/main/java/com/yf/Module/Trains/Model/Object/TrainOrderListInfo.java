/*
 * Summary of one order as shown in an order list: base data, train data and passenger list, each
 * as received from Gson.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;
import com.yf.Common.OrderListBaseInfo;
import com.yf.Common.OrderListPsngrInfo;
import com.yf.Common.OrderListTrainInfo;

import java.util.List;

/**
 * <p>描述 : 火车票订单列表
 */
public class TrainOrderListInfo extends Base {
    /**
     * 序列化<br>
     */
    private static final long serialVersionUID = 7847367654610129224L;
    /**
     * 基础数据
     */
    private OrderListBaseInfo baseInfo;
    /**
     * 车次数据
     */
    private OrderListTrainInfo trainInfo;
    /**
     * 乘车人数据
     */
    private List<OrderListPsngrInfo> psngrInfoList;

    /**
     * A lighter OrderListBaseInfo, not the detail types TrainOrderInfo uses.
     */
    public OrderListBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OrderListBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public OrderListTrainInfo getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(OrderListTrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this entry; null if the reply
     * had no passenger list.
     */
    public List<OrderListPsngrInfo> getPsngrInfoList() {
        return psngrInfoList;
    }

    public void setPsngrInfoList(List<OrderListPsngrInfo> psngrInfoList) {
        this.psngrInfoList = psngrInfoList;
    }
}
