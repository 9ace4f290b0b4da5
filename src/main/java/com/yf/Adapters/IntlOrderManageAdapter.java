/*
 * Binds a list of international flight orders to list rows and runs the "submit for approval"
 * request from a row. getView fills each row with the status, order number, total price and a
 * nested list of flight segments, then picks which buttons to show from the status text, the
 * working-time flag and permission codes read from shared preferences. The submit button calls
 * SubmitOrder, which posts the order to the server and branches on the returned code. On a
 * price-change code it shows a dialog whose confirm button calls NewSubmitOrder with the new
 * total. Both requests share one progress dialog, shown before posting and dismissed in the
 * callbacks, and both write their parsed reply into the same response field.
 */
package com.yf.Adapters;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.IntlOrderListInfo;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.IntlArrearsPopupwindow;
import com.yf.CustomView.IntlTuiGaiPopupWindow;
import com.yf.CustomView.ListViewForScrollView;
import com.yf.InternationaAirplanes.GjjpMainSearchActivity;
import com.yf.InternationaAirplanes.GjjpOrderDetailsActivity;
import com.yf.InternationaAirplanes.GuoJiFlightTicketListActivity;
import com.yf.Net.OrderAuditRequest;
import com.yf.OrderManage.IntlApprovalSuccessActivity;
import com.yf.OrderManage.IntlOrderCancelDetailActivity;
import com.yf.OrderManage.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.IntlCommitOrderAuthResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.LoginActivity;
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

import uk.me.lewisdeane.ldialogs.BaseDialog.Alignment;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener;

/**
 * Uses one row layout for every order and switches views on or off per status, so the view types
 * below only decide which detail page a segment click opens.
 */
public class IntlOrderManageAdapter extends BaseAdapter {
	private Context context;
	private List<IntlOrderListInfo> orderList;
	private boolean isWorkingTime;// 是否显示提交审批功能
	private boolean isAuthMan;
	private CustomProgressDialog progressDialog;
	/**
	 * View-type codes returned by getItemViewType. TYPE_COUNT is six to match the six codes 0 to
	 * 5, since getViewTypeCount must exceed every type value the adapter returns.
	 */
	private static final int TYPE_ZANHUAN = 0;
	private static final int TYPE_SHENPIZHONG = 1;
	private static final int TYPE_QIANKUAN = 2;
	private static final int TYPE_CHUPIAOZHONG = 3;
	private static final int TYPE_YICHUPIAO = 4;
	private static final int TYPE_YIQUXIAO = 5;
	private static final int TYPE_COUNT = 6;
	private int type = -1;
	private String phStatus = "";
	private float amount = 0;
	private float oldPrice = 0;
	private OrderManagerIntlPlanesInfoActivity activity;
	/**
	 * Holds the last parsed server reply. SubmitOrder and NewSubmitOrder both overwrite it in
	 * their success callbacks, so it reflects whichever request answered last.
	 */
	private IntlCommitOrderAuthResponse intlCommitOrderAuthResponse;
	private String limitList;// 限制权限的List

	/**
	 * Keeps the caller's list reference as it is, so later changes made through this adapter also
	 * change the caller's list.
	 */
	public IntlOrderManageAdapter(Context context,
			CustomProgressDialog progressDialog,
			List<IntlOrderListInfo> orderList, boolean isWorkingTime,
			boolean isAuthMan) {
		this.context = context;
		this.orderList = orderList;
		this.isWorkingTime = isWorkingTime;
		this.isAuthMan = isAuthMan;
		this.progressDialog = progressDialog;
		// The permission string is read once per adapter, so later changes
		// are not seen until a new adapter is built. The empty default hides every
		// permission-gated button.
		SharedPreferences settings = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
		limitList = settings.getString("limitString", "");
	}

	/**
	 * Appends to the backing list without notifying the list view; the caller must call
	 * notifyDataSetChanged before the new row appears.
	 */
	public void addNewsItem(IntlOrderListInfo orderinfo) {
		this.orderList.add(orderinfo);
	}

