/*
 * Shows one tab of a user's order list for a single order kind, chosen by the Order_Style string
 * ("plane", "intlplane", "train" or "hotel"), in a ListView, and opens the matching detail screen
 * when a row is tapped. The host first calls GetOrderQuantity, which fetches per-status counts
 * into the static counts array and then loads page 1. It can instead call GetOrderList(int,
 * CustomProgressDialog) to load page 1 directly. Either way a tab index is turned into a server
 * status value through setJ, setTrainOrderJ or setHotelJ. Each list request posts a JSON body
 * under a "request" key built from BaseRequest session values. Its response handler replaces the
 * shown list on page 1 and appends on later pages, while the scroll callbacks track the last
 * visible row and ask for the next page when scrolling stops at the end.
 */
package com.yf.OrderManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.HotelOrderListAdapter;
import com.yf.Adapters.OrderManageAdapter;
import com.yf.Adapters.OrderManageTrainAdapter;
import com.yf.Common.HotelOrderQuantity;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.Common.TrainDictionaryBean;
import com.yf.Common.TrainOrderListInfo;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.GetTrainSysDictionaryResponse;
import com.yf.Response.HotelOrderQuantityResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.Util.AppContext;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOrderFragment extends Fragment implements AbsListView.OnScrollListener {
	/**
	 * Selects the branch taken in every dispatcher, click handler and scroll callback; an empty
	 * string matches none of them, so nothing loads or reacts.
	 */
	private String Order_Style = "";
	ListView listView;
	/**
	 * Holds the tab index last passed to GetOrderList(int, CustomProgressDialog), not the mapped
	 * server status; it is forwarded unchanged as the "intentType" extra when a flight order is
	 * opened.
	 */
	private int intentType;
	private int visibleItemCount;
	/**
	 * A single Calendar shared by getBeforYearDay and getDayAfter; each resets it to the current
	 * time before shifting it, so the two calls do not build on each other's offset.
	 */
	private Calendar c = Calendar.getInstance();
	private View contextView;
	/**
	 * One-based page number of the most recently requested page, shared by the initial loads,
	 * which reset it to 1, and the scroll handler, which raises it by one per bottom-of-list
	 * request.
	 */
	private int pageIndex;
	private OrderManageAdapter myadapter;
	private OrderManageTrainAdapter trainorderadapter;
	private HotelOrderListAdapter hoteladapter;
	private String orderType;
	private GetSysDictionaryResponse systemresponse;
	private GetTrainSysDictionaryResponse gettrainDictionaryResponse;
	private GetTpHotelProductListResponse hotelresponse;
	private OrderSearchFirstResponse ordersearchresponse;
	private QueryTrainOrderListResponse trainlistresponse;
	private HotelOrderQuantityResponse hotelorderquantityresponse;
	/**
	 * Backing rows for both flight styles; it is replaced on page 1 and appended to on later
	 * pages, and the click handler indexes it directly by row position.
	 */
	private List<OrderListInfo> showList = new ArrayList<OrderListInfo>();
	private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
	private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();
	/**
	 * Static, so every instance of this fragment writes to the same array and the last quantity
	 * response to arrive wins; entries whose status got no match in the response stay null.
	 */
	public static String[] counts;
	/**
	 * Static total reported by the last successful flight or train list response; hotel and
	 * train-return responses do not write it.
	 */
	public static int totalCount;
	/**
	 * Index of the last row on screen, computed in onScroll and compared with the adapter's last
	 * index in onScrollStateChanged to decide when the next page is due.
	 */
	private int visibleLastIndex = 0;
	private Context context;
	private int code;
	private boolean trainReturn;
	private int pushType;
	/**
	 * Dialog shown around each request; GetOrderList(int, int) and GetHotelOrderList read this
	 * field rather than a parameter, so it must be set by GetOrderList(int, CustomProgressDialog),
	 * GetOrderQuantity or QueryTrainReturnOrderList before they run.
	 */
	private CustomProgressDialog progressdialog;
	private int headHeight;
	/**
	 * Leaves Order_Style as an empty string and context, code and the other arguments unset, so
	 * none of the style branches below match for an instance built this way.
	 */
	public ItemOrderFragment() {
			
	}
	
	/**
	 * Stores the host context, the order kind, the tab index used for paging and the two flags
	 * that pick the train detail screen and the extras passed on; headHeight stays 0.
	 */
	public ItemOrderFragment(Context context, String Order_Style, int code,
			boolean trainReturn, int pushType) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
		this.pushType = pushType;
		this.trainReturn = trainReturn;
	}
	
	/**
	 * Same as the constructor above plus headHeight, which is handed to the flight adapter
	 * whenever page 1 of the flight list is shown.
	 */
	public ItemOrderFragment(Context context, String Order_Style, int code,
			boolean trainReturn, int pushType, int headHeight) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
		this.pushType = pushType;
		this.trainReturn = trainReturn;
		this.headHeight = headHeight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in contextView because the page-1 flight adapter is given it
		// along with headHeight.
		contextView = inflater.inflate(R.layout.fragment_order, container, false);
		listView = (ListView) contextView.findViewById(R.id.content_list);
		listView.setOnScrollListener(this);
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("tag", "onActivityCreated-->code-" + code);
		// Registered here rather than in onCreateView; each branch reads the row's order from the
		// list that matches Order_Style, so the position must be inside the list last given to the
		// adapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 

				if (Order_Style.equals("plane")) {
					// A flight order with more than one segment is not opened; a popup message is
					// shown instead, and one segment or none goes on to the detail screen.
					List<OrderListSegmentInfo> segmentInfos=showList.get(position).getSegmentInfoList();
					if(segmentInfos.size()>1)
					{
						String title="示例出行";
						String content="非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
						// The host context is cast to OrderManagerPlanesInfoActivity for the
						// popup, so this branch requires the fragment to be created with that
						// activity as its context.
						new DialogPopuwindow((OrderManagerPlanesInfoActivity)context, title, content).showAtLocation(view, Gravity.CENTER,
				                0, 0);
					}
					else
					{
						Intent intent = new Intent(context, OrderNewFormActivity.class);
						intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
						intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
						intent.putExtra("pushType", pushType);
						intent.putExtra("activitytype", "orderManager");
						// Passes the raw tab index, not the setJ status, so the detail screen
						// receives the same index the list was loaded with.
						intent.putExtra("intentType", intentType);
						startActivity(intent);
					
					}

				} else if (Order_Style.equals("train")) {
					// trainReturn picks the screen: normal train orders get the new-form screen
					// with payment and push extras, while return orders get the return form with
					// the order number and type only.
					if(!trainReturn)
					{
						Intent intent = new Intent(context, OrderTrainNewFormActivity.class);
						intent.putExtra("orderNos", showTrainOrderList.get(position).getBaseInfo().getOrderNo());
						intent.putExtra("payStatus", showTrainOrderList.get(position).getBaseInfo().getPayStatus());
						intent.putExtra("type", "orderManager");
						intent.putExtra("pushType", pushType);
						intent.putExtra("activitytype","orderManager");
						intent.putExtra("intentType", intentType);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(context, TrainOrderReturnFormActivity.class);
						intent.putExtra("orderNos", showTrainOrderList.get(position).getBaseInfo().getOrderNo());
						intent.putExtra("type", "orderManager");
						startActivity(intent);
					}

				} else if (Order_Style.equals("hotel")) {
					
					Intent intent = new Intent(context,
							HotelOrderNewFormActivity.class);
					intent.putExtra("orderNos", showHotelOrderList
							.get(position).getOrderNo());
					intent.putExtra("type", "orderManager");
					intent.putExtra("isPay", showHotelOrderList
							.get(position).getPayStatus());
					intent.putExtra("pushType", pushType);
					startActivity(intent);
					// After the hotel detail screen is started, a private "OneOrMore" preference
					// records whether the loaded hotel list held a single order or several.
					SharedPreferences priOrPubSP = context.getSharedPreferences("OneOrMore", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = priOrPubSP.edit();//获取编辑器 
					// The rule counts loaded rows, not the server total: zero or one row stores
					// "one", two or more store "more".
					if(showHotelOrderList.size() <= 1 ){
						editor.putString("oneOrMore", "one");
						editor.commit();
					}else{
						editor.putString("oneOrMore", "more");
						editor.commit();
					}
				}else if(Order_Style.equals("intlplane")){
					
					Intent intent = new Intent(context,
							OrderNewFormActivity.class);
					intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
					intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
					
					intent.putExtra("pushType", pushType);
					intent.putExtra("activitytype" ,"orderManager");
					intent.putExtra("intentType" ,intentType);
					startActivity(intent);
					
				}
			}
		});
	}

	/**
	 * Exposes the same list object the flight adapter was built with, so changes made through it
	 * are seen by the adapter after a notify.
	 */
	public List<OrderListInfo> getShowList() {
		return showList;
	}

	/**
	 * Replaces the reference only; the current adapter still holds the previous list until a
	 * page-1 response builds a new one.
	 */
	public void setShowList(List<OrderListInfo> showList) {
		this.showList = showList;
	}

	/**
	 * Entry point for loading page 1 of one tab without first fetching counts; it records the tab
	 * index, keeps the dialog for later paging, then maps the index through the style's mapping
	 * method. Only the plane, train and hotel styles start a request here.
	 */
	public void GetOrderList(int code, CustomProgressDialog progressdialog)
			throws JSONException, UnsupportedEncodingException {
		// Stored before the request so that a row tapped later carries the index of the tab that
		// was loaded.
		intentType = code;
		this.progressdialog = progressdialog;
		// 国内机票
		if (Order_Style.equals("plane")) {
			try {
				// Reset to 1 before each first-page load so that later scroll requests continue
				// from page 2.
				pageIndex = 1;
				GetOrderList(setJ(code), pageIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  else if (Order_Style.equals("train")) { //火车票
			try {
				pageIndex = 1;
				QueryTrainOrderList(setTrainOrderJ(code), pageIndex, progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Order_Style.equals("hotel")) { //国内酒店
				try {
					pageIndex = 1;
					GetHotelOrderList(setHotelJ(code), pageIndex);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * 查询每种订单数量
	 * 
	 * @param code
	 * @param progressdialog
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetOrderQuantity(final int code,
			final CustomProgressDialog progressdialog) throws JSONException,
			UnsupportedEncodingException {
		// The dialog is kept in the field because the list load started from the success handler,
		// and any scroll paging after it, reads the field.
		this.progressdialog = progressdialog;
		// Stays empty for a style other than plane, train or hotel, and the request is then posted
		// with that empty type.
		String requestType = "";
		// 国内机票
		if (Order_Style.equals("plane")) {
			requestType = "GetOrderQuantity";
		}
		// 火车票
		else if (Order_Style.equals("train")) {
			requestType = "QueryTrainOrderQuantity";
		}
		// 国内酒店
		else if (Order_Style.equals("hotel")) {
			requestType = "GetHotelOrderQuantity";
		}

		// Shown before the body is built; it is dismissed in each success branch after parsing, or
		// passed to UiUtil.showFailureToast on failure.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", requestType);
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The count window runs from one year before today to one day after today, the same window
		// the flight and train list requests send.
		jsonObject.put("opStartDate", getBeforYearDay());
		jsonObject.put("opEndDate", getDayAfter());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + requestType);
		// The call returns at once; counts and the first list page are filled in later by this
		// handler, so callers must not read counts right after calling.
		HttpPostUtil.post(context, requestType, stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						if (Order_Style.equals("plane")) {

							// 国内机票每种订单数量总额
							try {
								// If parse throws, the exception is printed and the field keeps
								// the freshly built empty response object, which the checks below
								// then read.
								systemresponse = new GetSysDictionaryResponse();
								systemresponse = systemresponse.parse(response,
										context);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							progressdialog.dismiss();
							// Counts are filled and the list is loaded only on code "10000"; any
							// other code dismisses the dialog and leaves the list as it was.
							if (systemresponse.getCode().equals("10000")) {
								// Sized by the host's tab titles, not by the response, so every
								// tab has a slot even when the server sends no entry for its
								// status.
								counts = new String[OrderManagerPlanesInfoActivity.TITLE.length];
								for (int i = 0; i < systemresponse
										.getDictionaryList().size(); i++) {
									for (int j = 0; j < OrderManagerPlanesInfoActivity.TITLE.length; j++) {

										// Each dictionary entry is matched to the tab whose mapped
										// status equals its "Key" string; for example an entry
										// with Key "20" matches j = 3 because setJ(3) returns 20,
										// so counts[3] gets that entry's Value.
										if (systemresponse.getDictionaryList()
												.get(i).get("Key")
												.equals(setJ(j) + "")) {
											counts[j] = systemresponse
													.getDictionaryList()
													.get(i).get("Value");
											Log.e("tag", "counts[j]->"
													+ counts[j]);
										}

									}
								}
								try {
									pageIndex = 1;
									// Runs only after counts are filled, so the first page of the
									// selected tab loads once the quantity request has succeeded.
									GetOrderList(setJ(code), pageIndex);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (Order_Style.equals("train")) {

							// 火车票每种订单数量总额
							try {
								gettrainDictionaryResponse = new GetTrainSysDictionaryResponse();
								gettrainDictionaryResponse = gettrainDictionaryResponse
										.parse(response, context);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							progressdialog.dismiss();
							if (gettrainDictionaryResponse
									.getTrainOrderDicList() != null) {
								// Train counts are taken in the order the server lists them, one
								// slot per entry, without matching statuses to tabs.
								counts = new String[gettrainDictionaryResponse
										.getTrainOrderDicList().size()];
								for (int i = 0; i < gettrainDictionaryResponse
										.getTrainOrderDicList().size(); i++) {
									counts[i] = gettrainDictionaryResponse
											.getTrainOrderDicList().get(i)
											.getValue()
											+ "";
									Log.e("tag", "counts[i]->" + counts[i]);
								}

								try {
									pageIndex = 1;
									// The progress dialog is passed through as a parameter here,
									// because QueryTrainOrderList reads its parameter and not the
									// field.
									QueryTrainOrderList(
											setTrainOrderJ(code), pageIndex,
											progressdialog);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (Order_Style.equals("hotel")) {

							// 国内酒店每种订单数量总额
							hotelorderquantityresponse = new HotelOrderQuantityResponse();
							try {
								hotelorderquantityresponse = hotelorderquantityresponse
										.parse(response, context);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							progressdialog.dismiss();
							// Hotel counts need both a success code and a non-null quantity list;
							// otherwise the dialog is dismissed and nothing further loads.
							if (hotelorderquantityresponse.getCode().equals(
									"10000")
									&& hotelorderquantityresponse
											.getHotelOrderQuantityList() != null) {

								// An empty quantity list shows a toast, and the hotel list is then
								// not requested at all.
								if (hotelorderquantityresponse
										.getHotelOrderQuantityList().size() != 0) {
									counts = new String[OrderManagerHotelsInfoActivity.TITLE.length];
									for (int i = 0; i < hotelorderquantityresponse
											.getHotelOrderQuantityList().size(); i++) {
										for (int j = 0; j < OrderManagerHotelsInfoActivity.TITLE.length; j++) {
											// Statuses here are compared as integers; for example
											// a quantity entry with status 30 matches j = 2
											// because setHotelJ(2) returns 30, and its order count
											// is stored as a string in counts[2].
											if (hotelorderquantityresponse
													.getHotelOrderQuantityList()
													.get(i).getStatus() == setHotelJ(j)) {
												counts[j] = hotelorderquantityresponse
														.getHotelOrderQuantityList()
														.get(i)
														.getOrderCount()
														+ "";
												Log.e("tag", "counts[j]->"
														+ counts[j]);
											}
										}

									}
									try {
										pageIndex = 1;
										GetHotelOrderList(setHotelJ(code),
												pageIndex);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									UiUtil.showToast(context,
											"获取国内酒店各状态数量为空");
								}
							}
						}
					}
				});
	}

	

	/**
	 * 查询机票订单列表
	 * 
	 * @param code
	 * @param mypageIndex
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetOrderList(int code, int mypageIndex)
			throws JSONException, UnsupportedEncodingException {
		// Uses the progressdialog field, so one of the methods that set it must have run before
		// this is called, including from scroll paging.
		progressdialog.show();
		
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetDomesticAirTicketOrderList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// Order type, PNR, cities, order number, issue and departure ranges and operator are sent
		// as fixed or blank values, so the server filters by status and order-time window alone.
		jsonObject.put("orderType", "0");
		jsonObject.put("pnr", "");
		jsonObject.put("departureCity", "");
		// Pages hold 20 flight orders; the "all loaded" check compares the shown count with the
		// server total rather than using this size.
		jsonObject.put("pageSize", 20);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startIssueTime", "");// 起始出单时间
		jsonObject.put("arrivalCity", "");
		jsonObject.put("endIssueTime", "");// 结束出单时间
		jsonObject.put("startDepartureTime", "");// 起始起飞时间
		jsonObject.put("endTime", getDayAfter());// 结束下单时间
		// code here is the mapped server status from setJ, not the tab index.
		jsonObject.put("status", code);
		jsonObject.put("endDepartureTime", "");// 结束起飞时间
		jsonObject.put("opId", "");//员工id
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + "GetDomesticAirTicketOrderList");
		HttpPostUtil.post(context, "GetDomesticAirTicketOrderList",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Rolls back a failed scroll page so the same page is asked for again on
						// the next scroll; for example, if page 3 fails while pageIndex is still
						// 3, it drops to 2. A failed page 1, or a newer request already under way,
						// leaves pageIndex alone.
						if (mypageIndex > 1 && pageIndex == mypageIndex) {
							pageIndex--;
						}
						UiUtil.showFailureToast(context,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						Log.i("ppp", statusCode + "接收到的数据为："
								+ response.toString());
						// 机票订单列表
						ordersearchresponse = new OrderSearchFirstResponse();
						try {
							// A parse failure is printed and the handler goes on with the empty
							// response object built just above.
							ordersearchresponse = ordersearchresponse.parse(
									response, context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A zero total clears the rows and installs a fresh adapter before the
						// code check, so stale orders disappear even if a later step does nothing.
						if (ordersearchresponse.getTotalCount() == 0) {
							showList.clear();
							myadapter = new OrderManageAdapter(context, showList);
							listView.setAdapter(myadapter);
							
							
						}
						// The static totalCount is refreshed on each successful flight response,
						// including responses for later pages.
						if (ordersearchresponse.getCode().equals("10000")) {
							totalCount = ordersearchresponse.getTotalCount();

							// On page 1 the old list object is cleared before the field is pointed
							// at the new one, so anything still holding the old reference also
							// sees it emptied.
							if (mypageIndex == 1) {
								showList.clear();
								showList = ordersearchresponse.getOrderList();
								// A missing order list becomes an empty list so the adapter and
								// the click handler never get null.
								if (showList == null) {
									showList = new ArrayList<OrderListInfo>();
								}
								if (showList !=null) {
									myadapter = new OrderManageAdapter(
											context, showList, contextView,
											headHeight);
									listView.setAdapter(myadapter);
									myadapter.notifyDataSetChanged();
								}
							
								Log.e("tag", "mypageIndex" + mypageIndex
										+ "TotalCount:"
										+ ordersearchresponse.getTotalCount()
										+ "size():" + showList.size());
							} else {
								// If the rows already shown equal the server total, nothing is
								// appended and the user is told everything is loaded; for example,
								// with 40 shown and a total of 40, a page-3 response is ignored.
								if (showList.size() == ordersearchresponse
										.getTotalCount()) {
									UiUtil.showToast(context,
											"订单全部加载完成");
								} else {
									// Later pages are appended to the same list, and the existing
									// adapter is told about it, so scroll position is kept.
									showList.addAll(ordersearchresponse
											.getOrderList());
									myadapter.updateListView(showList);
									myadapter.notifyDataSetChanged();

									Log.e("tag",
											"mypageIndex"
													+ mypageIndex
													+ "TotalCount:"
													+ ordersearchresponse
															.getTotalCount()
													+ "showList.size():"
													+ showList.size()
													+ "ordersearchresponse.getOrderList().size()"
													+ ordersearchresponse
															.getOrderList()
															.size());
								}
							}
						}
						// Run after every success, whatever the response code, so the list is
						// shown and usable and the dialog goes away even when nothing changed.
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						// The line after this casts context to Activity and its application to
						// AppContext to clear the cached data under key "0x35", so the fragment
						// must be hosted by such an activity.
						progressdialog.dismiss();
						// 删除缓存数据
						((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");
					}
				});
	}

	/**
	 * 查询火车票订单列表
	 * 
	 * @param code
	 * @param progressdialog
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void QueryTrainOrderList(int code, int mypageIndex,
			final CustomProgressDialog progressdialog) throws JSONException,
			UnsupportedEncodingException {

		// Shows the dialog given as a parameter and does not store it in the field; the scroll
		// handler passes the field back in for later pages.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryTrainOrderList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// Train pages hold 50 orders, unlike the 20 used for flights and hotels.
		jsonObject.put("pageSize", 50);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startDepartureTime", "");// 起始出发时间
		jsonObject.put("endTime", getDayAfter());// 结束下单时间
		jsonObject.put("status", code);
		jsonObject.put("endDepartureTime", "");// 结束出发时间
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + "QueryTrainOrderList");
		HttpPostUtil.post(context, "QueryTrainOrderList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// 火车票订单列表

						trainlistresponse = new QueryTrainOrderListResponse();

						try {
							trainlistresponse = trainlistresponse.parse(
									response, context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// As with flights, a zero total clears the rows and installs a fresh
						// adapter before the success code is checked.
						if (trainlistresponse.getTotalCount() == 0) {
							showTrainOrderList.clear();
							trainorderadapter = new OrderManageTrainAdapter(
									context, showTrainOrderList,trainReturn);
							listView.setAdapter(trainorderadapter);
							Log.e("tag", ".............................................");
						}
						// totalCount is updated here for the normal train list; the return-order
						// handler below does not write it.
						if (trainlistresponse.getCode().equals("10000")) {
							totalCount = trainlistresponse.getTotalCount();

							// Page 1 replaces the list with the response's list as returned; no
							// null check is made here, unlike the flight branch.
							if (mypageIndex == 1) {
								showTrainOrderList.clear();
								showTrainOrderList = trainlistresponse
										.getTrainOrderList();
								trainorderadapter = new OrderManageTrainAdapter(
										context, showTrainOrderList,trainReturn);
								listView.setAdapter(trainorderadapter);
								trainorderadapter.notifyDataSetInvalidated();
							} else {
								// A later page is dropped with a toast once the rows shown already
								// equal the server total.
								if (showTrainOrderList.size() == trainlistresponse
										.getTotalCount()) {
									UiUtil.showToast(context,
											"订单全部加载完成");
								} else {
									showTrainOrderList
											.addAll(trainlistresponse
													.getTrainOrderList());
									trainorderadapter
											.updateListView(showTrainOrderList);
									trainorderadapter.notifyDataSetChanged();
								}
							}
						}
						// Final steps run on every success so the list ends up visible and enabled
						// and the dialog is dismissed.
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						progressdialog.dismiss(); // 关闭进度框
						((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");
					}
				});
	}

	/**
	 * 查询国内酒店订单列表
	 * 
	 * @param code
	 * @param mypageIndex
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetHotelOrderList(int code, int mypageIndex)
			throws JSONException, UnsupportedEncodingException {

		// Like the flight loader this reads the progressdialog field, so it relies on the field
		// having been set earlier.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetHotelOrderList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("pageSize", 20);
		// Hotel requests filter by appstatus and a check-in lower bound one year back; no upper
		// date is sent, unlike the flight and train requests.
		jsonObject.put("bookType", "0");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startCheckIn", getBeforYearDay());
		// code here is the mapped status from setHotelJ; tab 0 sends -1 and an unknown tab sends
		// -2.
		jsonObject.put("appstatus", code);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + "GetHotelOrderList");
		HttpPostUtil.post(context, "GetHotelOrderList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						hotelresponse = new GetTpHotelProductListResponse();
						try {
							hotelresponse = hotelresponse.parse(response,
									context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The hotel response reports its size as total records; a zero total
						// resets the list and adapter before the code check.
						if (hotelresponse.getTotalRecordCount() == 0) {
							showHotelOrderList.clear();
							hoteladapter = new HotelOrderListAdapter(context,
									showHotelOrderList);
							listView.setAdapter(hoteladapter);
						}
						// Unlike the flight and train handlers, the static totalCount is not
						// updated from hotel responses.
						if (hotelresponse.getCode().equals("10000")) {
							if (mypageIndex == 1) {
								showHotelOrderList.clear();
								showHotelOrderList = hotelresponse
										.getTpHotelProductContentList();
								hoteladapter = new HotelOrderListAdapter(
										context, showHotelOrderList);
								listView.setAdapter(hoteladapter);
								hoteladapter.notifyDataSetInvalidated();
							} else {
								// Later pages are appended unless the rows shown already match the
								// total record count, in which case a toast is shown instead.
								if (showHotelOrderList.size() == hotelresponse
										.getTotalRecordCount()) {
									UiUtil.showToast(context,
											"订单全部加载完成");
								} else {
									showHotelOrderList.addAll(hotelresponse
											.getTpHotelProductContentList());
									hoteladapter
											.updateListView(showHotelOrderList);
									hoteladapter.notifyDataSetChanged();
								}
							}
						}
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						// As in the other handlers, the dialog is dismissed and the cached data
						// under key "0x35" is cleared after every success.
						progressdialog.dismiss(); // 关闭进度框
						((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");
					}
				});
	}

	/**
	 * 取得距离今天一年之前的日期
	 * 
	 * @return
	 */
	public String getBeforYearDay() {
		// Moves the shared calendar to the current moment, then one year back, and formats that
		// day as year-month-day.
		c.setTime(new Date());
		c.add(c.YEAR, -1);
		// Date.getYear counts from 1900, so 100 is taken off and "20" put in front; month and day
		// below 10 get a leading zero, so month index 2 becomes 3 and then "03", while day 12
		// stays "12".
		String beforyear = "20"
				+ (c.getTime().getYear() - 100)
				+ "-"
				+ ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1)
						: ("0" + (c.getTime().getMonth() + 1)))
				+ "-"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c
						.getTime().getDate()));
		return beforyear;
	}

	/**
	 * 取得距离今天一天之后的日期
	 * 
	 * @return
	 */
	public String getDayAfter() {
		// Resets the shared calendar to now and moves it one day forward, so the end of the
		// order-time window includes all of today.
		c.setTime(new Date());
		c.add(c.DATE, +1);
		String dayafter = "20"
				+ (c.getTime().getYear() - 100)
				+ "-"
				+ ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1)
						: ("0" + (c.getTime().getMonth() + 1)))
				+ "-"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c
						.getTime().getDate()));
		return dayafter;
	}
/**
 * 国内酒店标记
 * @param code
 * @return
 */
	public int setHotelJ(int code) {
		// Maps a hotel tab index to the appstatus value sent to the server; indexes 0 to 8 are
		// listed, and any other index returns -2. The quantity handler also uses it in reverse,
		// looping over tabs to find the one whose value equals a returned status.
		int j = -2;
		switch (code) {
		case 0:
			j = -1;
			break;
		case 1:
			j = 5;
			break;
		case 2:
			j = 30;
			break;
		case 3:
			j = 55;
			break;
		case 4:
			j = 90;
			break;
		case 5:
			j = 60;
			break;
		case 6:
			j = 70;
			break;
		case 7:
			j = 80;
			break;
		case 8:
			j = 7;
			break;
		default:
			break;
		}
		return j;
	}

	/**
	 * 火车票订单标记
	 * 
	 * @param code
	 * @return
	 */
	public int setTrainOrderJ(int code) {
		// Maps a train tab index to a status value; indexes 7 to 12 repeat values already used by
		// 0 to 6 (for example 1 and 8 both give 10), and any other index returns -1.
		int j = -1;
		switch (code) {
		case 0:
			j = 0;
			break;
		case 1:
			j = 10;
			break;
		case 2:
			j = 20;
			break;
		case 3:
			j = 35;
			break;
		case 4:
			j = 45;
			break;
		case 5:
			j = 50;
			break;
		case 6:
			j = 60;
			break;
		case 7:
			j = 0;
			break;
		case 8:
			j = 10;
			break;
		case 9:
			j = 20;
			break;
		case 10:
			j = 30;
			break;
		case 11:
			j = 50;
			break;
		case 12:
			j = 60;
			break;
		default:
			break;
		}
		return j;
	}

	/**
	 * 国内机票订单标记
	 * 
	 * @param code
	 * @return
	 */
	public int setJ(int code) {
		// Maps a flight tab index from 0 to 8 to the status sent as "status"; any other index
		// returns -1. For example index 7 gives 70 and index 8 gives 60.
		int j = -1;
		switch (code) {
		case 0:
			j = 0;
			break;
		case 1:
			j = 5;
			break;
		case 2:
			j = 10;
			break;
		case 3:
			j = 20;
			break;
		case 4:
			j = 30;
			break;
		case 5:
			j = 40;
			break;
		case 6:
			j = 50;
			break;
		case 7:
			j = 70;
			break;
		case 8:
			j = 60;
			break;
		default:
			break;
		}
		return j;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (Order_Style.equals("plane")) {// 国内机票
			// Does nothing until myadapter is assigned, which happens only when a plane list response arrives.
			if (myadapter == null) {
				return;
			}
			int itemsLastIndex = myadapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			Log.e("tag", "lastIndex:" + lastIndex);

			// The next page is requested only when scrolling stops with the adapter's last row
			// visible. pageIndex is raised before the request and lowered again if the request
			// fails. When every order is already held the request is still sent, and the response
			// handler then only shows the "all loaded" toast.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				// 滑到底部时加载下一页
				pageIndex++;
				try {
					GetOrderList(setJ(code), pageIndex);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (Order_Style.equals("train")) {// 火车票

			// Reads the train adapter, which is assigned only once a train list response has
			// arrived.
			int itemsLastIndex = trainorderadapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			Log.e("tag", "lastIndex:" + lastIndex);

			// Paging fires when scrolling stops with the adapter's last row visible; for example,
			// with 50 rows lastIndex is 49, and a screen showing rows 42 to 49 gives
			// visibleLastIndex 49, so page 2 is requested.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				// 滑到底部时加载下一页
				pageIndex++;
				// The same trainReturn flag that chose the detail screen chooses which list query
				// fetches the next page.
				if(!trainReturn)
				{
					try {
						QueryTrainOrderList(setTrainOrderJ(code), pageIndex,
								progressdialog);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					try {
						QueryTrainReturnOrderList(setTrainOrderJ(code), pageIndex,
								progressdialog);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (Order_Style.equals("hotel")) {// 国内酒店

			// Reads the hotel adapter, which is assigned only once a hotel list response has
			// arrived.
			int itemsLastIndex = hoteladapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			Log.e("tag", "lastIndex:" + lastIndex);

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				// 滑到底部时加载下一页
				pageIndex++;
				// The next hotel page uses the same tab code given at construction, mapped through
				// setHotelJ.
				try {
					GetHotelOrderList(setHotelJ(code), pageIndex);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Kept for onScrollStateChanged; for example, first visible row 10 with 8 rows on screen
		// gives a last visible index of 17.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		if (Order_Style.equals("plane")) { // 国内机票

			// The toast appears whenever the ListView reports exactly one row more than the loaded
			// orders, and this is checked on every scroll callback.
			if (totalItemCount == showList.size() + 1) {
				UiUtil.showToast(context, "订单全部加载完成");
			}
		} else if (Order_Style.equals("train")) { // 火车票

			if (totalItemCount == showTrainOrderList.size() + 1) {
				UiUtil.showToast(context, "订单全部加载完成");
			}
		} else if (Order_Style.equals("hotel")) { // 国内酒店
			if (totalItemCount == showHotelOrderList.size() + 1) {
				UiUtil.showToast(context, "订单全部加载完成");
			}
		}

	}

	public void QueryTrainReturnOrderList(int code, int mypageIndex,
			final CustomProgressDialog progressdialog) throws JSONException,
			UnsupportedEncodingException {
		// Unlike QueryTrainOrderList, this stores the dialog in the field so later scroll paging
		// can pass it back in.
		this.progressdialog = progressdialog;
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryTrainReturnOrderList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// Return-order pages use the same 50-row size and date window as the normal train list.
		jsonObject.put("pageSize", 50);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startDepartureTime", "");// 起始出发时间
		jsonObject.put("endTime", getDayAfter());// 结束下单时间
		jsonObject.put("status", code);
		jsonObject.put("endDepartureTime", "");// 结束出发时间
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + "QueryTrainReturnOrderList");
		HttpPostUtil.post(context, "QueryTrainReturnOrderList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// 火车票退票订单列表
						trainlistresponse = new QueryTrainOrderListResponse();
						try {
							trainlistresponse = trainlistresponse.parse(
									response, context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (trainlistresponse.getTotalCount() == 0) {
							showTrainOrderList.clear();
							trainorderadapter = new OrderManageTrainAdapter(
									context, showTrainOrderList,trainReturn);
							listView.setAdapter(trainorderadapter);
						}
						// This handler does not update the static totalCount; the page-2-and-later
						// check compares against this response's own total.
						if (trainlistresponse.getCode().equals("10000")) {
							if (mypageIndex == 1) {
								showTrainOrderList.clear();
								showTrainOrderList = trainlistresponse
										.getTrainOrderList();
								Log.e("TAG", "showTrainOrderList->"
										+ showTrainOrderList.size());
								trainorderadapter = new OrderManageTrainAdapter(
										context, showTrainOrderList,trainReturn);
								listView.setAdapter(trainorderadapter);
								// Page 1 builds a new adapter over the response's list, and the
								// return flag is passed so the adapter can tell the two train
								// lists apart.
								trainorderadapter.notifyDataSetChanged();
							} else {
								if (showTrainOrderList.size() == trainlistresponse
										.getTotalCount()) {
									UiUtil.showToast(context,
											"订单全部加载完成");
								} else {
									showTrainOrderList
											.addAll(trainlistresponse
													.getTrainOrderList());
									trainorderadapter
											.updateListView(showTrainOrderList);
									trainorderadapter.notifyDataSetChanged();
								}
							}
						}
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						progressdialog.dismiss(); // 关闭进度框
						((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");
					}
				});
	}
}
