/*
 * Pairs a train's base info with its list of seat entries; TrainTableTimeListAdapter reads the
 * base info's start and end station names to color timetable rows.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * <p>描述 : 火车基本信息及相关票的明细信息
 */
public class TrainListInfo extends Base {
    /**
     * 序列化<br>
     */
    private static final long serialVersionUID = -7639476345596814930L;
    //基本信息
    private TrainListBaseInfo baseInfo;
    //坐位的详细数据
    private List<TrainListSeatInfo> seatInfoList;

    public TrainListBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(TrainListBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Policies live on each seat entry, not on this object, so they are looked up per seat.
     */
    public List<TrainListSeatInfo> getSeatInfoList() {
        return seatInfoList;
    }

    public void setSeatInfoList(List<TrainListSeatInfo> seatInfoList) {
        this.seatInfoList = seatInfoList;
    }
}
