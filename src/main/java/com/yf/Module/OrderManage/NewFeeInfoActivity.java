/*
 * Shows the return or change fee for a flight order and, once that fee has loaded, submits the
 * prepared return or change order. onCreate reads three things from the launching Intent: a fee
 * query, a type of "return" or "change", and the matching order request. It picks the fee call
 * name from the type, binds the views and posts the fee query at once. The fee callback fills the
 * per-person rows and the total and sets getFeeOk, which the save button checks before calling
 * CreateReturnOrder or CreateChangeOrder. Each of the three posts wraps its request's Gson JSON as
 * {"request": ...} and shows the inherited progress dialog until a reply or failure arrives.
 */
package com.yf.Module.OrderManage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Common.Net.CreateChangeOrderRequest;
import com.yf.Common.Net.CreateReturnOrderRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.B2GFeeInfoResponse;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Holds the state shared by onCreate, the click listeners and the three asynchronous HTTP
 * callbacks, which run later on the thread that created their handlers.
 */
@Instrumented
public class NewFeeInfoActivity extends BaseActivity {


    private ImageButton back;
    private TextView titleTv;
    private TextView peopleTv, upTv, costTv, oilTv, changeTv, serviceTv, allTv;
    private Button backBtn, saveBtn;
    /**
     * Fee query taken from the "request" extra; it is serialised unchanged into the fee request
     * body.
     */
    private B2GGetAirPolicyReturnChangeFeeRequest B2Grequest;
    private B2GFeeInfoResponse feeInfoResponse;
    /**
     * Call name passed to HttpPostUtil.post for the fee query, set in onCreate from type: "return"
     * gives GetAirPolicyReturnFee and "change" gives GetAirPolicyChangeFee.
     */
    private String requestName;
    /**
     * Read once from the Intent; both onCreate and the save button branch on it, and for a value
     * other than "return" or "change" the save button sends nothing even after the fee loads.
     */
    private String type;
    /**
     * Set only when type is "return"; for "change" it stays null and is never sent.
     */
    private CreateReturnOrderRequest returnRequest;
    /**
     * Set only when type is "change"; for "return" it stays null and is never sent.
     */
    private CreateChangeOrderRequest changeRequest;
    /**
     * Starts false and becomes true only when the fee reply parses with code "10000"; until then
     * the save button shows a toast instead of submitting.
     */
    private boolean getFeeOk;
    /**
     * Parsed reply of the last return submission; kept as a field but read only inside its
     * callback.
     */
    private CreateReturnOrChangeOrderResponse returnresponse;
    private CreateReturnOrChangeOrderResponse createresponse;

