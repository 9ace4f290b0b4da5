package backend;

/*
 * Backend stand-in: the train requests (stations, train search, timetable, seat check, order creation) on the
 * shared seed's daily trains (data/trains.json). A fare is the seat class's price per km times the distance ridden;
 * a seat class's tickets left are its count less the passengers of the train orders kept for that train, day and
 * class. The company's train seats (core.json policyLimits.<company>.trainSeats) make other seat classes a
 * violation for each passenger asked about. Orders are kept in Store.orders("train") (status left to OrderHandlers:
 * a new order is 10 暂缓 until submitted, or passed at once when it has no approver but its booker; 60 已取消 frees
 * its seats).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrainHandlers {

	static void register(Backend b) {
		b.on("GetTrainStationList", TrainHandlers::stations);
		b.on("QueryTrains", TrainHandlers::queryTrains);
		b.on("QueryTrainPassing", TrainHandlers::passing);
		b.on("CheckBookStatus", TrainHandlers::checkBookStatus);
		b.on("CreateTrainOrder", TrainHandlers::createOrder);
	}

	static JsonObject stations(JsonObject req) {
		JsonObject d = Backend.ok();
		d.add("trainStationList", Store.list("trainStations"));
		return d;
	}

	/** A name given by the app matches that station, or, when it is no station's name, the stations it begins (北京: 北京南, 北京西). */
	static boolean matches(String station, String asked) {
		if (station.equals(asked))
			return true;
		return !asked.isEmpty() && station.startsWith(asked)
				&& Store.find(Store.list("trainStations"), "stationName", asked) == null;
	}

	/** A stop's time, "" for the "----" of a first arrival or last departure. */
	static String time(JsonObject stop, String key) {
		String t = Backend.str(stop, key);
		return t.startsWith("-") ? "" : t;
	}

	/** The stop indexes [from, to] of a train between two asked names, or null. */
	static int[] segment(JsonObject train, String from, String to) {
		JsonArray stops = train.getAsJsonArray("stops");
		for (int i = 0; i < stops.size(); i++)
			if (matches(Backend.str(stops.get(i).getAsJsonObject(), "stationName"), from))
				for (int j = i + 1; j < stops.size(); j++)
					if (matches(Backend.str(stops.get(j).getAsJsonObject(), "stationName"), to))
						return new int[] { i, j };
		return null;
	}

	static JsonObject train(String number) {
		return Store.need(Store.list("trains"), "trainNumber", number, "没有车次" + number);
	}

	static String day(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
			f.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(s.trim().split(" ")[0]));
		} catch (ParseException | RuntimeException e) {
			throw new Backend.Fail("20001", "出发日期不正确");
		}
	}

	static String addDays(String day, int n) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(day));
			c.add(Calendar.DATE, n);
			return f.format(c.getTime());
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	static String fare(JsonObject seat, JsonObject train, int[] seg) {
		JsonArray stops = train.getAsJsonArray("stops");
		int km = stops.get(seg[1]).getAsJsonObject().get("km").getAsInt()
				- stops.get(seg[0]).getAsJsonObject().get("km").getAsInt();
		return String.valueOf(Math.round(seat.get("pricePerKm").getAsDouble() * km * 2) / 2.0);
	}

	/** Passengers already booked on a train's day (the day it leaves its first station) in a seat class. */
	static int sold(String trainNumber, String originDay, String seatName) {
		int n = 0;
		for (JsonElement e : Store.orders("train")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject t = o.getAsJsonObject("trainInfo");
			if (!"60".equals(Backend.str(o, "status")) && trainNumber.equals(Backend.str(t, "trainNumber"))
					&& originDay.equals(Backend.str(t, "originDate")) && seatName.equals(Backend.str(t, "seatName")))
				n += o.getAsJsonArray("passengerList").size();
		}
		return n;
	}

	static int left(JsonObject train, JsonObject seat, String originDay) {
		return seat.get("count").getAsInt() - sold(Backend.str(train, "trainNumber"), originDay, Backend.str(seat, "seatName"));
	}

	/** The seat classes the company allows (policyLimits of the signed-in user's policy company), or null for all. */
	static JsonArray allowedSeats(JsonObject req) {
		JsonObject u = Store.userOrNull(req);
		String company = u == null ? Backend.str(req, "companyId") : Backend.str(u, "policyCompanyCode");
		JsonObject limits = Store.obj("policyLimits");
		JsonObject l = limits.has(company) ? limits.getAsJsonObject(company) : null;
		return l != null && l.has("trainSeats") ? l.getAsJsonArray("trainSeats") : null;
	}

	static boolean allowed(JsonArray seats, String seatName) {
		if (seats == null)
			return true;
		for (JsonElement e : seats)
			if (seatName.equals(e.getAsString()))
				return true;
		return false;
	}

	/** QueryTrains: the trains between two stations (or cities) on a day, with fares, tickets left and policy. */
	static JsonObject queryTrains(JsonObject req) {
		String from = Backend.str(req, "fromStationName").trim(), to = Backend.str(req, "toStationName").trim();
		if (from.isEmpty() || to.isEmpty())
			throw new Backend.Fail("20001", "请选择出发站和到达站");
		String day = day(Backend.str(req, "startDate"));
		if (day.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0)
			throw new Backend.Fail("20001", "出发日期已过");
		List<String> psngrs = new ArrayList<>();
		if (req.has("passengerIds") && req.get("passengerIds").isJsonArray())
			for (JsonElement e : req.getAsJsonArray("passengerIds"))
				psngrs.add(e.getAsString());
		JsonArray allowedSeats = allowedSeats(req);
		String remark = "";
		if (allowedSeats != null)
			for (JsonElement e : allowedSeats)
				remark += (remark.isEmpty() ? "火车票须预订" : "、") + e.getAsString();

		JsonArray list = new JsonArray();
		for (JsonElement e : Store.list("trains")) {
			JsonObject t = e.getAsJsonObject();
			int[] seg = segment(t, from, to);
			if (seg == null)
				continue;
			JsonArray stops = t.getAsJsonArray("stops");
			JsonObject s1 = stops.get(seg[0]).getAsJsonObject(), s2 = stops.get(seg[1]).getAsJsonObject();
			int d1 = s1.get("dayOffset").getAsInt(), d2 = s2.get("dayOffset").getAsInt();
			String originDay = addDays(day, -d1);
			JsonObject base = new JsonObject();
			base.addProperty("trainNumber", Backend.str(t, "trainNumber"));
			base.addProperty("subTrainNumber", Backend.str(t, "trainNumber"));
			base.addProperty("trainType", Backend.str(t, "trainType"));
			base.addProperty("startStation", Backend.str(s1, "stationName"));
			base.addProperty("endStation", Backend.str(s2, "stationName"));
			base.addProperty("startDate", day);
			base.addProperty("startTime", time(s1, "departTime"));
			base.addProperty("endDate", addDays(day, d2 - d1));
			base.addProperty("endTime", time(s2, "arriveTime"));
			base.addProperty("runTime", String.valueOf(
					(d2 - d1) * 1440 + minutes(time(s2, "arriveTime")) - minutes(time(s1, "departTime"))));
			base.addProperty("isStartStation", seg[0] == 0);
			base.addProperty("isEndStation", seg[1] == stops.size() - 1);

			JsonArray seats = new JsonArray();
			// cheapest first: the list shows a train's first bookable seat as its lowest fare (tv_price_lowest) and sorts by it
			List<JsonObject> bySeatPrice = Store.objects(t.getAsJsonArray("seats"));
			bySeatPrice.sort(java.util.Comparator.comparingDouble(s -> s.get("pricePerKm").getAsDouble()));
			for (JsonObject seat : bySeatPrice) {
				String name = Backend.str(seat, "seatName");
				JsonObject si = new JsonObject();
				si.addProperty("seatId", Backend.str(seat, "seatId"));
				si.addProperty("seatName", name);
				si.addProperty("price", fare(seat, t, seg));
				si.addProperty("bookAble", left(t, seat, originDay) > 0 ? "1" : "0");
				JsonArray pl = new JsonArray();
				if (!psngrs.isEmpty() && !allowed(allowedSeats, name)) {
					for (String id : psngrs) {
						JsonObject info = new JsonObject();
						info.addProperty("force", false);
						info.addProperty("policyID", "T1");
						info.addProperty("remark", remark);
						info.addProperty("reasonID", "");
						info.addProperty("defineType", "4");
						JsonArray infos = new JsonArray();
						infos.add(info);
						JsonObject tp = new JsonObject();
						tp.addProperty("psngrId", id);
						tp.add("policyInfoList", infos);
						pl.add(tp);
					}
				}
				si.addProperty("policyFlag", psngrs.isEmpty() ? 0 : pl.size() > 0 ? 2 : 1);
				si.add("policyList", pl);
				seats.add(si);
			}
			JsonObject ti = new JsonObject();
			ti.add("baseInfo", base);
			ti.add("seatInfoList", seats);
			list.add(ti);
		}
		JsonObject d = Backend.ok();
		if (list.size() == 0)
			d.addProperty("description", "没有查询到" + from + "到" + to + "的车次");
		d.add("trainList", list);
		return d;
	}

	/** QueryTrainPassing: a train's stops with arrival (endTime) and departure (startTime). */
	static JsonObject passing(JsonObject req) {
		JsonObject t = train(Backend.str(req, "trainNumber"));
		JsonArray stops = t.getAsJsonArray("stops");
		JsonArray list = new JsonArray();
		for (int i = 0; i < stops.size(); i++) {
			JsonObject s = stops.get(i).getAsJsonObject();
			String arrive = time(s, "arriveTime"), depart = time(s, "departTime");
			JsonObject p = new JsonObject();
			p.addProperty("stationNum", String.format("%02d", i + 1));
			p.addProperty("stationName", Backend.str(s, "stationName"));
			p.addProperty("endTime", arrive.isEmpty() ? depart : arrive);
			p.addProperty("startTime", depart.isEmpty() ? arrive : depart);
			list.add(p);
		}
		JsonObject d = Backend.ok();
		d.add("passingStationInfoList", list);
		return d;
	}

	static JsonObject seat(JsonObject train, String seatName) {
		JsonObject s = Store.find(train.getAsJsonArray("seats"), "seatName", seatName);
		if (s == null)
			throw new Backend.Fail("20001", Backend.str(train, "trainNumber") + "没有" + seatName);
		return s;
	}

	static String originDay(JsonObject train, int[] seg, String day) {
		return addDays(day, -train.getAsJsonArray("stops").get(seg[0]).getAsJsonObject().get("dayOffset").getAsInt());
	}

	static int[] needSegment(JsonObject t, String from, String to) {
		int[] seg = segment(t, from, to);
		if (seg == null)
			throw new Backend.Fail("20001", Backend.str(t, "trainNumber") + "不经过" + from + "到" + to);
		return seg;
	}

	/** CheckBookStatus: whether the seat class has tickets left for the passengers. */
	static JsonObject checkBookStatus(JsonObject req) {
		JsonObject t = train(Backend.str(req, "trainNumber"));
		int[] seg = needSegment(t, Backend.str(req, "startStation"), Backend.str(req, "endStation"));
		JsonObject seat = seat(t, Backend.str(req, "seatName"));
		int want = Math.max(1, req.has("passengerNum") ? req.get("passengerNum").getAsInt() : 1);
		JsonObject d = Backend.ok();
		d.addProperty("isBookable", left(t, seat, originDay(t, seg, day(Backend.str(req, "startDate")))) >= want);
		return d;
	}

	/** CreateTrainOrder: one order per leg, priced here, with tickets left checked again. */
	static JsonObject createOrder(JsonObject req) {
		JsonObject user = Store.user(req);
		JsonArray legs = req.has("trainList") ? req.getAsJsonArray("trainList") : new JsonArray();
		JsonArray passengers = req.has("passengerList") ? req.getAsJsonArray("passengerList") : new JsonArray();
		if (legs.size() == 0)
			throw new Backend.Fail("20001", "请选择车次");
		if (passengers.size() == 0)
			throw new Backend.Fail("20001", "请选择旅客");
		for (JsonElement pe : passengers)
			if (Backend.str(pe.getAsJsonObject(), "certificateID").isEmpty())
				throw new Backend.Fail("20001", Backend.str(pe.getAsJsonObject(), "passengerName") + "无有效证件");
		if (Backend.str(req, "contactMobile").isEmpty())
			throw new Backend.Fail("20001", "请填写联系人手机号");

		List<JsonObject> made = new ArrayList<>();
		for (JsonElement le : legs) {
			JsonObject leg = le.getAsJsonObject();
			JsonObject t = train(Backend.str(leg, "trainNumber"));
			int[] seg = needSegment(t, Backend.str(leg, "startStation"), Backend.str(leg, "endStation"));
			JsonObject seat = seat(t, Backend.str(leg, "seatName"));
			String day = day(Backend.str(leg, "startDate"));
			String origin = originDay(t, seg, day);
			if (left(t, seat, origin) < passengers.size())
				throw new Backend.Fail("20001", Backend.str(t, "trainNumber") + Backend.str(seat, "seatName") + "余票不足");
			JsonArray stops = t.getAsJsonArray("stops");
			JsonObject s1 = stops.get(seg[0]).getAsJsonObject(), s2 = stops.get(seg[1]).getAsJsonObject();
			String price = fare(seat, t, seg);
			JsonObject info = new JsonObject();
			info.addProperty("trainNumber", Backend.str(t, "trainNumber"));
			info.addProperty("subTrainNumber", Backend.str(t, "trainNumber"));
			info.addProperty("trainType", Backend.str(t, "trainType"));
			info.addProperty("seatName", Backend.str(seat, "seatName"));
			info.addProperty("originCityName", Backend.str(s1, "stationName"));
			info.addProperty("destinationCityName", Backend.str(s2, "stationName"));
			info.addProperty("departureDate", day);
			info.addProperty("departureTime", time(s1, "departTime"));
			info.addProperty("arrivalTime", time(s2, "arriveTime"));
			info.addProperty("originDate", origin);
			info.addProperty("price", price);
			info.addProperty("sellPrice", price);
			JsonObject o = new JsonObject();
			o.addProperty("orderNo", Store.nextOrderNo("T"));
			o.addProperty("userID", Backend.str(user, "userID"));
			o.addProperty("companyId", Backend.str(user, "clientCode"));
			o.addProperty("createTime", Store.now());
			o.addProperty("productType", "5");
			o.addProperty("totalAmount", Double.parseDouble(price) * passengers.size());
			o.add("trainInfo", info);
			JsonArray ps = passengers.deepCopy();
			for (JsonElement pe : ps) {
				JsonObject p = pe.getAsJsonObject();
				p.addProperty("trainPrice", price);
				// the passenger's breaches of the policy (policyList, by passenger code) with the reason given, as the detail reads them
				p.addProperty("isSetPolicy", allowedSeats(req) == null ? 0 : 1);
				JsonArray pl = new JsonArray();
				for (JsonObject b : Store.objects(req.has("policyList") ? req.getAsJsonArray("policyList") : new JsonArray()))
					if (Backend.str(b, "passengerCode").equals(Backend.str(p, "passengerCode"))) {
						JsonObject c = b.deepCopy();
						c.addProperty("reasonId", Backend.str(p, "reasonID"));
						c.addProperty("reasonContent", Backend.str(p, "reasonRemark"));
						pl.add(c);
					}
				p.add("policyList", pl);
			}
			o.add("passengerList", ps);
			o.add("costList", req.has("orderCostList") ? req.get("orderCostList").deepCopy() : new JsonArray());
			o.add("policyList", req.has("policyList") ? req.get("policyList").deepCopy() : new JsonArray());
			o.addProperty("contactName", Backend.str(req, "contactName"));
			o.addProperty("contactMobile", Backend.str(req, "contactMobile"));
			o.addProperty("applyOrderNo", Backend.str(req, "applyOrderNo"));
			OrderHandlers.log(o, req, 0, "保存订单", "");
			if (OrderHandlers.approvers(o).isEmpty()) { // no approver but the booker: passed at once, as SubmitTrainOrder passes it
				OrderHandlers.pass(o, "train");
				OrderHandlers.log(o, req, 1, "提交订单", "");
			}
			made.add(o);
		}
		// the booking's cost shares (orderCostList) cover all its legs: each leg's order keeps its part of them
		double all = 0;
		for (JsonObject o : made)
			all += o.get("totalAmount").getAsDouble();
		for (JsonObject o : made)
			for (JsonObject c : Store.objects(o.getAsJsonArray("costList")))
				if (c.has("amount"))
					c.addProperty("amount", Math.round(c.get("amount").getAsDouble() * o.get("totalAmount").getAsDouble() / all * 100) / 100.0);
		JsonArray nos = new JsonArray();
		synchronized (Store.orders("train")) {
			for (JsonObject o : made) {
				Store.orders("train").add(o);
				nos.add(Backend.str(o, "orderNo"));
			}
		}
		JsonObject d = Backend.ok();
		d.add("orderNos", nos);
		return d;
	}
}
