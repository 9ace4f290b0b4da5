/*
 * Shows the status of one flight in a WebView page loaded from app assets, and links that page to
 * native requests. Flight data comes either from a "data" array in the launching intent or from a
 * query sent by service(). Both paths end in the page's render function, which gets the UA value,
 * the flight JSON and the saved attention list, each escaped by jsString. The page calls back
 * through window.jsInterface, which WEBVIEWJSDEC builds on top of prompt(), and onJsPrompt turns
 * those calls into refresh, navigation, follow and unfollow actions. Every reply arrives on
 * flowHandler and is told apart by request id, while s2cFlyStatusOrFlyList and subId carry state
 * between a request and its reply.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAddAttention;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSubFlightstatus;
import com.norsabex.umesdk.helper.Tools;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.SoUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works on the base class's webView, progressdialog, gson, UA, doBusiness and the flight keys
 * DEP_CODE, DES_CODE, F_NUM and F_DATE, which the reply handler below both reads and overwrites.
 */
@Instrumented
public class FlightDetailActivity extends AbstractActivity
{
    protected TextView title_tv;
    private ImageButton title_IB;
    /**
     * Airline code-to-name entries, replaced by a fresh read of the raw resource each time getName
     * gets a flight number longer than two characters.
     */
    private List<AirplaneName> names = new ArrayList<AirplaneName>();
    boolean needRequest = true;
    /**
     * The flight the page shows. The intent "data" path or a query reply sets it, and rendering,
     * follow requests and the saved attention entry read it. While it is still null, render
     * receives the JSON text null.
     */
    S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList;
    
    /**
     * Taken from the launching intent; when true, onPageFinished closes the progress dialog at
     * once instead of waiting for a query reply.
     */
    boolean isnumber = false;
    
    @SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Only the page shell is loaded here; the flight data is pushed into it later, from
        // onPageFinished or flowHandler.
        webView.loadUrl("file:///android_asset/src/pages/detail/index.html");
        webView.setWebViewClient(webclient);
        
        webView.setWebChromeClient(wcclient);
        title_IB = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        
        String str = "";
        
        if (getIntent() != null)
        {
            str = getIntent().getStringExtra("flight_num");
            isnumber = getIntent().getBooleanExtra("isnumber", false);
            
            // The title is the airline short name followed by the raw number, so XY1234 with a
            // matching XY entry shows that entry's short name then XY1234. A missing extra gives
            // an empty title, because getName(null) returns an empty string and the null check
            // adds nothing.
            str = getName(str) + (str == null ? "" : str);
            
        }
        
        title_tv.setText(str);
        
        title_IB.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                // Records the click with the crash-trail instrumentation before AppManager closes
                // the screen.
                CrashTrail.getInstance().onClickEventEnter(view, FlightDetailActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        // The dialog is dismissed in onPageFinished when isnumber is set or a "data" array was
        // passed, or else when flowHandler handles a reply.
        progressdialog.show();
    }
    
