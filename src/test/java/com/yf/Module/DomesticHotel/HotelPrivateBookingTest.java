package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.DomestichotelPayActivity;
import com.yf.Module.DomesticHotel.Controller.DomestichotelYSFrequentContactActivity;
import com.yf.Module.DomesticHotel.Controller.YSDomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.shinetour.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A private user's booking of a prepaid rate, two rooms for one of her own hotel guests and a guest typed on the
 * form, the pay screen (the pay stand-in answers unpaid), the order's detail and its cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPrivateBookingTest {

	@Test
	public void booksPrivatelyPaysUnpaidAndCancels() throws Exception {
		HotelScreens s = HotelSearchTest.search("wangfang", "888888");
		s.click(R.id.ys_bt);
		HotelSearchTest.hotelList(s, "上海");
		HotelSearchTest.bookRate(s, 1);
		s.waitFor(YSDomesticHotelCreateOrderActivity.class, 5000);
		s.run(4000);

		s.click(R.id.order_lianxiren_ibtn);
		s.waitFor(DomestichotelYSFrequentContactActivity.class, 5000);
		s.run(2000);
		List<String> people = s.rows(R.id.passager_lv);
		int row = -1;
		for (int i = 0; i < people.size(); i++)
			if (people.get(i).contains("王小明"))
				row = i;
		assertTrue(people.toString(), row >= 0);
		AdapterView<?> list = (AdapterView<?>) s.view(R.id.passager_lv);
		list.getAdapter().getView(row, null, list).findViewById(R.id.item_select_ll).performClick();
		s.click(R.id.confirm_ll);
		s.waitFor(YSDomesticHotelCreateOrderActivity.class, 3000);
		s.run(1000);
		// a second room, its guest typed on the form: the total is the price query's for both rooms
		s.clickItem(R.id.domestichotel_fj_gridview, 1);
		s.run(2000);
		AdapterView<?> rooms = (AdapterView<?>) s.view(R.id.yshotel_fill_in_order_lv);
		((EditText) rooms.getChildAt(1).findViewById(R.id.item_phone_contact_name_et)).setText("周新");
		String total = ((TextView) s.view(R.id.order_total_price_tv)).getText().toString();
		s.click(R.id.commit_bt);
		s.waitFor(DomestichotelPayActivity.class, 8000);
		s.run(1000);
		String orderNo = ((TextView) s.view(R.id.pay_id_tv)).getText().toString();
		assertTrue(orderNo, orderNo.matches("H\\d{10,}"));
		assertEquals(total, ((TextView) s.view(R.id.price_tv)).getText().toString());

		s.click(R.id.zhifubao_rl);
		s.click(R.id.confirm_ll);
		s.run(3000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		s.waitFor(DomestichotelPayActivity.class, 100);
		// WeChat on the phone answers unpaid too: WXPayEntryActivity shows the failed pay of this stay
		org.robolectric.Shadows.shadowOf(s.top().getPackageManager()).addPackage("com.tencent.mm");
		s.click(R.id.weixin_rl);
		s.click(R.id.confirm_ll);
		s.run(4000);
		String result = s.texts();
		assertTrue(result, result.contains("支付失败") && result.contains("重新支付") && result.contains("上海外滩华庭酒店")
				&& !ShadowToast.showedToast("数据丢失，请返回重试"));

		// the order as the private orders list opens it: unpaid, so it may be paid or cancelled
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), YSOrderDetailsActivity.class);
		detail.putExtra("orderNos", orderNo);
		s.open(detail);
		s.run(3000);
		String shown = s.texts();
		assertTrue(shown, shown.contains(orderNo) && shown.contains("上海外滩华庭酒店") && shown.contains("王小明"));
		assertEquals(View.VISIBLE, s.view(R.id.yshotel_order_details_pay_bt).getVisibility());
		s.click(R.id.yshotel_order_details_cancel_bt);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reason_et)).setText("行程取消");
		s.clickInDialog("确定");
		s.run(3000);
		assertEquals("该订单取消成功！", ShadowToast.getTextOfLatestToast());

		// cancelled on the stand-in: neither pay nor cancel is offered any more
		s.open(detail);
		s.run(3000);
		assertEquals(View.GONE, s.view(R.id.yshotel_order_details_pay_bt).getVisibility());
		assertEquals(View.GONE, s.view(R.id.yshotel_order_details_cancel_bt).getVisibility());
		// the refund information is the rate's cancellation policy
		assertEquals("不可取消", ((TextView) s.view(R.id.yshotel_order_details_unsubscribe_tv)).getText().toString());
	}
}
