/*
 * Shows three short instructions for following a public account in WeChat, plus a button that
 * launches the WeChat client. onCreate creates the IWXAPI handle with APP_ID. The button click
 * checks that the client is installed, compares its supported API level against a fixed threshold,
 * and only after both checks registers the app and opens WeChat. The return button closes the
 * screen through AppManager.
 */
package com.yf.shinetour;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;

@Instrumented
public class WxManagectivity extends BaseActivity {
    private Button start_wx_bt;
    private TextView title_tv, text01, text02, text03;
    private ImageButton title_return_bt;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_managectivity);
        start_wx_bt = (Button) findViewById(R.id.start_wx_bt);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        text01=(TextView)findViewById(R.id.text01);
        text02=(TextView)findViewById(R.id.text02);
        text03=(TextView)findViewById(R.id.text03);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        title_tv.setText(R.string.title_activity_wx_managectivity);
        // Each instruction joins two phrases with a line break, so every step shows on two lines.
        text01.setText("启动微信，点击"+"\n"+"\"添加朋友\"");
        text02.setText("点击查找公众号"+"\n"+"搜索\"示例出行\"");
        text03.setText("选择\"示例出行\" "+"\n"+"点击“关注”按钮");
        start_wx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WxManagectivity.class);
                // 判断是否安装了微信客户端
                if (!api.isWXAppInstalled()) {
                    // Without the client installed, only this toast shows and nothing else runs.
                    UiUtil.showToast(WxManagectivity.this, "未安装微信");
                } else {
                    // 检查微信版本是否支持
                    if (api.getWXAppSupportAPI() >= 553779201) {
                        // 将该app注册到微信
                        api.registerApp(APP_ID);
                        // This toast appears whatever registerApp returns, because its result is
                        // not read.
                        UiUtil.showToast(WxManagectivity.this, "已注册到微信");
                        api.openWXApp();
                    } else {
                        // A client below the threshold gets only this toast, and WeChat is not
                        // opened.
                        UiUtil.showToast(WxManagectivity.this, "本机微信版本过低");
                    }
                }
            }
        });
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, WxManagectivity.class);
                // Closes this screen through the shared activity manager rather than calling
                // finish directly.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

}
