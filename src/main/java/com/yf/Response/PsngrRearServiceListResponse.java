/*
 * Plain holder for a list of PassengerRear entries, with a getter that never returns null.
 */
package com.yf.Response;

import com.yf.Common.PassengerRear;

import java.util.ArrayList;
import java.util.List;

public class PsngrRearServiceListResponse extends BaseResponse {
	private static final long serialVersionUID = -3234729338809793140L;
	private List<PassengerRear> psngrRearServicesList;

	public List<PassengerRear> getPsngrRearServicesList() {
		// A null list is replaced by an empty ArrayList that is stored in the field, so items a
		// caller adds to the returned list are kept.
		if(psngrRearServicesList==null){
			psngrRearServicesList=new ArrayList<PassengerRear>();
		}
		return psngrRearServicesList;
	}

	public void setPsngrRearServicesList(List<PassengerRear> psngrRearServicesList) {
		this.psngrRearServicesList = psngrRearServicesList;
	}

}