    /**
     * Keeps navigation inside the WebView and starts the data load once the page has finished
     * loading.
     */
    private WebViewClient webclient = new WebViewClient()
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false makes the WebView load each URL itself rather than passing it to
            // another app.
            return false;
        }
        
        @Override
        public void onLoadResource(WebView view, String url)
        {
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            Intent intent = getIntent();
            // A "data" extra means the caller already holds search results, so no query is sent.
            // It must be an array whose items are all S2cSearchFlyByCode, or the casts below
            // throw.
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("data"))
            {
                Object[] data;
                data = (Object[]) intent.getExtras().getSerializable("data");
                S2cSearchFlyByCode dt;
                // Keeps the leg whose departure airport, arrival airport and flight code equal
                // DEP_CODE, DES_CODE and F_NUM. If several match, the last one wins; if none
                // match, the field keeps its earlier value.
                for (int i = 0; i < data.length; i++)
                {
                    dt = (S2cSearchFlyByCode) data[i];
                    
                    if (DEP_CODE.equals(dt.getPairport1()) && DES_CODE.equals(dt.getPairport2()) && F_NUM.equals(dt.getPflycode()))
                    {
                        s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
                        s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[] { dt });
                    }
                }
                
                String pcont = gson.toJson(s2cFlyStatusOrFlyList);
                String patt = gson.toJson(Tools.getAttentions());
                // The four render arguments are the UA value, the flight JSON, the attention JSON
                // and the literal true, each inside single quotes, which is why each value goes
                // through jsString first.
                String urls = "javascript:render('" + jsString(String.valueOf(UA)) + "','" + jsString(pcont) + "','" + jsString(patt) + "','true')";
                webView.loadUrl(urls);
                if ((progressdialog != null && progressdialog.isShowing()))
                {
                    progressdialog.dismiss();
                }
            }
            else
            {
                // With no results in the intent, a query is sent and flowHandler renders its
                // reply.
                service();
            }
            // Injected after the data load, so the page can call native code only once this script
            // has run. Running it again does nothing new, because the script first checks whether
            // window.jsInterface already exists.
            webView.loadUrl(WEBVIEWJSDEC);
            
            // On the isnumber path the dialog closes here, and on the "data" path above. Otherwise
            // it stays open until flowHandler gets a reply.
            if (isnumber && (progressdialog != null && progressdialog.isShowing()))
            {
                progressdialog.dismiss();
            }
            WebViewInstrumentation.webViewPageFinished(FlightDetailActivity.class, view);
        }
    };
    /**
     * Defines window.jsInterface.onNativeFunction, which packs a function name and up to three
     * arguments into JSON and passes them to prompt(). For example,
     * onNativeFunction('refresh','AAA','BBB') sends
     * {"obj":"jsInterface","func":"refresh","args":["AAA","BBB",null]}, since JSON.stringify
     * writes an undefined array item as null.
     */
    public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";
    
    /**
     * Receives the bridge calls that WEBVIEWJSDEC routes through prompt().
     */
    private WebChromeClient wcclient = new WebChromeClient()
    {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            result.cancel();
            return false;
        }
        
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
        {
            // Only prompt text containing jsInterface counts as a bridge call. Any other prompt
            // returns false, so the WebView handles it in its default way.
            if (!TextUtils.isEmpty(message) && message.contains("jsInterface"))
            {
                // JSParamInf matches the obj, func and args fields of the JSON built by
                // WEBVIEWJSDEC.
                JSParamInf p = gson.fromJson(message, JSParamInf.class);
                if (p != null)
                {
                    // Each branch checks the arguments it needs with isEmptyString, so an argument
                    // the page left out, which arrives as null, turns the call into a no-op.
                    // Function names not listed here are ignored.
                    if (p.getFunc().equals("goAirport"))
                    {
                        if (!isEmptyString(p.getArgs()[0]))
                        {
                            goAirport(p.getArgs()[0]);
                        }
                    }
                    else if (p.getFunc().equals("refresh"))
                    {
                        if (!isEmptyString(p.getArgs()[0]) && !isEmptyString(p.getArgs()[1]))
                        {
                            refresh(p.getArgs()[0], p.getArgs()[1]);
                        }
                    }
                    else if (p.getFunc().equals("go"))
                    {
                        if (!isEmptyString(p.getArgs()[0]))
                        {
                            go(p.getArgs()[0]);
                        }
                    }
                    else if (p.getFunc().equals("attentionService"))
                    {
                        attentionService();
                    }
                    else if (p.getFunc().equals("cancleAttentionService"))
                    {
                        cancleAttentionService();
                    }
                }
                // Cancelling answers the prompt with null on the page, and returning true keeps
                // the WebView from showing its own prompt dialog.
                result.cancel();
                return true;
            }
            return false;
        }
    };
    
    /**
     * True for null or a zero-length string; a string of spaces counts as non-empty.
     */
    public static boolean isEmptyString(String mstr)
    {
        return ((mstr == null) || (mstr.length() == 0));
    }
    
    /**
     * Escapes a value so it can sit inside a single-quoted JavaScript string in a javascript: URL.
     * Quotes, percent and < become hex escapes and backslashes are doubled. CR, LF and the two
     * Unicode line separators become escape sequences, because a raw line break would end the
     * literal. For example, it's 50% becomes it\x27s 50\x25. s must not be null; callers pass
     * String.valueOf(UA) or Gson output.
     */
    private static String jsString(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\x27");
                    break;
                case '"':
                    sb.append("\\x22");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    
    protected void service()
    {
        // The flight number and date are required. Without them a short toast appears, the dialog
        // closes and no request is sent. The two airport codes are not checked.
        if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE))
        {
            android.widget.Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
            if ((progressdialog != null && progressdialog.isShowing()))
            {
                progressdialog.dismiss();
            }
            return;
        }
        
        C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
        c2sParam.setRflycode(F_NUM);
        c2sParam.setRdate(F_DATE);
        c2sParam.setRendcity(DES_CODE);
        c2sParam.setRstartcity(DEP_CODE);
        
        // Same service code, id 3 and key order (number, arrival, departure, date) as in refresh,
        // but built from the stored flight keys.
        Req req = new Req("query", "300027", c2sParam, 3, Tools.getKey(getApplicationContext(), new String[] { F_NUM, DES_CODE, DEP_CODE, F_DATE }));
        
        // The 3 here matches the requestId == 3 branch of flowHandler, which reads the reply as
        // S2cFlyStatusOrFlyList and renders it.
        Resp resp = new Resp(3, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);
        
        doBusiness(req, resp);
    }
    
    protected Handler flowHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            
            // msg.what 1 carries a reply under "data" with its id under "requestid". msg.what 2
            // closes the dialog and shows a not-found toast, then falls through to default, which
            // only breaks.
            Bundle data = msg.getData();
            
            int requestId = data.getInt("requestid");
            
            switch (msg.what)
            {
                case 1:
                    
                    if (requestId == 3)
                    {
                        s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data.getSerializable("data");
                        if (s2cFlyStatusOrFlyList != null)
                        {
                            // The list returned for the SDK is copied into pflystatus, which the
                            // rest of this branch and later follow requests read.
                            s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
                        }
                        
                        // Only type "1" replies are narrowed to one leg or sent to the list
                        // screen; other types are rendered as received.
                        if (s2cFlyStatusOrFlyList != null && "1".equals(s2cFlyStatusOrFlyList.getPtype()))
                        {
                            S2cSearchFlyByCode[] pflystatus = s2cFlyStatusOrFlyList.getPflystatus();
                            boolean isFromList = false;
                            
                            // When the screen was opened from FlightListActivity, the airports
                            // come from that screen's extras and the reply is cut down to the
                            // matching leg, as in onPageFinished.
                            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(""))
                            {
                                String fromString = getIntent().getExtras().getString("");
                                
                                if (fromString != null && fromString.equals("FlightListActivity"))
                                {
                                    isFromList = true;
                                }
                                
                                if (isFromList)
                                {
                                    DEP_CODE = getIntent().getExtras().getString("dep_code");
                                    DES_CODE = getIntent().getExtras().getString("des_code");
                                    
                                    for (int i = 0; i < pflystatus.length; i++)
                                    {
                                        S2cSearchFlyByCode dt = pflystatus[i];
                                        
                                        if (DEP_CODE.equals(dt.getPairport1()) && DES_CODE.equals(dt.getPairport2()) && F_NUM.equals(dt.getPflycode()))
                                        {
                                            s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
                                            s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[] { dt });
                                        }
                                    }
                                }
                            }
                            
                            // Several legs with no list origin send the legs to FlightListActivity
                            // so the user can pick one, and this screen finishes. On a device that
                            // SoUtil reports as 64, a toast is shown instead and nothing is
                            // rendered.
                            if (!isFromList && pflystatus.length > 1)
                            {
                                String so = SoUtil.getArchType(FlightDetailActivity.this);
                                if (so != null && "64".equals(so))
                                {
                                	UiUtil.showToast(FlightDetailActivity.this, "非常抱歉，该功能暂不支持您的手机");
                                	if ((progressdialog != null && progressdialog.isShowing()))
                                	{
                                	    progressdialog.dismiss();
                                	}
                                	return;
                                }
                                
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", pflystatus);
                                intent.putExtras(bundle);
                                intent.setClass(FlightDetailActivity.this, FlightListActivity.class);
                                startActivity(intent);
                                finish();
                                
                                if ((progressdialog != null && progressdialog.isShowing()))
                                {
                                    progressdialog.dismiss();
                                }
                                
                                return;
                            }
                            else
                            {
                                if (!isFromList)
                                {
                                    // With a single leg, its airports become DEP_CODE and
                                    // DES_CODE, which cancleAttentionService later matches against
                                    // the saved attentions.
                                    DEP_CODE = pflystatus[0].getPairport1();
                                    DES_CODE = pflystatus[0].getPairport2();
                                    
                                    if ((progressdialog != null && progressdialog.isShowing()))
                                    {
                                        progressdialog.dismiss();
                                    }
                                }
                            }
                        }
                        
                        String pcont = gson.toJson(s2cFlyStatusOrFlyList);
                        String patt = gson.toJson(Tools.getAttentions());
                        String url = "javascript:render('" + jsString(String.valueOf(UA)) + "','" + jsString(pcont) + "','" + jsString(patt)
                                + "','true')";
                        webView.loadUrl(url);
                        
                        if ((progressdialog != null && progressdialog.isShowing()))
                        {
                            progressdialog.dismiss();
                        }
                    }
                    else if (requestId == 0)
                    {
                        S2cSubFlightstatus s2cSubFlightStatus = (S2cSubFlightstatus) data.getSerializable("data");
                        
                        if (s2cSubFlightStatus != null)
                        {
                            // Follow reply. Result 0 saves the flight locally and opens
                            // FlightDynamic2Activity. Result -1 only reports failure to the page,
                            // and -2 also shows an already-followed toast. Any other value does
                            // nothing.
                            long result = s2cSubFlightStatus.getResult();
                            
                            if (result == 0)
                            {
                                webView.loadUrl("javascript:showFollowResult('subscribe','1')");
                                
                                // Uses the same first leg that getC2sAddAttention sent, paired
                                // with the subscription id the server returned.
                                S2cSearchFlyByCode flyByCode = s2cFlyStatusOrFlyList.getPflystatus()[0];
                                
                                AttentionData attdata = new AttentionData();
                                attdata.setPcity1(flyByCode.getPairport1());
                                attdata.setPcity2(flyByCode.getPairport2());
                                attdata.setPdate1(flyByCode.getPdate1());
                                attdata.setPflycode(flyByCode.getPflycode());
                                attdata.setSessionId("");
                                attdata.setSubId(s2cSubFlightStatus.getPsubid());
                                
                                Tools.add2AttentionList(attdata);
                                
                                Intent intent = new Intent(FlightDetailActivity.this, FlightDynamic2Activity.class);
                                // The isFlightDetail flag tells FlightDynamic2Activity that it was
                                // opened from this screen.
                                intent.putExtra("isFlightDetail", true);
                                startActivity(intent);
                                
                                AppManager.getAppManager().finishActivity();
                            }
                            else if (result == -1)
                            {
                                webView.loadUrl("javascript:showFollowResult('subscribe','0')");
                            }
                            else if (result == -2)
                            {
                                webView.loadUrl("javascript:showFollowResult('subscribe','-2')");
                                
                                Toast.makeText(getApplicationContext(), "你已关注此航班！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if (requestId == 77)
                    {
                        S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs) data.getSerializable("data");
                        
                        // Unfollow reply. On success, the entry chosen earlier through the subId
                        // field is dropped from the local list; a null reply counts as failure.
                        if (s2cCancelSubFs != null && s2cCancelSubFs.getResult() == 0)
                        {
                            webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
                            Tools.removeAttention(subId);
                        }
                        else
                        {
                            webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
                        }
                    }
                    
                    break;
                case 2:
                    if ((progressdialog != null && progressdialog.isShowing()))
                    {
                        progressdialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };
    
    public void goAirport(String airportCode)
    {
    }
    
    public void refresh(String dep, String dest)
    {
        // Re-queries with the airports chosen on the page while keeping F_NUM and F_DATE. Unlike
        // service it checks nothing and leaves DEP_CODE and DES_CODE alone, so they change only if
        // the reply handler sets them.
        C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
        c2sParam.setRflycode(F_NUM);
        c2sParam.setRdate(F_DATE);
        c2sParam.setRendcity(dest);
        c2sParam.setRstartcity(dep);
        
        Req req = new Req("query", "300027", c2sParam, 3, Tools.getKey(getApplicationContext(), new String[] { F_NUM, dest, dep, F_DATE }));
        
        // Id 3 again, so the reply is rendered by the same branch as the first query.
        Resp resp = new Resp(3, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);
        
        doBusiness(req, resp);
    }
    
    public void go(String num)
    {
        // The chosen number goes into F_NUM. The new FlightDetailActivity gets no extras, so its
        // title is empty and its isnumber is false.
        F_NUM = num;
        Intent intent = new Intent();
        intent.setClass(this, FlightDetailActivity.class);
        startActivity(intent);
    }
    
    public void attentionService()
    {
        // Sends a follow request for the first shown leg, and its reply arrives under request id
        // 0. s2cFlyStatusOrFlyList must already hold at least one leg.
        Req req = new Req("query", "100074", getC2sAddAttention(), 3, "");
        
        Resp resp = new Resp(0, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cSubFlightstatus", flowHandler);
        
        doBusiness(req, resp);
    }
    
    private C2sAddAttention getC2sAddAttention()
    {
        // Copies airline, flight code, date, airports and planned times from the first shown leg.
        // The user token is empty and the three fixed codes are sent as written.
        S2cSearchFlyByCode flyByCode = s2cFlyStatusOrFlyList.getPflystatus()[0];
        
        C2sAddAttention c2sAddAttention = new C2sAddAttention();
        c2sAddAttention.setUserToken("");
        c2sAddAttention.setRairline(flyByCode.getPname());
        c2sAddAttention.setRflightno(flyByCode.getPflycode());
        c2sAddAttention.setRflightdate(flyByCode.getPdate1());
        c2sAddAttention.setRfromcity(flyByCode.getPairport1());
        c2sAddAttention.setRtocity(flyByCode.getPairport2());
        c2sAddAttention.setRentrance("5");
        c2sAddAttention.setRsubtype("1");
        c2sAddAttention.setRrecvrole("0");
        c2sAddAttention.setRdeptime(flyByCode.getPplantime1());
        c2sAddAttention.setRarrtime(flyByCode.getPplantime2());
        
        return c2sAddAttention;
    }
    
    /**
     * The subscription id that cancleAttentionService picked and that the unfollow reply removes.
     * It starts at 0 and keeps its last value between calls.
     */
    long subId;
    
    public void cancleAttentionService()
    {
        
        List<AttentionData> list = Tools.getAttentionList();
        if (list != null && list.size() > 0)
        {
            // Finds the saved attention for the shown flight by departure, arrival, date and
            // number. If several match, the last one wins; if none match, the previous subId is
            // sent, which is 0 the first time.
            for (int i = 0; i < list.size(); i++)
            {
                AttentionData data = list.get(i);
                if (DEP_CODE.equals(data.getPcity1()) && DES_CODE.equals(data.getPcity2()) && F_DATE.equals(data.getPdate1())
                        && F_NUM.equals(data.getPflycode()))
                {
                    subId = data.getSubId();
                }
            }
        }
        
        C2sCancelSubFs c2sCancelSubFs = new C2sCancelSubFs();
        List<String> sidList = new ArrayList<String>();
        sidList.add(subId + "");
        c2sCancelSubFs.setSubidList(sidList);
        
        Req req = new Req("query", "200305", c2sCancelSubFs, 3, "");
        // Id 77 routes the reply to flowHandler's unfollow branch; the second argument is the
        // error text to use on failure.
        Resp resp = new Resp(77, "对不起，删除关注失败", "com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs", flowHandler);
        
        doBusiness(req, resp);
    }
    
    private String OpenFileFromUtil()
    {
        
        // Reads the raw airline-name resource as UTF-8 text and keeps a newline after every line.
        // Read errors are printed, and whatever was read so far is returned.
        InputStream inputStream = this.getResources().openRawResource(R.raw.flightairplanename);
        InputStreamReader inputStreamReader = null;
        
        try
        {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the wrapped reader and the raw resource
                // stream.
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return sb.toString();
    }
    
    public List<AirplaneName> getAirNames()
    {
        GetFlightAirplaneName r = new GetFlightAirplaneName();
        try
        {
            // The resource text must be one JSON object. On a parse error the stack trace is
            // printed and the names of the freshly created GetFlightAirplaneName are returned
            // instead.
            r = r.parse1(new JSONObject(OpenFileFromUtil()), this);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return r.getNames();
    }
    
    private String getName(String str)
    {
        String name = "";
        // Null or empty input gives an empty string, and input of one or two characters is
        // returned unchanged without reading the resource.
        if (str != null && !"".equals(str))
        {
            if (str.length() > 2)
            {
                // The first two characters are the airline code; for XY1234 the code is XY, and
                // the first entry with that code supplies getJC(). With no match the result stays
                // an empty string.
                String s = str.substring(0, 2);
                names = getAirNames();
                for (int i = 0; i < names.size(); i++)
                {
                    if (names.get(i).getCode().equals(s))
                    {
                        name = names.get(i).getJC();
                        break;
                    }
                }
            }
            else
            {
                name = str;
            }
        }
        return name;
    }
}
