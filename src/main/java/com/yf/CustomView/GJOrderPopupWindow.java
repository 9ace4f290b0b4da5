/*
 * Shows an international order's price breakdown together with a button that moves the filling
 * activity to its next step. The constructor fills the per-person base fare, tax and service fee
 * from the flight's first price entry. It writes the passenger count beside each line and shows
 * the total the caller passes in. It then dims the activity until the popup is dismissed. getWidth
 * and getHeight report the content's measured size rather than the size set on the window.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.GJFlightInfo;
import com.yf.InternationaAirplanes.GuoJiFillOutOrderActivity;
import com.yf.shinetour.R;

public class GJOrderPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView price_tv, sf_price_tv, gl_price_tv, count_tv, sf_count_tv, gl_count_tv, order_total_price_tv,zj_tv;
	private ImageView price_iv;
	private TextView next_bt;
	/**
	 * totalPrice is shown as given and is not derived from the per-person prices and the count.
	 */
	public GJOrderPopupWindow(final GuoJiFillOutOrderActivity context, GJFlightInfo flightInfo, int count, String totalPrice) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.gj_order_pop,
				null);
		price_tv = (TextView) mMenuView.findViewById(R.id.price_tv);
		sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
		sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
		gl_price_tv = (TextView) mMenuView.findViewById(R.id.gl_price_tv);
		
		// count_tv holds the view with id count_tv1, while zj_tv holds the one with id count_tv.
		count_tv = (TextView) mMenuView.findViewById(R.id.count_tv1);
		sf_count_tv = (TextView) mMenuView.findViewById(R.id.sf_count_tv);
		gl_count_tv = (TextView) mMenuView.findViewById(R.id.gl_count_tv);
		
		order_total_price_tv = (TextView) mMenuView.findViewById(R.id.order_total_price_tv);
		zj_tv = (TextView) mMenuView.findViewById(R.id.count_tv);

		
		
		price_iv = (ImageView) mMenuView.findViewById(R.id.price_iv);
		
		next_bt = (TextView) mMenuView.findViewById(R.id.next_bt);
		
		order_total_price_tv.setText(totalPrice);
		// With count 3 the summary reads (x3人) and each of the three count labels reads 3.
		zj_tv.setText("(x"+count+"人)");
		count_tv.setText(String.valueOf(count));
		sf_count_tv.setText(String.valueOf(count));
		gl_count_tv.setText(String.valueOf(count));
		
		// Only the first price entry is shown, so getPriceInfos() must contain at least one
		// element.
		price_tv.setText(flightInfo.getPriceInfos().get(0).getBasefare());
		sf_price_tv.setText(flightInfo.getPriceInfos().get(0).getTax());
		gl_price_tv.setText(flightInfo.getPriceInfos().get(0).getServicePriceBase());
		
		next_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// next belongs to GuoJiFillOutOrderActivity, which is why the constructor takes
				// that activity rather than any Activity. The popup does not dismiss itself here.
				context.next();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		// 设置弹出窗体动画效果
		 this.setAnimationStyle(R.style.AnimPopupwindow);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//popupWindow背景半透明
		backgroundAlpha(context, 0.3f);
		// 抬起手指时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch on the content view means any finger lift there closes the
				// popup.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				//设置popupWindow背景不透明
				backgroundAlpha(context, 1f);
				
			}
		});
		
		
	}
	
	/**
	 * Edits the activity window's attributes and writes them back with setAttributes. Without that
	 * final call the new alpha would not apply.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * Both methods return 0 until mMenuView has been measured, e.g. before the popup is first
	 * shown.
	 */
	@Override  
    public int getWidth() {  
        return mMenuView.getMeasuredWidth();  
    }  
  
    @Override  
    public int getHeight() {  
        return mMenuView.getMeasuredHeight();  
    }  
}
