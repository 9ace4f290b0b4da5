/*
 * Pairs a company's remaining limit with its total limit, both as strings; no parsing or
 * comparison happens here, so callers must convert before doing arithmetic.
 */
package com.yf.Common;

public class CompanyLimit extends Base {

    private static final long serialVersionUID = 5551399651542274833L;
    private String remainLimit;
    private String totalLimit;

    public String getRemainLimit() {
        return remainLimit;
    }

    public void setRemainLimit(String remainLimit) {
        this.remainLimit = remainLimit;
    }

    public String getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

}
