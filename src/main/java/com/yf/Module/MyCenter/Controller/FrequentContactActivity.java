/*
 * Lists the user's common contacts from the server a page at a time, and lets the user add, edit,
 * delete or set a default contact. GetCommonContactList, DeleteCommonContact and
 * UpdateDefaultCommonContact each post a JSON body through HttpPostUtil. That body holds the
 * shared BaseRequest fields plus psngrId from the login read in onCreate, and each call shows
 * progressdialog before sending. Page 1 reloads on every resume, after a successful delete and
 * after a successful default change. Scrolling to the last row and stopping asks for the next
 * page, which is appended. When opened with the FillOutOrderActivity flag, a tap returns the
 * contact's name and phone instead of toggling the default.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.MyCenterFrequentContactListAdapter;
import com.yf.Common.CommonContact;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.LoginResponse;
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
 * The activity is also the list's scroll listener: onScroll records the last visible row and
 * onScrollStateChanged compares it with the adapter's last index to load more.
 */
@Instrumented
public class FrequentContactActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ImageButton backBtn = null;
    private ImageButton addBtn = null;
    private SwipeMenuListView contactLV = null;
    private TextView title_tv = null;
    private TextView contact_tv = null;
    private List<CommonContact> commonContacts;
    private MyCenterFrequentContactListAdapter centerFrequentContactListAdapter;
    /**
     * Read once in onCreate from the "FillOutOrderActivity" extra, defaulting to false. When true,
     * a row tap returns the contact to the caller; when false, it toggles that contact's default
     * flag.
     */
    private boolean isFillOutOrderActivity;
    /**
     * Read in onCreate from the application's object store under "0x01". Every request
     * dereferences its user info for psngrId, so it has to be present before onResume sends the
     * first list request.
     */
    private LoginResponse loginrespon;

    /**
     * Index of the last row on screen, written by onScroll; it starts at 0 until the first scroll
     * callback arrives.
     */
    private int visibleLastIndex = 0;
    /**
     * Pages are 1-based. This goes back to 1 on every resume and after each successful delete or
     * default update on the open list.
     */
    private int pageIndex;
    /**
     * Rows asked for per page. A reply with fewer rows than this is treated as the last page and
     * shows the all-loaded toast.
     */
    private int pageSize = 20;
    /**
     * Replaced by a fresh parse on each successful list reply.
     */
    private GetCommonContactListResponse contactListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contact);
        isFillOutOrderActivity = this.getIntent().getBooleanExtra("FillOutOrderActivity", false);
        loginrespon = (LoginResponse) ((AppContext) this.getApplication())
                .readObject("0x01");
        NetworkFunction.getInstance().getPowerList(this);
        // init must run before setData, because setData installs the swipe menu creator on
        // contactLV, which init looks up.
        init();
        setData();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        // Loading here rather than in onCreate means that returning from the add or edit screen
        // fetches page 1 again and shows the changes.
        try {
            pageIndex = 1;
            GetCommonContactList(pageIndex, pageSize);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the add and back buttons, which are told apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, FrequentContactActivity.class);
            switch (v.getId()) {
                case R.id.contact_add_bt:
                    // Opens the editor with isCanEdit false and no contact. The long-press path
                    // instead passes true along with the chosen contact.
                    Intent intent = new Intent(FrequentContactActivity.this, AddOrEditFrequentContactActivity.class);
                    intent.putExtra("isCanEdit", false);
                    startActivity(intent);
                    break;
                case R.id.push_contact_back_bt:
                    // Result code 4 marks leaving by the back button, as opposed to code 1, which
                    // is set when a contact is picked.
                    setResult(4);
                    AppManager.getAppManager().finishActivity();
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("常用联系人");
        addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
        backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
        contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        // Scroll events go to this activity's onScroll and onScrollStateChanged.
        contactLV.setOnScrollListener(this);
        addBtn.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);

        contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, FrequentContactActivity.class);

                // Picking a contact that is not the default also asks the server to make it the
                // default. The screen closes without waiting for that reply, taking down the
                // request's progress dialog, and errors are caught so the pick is still returned.
                if (isFillOutOrderActivity == true) {
                    try {
                        if (commonContacts.get(position).getIsDefault() != 1) {
                            UpdateDefaultCommonContact(commonContacts.get(position).getId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //填写订单界面
                    Intent intent = new Intent();
                    // String concatenation makes each extra a String even if the getter returns
                    // null, in which case the extra is the text "null".
                    intent.putExtra("lianxiren_name", "" + commonContacts.get(position).getName());
                    intent.putExtra("lianxiren_phone", "" + commonContacts.get(position).getTelPhone());
                    // Result code 1 tells the caller that the extras carry the chosen contact's
                    // name and phone.
                    setResult(1, intent);
                    progressdialog.dismiss();
                    AppManager.getAppManager().finishActivity();

                } else {
                    // Outside the order flow a tap flips the default flag: a contact at 1 is sent
                    // 0, and any other value is sent 1. The list then reloads from page 1 once the
                    // update reply succeeds.
                    try {
                        if (commonContacts.get(position).getIsDefault() == 1) {
                            UpdateDefaultCommonContact(commonContacts.get(position).getId(), 0);
                        } else {
                            UpdateDefaultCommonContact(commonContacts.get(position).getId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        //侧滑菜单
        // step 2. listener item click event
        contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator in setData adds a single item, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        try {
                            // The size check skips the request on an empty list. On a successful
                            // reply, DeleteCommonContact reloads from page 1.
                            if (commonContacts != null && commonContacts.size() > 0) {
                                DeleteCommonContact(commonContacts.get(position).getId());
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        Toast.makeText(FrequentContactActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });


        //长按修改
        contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole contact as a Serializable with isCanEdit true, so the editor
                // opens on that contact. Returning true consumes the long press, so no item click,
                // and no default toggle, follows it.
                if (commonContacts != null && commonContacts.size() > 0) {
                    CommonContact mContent = commonContacts.get(position);
                    Intent intent = new Intent();
                    intent.setClass(FrequentContactActivity.this,
                            AddOrEditFrequentContactActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("commonContact", mContent);
                    mBundle.putBoolean("isCanEdit", true);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                return true;
            }
        });

    }

    /**
     * Installs a creator that gives each row's swipe menu one red delete item, 90 dp wide with a
     * white title. That item's index 0 is what onMenuItemClick treats as delete.
     */
    private void setData() {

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
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        contactLV.setMenuCreator(creator);
    }

    /**
     * Scales dp by the display density and truncates to whole pixels. For example, 90 dp is 180 px
     * at density 2.0 and 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取常用联系人
     *
     * @param pageIndex
     * @param pageSize
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetCommonContactList(final int pageIndex, final int pageSize) throws JSONException, UnsupportedEncodingException {
        // The dialog is dismissed in the success handler once the reply is parsed, or by
        // showFailureToast on failure.
        progressdialog.show();
        // The body sent is {"request": {...}}, holding the session fields from BaseRequest, the
        // user as psngrId, and the page number and size.
        JSONObject request1 = new JSONObject();
        JSONObject request = new JSONObject();
        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("requestType", "GetCommonContact");
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("psngrId", loginrespon.getUserInfo().getUserID());
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);

        request1.put("request", request);

        // The body is encoded as UTF-8. This constructor is where the declared
        // UnsupportedEncodingException comes from, and callers catch it.
        StringEntity s = new StringEntity(request1.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetCommonContact");
        HttpPostUtil.post(FrequentContactActivity.this, "GetCommonContact",
                s, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // Any JsonSyntaxException, JSONException or other exception from parse or
                        // the list handling below ends in the failure toast, so a bad reply never
                        // changes the list partway.
                        contactListResponse = new GetCommonContactListResponse();
                        try {
                            contactListResponse = contactListResponse
                                    .parse(response,
                                            FrequentContactActivity.this);
                            // The dialog is dismissed before the code check, so a reply whose code
                            // is not "10000" closes it without any message.
                            progressdialog.dismiss();
                            if (contactListResponse.getCode().toString()
                                    .equals("10000")) {
                                // Only a response code of "10000" changes the list; any other code
                                // leaves the current list unchanged.
                                // 没有列表时按空列表
                                List<CommonContact> pageContacts = contactListResponse.getCommonContactList() != null ? contactListResponse.getCommonContactList() : new ArrayList<CommonContact>();
                                // 第一页替换列表，后续页追加到已有列表
                                FrequentContactActivity.this.pageIndex = pageIndex;
                                // The parameter, not the field, chooses between replacing and
                                // appending. Example with pageSize 20: page 1 with 12 rows
                                // replaces the list and shows the toast. If page 1 had 20 rows,
                                // page 2 with 20 and then page 3 with 5 are appended, and only
                                // page 3 shows the toast.
                                if (pageIndex == 1) {
                                    commonContacts = pageContacts;
                                }
                                ((AppContext) getApplication()).saveObject((Serializable) commonContacts, "0x51");
                                if (pageIndex == 1) {
                                    // A new adapter on page 1 drops any rows from earlier pages.
                                    // Later pages reuse this adapter through upData.
                                    centerFrequentContactListAdapter = new MyCenterFrequentContactListAdapter(commonContacts);
                                    contactLV
                                            .setAdapter(centerFrequentContactListAdapter);
                                    // contact_tv is shown only when at least one contact came
                                    // back.
                                    if (commonContacts != null && commonContacts.size() > 0) {
                                        contact_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        contact_tv.setVisibility(View.GONE);
                                    }
                                    // commonContacts is non-null here because pageContacts falls
                                    // back to an empty list.
                                    if (commonContacts.size() < pageSize) {
                                        UiUtil.showToast(FrequentContactActivity.this, "常用联系人已全部加载完成");
                                    }
                                } else {
                                    commonContacts
                                            .addAll(pageContacts);
                                    centerFrequentContactListAdapter
                                            .upData(commonContacts);
                                    // An empty later page adds nothing but still shows the toast,
                                    // since 0 is below pageSize.
                                    if (pageContacts.size() < pageSize) {
                                        UiUtil.showToast(FrequentContactActivity.this, "常用联系人已全部加载完成");
                                    }
                                }

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                    }
                });

    }

    /**
     * 删除常用联系人
     *
     * @param mId 联系人id
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void DeleteCommonContact(final int mId) throws JSONException, UnsupportedEncodingException {
        // Uses the same envelope as the list request, with requestType DeleteCommonContact and the
        // contact's id.
        progressdialog.show();
        JSONObject request1 = new JSONObject();
        JSONObject request = new JSONObject();
        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("requestType", "DeleteCommonContact");
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("psngrId", loginrespon.getUserInfo().getUserID());
        request.put("id", mId);

        request1.put("request", request);

        StringEntity s = new StringEntity(request1.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：DeleteCommonContact");
        HttpPostUtil.post(FrequentContactActivity.this, "DeleteCommonContact",
                s, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                        try {
                            deleteResponse = deleteResponse.parse(response,
                                    FrequentContactActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" triggers a reload. Any other code leaves the list
                            // as it was, with no message.
                            if (deleteResponse.getCode().toString().equals("10000")) {
                                // Going back to page 1 makes the reload replace everything shown,
                                // so rows from later pages must be scrolled in again.
                                pageIndex = 1;
                                try {
                                    GetCommonContactList(pageIndex, pageSize);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                    }
                });

    }

    /**
     * 修该常用联系人（是否默认）
     *
     * @param mID       联系人id
     * @param mIsDefalt 是否默认
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void UpdateDefaultCommonContact(final int mID, final int mIsDefalt)
            throws JSONException, UnsupportedEncodingException {
        // Uses the same envelope as the list request, plus the contact id and isDefault, which is
        // 0 or 1 as chosen by the row tap.
        progressdialog.show();
        JSONObject request1 = new JSONObject();
        JSONObject request = new JSONObject();
        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("requestType", "UpdateDefaultCommonContact");
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("psngrId", loginrespon.getUserInfo().getUserID());
        request.put("id", mID);
        request.put("isDefault", mIsDefalt);

        request1.put("request", request);

        StringEntity s = new StringEntity(request1.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：UpdateDefaultCommonContact");
        HttpPostUtil.post(FrequentContactActivity.this, "UpdateDefaultCommonContact",
                s, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                        try {
                            updateResponse = updateResponse.parse(response,
                                    FrequentContactActivity.this);
                            // The dialog is dismissed before any reload, and GetCommonContactList
                            // shows it again for its own request.
                            progressdialog.dismiss();
                            // As after a delete, the list reloads from page 1 so the default flag
                            // shown matches the server, unless a pick has closed the screen.
                            if (updateResponse.getCode().toString().equals("10000") && !isFinishing()) {
                                pageIndex = 1;
                                try {
                                    GetCommonContactList(pageIndex, pageSize);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
                    }
                });

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        int itemsLastIndex = centerFrequentContactListAdapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);
        // Example: with 15 rows loaded, itemsLastIndex is 14. If rows 5 to 14 are on screen,
        // onScroll has set visibleLastIndex to 14, so stopping there requests page pageIndex + 1.
        // Stopping at the end again after the last short page sends another request too.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // The field moves to the next page only when that page arrives.
            try {
                GetCommonContactList(pageIndex + 1, pageSize);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with firstVisibleItem 5 and 10 visible rows, the last visible index is 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }
}
