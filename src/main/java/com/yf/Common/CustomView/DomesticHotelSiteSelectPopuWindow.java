/*
 * Shows a full-screen popup for choosing a hotel-location filter as up to three cascading lists.
 * The first list holds fixed categories. The second list holds districts or landmark groups
 * fetched from the server. For the 地铁站 category a third list holds individual landmarks. Server
 * responses are kept in responseCache, keyed by city code and then by first-list position, and are
 * saved to the application's object store after each successful fetch, so a later popup can
 * rebuild a previous selection without a request. The constructor restores the earlier selection
 * through setData, the three click listeners update the indices and the district or landmark IDs,
 * and returnData passes the final text, IDs and indices to the owning hotel list activity through
 * weizhi.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.SiteSelectionAdapter;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Response.GetDistrictResponse;
import com.yf.Response.GetLandMarkResponse;
import com.yf.Response.GetcircleListBycityCodeResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one city (CityCode) and keeps the current selection in firstIndex,
 * secondIndex and thirdIndex, where -1 means nothing is picked at that level.
 */
public class DomesticHotelSiteSelectPopuWindow extends PopupWindow {
	private DomesticHotelListActivity context;
	private View mMenuView;
	private String CityCode;
	private RelativeLayout title_top;
	private ListView First_list;
	private ListView second_list;
	private ListView third_list;
	/**
	 * Fixed first-level categories whose positions double as keys in responseCache; position 2
	 * (行政区) is answered by GetDistrict, and every other position is resolved through GetLandMark
	 * with an ID from getlandMarkID.
	 */
	private String data1[] = { "地铁站", "火车站/机场", "行政区", "展馆会场", "景点", "学校",
			"医院",  };
	/**
	 * Labels of the second list, rebuilt from districtresponse or landmarkresponse each time that
	 * list is refilled; secondIndex indexes into it.
	 */
	private String data2[];
	/**
	 * Labels of the third list, filled only for the 地铁站 category from the landmarks of one child
	 * type.
	 */
	private String data3[];
	private SiteSelectionAdapter madapter1;
	private SiteSelectionAdapter madapter2;
	private SiteSelectionAdapter madapter3;
	private int firstIndex = 0;
	/**
	 * The second and third levels start unselected (-1), but the constructor overwrites all three
	 * indices with the caller's saved values.
	 */
	private int secondIndex = -1;
	private int thirdIndex = -1;
	/**
	 * The second- and third-list listeners set districtId or landmarkLocationID and clear the
	 * other two IDs to "" before the values go back to the activity.
	 */
	private String districtId = "";
	private String commercialLocationId = "";
	private String landmarkLocationID = "";
	/**
	 * Text of the chosen location, made by joining the labels of each selected level, e.g.
	 * data1[2] followed by a district name.
	 */
	private String Local = "";
	/**
	 * Last parsed server responses; the second- and third-list listeners read the one that matches
	 * the current category, so setData, a first-list click or a completed request must have set it
	 * before those lists are clicked.
	 */
	private GetDistrictResponse districtresponse;
	private GetcircleListBycityCodeResponse circleresponse;
	private GetLandMarkResponse landmarkresponse;
	// 缓存数据
	Map<String, Map<Integer, Object>> responseCache = new HashMap<String, Map<Integer, Object>>();

	/**
	 * Takes the previous selection (IDs plus indices i1, i2, i3) so the lists can reopen on it.
	 * init must run before setData because setData fills the ListViews that init looks up, and
	 * setEvent attaches listeners that use the adapters built in setData or later.
	 */
	public DomesticHotelSiteSelectPopuWindow(DomesticHotelListActivity context,
			String city_code, String districtId, String commercialLocationId,
			String landmarkLocationID, int i1, int i2, int i3) {
		super(context);
		this.context = context;
		this.CityCode = city_code;
		this.districtId = districtId;
		this.commercialLocationId = commercialLocationId;
		this.landmarkLocationID = landmarkLocationID;
		this.firstIndex = i1;
		this.secondIndex = i2;
		this.thirdIndex = i3;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.domestichotel_site_selection,
				null);
		init();
		setData();
		setEvent();
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// The window matches its parent's size, so this translucent dark background fills the area
		// around the list content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Turns a firstIndex of -1 (no category) into 0, so that setData and the first adapter get a
	 * valid data1 position.
	 */
	private void init() {
		First_list = (ListView) mMenuView.findViewById(R.id.First_list);
		second_list = (ListView) mMenuView.findViewById(R.id.second_list);
		third_list = (ListView) mMenuView.findViewById(R.id.third_list);

		if (firstIndex == -1) {
			firstIndex = 0;
		}
		if (firstIndex == 0) {
			firstIndex = 0;
		}
	}

