/*
 * Shows refund, change, delay and stay rules for an air ticket, with the outbound leg in one block
 * and the return leg in another. initView fills ten text views from the first two rule entries of
 * the list. When the list has exactly one entry, it hides the return block and both leg headings.
 * The window is 200 px narrower than the screen and dims the activity as soon as it is built. A
 * close icon dismisses it, and the dismiss listener restores the activity's alpha.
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
import com.yf.Common.IntlRuleInfos;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 机票退改签Popupwindow（往返程）
 *
 */
public class EndorseBaggagePopupwindow extends PopupWindow {
	private View mView;
	private ImageView close;
	private String refundGo;
	private String refundBack;
	private String changeGo;
	private String changeBack;
	private String delayGo;
	private String delayBack;
	private String minStayGo;
	private String minStayBack;
	private String maxStayGo;
	private String maxStayBack;
	/**
	 * True only for a list of exactly one entry. An empty list or one with more than two entries
	 * keeps the default false, so the return block stays visible.
	 */
	private boolean onlyOnetype;
	
	public EndorseBaggagePopupwindow(Activity context, List<IntlRuleInfos> getRuleInfos) {
		super(context);
		try {
			initView(context,getRuleInfos);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initView(final Activity context, List<IntlRuleInfos> getRuleInfos) throws JSONException,
	UnsupportedEncodingException {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.endorse_the_back_baggage_rule_roundtrip, null);
		this.setContentView(mView);
		TextView goRefund = (TextView) mView.findViewById(R.id.go_refund_tv);
		TextView goChange = (TextView) mView.findViewById(R.id.go_change_tv);
		TextView goDelay = (TextView) mView.findViewById(R.id.go_delay_tv);
		TextView goMinStay = (TextView) mView.findViewById(R.id.go_minstay_tv);
		TextView goMaxStay = (TextView) mView.findViewById(R.id.go_maxstay_tv);
		TextView backRefund = (TextView) mView.findViewById(R.id.back_refund_tv);
		TextView backChange = (TextView) mView.findViewById(R.id.back_change_tv);
		TextView backDelay = (TextView) mView.findViewById(R.id.back_delay_tv);
		TextView backMinStay = (TextView) mView.findViewById(R.id.back_minstay_tv);
		TextView backMaxStay = (TextView) mView.findViewById(R.id.back_maxstay_tv);
		TextView qucheng = (TextView) mView.findViewById(R.id.qucheng_tv);
		TextView fancheng = (TextView) mView.findViewById(R.id.fancheng_tv);
		LinearLayout fan = (LinearLayout) mView.findViewById(R.id.fancheng_ll);
		close=(ImageView) mView.findViewById(R.id.close_pop_img);

		// A null list leaves the text views as the layout defines them; only the close wiring and
		// window setup run.
		if (getRuleInfos != null) {
			if (getRuleInfos.size() == 1) {
				onlyOnetype = true;
			}else if(getRuleInfos.size() == 2){
				onlyOnetype = false;
			}
			// Entries past index 1 are ignored. For example, with three entries, the outbound and
			// return fields come from entries 0 and 1.
			for (int i = 0; i < getRuleInfos.size(); i++) {
				if (i == 0) {
					refundGo = getRuleInfos.get(i).getRefundStr();
					changeGo = getRuleInfos.get(i).getChangeStr();
					delayGo = getRuleInfos.get(i).getDelayStr();
					minStayGo = getRuleInfos.get(i).getMinStay();
					maxStayGo = getRuleInfos.get(i).getMaxStay();
				} else if (i == 1) {
					refundBack = getRuleInfos.get(i).getRefundStr();
					changeBack = getRuleInfos.get(i).getChangeStr();
					delayBack = getRuleInfos.get(i).getDelayStr();
					minStayBack = getRuleInfos.get(i).getMinStay();
					maxStayBack = getRuleInfos.get(i).getMaxStay();
				}
			}
			goRefund.setText(refundGo);
			goChange.setText(changeGo);
			goDelay.setText(delayGo);
			goMinStay.setText(minStayGo);
			goMaxStay.setText(maxStayGo);
			// With a single entry these back fields are still null, but the block they sit in is
			// hidden just below.
			backRefund.setText(refundBack);
			backChange.setText(changeBack);
			backDelay.setText(delayBack);
			backMinStay.setText(minStayBack);
			backMaxStay.setText(maxStayBack);
			//判断只有去程或回程
			if(onlyOnetype){
				fan.setVisibility(View.GONE);
				qucheng.setVisibility(View.GONE);
				fancheng.setVisibility(View.GONE);
			}
			
		}
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, EndorseBaggagePopupwindow.class);
				EndorseBaggagePopupwindow.this.dismiss();
			}
		});
		
		// 获取屏幕宽高
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		// Display pixel size read through the deprecated Display getters; the width is then used
		// minus 200 px.
		int displayHeight = manager.getDefaultDisplay().getHeight();  
	    int displayWidth = manager.getDefaultDisplay().getWidth();  
	    Log.i("====", displayHeight+"----"+displayWidth);
		// 设置弹出窗体的宽
		this.setWidth(displayWidth-200);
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
		// 弹出时背景变暗
		backgroundAlpha(context, 0.3f);
		// 消失时恢复背景透明度
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.3f dim applied during initView.
				backgroundAlpha(context, 1f);
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context,float bgAlpha){
		// Sets the activity window's alpha and adds FLAG_DIM_BEHIND, the same on each call;
		// passing 1f brings the activity back to full opacity.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
}
