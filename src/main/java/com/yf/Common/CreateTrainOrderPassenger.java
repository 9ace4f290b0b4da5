/*
 * Collects the data for one passenger on a new train order: name and code, department id and name,
 * gender, passenger type, birth date, certificate type and number, nationality, and a reason id
 * with remark. Every value except the reason id is a string stored exactly as given, with no
 * format checks. Callers are therefore responsible for the formatting of each value.
 */
package com.yf.Common;

public class CreateTrainOrderPassenger extends Base {
    private static final long serialVersionUID = -5349904092610186015L;
    private String passengerName;
    private String passengerCode;
    private String passengerDepart;
    private String passengerDepName;
    private String gender;
    private String passengerType;
    /**
     * Birth date is a plain string; no date format is imposed or checked here.
     */
    private String birthDate;
    private String certificateType;
    /**
     * Certificate number is stored as given, with no check that it fits the certificate type.
     */
    private String certificateID;
    private String nationality;
    /**
     * Being an int, the reason id reads 0 when never set, so this class alone cannot tell 0 apart
     * from no reason chosen.
     */
    private int reasonID;
    /**
     * Free-text remark kept alongside reasonID; it stays null until set and is not required to
     * match the id.
     */
    private String reasonRemark;

    public String getReasonRemark() {
        return reasonRemark;
    }

    public void setReasonRemark(String reasonRemark) {
        this.reasonRemark = reasonRemark;
    }

    public int getReasonID() {
        return reasonID;
    }

    public void setReasonID(int reasonID) {
        this.reasonID = reasonID;
    }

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

    public String getPassengerDepart() {
        return passengerDepart;
    }

    public void setPassengerDepart(String passengerDepart) {
        this.passengerDepart = passengerDepart;
    }

    public String getPassengerDepName() {
        return passengerDepName;
    }

    public void setPassengerDepName(String passengerDepName) {
        this.passengerDepName = passengerDepName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateID() {
        return certificateID;
    }

    public void setCertificateID(String certificateID) {
        this.certificateID = certificateID;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
