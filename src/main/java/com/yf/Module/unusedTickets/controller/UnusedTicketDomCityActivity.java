/*
 * Shows a searchable, letter-indexed city list and returns the city the user picks to the calling
 * activity through setResult. setData loads the cities from UiUtil, or from a response cached in
 * AppContext, and cityInit builds the rows: a location header, a hot-city grid, then the cities
 * sorted by pinyin. cityInit also starts a location client, and each fix reaches handler2 through
 * MyLocationListener; handler2 sets locateProcess to located (2) or failed (3) and refreshes the
 * list. Picking a city from the list, the hot grid or the located header returns "city_start" and
 * "city_code" with result code 1 and records the city in a recent-city history of at most 9
 * entries, saved under Main.JD_AIRLINE_RECORD. The inner adapter reads the activity's hisCity and
 * locateProcess whenever it draws, so its row types and header panel follow that shared state.
 */
package com.yf.Module.unusedTickets.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.MyLetterListView;
import com.yf.Common.DestinationMark;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCitySearchAdapter;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择国内酒店city
 *
 */
@Instrumented
public class UnusedTicketDomCityActivity extends BaseActivity {
    private TextView dialog;
    private MyLetterListView sideBar;
    /**
     * Backs personList. setAdapter creates it and replaces it whenever there is no history, so
     * listeners read this field at click time rather than keeping their own reference.
     */
    private DomestiHotelCityAdapter adapter;
    private String titleStr;

    private ListView personList;
    private ListView resultList;
    /**
     * Fixed hot-city list that hotCityInit refills on every call. The adapter receives it by
     * reference as hotList, so a refill changes the grid's contents without a new adapter.
     */
    private ArrayList<CityCode> city_hot;
    private String city = "上海";
    private TextView titleTv;
    /**
     * Recent cities, oldest first, loaded by hisCityInit and appended to by every selection path.
     * Entries are deduplicated by Chinese name and capped at 9. Whether it is empty decides the
     * adapter's row types, so it must be loaded before the adapter is built.
     */
    private ArrayList<CityCode> hisCity;
    private ArrayList<CityCode> all_city_result;
    private ImageButton title_return_bt;
    private ClearEditText mClearEditText;
    private DomesticHotelCitySearchAdapter resultListAdapter;
    private LinearLayout bottom_ll;
    private Intent intent;
    private Button cancel_btn;
    /**
     * The "city" extra from the caller. The adapter highlights the list row, hot-grid cell or
     * located city whose name equals it; null or empty highlights nothing.
     */
    private String cityStr = "";
    /**
     * Assigned in setData only when UiUtil returns no cities; case 2 of handler also reads its
     * city list.
     */
    GetCityCodeListResponse rCityCodeListResponse;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private String currentCity;
    /**
     * Location state read by the header row: 1 shows the locating panel, 2 the located city, 3 the
     * failure panel. handler2 sets 2 or 3. Binding the header while the state is 3 sets it back to
     * 1 and restarts the client.
     */
    private int locateProcess = 1;
    /**
     * Gate for MyLocationListener. While it is true, each fix is forwarded to handler2, which sets
     * it false at once. Because the client repeats every 5000 ms, only the first fix after a start
     * or restart is handled.
     */
    private boolean isNeedFresh;
    /**
     * Rows shown by personList: index 0 is the location header, index 1 the hot-city row, then the
     * sorted cities. cityInit clears it before filling it; the handler's cases 0 and 2 append to
     * it without clearing.
     */
    private ArrayList<CityCode> allCity_lists;
    private List<CityCode> city_lists;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    private List<DestinationMark> destinationMarks = new ArrayList<DestinationMark>();
    /**
     * Code that UiUtil looks up from the located city's name; the header's nowcity and locateHint
     * taps return it as "city_code".
     */
    private String currentCityCode;
    /**
     * These fields hold the lists from the latest setAdapter call, and setAdapter hands the same
     * lists to any adapter it rebuilds.
     */
    private List<CityCode> oneList;
    private List<CityCode> twoList;
    private List<CityCode> threeList;
    private List<CityCode> sixList;
    /**
     * Street address from the last handled fix; locateHint returns it as "city_start_locate", and
     * handler2 also saves it under "LOCATIONADDRESS".
     */
    private String currentCityAdrress;
    private List<CityCode> GNCityRecordInfos = new ArrayList<>();

