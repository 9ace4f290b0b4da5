/*
 * Drives a flight-status page that a WebView renders from bundled HTML assets. It fetches flight
 * data through the SDK's Business layer and pushes the results into the page by evaluating
 * javascript: URLs. One shared instance works with static references to the activity, the WebView
 * and the current query (flight number, date, airport codes), and getInstance must set these
 * before init loads the page. When a page finishes loading and saved attentions exist, the first
 * one becomes the query, service() sends it and a bridge script is injected. The page then calls
 * back through prompt(), which onJsPrompt routes to the refresh, cancel-attention and airport
 * actions, and every reply in this class arrives at flowHandler, which tells requests apart by
 * request id.
 */
package com.yf.Module.Airplanes.Controller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.activity.JSParamInf;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.helper.NorsabexSdk;
import com.yf.shinetour.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 航班动态sdk 主类
 */
public class FlightDynamicsShow {

    /**
     * Chrome client that turns the page's prompt() calls into native method calls and cancels
     * confirm dialogs.
     */
    private WebChromeClient wcclient = new WebChromeClient(){
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
            // Every confirm dialog is cancelled, so the page receives false, and the method
            // returns false.
            result.cancel();
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url,
            String message, String defaultValue, JsPromptResult result) {
            // Stays false for prompts that are not bridge calls, so those prompts get the
            // WebView's default handling.
            boolean isCustomDialog = false;
            JSParamInf	p = null;
            // 页面通过 prompt 传递的接口调用
            if (!TextUtils.isEmpty(message) && message.contains("jsInterface")) {
                // The message is the JSON that WEBVIEWJSDEC builds, {obj, func,
                // args:[arg0,arg1,arg2]}, so args[0] is the first argument the page passed.
                p = gson.fromJson(message, JSParamInf.class);
                if (p != null) {
                    // Only args[0] is used by each action; the numeric actions parse it with
                    // Integer.parseInt, so the page must pass a decimal string.
                    if(p.getFunc().equals("goAirport")){
                        if(!isEmptyString(p.getArgs()[0]))
                            goAirport(p.getArgs()[0]);
                    }
                    else if(p.getFunc().equals("cancleAttentionService")){
                        if(!isEmptyString(p.getArgs()[0]))
                            cancleAttentionService(Integer.parseInt(p.getArgs()[0]));
                    }
                    else if(p.getFunc().equals("refreshBg")){
                        if(!isEmptyString(p.getArgs()[0]))
                            refresh(Integer.parseInt(p.getArgs()[0]));
                    }
                }
                // Returning true with a cancelled result means no prompt dialog is shown for
                // bridge calls.
                isCustomDialog = true;
                result.cancel();
            }
            return isCustomDialog;
        }
    };
    /**
     * Injected after the page loads: it defines window.jsInterface.onNativeFunction(funct, arg0,
     * arg1, arg2), which sends its arguments as JSON through prompt() so that onJsPrompt can read
     * them. If jsInterface already exists, it only logs a message.
     */
    public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";
		
    /**
     * Static so that the view clients and handler below always use the activity from the latest
     * getInstance call.
     */
    private static BaseActivity mActivity;
	
    private static WebView webView;
    protected static String F_DATE = "";	//查询航班的日期
    protected static String DEP_CODE = "";	//起飞机场三字码
    protected static String DES_CODE = "";	//降落机场三字码
    protected static String F_NUM = "";		//航班号：例如 UA828
    protected static String AIRPORT_CODE = "";		//机场三字码
    /**
     * Set from the device locale in setting() and overridden by the l_zh extra when present.
     */
    protected static int L_ZH = 0;  //语言切换，目前支持英文，1为英文
    /**
     * Passed as the first argument of the page's render() function.
     */
    protected static String UA = "android";
    
    /**
     * Stops the no-data page from being loaded again: once it is set, onPageStarted skips the
     * reload when no_data.html itself starts.
     */
    private static boolean noData = false;
    
    private TextView wf_tv,dc_tv;
    private LinearLayout webview_layout;
    private ImageButton title_IB;
	   
    /**
     * Base for refresh request ids: a refresh of attention index i uses id REQ_REFRESH + i, so ids
     * from -1000 up to -1 mean refreshes.
     */
    int	REQ_REFRESH = -1000;
    private static FlightDynamicsShow instance = null;
	
    private InputMethodManager inputMethodManager;
    private boolean isMenuClass = false;
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private FlightDynamicsShow() {
		
    }

		
    /**
     * Creates the singleton on first use, but each call replaces the static WebView, activity and
     * noData flag, so the most recent caller's objects are used. It also turns on SDK debug mode.
     */
    public static FlightDynamicsShow getInstance(WebView view, BaseActivity activity, boolean nodata) {
        if(instance == null)
            instance = new FlightDynamicsShow();

        NorsabexSdk.debug = true;
        noData = nodata;
        webView = view;
        mActivity = activity;

        return instance;
    }
	
    /**
     * 初始化
     */
    public void init(){
            //获取语言环境，判断语言
            setting();
            // The search page loads first; the clients set just after it handle that page's start
            // and finish callbacks.
            webView.loadUrl("file:///android_asset/src/pages/search/index.html");
            webView.setWebViewClient(webclient);
            webView.setWebChromeClient(wcclient);
    }
    /**
     * Client that decides, on each page start and finish, between the attention flow and the
     * no-data flow.
     */
    private WebViewClient webclient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }
			
        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			
            Log.e("tag", "onPageStarted");
            // With saved attentions, a progress dialog is shown until flowHandler dismisses it
            // after the first query result arrives.
            if(Tools.getAttentionList() != null && Tools.getAttentionList().size() > 0){
			
                mActivity.progressdialog.show();
            }
            else if(!noData){
                noData = true;
                // Software layer rendering is switched on only for the no-data page.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.loadUrl("file:///android_asset/src/pages/search/no_data.html");
            }
        }
			
        @Override
        public void onPageFinished(WebView view, String url) {

            if(Tools.getAttentionList() != null && Tools.getAttentionList().size() > 0){
                // The first saved attention is the one queried; its fields replace the shared
                // query values before service() reads them.
                AttentionData attdata = Tools.getAttentionList().get(0);
                F_NUM = attdata.getPflycode();
                F_DATE = attdata.getPdate1();
                DEP_CODE = attdata.getPcity1();
                DES_CODE = attdata.getPcity2();
                service();
                // The bridge is injected only in this branch, so the page can call native actions
                // only when attentions exist.
                webView.loadUrl(WEBVIEWJSDEC);		//注入接口
            }
            else{
                // With no attentions, the page is rendered with an empty status object plus the
                // attentions list.
                S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
                webView.loadUrl("javascript:render('" + jsLiteral(UA) + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "','" + jsLiteral(gson.toJson(Tools.getAttentions())) + "','true')");
            }
            WebViewInstrumentation.webViewPageFinished(FlightDynamicsShow.class, view);
		}
			
            @Override
            public void onLoadResource(WebView view, String url) {
            }
    };

    /**
     * 获取关键数据
     */
    private void setting() {
            try {
			
                // Country GB or US selects English (1); any other country selects 0.
                if( mActivity.getResources().getConfiguration().locale.getCountry().equals("GB") || mActivity.getResources().getConfiguration().locale.getCountry().equals("US"))
                    L_ZH = 1;
                else
                    L_ZH = 0;
		
                // Values from the launching intent's extras override the shared query fields and
                // set the SDK id and key.
                Bundle b = mActivity.getIntent().getExtras();
                if (b != null) {
				
                    if (b.containsKey("app_id"))
                        Global.set_id(b.getString("app_id"));
				
                    if (b.containsKey("app_key"))
                        Global.set_key(b.getString("app_key"));
				
                    if (b.containsKey("flight_date"))
                        F_DATE = b.getString("flight_date");
                                    
                    // The today's-date default applies only when an extras bundle exists; without
                    // extras, F_DATE keeps its earlier value.
                    if(TextUtils.isEmpty(F_DATE))
                        F_DATE = getSysDateYyyymmdd();
                    if (b.containsKey("flight_num"))
                        F_NUM = b.getString("flight_num");
                    if (b.containsKey("dep_code"))
                        DEP_CODE = b.getString("dep_code");
                    if (b.containsKey("des_code"))
                        DES_CODE = b.getString("des_code");
                    if (b.containsKey("airport_code"))
                        AIRPORT_CODE =b.getString("airport_code");
				
                    if (b.containsKey("l_zh"))
                        L_ZH =b.getInt("l_zh");
                }
            }
            catch(Exception e) {
                // Any exception is printed and swallowed, so fields assigned before the failure
                // keep their new values.
                e.printStackTrace();
            }
    }
	
    /**
     * 获取系统字符串日期，yyyy-MM-dd格式
     *
     * @return
     */
    public static String getSysDateYyyymmdd() {

        // Uses the default locale and time zone, so the date is the device's local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * 判断空字符串
     * @param mstr
     * @return
     */
    public static boolean isEmptyString(String mstr) {
            // Same result as TextUtils.isEmpty: true for null or a zero-length string.
            if (mstr == null || mstr.length() == 0)
                return true;
            return false;
    }

    /**
     * Escapes a value so it can sit inside a single-quoted JavaScript string within a javascript:
     * URL. For example, it's becomes it\'s, and a newline becomes the two characters \n. Null
     * becomes an empty string.
     */
    private static String jsLiteral(String value) {
        if (value == null)
            return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '%': sb.append("\\u0025"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 act as line terminators in JavaScript source, so they are
                // escaped like \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * 查询航班动态
     */
    protected void service() {
            
            // Only the flight number and date are required; empty airport codes are still sent as
            // they are.
            if(TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE))
            {
                Toast.makeText(mActivity, "请求参数不能为空", Toast.LENGTH_SHORT).show();
            }
            else{
                C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
                c2sParam.setRflycode(F_NUM); // 航班号 （ffp）;
                c2sParam.setRdate(F_DATE); // 航班日期（ffp）;
                c2sParam.setRendcity(DES_CODE);
                c2sParam.setRstartcity(DEP_CODE);
            
                // Request id 3 routes the reply to the first branch of flowHandler. The key is
                // derived from the four query values in this order: number, arrival, departure,
                // date.
                Req req = new Req("query", "300027", c2sParam, 3,
                                Tools.getKey(mActivity, new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE}));
                Resp resp = new Resp(3, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);
                doBusiness(req, resp);
            }
    }

    /**
     * Handles SDK replies: msg.what 1 means success and 2 means failure, and the requestid extra
     * picks the branch. Id 3 is the initial query, -1000 to -1 are refreshes, and 77 and above are
     * attention cancellations.
     */
    protected Handler flowHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int requestId = data.getInt("requestid");
            switch (msg.what) {

		case 1: // 网络请求成功

                     if(requestId == 3){ // 获取航班数据
                    	
                            S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data.getSerializable("data");
                            // The server list is copied into pflystatus, the field that render()
                            // receives as JSON.
                            s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
                            if("1".equals(s2cFlyStatusOrFlyList.getPtype()))
                            {
                                S2cSearchFlyByCode[] flyByCodes = s2cFlyStatusOrFlyList.getPflystatus();
                                // When type "1" returns several flights, the list is narrowed to
                                // the one matching the first attention's departure, arrival and
                                // flight code. The loop keeps going, so the last match wins, and
                                // if nothing matches the full list is kept.
                                if(flyByCodes.length>1)
                                {
                                    List<AttentionData> aDatas = Tools.getAttentionList();
                                    AttentionData aData = aDatas.get(0);
                                    for(int i=0;i<flyByCodes.length;i++)
                                    {
                                        S2cSearchFlyByCode datas = flyByCodes[i];
                                        if(aData.getPcity1().equals(datas.getPairport1())&&
                                                aData.getPcity2().equals(datas.getPairport2())&&
                                                aData.getPflycode().equals(datas.getPflycode()))
                                        {
                                            s2cFlyStatusOrFlyList =new S2cFlyStatusOrFlyList();
                                            s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{datas});
                                        }
                                    }
                                }
                            }

                            webView.loadUrl("javascript:render('" + jsLiteral(UA) + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "','" + jsLiteral(gson.toJson(Tools.getAttentions())) + "','true')");

                            // Closes the dialog opened in onPageStarted once the page has data.
                            if (mActivity.progressdialog != null && mActivity.progressdialog.isShowing()) {
                                    mActivity.progressdialog.dismiss();
                            }
                    }
                    else if(requestId>=REQ_REFRESH&&requestId<0){  //获取刷新数据
                    	
                        S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data.getSerializable("data");
                        s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
                        // Recovers the attention index from the request id, for example -997 -
                        // (-1000) = 3.
                        int index = requestId - REQ_REFRESH;
                        if("1".equals(s2cFlyStatusOrFlyList.getPtype()))
                        {
                            S2cSearchFlyByCode[] flyByCodes = s2cFlyStatusOrFlyList.getPflystatus();
                            if(flyByCodes.length>1)
                            {
                                List<AttentionData> aDatas = Tools.getAttentionList();
                                // Same narrowing as the initial query, but matched against the
                                // attention at the refreshed index.
                                AttentionData aData = aDatas.get(index);
                                for(int i=0;i<flyByCodes.length;i++)
                                {
                                    S2cSearchFlyByCode datas = flyByCodes[i];
                                    if(aData.getPcity1().equals(datas.getPairport1())&&
                                            aData.getPcity2().equals(datas.getPairport2())&&
                                            aData.getPflycode().equals(datas.getPflycode()))
                                    {
                                        s2cFlyStatusOrFlyList =new S2cFlyStatusOrFlyList();
                                        s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{datas});
                                    }
                                }
                            }
                        }
                        // Only the card at that index is redrawn, through the page's
                        // refreshPage(index, json).
                        webView.loadUrl("javascript:refreshPage('" + index + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "')");
                    }
                    else if(requestId == 77){
                    	
                        // Result 0 means the cancellation succeeded; the page is told '1' on
                        // success and '0' otherwise.
                        S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs) data.getSerializable("data");
                        if(s2cCancelSubFs.getResult()== 0)
                        {
                            webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
                            // The subId field holds the id from the most recent
                            // cancleAttentionService call.
                            Tools.removeAttention(subId);
                        }
                        else
                        {
                                webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
                        }

                    }
                    else if(requestId > 77)
                    {
                        // The subscription id is recovered from the request id, for example 82 -
                        // 77 = 5, and that attention is removed.
                        S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs) data.getSerializable("data");
                        if(s2cCancelSubFs.getResult()== 0)
                        {
                            webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
                            Tools.removeAttention(requestId-77);
                        }
                        else
                        {
                                webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
                        }
                    }

                    break;
                case 2: // 网络请求失败
                    // Any failed request, refresh and cancellation included, closes the dialog and
                    // shows the same message.
                    if (mActivity.progressdialog != null
                            && mActivity.progressdialog.isShowing()) {
                            mActivity.progressdialog.dismiss();
                    }
                    Toast.makeText(mActivity, "很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    
    protected void doBusiness(Req req, Resp resp) {
        // A new Business object is made for each request, and it is bound to the current activity.
        Business business = new Business(mActivity);
        business.doBusiness(req, resp,mActivity);
    }
    
    protected void doBusiness(Req req, Resp resp, Handler progressHandler) {
        Business business = new Business(mActivity);
        // Same as the two-argument form, but the SDK also gets a handler for progress updates.
        business.doBusiness(req, resp,mActivity,progressHandler);
    }
	
    /**
     * 跳转机场动态
        * @param airportCode 机场三字码
        */
    public void goAirport(String airportCode) { 
    }
    /*
        * 取消关注
        * 
    */
    long subId;
    
    /**
     * Called from the page bridge with a list index. The index is checked only against the list
     * size, and the attention's subscription id is kept in subId for the reply handler.
     */
    public void cancleAttentionService(int index){
        List<AttentionData> list = Tools.getAttentionList();
        if(index<list.size())
        {
            AttentionData data = list.get(index);
            subId = data.getSubId();
            C2sCancelSubFs c2sCancelSubFs = new C2sCancelSubFs();
            List<String> sidList = new ArrayList<String>();
            sidList.add(""+subId);
            c2sCancelSubFs.setSubidList(sidList);
            // Service code 200305 with an empty key. The request carries a one-item list holding
            // the id as a decimal string.
            Req req = new Req("query","200305", c2sCancelSubFs, 3, "");
            // The request id encodes the subscription id as subId + 77, for example 5 becomes 82.
            // An id of 0 gives exactly 77, and that branch reads the subId field instead.
            Resp resp = new Resp((int)subId + 77, "对不起，删除关注失败","com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs", flowHandler);
            doBusiness(req, resp);
        }
		
    }
    /**
        * 刷新
        * @param index
        */
    public void refresh(int index) { 
            
            // The attention at the index becomes the shared query, so a later service() call
            // reuses these values.
            AttentionData attdata = Tools.getAttentionList().get(index);
            F_NUM = attdata.getPflycode();
            F_DATE = attdata.getPdate1();
            DEP_CODE = attdata.getPcity1();
            DES_CODE = attdata.getPcity2();
            
            if(TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE))
            {
                Toast.makeText(mActivity, "请求参数不能为空", Toast.LENGTH_SHORT).show();
            }
            else{
                C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
                c2sParam.setRflycode(F_NUM); // 航班号;
                c2sParam.setRdate(F_DATE); // 航班日期;
                c2sParam.setRendcity(DES_CODE);
                c2sParam.setRstartcity(DEP_CODE);
                
                Req req = new Req("query", "300027", c2sParam, 3,
                                Tools.getKey(mActivity, new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE}));
                // The request id REQ_REFRESH + index lets flowHandler know which page card to
                // update.
                Resp resp = new Resp(REQ_REFRESH+index, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);
                doBusiness(req, resp);
            }
			
    }

    /**
    * 清除实例
    */
    public void clear(){
        // Only the singleton reference is dropped, so the next getInstance call builds a new
        // object.
        if(instance != null){
            instance = null;
        }
		
    }
	
}
