/*
 * Shows the order-menu screen as a fragment with two tabs, business ("YG") and private ("YS"), and
 * sends each tap to an order screen for the selected kind. The field orderStyle is the shared
 * state: the tab listeners, dealSDKData and the common click listener all read or write it.
 * Android calls onAttach first, which sets context; onCreateView then inflates the layout and init
 * finds the views and sizes the tab cursor. onActivityCreated starts the entry animations,
 * attaches the click listener and applies any stored request. onResume reloads the login data that
 * the VIP entry reads.
 */
package com.yf.shinetour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.IntlOrderAuthorityPopupwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Utils;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;
import com.yf.Module.OrderManage.Controller.SearchOderActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity;
import com.yf.Response.LoginResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("ValidFragment")
@Instrumented
public class HomePageMenuTab03 extends Fragment {
	
	
	/**
	 * Root view kept after inflation so the international-ticket popup can be anchored to it.
	 */
	private View mView;
	/**
	 * 差旅订单机票
	 */
	private RelativeLayout vip_layout;
	private RelativeLayout order_planes_layout;
	private RelativeLayout order_hotels_layout;
	private RelativeLayout order_trains_layout;
	private RelativeLayout order_intl_planes_layout;// 国际机票
	private Button search_order_bt;
	private RelativeLayout layout1, layout2;
	private SharedPreferences mySharedPreferences;

	/**
	 * 差旅订单的 切换标签
	 */
	private ImageView cursorIv;
	private TextView tab1_tv, tab2_tv;
	/**
	 * The next three fields are filled by initImageView; tabWidth is how far the cursor moves per
	 * tab index.
	 */
	private int offset = 0;// 动画图片偏移量
	private int lineWidth;
	private int tabWidth;// 标签宽度

	private Context context;
	private static final int TAB_COUNT = 2;
	/**
	 * Only 0 or 1 is stored here; it is the start point of the next cursor slide.
	 */
	private int current_index = 0;// 记录当前选中的tab

	// 差旅订单的
	private String orderStyle = "YG"; // 差旅YG 因私YS
	private TextView YGOrderTv;
	private TextView YSOrderTv;
	private TextView titleTv;
	/**
	 * Refreshed in onResume; the VIP entry reads user fields from it and needs it set before a
	 * click.
	 */
	private LoginResponse loginMsg;

	// 国际机票权限

	private SharedPreferences sp; 
	/**
	 * Re-read from preferences on each international-ticket click, so a change in stored authority
	 * applies without reopening the fragment.
	 */
	private boolean haveIntlAuth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("tag", "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.homepagemenu_tab03, container, false);
		
		// init opens preferences through context, so it relies on onAttach having run first.
		init(mView);
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here because onAttach precedes onCreateView, and init and every listener use this
		// context.
		context = getActivity();

	
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass()
				.getName());

