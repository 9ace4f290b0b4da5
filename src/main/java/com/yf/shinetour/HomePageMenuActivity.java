/*
 * Runs the app's main screen: a bottom bar of four buttons switches between four fragments that
 * share one container and are created only when first shown. onCreate opens the tab given by the
 * launch extra "i" and runs a one-time auto login. If an external request is stored, it also
 * starts a two-second timer; when the timer finishes, dealSDKData routes that request to a
 * booking, order or login screen and removes it. Each resume resets the hotel public/private
 * switch and, when a login object is stored, opens the screen named by a saved push message for
 * the same user.
 */
package com.yf.shinetour;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.google.gson.Gson;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PushMessageBean;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.LoctionBDHelp;
import com.yf.Common.Util.MyPushMessageReceiver;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;
import com.yf.Module.OrderManage.Controller.SearchOderActivity;
import com.yf.Module.OrderManage.Controller.SearchOrderResultActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.cache.ControlCache;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 首页菜单入口
 */
@Instrumented
public class HomePageMenuActivity extends BaseActivity {
   
	/**
	 * Tab chosen by the launch intent's "i" extra; 0 when the extra is absent.
	 */
	private int startTab = 0;
	/**
	 * Tab currently shown, set next to the setTabSelection calls from the bar and the request
	 * handler; onActivityResult reads it to decide whether tab 3 gets the result.
	 */
	private int index;
	private LinearLayout home_bt, flightdynamics_bt, order_bt, my_bt;
	private ImageView home_img, flightdynamics_img, order_img, my_img;
	private TextView home_tv, flightdynamics_tv, order_tv, my_tv;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private HomePageMenuTab01 mTab01;
	private HomePageMenuTab02 mTab02;
	private HomePageMenuTab03 mTab03;
	private HomePageMenuTab04 mTab04;
	/**
	 * Time of the last back press that only showed the exit hint; 0 at start, so the first press
	 * can never exit.
	 */
	private long mExitTime;// 响应系统回退键
	private ControlCache controlCache;
	/**
	 * Created only when a stored external request is present; otherwise it stays null, which
	 * onDestroy checks for.
	 */
	private MyTimer myTimer;
	
