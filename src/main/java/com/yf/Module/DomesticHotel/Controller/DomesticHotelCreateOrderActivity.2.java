package com.yf.Module.DomesticHotel.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.MasterControl;
import com.yf.Common.PassengerInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFCountAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Order-filling screen for a domestic hotel booking. It shows the chosen room and stay, lets the
 * user pick the room count and the latest arrival time, and collects guests, contact and
 * cost-centre fields.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity
{
	private LoginResponse ls;
	/**
	 * 到店时间入口 
	 */
	private RelativeLayout ddtime_rl;
	/**
	 * 特殊要求
	 */
	private LinearLayout special_ll;
	private TextView special_tv;
	/**
	 * 预计到店time
	 */
	private TextView domestichotel_arrived_time_tv;
	/**
	 * 价格明细入口
	 */
	private RelativeLayout price_rl;
	
	private RelativeLayout fjfp_rl;
	
	
	private BaseListView fj_lv;
	/**
	 * 酒店名称
	 */
	private TextView hotel_name_tv;
	/**
	 * 日期
	 */
	private TextView date_tv;
	/**
	 * 入住晚数
	 */
	private TextView date_jian_tv;
	/**
	 * 房间类型
	 */
	private TextView hotelroom_type_tv;
	
	/**
	 * 数据引入
	 */
	public DomesticHotelControl domesticHotelControl;
	private HotelInfo hotelInfo;
	private DomesticHotelRoom hotelroom;
	private DomesticHotelRoomPrice hotelroomprice;
	public MasterControl masterControl;
	
	/**
	 * 支付方式
	 */
	private  TextView paytype;
	/**
	 * 预定条款描述
	 */
	private RelativeLayout yudingtiaokuang_rl;
	private TextView yudingtiaokuang_tv;
	/**
	 * 入住人
	 */
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	/**
	 * 保存
	 */
	private TextView save_bt;
	/**
	 * 提交订单
	 */
	private TextView  commit_bt;
	// 标题
	private TextView title_tv;
	private ImageButton title_return_bt;
	private TextView order_ze_tv;
	/**
	 * 占房数,默认为 1
	 */
	private int roomAmount = 1;
	private DomesticHotelFCountAdapter fCountAdapter;
	private ArrayAdapter<String>   fjAdapter;
	private String[]  times;
	private TextView orther_tv;
	private TextView danbao_tv;
	/**
	 * 联系人
	 */
	private EditText order_lixiren_et;
	/**
	 * 联系电话
	 */
	private EditText order_phone_et;
	


	private String lasttime = "";
	private BaseListView orderpassager_lv;
	/**
	 * 添加入住人imagButton
	 */
	private ImageButton gj_passager_add_ibtn;
	
	/**
	 * 选择联系人imageButton
	 */
	private ImageButton order_lianxiren_ibtn;
	
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();

	private GridView domestichotel_fj_gridview;


	private BaseListView ordercost_lv;
	
	private LinearLayout ccsqd_enbael_ll;
	private String[] show_times;

	private LinearLayout cost_all_ll;
	private LinearLayout CostConfig_ll;
	private LinearLayout creditcard_ll;
	private EditText CostConfig_wBSNo_et;
	private EditText CostConfig_internalOrderNo_et;
	private EditText CostConfig_qMOrderNo_et;
	private EditText ccsqh_et;
	
			
	private EditText dingdanbeizhu_et;
	private TextView xyk_dbprice_tv;
	private SwitchButton Back_Charge_rg;
	private TextView xyk_add_tv;
	private TextView xyk_dbtk_tv;
	/**
	 * 退补佣："n" 或 "y"
	 */
	private String backcharge;
	
	
	/**
	 * Binds the views and sets up the listeners. ls must already be assigned before this runs,
	 * because the hint for the travel-application number is read from its user info.
	 */
	private void init()
	{
		ccsqd_enbael_ll = (LinearLayout) findViewById(R.id.ccsqd_enbael_ll);
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		
		xyk_dbprice_tv = (TextView) findViewById(R.id.xyk_dbprice_tv);
		xyk_add_tv = (TextView) findViewById(R.id.xyk_add_tv);
		xyk_dbtk_tv = (TextView) findViewById(R.id.xyk_dbtk_tv);
		
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("填写订单");
		fj_lv = (BaseListView) findViewById(R.id.fj_lv);
		special_ll = (LinearLayout) findViewById(R.id.special_ll);
		special_tv = (TextView) findViewById(R.id.special_tv);
		ddtime_rl = (RelativeLayout) findViewById(R.id.ddtime_rl);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		fjfp_rl = (RelativeLayout) findViewById(R.id.fjfp_rl);
		hotel_name_tv = (TextView)findViewById(R.id.hotel_name_tv);
		date_tv = (TextView)findViewById(R.id.date_tv);
		date_jian_tv = (TextView)findViewById(R.id.date_jian_tv);
		hotelroom_type_tv = (TextView)findViewById(R.id.hotelroom_type_tv);
		save_bt = (TextView) findViewById(R.id.save_bt);
		commit_bt = (TextView) findViewById(R.id.commit_bt);
		paytype = (TextView)findViewById(R.id.paytype);
		order_ze_tv = (TextView) findViewById(R.id.order_total_price_tv);
		orther_tv = (TextView) findViewById(R.id.orther_tv);
		danbao_tv = (TextView) findViewById(R.id.danbao_tv);
		domestichotel_arrived_time_tv = (TextView) findViewById(R.id.domestichotel_arrived_time_tv);
		domestichotel_fj_gridview = (GridView) findViewById(R.id.domestichotel_fj_gridview);
		
		order_lixiren_et = (EditText) findViewById(R.id.order_lixiren_et);
		order_phone_et = (EditText) findViewById(R.id.order_phone_et);
		orderpassager_lv = (BaseListView) findViewById(R.id.orderpassager_lv);
		ordercost_lv = (BaseListView)findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout)findViewById(R.id.CostConfig_ll);
		creditcard_ll = (LinearLayout)findViewById(R.id.creditcard_ll);
		CostConfig_wBSNo_et = (EditText)findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et = (EditText)findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et = (EditText)findViewById(R.id.CostConfig_qMOrderNo);
		ccsqh_et = (EditText)findViewById(R.id.ccsqh_et);			
		// An OaNoNeed of 1 marks the number as required and 0 marks it optional. Any other value
		// keeps the hint from the layout.
		if(ls.getUserInfo().getOaNoNeed() == 1)
		{
			ccsqh_et.setHint("贵司内部出差申请单号，必填");	
		}
		else if(ls.getUserInfo().getOaNoNeed() == 0)
		{
			ccsqh_et.setHint("贵司内部出差申请单号，选填");	
		}
		
		dingdanbeizhu_et = (EditText)findViewById(R.id.dingdanbeizhu_et);

		Back_Charge_rg = (SwitchButton)findViewById(R.id.Back_Charge_rg);
		// setChecked runs before the listener below is attached, so it does not fire. backcharge
		// is therefore set by hand to match the checked state.
		Back_Charge_rg.setChecked(true);
		backcharge = "n";

		
		gj_passager_add_ibtn = (ImageButton)findViewById(R.id.gj_passager_add_ibtn);
		order_lianxiren_ibtn = (ImageButton)findViewById(R.id.order_lianxiren_ibtn);
		yudingtiaokuang_rl = (RelativeLayout)findViewById(R.id.yudingtiaokuang_rl);
		yudingtiaokuang_tv = (TextView)findViewById(R.id.yudingtiaokuang_tv);
		

		/**
		 * OnClickListener
		 */
		gj_passager_add_ibtn.setOnClickListener(listener);
		order_lianxiren_ibtn.setOnClickListener(listener);
		ddtime_rl.setOnClickListener(listener);
		special_ll.setOnClickListener(listener);
		price_rl.setOnClickListener(listener);
		fjfp_rl.setOnClickListener(listener);
		save_bt.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		creditcard_ll.setOnClickListener(listener);
		commit_bt.setOnClickListener(listener);
		Back_Charge_rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){//对switch滑动事件监听
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//isChecked是用来判断switch的状态的Boolean型变量，开为true关为false
				if (isChecked){//当开关被选定的时候         
					backcharge = "n";
				} else {//当开关为关的时候    
					backcharge = "y";	
				}
			}
		});
		
		
		
		/**
		 * 最晚到店时间：早间入住与普通入住分别取值
		 **/

			Bundle bd = new Bundle();
			// Early-morning check-in and normal check-in build their arrival-time choices from
			// different sources.
			if(DomesticHotelRoomInfoActivity.isSelectMo)
			{
				
				bd = Function.getInstance().getMorningSel();
				
			}else
			{
				
				bd = Function.getInstance().lateArrivalDateSelection(DomesticHotelRoomInfoActivity.dayIn, this, "");
			}
			
		
		// On null, times and show_times stay unset and no item listener is attached, so the room
		// count cannot be changed from the grid.
		if(bd == null)
		{
			UiUtil.showToast(this, "最晚到店日期数据解析失败，请重试");
		}
		else
		{
			times = bd.getStringArray("times");
			show_times =  bd.getStringArray("show_times");
			
			domestichotel_fj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelCreateOrderActivity.class);
					// Grid positions start at 0, so position 0 means one room.
					int fcount = position+1;
					// Dividing by a double avoids integer division. The allowed range is
					// ceil(guests / 2) to guests. With 5 guests, half is 2.5 and pcount is 3, so 3
					// to 5 rooms are accepted. With no guests, every choice fails the upper check.
					double half = passagelist.size()/(double)2;
					int pcount = (int) Math.ceil(half);
					if(fcount < pcount)
					{
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "房间数不能少于旅客数的一半");
					}
					else if(fcount > passagelist.size())
					{
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "房间数不能多于旅客数");
					}
					else
					{
						// Only a count inside the allowed range is stored. A rejected tap leaves
						// the earlier count and the grid selection as they were.
						roomAmount = position+1;
						ticketpassengerList = changePassenger();
						// With one guest per room, each guest is numbered 1..n in list order.
						// Otherwise the numbers set by changePassenger are kept.
						if(roomAmount == passagelist.size())
						{
							for (int i = 0; i < ticketpassengerList.size(); i++)
							{
								String passagerNo = i+1+"";
								ticketpassengerList.get(i).setTicketNo(passagerNo);	
							}
							
							
						}
						fjAdapter = new ArrayAdapter<String>(DomesticHotelCreateOrderActivity.this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv,getFJ(ticketpassengerList,DomesticHotelCreateOrderActivity.this.roomAmount));
						fj_lv.setAdapter(fjAdapter);
						
						// The adapter marks its selection by the count as a string, not by
						// position.
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
						
						if(roomAmount > 0 )
						{
							try 
							{
								GetHotelDatePriceList2(roomAmount);
							}
							catch (UnsupportedEncodingException e)
							{
								// An encoding failure is only logged. The new room count stays
								// applied but the price list is not refreshed.
								e.printStackTrace();
							}
						}
					}
					
				}
			});
			
			
		}
	}

	
	/**
	 * Fills the summary from hotelInfo, hotelroom, hotelroomprice and the check-in and check-out
	 * days. It must run after init, because it reads times and show_times.
	 */
	private void setRoomData()
	{
		
		// masterControl is null-checked first. domesticHotelControl is only read when the earlier
		// conditions hold, and then it must not be null.
		if((masterControl != null) && (masterControl.getEnableBusinessApplication() == 1) && (DomesticHotelQueryActivity.isH5CCSQD == true) && ((domesticHotelControl.getPassengerChange() == 0) || (domesticHotelControl.getPassengerChange() == 5)))
		{
			gj_passager_add_ibtn.setVisibility(View.GONE);
		}
		hotel_name_tv.setText(hotelInfo.getHotelName());
		Calendar c = Calendar.getInstance();
		Calendar cf = Calendar.getInstance();
		try 
		{
			// If parsing fails the calendar keeps the current time, so the weekday labels then
			// refer to today.
			c.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayIn));
			
		} catch (ParseException e)
		{
			
			e.printStackTrace();
		}

		try
		{
			cf.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayOut));
		} catch (ParseException e) 
			{

					e.printStackTrace();
			}

		CalendarActivity.getWeek1(c.getTime().getDay());
		CalendarActivity.getWeek1(cf.getTime().getDay());
		
		// dayIn and dayOut are split on "-". Index 1 is used as the month and index 2 as the day
		// in the text below.
		String[] tn = DomesticHotelRoomInfoActivity.dayIn.split("-");
		String[] tnf = DomesticHotelRoomInfoActivity.dayOut.split("-");
		String tw = "";
		
		if(DomesticHotelRoomInfoActivity.isSelectMo)
		{
			tw = this.getResources().getString(R.string.todayMorning);
			// For early-morning check-in, the month and day shown are today's, not the ones parsed
			// from dayIn.
			tn[1] = DateUtil.sdf9.format(new Date());
			tn[2] = DateUtil.sdf10.format(new Date());
			
			
		}else{
			
			if(DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DateUtil.sdf.format(new Date())) == 0)
			{
					tw ="今天";
			}else
			{
					tw = CalendarActivity.getWeek1(c.getTime().getDay());
			}	
		}
		
		String fw = "";
		if(DomesticHotelRoomInfoActivity.isSelectMo)  //判断是否选择了凌晨入住
		{
			if(com.yf.Common.Util.DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut) == 1)
				fw = "今天中午";
			else if(com.yf.Common.Util.DateUtil.compareTwoDays(com.yf.Common.Util.DateUtil.sdf.format(new Date()),DomesticHotelRoomInfoActivity.dayOut) == 1 )
				fw = "明天";
			else 
				fw = CalendarActivity.getWeek1(cf.getTime().getDay());
		}else{
			
			if(com.yf.Common.Util.DateUtil.compareTwoDays(com.yf.Common.Util.DateUtil.sdf.format(new Date()),DomesticHotelRoomInfoActivity.dayOut) == 1 )
				fw = "明天";
			else 
				fw = CalendarActivity.getWeek1(cf.getTime().getDay());
		}
		
		date_tv.setText(tn[1]+"月"+tn[2]+"日"+tw+"入住"+"-"+tnf[1]+"月"+tnf[2]+"日"+fw+"离店");
		try
		{
			date_jian_tv.setText("共"+String.valueOf(UiUtil.daysBetween(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut))+"晚");
		} 
		catch (ParseException e1)
		{
			
			e1.printStackTrace();
		}
		
		//设置房间类型信息
		String roomName = "";
		if(hotelroom.getRoomName()!=null && !"".equals(hotelroom.getRoomName()))
		{
			roomName = hotelroom.getRoomName()+" ";
		}
		String bedType = "";
		if(hotelroomprice.getBedType()!=null && !"".equals(hotelroomprice.getBedType()))
		{
			bedType = hotelroomprice.getBedType()+" ";
		}
		String breakfast = "";
		if(hotelroomprice.getBreakfast()!=null && !"".equals(hotelroomprice.getBreakfast()))
		{
			breakfast = hotelroomprice.getBreakfast()+" ";
		}
		String fooler = "";
		if(hotelroom.getFooler()!=null && !"".equals(hotelroom.getFooler()))
		{
			// The floor gets a "层" suffix unless it already has one. A value of "5" becomes "5层 ".
			if(hotelroom.getFooler().contains("层"))
			{
				fooler = hotelroom.getFooler()+" ";
			}
			else
			{
				fooler = hotelroom.getFooler()+"层 ";
			}
		}
		String acre = "";
		if(hotelroom.getAcre()!= null && !"".equals(hotelroom.getAcre()))
		{
			// The area gets "㎡" only when "平方米" is absent. A value of "25" becomes "25㎡  ".
			if(hotelroom.getAcre().contains("平方米"))
			{
				acre = hotelroom.getAcre()+" ";
			}
			else
			{
				acre = hotelroom.getAcre()+"㎡  ";
			}
		}
		String intent = "";
		if(hotelroom.getIntent()!=null && !"".equals(hotelroom.getIntent()))
		{
			// The internet field is shown with "WIFI" appended. An empty field shows "无WIFI".
			intent = hotelroom.getIntent()+"WIFI";
		}
		else
		{
			intent = "无WIFI";
		}
		hotelroom_type_tv.setText(roomName+bedType+breakfast+fooler+acre+intent);
		// Payment type 26 is labelled prepaid and 24 pay-at-hotel. Any other value leaves both the
		// label and the terms row as they are.
		if(hotelroomprice.getPaymentType() == 26)
		{
			paytype.setText("预付：");
			yudingtiaokuang_rl.setVisibility(View.VISIBLE);
			// The terms row only stays visible when there is a description to show.
			if(hotelroomprice.getGaranteeDescription() != null && !"".equals(hotelroomprice.getGaranteeDescription()))
			{
				yudingtiaokuang_tv.setText(hotelroomprice.getGaranteeDescription());
			}
			else
			{
				yudingtiaokuang_rl.setVisibility(View.GONE);
			}
			
		}
		else if(hotelroomprice.getPaymentType() == 24)
		{
			paytype.setText("到店付：");
			yudingtiaokuang_rl.setVisibility(View.GONE);
		}
		
		
		String today =com.yf.Common.Util.DateUtil.sdf.format(new Date());
		String dayin_1800 = DomesticHotelRoomInfoActivity.dayIn + " 18:00";
		String lasttimes;
		String showlasttime;
		// When compareTwoDays(today, dayIn) is positive, the default latest arrival is fixed at
		// 18:00 on dayIn. Otherwise the first entry of the times and show_times arrays is used.
		if(com.yf.Common.Util.DateUtil.compareTwoDays(today,DomesticHotelRoomInfoActivity.dayIn) > 0L)
		{
			lasttimes = dayin_1800;
			showlasttime = "18:00";
		}
		else
		{
			lasttimes = times[0];
			showlasttime = show_times[0];
		}
		// lasttime keeps the full value, not the display form, for later use.
		lasttime = lasttimes;
		
		try 
		{
			GetVouchInfo(roomAmount,lasttimes,showlasttime);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
	}
	
}
