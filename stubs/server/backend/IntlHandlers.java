package backend;

/*
 * Backend stand-in: international flights (com.yf.Module.InternationaAirplanes). Search on intl.json's intlFlights
 * (one-way, and round trip as outbound then return: the return search carries the chosen outbound's flightInfoId in
 * flightId), segment details, rules, travel policy (the company's cabins), working hours, and the order:
 * CreateInternationalOrder keeps it in Store.orders("intl"); detail, submit (also at the new price), approval and cost
 * centre work on it (OrderCancelInternational, remarks and the OA number are the orders part's).
 *
 * A search result's flightInfoId is a number given out per result (kept below) that stands for its legs: each leg a
 * seed flight, a date and a cabin (Y economy, C business/first).
 */

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntlHandlers {

	/** flightInfoId -> {"legs": [{"flight": seed flightInfoId, "date", "cabin"}]} */
	static final Map<Integer, JsonObject> trips = new ConcurrentHashMap<>();

	static void register(Backend b) {
		b.on("GetInternationalFlight", IntlHandlers::search);
		b.on("GetInternationalSegementDetail", req -> {
			JsonObject d = Backend.ok();
			d.add("segmentInfos", segments(trip(str(req, "tripid"))));
			return d;
		});
		b.on("GetInternationalAirRuleInfos", req -> {
			JsonObject t = trip(str(req, "flightInfoId"));
			String[] rule = str(Store.seed, "intlRuleInfo").split("。");
			JsonObject r = new JsonObject();
			for (String part : rule) {
				if (part.startsWith("退票："))
					r.addProperty("refundStr", part.substring(3));
				else if (part.startsWith("改期："))
					r.addProperty("changeStr", part.substring(3));
			}
			r.addProperty("delayStr", "");
			r.addProperty("minStay", "");
			r.addProperty("maxStay", "");
			JsonArray list = new JsonArray();
			// one a leg: the rules popup shows the outbound's and, of a round trip, the return's
			for (JsonElement leg : t.getAsJsonArray("legs"))
				list.add(r);
			JsonObject d = Backend.ok();
			d.add("ruleInfos", list);
			return d;
		});
		b.on("GetInternationalFlightTravelPolicy", IntlHandlers::travelPolicy);
		b.on("GetInternationalCheckWorkTime", req -> workTime());
		b.on("CreateInternationalOrder", IntlHandlers::createOrder);
		b.on("GetInternationalAirTicketOrderDetail", req -> {
			JsonObject d = Backend.ok();
			d.add("orderInfo", orderInfo(order(req)));
			return d;
		});
		b.on("SubmitInternationalOrder", req -> submit(req, false));
		b.on("SubmitNewPriceInternationalOrder", req -> submit(req, true));
		b.on("OrderAuditInternational", IntlHandlers::audit);
		b.on("SaveInternationalAirTicketCostCenter", req -> {
			// the order screen names the order quotationNo here
			JsonObject o = order(req, str(req, "quotationNo"));
			if (req.has("orderCostList"))
				o.add("costList", req.get("orderCostList"));
			// the fields sent replace the stored ones; a blank one is not sent and stays as stored
			if (req.has("clientOrderCostInfo") && o.has("clientOrderCostInfo"))
				req.getAsJsonObject("clientOrderCostInfo").entrySet()
						.forEach(e -> o.getAsJsonObject("clientOrderCostInfo").add(e.getKey(), e.getValue()));
			else if (req.has("clientOrderCostInfo"))
				o.add("clientOrderCostInfo", req.get("clientOrderCostInfo"));
			return Backend.ok();
		});
		b.on("GetCountryList", req -> CoreHandlers.listReply("countrys", Store.list("countries")));
	}

	static JsonObject seedFlight(int id) {
		return Store.need(Store.list("intlFlights"), "flightInfoId", String.valueOf(id), "航班不存在");
	}

	static JsonObject trip(String id) {
		JsonObject t = id.matches("\\d+") ? trips.get(Integer.parseInt(id)) : null;
		if (t == null)
			throw new Backend.Fail("20004", "航班信息已过期，请重新查询");
		return t;
	}

	static String cabinOf(String cabinClass) {
		return cabinClass.contains("公务") || cabinClass.contains("头等") || "Business".equalsIgnoreCase(cabinClass)
				|| "First".equalsIgnoreCase(cabinClass) ? "C" : "Y";
	}

	static String cabinName(String cabin) {
		return "C".equals(cabin) ? "公务舱" : "经济舱";
	}

	static JsonObject price(JsonObject flight, String cabin) {
		for (JsonObject p : Store.objects(flight.getAsJsonArray("prices")))
			if (cabin.equals(str(p, "cabin")))
				return p;
		return null;
	}

	/** A city code, or an airport code of that city (the city picker answers PEK for 北京). */
	static boolean sameCity(String code, String cityCode) {
		JsonObject airport = Store.find(Store.list("airports"), "airportCode", code);
		return code.equals(cityCode) || airport != null && cityCode.equals(str(airport, "cityCode"));
	}

	static String cityName(String code) {
		JsonObject c = Store.find(Store.list("intlCities"), "Code", code);
		if (c == null)
			c = Store.find(Store.list("cities"), "Code", code);
		return c == null ? code : str(c, "CN");
	}

	static String addDays(String date, int days) {
		Calendar c = Calendar.getInstance();
		String[] p = date.split("-");
		c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		c.add(Calendar.DATE, days);
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** One leg as the list shows it (GJFlightBaseInfo). */
	static JsonObject baseInfo(JsonObject leg) {
		JsonObject f = seedFlight(leg.get("flight").getAsInt());
		JsonArray segs = f.getAsJsonArray("segments");
		JsonObject first = segs.get(0).getAsJsonObject(), last = segs.get(segs.size() - 1).getAsJsonObject();
		String date = str(leg, "date");
		int offset = 0, minutes = 0;
		JsonArray flys = new JsonArray(), transfer = new JsonArray();
		for (JsonObject s : Store.objects(segs)) {
			offset += s.get("arrivalDayOffset").getAsInt();
			minutes += s.get("duration").getAsInt();
			JsonObject fly = new JsonObject();
			fly.addProperty("airLine", str(s, "marketingAirline"));
			fly.addProperty("shortAirline", str(s, "marketingAirline"));
			fly.addProperty("flyName", str(s, "marketingAirlineNameCN"));
			fly.addProperty("flightNo", str(s, "flightNo").substring(2));
			flys.add(fly);
			if (s != last)
				transfer.add(cityName(str(s, "arrCityCode")));
		}
		JsonObject o = new JsonObject();
		o.addProperty("depCityName", cityName(str(first, "depCityCode")));
		o.addProperty("arrCityName", cityName(str(last, "arrCityCode")));
		o.addProperty("depAirportName", str(first, "depAirportName"));
		o.addProperty("arrAirportName", str(last, "arrAirportName"));
		o.addProperty("shortDptAirport", str(first, "depAirportName").replace("国际机场", ""));
		o.addProperty("shortArrAirport", str(last, "arrAirportName").replace("国际机场", ""));
		o.addProperty("termDep", "");
		o.addProperty("termArr", "");
		o.addProperty("departureDate", date);
		o.addProperty("departureTime", str(first, "departureTime"));
		o.addProperty("arrivalDate", addDays(date, offset));
		o.addProperty("arrivalTime", str(last, "arrivalTime"));
		o.addProperty("duration", String.valueOf(minutes));
		o.addProperty("durationStr", String.valueOf(offset));
		o.addProperty("seatNo", str(first, "seatNo"));
		o.addProperty("cabin", cabinName(str(leg, "cabin")));
		o.addProperty("planeType", bodySize(str(first, "planeType")));
		o.addProperty("marketingAirline", str(first, "marketingAirline"));
		o.addProperty("marketingAirlineNameCN", str(first, "marketingAirlineNameCN"));
		o.add("flys", flys);
		if (transfer.size() > 0)
			o.add("transferCity", transfer);
		return o;
	}

	/** A plane type's body size, as the screens read planeType (窄体, 宽体, 超宽体). */
	static String bodySize(String planeType) {
		return planeType.matches("A3[3-5]0|B77.*|B78.*") ? "宽体" : planeType.matches("A380|B74.*") ? "超宽体" : "窄体";
	}

	/** The trip's total fare and tax over its legs (GJFlightPriceInfoList). */
	static JsonObject priceInfo(JsonObject trip) {
		int fare = 0, tax = 0;
		for (JsonObject leg : Store.objects(trip.getAsJsonArray("legs"))) {
			JsonObject p = price(seedFlight(leg.get("flight").getAsInt()), str(leg, "cabin"));
			fare += Integer.parseInt(str(p, "basefare"));
			tax += Integer.parseInt(str(p, "tax"));
		}
		JsonObject o = new JsonObject();
		o.addProperty("passengertypecount", "1");
		o.addProperty("basefarecurrency", "CNY");
		o.addProperty("basefare", String.valueOf(fare));
		o.addProperty("taxcurrency", "CNY");
		o.addProperty("tax", String.valueOf(tax));
		o.addProperty("servicePriceTotal", "0");
		o.addProperty("servicePriceAdd", "0");
		o.addProperty("servicePriceBase", "0");
		o.addProperty("protocolShowType", 0);
		return o;
	}

	/**
	 * The flights of the route on the day (for the return leg, tripNum 1: back on arrivalDate) in the cabin class and
	 * airlines asked (codes separated by commas, none for all), a page of them (skip, pageSize).
	 */
	static JsonObject search(JsonObject req) {
		boolean back = req.has("tripNum") && req.get("tripNum").getAsInt() == 1;
		String from = back ? str(req, "arrivalCity") : str(req, "departureCity");
		String to = back ? str(req, "departureCity") : str(req, "arrivalCity");
		String date = Store.day(back ? str(req, "arrivalDate") : str(req, "departureDate"));
		if (date.compareTo(Store.day(Store.now())) < 0)
			throw new Backend.Fail("20004", "出发日期不能早于今天");
		JsonObject outbound = null;
		if (back) {
			outbound = trip(str(req, "flightId"));
		}
		String cabin = cabinOf(str(req, "cabinClass"));
		String airlines = str(req, "airline");
		JsonArray found = new JsonArray();
		for (JsonObject f : Store.objects(Store.list("intlFlights"))) {
			String airline = str(f.getAsJsonArray("segments").get(0).getAsJsonObject(), "marketingAirline");
			if (!sameCity(from, str(f, "orgCityCode")) || !sameCity(to, str(f, "desCityCode")) || price(f, cabin) == null)
				continue;
			if (!airlines.isEmpty() && !airlines.contains("不限") && !("," + airlines + ",").contains("," + airline + ","))
				continue;
			JsonObject leg = new JsonObject();
			leg.addProperty("flight", f.get("flightInfoId").getAsInt());
			leg.addProperty("date", date);
			leg.addProperty("cabin", cabin);
			JsonObject trip = new JsonObject();
			JsonArray legs = outbound == null ? new JsonArray() : outbound.getAsJsonArray("legs").deepCopy();
			legs.add(leg);
			trip.add("legs", legs);
			int id = Store.nextId();
			trips.put(id, trip);
			JsonObject r = new JsonObject();
			JsonArray infos = new JsonArray();
			infos.add(baseInfo(leg));
			r.add("flightInfos", infos);
			JsonArray prices = new JsonArray();
			prices.add(priceInfo(trip));
			r.add("priceInfos", prices);
			r.addProperty("flightInfoId", id);
			r.addProperty("isEnable", soon(date, str(f.getAsJsonArray("segments").get(0).getAsJsonObject(), "departureTime")) ? 1 : 0);
			r.add("appStopItemList", new JsonArray());
			found.add(r);
		}
		int skip = req.has("skip") ? req.get("skip").getAsInt() : 0;
		int size = req.has("pageSize") && req.get("pageSize").getAsInt() > 0 ? req.get("pageSize").getAsInt() : found.size();
		JsonArray page = new JsonArray();
		for (int i = skip; i < Math.min(found.size(), skip + size); i++)
			page.add(found.get(i));
		JsonObject d = Backend.ok();
		d.add("listTripInfo", page);
		return d;
	}

	/** A flight leaving within four hours is not booked in the app (isEnable 1: the list offers a call instead). */
	static boolean soon(String date, String time) {
		return (date + " " + time).compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new java.util.Date(System.currentTimeMillis() + 4 * 3600000L))) < 0;
	}

	/** Every segment of the trip's legs (InternationalSegementDetail), tripType "0" outbound, "1" return. */
	static JsonArray segments(JsonObject trip) {
		JsonArray r = new JsonArray();
		int legNo = 0;
		for (JsonObject leg : Store.objects(trip.getAsJsonArray("legs"))) {
			String date = str(leg, "date");
			for (JsonObject s : Store.objects(seedFlight(leg.get("flight").getAsInt()).getAsJsonArray("segments"))) {
				int minutes = s.get("duration").getAsInt();
				JsonObject o = new JsonObject();
				o.addProperty("tripType", String.valueOf(legNo));
				o.addProperty("segmentId", str(leg, "flight") + "_" + str(s, "flightNo"));
				o.addProperty("departCity", cityName(str(s, "depCityCode")));
				o.addProperty("arrivalCity", cityName(str(s, "arrCityCode")));
				o.addProperty("departureAirport", str(s, "depAirportName"));
				o.addProperty("arrivalAirport", str(s, "arrAirportName"));
				o.addProperty("termDep", "");
				o.addProperty("termArr", "");
				o.addProperty("departureDate", date);
				o.addProperty("departureTime", str(s, "departureTime"));
				date = addDays(date, s.get("arrivalDayOffset").getAsInt());
				o.addProperty("arrivalDate", date);
				o.addProperty("arrivalTime", str(s, "arrivalTime"));
				o.addProperty("marketingAirline", str(s, "marketingAirline"));
				o.addProperty("marketingAirlineName_CN", str(s, "marketingAirlineNameCN"));
				o.addProperty("sortAirlineCnName", str(s, "marketingAirlineNameCN"));
				// the number alone: the screens put the airline's code before it
				o.addProperty("flightnumber", str(s, "flightNo").substring(2));
				o.addProperty("operatingCarrier", str(s, "marketingAirline"));
				o.addProperty("operatingCarrierName_CN", str(s, "marketingAirlineNameCN"));
				o.addProperty("operatingFlightNumber", str(s, "flightNo"));
				o.addProperty("equipment", str(s, "planeType"));
				o.addProperty("equipmentName", str(s, "planeType"));
				o.addProperty("planeType", bodySize(str(s, "planeType")));
				o.addProperty("cabin", str(leg, "cabin"));
				o.addProperty("clazz", cabinName(str(leg, "cabin")));
				o.addProperty("duration", String.valueOf(minutes));
				o.addProperty("durationStr", String.valueOf(s.get("arrivalDayOffset").getAsInt()));
				o.addProperty("durationStopStr", minutes / 60 + "h" + minutes % 60 + "m");
				o.addProperty("isStop", "0");
				o.addProperty("stopTime", "");
				o.addProperty("distance", "");
				o.addProperty("maxSeatNum", str(s, "seatNo"));
				o.addProperty("minSeatNum", str(s, "seatNo"));
				r.add(o);
			}
			legNo++;
		}
		return r;
	}

	/** Passengers breaking the company's cabin rule (business class on a trip of eight hours or less). */
	static JsonObject travelPolicy(JsonObject req) {
		JsonObject trip = trip(str(req, "tripId"));
		JsonObject u = Store.user(req);
		JsonElement limits = Store.obj("policyLimits").get(str(u, "clientCode"));
		boolean breach = false;
		for (JsonObject leg : Store.objects(trip.getAsJsonArray("legs"))) {
			int minutes = 0;
			for (JsonObject s : Store.objects(seedFlight(leg.get("flight").getAsInt()).getAsJsonArray("segments")))
				minutes += s.get("duration").getAsInt();
			if (limits != null && !"Y".equals(str(leg, "cabin")) && minutes <= 8 * 60)
				breach = true;
		}
		JsonArray list = new JsonArray();
		if (breach && req.has("psngrIds"))
			for (JsonElement id : req.getAsJsonArray("psngrIds")) {
				JsonObject pp = new JsonObject();
				pp.addProperty("psngrId", id.getAsString());
				JsonArray infos = new JsonArray();
				infos.add(FlightHandlers.policyInfo("11", "国际机票飞行时间8小时以内须预订经济舱"));
				pp.add("policyInfoList", infos);
				list.add(pp);
			}
		JsonObject d = Backend.ok();
		d.addProperty("existPolicy", limits == null ? 0 : 1);
		d.add("policyList", list);
		return d;
	}

	/**
	 * Ticketing hours: weekdays 09:00-18:00, weekends 10:00-17:00, or every day the hours of the setting
	 * backend.intlWorkTime ("HH:mm-HH:mm", e.g. 00:00-24:00); isWork says whether now is inside them.
	 */
	static JsonObject workTime() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		String set = System.getProperty("backend.intlWorkTime", "");
		String weekly = set.isEmpty() ? "09:00-18:00" : set, weekendHours = set.isEmpty() ? "10:00-17:00" : set;
		String[] hours = (weekend ? weekendHours : weekly).replace(":", "").split("-");
		int hm = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
		JsonObject w = new JsonObject();
		w.addProperty("weekly", weekly);
		w.addProperty("weekend", weekendHours);
		w.addProperty("isWork", hm >= Integer.parseInt(hours[0]) && hm < Integer.parseInt(hours[1]));
		JsonObject d = Backend.ok();
		d.add("workTime", w);
		return d;
	}

	/** Passengers need a passport (a certificate number) to fly abroad. */
	static JsonObject createOrder(JsonObject req) {
		JsonObject u = Store.user(req);
		JsonObject trip = trip(str(req, "flightInfoId"));
		JsonArray passengers = req.has("passengerList") ? req.getAsJsonArray("passengerList") : new JsonArray();
		if (passengers.size() == 0)
			throw new Backend.Fail("20004", "请添加乘机人");
		for (JsonObject p : Store.objects(passengers))
			if (str(p, "certificateID").isEmpty())
				throw new Backend.Fail("20004", str(p, "passengerName") + "缺少护照信息");
		JsonObject price = priceInfo(trip);
		int each = Integer.parseInt(str(price, "basefare")) + Integer.parseInt(str(price, "tax"));
		String orderNo = Store.nextOrderNo("I");
		int submit = req.has("isSubmit") ? req.get("isSubmit").getAsInt() : 0;
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", orderNo);
		o.addProperty("userID", str(u, "userID"));
		o.addProperty("opId", str(u, "userID"));
		o.addProperty("opName", str(u, "cnName"));
		o.addProperty("companyId", str(u, "clientCode"));
		o.addProperty("createTime", Store.now());
		o.addProperty("productType", "2");
		o.addProperty("actId", Store.nextId());
		// at a changed fare (backend.intlFareChange) it waits (暂缓) at the searched one until the booker takes the new one
		boolean held = submit == 1 && fareChange() == 0;
		o.addProperty("status", held ? 10 : 5);
		o.addProperty("orderStatus", held ? 2 : 1);
		if (held && OrderHandlers.approvers(o).isEmpty()) // no approver but the booker: passed (to 待支付, as its approval), as the flight order is
			OrderHandlers.pass(o, "intl");
		o.addProperty("isSubmit", submit);
		o.addProperty("payStatus", "0");
		o.addProperty("totalAmount", each * passengers.size());
		o.addProperty("basefare", Integer.parseInt(str(price, "basefare")));
		o.addProperty("tax", Integer.parseInt(str(price, "tax")));
		o.addProperty("oaSerialnumber", str(req, "oaSerialnumber"));
		o.addProperty("opRemark", str(req, "opRemark"));
		o.add("trip", trip);
		JsonArray ps = new JsonArray();
		for (JsonObject p : Store.objects(passengers)) {
			JsonObject c = p.deepCopy();
			c.addProperty("orderNo", orderNo);
			// the passenger's breach of the company's policy as the booking carries it (policyList by psngrId, reasonList
			// by passengerCode), as the detail reads it
			c.addProperty("isSetUp", Store.obj("policyLimits").has(str(u, "clientCode")));
			JsonArray broken = new JsonArray();
			for (JsonObject b : Store.objects(req.has("policyList") ? req.getAsJsonArray("policyList") : new JsonArray()))
				if (str(b, "psngrId").equals(str(p, "psngrId")) && b.has("policyInfoList"))
					for (JsonObject i : Store.objects(b.getAsJsonArray("policyInfoList"))) {
						JsonObject x = new JsonObject();
						x.addProperty("passengerName", str(p, "passengerName"));
						x.addProperty("policyName", str(i, "remark"));
						x.addProperty("policyType", str(i, "defineType"));
						broken.add(x);
					}
			c.add("orderPolicyList", broken);
			c.addProperty("isViolations", broken.size() > 0);
			for (JsonObject r : Store.objects(req.has("reasonList") ? req.getAsJsonArray("reasonList") : new JsonArray()))
				if (str(r, "passengerCode").equals(str(p, "psngrId")))
					c.addProperty("reasonRemark", str(r, "reasonRemark"));
			ps.add(c);
		}
		o.add("orderPassengerList", ps);
		JsonArray segs = new JsonArray();
		for (JsonObject s : Store.objects(segments(trip))) {
			JsonObject g = new JsonObject();
			g.addProperty("segmentNo", String.valueOf(segs.size() + 1));
			g.addProperty("originCityName", str(s, "departCity"));
			g.addProperty("originName", str(s, "departureAirport"));
			g.addProperty("destinationCityName", str(s, "arrivalCity"));
			g.addProperty("destinationName", str(s, "arrivalAirport"));
			g.addProperty("airlineName", str(s, "marketingAirlineName_CN"));
			g.addProperty("airlineCode", str(s, "marketingAirline"));
			g.addProperty("flightNumber", str(s, "marketingAirline") + str(s, "flightnumber"));
			for (String k : new String[] { "departureDate", "departureTime", "arrivalDate", "arrivalTime", "planeType", "cabin",
					"clazz", "tripType" })
				g.addProperty(k, str(s, k));
			g.addProperty("planeType", str(s, "equipment"));
			g.addProperty("airTypeName", str(s, "equipment"));
			g.addProperty("airBodyType", "");
			g.addProperty("depTerminal", "");
			g.addProperty("arrTerminal", "");
			g.addProperty("discount", 0);
			segs.add(g);
		}
		o.add("orderSegmentList", segs);
		JsonArray contacts = req.has("contactList") ? req.getAsJsonArray("contactList") : new JsonArray();
		JsonObject contact = contacts.size() > 0 ? contacts.get(0).getAsJsonObject() : new JsonObject();
		for (String k : new String[] { "contactName", "mobile", "phone", "email" })
			o.addProperty(k, str(contact, k));
		for (String k : new String[] { "reasonList", "policyList", "costList", "clientOrderCostInfo" })
			if (req.has(k))
				o.add(k, req.get(k));
		JsonArray log = new JsonArray();
		log.add(opLog(o, u, held ? "提交订单" : "保存订单"));
		o.add("opLogList", log);
		Store.orders("intl").add(o);
		JsonObject d = priceReply(o);
		JsonArray nos = new JsonArray();
		nos.add(orderNo);
		d.add("orderNos", nos);
		d.addProperty("actId", str(o, "actId"));
		d.addProperty("qtNo", orderNo);
		d.addProperty("totalAmount", str(o, "totalAmount"));
		d.add("segmentList", segments(trip));
		d.add("prizeResult", new JsonArray());
		JsonObject newPrice = new JsonObject();
		newPrice.add("price", d.get("newPrice"));
		newPrice.add("updatePrice", d.get("updatePrice"));
		d.add("priceInfo", newPrice);
		return d;
	}

	static JsonObject opLog(JsonObject order, JsonObject u, String action) {
		JsonObject l = new JsonObject();
		l.addProperty("orderNo", str(order, "orderNo"));
		l.addProperty("opId", str(u, "userID"));
		l.addProperty("opName", str(u, "cnName"));
		l.addProperty("action", action);
		l.addProperty("resualt", "成功");
		l.addProperty("opDate", Store.now());
		l.addProperty("remark", "");
		return l;
	}

	/** A kept intl order of the request's orderNo that the user may see (the booker's company). */
	static JsonObject order(JsonObject req) {
		return order(req, str(req, "orderNo"));
	}

	static JsonObject order(JsonObject req, String no) {
		JsonObject u = Store.user(req);
		JsonObject o = Store.need(Store.orders("intl"), "orderNo", no, "订单不存在");
		if (!str(u, "clientCode").equals(str(o, "companyId")) && !str(u, "userID").equals(str(o, "userID")))
			throw new Backend.Fail("20004", "订单不存在");
		return o;
	}

	static String statusText(int status) {
		switch (status) {
		case 5:
			return "暂缓";
		case 10:
			return "审批中";
		case 20:
			return "待支付";
		case 30:
			return "出票中";
		case 40:
			return "已出票";
		case 50:
			return "已取消";
		default:
			return "审批未通过";
		}
	}

	/** The order as GetIntlOrderResponse's orderInfo (IntlOrderInfo). */
	static JsonObject orderInfo(JsonObject o) {
		int status = o.get("status").getAsInt();
		JsonObject detail = new JsonObject();
		detail.addProperty("orderNo", str(o, "orderNo"));
		detail.addProperty("opId", str(o, "opId"));
		detail.addProperty("opName", str(o, "opName"));
		detail.addProperty("opDate", str(o, "createTime"));
		detail.addProperty("issueDate", "");
		detail.addProperty("status", status);
		detail.addProperty("statusText", statusText(status));
		detail.addProperty("payStatus", str(o, "payStatus"));
		detail.addProperty("totalPrice", str(o, "totalAmount"));
		detail.addProperty("orderAmount", str(o, "totalAmount"));
		detail.add("actId", o.get("actId"));
		detail.addProperty("oaSerialnumber", str(o, "oaSerialnumber"));
		detail.addProperty("isOverTime", false);
		detail.addProperty("cancelDate", str(o, "cancelDate"));
		JsonObject base = new JsonObject();
		base.addProperty("orderNo", str(o, "orderNo"));
		base.addProperty("status", status);
		base.addProperty("statusText", statusText(status));
		base.add("actId", o.get("actId"));
		base.addProperty("opId", str(o, "opId"));
		base.addProperty("totalAmount", o.get("totalAmount").getAsInt());
		base.addProperty("companyid", str(o, "companyId"));
		base.addProperty("payStatus", str(o, "payStatus"));
		JsonObject price = new JsonObject();
		price.addProperty("psgtCount", o.getAsJsonArray("orderPassengerList").size());
		price.addProperty("priceBase", o.get("basefare").getAsInt());
		price.addProperty("taxation", o.get("tax").getAsInt());
		price.addProperty("priceService", 0);
		price.addProperty("passengerType", "1");
		JsonArray prices = new JsonArray();
		prices.add(price);
		JsonObject contact = new JsonObject();
		for (String k : new String[] { "contactName", "mobile", "phone", "email" })
			contact.addProperty(k, str(o, k));
		JsonObject r = new JsonObject();
		r.add("detailInfo", detail);
		r.add("baseInfo", base);
		r.add("orderPriceList", prices);
		r.add("orderSegmentList", o.get("orderSegmentList"));
		r.add("orderPassengerList", o.get("orderPassengerList"));
		r.add("costList", o.has("costList") ? o.get("costList") : new JsonArray());
		r.add("contactInfo", contact);
		JsonObject cost = o.has("clientOrderCostInfo") ? o.getAsJsonObject("clientOrderCostInfo").deepCopy() : new JsonObject();
		// the booking's back charge y/n in the words that the order's screen shows and reads (否: none)
		if (cost.has("backCharge"))
			cost.addProperty("backCharge", "y".equals(str(cost, "backCharge")) ? "是" : "否");
		r.add("clientOrderCostInfo", cost);
		r.add("processLogs", o.has("opLogList") ? o.get("opLogList") : new JsonArray());
		r.add("remarkList", o.has("remarkList") ? o.get("remarkList") : new JsonArray());
		return r;
	}

	/**
	 * The setting backend.intlFareChange: yuan (e.g. 200, -150) by which a passenger's fare of every trip is now off the
	 * one that the search lists, as an airline's fare moves after it is searched (0 when unset).
	 */
	static int fareChange() {
		return Integer.getInteger("backend.intlFareChange", 0);
	}

	/** The order's fare a passenger (with taxes) as booked, and now; the price changed (20001) where they differ. */
	static JsonObject priceReply(JsonObject o) {
		JsonObject d = Backend.ok();
		JsonObject p = priceInfo(o.getAsJsonObject("trip"));
		int booked = o.get("basefare").getAsInt() + o.get("tax").getAsInt();
		int now = Integer.parseInt(str(p, "basefare")) + Integer.parseInt(str(p, "tax")) + fareChange();
		if (now != booked) {
			d.addProperty("code", "20001");
			d.addProperty("description", "航班价格已变动");
		}
		d.addProperty("oldPrice", o.get("totalAmount").getAsFloat());
		d.addProperty("newPrice", now * o.getAsJsonArray("orderPassengerList").size());
		d.addProperty("costPrice", now * o.getAsJsonArray("orderPassengerList").size());
		d.addProperty("updatePrice", String.valueOf(now));
		d.addProperty("priceBase", String.valueOf(booked));
		return d;
	}

	/**
	 * Submits a saved (暂缓) order for approval, at a changed fare only at the new price (SubmitNewPriceInternationalOrder,
	 * which takes it: from the booking's check screen (isSave 1) as the booking asked, submitted or saved; from an
	 * approver, the order 审批中, approved).
	 */
	static JsonObject submit(JsonObject req, boolean newPrice) {
		JsonObject o = order(req);
		int status = o.get("status").getAsInt();
		if (status != 5 && !(newPrice && status == 10))
			throw new Backend.Fail("20004", "订单当前状态为" + statusText(status) + "，不能提交");
		JsonObject price = priceReply(o);
		if (!newPrice && "20001".equals(str(price, "code")))
			return price;
		// the cost rows share the new total as they shared the booked one
		for (JsonObject c : Store.objects(OrderHandlers.arrOf(o, "costList")))
			if (c.has("amount"))
				c.addProperty("amount", Math.round(c.get("amount").getAsDouble() * price.get("newPrice").getAsDouble()
						/ o.get("totalAmount").getAsDouble() * 100) / 100.0);
		o.addProperty("totalAmount", price.get("newPrice").getAsInt());
		o.addProperty("basefare", price.get("updatePrice").getAsInt() - o.get("tax").getAsInt());
		if (status == 10)
			return audit(req);
		if ("1".equals(str(req, "isSave")) && "0".equals(str(o, "isSubmit")))
			return priceReply(o);
		o.addProperty("status", 10);
		o.addProperty("orderStatus", 2);
		if (OrderHandlers.approvers(o).isEmpty()) // no approver but the booker: passed (to 待支付, as its approval), as the flight order is
			OrderHandlers.pass(o, "intl");
		o.getAsJsonArray("opLogList").add(opLog(o, Store.user(req), "提交订单"));
		return priceReply(o);
	}

	/** An approver passes (approval 0: to 待支付) or refuses (approval 1: 审批未通过) an order awaiting approval. */
	static JsonObject audit(JsonObject req) {
		JsonObject o = order(req);
		if (o.get("status").getAsInt() != 10)
			throw new Backend.Fail("20004", "订单不在审批中");
		boolean pass = "0".equals(str(req, "approval"));
		if (pass && "20001".equals(str(priceReply(o), "code")))
			return priceReply(o);
		o.addProperty("status", pass ? 20 : 60);
		o.addProperty("orderStatus", pass ? 3 : 4);
		if (!pass)
			o.addProperty("auditNoPassReason", str(req, "remark"));
		o.getAsJsonArray("opLogList").add(opLog(o, Store.user(req), pass ? "审批通过" : "审批不通过"));
		return priceReply(o);
	}
}
