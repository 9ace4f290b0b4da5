/*
 * Identifies one insured person by passenger id and department id. Both are strings stored without
 * checks and stay null until set.
 */
package com.yf.Common;

public class InSurancePepople extends Base {
    private static final long serialVersionUID = -223675598562582556L;
    private String psngrId;
    private String departId;

    public String getPsngrId() {
        return psngrId;
    }

    public void setPsngrId(String psngrId) {
        this.psngrId = psngrId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

}
