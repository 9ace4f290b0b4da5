/*
 * Shows a popup with working hours taken from a GJWorkTime and a tappable phone line. The
 * constructor stores the hours and calls initView, which fills the two hour lines, wires the phone
 * and close taps, sizes the window from the display and dims the host activity at once. The
 * dismiss listener undims the activity. A tap on the phone line opens a confirmation dialog, and
 * only its confirm button starts the call.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class GJTicketTimePopupwindow extends PopupWindow {

	private View mView;
	private ImageView close;
	
	/**
	 * Supplies both hour lines. It is read only inside initView, so it must be non-null when the
	 * constructor runs.
	 */
	private GJWorkTime time;
	
	public GJTicketTimePopupwindow(final Activity context, GJWorkTime time) {
		super(context);
		this.time = time;
		// A JSONException or UnsupportedEncodingException from initView is logged and swallowed,
		// so the constructor never throws either of them.
		try {
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(final Activity context) throws JSONException, UnsupportedEncodingException {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.gj_ticket_time_pop, null);
		TextView tel = (TextView) mView.findViewById(R.id.tel_tv);
		TextView weekdays_tv = (TextView) mView.findViewById(R.id.weekdays_tv);
		TextView weekdays_tv1 = (TextView) mView.findViewById(R.id.weekdays_tv1);
		// weekdays_tv1 receives the weekend hours and weekdays_tv the weekly hours.
		weekdays_tv1.setText(time.getWeekend());
		weekdays_tv.setText(time.getWeekly());
		tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new confirmation dialog is built on every tap, so no call starts until the
				// user confirms it.
				CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
				builder.content("是否拨打:4000-000-000");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					
					@Override
					public void onConfirmClick() {
						// The dialog is closed before the call intent is started, so it closes
						// even if starting the call throws.
						customDialog.dismiss();
						// ACTION_CALL dials straight away and needs the CALL_PHONE permission;
						// without it the SecurityException is caught and the dialer opens instead.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
						try {
							context.startActivity(intent);
						} catch (SecurityException e) {
							context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}
					
					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(mView);
		
		close = (ImageView) mView.findViewById(R.id.close_pop_img);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The width is the display width in pixels minus 100, e.g. a 1080-pixel-wide display gives
		// a 980-pixel popup, while the height follows the content.
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int displayHeight = manager.getDefaultDisplay().getHeight();
		int displayWidth = manager.getDefaultDisplay().getWidth();
		Log.i("====", displayHeight+"----"+displayWidth);
		// 设置弹出窗体的宽
		this.setWidth(displayWidth-100);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// A focusable popup with a background drawable set takes touches and back presses, and it
		// dismisses on a touch outside it.
		this.setTouchable(true);
		// 设置弹出窗体动画效果
		 this.setAnimationStyle(R.style.AnimPopupwindow);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//popupWindow背景半透明
		backgroundAlpha(context, 0.3f);
		
		
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				//设置popupWindow背景不透明
				backgroundAlpha(context, 1f);
				
			}
		});
		
		
	}
	
	/**
	 * Writes bgAlpha into the activity window's attributes. setAttributes must follow the edit for
	 * the new alpha to apply, e.g. 0.3 fades the window and 1 restores it.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
}
