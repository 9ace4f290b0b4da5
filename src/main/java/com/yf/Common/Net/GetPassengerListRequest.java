/*
 * Holds a passenger-name filter, paging values and ProductSubType for a passenger list query.
 * parse returns a fresh instance with default paging (page 1, size 50) and a null name, and it
 * sets the shared request type to "GetPassengerListFirst".
 */
package com.yf.Common.Net;

public class GetPassengerListRequest extends BaseRequest {
    private static final long serialVersionUID = -1654885887226726465L;
    private String passengerName;
    /**
     * Paging starts at index 1, not 0.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int ProductSubType;

    public int getProductSubType() {
        return ProductSubType;
    }

    public void setProductSubType(int ProductSubType) {
        this.ProductSubType = ProductSubType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * None of this instance's fields are copied into the returned object, so any values already
     * set here are not carried over.
     */
    public GetPassengerListRequest parse() {
        GetPassengerListRequest request = new GetPassengerListRequest();
        setRequestType("GetPassengerListFirst");
        return request;
    }


}
