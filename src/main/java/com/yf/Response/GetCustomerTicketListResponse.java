package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Base;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户未使用客票列表（GetCustomerTicketList）
 */
public class GetCustomerTicketListResponse extends BaseResponse {

	private static final long serialVersionUID = 6417702371559920741L;
	private int totalRecordCount;
	private List<CustomerTicketListBean> customerTicketList;

	public GetCustomerTicketListResponse parse(JSONObject js, Context mcontext) throws JsonSyntaxException, JSONException {
		GetCustomerTicketListResponse r = new Gson().fromJson(js.getJSONObject("d").toString(),
				GetCustomerTicketListResponse.class);
		getCodeShow1(r.getCode(), mcontext, r.getDescription() == null ? "" : r.getDescription());
		return r;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public List<CustomerTicketListBean> getCustomerTicketList() {
		return customerTicketList;
	}

	/** 一张客票 */
	public static class CustomerTicketListBean extends Base {

		private static final long serialVersionUID = -2262014372307457003L;
		private String ticketNo;
		private String pnr;
		private String ticketStatus;
		private String validityDate;
		private String orderNo;
		private String quotationNo;
		private String passengerName;
		private String passengerCode;
		private String companyName;
		private String originCityName;
		private String originName;
		private String depTerminal;
		private String destinationCityName;
		private String destinationName;
		private String arrTerminal;
		private String departureDate;
		private String departureTime;
		private String arrivalDate;
		private String arrivalTime;
		private String flightNumber;
		private String airlineName;
		private boolean isTicketExpire;
		private boolean canRefundChange;
		private boolean privateOrder;

		public String getTicketNo() {
			return ticketNo;
		}

		public String getPnr() {
			return pnr;
		}

		public String getTicketStatus() {
			return ticketStatus;
		}

		public String getValidityDate() {
			return validityDate;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getQuotationNo() {
			return quotationNo;
		}

		public String getPassengerName() {
			return passengerName;
		}

		public String getPassengerCode() {
			return passengerCode;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getOriginCityName() {
			return originCityName;
		}

		public String getOriginName() {
			return originName;
		}

		public String getDepTerminal() {
			return depTerminal;
		}

		public String getDestinationCityName() {
			return destinationCityName;
		}

		public String getDestinationName() {
			return destinationName;
		}

		public String getArrTerminal() {
			return arrTerminal;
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

		public String getFlightNumber() {
			return flightNumber;
		}

		public String getAirlineName() {
			return airlineName;
		}

		public boolean isIsTicketExpire() {
			return isTicketExpire;
		}

		public boolean isCanRefundChange() {
			return canRefundChange;
		}

		public boolean isPrivateOrder() {
			return privateOrder;
		}
	}
}
