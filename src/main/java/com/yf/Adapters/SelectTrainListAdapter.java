/*
 * Backs a train search result list: each row shows one train's number, stations, times and run
 * time, the price and seat class of its first bookable seat, and an icon for its seat policy
 * flags. Rows are built in getView and reuse views through the ViewHolder stored as the view's
 * tag. Every visibility that one row may change is set again on each bind, so a recycled row does
 * not keep another train's state. updateListView swaps in a new list and redraws. isTime checks a
 * candidate train against a TrainListInfo that the application object has already stored.
 */
package com.yf.Adapters;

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

import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainListSeatInfo;
import com.yf.Util.AppContext;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;
import java.util.Map;

public class SelectTrainListAdapter extends BaseAdapter {

	public Map<Integer, SparseBooleanArray> isChecked;
	public SparseIntArray seatSizes;

	private Context context;
	private List<TrainListInfo> trainListInfos;
	private BaseActivity baseactivity;
	private int tripNum;

	public SelectTrainListAdapter(Context context2, BaseActivity baseactivity,
			List<TrainListInfo> trainListInfos, int tripNum, View view) {
		super();
		this.tripNum=tripNum;
		this.context = context2;
		this.trainListInfos = trainListInfos;
		this.baseactivity = baseactivity;
	}

	/**
	 * Replaces the list reference rather than copying it. notifyDataSetChanged makes the ListView
	 * ask for getCount and getView again, so the rows show the new trains.
	 */
	public void updateListView(List<TrainListInfo> trainListInfos) {
		this.trainListInfos = trainListInfos;
		notifyDataSetChanged();
	}

	public int getCount() {
		return trainListInfos.size();
	}

