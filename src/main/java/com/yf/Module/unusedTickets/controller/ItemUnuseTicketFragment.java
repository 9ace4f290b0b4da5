/*
 * Shows a paged list of customer tickets in a swipe list and fetches each page from the server
 * with a GetCustomerTicketList POST. One getOrderList overload starts an unfiltered query at page
 * 1, another sends caller-supplied filters, and both handle responses the same way: page 1
 * replaces the list and later pages append to it. onScroll records the last visible row. When
 * scrolling stops on the last adapter row, onScrollStateChanged bumps pageIndex and repeats
 * whichever query ran last, using the fields that query saved. Paging needs a prior first-page
 * response, since that is what builds myadapter.
 */
package com.yf.Module.unusedTickets.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.unusedTickets.controller.adapter.UnusedTicketListAdapter;
import com.yf.Response.GetCustomerTicketListResponse;
import com.yf.shinetour.R;
import com.yf.swipelistview.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ItemUnuseTicketFragment extends Fragment implements AbsListView.OnScrollListener{


	/**
	 * Last row on screen as computed by onScroll; it is compared with the adapter's last index to
	 * decide when to load the next page.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**上下文*/
	private DomTicketsManageActivity context;
	/**上下文View*/
	private View contextView;
	/**服务器返回的数据*/
	private GetCustomerTicketListResponse getCustomerTicketListResponse;

	/**分页*/
	private int pageIndex;

	/**客票状态标志位*/
	private int intentType;

	/**客票数据展示及点击*/
	private SwipeMenuListView listView;
	/**
	 * Server total from the last accepted response.
	 */
	private int totalCount;
	private CustomProgressDialog progressdialog;
	/**
	 * When true, the unfiltered query also sends isWillExpire, and pages loaded by scrolling keep
	 * that choice.
	 */
	private boolean isfilter;
	/**是否没有筛选条件*/
	private boolean notFilter;
	/**
	 * Product subtype from the constructor, sent by the unfiltered query and its later pages; the
	 * filtered path uses type2 instead.
	 */
	private int type;
	/**
	 * Rows currently shown. A page-1 response replaces this list and later pages grow it, and its
	 * size is compared with the server total to detect the end.
	 */
	private List<GetCustomerTicketListResponse.CustomerTicketListBean> showList =new ArrayList<>();
	/**
	 * Created only by a page-1 response with a non-null list; later pages and onScrollStateChanged
	 * rely on it.
	 */
	private UnusedTicketListAdapter myadapter;


	/**以下是筛选项*/
	private String originCity;   //出发城市代码
	private String destinationCity;   //到达城市代码
	private String opName;    //契约人名称
	private String startTravelDate;   //出行开始时间
	private String endTravelDate;    //出行结束时间
	private String startOpDate;   //被退废定时间范围（开始）
	private String endOpDate;     //被退废定时间范围（结束）
	private String startIssueDate;    //出票开始时间
	private String endIssueDate;    //出票结束时间
	private String startTicketVilidityDate;    //失效开始时间
	private String endTicketVilidityDate;    //失效结束时间
	private String clientCode;    //成本中心编码
	private String departmentCode;   //所属部门编码
	private String passenger;    //旅客
	/**
	 * Subtype saved by the filtered overload so that scroll paging resends the same value.
	 */
	private  int type2;


	/**
	 * Leaves context, type and intentType at null or zero; only the three-argument constructor
	 * sets them.
	 */
	public ItemUnuseTicketFragment(){

	}

	/**
	 * Values passed here are kept only in fields, not in fragment arguments.
	 */
	@SuppressLint("ValidFragment")
	public ItemUnuseTicketFragment(DomTicketsManageActivity context,int code, int type) {
		super();
		this.context=context;
		this.type=type;
		this.intentType=code;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Registers this fragment as scroll listener so that reaching the bottom can trigger
		// paging.
		contextView=inflater.inflate(R.layout.fragment_order, container, false);
		listView = (SwipeMenuListView) contextView.findViewById(R.id.content_list);
		listView.setOnScrollListener(this);
		return contextView;
	}



	@Override
	public void onResume() {
		// Reports the resume to the instrumentation agent before the normal lifecycle runs, with
		// the class name as both arguments.
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		// Re-finds the list in the view inflated by onCreateView and attaches the scroll listener
		// again.
		listView = (SwipeMenuListView) contextView.findViewById(R.id.content_list);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts an unfiltered query at page 1. It records the tab code, dialog and expiring-only flag
	 * so scrolling can fetch later pages the same way, then sends setJ(code) as the status.
	 */
	public void getOrderList(int code, CustomProgressDialog progressdialog
			, boolean isfilter) throws JSONException, UnsupportedEncodingException {
		// Steers scroll paging to the five-argument overload.
		this.notFilter=true;
		this.intentType=code;
		this.progressdialog=progressdialog;
		this.isfilter=isfilter;

		// Request-building exceptions are printed here instead of reaching the caller.
		try {
			pageIndex = 1;
			getOrderList(setJ(code),pageIndex, type,progressdialog,isfilter);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a tab code to the ticketStatus sent to the server. 0 gives -1, 1 to 8 pass through
	 * unchanged, 9 gives 0, and any other code keeps the initial -1, so setJ(12) is -1.
	 */
	public int setJ(int code){
			int j=-1;
		switch (code) {
			case 0:
				j= -1;
				break;
			case 1:
				j= 1;
				break;
			case 2:
				j= 2;
				break;
			case 3:
				j= 3;
				break;
			case 4:
				j= 4;
				break;
			case 5:
				j= 5;
				break;
			case 6:
				j= 6;
				break;
			case 7:
				j= 7;
				break;
			case 8:
				j= 8;
				break;
			case 9:
				j= 0;
				break;
		}
		return j;

	}
	/**
	 * Sends one unfiltered page. code must already be a mapped status, and every filter goes out
	 * as an empty string.
	 */
	public void getOrderList(int code, int mypageIndex, int type,CustomProgressDialog progressdialog, boolean isfilter) throws JSONException, UnsupportedEncodingException {

		// Shown before sending and dismissed on success before parsing, so it closes even if
		// parsing throws or the code is rejected.
		progressdialog.show();
			/* 接口请求标头信息 */
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Header values are read from BaseRequest at send time, so each page carries the current
		// session.
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetCustomerTicketList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("authId",  "");

		jsonObject.put("pageindex",mypageIndex);
		// Fixed page size; full pages of 50 put the last adapter index at 49, 99 and so on.
		jsonObject.put("pagesize",50);
		/**是否只查询即将过期的客票*/
		if(isfilter){

			// Added only when filtering; otherwise the key is absent rather than false.
			jsonObject.put("isWillExpire",true);

		}
		jsonObject.put("productSubType",type);

		JSONArray jsonArray=new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		// Sent as an int here, while the filtered overload sends the status as a string.
		jsonObject1.put("ticketStatus",code);
		jsonObject1.put("originCity",  "");
		jsonObject1.put("destinationCity",  "");
		jsonObject1.put("opName",  "");
		jsonObject1.put("startTravelDate",  "");
		jsonObject1.put("endTravelDate",  "");
		jsonObject1.put("startOpDate",  "");
		jsonObject1.put("endOpDate",  "");
		jsonObject1.put("startIssueDate",  "");
		jsonObject1.put("endIssueDate",  "");
		jsonObject1.put("startTicketVilidityDate",  "");
		jsonObject1.put("endTicketVilidityDate",  "");
		jsonObject1.put("startIssueDate",  "");
		jsonObject1.put("clientCode",  "");
		jsonObject1.put("departmentCode",  "");
		jsonObject1.put("passenger",  "");
		jsonArray.put(jsonObject1);

		jsonObject.put("customerTicketRequests", jsonArray);


		request.put("request", jsonObject);

		// UTF-8 encoding of the JSON body; this constructor is where UnsupportedEncodingException
		// comes from.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetCustomerTicketList");
		HttpPostUtil.post(context, "GetCustomerTicketList", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On failure, showList and the adapter keep their previous contents.
						UiUtil.showFailureToast(context, progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();

						getCustomerTicketListResponse = new GetCustomerTicketListResponse();
						try {
							getCustomerTicketListResponse = getCustomerTicketListResponse.parse(response,context);
							/**没有数据情况下的处理*/
							if (getCustomerTicketListResponse.getTotalRecordCount() == 0) {
								UiUtil.showToast(context, "您暂无相关客票哦~");
								showList.clear();
							}
							// The zero-count check above runs first, so an empty result clears
							// showList even when the code is not 10000. Any code other than 10000
							// then stops here.
							if (!getCustomerTicketListResponse.getCode().equals("10000")) {
								return;
							}
							totalCount = getCustomerTicketListResponse.getTotalRecordCount();
							if (mypageIndex == 1) {
								/**第一次返回*/
								showList.clear();
								// showList now refers to the response's list. If that list is
								// null, no adapter is made and the previous one stays attached.
								showList = getCustomerTicketListResponse.getCustomerTicketList();
								if (null != showList) {
									myadapter = new UnusedTicketListAdapter(showList, context, type);
									// Before the view exists, the new adapter is kept but not
									// attached, and the list is not made visible.
									if(listView==null){
										return;
									}
									listView.setAdapter(myadapter);
									myadapter.notifyDataSetChanged();
								}
							} else {
								/**后续分页的数据*/
								if (showList.size() == getCustomerTicketListResponse.getTotalRecordCount()) {
									// Reached once showList holds every record. For example, with
									// a total of 120 after pages of 50, 50 and 20, scrolling to
									// the end again requests page 4 and ends here without
									// appending.
									UiUtil.showToast(context, "客票全部加载完成");
								} else {
									// Pushes the grown list into the existing adapter, which an
									// earlier page-1 response must have created.
									showList.addAll(getCustomerTicketListResponse.getCustomerTicketList());
									myadapter.updateListView(showList);
									myadapter.notifyDataSetChanged();
								}
							}
							// Runs after every accepted response, including the all-loaded case.
							listView.setVisibility(View.VISIBLE);
							listView.setEnabled(true);
						} catch (JSONException e1) {
							e1.printStackTrace();
							Log.e("-----TAG------", e1.getMessage());
						}
					}
				});

	}


	/**
	 * Sends one filtered page and saves the filters, tab code and subtype so scroll paging can
	 * resend them. It never sends isWillExpire and leaves pageIndex as it is.
	 */
	public void getOrderList(int code, int mypageIndex, int type,CustomProgressDialog progressdialog,
							 String originCity, String destinationCity, String opName,
							 String startTravelDate,String endTravelDate,String startOpDate,String endOpDate,
							 String startIssueDate,String endIssueDate, String startTicketVilidityDate,String endTicketVilidityDate,
							 String clientCode, String departmentCode, String passenger) throws JSONException, UnsupportedEncodingException {

		// Makes onScrollStateChanged call this overload for further pages.
		this.notFilter=false;
		this.intentType=code;
		this.type2=type;
		this.originCity=originCity;
		this.destinationCity=destinationCity;
		this.opName=opName;
		this.startTravelDate=startTravelDate;
		this.endTravelDate= endTravelDate;    //出行结束时间
		this.startOpDate=startOpDate;   //被退废定时间范围（开始）
		this.endOpDate=endOpDate;     //被退废定时间范围（结束）
		this.startIssueDate=startIssueDate;    //出票开始时间
		this.endIssueDate=endIssueDate;    //出票结束时间
		this.startTicketVilidityDate=startTicketVilidityDate;    //失效开始时间
		this.endTicketVilidityDate=endTicketVilidityDate;    //失效结束时间
		this.clientCode=clientCode;    //成本中心编码
		this.departmentCode=departmentCode;   //所属部门编码
		this.passenger=passenger;    //旅客

		progressdialog.show();
			/* 接口请求标头信息 */
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetCustomerTicketList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("authId",  "");

		jsonObject.put("pageindex",mypageIndex);
		jsonObject.put("pagesize",50);

		jsonObject.put("productSubType",type);

		JSONArray jsonArray=new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		// Callers pass the unmapped tab code; for example, tab 9 goes out as "0".
		jsonObject1.put("ticketStatus", String.valueOf(setJ(code)));
		jsonObject1.put("originCity",  originCity);
		jsonObject1.put("destinationCity",  destinationCity);
		jsonObject1.put("opName",  opName);
		jsonObject1.put("startTravelDate",  startTravelDate);
		jsonObject1.put("endTravelDate",  endTravelDate);
		jsonObject1.put("startOpDate",  startOpDate);
		jsonObject1.put("endOpDate",  endOpDate);
		jsonObject1.put("startIssueDate",  startIssueDate);
		jsonObject1.put("endIssueDate",  endIssueDate);
		jsonObject1.put("startTicketVilidityDate",  startTicketVilidityDate);
		jsonObject1.put("endTicketVilidityDate",  endTicketVilidityDate);
		jsonObject1.put("clientCode",  clientCode);
		jsonObject1.put("departmentCode",  departmentCode);
		jsonObject1.put("passenger",  passenger);
		jsonArray.put(jsonObject1);

		jsonObject.put("customerTicketRequests", jsonArray);


		request.put("request", jsonObject);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：GetCustomerTicketList");
		HttpPostUtil.post(context, "GetCustomerTicketList", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();

						getCustomerTicketListResponse = new GetCustomerTicketListResponse();
						try {
							getCustomerTicketListResponse = getCustomerTicketListResponse.parse(response,context);
							// The code is checked before the zero count here, so a rejected
							// response leaves showList untouched.
							if (!getCustomerTicketListResponse.getCode().equals("10000")) {
								return;
							}
							totalCount = getCustomerTicketListResponse.getTotalRecordCount();
							/**没有数据情况下的处理*/
							if(totalCount==0){
									// An accepted empty result clears the rows before the page-1
									// branch swaps in the response list.
									UiUtil.showToast(context, "您暂无相关客票哦~");
								showList.clear();

							}

								if (mypageIndex == 1) {
									/**第一次返回*/
									showList.clear();
									showList = getCustomerTicketListResponse.getCustomerTicketList();
									if (null != showList) {
										myadapter = new UnusedTicketListAdapter(showList, context, type);
										if(listView==null){
											return;
										}
										listView.setAdapter(myadapter);
										myadapter.notifyDataSetChanged();
									}
								} else {
									/**后续分页的数据*/
									if (showList.size() == getCustomerTicketListResponse.getTotalRecordCount()) {
										UiUtil.showToast(context, "客票全部加载完成");
									} else {
										showList.addAll(getCustomerTicketListResponse.getCustomerTicketList());
										myadapter.updateListView(showList);
										myadapter.notifyDataSetChanged();
									}
								}

							listView.setVisibility(View.VISIBLE);
							listView.setEnabled(true);
						} catch (JSONException e1) {
							e1.printStackTrace();
							Log.e("-----TAG------", e1.getMessage());
						}
					}
				});

	}




	/**
	 * Loads the next page when scrolling stops with the last adapter row on screen. With 50 rows
	 * and rows 40 to 49 visible, both indexes are 49. It reads myadapter, so a first-page response
	 * must have arrived first.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目为最后一条
		final int itemsLastIndex = myadapter.getCount() - 1; //数据集最后一项的索引
		final int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// Advanced before sending, so a failed page still moves the next request on by one.
			pageIndex++;
			try {
				// Repeats whichever query ran last. The filtered branch passes the stored tab code,
				// which the filtered overload maps through setJ.
				if(notFilter){
					// The five-argument overload sends code as given, so the stored tab code is
					// mapped here.
					getOrderList(setJ(intentType),pageIndex, type,progressdialog,isfilter);
				}else{
					getOrderList(intentType,pageIndex, type2,progressdialog,originCity,destinationCity,
							opName,
							 startTravelDate,endTravelDate, startOpDate,endOpDate,
							 startIssueDate,endIssueDate, startTicketVilidityDate,endTicketVilidityDate,
							clientCode, departmentCode, passenger);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, first row 40 with 10 visible gives 49.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// Fires on every scroll callback while the list has exactly one more row than showList.
		if (totalItemCount == showList.size()+1 ){
			UiUtil.showToast(context,"客票全部加载完成");
		}
	}
	@Override
	public void onPause() {

		// Pause is reported before the lifecycle call.
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop is reported after the lifecycle call, unlike resume and pause, which report first.
		ActivityInfo.stopActivity();
	}
}
