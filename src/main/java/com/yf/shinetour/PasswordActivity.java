/*
 * Lets a signed-in user change their password. onCreate inflates the layout, looks up the views,
 * attaches the shared title-bar click listener, then fills the user name in from the "loaduser"
 * preferences. Tapping confirm runs updatePassword, which checks the four fields in a fixed order.
 * Only when every check passes does it call updatePsd, which posts a ChangePassword JSON request.
 * On a response code of "10000", the new name and password are written back to "loaduser",
 * autoLogin is set in "SPDATA", and the home menu opens.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PasswordActivity extends BaseActivity {

    /**
     * Title-bar caption, set to the change-password text in init.
     */
    private TextView tv1;
    private TextView title_cancal_tv;
    private TextView title_confirm_tv;

    private EditText passage_name_et;//用户名
    private EditText passage_password_et;//用户旧密码
    private EditText passage_new_password_et;//用户新密码
    private EditText passage_confirm_passwor_et;//用户确认新密码
    /**
     * The "loaduser" preferences file; setData reads its "name" entry.
     */
    private SharedPreferences loginSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_info);
        // init must run before setData, because setData writes into passage_name_et, which stays
        // null until init looks it up.
        init();
        setData();
    }

    private void init() {
        tv1 = (TextView) findViewById(R.id.title_tv);
        tv1.setText("修改密码");

        title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
        title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);

        passage_name_et = (EditText) findViewById(R.id.passage_name_et);
        passage_password_et = (EditText) findViewById(R.id.passage_password_et);
        passage_new_password_et = (EditText) findViewById(R.id.passage_new_password_et);
        passage_confirm_passwor_et = (EditText) findViewById(R.id.passage_confirm_passwor_et);

        title_confirm_tv.setOnClickListener(listener);
        title_cancal_tv.setOnClickListener(listener);
    }

    private void setData() {
        // The empty-string default leaves the name field blank when no name has been saved.
        loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
        String userName = loginSp.getString("name", "");
        passage_name_et.setText(userName);
    }

    /**
     * One listener serves both title-bar views and picks its action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reports the click to the CrashTrail agent before acting on it.
            CrashTrail.getInstance().onClickEventEnter(view, PasswordActivity.class);
            switch (view.getId()) {
                case R.id.title_cancal_tv://左侧返回
                    AppManager mAppManager = AppManager.getAppManager();
                    // Cancel closes only this screen, through AppManager's finishActivity.
                    mAppManager.finishActivity(PasswordActivity.this);
                    break;
                case R.id.title_confirm_tv://右侧确认跳转动作
                    updatePassword();
                    break;
            }
        }
    };

    /**
     * <pre>
     * 功能描述:修改密码
     * </pre>
     */
    private void updatePassword() {

        // Every input is trimmed, so a field holding only spaces counts as empty.
        String userNameStr = passage_name_et.getText().toString().trim();//用户名
        String oldPasswordStr = passage_password_et.getText().toString().trim();//用户旧密码
        String newPasswordStr = passage_new_password_et.getText().toString().trim();//用户新密码
        String againPasswordStr = passage_confirm_passwor_et.getText().toString().trim();//用户确认新密码

        // Only the first failing check shows a toast. For example, an empty old password together
        // with mismatched new passwords shows just the old-password prompt.
        if ("".equals(userNameStr)) {
            UiUtil.showToast(this, "请输入用户名");
        } else if ("".equals(oldPasswordStr)) {
            UiUtil.showToast(this, "请输入旧密码");
        } else if ("".equals(newPasswordStr)) {
            UiUtil.showToast(this, "请输入新密码");
        } else if (!newPasswordStr.equals(againPasswordStr)) {
            UiUtil.showToast(this, "两次输入的新密码不一致，请检查");
        } else if (!Function.getInstance().checkPassword(againPasswordStr)) {
            UiUtil.showToast(this, "新密码过于简单，为保证您的信息安全，新密码必须包含“数字”和“英文字母”且长度须六位或六位以上。");
        } else {
            updatePsd(userNameStr, oldPasswordStr, newPasswordStr);
        }
    }

    private void updatePsd(String userName, String oldPwd, String newPwd) {

        // The dialog is dismissed in onSuccess after parsing, or by showFailureToast on any
        // failure path.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject req = new JSONObject();
        StringEntity entity = null;
        try {
            // The basic fields from getBasicJsonObjectData replace the empty object made above.
            // The request fields are added on top, then wrapped under "request", giving e.g.
            // {"request":{...,"requestType":"ChangePassword","userName":"..."}}.
            req = Function.getInstance().getBasicJsonObjectData(this);
            req.put("companyId", BaseRequest.getCompanyId());//公司ID
            req.put("requestType", "ChangePassword");//修改用户密码
            req.put("oldPwd", oldPwd);//原密码
            req.put("newPwd", newPwd);//新密码
            req.put("userName", userName);//用户名
            request.put("request", req);
            // The body is encoded as UTF-8 so that non-ASCII user names are sent intact.
            entity = new StringEntity(request.toString(), "UTF-8");

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        HttpPostUtil.post(this, "ChangePassword", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baseR = new BaseResponse();
                try {
                    // myparse builds the BaseResponse from the raw JSON. Parse errors fall to the
                    // catch blocks, which show a failure toast through showFailureToast.
                    baseR = baseR.myparse(response, PasswordActivity.this);
                    progressdialog.dismiss();
                    // Only "10000" counts as success. Any other code dismisses the dialog and
                    // leaves this screen open with no further action.
                    if (baseR.getCode().equals("10000")) {//成功

                        SharedPreferences loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
                        // The values are read again from the edit fields rather than taken from
                        // updatePsd's arguments. Each edit is committed on its own.
                        loginSp.edit().putString("password", passage_new_password_et.getText().toString().trim()).commit();//保存新密码
                        loginSp.edit().putString("name", passage_name_et.getText().toString().trim()).commit();

                        SharedPreferences spData = getSharedPreferences("SPDATA",MODE_PRIVATE);
                        // The autoLogin flag lives in the separate SPDATA file, not in "loaduser".
                        spData.edit().putBoolean("autoLogin", true).commit();

                        Intent intent = new Intent(PasswordActivity.this, HomePageMenuActivity.class);
                        // Opens the home menu without finishing this activity.
                        startActivity(intent);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(PasswordActivity.this, progressdialog);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    UiUtil.showFailureToast(PasswordActivity.this, progressdialog);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    UiUtil.showFailureToast(PasswordActivity.this, progressdialog);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network or HTTP failure, the dialog is passed to showFailureToast, the same
                // as on the parse-error paths.
                UiUtil.showFailureToast(PasswordActivity.this, progressdialog);
            }
        });
    }
}
