/*
 * Lets a user apply to change the flights of an existing air-ticket order that arrives as the
 * "orderInfo" extra. onCreate shows the order's segments, contact and passengers, and starts
 * fetching change reasons from the system dictionary. The user ticks passengers and picks a
 * reason, or a change type for air-policy (B2G) orders. A flight search started from
 * change_order_bt returns its picks through the application cache into flightList. The next button
 * asks the server for each passenger's change status, and creatorder then either posts a change
 * order or, for B2G orders, hands the prepared requests to FeeInfoActivity. Ticks are shared
 * through the adapter's static selection map keyed by list position, so a new flight must be
 * picked before the next button can get past creatorder.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.ApplicationReturnChangePassengeAdapter;
import com.yf.Adapters.ReturnOrChangeContentAdapter;
import com.yf.Airplanes.FeeInfoActivity;
import com.yf.Airplanes.FlightTicketListActivity;
import com.yf.Airplanes.YSFlightTicketListActivity;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.DictionaryBean;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.PassengerInfo;
import com.yf.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateChangeOrderRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 改签申请页面，先获取系统数据字典中的改签原因
 * 创建改签单   改签单创建成功后跳转到OrderManagerPlanesInfoActivity
 */

public class ChangeApplicationActivity extends BaseActivity {
	/**
	 * Set only by the B2G change-type dialog: true for the first entry and false for the second.
	 * It stays false until a choice is made, and dealB2G lets only true continue.
	 */
	private boolean isZiyuan;
	/**
	 * Decided once in setData from the order's air-policy flag. It switches the reason picker to
	 * the type picker, skips the reason check in creatorder and routes the final step to the fee
	 * page.
	 */
	private boolean isB2G = false;
	/**
	 * Read from the "YS" extra. When true, setChangeIntent opens YSFlightTicketListActivity with
	 * an unrestricted airline and attaches no passenger list.
	 */
	private boolean isYS = false;

	private Button next_bt;
	private ListView change_application_passenger_lv;
	private ListView list_xc_lv;
	private ListView list_yhb_lv;
	private ListView list_gqhb_lv;
	private ReturnOrChangeContentAdapter contentadapter_hb;
	private ReturnOrChangeContentAdapter contentadapter_xc;
	private ReturnOrChangeContentAdapter contentadapter_gqhb;

	private ApplicationReturnChangePassengeAdapter passengeradapter;
	private Button change_order_bt;
	private TextView changer_application_reason_tv;
	private TextView change_application_contactName_tv;
	private TextView change_application_mobile_tv;
	private RelativeLayout change_gqhb_rl;
	private TextView reasonOrTypeTv;

	private ImageButton title_return_bt;
	private TextView title_text;

	/**
	 * Filled together with item_change_reason_id from one dictionary response, so index i in both
	 * arrays refers to the same entry. It stays null until GetSysDictionary succeeds with a
	 * non-empty list.
	 */
	private String[] item_change_reason;
	private String[] item_change_reason_id;
	/**
	 * The position in this array decides isZiyuan: index 0 sets it true and index 1 sets it false.
	 */
	private String[] item_change_type = new String[] { "旅客自愿变更", "旅客非自愿变更" };

	/**
	 * Flight ID of the first newly picked flight, set in onActivityResult and sent by
	 * setB2GRequest as the segment ID. It is null until a flight has been picked.
	 */
	private String flightID;
	/**
	 * Dictionary Key of the chosen reason. Empty text means no reason has been picked, which
	 * creatorder rejects for non-B2G orders.
	 */
	private String changereasonid = "";
	private String OrderNo = "";
	/**
	 * Passenger codes of the ticked passengers, rebuilt on each creatorder call and sent as the
	 * change order's passenger list.
	 */
	private List<String> selectpassage = new ArrayList<String>();
	private List<OrderPassenger> passengerList_select = new ArrayList<OrderPassenger>();
	/**
	 * One entry per original segment: Key is the original segment number and Value is the flight
	 * ID picked to replace it. It is emptied and refilled on each accepted search result, and an
	 * empty list blocks creatorder.
	 */
	private List<DictionaryBean> flightList = new ArrayList<DictionaryBean>();
	
	/**
	 * Holds the launching intent; setChangeIntent and CreateChangeOrder declare their own local
	 * intents of the same name.
	 */
	private Intent t;
	/**
	 * Request codes for one-segment and two-segment flight searches. onActivityResult pairs them
	 * with result codes 100 and 200.
	 */
	private static final int CHANGE_PLANE_CODE_ONE = 1;
	private static final int CHANGE_PLANE_CODE_TWO = 2;
	private int[] Departuretime = new int[] { 0, 24 };
	private GetSysDictionaryRequest change_resaon_request;
	private GetSysDictionaryResponse change_resaon_response;
	private CreateChangeOrderRequest createchangerequest;
	private CreateReturnOrChangeOrderResponse createresponse;
	private GetSysDictionaryResponse getsysrespnse;
	/**
	 * Status reply from GetOrderPassengerChangeStatus, read as Key = passenger code and Value =
	 * ticket status text. isChangeOrder depends on it being set first.
	 */
	private GetSysDictionaryResponse PassengerChangeStatus_response;
	private GetOrderResponse orderresponse;
	/**
	 * Display copies of the picked flights, shown in list_gqhb_lv in the same order as flightList.
	 */
	private List<OrderSegment> gq_ticketsegment = new ArrayList<OrderSegment>();
	
