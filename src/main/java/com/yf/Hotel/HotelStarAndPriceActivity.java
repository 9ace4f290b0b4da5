/*
 * Lets the user pick a price range on a RangeSeekBar and a set of star codes from a checkbox list.
 * When confirm is pressed, it returns them as the MinHousePrices, MaxHousePrices and hotelStar
 * extras. Check state lives in the adapter's static isSelected map, while the chosen codes collect
 * in the static str list, which onCreate clears. Cancel finishes without setting a result.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.TrainStarListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.RangeSeekBar;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelStarAndPriceActivity extends BaseActivity {
	
	private RangeSeekBar<Integer> seekBar;
	private ListView lv;
	private TextView  title_confirm_tv , title_tv ,title_cancal_tv;
	/**
	 * Static, so it outlives each instance; onCreate clears it so every visit starts with no
	 * codes.
	 */
	private static ArrayList<String> str = new ArrayList<String>();
	private TrainStarListAdapter  adapter;
	/**
	 * Both prices stay 0 until the seek bar first reports a change.
	 */
	private int MaxHousePrices;
	private int MinHousePrices;
	private int checkNum;
	private List<HotelStar> star_list = new ArrayList<HotelStar>();
	private String[] starCode;
	/**
	 * Five entries: row 0 maps to an empty code and rows 1 to 4 map to "2" through "5"; list
	 * positions index this array directly.
	 */
	static String[] codes = new String[2*3-1];
    private String star;
	private HashMap<Integer, Boolean> hashMap;
	static{
		codes[0] = "";
		codes[1] = "2";
		codes[2] = "3";
		codes[3] = "4";
		codes[4] = "5";
	}
	private QueryHotelRequest qr;
	public static HotelStarAndPriceActivity staticActivity = null;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_and_price);
		staticActivity = this;
		
		str.clear();
		// The bar spans 0 to 1000 and is added at runtime to the layout's container.
		seekBar = new RangeSeekBar<Integer>(0, 1000, this);
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(seekBar);
		
		lv = (ListView) findViewById(R.id.star_lv);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		title_tv.setText("星级价格");
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		
		setData();
		
        this.getIntent().getExtras();
		
	}

	private void setData() {

		adapter = new TrainStarListAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TrainStarListAdapter.ViewHolder holder = (TrainStarListAdapter.ViewHolder) view.getTag();
				holder.check_cb.toggle();
				// 解决单选的问题
				if (position == 0) {// 同级只能有一个单选
					// Row 0 is exclusive: it takes the toggled state, every other row is
					// unchecked, and str ends up holding only its empty code or nothing.
					str.clear();
					for (int i = 0; i < 5; i++) {
						if (i == 0) {
							TrainStarListAdapter.getIsSelected().put(i, holder.check_cb.isChecked());
						} else {
							TrainStarListAdapter.getIsSelected().put(i, false);
						}
					}
					if (TrainStarListAdapter.isSelected.get(position)) {
						str.add(codes[0]);
					} else {
						str.remove(codes[0]);
					}
				} else {
					// Any other row unchecks row 0 and drops its code, then adds or removes its
					// own code; e.g. checking rows 2 and 4 leaves str as ["3", "5"].
					TrainStarListAdapter.getIsSelected().put(0, false);
					str.remove(codes[0]);
					TrainStarListAdapter.getIsSelected().put(position, holder.check_cb.isChecked());
					if (TrainStarListAdapter.isSelected.get(position)) {
						str.add(codes[position]);
					} else {
						str.remove(codes[position]);
					}
				}
				// The list redraws its checkboxes from the updated isSelected map.
				adapter.notifyDataSetChanged();
			}

		});
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// A thumb at the top value 1000 is widened to 1000000000; e.g. thumbs at 200 and
				// 1000 give MinHousePrices 200 and MaxHousePrices 1000000000.
				if (minValue == 1000) {
					MinHousePrices = 1000000000;
				} else {
					MinHousePrices = minValue;
				}
				if (maxValue == 1000) {
					MaxHousePrices = 1000000000;
				} else {
					MaxHousePrices = maxValue;
				}
			}
		});
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_confirm_tv:
				Intent data = new Intent();
				data.putExtra("MinHousePrices", MinHousePrices);
				data.putExtra("MaxHousePrices", MaxHousePrices);
				// The codes are passed in the order they were picked.
				data.putStringArrayListExtra("hotelStar", str);
				setResult(RESULT_OK, data);
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.title_cancal_tv:
				AppManager.getAppManager().finishActivity();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

}
