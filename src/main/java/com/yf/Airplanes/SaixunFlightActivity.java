/*
 * Airline and cabin filter screen. It takes the "Strings_hs" array of airline names, removes
 * duplicates and puts "不限" in front. It then shows airline and cabin grids in which a click
 * selects exactly one item and saves its label to SharedPreferences. init preselects the index of
 * each saved label, and the grid clicks update selectedItem_cw and selectedItem_hs, which the OK
 * button reads. The OK button returns the airline's dictionary key and the cabin index as
 * RESULT_OK extras.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.Adapters.SaixunCwGridAdapter;
import com.yf.Adapters.SaixunHsGridAdapter;
import com.yf.CustomView.QiantaoGridView;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.Map;

/**
 * 筛选航班
 */
public class SaixunFlightActivity extends BaseActivity {
	private Intent getIntent;
	private SharedPreferences p;
	/**
	 * Cabin labels; a label's position is the value returned as "cw".
	 */
	private String[] list_cw = UiUtil.list_cw;
	private String[] list_hs;
	private String[] hs_response = null;
	private TextView title_tv;
	private QiantaoGridView gv_hs;
	private QiantaoGridView gv_cw;
	private SaixunHsGridAdapter adapter_hs;
	private SaixunCwGridAdapter adapter_cw;
	private Button saixun_ok_bt;
	private String airline = "";
	private String cw = "";
	private ImageButton title_return_bt;
	/**
	 * Both selections default to 0, the first entry, when nothing is saved or matched.
	 */
	private int selectedItem_cw = 0;
	private int selectedItem_hs = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saixun_flight);
		// This file stores the last chosen labels under "cw" and "hs" and is read again by init.
		p = getSharedPreferences("0x14", MODE_PRIVATE);
		getIntent = this.getIntent();
		hs_response = getIntent.getStringArrayExtra("Strings_hs");
		// Deduplicated before init, because init builds list_hs from this array.
		if (hs_response != null)
			hs_response = UiUtil.array_unique(hs_response);
		init();

		// 标题返回
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		gv_cw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 缓存舱位
				SharedPreferences.Editor editor = p.edit();
				// The label is stored rather than the position, so init matches it by string
				// comparison next time.
				editor.putString("cw", list_cw[position]);
				editor.commit();
				SaixunCwGridAdapter.ViewHolderCw viewholder = (SaixunCwGridAdapter.ViewHolderCw) view.getTag();
				// A click always checks the item and never unchecks it. The loop below sets every
				// other position to false, so the map keeps a single selection.
				viewholder.checkbox.setChecked(true);
				adapter_cw.getIsSelected().put(position,
						viewholder.checkbox.isChecked());
				if (viewholder.checkbox.isChecked()) {
					selectedItem_cw = position;
					for (int i = 0; i < list_cw.length; i++) {
						if (i == position) {
							continue;
						} else {
							adapter_cw.getIsSelected().put(i, false);
							adapter_cw.notifyDataSetChanged();
						}
					}
				}
			}
		});

		gv_hs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 缓存航司
				SharedPreferences.Editor editor = p.edit();
				// The airline label is saved the same way, and init looks it up in list_hs.
				editor.putString("hs", list_hs[position]);
				editor.commit();
		
				SaixunHsGridAdapter.ViewHolder viewholder = (SaixunHsGridAdapter.ViewHolder) view.getTag();
				viewholder.checkbox.setChecked(true);
				adapter_hs.getIsSelected().put(position,
						viewholder.checkbox.isChecked());
				if (viewholder.checkbox.isChecked()) {
					selectedItem_hs = position;
					for (int i = 0; i < list_hs.length; i++) {
						if (i == position) {
							continue;
						} else {
							adapter_hs.getIsSelected().put(i, false);
							adapter_hs.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// 完成筛选
		saixun_ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no airline data the result is "". Otherwise the chosen label is mapped to a
				// dictionary key, and "不限" also yields "" unless the dictionary has an entry with
				// that Value.
				airline = list_hs == null ? "" : getHSID(list_hs[selectedItem_hs]);
				// The cabin is sent as an index string, so the third cabin gives "2".
				cw = selectedItem_cw + "";
				Intent t = new Intent();
				// 返回数据
				t.putExtra("airline", airline);
				t.putExtra("cw", cw);
				// 设置返回
				setResult(RESULT_OK, t);
				Log.e("tag", airline + cw);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_saixun_flight);
		gv_hs = (QiantaoGridView) findViewById(R.id.gv_hs);
		gv_cw = (QiantaoGridView) findViewById(R.id.gv_cw);
		saixun_ok_bt = (Button) findViewById(R.id.saixun_ok_bt);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		// 获取航司信息

		if (hs_response != null) {
			// The array has one extra slot. ["A","B"] becomes ["不限","A","B"], so each grid
			// position is one more than its index in hs_response.
			list_hs = new String[hs_response.length + 1];
			// 先添加不限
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
			// 设置默认选择
			for (int i = 0; i < list_cw.length; i++) {
				if (list_cw[i].equals(p.getString("cw", "-1")))
					selectedItem_cw = i;
			}
			for (int i = 0; i < list_hs.length; i++) {
				if (list_hs[i].equals(p.getString("hs", "-1")))
					selectedItem_hs = i;
			}
		} else {
			UiUtil.showToast(SaixunFlightActivity.this, "航司获取失败");
		}
	}

	/**
	 * 获得航司id
	 */
	public String getHSID(String value) {
		// A linear scan of the cached dictionary list; it returns the "Key" of the last entry
		// whose "Value" equals value, or "" when none match.
		String temp = "";
		GetSysDictionaryResponse obj = new GetSysDictionaryResponse();
		obj = (GetSysDictionaryResponse) ((AppContext) getApplication())
				.readObject("type10000");
		for (int i = 0; i < obj.getDictionaryList().size(); i++) {
			if (((String) ((Map) obj.getDictionaryList().get(i)).get("Value")).equals(value)) {
				temp = (String) ((Map) obj.getDictionaryList().get(i)).get("Key");
			}
		}
		return temp;
	}
}
