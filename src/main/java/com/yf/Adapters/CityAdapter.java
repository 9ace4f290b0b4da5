/*
 * Backs a city-picker list whose leading rows are grid headers and whose remaining rows are cities
 * grouped under first-letter headings. getItemViewType decides the row kind: a location row, a
 * history row when hisCity is non-empty, a hot-city row, and then plain city rows. Header rows
 * host a GridView with one of the three inner adapters. Tapping a cell puts city_start and
 * city_code into an Intent, sets it as the result of the hosting GuoJiCityNewActivity and finishes
 * it through AppManager, so the context must be that activity. The location cell and its tap
 * handler share loctionBDHelp and loction_city: retries replace the helper, and DWCityAdapter
 * writes the located name back.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yf.Common.CityCode;
import com.yf.InternationaAirplanes.GuoJiCityNewActivity;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.LoctionBDHelp;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityAdapter extends BaseAdapter {

	/**
	 * Must be a GuoJiCityNewActivity, since every tap handler casts it to that type to set the
	 * result.
	 */
	private Context context;
	/**
	 * Rows shown by the list; city rows read list.get(position) directly, so header positions also
	 * occupy entries here.
	 */
	private List<CityCode> list;
	private List<CityCode> hotList;
	/**
	 * Recently chosen cities; its emptiness decides whether a history row exists. Hot-city taps
	 * append to it and persist it.
	 */
	private List<CityCode> hisCity;
	/**
	 * Located city name, overwritten by DWCityAdapter.getView once locating succeeds and trimmed
	 * of a trailing 市 by the location tap handler.
	 */
	private String loction_city;
	/**
	 * Name of the current selection; matching cells and rows are drawn in orange.
	 */
	private String selectCity;
	/**
	 * Full city list searched by name when the located city is returned, to find its code.
	 */
	private List<CityCode> alllist;
	/**
	 * 0 hides the country line and saves history under GN_AIRLINE_RECORD; any other value saves
	 * under GJ_AIRLINE_RECORD, and only 1 shows the country line.
	 */
	private int cityInt;

	/**
	 * Maps each heading label to the first index where it starts, filled once in the constructor.
	 */
	private HashMap<String, Integer> alphaIndexer;

	/**
	 * Same length as list; holds a label only at indexes where the label changes, null elsewhere.
	 */
	private String[] sections;
	
	/**
	 * Location helper; getLocateProcess reads 1 as locating, 2 as finished and 3 as failed.
	 * Retries replace this field, so DWCityAdapter always reads the newest helper.
	 */
	private LoctionBDHelp loctionBDHelp;

	final int VIEW_TYPE = 4;

	public CityAdapter(Context context, List<CityCode> list,
			List<CityCode> hotList, List<CityCode> hisCity,
			String loction_city, String selectCity, int cityInt,
			List<CityCode> allcity,LoctionBDHelp loctionBDHelp) {

		this.context = context;
		this.hotList = hotList;
		this.hisCity = hisCity;
		this.list = list;
		this.alllist = allcity;
		this.cityInt = cityInt;
		this.selectCity = selectCity;
		this.loction_city = loction_city;
		this.loctionBDHelp = loctionBDHelp;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];

		// Walks the list once, recording a label wherever it differs from the previous row's.
		// Example: PY values "0","1","2","aomen","beijing","baotou" give 定位→0, 历史→1, 热门→2, A→3,
		// B→4, and "baotou" adds nothing. If a letter comes back after another letter, put
		// overwrites its earlier index.
		for (int i = 0; i < list.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(list.get(i).getPY());
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPY())
					: " ";
			if (!previewStr.equals(currentStr)) {
				String name = getAlpha(list.get(i).getPY());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
		setAlphaIndexer(alphaIndexer);
	}

	/**
	 * Swaps the data and redraws. Letter headings follow the new list because
	 * getPositionForSection scans it live, but alphaIndexer and sections keep their values from
	 * construction.
	 */
	public void updateListView(List<CityCode> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends without notifying; the caller must call notifyDataSetChanged for the row to appear.
	 */
	public void addItem(CityCode cc) {
		list.add(cc);
	}

	@Override
	public int getViewTypeCount() {
		// One extra type, the history row, exists only when hisCity is non-empty.
		return (hisCity.size() > 0) ? 4 : 3;
	}

	@Override
	public int getItemViewType(int position) {
		// With history, positions 0 to 2 map to types 0 to 2 and anything later is 3, so position
		// 5 gives 3. Without history, position 1 gives 1 and position 4 gives 2.
		if (hisCity.size() > 0) {
			return (position >= 3) ? 3 : position;
		} else {
			return (position >= 2) ? 2 : position;
		}
	}

	@Override
	public int getCount() {

		return this.list.size();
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
		ViewHolder viewHolder;
		int type = getItemViewType(position);
		// Two parallel branches: with history, type 1 is history and type 2 is hot cities; without
		// it, type 1 is hot cities. Header rows inflate a fresh view on every call instead of
		// reusing convertView, so their grids and listeners are rebuilt each time.
		if (hisCity.size() > 0) {
			if (type == 0) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView gridView = (GridView) convertView
						.findViewById(R.id.recent_city);
				CityCode dwCity = (CityCode) ((AppContext) (context
						.getApplicationContext()))
						.readObject("0x77");
				gridView.setAdapter(new DWCityAdapter(context, dwCity));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)

					{
						// State 2 means locating has finished: a non-empty name is returned as the
						// result, and an empty name starts a new attempt.
						if (loctionBDHelp.getLocateProcess() ==2) {
							
							if (loction_city != null && !"".equals(loction_city)) {
								String s = loction_city.substring(
										loction_city.length() - 1,
										loction_city.length());

								// Drops a trailing 市 so the name matches the CN values in alllist,
								// e.g. 广州市 becomes 广州.
								if (s.equals("市")) {
									loction_city = loction_city.substring(0,
											loction_city.length() - 1);
								}
								Intent intent = new Intent();

								// Takes the code from the first alllist entry whose CN equals the
								// trimmed name; 上海 and 北京 get fixed codes instead. With no match,
								// city_code is never put, while city_start is still set.
								for (CityCode cc : alllist) {
									if (!cc.getCN().equals(loction_city)) {
										continue;
									} else {
										if (loction_city.equals("上海")) {
											intent.putExtra("city_code",
													"SHA");
										} else if (loction_city
												.equals("北京")) {
											intent.putExtra("city_code",
													"PEK");
										} else {
											intent.putExtra("city_code",
													cc.getCode());
										}
										break;
									}
								}
								intent.putExtra("city_start", loction_city);

								((GuoJiCityNewActivity) context)
										.setResult(Activity.RESULT_OK,
												intent);
								AppManager.getAppManager().finishActivity(
										(GuoJiCityNewActivity) context);
							} else {
								// Restart sequence: set state 1 and redraw so the cell shows its
								// progress bar, then stop the old helper and start a new one. The
								// new helper is stored in the field so DWCityAdapter reads it.
								loctionBDHelp
										.setLocateProcess(1);
								CityAdapter.this.notifyDataSetChanged();

								loctionBDHelp.stop();

								loctionBDHelp = new LoctionBDHelp(
										context);
								loctionBDHelp.start();
								CityAdapter.this.notifyDataSetChanged();

							}
						} else if (loctionBDHelp.getLocateProcess()==3) {
							loctionBDHelp
									.setLocateProcess(1);

							CityAdapter.this.notifyDataSetChanged();
							loctionBDHelp
									.stop();
							loctionBDHelp = new LoctionBDHelp(
									context);
							loctionBDHelp.start();
							CityAdapter.this.notifyDataSetChanged();
						}

					}
				});
				TextView title = (TextView) convertView
						.findViewById(R.id.recentHint);
				title.setText("定位");

			} else if (type == 1) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView gridView = (GridView) convertView
						.findViewById(R.id.recent_city);
				gridView.setAdapter(new HitCityAdapter(context, hisCity));

				// Returns the tapped history city as is; the history list is not changed.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("city_start", hisCity.get(position)
								.getCN());
						intent.putExtra("city_code", hisCity.get(position)
								.getCode());
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, intent);
						AppManager.getAppManager().finishActivity(
								(GuoJiCityNewActivity) context);

					}
				});

				TextView title = (TextView) convertView
						.findViewById(R.id.recentHint);
				title.setText("历史");

			} else if (type == 2) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.gj_recent_city, null);

				GridView gridView = (GridView) convertView
						.findViewById(R.id.recent_city);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)

					{
						Intent intent = new Intent();
						intent.putExtra("city_start", hotList.get(position)
								.getCN());
						intent.putExtra("city_code", hotList.get(position)
								.getCode());
						// Drops the oldest entry before adding once the list holds more than 9, so
						// a list of 10 stays at 10 after the tap.
						if (hisCity.size() > 9) {
							hisCity.remove(0);
						}

						hisCity.add(hotList.get(position));
						// Saves the whole history list under a key chosen by cityInt, so two
						// separate histories are kept.
						if (cityInt == 0) {
							((AppContext) (context.getApplicationContext()))
									.saveObject((Serializable) hisCity,
											Main.GN_AIRLINE_RECORD);
						} else {
							((AppContext) (context.getApplicationContext()))
									.saveObject((Serializable) hisCity,
											Main.GJ_AIRLINE_RECORD);
						}
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, intent);
						AppManager.getAppManager().finishActivity(
								(GuoJiCityNewActivity) context);

					}
				});
				gridView.setAdapter(new HotCityAdapter(context, hotList));

				TextView title = (TextView) convertView
						.findViewById(R.id.recentHint);
				title.setText("热门城市");
			} else {
				// City rows recycle convertView through the ViewHolder tag; only this row type
				// reuses views, which keeps the holder cast valid.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item, null);
					viewHolder.tvTitle = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.tvLetter = (TextView) convertView
							.findViewById(R.id.catalog);
					viewHolder.iv = (ImageView) convertView
							.findViewById(R.id.iv);
					viewHolder.title_country_tv = (TextView) convertView
							.findViewById(R.id.title_country_tv);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// 获取首字母
				int section = getSectionForPosition(position);
				viewHolder.tvLetter.setBackgroundColor(Color
						.parseColor("#f2f2f2"));
				// Values of cityInt other than 0 or 1 leave the country line's visibility as the
				// recycled view had it.
				if (cityInt == 0) {
					viewHolder.title_country_tv.setVisibility(View.GONE);

				} else if (cityInt == 1) {
					viewHolder.title_country_tv.setVisibility(View.VISIBLE);
					String title_country_Top_title = list.get(position)
							.getCountryEnName();
					String title_country_Bottom_title = list.get(position)
							.getCountryName();
					// Joins English and local country names with a space when both exist, shows
					// whichever one exists otherwise, or clears the text.
					if (title_country_Top_title != null
							&& title_country_Bottom_title != null) {
						viewHolder.title_country_tv
								.setText(title_country_Top_title
										+ " "
										+ title_country_Bottom_title);
					} else if (title_country_Top_title != null
							&& title_country_Bottom_title == null) {
						viewHolder.title_country_tv
								.setText(title_country_Top_title);
					} else if (title_country_Top_title == null
							&& title_country_Bottom_title != null) {
						viewHolder.title_country_tv
								.setText(title_country_Bottom_title);
					} else {
						viewHolder.title_country_tv.setText("");

					}
				}

				// This is for check your first position in the alpha
				if (position == getPositionForSection(section)) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(list.get(position).getPY()
							.subSequence(0, 1).toString().toUpperCase());
				} else {
					viewHolder.tvLetter.setVisibility(View.GONE);
				}

				final Runnable runnable = new Runnable() {

					@Override
					public void run() {

						String name = list.get(position).getCN();
						name = name.toString();
						Message msg = new Message();

					}
				};
				new Thread(runnable);

				viewHolder.tvTitle.setText(list.get(position).getCN()
						.toString());
				// The selected city gets orange text and its check icon; every other row is reset
				// to black with the icon hidden, which also clears state left over from recycling.
				if (selectCity != null && !"".equals(selectCity)
						&& selectCity.equals(list.get(position).getCN()
								.toString())) {
					viewHolder.tvTitle
							.setTextColor(Color.parseColor("#ffb572"));
					viewHolder.iv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvTitle.setTextColor(Color.BLACK);
					viewHolder.iv.setVisibility(View.GONE);
				}

			}
		} else {
			if (type == 0) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.gj_recent_city, null);
				GridView gridView = (GridView) convertView
						.findViewById(R.id.recent_city);
				CityCode dwCity = (CityCode) ((AppContext) (context
						.getApplicationContext()))
						.readObject("0x77");
				gridView.setAdapter(new DWCityAdapter(context, dwCity));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)

					{

						// Unlike the history branch, this tap does not check the locate state: any
						// non-empty name is returned, and otherwise locating restarts without
						// setting state 1 first.
						if (null != loction_city && !"".equals(loction_city)) {
							String s = loction_city.substring(
									loction_city.length() - 1,
									loction_city.length());
							if (s.equals("市")) {
								loction_city = loction_city.substring(0,
										loction_city.length() - 1);
							}
							Intent intent = new Intent();

							for (CityCode cc : alllist) {
								if (!cc.getCN().equals(loction_city)) {
									continue;
								} else {
									if (loction_city.equals("上海")) {
										intent.putExtra("city_code", "SHA");
									} else if (loction_city.equals("北京")) {
										intent.putExtra("city_code", "PEK");
									} else {
										intent.putExtra("city_code",
												cc.getCode());
									}
									break;
								}
							}
							intent.putExtra("city_start", loction_city);

							((GuoJiCityNewActivity) context).setResult(
									Activity.RESULT_OK, intent);
							AppManager.getAppManager().finishActivity(
									(GuoJiCityNewActivity) context);
						} else {

							loctionBDHelp.stop();
							loctionBDHelp = new LoctionBDHelp(
									context);
							loctionBDHelp.start();
				CityAdapter.this.notifyDataSetChanged();
						}
					}
				});
				TextView title = (TextView) convertView
						.findViewById(R.id.recentHint);
				title.setText("定位");

			} else if (type == 1) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.gj_recent_city, null);

				GridView gridView = (GridView) convertView
						.findViewById(R.id.recent_city);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)

					{
						Intent intent = new Intent();
						intent.putExtra("city_start", hotList.get(position)
								.getCN());
						intent.putExtra("city_code", hotList.get(position)
								.getCode());
						// Same capped append and save as in the history branch, so hot-city taps
						// start a history even when none existed.
						if (hisCity.size() > 9) {
							hisCity.remove(0);
						}

						hisCity.add(hotList.get(position));
						if (cityInt == 0) {
							((AppContext) (context.getApplicationContext()))
									.saveObject((Serializable) hisCity,
											Main.GN_AIRLINE_RECORD);
						} else {
							((AppContext) (context.getApplicationContext()))
									.saveObject((Serializable) hisCity,
											Main.GJ_AIRLINE_RECORD);
						}
						((GuoJiCityNewActivity) context).setResult(
								Activity.RESULT_OK, intent);
						AppManager.getAppManager().finishActivity(
								(GuoJiCityNewActivity) context);

					}
				});
				gridView.setAdapter(new HotCityAdapter(context, hotList));

				TextView title = (TextView) convertView
						.findViewById(R.id.recentHint);
				title.setText("热门城市");
			} else {
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item, null);
					viewHolder.tvTitle = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.tvLetter = (TextView) convertView
							.findViewById(R.id.catalog);
					viewHolder.iv = (ImageView) convertView
							.findViewById(R.id.iv);
					viewHolder.title_country_tv = (TextView) convertView
							.findViewById(R.id.title_country_tv);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// 获取首字母
				int section = getSectionForPosition(position);
				viewHolder.tvLetter.setBackgroundColor(Color
						.parseColor("#f2f2f2"));
				if (cityInt == 0) {
					viewHolder.title_country_tv.setVisibility(View.GONE);

				} else if (cityInt == 1) {
					viewHolder.title_country_tv.setVisibility(View.VISIBLE);
					String title_country_Top_title = list.get(position).getCountryEnName();
					String title_country_Bottom_title = list.get(position)
							.getCountryName();
					if (title_country_Top_title != null
							&& title_country_Bottom_title != null) {
						viewHolder.title_country_tv
								.setText(title_country_Top_title
										+ " "
										+ title_country_Bottom_title);
					} else if (title_country_Top_title != null
							&& title_country_Bottom_title == null) {
						viewHolder.title_country_tv
								.setText(title_country_Top_title);
					} else if (title_country_Top_title == null
							&& title_country_Bottom_title != null) {
						viewHolder.title_country_tv
								.setText(title_country_Bottom_title);
					} else {
						viewHolder.title_country_tv.setText("");

					}
				}

				// This is for check your first position in the alpha
				if (position == getPositionForSection(section)) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(list.get(position).getPY()
							.subSequence(0, 1).toString().toUpperCase());
				} else {
					viewHolder.tvLetter.setVisibility(View.GONE);
				}

				final Runnable runnable = new Runnable() {

					@Override
					public void run() {

						String name = list.get(position).getCN();
						name = name.toString();
						Message msg = new Message();

					}
				};
				new Thread(runnable);

				viewHolder.tvTitle.setText(list.get(position).getCN()
						.toString());
				if (selectCity != null && !"".equals(selectCity)
						&& selectCity.equals(list.get(position).getCN()
								.toString())) {
					viewHolder.tvTitle
							.setTextColor(Color.parseColor("#ffb572"));
					viewHolder.iv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvTitle.setTextColor(Color.BLACK);
					viewHolder.iv.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView iv;
		TextView title_country_tv;
	}

	/**
	 * Returns the uppercase first character of the row's PY as a char code, e.g. "beijing" gives
	 * 'B' = 66. PY must be non-empty, or subSequence throws.
	 */
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		return list.get(position).getPY().subSequence(0, 1).toString()
				.toUpperCase().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose uppercased first PY character equals the section
		// code; returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPY().subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Turns a PY value into a heading label: an ASCII first letter becomes its uppercase form, the
	 * exact strings "0", "1" and "2" become the header labels, and null, blank or anything else
	 * becomes "#". Example: " tianjin" trims to "tianjin" and gives "T".
	 */
	private String getAlpha(String str) {
		String sortStr = "#";
		if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			// 正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else if (str.equals("0")) {
				sortStr = "定位";
			} else if (str.equals("1")) {
				sortStr = "历史";
			} else if (str.equals("2")) {
				sortStr = "热门";
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	/**
	 * Grid adapter for hot-city cells; getItem returns the position, not the city.
	 */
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
			return this.hotCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new cell on every call and highlights the cell whose CN equals selectCity.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			view = inflater.inflate(R.layout.gj_item_city, null);
			TextView city = (TextView) view.findViewById(R.id.city);
			city.setText(hotCitys.get(position).getCN());
			if (selectCity != null && !"".equals(selectCity)
					&& selectCity.equals(hotCitys.get(position).getCN())) {
				city.setTextColor(Color.parseColor("#ffb572"));
			} else {
				city.setTextColor(Color.BLACK);
			}
			return view;
		}

	}

	/**
	 * Same rendering as HotCityAdapter, used for the history grid.
	 */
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

			return this.hotCitys.size();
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

			View view = null;
			view = inflater.inflate(R.layout.gj_item_city, null);
			TextView city = (TextView) view.findViewById(R.id.city);
			city.setText(hotCitys.get(position).getCN());
			if (selectCity != null && !"".equals(selectCity)
					&& selectCity.equals(hotCitys.get(position).getCN())) {
				city.setTextColor(Color.parseColor("#ffb572"));
			} else {
				city.setTextColor(Color.BLACK);
			}
			return view;
		}
	}

	/**
	 * One-cell grid adapter whose content follows the outer loctionBDHelp state; cityCode is only
	 * handed back by getItem.
	 */
	class DWCityAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private String dingweiCity;
		private CityCode cityCode;

		public DWCityAdapter(Context context, CityCode cityCode) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.cityCode = cityCode;
		}

		@Override
		public int getCount() {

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
			View view = null;
			view = inflater.inflate(R.layout.dw_city_item, null);
			TextView locateHint = (TextView) view
					.findViewById(R.id.locateHint);
			ImageView iv = (ImageView)view.findViewById(R.id.city_location_iv);

			ProgressBar pbLocate = (ProgressBar) view
					.findViewById(R.id.pbLocate);

			// State 1 only shows the progress bar. Other states leave the inflated layout's
			// defaults, apart from the changes below.
			if (loctionBDHelp.getLocateProcess() == 1) {
				pbLocate.setVisibility(View.VISIBLE);

			} else if (loctionBDHelp.getLocateProcess() == 2) {
				iv.setImageResource(R.drawable.city_location);
				locateHint.setText(loctionBDHelp.getCityName());
				pbLocate.setVisibility(View.GONE);
				locateHint.setVisibility(View.VISIBLE);
				loctionBDHelp.stop();
				// Copies the located name into the outer field that the location tap handler
				// reads, so a tap after this draw returns this city.
				loction_city = loctionBDHelp.getCityName();
				if (loction_city != null && !"".equals(loction_city)) {
					// Always cuts the last character, unlike the tap handler, which cuts only a
					// trailing 市, and compares the rest with selectCity. Example: 杭州市 gives 杭州.
					dingweiCity = loction_city.substring(0,
							loction_city.length() - 1);

					if (selectCity != null && !"".equals(selectCity)
							&& selectCity.equals(dingweiCity)) {
						locateHint.setTextColor(Color.parseColor("#ffb572"));
					}

					loctionBDHelp.stop();
				} else {

					// An empty or null located name is shown with the same failure text as state
					// 3.
					locateHint.setText("定位失败");
					pbLocate.setVisibility(View.GONE);
					loctionBDHelp.stop();
				}
			} else if (loctionBDHelp.getLocateProcess() == 3) {
				locateHint.setText("定位失败");
				pbLocate.setVisibility(View.GONE);
				loctionBDHelp.stop();
			}
			return view;
		}
	}

	/**
	 * Returns the label-to-index map built in the constructor.
	 */
	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;

	}

}
