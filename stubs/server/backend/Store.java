package backend;

/*
 * The backend stand-in's data: the seed (every stubs/server/data/*.json, top-level keys merged; folder from the
 * system property backend.data, default stubs/server/data relative to the project root) and the runtime state
 * (sessions, orders), with helpers for the common work of the handler files.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class Store {

	/** All seed files' top-level keys. */
	public static final JsonObject seed = new JsonObject();
	/** sessionID -> userID */
	static final Map<String, String> sessions = new ConcurrentHashMap<>();
	private static final Map<String, JsonArray> orders = new ConcurrentHashMap<>();
	private static volatile String lastUser = "";
	private static final AtomicInteger orderSeq = new AtomicInteger(1000);

	static synchronized void load() {
		Path dir = Paths.get(System.getProperty("backend.data", "stubs/server/data"));
		Map<String, Path> files = new TreeMap<>();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
			for (Path p : ds)
				files.put(p.getFileName().toString(), p);
			for (Path p : files.values()) {
				JsonObject o = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet())
					seed.add(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot read seed data in " + dir.toAbsolutePath(), e);
		}
	}

	/** A seed array by key (an empty array, kept, when the seed has none). */
	public static JsonArray list(String key) {
		if (!seed.has(key) || !seed.get(key).isJsonArray())
			seed.add(key, new JsonArray());
		return seed.getAsJsonArray(key);
	}

	/** A seed object by key (an empty object, kept, when the seed has none). */
	public static JsonObject obj(String key) {
		if (!seed.has(key) || !seed.get(key).isJsonObject())
			seed.add(key, new JsonObject());
		return seed.getAsJsonObject(key);
	}

	/** The elements of a whose field key equals value (as strings). */
	public static JsonArray where(JsonArray a, String key, String value) {
		return filter(a, o -> value.equals(Backend.str(o, key)));
	}

	public static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
		JsonArray r = new JsonArray();
		for (JsonElement e : a)
			if (e.isJsonObject() && p.test(e.getAsJsonObject()))
				r.add(e);
		return r;
	}

	/** The first element of a whose field key equals value, or null. */
	public static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a)
			if (e.isJsonObject() && value.equals(Backend.str(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	/** The first element whose key equals value, or a Fail with the given description. */
	public static JsonObject need(JsonArray a, String key, String value, String description) {
		JsonObject o = find(a, key, value);
		if (o == null)
			throw new Backend.Fail("20004", description);
		return o;
	}

	/** A copy of o without the named fields (e.g. a user without its password). */
	public static JsonObject without(JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys)
			c.remove(k);
		return c;
	}

	/** Signs a user in: a new session ID. */
	public static String newSession(JsonObject user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, Backend.str(user, "userID"));
		lastUser = Backend.str(user, "userID");
		return id;
	}

	/** The signed-in user of a request (by sessionID, else by userID), or a Fail "20002" asking to sign in. */
	public static JsonObject user(JsonObject req) {
		JsonObject u = userOrNull(req);
		if (u == null) // no session at all: signed out, which the app answers quietly; a lost one has timed out
			throw Backend.str(req, "sessionID").isEmpty() ? new Backend.Fail("10002", "身份验证失败，请重新登录")
					: new Backend.Fail("20002", "请重新登录");
		return u;
	}

	/**
	 * A request that names no session and no user at all (some are gson-serialised request objects whose BaseRequest
	 * fields are static, so they are left out) is taken as from the last user who signed in.
	 */
	public static JsonObject userOrNull(JsonObject req) {
		String id = sessions.get(Backend.str(req, "sessionID"));
		if (id == null)
			id = Backend.str(req, "userID");
		if (id.isEmpty() && !req.has("sessionID") && !req.has("userID"))
			id = lastUser;
		return id.isEmpty() ? null : find(list("users"), "userID", id);
	}

	public static java.util.List<JsonObject> objects(JsonArray a) {
		java.util.List<JsonObject> r = new java.util.ArrayList<>();
		for (JsonElement e : a)
			if (e.isJsonObject())
				r.add(e.getAsJsonObject());
		return r;
	}

	public static java.util.List<String> strings(JsonArray a) {
		java.util.List<String> r = new java.util.ArrayList<>();
		for (JsonElement e : a)
			r.add(e.getAsString());
		return r;
	}

	/** One page of a: the request's pageIndex (from 1) and pageSize (all when absent or 0). */
	public static JsonArray page(JsonArray a, JsonObject req) {
		int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 0;
		int index = Math.max(1, req.has("pageIndex") ? req.get("pageIndex").getAsInt() : 1);
		if (size <= 0)
			return a.deepCopy();
		JsonArray r = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(a.size(), index * size); i++)
			r.add(a.get(i).deepCopy());
		return r;
	}

	/** A new number for records the handlers add (cards, contacts, settings). */
	public static int nextId() {
		return orderSeq.incrementAndGet();
	}

	/**
	 * Runtime orders of one kind ("flight", "hotel", "train", "intl", ...), kept for the JVM's life. Each order is a
	 * JsonObject with at least orderNo, userID, companyId, createTime (Store.now()), productType ("1" flight,
	 * "2" intl, "3" hotel, "5" train), orderStatus (int, 2 = awaiting approval: the home page counts these),
	 * totalAmount and payStatus ("1" paid), so that the core requests see it (order counts, pay price, pay result:
	 * GetOrderInfoForPay copies hotleorderInfo/trainInfo/orderPriceList/orderSegmentList when the order has them;
	 * GetDomesticAirTicketOrderPsgPolicys answers its orderPsgPolicys). Online check-ins go in orders("checkin")
	 * with the orderNo they belong to. The rest of an order is the part's own.
	 */
	public static JsonArray orders(String kind) {
		return orders.computeIfAbsent(kind, k -> new JsonArray());
	}

	public static java.util.List<JsonObject> allOrders() {
		java.util.List<JsonObject> r = new java.util.ArrayList<>();
		for (JsonArray a : orders.values())
			r.addAll(objects(a));
		return r;
	}

	/** A kept order of any kind by its orderNo, or null. */
	public static JsonObject order(String orderNo) {
		for (JsonObject o : allOrders())
			if (orderNo.equals(Backend.str(o, "orderNo")))
				return o;
		return null;
	}

	/** A new order number: prefix + yyMMdd + a running number. */
	public static String nextOrderNo(String prefix) {
		return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + orderSeq.incrementAndGet();
	}

	/** A date as yyyy-MM-dd ("2015-1-1" -> "2015-01-01"; a time after it is dropped), for comparing days. */
	public static String day(String date) {
		String[] p = date.trim().split("[ T]")[0].split("-");
		if (p.length < 3)
			return date;
		return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	/** Now as the app shows times: yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
