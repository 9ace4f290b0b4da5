/*
 * Result screen shown after a hotel order is saved or submitted. onCreate reads the intent extras,
 * then init fills the title, order number and payment texts. A posted runnable shows the prize
 * popup once the window is attached, when exactly four prize strings were passed. A five-second
 * countdown keeps the order-detail button locked and shows the remaining seconds on it. Every exit
 * path runs closingProcessForHotel and finishes this activity, whether by return, back key, flight
 * booking or order details. onDestroy cancels the timer and clears three cached data keys.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 酒店保存结果页面
 *
 */
public class CreateHotelResultActivity extends BaseActivity{
	
	private TextView title_tv, order_number_tv, text01,order_money_tv,tv01;
	private ImageButton title_return_bt;
	private Button hotel_result_ydjp_bt,hotel_result_ddxq_bt;
	private String orderNos;
	private String createOrderType,orderType,cityName;
	private HotelRoomPrice hotelRoomPrice;
	private boolean havaFalseTrue;
	/**
	 * Stays false until MyTimer finishes; the order-detail button checks it before navigating.
	 */
	private boolean canClick = false;
	private MyTimer myTimer;
	private List<String> prizeResult;
	private View view;
	private Intent t;


	/**
	 * Extras must be read before init, because init reads createOrderType, orderNos and
	 * hotelRoomPrice.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_hotel_result);
		view = getWindow().getDecorView();

		t=getIntent();
		orderType=t.getStringExtra("orderType");
		// A missing or blank orderType falls back to "YG"; for example "  " trims to "" and
		// becomes "YG".
		if(orderType==null){
			orderType="";
		}
		if("".equals(orderType.trim())){
			orderType="YG";
		}
		createOrderType=t.getStringExtra("createOrderType");
		orderNos=t.getStringExtra("orderNos");
		hotelRoomPrice=(HotelRoomPrice)t.getSerializableExtra("hotelRoomPrice");
		prizeResult=(List<String>)t.getSerializableExtra("prizeResult");
		cityName=t.getStringExtra("cityName");
		init();
		// Posting to the decor view defers the popup until the view is attached, since
		// showAtLocation needs an attached anchor view.
		view.post(new Runnable() {

			@Override
			public void run() {
				// Exactly four entries are required, matching the four indexed reads inside
				// WinningPopuwindow.
				if (prizeResult != null&&prizeResult.size()==4) {
					WinningPopuwindow w = new WinningPopuwindow(
							CreateHotelResultActivity.this,prizeResult);
					w.showAtLocation(CreateHotelResultActivity.this.view,Gravity.CENTER, 0, 0);
				}
			}
		});
		// Counts down 5000 ms in 1000 ms ticks; the button text changes on each tick and unlocks
		// at the end.
		myTimer = new MyTimer(5000, 1000);
		myTimer.start();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateHotelResultActivity.this,
						HomePageMenuActivity.class));
				Function.getInstance().closingProcessForHotel();
				AppManager.getAppManager().finishActivity();
			}
		});
		// Opens flight booking with the hotel's cityName, then closes this screen.
		hotel_result_ydjp_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(
						CreateHotelResultActivity.this,
						FlightTicketBookingActivity.class);
				t.putExtra("cityName", cityName);
				startActivity(t);
				Function.getInstance().closingProcessForHotel();
				AppManager.getAppManager().finishActivity();
			}
		});
		hotel_result_ddxq_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the countdown ends, a tap only shows a "processing, try later" toast.
				if (!canClick) {
					UiUtil.showToast(CreateHotelResultActivity.this,
							"处理中，请稍后点击");
				} else {
					// "YG" orders, including the blank fallback, open HotelOrderNewFormActivity;
					// any other type opens YSOrderDetailsActivity, both keyed by orderNos.
					if("YG".equals(orderType)){
						Intent t1 = new Intent(
								CreateHotelResultActivity.this,
								HotelOrderNewFormActivity.class);
						t1.putExtra("orderNos", orderNos);
						startActivity(t1);
					}else{
						Intent ysIntent  = new Intent(
								CreateHotelResultActivity.this, YSOrderDetailsActivity.class);
						ysIntent.putExtra("orderNos", orderNos);
						startActivity(ysIntent);
					}

					Function.getInstance().closingProcessForHotel();
					AppManager.getAppManager().finishActivity(CreateHotelResultActivity.this);
				}
			}
		});
	}
	
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		text01 = (TextView) findViewById(R.id.text01);
		tv01=(TextView)findViewById(R.id.tv01);
		order_money_tv=(TextView)findViewById(R.id.order_money_tv);
		hotel_result_ydjp_bt = (Button) findViewById(R.id.hotel_result_ydjp_bt);
		hotel_result_ddxq_bt = (Button) findViewById(R.id.hotel_result_ddxq_bt);
		
		order_number_tv.setText(orderNos);
		// createOrderType must be non-null here; a value other than these two leaves the layout's
		// default title and message.
		if (createOrderType.equals("CreateHotelOrder")) {
			title_tv.setText("保存结果");
			text01.setText("恭喜！订单保存成功");
		} else if (createOrderType.equals("SubmitHotelOrder")) {
			title_tv.setText("提交结果");
			text01.setText("恭喜！订单保存并提交成功");
		}
		
		// hotelRoomPrice must be non-null; an empty payment type name hides both payment views,
		// otherwise the term description is rendered from HTML.
		if(hotelRoomPrice.getPaymentTypeName().equals("")){
			tv01.setVisibility(View.GONE);
			order_money_tv.setVisibility(View.GONE);
		}else{
			tv01.setVisibility(View.VISIBLE);
			tv01.setText(hotelRoomPrice.getPaymentTypeName());
			order_money_tv.setVisibility(View.VISIBLE);
			order_money_tv.setText(Html.fromHtml(hotelRoomPrice.getTermBookingDescription()));
		}
		// When set, shows a dialog saying the order was split for approval; both of its buttons
		// just dismiss it.
		if(havaFalseTrue){
			CustomDialog.Builder builder=new CustomDialog.Builder(this,"示例差旅","知道了");
			builder.content("您的订单因部分旅客需领导审批已拆单，自动审批的订单可以先行支付。");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener() {
				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					customDialog.dismiss();
				}	
			});
			customDialog.show();
		}
	}
	
	
	/**
	 * Drives the countdown label on the order-detail button and sets canClick when time runs out.
	 */
	class MyTimer extends CountDownTimer {

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			canClick = true;
			hotel_result_ddxq_bt.setText("订单详情");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the seconds; for example 3999 ms remaining shows "(3s)".
			hotel_result_ddxq_bt.setText("处理中..." + "("
					+ millisUntilFinished / 1000 + "s)");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from updating the button after the activity is destroyed.
		if (myTimer != null) {
			myTimer.cancel();
		}
		((AppContext) getApplication()).deleExistDataCache("0x38");
		((AppContext) getApplication()).deleExistDataCache("0x05");
		((AppContext) getApplication()).deleExistDataCache("0x17");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the return button: it closes the hotel process, opens the home menu
		// and finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Function.getInstance().closingProcessForHotel();
			startActivity(new Intent(CreateHotelResultActivity.this,
					HomePageMenuActivity.class));
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
