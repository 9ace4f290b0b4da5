/*
 * Loads a paged list of flight refund orders (code 70) or change orders (code 60) from the server
 * by JSON POST and shows it in a ListView. One shared instance serves every caller; each
 * getInstance call overwrites the static context, list view, order type and header fields before
 * returning it, so pending response handlers use whatever the latest caller set.
 * getReturnOrChangeTicket sends the request, and its handler replaces the rows on page 1 or
 * appends later pages. The scroll callbacks request the next refund page when the list rests at
 * its last row, and getOnItemListView opens a detail screen for the clicked row. Helper methods
 * map train status integers and build the one-year-ago to tomorrow date window sent with each
 * request.
 */
package com.yf.OrderManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.OrderManageReturnAdapter;
import com.yf.Common.OrderListInfo;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
import com.yf.Response.ReturnOrderSearchResponse;
import com.yf.Util.AppContext;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 机票退票单和改签单列表的获取 item类
 */
public class OrderReturnOrChangeItem {
	// 声明一个OrderReturnOrChangeItem变量对象
		private static OrderReturnOrChangeItem instance  = null;
		// 得到静态的上下文
		private static Context context;
		// 得到订单类型
		private static String orderType;
		// Lisview对象
		private static ListView content_list;
		// 得到进度条显示
		private CustomProgressDialog progressdialog;
		//退票订单单列表实体
		private ReturnOrderSearchResponse returnorderseachsponse;
		// 存放部分退票或者改签订单数据集合
		private List<OrderListInfo> showRrturnList;
		// 定义一个退票或者改签订单适配器
		private OrderManageReturnAdapter returnmyadapter;
		// 列表种类：70退票，60改签
		private int code;
		// 得到static头部View对象
		private static View  mView;
		// 得到float头部View高度
		private static int mHeadHeight;
		// 得到当前可见条目数
		private int visibleItemCount;
		// 得到滚动的最后条目
		private int visibleLastIndex = 0;
		// 得到页码
		private int pageIndex;
		// 是否正在加载退票单
		private boolean loading;
		/**
		 * Shared by both date helpers; each resets it to the current time before adding its
		 * offset, so repeated calls do not accumulate shifts.
		 */
		private Calendar c = Calendar.getInstance();
	
		/**
	 * 对象初始化私有化
	 */
	private OrderReturnOrChangeItem() {
		// Starts empty and non-null so the size checks in onScroll and onScrollStateChanged work
		// before any response arrives.
		showRrturnList = new ArrayList<OrderListInfo>();
		// Page 1 is the first page; refund responses later store the page they answered here, and
		// the next scroll request adds one to it.
		pageIndex = 1;
	};

	/**
	 * 获取this对象
	 * @param mContext 上下文
	 * @param lv 对应的lsiview
	 * @param myorderType 订单类型
	 * @return
	 */
	public static OrderReturnOrChangeItem getInstance(Context mContext, ListView lv,String myorderType) {
		// The static fields are overwritten even when the instance already exists, so the most
		// recent caller's context and list view win.
		context = mContext;
		content_list = lv;
		orderType=myorderType;
		// Created lazily once; later calls get the same object with its rows, adapter and page
		// state kept.
		if (instance == null) {
			instance = new OrderReturnOrChangeItem();
		}
		return instance;
	}
	/**
	 * 获取this对象
	 * @param mContext 上下文
	 * @param lv 对应的lsiview
	 * @param myorderType 订单类型
	 * @param view 对应的listview的头部
	 * @param headHeight 对应的listview的头部高度
	 * @return
	 */
	public static OrderReturnOrChangeItem getInstance(Context mContext, ListView lv,String myorderType,View view,int headHeight) {
		// This overload also sets the header view and height passed to every adapter built here;
		// the shorter overload leaves them as last set, or null and 0 if never set.
		context = mContext;
		content_list = lv;
		orderType=myorderType;
		mView=view;
		mHeadHeight=headHeight;
		if (instance == null) {
			instance = new OrderReturnOrChangeItem();
		}
		return instance;
	}

