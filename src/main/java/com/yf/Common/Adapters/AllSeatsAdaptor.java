/*
 * Lists a train's seat classes, cheapest first, and drives booking from each row's button. The
 * constructor takes the seat list and sorts it by price, and reads the upgrade setting (cabin)
 * from the hosting activity. getView sets each button's look and click handler from three things:
 * whether the seat is bookable, whether it carries a forced policy, and the travel-application
 * seat restriction kept in carbinStr. A click reaches buttonIntent, which either shows the
 * forced-policy popup or calls CheckBookStatus to ask the server. On a bookable reply the train is
 * cut down to the chosen seat, saved in application storage and passed to the next screen chosen
 * by tripNum.
 */
package com.yf.Common.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.ForcePolicyPopupwindow;
import com.yf.Common.CustomView.TrainPolicyListPopupwindow;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.AllSeatsActivity;
import com.yf.Module.Trains.Controller.CreateTrainOrderActivity;
import com.yf.Module.Trains.Controller.TrainListActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainListSeatInfo;
import com.yf.Response.CheckBookStatusResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSeatsAdaptor extends BaseAdapter {

	private TrainListInfo trainListInfo;
	private Context context;
	private List<TrainListSeatInfo> seatInfoList;
    private int tripNum;
    /**
     * Defaults to 1, so when the activity has no trainTicketsControl the cabin == 0
     * seat-restriction branches in getView are never taken.
     */
    private int cabin = 1;
    private int tripType;
    /**
     * Allowed seat classes from the current application; rewritten on every getView call when
     * applyTripsInfo is set, and read later by click handlers, so a click sees the value from the
     * most recent getView rather than from when its own row was drawn. "不限" makes every seat
     * allowed.
     */
    private String carbinStr = "";
    private BaseActivity baseactivity;
    private MasterControl masterControl;
	
	public AllSeatsAdaptor(Context context,AllSeatsActivity baseActivity,
			final TrainListInfo trainListInfos,int tripType,int tripNum) {
		this.context = context;
        this.trainListInfo = trainListInfos;
        baseactivity = baseActivity;
        this.tripNum = tripNum;
        this.tripType = tripType;
        masterControl = baseActivity.masterControl;
        if(baseActivity.trainTicketsControl != null){
        	// 关于升舱问题： 0不能升舱
        	cabin =  baseActivity.trainTicketsControl.getSeat();
        }
		// Sorting below reorders whatever list getSeatInfoList returned, in place.
		if (trainListInfo.getSeatInfoList() != null) {
			this.seatInfoList = trainListInfo.getSeatInfoList();
		} else {
			this.seatInfoList = new ArrayList<TrainListSeatInfo>();
		}
		Collections.sort(seatInfoList, new Comparator<TrainListSeatInfo>() {
			@Override
			public int compare(TrainListSeatInfo a,TrainListSeatInfo b) {
				// Prices are parsed from strings on every comparison, e.g. "120" sorts before
				// "553.5"; a price that is not a number throws NumberFormatException out of the
				// constructor.
				return Float.parseFloat(a.getPrice()) > Float.parseFloat(b
						.getPrice()) ? 1 : (Float.parseFloat(a.getPrice()) == Float
						.parseFloat(b.getPrice()) ? 0 : -1); //升序排列
			}
		});
	}

	@Override
	public int getCount() {
		return seatInfoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return seatInfoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Set to true while scanning policies if any policy entry of this seat is forced; copied
		// into finalIsForce for the listeners.
		boolean isforse = false;
		// Rows are recycled, so every branch below must reset the button background and listener
		// it relies on, or values from an earlier row remain.
		if (convertView == null) {
            convertView = View.inflate(context, R.layout.all_seats_item , null);
            viewHolder = new ViewHolder();
            viewHolder.bt_check = (Button) convertView.findViewById(R.id.bt_check);
            viewHolder.tv_seat_type = (TextView) convertView.findViewById(R.id.tv_seat_type);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.ruleIcon=(ImageView) convertView.findViewById(R.id.rule_icon_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

		// An empty or null seat class, or an application trip flagged as a flight, is treated as
		// "不限" so it imposes no seat restriction.
		if (TrainTicketBookingNewActivity.applyTripsInfo != null) {
			// 标识得到当前申请单下可预定坐席
			carbinStr = TrainTicketBookingNewActivity.applyTripsInfo
					.getSeatClass();
			if (carbinStr == null || "".equals(carbinStr)) {
				carbinStr = "不限";
			}
			if (TrainTicketBookingNewActivity.applyTripsInfo.isFlight()) {
				carbinStr = "不限";
			}
		}
		
		TrainListSeatInfo trainListSeatInfo = seatInfoList.get(position);
		viewHolder.tv_price.setText(trainListSeatInfo.getPrice());
		viewHolder.tv_seat_type.setText(trainListSeatInfo.getSeatName());
		

		// Scans every policy's info list; one forced entry is enough to grey the button. The break
		// leaves only the inner loop, and later matches just set the same values again.
		if (trainListSeatInfo.getPolicyList() != null) {
			for (int i = 0; i < trainListSeatInfo.getPolicyList().size(); i++) {
				if (trainListSeatInfo.getPolicyList().get(i)
						.getPolicyInfoList() != null) {
					for (int j = 0; j < trainListSeatInfo.getPolicyList()
							.get(i).getPolicyInfoList().size(); j++) {
						if (trainListSeatInfo.getPolicyList().get(i)
								.getPolicyInfoList().get(j).isForce()) {
							isforse = true;
							viewHolder.bt_check
									.setBackgroundResource(R.drawable.flight_item_bg_enable);
							break;
						}
					}
				}
			}
		}
		final String seatName = trainListSeatInfo.getSeatName();
		Log.e("tag", seatName);
		final boolean finalIsForce = isforse;
		


		// bookAble "0" greys the button and its click only shows a toast; a value other than "0"
		// or "1" matches neither branch, leaving the recycled button's previous background and
		// listener.
		if ("0".equals(trainListSeatInfo.getBookAble())) {// 不能预定
			viewHolder.bt_check
					.setBackgroundResource(R.drawable.flight_item_bg_enable);
			viewHolder.bt_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, AllSeatsAdaptor.class);
					UiUtil.showToast(context,"该席位当前无法预订，请选择其他席位");
				}
			});
		} else if ("1".equals(trainListSeatInfo.getBookAble())) {// 可以预订
			// A forced seat keeps the grey background set in the scan above, and its click goes to
			// buttonIntent with true, which opens the forced-policy popup instead of booking.
			if (isforse) {// 存在强制政策
				viewHolder.bt_check
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CrashTrail.getInstance().onClickEventEnter(v, AllSeatsAdaptor.class);
								buttonIntent(trainListInfo, position,
										finalIsForce);
							}
						});
			} else {
				// The button is greyed only when all of these hold: tripType is 1 or this is the
				// second leg, business applications are enabled, isH5CCSQD is set, cabin is 0, and
				// carbinStr is neither "不限" nor contains the seat name. For example, carbinStr
				// "A,B" with seat "B" stays enabled, while seat "C" is greyed. The check is a
				// substring match.
				if (tripType == 1 || tripNum == 2) {
					if (masterControl != null
							&& masterControl
									.getEnableBusinessApplication() == 1) {
						if (TrainTicketBookingNewActivity.isH5CCSQD) {
							if (cabin == 0) {
								if (carbinStr != null
										&& "不限".equals(carbinStr)) {
									viewHolder.bt_check
											.setBackgroundResource(R.drawable.flight_bt_selector);
								} else if (carbinStr != null
										&& carbinStr.contains(seatName)) {
									viewHolder.bt_check
											.setBackgroundResource(R.drawable.flight_bt_selector);
								} else {
									viewHolder.bt_check
											.setBackgroundResource(R.drawable.flight_item_bg_enable);
								}
							} else {
								viewHolder.bt_check
										.setBackgroundResource(R.drawable.flight_bt_selector);
							}

						} else {
							viewHolder.bt_check
									.setBackgroundResource(R.drawable.flight_bt_selector);
						}
					} else {
						viewHolder.bt_check
								.setBackgroundResource(R.drawable.flight_bt_selector);
					}

				} else {
					viewHolder.bt_check
							.setBackgroundResource(R.drawable.flight_bt_selector);
				}
				// The click repeats the same conditions as the background logic, so a greyed
				// restricted seat shows a toast instead of booking.
				viewHolder.bt_check.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								CrashTrail.getInstance().onClickEventEnter(v, AllSeatsAdaptor.class);
								if (tripType == 1 || tripNum == 2) {
									if (masterControl != null
											&& masterControl
													.getEnableBusinessApplication() == 1) {
										if (TrainTicketBookingNewActivity.isH5CCSQD) {
                                               // With cabin 0, "不限" books straight away and a seat
                                               // name missing from carbinStr is refused. If cabin
                                               // is not 0, or the seat name matches, the click
                                               // falls through to buttonIntent below.
                                               if (cabin == 0) {
												// 关于升舱问题：0不能升舱
												if ("不限".equals(AllSeatsAdaptor.this.carbinStr)) {
													buttonIntent(
															AllSeatsAdaptor.this.trainListInfo,
															position,
															finalIsForce);
													return; // 直接返回
												}
												if (!AllSeatsAdaptor.this.carbinStr
														.contains(seatName)) {
													UiUtil.showToast(AllSeatsAdaptor.this.context,"按照申请单中该行程的规定，您不能预订该坐席");
													return;
												}

											}
										} else {
											// Without isH5CCSQD, a check moment of 0 means an
											// application must exist first: a popup asks the user
											// to create one, and the click returns without
											// booking. Only the popup's cancel button gets a
											// listener here.
											if (masterControl
                                                    .getOnlineCheckBusinessApplicationMoment() == 0) {
                                                  final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(
                                                          (AllSeatsActivity) context,
                                                      context.getString(R.string.app_name),
                                                      "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！",
                                                      "先查看", "创建申请单");
                                              popuwindow.showAtLocation(v,
                                                      Gravity.CENTER, 0, 0);
                                              popuwindow.cancel_btn
                                                      .setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(
                                                                  View v) {
                                                              CrashTrail.getInstance().onClickEventEnter(v, AllSeatsAdaptor.class);
                                                              popuwindow
                                                                      .dismiss();
                                                          }
                                                      });
                                              return;
                                          }
                                      }
                                  }
                              }

                              // Reached by every path in this listener that did not return early.
                              buttonIntent(trainListInfo,
                                      position, finalIsForce);
                          }
          });
      }
}

     TrainListSeatInfo finalTraniListSeatInfo = trainListSeatInfo;
     ViewHolder finalViewHolder = viewHolder;
     // Policy flag 0 hides the icon. Flag 1 shows a static icon and clears the listener, since a
     // recycled view may still carry a flag-2 listener. Flag 2 shows a clickable icon that opens
     // the seat's policy list 130 px to the left of the icon's drop-down position. Any other value
     // leaves the icon as the recycled view had it.
     if (trainListSeatInfo.getPolicyFlag() == 0) {
     viewHolder.ruleIcon.setVisibility(View.GONE);
     
     }else if( trainListSeatInfo.getPolicyFlag() == 1){
     viewHolder.ruleIcon.setVisibility(View.VISIBLE);
     viewHolder.ruleIcon.setOnClickListener(null);
     viewHolder.ruleIcon.setImageDrawable(null);
     viewHolder.ruleIcon.setImageDrawable(context.getResources().
     getDrawable(R.drawable.icon_train_hegui_show_only));
     
     }else  if( trainListSeatInfo.getPolicyFlag() == 2){
     viewHolder.ruleIcon.setVisibility(View.VISIBLE);
     viewHolder.ruleIcon.setImageDrawable(context.getResources().getDrawable(
     R.drawable.train_rule_selector));
     viewHolder.ruleIcon.setOnClickListener(new View.OnClickListener() {
     		@Override
     		public void onClick(View v) {
     			CrashTrail.getInstance().onClickEventEnter(v, AllSeatsAdaptor.class);
     			TrainPolicyListPopupwindow trainRuleWindow = new TrainPolicyListPopupwindow((Activity)context, finalTraniListSeatInfo.getPolicyList());
     			trainRuleWindow.showAsDropDown(finalViewHolder.ruleIcon, -130, 0);
     		}
     });
     }
		
		return convertView;
	}

	class ViewHolder {
		Button bt_check;
		TextView tv_seat_type;
		TextView tv_price;
		ImageView ruleIcon;
	}
	
	/**
	 * seatno indexes the sorted seatInfoList, and ti must be the train this adapter was built
	 * from. With isForce, the forced-policy popup is centred on layout_all_seats. Otherwise
	 * CheckBookStatus runs only for a seat whose bookAble is "1", and errors while building the
	 * request are only printed.
	 */
	public void buttonIntent( TrainListInfo ti,int seatno,boolean isForce ){
		
		
		if( isForce ){
			ForcePolicyPopupwindow forceWindow = new ForcePolicyPopupwindow((Activity) context);
			forceWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.layout_all_seats),
                         Gravity.CENTER, 0, 0);
		}else{
			Log.e("tag","BookAble:::"+ti.getSeatInfoList().get(0).getBookAble());
			if( "1".equals(seatInfoList.get(seatno).getBookAble()) ){
				try {
					CheckBookStatus( context, ti, seatno );
				} catch (UnsupportedEncodingException e1) {

					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}


		}
		
	}
	
	public void CheckBookStatus( Context context,TrainListInfo ti,int seatno ) throws JSONException, UnsupportedEncodingException {

		// The progress dialog is shown before the request is built. It is dismissed in onSuccess
		// after parsing, or by showFailureToast on failure.
		baseactivity.progressdialog.show();
		
		// The passenger list stored under key "0x17" is read from application storage; a missing
		// list counts as zero passengers in passengerNum.
		List<PassengerInfo> selectedpassage = (List<PassengerInfo>) ((AppContext)((Activity)context).getApplication()).readObject("0x17");
		if(selectedpassage==null){
			selectedpassage = new ArrayList<PassengerInfo>();
		}
		
		
		//请求信息
		JSONObject request = new JSONObject();
		// Fields from BaseRequest identify the session and client, the rest describe the chosen
		// train and seat; the whole object is sent wrapped as {"request": DATA}.
		JSONObject DATA = new JSONObject();
		DATA.put("authKey",			     BaseRequest.getAuthKey());
		DATA.put("deviceID",				BaseRequest.getDeviceID());
		DATA.put("platform",				BaseRequest.getPlatform());
        DATA.put("version",				 	BaseRequest.getVersion());				
        DATA.put("requestType",		 	"CheckBookStatus");
		DATA.put("userID", 			        BaseRequest.getUserID());
		DATA.put("sessionID",			    BaseRequest.getSessionID());
		DATA.put("location",		    	BaseRequest.getLocation());
		DATA.put("channel",		 		 	BaseRequest.getChannelNumber());
		DATA.put("companyId",		    	BaseRequest.getCompanyId());

		DATA.put("trainNumber",		    	ti.getBaseInfo().getTrainNumber());
		// Date and time are joined with one space into a single startDate value.
		DATA.put("startDate",		    	ti.getBaseInfo().getStartDate()+" "+ti.getBaseInfo().getStartTime());
		DATA.put("startStation",		    ti.getBaseInfo().getStartStation());
		DATA.put("endStation",		    	ti.getBaseInfo().getEndStation());
		DATA.put("seatName",		    	seatInfoList.get(seatno).getSeatName());
		DATA.put("passengerNum",		    selectedpassage.size());
		request.put("request",DATA);
		StringEntity requeststr = new StringEntity(request.toString(),"UTF-8");

				
        Log.e("tag","向服务器发送：CheckBookStatus");

		HttpPostUtil.post(context, "CheckBookStatus",requeststr	,"application/json", new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, baseactivity.progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// After a successful parse the dialog is dismissed. Only code "10000" acts
				// further: if bookable, ti's seat list is replaced by the chosen seat alone. For
				// tripNum 0 it is saved under "0x31" and the order screen opens. For tripNum 1 it
				// is saved under "0x31" and the train list reopens with tripNum 2 and the first
				// leg's start date. For tripNum 2 it is saved under "0x32" and the order screen
				// opens. Any other code does nothing more after dismissing the dialog.
				super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode+"接收到的数据为："+ response.toString()); 
				CheckBookStatusResponse r = new CheckBookStatusResponse();
				try {
					r = r.parse(response, context);
					baseactivity.progressdialog.dismiss();
					if( r.getCode().toString().equals("10000")){
						//只保留选择的那个座位

                        if (r.isBookable()) {
                            List<TrainListSeatInfo> seatInfos = new ArrayList<TrainListSeatInfo>();
                            if (tripNum == 0) {//单程
                                seatInfos.add(seatInfoList.get(seatno));
                                ti.setSeatInfoList(seatInfos);
                                ((AppContext) ((Activity) context)
                                        .getApplication()).saveObject(ti,
                                        "0x31");// 去下单页面
                                Intent t = new Intent(context,
                                        CreateTrainOrderActivity.class);
                                t.putExtra("tripNum", tripNum);
                                context.startActivity(t);
                            } else if (tripNum == 1) {
                                seatInfos.add(seatInfoList.get(
                                        seatno));
                                ti.setSeatInfoList(seatInfos);
                                ((AppContext) ((Activity) context)
                                        .getApplication()).saveObject(ti,
                                        "0x31");
                                Intent t = new Intent(context,
                                        TrainListActivity.class);// 去选择第二程
                                t.putExtra("tripNum", 2);
                                t.putExtra("tripNumTime", ti
                                        .getBaseInfo().getStartDate());
                                context.startActivity(t);
                            } else if(tripNum == 2) {//二程去下单页面
                                seatInfos.add(seatInfoList.get(seatno));
                                ti.setSeatInfoList(seatInfos);
                                ((AppContext) ((Activity) context)
                                        .getApplication()).saveObject(ti,
                                        "0x32");// 去下单页面
                                Intent t = new Intent(context,
                                        CreateTrainOrderActivity.class);
                                t.putExtra("tripNum", tripNum);
                                context.startActivity(t);
                            }

                        } else {
                            // The refused seat is marked "0" and the list is redrawn, so its row
                            // turns grey with the toast-only listener.
                            UiUtil.showToast(context,"该席位当前无法预订，请选择其他席位");
                            seatInfoList.get(seatno).setBookAble("0");
                            notifyDataSetChanged();
                        }
					}


				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(context, baseactivity.progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(context, baseactivity.progressdialog);
				}catch (Exception e){
					e.printStackTrace();
				}


			}



		});
	}
	
}