	public Object getItem(int arg0) {
		return trainListInfos.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * When convertView is null, inflates the row and caches every child view in a ViewHolder tag.
	 * Otherwise it reuses that holder, so findViewById runs only once per row view.
	 */
	@SuppressLint("InflateParams")
	public View getView(int posotion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_train_new, null);
			// 车次
			holder.train_no_tv = (TextView) convertView
					.findViewById(R.id.train_no_tv);
			holder.startStation_tv = (TextView) convertView
					.findViewById(R.id.startStation_tv);
			holder.endStation_tv = (TextView) convertView
					.findViewById(R.id.endStation_tv);
			holder.startTime_tv = (TextView) convertView
					.findViewById(R.id.startTime_tv);
			holder.endTime_tv = (TextView) convertView
					.findViewById(R.id.endTime_tv);
			holder.runTime_tv = (TextView) convertView
					.findViewById(R.id.runTime_tv);
			holder.isStartStation_iv = (ImageView) convertView
					.findViewById(R.id.isStartStation_iv);
			holder.isEndStation_iv = (ImageView) convertView
					.findViewById(R.id.isEndStation_iv);
			holder.tv_price_lowest = (TextView) convertView.findViewById(R.id.tv_price_lowest);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_wupiao = (TextView) convertView.findViewById(R.id.tv_wupiao);
			holder.ll_price=(LinearLayout) convertView.findViewById(R.id.ll_price);
			holder.ruleIcon = (ImageView) convertView.findViewById(R.id.rule_icon_img);
			holder.imgAndTvLl = (LinearLayout) convertView.findViewById(R.id.img_and_tv_ll);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 列车座位信息
		List<TrainListSeatInfo> trainListSeatInfos = trainListInfos
				.get(posotion).getSeatInfoList();

		// 车次
		holder.train_no_tv.setText(trainListInfos.get(posotion).getBaseInfo()
				.getSubTrainNumber());
		// 车站起点
		holder.startStation_tv.setText(trainListInfos.get(posotion)
				.getBaseInfo().getStartStation());
		// 车站终点
		holder.endStation_tv.setText(trainListInfos.get(posotion).getBaseInfo()
				.getEndStation());
		// 出发时间
		holder.startTime_tv.setText(trainListInfos.get(posotion).getBaseInfo()
				.getStartTime());
		// 到达时间
		holder.endTime_tv.setText(trainListInfos.get(posotion).getBaseInfo()
				.getEndTime());
		// 运行时长
		holder.runTime_tv.setText("未知");
		// The run time is parsed as an integer, and UiUtil.getMinToHourTime formats it. If parsing
		// throws, for example on null or non-numeric text, the "未知" set just above stays. Setting
		// "未知" first also clears the time left by the row this view showed before.
		try {
			holder.runTime_tv.setText(UiUtil.getMinToHourTime(Integer
					.valueOf(trainListInfos.get(posotion).getBaseInfo()
							.getRunTime())));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 是否起点站
		if (!trainListInfos.get(posotion).getBaseInfo().isStartStation()) {
			holder.isStartStation_iv.setImageResource(R.drawable.train_mid_logo);
		} else {
			holder.isStartStation_iv
					.setImageResource(R.drawable.train_start_logo);
		}
		// 是否终点站
		if (!trainListInfos.get(posotion).getBaseInfo().isEndStation()) {
			holder.isEndStation_iv.setImageResource(R.drawable.train_mid_logo);
		} else {
			holder.isEndStation_iv.setImageResource(R.drawable.train_end_logo);
		}
		
		// Becomes true once any seat with bookAble "1" is found. It decides below between the
		// price block and the sold-out view.
		boolean isBook=false;
		
		// 无座可订时继续查找，后面有座位的席别会覆盖显示
		for (int i = 0; i < trainListSeatInfos.size(); i++) {
			Log.e("tag", posotion+" "+trainListSeatInfos.size());
			if(trainListSeatInfos.get(i).getBookAble().equals("1")){
				String type = trainListSeatInfos.get(i).getSeatName();
				String least_price;
				if(!type.equals("无座")){
					least_price = trainListSeatInfos.get(i).getPrice();
					holder.tv_price_lowest.setText(least_price);
					holder.tv_type.setText(type);
					isBook=true;
					holder.tv_price_lowest.setVisibility(View.VISIBLE);
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.ll_price.setVisibility(View.VISIBLE);
					holder.tv_wupiao.setVisibility(View.GONE);
					break;
				}else{
					least_price = trainListSeatInfos.get(i).getPrice();
					holder.tv_price_lowest.setText(least_price);
					holder.tv_type.setText(type);
					isBook=true;
					holder.tv_price_lowest.setVisibility(View.VISIBLE);
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.ll_price.setVisibility(View.VISIBLE);
					holder.tv_wupiao.setVisibility(View.GONE);
				}
			}
		}
		// With no bookable seat, the price and class views are hidden and tv_wupiao is shown.
		// imgAndTvLl is set in both branches so recycled rows are reset.
		if(isBook == false){
			holder.tv_price_lowest.setVisibility(View.GONE);
			holder.tv_type.setVisibility(View.GONE);
			holder.ll_price.setVisibility(View.GONE);
			holder.tv_wupiao.setVisibility(View.VISIBLE);
			holder.imgAndTvLl.setVisibility(View.GONE);
		}else{
			holder.imgAndTvLl.setVisibility(View.VISIBLE);
		}

		
		// sign records the policy flag: 1 gives the hegui icon and 2 the weigui icon. The icon is
		// made visible first because a recycled view may have hidden it.
		int sign = 0;
		holder.ruleIcon.setVisibility(View.VISIBLE);
		// Seats are scanned in order. A flag of 0 hides the icon and stops. A flag of 2 stops with
		// sign 2. A flag of 1 sets sign 1 and goes on. For [1,2], the weigui icon shows. For
		// [1,0], sign is 1 but the icon stays hidden, because setting the drawable below does not
		// change visibility. An empty list leaves sign 0 and the icon hidden.
		for (int i = 0; i < trainListInfos.get(posotion).getSeatInfoList().size(); i++){
			if (trainListInfos.get(posotion).getSeatInfoList().get(i).getPolicyFlag() == 0) {
				holder.ruleIcon.setVisibility(View.GONE);
				break;
			} else if (trainListInfos.get(posotion).getSeatInfoList().get(i).getPolicyFlag() == 1) {
				sign = 1;
			} else if (trainListInfos.get(posotion).getSeatInfoList().get(i).getPolicyFlag() == 2) {
				sign = 2;
				break;
			}
		}
		// With sign 0 the icon is hidden.
		if (sign == 1) {
			holder.ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_train_hegui_show_only));
		} else if (sign == 2) {
			holder.ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_train_weigui_show_only));
		} else {
			holder.ruleIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so getView can rebind them without looking them up again.
	 */
	static class ViewHolder {
		TextView train_no_tv; // 车次
		TextView startStation_tv;// 始发站
		TextView startTime_tv; // 出发时间
		TextView endStation_tv;// 终点站
		TextView endTime_tv; // 到达时间
		TextView runTime_tv; // 运行时长
		ImageView isStartStation_iv; // 是否是始发站
		ImageView isEndStation_iv; // 是否是终点站
		TextView tv_price_lowest;
		TextView tv_type;
		TextView tv_wupiao;
		LinearLayout imgAndTvLl;
		LinearLayout ll_price;
		ImageView ruleIcon;
	}

	/**
	 * Reads a TrainListInfo stored under the key "0x31" on the application, which must be an
	 * AppContext, with the context an Activity. It then passes that train's end date and time and
	 * the candidate's start date and time, each joined as "date time", to UiUtil.compare_datetime.
	 * The method returns exactly that comparison's result.
	 */
	public boolean isTime(TrainListInfo trainInfo) {
		boolean temp = false;
		TrainListInfo appTrainInfo = new TrainListInfo();
		appTrainInfo = (TrainListInfo) ((AppContext) ((Activity) context).getApplication())
				.readObject("0x31");
		if (UiUtil.compare_datetime(
				appTrainInfo.getBaseInfo().getEndDate() + " "
						+ appTrainInfo.getBaseInfo().getEndTime(),
				trainInfo.getBaseInfo().getStartDate() + " "
						+ trainInfo.getBaseInfo().getStartTime())) {
			temp = true;
		}
		return temp;

	}
}
