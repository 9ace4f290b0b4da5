/*
 * Turns a server JSON reply into a list of customer tickets. parse() reads the object under key
 * "d" and maps it with Gson onto a new instance. It then passes the reply's code, the Android
 * context and the description, or "" when it is null, to getCodeShow1 from BaseResponse. The
 * nested CustomerTicketListBean holds one ticket's route, times, flight, passenger, order and
 * status fields, filled by Gson through field names.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.List;

/**
 * 未使用客票列表
 */
public class GetCustomerTicketListResponse extends BaseResponse {

	private static final long serialVersionUID = 7450563671079928297L;
	/**
	 * The total as reported by the server; it is not derived from the size of customerTicketList.
	 */
	private int totalRecordCount;
	/**
	 * Filled by Gson from a JSON array of the same name. It stays null when the reply has no such
	 * key.
	 */
	private List<CustomerTicketListBean> customerTicketList;

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public List<CustomerTicketListBean> getCustomerTicketList() {
		return customerTicketList;
	}

	public GetCustomerTicketListResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException {
		Gson gson = new Gson();
		// Gson maps JSON keys to fields by their exact names, so renaming a field below stops it
		// from being filled. A missing "d" makes getJSONObject throw JSONException.
		GetCustomerTicketListResponse spon = gson.fromJson(response.getJSONObject("d").toString(), GetCustomerTicketListResponse.class);
		String Description = "";
		// Falls back to "" so that getCodeShow1 is never passed a null description.
		if (spon.getDescription() != null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		// Returns the newly parsed object; the instance parse() was called on keeps its own,
		// unchanged fields.
		return spon;
	}

	/**
	 * 未使用客票列表中的一张票
	 */
	public static class CustomerTicketListBean implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String airlineName;
		private String arrTerminal;
		private String arrivalDate;
		private String arrivalTime;
		private String companyName;
		private String depTerminal;
		private String departureDate;
		private String departureTime;
		private String destinationCityName;
		private String destinationName;
		private String flightNumber;
		private String orderNo;
		private String originCityName;
		private String originName;
		private String passengerCode;
		private String passengerName;
		private String pnr;
		private String quotationNo;
		private String ticketNo;
		private String ticketStatus;
		private String validityDate;
		private boolean canRefundChange;
		/**
		 * The getter for this field is named isIsTicketExpire, from the bean naming rule that puts
		 * "is" before the field name.
		 */
		private boolean isTicketExpire;
		private boolean privateOrder;

		public String getAirlineName() {
			return airlineName;
		}

		public String getArrTerminal() {
			return arrTerminal;
		}

		public String getArrivalDate() {
			return arrivalDate;
		}

		public String getArrivalTime() {
			return arrivalTime;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getDepTerminal() {
			return depTerminal;
		}

		public String getDepartureDate() {
			return departureDate;
		}

		public String getDepartureTime() {
			return departureTime;
		}

		public String getDestinationCityName() {
			return destinationCityName;
		}

		public String getDestinationName() {
			return destinationName;
		}

		public String getFlightNumber() {
			return flightNumber;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getOriginCityName() {
			return originCityName;
		}

		public String getOriginName() {
			return originName;
		}

		public String getPassengerCode() {
			return passengerCode;
		}

		public String getPassengerName() {
			return passengerName;
		}

		public String getPnr() {
			return pnr;
		}

		public String getQuotationNo() {
			return quotationNo;
		}

		public String getTicketNo() {
			return ticketNo;
		}

		public String getTicketStatus() {
			return ticketStatus;
		}

		public String getValidityDate() {
			return validityDate;
		}

		public boolean isCanRefundChange() {
			return canRefundChange;
		}

		public boolean isIsTicketExpire() {
			return isTicketExpire;
		}

		public boolean isPrivateOrder() {
			return privateOrder;
		}
	}
}