    /**
     * Reads the extras, then runs init before starting the fee request so the TextViews that the
     * fee callback writes are already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fee_info);
        Intent intent = getIntent();
        // The extra must hold a serialised fee request; it is turned into JSON as-is by
        // getAirPolicyReturnOrChangeFee.
        B2Grequest = (B2GGetAirPolicyReturnChangeFeeRequest) intent.getSerializableExtra("request");
        type = intent.getStringExtra("type");
        // The type extra decides both the fee call name and which order request extra is read.
        if (type.equals("return")) {
            requestName = "GetAirPolicyReturnFee";
            returnRequest = (CreateReturnOrderRequest) intent.getSerializableExtra("returnRequest");
            Log.e("=======", "return");
        } else if (type.equals("change")) {
            requestName = "GetAirPolicyChangeFee";
            changeRequest = (CreateChangeOrderRequest) intent.getSerializableExtra("changeRequest");
            Log.e("=======", "change");
        }

        init();
        try {
            // The request is asynchronous; the method returns after posting, and the rows stay
            // empty until the callback fills them.
            getAirPolicyReturnOrChangeFee();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the title bar, the fee rows and both buttons; the back arrow and the back button
     * behave the same.
     */
    private void init() {
        back = (ImageButton) findViewById(R.id.title_return_bt);
        titleTv = (TextView) findViewById(R.id.title_tv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is passed to CrashTrail before the screen acts on it.
                CrashTrail.getInstance().onClickEventEnter(v, NewFeeInfoActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        titleTv.setText("费用信息");

        peopleTv = (TextView) findViewById(R.id.people_num_tv);
        upTv = (TextView) findViewById(R.id.up_tv);
        costTv = (TextView) findViewById(R.id.cost_tv);
        oilTv = (TextView) findViewById(R.id.oil_tv);
        changeTv = (TextView) findViewById(R.id.change_tv);
        serviceTv = (TextView) findViewById(R.id.service_tv);
        allTv = (TextView) findViewById(R.id.all_tv);
        backBtn = (Button) findViewById(R.id.back_bt);
        saveBtn = (Button) findViewById(R.id.save_bt);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewFeeInfoActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewFeeInfoActivity.class);
                // The save button works only after a successful fee reply; a failed or non-"10000"
                // fee reply leaves saving blocked for the life of this screen.
                if (!getFeeOk) {
                    UiUtil.showToast(NewFeeInfoActivity.this, "费用获取失败，无法继续");
                } else {
                    // Sends the order request that onCreate read for this type, so saving repeats
                    // the same stored request on each press.
                    if (type.equals("return")) {
                        try {
                            CreateReturnOrder(returnRequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("change")) {
                        try {
                            CreateChangeOrder(changeRequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    //获取退票或改签费用
    public void getAirPolicyReturnOrChangeFee() throws JSONException, UnsupportedEncodingException {
        // The dialog is closed by showFailureToast on HTTP or parse failure, or after the response
        // parses on success.
        progressdialog.show();
        /**
            退票：GetAirPolicyReturnFee
            改签：GetAirPolicyChangeFee
         */
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String requestJson = gson.toJson(B2Grequest);
        // Wraps the JSON under a single key, so an object serialised as {"x":1} is sent as
        // {"request":{"x":1}}.
        String request = "{\"request" + "\":" + requestJson + "}";
        // The body is encoded as UTF-8, so the Chinese text in the request reaches the server
        // intact.
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        // requestName chooses the fee call; the JSON handler reports the reply through onSuccess
        // or onFailure.
        HttpPostUtil.post(this, requestName, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // HTTP failures and non-JSON replies end here: the dialog is closed and a failure
                // toast is shown, and getFeeOk stays false.
                UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                feeInfoResponse = new B2GFeeInfoResponse();
                try {
                    // parse returns the populated reply object, which replaces the empty instance
                    // created just above.
                    feeInfoResponse = feeInfoResponse.parse(response, NewFeeInfoActivity.this);
                    // The dialog closes as soon as parsing succeeds, whatever the code, so a
                    // non-"10000" reply just leaves the rows blank.
                    progressdialog.dismiss();
                    /**
                     解析
                     */
                    if (feeInfoResponse.getCode().equals("10000")) {
                        Log.e("==========", "10000");
                        // Marks the fee as loaded before the rows are filled, which enables the
                        // save button.
                        getFeeOk = true;
                        int num = feeInfoResponse.getPassengerNum();
                        int up = feeInfoResponse.getUpgradeFee();
                        int cost = feeInfoResponse.getAirPortFee();
                        int oil = feeInfoResponse.getOilFee();
                        int change = feeInfoResponse.getSellchangeAmount();
                        int serviceFee = feeInfoResponse.getServiceFee();
                        // Each fee is per passenger, so the total is their per-person sum times
                        // the passenger count; for 2 passengers with fees 50, 100, 20, 30 and 10
                        // it is 2 × 210 = 420.
                        int total = num * (up + cost + oil + change + serviceFee);
                        // Concatenating with an empty string turns the int count into the text
                        // that setText expects.
                        peopleTv.setText(num + "");
                        upTv.setText("¥" + up + "/人");
                        costTv.setText("¥" + cost + "/人");
                        oilTv.setText("¥" + oil + "/人");
                        changeTv.setText("¥" + change + "/人");
                        serviceTv.setText("¥" + serviceFee + "/人");
                        // Only the total omits the "/人" suffix, since it covers all passengers.
                        allTv.setText("¥" + total);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                }
            }
        });
    }


    //提交退票
    public void CreateReturnOrder(CreateReturnOrderRequest request) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String requestJson = gson.toJson(request);
        String req = "{\"request" + "\":" + requestJson + "}";
        StringEntity stringEntity = new StringEntity(req.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + req.toString());
        // The request object supplies its own call name through getRequestType.
        HttpPostUtil.post(this, request.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                returnresponse = new CreateReturnOrChangeOrderResponse();
                try {
                    returnresponse = returnresponse.parse(response, NewFeeInfoActivity.this);
                    // Parsing succeeded, so the dialog closes before the code is checked; codes
                    // other than "10000" close it silently.
                    progressdialog.dismiss();
                    /**
                     解析
                     */
                    if (returnresponse.getCode().equals("10000")) {
                        UiUtil.showToast(NewFeeInfoActivity.this, "退票申请单已保存成功！");
                        // Stores a marker for the order list under the "0x35" key before opening
                        // it; the return path uses 7 where the change path uses 8.
                        IntentOrderManager im = new IntentOrderManager();
                        im.setBeforInt(7);
                        im.setOrderStyle("plane");
                        im.setSubmit(true);
                        ((AppContext) getApplication()).saveObject(im, "0x35");
                        Intent intent = new Intent(NewFeeInfoActivity.this, OrderManagerPlanesInfoActivity.class);
                        // The "towhat" extra tells the next screen which kind of order was just
                        // saved; this screen stays on the back stack.
                        intent.putExtra("towhat", "return");
                        startActivity(intent);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                }
            }
        });
    }


    //提交改签单
    public void CreateChangeOrder(CreateChangeOrderRequest request) throws JSONException, UnsupportedEncodingException {
        // Same body and post as CreateReturnOrder, but for a change order, with code "10003"
        // handled as a separate outcome.
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String requestJson = gson.toJson(request);
        String req = "{\"request" + "\":" + requestJson + "}";
        StringEntity stringEntity = new StringEntity(req.toString(), "UTF-8");
        // 请求中含有联系人信息，只记录请求类型
        Log.e("tag", "向服务器发送：" + request.getRequestType());
        HttpPostUtil.post(this, request.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                createresponse = new CreateReturnOrChangeOrderResponse();
                try {
                    createresponse = createresponse.parse(response, NewFeeInfoActivity.this);
                    progressdialog.dismiss();
                    /**
                     解析
                     */
                    if (createresponse.getCode().equals("10000")) {
                        UiUtil.showToast(NewFeeInfoActivity.this, "保存改签单成功");
                        IntentOrderManager im = new IntentOrderManager();
                        im.setBeforInt(8);
                        im.setOrderStyle("plane");
                        im.setSubmit(true);
                        ((AppContext) getApplication()).saveObject(im, "0x35");
                        Intent intent = new Intent(NewFeeInfoActivity.this, OrderManagerPlanesInfoActivity.class);
                        intent.putExtra("towhat", "change");
                        startActivity(intent);
                    } else if (createresponse.getCode().equals("10003")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(NewFeeInfoActivity.this, "示例出行", "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        builder.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
                        final CustomDialog customDialog = builder.build();
                        customDialog.show();
                        // The listener is attached after show(); confirming opens a second dialog
                        // that asks whether to dial the support number.
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // This inner builder and dialog shadow the outer ones, so the
                                // listeners below dismiss only the second dialog.
                                CustomDialog.Builder builder = new CustomDialog.Builder(NewFeeInfoActivity.this, "示例出行", "确定");
                                builder.content("是否拨打:4000-000-000");
                                builder.negativeText("取消");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // ACTION_CALL places the call directly and needs the
                                        // call-phone permission; without it startActivity throws
                                        // SecurityException.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                        try {
                                            startActivity(intent);
                                        } catch (SecurityException e) {
                                            // Falls back to ACTION_DIAL with the same tel: URI,
                                            // which opens the dialer with the number filled in and
                                            // needs no permission.
                                            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }

                            // Cancelling the first dialog runs no code of its own here.
                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(NewFeeInfoActivity.this, progressdialog);
                }
            }
        });
    }
}
