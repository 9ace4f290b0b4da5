/*
 * Shows a message-only dialog in the same pop_dialog layout as the H5 variant, filling only the
 * title and message text. The button labels keep whatever the layout defines. Both buttons share
 * one listener that only dismisses, so the window acts as an acknowledgement box. Constructing it
 * dims the activity to 0.3 alpha, and dismissing it restores 1.0.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class DialogPopuwindow extends PopupWindow {
	
	private View mView;

	public DialogPopuwindow(Activity context,String title,String content) {
		super(context);
		try {
			initView(context,title,content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(final Activity context,String title,String content) throws JSONException, UnsupportedEncodingException {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mView = inflater.inflate(R.layout.pop_dialog, null);
		
		TextView tv_title = (TextView) mView.findViewById(R.id.dialog_custom_title);
		TextView tv_content = (TextView) mView.findViewById(R.id.dialog_custom_content);
		Button cancel_btn = (Button) mView.findViewById(R.id.dialog_custom_cancel);
		Button cancel_comfirm_btn = (Button) mView.findViewById(R.id.dialog_custom_confirm);
		
		tv_title.setText(title);
		tv_content.setText(content);
		setContentView(mView);
		
		// One listener serves both buttons, so cancel and confirm behave the same: each logs the
		// click and closes the window.
		View.OnClickListener dismissListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DialogPopuwindow.class);
				dismiss();
			}
		};
		cancel_btn.setOnClickListener(dismissListener);
		cancel_comfirm_btn.setOnClickListener(dismissListener);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		// The width is the display width minus 100 pixels, so a 1080-pixel screen gives 980.
		this.setWidth(width - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dim starts when the object is built and is undone by the dismiss listener.
		backgroundAlpha(context, (float) 0.3);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity mContext, float bgAlpha) {
		// Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Restoring to
		// 1.0 leaves the flag on.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mContext.getWindow().setAttributes(lp);
	}
}
