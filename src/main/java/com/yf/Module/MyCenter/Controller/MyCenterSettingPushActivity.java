/*
 * Shows and edits the user's low-price push settings. onCreate reads the stored login and three
 * push flags from the launching intent, wires the views, and gives each list row a swipe "删除"
 * item. Every onResume posts GetLowestPriceMsgPushSetting and rebuilds the list and adapter from
 * the reply. The switch calls SaveMessagePushSetting with all three flags and rolls itself back on
 * some error codes. The swipe item calls DeleteLowestPriceMsgPushSetting, which clears the shared
 * list on success. The list, adapter, flags and the isReverting guard are fields shared by these
 * callbacks, and every request shows the progress dialog until its reply is handled.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.yf.Common.Adapters.MyCenterLowPricePushAdapter;
import com.yf.Common.LowestPriceMsgPushSetting;
import com.yf.Common.MessagePushSetting;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 低价推送
 */
@Instrumented
public class MyCenterSettingPushActivity extends BaseActivity {
    private TextView title_tv;//标题
    private ImageButton title_return_bt;//返回
    /**
     * Last reply parsed by GetLowestPriceMsgPushSetting, replaced on every successful load.
     */
    private LowestPriceMsgPushSettingResponse getlowestpushresponse;
    /**
     * Settings from the last successful load. Delete clears this same instance and the swipe menu
     * indexes it by row position, so it must match the adapter's data.
     */
    private List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings;
    /**
     * Built in GetLowestPriceMsgPushSetting around lowestPriceMsgPushSettings and notified by the
     * delete callback.
     */
    private MyCenterLowPricePushAdapter adapter;
    private SwipeMenuListView listView;
    private SwitchButton setting_remind_sbtn;//是否开启低价推送的小按钮
    private RelativeLayout setting_push_add_layout;
    private TextView tv_msg;
    /**
     * Push flags from the launching intent. All three are sent by SaveMessagePushSetting, and only
     * isLowPrice changes on this screen.
     */
    private boolean isLowPrice, isAudit, isJourneyTips;
    /**
     * True only while the save callback sets the switch itself, so the change listener does not
     * post another save.
     */
    private boolean isReverting;

