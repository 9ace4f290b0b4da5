/*
 * Request for one passenger's details by psngrId and product subtype.
 */
package com.yf.Net;

public class GetPassengerRequest extends BaseRequest{
	private static final long serialVersionUID = 7095862454880777441L;


public String getPsngrId() {
	return psngrId;
}


public void setPsngrId(String psngrId) {
	this.psngrId = psngrId;
}
private String psngrId;
private int productSubType;

/**
 * Sets the shared request type and returns a new, empty instance, so psngrId and productSubType
 * must be set on the returned object.
 */
public GetPassengerRequest parse(){
	GetPassengerRequest getpassengerrequest =  new GetPassengerRequest();
	setRequestType("GetAppPassengerInfo");
	return getpassengerrequest;
}


public int getProductSubType() {
	return productSubType;
}


public void setProductSubType(int productSubType) {
	this.productSubType = productSubType;
}
}
