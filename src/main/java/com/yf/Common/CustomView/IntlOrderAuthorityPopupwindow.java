/*
 * Builds a popup that dims the host Activity and offers a hotline number. Tapping the number opens
 * a confirm dialog whose confirm button starts a call, and the close image dismisses the popup.
 * All setup runs in the constructor through initView, which inflates the layout, wires both click
 * handlers, sizes the window and dims the Activity. The Activity window alpha is the shared state:
 * backgroundAlpha lowers it to 0.3 at construction, and only the dismiss listener sets it back to
 * 1.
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

public class IntlOrderAuthorityPopupwindow extends PopupWindow{
	private View mView;
	private ImageView close;

	/**
	 * Exceptions declared by initView are printed and swallowed, so the constructor never throws
	 * them and the popup may be only partly set up.
	 */
	public IntlOrderAuthorityPopupwindow(final Activity context) {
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
		// Inflating with a null parent drops the root's layout params, so the popup size comes
		// only from setWidth and setHeight below.
		mView = mInflater.inflate(R.layout.pop_intl_authority, null);
		TextView tel=(TextView)mView.findViewById(R.id.tel_tv);
		tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderAuthorityPopupwindow.class);
				final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");
				builder.content("是否拨打:4000-000-000");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				// A new dialog is built on every tap of the number, so repeated taps never reuse a
				// dismissed dialog.
				final CustomDialog customDialog = builder.build();

				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						// The dialog is closed first, so it is already gone whichever intent ends
						// up being launched.
						customDialog.dismiss();
						// ACTION_CALL dials without further user input and needs the CALL_PHONE
						// permission. Without it the SecurityException is caught and the dialer opens instead.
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
		setContentView(mView);
		close=(ImageView)mView.findViewById(R.id.close_pop_img);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderAuthorityPopupwindow.class);
				// dismiss() fires the OnDismissListener set at the end of initView, which restores
				// full Activity opacity.
				dismiss();
			}
		});
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mheight = manager.getDefaultDisplay().getHeight();
		int mwidth = manager.getDefaultDisplay().getWidth();
		Log.i("====", mheight + "----" + mwidth);
		// Width is the display width minus 100 pixels, so a 1080 px wide display gives a 980 px
		// popup; height follows the content.
		this.setWidth(mwidth - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take input focus, so its views and the back key act on it
		// rather than on the Activity.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		// A non-null background, even a fully transparent one, lets a focusable PopupWindow be
		// dismissed by an outside touch or the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Dimming happens at construction, not when the popup is shown; only dismissal brings the
		// alpha back to 1.
		backgroundAlpha(context,0.3f); 
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(context,1f);
			}
		});
	}
	/**
	 * Changes the alpha of the whole Activity window, not the popup: 0.3 shows the Activity at 30%
	 * opacity behind the popup, and 1 is fully opaque. FLAG_DIM_BEHIND is added on every call and
	 * never cleared here.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
}
