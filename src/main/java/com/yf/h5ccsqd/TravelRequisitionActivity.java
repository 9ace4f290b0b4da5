/*
 * Shows a web page, taken from the "url" intent extra, in a WebView and lets that page's script
 * drive native screens through a bridge object registered as jsObj. onCreate reads the url, then
 * showWebView sets storage, scripting, link, back-key and geolocation handling before the first
 * load. Bridge calls parse JSON or order numbers sent by the page to open flight, hotel or train
 * booking or order screens, return an order number to the caller, or close this screen.
 * Geolocation is granted only to pages with the same scheme, host and port as the starting url.
 */
package com.yf.h5ccsqd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Response.CCSQDapplyResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import org.json.JSONObject;

@Instrumented
public class TravelRequisitionActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Starting page, replaced in onCreate by the "url" extra, which may be null; isSameOrigin also
     * compares against it when granting geolocation.
     */
    private String url = "";
    private WebSettings webSettings;
    public final class JSObject {
        @JavascriptInterface
        public void HtmlcallJava(String param, String type) {//部分通过参数传递过来
            Log.e("tag","h5");
            Log.e("tag", param);

            CCSQDapplyResponse response = new CCSQDapplyResponse();
            CCSQDapplyTripsInfo info = new CCSQDapplyTripsInfo();
            try {
                // If the JSON does not parse, response and info stay the empty objects built above
                // and are still sent.
                JSONObject jsonObject = new JSONObject(param);
                response = response.parse(jsonObject,TravelRequisitionActivity.this);
                info = response.getApplyTripsInfo();
            }catch (Exception e){
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // Only the exact strings 国内机票, 酒店 and 火车票 set a target class.
            if (type.equals("国内机票")){
                intent.setClass(TravelRequisitionActivity.this, FlightTicketBookingActivity.class);
            }else if (type.equals("酒店")){
                intent.setClass(TravelRequisitionActivity.this, DomesticHotelQueryActivity.class);
            }else if (type.equals("火车票")){
                intent.setClass(TravelRequisitionActivity.this, TrainTicketBookingNewActivity.class);
            }


            // The booking screen gets the parsed trip info, the apply order number and an isH5
            // flag, and its result comes back with request code 1.
            intent.putExtra("info", info);
            intent.putExtra("applyOrderNo", response.getApplyOrderNo());
            intent.putExtra("isH5", true);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void HtmlcallJava2(String param) {
            Log.e("tag", "h5");
            AppManager.getAppManager().finishActivity(TravelRequisitionActivity.this);
        }

        @JavascriptInterface
        public void HtmlcallJavaBack() {//没有参数返回用
            Log.e("tag", "h15");
            AppManager.getAppManager().finishActivity(TravelRequisitionActivity.this);
        }


        @JavascriptInterface
        public void HtmlcallCCSQDH(String OrderNo) {
            Log.e("tag", "h5");

            Intent intent = new Intent();
            intent.putExtra("applyOrderNo", OrderNo);
            // setResult has to run before the activity finishes, or the caller would not get the
            // extra.
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(TravelRequisitionActivity.this);
        }

        @JavascriptInterface
        public void HtmlcallCCSQDHToAppOrder(String OrderNo,String type) {
            Log.e("tag", "h5");

            Intent intent = new Intent();
            if (type.equals("国内机票")){
                intent.setClass(TravelRequisitionActivity.this, OrderNewFormActivity.class);
            }else if (type.equals("酒店")){
                intent.setClass(TravelRequisitionActivity.this, HotelOrderNewFormActivity.class);
            }else if (type.equals("火车票")){
                intent.setClass(TravelRequisitionActivity.this, OrderTrainNewFormActivity.class);
            }
            // Only orderNos comes from the page; the other extras are fixed values.
            intent.putExtra("orderNos", OrderNo);
            intent.putExtra("payStatus", "");
            intent.putExtra("pushType", -1);
            intent.putExtra("activitytype", "orderManager");
            intent.putExtra("intentType", 0);

            intent.putExtra("isH5",true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void HtmltoLoginActivity() {
            Log.e("tag", "h5");
            // Delegates to the shared timeout-login helper with this activity as context.
            Function.getInstance().TimeoutLogin(TravelRequisitionActivity.this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccsqd_webview);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        showWebView();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void showWebView() {
        try{
            mWebView = (WebView) findViewById(R.id.webview);
            mWebView.requestFocus();
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setGeolocationEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("static-access")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A link such as "tel:123" passes "123", the text after the first colon, to
                    // the dialing helper instead of loading it.
                    if(url.startsWith("tel:")){
                        String telNum = url.substring(url.indexOf(":")+1, url.length());
                        Function.getInstance().dialingOkAndCencel(telNum,TravelRequisitionActivity.this);
                    } else {
                        // Every other link loads in this same WebView; returning true stops the
                        // WebView from handling it again.
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    WebViewInstrumentation.webViewPageFinished(TravelRequisitionActivity.class, webView);
                }
            });
            mWebView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // With page history, Back calls the page's funFromjs() instead of going back;
                    // with none, returning false lets the default Back handling run.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                        mWebView.loadUrl("javascript:funFromjs()");
                        return true;
                    }
                    return false;
                }
            });
            // Private app directory "database", used below as the geolocation database path.
            String appCachePath = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // 【开启】数据库存储API
            webSettings.setDatabaseEnabled(true);

            // 【开启】支持viewport属性
            webSettings.setUseWideViewPort(true);

            // 【开启】整个WebView可被缩小直至总网页内容整个可见
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setGeolocationDatabasePath(appCachePath);//设置地理位置数据库路径
            webSettings.setAppCacheEnabled(true);

            // A bridge added with addJavascriptInterface is only seen by pages loaded afterwards,
            // so it must come before loadUrl.
            mWebView.addJavascriptInterface(new JSObject(), "jsObj");

            // 【开启】WebChromeClient类，浏览器特征支持，如地理位置支持（Geolocation）
            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // 仅对与起始页面同源的页面设置地理位置允许获取
                    callback.invoke(origin, isSameOrigin(origin, url), false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            mWebView.loadUrl(url);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Two urls match only when both give a scheme and host, equal ignoring case, and the same
     * port.
     */
    private static boolean isSameOrigin(String a, String b) {
        if (a == null || b == null) return false;
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return ua.getScheme() != null && ua.getScheme().equalsIgnoreCase(ub.getScheme())
                && ua.getHost() != null && ua.getHost().equalsIgnoreCase(ub.getHost())
                && ua.getPort() == ub.getPort();
    }
}
