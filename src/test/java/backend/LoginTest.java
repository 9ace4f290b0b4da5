package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Sign-in over HTTP against the stand-in: the right MD5 password opens a session, a wrong one is refused. */
public class LoginTest {

	static JsonObject post(String name, String request) throws Exception {
		Backend.start();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.port() + "/" + name).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream os = c.getOutputStream()) {
			os.write(("{\"request\":" + request + "}").getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("d");
	}

	@Test
	public void rightPasswordSignsIn() throws Exception {
		JsonObject d = post("LoginWithMD5Pwd", "{\"userName\":\"zhangwei\",\"password\":\"E10ADC3949BA59ABBE56E057F20F883E\"}");
		assertEquals("10000", d.get("code").getAsString());
		assertEquals("U1001", d.getAsJsonObject("userInfo").get("userID").getAsString());
		assertFalse(d.getAsJsonObject("userInfo").get("sessionID").getAsString().isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JsonObject d = post("LoginWithMD5Pwd", "{\"userName\":\"zhangwei\",\"password\":\"0123456789ABCDEF0123456789ABCDEF\"}");
		assertEquals("20001", d.get("code").getAsString());
		assertFalse(d.get("description").getAsString().isEmpty());
	}
}
