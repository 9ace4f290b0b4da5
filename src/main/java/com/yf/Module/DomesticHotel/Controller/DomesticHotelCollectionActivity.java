/*
 * Shows the user's collected hotels as groups, each with a creation date and its own swipeable
 * hotel list, and lets the user delete or open an entry. onCreate keeps the stay dates and search
 * request from its intent, then init binds views and calls GetHotelBrands. That method posts
 * GetHotelCollectList and, on success, stores the groups in hotelList and signals the handler to
 * rebuild data_ll with one addView result per group. Swiping a row and tapping delete calls
 * setDeleteHotelCollection, which posts DeleteHotelCollect and reloads page 1 on success, while
 * tapping a row opens DomesticHotelRoomInfoActivity. Both requests share the progressdialog
 * inherited from BaseActivity.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotalCollectionInfoListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollection;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollectionInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetDomesticHotelCollectionResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DomesticHotelCollectionActivity extends BaseActivity {
    private LinearLayout data_ll, no_data_ll;
    private ListView dataLV;
    private ImageButton list_up_imgv;
    private TextView title_tv, empty_tv;
    private ImageButton title_return_bt;
    private String cityCode;
    /**
     * Groups from the latest list response: replaced by reference on each successful load and read
     * by the handler when it rebuilds the screen.
     */
    private List<DomesticHotelCollection> hotelList = new ArrayList<DomesticHotelCollection>();
    private GetDomesticHotelCollectionResponse r;
    private int hotelTotalNum = 0;
    /**
     * Page sent to the server: it starts at 1 and is reset to 1 before each reload after a delete,
     * so only the first page is ever requested.
     */
    private int pageIndex = 1;
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private String dayin, dayout;

    /**
     * Search request received from the calling screen and passed on unchanged to the room-info
     * screen when a hotel is tapped.
     */
    private QueryHotelRequest queryrequest;
    private List<DomesticHotelCollection> hotals = new ArrayList<DomesticHotelCollection>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestichotel_collection);
        // Missing extras come back as null and are forwarded as null by the item click handler,
        // which reads these values.
        Intent intent = getIntent();
        dayin = intent.getStringExtra("dayin");
        dayout = intent.getStringExtra("dayout");
        queryrequest = (QueryHotelRequest) intent.getSerializableExtra("queryrequest");
        init();
        event();
    }

    private void init() {
        data_ll = (LinearLayout) this.findViewById(R.id.data_ll);
        no_data_ll = (LinearLayout) this.findViewById(R.id.no_data_ll);
        dataLV = (ListView) this.findViewById(R.id.hotal_ListView);
        list_up_imgv = (ImageButton) this.findViewById(R.id.list_up_imgv);
        empty_tv = (TextView) this.findViewById(R.id.empty_tv);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        title_tv.setText("收藏的酒店");
        title_return_bt = (ImageButton) this.findViewById(R.id.title_return_bt);

        try {
            // Loads the first page with an empty city name; the city code actually sent comes from
            // UiUtil.getLocalHotelCityCode for that name.
            GetHotelBrands("", pageIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during activity construction on the main thread, so messages sent from the worker
     * thread in GetHotelBrands are handled on the UI thread, where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 rebuilds the whole list: old group views are removed first so a
                    // reload after a delete does not append duplicates, then one view is added per
                    // group in hotelList order.
                    data_ll.removeAllViews();
                    for (int i = 0; i < hotelList.size(); i++) {
                        data_ll.addView(addView(hotelList.get(i)));
                    }
                    break;
            }
        }
    };

    // 生成一组收藏酒店的视图
    private View addView(final DomesticHotelCollection d) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(this).inflate(R.layout.domestichotel_collection_item, null);
        view.setLayoutParams(lp);
        // Each group gets its own swipe list; its adapter, delete menu and click handler all use
        // the same group d, so a row position indexes d.getHotelCollectInfos().
        SwipeMenuListView hotal_ListView = (SwipeMenuListView) view.findViewById(R.id.hotal_ListView);
        TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
        // The header shows the group's creation date followed by a fixed collected suffix.
        time_tv.setText(d.getCreateDate() + " 收藏");

        // create the swipe menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(
                        Color.parseColor("#ff2c2c")));
                // set item width
                deleteItem.setWidth(dp2px(62));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        hotal_ListView.setMenuCreator(creator);
        DomesticHotalCollectionInfoListAdapter adpter = new DomesticHotalCollectionInfoListAdapter(this, d.getHotelCollectInfos());
        hotal_ListView.setAdapter(adpter);
        hotal_ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 删除
                        try {
                            // Position selects the hotel within this group, and only its hotel
                            // code is sent to the server.
                            setDeleteHotelCollection(d.getHotelCollectInfos().get(position).getHotelCode());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // 根据子项设置列表高度
        UiUtil.setListViewHeightBasedOnChildren(hotal_ListView);

        hotal_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelCollectionActivity.class);
                // Copies the tapped entry's category, stars, code, name, address, picture, city,
                // business circle and recommendation value into a HotelInfo sent under Hotel_Info.
                HotelInfo hotelInfo = new HotelInfo();
                hotelInfo.setCategory(d.getHotelCollectInfos().get(position).getCategory());
                hotelInfo.setAssessHotelStar(d.getHotelCollectInfos().get(position).getAssessHotelStar());
                hotelInfo.setHotelCode(d.getHotelCollectInfos().get(position).getHotelCode());
                hotelInfo.setHotelName(d.getHotelCollectInfos().get(position).getHotelName());
                hotelInfo.setHotelAddress(d.getHotelCollectInfos().get(position).getHotelAddress());
                hotelInfo.setHotelPictureUrl(d.getHotelCollectInfos().get(position).getPictureUrl());
                hotelInfo.setCityCode(d.getHotelCollectInfos().get(position).getCityCode());
                hotelInfo.setHotelBusinessCircle(d.getHotelCollectInfos().get(position).getHotelBusinessCircle());
                hotelInfo.setRecommendedProbability(d.getHotelCollectInfos().get(position).getRecommendedProbability());

                Intent intent = new Intent(DomesticHotelCollectionActivity.this, DomesticHotelRoomInfoActivity.class);
                intent.putExtra("dayin", dayin);
                intent.putExtra("dayout", dayout);
                // The raw collection entry is also sent, together with the stay dates and search
                // request this screen received in its own intent.
                intent.putExtra("domesticHotelCollectionInfo", (Serializable) d.getHotelCollectInfos().get(position));
                intent.putExtra("Hotel_Info", hotelInfo);
                intent.putExtra("queryrequest", queryrequest);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates, e.g.
     * 62dp at density 2.0 gives 124 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void event() {
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCollectionActivity.class);
                // The back button and the empty-state text both close this screen through
                // AppManager.
                AppManager.getAppManager().finishActivity();
            }
        });

        empty_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCollectionActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });

        list_up_imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCollectionActivity.class);
                // Jumps the list back to its first row and hides the button until the next idle
                // check shows it again.
                dataLV.setSelection(0);
                list_up_imgv.setVisibility(View.GONE);
            }
        });
        dataLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The button is updated only when scrolling stops: it is visible once the
                        // first visible row is position 2 or later, and hidden for positions 0 and
                        // 1.
                        if (dataLV.getFirstVisiblePosition() >= 2)
                            list_up_imgv.setVisibility(View.VISIBLE);
                        else
                            list_up_imgv.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // 删除收藏
    public void setDeleteHotelCollection(final String HotelCode) throws UnsupportedEncodingException {
        // Shown before sending; each response path below either dismisses it or passes it to
        // showFailureToast.
        progressdialog.show();// 开启加载动画
        JSONObject request = new JSONObject();
        JSONObject lastR = new JSONObject();
        StringEntity se = null;
        try {
            // The body wraps the basic data from Function with requestType DeleteHotelCollect and
            // the hotel code, under a top-level "request" key, encoded as UTF-8 JSON.
            JSONObject jo = Function.getInstance().getBasicJsonObjectData(
                    this);
            jo.put("requestType", "DeleteHotelCollect");
            jo.put("hotelCode", HotelCode);
            request.put("request", jo);
            se = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "向服务器发送：" + request);
        HttpPostUtil.post(this, "DeleteHotelCollect", se, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                                          org.apache.http.Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                DomesticHotelCollectionActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          org.apache.http.Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse queryResponse = new BaseResponse();
                        try {

                            queryResponse = queryResponse.myparse(response, DomesticHotelCollectionActivity.this);
                            progressdialog.dismiss();
                            // Only code 10000 triggers a reload from page 1, so the deleted hotel
                            // leaves the list; the deleted hotel's code is passed as
                            // GetHotelBrands' city-name argument. Any other code leaves the screen
                            // unchanged.
                            if ("10000".equals(queryResponse.getCode())) {
                                pageIndex = 1;
                                GetHotelBrands(HotelCode, pageIndex);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(DomesticHotelCollectionActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(DomesticHotelCollectionActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(DomesticHotelCollectionActivity.this, progressdialog);
                        }
                    }
                });

    }

    /**
     * 获取收藏的酒店列表
     */
    public void GetHotelBrands(String cityName, final int i) throws JSONException, UnsupportedEncodingException {
        // Shown before sending; on the success path the finally block dismisses it whatever
        // happens, and onFailure hands it to showFailureToast.
        progressdialog.show();
        String cityCode = UiUtil.getLocalHotelCityCode(this, cityName);
        JSONObject request = new JSONObject();
        JSONObject lastR = new JSONObject();
        JSONObject jo = Function.getInstance()
                .getBasicJsonObjectData(this);
        jo.put("requestType", "GetHotelCollectList");
        // Requests up to 100 collections of page i; the parameter i, not the pageIndex field,
        // decides the page sent.
        jo.put("pageIndex", i);
        jo.put("pageSize", 100);
        jo.put("cityCode", cityCode);
        request.put("request", jo);
        StringEntity se = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetHotelCollectList", se,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode,
                                          org.apache.http.Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                DomesticHotelCollectionActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          org.apache.http.Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            r = new GetDomesticHotelCollectionResponse();
                            // The dialog is dismissed right after parsing, before the result code
                            // is checked.
                            r = r.parse(response, DomesticHotelCollectionActivity.this);
                            progressdialog.dismiss();
                            // On code 10000 with a non-null list, the old list object is emptied
                            // and the field then points at the new one; a null list leaves the
                            // previous data and views unchanged.
                            if (r.getCode().equals("10000")) {
                                hotelTotalNum = r.getTotalCount();//酒店总数
                                if (r.getHotelList() != null) {
                                    hotelList.clear();
                                    hotelList = r.getHotelList();

                                    // The rebuild goes through the handler from a short-lived
                                    // thread, so it runs later on the UI thread; hotelList already
                                    // refers to the new list when it does.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(1);
                                        }
                                    }).start();
                                    // The empty-state layout and the scroll-to-top button are set
                                    // here straight away, apart from the handler's rebuild: an
                                    // empty list shows no_data_ll and hides the button.
                                    if (hotelList == null || hotelList.size() == 0) {
                                        no_data_ll.setVisibility(View.VISIBLE);
                                        list_up_imgv.setVisibility(View.GONE);
                                    } else {
                                        no_data_ll.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Dismisses the dialog even when parsing throws, skipping a null or
                            // already hidden dialog.
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                        }
                    }
                });
    }
}
