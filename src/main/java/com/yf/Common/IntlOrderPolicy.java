/*
 * Records one policy exception for a passenger on an international order: who, which policy or
 * rule was broken, its type, a description and the chosen reason id. Every field is a String
 * passed through unchanged, so nothing here checks the reason id against any list.
 */
package com.yf.Common;

public class IntlOrderPolicy extends Base {

    private static final long serialVersionUID = 8204970216110121033L;
    /**
     * 乘机人姓名
     */
    private String passengerName;
    /**
     * 违反政策、不合理理由描述
     */
    private String policyDescription;
    /**
     * 违反的政策、不合理的行程类型
     */
    private String policyName;
    /**
     * 政策类型
     */
    private String policyType;
    /**
     * 违反原因 ID
     */
    private String reasonId;
    
    public String getPassengerName() {
        return passengerName;
    }
    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }
    public String getPolicyDescription() {
        return policyDescription;
    }
    public void setPolicyDescription(String policyDescription) {
        this.policyDescription = policyDescription;
    }
    public String getPolicyName() {
        return policyName;
    }
    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }
    public String getPolicyType() {
        return policyType;
    }
    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }
    /**
     * A String id, not a number, so a value such as "01" is kept exactly as given and not
     * normalised.
     */
    public String getReasonId() {
        return reasonId;
    }
    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }
    
}
