/*
 * Shows a paged hotel search result for one city and lets the user narrow it by hotel type,
 * location, star and price, and sort order. onCreate reads the shared QueryHotelRequest and the
 * filter state from the launching intent, settles the device location and default sort, builds the
 * views in init, and then either shows a hotel list passed in the intent or fetches page 1 through
 * GetHotelList. Each filter tab opens another screen for a result. onActivityResult writes the
 * choice into queryrequest or into the hotelStar and price fields, and changeData copies those
 * fields into the request and refetches from page 1. Paging state lives in pageIndex and hotals,
 * which load-more and the response handler update together.
 */
package com.yf.Hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Adapters.HotalListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Common.CustomView.SingleLayoutListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Module.DomesticHotel.Model.GetHotelListResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotel list screen.
 */
public class HoteListActivity extends BaseActivity {
    /**
     * Star array received from the launching intent and forwarded unchanged to the map screen.
     */
    private String[] stars;
    /**
     * Hotels currently shown. Replaced on page 1, appended on later pages, and indexed by item
     * clicks with a one-row header offset.
     */
    private List<HotelInfo> hotals = new ArrayList<HotelInfo>();
    private SingleLayoutListView list;
    private HotalListAdapter adapter;
    /**
     * Last parsed list response. It is null until the first request returns, and in that case the
     * map button falls back to hotelTotalNum.
     */
    private GetHotelListResponse hotelresponse;
    /**
     * Request shared by every fetch and passed to the filter and map screens. The HOTELTYPE and
     * HOTELSORT results replace this object entirely.
     */
    private QueryHotelRequest queryrequest;
    /**
     * Page last requested. changeData resets it to 1, load-more increments it, and the response
     * handler steps it back when a later page brings no list.
     */
    private int pageIndex = 1;
    private String[] prices = {"\u4e0d\u9650", "600\u4ee5\u4e0a", "300-600\u5143", "150-300\u5143", "150\u5143"
            + "\u4ee5\u4e0b",};
    /**
     * Price bounds that changeData applies. They are set from prices_position at start, where -1
     * for both means no bound, and later from the star and price screen.
     */
    private int MaxHousePrices;
    private int MinHousePrices;
    /**
     * Comma-joined star codes, such as "3,4", copied into the request by changeData. An empty
     * value means no star filter.
     */
    private String hotelStar;
    private List<HotelStar> star_list = new ArrayList<HotelStar>();
    private TextView allHotelTV;
    private TextView thisHotelTV;
    private TextView starHotelTV;
    private TextView sortHotelTV;
    private TextView empty_tv;
    private TextView cityNameTitle;
    private LinearLayout allhotelLL;
    private Intent launchIntent;
    private RadioGroup radiogroup;
    private ImageButton title_return_bt;
    private ImageView title_change_bt;
    /**
     * Three position values exchanged with the location screen under the keys i1, i2 and i3, and
     * forwarded to the map screen. Each is -1 when absent.
     */
    private int filterState1;
    private int filterState2;
    private int filterState3;
    /**
     * Index of the preset price range, 0 to 4, read once from the intent and mapped to bounds in
     * initSaiXunData.
     */
    private int prices_position;
    private String Local = "";// current or selected location
    private boolean isFristClick = true;
    private String placeStr;
    private String starAndPriceStr;
    private ImageView upImgV;

    public QueryHotelRequest getQueryrequest() {
        return queryrequest;
    }

    public void setQueryrequest(QueryHotelRequest queryrequest) {
        this.queryrequest = queryrequest;
    }

    public String getLocal() {
        return Local;
    }

    public void setLocal(String local) {
        Local = local;
    }

    /**
     * Never returns null: a missing value is stored as empty before trimming, so callers get ""
     * rather than null.
     */
    public String getPlaceStr() {
        if (placeStr == null) {
            placeStr = "";
        }
        return placeStr.trim();
    }

    public void setPlaceStr(String placeStr) {
        this.placeStr = placeStr;
    }

