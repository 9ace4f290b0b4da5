package backend;

/*
 * Backend stand-in: the core requests (sign-in, cities, dictionaries, limits, ads, points, push settings, cost
 * centres, departments, passengers, pay price, upgrade, policy) on the seed in stubs/server/data/core.json.
 */

import com.google.gson.JsonObject;

public class CoreHandlers {

	static void register(Backend b) {
		b.on("LoginWithMD5Pwd", CoreHandlers::login);
	}

	/** userName + MD5 password (hex, either case); the reply's userInfo carries the new sessionID. */
	static JsonObject login(JsonObject req) {
		String name = Backend.str(req, "userName").trim();
		if (name.isEmpty())
			throw new Backend.Fail("20001", "请输入用户名");
		JsonObject u = Store.find(Store.list("users"), "userName", name);
		if (u == null || !Backend.str(u, "password").equalsIgnoreCase(Backend.str(req, "password")))
			throw new Backend.Fail("20001", "用户名或密码错误");
		JsonObject info = Store.without(u, "password");
		info.addProperty("sessionID", Store.newSession(u));
		JsonObject d = Backend.ok();
		d.add("userInfo", info);
		return d;
	}
}
