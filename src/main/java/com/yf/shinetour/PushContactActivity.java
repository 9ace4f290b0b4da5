/*
 * Shows up to five logistics-service contacts linked to the passenger IDs passed in, and lets the
 * user pick which are defaults, delete them by swiping, or open another screen to add or edit
 * them. onCreate reads the extras and gives up with a toast if no passenger IDs arrived. Each
 * onResume clears both lists and posts PassengerRearServiceQuery; its reply reaches the handler as
 * message 0, which fills the list and calls setData. passengerRearList holds every fetched
 * contact, and passRears holds the selected defaults: it starts with entries whose isUser is 1 and
 * changes as rows are tapped. Back from FillOutOrderActivity uploads passRears via
 * SetDefaultPassengerRearListService and returns it with result code 300.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.PushContactAdapter;
import com.yf.Common.PassengerRear;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.PsngrRearServiceListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists are touched only on the main thread, from the handler, click listeners and onResume,
 * so no locking is used around them.
 */
@Instrumented
public class PushContactActivity extends BaseActivity {

    // 标题 后勤服务人员
    private TextView title_tv;
    // 标题左右两侧的按钮
    private ImageButton addBtn, backBtn;
    // 增加人的显示与隐藏
    private TextView contact_tv;
    // 列表
    private SwipeMenuListView pushContactLV;
    // 列表信息
    private PushContactAdapter pushContactAdapter;
    // 来源界面
    private String fromActivity;
    //Intent带来的参数位置
    private int position;
    // 联系人列表数据
    private List<PassengerRear> passengerRearList = new ArrayList<PassengerRear>();
    // 设置默认联系人列表数据
    public List<PassengerRear> passRears = new ArrayList<PassengerRear>();

    // 设置默认联系人返回码
    private final int CHOICEPUSHCONTACTRESULTCODE = 300;
    // 传递过来的PassengerID列表
    private List<String> psngrIdList = new ArrayList<>();

