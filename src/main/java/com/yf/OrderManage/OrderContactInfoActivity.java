/*
 * Lists the contacts of an order, taken from a serializable list passed in the starting intent
 * under "OrderContact". onCreate reads that list before init builds the adapter from it, and the
 * title bar's return button closes the screen through AppManager.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.HotelOrderContactInfoAdapter;
import com.yf.Common.OrderContactTp;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 酒店联系人列表
 */
public class OrderContactInfoActivity extends BaseActivity {

	private List<OrderContactTp> lists;
	private ListView list;
	private HotelOrderContactInfoAdapter contactadapter;
	private ImageButton title_return_bt;
	private TextView title_tv;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_contact_info);
		intent = getIntent();
		// Must run before init, which hands this list to the adapter.
		lists = (List<OrderContactTp>) intent.getSerializableExtra("OrderContact");
		init();
		
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes through AppManager rather than calling finish directly.
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	private void init() {
		title_return_bt = ((ImageButton) findViewById(R.id.title_return_bt));
		title_tv = ((TextView) findViewById(R.id.title_tv));
		title_tv.setText(R.string.title_activity_order_contact_info);
		list = ((ListView) findViewById(R.id.list));
		contactadapter = new HotelOrderContactInfoAdapter(this, lists);
		list.setAdapter(contactadapter);
	}
}
