/*
 * Lets the user choose one passenger for online check-in from a list, then hands that choice to
 * the hosting MyCenterOnlineCheckInActivity. initView inflates the layout, shows the first
 * passenger's name in the header and binds the list to OnlineCheckinPassagerAdapter, which reads
 * the same passenger list. A row tap dismisses the popup and calls nextToVovage with a one-element
 * passenger list and that passenger's segments. The cancel text only dismisses. The Activity
 * window is dimmed to 0.3 alpha at construction, and the dismiss listener restores it to 1.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.OnlineCheckinPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OnLineChechinSelectPassagerPopuwindow extends PopupWindow{
	private View mView;
	
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	/**
	 * orderPassengerList must be non-empty and non-null: the header reads element 0, and the
	 * adapter and row handler index into this same list.
	 */
	public OnLineChechinSelectPassagerPopuwindow(final Activity context, final List<OnlineCheckinPassenger> orderPassengerList) {
		super(context);
		try {
			// Checked exceptions from initView are printed and not rethrown.
			initView(context,orderPassengerList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void initView(final Activity context, final List<OnlineCheckinPassenger> orderPassengerList) throws JSONException, UnsupportedEncodingException {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.pop_online_checkin_chongming, null);
		ListView online_lv=(ListView)mView.findViewById(R.id.online_lv);
		TextView online_cancel_btn=(TextView)mView.findViewById(R.id.online_cancel_btn);
		TextView passagername_tv=(TextView)mView.findViewById(R.id.passagername_tv);
		// The header shows only the first passenger's name, whatever the list holds after it.
		passagername_tv.setText(orderPassengerList.get(0).getPassengerName());
		// The adapter stores this same list reference, so its rows and the click positions below
		// refer to the same elements.
		OnlineCheckinPassagerAdapter mAdapter=new OnlineCheckinPassagerAdapter(context,orderPassengerList);
		online_lv.setAdapter(mAdapter);
		
		this.setContentView(mView);
		online_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnLineChechinSelectPassagerPopuwindow.class);
				dismiss();
			}
		});

		
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mheight = manager.getDefaultDisplay().getHeight();
		int mwidth = manager.getDefaultDisplay().getWidth();
		// 100 px narrower than the display, e.g. 1080 px gives 980 px, with the height wrapping
		// the list.
		this.setWidth(mwidth - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A transparent non-null background lets the focusable popup close on an outside touch or
		// the back key.
		this.setBackgroundDrawable(dw);
		// The dim starts at construction; only the dismiss listener below returns alpha to 1.
		backgroundAlpha(context,0.3f); //透明度  
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(context,1f);
			}
		});
		
		/**
		 * 列表监听事件
		 */
		online_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The list has no header rows, so position maps straight into orderPassengerList:
				// tapping the third row selects get(2).
				CrashTrail.getInstance().onItemClickEnter(view, position, OnLineChechinSelectPassagerPopuwindow.class);
				List<OrderSegment> orderSegments=orderPassengerList.get(position).getOrderSegmentList();
				List<OnlineCheckinPassenger> orderPassengers=new ArrayList<OnlineCheckinPassenger>();
				// The chosen passenger is wrapped in a new single-element list, so nextToVovage
				// receives exactly one passenger together with that passenger's own segments.
				orderPassengers.add(orderPassengerList.get(position));
				// The popup is dismissed before the hand-off, which restores the Activity alpha;
				// context must be a MyCenterOnlineCheckInActivity, or the cast that follows throws
				// ClassCastException.
				dismiss();
				 ((MyCenterOnlineCheckInActivity) context).nextToVovage(orderPassengers, orderSegments);
			}
		});
		
	
		
	}
	/**
	 * Sets the whole Activity window's alpha, where 0.3 dims and 1 restores, and adds
	 * FLAG_DIM_BEHIND, which is never cleared here.
	 */
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * Shows one row per passenger with name, department name, certificate type and certificate
	 * number; count and items come directly from the list it was given.
	 */
	static class OnlineCheckinPassagerAdapter extends BaseAdapter{
		private Context context;
		/**
		 * Static, so a single map is shared by every adapter instance and outlives the popup;
		 * setOnlinedefault replaces it for all of them.
		 */
		public  static HashMap<Integer, Boolean> onlinedefault;
		private List<OnlineCheckinPassenger> orderPassengerList;
		public OnlineCheckinPassagerAdapter(Context context,List<OnlineCheckinPassenger> orderPassengerList) {
			this.context = context;
			this.orderPassengerList=orderPassengerList;
		}
		
		public static HashMap<Integer, Boolean> getOnlinedefault() {
			return onlinedefault;
		}

		public static void setOnlinedefault(HashMap<Integer, Boolean> onlinedefault) {
			OnlineCheckinPassagerAdapter.onlinedefault = onlinedefault;
		}

		/**
		 * Replaces the shared map with one false entry per position; for three passengers it
		 * becomes {0=false, 1=false, 2=false}.
		 */
		private void init() {
			onlinedefault = new HashMap<Integer, Boolean>();
			for (int i = 0; i < orderPassengerList.size(); i++) {
				onlinedefault.put(i, false);
			}
		}

		
		@Override
		public int getCount() {
			return orderPassengerList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderPassengerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position itself serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A row is inflated and its views cached in a ViewHolder tag only when convertView is
			// null; recycled rows reuse the cached holder. The text is rebound on every call, so a
			// recycled row never keeps the previous passenger.
			if (convertView==null){
				viewHolder=new ViewHolder();
				// With a null parent the row root's layout params are ignored, and the ListView
				// applies its own defaults.
				convertView=LayoutInflater.from(context).inflate(R.layout.item_onlinecheckin_select_passager,null);
				viewHolder.check_cb=(ImageView)convertView.findViewById(R.id.check_cb);
				viewHolder.passager_name_tv=(TextView)convertView.findViewById(R.id.passager_name_tv);
				viewHolder.passengerDepName=(TextView)convertView.findViewById(R.id.passengerDepName);
				viewHolder.passage_zj_tv=(TextView)convertView.findViewById(R.id.passage_zj_tv);
				viewHolder.passage_zj_num_tv=(TextView)convertView.findViewById(R.id.passage_zj_num_tv);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
		
			OnlineCheckinPassenger checkinPassenger=orderPassengerList.get(position);
			viewHolder.passager_name_tv.setText(checkinPassenger.getPassengerName());
			viewHolder.passengerDepName.setText(checkinPassenger.getPassengerDepName());
			viewHolder.passage_zj_tv.setText(checkinPassenger.getCertificateType());
			viewHolder.passage_zj_num_tv.setText(checkinPassenger.getCertificateId());
			return convertView;
		}
		/**
		 * Caches the row's view lookups so findViewById runs once per inflated row rather than on
		 * every bind.
		 */
		class  ViewHolder{
			TextView passager_name_tv;
			TextView passage_zj_tv;
			TextView passage_zj_num_tv;
			TextView passengerDepName;
			public  ImageView check_cb;
			
		}
		
	

	}
	
}
