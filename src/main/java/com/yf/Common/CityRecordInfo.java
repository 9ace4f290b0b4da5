/*
 * Plain holder for the three city names of one trip: where it sets out, where it arrives and where
 * it transfers. Each field is read and written only through its own getter and setter. A name that
 * was never set stays null.
 */
package com.yf.Common;

public class CityRecordInfo extends Base {

    private static final long serialVersionUID = -1760052163111361753L;

    private String setOutCityName;

    private String arriveCityName;

    private String transferCityName;

    public String getTransferCityName() {
        return transferCityName;
    }

    public void setTransferCityName(String transferCityName) {
        this.transferCityName = transferCityName;
    }

    public String getSetOutCityName() {
        return setOutCityName;
    }

    public void setSetOutCityName(String setOutCityName) {
        this.setOutCityName = setOutCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }


}
