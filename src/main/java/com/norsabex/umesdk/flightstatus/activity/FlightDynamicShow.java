/*
 * Hosts a WebView flight-status page and bridges it to native flight queries and subscription
 * cancels. onActivityCreated loads index.html. The page callbacks then take one of two paths: if
 * the saved attention list has entries, the first one is queried, or else the no-data page is
 * loaded and given an empty result. Page JavaScript calls back through a prompt-based bridge to
 * refresh or cancel an entry, and each call issues a Business request whose reply reaches
 * flowHandler. flowHandler picks a branch by request id and pushes JSON back into the page. The
 * flight parameters are static fields, so every instance shares them and they keep their values
 * between screens.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.helper.NorsabexSdk;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.shinetour.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Instrumented
public class FlightDynamicShow extends Fragment {
	
	/**
	 * Script that defines window.jsInterface only if it is absent; its onNativeFunction serialises
	 * {obj, func, args} to JSON and passes it to prompt(), which onJsPrompt intercepts.
	 */
	public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";
	/**
	 * Current query parameters; setting() fills them from intent extras, and onPageFinished and
	 * refresh() overwrite them from an attention entry before each query.
	 */
	protected static String F_DATE = "";
	protected static String DEP_CODE = "";
	protected static String DES_CODE = "";
	protected static String F_NUM ="";
	protected static String AIRPORT_CODE = "";
	/**
	 * Language switch: 1 for English, 0 for Chinese. Intent extra l_zh can override it.
	 */
	protected static int L_ZH = 0;
	protected static String UA="android";
	public CustomProgressDialog progressdialog;
	/**
	 * Set by cancleAttentionService; the handler's requestid 77 branch reads it back to remove the
	 * entry.
	 */
	long subId;//取消关注唯一标示
	protected WebView webView;
	/**
	 * Base for refresh request ids: index i is sent as -1000 + i, so index 0 gives -1000 and index
	 * 5 gives -995, keeping refresh ids negative while i stays below 1000.
	 */
	int  REQ_REFRESH=-1000;
	Gson gson = new GsonBuilder().create();
	/**
	 * Guards against reloading no_data.html in a loop, because that load fires onPageStarted again
	 * with the list still empty.
	 */
	private boolean noData = false;
	private WebViewClient webclient = new WebViewClient() {
		
	    // Returning false lets the WebView load every URL itself instead of handing it to another
	    // app.
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {            
	        return false;
	    }
	     
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {

	    	
			if(Tools.getAttentionList()!=null && Tools.getAttentionList().size()>0){
	    		progressdialog.show();
	    	}else{
	    		// The first empty start sets the flag and redirects; the redirect's own start sees
	    		// the flag set and does nothing.
	    		if(!noData){
	    			noData = true;
		    		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		        	webView.loadUrl("file:///android_asset/src/pages/search/no_data.html");
	    		}
	    		
	    	}
	    }
	     
	    public void onLoadResource(WebView view, String url) {

	    }
	     
	    // Fires for index.html and for no_data.html alike, so the list is checked again here
	    // rather than trusting the page that loaded.
	    public void onPageFinished(WebView view, String url) {
			
	    	if(Tools.getAttentionList()!=null && Tools.getAttentionList().size()>0){
	    		// Only the first saved entry is queried on load; the others are fetched through
	    		// refreshBg calls from the page.
	    		AttentionData attdata =Tools.getAttentionList().get(0);
				FlightDynamicShow.F_NUM =attdata.getPflycode();
				FlightDynamicShow.F_DATE =attdata.getPdate1();
				FlightDynamicShow.DEP_CODE = attdata.getPcity1();
				FlightDynamicShow.DES_CODE = attdata.getPcity2();
				//调用查询接口
				FlightDynamicShow.this.service();
	    		// Injects the bridge object so the page's calls to onNativeFunction reach
	    		// onJsPrompt.
	    		webView.loadUrl(FlightDynamicShow.WEBVIEWJSDEC);
	    	}else{
	    		
	    		S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
	    		// Renders an empty status object together with the attention list, so the page can
	    		// draw its empty state.
	    		webView.loadUrl("javascript:render('"+UA+"','"+gson.toJson(s2cFlyStatusOrFlyList )+"','"+gson.toJson(Tools.getAttentions())+"','true')");
	    	}


			
			// Reports the finished page to the instrumentation agent.
			WebViewInstrumentation.webViewPageFinished(FlightDynamicShow.class, view);
	    }
	    
	};
	
	private WebChromeClient wcclient = new WebChromeClient() {

		// Confirm dialogs are only printed and answered as cancelled, so the user never sees them.
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			System.out.println(message);
			result.cancel();
			return false;
		}
	     
		// Only prompts whose text contains jsInterface are handled; any other prompt returns false
		// and gets the default prompt handling.
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

			//判断浏览器回传信息是否为空   
			boolean ret = false;
			if (!TextUtils.isEmpty(message)) {
				//判断是否为扩展的js函数
                if(message.contains("jsInterface")){
                	// Decodes the bridge JSON; func picks the action and args[0] carries its
                	// single argument as a string.
                	JSParamInf p = gson.fromJson(message, JSParamInf.class);
                	if(p!=null){
                		//判断是否是要调用机场界面的方法
                		if(p.getFunc().equals("goAirport")){
                			if(!isEmptyString(p.getArgs()[0])){

                				//在此添加JS执行的方法
                				goAirport(p.getArgs()[0]);
                			}
                		}else if(p.getFunc().equals("cancleAttentionService")){
                			if(!isEmptyString(p.getArgs()[0])){
                				// For cancel and refresh, args[0] is an index into
                				// Tools.getAttentionList(), given as decimal text.
                				cancleAttentionService(Integer.parseInt(p.getArgs()[0]));
                			}
                		} else if(p.getFunc().equals("refreshBg")){
                			if(!isEmptyString(p.getArgs()[0])){
                				refresh(Integer.parseInt(p.getArgs()[0]));
                			}
                		}
                		
                	}
                	    // Cancelling the result and returning true consumes the prompt, so no
                	    // dialog appears and prompt() returns nothing to the page.
                	    result.cancel();
						ret = true;
                }
			}

			return ret;
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View mView = inflater.inflate(R.layout.activity_flight_dynamics_status, container, false);
		
		// Turns on the SDK debug flag for every screen opened through this fragment.
		NorsabexSdk.debug = true;
		progressdialog = new CustomProgressDialog(getActivity());
		// createDialog returns the dialog instance that is then kept and used, replacing the one
		// built on the line before.
		progressdialog = progressdialog.createDialog();
		noData = false;
		//取得容器
		webView = (WebView) mView.findViewById(R.id.webview);
		//设置支持JS脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// Initial scale 1 together with the wide viewport fits the page to the screen width.
		webView.setInitialScale(1);//页面自适应屏幕
		webView.getSettings().setSupportZoom(true); //支持缩放
		webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
		webView.getSettings().setBuiltInZoomControls(false); //屏蔽缩放控件

		// Global.context is reset here, in onStart and in onResume, so shared helpers always use
		// the activity now hosting the fragment.
		Global.context = getActivity();
		
		setting();
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts the load cycle that drives onPageStarted and onPageFinished.
		webView.loadUrl("file:///android_asset/src/pages/search/index.html");
		webView.setWebViewClient(webclient);
		webView.setWebChromeClient(wcclient);
	}


	@Override
	public void onStart() {
		super.onStart();
		Global.context = getActivity();
	}



	@Override
	public void onResume() {
		// Reports resume to the instrumentation agent; onPause and onStop send the matching calls.
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		Global.context = getActivity();
		super.onResume();
	}


	/**
	 * Fills the static parameters: first the language from the locale country, then any values in
	 * the host activity's intent extras.
	 */
	private void setting()
    {

    	
    	try{
        	// Only the GB and US country codes select English; any other country, en-AU for
        	// example, falls back to Chinese.
        	if(this.getResources().getConfiguration().locale.getCountry().equals("GB") || this.getResources().getConfiguration().locale.getCountry().equals("US"))
        	{
        		L_ZH = 1;//英文版
        	}
        	else
        	{
        		L_ZH = 0;//中文版
        	}
        	
        	Bundle b=getActivity().getIntent().getExtras();
            
            //获取参数
            if (b != null){
            	if(b.containsKey("app_id")) Global.set_id(b.getString("app_id"));
                if(b.containsKey("app_key")) Global.set_key(b.getString("app_key"));
                
            	if(b.containsKey("flight_date")) F_DATE =b.getString("flight_date"); 
            	// The date falls back to today only when extras exist; with no extras F_DATE keeps
            	// its earlier value.
            	if(TextUtils.isEmpty(F_DATE)){
					F_DATE = getSysDateYyyymmdd();
				}
            	if(b.containsKey("flight_num")) F_NUM =b.getString("flight_num");
            	if(b.containsKey("dep_code")) DEP_CODE =b.getString("dep_code");
            	if(b.containsKey("des_code")) DES_CODE =b.getString("des_code");
            	if(b.containsKey("airport_code")) AIRPORT_CODE=b.getString("airport_code");
            	if(b.containsKey("l_zh")) L_ZH = b.getInt("l_zh");
            }
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

	/**
	 * Despite the name, the format is yyyy-MM-dd with hyphens, taken from the device clock and
	 * default time zone.
	 */
	public static String getSysDateYyyymmdd(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Calendar now = Calendar.getInstance(); 
		return(sdf.format(now.getTime()));
	}

    /**
     * Whitespace-only strings count as non-empty.
     */
    public static boolean isEmptyString(String mstr)
    {
        return (mstr == null || mstr.length() == 0);
    }


	/**
	 * Queries the flight in the static fields; it needs a flight number and a date, while the city
	 * codes may be empty.
	 */
	protected void service(){

		if (!TextUtils.isEmpty(F_NUM)&&!TextUtils.isEmpty(F_DATE)) {
			C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
			c2sParam.setRflycode(F_NUM);
			c2sParam.setRdate(F_DATE);
			c2sParam.setRendcity(DES_CODE);
			c2sParam.setRstartcity(DEP_CODE);
			// Request id 3 marks this as the initial load for flowHandler; the key is built from
			// flight number, arrival, departure and date, in that order.
			Req req 	= new Req("query", "300027", c2sParam,3, Tools.getKey(getActivity(),new String[]{F_NUM,DES_CODE,DEP_CODE,F_DATE}) );
			// The reply is deserialised to the named class and posted to flowHandler.
			Resp resp 	= new Resp(3,"","com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList",flowHandler);
			doBusiness(req, resp);
		}else{
			Toast.makeText(getActivity(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void goAirport(String airportCode) {
		}
	
	/**
	 * Sends one cancel request for the entry at the given list position; the entry is removed
	 * locally only after the server reports success.
	 */
	public void cancleAttentionService(int index){
		
		List<AttentionData> list =Tools.getAttentionList();



		// An index equal to or beyond the list size sends nothing.
		if(index<list.size()){
			AttentionData data = list.get(index);
			subId=data.getSubId();
			C2sCancelSubFs  c2sCancelSubFs = new C2sCancelSubFs();
			List<String> sidList = new ArrayList<String>();
			sidList.add(""+subId);
			c2sCancelSubFs.setSubidList(sidList);
			Req req = new Req("query", "200305", c2sCancelSubFs,3, "");

			// Reply id is subId + 77, for example subId 12 gives 89, and the handler subtracts 77
			// to get 12 back for Tools.removeAttention.
			Resp resp = new Resp((int)subId+77,"对不起，删除关注失败","com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs",flowHandler);
			doBusiness(req, resp);
		}
		
	}
	
	
	/**
	 * Re-queries one entry and overwrites the shared static parameters with its values before
	 * doing so.
	 */
	public void refresh(int index){

		AttentionData attdata =Tools.getAttentionList().get(index);

		FlightDynamicShow.F_NUM =attdata.getPflycode();
		FlightDynamicShow.F_DATE =attdata.getPdate1();
		FlightDynamicShow.DEP_CODE = attdata.getPcity1();
		FlightDynamicShow.DES_CODE = attdata.getPcity2();
			if (!TextUtils.isEmpty(F_NUM)&&!TextUtils.isEmpty(F_DATE)) {

				C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
				c2sParam.setRflycode(F_NUM);
				c2sParam.setRdate(F_DATE);
				c2sParam.setRendcity(DES_CODE);
				c2sParam.setRstartcity(DEP_CODE);
				Req req = new Req("query", "300027", c2sParam,3, Tools.getKey(getActivity(),new String[]{F_NUM,DES_CODE,DEP_CODE,F_DATE}));
				// Encodes the index in the reply id so the handler knows which entry of the page
				// to update.
				Resp resp = new Resp(REQ_REFRESH + index, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);

				doBusiness(req, resp);

			}else{
				Toast.makeText(getActivity(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Each call builds a new Business object on the current activity.
	 */
	protected void doBusiness(Req req, Resp resp) {
		
		Business business = new Business(getActivity());
		business.doBusiness(req, resp, getActivity());
	}
	
	
	/**
	 * Same as the overload above, but it also passes a handler for progress messages.
	 */
	protected void doBusiness(Req req, Resp resp, Handler progressHandler) {
		
		Business business = new Business(getActivity());
		business.doBusiness(req, resp, getActivity(), progressHandler);
	}

	/**
	 * Receives every reply on the main thread: what is 1 for success and 2 for failure, and the
	 * requestid in the data bundle picks the branch.
	 */
	protected Handler flowHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int requestid = data.getInt("requestid");
			switch(msg.what) {
				case 1: // request succeeded
					if (requestid == 3) {
						S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList)data.getSerializable("data");
						// Moves the SDK result list into pflystatus so the page reads one field.
						s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
						if("1".equals(s2cFlyStatusOrFlyList.getPtype())){
							S2cSearchFlyByCode[] flyByCodes = s2cFlyStatusOrFlyList.getPflystatus();
							// When ptype is 1 and several flights came back, the result is reduced
							// to the one whose departure, arrival and flight code match the first
							// entry; if several match, the last one wins.
							if(flyByCodes.length>1){
								List<AttentionData> aDatas = Tools.getAttentionList();
								AttentionData aData = aDatas.get(0);
								for (int i = 0; i < flyByCodes.length; i++) {
									S2cSearchFlyByCode datas= flyByCodes[i];
									if(aData.getPcity1().equals(datas.getPairport1())&&aData.getPcity2().equals(datas.getPairport2())&&aData.getPflycode().equals(datas.getPflycode())){
										s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
									    S2cSearchFlyByCode[] matchedFlights ={datas};
										s2cFlyStatusOrFlyList.setPflystatus(matchedFlights);
									}
								}
							}
						}
						webView.loadUrl("javascript:render('"+UA+"','"+gson.toJson(s2cFlyStatusOrFlyList )+"','"+gson.toJson(Tools.getAttentions())+"','true')");
						if(progressdialog!=null && progressdialog.isShowing()){
							progressdialog.dismiss();
						}

					}else if(requestid >= REQ_REFRESH && requestid<0){//刷新
						S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList)data.getSerializable("data");
						s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
						int index = requestid-REQ_REFRESH;
						if("1".equals(s2cFlyStatusOrFlyList.getPtype())){
							S2cSearchFlyByCode[] flyByCodes = s2cFlyStatusOrFlyList.getPflystatus();
							if(flyByCodes.length>1){
								List<AttentionData> aDatas = Tools.getAttentionList();
								AttentionData aData = aDatas.get(index);
								for (int i = 0; i < flyByCodes.length; i++) {
									S2cSearchFlyByCode datas= flyByCodes[i];
									if(aData.getPcity1().equals(datas.getPairport1())&&aData.getPcity2().equals(datas.getPairport2())&&aData.getPflycode().equals(datas.getPflycode())){
										s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
										S2cSearchFlyByCode[] matchedFlights ={datas};
										s2cFlyStatusOrFlyList.setPflystatus(matchedFlights);
									}
								}
							}
						}
						// Updates only the card at that index instead of re-rendering the whole
						// page.
						webView.loadUrl("javascript:refreshPage('"+(index)+"','"+gson.toJson(s2cFlyStatusOrFlyList )+"')");

					} else 	if (requestid == 77) {
						S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs)data.getSerializable("data");
						if(s2cCancelSubFs.getResult()==0){
							webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
							Tools.removeAttention(subId);
						}else{
							webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
						}

					} else 	if(requestid>77){
						S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs)data.getSerializable("data");
						if(s2cCancelSubFs.getResult()==0){
							webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
							Tools.removeAttention(requestid-77);
						}else{
							webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
						}
					}
					break;
				// Any failed request closes the progress dialog and shows a toast, whatever its
				// request id.
				case 2: // request failed
					if(progressdialog!=null && progressdialog.isShowing()){
						progressdialog.dismiss();
					}
					Toast.makeText(getActivity(), "很抱歉，暂时未查询到航班信息！",Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};




	@Override
	public void onPause() {

		// Reports pause to the instrumentation agent before the fragment pauses.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();


	}

	@Override
	public void onStop() {
		super.onStop();

		// Reports the stop to the instrumentation agent after the fragment stops.
		ActivityInfo.stopActivity();
	}
}
