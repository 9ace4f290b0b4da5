package com.yf.Common.Net;

public class GetTravelPolicyRequest extends BaseRequest {

	private static final long serialVersionUID = -9203509549215719895L;

	public GetTravelPolicyRequest parse() {
		GetTravelPolicyRequest r = new GetTravelPolicyRequest();
		setRequestType("GetTravelPolicy");
		return r;
	}
}