		super.onResume();
		// Reloaded on every resume so the VIP link carries the current user's data.
		loginMsg = (LoginResponse) ((AppContext) context
				.getApplicationContext()).readObject("0x01");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e("tag", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		/**
		 * 动画
		 */
		planesAnimation();
		hotelsAnimation();
		trainsAnimation();
		vipAnimation();
		intlPlanesAnimation();

		vip_layout.setOnClickListener(listener);
		
		order_planes_layout.setOnClickListener(listener);
		order_hotels_layout.setOnClickListener(listener);
		order_trains_layout.setOnClickListener(listener);
		search_order_bt.setOnClickListener(listener);
		order_intl_planes_layout.setOnClickListener(listener);

		// Runs last so a stored request overrides the default "YG" state after the listeners are
		// set.
		dealSDKData();

	}
	/**
	 * 处理外部传入的跳转订单列表数据
	 */
	private void dealSDKData() {
		// This local variable hides the field sp, which holds a different preferences file.
		SharedPreferences sp = context.getSharedPreferences("AuthorizedInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The empty default means a missing key simply skips the block.
		String requestName = sp.getString("requestName", "");
		requestName = requestName.trim();
		if ("GotoOrderList".equals(requestName)) {
			String pubOrPri = sp.getString("pubOrPri", "");
			pubOrPri = pubOrPri.trim();
			String orderType = sp.getString("orderType", "");
			orderType = orderType.trim();
			// Switches to private orders only when the request is "pri" and orderType is non-empty
			// and neither "airplan" nor "hotel"; any other case leaves the page and the stored
			// request untouched.
			if ("pri".equals(pubOrPri) && !"airplan".equals(orderType)
					&& !"".equals(orderType) && !"hotel".equals(orderType)) {
				// Styles the tabs with background drawables, not the text colours the tab
				// listeners use, and current_index stays 0, so the cursor is not moved.
				YGOrderTv
						.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
				YGOrderTv.setTextColor(getResources().getColor(R.color.white));
				YSOrderTv
						.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
				YSOrderTv.setTextColor(getResources().getColor(R.color.yelow));
				orderStyle = "YS";
				order_trains_layout.setVisibility(View.GONE);
				// 处理完后将缓存清空
				editor.clear();
				editor.commit();
			}
		}

	}

	private void init(View mView) {
		vip_layout = (RelativeLayout) mView.findViewById(R.id.order_vip_layout);
		order_planes_layout = (RelativeLayout) mView.findViewById(R.id.order_planes_layout);
		order_hotels_layout = (RelativeLayout) mView.findViewById(R.id.order_hotels_layout);
		order_trains_layout = (RelativeLayout) mView.findViewById(R.id.order_trains_layout);
		search_order_bt = (Button) mView.findViewById(R.id.search_order_bt);
		order_intl_planes_layout = (RelativeLayout) mView.findViewById(R.id.order_intl_planes_layout);
		layout1 = (RelativeLayout) mView.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) mView.findViewById(R.id.layout2);
		mySharedPreferences = context.getSharedPreferences("flightDynamic",
				Context.MODE_PRIVATE);

		cursorIv = (ImageView) mView.findViewById(R.id.cursor);
		tab1_tv = (TextView) mView.findViewById(R.id.tab1_tv);
		tab2_tv = (TextView) mView.findViewById(R.id.tab2_tv);
		// The YG and YS names refer to the same two tab views, not to extra widgets.
		YGOrderTv = tab1_tv;
		YSOrderTv = tab2_tv;

		// Needs cursorIv, which is found just above.
		initImageView();

		tab1_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view,
						HomePageMenuTab03.class);
				// Slides from the previous index to 0; with tabWidth 540 and index 1, the cursor
				// moves from 540 to 0.
				float start_position = tabWidth * current_index;
				current_index = 0;
				float end_position = tabWidth * current_index;
				Animation animation = new TranslateAnimation(start_position,
						end_position, 0f, 0f);
				// A TranslateAnimation does not move the view's layout, so fillAfter is what keeps
				// the cursor drawn at its end point.
				animation.setFillAfter(true);
				animation.setDuration(100);

				cursorIv.startAnimation(animation);