	private LoginResponse loginMsg;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_menu);
		// A missing extra gives 0, so the home tab opens; a value outside 0..3 matches no case in
		// setTabSelection, which then hides nothing and adds no fragment.
		startTab = getIntent().getIntExtra("i", 0);
		index = startTab;
		initViews();
		fragmentManager = getFragmentManager();
		// fragmentManager must be assigned before this call, because setTabSelection begins its
		// transaction on it.
		setTabSelection(startTab);
		Log.e("tag", "home->" + startTab);
		
       // 判断自动登录
		SharedPreferences spData = getSharedPreferences("SPDATA", MODE_PRIVATE);
		boolean 	     autoLogin  = spData.getBoolean("autoLogin", false);
		
		if (autoLogin) { 
	       Function.getInstance().autoLogin(this);
		}
		// The flag is reset whether or not it was set, so auto login runs for one creation only
		// and needs the flag written again to repeat.
		spData.edit().putBoolean("autoLogin", false).commit();
		
		//SDK 特殊接入 - start
		SharedPreferences sharedPreferences2 = getSharedPreferences("AuthorizedInfo", MODE_PRIVATE);
		String requestName = sharedPreferences2.getString("requestName", "").trim();
		// Only a non-blank request starts the timer; a blank request is cleared later by
		// dealSDKData if it runs, and here is simply ignored.
		if (!"".equals(requestName)) {
		 
			// 2000 ms total with 1000 ms ticks: onTick does nothing, so the only effect is a
			// two-second delay with the progress dialog up before dealSDKData runs.
			myTimer=new MyTimer(2000, 1000);
        	myTimer.start();
		}
		//SDK 特殊接入 - end
	}
	
	/**
	 * One-shot delay that shows the inherited progress dialog as soon as it is built, then hides
	 * it and dispatches the stored request when it finishes.
	 */
	private class MyTimer extends CountDownTimer
    {

        public MyTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            progressdialog.show();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {

        }

        @Override
        public void onFinish()
        {
        	// Dismiss only when still showing, since the dialog may already have been closed while
        	// the timer ran.
        	if(progressdialog.isShowing())
        	progressdialog.dismiss();
        	dealSDKData();
        }

    }

	/**
	 * Reads the request stored under "AuthorizedInfo" and opens the matching screen, so the home
	 * screen acts as the landing point for that request. Order-related requests first check
	 * BaseRequest.getUserID(); a null or empty id sends the user to LoginActivity with
	 * "mycenter"="mycenterOrder" instead. Most branches clear the stored request after acting on
	 * it, which keeps a later home screen from replaying it.
	 */
	private void dealSDKData(){

		SharedPreferences sharedPreferences = getSharedPreferences("AuthorizedInfo",MODE_PRIVATE);
		Editor authorizedEditor=sharedPreferences.edit();		
		String requestName = sharedPreferences.getString("requestName", "");
		requestName = requestName.trim();
		// The request name is trimmed, so a value of spaces counts as empty; both cases just
		// remove the stored request and stay on the current tab.
		if ("".equals(requestName) || "GoToHomePage".equals(requestName)) {
			
			authorizedEditor.clear();
			authorizedEditor.commit();
			return;
			
		} else if ("GotoAirlineTicket".equals(requestName)) {// 飞机票预定
			
			String pubOrPri = sharedPreferences.getString("pubOrPri", "").trim();
			// A blank pubOrPri is treated like "pub"; a value other than "", "pub" or "pri" opens
			// nothing.
			if ("".equals(pubOrPri) || "pub".equals(pubOrPri)) {
				
				Intent intent = new Intent(HomePageMenuActivity.this,
						FlightTicketBookingActivity.class);
				startActivity(intent);
				
			} else if ("pri".equals(pubOrPri)) {
				
				Intent intent = new Intent(HomePageMenuActivity.this,
						YSFlightTicketBookingActivity.class);
				startActivity(intent);
				
			}
		} else if ("GotoHotel".equals(requestName)) {
			
			String pubOrPri = sharedPreferences.getString("pubOrPri", "").trim();
			authorizedEditor.clear().commit(); // 酒店查询页不读这个请求：在此清掉，以后的首页不再打开它
			if ("".equals(pubOrPri) || "pub".equals(pubOrPri)) {
				
				Intent intent = new Intent(HomePageMenuActivity.this,
						DomesticHotelQueryActivity.class);
				startActivity(intent);
				
			} else if ("pri".equals(pubOrPri)) {
				
				Intent intent = new Intent(HomePageMenuActivity.this, DomesticHotelQueryActivity.class);
				startActivity(intent);
				
			}
		} else if ("GotoTrain".equals(requestName)) {// 火车预定
			
			Intent intent = new Intent(HomePageMenuActivity.this,
					TrainTicketBookingNewActivity.class);
			startActivity(intent);
			
		} else if ("GotoOrderList".equals(requestName)) {// 订单列表
			
			String pubOrPri = sharedPreferences.getString("pubOrPri", "").trim();  
			String orderType = sharedPreferences.getString("orderType", "").trim();
			String airplanOrderType = sharedPreferences.getString("airplanOrderType", "").trim();
			String trainOrderType = sharedPreferences.getString("trainOrderType", "").trim();
		
			// Unlike the other requests, a blank pubOrPri here is not treated as "pub": it falls
			// to the final else and just shows the order tab.
			if ("pub".equals(pubOrPri)) {
				
				if ("airplan".equals(orderType)) {
					
					if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
						   Intent intent = new Intent(HomePageMenuActivity.this,OrderManagerPlanesInfoActivity.class);
						   // Maps the request's airplanOrderType to the "type" extra: "return"
						   // stays "return", "rebook" becomes "change", and any other value adds
						   // no extra.
						   if("return".equals(airplanOrderType)){
							   intent.putExtra("type","return");
						   }else if("rebook".equals(airplanOrderType)){
							   intent.putExtra("type","change");
						   }
						   startActivity(intent);
						
						   authorizedEditor.clear();
                           authorizedEditor.commit();
					   }else{
						  
						   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
						   intent.putExtra("mycenter", "mycenterOrder");
						   startActivity(intent);
						
						   authorizedEditor.clear();
						   authorizedEditor.commit();
					   }
					
				} else if ("hotel".equals(orderType)) {
					
					if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
						Intent intent = new Intent(HomePageMenuActivity.this,OrderManagerHotelsInfoActivity.class);
					    startActivity(intent);
					    
					    authorizedEditor.clear();
                        authorizedEditor.commit();
					   }else{
						   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
						   intent.putExtra("mycenter", "mycenterOrder");
						   startActivity(intent);
						   
						   authorizedEditor.clear();
						   authorizedEditor.commit();
					   }
					
				} else if ("train".equals(orderType)) {
					
					if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
					   Intent intent = new Intent(HomePageMenuActivity.this,OrderManagerTrainsInfoActivity.class);
					   // Passes the stored trainOrderType on to the train order screen; it is read
					   // again here, giving the same trimmed value as the local trainOrderType.
					   intent.putExtra("trainOrderType", sharedPreferences.getString("trainOrderType", "").trim());
					   startActivity(intent);
					   
					   authorizedEditor.clear();
                       authorizedEditor.commit();
					  }else{
						   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
						   intent.putExtra("mycenter", "mycenterOrder");
						   startActivity(intent);
						   
						   authorizedEditor.clear();
						   authorizedEditor.commit();
					  }
					
				} else {
					
					// Unknown or blank orderType for a public request opens the order tab in place
					// rather than a separate screen.
					index = 2;
					setTabSelection(2);
					
					authorizedEditor.clear();
	                authorizedEditor.commit();
					
				}
			} else if ("pri".equals(pubOrPri)) {
				
				if ("airplan".equals(orderType)) {
					   
					   if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
						   Intent intent = new Intent(HomePageMenuActivity.this,YSOrderManagerPlanesInfoActivity.class);
						   startActivity(intent);
						   
						   authorizedEditor.clear();
                           authorizedEditor.commit();
					   }else{
						   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
						   intent.putExtra("mycenter", "mycenterOrder");
						   startActivity(intent);
						   
						   authorizedEditor.clear();
						   authorizedEditor.commit();
					   }
					
				} else if ("hotel".equals(orderType)) {
					
					if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
						Intent intent = new Intent(HomePageMenuActivity.this,YSOrderManagerHotelsInfoActivity.class);
					    startActivity(intent);
					    
					    authorizedEditor.clear();
                        authorizedEditor.commit();
					   }else{
						   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
						   intent.putExtra("mycenter", "mycenterOrder");
						   startActivity(intent);
						   
						   authorizedEditor.clear();
						   authorizedEditor.commit();
					   }
					
				} else {
					
					index = 2;
					setTabSelection(2);
					// 订单页（HomePageMenuTab03）先读这个请求（因私火车票等），再清掉
					fragmentManager.executePendingTransactions();
					authorizedEditor.clear();
					authorizedEditor.commit();
					
				}
			}
			else{
				index = 2;
				setTabSelection(2);
				
				authorizedEditor.clear();
                authorizedEditor.commit();
			}
		} else if ("GotoQueryOrder".equals(requestName)) {// 查询订单
			
			String pubOrPri = sharedPreferences.getString("pubOrPri", "").trim();
			if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){
				Intent intent = new Intent(HomePageMenuActivity.this,SearchOderActivity.class);
				// Blank pubOrPri counts as "pub" and maps to orderType "0"; "pri" maps to "1"; any
				// other value starts nothing, but the request is still cleared below.
				if ("pub".equals(pubOrPri)||"".equals(pubOrPri)) {
					intent.putExtra("orderType", "0");
					startActivity(intent);
				} else if ("pri".equals(pubOrPri)) {
					intent.putExtra("orderType", "1");
					startActivity(intent);
				}
				
				authorizedEditor.clear();
                authorizedEditor.commit();
			}else{
				   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
				   intent.putExtra("mycenter", "mycenterOrder");
				   startActivity(intent);
				   
				   authorizedEditor.clear();
				   authorizedEditor.commit();
			   }

		} else if ("GotoOrderDetails".equals(requestName)) {// 订单详情
			
			String pubOrPri = sharedPreferences.getString("pubOrPri", "").trim();
			String orderType = sharedPreferences.getString("orderType", "").trim();
			String orderId = sharedPreferences.getString("orderId", "").trim();
			
			if(BaseRequest.getUserID()!=null&&!"".equals(BaseRequest.getUserID())){ 
				Intent intent = new Intent(HomePageMenuActivity.this,SearchOrderResultActivity.class);
				
				/*
				 * 跳转到订单搜索结果界面,此界面读取"search"中的值,需要在这里先写入
				 * */
				SharedPreferences search = getSharedPreferences("search", MODE_PRIVATE);
				Editor edit = search.edit();
				edit.putString("orderNo", orderId);
				if ("pub".equals(pubOrPri)||"".equals(pubOrPri)) {
					// A blank orderType is treated as an airplane order. For example, a public
					// request with an empty orderType writes orderType "0" and type "机票".
					if("airplan".equals(orderType)||"".equals(orderType)){
						edit.putString("orderType", "0");
						edit.putString("type", "机票");
						edit.commit();
						 startActivity(intent);
					}else if ("hotel".equals(orderType)) {
						edit.putString("orderType", "0"); 
						edit.putString("type", "酒店");
						edit.commit();
						startActivity(intent);
					}
					else if ("train".equals(orderType)) {
						edit.putString("orderType", "0"); 
						edit.putString("type", "火车票");
						edit.commit();
						startActivity(intent);
					}
				} else if ("pri".equals(pubOrPri)) {
					// Private requests cover only airplane and hotel orders; a private train
					// request starts nothing, and the shared request is still cleared afterwards.
					if("airplan".equals(orderType)||"".equals(orderType)){
						edit.putString("orderType", "1");
						edit.putString("type", "机票");
						edit.commit();
						 startActivity(intent);
					}else if ("hotel".equals(orderType)) {
						edit.putString("orderType", "1");
						edit.putString("type", "酒店");
						edit.commit();
						startActivity(intent);
					}
					
				}
				authorizedEditor.clear();
                authorizedEditor.commit();
			}else{
				   Intent intent = new Intent(HomePageMenuActivity.this, LoginActivity.class);
				   intent.putExtra("mycenter", "mycenterOrder");
				   startActivity(intent);
				   
				   authorizedEditor.clear();
				   authorizedEditor.commit();
			   }

		}else{
			authorizedEditor.clear();
            authorizedEditor.commit();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		controlCache = ControlCache.getInstance();
	}

	@Override
	protected void onResume() {
		 // Reports the resume to the ActivityInfo hook before the superclass runs its own resume
		 // work.
		 ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		ControlCache.getInstance().updateControls(false);
		// Runs on every resume, so a push message saved while the app was in the background is
		// handled when the screen comes back.
		setData();
	}

	@Override
	protected void onDestroy() {
		if (myTimer != null) {
			myTimer.cancel();
		}
		super.onDestroy();
	}

	private void setData() {
		// 将国内酒店列表的因公/因私开关重置为因公
		SharedPreferences priOrPubSP = getSharedPreferences("PriOrPubByHotelSetting", MODE_PRIVATE);
        Editor            editor     = priOrPubSP.edit();
        // Forced to true on every resume, so the hotel list always starts in public mode whatever
        // it was left at.
        editor.putBoolean("public", true);
        editor.commit();
       
        loginMsg = (LoginResponse) ((AppContext) getApplicationContext()).readObject("0x01");
        // Push handling needs the logged-in user's id for its match check, so it is skipped when
        // no login object is stored.
        if (loginMsg!=null)  {
			pushEnterTo();
		}
     
	}

	private void initViews() {
		home_bt = (LinearLayout) findViewById(R.id.home_bt);
		flightdynamics_bt = (LinearLayout) findViewById(R.id.flightdynamics_bt);
		order_bt = (LinearLayout) findViewById(R.id.order_bt);
		my_bt = (LinearLayout) findViewById(R.id.my_bt);
		home_img = (ImageView) findViewById(R.id.home_img);
		flightdynamics_img = (ImageView) findViewById(R.id.flightdynamics_img);
		order_img = (ImageView) findViewById(R.id.order_img);
		my_img = (ImageView) findViewById(R.id.my_img);
		home_tv = (TextView) findViewById(R.id.home_tv);
		flightdynamics_tv = (TextView) findViewById(R.id.flightdynamics_tv);
		order_tv = (TextView) findViewById(R.id.order_tv);
		my_tv = (TextView) findViewById(R.id.my_tv);
		// Sets every bar button to its normal look first; setTabSelection later applies the
		// pressed look to the starting tab.
		resetBtn();
		home_img.setImageResource(R.drawable.home_normal);
		home_tv.setTextColor(getResources().getColor(R.color.bluer_color));
		home_bt.setOnClickListener(listener);
		flightdynamics_bt.setOnClickListener(listener);
		order_bt.setOnClickListener(listener);
		my_bt.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records the click for crash tracing before any tab switch.
			CrashTrail.getInstance().onClickEventEnter(v, HomePageMenuActivity.class);
			switch (v.getId()) {
			// Each case sets the index field as well, because the setTabSelection parameter only
			// shadows it and does not update it.
			case R.id.order_bt:// 订单
				Statistics.onEvent("首页_订单","home_order");
				index = 2;
				setTabSelection(2);
				break;
			case R.id.home_bt:
				index = 0;
				setTabSelection(0);
				break;
			case R.id.flightdynamics_bt:
				Statistics.onEvent("首页_航班动态","home_flight_information");
				index = 1;
				setTabSelection(1);
				break;
			case R.id.my_bt:
				Statistics.onEvent("首页_我的","home_my_area");
				index = 3;
				setTabSelection(3);
				break;
			}
		}
	};
	
	/**
	 * Handles a push message saved as JSON under "RECEIVED_INFO"/"info". It acts only when the
	 * message's userId is non-blank and equals the logged-in user's id, and its userName matches
	 * the stored "loaduser" name, ignoring case. The saved message is cleared after a matching
	 * message is processed; a message for another user stays stored and is checked again on each
	 * resume.
	 */
	private void pushEnterTo() {
		
		PushMessageBean pushInfo = new PushMessageBean();
		SharedPreferences rec = getSharedPreferences("RECEIVED_INFO", MODE_PRIVATE);
		String receivedInfo = rec.getString("info", "");
		
		if (!"".equals(receivedInfo)) {

			Gson gson = new Gson();
			pushInfo = gson.fromJson(receivedInfo, PushMessageBean.class);
			String userId = pushInfo.getCustomContent().getUserId();
			
			if (userId!=null&&!"".equals(userId.toString().trim()) &&loginMsg.getUserInfo().getUserID().equals(userId)) {
				
				int pushType = pushInfo.getCustomContent().getPushType(); //推送消息类型
				String orderType = pushInfo.getCustomContent().getOrderType(); //订单类型
				String orderNo = pushInfo.getCustomContent().getOrderNo().toString(); //订单编号
				String userName = pushInfo.getCustomContent().getUserName().toString(); //推送用戶名
				String userPhone = getSharedPreferences("loaduser", MODE_PRIVATE).getString("name", ""); //当前登录用户
				
				// Case-insensitive compare, so "Abc" and "abc" count as the same user.
				if (userName.equalsIgnoreCase(userPhone)) {
					
					switch (pushType) {
					case 1:
						// A missing or blank order type only shows a toast, as MyPushMessageReceiver does.
						if (orderType == null || "".equals(orderType.trim())) {
							UiUtil.showToast(this, "订单类型无法判断");
							// break leaves only the switch, so a message without an order type is
							// still cleared below.
							break;
						}
						Intent intent = new Intent();
						// The class to open is chosen by MyPushMessageReceiver from the order
						// type; the empty Intent created on the previous line is replaced.
						intent = MyPushMessageReceiver.getIntentClass(this, orderType);
						// Adds FLAG_ACTIVITY_NEW_TASK the same way as for a start from a
						// non-activity context, keeping these intents alike wherever they are
						// built.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("userId", userId);
						intent.putExtra("userName", userName);
						intent.putExtra("orderNos", orderNo);
						intent.putExtra("pushType", pushType);
						intent.putExtra("orderType", orderType);
						startActivity(intent);
						break;
					case 2:
						// Push type 2 opens the flight list with fixed search settings: trip type
						// 1, trip number 0, travelling for oneself, marked as coming from a push.
						Intent lowPirceIntent = new Intent(this, FlightTicketListActivity.class);
						lowPirceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						lowPirceIntent.putExtra("tripType", 1); //行程类型
						lowPirceIntent.putExtra("tripNum", 0); //行程编号
						lowPirceIntent.putExtra("myorother", "为本人"); //出行类型 (为本人、为他人)
						lowPirceIntent.putExtra("style", "push");
						lowPirceIntent.putExtra("userId", userId);
						lowPirceIntent.putExtra("userName", userName);
						lowPirceIntent.putExtra("orderNo", orderNo);
						lowPirceIntent.putExtra("pushType", pushType);
						startActivity(lowPirceIntent);
						break;
					// Unknown push types open nothing, but the message is still cleared below, so
					// it is not retried.
					default:
						break;
					}

					Editor sp_ed = rec.edit();
					sp_ed.putString("info", "");
					sp_ed.commit();
				}
			}
		}
	}

	/**
	 * Applies the pressed look to the chosen tab, hides every fragment already created and shows
	 * or adds the chosen one, all in one transaction. Each fragment is created once and then only
	 * hidden or shown, so it keeps its state between switches.
	 */
	private void setTabSelection(int index) {
		resetBtn();
		transaction = fragmentManager.beginTransaction();
		hideFragments(this.transaction);
		switch (index) {
		case 0:
			home_img.setImageResource(R.drawable.home_press);
			home_tv.setTextColor(getResources().getColor(R.color.bluer_color));
			if (mTab01 == null) {
				mTab01 = new HomePageMenuTab01();
				transaction.add(R.id.id_content, mTab01);
			} else {
				transaction.show(mTab01);
			}
			// Order counts are fetched again each time the home tab is selected; JSON or encoding
			// failures are only logged.
			try {
				mTab01.getOrderCountStatistics(this);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			flightdynamics_img.setImageResource(R.drawable.flight_press);
			flightdynamics_tv.setTextColor(getResources().getColor(R.color.bluer_color));
			if (mTab02 == null) {
				mTab02 = new HomePageMenuTab02();
				transaction.add(R.id.id_content, mTab02);
			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			order_img.setImageResource(R.drawable.order_press);
			order_tv.setTextColor(getResources().getColor(R.color.bluer_color));
			if (mTab03 == null) {
				mTab03 = new HomePageMenuTab03();
				transaction.add(R.id.id_content, mTab03);
			} else {
				transaction.show(mTab03);
			}
			break;
		case 3:
			my_img.setImageResource(R.drawable.my_press);
			my_tv.setTextColor(getResources().getColor(R.color.bluer_color));
			if (mTab04 == null) {
				mTab04 = new HomePageMenuTab04();
				transaction.add(R.id.id_content, mTab04);
			} else {
				transaction.show(mTab04);
			}
			break;
		}
		// The state-loss variant lets a switch run after the activity's state is saved, such as
		// from the timer or from onActivityResult.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Sets all four images and labels to normal so that only one tab looks pressed after
	 * setTabSelection.
	 */
	private void resetBtn() {
		my_img.setImageResource(R.drawable.my_normal);
		order_img.setImageResource(R.drawable.order_normal);
		flightdynamics_img.setImageResource(R.drawable.flight_normal);
		home_img.setImageResource(R.drawable.home_normal);
		my_tv.setTextColor(getResources().getColor(R.color.shintour_888888));
		order_tv.setTextColor(getResources().getColor(R.color.shintour_888888));
		flightdynamics_tv.setTextColor(getResources().getColor(R.color.shintour_888888));
		home_tv.setTextColor(getResources().getColor(R.color.shintour_888888));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
		if (mTab03 != null) {
			transaction.hide(mTab03);
		}
		if (mTab04 != null) {
			transaction.hide(mTab04);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is forwarded to the "my" fragment only while tab 3 is showing; result code
		// 4 switches to tab 3 from any tab.
		if (this.index == 3 && resultCode == 1) {
			mTab04.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 4) {
			setTabSelection(3);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exit needs two presses within 2000 ms. With a hint shown at t=10000, a press at
			// 11500 is 1500 ≤ 2000 and exits, while a press at 12500 is 2500 > 2000 and only shows
			// the hint again, moving mExitTime to 12500.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				UiUtil.showToast(HomePageMenuActivity.this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				
				/* 注销定位监听并停止定位 */
				LoctionBDHelp locclienthelp = new LoctionBDHelp(getApplicationContext());
				locclienthelp.unregisterListener();
				locclienthelp.stop();
				
				AppManager.getAppManager().appExit(this);
			}
			// Back is always consumed here, so the superclass never handles it and the activity is
			// not simply finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
