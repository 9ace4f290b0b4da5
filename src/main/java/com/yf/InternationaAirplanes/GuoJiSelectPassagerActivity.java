/*
 * Lets the user pick the passengers for an international flight booking from two server-backed
 * lists, frequent travellers and company staff, shown in two swipe-menu list views that share one
 * tab strip and one search box. Each list is fetched a page at a time over JSON POST requests.
 * Responses pass through filledData, setSortZM and initMap before being appended to the list an
 * adapter shows. The selection lives in passagelistselect, which is updated after
 * GuoJiPassagerInfoActivity returns and by the adapters through isCheckedList and checkAndReflush.
 * comfirm converts the selection into PassengerInfo objects, validates each passenger against the
 * flight's departure date and the remaining seat count, and returns both lists to the caller.
 */
package com.yf.InternationaAirplanes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJSelectPassageAdapter;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.ClearEditText;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinYin;
import com.yf.Util.UiUtil;
import com.yf.Util.UpdateManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * 国际机票选择乘机人页面
 */
public class GuoJiSelectPassagerActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ClearEditText mClearEditText;// 搜索框
    private LinearLayout confirm_ll, fliter_search_ll;

    private TextView company_passager_tv, comment_passager_tv;
    public TextView passager_count_tv;
    private ImageView passager_line_iv;
    private int bmWidth = 0;
    private SharedPreferences sp;

    /**
     * Holds only the most recent frequent-traveller page after initMap; it is replaced, not
     * appended, on each response, which is why its size below pageSize marks the last page.
     */
    public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>();
    /**
     * Accumulates every company-staff page loaded since the last page-1 request; its size is
     * compared with the server's total count to decide whether another page exists.
     */
    public List<PassengerListInfo> passagelist2 = new ArrayList<PassengerListInfo>();
    /**
     * The current selection; its entries are matched by passenger code, never by identity, and it
     * is returned to the caller as "selected_passanger".
     */
    public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();// 最终选中的常旅客

    public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();
    public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();

    /**
     * Remaining seats taken from the "seatNo" extra; -1 means no limit is checked in comfirm.
     */
    private int seatNo = 0;
    private int productSubType;// 产品类型
    /**
     * Used both as the requested page size and as the threshold that ends frequent-traveller
     * paging: a page with fewer than 50 rows is treated as the last one.
     */
    private int pageSize = 50;
    private LoginResponse loginrespon;
    private GJFlightInfo flightinfo;

    /**
     * Set after list loads and tab switches; only setMask reads it to pick a guide image.
     */
    private int maskType = 0; // 1 常用旅客；2 员工；3 已选旅客
    private ImageView maskImgV;
    private SwipeMenuListView passager_lv;
    /**
     * Current page indexes for the frequent-traveller (lk) and company (yg) requests; each is
     * reset to 1 on a tab switch, a search or a reload, and incremented by scroll paging.
     */
    private int page_lk;
    private int page_yg;
    private List<PassengerInfo> havaChosenPeopleList;
    /**
     * Stays 0 until the first company response whose code matches; from then on each company
     * request first calls setLoadUnKnownData(false) on adapter1.
     */
    private int loadNum = 0;
    private Bitmap cursor;
    /**
     * Only the initial translation set in initeCursor is stored here; tab switches move the
     * underline with a TranslateAnimation instead.
     */
    private Matrix matrix = new Matrix();
    /**
     * 0 frequent travellers, 1 company staff, 2 company search, 3 frequent-traveller search; it
     * chooses the paging request in onScrollStateChanged and is passed to and read back from
     * GuoJiPassagerInfoActivity.
     */
    private int currentid = 0;
    private TranslateAnimation animation;
    private int offSet;
    private SwipeMenuListView passager_gs_lv;
    /**
     * Chooses which list is visible, which adapter's count paging uses and which list
     * editPassagerInfo reads.
     */
    private int type = 0; // 0 常用 1 公司
    /**
     * Index of the last row currently on screen, kept up to date by onScroll and compared with the
     * adapter's last index to detect the end of the list.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private TextView titleTV;
    private ImageButton head_add_tv;
    private ImageButton title_return_bt;
    /**
     * Read lazily by the swipe menu creator, so the title in effect when a menu is built is the
     * one set by the latest fillSwipeMenu call, whichever list the menu belongs to.
     */
    private String menuTitle = "";
    /**
     * Code of the passenger just added or edited, and a flag that makes the next list response
     * append that passenger to the selection.
     */
    private String psngrId = "";
    private boolean isadd = false;

    /**
     * Order matters: init finds the views that initeCursor and fillSwipeMenu use, and
     * getDataByLastActivity creates the adapters before event installs the scroll listener that
     * reads their counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gj_activity_select_passager);
        // The preference file is only read by setMask, which keys its flags by the app version
        // code.
        sp = getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);
        init();
        initeCursor();
        type = 0;
        fillSwipeMenu(type);
        getDataByLastActivity();
        event();
    }

    /**
     * Resolves every view used by the rest of the activity; all later methods assume these fields
     * are non-null.
     */
    private void init() {
        currentid = 0;
        titleTV = (TextView) findViewById(R.id.title_tv);
        head_add_tv = (ImageButton) findViewById(R.id.head_add_tv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        titleTV.setText("选择乘机人");
        company_passager_tv = (TextView) findViewById(R.id.company_passager_tv);
        comment_passager_tv = (TextView) findViewById(R.id.comment_passager_tv);
        passager_count_tv = (TextView) findViewById(R.id.passager_count_tv);
        passager_line_iv = (ImageView) findViewById(R.id.passager_line_iv);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        passager_lv = (SwipeMenuListView) findViewById(R.id.passager_lv);
        passager_gs_lv = (SwipeMenuListView) findViewById(R.id.passager_gs_lv);

        confirm_ll = (LinearLayout) findViewById(R.id.confirm_ll);
        fliter_search_ll = (LinearLayout) findViewById(R.id.fliter_search_ll);
    }

    /**
     * Sizes the tab underline to half the screen and centres the bitmap in it. Example: screen
     * width 1080 and bitmap width 200 give offSet (1080 - 400) / 4 = 170 and an ImageView width of
     * 170 * 2 + 200 = 540, so the bitmap sits 170 px in from each side.
     */
    private void initeCursor() {
        cursor = BitmapFactory.decodeResource(getResources(),
                R.drawable.city_line);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        offSet = (screenW - bmWidth * 2) / 4;

        matrix.setTranslate(offSet, 0);
        ViewGroup.LayoutParams lp = passager_line_iv.getLayoutParams();
        // This same width, offSet * 2 + bmWidth, is the distance the tab animations in the click
        // listener move the underline.
        lp.width = offSet * 2 + bmWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        passager_line_iv.setLayoutParams(lp);
        passager_line_iv.setImageMatrix(matrix);
    }

    /**
     * The first view gets the highlight colour and the second plain black, so callers pass the tab
     * being selected first.
     */
    private void setColor(TextView s, TextView d) {
        s.setTextColor(Color.parseColor("#ffb572"));
        d.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Sets the swipe action title for the given list: type 0 offers removal from frequent
     * travellers, any other type offers adding to them, and the creator is attached only to the
     * list that matches the type.
     */
    private void fillSwipeMenu(int type) {
        if (type == 0) {
            menuTitle = "取消常用";
        } else {
            menuTitle = "设为常用";
        }

        // One item per row menu, so the menu click listeners below only have to handle index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ffb572")));
                // 90 dp converted through dp2px so the button has the same physical width on every
                // density.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(menuTitle);
                deleteItem.setTitleSize(16);
                deleteItem
                        .setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        if (type == 0) {

            passager_lv.setMenuCreator(creator);
        } else {
            passager_gs_lv.setMenuCreator(creator);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels by truncating; at a density of 3.0, 90
     * dp becomes 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Wires all clicks to the shared listener, routes both lists' scroll events to this activity
     * for paging, and sets up search and swipe actions.
     */
    private void event() {
        head_add_tv.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        company_passager_tv.setOnClickListener(listener);
        comment_passager_tv.setOnClickListener(listener);
        confirm_ll.setOnClickListener(listener);
        passager_lv.setOnScrollListener(this);
        passager_gs_lv.setOnScrollListener(this);
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored in the searStr field so later pages of the same search can resend it
                    // from onScrollStateChanged.
                    searStr = mClearEditText.getText().toString().trim();
                    // 模糊查询
                    if (type == 0) {
                        // The search variants of currentid (3 and 2) make scroll paging keep
                        // sending the search text instead of an empty name.
                        currentid = 3;
                        page_lk = 1;
                        try {
                            GetPassengerOftenUse(page_lk, searStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentid = 2;
                        page_yg = 1;
                        try {
                            GetPassengerListFirst(page_yg, searStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the editor action to the default handling after the
                // search request is started.
                return false;
            }
        });

        // Position indexes finalList, the list the frequent-traveller adapter shows, so the code
        // sent is the one of the row that was swiped.
        passager_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        try {
                            DeletePassengerOftenUse(finalList.get(position).getPassengerCode());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // On the company list the swipe action sends the row's passenger code and department name
        // to mark that person as a frequent traveller.
        passager_gs_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        try {
                            setOftenUsePassengers(finalListgs.get(position).getPassengerCode(),
                                    finalListgs.get(position).getPassengerDepName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Removes one entry from the frequent-traveller list on the server and, when the response code
     * equals "10000", reloads page 1 without a search string so the list shows the change. Any
     * other code only dismisses the progress dialog.
     */
    private void DeletePassengerOftenUse(final String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject;
        JSONObject par = new JSONObject();

        // The base object from Function supplies the shared request fields; only the request type
        // and the id are added here.
        jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
        jsonObject.put("requestType", "DeletePassengerOftenUse");
        jsonObject.put("id", ofuPsngrId);

        // Every request in this activity wraps its fields in an outer object under the key
        // "request".
        request.put("request", jsonObject);

        StringEntity stringEntity = null;
        // The body is encoded as UTF-8 so Chinese names in the JSON reach the server intact.
        stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "DeletePassengerOftenUse", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();

                try {
                    // If parsing throws, deleteResponse keeps the empty instance created above and
                    // the code check below still runs on it.
                    deleteResponse = deleteResponse.parse(response, GuoJiSelectPassagerActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The dialog is dismissed before the reload, which shows it again for the new
                // request.
                progressdialog.dismiss();

                if (deleteResponse.getCode().toString().equals("10000")) {
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this, "已取消常用");
                    page_lk = 1;
                    try {
                        GetPassengerOftenUse(page_lk, "");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Posts the company passenger's id and name to the frequent-traveller service and, when the
     * code equals "10000", reloads company page 1 without a search string.
     */
    private void setOftenUsePassengers(String id, String name) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject;
        JSONObject par = new JSONObject();

        jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
        jsonObject.put("requestType", "SetOftenUsePassengers");
        jsonObject.put("psngrId", id);
        jsonObject.put("psngrName", name);
        // The product type is sent as the fixed string "2"; the other requests send productSubType
        // from the intent instead.
        jsonObject.put("productType", "2");

        request.put("request", jsonObject);

        StringEntity stringEntity = null;
        stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SetOftenUsePassengers", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();

                try {
                    deleteResponse = deleteResponse.parse(response, GuoJiSelectPassagerActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                progressdialog.dismiss();

                // Only a matching code triggers the toast and reload; on any other code the dialog
                // has already been dismissed and nothing else happens.
                if (deleteResponse.getCode().toString().equals("10000")) {
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this, "已设为常用");
                    page_yg = 1;
                    try {
                        GetPassengerListFirst(page_yg, "");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Preferred certificate types per nationality, searched in array order by toPassengerInfos
     * when a passenger has no default certificate: cn_type for CN, hk_type for HK and MO, tw_type
     * for TW, qt_type for everyone else.
     */
    private String[] cn_type = new String[]{"因私护照", "因公护照", "港澳通行证",
            "台湾通行证", "国际海员证"};
    private String[] hk_type = new String[]{"因私护照", "因公护照", "回乡证",
            "国际海员证"};
    private String[] tw_type = new String[]{"因私护照", "因公护照", "台胞证",
            "国际海员证"};
    private String[] qt_type = new String[]{"因私护照", "因公护照",
            "国际海员证"};
    /**
     * Permission data loaded from AppContext in getDataByLastActivity; isCanEditPassangerInfo
     * reads the update permission from it.
     */
    private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;

    /**
     * 获得本页面的所有数据
     */
    private void getDataByLastActivity() {

        // Reads the caller's extras and shared objects, builds both adapters over finalList and
        // finalListgs, and starts the first frequent-traveller request.
        Intent intent = getIntent();
        selected_passanger = (List<PassengerListInfo>) intent
                .getSerializableExtra("selected_passanger");
        havaChosenPeopleList = (List<PassengerInfo>) intent
                .getSerializableExtra("haveChosenPeople");
        // -1 when the caller did not pass a product sub type; the value is forwarded in every list
        // request and to the passenger info screen.
        productSubType = intent.getIntExtra("ProductSubType", -1);
        String seatStr = intent.getStringExtra("seatNo");
        // tripType 1 and every other value read the flight info from two different AppContext
        // keys; comfirm later needs its first segment's departure date.
        tripType = intent.getIntExtra("tripType", 0);
        if (tripType == 1) {
            flightinfo = (GJFlightInfo) ((AppContext) getApplication())
                    .readObject("0x74");
        } else {
            flightinfo = (GJFlightInfo) ((AppContext) getApplication())
                    .readObject("0x75");
        }
        // Null, empty or non-numeric seat strings all become -1, so no seat limit is applied; "3"
        // becomes 3.
        if (seatStr == null || "".equals(seatStr)) {
            seatNo = -1;
        } else {
            if (UiUtil.isNumeric(seatStr)) {
                seatNo = Integer.valueOf(seatStr);
            } else {
                seatNo = -1;
            }
        }

        // The login object must be present, because both adapter constructors below dereference
        // its user info.
        loginrespon = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");

        isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) getApplication()).readObject("0x33");

        // Normalises the preselected passengers before the adapters exist, so the rows they draw
        // can be matched against the selection by passenger code.
        checkSelectPassenger(selected_passanger);
        // The adapters hold references to finalList and finalListgs; those lists are only cleared
        // and appended elsewhere, never reassigned, so notifyDataSetChanged keeps working.
        adapter = new GJSelectPassageAdapter(GuoJiSelectPassagerActivity.this,
                finalList, productSubType, loginrespon.getUserInfo().getUserID(), havaChosenPeopleList, loginrespon.getUserInfo().getDefaultCertificateType(), 0, flightinfo);
        passager_lv.setAdapter(adapter);
        adapter1 = new GJSelectPassageAdapter(GuoJiSelectPassagerActivity.this,
                finalListgs, productSubType, loginrespon.getUserInfo().getUserID(), havaChosenPeopleList, loginrespon.getUserInfo().getDefaultCertificateType(), 1, flightinfo);
        passager_gs_lv.setAdapter(adapter1);
        page_lk = 1;
        try {
            GetPassengerOftenUse(page_lk, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list leaves the existing empty selection untouched; an empty list is adopted as it
     * is; a non-empty list gets sort letters, rebuilt certificate maps and a new sortLetters
     * array.
     */
    public void checkSelectPassenger(List<PassengerListInfo> mylist) {
        if (mylist != null) {
            if (mylist.size() == 0) {
                passagelistselect = mylist;
            } else {
                passagelistselect = mylist;
                passagelistselect = filledData(passagelistselect);
                // initMap returns new PassengerListInfo objects, so after this the selection holds
                // copies, which is why every later lookup compares passenger codes.
                passagelistselect = initMap(passagelistselect);
                setSortZM(passagelistselect);
            }
        }
        Log.e("tag", "passagelistselect.size->" + passagelistselect.size());
    }

    /**
     * Fetches one page of the user's frequent travellers, optionally filtered by name, and appends
     * it to finalList. Page 1 clears the list first, so a new search or reload replaces the rows
     * instead of adding to them.
     */
    private void GetPassengerOftenUse(final int pageIndex, final String search) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject;
        JSONObject par = new JSONObject();

        jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
        // The service name in requestType and in the post URL must match; the user's own id is
        // sent as psngrId.
        jsonObject.put("requestType", "QueryPassengerOftenUser");
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        jsonObject.put("productSubType", productSubType);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);
        // An empty string means no name filter.
        jsonObject.put("passengerName", search);
        request.put("request", jsonObject);

        StringEntity stringEntity = null;
        stringEntity = new StringEntity(request.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "QueryPassengerOftenUser", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                GetPassengerListResponse r = new GetPassengerListResponse();
                try {
                    r = r.parse(response, GuoJiSelectPassagerActivity.this);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                // Only a code equal to "10000" updates the lists; any other code just dismisses
                // the dialog.
                if (r.getCode().toString().equals("10000")) {
                    if (pageIndex == 1) {
                        finalList.clear();
                        passagelist1.clear();
                    }

                    // The page replaces passagelist1 rather than extending it, while finalList
                    // below collects all pages.
                    passagelist1 = r.getPassengerListInfo();
                    passagelist1 = filledData(passagelist1);
                    setSortZM(passagelist1);
                    passagelist1 = initMap(passagelist1);
                    // Appending a copy of the page list keeps finalList a separate list, while its
                    // entries are the same objects as in passagelist1, so checkAndReflush's
                    // updates to passagelist1 reach the current page's rows.
                    finalList.addAll(new ArrayList(passagelist1));

                    // After an add or edit, the first row whose code equals the returned psngrId
                    // is appended to the selection, then the flag is cleared so later pages do not
                    // add it again.
                    if (isadd) {
                        // 将新增或编辑后的乘机人加入已选列表
                        for (int i = 0; i < finalList.size(); i++) {
                            if (psngrId != null && finalList.get(i).getPassengerCode().equals(psngrId)) {
                                passagelistselect.add(finalList.get(i));
                                break;
                            }
                        }
                        isadd = false;
                    }
                    // The counter always shows the selection size, e.g. "2位" for two selected
                    // passengers.
                    passager_count_tv.setText(passagelistselect.size() + "位");
                    adapter.notifyDataSetChanged();
                    // A page shorter than pageSize, such as 30 rows with a size of 50, is taken as
                    // the end of the list, the same rule onScrollStateChanged uses.
                    if (passagelist1.size() < pageSize) {
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, "常用旅已全部加载完成");
                    }

                    progressdialog.dismiss();

                    maskType = 1;
                    // The no-result toast is shown only for a non-empty search whose page came
                    // back empty.
                    if (!"".equals(search) && passagelist1.size() == 0) {
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, "非常抱歉，搜索无结果");
                    }
                } else {
                    progressdialog.dismiss();
                }
            }

        });
    }

    /**
     * Last parsed company response; onScrollStateChanged compares passagelist2's size with its
     * total count, so it must be set by a company load before paging on that tab.
     */
    private GetPassengerListResponse companyListResponse;
    private String[] sortLetters;
    private int tripType;

    /**
     * Fetches one page of company staff, optionally filtered by name. Unlike the
     * frequent-traveller request, finalListgs is rebuilt every time from passagelist2, which keeps
     * every page loaded since the last page-1 request.
     */
    public void GetPassengerListFirst(final int pageIndex, final String text) throws JSONException, UnsupportedEncodingException {
        // Every call after the first successful company load tells adapter1 not to load unknown
        // data.
        if (loadNum != 0) {
            adapter1.setLoadUnKnownData(false);
        }

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // This request is assembled field by field from BaseRequest rather than from the shared
        // Function helper.
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "QueryCompanyPassengerList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("passengerName", text);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);

        // Note the capitalised key "ProductSubType" here, unlike "productSubType" in the
        // frequent-traveller request.
        jsonObject.put("ProductSubType", productSubType);
        request.put("request", jsonObject);

        StringEntity stringEntity = null;
        stringEntity = new StringEntity(request.toString(), "UTF-8");

        HttpPostUtil.post(GuoJiSelectPassagerActivity.this, "QueryCompanyPassengerList", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                companyListResponse = new GetPassengerListResponse();
                try {
                    companyListResponse = companyListResponse.parse(response, GuoJiSelectPassagerActivity.this);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                if (companyListResponse.getCode().toString().equals("10000")) {
                    // A null passenger list leaves all lists unchanged and only shows a toast.
                    if (companyListResponse.getPassengerListInfo() != null) {

                        // Cleared on every page because it is refilled below from the accumulated
                        // passagelist2.
                        finalListgs.clear();

                        // Page 1 drops earlier pages; later pages extend the accumulated list.
                        // Example: pages of 50 and 20 rows leave passagelist2 and finalListgs with
                        // 70 entries.
                        if (pageIndex == 1) {
                            passagelist2.clear();
                        }
                        passagelist2.addAll(companyListResponse.getPassengerListInfo());

                        // filledData and initMap both return new lists, so passagelist2 is
                        // replaced by a processed copy of all pages each time.
                        passagelist2 = filledData(passagelist2);
                        setSortZM(passagelist2);
                        passagelist2 = initMap(passagelist2);
                        finalListgs.addAll(new ArrayList(passagelist2));

                        maskType = 2;

                        // Same rule as the frequent-traveller request: the first row matching
                        // psngrId joins the selection once, then the flag is cleared.
                        if (isadd) {
                            // 将新增或编辑后的乘机人加入已选列表
                            for (int i = 0; i < finalListgs.size(); i++) {
                                if (finalListgs.get(i).getPassengerCode().equals(psngrId)) {
                                    passagelistselect.add(finalListgs.get(i));
                                    break;
                                }
                            }
                            isadd = false;
                        }
                        passager_count_tv.setText(passagelistselect.size() + "位");
                        adapter1.notifyDataSetChanged();
                    } else {
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, "没有旅客信息返回");
                    }
                    // Set whenever the response code matches, even when no passenger list came
                    // back.
                    loadNum = 1;
                    if (!"".equals(text) && passagelist2.size() == 0) {
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, "非常抱歉，搜索无结果");
                    }
                }
                // Dismissed whatever the response code, unlike the frequent-traveller request,
                // which dismisses in both branches of its code check.
                progressdialog.dismiss();

            }
        });
    }

    private GJSelectPassageAdapter adapter;
    private GJSelectPassageAdapter adapter1;

    /**
     * Backing lists of the two adapters; the swipe menu handlers and editPassagerInfo index them
     * by row position.
     */
    private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();
    private List<PassengerListInfo> finalListgs = new ArrayList<PassengerListInfo>();

    /**
     * Sets each passenger's sort letter from the first character of the name. A CN name goes
     * through PinYin and uses its first letter, so a result "abc" gives "A"; if there is no usable
     * CN name, the first letter of the EN name is used, e.g. "Smith" gives "S". Anything that is
     * not a single letter A to Z becomes "#". The returned list holds the same objects as the
     * input.
     */
    private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
        List<PassengerListInfo> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            boolean hasCnName = false;
            PassengerListInfo sortModel = date.get(i);
            String sortString ="";
            // Each name entry is a map whose "Key" is a language code and whose "Value" is the
            // name in that language.
            for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
                if (sortModel.getNameDicList().get(j).get("Key").equals("CN")) {
                    // Entries whose value is empty are skipped.
                    if (!"".equals(sortModel.getNameDicList().get(j).get("Value"))) {
                        String pinyin = PinYin.toPinYin(sortModel.getNameDicList().get(j).get("Value").charAt(0));

                        if (!"".equals(pinyin)) {
                            String firstLetter = pinyin.substring(0, 1)
                                    .toUpperCase();
                            sortString = firstLetter;
                            hasCnName = true;
                            break;
                        } else {
                            // An empty PinYin result leaves sortString empty and hasCnName false,
                            // so the EN lookup below still runs.
                            sortString = pinyin;
                        }
                    }
                }
            }
            
            // Both branches apply the same A to Z test; the only difference is where sortString
            // came from.
            if (!hasCnName) {
                for (int j = 0; j < sortModel.getNameDicList().size(); j++) {

                    if (sortModel.getNameDicList().get(j).get("Key").equals("EN")) {
                        String pinyin = sortModel.getNameDicList().get(j).get("Value");

                        String firstLetter = pinyin.substring(0, 1).toUpperCase();
                        sortString = firstLetter;
                        break;
                    }
                }

                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }else {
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
     * Collects the distinct sort letters in first-seen order into sortLetters. Example: letters Z,
     * A, Z, # give the array Z, A, #; an empty input leaves the previous array in place.
     */
    public void setSortZM(List<PassengerListInfo> temp) {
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

            sortLetters = new_b;
        }
    }

    /**
     * Keeps the first occurrence of each string in its original order; HashSet.add returns false
     * for a value it already holds, so repeats are dropped.
     */
    public List<String> removeDuplicateWithOrder(List<String> b) {
        Set set = new HashSet();
        List<String> newList = new ArrayList<String>();
        for (Iterator iter = b.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add((String) element);
        }
        return newList;
    }

    /**
     * Returns a new PassengerListInfo for each passenger with the listed fields set from the
     * original, plus a map from the first name entry's Key to the index of the default
     * certificate.
     */
    public List<PassengerListInfo> initMap(List<PassengerListInfo> passengers) {
        List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
        for (int i = 0; i < passengers.size(); i++) {
            PassengerListInfo p = new PassengerListInfo();
            p.setBirthDate(passengers.get(i).getBirthDate());
            p.setCertificatesDicList(passengers.get(i).getCertificatesDicList());
            p.setCostCode(passengers.get(i).getCostCode());
            p.setCostName(passengers.get(i).getCostName());
            p.setGender(passengers.get(i).getGender());
            p.setMobile(passengers.get(i).getMobile());
            p.setName(passengers.get(i).getName());
            p.setNameDicList(passengers.get(i).getNameDicList());
            p.setNationality(passengers.get(i).getNationality());
            p.setPassengerCode(passengers.get(i).getPassengerCode());
            p.setPassengerDepart(passengers.get(i).getPassengerDepart());
            p.setPassengerDepName(passengers.get(i).getPassengerDepName());
            p.setPassengerType(passengers.get(i).getPassengerType());
            p.setSortLetters(passengers.get(i).getSortLetters());
            p.setVip(passengers.get(i).getVip());

            Map<String, Integer> map = new HashMap<String, Integer>();
            boolean isBreak = false;
            // Index of the first certificate with isDefault 1 inside the first certificate group
            // that has one; 0 when none does. Example: one group with certificates A and B where
            // only B is default gives 1.
            int selectCertificatesDic = 0;
            // 查找默认证件的位置
            for (int z = 0; z < passengers.get(i).getCertificatesDicList().size(); z++) {
                if (isBreak == true) {
                    break;
                }
                for (int t = 0; t < passengers.get(i).getCertificatesDicList().get(z).getValue().size(); t++) {
                    if (passengers.get(i).getCertificatesDicList().get(z).getValue().get(t).getIsDefault() == 1) {
                        selectCertificatesDic = t;
                        isBreak = true;
                        break;
                    }
                }
            }
            // A passenger without name entries gets an empty map.
            if (passengers.get(i).getNameDicList().size() > 0) {
                map.put(passengers.get(i).getNameDicList().get(0).get("Key"), selectCertificatesDic);
            }
            p.setMap(map);
            pis.add(p);
        }

        return pis;
    }

    /**
     * 显示遮罩图
     */
    private void setMask() {
        // Hides the guide image first, then shows the one for the current maskType only while its
        // preference flag for this app version is absent or true; any other maskType keeps it
        // hidden.
        maskImgV.setVisibility(View.GONE);
        if (maskType == 1) {
            if (sp.getBoolean("commonPassenger"+UpdateManager.getVersionCode(this), true)) {
                maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
                maskImgV.setVisibility(View.VISIBLE);
            }
        } else if (maskType == 2) {
            if (sp.getBoolean("companyStaff"+UpdateManager.getVersionCode(this), true)) {
                maskImgV.setBackgroundResource(R.drawable.company_staff);

                maskImgV.setVisibility(View.VISIBLE);
            }
        } else if (maskType == 3) {
            if (sp.getBoolean("selectedPassenger"+UpdateManager.getVersionCode(this), true)) {
                maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
                maskImgV.setVisibility(View.VISIBLE);
            }
        } else {
            maskImgV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when a passenger with the same code is already selected, and as a side effect
     * replaces that entry with mContent, moving it to the end of the selection. Returns false and
     * leaves the selection unchanged otherwise.
     */
    public boolean isCheckedList(PassengerListInfo mContent) {
        for (int i = 0; i < passagelistselect.size(); i++) {
            if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
                passagelistselect.remove(i);
                passagelistselect.add(mContent);
                return true;
            } else {
                continue;

            }

        }
        return false;
    }

    /**
     * Copies mContent's certificate map to the first entry with the same passenger code in the
     * selection and in both loaded lists, so the chosen certificate stays consistent wherever the
     * passenger appears.
     */
    public void checkAndReflush(PassengerListInfo mContent) {
        for (int i = 0; i < passagelistselect.size(); i++) {
            if (passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
                passagelistselect.get(i).setMap(mContent.getMap());
                break;
            }
        }
        // finalList and finalListgs share entry objects with passagelist1 and passagelist2 as
        // built by the latest loads, so these updates also reach the rows the adapters show.
        for (int i = 0; i < passagelist1.size(); i++) {
            if (passagelist1.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
                passagelist1.get(i).setMap(mContent.getMap());
                break;
            }
        }
        for (int i = 0; i < passagelist2.size(); i++) {
            if (passagelist2.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
                passagelist2.get(i).setMap(mContent.getMap());
                break;
            }
        }
    }

    // 编辑乘客信息
    public void editPassagerInfo(int position) {
        // Reads the row from the list of the visible tab; position must be valid for that list.
        PassengerInfo p = new PassengerInfo();
        if (type == 0) {
            if (finalList.get(position).getNameDicList() == null || finalList.get(position).getNameDicList().size() == 0) {
                p.setCnName("");
            } else {
                // The Key of the first name entry, not its Value, is what is put into cnName here.
                p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
            }
            p.setPsngrId(finalList.get(position).getPassengerCode());
        } else {
            if (finalListgs.get(position).getNameDicList() == null
                    || finalListgs.get(position).getNameDicList().size() == 0) {
                p.setCnName("");
            } else {
                p.setCnName(finalListgs.get(position).getNameDicList().get(0).get("Key"));
            }
            p.setPsngrId(finalListgs.get(position).getPassengerCode());
        }

        Intent intent = new Intent();
        intent.setClass(this, GuoJiPassagerInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passageinfo", p);
        bundle.putInt("ProductSubType", productSubType);
        // The edit permission is passed only on this edit path; addPassagerInfo does not send it.
        bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
        bundle.putBoolean("isSelectPassager", true);// true 表明是从选择乘机人页面跳转的
        bundle.putInt("currentid", currentid);
        bundle.putInt("tripType", tripType);
        intent.putExtras(bundle);
        // Request code 2 is handled in onActivityResult, which reloads the list and adds the saved
        // passenger to the selection.
        startActivityForResult(intent, 2);

    }

    // 添加乘客信息
    public void addPassagerInfo() {
        PassengerInfo p = new PassengerInfo();
        // A cnName of "#" is what this screen sends to GuoJiPassagerInfoActivity for a new
        // passenger.
        p.setCnName("#");
        Intent intent = new Intent();
        intent.setClass(this, GuoJiPassagerInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passageinfo", p);
        bundle.putInt("ProductSubType", productSubType);
        bundle.putInt("currentid", currentid);
        bundle.putInt("tripType", tripType);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);

    }

    /**
     * 用户是否有编辑旅客信息的权限
     */
    public boolean isCanEditPassangerInfo() {
        // Requires isCanAddOrEditResponse to have been loaded from AppContext in
        // getDataByLastActivity.
        Log.e("编辑旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr() + "");
        return isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr();
    }

    /**
     * Converts each selected passenger into the PassengerInfo form the caller receives, taking the
     * CN and EN names from the name entries and exactly one certificate per passenger.
     */
    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> passengers) {
        List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
        for (int i = 0; i < passengers.size(); i++) {
            PassengerInfo p = new PassengerInfo();
            p.setBirthday(passengers.get(i).getBirthDate());
            p.setCompanyId("");
            p.setCompanyName("");
            p.setCostId(passengers.get(i).getCostCode());
            p.setCostName(passengers.get(i).getCostName());
            p.setDepartmentId(passengers.get(i).getPassengerDepart());
            p.setDepartmentName(passengers.get(i).getPassengerDepName());
            p.setEmail("");
            p.setJobState("");
            p.setMobile(passengers.get(i).getMobile());
            p.setNationality(passengers.get(i).getNationality());
            p.setPassengerType(passengers.get(i).getPassengerType());
            p.setPsngrId(passengers.get(i).getPassengerCode());
            p.setSex(passengers.get(i).getGender());
            p.setSortLetters(passengers.get(i).getSortLetters());
            p.setEnSurName("");
            /**
             * 获得中文值
             */
            for (int j = 0; j < passengers.get(i).getNameDicList().size(); j++) {
                // The first entry keyed "CN" supplies cnName and the first keyed "EN" supplies
                // enName; without such entries the values are not set here.
                if (passengers.get(i).getNameDicList().get(j).get("Key").equals("CN")) {
                    p.setCnName(passengers.get(i).getNameDicList().get(j).get("Value"));// cnName
                    break;
                }
            }
            /**
             * 获得外文值
             */
            for (int j = 0; j < passengers.get(i).getNameDicList().size(); j++) {
                if (passengers.get(i).getNameDicList().get(j).get("Key").equals("EN")) {
                    p.setEnName(passengers.get(i).getNameDicList().get(j).get("Value"));// enName
                    break;
                }
            }

            /**
             * 处理证件数据
             */
            PsngrCertificates cer = new PsngrCertificates();
            // Each passenger ends up with a one-element list holding cer, which is the freshly
            // constructed certificate when no group qualifies.
            List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
            for (int z = 0; z < passengers.get(i).getCertificatesDicList().size(); z++) {
                // Only groups keyed "EN" that contain at least one certificate are searched.
                if (passengers.get(i).getCertificatesDicList().get(z).getKey().equals("EN")
                        && passengers.get(i).getCertificatesDicList().get(z)
                        .getValue().size() > 0) {

                    // A certificate marked default wins over the nationality preference lists.
                    boolean isDefault = false;
                    // 判断默认证件
                    for (int v = 0; v < passengers.get(i)
                            .getCertificatesDicList().get(z).getValue()
                            .size(); v++) {
                        // Example: certificates A and B where only B has isDefault 1 pick B, and
                        // the nationality lists are not consulted.
                        if (passengers.get(i).getCertificatesDicList().get(z)
                                .getValue().get(v).getIsDefault() == 1) {
                            cer = passengers.get(i).getCertificatesDicList()
                                    .get(z).getValue().get(v);
                            isDefault = true;
                            break;
                        }
                    }
                    // Without a default, the certificates are scanned in order and the first whose
                    // type appears in the nationality's list is taken. Example: nationality HK
                    // with types 台胞证 then 回乡证 picks 回乡证, because hk_type does not contain 台胞证.
                    if (!isDefault) {
                        // 没有默认证件时，按国籍选取第一个支持的证件
                        if (passengers.get(i).getNationality().equals("CN")) {
                            // aBool lets the outer loop stop as soon as the inner loop over the
                            // type list has found a match.
                            boolean aBool = false;
                            for (int v = 0; v < passengers.get(i)
                                    .getCertificatesDicList().get(z)
                                    .getValue().size(); v++) {
                                String type = passengers.get(i)
                                        .getCertificatesDicList().get(z)
                                        .getValue().get(v).getCertType();
                                for (int cn = 0; cn < cn_type.length; cn++) {
                                    if (cn_type[cn].equals(type)) {
                                        cer = passengers.get(i)
                                                .getCertificatesDicList()
                                                .get(z).getValue().get(v);
                                        aBool = true;
                                        break;
                                    }
                                }
                                if (aBool) {
                                    break;
                                }
                            }
                        } else {
                            // HK and MO share the hk_type list.
                            if (passengers.get(i).getNationality().equals("HK")
                                    || passengers.get(i).getNationality()
                                    .equals("MO")) {
                                boolean aBool = false;
                                for (int v = 0; v < passengers.get(i)
                                        .getCertificatesDicList().get(z)
                                        .getValue().size(); v++) {

                                    String type = passengers.get(i)
                                            .getCertificatesDicList().get(z)
                                            .getValue().get(v).getCertType();

                                    for (int cn = 0; cn < hk_type.length; cn++) {
                                        if (hk_type[cn].equals(type)) {
                                            cer = passengers.get(i)
                                                    .getCertificatesDicList()
                                                    .get(z).getValue().get(v);
                                            aBool = true;
                                            break;
                                        }
                                    }
                                    if (aBool) {
                                        break;
                                    }
                                }

                            } else {
                                if (passengers.get(i).getNationality()
                                        .equals("TW")) {
                                    boolean aBool = false;
                                    for (int v = 0; v < passengers.get(i)
                                            .getCertificatesDicList().get(z)
                                            .getValue().size(); v++) {
                                        String type = passengers.get(i)
                                                .getCertificatesDicList()
                                                .get(z).getValue().get(v)
                                                .getCertType();
                                        for (int cn = 0; cn < tw_type.length; cn++) {
                                            if (tw_type[cn].equals(type)) {
                                                cer = passengers.get(i)
                                                        .getCertificatesDicList()
                                                        .get(z).getValue()
                                                        .get(v);
                                                aBool = true;
                                                break;
                                            }
                                        }
                                        if (aBool) {
                                            break;
                                        }
                                    }

                                } else {
                                    // Any nationality other than CN, HK, MO and TW falls back to
                                    // qt_type, which contains only passports and the seafarer's
                                    // certificate.
                                    boolean aBool = false;
                                    for (int v = 0; v < passengers.get(i)
                                            .getCertificatesDicList().get(z)
                                            .getValue().size(); v++) {
                                        String type = passengers.get(i)
                                                .getCertificatesDicList()
                                                .get(z).getValue().get(v)
                                                .getCertType();
                                        for (int cn = 0; cn < qt_type.length; cn++) {
                                            if (qt_type[cn].equals(type)) {
                                                cer = passengers.get(i)
                                                        .getCertificatesDicList()
                                                        .get(z).getValue()
                                                        .get(v);
                                                aBool = true;
                                                break;
                                            }
                                        }
                                        if (aBool) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When neither rule picked a certificate with a type, the group's first
                    // certificate is used and the break ends the search over further groups.
                    if (cer.getCertType()==null) {
                        cer = passengers.get(i).getCertificatesDicList()
                                .get(z).getValue().get(0);
                        break;
                    }
                }
            }

            /**
             * 将证件加入证件列表
             */
            certificates.add(cer);
            // Every passenger gets a certificate list with exactly one entry, so the lists comfirm
            // checks are never empty.
            p.setCertificatesList(certificates);// certificates
            selectpassage.add(p);
        }

        return selectpassage;
    }

    /**
     * Validates every selected passenger and, only if all checks pass and the seat limit allows,
     * returns the converted passengers and the raw selection to the caller. Each failure shows a
     * toast or a dialog and clears enter_next.
     */
    private void comfirm() {
        boolean enter_next = true;
        List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
        // The conversion picks each passenger's certificate, so every check below runs on that
        // single certificate.
        l_temp = toPassengerInfos(passagelistselect);

        // A passenger without certificates gets a dialog rather than a toast, and only the first
        // such passenger is reported.
        for (int i = 0; i < l_temp.size(); i++) {
            if (l_temp.get(i).getCertificatesList() == null
                    || l_temp.get(i).getCertificatesList().size() == 0) {
                // 有旅客证件为空
                UiUtil.showDialog(GuoJiSelectPassagerActivity.this,
                        l_temp.get(i).getEnName() + "的证件为空或已失效,请修改");
                enter_next = false;
                break;

            }
        }
        // 检查常旅客信息是否完整
        for (int i = 0; i < l_temp.size(); i++) {
            // The first failing passenger ends the outer loop; checks run in the order EN name,
            // mobile, birthday, certificate fields, department name.
            if (l_temp.get(i).getEnName() == null
                    || "".equals(l_temp.get(i).getEnName())) {
                UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                        l_temp.get(i).getEnName() + "的信息有误,请修改");
                enter_next = false;
                break;
            } else {
                if (l_temp.get(i).getMobile() == null
                        || "".equals(l_temp.get(i).getMobile())) {
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                            l_temp.get(i).getEnName() + "的信息有误,请修改");
                    enter_next = false;
                    break;
                } else if (l_temp.get(i).getMobile().length() > 11) { // 不符合移动手机号码
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                            l_temp.get(i).getEnName() + "的信息有误,请修改");
                    enter_next = false;
                    break;
                } else if (!UiUtil.isMobile(l_temp.get(i).getMobile())) { // 不符合移动手机号码
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                            l_temp.get(i).getEnName() + "的信息有误,请修改");
                    enter_next = false;
                    break;
                } else {
                    // An empty birthday fails; a birthday that does not parse only prints the
                    // exception and skips the age check.
                    String birthday = l_temp.get(i).getBirthday();
                    if (birthday.equals("")) {//如果生日为空
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                l_temp.get(i).getEnName() + "的信息有误,请修改");
                        enter_next = false;
                        break;
                    } else {
                        try {
                            // Today is formatted and parsed back through the same formatter so
                            // both values are midnight timestamps and the comparison works by
                            // whole days.
                            long birthDate = DateUtil.sdf.parse(birthday).getTime();
                            String newday = DateUtil.sdf.format(new Date());
                            long newDay = DateUtil.sdf.parse(newday).getTime();
                            Calendar twelfthBirthday = Calendar.getInstance();
                            twelfthBirthday.setTimeInMillis(birthDate);
                            twelfthBirthday.add(Calendar.YEAR, 12);

                            // Under 12 fails: a passenger whose twelfth birthday is tomorrow is
                            // rejected, while on the birthday itself newDay equals the limit and
                            // passes.
                            if (newDay < twelfthBirthday.getTimeInMillis()) {//国际机票小于12岁弹提示
                                UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                        l_temp.get(i).getEnName() + "的年龄小于12岁,请修改");
                                enter_next = false;
                                break;
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // A break inside the certificate loop leaves only that loop, so the department
                    // check and later passengers still run, but enter_next stays false and nothing
                    // is returned.
                    if (l_temp.get(i).getCertificatesList().size() != 0) {
                        for (int c = 0; c < l_temp.get(i)
                                .getCertificatesList().size(); c++) {
                            if (l_temp.get(i).getCertificatesList().get(c)
                                    .getCertType() == null
                                    || "".equals(l_temp.get(i)
                                    .getCertificatesList().get(c)
                                    .getCertType())) {
                                UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                        l_temp.get(i).getEnName() + "的信息有误,请修改");
                                enter_next = false;
                                break;
                            } else if (l_temp.get(i).getCertificatesList()
                                    .get(c).getCertNumber() == null
                                    || ""
                                    .equals(l_temp.get(i)
                                            .getCertificatesList().get(c)
                                            .getCertNumber())) {
                                UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                        l_temp.get(i).getEnName() + "的信息有误,请修改");
                                enter_next = false;
                                break;
                            } else {
                                // 证件有效期需晚于起飞日期六个月以上
                                String youxiaoqi = l_temp.get(i).getCertificatesList().get(c).getExpiration();
                                // Certificates need an expiration date; an empty one fails before
                                // any date arithmetic.
                                if (youxiaoqi == null ||
                                        "".equals(youxiaoqi)) {
                                    UiUtil.showToast(GuoJiSelectPassagerActivity.this, l_temp.get(i).getEnName() + "的信息有误,请修改");
                                    enter_next = false;
                                    break;
                                } else {
                                    // The limit is taken from the first flight segment's departure
                                    // date.
                                    String departureDate = flightinfo.getFlightInfos().get(0).getDepartureDate();
                                    Calendar calendar = Calendar.getInstance();
                                    Date time1 = null;
                                    try {
                                        calendar.setTime(DateUtil.sdf.parse(departureDate));
                                        time1 = DateUtil.sdf.parse(youxiaoqi);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Limit = departure date plus six months plus one day; with
                                    // departure on day D, an expiration exactly six months after D
                                    // fails and one a day later passes.
                                    calendar.add(Calendar.MONTH, 6);
                                    calendar.add(Calendar.DATE, +1);
                                    long limit = calendar.getTime().getTime();
                                    if (time1.getTime() < limit) {
                                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, l_temp.get(i).getEnName() + "的信息有误,请修改");

                                        enter_next = false;
                                        break;
                                    }

                                    // 证件类型与旅客国籍是否匹配：
                                    // 港澳通行证、台湾通行证 CN；台胞证 TW；回乡证 HK 或 MO
                                    if (l_temp.get(i).getCertificatesList().get(c).getCertType().equals("港澳通行证")
                                            && !l_temp.get(i).getNationality().equals("CN")) {
                                        // Certificate types are tied to nationality: 港澳通行证 and
                                        // 台湾通行证 require CN, 台胞证 requires TW, and 回乡证 requires HK
                                        // or MO.
                                        UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                                l_temp.get(i).getEnName() + "的信息有误,请修改");
                                        enter_next = false;
                                        break;
                                    }

                                    if (l_temp.get(i).getCertificatesList().get(c).getCertType().equals("台湾通行证")
                                            && !l_temp.get(i).getNationality().equals("CN")) {
                                        UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                                l_temp.get(i).getEnName() + "的信息有误,请修改");
                                        enter_next = false;
                                        break;
                                    }
                                    if (l_temp.get(i).getCertificatesList().get(c).getCertType().equals("台胞证")
                                            && !l_temp.get(i).getNationality().equals("TW")) {
                                        UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                                l_temp.get(i).getEnName() + "的信息有误,请修改");
                                        enter_next = false;
                                        break;
                                    }
                                    // Both HK and MO nationalities are accepted for this type; any
                                    // other nationality fails.
                                    if (l_temp.get(i).getCertificatesList().get(c).getCertType().toString().equals("回乡证")) {
                                        if (!l_temp.get(i).getNationality().equals("HK")
                                                && !l_temp.get(i).getNationality().equals("MO")) {
                                            UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                                    l_temp.get(i).getEnName() + "的信息有误,请修改");
                                            enter_next = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (l_temp.get(i).getDepartmentName() == null
                                || "".equals(l_temp.get(i).getDepartmentName())) {
                            UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                    l_temp.get(i).getEnName() + "的信息有误,请修改");
                            enter_next = false;
                            break;
                        }
                    } else {
                        // Reached only for an empty certificate list, which the conversion above
                        // does not produce.
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this,
                                l_temp.get(i).getEnName() + "的信息有误,请修改");
                        enter_next = false;
                        break;
                    }

                }

            }
        }

        // 判断乘客是否超过剩余座位数
        if (seatNo != -1 && passagelistselect.size() > seatNo) {
            // The seat check runs after the validation loops, so a selection larger than the
            // remaining seats is refused even when every passenger is valid. Example: seatNo 2
            // with 3 selected shows this toast and returns nothing.
            UiUtil.showToast(GuoJiSelectPassagerActivity.this, "非常抱歉，目前本航线只剩余" + seatNo + "个座位，请确认您的乘机人数量");
        } else {

            if (enter_next) {
                Intent t = new Intent();
                // Both lists are passed as Serializable extras: the converted PassengerInfo list
                // and the selection, which the caller can send back as "selected_passanger" next
                // time.
                t.putExtra("passage_select", (Serializable) l_temp);
                t.putExtra("selected_passanger", (Serializable) passagelistselect);
                setResult(RESULT_OK, t);
                AppManager.getAppManager().finishActivity();
            }
        }
    }

    /**
     * One listener serves the confirm button, both tabs, the back button and the add button.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_ll:
                    comfirm();
                    break;
                // Switching to the company tab sets currentid and type to 1, swaps which list is
                // visible, rebuilds that list's swipe menu and reloads company page 1 without a
                // search.
                case R.id.company_passager_tv:
                    setColor(company_passager_tv, comment_passager_tv);
                    // Moves the underline from the first tab to the second by the tab width
                    // computed in initeCursor.
                    animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
                    currentid = 1;
                    type = 1;
                    passager_gs_lv.setVisibility(View.VISIBLE);
                    passager_lv.setVisibility(View.GONE);
                    fillSwipeMenu(type);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    passager_line_iv.startAnimation(animation);
                    try {
                        page_yg = 1;
                        GetPassengerListFirst(page_yg, "");
                        // maskType is set as soon as the request is sent, without waiting for the
                        // response.
                        maskType = 2;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Switching back resets currentid and type to 0, so paging on this tab stops
                // sending the search text, and reloads frequent travellers from page 1.
                case R.id.comment_passager_tv:
                    setColor(comment_passager_tv, company_passager_tv);
                    // The reverse animation runs from the second tab position back to 0;
                    // setFillAfter keeps the underline where it ends.
                    animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0,
                            0);
                    currentid = 0;// 当前点击的是常旅客
                    type = 0;
                    fillSwipeMenu(type);
                    passager_gs_lv.setVisibility(View.GONE);
                    passager_lv.setVisibility(View.VISIBLE);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    passager_line_iv.startAnimation(animation);
                    page_lk = 1;
                    try {
                        GetPassengerOftenUse(page_lk, "");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    maskType = 1;
                    break;
                // The back button closes this activity through AppManager without setting a
                // result.
                case R.id.title_return_bt:
                    AppManager.getAppManager().finishActivity(GuoJiSelectPassagerActivity.this);
                    break;

                case R.id.head_add_tv:
                    addPassagerInfo();
                    break;
            }
        }
    };

    /**
     * When scrolling stops with the last row visible, requests the next page for the mode in
     * currentid. Company modes stop once passagelist2 holds the server's total count;
     * frequent-traveller modes stop once the last page had fewer than pageSize rows.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count of the adapter for the visible tab gives the index of its last row; for 50
        // rows that is 49.
        int itemsLastIndex = 0;
        if (type == 0) {
            itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        } else {
            itemsLastIndex = adapter1.getCount() - 1;
        }

        int lastIndex = itemsLastIndex;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            // 滑动到底部时加载下一页
            if (currentid == 1) {
                // Example: total count 70 with 70 loaded shows the done toast; with 50 loaded,
                // page_yg goes to 2 and the next 20 are requested.
                if (passagelist2.size() == companyListResponse.getTotalCount()) {
                    UiUtil.showToast(GuoJiSelectPassagerActivity.this, "公司旅客已全部加载完成");
                } else {
                    page_yg++;
                    try {

                        GetPassengerListFirst(page_yg, "");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (currentid == 0) {
                    // Example: a last page of 50 rows requests page 2, while a page of 30 rows
                    // shows the done toast.
                    if (passagelist1.size() < pageSize) {
                        UiUtil.showToast(GuoJiSelectPassagerActivity.this, "常用旅已全部加载完成");
                    } else {
                        page_lk++;
                        try {
                            GetPassengerOftenUse(page_lk, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (currentid == 2) {
                        if (passagelist2.size() == companyListResponse.getTotalCount()) {
                            UiUtil.showToast(GuoJiSelectPassagerActivity.this, "公司旅客已全部加载完成");
                        } else {
                            page_yg++;

                            // Search modes reread the box each time, so editing the text without
                            // pressing search changes the filter of the next page.
                            searStr = mClearEditText.getText().toString().trim();

                            try {
                                GetPassengerListFirst(page_yg, searStr);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // currentid 3 pages the frequent-traveller search the same way, sending
                        // the current search text.
                        if (currentid == 3) {
                            if (passagelist1.size() < pageSize) {
                                UiUtil.showToast(GuoJiSelectPassagerActivity.this, "常用旅已全部加载完成");
                            } else {
                                page_lk++;

                                searStr = mClearEditText.getText().toString()
                                        .trim();
                                try {
                                    GetPassengerOftenUse(page_lk, searStr);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount; // 可见项数
        // Example: first visible row 40 with 10 rows on screen gives 49, which matches the last
        // index of a 50-row list and allows paging.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1; // 获得最后一项的索引
        Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
    }

    private String searStr = "";

    /**
     * Request code 2 comes from both editPassagerInfo and addPassagerInfo; only RESULT_OK triggers
     * a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    //重新执行请求获取编辑或添加后的乘机人
                    int type = data.getIntExtra("currentid", 0);
                    // The returned psngrId together with isadd makes the next list response append
                    // that passenger to the selection.
                    psngrId = data.getStringExtra("psngrId");
                    isadd = true;
                    // The local type shadows the field and holds the returned currentid: 0 reloads
                    // frequent travellers and 1 reloads company staff, both from page 1 without a
                    // search. Any other value reloads nothing, and isadd stays set until the next
                    // list response arrives.
                    if (type == 0) { //常用旅客
                        page_lk = 1;
                        try {
                            GetPassengerOftenUse(page_lk, "");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        if (type == 1) { //公司旅客
                            try {
                                page_yg = 1;
                                GetPassengerListFirst(page_yg, "");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }
}
