/*
 * Lets the user choose up to five passengers for a flight, train or hotel booking (picked by the
 * ProductSubType extra) from three lists: the user's frequent passengers, a paged and searchable
 * company staff list, and the current selection. Server JSON for the first two lists is parsed,
 * given index letters by filledData and a chosen certificate per passenger by initMap, then copied
 * into finalList, which backs the swipe list adapter. The selection lives in passagelistselect,
 * which starts from the caller's extras. Confirming turns it into PassengerInfo objects and
 * returns both forms through setResult. The type string records the current tab and decides how
 * paging, swipe removal and the left title button behave. onCreate must load the cached controls
 * before getDataByLastActivity reads them and builds the adapter.
 */
package com.yf.Module.Airplanes.Controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.SelectPassageAdapter;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPublicActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's scroll listener so that onScroll and onScrollStateChanged drive
 * paging. The annotation belongs to the agent library whose ActivityInfo and CrashTrail calls
 * appear in onResume and in the click handlers.
 */
@Instrumented
public class SelectPassengersActivity extends BaseActivity implements
        AbsListView.OnScrollListener {
    private EditText search_passage_ev;
    private LoginResponse loginrespon;
    /**
     * Latest parsed responses. staffListResponse also supplies the total count that stops staff
     * paging; while it is null, scrolling to the end only shows the all-loaded toast.
     */
    private GetPassengerListResponse oftenUseResponse, staffListResponse;
    private TextView cancelTV;
    private TextView titleTV, hasChosenTV, staffTV, commonTV;
    private LinearLayout company_layout, passager_bottom_ll;
    /**
     * Passengers the caller already chose, read from the haveChosenPeople extra and handed to the
     * adapter unchanged.
     */
    private List<PassengerInfo> havaChosenPeopleList;
    private SelectPassageAdapter adapter;
    private String selelctPrsnID;
    private Button searchBt;
    /**
     * Full-screen guide image; setMask shows it and tapping it hides it.
     */
    private ImageView maskImgV;

    /**
     * Booking controls taken from ControlCache in onCreate. getDataByLastActivity reads
     * passengerChange from the control matching productSubType and the business-application flag
     * from masterControl, so a null control leaves passengerChange at its default of 1.
     */
    public DomesticAirTicketsControl domesticAirTicketsControl;
    public DomesticHotelControl domesticHotelControl;
    public TrainTicketsControl trainTicketsControl;
    public MasterControl masterControl;

    /**
     * passagelist1 holds only the most recent page of frequent passengers, while passagelist2
     * accumulates every staff page loaded since the last page-1 request; checkAndReflush keeps
     * both in step with certificate choices.
     */
    public List<PassengerListInfo> passagelist1, passagelist2;
    public List<PassengerListInfo> passagelist3;
    /**
     * Distinct index letters of the last list passed to setSortZM, in first-seen order.
     */
    private String[] sortLetterArray;
    private SwipeMenuListView contentLV;
    private TextView confirmTV;
    /**
     * Current tab: "commonTV", "staffTV", "hasChosenTV" or "seach_tv". The loaders and
     * getSelectPassager set it; the scroll, swipe-delete and cancel handlers read it.
     */
    private String type;
    /**
     * Page counters for staff (page_yg) and frequent passengers (page_lk). Each reload resets its
     * counter to 1, and each end-of-list scroll adds one before requesting.
     */
    private int page_yg, page_lk;
    /**
     * Rows requested per page; a frequent-passenger page shorter than this is taken as the last
     * one.
     */
    private int pageSize = 20;

    /**
     * The working selection. It is built from the selected_passanger extra, trimmed by swipe
     * removal on the selected tab, updated by checkAndReflush, and converted by comfirm into the
     * result.
     */
    public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();
    /**
     * Fresh copies of passagelistselect, rebuilt by getSelectPassager each time the selected tab
     * is shown.
     */
    public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();// 已选
    public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();// 已选
    /**
     * When isH5CCSQD holds and passengerChange is 0 or 4, swipe removal refuses any row whose
     * passenger code appears in this list.
     */
    public List<PassengerListInfo> selected_passangerh5 = new ArrayList<PassengerListInfo>();// h5已选
    /**
     * The code only clears and refills this list in place, always followed by
     * notifyDataSetChanged, and never reassigns it.
     */
    private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();// 在列表显示的旅客

    /**
     * Left search icon for empty text and right clear icon once text is typed; the text watcher
     * swaps them.
     */
    private Drawable mIconSearchDefault, mIconSearchClear;// 定义默认搜索图标和清除图标
    /**
     * Set by onScroll to firstVisibleItem + visibleItemCount - 1 and compared with the adapter's
     * last index to detect the end of the list.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数
    /**
     * Cleared by comfirm when any validation fails, so the later checks and the result are
     * skipped.
     */
    private boolean enter_next = true;
    /**
     * Holds per-version flags recording whether each tab's guide mask has been dismissed.
     */
    private SharedPreferences sp;
    private int maskType = 0;// 1.常旅客 2.公司员工 3.已选旅客 0.正常
    /**
     * Last staff search text, reused when the next page is requested.
     */
    private String searStr;
    private GetPassengerListInfoResponse validInfoBySelfResponse;
    private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;
    /**
     * ProductSubType extra, or -1 when absent. The value 3 switches to the hotel edit screens and
     * the department check, and also turns off the certificate picker.
     */
    private int productSubType;
    /**
     * Copied from the static flag of the booking screen for productSubType. Together with the
     * master control's business-application setting, it opens the screen on the selected tab and
     * enables removal locks.
     */
    private boolean isH5CCSQD = false;
    /**
     * Passenger change mode from the booking control, or 1 when there is no control. Modes 0 and 5
     * hide the bottom tab bar, 1 and 4 show it, and 0 or 4 lock the passengers in
     * selected_passangerh5 against removal.
     */
    private int passengerChange = 1;
    /**
     * Stays 0 until the first successful staff response; after that, every staff request first
     * calls adapter.setLoadUnKnownData(false).
     */
    private int loadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_passager);
        // Preference file for the once-per-version guide masks, shared by setMask and the mask
        // click handler.
        sp = getSharedPreferences("SelectPassengersFirstLoading",
                Context.MODE_PRIVATE);
        // init and fillData only wire up views and the swipe menu, so they can run before the
        // controls are loaded.
        init();
        fillData();
        // The controls must be read before getDataByLastActivity, which takes passengerChange and
        // the business-application flag from them.
        ControlCache controlCache = ControlCache.getInstance();
        domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
        domesticHotelControl = controlCache.getDomesticHotelControl();
        trainTicketsControl = controlCache.getTrainTicketsControl();
        masterControl = controlCache.getMasterControl();
        // Builds the adapter and fires the first request, so the setEvent handlers attach after
        // the adapter exists.
        getDataByLastActivity();
        setEvent();
    }

    @Override
    protected void onResume() {
        // Reports the resume to the agent before the framework callback runs.
        ActivityInfo.resumeActivity(this.getClass().getName(), getClass()
                .getName());
        super.onResume();
    }

    // 初始化控件
    private void init() {
        // Starts on the frequent-passenger tab with both page counters at 1.
        type = "commonTV";
        page_yg = 1;
        page_lk = 1;
        passagelist1 = new ArrayList<PassengerListInfo>();
        passagelist2 = new ArrayList<PassengerListInfo>();
        searchBt = (Button) findViewById(R.id.query_bt);
        company_layout = (LinearLayout) findViewById(R.id.company_layout);
        search_passage_ev = (EditText) findViewById(R.id.passage_search_edit);
        cancelTV = (TextView) findViewById(R.id.title_cancal_tv);
        passager_bottom_ll = (LinearLayout) findViewById(R.id.select_passager_layout);
        cancelTV.setText("返回");
        titleTV = (TextView) findViewById(R.id.title_tv);
        confirmTV = (TextView) findViewById(R.id.title_confirm_tv);
        contentLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        hasChosenTV = (TextView) findViewById(R.id.selected_tv);
        staffTV = (TextView) findViewById(R.id.employee_tv);
        commonTV = (TextView) findViewById(R.id.frequent_contact_tv);

        titleTV.setText("常用旅客");
        mIconSearchDefault = getResources().getDrawable(
                R.drawable.search_bar_icon_normal);
        mIconSearchClear = getResources().getDrawable(
                R.drawable.emotionstore_progresscancelbtn);

        // type was just set to "commonTV", so this always hides the company bar at start; the
        // staff loaders show it later.
        if (type.equals("staffTV")) {
            company_layout.setVisibility(View.VISIBLE);
        } else {
            company_layout.setVisibility(View.GONE);
        }

        // The activity itself receives scroll events for end-of-list paging.
        contentLV.setOnScrollListener(this);
        // The watcher swaps the search icons, and the touch listener treats taps near the right
        // edge as a clear button.
        search_passage_ev.addTextChangedListener(tbxSearch_TextChanged);

        search_passage_ev.setOnTouchListener(txtSearch_OnTouch);
        maskImgV = (ImageView) findViewById(R.id.select_passager_mask_imgv);
    }

    /**
     * Reads the caller's extras and shared objects, prepares the selection, and builds the adapter
     * over finalList. It then opens either the selected tab or the frequent-passenger tab.
     */
    private void getDataByLastActivity() {
        Intent t = this.getIntent();
        // Either extra may be null when absent; selected_passangerh5 is handed to the adapter and
        // scanned by swipe removal.
        selected_passangerh5 = (List<PassengerListInfo>) t
                .getSerializableExtra("selected_passangerh5");
        selected_passanger = (List<PassengerListInfo>) t.getSerializableExtra("selected_passanger");
        havaChosenPeopleList = (List<PassengerInfo>) t.getSerializableExtra("haveChosenPeople");
        productSubType = t.getIntExtra("ProductSubType", -1);
        // Login data and edit permissions are read from objects stored on the application. The
        // user ID and default certificate type go to the adapter, and the permissions feed
        // isCanEditPassangerInfo and isCanAddPassangerInfo.
        loginrespon = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");
        isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication())
                .readObject("0x33");
        // Normalises the caller's selection into passagelistselect before any tab is shown.
        checkSelectPassenger(this.selected_passanger);
        // Each case copies the business-application flag from its booking screen and the change
        // mode from its control; any other value keeps the defaults false and 1.
        switch (productSubType) {
            case 1:// 机票
                isH5CCSQD = FlightTicketBookingActivity.isH5CCSQD;
                if (domesticAirTicketsControl != null) {
                    passengerChange = domesticAirTicketsControl
                            .getPassengerChange();
                }
                break;

            case 5:// 火车票
                isH5CCSQD = TrainTicketBookingNewActivity.isH5CCSQD;
                if (trainTicketsControl != null) {
                    passengerChange = trainTicketsControl.getPassengerChange();
                }
                break;
            case 3:// 酒店
                isH5CCSQD = DomesticHotelQueryActivity.isH5CCSQD;
                if (domesticHotelControl != null) {
                    passengerChange = domesticHotelControl.getPassengerChange();
                }
                break;
        }
        // The adapter receives the activity twice, along with finalList, the login user's ID and
        // default certificate type, and the preselected and locked lists.
        adapter = new SelectPassageAdapter(this, this, finalList,
                productSubType, loginrespon.getUserInfo().getUserID(),
                havaChosenPeopleList,
                loginrespon.getUserInfo().getDefaultCertificateType(),
                selected_passangerh5);
        contentLV.setAdapter(adapter);
        // Business-application mode starts on the selected tab and shows its guide mask instead of
        // loading frequent passengers.
        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
            company_layout.setVisibility(View.GONE);
            confirmTV.setText("确定");
            cancelTV.setText("返回");
            // Modes 2, 3 and any other value leave the bottom bar's visibility as it is.
            switch (passengerChange) {
                case 0:
                    passager_bottom_ll.setVisibility(View.GONE);
                    break;

                case 1:
                    passager_bottom_ll.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    passager_bottom_ll.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    passager_bottom_ll.setVisibility(View.GONE);
                    break;

            }
            getSelectPassager();
            maskType = 3;
            setMask();
        } else {
            // isInit true lets an empty first frequent-passenger page fall through to the staff
            // list.
            try {
                GetPassengerOftenUse(page_lk, true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Installs a swipe menu with a single red item 90 dp wide, which onMenuItemClick receives as
     * index 0.
     */
    private void fillData() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("移除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        contentLV.setMenuCreator(creator);

    }

    /**
     * Converts dp to pixels for the current density and truncates the result; 90 dp gives 180 px
     * at density 2.0 and 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * A null list leaves passagelistselect as it was, and an empty list is adopted as is.
     * Otherwise the rows get index letters, are replaced by initMap copies with default
     * certificate maps, and the index array is rebuilt.
     */
    public void checkSelectPassenger(List<PassengerListInfo> mylist) {
        if (mylist != null) {
            if (mylist.size() == 0) {
                passagelistselect = mylist;
            } else {
                passagelistselect = mylist;
                // filledData sets the letters on the caller's own row objects; initMap then builds
                // new row objects, so passagelistselect ends up holding different objects from the
                // extra.
                passagelistselect = filledData(passagelistselect);
                passagelistselect = initMap(passagelistselect);
                setSortZM(passagelistselect);
            }
        }
        Log.e("tag", "passagelistselect.size->" + passagelistselect.size());
    }

    /**
     * Attaches every view listener. Most actions reach the server through GetPassengerListFirst or
     * GetPassengerOftenUse and change type as a side effect.
     */
    private void setEvent() {
        search_passage_ev
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The search button is visible only while the field has focus.
                        if (hasFocus) {
                            searchBt.setVisibility(View.VISIBLE);
                        } else {
                            searchBt.setVisibility(View.GONE);
                        }
                    }
                });
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                // A search always restarts at page 1 with the trimmed text. GetPassengerListFirst
                // then sets type to "staffTV", so the results page and delete like the staff list.
                searStr = search_passage_ev.getText().toString().trim();
                type = "seach_tv";
                page_yg = 1;
                try {
                    GetPassengerListFirst(page_yg, searStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        maskImgV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                // Dismissing a mask stores false under its tab key plus the version name, so
                // setMask skips that guide until the version changes; maskType 0 just hides the
                // image.
                if (maskType == 1) {
                    maskImgV.setVisibility(View.GONE);
                    sp.edit()
                            .putBoolean(
                                    "commonPassenger"
                                            + UpdateManager
                                            .getVersionName(SelectPassengersActivity.this),
                                    false).commit();

                } else if (maskType == 2) {
                    maskImgV.setVisibility(View.GONE);
                    sp.edit()
                            .putBoolean(
                                    "companyStaff"
                                            + UpdateManager
                                            .getVersionName(SelectPassengersActivity.this),
                                    false).commit();

                } else if (maskType == 3) {
                    maskImgV.setVisibility(View.GONE);
                    sp.edit()
                            .putBoolean(
                                    "selectedPassenger"
                                            + UpdateManager
                                            .getVersionName(SelectPassengersActivity.this),
                                    false).commit();

                } else {
                    maskImgV.setVisibility(View.GONE);
                }
            }
        });
        search_passage_ev.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the query; returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searStr = search_passage_ev.getText().toString().trim();
                    type = "seach_tv";
                    page_yg = 1;
                    try {
                        GetPassengerListFirst(page_yg, searStr);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Shows the selection tab built from passagelistselect without making any request.
        hasChosenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                company_layout.setVisibility(View.GONE);
                confirmTV.setText("确定");
                cancelTV.setText("返回");
                getSelectPassager();
                maskType = 3;
                setMask();
            }
        });
        // The staff tab shows the company bar and relabels the left title button "添加"; the cancel
        // handler treats that button as add while type is "staffTV".
        staffTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                company_layout.setVisibility(View.VISIBLE);
                confirmTV.setText("确定");
                cancelTV.setText("添加");
                page_yg = 1;
                try {
                    GetPassengerListFirst(page_yg, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The frequent-passenger tab reloads from page 1 with isInit false, so an empty list stays
        // empty instead of switching to staff.
        commonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                company_layout.setVisibility(View.GONE);
                confirmTV.setText("确定");
                cancelTV.setText("返回");
                page_lk = 1;
                try {
                    GetPassengerOftenUse(page_lk, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Validation and the returned result are handled by comfirm.
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 确定
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                comfirm();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassengersActivity.class);
                // While type is "staffTV", the left button opens the add screen with request code
                // 1, but only if the permission response allows adding. On any other tab it closes
                // this screen.
                if (type.equals("staffTV")) {// 添加
                    if (isCanAddPassangerInfo()) {
                        // A blank PassengerInfo named "#" is passed to the add screen; hotel
                        // bookings use the hotel variant of that screen.
                        PassengerInfo p = new PassengerInfo();
                        p.setCnName("#");
                        Intent intent = new Intent();
                        if (productSubType == 3) {
                            intent.setClass(SelectPassengersActivity.this,
                                    AddOrEditPassengerByHotelPublicActivity.class);
                        } else {
                            intent.setClass(SelectPassengersActivity.this,
                                    AddOrEditPassengerByPublicActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passageinfo", p);
                        bundle.putInt("ProductSubType", productSubType);
                        bundle.putString("entryType",
                                "SelectPassengersActivity");
                        intent.putExtras(bundle);
                        // onActivityResult reloads staff page 1 when this screen returns
                        // RESULT_OK.
                        startActivityForResult(intent, 1);
                    } else {
                        UiUtil.showToast(SelectPassengersActivity.this, "对不起！您没有添加旅客的权限");
                    }
                } else {
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
        // Hotel bookings get no certificate picker on tap.
        if(productSubType != 3){
            contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, SelectPassengersActivity.class);
                    // Tapping a row that has certificates opens a picker for the group matching
                    // the row's current name key; a row without any certificate only shows a
                    // toast.
                    if (finalList.get(position).getCertificatesDicList().size() != 0) {
                        Map<String, Integer> mp = new HashMap<String, Integer>();
                        // The row's map has one entry, set by initMap or by this picker, and its
                        // key names the certificate group in use.
                        mp = finalList.get(position).getMap();
                        final List<String> listkey = new ArrayList<String>();
                        Iterator it = mp.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            listkey.add(key);
                        }

                        // Only the first group whose key matches is shown; the loop breaks after
                        // showing its dialog.
                        for (int i = 0; i < finalList.get(position).getCertificatesDicList().size(); i++) {
                            if (finalList.get(position)
                                    .getCertificatesDicList().get(i).getKey()
                                    .equals(listkey.get(0))) {
                                // One label per certificate in the group, in list order, so the
                                // picked index equals the certificate's index.
                                String[] zjs = new String[finalList.get(position).getCertificatesDicList().get(i).getValue().size()];
                                for (int a = 0; a < finalList.get(position).getCertificatesDicList().get(i).getValue().size(); a++) {
                                    String cardName = finalList.get(position).getCertificatesDicList().get(i).getValue().get(a).getCertType();
                                    String cardNumber = finalList.get(position).getCertificatesDicList().get(i).getValue().get(a).getCertNumber();
                                    // For display, ID card numbers of 15 or 18 characters have
                                    // their last six characters replaced. An 18-character number
                                    // keeps its first 12 characters followed by "******"; other
                                    // lengths are shown in full.
                                    if ("身份证".equals(cardName)) {
                                        if (cardNumber == null) {
                                            cardNumber = "";
                                        }
                                        if (cardNumber.length() == 18
                                                || cardNumber.length() == 15) {
                                            cardNumber = cardNumber.substring(0,
                                                    cardNumber.length() - 6)
                                                    + "******";
                                        }
                                    }
                                    // Each label is the certificate type, two spaces, then the
                                    // number.
                                    zjs[a] = cardName + "  " + cardNumber;
                                }

                                AlertDialog d = new AlertDialog.Builder(SelectPassengersActivity.this).setItems(zjs, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Picking an entry replaces the row's map with {nameKey:
                                        // chosenIndex}; for example, the third entry of the CN
                                        // group gives {"CN": 2}.
                                        Map<String, Integer> mp = new HashMap<String, Integer>();
                                        mp.put(listkey.get(0), arg1);
                                        finalList.get(position).setMap(mp);

                                        // The map is copied onto the matching rows of the
                                        // selection and of both server lists, so the choice
                                        // survives tab switches and reaches comfirm.
                                        checkAndReflush(finalList.get(position));
                                        adapter.notifyDataSetChanged();
                                    }
                                }).create();
                                d.show();
                                break;
                            }
                        }


                    } else {
                        UiUtil.showToast(SelectPassengersActivity.this, "该用户无证件，无法切换");
                    }
                }
            });
        }

        // Swipe removal depends on the tab. Frequent passengers are deleted on the server, staff
        // rows only leave the display, and rows on the selected tab also leave passagelistselect.
        contentLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        if (type.equals("commonTV")) {
                            boolean isDelete = false;
                            // In business-application mode with change mode 0 or 4, a passenger
                            // whose code is in selected_passangerh5 cannot be removed, and only a
                            // toast appears.
                            if (isH5CCSQD && (passengerChange == 0 || passengerChange == 4)) {
                                for (int i = 0; i < selected_passangerh5.size(); i++) {
                                    if (finalList.get(position).getPassengerCode().equals(
                                            selected_passangerh5.get(i).getPassengerCode())) {
                                        isDelete = true;
                                        UiUtil.showToast(SelectPassengersActivity.this, "出差申请单中的旅客不能移除");
                                        break;
                                    }
                                }
                            }
                            if (!isDelete) {
                                try {
                                    // The frequent-passenger list reloads from page 1 after the
                                    // server reports a successful delete.
                                    DeletePassengerOftenUse(finalList.get(
                                            position).getPassengerCode());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (type.equals("staffTV")) {
                            boolean isDelete = false;
                            if (isH5CCSQD && (passengerChange == 0 || passengerChange == 4)) {
                                for (int i = 0; i < selected_passangerh5.size(); i++) {
                                    if (finalList.get(position).getPassengerCode().equals(
                                            selected_passangerh5.get(i).getPassengerCode())) {
                                        isDelete = true;
                                        UiUtil.showToast(SelectPassengersActivity.this, "出差申请单中的旅客不能移除");
                                        break;
                                    }
                                }
                            }
                            if (!isDelete) {
                                // Only the display changes. passagelist2 still holds the row, so
                                // the next staff page or reload rebuilds finalList with it.
                                finalList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            boolean isDelete = false;
                            if (isH5CCSQD && (passengerChange == 0 || passengerChange == 4)) {
                                for (int i = 0; i < selected_passangerh5.size(); i++) {
                                    if (finalList.get(position).getPassengerCode().equals(
                                            selected_passangerh5.get(i).getPassengerCode())) {
                                        isDelete = true;
                                        UiUtil.showToast(SelectPassengersActivity.this, "出差申请单中的旅客不能移除");
                                        break;
                                    }
                                }
                            }
                            if (!isDelete) {
                                // Removes the first selected passenger with the same code, then
                                // the display row; the two lists are matched by code, not by
                                // position.
                                for (int i = 0; i < passagelistselect.size(); i++) {
                                    if (passagelistselect.get(i)
                                            .getPassengerCode()
                                            .equals(finalList.get(position)
                                                    .getPassengerCode())) {
                                        passagelistselect.remove(i);
                                        break;
                                    }
                                }
                                finalList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        break;
                }
            }
        });
        // A long press opens the edit screen for the row with its passenger code, the edit
        // permission and isSelectPassager true, using request code 2; hotel bookings get the hotel
        // variant.
        contentLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PassengerInfo p = new PassengerInfo();
                if (finalList.get(position).getNameDicList() != null && finalList.get(position).getNameDicList().size() != 0) {
                    p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
                } else {
                    p.setCnName("");
                }

                p.setPsngrId(finalList.get(position).getPassengerCode());
                selelctPrsnID = finalList.get(position).getPassengerCode();
                Intent intent = new Intent();
                if (productSubType == 3) {
                    intent.setClass(SelectPassengersActivity.this, AddOrEditPassengerByHotelPublicActivity.class);
                } else {
                    intent.setClass(SelectPassengersActivity.this, AddOrEditPassengerByPublicActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("passageinfo", p);
                bundle.putInt("ProductSubType", productSubType);
                bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
                bundle.putBoolean("isSelectPassager", true);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                // onActivityResult reloads page 1 of the current list tab when the edit screen
                // returns RESULT_OK.
                startActivityForResult(intent, 2);
                // Returning true consumes the long press, so the list does not also deliver the
                // normal item click.
                return true;
            }
        });
    }

    /**
     * Validates the selection and returns it to the caller, closing the screen, only if every
     * check passes. Hotel bookings need a department ID and name for each passenger; other
     * products need a certificate and a birthday.
     */
    private void comfirm() {
        enter_next = true;
        List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
        // Rows are converted first so that the checks read the certificate chosen through each
        // row's map.
        l_temp = toPassengerInfos(passagelistselect);
        // Requires between one and five passengers; a sixth selection is refused here, not at the
        // moment it is picked.
        if (l_temp.size() == 0) {
            UiUtil.showToast(SelectPassengersActivity.this, "请选择旅客");
        } else if (l_temp.size() > 5) {
            UiUtil.showToast(SelectPassengersActivity.this, "您最多只能选择5位旅客");
        } else {
            if (productSubType == 3) {// 酒店只需要判断所选旅客部门是否为空,不需要判断证件
                for (PassengerInfo p : l_temp) {
                    // A null or empty department field stops the check at the first such passenger
                    // and shows a dialog naming them.
                    if (p.getDepartmentId() == null || p.getDepartmentName() == null) {// 部门为空
                        UiUtil.showDialog(SelectPassengersActivity.this, p
                                .getCnName() + "的部门为空,请修改");
                        enter_next = false;
                        break;
                    } else if (p.getDepartmentId().equals("")
                            || p.getDepartmentName().equals("")) {
                        UiUtil.showDialog(SelectPassengersActivity.this, p
                                .getCnName() + "的部门为空,请修改");
                        enter_next = false;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < l_temp.size(); i++) {
                    // The check stops at the first passenger whose converted certificate list is
                    // empty.
                    if (l_temp.get(i).getCertificatesList().size() <= 0) {
                        UiUtil.showDialog(SelectPassengersActivity.this, l_temp
                                .get(i).getCnName() + "的证件为空或已失效,请修改");
                        enter_next = false;
                        break;
                    }
                }
                // UiUtil.hasBirthday runs only when every certificate check passed, and its
                // returned list replaces l_temp before the birthday check.
                if (enter_next)
                    l_temp = UiUtil.hasBirthday(SelectPassengersActivity.this,
                            l_temp);
                // The enter_next condition makes this loop do nothing after an earlier failure.
                for (int j = 0; enter_next && j < l_temp.size(); j++) {
                    if (l_temp.get(j).getBirthday().equals("")) {
                        UiUtil.showToast(SelectPassengersActivity.this, l_temp
                                .get(j).getCnName() + "的生日为空,请修改");
                        enter_next = false;
                        break;
                    }
                }
            }
            if (enter_next) {
                Intent t = new Intent();
                // The raw selection goes back under the same key that getDataByLastActivity reads,
                // next to the converted list.
                t.putExtra("passage_select", (Serializable) l_temp);
                t.putExtra("selected_passanger",
                        (Serializable) passagelistselect);
                setResult(RESULT_OK, t);
                AppManager.getAppManager().finishActivity();

            }
        }
    }

    /**
     * Turns each selection row into a PassengerInfo. The row's map must hold at least one entry:
     * its first key picks the name entry and the certificate group, and its value picks the
     * certificate within that group. For example, {"EN": 1} sets the EN name's Value as the name
     * and takes the second EN certificate.
     */
    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
        List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
        for (int i = 0; i < l.size(); i++) {
            PassengerInfo p = new PassengerInfo();
            p.setBirthday(l.get(i).getBirthDate());
            p.setCompanyId("");
            p.setCompanyName("");
            p.setCostId(l.get(i).getCostCode());
            p.setCostName(l.get(i).getCostName());
            p.setDepartmentId(l.get(i).getPassengerDepart());
            p.setDepartmentName(l.get(i).getPassengerDepName());
            p.setEmail("");
            p.setJobState("");
            p.setMobile(l.get(i).getMobile());
            p.setNationality(l.get(i).getNationality());
            p.setPassengerType(l.get(i).getPassengerType());
            p.setPsngrId(l.get(i).getPassengerCode());
            p.setSex(l.get(i).getGender());
            p.setSortLetters(l.get(i).getSortLetters());
            Log.e("tag", "旅客部门：：：" + p.getDepartmentName());
            Map<String, Integer> mli = new HashMap<String, Integer>();
            // initMap and the picker both store single-entry maps, so the first key is the only
            // one.
            mli = l.get(i).getMap();
            List<String> listkey = new ArrayList<String>();
            Iterator it = mli.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                listkey.add(key);
            }
            // Keys other than CN and EN leave the name unset; the matched name goes into CnName
            // whichever language it is.
            if (listkey.get(0).equals("CN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if (l.get(i)
                            .getNameDicList().get(j)
                            .get("Key").equals("CN")) {
                        p.setCnName(l
                                .get(i)
                                .getNameDicList()
                                .get(j)
                                .get("Value"));

                        break;
                    }

                }
            } else if (listkey.get(0).equals("EN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if (l.get(i)
                            .getNameDicList().get(j)
                            .get("Key").equals("EN")) {
                        p.setCnName(l
                                .get(i)
                                .getNameDicList()
                                .get(j)
                                .get("Value"));

                        break;
                    }
                }
            }

            // The list holds at most one certificate, the one chosen by the map index.
            List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();

            PsngrCertificates cer = new PsngrCertificates();

            for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
                if (l.get(i).getCertificatesDicList().get(z).getKey()
                        .equals(listkey.get(0))) {
                    // An empty matching group sets no certificate list; in either case the search
                    // stops at the first matching group.
                    if (l.get(i)
                            .getCertificatesDicList().get(z)
                            .getValue().size() > 0) {
                        // The map value is used directly as the index into the group's
                        // certificates.
                        cer = l.get(i)
                                .getCertificatesDicList().get(z)
                                .getValue()
                                .get(mli.get(listkey.get(0)));
                        certificates.add(cer);
                        p.setCertificatesList(certificates);
                    }
                    break;
                }
            }

            selectpassage.add(p);
        }
        return selectpassage;
    }

    /**
     * Copies a row's certificate map onto the row with the same passenger code in the selection
     * and in both server lists, stopping at the first match in each list; a list without that code
     * is left untouched.
     */
    public void checkAndReflush(PassengerListInfo mContent) {
        for (int i = 0; i < passagelistselect.size(); i++) {
            if (passagelistselect.get(i).getPassengerCode()
                    .equals(mContent.getPassengerCode())) {
                Log.e("tag", "更改已选旅客："
                        + passagelistselect.get(i).getPassengerCode()
                        + "......" + passagelistselect.size());
                passagelistselect.get(i).setMap(mContent.getMap());
                break;
            }
        }
        for (int i = 0; i < passagelist1.size(); i++) {
            if (passagelist1.get(i).getPassengerCode()
                    .equals(mContent.getPassengerCode())) {
                Log.e("tag",
                        "更改已选旅客："
                                + passagelist1.get(i).getPassengerCode()
                                + "......" + passagelist1.size());
                passagelist1.get(i).setMap(mContent.getMap());
                break;
            }
        }
        for (int i = 0; i < passagelist2.size(); i++) {
            if (passagelist2.get(i).getPassengerCode()
                    .equals(mContent.getPassengerCode())) {
                Log.e("tag",
                        "更改已选旅客："
                                + passagelist2.get(i).getPassengerCode()
                                + "......" + passagelist2.size());
                passagelist2.get(i).setMap(mContent.getMap());
                break;
            }
        }
    }

    /**
     * Both permission checks read the response loaded in getDataByLastActivity.
     */
    public boolean isCanEditPassangerInfo() {

        Log.e("编辑旅客权限", "" + isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr());
        return isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr();
    }

    private boolean isCanAddPassangerInfo() {
        Log.e("添加旅客权限", "" + isCanAddOrEditResponse.getPsngrInfoPermit().isAddPsngr());
        return isCanAddOrEditResponse.getPsngrInfoPermit().isAddPsngr();
    }

    /**
     * 自己查询旅客信息
     */
    private void getValidInfoBySelf() {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity se = null;
        try {
            jsonObject = Function.getInstance().getBasicJsonObjectData(this);
            jsonObject.put("requestType", "GetPassengerListInfo");
            String loginPsngrId = loginrespon.getUserInfo().getUserID();
            if (loginPsngrId == null) {
                loginPsngrId = "";
            }
            if ("".equals(loginPsngrId.trim())) {
                Function.getInstance().restartApp(this);
                return;
            }
            jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
            jsonObject.put("ProductSubType", productSubType);
            request.put("request", jsonObject);
            se = new StringEntity((request.toString()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.showToast(SelectPassengersActivity.this, "数据丢失，请重新操作。");
            AppManager.getAppManager().finishActivity();
        }

        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(SelectPassengersActivity.this,
                "GetPassengerListInfo", se, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                        UiUtil.showFailureToast(SelectPassengersActivity.this,
                                progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            validInfoBySelfResponse = new GetPassengerListInfoResponse();
                            validInfoBySelfResponse = validInfoBySelfResponse
                                    .myparse(response,
                                            SelectPassengersActivity.this);
                            validInfoBySelfResponse.getCode().toString()
                                    .equals("10000");
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * 删除常用旅客
     *
     * @throws UnsupportedEncodingException
     */
    private void DeletePassengerOftenUse(String ofuPsngrId)
            throws JSONException, UnsupportedEncodingException {
        // Shows progress and posts the row's ID with the shared base request fields. A success
        // code reloads the frequent-passenger list from page 1, and failures go to
        // UiUtil.showFailureToast.
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "DeletePassengerOftenUse");
        jsonObject.put("id", ofuPsngrId);
        request.put("request", jsonObject);

        // The body is the JSON text encoded as UTF-8, which is why UnsupportedEncodingException is
        // declared.
        StringEntity se = new StringEntity((request.toString()), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(SelectPassengersActivity.this,
                "DeletePassengerOftenUse", se, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(SelectPassengersActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                        try {
                            deleteResponse = deleteResponse.parse(response,
                                    SelectPassengersActivity.this);
                            progressdialog.dismiss();
                            // The progress dialog is dismissed once parsing succeeds; any code
                            // other than "10000" leaves the list as it was.
                            if (deleteResponse.getCode().toString()
                                    .equals("10000")) {// 移除常用旅客成功
                                page_lk = 1;
                                try {
                                    GetPassengerOftenUse(page_lk, false);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 第一次获取旅客信息;公司旅客(按模糊搜索)
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetPassengerListFirst(int pageIndex, String text)
            throws JSONException, UnsupportedEncodingException {
        // Requests one staff page filtered by name and switches the screen to the staff tab before
        // the response arrives. Empty text lists everyone; this one method serves search, paging
        // and reloads.
        if (loadNum != 0) {
            adapter.setLoadUnKnownData(false);
        }
        titleTV.setText("公司员工");
        // type and searStr are set before the request, so scroll paging asks for the next page
        // with the same filter.
        type = "staffTV";
        searStr = text;
        setColorTextView(staffTV, commonTV, hasChosenTV);
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The fields are filled one by one from BaseRequest instead of coming from
        // getBasicJsonObjectData.
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetPassengerListFirst");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("passengerName", text);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("ProductSubType", productSubType);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity((request.toString()), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());

        // 获取旅客信息发送
        HttpPostUtil.post(SelectPassengersActivity.this,
                "GetPassengerListFirst", se, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(SelectPassengersActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        staffListResponse = new GetPassengerListResponse();
                        try {
                            staffListResponse = staffListResponse.parse(
                                    response, SelectPassengersActivity.this);
                            progressdialog.dismiss();
                            if (staffListResponse.getCode().toString()
                                    .equals("10000")) {// 成功
                                // A success with no list shows a toast and leaves the current rows
                                // in place; loadNum still becomes 1.
                                if (staffListResponse.getPassengerListInfo() != null) {
                                    // Page 1 clears the accumulated staff list and later pages
                                    // append to it, while finalList is always rebuilt from all of
                                    // passagelist2. For example, pages of 20, 20 and 5 leave 45
                                    // rows on screen after the third.
                                    finalList.clear();
                                    if (pageIndex == 1) {
                                        passagelist2.clear();
                                    }
                                    passagelist2.addAll(staffListResponse.getPassengerListInfo());
                                    // The order matters: filledData sets the letters, setSortZM
                                    // reads them, and initMap copies the rows, letters included,
                                    // into new objects with default certificate maps.
                                    passagelist2 = filledData(passagelist2);
                                    setSortZM(passagelist2);
                                    passagelist2 = initMap(passagelist2);

                                    finalList.addAll(new ArrayList<PassengerListInfo>(passagelist2));
                                    adapter.notifyDataSetChanged();
                                    // Each staff page load shows the staff guide mask unless it
                                    // has been dismissed for this version.
                                    maskType = 2;
                                    setMask();
                                } else {
                                    UiUtil.showToast(SelectPassengersActivity.this, "没有旅客信息返回");
                                }
                                loadNum = 1;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取常用旅客
     *
     * @param pageIndex
     */
    private void GetPassengerOftenUse(int pageIndex, final boolean isInit)
            throws JSONException, UnsupportedEncodingException {
        // Requests one page of the user's frequent passengers, switching tabs before the response
        // arrives. With isInit true and an empty first page, it hands over to the staff list
        // instead.
        type = "commonTV";
        titleTV.setText("常用旅客");
        setColorTextView(commonTV, staffTV, hasChosenTV);
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetPassengerOftenUse");
        // The user ID comes from the login response read at startup.
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        jsonObject.put("productSubType", productSubType);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity((request.toString()), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());

        // 获取旅客信息发送
        HttpPostUtil.post(SelectPassengersActivity.this,
                "GetPassengerOftenUse", se, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(SelectPassengersActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        oftenUseResponse = new GetPassengerListResponse();
                        try {
                            oftenUseResponse = oftenUseResponse.parse(response,
                                    SelectPassengersActivity.this);
                            if (oftenUseResponse.getCode().toString()
                                    .equals("10000")) {// 成功
                                if (oftenUseResponse.getPassengerListInfo() == null) {
                                    progressdialog.dismiss();
                                    UiUtil.showToast(SelectPassengersActivity.this, "没有旅客信息返回");
                                    return;
                                }
                                // Page 1 clears the display; later pages are appended to
                                // finalList.
                                if (pageIndex == 1) {
                                    finalList.clear();
                                    passagelist1.clear();
                                }
                                // passagelist1 is replaced by the new page rather than appended
                                // to, so it always holds just the latest page; the end-of-list
                                // check relies on this.
                                passagelist1 = oftenUseResponse
                                        .getPassengerListInfo();
                                // isInit is true only for the first load from
                                // getDataByLastActivity.
                                if (isInit && passagelist1.size() == 0) {// 第一次获取常用旅客为0，则改为员工
                                    progressdialog.dismiss();
                                    staffTV.setTextColor(getResources().getColor(
                                            R.color.bluer_color));
                                    company_layout.setVisibility(View.VISIBLE);
                                    type = "commonTV";
                                    confirmTV.setText("确定");
                                    cancelTV.setText("添加");
                                    try {
                                        // GetPassengerListFirst sets type to "staffTV" right away,
                                        // so the staff tab's add button and paging apply.
                                        GetPassengerListFirst(page_yg, "");
                                        maskType = 2;
                                        setMask();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    passagelist1 = filledData(passagelist1);
                                    setSortZM(passagelist1);

                                    passagelist1 = initMap(passagelist1);

                                    finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1));
                                    adapter.notifyDataSetChanged();
                                    // A page shorter than pageSize means there are no more rows.
                                    // With pageSize 20, a page of 7 shows the toast, while a full
                                    // page of 20 lets the next scroll request page 2.
                                    if (passagelist1.size() < pageSize) {// 已经全部加载
                                        UiUtil.showToast(
                                                SelectPassengersActivity.this,
                                                "常用旅已全部加载完成");
                                    }
                                    progressdialog.dismiss();
                                    // The frequent-passenger guide mask is shown only after a
                                    // non-empty load.
                                    maskType = 1;
                                    setMask();
                                }
                            } else {
                                // Failure codes and parse errors also dismiss the progress dialog.
                                progressdialog.dismiss();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Highlights the first tab label and greys out the other two.
     */
    private void setColorTextView(TextView tv1, TextView tv2, TextView tv3) {
        tv1.setTextColor(getResources().getColor(R.color.bluer_color));
        tv2.setTextColor(getResources().getColor(R.color.silver));
        tv3.setTextColor(getResources().getColor(R.color.silver));

    }

    /**
     * Shows the selection tab from copies of the selected rows. A change to a copy reaches
     * passagelistselect only through checkAndReflush or through removal by code.
     */
    private void getSelectPassager() {
        titleTV.setText("已选旅客");
        type = "hasChosenTV";
        setColorTextView(hasChosenTV, staffTV, commonTV);
        // With nothing selected, a toast reports it and the list is emptied; setSortZM on an empty
        // list keeps the previous letter array.
        if (passagelistselect.size() == 0) {
            UiUtil.showToast(SelectPassengersActivity.this, "已选0位旅客");
            selectUIpassage.clear();
            setSortZM(selectUIpassage);
            finalList.clear();
            finalList.addAll(new ArrayList<PassengerListInfo>(selectUIpassage));
            adapter.notifyDataSetChanged();
        } else {
            selectUIpassage.clear();
            for (int i = 0; i < passagelistselect.size(); i++) {
                // Every field, including the certificate map, is set from the selected row onto a
                // new row object.
                PassengerListInfo p = new PassengerListInfo();
                p.setBirthDate(passagelistselect.get(i).getBirthDate());
                p.setCertificatesDicList(passagelistselect.get(i)
                        .getCertificatesDicList());
                p.setCostCode(passagelistselect.get(i).getCostCode());
                p.setCostName(passagelistselect.get(i).getCostName());
                p.setGender(passagelistselect.get(i).getGender());
                p.setMap(passagelistselect.get(i).getMap());
                p.setMobile(passagelistselect.get(i).getMobile());
                p.setName(passagelistselect.get(i).getName());
                p.setNameDicList(passagelistselect.get(i).getNameDicList());
                p.setNationality(passagelistselect.get(i).getNationality());
                p.setPassengerCode(passagelistselect.get(i).getPassengerCode());
                p.setPassengerDepart(passagelistselect.get(i)
                        .getPassengerDepart());
                p.setPassengerDepName(passagelistselect.get(i)
                        .getPassengerDepName());
                p.setPassengerType(passagelistselect.get(i).getPassengerType());
                p.setSortLetters(passagelistselect.get(i).getSortLetters());
                p.setVip(passagelistselect.get(i).getVip());
                selectUIpassage.add(p);
            }

            setSortZM(selectUIpassage);
            finalList.clear();
            finalList.addAll(new ArrayList<PassengerListInfo>(selectUIpassage));
            adapter.notifyDataSetChanged();
        }
    }

    // 是否已选旅客
    public boolean isCheckedList(PassengerListInfo mContent) {
        // True only when some selected passenger has the same code; an empty selection gives
        // false.
        boolean b = false;
        for (int i = 0; i < passagelistselect.size(); i++) {
            if (passagelistselect.get(i).getPassengerCode()
                    .equals(mContent.getPassengerCode())) {
                b = true;
                break;
            } else {
                b = false;
            }
        }
        return b;
    }

    /**
     * Rebuilds sortLetterArray from the rows' letters in list order without repeats; letters Z, L,
     * Z, # give [Z, L, #]. An empty list leaves the previous array.
     */
    public void setSortZM(List<PassengerListInfo> temp) {
        // 取数组
        List<String> myb = new ArrayList<String>();
        for (int i = 0; i < temp.size(); i++) {
            myb.add(temp.get(i).getSortLetters());
        }
        myb = removeDuplicateWithOrder(myb);
        if (myb.size() != 0) {
            String[] new_b = new String[myb.size()];
            for (int i = 0; i < myb.size(); i++) {
                new_b[i] = myb.get(i);
            }
            sortLetterArray = new_b;
        }
    }

    /**
     * 删除ArrayList中重复元素，保持顺序
     *
     * @param b
     * @return
     */

    public List<String> removeDuplicateWithOrder(List<String> b) {
        // Set.add returns false for a value already seen, so only first occurrences are kept and
        // the order is preserved.
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (Iterator<String> iter = b.iterator(); iter.hasNext(); ) {
            String element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * 为ListView填充数据
     */
    private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
        // Sets each row's index letter on the row itself and returns a new list holding the same
        // objects. A non-empty CN name gives the upper-cased first letter of its first character's
        // pinyin; failing that, the first letter of the first EN name is used. Anything outside A
        // to Z becomes "#", so pinyin starting with z gives "Z" and an EN name starting with a
        // digit gives "#".
        List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();

        for (int i = 0; i < date.size(); i++) {
            boolean b = false;
            PassengerListInfo sortModel = date.get(i);
            // 汉字转换成拼音
            String sortString = "";
            String pinyin = "";
            // The first CN entry with non-empty pinyin wins; an empty pinyin leaves b false, so
            // the English fallback runs.
            for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
                if (sortModel.getNameDicList().get(j).get("Key")
                        .equals("CN")
                        && !""
                        .equals(sortModel.getNameDicList()
                                .get(j).get("Value"))) {
                    pinyin = PinYin.toPinYin(sortModel.getNameDicList()
                            .get(j).get("Value")
                            .charAt(0));
                    if (!"".equals(pinyin)) {
                        sortString = pinyin.substring(0, 1).toUpperCase();

                        b = true;// 姓
                        break;
                    } else {
                        sortString = pinyin;
                    }
                }
            }
            if (!b) {
                // Only the first EN entry is tried.
                for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
                    if (sortModel.getNameDicList().get(j).get("Key")
                            .equals("EN")) {// 若没有中文则去取英文
                        pinyin = sortModel.getNameDicList().get(j)
                                .get("Value");
                        sortString = pinyin.substring(0, 1).toUpperCase();
                        break;
                    }
                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            } else {
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 复制旅客信息，并以第一个姓名类型和默认证件的序号生成证件选择
     *
     * @param l
     * @return
     */
    public List<PassengerListInfo> initMap(List<PassengerListInfo> l) {
        // Builds a new row for each passenger and gives it a certificate map with one entry. The
        // key is the "Key" of the first name entry (for example "CN" or "EN"). The value is the
        // index of the first certificate marked isDefault == 1 in the certificate group whose key
        // equals that name key. If none is marked there, the value is 0. If the
        // passenger has no name entries, the map is left empty. Example: groups [CN: ID,
        // passport(default)] with first name key "CN" give {"CN": 1}.
        List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
        for (int i = 0; i < l.size(); i++) {
            PassengerListInfo p = new PassengerListInfo();

            p.setBirthDate(l.get(i).getBirthDate());
            p.setCertificatesDicList(l.get(i)
                    .getCertificatesDicList());
            p.setCostCode(l.get(i).getCostCode());
            p.setCostName(l.get(i).getCostName());
            p.setGender(l.get(i).getGender());
            p.setMobile(l.get(i).getMobile());
            p.setName(l.get(i).getName());
            p.setNameDicList(l.get(i).getNameDicList());
            p.setNationality(l.get(i).getNationality());
            p.setPassengerCode(l.get(i).getPassengerCode());
            p.setPassengerDepart(l.get(i)
                    .getPassengerDepart());
            p.setPassengerDepName(l.get(i)
                    .getPassengerDepName());
            p.setPassengerType(l.get(i).getPassengerType());
            p.setSortLetters(l.get(i).getSortLetters());
            p.setVip(l.get(i).getVip());
            Map<String, Integer> m = new HashMap<String, Integer>();
            int selectCertificatesDic = 0;
            boolean isBreak = false;
            // Only the group whose key equals the first name entry's Key is searched, since that
            // is the group the index is later applied to.
            String nameKey = l.get(i).getNameDicList().size() > 0 ? l.get(i)
                    .getNameDicList().get(0).get("Key") : null;
            // Scans the groups in order, skipping any whose key differs from the first name key;
            // when there are no names, the null key matches no group, so the index stays 0.
            for (int a = 0; a < l.get(i).getCertificatesDicList().size(); a++) {
                if (!l.get(i).getCertificatesDicList().get(a).getKey().equals(nameKey)) {
                    continue;
                }
                // Once a default has been found, the next matching group ends the scan.
                if (!isBreak) {
                    for (int b = 0; b < l.get(i)
                            .getCertificatesDicList().get(a).getValue().size(); b++) {
                        if (l.get(i)
                                .getCertificatesDicList()
                                .get(a).getValue().get(b)
                                .getIsDefault() == 1) {
                            selectCertificatesDic = b;
                            isBreak = true;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            int j = 0;
            if (j < l.get(i).getNameDicList().size()) {
                m.put(l.get(i)
                                .getNameDicList().get(j)
                                .get("Key"),
                        selectCertificatesDic);
            }
            p.setMap(m);

            pis.add(p);
        }
        return pis;
    }



    /*
     *
	 * 输入框 旁边的搜索图标监听
	 */
    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

        // Tracks whether the field shows the default icon, so the drawables change only when the
        // text switches between empty and non-empty.
        private boolean isnull = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text restores the left search icon, and any text swaps in the right-hand clear
            // icon.
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    search_passage_ev
                            .setCompoundDrawablesWithIntrinsicBounds(mIconSearchDefault, null,
                                    null, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    search_passage_ev
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, mIconSearchClear,
                                    null);
                    isnull = false;
                }
            }
        }
    };
    /**
     * 为了区别点击选中和删除事件
     */
    private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a finger lift is examined; other actions fall through to the field's own
            // handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int curX = (int) event.getX();
                    // A lift within 38 px of the right edge while text is present counts as
                    // pressing the clear icon; on a 600 px wide field, that means x above 562.
                    if (curX > v.getWidth() - 38 && !TextUtils.isEmpty(search_passage_ev.getText())) {
                        search_passage_ev.setText("");
                        // The field receives the lift while its input type is TYPE_NULL, and the
                        // saved input type is restored afterwards.
                        int cacheInputType = search_passage_ev.getInputType();
                        search_passage_ev.setInputType(InputType.TYPE_NULL);
                        search_passage_ev.onTouchEvent(event);
                        search_passage_ev.setInputType(cacheInputType);
                        // Returning true consumes the touch, so the field does not handle it a
                        // second time.
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling stops with the last visible index equal to the
        // adapter's last index. For example, 20 rows with the first visible at 12 and 8 visible
        // give 19 == 19, so the next page is requested.
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:"
                + visibleLastIndex);
        if (scrollState == SCROLL_STATE_IDLE) {
            if (visibleLastIndex == lastIndex) {
                // 加载更多功能的代码
                if (type.equals("staffTV")) {
                    // Staff paging stops when the accumulated count equals the server's total.
                    // With a total of 45 and pages of 20, the third page brings the count to 45
                    // and the next scroll shows the toast.
                    if (staffListResponse != null) {
                        if (passagelist2.size() == staffListResponse
                                .getTotalCount()) {
                            UiUtil.showToast(SelectPassengersActivity.this,
                                    "公司旅客已全部加载完成");
                        } else {
                            // The counter is raised before the request, which reuses the last
                            // search text.
                            page_yg++;
                            try {
                                GetPassengerListFirst(page_yg, searStr);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        UiUtil.showToast(SelectPassengersActivity.this,
                                "公司旅客已全部加载完成");
                    }
                } else if (type.equals("commonTV")) {
                    // passagelist1 holds only the latest page, so a short last page ends paging.
                    if (passagelist1.size() < pageSize) {
                        UiUtil.showToast(SelectPassengersActivity.this,
                                "常用旅已全部加载完成");
                    } else {
                        page_lk++;
                        try {
                            GetPassengerOftenUse(page_lk, false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equals("seach_tv")) {
                    // Repeats the staff paging logic for the search tab.
                    if (staffListResponse != null) {
                        if (passagelist2.size() == staffListResponse
                                .getTotalCount()) {
                            UiUtil.showToast(SelectPassengersActivity.this,
                                    "公司旅客已全部加载完成");
                        } else {
                            page_yg++;
                            try {
                                GetPassengerListFirst(page_yg, searStr);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        UiUtil.showToast(SelectPassengersActivity.this,
                                "公司旅客已全部加载完成");
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // visibleLastIndex becomes -1 when nothing is visible.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
    }

    /**
     * Shows the guide image for the current maskType once per app version; each key is a tab
     * prefix plus the version name, and a missing key reads as true. The image is hidden first, so
     * a tab with no pending guide shows none.
     */
    private void setMask() {
        maskImgV.setVisibility(View.GONE);
        if (maskType == 1) {
            if (sp.getBoolean(
                    "commonPassenger"
                            + UpdateManager.getVersionName(this),
                    true)) {

                maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
                maskImgV.setVisibility(View.VISIBLE);

            }
        } else if (maskType == 2) {
            if (sp.getBoolean(
                    "companyStaff"
                            + UpdateManager.getVersionName(this),
                    true)) {

                maskImgV.setBackgroundResource(R.drawable.company_staff);
                maskImgV.setVisibility(View.VISIBLE);

            }
        } else if (maskType == 3) {
            if (sp.getBoolean(
                    "selectedPassenger"
                            + UpdateManager.getVersionName(this),
                    true)) {

                // The selected tab reuses the frequent-passenger image.
                maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
                maskImgV.setVisibility(View.VISIBLE);

            }
        } else {
            maskImgV.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads after the add or edit screen returns RESULT_OK; other results and request codes do
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://新增
                if (resultCode == RESULT_OK) {
                    // A new passenger appears by reloading staff page 1 without a filter.
                    page_yg = 1;
                    try {
                        GetPassengerListFirst(page_yg, "");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2://修改
                if (resultCode == RESULT_OK) {
                    // After an edit, only the frequent and staff tabs reload from page 1; the
                    // selected tab is not refreshed.
                    if (type.equals("commonTV")) {
                        page_lk = 1;
                        try {
                            GetPassengerOftenUse(page_lk, false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("staffTV")) {
                        page_yg = 1;
                        try {
                            GetPassengerListFirst(page_yg, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
