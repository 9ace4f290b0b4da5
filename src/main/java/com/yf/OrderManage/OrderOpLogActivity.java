/*
 * Shows an order's operation log as a list on screen. The list comes in through the launching
 * intent's "logs" extra, and a toast is shown and the screen is closed when that extra is missing.
 * The inner adapter reads rows straight from the activity's logs field, with one row layout per
 * entry. Tapping a row's remark opens a dialog with the full remark text.
 */
package com.yf.OrderManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.OrderOpLog;
import com.yf.Util.AppManager;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

public class OrderOpLogActivity extends BaseActivity {

	private TextView title_tv;// 顶部title_tv

	private ImageButton title_return_bt;// 标题返回按钮
	
	private ListView log_tv;//日志

	/**
	 * Assigned once in init and shared with the adapter, which reads it directly, so a null value
	 * must never reach the adapter.
	 */
	private List<OrderOpLog> logs;

	private Intent intent;

	private OrderLogAdapter logadapter;
	
	private ImageView line_iv;//空布局标识图标
	
	private TextView empt_tv;//空布局标识栏位
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_op_log);
		// Has to run before the listener below, because init is what assigns title_return_bt.
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	/**
	 * 控件初始化
	 */
	private void init() {

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_order_op_log);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		log_tv = (ListView) findViewById(R.id.log_lv);
		line_iv = (ImageView) findViewById(R.id.line_iv);
		intent = getIntent();
		// Unchecked cast: the sender must put a Serializable List of OrderOpLog under the key
		// "logs".
		logs = (List<OrderOpLog>) intent.getSerializableExtra("logs");
		if (logs == null) {
			UiUtil.showToast(this, "该订单日志为空");
			AppManager.getAppManager().finishActivity();
		} else {
			logadapter = new OrderLogAdapter(this);
			log_tv.setAdapter(logadapter);
			// Called after setAdapter because the height is measured from the rows the adapter
			// produces.
			UiUtil.setListViewHeightBasedOnChildren(log_tv);
			// An empty list still gets an adapter, with zero rows, and only the line icon is
			// hidden.
			if(logs.size()==0){
				line_iv.setVisibility(View.GONE);
			}
		}

	}
	
	class OrderLogAdapter extends BaseAdapter {

		private Context context;
		private int selectpostion = 0;

		public OrderLogAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_log, null);
			TextView opDate_tv = (TextView) itemView.findViewById(R.id.opDate_tv);// 操作时间
			TextView opName_tv = (TextView) itemView.findViewById(R.id.opName_tv);// 操作人员
			TextView action_tv = (TextView) itemView.findViewById(R.id.action_tv);// 操作
			TextView resualt_tv = (TextView) itemView.findViewById(R.id.resualt_tv);// 结果
			TextView remark_tv = (TextView) itemView.findViewById(R.id.remark_tv);// 说明
			
			// 操作时间
			if(logs.get(position).getOpDate()==null){
				opDate_tv.setText("");
			}else{
				// Every space becomes a line break, so "A B" is shown as A and B on two lines.
				String date = logs.get(position).getOpDate().replace(" ", "<br/>"); //日期与时间分两行显示
				// The check uses the raw value, so an exact "0001-01-01 00:00" shows as blank
				// instead of two lines.
				opDate_tv.setText(logs.get(position).getOpDate().equals("0001-01-01 00:00")?"":Html.fromHtml(date));
			}
			//操作人员
			opName_tv.setText(logs.get(position).getOpName()==null?"":logs.get(position).getOpName());
			//操作
			action_tv.setText(logs.get(position).getAction()==null?"":logs.get(position).getAction());
			//结果
			resualt_tv.setText(logs.get(position).getResualt()==null?"":logs.get(position).getResualt());
			//说明
			remark_tv.setText(logs.get(position).getRemark()==null?"":logs.get(position).getRemark());
			
			// The remark view is disabled when its text equals the empty string, so the click
			// listener below does not fire for a blank remark.
			if(remark_tv.getText().equals("")){
				remark_tv.setEnabled(false);
			}else{
				remark_tv.setEnabled(true);
			}
			remark_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the raw remark by the captured position, not the displayed text.
					UiUtil.showDialog(context, logs.get(position).getRemark());
				}
			});
			return itemView;
		}
	}
}
