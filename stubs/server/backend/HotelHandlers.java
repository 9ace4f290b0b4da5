package backend;

/*
 * Domestic hotels for the backend stand-in: search (keyword, landmarks, list with filters, sorting and paging, brands),
 * detail (rooms and prices for the stay, nearby hotels, comments), favourites, the booking checks (nightly prices,
 * guarantee, credit card) and the hotel orders (create/save, submit, success info, detail, cancel). Seed data:
 * data/hotel.json (hotels with rooms and rate plans, landmarks, districts, business circles, brands, comments).
 *
 * Prices: a rate plan's "price" is the weekday night; Friday and Saturday nights cost 20% more (rounded). A stay's
 * nights are each charged its average night, rounded to the yuan (the detail's openingPrice, which the room screen
 * multiplies by the nights to check the price query's total).
 * Hotel orders live in Store.orders("hotel"); each is the detail reply of HotelOrderInfoByOrderNo plus the fields that
 * OrderHandlers keeps on every order (userID, totalAmount, status, statusText, opLogList). Submit and cancel are OrderHandlers'
 * (statuses: 5 暂缓, 30 审批中, 60 已订房, 90 待付款, 80 已取消).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.str;

public class HotelHandlers {

	/** userID -> favourite hotels (the AddHotelCollect request as sent, with createDate) */
	private static final Map<String, JsonArray> favourites = new ConcurrentHashMap<>();

	static void register(Backend b) {
		b.on("GetDestinationByKeyword", HotelHandlers::destinations);
		b.on("GetAroundLandmark", HotelHandlers::aroundLandmark);
		b.on("GetHotelList", HotelHandlers::hotelList);
		b.on("GetHotelBrands", req -> {
			JsonObject d = Backend.ok();
			d.add("hotelBrands", Store.list("hotelBrands").deepCopy());
			return d;
		});
		b.on("GetMergedHotelDetail", HotelHandlers::detail);
		b.on("GetNearHotelList", HotelHandlers::nearHotels);
		b.on("GetHotelCommentList", HotelHandlers::comments);
		b.on("AddHotelCollect", HotelHandlers::addFavourite);
		b.on("DeleteHotelCollect", req -> {
			JsonArray mine = favourites(req);
			JsonObject f = Store.need(mine, "hotelCode", str(req, "hotelCode"), "该酒店不在收藏夹中");
			mine.remove(f);
			return Backend.ok();
		});
		b.on("GetHotelCollectList", HotelHandlers::favouriteList);
		b.on("GetHotelDatePricesNew", HotelHandlers::datePrices);
		b.on("GetVouchInfo", HotelHandlers::vouchInfo);
		b.on("CreditCVVCheck", HotelHandlers::checkCard);
		b.on("GetTravelPolicy", HotelHandlers::travelPolicy);
		b.on("CreateHotelOrder", req -> createOrder(req, false, false));
		b.on("SubmitHotelOrder", req -> createOrder(req, true, false));
		b.on("SubmitHotelOrderForPrivate", req -> createOrder(req, true, true));
		b.on("NewSubmitHotelOrder", req -> OrderHandlers.submit("hotel", req));
		b.on("SubmitHotelOrderByOrderNumber", req -> OrderHandlers.submit("hotel", req));
		b.on("GetHotelOrderSuccessInfo", HotelHandlers::successInfo);
		b.on("HotelOrderInfoByOrderNo", req -> {
			JsonObject o = order(str(req, "orderNo"));
			JsonObject d = Store.without(o, "userID", "opLogList");
			d.getAsJsonObject("orderInfo").add("status", o.get("status"));
			d.getAsJsonObject("orderInfo").add("statusText", o.get("statusText"));
			// the requisition it is bound to, as OrderHandlers.detailInfo gives it for a flight
			JsonObject bound = OrderHandlers.detailInfo(o, "hotel");
			d.getAsJsonObject("orderInfo").add("applyOrderNo", bound.get("applyOrderNo"));
			d.getAsJsonObject("orderInfo").add("bindingType", bound.get("bindingType"));
			d.add("orderOperateLogList", o.get("opLogList").deepCopy());
			d.addProperty("code", "10000");
			d.addProperty("description", "成功");
			return d;
		});
		b.on("CancelHotelOrder", req -> OrderHandlers.cancel("hotel", req));
	}

	// ---------- search ----------

	/** Hotels and landmarks whose names hold the keyword (the app adds the matching cities from its own list). */
	private static JsonObject destinations(JsonObject req) {
		String key = str(req, "keyWord").trim();
		String city = str(req, "cityCode");
		JsonArray marks = new JsonArray();
		if (!key.isEmpty()) {
			for (JsonElement e : Store.list("hotels")) {
				JsonObject h = e.getAsJsonObject();
				if ((city.isEmpty() || city.equals(str(h, "cityCode"))) && str(h, "hotelName").contains(key))
					marks.add(mark(str(h, "cityCode"), "hotel", str(h, "hotelName"), str(h, "hotelCode")));
			}
			for (JsonElement e : Store.list("hotelLandmarks")) {
				JsonObject l = e.getAsJsonObject();
				if ((city.isEmpty() || city.equals(str(l, "cityId"))) && str(l, "lName_CN").contains(key))
					marks.add(mark(str(l, "cityId"), markType(str(l, "type")), str(l, "lName_CN"), str(l, "lId")));
			}
		}
		JsonObject d = Backend.ok();
		d.add("destinationMarks", marks);
		return d;
	}

	private static String markType(String landmarkType) {
		switch (landmarkType) {
		case "metro":
			return "metro";
		case "airportStation":
			return "train";
		case "exhibitionHall":
			return "pavilion";
		default:
			return "spot";
		}
	}

	private static JsonObject mark(String cityCode, String type, String name, String code) {
		JsonObject m = new JsonObject();
		m.addProperty("cityCode", cityCode);
		m.addProperty("cityName", cityName(cityCode));
		m.addProperty("destinationType", type);
		m.addProperty("destinationName", name);
		m.addProperty("destinationCode", code);
		return m;
	}

	private static String cityName(String code) {
		JsonObject c = Store.find(Store.list("cities"), "Code", code);
		return c == null ? "" : str(c, "CN");
	}

	/** A city's landmarks grouped by type, each type as child types (a metro line, a station...) with their landmarks. */
	private static JsonObject aroundLandmark(JsonObject req) {
		String city = str(req, "cityCode");
		JsonObject d = Backend.ok();
		String[][] lists = { { "metro", "metroList" }, { "airportStation", "airportStationList" },
				{ "exhibitionHall", "exhibitionHallList" }, { "scenicSpot", "scenicSpotList" }, { "hospital", "hospitalList" },
				{ "school", "schoolList" } };
		for (String[] t : lists) {
			JsonArray childTypes = new JsonArray();
			for (JsonElement e : Store.list("hotelLandmarks")) {
				JsonObject l = e.getAsJsonObject();
				if (!city.equals(str(l, "cityId")) || !t[0].equals(str(l, "type")))
					continue;
				JsonObject ct = Store.find(childTypes, "lCTId", str(l, "lCTId"));
				if (ct == null) {
					ct = new JsonObject();
					ct.addProperty("lCTId", str(l, "lCTId"));
					ct.addProperty("lCTName_CN", str(l, "lCTName_CN"));
					ct.add("markChildList", new JsonArray());
					childTypes.add(ct);
				}
				JsonObject m = new JsonObject();
				m.addProperty("lId", str(l, "lId"));
				m.addProperty("lName_CN", str(l, "lName_CN"));
				m.addProperty("lCTId", str(l, "lCTId"));
				m.addProperty("isHot", l.get("isHot").getAsBoolean());
				ct.getAsJsonArray("markChildList").add(m);
			}
			d.add(t[1], childTypes);
		}
		d.add("districtList", Store.where(Store.list("hotelDistricts"), "cityId", city).deepCopy());
		d.add("businessCirclesList", Store.where(Store.list("hotelBusinessCircles"), "cityId", city).deepCopy());
		return d;
	}

	private static JsonObject hotelList(JsonObject req) {
		String city = str(req, "cityCode");
		String in = str(req, "checkInDate"), out = str(req, "checkOutDate");
		List<String> stars = codes(str(req, "hotelStar"));
		List<String> brands = codes(str(req, "hotelBrandCode"));
		List<String> facilities = codes(str(req, "serviceFacility"));
		int min = num(req, "minHousePrices", -1), max = num(req, "maxHousePrices", -1);
		int payment = num(req, "paymentType", 0);
		String keyword = str(req, "hotelKeyWord").trim();
		double[] from = origin(req);
		double km = str(req, "kilometrage").isEmpty() ? 0 : Double.parseDouble(str(req, "kilometrage"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : Store.list("hotels")) {
			JsonObject h = e.getAsJsonObject();
			if (!city.isEmpty() && !city.equals(str(h, "cityCode")))
				continue;
			if (!keyword.isEmpty() && !str(h, "hotelName").contains(keyword) && !str(h, "hotelAddress").contains(keyword)
					&& !str(h, "hotelBusinessCircle").contains(keyword))
				continue;
			if (!stars.isEmpty() && !stars.contains(String.valueOf(star(h))))
				continue;
			if (!brands.isEmpty() && !brands.contains(str(h, "brandKey")))
				continue;
			if (!hasAll(h, facilities))
				continue;
			if (!str(req, "districtId").isEmpty() && !str(req, "districtId").equals(str(h, "districtId")))
				continue;
			if (!str(req, "commercialLocationId").isEmpty() && !str(req, "commercialLocationId").equals(str(h, "bCId")))
				continue;
			// 2: agreement hotels only, -1: the others (FilterByDomesticHotelSXView's 协议酒店, 非协议酒店)
			int agreement = num(req, "agreementType", 0);
			if (agreement == 2 && !h.get("agrementHotel").getAsBoolean() || agreement == -1 && h.get("agrementHotel").getAsBoolean())
				continue;
			JsonObject info = info(h, in, out, payment);
			if (info == null)
				continue;
			double price = Double.parseDouble(str(info, "hotelMinPrice"));
			if (min > 0 && price < min || max > 0 && max < 1000 && price > max)
				continue;
			if (from != null) {
				double dist = distance(from[0], from[1], Double.parseDouble(str(h, "latitude")),
						Double.parseDouble(str(h, "longitude")));
				if (km > 0 && dist > km)
					continue;
				info.addProperty("distanceLandmarkLength", Math.round(dist * 100) / 100.0);
			}
			found.add(info);
		}
		String order = str(req, "orderByCode");
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> Double.parseDouble(str(o, "hotelMinPrice")));
		if ("minPrice".equals(order))
			found.sort(byPrice);
		else if ("maxPrice".equals(order))
			found.sort(byPrice.reversed());
		else if ("distance".equals(order) && from != null)
			found.sort(Comparator.comparingDouble(o -> o.get("distanceLandmarkLength").getAsDouble()));
		else
			found.sort(Comparator.comparingInt(o -> -Integer.parseInt(str(o, "recommendedProbability"))));
		int size = Math.max(1, num(req, "pageSize", 20)), page = Math.max(1, num(req, "pageIndex", 1));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++)
			list.add(found.get(i));
		JsonObject d = Backend.ok();
		d.add("hotelList", list);
		d.addProperty("totalRecordCount", found.size());
		return d;
	}

	/** Filter codes: 1 a rate with breakfast, 2 a room with a double bed, 3 one with twin beds, the others facility codes of the hotel. */
	private static boolean hasAll(JsonObject hotel, List<String> want) {
		for (String w : want) {
			if ("1".equals(w)) {
				if (!hotel.getAsJsonArray("rooms").toString().matches(".*\"breakfast\":\"[^无\"][^\"]*\".*"))
					return false;
			} else if ("2".equals(w) || "3".equals(w)) {
				String bed = "2".equals(w) ? "大床" : "双床";
				if (Store.find(hotel.getAsJsonArray("rooms"), "bedType", bed) == null)
					return false;
			} else if (!hotel.getAsJsonArray("facilities").contains(new JsonPrimitive(w)))
				return false;
		}
		return true;
	}

	/**
	 * The point distances are measured from: a landmark, else "(longitude,latitude)" of the map, else the device's
	 * "latitude,longitude" (BaseRequest.getLocation, as LoctionBDHelp sets it).
	 */
	private static double[] origin(JsonObject req) {
		String lid = str(req, "landmarkLocationID");
		if (!lid.isEmpty()) {
			JsonObject l = Store.find(Store.list("hotelLandmarks"), "lId", lid);
			if (l == null) // a place picked by its child type (景点, 火车站/机场...: DomHotelAroundLandListAdapter, the list's site popup)
				l = Store.need(Store.list("hotelLandmarks"), "lCTId", lid, "没有这个地标");
			return new double[] { l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble() };
		}
		for (String k : new String[] { "latitudeandlongitude", "currentLocation" }) {
			String p = str(req, k).replaceAll("[()\\s]", "");
			String[] xy = p.split(",");
			if (xy.length == 2) {
				boolean device = k.equals("currentLocation");
				double lng = Double.parseDouble(xy[device ? 1 : 0]), lat = Double.parseDouble(xy[device ? 0 : 1]);
				if (lng != 0 || lat != 0)
					return new double[] { lat, lng };
			}
		}
		return null;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = Math.sin((r1 - r2) / 2), b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
		return 2 * 6378.137 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
	}

	private static int star(JsonObject h) {
		int s = h.get("assessHotelStar").getAsInt();
		return s > 0 ? s : h.get("category").getAsInt();
	}

	/** A hotel as the list shows it, priced for the stay; null when no rate plan fits the payment type. */
	private static JsonObject info(JsonObject h, String in, String out, int payment) {
		double minPrice = Double.MAX_VALUE;
		for (JsonElement r : h.getAsJsonArray("rooms"))
			for (JsonElement p : r.getAsJsonObject().getAsJsonArray("prices")) {
				JsonObject plan = p.getAsJsonObject();
				if (payment != 0 && payment != plan.get("paymentType").getAsInt())
					continue;
				minPrice = Math.min(minPrice, average(plan, in, out));
			}
		if (minPrice == Double.MAX_VALUE)
			return null;
		JsonObject o = Store.without(h, "rooms", "hotelServices", "roomFacilities", "hotelEnName", "districtId", "bCId",
				"brandKey", "hotelOpeningTime", "hotelDecorationTime", "hotelTrafficInformation");
		o.addProperty("hotelMinPrice", String.valueOf(Math.round(minPrice)));
		o.addProperty("hotelPictureUrl", "");
		o.addProperty("roomState", 1);
		o.addProperty("distanceLandmarkLength", 0);
		return o;
	}

	// ---------- prices ----------

	private static final String DAY = "yyyy-MM-dd";

	/** The nights of a stay, check-in day first; at least one night. */
	static List<String> nights(String in, String out) {
		List<String> days = new ArrayList<>();
		SimpleDateFormat f = new SimpleDateFormat(DAY);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(in));
			Date end = f.parse(out);
			while (c.getTime().before(end)) {
				days.add(f.format(c.getTime()));
				c.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			throw new Backend.Fail("20001", "入住或离店日期有误");
		}
		if (days.isEmpty())
			throw new Backend.Fail("20001", "离店日期须晚于入住日期");
		return days;
	}

	static double nightPrice(JsonObject plan, String day) {
		double base = plan.get("price").getAsDouble();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(DAY).parse(day));
			int w = c.get(Calendar.DAY_OF_WEEK);
			return w == Calendar.FRIDAY || w == Calendar.SATURDAY ? Math.round(base * 1.2) : base;
		} catch (ParseException e) {
			return base;
		}
	}

	private static double average(JsonObject plan, String in, String out) {
		return Math.round(exactAverage(plan, in, out));
	}

	/** The average night of a stay (invStatus false: the room is available on every night). */
	private static double exactAverage(JsonObject plan, String in, String out) {
		if (in.isEmpty() || out.isEmpty())
			return plan.get("price").getAsDouble();
		List<String> days = nights(in, out);
		double sum = 0;
		for (String d : days)
			sum += nightPrice(plan, d);
		return sum / days.size();
	}

	private static JsonObject hotel(String code) {
		return Store.need(Store.list("hotels"), "hotelCode", code, "没有这家酒店");
	}

	private static JsonObject plan(JsonObject hotel, String roomCode, String planId) {
		JsonObject room = Store.need(hotel.getAsJsonArray("rooms"), "roomCode", roomCode, "没有这个房型");
		return Store.need(room.getAsJsonArray("prices"), "priceTypeID", planId, "没有这个价格计划");
	}

	/** The nightly prices of a rate plan for a number of rooms: GetHotelDatePricesNew. */
	private static JsonObject datePrices(JsonObject req) {
		JsonObject q = req.has("objQuery") ? req.getAsJsonObject("objQuery") : req;
		int rooms = Math.max(1, num(req, "roomCount", 1));
		JsonObject plan = plan(hotel(str(q, "hotelCode")), str(q, "roomCode"), str(q, "ratePlanID"));
		JsonArray list = new JsonArray();
		double all = 0;
		for (String day : nights(str(q, "checkInDate"), str(q, "checkOutDate"))) {
			double price = average(plan, str(q, "checkInDate"), str(q, "checkOutDate"));
			JsonObject p = new JsonObject();
			p.addProperty("pricingDate", day);
			p.addProperty("sellingPrice", price);
			p.addProperty("priceRebate", 0);
			p.addProperty("priceServiceWay", 0);
			p.addProperty("priceServiceAmount", 0);
			p.addProperty("commission", 0);
			p.addProperty("rateAmount", price);
			p.addProperty("sellCurrency", "CNY");
			p.addProperty("sellCurrencyRate", 1);
			p.addProperty("costCurrency", "CNY");
			p.addProperty("costCurrencyRate", 1);
			p.addProperty("invStatus", false);
			list.add(p);
			all += price * rooms;
		}
		JsonObject pricesAll = new JsonObject();
		pricesAll.add("hotelDatePriceList", list);
		pricesAll.addProperty("allAmount", all);
		pricesAll.addProperty("serviceAmout", 0);
		pricesAll.addProperty("priceRebateAmount", 0);
		JsonObject d = Backend.ok();
		d.add("CheckPricesAll", pricesAll);
		return d;
	}

	// ---------- detail ----------

	private static JsonObject detail(JsonObject req) {
		JsonObject h = hotel(str(req, "hotelCode"));
		String in = str(req, "checkInDate"), out = str(req, "checkOutDate");
		JsonObject d = Backend.ok();
		for (String k : new String[] { "cityName", "cityCode", "longitude", "latitude", "hotelName", "hotelEnName",
				"hotelAddress", "hotelBusinessCircle", "hotelTrafficInformation", "recommendedProbability", "recommendWord",
				"hotelOpeningTime", "hotelDecorationTime" })
			d.addProperty(k, str(h, k));
		d.addProperty("hotelStar", String.valueOf(star(h)));
		d.addProperty("hotelTel", str(h, "hotelPhone"));
		d.add("hotelServices", h.get("hotelServices").deepCopy());
		d.add("roomFacilities", h.get("roomFacilities").deepCopy());
		JsonArray images = new JsonArray();
		if (h.has("hotelImages"))
			for (JsonElement i : h.getAsJsonArray("hotelImages"))
				images.add(Backend.url(i.getAsString()));
		d.add("imgUrl", images);
		d.add("hotelSupportCards", new JsonArray());
		JsonObject u = Store.userOrNull(req);
		d.addProperty("isHotelCollected",
				u != null && Store.find(favourites(str(u, "userID")), "hotelCode", str(h, "hotelCode")) != null);
		JsonArray rooms = new JsonArray();
		double hotelMin = Double.MAX_VALUE;
		for (JsonElement re : h.getAsJsonArray("rooms")) {
			JsonObject r = re.getAsJsonObject();
			JsonObject room = Store.without(r, "prices");
			JsonArray prices = new JsonArray();
			double min = Double.MAX_VALUE;
			for (JsonElement pe : r.getAsJsonArray("prices")) {
				JsonObject plan = pe.getAsJsonObject();
				double avg = average(plan, in, out);
				min = Math.min(min, avg);
				JsonObject p = Store.without(plan, "price");
				p.addProperty("roomCode", str(r, "roomCode"));
				p.addProperty("bedType", str(r, "bedType"));
				p.addProperty("openingPrice", String.valueOf(Math.round(avg)));
				p.addProperty("avgPriceRebate", "0");
				p.addProperty("invStatus", false);
				if (!plan.has("supplierCode")) {
					p.addProperty("supplierCode", "SHT");
					p.addProperty("supplierName", "明途直连");
				}
				p.addProperty("meiyaSupplierCode", str(p, "supplierCode"));
				p.addProperty("sellCurrency", "CNY");
				p.addProperty("sellCurrencyRate", "1");
				p.addProperty("costCurrency", "CNY");
				p.addProperty("costCurrencyRate", "1");
				p.addProperty("guestTypeID", "1");
				p.addProperty("ratePlanRemark", str(plan, "priceTypeName"));
				prices.add(p);
			}
			room.addProperty("minPrice", String.valueOf(Math.round(min)));
			room.add("roomPrices", prices);
			rooms.add(room);
			hotelMin = Math.min(hotelMin, min);
		}
		d.addProperty("hotelMinPrice", String.valueOf(Math.round(hotelMin)));
		d.add("rooms", rooms);
		return d;
	}

	/** Other hotels of the same city, nearest first. */
	private static JsonObject nearHotels(JsonObject req) {
		JsonObject h = hotel(str(req, "hotelCode"));
		double lat = Double.parseDouble(str(h, "latitude")), lng = Double.parseDouble(str(h, "longitude"));
		List<JsonObject> near = new ArrayList<>();
		for (JsonElement e : Store.where(Store.list("hotels"), "cityCode", str(h, "cityCode"))) {
			JsonObject o = e.getAsJsonObject();
			if (!str(o, "hotelCode").equals(str(h, "hotelCode")))
				near.add(o);
		}
		near.sort(Comparator.comparingDouble(o -> distance(lat, lng, Double.parseDouble(str(o, "latitude")),
				Double.parseDouble(str(o, "longitude")))));
		JsonArray list = new JsonArray();
		for (JsonObject o : near) {
			JsonObject info = info(o, str(req, "checkInDate"), str(req, "checkOutDate"), 0);
			JsonObject n = new JsonObject();
			n.addProperty("hotelCode", str(o, "hotelCode"));
			n.addProperty("hotelName", str(o, "hotelName"));
			n.addProperty("hotelMinPrice", str(info, "hotelMinPrice"));
			n.addProperty("hotelPictureUrl", "");
			n.addProperty("hotelStar", String.valueOf(star(o)));
			list.add(n);
		}
		JsonObject d = Backend.ok();
		d.add("nearHotels", list);
		return d;
	}

	private static JsonObject comments(JsonObject req) {
		int type = num(req, "recommendedType", 0);
		JsonArray all = Store.filter(Store.list("hotelComments"), c -> str(c, "hotelCode").equals(str(req, "hotelCode"))
				&& (type <= 0 || c.get("recommendedType").getAsInt() == type)); // -1: all (DomesticHotelCommentActivity)
		int size = Math.max(1, num(req, "pageSize", 20)), page = Math.max(1, num(req, "pageIndex", 1));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++)
			list.add(Store.without(all.get(i).getAsJsonObject(), "hotelCode"));
		JsonObject d = Backend.ok();
		d.addProperty("totalCount", all.size());
		d.add("commentList", list);
		return d;
	}

	// ---------- favourites ----------

	private static JsonArray favourites(String userID) {
		return favourites.computeIfAbsent(userID, k -> new JsonArray());
	}

	private static JsonArray favourites(JsonObject req) {
		return favourites(str(Store.user(req), "userID"));
	}

	private static JsonObject addFavourite(JsonObject req) {
		JsonArray mine = favourites(req);
		hotel(str(req, "hotelCode"));
		if (Store.find(mine, "hotelCode", str(req, "hotelCode")) == null) {
			JsonObject f = new JsonObject();
			for (String k : new String[] { "hotelCode", "hotelName", "pictureUrl", "hotelAddress", "hotelBusinessCircle",
					"hotelMinPrice", "cityCode" })
				f.addProperty(k, str(req, k));
			f.addProperty("assessHotelStar", num(req, "assessHotelStar", 0));
			f.addProperty("category", num(req, "category", 0));
			f.addProperty("recommendedProbability", str(hotel(str(req, "hotelCode")), "recommendedProbability"));
			f.addProperty("createDate", new SimpleDateFormat(DAY).format(new Date()));
			mine.add(f);
		}
		return Backend.ok();
	}

	/** The favourites grouped by the day they were added, newest day first; cityCode "" is every city. */
	private static JsonObject favouriteList(JsonObject req) {
		String city = str(req, "cityCode");
		List<JsonObject> groups = new ArrayList<>();
		for (JsonElement e : favourites(req)) {
			JsonObject f = e.getAsJsonObject();
			if (!city.isEmpty() && !city.equals(str(f, "cityCode")))
				continue;
			JsonObject g = null;
			for (JsonObject x : groups)
				if (str(x, "createDate").equals(str(f, "createDate")))
					g = x;
			if (g == null) {
				g = new JsonObject();
				g.addProperty("createDate", str(f, "createDate"));
				g.add("hotelCollectInfos", new JsonArray());
				groups.add(g);
			}
			g.getAsJsonArray("hotelCollectInfos").add(Store.without(f, "createDate"));
		}
		groups.sort(Comparator.comparing((JsonObject x) -> str(x, "createDate")).reversed());
		JsonArray list = new JsonArray();
		groups.forEach(list::add);
		JsonObject d = Backend.ok();
		d.add("hotelList", list);
		d.addProperty("totalCount", list.size());
		return d;
	}

	// ---------- guarantee and card ----------

	/** A guarantee is needed when the rate plan has the rule and the guest arrives after its hour (18:00 unless set). */
	private static JsonObject vouchInfo(JsonObject req) {
		JsonObject v = req.has("vouchDomestic") ? req.getAsJsonObject("vouchDomestic") : req;
		JsonObject plan = plan(hotel(str(v, "hotelId")), str(v, "roomTypeCode"), str(v, "ratePlanCode"));
		List<String> days = nights(str(v, "checkInDate"), str(v, "checkOutDate"));
		int rooms = Math.max(1, num(v, "roomAmount", 1));
		boolean vouch = needsVouch(plan, days, str(v, "arrivalLateTime"));
		JsonObject r = new JsonObject();
		r.addProperty("isVouch", vouch);
		r.addProperty("vouchType", vouch ? 1 : 0);
		r.addProperty("assureAmount", vouch ? average(plan, str(v, "checkInDate"), str(v, "checkOutDate")) * rooms : 0);
		r.addProperty("description", vouch ? str(plan, "garanteeDescription") : "");
		r.addProperty("lastCancelTime", days.get(0) + " 18:00");
		JsonObject d = Backend.ok();
		d.add("vouchdomesticresult", r);
		return d;
	}

	/** The rule of vouchInfo: arrival ("yyyy-MM-dd HH:mm" or "HH:mm") after the plan's hour or on a later day. */
	private static boolean needsVouch(JsonObject plan, List<String> days, String arrival) {
		String hour = arrival.contains(" ") ? arrival.substring(arrival.indexOf(' ') + 1) : arrival;
		boolean nextDay = arrival.contains(" ") && arrival.substring(0, arrival.indexOf(' ')).compareTo(days.get(0)) > 0;
		String from = plan.has("guaranteeFrom") ? str(plan, "guaranteeFrom") : "18:00";
		return plan.get("isGaranteeRule").getAsBoolean() && (nextDay || hour.compareTo(from) > 0);
	}

	/**
	 * The company's hotel policy for each guest: the average night may not exceed the company's cap for the city
	 * (data/hotel.json hotelPriceCaps {company: {city code or "default": price}}); over it the guest needs a reason.
	 */
	private static JsonObject travelPolicy(JsonObject req) {
		JsonArray nights = req.has("selectedRoomPriceList") && req.get("selectedRoomPriceList").isJsonArray()
				? req.getAsJsonArray("selectedRoomPriceList") : new JsonArray();
		double sum = 0;
		for (JsonElement n : nights)
			sum += n.getAsJsonObject().get("sellingPrice").getAsDouble();
		double avg = nights.size() == 0 ? 0 : sum / nights.size();
		JsonObject caps = Store.obj("hotelPriceCaps").has(str(req, "policyCompanyCode"))
				? Store.obj("hotelPriceCaps").getAsJsonObject(str(req, "policyCompanyCode")) : new JsonObject();
		String city = req.has("hotel") && req.get("hotel").isJsonObject() ? str(req.getAsJsonObject("hotel"), "cityCode") : "";
		double cap = caps.has(city) ? caps.get(city).getAsDouble() : caps.has("default") ? caps.get("default").getAsDouble() : 0;
		JsonArray list = new JsonArray();
		JsonArray guests = req.has("hotelPassengerList") && req.get("hotelPassengerList").isJsonArray()
				? req.getAsJsonArray("hotelPassengerList") : new JsonArray();
		for (JsonElement g : guests) {
			// the booking sends its guests as TicketPassenger (passengerCode is the passenger's id)
			String id = str(g.getAsJsonObject(), "psngrId").isEmpty() ? str(g.getAsJsonObject(), "passengerCode")
					: str(g.getAsJsonObject(), "psngrId");
			JsonObject policy = new JsonObject();
			policy.addProperty("reject", false);
			JsonArray reasons = new JsonArray();
			if (cap > 0 && avg > cap) {
				JsonObject r = new JsonObject();
				r.addProperty("force", false);
				r.addProperty("policyID", "HP01");
				r.addProperty("remark", "房价超出公司标准¥" + Math.round(cap) + "/晚");
				r.addProperty("reasonID", "");
				r.addProperty("defineType", "1");
				r.addProperty("psngrId", id);
				reasons.add(r);
			}
			policy.add("reason", reasons);
			JsonObject one = new JsonObject();
			one.addProperty("passengerID", id);
			one.add("companyPolicy", policy);
			list.add(one);
		}
		JsonObject d = Backend.ok();
		d.add("policyResultListInfo", list);
		d.addProperty("reject", false);
		return d;
	}

	/** A card number is valid when it has 13 to 19 digits and passes the Luhn check; the CVV is then always asked for. */
	private static JsonObject checkCard(JsonObject req) {
		String no = str(req, "creditCardNo").replace(" ", "");
		boolean valid = no.matches("\\d{13,19}") && luhn(no);
		JsonObject c = new JsonObject();
		c.addProperty("valid", valid);
		c.addProperty("needVerifyCode", valid);
		JsonObject d = Backend.ok();
		d.add("validateCreditCard", c);
		return d;
	}

	static boolean luhn(String no) {
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int n = no.charAt(no.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				n *= 2;
				if (n > 9)
					n -= 9;
			}
			sum += n;
		}
		return sum % 10 == 0;
	}

	// ---------- orders ----------

	private static JsonObject order(String orderNo) {
		return Store.need(Store.orders("hotel"), "orderNo", orderNo, "没有这个订单");
	}

	/** Saves one order from the booking form (status 5) and, when asked, submits it as OrderHandlers does. */
	private static JsonObject createOrder(JsonObject req, boolean submit, boolean privately) {
		JsonObject detail = obj(req, "hotelDetail"), product = obj(req, "product"), info = obj(req, "orderInfo");
		JsonObject h = hotel(str(detail, "hotelCode"));
		JsonObject plan = plan(h, str(detail, "roomCode"), str(detail, "ratePlanCode"));
		String in = str(product, "checkInTime"), out = str(product, "checkOutTime");
		if (in.length() > 10)
			in = in.substring(0, 10);
		if (out.length() > 10)
			out = out.substring(0, 10);
		List<String> days = nights(in, out);
		int rooms = Math.max(1, num(product, "roomCount", 1));
		JsonArray guests = req.has("passengerList") && req.get("passengerList").isJsonArray() ? req.getAsJsonArray("passengerList")
				: new JsonArray();
		JsonArray privateGuests = req.has("privatepassengerList") && req.get("privatepassengerList").isJsonArray()
				? req.getAsJsonArray("privatepassengerList") : new JsonArray();
		if (guests.size() == 0 && privateGuests.size() == 0)
			throw new Backend.Fail("20004", "请添加入住人");
		JsonArray contacts = req.has("orderContactList") && req.get("orderContactList").isJsonArray()
				? req.getAsJsonArray("orderContactList") : new JsonArray();
		if (contacts.size() == 0 || str(contacts.get(0).getAsJsonObject(), "mobile").isEmpty())
			throw new Backend.Fail("20004", "请填写联系人手机号");
		double total = 0;
		for (String day : days)
			total += average(plan, in, out) * rooms;
		boolean card = req.has("creditCard") && req.get("creditCard").isJsonObject()
				&& !str(req.getAsJsonObject("creditCard"), "number").isEmpty();
		if (card && !luhn(str(req.getAsJsonObject("creditCard"), "number")))
			throw new Backend.Fail("20004", "信用卡号无效");
		// a rate that needs a guarantee for this stay and arrival is refused without a card (20004: the app shows it)
		if (!card && needsVouch(plan, days, str(product, "lastArriveTime")))
			throw new Backend.Fail("20004", "该房型需信用卡担保，请添加信用卡");
		JsonObject u = Store.userOrNull(req);
		String orderNo = Store.nextOrderNo("H");

		JsonObject o = new JsonObject();
		o.addProperty("orderNo", orderNo);
		o.addProperty("userID", u != null ? str(u, "userID") : str(info, "opID"));
		o.addProperty("totalAmount", total);
		o.addProperty("productType", "3");
		o.addProperty("isPrivate", privately);
		o.addProperty("oaSerialnumber", str(req, "oaSerialnumber"));
		o.addProperty("applyOrderNo", str(req, "applyNo")); // the requisition booked against, as a flight order keeps it
		JsonObject oi = new JsonObject();
		oi.addProperty("orderNo", orderNo);
		oi.addProperty("opDate", Store.now());
		oi.addProperty("opID", str(info, "opID"));
		oi.addProperty("opName", str(info, "opName"));
		oi.addProperty("totalAmount", total);
		oi.addProperty("hotelCNName", str(h, "hotelName"));
		oi.addProperty("roomTypeName", str(Store.find(h.getAsJsonArray("rooms"), "roomCode", str(detail, "roomCode")), "roomName"));
		oi.addProperty("cityName", str(h, "cityName"));
		oi.addProperty("paymentMethod", card ? "28" : String.valueOf(plan.get("paymentType").getAsInt()));
		oi.addProperty("payTypeName", plan.get("paymentType").getAsInt() == 26 ? "预付" : "到店付");
		oi.addProperty("payStatus", "1");
		oi.addProperty("roomCount", rooms);
		oi.addProperty("breakFastType", str(plan, "breakfast"));
		oi.addProperty("lastArriveTime", str(product, "lastArriveTime"));
		oi.addProperty("checkInDate", in);
		oi.addProperty("checkOutDate", out);
		oi.addProperty("assureAmount", card ? average(plan, in, out) * rooms : 0);
		oi.addProperty("assureDescription", card ? str(plan, "garanteeDescription") : str(detail, "assureDescription"));
		o.add("orderInfo", oi);
		o.addProperty("cancelPolicies", str(plan, "termCancelDescription"));
		o.add("orderContactList", contacts.deepCopy());
		JsonArray tp = new JsonArray();
		for (JsonElement g : guests) {
			JsonObject p = new JsonObject();
			p.addProperty("passengerName", str(g.getAsJsonObject(), "passengerName"));
			p.addProperty("roomIndex", str(g.getAsJsonObject(), "ticketNo"));
			p.addProperty("reasonID", num(g.getAsJsonObject(), "reasonID", 0));
			p.addProperty("reasonRemark", str(g.getAsJsonObject(), "reasonRemark"));
			// the guest's cost centre rows of the booking (ordercost, by passenger code): the order's detail lists them
			JsonArray costs = new JsonArray();
			if (req.has("ordercost") && req.get("ordercost").isJsonArray())
				for (JsonElement c : req.getAsJsonArray("ordercost"))
					if (!str(g.getAsJsonObject(), "passengerCode").isEmpty()
							&& str(c.getAsJsonObject(), "passengerCode").equals(str(g.getAsJsonObject(), "passengerCode")))
						costs.add(c.deepCopy());
			p.add("orderCostList", costs);
			// the guest's breach of the policy as the booking carries it (hotelPolicyList, by passenger code)
			if (req.has("hotelPolicyList") && req.get("hotelPolicyList").isJsonArray())
				for (JsonElement t : req.getAsJsonArray("hotelPolicyList"))
					if (str(t.getAsJsonObject(), "passengerCode").equals(str(g.getAsJsonObject(), "passengerCode")))
						p.addProperty("violationText", str(t.getAsJsonObject(), "remark"));
			tp.add(p);
		}
		o.add("passengerList", tp);
		o.add("privatepassengerList", privateGuests.deepCopy());
		JsonObject stay = new JsonObject();
		stay.addProperty("checkInDate", in);
		stay.addProperty("checkOutDate", out);
		stay.addProperty("checkInRoomCount", rooms);
		stay.addProperty("actualAmount", total);
		stay.addProperty("priceRebate", 0);
		o.add("tpHotelCheckInInfoList", stay);
		o.addProperty("longitude", str(h, "longitude"));
		o.addProperty("latitude", str(h, "latitude"));
		o.addProperty("hotelAddress", str(h, "hotelAddress"));
		o.addProperty("hotelPhone", str(h, "hotelPhone"));
		o.addProperty("isAutoFlow", false);
		o.addProperty("isAutoFlowMustPay", false);
		o.add("opLogList", new JsonArray());
		o.add("remarkList", new JsonArray());
		JsonObject special = new JsonObject();
		special.addProperty("orderNo", orderNo);
		special.addProperty("remark", str(product, "remarks"));
		o.add("orderSpeical", special);
		// for the success screen
		o.addProperty("nightCount", days.size());
		o.addProperty("passengerCount", guests.size() + privateGuests.size());
		OrderHandlers.setStatus(o, "hotel", 5);
		o.getAsJsonObject("orderInfo").addProperty("status", 5);
		OrderHandlers.log(o, req, 0, "保存订单", "");
		if (submit) {
			// a private booking needs no approval: a prepaid one waits for payment
			OrderHandlers.setStatus(o, "hotel", privately ? ("26".equals(str(oi, "paymentMethod")) ? 90 : 60)
					: OrderHandlers.approvers(o).isEmpty() ? OrderHandlers.passStatus("hotel", o) : OrderHandlers.auditStatus("hotel"));
			OrderHandlers.log(o, req, 1, "提交订单", "");
		}
		Store.orders("hotel").add(o);

		JsonObject d = Backend.ok();
		JsonArray nos = new JsonArray();
		nos.add(orderNo);
		d.add("ordersList", nos);
		JsonArray mustPay = new JsonArray();
		mustPay.add(o.get("status").getAsInt() == 90);
		d.add("isMustPay", mustPay);
		d.addProperty("isAutoFlow", false);
		JsonArray flowPay = new JsonArray();
		flowPay.add(false);
		d.add("isAutoFlowMustPay", flowPay);
		d.add("prizeResult", new JsonArray());
		d.addProperty("orderNo", orderNo);
		return d;
	}

	private static JsonObject successInfo(JsonObject req) {
		JsonArray nos = req.has("orderNoList") ? req.getAsJsonArray("orderNoList") : new JsonArray();
		if (nos.size() == 0)
			throw new Backend.Fail("20001", "没有订单号");
		double total = 0;
		JsonObject first = null;
		for (JsonElement n : nos) {
			JsonObject o = order(n.getAsString());
			total += o.getAsJsonObject("orderInfo").get("totalAmount").getAsDouble();
			if (first == null)
				first = o;
		}
		JsonObject oi = first.getAsJsonObject("orderInfo");
		JsonObject p = new JsonObject();
		p.addProperty("hotelCNName", str(oi, "hotelCNName"));
		p.addProperty("roomType", str(oi, "roomTypeName"));
		p.addProperty("checkInTime", str(oi, "checkInDate"));
		p.addProperty("checkOutTime", str(oi, "checkOutDate"));
		p.addProperty("passengerCount", first.get("passengerCount").getAsInt());
		p.addProperty("roomCount", oi.get("roomCount").getAsInt());
		p.addProperty("nightCount", first.get("nightCount").getAsInt());
		JsonObject d = Backend.ok();
		d.addProperty("paymentMethod", str(oi, "paymentMethod"));
		d.addProperty("totalPrice", String.valueOf(Math.round(total)));
		d.addProperty("priceRebateCNY", 0);
		d.add("hotelProduct", p);
		return d;
	}

	// ---------- helpers ----------

	private static JsonObject obj(JsonObject o, String key) {
		if (o.has(key) && o.get(key).isJsonObject())
			return o.getAsJsonObject(key);
		throw new Backend.Fail("20001", "缺少 " + key);
	}

	private static int num(JsonObject o, String key, int dflt) {
		String s = str(o, key);
		try {
			return s.isEmpty() ? dflt : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A comma list of codes without empty entries ("" is no filter). */
	private static List<String> codes(String s) {
		List<String> r = new ArrayList<>();
		for (String c : Arrays.asList(s.split(",")))
			if (!c.trim().isEmpty())
				r.add(c.trim());
		return r;
	}
}
