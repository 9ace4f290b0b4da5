/*
 * Holds one international flight segment as read-only text fields: cities, airports, terminals,
 * dates and times, duration, seat, cabin, plane type, marketing airline, plus its legs and
 * transfer lists. There are no setters, so code that uses it can only read what was filled in.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;
import com.yf.Common.Fly;
import java.util.List;

/**
 * Departure and arrival date and time are separate strings, so building a full timestamp means
 * joining and parsing them.
 */
public class GJFlightBaseInfo extends Base {

	private static final long serialVersionUID = 3102659603015774607L;
	private String depCityName;
	private String arrCityName;
	private String depAirportName;
	private String arrAirportName;
	/**
	 * Short airport name and terminal are stored apart for each end and must be combined for
	 * display.
	 */
	private String shortDptAirport;
	private String termDep;
	private String shortArrAirport;
	private String termArr;
	private String departureDate;
	private String departureTime;
	private String arrivalDate;
	private String arrivalTime;
	/**
	 * Both the raw duration and a ready-made display string are kept; neither is computed from the
	 * other here.
	 */
	private String duration;
	private String durationStr;
	private String seatNo;
	private String cabin;
	private String planeType;
	private String marketingAirline;
	private String marketingAirlineNameCN;
	/**
	 * The list fields stay null when nothing fills them, so check for null before iterating.
	 */
	private List<Fly> flys;
	private List<String> transferCity;
	private List<String> intermediateAirports;

	public String getDepCityName() {
		return depCityName;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getDepAirportName() {
		return depAirportName;
	}

	public String getArrAirportName() {
		return arrAirportName;
	}

	public String getShortDptAirport() {
		return shortDptAirport;
	}

	public String getTermDep() {
		return termDep;
	}

	public String getShortArrAirport() {
		return shortArrAirport;
	}

	public String getTermArr() {
		return termArr;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getDuration() {
		return duration;
	}

	public String getDurationStr() {
		return durationStr;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public String getCabin() {
		return cabin;
	}

	public String getPlaneType() {
		return planeType;
	}

	public String getMarketingAirline() {
		return marketingAirline;
	}

	public String getMarketingAirlineNameCN() {
		return marketingAirlineNameCN;
	}

	public List<Fly> getFlys() {
		return flys;
	}

	public List<String> getTransferCity() {
		return transferCity;
	}

	public List<String> getIntermediateAirports() {
		return intermediateAirports;
	}
}
