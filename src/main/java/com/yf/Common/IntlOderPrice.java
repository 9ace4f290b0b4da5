/*
 * Holds one price row of an international order, grouped by passenger type: traveller count plus
 * fare, tax and service fee as whole-number ints. Accessors pass values through unchanged, so
 * fractional amounts cannot be held and unset fields read as 0.
 */
package com.yf.Common;

public class IntlOderPrice extends Base {
    
    private static final long serialVersionUID = -5731717646114691408L;
    private int psgtCount; //乘机人数量
    private int priceBase; //票价
    private int taxation; //机建燃油费
    private int priceService; //服务费
    /**
     * Free-form String; no fixed set of types is enforced here.
     */
    private String passengerType; //旅客类型
    
    
    
    public int getPsgtCount() {
        return psgtCount;
    }
    public void setPsgtCount(int psgtCount) {
        this.psgtCount = psgtCount;
    }
    public int getPriceBase() {
        return priceBase;
    }
    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }
    public int getTaxation() {
        return taxation;
    }
    public void setTaxation(int taxation) {
        this.taxation = taxation;
    }
    public int getPriceService() {
        return priceService;
    }
    public void setPriceService(int priceService) {
        this.priceService = priceService;
    }
    public String getPassengerType() {
        return passengerType;
    }
    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }
    
}
