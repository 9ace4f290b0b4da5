/*
 * Lets the user pick a city from a pinyin-sorted list with a side letter index and a text filter,
 * then returns its Chinese name as "city_start" and its code as "IATA". The list comes only from
 * the bundled raw resource citydata, parsed through parse1, so it uses no network or cache. The
 * filter matches the Chinese name or its full pinyin, and a search with no matches leaves the
 * previous results on screen.
 */
package com.yf.Airplanes;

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

import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.SortAdapter1;
import com.yf.Common.CityCode;
import com.yf.CustomView.ClearEditText;
import com.yf.CustomView.SideBar;
import com.yf.Response.GetCityResponse;
import com.yf.Util.AppManager;
import com.yf.Util.CharacterParser;
import com.yf.Util.FileUtils;
import com.yf.Util.PinyinComparator;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDynamicsActivity extends BaseActivity{
	private ImageButton title_return_bt;
	private ClearEditText mClearEditText;
	private TextView title_tv;
	/**
	 * Response parsed from the raw resource; its city list is copied into SourceDateList.
	 */
	GetCityResponse r;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted city list that the filter searches.
	 */
	private List<CityCode> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
    private TextView dialog;
    private SortAdapter1 adapter;
    private ListView sortListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initViews();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(CityDynamicsActivity.this);
			}
		});
	}

	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		sideBar
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if(s.equals("热门")){
							sortListView.setSelection(0);
						}
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				String result = ((CityCode)adapter.getItem(position)).getCN().toString();
				// The code is converted to a string and returned under the "IATA" key.
				String code = ((CityCode)adapter.getItem(position)).getCode().toString();
				Intent t = new Intent();
				t.putExtra("city_start", result);
				t.putExtra("IATA", code);
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(CityDynamicsActivity.this);
			}
		});
		// Must run after sortListView is assigned, because it sets the adapter on it. It does not
		// use mClearEditText, so it can run before that view is looked up.
		getCityNames();
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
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
	@SuppressWarnings("unchecked")
	private void filterData(String filterStr) {
		List<CityCode> filterDateList = new ArrayList<CityCode>();
		if (TextUtils.isEmpty(filterStr)) {
			// Empty text reuses the source list itself. The sort below then re-sorts it in place,
			// which leaves an already sorted list in the same order.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CityCode sortModel : SourceDateList) {
				String name = sortModel.getCN();
				// An entry matches if its Chinese name contains the text or if the pinyin from
				// characterParser starts with it. Matching is case-sensitive and there is no PY
				// check.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// With no match, for example "xyz", the adapter is not updated, so the list keeps showing
		// the last non-empty result.
		if (filterDateList.size() != 0) {
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	public void getCityNames() {
		{
			SourceDateList = new ArrayList<CityCode>();
			r = new GetCityResponse();
			try {
				// Reads the raw resource as a string, wraps it in a JSONObject and parses it. If
				// either step throws, r stays the empty response created above.
				String j=FileUtils.readFromRaw(R.raw.citydata, CityDynamicsActivity.this);
				r = (GetCityResponse) r.parse1(new JSONObject(j));
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < r.getCityList().size(); i++) {
				SourceDateList.add((CityCode) r.getCityList().get(i));
			}

			Collections.sort(SourceDateList, pinyinComparator);
			// Unlike CityActivity, this screen uses SortAdapter1, which also supplies the section
			// lookup used by the side bar.
			adapter = new SortAdapter1(this, SourceDateList);
			sortListView.setAdapter(adapter);

		} 
	}

}
