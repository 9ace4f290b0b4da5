package backend;

/*
 * Backend stand-in: domestic flights (com.yf.Module.Airplanes). Search on flights.json's flightSchedules priced by
 * flightCabins (ticket price = Y full price x discount, rounded to ten yuan) and flightFees, checked against the
 * company's policyLimits; insurances; orders (CreateOrder saves, SaveAndSubmitOrder submits,
 * SaveAndSubmitOrderForPrivate for private travel) kept in Store.orders("flight"); online check-in on the kept orders'
 * passengers and segments (GetPassengerInfoCheckIn, seat map, check-in, cancel), check-ins kept in
 * Store.orders("checkin"). Return and change fees of a kept order (GetAirPolicyReturnFee, GetAirPolicyChangeFee) by
 * flightFees' refundChangeInfo rule.
 *
 * IDs: a flight's segmentID is "date_flightNo"; a cabin's flightID (priceID) is "date_flightNo_cabin".
 */

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FlightHandlers {

	static final String[] CABIN_CLASSES = { "不限", "经济舱", "商务舱", "头等舱", "豪华经济舱" };

	static void register(Backend b) {
		b.on("QueryFlightsFirst", req -> search(req, false));
		b.on("GetMoreFlights", req -> search(req, true));
		b.on("QueryFlightsForPrivate", req -> { // private travel: no company policy
			req.addProperty("forPrivate", true);
			return search(req, false);
		});
		b.on("GetStopItem", FlightHandlers::stops);
		b.on("GetInsuranceListDetail", FlightHandlers::insurances);
		b.on("GetPrivateInsuranceDetailNew", FlightHandlers::insurances);
		b.on("CreateOrder", req -> createOrder(req, 5));
		b.on("SaveAndSubmitOrder", req -> createOrder(req, 10));
		b.on("SaveAndSubmitOrderForPrivate", req -> createOrder(req, 20));
		b.on("GetPassengerInfoCheckIn", FlightHandlers::checkInPassengers);
		b.on("GetVeryZhunSeatMap", FlightHandlers::seatMap);
		b.on("GetVeryZhunCheckIn", FlightHandlers::checkIn);
		b.on("GetVeryZhunCancelCheckIn", req -> cancelCheckIn(req, 0));
		b.on("GetVeryZhunCancelMessage", req -> cancelCheckIn(req, 1));
		b.on("GetVeryZhunMessageCancel", req -> cancelCheckIn(req, 2));
		b.on("GetPagingTpFlightCheckInList", FlightHandlers::checkInRecords);
		b.on("GetAirPolicyReturnFee", req -> fee(req, true));
		b.on("GetAirPolicyChangeFee", req -> fee(req, false));
	}

	static String cityName(String code) {
		JsonObject c = Store.find(Store.list("cities"), "Code", code);
		return c == null ? code : str(c, "CN");
	}

	static JsonObject cabin(String code) {
		return Store.need(Store.list("flightCabins"), "cabin", code, "舱位不存在: " + code);
	}

	/** A cabin's discount as the app reads it: a whole percentage of the Y fare (40 is 4折, 100 full price). */
	static String percent(JsonObject cabin) {
		return String.valueOf(Math.round(cabin.get("discount").getAsDouble() * 10));
	}

	/** A cabin's class as UiUtil.list_cw numbers it: 1 经济舱, 2 商务舱 (公务舱), 3 头等舱. */
	static int level(JsonObject cabin) {
		String type = str(cabin, "cabinType");
		return "头等舱".equals(type) ? 3 : "公务舱".equals(type) || "商务舱".equals(type) ? 2 : 1;
	}

	static int price(JsonObject schedule, JsonObject cabin) {
		double p = schedule.get("yFullPrice").getAsDouble() * cabin.get("discount").getAsDouble() / 10;
		return (int) Math.round(p / 10) * 10;
	}

	/** The policy of the user's company: maxDiscount (0.7 = 7折) and the cabins allowed, or null. */
	static JsonObject policy(JsonObject req) {
		JsonObject u = Store.userOrNull(req);
		if (u == null || req.has("forPrivate"))
			return null;
		JsonElement p = Store.obj("policyLimits").get(str(u, "clientCode"));
		return p == null ? null : p.getAsJsonObject();
	}

	/** The policy breaches of one cabin (PolicyInfo list): a cabin not allowed, a discount above the limit. */
	static JsonArray breaches(JsonObject policy, JsonObject cabin) {
		JsonArray r = new JsonArray();
		if (policy == null)
			return r;
		double discount = cabin.get("discount").getAsDouble() / 10;
		if (!Store.strings(policy.getAsJsonArray("cabins")).contains(str(cabin, "cabin")) && discount > 1) {
			r.add(policyInfo("1", "国内机票须预订经济舱"));
		} else if (discount > policy.get("maxDiscount").getAsDouble()) {
			r.add(policyInfo("3", "折扣不得高于" + Math.round(policy.get("maxDiscount").getAsDouble() * 10) + "折"));
		}
		return r;
	}

	static JsonObject policyInfo(String id, String remark) {
		JsonObject o = new JsonObject();
		o.addProperty("policyID", id);
		o.addProperty("remark", remark);
		o.addProperty("reasonID", "");
		o.addProperty("defineType", "1");
		o.addProperty("force", false);
		return o;
	}

	static JsonObject priceInfo(JsonObject req, JsonObject s, String date, JsonObject cabin) {
		JsonObject fees = Store.obj("flightFees");
		String seats = s.getAsJsonObject("seats").has(str(cabin, "cabin"))
				? str(s.getAsJsonObject("seats"), str(cabin, "cabin")) : "0";
		String id = date + "_" + str(s, "flightNo") + "_" + str(cabin, "cabin");
		JsonArray breaches = breaches(policy(req), cabin);
		JsonObject p = new JsonObject();
		p.addProperty("isB2C", 0);
		p.addProperty("isAirPolicy", breaches.size() == 0 ? 1 : 0);
		p.addProperty("isBooking", "0".equals(seats) ? 0 : 1);
		p.addProperty("seatNum", seats);
		p.addProperty("ticketPrice", String.valueOf(price(s, cabin)));
		p.addProperty("airPortFee", str(fees, "airPortFee"));
		p.addProperty("oilFee", str(fees, "oilFee"));
		p.addProperty("cabinType", str(cabin, "cabinType"));
		p.addProperty("cabin", str(cabin, "cabin"));
		p.addProperty("priceID", id);
		p.addProperty("flightID", id);
		p.addProperty("discount", percent(cabin)); // 40 is 4折
		p.addProperty("violate", breaches.size() == 0 ? 0 : 1);
		p.addProperty("youHuiTotal", 0);
		p.addProperty("isProtocolPrice", 1);
		p.addProperty("priceSource", 2);
		p.addProperty("IsMerge", 0);
		p.addProperty("serviceAmount", fees.get("serviceAmount").getAsInt());
		p.addProperty("refundChangeInfo", str(fees, "refundChangeInfo"));
		JsonArray policyList = new JsonArray();
		if (breaches.size() > 0 && req.has("passengerList") && req.get("passengerList").isJsonArray())
			for (JsonObject ps : Store.objects(req.getAsJsonArray("passengerList"))) {
				JsonObject pp = new JsonObject();
				pp.addProperty("psngrId", str(ps, "psngrId"));
				pp.add("policyInfoList", breaches);
				policyList.add(pp);
			}
		p.add("policyList", policyList);
		return p;
	}

	static JsonObject flightInfo(JsonObject s, String date) {
		JsonObject f = new JsonObject();
		f.addProperty("resultID", date + "_" + str(s, "flightNo"));
		f.addProperty("segmentID", date + "_" + str(s, "flightNo"));
		f.addProperty("depDate", date);
		f.addProperty("depTime", str(s, "depTime"));
		f.addProperty("arrDate", date);
		f.addProperty("arrTime", str(s, "arrTime"));
		f.addProperty("orgCity", cityName(str(s, "orgCityCode")));
		f.addProperty("desCity", cityName(str(s, "desCityCode")));
		for (String k : new String[] { "orgCityCode", "desCityCode", "orgAirport", "orgAirportCode", "desAirport",
				"desAirportCode", "depTerm", "arrTerm", "flightNo", "airlineCode", "airlineName", "planeMode", "carrier",
				"carrierName", "airBodyType", "airTypeName" })
			f.addProperty(k, str(s, k));
		f.add("stopNumber", s.get("stopNumber"));
		f.add("isCodeShare", s.get("isCodeShare"));
		f.add("appStopItemList", s.get("appStopItemList"));
		return f;
	}

	/** A schedule by a segmentID or flightID ("date_flightNo[_cabin]"). */
	static JsonObject schedule(String id) {
		String[] p = id.split("_");
		if (p.length < 2)
			throw new Backend.Fail("20001", "航班不存在: " + id);
		return Store.need(Store.list("flightSchedules"), "flightNo", p[1], "航班不存在: " + id);
	}

	static boolean cabinWanted(String cabinClass, JsonObject cabin) {
		if (cabinClass.isEmpty() || "不限".equals(cabinClass) || "0".equals(cabinClass))
			return true;
		String name = cabinClass.matches("\\d+") && Integer.parseInt(cabinClass) < CABIN_CLASSES.length
				? CABIN_CLASSES[Integer.parseInt(cabinClass)] : cabinClass;
		String type = str(cabin, "cabinType");
		return name.equals(type) || ("商务舱".equals(name) && "公务舱".equals(type));
	}

	/**
	 * The flights of the route and day within the hour range, airline, cabin class, non-stop and no-share filters,
	 * by departure time, each with its lowest cabin; with flightID (GetMoreFlights) that flight's other cabins.
	 */
	static JsonObject search(JsonObject req, boolean more) {
		String date = Store.day(str(req, "departureDate"));
		JsonArray found = new JsonArray();
		if (more) {
			String id = str(req, "flightID");
			JsonObject s = schedule(id);
			JsonObject f = flightInfo(s, id.split("_")[0]);
			JsonArray prices = new JsonArray();
			for (JsonObject c : Store.objects(Store.list("flightCabins")))
				if (!id.endsWith("_" + str(c, "cabin")) && cabinWanted(str(req, "cabinClass"), c))
					prices.add(priceInfo(req, s, id.split("_")[0], c));
			f.add("flightPriceInfoList", prices);
			found.add(f);
		} else {
			if (date.compareTo(Store.day(Store.now())) < 0)
				throw new Backend.Fail("20001", "出发日期不能早于今天");
			int from = 0, to = 24;
			if (req.has("departureTime") && req.get("departureTime").isJsonArray()
					&& req.getAsJsonArray("departureTime").size() == 2) {
				from = req.getAsJsonArray("departureTime").get(0).getAsInt();
				to = req.getAsJsonArray("departureTime").get(1).getAsInt();
			}
			String airline = str(req, "airline");
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject s : Store.objects(Store.list("flightSchedules"))) {
				int hour = Integer.parseInt(str(s, "depTime").substring(0, 2));
				if (!str(s, "orgCityCode").equals(str(req, "departureCity"))
						|| !str(s, "desCityCode").equals(str(req, "arrivalCity")) || hour < from || hour >= to)
					continue;
				if (!airline.isEmpty() && !"不限".equals(airline) && !airline.equals(str(s, "airlineCode"))
						&& !airline.equals(str(s, "airlineName")))
					continue;
				if (req.has("noStop") && req.get("noStop").getAsBoolean() && s.get("stopNumber").getAsInt() > 0)
					continue;
				if (req.has("noShare") && req.get("noShare").getAsBoolean() && s.get("isCodeShare").getAsBoolean())
					continue;
				JsonObject lowest = null;
				for (JsonObject c : Store.objects(Store.list("flightCabins")))
					if (cabinWanted(str(req, "cabinClass"), c) && !"0".equals(str(s.getAsJsonObject("seats"), str(c, "cabin")))
							&& (lowest == null || c.get("discount").getAsDouble() < lowest.get("discount").getAsDouble()))
						lowest = c;
				if (lowest == null)
					continue;
				if (req.has("airPolicy") && req.get("airPolicy").getAsInt() == 1 && breaches(policy(req), lowest).size() > 0)
					continue;
				JsonObject f = flightInfo(s, date);
				JsonArray prices = new JsonArray();
				prices.add(priceInfo(req, s, date, lowest));
				f.add("flightPriceInfoList", prices);
				hits.add(f);
			}
			hits.sort((a, c) -> str(a, "depTime").compareTo(str(c, "depTime")));
			hits.forEach(found::add);
			if (found.size() == 0)
				throw new Backend.Fail("10003", "没有符合条件的航班");
		}
		JsonObject d = Backend.ok();
		d.add("flightInfoList", found);
		return d;
	}

	static JsonObject stops(JsonObject req) {
		JsonArray items = new JsonArray();
		if (req.has("segmentIds"))
			for (JsonElement e : req.getAsJsonArray("segmentIds"))
				for (JsonObject st : Store.objects(schedule(e.getAsString()).getAsJsonArray("appStopItemList"))) {
					JsonObject o = st.deepCopy();
					o.addProperty("segmentId", e.getAsString());
					items.add(o);
				}
		JsonObject d = Backend.ok();
		d.add("stopItems", items);
		return d;
	}

	static JsonObject insurances(JsonObject req) {
		JsonArray list = new JsonArray();
		for (JsonObject i : Store.objects(Store.list("insurances"))) {
			JsonObject o = new JsonObject();
			o.addProperty("insuranceId", Integer.parseInt(str(i, "insuranceId").replaceAll("\\D", "")));
			o.addProperty("productNameID", o.get("insuranceId").getAsInt());
			o.addProperty("productName", str(i, "insuranceName"));
			o.addProperty("title", str(i, "insuranceName"));
			o.addProperty("basePrice", i.get("price").getAsFloat());
			o.addProperty("insurancePrice", i.get("price").getAsFloat());
			o.addProperty("sellPrice", i.get("price").getAsFloat());
			o.addProperty("coverage", i.get("amount").getAsFloat());
			o.addProperty("clause", str(i, "description"));
			o.addProperty("purchaseRules", "0"); // a rule code: "0", bought unless the passenger turns it off
			o.addProperty("assurer", "示例保险公司");
			o.addProperty("maximum", 1);
			o.addProperty("status", true);
			o.addProperty("insuranceType", 1);
			list.add(o);
		}
		// the company's products are per passenger (users: psngrId, departId): the first product for each
		JsonArray products = new JsonArray();
		if (req.has("users") && req.get("users").isJsonArray() && list.size() > 0)
			for (JsonObject u : Store.objects(req.getAsJsonArray("users"))) {
				JsonObject o = list.get(0).getAsJsonObject().deepCopy();
				o.addProperty("psngrId", str(u, "psngrId"));
				products.add(o);
			}
		JsonObject d = Backend.ok();
		d.add("insurances", req.has("users") ? products.deepCopy() : list);
		d.add("insuranceProducts", products);
		return d;
	}

	/** The price of a passenger's policies (an entry of passengerInsuranceList): count times sellPrice, else insurancePrice. */
	static float policies(JsonObject i) {
		return (i.has("count") ? i.get("count").getAsInt() : 0)
				* (i.has("sellPrice") ? i.get("sellPrice").getAsFloat() : i.get("insurancePrice").getAsFloat());
	}

	/** One order for all the request's flights (flightList of flightIDs) and passengers, priced by the seed. */
	static JsonObject createOrder(JsonObject req, int status) {
		JsonObject u = Store.user(req);
		JsonArray flights = req.has("flightList") ? req.getAsJsonArray("flightList") : new JsonArray();
		JsonArray passengers = req.has("passengerList") ? req.getAsJsonArray("passengerList") : new JsonArray();
		if (flights.size() == 0)
			throw new Backend.Fail("20001", "请选择航班");
		if (passengers.size() == 0)
			throw new Backend.Fail("20001", "请添加乘机人");
		if (str(req, "contactName").isEmpty() || str(req, "mobile").isEmpty())
			throw new Backend.Fail("20001", "请填写联系人姓名和手机");
		JsonObject fees = Store.obj("flightFees");
		String orderNo = Store.nextOrderNo("F");
		JsonArray segments = new JsonArray();
		int perPassenger = 0, ticket = 0;
		String discount = "";
		boolean agreement = status != 20; // booked on the company's agreement fares (协议): no cabin breaches its policy
		int no = 1;
		for (JsonElement e : flights) {
			String id = e.getAsString();
			String[] p = id.split("_");
			JsonObject s = schedule(id);
			JsonObject c = cabin(p.length > 2 ? p[2] : "Y");
			String seats = str(s.getAsJsonObject("seats"), str(c, "cabin"));
			if ("0".equals(seats) || (seats.matches("\\d+") && Integer.parseInt(seats) < passengers.size()))
				throw new Backend.Fail("20001", str(s, "flightNo") + " " + str(c, "cabinType") + "余座不足");
			int pr = price(s, c);
			ticket += pr;
			agreement &= breaches(policy(req), c).size() == 0;
			perPassenger += pr + fees.get("airPortFee").getAsInt() + fees.get("oilFee").getAsInt()
					+ fees.get("serviceAmount").getAsInt();
			discount = percent(c);
			JsonObject g = new JsonObject();
			g.addProperty("orderNo", orderNo);
			g.addProperty("segmentNo", no++);
			g.addProperty("flightNumber", str(s, "flightNo"));
			g.addProperty("airlineCode", str(s, "airlineCode"));
			g.addProperty("airlineName", str(s, "airlineName"));
			g.addProperty("cabin", level(c)); // OrderSegment: cabin the class level, clazz the cabin letter
			g.addProperty("clazz", str(c, "cabin"));
			g.addProperty("discount", discount);
			g.addProperty("ticketPrice", pr);
			g.addProperty("departureDate", p[0]);
			g.addProperty("departureTime", str(s, "depTime"));
			g.addProperty("arrivalDate", p[0]);
			g.addProperty("arrivalTime", str(s, "arrTime"));
			g.addProperty("originCityCode", str(s, "orgCityCode"));
			g.addProperty("originCityName", cityName(str(s, "orgCityCode")));
			g.addProperty("originName", str(s, "orgAirport"));
			g.addProperty("destinationCityCode", str(s, "desCityCode"));
			g.addProperty("destinationCityName", cityName(str(s, "desCityCode")));
			g.addProperty("destinationName", str(s, "desAirport"));
			g.addProperty("depTerminal", str(s, "depTerm"));
			g.addProperty("arrTerminal", str(s, "arrTerm"));
			g.addProperty("planeType", str(s, "planeMode"));
			g.addProperty("airTypeName", str(s, "airTypeName"));
			g.addProperty("airBodyType", str(s, "airBodyType"));
			g.addProperty("carrier", str(s, "carrier"));
			g.addProperty("ruleInfo", str(fees, "refundChangeInfo"));
			g.addProperty("canCheckIn", false);
			g.addProperty("checkInStatus", 0);
			segments.add(g);
		}
		float insurance = 0;
		if (req.has("passengerInsuranceList") && req.get("passengerInsuranceList").isJsonArray())
			for (JsonObject i : Store.objects(req.getAsJsonArray("passengerInsuranceList")))
				if (i.has("count") && i.get("count").getAsInt() > 0)
					insurance += policies(i);
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", orderNo);
		o.addProperty("userID", str(u, "userID"));
		o.addProperty("opId", str(req, "opId").isEmpty() ? str(u, "userID") : str(req, "opId"));
		o.addProperty("opName", str(req, "opName").isEmpty() ? str(u, "cnName") : str(req, "opName"));
		o.addProperty("companyId", str(u, "clientCode"));
		o.addProperty("createTime", Store.now());
		o.addProperty("productType", "1");
		o.addProperty("isPrivate", status == 20);
		o.addProperty("status", status);
		o.addProperty("orderStatus", status == 10 ? 2 : status == 20 ? 3 : 1);
		o.addProperty("payStatus", "0");
		o.addProperty("totalAmount", perPassenger * passengers.size() + insurance);
		o.addProperty("ticketPrice", ticket);
		o.addProperty("airPortFee", fees.get("airPortFee").getAsInt() * flights.size());
		o.addProperty("oilFee", fees.get("oilFee").getAsInt() * flights.size());
		o.addProperty("priceService", fees.get("serviceAmount").getAsInt() * flights.size());
		o.addProperty("discount", discount);
		o.addProperty("isAirPolicy", agreement ? 1 : 0); // its returns and changes are priced by GetAirPolicyReturnFee/ChangeFee
		for (String k : new String[] { "contactName", "mobile", "phone", "email", "opRemark", "oaSerialnumber", "tripNo" })
			o.addProperty(k, str(req, k));
		o.addProperty("applyOrderNo", str(req, "applyNo")); // the requisition booked against, named as the order's detail reads it
		JsonArray ps = new JsonArray(), psgPolicys = new JsonArray(); // the passengers' breaches, as the order list's icon asks them
		for (JsonObject p : Store.objects(passengers)) {
			JsonObject c = p.deepCopy();
			c.addProperty("orderNo", orderNo);
			// the passenger's after-sales contacts that the booking picked (isUser 1), joined as the order's detail reads them
			List<String> names = new ArrayList<>(), phones = new ArrayList<>();
			if (req.has("psngrRearServicesList") && req.get("psngrRearServicesList").isJsonArray())
				for (JsonObject r : Store.objects(req.getAsJsonArray("psngrRearServicesList")))
					if (str(r, "psngrId").equals(str(p, "psngrId")) && "1".equals(str(r, "isUser"))) {
						names.add(str(r, "name"));
						phones.add(str(r, "telPhone"));
					}
			c.addProperty("psngrServiceName", String.join(",", names));
			c.addProperty("psngrServicePhone", String.join(",", phones));
			// the passenger's breach of the policy on each flight with the reason given (reasonList by passenger code and
			// trip: 0 one way, 1 out, 2 back), as the detail reads them
			JsonArray broken = new JsonArray();
			List<String> why = new ArrayList<>();
			if (req.has("reasonList") && req.get("reasonList").isJsonArray())
				for (JsonObject r : Store.objects(req.getAsJsonArray("reasonList")))
					if (str(r, "passengerCode").equals(str(p, "psngrId"))) {
						String[] f = flights.get(Math.min(flights.size() - 1, Math.max(0, r.get("tripNum").getAsInt() - 1)))
								.getAsString().split("_");
						for (JsonObject b : Store.objects(breaches(policy(req), cabin(f.length > 2 ? f[2] : "Y")))) {
							JsonObject x = new JsonObject();
							x.addProperty("policyId", str(b, "policyID"));
							x.addProperty("policyName", str(b, "remark"));
							x.addProperty("reasonId", str(r, "reasonID"));
							x.addProperty("reasonContent", str(r, "reasonRemark"));
							broken.add(x);
						}
						why.add(str(r, "reasonRemark"));
					}
			c.add("policyList", broken);
			c.addProperty("reasonRemark", String.join("，", why));
			if (broken.size() > 0) {
				JsonObject pp = new JsonObject();
				pp.addProperty("passengerName", str(p, "passengerName"));
				pp.add("policyList", broken);
				psgPolicys.add(pp);
			}
			// the insurance bought for the passenger (count above 0), valid over the order's flights, as the detail reads it
			if (req.has("passengerInsuranceList") && req.get("passengerInsuranceList").isJsonArray())
				for (JsonObject i : Store.objects(req.getAsJsonArray("passengerInsuranceList")))
					if (i.has("count") && i.get("count").getAsInt() > 0 && str(i, "psngrId").equals(str(p, "psngrId"))) {
						for (String k : new String[] { "insuranceId", "assurer", "clause" })
							c.addProperty(k, str(i, k));
						c.addProperty("insuranceName", str(i, "productName"));
						c.addProperty("effectiveDate", str(segments.get(0).getAsJsonObject(), "departureDate"));
						c.addProperty("expiryDate", str(segments.get(segments.size() - 1).getAsJsonObject(), "arrivalDate"));
					}
			ps.add(c);
		}
		o.add("orderPassengerList", ps);
		o.add("orderPsgPolicys", psgPolicys);
		o.add("orderSegmentList", segments);
		for (String k : new String[] { "reasonList", "costList", "clientOrderCostInfo", "passengerInsuranceList",
				"psngrRearServicesList" })
			if (req.has(k))
				o.add(k, req.get(k));
		if (status == 10 && OrderHandlers.approvers(o).isEmpty()) // no approver but the booker: passed, as SubmitOrder does
			OrderHandlers.pass(o, "flight");
		OrderHandlers.log(o, req, 0, "保存订单", "");
		if (status != 5)
			OrderHandlers.log(o, req, 1, "提交订单", "");
		Store.orders("flight").add(o);
		JsonObject d = Backend.ok();
		JsonArray nos = new JsonArray();
		nos.add(orderNo);
		d.add("orderNos", nos);
		JsonArray pay = new JsonArray();
		pay.add(status == 20);
		d.add("isAutoFlowMustPay", pay);
		d.add("prizeResult", new JsonArray());
		d.addProperty("oldPrice", o.get("totalAmount").getAsFloat());
		d.addProperty("newPrice", o.get("totalAmount").getAsFloat());
		d.addProperty("costPrice", o.get("totalAmount").getAsFloat());
		return d;
	}

	/** A kept flight order's segment may be checked in on the day before departure and on the day itself. */
	static boolean checkInOpen(JsonObject segment) {
		String today = Store.day(Store.now());
		String dep = Store.day(str(segment, "departureDate"));
		return dep.equals(today) || dep.equals(IntlHandlers.addDays(today, 1));
	}

	/**
	 * The passengers (by name and the phone given) of kept, submitted flight orders, with their segments not yet flown
	 * or checked in.
	 */
	static JsonObject checkInPassengers(JsonObject req) {
		String name = str(req, "passengerName").trim();
		String phone = str(req, "phoneNum").trim();
		if (name.isEmpty())
			throw new Backend.Fail("20001", "请输入乘机人姓名");
		JsonArray list = new JsonArray();
		for (JsonObject o : Store.objects(Store.orders("flight"))) {
			if (o.has("status") && o.get("status").getAsInt() == 50)
				continue;
			for (JsonObject p : Store.objects(o.getAsJsonArray("orderPassengerList"))) {
				if (!name.equals(str(p, "passengerName")))
					continue;
				JsonObject seed = Store.find(Store.list("passengers"), "psngrId", str(p, "psngrId")); // the passenger's own phone
				if (!phone.isEmpty() && !phone.equals(str(p, "mobilePhone")) && !phone.equals(str(o, "mobile"))
						&& (seed == null || !phone.equals(str(seed, "mobile"))))
					continue;
				JsonObject x = new JsonObject();
				x.addProperty("passengerName", str(p, "passengerName"));
				x.addProperty("passengerCode", str(p, "passengerCode").isEmpty() ? str(p, "psngrId") : str(p, "passengerCode"));
				x.addProperty("certificateType", str(p, "certificateType"));
				x.addProperty("certificateId", str(p, "certificateID"));
				JsonArray segs = new JsonArray();
				for (JsonObject g : Store.objects(o.getAsJsonArray("orderSegmentList"))) {
					// departed or already checked in: not a segment to check in (the screens say 暂无未值机航程)
					if (Store.day(str(g, "departureDate")).compareTo(Store.day(Store.now())) < 0 || checkIn(o, x, g) != null)
						continue;
					JsonObject s = g.deepCopy();
					s.addProperty("canCheckIn", checkInOpen(g) && checkIn(o, x, g) == null);
					segs.add(s);
				}
				x.add("orderSegmentList", segs);
				if (segs.size() > 0)
					list.add(x);
			}
		}
		JsonObject d = Backend.ok();
		d.add("orderPassengerList", list);
		return d;
	}

	/** The kept check-in of a passenger on a segment, or null. */
	static JsonObject checkIn(JsonObject order, JsonObject passenger, JsonObject segment) {
		for (JsonObject c : Store.objects(Store.orders("checkin")))
			if (str(c, "orderNo").equals(str(order, "orderNo")) && str(c, "FlightNo").equals(str(segment, "flightNumber"))
					&& str(c, "PassengerName").equals(str(passenger, "passengerName")) && c.get("DutyStatus").getAsInt() == 1)
				return c;
		return null;
	}

	/** The seats of the first passenger's flight: rows 1-30, A-F with an aisle, taken where kept check-ins sit. */
	static JsonObject seatMap(JsonObject req) {
		JsonArray ps = req.has("passengers") ? req.getAsJsonArray("passengers") : new JsonArray();
		if (ps.size() == 0)
			throw new Backend.Fail("20001", "请选择乘机人");
		JsonObject first = ps.get(0).getAsJsonObject();
		List<String> taken = new ArrayList<>();
		for (JsonObject c : Store.objects(Store.orders("checkin")))
			if (str(c, "FlightNo").equals(str(first, "FlightNo"))
					&& str(c, "PlanDepartureDate").equals(str(first, "PlanDepartureDate")) && c.get("DutyStatus").getAsInt() == 1)
				taken.add(str(c, "SeatNo"));
		String[] cols = { "A", "B", "C", "", "D", "E", "F" };
		JsonArray keys = new JsonArray(), states = new JsonArray();
		for (int r = 1; r <= 30; r++) {
			JsonArray k = new JsonArray(), s = new JsonArray();
			for (String c : cols) {
				String seat = c.isEmpty() ? "" : r + c;
				k.add(seat);
				s.add(seat.isEmpty() ? "" : taken.contains(seat) ? "1" : "0");
			}
			keys.add(k);
			states.add(s);
		}
		JsonObject info = new JsonObject();
		info.add("SeatKey", keys);
		info.add("SeatState", states);
		JsonArray main = new JsonArray();
		main.add(info);
		JsonObject d = Backend.ok();
		d.addProperty("isSucceed", true);
		d.add("mainSeatInfo", main);
		d.add("nextSeatInfo", new JsonArray());
		d.addProperty("cmdParam", str(first, "OrderNo") + "_" + str(first, "FlightNo"));
		return d;
	}

	/** Checks in each passenger on the seat chosen, unless another check-in on that day's flight holds it. */
	static JsonObject checkIn(JsonObject req) {
		Store.user(req);
		JsonArray results = new JsonArray();
		for (JsonObject p : Store.objects(req.getAsJsonArray("passengers"))) {
			String seat = str(p, "SeatNo");
			JsonObject r = new JsonObject();
			r.addProperty("passengerName", str(p, "PassengerName"));
			r.addProperty("passengerCode", str(p, "PassengerNo"));
			r.addProperty("seatNo", seat);
			boolean held = Store.filter(Store.orders("checkin"), c -> str(c, "FlightNo").equals(str(p, "FlightNo"))
					&& str(c, "PlanDepartureDate").equals(str(p, "PlanDepartureDate"))
					&& str(c, "SeatNo").equals(seat) && c.get("DutyStatus").getAsInt() == 1).size() > 0;
			if (seat.isEmpty() || held) {
				r.addProperty("isSucceed", false);
				r.addProperty("message", seat.isEmpty() ? "未选座位" : "座位" + seat + "已被占用");
			} else {
				JsonObject c = p.deepCopy();
				c.addProperty("orderNo", str(p, "OrderNo"));
				c.addProperty("DutyStatus", 1);
				String code = str(p, "AirlineCode").isEmpty() && str(p, "FlightNo").length() > 2
						? str(p, "FlightNo").substring(0, 2) : str(p, "AirlineCode");
				for (JsonObject a : Store.objects(Store.where(Store.list("airlines"), "airlineCode", code)))
					c.addProperty("AirlineName", str(a, "airlineName"));
				c.addProperty("OpDate", Store.now());
				c.addProperty("FdNo", Store.nextId());
				c.addProperty("Token", "CK" + c.get("FdNo").getAsInt());
				Store.orders("checkin").add(c);
				r.addProperty("isSucceed", true);
				r.addProperty("message", "值机成功，座位" + seat);
			}
			results.add(r);
		}
		JsonObject d = Backend.ok();
		d.add("checkInReturns", results);
		return d;
	}

	/**
	 * Cancelling a check-in by its fdNo: step 0 asks whether it may be cancelled, step 1 sends the verification code
	 * to the check-in's phone (the stand-in's text message: the code is that phone's last four digits), step 2
	 * cancels when the code matches.
	 */
	static JsonObject cancelCheckIn(JsonObject req, int step) {
		JsonObject found = null;
		for (JsonObject c : Store.objects(Store.orders("checkin")))
			if (c.get("DutyStatus").getAsInt() == 1 && str(req, "fdNo").equals(str(c, "FdNo")))
				found = c;
		JsonObject d = Backend.ok();
		if (found == null) {
			d.addProperty("isSucceed", false);
			d.addProperty("isCancel", false);
			d.addProperty("message", "未找到可取消的值机记录");
			return d;
		}
		d.addProperty("isSucceed", true);
		d.addProperty("isCancel", true);
		d.addProperty("cmdStr", str(found, "Token"));
		if (step == 0) {
			d.addProperty("message", "可以取消" + str(found, "PassengerName") + "的" + str(found, "FlightNo") + "值机");
		} else if (step == 1) {
			String m = str(found, "Mobile"), code = m.substring(Math.max(0, m.length() - 4)); // the phone's last four digits
			found.addProperty("verifyCode", code);
			d.addProperty("message", "验证码已发送至" + m);
		} else if (!str(found, "verifyCode").isEmpty() && str(found, "verifyCode").equals(str(req, "verifyCode"))) {
			found.addProperty("DutyStatus", 2);
			d.addProperty("message", "取消值机成功");
		} else {
			d.addProperty("isSucceed", false);
			d.addProperty("message", "验证码错误");
		}
		return d;
	}

	/** One page of the user's check-ins (on the user's orders), newest first. */
	static JsonObject checkInRecords(JsonObject req) {
		String uid = str(Store.user(req), "userID");
		JsonArray mine = new JsonArray();
		List<JsonObject> all = Store.objects(Store.orders("checkin"));
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i), o = Store.order(str(c, "orderNo"));
			if ((o == null || uid.equals(str(o, "userID")))
					&& (str(req, "orderNo").isEmpty() || str(req, "orderNo").equals(str(c, "orderNo")))
					&& (str(req, "passengerName").isEmpty() || str(req, "passengerName").equals(str(c, "PassengerName"))))
				mine.add(c);
		}
		JsonObject d = Backend.ok();
		d.addProperty("totalCount", mine.size());
		d.add("tpFlightCheckInList", Store.page(mine, req));
		return d;
	}
	/**
	 * The fees per passenger of returning or changing the order's segments (ticketSegment: flight numbers; all when
	 * empty) for the passengers of listPass, by the rule of flightFees.refundChangeInfo: a return costs 10% of the
	 * ticket price more than 2 hours before departure and 20% within; a change in the same cabin is free; the
	 * service amount is charged once per passenger. An involuntary one (reasonType INVT) costs nothing.
	 */
	static JsonObject fee(JsonObject req, boolean isReturn) {
		JsonObject o = Store.order(str(req, "orderNo"));
		if (o == null || !o.has("orderSegmentList"))
			throw new Backend.Fail("20001", "订单不存在: " + str(req, "orderNo"));
		List<String> wanted = new ArrayList<>();
		for (String f : str(req, "ticketSegment").split(","))
			if (!f.trim().isEmpty())
				wanted.add(f.trim());
		boolean voluntary = !"INVT".equals(str(req, "reasonType"));
		int useFee = 0;
		for (JsonObject g : Store.objects(o.getAsJsonArray("orderSegmentList"))) {
			if (!wanted.isEmpty() && !wanted.contains(str(g, "flightNumber")))
				continue;
			int price = price(schedule(str(g, "departureDate") + "_" + str(g, "flightNumber")), cabin(str(g, "clazz")));
			long left;
			try {
				left = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
						.parse(Store.day(str(g, "departureDate")) + " " + str(g, "departureTime")).getTime()
						- System.currentTimeMillis();
			} catch (java.text.ParseException e) {
				throw new Backend.Fail("20001", "起飞时间有误: " + str(g, "departureTime"));
			}
			if (isReturn && voluntary)
				useFee += Math.round(price * (left > 2 * 3600000L ? 0.1f : 0.2f));
		}
		int passengers = req.has("listPass") && req.get("listPass").isJsonArray() ? req.getAsJsonArray("listPass").size() : 0;
		JsonObject fees = Store.obj("flightFees");
		JsonObject d = Backend.ok();
		d.addProperty("passengerNum", passengers > 0 ? passengers : o.getAsJsonArray("orderPassengerList").size());
		d.addProperty("useFee", useFee);
		d.addProperty("needFee", 0); // the same cabin: no fare difference
		d.addProperty("upgradeFee", 0);
		d.addProperty("serviceFee", voluntary ? fees.get("serviceAmount").getAsInt() : 0);
		d.addProperty("airPortFee", fees.get("airPortFee").getAsInt());
		d.addProperty("oilFee", fees.get("oilFee").getAsInt());
		d.addProperty("sellchangeAmount", isReturn ? 0 : useFee);
		return d;
	}
}
