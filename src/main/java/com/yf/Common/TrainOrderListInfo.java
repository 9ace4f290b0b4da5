/*
 * One row of a train order list, holding base info, train info and a passenger list. Its getters
 * and setters only store and return the references they are given.
 */
package com.yf.Common;

import java.util.List;

public class TrainOrderListInfo extends Base {
	private static final long serialVersionUID = 7847367654610129224L;
	private OrderListBaseInfo baseInfo;
	private OrderListTrainInfo trainInfo;
	/**
	 * This list stays null until set; it is not replaced with an empty list.
	 */
	private List<OrderListPsngrInfo> psngrInfoList;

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

	public List<OrderListPsngrInfo> getPsngrInfoList() {
		return psngrInfoList;
	}

	public void setPsngrInfoList(List<OrderListPsngrInfo> psngrInfoList) {
		this.psngrInfoList = psngrInfoList;
	}

}
