package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yf.Module.InternationaAirplanes.Controller.GJFlightResultActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketCheckActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiIllegalReasonActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiNationalityActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiPassagerInfoActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiSelectPassagerActivity;
import com.yf.Common.PassengerListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Booking an international fare: a passenger with a passport, the contact, the check screen, the stand-in's order. */
@RunWith(RobolectricTestRunner.class)
public class IntlBookTest {

	/** Signs in; the home screen fetches the user's rights (waited for by one of them) and intl ticket authority. */
	static void signIn(String user, String password, final String right) {
		Screens.signIn(user, password);
		final com.yf.shinetour.HomePageMenuActivity home = Screens.open(com.yf.shinetour.HomePageMenuActivity.class);
		Screens.until(() -> home.getSharedPreferences("CheckInternationalAirTicketAuthority", 0).getBoolean("authority", false)
				&& home.getSharedPreferences("limitList", 0).getString("limitString", "").contains(right));
	}

	/** Shanghai to Hong Kong tomorrow: the order form of the first fare. */
	static GuoJiFillOutOrderActivity fillOut(String user, String password, String right) {
		signIn(user, password, right);
		GjjpMainSearchActivity search = Screens.open(GjjpMainSearchActivity.class);
		Screens.idle(2000);
		IntlSearchTest.city(search, "gjjp_dancheng_dep_tv", "guolei_tv", "上海");
		IntlSearchTest.city(search, "gjjp_dancheng_des_tv", "guoji_tv", "香港");
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		Screens.idle(3000);
		GuoJiFillOutOrderActivity form = Screens.next(IntlSearchTest.book(list), GuoJiFillOutOrderActivity.class);
		Screens.idle(3000);
		return form;
	}

	/** The passenger picker opened from the form, on its company tab. */
	static GuoJiSelectPassagerActivity companyTab(GuoJiFillOutOrderActivity form) {
		Screens.click(form, "gj_passager_add_ibtn");
		GuoJiSelectPassagerActivity p = Screens.next(form, GuoJiSelectPassagerActivity.class);
		Screens.idle(1000);
		Screens.click(p, "company_passager_tv");
		Screens.idle(1000);
		return p;
	}

