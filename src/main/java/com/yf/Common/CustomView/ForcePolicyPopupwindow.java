/*
 * Shows a fixed warning that a traveller breaks a mandatory travel policy and suggests another
 * seat class or separate booking. A close button dismisses it, and the window is 100 px narrower
 * than the screen. Unlike the other pop-ups, initView never dims the activity; it only restores
 * full alpha on dismiss.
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

/**
 * 火车票差旅政策Popupwindow
 *
 */
public class ForcePolicyPopupwindow extends PopupWindow {
	private View mView;
	private TextView contentTv;
	private TextView closeTv;
	
	public ForcePolicyPopupwindow(Activity context) {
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
		mView = mInflater.inflate(R.layout.pop_train_force_policy, null);
		// The whole content view is drawn at 80% opacity.
		mView.setAlpha(0.8f);
		this.setContentView(mView);
		contentTv = (TextView) mView.findViewById(R.id.content_tv);
		closeTv = (TextView) mView.findViewById(R.id.close_tv);
		
		// The message is set here, replacing any text the layout gives.
		contentTv.setText("有旅客违反强制性差旅政策，建议选择其他席位或分开预订。");
		closeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ForcePolicyPopupwindow.class);
				ForcePolicyPopupwindow.this.dismiss();
			}
		});
		
		// 获取屏幕宽高
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		// Pixel display size; the window width becomes the screen width minus 100 px.
		int displayHeight = manager.getDefaultDisplay().getHeight();  
	    int displayWidth = manager.getDefaultDisplay().getWidth();  
	    Log.i("====", displayHeight+"----"+displayWidth);
		// 设置弹出窗体的宽
		this.setWidth(displayWidth-100);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimPopupwindow);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 消失时恢复背景透明度
		this.setOnDismissListener(new OnDismissListener() {
			// Restores alpha to 1f. This matters only if a caller dimmed the activity through the
			// public backgroundAlpha.
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context,float bgAlpha){
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
}
