/*
 * Fills the rows of the international flight result list and turns a tap on a row's booking button
 * into a cached selection plus the next screen. The list screen passes in the trip type and leg
 * number when it builds the adapter, then supplies results and a style string through
 * setFlightTicketList. getView reads only the first price entry and the first flight-info entry of
 * each result, and writes them into a row holder that is reused across rows. The booking listener
 * calls onClickBookBT, which stores the chosen flight in the application's object cache under
 * string keys. On the second leg of a two-leg trip, isTime reads the first leg back from that
 * cache to check the order of the two legs before the order form opens.
 */
package com.yf.Adapters;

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

import com.yf.Common.Fly;
import com.yf.Common.GJFlightBaseInfo;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.GJFlightPriceInfoList;
import com.yf.InternationaAirplanes.GuoJiFillOutOrderActivity;
import com.yf.InternationaAirplanes.GuoJiFlightTicketListActivity;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class GJFlightTicketItemAdapter extends BaseAdapter {

	/**
	 * Serves as the inflater context, the source of resources and toasts, the entry point to the
	 * application cache, and the starter of the next screens.
	 */
	private GuoJiFlightTicketListActivity context;
	private List<GJFlightInfo> flightTicketList = new ArrayList<GJFlightInfo>();
	/**
	 * Stored with each list. isTime compares it to "plane_change2" to choose the cache key holding
	 * the first leg, so it must be non-null by the time a second-leg booking is made.
	 */
	private String style = "";
	/**
	 * When true, rows show base fare plus tax as one total instead of the two amounts apart.
	 */
	private boolean taxBool = false;
	/**
	 * Only stored and returned by this adapter; the setter takes its value as given.
	 */
	private String filterStartId = "";

	/**
	 * Value 1 takes the single-leg booking path and hides the leg label and the second-leg layout
	 * in each row. Value 2 takes the two-leg path. Any other value ends onClickBookBT after the
	 * cache cleanup.
	 */
	private int tripType;
	/**
	 * 0 marks the first leg and 1 the second. Any other value makes booking show a toast and
	 * finish the screen.
	 */
	private int tripNum;

	public GJFlightTicketItemAdapter(int tripType, int tripNum, GuoJiFlightTicketListActivity context) {
		this.context = context;
		this.tripNum = tripNum;
		this.tripType = tripType;
	}

	public List<GJFlightInfo> getFlightTicketList() {
		return flightTicketList;
	}

	/**
	 * A null list is swapped for an empty one, so getCount returns 0 instead of throwing. The
	 * caller must still call notifyDataSetChanged to redraw the rows.
	 */
	public void setFlightTicketList(List<GJFlightInfo> flightTicketList, String style) {
		this.flightTicketList = (flightTicketList == null) ? new ArrayList<GJFlightInfo>() : flightTicketList;
		this.style = style;
	}

	public boolean isTaxBool() {
		return taxBool;
	}

	public void setTaxBool(boolean taxBool) {
		this.taxBool = taxBool;
	}

	public String getFilterStartId() {
		return filterStartId;
	}

	public void setFilterStartId(String tripTime) {
		this.filterStartId = tripTime;
	}

	@Override
	public int getCount() {
		return this.flightTicketList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.flightTicketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every visibility, text, background and listener set below is written
	 * on each call. Otherwise a reused view would keep the previous flight's state.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHold viewHold = new ViewHold();

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_flight_ticket_list_gj, null);

			viewHold.flight_ticket_qi_tv = (TextView) view.findViewById(R.id.flight_ticket_qi_tv);

			viewHold.startTimeTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_start_time_tv);
			viewHold.endTimeTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_end_time_tv);
			viewHold.startPlaceTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_start_place_tv);
			viewHold.endPlaceTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_end_place_tv);
			viewHold.priceTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_price_tv);
			viewHold.bookingBT = (Button) view
					.findViewById(R.id.flight_ticket_list_item_booking_bt);
			viewHold.infoFlightTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
			viewHold.infoPositionTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_info_position_tv);

			viewHold.afterTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_after_tv);
			viewHold.flight_ticket_list_item_jt_tv = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_jt_tv);
			viewHold.modelTv = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_model_tv);
			viewHold.iv1 = (ImageView) view.findViewById(R.id.z_j_iv);
			viewHold.flight_ticket_item_tb_tv = (ImageView) view.findViewById(R.id.flight_ticket_item_tb_tv);
			viewHold.flight_ticket_list_item_number_tv = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_number_tv);
			viewHold.flight_ticket_list_item_date_total_tv = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_date_total_tv);
			viewHold.xie_or_dai_tv = (TextView) view.findViewById(R.id.xie_or_dai_tv);
			viewHold.taxTV = (TextView) view
					.findViewById(R.id.flight_ticket_list_item_tax_tv);
			viewHold.z_j_tv = (TextView) view
					.findViewById(R.id.z_j_tv);
			viewHold.bottom_ll = (LinearLayout) view.findViewById(R.id.bottom_ll);
			viewHold.flight_ticket_list_item_wf_LL = (LinearLayout) view
					.findViewById(R.id.flight_ticket_list_item_wf_LL);

			// The holder rides on the view's tag, so a recycled view skips all the findViewById
			// lookups above.
			view.setTag(viewHold);

		} else {
			viewHold = (ViewHold) view.getTag();
		}
		final GJFlightInfo thisFlightInfo = flightTicketList.get(position);

		// The footer layout is hidden first and shown again only for the last position, so a
		// recycled row never keeps it.
		viewHold.bottom_ll.setVisibility(View.GONE);
		// isEnable 1 greys out the button and drops its listener. The else branch restores the
		// normal background and enabled state, because this view may be recycled from a disabled
		// row.
		if (thisFlightInfo.getIsEnable() == 1) {
			viewHold.bookingBT.setClickable(false);
			viewHold.bookingBT.setEnabled(false);
			Drawable dr = context.getResources().getDrawable(R.drawable.gj_gay_enable);
			viewHold.bookingBT.setBackgroundDrawable(dr);
			viewHold.bookingBT.setOnClickListener(null);
		} else {
			Drawable dr = context.getResources().getDrawable(R.drawable.flight_bt_selector);
			viewHold.bookingBT.setBackgroundDrawable(dr);

			viewHold.bookingBT.setEnabled(true);
			viewHold.bookingBT.setClickable(true);

		}

		// With tripType 1, the leg label and the second-leg layout are hidden. Otherwise both are
		// shown, except that the label is hidden again on the second leg (tripNum 1).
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

		if (position == (flightTicketList.size() - 1)) {
			viewHold.bottom_ll.setVisibility(View.VISIBLE);
		}

		// With taxBool off, base fare and tax are shown apart. With it on, both strings are parsed
		// and summed, e.g. basefare "880" and tax "120" show "1000". Non-integer strings throw
		// NumberFormatException.
		if ((thisFlightInfo.getPriceInfos() != null) && (thisFlightInfo.getPriceInfos().size() > 0)) {
			viewHold.priceTV.setText(thisFlightInfo.getPriceInfos().get(0).getBasefare());
			if (!taxBool) {
				viewHold.taxTV.setText("税费 ¥" + thisFlightInfo.getPriceInfos().get(0).getTax());

			} else {
				int ts = Integer.parseInt(thisFlightInfo.getPriceInfos().get(0).getTax())
						+ Integer.parseInt(thisFlightInfo.getPriceInfos().get(0).getBasefare());
				viewHold.priceTV.setText("" + ts);
				viewHold.taxTV.setText("含税总价");
			}
		}

		if ((thisFlightInfo.getFlightInfos().get(0).getDuration() != null)
				&& !"".equals(thisFlightInfo.getFlightInfos().get(0).getDuration())) {

			// duration is given in minutes
			int durationMinutes = Integer.parseInt(thisFlightInfo.getFlightInfos().get(0).getDuration());
			// For example, "135" gives hour 2 and minute 15, shown as "2h15m". A non-numeric
			// duration string makes parseInt throw.
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;

			viewHold.flight_ticket_list_item_jt_tv.setText(hour + "h" + minute + "m");
		} else {
			viewHold.flight_ticket_list_item_jt_tv.setText("");
		}
		// A null price list is treated as empty. An empty list shows a toast and asks AppManager
		// to finish the screen, but this row still goes on to bind the remaining fields.
		List<GJFlightPriceInfoList> flightPriceInfoList = thisFlightInfo.getPriceInfos();
		if (flightPriceInfoList == null) {
			flightPriceInfoList = new ArrayList<GJFlightPriceInfoList>();
		}
		GJFlightPriceInfoList thisFlightPriceInfoList = new GJFlightPriceInfoList();

		if (flightPriceInfoList.size() > 0) {
			thisFlightPriceInfoList = flightPriceInfoList.get(0);
		} else {
			UiUtil.showToast(context, "机票价格数据异常,请重试。");
			AppManager.getAppManager().finishActivity(context);

		}
		// An empty seat string hides the ticket count. Any other value is shown with the 张 suffix.
		if (thisFlightInfo.getFlightInfos().get(0).getSeatNo().equals("")) {
			viewHold.flight_ticket_list_item_number_tv.setVisibility(View.GONE);
		} else {
			viewHold.flight_ticket_list_item_number_tv.setVisibility(View.VISIBLE);
			viewHold.flight_ticket_list_item_number_tv.setText(
					thisFlightInfo.getFlightInfos().get(0).getSeatNo() + "张");
		}

		// 飞机时间
		viewHold.startTimeTV.setText(thisFlightInfo.getFlightInfos().get(0).getDepartureTime());

		viewHold.endTimeTV.setText(thisFlightInfo.getFlightInfos().get(0)
				.getArrivalTime());

		// 出发地
		viewHold.startPlaceTV.setText(thisFlightInfo.getFlightInfos().get(0)
				.getShortDptAirport()
				+ thisFlightInfo.getFlightInfos().get(0).getTermDep());
		viewHold.endPlaceTV.setText(thisFlightInfo.getFlightInfos().get(0)
				.getShortArrAirport()
				+ thisFlightInfo.getFlightInfos().get(0).getTermArr());
		// The 协 marker appears only when a price entry exists and its protocolShowType is nonzero.
		if ((flightPriceInfoList.size() > 0)
				&& (thisFlightInfo.getPriceInfos().get(0).getProtocolShowType() != 0)) {
			viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
			viewHold.xie_or_dai_tv.setText("协");
		} else {
			viewHold.xie_or_dai_tv.setVisibility(View.GONE);
		}

		List<Fly> flies = thisFlightInfo.getFlightInfos().get(0).getFlys();
		BitmapDrawable bd;
		Function.getInstance();
		// The icon file name is built from the first segment's airline code under the airlineIcon
		// assets folder. A null bitmap falls back to the grey plane icon, and more than one
		// segment replaces either one with the multi-plane icon.
		Bitmap b = Function.getImageFromAssetsFile1(context,
				"airlineIcon" + File.separator + flies.get(0).getAirLine() + ".png");
		bd = new BitmapDrawable(b);
		viewHold.flight_ticket_item_tb_tv.setImageBitmap(b);
		if (b == null) {
			viewHold.flight_ticket_item_tb_tv.setImageResource(R.drawable.gj_hui_feiji);
		}
		if (flies.size() > 1) {
			viewHold.flight_ticket_item_tb_tv.setImageResource(R.drawable.gj_duo_feiji);
		}

		// Each later segment is compared with the first segment's airline. The same airline
		// appends only ",number", and a different one appends "/airline+number". Segments
		// (CA,981), (CA,982), (MU,5) give "CA981,982/MU5".
		if (flies.size() != 1) {
			String str = flies.get(0).getShortAirline() + flies.get(0).getFlightNo();
			for (int j = 1; j < flies.size(); j++) {
				if (flies.get(0).getShortAirline().equals(flies.get(j).getShortAirline())) {
					str = str + "," + flies.get(j).getFlightNo();
				} else {
					str = str + "/" + flies.get(j).getShortAirline() + flies.get(j).getFlightNo();
				}
			}
			viewHold.infoFlightTV.setText(str);
		} else {
			viewHold.infoFlightTV
					.setText(flies.get(0).getShortAirline() + flies.get(0).getFlightNo());
		}

		viewHold.infoPositionTV.setText(thisFlightInfo.getFlightInfos()
				.get(0).getCabin());
		// A null day offset or "0" hides the day marker. Any other value shows as "+value", so "1"
		// shows "+1".
		String days = thisFlightInfo.getFlightInfos().get(0).getDurationStr();
		if (days == null) {
			viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
		} else {
			viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.VISIBLE);
			if (days.equals("0")) {
				viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
			} else {
				viewHold.flight_ticket_list_item_date_total_tv
						.setText("+" + days);
			}

		}

		// The stop badge has four outcomes. When both lists are null, no badge is shown.
		if ((thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null)
				&& (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null)) {
			viewHold.iv1.setBackgroundResource(R.drawable.no_z_j_gj);
			viewHold.afterTV.setText("");
			viewHold.z_j_tv.setText("");
		} else {
			// This branch handles transfers only: the badge reads 转, and the text shows the single
			// city or, for several, the count. Two transfer cities show "2次".
			if (((thisFlightInfo.getFlightInfos().get(0).getTransferCity() != null)
					&& (thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() > 0))
					&& ((thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null)
							|| (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() == 0))) {
				if ((thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() == null)
						|| (thisFlightInfo.getFlightInfos().get(0)
								.getIntermediateAirports().size() == 0)) {
					viewHold.iv1.setBackgroundResource(R.drawable.z_j_gj);
					viewHold.z_j_tv.setText("转");
					if (thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() > 1) {
						viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0)
								.getTransferCity().size()
								+ "次");
					} else {
						viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0)
								.getTransferCity().get(0));
					}
				}
			} else if (((thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() != null)
					&& (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports().size() > 0))
					&& ((thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null)
							|| (thisFlightInfo.getFlightInfos().get(0).getTransferCity().size() == 0))) {
				if ((thisFlightInfo.getFlightInfos().get(0).getTransferCity() == null)
						|| (thisFlightInfo.getFlightInfos().get(0).getTransferCity()
								.size() == 0)) {
					viewHold.iv1.setBackgroundResource(R.drawable.z_j_gj);
					viewHold.z_j_tv.setText("经");
					if (thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports()
							.size() > 1) {
						viewHold.afterTV.setText(thisFlightInfo.getFlightInfos()
								.get(0).getIntermediateAirports().size()
								+ "次");
					} else {
						viewHold.afterTV.setText(thisFlightInfo.getFlightInfos().get(0)
								.getIntermediateAirports().get(0));
					}
				}
			} else if ((((thisFlightInfo.getFlightInfos().get(0).getTransferCity() != null)) && (thisFlightInfo
					.getFlightInfos().get(0).getTransferCity().size() > 0))
					&& ((thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports() != null) && (thisFlightInfo
							.getFlightInfos().get(0).getIntermediateAirports().size() > 0))) {
				int jt = thisFlightInfo.getFlightInfos().get(0).getIntermediateAirports()
						.size();
				int zz = thisFlightInfo.getFlightInfos().get(0).getTransferCity()
						.size();
				int all = jt + zz;
				viewHold.iv1.setBackgroundResource(R.drawable.j_and_z_gj);
				viewHold.afterTV.setText("转/经");
				viewHold.z_j_tv.setText("转/经");
				viewHold.afterTV.setText(all + "次");
			} else {
				viewHold.iv1.setBackgroundResource(R.drawable.no_z_j_gj);
				viewHold.afterTV.setText("");
				viewHold.z_j_tv.setText("");
			}
		}

		// The listener is rebuilt on each bind and captures this row's flight and position, so a
		// recycled button always books the flight it currently shows.
		viewHold.bookingBT.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// The departure is built as "date time" and compared with the current time
				// formatted through DateUtil.sdf2. Both strings must share a format compareTwoTime
				// can parse.
				String str = thisFlightInfo.getFlightInfos().get(0)
						.getDepartureDate()
						+ " "
						+ thisFlightInfo.getFlightInfos().get(0).getDepartureTime();
				String day = DateUtil.sdf2.format(new Date());

				long tt = DateUtil.compareTwoTime(day, str);
				// When compareTwoTime returns 3600000 or less, booking waits for the user to
				// confirm in a dialog. Otherwise it goes straight on.
				if (tt <= 3600000L) {
					/**
					 * 前一个小时
					 */
					final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "继续预订");
					/**
					 * 内容
					 */
					builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();

					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {

							customDialog.dismiss();
							// The id is read from the list at click time and passed on as a
							// string. Only the first-leg path of onClickBookBT forwards it, as the
							// fid extra.
							onClickBookBT(thisFlightInfo, flightTicketList.get(position).getFlightInfoId() + "");
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				} else {

					onClickBookBT(thisFlightInfo, flightTicketList.get(position).getFlightInfoId() + "");
				}
			}
		});

		return view;
	}

	/**
	 * Holds the row's views, which are looked up once per inflated row and reused on later binds.
	 */
	static class ViewHold {
		TextView flight_ticket_qi_tv;
		TextView xie_or_dai_tv;
		TextView startTimeTV;
		TextView endTimeTV;
		TextView startPlaceTV;
		TextView endPlaceTV;
		TextView priceTV;
		TextView infoFlightTV;
		TextView infoPositionTV;
		TextView afterTV;
		TextView z_j_tv;
		TextView flight_ticket_list_item_jt_tv;
		TextView modelTv;
		Button bookingBT;
		ImageView iv1;
		ImageView flight_ticket_item_tb_tv;
		TextView taxTV;
		TextView flight_ticket_list_item_number_tv;
		TextView flight_ticket_list_item_date_total_tv;
		LinearLayout flight_ticket_list_item_wf_LL;
		LinearLayout bottom_ll;
	}

	/**
	 * Cache writes and removals happen before any screen opens, so the next screen reads the
	 * current choice. For a two-leg trip, the first leg is also saved under "0x71".
	 */
	private void onClickBookBT(GJFlightInfo thisFlightInfo, String flightInfoId) {

		if (tripType != 1 && tripNum == 0) {
			((AppContext) context.getApplication()).saveObject(thisFlightInfo, "0x71");
		}
		// Starting a first leg clears both first-leg keys ("0x72" and "0x75"). Starting a second
		// leg clears only "0x09", so the stored first leg stays available for isTime.
		if (tripNum == 0) {
			((AppContext) context.getApplication()).deleExistDataCache("0x72");
			((AppContext) context.getApplication()).deleExistDataCache("0x75");
		} else if (tripNum == 1) {
			((AppContext) context.getApplication()).deleExistDataCache("0x09");
		} else {
			UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum=" + tripNum + ",请重试");
			AppManager.getAppManager().finishActivity();
			return;
		}

		// tripType 1 saves under "0x74" and opens the order form. For tripType 2, a first leg is
		// saved under "0x75" and the list screen is reopened for leg 1 with the chosen id. A
		// second leg is saved under "0x09" and goes to the order form only if isTime passes;
		// otherwise a toast is shown and the user stays on the list.
		switch (tripType) {
		case 1:
			((AppContext) context.getApplication()).saveObject(thisFlightInfo, "0x74");
			Intent in1 = new Intent(context, GuoJiFillOutOrderActivity.class);
			in1.putExtra("tripType", tripType);
			in1.putExtra("tripNum", tripNum);
			context.startActivity(in1);
			break;
		case 2:
			if (tripNum == 1) {
				((AppContext) context.getApplication()).saveObject(thisFlightInfo, "0x09");
				if (isTime(thisFlightInfo)) {
					Intent i2 = new Intent(context, GuoJiFillOutOrderActivity.class);
					i2.putExtra("tripType", tripType);
					i2.putExtra("tripNum", tripNum);
					context.startActivity(i2);
				} else {
					UiUtil.showToast(context, "返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
				}

			} else {
				((AppContext) context.getApplication()).saveObject(thisFlightInfo, "0x75");
				Intent i2 = new Intent(context, GuoJiFlightTicketListActivity.class);
				i2.putExtra("tripType", 2);
				i2.putExtra("tripNum", 1);
				i2.putExtra("fid", flightInfoId);
				context.startActivity(i2);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Reads the first leg from "0x72" for style "plane_change2" or from "0x75" otherwise. It
	 * returns true only when UiUtil.compare_datetime accepts the pair of first-leg arrival and
	 * second-leg departure, each given as "date time". This adapter writes "0x75" but never
	 * "0x72", so the "plane_change2" path depends on that key being filled elsewhere.
	 */
	public boolean isTime(GJFlightInfo f2) {
		boolean temp = false;

		GJFlightInfo f1 = new GJFlightInfo();
		if (style.equals("plane_change2")) {
			f1 = (GJFlightInfo) ((AppContext) context.getApplication()).readObject("0x72");
		} else {
			f1 = (GJFlightInfo) ((AppContext) context.getApplication()).readObject("0x75");
		}

		if (UiUtil.compare_datetime(
				f1.getFlightInfos().get(0).getArrivalDate() + " " + f1.getFlightInfos().get(0).getArrivalTime(),
				f2.getFlightInfos().get(0).getDepartureDate() + " "
						+ f2.getFlightInfos().get(0).getDepartureTime())) {
			temp = true;
		}

		return temp;
	}
}
