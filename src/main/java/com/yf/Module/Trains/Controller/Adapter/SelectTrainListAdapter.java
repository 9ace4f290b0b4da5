/*
 * Binds a list of TrainListInfo to train-selection rows. getView fills each recycled row with the
 * train number, the stations, the times and the run time. It then picks one bookable seat to show
 * its type and price, or shows the no-ticket label when no seat is bookable. The seat type it
 * shows is then matched back against the seat list to choose the policy icon. updateListView swaps
 * in a new list and redraws. isTime compares the end of a TrainListInfo read from the
 * application's object store with the start of a given train.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainListSeatInfo;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;
import java.util.Map;

/**
 * 选择列车的adapter
 */
public class SelectTrainListAdapter extends BaseAdapter {
	private Context context;
	private BaseActivity baseactivity;
	private List<TrainListInfo> trainListInfos;
	public Map<Integer, SparseBooleanArray> isChecked; // 这是checkBox的选中状态
	public SparseIntArray seatSizes;
	private int tripNum;

	public SelectTrainListAdapter(Context context, BaseActivity _activity,
			List<TrainListInfo> trainListInfos, int tripNum, View view) {
		super();
		this.tripNum = tripNum;
		this.context = context;
		// The list is kept by reference, not copied; getCount, getItem and getView index it
		// directly, so it must not be null.
		this.trainListInfos = trainListInfos;
		this.baseactivity = _activity;
	}

	/**
	 * Replaces the backing list and asks the ListView to redraw the visible rows from it.
	 */
	public void updateListView(List<TrainListInfo> trainItemListNew) {
		this.trainListInfos = trainItemListNew;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return trainListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return trainListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a new row is inflated; a recycled row brings its
		// ViewHolder back through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_train_new, null);

			holder.train_no_tv = (TextView) convertView.findViewById(R.id.train_no_tv);
			holder.startStation_tv = (TextView) convertView.findViewById(R.id.startStation_tv);
			holder.endStation_tv = (TextView) convertView.findViewById(R.id.endStation_tv);
			holder.startTime_tv = (TextView) convertView.findViewById(R.id.startTime_tv);
			holder.endTime_tv = (TextView) convertView.findViewById(R.id.endTime_tv);
			holder.runTime_tv = (TextView) convertView.findViewById(R.id.runTime_tv);
			holder.isStartStation_iv = (ImageView) convertView.findViewById(R.id.isStartStation_iv);
			holder.isEndStation_iv = (ImageView) convertView.findViewById(R.id.isEndStation_iv);
			holder.tv_price_lowest = (TextView) convertView.findViewById(R.id.tv_price_lowest);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_wupiao = (TextView) convertView.findViewById(R.id.tv_wupiao);
			holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);

