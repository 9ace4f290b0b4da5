import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yf.Common.Util.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Cost centre selection. Signed in as zhangwei, the company's cost centres loaded as the booking screens load
 * them (GetCostCenterList) show as a tree: confirming with none chosen is refused, a parent opens to its
 * child, and the child chosen and confirmed is handed back with result 400; so is a centre found by a search.
 */
@RunWith(RobolectricTestRunner.class)
public class CostSelectTest extends AppDriver {

	@Test
	public void chooseFromTree() throws Exception {
		signIn();
		final Activity home = top;
		// the list as the booking screens ask for it (CreateTrainOrderActivity: GetCostCenterList, parsed, passed on)
		final com.yf.Response.GetCostCenterListResponse[] costs = new com.yf.Response.GetCostCenterListResponse[1];
		org.json.JSONObject request = new org.json.JSONObject();
		request.put("request", Function.getInstance().getBasicJsonObjectData(home).put("requestType", "GetCostCenterList"));
		com.yf.Common.Util.HttpPostUtil.post(home, "GetCostCenterList",
				new org.apache.http.entity.StringEntity(request.toString(), "UTF-8"), "application/json",
				new com.loopj.android.http.JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						try {
							costs[0] = new com.yf.Response.GetCostCenterListResponse().parse(response, home);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
		run(2000);
		Intent intent = new Intent(home, com.yf.shinetour.CostSelectActivity.class);
		intent.putExtra("costcenterpesponse", costs[0]);
		intent.putExtra("position", 0);
		intent.putExtra("costname", "");
		open(intent);
		run(1000);
		assertTrue(texts().containsAll(java.util.Arrays.asList("管理费用", "销售费用", "研发费用")));
		assertFalse(texts().contains("华东市场推广"));

		click("head_confirm_tv");
		run(300);
		assertEquals("请选择成本中心", ShadowToast.getTextOfLatestToast());
		click("销售费用");
		run(300);
		click("华东市场推广");
		run(300);
		Activity select = top;
		click("head_confirm_tv");
		run(500);
		assertEquals(400, shadowOf(select).getResultCode());
		assertEquals("华东市场推广", shadowOf(select).getResultIntent().getStringExtra("CostCenterName"));
		assertEquals("21", shadowOf(select).getResultIntent().getStringExtra("CostId"));

		// found by a search: the result row tapped is the one chosen
		open(intent);
		run(1000);
		type("filter_edit", "研发");
		run(300);
		click("研发费用");
		select = top;
		click("head_confirm_tv");
		run(500);
		assertEquals("3", shadowOf(select).getResultIntent().getStringExtra("CostId"));

		// a reply without a cost centre list: the screen says so, and typing a search there is no crash
		costs[0].setCostCenterSettingList(null);
		open(intent.putExtra("costcenterpesponse", costs[0]));
		run(500);
		click("确定"); // the dialog's 获取成本中心为空
		type("filter_edit", "研发");
		assertEquals("CostSelectActivity", top.getClass().getSimpleName());
	}
}