				tab1_tv.setTextColor(getResources().getColor(R.color.bluer_color));
				tab2_tv.setTextColor(getResources().getColor(R.color.black));
				orderStyle = "YG";
				// Business mode shows every entry, while layout1 and layout2 are removed from
				// layout with GONE.
				order_trains_layout.setVisibility(View.VISIBLE);
				order_intl_planes_layout.setVisibility(View.VISIBLE);
				vip_layout.setVisibility(View.VISIBLE);
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
			}
		});

		tab2_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view,
						HomePageMenuTab03.class);
				// From index 0 to 1 with tabWidth 540, the cursor moves from 0 to 540.
				float start_position = tabWidth * current_index;
				current_index = 1;
				float end_position = tabWidth * current_index;
				Animation animation = new TranslateAnimation(start_position,
						end_position, 0f, 0f);
				animation.setFillAfter(true);
				animation.setDuration(100);

				cursorIv.startAnimation(animation);

				tab1_tv.setTextColor(getResources().getColor(R.color.black));
				tab2_tv.setTextColor(getResources().getColor(R.color.bluer_color));
				orderStyle = "YS";
				// Private mode hides the train, international and VIP entries; layout1 and layout2
				// become INVISIBLE and keep their space, unlike GONE in business mode.
				order_trains_layout.setVisibility(View.GONE);
				order_intl_planes_layout.setVisibility(View.GONE);
				vip_layout.setVisibility(View.GONE);
				layout1.setVisibility(View.INVISIBLE);
				layout2.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Shared by all five entries and the search button. Each case treats a non-null, non-empty
	 * user ID as logged in; otherwise it opens LoginActivity with the "mycenter" extra.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view,
					HomePageMenuTab03.class);
			
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.search_order_bt:
				
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					intent.setClass(context, SearchOderActivity.class);
					// The search screen gets orderType "1" for private orders and "0" otherwise.
					if("YS".equals(orderStyle)){
						intent.putExtra("orderType", "1");
						
					}else{
						intent.putExtra("orderType", "0");
						
					}
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");
				}
				startActivity(intent);
				
				break;
			
			case R.id.order_planes_layout:
				
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					if("YS".equals(orderStyle)){
						intent.setClass(context,YSOrderManagerPlanesInfoActivity.class);
					}else{
						intent.setClass(context,OrderManagerPlanesInfoActivity.class);
						
					}
					
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");
				}
				startActivity(intent);
				break;

			case R.id.order_hotels_layout:
				
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					if("YS".equals(orderStyle)){
						intent.setClass(context,YSOrderManagerHotelsInfoActivity.class);
					}else{
						intent.setClass(context,OrderManagerHotelsInfoActivity.class);
					}
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");
				}
				startActivity(intent);
				break;

			case R.id.order_trains_layout:
				
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					if(!"YS".equals(orderStyle)){
						intent.setClass(context, OrderManagerTrainsInfoActivity.class);
					}
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");
				}
				startActivity(intent);
				break;
			case R.id.order_vip_layout:
				
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					Intent intent2 = new Intent(context,TravelRequisitionActivity.class);
					String url = Utils.getTravelOrderProduceURL(context)
							+ "/ShineTourMobileWebMiddleService/module/VIPService/html/vip_orderResultList.html?data=";
					// Builds a JSON string by concatenation from session values and loginMsg's
					// user info, then URL-encodes it whole and appends it as the data query
					// parameter of the page URL.
					String data = "{\"companyId\":\""
							+ BaseRequest.getCompanyId() + "\",\"sessionId\":\""
							+ BaseRequest.getSessionID() + "\",\"userId\":\""
							+ BaseRequest.getUserID() + "\",\"channel\":\""
							+ BaseRequest.getChannelNumber() + "\",\"version\":\""
							+ BaseRequest.getVersion() + "\",\"clientCode\":\""
							+ loginMsg.getUserInfo().getClientCode()
							+ "\",\"clientName\":\""
							+ loginMsg.getUserInfo().getClientName()
							+ "\",\"departmentId\":\""
							+ loginMsg.getUserInfo().getDepartmentId()
							+ "\",\"departmentName\":\""
							+ loginMsg.getUserInfo().getDepartmentName()
							+ "\",\"isHaveCostConfig\":\""
							+ loginMsg.getUserInfo().isHaveCostConfig()
							+ "\",\"userName\":\""
							+ loginMsg.getUserInfo().getUserName()
							+ "\",\"deviceType\":\"android\"}";
					try {
						// UTF-8 is a charset every Java platform must support, so this catch is
						// not reached in practice.
						data = URLEncoder.encode(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url = url + data;
					intent2.putExtra("url", url);
					startActivity(intent2);
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");
					startActivity(intent);
				}
				
				break;
			case R.id.order_intl_planes_layout:
				
				// A missing "authority" key reads as false, which shows the popup instead of the
				// order list.
				sp=getActivity().getSharedPreferences("CheckInternationalAirTicketAuthority", Context.MODE_PRIVATE);
				haveIntlAuth=sp.getBoolean("authority", false);
				
				//判断是否登录
				if (BaseRequest.getUserID()!=null && !"".equals(BaseRequest.getUserID())) {
					// 是否有国际机票预订权限
						if(haveIntlAuth){
							intent.setClass(context,OrderManagerIntlPlanesInfoActivity.class);
							
							startActivity(intent);
						}else {
							Log.e("-HomePageMenuTab03-", ""+haveIntlAuth);
							
							IntlOrderAuthorityPopupwindow pop =new IntlOrderAuthorityPopupwindow(getActivity());
							// Centred over the fragment's root view with no offset.
							pop.showAtLocation(mView, Gravity.CENTER, 0, 0);
							
						}
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("mycenter", "mycenterOrder");					
					startActivity(intent);
				}
				
				break;

			}
		}
	};

	private void planesAnimation() {
		// false lets each child animation keep its own interpolator; the set holds only the shake
		// loaded from shake_x.
		AnimationSet animationSet = new AnimationSet(false);

		Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setRepeatCount(8);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);

		animationSet.addAnimation(shakeAnimation);

		order_planes_layout.startAnimation(animationSet);
	}

	private void hotelsAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		// Delays the hotel shake by 200 ms so it follows the planes entry.
		shakeAnimation.setStartOffset(200);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setRepeatCount(8);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);
		animationSet.addAnimation(shakeAnimation);

		order_hotels_layout.startAnimation(animationSet);
	}

	/**
	 * 火车动画
	 */
	private void trainsAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		// 400 ms delay puts the train shake third.
		shakeAnimation.setStartOffset(400);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setRepeatCount(8);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);
		animationSet.addAnimation(shakeAnimation);

		order_trains_layout.startAnimation(animationSet);
	}

	/**
	 * 国际机票预订
	 */
	private void intlPlanesAnimation() {
		AnimationSet animationSet = new AnimationSet(false);
		Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		// The largest delay, 800 ms, makes this entry shake last.
		shakeAnimation.setStartOffset(800);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
		translateAnimation.setDuration(800);
		translateAnimation.setRepeatCount(8);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);

		animationSet.addAnimation(shakeAnimation);

		order_intl_planes_layout.startAnimation(animationSet);
	}

	/**
	 * vip动画
	 */
	private void vipAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
		// 600 ms delay places the VIP shake between trains and international tickets.
		shakeAnimation.setStartOffset(600);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setRepeatCount(8);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);

		animationSet.addAnimation(shakeAnimation);

		vip_layout.startAnimation(animationSet);
	}

	private void initImageView() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		// The cursor spans one tab, half the screen; for a 1080-pixel width, lineWidth is 540.
		lineWidth = screenWidth / TAB_COUNT;

		ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
		cursor_Params.width = lineWidth;
		cursorIv.setLayoutParams(cursor_Params);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Both widths come from the same display, so this is normally (540 - 540) / 2 = 0 at 1080
		// pixels, and tabWidth becomes 540; integer division rounds an odd width down.
		offset = (screenW / TAB_COUNT - lineWidth) / 2;

		Matrix matrix = new Matrix();
		// Shifts the cursor image inside its view by offset.
		matrix.postTranslate(offset, 0);
		cursorIv.setImageMatrix(matrix);

		tabWidth = offset * 2 + lineWidth;
	}

	@Override
	public void onPause() {
		// The pause, resume and stop hooks report the fragment's lifecycle to the monitoring
		// agent's ActivityInfo.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();

	}
}
