/*
 * Describes one fare option for a flight: seat count, ticket price, airport and fuel fees, cabin
 * and cabin type, price id, refund/change text, flight id and discount. It also carries int flags
 * and amounts for B2C, air policy, booking, violation, protocol pricing, merged invoicing, price
 * source, youHuiTotal and service fee, plus a list of PassengerPolicy entries. Prices and fees are
 * strings while flags and amounts are ints, so any unset int reads 0. getDiscount is the only
 * getter that substitutes a default.
 */
package com.yf.Common;

import java.util.List;

public class FlightPriceInfoList extends Base {
    private static final long serialVersionUID = 6420519723516361883L;

    public int getIsB2C() {
        return isB2C;
    }

    public void setIsB2C(int isB2C) {
        this.isB2C = isB2C;
    }

    public int getIsAirPolicy() {
        return isAirPolicy;
    }

    public void setIsAirPolicy(int isAirPolicy) {
        this.isAirPolicy = isAirPolicy;
    }

    public int getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(int isBooking) {
        this.isBooking = isBooking;
    }

    /**
     * These three flags are int-coded rather than boolean, and 0 is both their default and
     * whatever 0 means to the sender.
     */
    private int isB2C;
    private int isAirPolicy;
    private int isBooking;
    private String seatNum;
    private String ticketPrice;
    private String airPortFee;
    private String oilFee;
    private String cabinType;
    private String cabin;
    private String priceID;
    /**
     * Returned as stored, so it may be null when no policies were set.
     */
    private List<PassengerPolicy> policyList;
    private String refundChangeInfo;
    private String flightID;
    private String discount;// 销售折扣(9.5折的话值为9.5)
    private int violate;//是否违标 【0：未违标    1：超5折违标】
    /**
     * Held as an int, so only whole amounts fit; it reads 0 when never set.
     */
    private int youHuiTotal;//优惠总额
    private int isProtocolPrice;//是否协议价 0 是 1 不是
    private int priceSource;//价格类型 0共通 1 共通个人单独特殊 2定向 3客户个人下载 4客户代酒店申报 若是0 或 1 需提高提醒度
    //申报类型:0(本地申报),1(新申报),2(网络申报)如果为新申报（1）有传IsProtocolPrice,为协议价（按照实际填充）
    private int IsMerge; //是否是联合开票
    /**
     * Also an int, so fractional fees cannot be held; it reads 0 when never set.
     */
    private int serviceAmount; //服务费
    public int getIsProtocolPrice() {
        return isProtocolPrice;
    }

    public void setIsProtocolPrice(int isProtocolPrice) {
        this.isProtocolPrice = isProtocolPrice;
    }

    public int getPriceSource() {
        return priceSource;
    }

    public void setPriceSource(int priceSource) {
        this.priceSource = priceSource;
    }

    public int getIsMerge() {
        return IsMerge;
    }

    public void setIsMerge(int isMerge) {
        IsMerge = isMerge;
    }

    public int getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(int serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public int getYouHuiTotal() {
        return youHuiTotal;
    }

    public void setYouHuiTotal(int youHuiTotal) {
        this.youHuiTotal = youHuiTotal;
    }
    public int getViolate() {
        return violate;
    }

    public void setViolate(int violate) {
        this.violate = violate;
    }
    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public List<PassengerPolicy> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<PassengerPolicy> policyList) {
        this.policyList = policyList;
    }

    public String getFlightID() {
        return flightID;
    }

    public void setFlightID(String flightID) {
        this.flightID = flightID;
    }

    public String getRefundChangeInfo() {
        return refundChangeInfo;
    }

    public void setRefundChangeInfo(String refundChangeInfo) {
        this.refundChangeInfo = refundChangeInfo;
    }

    public String getCabinType() {
        return cabinType;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public String getAirPortFee() {
        return airPortFee;
    }

    public void setAirPortFee(String airPortFee) {
        this.airPortFee = airPortFee;
    }

    public String getOilFee() {
        return oilFee;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getPriceID() {
        return priceID;
    }

    public void setPriceID(String priceID) {
        this.priceID = priceID;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    /**
     * Never returns null: a missing discount becomes "0" and is written back to the field, so
     * later reads also return "0". A caller parsing it therefore gets 0 instead of a
     * NullPointerException, and must not confuse that with a real value such as 9.5.
     */
    public String getDiscount() {
        if (discount == null) {
            discount = "0";
        }
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }


}
