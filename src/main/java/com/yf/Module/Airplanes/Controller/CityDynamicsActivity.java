/*
 * Lets the user pick a city from a list bundled with the app in the raw resource citydata, with a
 * letter side bar and a search box, and returns the chosen city's Chinese name and code to the
 * caller. getCityNames reads and parses the resource once through GetCityResponse.parse1, copies
 * and sorts the rows into SourceDateList and attaches a SortAdapter1. The side bar and filterData
 * then operate on that adapter and list; no network request or cache is involved.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.SortAdapter1;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.SideBar;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.FileUtils;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CityDynamicsActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_tv;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter1 adapter;
	private ClearEditText mClearEditText;
	GetCityResponse r;
	private List<CityCode> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initViews();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, CityDynamicsActivity.class);
				AppManager.getAppManager().finishActivity(CityDynamicsActivity.this);
			}
		});
	}

	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (s.equals("热门")) {
					sortListView.setSelection(0);
				}
				// getPositionForSection receives the first character of the touched entry; -1
				// means no row starts that section and the list does not scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, CityDynamicsActivity.class);
				String result = ((CityCode) adapter.getItem(position)).getCN()
						.toString();
				// The row's code is returned under "IATA" beside the name under "city_start";
				// setResult comes before finishing so the caller receives both.
				String IATA = ((CityCode)adapter.getItem(position)).getCode().toString();
				Intent i = new Intent();
				i.putExtra("city_start", result);
				i.putExtra("IATA", IATA);
				CityDynamicsActivity.this.setResult(RESULT_OK, i);
				AppManager.getAppManager().finishActivity(CityDynamicsActivity.this);
			}
		});
		// The list is loaded synchronously here, so the adapter exists before any text change or
		// side-bar touch can reach it.
		getCityNames();

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<CityCode> filterDateList = new ArrayList<CityCode>();

		// An empty filter reuses SourceDateList itself, which getCityNames already sorted, so
		// sorting it again keeps its order.
		if (TextUtils.isEmpty(filterStr)) {
			// 如果没有过滤词，则返回全部数据
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CityCode sortModel : SourceDateList) {
				String name = sortModel.getCN();
				// A row matches by substring of its Chinese name or by a prefix of the
				// CharacterParser.getSelling string; no case folding is applied, so the typed case
				// must match that string's case.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		if (filterDateList.size() != 0) {
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}

	}

	/*
	 * 从本地文件读取城市列表
	 */
	public void getCityNames() {
		SourceDateList = new ArrayList<CityCode>();
		r = new GetCityResponse();
		String response;
		try {
			// The whole resource is read into one string and parsed as a single JSON object;
			// errors from either step are printed.
			response = FileUtils.readFromRaw(R.raw.citydata,CityDynamicsActivity.this);
			r = r.parse1(new JSONObject(response));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < r.getCityList().size(); i++) {
			SourceDateList.add(r.getCityList().get(i));
		}

		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter1(CityDynamicsActivity.this,
				SourceDateList
		);
		sortListView.setAdapter(adapter);

	}
}
