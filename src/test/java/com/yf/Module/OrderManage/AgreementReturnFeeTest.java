package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ticket booked on an agreement fare (协议: V, within lina's company policy) is returned; the
 * return fees are quoted first (FeeInfoActivity, GetAirPolicyReturnFee, by the fare's refund rule), then the return
 * order is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementReturnFeeTest {

	@Test
	public void theReturnFeeIsQuotedBeforeTheReturnIsSaved() throws Exception {
		JsonObject d = OrderScreens.post("SaveAndSubmitOrder", "{\"userID\":\"U1002\",\"flightList\":[\"" + OrderScreens.day(7)
				+ "_CA1858_V\"],\"passengerList\":[{\"passengerName\":\"李娜\",\"passengerCode\":\"U1002\",\"psngrId\":\"U1002\","
				+ "\"passengerType\":\"1\"}],\"contactName\":\"李娜\",\"mobile\":\"13800000002\"}");
		String no = d.getAsJsonArray("orderNos").get(0).getAsString();
		OrderScreens.post("AuditOrder", "{\"userID\":\"U1001\",\"orderNo\":\"" + no + "\",\"approval\":0}");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click(no);
		s.click("退票");
		s.click("return_application_type_tv");
		s.clickInDialog("自愿退票");
		s.click("return_application_reason_tv");
		s.clickInDialog("行程取消");
		s.click("next_bt");
		assertEquals(s.texts(), "FeeInfoActivity", s.top().getClass().getSimpleName());
		// V 4折 500 a week ahead: 10% more than two hours before departure; the service amount 20
		for (String t : new String[] { "退票费", "¥50/人", "¥20/人", "¥70" })
			assertTrue(s.texts(), s.texts().contains(t));
		s.click("save_bt");
		assertEquals(s.texts(), "OrderManagerPlanesInfoActivity", s.top().getClass().getSimpleName());
		d = OrderScreens.post("QueryReturnOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		String back = d.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo").get("orderNo").getAsString();
		d = OrderScreens.post("GetReturnOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + back + "\"}");
		assertEquals(no, d.getAsJsonObject("returnOrderInfo").getAsJsonObject("detailInfo").get("rebackOrderNo").getAsString());
	}
}
