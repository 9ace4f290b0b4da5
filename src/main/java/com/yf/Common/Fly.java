/*
 * Maps an airline's two-letter code to its one-character short name and its full name, with an
 * optional flight number. All four strings pass through plain getters and setters.
 */
package com.yf.Common;

public class Fly extends Base {

    /**
     * 航司集合实体类
     */
    private static final long serialVersionUID = -8118458179337111612L;

    private String airLine;// MU

    private String shortAirline;// 东

    private String flyName;// 东方航空

    /**
     * Independent of the airline fields; nothing here checks that the flight number belongs to
     * airLine.
     */
    private String flightNo;

    public String getAirLine() {
        return airLine;
    }

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public String getShortAirline() {
        return shortAirline;
    }

    public void setShortAirline(String shortAirline) {
        this.shortAirline = shortAirline;
    }

    public String getFlyName() {
        return flyName;
    }

    public void setFlyName(String flyName) {
        this.flyName = flyName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

}
