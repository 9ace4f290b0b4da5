/*
 * Integer codes for hotel payment types, plus a lookup that turns a code into its Chinese display
 * label.
 */
package com.yf.Common;

public class E_HotelPaymentType extends Base {

    private static final long serialVersionUID = 8014613709099406566L;
    public static final int All = 0;
    public static final int pay = 24;//酒店前台付款
    public static final int prepaid = 26;// 预付
    public static final int Guarantee = 28;//酒店前台付款(须担保)
    public static final int DepositCollection = 51;//代收定金

    /**
     * Maps 24, 26, 28 and 51 to their labels. Any other value, including All (0), falls to the
     * default branch and returns an empty string, never null.
     */
    public static String getHotelPayment(int t) {
        String s = "";
        switch (t) {
            case pay:
                s = "酒店前台付款";
                break;
            case prepaid:
                s = "星途预付";
                break;
            case Guarantee:
                s = "酒店前台付款(须担保)";
                break;
            case DepositCollection:
                s = "代收定金";
                break;
            default:
                break;
        }
        return s;
    }
}
