package backend;

/*
 * Stands in for the app's backend (the travel company's JSON web service), in the same JVM as the app's
 * start and the tests, or alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend
 *
 * API for the handler files (one per part: CoreHandlers, FlightHandlers, HotelHandlers, IntlHandlers, TrainHandlers,
 * OrderHandlers, MyCenterHandlers, FlightStatusHandlers), each with
 *     static void register(Backend b) { b.on("GetCityList", req -> { JsonObject d = Backend.ok(); ...; return d; }); }
 * start() calls the register method of each of these classes that exists (by name, so no part edits this file).
 * - The app posts {"request": {...}} to <base URL><name>; the handler gets the inner request object and returns the
 *   "d" object. Backend.ok() is {"code":"10000","description":"成功"}; a missing code/description is filled in.
 *   Values that a caller puts beside "request" in the body are added to it.
 *   Refuse with `throw new Backend.Fail("20001", "原因")` (answered as {"d":{"code":..,"description":..}}).
 *   Any other exception answers code "99999" with its message.
 * - A GET or a form post is handed over as a JsonObject of its query/form parameters. onRaw(name, h) serves a name
 *   whose reply is not the {"d": ...} envelope (h returns the JSON text as it is sent, or the page's HTML for a name
 *   ending in .html). A path /a/b/Name is looked up whole ("a/b/Name"), then by its last segment ("Name"). Other GETs
 *   answer a small PNG (images, attachments).
 * - Data: Store.seed holds every stubs/server/data/*.json (top-level keys of all files merged: each part may add
 *   data/<part>.json with keys of its own); Store.list("users") etc. are its arrays. Runtime state (orders,
 *   sessions) lives in Store too: Store.user(req) is the signed-in user, Store.orders(kind), Store.nextOrderNo(prefix).
 * - Seed files: core.json (companies, departments, costCenters, users, passengers, passengerRears, commonContacts,
 *   dictionaries by type, flierCardTypes, points, pushSettings, lowPriceSettings, advertisements, startPage,
 *   upgradeInfo, policyPresetControl and travelPolicies by company, policyLimits), geo.json (cities, intlCities,
 *   countries, airports, airlines, intlAirlines), flights.json (flightCabins, flightFees, flightSchedules, insurances),
 *   intl.json (intlFlights, intlRuleInfo), hotel.json (the hotel part's: hotels with rooms and prices, hotelBrands,
 *   hotelDistricts, hotelBusinessCircles, hotelLandmarks, hotelComments), trains.json (trainStations, trains with stops, seats).
 *   Image paths "/img/..." become URLs of this server through Backend.url(path).
 * - CoreHandlers also serves the lookups several parts share: GetAppPassengerInfo, GetPassengerListInfo,
 *   GetPassengerListFirst, GetCommonContact, GetCostCenterList, GetDefaultCostCenter,
 *   GetDepartmentList, GetSysDictionary, GetCityList, GetOrderPayPrice, GetOrderInfoForPay (a part that registers
 *   the same name later replaces it).
 * - Backend.str(req, "key") reads a request value as a string ("" when absent); Backend.gson for (de)serialising.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

	public interface Handler {
		JsonObject handle(JsonObject req) throws Exception;
	}

	public interface RawHandler {
		String handle(JsonObject params) throws Exception;
	}

	/** A refusal: answered as {"d": {"code": code, "description": description}}. */
	public static class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String description) {
			super(description);
			this.code = code;
		}
	}

	public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private static Backend instance;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
	private final Map<String, RawHandler> raw = new ConcurrentHashMap<>();
	private HttpServer server;

	public void on(String name, Handler h) {
		handlers.put(name, h);
	}

	public void onRaw(String name, RawHandler h) {
		raw.put(name, h);
	}

	public static JsonObject ok() {
		JsonObject d = new JsonObject();
		d.addProperty("code", "10000");
		d.addProperty("description", "成功");
		return d;
	}

	public static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull())
			return "";
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A path of this server ("/img/a.png") as the URL the app loads; full URLs stay as they are. */
	public static String url(String path) {
		return path.startsWith("/") ? "http://127.0.0.1:" + port() + path : path;
	}

	public static int port() {
		return Integer.parseInt(System.getProperty("backend.port", "8089"));
	}

	/** Starts the stand-in once (later calls do nothing); its threads are daemons. */
	public static synchronized void start() {
		if (instance != null)
			return;
		Backend b = new Backend();
		Store.load();
		// each part's handler file that is present, so that no part edits this file
		for (String part : new String[] { "Core", "Flight", "Intl", "Hotel", "Train", "Order", "MyCenter", "FlightStatus" }) {
			try {
				java.lang.reflect.Method m = Class.forName("backend." + part + "Handlers").getDeclaredMethod("register", Backend.class);
				m.setAccessible(true);
				m.invoke(null, b);
			} catch (ClassNotFoundException e) {
				// that part has no handlers yet
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("backend: " + part + "Handlers.register failed", e);
			}
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
			s.createContext("/", b::serve);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(pool);
			// the dispatcher thread takes its daemon flag from the thread that starts the server
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			b.server = s;
		} catch (java.net.BindException e) {
			// another class loader of this JVM (a second Robolectric sandbox) already started one on this port
			System.err.println("backend: 127.0.0.1:" + port() + " in use, its stand-in serves the requests");
			instance = b;
			return;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("backend: cannot listen on 127.0.0.1:" + port(), e);
		}
		instance = b;
		System.out.println("backend: listening on http://127.0.0.1:" + port() + "/ (" + b.handlers.size() + " requests)");
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.replaceAll("^/+", "");
		String last = name.substring(name.lastIndexOf('/') + 1);
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject params = params(ex.getRequestURI().getRawQuery());
		String reply;
		try {
			Handler h = handlers.containsKey(name) ? handlers.get(name) : handlers.get(last);
			RawHandler rh = raw.containsKey(name) ? raw.get(name) : raw.get(last);
			if (h == null && rh == null) {
				if ("GET".equals(ex.getRequestMethod())) {
					send(ex, "image/png", PNG);
					return;
				}
				System.err.println("backend: no handler for " + name + " " + body);
				reply = envelope(fail("40004", "未知的请求: " + name));
			} else {
				JsonObject req = params;
				String t = body.trim();
				if (t.startsWith("{")) {
					JsonObject o = JsonParser.parseString(t).getAsJsonObject();
					req = o.has("request") && o.get("request").isJsonObject() ? o.getAsJsonObject("request") : o;
					// some callers put a value beside "request" instead of in it ({"request": {...}, "id": 3})
					for (Map.Entry<String, JsonElement> e : o.entrySet())
						if (!e.getKey().equals("request") && !req.has(e.getKey()))
							req.add(e.getKey(), e.getValue());
				} else if (!t.isEmpty()) {
					JsonObject form = params(t);
					form.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
				}
				if (rh != null) {
					reply = rh.handle(req);
				} else {
					JsonObject d;
					try {
						d = h.handle(req);
					} catch (Fail f) {
						d = fail(f.code, f.getMessage());
					}
					if (d == null)
						d = ok();
					if (!d.has("code"))
						d.addProperty("code", "10000");
					if (!d.has("description"))
						d.addProperty("description", "10000".equals(str(d, "code")) ? "成功" : "失败");
					reply = envelope(d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = envelope(fail("99999", "服务器错误: " + e));
		}
		String type = name.endsWith(".html") ? "text/html" : "application/json";
		send(ex, type + "; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject fail(String code, String description) {
		JsonObject d = new JsonObject();
		d.addProperty("code", code);
		d.addProperty("description", description);
		return d;
	}

	private static String envelope(JsonObject d) {
		JsonObject o = new JsonObject();
		o.add("d", d);
		return gson.toJson(o);
	}

	private static JsonObject params(String query) {
		JsonObject o = new JsonObject();
		if (query == null || query.isEmpty())
			return o;
		for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
			o.addProperty(k, v);
		}
		return o;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** A 1x1 grey PNG for every image the app loads by URL. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
}