    /**
     * Login data whose user name is sent with SaveMessagePushSetting.
     */
    private LoginResponse ls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter_setting_push);
        // Loads the login object the application stored under this key. It must exist before the
        // switch is toggled, because the save request reads its user info.
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        // Each flag falls back to false when the intent has no such extra.
        isLowPrice = getIntent().getBooleanExtra("isLowPrice", false);
        isAudit = getIntent().getBooleanExtra("isAudit", false);
        isJourneyTips = getIntent().getBooleanExtra("isJourneyTips", false);
        init();
        setData();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        try {
            // Runs on every resume, not only on create, so the list reloads after returning from
            // AddPushInfoActivity. Errors while building the request are only printed.
            GetLowestPriceMsgPushSetting();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // 获取控件
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        // 显示标题
        title_tv.setText("低价推送");

        listView = (SwipeMenuListView) findViewById(R.id.push_contact_lv);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        setting_remind_sbtn = (SwitchButton) findViewById(R.id.setting_remind_sbtn);
        setting_push_add_layout = (RelativeLayout) findViewById(R.id.setting_push_add_layout);
        // The switch is checked when isLowPrice is false. This runs before the listener is
        // attached below, so setting the starting state posts no save.
        setting_remind_sbtn.setChecked(isLowPrice ? false : true);

        setting_push_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterSettingPushActivity.class);
                // Opens the add screen. When it closes, onResume reloads the list.
                Intent intent = new Intent(MyCenterSettingPushActivity.this, AddPushInfoActivity.class);
                startActivity(intent);
            }
        });

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterSettingPushActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        setting_remind_sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean istate) {
                // Set only while the save callback restores the switch, so that change does not
                // post another save.
                if (isReverting) {
                    return;
                }
                // Inverts the switch state into isLowPrice: turning the switch on sends isLowPrice
                // false, and turning it off sends true.
                if (istate == true) {
                    isLowPrice = false;
                } else {
                    isLowPrice = true;
                }
                try {
                    //开启关闭低价推送按钮
                    SaveMessagePushSetting();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item setData adds to each row's menu.
                switch (index) {
                    case 0:
                        try {
                            // position indexes lowestPriceMsgPushSettings, the list the current
                            // adapter was built from.
                            DeleteLowestPriceMsgPushSetting(lowestPriceMsgPushSettings.get(position).getId());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Reached only for a menu index other than 0.
                        Toast.makeText(MyCenterSettingPushActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * 数据的处理
     */
    private void setData() {
        // The swipe list calls this creator to build each row's menu. Each menu gets one red
        // delete item.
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
        listView.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels for the current display density, and the cast truncates. For
        // example, 90 dp at density 1.5 is 135.0, which becomes 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 删除低价推送消息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void DeleteLowestPriceMsgPushSetting(int id) throws JSONException, UnsupportedEncodingException {
        // The dialog is closed after the reply is parsed, or through showFailureToast, which is
        // handed the dialog on each failure path.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "DeleteLowestPriceMsgPushSetting");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        // The setting id goes at the top level beside "request", not inside the base fields.
        request.put("id", id);
        // Sends the body as UTF-8. This is the source of the declared
        // UnsupportedEncodingException.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：DeleteLowestPriceMsgPushSetting");
        HttpPostUtil.post(this, "DeleteLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse r = new BaseResponse();
                try {
                    r = r.myparse(response,MyCenterSettingPushActivity.this);
                    progressdialog.dismiss();
                    // Only code 10000 changes the screen. Any other code just closes the dialog.
                    if (r.getCode().equals("10000")) {
                        UiUtil.showToast(MyCenterSettingPushActivity.this, "删除成功");
                        // Clears the whole cached list and refreshes the adapter, so every row
                        // leaves the screen, not only the deleted one.
                        lowestPriceMsgPushSettings.clear();
                        adapter.notifyDataSetChanged();
                        // Right after the clear the size is 0, so this branch always hides tv_msg.
                        if (lowestPriceMsgPushSettings != null && lowestPriceMsgPushSettings.size() > 0) {
                            tv_msg.setVisibility(View.VISIBLE);
                        } else {
                            tv_msg.setVisibility(View.GONE);
                        }
                        // With the list now empty, the add row is shown again.
                        setting_push_add_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                }catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                }
            }
        });
    }

    /**
     * 保存各种推送信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void SaveMessagePushSetting() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Replaces the empty object with the base request fields from Function, then adds the
        // fields for this request.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "SaveMessagePushSetting");
        jsonObject.put("userName", ls.getUserInfo().getUserName());
        // The device ID is sent as the device token.
        jsonObject.put("deviceToken", BaseRequest.getDeviceID());
        jsonObject.put("isLowPrice", isLowPrice);
        jsonObject.put("isAudit", isAudit);
        jsonObject.put("isJourneyTips", isJourneyTips);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SaveMessagePushSetting", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                // A failed save also closes this screen after the failure toast.
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
                try {
                    messageResponse = messageResponse.parse(response,MyCenterSettingPushActivity.this);
                    progressdialog.dismiss();
                    String resultCode = messageResponse.getCode();
                    MessagePushSetting messagePushSetting = messageResponse.getMessagePushSetting();
                    // On 10000 the flag takes the server's value. The switch is left as the user
                    // set it.
                    if ("10000".equals(resultCode)) {
                        isLowPrice = messagePushSetting.isLowPrice();
                    } else if ("20002".equals(resultCode)) {
                        Log.e("tag", "系统设置超时啦。。。。。。。。。。。。。。。。。。。。。。。");
                        // 提示对话框
                        CustomDialog.Builder builder = new CustomDialog.Builder(MyCenterSettingPushActivity.this,
                                "示例出行", "确定");
                        builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // 退出登录
                                ((AppContext) getApplication()).deleOutLogin();
                                Intent intent = new Intent(MyCenterSettingPushActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();

                    } else if ("10003".equals(resultCode) || "10002".equals(resultCode)) {
                        UiUtil.showToast(MyCenterSettingPushActivity.this, messageResponse.getDescription());
                        // Example: turning the switch off sets isLowPrice to true, and then 10002
                        // arrives. The flag flips back to false and setChecked(true) turns the
                        // switch on again, while isReverting makes the listener return early.
                        isReverting = true;
                        isLowPrice = !isLowPrice;
                        setting_remind_sbtn.setChecked(!isLowPrice);
                        isReverting = false;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取低价推送设置信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetLowestPriceMsgPushSetting() throws JSONException, UnsupportedEncodingException {
        // Has the same base fields as the delete request, but with no id and no nesting beyond
        // "request".
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetLowestPriceMsgPushSetting");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
        HttpPostUtil.post(this, "GetLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network failure the previous list and adapter stay on screen.
                UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    getlowestpushresponse = new LowestPriceMsgPushSettingResponse();
                    getlowestpushresponse = getlowestpushresponse.parse(response,MyCenterSettingPushActivity.this);
                    progressdialog.dismiss();
                    // Any code other than 10000 leaves the list, adapter and visibility as they
                    // were.
                    if (getlowestpushresponse.getCode().equals("10000")) {
                        lowestPriceMsgPushSettings = getlowestpushresponse.getLowestPriceMsgPushSettings();
                        // A null or empty list means nothing is set, so the add row is shown. A
                        // non-empty list hides the add row.
                        if (lowestPriceMsgPushSettings == null) {
                            // With no list in the reply, the old adapter is kept and only the add
                            // row is shown.
                            setting_push_add_layout.setVisibility(View.VISIBLE);
                        } else {
                            //取消添加按钮 有数据删除按钮
                            setting_push_add_layout.setVisibility(lowestPriceMsgPushSettings.size() > 0 ? View.GONE : View.VISIBLE);
                            // A new adapter is made for each load and wraps the same list instance
                            // that the delete callback later clears.
                            adapter = new MyCenterLowPricePushAdapter(lowestPriceMsgPushSettings);
                            // The list is known to be non-null in this branch, so only the size
                            // decides: tv_msg shows when there is at least one setting and is
                            // hidden when the list is empty.
                            if (lowestPriceMsgPushSettings != null && lowestPriceMsgPushSettings.size() > 0) {
                                tv_msg.setVisibility(View.VISIBLE);
                            } else {
                                tv_msg.setVisibility(View.GONE);
                            }
                            listView.setAdapter(adapter);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                }catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(MyCenterSettingPushActivity.this, progressdialog);
                }
            }
        });
    }
}