	/**
	 * Empties the backing list in place, which also empties the list the caller passed in, because
	 * the adapter holds that same reference.
	 */
	public void seletList() {
		this.orderList.clear();
	}

	/**
	 * Swaps in a new backing list; addNewsItem and seletList then act on this list, not the
	 * earlier one.
	 */
	public void updateListView(List<IntlOrderListInfo> orderList) {
		this.orderList = orderList;
	}

	public int getCount() {
		return orderList.size();
	}

	public Object getItem(int position) {
		return orderList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 根据订单状态返回对应的视图类型
	@Override
	public int getItemViewType(int position) {
		// Maps the exact status text to a view-type code, for example "已出票" gives TYPE_YICHUPIAO
		// (4). The chain is checked in order, and any status text not listed yields -1.
		return "暂缓订单".equals(orderList.get(position).getBaseInfo().getStatusText()) ? TYPE_ZANHUAN
				: "审批中".equals(orderList.get(position).getBaseInfo().getStatusText()) ?
						TYPE_SHENPIZHONG
						: "欠款暂停".equals(orderList.get(position).getBaseInfo().getStatusText()) ?
								TYPE_QIANKUAN
								: "出票中".equals(orderList.get(position).getBaseInfo().getStatusText()) ?
									TYPE_CHUPIAOZHONG
									: "已出票".equals(orderList.get(position).getBaseInfo().getStatusText()) ?
											TYPE_YICHUPIAO
											: "已取消".equals(orderList.get(position).getBaseInfo().getStatusText()) ?
												TYPE_YIQUXIAO
												: -1;
	}

	/**
	 * Must stay equal to the number of distinct type codes, because the list view sizes its
	 * recycling pools from this count.
	 */
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder viewHolder;
		// Created on each bind but filled only when the submit button is clicked, at which point
		// it receives this row's order number.
		final OrderAuditRequest auditrequest = new OrderAuditRequest();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.intl_item_order_listview, null);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_number_tv);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.showButton = (LinearLayout) convertView.findViewById(R.id.btns_ll);
			viewHolder.whiteLeftButton = (Button) convertView.findViewById(R.id.white_left_btn);
			viewHolder.whiteRightButton = (Button) convertView.findViewById(R.id.white_right_btn);
			viewHolder.orangeButton = (Button) convertView.findViewById(R.id.orange_btn);
			viewHolder.approvalResult = (TextView) convertView.findViewById(R.id.approval_result_tv);
			viewHolder.yiguoqi = (ImageView) convertView.findViewById(R.id.yiguoqi_img);
			viewHolder.segementLv = (ListViewForScrollView) convertView.findViewById(R.id.segement_lv);
			viewHolder.listviewLl = (LinearLayout) convertView.findViewById(R.id.airline_info_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty activity id becomes -1. Any other value must be integer text, for example "12"
		// gives 12, because Integer.parseInt throws on anything else.
		int actId = -1;
		if (orderList.get(position).getBaseInfo().getActId().equals("")) {
			actId = -1;
		} else {
			actId = Integer.parseInt(orderList.get(position).getBaseInfo().getActId());
		}

		boolean isOverTime = orderList.get(position).getBaseInfo().isOverTime();
		String status = orderList.get(position).getBaseInfo().getStatusText();
		final String orderNos = orderList.get(position).getBaseInfo().getOrderNo();
		final String priceNum = orderList.get(position).getBaseInfo().getTotalAmount() + "";
		// Copied to a final local so the click listener below can capture it.
		final int finalActId = actId;
		// Each segment is kept in two forms: a map feeding the nested SimpleAdapter, and a
		// comma-joined string, "origin,destination,flightNo,date time", that is passed to the
		// approval-success screen.
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		final ArrayList<String> segementList = new ArrayList<String>();
		for (int i = 0; i < orderList.get(position).getSegmentInfoList().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cityfrom", orderList.get(position).getSegmentInfoList().get(i).getOriginCityName());
			map.put("cityTo", orderList.get(position).getSegmentInfoList().get(i).getDestinationCityName());
			map.put("flightNo", orderList.get(position).getSegmentInfoList().get(i).getFlightNo());
			map.put("time", orderList.get(position).getSegmentInfoList().get(i).getDepartureDate()+ " "+ orderList.get(position).getSegmentInfoList().get(i).getDepartureTime());
			list.add(map);
			StringBuffer sb = new StringBuffer();
			sb.append(orderList.get(position).getSegmentInfoList().get(i).getOriginCityName() + ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i).getDestinationCityName() + ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i).getFlightNo() + ",");
			sb.append(orderList.get(position).getSegmentInfoList().get(i).getDepartureDate() + " " + orderList.get(position).getSegmentInfoList().get(i).getDepartureTime());
			segementList.add(sb.toString());
		}
		// SimpleAdapter pairs the keys with the view ids by array position, so the two arrays must
		// stay in the same order. A new adapter is built on every bind.
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, list, R.layout.view_intl_order_list, 
				new String[] {"cityfrom", "cityTo", "flightNo", "time"},
				new int[] {R.id.city_from_tv, R.id.city_to_tv, R.id.flight_no_tv, R.id.time_tv });
		viewHolder.segementLv.setAdapter(simpleAdapter);
		// "暂缓订单" is shortened to "暂缓" for display; every other status is shown as received.
		if (status.equals("暂缓订单")) {
			viewHolder.statusTv.setText("暂缓");
		} else {
			viewHolder.statusTv.setText(status);
		}
		viewHolder.orderNumber.setText(orderNos);
		// An empty total counts as 0. Otherwise the string is parsed, so "3200" becomes 3200.0 and
		// the text handed to UiUtil.toInt is "¥3200.0".
		float oldTotals;
		if (orderList.get(position).getBaseInfo().getTotalAmount().equals("")) {
			oldTotals = 0;
		} else {
			oldTotals = Float.parseFloat(orderList.get(position).getBaseInfo().getTotalAmount());
		}
		viewHolder.price.setText(UiUtil.toInt("¥" + oldTotals));
		// 行程列表不拦截触摸事件
		viewHolder.segementLv.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});

		// 行程详情的点击事件
		viewHolder.segementLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// 被取消订单的进入取消详情页面
				if (viewType == TYPE_YIQUXIAO) {
					intent = new Intent(context, IntlOrderCancelDetailActivity.class);
				} else {
					intent = new Intent(context, GjjpOrderDetailsActivity.class);
				}
				intent.putExtra("orderNos", orderNos);
				context.startActivity(intent);
				
			}
		});

		// 订单状态提示信息：Tips
		if (orderList.get(position).getBaseInfo().getStatusTips() != null) {
			viewHolder.approvalResult.setText(orderList.get(position).getBaseInfo().getStatusTips());
		} else {
			viewHolder.approvalResult.setText("");
		}

		if (viewHolder.approvalResult.getText().toString().trim().equals("")) {
			viewHolder.approvalResult.setVisibility(View.GONE);
		} else {
			viewHolder.approvalResult.setVisibility(View.VISIBLE);
		}

		
		// Buttons are chosen by comparing the raw status text, not viewType. The later overtime
		// block can still hide the whole button bar afterwards.
		if (status.equals("暂缓订单")) {
			viewHolder.whiteRightButton.setVisibility(View.GONE);
			// Outside working time a deferred order shows no buttons at all.
			if (isWorkingTime == false) {
				viewHolder.whiteLeftButton.setVisibility(View.GONE);
				viewHolder.orangeButton.setVisibility(View.GONE);
			} else {
				viewHolder.whiteLeftButton.setVisibility(View.GONE);
				viewHolder.whiteRightButton.setVisibility(View.GONE);
				viewHolder.orangeButton.setText("提交审批");
				// The permission check is a substring test on the stored permission string, so it
				// passes whenever "QT1" appears anywhere in it. The click listener is attached
				// even when the button stays hidden.
				if (limitList.contains("QT1")) {
					viewHolder.orangeButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.orangeButton.setVisibility(View.GONE);
				}
				viewHolder.orangeButton.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The order number is read from the list when the click happens, not when
						// the row was bound.
						auditrequest.setOrderNo(orderList.get(position).getBaseInfo().getOrderNo());
						try {
							// 提交审批，并处理价格变化
							SubmitOrder(auditrequest, finalActId, segementList, priceNum);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		} else if (status.equals("审批中")) {
			viewHolder.orangeButton.setVisibility(View.GONE);
			viewHolder.whiteLeftButton.setVisibility(View.GONE);
		} else if (status.equals("欠款暂停")) {
			// For an order in arrears, this forces the tip visible with a fixed message and orange
			// text, overriding the visibility chosen above.
			viewHolder.whiteLeftButton.setVisibility(View.GONE);
			viewHolder.approvalResult.setVisibility(View.VISIBLE);
			viewHolder.approvalResult.setText("订单支付后才能出票，请至PC端完成支付！");
			viewHolder.approvalResult.setTextColor(Color.parseColor("#FF6734"));
			viewHolder.orangeButton.setVisibility(View.GONE);
		} else if (status.equals("出票中")) {
			// While tickets are being issued, the whole button bar is hidden; the overtime block
			// below leaves it hidden for this status.
			viewHolder.showButton.setVisibility(View.GONE);
		} else if (status.equals("已出票")) {
			// For issued tickets, refund needs "QT3" and date change needs "QT4". Both buttons
			// open the same popup built from the context, which must be an
			// OrderManagerIntlPlanesInfoActivity or the cast throws on click.
			viewHolder.orangeButton.setVisibility(View.GONE);
			// 退改权限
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
			viewHolder.whiteLeftButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(
							(OrderManagerIntlPlanesInfoActivity) context);
					intlTuiGaiPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			});
			viewHolder.whiteRightButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(
							(OrderManagerIntlPlanesInfoActivity) context);
					intlTuiGaiPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			});
		
		} else if (status.equals("已取消")) {
			viewHolder.showButton.setVisibility(View.GONE);
		}

		// Runs after the status branches. Rows whose branch hid showButton above keep it hidden.
		// An overtime order always loses its buttons and shows the expired image.
		if (isOverTime == true) {
			viewHolder.showButton.setVisibility(View.GONE);
			viewHolder.yiguoqi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.yiguoqi.setVisibility(View.GONE);
			if (!status.equals("出票中") && !status.equals("已取消")) {
				viewHolder.showButton.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the views found once per inflated row. It is stored as the row's tag so a recycled
	 * row skips the findViewById lookups.
	 */
	static final class ViewHolder {
		TextView statusTv;
		TextView orderNumber;
		TextView price;
		TextView showRoudtrip;
		LinearLayout showButton;
		Button whiteLeftButton;
		Button whiteRightButton;
		Button orangeButton;
		ImageView yiguoqi;
		LinearLayout airlineInfo;
		LinearLayout listviewLl;
		TextView approvalResult;
		TextView cityFrom;
		TextView cityTo;
		ImageView onewayOrRoudtrip;
		RelativeLayout testRL;
		ListViewForScrollView segementLv;
	}

	/**
	 * 判断价格是否发生变化
	 */
	public void SubmitOrder(final OrderAuditRequest orderRequest, final int actId, final ArrayList<String> segementlist, final String priceNum)
			throws UnsupportedEncodingException, JSONException {
		// The progress dialog is shown before posting and is dismissed by the success callback or
		// by UiUtil.showFailureToast on failure.
		progressDialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestToken = new JSONObject();
		// The body is {"request": {basic fields, requestType, orderNo, actId}}. actId is sent as a
		// string, so -1 becomes "-1".
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "SubmitInternationalOrder");
		jsonObject.put("orderNo", orderRequest.getOrderNo());
		jsonObject.put("actId", actId + "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("提交审批", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "SubmitInternationalOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// On failure, a toast is shown and then AppManager's finishActivity is called,
				// unlike the failure path of NewSubmitOrder.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressDialog);
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressDialog.dismiss();
				// If parse throws, the field keeps this fresh instance, and the code checks below
				// read from it.
				intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
				try {
					intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 价格没有变化提交审批成功
				if (intlCommitOrderAuthResponse.getCode().equals("10000")) {// 提交审批成功
					Intent intent = new Intent(context, IntlApprovalSuccessActivity.class);
					Log.e("=========", orderRequest.getOrderNo() + " " + priceNum + segementlist.size());
					intent.putExtra("orderno", orderRequest.getOrderNo());
					intent.putExtra("price", priceNum);
					intent.putStringArrayListExtra("segementList", segementlist);
					context.startActivity(intent);
					AppManager.getAppManager().finishActivity();
				} else if (intlCommitOrderAuthResponse.getCode().equals("20001")) {// 预订价格与最新价格不一致提示
					float newTotal = intlCommitOrderAuthResponse.getNewPrice();
					Log.e("=======", newTotal + "");
					// priceNum must hold numeric text here, e.g. "3200" or "3200.5"; "" counts as 0.
					float oldTotals = priceNum.equals("") ? 0 : Float.parseFloat(priceNum);
					float oldTotal = oldTotals;
					// Both base prices must be numeric text, because Float.parseFloat throws on
					// anything else. Their absolute difference fills the first line, for example
					// 2800 and 2600 give "下降了" with 200.0.
					float oldBasePrice = Float.parseFloat(intlCommitOrderAuthResponse.getPriceBase());
					float updatedBasePrice = Float.parseFloat(intlCommitOrderAuthResponse.getUpdatePrice());
					final String diffText = new StringBuilder(String.valueOf(Math.abs(oldTotal - newTotal))).toString();// 总价差额
					String changeText = new StringBuilder(String.valueOf(Math.abs(oldBasePrice - updatedBasePrice))).toString();// 含税总价差额
					View dialogView = LayoutInflater.from(context).inflate(R.layout.gj_price_dialog_layout, null);
					TextView tv1 = (TextView) dialogView.findViewById(R.id.tv1);
					TextView tv2 = (TextView) dialogView.findViewById(R.id.tv2);
					if (oldBasePrice > updatedBasePrice) {
						tv1.setText("您预订的航班含税总价下降了" + "¥" + UiUtil.toInt(changeText) + "，订单总额：");
					} else {
						tv1.setText("您预订的航班含税总价上升了" + "¥" + UiUtil.toInt(changeText) + "，订单总额：");
					}
					if (oldTotal > newTotal) {
						tv2.setText(Html.fromHtml("¥" + UiUtil.toInt(oldTotal + "") + "-->¥" + UiUtil.toInt(newTotal + "") + "(<font color='green'>↓" + UiUtil.toInt(diffText) + "</font>)"));
					} else {
						tv2.setText(Html.fromHtml("¥" + UiUtil.toInt(oldTotal + "") + "-->¥" + UiUtil.toInt(newTotal + "") + "(<font color='red'>↑" + UiUtil.toInt(diffText) + "</font>)"));
					}
					// The confirm button continues the booking and the negative button starts a
					// new search.
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "继续预订");
					builder.negativeText("重新搜索");
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setCustomView(dialogView);
					customDialog.setClickListener(new ClickListener() {

						@Override
						public void onConfirmClick() {
							// 更改信息关闭对话框
							customDialog.dismiss();
							// 提交审批
							try {
								// Resubmits at the new price; the total is passed as float text,
								// for example "3000.0", and is later shown on the success screen.
								NewSubmitOrder(orderRequest.getOrderNo(), actId, segementlist, newTotal+"");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
							// Choosing a new search opens the flight list screen without
							// resubmitting.
							Intent intent = new Intent(context, GuoJiFlightTicketListActivity.class);
							context.startActivity(intent);
						}
					});
					// Show the customDialog
					customDialog.show();
				} else if (intlCommitOrderAuthResponse.getCode().equals("20002")) {// 用户超时Session异常
					// A session timeout asks the user to log in again.
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
					builder.content("您登录的时间已经超时，请重新登录，谢谢！");
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new ClickListener() {
						@Override
						public void onConfirmClick() {
							((AppContext) context.getApplicationContext()).DeleOutLogin();
							// 跳转到登录界面重新登录
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					// Show the customDialog
					customDialog.show();
				} else if ("10005".equals(intlCommitOrderAuthResponse.getCode())) {// 统一提示框提示
					// Shows the server's own description. Confirming opens the international
					// search screen.
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
					builder.content(intlCommitOrderAuthResponse.getDescription());
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							Intent intent = new Intent(context, GjjpMainSearchActivity.class);
							context.startActivity(intent);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					// Show the customDialog
					customDialog.show();
				} else if ("30002".equals(intlCommitOrderAuthResponse.getCode())) {
					// For arrears, a popup is anchored at the centre of the activity's decor view,
					// which needs the context to be an OrderManagerIntlPlanesInfoActivity.
					IntlArrearsPopupwindow intlArrearsPopupwindow = new IntlArrearsPopupwindow(
							(OrderManagerIntlPlanesInfoActivity) context);
					intlArrearsPopupwindow.showAtLocation(((OrderManagerIntlPlanesInfoActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				} else if ("30003".equals(intlCommitOrderAuthResponse.getCode())) {// 当前航班已无票
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
					builder.content("非常抱歉，当前航班已无票！\n请重新搜索预订！");
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					// Show the customDialog
					customDialog.show();
				} else if ("30004".equals(intlCommitOrderAuthResponse.getCode())) {
					// Offers manual booking with the server's description. Confirming chains into
					// a second dialog that asks whether to phone customer service.
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "人工预订");
					builder.content(intlCommitOrderAuthResponse.getDescription());
					builder.darkTheme(false);
					builder.titleAlignment(Alignment.CENTER);
					builder.negativeText("关闭");
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// This builder and dialog hide the outer ones of the same names, so
							// inside this listener customDialog refers to the phone prompt.
							final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
							builder.content("拨打客服电话4000-000-000？");
							builder.darkTheme(false);
							builder.titleAlignment(Alignment.CENTER);
							builder.negativeText("取消");
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									// 拨打客服电话
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
									try {
										context.startActivity(intent);
									} catch (SecurityException e) {
										context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
									}
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							// Show the customDialog
							customDialog.show();
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					// Show the customDialog
					customDialog.show();
				}
			}
		});
	}

	/**
	 * Resubmits an order after the user accepts a changed price. The request carries approval 0
	 * and an empty remark along with the order number and activity id.
	 */
	public void NewSubmitOrder(String orderNo, int actId, final ArrayList<String> segementlist, final String priceNum) 
			throws JSONException, UnsupportedEncodingException {
		progressDialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestToken = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "SubmitNewPriceInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("approval", 0);
		jsonObject.put("actId", actId + "");
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		// Copied to a final local so the response callback can capture it.
		final String finalOrderNo = orderNo;
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "SubmitNewPriceInternationalOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// On failure, only the toast is shown; the current activity is not finished here.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressDialog.dismiss();
				intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
				try {
					intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 价格没有变化提交审批成功
				if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
					Intent intent = new Intent(context, IntlApprovalSuccessActivity.class);
					Log.e("=========", finalOrderNo + " " + priceNum + segementlist.size());
					intent.putExtra("orderno", finalOrderNo);
					// Unlike SubmitOrder, the total goes under "newprice" and a "pricetype" of 400
					// is added, so the success screen receives different extras on this path.
					intent.putExtra("newprice", priceNum);
					intent.putExtra("pricetype", 400);
					intent.putStringArrayListExtra("segementList", segementlist);
					context.startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}

}
