/*
 * Carries one traveller's trip statistics for a report: trip counts, spending, personal and
 * company averages, a ranking, rule compliance counts and saved or wasted amounts. The accessors
 * only store and return values, so every figure is computed elsewhere and set here.
 */
package com.yf.Common;

/**
 * 差旅报表
 */
public class TripReportInfo extends Base {

	private static final long serialVersionUID = 745658719127082343L;
	private int topTripCount;
	private int myTripCount;
	/**
	 * Amounts are floats, which hold about seven significant digits, so large values lose
	 * precision; for example, 123456.78f is stored as 123456.78125.
	 */
	private float myExpenditure;
	/**
	 * myAverage is not derived from myExpenditure and myTripCount here.
	 */
	private float myAverage;
	private float companyAverage;
	private int ranking;
	private int bookingForColleague;
	/**
	 * Counts default to 0 and are not checked against each other, so abideByRuleTimes plus
	 * violateRuleTimes need not equal myTripCount.
	 */
	private int abideByRuleTimes;
	private int violateRuleTimes;
	private float saveAmount;
	private float wasteAmount;
	
	
	public int getTopTripCount() {
		return topTripCount;
	}
	public void setTopTripCount(int topTripCount) {
		this.topTripCount = topTripCount;
	}
	public int getMyTripCount() {
		return myTripCount;
	}
	public void setMyTripCount(int myTripCount) {
		this.myTripCount = myTripCount;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	
	public float getMyExpenditure() {
		return myExpenditure;
	}
	public void setMyExpenditure(float myExpenditure) {
		this.myExpenditure = myExpenditure;
	}
	public float getMyAverage() {
		return myAverage;
	}
	public void setMyAverage(float myAverage) {
		this.myAverage = myAverage;
	}
	public float getCompanyAverage() {
		return companyAverage;
	}
	public void setCompanyAverage(float companyAverage) {
		this.companyAverage = companyAverage;
	}
	public int getBookingForColleague() {
		return bookingForColleague;
	}
	public void setBookingForColleague(int bookingForColleague) {
		this.bookingForColleague = bookingForColleague;
	}
	public int getAbideByRuleTimes() {
		return abideByRuleTimes;
	}
	public void setAbideByRuleTimes(int abideByRuleTimes) {
		this.abideByRuleTimes = abideByRuleTimes;
	}
	public int getViolateRuleTimes() {
		return violateRuleTimes;
	}
	public void setViolateRuleTimes(int violateRuleTimes) {
		this.violateRuleTimes = violateRuleTimes;
	}
	public float getSaveAmount() {
		return saveAmount;
	}
	public void setSaveAmount(float saveAmount) {
		this.saveAmount = saveAmount;
	}
	public float getWasteAmount() {
		return wasteAmount;
	}
	public void setWasteAmount(float wasteAmount) {
		this.wasteAmount = wasteAmount;
	}
}
