/*
 * Price breakdown popup with one constructor for flight orders and one for change orders. Each
 * constructor calls init to find the row container and the total text, adds one text row per fee
 * through addRow, and then sets the total. A tap anywhere closes it.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.OrderChangePrice;
import com.yf.Common.OrderPrice;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.shinetour.R;

/**
 * 订单页底部的价格明细：每类旅客一行票价和各项费用，下面是合计。点任意处关闭。
 */
public class PriceDetailPopupwindow extends DimPopupWindow {

	private Activity context;
	private LinearLayout detailLl;
	private TextView totalTv;

	/** 机票订单：按 OrderPrice 列出票价、机建、燃油、服务费 */
	public PriceDetailPopupwindow(Activity context, GetOrderResponse response, String totalPrice) {
		super(context, R.layout.pop_price_detail, ViewGroup.LayoutParams.WRAP_CONTENT, 0xb0000000);
		init(context);
		// Adds four rows for each price entry. If the order info or its list is missing, only the
		// total is shown, and it is the caller's string as given.
		if (response.getOrderInfo() != null && response.getOrderInfo().getOrderPriceList() != null) {
			for (OrderPrice p : response.getOrderInfo().getOrderPriceList()) {
				addRow(p.getPassengerType() + "票价", p.getPriceTrip());
				addRow("机建", p.getAirPortFee());
				addRow("燃油", p.getOilFee());
				addRow("服务费", p.getPriceService());
			}
		}
		totalTv.setText(totalPrice);
	}

	/** 改签单：按 OrderChangePrice 列出改签费、升舱费、服务费 */
	public PriceDetailPopupwindow(Activity context, ChangeOrderInfoResponse response) {
		super(context, R.layout.pop_price_detail, ViewGroup.LayoutParams.WRAP_CONTENT, 0xb0000000);
		init(context);
		// The total is the sum of each entry's sell amount, not of the rows shown. For example,
		// 100 and 250.5 give "¥350.5", and no entries give "¥0.0".
		float total = 0;
		if (response.getChangeOrderInfo() != null && response.getChangeOrderInfo().getOrderChangePriceList() != null) {
			for (OrderChangePrice p : response.getChangeOrderInfo().getOrderChangePriceList()) {
				addRow(p.getPassengerType() + "改签费", String.valueOf(p.getSellchangeAmount()));
				addRow("升舱费", String.valueOf(p.getUpgradeFee()));
				addRow("服务费", String.valueOf(p.getSellServiceFee()));
				total += p.getSellAmount();
			}
		}
		totalTv.setText("¥" + total);
	}

	/**
	 * Must run before any addRow, because it sets the context and container that addRow uses.
	 */
	private void init(Activity context) {
		this.context = context;
		detailLl = (LinearLayout) view.findViewById(R.id.price_detail_ll);
		totalTv = (TextView) view.findViewById(R.id.price_detail_total_tv);
		dismissOnClick(view);
	}

	/**
	 * Each row is a plain TextView added in call order. A null price prints as 0.
	 */
	private void addRow(String name, String price) {
		TextView tv = new TextView(context);
		tv.setText(name + "：¥" + (price == null ? "0" : price));
		detailLl.addView(tv);
	}
}
