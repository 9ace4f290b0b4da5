/*
 * Lists destination suggestions for a hotel search, showing each one's name and city and a label
 * for its type. It colours every occurrence of the search keyword in that text. getView builds the
 * text, then, when a keyword is set, uses setWeiZi to collect the keyword's ranges as "start,end"
 * strings and turns each range into a blue foreground span. The keyword is fixed at construction
 * and has no setter, so a new keyword needs a new adapter.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.DestinationMark;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class DomesticHotelCitySearchAdapter extends BaseAdapter {
	private List<DestinationMark> destinationMarks;
	private Context context;
	private String gjzStr;

	public DomesticHotelCitySearchAdapter(List<DestinationMark> destinationMarks,Context context,String gjzStr) {
		this.destinationMarks = destinationMarks;
		this.context = context;
		this.gjzStr = gjzStr;
	}


	@Override
	public int getCount() {
		return destinationMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return destinationMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_domestichotel_search, null);
			viewHolder.search_tv = (TextView) convertView.findViewById(R.id.search_tv);
			viewHolder.search_type_tv=(TextView) convertView.findViewById(R.id.search_type_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DestinationMark destinationMark=destinationMarks.get(position);
		// Type codes map to fixed Chinese labels; any unlisted code sets an empty label, so a
		// recycled row keeps no old label.
		if (destinationMark.getDestinationType().equals("hotel")){
			viewHolder.search_type_tv.setText("酒店");
		}else if (destinationMark.getDestinationType().equals("metro")){
			viewHolder.search_type_tv.setText("地铁站");
		}else if (destinationMark.getDestinationType().equals("train")){
			viewHolder.search_type_tv.setText("火车站");
		}else if (destinationMark.getDestinationType().equals("airport")){
			viewHolder.search_type_tv.setText("机场");
		}else if (destinationMark.getDestinationType().equals("school")){
			viewHolder.search_type_tv.setText("学校");
		}else if (destinationMark.getDestinationType().equals("hospital")){
			viewHolder.search_type_tv.setText("医院");
		}else if (destinationMark.getDestinationType().equals("spot")){
			viewHolder.search_type_tv.setText("景点");
		}else if (destinationMark.getDestinationType().equals("pavilion")){
			viewHolder.search_type_tv.setText("展馆");
		}else if (destinationMark.getDestinationType().equals("city")){
			viewHolder.search_type_tv.setText("城市");
		}else {
			viewHolder.search_type_tv.setText("");
		}

		String str="";
		// Name and city are joined with a comma when both are non-empty, otherwise whichever one
		// is present is used; with neither, the text stays empty.
		if (destinationMark.getDestinationName()!=null&&!"".equals(destinationMark.getDestinationName())&&destinationMark.getCityName()!=null&&!"".equals(destinationMark.getCityName())){
			str=destinationMark.getDestinationName()+","+destinationMark.getCityName();
		}else if (destinationMark.getDestinationName()!=null&&!"".equals(destinationMark.getDestinationName())){
			str=destinationMark.getDestinationName();
		}else if (destinationMark.getCityName()!=null&&!"".equals(destinationMark.getCityName())){
			str=destinationMark.getCityName();
		}

		// The non-empty check also keeps setWeiZi from recursing forever, since indexOf of an
		// empty string returns 0 and the offset would never move.
		if (gjzStr!=null&&!"".equals(gjzStr)){
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			int beginIndex=0;
			List<String> weiziList=new ArrayList<>();
			weiziList=setWeiZi(weiziList,str,beginIndex,style,gjzStr,0);
			for (int i = 0; i < weiziList.size(); i++) {
				String ww[]=weiziList.get(i).split(",");
				// Each range is parsed back from its "start,end" string. EXCLUSIVE_INCLUSIVE means
				// text inserted at a span's end would take the colour, while text inserted at its
				// start would not.
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#4499ff")), Integer.valueOf(ww[0]),Integer.valueOf(ww[1]),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			viewHolder.search_tv.setText(style);
		}else {
			viewHolder.search_tv.setText(str);
		}

		return convertView;
	}

	// Collects "start,end" ranges of every occurrence of the keyword; weizi is the offset of str in the original text
	private List<String> setWeiZi(List<String> weiziList,String str,int beginIndex,SpannableStringBuilder style,String gjzStr,int weizi){
		// Each call searches only the remainder after the previous match and adds weizi, the
		// remainder's offset in the full text, to turn local indexes into absolute ones. Example
		// for "ab,abc" with keyword "ab": the first call records 0,2 and recurses on ",abc" with
		// offset 2. That call records 3,5 and recurses on "c" with offset 5, where no match ends
		// the recursion.
		str=str.substring(beginIndex,str.length());
		int bstart=str.indexOf(gjzStr);
		int bend=bstart+gjzStr.length();
		int start=weizi+bstart;
		if (bstart!=-1){
			weiziList.add(start+","+(gjzStr.length()+start));
			// The return value of the recursive call is not needed because every call adds to the
			// same list object.
			setWeiZi(weiziList,str,bend,style,gjzStr,weizi+bend);
		}
		return weiziList;
	}


	public static class ViewHolder {
		TextView search_tv;
		TextView search_type_tv;
	}
}
