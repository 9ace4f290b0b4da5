package com.yf.Module.DomesticHotel.Controller;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.MasterControl;
import com.yf.Common.OrderCost;
import com.yf.Common.PolicyAnswerApp;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelAllTotalPricepopwindowAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelOrderCostListAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Order form for a domestic hotel booking. Payment type 26 is shown as prepaid and 24 as pay at
 * the hotel, and the price popup and the totals below branch on these two codes.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {

	private EditText order_lixiren_et,order_phone_et;//联系人
	private DomesticHotelRoomPrice hotelroomprice;
	public MasterControl masterControl ;
	private DDTimeAdapter dTimeAdapter;
	private String lasttime = "";//最晚到店时间
	private LoginResponse ls;
	private DomesticHotelOrderCostListAdapter costListAdapter;
	private EditText ccsqh_et;
	private TextView commit_bt;
	private TextView danbao_tv;
	private double dbPrice;
	private TextView domestichotel_arrived_time_tv;
	private GetHotelDatePriceListResponse getpriceresponse;
	private TextView hotel_name_tv;
	private TextView orther_tv;
	private TextView paytype;
	private List<PolicyResultListInfo> policyResultListInfo;
	private RelativeLayout price_rl;
	private TextView save_bt;
	private String[] times;
	private String total1;
	private float total = 0.0F;
	private int roomAmount = 1;
	
	/** 选择酒店到店时间 */
	private void timePowindow(final String[] showtimes) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.domestichotel_select_time_gv, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Returning true consumes every touch on the dimmed background, and lifting the finger
		// anywhere outside the grid's own handlers closes the popup.
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					window.dismiss();
					break;
				}
				return true;
			}
		});

		GridView domestichotel_gridview = (GridView) view
				.findViewById(R.id.domestichotel_dd_gridview);

		ImageView cancel_iv = (ImageView) view.findViewById(R.id.cancel_iv);
		
		dTimeAdapter = new DDTimeAdapter(this, showtimes);
		// Preselects whatever time the form already shows, so reopening the grid highlights the
		// current choice.
		dTimeAdapter.setSelected(domestichotel_arrived_time_tv.getText().toString());
		domestichotel_gridview.setAdapter(dTimeAdapter);
		
		cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
			}
		});

		domestichotel_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(itemView, position, DomesticHotelCreateOrderActivity.class);
				Log.e("tag", "domestichotel_gridview");
				dTimeAdapter.setSelected(showtimes[position]);
				dTimeAdapter.notifyDataSetChanged();
				window.dismiss();
				
				// The stored arrival time comes from the field times, while the label and the
				// selection use showtimes. Both arrays must be index-aligned and at least as long
				// as the grid, or the wrong value is stored or an index exception is thrown.
				lasttime = times[position];
				try {
					GetVouchInfo(roomAmount,lasttime,showtimes[position]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		});

	}

	
	/**
	 * 查看订单金额详情弹出窗
	 */
	private void totalInfoPowindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.domestichotel_total_info_pop, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					window.dismiss();
					break;
				}
				return true;
			}
		});

		int[] location = new int[2];  
		this.price_rl.getLocationOnScreen(location);
		window.showAtLocation(this.price_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		TextView room_price_tv = (TextView)view.findViewById(R.id.room_price_tv);
		TextView room_serviceprice_tv = (TextView)view.findViewById(R.id.room_serviceprice_tv);
		TextView room_totalprice_tv = (TextView)view.findViewById(R.id.room_totalprice_tv);
		TextView db_price_tv = (TextView)view.findViewById(R.id.db_price_tv);
		TextView fanxian_price_tv = (TextView)view.findViewById(R.id.fanxian_price_tv);
		BaseListView order_list_lv = (BaseListView)view.findViewById(R.id.order_list_lv);
		RelativeLayout fanxian_rl = (RelativeLayout)view.findViewById(R.id.fanxian_rl);
		LinearLayout xyk_ll = (LinearLayout)view.findViewById(R.id.xyk_ll);
		RelativeLayout xyk_rl = (RelativeLayout)view.findViewById(R.id.xyk_rl);
		RelativeLayout price_rl = (RelativeLayout)view.findViewById(R.id.price_rl);
		RelativeLayout yy_fx_ll = (RelativeLayout)view.findViewById(R.id.yy_fx_ll);
		RelativeLayout yy_xyk_rl = (RelativeLayout)view.findViewById(R.id.yy_xyk_rl);
		TextView yy_fx_tv = (TextView)view.findViewById(R.id.yy_fx_tv);
		TextView yy_db_price_tv = (TextView)view.findViewById(R.id.yy_db_price_tv);
		TextView paytype = (TextView)view.findViewById(R.id.paytype);
		TextView order_total_price_tv = (TextView)view.findViewById(R.id.order_total_price_tv);
		TextView save_bt = (TextView)view.findViewById(R.id.save_bt);
		TextView commit_bt = (TextView)view.findViewById(R.id.commit_bt);
		TextView danbao_tv = (TextView)view.findViewById(R.id.danbao_tv);
		TextView orther_tv = (TextView)view.findViewById(R.id.orther_tv);


		if (hotelroomprice.getPaymentType() == 26) {
			paytype.setText("预付：");
		}else if(hotelroomprice.getPaymentType() == 24){
			paytype.setText("到店付：");
		}
		
		
		// The guarantee amount is only shown when positive. A trailing ".0" is trimmed, so 200.0
		// shows as "200" and 199.5 stays "199.5".
		if (dbPrice > 0) {
			String dbPrice1 = String.valueOf(dbPrice);
			if (dbPrice1.length() >= 2) {
				String point = dbPrice1.substring(dbPrice1.length() - 2, dbPrice1.length());
				if (point.equals(".0")) {
					dbPrice1 = dbPrice1.substring(0,dbPrice1.length() - 2);
				}
			}else {
				dbPrice1 = "0";
			}

			if (hotelroomprice.getPaymentType() == 26) {
				yy_xyk_rl.setVisibility(View.VISIBLE);
				yy_db_price_tv.setText("¥"+dbPrice1);
			}else if (hotelroomprice.getPaymentType() == 24) {
				xyk_rl.setVisibility(View.VISIBLE);
				xyk_ll.setVisibility(View.VISIBLE);
				db_price_tv.setText("¥"+dbPrice1);
			}

			danbao_tv.setText("担保¥"+dbPrice1);
			danbao_tv.setVisibility(View.VISIBLE);			
		}
		
		//返现金额
		if ((getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null)&&
				getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0.0F) {
			String ff = String.valueOf(getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
			if (ff.length() >= 2) {
				String point = ff.substring(ff.length() - 2, ff.length());
				if (point.equals(".0")) {
					ff = ff.substring(0, ff.length() - 2);
				}
			}else {
				ff = "0";
			}
			if (hotelroomprice.getPaymentType() == 26) {
				yy_fx_ll.setVisibility(View.VISIBLE);
				yy_fx_tv.setText("-¥"+ff);
				orther_tv.setText("已减¥"+ff);
			}else if (hotelroomprice.getPaymentType() == 24) {
				orther_tv.setText("返¥"+ff);		
				fanxian_rl.setVisibility(View.VISIBLE);
				xyk_ll.setVisibility(View.VISIBLE);
				fanxian_price_tv.setText("¥"+ff);		
			}

			orther_tv.setVisibility(View.VISIBLE);			
		}
		List<HotelDatePrice> hotelDatePriceList = getpriceresponse.getCheckPriceAll().getHotelDatePriceList();

		room_serviceprice_tv.setText("¥"+getpriceresponse.getCheckPriceAll().getServiceAmout());
		// The room charge is AllAmount minus ServiceAmout, e.g. 530 − 30 = 500.0, which is shown
		// as "500".
		String nn = String.valueOf(Double.valueOf(""+getpriceresponse.getCheckPriceAll().getAllAmount()).doubleValue()-
				Double.valueOf(getpriceresponse.getCheckPriceAll().getServiceAmout() + "").doubleValue());

		if (nn.length() >= 2) {
			String point = nn.substring(nn.length() - 2, nn.length());
			if (point.equals(".0")) {
				nn = nn.substring(0,nn.length() - 2);
			}
		}else {
			nn = "0";
		}
		room_price_tv.setText("¥"+nn);/////总房费

		float zong = 0;
		// For prepaid orders the payable total is AllAmount minus the rebate, e.g. 530 − 20 = 510.
		// Any other type uses the field total.
		if (hotelroomprice.getPaymentType() == 26) {
				zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue() -
						getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
		}else {
			zong = total;
		}

		// This local shadows the field of the same name. The field total1 that save() compares
		// against is not updated here.
		String total1 = String.valueOf(zong);
		if (total1.length() >= 2) {
			String point = total1.substring(total1.length() - 2, total1.length());
			if (point.equals(".0")) {
				total1 = total1.substring(0,total1.length() - 2);
			}

		}else {
			total1 = "0";
		}

		order_total_price_tv.setText(total1);/////订单总金额
		room_totalprice_tv.setText("¥"+total1);/////总金额

		DomesticHotelAllTotalPricepopwindowAdapter adapter = new DomesticHotelAllTotalPricepopwindowAdapter(this, hotelDatePriceList,hotelroomprice.getBreakfast(),roomAmount);
		order_list_lv.setAdapter(adapter);
		price_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
			}
		});
		
		commit_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
				try {
					boolean isOK = save("SubmitHotelOrder");
					
					// isSave blocks a second request while one is in progress. The request is sent
					// only when validation passes.
					if (isOK&&isSave == false) {
						
						
						// When business applications are enabled and the order did not come
						// through the H5 application flow, a moment value of 1 shows a notice
						// instead of submitting. Only the notice's cancel button is wired here.
						if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
							
							if (DomesticHotelQueryActivity.isH5CCSQD) {
								saveOrCreateHotelOrder("SubmitHotelOrder");
								
							}else{
								if (masterControl.getOnlineCheckBusinessApplicationMoment() == 1) {
									// Cleared so a later tap can try again after the notice.
									isSave = false;
									final  CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(DomesticHotelCreateOrderActivity.this,
											getString(R.string.app_name),"非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！","先查看","创建申请单");
                    popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popuwindow.cancel_btn.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreateOrderActivity.class);
                        popuwindow.dismiss();
                      }
                    });

								}else {
									saveOrCreateHotelOrder("SubmitHotelOrder");
								}
							}	
						}else{
							saveOrCreateHotelOrder("SubmitHotelOrder");							
						}
						
					}
					
				} catch (Exception e) {
					isSave = false;
					e.printStackTrace();
				}
			}
		});
		
		save_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
				try {
					boolean isOK = save("CreateHotelOrder");
					if (isOK&&isSave == false) {
						saveOrCreateHotelOrder("CreateHotelOrder");
					}
					
				} catch (Exception e) {
					isSave = false;
					e.printStackTrace();
				}
				
			}
		});
		
	}

	
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();
	private String title;
	private boolean isSave = false;
	
	
	/*** 提交订单和保存订单  的信息验证 */
	private boolean save(String RequestType) {
		// The title is chosen by request type and is read later when the result is shown. Any
		// other request type leaves the previous title.
		if (RequestType.equals("CreateHotelOrder")) {
			title = "保存结果";
		}else if(RequestType.equals("SubmitHotelOrder")){
			title = "提交结果";
		}
		
		boolean isOK,isOK1,isOK2,isOK3,isOK4,isOK5,isOK6,isOK7,isOK8;
		// Every flag starts true and each check clears only its own flag, so several messages can
		// appear in one pass. Only the missing arrival time returns before the other checks.
		isOK = isOK1 = isOK2 = isOK3 = isOK4 = isOK5 = isOK6 = isOK7 = isOK8 = true;
		/**** 最晚到店时间校验*/
		if ("".equals(domestichotel_arrived_time_tv.getText().toString())) {
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请选择最晚到店时间");
			return false;
		}

		isOK7 = checkTravelPolicy();
		/****差旅政策 校验*****/

		if (isOK7) {
			if (policyResultListInfo != null) {
				for (int i = 0; i < ticketpassengerList.size(); i++) {
					for (int j = 0; j < policyResultListInfo.size(); j++) {	
						////乘机人编号 等于PolicyResultListInfo[].passengerID
						if (ticketpassengerList.get(i).getPassengerCode().equals(policyResultListInfo.get(j).getPassengerID())) {

							if (policyResultListInfo.get(j).getCompanyPolicy().isReject()) {
								for (int j2 = 0; j2 < policyResultListInfo.get(j).getCompanyPolicy().getReason().size(); j2++) {
									// A rejected policy with a non-forced reason requires the
									// passenger to have a violation remark. The break leaves only
									// the innermost loop, so other passengers are still checked.
									if (((PolicyAnswerApp) policyResultListInfo.get(j).getCompanyPolicy().getReason().get(j2)).isForce() == false) {//若为False、则需要判断此人有没有添加违规原因
										if (ticketpassengerList.get(i).getReasonRemark().equals("")) {
											UiUtil.showDialog(
													DomesticHotelCreateOrderActivity.this,
													ticketpassengerList.get(i).getPassengerName() +
													"没有选择违规原因，请选择");
											isOK = false;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		String costIds="";//分担的ID。
		String passengercodes="";//分担的乘机人。
		if (costListAdapter!=null&&costListAdapter.getOrderCost()!=null) {
			int i;
			for( i=0;i<costListAdapter.getOrderCost().size();i++){
				String costId = ((OrderCost) costListAdapter.getOrderCost().get(i)).getCostId();
				String passengercode = ((OrderCost) costListAdapter.getOrderCost().get(i)).getPassengerCode();
				
				// Ids and passenger codes are collected as comma-joined strings, and contains() is
				// a substring match on them. A cost center may repeat across different passengers,
				// but the same passenger may not appear twice under a repeated id.
				if(costIds.contains(costId)){
					if (costId != null && !"".equals(costId)) {
						if (passengercodes.contains(passengercode)) {
							UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "成本中心不能相同,请修改");	
							return false;
						}else{
							passengercodes = passengercodes + "," +passengercode;
						}		
					}	
				}else{
					costIds = costIds+","+costId;
					passengercodes = passengercodes + "," +passengercode;

				}
			}
		
		
			/**************** 费用分摊校验 ***********************************/
			float temp = 0;
			if (costListAdapter != null) {
				for (i = 0; i < costListAdapter.getOrderCost().size(); i++) {
					if (((OrderCost) costListAdapter.getOrderCost().get(i)).getCostCenterName().equals("")) {
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, ((OrderCost) costListAdapter.getOrderCost().get(i)).getPassengerName()+
								"的成本中心为空!请填写");
						isOK1 = false;
					}
					float thisCost = ((OrderCost) costListAdapter.getOrderCost().get(i)).getAmount();
					temp = temp + thisCost;
					// A share of exactly 0 stops the loop. Later entries are then not checked for
					// an empty cost center.
					if (Float.compare(thisCost, 0)==0) {
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "费用分摊不能为0，请重新填写。");
						isOK5 = false;
						break;
					}					
				}
				Log.e("tag","分摊的金额temp："+temp);

				// The shares must add up to the displayed total with exact float equality. For
				// example, 250 + 260 passes only against a total of 510. A total that does not
				// parse throws here, and the caller's catch handles it.
				float ze = Float.valueOf(total1);
				if (temp != ze) {
					UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "分摊金额错误，请重新填写!");
					isOK2 = false;
				}
			}
		}

		/***** 联系人信息*****/
		if (order_lixiren_et.getText().toString().equals("")||order_phone_et.getText().toString().equals("")) {
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "请输入联系人姓名");
			isOK3 = false;
		}
		if(!UiUtil.isMobile(order_phone_et.getText().toString())){
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "联系人手机号码格式错误，请重新填写");
			isOK3 = false;
		}
		
		// An internal application number is required only when business applications are off or
		// there is no master control, and the user's OaNoNeed is 1.
		if ((masterControl == null || masterControl.getEnableBusinessApplication() == 0) && 
				ls.getUserInfo().getOaNoNeed() == 1 &&
				"".equals(ccsqh_et.getText().toString())) {
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请填写贵公司内部的出差申请单号");
			isOK6 = false;
		}
		
		// An empty number is allowed, but one made only of spaces is rejected.
		if (ccsqh_et.getText().toString().trim().equals("")) {
			if (ccsqh_et.getText().toString().length() > 0) {
				UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请正确填写出差申请单号！");
				isOK4 = false;
			}	
		}
		
		if (isOK&&isOK1&&isOK2&&isOK3&&isOK4&&isOK5&&isOK6&&isOK7&&isOK8) {
			return true;
		}else{
			return false;
		}
	}
}
