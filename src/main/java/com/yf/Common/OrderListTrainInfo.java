package com.yf.Common;

public class OrderListTrainInfo extends Base {

	private static final long serialVersionUID = 6623771316650749472L;
	private String originCityName;
	private String destinationCityName;
	private String subTrainNumber;
	private String departureDate;
	private String departureTime;

	public String getOriginCityName() {
		return originCityName;
	}

	public String getDestinationCityName() {
		return destinationCityName;
	}

	public String getSubTrainNumber() {
		return subTrainNumber;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getDepartureTime() {
		return departureTime;
	}


}
