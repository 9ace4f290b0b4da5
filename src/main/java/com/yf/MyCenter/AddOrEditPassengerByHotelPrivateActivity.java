/*
 * Shows a form for the name and mobile number of a private hotel passenger, in add mode or edit
 * mode depending on the passenger passed in the intent. onCreate binds the views first and then
 * reads the intent. A cnName of "#" selects add mode; otherwise the fields are pre-filled and the
 * passenger ID must not be blank. Confirm validates the input, builds an add or update request and
 * posts it as JSON, and a response code of "10000" returns RESULT_OK and closes the screen. The
 * passengerInfo field decides add versus update at every one of these steps.
 */
package com.yf.MyCenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;
import com.yf.Net.EditPassengerInfoRequest;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑旅客
 */
public class AddOrEditPassengerByHotelPrivateActivity extends BaseActivity {


    /**
     * 有关界面View的属性
     */
    private TextView cancelTv, titleTv, submitTv;
    private EditText nameEt, phoneEt;
    /**
     * Passenger read from the intent, or a fresh one; its cnName is checked again in confirm and
     * in the success callback to pick between add and update.
     */
    private PassengerInfo passengerInfo;

    /**
     * Shared by the cancel and confirm title views; any other view id falls through the switch and
     * does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.title_cancal_tv:
                    // Cancel closes only this screen through the app manager, without setting a
                    // result.
                    AppManager.getAppManager().finishActivity(AddOrEditPassengerByHotelPrivateActivity.this);
                    break;
                case R.id.title_confirm_tv:
                    confirm();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_passage_info_private_hotel);

        // Must run before receiveData, which writes into titleTv, nameEt and phoneEt.
        init(); // 初始化界面 view
        receiveData(); //接收intent过来的数据
    }

    /**
     * 接收采用添加旅客与编辑旅客的数据
     * 并在界面上根据这些数据显示状态
     */
    private void receiveData() {
        // Reads the extra stored under the key "passageinfo"; a caller that passes nothing gets
        // add or edit behaviour from whatever a new PassengerInfo holds.
        passengerInfo = (PassengerInfo) getIntent().getSerializableExtra("passageinfo");
        if (passengerInfo == null)
            passengerInfo = new PassengerInfo();

        // "#" as the Chinese name marks a blank passenger to add; any other name is treated as an
        // existing passenger to edit.
        if (passengerInfo.getCnName().equals("#")) {
            titleTv.setText("新增旅客");
        } else {
            titleTv.setText("修改旅客");
            //填充数据
            phoneEt.setText(passengerInfo.getMobile());
            nameEt.setText(passengerInfo.getCnName());
            // Edit mode needs a passenger ID for the update request, so a null ID or one that is
            // only spaces shows a message and closes the screen.
            if (passengerInfo.getPsngrId() == null) {
                UiUtil.showToast(this, "修改的旅客ID为空了，请重试");
                finish();
            } else if ("".equals(passengerInfo.getPsngrId().trim())) {
                UiUtil.showToast(this, "修改的旅客ID为空了，请重试");
                finish();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void init() {
        cancelTv = (TextView) findViewById(R.id.title_cancal_tv);
        cancelTv.setOnClickListener(listener);
        titleTv = (TextView) findViewById(R.id.title_tv);
        nameEt = (EditText) findViewById(R.id.passage_name_et);
        phoneEt = (EditText) findViewById(R.id.passage_phone_et);
        submitTv = (TextView) findViewById(R.id.title_confirm_tv);
        submitTv.setOnClickListener(listener);
    }

    /**
     * 校验输入并添加或修改旅客
     */
    private void confirm() {
        // Both inputs are trimmed, so a name of only spaces counts as empty.
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        EditPassengerInfoRequest editpassagerequest ;
        if ("".equals(name)) {
            UiUtil.showToast(this, "姓名不能为空");
        } else if ("".equals(phone)) {
            UiUtil.showToast(this, "手机号码不能为空");
        } else if (phone.length() < 11) {
            UiUtil.showToast(this, "手机号码不能小于11位");
        } else { // 成功则向服务器发送数据
            editpassagerequest = new EditPassengerInfoRequest();
            if (passengerInfo.getCnName().equals("#")) {
                // parse() returns the request object that is actually sent, replacing the instance
                // created just above.
                editpassagerequest = editpassagerequest.parse();
                editpassagerequest.setRequestType("AddPrivatePassenger");
                PassengerInfo passinfo = new PassengerInfo();
                passinfo.setCnName(name);
                passinfo.setMobile(phone);
                // Both branches send product type 3 and passenger type "1"; only the request type
                // and the presence of an ID differ.
                passinfo.setProductType(3);
                passinfo.setPsngrType("1");
                editpassagerequest.setPassengerInfoForPrivate(passinfo);
            } else {
                editpassagerequest = editpassagerequest.parse();
                editpassagerequest.setRequestType("UpdatePrivatePassenger");
                PassengerInfo passinfo = new PassengerInfo();
                // The update copies the ID that receiveData already checked for blankness.
                passinfo.setPsngrId(passengerInfo.getPsngrId());
                passinfo.setCnName(name);
                passinfo.setMobile(phone);
                passinfo.setPsngrType("1");
                passinfo.setProductType(3);
                editpassagerequest.setPassengerInfoForPrivate(passinfo);
            }
            addOrUpdatePassenger(editpassagerequest);
        }
    }

    /**
     * 向服务器提交添加或修改旅客的请求
     */
    private void addOrUpdatePassenger(EditPassengerInfoRequest requestData) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String json = gson.toJson(requestData);
        // The serialized request is wrapped as the value of a top-level "request" key.
        String request = "{\"request\":" + json + "}";
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(request, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before posting; onSuccess dismisses it, and on failure it is handed to
        // showFailureToast.
        progressdialog.show();
        Log.e("tag", "向服务器发送：" + requestData.getRequestType());
        // The request type serves both as the endpoint argument and as a field inside the JSON
        // body.
        HttpPostUtil.post(this, requestData.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(AddOrEditPassengerByHotelPrivateActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                AddOrUpdateResponse addOrUpdateResponse = new AddOrUpdateResponse();
                try {
                    // If parsing throws, the fresh empty response built above is kept and its code
                    // is still checked below.
                    addOrUpdateResponse = addOrUpdateResponse.parse(response, AddOrEditPassengerByHotelPrivateActivity.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only code "10000" counts as success. For any other code, the dialog is already
                // dismissed and the screen stays open with a message.
                if (
                        addOrUpdateResponse.getCode().toString().equals("10000")
                        ) {
                    // Uses the same "#" test as confirm, so the message matches the request type
                    // that was sent.
                    if (!"#".equals(passengerInfo.getCnName())) {
                        UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "修改成功！");
                    } else {
                        UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "添加成功！");
                    }
                    // The result is set before the screen finishes, so the calling screen receives
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    UiUtil.showToast(AddOrEditPassengerByHotelPrivateActivity.this, "保存失败，请稍后重试");
                }
            }
        });
    }

}
