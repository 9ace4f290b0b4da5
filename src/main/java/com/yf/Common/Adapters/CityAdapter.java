/*
 * Backs a city-picker list whose first rows are placeholders that render as grids: the located
 * city, recent cities when hisCity is not empty, and hot cities. Every later row is a city entry
 * with an optional letter header. The constructor indexes first-letter labels to the rows where
 * they start, and city rows find their header through getSectionForPosition and
 * getPositionForSection. The inner grid adapters share the outer fields selectCity, loction_city
 * and loctionBDHelp, so drawing the locate cell sets the name its click handler later reads. A
 * completed grid pick puts city_start and city_code in an Intent, sets the hosting activity's
 * result and finishes it.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CityCode;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.LoctionBDHelp;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiCityNewActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@SuppressWarnings({"unused" })
public class CityAdapter extends BaseAdapter {
	// Besides inflating, this is cast to GuoJiCityNewActivity to set the result and finish, and
	// its application context is cast to AppContext, so the adapter must be built with that
	// activity.
	private Context context;
	// Rows shown by this adapter; getCount, getItem and every section lookup read it, and its
	// first two or three entries stand for the header grids rather than real cities.
	private List<CityCode> list;
	// Full city set, searched by Chinese name to find the code of the located city; it is never
	// displayed.
	private List<CityCode> alllist;
	private List<CityCode> hotList;
	// Recent picks; whether it is empty decides if the history grid exists. Hot-city clicks append
	// to this same list and persist it, so the caller's list changes in place.
	private List<CityCode> hisCity;
	// Compared with each city's CN to draw the current choice in #4499ff and, in city rows, to
	// show the check icon.
	private String selectCity;
	// 0 hides the country line and saves history under Main.GN_AIRLINE_RECORD; any other value
	// saves under Main.GJ_AIRLINE_RECORD, and 1 shows the country line.
	private int cityInt;

	public CityAdapter(Context context, List<CityCode> list, List<CityCode> hotList,
                       List<CityCode> hisCity, String loction_city, String selectCity, int cityInt, List<CityCode> alllist, LoctionBDHelp loctionBDHelp) {
		this.context = context;
		this.hotList = hotList;
		this.hisCity = hisCity;
		this.list = list;
		this.alllist = alllist;
		this.cityInt = cityInt;
		this.selectCity = selectCity;
		this.loction_city = loction_city;
		this.loctionBDHelp = loctionBDHelp;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		// Records the index where each first-letter label begins. previewStr starts as a space,
		// which getAlpha never returns, so row 0 always opens a group. Example with PY values 0,
		// 1, 2, aba, anq, bj: labels 定位, 历史, 热门, A, A, B give {定位:0, 历史:1, 热门:2, A:3, B:5}, and
		// sections is filled only at 0, 1, 2, 3 and 5. A label that reappears later overwrites its
		// earlier index.
		for (int i = 0; i < list.size(); i++) {
			String currentStr = getAlpha(list.get(i).getPY());// 获取当前的首字母

			String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPY()) : " ";// 上一项的首字母
			if (!previewStr.equals(currentStr)) {

				String name = getAlpha(list.get(i).getPY());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
		setAlphaIndexer(alphaIndexer);
	}
	
	// Swaps in a new row list and redraws; alphaIndexer and sections are not rebuilt, so they
	// still describe the list given to the constructor.
	public void updateListView(List<CityCode> list) {
		this.list = list;
		notifyDataSetChanged();
		
	}
	// Appends without notifying; the caller must call notifyDataSetChanged for the new row to
	// appear.
	public void addItem(CityCode contact) {
		list.add(contact);
	}

	@Override
	public int getViewTypeCount() {
		// One layout type per header grid plus one for city rows: four with history (locate,
		// history, hot, city) and three without.
		return hisCity.size()>0?4:3;
	}
	@Override
	public int getItemViewType(int position) {
		// Rows 0 to 2 (0 to 1 without history) each get their own header type, and every later row
		// shares the city type. Example: position 7 gives type 3 with history and type 2 without.
		if(hisCity.size()>0){
			return position>=3?3:position;
		}else{
			return position>=2?2:position;
		}
		
	}
	// Located city name. DWCityAdapter writes it when it draws a result, and the locate click
	// reads it and strips a trailing 市.
	private String loction_city;
	// Its getLocateProcess state drives both the locate cell's display and the click handling: 1
	// shows progress, 2 a result, 3 a failure. Retry clicks replace it with a new instance.
	private LoctionBDHelp loctionBDHelp;
	final int VIEW_TYPE = 4;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//处理热门城市和最近访问城市
		int viewType = getItemViewType(position);
		// Header rows ignore convertView and inflate a new view each time, so their grids and
		// listeners are rebuilt on every bind; only city rows are recycled through ViewHolder.
		if (hisCity.size()>0){
			if(viewType == 0){
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView rencentCity = (GridView) convertView.findViewById(R.id.recent_city);
				// The single locate cell is backed by the object stored under the key "0x77". Its
				// visible text comes from loctionBDHelp, not from this object.
				CityCode cityCode= (CityCode) ((AppContext) context.getApplicationContext()).readObject("0x77");
				rencentCity.setAdapter(new DWCityAdapter(context,cityCode));
				rencentCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Reports the click to the crash-trail agent before handling it.
						CrashTrail.getInstance().onItemClickEnter(arg1,position,CityAdapter.class);
						// State 2 with a name returns that city; state 2 with an empty name, or
						// state 3, restarts locating; state 1 ignores the click.
						if(loctionBDHelp.getLocateProcess() == 2){
				 			if(loction_city != null && !"".equals(loction_city)){
				 				// Drops a trailing 市 so the name matches CN values in alllist,
				 				// e.g. 杭州市 becomes 杭州. The field itself is changed, so later
				 				// clicks and draws see the shorter name.
				 				if(loction_city.substring(loction_city.length()-1, loction_city.length()).equals("市")){
				 					loction_city=loction_city.substring(0, loction_city.length()-1);
				 				}
								Intent mIntent = new Intent();
								// The first CN match wins. 上海 and 北京 get the fixed codes SHA and
								// PEK instead of their list codes. If nothing matches, the Intent
								// carries city_start but no city_code.
								for (CityCode city : alllist) {
									if(city.getCN().equals(loction_city)){
										if (loction_city.equals("上海")) {
											mIntent.putExtra("city_code", "SHA");
										} else if (loction_city.equals("北京")) {
											mIntent.putExtra("city_code", "PEK");
										} else {
											mIntent.putExtra("city_code", city.getCode());
										}
										break;
									}
								}
								mIntent.putExtra("city_start", loction_city);
								((GuoJiCityNewActivity) context).setResult(Activity.RESULT_OK, mIntent);
								AppManager.getAppManager().finishActivity((GuoJiCityNewActivity)context);
				 			}else{
				 				// State 1 is set before the redraw so the locate cell shows its
				 				// progress bar. The old helper is stopped and replaced;
				 				// DWCityAdapter reads the outer field, so later draws follow the
				 				// new helper.
				 				loctionBDHelp.setLocateProcess(1);
				 				notifyDataSetChanged();
								loctionBDHelp.stop();
								loctionBDHelp = new LoctionBDHelp(context);
								loctionBDHelp.start();
								notifyDataSetChanged();
				 			}
						}else if(loctionBDHelp.getLocateProcess() == 3){
							loctionBDHelp.setLocateProcess(1);
				 			notifyDataSetChanged();
							loctionBDHelp.stop();
							loctionBDHelp = new LoctionBDHelp(context);
							loctionBDHelp.start();
							notifyDataSetChanged();
						}
					}
				});
				
				TextView tv = (TextView) convertView.findViewById(R.id.recentHint);
				tv.setText("定位");
			}else if(viewType == 1){
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView rencentCity = (GridView) convertView.findViewById(R.id.recent_city);
				rencentCity.setAdapter(new HitCityAdapter(context,hisCity));
				rencentCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						CrashTrail.getInstance().onItemClickEnter(arg1,position,CityAdapter.class);
						Intent mIntent = new Intent();
						// The grid position indexes hisCity directly because HitCityAdapter draws
						// hisCity in the same order.
						mIntent.putExtra("city_start", hisCity.get(position).getCN());
						mIntent.putExtra("city_code", hisCity.get(position).getCode());
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, mIntent);
						AppManager.getAppManager().finishActivity((GuoJiCityNewActivity)context);
					}
				});
				
				TextView tv = (TextView) convertView.findViewById(R.id.recentHint);
				tv.setText("历史");
			} else if(viewType == 2){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gj_recent_city, null);
				final GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
				hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						CrashTrail.getInstance().onItemClickEnter(arg1,position,CityAdapter.class);
						Intent mIntent = new Intent();
						mIntent.putExtra("city_start", hotList.get(position).getCN());
						mIntent.putExtra("city_code", hotList.get(position).getCode());
						// Caps history at ten: at size 10 the oldest entry (index 0) is dropped
						// before the append, leaving 10. No check is made for a city already in
						// the list.
						if(hisCity.size()>9){
							hisCity.remove(0);
						}
						hisCity.add(hotList.get(position));
						// The updated list is saved under the key chosen by cityInt before the
						// result is returned.
						if(cityInt==0){
							((AppContext) context.getApplicationContext()).saveObject((Serializable) hisCity, Main.GN_AIRLINE_RECORD);	
						}else{
							((AppContext) context.getApplicationContext()).saveObject((Serializable) hisCity, Main.GJ_AIRLINE_RECORD);	
						}
						
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, mIntent);
						AppManager.getAppManager().finishActivity((GuoJiCityNewActivity)context);
					}
				});
				hotCity.setAdapter(new HotCityAdapter(context,hotList));
				final TextView tv = (TextView) convertView.findViewById(R.id.recentHint);
				tv.setText("热门城市");
			}else{
				ViewHolder holder;
				// Android recycles views per view type, so a non-null convertView here comes from
				// this branch and carries a ViewHolder tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item, null);
					holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
					holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
					holder.catalog_ll = (LinearLayout) convertView.findViewById(R.id.catalog_ll);
					holder.iv = (ImageView) convertView.findViewById(R.id.iv);
					holder.title_country_tv = (TextView) convertView.findViewById(R.id.title_country_tv);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 当前项首字母对应的分组
				int section = getSectionForPosition(position);
				// Country line: hidden for cityInt 0. For 1 it shows the English and local country
				// names joined by a space, either name alone, or empty text when both are null.
				if(cityInt == 0){
					holder.title_country_tv.setVisibility(View.GONE);
				}else if(cityInt == 1){
					holder.title_country_tv.setVisibility(View.VISIBLE);
					String en = list.get(position).getCountryEnName();
					String countryname = list.get(position).getCountryName();
					if(en != null && countryname != null){
						holder.title_country_tv.setText(en+" "+countryname);
					}else if(en != null && countryname == null){
						holder.title_country_tv.setText(en);
					}else if(en == null && countryname != null){
						holder.title_country_tv.setText(countryname);
					}else{
						holder.title_country_tv.setText("");
					}
				}
				// Only the first row whose PY starts with the same uppercase letter shows the
				// header. Example: with aba at 3 and anq at 4, only row 3 shows A.
				if (position == getPositionForSection(section)) {
					holder.catalog_ll.setVisibility(View.VISIBLE);
					holder.tvLetter
							.setText(list.get(position).getPY().subSequence(0, 1)
									.toString().toUpperCase());
				} else {
					holder.catalog_ll.setVisibility(View.GONE);
				}
				holder.tvTitle.setText(list.get(position).getCN()
						.toString());
				// Both branches set color and icon visibility because a recycled row keeps the
				// previous row's state.
				if(selectCity != null && !"".equals(selectCity) && (selectCity).equals(list.get(position).getCN().toString())){
					holder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
					holder.iv.setVisibility(View.VISIBLE);
				}else{
					holder.tvTitle.setTextColor(Color.parseColor("#000000"));
					holder.iv.setVisibility(View.GONE);
				}
			}
			
		}else{
			// Without history, type 0 is the locate grid, type 1 the hot grid and type 2 the city
			// rows.
			if(viewType == 0){
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView rencentCity = (GridView) convertView.findViewById(R.id.recent_city);
				CityCode cityCode= (CityCode) ((AppContext) context.getApplicationContext()).readObject("0x77");
				rencentCity.setAdapter(new DWCityAdapter(context,cityCode));
				rencentCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						CrashTrail.getInstance().onItemClickEnter(arg1,position,CityAdapter.class);
				 		// Unlike the history branch, this does not check the locate state. If the name
				 		// is null or empty, a new lookup starts without resetting the state to 1 first.
				 		if(loction_city != null && !"".equals(loction_city)){
			 				if(loction_city.substring(loction_city.length()-1, loction_city.length()).equals("市")){
			 					loction_city=loction_city.substring(0, loction_city.length()-1);
			 				}
							Intent mIntent = new Intent();
							for (CityCode city : alllist) {
								if(city.getCN().equals(loction_city)){
									if (loction_city.equals("上海")) {
										mIntent.putExtra("city_code", "SHA");
									} else if (loction_city.equals("北京")) {
										mIntent.putExtra("city_code", "PEK");
									} else {
										mIntent.putExtra("city_code", city.getCode());
									}
									break;
								}
							}
							mIntent.putExtra("city_start", loction_city);
							((GuoJiCityNewActivity) context).setResult(Activity.RESULT_OK, mIntent);;
							AppManager.getAppManager().finishActivity((GuoJiCityNewActivity)context);
				 		}else{
				 			// The old helper is stopped, replaced and started. DWCityAdapter reads
				 			// the outer field, so the redraw reflects the new helper.
				 			loctionBDHelp.stop();
				 			loctionBDHelp = new LoctionBDHelp(context);
							loctionBDHelp.start();
				 			notifyDataSetChanged();
				 		}
					}
				});
				
				TextView tv = (TextView) convertView.findViewById(R.id.recentHint);
				tv.setText("定位");
			}else if(viewType == 1){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gj_recent_city, null);
				final GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);
				hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						CrashTrail.getInstance().onItemClickEnter(arg1,position,CityAdapter.class);
						Intent mIntent = new Intent();
						mIntent.putExtra("city_start", hotList.get(position).getCN());
						mIntent.putExtra("city_code", hotList.get(position).getCode());
						// Same history cap and save as the hot grid with history: at most ten
						// entries, oldest dropped first.
						if(hisCity.size()>9){
							hisCity.remove(0);
						}
						hisCity.add(hotList.get(position));
						if(cityInt==0){
							((AppContext) context.getApplicationContext()).saveObject((Serializable) hisCity, Main.GN_AIRLINE_RECORD);	
						}else{
							((AppContext) context.getApplicationContext()).saveObject((Serializable) hisCity, Main.GJ_AIRLINE_RECORD);	
						}
						
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, mIntent);
						AppManager.getAppManager().finishActivity((GuoJiCityNewActivity)context);
					}
				});
				hotCity.setAdapter(new HotCityAdapter(context,hotList));
				final TextView tv = (TextView) convertView.findViewById(R.id.recentHint);
				tv.setText("热门城市");
			}else{
				ViewHolder holder;
				// Same city-row binding as in the history case, relying on per-type recycling.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item, null);
					holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
					holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
					holder.catalog_ll = (LinearLayout) convertView.findViewById(R.id.catalog_ll);
					holder.iv = (ImageView) convertView.findViewById(R.id.iv);
					holder.title_country_tv = (TextView) convertView.findViewById(R.id.title_country_tv);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 当前项首字母对应的分组
				int section = getSectionForPosition(position);
				if(cityInt == 0){
					holder.title_country_tv.setVisibility(View.GONE);
				}else if(cityInt == 1){
					holder.title_country_tv.setVisibility(View.VISIBLE);
					String en = list.get(position).getCountryEnName();
					String countryname = list.get(position).getCountryName();
					if(en != null && countryname != null){
						holder.title_country_tv.setText(en+" "+countryname);
					}else if(en != null && countryname == null){
						holder.title_country_tv.setText(en);
					}else if(en == null && countryname != null){
						holder.title_country_tv.setText(countryname);
					}else{
						holder.title_country_tv.setText("");
					}
				}
				if (position == getPositionForSection(section)) {
					holder.catalog_ll.setVisibility(View.VISIBLE);
					holder.tvLetter
							.setText(list.get(position).getPY().subSequence(0, 1)
									.toString().toUpperCase());
				} else {
					holder.catalog_ll.setVisibility(View.GONE);
				}
				holder.tvTitle.setText(list.get(position).getCN()
						.toString());
				if(selectCity != null && !"".equals(selectCity) && (selectCity).equals(list.get(position).getCN().toString())){
					holder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
					holder.iv.setVisibility(View.VISIBLE);
				}else{
					holder.tvTitle.setTextColor(Color.parseColor("#000000"));
					holder.iv.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	
	// One-cell grid for the located city. Its look follows loctionBDHelp's state, and on a result
	// it publishes the name to the outer loction_city for the click handler.
	class DWCityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private CityCode cityCode;
		private String dingweiCity;



		public DWCityAdapter(Context context,CityCode cityCode) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.cityCode = cityCode;
		}

		@Override
		public int getCount() {
			// Always one cell, whatever cityCode holds.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return cityCode;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.dw_city_item, null);
			TextView locateHint = (TextView) view.findViewById(R.id.locateHint);//显示定位城市
			ImageView iv = (ImageView) view.findViewById(R.id.city_location_iv);
			ProgressBar pbLocate = (ProgressBar) view.findViewById(R.id.pbLocate);
			// State 1 shows only the progress bar. State 2 shows the name and stops the helper.
			// State 3 shows the failure text.
			if (loctionBDHelp.getLocateProcess() == 1) {
				pbLocate.setVisibility(View.VISIBLE);
			} else if (loctionBDHelp.getLocateProcess() == 2) {
				iv.setImageResource(R.drawable.domestihotel_locate_icon);
				locateHint.setText(loctionBDHelp.getCityName());
				pbLocate.setVisibility(View.GONE);
				locateHint.setVisibility(View.VISIBLE);
				loctionBDHelp.stop();
				// The click handler reads this field, so it sees a name only after this cell has
				// been drawn in state 2.
				loction_city = loctionBDHelp.getCityName();
				if(loction_city != null && !"".equals(loction_city)){
					// Drops the last character before comparing with selectCity, e.g. 杭州市 gives
					// 杭州; the name is highlighted only on an exact match.
					dingweiCity = loction_city.substring(0, loction_city.length()-1);
					if(selectCity != null && !"".equals(selectCity) && selectCity.equals(dingweiCity)){
						locateHint.setTextColor(Color.parseColor("#4499ff"));
					}	
					loctionBDHelp.stop();
				}else{
					// A result with an empty name is shown as a failure.
					locateHint.setText("定位失败");
		 			pbLocate.setVisibility(View.GONE);
		 			loctionBDHelp.stop();
				}
				
	 		}else if(loctionBDHelp.getLocateProcess() == 3){
	 			locateHint.setText("定位失败");
	 			pbLocate.setVisibility(View.GONE);
	 			loctionBDHelp.stop();
	 		}
			return view;
		}
	}

	
	// Grid of history city names, highlighting selectCity. getItem returns the position, not the
	// city, and each cell is inflated anew.
	class HitCityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<CityCode> hotCitys;

		public HitCityAdapter(Context context, List<CityCode> hotCitys) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.hotCitys = hotCitys;
		}

		@Override
		public int getCount() {
			return hotCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.gj_item_city, null);
			TextView city = (TextView) view.findViewById(R.id.city);
			city.setText(hotCitys.get(position).getCN());
			if(selectCity != null && !"".equals(selectCity) && (selectCity).equals(hotCitys.get(position).getCN())){
				city.setTextColor(Color.parseColor("#4499ff"));
			}else{
				city.setTextColor(Color.parseColor("#000000"));
			}
			return view;
		}
	}
	
	// Draws hotList the same way HitCityAdapter draws history; its click handling is set in the
	// outer getView.
	class HotCityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<CityCode> hotCitys;

		public HotCityAdapter(Context context, List<CityCode> hotCitys) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.hotCitys = hotCitys;
		}

		@Override
		public int getCount() {
			return hotCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.gj_item_city, null);
			TextView city = (TextView) view.findViewById(R.id.city);
			city.setText(hotCitys.get(position).getCN());
			if(selectCity != null && !"".equals(selectCity) && (selectCity).equals(hotCitys.get(position).getCN())){
				city.setTextColor(Color.parseColor("#4499ff"));
			}else{
				city.setTextColor(Color.parseColor("#000000"));
			}
			return view;
		}
	}

	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		
			// Returns the uppercase first character of the row's PY as an int, e.g. beijing gives
			// 'B' = 66. getPositionForSection compares against this value.
			return list.get(position).getPY().subSequence(0, 1)
					.toString().toUpperCase().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan for the first row with that uppercase first character. It returns -1 when no
		// row has it, and -1 never equals a real position.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = (list.get(i).getPY()).subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母；"0"、"1"、"2"分别对应定位、历史、热门，其余用#代替。
	 */
	private String getAlpha(String str) {
		// Null or blank PY goes into the # group.
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		// Only the first trimmed character is tested for a letter. The 0, 1 and 2 checks compare
		// the whole untrimmed string, so 01 or a padded 0 gives #.
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else if(str.equals("0")){
			return "定位";
		}else if(str.equals("1")){
			return "历史";
		}else if(str.equals("2")){
			return "热门";
		} else {
			return "#";
		}
	}

	// Maps each first-letter label to the first row of its group; built once in the constructor.
	private HashMap<String, Integer> alphaIndexer;
	// Sized to the constructor's list. It holds a label only at indices where a group starts and
	// null elsewhere.
	private String[] sections;

	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}



	// Caches a city row's views in the row's tag so a recycled row skips findViewById.
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		LinearLayout catalog_ll;
		ImageView iv;
		TextView title_country_tv;
	}

}
