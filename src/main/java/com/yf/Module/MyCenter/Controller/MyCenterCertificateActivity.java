/*
 * Shows a passenger's certificates in a swipe-to-delete list and returns the chosen one to the
 * caller as an activity result. The passageradd extra picks the mode. When it is null or "#", the
 * list comes from the GetAppPsngrCertificatesCardRespone extra, and deletes and default choices
 * change only that in-memory object. Any other value makes onResume fetch the list from the server
 * for passenger pid, and deletes and default changes go out as JSON POST requests. zjlist, respone
 * and adapter are shared by every handler, so each callback replaces or mutates them and then
 * rebinds or notifies the list. Adding and editing are handed to AddZJActivity, and its result is
 * merged back into zjlist.
 */
package com.yf.Module.MyCenter.Controller;

import android.app.Activity;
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
 * 证件信息列表
 */
@Instrumented
public class MyCenterCertificateActivity extends BaseActivity {

    /**
     * Swipe-enabled list. init gives it a menu with a single delete item, so index 0 is the only
     * menu index the click listener handles.
     */
    private SwipeMenuListView contactLV;

    private ImageButton addBtn;
    private ImageButton backBtn;
    private TextView title_tv;

    // 适配器
    private MyCenterCertificateAdapter adapter;
    // 接收到的登录信息
    private LoginResponse loginResponse;
    // 证件列表
    private List<PsngrCertificates> zjlist = new ArrayList<PsngrCertificates>();
    /**
     * Holds the certificate built from an AddZJActivity result, or the single entry returned when
     * the back button is pressed.
     */
    private PsngrCertificates myzj;// 接受对象
    // 接受主传递的数据
    private Intent getintent;
    /**
     * Response object passed to AddZJActivity and returned to the caller. In local mode it is the
     * only copy of the list, so local deletes write the shortened list back into it.
     */
    private GetAppPsngrCertificatesCardRespone respone;
    // 接受数据，看是否需要调网络
    private String passageradd, pid;
    /**
     * Position of the row swiped for deletion. It is stored because the server reply arrives later
     * and removes by this index.
     */
    private int selectid;
    /**
     * Shown when zjlist has entries and hidden when it is empty. Each path that changes the list
     * repeats this visibility check.
     */
    private TextView contact_tv;
    /**
     * Row opened for editing by a long press. onActivityResult removes this index before appending
     * the edited certificate.
     */
    private  int myposition;//选中的item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contact);
        // Login data read from the application object under key "0x01". SetAppCertificateDefault
        // compares its user ID with pid before caching a default certificate.
        loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        getintent = getIntent();
        passageradd = getintent.getStringExtra("passageradd");
        // May be null if the caller passed no response. onResume checks for null before binding
        // it.
        respone = (GetAppPsngrCertificatesCardRespone) getintent.getSerializableExtra("GetAppPsngrCertificatesCardRespone");
        myzj = (PsngrCertificates) getintent.getSerializableExtra("PsngrCertificates");
        pid = getintent.getStringExtra("id");
        // Binds the views before onResume runs, because onResume writes to contact_tv and
        // contactLV.
        init();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Local mode binds the list supplied in respone. When respone is null or its list is
        // empty, no adapter is set and contact_tv keeps its previous visibility.
        if (passageradd == null || "#".equals(passageradd)) {
            if (respone != null && respone.getPsngrCertificates().size() > 0) {
                zjlist = respone.getPsngrCertificates();
                if (zjlist != null && zjlist.size() > 0) {
                    contact_tv.setVisibility(View.VISIBLE);
                } else {
                    contact_tv.setVisibility(View.GONE);
                }
                // A fresh adapter is built on each resume. onActivityResult runs before onResume,
                // so a certificate added there is already in respone's list when this rebinding
                // happens.
                adapter = new MyCenterCertificateAdapter(zjlist);
                contactLV.setAdapter(adapter);
            }
        } else {
            // Server mode refetches on every resume, including the return from AddZJActivity. When
            // the reply arrives, the server list replaces the locally merged zjlist.
            try {
                GetAppPsngrCertificatesCard();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("证件信息");
        addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
        backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
        contactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        addBtn.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);

        // Every row gets the same single item: 90 dp wide, a red background, and a white 16-size
        // title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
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

        // 步骤 4. 左滑菜单 的点击事件.
        contactLV
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // Index 0 is the delete item, the only one the creator adds.
                        switch (index) {
                            case 0:
                                // Recorded before any request is sent, so the delete callback can
                                // find the row after the asynchronous reply.
                                selectid = position;
                                // 步骤4.1向服务器发送请求删除证件
                                if (passageradd == null
                                        || "#".equals(passageradd)) {
                                    // Local mode removes the row at once and stores the shortened
                                    // list back into respone, so the caller gets it on return.
                                    zjlist.remove(position);
                                    if (zjlist != null && zjlist.size() > 0) {
                                        contact_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        contact_tv.setVisibility(View.GONE);
                                    }
                                    respone.setPsngrCertificates(zjlist);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    try {
                                        // Server mode leaves zjlist untouched until the delete
                                        // reply is accepted. The server identifies the entry by
                                        // its autoId, not by list position.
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

        // 设置item长按后的监听事件
        contactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                //记下哪一个被选中了
                myposition=position;
                // Request code 20 marks an edit. The pressed row's type, number, expiration and
                // autoId go to AddZJActivity as separate extras, along with the mode flag and the
                // whole response.
                Intent it = new Intent(MyCenterCertificateActivity.this,
                        AddZJActivity.class);
                it.putExtra("AddOREdit", "edit");
                // 修改时传递的证件信息

                it.putExtra("certType", zjlist.get(position).getCertType());
                it.putExtra("certNumber", zjlist.get(position).getCertNumber());
                it.putExtra("expiration", zjlist.get(position).getExpiration());

                it.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                it.putExtra("id", pid);
                it.putExtra("autoId", zjlist.get(position).getAutoId());
                it.putExtra("orderType", 0);
                it.putExtra("passageradd", passageradd);
                startActivityForResult(it, 20);
                // Returning true consumes the long press, so the plain item click does not also
                // fire. The plain click selects a certificate and closes the screen.
                return true;
            }
        });
        // Item的点击事件
        contactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, MyCenterCertificateActivity.class);

