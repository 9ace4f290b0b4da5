/*
 * Carries a ticket summary as a bean: origin and destination city, passenger, ticket status, the
 * operator's name, a department code and an expiry flag. Every setter stores its argument
 * unchanged and every getter returns it.
 */
package com.yf.Common;

public class KPInfo extends Base {
    private String destinationCity;
    private String opName;
    private String departmentCode;
    private String passenger;
    /**
     * Exposed through isTicketExpire and setTicketExpire, so bean-style tools name the property
     * ticketExpire; it is false until set.
     */
    private boolean isTicketExpire;
    /**
     * Status is free text, and this class enforces no set of allowed values.
     */
    private String ticketStatus;
    private String originCity;

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public boolean isTicketExpire() {
        return isTicketExpire;
    }

    public void setTicketExpire(boolean ticketExpire) {
        isTicketExpire = ticketExpire;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }
}
