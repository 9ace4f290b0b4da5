/*
 * Lists the seat options of one train, sorted by ascending price, with seat name, price, a booking
 * button and a policy icon on each row. A button press goes through buttonIntent. If any policy on
 * the seat is forced, that method shows a popup. Otherwise, for a seat whose BookAble is "1",
 * CheckBookStatus posts a JSON check request. When the answer is bookable, the train is saved into
 * the application object store holding only the chosen seat, and the next screen opens according
 * to tripNum. When it is not bookable, the seat is set to "0" and the list is redrawn.
 */
package com.yf.Adapters;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;
import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainListSeatInfo;
import com.yf.CustomView.ForcePolicyPopupwindow;
import com.yf.CustomView.TrainPolicyListPopupwindow;
import com.yf.Net.BaseRequest;
import com.yf.Response.CheckBookStatusResponse;
import com.yf.Trains.CreateTrainOrderActivity;
import com.yf.Trains.TrainListActivity;
import com.yf.Util.AppContext;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
	private Context context;
	private TrainListInfo trainListInfo;
	private BaseActivity baseactivity;
	/**
	 * Selects the path taken after a successful check: 0 and 2 open order creation, and 1 reopens
	 * the train list with tripNum 2.
	 */
	private int tripNum;
	/**
	 * When the train has a seat list, this is that same list object, so the sort below reorders
	 * the train's own list in place; adapter positions index this sorted order.
	 */
	private List<TrainListSeatInfo> seatInfoList;

	public AllSeatsAdaptor(Context context, BaseActivity activity,
			TrainListInfo trainListInfos, int tripNum) {
		this.context = context;
		this.trainListInfo = trainListInfos;
		this.baseactivity = activity;
		this.tripNum = tripNum;

		if (trainListInfo.getSeatInfoList() != null) {
			seatInfoList = trainListInfo.getSeatInfoList();
		} else {
			seatInfoList = new ArrayList<TrainListSeatInfo>();
		}
		// Each comparison parses both prices as floats; prices "120.5", "98" and "300" end up
		// ordered 98, 120.5, 300. A price that is not numeric makes parseFloat throw here, during
		// construction.
		Collections.sort(seatInfoList,
				new Comparator<TrainListSeatInfo>() {

					@Override
					public int compare(TrainListSeatInfo o1,
							TrainListSeatInfo o2) {
						return Float.parseFloat(o1.getPrice()) > Float
								.parseFloat(o2.getPrice()) ? 1 : 
									Float.parseFloat(o1.getPrice()) == Float
									.parseFloat(o2.getPrice()) ? 0 : -1;
					}
				});
	}

	@Override
	public int getCount() {
		return seatInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return seatInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.all_seats_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bt_check = (Button) convertView
					.findViewById(R.id.bt_check);
			viewHolder.tv_seat_type = (TextView) convertView
					.findViewById(R.id.tv_seat_type);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			viewHolder.ruleIcon = (ImageView) convertView
					.findViewById(R.id.rule_icon_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TrainListSeatInfo trainListSeatInfo = seatInfoList.get(position);
		viewHolder.tv_price.setText(trainListSeatInfo.getPrice());
		viewHolder.tv_seat_type.setText(trainListSeatInfo.getSeatName());

		// The flag becomes true when any PolicyInfo in any policy of the seat reports isForce;
		// null policy lists are skipped. A forced seat also gets the enable background right away.
		boolean isforse = false;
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

		// Copied into a final local so the click listeners below can capture it.
		final boolean finalIsForce = isforse;
		// A seat marked "0" still gets a listener. buttonIntent, however, sends a check only for
		// "1", so clicking a non-forced "0" seat does no more than log.
		if ("0".equals(trainListSeatInfo.getBookAble())) {
			viewHolder.bt_check
					.setBackgroundResource(R.drawable.flight_item_bg_enable);
			viewHolder.bt_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buttonIntent(trainListInfo, position, finalIsForce);
				}
			});
		} else if ("1".equals(trainListSeatInfo.getBookAble())) {
			// A forced "1" seat keeps the enable background set during the scan; a non-forced one
			// gets the selector background.
			if (isforse) {
				viewHolder.bt_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						buttonIntent(trainListInfo, position, finalIsForce);
					}
				});
			} else {
				viewHolder.bt_check
						.setBackgroundResource(R.drawable.flight_bt_selector);
				viewHolder.bt_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						buttonIntent(trainListInfo, position, finalIsForce);
					}
				});
			}
		}

		final TrainListSeatInfo finalTraniListSeatInfo = trainListSeatInfo;
		final ViewHolder finalViewHolder = viewHolder;
		// Flag 0 hides the icon. Flag 1 shows a display-only icon and clears any listener left on
		// a recycled row. Flag 2 shows a selectable icon that opens the seat's policy list. Any
		// other value leaves the icon as the recycled row had it.
		if (trainListSeatInfo.getPolicyFlag() == 0) {
			viewHolder.ruleIcon.setVisibility(View.GONE);
		} else if (trainListSeatInfo.getPolicyFlag() == 1) {

			viewHolder.ruleIcon.setVisibility(View.VISIBLE);
			viewHolder.ruleIcon.setOnClickListener(null);
			viewHolder.ruleIcon.setClickable(false);
			viewHolder.ruleIcon.setImageDrawable(null);
			viewHolder.ruleIcon
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.icon_train_hegui_show_only));
		} else if (trainListSeatInfo.getPolicyFlag() == 2) {

			viewHolder.ruleIcon.setVisibility(View.VISIBLE);
			viewHolder.ruleIcon.setImageDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.train_rule_selector));
			viewHolder.ruleIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TrainPolicyListPopupwindow popupwindow = new TrainPolicyListPopupwindow(
							(Activity) context,
							finalTraniListSeatInfo.getPolicyList());
					// The popup drops down from the icon, shifted 130 pixels to the left.
					popupwindow.showAsDropDown(
							finalViewHolder.ruleIcon, -130, 0);
				}
			});
		}

		return convertView;
	}

	/**
	 * The context must be an Activity that contains layout_all_seats. seatno is an adapter
	 * position used to index this adapter's seat list.
	 */
	public void buttonIntent(TrainListInfo ti, int seatno, boolean isForse) {
		// Forced seats never reach the booking check; the popup is centred on layout_all_seats in
		// the host activity.
		if (isForse) {
			ForcePolicyPopupwindow popupwindow = new ForcePolicyPopupwindow(
					(Activity) context);
			popupwindow.showAtLocation(((Activity) context)
					.findViewById(R.id.layout_all_seats), Gravity.CENTER, 0, 0);

		} else {
			Log.e("tag", "BookAble:::"
					+ ti.getSeatInfoList().get(0).getBookAble());
			// seatno is looked up in the adapter's sorted list, not in ti's list, so it names the
			// same seat that was tapped.
			if ("1".equals(seatInfoList.get(seatno).getBookAble())) {
				try {
					CheckBookStatus(context, ti, seatno);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public void CheckBookStatus(final Context context, final TrainListInfo ti,
			final int seatno) throws JSONException, UnsupportedEncodingException {
		// The dialog comes from the BaseActivity. It is dismissed in onSuccess, and on failure it
		// is handed to showFailureToast.
		baseactivity.progressdialog.show();
		// Expects a passenger list to be stored under this key; only its size is sent, as
		// passengerNum.
		List<PassengerInfo> selectedpassage = (List<PassengerInfo>) ((AppContext) ((Activity) context)
				.getApplication()).readObject("0x17");

		// The body has the form {"request": {...}}, holding session fields from BaseRequest
		// followed by the train and seat fields.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CheckBookStatus");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("trainNumber", ti.getBaseInfo().getTrainNumber());
		// Date and time are joined with one space into a single startDate value.
		jsonObject.put("startDate", ti.getBaseInfo().getStartDate() + " "
				+ ti.getBaseInfo().getStartTime());
		jsonObject.put("startStation", ti.getBaseInfo().getStartStation());
		jsonObject.put("endStation", ti.getBaseInfo().getEndStation());
		jsonObject.put("seatName", seatInfoList.get(seatno)
				.getSeatName());
		jsonObject.put("passengerNum", selectedpassage.size());

		request.put("request", jsonObject);

		// The body is sent as a UTF-8 string; this constructor is where the declared
		// UnsupportedEncodingException can come from.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		HttpPostUtil.post(context, "CheckBookStatus", stringEntity,
				"application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,
								baseactivity.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						baseactivity.progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						CheckBookStatusResponse r = new CheckBookStatusResponse();
						try {
							// If parsing throws, r stays the empty response built just above, and
							// its code is still read on the next line.
							r = r.parse(response, context);
						} catch (JsonSyntaxException e2) {
							e2.printStackTrace();
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						// Only code "10000" is acted on; any other code only dismisses the dialog.
						if (r.getCode().toString().equals("10000")) {
							if (r.isBookable()) {
								if (tripNum == 0) {
									// ti's seat list is replaced by a one-item list holding the
									// chosen seat, so the saved train carries only that seat.
									// seatInfoList still refers to the full sorted list, so the
									// adapter's positions stay valid.
									List<TrainListSeatInfo> seatInfos = new ArrayList<TrainListSeatInfo>();
									seatInfos.add(seatInfoList.get(
											seatno));
									ti.setSeatInfoList(seatInfos);
									((AppContext) ((Activity) context)
											.getApplication()).saveObject(ti,
											"0x31");
									Intent t = new Intent(context,
											CreateTrainOrderActivity.class);
									t.putExtra("tripNum", tripNum);
									context.startActivity(t);
								} else if (tripNum == 1) {
									List<TrainListSeatInfo> seatInfos = new ArrayList<TrainListSeatInfo>();
									seatInfos.add(seatInfoList.get(
											seatno));
									ti.setSeatInfoList(seatInfos);
									((AppContext) ((Activity) context)
											.getApplication()).saveObject(ti,
											"0x31");
									// Opens the train list again for the next leg, with tripNum 2
									// and the first leg's start date.
									Intent t = new Intent(context,
											TrainListActivity.class);
									t.putExtra("tripNum", 2);
									t.putExtra("tripNumTime", ti.getBaseInfo()
											.getStartDate());
									context.startActivity(t);
								} else if (tripNum == 2) {
									List<TrainListSeatInfo> seatInfos = new ArrayList<TrainListSeatInfo>();
									seatInfos.add(seatInfoList.get(
											seatno));
									ti.setSeatInfoList(seatInfos);
									((AppContext) ((Activity) context)
											.getApplication()).saveObject(ti,
											"0x32");
									Intent t = new Intent(context,
											CreateTrainOrderActivity.class);
									t.putExtra("tripNum", tripNum);
									context.startActivity(t);
								}
							} else {
								UiUtil.showToast(context, "该席位当前无法预订，请选择其他席位");
								// After this, the seat rebinds with the enable background, and its
								// button no longer sends a check.
								seatInfoList.get(seatno).setBookAble("0");
								notifyDataSetChanged();
							}
						}
					}

				});
	}

	/**
	 * Child views of one seat row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		Button bt_check;
		TextView tv_seat_type;
		TextView tv_price;
		ImageView ruleIcon;
	}
}
