import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;

/** The start's test in the build's test run: AppStart (whose name Surefire does not pick up) as a test. */
public class StartTest extends AppStart {

	/** A company with fewer than 300 international cities: the start lands on the home screen. */
	@Test
	public void fewInternationalCities() throws Exception {
		startBackend();
		JsonArray all = backend.Store.list("intlCities"), few = new JsonArray();
		for (int i = 0; i < 200; i++)
			few.add(all.get(i));
		backend.Store.seed.add("intlCities", few);
		try {
			assertTrue("the launcher starts", launch());
			assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		} finally {
			backend.Store.seed.add("intlCities", all);
		}
	}
}
