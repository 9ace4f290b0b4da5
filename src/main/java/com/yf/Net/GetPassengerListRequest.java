/*
 * Paged passenger-list request with a product subtype and an optional passenger-name filter.
 */
package com.yf.Net;

public class GetPassengerListRequest  extends BaseRequest{
	private static final long serialVersionUID = -1654885887226726465L;
   public int getProductSubType() {
		return ProductSubType;
	}
	public void setProductSubType(int productSubType) {
		ProductSubType = productSubType;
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
private int ProductSubType;
   private String passengerName;
   /**
    * Paging defaults to page 1 with 50 entries per page until the setters change it.
    */
   private int pageIndex = 1;
   private int pageSize = 50;
   
   /**
    * Writes the request type to the shared static header and returns a new instance. That instance
    * has the default paging (1, 50) but none of this object's filter values.
    */
   public GetPassengerListRequest parse(){
		GetPassengerListRequest getpassengerrequest =  new GetPassengerListRequest();
		setRequestType("GetPassengerListFirst");
		return getpassengerrequest;
   }
}
