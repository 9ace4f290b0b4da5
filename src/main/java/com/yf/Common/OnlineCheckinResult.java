/*
 * Reports the outcome of checking in one passenger on a connecting trip: a success flag, a
 * message, the passenger's name and code, and the assigned seat.
 */
package com.yf.Common;

/**
 * 联程值机明细
 */
public class OnlineCheckinResult extends Base {
    private static final long serialVersionUID = -5680410573029817543L;
    /**
     * These fields are public, so code can read or write them directly or through the accessors,
     * and both routes reach the same value; isSucceed starts false.
     */
    public boolean isSucceed;
    public String message;
    public String passengerName;
    public String passengerCode;
    public String seatNo;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public void setPassengerCode(String passengerCode) {
        this.passengerCode = passengerCode;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setSucceed(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
