/*
 * Shows one passenger's saved identity certificates in a swipe list, where the user can add, edit
 * (long press), delete (swipe menu) or pick one (tap) and hand it back to the caller. The
 * passageradd extra picks the mode: when it is null or "#", every change is made to the list
 * carried in the intent's response object; otherwise the list is loaded from the server and
 * deletes and default choices are posted as JSON keyed by psngrId. The fields zjlist, adapter and
 * respone are shared by the UI callbacks, the async HTTP handlers and onActivityResult, and
 * selectid and myposition carry a row index from a gesture to the later reply. onCreate must run
 * init before onResume fills the list, since onResume writes to the views that init looks up.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.yf.Common.Adapters.MyCenterCertificateAdapter;
import com.yf.Common.DefultZJ;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetAppPsngrCertificatesCardRespone;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.AddZJActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：证件信息的列表Activity
 */
@Instrumented
public class YSMyCenterCertificateActivity extends BaseActivity {

    private TextView title_tv;// 标题
    private TextView contact_tv;// 有证件时显示的提示
    private ImageButton addBtn;// 添加证件按钮
    private ImageButton backBtn;// 返回按钮
    private SwipeMenuListView contactLV;// 证件列表视图
    private MyCenterCertificateAdapter adapter;// 列表适配器
    /**
     * Rows of the list, by index. It is replaced wholesale on a server load or local load, and
     * changed in place on add, edit and delete, where the adapter is refreshed with
     * notifyDataSetChanged.
     */
    private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();// 要展现的证件List
    /**
     * Last certificate built from an add or edit result, or the single certificate returned by the
     * back button.
     */
    private PsngrCertificates myzj;
    /**
     * Certificate response passed to and from AddZJActivity and the caller. In local mode its list
     * is the same object as zjlist after onResume, so removing from zjlist also changes it.
     */
    private GetAppPsngrCertificatesCardRespone respone;
    private Intent getintent;
    /**
     * Passenger id from the "id" extra. It is sent as psngrId in every request and compared with
     * the logged-in user's ID before a default certificate is stored.
     */
    private String pid;
    private int myposition;// 保存列表长按时的位置
    private String passageradd;// 定义有无查询乘机证件信息的标示（#是不查询，其他查询）
    /**
     * Row index saved on a swipe delete, so the server-mode success handler can remove that same
     * row once the reply arrives.
     */
    private int selectid;
    /**
     * Login data read from the application store. SetAppCertificateDefault uses it to check
     * whether the passenger is the logged-in user.
     */
    private LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contact);
        // Reads the object stored under the key "0x01" and casts it to LoginResponse.
        loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        getintent = getIntent();
        // A null or "#" value means local mode. Any other value means the list is fetched from and
        // changed on the server.
        passageradd = getintent.getStringExtra("passageradd");
        respone = (GetAppPsngrCertificatesCardRespone) getintent.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
        myzj = (PsngrCertificates) getintent.getSerializableExtra("PsngrCertificates");
        pid = getintent.getStringExtra("id");
        // Views and listeners must exist before onResume runs, since onResume sets visibility and
        // adapters on them.
        init();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
        super.onResume();
        // Server mode refetches on every resume. Because onActivityResult runs before onResume, a
        // row added locally after AddZJActivity returns is then replaced by the server's list.
        if (passageradd != null && !"#".equals(passageradd)) {
            try {
                GetAppPsngrCertificatesCard();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Local mode uses the carried response only when it holds at least one certificate.
            // Otherwise zjlist stays the initial empty list and no adapter is set.
            if (respone != null && respone.getPsngrCertificates().size() > 0) {
                // zjlist now shares its list object with respone, which keeps swipe deletes and
                // default flags in step between the two.
                zjlist = respone.getPsngrCertificates();
                // The outer check already requires a non-empty list, so here the hint is always
                // made visible.
                if (zjlist != null && zjlist.size() > 0) {
                    contact_tv.setVisibility(View.VISIBLE);
                } else {
                    contact_tv.setVisibility(View.GONE);
                }
                adapter = new MyCenterCertificateAdapter(zjlist);
                contactLV.setAdapter(adapter);
            }
        }
    }

    /**
     * 描述：初始化视图
     */
    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("证件信息");
        addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
        backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
        contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        addBtn.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);
        // Each row gets a one-item menu, so index 0 in the menu click listener always means
        // delete.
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
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        contactLV.setMenuCreator(creator);

        // Handles a tap on a swipe-menu item. position is the row and index is the menu item
        // within that row.
        contactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 删除
                        // Saved before branching, because in server mode the row is removed only
                        // later, inside the async success handler.
                        selectid = position;
                        if (passageradd == null || "#".equals(passageradd)) {
                            // Local mode removes the row at once and writes the shortened list
                            // back into respone, so the back button and later screens see the
                            // change.
                            zjlist.remove(position);
                            respone.setPsngrCertificates(zjlist);
                            if (zjlist != null && zjlist.size() > 0) {
                                contact_tv.setVisibility(View.VISIBLE);
                            } else {
                                contact_tv.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                // Server mode sends the row's autoId. The row stays in the list
                                // until the server replies with code "10000".
                                DeleteAppPsngrCertificatesCard(zjlist.get(position).getAutoId());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
        contactLV
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // onActivityResult uses this index in the edit branch to remove the row
                        // being replaced.
                        myposition = position;// 保存列表长按时的位置
                        Intent i = new Intent(YSMyCenterCertificateActivity.this,
                                AddZJActivity.class);
                        // Tells AddZJActivity to open in edit mode, filled with the row's type,
                        // number and expiration.
                        i.putExtra("AddOREdit", "edit");
                        i.putExtra("certType", zjlist.get(position).getCertType());
                        i.putExtra("certNumber", zjlist.get(position).getCertNumber());
                        i.putExtra("expiration", zjlist.get(position).getExpiration());
                        i.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                        i.putExtra("id", pid);
                        i.putExtra("autoId", zjlist.get(position).getAutoId());
                        i.putExtra("orderType", 1);
                        i.putExtra("passageradd", passageradd);
                        // Request code 20 marks an edit and 10 marks an add. onActivityResult
                        // ignores both and tells the two apart by the "AddOREdit" extra instead.
                        startActivityForResult(i, 20);
                        return true;
                    }
                });
        // A tap picks that certificate as the default and returns it to the caller with RESULT_OK.
        contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, YSMyCenterCertificateActivity.class);
                PsngrCertificates pc = zjlist.get(position);
                Intent i = new Intent();
                // In local mode the default flag is set in memory. For example, with three
                // certificates and a tap on row 2, the flags become 0, 0, 1. The position indexes
                // respone's list, which in this mode holds the same entries as zjlist.
                if (passageradd == null || "#".equals(passageradd)) {
                    for (int j = 0; j < respone.getPsngrCertificates().size(); j++) {
                        respone.getPsngrCertificates().get(j).setIsDefault(0);
                    }
                    respone.getPsngrCertificates().get(position).setIsDefault(1);
                } else {
                    try {
                        // In server mode the default is posted, but the tapped certificate is
                        // returned below without waiting for the reply.
                        SetAppCertificateDefault(pc);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                i.putExtra("certificates", pc);
                i.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                // The caller receives the tapped certificate as "certificates" and the whole
                // response, including the updated flags in local mode.
                setResult(RESULT_OK, i);
                progressdialog.dismiss();
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 描述：单位转换
     */
    private int dp2px(int dp) {
        // Scales dp by the display density and truncates the result to an int. For example, 90 dp
        // at density 2.0 gives 180 px, and at density 1.5 it gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // 点击事件监听
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, YSMyCenterCertificateActivity.class);
            switch (v.getId()) {
                case R.id.push_contact_back_bt:// 返回按钮
                    // Only "#" mode builds a result. In null or server mode the activity just
                    // finishes without calling setResult.
                    if (passageradd != null && "#".equals(passageradd)) {
                        Intent i = new Intent();
                        i.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                        // With exactly one certificate, it is returned whatever its default flag.
                        // The break leaves the switch, so finishActivity runs once.
                        if (zjlist.size() == 1) {
                            myzj = zjlist.get(0);
                            i.putExtra("certificates", myzj);
                            setResult(RESULT_OK, i);
                            AppManager.getAppManager().finishActivity();
                            break;
                        }
                        // Otherwise the first certificate whose isDefault is 1 is returned. If
                        // none is flagged, the result carries only the response and no
                        // "certificates" extra.
                        for (int j = 0; j < zjlist.size(); j++) {
                            if (zjlist.get(j).getIsDefault() == 1) {
                                i.putExtra("certificates", zjlist.get(j));
                                break;
                            }
                        }
                        setResult(RESULT_OK, i);
                    }
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.contact_add_bt:// 添加证件点击事件
                    // Opens AddZJActivity in add mode with the current response, passenger id and
                    // mode flag.
                    Intent intent = new Intent(YSMyCenterCertificateActivity.this, AddZJActivity.class);
                    intent.putExtra("AddOREdit", "add");
                    intent.putExtra("id", pid);
                    intent.putExtra("orderType", 1);
                    intent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                    intent.putExtra("passageradd", passageradd);
                    startActivityForResult(intent, 10);
                    break;
            }
        }
    };

    // 新增或编辑证件返回后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled. Codes such as RESULT_OK (-1) and RESULT_CANCELED (0)
        // leave the list unchanged.
        switch (resultCode) {
            case 2:
                // Requires the returned intent to carry "AddOREdit". Any value other than "add" is
                // treated as an edit.
                if (data.getStringExtra("AddOREdit").equals("add")) {
                    myzj = new PsngrCertificates();
                    myzj.setCertType(data.getStringExtra("certType"));
                    myzj.setCertNumber(data.getStringExtra("certNumber"));
                    myzj.setExpiration(data.getStringExtra("expiration"));
                    // A true "isMRZJ" extra stores 1 and a false or absent one stores 0. No other
                    // certificate's flag is cleared here.
                    myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
                    zjlist.add(myzj);
                    // A new response is built around zjlist, so later intents and the back button
                    // carry the list with the added entry.
                    respone = new GetAppPsngrCertificatesCardRespone();
                    respone.setPsngrCertificates(zjlist);
                    adapter = new MyCenterCertificateAdapter(zjlist);
                    if (zjlist != null) {
                        if (zjlist.size() > 0) {
                            contact_tv.setVisibility(View.VISIBLE);
                        } else {
                            contact_tv.setVisibility(View.GONE);
                        }
                    } else {
                        contact_tv.setVisibility(View.GONE);
                    }
                    contactLV.setAdapter(adapter);
                } else {
                    // An edit removes the long-pressed row and appends the rebuilt certificate at
                    // the end, so the edited entry moves to the bottom. For example, A, B, C with
                    // B edited becomes A, C, B'.
                    zjlist.remove(myposition);
                    myzj = new PsngrCertificates();
                    myzj.setCertType(data.getStringExtra("certType"));
                    myzj.setCertNumber(data.getStringExtra("certNumber"));
                    myzj.setExpiration(data.getStringExtra("expiration"));
                    myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
                    zjlist.add(myzj);
                    if (zjlist != null && zjlist.size() > 0) {
                        contact_tv.setVisibility(View.VISIBLE);
                    } else {
                        contact_tv.setVisibility(View.GONE);
                    }
                    // The existing adapter is refreshed rather than replaced, because the list was
                    // changed in place.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 描述：GetAppPsngrCertificatesCardRespone 获取乘客已保存证件信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void GetAppPsngrCertificatesCard() throws JSONException,
            UnsupportedEncodingException {
        // The dialog is dismissed in onSuccess after parsing, or passed to UiUtil.showFailureToast
        // on failure.
        progressdialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectget = new JSONObject();
        // The request starts from the common fields supplied by Function, and the request type and
        // passenger id are added to them.
        jsonObjectget = Function.getInstance().getBasicJsonObjectData(this);
        jsonObjectget.put("requestType", "PrivateGetAppPsngrCertificatesCard");
        jsonObjectget.put("psngrId", pid);
        // The body has the shape {"request": {...}}, the same shape the delete request uses.
        jsonObject.put("request", jsonObjectget);
        // This StringEntity constructor declares UnsupportedEncodingException, which is why the
        // method throws it.
        StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.toString());
        HttpPostUtil.post(YSMyCenterCertificateActivity.this,
                "PrivateGetAppPsngrCertificatesCard", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSMyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // Replaces the field, so later intents pass on the freshly loaded
                        // response.
                        respone = new GetAppPsngrCertificatesCardRespone();
                        try {
                            respone = respone.parse(response, YSMyCenterCertificateActivity.this);
                            // Only the code "10000" replaces the list and sets a new adapter. Any
                            // other code only dismisses the dialog.
                            if (respone.getCode().toString().equals("10000")) {
                                zjlist = respone.getPsngrCertificates();
                                if (zjlist != null && zjlist.size() > 0) {
                                    contact_tv.setVisibility(View.VISIBLE);
                                } else {
                                    contact_tv.setVisibility(View.GONE);
                                }
                                adapter = new MyCenterCertificateAdapter(zjlist);
                                contactLV.setAdapter(adapter);
                            }
                            progressdialog.dismiss();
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
     * 描述：DeleteAppPsngrCertificatesCard 删除乘客保存的证件信息
     *
     * @param autoId
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void DeleteAppPsngrCertificatesCard(int autoId)
            throws JSONException, UnsupportedEncodingException {
        // Same request shape as the load, with the row's autoId added to pick which certificate to
        // delete.
        progressdialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectget = new JSONObject();
        jsonObjectget = Function.getInstance().getBasicJsonObjectData(this);
        jsonObjectget.put("requestType", "PrivateDeleteAppPsngrCertificatesCard");
        jsonObjectget.put("psngrId", pid);
        jsonObjectget.put("autoId", autoId);
        jsonObject.put("request", jsonObjectget);
        StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.toString());
        HttpPostUtil.post(YSMyCenterCertificateActivity.this,
                "PrivateDeleteAppPsngrCertificatesCard", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSMyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // This local variable hides the field respone, so the stored certificate
                        // response is left unchanged.
                        AddOrUpdateResponse respone = new AddOrUpdateResponse();
                        try {
                            respone = respone.parse(response, YSMyCenterCertificateActivity.this);
                            // The dialog is dismissed before the code check, so it closes whether
                            // or not the delete succeeded.
                            progressdialog.dismiss();
                            if (respone.getCode().toString().equals("10000")) {
                                // Removes the row saved in selectid by the swipe handler. The
                                // adapter still wraps zjlist, so notifyDataSetChanged redraws it.
                                zjlist.remove(selectid);
                                if (zjlist != null && zjlist.size() > 0) {
                                    contact_tv.setVisibility(View.VISIBLE);
                                } else {
                                    contact_tv.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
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
     * 描述：SetAppCertificateDefault 设置默认证件信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void SetAppCertificateDefault(final PsngrCertificates pc)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectget = new JSONObject();
        // These common fields are filled in one by one from BaseRequest, rather than taken from
        // Function as the other two requests do.
        jsonObjectget.put("authKey", BaseRequest.getAuthKey());
        jsonObjectget.put("companyId", BaseRequest.getCompanyId());
        jsonObjectget.put("deviceID", BaseRequest.getDeviceID());
        jsonObjectget.put("platform", BaseRequest.getPlatform());
        jsonObjectget.put("version", BaseRequest.getVersion());
        jsonObjectget.put("requestType", "SetAppCertificateDefault");
        jsonObjectget.put("userID", BaseRequest.getUserID());
        jsonObjectget.put("sessionID", BaseRequest.getSessionID());
        jsonObjectget.put("location", BaseRequest.getLocation());
        jsonObjectget.put("channel", BaseRequest.getChannelNumber());
        jsonObjectget.put("psngrId", pid);
        // The certificate is identified by its type and number, not by autoId.
        jsonObjectget.put("certType", pc.getCertType());
        jsonObjectget.put("certNumber", pc.getCertNumber());
        jsonObject.put("request", jsonObjectget);
        StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
        // 请求中含authKey、sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：" + "SetAppCertificateDefault");
        HttpPostUtil.post(YSMyCenterCertificateActivity.this,
                "SetAppCertificateDefault", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSMyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // A local parse object that hides the field respone. The certificate list
                        // itself is not touched here.
                        AddOrUpdateResponse respone = new AddOrUpdateResponse();
                        try {
                            respone = respone.parse(response, YSMyCenterCertificateActivity.this);
                            if (respone.getCode().toString().equals("10000")) {
                                // Only when the passenger is the logged-in user, the chosen
                                // certificate is stored with its passenger id in the application
                                // store under LoginActivity.MR_ZJ.
                                if (loginResponse.getUserInfo().getUserID().equals(pid)) {
                                    DefultZJ dzj = new DefultZJ();
                                    dzj.setPsngrId(pid);
                                    dzj.setZj(pc);
                                    ((AppContext) getApplication()).saveObject(dzj, LoginActivity.MR_ZJ);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same reply is parsed a second time into a fresh object. This
                        // dismisses the dialog and decides whether to reload, separately from the
                        // storing step above.
                        AddOrUpdateResponse respone1 = new AddOrUpdateResponse();
                        try {
                            respone1 = respone1.parse(response, YSMyCenterCertificateActivity.this);
                            progressdialog.dismiss();
                            // The list is reloaded from the server only when the code is "10000"
                            // and the activity is not finishing.
                            if (respone1.getCode().toString().equals("10000") && !isFinishing()) {
                                try {
                                    GetAppPsngrCertificatesCard();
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
}
