/*
 * Shows one insurance product's details in a full-width sheet over a translucent black background.
 * One constructor fills the views from an InsuranceDetail. The other first converts an order
 * passenger's bought insurance with insuranceOf and then delegates to it. Lifting a finger on the
 * content, or tapping the bottom bar, dismisses the popup.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.InsuranceDetail;
import com.yf.Common.OrderPassenger;
import com.yf.shinetour.R;

public class InsuranceDetailPopupWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout default_menu_know_bottom;
	private TextView clause_tv,insurancePrice_tv,expiryDate_tv,sellPrice_tv,coverage_tv,assurer_tv,productName_tv;
	/**
	 * 订单详情里旅客已买的保险：名称、保险公司、条款和售价取自该旅客。
	 */
	public InsuranceDetailPopupWindow(Activity context, OrderPassenger passenger) {
		this(context, insuranceOf(passenger));
	}

	/**
	 * Copies the name, assurer and clause, and parses the passenger's sell price into both the
	 * sell price and the insurance price, e.g. "128.5" gives 128.5 for each. Expiry date and
	 * coverage keep InsuranceDetail's defaults. A null name becomes an empty string because the
	 * display constructor calls toString on the product name.
	 */
	private static InsuranceDetail insuranceOf(OrderPassenger passenger) {
		InsuranceDetail detail = new InsuranceDetail();
		detail.setProductName(passenger.getInsuranceName() == null ? "" : passenger.getInsuranceName());
		detail.setAssurer(passenger.getAssurer());
		detail.setClause(passenger.getClause());
		// Float.parseFloat throws on null or non-numeric text, and the catch then leaves both
		// prices unset.
		try {
			detail.setSellPrice(Float.parseFloat(passenger.getSellPrice()));
			detail.setInsurancePrice(Float.parseFloat(passenger.getSellPrice()));
		} catch (Exception e) {
			// 没有售价时显示 0
		}
		return detail;
	}

	public InsuranceDetailPopupWindow(Activity context, InsuranceDetail insuranceDetail) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_insurance_detail,
				null);
		clause_tv = (TextView) mMenuView.findViewById(R.id.clause_tv);
		insurancePrice_tv = (TextView) mMenuView.findViewById(R.id.insurancePrice_tv);
		expiryDate_tv = (TextView) mMenuView.findViewById(R.id.expiryDate_tv);
		sellPrice_tv = (TextView) mMenuView.findViewById(R.id.sellPrice_tv);
		coverage_tv = (TextView) mMenuView.findViewById(R.id.coverage_tv);
		assurer_tv = (TextView) mMenuView.findViewById(R.id.assurer_tv);
		productName_tv = (TextView) mMenuView.findViewById(R.id.productName_tv);
		default_menu_know_bottom = (LinearLayout) mMenuView.findViewById(R.id.default_menu_know_bottom);
		// Prices get a ¥ prefix, the expiry gets 天 and the coverage gets ¥ and 万. A null clause or
		// assurer is concatenated as the text null.
		insurancePrice_tv.setText("¥"+insuranceDetail.getInsurancePrice());
		clause_tv.setText(insuranceDetail.getClause()+"");
		expiryDate_tv.setText(insuranceDetail.getExpiryDate()+""+"天");
		sellPrice_tv.setText("¥"+insuranceDetail.getSellPrice());
		coverage_tv.setText("¥"+insuranceDetail.getCoverage()+"万");
		assurer_tv.setText(insuranceDetail.getAssurer()+"");
		// Unlike the other fields, productName is dereferenced, so a null product name throws
		// here.
		productName_tv.setText(insuranceDetail.getProductName().toString());
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 抬起手指时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the content view, and each
				// ACTION_UP closes the popup.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		default_menu_know_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

}
