/*
 * Shows a confirmation popup for cancelling one online check-in record. It fills six text fields
 * from the given OnlineCheckinRecordByPassager. The confirm button dismisses the popup and then
 * asks the hosting MyCenterOnlineCheckInRecordActivity to cancel through GetVeryZhunCancelCheckIn,
 * passing the record's getFdNo value and the record itself. The cancel button only dismisses. As
 * with the other popups, the Activity window is dimmed at construction and restored in the dismiss
 * listener.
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
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class OnLineChechinCancelPopuwindow extends PopupWindow{
	private View mView;
	
	
	/**
	 * tpFlightCheckIn must be non-null, because every field is read from it during construction
	 * and it is kept by the confirm handler.
	 */
	public OnLineChechinCancelPopuwindow(final Activity context,final OnlineCheckinRecordByPassager  tpFlightCheckIn) {
		super(context);
		try {
			// Checked exceptions from initView are printed and dropped, so construction does not
			// fail on them.
			initView(context,tpFlightCheckIn);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 初始化视图
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private void initView(final Activity context,final OnlineCheckinRecordByPassager tpFlightCheckIn) throws JSONException, UnsupportedEncodingException {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's layout params are ignored and setWidth and
		// setHeight decide the size.
		mView = mInflater.inflate(R.layout.pop_online_checkin_cancel, null);
		TextView passagername_tv=(TextView)mView.findViewById(R.id.passagername_tv);
		TextView hs_tv=(TextView)mView.findViewById(R.id.hs_tv);
		TextView hs_num_tv=(TextView)mView.findViewById(R.id.hs_num_tv);
		TextView carbin_tv=(TextView)mView.findViewById(R.id.carbin_tv);
		TextView clazz_tv=(TextView)mView.findViewById(R.id.clazz_tv);
		TextView seat_tv=(TextView)mView.findViewById(R.id.seat_tv);
		Button cancel_btn=(Button)mView.findViewById(R.id.cancel_btn);
		Button cancel_comfirm_btn=(Button)mView.findViewById(R.id.cancel_comfirm_btn);
		
		// Each value is shown exactly as returned; a null from a getter leaves that TextView
		// empty.
		passagername_tv.setText(tpFlightCheckIn.getPassengerName());
		hs_tv.setText(tpFlightCheckIn.getAirlineName());
		hs_num_tv.setText(tpFlightCheckIn.getFlightNo());
		carbin_tv.setText(tpFlightCheckIn.getCabin());
		clazz_tv.setText(tpFlightCheckIn.getClazz());
		seat_tv.setText(tpFlightCheckIn.getSeatNo());
	
		
		this.setContentView(mView);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnLineChechinCancelPopuwindow.class);
				// Cancel only closes the popup, and the dismiss listener restores the Activity
				// alpha; no request is made.
				dismiss();
			}
		});
		cancel_comfirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnLineChechinCancelPopuwindow.class);
				// The popup is dismissed before the cancel request, so the Activity alpha is
				// already restored when the Activity takes over.
				dismiss();
				// context must really be a MyCenterOnlineCheckInRecordActivity, or the cast throws
				// ClassCastException; only the two checked exceptions from the call are caught and
				// printed.
				try {
					 ((MyCenterOnlineCheckInRecordActivity) context).GetVeryZhunCancelCheckIn(tpFlightCheckIn.getFdNo(),tpFlightCheckIn);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mheight = manager.getDefaultDisplay().getHeight();
		int mwidth = manager.getDefaultDisplay().getWidth();
		// Width is the display width minus 100 px, for example 1080 gives 980; height wraps the
		// content.
		this.setWidth(mwidth - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		// The transparent background still counts as a background, which a focusable PopupWindow
		// needs to close on an outside touch or the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dim is applied at construction rather than on show; only the dismiss listener below
		// sets alpha back to 1.
		backgroundAlpha(context,0.3f); //透明度  
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(context,1f);
			}
		});
	}
	/**
	 * Sets the alpha of the whole Activity window behind the popup, where 0.3 is 30% opacity and 1
	 * is opaque, and leaves FLAG_DIM_BEHIND set.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	
}
