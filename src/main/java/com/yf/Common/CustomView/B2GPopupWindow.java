/*
 * Shows a wrap-content notice popup that its know_tv text closes. Before the popup is shown, its
 * content view is measured with no size limit, and the natural width is kept in mWidth for callers
 * to read through getmWidth. The activity window alpha is set to 1.0 both on open and on dismiss,
 * so the activity does not fade.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class B2GPopupWindow extends PopupWindow{

	private View mView;
	/**
	 * Width of the content view in pixels, set by initView from the measured layout.
	 */
	private int mWidth;
	
	public int getmWidth() {
		return mWidth;
	}
	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	public B2GPopupWindow(Activity context) {
		super(context);
		try {
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initView(final Activity context) throws JSONException,
	UnsupportedEncodingException{
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_b2g_popupwindow, null);
		
		// 先测量内容视图以取得其宽度
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mView.measure(w, h);
		int height =mView.getMeasuredHeight();
		int width =mView.getMeasuredWidth();
		setmWidth(width);

		Log.e("=-=-=-=-", width+".......");
		
		setContentView(mView);
		
		//点击我知道了关闭当前框
		TextView knowTv = (TextView) mView.findViewById(R.id.know_tv);
		TextView view = (TextView)mView.findViewById(R.id.content_tv);
		knowTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, B2GPopupWindow.class);
				dismiss();
			}
		});

		WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			// WRAP_CONTENT in both directions lets the popup follow the content's size instead of
			// the screen's.
			this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT); 
			this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT); 

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow); // 设置动画
		ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景色
		this.setBackgroundDrawable(dw);
		// 1.0 keeps the activity window fully opaque, so nothing fades even though the flag is
		// still added.
		backgroundAlpha(context, 1.0f); // 透明度

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后恢复窗口透明度
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

}
