/*
 * Holds one points-ledger record as a plain bean: a transaction number, a point type, a total and
 * a frozen count of points, a linked order number, creation and effective dates as text, a
 * validity flag and a remark. Each value has its own getter and setter that store and return it
 * unchanged, with no checks or conversions.
 */
package com.yf.Common;

public class JfDetailInfo extends Base {
    private static final long serialVersionUID = 3857000626727379360L;
    /**
     * The accessors are isValidate and setValidate, so bean-style tools see a property named
     * validate rather than isValidate; the flag is false until set.
     */
    private boolean isValidate;//是否有效
    private String jFOrderNo;//交易单号
    private String pointType;//积分类型
    /**
     * Point counts are plain ints with no range check, so negative values are stored as given;
     * both this and frozenPoint read 0 until set.
     */
    private int totalPointAll;//合计积分
    private String rebackOrderNo;//关联订单号
    private String creationTime;//创建时间
    private String validateAll;//生效日期
    private int frozenPoint;//冻结积分
    private String outRemark;


    public boolean isValidate() {
        return isValidate;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }

    public String getjFOrderNo() {
        return jFOrderNo;
    }

    public void setjFOrderNo(String jFOrderNo) {
        this.jFOrderNo = jFOrderNo;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public int getTotalPointAll() {
        return totalPointAll;
    }

    public void setTotalPointAll(int totalPointAll) {
        this.totalPointAll = totalPointAll;
    }

    public String getRebackOrderNo() {
        return rebackOrderNo;
    }

    public void setRebackOrderNo(String rebackOrderNo) {
        this.rebackOrderNo = rebackOrderNo;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getValidateAll() {
        return validateAll;
    }

    public void setValidateAll(String validateAll) {
        this.validateAll = validateAll;
    }

    public int getFrozenPoint() {
        return frozenPoint;
    }

    public void setFrozenPoint(int frozenPoint) {
        this.frozenPoint = frozenPoint;
    }

    public String getOutRemark() {
        return outRemark;
    }

    public void setOutRemark(String outRemark) {
        this.outRemark = outRemark;
    }
}
