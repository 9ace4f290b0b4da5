/*
 * Holds four integer switches for business-travel application forms: whether they are enabled, how
 * online and call-center bookings check them, and how they are created. The class only stores the
 * numbers and defines no constants or checks, so the meaning of each value lives with the code
 * that reads it.
 */
package com.yf.Common;

public class MasterControl extends Base {

    /**
     * If instances are serialized, this pinned number keeps their stream identity fixed across
     * field changes, and editing it stops earlier serialized copies from being read.
     */
    private static final long serialVersionUID = -687508932790674143L;

    /**
     * 是否开启商旅申请单
     */
    private int enableBusinessApplication;

    /**
     * 线上验证商旅申请单模式
     */
    private int onlineCheckBusinessApplicationMoment;

    /**
     * 呼叫中心验证商旅申请单模式
     */
    private int callCenterCheckBusinessApplicationMoment;

    /**
     * 商旅单据创建模式
     */
    private int businessApplicationCreateType;


    /**
     * All four switches read 0 until set, so an unconfigured object reports every switch as 0.
     */
    public int getEnableBusinessApplication() {
        return enableBusinessApplication;
    }

    public void setEnableBusinessApplication(int enableBusinessApplication) {
        this.enableBusinessApplication = enableBusinessApplication;
    }

    public int getOnlineCheckBusinessApplicationMoment() {
        return onlineCheckBusinessApplicationMoment;
    }

    public void setOnlineCheckBusinessApplicationMoment(int onlineCheckBusinessApplicationMoment) {
        this.onlineCheckBusinessApplicationMoment = onlineCheckBusinessApplicationMoment;
    }

    public int getCallCenterCheckBusinessApplicationMoment() {
        return callCenterCheckBusinessApplicationMoment;
    }

    public void setCallCenterCheckBusinessApplicationMoment(int callCenterCheckBusinessApplicationMoment) {
        this.callCenterCheckBusinessApplicationMoment = callCenterCheckBusinessApplicationMoment;
    }

    public int getBusinessApplicationCreateType() {
        return businessApplicationCreateType;
    }

    public void setBusinessApplicationCreateType(int businessApplicationCreateType) {
        this.businessApplicationCreateType = businessApplicationCreateType;
    }
}
