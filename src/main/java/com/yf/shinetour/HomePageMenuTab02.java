/*
 * Flight-status tab of the home page. Three entries open the flight-number search, the
 * departure/arrival search or the followed flights. Before any of them starts, a preference
 * records that the screen was opened from the menu.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.umesdk.flightstatus.activity.FlightAttentionActivity;
import com.yf.Module.Airplanes.Controller.FlightDynamics1Acvtivity;

/**
 * 首页第二个标签：航班动态
 * 按航班号、按起降地查询航班动态（FlightDynamics1Acvtivity 的 "tv" 为 0、1），以及我关注的航班
 */
public class HomePageMenuTab02 extends Fragment {

	/**
	 * Saved in onAttach and used for preferences and intents, so it is valid only while the
	 * fragment is attached.
	 */
	private Activity context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.homepagemenu_tab02, container, false);
		TextView title_tv = (TextView) mView.findViewById(R.id.title_tv);
		title_tv.setText("航班动态");
		mView.findViewById(R.id.flight_number_tv).setOnClickListener(listener);
		mView.findViewById(R.id.flight_landing_tv).setOnClickListener(listener);
		mView.findViewById(R.id.flight_attention_tv).setOnClickListener(listener);
		return mView;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			// 航班动态的返回回到首页（FlightDynamics1Acvtivity 读 isMenuActivity）
			context.getSharedPreferences("flightDynamic", Activity.MODE_PRIVATE).edit().putBoolean("isMenuActivity", true).commit();
			switch (v.getId()) {
			case R.id.flight_number_tv:// 按航班号
				intent = new Intent(context, FlightDynamics1Acvtivity.class);
				// tv selects the search mode: 0 searches by flight number and 1 by departure and
				// arrival.
				intent.putExtra("tv", 0);
				startActivity(intent);
				break;
			case R.id.flight_landing_tv:// 按起降地
				intent = new Intent(context, FlightDynamics1Acvtivity.class);
				intent.putExtra("tv", 1);
				startActivity(intent);
				break;
			case R.id.flight_attention_tv:// 我关注的航班
				intent = new Intent(context, FlightAttentionActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
}
