/*
 * Carries a passenger id and product sub-type for fetching one passenger. parse returns a new
 * empty instance and sets the shared static request type to "GetAppPassengerInfo".
 */
package com.yf.Common.Net;

public class GetPassengerRequest extends BaseRequest {
    private static final long serialVersionUID = 7095862454880777441L;
    private String psngrId;
    private int productSubType;

    public String getPsngrId() {
        return psngrId;
    }

    public void setPsngrId(String psngrId) {
        this.psngrId = psngrId;
    }

    /**
     * The returned request has psngrId null and productSubType 0 until they are set.
     */
    public GetPassengerRequest parse() {
        GetPassengerRequest r = new GetPassengerRequest();
        setRequestType("GetAppPassengerInfo");
        return r;
    }

    public int getProductSubType() {
        return productSubType;
    }

    public void setProductSubType(int productSubType) {
        this.productSubType = productSubType;
    }
}
