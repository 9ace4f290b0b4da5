package backend;

/*
 * Backend stand-in: my centre (com.yf.Module.MyCenter, Module.unusedTickets) and the passenger pickers of the booking
 * screens. Passengers (core.json's passengers: the company's, and private ones owned by a user through ownerUserID;
 * isOftenUse "0" marks a frequent passenger), their certificates and flier cards, the user's common contacts,
 * the rare-character name check, the trip report over the kept orders, and unused tickets (data/mycenter.json's
 * customerTickets), the partner apps' authorisation keys (sdkKeys) that com.yf.sdk checks, and the web pages that
 * TravelRequisitionActivity shows: the user's travel requisitions (requisitions), his travel policy, his orders.
 */

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyCenterHandlers {

	static void register(Backend b) {
		// 旅客
		b.on("GetPassengerListInfo", req -> {
			JsonObject d = Backend.ok();
			d.add("passengerListInfo", CoreHandlers.listForm(passenger(req, str(req, "psngrId"))));
			return d;
		});
		b.on("GetPassengerListByIds", req -> {
			JsonArray list = new JsonArray();
			// a list of ids, or "A,B" as the booking screens send a requisition's travellers
			for (String id : req.has("psngrIds") && req.get("psngrIds").isJsonArray() ? Store.strings(req.getAsJsonArray("psngrIds"))
					: java.util.Arrays.asList(str(req, "psngrIds").split(",")))
				if (!id.trim().isEmpty())
					list.add(CoreHandlers.listForm(passenger(req, id.trim())));
			return CoreHandlers.listReply("passengerListInfo", list);
		});
		b.on("GetPassengerOftenUse", req -> passengers(req, true));
		b.on("QueryPassengerOftenUser", req -> passengers(req, true));
		b.on("QueryCompanyPassengerList", req -> passengers(req, false));
		b.on("QueryPrivatePassengersByLoginID", req -> passengers(req, false));
		b.on("SetOftenUsePassengers", req -> oftenUse(req, str(req, "psngrId"), "0"));
		b.on("DeletePassengerOftenUse", req -> oftenUse(req, str(req, "id"), "1"));
		b.on("DelPrivatePassenger", MyCenterHandlers::deletePrivate);
		b.on("QueryPrivatePassengerForAPP", req -> {
			JsonObject p = passenger(req, str(req, "psgnrId"));
			JsonObject d = Backend.ok();
			d.add("appPassengerInfo", Store.without(p, "ownerUserID"));
			d.addProperty("psngrId", str(p, "psngrId"));
			return d;
		});
		b.on("CheckPassengerName", MyCenterHandlers::checkName);
		b.on("AddAppPassengerInfo", req -> savePassenger(req, true, false));
		b.on("UpdateAppPassengerInfo", req -> savePassenger(req, false, false));
		b.on("ModifyAppPassengerInfo", req -> savePassenger(req, false, false));
		b.on("AddPrivatePassenger", req -> savePassenger(req, true, true));
		b.on("UpdatePrivatePassenger", req -> savePassenger(req, false, true));
		// 证件、常旅卡
		for (String prefix : new String[] { "", "Private" }) {
			b.on(prefix + "GetAppPsngrCertificatesCard", MyCenterHandlers::certificates);
			b.on(prefix + "DeleteAppPsngrCertificatesCard", MyCenterHandlers::deleteCertificate);
			b.on(prefix + "AddAppPsngrCertificatesCard", req -> saveCertificate(req, true));
			b.on(prefix + "UpdateAppPsngrCertificatesCard", req -> saveCertificate(req, false));
		}
		b.on("GetPsngrCertificatesCard", MyCenterHandlers::certificates);
		b.on("SetAppCertificateDefault", MyCenterHandlers::defaultCertificate);
		b.on("GetAppPsngrFlierCard", req -> {
			JsonObject d = Backend.ok();
			d.add("PsngrFlierCards", cards(passenger(req, str(req, "psngrId")), "flierCardList"));
			return d;
		});
		b.on("DeleteAppPsngrFlierCard", req -> {
			JsonArray list = cards(passenger(req, str(req, "psngrId")), "flierCardList");
			if (!list.remove(Store.need(list, "autoId", str(req, "psngrFlierCardId"), "常旅卡不存在")))
				throw new Backend.Fail("20004", "常旅卡不存在");
			return Backend.ok();
		});
		// 常用联系人
		b.on("GetCommonContact", req -> {
			JsonArray list = contactList(req);
			JsonObject d = Backend.ok();
			d.add("CommonContactList", Store.page(list, req));
			return d;
		});
		b.on("SelectCommonContact", req -> {
			JsonArray list = contactList(req);
			JsonObject d = Backend.ok();
			d.addProperty("recordCount", list.size());
			d.add("commonContactList", Store.page(list, req));
			return d;
		});
		b.on("CreateCommonContact", req -> saveContact(req, true));
		b.on("ModifyCommonContact", req -> saveContact(req, false));
		b.on("DeleteCommonContact", req -> {
			Store.list("commonContacts").remove(contact(req));
			return Backend.ok();
		});
		b.on("UpdateDefaultCommonContact", req -> {
			JsonObject c = contact(req);
			boolean on = "1".equals(str(req, "isDefault"));
			if (on)
				for (JsonObject o : Store.objects(contacts(req)))
					o.addProperty("isDefault", 0);
			c.addProperty("isDefault", on ? 1 : 0);
			return Backend.ok();
		});
		// 差旅报告、未使用客票
		b.on("GetTripReport", MyCenterHandlers::tripReport);
		b.on("GetCustomerTicketList", MyCenterHandlers::customerTickets);
		// 出差申请、差旅政策、VIP 服务的网页（TravelRequisitionActivity 打开），页上的链接调用应用的 jsObj
		String trip = "ShineTourMobileWebMiddleService/Trip/page/", vip = "ShineTourMobileWebMiddleService/module/VIPService/html/";
		b.onRaw(trip + "index.html", req -> page(req, "出差申请", MyCenterHandlers::requisitionList));
		b.onRaw(trip + "tripAdd.html", req -> page(req, "新建出差申请", MyCenterHandlers::requisitionAdd));
		b.onRaw(trip + "tripDetail.html", req -> page(req, "出差申请单", MyCenterHandlers::requisitionDetail));
		b.onRaw(trip + "search.html", req -> page(req, "绑定出差申请单", MyCenterHandlers::requisitionBind));
		b.onRaw(trip + "TravelPolicy.html", req -> page(req, "差旅政策", MyCenterHandlers::policyPage));
		b.onRaw(vip + "new_vip.html", req -> page(req, "VIP服务", (q, u) -> orders(u, null, 1)));
		b.onRaw(vip + "vip_orderResultList.html", req -> page(req, "VIP订单", (q, u) -> orders(u, null, 3)));
		// 第三方应用授权（com.yf.sdk）：授权码对应的应用包名
		b.on("GetSDKInfoByKey", req -> {
			JsonObject k = Store.need(Store.list("sdkKeys"), "sdkKey", str(req, "sdkKey").trim(), "授权码无效");
			JsonObject d = Backend.ok();
			d.addProperty("PackageName", str(k, "PackageName"));
			d.addProperty("clientCode", str(k, "clientCode"));
			return d;
		});
	}

	/** A passenger the user may see: a company's offered him, or a private one the user owns. */
	static JsonObject passenger(JsonObject req, String id) {
		JsonObject u = Store.user(req);
		JsonObject p = Store.need(Store.list("passengers"), "psngrId", id, "旅客不存在");
		boolean own = str(u, "userID").equals(str(p, "ownerUserID"))
				|| str(p, "ownerUserID").isEmpty() && CoreHandlers.offered(u, str(p, "companyId"))
				|| str(u, "userID").equals(id);
		if (!own)
			throw new Backend.Fail("20004", "旅客不存在");
		return p;
	}

	/**
	 * The passengers the user books for, frequent ones only when asked; private lists (private users, psngrType or
	 * QueryPrivatePassengersByLoginID) are the user's own, of the kind psngrType asks: 0 (the default) the air tab's
	 * travellers, 1 the hotel tab's guests (AddOrEditPassengerByHotelPrivateActivity saves them so). Filtered by
	 * passengerName, one page.
	 */
	static JsonObject passengers(JsonObject req, boolean oftenOnly) {
		JsonObject u = Store.user(req);
		boolean priv = str(req, "requestType").contains("Private") || u.get("isPrivate").getAsBoolean();
		JsonArray all = priv ? Store.where(Store.list("passengers"), "ownerUserID", str(u, "userID"))
				: CoreHandlers.passengersOf(u);
		String q = str(req, "passengerName").trim().toUpperCase();
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.objects(all)) {
			if (oftenOnly && !"0".equals(str(p, "isOftenUse")))
				continue;
			if (priv && !CoreHandlers.askedKind(req, p))
				continue;
			if (!q.isEmpty() && !str(p, "cnName").contains(q)
					&& !(str(p, "enSurName") + "/" + str(p, "enName")).toUpperCase().contains(q) && !str(p, "mobile").contains(q))
				continue;
			list.add(CoreHandlers.listForm(p, req));
		}
		JsonObject d = Backend.ok();
		d.addProperty("totalCount", list.size());
		d.add("passengerListInfo", Store.page(list, req));
		return d;
	}

	static JsonObject oftenUse(JsonObject req, String id, String flag) {
		passenger(req, id).addProperty("isOftenUse", flag);
		return Backend.ok();
	}

	static JsonObject deletePrivate(JsonObject req) {
		JsonObject u = Store.user(req);
		JsonObject p = passenger(req, str(req, "psgnrId"));
		if (!str(u, "userID").equals(str(p, "ownerUserID")))
			throw new Backend.Fail("20001", "只能删除自己添加的旅客");
		Store.list("passengers").remove(p);
		return Backend.ok();
	}

	/**
	 * A Chinese name is refused when it has characters other than Chinese ones; characters outside GB2312 are rare
	 * (生僻字) and listed so that the app can book the name with their pinyin.
	 */
	static JsonObject checkName(JsonObject req) {
		String name = str(req, "cjFullName").trim();
		CharsetEncoder gb = Charset.forName("GB2312").newEncoder();
		JsonArray rare = new JsonArray();
		String tip = "";
		if (name.isEmpty())
			tip = "请输入中文姓名";
		for (int i = 0; i < name.length() && tip.isEmpty(); i += Character.charCount(name.codePointAt(i))) {
			String c = new String(Character.toChars(name.codePointAt(i)));
			if (Character.UnicodeScript.of(name.codePointAt(i)) != Character.UnicodeScript.HAN)
				tip = "中文姓名只能包含汉字";
			else if (!gb.canEncode(c))
				rare.add(c);
		}
		JsonObject r = new JsonObject();
		r.addProperty("pass", tip.isEmpty() && rare.size() == 0);
		r.addProperty("tip", tip.isEmpty() && rare.size() > 0 ? "姓名中含有生僻字" : tip);
		r.add("wordList", rare);
		JsonObject d = Backend.ok();
		d.add("checkCjFullName", r);
		return d;
	}

	/** Adds or updates a passenger from the request's passengerInfo (passengerInfoForPrivate for private ones). */
	static JsonObject savePassenger(JsonObject req, boolean add, boolean priv) {
		JsonObject u = Store.user(req);
		String key = priv && req.has("passengerInfoForPrivate") ? "passengerInfoForPrivate" : "passengerInfo";
		if (!req.has(key) || !req.get(key).isJsonObject())
			throw new Backend.Fail("20001", "缺少旅客信息");
		JsonObject in = req.getAsJsonObject(key);
		if (str(in, "cnName").trim().isEmpty() && str(in, "enName").trim().isEmpty())
			throw new Backend.Fail("20001", "请填写旅客姓名");
		JsonObject p;
		if (add) {
			p = new JsonObject();
			String id;
			do // the seed's ids ("P1003") are taken
				id = "P" + Store.nextId();
			while (Store.where(Store.list("passengers"), "psngrId", id).size() > 0);
			p.addProperty("psngrId", id);
			p.addProperty("ownerUserID", priv ? str(u, "userID") : "");
			p.addProperty("companyId", priv ? "" : str(u, "clientCode"));
			p.addProperty("companyName", priv ? "" : str(u, "clientName"));
			p.addProperty("isOftenUse", "0");
			p.add("certificatesList", new JsonArray());
			p.add("flierCardList", new JsonArray());
			Store.list("passengers").add(p);
		} else {
			p = passenger(req, str(in, "psngrId"));
		}
		// an update keeps the certificates that their own requests keep (the edit screens send the list as they
		// loaded it)
		for (java.util.Map.Entry<String, JsonElement> e : in.entrySet())
			if (!e.getKey().equals("psngrId") && !e.getKey().equals("ownerUserID") && !e.getValue().isJsonNull()
					&& (add || !e.getKey().equals("certificatesList"))
					&& !(e.getKey().endsWith("List") && e.getValue().isJsonArray() && e.getValue().getAsJsonArray().size() == 0))
				p.add(e.getKey(), e.getValue());
		// the nationality's name from the country list (the intl passenger screen sends the code alone)
		JsonObject country = Store.find(Store.list("countries"), "countryCode", str(p, "nationality"));
		if (country != null)
			p.addProperty("nationalityName", str(country, "countryCnName"));
		if (p.has("certificatesList"))
			for (JsonObject c : Store.objects(p.getAsJsonArray("certificatesList"))) {
				c.addProperty("psngrId", str(p, "psngrId"));
				if (!c.has("autoId") || c.get("autoId").getAsInt() == 0)
					c.addProperty("autoId", Store.nextId());
			}
		JsonObject d = Backend.ok();
		d.addProperty("psgrId", str(p, "psngrId"));
		return d;
	}

	static JsonArray cards(JsonObject p, String key) {
		if (!p.has(key) || !p.get(key).isJsonArray())
			p.add(key, new JsonArray());
		return p.getAsJsonArray(key);
	}

	static JsonObject certificates(JsonObject req) {
		JsonObject d = Backend.ok();
		d.add("PsngrCertificates", cards(passenger(req, str(req, "psngrId")), "certificatesList"));
		return d;
	}

	static JsonObject deleteCertificate(JsonObject req) {
		JsonArray list = cards(passenger(req, str(req, "psngrId")), "certificatesList");
		list.remove(Store.need(list, "autoId", str(req, "autoId"), "证件不存在"));
		return Backend.ok();
	}

	/** One certificate type per passenger; an ID card number must be 18 characters. */
	static JsonObject saveCertificate(JsonObject req, boolean add) {
		JsonArray list = cards(passenger(req, str(req, "psngrId")), "certificatesList");
		String type = str(req, "certType"), number = str(req, "certNumber").trim();
		if (type.isEmpty() || number.isEmpty())
			throw new Backend.Fail("20001", "请填写证件类型和号码");
		if ("身份证".equals(type) && !number.matches("\\d{17}[\\dXx]"))
			throw new Backend.Fail("20001", "身份证号码格式错误");
		JsonObject c = add ? null : Store.need(list, "autoId", str(req, "autoId"), "证件不存在");
		for (JsonObject o : Store.objects(list))
			if (o != c && type.equals(str(o, "certType")))
				throw new Backend.Fail("20001", "已存在该类型证件");
		if (c == null) {
			c = new JsonObject();
			c.addProperty("autoId", Store.nextId());
			c.addProperty("psngrId", str(req, "psngrId"));
			c.addProperty("isDefault", list.size() == 0 ? 1 : 0);
			list.add(c);
		}
		c.addProperty("certType", type);
		c.addProperty("certNumber", number);
		c.addProperty("expiration", str(req, "expiration"));
		if ("1".equals(str(req, "isDefault"))) {
			for (JsonObject o : Store.objects(list))
				o.addProperty("isDefault", 0);
			c.addProperty("isDefault", 1);
		}
		return Backend.ok();
	}

	static JsonObject defaultCertificate(JsonObject req) {
		JsonArray list = cards(passenger(req, str(req, "psngrId")), "certificatesList");
		JsonObject c = null;
		for (JsonObject o : Store.objects(list))
			if (str(o, "certType").equals(str(req, "certType")) && str(o, "certNumber").equals(str(req, "certNumber")))
				c = o;
		if (c == null)
			throw new Backend.Fail("20004", "证件不存在");
		for (JsonObject o : Store.objects(list))
			o.addProperty("isDefault", 0);
		c.addProperty("isDefault", 1);
		return Backend.ok();
	}

	static JsonArray contacts(JsonObject req) {
		return Store.where(Store.list("commonContacts"), "userID", str(Store.user(req), "userID"));
	}

	/** The user's contacts as CommonContact reads them: the id a number ("CC1" is 1). */
	static JsonArray contactList(JsonObject req) {
		JsonArray r = new JsonArray();
		for (JsonObject c : Store.objects(contacts(req))) {
			JsonObject o = c.deepCopy();
			o.addProperty("id", Integer.parseInt(str(c, "id").replaceAll("\\D", "")));
			r.add(o);
		}
		return r;
	}

	static JsonObject contact(JsonObject req) {
		for (JsonObject c : Store.objects(contacts(req)))
			if (str(c, "id").replaceAll("\\D", "").equals(str(req, "id").replaceAll("\\D", "")))
				return c;
		throw new Backend.Fail("20004", "联系人不存在");
	}

	static JsonObject saveContact(JsonObject req, boolean add) {
		String name = str(req, "name").trim(), phone = str(req, "telPhone").trim();
		if (name.isEmpty() || phone.isEmpty())
			throw new Backend.Fail("20001", "请填写联系人姓名和手机号");
		if (!phone.matches("1\\d{10}"))
			throw new Backend.Fail("20001", "手机号格式错误");
		JsonObject c = add ? null : contact(req);
		if (c == null) {
			c = new JsonObject();
			c.addProperty("id", Store.nextId());
			c.addProperty("userID", str(Store.user(req), "userID"));
			Store.list("commonContacts").add(c);
		}
		c.addProperty("name", name);
		c.addProperty("telPhone", phone);
		c.addProperty("email", str(req, "email"));
		boolean on = "1".equals(str(req, "isDefault"));
		if (on)
			for (JsonObject o : Store.objects(contacts(req)))
				o.addProperty("isDefault", 0);
		c.addProperty("isDefault", on ? 1 : 0);
		return Backend.ok();
	}

	/**
	 * The user's flight orders (domestic and international) against the company's: counts, money, rank, policy; what
	 * the compliant ones saved and the breaching ones overspent against the policy's price (saved).
	 */
	static JsonObject tripReport(JsonObject req) {
		JsonObject u = Store.user(req);
		String uid = str(u, "userID"), company = str(u, "clientCode");
		List<JsonObject> orders = new ArrayList<>(Store.objects(Store.orders("flight")));
		orders.addAll(Store.objects(Store.orders("intl")));
		int mine = 0, forColleague = 0, violate = 0;
		float spent = 0, companySpent = 0, save = 0, waste = 0;
		JsonElement policy = Store.obj("policyLimits").get(company);
		java.util.Map<String, Float> byUser = new java.util.HashMap<>();
		java.util.Map<String, Integer> trips = new java.util.HashMap<>();
		for (JsonObject o : orders) {
			if (!company.equals(str(o, "companyId")) || (o.has("status") && o.get("status").getAsInt() == 50))
				continue;
			float amount = o.get("totalAmount").getAsFloat();
			companySpent += amount;
			byUser.merge(str(o, "userID"), amount, Float::sum);
			trips.merge(str(o, "userID"), 1, Integer::sum);
			if (!uid.equals(str(o, "userID")))
				continue;
			mine++;
			spent += amount;
			float below = saved(o, policy);
			if (o.has("reasonList") && o.get("reasonList").isJsonArray() && o.getAsJsonArray("reasonList").size() > 0) {
				violate++;
				waste += Math.max(0, -below);
			} else
				save += Math.max(0, below);
			for (JsonObject p : Store.objects(o.getAsJsonArray("orderPassengerList")))
				if (!uid.equals(str(p, "psngrId")) && !uid.equals(str(p, "passengerCode"))) {
					forColleague++;
					break;
				}
		}
		int rank = 1;
		for (float v : byUser.values())
			if (v > spent)
				rank++;
		int top = 0;
		for (int n : trips.values())
			top = Math.max(top, n);
		JsonObject r = new JsonObject();
		r.addProperty("topTripCount", top);
		r.addProperty("myTripCount", mine);
		r.addProperty("myExpenditure", spent);
		r.addProperty("myAverage", mine == 0 ? 0 : spent / mine);
		r.addProperty("companyAverage", byUser.isEmpty() ? 0 : companySpent / byUser.size());
		r.addProperty("ranking", rank);
		r.addProperty("bookingForColleague", forColleague);
		r.addProperty("abideByRuleTimes", mine - violate);
		r.addProperty("violateRuleTimes", violate);
		r.addProperty("saveAmount", save);
		r.addProperty("wasteAmount", waste);
		JsonObject d = Backend.ok();
		d.add("tripReportInfo", r);
		return d;
	}

	/**
	 * How far an order's fares stay under the policy's price (the policy's highest discount of each flight's Y fare, as
	 * FlightHandlers.price rounds it), for all its passengers; 0 without a policy, for a flight the schedule lacks.
	 */
	static float saved(JsonObject o, JsonElement policy) {
		float d = 0;
		for (JsonObject g : Store.objects(o.getAsJsonArray("orderSegmentList"))) {
			JsonObject s = Store.find(Store.list("flightSchedules"), "flightNo", str(g, "flightNumber"));
			if (policy != null && s != null && g.has("ticketPrice")) {
				JsonObject max = new JsonObject(); // a cabin at the policy's discount (0.7: 7折), priced as the flights are
				max.addProperty("discount", policy.getAsJsonObject().get("maxDiscount").getAsDouble() * 10);
				d += FlightHandlers.price(s, max) - g.get("ticketPrice").getAsFloat();
			}
		}
		return d * o.getAsJsonArray("orderPassengerList").size();
	}

	/** A city code as the flight booking screen sends it: 上海 and 北京 by their city groups 111 and 222. */
	static String city(String code) {
		return "111".equals(code) ? "SHA" : "222".equals(code) ? "BJS" : code;
	}

	static boolean between(String v, String from, String to) {
		String d = v.isEmpty() ? "" : Store.day(v);
		return (from.isEmpty() || d.compareTo(Store.day(from)) >= 0) && (to.isEmpty() || d.compareTo(Store.day(to)) <= 0);
	}

	/**
	 * The company's tickets matching any of the customerTicketRequests (each a filter: ticketStatus, -1 for all;
	 * passenger by code or name; route; company (clientCode) and department; travel, issue and validity date ranges;
	 * the date of its refund, void or change (opDate: none for a ticket still as issued);
	 * isTicketExpire, the booking screen's "its flight has left unflown"), domestic (productSubType 1) or international
	 * (2); with isWillExpire only those valid for 30 days or less; one page (pageindex, pagesize).
	 */
	static JsonObject customerTickets(JsonObject req) {
		JsonObject u = Store.user(req);
		String today = Store.day(Store.now());
		JsonArray filters = req.has("customerTicketRequests") && req.get("customerTicketRequests").isJsonArray()
				? req.getAsJsonArray("customerTicketRequests") : new JsonArray();
		if (filters.size() == 0)
			filters.add(req);
		boolean intl = "2".equals(str(req, "productSubType"));
		JsonArray list = new JsonArray();
		for (JsonObject t : Store.objects(Store.list("customerTickets"))) {
			if (!str(u, "clientCode").equals(str(t, "clientCode")) || intl != "true".equals(str(t, "international")))
				continue;
			// isTicketExpire: the ticket's flight has left unflown (it can only be changed or refunded now)
			boolean flown = Store.day(str(t, "departureDate")).compareTo(today) < 0;
			boolean expired = Store.day(str(t, "validityDate")).compareTo(today) < 0;
			if (req.has("isWillExpire") && req.get("isWillExpire").getAsBoolean()
					&& (expired || Store.day(str(t, "validityDate")).compareTo(IntlHandlers.addDays(today, 30)) > 0))
				continue;
			boolean wanted = false;
			for (JsonObject k : Store.objects(filters)) {
				String status = str(k, "ticketStatus"), passenger = str(k, "passenger");
				wanted |= (status.isEmpty() || "-1".equals(status) || status.equals(str(t, "ticketStatus")))
						&& (passenger.isEmpty() || passenger.equals(str(t, "passengerCode")) || str(t, "passengerName").contains(passenger))
						&& (str(k, "originCity").isEmpty() || city(str(k, "originCity")).equals(str(t, "originCity")))
						&& (str(k, "destinationCity").isEmpty() || city(str(k, "destinationCity")).equals(str(t, "destinationCity")))
						&& (str(k, "clientCode").isEmpty() || str(k, "clientCode").equals(str(t, "clientCode")))
						&& (str(k, "departmentCode").isEmpty() || str(k, "departmentCode").equals(str(t, "departmentCode")))
						&& between(str(t, "validityDate"), str(k, "startTicketVilidityDate"), str(k, "endTicketVilidityDate"))
						&& between(str(t, "departureDate"), str(k, "startTravelDate"), str(k, "endTravelDate"))
						&& between(str(t, "issueDate"), str(k, "startIssueDate"), str(k, "endIssueDate"))
						&& between(str(t, "opDate"), str(k, "startOpDate"), str(k, "endOpDate"))
						&& (!k.has("isTicketExpire") || k.get("isTicketExpire").getAsBoolean() == flown && !expired);
			}
			if (!wanted)
				continue;
			JsonObject o = t.deepCopy();
			o.addProperty("isTicketExpire", flown);
			list.add(o);
		}
		JsonObject page = new JsonObject();
		page.add("pageIndex", req.has("pageindex") ? req.get("pageindex") : req.get("pageIndex"));
		page.add("pageSize", req.has("pagesize") ? req.get("pagesize") : req.get("pageSize"));
		JsonObject d = Backend.ok();
		d.addProperty("totalRecordCount", list.size());
		d.add("customerTicketList", Store.page(list, page.get("pageIndex").isJsonNull() ? new JsonObject() : page));
		return d;
	}

	interface Body {
		String html(JsonObject q, JsonObject user) throws Exception;
	}

	/**
	 * A plain page of the web service that TravelRequisitionActivity shows: q holds the query's data (the app's session
	 * and what the page is about, JSON) and its form fields; its links call the app's JavaScript object (jsObj), its
	 * last one HtmlcallJavaBack; without a session it links to the sign-in (HtmltoLoginActivity).
	 */
	static String page(JsonObject req, String title, Body body) throws Exception {
		JsonObject q = data(req);
		req.entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
		q.addProperty("sessionID", str(q, "sessionId"));
		q.addProperty("userID", str(q, "userId"));
		String html;
		try {
			html = body.html(q, Store.user(q));
		} catch (Backend.Fail f) {
			html = "<p>" + esc(f.getMessage()) + "</p>"
					+ (f.code.matches("1000[12]|20002") ? link("登录", "HtmltoLoginActivity") : "");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + html + "<p>" + link("返回", "HtmlcallJavaBack") + "</p></body></html>";
	}

	static JsonObject data(JsonObject q) {
		return com.google.gson.JsonParser.parseString(str(q, "data").isEmpty() ? "{}" : str(q, "data")).getAsJsonObject();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A link that calls jsObj.method with the arguments as JavaScript strings. */
	static String link(String text, String method, String... args) {
		List<String> a = new ArrayList<>();
		for (String x : args)
			a.add(new com.google.gson.Gson().toJson(x)); // ' < > & as \\uXXXX
		return "<a href=\"javascript:jsObj." + esc(method + "(" + String.join(",", a) + ")") + "\">" + esc(text) + "</a>";
	}

	/** A link to another page of the service, with the page's data and key set to value. */
	static String to(String page, JsonObject q, String key, String value, String text) {
		JsonObject d = data(q);
		if (key != null)
			d.addProperty(key, value);
		return "<a href=\"" + page + "?data=" + java.net.URLEncoder.encode(d.toString(), java.nio.charset.StandardCharsets.UTF_8)
				+ "\">" + esc(text) + "</a>";
	}

	static JsonArray requisitions(JsonObject u) {
		return Store.where(Store.list("requisitions"), "userID", str(u, "userID"));
	}

	/**
	 * A requisition: its number, reason and state, and each trip with (book) a link a product it asks for, which opens
	 * that booking screen for the trip (HtmlcallJava with the reply that the app parses: d.applyTripsInfo).
	 */
	static String requisition(JsonObject r, boolean book) {
		String no = str(r, "applyOrderNo");
		StringBuilder s = new StringBuilder("<h4>" + esc(no + " " + str(r, "reason") + "（" + str(r, "status") + "）") + "</h4>");
		for (JsonObject t : Store.objects(r.getAsJsonArray("applyTripsInfo"))) {
			s.append("<p>").append(esc(str(t, "departCity") + "—" + str(t, "arrivalCity") + " " + str(t, "startDate") + "至"
					+ str(t, "endDate")));
			JsonObject d = new JsonObject(), reply = new JsonObject(), info = t.deepCopy();
			info.addProperty("applyOrderNo", no);
			d.addProperty("applyOrderNo", no);
			d.add("applyTripsInfo", info);
			reply.add("d", d);
			String[] products = { "国内机票", "火车票", "酒店" };
			boolean[] asks = { t.get("isFlight").getAsBoolean(), t.get("isTrain").getAsBoolean(),
					t.get("isHotelForDepartureCity").getAsBoolean() || t.get("isHotelForArrivalCity").getAsBoolean() };
			for (int i = 0; i < products.length; i++)
				if (book && asks[i])
					s.append(" ").append(link(products[i], "HtmlcallJava", reply.toString(), products[i]));
			s.append("</p>");
		}
		return s.toString();
	}

	/** index.html: the user's requisitions, to book against, each with its detail; a new one. */
	static String requisitionList(JsonObject q, JsonObject u) {
		StringBuilder s = new StringBuilder("<p>" + to("tripAdd.html", q, null, null, "新建出差申请") + "</p>");
		for (JsonObject r : Store.objects(requisitions(u)))
			s.append(requisition(r, true)).append("<p>")
					.append(to("tripDetail.html", q, "applyOrderNo", str(r, "applyOrderNo"), "详情")).append("</p>");
		return s.append(requisitions(u).size() == 0 ? "<p>暂无出差申请单</p>" : "").toString();
	}

	/** tripDetail.html: the requisition applyOrderNo, its travellers and the orders booked against it. */
	static String requisitionDetail(JsonObject q, JsonObject u) {
		JsonObject r = Store.need(requisitions(u), "applyOrderNo", str(q, "applyOrderNo"), "出差申请单不存在");
		List<String> names = new ArrayList<>();
		for (JsonObject t : Store.objects(r.getAsJsonArray("applyTripsInfo")))
			for (JsonObject p : Store.objects(t.getAsJsonArray("applyTripPassengers"))) {
				JsonObject x = Store.find(Store.list("passengers"), "psngrId", str(p, "passengerID"));
				if (x != null && !names.contains(str(x, "cnName")))
					names.add(str(x, "cnName"));
			}
		return requisition(r, true) + "<p>" + esc("出行人：" + String.join("、", names)) + "</p><h4>已预订</h4>"
				+ orders(u, str(r, "applyOrderNo"), 3);
	}

	/**
	 * search.html: the user's requisitions to bind the order orderNo to; the one picked (bind) is bound, as
	 * UnBindApplyOrder undoes it, and handed back to the order's screen (HtmlcallCCSQDH).
	 */
	static String requisitionBind(JsonObject q, JsonObject u) {
		JsonObject o = Store.order(str(q, "orderNo"));
		if (o == null || !str(u, "userID").equals(str(o, "userID")))
			throw new Backend.Fail("20004", "订单不存在");
		if (!str(q, "bind").isEmpty()) {
			String no = str(Store.need(requisitions(u), "applyOrderNo", str(q, "bind"), "出差申请单不存在"), "applyOrderNo");
			o.addProperty("applyOrderNo", no);
			o.addProperty("bindingType", 1);
			OrderHandlers.log(o, q, 0, "绑定出差申请单", no);
			return "<p>" + esc("订单" + str(o, "orderNo") + "已绑定出差申请单" + no) + "</p><p>"
					+ link("完成", "HtmlcallCCSQDH", no) + "</p>";
		}
		StringBuilder s = new StringBuilder("<p>" + esc("订单" + str(o, "orderNo")) + "</p>");
		for (JsonObject r : Store.objects(requisitions(u)))
			s.append(requisition(r, false)).append("<p>").append(to("search.html", q, "bind", str(r, "applyOrderNo"), "绑定"))
					.append("</p>");
		return s.toString();
	}

	/**
	 * tripAdd.html: a form for a trip (cities by name, dates, reason); sent, a new requisition of the user (flight,
	 * train and a hotel at the destination within his policy's price for that city), shown with its links.
	 */
	static String requisitionAdd(JsonObject q, JsonObject u) {
		JsonObject from = Store.find(Store.list("cities"), "CN", str(q, "departCity").trim());
		JsonObject to = Store.find(Store.list("cities"), "CN", str(q, "arrivalCity").trim());
		String start = str(q, "startDate").trim(), end = str(q, "endDate").trim(), day = "\\d{4}-\\d{2}-\\d{2}", tip = "";
		if (from == null || to == null)
			tip = "请填写出发和到达城市";
		else if (!start.matches(day) || !end.matches(day) || end.compareTo(start) < 0)
			tip = "请填写出发和返回日期（yyyy-MM-dd）";
		if (!tip.isEmpty()) {
			StringBuilder f = new StringBuilder(str(q, "departCity").isEmpty() ? "" : "<p>" + tip + "</p>");
			f.append("<form action=\"tripAdd.html\"><input type=\"hidden\" name=\"data\" value=\"")
					.append(esc(str(q, "data"))).append("\">");
			String[][] fields = { { "departCity", "出发城市" }, { "arrivalCity", "到达城市" }, { "startDate", "出发日期" },
					{ "endDate", "返回日期" }, { "reason", "出差事由" } };
			for (String[] k : fields)
				f.append("<p>").append(k[1]).append(" <input name=\"").append(k[0]).append("\" value=\"")
						.append(esc(str(q, k[0]))).append("\"></p>");
			return f.append("<p><input type=\"submit\" value=\"提交\"></p></form>").toString();
		}
		JsonObject t = new JsonObject(), limits = Store.obj("policyLimits").getAsJsonObject(str(u, "clientCode"));
		t.addProperty("tripNo", 1);
		t.addProperty("departCity", str(from, "CN"));
		t.addProperty("departCityCode", str(from, "Code"));
		t.addProperty("arrivalCity", str(to, "CN"));
		t.addProperty("arrivalCityCode", str(to, "Code"));
		t.addProperty("startDate", start);
		t.addProperty("endDate", end);
		t.addProperty("isFlight", true);
		t.addProperty("isTrain", true);
		t.addProperty("isHotelForDepartureCity", false);
		t.addProperty("isHotelForArrivalCity", true);
		t.addProperty("hotelCity", str(to, "CN"));
		JsonObject prices = limits == null ? new JsonObject() : limits.getAsJsonObject("hotelPriceLimit");
		t.addProperty("maxRoomPrice", str(prices, prices.has(str(to, "Code")) ? str(to, "Code") : "other"));
		t.addProperty("seatClass", "E");
		JsonObject me = new JsonObject();
		me.addProperty("passengerID", str(u, "userID"));
		t.add("applyTripPassengers", new JsonArray());
		t.getAsJsonArray("applyTripPassengers").add(me);
		JsonObject r = new JsonObject();
		r.addProperty("applyOrderNo", Store.nextOrderNo("SQ"));
		r.addProperty("userID", str(u, "userID"));
		r.addProperty("companyId", str(u, "clientCode"));
		r.addProperty("reason", str(q, "reason"));
		r.addProperty("status", "已提交");
		r.add("applyTripsInfo", new JsonArray());
		r.getAsJsonArray("applyTripsInfo").add(t);
		Store.list("requisitions").add(r);
		return "<p>已提交</p>" + requisition(r, true) + "<p>" + to("index.html", q, null, null, "我的出差申请") + "</p>";
	}

	/** TravelPolicy.html: the travel policy of the user's company, by product. */
	static String policyPage(JsonObject q, JsonObject u) {
		JsonElement p = Store.obj("travelPolicies").get(str(u, "clientCode"));
		if (p == null)
			return "<p>贵公司未设置差旅政策</p>";
		StringBuilder s = new StringBuilder();
		String[][] parts = { { "国内机票", "passengerPolicyItem" }, { "国际机票", "IDTPolicyItem" },
				{ "酒店", "hotelPassengerPolicyItem" } };
		for (String[] k : parts) {
			s.append("<h4>").append(k[0]).append("</h4>");
			for (JsonObject i : Store.objects(p.getAsJsonObject().getAsJsonArray(k[1])))
				s.append("<p>").append(esc(str(i, "PolicyNum") + ". " + str(i, "PolicyContent") + "（" + str(i, "Property") + "）"))
						.append("</p>");
		}
		return s.toString();
	}

	/**
	 * The user's orders of the first n products (flights, hotels, trains), those booked against the requisition apply
	 * when one is named, each a link that opens its screen (HtmlcallCCSQDHToAppOrder with the product's name).
	 */
	static String orders(JsonObject u, String apply, int n) {
		String[][] products = { { "flight", "国内机票" }, { "hotel", "酒店" }, { "train", "火车票" } };
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			for (JsonObject o : Store.objects(Store.orders(products[i][0])))
				if (str(u, "userID").equals(str(o, "userID"))
						&& (apply == null || apply.equals(str(o, "applyOrderNo"))))
					s.append("<p>").append(link(str(o, "orderNo") + " " + products[i][1] + " ¥" + str(o, "totalAmount"),
							"HtmlcallCCSQDHToAppOrder", str(o, "orderNo"), products[i][1])).append("</p>");
		return s.length() == 0 ? "<p>暂无订单</p>" : s.toString();
	}
}
