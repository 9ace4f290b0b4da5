package backend;

/*
 * Backend stand-in: the core requests (sign-in, start page, cities, dictionaries, limits, ads, order counts, points,
 * push settings, cost centres, departments, passengers and their contacts/flier cards, pay price, upgrade, policy)
 * on the seed in stubs/server/data/core.json and geo.json.
 */

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoreHandlers {

	static void register(Backend b) {
		b.on("LoginWithMD5Pwd", CoreHandlers::login);
		b.on("GetStartPage", CoreHandlers::startPage);
		b.on("ChangePassword", CoreHandlers::changePassword);
		b.on("GetLimitsListByUser", req -> {
			JsonObject d = Backend.ok();
			d.add("limits", Store.user(req).getAsJsonArray("limits").deepCopy());
			return d;
		});
		b.on("GetCityList", req -> cities(Store.list("cities")));
		b.on("GetInternationalCity", req -> cities(Store.list("intlCities")));
		b.on("GetCityCodeList", req -> {
			String country = str(req, "countryId");
			JsonArray all = new JsonArray();
			all.addAll(Store.list("cities"));
			all.addAll(Store.list("intlCities"));
			JsonObject d = Backend.ok();
			d.add("cityCodeList", country.isEmpty() ? all : Store.where(all, "countryId", country));
			return d;
		});
		b.on("GetSysDictionary", req -> {
			JsonElement list = Store.obj("dictionaries").get(str(req, "type"));
			if (list == null)
				throw new Backend.Fail("20004", "没有该类型的字典: " + str(req, "type"));
			JsonObject d = Backend.ok();
			d.add("dictionaryList", list.deepCopy());
			return d;
		});
		b.on("GetFlierCardTypeList", req -> listReply("flierCardTypeList", Store.list("flierCardTypes")));
		b.on("GetAdvertisements", req -> {
			JsonArray ads = new JsonArray();
			for (JsonElement e : Store.list("advertisements")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("banner", Backend.url(str(a, "banner")));
				a.addProperty("picture", Backend.url(str(a, "picture")));
				ads.add(a);
			}
			return listReply("advertisementList", ads);
		});
		b.on("GetOrderCountStatistics", CoreHandlers::orderCounts);
		b.on("GetUsersJFInfo", CoreHandlers::pointsInfo);
		b.on("GetUsersJFDetailInfo", CoreHandlers::pointsDetail);
		// no settings: no list (the screens test it for null); each with the number of flights it finds (accordNum)
		b.on("GetLowestPriceMsgPushSetting", req -> {
			JsonArray mine = new JsonArray();
			String now = Store.now(), today = now.substring(0, 10);
			for (JsonObject s : Store.objects(Store.where(Store.list("lowPriceSettings"), "userID", str(Store.user(req), "userID")))) {
				JsonObject m = s.deepCopy();
				mine.add(m);
				m.addProperty("accordNum", String.valueOf(accordNum(s)));
				// queryTime, the day the push's flight list searches: the first day of the range not past (none: kept)
				String start = Store.day(str(s, "startTime")), day = start.compareTo(today) < 0 ? today : start;
				if (day.compareTo(Store.day(str(s, "endTime"))) <= 0)
					m.addProperty("queryTime", day + now.substring(10));
			}
			return mine.size() == 0 ? Backend.ok() : listReply("lowestPriceMsgPushSettings", mine);
		});
		b.on("SaveLowestPriceMsgPushSetting", CoreHandlers::saveLowPrice);
		b.on("DeleteLowestPriceMsgPushSetting", req -> {
			JsonObject s = Store.need(Store.list("lowPriceSettings"), "id", str(req, "id"), "该低价提醒不存在");
			if (!str(s, "userID").equals(str(Store.user(req), "userID")))
				throw new Backend.Fail("20003", "无权删除该低价提醒");
			Store.list("lowPriceSettings").remove(s);
			return Backend.ok();
		});
		b.on("GetMessagePushSetting", req -> pushSetting(Store.user(req)));
		b.on("SaveMessagePushSetting", CoreHandlers::savePushSetting);
		b.on("SavePushReadFlagByKey", req -> {
			String id = str(req, "ID");
			if (id.isEmpty())
				throw new Backend.Fail("20001", "缺少消息ID");
			Store.obj("readMessages").addProperty(id, str(Store.user(req), "userID"));
			return Backend.ok();
		});
		b.on("GetCostCenterList", req -> listReply("costCenterSettingList",
				Store.where(Store.list("costCenters"), "companyId", company(req))));
		b.on("GetDefaultCostCenter", CoreHandlers::defaultCostCenters);
		b.on("GetDepartmentList", req -> listReply("departmentList",
				Store.where(Store.list("departments"), "companyId", company(req))));
		b.on("GetAppPassengerInfo", CoreHandlers::passengerInfo);
		b.on("GetPassengerListFirst", CoreHandlers::passengerList);
		// shared by the booking parts: one passenger (psngrId, else the user) and several (psngrIds "a,b") in list form
		b.on("GetPassengerListInfo", req -> {
			JsonObject p = (JsonObject) passengerInfo(req).get("appPassengerInfo");
			JsonObject d = Backend.ok();
			d.add("passengerListInfo", listForm(Store.need(Store.list("passengers"), "psngrId", str(p, "psngrId"), "乘客不存在")));
			return d;
		});
		b.on("GetCommonContact", req -> {
			JsonArray mine = Store.where(Store.list("commonContacts"), "userID", str(Store.user(req), "userID"));
			JsonArray list = new JsonArray();
			for (JsonObject c : Store.objects(mine))
				list.add(Store.without(c, "userID"));
			JsonObject d = Backend.ok();
			d.add("CommonContactList", Store.page(list, req));
			return d;
		});
		b.on("CheckPsngrInfoChangePermit", req -> {
			JsonObject u = Store.user(req); // a private user adds her own travellers
			boolean manager = u.get("isPrivate").getAsBoolean()
					|| u.getAsJsonArray("limits").contains(new com.google.gson.JsonPrimitive("DT1"));
			JsonObject p = new JsonObject();
			p.addProperty("isAddPsngr", manager);
			p.addProperty("isUpPsngr", true);
			JsonObject d = Backend.ok();
			d.add("psngrInfoPermit", p);
			return d;
		});
		b.on("AddAppPsngrFlierCard", req -> saveFlierCard(req, true));
		b.on("UpdateAppPsngrFlierCard", req -> saveFlierCard(req, false));
		b.on("PassengerRearServiceQuery", req -> {
			JsonArray ids = req.has("psngIdList") ? req.getAsJsonArray("psngIdList") : new JsonArray();
			return listReply("psngrRearServicesList", Store.filter(Store.list("passengerRears"),
					r -> ids.contains(r.get("psngrId"))));
		});
		b.on("AddPassengerRearService", req -> saveRear(req, true));
		b.on("UpdatePassengerRearService", req -> saveRear(req, false));
		b.on("DeletePassengerRearService", req -> {
			JsonObject r = Store.need(Store.list("passengerRears"), "id", str(req, "id"), "该联系人不存在");
			Store.list("passengerRears").remove(r);
			return Backend.ok();
		});
		// a passenger's defaults are all the contacts chosen for him (the screen lets several be chosen)
		b.on("SetDefaultPassengerRearListService", req -> {
			for (JsonElement e : req.getAsJsonArray("defaultPassenger"))
				for (JsonObject r : Store.objects(Store.where(Store.list("passengerRears"), "psngrId", str(e.getAsJsonObject(), "psngrId"))))
					r.addProperty("isUser", 0);
			for (JsonElement e : req.getAsJsonArray("defaultPassenger")) {
				JsonObject sel = e.getAsJsonObject();
				for (JsonObject r : Store.objects(Store.where(Store.list("passengerRears"), "psngrId", str(sel, "psngrId"))))
					if (str(r, "telPhone").equals(str(sel, "DefaultTelPhone")))
						r.addProperty("isUser", 1);
			}
			return Backend.ok();
		});
		b.on("GetPassengerPolicyItemlist", req -> {
			JsonObject p = Store.find(Store.list("passengers"), "psngrId", str(req, "psngrId"));
			String co = p != null && !str(p, "companyId").isEmpty() ? str(p, "companyId") : company(req);
			JsonObject d = Backend.ok();
			JsonObject pol = Store.obj("travelPolicies").getAsJsonObject(co);
			for (String k : new String[] { "passengerPolicyItem", "IDTPolicyItem", "hotelPassengerPolicyItem" })
				d.add(k, pol == null ? new JsonArray() : pol.get(k).deepCopy());
			return d;
		});
		b.on("GetPolicyPresetControl", req -> {
			JsonObject c = Store.obj("policyPresetControl").getAsJsonObject(company(req));
			if (c == null)
				throw new Backend.Fail("20004", "该公司未设置管控");
			JsonObject d = c.deepCopy();
			d.addProperty("code", "10000");
			d.addProperty("description", "成功");
			return d;
		});
		b.on("CheckInternationalAirTicketAuthority", req -> {
			JsonObject d = Backend.ok();
			JsonObject u = Store.user(req);
			d.addProperty("iLimit", u.getAsJsonArray("limits").contains(new com.google.gson.JsonPrimitive("QT3")) ? "T" : "F");
			return d;
		});
		b.on("GetInternationalAirline", req -> listReply("list", Store.list("intlAirlines")));
		b.on("GetDistrict", req -> listReply("hotelDistrictList",
				Store.where(Store.list("hotelDistricts"), "cityId", city(req))));
		b.on("GetLandMark", req -> {
			JsonObject g = new JsonObject();
			String ids = str(req, "landMarkID");
			g.add("hotelLandMarkChildTypeList", landmarkTypes(city(req),
					ids.isEmpty() ? java.util.List.of() : java.util.Arrays.asList(ids.split(","))));
			JsonObject d = Backend.ok();
			d.add("hotelLandMarkGeneral", g);
			return d;
		});
		b.on("GetHotelMarkList", req -> {
			String city = city(req);
			JsonObject d = Backend.ok();
			d.add("lmList", landmarkTypes(city, java.util.List.of()));
			d.add("baList", Store.where(Store.list("hotelBusinessCircles"), "cityId", city));
			d.add("arList", Store.where(Store.list("hotelDistricts"), "cityId", city));
			return d;
		});
		b.on("GetOrderPayPrice", CoreHandlers::payPrice);
		// WeChat pay's prepay order for the checked orders; paying is the WeChat client's (its stand-in answers unpaid)
		b.on("GetWXPayNo", req -> {
			JsonArray nos = new JsonArray();
			for (String no : str(req, "out_trade_no").split("_"))
				nos.add(no);
			req.add("orderNoList", nos);
			payPrice(req);
			JsonObject d = Backend.ok();
			d.addProperty("result_code", "SUCCESS");
			d.addProperty("prepay_id", "wx" + Store.nextId());
			d.addProperty("appid", "wxstandin");
			d.addProperty("mch_id", "standin");
			d.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
			d.addProperty("err_code_des", "");
			return d;
		});
		b.on("GetOrderInfoForPay", CoreHandlers::orderInfoForPay);
		b.on("SendRemindMsg", req -> {
			JsonObject o = ownOrder(req, str(req, "orderNo"));
			JsonObject auditor = Store.need(Store.list("users"), "userID", str(req, "auditID"), "审批人不存在");
			JsonObject r = new JsonObject();
			r.addProperty("orderNo", str(o, "orderNo"));
			r.addProperty("auditID", str(auditor, "userID"));
			r.addProperty("type", str(req, "type"));
			r.addProperty("time", Store.now());
			Store.list("remindMessages").add(r);
			JsonObject d = Backend.ok();
			d.addProperty("description", "已提醒" + str(auditor, "cnName") + "审批");
			return d;
		});
		b.on("GetSDKOrderList", req -> {
			String uid = str(Store.user(req), "userID");
			String from = str(req, "startTime"), to = str(req, "endTime");
			JsonArray hits = Store.filter(Store.orders("flight"), o -> uid.equals(str(o, "userID"))
					&& (from.isEmpty() || Store.day(str(o, "createTime")).compareTo(Store.day(from)) >= 0)
					&& (to.isEmpty() || Store.day(str(o, "createTime")).compareTo(Store.day(to)) <= 0));
			JsonObject d = Backend.ok();
			d.addProperty("totalCount", hits.size());
			d.add("orderList", Store.page(hits, req));
			return d;
		});
		b.on("GetTpFlightCheckInRecords", req -> listReply("tpFlightCheckInList",
				Store.where(Store.orders("checkin"), "orderNo", str(ownOrder(req, str(req, "orderNo")), "orderNo"))));
		b.on("GetDomesticAirTicketOrderPsgPolicys", req -> {
			JsonObject o = ownOrder(req, str(req, "orderNo"));
			return listReply("orderPsgPolicys", o.has("orderPsgPolicys") ? o.getAsJsonArray("orderPsgPolicys") : new JsonArray());
		});
		b.on("GetUpgradeInfo", req -> {
			JsonObject u = Store.obj("upgradeInfo").deepCopy();
			u.addProperty("appFile", Backend.url(str(u, "appFile")));
			JsonObject d = Backend.ok();
			d.add("upgradeInfo", u);
			return d;
		});
	}

	static String md5(String s) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, h));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request's company: its companyId when the seed knows it, else the signed-in user's. */
	static String company(JsonObject req) {
		String c = str(req, "companyId");
		if (Store.find(Store.list("companies"), "companyId", c) != null)
			return c;
		return str(Store.user(req), "clientCode");
	}

	/** The hotel city of a request: cityCode (or cityId). */
	static String city(JsonObject req) {
		return str(req, "cityCode").isEmpty() ? str(req, "cityId") : str(req, "cityCode");
	}

	static JsonObject listReply(String key, JsonArray list) {
		JsonObject d = Backend.ok();
		d.add(key, list.deepCopy());
		return d;
	}

	/** userName + MD5 password (hex, either case); the reply's userInfo carries the new sessionID; 10012 for a weak one. */
	static JsonObject login(JsonObject req) {
		// the start page posts its GetStartPage request to this name too
		if (!req.has("userName") && (req.has("hResolution") || str(req, "requestType").contains("StartPage")))
			return startPage(req);
		String name = str(req, "userName").trim();
		if (name.isEmpty())
			throw new Backend.Fail("20001", "请输入用户名");
		JsonObject u = Store.find(Store.list("users"), "userName", name);
		if (u == null || !str(u, "password").equalsIgnoreCase(str(req, "password")))
			throw new Backend.Fail("20001", "用户名或密码错误");
		// a password flagged too simple signs in only once changed (the app opens PasswordActivity on 10012)
		if (u.has("weakPassword"))
			throw new Backend.Fail("10012", "密码过于简单，请修改密码");
		JsonObject info = Store.without(u, "password", "limits");
		info.addProperty("sessionID", Store.newSession(u));
		JsonObject d = Backend.ok();
		d.add("userInfo", info);
		return d;
	}

	static JsonObject startPage(JsonObject req) {
		JsonObject s = Store.obj("startPage");
		JsonArray pics = new JsonArray();
		for (JsonElement e : s.getAsJsonArray("startPageList"))
			pics.add(Backend.url(e.getAsString()));
		JsonObject d = Backend.ok();
		d.add("startPageList", pics);
		d.add("stopTime", s.get("stopTime"));
		return d;
	}

	/** oldPwd/newPwd in plain text; the user by userName, else the signed-in one; a new password is no longer weak. */
	static JsonObject changePassword(JsonObject req) {
		JsonObject u = str(req, "userName").isEmpty() ? Store.user(req)
				: Store.need(Store.list("users"), "userName", str(req, "userName").trim(), "用户不存在");
		if (!str(u, "password").equalsIgnoreCase(md5(str(req, "oldPwd"))))
			throw new Backend.Fail("20001", "原密码错误");
		String np = str(req, "newPwd");
		if (np.length() < 6)
			throw new Backend.Fail("20001", "新密码长度须六位或六位以上");
		u.addProperty("password", md5(np));
		u.remove("weakPassword");
		return Backend.ok();
	}

	/** Domestic (cityList) or international (list) cities: both keys carry the list. */
	static JsonObject cities(JsonArray list) {
		JsonObject d = Backend.ok();
		d.add("cityList", list.deepCopy());
		d.add("list", list.deepCopy());
		return d;
	}

	/**
	 * Counts of the user's kept orders, and of those awaiting his approval (as his order lists show them), by product
	 * type and status (fields productType, orderStatus); the home page's four counts awaiting approval come with 0 too,
	 * as the home page keeps a count that the reply leaves out. Booked orders only: a count opens its product's order
	 * list, which holds no return or change orders (they keep the flight's or train's productType).
	 */
	static JsonObject orderCounts(JsonObject req) {
		String uid = str(Store.user(req), "userID");
		Map<String, JsonObject> counts = new LinkedHashMap<>();
		for (String type : new String[] { "1", "2", "3", "5" })
			count(counts, type, 2);
		for (String kind : new String[] { "flight", "intl", "hotel", "train" })
			for (JsonObject o : Store.objects(Store.orders(kind))) {
				String type = str(o, "productType");
				int status = o.has("orderStatus") ? o.get("orderStatus").getAsInt() : 0;
				if (!uid.equals(str(o, "userID")) && !(status == 2 && OrderHandlers.approvers(o).contains(uid)))
					continue;
				JsonObject c = count(counts, type, status);
				c.addProperty("count", c.get("count").getAsInt() + 1);
			}
		JsonArray items = new JsonArray();
		counts.values().forEach(items::add);
		return listReply("orderStatusCountItems", items);
	}

	/** The count of a product type's orders in a status, 0 when first asked for. */
	private static JsonObject count(Map<String, JsonObject> counts, String type, int status) {
		return counts.computeIfAbsent(type + "/" + status, k -> {
			JsonObject n = new JsonObject();
			n.addProperty("productType", type);
			n.addProperty("orderStatus", status);
			n.addProperty("count", 0);
			return n;
		});
	}

	static JsonArray points(JsonObject req) {
		JsonElement p = Store.obj("points").get(str(Store.user(req), "userID"));
		return p == null ? new JsonArray() : p.getAsJsonArray();
	}

	/** Totals over the user's point records: earned, used (negative), frozen, effective and expired. */
	static JsonObject pointsInfo(JsonObject req) {
		int total = 0, used = 0, frozen = 0, invalid = 0;
		String today = Store.now().substring(0, 10);
		for (JsonObject p : Store.objects(points(req))) {
			int n = p.get("totalPointAll").getAsInt();
			String until = str(p, "validateAll");
			if (n < 0)
				used -= n;
			else if (!until.isEmpty() && until.compareTo(today) < 0)
				invalid += n;
			else {
				total += n;
				frozen += p.get("frozenPoint").getAsInt();
			}
		}
		JsonObject d = Backend.ok();
		d.addProperty("totalPointAll", String.valueOf(total));
		d.addProperty("usedPointAll", String.valueOf(used));
		d.addProperty("frozenPointAll", String.valueOf(frozen));
		d.addProperty("effectivePoint", String.valueOf(total - used - frozen));
		d.addProperty("invalidPointAll", String.valueOf(invalid));
		return d;
	}

	/** One page (pageIndex from 1, pageSize) of the user's point records, newest first. */
	static JsonObject pointsDetail(JsonObject req) {
		JsonArray all = new JsonArray();
		Store.objects(points(req)).stream()
				.sorted((a, c) -> str(c, "creationTime").compareTo(str(a, "creationTime")))
				.forEach(all::add);
		JsonObject d = Backend.ok();
		d.addProperty("count", all.size());
		d.add("jfDetailList", Store.page(all, req));
		return d;
	}

	/**
	 * The flights of a low-price setting's route in its hours ("from,to"; to 23 is the day's end) and airline (any when
	 * empty) with an open cabin priced in its range (maxPrice 0: no upper limit) and at its discount or below (60: 6折;
	 * 0 or none: any).
	 */
	static int accordNum(JsonObject s) {
		String[] hours = str(s, "departureTime").split(",");
		int from = Integer.parseInt(hours[0].trim()), to = Integer.parseInt(hours[1].trim());
		double min = s.get("minPrice").getAsDouble(), max = s.get("maxPrice").getAsDouble();
		int discount = s.has("discount") ? s.get("discount").getAsInt() : 0;
		int n = 0;
		for (JsonObject f : Store.objects(Store.list("flightSchedules"))) {
			int hour = Integer.parseInt(str(f, "depTime").substring(0, 2));
			if (!str(f, "orgCityCode").equals(str(s, "originCityCode")) || !str(f, "desCityCode").equals(str(s, "destinationCityCode"))
					|| hour < from || hour >= to && to != 23 || !str(s, "airlineCode").isEmpty() && !str(s, "airlineCode").equals(str(f, "airlineCode")))
				continue;
			for (JsonObject c : Store.objects(Store.list("flightCabins"))) {
				int price = FlightHandlers.price(f, c);
				if (!"0".equals(str(f.getAsJsonObject("seats"), str(c, "cabin"))) && price >= min && (max == 0 || price <= max)
						&& (discount == 0 || c.get("discount").getAsDouble() * 10 <= discount)) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	static JsonObject saveLowPrice(JsonObject req) {
		JsonObject u = Store.user(req);
		if (str(req, "originCityCode").isEmpty() || str(req, "destinationCityCode").isEmpty())
			throw new Backend.Fail("20001", "请选择出发和到达城市");
		if (str(req, "originCityCode").equals(str(req, "destinationCityCode")))
			throw new Backend.Fail("20001", "出发城市和到达城市不能相同");
		String id = str(req, "id");
		JsonObject s = id.isEmpty() ? null : Store.find(Store.list("lowPriceSettings"), "id", id);
		if (s == null) {
			s = new JsonObject();
			s.addProperty("id", Store.nextId());
			s.addProperty("userID", str(u, "userID"));
			Store.list("lowPriceSettings").add(s);
		}
		for (String k : new String[] { "originCityCode", "originCityName", "destinationCityCode", "destinationCityName",
				"startTime", "endTime", "departureTime", "discount", "airlineCode", "airlineName", "minPrice", "maxPrice",
				"mobile", "isMobile", "isPopup" })
			if (req.has(k))
				s.add(k, req.get(k));
		if (req.has("departureTime") && req.get("departureTime").isJsonArray()) // sent as [from, to], read as "from,to"
			s.addProperty("departureTime", String.join(",", Store.strings(req.getAsJsonArray("departureTime"))));
		s.addProperty("queryTime", Store.now());
		return Backend.ok();
	}

	static JsonObject pushSetting(JsonObject u) {
		JsonObject s = Store.obj("pushSettings").getAsJsonObject(str(u, "userID"));
		if (s == null) {
			s = new JsonObject();
			s.addProperty("isLowPrice", true);
			s.addProperty("isAudit", true);
			s.addProperty("isJourneyTips", true);
			Store.obj("pushSettings").add(str(u, "userID"), s);
		}
		// kept under the request's names (isLowPrice...), answered under MessagePushSetting's (lowPrice...)
		JsonObject m = new JsonObject();
		m.add("lowPrice", s.get("isLowPrice"));
		m.add("audit", s.get("isAudit"));
		m.add("journeyTips", s.get("isJourneyTips"));
		JsonObject d = Backend.ok();
		d.add("messagePushSetting", m);
		return d;
	}

	static JsonObject savePushSetting(JsonObject req) {
		JsonObject u = Store.userOrNull(req);
		if (u == null && !str(req, "userName").isEmpty())
			u = Store.find(Store.list("users"), "userName", str(req, "userName"));
		if (u == null)
			throw new Backend.Fail("20002", "请重新登录");
		pushSetting(u);
		JsonObject s = Store.obj("pushSettings").getAsJsonObject(str(u, "userID"));
		for (String k : new String[] { "isLowPrice", "isAudit", "isJourneyTips" })
			if (req.has(k))
				s.add(k, req.get(k));
		return pushSetting(u);
	}

	/** The cost centre of each passenger in psngrId ("a,b"; the user when empty), else the company's default. */
	static JsonObject defaultCostCenters(JsonObject req) {
		JsonObject u = Store.user(req);
		String ids = str(req, "psngrId").isEmpty() ? str(req, "psngrIds") : str(req, "psngrId");
		if (ids.isEmpty())
			ids = str(u, "userID");
		JsonArray own = Store.filter(Store.list("costCenters"),
				c -> company(req).equals(str(c, "companyId")) && c.get("isDefault").getAsBoolean());
		JsonArray list = new JsonArray();
		for (String id : ids.split(",")) {
			JsonObject p = Store.find(Store.list("passengers"), "psngrId", id.trim());
			JsonObject c = p == null ? null : Store.find(Store.list("costCenters"), "id", str(p, "costId"));
			if (c == null && own.size() > 0)
				c = own.get(0).getAsJsonObject();
			// one a passenger asked about, none chosen when he has none (the forms' cost lists take one a passenger)
			JsonObject e = new JsonObject();
			e.addProperty("psngerid", id.trim());
			e.addProperty("costId", c == null ? "" : str(c, "id"));
			e.addProperty("costName", c == null ? "" : str(c, "costCenterName"));
			list.add(e);
		}
		return listReply("listCost", list);
	}

	/**
	 * The passengers a user may book for: those of each company offered him (public travel) or the user's own (private
	 * travel).
	 */
	static JsonArray passengersOf(JsonObject u) {
		if (u.get("isPrivate").getAsBoolean())
			return Store.where(Store.list("passengers"), "ownerUserID", str(u, "userID"));
		return Store.filter(Store.list("passengers"), p -> offered(u, str(p, "companyId")) && str(p, "ownerUserID").isEmpty());
	}

	/** The user's company, or one that the company dictionary (10005) offers, as the passenger forms do. */
	static boolean offered(JsonObject u, String company) {
		return str(u, "clientCode").equals(company)
				|| Store.find(Store.obj("dictionaries").getAsJsonArray("10005"), "Key", company) != null;
	}

	/** A passenger by psngrId (or the "" key some callers send), else the user's own. */
	static JsonObject passengerInfo(JsonObject req) {
		JsonObject u = Store.user(req);
		String id = str(req, "psngrId");
		if (id.isEmpty())
			id = str(req, "");
		if (id.isEmpty())
			id = str(u, "userID");
		JsonObject p = Store.need(Store.list("passengers"), "psngrId", id, "乘客不存在");
		JsonObject d = Backend.ok();
		d.add("appPassengerInfo", Store.without(p, "ownerUserID"));
		d.addProperty("psngrId", id);
		return d;
	}

	/** The list form of a passenger (PassengerListInfo): names and certificates keyed CN/EN. */
	static JsonObject listForm(JsonObject p) {
		return listForm(p, new JsonObject());
	}

	/** The same, the passports (EN) first for the intl product (ProductSubType 2), whose picker reads them first. */
	static JsonObject listForm(JsonObject p, JsonObject req) {
		boolean intl = "2".equals(str(req, "ProductSubType")) || "2".equals(str(req, "productSubType"));
		JsonObject o = Store.without(p, "ownerUserID", "flierCardList");
		o.addProperty("name", str(p, "cnName").isEmpty() ? str(p, "enSurName") + "/" + str(p, "enName") : str(p, "cnName"));
		o.addProperty("gender", str(p, "sex"));
		o.addProperty("birthDate", str(p, "birthday"));
		o.addProperty("passengerCode", str(p, "psngrId"));
		o.addProperty("passengerDepName", str(p, "departmentName"));
		o.addProperty("passengerDepart", str(p, "departmentId"));
		o.addProperty("costCode", str(p, "costId"));
		JsonArray names = new JsonArray();
		JsonArray cn = new JsonArray(), en = new JsonArray();
		if (!str(p, "cnName").isEmpty())
			names.add(kv("Key", "CN", "Value", str(p, "cnName")));
		if (!str(p, "enName").isEmpty())
			names.add(kv("Key", "EN", "Value", str(p, "enSurName") + "/" + str(p, "enName")));
		for (JsonObject c : Store.objects(p.getAsJsonArray("certificatesList")))
			(str(c, "certType").endsWith("护照") ? en : cn).add(c);
		JsonArray certs = new JsonArray();
		if (intl && en.size() > 0)
			certs.add(keyed("EN", en));
		if (cn.size() > 0)
			certs.add(keyed("CN", cn));
		if (!intl && en.size() > 0)
			certs.add(keyed("EN", en));
		o.add("nameDicList", names);
		o.add("certificatesDicList", certs);
		return o;
	}

	static JsonObject kv(String k1, String v1, String k2, String v2) {
		JsonObject o = new JsonObject();
		o.addProperty(k1, v1);
		o.addProperty(k2, v2);
		return o;
	}

	static JsonObject keyed(String key, JsonArray value) {
		JsonObject o = new JsonObject();
		o.addProperty("Key", key);
		o.add("Value", value);
		return o;
	}

	/** Whether a private user's passenger is of the kind psngrType asks: 0 (the default) travellers, 1 hotel guests. */
	static boolean askedKind(JsonObject req, JsonObject p) {
		return (str(req, "psngrType").isEmpty() ? "0" : str(req, "psngrType")).equals(str(p, "psngrType").isEmpty() ? "0" : str(p, "psngrType"));
	}

	/**
	 * The user's bookable passengers whose name (CN, EN or pinyin initials) has passengerName, a private user's of the
	 * kind psngrType asks (0, the default: travellers, not hotel guests), as MyCenterHandlers.passengers; a page of them.
	 */
	static JsonObject passengerList(JsonObject req) {
		String q = str(req, "passengerName").trim().toUpperCase();
		JsonObject u = Store.user(req);
		JsonArray hits = Store.filter(passengersOf(u), p -> (!u.get("isPrivate").getAsBoolean() || askedKind(req, p)) && (q.isEmpty() || str(p, "cnName").contains(q)
				|| (str(p, "enSurName") + "/" + str(p, "enName")).toUpperCase().contains(q)
				|| str(p, "mobile").contains(q) || initials(str(p, "cnName")).contains(q)));
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.objects(hits))
			list.add(listForm(p));
		JsonObject d = Backend.ok();
		d.addProperty("totalCount", list.size());
		d.add("passengerListInfo", Store.page(list, req));
		return d;
	}

	/** The pinyin initials of a Chinese name (李娜: LN); "" for none. */
	static String initials(String cn) {
		StringBuilder b = new StringBuilder();
		for (char c : cn.toCharArray()) {
			String[] py = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
			b.append(py == null || py.length == 0 ? "" : py[0].substring(0, 1).toUpperCase());
		}
		return b.toString();
	}

	static JsonObject saveFlierCard(JsonObject req, boolean add) {
		Store.user(req);
		JsonObject p = Store.need(Store.list("passengers"), "psngrId", str(req, "psngrId"), "乘客不存在");
		if (str(req, "cardNumber").trim().isEmpty())
			throw new Backend.Fail("20001", "请输入卡号");
		JsonArray cards = p.getAsJsonArray("flierCardList");
		JsonObject c;
		if (add) {
			if (Store.find(cards, "issuerCode", str(req, "issuerCode")) != null)
				throw new Backend.Fail("20001", "该航空公司的常旅客卡已存在");
			c = new JsonObject();
			c.addProperty("autoId", Store.nextId());
			cards.add(c);
		} else
			c = Store.need(cards, "autoId", str(req, "autoId"), "常旅客卡不存在");
		for (String k : new String[] { "cardName", "issuerName", "issuerCode", "cardNumber", "expiration" })
			c.add(k, req.get(k));
		c.addProperty("cardCode", str(req, "issuerCode"));
		JsonObject d = Backend.ok();
		d.addProperty("psgrId", str(p, "psngrId"));
		return d;
	}

	static JsonObject saveRear(JsonObject req, boolean add) {
		JsonObject p = Store.need(Store.list("passengers"), "psngrId", str(req, "psngrId"), "乘客不存在");
		if (str(req, "name").trim().isEmpty() || str(req, "telPhone").trim().isEmpty())
			throw new Backend.Fail("20001", "请填写联系人姓名和电话");
		JsonObject r;
		if (add) {
			r = new JsonObject();
			r.addProperty("id", Store.nextId());
			r.addProperty("psngrId", str(p, "psngrId"));
			r.addProperty("psngrName", str(p, "cnName"));
			r.addProperty("costCenterName", str(p, "costName"));
			r.addProperty("isUser", 0);
			Store.list("passengerRears").add(r);
		} else
			r = Store.need(Store.list("passengerRears"), "id", str(req, "id"), "该联系人不存在");
		r.addProperty("name", str(req, "name"));
		r.addProperty("telPhone", str(req, "telPhone"));
		if (req.has("isUser")) // the contact saved as one of the passenger's defaults (the add and edit screen sends 1)
			r.addProperty("isUser", req.get("isUser").getAsInt());
		return Backend.ok();
	}

	/** The app's landmark type ids (GetLandMark's landMarkID) of the seed's landmark types. */
	static final Map<String, String> LANDMARK_TYPE_IDS = Map.of("metro", "1", "airportStation", "2", "airport", "7",
			"hospital", "5", "scenicSpot", "6", "school", "8", "exhibitionHall", "9");

	/** The city's landmarks (hotel.json's hotelLandmarks) of the wanted type ids (all when empty), grouped by lCTId. */
	static JsonArray landmarkTypes(String city, java.util.List<String> typeIds) {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		for (JsonObject m : Store.objects(Store.where(Store.list("hotelLandmarks"), "cityId", city))) {
			String tid = LANDMARK_TYPE_IDS.getOrDefault(str(m, "type"), "");
			if (!typeIds.isEmpty() && !typeIds.contains(tid) && !(tid.equals("2") && typeIds.contains("7")))
				continue;
			JsonObject g = groups.computeIfAbsent(str(m, "lCTId"), k -> {
				JsonObject n = new JsonObject();
				n.addProperty("lCTId", k);
				n.addProperty("lTId", tid);
				n.addProperty("lCTName_CN", str(m, "lCTName_CN"));
				n.add("hotelLandMarkList", new JsonArray());
				n.add("markChildList", new JsonArray());
				return n;
			});
			JsonObject mark = Store.without(m, "type", "cityId", "lCTName_CN");
			mark.addProperty("lTId", tid);
			g.getAsJsonArray("hotelLandMarkList").add(mark);
			g.getAsJsonArray("markChildList").add(mark.deepCopy());
		}
		JsonArray r = new JsonArray();
		groups.values().forEach(r::add);
		return r;
	}

	/** A kept order by number that the signed-in user booked, or may approve (limit DT1), else a Fail. */
	static JsonObject ownOrder(JsonObject req, String orderNo) {
		JsonObject u = Store.user(req);
		JsonObject o = Store.order(orderNo);
		if (o == null || !(str(u, "userID").equals(str(o, "userID"))
				|| str(u, "clientCode").equals(str(o, "companyId")) && u.getAsJsonArray("limits").contains(new com.google.gson.JsonPrimitive("DT1"))))
			throw new Backend.Fail("20004", "订单不存在: " + orderNo);
		return o;
	}

	/** After the pay screen: the orders of out_trade_no (as GetOrderPayPrice made it) and whether they are paid. */
	static JsonObject orderInfoForPay(JsonObject req) {
		String trade = str(req, "out_trade_no");
		if (trade.isEmpty())
			throw new Backend.Fail("20001", "缺少交易编号");
		JsonArray list = new JsonArray();
		boolean paid = true;
		for (String no : trade.split("_")) {
			JsonObject o = ownOrder(req, no);
			paid &= "1".equals(str(o, "payStatus"));
			JsonObject i = new JsonObject();
			for (String k : new String[] { "hotleorderInfo", "trainInfo", "orderPriceList", "orderSegmentList" })
				if (o.has(k))
					i.add(k, o.get(k).deepCopy());
			if (!o.has("hotleorderInfo") && Store.orders("hotel").contains(o)) // a hotel order keeps it as orderInfo
				i.add("hotleorderInfo", o.get("orderInfo").deepCopy());
			i.addProperty("ticketAmount", o.has("totalAmount") ? o.get("totalAmount").getAsString() : "0");
			list.add(i);
		}
		JsonObject d = Backend.ok();
		d.addProperty("isSuc", paid);
		d.add("OrderInList", list);
		return d;
	}

	/** The amount to pay for the user's orders in orderNoList (their totalAmount), unpaid and open for pay. */
	static JsonObject payPrice(JsonObject req) {
		String uid = str(Store.user(req), "userID");
		JsonArray nos = req.has("orderNoList") ? req.getAsJsonArray("orderNoList") : new JsonArray();
		if (nos.size() == 0 && !str(req, "orderNo").isEmpty())
			nos.add(str(req, "orderNo"));
		if (nos.size() == 0)
			throw new Backend.Fail("20001", "缺少订单号");
		double total = 0;
		for (JsonElement n : nos) {
			JsonObject o = Store.order(n.getAsString());
			if (o == null || !uid.equals(str(o, "userID")))
				throw new Backend.Fail("20004", "订单不存在: " + n.getAsString());
			if ("1".equals(str(o, "payStatus")))
				throw new Backend.Fail("20005", "订单已支付: " + n.getAsString());
			total += o.has("totalAmount") ? o.get("totalAmount").getAsDouble() : 0;
		}
		JsonObject d = Backend.ok();
		d.addProperty("out_trade_no", String.join("_", Store.strings(nos)));
		d.addProperty("totalAmount", total);
		d.addProperty("enablePay", 1);
		d.addProperty("message", "请在30分钟内完成支付");
		return d;
	}
}
