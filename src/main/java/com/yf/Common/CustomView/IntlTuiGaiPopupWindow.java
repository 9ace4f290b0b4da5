/*
 * Shows a popup with a hotline number and a close image over a dimmed Activity. Tapping the number
 * builds a confirm dialog, and confirming launches a call intent. The close image dismisses the
 * popup. initView does all the wiring from the constructor. The Activity window alpha drops to 0.3
 * then, and goes back to 1 only through the dismiss listener.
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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class IntlTuiGaiPopupWindow  extends PopupWindow {
	private View mView;
	private TextView tel;
	private ImageView close;

	/**
	 * initView's checked exceptions are caught and printed here, so callers never have to handle
	 * them.
	 */
	public IntlTuiGaiPopupWindow(final Activity context) {
		super(context);
		try {
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(final Activity context) throws JSONException,UnsupportedEncodingException {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout root's params are ignored; the window size set below is
		// what takes effect.
		mView = mInflater.inflate(R.layout.pop_intl_tuigai_statment, null);
		// The content view is set before the lookups below, but both views are found on mView
		// itself, so the order only matters for display.
		setContentView(mView);
		tel=(TextView)mView.findViewById(R.id.tel_tv);
		close=(ImageView)mView.findViewById(R.id.close_img);
		tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlTuiGaiPopupWindow.class);
				// The builder takes the title and the confirm label; content, the cancel label and
				// the theme are set on the following lines before build().
				final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");
				builder.content("是否拨打:4000-000-000");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();

				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						// The dialog is dismissed before any intent starts, so it is closed
						// whether the call or the dialer opens.
						customDialog.dismiss();
						// ACTION_CALL needs the CALL_PHONE permission; without it the
						// SecurityException is caught and the dialer opens instead.
						Intent intentTel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						try {
							context.startActivity(intentTel);
						} catch (SecurityException e) {
							context.startActivity(new Intent(Intent.ACTION_DIAL, intentTel.getData()));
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
				CrashTrail.getInstance().onClickEventEnter(v, IntlTuiGaiPopupWindow.class);
				// Dismissing triggers the listener below, which returns the Activity alpha to 1.
				dismiss();
			}
		});
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mheight = manager.getDefaultDisplay().getHeight();
		int mwidth = manager.getDefaultDisplay().getWidth();
		Log.i("====", mheight + "----" + mwidth);
		// The popup is 100 pixels narrower than the display; for example, 720 px gives 620 px,
		// with height wrapping the content.
		this.setWidth(mwidth - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		// A transparent but non-null background is what lets the focusable popup close on outside
		// touches and the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The Activity is dimmed as soon as the popup is constructed; showing it is the caller's
		// job, and only dismissal undoes the dim.
		backgroundAlpha(context,0.3f); 
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(context,1f);
			}
		});
	}
	/**
	 * Writes bgAlpha into the Activity window attributes and reapplies them; the flag added here
	 * stays set after later calls.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
}
