/*
 * Holds only static int codes and no instance state. Zero and the positive codes name concrete
 * agreement types, while -1, -2 and -3 are filter selectors.
 */
package com.yf.Common;

/**
 * @类描述 酒店协议类型
 */
public class E_HotelAgreementType extends Base {

    private static final long serialVersionUID = -4429441807993177209L;

    // 所有协议
    public static final int All = -2;
    // 所有共通协议
    public static final int Share = 0;
    // 共通协议（自动添加的）
    public static final int MeiYaSelf = 1;
    // 企业自身动态申报协议
    public static final int ApplyClient = 2;
    // 特殊处理，主要用来筛选常规协议集合
    public static final int Normal = -1;
    // 特殊处理，主要用来筛选会员专享协议集合
    public static final int Members = -3;

}
