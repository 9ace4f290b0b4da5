/*
 * Binds a list of international flight options to the rows of a flight list screen and handles
 * each row's booking button. The caller hands over the flights and a style string through
 * setFlightTicketList, and may switch taxBool; the list then calls getCount and getView, and each
 * row is filled mostly from the first entry of getFlightInfos() and getPriceInfos(). A booking tap
 * either opens a phone-call dialog for rows flagged isEnable == 1 or goes to onClickBookBT.
 * onClickBookBT clears and saves flights in the application's AppContext cache under string keys,
 * then opens the order form or a second list for the return leg. isTime reads the stored earlier
 * flight back to check the chosen return flight's timing, and tripType and tripNum, fixed at
 * construction, steer both row layout and navigation.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Fly;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightPriceInfoList;
import com.yf.shinetour.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class GJFlightTicketItemAdapter extends BaseAdapter {
	/**
	 * The owning list activity: used to inflate rows, load drawables, show toasts and start
	 * activities, and its application is cast to AppContext for the flight cache.
	 */
	private GuoJiFlightTicketListActivity context;
	/**
	 * Never null once set, because setFlightTicketList swaps a null argument for an empty list.
	 */
	private List<GJFlightInfo> flightTicketList = new ArrayList<GJFlightInfo>();
	/**
	 * Only read in isTime, where the value "plane_change2" selects which cache key holds the
	 * earlier flight.
	 */
	private String style = "";
	/**
	 * tripType 1 sends a booking straight to the order form and hides the round-trip views; 2
	 * books in two steps. tripNum 0 is the first leg and 1 the return leg; any other value makes
	 * onClickBookBT show a toast and finish.
	 */
	private int tripNum, tripType;
	/**
	 * When true, rows show fare plus tax as one total instead of the fare with a separate tax
	 * line.
	 */
	private boolean taxBool = false;
	/**
	 * Only stored and returned by this class.
	 */
	private String filterStartId = "";
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row being
	 * bound.
	 */
	private ViewHold viewHold = null;

	/**
	 * The list starts empty and style starts as "" until setFlightTicketList is called.
	 */
	public GJFlightTicketItemAdapter(int tripType, int tripNum, GuoJiFlightTicketListActivity context) {
		this.context = context;
		this.tripNum = tripNum;
		this.tripType = tripType;
	}

	public List<GJFlightInfo> getFlightTicketList() {
		return flightTicketList;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so for the list to redraw with the
	 * new data.
	 */
	public void setFlightTicketList(List<GJFlightInfo> flightTicketList, String style) {
		this.flightTicketList = flightTicketList == null ? new ArrayList<GJFlightInfo>() : flightTicketList;
		this.style = style;
	}

	public boolean isTaxBool() {
		return taxBool;
	}

	/**
	 * Takes effect only when rows are next bound by getView.
	 */
	public void setTaxBool(boolean taxBool) {
		this.taxBool = taxBool;
	}

	public String getFilterStartId() {
		return filterStartId;
	}

	public void setFilterStartId(String filterStartId) {
		this.filterStartId = filterStartId;
	}

	@Override
	public int getCount() {
		return flightTicketList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightTicketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a flight when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		viewHold = new ViewHold();
		final GJFlightInfo thisFlightInfo;
		// A fresh view is inflated and all its child views are looked up once, and the holder is
		// kept in the view's tag. A recycled view gets its holder back from the tag, so every row
		// passed in must come from item_flight_ticket_list_gj.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_flight_ticket_list_gj, null);
			viewHold.flight_ticket_qi_tv = (TextView) view.findViewById(R.id.flight_ticket_qi_tv);
			viewHold.startTimeTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_start_time_tv);
			viewHold.endTimeTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_end_time_tv);
			viewHold.startPlaceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_start_place_tv);
			viewHold.endPlaceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_end_place_tv);
			viewHold.priceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_price_tv);
			viewHold.bookingBT = (Button) view.findViewById(R.id.flight_ticket_list_item_booking_bt);
			viewHold.infoFlightTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
			viewHold.infoPositionTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_position_tv);
			viewHold.afterTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_after_tv);
			viewHold.flight_ticket_list_item_jt_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_jt_tv);
			viewHold.modelTv = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_model_tv);
			viewHold.iv1 = (ImageView) view.findViewById(R.id.z_j_iv);
			viewHold.flight_ticket_item_tb_tv = (ImageView) view.findViewById(R.id.flight_ticket_item_tb_tv);
			viewHold.flight_ticket_list_item_number_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_number_tv);
			viewHold.flight_ticket_list_item_date_total_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_date_total_tv);
			viewHold.xie_or_dai_tv = (TextView) view.findViewById(R.id.xie_or_dai_tv);
			viewHold.taxTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_tax_tv);
			viewHold.z_j_tv = (TextView) view.findViewById(R.id.z_j_tv);
			viewHold.bottom_ll = (LinearLayout) view.findViewById(R.id.bottom_ll);
			viewHold.flight_ticket_list_item_wf_LL = (LinearLayout) view.findViewById(R.id.flight_ticket_list_item_wf_LL);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		thisFlightInfo = flightTicketList.get(position);
		// Reset on every bind because recycled rows keep their old visibility; only the last row
		// shows it, e.g. position 4 in a list of 5.
		viewHold.bottom_ll.setVisibility(View.GONE);
		// The same isEnable == 1 check in the click listener decides whether booking opens the
		// call dialog.
		if (thisFlightInfo.getIsEnable() == 1) {
			Drawable dr = context.getResources().getDrawable(R.drawable.gj_gay_enable);
			viewHold.bookingBT.setBackgroundDrawable(dr);
		} else {
			Drawable dr = context.getResources().getDrawable(R.drawable.flight_bt_selector);
			viewHold.bookingBT.setBackgroundDrawable(dr);
		}
		// Single trips hide both the label and the round-trip layout; other trip types show the
		// layout and show the label only when tripNum is not 1.
		if (tripType == 1) {
			viewHold.flight_ticket_qi_tv.setVisibility(View.GONE);
			viewHold.flight_ticket_list_item_wf_LL.setVisibility(View.GONE);
		} else {
			viewHold.flight_ticket_qi_tv.setVisibility(View.VISIBLE);
			if (tripNum == 1) {
				viewHold.flight_ticket_qi_tv.setVisibility(View.GONE);

			}
			viewHold.flight_ticket_list_item_wf_LL.setVisibility(View.VISIBLE);
		}
		if (position == flightTicketList.size() - 1) {
			viewHold.bottom_ll.setVisibility(View.VISIBLE);
		}
		// Price and tax come from the first price entry. With taxBool on, both strings are parsed
		// as integers and summed, e.g. basefare "2300" plus tax "450" shows 2750. A non-numeric
		// value throws NumberFormatException.
		if (thisFlightInfo.getPriceInfos() != null && thisFlightInfo.getPriceInfos().size() > 0) {
			viewHold.priceTV.setText(thisFlightInfo.getPriceInfos().get(0).getBasefare());
			if (!taxBool) {
				viewHold.taxTV.setText("税费 ¥" + thisFlightInfo.getPriceInfos().get(0).getTax());
			} else {
				int total = Integer.parseInt(thisFlightInfo.getPriceInfos().get(0).getTax())
						+ Integer.parseInt(thisFlightInfo.getPriceInfos().get(0).getBasefare());
				viewHold.priceTV.setText(total + "");
				viewHold.taxTV.setText("含税总价");
			}
		}
		// 飞行时长（分钟）转为“xhym”
		if (thisFlightInfo.getFlightInfos().get(0).getDuration() != null
				&& !"".equals(thisFlightInfo.getFlightInfos().get(0).getDuration())) {
			// For example "135" minutes gives hour 2 and minute 15, shown as "2h15m"; a
			// non-numeric string throws NumberFormatException.
			int durationMinutes = Integer.parseInt(thisFlightInfo.getFlightInfos().get(0).getDuration());
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;
			viewHold.flight_ticket_list_item_jt_tv.setText(hour + "h" + minute + "m");
		} else {
			viewHold.flight_ticket_list_item_jt_tv.setText("");
		}
		List<GJFlightPriceInfoList> flightPriceInfoList = thisFlightInfo.getPriceInfos();
		if (flightPriceInfoList == null) {
			flightPriceInfoList = new ArrayList<GJFlightPriceInfoList>();
		}

		GJFlightPriceInfoList thisFlightPriceInfo = new GJFlightPriceInfoList();
		// With no price entry the screen shows an error toast and finishes the activity, but
		// binding of this row still goes on.
		if (flightPriceInfoList.size() > 0) {
			thisFlightPriceInfo = flightPriceInfoList.get(0);
		} else {
			UiUtil.showToast(context, "机票价格数据异常,请重试。");
			AppManager.getAppManager().finishActivity(context);
		}

		// An empty seat count hides the field; otherwise it reads like "5张" for "5".
		if (thisFlightInfo.getFlightInfos().get(0).getSeatNo().equals("")) {
			viewHold.flight_ticket_list_item_number_tv.setVisibility(View.GONE);
		} else {
			viewHold.flight_ticket_list_item_number_tv.setVisibility(View.VISIBLE);
			viewHold.flight_ticket_list_item_number_tv.setText(thisFlightInfo.getFlightInfos().get(0).getSeatNo() + "张");

		}

		viewHold.startTimeTV.setText(thisFlightInfo.getFlightInfos().get(0).getDepartureTime());
		viewHold.endTimeTV.setText(thisFlightInfo.getFlightInfos().get(0).getArrivalTime());
		// Airport short name and terminal are joined with no separator, e.g. a name followed
		// directly by "T2".
		viewHold.startPlaceTV.setText(thisFlightInfo.getFlightInfos().get(0).getShortDptAirport()
				+ thisFlightInfo.getFlightInfos().get(0).getTermDep());
		viewHold.endPlaceTV.setText(thisFlightInfo.getFlightInfos().get(0).getShortArrAirport()
				+ thisFlightInfo.getFlightInfos().get(0).getTermArr());

		// The size check keeps get(0) from running on an empty price list; any nonzero
		// protocolShowType shows the "协" tag.
		if (flightPriceInfoList.size() > 0 && thisFlightInfo.getPriceInfos().get(0).getProtocolShowType() != 0) {
			viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
			viewHold.xie_or_dai_tv.setText("协");
		} else {
			viewHold.xie_or_dai_tv.setVisibility(View.GONE);
		}

		List<Fly> flies = thisFlightInfo.getFlightInfos().get(0).getFlys();
		Bitmap bmp;
        // The logo comes from the asset path airlineIcon/<airline>.png, using the first segment's
        // airline code.
        bmp = Function.getInstance().getImageFromAssetsFile1(context,"airlineIcon"+File.separator+ flies.get(0).getAirLine()+ ".png");
        Drawable logoDr = new BitmapDrawable(bmp);
        viewHold.flight_ticket_item_tb_tv.setImageBitmap(bmp);
        // A missing asset falls back to the grey plane icon.
        if(bmp == null) {
        	viewHold.flight_ticket_item_tb_tv.setImageResource(R.drawable.gj_hui_feiji);
        }
        // Set after the logo, so any multi-segment flight always shows the multi-plane icon
        // whatever the logo lookup gave.
        if (flies.size() > 1) {
			viewHold.flight_ticket_item_tb_tv.setImageResource(R.drawable.gj_duo_feiji);
		}
		if (flies.size() == 1) {
			viewHold.infoFlightTV.setText(flies.get(0).getShortAirline() + "" + flies.get(0).getFlightNo());
		} else {
			// Segments on the same airline as the one before add only their number after a comma;
			// others add airline and number after a slash. For example, airline A with numbers 101
			// and 102 followed by airline B with 7 gives "A101,102/B7".
			String str = flies.get(0).getShortAirline() + flies.get(0).getFlightNo();
			for (int j = 1; j < flies.size(); j++) {
				if (flies.get(j - 1).getShortAirline().equals(flies.get(j).getShortAirline())) {
					str = str + "," + flies.get(j).getFlightNo();
				} else {
					str = str + "/" + flies.get(j).getShortAirline() + flies.get(j).getFlightNo();
				}

			}
			viewHold.infoFlightTV.setText(str);
		}

		viewHold.infoPositionTV.setText(thisFlightInfo.getFlightInfos().get(0).getCabin());
		// null or "0" hides the day offset; any other value is prefixed with a plus, e.g. "1"
		// shows "+1".
		String days = thisFlightInfo.getFlightInfos().get(0).getDurationStr();
		if (days == null) {
			viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
		} else {
			viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.VISIBLE);

			if (days.equals("0")) {
				viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
			} else {
				viewHold.flight_ticket_list_item_date_total_tv.setText("+" + days);
			}
		}

		// Four cases: transfer cities only show "转", intermediate airports only show "经", both
		// show the combined icon with the summed count, and anything else shows the plain icon
		// with blank text. A single transfer or stop shows its name, while more show a count, e.g.
		// three cities show "3次". A non-null but empty list counts as having none.
		if (thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null && thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null) {
			viewHold.iv1.setBackgroundResource(R.drawable.no_z_j_gj);
			viewHold.afterTV.setText("");
			viewHold.z_j_tv.setText("");
		} else if (thisFlightInfo.getFlightInfos().get(0).getTransferCity() != null && thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() > 0
				&& (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null || thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() == 0)) {
			if (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null || thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() == 0) {
				viewHold.iv1.setBackgroundResource(R.drawable.z_j_gj);
				viewHold.z_j_tv.setText("转");

				if (thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() > 1) {
					viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() + "次");
				} else {
					viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0).getTransferCity().get(0));
				}

			}
		} else if (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() != null && thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() > 0
				&& (thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null || thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() == 0)) {
			if (thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null || thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() == 0) {
				viewHold.iv1.setBackgroundResource(R.drawable.z_j_gj);
				viewHold.z_j_tv.setText("经");
				if (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() > 1) {
					viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() + "次");
				} else {
					viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().get(0));
				}
			}
		} else if (thisFlightInfo.getFlightInfos().get(0).getTransferCity() != null && thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() > 0)
		{
			if (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() != null && thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() > 0) {
				int intermediateAirPorts = thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size();
				int transferCityNum = thisFlightInfo.getFlightInfos().get(0).getTransferCity().size();
				// For example 1 intermediate airport plus 2 transfer cities gives "3次"; this
				// overwrites the "转/经" text set just before it.
				int total = intermediateAirPorts + transferCityNum;
				viewHold.iv1.setBackgroundResource(R.drawable.j_and_z_gj);
				viewHold.afterTV.setText("转/经");
				viewHold.z_j_tv.setText("转/经");
				viewHold.afterTV.setText(total + "次");
			}
		} else {

			viewHold.iv1.setBackgroundResource(R.drawable.no_z_j_gj);
			viewHold.afterTV.setText("");
			viewHold.z_j_tv.setText("");
		}
		// A new listener is set on every bind, so a recycled button always acts on the current
		// row's flight and position.
		viewHold.bookingBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFlightTicketItemAdapter.class);
				// Flights flagged isEnable == 1 cannot be booked here; confirming the dialog
				// dismisses it and dials through Function.dialingOkAndCencel, and cancel only
				// dismisses it.
				if (thisFlightInfo.getIsEnable() == 1) {
					CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "拨打电话");
					builder.content("很抱歉，您选择的航班起飞时间离当前时间已不足4个小时，为了您的行程能顺利出行，请尽快联系管家服务热线：4000-000-000，谢谢！");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							Function.getInstance().dialingOkAndCencel("4000-000-000", context);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				} else {
					// The row's flightInfoId, turned into a string, is passed on as the fid extra
					// for the return-leg list.
					onClickBookBT(thisFlightInfo, flightTicketList.get(position).getFlightInfoId() + "");
				}
			}
		});

		return view;
	}

	/**
	 * 点击“预 订”按钮后，跳至填写订单或返程列表
	 * 
	 * @param thisFlightInfo
	 */
	private void onClickBookBT(GJFlightInfo thisFlightInfo, String fId) {
		// Cache steps run before the switch. Deleting before saving matters on the first leg of a
		// round trip: "0x75" is cleared here and then written again in case 2.
		if (tripType != 1 && tripNum == 0) {
			((AppContext) (context.getApplication())).saveObject(thisFlightInfo, "0x71");
		}
		if (tripNum == 0) {// 选择去程
			((AppContext) (context.getApplication())).deleExistDataCache("0x72");
			((AppContext) (context.getApplication())).deleExistDataCache("0x75");
		} else if (tripNum == 1) {// 选择返程
			((AppContext) (context.getApplication())).deleExistDataCache("0x09");
		} else {
			UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum=" + tripNum + ",请重试");
			AppManager.getAppManager().finishActivity();
			return;
		}

		// Only tripType values 1 and 2 navigate; any other value stops after the cache steps.
		switch (tripType) {
		case 1:
			((AppContext) (context.getApplication())).saveObject(thisFlightInfo, "0x74");
			Intent intent0 = new Intent(context, GuoJiFillOutOrderActivity.class);
			intent0.putExtra("tripType", tripType);
			intent0.putExtra("tripNum", tripNum);
			context.startActivity(intent0);
			break;
		case 2:
			Intent intent1;
			if (tripNum == 1) {// 选择返程
				((AppContext) (context.getApplication())).saveObject(thisFlightInfo, "0x09");
				// The return flight is saved under "0x09" before the check, so it stays cached
				// even when isTime rejects it and only a toast is shown.
				if (isTime(thisFlightInfo)) {
					intent1 = new Intent(context, GuoJiFillOutOrderActivity.class);
					intent1.putExtra("tripType", tripType);
					intent1.putExtra("tripNum", tripNum);
					context.startActivity(intent1);
				} else {
					UiUtil.showToast(context, "返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
				}
			} else {
				((AppContext) (context.getApplication())).saveObject(thisFlightInfo, "0x75");
				// Opens the same list activity again for the return leg, with tripType 2, tripNum
				// 1 and the chosen flight's id.
				intent1 = new Intent(context, GuoJiFlightTicketListActivity.class);
				intent1.putExtra("tripType", 2);
				intent1.putExtra("tripNum", 1);
				intent1.putExtra("fid", fId);
				context.startActivity(intent1);
			}

			break;
		}

	}

	/*** 比较缓存的去程到达时间与所选返程的出发时间 **/
	public boolean isTime(GJFlightInfo flight) {
		boolean temp = false;
		GJFlightInfo goflightInfo = new GJFlightInfo();
		// Choosing the key depends on style; this class writes "0x75" in onClickBookBT but never
		// writes "0x72", only deletes it.
		if (style.equals("plane_change2")) {
			goflightInfo = (GJFlightInfo) ((AppContext) (context.getApplication())).readObject("0x72");
		} else {
			goflightInfo = (GJFlightInfo) ((AppContext) (context.getApplication())).readObject("0x75");
		}
		// Each side is built as date plus a space plus time, first the earlier flight's arrival
		// and then the chosen flight's departure; the result of UiUtil.compareDatetime is returned
		// unchanged.
		if (UiUtil.compareDatetime(goflightInfo.getFlightInfos().get(0).getArrivalDate() + " " + goflightInfo.getFlightInfos().get(0).getArrivalTime(),
				flight.getFlightInfos().get(0).getDepartureDate() + " " + flight.getFlightInfos().get(0).getDepartureTime())) {
			temp = true;
		}
		return temp;

	}

	/**
	 * Row views found once per inflated row and reused through the view tag; field names match the
	 * layout ids they were looked up with.
	 */
	static class ViewHold {
		TextView startTimeTV;
		TextView endTimeTV;
		TextView startPlaceTV;
		TextView endPlaceTV;
		TextView priceTV;
		TextView infoFlightTV;
		TextView infoPositionTV;
		Button bookingBT;
		TextView afterTV;
		TextView flight_ticket_list_item_jt_tv;
		TextView modelTv;
		ImageView iv1;
		ImageView flight_ticket_item_tb_tv;
		TextView flight_ticket_list_item_number_tv;
		TextView flight_ticket_list_item_date_total_tv;
		TextView xie_or_dai_tv;
		TextView flight_ticket_qi_tv;
		TextView taxTV;
		TextView z_j_tv;
		LinearLayout bottom_ll;
		LinearLayout flight_ticket_list_item_wf_LL;
	}
}
