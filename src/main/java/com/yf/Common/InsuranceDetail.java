/*
 * Holds one insurance product offered on a booking as a plain mutable bean: catalog data such as
 * ids, name, insurer, clause and coverage, three separate float prices, purchase limits and flags,
 * and the fields that tie a purchase to a traveller. Every accessor reads or writes its field
 * directly with no checks or defaults, so unset references stay null and unset numbers stay 0 or
 * false. Callers must do any validation themselves.
 */
package com.yf.Common;

public class InsuranceDetail extends Base {

    /**
     * Version tag checked by Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 3113939061168648225L;
    /**
     * 保险基础价
     */
    private float basePrice;
    /**
     * 保险产品 id
     */
    private int insuranceId;
    /**
     * 保险名称 id
     */
    private int productNameID;
    /**
     * 最大可购买份数
     */
    private int maximum;
    /**
     * 保险价格
     */
    private float insurancePrice;
    /**
     * 实际销售价
     */
    private float sellPrice;
    /**
     * 保险保障
     */
    private float coverage;
    /***
     * 是否已购买,默认false
     */
    private boolean status;
    /**
     * 保险名称
     */
    private String productName;
    /**
     * 保险承保公司
     */
    private String assurer;
    /**
     * 保险条款
     */
    private String clause;

    /**
     * Kept as an int, unlike the String dates hasEffectiveDate and hasExpiryDate below; nothing in
     * this class converts between them.
     */
    private int expiryDate;

    private String title;

    // 涉及人 填写
    private String psngrId;

    // 保险类型
    private int insuranceType;

    // 保险规则
    private String purchaseRules;

    // 购买哪些人的保险
    private String[] buy;

    /**
     * Plain int with no link to maximum; nothing here stops it from exceeding maximum or going
     * negative.
     */
    private int count;

    private String passengerCode;

    /**
     * 保单生效日期
     */
    private String hasEffectiveDate;
    /**
     * 保单失效的日期
     */
    private String hasExpiryDate;

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this object's
     * state; null until setBuy is called.
     */
    public String[] getBuy() {
        return buy;
    }

    /**
     * Keeps the caller's array by reference, so later edits made by the caller show through
     * getBuy.
     */
    public void setBuy(String[] buy) {
        this.buy = buy;
    }

    public String getHasExpiryDate() {
        return hasExpiryDate;
    }

    public void setHasExpiryDate(String hasExpiryDate) {
        this.hasExpiryDate = hasExpiryDate;
    }

    public String getHasEffectiveDate() {
        return hasEffectiveDate;
    }

    public void setHasEffectiveDate(String hasEffectiveDate) {
        this.hasEffectiveDate = hasEffectiveDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public void setPassengerCode(String passengerCode) {
        this.passengerCode = passengerCode;
    }

    public String getPsngrId() {
        return psngrId;
    }

    public void setPsngrId(String psngrId) {
        this.psngrId = psngrId;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(int insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getPurchaseRules() {
        return purchaseRules;
    }

    public void setPurchaseRules(String purchaseRules) {
        this.purchaseRules = purchaseRules;
    }

    public int getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(int expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAssurer() {
        return assurer;
    }

    public void setAssurer(String assurer) {
        this.assurer = assurer;
    }

    public String getClause() {
        return clause;
    }

    public void setClause(String clause) {
        this.clause = clause;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public int getProductNameID() {
        return productNameID;
    }

    public void setProductNameID(int productNameID) {
        this.productNameID = productNameID;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * basePrice, insurancePrice and sellPrice are independent floats and none is derived from
     * another here; float cannot hold most decimal amounts exactly, e.g. 0.1f is stored as about
     * 0.100000001.
     */
    public float getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(float insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public float getCoverage() {
        return coverage;
    }

    public void setCoverage(float coverage) {
        this.coverage = coverage;
    }

    /**
     * Named isStatus, so JavaBeans-based tools see the property as status; it reads false until
     * set.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

}