    /**
     * init must run before setData, because setData and cityInit use the views and the empty
     * hisCity list that init creates. event runs last, so the listeners attach to lists that
     * already have their adapters. The "title" extra becomes the header text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unuse_ticket_dom_city);
        intent = getIntent();
        titleStr = intent.getStringExtra("title");
        init();
        setData();
        event();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Restarts positioning when the activity comes back while it is still in the locating
        // state, since onStop stops the client. mLocationClient is never null here, because
        // cityInit creates it during onCreate and onCreate always runs before the first resume. A
        // located or failed state leaves the client stopped.
        if (locateProcess == 1 && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }

    }

    /**
     * Sets the title, resets the location state, loads the city source into city_lists and
     * all_city_result, prepares the search-result list, then hands off to cityInit to build the
     * rows and start positioning.
     */
    private void setData() {
        titleTv.setText(titleStr);
        // Resets the state to locating so that the first fix from the client cityInit starts is
        // forwarded and the header shows the locating panel.
        isNeedFresh = true;
        locateProcess = 1;
        // On first creation adapter is still null at this point; personList gets its real adapter
        // from setAdapter, called inside cityInit.
        personList.setAdapter(adapter);
        if (all_city_result == null) {
            all_city_result = new ArrayList<CityCode>();
        }
        all_city_result.clear();
        // Cities come from UiUtil first. When UiUtil returns null or an empty list, the response
        // cached by AppContext under the key "0x37" is used instead, and a null list from it
        // becomes an empty one.
        city_lists = UiUtil.getHotelcityLists();

        if (city_lists == null || city_lists.size() <= 0) {
            rCityCodeListResponse = (GetCityCodeListResponse) ((AppContext) getApplication()).readObject("0x37");
            city_lists = rCityCodeListResponse.getCityCodeList();
            if (city_lists == null) {
                city_lists = new ArrayList<CityCode>();
            }
        }
        // all_city_result is its own list holding the same elements. cityInit later sorts
        // city_lists in place, and that sort does not reorder this copy; the adapter receives the
        // copy as alllist.
        all_city_result.addAll(city_lists);
        cityStr = getIntent().getStringExtra("city");
        // The search results are drawn from destinationMarks. A tap returns the mark at the tapped
        // position, so this list and what the result adapter shows must stay in the same order.
        resultListAdapter = new DomesticHotelCitySearchAdapter(destinationMarks, UnusedTicketDomCityActivity.this, "");
        resultList.setAdapter(resultListAdapter);
        cityInit();
    }

    /**
     * Returns the cities that match filterStr, sorted by pinyin. A city matches when its Chinese
     * name contains the filter, or when the string characterParser.getSelling produces for the
     * name starts with the filter, or when its PY starts with the filter regardless of case. For
     * example, "sh" matches a PY of "Shanghai" through the last test.
     */
    private List<CityCode> filterData(String filterStr) {
        List<CityCode> filterDateList = new ArrayList<CityCode>();
        // An empty or null filter returns city_lists itself rather than a copy, so anything done
        // to the result also changes the source list. Only the non-empty path sorts.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = city_lists;
        } else {
            filterDateList.clear();
            for (CityCode sortModel : city_lists) {
                String name = sortModel.getCN();//汉字
                String py = sortModel.getPY();//汉字的英文

                // The first two tests are case-sensitive; only the PY test lowercases both sides.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())
                        || py.toLowerCase().startsWith(filterStr.toLowerCase()))
                {
                    filterDateList.add(sortModel);
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
        }
        return filterDateList;
    }

