/*
 * Holds two two-dimensional string grids, seat keys and seat states, with nothing enforcing
 * matching sizes. The setters keep the caller's array references, so outside edits show through.
 */
package com.yf.Common;

public class SeatInfo extends Base{
	private static final long serialVersionUID = -1243719686343978025L;
	private String[][] SeatKey;
	private String[][] SeatState;
	
	public String[][] getSeatKey() {
		return SeatKey;
	}
	public void setSeatKey(String[][] seatKey) {
		SeatKey = seatKey;
	}
	public String[][] getSeatState() {
		return SeatState;
	}
	public void setSeatState(String[][] seatState) {
		SeatState = seatState;
	}
	
}