    /**
     * These three request codes and GET_LOCAL_CODE_LIST must stay distinct, because
     * onActivityResult picks its branch by request code alone.
     */
    private final int STARANDPRICE = 20; // request code: star and price filter
    private final int HOTELTYPE = 30; // request code: hotel type filter
    private final int HOTELSORT = 40; // request code: sort order

    private int choiceItem = 0; // 0: default, 1: lowest price first, 2: highest price first, 3: nearest first
    /**
     * Total count reported by the server, or -1 while unknown. It is given to each adapter and to
     * the map screen.
     */
    private int hotelTotalNum=-1;

    public int getChoiceItem() {
        return choiceItem;
    }

    public void setChoiceItem(int choiceItem) {
        this.choiceItem = choiceItem;
    }

    /**
     * Static handle to the live instance, set in onCreate. onDestroy clears it only if it still
     * points to this instance, so a newer instance that already replaced it keeps its handle.
     */
    public static HoteListActivity staticActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hote_list);
        staticActivity = this;
        launchIntent = getIntent();
        // The intent must carry a queryrequest, because hotelStar is read from it immediately and
        // a missing extra fails here.
        star_list = (List<HotelStar>) launchIntent
                .getSerializableExtra("star_list");
        queryrequest = (QueryHotelRequest) launchIntent
                .getSerializableExtra("queryrequest");
        hotelStar = queryrequest.getHotelStar();
        prices_position = launchIntent.getIntExtra("prices_position", 0);
        stars = launchIntent.getStringArrayExtra("stars");
        Local = launchIntent.getStringExtra("Local");
        placeStr = launchIntent.getStringExtra("placeStr");
        starAndPriceStr = launchIntent.getStringExtra("starAndPriceStr");
        filterState1 = launchIntent.getIntExtra("i1", -1);
        filterState2 = launchIntent.getIntExtra("i2", -1);
        filterState3 = launchIntent.getIntExtra("i3", -1);

        // setLocation runs before the check below because it may fill or clear the current
        // location that the check reads.
        setLocation();

        // Applies only when both are empty. If either holds a value, choiceItem stays 0 and the
        // request keeps the order code it arrived with.
        if ("".equals(queryrequest.getLandmarkLocationID())
                && "".equals(queryrequest.getCurrentLocation())) {
            // no landmark and no current location: sort by lowest price
            choiceItem = 1;
            queryrequest.setOrderByCode("minPrice");
        }
        // init must run before initSaiXunData and the listener setup below, since it assigns list,
        // title_return_bt and title_change_bt.
        init();
        initSaiXunData();
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });

        title_change_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks connectivity first. With no network, or with no hotels loaded, it only
                // shows a toast and stays on this screen.
                int netState = ((AppContext) getApplication()).getNetworkType();
                if (netState == AppContext.NETTYPE_NONE) {
                    UiUtil.showToast(HoteListActivity.this,
                            "\u672a\u8fde\u63a5\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u72b6\u6001");
                } else {
                    if (hotals.size() == 0) {
                        UiUtil.showToast(HoteListActivity.this,
                                "\u9152\u5e97\u6570\u636e\u4e3a\u7a7a\uff0c\u4e0d\u80fd\u8fdb\u5165\u5730\u56fe\u6a21\u5f0f");
                    } else {
                        // Resets paging on the shared request to page 1 of 20 before handing it to
                        // the map screen. This screen's pageIndex field is left as it is.
                        queryrequest.setPageIndex(1);
                        queryrequest.setPageSize(20);
                        Intent t = new Intent(HoteListActivity.this,
                                MapModelActivity.class);
                        // Prefers the total from the last response. When no request has completed
                        // yet, as when the list came in through the intent, the count received
                        // with it is used.
                        t.putExtra("hotelTotalNum", hotelresponse != null
                                ? hotelresponse.getTotalRecordCount() : hotelTotalNum);
                        t.putExtra("map_style", "list");
                        t.putExtra("hotel_list", (Serializable) (hotals));
                        t.putExtra("queryrequest",queryrequest);
                        t.putExtra("star_list",(Serializable) star_list);
                        t.putExtra("prices_position",prices_position);
                        t.putExtra("stars",stars);
                        t.putExtra("Local", Local);
                        t.putExtra("i1", filterState1);
                        t.putExtra("i2", filterState2);
                        t.putExtra("i3", filterState3);
                        t.putExtra("isOrigin", false);
                        startActivity(t);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    public ImageView getUpImgV() {
		return upImgV;
	}


	public void setUpImgV(ImageView upImgV) {
		this.upImgV = upImgV;
	}

    /**
     * Example: prices_position 2 gives bounds 300 and 600, and 4 gives 1 and 150. A value outside
     * 0 to 4 leaves both fields at their default 0. The bounds are not written into the request
     * here; changeData does that on the next refresh or filter change.
     */
    public void initSaiXunData() {
        switch (prices_position) {
            case 0:
                MinHousePrices = -1;
                MaxHousePrices = -1;
                break;
            case 1:
                MinHousePrices = 600;
                MaxHousePrices = 1000000000;
                break;
            case 2:
                MinHousePrices = 300;
                MaxHousePrices = 600;
                break;
            case 3:
                MinHousePrices = 150;
                MaxHousePrices = 300;
                break;
            case 4:
                MinHousePrices = 1;
                MaxHousePrices = 150;
                break;
        }
        // A hotel list in the intent is shown as is, with its total from hotelTotalNum, and no
        // request is sent. Page 1 is fetched only when that extra is absent.
        if((List<HotelInfo>) (launchIntent
                .getSerializableExtra("hotel_list"))!=null){
            hotals = (List<HotelInfo>) (launchIntent
                    .getSerializableExtra("hotel_list"));
            hotelTotalNum=launchIntent.getIntExtra("hotelTotalNum",-1);
            adapter = new HotalListAdapter(this, hotals,hotelTotalNum);
            list.setAdapter(adapter);
            list.onRefreshComplete();
            list.onLoadMoreComplete();
        }else{
            try {
                GetHotelList(queryrequest, pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every filter change and pull-to-refresh ends here. It resets to page 1 and rewrites the star
     * and price fields from this activity's fields, so those fields override the values in any
     * request object a filter screen returned.
     */
    public void changeData() {
        pageIndex = 1;
        queryrequest.setHotelStar(hotelStar);
        queryrequest.setMaxHousePrices(MaxHousePrices);
        queryrequest.setMinHousePrices(MinHousePrices);
        try {
            GetHotelList(queryrequest, pageIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Right-hand tab indicators: the selected tab gets lightDr and the other three get darkDr.
     * init sets their bounds from their minimum size because setCompoundDrawables draws nothing
     * for a drawable without bounds.
     */
    public Drawable lightDr, darkDr;

    private void init() {
    	upImgV=(ImageView)findViewById(R.id.hotel_list_up_imgv);
    	// The scroll-to-top button starts hidden. Tapping it jumps to the first row and hides it
    	// again.
    	upImgV.setVisibility(View.GONE);
    	upImgV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.setSelection(0);
				upImgV.setVisibility(View.GONE);
			}
		});
    	lightDr = getResources().getDrawable(R.drawable.hotel_list_light);
		lightDr.setBounds(0, 0, lightDr.getMinimumWidth(),
				lightDr.getMinimumHeight());
		darkDr = getResources().getDrawable(R.drawable.hotel_list_dark);
		darkDr.setBounds(0, 0, darkDr.getMinimumWidth(),
				darkDr.getMinimumHeight());
 
        allhotelLL = (LinearLayout) findViewById(R.id.activity_hotel_list_allhotel_ll);
        cityNameTitle = (TextView) findViewById(R.id.activity_hotel_list_title_tv);
        cityNameTitle.setText(Function.getInstance().getHotelCityNameByCityCode(
                this, queryrequest.getCityCode()));
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        title_change_bt = (ImageView) findViewById(R.id.title_change_bt);
        allHotelTV = (TextView) findViewById(R.id.activity_hotel_list_allhotel_tv);
        thisHotelTV = (TextView) findViewById(R.id.activity_hotel_list_thishotel_tv);
        starHotelTV = (TextView) findViewById(R.id.activity_hotel_list_star_price_tv);
        sortHotelTV = (TextView) findViewById(R.id.activity_hotel_list_sort_tv);


        list = (SingleLayoutListView) findViewById(R.id.hotal_ListView);
        list.setCanLoadMore(true);
        list.setCanRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        // GetHotelList hides empty_tv when each request starts, and the failure handler shows it
        // again.
        list.setEmptyView(empty_tv);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent t = new Intent(HoteListActivity.this,
                        HotelRoomInfoActivity.class);
                // position is offset by the list header
                t.putExtra("Hotel_Info", (Serializable) (hotals.get(position-1)));
                t.putExtra("queryrequest",(Serializable) queryrequest);
                startActivity(t);
            }
        });
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh refetches page 1 through changeData.
                changeData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageIndex is bumped before the request. The response handler steps it back if
                // the page brings no list, so a retry asks for the same page.
                pageIndex++;
                try {
                    GetHotelList(queryrequest, pageIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        list.setHoteListActivity(this);
        list.setHidePosition(2);
        // Each of the four tab handlers highlights its own tab (white text, lightDr) and dims the
        // rest (grey 0xff8d8d8d, darkDr) before opening its screen. The highlight stays even if
        // that screen returns without RESULT_OK.
        allHotelTV.setOnClickListener(new View.OnClickListener() {

        	@SuppressLint("ResourceAsColor")
			@Override
            public void onClick(View v) {
        		allHotelTV.setTextColor(Color.WHITE);
        		thisHotelTV.setTextColor(0xff8d8d8d);
        		starHotelTV.setTextColor(0xff8d8d8d);
        		sortHotelTV.setTextColor(0xff8d8d8d);
        		
        		allHotelTV.setCompoundDrawables(null, null, lightDr, null);
            	thisHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	starHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	sortHotelTV.setCompoundDrawables(null, null, darkDr, null);
                Intent intent = new Intent(HoteListActivity.this,
                        FilterByHotelTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotelQuery", queryrequest);
                intent.putExtras(bundle);
                // The type screen gets the whole request and returns a replacement under the same
                // key, which the HOTELTYPE branch reads.
                startActivityForResult(intent, HOTELTYPE);
            }
        });
        thisHotelTV.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
			@Override
            public void onClick(View v) {
				allHotelTV.setTextColor(0xff8d8d8d);
				thisHotelTV.setTextColor(Color.WHITE);
				starHotelTV.setTextColor(0xff8d8d8d);
				sortHotelTV.setTextColor(0xff8d8d8d);

				allHotelTV.setCompoundDrawables(null, null, darkDr, null);
				thisHotelTV.setCompoundDrawables(null, null, lightDr, null);
				starHotelTV.setCompoundDrawables(null, null, darkDr, null);
				sortHotelTV.setCompoundDrawables(null, null, darkDr, null);

				Intent t1 = new Intent(HoteListActivity.this,
						SiteSelectionActivity.class);
				// Sends the current city and place IDs plus the three filter states. The
				// GET_LOCAL_CODE_LIST branch reads the IDs and states back under the same keys.
				t1.putExtra("city_code", queryrequest.getCityCode());

				t1.putExtra("districtId", queryrequest.getDistrictId());
				t1.putExtra("commercialLocationId",
						queryrequest.getCommercialLocationId());
				t1.putExtra("landmarkLocationID",
						queryrequest.getLandmarkLocationID());

				t1.putExtra("i1", filterState1);
				t1.putExtra("i2", filterState2);
				t1.putExtra("i3", filterState3);
				HoteListActivity.this.startActivityForResult(t1, GET_LOCAL_CODE_LIST);

			}
        });
        starHotelTV.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
			@Override
            public void onClick(View v) {

                allHotelTV.setTextColor(0xff8d8d8d);
				thisHotelTV.setTextColor(0xff8d8d8d);
				starHotelTV.setTextColor(Color.WHITE);
				sortHotelTV.setTextColor(0xff8d8d8d);
				
				allHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	thisHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	starHotelTV.setCompoundDrawables(null, null, lightDr, null);
            	sortHotelTV.setCompoundDrawables(null, null, darkDr, null);
                Intent starIntent = new Intent(HoteListActivity.this,
                        HotelStarAndPriceActivity.class);
                Bundle bundle = new Bundle();
                // Sent under queryHotelData. The result comes back as separate star and price
                // extras rather than as a request object.
                bundle.putSerializable("queryHotelData", queryrequest);
                starIntent.putExtras(bundle);
                startActivityForResult(starIntent, STARANDPRICE);
            }
        });
        sortHotelTV.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
			@Override
            public void onClick(View v) {
				allHotelTV.setTextColor(0xff8d8d8d);
				thisHotelTV.setTextColor(0xff8d8d8d);
				starHotelTV.setTextColor(0xff8d8d8d);
				sortHotelTV.setTextColor(Color.WHITE);
				
				allHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	thisHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	starHotelTV.setCompoundDrawables(null, null, darkDr, null);
            	sortHotelTV.setCompoundDrawables(null, null, lightDr, null);
            	
                Intent intent = new Intent(HoteListActivity.this,
                        FilterByHotelPriceAndDistanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotelQuery", queryrequest);

                // The current sort code goes along, and the result returns a new code and a
                // replacement request.
                bundle.putInt("choiceItem", choiceItem);
                intent.putExtras(bundle);
                startActivityForResult(intent, HOTELSORT);
            }
        });

        // Tab labels from the intent replace the default text unless they are empty or equal
        // prices[0], the label of the unbounded price choice.
        if (!"\u4e0d\u9650".equals(Local) && !"".equals(Local)){
            thisHotelTV.setText(Local);
        }
        if (!"\u4e0d\u9650".equals(starAndPriceStr)&& !"".equals(starAndPriceStr)) {
            starHotelTV.setText(starAndPriceStr);
        }

    }

    private static final int GET_LOCAL_CODE_LIST =10;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_LOCAL_CODE_LIST: {
                if (resultCode == RESULT_OK) {
                        // This local Local shadows the field until the assignment to this.Local
                        // below. A null result counts as empty, and nothing in the query changes
                        // when it equals the current location.
                        String Local = data.getStringExtra("Local");
                        // placeStr is taken even when the location itself is unchanged.
                        placeStr = data.getStringExtra("placeStr");
                    if (Local == null) {
                        Local = "";
                    }
                    if (!Local.equals(this.Local)) {
                        queryrequest.setDistrictId(data.getStringExtra("districtId"));
                        queryrequest.setCommercialLocationId(data.getStringExtra("commercialLocationId"));
                        queryrequest.setLandmarkLocationID(data.getStringExtra("landmarkLocationID"));
                        // Choosing a district or commercial area drops the device location. If the
                        // sort was still the default, it switches to lowest price first, as
                        // onCreate does.
                        if (!"".equals(queryrequest.getDistrictId())
                                || !"".equals(queryrequest.getCommercialLocationId())) {
                            queryrequest.setCurrentLocation("");
                            if (choiceItem == 0) { // default order becomes lowest price first
                                choiceItem = 1;
                                queryrequest.setOrderByCode("minPrice");
                            }
                        }
                        // Distance limit: none without a landmark or device location. Otherwise it
                        // is "3" under either price ordering and none for any other ordering.
                        // Example: a landmark with choiceItem 2 gives "3", and a landmark with
                        // choiceItem 3 gives "".
                        if ("".equals(queryrequest.getLandmarkLocationID())
                                && "".equals(queryrequest.getCurrentLocation())) {
                            queryrequest.setKilometrage("");
                        } else {
                            if (choiceItem == 1 || choiceItem == 2) { // price ordering limits the distance
                                queryrequest
                                        .setKilometrage("3");
                            } else {
                                queryrequest.setKilometrage("");
                            }
                        }
                        filterState1 = data.getIntExtra("i1", -1);
                        filterState2 = data.getIntExtra("i2", -1);
                        filterState3 = data.getIntExtra("i3", -1);
                        // changeData runs before the tab label is updated. An empty location
                        // restores the tab's default label.
                        changeData();
                        this.Local = new String(Local);
                        if ("".equals(this.Local)){
                        	thisHotelTV.setText("\u9152\u5e97\u4f4d\u7f6e");
                        }else
                            thisHotelTV.setText(this.Local);
                    }
                }
                break;
            }
            case STARANDPRICE: {
                if (resultCode == RESULT_OK) {
                    // A null list means the screen returned no star extra. Only a toast is shown,
                    // and neither stars nor prices change.
                    ArrayList<String> n = new ArrayList<String>();
                    n = data.getStringArrayListExtra("hotelStar");
                    if (n == null) {
                        UiUtil.showToast(HoteListActivity.this, "\u661f\u7ea7\u6ca1\u6709\u83b7\u53d6\u5230\uff0c\u8bf7\u91cd\u8bd5\u4e0b");
                    } else {
                        StringBuffer starSB = new StringBuffer();
                        // Joins the codes with commas, so ["3","4"] becomes "3,4"; an empty list
                        // clears the star filter.
                        if (n.size() != 0) {

                            for (int i = 0; i < n.size(); i++) {
                                if (i == 0) {
                                    starSB.append(n.get(i));
                                } else {
                                    starSB.append("," + n.get(i));
                                }
                            }
                            hotelStar = starSB.toString();
                        } else {
                            hotelStar = "";
                        }

                        // Missing extras default to 0 and 100000000. The local copies feed both
                        // the fields and the label.
                        int MaxHousePrices = data.getIntExtra("MaxHousePrices",
                                100000000);
                        int MinHousePrices = data.getIntExtra("MinHousePrices",
                                0);

                        this.MaxHousePrices = MaxHousePrices;
                        this.MinHousePrices = MinHousePrices;
                        // changeData sends the hotelStar joined above. getShowStarAndPriceStr then
                        // sets hotelStar again for later requests, to "" if any code is empty.
                        changeData();
                        String str = getShowStarAndPriceStr(MaxHousePrices,
                                MinHousePrices, n);

                        // When both parts are unbounded, the tab shows its default label instead.
                        if ("\u4e0d\u9650".equals(str)) {
                            starHotelTV.setText("\u661f\u7ea7\u4ef7\u683c");
                        } else
                            starHotelTV.setText(str);
                    }
                }
                break;
            }
            case HOTELTYPE: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    allHotelTV.setText(bundle.getString("typeName"));
                    // The returned request replaces queryrequest, but changeData then reapplies
                    // the hotelStar and price bounds held in this activity.
                    queryrequest = (QueryHotelRequest) bundle.getSerializable("hotelQuery");
                    changeData();
                }
                break;
            }
            case HOTELSORT: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The sort code read here labels the tab after the refetch. The returned
                    // request replaces queryrequest, as in the HOTELTYPE branch.
                    choiceItem = bundle.getInt("choiceItem");
                    queryrequest = (QueryHotelRequest) bundle.getSerializable("hotelQuery");
                    changeData();
                    sortHotelTV.setText(getSortStrBySortNum(choiceItem));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the device location in the query only when the located city
     * matches the queried city.
     */
    private void setLocation() {
        // The city name stored under "0x11" decides whether the device location applies, and it
        // must contain the query's city name. An empty or missing value only shows a toast and
        // leaves currentLocation as it came in.
        String nowCity = (String) ((AppContext) getApplication())
                .readObject("0x11");
        if (nowCity == null) {
            nowCity = "";
        }
        if ("".equals(nowCity.trim())) {
            UiUtil.showToast(HoteListActivity.this, "\u5f53\u524d\u4f4d\u7f6e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        } else if (nowCity.contains(queryrequest.getCityName())) {
            // The pair "(0,0)" is treated as no location and cleared.
            if ("(0,0)".equals(BaseRequest.getLocation())) {
                queryrequest.setCurrentLocation("");
            } else {
                queryrequest.setCurrentLocation(BaseRequest.getLocation());
            }
        } else {
            queryrequest.setCurrentLocation("");
        }
    }

    /**
     * Returns the label of a sort order.
     *
     * @param choiceItem
     * @return
     */
    private String getSortStrBySortNum(int choiceItem) {
        // Codes 0 to 3 map to four labels in the same order as the choiceItem comment. Any other
        // code gives a fallback label.
        String sortStr;
        switch (choiceItem) {
            case 0:
                sortStr = "\u9ed8\u8ba4";
                break;
            case 1:
                sortStr = "\u4f4e\u4ef7\u4f18\u5148";
                break;
            case 2:
                sortStr = "\u9ad8\u4ef7\u4f18\u5148";
                break;
            case 3:
                sortStr = "\u8ddd\u79bb\u4f18\u5148";
                break;
            default:
                sortStr = "\u672a\u77e5\u6392\u5e8f";
                break;
        }
        return sortStr;
    }



    /**
     * Requests one page of the hotel list.
     *
     * @param queryrequest
     * @throws java.io.UnsupportedEncodingException
     */
    private void GetHotelList(QueryHotelRequest queryrequest, int mypageIndex)
            throws UnsupportedEncodingException {
        // Writes the page and request type into the shared request, so the object passed to other
        // screens carries the last page asked for.
        queryrequest.setPageIndex(mypageIndex);
        queryrequest.setRequestType("GetHotelList");
        // The stored "public" flag, true when unset, picks book type "0"; false picks "1".
        SharedPreferences sp = getSharedPreferences("PriOrPubByHotelSetting", MODE_PRIVATE);
        boolean prOrpu = sp.getBoolean("public", true);
        if (!prOrpu) {
            queryrequest.setBookType("1");
        } else {
            queryrequest.setBookType("0");
        }
        // The progress dialog is dismissed at the end of onSuccess, while onFailure hands it to
        // UiUtil.showFailureToast.
        progressdialog.show();
        empty_tv.setVisibility(View.GONE);
        Gson gson = new GsonBuilder().create();
        String str = gson.toJson(queryrequest);

        // The Gson output is wrapped as the value of a top-level "request" key and posted as UTF-8
        // JSON. The request type is also passed to HttpPostUtil as its second argument.
        str = "{\"request\":" + str + "}";
        StringEntity entity = new StringEntity(str, "UTF-8");
        Log.e("tag", "\u5411\u670d\u52a1\u5668\u53d1\u9001\uff1a" + str);
        HttpPostUtil.post(HoteListActivity.this, queryrequest.getRequestType(),
                entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(HoteListActivity.this,
                                progressdialog);
                        empty_tv.setVisibility(View.VISIBLE);
                        // After the toast, a failed request calls AppManager's finishActivity, the
                        // same call the back button makes.
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "\u63a5\u6536\u5230\u7684\u6570\u636e\u4e3a\uff1a"
                                + response.toString());

                        // If parsing throws, the exception is only printed and hotelresponse keeps
                        // the freshly constructed object.
                        hotelresponse = new GetHotelListResponse();
                        try {
                            hotelresponse = hotelresponse.parse(response,
                                    HoteListActivity.this);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // The list is updated only for code "10000" with a non-null list. Anything
                        // else falls through to the block below.
                        if (hotelresponse.getCode().equals("10000")) {
                            hotelTotalNum=hotelresponse.getTotalRecordCount();
                            if (hotelresponse.getHotelList() != null) {
                                // The field pageIndex, not mypageIndex, decides the branch. If
                                // changeData resets the field to 1 before this response arrives,
                                // the response replaces the list.
                                if (pageIndex == 1) {
                                    // The old list object is emptied before hotals points at the
                                    // new one and a fresh adapter is built on it.
                                    hotals.clear();
                                    hotals = hotelresponse.getHotelList();
                                    adapter = new HotalListAdapter(
                                            HoteListActivity.this, hotals,hotelTotalNum);
                                    list.setAdapter(adapter);
                                    int hotelNumber = hotelresponse.getTotalRecordCount();
                                    if (hotelNumber > 0) {
                                        UiUtil.showToast(
                                                HoteListActivity.this,
                                                "\u5171"
                                                        + hotelresponse
                                                        .getTotalRecordCount()
                                                        + "\u5bb6\u9152\u5e97");
                                    }
                                    list.onRefreshComplete();
                                    // When the first page already holds every hotel, a second
                                    // toast says so.
                                    if (hotals.size() == hotelresponse
                                            .getTotalRecordCount()) {
                                        UiUtil.showToast(
                                                HoteListActivity.this, "\u9152\u5e97\u5df2\u5168\u90e8\u52a0"
                                                        + "\u8f7d\u5b8c\u6210");
                                    }
                                } else {
                                    // On later pages the size is checked before appending. If the
                                    // list already matches the total, the new page is dropped and
                                    // only a toast is shown. Example: with 40 of 40 shown, page 3
                                    // adds nothing; with 20 of 45 shown, page 2's rows are
                                    // appended.
                                    if (hotals.size() == hotelresponse
                                            .getTotalRecordCount()) {
                                        UiUtil.showToast(
                                                HoteListActivity.this, "\u9152\u5e97\u5df2\u5168\u90e8\u52a0"
                                                        + "\u8f7d\u5b8c\u6210");
                                    } else {
                                        hotals.addAll(hotelresponse
                                                .getHotelList());
                                        adapter.upData(hotals);
                                    }
                                    list.onLoadMoreComplete();
                                }
                            }
                        }
                        // The same failure conditions also complete both list states and undo the
                        // load-more increment. pageIndex never drops below 1.
                        if (!"10000".equals(hotelresponse.getCode())
                                || hotelresponse.getHotelList() == null) {
                            list.onRefreshComplete();
                            list.onLoadMoreComplete();
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                        progressdialog.dismiss();
                    }

                });
    }

    /**
     * Builds the label shown on the star and price tab and rebuilds hotelStar.
     * @param n selected star codes
     * @return String
     */
    private String getShowStarAndPriceStr(int MaxHousePrices,
                                          int MinHousePrices, ArrayList<String> n) {

        // Builds star names from each code through getStarNameByNum and rejoins hotelStar. An
        // empty code anywhere stops the loop and means no star limit. Every other code must parse
        // as an integer.
        hotelStar = "";
        String str = "";
        String priceStr;
        int starNum;
        for (int i = 0; i < n.size(); i++) {

            if ("".equals(n.get(i))) {
                str = "\u4e0d\u9650";
                hotelStar = "";
                break;
            }else{
                starNum = Integer.valueOf(n.get(i));
                hotelStar = hotelStar + n.get(i) + ",";
                str += Function.getInstance().getStarNameByNum(starNum);

                // The trailing comma is cut after the last code: ["3","4"] gives "3,4," and then
                // "3,4".
                if (i == n.size()-1) {
                    hotelStar = hotelStar.substring(0, hotelStar.length() - 1);
                }
            }
        }

        if("".equals(str.trim())){
            str = "\u4e0d\u9650";
        }
        // Price part: bounds of 0 and 0 give the unbounded label. An upper bound of exactly
        // 1000000000, the value used for the top preset, gives an open range; otherwise both
        // bounds are shown with the currency sign. Example: 300 and 600 give a two-sided range.
        if ((MinHousePrices + "-" + MaxHousePrices).equals("0-0")) {
            priceStr = "\u4e0d\u9650";
        } else if (MaxHousePrices == 1000000000) {
            priceStr = "\u00a5" + MinHousePrices + "-" + "\u4e0d\u9650";
        } else {
            priceStr = "\u00a5" + MinHousePrices + "-" + "\u00a5" + MaxHousePrices;
        }
        // With a star limit, the result is the star names alone or followed by a space and the
        // price part. With no star limit, the price part alone is returned.
        if ("\u4e0d\u9650".equals(str) && "\u4e0d\u9650".equals(priceStr)) {
            priceStr = "\u4e0d\u9650";
        } else if (!"\u4e0d\u9650".equals(str.trim())) {
            if ("\u4e0d\u9650".equals(priceStr.trim())) {
                priceStr = str;
            } else {
                priceStr = str + " " + priceStr;
            }
        }
        return priceStr;
    }
}