			holder.ruleIcon = (ImageView) convertView.findViewById(R.id.rule_icon_img);
			holder.imgAndTvLl = (LinearLayout) convertView.findViewById(R.id.img_and_tv_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String price; // 放在控件中显示的价格
		String type;  // 放在控件中显示的席位类型
		// This seat list drives both the price display and the policy icon below, so it must be
		// non-null.
		List<TrainListSeatInfo> trainListSeatInfos = trainListInfos.get(
				position).getSeatInfoList();

		holder.train_no_tv.setText(trainListInfos.get(position).getBaseInfo()
				.getSubTrainNumber());
		holder.startStation_tv.setText(trainListInfos.get(position)
				.getBaseInfo().getStartStation());
		holder.endStation_tv.setText(trainListInfos.get(position).getBaseInfo()
				.getEndStation());
		holder.startTime_tv.setText(trainListInfos.get(position).getBaseInfo()
				.getStartTime());
		holder.endTime_tv.setText(trainListInfos.get(position).getBaseInfo()
				.getEndTime());

		// The placeholder stays when the conversion fails, because any exception from
		// Integer.valueOf or the minute-to-hour formatting is caught and only printed.
		holder.runTime_tv.setText("未知");
		try {
			holder.runTime_tv.setText(UiUtil.getMinToHourTime(Integer
					.valueOf(trainListInfos.get(position).getBaseInfo()
							.getRunTime())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!trainListInfos.get(position).getBaseInfo().isStartStation()) { //isStartStation是指乘车是否是该车次的始站
			holder.isStartStation_iv
					.setImageResource(R.drawable.train_mid_logo);
		} else {
			holder.isStartStation_iv
					.setImageResource(R.drawable.train_start_logo);
		}
		if (!trainListInfos.get(position).getBaseInfo().isEndStation()) { 
			holder.isEndStation_iv
					.setImageResource(R.drawable.train_mid_logo);
		} else {
			holder.isEndStation_iv.setImageResource(R.drawable.train_end_logo);
		}
		int i;
		boolean mark = false;  // 标记这一列车是否可以预定

		// Walks the seats in list order. The first bookable seat not named 无座 is shown and ends
		// the loop. A bookable 无座 seat is also shown, but the loop goes on, so a later bookable
		// seat replaces it. Example: [无座 bookable, seat A bookable] shows seat A and its price.
		// [无座 bookable] alone shows 无座. With no bookable seat, mark stays false.
		for (i = 0; i < trainListSeatInfos.size(); i++) {
			Log.e("tag", position + " " + trainListSeatInfos.size());
			if (trainListSeatInfos.get(i).getBookAble().equals("1")) { // 只要有一个座位是可以预定的就将其显示出来 
				String least_price; 
				type=trainListSeatInfos.get(i).getSeatName();
				if (!type.equals("无座")) { // 如果该列车可预定座位不只是无座，就显示除了无座的其它席位
					least_price = trainListSeatInfos.get(i).getPrice();
					holder.tv_price_lowest.setText(least_price);
					holder.tv_type.setText(type);
					mark = true;
					holder.tv_price_lowest.setVisibility(View.VISIBLE);
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.ll_price.setVisibility(View.VISIBLE);
					holder.tv_wupiao.setVisibility(View.GONE);
					break;
				} else {
					price = trainListSeatInfos.get(i).getPrice();
					holder.tv_price_lowest.setText(price);
					holder.tv_type.setText(type);
					mark = true;
					holder.tv_price_lowest.setVisibility(View.VISIBLE);
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.ll_price.setVisibility(View.VISIBLE);
					holder.tv_wupiao.setVisibility(View.GONE);
				}
			}

		}
		// Every outcome sets the visibility of all the price views. A recycled row therefore never
		// keeps the previous train's ticket state.
		if (!mark) { // 这辆车上所有车座均不能预定的情况下将有票显示为无票
			holder.tv_price_lowest.setVisibility(View.GONE);
			holder.tv_type.setVisibility(View.GONE);
			holder.ll_price.setVisibility(View.GONE);
			holder.tv_wupiao.setVisibility(View.VISIBLE);
			holder.imgAndTvLl.setVisibility(View.GONE);
		} else {
			holder.imgAndTvLl.setVisibility(View.VISIBLE);
		}

		//根据不同policy_flag显示不同图片
		for (i = 0; i < trainListSeatInfos.size(); i++) {
			// Compares against the text just written into tv_type, so the icon follows the seat
			// chosen above; if several seats share that name, the last one decides. Flag 0 hides
			// the icon. Flag 1 shows icon_train_hegui_show_only and flag 2 shows
			// icon_train_weigui_show_only. Any other flag leaves the icon as the recycled row had
			// it.
			if(trainListSeatInfos.get(i).getSeatName().equals(holder.tv_type.getText().toString())) {
				if (trainListSeatInfos.get(i).getPolicyFlag() == 0) {
					holder.ruleIcon.setVisibility(View.GONE);
				} else if (trainListSeatInfos.get(i).getPolicyFlag() == 1) {
					holder.ruleIcon.setVisibility(View.VISIBLE);
					holder.ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_train_hegui_show_only));
				} else if (trainListSeatInfos.get(i).getPolicyFlag() == 2) {
					holder.ruleIcon.setVisibility(View.VISIBLE);
					holder.ruleIcon.setImageDrawable(context.getResources().getDrawable( R.drawable.icon_train_weigui_show_only));
				}
			}
		}
		return convertView;
	}
	/**
	 * Needs context to be an Activity whose application is an AppContext, with a TrainListInfo
	 * stored under key "0x31". Builds "date time" strings from that object's end date and time and
	 * from t2's start date and time. Returns true only when UiUtil.compareDatetime returns true
	 * for that pair.
	 */
	public boolean isTime(TrainListInfo t2) {
		boolean temp = false;
		TrainListInfo t1 = new TrainListInfo();
		AppContext appContext = (AppContext)((Activity) context).getApplication();
		t1 = (TrainListInfo) appContext.readObject("0x31");
		if (UiUtil.compareDatetime(t1.getBaseInfo().getEndDate() + " "+ t1.getBaseInfo().getEndTime(),
				t2.getBaseInfo().getStartDate() + " "+ t2.getBaseInfo().getStartTime())) {
			temp = true;
		}
		return temp;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {
		TextView train_no_tv; // 车次名称
		TextView startStation_tv; // 起始站
		TextView endStation_tv; //终点站
		TextView startTime_tv; //出发时间
		TextView endTime_tv; //到达时间
		TextView runTime_tv; //乘坐时长
		ImageView isStartStation_iv; // 乘车是否是这次列车的起始站
		ImageView isEndStation_iv; // 乘车是否是这次列车的终点站
		TextView tv_price_lowest; // 当有票时显示的最低价
		TextView tv_type; // 放在当有票时显示的信息最低价对应的席位类型
		TextView tv_wupiao;
		LinearLayout ll_price;

		ImageView ruleIcon;
		LinearLayout imgAndTvLl;
	}
}
