/*
 * Shows a paged list of domestic hotels for the QueryHotelRequest passed in the launching intent,
 * and lets the user narrow it with a sort popup, a star and price popup, a location popup, a
 * filter menu, quick toggle chips, a brand grid, a keyword search box and a check-in and check-out
 * calendar. Nearly every filter change edits the one shared queryrequest, sets pageIndex back to 1
 * and calls GetHotelList. GetHotelList posts the request as JSON; on success it replaces the list
 * for page 1 or appends rows for later pages, and stopping the scroll on the last row asks for the
 * next page. onCreate reads the intent extras first, then init finds the views, setLocation fills
 * the current position, initSaiXunData shows the first list and starts the brand download, and
 * event wires the list and search listeners. onStart reloads the two control objects from
 * ControlCache; the calendar and destination handlers use them to limit dates and cities.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Brand;
import com.yf.Common.CustomView.BottomOrTopFloatListView;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.DomStarPricePopupwindow;
import com.yf.Common.CustomView.DomesticHotelSiteSelectPopuWindow;
import com.yf.Common.CustomView.FilterByDomesticHotelSXView;
import com.yf.Common.DestinationMark;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSearchListAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotalListAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCitySearchAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelPXpopwindowAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelBrandsResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Response.GetDestinationByKeywordResponse;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 国内酒店列表
 */
@Instrumented
public class DomesticHotelListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        DomStarPricePopupwindow.PopInterface {


    /**
     * Keyword suggestions appear here while the user types, and the list is hidden again when a
     * search is submitted or a suggestion is picked.
     */
    private ListView searchResultListView;//搜索结果listview
    private BottomOrTopFloatListView dataLV;//酒店列表
    private int visibleItemCount;
    private TextView flight_ticket_list_datein_show_tv, flight_ticket_list_dateout_show_tv,
            activity_hotel_list_star_price_tv, activity_hotel_list_thishotel_tv,
            activity_hotel_list_sx_tv, domestichotel_zao_tv,
            domestichotel_dchuang_tv, domestichotel_schuang_tv;
    private ImageButton title_return_bt, title_change_bt, list_up_imgv;
    private LinearLayout flight_ticket_list_tax_ll, flight_ticket_list_price_ll,
            flight_ticket_list_time_ll, flight_ticket_list_sx_ll, flight_ticket_list_data_show_ll,
            activity_hotel_list_allhotel_ll, pingpai_ll;
    private TextView activity_hotel_list_sort_tv;
    private RelativeLayout zao_rl;
    private RelativeLayout dchuang_rl;
    private RelativeLayout schuang_rl;
    private RelativeLayout fk_rl;
    private RelativeLayout pp_rl;
    //筛选菜单弹出窗口
    private FilterByDomesticHotelSXView filterMenuWindow;
    private TextView domestichotel_fk_tv;
    private TextView domestichotel_pp_tv;
    /**
     * The single request object that every filter handler edits in place and GetHotelList
     * serializes. The same reference is passed to the room-info and map screens and handed to the
     * filter popups.
     */
    private QueryHotelRequest queryrequest;
    /**
     * The last parsed list reply. It stays null until the first GetHotelList reply arrives. Its
     * total count drives the load-more test and the total sent to the map screen.
     */
    private GetHotelListResponse hotelresponse;
    private RelativeLayout hotel_title_top_rl;
    private ImageView point_img;
    /**
     * A city text read from the application object. setLocation and distancePX treat null or blank
     * as "no location". The request's current position is filled only when this text contains the
     * request's city name.
     */
    private String nowCity;
    /**
     * The location label from the intent. It also pre-fills the search box and is given to every
     * list adapter. weizhi compares against it so that picking the same label again does nothing.
     */
    private String Local = "";
    /**
     * The three remembered selection indices of the location popup, -1 when the intent has none.
     * weizhi updates them and the map button forwards them.
     */
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private String placeStr;
    /**
     * The total hotel count, -1 until known. It comes from the intent when the list arrives with
     * the intent, and from each successful reply otherwise.
     */
    private int hotelTotalNum = -1;
    /**
     * A one-based page number. Filter changes set it to 1, reaching the last row increments it,
     * and the reply handler steps it back when a later page brings no hotels.
     */
    private int pageIndex = 1;
    /**
     * The rows on screen, in adapter order. The item click uses the clicked position as an index
     * into this list. Page 1 replaces it and later pages append to it.
     */
    private List<HotelInfo> hotals = new ArrayList<HotelInfo>();
    private TextView empty_tv;
    private DomesticHotalListAdapter adapter;
    /**
     * The index of the last sort option that was checked. It is handed to the sort popup adapter
     * so that option shows checked the next time the popup opens.
     */
    int positionPX = 0;

    /**
     * The index of the last row on screen, as computed in onScroll. onScrollStateChanged compares
     * it with the adapter's last index to decide whether to load more.
     */
    private int visibleLastIndex = 0;
    /**
     * Kept parallel with selectedStr: index k in both lists refers to the same brand, so any add
     * or remove must touch both lists at the same index.
     */
    private List<String> selected = new ArrayList<String>();//已选品牌code
    private List<String> selectedStr = new ArrayList<String>();//已选品牌name
    private List<Brand> brands = new ArrayList<Brand>();
    private PinPaiAdapter adpter;
    private List<String> filterList;
    private Intent intent;
    /**
     * Set by GetHotelList from the booking preference: 1 when the "public" flag is false,
     * otherwise 0. It stays 0 if the list came from the intent and no request has been made yet.
     */
    private int type;//自身属性（0：因公，1：因私）
    private DomHotelSearchListAdapter domHotelSearchListAdapter;
    /**
     * Destination suggestions from the last keyword reply. Typing non-empty text clears them, and
     * a suggestion click reads the picked entry from this list by position.
     */
    private List<DestinationMark> destinationMarks = new ArrayList<DestinationMark>();
    /**
     * On or off state of the four quick chips. The chip handlers toggle these flags, and the
     * filter menu's complete handler may set or clear them to match its selections.
     */
    private boolean isZao = false, isDchuang = false, isSchuang = false, isYfu = false;
    /**
     * The chosen star codes. They come from the intent at first and are replaced by getBundle.
     * They seed the star and price popup and build the star label.
     */
    private String[] stars;
    /**
     * Price bounds; the defaults are 0 and 9999999. In getBundle the exact pair 0 and 9999999 is
     * sent as -1 for both bounds, and the label treats any maximum above 1000 as having no upper
     * limit.
     */
    private int MinHousePrices, MaxHousePrices;
    private String hotelStar;
    /**
     * When true, the check-in label shows the todayMorning string resource instead of the
     * month-day text. The intent sets it first, and each calendar result sets it again.
     */
    private boolean isSelectMo;
    private DomStarPricePopupwindow pop;
    /**
     * Read from the intent and passed on unchanged to the map screen.
     */
    private int prices_position;
    private String starAndPriceStr;
    /**
     * Values picked in the filter menu, grouped by the third underscore-separated field of each
     * selection: group 0, 1, 2 and 4 respectively. They are rebuilt on every complete click.
     */
    private List<String> sx0 = new ArrayList<String>();
    private List<String> sx1 = new ArrayList<String>();
    private List<String> sx2 = new ArrayList<String>();
    private List<String> sx4 = new ArrayList<String>();
    String[] codes = new String[]{"", "2", "3", "4", "5",};
    private List<HotelStar> star_list = new ArrayList<HotelStar>();

    /**
     * Both control objects are refreshed in onStart. masterControl is null-checked before each
     * use, and domesticHotelControl is read only after that check passes.
     */
    private MasterControl masterControl;
    private DomesticHotelControl domesticHotelControl;
    /**
     * The keyword search box. Its text watcher sends a suggestion request for each non-blank edit,
     * and its search key submits the text as a hotel keyword.
     */
    private ClearEditText mClearEditText;
    /**
     * Reads choiceItem, which onCreate sets from the request's order code.
     */
    public int getChoiceItem() {
        return choiceItem;
    }

    public void setChoiceItem(int choiceItem) {
        this.choiceItem = choiceItem;
    }

