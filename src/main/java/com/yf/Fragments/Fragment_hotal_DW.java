/*
 * Shows a hotel's location text. onCreate reads the serialized hotel detail response from the
 * hosting activity's intent, and onCreateView writes its traffic information into a single text
 * view. The pause, resume and stop callbacks report this fragment's class name to the monitoring
 * agent.
 */
package com.yf.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Module.DomesticHotel.Model.GetHotelDetailResponse;
import com.yf.shinetour.R;

/**
 * 酒店详细信息-地理位置
 * 
 */
@Instrumented
public class Fragment_hotal_DW extends Fragment {
	private Intent intent;
	private GetHotelDetailResponse hotel_response;
	private TextView tv;// 显示位置介绍
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getActivity().getIntent();
		// The activity must be started with a "hotel_response" extra; without it the field stays
		// null and onCreateView throws NullPointerException.
		hotel_response = (GetHotelDetailResponse) intent.getSerializableExtra("hotel_response");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotelinfo_dw, container,false);
		tv = (TextView) view.findViewById(R.id.tv);
		// The leading tabs indent the paragraph and the trailing newline adds a blank line below;
		// a null text shows as the word null.
		tv.setText("\t\t"+hotel_response.getHotelRoomDetail().getStrHotelTrafficInformation()+"\n");
		return view;
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}
	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
	}
	@Override
	public void onStop() {
		// super.onStop runs before the agent is told, the reverse of onPause and onResume, which
		// notify the agent first.
		super.onStop();
		ActivityInfo.stopActivity();
	}


}
