/*
 * Lists the gs_values company names in a single-choice list with the row equal to now checked.
 * Tapping a row returns its index as "position" with RESULT_OK.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.Util.AppManager;

/**
 * 选择公司：列出传入的公司名称（gs_values），当前公司（now）为选中项，选中后回传其位置（position）
 */
public class ComplanyActivity extends BaseActivity {

	private ListView complany_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complany);
		// gs_values is required. now may be absent, in which case no row is checked.
		final String[] gs_values = getIntent().getStringArrayExtra("gs_values");
		String now = getIntent().getStringExtra("now");

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择公司");
		findViewById(R.id.title_return_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(ComplanyActivity.this);
			}
		});

		complany_lv = (ListView) findViewById(R.id.complany_lv);
		complany_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		complany_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				gs_values));
		// If several names equal now, single-choice mode keeps only the last one checked.
		for (int i = 0; i < gs_values.length; i++) {
			if (gs_values[i].equals(now)) {
				complany_lv.setItemChecked(i, true);
			}
		}
		complany_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The index into gs_values exactly as it was passed in.
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				AppManager.getAppManager().finishActivity(ComplanyActivity.this);
			}
		});
	}
}
