/*
 * Carries the full detail of one hotel order as decoded from the reply's "d" object. That covers
 * order info, contacts, passengers, the operation log, check-in info, remarks, hotel location and
 * contact data, and two flow flags. parse builds a new instance with Gson, whose default mapping
 * ties each JSON key to the field of the same name, then hands the parsed code and description to
 * getCodeShow1. Among the accessors, only getHotelPhone adds logic beyond a plain get or set.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.OrderContactTp;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.RemarkInfo;
import com.yf.Common.TicketPassengerTp;
import com.yf.Common.TpHotelCheckInInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelOrderDetail;
import com.yf.Module.OrderManage.Model.Object.OrderApprovalTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderContentResponse extends BaseResponse {
	private static final long serialVersionUID = 7559799458399246364L;

    private String cancelPolicies;//退改签规则

	private HotelOrderDetail orderInfo;
	private List<OrderContactTp> orderContactList;
	private List<TicketPassengerTp> passengerList;
	private List<OrderOpLog> orderOperateLogList;
	/**
	 * Typed as one TpHotelCheckInInfo, so the JSON value under "tpHotelCheckInInfoList" must be an
	 * object; an array there makes Gson throw JsonSyntaxException.
	 */
	private TpHotelCheckInInfo tpHotelCheckInInfoList;
    /**
     * Gson reads this from a key spelled exactly "orderSpeical".
     */
    private OrderRemarkTp orderSpeical;//客人姓名特殊说明
    private List<RemarkInfo> remarkList;//紧急通知

	/**
	 * Kept as strings, with no numeric parsing or range check in this class.
	 */
	private String longitude;//经度

	private String latitude;//纬度

	private String oaSerialnumber;//oa号

	private String hotelAddress;//酒店详细地址

	private String hotelPhone;//酒店联系电话

	/**
	 * Read from the key "privatepassengerList"; null when absent.
	 */
	private List<MobilePhoneContactInfo> privatepassengerList;

	private OrderApprovalTask orderApprovalTask;//任务信息
	/**
	 * Gson maps by field name, so these two flags come from the keys "isAutoFlow" and
	 * "isAutoFlowMustPay", not "autoFlow"; a missing key leaves the flag false.
	 */
	private boolean isAutoFlow;//是否配置自动化流

	private boolean isAutoFlowMustPay;//是否自动化流必须支付

	public boolean isAutoFlow() {
		return isAutoFlow;
	}

	public void setAutoFlow(boolean autoFlow) {
		isAutoFlow = autoFlow;
	}

	public boolean isAutoFlowMustPay() {
		return isAutoFlowMustPay;
	}

	public void setAutoFlowMustPay(boolean autoFlowMustPay) {
		isAutoFlowMustPay = autoFlowMustPay;
	}

	public OrderApprovalTask getOrderApprovalTask() {
		return orderApprovalTask;
	}

	public void setOrderApprovalTask(OrderApprovalTask orderApprovalTask) {
		this.orderApprovalTask = orderApprovalTask;
	}

    /**退改签规则*/
    public String getCancelPolicies() {
        return cancelPolicies;
    }

    /**退改签规则*/
    public void setCancelPolicies(String cancelPolicies) {
        this.cancelPolicies = cancelPolicies;
    }

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getOaSerialnumber() {
		return oaSerialnumber;
	}

	public void setOaSerialnumber(String oaSerialnumber) {
		this.oaSerialnumber = oaSerialnumber;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public String getHotelPhone() {
		// Null is replaced by an empty string and stored back, so this never returns null. Only
		// the returned value is trimmed: a stored "  123 " comes back as "123" while the field
		// keeps the spaces.
		if (hotelPhone == null) {
			hotelPhone = "";
		}
		return hotelPhone.trim();
	}

	/**
	 * Stores the value as given; trimming happens only on read.
	 */
	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}

	public List<MobilePhoneContactInfo> getPrivatepassengerList() {
		return privatepassengerList;
	}

	public void setPrivatepassengerList(List<MobilePhoneContactInfo> privatepassengerList) {
		this.privatepassengerList = privatepassengerList;
	}

	public HotelOrderDetail getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(HotelOrderDetail orderInfo) {
		this.orderInfo = orderInfo;
	}

	public List<OrderContactTp> getOrderContactList() {
		return orderContactList;
	}

	public void setOrderContactList(List<OrderContactTp> orderContactList) {
		this.orderContactList = orderContactList;
	}

	public TpHotelCheckInInfo getTpHotelCheckInInfoList() {
		return tpHotelCheckInInfoList;
	}

	public void setTpHotelCheckInInfoList(TpHotelCheckInInfo tpHotelCheckInInfoList) {
		this.tpHotelCheckInInfoList = tpHotelCheckInInfoList;
	}

	public HotelOrderContentResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		HotelOrderContentResponse queryspon = new HotelOrderContentResponse();
		Gson gson = new Gson();
		// Throws JSONException if the reply has no "d" object, before any field is decoded.
		js = js.getJSONObject("d");
		// A key in "d" that matches no field is ignored, and a field with no key keeps its
		// default: null for objects, lists and strings, false for the two flags.
		queryspon = gson.fromJson(js.toString(), HotelOrderContentResponse.class);
		String msg = "";
		// Without a description, the message passed on is an empty string.
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);
		return queryspon;
	}

	public List<TicketPassengerTp> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(List<TicketPassengerTp> passengerList) {
		this.passengerList = passengerList;
	}

	public List<OrderOpLog> getOrderOperateLogList() {
		return orderOperateLogList;
	}

	public void setOrderOperateLogList(List<OrderOpLog> orderOperateLogList) {
		this.orderOperateLogList = orderOperateLogList;
	}

    /**客人姓名特殊说明*/
    public OrderRemarkTp getOrderSpeical() {
        return orderSpeical;
    }

    public void setOrderSpeical(OrderRemarkTp orderSpeical) {
        this.orderSpeical = orderSpeical;
    }

    /**紧急通知*/
    public List<RemarkInfo> getRemarkList() {
		return remarkList;
	}

	public void setRemarkList(List<RemarkInfo> remarkList) {
		this.remarkList = remarkList;
	}
}