	/**
	 * 获取对应退票或者改签的数据
	 * @param code 70表示退票，60表示改签
	 * @param mypageIndex 得到的页码
	 * @param orderType 订单类型
	 * @param progressdialog 表示获得加载等待状态
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void getReturnOrChangeTicket(int code,final int mypageIndex,String orderType,final CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
		// Stored so the click listener and scroll paging reuse them; onItemClick routes by this
		// value at click time.
		this.code=code;
		this.progressdialog=progressdialog;
		// Only 70 and 60 send a request; any other code just stores code and dialog and returns.
		if(code==70){
			// Held true until a response arrives; onScrollStateChanged checks it so a second
			// next-page request is not sent while one is in flight.
			loading = true;
			progressdialog.show();
			// 查询退票单列表
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", "QueryReturnOrderList");
			jsonObject.put("userID", BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannel());
			jsonObject.put("departureCity", "");
			// Fixed page size: with TotalCount 45 and 20 rows per page, pages 1 to 3 are needed
			// before the row count reaches 45 and scrolling stops requesting.
			jsonObject.put("pageSize", 20);
			jsonObject.put("orderNo", "");
			jsonObject.put("pageIndex", mypageIndex);
			// The query window runs from the same day one year ago to tomorrow, both as yyyy-MM-dd
			// strings.
			jsonObject.put("startTime", getBeforYearDay());
			jsonObject.put("arrivalCity", "");
			jsonObject.put("startDepartureTime", "");
			jsonObject.put("startDepartureTime", "");
			jsonObject.put("endTime", getDayAfter());
			jsonObject.put("endDepartureTime", "");
			jsonObject.put("orderType", orderType);
			request.put("request", jsonObject);
			// The body is encoded as UTF-8 explicitly; this constructor is what throws the
			// UnsupportedEncodingException the method declares.
			StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
			// 请求体含有authKey和sessionID，不写入日志
			Log.e("tag", "向服务器发送："+"QueryReturnOrderList");
			// POST请求
			HttpPostUtil.post(context, "QueryReturnOrderList",
					stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							//显示提示框
							UiUtil.showFailureToast(context, progressdialog);
							// Cleared so a later scroll to the bottom can ask for the same page
							// again.
							loading = false;
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode +"接收到的数据为："+ response.toString());
							returnorderseachsponse= new ReturnOrderSearchResponse();
							// Cleared before parsing, so a body that fails to parse still lets
							// scrolling retry.
							loading = false;
							try {
								// On a parse error the list is re-enabled and the dialog
								// dismissed, then the handler returns early: rows, adapter and
								// cache stay untouched.
								returnorderseachsponse=returnorderseachsponse.parse(response,context );
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								content_list.setEnabled(true);
								progressdialog.dismiss();
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								content_list.setEnabled(true);
								progressdialog.dismiss();
								return;
							}
							// A total of zero empties the list and installs a fresh empty adapter
							// whatever the result code is.
							if(returnorderseachsponse.getTotalCount()==0){
								showRrturnList.clear();
								returnmyadapter = new OrderManageReturnAdapter(context,showRrturnList, mView, mHeadHeight);
								content_list.setAdapter(returnmyadapter);
							}
							// Only result code "10000" changes the rows; any other code keeps the
							// current rows.
							if(returnorderseachsponse.getCode().equals("10000")){
								// Advanced only here, after an accepted response, so a failed page
								// is asked for again under the same number.
								pageIndex = mypageIndex;
								if (mypageIndex==1) {
									showRrturnList.clear();
									// After clearing, the field points at the response's own list,
									// so later pages are appended to that object.
									showRrturnList=returnorderseachsponse.getOrderList();
									returnmyadapter = new OrderManageReturnAdapter(context,showRrturnList, mView, mHeadHeight);
									content_list.setAdapter(returnmyadapter);
									returnmyadapter.notifyDataSetInvalidated();
								} else {
									// If the list already holds TotalCount rows the returned page
									// is dropped and a toast is shown, e.g. 40 rows held with
									// TotalCount 40.
									if (showRrturnList.size() ==returnorderseachsponse.getTotalCount()) {
										UiUtil.showToast(context, "订单全部加载完成");
									} else {
										// Appended rows go to the adapter via updateListView, then
										// notifyDataSetChanged redraws the list without resetting
										// its scroll position.
										showRrturnList.addAll(returnorderseachsponse.getOrderList());
										returnmyadapter.updateListView(showRrturnList);
										returnmyadapter.notifyDataSetChanged();
										
										Log.e("tag", 
												"mypageIndex"+mypageIndex+
												"TotalCount:"+returnorderseachsponse.getTotalCount()+
												"showRrturnList.size():"+showRrturnList.size()+
												"returnorderseachsponse.getOrderList().size()"+returnorderseachsponse.getOrderList().size());
									}
								}	
							}
							// These steps run after every successful HTTP response whose body was
							// parsed, whether or not the data was accepted.
							content_list.setVisibility(View.VISIBLE);
							//设置LinsView可以点击
							content_list.setEnabled(true);
							//销毁进度条显示
							progressdialog.dismiss();
							//清除缓存
							((AppContext) ((Activity)context).getApplication()).deleExistDataCache("0x35");
						}
					});
		}else if(code==60){
			// This branch leaves loading and pageIndex as they are; scroll paging in
			// onScrollStateChanged only handles code 70.
			progressdialog.show();
			// 查询改签单列表
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", "QueryChangeOrderList");
			jsonObject.put("userID", BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannel());
			jsonObject.put("orderType", orderType);
			jsonObject.put("departureCity", "");
			jsonObject.put("pageSize", 20);
			jsonObject.put("orderNo", "");
			jsonObject.put("pageIndex", mypageIndex);
			jsonObject.put("startTime", getBeforYearDay());
			jsonObject.put("arrivalCity", "");
			jsonObject.put("startDepartureTime", "");
			jsonObject.put("endTime", getDayAfter());
			jsonObject.put("endDepartureTime", "");
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
			// 请求体含有authKey和sessionID，不写入日志
			Log.e("tag", "向服务器发送："+"QueryChangeOrderList");
			// POST请求
			HttpPostUtil.post(context, "QueryChangeOrderList",
					stringEntity, "application/json",
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							// Unlike the refund branch, this handler dismisses the dialog itself
							// after the failure toast.
							super.onFailure(statusCode, headers, throwable, errorResponse);
							//显示提示框
							UiUtil.showFailureToast(context, progressdialog);
							//销毁进度条显示
							progressdialog.dismiss();
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode +"接收到的数据为："+ response.toString());
							returnorderseachsponse= new ReturnOrderSearchResponse();
							try {
								// Parse errors are handled as in the refund branch: the list is
								// re-enabled, the dialog dismissed, and the handler returns.
								returnorderseachsponse=returnorderseachsponse.parse(response,context );
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								content_list.setEnabled(true);
								progressdialog.dismiss();
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								content_list.setEnabled(true);
								progressdialog.dismiss();
								return;
							}
							// A zero total empties the list and installs an empty adapter, as for
							// refunds.
							if(returnorderseachsponse.getTotalCount()==0){
								showRrturnList.clear();
								returnmyadapter = new OrderManageReturnAdapter(context,showRrturnList, mView, mHeadHeight);
								content_list.setAdapter(returnmyadapter);
								Log.e("tag", ".............................................");
							}
							if(returnorderseachsponse.getCode().equals("10000")){
								// Page 1 replaces the rows with the response's list; later pages
								// append unless the row count already equals TotalCount.
								if (mypageIndex==1) {
									showRrturnList.clear();
									showRrturnList=returnorderseachsponse.getOrderList();
									returnmyadapter = new OrderManageReturnAdapter(context,showRrturnList, mView, mHeadHeight);
									content_list.setAdapter(returnmyadapter);
									returnmyadapter.notifyDataSetInvalidated();
									Log.e("tag", 
											"mypageIndex"+mypageIndex+
											"TotalCount:"+returnorderseachsponse.getTotalCount()+
											"size():"+showRrturnList.size());
								} else {
									if (showRrturnList.size()==returnorderseachsponse.getTotalCount()) {
										UiUtil.showToast(context, "订单全部加载完成");
									} else {
										showRrturnList.addAll(returnorderseachsponse.getOrderList());
										returnmyadapter.updateListView(showRrturnList);
										returnmyadapter.notifyDataSetChanged();
										
										Log.e("tag", 
												"mypageIndex"+mypageIndex+
												"TotalCount:"+returnorderseachsponse.getTotalCount()+
												"showRrturnList.size():"+showRrturnList.size()+
												"returnorderseachsponse.getOrderList().size()"+returnorderseachsponse.getOrderList().size());
										
									}
								}
							}
							// Runs after every parsed response, as in the refund branch: shows and
							// enables the list, dismisses the dialog and clears cache entry
							// "0x35".
							content_list.setVisibility(View.VISIBLE);
		
							
							//设置LinsView可以点击
							content_list.setEnabled(true);
							//销毁进度条显示
							progressdialog.dismiss();
							//清除缓存
							((AppContext) ((Activity)context).getApplication()).deleExistDataCache("0x35");
						}
					});
		}
	}


	
	/**
	 * 订单状态的整数转换（火车）
	 * @param orderj  从服务器获取的整数
	 * @return ：返回转换之后的订单状态 
	 */
	public int setTrainOrderJ(int orderj) {
		// Maps server values 0 to 5 onto 0, 10, 20, 30, 50 and 60 (40 is never produced); any
		// other input gives -1, e.g. 4 gives 50 and 7 gives -1.
		int ordersate = -1;
		switch (orderj) {
		case 0:
			ordersate = 0;
			break;
		case 1:
			ordersate = 10;
			break;
		case 2:
			ordersate = 20;
			break;
		case 3:
			ordersate = 30;
			break;
		case 4:
			ordersate = 50;
			break;
		case 5:
			ordersate = 60;
			break;
		default:
			ordersate = -1;
			break;
		}
		return ordersate;
	}

