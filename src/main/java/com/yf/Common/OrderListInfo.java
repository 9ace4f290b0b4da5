/*
 * Groups one order's list entry as a single OrderListBaseInfo plus lists of passenger and segment
 * entries, held as plain references with no copying or checks.
 */
package com.yf.Common;

import java.util.List;

public class OrderListInfo extends Base {

	private static final long serialVersionUID = -1563028707873863520L;

	private OrderListBaseInfo baseInfo;
	/**
	 * Both lists stay null until their setters are called, so callers must check before iterating.
	 */
	private List<OrderListPsngrInfo> psngrInfoList;
	private List<OrderListSegmentInfo> segmentInfoList;
	
	public OrderListBaseInfo getBaseInfo() {
		return baseInfo;
	}
	public void setBaseInfo(OrderListBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	public List<OrderListPsngrInfo> getPsngrInfoList() {
		return psngrInfoList;
	}
	public void setPsngrInfoList(List<OrderListPsngrInfo> psngrInfoList) {
		this.psngrInfoList = psngrInfoList;
	}
	public List<OrderListSegmentInfo> getSegmentInfoList() {
		return segmentInfoList;
	}
	public void setSegmentInfoList(List<OrderListSegmentInfo> segmentInfoList) {
		this.segmentInfoList = segmentInfoList;
	}
}
