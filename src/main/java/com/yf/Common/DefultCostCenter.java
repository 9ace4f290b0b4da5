/*
 * Links a passenger, by psngerid, to a cost center given by its id and display name. All three are
 * strings set and read through plain accessors with no validation.
 */
package com.yf.Common;

public class DefultCostCenter extends Base {

    private static final long serialVersionUID = 8544275154184519262L;
    private String costId;
    private String psngerid;
    private String costName;

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public String getCostId() {
        return costId;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public String getPsngerid() {
        return psngerid;
    }

    public void setPsngerid(String psngerid) {
        this.psngerid = psngerid;
    }
}
