/*
 * Drives the screen that turns an existing air-ticket order into a change request. It shows the
 * order's segments, contact and passengers, and lets the user tick passengers, pick a reason or
 * change type, and choose replacement flights; it then either posts a change order or hands off to
 * a fee screen. The order arrives as a serialized extra in onCreate and every later step reads it.
 * Passenger ticks live in the passenger adapter's selection map, and replacement flights come back
 * through onActivityResult from objects cached in the application context. Network replies are
 * parsed in HTTP callbacks that fill fields the click handlers read later.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ApplicationNewChangePassengeAdapter;
import com.yf.Common.Adapters.ApplicationNewChangePassengeAdapter.ViewHolder;
import com.yf.Common.Adapters.NewChangeContentAdapterForChange;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.DictionaryBean;
import com.yf.Common.FlightInfo;
import com.yf.Common.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CreateChangeOrderRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FeeInfoActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Temp.IntentOrderManager;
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

import uk.me.lewisdeane.ldialogs.BaseDialog.Alignment;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog.ListClickListener;

@Instrumented
public class ChangeApplicationForChangeActivity extends BaseActivity {

	/**
	 * Badge made visible at the end of setData only when the order is on the airline policy path
	 * (isB2G), and hidden otherwise.
	 */
	private ImageView b2g_airpolicy_img;
	/** title */
	private ImageButton title_return_bt;
	/**
	 * oldOrderNo shows the original order number; tapping it opens that order's detail screen,
	 * chosen by the number's prefix in setData.
	 */
	private TextView oldOrderNo, opName;
	private TextView title_text;
	private TextView changer_application_reason_tv;
	private TextView change_application_contactName_tv, change_application_mobile_tv;
	/**
	 * list_yhb_lv shows the order's current segments, list_gqhb_lv the replacement segments chosen
	 * in the flight list, and change_application_passenger_lv the passengers with checkboxes.
	 */
	private ListView list_yhb_lv, list_gqhb_lv, change_application_passenger_lv;
	/**
	 * Holds each row's checked state in getIsSelected(). Every method that collects ticked
	 * passengers reads that map by the same index it uses in getOrderPassengerList().
	 */
	private ApplicationNewChangePassengeAdapter passengeradapter;
	private TextView change_order_bt;
	private Button next_bt;
	/**
	 * contentadapter_gqhb is replaced with a new adapter each time onActivityResult accepts a
	 * flight choice, rather than being updated in place.
	 */
	private NewChangeContentAdapterForChange contentadapter_hb, contentadapter_gqhb;

	private CreateChangeOrderRequest createchangerequest;
	private CreateReturnOrChangeOrderResponse createresponse;
	/**
	 * Parallel arrays filled by GetSysDictionary: entry i of the display texts belongs to entry i
	 * of the ids. Both stay null until a non-empty list arrives, which the reason picker checks
	 * before opening.
	 */
	private String[] item_change_reason, item_change_reason_id;
	/**
	 * Fixed choices for the policy-path picker: index 0 sets isZiyuan to true and index 1 sets it
	 * to false.
	 */
	private String[] item_change_type = { "旅客自愿变更", "旅客非自愿变更" };

	/**
	 * Id of the chosen reason; empty means none has been chosen. creatorder will not submit a
	 * non-policy order while it is empty.
	 */
	private String changereasonid = "";

	private GetSysDictionaryRequest change_resaon_request;
	private GetSysDictionaryResponse change_resaon_response;
	private GetSysDictionaryResponse PassengerChangeStatus_response;
	private GetSysDictionaryResponse getsysrespnse;
	/**
	 * True only when the order detail's IsB2C flag equals 1; copied into every flight query
	 * through setOnlyB2C.
	 */
	private boolean isOnlyB2C;

	/**
	 * Order passed in under the "orderInfo" extra. onCreate reads it first, and the methods below
	 * dereference it without null checks, so the launching screen has to supply it.
	 */
	private ChangeOrderInfoResponse orderresponse;

	/**
	 * Launching intent; it also carries the "YS" flag.
	 */
	private Intent t;
	/**
	 * Passenger codes of the ticked rows. creatorder rebuilds the list from scratch on each call,
	 * so ticks removed since an earlier attempt do not linger.
	 */
	private List<String> selectpassage = new ArrayList<String>();
	private List<OrderPassenger> passengerList_select = new ArrayList<OrderPassenger>();
	/**
	 * Request codes for the flight list: ONE for a single-segment order, TWO for a two-segment
	 * order. onActivityResult branches on them and accepts only result codes 100 and 200
	 * respectively.
	 */
	private static final int CHANGE_PLANE_CODE_ONE = 1;
	private static final int CHANGE_PLANE_CODE_TWO = 2;
	/**
	 * Pairs each original segment number (key) with the chosen replacement flight ID (value), in
	 * segment order. While it is empty, creatorder asks the user to choose a flight first.
	 */
	private List<DictionaryBean> flightList = new ArrayList<DictionaryBean>();
	/**
	 * The same array is set as the departure time on every flight query built in setChangeIntent.
	 */
	private int[] Departuretime = { 0, 24 };
	/**
	 * Display rows for the replacement flights, cleared and refilled on each accepted result.
	 */
	private List<OrderSegment> gq_ticketsegment = new ArrayList<OrderSegment>();// 改签航班

	/**
	 * Operation type from the order detail. dealB2G treats 2 as not changeable online and 0 or 1
	 * as changeable, and does nothing for any other value.
	 */
	private int opType;// 订单类型

	/**
	 * Reports the resume to the monitoring library before the normal lifecycle continues.
	 */
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(),
				this.getClass().getName());
		super.onResume();
	}

	/**
	 * Set from the order's IsAirPolicy flag in setData. It decides which picker the reason field
	 * opens, whether a reason id is required, and whether Next goes through dealB2G to the fee
	 * screen.
	 */
	private boolean isB2G = false;
	/**
	 * Set only by the policy-path picker: true for the first entry and false for the second.
	 * dealB2G passes only the true case on to creatorder.
	 */
	private boolean isZiyuan;
	/**
	 * Original order number, copied in setData and sent in the fee request and in the passenger
	 * status request.
	 */
	private String OrderNo = "";
	/**
	 * ID of the first chosen replacement flight, set in onActivityResult and copied into the fee
	 * request as its segment id. It stays null until a flight is chosen.
	 */
	private String flightID;// 航班唯一标识
	private List<B2GPassengerInfo> passList;// 改签旅客
	/**
	 * A second inflation of the same layout, separate from the one shown by setContentView. It is
	 * only handed to the segment adapters.
	 */
	private View view;
	/**
	 * Comes from the "YS" extra. When true, flight queries leave the airline open and go to the YS
	 * flight list screen instead of the normal one.
	 */
	private boolean isYS = false;
	/**
	 * Rebuilt by setB2GRequest at the start of every dealB2G call and passed on by
	 * goToFeeActivity, so it reflects the ticks and the flight chosen at the moment Next was
	 * pressed.
	 */
	private B2GGetAirPolicyReturnChangeFeeRequest B2GFeeRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before init, because init looks the widgets up in the
		// displayed layout.
		setContentView(R.layout.activity_change_application);
		view = getLayoutInflater()
				.inflate(R.layout.activity_change_application, null);
		t = getIntent();
		orderresponse = (ChangeOrderInfoResponse) t
				.getSerializableExtra("orderInfo");

		// Any IsB2C value other than 1, including 0, leaves isOnlyB2C false.
		if (1 == orderresponse.getChangeOrderInfo().getDetailInfo().getIsB2C()) {
			isOnlyB2C = true;
		} else {
			isOnlyB2C = false;
		}
		isYS = t.getBooleanExtra("YS", false);
		// init must run before setData, which writes into the widgets init finds. setData must run
		// before GetSysDictionary, because it builds change_resaon_request and sets isB2G.
		init();
		setData();

		((AppContext) getApplication()).deleExistDataCache("0x27");

		// Clearing the flight cached under "0x27" just before this keeps onActivityResult from
		// picking up a flight left from an earlier screen. The reason list loads asynchronously,
		// and the reason arrays stay null until its reply arrives.
		try {
			GetSysDictionary(change_resaon_request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		title_return_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChangeApplicationForChangeActivity.class);
				// AppManager finishes the current activity, the same path the back key takes in
				// onKeyDown.
				AppManager.getAppManager().finishActivity();
			}
		});

		change_order_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChangeApplicationForChangeActivity.class);
				// Opens the flight list for choosing replacement flights; the choice returns
				// through onActivityResult.
				setChangeIntent();
			}
		});

		next_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChangeApplicationForChangeActivity.class);
				// The policy path checks the operation type and change type in dealB2G first. The
				// other path goes straight to creatorder, which validates the form and posts the
				// change order.
				if (isB2G) {
					dealB2G();
				} else {
					creatorder();
				}
			}
		});

		changer_application_reason_tv
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, ChangeApplicationForChangeActivity.class);
						// Non-policy orders pick a server-supplied reason. Policy orders pick one
						// of the two fixed change types, which sets isZiyuan instead of a reason
						// id.
						if (!isB2G) {
							if (item_change_reason == null) {
								UiUtil.showToast(ChangeApplicationForChangeActivity.this,
										"暂无可选的改签原因");
								return;
							}
							CustomListDialog.Builder builder = new CustomListDialog.Builder(
									ChangeApplicationForChangeActivity.this,
									"选择改签原因", item_change_reason);
							builder.darkTheme(false);
							builder.titleAlignment(Alignment.LEFT);
							builder.itemAlignment(Alignment.CENTER);
							final CustomListDialog customListDialog = builder
									.build();
							customListDialog.show();
							customListDialog
									.setListClickListener(new ListClickListener() {
										@Override
										public void onListItemSelected(int i,
												String[] allChoices, String item) {
											// i indexes both arrays, which GetSysDictionary filled
											// in the same order, so the stored id matches the text
											// shown.
											changereasonid = item_change_reason_id[i];
											changer_application_reason_tv
													.setText(item_change_reason[i]);
										}
									});
						} else {
							CustomListDialog.Builder builder = new CustomListDialog.Builder(
									ChangeApplicationForChangeActivity.this,
									"选择改签类型", item_change_type);
							builder.darkTheme(false);
							builder.titleAlignment(Alignment.LEFT);
							builder.itemAlignment(Alignment.CENTER);
							final CustomListDialog customListDialog = builder
									.build();
							customListDialog.show();
							customListDialog
									.setListClickListener(new ListClickListener() {
										@Override
										public void onListItemSelected(int i,
												String[] allChoices, String item) {
											changer_application_reason_tv
													.setText(item_change_type[i]);
											if (i == 0) {
												isZiyuan = true;
											} else if (i == 1) {
												isZiyuan = false;
											}
										}
									});
						}
					}
				});
		change_application_passenger_lv
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						CrashTrail.getInstance().onItemClickEnter(itemView, position, ChangeApplicationForChangeActivity.class);
						Log.e("TAG", "click");
						// Each row keeps its ViewHolder as the view tag, so the checkbox is
						// toggled directly. Its new state is written into the adapter's map before
						// the refresh, because the map is what setChangeIntent, setB2GRequest and
						// creatorder read.
						ViewHolder holder = (ViewHolder) itemView.getTag();
						holder.check_passenge_cb.toggle();
						passengeradapter.getIsSelected().put(position,
								holder.check_passenge_cb.isChecked());
						passengeradapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * setB2GRequest runs first in every case, so the fee request is rebuilt from the current ticks
	 * and flight even when a dialog stops the flow here.
	 */
	protected void dealB2G() {
		setB2GRequest();
		// Type 2 shows a notice that the order cannot be changed online; confirming offers to call
		// the service line.
		if (opType == 2) {// 无法在线
			final CustomDialog.Builder builder = new CustomDialog.Builder(
					ChangeApplicationForChangeActivity.this, "示例出行", "确定");
			builder.negativeText("取消");
			builder.darkTheme(false);
			builder.titleAlignment(Alignment.CENTER);
			builder.content("此订单无法在线变更，请联系客服进行处理。");
			final CustomDialog customDialog = builder.build();

			customDialog.show();
			// Confirm opens a second dialog offering the call; the cancel handler is empty.
			customDialog.setClickListener(new CustomDialog.ClickListener() {

				@Override
				public void onConfirmClick() {
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							ChangeApplicationForChangeActivity.this, "示例出行",
							"确定");
					builder.content("是否拨打:4000-000-000");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {

						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// ACTION_CALL dials directly and needs the CALL_PHONE permission. When
							// the system refuses with a SecurityException, ACTION_DIAL with the
							// same number opens the dialer for the user to confirm instead.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:4000000000"));
							try {
								ChangeApplicationForChangeActivity.this
										.startActivity(intent);
							} catch (SecurityException e) {
								ChangeApplicationForChangeActivity.this
										.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
							}
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}

				@Override
				public void onCancelClick() {

				}
			});

		} else if (opType == 0 || opType == 1) {
			// Empty picker text means no change type has been chosen yet.
			if (changer_application_reason_tv.getText().equals("")) {
				UiUtil.showToast(ChangeApplicationForChangeActivity.this,
						"请选择改签类型");
			} else {
				// The second change type is not handled online; it shows a notice and the same
				// call offer used for type 2.
				if (!isZiyuan) {
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							ChangeApplicationForChangeActivity.this, "示例出行",
							"确定");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					builder.content("本订单为航空公司两方协议航班，非自愿变更请联系客服处理！");
					final CustomDialog customDialog = builder.build();

					customDialog.show();
					customDialog
							.setClickListener(new CustomDialog.ClickListener() {

								@Override
								public void onConfirmClick() {
									final CustomDialog.Builder builder = new CustomDialog.Builder(
											ChangeApplicationForChangeActivity.this,
											"示例出行", "确定");
									builder.content("是否拨打:4000-000-000");
									builder.negativeText("取消");
									builder.darkTheme(false);
									builder.titleAlignment(Alignment.CENTER);
									final CustomDialog customDialog = builder
											.build();
									customDialog
											.setClickListener(new CustomDialog.ClickListener() {

												@Override
												public void onConfirmClick() {
													customDialog.dismiss();
													Intent intent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:4000000000"));
													try {
														ChangeApplicationForChangeActivity.this
																.startActivity(intent);
													} catch (SecurityException e) {
														ChangeApplicationForChangeActivity.this
																.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
													}
												}

												@Override
												public void onCancelClick() {
													customDialog.dismiss();
												}
											});
									customDialog.show();
								}

								@Override
								public void onCancelClick() {

								}
							});
				} else {
					// The first change type continues to creatorder, which for a policy order ends
					// in goToFeeActivity rather than a direct post.
					creatorder();
				}
			}
		}
	}

	protected void setB2GRequest() {
		B2GFeeRequest = new B2GGetAirPolicyReturnChangeFeeRequest();
		// parseChange returns the request object to use, so its result replaces the instance
		// created just before.
		B2GFeeRequest = B2GFeeRequest.parseChange();
		B2GFeeRequest.setOrderNo(OrderNo);
		passList = new ArrayList<B2GPassengerInfo>();
		for (int i = 0; i < orderresponse.getChangeOrderInfo()
				.getOrderPassengerList().size(); i++) {
			// Only ticked rows are copied. Each B2GPassengerInfo takes the certificate, name,
			// ticket number, type and passenger code of the order's passenger at the same index.
			if (passengeradapter.getIsSelected().get(i)) {
				B2GPassengerInfo passInfo = new B2GPassengerInfo();
				passInfo.setPassCertCD(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getCertificateID());
				passInfo.setPassName(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getPassengerName());
				passInfo.setPassTktNo(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getTicketNo());
				passInfo.setPassType(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getPassengerType());
				passInfo.setPassID(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getPassengerCode());
				passList.add(passInfo);
			}
		}
		B2GFeeRequest.setListPass(passList);
		// flightID is null until onActivityResult has stored a chosen flight.
		B2GFeeRequest.setSegmentId(flightID);
		// The segment number always comes from the first original segment.
		B2GFeeRequest.setSegmentNo(orderresponse.getChangeOrderInfo()
				.getOrderSegmentList().get(0).getSegmentNo());
		// Joins the flight numbers of all original segments with commas and no trailing comma:
		// segments X1 and X2 give "X1,X2", and a single segment X1 gives "X1".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < orderresponse.getChangeOrderInfo()
				.getOrderSegmentList().size(); i++) {
			if (i < orderresponse.getChangeOrderInfo().getOrderSegmentList()
					.size() - 1) {
				sb.append(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(i).getFlightNumber() + ",");
			} else {
				sb.append(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(i).getFlightNumber());
			}
		}
		B2GFeeRequest.setTicketSegment(sb.toString());
	}

	private void setData() {
		// Fills the header, contact and lists from the order, sets isB2G and opType, and prepares
		// the reason dictionary request that onCreate sends next.
		opName.setText(orderresponse.getChangeOrderInfo().getDetailInfo()
				.getOpName());
		final String orderNo = orderresponse.getChangeOrderInfo()
				.getDetailInfo().getOrderNo();
		oldOrderNo.setText(orderNo);
		
		// orderNo is captured as final for the listener. A "TB" prefix opens the new-order detail
		// screen and a "TC" prefix opens the change-order detail screen.
		oldOrderNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, ChangeApplicationForChangeActivity.class);
				Intent i = new Intent();
				i.putExtra("orderNos", orderNo);
				if (orderNo.startsWith("TB")) {
					i.setClass(ChangeApplicationForChangeActivity.this,
							OrderNewFormActivity.class);
				} else if (orderNo.startsWith("TC")) {
					i.setClass(ChangeApplicationForChangeActivity.this,
							OrderChangeFormActivity.class);
				}
				startActivity(i);
			}
		});
		
		// IsAirPolicy 1 turns the policy path on and 0 turns it off; any other value leaves isB2G
		// at its false default.
		if (orderresponse.getChangeOrderInfo().getDetailInfo().getIsAirPolicy() == 1) {
			isB2G = true;
		} else if (orderresponse.getChangeOrderInfo().getDetailInfo()
				.getIsAirPolicy() == 0) {
			isB2G = false;
		}
		change_application_contactName_tv.setText(orderresponse
				.getChangeOrderInfo().getContactInfo().getContactName()
				.toString());
		change_application_mobile_tv.setText(orderresponse
				.getChangeOrderInfo().getContactInfo().getMobile().toString());
		// Both segment adapters receive the extra view inflated in onCreate plus the whole order
		// info; this one shows the original segments under the "hb" tag.
		contentadapter_hb = new NewChangeContentAdapterForChange(this, "hb",
				orderresponse.getChangeOrderInfo().getOrderSegmentList(),
				orderresponse.getChangeOrderInfo().getDetailInfo().getIsB2C(), view, orderresponse.getChangeOrderInfo());
		// The passenger adapter receives the passengers, the change price list and a true flag;
		// its selection map is indexed like the passenger list.
		passengeradapter = new ApplicationNewChangePassengeAdapter(this,
				orderresponse.getChangeOrderInfo().getOrderPassengerList(),
				orderresponse.getChangeOrderInfo().getOrderChangePriceList(),
				true);
		list_yhb_lv.setAdapter(contentadapter_hb);
		change_application_passenger_lv.setAdapter(passengeradapter);
		// Heights are set after the adapters are attached, because the helper sizes each list from
		// its current adapter.
		UiUtil.setListViewHeightBasedOnChildren(change_application_passenger_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_yhb_lv);
		change_resaon_request = new GetSysDictionaryRequest();
		// parse(4) returns the configured dictionary request; onCreate sends it once setData
		// returns.
		change_resaon_request = change_resaon_request.parse(4);
		OrderNo = orderresponse.getChangeOrderInfo().getDetailInfo()
				.getOrderNo();
		// opType is read here and used only by dealB2G.
		opType = orderresponse.getChangeOrderInfo().getDetailInfo()
				.getOpType();
		if (isB2G) {
			b2g_airpolicy_img.setVisibility(View.VISIBLE);
		} else {
			b2g_airpolicy_img.setVisibility(View.GONE);
		}
	}

	private void init() {
		// Looks up every widget in the layout set by setContentView; every method that touches
		// those widgets depends on this having run.
		oldOrderNo = (TextView) findViewById(R.id.old_order_no);
		opName = (TextView) findViewById(R.id.op_name_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_change_application);
		changer_application_reason_tv = (TextView) findViewById(R.id.changer_application_reason_tv);
		change_application_contactName_tv = (TextView) findViewById(R.id.change_application_contactName_tv);
		change_application_mobile_tv = (TextView) findViewById(R.id.change_application_mobile_tv);
		list_yhb_lv = (ListView) findViewById(R.id.list_yhb_lv);
		list_gqhb_lv = (ListView) findViewById(R.id.list_gqhb_lv);
		change_application_passenger_lv = (ListView) findViewById(R.id.change_application_passenger_lv);
		change_order_bt = (TextView) findViewById(R.id.change_order_bt);
		next_bt = (Button) findViewById(R.id.next_bt);
		b2g_airpolicy_img = (ImageView) findViewById(R.id.b2g_airpolicy_img);
	}

	/** 选择改签航班跳转机票列表 */
	public void setChangeIntent() {
		// The logged-in user is read from the object saved under "0x01"; its policy company code
		// and sale dept go into every flight query.
		LoginResponse loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		List<PassengerInfo> passengerList = new ArrayList<PassengerInfo>();
		for (int i = 0; i < orderresponse.getChangeOrderInfo()
				.getOrderPassengerList().size(); i++) {
			// Only ticked rows are sent, each as a PassengerInfo holding just the passenger code.
			if (passengeradapter.getIsSelected().get(i)) {
				PassengerInfo p = new PassengerInfo();
				p.setPsngrId(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getPassengerCode());
				passengerList.add(p);
			}
		}
		// With nothing ticked, a dialog is shown and no flight list is opened.
		if (passengerList.size() == 0) {
			UiUtil.showDialog(this, "未勾选需要改签的旅客，无法进行更改航班");
		} else {
			((AppContext) getApplication()).saveObject(
					(Serializable) passengerList, "0x05");

			// The ticked passengers have just been cached under "0x05". More than two segments is
			// refused with a dialog, one segment builds one query, two segments build one query
			// per segment, and zero segments matches no branch.
			if (orderresponse.getChangeOrderInfo().getOrderSegmentList().size() > 2) {
				UiUtil.showDialog(this, "客户端暂时无法对当前订购单进行改签");
			} else if (orderresponse.getChangeOrderInfo().getOrderSegmentList()
					.size() == 1) {
				// The original departure date is compared with today formatted by DateUtil.sdf.
				// When compareTwoDays returns a positive value, today's date is searched instead.
				String date = orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getDepartureDate();
				String str = DateUtil.sdf.format(new Date());
				int day = DateUtil.compareTwoDays(date, str);
				if (day > 0) {
					date = DateUtil.sdf.format(new Date());
				}
				FlightQueryRequest flightqueryrequest_change1 = new FlightQueryRequest();
				// parse returns the configured query, so its result replaces the new instance.
				flightqueryrequest_change1 = flightqueryrequest_change1
						.parse();
				flightqueryrequest_change1.setDepartureTime(Departuretime);
				flightqueryrequest_change1
						.setPolicyCompanyCode(loginrespon.getUserInfo()
								.getPolicyCompanyCode());
				flightqueryrequest_change1.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_change1.setDepartureCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getOriginCityCode());
				flightqueryrequest_change1.setArrivalCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getDestinationCityCode());
				flightqueryrequest_change1.setDepartureDate(date);
				flightqueryrequest_change1.setCabinClass("");
				// Trip number 0 and trip type 1 are set on the query and repeated in the intent
				// extras below.
				flightqueryrequest_change1.setTripNum(0);
				flightqueryrequest_change1.setTripType(1);
				flightqueryrequest_change1.setOnlyB2C(isOnlyB2C);
				Intent t = new Intent();
				// YS orders set the airline to "不限" and skip the air-policy flag and passenger
				// list. Other orders restrict to the original airline only on the policy path and
				// send the ticked passengers.
				if (isYS) {
					flightqueryrequest_change1
							.setAirline("不限");
					t.setClass(this, YSFlightTicketListActivity.class);
				} else {
					if (isB2G) {
						flightqueryrequest_change1.setAirPolicy(1);
						flightqueryrequest_change1.setAirline(orderresponse.getChangeOrderInfo()
								.getOrderSegmentList().get(0).getAirlineCode());
					} else {
						flightqueryrequest_change1.setAirPolicy(0);
						flightqueryrequest_change1.setAirline("");
					}
					flightqueryrequest_change1.setPassengerList(passengerList);
					t.setClass(this, FlightTicketListActivity.class);
					t.putExtra("isB2G", isB2G);
				}
				t.putExtra("style", "plane_change1");
				t.putExtra("tripType", 1);
				t.putExtra("tripNum", 0);
				t.putExtra("flightqueryrequest_change1",
						flightqueryrequest_change1);
				// The choice returns to onActivityResult under CHANGE_PLANE_CODE_ONE with result
				// code 100.
				startActivityForResult(t, CHANGE_PLANE_CODE_ONE);
			} else if (orderresponse.getChangeOrderInfo().getOrderSegmentList().size() == 2) {
				// Each of the two queries is filled from its own original segment, using that
				// segment's stored departure date as it is, without the today comparison of the
				// single-segment branch.
				FlightQueryRequest flightqueryrequest_change1 = new FlightQueryRequest();
				FlightQueryRequest flightqueryrequest_change2 = new FlightQueryRequest();
				flightqueryrequest_change1 = flightqueryrequest_change1
						.parse();
				flightqueryrequest_change2 = flightqueryrequest_change2
						.parse();
				flightqueryrequest_change1.setDepartureTime(Departuretime);
				flightqueryrequest_change1
						.setPolicyCompanyCode(loginrespon.getUserInfo()
								.getPolicyCompanyCode());
				flightqueryrequest_change1.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_change1.setDepartureCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getOriginCityCode());
				flightqueryrequest_change1.setArrivalCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getDestinationCityCode());
				flightqueryrequest_change1.setDepartureDate(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(0).getDepartureDate());
				Intent t = new Intent();
				flightqueryrequest_change1.setCabinClass("");
				flightqueryrequest_change1.setTripNum(0);
				flightqueryrequest_change1.setTripType(1);
				flightqueryrequest_change1.setOnlyB2C(isOnlyB2C);
				flightqueryrequest_change2.setDepartureTime(Departuretime);
				flightqueryrequest_change2
						.setPolicyCompanyCode(loginrespon.getUserInfo()
								.getPolicyCompanyCode());
				flightqueryrequest_change2.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_change2.setDepartureCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(1).getOriginCityCode());
				flightqueryrequest_change2.setArrivalCity(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(1).getDestinationCityCode());
				flightqueryrequest_change2.setDepartureDate(orderresponse.getChangeOrderInfo()
						.getOrderSegmentList().get(1).getDepartureDate());
				flightqueryrequest_change2.setCabinClass("");
				flightqueryrequest_change2.setTripNum(0);
				flightqueryrequest_change2.setTripType(1);
				flightqueryrequest_change2.setOnlyB2C(isOnlyB2C);
				// Both queries get the same YS or policy treatment as in the single-segment
				// branch, each with its own segment's airline.
				if (isYS) {
					flightqueryrequest_change1
							.setAirline("不限");
					flightqueryrequest_change2
							.setAirline("不限");
					t.setClass(this, YSFlightTicketListActivity.class);
				} else {
					if (isB2G) {
						flightqueryrequest_change1.setAirPolicy(1);
						flightqueryrequest_change1.setAirline(orderresponse.getChangeOrderInfo()
								.getOrderSegmentList().get(0).getAirlineCode());
					} else {
						flightqueryrequest_change1.setAirPolicy(0);
						flightqueryrequest_change1.setAirline("");
					}
					if (isB2G) {
						flightqueryrequest_change2.setAirPolicy(1);
						flightqueryrequest_change2.setAirline(orderresponse.getChangeOrderInfo()
								.getOrderSegmentList().get(1).getAirlineCode());
					} else {
						flightqueryrequest_change2.setAirPolicy(0);
						flightqueryrequest_change2.setAirline("");
					}
					flightqueryrequest_change1.setPassengerList(passengerList);
					flightqueryrequest_change2.setPassengerList(passengerList);
					t.setClass(this, FlightTicketListActivity.class);
					t.putExtra("isB2G", isB2G);
				}
				// Style "plane_change2" with trip number 1 in the intent; the two choices come
				// back under CHANGE_PLANE_CODE_TWO with result code 200.
				t.putExtra("style", "plane_change2");
				t.putExtra("flightqueryrequest_change1",
						flightqueryrequest_change1);
				t.putExtra("flightqueryrequest_change2",
						flightqueryrequest_change2);
				t.putExtra("tripType", 1);
				t.putExtra("tripNum", 1);
				startActivityForResult(t, CHANGE_PLANE_CODE_TWO);
			}
		}
	}

	/** 判断是否在改签中 */
	public boolean isChangeOrder() {
		passengerList_select.clear();
		boolean t = true;
		for (int i = 0; i < orderresponse.getChangeOrderInfo()
				.getOrderPassengerList().size(); i++) {
			if (passengeradapter.getIsSelected().get(i)) {
				OrderPassenger tp = new OrderPassenger();
				tp = orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i);
				passengerList_select.add(tp);
			}
		}
		for (int i = 0; i < passengerList_select.size(); i++) {
			for (int j = 0; j < PassengerChangeStatus_response
					.getDictionaryList().size(); j++) {
				// 如果获取到的这个旅客ID相同就看改签状态
				if (passengerList_select.get(i).getPassengerCode()
						.equals(PassengerChangeStatus_response
								.getDictionaryList().get(j).get("Key"))) {
					String ticStatus = PassengerChangeStatus_response
							.getDictionaryList().get(j).get("Value");
					String passengerName = passengerList_select.get(i)
							.getPassengerName();
					if ("改签中".equals(ticStatus)) {
						UiUtil.showDialog(this, passengerName
								+ "已经生成改签申请单,请您到改签单列表中进行后续处理，请勿重复操作！");
						t = false;
					} else if ("退票中".equals(ticStatus)) {
						UiUtil.showDialog(this, passengerName
								+ "已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
						t = false;
					} else if ("已退票".equals(ticStatus)) {
						UiUtil.showDialog(this, passengerName + "已经退票成功，请勿重复操作！");
						t = false;
					} else {
						UiUtil.showDialog(this, passengerName + "状态异常了！");
						t = false;
					}
					return t;
				}
			}
		}
		return t;
	}

	// 创建订单
	public void CreateChangeOrder(CreateChangeOrderRequest r) throws JSONException, UnsupportedEncodingException {
		// Each outcome below either dismisses the shared progress dialog or passes it to
		// showFailureToast.
		progressdialog.show();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(r);
		// The server expects the serialized request wrapped as the value of a top-level "request"
		// key.
		String request = "{\"request\":" + str + "}";
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 请求中含有联系人信息，只记录请求类型
		Log.e("tag", "向服务器发送：" + r.getRequestType());
		// The request type from the request object is used as the endpoint name, and the body is
		// sent as UTF-8 JSON.
		HttpPostUtil.post(this, r.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this,
								progressdialog);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// 根据Json创建CreateReturnOrChangeOrderResponse对象
						createresponse = new CreateReturnOrChangeOrderResponse();
						try {
							// parse returns the populated response, which replaces the empty
							// instance created just before.
							createresponse = createresponse.parse(response,
									ChangeApplicationForChangeActivity.this);
							progressdialog.dismiss();
							// Code "10000" is the success branch. It shows a saved toast, stores
							// an IntentOrderManager with 8, "plane" and the submit flag under
							// "0x35", and opens the plane order-manager screen with "towhat" set
							// to "change".
							if (createresponse.getCode().equals("10000")) {
								UiUtil.showToast(
										ChangeApplicationForChangeActivity.this,
										"保存改签单成功");
								IntentOrderManager im = new IntentOrderManager();
								im.setBeforInt(8);
								im.setOrderStyle("plane");
								im.setSubmit(true);
								((AppContext) getApplication()).saveObject(im,
										"0x35");
								Intent t = new Intent(
										ChangeApplicationForChangeActivity.this,
										OrderManagerPlanesInfoActivity.class);
								t.putExtra("towhat", "change");
								startActivity(t);
							} else if (createresponse.getCode().equals("10003")) {
								final CustomDialog.Builder builder = new CustomDialog.Builder(
										ChangeApplicationForChangeActivity.this, "示例出行", "确定");
								builder.negativeText("取消");
								builder.darkTheme(false);
								builder.titleAlignment(Alignment.CENTER);
								builder.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
								final CustomDialog customDialog = builder.build();

								customDialog.show();
								customDialog.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										final CustomDialog.Builder builder = new CustomDialog.Builder(
												ChangeApplicationForChangeActivity.this, "示例出行",
												"确定");
										builder.content("是否拨打:4000-000-000");
										builder.negativeText("取消");
										builder.darkTheme(false);
										builder.titleAlignment(Alignment.CENTER);
										final CustomDialog customDialog = builder
												.build();
										customDialog.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												Intent intent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:4000000000"));
												try {
													ChangeApplicationForChangeActivity.this
															.startActivity(intent);
												} catch (SecurityException e) {
													ChangeApplicationForChangeActivity.this
															.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
												}
											}

											@Override
											public void onCancelClick() {
												customDialog.dismiss();
											}
										});
										customDialog.show();

									}

									@Override
									public void onCancelClick() {

									}
								});
							}
						} catch (JsonSyntaxException e) {
							// Any parse failure shows the failure toast, which also receives the
							// progress dialog.
							e.printStackTrace();
							UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this, progressdialog);
						}
					}
				});

	}

	/**
	 * Builds the JSON envelope by hand from BaseRequest's session values plus the dictionary type,
	 * posts it as "GetSysDictionary", and on success fills the reason arrays.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest change_reason_request)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The dictionary type comes from the request object built in setData.
		jsonObject.put("type", change_reason_request.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 请求体含 authKey 与 sessionID，日志只记录请求类型
		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this,
								progressdialog);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						change_resaon_response = new GetSysDictionaryResponse();
						try {
							change_resaon_response = change_resaon_response
									.parse(response,
											ChangeApplicationForChangeActivity.this);
							progressdialog.dismiss();
							// Only code "10000" is used. Any other code, or an empty list, leaves
							// the reason arrays as they were, so the picker keeps showing its
							// no-reasons toast.
							if (change_resaon_response.getCode().equals(
									"10000")) {
								if (change_resaon_response.getDictionaryList()
										.size() == 0) {
									UiUtil.showToast(
											ChangeApplicationForChangeActivity.this,
											"获取的退票类型为空");
								} else {
									// Both arrays get the list's length: a reply of three entries
									// gives arrays of length 3, with each entry's "Value" shown in
									// the picker and its "Key" stored as the reason id.
									item_change_reason = new String[change_resaon_response
											.getDictionaryList().size()];
									item_change_reason_id = new String[change_resaon_response
											.getDictionaryList().size()];
									for (int i = 0; i < change_resaon_response
											.getDictionaryList().size(); i++) {
										item_change_reason[i] = change_resaon_response
												.getDictionaryList().get(i)
												.get("Value");
										item_change_reason_id[i] = change_resaon_response
												.getDictionaryList().get(i)
												.get("Key");
									}
								}
							}

						} catch (JsonSyntaxException e) {
							// Exceptions here are only printed. Because dismiss follows a
							// successful parse, a parse failure leaves the progress dialog open.
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts the order number as "GetOrderPassengerChangeStatus" with the same hand-built envelope
	 * as GetSysDictionary.
	 */
	public void GetOrderPassengerChangeStatus() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetOrderPassengerChangeStatus");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("orderNo", OrderNo);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 请求体含 authKey 与 sessionID，日志只记录请求类型
		Log.e("tag", "向服务器发送：GetOrderPassengerChangeStatus");

		HttpPostUtil.post(this, "GetOrderPassengerChangeStatus", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(ChangeApplicationForChangeActivity.this,
								progressdialog);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						PassengerChangeStatus_response = new GetSysDictionaryResponse();
						try {
							// The parsed reply is kept in PassengerChangeStatus_response, and a
							// "10000" code continues straight into creatorder.
							PassengerChangeStatus_response = PassengerChangeStatus_response
									.parse(response,
											ChangeApplicationForChangeActivity.this);
							progressdialog.dismiss();
							if (PassengerChangeStatus_response.getCode().equals(
									"10000")) {
								creatorder();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Validates in a fixed order (ticked passengers, then reason for non-policy orders, then
	 * replacement flights) and shows the first failure as a toast. It then builds the change
	 * request and either posts it or opens the fee screen.
	 */
	public void creatorder() {
		selectpassage.clear();
		for (int i = 0; i < orderresponse.getChangeOrderInfo()
				.getOrderPassengerList().size(); i++) {
			if (passengeradapter.getIsSelected().get(i)) {
				selectpassage.add(orderresponse.getChangeOrderInfo()
						.getOrderPassengerList().get(i).getPassengerCode());
			}
		}
		if (selectpassage.size() == 0) {
			UiUtil.showToast(ChangeApplicationForChangeActivity.this, "请选择要改签的旅客");
		} else {
			// Policy orders skip the reason check, because their picker sets isZiyuan instead of
			// changereasonid.
			if (changereasonid.equals("") && !isB2G) {
				UiUtil.showToast(ChangeApplicationForChangeActivity.this, "请选择改签原因");
			} else {
				// flightList is filled only by onActivityResult, so a flight has to be chosen on
				// the flight list first.
				if (flightList.size() == 0) {
					UiUtil.showToast(ChangeApplicationForChangeActivity.this,
							"请先选择更改航班");
				} else {
					createchangerequest = new CreateChangeOrderRequest();
					// parse returns the configured request, so its result replaces the new
					// instance.
					createchangerequest = createchangerequest.parse();
					createchangerequest.setOrderNo(orderresponse
							.getChangeOrderInfo().getDetailInfo().getOrderNo());
					createchangerequest.setFlightList(flightList);
					createchangerequest.setPassengerList(selectpassage);
					createchangerequest.setContactInfo(orderresponse
							.getChangeOrderInfo().getContactInfo());
					// Non-policy orders send the chosen dictionary Key as an integer; policy
					// orders always send 100.
					if (!isB2G) {
						createchangerequest.setReasonId(Integer
								.valueOf(changereasonid));
					} else {
						createchangerequest.setReasonId(100);
					}
					try {
						// createchangerequest is a field, so goToFeeActivity can pass it on
						// together with the fee request built in setB2GRequest.
						if (!isB2G) {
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
	}

	// 返回航班信息填充界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebuilds the replacement-flight rows and flightList from the flights that the flight
		// list screen cached in the application context.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHANGE_PLANE_CODE_ONE) {
			if (resultCode == 100) {
				// Both lists are cleared first, so choosing flights again replaces the earlier
				// choice instead of appending to it.
				gq_ticketsegment.clear();
				flightList.clear();
				FlightInfo fi = new FlightInfo();
				// The chosen flight is read from the object cached under "0x27"; if it is null,
				// nothing changes.
				fi = (FlightInfo) ((AppContext) getApplication())
						.readObject("0x27");
				if (fi != null) {
					// The button text is changed to the reselect label once a flight has been
					// accepted.
					change_order_bt.setText("重选改签航班");
					OrderSegment ts = new OrderSegment();
					ts.setAirlineName(fi.getAirlineName());
					ts.setArrivalDate(fi.getArrDate());
					ts.setArrivalTime(fi.getArrTime());
					// Only the first price entry is used. Its cabin text is turned into an index
					// by getCWID, which gives -1 when the text is not in UiUtil.list_cw.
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
					ts.setDepTerminal(fi.getDepTerm());
					ts.setArrTerminal(fi.getArrTerm());
					gq_ticketsegment.add(ts);
					contentadapter_gqhb = new NewChangeContentAdapterForChange(
							this, "gqhb", gq_ticketsegment, orderresponse.getChangeOrderInfo()
									.getDetailInfo().getIsB2C(), view, orderresponse.getChangeOrderInfo());
					list_gqhb_lv.setAdapter(contentadapter_gqhb);
					// The key is the first original segment's number and the value is the new
					// flight's ID, which is the pair creatorder sends.
					DictionaryBean db = new DictionaryBean();
					db.setKey(orderresponse.getChangeOrderInfo()
							.getOrderSegmentList().get(0).getSegmentNo());
					db.setValue(fi.getFlightPriceInfoList().get(0).getFlightID());
					flightList.add(db);
					// flightID feeds the fee request in setB2GRequest.
					flightID = fi.getFlightPriceInfoList().get(0).getFlightID();
				}
			}
		} else if (requestCode == CHANGE_PLANE_CODE_TWO) {
			// Both flights, cached under "0x27" and "0x28", must be present; if either is null,
			// the cleared lists stay empty.
			if (resultCode == 200) {
				gq_ticketsegment.clear();
				flightList.clear();
				FlightInfo f1 = new FlightInfo();
				FlightInfo f2 = new FlightInfo();
				f1 = (FlightInfo) ((AppContext) getApplication())
						.readObject("0x27");
				f2 = (FlightInfo) ((AppContext) getApplication())
						.readObject("0x28");
				if (f1 != null && f2 != null) {
					change_order_bt.setText("重选改签航班");
					OrderSegment ts1 = new OrderSegment();
					OrderSegment ts2 = new OrderSegment();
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
					ts1.setDepTerminal(f1.getDepTerm());
					ts1.setArrTerminal(f1.getArrTerm());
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
					ts2.setDepTerminal(f2.getDepTerm());
					ts2.setArrTerminal(f2.getArrTerm());
					gq_ticketsegment.add(ts2);
					contentadapter_gqhb = new NewChangeContentAdapterForChange(
							this, "gqhb", gq_ticketsegment, orderresponse.getChangeOrderInfo()
									.getDetailInfo().getIsB2C(), view, orderresponse.getChangeOrderInfo());
					list_gqhb_lv.setAdapter(contentadapter_gqhb);
					// Pairs by position: the first original segment takes the first chosen
					// flight's ID and the second segment takes the second's, in that order in
					// flightList.
					DictionaryBean db1 = new DictionaryBean();
					DictionaryBean db2 = new DictionaryBean();
					db1.setKey(orderresponse.getChangeOrderInfo()
							.getOrderSegmentList().get(0).getSegmentNo());
					db1.setValue(f1.getFlightPriceInfoList().get(0).getFlightID());
					db2.setKey(orderresponse.getChangeOrderInfo()
							.getOrderSegmentList().get(1).getSegmentNo());
					db2.setValue(f2.getFlightPriceInfoList().get(0).getFlightID());
					flightList.add(db1);
					flightList.add(db2);
					// Only the first chosen flight's ID goes into flightID and so into the fee
					// request.
					flightID = f1.getFlightPriceInfoList().get(0).getFlightID();
				}
			}
		}
	}

	/**
	 * Linear search of UiUtil.list_cw for s that returns the first matching index. If s matches
	 * the third entry the result is 2, and with no match, including a null s, it returns -1.
	 */
	public int getCWID(String s) {
		for (int i = 0; i < UiUtil.list_cw.length; i++) {
			if (UiUtil.list_cw[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by finishing through AppManager and returning false; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Passes both the fee request from setB2GRequest and the change request from creatorder, with
	 * "type" set to "change". It can only run after both are built, as the policy path through
	 * dealB2G and creatorder ensures.
	 */
	private void goToFeeActivity() {
		Intent i = new Intent(this, FeeInfoActivity.class);
		i.putExtra("request", B2GFeeRequest);
		i.putExtra("type", "change");
		i.putExtra("changeRequest", createchangerequest);
		startActivity(i);
	}
}
