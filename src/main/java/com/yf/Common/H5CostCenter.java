/*
 * Holds one cost center chosen for a user: its name, its id in costCenterNameid and the owning
 * userID, all strings with no validation.
 */
package com.yf.Common;

//客户H5需求成本中心
public class H5CostCenter extends Base {

    private static final long serialVersionUID = -4779542492589555893L;

    private String costCenterName;
    private String costCenterNameid;
    private String userID;

    public String getCostCenterName() {
        return costCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public String getCostCenterNameid() {
        return costCenterNameid;
    }

    public void setCostCenterNameid(String costCenterNameid) {
        this.costCenterNameid = costCenterNameid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
