/*
 * Collects order search criteria and opens SearchOrderResultActivity. The order type comes from
 * the launching intent. When it is "1", init narrows the type choices and sets the personal-order
 * title; any other value sets the business-order title. The start and end dates are picked in
 * CalendarActivity and written back in onActivityResult. On confirm the criteria are checked, then
 * written to the "search" shared preferences file before the result screen starts. The intent
 * itself carries no extras.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

@Instrumented
public class SearchOderActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_tv;
	private TextView search_zjstype_tv;
	private TextView search_startdata_tv;
	private TextView search_enddata_tv;
	private EditText search_order_no_et;
	private EditText search_passenger_et;
	private Button clean_bt;
	private Button ok_bt;
	/**
	 * Labels for the order type picker: international flight, domestic flight, train, hotel. init
	 * may replace this array, and resetData always shows its first entry.
	 */
	private String[] ddlx = { "国际机票", "国内机票", "火车票", "酒店" };
	/**
	 * Raw type from the launching intent. init turns null into "" so the later trim() cannot fail.
	 */
	private String orderType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_oder);

		// 获取上个页面传过来的订单类型
		Intent intent = getIntent();
		if (intent != null) {
			orderType = intent.getStringExtra("orderType");
		}
		// Called with this activity before any view is bound.
		NetworkFunction.getInstance().getPowerList(this);
		init();
		// Must run after init, since init may swap ddlx and resetData reads ddlx[0].
		resetData();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				CrashTrail.getInstance().onClickEventEnter(arg, SearchOderActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		clean_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, SearchOderActivity.class);
				resetData();
			}
		});
		ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, SearchOderActivity.class);
				// All four free fields empty means nothing to search on. The type text is not
				// checked because resetData and the picker always set it.
				if (search_startdata_tv.getText().toString().equals("")
						&& search_enddata_tv.getText().toString().equals("")
						&& search_order_no_et.getText().toString().equals("")
						&& search_passenger_et.getText().toString().equals("")) {
					UiUtil.showToast(SearchOderActivity.this,
							"至少需要填写一种搜索条件，请填写");
				} else if (!search_startdata_tv.getText().toString().equals("")
						&& !search_enddata_tv.getText().toString().equals("")
						&& !UiUtil.compareDate(search_startdata_tv.getText()
								.toString(), search_enddata_tv.getText()
								.toString())) {
					UiUtil.showToast(SearchOderActivity.this,
							"起始日期不得晚于截止日期，请重新填写");
				} else {
					Log.e("tag", search_order_no_et.getText().toString());
					Intent intent = new Intent(SearchOderActivity.this,
							SearchOrderResultActivity.class);
					
					// The criteria go to the private "search" preferences file, not into the
					// intent. Each search overwrites the previous keys.
					SharedPreferences sp=getSharedPreferences("search",MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("type", search_zjstype_tv.getText().toString());
					editor.putString("orderNo", search_order_no_et.getText()
							.toString());
					editor.putString("startCheckIn", search_startdata_tv
							.getText().toString());
					editor.putString("endCheckIn", search_enddata_tv.getText()
							.toString());
					editor.putString("pn", search_passenger_et.getText()
							.toString());
					editor.putString("orderType",orderType );
					
					// commit writes synchronously, so the values are stored before the result
					// screen starts.
					editor.commit();
					startActivity(intent);
				}
			}
		});
		search_zjstype_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, SearchOderActivity.class);
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						SearchOderActivity.this, "选择订单类型", ddlx);
				builder.darkTheme(false);
				/* 设置标题显示样式 */
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				/* 设置选项显示样式 */
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] items,
							String value) {
						// The chosen index maps into the current ddlx, which is the narrowed
						// two-item array for type "1".
						search_zjstype_tv.setText(ddlx[i]);
					}
				});

			}
		});
		search_startdata_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, SearchOderActivity.class);
				Intent intent = new Intent(SearchOderActivity.this,
						CalendarActivity.class);
				intent.putExtra("date_string", search_startdata_tv.getText()
						.toString());
				intent.putExtra("date_type", "searchorder");
				// Request code 100 routes the picked date to the start field in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
		search_enddata_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, SearchOderActivity.class);
				Intent intent = new Intent(SearchOderActivity.this,
						CalendarActivity.class);
				intent.putExtra("date_string", search_enddata_tv.getText()
						.toString());
				intent.putExtra("date_type", "searchorder");
				// Request code 200 routes the picked date to the end field.
				startActivityForResult(intent, 200);
			}
		});
	}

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
		// Normalised here because orderType is null when the intent has no "orderType" extra.
		if(orderType == null){orderType = "";}
		// Surrounding spaces are ignored, so " 1 " also selects the personal-order mode.
		if ("1".equals(orderType.trim())) {
			ddlx = new String[] { "国内机票", "酒店" };
			title_tv.setText("因私订单查询");
		} else {
			title_tv.setText("因公订单查询");
		}
	}

	public void resetData() {
		search_zjstype_tv.setText(ddlx[0]);
		search_startdata_tv.setText("");
		search_enddata_tv.setText("");
		search_order_no_et.setText("");
		search_passenger_et.setText("");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// Both request codes read the "start_date" extra. Only RESULT_OK updates a field,
				// so a cancelled picker keeps the old text.
				search_startdata_tv.setText(data.getStringExtra("start_date")
						.toString());
			}
			break;
		case 200:
			if (resultCode == RESULT_OK) {
				search_enddata_tv.setText(data.getStringExtra("start_date")
						.toString());
			}
			break;

		default:
			break;
		}
	}

}