	/**
	 * 退票单状态的整数转换（火车）
	 * @param orderj  从服务器获取的整数
	 * @return ：返回转换之后的订单状态 
	 */
	public int setTrainReturnOrderJ(int orderj) {
		// Uses the same table as setTrainOrderJ, e.g. 5 gives 60 and any value outside 0 to 5
		// gives -1.
		int ordersate = -1;
		switch (orderj) {
		case 0:
			ordersate = 0;
			break;
		case 1:
			ordersate = 10;
			break;
		case 2:
			ordersate = 20;
			break;
		case 3:
			ordersate = 30;
			break;
		case 4:
			ordersate = 50;
			break;
		case 5:
			ordersate = 60;
			break;
		default:
			ordersate = -1;
			break;
		}
		return ordersate;
	}
	
	/**
	 * 实现滚动监听，滚动到底部时加载下一页退票单
	 * @param view
	 * @param scrollState
	 * @param code
	 * @param Order_Style	
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState,int code,String Order_Style) {
		// Order_Style must not be null; only "plane" with code 70 pages, and other styles or codes
		// do nothing.
		if(Order_Style.equals("plane")){
			if(code==70){
				// Needs a prior parsed response that built returnmyadapter and set
				// returnorderseachsponse; before that both are null and this line throws.
				int  itemsLastIndex = returnmyadapter.getCount() - 1;
				int lastIndex =itemsLastIndex;
				Log.e("tag", "lastIndex:"+lastIndex);
				// 监听是否停止滚动
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& visibleLastIndex == lastIndex
						&& !loading && showRrturnList.size() < returnorderseachsponse.getTotalCount()) {
					// pageIndex holds the last page loaded, and it is shared by every
					// screen that uses this instance.
					try {
						// Reached only when scrolling is idle, the last visible row is the
						// adapter's last row, no request is in flight and rows remain; e.g. 20
						// rows shown, visibleLastIndex 19, TotalCount 45 requests page pageIndex +
						// 1.
						getReturnOrChangeTicket(70, pageIndex + 1, orderType, progressdialog);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} 
		}
	}

	/**
	 * 实现滚动监听
	 * @param view
	 * @param firstVisibleItem（当前页面中的第一个可见条目）
	 * @param visibleItemCount（当前页面所有可见条目）
	 * @param totalItemCount（总条目数）
	 * @param Order_Style
	 * @param code 
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount,String Order_Style,int code) {
		this.visibleItemCount=visibleItemCount;
		// Index of the last visible row, e.g. first visible 12 with 8 visible gives 19;
		// onScrollStateChanged compares it with the adapter's last index.
		visibleLastIndex=firstVisibleItem + visibleItemCount - 1;
		if(Order_Style.equals("plane")){
			if(code==70){
				// The toast appears when the ListView reports exactly one item more than the
				// loaded rows, e.g. 21 items with 20 rows, and again on each scroll callback while
				// that holds.
				if (totalItemCount == showRrturnList.size()+1) {
					UiUtil.showToast(context, "订单全部加载完成");
				}
			}
		}else if(Order_Style.equals("train")){
			
		}
	}
	
	/**
	 * 获得上一年日期，格式yyyy-MM-dd
	 * @return 
	 */
	public String getBeforYearDay(){
		String beforyear="";
		c.setTime(new Date());
		c.add(Calendar.YEAR, -1);
		// getYear() counts years since 1900, so 100 is subtracted before the "20" prefix;
		// getMonth() is zero-based, so 1 is added; a month or day below 10 gets a leading zero,
		// e.g. month index 2 becomes "03" and day 5 becomes "05".
		beforyear="20"+(c.getTime().getYear()-100)+"-"+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1):("0"+(c.getTime().getMonth()+1)))+"-"+(c.getTime().getDate()>9?c.getTime().getDate():("0"+c.getTime().getDate()));
		return beforyear;
	}
	
	/**
	 * 获得明天日期，格式yyyy-MM-dd
	 * @return 
	 */
	public String getDayAfter(){
		String dayafter="";
		c.setTime(new Date());
		// Calendar.add rolls over month and year ends, so the last day of a month yields the first
		// day of the next; the string is then built the same way as in getBeforYearDay.
		c.add(Calendar.DATE, +1);
		dayafter="20"+(c.getTime().getYear()-100)+"-"+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1):("0"+(c.getTime().getMonth()+1)))+"-"+(c.getTime().getDate()>9?c.getTime().getDate():("0"+c.getTime().getDate()));
		return dayafter;
	}
	

	/**
	 * 设置条目点击
	 */
	public void getOnItemListView(){
		// Each call sets a new listener in place of any earlier one, and the clicked position is
		// used directly as an index into showRrturnList.
		content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// code is read at click time, so it reflects the latest getReturnOrChangeTicket
				// call: 70 opens the refund form and any other value opens the change form, both
				// given the row's order number and air policy flag.
				if(code==70){
					Intent t = new Intent(context,OrderReturnFormActivity.class);
					t.putExtra("orderNos", showRrturnList.get(position).getBaseInfo().getOrderNo());
					t.putExtra("order_change_return", "return");
					t.putExtra("isB2G", showRrturnList.get(position).getBaseInfo().getIsAirPolicy());
					context.startActivity(t);
				}else{
					Intent t = new Intent(context,OrderChangeFormActivity.class);
					t.putExtra("orderNos", showRrturnList.get(position).getBaseInfo().getOrderNo());
					t.putExtra("order_change_return", "change");
					t.putExtra("isB2G",  showRrturnList.get(position).getBaseInfo().getIsAirPolicy());
					context.startActivity(t);
				}
			}
		});
	}
}