                // The tapped certificate is returned to the caller in both modes.
                PsngrCertificates returnzj = zjlist.get(position);
                Intent intent = new Intent();
                // 将设为默认证件信息回传
                if (passageradd == null || "#".equals(passageradd)) {
                    // Local mode clears isDefault on every entry in respone's list and then sets
                    // it on the tapped position. Exactly one entry ends up marked.
                    for (int i = 0; i < respone.getPsngrCertificates().size(); i++) {
                        respone.getPsngrCertificates().get(i).setIsDefault(0);//所有的证件设为非默认
                    }
                    respone.getPsngrCertificates().get(position).setIsDefault(1);//被选的证件设置为默认证件
                } else {
                    try {
                        // Server mode sends the default change asynchronously. The result intent
                        // below is set and the screen closed without waiting for the reply.
                        SetAppCertificateDefault(returnzj);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("certificates", returnzj);
                intent.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                // RESULT_OK carries both the chosen certificate and the whole response, so the
                // caller can update its own copy.
                setResult(Activity.RESULT_OK, intent);
                // Dismisses the dialog that SetAppCertificateDefault may have just shown, before
                // the screen closes.
                progressdialog.dismiss();
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    // 添加与返回按钮的监听
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, MyCenterCertificateActivity.class);
            Intent it;
            switch (v.getId()) {
                // Request code 10 marks an add. The response and the passageradd flag travel along
                // so AddZJActivity receives the same mode information.
                case R.id.contact_add_bt:
                    it = new Intent(MyCenterCertificateActivity.this,
                            AddZJActivity.class);
                    it.putExtra("AddOREdit", "add");
                    it.putExtra("id", pid);
                    it.putExtra("orderType", 0);
                    it.putExtra("GetAppPsngrCertificatesCardRespone", respone);
                    it.putExtra("passageradd", passageradd);
                    startActivityForResult(it, 10);
                    break;
                case R.id.push_contact_back_bt:
                    // A result is set only when passageradd is exactly "#". With null or any other
                    // value, the screen closes without setResult, so the caller gets the default
                    // cancelled result.
                    if (passageradd != null && "#".equals(passageradd)) {
                        Intent intent = new Intent();
                        intent.putExtra("GetAppPsngrCertificatesCardRespone",
                                respone);
                        // With exactly one certificate, that one is returned whatever its flag.
                        // Otherwise the first entry with isDefault 1 is returned. If no entry is
                        // flagged, or the list is empty, the intent holds only the response.
                        if (zjlist.size() == 1) {
                            myzj = zjlist.get(0);
                            intent.putExtra("certificates", myzj);
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            for (int i = 0; i < zjlist.size(); i++) {
                                if (zjlist.get(i).getIsDefault() == 1) {
                                    intent.putExtra("certificates", zjlist.get(i));
                                    break;
                                }
                            }
                            setResult(Activity.RESULT_OK, intent);
                        }

                    }
                    AppManager.getAppManager().finishActivity();
                    break;
            }
        }
    };

    /**
     * Multiplies dp by the display density and truncates the result. For example, 90 dp at density
     * 2.0 gives 180 px, and at 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // 获取证件列表
    private void GetAppPsngrCertificatesCard() throws JSONException,
            UnsupportedEncodingException {
        // Shows the shared progress dialog. On success the callback dismisses it; on failure it is
        // handed to showFailureToast.
        progressdialog.show();
        JSONObject requestObjecrtJsonObject, json = new JSONObject();
        // Starts from the app's basic request fields, then adds the request type and passenger id.
        // The body is wrapped as a single "request" object.
        requestObjecrtJsonObject = Function.getInstance()
                .getBasicJsonObjectData(this);
        requestObjecrtJsonObject.put("requestType",
                "GetAppPsngrCertificatesCard");
        requestObjecrtJsonObject.put("psngrId", pid);
        json.put("request", requestObjecrtJsonObject);
        // The body is sent as UTF-8 JSON. The constructor's UnsupportedEncodingException is
        // declared here and caught by each caller.
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetAppPsngrCertificatesCard");
        HttpPostUtil.post(this, "GetAppPsngrCertificatesCard", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                MyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // respone is replaced before parsing. If parsing throws, it is left as a
                        // fresh empty response rather than the previous one.
                        respone = new GetAppPsngrCertificatesCardRespone();
                        // The dialog is dismissed once the reply arrives, whether or not it parses.
                        progressdialog.dismiss();
                        try {
                            respone = respone.parse(response,
                                    MyCenterCertificateActivity.this);
                            // zjlist and the adapter are replaced only when the parsed code equals
                            // "10000". Any other code leaves the old rows on screen.
                            if (respone.getCode().toString().equals("10000")) {
                                zjlist = respone.getPsngrCertificates();
                                // A new adapter is bound because zjlist now refers to the list
                                // object just parsed from the reply.
                                adapter = new MyCenterCertificateAdapter(zjlist);
                                if (zjlist != null && zjlist.size() > 0) {
                                    contact_tv.setVisibility(View.VISIBLE);
                                } else {
                                    contact_tv.setVisibility(View.GONE);
                                }
                                contactLV.setAdapter(adapter);
                            }
                        } catch (JsonSyntaxException e) {
                            // Parse failures are only printed. The dialog has already been
                            // dismissed, so the screen stays usable with its old rows.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 删除一项数据的实现DeleteAppPsngrCertificatesCard
    private void DeleteAppPsngrCertificatesCard(int autoId)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject requestObjecrtJsonObject, json = new JSONObject();
        requestObjecrtJsonObject = Function.getInstance()
                .getBasicJsonObjectData(this);
        requestObjecrtJsonObject.put("requestType",
                "DeleteAppPsngrCertificatesCard");
        requestObjecrtJsonObject.put("psngrId", pid);
        // autoId names the record to delete on the server. The list index travels separately in
        // selectid.
        requestObjecrtJsonObject.put("autoId", autoId);
        json.put("request", requestObjecrtJsonObject);
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：DeleteAppPsngrCertificatesCard");
        HttpPostUtil.post(this, "DeleteAppPsngrCertificatesCard", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                MyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse delResponse = new AddOrUpdateResponse();
                        progressdialog.dismiss();
                        try {
                            delResponse = delResponse.parse(response,
                                    MyCenterCertificateActivity.this);
                            // When the code equals "10000", the row recorded in selectid is
                            // removed from zjlist and the bound adapter is notified. Other codes
                            // leave the row in place.
                            if (delResponse.getCode().toString().equals("10000")) {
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

    // 设置默认使用的证件
    private void SetAppCertificateDefault(
            PsngrCertificates mCertificate)
            throws JSONException, UnsupportedEncodingException {
        // Builds the request from individual BaseRequest fields instead of getBasicJsonObjectData.
        // It then adds psngrId and the certificate's type and number, which identify the
        // certificate here instead of autoId.
        progressdialog.show();
        JSONObject requestObjecrtJsonObject, json = new JSONObject();
        requestObjecrtJsonObject = new JSONObject();
        requestObjecrtJsonObject.put("authKey", BaseRequest.getAuthKey());
        requestObjecrtJsonObject.put("companyId", BaseRequest.getCompanyId());
        requestObjecrtJsonObject.put("deviceID", BaseRequest.getDeviceID());
        requestObjecrtJsonObject.put("platform", BaseRequest.getPlatform());
        requestObjecrtJsonObject.put("version", BaseRequest.getVersion());
        requestObjecrtJsonObject
                .put("requestType", "SetAppCertificateDefault");
        requestObjecrtJsonObject.put("userID", BaseRequest.getUserID());
        requestObjecrtJsonObject.put("sessionID", BaseRequest.getSessionID());
        requestObjecrtJsonObject.put("location", BaseRequest.getLocation());
        requestObjecrtJsonObject
                .put("channel", BaseRequest.getChannelNumber());

        requestObjecrtJsonObject.put("psngrId", pid);
        requestObjecrtJsonObject.put("certType",
                mCertificate.getCertType());
        requestObjecrtJsonObject.put("certNumber",
                mCertificate.getCertNumber());
        json.put("request", requestObjecrtJsonObject);
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        // 请求中含有authKey和sessionID，不写入日志
        Log.e("tag", "向服务器发送：SetAppCertificateDefault");
        HttpPostUtil.post(this, "SetAppCertificateDefault", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                MyCenterCertificateActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        AddOrUpdateResponse updateArrResponse = new AddOrUpdateResponse();
                        progressdialog.dismiss();
                        try {
                            updateArrResponse = updateArrResponse.parse(
                                    response, MyCenterCertificateActivity.this);
                            // The new default is cached only when the code equals "10000" and pid
                            // is the logged-in user's ID. It is saved under LoginActivity.MR_ZJ as
                            // a DefultZJ pairing pid with the chosen certificate.
                            if (updateArrResponse.getCode().toString()
                                    .equals("10000")
                                    && loginResponse.getUserInfo().getUserID()
                                    .equals(pid)) {
                                DefultZJ defaultzj = new DefultZJ();
                                defaultzj.setPsngrId(pid);
                                defaultzj.setZj(mCertificate);
                                ((AppContext) getApplication()).saveObject(
                                        defaultzj, LoginActivity.MR_ZJ);
                            }
                            // The same reply is parsed a second time, and this second result's
                            // code decides whether the list is refetched.
                            AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
                            try {
                                updateResponse = updateResponse.parse(response,
                                        MyCenterCertificateActivity.this);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The refetch is skipped once the activity is finishing, since the
                            // list would no longer be shown.
                            if (updateResponse.getCode().toString()
                                    .equals("10000") && !isFinishing()) {
                                try {
                                    // While the screen is open, the list is fetched again so the
                                    // isDefault flags shown match the server.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled. Other codes, including the cancelled result from a back
        // press, leave the list unchanged. Request codes 10 and 20 both arrive here and are told
        // apart by the AddOREdit extra instead.
        switch (resultCode) {
            case 2:
                // An add builds a new certificate from the returned extras, mapping the isMRZJ
                // boolean to isDefault 1 or 0, and appends it. Existing entries keep their flags.
                if (data.getStringExtra("AddOREdit").equals("add")) {
                    //添加数据是，把它添加到列表里，并显示到listview上
                    myzj = new PsngrCertificates();
                    myzj.setCertType(
                            data.getStringExtra("certType"));
                    myzj.setCertNumber(
                            data.getStringExtra("certNumber"));
                    myzj.setExpiration(
                            data.getStringExtra("expiration"));
                    myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
                    zjlist.add(myzj);
                    // respone is replaced with a fresh object holding only zjlist. Fields of the
                    // previous response other than the list are not carried forward.
                    respone = new GetAppPsngrCertificatesCardRespone();
                    respone.setPsngrCertificates(zjlist);
                    // 设值，并修改
                    adapter = new MyCenterCertificateAdapter(zjlist);
                    if (zjlist != null && zjlist.size() > 0) {
                        contact_tv.setVisibility(View.VISIBLE);
                    } else {
                        contact_tv.setVisibility(View.GONE);
                    }
                    contactLV.setAdapter(adapter);
                } else {
                    // An edit removes the row at myposition and appends the rebuilt certificate,
                    // so the edited entry moves to the end. For example, editing row 0 of [A, B,
                    // C] gives [B, C, A'].
                    zjlist.remove(myposition);
                    myzj = new PsngrCertificates();
                    myzj.setCertType(
                            data.getStringExtra("certType"));
                    myzj.setCertNumber(
                            data.getStringExtra("certNumber"));
                    myzj.setExpiration(
                            data.getStringExtra("expiration"));
                    myzj.setIsDefault(data.getBooleanExtra("isMRZJ", false) ? 1 : 0);
                    zjlist.add(myzj);
                    if (zjlist != null && zjlist.size() > 0) {
                        contact_tv.setVisibility(View.VISIBLE);
                    } else {
                        contact_tv.setVisibility(View.GONE);
                    }
                    // The existing adapter is notified rather than rebuilt, since the rows were
                    // changed in place within zjlist.
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

}
