/*
 * Manages the signed-in user's common contacts: it loads them page by page from a JSON POST
 * service, deletes one by swipe, toggles the default flag on tap, and opens an editor on long
 * press or from the add button. When started with the "FillOutOrderActivity" extra, a tap returns
 * the contact's name and phone instead. Each request method builds the same session fields plus
 * its own, shows the shared progress dialog and posts. Only response code "10000" triggers further
 * work. A delete or a default change reloads page 1, which replaces commonContacts and rebuilds
 * the adapter, while later pages are appended. onScroll records the last visible row, and
 * onScrollStateChanged reads it to decide when to fetch the next page.
 */
package com.yf.MyCenter;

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

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.MyCenterFrequentContactListAdapter;
import com.yf.Common.CommonContact;
import com.yf.Net.BaseRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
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

public class FrequentContactActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private TextView title_tv, contact_tv;
    private ImageButton backBtn, addBtn;
    private SwipeMenuListView contactLV;
    private MyCenterFrequentContactListAdapter centerFrequentContactListAdapter;

    /**
     * Read from application storage under key "0x01" in onCreate. Its user id is sent as psngrId
     * by every request, so it must be loaded before onResume sends the first list request.
     */
    private LoginResponse loginrespon;
    /**
     * Written by onScroll on every scroll event and compared with the last adapter index when
     * scrolling stops.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    /**
     * Backs the adapter, and the click, long-press and swipe handlers index it directly by row
     * position. A page-1 load replaces it and later pages extend it.
     */
    private List<CommonContact> commonContacts;
    /**
     * Holds the most recent list response. If parsing fails, the freshly created instance stays
     * here and its code decides whether anything changes.
     */
    private GetCommonContactListResponse contactListResponse;
    /**
     * Page numbers start at 1. The field is reset to 1 on resume and after every delete or default
     * update on the open list.
     */
    private int pageIndex;
    /**
     * Sent as the page size, and also the threshold for the "all loaded" toast: a page shorter
     * than this is taken as the last one.
     */
    private int pageSize = 20;
    /**
     * Chooses between pick mode, where a tap returns a contact to the caller, and management mode,
     * where a tap toggles the default flag.
     */
    private boolean isFillOutOrderActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contact);
        isFillOutOrderActivity = this.getIntent().getBooleanExtra("FillOutOrderActivity", false);
        loginrespon = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        NetworkFunction.getInstance().getPowerList(this);
        // init must run before setData, since setData attaches the swipe menu to the list view
        // that init looks up.
        init();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloading page 1 on every resume picks up contacts added or edited in
            // AddOrEditFrequentContactActivity. It also covers the first load, because onResume
            // follows onCreate.
            pageIndex = 1;
            GetCommonContactList(pageIndex, pageSize);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("常用联系人");
        addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
        backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
        contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        contactLV.setOnScrollListener(this);
        addBtn.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);
        contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In pick mode a non-default contact is made default first. The update is
                // asynchronous and the result is returned without waiting for it; the screen
                // closes with the update's progress dialog taken down.
                if (isFillOutOrderActivity) {
                    try {
                        // Only a contact whose flag is not 1 is sent as an update to 1; an
                        // existing default is returned without a request.
                        if (commonContacts.get(position).getIsDefault() != 1) {
                            UpdateDefaultCommonContact(commonContacts.get(position).getId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    // The caller receives the name and phone under these two keys with result code
                    // 1. No contact id is included.
                    intent.putExtra("lianxiren_name", commonContacts.get(position).getName());
                    intent.putExtra("lianxiren_phone", commonContacts.get(position).getTelPhone());
                    setResult(1, intent);
                    progressdialog.dismiss();
                    AppManager.getAppManager().finishActivity();
                } else {
                    try {
                        // Sends the opposite of the current flag: 1 becomes 0, and any other value
                        // becomes 1. The list reloads from page 1 once the server confirms.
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
        contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // setData adds exactly one swipe item, the delete button, so index 0 is delete.
                // The default branch is reached only if more items are ever added.
                switch (index) {
                    case 0:
                        try {
                            // The server reloads the list only after the delete succeeds; until
                            // then, the row stays in commonContacts.
                            DeleteCommonContact(commonContacts.get(position).getId());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        Toast.makeText(FrequentContactActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
                }
            }
        });
        contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the contact object itself in the bundle together with isCanEdit true.
                // Returning true consumes the long press, so the item-click handler does not also
                // fire.
                CommonContact mContent = (CommonContact) commonContacts.get(position);
                Intent intent = new Intent();
                intent.setClass(FrequentContactActivity.this, AddOrEditFrequentContactActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commonContact", mContent);
                bundle.putBoolean("isCanEdit", true);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
    }

    private void setData() {
        // The creator runs for each row's menu, so every row gets the same single red delete
        // button, 90dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        contactLV.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels using the screen's display metrics, and the cast
        // truncates. For example, at density 2.0, 90dp gives 180px, and at 1.5 it gives 135px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.push_contact_back_bt:
                    // Back returns result code 4 with no data, which differs from the code 1 sent
                    // after a pick.
                    setResult(4);
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.contact_add_bt:
                    Intent intent = new Intent(FrequentContactActivity.this, AddOrEditFrequentContactActivity.class);
                    // The add button opens the same editor with isCanEdit false and no contact in
                    // the extras, unlike the long press, which passes both.
                    intent.putExtra("isCanEdit", false);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 获取常用联系人列表
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetCommonContactList(final int pageIndex, int onePageCount) throws JSONException, UnsupportedEncodingException {
        // The dialog is taken down in onSuccess whatever the code, or by showFailureToast, which
        // receives the dialog on failure.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetCommonContact");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        // Contacts are requested for the signed-in user's own id, taken from the stored login
        // response.
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        // The pageIndex parameter hides the field. The field is updated only in onSuccess, so a
        // failed request leaves the current page unchanged.
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", onePageCount);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                contactListResponse = new GetCommonContactListResponse();
                try {
                    // If parsing throws, the empty response built above is kept, and the code
                    // check below decides the outcome.
                    contactListResponse = contactListResponse.parse(response, FrequentContactActivity.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any code other than "10000" leaves the list, adapter and pageIndex as they were;
                // only the progress dialog is dismissed.
                if ("10000".equals(contactListResponse.getCode())) {
                    // Advancing the page only after a successful reply means a failed next-page
                    // request is retried for the same page on the next scroll to the bottom.
                    FrequentContactActivity.this.pageIndex = pageIndex;
                    // 没有列表时按空列表
                    if (contactListResponse.getCommonContactList() == null) {
                        contactListResponse.setCommonContactList(new ArrayList<CommonContact>());
                    }
                    if (pageIndex == 1) {
                        commonContacts = contactListResponse.getCommonContactList();
                    } else {
                        // 后续页追加到已加载的列表
                        commonContacts.addAll(contactListResponse.getCommonContactList());
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) commonContacts, "0x51");
                    if (pageIndex == 1) {
                        // On page 1, a new adapter is built on the list, which resets the list
                        // view to its top.
                        centerFrequentContactListAdapter = new MyCenterFrequentContactListAdapter(commonContacts);
                        contactLV.setAdapter(centerFrequentContactListAdapter);
                        // The contact_tv label is visible only when at least one contact was
                        // returned.
                        if (commonContacts != null && commonContacts.size() > 0) {
                            contact_tv.setVisibility(View.VISIBLE);
                        } else {
                            contact_tv.setVisibility(View.GONE);
                        }
                        // Here the page-1 list is the whole list. For example, with pageSize 20
                        // and 7 contacts, 7 < 20 shows the toast, while exactly 20 does not.
                        if (commonContacts.size() < onePageCount) {
                            UiUtil.showToast(FrequentContactActivity.this, "常用联系人已全部加载完成");
                        }
                    } else {
                        // On later pages, only the size of the new page is compared. A page 2 of
                        // 20 shows no toast, while one of 0 to 19 does.
                        if (contactListResponse.getCommonContactList().size() < onePageCount) {
                            UiUtil.showToast(FrequentContactActivity.this, "常用联系人已全部加载完成");
                        }
                        // The adapter gets the merged list through upData instead of being
                        // rebuilt, so the scroll position is kept while appending.
                        centerFrequentContactListAdapter.upData(commonContacts);
                    }
                }
                progressdialog.dismiss();
            }
        });
    }

    /**
     * 删除常用联系人
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void DeleteCommonContact(int id) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "DeleteCommonContact");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        // The server id of the contact, taken from the tapped row.
        jsonObject.put("id", id);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "DeleteCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                try {
                    deleteResponse = deleteResponse.parse(response, FrequentContactActivity.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed before the reload because GetCommonContactList shows it
                // again.
                progressdialog.dismiss();
                if ("10000".equals(deleteResponse.getCode())) {
                    // A successful delete resets to page 1, so the list and pageIndex restart from
                    // the first page.
                    pageIndex = 1;
                    try {
                        GetCommonContactList(pageIndex, pageSize);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新默认选项
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void UpdateDefaultCommonContact(int id, int isDefault) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "UpdateDefaultCommonContact");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        jsonObject.put("id", id);
        // 1 marks the contact as default and 0 clears it, as chosen by the tap handler.
        jsonObject.put("isDefault", isDefault);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "UpdateDefaultCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(FrequentContactActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                try {
                    updateResponse = updateResponse.parse(response, FrequentContactActivity.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressdialog.dismiss();
                if ("10000".equals(updateResponse.getCode()) && !isFinishing()) {
                    // Reloads from page 1 so the default flags shown match the server, unless a
                    // pick has closed the screen.
                    pageIndex = 1;
                    try {
                        GetCommonContactList(pageIndex, pageSize);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The index of the last loaded row. For example, with 20 rows loaded, it is 19.
        int itemsLastIndex = centerFrequentContactListAdapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);
        // Fetches the next page only when scrolling stops with the last row visible. Every such
        // stop at the bottom asks for the page after pageIndex, even after all contacts are
        // loaded; pageIndex moves on only when that page arrives.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            try {
                GetCommonContactList(pageIndex + 1, pageSize);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 12 with 8 rows on screen gives 19, which matches
        // lastIndex for 20 rows. The next idle state then requests page 2.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
