/*
 * Serializable seat record holding status, row, column, names and a drawableInt in public fields,
 * with no logic.
 */
package com.yf.onlinecheckin.seat;

public class SeatMo extends BaseMo {
    /** 状态 */
    public int status;
    /** 所属列数 */
    public int column;
    /** 所属行数 */
    public int row;
    public int drawableInt;

    public String lineName;
    /** 座位名称 */
    public String seatName;
    /** 行名称 */
    public String rowName;
}
