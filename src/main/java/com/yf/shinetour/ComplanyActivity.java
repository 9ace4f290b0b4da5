package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.Util.AppManager;

import java.util.Arrays;

/*
 * 类说明：选择公司。列出传入的公司名（gs_values），当前公司（now）为选中项；
 * 点一项返回 RESULT_OK，所选位置放在键 "" 里
 * */
public class ComplanyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complany);
		String[] gs_values = getIntent().getStringArrayExtra("gs_values");
		String now = getIntent().getStringExtra("now");
		((TextView) findViewById(R.id.title_tv)).setText("选择公司");
		ListView listView = (ListView) findViewById(R.id.company_lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_time_or_zekour, R.id.time_or_zekou_tv, gs_values));
		int checked = Arrays.asList(gs_values).indexOf(now);
		if (checked >= 0) {
			listView.setItemChecked(checked, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("", position);
				setResult(RESULT_OK, data);
				AppManager.getAppManager().finishActivity();
			}
		});
		((ImageButton) findViewById(R.id.title_return_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}
}
