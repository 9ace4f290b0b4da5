/*
 * Shows the user's followed flights in a bundled search page and lets that page call native code.
 * After the page loads, the first followed flight is queried with request id 3. The result is
 * saved to shared preferences and rendered with the full follow list; with no follows, an empty
 * result is rendered instead. The page calls native code through prompt(): WEBVIEWJSDEC installs
 * window.jsInterface, and onJsPrompt parses its JSON to refresh one flight (request id REQ_REFRESH
 * plus index) or cancel a follow (request id 77 plus subscription id). flowHandler tells replies
 * apart by request id, and F_NUM, F_DATE, DEP_CODE and DES_CODE carry each query into service.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Tools;
import com.yf.Common.Util.AppManager;
import com.yf.Module.Airplanes.Controller.FlightDynamics1Acvtivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class FlightAttentionActivity extends AbstractActivity {
	private LinearLayout webview_layout;
	private TextView wf_tv, dc_tv;
	private ImageButton title_IB;
	private SharedPreferences sPreferences;
	/**
	 * Defines window.jsInterface only if it is absent, so injecting the script again keeps the
	 * existing object. onNativeFunction packs the function name and up to three arguments into
	 * JSON and hands them to prompt(), which onJsPrompt intercepts.
	 */
	public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_()"
			+ "{"
			+ "if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} "
			+ "else {" + "   window.jsInterface = { " + "        "
			+ "onNativeFunction:function(funct,arg0,arg1,arg2) { "
			+ "      return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); "
			+ "}," + "};" + "}" + "})()";
	/**
	 * Subscription id of the latest cancel request; it is read back when a reply arrives with
	 * request id exactly 77.
	 */
	long subId;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/src/pages/search/index.html");
		webView.setWebViewClient(webclient);
		webView.setWebChromeClient(wcclient);
		init();
		// The dialog stays up until a query reply, a failure, empty query fields or an empty
		// follow list dismisses it.
		progressdialog.show();
	}

	/**
	 * 初始化
	 */
	private void init() {
		sPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		webview_layout = (LinearLayout) findViewById(R.id.webview_layout);
		wf_tv = (TextView) findViewById(R.id.wf_tv);
		dc_tv = (TextView) findViewById(R.id.dc_tv);
		title_IB = (ImageButton) findViewById(R.id.title_return_bt);
		wf_tv.setOnClickListener(listener);
		dc_tv.setOnClickListener(listener);
		title_IB.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			Bundle bundle;
			CrashTrail.getInstance().onClickEventEnter(v,FlightAttentionActivity.class);
			switch (v.getId()) {
			case R.id.title_return_bt:// 返回按钮
				setReturn();
				break;
			case R.id.wf_tv:
				intent = new Intent(FlightAttentionActivity.this,FlightDynamics1Acvtivity.class);
				bundle = new Bundle();
				bundle.putInt("tv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.dc_tv:
				intent = new Intent(FlightAttentionActivity.this,FlightDynamics1Acvtivity.class);
				bundle = new Bundle();
				bundle.putInt("tv", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}

	};

	/**
	 * 返回键
	 */
	private void setReturn() {
		// The intent has neither component nor action. If no activity resolves it, the exception
		// is swallowed, and the screen is closed by AppManager in either case.
		Intent intent = new Intent();
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no activity handles this intent; just close this screen
		}
		AppManager.getAppManager().finishActivity();
	}

	private WebViewClient webclient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// With at least one followed flight, that flight's code, date and cities fill the
			// query fields; rendering then waits for the reply. The bridge script is injected
			// after the request is sent.
			if (Tools.getAttentionList() != null && Tools.getAttentionList().size() > 0) {
				AttentionData attdata = Tools.getAttentionList().get(0);
				F_NUM = attdata.getPflycode();
				F_DATE = attdata.getPdate1();
				DEP_CODE = attdata.getPcity1();
				DES_CODE = attdata.getPcity2();
				service();
				webView.loadUrl(WEBVIEWJSDEC);
			}else {
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList=new S2cFlyStatusOrFlyList();
				// Without follows, an empty flight result and the follow list are rendered at
				// once, with the same trailing 'true' argument used by every render call here.
				webView.loadUrl("javascript:render("
						+"'"+jsArg(UA)+"','"+jsArg(gson.toJson(s2cFlyStatusOrFlyList))+"','"+jsArg(gson.toJson(Tools.getAttentions()))+"','"+ true+"')");
			}
			WebViewInstrumentation.webViewPageFinished(FlightAttentionActivity.class, view);

			
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}
	};

	private WebChromeClient wcclient = new WebChromeClient() {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			System.out.println(message);
			// Cancelling makes the page's confirm() return false; the message is only printed.
			result.cancel();
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			boolean error = false;
			// Only prompts whose text contains jsInterface count as bridge calls; any other prompt
			// returns false and is handled by the WebView as usual. Matching prompts are cancelled
			// and return true, so no dialog appears and prompt() gives the page null.
			if (!TextUtils.isEmpty(message) && message.contains("jsInterface")) {
				JSParamInf param = gson.fromJson(message, JSParamInf.class);
				if (param != null) {
					if (param.getFunc().equals("goAirport")) {
						if (!isEmptyString(param.getArgs()[0]))
							goAirport(param.getArgs()[0]);
					} else if (param.getFunc().equals("cancleAttentionService")) {
						// For cancel and refresh, argument 0 is parsed as an integer index into
						// the follow list; text that is not a number throws NumberFormatException.
						if (!isEmptyString(param.getArgs()[0]))
							cancleAttentionService(Integer.parseInt(param.getArgs()[0]));
					} else if (param.getFunc().equals("refreshBg")) {
						if (!isEmptyString(param.getArgs()[0]))
							refresh(Integer.parseInt(param.getArgs()[0]));
					}
				}
				result.cancel();
				error = true;
			}
			return error;
		}

	};

	// 机场
	public void goAirport(String airportCode) {
	}

	/**
	 * Only null or zero length counts as empty, so a string of spaces passes.
	 */
	public static boolean isEmptyString(String mstr) {
		return mstr == null || mstr.length() == 0;
	}

	private static String jsArg(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * UME接口
	 */
	@SuppressLint("NewApi")
	protected void service() {
		// If the flight code or date is empty, the method shows a toast, dismisses the dialog and
		// renders an empty result with the follow list without sending a request. The departure
		// and arrival codes are not checked.
		if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
			Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			webView.loadUrl("javascript:render("
					+"'"+jsArg(UA)+"','"+jsArg(gson.toJson(new S2cFlyStatusOrFlyList()))+"','"+jsArg(gson.toJson(Tools.getAttentions()))+"','"+ true+"')");
			return;
		}
		// Req参数
		C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
		c2sParam.setRflycode(F_NUM);
		c2sParam.setRdate(F_DATE);
		c2sParam.setRendcity(DES_CODE);
		c2sParam.setRstartcity(DEP_CODE);
		// Req请求头部
		Req req = new Req("query", "300027", c2sParam, 3, Tools.getKey(
				getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE}));
		// Request id 3 routes the reply to the first branch of flowHandler. The key above is built
		// from flight code, arrival, departure and date, in that order.
		Resp resp = new Resp(3, "",
				"com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler);

		doBusiness(req, resp);
	}

	protected Handler flowHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Request ids select the branch: 3 is the first-flight query, -1000 to -1 are
			// refreshes, 77 and above are cancels.
			int requestId = data.getInt("requestid");
			
			switch (msg.what) {
			case 1:
				if (requestId == 3) {
					S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data
							.getSerializable("data");
					// Copies the SDK list into pflystatus, so the filtering below and the page
					// both read the same array.
					s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList
									.getS2cFlightStatusReturnForSDKList());
					// When ptype is "1" and several flights come back, only the entry matching the
					// departure, arrival and flight code of the first followed flight is kept. If
					// several entries match, the last one wins; if none match, the full list
					// stays.
					if ("1".equals(s2cFlyStatusOrFlyList.getPtype())) 
					{
						S2cSearchFlyByCode[] adts = s2cFlyStatusOrFlyList.getPflystatus();
						if (adts.length>1) {
							AttentionData aData=Tools.getAttentionList().get(0);
							for (int i = 0; i < adts.length; i++) {
								S2cSearchFlyByCode datas = adts[i];
								if (aData.getPcity1().equals(datas.getPairport1()) &&
										aData.getPcity2().equals(datas.getPairport2()) &&
										aData.getPflycode().equals(datas.getPflycode())) {
									s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
									s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{datas});
								}
							}
						}
					}
					// The result is stored under s2cFlyStatusOrFly before rendering; commit writes
					// synchronously.
					SharedPreferences.Editor editor = sPreferences.edit();
					editor.putString("s2cFlyStatusOrFly",gson.toJson(s2cFlyStatusOrFlyList));
					editor.commit();
					webView.loadUrl("javascript:render('"+jsArg(UA)+"','"
							+ jsArg(gson.toJson(s2cFlyStatusOrFlyList))+ "','"+jsArg(gson.toJson(Tools.getAttentions()))+"',"
							+ "'" + true + "')");
					if (progressdialog != null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				} else if (requestId >= REQ_REFRESH && requestId < 0) {
					
					S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data
							.getSerializable("data");
					s2cFlyStatusOrFlyList
							.setPflystatus(s2cFlyStatusOrFlyList
									.getS2cFlightStatusReturnForSDKList());
					
					int index = requestId - REQ_REFRESH;
					if ("1".equals(s2cFlyStatusOrFlyList.getPtype())) 
					{
						S2cSearchFlyByCode[] adts = s2cFlyStatusOrFlyList.getPflystatus();
						if (adts.length>1) {
							List<AttentionData> aDatas = Tools.getAttentionList();
							AttentionData aData=aDatas.get(index);
							for (int i = 0; i < adts.length; i++) {
								S2cSearchFlyByCode datas = adts[i];
								if (aData.getPcity1().equals(datas.getPairport1()) &&
										aData.getPcity2().equals(datas.getPairport2()) &&
										aData.getPflycode().equals(datas.getPflycode())) {
									s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
									s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{datas});
								}
							}
						}
					}	
					// A refresh updates only that index through refreshPage; it neither saves to
					// preferences nor touches the dialog.
					webView.loadUrl("javascript:refreshPage('"+index+"','"
							+ jsArg(gson.toJson(s2cFlyStatusOrFlyList))							
							+ "')");
				} else if (requestId == 77) { // 取消关注结果
					S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs) data.getSerializable("data");
					// A result of 0 means success: the page is told '1' and the follow is removed.
					// Any other result reports '0' and keeps the list.
					if(s2cCancelSubFs.getResult()==0){
						//取消成功删除该数据
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
						Tools.removeAttention(subId);
					}else{
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");						
					}
				} else if (requestId > 77) { // 取消关注结果
					S2cCancelSubFs s2cCancelSubFs = (S2cCancelSubFs) data.getSerializable("data");
					if(s2cCancelSubFs.getResult()==0){
						//取消成功删除该数据
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
						Tools.removeAttention(requestId-77);
					}else{
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");						
					}
				} 
				break;
			// On failure, any id of 77 or above is reported to the page as a failed cancel, while
			// other ids, refreshes included, get a toast.
			case 2:
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (requestId >= 77) {
					webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
				} else {
					Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	public void cancleAttentionService(int index) {
		List<AttentionData> list = Tools.getAttentionList();
		// An index at or beyond the list size is ignored silently.
		if (index < list.size()) {
			AttentionData data = list.get(index);
			subId=data.getSubId();
			// 取消关注的Req参数   
			C2sCancelSubFs c2sCancelSubFs = new C2sCancelSubFs();
			List<String> sidList = new ArrayList<String>();
			sidList.add(subId + "");
			c2sCancelSubFs.setSubidList(sidList);
			Req req = new Req("query", "200305", c2sCancelSubFs, 3, "");
			// The request id is the subscription id, cast to int, plus 77, so flowHandler can
			// recover it by subtracting 77.
			Resp resp = new Resp((int)subId+77, "对不起，删除关注失败", "com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs",
					flowHandler);
			doBusiness(req, resp);
		}
	}

	public void refresh(int index) {
		// This index is not range-checked, so an out-of-range value makes get throw. The call also
		// overwrites the shared query fields.
		AttentionData attdata = Tools.getAttentionList().get(index);
		F_NUM = attdata.getPflycode();
		F_DATE = attdata.getPdate1();
		DEP_CODE = attdata.getPcity1();
		DES_CODE = attdata.getPcity2();
		if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
			Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Req参数
		C2sSearchFlyByCode c2sParam = new C2sSearchFlyByCode();
		c2sParam.setRflycode(F_NUM);
		c2sParam.setRdate(F_DATE);
		c2sParam.setRendcity(DES_CODE);
		c2sParam.setRstartcity(DEP_CODE);
		// Req请求头部
		Req req = new Req("query", "300027", c2sParam, 3, Tools.getKey(
				getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE}));
		Resp resp = new Resp(REQ_REFRESH + index, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList",
				flowHandler);

		doBusiness(req, resp);
	}

	/**
	 * Base of the refresh request ids; each index is added to it, and flowHandler subtracts it
	 * back.
	 */
	int REQ_REFRESH = -1000;

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is always consumed through setReturn; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturn();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