    /**
     * Wires the back button, a tap on a search result, the letter side bar and a tap on a city
     * row. Every path that makes a choice calls setResult before finishing through AppManager.
     */
    private void event() {
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketDomCityActivity.class);
                AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
            }
        });

        // Search picks return the whole DestinationMark with result code 2, so the caller can tell
        // them apart from city picks, which use result code 1.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, UnusedTicketDomCityActivity.class);
                Intent i = new Intent();
                i.putExtra("destinationMark", (Serializable) destinationMarks.get(position));
                setResult(2, i);
                AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
            }
        });

        // "定位" and "热门" jump to the fixed rows 0 and 1. Any other label jumps to the first row
        // whose PY starts with the label's first character. When no city has that letter, position
        // is -1 and the list does not scroll.
        sideBar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (s.equals("定位")) {
                    personList.setSelection(0);
                } else if (s.equals("热门")) {
                    personList.setSelection(1);
                } else {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        personList.setSelection(position);
                    }
                }
            }
        });

        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, UnusedTicketDomCityActivity.class);
                // Rows 0 and 1 are the location header and the hot-city grid, whose inner views
                // handle their own taps; only rows from position 2 on are cities.
                if (position < 2) {
                    return;
                }
                CityCode cityCode = (CityCode) adapter.getItem(position);
                String result = cityCode.getCN().toString();
                String code = cityCode.getCode().toString();
                Intent intent = new Intent();
                // For 上海 and 北京 the code is looked up from the tapped city's name and
                // written back into the tapped CityCode before it may go into history; every other
                // city sends its own code.
                if (result.equals("上海")) {
                    String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, result);
                    intent.putExtra("city_code", city_code);
                    cityCode.setCode(city_code);
                } else if (result.equals("北京")) {
                    String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, result);
                    intent.putExtra("city_code", city_code);
                    cityCode.setCode(city_code);
                } else {
                    intent.putExtra("city_code", code);
                }
                intent.putExtra("city_start", result);
                // A city whose Chinese name is already in the history is neither added again nor
                // moved, so the history keeps the order in which cities were first chosen.
                boolean isNext = false;
                for (CityCode c : hisCity) {
                    if (c.getCN().equals(result)) {
                        isNext = true;
                        break;
                    }
                }
                if (!isNext) {
                    // When the history already holds 9 entries, the oldest (index 0) is dropped
                    // before appending, so it stays at 9: with 9 saved cities, a new tenth pushes
                    // out the first. The whole list is then saved again.
                    if (hisCity.size() >= 9) {
                        hisCity.remove(0);
                    }
                    hisCity.add(cityCode);
                    ((AppContext) getApplication()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
                }
                // Result code 1 carries "city_start" (the Chinese name) and "city_code"; the
                // calling activity receives both when this one finishes.
                setResult(1, intent);
                AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
            }
        });

    }

    /**
     * Binds the views and creates the empty lists that cityInit and the adapter rely on. hisCity
     * must exist before hisCityInit clears and fills it.
     */
    private void init() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
        allCity_lists = new ArrayList<CityCode>();
        city_hot = new ArrayList<CityCode>();
        hisCity = new ArrayList<CityCode>();
        personList = (ListView) findViewById(R.id.country_lvcountry);
        resultList = (ListView) findViewById(R.id.search_result);
        sideBar = (MyLetterListView) findViewById(R.id.sidrbar);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);

        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // Used by cityInit and by case 2 of handler to sort the cities by pinyin before they are
        // appended after the two header rows.
        pinyinComparator = new PinyinComparator();

    }

    // 初始化百度地图位置信息
    private void initLocation() {
        // Configures the client that cityInit created and must be called before each start. It
        // asks for GPS, bd09ll coordinates, high-accuracy mode and address data.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setProdName("ShineTour"); // 设置产品线名称。
        // With a 5000 ms interval the client keeps reporting while it is started. isNeedFresh lets
        // only the first report through, and the header binding stops the client once a city is
        // shown.
        option.setScanSpan(5000); // 设置定位间隔（毫秒）
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Address data is what gives handler2 a city name from getCity and a street address from
        // getAddrStr; without it, getCity would be null and the header would show the failure
        // state.
        option.setIsNeedAddress(true);// 设置是否需要地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Builds the row list and its adapter, then creates, configures and starts the location
     * client. setData calls it once, so each activity instance gets one client, which onResume,
     * onStop and the header binding share.
     */
    private void cityInit() {
        // History is loaded first because whether it is empty picks the hot row's value and the
        // adapter's row types below.
        hisCityInit();
        // 初始化热门城市
        hotCityInit();
        if (allCity_lists == null) {
            allCity_lists = new ArrayList<CityCode>();
        }
        allCity_lists.clear();
        if (city_lists == null) {
            city_lists = new ArrayList<CityCode>();
        }
        if (hisCity == null) {
            hisCity = new ArrayList<CityCode>();
        }
        // Row 0 is a placeholder for the location header. The adapter's getAlpha maps a PY of "0"
        // to "定位" and "2" to "热门", which become the first entries of its letter index.
        CityCode thisCity = new CityCode("定位", "0");
        allCity_lists.add(thisCity);


        // The two branches differ only in the hot row's value: "2" when there is history and "1"
        // when there is none. getAlpha maps "1" to "#".
        if (hisCity != null && hisCity.size() > 0) {
            thisCity = new CityCode("热门", "2");
            allCity_lists.add(thisCity);
            // Sorts city_lists in place before it is appended, so the city rows from index 2 on
            // appear in pinyin order.
            Collections.sort(city_lists, pinyinComparator);
            allCity_lists.addAll(city_lists);
            setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
        } else {
            thisCity = new CityCode("热门", "1");
            allCity_lists.add(thisCity);
            Collections.sort(city_lists, pinyinComparator);
            allCity_lists.addAll(city_lists);
            setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
        }
        // 定位
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        initLocation();
        mLocationClient.start();
    }

    /**
     * 初始化最近浏览的城市
     */
    @SuppressWarnings("unchecked")
    private void hisCityInit() {
        // Clears first so the repeated calls from handler replace the history rather than append
        // duplicates to it.
        hisCity.clear();
        List<CityCode> records = (List<CityCode>) ((AppContext) getApplication())
                .readObject(Main.JD_AIRLINE_RECORD);

        // readObject gives null when nothing has been saved under the key; the history then stays
        // empty.
        if (records == null) {
            hisCity.addAll(new ArrayList<CityCode>());
        } else {
            hisCity.addAll(records);
        }
    }

    /**
     * Stores the lists and attaches an adapter to personList. The parameter hisCity hides the
     * field of the same name, but both refer to the same list in every call here.
     */
    @SuppressWarnings("unused")
    private void setAdapter(List<CityCode> list, List<CityCode> hotList, List<CityCode> hisCity, List<CityCode> allist) {
        oneList = list;
        twoList = hotList;
        sixList = allist;
        if (adapter == null) {
            adapter = new DomestiHotelCityAdapter(UnusedTicketDomCityActivity.this, oneList, twoList, cityStr, sixList);
            personList.setAdapter(adapter);
        } else {
            // When there is history and an adapter already exists, that adapter is only told to
            // redraw; it keeps the row list it was built with, which shows new rows only because
            // allCity_lists is the same list object. Otherwise a fresh adapter is attached, which
            // makes the ListView read the type count and letter index again.
            if (hisCity != null && hisCity.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new DomestiHotelCityAdapter(UnusedTicketDomCityActivity.this, oneList, twoList, cityStr, sixList);
                personList.setAdapter(adapter);
            }
        }
    }

    /**
     * Draws personList: row 0 is the location header, row 1 the hot-city grid, and the other rows
     * are cities with a letter caption on the first row of each letter. It reads the activity's
     * hisCity, locateProcess and currentCity each time it draws, and its taps write the result and
     * history straight into the activity.
     */
    public class DomestiHotelCityAdapter extends BaseAdapter {
        /**
         * Type count used while there is history (types 0, 2 and 3); without history
         * getViewTypeCount returns 3 (types 0, 1 and 2).
         */
        final int VIEW_TYPE = 4;
        private List<CityCode> list, hotList;
        private Context context;
        private String selectCity;
        private List<CityCode> alllist;
        /**字母索引*/
        private HashMap<String, Integer> alphaIndexer;
        /**分组首字母*/
        private String[] sections;

        /**
         * Builds the letter index by walking the rows and recording the first index of each new
         * getAlpha value. For example, with history the rows "0", "2", "Anqing", "Anshan",
         * "Beijing" give 定位→0, 热门→1, A→2 and B→4.
         */
        public DomestiHotelCityAdapter(Context context, List<CityCode> list,
                                       List<CityCode> hotList, String selectCity, List<CityCode> alllist) {
            this.context = context;
            this.hotList = hotList;
            this.list = list;
            this.alllist = alllist;
            this.selectCity = selectCity;

            alphaIndexer = new HashMap<String, Integer>();
            // sections is as long as the row list; only the indices where a group starts are
            // filled, and the other slots stay null.
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(list.get(i).getPY());
                // 上个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPY()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(list.get(i).getPY());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
            setAlphaIndexer(alphaIndexer);
        }

        /**
         * Only swaps the row list and redraws. alphaIndexer and sections keep the positions
         * computed from the constructor's list.
         */
        public void updateListView(List<CityCode> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Appends to the shared row list without notifying the view, so the caller must call
         * notifyDataSetChanged for the new row to appear.
         */
        public void addItem(CityCode item) {
            list.add(item);
        }

        @Override
        public int getViewTypeCount() {
            // Reads the activity's hisCity at call time, so the count follows the current history
            // rather than the history at the time the adapter was built.
            return hisCity.size() > 0 ? VIEW_TYPE : 3;
        }

        /**
         * With history position 0 keeps type 0, position 1 is type 2 and every later row is type 3;
         * without history positions 0 and 1 keep theirs and every later row is type 2.
         * getView draws type 0 as the location header, the hot-city grid as type 2 with history or
         * type 1 without, and every other type as a plain city row.
         */
        @Override
        public int getItemViewType(int position) {
            if (hisCity.size() > 0) {
                if (position >= 2) {
                    position = 3;
                } else if (position == 1) {
                    position = 2;
                }
            } else {
                if (position >= 2) {
                    position = 2;
                }
            }
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the CityCode row; the personList click listener casts the result back to
            // CityCode.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // 当前类型
            int type = getItemViewType(position);
            // Branch used when there is history: the hot grid is type 2 and city rows are type 3.
            if (hisCity.size() > 0) {// 最近浏览
                if (type == 0) {
                    // The header row is inflated fresh on every bind and never reuses convertView,
                    // so its listeners always close over the current cached city.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.domestihotel_recent_city,
                            null);
                    // The CityCode that handler2 saved under "0x77" after the last successful fix.
                    // It may come from an earlier visit, and a nowcity tap records it in the
                    // history.
                    final CityCode cityCode = (CityCode) ((AppContext) context.getApplicationContext()).readObject("0x77");
                    TextView nowcity = (TextView) convertView.findViewById(R.id.nowcity);
                    TextView setting = (TextView) convertView.findViewById(R.id.setting);
                    TextView locateHint = (TextView) convertView.findViewById(R.id.locateHint);
                    LinearLayout dw_failture_ll = (LinearLayout) convertView.findViewById(R.id.dw_faiture_ll);
                    LinearLayout dw_sucess_ll = (LinearLayout) convertView.findViewById(R.id.dw_sucess_ll);
                    LinearLayout dw_doing_ll = (LinearLayout) convertView.findViewById(R.id.dw_doing_ll);
                    // Exactly one of the three panels is visible for each state. State 2 also
                    // shows currentCity and stops the client.
                    if (locateProcess == 1) {
                        dw_doing_ll.setVisibility(View.VISIBLE);
                        dw_failture_ll.setVisibility(View.GONE);
                        dw_sucess_ll.setVisibility(View.GONE);
                    } else if (locateProcess == 2) {
                        dw_sucess_ll.setVisibility(View.VISIBLE);
                        dw_failture_ll.setVisibility(View.GONE);
                        dw_doing_ll.setVisibility(View.GONE);
                        nowcity.setText(currentCity);
                        mLocationClient.stop();
                        if (currentCity != null && !"".equals(currentCity)) {
                            // The located city is highlighted with the selected colour and the
                            // pressed frame when it matches the caller's "city" extra.
                            if (selectCity != null && !"".equals(selectCity) && selectCity.equals(currentCity)) {
                                nowcity.setTextColor(Color.parseColor("#4499ff"));
                                nowcity.setBackgroundResource(R.drawable.city_kuang_press);
                            } else {
                                nowcity.setTextColor(Color.BLACK);
                                nowcity.setBackgroundResource(R.drawable.city_kuang);
                            }
                            mLocationClient.stop();
                        }
                    } else if (locateProcess == 3) {
                        dw_failture_ll.setVisibility(View.VISIBLE);
                        dw_sucess_ll.setVisibility(View.GONE);
                        dw_doing_ll.setVisibility(View.GONE);
                        // A failed state is consumed by this bind: it goes back to 1, currentCity
                        // is cleared and a new location request starts.
                        locateProcess = 1;
                        mLocationClient.stop();
                        isNeedFresh = true;
                        initLocation();
                        currentCity = "";
                        mLocationClient.start();
                    }
                    // Opens the system airplane-mode settings screen, which lets the user change
                    // the network settings after a failed fix.
                    setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CrashTrail.getInstance().onClickEventEnter(view, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    // Returns the located city. For 上海 and 北京 the code comes from UiUtil and is
                    // written into the cached CityCode; every other city sends currentCityCode.
                    nowcity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();
                            if (currentCity.equals("上海")) {
                                String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, currentCity);
                                intent.putExtra("city_code", city_code);
                                cityCode.setCode(city_code);
                            } else if (currentCity.equals("北京")) {
                                String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, currentCity);
                                intent.putExtra("city_code", city_code);
                                cityCode.setCode(city_code);
                            } else {
                                intent.putExtra("city_code", currentCityCode);
                            }
                            intent.putExtra("city_start", currentCity);
                            boolean isNext = false;
                            for (CityCode c : hisCity) {
                                // Duplicates are checked against the cached CityCode's name, not
                                // currentCity, and it is that cached object that goes into the
                                // history.
                                if (c.getCN().equals(cityCode.getCN())) {
                                    isNext = true;
                                    break;
                                }
                            }
                            if (!isNext) {
                                if (hisCity.size() >= 9) {
                                    hisCity.remove(0);
                                }
                                hisCity.add(cityCode);
                                ((AppContext) context.getApplicationContext()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
                            }
                            setResult(1, intent);
                            AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
                        }
                    });

                    // Works like nowcity but also returns the street address as
                    // "city_start_locate". It does not touch the history.
                    locateHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();

                            intent.putExtra("city_start_locate", currentCityAdrress);
                            intent.putExtra("city_code", currentCityCode);
                            intent.putExtra("city_start", currentCity);
                            setResult(1, intent);
                            AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
                        }
                    });

                    // The shared header layout has one caption view; here it reads "定位", and the
                    // hot grid sets the same view to "热门城市".
                    TextView recent = (TextView) convertView.findViewById(R.id.recentHint);
                    recent.setText("定位");

                } else if (type == 2) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.gj_recent_city, null);
                    // 热门城市
                    GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
                    // A hot-city pick returns the city's own name and code from hotList, then
                    // applies the same history rule as the list: skip a duplicate name, and drop
                    // the oldest entry once 9 are stored.
                    hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CrashTrail.getInstance().onItemClickEnter(view, position, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();
                            intent.putExtra("city_start", hotList.get(position).getCN());
                            intent.putExtra("city_code", hotList.get(position).getCode());
                            boolean isNext = false;
                            for (CityCode c : hisCity) {
                                if (c.getCN().equals(hotList.get(position).getCN())) {
                                    isNext = true;
                                    break;
                                }
                            }
                            if (!isNext) {
                                if (hisCity.size() >= 9) {
                                    hisCity.remove(0);
                                }
                                hisCity.add(hotList.get(position));

                                ((AppContext) context.getApplicationContext()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
                            }
                            ((UnusedTicketDomCityActivity) context).setResult(1, intent);
                            AppManager.getAppManager().finishActivity(((UnusedTicketDomCityActivity) context));
                        }
                    });
                    // Each bind makes a new grid adapter over the shared hotList, so the grid
                    // always shows the current hot cities and highlight.
                    HotCityAdapter ha = new HotCityAdapter(context, hotList);
                    hotCity.setAdapter(ha);

                    TextView hot = (TextView) convertView.findViewById(R.id.recentHint);
                    hot.setText("热门城市");

                } else {
                    // Only city rows reuse convertView. The header and hot rows have their own
                    // view types, so the ListView never hands their views to a city row.
                    ViewHolder h = null;
                    if (convertView == null) {
                        h = new ViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
                        h.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        h.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        h.catalog_ll = (LinearLayout) convertView.findViewById(R.id.catalog_ll);
                        h.iv = (ImageView) convertView.findViewById(R.id.iv);
                        h.title_country_tv = (TextView) convertView.findViewById(R.id.title_country_tv);
                        convertView.setTag(h);
                    } else {
                        h = (ViewHolder) convertView.getTag();
                    }

                    // 国内城市，拼音索引
                    final int section = getSectionForPosition(position);
                    h.title_country_tv.setVisibility(View.GONE);
                    // A row shows the letter caption only when it is the first row whose PY starts
                    // with its letter. For example, if rows 2 and 3 both start with "A",
                    // getPositionForSection returns 2, so only row 2 shows "A".
                    if (position == getPositionForSection(section)) {
                        h.catalog_ll.setVisibility(View.VISIBLE);
                        h.tvLetter.setText(list.get(position).getPY().subSequence(0, 1).toString().toUpperCase());
                    } else {
                        h.catalog_ll.setVisibility(View.GONE);
                    }
                    h.tvTitle.setText(this.list.get(position).getCN().toString());
                    h.tvTitle.setTextSize(13);
                    // The city row that matches the caller's "city" extra gets the selected colour
                    // and a check icon; every other row is reset to black with no icon, which
                    // matters because rows are reused.
                    if (selectCity != null && !"".equals(selectCity) && selectCity.equals(this.list.get(position).getCN().toString())) {
                        h.tvTitle.setTextColor(Color.parseColor("#4499ff"));
                        h.iv.setImageResource(R.drawable.reason_check_icon);
                        h.iv.setVisibility(View.VISIBLE);
                    } else {
                        h.tvTitle.setTextColor(Color.BLACK);
                        h.iv.setVisibility(View.GONE);
                    }
                }
            } else {// 没有最近浏览

                // Branch used when there is no history. It mirrors the branch above, except that
                // the hot grid is type 1 and city rows are type 2.
                if (type == 0) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.domestihotel_recent_city,
                            null);
                    final CityCode cityCode = (CityCode) ((AppContext) context.getApplicationContext()).readObject("0x77");
                    TextView nowcity = (TextView) convertView.findViewById(R.id.nowcity);
                    TextView setting = (TextView) convertView.findViewById(R.id.setting);
                    TextView locateHint = (TextView) convertView.findViewById(R.id.locateHint);
                    LinearLayout dw_failture_ll = (LinearLayout) convertView.findViewById(R.id.dw_faiture_ll);
                    LinearLayout dw_sucess_ll = (LinearLayout) convertView.findViewById(R.id.dw_sucess_ll);
                    LinearLayout dw_doing_ll = (LinearLayout) convertView.findViewById(R.id.dw_doing_ll);
                    if (locateProcess == 1) {
                        dw_doing_ll.setVisibility(View.VISIBLE);
                        dw_failture_ll.setVisibility(View.GONE);
                        dw_sucess_ll.setVisibility(View.GONE);
                    } else if (locateProcess == 2) {
                        dw_sucess_ll.setVisibility(View.VISIBLE);
                        dw_failture_ll.setVisibility(View.GONE);
                        dw_doing_ll.setVisibility(View.GONE);
                        nowcity.setText(currentCity);
                        mLocationClient.stop();
                        if (currentCity != null && !"".equals(currentCity)) {
                            if (selectCity != null && !"".equals(selectCity) && selectCity.equals(currentCity)) {
                                nowcity.setTextColor(Color.parseColor("#4499ff"));
                                nowcity.setBackgroundResource(R.drawable.city_kuang_press);
                            } else {
                                nowcity.setTextColor(Color.BLACK);
                                nowcity.setBackgroundResource(R.drawable.city_kuang);
                            }
                            mLocationClient.stop();
                        }
                    } else if (locateProcess == 3) {
                        dw_failture_ll.setVisibility(View.VISIBLE);
                        dw_sucess_ll.setVisibility(View.GONE);
                        dw_doing_ll.setVisibility(View.GONE);
                        // Same as in the history branch: a failure shown once restarts positioning
                        // and clears currentCity.
                        locateProcess = 1;
                        mLocationClient.stop();
                        isNeedFresh = true;
                        initLocation();
                        currentCity = "";
                        mLocationClient.start();
                    }
                    setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CrashTrail.getInstance().onClickEventEnter(view, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    nowcity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();
                            if (currentCity.equals("上海")) {
                                String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, currentCity);
                                intent.putExtra("city_code", city_code);
                                cityCode.setCode(city_code);
                            } else if (currentCity.equals("北京")) {
                                String city_code = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, currentCity);
                                intent.putExtra("city_code", city_code);
                                cityCode.setCode(city_code);
                            } else {
                                intent.putExtra("city_code", currentCityCode);
                            }
                            intent.putExtra("city_start", currentCity);
                            boolean isNext = false;
                            for (CityCode c : hisCity) {
                                if (c.getCN().equals(cityCode.getCN())) {
                                    isNext = true;
                                    break;
                                }
                            }
                            if (!isNext) {
                                if (hisCity.size() >= 9) {
                                    hisCity.remove(0);
                                }
                                hisCity.add(cityCode);
                                ((AppContext) context.getApplicationContext()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
                            }
                            setResult(1, intent);
                            AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
                        }
                    });

                    locateHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();

                            intent.putExtra("city_start_locate", currentCityAdrress);
                            intent.putExtra("city_code", currentCityCode);
                            intent.putExtra("city_start", currentCity);
                            setResult(1, intent);
                            AppManager.getAppManager().finishActivity(UnusedTicketDomCityActivity.this);
                        }
                    });
                    TextView recent = (TextView) convertView.findViewById(R.id.recentHint);
                    recent.setText("定位");
                } else if (type == 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.gj_recent_city, null);
                    // 热门城市
                    GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
                    hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @SuppressWarnings("unused")
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CrashTrail.getInstance().onItemClickEnter(view, position, UnusedTicketDomCityActivity.class);
                            Intent intent = new Intent();
                            intent.putExtra("city_start", hotList.get(position).getCN());
                            intent.putExtra("city_code", hotList.get(position).getCode());
                            boolean isNext = false;
                            for (CityCode c : hisCity) {
                                if (c.getCN().equals(hotList.get(position).getCN())) {
                                    isNext = true;
                                    break;
                                }
                            }
                            if (!isNext) {
                                if (hisCity.size() >= 9) {
                                    hisCity.remove(0);
                                }
                                hisCity.add(hotList.get(position));

                                ((AppContext) context.getApplicationContext()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
                            }
                            ((UnusedTicketDomCityActivity) context).setResult(1, intent);
                            AppManager.getAppManager().finishActivity(((UnusedTicketDomCityActivity) context));
                        }
                    });
                    HotCityAdapter ha = new HotCityAdapter(context, hotList);
                    hotCity.setAdapter(ha);

                    TextView hot = (TextView) convertView.findViewById(R.id.recentHint);
                    hot.setText("热门城市");

                } else {
                    ViewHolder h = null;
                    if (convertView == null) {
                        h = new ViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
                        h.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        h.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        h.catalog_ll = (LinearLayout) convertView.findViewById(R.id.catalog_ll);
                        h.iv = (ImageView) convertView.findViewById(R.id.iv);
                        h.title_country_tv = (TextView) convertView.findViewById(R.id.title_country_tv);
                        convertView.setTag(h);
                    } else {
                        h = (ViewHolder) convertView.getTag();
                    }

                    // 国内城市，拼音索引
                    final int section = getSectionForPosition(position);

                    // Only this branch sets the caption background, so the caption colour in the
                    // history branch comes from the layout.
                    h.catalog_ll.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    h.title_country_tv.setVisibility(View.GONE);
                    if (position == getPositionForSection(section)) {
                        h.catalog_ll.setVisibility(View.VISIBLE);
                        h.tvLetter.setText(list.get(position).getPY().subSequence(0, 1).toString().toUpperCase());
                    } else {
                        h.catalog_ll.setVisibility(View.GONE);
                    }
                    h.tvTitle.setText(this.list.get(position).getCN().toString());
                    h.tvTitle.setTextSize(13);

                    if (selectCity != null && !"".equals(selectCity)
                            && selectCity.equals(this.list.get(position).getCN().toString())) {
                        h.tvTitle.setTextColor(Color.parseColor("#4499ff"));
                        h.iv.setImageResource(R.drawable.reason_check_icon);
                        h.iv.setVisibility(View.VISIBLE);
                    } else {
                        h.tvTitle.setTextColor(Color.BLACK);
                        h.iv.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        @SuppressLint("DefaultLocale")
        public int getSectionForPosition(int position) {
            // Returns the character code of the uppercased first PY character: "anqing" gives 'A',
            // which is 65. Header rows give the code of their digit, such as '0'.
            return list.get(position).getPY().subSequence(0, 1).toString().toUpperCase().charAt(0);
        }

        @SuppressLint("DefaultLocale")
        public int getPositionForSection(int section) {
            // Scans from row 0, including the header rows. Their digit first characters never
            // equal a letter, so any letter found is a city row; -1 means no row starts with that
            // character.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getPY().subSequence(0, 1).toString();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 提取英文的首字母，"0"为定位，"2"为热门，其余用#代替。
         */
        private String getAlpha(String str) {
            // Maps a PY to its index key: null or blank becomes "#", a leading Latin letter its
            // uppercase form, an exact "0" becomes "定位", an exact "2" becomes "热门", and anything
            // else, including "1", becomes "#".
            String sortStr;
            if (str == null) {
                sortStr = "#";
            } else {
                if (str.trim().length() == 0) {
                    sortStr = "#";
                } else {
                    char c = str.trim().substring(0, 1).charAt(0);
                    // 正则表达式，判断首字母是否是英文字母
                    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                    if (pattern.matcher(c + "").matches()) {
                        sortStr = (c + "").toUpperCase();
                    } else if (str.equals("0")) {
                        sortStr = "定位";
                    } else if (str.equals("2")) {
                        sortStr = "热门";
                    } else {
                        sortStr = "#";
                    }
                }
            }
            return sortStr;
        }

        /**
         * Fills the hot-city grid; each cell shows one city name and gets the selected style when
         * that name equals the caller's "city" extra.
         */
        class HotCityAdapter extends BaseAdapter {
            private List<CityCode> hotCitys;
            private LayoutInflater inflater;
            private Context context;

            public HotCityAdapter(Context context, List<CityCode> hotCitys) {
                this.context = context;
                this.inflater = LayoutInflater.from(this.context);
                this.hotCitys = hotCitys;
            }

            @Override
            public int getCount() {
                return hotCitys.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position index rather than the CityCode; the grid's click listener
                // reads hotList directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is inflated for every cell; convertView is not reused, which keeps
                // the highlight reset simple for the few fixed cities.
                View view = inflater.inflate(R.layout.gj_item_city, null);
                TextView city = (TextView) view.findViewById(R.id.city);
                city.setText(hotCitys.get(position).getCN());
                city.setTextSize(13);

                if (selectCity != null && !"".equals(selectCity)
                        && selectCity.equals(hotCitys.get(position).getCN())) {
                    city.setTextColor(Color.parseColor("#4499ff"));
                    city.setBackgroundResource(R.drawable.city_kuang_press);
                } else {
                    city.setTextColor(Color.BLACK);
                    city.setBackgroundResource(R.drawable.city_kuang);
                }
                return view;
            }
        }

        /**
         * 城市列表项
         */
        class ViewHolder {
            // 首字母分组
            LinearLayout catalog_ll;
            TextView tvLetter, title_country_tv;
            TextView tvTitle;
            ImageView iv;
        }

        public HashMap<String, Integer> getAlphaIndexer() {
            return alphaIndexer;
        }

        public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
            this.alphaIndexer = alphaIndexer;
        }
    }

    /**
     * Rebuilds the rows from messages. Each message first reloads the history and hot cities, so
     * the row types reflect the saved history at the time it arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hisCityInit();
            // 初始化热门城市
            hotCityInit();
            switch (msg.what) {
                case 0:
                    // An empty city list falls back to case 2. Otherwise the header rows and
                    // cities are appended to allCity_lists without clearing it or sorting the
                    // cities.
                    if (city_lists == null || city_lists.size() == 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        CityCode thisCity = new CityCode("定位", "0");
                        allCity_lists.add(thisCity);

                        if (hisCity != null && hisCity.size() > 0) {
                            thisCity = new CityCode("热门", "2");
                            allCity_lists.add(thisCity);
                            allCity_lists.addAll(city_lists);
                            setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
                        } else {
                            thisCity = new CityCode("热门", "1");
                            allCity_lists.add(thisCity);
                            allCity_lists.addAll(city_lists);
                            setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
                        }

                        // The progress dialog is dismissed only after the adapter has been set, so
                        // it stays up while the rows are rebuilt.
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                    }
                    break;

                // Takes the cities from rCityCodeListResponse, sorts them by pinyin and always
                // adds the hot row with "2", whatever the state of the history.
                case 2:
                    city_lists = new ArrayList<CityCode>();
                    city_lists = rCityCodeListResponse.getCityCodeList();
                    Collections.sort(city_lists, pinyinComparator);// 根据a-z进行排序
                    CityCode thisCity = new CityCode("定位", "0");
                    allCity_lists.add(thisCity);
                    thisCity = new CityCode("热门", "2");
                    allCity_lists.add(thisCity);

                    allCity_lists.addAll(city_lists);
                    setAdapter(allCity_lists, city_hot, hisCity, all_city_result);

                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    break;

                case 5:

                    // Reads a GetCityResponse from the message data under "rspData" and shows the
                    // size of its list in a toast.
                    GetCityResponse getCityResponse = (GetCityResponse) msg.getData().getSerializable("rspData");
                    List<CityCode> cityCodeList = getCityResponse.getList();
                    UiUtil.showToast(UnusedTicketDomCityActivity.this, "" + cityCodeList.size() + "==");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化热门城市
     */
    public void hotCityInit() {
        // Clears the list, then adds fifteen fixed cities in a set order, each with its own code.
        // Clearing first keeps repeated calls from the handler from duplicating the grid.
        city_hot.clear();
        CityCode city = new CityCode("北京", "1",
                "PEK");
        city_hot.add(city);
        city = new CityCode("上海", "1",
                "SHA");
        city_hot.add(city);
        city = new CityCode("广州", "1",
                "CAN");
        city_hot.add(city);
        city = new CityCode("深圳", "1",
                "SZX");
        city_hot.add(city);
        city = new CityCode("成都", "1",
                "CTU");
        city_hot.add(city);
        city = new CityCode("重庆", "1",
                "CKG");
        city_hot.add(city);
        city = new CityCode("杭州", "1",
                "HGH");
        city_hot.add(city);
        city = new CityCode("武汉", "1",
                "WUH");
        city_hot.add(city);
        city = new CityCode("西安", "1",
                "XIY");
        city_hot.add(city);
        city = new CityCode("青岛", "1",
                "TAO");
        city_hot.add(city);
        city = new CityCode("南京", "1",
                "NKG");
        city_hot.add(city);
        city = new CityCode("厦门", "1",
                "XMN");
        city_hot.add(city);
        city = new CityCode("长沙", "1",
                "CSX");
        city_hot.add(city);
        city = new CityCode("天津", "1",
                "TSN");
        city_hot.add(city);
        city = new CityCode("郑州", "1",
                "CGO");
        city_hot.add(city);

    }

    /**
     * Handles location fixes on the thread that created it, which is the one the activity was
     * built on, so the list and header can be changed here.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BDLocation location = (BDLocation) msg.obj;
                    // Closing the gate first means the repeating fixes that follow are ignored
                    // until the failure path reopens it.
                    isNeedFresh = false;
                    // A fix with no city name counts as a failure. Reattaching the adapter redraws
                    // row 0, whose binding then shows the failure panel and starts a new attempt.
                    if (location.getCity() == null) {
                        locateProcess = 3;
                        personList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Drops the last character of the city name: "上海市" becomes "上海". This short
                    // form is compared with the caller's "city" extra and used for the code
                    // lookup.
                    currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                    Log.e("tag", "currentCity-->" + currentCity);
                    locateProcess = 2;
                    // The code comes from UiUtil by city name; the location's own city code is
                    // only logged.
                    currentCityCode = UiUtil.getLocalHotelCityCode(UnusedTicketDomCityActivity.this, currentCity);
                    Log.e("tag", "currentCityCode->" + currentCityCode + " citycode->" + location.getCityCode());
                    currentCityAdrress = location.getAddrStr();

                    // Reattaching the adapter forces row 0 to be bound again with state 2, which
                    // shows the city and stops the client.
                    personList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Saves the located city under "0x77" for the header's history entry, the name
                    // under "0x11" and the address under "LOCATIONADDRESS", so they are kept in
                    // AppContext beyond this screen.
                    CityCode cityCode = new CityCode();
                    cityCode.setCN(currentCity);
                    cityCode.setCode(currentCityCode);
                    ((AppContext) getApplicationContext()).saveObject(cityCode, "0x77");
                    ((AppContext) getApplicationContext()).saveObject(currentCity, "0x11");
                    ((AppContext) getApplicationContext()).saveObject(currentCityAdrress, "LOCATIONADDRESS");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Receives each fix from the location client and passes it to handler2 as message 1 only
         * while isNeedFresh is true; the screen work happens in handler2.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isNeedFresh) {
                Message msg = new Message();
                msg.obj = location;
                msg.what = 1;
                handler2.sendMessage(msg);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Stops positioning whenever the screen is hidden; onResume restarts it only if the state is
     * still locating.
     */
    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        mLocationClient.stop();
        super.onStop();
    }
}
