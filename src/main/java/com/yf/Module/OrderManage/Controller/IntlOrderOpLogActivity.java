/*
 * Lists the progress-log entries of an order that the caller passes as the serializable extra
 * "logs". init reads the list and leaves with a toast when the extra is absent. Otherwise it
 * attaches OrderLogAdapter, which reads the activity's logs field directly. Each row shows the
 * time, operator, action, result and remark, with every null shown as empty text. A remark can be
 * tapped to open a dialog with its full text.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.OrderProgressLog;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

@Instrumented
public class IntlOrderOpLogActivity extends BaseActivity {
	
	private Intent intent;
	private List<OrderProgressLog> logs;//订单更新日志
	private OrderLogAdapter logadapter;//订单更新日志适配器
	private ListView log_tv;//订单更新日志
	private TextView title_tv;
	private ImageButton title_return_bt;
	private TextView empt_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_op_log);
		init();
		
		// The listener is set even when init has already finished the activity, because the button
		// is bound before the null check.
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderOpLogActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void init() {
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_order_op_log);
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		log_tv=(ListView)findViewById(R.id.log_lv);
		intent=getIntent();
		// Unchecked cast: the extra must be a serializable List of OrderProgressLog, or this
		// throws ClassCastException.
		logs=(List<OrderProgressLog>) intent.getSerializableExtra("logs");
		// The adapter is built only in the non-null branch, so getCount and getView never see a
		// null list.
		if(logs==null){
			UiUtil.showToast(this, "该订单日志为空");
			AppManager.getAppManager().finishActivity();
		}else{
			logadapter= new OrderLogAdapter(this);
			log_tv.setAdapter(logadapter);
			// Called after setAdapter so the height is measured from the rows the adapter now
			// supplies.
			UiUtil.setListViewHeightBasedOnChildren(log_tv);
		}
	}
	class OrderLogAdapter extends BaseAdapter {
		private Context context;
		private int selectpostion=0;

		@Override
		public int getCount() {
			// Row count tracks the activity's list directly, so any later change to logs shows up
			// only after the list view is refreshed.
			return logs.size();
		}

		@Override
		public Object getItem(int position) {
			return logs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public OrderLogAdapter(Context context) {
			this.context=context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so each row
			// binds its views and listener from scratch.
			View view = LayoutInflater.from(context).inflate(R.layout.item_order_log, null);
			TextView   opDate_tv=(TextView)view.findViewById(R.id.opDate_tv);//操作时间
			TextView   opName_tv=(TextView)view.findViewById(R.id.opName_tv);//操作人姓名
			TextView   action_tv=(TextView)view.findViewById(R.id.action_tv);//操作
			TextView   resualt_tv=(TextView)view.findViewById(R.id.resualt_tv);//结果
			TextView   remark_tv=(TextView)view.findViewById(R.id.remark_tv);//备注
			if(logs.get(position).getProcessTime()==null){
				opDate_tv.setText("");
			}else{
				// Replacing the space with <br/> and rendering through Html puts the date and the
				// time on separate lines. For example, "D T" becomes "D<br/>T".
				String date = logs.get(position).getProcessTime().replace(" ", "<br/>");
                // The raw time is compared with the "0001-01-01 00:00" value, and a match is shown
                // as blank instead of being split.
                opDate_tv.setText(logs.get(position).getProcessTime().equals("0001-01-01 00:00")? "" : Html.fromHtml(date));
			}
			opName_tv.setText(logs.get(position).getUserName()==null? "":logs.get(position).getUserName());
			action_tv.setText(logs.get(position).getActName()==null?"":logs.get(position).getActName());
			resualt_tv.setText(logs.get(position).getAuditStatus()==null? "" : logs.get(position).getAuditStatus());
			remark_tv.setText(logs.get(position).getRemark()==null? "" : logs.get(position).getRemark());
			// A disabled view does not deliver clicks, so an empty remark cannot open an empty
			// dialog.
			if(remark_tv.getText().equals("")){
				remark_tv.setEnabled(false);
			}else{
				remark_tv.setEnabled(true);
			}
			// position is final so the listener opens the remark of the row it was bound to.
			remark_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, IntlOrderOpLogActivity.class);
					UiUtil.showDialog(context,logs.get(position).getRemark());
				}
			});
			return view;
		}
	}

}
