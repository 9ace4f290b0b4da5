/*
 * Shows a block of rule text as a full-screen popup. The rule string is split on newlines, each
 * line is written into the matching child of content_ll, and a close image dismisses the popup.
 * While it is open, the host activity window is set to alpha 0.15, and the dismiss listener
 * restores 1.0.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AirPlaneTuiGaiRulePopwindow extends PopupWindow{

	private View mView;
	private ImageView close;
	private LinearLayout contentLl;

	public AirPlaneTuiGaiRulePopwindow(final Activity context,String getRuleInfos) {
		super(context);
		try {
			initView(context,getRuleInfos);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(final Activity context,String getRuleInfos) throws JSONException,
	UnsupportedEncodingException{
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_tuigai_rule_new, null);

		contentLl = (LinearLayout)mView.findViewById(R.id.content_ll);

		setContentView(mView);

		close = (ImageView)mView.findViewById(R.id.close_pop_img);
		// Splitting "A\nB\nC" yields three lines for children 0 to 2. content_ll must hold at
		// least as many children as there are lines, each of them a TextView, and children past
		// the last line keep their layout text.
		String[] infos = getRuleInfos.split("\n");

		// 每行规则填入对应的子TextView
		for(int i=0;i<infos.length;i++){
			TextView tv = (TextView)contentLl.getChildAt(i);
			tv.setText(infos[i]);
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AirPlaneTuiGaiRulePopwindow.class);
				dismiss();
			}
		});
		
		  WindowManager manager =
		  (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		  
		  // Read only for the log line; the popup itself fills the window through MATCH_PARENT in
		  // both directions.
		  int height = manager.getDefaultDisplay().getHeight();
	        int width = manager.getDefaultDisplay().getWidth();

	        Log.i("====", height+"----"+width);
	        // 设置弹出窗体的宽
	        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	        // 设置弹出窗体的高
	        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow); // 设置动画
		ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景色
		this.setBackgroundDrawable(dw);
		// At 0.15 the activity window is only 15 percent opaque while the popup shows.
		backgroundAlpha(context, 0.15f); // 透明度


		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后恢复窗口透明度
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND. It is called with 0.15 on open
	 * and with 1.0 from the dismiss listener.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

}