	/** Picks this certificate type in the passenger's edit screen. */
	static void chooseCertificate(GuoJiPassagerInfoActivity edit, String type) {
		Screens.click(edit, "passager_certificate_layout");
		ListView types = (ListView) Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.carbin_listview);
		int i = 0;
		while (!type.equals(((com.yf.Common.PsngrCertificates) types.getAdapter().getItem(i)).getCertType()))
			i++;
		Screens.pick(types, i);
	}

	/** Ticks the company passengers of these ids in the picker (the signed-in user comes preselected). */
	static GuoJiSelectPassagerActivity pick(GuoJiFillOutOrderActivity form, String... ids) {
		GuoJiSelectPassagerActivity p = companyTab(form);
		ListView lv = (ListView) Screens.view(p, "passager_gs_lv");
		for (String id : ids)
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (id.equals(((PassengerListInfo) lv.getAdapter().getItem(i)).getPassengerCode()))
					assertTrue(lv.getAdapter().getView(i, null, lv).findViewById(p.getResources().getIdentifier(
							"item_select_ll", "id", p.getPackageName())).performClick());
		Screens.click(p, "confirm_ll");
		return p;
	}

	/** zhangwei books 李娜 (her passport) on the first fare and saves the order; the stand-in's order. */
	static JsonObject book() {
		return book("zhangwei", "123456", "QT2", "U1001", "U1002");
	}

	/** The user books, in place of himself (preselected), a colleague with a passport; the stand-in's order. */
	static JsonObject book(String user, String password, String right, String self, String colleague) {
		GuoJiFillOutOrderActivity form = fillOut(user, password, right);
		GuoJiSelectPassagerActivity p = pick(form, self, colleague);
		Screens.result(form, p);
		Screens.idle(2000);
		return save(form);
	}

	/** The filled-in form checked and saved (暂缓); the stand-in's order, its number shown. */
	static JsonObject save(GuoJiFillOutOrderActivity form) {
		// the default contact 周秘书 comes filled in
		Screens.click(form, "next_bt");
		GuoJiFlightTicketCheckActivity check = Screens.next(form, GuoJiFlightTicketCheckActivity.class);
		Screens.idle(3000);
		Screens.click(check, "save_bt");
		GJFlightResultActivity done = Screens.next(check, GJFlightResultActivity.class);
		Screens.idle(2000);
		JsonObject order = Store.objects(Store.orders("intl")).get(Store.orders("intl").size() - 1);
		assertEquals(order.get("orderNo").getAsString(), Screens.text(done, "orderNo_tv"));
		return order;
	}

	/** The order's screen, opened as the order list opens it, once it shows the order in that state. */
	static GjjpOrderDetailsActivity detail(final String no, final String status) {
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				GjjpOrderDetailsActivity.class);
		i.putExtra("orderNos", no);
		i.putExtra("activitytype", "orderManager");
		final GjjpOrderDetailsActivity detail = Screens.open(GjjpOrderDetailsActivity.class, i);
		Screens.until(() -> texts(detail.getWindow().getDecorView(), "order_no_tv").contains(no)
				&& texts(detail.getWindow().getDecorView(), "order_detail_status_tv").contains(status));
		assertTrue(texts(detail.getWindow().getDecorView(), "order_detail_status_tv").contains(status));
		Screens.idle(1000);
		return detail;
	}

	@Test
	public void bookingAFareSavesTheOrderOnTheStandIn() {
		JsonObject order = book();
		// saved (暂缓) on the stand-in for 李娜 with her passport, the number shown
		assertEquals(5, order.get("status").getAsInt());
		assertEquals(1, order.getAsJsonArray("orderPassengerList").size());
		JsonObject psg = order.getAsJsonArray("orderPassengerList").get(0).getAsJsonObject();
		assertEquals("U1002", psg.get("psngrId").getAsString());
		assertEquals("E87654321", psg.get("certificateID").getAsString());
	}

	/** The saved order in its screen (opened as the order list opens it): OA number, remark, cost centre; cancelled. */
	@Test
	public void theSavedOrderIsShownAndCancelled() {
		JsonObject order = book();
		GjjpOrderDetailsActivity detail = detail(order.get("orderNo").getAsString(), "暂缓");
		assertEquals("否", Screens.text(detail, "yes_or_no_tv"));
		// the OA number
		Screens.click(detail, "tv_edit");
		((android.widget.EditText) own(detail, "et_authnum")).setText("OA-2026-0815");
		Screens.click(detail, "tv_save");
		Screens.idle(1000);
		assertEquals("OA-2026-0815", order.get("oaSerialnumber").getAsString());
		assertEquals("OA-2026-0815", ((android.widget.TextView) own(detail, "tv_authnum")).getText().toString());
		// a remark, in the dialog's text field
		Screens.click(detail, "add_remark_tv");
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((android.widget.EditText) d.findViewById(detail.getResources().getIdentifier("edittext", "id",
				detail.getPackageName()))).setText("请安排靠窗座位");
		Screens.confirm("提交");
		Screens.idle(2000);
		assertTrue(texts(detail.getWindow().getDecorView(), "order_remark_tv").contains("请安排靠窗座位"));
		// the cost centre of 李娜's row: 研发费用, picked in the company's list
		Screens.click(detail, "edit_btn");
		View row = ((android.view.ViewGroup) ((android.view.ViewGroup) own(detail, "costcenter_edit_ll")).getChildAt(0)
				.findViewById(detail.getResources().getIdentifier("cost_ll", "id", detail.getPackageName()))).getChildAt(0);
		assertTrue(row.findViewById(detail.getResources().getIdentifier("rl", "id", detail.getPackageName())).performClick());
		com.yf.shinetour.CostSelectActivity cost = Screens.next(detail, com.yf.shinetour.CostSelectActivity.class);
		Screens.idle(1000);
		ListView costs = (ListView) Screens.view(cost, "cost_lv");
		int i = 0;
		while (!"研发费用".equals(((com.yf.Common.PDFOutlineElement) costs.getAdapter().getItem(i)).getOutlineTitle()))
			i++;
		Screens.pick(costs, i);
		Screens.click(cost, "head_confirm_tv");
		Screens.result(detail, cost);
		Screens.click(detail, "commit_tv");
		Screens.idle(2000);
		assertEquals("3", order.getAsJsonArray("costList").get(0).getAsJsonObject().get("costId").getAsString());
		// the order's screen, loaded again, shows it
		assertEquals("研发费用", texts(Screens.view(detail, "costcenter_ll"), "costname_edit").get(0));
		// cancel, the first reason of the stand-in's list
		Screens.click(detail, "cancel_order_btn");
		Screens.idle(1000);
		Screens.pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 0);
		Screens.idle(2000);
		assertEquals("订单已取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(50, order.get("status").getAsInt());
	}

	/**
	 * In ticketing hours (the stand-in's setting: all day), lina submits her saved order in its screen, at the new price
	 * once the fare has risen (the stand-in's setting), and her approver zhangwei approves it there.
	 */
	@Test
	public void theOrderIsSubmittedAndApprovedInTicketingHours() {
		System.setProperty("backend.intlWorkTime", "00:00-24:00");
		try {
			// lina books 张伟 (his passport)
			JsonObject order = book("lina", "abc123", "QT1", "U1002", "U1001");
			String no = order.get("orderNo").getAsString();
			int booked = order.get("totalAmount").getAsInt();
			GjjpOrderDetailsActivity detail = detail(no, "暂缓");
			assertEquals("提交审批", Screens.text(detail, "commit_orange_btn"));
			// the fare has risen by ¥200 since: her submit shows the new price, and she goes on at it
			System.setProperty("backend.intlFareChange", "200");
			Screens.click(detail, "commit_orange_btn");
			Screens.idle(2000);
			assertEquals(5, order.get("status").getAsInt());
			assertEquals("您预订的航班含税总价上升了¥200，订单总额：", ((android.widget.TextView) ShadowDialog.getLatestDialog()
					.findViewById(com.yf.shinetour.R.id.tv1)).getText().toString());
			Screens.confirm("继续预订");
			Screens.idle(2000);
			assertEquals(10, order.get("status").getAsInt());
			assertEquals(booked + 200, order.get("totalAmount").getAsInt());
			// her cost row bears the new total
			assertEquals(booked + 200, order.getAsJsonArray("costList").get(0).getAsJsonObject().get("amount").getAsInt());
			signIn("zhangwei", "123456", "QT2");
			detail = detail(no, "审批中");
			assertEquals(View.VISIBLE, Screens.view(detail, "commit_orange_btn").getVisibility());
			assertEquals("审批通过", Screens.text(detail, "commit_orange_btn"));
			Screens.click(detail, "commit_orange_btn");
			Screens.idle(2000);
			assertEquals(20, order.get("status").getAsInt());
		} finally {
			System.clearProperty("backend.intlWorkTime");
			System.clearProperty("backend.intlFareChange");
		}
	}

	/**
	 * zhangwei, his company's only approver, submits his booking on the check screen once the fare has fallen by ¥180 (the
	 * stand-in's setting): he goes on at the new price, which the result page shows, and his order passes at once.
	 */
	@Test
	public void theOnlyApproversOwnBookingPassesAtTheNewPrice() {
		System.setProperty("backend.intlWorkTime", "00:00-24:00");
		System.setProperty("backend.intlFareChange", "-180");
		try {
			GuoJiFillOutOrderActivity form = fillOut("zhangwei", "123456", "QT2");
			Screens.result(form, pick(form, "U1001", "U1002"));
			Screens.idle(2000);
			Screens.click(form, "next_bt");
			GuoJiFlightTicketCheckActivity check = Screens.next(form, GuoJiFlightTicketCheckActivity.class);
			Screens.idle(3000);
			Screens.click(check, "commit_bt");
			Screens.idle(2000);
			Screens.confirm("继续预订");
			GJFlightResultActivity done = Screens.next(check, GJFlightResultActivity.class);
			Screens.idle(2000);
			JsonObject order = Store.objects(Store.orders("intl")).get(Store.orders("intl").size() - 1);
			assertEquals(20, order.get("status").getAsInt());
			assertEquals("1700.0", Screens.text(done, "total_tv"));
		} finally {
			System.clearProperty("backend.intlWorkTime");
			System.clearProperty("backend.intlFareChange");
		}
	}

	/** The screen's own view of that id (the cost and segment rows it adds repeat its ids, inside it). */
	static View own(android.app.Activity a, String id) {
		View v = own(a.findViewById(android.R.id.content), a.getResources().getIdentifier(id, "id", a.getPackageName()));
		if (v == null)
			throw new AssertionError("view " + id);
		return v;
	}

	static View own(View v, int id) {
		if (v.getId() == id)
			return v;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View c = own(((android.view.ViewGroup) v).getChildAt(i), id);
			if (c != null)
				return c;
		}
		return null;
	}

	/** The texts of the views of that id (the order screen's added segment rows repeat its ids). */
	static java.util.List<String> texts(View v, String id) {
		java.util.List<String> r = new java.util.ArrayList<String>();
		if (v.getId() == v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))
			r.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				r.addAll(texts(((android.view.ViewGroup) v).getChildAt(i), id));
		return r;
	}

	static ListView find(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** zhangwei's form for a business fare 上海 to 香港, which breaks the company's policy, with 李娜 in his place. */
	static GuoJiFillOutOrderActivity businessForm() {
		signIn("zhangwei", "123456", "QT2");
		GjjpMainSearchActivity search = Screens.open(GjjpMainSearchActivity.class);
		Screens.idle(2000);
		IntlSearchTest.city(search, "gjjp_dancheng_dep_tv", "guolei_tv", "上海");
		IntlSearchTest.city(search, "gjjp_dancheng_des_tv", "guoji_tv", "香港");
		Screens.click(search, "gjjp_dancheng_carbin_ll");
		Screens.pick((ListView) Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.carbin_listview), 2); // 公务舱
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		Screens.idle(3000);
		GuoJiFillOutOrderActivity form = Screens.next(IntlSearchTest.book(list), GuoJiFillOutOrderActivity.class);
		Screens.idle(3000);
		Screens.result(form, pick(form, "U1001", "U1002"));
		Screens.idle(2000);
		return form;
	}

	/** A business fare of a short trip breaks the company's policy: the reason picked for 李娜 shows in the order's screen. */
	@Test
	public void theReasonForABreachIsShownInTheOrder() {
		GuoJiFillOutOrderActivity form = businessForm();
		assertEquals("A330(中)", Screens.text(form, "qc_airplane_type_tv"));
		Screens.click(form, "item_clzc_rl");
		GuoJiIllegalReasonActivity why = Screens.next(form, GuoJiIllegalReasonActivity.class);
		Screens.idle(2000);
		assertEquals("中国东方航空MU501", Screens.text(why, "qu_flight_tv"));
		Screens.pick((ListView) Screens.view(why, "list_reason_select"), 0); // 会议时间临时调整
		Screens.result(form, why);
		GjjpOrderDetailsActivity detail = detail(save(form).get("orderNo").getAsString(), "暂缓");
		ListView ps = (ListView) Screens.view(detail, "passenger_lv");
		View row = ps.getAdapter().getView(0, null, ps);
		assertEquals("违规 会议时间临时调整", ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.hegui_or_weigui)).getText()
				+ " " + ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.reason_tv)).getText());
	}

	/** 李娜's reason for the breach does not stand for 张伟, who replaces her: the form asks for his. */
	@Test
	public void aReasonGoesWithItsPassengerWhenThePassengersChange() {
		GuoJiFillOutOrderActivity form = businessForm();
		Screens.click(form, "item_clzc_rl");
		GuoJiIllegalReasonActivity why = Screens.next(form, GuoJiIllegalReasonActivity.class);
		Screens.idle(2000);
		Screens.pick((ListView) Screens.view(why, "list_reason_select"), 0);
		Screens.result(form, why);
		// 张伟 in her place
		Screens.result(form, pick(form, "U1002", "U1001"));
		Screens.idle(2000);
		Screens.click(form, "next_bt");
		Screens.idle(1000);
		assertEquals("请为乘机人选择违规原因", ShadowToast.getTextOfLatestToast());
		for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(form).getNextStartedActivity()) != null;)
			assertFalse(GuoJiFlightTicketCheckActivity.class.getName().equals(i.getComponent().getClassName()));
	}

	/** 李娜's own passport, chosen in her edit screen after a type she holds none of (no expiry), saves as it is; a "." typed after her given name is kept out. */
	@Test
	public void aValidPassportChosenAfterAnotherCertificateSaves() {
		GuoJiFillOutOrderActivity form = fillOut("zhangwei", "123456", "QT2");
		GuoJiSelectPassagerActivity p = companyTab(form);
		assertTrue(row(p, "U1002").findViewById(com.yf.shinetour.R.id.edite_ll).performClick());
		GuoJiPassagerInfoActivity edit = Screens.next(p, GuoJiPassagerInfoActivity.class);
		Screens.idle(2000);
		for (String type : new String[] { "港澳通行证", "因私护照" })
			chooseCertificate(edit, type);
		assertEquals("2029-09-30", Screens.text(edit, "add_or_edit_passage_info_effective_tv"));
		((android.widget.EditText) Screens.view(edit, "passage_english1_name_et")).append(".");
		assertEquals("NA", Screens.text(edit, "passage_english1_name_et"));
		Screens.click(edit, "head_confirm_tv");
		Screens.idle(3000);
		Screens.result(p, edit);
	}

	/** 赵敏's 港澳通行证 runs out within six months of the trip: cancelling its expiry picker leaves it refused. */
	@Test
	public void aTooEarlyExpiryStaysRefusedWhenItsPickerIsCancelled() {
		GuoJiFillOutOrderActivity form = fillOut("zhangwei", "123456", "QT2");
		GuoJiSelectPassagerActivity p = companyTab(form);
		assertTrue(row(p, "P1004").findViewById(com.yf.shinetour.R.id.edite_ll).performClick());
		GuoJiPassagerInfoActivity edit = Screens.next(p, GuoJiPassagerInfoActivity.class);
		Screens.idle(2000);
		chooseCertificate(edit, "港澳通行证");
		assertEquals("2027-03-01", Screens.text(edit, "add_or_edit_passage_info_effective_tv"));
		Screens.click(edit, "add_or_edit_passage_info_effective_rl");
		((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		Screens.click(edit, "head_confirm_tv");
		Screens.idle(2000);
		assertEquals("证件有效期需至少比旅行结束日期晚6个月以上", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	/** A search on the common tab scrolled to its end, the company tab never opened: all its rows are shown. */
	@Test
	public void aCommonSearchScrolledToItsEndIsAllLoaded() {
		GuoJiFillOutOrderActivity form = fillOut("zhangwei", "123456", "QT2");
		Screens.click(form, "gj_passager_add_ibtn");
		GuoJiSelectPassagerActivity p = Screens.next(form, GuoJiSelectPassagerActivity.class);
		Screens.idle(1000);
		Screens.type(p, "filter_edit", "张");
		((android.widget.TextView) Screens.view(p, "filter_edit")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		Screens.idle(1000);
		ListView lv = (ListView) Screens.view(p, "passager_lv");
		ShadowToast.reset();
		p.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("常用旅已全部加载完成", ShadowToast.getTextOfLatestToast());
	}

	/** The certificate that the picker's company row of this passenger shows (or 信息有误，请修改). */
	static String certificate(GuoJiSelectPassagerActivity p, String id) {
		return ((android.widget.TextView) row(p, id).findViewById(com.yf.shinetour.R.id.passage_zj1_tv)).getText().toString();
	}

	static View row(GuoJiSelectPassagerActivity p, String id) {
		ListView lv = (ListView) Screens.view(p, "passager_gs_lv");
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (id.equals(((PassengerListInfo) lv.getAdapter().getItem(i)).getPassengerCode()))
				return lv.getAdapter().getView(i, null, lv);
		throw new AssertionError("row " + id);
	}

	@Test
	public void aPassengerWithoutAPassportIsRefusedUntilOneIsAdded() {
		GuoJiFillOutOrderActivity form = fillOut("zhangwei", "123456", "QT2");
		// 陈强 holds only an identity card: the picker keeps him back and stays open
		GuoJiSelectPassagerActivity p = pick(form, "U1001", "P1003");
		assertEquals("CHEN/QIANG的信息有误,请修改", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		assertEquals("因私护照", certificate(p, "U1002"));
		assertEquals("信息有误，请修改", certificate(p, "P1005"));
		// 刘洋 gets a passport, and 新加坡 as his nationality, in the edit screen that his row opens
		assertTrue(row(p, "P1005").findViewById(com.yf.shinetour.R.id.edite_ll).performClick());
		GuoJiPassagerInfoActivity edit = Screens.next(p, GuoJiPassagerInfoActivity.class);
		Screens.idle(2000);
		Screens.click(edit, "passager_nationality_layout");
		GuoJiNationalityActivity country = Screens.next(edit, GuoJiNationalityActivity.class);
		Screens.idle(1000);
		ListView lv = (ListView) Screens.view(country, "country_lvcountry");
		int i = 0;
		while (!"新加坡".equals(((com.yf.Common.CountryCode) lv.getAdapter().getItem(i)).getCountryCnName()))
			i++;
		Screens.pick(lv, i);
		Screens.result(edit, country);
		Screens.click(edit, "passager_certificate_layout");
		ListView types = (ListView) Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.carbin_listview);
		i = 0;
		while (!"因私护照".equals(((com.yf.Common.PsngrCertificates) types.getAdapter().getItem(i)).getCertType()))
			i++;
		Screens.pick(types, i);
		Screens.type(edit, "add_or_edit_passage_info_id_card_et", "E55556666");
		Screens.click(edit, "add_or_edit_passage_info_effective_rl");
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		date.getDatePicker().updateDate(date.getDatePicker().getYear() + 5, 0, 15);
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(300);
		assertEquals(date.getDatePicker().getYear() + "-01-15", Screens.text(edit, "add_or_edit_passage_info_effective_tv"));
		Screens.click(edit, "head_confirm_tv");
		Screens.idle(3000);
		Screens.result(p, edit);
		Screens.idle(2000);
		assertEquals("因私护照", certificate(p, "P1005"));
		// his screen shows the nationality picked
		assertTrue(row(p, "P1005").findViewById(com.yf.shinetour.R.id.edite_ll).performClick());
		edit = Screens.next(p, GuoJiPassagerInfoActivity.class);
		Screens.idle(2000);
		assertEquals("新加坡", Screens.text(edit, "nationality_tv"));
	}
}
