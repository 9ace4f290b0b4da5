/*
 * Shows a sort picker for a hotel query passed in through the "hotelQuery" and "choiceItem"
 * extras. Row 0 sorts by distance, row 1 by price ascending ("minPrice") and row 2 by price
 * descending ("maxPrice"). onCreate reads the extras, then init binds the views, setDefaultView
 * highlights the current row and setEvent wires the clicks. Each row click edits the shared
 * queryHotelReq, stores its row index in choiceItem, and backActivity returns both with RESULT_OK
 * before closing. staticActivity points at the live instance and is cleared in onDestroy only
 * while it still refers to this one.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * <p>Title:FilterByHotelPriceAndDistanceActivity</p>
 * <p>Description:价格/距离筛选器</p>
*/
public class FilterByHotelPriceAndDistanceActivity extends BaseActivity{
	/**
	 * Set in onCreate and reset in onDestroy, so other code can reach the picker while it is open.
	 */
	public static FilterByHotelPriceAndDistanceActivity staticActivity = null;
	
	/**
	 * Outer background layout; tapping it closes the picker without a result.
	 */
	private RelativeLayout RL;
	
	/**默认 价格/距离，标记数字0*/
	private RelativeLayout defaultRL;
	private TextView defaultTV;
	private ImageView defaultImgV;
	
	/**价格↑，标记数字1*/
	private RelativeLayout lowPriceRL;
	private TextView lowPriceTV;
	private ImageView lowPriceImgV;
	
	/**价格↓，标记数字2*/
	private RelativeLayout highPriceRL;
	private TextView highPriceTV;
	private ImageView highPriceImgV;
	
