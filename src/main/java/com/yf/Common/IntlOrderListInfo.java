/*
 * Groups one list row of an international order: its passengers, its segments and its summary base
 * info. All three are plain references that stay null until set.
 */
package com.yf.Common;

import java.util.List;

public class IntlOrderListInfo extends Base {

    private static final long serialVersionUID = 8148174769083794583L;

    /**
     * Passengers and segments use the shared list types, while baseInfo uses the
     * international-specific IntlOrderListBaseInfo.
     */
    private List<OrderListPsngrInfo> psngrInfoList;
    private List<OrderListSegmentInfo> segmentInfoList;
    private IntlOrderListBaseInfo baseInfo;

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

    public IntlOrderListBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(IntlOrderListBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

}
