/*
 * Collects credit-card guarantee details for a domestic hotel booking and hands them back to the
 * calling screen. onCreate reads any earlier entries from the intent extras and refills the form
 * when a bank and holder name are present. init wires the confirm and back buttons, the bank and
 * ID-type pop-ups, and the MM/YY formatter on the expiry field. The confirm button runs local
 * checks in a fixed order, then CreditCVVCheck posts the card number to the server. Only a success
 * reply for a valid card fills CreditCard, returns it with the raw field texts under the same
 * extra keys onCreate reads, and finishes; cardType and idType are shared state set by the pop-ups
 * and read when that result is built.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.DomHotelChooseBankPopupwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelChooseIDcardAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Response.CreditCVVCheckResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡信息页面
 */
@Instrumented
public class DomesticHotelCreditCardActivity extends BaseActivity
        implements DomHotelChooseBankPopupwindow.ChooseBankInterface {

    /**
     * Holds the last parsed CreditCVVCheck reply; a new object replaces it on every successful
     * response before parsing.
     */
    private CreditCVVCheckResponse cvvcheckresponse;
    private Button okBtn;
    private ImageButton goBack;
    private TextView titleTv;
    private TextView bankTv;
    private TextView zhengjianTv;
    /**
     * Room price passed in by the caller; its supplier code goes into the CVV check request, so it
     * must be present before confirm is pressed.
     */
    private DomesticHotelRoomPrice hotel_roomPrice;
    private EditText cardNumEt;
    private EditText cVVEt;
    private EditText timeEt;
    private EditText nameEt;
    private EditText zhengjianNumEt;
    private RelativeLayout bankRl;
    private RelativeLayout cardNumRl;
    private RelativeLayout timeRl;
    private RelativeLayout cvvRl;
    private RelativeLayout nameRl;
    private RelativeLayout zhengjianTypeRl;
    private RelativeLayout zhengjianNumRl;
    /**
     * These seven strings come only from the intent extras, and showData copies them into the
     * form; later edits are read from the views, not from these fields.
     */
    private String bankName;
    private String bankCardNum;
    private String youxiaoqi;
    private String cvv;
    private String name;
    private String zhengjianType;
    private String idNum;

    /**
     * Numeric ID type stored on the card: 1, 2 or 3 for the first, second or third entry of
     * idcardList, set by the ID-type pop-up or restored from the extras.
     */
    private int idType = 1;
    /**
     * One instance per page, filled only when the server check passes and then returned to the
     * caller under the "CreditCard" extra.
     */
    private TpHotelCreditCard CreditCard = new TpHotelCreditCard();

    /**
     * Labels shown in the ID-type pop-up; their order fixes the position-to-idType mapping used
     * there.
     */
    private List<String> idcardList;
    private DomHotelChooseIDcardAdapter idcardAdapter;
    /**
     * Position last picked in the ID-type pop-up, starting at the first entry; each new pop-up
     * hands it to its adapter as the selected row.
     */
    private int zhengjianSelectPosition = 0;
    /**
     * Room count from the caller, or -1 when that extra is missing.
     */
    private int roomAmount;
    private QueryHotelRequest queryrequest;
    private Intent intent;
    /**
     * Bank code of the chosen card, from getData or from the extras; confirm requires it to be
     * non-empty and Integer.valueOf parses it when the result is built.
     */
    private String cardType;
    /**
     * Terms checkbox, checked on start; confirm refuses to go on while it is unchecked.
     */
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_hotel_credit_card);
        // The keys read here match those put on the result intent in CreditCVVCheck, so a caller
        // can reopen this page with a previous result and get the same form back.
        intent = getIntent();
        bankName = intent.getStringExtra("bankName");
        bankCardNum = intent.getStringExtra("bankCardNum");
        youxiaoqi = intent.getStringExtra("youxiaoqi");
        cvv = intent.getStringExtra("cvv");
        name = intent.getStringExtra("name");
        zhengjianType = intent.getStringExtra("zhengjianType");
        idNum = intent.getStringExtra("idNum");
        cardType = intent.getStringExtra("cardType");
        // Falls back to 1, the first list entry, when the caller passes no ID type.
        idType = intent.getIntExtra("idType", 1);
        queryrequest = (QueryHotelRequest) intent.getSerializableExtra("queryrequest");
        hotel_roomPrice = (DomesticHotelRoomPrice) intent.getSerializableExtra("hotel_roomPrice");
        roomAmount = intent.getIntExtra("roomAmount", -1);


        idcardList = new ArrayList<String>();
        idcardList.add("身份证");
        idcardList.add("护照");
        idcardList.add("其他");

        // init must run before showData, because showData writes into the views init looks up, and
        // the slash formatter added at the end of init then also sees the prefilled expiry text.
        init();

        // Prefill only when both the bank and the holder name came in; otherwise the form keeps
        // the texts from its layout.
        if (bankName != null && name != null) {
            showData();
        }

    }

    /**
     * Copies the restored extras into the form and turns the bank label black, as a fresh pick in
     * getData does; the expiry text passes through the slash formatter.
     */
    private void showData() {
        bankTv.setText(bankName);
        bankTv.setTextColor(getResources().getColor(R.color.black));
        cardNumEt.setText(bankCardNum);
        timeEt.setText(youxiaoqi);
        cVVEt.setText(cvv);
        nameEt.setText(name);
        zhengjianTv.setText(zhengjianType);
        zhengjianNumEt.setText(idNum);
    }

    /**
     * Binds every view and listener; must run after setContentView and before any code that
     * touches the fields.
     */
    private void init() {
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        titleTv = (TextView) findViewById(R.id.title_tv);
        bankTv = (TextView) findViewById(R.id.bank_tv);
        timeEt = (EditText) findViewById(R.id.time_et);
        zhengjianTv = (TextView) findViewById(R.id.zhengjian_tv);
        cardNumEt = (EditText) findViewById(R.id.card_num_et);
        cVVEt = (EditText) findViewById(R.id.cvv_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        zhengjianNumEt = (EditText) findViewById(R.id.zhengjian_num_et);
        bankRl = (RelativeLayout) findViewById(R.id.bank_rl);
        cardNumRl = (RelativeLayout) findViewById(R.id.card_num_rl);
        timeRl = (RelativeLayout) findViewById(R.id.time_rl);
        cvvRl = (RelativeLayout) findViewById(R.id.cvv_rl);
        nameRl = (RelativeLayout) findViewById(R.id.name_rl);
        zhengjianTypeRl = (RelativeLayout) findViewById(R.id.zhengjian_type_rl);
        zhengjianNumRl = (RelativeLayout) findViewById(R.id.zhengjian_num_rl);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        checkBox.setChecked(true);

        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreditCardActivity.class);
                // 点击确定并跳转到下一步
                if (!bankTv.getText().toString().equals("")
                        && !bankTv.getText().toString().equals("请选择")
                        && !TextUtils.isEmpty(cardType)) {
                    // Reached only with a bank picked: the label is neither empty nor the prompt
                    // text, and cardType is set. Checks then stop at the first failure in this
                    // order: card number, its length, holder name, expiry, ID number, ID length,
                    // CVV length, terms box. The length test counts the number as typed, spaces
                    // included; spaces are removed only when the number is sent.
                    if (cardNumEt.getText().toString().equals("")) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "请输入信用卡卡号！");
                    } else if (cardNumEt.getText().toString().length() < 15) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "信用卡卡号长度不足！");
                    } else if (nameEt.getText().toString().equals("")) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "请输入持卡人姓名！");
                    } else if (timeEt.getText().toString().equals("")) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "请输入信用卡有效期！");
                    } else if (zhengjianNumEt.getText().toString().equals("")) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "请输入证件号码！");
                    }
                    // 此处为身份证号码验证方法
                    else if (idCardVerify() == false) {
                        // idCardVerify only checks length, and only while the ID type label reads
                        // 身份证; passports and other types always pass.
                        UiUtil.showDialog(DomesticHotelCreditCardActivity.this,
                                "身份证号码长度有误");
                    }
                    else if (cVVEt.getText().toString().trim().length() != 0
                            && cVVEt.getText().toString().trim().length() != 3
                            && cVVEt.getText().toString().trim().length() != 4) {
                        // An empty CVV passes here, because whether it is required is decided by
                        // the server reply; otherwise the trimmed length must be 3 or 4, so "12"
                        // or "12345" stop here.
                        UiUtil.showDialog(DomesticHotelCreditCardActivity.this,
                                "请完善后三码CVV");
                    } else if (!checkBox.isChecked()) {
                        UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                                "未接受信用卡担保条款，无法预订酒店");
                    } else {
                        // Exceptions from building the request are only printed, and the page
                        // shows no message for them.
                        try {
                            CreditCVVCheck();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    UiUtil.showToast(DomesticHotelCreditCardActivity.this,
                            "请选择开户行！");
                }
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreditCardActivity.class);
                // Leaves without calling setResult, so no card data goes back from this path.
                AppManager.getAppManager().finishActivity();
            }
        });
        titleTv.setText("信用卡信息");

        bankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreditCardActivity.class);
                // The current choice, -1 before any pick, is passed in so the pop-up starts from
                // it; the pick comes back through getData once setmInterface has registered this
                // activity, which happens right after showing and before any tap can arrive.
                DomHotelChooseBankPopupwindow pop = new DomHotelChooseBankPopupwindow(
                        DomesticHotelCreditCardActivity.this, bankChoosePosition);
                pop.showAtLocation(LayoutInflater.from(
                        DomesticHotelCreditCardActivity.this).inflate(
                        R.layout.activity_domestic_hotel_credit_card, null), Gravity.BOTTOM,
                        0, 0);
                pop.setmInterface(DomesticHotelCreditCardActivity.this);
            }
        });

        zhengjianTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreditCardActivity.class);
                // Built fresh on each tap; its constructor already dims the page before it is
                // shown.
                IDCustomPopwindow iDCustomPopwindow = new IDCustomPopwindow(DomesticHotelCreditCardActivity.this);
                iDCustomPopwindow.showAtLocation(LayoutInflater.from(
                        DomesticHotelCreditCardActivity.this).inflate(
                        R.layout.activity_domestic_hotel_credit_card, null), Gravity.CENTER,
                        0, 0);
            }
        });

        // 给日期添加斜杠
        addXiegang(timeEt);
    }

    /**
     * 验证信用卡信息
     */
    public void CreditCVVCheck() throws UnsupportedEncodingException,
            JSONException {
        // Shown before the request is built; onSuccess dismisses it after parsing, and on failure
        // it is handed to UiUtil.showFailureToast.
        progressdialog.show();
        StringEntity stringEntity = null;
        // The body has the shape {"request": {...}}: the session fields from BaseRequest plus the
        // card number and the room's supplier code.
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "CreditCVVCheck");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        // Spaces are stripped, so "6225 8888 1234" is sent as "622588881234".
        jsonObject.put("creditCardNo", deleteBlank(cardNumEt.getText().toString()));
        jsonObject.put("supplyCode", hotel_roomPrice.getSupplierCode());
        request.put("request", jsonObject);

        // Encoded as UTF-8 and posted with the application/json content type.
        stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含卡号与会话凭据，只记录请求类型
        Log.e("tag", "向服务器发送：CreditCVVCheck");
        HttpPostUtil.post(this, "CreditCVVCheck", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(DomesticHotelCreditCardActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        cvvcheckresponse = new CreditCVVCheckResponse();

                        try {
                            cvvcheckresponse = cvvcheckresponse.parse(response, DomesticHotelCreditCardActivity.this);
                            progressdialog.dismiss();
                            // Any code other than "10000" leaves the page as it is, with no
                            // message from this handler.
                            if (cvvcheckresponse.getCode().equals("10000")) {
                                // A missing validation block is treated as a wrong card number.
                                if (cvvcheckresponse.getValidateCreditCard() != null) {
                                    if (!cvvcheckresponse.getValidateCreditCard().isValid()) {
                                        UiUtil.showDialog(DomesticHotelCreditCardActivity.this, "该信用卡无效，请重新选择");
                                    } else {
                                        // When the server requires a CVV, an empty field blocks
                                        // the result; on the other branch the CVV is stored as
                                        // empty.
                                        if (cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()) {
                                            if (cVVEt.getText().toString().equals("")) {
                                                UiUtil.showDialog(DomesticHotelCreditCardActivity.this, "经检查CVV码为必填项，请填写CVV码");
                                            } else {
                                                // Reuses the launching intent, so its extras such as
                                                // queryrequest, hotel_roomPrice and roomAmount
                                                // travel back with the new ones; setResult only
                                                // delivers this intent as data, so nothing is
                                                // started by the class set here.
                                                Intent intent = getIntent();
                                                intent.setClass(DomesticHotelCreditCardActivity.this,
                                                        DomesticHotelCreateOrderActivity.class);

                                                CreditCard.setHolderName(nameEt.getText()
                                                        .toString());
                                                // A non-numeric bank code makes Integer.valueOf
                                                // throw; that falls to the generic catch at the end
                                                // and is only printed.
                                                CreditCard.setCardType(Integer.valueOf(cardType));


                                                CreditCard.setNumber(deleteBlank(cardNumEt.getText().toString()));
                                                // This path already knows a CVV is required, so the
                                                // typed CVV is the one stored.
                                                if (cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()) {
                                                    CreditCard.setcVV(cVVEt.getText()
                                                            .toString());
                                                } else {
                                                    CreditCard.setcVV("");
                                                }
                                                // Expects MM/YY as built by addXiegang: "08/27"
                                                // gives month 8 and year 2027. Text without a slash
                                                // makes the index fail. That is caught below with a
                                                // message, and the page stays open.
                                                String[] monthYear = timeEt.getText().toString().split("/");
                                                String month = monthYear[0];
                                                String year = monthYear[1];
                                                year = "20" + year;
                                                int intMonth = Integer.parseInt(month);
                                                int intYear = Integer.parseInt(year);
                                                CreditCard.setExpirationMonth(intMonth);
                                                CreditCard.setExpirationYear(intYear);
                                                CreditCard.setAssureType(1);
                                                CreditCard.setIdNo(zhengjianNumEt
                                                        .getText().toString());
                                                CreditCard.setIdType(idType);
                                                intent.putExtra("CreditCard", CreditCard);

                                                // The raw texts go back under the keys onCreate
                                                // reads; bankCardNum keeps the spaces the user
                                                // typed, while CreditCard holds the stripped number.
                                                intent.putExtra("bankName", bankTv.getText().toString());
                                                intent.putExtra("bankCardNum", cardNumEt.getText().toString());
                                                intent.putExtra("youxiaoqi", timeEt.getText().toString());
                                                intent.putExtra("cvv", cVVEt.getText().toString());
                                                intent.putExtra("name", nameEt.getText().toString());
                                                intent.putExtra("zhengjianType", zhengjianTv.getText().toString());
                                                intent.putExtra("idNum", zhengjianNumEt.getText().toString());
                                                intent.putExtra("cardType", cardType);
                                                intent.putExtra("idType", idType);
                                                // RESULT_OK tells the caller to read CreditCard and
                                                // the other extras; finish then closes this page.
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        } else {
                                            // Same build as the branch above, but the server did
                                            // not ask for a CVV, so CreditCard gets an empty CVV
                                            // while the typed one still goes back under "cvv".
                                            Intent intent = getIntent();
                                            intent.setClass(DomesticHotelCreditCardActivity.this,
                                                    DomesticHotelCreateOrderActivity.class);

                                            CreditCard.setHolderName(nameEt.getText()
                                                    .toString());
                                            CreditCard.setCardType(Integer.valueOf(cardType));


                                            CreditCard.setNumber(deleteBlank(cardNumEt.getText().toString()));
                                            // On this path the flag is false, so the empty CVV is
                                            // stored.
                                            if (cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()) {
                                                CreditCard.setcVV(cVVEt.getText()
                                                        .toString());
                                            } else {
                                                CreditCard.setcVV("");
                                            }
                                            // Same MM/YY split as above: "12/30" gives month 12
                                            // and year 2030.
                                            String[] monthYear = timeEt.getText().toString().split("/");
                                            String month = monthYear[0];
                                            String year = monthYear[1];
                                            year = "20" + year;
                                            int intMonth = Integer.parseInt(month);
                                            int intYear = Integer.parseInt(year);
                                            CreditCard.setExpirationMonth(intMonth);
                                            CreditCard.setExpirationYear(intYear);
                                            CreditCard.setAssureType(1);
                                            CreditCard.setIdNo(zhengjianNumEt
                                                    .getText().toString());
                                            CreditCard.setIdType(idType);
                                            intent.putExtra("CreditCard", CreditCard);

                                            intent.putExtra("bankName", bankTv.getText().toString());
                                            intent.putExtra("bankCardNum", cardNumEt.getText().toString());
                                            intent.putExtra("youxiaoqi", timeEt.getText().toString());
                                            intent.putExtra("cvv", cVVEt.getText().toString());
                                            intent.putExtra("name", nameEt.getText().toString());
                                            intent.putExtra("zhengjianType", zhengjianTv.getText().toString());
                                            intent.putExtra("idNum", zhengjianNumEt.getText().toString());
                                            intent.putExtra("cardType", cardType);
                                            intent.putExtra("idType", idType);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                } else {
                                    UiUtil.showDialog(DomesticHotelCreditCardActivity.this, "请输入正确的信用卡卡号。");
                                }

                            }
                        } catch (JsonSyntaxException e1) {
                            // Parse errors are only printed; the progress dialog may already be
                            // dismissed at this point, depending on where parsing failed.
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e1) {
                            e1.printStackTrace();
                            // Raised when the expiry has no part after a slash, as with "08" or
                            // "08/", since split drops trailing empty parts.
                            UiUtil.showDialog(DomesticHotelCreditCardActivity.this, "请输入完整的信用卡有效期！");
                        } catch (Exception e1) {
                            // Covers the NumberFormatException from a non-numeric month, year or
                            // bank code, such as "/27" giving an empty month; it is only printed.
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断身份证是否符合规定(仅仅只判断15位与18位（长度等于15位或者18位），不对其它细节做判断)
     *
     * @return
     */
    public boolean idCardVerify() {
        // Tests the label text, so the rule applies whenever 身份证 is shown, whether picked in the
        // pop-up or restored from the extras; 15 or 18 characters after trimming pass, 17 fails.
        if (zhengjianTv.getText().toString().equals("身份证")) {
            String idCard = zhengjianNumEt.getText().toString().trim();
            if (idCard.length() != 15 && idCard.length() != 18) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    @Override
    public void getData(String bankName, String bankNum, int position) {
        // Callback from the bank pop-up: shows the bank name, stores its code as cardType for the
        // result, and keeps the position for the next time the pop-up opens.
        bankTv.setText(bankName);
        bankTv.setTextColor(getResources().getColor(R.color.black));
        cardType = bankNum;
        bankChoosePosition = position;
    }

    // 证件类型选择窗口
    private class IDCustomPopwindow extends PopupWindow {
        /**
         * Inflated layout holding the ID list and the cancel row.
         */
        private View mView;

        /**
         * Builds the whole window here, including dimming the page, so the caller only needs to
         * show it.
         */
        public IDCustomPopwindow(final Activity context) {
            super(context);
            initView(context);

        }

        private void initView(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.pop_dom_hotel_choose_idcard, null);
            setContentView(mView);
            // 设置窗口大小
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            // 设置窗口获取焦点
            setFocusable(true);
            setTouchable(true);
            // 设置窗口动画
            setAnimationStyle(R.style.AnimPopupwindow);
            // 设置弹窗背景色
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);

            // 弹窗显示时调暗屏幕背景
            backgroundAlpha(context, 0.3f);

            // A new adapter is made for each pop-up and stored in the outer field; the last pick
            // is preselected.
            ListView listview = (ListView) mView.findViewById(R.id.id_listview);
            idcardAdapter = new DomHotelChooseIDcardAdapter(idcardList, DomesticHotelCreditCardActivity.this);
            idcardAdapter.setSelectPosition(zhengjianSelectPosition);
            listview.setAdapter(idcardAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelCreditCardActivity.class);
                    zhengjianTv.setText(idcardList.get(position));
                    idcardAdapter.setSelectPosition(position);
                    zhengjianSelectPosition = position;
                    zhengjianTv.setTextColor(getResources().getColor(R.color.black));

                    // Maps list position to idType: 0 to 1 (身份证), 1 to 2 (护照), 2 to 3 (其他); any
                    // other position leaves idType unchanged.
                    if (position == 0) {
                        idType = 1;
                    } else if (position == 1) {
                        idType = 2;
                    } else if (position == 2) {
                        idType = 3;
                    }
                    // Dismissing runs the listener below, which restores full opacity.
                    dismiss();

                }
            });

            // The cancel row closes the pop-up and leaves the earlier choice and idType as they
            // were.
            LinearLayout ll = (LinearLayout) mView.findViewById(R.id.cancle_ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreditCardActivity.class);
                    dismiss();
                }
            });
            // 设置弹窗消失时恢复背景色代码
            setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);

                }
            });
        }

        /**
         * 设置窗口背景色 <释义>
         *  activity：需要设置背景色的Activity <释义>
         *   bgAlpha：背景色透明度（0~1.0）
         */
        public void backgroundAlpha(Activity activity, float bgAlpha) {
            // Changes the alpha of the whole activity window: 0.3 makes the page largely
            // see-through while the pop-up is open, and 1 restores it.
            WindowManager.LayoutParams lp = activity
                    .getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // everything
            // behind
            // this
            // window
            // will
            // be
            // dimmed.
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Keeps an MM/YY slash in the field. beforeTextChanged counts the existing slashes,
     * onTextChanged copies the new text into buffer and decides whether to reformat, and
     * afterTextChanged strips every slash, puts one back after the second character, writes the
     * text and restores the cursor.
     */
    protected void addXiegang(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            // Lengths before and after a change; their difference tells an edit that adds or
            // removes characters from one that only replaces them.
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set in onTextChanged for a real length change; while true it also keeps the nested
            // change caused by setText in afterTextChanged from reformatting again.
            boolean isChanged = false;
            // Cursor position to restore after the text is rewritten.
            int location = 0;// 记录光标的位置
            // Cleared before each change and refilled with the full new text in onTextChanged.
            private StringBuffer buffer = new StringBuffer();
            // Counts the '/' separators in the text before the change.
            int konggeNumberB = 0;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 首先我们应该知道afterTextChanged只会触发一次，而在before中是数据未改变时的情况，on中则是多次改变到最终确定的，
                // 综上来看我们需要在beforeText中去判断我们的分隔线的数量
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '/') {
                        konggeNumberB++;
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当数据变化时我们需要在on中去张罗一下，这个系统会自己调用，无需写eventbus来管理数据。需要判断的是数据正删情况是不同的
                onTextLength = s.length();
                buffer.append(s.toString());
                // Needs a length change and at least two characters, so typing the first digit or
                // replacing one character with another leaves the text alone. While isChanged is
                // true, the nested call from setText below takes the else branch and resets it, so
                // the reformat runs once per edit.
                if (onTextLength != beforeTextLength && onTextLength > 1
                        && !isChanged) {
                    // 我们对修改进行标记，如果在增加时（修改时不会改变anfter和before的关系），我们就需要对日期进行一些额外操作
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // 表明有变化，我们遍历所有字符去掉分隔线，然后再添加回去，这样就相当于重新处理了我们的数据，而不用再去计算如何插入和删除等问题
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == '/') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // Only index 2 gets a slash, so at most one is added and extra digits stay
                    // after it: "08271" becomes "08/271", and "08" stays without a slash.
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index == 2) {
                            buffer.insert(index, '/');
                            konggeNumberC++;
                        }
                        index++;

                    }

                    // Moves the cursor past a newly added slash. Typing "2" after "08" gives
                    // "08/2" and moves the cursor from 3 to 4; deleting back to "08/" gives "08",
                    // and the cursor at 3 is clamped to 2 below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();

                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // Triggers this watcher again; the isChanged check in onTextChanged stops that
                    // nested pass from reformatting.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();

                    Selection.setSelection(etable, location);
                    // Cleared after the nested pass so the next user edit is judged afresh.
                    isChanged = false;
                }
            }
        });

    }

    /**
     * 去除空格的方法
     */
    String deleteBlank(String s) {
        // Removes only ASCII spaces; tabs and other whitespace stay in the text.
        String ss = s.replace(" ", "");
        return ss;
    }

    /**
     * -1 means no bank has been picked yet; getData updates it and the bank pop-up receives it on
     * each opening.
     */
    private int bankChoosePosition = -1;
    /**
     * Holds 23 bank and card-brand names; cardTypeId below also holds 23 entries.
     */
    private String[] cardTypeName = {"招商银行", "中国建设银行", "中国工商银行", "中国银行", "交通银行",
            "中信银行", "广发银行", "中国民生银行", "兴业银行", "上海浦东发展银行", "中国光大银行",
            "中国农业银行", "平安银行", "深圳发展银行", "北京银行", "上海银行", "华夏银行",
            "中国邮政储蓄银行", "宁波银行", "VISA", "MASTERCARD", "AMEX", "JCB"};
    private String[] cardTypeId = {"1", "4", "3", "2", "10", "5", "6", "21", "8", "22", "9", "28", "23",
            "7", "24", "26", "25", "27", "29", "11", "12", "13", "15"};
}
