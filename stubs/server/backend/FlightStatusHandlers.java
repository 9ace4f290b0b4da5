package backend;

/*
 * Backend stand-in: the flight-status SDK's own API (com.norsabex.umesdk, Global.base_url, default
 * http://127.0.0.1:8089/sdk/ from the system property shinetour.sdkUrl). NetConnection posts
 * {"rid": request id, "cuuid": client id, "key", "appid", "sid", "rparams": {...c2s}} to <base>query and reads
 * {"pret": 1, "perror": 0, "pmessage": "", "response_data": {"perrcode": 0|1, "pmessage": .., "data": {...s2c}}}.
 * Flights are the shared seed's daily flightSchedules (airports, cities from geo.json); a flight's status on a day
 * comes from the clock.
 * Clients (install), user bindings and flight subscriptions are kept for the JVM's life.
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
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FlightStatusHandlers {

	static final int PAGE_SIZE = 10;
	/** client id -> the install request */
	static final Map<String, JsonObject> clients = new ConcurrentHashMap<>();
	/** client id + "|" + company -> bind flag */
	static final Map<String, String> bindings = new ConcurrentHashMap<>();
	/** client id -> subscriptions ({subId, flightNo, date, dep, arr}) */
	static final Map<String, JsonArray> subscriptions = new ConcurrentHashMap<>();
	static final AtomicLong subSeq = new AtomicLong(0);

	static void register(Backend b) {
		b.onRaw("sdk/query", FlightStatusHandlers::query);
	}

	static String query(JsonObject req) {
		String rid = Backend.str(req, "rid");
		String client = Backend.str(req, "cuuid");
		JsonObject p = req.has("rparams") && req.get("rparams").isJsonObject() ? req.getAsJsonObject("rparams")
				: new JsonObject();
		JsonObject data;
		try {
			switch (rid) {
			case "300177":
				data = install(p);
				break;
			case "300027":
				data = byCode(p);
				break;
			case "301028":
				data = byArea(p);
				break;
			case "200350":
				data = airportHome(p);
				break;
			case "300351":
				data = airportInOut(p);
				break;
			case "100074":
				data = subscribe(client, p);
				break;
			case "200305":
				data = cancel(client, p);
				break;
			case "1049998":
				data = bindQuery(client, p);
				break;
			case "1049997":
				data = bind(client, p);
				break;
			default:
				JsonObject o = new JsonObject();
				o.addProperty("pret", 0);
				o.addProperty("perror", 1);
				o.addProperty("pmessage", "未知的请求: " + rid);
				return Backend.gson.toJson(o);
			}
		} catch (Backend.Fail f) {
			return reply(1, f.getMessage(), null);
		}
		return reply(0, "", data);
	}

	static String reply(int perrcode, String message, JsonObject data) {
		JsonObject rd = new JsonObject();
		rd.addProperty("perrcode", perrcode);
		rd.addProperty("pmessage", message);
		if (data != null)
			rd.add("data", data);
		JsonObject o = new JsonObject();
		o.addProperty("pret", 1);
		o.addProperty("perror", 0);
		o.addProperty("pmessage", "");
		o.add("response_data", rd);
		return Backend.gson.toJson(o);
	}

	static JsonObject install(JsonObject p) {
		String id = Backend.str(p, "rcid");
		if (id.isEmpty() || !clients.containsKey(id))
			id = UUID.randomUUID().toString().replace("-", "");
		clients.put(id, p);
		JsonObject d = new JsonObject();
		d.addProperty("pcuuid", id);
		return d;
	}

	// ---------------------------------------------------------------- flights

	static JsonObject airport(String code) {
		return Store.find(Store.list("airports"), "airportCode", code);
	}

	static String cityName(JsonObject airport) {
		JsonObject c = airport == null ? null : Store.find(Store.list("cities"), "Code", Backend.str(airport, "cityCode"));
		return c == null ? "" : Backend.str(c, "CN");
	}

	/** A code names an airport by its own code, or a city by the airport's city code or name. */
	static boolean matchesAirport(String airportCode, String asked) {
		if (asked.isEmpty() || asked.equalsIgnoreCase(airportCode))
			return true;
		JsonObject a = airport(airportCode);
		return a != null && (asked.equalsIgnoreCase(Backend.str(a, "cityCode")) || asked.equals(cityName(a)));
	}

	/** yyyy-M-d in any padding -> yyyy-MM-dd; a Fail for anything else. */
	static String day(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
			f.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(s.trim()));
		} catch (ParseException e) {
			throw new Backend.Fail("1", "日期格式不正确");
		}
	}

	static Date at(String day, String hhmm, int plusDays) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + hhmm));
			c.add(Calendar.DATE, plusDays);
			return c.getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One flight on one day, with its status from the clock: 计划, 起飞 or 到达. */
	static JsonObject status(JsonObject f, String day) {
		String dep = Backend.str(f, "depTime"), arr = Backend.str(f, "arrTime");
		Date depAt = at(day, dep, 0);
		Date arrAt = at(day, arr, arr.compareTo(dep) < 0 ? 1 : 0);
		Date now = new Date();
		String st = now.before(depAt) ? "计划" : now.before(arrAt) ? "起飞" : "到达";
		JsonObject s = new JsonObject();
		s.addProperty("pflycode", Backend.str(f, "flightNo"));
		s.addProperty("pname", Backend.str(f, "airlineName"));
		s.addProperty("pairport1", Backend.str(f, "orgAirportCode"));
		s.addProperty("pairport2", Backend.str(f, "desAirportCode"));
		s.addProperty("pcity1", cityName(airport(Backend.str(f, "orgAirportCode"))));
		s.addProperty("pcity2", cityName(airport(Backend.str(f, "desAirportCode"))));
		s.addProperty("pdate1", day);
		s.addProperty("pplantime1", dep);
		s.addProperty("pplantime2", arr);
		s.addProperty("prealtime1", "计划".equals(st) ? "" : dep);
		s.addProperty("prealtime2", "到达".equals(st) ? arr : "");
		s.addProperty("pstatus", st);
		s.addProperty("pplane", Backend.str(f, "planeMode"));
		return s;
	}

	static List<JsonObject> flights(java.util.function.Predicate<JsonObject> p) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : Store.list("flightSchedules"))
			if (p.test(e.getAsJsonObject()))
				r.add(e.getAsJsonObject());
		r.sort((a, b) -> Backend.str(a, "depTime").compareTo(Backend.str(b, "depTime")));
		return r;
	}

	/** 300027: a flight number on a day, its legs narrowed by the route when given. */
	static JsonObject byCode(JsonObject p) {
		String code = Backend.str(p, "rflycode").trim().toUpperCase();
		String day = day(Backend.str(p, "rdate"));
		String from = Backend.str(p, "rstartcity"), to = Backend.str(p, "rendcity");
		JsonArray list = new JsonArray();
		for (JsonObject f : flights(f -> code.equals(Backend.str(f, "flightNo"))
				&& matchesAirport(Backend.str(f, "orgAirportCode"), from) && matchesAirport(Backend.str(f, "desAirportCode"), to)))
			list.add(status(f, day));
		if (list.size() == 0)
			throw new Backend.Fail("1", "未查询到航班" + code + "的信息");
		JsonObject d = new JsonObject();
		d.addProperty("ptype", "1");
		d.add("s2cFlightStatusReturnForSDKList", list);
		return d;
	}

	static JsonObject page(List<JsonObject> all, String day, int page) {
		JsonArray list = new JsonArray();
		for (int i = page * PAGE_SIZE; i >= 0 && i < all.size() && i < (page + 1) * PAGE_SIZE; i++)
			list.add(status(all.get(i), day));
		JsonObject d = new JsonObject();
		d.addProperty("page", page);
		d.addProperty("pagecount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		d.add("pflystatus", list);
		return d;
	}

	/** 301028: the flights of a route on a day, a page at a time. */
	static JsonObject byArea(JsonObject p) {
		String from = Backend.str(p, "rstartcity"), to = Backend.str(p, "rendcity");
		if (from.isEmpty() || to.isEmpty())
			throw new Backend.Fail("1", "请选择出发和到达城市");
		String day = day(Backend.str(p, "rdate"));
		List<JsonObject> all = flights(f -> matchesAirport(Backend.str(f, "orgAirportCode"), from) && matchesAirport(Backend.str(f, "desAirportCode"), to));
		if (all.isEmpty())
			throw new Backend.Fail("1", "该航线当日没有航班");
		return page(all, day, p.has("page") ? p.get("page").getAsInt() : 0);
	}

	static JsonObject needAirport(JsonObject p) {
		JsonObject a = airport(Backend.str(p, "airPort").toUpperCase());
		if (a == null)
			throw new Backend.Fail("1", "没有该机场的信息");
		return a;
	}

	/** 200350: an airport with today's departures and arrivals counted. */
	static JsonObject airportHome(JsonObject p) {
		JsonObject a = needAirport(p);
		String code = Backend.str(a, "airportCode");
		JsonObject d = new JsonObject();
		d.addProperty("airPort", code);
		d.addProperty("name", Backend.str(a, "airportName"));
		d.addProperty("city", cityName(a));
		d.addProperty("depCount", flights(f -> code.equals(Backend.str(f, "orgAirportCode"))).size());
		d.addProperty("arrCount", flights(f -> code.equals(Backend.str(f, "desAirportCode"))).size());
		return d;
	}

	/** 300351: today's flights of an airport (type 0 departures, 1 arrivals, else both), a page at a time. */
	static JsonObject airportInOut(JsonObject p) {
		JsonObject a = needAirport(p);
		String code = Backend.str(a, "airportCode");
		int type = p.has("type") ? p.get("type").getAsInt() : -1;
		List<JsonObject> all = flights(f -> (type != 1 && code.equals(Backend.str(f, "orgAirportCode")))
				|| (type != 0 && code.equals(Backend.str(f, "desAirportCode"))));
		JsonObject d = page(all, new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				p.has("page") ? p.get("page").getAsInt() : 0);
		d.addProperty("airPort", code);
		d.addProperty("type", type);
		return d;
	}

	// ---------------------------------------------------------------- subscriptions and binding

	/** 100074: result 0 with a new subscription id, -2 when already followed, -1 for no such flight. */
	static JsonObject subscribe(String client, JsonObject p) {
		String no = Backend.str(p, "rflightno").toUpperCase(), day = day(Backend.str(p, "rflightdate"));
		String from = Backend.str(p, "rfromcity"), to = Backend.str(p, "rtocity");
		JsonObject d = new JsonObject();
		if (flights(f -> no.equals(Backend.str(f, "flightNo")) && from.equals(Backend.str(f, "orgAirportCode"))
				&& to.equals(Backend.str(f, "desAirportCode"))).isEmpty()) {
			d.addProperty("result", -1);
			return d;
		}
		JsonArray subs = subscriptions.computeIfAbsent(client, k -> new JsonArray());
		synchronized (subs) {
			for (JsonElement e : subs) {
				JsonObject s = e.getAsJsonObject();
				if (no.equals(Backend.str(s, "flightNo")) && day.equals(Backend.str(s, "date"))
						&& from.equals(Backend.str(s, "dep")) && to.equals(Backend.str(s, "arr"))) {
					d.addProperty("result", -2);
					d.addProperty("psubid", s.get("subId").getAsLong());
					return d;
				}
			}
			JsonObject s = new JsonObject();
			s.addProperty("subId", subSeq.incrementAndGet());
			s.addProperty("flightNo", no);
			s.addProperty("date", day);
			s.addProperty("dep", from);
			s.addProperty("arr", to);
			subs.add(s);
			d.addProperty("result", 0);
			d.addProperty("psubid", s.get("subId").getAsLong());
		}
		return d;
	}

	/** 200305: drops the client's subscriptions named in subidList; result 0 when any was dropped. */
	static JsonObject cancel(String client, JsonObject p) {
		JsonArray subs = subscriptions.computeIfAbsent(client, k -> new JsonArray());
		int removed = 0;
		synchronized (subs) {
			if (p.has("subidList"))
				for (JsonElement id : p.getAsJsonArray("subidList"))
					for (int i = subs.size() - 1; i >= 0; i--)
						if (Backend.str(subs.get(i).getAsJsonObject(), "subId").equals(id.getAsString())) {
							subs.remove(i);
							removed++;
						}
		}
		JsonObject d = new JsonObject();
		d.addProperty("result", removed > 0 ? 0 : -1);
		return d;
	}

	/** 1049998: whether this client is bound to a user of the company. */
	static JsonObject bindQuery(String client, JsonObject p) {
		String flag = bindings.get(client + "|" + Backend.str(p, "companyId"));
		JsonObject d = new JsonObject();
		d.addProperty("resultCode", 0);
		d.addProperty("alreadyBound", flag != null);
		d.addProperty("bindFlag", flag == null ? "" : flag);
		return d;
	}

	/** 1049997: binds this client to a user (by user id or name) of the company. */
	static JsonObject bind(String client, JsonObject p) {
		String code = Backend.str(p, "userCode"), company = Backend.str(p, "companyId");
		JsonObject u = Store.find(Store.list("users"), "userID", code);
		if (u == null)
			u = Store.find(Store.list("users"), "userName", code);
		JsonObject d = new JsonObject();
		if (u == null || !company.equals(Backend.str(u, "clientCode"))) {
			d.addProperty("resultCode", 1);
			d.addProperty("bindSuccess", false);
			return d;
		}
		String key = client + "|" + company;
		String flag = bindings.get(key);
		d.addProperty("resultCode", 0);
		d.addProperty("alreadyBound", flag != null);
		if (flag == null) {
			flag = UUID.randomUUID().toString().replace("-", "");
			bindings.put(key, flag);
			d.addProperty("bindSuccess", true);
		}
		d.addProperty("bindFlag", flag);
		return d;
	}
}
