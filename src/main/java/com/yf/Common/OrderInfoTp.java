/*
 * Holds a slimmed-down order record. It carries order and quotation numbers, a status code and
 * text, and product, service, supplier and client identifiers. It also carries creator, seller and
 * maintainer ids, a PNR with a cancel flag, operator details with a reason and remark, and several
 * integer type codes. Every field has only a plain getter and setter with no validation, defaults
 * or derived values, so each value is exactly what the last setter call stored, and unset strings
 * are null while unset ints are 0.
 */
package com.yf.Common;

/**
 * 精简后的实体
 */
public class OrderInfoTp extends Base {
    private static final long serialVersionUID = 4695409801577414966L;
    private String orderNo;     //订单号
    private String opName;    //操作人姓名
    /**
     * statusText and status are independent, so updating one does not change the other.
     */
    private String statusText;      //订单状态
    private int status;    //订单状态
    /**
     * lastModifyTime, issueDate and opDate are stored as unparsed strings, so comparing them as
     * dates depends on the format the caller used.
     */
    private String lastModifyTime;  //订单更新时间
    private String productNameID;
    private String productArea;
    private String orderSource;
    private String serviceName;
    private String serviceID;
    /**
     * sellId and maintId are ids held as strings, so leading zeros and non-numeric values are kept
     * exactly.
     */
    private String sellId;
    private String quotationNo;
    private String maintId;
    private String issueDate;
    private String oaSerialnumber;
    /**
     * The accessors getpNR and setpNR give the bean property pNR; renaming them to getPNR and
     * setPNR would change the property name to PNR.
     */
    private String pNR;
    private String opReasonID;
    private String rebackOrderNo;
    private int isCanclePNR;
    /**
     * siteSource is an int code while orderSource is a string, and the two are not linked here.
     */
    private int siteSource;
    /**
     * sTCreatorID and stCreatorName differ in the case of the T, so bean-style tools see the
     * properties sTCreatorID and stCreatorName.
     */
    private String sTCreatorID;
    private String stCreatorName;
    private String opDate;
    private String supplierCode;
    private String supplierName;
    private String clientCode;
    /**
     * opType, orderType, productType and productSubType are bare int codes; this class defines
     * none of their values, and each is 0 until set.
     */
    private int opType;
    private int orderType;
    private int productType;
    private int productSubType;
    /**
     * Spelled opID with a capital ID, unlike opId in OrderDetailInfo, so a case-sensitive match by
     * name will not pair the two.
     */
    private String opID;
    private String opRemark;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductNameID() {
        return productNameID;
    }

    public void setProductNameID(String productNameID) {
        this.productNameID = productNameID;
    }

    public String getProductArea() {
        return productArea;
    }

    public void setProductArea(String productArea) {
        this.productArea = productArea;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getOpRemark() {
        return opRemark;
    }

    public void setOpRemark(String opRemark) {
        this.opRemark = opRemark;
    }

    public String getOaSerialnumber() {
        return oaSerialnumber;
    }

    public void setOaSerialnumber(String oaSerialnumber) {
        this.oaSerialnumber = oaSerialnumber;
    }

    public String getpNR() {
        return pNR;
    }

    public void setpNR(String pNR) {
        this.pNR = pNR;
    }

    public String getOpReasonID() {
        return opReasonID;
    }

    public void setOpReasonID(String opReasonID) {
        this.opReasonID = opReasonID;
    }

    public String getRebackOrderNo() {
        return rebackOrderNo;
    }

    public void setRebackOrderNo(String rebackOrderNo) {
        this.rebackOrderNo = rebackOrderNo;
    }

    public int getIsCanclePNR() {
        return isCanclePNR;
    }

    public void setIsCanclePNR(int isCanclePNR) {
        this.isCanclePNR = isCanclePNR;
    }

    public int getSiteSource() {
        return siteSource;
    }

    public void setSiteSource(int siteSource) {
        this.siteSource = siteSource;
    }


    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getSellId() {
        return sellId;
    }

    public void setSellId(String sellId) {
        this.sellId = sellId;
    }

    public String getMaintId() {
        return maintId;
    }

    public void setMaintId(String maintId) {
        this.maintId = maintId;
    }

    public String getsTCreatorID() {
        return sTCreatorID;
    }

    public void setsTCreatorID(String sTCreatorID) {
        this.sTCreatorID = sTCreatorID;
    }

    public String getStCreatorName() {
        return stCreatorName;
    }

    public void setStCreatorName(String stCreatorName) {
        this.stCreatorName = stCreatorName;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    public void setQuotationNo(String quotationNo) {
        this.quotationNo = quotationNo;
    }

    public String getOpDate() {
        return opDate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductSubType() {
        return productSubType;
    }

    public void setProductSubType(int productSubType) {
        this.productSubType = productSubType;
    }

    public String getOpID() {
        return opID;
    }

    public void setOpID(String opID) {
        this.opID = opID;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
