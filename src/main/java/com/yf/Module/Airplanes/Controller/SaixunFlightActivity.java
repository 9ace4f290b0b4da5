/*
 * Lets the user pick one airline and one cabin filter and returns both to the calling activity.
 * onCreate reads airline names from the Strings_hs extra and removes duplicates. init then puts a
 * 不限 entry in front of them, binds both grids, and restores the last picks saved in preferences.
 * Each grid tap saves the picked name and marks it as the only checked item. The confirm button
 * turns the remembered indexes into result extras, using getHSID to map the airline name to a code
 * from a dictionary read through the application object.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.SaixunCwGridAdapter;
import com.yf.Common.Adapters.SaixunHsGridAdapter;
import com.yf.Common.CustomView.QiantaoGridView;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class SaixunFlightActivity extends BaseActivity {
	private Intent getIntent;
	private SharedPreferences p;
	private QiantaoGridView gv_hs, gv_cw;
	private SaixunHsGridAdapter adapter_hs;
	private SaixunCwGridAdapter adapter_cw;
	private Button saixun_ok_bt;
	private ImageButton title_return_bt;
	private TextView title_tv;
	// 本地舱位名字
	private String[] list_cw = UiUtil.list_cw;
	private String[] list_hs;
	private String[] hs_response = null;
	/**
	 * Result values, set only in the confirm handler; both start empty.
	 */
	private String airline = "", cw = "";
	/**
	 * Index into list_cw, and below it into list_hs. Each stays 0 when nothing is stored or
	 * tapped, and 0 in list_hs is the 不限 entry.
	 */
	private int selectedItem_cw = 0;
	private int selectedItem_hs = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saixun_flight);
		// Picks are saved here under the keys cw and hs, and init reads them back, so this must be
		// assigned before init runs.
		p = getSharedPreferences("0x14", MODE_PRIVATE);
		getIntent = getIntent();
		hs_response = getIntent.getStringArrayExtra("Strings_hs");
		if (hs_response != null)
			hs_response = UiUtil.arrayUnique(hs_response);
		// init must run before the listeners below are attached, because it looks up the views
		// they are set on.
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, SaixunFlightActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		gv_cw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(itemView, position,
						SaixunFlightActivity.class);

				SharedPreferences.Editor edit = p.edit();
				// Stores the cabin name, not its index, so init can find it again later by
				// comparing names.
				edit.putString("cw", list_cw[position]);
				edit.commit();
				SaixunCwGridAdapter.ViewHolderCw viewholder = (SaixunCwGridAdapter.ViewHolderCw) itemView
						.getTag();
				// The tapped box is forced to checked, so the branch below always runs and tapping
				// the same item again never clears it.
				viewholder.checkbox.setChecked(true);
				adapter_cw.getIsSelected().put(position,
						viewholder.checkbox.isChecked());
				if (viewholder.checkbox.isChecked()) {
					selectedItem_cw = position;
					// 选中一个时 反选其它
					for (int i = 0; i < list_cw.length; i++) {
						if (i != position) {
							adapter_cw.getIsSelected().put(i, false);
							adapter_cw.notifyDataSetChanged();
						}
					}
				}
			}
		});
		gv_hs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View parent,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(parent, position,
						SaixunFlightActivity.class);

				SharedPreferences.Editor edit = p.edit();
				// Saves the airline name under hs, which init matches by name on the next launch.
				edit.putString("hs", list_hs[position]);
				edit.commit();
				SaixunHsGridAdapter.ViewHolder viewholder = (SaixunHsGridAdapter.ViewHolder) parent
						.getTag();
				viewholder.checkbox.setChecked(true);
				adapter_hs.getIsSelected().put(position,
						viewholder.checkbox.isChecked());
				if (viewholder.checkbox.isChecked()) {
					selectedItem_hs = position;
					// 选中一个时 反选其它
					for (int i = 0; i < list_hs.length; i++) {
						if (i != position) {
							adapter_hs.getIsSelected().put(i, false);
							adapter_hs.notifyDataSetChanged();
						}
					}
				}
			}
		});
		saixun_ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, SaixunFlightActivity.class);

				// If list_hs is null, no airline grid was built and airline stays empty. Otherwise
				// the chosen name, for example index 0 (不限), is converted to a code, and a name
				// with no dictionary match also gives an empty string.
				airline = list_hs == null ? "" : getHSID(list_hs[selectedItem_hs]);
				// The cabin is sent as its index in text form, not its name; for example, the
				// third cabin gives "2".
				cw = selectedItem_cw + "";
				Intent intent = new Intent();
				intent.putExtra("airline", airline);
				intent.putExtra("cw", cw);
				setResult(RESULT_OK, intent);
				Log.e("tag", airline + cw);
				AppManager.getAppManager().finishActivity();
			}
		});
	};

	private void init() {
		/* 标题栏 */
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_saixun_flight);
		// 航司筛选列表
		gv_hs = (QiantaoGridView) findViewById(R.id.gv_hs);
		// 舱位筛选列表
		gv_cw = (QiantaoGridView) findViewById(R.id.gv_cw);
		saixun_ok_bt = (Button) findViewById(R.id.saixun_ok_bt);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		if (hs_response == null) {
			UiUtil.showToast(this, "航司获取失败");
		} else {
			// 把获取到的航司信息构造成一个数组再加入筛选列表
			list_hs = new String[hs_response.length + 1];
			list_hs[0] = "不限";
			for (int i = 1; i < hs_response.length + 1; i++) {
				list_hs[i] = hs_response[i - 1];
			}
			adapter_cw = new SaixunCwGridAdapter(getApplicationContext(),
					list_cw);
			gv_cw.setAdapter(adapter_cw);
			adapter_hs = new SaixunHsGridAdapter(getApplicationContext(),
					list_hs);
			gv_hs.setAdapter(adapter_hs);
			// Restores the saved pick by name. With nothing stored, the default -1 matches no
			// entry and the index stays 0; if a name appears twice, the last match wins.
			for (int i = 0; i < list_cw.length; i++) {
				if (list_cw[i].equals(p.getString("cw", "-1"))) {
					selectedItem_cw = i;
				}
			}
			for (int i = 0; i < list_hs.length; i++) {
				if (list_hs[i].equals(p.getString("hs", "-1"))) {
					selectedItem_hs = i;
				}
			}
		}

	}

	/**
	 * 在系统字典中查找航司名称对应的代码
	 * 
	 * @param value 航司名称
	 * @return 对应的航司代码，找不到时为空串
	 */
	public String getHSID(String value) {
		String temp = "";
		GetSysDictionaryResponse res = new GetSysDictionaryResponse();
		res = (GetSysDictionaryResponse) ((AppContext) getApplication())
				.readObject("type10000");

		// Scans every entry without stopping, so the last entry whose Value equals the name
		// supplies the Key. No match leaves the empty string.
		for (int i = 0; i < res.getDictionaryList().size(); i++) {
			if (res.getDictionaryList().get(i).get("Value").equals(value)) {
				temp = res.getDictionaryList().get(i).get("Key");
			}
		}
		return temp;
	}
}