	/**
	 * Rebuilds the lists for the restored selection. It uses the persisted cache when that cache
	 * holds data for this city, and otherwise requests the second level for firstIndex from the
	 * server. The first list gets an adapter built with firstIndex in every path, while the second
	 * and third lists are filled here only from cached data, or later by the request callback.
	 */
	private void setData() {
		// This key string must match the one that GetLandMark and GetDistrict pass to saveObject.
		if(((AppContext)context.getApplication()).isExistDataCache("0x40")){
			Log.e("tag", "存在缓存");
			// The stored object is cast unchecked to responseCache's nested map type; when this
			// city has data, responseCache is replaced by it, so later fetches add to the loaded
			// map and saveObject writes it back.
			Map<String, Map<Integer, Object>> temp = (Map<String, Map<Integer, Object>>) ((AppContext)context.getApplication()).readObject("0x40");
			if(temp!=null){
				Log.e("tag", "存在缓存，而且不为null");
				if(temp.get(CityCode)!=null){
					//有这个城市的缓存数据
					Log.e("tag", "存在缓存，也存在当前城市缓存数据");
					responseCache=temp;
					// Within this class a third-level index is chosen only in the 地铁站 flow, so all
					// three levels are restored from the cached landmark response at firstIndex;
					// this relies on that entry existing and on secondIndex and thirdIndex being
					// in range for it.
					if (thirdIndex != -1) {
						madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
								data1, false, false);
						First_list.setAdapter(madapter1);
						landmarkresponse = (GetLandMarkResponse) responseCache
								.get(CityCode).get(firstIndex);
						Log.e("tag",
								landmarkresponse.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList().size()
										+ "sdfsdfsdfsdfsdfsdfsdfsdf");
						data2 = new String[landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().size(); i++) {
							data2[i] = landmarkresponse.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().get(i)
									.getlCTNameCN();
							Log.e("tag", landmarkresponse.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().get(i)
									.getlCTNameCN()
									+ "sdfsd");
						}
						madapter2 = new SiteSelectionAdapter(context, secondIndex, 2,
								data2, false, true);
						second_list.setVisibility(View.VISIBLE);
						second_list.setAdapter(madapter2);

						data3 = new String[landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().get(secondIndex)
								.getHotelLandMarkList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().get(secondIndex)
								.getHotelLandMarkList().size(); i++) {
							data3[i] = landmarkresponse.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().get(secondIndex)
									.getHotelLandMarkList().get(i).getlNameCN();
						}

						third_list.setVisibility(View.VISIBLE);
						madapter3 = new SiteSelectionAdapter(context, thirdIndex, 3,
								data3, true, false);
						third_list.setAdapter(madapter3);
						// For example, indices 0, 1, 4 give data1[0] + data2[1] + data3[4].
						Local = data1[firstIndex] + data2[secondIndex]
								+ data3[thirdIndex];
					} else if (firstIndex == 2) {
						// Category 2 (行政区) restores the district list from the GetDistrictResponse
						// cached under key 2.
						madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
								data1, false, false);
						First_list.setAdapter(madapter1);
						districtresponse = (GetDistrictResponse) responseCache.get(
								CityCode).get(firstIndex);
						data2 = new String[districtresponse.getHotelDistrictList()
								.size()];
						for (int i = 0; i < districtresponse.getHotelDistrictList()
								.size(); i++) {
							data2[i] = districtresponse.getHotelDistrictList().get(i)
									.getDistrictNameCN();
						}
						madapter2 = new SiteSelectionAdapter(context, secondIndex, 2,
								data2, true, false);
						second_list.setAdapter(madapter2);
						second_list.setVisibility(View.VISIBLE);
						Local = data1[firstIndex] + data2[secondIndex];
					} else if (firstIndex == 0) {
						// The 地铁站 category without a third-level pick is requested again rather
						// than read from the cache; the callback fills the second and third lists.
						try {
							GetLandMark(firstIndex);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
								data1, false, false);
						First_list.setAdapter(madapter1);
					} else {
						// Any other landmark category restores only the second level from its
						// cached GetLandMarkResponse.
						madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
								data1, false, false);
						First_list.setAdapter(madapter1);
						landmarkresponse = (GetLandMarkResponse) responseCache.get(
								CityCode).get(firstIndex);
						data2 = new String[landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().size(); i++) {
							data2[i] = landmarkresponse.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().get(i)
									.getlCTNameCN();
						}
						madapter2 = new SiteSelectionAdapter(context, secondIndex, 2,
								data2, true, false);
						second_list.setAdapter(madapter2);
						second_list.setVisibility(View.VISIBLE);
						Local = data1[firstIndex] + data2[secondIndex];
					}
					
				}else{
					//不存在这个城市缓存数据
					try {
						// No data for this city, so the second level for firstIndex is requested
						// from the server and the lists are filled in the request callback.
						loadSecondLevel(firstIndex);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
							data1, false, false);
					First_list.setAdapter(madapter1);
				}
			}else{
				//存在缓存但是缓存的整体内容为空
				try {
					loadSecondLevel(firstIndex);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
						data1, false, false);
				First_list.setAdapter(madapter1);
			}
			
		}else{
			//不存在缓存
			try {
				loadSecondLevel(firstIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			madapter1 = new SiteSelectionAdapter(context, firstIndex, 1,
					data1, false, false);
			First_list.setAdapter(madapter1);
		}
	}

	/**
	 * Wires the cascade. A first-list click resets the selection and loads or restores the second
	 * level. A second-list click either opens the third level (地铁站) or completes the choice. A
	 * third-list click always completes it, and completion goes through returnData.
	 */
	private void setEvent() {
		First_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(view, postion, DomesticHotelSiteSelectPopuWindow.class);
				// Clearing the IDs and Local first means that, while the new category's data is
				// still being fetched, nothing from the previous category is left to return.
				cleanData();
				firstIndex = postion;
				secondIndex = -1;
				thirdIndex = -1;
				madapter1.setSelectPostion(postion);
				madapter1.notifyDataSetChanged();
				// Both lower lists stay hidden until the new category's data is shown, so labels
				// from the previous category cannot be clicked while a request is pending.
				second_list.setVisibility(View.GONE);
				third_list.setVisibility(View.GONE);
				// The branch is chosen by the adapter's label rather than by position; 行政区 uses
				// the district data cached under its own position (2).
				if (madapter1.getItem(postion).equals("行政区")) {
					if (responseCache.get(CityCode) != null) {
						if (responseCache.get(CityCode).get(firstIndex) != null) {
							districtresponse = (GetDistrictResponse) responseCache
									.get(CityCode).get(firstIndex);
							data2 = new String[districtresponse
									.getHotelDistrictList().size()];
							for (int i = 0; i < districtresponse
									.getHotelDistrictList().size(); i++) {

								data2[i] = districtresponse
										.getHotelDistrictList().get(i)
										.getDistrictNameCN();
							}
							second_list.setVisibility(View.VISIBLE);
							// The district adapter is built with -1, while secondIndex, districtId
							// and Local are preset to the first district before any second-list
							// click; an empty list leaves secondIndex at -1.
							madapter2 = new SiteSelectionAdapter(context, -1, 2,
									data2, true, false);
							second_list.setAdapter(madapter2);
							if (districtresponse.getHotelDistrictList().size() != 0) {
								secondIndex = 0;
								districtId = districtresponse
										.getHotelDistrictList().get(0)
										.getDistrictId();
								Local = data1[firstIndex] + data2[secondIndex];
							}
						} else {
							// No cached district list for this city yet, so it is requested and
							// the callback fills the second list.
							try {
								GetDistrict();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							GetDistrict();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if(madapter1.getItem(postion).equals("不限")){
					// Sets every level to -1 without calling returnData, so the popup stays open.
					cleanData();
					firstIndex = -1;
					secondIndex = -1;
					thirdIndex = -1;
				}else {
					Log.e("tag", "postion->" + postion);
					Log.e("tag", "i1->" + firstIndex);
					// Other categories look up the cached landmark response by the clicked
					// position, which firstIndex now equals.
					if (responseCache.get(CityCode) != null) {
						if (responseCache.get(CityCode).get(postion) != null) {
							landmarkresponse = (GetLandMarkResponse) responseCache
									.get(CityCode).get(postion);
							data2 = new String[landmarkresponse
									.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().size()];
							for (int i = 0; i < landmarkresponse
									.getHotelLandMarkGeneral()
									.getHotelLandMarkChildTypeList().size(); i++) {

								data2[i] = landmarkresponse
										.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList().get(i)
										.getlCTNameCN();
							}
							second_list.setVisibility(View.VISIBLE);
							// 地铁站 opens three levels: secondIndex becomes 0, and the third list
							// shows the landmarks of child type postion. Because 地铁站 is position 0
							// in data1, that is the first child type, matching secondIndex 0.
							if (data1[postion].equals("地铁站")) {
								madapter2 = new SiteSelectionAdapter(context, 0,
										2, data2, false, true);
								if (landmarkresponse.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList().size() != 0) {
									secondIndex = 0;
									landmarkLocationID = landmarkresponse
											.getHotelLandMarkGeneral()
											.getHotelLandMarkChildTypeList()
											.get(0).getlTId();
								}
								data3 = new String[landmarkresponse
										.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList()
										.get(postion).getHotelLandMarkList()
										.size()];
								for (int j = 0; j < landmarkresponse
										.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList()
										.get(postion).getHotelLandMarkList()
										.size(); j++) {
									data3[j] = landmarkresponse
											.getHotelLandMarkGeneral()
											.getHotelLandMarkChildTypeList()
											.get(postion).getHotelLandMarkList()
											.get(j).getlNameCN();
								}

								third_list.setVisibility(View.VISIBLE);
								// The third adapter starts at -1 and thirdIndex stays -1, so
								// returnData refuses to finish until a landmark is picked.
								madapter3 = new SiteSelectionAdapter(context, -1,
										3, data3, true, false);
								third_list.setAdapter(madapter3);
							} else {
								// Other landmark categories use two levels: secondIndex and
								// landmarkLocationID are preset from the first child type, and no
								// third list is shown.
								madapter2 = new SiteSelectionAdapter(context, -1,
										2, data2, true, false);
								if (landmarkresponse.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList().size() != 0) {
									secondIndex = 0;
									landmarkLocationID = landmarkresponse
											.getHotelLandMarkGeneral()
											.getHotelLandMarkChildTypeList()
											.get(0).getlCTId();
								}
							}

							second_list.setAdapter(madapter2);
						} else {
							try {
								// Not cached yet, so this category is requested and the callback
								// builds the same lists as the cached branch above.
								GetLandMark(postion);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							GetLandMark(postion);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		});
		second_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(view, postion, DomesticHotelSiteSelectPopuWindow.class);
				secondIndex = postion;
				// A new second-level pick invalidates any earlier third-level pick.
				thirdIndex = -1;
				madapter2.setSelectPostion(postion);
				madapter2.notifyDataSetChanged();
				// For 地铁站 the click only refills the third list for the chosen child type and
				// presets thirdIndex 0 with that landmark's ID and Local; the popup stays open
				// until a third-list click.
				if (firstIndex == 0) {
					data3 = new String[landmarkresponse.getHotelLandMarkGeneral()
							.getHotelLandMarkChildTypeList().get(postion)
							.getHotelLandMarkList().size()];
					for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral()
							.getHotelLandMarkChildTypeList().get(postion)
							.getHotelLandMarkList().size(); i++) {
						data3[i] = landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().get(postion)
								.getHotelLandMarkList().get(i).getlNameCN();
					}
					third_list.setVisibility(View.VISIBLE);
					madapter3 = new SiteSelectionAdapter(context, -1, 3, data3,
							true, false);
					third_list.setAdapter(madapter3);
					if (landmarkresponse.getHotelLandMarkGeneral()
							.getHotelLandMarkChildTypeList().get(postion)
							.getHotelLandMarkList().size() != 0) {
						thirdIndex = 0;
						landmarkLocationID = landmarkresponse
								.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().get(postion)
								.getHotelLandMarkList().get(0).getlId();
						// For example, indices 0, 2, 0 give data1[0] + data2[2] + data3[0].
						Local = data1[firstIndex] + data2[secondIndex]
								+ data3[thirdIndex];
					}
				} else {
					// Two-level categories finish here: the third list is hidden, and the chosen
					// item's ID is stored before returnData closes the popup.
					third_list.setVisibility(View.GONE);
					Local = data1[firstIndex] + data2[secondIndex];
					UiUtil.showToast(context, data1[firstIndex]
							+ data2[secondIndex]);
					if (madapter1.getItem(firstIndex).equals("行政区")) {
						landmarkLocationID = "";
						// A null district ID in the response is passed on as "".
						districtId = districtresponse.getHotelDistrictList()
								.get(secondIndex).getDistrictId() == null ? ""
								: districtresponse.getHotelDistrictList()
										.get(secondIndex).getDistrictId();
						commercialLocationId = "";

					} else {
						districtId = "";
						commercialLocationId = "";
						// Landmark categories send the child type's ID as landmarkLocationID (null
						// becomes "") and clear the district and commercial IDs.
						landmarkLocationID = landmarkresponse
								.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().get(secondIndex)
								.getlCTId() == null ? ""
								: landmarkresponse.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList()
										.get(secondIndex).getlCTId();
					}
					returnData();
				}
			}

		});
		third_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(view, postion, DomesticHotelSiteSelectPopuWindow.class);
				// A third-level pick completes the 地铁站 selection: landmarkLocationID becomes the
				// chosen landmark's ID under the current secondIndex (null becomes ""), and
				// returnData is called.
				thirdIndex = postion;
				madapter3.setSelectPostion(postion);
				madapter3.notifyDataSetChanged();
				Local = data1[firstIndex] + data2[secondIndex]
						+ data3[thirdIndex];
				districtId = "";
				commercialLocationId = "";
				landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral()
						.getHotelLandMarkChildTypeList().get(secondIndex)
						.getHotelLandMarkList().get(thirdIndex).getlId() == null ? ""
						: landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList()
								.get(secondIndex).getHotelLandMarkList()
								.get(thirdIndex).getlId();
				UiUtil.showToast(context, data1[firstIndex] + data2[secondIndex]
						+ data3[thirdIndex]);
				returnData();

			}

		});
	}

	/**
	 * Resets the returned text and all three IDs but leaves the indices to the caller; the
	 * first-list listener calls it before switching category.
	 */
	public void cleanData() {
		Local = "";
		districtId = "";
		commercialLocationId = "";
		landmarkLocationID = "";
	}

	/**
	 * Completes the selection unless the 地铁站 category is active without a third-level pick, in
	 * which case it shows a prompt and keeps the popup open. On success it dismisses the popup and
	 * rebuilds Local from the indices instead of using the value the listeners set.
	 */
	public void returnData() {
		Log.e("tag", "districtId为：" + districtId + "commercialLocationId为："
				+ commercialLocationId + "landmarkLocationID为："
				+ landmarkLocationID);
		Log.e("tag", "i1为：" + firstIndex + "i2为：" + secondIndex + "i3为："
				+ thirdIndex);
		if (!(firstIndex == 0 && thirdIndex == -1)) {
			dismiss();
			Local="";
			// Each level appends its label only when its index is not -1; for example, indices 3,
			// 1, -1 give data1[3] + data2[1].
			Local=firstIndex==-1?Local:data1[firstIndex];
			Local=secondIndex==-1?Local:Local+data2[secondIndex];
			Local=thirdIndex==-1?Local:Local+data3[thirdIndex];
			Log.e("tag", "i1为：" + firstIndex + "i2为：" + secondIndex + "i3为："
					+ thirdIndex);
			// Passes the text, the three IDs, the indices and the first-level label to the owning
			// activity, after the popup has been dismissed.
			context.weizhi(Local, districtId, commercialLocationId,
					landmarkLocationID, firstIndex, secondIndex, thirdIndex,
					data1[firstIndex]);
		}else{
			UiUtil.showToast(context, "请选择具体的位置");
		}
	}

	/**
	 * Position 2 loads districts and every other position loads landmarks, matching the cache
	 * layout in which position 2 holds a GetDistrictResponse.
	 */
	private void loadSecondLevel(int position) throws JSONException,
			UnsupportedEncodingException {
		if (position == 2) {
			GetDistrict();
		} else {
			GetLandMark(position);
		}
	}

	/**
	 * Requests landmark data for the category at position in data1. On success it caches the data,
	 * persists the cache and fills the second list, plus the third list for 地铁站. The progress
	 * dialog shown here is dismissed in the success callback's finally block, or handed to
	 * UiUtil.showFailureToast on failure.
	 */
	public void GetLandMark(final int position) throws JSONException,
			UnsupportedEncodingException {
		context.progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// The fields up to authKey are shared with GetDistrict, and the whole body is wrapped
		// under a "request" key.
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetLandMark");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("cityCode", CityCode);
		// For a label that getlandMarkID does not map, such as 行政区, the value is null, and
		// org.json's put with null removes the key, so the request goes out without landMarkID.
		jsonObject.put("landMarkID", getlandMarkID(data1[position]));
		request.put("request", jsonObject);
		// Encoding the body as UTF-8 keeps any non-ASCII text in the JSON intact.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey与sessionID，日志只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetLandMark");
		HttpPostUtil.post(context, "GetLandMark", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context, context.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// The parsed result replaces landmarkresponse whatever its code is; if
						// myparse throws, the field keeps the empty instance created here.
						landmarkresponse = new GetLandMarkResponse();
						try {
							landmarkresponse = landmarkresponse.myparse(response,context);
							context.progressdialog.dismiss();
							// Only code "10000" with a non-null child type list updates the cache
							// and the lists; any other result leaves the second and third lists as
							// they were.
							if (landmarkresponse.getCode().equals("10000")) {
								if (landmarkresponse.getHotelLandMarkGeneral()
										.getHotelLandMarkChildTypeList() != null) {
									// The response is stored under this city and the requested
									// position, and the whole responseCache is written back so
									// that setData in a later popup for this city can restore from
									// it.
									if(responseCache.get(CityCode)==null){
										Map<Integer, Object> temp=new HashMap<Integer, Object>();
										temp.put(position, landmarkresponse);
										responseCache.put(CityCode, temp);
									}else{
										responseCache.get(CityCode).put(position, landmarkresponse);
									}
									((AppContext)context.getApplication()).saveObject((Serializable)responseCache, "0x40");
									data2 = new String[landmarkresponse
											.getHotelLandMarkGeneral()
											.getHotelLandMarkChildTypeList()
											.size()];
									for (int i = 0; i < landmarkresponse
											.getHotelLandMarkGeneral()
											.getHotelLandMarkChildTypeList()
											.size(); i++) {

										data2[i] = landmarkresponse
												.getHotelLandMarkGeneral()
												.getHotelLandMarkChildTypeList()
												.get(i).getlCTNameCN();
									}
									second_list.setVisibility(View.VISIBLE);

									// 地铁站 starts with secondIndex 0 but no landmarkLocationID,
									// since its ID comes from a third-level pick; other categories
									// preset landmarkLocationID from the first child type.
									if (data1[position].equals("地铁站")) {
										madapter2 = new SiteSelectionAdapter(
												context, 0, 2, data2, false,
												true);
										if (landmarkresponse
												.getHotelLandMarkGeneral()
												.getHotelLandMarkChildTypeList()
												.size() != 0) {
											secondIndex = 0;
										}

									}
									else {
										madapter2 = new SiteSelectionAdapter(
												context, -1, 2, data2, true,
												false);
										if (landmarkresponse
												.getHotelLandMarkGeneral()
												.getHotelLandMarkChildTypeList()
												.size() != 0) {
											secondIndex = 0;
											landmarkLocationID = landmarkresponse
													.getHotelLandMarkGeneral()
													.getHotelLandMarkChildTypeList()
													.get(0).getlCTId();
										}
									}
									second_list.setAdapter(madapter2);
									// The third list is filled from child type position, which for
									// 地铁站 (position 0) is the first child type, matching
									// secondIndex 0.
									if (data1[position].equals("地铁站")) {
										data3 = new String[landmarkresponse
												.getHotelLandMarkGeneral()
												.getHotelLandMarkChildTypeList()
												.get(position)
												.getHotelLandMarkList().size()];
										for (int j = 0; j < landmarkresponse
												.getHotelLandMarkGeneral()
												.getHotelLandMarkChildTypeList()
												.get(position)
												.getHotelLandMarkList().size(); j++) {
											data3[j] = landmarkresponse
													.getHotelLandMarkGeneral()
													.getHotelLandMarkChildTypeList()
													.get(position)
													.getHotelLandMarkList()
													.get(j).getlNameCN();
										}

										third_list.setVisibility(View.VISIBLE);
										madapter3 = new SiteSelectionAdapter(
												context, -1, 3, data3, true,
												false);
										third_list.setAdapter(madapter3);
									}

								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Also dismisses the dialog when parsing throws before the earlier
							// dismiss call is reached.
							if (null != context.progressdialog
									&& context.progressdialog.isShowing()) {
								context.progressdialog.dismiss();
							}
						}
					}

				});

	}

	/**
	 * Maps a first-level label to the landMarkID sent by GetLandMark; 火车站/机场 sends two IDs joined
	 * by a comma, and labels without a mapping, 行政区 among them, yield null.
	 */
	public String getlandMarkID(String name) {
		if (name.equals("地铁站")) {
			return "1";
		} else if (name.equals("火车站/机场")) {
			return "2,7";
		} else if (name.equals("学校")) {
			return "8";
		} else if (name.equals("医院")) {
			return "5";
		} else if (name.equals("景点")) {
			return "6";
		} else if (name.equals("展馆会场")) {
			return "9";
		} else {
			return null;
		}
	}

	/**
	 * Requests the district list of CityCode. On success it stores the list under position 2,
	 * persists the cache, fills the second list and presets the first district as secondIndex,
	 * districtId and Local. There is no third level, so the popup finishes on a second-list click.
	 */
	public void GetDistrict() throws JSONException,
			UnsupportedEncodingException {
		context.progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetDistrict");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("cityCode", CityCode);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey与sessionID，日志只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetDistrict");
		HttpPostUtil.post(context, "GetDistrict", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context, context.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						districtresponse = new GetDistrictResponse();
						try {
							districtresponse = districtresponse.parse(response,context);
							context.progressdialog.dismiss();
							// Only code "10000" with a non-null district list changes the cache or
							// the lists.
							if (districtresponse.getCode().equals("10000")) {
								if (districtresponse.getHotelDistrictList() != null) {
									if(responseCache.get(CityCode)==null){
										Map<Integer, Object> temp=new HashMap<Integer, Object>();
										// 行政区在缓存中，数值为2；
										temp.put(2, districtresponse);
										responseCache.put(CityCode, temp);
									}else{
										responseCache.get(CityCode).put(2, districtresponse);
									}
									((AppContext)context.getApplication()).saveObject((Serializable)responseCache, "0x40");
									data2 = new String[districtresponse
											.getHotelDistrictList().size()];
									for (int i = 0; i < districtresponse
											.getHotelDistrictList().size(); i++) {

										data2[i] = districtresponse
												.getHotelDistrictList().get(i)
												.getDistrictNameCN();
									}
									second_list.setVisibility(View.VISIBLE);
									madapter2 = new SiteSelectionAdapter(
											context, -1, 2, data2, true, false);
									second_list.setAdapter(madapter2);
									if (districtresponse.getHotelDistrictList()
											.size() != 0) {
										secondIndex = 0;
										districtId = districtresponse
												.getHotelDistrictList().get(0)
												.getDistrictId();
										// firstIndex is 2 here when the request came from the 行政区
										// category, so Local becomes data1[2] followed by the
										// first district's name.
										Local = data1[firstIndex]
												+ data2[secondIndex];
									}
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (null != context.progressdialog
									&& context.progressdialog.isShowing()) {
								context.progressdialog.dismiss();
							}
						}
					}

				});
	}
}
