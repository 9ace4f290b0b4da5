/*
 * Collects order search criteria (type, date range, order number and passenger) and passes them to
 * SearchOrderResultActivity through the "search" shared preferences instead of intent extras. The
 * orderType extra chooses the type list and title: "1" gives two types and the private-order
 * title, and anything else keeps four types and the business-order title. Dates come back from
 * CalendarActivity through onActivityResult with request codes 100 and 200. init must run before
 * resetData, because resetData writes to the views and reads ddlx, which init may replace.
 */
package com.yf.OrderManage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.CustomView.CalendarActivity;
import com.yf.Util.AppManager;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 搜索订单的页面
 * 
 */
public class SearchOderActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_tv;
	private Button clean_bt, ok_bt;
	private TextView search_startdata_tv, search_enddata_tv, search_zjstype_tv;
	private EditText search_order_no_et, search_passenger_et;

	/**
	 * The selected index in the type dialog is used directly as a position in this array.
	 */
	private String[] ddlx = { "国际机票", "国内机票", "火车票", "酒店" };
	private String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_oder);
		Intent intent = getIntent();
		if (intent != null) {
			orderType = intent.getStringExtra("orderType");
		}
		NetworkFunction.getInstance().getPowerList(this);
		init();
		// 重置搜索条件
		resetData();
		// 返回
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// 重置
		clean_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetData();
			}
		});

		// 确定
		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type field is not checked, since it always holds a label. The first branch
				// rejects a search where both dates, the order number and the passenger are all
				// empty. The second branch runs only when both dates are filled and compare_date
				// returns false for start against end.
				if (search_startdata_tv.getText().toString().equals("")
						&& search_enddata_tv.getText().toString().equals("")
						&& search_order_no_et.getText().toString().equals("")
						&& search_passenger_et.getText().toString()
								.equals("")) {
					UiUtil.showToast(SearchOderActivity.this,
							"至少需要填写一种搜索条件，请填写");
				}else if (!search_startdata_tv.getText().toString().equals("")
						&& !search_enddata_tv.getText().toString().equals("")
						&& !UiUtil.compare_date(search_startdata_tv.getText().toString(), search_enddata_tv.getText().toString())) {
					UiUtil.showToast(SearchOderActivity.this,
							"起始日期不得晚于截止日期，请重新填写");	
				} else {
					Log.e("tag", search_order_no_et.getText().toString());
					Intent intent = new Intent(SearchOderActivity.this,
							SearchOrderResultActivity.class);
					// Stored under the keys type, orderNo, startCheckIn, endCheckIn, pn and
					// orderType. commit writes them synchronously before the result activity
					// starts.
					SharedPreferences.Editor editer = getSharedPreferences(
							"search", Context.MODE_PRIVATE).edit();
					editer.putString("type", search_zjstype_tv.getText()
							.toString());
					editer.putString("orderNo", search_order_no_et.getText()
							.toString());
					editer.putString("startCheckIn",
							search_startdata_tv.getText().toString());
					editer.putString("endCheckIn", search_enddata_tv.getText()
							.toString());
					editer.putString("pn", search_passenger_et.getText()
							.toString());
					// This may be "", since init turns a null orderType into an empty string.
					editer.putString("orderType", orderType);
					editer.commit();
					startActivity(intent);
				}
			}
		});

		// 选择订单类型
		search_zjstype_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final CustomListDialog.Builder builder2 = new CustomListDialog.Builder(
						SearchOderActivity.this, "选择订单类型", ddlx);
				builder2.darkTheme(false);
				builder2.titleAlignment(BaseDialog.Alignment.LEFT);
				builder2.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog ccd = builder2.build();
				ccd.show();
				ccd.setListClickListener(new CustomListDialog.ListClickListener() {

					@Override
					public void onListItemSelected(int whichButton,
							String[] list, String item) {
						// whichButton indexes ddlx, the same array given to the builder, so the
						// positions match.
						search_zjstype_tv.setText(ddlx[whichButton]);
					}
				});
			}
		});

		// 选择开始日期
		search_startdata_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startdate = new Intent(SearchOderActivity.this,
						CalendarActivity.class);
				// Sends the current text as date_string, with date_type "searchorder".
				startdate.putExtra("date_string", search_startdata_tv.getText()
						.toString());
				startdate.putExtra("date_type", "searchorder");
				// Request code 100 marks the start date; the end-date picker uses 200.
				startActivityForResult(startdate, 100);
			}
		});

		// 选择结束日期
		search_enddata_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startdate = new Intent(SearchOderActivity.this,
						CalendarActivity.class);
				startdate.putExtra("date_string", search_enddata_tv.getText()
						.toString());
				startdate.putExtra("date_type", "searchorder");
				startActivityForResult(startdate, 200);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_search_oder);
		search_zjstype_tv = (TextView) findViewById(R.id.search_zjstype_tv);
		search_startdata_tv = (TextView) findViewById(R.id.search_startdata_tv);
		search_enddata_tv = (TextView) findViewById(R.id.search_enddata_tv);
		search_order_no_et = (EditText) findViewById(R.id.search_order_no_et);
		search_passenger_et = (EditText) findViewById(R.id.search_passenger_et);
		clean_bt = (Button) findViewById(R.id.clean_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);

		// A null value is turned into "" so that the trim call below cannot throw.
		if (orderType == null) {
			orderType = "";
		}

		// trim lets a value such as " 1 " still select the private-order variant.
		if ("1".equals(orderType.trim())) {
			ddlx = new String[] { "国内机票", "酒店" };
			title_tv.setText("因私订单查询");
		} else {
			title_tv.setText("因公订单查询");
		}

	}

	// 重置搜索条件
	public void resetData() {
		// The first label of whichever ddlx init left in place becomes the default type.
		search_zjstype_tv.setText(ddlx[0]);
		search_startdata_tv.setText("");
		search_enddata_tv.setText("");
		search_order_no_et.setText("");
		search_passenger_et.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// This assumes data is non-null when the result is RESULT_OK.
				search_startdata_tv.setText(data.getStringExtra("start_date")
						.toString());
			}
			break;
		case 200:
			if (resultCode == RESULT_OK) {
				// The end date is also read from the "start_date" extra of the calendar's reply.
				search_enddata_tv.setText(data.getStringExtra("start_date")
						.toString());
			}
			break;
		default:
			break;
		}
	}
}