	private TextView b2g_airpolicy_img;
	/**
	 * Order operation type from the order details. dealB2G treats 2 as "call customer service" and
	 * 0 or 1 as changeable online.
	 */
	private int opType;

    private List<B2GPassengerInfo> passList; // B2G项目乘机人信息列表

    /**
     * Built anew by setB2GRequest on every B2G next press, then forwarded unchanged by
     * goToFeeActivity.
     */
    private B2GGetAirPolicyReturnChangeFeeRequest B2GFeeRequest;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_application);
		t=getIntent();
		orderresponse=(GetOrderResponse) t.getSerializableExtra("orderInfo");
		isYS = t.getBooleanExtra("YS", false);
		// init must run before setData because setData writes into the views it looks up. setData
		// also builds change_resaon_request, which the dictionary call below sends.
		init();
		setData();
		Enter();
		((AppContext) getApplication()).deleExistDataCache("0x27");
		try {
			// The reasons are fetched up front so the reason dialog can open at once. The click
			// handler asks again if this reply has not arrived.
			GetSysDictionary(change_resaon_request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		// Opens the flight search for the ticked passengers. Its result fills flightList, which
		// the next button needs.
		change_order_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChangeIntent();
			}
		});
		// B2G orders first pass the operation-type and change-type checks in dealB2G. Other orders
		// go straight to the status request, whose success leads on to creatorder.
		next_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isB2G) {
						dealB2G();
					} else {
						GetOrderPassengerChangeStatus();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		changer_application_reason_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isB2G) {
					// The arrays are still null while the first dictionary request is pending or
					// after it failed. In that case a toast is shown, the request is sent again
					// and no dialog opens.
					if (item_change_reason == null) {
						UiUtil.showToast(ChangeApplicationActivity.this, "正在获取改签原因，请稍后再试");
						try {
							GetSysDictionary(change_resaon_request);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return;
					}
					CustomListDialog.Builder builder = new CustomListDialog.Builder(ChangeApplicationActivity.this, "选择改签原因", item_change_reason);
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.LEFT);
					builder.itemAlignment(BaseDialog.Alignment.CENTER);
					CustomListDialog d = builder.build();
					d.show();
					d.setListClickListener(new CustomListDialog.ListClickListener() {
						@Override
						public void onListItemSelected(int i, String[] list, String selected) {
							// i is the tapped row of item_change_reason, and it indexes the
							// parallel ID array the same way.
							changereasonid = item_change_reason_id[i];
							changer_application_reason_tv.setText(item_change_reason[i]);
						}
					});
				} else {
					CustomListDialog.Builder builder = new CustomListDialog.Builder(ChangeApplicationActivity.this, "选择改签类型", item_change_type);
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.LEFT);
					builder.itemAlignment(BaseDialog.Alignment.CENTER);
					CustomListDialog d = builder.build();
					d.show();
					d.setListClickListener(new CustomListDialog.ListClickListener() {
						@Override
						public void onListItemSelected(int i, String[] list, String selected) {
							changer_application_reason_tv.setText(item_change_type[i]);
							// Only indexes 0 and 1 exist in item_change_type, so every pick sets
							// isZiyuan.
							if (i == 0) {
								// 旅客自愿
								isZiyuan = true;
							} else if (i == 1) {
								// 旅客非自愿
								isZiyuan = false;
							}
						}
					});
				}
			}
		});
		// Toggles the tapped row's checkbox and stores its state in the adapter's static map under
		// the row position. Every later step finds the ticked passengers by that position.
		change_application_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//判断是否被选中
				ApplicationReturnChangePassengeAdapter.ViewHolder viewholder = (ApplicationReturnChangePassengeAdapter.ViewHolder) view.getTag();
				viewholder.check_passenge_cb.toggle();
				//将checkbox的选中状态记录下来
				ApplicationReturnChangePassengeAdapter.getIsSelected().put(position,viewholder.check_passenge_cb.isChecked());
				passengeradapter.notifyDataSetChanged();
			}
		});
		
	}

    /**
     * Runs for B2G orders only and always rebuilds B2GFeeRequest first. opType 2 offers a call to
     * customer service. With opType 0 or 1, an unpicked type shows a toast, an involuntary change
     * offers the same call, and a voluntary change proceeds to the status request. Any other
     * opType stops after the request is built.
     */
    protected void dealB2G() {
        setB2GRequest();

        if (opType == 2) {
            // The first dialog explains why the change cannot be done online; confirming it opens
            // a second dialog that offers the call.
            CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
            builder1.negativeText("取消");
            builder1.darkTheme(false);
            builder1.titleAlignment(BaseDialog.Alignment.CENTER);
            builder1.content("此订单无法在线变更，请联系客服进行处理。");
            final CustomDialog d1 = builder1.build();
            d1.show();
            d1.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                    CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
                    builder1.content("是否拨打:4000-000-000");
                    builder1.negativeText("取消");
                    builder1.darkTheme(false);
                    builder1.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog d1 = builder1.build();
                    d1.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            d1.dismiss();
                            // ACTION_CALL can be refused with a SecurityException when the call
                            // permission is missing. The catch then opens the dialer with the same
                            // number so the user can still place the call by hand.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            d1.dismiss();
                        }
                    });
                    d1.show();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else if (opType == 0
                || opType == 1) {
            // The label is still empty until a change type has been picked from the dialog.
            if(changer_application_reason_tv.getText().equals("")) {
                UiUtil.showToast(ChangeApplicationActivity.this, "请选择改签类型");
            } else if (isZiyuan == false) {
                CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
                builder1.negativeText("取消");
                builder1.darkTheme(false);
                builder1.titleAlignment(BaseDialog.Alignment.CENTER);
                builder1.content("本订单为航空公司两方协议航班，非自愿变更请联系客服处理！");
                final CustomDialog d1 = builder1.build();
                d1.show();
                d1.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
                        builder1.content("是否拨打:4000-000-000");
                        builder1.negativeText("取消");
                        builder1.darkTheme(false);
                        builder1.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog d1 = builder1.build();
                        d1.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                d1.dismiss();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                d1.dismiss();
                            }
                        });
                        d1.show();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            } else {
                // A voluntary change follows the same status check as non-B2G orders, and
                // creatorder then routes it to goToFeeActivity.
                try {
                    GetOrderPassengerChangeStatus();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects every ticked passenger, by position in the order's passenger list, into
     * B2GPassengerInfo entries carrying certificate, name, ticket number and type. flightID comes
     * from onActivityResult, so it is null here until a flight is picked. The segment number
     * always comes from the first original segment, even for two-segment orders.
     */
    protected void setB2GRequest() {
        B2GFeeRequest = new B2GGetAirPolicyReturnChangeFeeRequest();
        // parseChange returns the object that is kept, replacing the one created on the line
        // above.
        B2GFeeRequest = B2GFeeRequest.parseChange();
        B2GFeeRequest.setOrderNo(OrderNo);
        passList = new ArrayList<B2GPassengerInfo>();
        for(int i = 0 ; i < orderresponse.getOrderInfo().getOrderPassengerList().size(); i++) {
            // Each position must have an entry in the selection map, because the Boolean is
            // unboxed for the comparison.
            if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i) == true) {
                B2GPassengerInfo passInfo = new B2GPassengerInfo();
                passInfo.setPassCertCD(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getCertificateID());
                passInfo.setPassName(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                passInfo.setPassTktNo(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getTicketNo());
                passInfo.setPassType(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerType());
                passList.add(passInfo);
            }
        }
        B2GFeeRequest.setListPass(passList);
        B2GFeeRequest.setSegmentId(flightID);
        B2GFeeRequest.setSegmentNo(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getSegmentNo());
    }

    private void setData() {
		// An air-policy flag of 1 marks a B2G order and relabels the picker as a change type. A
		// flag of 0, or any other value, leaves isB2G at its default of false.
		if(orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy()==1) {
			isB2G = true;
            reasonOrTypeTv.setText("改签类型");
        } else if(orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy()==0) {
        	isB2G = false;
        }
		change_application_contactName_tv	.	setText(orderresponse.getOrderInfo().getContactInfo().getContactName().toString());
		change_application_mobile_tv	.	setText(orderresponse.getOrderInfo().getContactInfo().getMobile().toString());
		// The same segment list feeds two adapters with different style keys, one for each of two
		// list views.
		contentadapter_xc=new ReturnOrChangeContentAdapter(this,"xc", orderresponse.getOrderInfo().getOrderSegmentList());
		contentadapter_hb=new ReturnOrChangeContentAdapter(this,"hb", orderresponse.getOrderInfo().getOrderSegmentList());
		passengeradapter=new ApplicationReturnChangePassengeAdapter(this, orderresponse.getOrderInfo().getOrderPassengerList(), orderresponse.getOrderInfo().getOrderPriceList());
		list_xc_lv		.	setAdapter(contentadapter_xc);
		list_yhb_lv		.	setAdapter(contentadapter_hb);
		change_application_passenger_lv.setAdapter(passengeradapter);
		// Runs after each setAdapter call, so the row-based sizing sees the rows it must measure.
		UiUtil.setListViewHeightBasedOnChildren(change_application_passenger_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_xc_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_yhb_lv);
		change_resaon_request=new GetSysDictionaryRequest();
		// The dictionary request sent from onCreate is built here, so setData must run before that
		// call.
		change_resaon_request=change_resaon_request.parse(4);
		OrderNo = orderresponse.getOrderInfo().getDetailInfo().getOrderNo();
		// Stored for dealB2G, which branches on it each time the next button is pressed on a B2G
		// order.
		opType = orderresponse.getOrderInfo().getDetailInfo().getOpType();
		// The air-policy marker is shown only for B2G orders.
		if(isB2G) {
			b2g_airpolicy_img.setVisibility(View.VISIBLE);
		} else {
			b2g_airpolicy_img.setVisibility(View.GONE);
		}
	}

	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_change_application);
		changer_application_reason_tv = (TextView) findViewById(R.id.changer_application_reason_tv);
		change_application_contactName_tv = (TextView) findViewById(R.id.change_application_contactName_tv);
		change_application_mobile_tv = (TextView) findViewById(R.id.change_application_mobile_tv);
		list_xc_lv = (ListView) findViewById(R.id.list_xc_lv);
		list_yhb_lv = (ListView) findViewById(R.id.list_yhb_lv);
		list_gqhb_lv = (ListView) findViewById(R.id.list_gqhb_lv);
		change_application_passenger_lv = (ListView) findViewById(R.id.change_application_passenger_lv);
		change_order_bt = (Button) findViewById(R.id.change_order_bt);
		next_bt = (Button) findViewById(R.id.next_bt	);
		change_gqhb_rl=(RelativeLayout) findViewById(R.id.change_gqhb_rl);
		reasonOrTypeTv = (TextView) findViewById(R.id.return_reason_or_type_tv);
		b2g_airpolicy_img=(TextView) findViewById(R.id.b2g_airpolicy_img);
	}
	
	public void Enter() {
		// The new-flight section stays hidden until onActivityResult has a picked flight to show
		// in it.
		change_gqhb_rl.setVisibility(View.GONE);
	}
	
	/**
	 * Starts a flight search for the ticked passengers and waits for its result in
	 * onActivityResult. One segment sends one query, two segments send one query per segment, more
	 * than two shows a dialog, and an order with no segments does nothing.
	 */
	public void setChangeIntent() {
		// The cached login supplies the policy company code and sales department for every query,
		// so it must be cached under "0x01".
		LoginResponse loginrespon=(LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		List<PassengerInfo> passengerList = new ArrayList<PassengerInfo>();
		for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++) {
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)) {
				PassengerInfo p=new PassengerInfo();
				p.setPsngrId(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
				passengerList.add(p);
			}
		}
		// An empty selection stops here, before anything is cached or a search is opened.
		if(passengerList.size()==0) {
			UiUtil.showDialog(ChangeApplicationActivity.this, "未勾选需要改签的旅客，无法进行更改航班");
		} else {
			((AppContext)getApplication()).saveObject((Serializable) passengerList, "0x05");
			if(orderresponse.getOrderInfo().getOrderSegmentList().size()>2) {
				UiUtil.showDialog(ChangeApplicationActivity.this, "客户端暂时无法对当前订购单进行改签");
			} else if(orderresponse.getOrderInfo().getOrderSegmentList().size()==1) {
				// Dates are compared as text in DateUtil.sdf format. When compareTwoDays returns a
				// positive value for the original departure date against today, the search date
				// becomes today; otherwise the original date is kept.
				String date=orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate();
				String  str = DateUtil.sdf.format(new Date());
				int day = DateUtil.compareTwoDays(date,str);
				if(day>0) {
					date=DateUtil.sdf.format(new Date());
				}
				FlightQueryRequest flightqueryrequest_change1=new FlightQueryRequest();
				flightqueryrequest_change1=flightqueryrequest_change1.parse();
				flightqueryrequest_change1.setDepartureTime(Departuretime);
				flightqueryrequest_change1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_change1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
				flightqueryrequest_change1.setDepartureCity(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityCode());
				flightqueryrequest_change1.setArrivalCity(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityCode());
				flightqueryrequest_change1.setDepartureDate(date);
				flightqueryrequest_change1.setCabinClass("");
				// A one-segment search sends tripNum 0 and tripType 1, both in the query and as
				// extras.
				flightqueryrequest_change1.setTripNum(0);
				flightqueryrequest_change1.setTripType(1);
				Intent t=new Intent();
				// The YS search uses an unrestricted airline ("不限") and sets neither the air
				// policy, the passenger list nor the isB2G extra.
				if(isYS) {
                    flightqueryrequest_change1.setAirline("不限");
					t.setClass(ChangeApplicationActivity.this, YSFlightTicketListActivity.class);
                } else {
                    // B2G searches keep the original airline; other orders search every airline
                    // with air policy 0.
                    if (isB2G) {
                        flightqueryrequest_change1.setAirPolicy(1);
                        flightqueryrequest_change1.setAirline(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineCode());
                    } else {
                        flightqueryrequest_change1.setAirPolicy(0);
                        flightqueryrequest_change1.setAirline("");
                    }
                    flightqueryrequest_change1.setPassengerList(passengerList);
                    t.setClass(ChangeApplicationActivity.this, FlightTicketListActivity.class);
                    t.putExtra("isB2G", isB2G);
                }
                // "plane_change1" together with request code ONE marks a one-segment change. The
                // list page answers with result code 100 for onActivityResult.
                t.putExtra("style", "plane_change1");
                t.putExtra("tripType", 1);
                t.putExtra("tripNum", 0);
                t.putExtra("flightqueryrequest_change1", flightqueryrequest_change1);
                startActivityForResult(t,CHANGE_PLANE_CODE_ONE);
            }  else if(orderresponse.getOrderInfo().getOrderSegmentList().size()==2) {
                FlightQueryRequest flightqueryrequest_change1=new FlightQueryRequest();
                FlightQueryRequest flightqueryrequest_change2=new FlightQueryRequest();
                flightqueryrequest_change1 = flightqueryrequest_change1.parse();
                flightqueryrequest_change2 = flightqueryrequest_change2.parse();
                flightqueryrequest_change1.setDepartureTime(Departuretime);
                flightqueryrequest_change1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                flightqueryrequest_change1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                flightqueryrequest_change1.setDepartureCity(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityCode());
                flightqueryrequest_change1.setArrivalCity(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityCode());
                // Unlike the one-segment branch, both queries here keep the original departure
                // dates with no adjustment to today.
                flightqueryrequest_change1.setDepartureDate(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
                Intent t = new Intent();
                flightqueryrequest_change1.setCabinClass("");
                flightqueryrequest_change1.setTripNum(0);
                flightqueryrequest_change1.setTripType(1);
                flightqueryrequest_change2.setDepartureTime(Departuretime);
                flightqueryrequest_change2.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                flightqueryrequest_change2.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                flightqueryrequest_change2.setDepartureCity(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getOriginCityCode());
                flightqueryrequest_change2.setArrivalCity(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDestinationCityCode());
                flightqueryrequest_change2.setDepartureDate(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
                flightqueryrequest_change2.setCabinClass("");
                flightqueryrequest_change2.setTripNum(0);
                flightqueryrequest_change2.setTripType(1);
                if(isYS) {
                    flightqueryrequest_change1.setAirline("不限");
                    flightqueryrequest_change2.setAirline("不限");
                    t.setClass(ChangeApplicationActivity.this, YSFlightTicketListActivity.class);
                } else {
                    if (isB2G) {
                        flightqueryrequest_change1.setAirPolicy(1);
                        flightqueryrequest_change1.setAirline(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineCode());
                    } else {
                        flightqueryrequest_change1.setAirPolicy(0);
                        flightqueryrequest_change1.setAirline("");
                    }
                    // Each query takes the airline of its own original segment, index 0 for the
                    // first and 1 for the second.
                    if (isB2G) {
                        flightqueryrequest_change2.setAirPolicy(1);
                        flightqueryrequest_change2.setAirline(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getAirlineCode());
                    } else {
                        flightqueryrequest_change2.setAirPolicy(0);
                        flightqueryrequest_change2.setAirline("");
                    }
                    flightqueryrequest_change1.setPassengerList(passengerList);
                    flightqueryrequest_change2.setPassengerList(passengerList);
                    t.setClass(ChangeApplicationActivity.this, FlightTicketListActivity.class);
                    t.putExtra("isB2G", isB2G);
                }
                // "plane_change2", tripNum 1 and request code TWO mark a two-segment change. The
                // list page answers with result code 200.
                t.putExtra("style", "plane_change2");
                t.putExtra("flightqueryrequest_change1", flightqueryrequest_change1);
                t.putExtra("flightqueryrequest_change2", flightqueryrequest_change2);
                t.putExtra("tripType", 1);
                t.putExtra("tripNum", 1);
                startActivityForResult(t,CHANGE_PLANE_CODE_TWO);
            }
        }
    }

	/**
	 * Returns true only when no ticked passenger's code appears as a Key in the status reply. The
	 * first match shows a dialog and returns false: 改签中, 退票中 and 已退票 each get their own message,
	 * and any other Value gets a generic one. Example: A and B ticked and the reply lists only B
	 * as 退票中, so B's refund dialog shows and false is returned.
	 */
	public boolean isChangeOrder() {
		passengerList_select.clear();
		boolean t=true;
		for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++) {
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)) {
				OrderPassenger tp=new OrderPassenger();
				// The list keeps the order's own passenger objects; the new OrderPassenger is
				// replaced at once.
				tp=orderresponse.getOrderInfo().getOrderPassengerList().get(i);
				passengerList_select.add(tp);
			}
		}
		for(int i=0;i<passengerList_select.size();i++) {
			for(int j=0;j<PassengerChangeStatus_response.getDictionaryList().size();j++) {
				if(passengerList_select.get(i).getPassengerCode().equals(PassengerChangeStatus_response.getDictionaryList().get(j).get("Key"))) {
					String ticStatus=PassengerChangeStatus_response.getDictionaryList().get(j).get("Value");
					String passengerName=passengerList_select.get(i).getPassengerName();
					if("改签中".equals(ticStatus)) {
						UiUtil.showDialog(ChangeApplicationActivity.this,passengerName+"已经生成改签申请单,请您到改签单列表中进行后续处理，请勿重复操作！");
						t=false;
						return t;
					} else if("退票中".equals(ticStatus)) {
						UiUtil.showDialog(ChangeApplicationActivity.this,passengerName+"已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
						t=false;
						return t;
					} else if("已退票".equals(ticStatus)) {
						UiUtil.showDialog(ChangeApplicationActivity.this,passengerName+"已经退票成功，请勿重复操作！");
						t=false;
						return t;
					} else {
						UiUtil.showDialog(ChangeApplicationActivity.this,passengerName+"状态异常了！");
						t=false;
						return t;
					}
				}
			}
		}
	return t;
	}
	
	/**
	 * Serializes the request with Gson and wraps it as {"request": ...} before posting it under
	 * its own request type. The progress dialog opened here is closed by either callback.
	 */
	public void CreateChangeOrder(CreateChangeOrderRequest CC) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		Gson gson = new GsonBuilder().create();
		String basejson=gson.toJson(CC);
		basejson="{\"request\":"+basejson+"}";

		StringEntity strentity=new StringEntity(basejson.toString(),"UTF-8");
		// 请求中含有联系人信息，只记录请求类型
		Log.e("tag", "向服务器发送："+CC.getRequestType());

		HttpPostUtil.post(ChangeApplicationActivity.this, CC.getRequestType(), strentity,
				 "application/json", new JsonHttpResponseHandler() {
				    @Override	
				    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				    	super.onFailure(statusCode, headers, throwable, errorResponse);
				    	UiUtil.showFailureToast(ChangeApplicationActivity.this, progressdialog);
				    }
					@Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				    	super.onSuccess(statusCode, headers, response);
				    	progressdialog.dismiss();
				    	Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				    	createresponse=new CreateReturnOrChangeOrderResponse();
				    	try {
							createresponse=createresponse.parse(response,ChangeApplicationActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Code 10000 caches an IntentOrderManager under "0x35" before the order
						// page opens, so the cache entry is in place when that page starts.
						if(createresponse.getCode().equals("10000")) {
							UiUtil.showToast(ChangeApplicationActivity.this, "保存改签单成功");
							IntentOrderManager im=new IntentOrderManager();
							im.setBeforInt(8);
							im.setOrder_Style("plane");
							im.setSubmit(true);
							((AppContext) getApplication()).saveObject(im, "0x35");
							Intent t=new Intent(ChangeApplicationActivity.this, OrderManagerPlanesInfoActivity.class);
							startActivity(t);
						} else if(createresponse.getCode().equals("10003")) {
							 CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
							 builder1.negativeText("取消");
							 builder1.darkTheme(false);
							 builder1.titleAlignment(BaseDialog.Alignment.CENTER);
							 builder1.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
							 final CustomDialog d1 = builder1.build();
							 d1.show();
							 d1.setClickListener(new CustomDialog.ClickListener() {
							      @Override
							      public void onConfirmClick() {
										 CustomDialog.Builder builder1 = new CustomDialog.Builder(ChangeApplicationActivity.this, "示例出行", "确定");
									     builder1.content("是否拨打:4000-000-000");
									     builder1.negativeText("取消");
									     builder1.darkTheme(false);
									     builder1.titleAlignment(BaseDialog.Alignment.CENTER);
									     final CustomDialog d1 = builder1.build();
									     d1.setClickListener(new CustomDialog.ClickListener() {
									    	 
									      @Override
									      public void onConfirmClick() {
									    	  d1.dismiss();
											  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));		
											  try {
											  	startActivity(intent);
											  } catch (SecurityException e) {
											  	startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
											  }
									     }

									      @Override
									      public void onCancelClick() {
									    	  d1.dismiss();
									      }
									     });
									     d1.show();
							      }

							      @Override
							      public void onCancelClick() {
							      }
							     });
						}
				
			}
		});
	}

	
	/**
	 * Builds the request envelope by hand from BaseRequest's common fields, with the dictionary
	 * type taken from the given request.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest change_reason_request) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", change_reason_request.getType());
		request.put("request", jsonObject);
		
		StringEntity strentity=new StringEntity(request.toString(),"UTF-8");
		// 请求中含authKey和sessionID，只记录请求类型
		Log.e("tag", "向服务器发送："+"GetSysDictionary");

		HttpPostUtil.post(ChangeApplicationActivity.this, "GetSysDictionary", strentity,
				 "application/json", new JsonHttpResponseHandler() {
				    @Override	
				    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				    	super.onFailure(statusCode, headers, throwable, errorResponse);
				    	UiUtil.showFailureToast(ChangeApplicationActivity.this, progressdialog);
				    }
					@Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				    	super.onSuccess(statusCode, headers, response);
				    	progressdialog.dismiss();
				    	Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				    	change_resaon_response=new GetSysDictionaryResponse();
				    	try {
				    		change_resaon_response=change_resaon_response.parse(response,ChangeApplicationActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both arrays are replaced only on code 10000 with a non-empty list. Other
						// replies leave the earlier arrays, or null, in place, so the reason click
						// handler asks again.
						if(change_resaon_response.getCode().equals("10000")) {
							if(change_resaon_response.getDictionaryList().size()==0) {
								UiUtil.showToast(ChangeApplicationActivity.this, "获取的退票类型为空");
							} else {
								item_change_reason=new String[change_resaon_response.getDictionaryList().size()];
								item_change_reason_id=new String[change_resaon_response.getDictionaryList().size()];
								// Value becomes the label shown in the dialog and Key becomes the
								// ID later sent as the reason.
								for(int i=0;i<change_resaon_response.getDictionaryList().size();i++) {
									item_change_reason[i]=	change_resaon_response.getDictionaryList().get(i).get("Value");
									item_change_reason_id[i]=	change_resaon_response.getDictionaryList().get(i).get("Key");
								}
							}
						}
			}
		});
	}
	
	/**
	 * Posts the order number and stores the reply as Key = passenger code and Value = status for
	 * isChangeOrder. Only code 10000 continues to creatorder; other codes close the progress
	 * dialog and stop.
	 */
	public void GetOrderPassengerChangeStatus() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetOrderPassengerChangeStatus");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("orderNo", OrderNo);
		request.put("request", jsonObject);
		
		StringEntity strentity=new StringEntity(request.toString(),"UTF-8");
		// 请求中含authKey和sessionID，只记录请求类型
		Log.e("tag", "向服务器发送："+"GetOrderPassengerChangeStatus");

		HttpPostUtil.post(ChangeApplicationActivity.this, "GetOrderPassengerChangeStatus", strentity,
				 "application/json", new JsonHttpResponseHandler() {
				    @Override	
				    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				    	super.onFailure(statusCode, headers, throwable, errorResponse);
				    	UiUtil.showFailureToast(ChangeApplicationActivity.this, progressdialog);
				    }
					@Override
				    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				    	super.onSuccess(statusCode, headers, response);
				    	progressdialog.dismiss();
				    	Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				    	PassengerChangeStatus_response=new GetSysDictionaryResponse();
				    	try {
				    		PassengerChangeStatus_response=PassengerChangeStatus_response.parse(response,ChangeApplicationActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(PassengerChangeStatus_response.getCode().equals("10000")) {
							creatorder();
						}
			}
		});
	}
	

	/**
	 * Checks run in this order: at least one tick, no blocking status, a reason for non-B2G
	 * orders, and a picked flight. Only then is the change request built. Non-B2G orders post it
	 * at once; B2G orders take it to the fee page with B2GFeeRequest.
	 */
	public void creatorder() {
		selectpassage.clear();
		for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++) {
			if(ApplicationReturnChangePassengeAdapter.getIsSelected().get(i)) {
				selectpassage.add(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
			}
		}
		if(selectpassage.size()==0) {
			UiUtil.showToast(ChangeApplicationActivity.this, "请选择要改签的旅客");
		} else if(isChangeOrder()) {
			if(changereasonid.equals("") && !isB2G) {
				UiUtil.showToast(ChangeApplicationActivity.this, "请选择改签原因");
			} else if(flightList.size()==0) {
				UiUtil.showToast(ChangeApplicationActivity.this, "请先选择更改航班");
			} else {
				createchangerequest=new CreateChangeOrderRequest();
				createchangerequest=createchangerequest.parse();
				createchangerequest.setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
				createchangerequest.setFlightList(flightList);
				createchangerequest.setPassengerList(selectpassage);
				createchangerequest.setContactInfo(orderresponse.getOrderInfo().getContactInfo());
				if(!isB2G) {
					// The reason ID is the dictionary Key parsed as an integer, so that Key must
					// be numeric text.
					createchangerequest.setReasonId(Integer.valueOf(changereasonid));
				} else {
					// B2G orders never pick a reason, so the reason ID is always 100.
					createchangerequest.setReasonId(100);
				}
				try {
					if(!isB2G) {
						CreateChangeOrder(createchangerequest);
					} else {
						goToFeeActivity();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CHANGE_PLANE_CODE_ONE && resultCode == 100) {
			gq_ticketsegment.clear();
			flightList.clear();
			FlightInfo fi=new FlightInfo();
			// The picked flight is read from the cache under "0x27". A null entry leaves both
			// lists empty, so creatorder then asks for a flight.
			fi=(FlightInfo) ((AppContext)getApplication()).readObject("0x27");
			if(fi!=null)
			{
				OrderSegment ts=new OrderSegment();
				ts.setAirlineName(fi.getAirlineName());
				ts.setArrivalDate(fi.getArrDate());
				ts.setArrivalTime(fi.getArrTime());
				// Only the first price entry is used: its cabin name becomes an index through
				// getCWID and its flight ID goes into flightList.
				ts.setCabin(getCWID(fi.getFlightPriceInfoList().get(0).getCabin()));
				ts.setClazz(fi.getFlightPriceInfoList().get(0).getCabinType());
				ts.setDepartureDate(fi.getDepDate());
				ts.setDepartureTime(fi.getDepTime());
				ts.setDestinationCityName(fi.getDesCity());
				ts.setDestinationName(fi.getDesAirport());
				ts.setFlightNumber(fi.getFlightNo());
				ts.setOriginCityName(fi.getOrgCity());
				ts.setOriginName(fi.getOrgAirport());
				ts.setSegmentNo(fi.getSegmentID());
				gq_ticketsegment.add(ts);
				change_gqhb_rl.setVisibility(View.VISIBLE);
				contentadapter_gqhb=new ReturnOrChangeContentAdapter(this,"gqhb", gq_ticketsegment);
				list_gqhb_lv.setAdapter(contentadapter_gqhb);
				DictionaryBean db=new DictionaryBean();
				// Pairs the first original segment number with the new flight ID, which is the
				// mapping CreateChangeOrderRequest carries.
				db.setKey(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getSegmentNo());
				db.setValue(fi.getFlightPriceInfoList().get(0).getFlightID());
				flightList.add(db);
				flightID=fi.getFlightPriceInfoList().get(0).getFlightID();
			}
		} else if(requestCode == CHANGE_PLANE_CODE_TWO && resultCode == 200) {
				gq_ticketsegment.clear();
				flightList.clear();
				FlightInfo f1=new FlightInfo();
				FlightInfo f2=new FlightInfo();
				f1=(FlightInfo) ((AppContext)getApplication()).readObject("0x27");
				f2=(FlightInfo) ((AppContext)getApplication()).readObject("0x28");
				// Both cache entries, "0x27" and "0x28", must be present. If either is missing,
				// both lists stay empty.
				if(f1!=null && f2!=null) {
					OrderSegment ts1=new OrderSegment();
					OrderSegment ts2=new OrderSegment();
					ts1.setAirlineName(f1.getAirlineName());
					ts1.setArrivalDate(f1.getArrDate());
					ts1.setArrivalTime(f1.getArrTime());
					ts1.setCabin(getCWID(f1.getFlightPriceInfoList().get(0).getCabin()));
					ts1.setClazz(f1.getFlightPriceInfoList().get(0).getCabinType());
					ts1.setDepartureDate(f1.getDepDate());
					ts1.setDepartureTime(f1.getDepTime());
					ts1.setDestinationCityName(f1.getDesCity());
					ts1.setDestinationName(f1.getDesAirport());
					ts1.setFlightNumber(f1.getFlightNo());
					ts1.setOriginCityName(f1.getOrgCity());
					ts1.setOriginName(f1.getOrgAirport());
					ts1.setSegmentNo(f1.getSegmentID());
					gq_ticketsegment.add(ts1);
					ts2.setAirlineName(f2.getAirlineName());
					ts2.setArrivalDate(f2.getArrDate());
					ts2.setArrivalTime(f2.getArrTime());
					ts2.setCabin(getCWID(f2.getFlightPriceInfoList().get(0).getCabin()));
					ts2.setClazz(f2.getFlightPriceInfoList().get(0).getCabinType());
					ts2.setDepartureDate(f2.getDepDate());
					ts2.setDepartureTime(f2.getDepTime());
					ts2.setDestinationCityName(f2.getDesCity());
					ts2.setDestinationName(f2.getDesAirport());
					ts2.setFlightNumber(f2.getFlightNo());
					ts2.setOriginCityName(f2.getOrgCity());
					ts2.setOriginName(f2.getOrgAirport());
					ts2.setSegmentNo(f2.getSegmentID());
					gq_ticketsegment.add(ts2);
					change_gqhb_rl.setVisibility(View.VISIBLE);
					contentadapter_gqhb = new ReturnOrChangeContentAdapter(this, "gqhb", gq_ticketsegment);
					list_gqhb_lv.setAdapter(contentadapter_gqhb);
					DictionaryBean db1 = new DictionaryBean();
					DictionaryBean db2 = new DictionaryBean();
					// Picks are paired by position: f1 replaces original segment 0 and f2 replaces
					// segment 1.
					db1.setKey(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getSegmentNo());
					db1.setValue(f1.getFlightPriceInfoList().get(0).getFlightID());
					db2.setKey(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getSegmentNo());
					db2.setValue(f2.getFlightPriceInfoList().get(0).getFlightID());
					flightList.add(db1);
					flightList.add(db2);
					// Only the first leg's flight ID is kept for setB2GRequest.
					flightID=f1.getFlightPriceInfoList().get(0).getFlightID();
				}
			}
		
	}
	/**
	 * Returns the index of s in UiUtil.list_cw, or -1 when no entry equals s. For example, with
	 * list_cw {"F", "C", "Y"} and s "C", the result is 1.
	 */
	public int getCWID(String s) {
		for(int i=0;i<UiUtil.list_cw.length;i++)
		{
			if(UiUtil.list_cw[i].equals(s))
				return i;
		}
		return -1;
	}

	/**
	 * Only the back key closes this page; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键时关闭当前页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Passes both the fee request and the change request. For B2G orders dealB2G always builds
	 * B2GFeeRequest before creatorder can reach this point, so neither extra is stale from another
	 * order.
	 */
	private void goToFeeActivity() {
        Intent i = new Intent(ChangeApplicationActivity.this, FeeInfoActivity.class);
        i.putExtra("request", B2GFeeRequest);
        i.putExtra("type", "change");
        i.putExtra("changeRequest", createchangerequest);
        startActivity(i);
    }
}
