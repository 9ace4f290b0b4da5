/*
 * Shows an advertisement or help page passed in the launching intent under "ad", choosing what to
 * display from its advType. onCreate reads the stored login response, then init binds the views
 * and reads the extra, and setdata branches on the type: web pages with custom link handling, a
 * single image wrapped in HTML, fixed help or agreement pages, or a page whose downloads go to
 * another app. The back key steps through the WebView history before the screen closes. init must
 * run before setdata, which reads adverinfo and the views.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Response.LoginResponse;

/**
 * 广告页
 */
@Instrumented
public class AdActivity extends BaseActivity{
	
	/**
	 * Advertisement read from the "ad" extra; setdata calls getAdvType on it with no null check,
	 * so the extra must be present.
	 */
	private AdvertisementInfo adverinfo;
	private Intent intent;
	private TextView title_tv;
	private ImageView title_return_bt;
	private WebView ad_wv;   //使用WebView加载显示url
	private ImageView ad_iv; //直接显示ImageView
	private RelativeLayout title_top;
	
	private LoginResponse loginMsg = null;    //登陆成功之后返回的用户信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		// loginMsg may be null when nothing is stored under this key; setdata only reads it after
		// a null check.
		loginMsg = (LoginResponse)((AppContext)getApplicationContext()).readObject("0x01"); 
		init();
    	setdata();
    	title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, AdActivity.class);
				// Closing goes through AppManager's finishActivity, not finish().
				AppManager.getAppManager().finishActivity();
			}
		});
		
	}
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageView) findViewById(R.id.title_return_bt);
		ad_wv = (WebView) findViewById(R.id.ad_wv);
		ad_iv = (ImageView) findViewById(R.id.ad_iv);
		title_top = (RelativeLayout) findViewById(R.id.title_top);
		intent = getIntent();
		adverinfo = new AdvertisementInfo();
		adverinfo = (AdvertisementInfo) intent.getSerializableExtra("ad");
		
	}
	private void setdata() {
		
		// advType must be non-null; any value matched by no branch falls to the last else, which
		// loads getUrl as is.
		if(adverinfo.getAdvType().equals("url")){
			if(adverinfo.getPublicity()!=null){
				title_tv.setText(adverinfo.getPublicity());
			}
			WebSettings webSettings = ad_wv.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(true);
			webSettings.setJavaScriptEnabled(true);
			// enable navigator.geolocation
			webSettings.setGeolocationEnabled(true);
			webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

			// enable Web Storage: localStorage, sessionStorage
			webSettings.setDomStorageEnabled(true);
			ad_wv.requestFocus();
			ad_wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			ad_wv.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link lands here and true is returned, so this code decides each
					// navigation: tel: links open a dial prompt with the text after the first
					// colon (tel:123 gives 123), weibo share links open in an outside app, and
					// anything else loads in this same WebView.
					String filterText = "http://service.weibo.com/share/share.php?url=";
					if(url.startsWith("tel:")){
						String telNum = url.substring(url.indexOf(":") + 1, url.length());
						Function.getInstance().dialingOkAndCencel(telNum, AdActivity.this);
                    }else if(url.contains(filterText)){
                    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
						startActivity(intent);
                    }
					else {
						view.loadUrl(url);
					}
					return true;
				}


				@Override
				public void onPageFinished(WebView view,String url)
				{
					super.onPageFinished(view, url);
					WebViewInstrumentation.webViewPageFinished(AdActivity.class, view);
				}
			});
			// The ad URL is loaded here first; the two special cases below then load again, the
			// second with login parameters added.
			ad_wv.loadUrl(adverinfo.getUrl());
			ad_iv.setVisibility(View.GONE);
			if(adverinfo.getUrl().contains("TakePlaneForGuide.html")){//如果是乘机资讯当中的导乘界面
				if(adverinfo.getPublicity()!=null){
					title_tv.setText(adverinfo.getPublicity());
				}
				ad_wv.loadUrl(adverinfo.getUrl().toString());
				// Zoom stays enabled from above, only the on-screen zoom buttons are hidden for
				// this page.
				ad_wv.getSettings().setDisplayZoomControls(false);
			}else if(adverinfo.getUrl().startsWith("http://m.travel-app.example/LuckDrawService/")){
				
				title_tv.setText("星程感恩活动");
				title_top.setBackgroundColor(Color.parseColor("#fd3736"));
				// These stay empty when no user info is stored, giving for example
				// ?sessionID=&type=android&userName=&userID=.
				String name = "";String id = "";String sessionid = "";
			      if(loginMsg!=null&&loginMsg.getUserInfo()!=null){
			    	    name = loginMsg.getUserInfo().getUserName();
				        id = loginMsg.getUserInfo().getUserID();
				        sessionid = loginMsg.getUserInfo().getSessionID();
			      }
				  // Values are appended as is after "?", so name Li, id 7 and session s give
				  // ...?sessionID=s&type=android&userName=Li&userID=7.
				  String url = (adverinfo.getUrl()).toString()+"?sessionID="+sessionid+"&type="+"android"+"&userName="+ name +"&userID=" + id;
				  ad_wv.loadUrl(url);
			}
		}
		else if(adverinfo.getAdvType().equals("img")){
			title_tv.setText("图片浏览");
			WebSettings webSettings = ad_wv.getSettings();
		     webSettings.setJavaScriptEnabled(true);
		     webSettings.setUseWideViewPort(true);
		     webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		     // Starts at 30 percent scale with a wide viewport so the whole image fits the screen.
		     ad_wv.setInitialScale(30);
		     // The picture URL serves both as the img src and as the base URL, so relative
		     // resources resolve against it.
		     String data = "<HTML><IMG src=\"" + adverinfo.getPicture().toString() + "\"width=100%/>";
		     ad_wv.loadDataWithBaseURL(adverinfo.getPicture(), data, "text/html", "utf-8", null);
		}
		else if(adverinfo.getAdvType().equals("txt_train_question")){
			title_tv.setText("常见问题");
			ad_iv.setVisibility(View.GONE);
			ad_wv.loadUrl("http://m.travel-app.example/StaticPageForApp/TrainCommonProblem.html");
		}else if(adverinfo.getAdvType().equals("txt_train_xieyi")){
			title_tv.setText("火车票预订协议");
			ad_iv.setVisibility(View.GONE);
			ad_wv.loadUrl("file:///android_asset/train_xieyi.html");
		}else if(adverinfo.getAdvType().equals("txt_train_wxtip")){
			// This type leaves the title text unchanged.
			ad_iv.setVisibility(View.GONE);
			ad_wv.loadUrl("file:///android_asset/train_wxtip.html");
		}
		else if(adverinfo.getAdvType().equals("online_checkin_question")){
			title_tv.setText("值机问答");
			ad_iv.setVisibility(View.GONE);
			ad_wv.loadUrl("http://m.travel-app.example/StaticPageForApp/CheckInQA.html");
		}else if(adverinfo.getAdvType().equals("download")){
			// The listener must be set before loading so a download triggered by this page reaches
			// MyDownloadStart.
			ad_wv.setDownloadListener(new MyDownloadStart()); 
			ad_iv.setVisibility(View.GONE);
			ad_wv.loadUrl(adverinfo.getUrl());
		}else{
			if(adverinfo.getPublicity()!=null){
				title_tv.setText(adverinfo.getPublicity());
			}
			ad_wv.loadUrl(adverinfo.getUrl());
		}
	}
	class MyDownloadStart implements DownloadListener{ 
	    @Override 
	    public void onDownloadStart(String url, String userAgent, 
	            String contentDisposition, String mimetype, 
	            long contentLength) { 
	    	// Only the URL is used; user agent, disposition, MIME type and length are ignored and
	    	// the system picks an app for ACTION_VIEW.
	    	Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
	    } 
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=true;
		// Back returns to the previous page while the WebView has history; once it has none, the
		// key goes to the superclass, which handles leaving the screen.
		if (keyCode==KeyEvent.KEYCODE_BACK && ad_wv.canGoBack()) {
			ad_wv.goBack();
			b=true;
		}else
		{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
    }

}
