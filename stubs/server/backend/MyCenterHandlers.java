package backend;

/*
 * Backend stand-in: my centre (com.yf.Module.MyCenter, Module.unusedTickets) and the passenger pickers of the booking
 * screens. Passengers (core.json's passengers: the company's, and private ones owned by a user through ownerUserID;
 * isOftenUse "0" marks a frequent passenger), their certificates and flier cards, the user's common contacts,
 * the rare-character name check, the trip report over the kept orders, and unused tickets (data/mycenter.json's
 * customerTickets), and the partner apps' authorisation keys (sdkKeys) that com.yf.sdk checks.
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
			if (req.has("psngrIds") && req.get("psngrIds").isJsonArray())
				for (JsonElement id : req.getAsJsonArray("psngrIds"))
					list.add(CoreHandlers.listForm(passenger(req, id.getAsString())));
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
		// 第三方应用授权（com.yf.sdk）：授权码对应的应用包名
		b.on("GetSDKInfoByKey", req -> {
			JsonObject k = Store.need(Store.list("sdkKeys"), "sdkKey", str(req, "sdkKey").trim(), "授权码无效");
			JsonObject d = Backend.ok();
			d.addProperty("PackageName", str(k, "PackageName"));
			d.addProperty("clientCode", str(k, "clientCode"));
			return d;
		});
	}

	/** A passenger the user may see: the company's, or a private one the user owns. */
	static JsonObject passenger(JsonObject req, String id) {
		JsonObject u = Store.user(req);
		JsonObject p = Store.need(Store.list("passengers"), "psngrId", id, "旅客不存在");
		boolean own = str(u, "userID").equals(str(p, "ownerUserID"))
				|| str(p, "ownerUserID").isEmpty() && str(u, "clientCode").equals(str(p, "companyId"))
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
		String kind = str(req, "psngrType").isEmpty() ? "0" : str(req, "psngrType");
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.objects(all)) {
			if (oftenOnly && !"0".equals(str(p, "isOftenUse")))
				continue;
			if (priv && !kind.equals(str(p, "psngrType").isEmpty() ? "0" : str(p, "psngrType")))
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

	/** The user's flight orders (domestic and international) against the company's: counts, money, rank, policy. */
	static JsonObject tripReport(JsonObject req) {
		JsonObject u = Store.user(req);
		String uid = str(u, "userID"), company = str(u, "clientCode");
		List<JsonObject> orders = new ArrayList<>(Store.objects(Store.orders("flight")));
		orders.addAll(Store.objects(Store.orders("intl")));
		int mine = 0, forColleague = 0, violate = 0;
		float spent = 0, companySpent = 0;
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
			if (o.has("reasonList") && o.get("reasonList").isJsonArray() && o.getAsJsonArray("reasonList").size() > 0)
				violate++;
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
		r.addProperty("saveAmount", 0);
		r.addProperty("wasteAmount", 0);
		JsonObject d = Backend.ok();
		d.add("tripReportInfo", r);
		return d;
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
}
