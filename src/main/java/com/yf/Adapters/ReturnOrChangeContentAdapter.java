/*
 * Renders flight segments of an order for refund or change screens in one of three layouts picked
 * by the temp string: "xc" shows origin and destination with the logo and hides the time fields,
 * while "hb" and "gqhb" show airline, flight number, cabin name and class with date and time
 * range. Any other temp leaves the row's fields as inflated or recycled. In every layout the
 * header line is hidden for one segment, labelled outbound or return for a two-segment round trip,
 * and numbered for other cases.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.OrderSegment;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 改签详细 <br>
 *
 */
public class ReturnOrChangeContentAdapter extends BaseAdapter{
	private Context context;
	private List<OrderSegment> segmentList;
	/**
	 * Layout mode; it is compared with equals, so it must not be null.
	 */
	private String temp;
	/**
	 * Header labels for the two legs of a round trip, indexed by position 0 and 1.
	 */
	private String[] wf = new String[]{"去程","返程"};
	public ReturnOrChangeContentAdapter(Context context,String temp, List<OrderSegment> segmentList) {
		super();
		this.context = context;
		this.segmentList = segmentList;
		this.temp = temp;
	}

	@Override
	public int getCount() {
		return segmentList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return segmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		OrderSegment mContent =	segmentList.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_return_change_content, null);
			viewHolder.tv_top = (TextView) view.findViewById(R.id.tv_top);
			viewHolder.tv_left_01 = (TextView) view.findViewById(R.id.tv_left_01);
			viewHolder.tv_left_02 = (TextView) view.findViewById(R.id.tv_left_02);
			viewHolder.tv_right_01 = (TextView) view.findViewById(R.id.tv_right_01);
			viewHolder.tv_right_02 = (TextView) view.findViewById(R.id.tv_right_02);
			viewHolder.logo_iv = (ImageView) view.findViewById(R.id.logo_iv);
			viewHolder.b2gTv = (TextView) view.findViewById(R.id.b2g_airpolicy_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if(temp.equals("xc")){
				viewHolder.logo_iv.setVisibility(View.VISIBLE);
				viewHolder.tv_left_01.setText(mContent.getOriginName()
						.toString());
				viewHolder.tv_left_02.setText(mContent.getDestinationName()
						.toString());
				viewHolder.tv_right_01.setText(mContent.getDepartureDate()
						.toString());
				// The date and time are still set but hidden in this mode, so only the route and
				// logo show.
				viewHolder.tv_right_01.setVisibility(View.GONE);
				viewHolder.tv_right_02.setText(mContent.getDepartureTime()
						+ "~" + mContent.getArrivalTime());
				viewHolder.tv_right_02.setVisibility(View.GONE);
				// With a single segment no leg header is needed.
				if (getCount() == 1 || getCount() == 0) {
					viewHolder.tv_top.setVisibility(View.GONE);
				} else if (getCount() == 2) {
					viewHolder.tv_top.setVisibility(View.VISIBLE);
                    // A round trip is detected when the first leg's origin equals the second leg's
                    // destination: A→B then B→A gives "去程" and "返程"; A→B then B→C gives "第1程" and
                    // "第2程".
                    if(segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())){
                        viewHolder.tv_top.setText(wf[position]);
                    }else{
                        viewHolder.tv_top.setText("第" + (position + 1) + "程");
                    }
				} else {
					viewHolder.tv_top.setVisibility(View.VISIBLE);
					viewHolder.tv_top.setText("第" + (position + 1) + "程");
				}
		}else if(temp.equals("hb")){
			viewHolder.logo_iv.setVisibility(View.GONE);
			viewHolder.tv_left_01.setText(mContent.getAirlineName()
					+ mContent.getFlightNumber());
			// The cabin value is turned into a string and then back into an index for the
			// cabin-name table.
			viewHolder.tv_left_02.setText(getCW(mContent
					.getCabin() + "") + "/" + mContent.getClazz());
			viewHolder.tv_right_01.setText(mContent.getDepartureDate()
					.toString());
			viewHolder.tv_right_02.setText(mContent.getDepartureTime()
					.toString()
					+ "~"
					+ mContent.getArrivalTime().toString());
			if (getCount() == 1 || getCount() == 0) {
				viewHolder.tv_top.setVisibility(View.GONE);
			} else if (getCount() == 2) {
				viewHolder.tv_top.setVisibility(View.VISIBLE);
                if(segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())){
                    viewHolder.tv_top.setText(wf[position]);
                }else{
                    viewHolder.tv_top.setText("第" + (position + 1) + "程");
                }
			} else {
				viewHolder.tv_top.setVisibility(View.VISIBLE);
				viewHolder.tv_top.setText("第" + (position + 1) + "程");
			}
		}else if(temp.equals("gqhb")){
			viewHolder.logo_iv.setVisibility(View.GONE);
			viewHolder.tv_left_01.setText(mContent.getAirlineName()
					+ mContent.getFlightNumber());
			viewHolder.tv_left_02.setText(getCW(mContent
					.getCabin() + "") + "/" + mContent.getClazz());
			viewHolder.tv_right_01.setText(mContent.getDepartureDate()
					.toString());
			viewHolder.tv_right_02.setText(mContent.getDepartureTime()
					.toString()
					+ "~"
					+ mContent.getArrivalTime().toString());
            Log.e("tag","tv_right_01-->"+mContent.getDepartureDate());
			if (getCount() == 1 || getCount() == 0) {
				viewHolder.tv_top.setVisibility(View.GONE);
			} else if (getCount() == 2) {
				viewHolder.tv_top.setVisibility(View.VISIBLE);
                if(segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())){
                    viewHolder.tv_top.setText(wf[position]);
                }else{
                    viewHolder.tv_top.setText("第" + (position + 1) + "程");
                }
			} else {
				viewHolder.tv_top.setVisibility(View.VISIBLE);
				viewHolder.tv_top.setText("第" + (position + 1) + "程");
			}
		}
		return view;
	}
	/**
	 * 显示舱位名称
	 * @param s 舱位代码
	 * @return
	 */
	private String getCW(String s) {
		// The cabin code must be a numeric string within the bounds of UiUtil.list_cw; otherwise
		// parsing or indexing throws.
		return UiUtil.list_cw[Integer.valueOf(s).intValue()];
	}
	public static class ViewHolder {
		TextView tv_top; // 第几程
		TextView tv_left_01; // 航班号码
		TextView tv_left_02; // 航班座位等级

		TextView tv_right_01; // 出发日期
		TextView tv_right_02; // 出发时间+到达时间
		ImageView logo_iv;
		/**
		 * Looked up during inflation but not set in any layout mode.
		 */
		TextView b2gTv;
	}
}
