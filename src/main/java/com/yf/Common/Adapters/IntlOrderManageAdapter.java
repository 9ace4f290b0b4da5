/*
 * Renders a list of international flight orders, one row per order, showing status text, order
 * number, total and a nested list of flight segments, plus action buttons. Which buttons appear
 * depends on the exact status text, permission codes read from shared preferences, the
 * working-time flag and each order's expiry flag. The approval button calls SubmitOrder, which
 * posts the order and reacts to the returned code; the price-change dialog's confirm button calls
 * NewSubmitOrder with the new total. Both posts share the caller's progress dialog and overwrite
 * the same response field. The popups cast the context to OrderManagerIntlPlanesInfoActivity, so
 * the adapter must be built with that activity.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.IntlArrearsPopupwindow;
import com.yf.Common.CustomView.IntlTuiGaiPopupWindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.IntlOrderListInfo;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.OrderManage.Controller.IntlApprovalSuccessActivity;
import com.yf.Module.OrderManage.Controller.IntlOrderCancelDetailActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.IntlCommitOrderAuthResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class IntlOrderManageAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference here and in updateListView, so addNewsItem and
	 * seletList change that same list object.
	 */
	private List<IntlOrderListInfo> orderList;
	private Context context;
	/**
	 * Read only in the 暂缓订单 branch of getView; when false, that branch hides all three buttons.
	 */
	private boolean isWorkingTime;
	private boolean isAuthMan;
	private int type = -1;
	private String phStatus = "";
	private float price = 0;
	private float oldPrice = 0;
	/**
	 * Replaced by a freshly parsed response in each onSuccess of both posts, so it always holds
	 * the most recent reply.
	 */
	private IntlCommitOrderAuthResponse intlCommitOrderAuthResponse;
	/**
	 * Supplied by the caller; each post shows it first, and the callbacks either dismiss it after
	 * parsing or pass it to UiUtil.showFailureToast.
	 */
	private CustomProgressDialog progressDialog;
	private OrderManagerIntlPlanesInfoActivity activity;
	/**
	 * Permission codes, read once in the constructor and tested with contains for QT1, QT3 and
	 * QT4. With the empty default, none of the permission-gated buttons appear.
	 */
	private String limitList;

	public IntlOrderManageAdapter(Context context, CustomProgressDialog mprogressDialog,
			List<IntlOrderListInfo> orderList, boolean isWorkingTime,
			boolean isAuthMan) {
		super();
		this.context = context;
		this.orderList = orderList;
		this.isWorkingTime = isWorkingTime;
		this.isAuthMan = isAuthMan;
		this.progressDialog = mprogressDialog;
		// Preference changes made after construction are not seen by this adapter, because the
		// string is copied into limitList here.
		SharedPreferences settingLimit = context.getSharedPreferences(
                "limitList", Context.MODE_PRIVATE);
		limitList = settingLimit.getString("limitString", "");
	}

	/**
	 * Only appends; the caller must call notifyDataSetChanged for the list view to show the new
	 * row.
	 */
	public void addNewsItem(IntlOrderListInfo orderinfo) {
		orderList.add(orderinfo);
	}

	/**
	 * Empties the shared list without notifying the view, so the caller must notify before the
	 * next layout pass.
	 */
	public void seletList() {
		orderList.clear();
	}

	/**
	 * Swaps the backing list reference; as with the other mutators, no change notification is sent
	 * from here.
	 */
	public void updateListView(List<IntlOrderListInfo> orderList) {
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered or
		// cleared.
		return position;
	}

	/**
	 * Maps the exact status text to a type from 0 to 5, for example "已出票" gives 4 and "已取消" gives
	 * 5; any other text, including null, gives -1. Every type inflates the same layout in getView,
	 * so the type only affects recycling buckets and the cancelled check in the segment click
	 * listener.
	 */
	@Override
	public int getItemViewType(int position) {
		int p = position;
		return "暂缓订单".equals(orderList.get(p).getBaseInfo().getStatusText()) ? TYPE_ZANHUAN
				: "审批中".equals(orderList.get(p).getBaseInfo().getStatusText()) ? TYPE_SHENPIZHONG
						: "欠款暂停".equals(orderList.get(p).getBaseInfo()
								.getStatusText()) ? TYPE_QIANKUAN
								: "出票中".equals(orderList.get(p).getBaseInfo()
										.getStatusText()) ? TYPE_CHUPIAOZHONG
										: "已出票".equals(orderList.get(p)
												.getBaseInfo().getStatusText()) ? TYPE_YICHUPIAO
												: "已取消".equals(orderList.get(p).getBaseInfo().getStatusText()) ? TYPE_YIQUXIAO
														: -1;
	}

	@Override
	public int getViewTypeCount() {
		// Six, matching the six type constants below; the values from getItemViewType other than
		// -1 fall in 0 to 5.
		return TYPE_COUNT;
	}

	private static final int TYPE_COUNT = 6;
	private static final int TYPE_ZANHUAN = 0;
	private static final int TYPE_SHENPIZHONG = 1;
	private static final int TYPE_QIANKUAN = 2;
	private static final int TYPE_CHUPIAOZHONG = 3;
	private static final int TYPE_YICHUPIAO = 4;
	private static final int TYPE_YIQUXIAO = 5;

	/**
	 * View references looked up once per inflated row and kept in the row's tag, so recycled rows
	 * skip findViewById.
	 */
	static final class ViewHolder {
		TextView statusTv;
		TextView orderNumber;
		TextView price;
		ImageView onewayOrRoudtrip;
		TextView showRoudtrip;
		TextView cityFrom;
		TextView cityTo;
		Button whiteLeftButton;
		Button whiteRightButton;
		Button orangeButton;
		TextView approvalResult;
		LinearLayout showButton;
		ImageView yiguoqi;

		LinearLayout airlineInfo;
		ListViewForScrollView segementLv;
		LinearLayout listviewLl;
		RelativeLayout testRL;
	}

	/**
	 * A recycled row arrives with the visibility, text, colour and listeners of whatever order it
	 * showed before, and only what this method sets again is changed. The segment sublist, status,
	 * number, price and tips are bound first, then the status branches set up the buttons, and the
	 * expiry check runs last so it can override them.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final int viewType = getItemViewType(position);
		// Created on every bind and captured only by the approval button's listener, which fills
		// in the order number at click time.
		final OrderAuditRequest auditrequest = new OrderAuditRequest();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the inflater does not apply the layout root's
			// layout_ attributes from the XML.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.intl_item_order_listview, null);
			// 初始化控件

			viewHolder.statusTv = (TextView) convertView
					.findViewById(R.id.status_tv);
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.order_number_tv);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.price_tv);
			viewHolder.showButton = (LinearLayout) convertView
					.findViewById(R.id.btns_ll);
			viewHolder.whiteLeftButton = (Button) convertView
					.findViewById(R.id.white_left_btn);
			viewHolder.whiteRightButton = (Button) convertView
					.findViewById(R.id.white_right_btn);
			viewHolder.orangeButton = (Button) convertView
					.findViewById(R.id.orange_btn);
			viewHolder.approvalResult = (TextView) convertView
					.findViewById(R.id.approval_result_tv);
			viewHolder.yiguoqi = (ImageView) convertView
					.findViewById(R.id.yiguoqi_img);

			viewHolder.segementLv = (ListViewForScrollView) convertView
					.findViewById(R.id.segement_lv);
			viewHolder.listviewLl = (LinearLayout) convertView
					.findViewById(R.id.airline_info_ll);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Stays -1 when the order has no actId; a non-numeric actId makes parseInt throw
		// NumberFormatException out of getView.
		int actId = -1;
		boolean isOverTime;
		String status, priceNum, orderNos;

		if (!orderList.get(position).getBaseInfo().getActId().equals("")) {
			actId = Integer.parseInt(orderList.get(position).getBaseInfo()
					.getActId());
		}
		isOverTime = orderList.get(position).getBaseInfo().isOverTime();
		status = orderList.get(position).getBaseInfo().getStatusText();
		// The raw amount string is kept for the submission screens. The price-change path later
		// parses it with Float.parseFloat.
		priceNum = "" + orderList.get(position).getBaseInfo().getTotalAmount();

		// list feeds the nested SimpleAdapter, while segementList carries one comma-joined string
		// per segment to the success screen. For example, origin A, destination B, flight F1, date
		// D and time 10:30 become "A,B,F1,D 10:30".
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		final ArrayList<String> segementList = new ArrayList<String>();

		// One map and one string per segment; an order without segments gets an empty sublist and
		// an empty segementList.
		for (int i = 0; i < orderList.get(position).getSegmentInfoList()
				.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cityfrom", orderList.get(position).getSegmentInfoList()
					.get(i).getOriginCityName());
			map.put("cityTo", orderList.get(position).getSegmentInfoList()
					.get(i).getDestinationCityName());
			map.put("flightNo", orderList.get(position).getSegmentInfoList()
					.get(i).getFlightNo());
			map.put("time",
					orderList.get(position).getSegmentInfoList().get(i)
							.getDepartureDate()
							+ " "
							+ orderList.get(position).getSegmentInfoList()
									.get(i).getDepartureTime());
			list.add(map);

			StringBuffer sb = new StringBuffer();
			sb.append(orderList.get(position).getSegmentInfoList().get(i)
					.getOriginCityName()
					+ ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i)
					.getDestinationCityName()
					+ ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i)
					.getFlightNo()
					+ ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i)
					.getDepartureDate()
					+ " "
					+ orderList.get(position).getSegmentInfoList().get(i)
							.getDepartureTime());
			segementList.add(sb.toString());
		}

		// The keys and view ids pair up by index, so cityfrom fills city_from_tv, cityTo fills
		// city_to_tv, and so on. A new SimpleAdapter is built on every bind.
		viewHolder.segementLv.setAdapter(new SimpleAdapter(context, list,
				R.layout.view_intl_order_list, new String[] { "cityfrom",
						"cityTo", "flightNo", "time" }, new int[] {
						R.id.city_from_tv, R.id.city_to_tv, R.id.flight_no_tv,
						R.id.time_tv }));

		// status.equals throws NullPointerException for null status text, unlike the literal-first
		// checks in getItemViewType. 暂缓订单 is displayed as the shorter 暂缓.
		if (status.equals("暂缓订单")) {
			viewHolder.statusTv.setText("暂缓");
		} else {
			viewHolder.statusTv.setText(status);
		}

		orderNos = orderList.get(position).getBaseInfo().getOrderNo();
		viewHolder.orderNumber.setText(orderNos);

		// An empty total shows as 0; otherwise the text is parsed, so "1280" becomes 1280.0 and
		// "¥1280.0" goes to UiUtil.toInt. Non-numeric text throws NumberFormatException.
		float OldTotals;
		if (orderList.get(position).getBaseInfo().getTotalAmount().equals("")) {
			OldTotals = 0;
		} else {
			OldTotals = Float.parseFloat(orderList.get(position).getBaseInfo()
					.getTotalAmount());
		}
		viewHolder.price.setText(UiUtil.toInt("¥" + OldTotals));

		viewHolder.segementLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves the touch unconsumed, so the nested list still handles
				// scrolling and item clicks itself.
				return false;
			}
		});

		// 点击航段列表打开订单详情
		viewHolder.segementLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CrashTrail.getInstance().onItemClickEnter(view, position, IntlOrderManageAdapter.class);
						Intent intent = null;
						// viewType 5 is TYPE_YIQUXIAO, the 已取消 status, which opens the
						// cancellation detail screen. The clicked segment's position is ignored,
						// so every segment of a row opens the same order.
						if (viewType == 5) {
							intent = new Intent(context,
									IntlOrderCancelDetailActivity.class);
						} else {
							intent = new Intent(context,
									GjjpOrderDetailsActivity.class);
						}
						intent.putExtra("orderNos", orderNos);
						context.startActivity(intent);
					}
				});

		// When the tips are null, the text is cleared, so the visibility check below removes the
		// line.
		if (orderList.get(position).getBaseInfo().getStatusTips() != null) {
			viewHolder.approvalResult.setText(orderList.get(position)
					.getBaseInfo().getStatusTips());
		} else {
			viewHolder.approvalResult.setText("");
		}

		// Empty tips remove the line entirely. Non-empty tips are shown.
		if (viewHolder.approvalResult.getText().toString().trim().equals("")) {
			viewHolder.approvalResult.setVisibility(View.GONE);
		} else {
			viewHolder.approvalResult.setVisibility(View.VISIBLE);
		}

		// In this branch the right button is always hidden. Outside working time the other two are
		// hidden as well; inside working time the orange button becomes 提交审批 and is shown only
		// when limitList contains QT1.
		if (status.equals("暂缓订单")) {
			viewHolder.whiteRightButton.setVisibility(View.GONE);

			if (!isWorkingTime) {
				viewHolder.whiteLeftButton.setVisibility(View.GONE);
				viewHolder.orangeButton.setVisibility(View.GONE);
			} else {
				viewHolder.whiteLeftButton.setVisibility(View.GONE);
				viewHolder.whiteRightButton.setVisibility(View.GONE);
				viewHolder.orangeButton.setText("提交审批");

				if (limitList.contains("QT1")) {
					viewHolder.orangeButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.orangeButton.setVisibility(View.GONE);
				}

				// The copy is needed because actId is assigned twice above and so cannot be
				// captured by the anonymous listener.
				final int finalActId = actId;
				viewHolder.orangeButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CrashTrail.getInstance().onClickEventEnter(v, IntlOrderManageAdapter.class);
								// 提交审批
								auditrequest.setOrderNo(orderList
										.get(position).getBaseInfo()
										.getOrderNo());
								// The order number set just above is read from orderList by the
								// bound position when the click happens. Exceptions from building
								// the request are only printed.
								try {
									SubmitOrder(auditrequest, finalActId,
											segementList, priceNum);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		} else if (status.equals("审批中")) {
			// 审批中
			viewHolder.orangeButton.setVisibility(View.GONE);
			// This branch sets neither the right button nor showButton; showButton is made visible
			// later by the expiry check for non-expired rows.
			viewHolder.whiteLeftButton.setVisibility(View.GONE);
		} else if (status.equals("欠款暂停")) {
			// 欠款暂停
			viewHolder.whiteLeftButton.setVisibility(View.GONE);

			// Overrides the tips set earlier with fixed text and an orange colour, and forces the
			// line visible regardless of the empty-text check above.
			viewHolder.approvalResult.setVisibility(View.VISIBLE);
			viewHolder.approvalResult.setText("订单支付后才能出票，请至PC端完成支付！");
			viewHolder.approvalResult.setTextColor(Color
					.parseColor("#FF6734"));

			viewHolder.orangeButton.setVisibility(View.GONE);

		} else if (status.equals("出票中")) {
			// 出票中
			viewHolder.showButton.setVisibility(View.GONE);
		} else if (status.equals("已出票")) {
			// 已出票
			viewHolder.orangeButton.setVisibility(View.GONE);
			// The left button (退票) needs QT3 and the right one (改期) needs QT4; each is decided
			// independently, so a row can show either, both or neither.
			if (limitList.contains("QT3")) {
				viewHolder.whiteLeftButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.whiteLeftButton.setVisibility(View.GONE);
			}
			if (limitList.contains("QT4")) {
				viewHolder.whiteRightButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.whiteRightButton.setVisibility(View.GONE);
			}

			viewHolder.whiteLeftButton.setText("退票");
			viewHolder.whiteRightButton.setText("改期");
			// Both buttons open the same IntlTuiGaiPopupWindow centred on the clicked button; the
			// cast fails with ClassCastException if the context is any other activity.
			viewHolder.whiteLeftButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, IntlOrderManageAdapter.class);
							// 弹出提交改签信息
							IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(
									(OrderManagerIntlPlanesInfoActivity) context);
							intlTuiGaiPopupWindow
									.showAtLocation(v, Gravity.CENTER, 0, 0);
						}
					});
			viewHolder.whiteRightButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, IntlOrderManageAdapter.class);
							// 弹出提交改签信息
							IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(
									(OrderManagerIntlPlanesInfoActivity) context);
							intlTuiGaiPopupWindow
									.showAtLocation(v, Gravity.CENTER, 0, 0);
						}
					});
		} else if (status.equals("已取消")) {
			// 已取消
			viewHolder.showButton.setVisibility(View.GONE);
		}
		// This runs after the status branches. Rows whose branch hid showButton above keep it
		// hidden.
		if (isOverTime) {// 若过期
			// 隐藏按钮，显示已过期图标
			viewHolder.showButton.setVisibility(View.GONE);
			// Expired rows hide every button and show the expired image. Non-expired rows re-show
			// showButton except for 出票中 and 已取消, which undoes a hidden state left on a recycled
			// row.
			viewHolder.yiguoqi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.yiguoqi.setVisibility(View.GONE);
			if (!status.equals("出票中") && !status.equals("已取消")) {
				viewHolder.showButton.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	// 提交审批
	public void SubmitOrder(OrderAuditRequest orderrequst, int actId,
			final ArrayList<String> segementlist, final String priceNum)
			throws UnsupportedEncodingException, JSONException {
		// Sends SubmitInternationalOrder and routes on the response code. 10000 opens the success
		// screen, 20001 shows the price-change dialog, 10005 shows a dialog leading to search,
		// 30002 opens the arrears popup, 30003 shows a sold-out notice, and 30004 offers manual
		// booking. Any other code only dismisses the progress dialog. If handling throws, the
		// dialog is dismissed and a failure toast is shown.
		progressDialog.show();
		Log.e("tag", "-----提交审批-----show");
		// The body has the shape {"request": {basic fields from Function, requestType, orderNo,
		// actId}}, with actId sent as text, so an order without an actId sends "-1".
		JSONObject request = new JSONObject();
		new JSONObject();

		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(context);
		jsonObject.put("requestType", "SubmitInternationalOrder");
		jsonObject.put("orderNo", orderrequst.getOrderNo());
		jsonObject.put("actId", actId + "");
		request.put("request", jsonObject);

		// The UTF-8 charset makes the Chinese text in the body encode correctly; this constructor
		// is what declares UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("提交审批", "向服务器发送：" + request.toString());
		// The method returns before any reply arrives; everything after the post happens in the
		// handler's callbacks.
		HttpPostUtil.post(context, "SubmitInternationalOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Unlike NewSubmitOrder, a transport failure here also calls AppManager's
						// finishActivity after the failure toast.
						UiUtil.showFailureToast(context, progressDialog);
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						// If parse leaves the code null, getCode().equals throws
						// NullPointerException, which the final catch turns into a failure toast.
						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response, context);
							// 取消progressDialog
							progressDialog.dismiss();

							if (intlCommitOrderAuthResponse.getCode().equals(
									"10000")) {
								// 提交审批成功
								Intent intent = new Intent(context,
										IntlApprovalSuccessActivity.class);

								Log.e("=========", orderrequst.getOrderNo()
										+ " " + priceNum + segementlist.size());
								// The success screen receives the original amount text under
								// "price"; NewSubmitOrder uses "newprice" and "pricetype" instead.
								intent.putExtra("orderno",
										orderrequst.getOrderNo());
								intent.putExtra("price", priceNum);
								intent.putStringArrayListExtra("segementList",
										segementlist);
								context.startActivity(intent);
								AppManager.getAppManager().finishActivity();
							} else if (intlCommitOrderAuthResponse.getCode()
									.equals("20001")) {
								// 价格变动，提示新旧价格比对
								final float newTotal = intlCommitOrderAuthResponse
										.getNewPrice();
								Log.e("=======", newTotal + "");
								float oldTotals = priceNum.equals("") ? 0 : Float.parseFloat(priceNum);
								final float oldTotal = oldTotals;
								// A null or non-numeric priceBase or updatePrice throws here,
								// after the progress dialog was dismissed; the catch blocks below
								// then show the failure toast.
								final float oldT = Float
										.parseFloat(intlCommitOrderAuthResponse
												.getPriceBase());
								final float newT = Float
										.parseFloat(intlCommitOrderAuthResponse
												.getUpdatePrice());
								final float priceDifference = Math.abs(oldTotal
										- newTotal);
								final String priceDifferenceText = priceDifference
										+ "";
								float pricech = Math.abs(oldT - newT);
								String intchange = pricech + "";

								// 动态布局
								// 获取LayoutInflater对象
								LayoutInflater layoutInflater = LayoutInflater
										.from(context);
								final View dialogView = layoutInflater
										.inflate(R.layout.gj_price_dialog_layout,
												null);
								TextView tv1 = (TextView) dialogView
										.findViewById(R.id.tv1);
								final TextView tv2 = (TextView) dialogView
										.findViewById(R.id.tv2);
								// Equal values fall to the else branch, so an unchanged fare reads
								// as a rise of 0.
								if (oldT > newT) {
									tv1.setText("您预订的航班含税总价下降了¥"
											+ UiUtil.toInt(intchange) + "，订单总额：");
								} else {
									tv1.setText("您预订的航班含税总价上升了¥"
											+ UiUtil.toInt(intchange) + "，订单总额：");
								}

								// Green with a down arrow when the total falls; otherwise red with
								// an up arrow, including a zero difference.
								if (oldTotal > newTotal) {
									tv2.setText(Html.fromHtml("¥"
											+ UiUtil.toInt(oldTotal + "")
											+ "-->¥"
											+ UiUtil.toInt(newTotal + "")
											+ "(<font color='green'>↓"
											+ UiUtil.toInt(priceDifferenceText)
											+ "</font>)"));
								} else {
									tv2.setText(Html.fromHtml("¥"
											+ UiUtil.toInt(oldTotal + "")
											+ "-->¥"
											+ UiUtil.toInt(newTotal + "")
											+ "(<font color='red'>↑"
											+ UiUtil.toInt(priceDifferenceText)
											+ "</font>)"));
								}
								// 重写对话框样式
								CustomDialog.Builder builder = new CustomDialog.Builder(
										context, "示例旅行", "继续预订");
								builder.negativeText("重新搜索");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();
								customDialog
										.setCustomView(dialogView);
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												// 如果点击确定的话
												customDialog.dismiss();
												try {
													// newTotal is passed as its float text, so 1100
													// arrives as "1100.0" and becomes the success
													// screen's newprice extra.
													NewSubmitOrder(
															orderrequst
																	.getOrderNo(),
															actId,
															segementlist, newTotal
																	+ "");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}

											@Override
											public void onCancelClick() {
												customDialog.dismiss();
												// Opens the international flight list without extras
												// and leaves the current screen in place.
												Intent intent = new Intent(
														context,
														GuoJiFlightTicketListActivity.class);
												context.startActivity(intent);
												return;
											}
										});

								customDialog.show();
							} else if ("10005".equals(intlCommitOrderAuthResponse
									.getCode())) {
								// 重写对话框样式
								CustomDialog.Builder builder = new CustomDialog.Builder(
										context, "示例旅行", "确定");
								builder.content(intlCommitOrderAuthResponse
										.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												// 跳转国际机票搜索
												Intent intent = new Intent(
														context,
														GjjpMainSearchActivity.class);
												context.startActivity(intent);
											}

											@Override
											public void onCancelClick() {
												customDialog.dismiss();
											}
										});

								customDialog.show();
							} else if ("30002".equals(intlCommitOrderAuthResponse
									.getCode())) { // 欠款暂停
								// Anchored on the activity's decor view because there is no
								// clicked view in this callback; the cast requires the context to
								// be that activity.
								IntlArrearsPopupwindow intlArrearsPopupwindow = new IntlArrearsPopupwindow(
										(OrderManagerIntlPlanesInfoActivity) context);
								intlArrearsPopupwindow
										.showAtLocation(
												((OrderManagerIntlPlanesInfoActivity) context)
														.getWindow().getDecorView(), Gravity.CENTER, 0,
												0);
							} else if ("30003".equals(intlCommitOrderAuthResponse
									.getCode())) { // 当前航班已无票
								// 重写对话框样式
								CustomDialog.Builder builder = new CustomDialog.Builder(
										context, "示例旅行", "确定");
								builder.content("非常抱歉，当前航班已无票！\n请重新搜索预订！");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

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
							} else if ("30004".equals(intlCommitOrderAuthResponse
									.getCode())) { // 允许人工预订
								// 重写对话框样式
								CustomDialog.Builder builder = new CustomDialog.Builder(
										context, "示例旅行", "人工预订");
								builder.content(intlCommitOrderAuthResponse
										.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								builder.negativeText("关闭");
								final CustomDialog customDialog = builder
										.build();
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												// 重写对话框样式
												CustomDialog.Builder builder = new CustomDialog.Builder(
														context, "示例旅行", "确定");
												builder.content("拨打客服电话4000-000-000？");
												builder.darkTheme(false);
												builder.titleAlignment(BaseDialog.Alignment.CENTER);
												builder.negativeText("取消");
												final CustomDialog customDialog = builder
														.build();
												customDialog
														.setClickListener(new CustomDialog.ClickListener() {

															@Override
															public void onConfirmClick() {
																customDialog
																		.dismiss();
																// ACTION_CALL places the call directly and needs the
																// CALL_PHONE permission. Without it, the caught
																// SecurityException opens the dialer instead.
																Intent intent = new Intent(
																		Intent.ACTION_CALL,
																		Uri.parse("tel:4000000000"));
																try {
																	context.startActivity(intent);
																} catch (SecurityException e) {
																	context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
																}
															}

															@Override
															public void onCancelClick() {
																customDialog
																		.dismiss();
															}
														});

												customDialog.show();
											}

											@Override
											public void onCancelClick() {
												customDialog.dismiss();
											}
										});
								customDialog.show();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(context, progressDialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(context, progressDialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(context, progressDialog);
						}
					}
				});
	}

	// 按新价格再次提交审批
	public void NewSubmitOrder(String orderNo, int actId,
			final ArrayList<String> segementlist, final String priceNum)
			throws JSONException, UnsupportedEncodingException {
		// Follows the same steps as SubmitOrder but sends SubmitNewPriceInternationalOrder with
		// approval 0 and an empty remark. Only code 10000 leads anywhere: the success screen, with
		// priceNum as the new price. Any other code only dismisses the progress dialog.
		progressDialog.show();
		JSONObject request = new JSONObject();
		new JSONObject();

		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(context);
		jsonObject.put("requestType", "SubmitNewPriceInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		// approval goes out as a JSON number, while actId, like in SubmitOrder, is sent as text.
		jsonObject.put("approval", 0);
		jsonObject.put("actId", "" + actId);
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		final String finalOrderNo = orderNo;
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "SubmitNewPriceInternationalOrder",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A transport failure here shows the toast but does not call
						// finishActivity, unlike SubmitOrder.
						UiUtil.showFailureToast(context, progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response, context);

							// 取消progressDialog
							progressDialog.dismiss();
							if (intlCommitOrderAuthResponse.getCode().equals(
									"10000")) {
								// 提交审批成功
								Intent intent = new Intent(context,
										IntlApprovalSuccessActivity.class);

								Log.e("=========", finalOrderNo + " "
										+ priceNum + segementlist.size());
								intent.putExtra("orderno", finalOrderNo);
								// pricetype 400 is sent together with newprice in place of the
								// price extra that SubmitOrder uses.
								intent.putExtra("newprice", priceNum);
								intent.putExtra("pricetype", 400);
								intent.putStringArrayListExtra("segementList",
										segementlist);
								context.startActivity(intent);
								AppManager.getAppManager().finishActivity();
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

}
