/*
 * Shows one hotel's introduction, phone number and facility names from a HotelInfo passed in the
 * launching intent under "hotelInfo". onCreate reads that extra first and, if it is null, returns
 * before any view is bound or listener set. Otherwise the views are looked up and filled, and the
 * back button and phone bar are wired. The phone bar restyles itself while touched and dials the
 * hotel's number when a touch ends inside it.
 */
package com.yf.Hotel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelSupportingFacility;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

public class HotelDetailsActivity extends BaseActivity {
	/**
	 * Cleared in onDestroy only while it still refers to this instance, so a newer instance's
	 * reference survives.
	 */
	public static HotelDetailsActivity staticActivity = null;
	private HotelInfo hotelInfo;
	
	// title
	private ImageButton backImgBt;

	// content
	private LinearLayout telPhoneLL;
	private ImageView phoneIconImgV;
	private TextView phoneTV;
	private TextView infoTV;
	
	private TextView wifiTV;
	private TextView extraBedTV;
	private TextView breakfastTV;


	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details);
		
		staticActivity = this;
		
		receiveData();
		if (hotelInfo == null) {
			return;
		}
		init();
		setData();
		setEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (staticActivity == this) {
			staticActivity = null;
		}
	}

	
	private void receiveData() {
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		hotelInfo = (HotelInfo) getIntent().getExtras().get("hotelInfo");
		// A missing hotel shows a toast and finishes; onCreate then returns early because
		// hotelInfo is still null.
		if (hotelInfo==null) {
			UiUtil.showToast(this, "数据传递有误，请重试");
			AppManager.getAppManager().finishActivity();
		}
	}

	private void init() {
		telPhoneLL = (LinearLayout) findViewById(R.id.activity_hotel_details_telphone_ll);
		phoneIconImgV = (ImageView) findViewById(R.id.activity_hotel_details_telphone_phone_imgv);
		backImgBt = (ImageButton) findViewById(R.id.activity_hotel_details_back_imgbt);
		
		phoneTV = (TextView) findViewById(R.id.activity_hotel_details_telphone_phone_tv);
		wifiTV = (TextView) findViewById(R.id.activity_hotel_details_wifi_tv);
		extraBedTV = (TextView) findViewById(R.id.activity_hotel_details_extra_bed_tv);
		breakfastTV = (TextView) findViewById(R.id.activity_hotel_details_breakfast_tv);
		infoTV = (TextView) findViewById(R.id.activity_hotel_details_info_details_tv);
		

	}

	private void setData() {
		String info = hotelInfo.getHotelIntroduction();
		// Null, blank or the literal text "null" all become the 暂无说明 placeholder; whatever is
		// shown is indented by four spaces.
		if (info==null) {
			info="";
		}
		if ("".equals(info.trim()) || "null".equals(info.trim())) {
			info="暂无说明";
		}
		infoTV.setText("    "+info);
		
		phoneTV.setText(hotelInfo.getHotelPhone());
		
		StringBuffer sb = new StringBuffer();
		// Each facility name is followed by four spaces, and all of them go into wifiTV, e.g.
		// facilities A and B show "A    B    "; a null list shows 暂无数据, while an empty list leaves
		// wifiTV blank.
		List<HotelSupportingFacility> hotelServerList = hotelInfo.getHotelSupportingFacilities();
		if (hotelServerList!=null) {
			for (int i = 0; i < hotelServerList.size(); i++) {
				String name =  hotelServerList.get(i).getSupportingFacilityName()+"    ";
				sb.append(name);
			}
			wifiTV.setText(sb.toString());
		} else {
			wifiTV.setText("暂无数据");
		}
	}

	private void setEvent() {

		backImgBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// DOWN highlights the bar; UP or CANCEL restores the default look, and UP inside the bar dials. Returning true consumes
		// the touch, so UP is delivered to this listener.
		telPhoneLL.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 手接触
				case MotionEvent.ACTION_DOWN:
					telPhoneLL.setBackground(getResources().getDrawable(R.drawable.click_phone_light));
					phoneIconImgV.setBackground(getResources().getDrawable(R.drawable.phone_light));
					// While pressed, the number is drawn in opaque white.
					phoneTV.setTextColor(0xffffffff);
					break;
				// 手離開
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					telPhoneLL.setBackground(getResources().getDrawable(R.drawable.click_phone_default));
					phoneIconImgV.setBackground(getResources().getDrawable(R.drawable.phone_default));
					phoneTV.setTextColor(0xff41ceaa);
					// The bounds check uses view-local coordinates: on a 300-pixel-wide bar, an UP
					// at x = 310 restores the look but does not dial.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& event.getX() >= 0 && event.getX() < v.getWidth()
							&& event.getY() >= 0 && event.getY() < v.getHeight()) {
						Function.getInstance().dialing(hotelInfo.getHotelPhone(), HotelDetailsActivity.this);
					}
					break;
				}
				return true;
			}
		});
	}
}
