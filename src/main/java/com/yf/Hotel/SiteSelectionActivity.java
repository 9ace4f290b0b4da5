/*
 * Lets the user pick a hotel location filter from three cascading lists and returns the choice to
 * the calling screen as result extras. The first list holds fixed category labels. Picking one
 * fills the second list from a district, business-circle or landmark response, and only the subway
 * category (index 1) opens a third list of stations for the chosen line. Responses are cached in m
 * by city code and first-level index, and the whole map is saved under "0x40" so setData can
 * rebuild an earlier selection on a later launch. The tap handlers and network callbacks share the
 * selection fields and the data2/data3 label arrays, and returnData turns them into the result.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.SiteSelectionAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;
import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.Common.Net.BaseRequest;
import com.yf.Response.GetDistrictResponse;
import com.yf.Response.GetLandMarkResponse;
import com.yf.Response.GetcircleListBycityCodeResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteSelectionActivity extends BaseActivity {
	private Button cancelBT,ok_bt;
	private ListView First_list,second_list,third_list;
	private String Local="";//地址栏显示的筛选文字，空串代表不限
	private SiteSelectionAdapter madapter1,madapter2,madapter3;//adapter三组
	private TextView title_tv;
	private Intent t;
	private String CityCode;
	/**
	 * Set in onCreate and cleared in onDestroy when it still points at the instance being
	 * destroyed.
	 */
	public static SiteSelectionActivity staticActivity = null;
	/**
	 * When returnData sends a result from a list tap, only one of these three IDs is non-empty,
	 * because each tap handler empties the other two. init first replaces them with intent extras,
	 * which are null when the caller leaves them out.
	 */
	private String districtId="";
	private String commercialLocationId = "";
	private String landmarkLocationID = "";
	/**
	 * Positions in this array act as keys elsewhere. Index 1 is the only category with a third
	 * list, and 3 and 4 are the fixed cache keys for business circles and districts. Labels are
	 * also matched by text in the tap handler and getlandMarkID, so any reorder or rename must be
	 * made there too.
	 */
	private String [] data1 = {"不限","地铁站","火车站/机场","商圈","行政区","展馆会场","景点","中高考考点","医院"};

	private int i1 = -1,i2 = -1,i3 = -1;//三级列表当前选中的位置，-1代表未选
	/**
	 * These hold the last response shown for each kind. The second- and third-list handlers index
	 * them with i2 and i3, so each must match the labels currently held in data2 and data3.
	 */
	private GetLandMarkResponse landmarkresponse;
	private GetDistrictResponse districtresponse;
	private GetcircleListBycityCodeResponse circleresponse;
	Map<String, Map<Integer, Object>> m = new HashMap<String,Map<Integer, Object>>();//<城市编码,<一级筛选位置，响应对象>>，3为商圈，4为行政区，其余为地标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_selection);
		staticActivity = this;
		// init must run first, because setData reads CityCode and the saved i1, i2 and i3 that
		// init loads from the intent.
		init();
		setData();

		cancelBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel still reports RESULT_OK, with every ID empty and every index -1, so the
				// caller receives a cleared filter rather than a cancellation.
				Intent t = new Intent();
				t.putExtra("Local", "");
				t.putExtra("districtId", "");
				t.putExtra("commercialLocationId", "");
				t.putExtra("landmarkLocationID", "");
				t.putExtra("i1", -1);
				t.putExtra("i2", -1);
				t.putExtra("i3", -1);
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity();
			}
		});

		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// A first-level tap clears the old selection, then fills the second list from the cache or
		// starts a request. It never returns a result; a lower-level tap does that.
		First_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				//每次选择一级筛选条件的时候先清空之前记录的筛选条件
				cleanData();
				i1 = position;//记录选择情况
				i2 = -1;
				i3 = -1;

				madapter1.setSelectPostion(position);
				madapter1.notifyDataSetChanged();
				// The lower lists stay hidden until data is ready. After a network load, the
				// success callback makes the second list visible again.
				second_list.setVisibility(View.GONE);
				third_list.setVisibility(View.GONE);
				// The category is chosen by its label, not its position. Districts and circles use
				// the fixed cache keys 4 and 3, and every other label uses its own position as its
				// cache key.
				if(madapter1.getItem(position).equals("行政区")){
					if (m.get(CityCode) != null) {
						if (m.get(CityCode).get(4) != null) {

							//若m中有缓存数据则直接提取中来用
							districtresponse = (GetDistrictResponse) m.get(CityCode).get(4);
							// Labels are rebuilt in response order, so data2[k] names the k-th
							// district and i2 indexes both the label array and the response list.
							data2 = new String[districtresponse.getHotelDistrictList().size()];
							for (int i = 0; i < districtresponse.getHotelDistrictList().size(); i++) {
								data2[i] = districtresponse.getHotelDistrictList().get(i).getDistrictNameCN();
							}
							second_list.setVisibility(View.VISIBLE);
							madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
							second_list.setAdapter(madapter2);
							// The first district is preselected so that Local and districtId
							// describe a usable choice. An empty list leaves i2 at -1 and the IDs
							// empty from cleanData.
							if(districtresponse.getHotelDistrictList().size()!=0){
								i2 = 0;
								districtId = districtresponse.getHotelDistrictList().get(0).getDistrictId();
								Local = data1[i1]+data2[i2];
							}
						}else{
							try {
								// GetDistrict only sends the request. The list is filled later in
								// its success callback, once the reply is cached.
								GetDistrict();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						try {
							//若m中没有缓存内容则从网络加载
							GetDistrict();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(madapter1.getItem(position).equals("商圈")){
					if (m.get(CityCode) != null) {
						if (m.get(CityCode).get(3) != null) {
							//若m中有缓存数据则直接提取中来用
							circleresponse = (GetcircleListBycityCodeResponse) m.get(CityCode).get(3);
							data2 = new String[circleresponse.getHotelBusinessCirclesList().size()];
							for (int i = 0; i < circleresponse.getHotelBusinessCirclesList().size(); i++) {
								data2[i] = circleresponse.getHotelBusinessCirclesList().get(i).getbCNameCN();
							}
							second_list.setVisibility(View.VISIBLE);
							madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
							second_list.setAdapter(madapter2);
							if(circleresponse.getHotelBusinessCirclesList().size()!=0){
								i2 = 0;
								commercialLocationId = circleresponse.getHotelBusinessCirclesList().get(0).getbCId();
								Local = data1[i1]+data2[i2];
							}

						}else{
							try {
								GetcircleListBycityCode();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {

						try {
							//若m中没有缓存内容则从网络加载
							GetcircleListBycityCode();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(madapter1.getItem(position).equals("不限")){
					//选择不限就不要别的
					cleanData();
					i1 = -1;
					i2 = -1;
					i3 = -1;
				}else{

					if (m.get(CityCode) != null) {
						// Landmark categories are cached under their own first-level position. For
						// example, 医院 at index 8 is stored under m.get(CityCode).get(8).
						if (m.get(CityCode).get(position) != null) {
							//若m中有缓存数据则直接提取中来用
							landmarkresponse = (GetLandMarkResponse) m.get(CityCode).get(position);
							data2 = new String[landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()];
							for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size(); i++) {
								data2[i] = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i).getlCTNameCN();
							}
							second_list.setVisibility(View.VISIBLE);
							// The subway adapter uses the opposite pair of flags. It takes its ID
							// from getlTId of the first line, while other landmark kinds take
							// getlCTId. Tapping a line later replaces this with a station ID.
							if(data1[position].equals("地铁站")){
								madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, false, true);
								if(landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()!=0){
									i2 = 0;
									landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(0).getlTId();
								}
							}else{
								madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
								if(landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()!=0){
									i2 = 0;
									landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(0).getlCTId();
								}
							}
							second_list.setAdapter(madapter2);

						}else{
							try {
								GetLandMark(position);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						try {
							//若m中没有缓存内容则从网络加载
							GetLandMark(position);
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
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A new second-level tap always drops any earlier station choice.
				i2 = position;
				i3 = -1;
				madapter2.setSelectPostion(position);
				madapter2.notifyDataSetChanged();
				// i1 == 1 depends on data1[1] being the subway label. Tapping line k builds data3
				// from that line's stations and preselects station 0, but the screen waits for a
				// station tap before it returns anything.
				if(i1==1){
					//当进行到地铁站的路线的时候需要展示三级菜单
					data3 = new String[landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(position).getHotelLandMarkList().size()];
					for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(position).getHotelLandMarkList().size(); i++) {
						data3[i] = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(position).getHotelLandMarkList().get(i).getlNameCN();
					}
					third_list.setVisibility(View.VISIBLE);
					madapter3 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 3, data3, true, false);
					third_list.setAdapter(madapter3);
					if(landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(position).getHotelLandMarkList().size()!=0){
						i3 = 0;
						landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(position).getHotelLandMarkList().get(0).getlId();
						Local = data1[i1]+data2[i2]+data3[i3];
					}
				}else{
					// For every other category, a second-level tap is final. For example, i1 = 4
					// and i2 = 2 give Local = data1[4] + data2[2], and the result is sent at once.
					third_list.setVisibility(View.GONE);
					Local = data1[i1]+data2[i2];
					UiUtil.showToast(SiteSelectionActivity.this, data1[i1]+data2[i2]);

					//还原各参数
					if(madapter1.getItem(i1).equals("行政区")){
						landmarkLocationID="";
						districtId=districtresponse.getHotelDistrictList().get(i2).getDistrictId()==null?"":districtresponse.getHotelDistrictList().get(i2).getDistrictId();
						commercialLocationId = "";
					} else if(madapter1.getItem(i1).equals("商圈")){
						//点击商圈
						landmarkLocationID = "";
						districtId = "";
						commercialLocationId = circleresponse.getHotelBusinessCirclesList().get(i2).getbCId()==null?"":circleresponse.getHotelBusinessCirclesList().get(i2).getbCId();
					} else{
						districtId = "";
						commercialLocationId = "";
						// Landmark kinds other than the subway return the ID of the child type
						// itself, since they have no third level.
						landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i2).getlCTId()==null?"":landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i2).getlCTId();
					}
					returnData();
				}
			}

		});

		third_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// This is only reachable after a subway line was tapped, so i2 names the line in
				// landmarkresponse and i3 the station within it.
				i3 = position;
				madapter3.setSelectPostion(position);
				madapter3.notifyDataSetChanged();
				Local = data1[i1]+data2[i2]+data3[i3];

				//还原各参数
				districtId = "";
				commercialLocationId = "";
				// The station's own ID is what goes back; a null ID becomes an empty string.
				landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral()
						.getHotelLandMarkChildTypeList().get(i2).getHotelLandMarkList().get(i3).getlId()==null?
						"":landmarkresponse.getHotelLandMarkGeneral()
						.getHotelLandMarkChildTypeList().get(i2)
						.getHotelLandMarkList().get(i3).getlId();
				UiUtil.showToast(SiteSelectionActivity.this, data1[i1] + data2[i2] + data3[i3]);
				returnData();
			}

		});

	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have set staticActivity in its own onCreate, so the
		// identity check leaves that newer reference in place.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Clears the display text and all three IDs but leaves i1, i2 and i3 unchanged; callers reset
	 * those themselves.
	 */
	public void cleanData () {
		Local = "";
		districtId = "";
		commercialLocationId = "";
		landmarkLocationID = "";
	}

	/**
	 * Sends the selection back and closes the screen, except when the subway category has no
	 * station (i1 == 1, i3 == -1), which only shows a toast. Local is rebuilt from the indices,
	 * and -1 adds nothing. For example, i1 = 1, i2 = 0, i3 = 2 gives data1[1] + data2[0] +
	 * data3[2].
	 */
	public void returnData () {
		Log.e("tag", "districtId为："+districtId+"commercialLocationId为："+commercialLocationId+"landmarkLocationID为："+landmarkLocationID);
		Log.e("tag", "i1为："+i1+"i2为："+i2+"i3为："+i3);
		//选择地铁线的时候必须确定到站点，不然不返回数据
		if (!(i1 == 1 && i3 == -1)) {
			Intent t = new Intent();
			Local = "";
			if (i1 != -1) {

				Local = data1[i1];
			}
			if (i2 != -1) {
				Local = Local
						+ data2[i2];
			}
			if (i3 != -1) {
				Local = Local
						+ data3[i3];
			}
			t.putExtra("Local", Local);
			t.putExtra("districtId", districtId);
			t.putExtra("commercialLocationId", commercialLocationId);
			t.putExtra("landmarkLocationID", landmarkLocationID);
			// The indices go back under the same extra names that init reads, so a caller that
			// passes them in again lets setData restore the same lists.
			t.putExtra("placeStr", data1[i1]);
			t.putExtra("i1", i1);
			t.putExtra("i2", i2);
			t.putExtra("i3", i3);
			Log.e("tag", "i1为："+i1+"i2为："+i2+"i3为："+i3);
			setResult(RESULT_OK, t);
			AppManager.getAppManager().finishActivity();
		} else {
			UiUtil.showToast(SiteSelectionActivity.this, "请选择具体的位置");
		}
	}

	/**
	 * Labels for the second and third lists, replaced whenever a response is shown. Their
	 * positions match the response lists, so one list position indexes both.
	 */
	private String[] data2,data3;
	/**
	 * Restores the previous selection from the persisted cache when it holds data for this city.
	 * With a station index the subway three-level view is rebuilt, and 3 and 4 rebuild circles and
	 * districts. A subway selection without a station, or a missing cache, refetches the data for
	 * i1.
	 */
	private void setData() {
		// This uses the same "0x40" key under which the three network callbacks save the whole
		// map.
		if (((AppContext) getApplication()).isExistDataCache("0x40")) {
			Log.e("tag", "存在缓存");
			Map<String, Map<Integer, Object>> temp = (Map<String, Map<Integer, Object>>) ((AppContext) getApplication()).readObject("0x40");
			if (temp != null) {
				Log.e("tag", "存在缓存，而且不为null");
				// temp replaces m only when it has an entry for this city. Otherwise m stays an
				// empty map and the data for i1 is requested again.
				if (temp.get(CityCode) != null) {
					Log.e("tag", "存在缓存，也存在当前城市缓存数据");
					m = temp;
					// A saved station index is taken to mean a subway restore. This branch reads
					// the landmark response stored under i1 and rebuilds all three lists with i1,
					// i2 and i3 preselected.
					if (i3 != -1) {
						madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
						First_list.setAdapter(madapter1);
						landmarkresponse = (GetLandMarkResponse) m.get(CityCode).get(i1);
						Log.e("tag", landmarkresponse.getHotelLandMarkGeneral()
								.getHotelLandMarkChildTypeList().size()
								+ "sdfsdfsdfsdfsdfsdfsdfsdf");
						data2 = new String[landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size(); i++) {
							data2[i] = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i).getlCTNameCN();
							Log.e("tag",
									landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i).getlCTNameCN() + "sdfsd");
						}
						// These flags match those the tap handler and GetLandMark use for the
						// subway second list.
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, i2, 2, data2, false, true);
						second_list.setVisibility(View.VISIBLE);
						second_list.setAdapter(madapter2);
						data3 = new String[landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i2).getHotelLandMarkList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i2).getHotelLandMarkList().size(); i++) {
							data3[i] = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i2)
									.getHotelLandMarkList().get(i)
									.getlNameCN();
						}
						third_list.setVisibility(View.VISIBLE);
						madapter3 = new SiteSelectionAdapter(SiteSelectionActivity.this, i3, 3, data3, true, false);
						third_list.setAdapter(madapter3);
						Local = data1[i1] + data2[i2] + data3[i3];

					}else if (i1 == 3) {
						madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
						First_list.setAdapter(madapter1);
						circleresponse = (GetcircleListBycityCodeResponse) m.get(CityCode).get(i1);
						data2 = new String[circleresponse.getHotelBusinessCirclesList().size()];
						for (int i = 0; i < circleresponse.getHotelBusinessCirclesList().size(); i++) {
							data2[i] = circleresponse.getHotelBusinessCirclesList().get(i).getbCNameCN();
						}
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, i2, 2, data2, true, false);
						second_list.setAdapter(madapter2);
						second_list.setVisibility(View.VISIBLE);
						Local = data1[i1] + data2[i2];

					}else if(i1 == 4){
						madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
						First_list.setAdapter(madapter1);
						districtresponse = (GetDistrictResponse) m.get(CityCode).get(i1);
						data2 = new String[districtresponse.getHotelDistrictList().size()];
						for (int i = 0; i < districtresponse.getHotelDistrictList().size(); i++) {
							data2[i] = districtresponse.getHotelDistrictList().get(i).getDistrictNameCN();
						}
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, i2, 2, data2, true, false);
						second_list.setAdapter(madapter2);
						second_list.setVisibility(View.VISIBLE);
						Local = data1[i1] + data2[i2];

					}else if(i1 == 1){
						try {
							GetLandMark(i1);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The first-level adapter is set right after the request is queued; the
						// second list fills in later, when the reply arrives.
						madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
						First_list.setAdapter(madapter1);
					}else{

						madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
						First_list.setAdapter(madapter1);
						landmarkresponse = (GetLandMarkResponse) m.get(CityCode).get(i1);
						data2 = new String[landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()];
						for (int i = 0; i < landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size(); i++) {
							data2[i] = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(i).getlCTNameCN();
						}
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, i2, 2, data2, true, false);
						second_list.setAdapter(madapter2);
						second_list.setVisibility(View.VISIBLE);
						Local = data1[i1] + data2[i2];

					}

				} else {
					try {
						// This city has no cached entry yet, so the category's data is requested
						// again.
						loadSecondLevel(i1);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
					First_list.setAdapter(madapter1);
				}
			} else {
				try {
					loadSecondLevel(i1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
				First_list.setAdapter(madapter1);
			}

		} else {
			try {
				loadSecondLevel(i1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			madapter1 = new SiteSelectionAdapter(SiteSelectionActivity.this, i1, 1, data1, false, false);
			First_list.setAdapter(madapter1);
		}
	}

	private void init() {
		t = getIntent();
		// The city code is both the outer cache key and the cityCode field of every request.
		CityCode = t.getStringExtra("city_code");
		districtId = t.getStringExtra("districtId");
		commercialLocationId = t.getStringExtra("commercialLocationId");
		landmarkLocationID = t.getStringExtra("landmarkLocationID");
		i1 = t.getIntExtra("i1", -1);
		i2 = t.getIntExtra("i2", -1);
		i3 = t.getIntExtra("i3", -1);
		// A missing (-1) or no-limit (0) category falls back to 1, so such a launch opens on the
		// subway category and setData loads its lines.
		if (i1 == -1) {
			i1 = 1;
		}
		if (i1 == 0) {
			i1 = 1;
		}


		cancelBT = (Button) findViewById(R.id.site_selection_cancel_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		// The confirm button is hidden; list taps and returnData send the result instead.
		ok_bt.setVisibility(View.GONE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_site_selection);
		First_list = (ListView) findViewById(R.id.First_list);
		second_list = (ListView) findViewById(R.id.second_list);
		third_list = (ListView) findViewById(R.id.third_list);
		Log.e("tag", "收到数据！！！i1为：" + i1 + "i2为：" + i2 + "i3为：" + i3 + "-----CityCode为：" + CityCode);

	}

	/**
	 * Routes a first-level index to its request: 4 to districts, 3 to business circles, and
	 * anything else to a landmark request for that label. It returns before any data arrives.
	 */
	private void loadSecondLevel(int position) throws JSONException,
			UnsupportedEncodingException {
		if (position == 4) {
			GetDistrict();
		} else if (position == 3) {
			GetcircleListBycityCode();
		} else {
			GetLandMark(position);
		}
	}

	/**
	 * Posts a GetLandMark request for the category at position. On success it caches the reply
	 * under that position, saves the cache and fills the second list. Because position is captured
	 * as final, the reply is cached under the category that was requested, even if another
	 * category was tapped meanwhile.
	 */
	public void GetLandMark(final int position) throws JSONException,
			UnsupportedEncodingException {
		// The progress dialog is dismissed on success, or handed to showFailureToast on failure.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Common header fields from BaseRequest come first, then the city and the landmark type.
		// The object is wrapped under "request" before it is sent.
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
		jsonObject.put("landMarkID", getlandMarkID(data1[position]));

		request.put("request", jsonObject);
		// The body is encoded as UTF-8. This constructor declares UnsupportedEncodingException,
		// which is why the method and its callers handle it.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含会话和鉴权信息，只记录请求类型和城市
		Log.e("tag", "向服务器发送：GetLandMark " + CityCode);
		// The handler's callbacks run later, on the looper of the thread that created it, here the
		// UI thread, which lets them update the lists directly.
		HttpPostUtil.post(this, "GetLandMark", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				// A failure leaves the lists hidden and the cache unchanged.
				UiUtil.showFailureToast(
						SiteSelectionActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为："
						+ response.toString());
				landmarkresponse = new GetLandMarkResponse();

				try {
					// myparse replaces the empty placeholder created just above with the parsed
					// reply.
					landmarkresponse = landmarkresponse.myparse(response, SiteSelectionActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a code of "10000" with a non-null child type list is cached and shown. Any
				// other reply leaves the second list hidden.
				if (landmarkresponse.getCode().equals("10000")
						&& landmarkresponse
						.getHotelLandMarkGeneral()
						.getHotelLandMarkChildTypeList() != null) {

					//把经过处理后的数据存入缓存
					if (m.get(CityCode) == null) {
						Map<Integer, Object> t = new HashMap<Integer, Object>();
						t.put(position, landmarkresponse);
						m.put(CityCode, t);
					} else {
						m.get(CityCode).put(position, landmarkresponse);
					}
					((AppContext) getApplication()).saveObject((Serializable) m, "0x40");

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
					// For the subway, only i2 is preselected and no ID is set here; tapping a line
					// sets the station ID.
					if(data1[position].equals("地铁站")){
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, false, true);
						if(landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()!=0){
							i2 = 0;
						}
					}else{
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
						if(landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().size()!=0){
							i2 = 0;
							landmarkLocationID = landmarkresponse.getHotelLandMarkGeneral().getHotelLandMarkChildTypeList().get(0).getlCTId();
						}
					}
					second_list.setAdapter(madapter2);
				}
			}
		});
	}

	/**
	 * Builds the same request as GetLandMark without a landmark type. A successful reply is cached
	 * under key 4, saved, and shown with the first district preselected.
	 */
	public void GetDistrict() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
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
		// 请求中含会话和鉴权信息，只记录请求类型和城市
		Log.e("tag", "向服务器发送：GetDistrict " + CityCode);
		HttpPostUtil.post(this, "GetDistrict", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(
						SiteSelectionActivity.this, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为："
						+ response.toString());
				districtresponse = new GetDistrictResponse();

				try {
					districtresponse = districtresponse.parse(response,
							SiteSelectionActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both the success code and a non-null district list are required before anything
				// is cached or shown.
				if (districtresponse.getCode().equals("10000")) {
					if (districtresponse.getHotelDistrictList() != null) {

						if (m.get(CityCode) == null) {
							Map<Integer, Object> t = new HashMap<Integer, Object>();
							t.put(4, districtresponse);
							m.put(CityCode, t);
						} else {
							m.get(CityCode).put(4, districtresponse);
						}
						((AppContext) getApplication()).saveObject((Serializable) m, "0x40");

						data2 = new String[districtresponse
								.getHotelDistrictList().size()];
						for (int i = 0; i < districtresponse
								.getHotelDistrictList().size(); i++) {
							data2[i] = districtresponse
									.getHotelDistrictList().get(i).getDistrictNameCN();
						}
						second_list.setVisibility(View.VISIBLE);
						madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
						second_list.setAdapter(madapter2);
						if(districtresponse.getHotelDistrictList().size()!=0){
							i2 = 0;
							districtId = districtresponse.getHotelDistrictList().get(0).getDistrictId();
							// This uses i1 as it is when the reply arrives, not when the request
							// was sent.
							Local = data1[i1]+data2[i2];
						}

					}
				}
			}
		});
	}

	/**
	 * Builds the same request as GetDistrict under a different request type. A successful reply is
	 * cached under key 3, saved, and shown with the first business circle preselected.
	 */
	public void GetcircleListBycityCode() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetcircleListBycityCode");

		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("cityCode", CityCode);

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含会话和鉴权信息，只记录请求类型和城市
		Log.e("tag", "向服务器发送：GetcircleListBycityCode " + CityCode);
		HttpPostUtil.post(this, "GetcircleListBycityCode",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode,
										  Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers,
								throwable, errorResponse);
						UiUtil.showFailureToast(
								SiteSelectionActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode,
										  Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers,
								response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						circleresponse = new GetcircleListBycityCodeResponse();

						try {
							circleresponse = circleresponse.parse(response,
									SiteSelectionActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// As with districts, a reply is cached and shown only when the code is
						// "10000" and the circle list is non-null.
						if (circleresponse.getCode().equals("10000")) {
							if (circleresponse.getHotelBusinessCirclesList() != null) {

								if (m.get(CityCode) == null) {
									Map<Integer, Object> t = new HashMap<Integer, Object>();
									t.put(3, circleresponse);
									m.put(CityCode, t);
								} else {
									m.get(CityCode).put(3, circleresponse);
								}
								((AppContext) getApplication()).saveObject((Serializable) m, "0x40");

								data2 = new String[circleresponse
										.getHotelBusinessCirclesList().size()];
								for (int i = 0; i < circleresponse
										.getHotelBusinessCirclesList().size(); i++) {
									data2[i] = circleresponse
											.getHotelBusinessCirclesList().get(i)
											.getbCNameCN();
								}
								second_list.setVisibility(View.VISIBLE);
								madapter2 = new SiteSelectionAdapter(SiteSelectionActivity.this, 0, 2, data2, true, false);
								second_list.setAdapter(madapter2);
								if(circleresponse.getHotelBusinessCirclesList().size()!=0){
									i2 = 0;
									// The first circle's ID is preselected, so the second-list
									// handler can later overwrite it with the tapped circle.
									commercialLocationId = circleresponse.getHotelBusinessCirclesList().get(0).getbCId();
									Local = data1[i1]+data2[i2];
								}
							}
						}
					}
				});
	}

	/**
	 * Maps a first-level label to the landMarkID value sent with GetLandMark. 火车站/机场 sends two
	 * codes joined by a comma, and labels with no landmark type, such as 不限, 商圈 and 行政区, give
	 * null.
	 */
	public String getlandMarkID(String placeStr) {
		if (placeStr.equals("地铁站")) {
			return "1";
		} else if (placeStr.equals("火车站/机场")) {
			return "2,7";
		} else if(placeStr.equals("中高考考点")){
			return "8";
		} else if (placeStr.equals("医院")) {
			return "5";
		} else if (placeStr.equals("景点")) {
			return "6";
		} else if (placeStr.equals("展馆会场")) {
			return "9";
		}
		return null;
	}

}
