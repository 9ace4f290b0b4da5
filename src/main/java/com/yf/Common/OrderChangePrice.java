/*
 * Holds the price breakdown of a ticket change for one passenger type: the passenger count, the
 * sale amount and change amount, the service fee, tax and change fee, and the fare, airport
 * construction, fuel and upgrade charges. Each value is set and read on its own. Nothing sums the
 * parts or checks them against sellAmount, so any total has to be computed by the caller.
 */
package com.yf.Common;

public class OrderChangePrice extends Base {

    private static final long serialVersionUID = -8066041000760038787L;

    private String passengerType; //乘客类型

    /**
     * The count is stored unchecked, so 0 or a negative value is kept as given.
     */
    private int passengerNum; //乘客数目

    /**
     * Nothing here multiplies or divides the amounts by passengerNum, so this class does not fix
     * whether they are per passenger or for the whole group.
     */
    private float sellAmount; //销售金额

    private float sellchangeAmount; //销售改签金额

    private float sellServiceFee; //销售服务费

    private float sellTax; //销售税费

    private float sellChangeRate; //销售改签手续费

    private float priceTrip;// 票面价

    /**
     * Every float amount reads 0.0 until set, so an unset fee looks the same as a zero fee.
     */
    private float costFee;// 机建改签

    private float oilFee;// 燃油费

    private float upgradeFee;// 升舱费

    public float getPriceTrip() {
        return priceTrip;
    }

    public void setPriceTrip(float priceTrip) {
        this.priceTrip = priceTrip;
    }

    public float getCostFee() {
        return costFee;
    }

    public void setCostFee(float costFee) {
        this.costFee = costFee;
    }

    public float getOilFee() {
        return oilFee;
    }

    public void setOilFee(float oilFee) {
        this.oilFee = oilFee;
    }

    public float getUpgradeFee() {
        return upgradeFee;
    }

    public void setUpgradeFee(float upgradeFee) {
        this.upgradeFee = upgradeFee;
    }

    public float getSellchangeAmount() {
        return sellchangeAmount;
    }

    public void setSellchangeAmount(float sellchangeAmount) {
        this.sellchangeAmount = sellchangeAmount;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public float getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(float sellAmount) {
        this.sellAmount = sellAmount;
    }

    public float getSellServiceFee() {
        return sellServiceFee;
    }

    public void setSellServiceFee(float sellServiceFee) {
        this.sellServiceFee = sellServiceFee;
    }

    public float getSellTax() {
        return sellTax;
    }

    public void setSellTax(float sellTax) {
        this.sellTax = sellTax;
    }

    public float getSellChangeRate() {
        return sellChangeRate;
    }

    public void setSellChangeRate(float sellChangeRate) {
        this.sellChangeRate = sellChangeRate;
    }
}
