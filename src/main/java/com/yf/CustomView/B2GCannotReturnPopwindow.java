/*
 * A popup window built from an inflated layout that shows a phone number and a close icon. Tapping
 * the number opens a confirmation dialog, and confirming starts a call, or opens the dialer
 * instead when the call is refused with a SecurityException. The host activity's window is dimmed
 * to 0.3 alpha while the popup is being built. The dismiss listener restores alpha 1, so the dim
 * lasts until the popup is dismissed. The popup is focusable, 100 px narrower than the display and
 * as tall as its content.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class B2GCannotReturnPopwindow extends PopupWindow {
	private View mView;
	private TextView tel;
	private ImageView close;

	public B2GCannotReturnPopwindow(Activity context) {
		super(context);
		try {
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity is used inside the listeners below as well as for inflation, window metrics and
	 * dimming.
	 */
	private void initView(Activity context) throws JSONException,
			UnsupportedEncodingException {
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_b2g_cannot_return, null);

		setContentView(mView);
		tel = (TextView) mView.findViewById(R.id.tel_tv);
		close = (ImageView) mView.findViewById(R.id.close_img);

		tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a light-themed dialog with a centred title that asks before dialing; both
				// buttons dismiss it first.
				CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行",
						"确定");
				builder.content("是否拨打:" + "4000-000-000");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener() {

					@Override
					public void onConfirmClick() {
						customDialog.dismiss();

						// ACTION_CALL dials straight away and needs the call permission. When that
						// is refused, ACTION_DIAL with the same tel: URI only opens the dialer
						// with the number filled in.
						Intent phone_intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:4000000000"));
						// 启动
						try {
							context.startActivity(phone_intent);
						} catch (SecurityException e) {
							context.startActivity(new Intent(Intent.ACTION_DIAL, phone_intent.getData()));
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

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The display size is read in pixels, so the width set below is the full display width
		// minus 100 px.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		Log.i("====", height + "----" + width);
		this.setWidth(width - 100);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dim is applied here at construction, not when the popup is shown; only the dismiss
		// listener sets alpha back to 1.
		backgroundAlpha(context, 0.3f);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});
	}

	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; no code here ever clears the
	 * flag.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
}
