/*
 * One seat option of a listed train: its name, id, bookability, price and the policies tied to it,
 * all stored exactly as received.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * <p>描述 : 火车列表中的座位信息
 */
public class TrainListSeatInfo extends Base {
    /**
     * 序列化<br>
     */
    private static final long serialVersionUID = -1137218842624464027L;
    /**
     * An int flag kept beside the policy list; this class gives its values no meaning.
     */
    private int policyFlag;
    /**
     * Groups policies per passenger through TrainPolicy, each of which holds a list of
     * TrainPolicyInfo details.
     */
    private List<TrainPolicy> policyList;
    private String seatName;
    private String seatId;
    /**
     * Bookability and price are kept as text, so callers must parse them before comparing or
     * summing.
     */
    private String bookAble;
    private String price;

    public int getPolicyFlag() {
        return policyFlag;
    }

    public void setPolicyFlag(int policyFlag) {
        this.policyFlag = policyFlag;
    }

    public List<TrainPolicy> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<TrainPolicy> policyList) {
        this.policyList = policyList;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getBookAble() {
        return bookAble;
    }

    public void setBookAble(String bookAble) {
        this.bookAble = bookAble;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


}