    // 创建handlerd消息处理
    private Handler handler = new Handler() {
        // Message 0 carries the fetched contact list and message 1 carries the contact the server
        // confirmed as deleted; any other what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // A successful reply whose list is absent becomes an empty list, so later
                    // size() calls and the adapter never see null.
                    if (msg.obj != null) {
                        passengerRearList = (List<PassengerRear>) msg.obj;
                    } else {
                        passengerRearList = new ArrayList<PassengerRear>();
                    }

                    // 如果初次进入获得数据，就将所有的默认乘机人加入到默认乘机人列表中
                    for (int i = 0; i < passengerRearList.size(); i++) {
                        // isUser equal to 1 marks an entry the server already holds as a default,
                        // so it starts out selected. passRears was cleared in onResume, so this
                        // loop does not add an entry twice.
                        if (passengerRearList.get(i).getIsUser() == 1) {
                            passRears.add(passengerRearList.get(i));
                        }
                    }

                    // 设置数据
                    setData();
                    break;
                case 1:
                    // 接收到删除成功返回值后，在前台把传递过来的常用联系人剔除
                    PassengerRear pr = (PassengerRear) msg.obj;
                    // pr is the same object that was read from passengerRearList when the delete
                    // was requested, so remove finds it in both lists.
                    passengerRearList.remove(pr);
                    // 剔除要删除的乘机人
                    passRears.remove(pr);
                    // The hint text is shown only while at least one contact is left; deleting the
                    // last one hides it.
                    if (passengerRearList != null && passengerRearList.size() > 0) {
                        contact_tv.setVisibility(View.VISIBLE);
                    } else {
                        contact_tv.setVisibility(View.GONE);
                    }

                    // 设置常用联系人适配器
                    pushContactAdapter = new PushContactAdapter(passengerRearList, PushContactActivity.this);
                    // 显示联系人列表信息
                    pushContactLV.setAdapter(pushContactAdapter);
                    // 提示删除成功
                    UiUtil.showToast(PushContactActivity.this, "删除成功！");
                    // The adapter is rebuilt rather than notified, so it works on the list after
                    // the removal.
                    break;
            }
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houqin_contact);
        //添加本activity到当前list
        AppManager.getAppManager().addActivity(this);

        // 获取传递过来的bundle
        Bundle bundle = getIntent().getExtras();
        // fromActivity decides what back does: only the value "FillOutOrderActivity" returns a
        // result.
        fromActivity = bundle.getString("fromActivity");
        psngrIdList = bundle.getStringArrayList("psngIDList");
        // This position is not used on this screen; it is handed back unchanged in the result
        // bundle.
        position = bundle.getInt("position");
        //当所得数据为null时，新建一个

        if (psngrIdList == null) {
            psngrIdList = new ArrayList<>();
        }
        // Without at least one passenger ID there is nothing to query or add against, so init and
        // setEvent are skipped and the screen is closed.
        if (psngrIdList.size() <= 0) {
            //如果没有远程数据传递来
            UiUtil.showToast(this, "数据传递失败，请重试");
            AppManager.getAppManager().finishActivity();
            return;
        } else {
            //初始化空间，事件
            init();
            setEvent();
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // init must run before setEvent and before any handler message, because those use these
        // views.
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("后勤服务人员");
        addBtn = (ImageButton) findViewById(R.id.contact_add_bt);
        backBtn = (ImageButton) findViewById(R.id.push_contact_back_bt);
        pushContactLV = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
    }

    /**
     * 设置按钮监听
     */
    private void setEvent() {
        // This first back listener is replaced by the one set further down, since a view keeps
        // only its last click listener.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PushContactActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PushContactActivity.class);
                // The list is capped at five contacts; at five or more the add screen is not
                // opened.
                if (passengerRearList.size() >= 5) {
                    UiUtil.showDialog(PushContactActivity.this, "当前人数已到最大值，请删除不常用联系人进行调整");
                } else {
                    try {

                        // 跳转到 PushContactAddOrEditActivity 执行增加联系人操作
                        Intent intent = new Intent(PushContactActivity.this, PushContactAddOrEditActivity.class);
                        Bundle bundle = new Bundle();
                        // Type "1" tells PushContactAddOrEditActivity to add a contact; the
                        // long-click path sends "2" for edit.
                        bundle.putString("type", "1");// 标记为增加人员操作
                        // Only the first passed passenger ID goes to the add screen, together with
                        // the whole current list.
                        bundle.putString("psngrId", psngrIdList.get(0));
                        bundle.putSerializable("passengerRearList", (Serializable) passengerRearList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Back returns a result only when the screen was opened from FillOutOrderActivity; from
        // anywhere else it just closes the screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PushContactActivity.class);
                //判断当你点击返回时，fromActivity是不是等于FillOutOrderActivity，如果等于，intent携带passengerRearList数据传递至FillOutOrderActivity
                if ("FillOutOrderActivity".equals(fromActivity)) {
                    returnToActivity();
                } else {
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
        // 点击单独的条目进行选中，转化至默认乘机人列表中
        // 单击某一个人就使得默认乘机人列表中多出这个人，否则就能从列表中抹去，默认列表最后再上传服务器进行数据更新
        pushContactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, PushContactActivity.class);
                // position here is the tapped row; it hides the field of the same name that holds
                // the position from the Intent.
                boolean isSelect = false;
                // 如果包含就从列表中删除，不包含就添加到列表中
                for (int i = 0; i < passRears.size(); i++) {
                    // A row counts as selected when an entry in passRears has the same id; the
                    // first match is removed and the loop stops.
                    if (passRears.get(i).getId() == passengerRearList.get(position).getId()) {
                        passRears.remove(passengerRearList.get(position));
                        isSelect = true;
                        break;
                    }
                }

                // The adapter's shared map, keyed by row, drives the check mark: it is set to true
                // when the row was not selected and false when it was. For example, tapping row 2
                // while unselected stores 2 to true; tapping it again stores 2 to false.
                PushContactAdapter.getIsSelected().put(position, !isSelect);
                // 刷新listview和TextView的显示
                pushContactAdapter.notifyDataSetChanged();


                // Only a newly selected row is marked isUser 1 and added to passRears; a
                // deselected row leaves passRears and keeps its flag.
                if (!isSelect) {
                    passengerRearList.get(position).setIsUser(1);
                    passRears.add(passengerRearList.get(position));
                }
            }
        });

        // 长按进入修改该联系人信息具体资料界面
        pushContactLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // 跳转到 PushContactAddOrEditActivity 执行编辑联系人操作
                Intent intent = new Intent(PushContactActivity.this, PushContactAddOrEditActivity.class);
                Bundle bundle = new Bundle();
                // Editing passes both the chosen contact and the full list; the list is reloaded
                // in onResume when this screen shows again.
                bundle.putString("type", "2");// 标记为编辑人员操作
                bundle.putSerializable("passengerRear", (Serializable) passengerRearList.get(position));
                bundle.putSerializable("passengerRearList", (Serializable) passengerRearList);
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        // 列表 侧滑菜单点击事件
        pushContactLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only one the menu creator adds, so the default
                // branch is reached only if more items are created.
                switch (index) {
                    case 0:
                        // 删除
                        deletePushContact(passengerRearList.get(position));
                        // The row is only removed after the server answers with code 10000,
                        // through handler message 1.
                        break;
                    default:
                        Toast.makeText(PushContactActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // 数据设置完成
        if (passengerRearList != null && passengerRearList.size() > 0) {
            // setData is called once per successful fetch and rebuilds the adapter each time,
            // because the list may have changed in size.
            contact_tv.setVisibility(View.VISIBLE);
        } else {
            contact_tv.setVisibility(View.GONE);
        }

        // 设置常用联系人适配器
        pushContactAdapter = new PushContactAdapter(passengerRearList, this);
        // 显示联系人列表信息
        pushContactLV.setAdapter(pushContactAdapter);

        // 侧滑界面设置
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each swipe menu holds one red delete item, 90 dp wide with a white 16-size
                // title.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // 设置一个背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 设置菜单宽度
                deleteItem.setWidth(dp2px(90));
                // 设置标题
                deleteItem.setTitle("删除");
                // 设置标题大小
                deleteItem.setTitleSize(16);
                // 设置标题颜色
                deleteItem.setTitleColor(Color.WHITE);
                // 添加菜单项
                menu.addMenuItem(deleteItem);
            }
        };
        // 设置侧滑布局
        pushContactLV.setMenuCreator(creator);

    }

    /**
     * 删除指定联系人
     */
    private void deletePushContact(PassengerRear pr) {
        // A null contact is not sent; the user gets a toast and the list is left as it is.
        if (pr == null) {
            UiUtil.showToast(PushContactActivity.this, "要删除的数据为空了，请重试");
            return;
        }

        try {
            // 创建JSONObject json对象
            JSONObject requestJo = new JSONObject();
            JSONObject jsonRequest = new JSONObject();// json 中的Request对象
            jsonRequest = Function.getInstance().getBasicJsonObjectData(
                    PushContactActivity.this);
            // The server finds the contact by id; the phone number travels with it as the default
            // phone.
            jsonRequest.put("id", pr.getId());// 联系人的id
            jsonRequest.put("DefaultTelPhone", pr.getTelPhone());//由于删除的是默认乘机人，虽然为删除联系人上传，但是带上乘机人的DefaultTelPhone
            requestJo.put("request", jsonRequest);// 封装给JsonRequest对象，其实就是个虚拟类

            StringEntity stringEntity = new StringEntity(requestJo.toString(),
                    "UTF-8");
            // The progress dialog is shown before the post and dismissed in both callbacks.
            progressdialog.show();
            Log.e("tag", "传递的数据为：" + requestJo.toString());

            HttpPostUtil.post(PushContactActivity.this,
                    "DeletePassengerRearService", stringEntity,
                    "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            progressdialog.dismiss();
                            Log.e("tag", statusCode + "接口URL：" + "DeletePassengerRearService");
                            Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                            try {
                                Gson gson = new Gson();
                                // The payload sits under the "d" key of the reply and is parsed
                                // into BaseResponse, so a missing "d" lands in the catch below.
                                BaseResponse br = gson.fromJson(response.getJSONObject("d").toString(), BaseResponse.class);
                                String code=br.getCode();
								br.getCodeShow1(code,PushContactActivity.this,br.getDescription());
                                // Only code 10000 counts as success; any other code leaves both
                                // lists unchanged.
                                if ("10000".equals(code)) {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    // The request's own contact object is passed to the handler,
                                    // so message 1 removes the exact instance that was shown.
                                    msg.obj = pr;
                                    handler.sendMessage(msg);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                UiUtil.showToast(PushContactActivity.this, "数据解析失败了");

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            progressdialog.dismiss();
                            UiUtil.showFailureToast(PushContactActivity.this,
                                    progressdialog);
                        }
                    });

        } catch (Exception e) {
            // A failure while building the request is only printed; no toast is shown and the
            // dialog may already be showing.
            e.printStackTrace();
        }
    }

    /**
     * 获取联系人列表接口
     */
    private void getPassengerRearList() {
        // 创建JSONObject json对象
        try {
            JSONObject requestJo = new JSONObject();// json对象
            JSONObject jsonRequest = new JSONObject();// json 中的Request对象
            jsonRequest = Function.getInstance().getBasicJsonObjectData(PushContactActivity.this);
            //新建一个Json数组
            JSONArray jsonArray = new JSONArray();
            //将传递进来的乘客ID列表读入JsonArray中
            for (int i = 0; i < psngrIdList.size(); i++) {
                // The IDs are sent in the order they were received, as a JSON array under
                // psngIdList, for example two IDs give an array of two strings.
                jsonArray.put(psngrIdList.get(i));
            }
            jsonRequest.put("psngIdList", jsonArray);// 封装给JsonRequest对象，其实就是个虚拟类
            requestJo.put("request", jsonRequest);// 封装给JsonRequest对象，其实就是个虚拟类

            StringEntity stringEntity = new StringEntity(requestJo.toString(), "UTF-8");
            progressdialog.show();
            Log.e("tag", "发送的请求数据为：" + requestJo.toString());
            HttpPostUtil.post(PushContactActivity.this, "PassengerRearServiceQuery", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    progressdialog.dismiss();
                    Log.e("tag", statusCode + "接口URL：" + "PassengerRearServiceQuery");
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    try {
                        PsngrRearServiceListResponse psngRearResponse = new PsngrRearServiceListResponse();
                        Gson gson = new Gson();
                        // The reply's "d" object is parsed into a list response; the unused
                        // psngRearResponse above is replaced by this one.
                        PsngrRearServiceListResponse psResponse = gson.fromJson(response.getJSONObject("d").toString(), PsngrRearServiceListResponse.class);
                        String code = psResponse.getCode();
                        psResponse.getCodeShow1(code,PushContactActivity.this,psResponse.getDescription());
                        if ("10000".equals(code)) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            // The list goes through the handler as message 0; the handler sets up
                            // passRears and the adapter.
                            msg.obj = psResponse.getPsngrRearServicesList();
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtil.showToast(PushContactActivity.this, "数据解析失败了");
                        // A reply that cannot be parsed closes the screen rather than leaving an
                        // empty list behind.
                        AppManager.getAppManager().finishActivity();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(PushContactActivity.this, progressdialog);
                    // A failed fetch also closes the screen after the failure toast.
                    AppManager.getAppManager().finishActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // 清除所有数据
        passengerRearList.clear();
        // passRears must be emptied as well, because message 0 adds every isUser 1 entry again;
        // without this a default would be listed twice after coming back from the add or edit
        // screen.
        passRears.clear();
        // 获取联系人列表接口
        getPassengerRearList();
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // dp is scaled by the screen density and truncated to int; for example 90 dp at density
        // 2.0 gives 180 px, and at 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 设置默认联系人数据
     */
    private void setDefaultPassenger() {
        // 创建JSONObject json对象
        try {
            JSONObject requestJo = new JSONObject();// json对象
            JSONObject jsonRequest = new JSONObject();// json 中的Request对象
            jsonRequest = Function.getInstance().getBasicJsonObjectData(PushContactActivity.this);
            JSONArray json = new JSONArray();
            // Each selected contact becomes one object with its psngrId and phone; two selections
            // give an array of two objects, and an empty selection sends an empty array.
            for (PassengerRear passRear : passRears) {
                JSONObject jo = new JSONObject();
                jo.put("psngrId", passRear.getPsngrId());
                jo.put("DefaultTelPhone",passRear.getTelPhone());
                json.put(jo);
            }
            jsonRequest.put("defaultPassenger", json);// 封装给JsonRequest对象，其实就是个虚拟类
            requestJo.put("request", jsonRequest);// 封装给JsonRequest对象，其实就是个虚拟类

            // The dialog shown here is dismissed by returnToActivity right after this call
            // returns, and again in onSuccess.
            progressdialog.show();
            StringEntity stringEntity = new StringEntity(requestJo.toString(),
                    "UTF-8");
            Log.e("tag", "发送的请求数据为：" + requestJo.toString());

            HttpPostUtil.post(PushContactActivity.this,
                    "SetDefaultPassengerRearListService", stringEntity,
                    "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                            progressdialog.dismiss();
                            try {
                                BaseResponse reBaseResponse = new BaseResponse();
                                try {
                                    // If myparse throws a caught JSON error, reBaseResponse stays
                                    // the fresh empty instance and the code check below sees its
                                    // code.
                                    reBaseResponse = reBaseResponse.myparse(
                                            response,
                                            PushContactActivity.this);
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                // Any error in reading the code, including a null code, drops into
                                // the outer catch, which shows a toast and closes this screen.
                                if ("10000".equals(reBaseResponse.getCode().toString())) {
                                    // returnToActivity has already given the result (the chosen contacts) and closed
                                    // this screen: the one closed here is this one, not the form below it
                                    AppManager.getAppManager().finishActivity(PushContactActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                UiUtil.showToast(PushContactActivity.this, "数据解析失败了");
                                AppManager.getAppManager().finishActivity(PushContactActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(PushContactActivity.this,
                                    progressdialog);
                            // Success, a parse error and a network failure all close this screen;
                            // the failure path also shows the failure toast.
                            AppManager.getAppManager().finishActivity(PushContactActivity.this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回填写信息界面
    private void returnToActivity() {
        //上传默认乘机人
        setDefaultPassenger();

        // returnToActivity does not wait for the upload's reply: it builds the result straight
        // after setDefaultPassenger returns.
        Intent intent = new Intent(PushContactActivity.this, FillOutOrderActivity.class);
        Bundle bundle = new Bundle();

        if (passengerRearList == null) {
            passengerRearList = new ArrayList<>();
        }
        // Only the selected defaults go back, under the key passengerRearList, not the full
        // contact list.
        bundle.putSerializable("passengerRearList", (Serializable) passRears);
        // The position received in onCreate is echoed back so the caller can tell which slot the
        // result belongs to.
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        // Result code 300 lets the caller tell this result apart from other screens' results in
        // onActivityResult.
        setResult(CHOICEPUSHCONTACTRESULTCODE, intent);
        progressdialog.dismiss();
        // The result must be set before the screen is finished, or the caller receives nothing.
        AppManager.getAppManager().finishActivity();
    }
}