	/**传递过来的酒店查询类*/
	private QueryHotelRequest queryHotelReq;
	/**最后选择*/
	private int choiceItem;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_by_hotel_price_and_distance_popup_window);
		staticActivity = this;
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// If this extra is absent, the screen closes before init runs, so no view is bound and no
		// listener is set.
		queryHotelReq = (QueryHotelRequest) bundle.getSerializable("hotelQuery");
		// Bundle.getInt returns 0 for a missing key, so a caller that sends no choice gets the
		// distance row highlighted.
		choiceItem = bundle.getInt("choiceItem");
		if (queryHotelReq == null) {
			UiUtil.showToast(this, "数据丢失，请重试");
			AppManager.getAppManager().finishActivity();
		}else {
			init();
			setDefaultView();
			setEvent();
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (staticActivity == this) {
			staticActivity = null;
		}
	}
    
    private void init()
    {
    	defaultRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_default_rl);
    	defaultTV = (TextView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_default_tv);
    	defaultImgV = (ImageView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_default_imgv);
    	lowPriceRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_low_price_rl);
    	lowPriceTV = (TextView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_low_price_tv);
    	lowPriceImgV = (ImageView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_low_price_imgv);
    	highPriceRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_high_price_rl);
    	highPriceTV = (TextView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_high_price_tv);
    	highPriceImgV = (ImageView)findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_high_price_imgv);
    	RL = (RelativeLayout) findViewById(R.id.filter_by_hotel_price_and_distance_popup_window_rl);
    }
    
    /**设置初始显示布局*/
    private void setDefaultView()
    {
    	// Each of the three rows is either highlighted or reset, so only the row equal to
    	// choiceItem stays green. For example, choiceItem 2 resets rows 0 and 1 and highlights row
    	// 2; a value outside 0–2 leaves all three black.
    	if (choiceItem == 0) {
			defaultTV.setTextColor(0xff41ceaa);
			defaultImgV.setVisibility(View.VISIBLE);
		}else {
			setDefaultDefaultItem();
		}
		if (choiceItem == 1) {
			lowPriceTV.setTextColor(0xff41ceaa);
			lowPriceImgV.setVisibility(View.VISIBLE);
		}else {
			setDefaultLowPriceItem();
		}
		if (choiceItem == 2) {
			highPriceTV.setTextColor(0xff41ceaa);
			highPriceImgV.setVisibility(View.VISIBLE);
		}else {
			setDefaultHighPriceItem();
		}
		//如果在没有地标城市查询的情况下（按距离排序无对应的关键字，置灰按距离排序）
		if ("".equals(queryHotelReq.getLandmarkLocationID()) && "".equals(queryHotelReq.getCurrentLocation())) {
			// This runs after the highlighting, so a disabled distance row loses any highlight it
			// got from choiceItem 0. "".equals on a null field is false, so a null location does
			// not disable the row.
			defaultRL.setBackgroundColor(Color.parseColor("#eeeeee"));
			defaultRL.setEnabled(false);
			defaultRL.setClickable(false);
			defaultTV.setTextColor(Color.parseColor("#bebdbd"));
			defaultImgV.setVisibility(View.GONE);
		}
    }
    
    /**设置点击事件*/
    private void setEvent()
    {
    	defaultRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs before the emptiness test below, so that test sees the currentLocation just
				// refreshed from the cached city.
				setLocation(); //距离
				//如果在没有地标城市查询的情况下（按距离排序无对应的关键字，不按距离排序）
				if ("".equals(queryHotelReq.getLandmarkLocationID()) && "".equals(queryHotelReq.getCurrentLocation())) {
					queryHotelReq.setOrderByCode("");
				}else {
					queryHotelReq.setOrderByCode("distance");
				}
				// The order code above was chosen from the location fields after setLocation
				// refreshed currentLocation.
				choiceItem = 0;
				backActivity("");
			}
		});
    	lowPriceRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The clicked row is highlighted and the other two are reset before the result is
				// sent.
				lowPriceTV.setTextColor(0xff41ceaa);
				lowPriceImgV.setVisibility(View.VISIBLE);
				setDefaultDefaultItem();
				setDefaultHighPriceItem();
				//没有地标和当前位置时不限距离，否则限定3公里
				if ("".equals(queryHotelReq.getLandmarkLocationID()) && "".equals(queryHotelReq.getCurrentLocation())) {
					queryHotelReq.setKilometrage("");
				}else {
					// For example, an empty landmark with a non-empty currentLocation gives
					// kilometrage "3" and order "minPrice" before returning row 1.
					queryHotelReq.setKilometrage("3");
				}
				queryHotelReq.setOrderByCode("minPrice"); //价格
				choiceItem = 1;
				backActivity("asc");
			}
		});
    	highPriceRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				highPriceTV.setTextColor(0xff41ceaa);
				highPriceImgV.setVisibility(View.VISIBLE);
				setDefaultDefaultItem();
				setDefaultLowPriceItem();
				//没有地标和当前位置时不限距离，否则限定3公里
				if ("".equals(queryHotelReq.getLandmarkLocationID()) && "".equals(queryHotelReq.getCurrentLocation())) {
					queryHotelReq.setKilometrage("");
				}else {
					// Uses the same distance rule as the ascending row, so the two price sorts
					// differ only in order code and row index.
					queryHotelReq.setKilometrage("3");
				}
				queryHotelReq.setOrderByCode("maxPrice"); //价格
				choiceItem = 2;
				backActivity("desc");
			}
		});
    	RL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
    }
    
    private void setDefaultDefaultItem()
    {
    	defaultTV.setTextColor(Color.BLACK);
		defaultImgV.setVisibility(View.GONE);
    }
    
    private void setDefaultLowPriceItem()
    {
    	lowPriceTV.setTextColor(Color.BLACK);
    	lowPriceImgV.setVisibility(View.GONE);
    }
    
    private void setDefaultHighPriceItem()
    {
    	highPriceTV.setTextColor(Color.BLACK);
		highPriceImgV.setVisibility(View.GONE);
    }
    
    /**
     * Stores the edited query and choiceItem under the keys onCreate reads, so the caller can pass
     * them back unchanged when it reopens the picker.
     */
    private void backActivity(String typeCode)
    {
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("hotelQuery", queryHotelReq);
    	bundle.putInt("choiceItem", choiceItem);
    	intent.putExtras(bundle);
    	// The result has to be set before finishing, or the caller never receives it.
    	setResult(RESULT_OK, intent);
    	AppManager.getAppManager().finishActivity();
    }
    
    /**根据当前所在城市设置当前位置查询条件*/
    private void setLocation()
    {  
    	// Reads a cached city string from the application object; null is turned into "" so the
    	// trim below cannot fail.
    	String nowCity = (String) ((AppContext) getApplication()).
				readObject("0x11");
		if (nowCity == null) {
			nowCity = "";
		}
		if ("".equals(nowCity.trim())) {
			// On this branch currentLocation is left as it was, so the distance order chosen
			// afterwards depends on its earlier value.
			UiUtil.showToast(this, "当前位置获取失败，请重试");
		}else {
			// The device position is used only if the cached city contains the query's city name.
			// For example, cached "Shanghai City" with city "Shanghai" matches, while any other
			// city clears currentLocation.
			if (nowCity.contains(queryHotelReq.getCityName())) {
				// A location of "(0,0)" counts as no position fix and is stored as "".
				if ("(0,0)".equals(BaseRequest.getLocation())) {
					queryHotelReq.setCurrentLocation("");
				}else {
					queryHotelReq.setCurrentLocation(BaseRequest.getLocation());
				}
			}else {
				queryHotelReq.setCurrentLocation("");
			}
		}
    }
    
}
