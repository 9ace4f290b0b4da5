/*
 * Shows a popup listing train policies, with one row per TrainPolicy supplied by
 * TrainPolicyPassengerAdapter, and a close text that dismisses it. The constructor does all the
 * setup at once. It inflates the layout, wires the list and close action, sizes the window, and
 * registers a dismiss listener. This class never dims the host activity itself; the public
 * backgroundAlpha can do that, and dismissal sets the activity window alpha back to 1.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Adapters.TrainPolicyPassengerAdapter;
import com.yf.Common.TrainPolicy;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class TrainPolicyListPopupwindow extends PopupWindow {

	private View mView;
	private ListView mListView;
	private TrainPolicyPassengerAdapter adapter;
	private TextView closeTv;
	
	/**
	 * If initView throws, the exception is only printed and the popup is returned with whatever
	 * setup finished before the throw.
	 */
	public TrainPolicyListPopupwindow(Activity context,List<TrainPolicy> trainPolicyList) {
		super(context);
		try {
			initView(context,trainPolicyList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The activity is final so the dismiss listener below can capture it and restore its window
	 * alpha.
	 */
	private void initView(final Activity context,List<TrainPolicy> trainPolicyList) throws JSONException,UnsupportedEncodingException {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pop_train_policy_list, null);
		//设置透明度
		mView.setAlpha(0.8f);
		setContentView(mView);
		
		//获取关闭按钮
		closeTv=(TextView)mView.findViewById(R.id.pop_ok_tv);
		// Dismissing here also fires the dismiss listener, so the host window alpha is reset.
		closeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mListView=(ListView)mView.findViewById(R.id.passenger_lv);
		adapter=new TrainPolicyPassengerAdapter(trainPolicyList,context);
		mListView.setAdapter(adapter);
		
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 手机屏幕高度。
		int height = manager.getDefaultDisplay().getHeight();
		// 手机屏幕宽度。
		int width = manager.getDefaultDisplay().getWidth();
		Log.i("====",height+"----"+width);
		// Width is the screen width minus 300 pixels, for example 1080 becomes 780; height follows
		// the content.
		setWidth(width-300);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可以获取焦点
		setFocusable(true);
		// 设置弹出框可以触摸
		setTouchable(true);
		// 设置弹入弹出动画
		setAnimationStyle(R.style.AnimPopupwindow);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// popupwindow消失时背景色恢复正常，可以点击activity中的控件
				backgroundAlpha(context, 1f);
			}
		});
	}
	
	/**
	 * Writes the alpha into the activity window attributes and adds the dim-behind flag; 1f makes
	 * the window fully opaque again.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

}