    /**
     * Unpacks the launching intent, then runs init, setLocation, initSaiXunData and event in that
     * order. initSaiXunData needs the views that init finds. event adds the text watcher only
     * after init has put Local into the search box, so that initial text does not start a keyword
     * search.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestichotel_list);
        intent = getIntent();
        // Read from the intent and forwarded unchanged to the map screen.
        star_list = (List<HotelStar>) intent.getSerializableExtra("star_list");
        // The intent must carry this extra, because getHotelStar and getOrderByCode are called on
        // it before any check.
        queryrequest = (QueryHotelRequest) intent.getSerializableExtra("queryrequest");
        hotelStar = queryrequest.getHotelStar();
        prices_position = intent.getIntExtra("prices_position", 0);
        stars = intent.getStringArrayExtra("stars");
        Local = intent.getStringExtra("Local");
        isSelectMo = intent.getBooleanExtra("isSelectMo", false);
        Log.e("tag_", "Local-----" + Local);
        placeStr = intent.getStringExtra("placeStr");
        Log.e("tag_", "placeStr--------" + placeStr);
        starAndPriceStr = intent.getStringExtra("starAndPriceStr");
        nowCity = (String) ((AppContext) getApplication()).readObject("0x11");
        firstIndex = intent.getIntExtra("i1", -1);
        secondIndex = intent.getIntExtra("i2", -1);
        thirdIndex = intent.getIntExtra("i3", -1);
        MinHousePrices = intent.getIntExtra("min", 0);
        // The default maximum equals the no-limit value that getBundle recognizes together with a
        // minimum of 0.
        MaxHousePrices = intent.getIntExtra("max", 9999999);
        // The order code "default" selects item 0 and "distance" selects item 2; any other code
        // leaves choiceItem at its initial 0.
        if (queryrequest.getOrderByCode().equals("default")) {
            choiceItem = 0;
        } else if (queryrequest.getOrderByCode().equals("distance")) {
            choiceItem = 2;
        }
        init();
        setLocation();
        initSaiXunData();
        event();
    }

    @Override
    protected void onResume() {
        // ActivityInfo.resumeActivity reports this screen to the instrumentation. The adapter
        // refresh then redraws the rows from the current data without sending a request.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The control objects are read again on every start, so settings changed on another screen
        // are in force when this one comes back to the front.
        ControlCache controlCache = ControlCache.getInstance();
        domesticHotelControl = controlCache.getDomesticHotelControl();
        masterControl = controlCache.getMasterControl();
    }

    /**
     * Finds the views, points every header, chip and title control at the shared listener, and
     * fills the date labels from the request. It must run before initSaiXunData and event, which
     * use these views.
     */
    private void init() {
        searchResultListView = (ListView) findViewById(R.id.search_result_listview);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        point_img = (ImageView) findViewById(R.id.point_img);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // Because the keyboard action is set to search, pressing it reaches the editor listener in
        // event, which checks for IME_ACTION_SEARCH.
        mClearEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mClearEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        mClearEditText.setText(Local);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        list_up_imgv = (ImageButton) findViewById(R.id.list_up_imgv);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        dataLV = (BottomOrTopFloatListView) findViewById(R.id.hotal_ListView);
        title_change_bt = (ImageButton) findViewById(R.id.title_change_bt);
        flight_ticket_list_tax_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_tax_ll);
        flight_ticket_list_price_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_price_ll);
        flight_ticket_list_time_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_time_ll);
        flight_ticket_list_sx_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_sx_ll);
        activity_hotel_list_allhotel_ll = (LinearLayout) findViewById(R.id.activity_hotel_list_allhotel_ll);
        pingpai_ll = (LinearLayout) findViewById(R.id.pingpai_ll);
        flight_ticket_list_data_show_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
        activity_hotel_list_sort_tv = (TextView) findViewById(R.id.activity_hotel_list_sort_tv);
        activity_hotel_list_star_price_tv = (TextView) findViewById(R.id.activity_hotel_list_star_price_tv);
        activity_hotel_list_thishotel_tv = (TextView) findViewById(R.id.activity_hotel_list_thishotel_tv);
        activity_hotel_list_sx_tv = (TextView) findViewById(R.id.activity_hotel_list_sx_tv);
        domestichotel_zao_tv = (TextView) findViewById(R.id.domestichotel_zao_tv);
        domestichotel_dchuang_tv = (TextView) findViewById(R.id.domestichotel_dchuang_tv);
        domestichotel_schuang_tv = (TextView) findViewById(R.id.domestichotel_schuang_tv);
        domestichotel_fk_tv = (TextView) findViewById(R.id.domestichotel_fk_tv);
        domestichotel_pp_tv = (TextView) findViewById(R.id.domestichotel_pp_tv);
        flight_ticket_list_datein_show_tv = (TextView) findViewById(R.id.flight_ticket_list_datein_show_tv);
        flight_ticket_list_dateout_show_tv = (TextView) findViewById(R.id.flight_ticket_list_dateout_show_tv);

        zao_rl = (RelativeLayout) findViewById(R.id.zao_rl);
        dchuang_rl = (RelativeLayout) findViewById(R.id.dchuang_rl);
        schuang_rl = (RelativeLayout) findViewById(R.id.schuang_rl);
        fk_rl = (RelativeLayout) findViewById(R.id.fk_rl);
        pp_rl = (RelativeLayout) findViewById(R.id.pp_rl);
        hotel_title_top_rl = (RelativeLayout) findViewById(R.id.hotel_title_top_rl);
        flight_ticket_list_sx_ll.setOnClickListener(listener);
        flight_ticket_list_tax_ll.setOnClickListener(listener);
        flight_ticket_list_price_ll.setOnClickListener(listener);
        flight_ticket_list_time_ll.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        title_change_bt.setOnClickListener(listener);
        list_up_imgv.setOnClickListener(listener);
        zao_rl.setOnClickListener(listener);
        dchuang_rl.setOnClickListener(listener);
        fk_rl.setOnClickListener(listener);
        schuang_rl.setOnClickListener(listener);
        pp_rl.setOnClickListener(listener);
        flight_ticket_list_data_show_ll.setOnClickListener(listener);
        //初始化入离时间
        String in = queryrequest.getCheckInDate().substring(5,
                queryrequest.getCheckInDate().length());
        String out = queryrequest.getCheckOutDate().substring(5,
                queryrequest.getCheckOutDate().length());
        if (isSelectMo) {
            flight_ticket_list_datein_show_tv.setText(getResources().getString(R.string.todayMorning));
        } else {
            flight_ticket_list_datein_show_tv.setText(in);
        }
        flight_ticket_list_dateout_show_tv.setText(out);

        // The chip is shown only when the stored limit string contains "HotelXF". If the
        // preference is missing it reads as "", so the chip stays hidden.
        if (!getSharedPreferences("limitList", Context.MODE_PRIVATE).getString("limitString", "").contains("HotelXF")) {
            fk_rl.setVisibility(View.GONE);
        } else {
            fk_rl.setVisibility(View.VISIBLE);
        }


    }
    private ImageView iv1, iv2, iv3, iv4;

    /**
     * Adds the row click, scroll, search-box click, text watcher and keyboard search listeners.
     * onCreate calls it last.
     */
    private void event() {
        dataLV.setOnScrollListener(DomesticHotelListActivity.this);
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i,
                                    long id) {
                // CrashTrail records the tap before any screen work. The click handlers in this
                // file make the same call at the start.
                CrashTrail.getInstance().onItemClickEnter(view, i, DomesticHotelListActivity.class);
                Intent intent = new Intent(DomesticHotelListActivity.this,
                        DomesticHotelRoomInfoActivity.class);
                // The clicked position indexes hotals directly. This works because each adapter is
                // built on hotals and, for later pages, upData is given the same list.
                intent.putExtra("Hotel_Info", (Serializable) hotals.get(i));
                List<String> filList = new ArrayList<String>();
                // Sends an empty filter list when the filter window has never been opened.
                // Otherwise it sends that window's current selections.
                if (filterMenuWindow == null) {
                    filList = new ArrayList<String>();
                } else {
                    filList = filterMenuWindow.getSelectList();
                }
                intent.putExtra("filterList", (Serializable) filList);
                intent.putExtra("queryrequest", queryrequest);
                intent.putExtra("isSelectMo", isSelectMo);
                // "".equals(null) is false, so a null word passes the first test and the second
                // test stops it; only non-empty words are sent.
                if (!"".equals(hotals.get(i).getRecommendWord()) && hotals.get(i).getRecommendWord() != null) {
                    intent.putExtra("RecommendWord", hotals.get(i).getRecommendWord());
                }
                // The statistics event follows the type that the last GetHotelList call set.
                if (1 == type) {
                    Statistics.onEvent("国内酒店_因私_列表选酒店", "hotel_private_choose_list");
                } else if (type == 0) {
                    Statistics.onEvent("国内酒店_因公_列表选酒店", "hotel_official_choose_list");
                }
                startActivity(intent);
            }
        });
        mClearEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelListActivity.class);
                mClearEditText.setCursorVisible(true);
            }
        });
        // Each non-blank edit sends a GetDestinationByKeyword request. Replies rebuild the
        // suggestion list, so fast typing can start several requests in a row.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text empties the stored suggestions and refreshes the old suggestion
                // adapter before the new reply arrives.
                if (s.toString() != null && !"".equals(s.toString())) {
                    destinationMarks.clear();
                    if (domHotelSearchListAdapter != null) {
                        domHotelSearchListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The suggestion list becomes visible even for blank text, still showing whatever
                // adapter it last had. Only non-blank text starts a new request.
                searchResultListView.setVisibility(View.VISIBLE);
                if (!s.toString().trim().equals("")) {
                    try {
                        searchByKeyword(s.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // On the keyboard search action, the typed text becomes the hotel keyword and the landmark
        // id is cleared, so the two never filter together; then page 1 is loaded.
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searStr = mClearEditText.getText().toString().trim();
                    searchResultListView.setVisibility(View.GONE);
                    if (searStr != null && !"".equals(searStr)) {
                        queryrequest.setHotelKeyWord(searStr);
                        queryrequest.setLandmarkLocationID("");
                        pageIndex = 1;
                        try {
                            GetHotelList(queryrequest, pageIndex);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });
    }


    /**
     * Sets the request's current position. It uses BaseRequest.getLocation only when the located
     * city text contains the request's city name and the location is not "(0,0)"; otherwise it
     * sets "". With a blank city text it only shows a toast and leaves the current position as it
     * came from the intent.
     */
    private void setLocation() {
        if (nowCity == null) {
            nowCity = "";
        }
        if ("".equals(nowCity.trim())) {
            UiUtil.showToast(DomesticHotelListActivity.this,
                    "当前位置获取失败，请重试");
        } else {
            if (nowCity.contains(queryrequest.getCityName())) {
                if ("(0,0)".equals(BaseRequest.getLocation())) {
                    queryrequest.setCurrentLocation("");
                } else {
                    queryrequest.setCurrentLocation(BaseRequest.getLocation());
                }

            } else {
                queryrequest.setCurrentLocation("");
            }
        }

    }

    /**
     * Builds the star and price label from the intent values, then shows the hotel list from the
     * intent or requests page 1, then fetches brands. The brand request is sent in both cases.
     */
    public void initSaiXunData() {
        /*
         * 初始化星级价格条件
		 */
        String starStr = "";
        if (stars == null || stars.length <= 0) {
        } else {
            // Joins the star labels with commas and removes the final comma on the last pass;
            // stars {"3","4"} give the three-star label, a comma, then the four-star label.
            for (int i = 0; i < stars.length; i++) {
                starStr += intToChinese(stars[i]) + ",";
                if (i == stars.length - 1) {
                    starStr = starStr.substring(0, starStr.length() - 1);
                }
            }
            String priceStr;
            // The price text has three forms. Minimum 0 with a maximum of 9999999 gives the
            // no-limit text. Minimum 200 with a maximum of 9999999 gives "¥200-" followed by the
            // no-limit text. Minimum 200 with a maximum of 500 gives "¥200-¥500". Any maximum
            // above 1000 counts as no upper limit.
            if (MinHousePrices == 0 && MaxHousePrices > 1000) {
                priceStr = "不限";
            } else if (MinHousePrices > 0 && MaxHousePrices > 1000) {
                priceStr = "¥" + MinHousePrices + "-" + "不限";
            } else {
                priceStr = "¥" + MinHousePrices + "-" + "¥" + MaxHousePrices;
            }
            if (!"".equals(starStr)) {
                activity_hotel_list_star_price_tv.setText(starStr + "," + priceStr);
                activity_hotel_list_star_price_tv.setTextColor(Color.parseColor("#4499ff"));
            }
        }
		/*
         * 初始化酒店列表
		 */

        if ((List<HotelInfo>) intent.getSerializableExtra("hotel_list") != null) {
            hotals = (List<HotelInfo>) intent.getSerializableExtra("hotel_list");
            hotelTotalNum = intent.getIntExtra("hotelTotalNum", -1);
            adapter = new DomesticHotalListAdapter(DomesticHotelListActivity.this, hotals, hotelTotalNum, Local);
            dataLV.setAdapter(adapter);
        } else {
            try {
                GetHotelList(queryrequest, pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
		/*
		 * 初始化品牌
		 */
        try {
            GetHotelBrands();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }


    /**
     * Highlights or resets the sort header: blue text with the up arrow, or black text with the
     * down arrow. setBounds is needed because setCompoundDrawables draws with the drawable's own
     * bounds. The three methods below do the same for the other headers, and each header click
     * passes true to exactly one of the four.
     */
    private void setPXNoSelectedState(boolean isSelect) {
        Drawable drawable;
        if (isSelect) {
            activity_hotel_list_sort_tv.setTextColor(Color.parseColor("#4499ff"));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_top);
        } else {
            activity_hotel_list_sort_tv.setTextColor(getResources().getColor(R.color.black));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_bottom);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        activity_hotel_list_sort_tv.setCompoundDrawables(null, null,
                drawable, null);
        activity_hotel_list_sort_tv.setCompoundDrawablePadding(3);
    }

    /**
     * Same highlight or reset as setPXNoSelectedState, applied to the star and price header.
     */
    private void setSJNoSelectedState(boolean isSelect) {
        Drawable drawable;
        if (isSelect) {
            activity_hotel_list_star_price_tv.setTextColor(Color.parseColor("#4499ff"));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_top);
        } else {
            activity_hotel_list_star_price_tv.setTextColor(getResources().getColor(R.color.black));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_bottom);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        activity_hotel_list_star_price_tv.setCompoundDrawables(null, null,
                drawable, null);
        activity_hotel_list_star_price_tv.setCompoundDrawablePadding(3);
    }

    /**
     * Same highlight or reset, applied to the location header.
     */
    private void setWZNoSelectedState(boolean isSelect) {
        Drawable drawable;
        if (isSelect) {
            activity_hotel_list_thishotel_tv.setTextColor(Color.parseColor("#4499ff"));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_top);
        } else {
            activity_hotel_list_thishotel_tv.setTextColor(getResources().getColor(R.color.black));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_bottom);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        activity_hotel_list_thishotel_tv.setCompoundDrawables(null, null,
                drawable, null);
        activity_hotel_list_thishotel_tv.setCompoundDrawablePadding(3);
    }

    /**
     * Same highlight or reset, applied to the filter header.
     */
    private void setSXNoSelectedState(boolean isSelect) {
        Drawable drawable;
        if (isSelect) {
            activity_hotel_list_sx_tv.setTextColor(Color.parseColor("#4499ff"));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_top);
        } else {
            activity_hotel_list_sx_tv.setTextColor(getResources().getColor(R.color.black));
            drawable = getResources().getDrawable(
                    R.drawable.domestic_hotel_jt_bottom);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        activity_hotel_list_sx_tv.setCompoundDrawables(null, null,
                drawable, null);
        activity_hotel_list_sx_tv.setCompoundDrawablePadding(3);
    }

    /**
     * Returns the shared request object itself, so any change a caller makes is sent by the next
     * GetHotelList.
     */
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
     * A null value is replaced by "" and stored. The trimmed text is returned, but the stored
     * field is not trimmed.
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
     * Set from the order code in onCreate and read and written only through the accessors above.
     */
    private int choiceItem = 0;

    /**
     * One handler for the title buttons, the four header tabs, the five chips and the date bar,
     * chosen by view id. Most branches edit queryrequest and reload page 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelListActivity.class);
            switch (view.getId()) {
                case R.id.title_return_bt:
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.list_up_imgv:
                    // Jumps to the first row and hides the button. onScrollStateChanged shows it
                    // again once the first visible row is at index 2 or later.
                    dataLV.setSelection(0);
                    list_up_imgv.setVisibility(View.GONE);
                    break;
                //排序
                case R.id.flight_ticket_list_tax_ll:
                    setPXNoSelectedState(true);
                    setSJNoSelectedState(false);
                    setWZNoSelectedState(false);
                    setSXNoSelectedState(false);
                    showPXPopwindow();
                    break;
                //星级价格
                case R.id.flight_ticket_list_price_ll:
                    setPXNoSelectedState(false);
                    setSJNoSelectedState(true);
                    setWZNoSelectedState(false);
                    setSXNoSelectedState(false);
                    // A new popup is made on each tap, seeded with the current stars and prices.
                    // Because this activity is its interface, the user's choice comes back through
                    // getBundle.
                    pop = new DomStarPricePopupwindow(DomesticHotelListActivity.this, stars, MinHousePrices, MaxHousePrices);
                    pop.showAsDropDown(activity_hotel_list_allhotel_ll, 0, 0);
                    pop.setmInterface(DomesticHotelListActivity.this);
                    break;
                //位置
                case R.id.flight_ticket_list_time_ll:
                    setPXNoSelectedState(false);
                    setSJNoSelectedState(false);
                    setWZNoSelectedState(true);
                    setSXNoSelectedState(false);
                    // The location popup is seeded with the request's city, district, commercial
                    // and landmark ids and the three remembered indices.
                    DomesticHotelSiteSelectPopuWindow popuWindow =
                            new DomesticHotelSiteSelectPopuWindow
                                    (DomesticHotelListActivity.this, queryrequest.getCityCode(),
                                            queryrequest.getDistrictId(),
                                            queryrequest.getCommercialLocationId(),
                                            queryrequest.getLandmarkLocationID(),
                                            firstIndex, secondIndex,
                                            thirdIndex);
                    popuWindow.showAsDropDown(activity_hotel_list_allhotel_ll, 0, 0);
                    break;
                case R.id.flight_ticket_list_sx_ll:
                    setPXNoSelectedState(false);
                    setSJNoSelectedState(false);
                    setWZNoSelectedState(false);
                    setSXNoSelectedState(true);
                    // A new filter window is made on each open and kept in filterMenuWindow.
                    // itemsOnClick and the row click read its selections from this field.
                    filterMenuWindow =
                            new FilterByDomesticHotelSXView(DomesticHotelListActivity.this, itemsOnClick, queryrequest);
                    filterMenuWindow.showAsDropDown(activity_hotel_list_allhotel_ll, 0, 0);
                    break;
                // Toggles the zao chip, adding its code to or removing it from whatever facility
                // string the request already holds. For example, an existing "2" with the chip
                // turned on gives "2,1".
                case R.id.zao_rl:
                    String service;
                    if (isZao) {
                        isZao = false;
                        zao_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                        domestichotel_zao_tv.setTextColor(Color.parseColor("#585858"));
                        iv1.setVisibility(View.GONE);
                        service = "";
                    } else {
                        isZao = true;
                        zao_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                        domestichotel_zao_tv.setTextColor(Color.parseColor("#4499ff"));
                        iv1.setVisibility(View.VISIBLE);
                        service = "1";
                    }
                    // Every existing "1" and every empty item is dropped before the chip's own
                    // code is added back. This way toggling never doubles the code: an existing
                    // "1,2" with the chip turned off leaves "2".
                    if (queryrequest.getServiceFacility() != null && !"".equals(queryrequest.getServiceFacility())) {
                        String kept = "";
                        for (String code : queryrequest.getServiceFacility().split(",")) {
                            if (!"".equals(code) && !"1".equals(code)) {
                                kept += code + ",";
                            }
                        }
                        service = kept + service;
                    }
                    if (service.endsWith(",")) {
                        service = service.substring(0, service.length() - 1);
                    }
                    queryrequest.setServiceFacility(service);
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlike the zao chip, the facility string is rebuilt here and only a "4" already
                // present is carried over. An earlier "1,4" with this chip turned on becomes
                // "4,2".
                case R.id.dchuang_rl:
                    String service1 = "";
                    if (isDchuang) {
                        isDchuang = false;
                        dchuang_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                        domestichotel_dchuang_tv.setTextColor(Color.parseColor("#585858"));
                        iv2.setVisibility(View.GONE);
                    } else {
                        isDchuang = true;
                        dchuang_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                        domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
                        iv2.setVisibility(View.VISIBLE);
                        service1 = "2";
                    }
                    if (queryrequest.getServiceFacility() != null && !"".equals(queryrequest.getServiceFacility()) && queryrequest.getServiceFacility().contains("4")) {
                        service1 = "4" + "," + service1;
                    }
                    queryrequest.setServiceFacility(service1);
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    break;
                // Same rebuild as the dchuang chip, with code "3": an earlier "4" with this chip
                // turned on becomes "4,3".
                case R.id.schuang_rl:
                    String service2 = "";
                    if (isSchuang) {
                        isSchuang = false;
                        schuang_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                        domestichotel_schuang_tv.setTextColor(Color.parseColor("#585858"));
                        iv3.setVisibility(View.GONE);
                    } else {
                        isSchuang = true;
                        schuang_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                        domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
                        iv3.setVisibility(View.VISIBLE);
                        service2 = "3";
                    }
                    if (queryrequest.getServiceFacility() != null && !"".equals(queryrequest.getServiceFacility()) && queryrequest.getServiceFacility().contains("4")) {
                        service2 = "4" + "," + service2;
                    }
                    queryrequest.setServiceFacility(service2);
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    break;
                // The payment type becomes E_HotelPaymentType.prepaid when the chip turns on and
                // E_HotelPaymentType.All when it turns off. This replaces any payment value the
                // filter menu set.
                case R.id.fk_rl:
                    int pay = queryrequest.getPaymentType();
                    if (isYfu) {
                        isYfu = false;
                        fk_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                        domestichotel_fk_tv.setTextColor(Color.parseColor("#585858"));
                        iv4.setVisibility(View.GONE);
                        pay = E_HotelPaymentType.All;
                    } else {
                        isYfu = true;
                        fk_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                        domestichotel_fk_tv.setTextColor(Color.parseColor("#4499ff"));
                        iv4.setVisibility(View.VISIBLE);
                        pay = E_HotelPaymentType.prepaid;
                    }
                    queryrequest.setPaymentType(pay);
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                    }
                    break;
                case R.id.pp_rl:
                    pinPaiPowindow();
                    break;
                // The map opens only with a network connection and at least one hotel loaded. Page
                // 1 and size 20 are written into the shared request before it is passed on; the
                // pageIndex field is left unchanged.
                case R.id.title_change_bt:
                    int netState = ((AppContext) getApplication()).getNetworkType();
                    if (netState == AppContext.NETTYPE_NONE) {
                        UiUtil.showToast(DomesticHotelListActivity.this, "未连接网络,请检查网络连接状态");
                    } else {
                        if (hotals.size() == 0) {
                            UiUtil.showToast(DomesticHotelListActivity.this, "酒店数据为空，不能进入地图模式");
                        } else {
                            queryrequest.setPageIndex(1);
                            queryrequest.setPageSize(20);
                            Intent intent = new Intent(DomesticHotelListActivity.this, MapModelActivity.class);
                            // The total comes from the last list reply received here, or from the
                            // intent before any reply.
                            intent.putExtra("hotelTotalNum", hotelresponse != null ? hotelresponse.getTotalRecordCount() : hotelTotalNum);
                            intent.putExtra("map_style", "list");
                            intent.putExtra("hotel_list", (Serializable) hotals);
                            intent.putExtra("queryrequest", queryrequest);
                            intent.putExtra("star_list", (Serializable) star_list);
                            intent.putExtra("prices_position", prices_position);
                            intent.putExtra("stars", stars);
                            intent.putExtra("Local", DomesticHotelListActivity.this.Local);
                            intent.putExtra("i1", firstIndex);
                            intent.putExtra("i2", secondIndex);
                            intent.putExtra("i3", thirdIndex);
                            intent.putExtra("isOrigin", false);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            break;
                        }


                    }
                    break;
                case R.id.flight_ticket_list_data_show_ll:
                    // With business applications enabled, the static flag on
                    // DomesticHotelQueryActivity set, and both the reside and leave date modes at
                    // 0, the calendar is not opened and only a toast is shown.
                    if (masterControl != null && 1 == masterControl.getEnableBusinessApplication() && DomesticHotelQueryActivity.isH5CCSQD && 0 == domesticHotelControl.getResideDate() &&
                            0 == domesticHotelControl.getLeaveDate())

                    {
                        UiUtil.showToast(DomesticHotelListActivity.this, "入住日期只能为申请单中该行程的出发日期");
                        return;
                    }
                    // Request code 1 routes the calendar's result to the first case of
                    // onActivityResult.
                    Intent intent = new Intent();
                    intent.setClass(DomesticHotelListActivity.this,
                            DomestiHotelCalendarActivity.class);
                    intent.putExtra("departureDate", queryrequest.getCheckInDate());
                    intent.putExtra("departureDate_return", queryrequest.getCheckOutDate());
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    /**
     * Handles clicks inside the filter window. Any click closes it and shows point_img, but only
     * the complete button rebuilds the facility, payment and agreement fields of the request.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelListActivity.class);
            filterMenuWindow.dismiss();
            point_img.setVisibility(View.VISIBLE);
            switch (v.getId()) {
                case R.id.filter_by_flight_complete_rl:
                    String str0 = "";
                    String str1 = "";
                    String str2 = "";
                    String str4 = "";
                    // Each selection is split on "_"; field 2 is the group and field 3 is the
                    // value, so every entry needs at least four parts. For example "a_b_1_4" adds
                    // "4" to sx1.
                    filterList = new ArrayList<String>(filterMenuWindow.getSelectList());
                    sx0.clear();
                    sx1.clear();
                    sx2.clear();
                    sx4.clear();
                    for (int i = 0; i < filterList.size(); i++) {
                        String[] n = filterList.get(i).split("_");
                        if (n[2].equals("0")) {
                            sx0.add(n[3]);
                        }
                        if (n[2].equals("1")) {
                            sx1.add(n[3]);
                        }
                        if (n[2].equals("2")) {
                            sx2.add(n[3]);
                        }
                        if (n[2].equals("4")) {
                            sx4.add(n[3]);
                        }
                    }
                    // Brings the dchuang and schuang chips in line with group 0. A value "2"
                    // lights dchuang, "3" lights schuang, and a single value "2,3" turns both off.
                    // The values are joined the same way as the star labels, so ["2","3"] gives
                    // "2,3".
                    for (int i = 0; i < sx0.size(); i++) {
                        if (sx0.get(i).equals("2")) {
                            isDchuang = true;
                            dchuang_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                            domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
                            iv2.setVisibility(View.VISIBLE);
                        }
                        if (sx0.get(i).equals("3")) {
                            isSchuang = true;
                            schuang_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                            domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
                            iv3.setVisibility(View.VISIBLE);
                        }
                        if (sx0.get(i).equals("2,3")) {
                            isDchuang = false;
                            dchuang_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                            domestichotel_dchuang_tv.setTextColor(getResources().getColor(R.color.black));
                            domestichotel_schuang_tv.setTextColor(getResources().getColor(R.color.black));
                            isSchuang = false;
                            schuang_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                            iv2.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                        }
                        str0 += sx0.get(i) + ",";
                        if (i == sx0.size() - 1) {
                            str0 = str0.substring(0, str0.length() - 1);
                        }
                    }
                    // Any of the values 4, 5, 9, 11, 12 or 13 in group 1 turns the zao chip off.
                    // The group values are then joined with commas.
                    for (int i = 0; i < sx1.size(); i++) {
                        if (sx1.get(i).equals("4") || sx1.get(i).equals("5") || sx1.get(i).equals("9") || sx1.get(i).equals("11") || sx1.get(i).equals("12") || sx1.get(i).equals("13")) {
                            isZao = false;
                            zao_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                            domestichotel_zao_tv.setTextColor(getResources().getColor(R.color.black));
                            iv1.setVisibility(View.GONE);
                        }
                        str1 += sx1.get(i) + ",";
                        if (i == sx1.size() - 1) {
                            str1 = str1.substring(0, str1.length() - 1);
                        }
                    }
                    // Facility rules, in order. str0 "2,3" with str1 "4" clears the facility.
                    // Otherwise str0 and str1 are joined with a comma. If the joined text contains
                    // "2,3" or "3,2", only str1 is sent; if not, a leading comma is removed. So
                    // str0 "" with str1 "4" sends "4", str0 "2" with str1 "4" sends "2,4", and
                    // str0 "2,3" with str1 "1" sends "1".
                    if (str0.equals("2,3") && str1.equals("4")) {
                        queryrequest.setServiceFacility("");
                    } else {
                        String facility = str0 + "," + str1;
                        if (facility.contains("2,3") || facility.contains("3,2")) {
                            queryrequest.setServiceFacility(str1);
                        } else {
                            if (facility.substring(0, 1).equals(",")) {
                                facility = facility.substring(1, facility.length());
                            }
                            queryrequest.setServiceFacility(facility);
                        }


                    }
                    // Group 2 holds payment values. "26" lights the fk chip, while "24" or "0"
                    // clears it. A mix of "26" with "24" or "0" sends payment type 0. Otherwise
                    // the joined text itself is parsed, so a single "26" sends 26, and an empty
                    // group leaves n at 0.
                    for (int i = 0; i < sx2.size(); i++) {
                        str2 += sx2.get(i) + ",";
                        if (i == sx2.size() - 1) {
                            str2 = str2.substring(0, str2.length() - 1);
                        }
                    }
                    int n = 0;
                    if (!"".equals(str2)) {
                        String[] sts = str2.split(",");
                        boolean sign1 = false, sign2 = false;
                        for (int j = 0; j < sts.length; j++) {
                            if (sts[j].equals("26")) {
                                isYfu = true;
                                fk_rl.setBackgroundResource(R.drawable.domestichotel_price_press);
                                domestichotel_fk_tv.setTextColor(Color.parseColor("#4499ff"));
                                iv4.setVisibility(View.VISIBLE);
                                sign1 = true;
                            }
                            if (sts[j].equals("24")) {
                                sign2 = true;
                                isYfu = false;
                                fk_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                                domestichotel_fk_tv.setTextColor(getResources().getColor(R.color.black));
                                iv4.setVisibility(View.GONE);
                            }
                            if (sts[j].equals("0")) {
                                sign2 = true;
                                isYfu = false;
                                fk_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
                                domestichotel_fk_tv.setTextColor(getResources().getColor(R.color.black));
                                iv4.setVisibility(View.GONE);
                            }
                        }
                        if (sign1 && sign2) {
                            n = 0;
                        } else {
                            n = Integer.parseInt(str2);
                        }
                    }
                    queryrequest.setPaymentType(n);
                    for (int i = 0; i < sx4.size(); i++) {
                        str4 += sx4.get(i) + ",";
                        if (i == sx4.size() - 1) {
                            str4 = str4.substring(0, str4.length() - 1);
                        }
                    }
                    // An empty agreement group is sent as 0. Otherwise the joined text is parsed,
                    // so a single selection such as "3" sends 3.
                    if ("".equals(str4)) {
                        str4 = "0";
                    }
                    // This local type hides the field of the same name, so the booking-type field
                    // used for statistics is not changed here.
                    int type = Integer.parseInt(str4);
                    queryrequest.setAgreementType(type);
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };


    /**
     * Opens the sort choices as a full-screen, dimmed popup under the header. A touch that lifts
     * on the popup's background closes it, and returning true stops that touch from passing
     * through.
     */
    private void showPXPopwindow() {
        LayoutInflater flater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = flater.inflate(R.layout.domestichotel_px_popwindow, null);
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAsDropDown(activity_hotel_list_allhotel_ll, 0, 0);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();

                }
                return true;
            }
        });
        // The order of these labels matches the switch cases below: 0 recommended, 1 distance, 2
        // low price, 3 high price.
        final String[] px = new String[]{"示例推荐", "距离优先",
                "低价优先", "高价优先"};
        ListView lv = (ListView) v.findViewById(R.id.px_lv);

        final DomesticHotelPXpopwindowAdapter adpter = new DomesticHotelPXpopwindowAdapter(DomesticHotelListActivity.this, positionPX, px);
        lv.setAdapter(adpter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positionPX, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, positionPX, DomesticHotelListActivity.class);
                // Toggles the tapped row's checkbox, clears the static checked map for indexes 0
                // to 7, then records only the tapped row. Because the map is static, this state is
                // shared by every adapter instance.
                DomesticHotelPXpopwindowAdapter.ViewHolder viewhold = (DomesticHotelPXpopwindowAdapter.ViewHolder) view.getTag();
                viewhold.cb.toggle();
                for (int i = 0; i < 8; i++) {
                    DomesticHotelPXpopwindowAdapter.getPxDefalout().put(i, false);
                }

                DomesticHotelPXpopwindowAdapter.getPxDefalout().put(positionPX,
                        viewhold.cb.isChecked());
                adpter.notifyDataSetChanged();
                window.dismiss();
                // The header label changes even when the tap unchecked the row, but a new request
                // is sent only when the row ends up checked.
                activity_hotel_list_sort_tv.setText(px[positionPX]);
                if (viewhold.cb.isChecked()) {
                    switch (positionPX) {
                        case 0://推荐
                            shinetourPX();
                            break;
                        case 1://距离优先
                            distancePX();
                            break;
                        case 2://低价优先
                            pricePX("minPrice");
                            break;
                        case 3://高价优先
                            pricePX("maxPrice");
                            break;
                    }

                    // Remembers the checked row so the next popup opens with it marked.
                    DomesticHotelListActivity.this.positionPX = positionPX;
                    adpter.notifyDataSetChanged();
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the brand grid. Taps change the shared selection and the brand label right away, but
     * the request's brand code changes only when the complete button is pressed.
     */
    private void pinPaiPowindow() {
        LayoutInflater flater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = flater.inflate(R.layout.domestichotel_pingpai_gv, null);
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAsDropDown(pingpai_ll, 0, 0);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();

                }
                return true;
            }
        });
        GridView domestichotel_gridview = (GridView) v.findViewById(R.id.domestichotel_gridview);
        RelativeLayout domestichotel_complete_rl = (RelativeLayout) v.findViewById(R.id.filter_by_flight_complete_rl);
        RelativeLayout domestichotel_cancel_rl = (RelativeLayout) v.findViewById(R.id.filter_by_flight_cancel_rl);
        // The adapter holds the same selected list, so a tap shows after notifyDataSetChanged. It
        // also holds the brands list as it is at open time; a brand reply that arrives later is
        // shown the next time the grid opens.
        adpter = new PinPaiAdapter(DomesticHotelListActivity.this, brands, selected);
        domestichotel_gridview.setAdapter(adpter);
        domestichotel_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i,
                                    long id) {
                CrashTrail.getInstance().onItemClickEnter(view, i, DomesticHotelListActivity.class);
                Log.e("tag", "domestichotel_gridview");
                boolean isSelected = false;
                // A brand already selected is removed from both parallel lists at the matching
                // index; a brand not found is appended to both lists.
                for (int selectedIndex = 0; selectedIndex < selected.size(); selectedIndex++) {
                    if (selected.get(selectedIndex).equals(brands.get(i).getBrandKey())) {
                        selected.remove(selected.get(selectedIndex));
                        selectedStr.remove(selectedStr.get(selectedIndex));
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    selected.add(brands.get(i).getBrandKey());
                    selectedStr.add(brands.get(i).getBrandName());
                }
                adpter.notifyDataSetChanged();
                // The label lists the selected brand names, each followed by a comma, and the
                // brand chip stays highlighted after any tap in the grid.
                String str = "";
                for (int j = 0; j < selectedStr.size(); j++) {
                    str += selectedStr.get(j) + ",";
                }
                domestichotel_pp_tv.setText(str);
                domestichotel_pp_tv.setTextColor(Color.parseColor("#4499ff"));
                Drawable drawable = getResources().getDrawable(
                        R.drawable.domestichotel_brands_bottom_o);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                domestichotel_pp_tv.setCompoundDrawables(null, null,
                        drawable, null);
                pp_rl.setBackgroundResource(R.drawable.domestichotel_price_press);


            }
        });
        domestichotel_complete_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelListActivity.class);
                // Joins the brand keys with commas and no trailing comma, so ["k1","k2"] gives
                // "k1,k2". An empty selection sends "", which removes the brand filter.
                String str = "";
                if (selected.size() > 0) {
                    for (int i = 0; i < selected.size(); i++) {
                        str += selected.get(i) + ",";
                        if (i == selected.size() - 1) {
                            str = str.substring(0, str.length() - 1);
                        }
                    }
                }
                queryrequest.setHotelBrandCode(str);
                pageIndex = 1;
                window.dismiss();
                try {
                    GetHotelList(queryrequest, pageIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        // Clears the selection and resets the label and chip. It neither closes the popup nor
        // sends a request, so the request keeps its old brand code until the complete button is
        // pressed.
        domestichotel_cancel_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelListActivity.class);
                selected.clear();
                selectedStr.clear();
                adpter.notifyDataSetChanged();
                domestichotel_pp_tv.setText("品牌");
                domestichotel_pp_tv.setTextColor(Color.parseColor("#585858"));
                Drawable drawable = getResources().getDrawable(
                        R.drawable.domestic_hotel_jt_bottom1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                domestichotel_pp_tv.setCompoundDrawables(null, null,
                        drawable, null);
                pp_rl.setBackgroundResource(R.drawable.domestichotel_price_normal);
            }
        });


    }

    /**
     * Shows the given destination suggestions in a dimmed popup under the title bar. A pick passes
     * the same city check and keyword-or-landmark choice as the inline suggestion list.
     */
    private void searchPowindow(final List<DestinationMark> destinationMarks, final String keyWord) {
        LayoutInflater flater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = flater.inflate(R.layout.domestichotel_px_popwindow, null);
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAsDropDown(hotel_title_top_rl, 0, 0);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();

                }
                return true;
            }
        });
        ListView lv = (ListView) v.findViewById(R.id.px_lv);
        DomesticHotelCitySearchAdapter resultListAdapter = new DomesticHotelCitySearchAdapter(destinationMarks, DomesticHotelListActivity.this, keyWord);
        lv.setAdapter(resultListAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int i, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, i, DomesticHotelListActivity.class);
                Log.e("tag", "domestichotel_gridview");
                DestinationMark destinationMark = destinationMarks.get(i);
                //受申请单控制时只能选申请单中该行程的城市
                if (null != masterControl && 1 == masterControl.getEnableBusinessApplication() && DomesticHotelQueryActivity.isH5CCSQD && !destinationMark.getCityName().equals(DomesticHotelQueryActivity.applyTripsInfo.getHotelCity())) {
                    UiUtil.showToast(DomesticHotelListActivity.this, "您只能使用申请单中该行程的出发城市");

                } else {
                    window.dismiss();
                    // A "hotel" suggestion becomes the keyword and clears the landmark; any other
                    // type sets the landmark id from its code and clears the keyword, so only one
                    // of the two applies.
                    if (destinationMark.getDestinationType().equals("hotel")) {
                        queryrequest.setHotelKeyWord(destinationMark.getDestinationName());
                        queryrequest.setLandmarkLocationID("");
                    } else {
                        queryrequest.setHotelKeyWord("");
                        queryrequest.setLandmarkLocationID(destinationMark.getDestinationCode());
                    }
                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The sort code is decided from the position on the request after that position is
     * refreshed below. With neither a landmark nor a position, the sort code is "".
     */
    private void distancePX() {
        // Repeats setLocation's steps, reading BaseRequest.getLocation again at the moment
        // distance sorting is chosen.
        if (nowCity == null) {
            nowCity = "";
        }

        if ("".equals(nowCity.trim())) {
            UiUtil.showToast(DomesticHotelListActivity.this,
                    "当前位置获取失败，请重试");
        } else {
            if (nowCity.contains(queryrequest.getCityName())) {
                if ("(0,0)".equals(BaseRequest.getLocation())) {
                    queryrequest.setCurrentLocation("");
                } else {
                    queryrequest.setCurrentLocation(BaseRequest.getLocation());
                }
            } else {
                queryrequest.setCurrentLocation("");
            }
        }

        if ("".equals(queryrequest.getLandmarkLocationID())
                && "".equals(queryrequest.getCurrentLocation())) {
            queryrequest.setOrderByCode("");
        } else {
            queryrequest.setOrderByCode("distance");
        }
    }

    /**
     * With a landmark or a current position on the request, the distance limit is set to "3"; with
     * neither it is cleared. The order code is then set to the given price code. The position is
     * not refreshed here.
     */
    private void pricePX(String code) {
        if ("".equals(queryrequest.getLandmarkLocationID())
                && "".equals(queryrequest.getCurrentLocation())) {
            queryrequest.setKilometrage("");
        } else {
            queryrequest.setKilometrage("3");
        }

        queryrequest.setOrderByCode(code);
    }

    /**
     * The order code is "default" only when a landmark or a current position exists; otherwise it
     * is "".
     */
    private void shinetourPX() {
        if ("".equals(queryrequest.getLandmarkLocationID())
                && "".equals(queryrequest.getCurrentLocation())) {
            queryrequest.setOrderByCode("");
        } else {
            queryrequest.setOrderByCode("default");
        }


    }

    /**
     * visibleLastIndex is the first visible row plus the visible count, minus one. First row 10
     * with 6 rows on screen gives 15.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        Log.e("tag", "visibleLastIndex:" + visibleLastIndex);

    }

    /**
     * Runs when the scroll state changes and relies on an adapter having been set. Once scrolling
     * stops, the up button and the two header bars swap visibility depending on the first visible
     * row. If the last visible row is also the adapter's last row, the next page is requested
     * unless every hotel is already loaded.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        // lastIndex is the adapter count minus one, so 20 rows give 19.
        int itemsLastIndex = adapter.getCount() - 1;
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (dataLV.getFirstVisiblePosition() >= 2) {
                list_up_imgv.setVisibility(View.VISIBLE);
                activity_hotel_list_allhotel_ll.setVisibility(View.GONE);
                pingpai_ll.setVisibility(View.GONE);
            } else {
                list_up_imgv.setVisibility(View.GONE);
                activity_hotel_list_allhotel_ll.setVisibility(View.VISIBLE);
                pingpai_ll.setVisibility(View.VISIBLE);
            }
        }

        // With 20 rows loaded and a total of 45, stopping on row 19 asks for page 2. With 45 of 45
        // loaded, it only shows the all-loaded toast.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex)) {
            if (hotals.size() == hotelresponse.getTotalRecordCount()) {
                UiUtil.showToast(DomesticHotelListActivity.this, "酒店已全部加载完成");
            } else {
                pageIndex++;
                try {
                    GetHotelList(queryrequest, pageIndex);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * Applies a location pick. Nothing happens when the label equals the current Local. Otherwise
     * the district, commercial and landmark ids, the three indices, placeStr and Local are
     * replaced and page 1 is requested. Local is set before the request, so the reply's new
     * adapter gets the new label.
     */
    public void weizhi(String local, String districtId, String commercialLocationId, String landmarkLocationID,
                       int i1, int i2, int i3, String placeStr) {
        if (!local.equals(Local)) {
            queryrequest.setDistrictId(districtId);
            queryrequest.setCommercialLocationId(commercialLocationId);
            queryrequest.setLandmarkLocationID(landmarkLocationID);
            firstIndex = i1;
            secondIndex = i2;
            thirdIndex = i3;
            this.placeStr = placeStr;
            pageIndex = 1;
            Local = local;
            try {
                GetHotelList(queryrequest, pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An empty label resets the header text; it is not recolored here.
            if ("".equals(local)) {
                activity_hotel_list_thishotel_tv.setText("酒店位置");
            } else {
                activity_hotel_list_thishotel_tv.setText(Local);
                activity_hotel_list_thishotel_tv.setTextColor(Color.parseColor("#4499ff"));
            }
        }

    }

    /**
     * Sets the page and request type, picks the booking type from the preference, shows the
     * progress dialog, hides the empty text, and posts the request wrapped as {"request": ...}.
     * The reply handler then replaces or appends the hotel rows.
     */
    public void GetHotelList(QueryHotelRequest queryrequest, int mypageIndex) throws UnsupportedEncodingException {
        queryrequest.setPageIndex(mypageIndex);
        queryrequest.setRequestType("GetHotelList");
        // The "public" preference defaults to true, so with nothing stored the booking type is "0"
        // and type is 0.
        if (!(getSharedPreferences("PriOrPubByHotelSetting", Context.MODE_PRIVATE).getBoolean("public", true))) {
            queryrequest.setBookType("1");
            type = 1;
        } else {
            queryrequest.setBookType("0");
            type = 0;
        }
        progressdialog.show();
        empty_tv.setVisibility(View.GONE);
        // disableHtmlEscaping makes Gson write characters such as <, > and = literally rather than
        // as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(queryrequest);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request);
        HttpPostUtil.post(this, queryrequest.getRequestType(), stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // On a failed request, a failure toast is shown with the dialog, the empty
                        // text appears, and AppManager's finishActivity is called.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(DomesticHotelListActivity.this, progressdialog);
                        empty_tv.setVisibility(View.VISIBLE);
                        AppManager.getAppManager().finishActivity();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        hotelresponse = new GetHotelListResponse();
                        try {
                            hotelresponse = hotelresponse
                                    .parse(response, DomesticHotelListActivity.this);
                            progressdialog.dismiss();

                            if (hotelresponse.getCode().equals("10000")) {
                                hotelTotalNum = hotelresponse.getTotalRecordCount();
                                if (hotelresponse.getHotelList() != null) {
                                    if (pageIndex == 1) {
                                        // Clearing first empties the old list object, which the
                                        // old adapter also holds, before hotals points at the
                                        // reply's list and a new adapter is set.
                                        hotals.clear();
                                        hotals = hotelresponse.getHotelList();
                                        adapter = new DomesticHotalListAdapter(
                                                DomesticHotelListActivity.this, hotals, hotelTotalNum, Local);
                                        dataLV.setAdapter(adapter);
                                        int hotelNumber = hotelresponse.getTotalRecordCount();
                                        if (hotelNumber > 0) {
                                            UiUtil.showToast(DomesticHotelListActivity.this, "共" + hotelresponse.getTotalRecordCount() + "家酒店");
                                            if (hotals.size() == hotelresponse.getTotalRecordCount()) {
                                                UiUtil.showToast(DomesticHotelListActivity.this, "酒店已全部加载完成");
                                            }
                                        }

                                        if (hotals.size() == 0) {
                                            UiUtil.showToast(DomesticHotelListActivity.this, "未找到相关酒店");
                                            empty_tv.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // On a later page, if the row count already equals the
                                        // total, the reply's rows are not added. Otherwise they
                                        // are appended to hotals and handed to the adapter through
                                        // upData.
                                        if (hotals.size() == hotelresponse
                                                .getTotalRecordCount()) {
                                            UiUtil.showToast(DomesticHotelListActivity.this, "酒店已全部加载完成");
                                        } else {
                                            hotals.addAll(hotelresponse
                                                    .getHotelList());
                                            adapter.upData(hotals);
                                        }
                                    }

                                } else {
                                    UiUtil.showToast(DomesticHotelListActivity.this, "未找到相关酒店");
                                    empty_tv.setVisibility(View.VISIBLE);

                                }

                                // The dialog was already dismissed after parsing; this second
                                // check closes it only if something reopened it in between.
                                if (progressdialog != null) {
                                    if (progressdialog.isShowing()) {
                                        progressdialog.dismiss();
                                    }
                                }
                            }


                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A later page that brought no hotels is asked for again on the next
                        // scroll instead of being skipped.
                        if ((!"10000".equals(hotelresponse.getCode()) || hotelresponse.getHotelList() == null)
                                && pageIndex > 1) {
                            pageIndex--;
                        }

                    }


                });
    }

    /**
     * Fetches the brand list using the basic JSON fields from Function plus the request type. A
     * "10000" reply replaces the brands field; any other reply leaves the earlier list, which
     * starts out empty.
     */
    public void GetHotelBrands() throws JSONException,
            UnsupportedEncodingException {
        JSONObject request = new JSONObject();
        JSONObject jsonContent = new JSONObject();

        jsonContent = Function.getInstance().getBasicJsonObjectData(DomesticHotelListActivity.this);
        jsonContent.put("requestType", "GetHotelBrands");

        request.put("request", jsonContent);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(DomesticHotelListActivity.this, "GetHotelBrands", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // The failure toast is given the progress dialog, which a list request may
                        // also be showing at this point.
                        UiUtil.showFailureToast(DomesticHotelListActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        GetHotelBrandsResponse r = new GetHotelBrandsResponse();

                        try {
                            r = r.parse(response, DomesticHotelListActivity.this);
                            if (r.getCode().equals("10000")) {
                                brands = r.getHotelBrands();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }


                });
    }

    /**
     * Caches the two views of one brand cell on the cell's tag, so recycled cells skip
     * findViewById.
     */
    class ViewHold {
        TextView brand;
        RelativeLayout pinpai_rl;
    }

    /**
     * Draws each brand name in a grid cell. A cell is highlighted whenever its brand key is in the
     * selected list it shares with the activity. getItem returns the position rather than a Brand.
     */
    class PinPaiAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Brand> brands;
        private List<String> selected;

        public PinPaiAdapter(Context context, List<Brand> brands, List<String> selected) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.brands = brands;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            // The layout is inflated only when no recycled cell is given. The colors are set on
            // every call, so a reused cell never keeps the highlight of its earlier brand.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = inflater.inflate(R.layout.domestichotel_item_pingpai, null);
                viewHold.brand = (TextView) convertView.findViewById(R.id.pingpai_tv);
                viewHold.pinpai_rl = (RelativeLayout) convertView.findViewById(R.id.pinpai_rl);

                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            viewHold.brand.setText(brands.get(position).getBrandName());
            if (selected.contains(brands.get(position).getBrandKey())) {
                viewHold.brand.setTextColor(Color.parseColor("#4499ff"));
                viewHold.pinpai_rl.setBackgroundResource(R.drawable.border_orange_bg);
            } else {
                viewHold.brand.setTextColor(Color.parseColor("#585858"));
                viewHold.pinpai_rl.setBackgroundResource(R.drawable.border_gray_bg);
            }
            return convertView;
        }


    }

    /**
     * Sends the keyword and the request's city code as GetDestinationByKeyword. A "10000" reply
     * stores the suggestions, shows them in a new adapter with the keyword, and attaches a fresh
     * click listener.
     */
    private void searchByKeyword(final String str) throws JSONException,
            UnsupportedEncodingException {
        JSONObject request = new JSONObject();
        JSONObject jsonContent = new JSONObject();

        jsonContent = Function.getInstance().getBasicJsonObjectData(DomesticHotelListActivity.this);
        jsonContent.put("requestType", "GetDestinationByKeyword");
        jsonContent.put("keyWord", str);
        jsonContent.put("cityCode", queryrequest.getCityCode());

        request.put("request", jsonContent);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(DomesticHotelListActivity.this, "GetDestinationByKeyword", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(DomesticHotelListActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        GetDestinationByKeywordResponse domHotelSearchResponse = new GetDestinationByKeywordResponse();
                        try {
                            domHotelSearchResponse = domHotelSearchResponse.parse(response, DomesticHotelListActivity.this);
                            if ("10000".equals(domHotelSearchResponse.getCode())) {

                                destinationMarks = domHotelSearchResponse.getDestinationMarks();

                                searchResultListView.setVisibility(View.VISIBLE);

                                domHotelSearchListAdapter = new DomHotelSearchListAdapter(domHotelSearchResponse.getDestinationMarks(), DomesticHotelListActivity.this, str);
                                searchResultListView.setAdapter(domHotelSearchListAdapter);
                                searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int i, long id) {
                                        CrashTrail.getInstance().onItemClickEnter(view, i, DomesticHotelListActivity.class);
                                        // The pick is read from the destinationMarks field by
                                        // position, so it relies on that field still holding this
                                        // reply's list.
                                        DestinationMark destinationMark = destinationMarks.get(i);
                                        //受申请单控制时只能选申请单中该行程的城市
                                        if (null != masterControl && 1 == masterControl.getEnableBusinessApplication() && DomesticHotelQueryActivity.isH5CCSQD && !destinationMark.getCityName().equals(DomesticHotelQueryActivity.applyTripsInfo.getHotelCity())) {
                                            UiUtil.showToast(DomesticHotelListActivity.this, "您只能使用申请单中该行程的出发城市");
                                        } else {

                                            if (destinationMark.getDestinationType()
                                                    .equals("hotel")) {
                                                queryrequest.setHotelKeyWord(destinationMark.getDestinationName());
                                                queryrequest.setLandmarkLocationID("");
                                            } else {
                                                queryrequest.setHotelKeyWord("");
                                                queryrequest.setLandmarkLocationID(
                                                        destinationMark.getDestinationCode());
                                            }
                                            pageIndex = 1;
                                            searchResultListView.setVisibility(View.GONE);
                                            try {
                                                GetHotelList(queryrequest, pageIndex);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (JsonSyntaxException e3) {
                            e3.printStackTrace();
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Handles the calendar result (request code 1). Under business-application control, each date
     * rule can put back the original check-in or check-out date. Afterwards the dates are written
     * to the request, the labels are updated, and page 1 is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCodeold, int resultCode, Intent data) {
        super.onActivityResult(requestCodeold, resultCode, data);
        switch (requestCodeold) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    //==========入离时间限制======
                    String orginStartDate = queryrequest.getCheckInDate();
                    String orginEndDate = queryrequest.getCheckOutDate();

                    String departureDate = data.getStringExtra("dateIn");
                    String departureDate_return = data.getStringExtra("dateOut");
                    isSelectMo = data.getBooleanExtra("isSelectMo", false);
                    if (null != masterControl && 1 == masterControl.getEnableBusinessApplication() && DomesticHotelQueryActivity.isH5CCSQD) {

                        // Reside mode 0 always puts the original check-in back; leave mode 0 below
                        // does the same for check-out.
                        if (0 == domesticHotelControl.getResideDate()) {
                            UiUtil.showToast(this, "入住日期只能为申请单中该行程的出发日期");
                            departureDate = orginStartDate;
                        }
                        // Mode 2 keeps check-in within adbc days of the trip start. The date is
                        // put back when compareTwoDays against the start minus adbc is negative,
                        // or against the start plus adbc is positive; with adbc 2 that window is
                        // four days wide around the start.
                        if (2 == domesticHotelControl.getResideDate()) {
                            int adbc = domesticHotelControl.getResideDateBeforeAfterDays();
                            int rightValue = DateUtil.compareTwoDays(DateUtil.addDay2(DomesticHotelQueryActivity.applyTripsInfo.getStartDate(), -adbc), departureDate);
                            if (rightValue < 0) {
                                UiUtil.showToast(this, "入住日期只能为申请单中该行程出发离开日期前后" + adbc + "天的内日期");
                                departureDate = orginStartDate;
                            }

                            rightValue = DateUtil.compareTwoDays(DateUtil.addDay2(DomesticHotelQueryActivity.applyTripsInfo.getStartDate(), adbc), departureDate);
                            if (rightValue > 0) {
                                UiUtil.showToast(this, "入住日期只能为申请单中该行程出发离开日期前后" + adbc + "天的内日期");
                                departureDate = orginStartDate;
                            }
                        }
                        // Same window rule for check-out, measured from the trip end with the
                        // leave-day count.
                        if (2 == domesticHotelControl.getLeaveDate()) {
                            int adbc = domesticHotelControl.getLeaveDateBeforeAfterDays();
                            int rightValue = DateUtil.compareTwoDays(DateUtil.addDay2(DomesticHotelQueryActivity.applyTripsInfo.getEndDate(), -adbc), departureDate_return);
                            if (rightValue < 0) {
                                UiUtil.showToast(this, "离店日期只能为申请单中该行程出发离开日期前后" + adbc + "天的内日期");
                                departureDate_return = orginEndDate;
                            }

                            rightValue = DateUtil.compareTwoDays(DateUtil.addDay2(DomesticHotelQueryActivity.applyTripsInfo.getEndDate(), adbc), departureDate_return);
                            if (rightValue > 0) {
                                UiUtil.showToast(this, "离店日期只能为申请单中该行程出发离开日期前后" + adbc + "天的内日期");
                                departureDate_return = orginEndDate;
                            }
                        }
                        // Mode 3 puts check-in back when compareTwoDays against the trip end is
                        // positive. The check-out rule below uses the same test.
                        if (3 == domesticHotelControl.getResideDate()) {
                            int rightValue = DateUtil.compareTwoDays(DomesticHotelQueryActivity.applyTripsInfo.getEndDate(), departureDate);
                            if (rightValue > 0) {
                                UiUtil.showToast(this, "入住日期只能为申请单中该行程出发离开日期内的日期");
                                departureDate = orginStartDate;
                            }
                        }
                        if (3 == domesticHotelControl.getLeaveDate()) {
                            int rightValue = DateUtil.compareTwoDays(DomesticHotelQueryActivity.applyTripsInfo.getEndDate(), departureDate_return);
                            if (rightValue > 0) {
                                UiUtil.showToast(this, "离店日期只能为申请单中该行程出发离开日期内的日期");
                                departureDate_return = orginEndDate;
                            }
                        }
                        if (0 == domesticHotelControl.getLeaveDate()) {
                            UiUtil.showToast(this, "离店日期只能为申请单中该行程的离开日期");
                            departureDate_return = orginEndDate;
                        }

                    }

                    // The dates are written even when unchanged, and page 1 is reloaded either
                    // way.
                    queryrequest.setCheckInDate(departureDate);
                    queryrequest.setCheckOutDate(departureDate_return);


                    String in = departureDate.substring(5, departureDate.length());
                    String out = departureDate_return.substring(5, departureDate_return.length());
                    if (isSelectMo) {
                        flight_ticket_list_datein_show_tv.setText(getResources().getString(R.string.todayMorning));
                    } else {
                        flight_ticket_list_datein_show_tv.setText(in);
                    }
                    flight_ticket_list_dateout_show_tv.setText(out);

                    pageIndex = 1;
                    try {
                        GetHotelList(queryrequest, pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
        }
    }


    /**
     * Receives the star and price popup's choice. It joins the star codes for the request and the
     * labels for the header, maps the no-limit price pair to -1 and -1, and reloads page 1. The
     * bundle must contain a hotelStar list.
     */
    @Override
    public void getBundle(Bundle bundle) {
        MinHousePrices = bundle.getInt("MinHousePrices");
        MaxHousePrices = bundle.getInt("MaxHousePrices");
        ArrayList<String> starts = bundle.getStringArrayList("hotelStar");
        stars = starts.toArray(new String[starts.size()]);
        String starStr = "";
        String str = "";
        // Stars ["3","4"] give the request value "3,4", and the label holds the two matching star
        // names separated by a comma.
        for (int i = 0; i < stars.length; i++) {
            starStr += intToChinese(stars[i]) + ",";
            str += stars[i] + ",";
            if (i == stars.length - 1) {
                starStr = starStr.substring(0, starStr.length() - 1);
                str = str.substring(0, str.length() - 1);
            }
        }
        queryrequest.setHotelStar(str);
        // Only the exact pair of 0 and 9999999 is sent as -1 for both bounds; any other pair is
        // sent as it is.
        if (MaxHousePrices == 9999999 && MinHousePrices == 0) {
            queryrequest.setMaxHousePrices(-1);
            queryrequest.setMinHousePrices(-1);
        } else {
            queryrequest.setMaxHousePrices(MaxHousePrices);
            queryrequest.setMinHousePrices(MinHousePrices);
        }
        String priceStr;
        if (MinHousePrices == 0 && MaxHousePrices > 1000) {
            priceStr = "不限";
        } else if (MinHousePrices > 0 && MaxHousePrices > 1000) {
            priceStr = "¥" + MinHousePrices + "-" + "不限";
        } else {
            priceStr = "¥" + MinHousePrices + "-" + "¥" + MaxHousePrices;
        }

        activity_hotel_list_star_price_tv.setText(starStr + "," + priceStr);
        activity_hotel_list_star_price_tv.setTextColor(Color.parseColor("#4499ff"));
        pageIndex = 1;
        try {
            GetHotelList(queryrequest, pageIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a star code to its display label. "" gives the no-limit text, "2" to "5" each have
     * their own label, and any other code gives an empty string.
     */
    private String intToChinese(String star) {
        String str = "";
        if (star.equals("")) {
            str = "不限";
        } else if (star.equals("2")) {
            str = "经济型";
        } else if (star.equals("3")) {
            str = "三星级";
        } else if (star.equals("4")) {
            str = "四星级";
        } else if (star.equals("5")) {
            str = "五星级";
        }
        return str;
    }
}
