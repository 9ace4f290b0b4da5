/*
 * Builds a popup listing the policy rules that apply to passengers, with two entry points. One
 * constructor shows a single OrderPassenger with its reason remark and a MAdapter list. The other
 * walks a response and stacks one inflated block per passenger, each backed by MAdapter2. Both
 * paths size the popup to screen width minus 200 pixels with wrapped height and fade the host
 * activity window to alpha 0.3, restoring 1.0 from the dismiss listener.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPsgPolicys;
import com.yf.Module.Trains.Model.Object.TrainOrderDetailPolicy;
import com.yf.Response.GetDomesticAirTicketOrderPsgPolicysResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class AirPlaneRuleInfoPopwindow extends PopupWindow{

	private View mView;
	/**
	 * These fields are reassigned per passenger in initView2, so afterwards they point at the last
	 * passenger's views.
	 */
	private TextView nameTv;
	private TextView contentTv;
	private TextView close;
	private ListView listView;

	/**
	 * Setup exceptions are caught and only printed, leaving the popup as far as setup got.
	 */
	public AirPlaneRuleInfoPopwindow(final Activity context,OrderPassenger orderPassenger) {
		super(context);
		try {
			initView(context,orderPassenger);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public AirPlaneRuleInfoPopwindow(final Activity context,GetDomesticAirTicketOrderPsgPolicysResponse response) {
		super(context);
		try {
			initView2(context,response);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Single-passenger layout: the name and reason remark fill the header, and each entry of the
	 * passenger's policy list becomes a row.
	 */
	private void initView(final Activity context,OrderPassenger orderPassenger) throws JSONException,
	UnsupportedEncodingException{
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_order_new_form_rule, null);

		nameTv = (TextView)mView.findViewById(R.id.tv_name);
		close = (TextView)mView.findViewById(R.id.close_tv);
		listView = (ListView)mView.findViewById(R.id.lv_policy);
		contentTv = (TextView)mView.findViewById(R.id.tv_content);

		setContentView(mView);
		nameTv.setText(orderPassenger.getPassengerName());
		contentTv.setText(orderPassenger.getReasonRemark());
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AirPlaneRuleInfoPopwindow.class);
				dismiss();
			}
		});

		// MAdapter keeps the passenger and calls getPolicyList on each count and bind, so the row
		// count follows that list's size.
		listView.setAdapter(new MAdapter(context, orderPassenger));
		
		  WindowManager manager =
		  (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		  
		  // Display width in pixels; the popup takes it minus 200, so on a 1080-pixel-wide screen
		  // it is 880 pixels wide. Height is only logged.
		  int height = manager.getDefaultDisplay().getHeight();
	        int width = manager.getDefaultDisplay().getWidth();

	        Log.i("====", height+"----"+width);
	        // 设置弹出窗体的宽
	        this.setWidth(width - 200);
	        // 设置弹出窗体的高
	        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow); // 设置动画
		// The leading zeros make an octal literal, but its value is still 0, a fully transparent
		// color, so only the inflated layout's own background shows.
		ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景色
		this.setBackgroundDrawable(dw);
		// Changes the alpha of the whole activity window behind the popup; the dismiss listener
		// below sets it back to 1.0.
		backgroundAlpha(context, 0.3f); // 透明度


		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后恢复窗口透明度
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Multi-passenger layout: one item_pop_orderlist_rule block per entry of getOrderPsgPolicys,
	 * each appended to container_ll in response order before the whole view becomes the content.
	 */
	private void initView2(final Activity context,GetDomesticAirTicketOrderPsgPolicysResponse response) throws JSONException,
	UnsupportedEncodingException{

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.pop_orderlist_rule, null);


		close = (TextView)mView.findViewById(R.id.close_tv);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AirPlaneRuleInfoPopwindow.class);
				dismiss();
			}
		});

		// 每位乘客一项
		for(int i=0;i<response.getOrderPsgPolicys().size();i++){
			View view = mInflater.inflate(R.layout.item_pop_orderlist_rule, null);
			nameTv = (TextView)view.findViewById(R.id.tv_name);
			listView = (ListView)view.findViewById(R.id.lv_policy);
			contentTv = (TextView)view.findViewById(R.id.tv_content);

			// The header shows only the first policy's reason content; when a passenger's policy
			// list is empty the text keeps the layout's default.
			if(response.getOrderPsgPolicys()!=null){
				if(response.getOrderPsgPolicys().size()>0){
					nameTv.setText(response.getOrderPsgPolicys().get(i).getPassengerName());

					if(response.getOrderPsgPolicys().get(i).getPolicyList().size()>0){
						contentTv.setText(response.getOrderPsgPolicys().get(i).getPolicyList().get(0).getReasonContent());	
					}
				}
			}

			// MAdapter2 gets the passenger's whole policy list. A passenger with two policies
			// shows two rows here, while the header shows only the first one's reason.
			listView.setAdapter(new MAdapter2(context,response.getOrderPsgPolicys().get(i).getPolicyList()));

			// Looked up on each pass, but it is the same view inside mView every time, so blocks
			// stack in loop order.
			LinearLayout containerLl = (LinearLayout)mView.findViewById(R.id.container_ll);
			containerLl.addView(view);
		}

		// Set after the loop, so the content view already holds every passenger block.
		setContentView(mView);
		
		  WindowManager manager =
		  (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		  
		  int height = manager.getDefaultDisplay().getHeight();
	        int width = manager.getDefaultDisplay().getWidth();

	        Log.i("====", height+"----"+width);
	        // 设置弹出窗体的宽
	        this.setWidth(width - 200);
	        // 设置弹出窗体的高
	        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow); // 设置动画
		ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景色
		this.setBackgroundDrawable(dw);
		backgroundAlpha(context, 0.3f); // 透明度


		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后恢复窗口透明度
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND. 0.3 leaves the activity mostly
	 * see-through while the popup is open, and 1.0 makes it opaque again.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}


	/**
	 * Lists one OrderPassenger's policies; each item_plane_rule_policy row shows a policy name and
	 * its reason id.
	 */
	public class MAdapter extends BaseAdapter{
		private OrderPassenger orderPassenger;
		private Context context;

		public MAdapter(Context context,OrderPassenger list) {
			this.orderPassenger = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return orderPassenger.getPolicyList().size();
		}

		@Override
		public Object getItem(int position) {
			return orderPassenger.getPolicyList().get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			ViewHolder viewHolder;
			// When the list recycles a row, its ViewHolder is reused, so findViewById runs only
			// once per row view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_plane_rule_policy, null);
				viewHolder.codeTv = (TextView)convertView.findViewById(R.id.tv_policy_code);
				viewHolder.contentTv = (TextView)convertView.findViewById(R.id.tv_policy_content);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			viewHolder.contentTv.setText(orderPassenger.getPolicyList().get(position).getPolicyName());
			viewHolder.codeTv.setText(orderPassenger.getPolicyList().get(position).getReasonId());

			return convertView;
		}

		final class ViewHolder{
			TextView contentTv,codeTv;
		}
	}

	/**
	 * Same row layout as MAdapter, but reads from a plain list of TrainOrderDetailPolicy handed in
	 * by initView2.
	 */
	public class MAdapter2 extends BaseAdapter{
		private List<TrainOrderDetailPolicy> policyList;
		private Context context;

		public MAdapter2(Context context,List<TrainOrderDetailPolicy> list) {
			this.policyList = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return policyList.size();
		}

		@Override
		public Object getItem(int position) {
			return policyList.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_plane_rule_policy, null);
				viewHolder.codeTv = (TextView)convertView.findViewById(R.id.tv_policy_code);
				viewHolder.contentTv = (TextView)convertView.findViewById(R.id.tv_policy_content);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			viewHolder.contentTv.setText(policyList.get(position).getPolicyName());
			viewHolder.codeTv.setText(policyList.get(position).getReasonId());

			return convertView;
		}

		final class ViewHolder{
			TextView contentTv,codeTv;
		}
	}

}
