/*
 * Answers order requests by name through the handlers that register binds on b. Each handler reads
 * or changes, in place, the JSON orders kept in Store.orders(kind), so what one request changes is
 * what the next one reads. An order is found by its number with order or anyOrder, which refuse a
 * signed-in user who is neither its booker nor one of its approvers. flightInfo, trainInfo and the
 * list builders reshape it for the app. Status moves through setStatus: submit goes to
 * auditStatus, or to passStatus when there is no approver, audit passes or refuses, cancel checks
 * the kind's open statuses, and create adds return and change orders.
 */
package backend;

/*
 * Backend stand-in: order management (com.yf.Module.OrderManage). Lists, search, detail, submit, audit and cancel of the
 * orders that the other parts' handlers keep in Store.orders("flight" | "hotel" | "train" | "intl"), and the return and
 * change orders made here (Store.orders("return" | "change" | "trainReturn")).
 *
 * A stored order is read loosely: its number, owner, passengers, segments and price are looked up by the usual field
 * names anywhere in it (orderNo; userID/opId; orderPassengerList/passengerList/passengers...; orderSegmentList/segments
 * ...; totalAmount/totalPrice...), so each part may store its order in its own shape. This file keeps on each order:
 * status (or appStatus where the maker numbers status otherwise), statusText, orderStatus (2 while awaiting
 * approval), opLogList (the app's OrderOpLog) and, once refused, auditNoPassReason.
 * Approvers: data/orders.json "orderApprovers" {company code: [userID...]}; an order of a company with an approver other
 * than its booker waits for that approver, else it goes straight on.
 *
 * Status numbers (as the app's list tabs send them):
 *   flight/intl 5 暂缓, 10 审批中, 20 待支付, 30 出票中, 40 已出票, 50 已取消
 *   hotel 5 暂缓, 30 审批中, 55 预订中, 90 待付款, 60 已订房, 70 已成交, 80 已取消, 7 过期未住
 *   train 10 暂缓, 20 审批中, 35 待支付, 45 处理中, 50 已处理, 60 已取消
 *   change 60 待核对, 5 待提交, 10 审批中, 20 待支付, 70 处理中, 80 已处理, 50 已取消
 *   return/trainReturn 10 待提交, 20 审批中, 30 处理中, 50 已处理, 60 已取消
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class OrderHandlers {

	static final String[] PSNGR = { "orderPassengerList", "passengerListInfo", "passengerList", "passengers", "psngrList",
			"psngrInfoList", "psngrs", "guests" };
	static final String[] SEG = { "orderSegmentList", "segmentList", "segments", "segmentInfoList", "flightList", "flights",
			"trips" };

	static void register(Backend b) {
		// 列表与查询
		b.on("GetDomesticAirTicketOrderList", r -> flightList(r, "flight"));
		b.on("SearchOrderInfoListFirstForApp", r -> search(r, "flight"));
		b.on("GetInternationalAirTicketOrderList", r -> flightList(r, "intl"));
		b.on("GetHotelOrderList", r -> hotelList(r, false));
		b.on("GetHotelOrderSearchList", r -> hotelList(r, true));
		b.on("QueryTrainOrderList", r -> trainList(r, "train"));
		b.on("QueryTrainReturnOrderList", r -> trainList(r, "trainReturn"));
		b.on("SerarchTrainOrderListForApp", r -> search(r, "train"));
		b.on("QueryReturnOrderList", r -> flightList(r, "return"));
		b.on("QueryChangeOrderList", r -> flightList(r, "change"));
		// 详情
		b.on("GetDomesticAirTicketOrderDetail", r -> {
			JsonObject d = Backend.ok();
			JsonObject o = order("flight", r);
			d.add("orderInfo", flightInfo(o, "flight"));
			d.addProperty("isAutoFlow", approvers(o).isEmpty()); // no approver: the order goes straight to ticketing
			return d;
		});
		b.on("GetReturnOrderInfo", r -> {
			JsonObject d = Backend.ok();
			d.add("returnOrderInfo", flightInfo(order("return", r), "return"));
			return d;
		});
		b.on("GetChangeOrderInfo", r -> {
			JsonObject d = Backend.ok();
			d.add("changeOrderInfo", flightInfo(order("change", r), "change"));
			return d;
		});
		b.on("GetTrainOrderInfo", r -> {
			JsonObject d = Backend.ok();
			d.add("trainOrderInfo", trainInfo(order("train", r)));
			return d;
		});
		b.on("GetTrainReturnOrderInfo", r -> {
			JsonObject d = Backend.ok();
			d.add("trainReturnOrderInfo", trainInfo(order("trainReturn", r)));
			return d;
		});
		b.on("GetAuditManListFirst", r -> auditMen(anyOrder(r)));
		b.on("GetHotelAuditManList", r -> auditMen(order("hotel", r)));
		// 提交、审批、取消
		b.on("SubmitOrder", r -> submit("flight", r));
		b.on("NewSubmitOrder", r -> submit("flight", r));
		b.on("SetOldPriceSubmitOrder", r -> submit("flight", r));
		b.on("AuditOrder", r -> audit("flight", r));
		b.on("NewAuditOrder", r -> audit("flight", r));
		b.on("SetOldAuditOrder", r -> audit("flight", r));
		b.on("CancelOrderFirst", r -> cancel("flight", r));
		b.on("AuditHotelOrder", r -> audit("hotel", r));
		b.on("SubmitTrainOrder", r -> submit("train", r));
		b.on("AuditTrainOrder", r -> audit("train", r));
		b.on("CancelTrainOrder", r -> cancel("train", r));
		b.on("OrderCancelInternational", r -> cancel("intl", r));
		b.on("SubmitReturnOrder", r -> submit("return", r));
		b.on("AuditReturnOrder", r -> audit("return", r));
		b.on("CancelReturnOrder", r -> cancel("return", r));
		b.on("SubmitChangeOrder", r -> submit("change", r));
		b.on("AuditChangeOrder", r -> audit("change", r));
		b.on("CancelChangeOrder", r -> cancel("change", r));
		// 代理后台（不由应用发出）：客服核对改签费用 待核对 -> 待提交；改签出票 处理中 -> 已处理
		b.on("ProcessChangeOrder", r -> {
			JsonObject o = order("change", r);
			int st = status(o, "change");
			if (st != 60 && st != 70)
				throw new Backend.Fail("20004", "订单当前状态（" + statusText("change", st) + "）无需处理");
			setStatus(o, "change", st == 60 ? 5 : 80);
			log(o, r, 0, st == 60 ? "核对改签费用" : "改签出票", "");
			return Backend.ok();
		});
		b.on("SubmitTrainReturnOrder", r -> submit("trainReturn", r));
		b.on("AuditTrainReturnOrder", r -> audit("trainReturn", r));
		b.on("CancelTrainReturnOrder", r -> cancel("trainReturn", r));
		// 退票、改签申请
		b.on("GetOrderPassengerChangeStatus", r -> passengerChangeStatus(order(flightOrChange(r), r)));
		b.on("GetTrainOrderPassengerChangeStatus", r -> passengerChangeStatus(order("train", r)));
		b.on("GetBackChangeFee", OrderHandlers::backChangeFee);
		b.on("GetAirPolicyReturnResult", r -> Backend.ok());
		b.on("CreateReturnOrder", r -> create("return", flightOrChange(r), r, false));
		b.on("CreateChangeOrder", r -> create("change", flightOrChange(r), r, false));
		b.on("CreateTrainReturnOrder", r -> create("trainReturn", "train", r, false));
		b.on("SaveAndSubmitTrainReturnOrder", r -> create("trainReturn", "train", r, true));
		b.on("UploadFile", r -> {
			if (Backend.str(r, "fileData").isEmpty())
				throw new Backend.Fail("20001", "请选择上传的文件");
			JsonObject d = Backend.ok();
			d.addProperty("filePath", "upload/" + Store.nextOrderNo("F") + "." + Backend.str(r, "extendName"));
			return d;
		});
		// 订单上的附加信息
		b.on("UpdateOaSerialNumber", r -> {
			JsonObject o = anyOrder(r);
			o.addProperty("oaSerialnumber", Backend.str(r, "oaSerialNumber"));
			log(o, r, 0, "修改OA单号", Backend.str(r, "oaSerialNumber"));
			return Backend.ok();
		});
		b.on("UnBindApplyOrder", r -> {
			JsonObject o = anyOrder(r);
			o.addProperty("applyOrderNo", "");
			o.addProperty("bindingType", 2);
			log(o, r, 0, "解绑出差申请单", Backend.str(r, "applyOrderNo"));
			return Backend.ok();
		});
		b.on("AddInternationalAirTicketRemark", r -> {
			JsonObject o = anyOrder(r, Backend.str(r, "quotationNo"));
			JsonObject rm = new JsonObject();
			rm.addProperty("remark", Backend.str(r, "remark"));
			rm.addProperty("opName", Backend.str(Store.user(r), "cnName"));
			rm.addProperty("creationTime", Store.now());
			arrOf(o, "remarkList").add(rm);
			return Backend.ok();
		});
		b.on("SaveDomesticAirTicketCostCenter", r -> {
			JsonObject o = order("flight", r);
			if (r.has("clientOrderCostInfo"))
				o.add("clientOrderCostInfo", r.get("clientOrderCostInfo"));
			if (r.has("orderCostList"))
				o.add("costList", r.get("orderCostList"));
			log(o, r, 0, "修改成本中心", "");
			return Backend.ok();
		});
		b.on("QueryFlightsPriceComparison", OrderHandlers::priceComparison);
		b.on("PatAndDeleteTripartiteAgreement", r -> {
			JsonObject o = order("flight", r);
			JsonObject d = Backend.ok();
			d.addProperty("newPrice", amount(o));
			d.addProperty("oldPrice", amount(o));
			return d;
		});
	}

	// ---------------------------------------------------------------- loose reading of a stored order

	/** The first value found for one of keys (tried in order), breadth first through o; "" when none. */
	static String firstValue(JsonObject o, String... keys) {
		for (String k : keys) {
			JsonElement e = deep(o, k);
			if (e != null && e.isJsonPrimitive())
				return e.getAsString();
		}
		return "";
	}

	static JsonElement deep(JsonObject o, String key) {
		Deque<JsonObject> q = new ArrayDeque<>();
		q.add(o);
		while (!q.isEmpty()) {
			JsonObject c = q.poll();
			if (c.has(key) && !c.get(key).isJsonNull())
				return c.get(key);
			for (Map.Entry<String, JsonElement> e : c.entrySet()) {
				if (e.getValue().isJsonObject())
					q.add(e.getValue().getAsJsonObject());
			}
		}
		return null;
	}

	/** The first array found under one of keys, as a list of objects. */
	static List<JsonObject> list(JsonObject o, String... keys) {
		List<JsonObject> r = new ArrayList<>();
		for (String k : keys) {
			JsonElement e = deep(o, k);
			if (e != null && e.isJsonArray()) {
				for (JsonElement x : e.getAsJsonArray())
					if (x.isJsonObject())
						r.add(x.getAsJsonObject());
				if (!r.isEmpty())
					return r;
			}
		}
		return r;
	}

	static JsonArray arrOf(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray())
			o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	static int num(String v, int dflt) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static float amount(JsonObject o) {
		String v = firstValue(o, "totalAmount", "totalPrice", "orderAmount", "priceTotal", "amount", "price");
		try {
			return Float.parseFloat(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String owner(JsonObject o) {
		return firstValue(o, "userID", "opId", "opID", "ownerUserID");
	}

	static String orderNo(JsonObject o) {
		return firstValue(o, "orderNo", "orderNumber");
	}

	/**
	 * This file's status number of an order: its status when that is a number of the kind's table (or appStatus, kept
	 * where the part that made the order numbers its status otherwise), else the status whose label is its statusText,
	 * else the first status.
	 */
	static int status(JsonObject o, String kind) {
		if (o.has("appStatus"))
			return num(Backend.str(o, "appStatus"), first(kind));
		String v = o.has("status") ? Backend.str(o, "status") : firstValue(o, "status");
		if (!v.isEmpty() && !statusText(kind, num(v, -1)).isEmpty())
			return num(v, -1);
		String text = firstValue(o, "statusText");
		for (int st : STATUSES)
			if (!text.isEmpty() && text.equals(statusText(kind, st)))
				return st;
		return first(kind);
	}

	static final int[] STATUSES = { 5, 7, 10, 20, 30, 35, 40, 45, 50, 55, 60, 70, 80, 90 };

	/** The status an order has before it is submitted. */
	static int first(String kind) {
		switch (kind) {
		case "train":
		case "return":
		case "trainReturn":
			return 10;
		case "change":
			return 60;
		default:
			return 5;
		}
	}

	static String statusText(String kind, int st) {
		String[][] t;
		switch (kind) {
		case "hotel":
			t = new String[][] { { "5", "暂缓" }, { "30", "审批中" }, { "55", "预订中" }, { "90", "待付款" }, { "60", "已订房" },
					{ "70", "已成交" }, { "80", "已取消" }, { "7", "过期未住" } };
			break;
		case "train":
			t = new String[][] { { "10", "暂缓订单" }, { "20", "审批中" }, { "35", "待支付" }, { "45", "处理中" }, { "50", "已处理" },
					{ "60", "已取消" } };
			break;
		case "change":
			t = new String[][] { { "60", "待核对" }, { "5", "待提交" }, { "10", "审批中" }, { "20", "待支付" }, { "70", "处理中" },
					{ "80", "已处理" }, { "50", "已取消" } };
			break;
		case "return":
		case "trainReturn":
			t = new String[][] { { "10", "待提交" }, { "20", "审批中" }, { "30", "处理中" }, { "50", "已处理" }, { "60", "已取消" } };
			break;
		case "intl":
			t = new String[][] { { "5", "暂缓订单" }, { "10", "审批中" }, { "20", "欠款暂停" }, { "30", "出票中" }, { "40", "已出票" },
					{ "50", "已取消" } };
			break;
		default:
			t = new String[][] { { "5", "暂缓" }, { "10", "审批中" }, { "20", "待支付" }, { "30", "出票中" }, { "40", "已出票" },
					{ "50", "已取消" } };
		}
		for (String[] p : t)
			if (p[0].equals(String.valueOf(st)))
				return p[1];
		return "";
	}

	/** The stored order of this kind numbered as the request says, that the signed-in user may see. */
	static JsonObject order(String kind, JsonObject req) {
		return order(kind, req, Backend.str(req, "orderNo"));
	}

	static JsonObject order(String kind, JsonObject req, String no) {
		for (JsonElement e : Store.orders(kind)) {
			JsonObject o = e.getAsJsonObject();
			if (no.equals(orderNo(o))) {
				JsonObject u = Store.userOrNull(req);
				if (u != null && !maySee(u, o))
					throw new Backend.Fail("20004", "无权查看该订单");
				return o;
			}
		}
		throw new Backend.Fail("20004", "订单不存在: " + no);
	}

	/** An order of any kind by number (a remark or OA number may be set on any of them). */
	static JsonObject anyOrder(JsonObject req) {
		return anyOrder(req, Backend.str(req, "orderNo"));
	}

	static JsonObject anyOrder(JsonObject req, String no) {
		for (String k : new String[] { "flight", "hotel", "train", "intl", "return", "change", "trainReturn" })
			for (JsonElement e : Store.orders(k))
				if (no.equals(orderNo(e.getAsJsonObject())))
					return order(k, req, no);
		throw new Backend.Fail("20004", "订单不存在: " + no);
	}

	/** The booker, and the approvers of the booker's company, see an order. */
	static boolean maySee(JsonObject u, JsonObject o) {
		String id = Backend.str(u, "userID");
		return id.equals(owner(o)) || owner(o).isEmpty() || approvers(o).contains(id);
	}

	static List<String> approvers(JsonObject o) {
		List<String> r = new ArrayList<>();
		JsonObject booker = Store.find(Store.list("users"), "userID", owner(o));
		if (booker == null)
			return r;
		JsonElement a = Store.obj("orderApprovers").get(Backend.str(booker, "clientCode"));
		if (a != null && a.isJsonArray())
			for (JsonElement e : a.getAsJsonArray())
				if (!e.getAsString().equals(owner(o)))
					r.add(e.getAsString());
		return r;
	}

	/** An approver of the order; the booker too when his company's only approver is himself. */
	static boolean mayAudit(JsonObject u, JsonObject o) {
		String id = Backend.str(u, "userID");
		if (approvers(o).contains(id))
			return true;
		JsonElement a = Store.obj("orderApprovers").get(Backend.str(u, "clientCode"));
		return approvers(o).isEmpty() && id.equals(owner(o)) && a != null && a.toString().contains("\"" + id + "\"");
	}

	/** Orders of kind the signed-in user made, or waits to approve, newest first. */
	static List<JsonObject> mine(JsonObject req, String kind) {
		JsonObject u = Store.user(req);
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : Store.orders(kind)) {
			JsonObject o = e.getAsJsonObject();
			if (maySeeInList(u, o, kind))
				r.add(0, o);
		}
		return r;
	}

	static boolean maySeeInList(JsonObject u, JsonObject o, String kind) {
		String id = Backend.str(u, "userID");
		if (id.equals(owner(o)))
			return true;
		int st = status(o, kind);
		return approvers(o).contains(id) && st == auditStatus(kind);
	}

	/** One page (pageIndex from 1, pageSize) of a list. */
	static <T> List<T> page(List<T> all, JsonObject req) {
		int size = Math.max(1, num(Backend.str(req, "pageSize"), 20));
		int from = (Math.max(1, num(Backend.str(req, "pageIndex"), 1)) - 1) * size;
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	/** The booking date of an order, yyyy-MM-dd. */
	static String day(JsonObject o) {
		String v = firstValue(o, "opDate", "createTime", "bookDate", "createDate");
		if (v.isEmpty())
			v = firstValue(o, "departureDate", "checkInDate", "checkInTime");
		return v.length() >= 10 ? v.substring(0, 10) : v;
	}

	static boolean inDays(JsonObject o, String from, String to) {
		String d = day(o);
		if (d.isEmpty())
			return true;
		return (from.isEmpty() || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
				&& (to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
	}

	static String names(JsonObject o) {
		StringBuilder sb = new StringBuilder();
		for (JsonObject p : list(o, PSNGR))
			sb.append(passengerName(p)).append(' ');
		return sb.toString();
	}

	static String passengerName(JsonObject p) {
		return firstValue(p, "passengerName", "psngrName", "cnName", "name", "guestName");
	}

	// ---------------------------------------------------------------- lists

	static JsonObject flightList(JsonObject req, String kind) {
		String want = Backend.str(req, "status");
		String no = Backend.str(req, "orderNo");
		String pn = Backend.str(req, "passengerName");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject o : mine(req, kind)) {
			int st = status(o, kind);
			if (!want.isEmpty() && !want.equals("0") && !want.equals("-1") && !want.equals("不限")
					&& !want.equals(String.valueOf(st)) && !want.equals(statusText(kind, st)))
				continue;
			if (otherBook(o, Backend.str(req, "orderType")))
				continue;
			if (matches(o, no, pn, Backend.str(req, "opTimeStart"), Backend.str(req, "opTimeEnd")))
				all.add(o);
		}
		return pageOf(all, req, "orderList", o -> listInfo(o, kind, req));
	}

	/** Whether o has the order number and passenger asked for (empty: any) and was booked from .. to (empty: any day). */
	static boolean matches(JsonObject o, String no, String pn, String from, String to) {
		return (no.isEmpty() || orderNo(o).contains(no)) && (pn.isEmpty() || names(o).contains(pn)) && inDays(o, from, to);
	}

	/** The page asked for of the orders all, each as info gives it, under key, with their count. */
	static JsonObject pageOf(List<JsonObject> all, JsonObject req, String key, Function<JsonObject, JsonObject> info) {
		JsonArray a = new JsonArray();
		for (JsonObject o : page(all, req))
			a.add(info.apply(o));
		JsonObject d = Backend.ok();
		d.add(key, a);
		d.addProperty("totalCount", all.size());
		return d;
	}

	/**
	 * Whether an order belongs to the other list: the company list or search (bookType or orderType 0) and the private
	 * one (1) each hold their own bookings.
	 */
	static boolean otherBook(JsonObject o, String type) {
		return o.has("isPrivate") && (type.equals("0") || type.equals("1")) && o.get("isPrivate").getAsBoolean() != type.equals("1");
	}

	/**
	 * Search by number, passenger and booking dates, in the company bookings (bookType 0) or the private ones (1): the
	 * orders of kind and their return and change orders, each found as its own kind (its keyID).
	 */
	static JsonObject search(JsonObject req, String kind) {
		String no = Backend.str(req, "orderNo").trim();
		String pn = Backend.str(req, "passengerName").trim();
		List<JsonObject> all = new ArrayList<>();
		Map<JsonObject, String> kinds = new java.util.IdentityHashMap<>();
		for (String k : "train".equals(kind) ? new String[] { kind, "trainReturn" } : new String[] { kind, "return", "change" })
			for (JsonObject o : mine(req, k))
				if (matches(o, no, pn, Backend.str(req, "startCheckIn"), Backend.str(req, "endCheckIn"))
						&& !otherBook(o, Backend.str(req, "bookType"))) {
					all.add(o);
					kinds.put(o, k);
				}
		JsonObject d = "train".equals(kind) ? pageOf(all, req, "trainOrderList", o -> trainListInfo(o, kinds.get(o), req))
				: pageOf(all, req, "orderList", o -> listInfo(o, kinds.get(o), req));
		if (all.isEmpty())
			d.addProperty("description", "没有找到符合条件的订单");
		return d;
	}

	static JsonObject baseInfo(JsonObject o, String kind, JsonObject req) {
		int st = status(o, kind);
		JsonObject b = new JsonObject();
		b.addProperty("orderNo", orderNo(o));
		b.addProperty("status", st);
		b.addProperty("statusText", statusText(kind, st));
		b.addProperty("totalAmount", amount(o));
		b.addProperty("opId", owner(o));
		b.addProperty("actId", String.valueOf(st));
		// the detail that a found entry opens: 1 the order's, 2 a return's, 3 a change's
		b.addProperty("keyID", kind.equals("change") ? 3 : kind.equals("return") || kind.equals("trainReturn") ? 2 : 1);
		b.addProperty("isOverTime", false);
		b.addProperty("isAirPolicy", num(firstValue(o, "isAirPolicy"), 0));
		b.addProperty("isB2C", 0);
		// a passenger booked against the travel policy: the breaches that the booking kept
		b.addProperty("isPolicy", o.has("orderPsgPolicys") && o.getAsJsonArray("orderPsgPolicys").size() > 0 ? 1 : 0);
		b.addProperty("payStatus", firstValue(o, "payStatus").isEmpty() ? "0" : firstValue(o, "payStatus"));
		b.addProperty("payChannel", firstValue(o, "payChannel"));
		b.addProperty("statusTips", "");
		b.addProperty("phStatus", "");
		b.addProperty("rebackOrderNo", firstValue(o, "rebackOrderNo"));
		b.addProperty("checkInStatus", "");
		b.addProperty("auditNoPassReason", Backend.str(o, "auditNoPassReason"));
		// what the user may do on the row: approve it as its detail offers to the approvers that GetAuditManListFirst names
		b.add("buttonPermit", new JsonArray());
		if (approvers(o).contains(Backend.str(Store.user(req), "userID")))
			b.getAsJsonArray("buttonPermit").add("btn_Approval");
		return b;
	}

	static JsonObject listInfo(JsonObject o, String kind, JsonObject req) {
		JsonObject r = new JsonObject();
		r.add("baseInfo", baseInfo(o, kind, req));
		String ci = trip(r, o, kind, "psngrInfoList", "segmentInfoList");
		r.getAsJsonObject("baseInfo").addProperty("checkInStatus", ci.contains("finish") && ci.contains("not") ? "partcheckin"
				: ci.contains("finish") ? "finishcheckin" : ci.contains("not") ? "notcheckin" : "");
		return r;
	}

	/** Puts the order's passengers and flights into r under the keys given; their check-ins, as checkIns gives them. */
	static String trip(JsonObject r, JsonObject o, String kind, String psKey, String segKey) {
		JsonArray ps = passengers(o), ss = segments(o);
		r.add(psKey, ps);
		r.add(segKey, ss);
		return checkIns(o, kind, ps, ss);
	}

	/** The order's passengers, as the app reads them. */
	static JsonArray passengers(JsonObject o) {
		JsonArray ps = new JsonArray();
		for (JsonObject p : list(o, PSNGR))
			ps.add(passenger(p));
		return ps;
	}

	/** The order's flights, as the app reads them. */
	static JsonArray segments(JsonObject o) {
		JsonArray ss = new JsonArray();
		for (JsonObject g : list(o, SEG))
			ss.add(segment(g, orderNo(o)));
		return ss;
	}

	static JsonObject passenger(JsonObject p) {
		JsonObject r = new JsonObject();
		r.addProperty("passengerName", passengerName(p));
		r.addProperty("passengerCode", firstValue(p, "passengerCode", "psngrId", "passengerId", "psngrID"));
		r.addProperty("passengerType", firstValue(p, "passengerType", "psngrType").isEmpty() ? "1" : firstValue(p, "passengerType", "psngrType"));
		r.addProperty("certificateType", firstValue(p, "certificateType", "certType"));
		r.addProperty("certificateID", firstValue(p, "certificateID", "certNumber", "certNo"));
		r.addProperty("passengerDepName", firstValue(p, "passengerDepName", "departmentName"));
		r.addProperty("mobilePhone", firstValue(p, "mobilePhone", "mobile"));
		r.addProperty("ticketNo", firstValue(p, "ticketNo"));
		r.addProperty("sellPrice", firstValue(p, "sellPrice", "price", "ticketPrice"));
		r.addProperty("serviceFee", firstValue(p, "serviceFee"));
		r.addProperty("reasonRemark", firstValue(p, "reasonRemark"));
		r.addProperty("checkInStatus", "");
		r.addProperty("isReturnOrChange", num(firstValue(p, "isReturnOrChange"), 0));
		for (String k : new String[] { "passengerName", "certificateType", "certificateID", "passengerType",
				"passengerCode", "passengerDepName", "ticketNo", "mobilePhone", "insuranceId", "sellPrice",
				"psngrServiceName", "psngrServicePhone", "reasonRemark", "checkInStatus", "effectiveDate",
				"expiryDate", "assurer", "insuranceName", "clause", "serviceFee", "insuranceTicketNo",
				"insuranceReturnOrder", "clauseUrl" })
			if (!r.has(k))
				r.addProperty(k, firstValue(p, k));
		if (p.has("policyList") && p.get("policyList").isJsonArray()) // the breaches the booking sent, with their reasons
			r.add("policyList", p.get("policyList"));
		for (String k : new String[] { "oldAmount", "oldTaxAmount" })
			if (p.has(k))
				r.add(k, p.get(k));
		return r;
	}

	static JsonObject segment(JsonObject g, String no) {
		JsonObject r = new JsonObject();
		String cabin = firstValue(g, "clazz", "cabin", "cabinCode");
		r.addProperty("orderNo", no);
		r.addProperty("segmentNo", firstValue(g, "segmentNo").isEmpty() ? "1" : firstValue(g, "segmentNo"));
		r.addProperty("flightNo", firstValue(g, "flightNo", "flightNumber"));
		r.addProperty("flightNumber", firstValue(g, "flightNumber", "flightNo"));
		r.addProperty("airlineCode", firstValue(g, "airlineCode", "airline", "carrier"));
		r.addProperty("airlineName", firstValue(g, "airlineName", "airLineName", "airlineCode"));
		r.addProperty("carrier", firstValue(g, "carrier", "airlineCode"));
		r.addProperty("carrierAirlineName", firstValue(g, "carrierAirlineName", "airlineName"));
		r.addProperty("clazz", cabin);
		r.addProperty("cabin", num(firstValue(g, "cabinType", "cabin"), 0));
		r.addProperty("departureDate", firstValue(g, "departureDate", "depDate", "takeOffDate"));
		r.addProperty("departureTime", firstValue(g, "departureTime", "depTime", "takeOffTime"));
		r.addProperty("arrivalDate", firstValue(g, "arrivalDate", "arrDate", "departureDate", "depDate"));
		r.addProperty("arrivalTime", firstValue(g, "arrivalTime", "arrTime"));
		r.addProperty("originCityCode", firstValue(g, "originCityCode", "depCityCode", "fromCity", "depCode"));
		r.addProperty("destinationCityCode", firstValue(g, "destinationCityCode", "arrCityCode", "toCity", "arrCode"));
		r.addProperty("originCityName", firstValue(g, "originCityName", "depCityName", "fromCityName"));
		r.addProperty("destinationCityName", firstValue(g, "destinationCityName", "arrCityName", "toCityName"));
		r.addProperty("originName", firstValue(g, "originName", "depAirportName", "originCityName", "depCityName"));
		r.addProperty("destinationName", firstValue(g, "destinationName", "arrAirportName", "destinationCityName", "arrCityName"));
		r.addProperty("depTerminal", firstValue(g, "depTerminal"));
		r.addProperty("arrTerminal", firstValue(g, "arrTerminal"));
		r.addProperty("planeType", firstValue(g, "planeType"));
		r.addProperty("airTypeName", firstValue(g, "airTypeName", "planeType"));
		r.addProperty("airBodyType", firstValue(g, "airBodyType"));
		r.addProperty("stopItem", firstValue(g, "stopItem"));
		r.addProperty("ruleInfo", firstValue(g, "ruleInfo", "rule"));
		String dis = firstValue(g, "discount");
		r.addProperty("discount", dis.matches("[0-9.]+") ? Double.parseDouble(dis) : 0);
		r.addProperty("canCheckIn", false);
		r.addProperty("checkInStatus", "");
		int dep = minutes(r.get("departureTime").getAsString()), arr = minutes(r.get("arrivalTime").getAsString());
		r.addProperty("flyTime", firstValue(g, "flyTime").matches("\\d+") ? firstValue(g, "flyTime") : String.valueOf((arr - dep + 1440) % 1440));
		r.addProperty("insuranceNum", "0");
		r.addProperty("insurancePrice", "0");
		return r;
	}

	static JsonObject hotelList(JsonObject req, boolean search) {
		String want = Backend.str(req, "appstatus");
		String no = Backend.str(req, "orderNo").trim();
		String pn = Backend.str(req, "passengerName").trim();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject o : mine(req, "hotel")) {
			int st = status(o, "hotel");
			if (!search && !want.isEmpty() && !want.equals("-1") && !want.equals(String.valueOf(st)))
				continue;
			if (otherBook(o, Backend.str(req, "bookType")))
				continue;
			if (search && !matches(o, no, pn, Backend.str(req, "startCheckIn"), Backend.str(req, "endCheckIn")))
				continue;
			all.add(o);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : page(all, req)) {
			int st = status(o, "hotel");
			JsonObject c = new JsonObject();
			c.addProperty("orderNo", orderNo(o));
			c.addProperty("hotelCNName", firstValue(o, "hotelCNName", "hotelName"));
			c.addProperty("checkInTime", firstValue(o, "checkInTime", "checkInDate"));
			c.addProperty("checkOutTime", firstValue(o, "checkOutTime", "checkOutDate"));
			c.addProperty("priceTotal", amount(o));
			c.addProperty("status", st);
			c.addProperty("statusText", statusText("hotel", st));
			c.addProperty("payStatus", firstValue(o, "payStatus").isEmpty() ? "0" : firstValue(o, "payStatus"));
			c.addProperty("passengerName", names(o).trim());
			a.add(c);
		}
		int size = Math.max(1, num(Backend.str(req, "pageSize"), 20));
		JsonObject d = Backend.ok();
		d.add("tpHotelProductContentList", a);
		d.addProperty("totalRecordCount", all.size());
		d.addProperty("totalPage", (all.size() + size - 1) / size);
		d.addProperty("pageIndex", num(Backend.str(req, "pageIndex"), 1));
		if (search && all.isEmpty())
			d.addProperty("description", "没有找到符合条件的订单");
		return d;
	}

	static JsonObject trainList(JsonObject req, String kind) {
		String want = Backend.str(req, "status");
		String no = Backend.str(req, "orderNo").trim();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject o : mine(req, kind)) {
			if (!want.isEmpty() && !want.equals("0") && !want.equals(String.valueOf(status(o, kind))))
				continue;
			if (!no.isEmpty() && !orderNo(o).contains(no))
				continue;
			all.add(o);
		}
		return pageOf(all, req, "trainOrderList", o -> trainListInfo(o, kind, req));
	}

	static JsonObject trainListInfo(JsonObject o, String kind, JsonObject req) {
		JsonObject r = new JsonObject();
		r.add("baseInfo", baseInfo(o, kind, req));
		r.add("trainInfo", train(o));
		r.add("psngrInfoList", passengers(o));
		return r;
	}

	static JsonObject train(JsonObject o) {
		JsonObject t = new JsonObject();
		String no = firstValue(o, "trainNumber", "trainNo", "trainCode", "subTrainNumber");
		t.addProperty("trainNumber", no);
		t.addProperty("subTrainNumber", firstValue(o, "subTrainNumber").isEmpty() ? no : firstValue(o, "subTrainNumber"));
		t.addProperty("seatName", firstValue(o, "seatName", "seatType"));
		t.addProperty("sellPrice", firstValue(o, "sellPrice", "seatPrice", "price"));
		t.addProperty("servicePrice", firstValue(o, "servicePrice", "serviceFee").isEmpty() ? "0" : firstValue(o, "servicePrice", "serviceFee"));
		t.addProperty("originCityName", firstValue(o, "originCityName", "fromStationName", "fromStation", "departureStation"));
		t.addProperty("destinationCityName", firstValue(o, "destinationCityName", "toStationName", "toStation", "arrivalStation"));
		t.addProperty("departureDate", firstValue(o, "departureDate", "trainDate", "startDate"));
		t.addProperty("departureTime", firstValue(o, "departureTime", "startTime", "fromTime"));
		t.addProperty("arrivalDate", firstValue(o, "arrivalDate", "arriveDate", "departureDate", "trainDate"));
		t.addProperty("arrivalTime", firstValue(o, "arrivalTime", "arriveTime", "toTime"));
		t.addProperty("costTime", firstValue(o, "costTime", "runTime", "duration"));
		return t;
	}

	// ---------------------------------------------------------------- details

	static JsonObject detailInfo(JsonObject o, String kind) {
		int st = status(o, kind);
		JsonObject d = new JsonObject();
		d.addProperty("orderNo", orderNo(o));
		d.addProperty("opId", owner(o));
		JsonObject booker = Store.find(Store.list("users"), "userID", owner(o));
		d.addProperty("opName", booker == null ? firstValue(o, "opName") : Backend.str(booker, "cnName"));
		d.addProperty("opDate", firstValue(o, "opDate", "createTime", "bookDate"));
		d.addProperty("issueDate", st == 40 ? Backend.str(o, "issueDate") : "");
		d.addProperty("status", st);
		d.addProperty("statusText", statusText(kind, st));
		d.addProperty("canCheckIn", 0);
		d.addProperty("opType", 0);
		d.addProperty("bindingType", num(firstValue(o, "bindingType"), !Backend.str(o, "applyOrderNo").isEmpty() ? 1 : needsApply(o) ? 2 : 0));
		d.addProperty("isAirPolicyReback", 0);
		d.addProperty("isB2CReback", 0);
		d.addProperty("payStatus", firstValue(o, "payStatus").isEmpty() ? "0" : firstValue(o, "payStatus"));
		d.addProperty("payChannel", firstValue(o, "payChannel"));
		d.addProperty("totalPrice", String.valueOf(amount(o)));
		d.addProperty("orderAmount", String.valueOf(amount(o)));
		d.addProperty("applyOrderNo", Backend.str(o, "applyOrderNo"));
		d.addProperty("paySerialNo", "");
		d.addProperty("actId", st);
		d.addProperty("oaSerialnumber", Backend.str(o, "oaSerialnumber"));
		d.addProperty("rebackOrderNo", firstValue(o, "rebackOrderNo"));
		d.addProperty("seatRetainTime", "");
		d.addProperty("isOverTime", false);
		d.addProperty("isAirPolicy", num(firstValue(o, "isAirPolicy"), 0));
		d.addProperty("isB2C", 0);
		List<JsonObject> segs = list(o, SEG);
		d.addProperty("originalDepartureTime", segs.isEmpty() ? "" : firstValue(segs.get(0), "departureDate", "depDate", "takeOffDate"));
		d.addProperty("isCompanyLimitPay", false);
		d.addProperty("cancelDate", Backend.str(o, "cancelDate"));
		return d;
	}

	/**
	 * Whether the booker's company has business applications (出差申请单) on and checks them online before booking (0)
	 * or at submission (1), as the app's screens do, so an order must be bound to one; another moment leaves an order
	 * booked without one as it is.
	 */
	static boolean needsApply(JsonObject o) {
		JsonObject booker = Store.find(Store.list("users"), "userID", owner(o));
		JsonElement c = booker == null ? null : Store.obj("policyPresetControl").get(Backend.str(booker, "clientCode"));
		return c != null && c.isJsonObject() && c.getAsJsonObject().has("masterControl")
				&& Backend.str(c.getAsJsonObject().getAsJsonObject("masterControl"), "enableBusinessApplication").equals("1")
				&& num(Backend.str(c.getAsJsonObject().getAsJsonObject("masterControl"), "onlineCheckBusinessApplicationMoment"), 0) < 2;
	}

	static JsonObject contact(JsonObject o) {
		JsonObject c = new JsonObject();
		JsonObject booker = Store.find(Store.list("users"), "userID", owner(o));
		c.addProperty("orderNo", orderNo(o));
		c.addProperty("contactName", firstValue(o, "contactName", "linkName").isEmpty() && booker != null ? Backend.str(booker, "cnName")
				: firstValue(o, "contactName", "linkName"));
		c.addProperty("mobile", firstValue(o, "contactMobile", "contactPhone", "linkPhone", "mobile").isEmpty() && booker != null
				? Backend.str(booker, "mobile") : firstValue(o, "contactMobile", "contactPhone", "linkPhone", "mobile"));
		c.addProperty("email", booker == null ? "" : Backend.str(booker, "email"));
		return c;
	}

	/** The app's order detail (OrderInfo / ReturnOrderInfo / ChangeOrderInfo) of a stored flight-like order. */
	static JsonObject flightInfo(JsonObject o, String kind) {
		JsonObject r = new JsonObject();
		r.add("detailInfo", detailInfo(o, kind));
		trip(r, o, kind, "orderPassengerList", "orderSegmentList");
		JsonArray ps = r.getAsJsonArray("orderPassengerList");
		if ("change".equals(kind)) {
			JsonObject from = Store.find(Store.orders("flight"), "orderNo", Backend.str(o, "rebackOrderNo"));
			if (from == null)
				from = Store.find(Store.orders("change"), "orderNo", Backend.str(o, "rebackOrderNo"));
			r.add("oldOrderSegmentList", from == null ? new JsonArray() : segments(from));
		}
		JsonArray price = new JsonArray();
		JsonObject pr = new JsonObject();
		int n = Math.max(1, ps.size());
		// 预订时买的保险（createOrder 记了其 insuranceId）：insuranceType 1 与 sellPrice，即该乘客在 passengerInsuranceList 中那份的单价乘份数
		for (JsonObject p : Store.objects(ps))
			for (JsonObject i : list(o, "passengerInsuranceList"))
				if (!firstValue(p, "insuranceId").isEmpty() && i.has("count") && i.get("count").getAsInt() > 0
						&& firstValue(i, "psngrId").equals(firstValue(p, "passengerCode"))) {
					p.addProperty("insuranceType", 1);
					p.addProperty("sellPrice", FlightHandlers.policies(i));
				}
		pr.addProperty("passengerType", "1");
		pr.addProperty("passengerNum", ps.size());
		pr.addProperty("priceTrip", firstValue(o, "ticketPrice").isEmpty() ? String.valueOf(amount(o) / n) : firstValue(o, "ticketPrice"));
		pr.addProperty("airPortFee", firstValue(o, "airPortFee").isEmpty() ? "0" : firstValue(o, "airPortFee"));
		pr.addProperty("oilFee", firstValue(o, "oilFee").isEmpty() ? "0" : firstValue(o, "oilFee"));
		pr.addProperty("priceService", firstValue(o, "priceService").isEmpty() ? "0" : firstValue(o, "priceService"));
		pr.addProperty("discount", firstValue(o, "discount"));
		pr.addProperty("sellServiceFee", 0);
		pr.addProperty("sellAmount", amount(o));
		// the fees quoted when the return or change was asked for, under the names its form sums per passenger
		JsonObject fee = o.has("fee") ? o.getAsJsonObject("fee") : new JsonObject();
		for (String[] k : "return".equals(kind) ? new String[][] { { "sellReturnCommission", "useFee" }, { "sellServiceFee", "serviceFee" } }
				: new String[][] { { "costFee", "airPortFee" }, { "upgradeFee", "upgradeFee" }, { "sellchangeAmount", "sellchangeAmount" },
						{ "sellServiceFee", "serviceFee" } })
			if (fee.has(k[1]))
				pr.addProperty(k[0], fee.get(k[1]).getAsFloat());
		if ("return".equals(kind))
			pr.addProperty("priceChangeRate", 1);
		price.add(pr);
		r.add("orderReturnPriceList", price);
		r.add("orderChangePriceList", price);
		// a round trip: the detail reads each further flight's price by the flight's index (the first holds the order's)
		List<JsonObject> legs = list(o, SEG);
		JsonArray flights = price.deepCopy();
		for (int i = 1; i < legs.size(); i++) {
			JsonObject leg = pr.deepCopy();
			for (String k : new String[] { "airPortFee", "oilFee", "priceService" })
				leg.addProperty(k, String.valueOf(num(firstValue(pr, k), 0) / legs.size()));
			if (!firstValue(legs.get(i), "ticketPrice").isEmpty())
				leg.addProperty("priceTrip", firstValue(legs.get(i), "ticketPrice"));
			leg.addProperty("discount", firstValue(legs.get(i), "discount"));
			flights.add(leg);
		}
		// a passenger of another type (2 a child) is charged as the others (FlightHandlers.createOrder): his type's entry
		// follows the flights', as the detail prices each passenger by the first entry of his passengerType
		java.util.Set<String> types = new java.util.HashSet<>(List.of("1"));
		for (JsonElement p : ps)
			if (types.add(firstValue(p.getAsJsonObject(), "passengerType"))) {
				JsonObject t = pr.deepCopy();
				t.addProperty("passengerType", firstValue(p.getAsJsonObject(), "passengerType"));
				flights.add(t);
			}
		r.add("orderPriceList", flights);
		r.add("opLogList", arrOf(o, "opLogList"));
		r.add("contactInfo", contact(o));
		r.add("remarkList", arrOf(o, "remarkList"));
		r.add("costList", arrOf(o, "costList"));
		r.add("changeRefundList", new JsonArray());
		JsonObject cost = o.has("clientOrderCostInfo") && o.get("clientOrderCostInfo").isJsonObject()
				? o.getAsJsonObject("clientOrderCostInfo") : new JsonObject();
		for (String k : new String[] { "backCharge", "internalOrderNo", "qMOrderNo", "wBSNo", "projectNo", "remark" })
			if (!cost.has(k))
				cost.addProperty(k, "");
		r.add("clientOrderCostInfo", cost);
		// OrderSpecial: the reason and return type as the application picked them (their dictionaries' texts), the attachment
		JsonObject special = new JsonObject();
		String why = Backend.str(o, "reason");
		special.addProperty("reason", "change".equals(kind) ? dict("4", why) : dict("3", why) + dict("10007", why));
		special.addProperty("rebackTypeText", dict("2", Backend.str(o, "rebackType")));
		special.addProperty("RebackEvidence", Backend.str(o, "rebackEvidence"));
		r.add("specialInfo", special);
		return r;
	}

	/** The text of key in the seed's dictionary of that type; "" when none. */
	static String dict(String type, String key) {
		JsonElement d = Store.obj("dictionaries").get(type);
		if (d != null && d.isJsonArray())
			for (JsonElement e : d.getAsJsonArray())
				if (key.equals(Backend.str(e.getAsJsonObject(), "Key")))
					return Backend.str(e.getAsJsonObject(), "Value");
		return "";
	}

	/**
	 * Online check-in of a ticketed flight order (on its first segment, FlightHandlers' kept check-ins): each passenger's
	 * checkInStatus (notcheckin / finishcheckin) and the segments' canCheckIn (open the day before and on the day); the
	 * passengers' states, joined.
	 */
	static String checkIns(JsonObject o, String kind, JsonArray ps, JsonArray ss) {
		if (!"flight".equals(kind) || status(o, kind) != 40 || ss.size() == 0)
			return "";
		StringBuilder all = new StringBuilder();
		JsonObject first = list(o, SEG).get(0);
		for (JsonElement p : ps) {
			String st = FlightHandlers.checkIn(o, p.getAsJsonObject(), first) == null ? "notcheckin" : "finishcheckin";
			p.getAsJsonObject().addProperty("checkInStatus", st);
			all.append(st).append(' ');
		}
		for (JsonElement g : ss)
			g.getAsJsonObject().addProperty("canCheckIn", FlightHandlers.checkInOpen(g.getAsJsonObject()));
		return all.toString();
	}

	static JsonObject trainInfo(JsonObject o) {
		String kind = o.has("rebackOrderNo") ? "trainReturn" : "train";
		JsonObject r = new JsonObject();
		r.add("detailInfo", detailInfo(o, kind));
		r.add("trainInfo", train(o));
		JsonArray ps = new JsonArray();
		for (JsonObject p : list(o, PSNGR)) {
			JsonObject x = passenger(p);
			String fare = firstValue(p, "trainPrice", "price", "seatPrice");
			x.addProperty("trainPrice", fare.isEmpty() ? 0 : Float.parseFloat(fare));
			x.addProperty("seatNo", firstValue(p, "seatNo"));
			// 1 出票成功: the tickets of a processed train order are issued
			x.addProperty("passegerStatus", num(firstValue(p, "passegerStatus"), kind.equals("train") && status(o, kind) == 50 ? 1 : 0));
			x.addProperty("isSetPolicy", num(firstValue(p, "isSetPolicy"), 0));
			ps.add(x);
		}
		r.add("passengerListInfo", ps);
		r.add("opLogList", arrOf(o, "opLogList"));
		r.add("contactInfo", contact(o));
		r.add("costList", arrOf(o, "costList"));
		r.addProperty("totalAmount", String.valueOf(amount(o)));
		r.addProperty("oaSerialnumber", Backend.str(o, "oaSerialnumber"));
		r.addProperty("remark", Backend.str(o, "remark"));
		r.addProperty("electronicOrderNo", Backend.str(o, "electronicOrderNo"));
		// 发票：订单带来的，否则为空（OrderTrainNewFormActivity 总要读它）
		r.add("invoiceInfo", o.has("invoiceInfo") && o.get("invoiceInfo").isJsonObject() ? o.getAsJsonObject("invoiceInfo")
				: new JsonObject());
		return r;
	}

	static JsonObject auditMen(JsonObject o) {
		JsonArray a = new JsonArray();
		for (String id : approvers(o)) {
			JsonObject u = Store.find(Store.list("users"), "userID", id);
			if (u == null)
				continue;
			JsonObject m = new JsonObject();
			m.addProperty("userID", id);
			m.addProperty("cnName", Backend.str(u, "cnName"));
			m.addProperty("mobile", Backend.str(u, "mobile"));
			m.addProperty("departmentPosition", Backend.str(u, "departmentName"));
			m.addProperty("approvalObjName", Backend.str(u, "departmentName"));
			m.addProperty("taskType", 1);
			a.add(m);
		}
		JsonObject d = Backend.ok();
		d.add("auditManInfoList", a);
		return d;
	}

	// ---------------------------------------------------------------- state

	static int auditStatus(String kind) {
		switch (kind) {
		case "hotel":
			return 30;
		case "train":
		case "return":
		case "trainReturn":
			return 20;
		default:
			return 10;
		}
	}

	/** Where an order goes once approved (or submitted with no approver). */
	static int passStatus(String kind, JsonObject o) {
		JsonObject booker = Store.find(Store.list("users"), "userID", owner(o));
		boolean privatePay = booker != null && booker.has("isPrivate") && booker.get("isPrivate").getAsBoolean();
		switch (kind) {
		case "hotel":
			return privatePay ? 90 : 60;
		case "train":
			return privatePay ? 35 : 50;
		case "return":
		case "trainReturn":
			return 30;
		case "change":
			return 70;
		case "intl":
			return 20;
		default:
			return privatePay ? 20 : 40;
		}
	}

	static int cancelStatus(String kind) {
		switch (kind) {
		case "hotel":
			return 80;
		case "train":
		case "return":
		case "trainReturn":
			return 60;
		default:
			return 50;
		}
	}

	/**
	 * Moves an order: its status (and the status of its orderInfo/detailInfo/baseInfo) when it has none or one of the
	 * kind's table, else appStatus; the shared statusText; orderStatus (2 while it awaits approval).
	 */
	static void setStatus(JsonObject o, String kind, int st) {
		String cur = o.has("status") ? Backend.str(o, "status") : "";
		if (!o.has("appStatus") && (cur.isEmpty() || !statusText(kind, num(cur, -1)).isEmpty())) {
			o.addProperty("status", st);
			for (String k : new String[] { "orderInfo", "detailInfo", "baseInfo" })
				if (o.has(k) && o.get(k).isJsonObject() && o.getAsJsonObject(k).has("status"))
					o.getAsJsonObject(k).addProperty("status", st);
		} else {
			o.addProperty("appStatus", st);
		}
		o.addProperty("statusText", statusText(kind, st));
		o.addProperty("orderStatus", st == auditStatus(kind) ? 2 : st == cancelStatus(kind) ? 4 : st == first(kind) ? 1 : 3);
	}

	static void log(JsonObject o, JsonObject req, int actionId, String action, String remark) {
		JsonObject u = Store.userOrNull(req);
		JsonObject l = new JsonObject();
		l.addProperty("orderNo", orderNo(o));
		l.addProperty("opId", u == null ? "" : Backend.str(u, "userID"));
		l.addProperty("opName", u == null ? "" : Backend.str(u, "cnName"));
		l.addProperty("actionId", actionId);
		l.addProperty("action", action);
		l.addProperty("resualt", "成功");
		l.addProperty("opDate", Store.now());
		l.addProperty("remark", remark);
		l.addProperty("approvalTaskResult", action);
		arrOf(o, "opLogList").add(l);
	}

	static JsonObject submit(String kind, JsonObject req) {
		JsonObject u = Store.user(req);
		JsonObject o = order(kind, req);
		int st = status(o, kind);
		if (st != first(kind) && !(kind.equals("change") && st == 5))
			throw new Backend.Fail("20004", "订单当前状态（" + statusText(kind, st) + "）不能提交");
		if (!Backend.str(u, "userID").equals(owner(o)) && !owner(o).isEmpty())
			throw new Backend.Fail("20004", "只有预订人可以提交订单");
		if (approvers(o).isEmpty())
			pass(o, kind);
		else
			setStatus(o, kind, auditStatus(kind));
		log(o, req, 1, "提交订单", "");
		JsonObject d = Backend.ok();
		d.addProperty("orderNo", orderNo(o));
		d.addProperty("newPrice", amount(o));
		d.addProperty("oldPrice", amount(o));
		d.add("prizeResult", new JsonArray());
		return d;
	}

	/** The order passes its approval (the status that passStatus gives it), issued now when that issues its ticket. */
	static void pass(JsonObject o, String kind) {
		setStatus(o, kind, passStatus(kind, o));
		if (status(o, kind) == 40)
			o.addProperty("issueDate", Store.now());
	}

	/** approval 0 approves, 1 refuses (with the remark as reason). */
	static JsonObject audit(String kind, JsonObject req) {
		JsonObject u = Store.user(req);
		JsonObject o = order(kind, req);
		int st = status(o, kind);
		if (st != auditStatus(kind))
			throw new Backend.Fail("20004", "订单当前状态（" + statusText(kind, st) + "）不需要审批");
		if (!mayAudit(u, o))
			throw new Backend.Fail("20004", "您不是该订单的审批人");
		boolean pass = num(Backend.str(req, "approval"), 0) == 0;
		String remark = Backend.str(req, "remark");
		if (pass) {
			pass(o, kind);
			o.remove("auditNoPassReason");
		} else {
			setStatus(o, kind, first(kind) == 60 ? 5 : first(kind));
			o.addProperty("auditNoPassReason", remark);
		}
		log(o, req, 2, pass ? "审批通过" : "审批拒绝", remark);
		JsonObject d = Backend.ok();
		d.addProperty("orderNo", orderNo(o));
		d.addProperty("newPrice", amount(o));
		d.addProperty("oldPrice", amount(o));
		return d;
	}

	static JsonObject cancel(String kind, JsonObject req) {
		JsonObject u = Store.user(req);
		JsonObject o = order(kind, req);
		int st = status(o, kind);
		List<Integer> open = new ArrayList<>();
		switch (kind) {
		case "hotel":
			open.add(5);
			open.add(30);
			open.add(55);
			open.add(90);
			break;
		case "train":
			open.add(10);
			open.add(20);
			open.add(35);
			break;
		case "return":
		case "trainReturn":
			open.add(10);
			open.add(20);
			break;
		case "change":
			open.add(60);
			open.add(5);
			open.add(10);
			open.add(20);
			break;
		default:
			open.add(5);
			open.add(10);
			open.add(20);
		}
		if (!open.contains(st))
			throw new Backend.Fail("20004", "订单当前状态（" + statusText(kind, st) + "）不能取消");
		if (!Backend.str(u, "userID").equals(owner(o)) && !owner(o).isEmpty())
			throw new Backend.Fail("20004", "只有预订人可以取消订单");
		// the reason picked from the screen's list: a change order's (14), a return's (15), else an order's (13)
		String list = kind.equals("change") ? "14" : kind.equals("return") || kind.equals("trainReturn") ? "15" : "13";
		String reason = dict(list, Backend.str(req, "cancelReasonId"));
		setStatus(o, kind, cancelStatus(kind));
		o.addProperty("cancelDate", Store.now());
		log(o, req, 3, "取消订单", reason.isEmpty() ? Backend.str(req, "remark") : reason);
		return Backend.ok();
	}

	// ---------------------------------------------------------------- returns and changes

	/** Per passenger: may it still be returned or changed (its ticket not yet in a return/change order)? */
	/** A flight ticket is returned or changed from its flight order or from the processed change order that issued it. */
	static String flightOrChange(JsonObject req) {
		return Store.find(Store.orders("change"), "orderNo", Backend.str(req, "orderNo")) != null ? "change" : "flight";
	}

	static JsonObject passengerChangeStatus(JsonObject o) {
		String kind = Store.orders("train").contains(o) ? "train" : Store.orders("change").contains(o) ? "change" : "flight";
		int st = status(o, kind);
		if (kind.equals("flight") && st != 40 || kind.equals("train") && st != 50 || kind.equals("change") && st != 80)
			throw new Backend.Fail("20004", "订单当前状态（" + statusText(kind, st) + "）不能退改");
		JsonArray a = new JsonArray();
		List<String> taken = taken(orderNo(o));
		for (JsonObject p : list(o, PSNGR)) {
			JsonObject m = new JsonObject();
			String code = passenger(p).get("passengerCode").getAsString();
			m.addProperty("Key", code.isEmpty() ? passengerName(p) : code);
			boolean in = taken.contains(code) || taken.contains(passengerName(p));
			m.addProperty("Value", in ? "1" : "0");
			// a train order lists only its passengers with a return under way (TrainReturnApplicationActivity)
			if (kind.equals("train") && in)
				m.addProperty("Value", "退票中");
			if (!kind.equals("train") || in)
				a.add(m);
		}
		JsonObject d = Backend.ok();
		d.add("dictionaryList", a);
		return d;
	}

	/** The passengers already in a live return or change order of an order. */
	static List<String> taken(String no) {
		List<String> r = new ArrayList<>();
		for (String k : new String[] { "return", "change", "trainReturn" })
			for (JsonElement e : Store.orders(k)) {
				JsonObject x = e.getAsJsonObject();
				if (no.equals(Backend.str(x, "rebackOrderNo")) && status(x, k) != cancelStatus(k))
					for (JsonElement p : arrOf(x, "passengerCodes"))
						r.add(p.getAsString());
			}
		return r;
	}

	/** Return (type 1) or change (else) fee of an order: 5% of the fare per passenger, at least 50. */
	static JsonObject backChangeFee(JsonObject req) {
		JsonObject o = anyOrder(req);
		List<JsonObject> ps = list(o, PSNGR);
		float each = amount(o) / Math.max(1, ps.size());
		float fee = Math.max(50, Math.round(each * 0.05f));
		JsonArray a = new JsonArray();
		for (JsonObject p : ps) {
			JsonObject m = new JsonObject();
			m.addProperty("Key", passengerName(p));
			m.addProperty("Value", String.valueOf(fee));
			a.add(m);
		}
		JsonObject d = Backend.ok();
		d.add("dictionaryList", a);
		return d;
	}

	/** A return or change order of the named passengers of a stored order; submitted at once when asked. */
	static JsonObject create(String kind, String fromKind, JsonObject req, boolean submitNow) {
		JsonObject from = order(fromKind, req);
		JsonArray codes = req.has("passengerList") && req.get("passengerList").isJsonArray() ? req.getAsJsonArray("passengerList")
				: new JsonArray();
		if (codes.size() == 0)
			throw new Backend.Fail("20001", "请选择乘客");
		List<String> taken = taken(orderNo(from));
		JsonArray ps = new JsonArray();
		for (JsonObject p : list(from, PSNGR)) {
			String code = passenger(p).get("passengerCode").getAsString();
			for (JsonElement c : codes) {
				String v = c.isJsonPrimitive() ? c.getAsString() : firstValue(c.getAsJsonObject(), "passengerCode", "psngrId");
				if (v.equals(code) || v.equals(passengerName(p))) {
					if (taken.contains(v))
						throw new Backend.Fail("20004", passengerName(p) + "已在退改中");
					// the ticket returned or changed: its fare and taxes (of a flight order, as booked)
					JsonObject x = p.deepCopy();
					if (from.has("ticketPrice")) {
						x.addProperty("oldAmount", num(firstValue(from, "ticketPrice"), 0));
						x.addProperty("oldTaxAmount", num(firstValue(from, "airPortFee"), 0) + num(firstValue(from, "oilFee"), 0));
					}
					ps.add(x);
				}
			}
		}
		if (ps.size() == 0)
			throw new Backend.Fail("20004", "所选乘客不在该订单中");
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", Store.nextOrderNo("change".equals(kind) ? "G" : "T"));
		o.addProperty("rebackOrderNo", orderNo(from));
		o.addProperty("userID", owner(from));
		o.addProperty("opDate", Store.now());
		o.addProperty("createTime", Store.now());
		o.addProperty("companyId", Backend.str(from, "companyId"));
		o.addProperty("productType", Backend.str(from, "productType"));
		o.addProperty("payStatus", "0");
		o.addProperty("reason", Backend.str(req, "reasonId"));
		o.addProperty("rebackEvidence", Backend.str(req, "rebackEvidence"));
		o.addProperty("rebackType", Backend.str(req, "rebackType"));
		o.addProperty("remark", Backend.str(req, "remark"));
		if (req.has("contactInfo") && req.get("contactInfo").isJsonObject())
			o.add("contactInfo", req.get("contactInfo"));
		o.add("passengerCodes", codes);
		o.add("orderPassengerList", ps);
		JsonArray segs = new JsonArray();
		for (JsonObject g : list(req, "segmentList", "newSegmentList", "flightList"))
			segs.add(g.has("Value") ? newSegment(Backend.str(g, "Key"), Backend.str(g, "Value")) : g);
		if (segs.size() == 0 || !"change".equals(kind))
			for (JsonObject g : list(from, SEG))
				segs.add(g);
		o.add("orderSegmentList", segs);
		if ("change".equals(kind)) { // the new ticket's fare (its flights') and taxes, kept as a flight order keeps them
			int fare = 0;
			for (JsonElement g : segs)
				fare += num(firstValue(g.getAsJsonObject(), "ticketPrice"), 0);
			o.addProperty("ticketPrice", fare);
			o.addProperty("airPortFee", num(firstValue(from, "airPortFee"), 0));
			o.addProperty("oilFee", num(firstValue(from, "oilFee"), 0));
		}
		if ("trainReturn".equals(kind))
			o.add("trainInfo", train(from));
		o.addProperty("totalAmount", amount(from) * ps.size() / Math.max(1, list(from, PSNGR).size()));
		if (!"trainReturn".equals(kind)) { // its fees by the fare's rule now, as GetAirPolicyReturnFee/ChangeFee quote them
			JsonObject q = new JsonObject();
			q.addProperty("orderNo", orderNo(from));
			q.addProperty("reasonType", "200".equals(Backend.str(req, "rebackType")) ? "INVT" : "VT");
			q.add("listPass", codes);
			o.add("fee", FlightHandlers.fee(q, "return".equals(kind)));
		}
		setStatus(o, kind, first(kind));
		log(o, req, 0, "创建" + ("change".equals(kind) ? "改签单" : "退票单"), "");
		Store.orders(kind).add(o);
		if (submitNow) {
			JsonObject sub = req.deepCopy();
			sub.addProperty("orderNo", orderNo(o));
			if (Store.userOrNull(sub) == null)
				sub.addProperty("userID", owner(o));
			submit(kind, sub);
		}
		JsonObject d = Backend.ok();
		JsonArray nos = new JsonArray();
		nos.add(orderNo(o));
		d.add("orderNos", nos);
		return d;
	}

	/** A change's new flight as the app sends it (Key: the segment number, Value: date_flightNo_cabin) on the schedules. */
	static JsonObject newSegment(String no, String id) {
		String[] p = id.split("_");
		JsonObject f = FlightHandlers.schedule(id), c = FlightHandlers.cabin(p.length > 2 ? p[2] : "Y");
		JsonObject g = new JsonObject();
		g.addProperty("segmentNo", no);
		g.addProperty("flightNumber", Backend.str(f, "flightNo"));
		g.addProperty("airlineCode", Backend.str(f, "airlineCode"));
		g.addProperty("airlineName", Backend.str(f, "airlineName"));
		g.addProperty("clazz", Backend.str(c, "cabin"));
		g.addProperty("cabin", FlightHandlers.level(c));
		g.addProperty("ticketPrice", FlightHandlers.price(f, c));
		g.addProperty("departureDate", p[0]);
		g.addProperty("departureTime", Backend.str(f, "depTime"));
		g.addProperty("arrivalDate", p[0]);
		g.addProperty("arrivalTime", Backend.str(f, "arrTime"));
		g.addProperty("originCityCode", Backend.str(f, "orgCityCode"));
		g.addProperty("originCityName", FlightHandlers.cityName(Backend.str(f, "orgCityCode")));
		g.addProperty("originName", Backend.str(f, "orgAirport"));
		g.addProperty("destinationCityCode", Backend.str(f, "desCityCode"));
		g.addProperty("destinationCityName", FlightHandlers.cityName(Backend.str(f, "desCityCode")));
		g.addProperty("destinationName", Backend.str(f, "desAirport"));
		g.addProperty("depTerminal", Backend.str(f, "depTerm"));
		g.addProperty("arrTerminal", Backend.str(f, "arrTerm"));
		g.addProperty("planeType", Backend.str(f, "planeMode"));
		g.addProperty("airTypeName", Backend.str(f, "airTypeName"));
		g.addProperty("airBodyType", Backend.str(f, "airBodyType"));
		return g;
	}

	// ---------------------------------------------------------------- price comparison

	/**
	 * Lowest fares on the booked route (flightSchedules x flightCabins with seats left, fare and discount as the booking's):
	 * within two hours of the booked departure (typeID 1), all day (2), and the day before and after (3, 4: the schedules
	 * fly daily).
	 */
	static JsonObject priceComparison(JsonObject req) {
		JsonObject o = order("flight", req);
		List<JsonObject> segs = list(o, SEG);
		if (segs.isEmpty())
			throw new Backend.Fail("20004", "订单没有航段");
		JsonObject g = segment(segs.get(0), orderNo(o));
		String from = Backend.str(g, "originCityCode"), to = Backend.str(g, "destinationCityCode");
		int dep = minutes(Backend.str(g, "departureTime"));
		JsonObject near = null, day = null;
		for (JsonElement e : Store.list("flightSchedules")) {
			JsonObject f = e.getAsJsonObject();
			if (!from.equals(Backend.str(f, "orgCityCode")) || !to.equals(Backend.str(f, "desCityCode")))
				continue;
			JsonObject seats = f.has("seats") ? f.getAsJsonObject("seats") : new JsonObject();
			for (JsonElement c : Store.list("flightCabins")) {
				JsonObject cab = c.getAsJsonObject();
				String left = Backend.str(seats, Backend.str(cab, "cabin"));
				if (left.isEmpty() || left.equals("0"))
					continue;
				JsonObject p = new JsonObject();
				p.addProperty("departureTime", Backend.str(f, "depTime"));
				p.addProperty("discount", Double.parseDouble(FlightHandlers.percent(cab)));
				p.addProperty("price", (double) FlightHandlers.price(f, cab));
				p.addProperty("flightNo", Backend.str(f, "flightNo"));
				if (day == null || p.get("price").getAsDouble() < day.get("price").getAsDouble())
					day = p;
				if (Math.abs(minutes(Backend.str(f, "depTime")) - dep) <= 120
						&& (near == null || p.get("price").getAsDouble() < near.get("price").getAsDouble()))
					near = p;
			}
		}
		JsonArray a = new JsonArray();
		JsonObject[] rows = { near, day, day, day };
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == null)
				continue;
			JsonObject r = rows[i].deepCopy();
			r.addProperty("typeID", i + 1);
			a.add(r);
		}
		JsonObject d = Backend.ok();
		d.add("flightsPriceComparison", a);
		return d;
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return p.length < 2 ? 0 : num(p[0], 0) * 60 + num(p[1], 0);
	}
}
