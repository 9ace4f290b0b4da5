/*
 * Shows a list of either flight or hotel orders, chosen by the Order_Style string ("plane" or
 * "hotel") and a tab code passed to the constructor. The host first calls getOrderList(code,
 * dialog), which stores the progress dialog, maps the tab code through setJ or setHotelJ to a
 * server status, and posts a request for page 1. Each response callback either replaces the
 * backing list and adapter (page 1) or appends to them (later pages). onScroll tracks the last
 * visible row, and onScrollStateChanged requests the next page when scrolling stops on the last
 * row. Flight lists opened with code 1 get a swipe item that fetches cancel reasons through
 * GetSysDictionary and then opens a cancel popup around a CancelOrderRequest.
 */
package com.yf.Module.OrderManage.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.YSOrderManageAdapter;
import com.yf.Common.CustomView.CancelReasonPopupwindow;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderListAdapter;
import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.HotelOrderQuantityResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.shinetour.R;
import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Holds two parallel data sets: showList and myadapter for flights, showHotelOrderList and
 * hoteladapter for hotels. Only the pair matching Order_Style is ever filled, and the single
 * pageIndex serves whichever style is active.
 */
@SuppressLint("ValidFragment")
@Instrumented
public class YSItemOrderFragment extends Fragment implements OnScrollListener{
	/**
	 * Found in onCreateView, so it exists before onActivityCreated attaches the tap, swipe-menu
	 * and menu-click listeners to it.
	 */
	SwipeMenuListView listView;
	private YSOrderManageAdapter myadapter;
	private HotelOrderListAdapter hoteladapter;
	/**
	 * 是选择机票订单或者是酒店订单
	 */
	private String Order_Style = "";

	
	//获取系统时间
	private Calendar c = null;
	{
		// Both date helpers reset this shared Calendar to the current time before changing it, so
		// whatever state it holds between calls has no effect.
		c = Calendar.getInstance();
	}
	
	private LinearLayout filterLl;
	private Context context;
	/**
	 * Tab code from the constructor. It decides whether the cancel swipe menu is installed and is
	 * reused by every load-more request, while the first load uses the code passed to getOrderList
	 * instead.
	 */
	private int code;
	
	/**
	 * Supplied by getOrderList(int, CustomProgressDialog). Every request method calls show() on
	 * it, so that method has to run before any paging, dictionary or cancel request.
	 */
	private CustomProgressDialog progressdialog;
	
    private OrderSearchFirstResponse ordersearchresponse;
    private GetTpHotelProductListResponse hotelresponse;
    private HotelOrderQuantityResponse hotelorderquantityresponse;  
    /**
     * Flight rows behind myadapter, indexed directly by the positions that tap and menu callbacks
     * receive. A page-1 reply swaps in the response's own list object, and later pages are
     * appended to it.
     */
    private List<OrderListInfo> showList = new ArrayList<OrderListInfo>();
    /**
     * Hotel rows behind hoteladapter. Like showList, it is replaced on page 1 and appended to on
     * later pages, and tap positions index into it.
     */
    private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
    private CancelOrderRequest cancelorderrequest;
    
    private View contextView;
    
    /**
     * One-based page counter. getOrderList(int, CustomProgressDialog) resets it to 1,
     * onScrollStateChanged raises it before each load-more request, and only the flight failure
     * handler lowers it again.
     */
    private int pageIndex;
	private int visibleItemCount;
	/**
	 * Adapter index of the last row on screen, refreshed by onScroll and compared with the
	 * adapter's last index to decide whether to load another page.
	 */
	private int visibleLastIndex = 0;
	private GetSysDictionaryResponse systemresponse;
	/**
	 * Filled together with cencel_value from the dictionary reply as parallel arrays, so index i
	 * in both arrays belongs to the same entry.
	 */
	private String[] cencel_key;
	private String[] cencel_value;
	/**
	 * Raw tab code most recently passed to getOrderList, forwarded to the flight detail screen as
	 * the intentType extra.
	 */
	private int intentType;

	
	/**
	 * Leaves context null and Order_Style empty, so none of the "plane" or "hotel" branches match.
	 * A working instance needs the three-argument constructor.
	 */
	public YSItemOrderFragment() {
	}
	
	/**
	 * The context is used for intents, adapters, toasts and posts, and is cast to Activity for
	 * popups and for the application object, so an Activity has to be passed.
	 */
	@SuppressLint("ValidFragment")
	public YSItemOrderFragment(Context context,String Order_Style,int code) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
	}
	
	/**
	 * Inflates the shared order layout, hides its filter bar, and registers this fragment as the
	 * list's scroll listener so that onScroll and onScrollStateChanged can drive paging.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contextView = inflater.inflate(R.layout.fragment_order, container, false);
		filterLl = (LinearLayout)contextView.findViewById(R.id.filter_ll);
		filterLl.setVisibility(View.GONE);
		listView = (SwipeMenuListView)contextView.findViewById(R.id.content_list);
		listView.setOnScrollListener(this);
		return contextView;
	}
	
	/**
	 * Wires row taps, builds the cancel swipe menu and attaches the menu click handler. The
	 * handler is attached for every style, but only lists that received the creator have a menu
	 * item to click.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, YSItemOrderFragment.class);
				// A flight order with more than one segment only shows an explanatory popup. A
				// single-segment order opens YSOrderNewFormActivity with its number, pay status
				// and the remembered intentType.
				if(Order_Style.equals("plane")){
					List<OrderListSegmentInfo> segmentInfos = showList.get(position).getSegmentInfoList();
					//多航程订单暂不支持查看，弹窗提示
					if(segmentInfos.size() > 1){
						String str = "示例出行";
						String content = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
						new DialogPopuwindow((Activity)context, str, content).showAtLocation(view, Gravity.CENTER, 0, 0);
					}else{
						Intent intent = new Intent(context,YSOrderNewFormActivity.class);
						intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
						intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
						intent.putExtra("type", "orderManager");
						intent.putExtra("activitytype", "orderManager");
						intent.putExtra("intentType",intentType);
						startActivity(intent);
					}
				}else if(Order_Style.equals("hotel")){
					// A hotel tap opens YSOrderDetailsActivity with the order number, hotel name
					// and pay status of the row at that position.
					Intent intent = new Intent(context,YSOrderDetailsActivity.class);
					intent.putExtra("orderNos", showHotelOrderList.get(position).getOrderNo());
					intent.putExtra("hotelName", showHotelOrderList.get(position).getHotelCNName());
					intent.putExtra("type", "orderManager");
					intent.putExtra("isPay", showHotelOrderList.get(position).getPayStatus());
					startActivity(intent);
					// After starting the detail screen, the OneOrMore preference records "one"
					// when the list held at most one order and "more" otherwise. commit() writes
					// this synchronously.
					SharedPreferences priOrPubSP = context.getSharedPreferences("OneOrMore", Context.MODE_PRIVATE);
					SharedPreferences.Editor editer = priOrPubSP.edit();
					if(showHotelOrderList.size()<=1){
						editer.putString("oneOrMore", "one");
					}else{
						editer.putString("oneOrMore", "more");
					}
					editer.commit();
				}
			}
		});
		
		// Builds a single red item 55dp wide; it is menu index 0 in the click listener below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "cancel" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				// set item width
				deleteItem.setWidth(dp2px(55));
				// set item title
				deleteItem.setTitle("取消\n订单");
				// set item title fontsize
				deleteItem.setTitleSize(15);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// Tests the constructor's code, not the one later given to getOrderList. On every other
		// tab or style no menu is created, so swiping shows nothing.
		if ("plane".equals(Order_Style)&& code == 1) {
			// 机票未出票订单可以取消订单
			listView.setMenuCreator(creator);
		}

		// listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only item. An expired order is refused with a toast;
						// otherwise dictionary type 13 is fetched, and its entries become the
						// choices in the cancel popup for the row at this position.
						switch (index) {
						case 0:
							// cancel order
							if (showList.get(position).getBaseInfo().isOverTime()) {
								UiUtil.showToast(getActivity(),"过期订单无法取消");							
							}else{
								GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
								.parse(13);
						try {
							GetSysDictionary(getsysdicrequest,position);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}		
								}
							break;
						}
						return;
					}

					
				});
	}

	/**
	 * Returns the live list, not a copy. A later page-1 load replaces the field, so a reference
	 * taken earlier no longer matches what the adapter shows.
	 */
	public List<OrderListInfo> getShowList() {
		return showList;
	}

	/**
	 * Replaces only the field; the adapter is not notified, so the screen changes only when a
	 * later load rebuilds or updates the adapter.
	 */
	public void setShowList(List<OrderListInfo> showList) {
		this.showList = showList;
	}
	
	/**
	 * 根据传进来的值获取订单状态
	 * @param code
	 * @param progressdialog
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void getOrderList(int code,CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException{
		// Saved before any request so that a later tap forwards the tab that was actually loaded.
		intentType = code;		//记住传入的状态
		
		this.progressdialog = progressdialog;
		// Both branches restart at page 1 but translate the same tab code differently. For
		// example, code 1 becomes flight status 20 through setJ but hotel appstatus 90 through
		// setHotelJ.
		if(Order_Style.equals("plane")){
			try {
				pageIndex = 1;
				getOrderList(setJ(code),pageIndex);//具体请求，解析，刷新listview操作，方法在下面
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(Order_Style.equals("hotel")){
			try {
				pageIndex = 1;
				GetHotelOrderList(setHotelJ(code),pageIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	

	/**
	 * 重载，用于加载更多时触发
	 * @param code
	 * @param mypageIndex
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void getOrderList(int code,final int mypageIndex) throws JSONException, UnsupportedEncodingException{
		// Posts GetDomesticAirTicketOrderList with 20 rows per page, and the reply is handled
		// asynchronously. The code parameter here is already a server status value, not a tab
		// index.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("requestType","GetDomesticAirTicketOrderList");
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("orderType", "1");
		jsonObject.put("pnr", "");
		jsonObject.put("departureCity", "");
		jsonObject.put("pageSize", 20);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		// The window runs from today minus one year (startTime) to today plus one day (endTime),
		// both as yyyy-MM-dd, so orders created today fall inside it.
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startIssueTime", "");
		jsonObject.put("arrivalCity", "");
		jsonObject.put("endIssueTime", "");
		jsonObject.put("startDepartureTime", "");
		jsonObject.put("endTime", getDayAfter());
		jsonObject.put("status",code);
		jsonObject.put("endDepartureTime", "");
		jsonObject.put("opId", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送：GetDomesticAirTicketOrderList");
		HttpPostUtil.post(context, "GetDomesticAirTicketOrderList", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Undoes the advance made by onScrollStateChanged, but only if no later request
				// has moved pageIndex since. A page-1 failure leaves it at 1. For example, if page
				// 3 fails, pageIndex returns to 2 and the next scroll asks for page 3 again.
				if (mypageIndex > 1 && pageIndex == mypageIndex) {
					pageIndex--;
				}
				UiUtil.showFailureToast(context,progressdialog);
			}			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
                // 实例化订单模型并注入json
				ordersearchresponse = new OrderSearchFirstResponse();
				try {
					ordersearchresponse = ordersearchresponse.parse(response, context);
					// An empty result clears the rows and binds a fresh adapter so old orders
					// disappear. It does not return, so the code check below still runs.
					if(ordersearchresponse.getTotalCount() == 0){
						UiUtil.showToast(context, "您暂无相关订单哦~");
						showList.clear();
						myadapter = new YSOrderManageAdapter(context, showList);
						listView.setAdapter(myadapter);
					}if (ordersearchresponse.getCode().equals("10000")) {
						// Page 1 adopts the response's list, or an empty list when that is null,
						// and a new adapter. This is what makes myadapter non-null and allows
						// paging to start.
						if(mypageIndex == 1){
							// 实例适配器
							showList.clear();
							showList = ordersearchresponse.getOrderList() != null ? ordersearchresponse.getOrderList() : new ArrayList<OrderListInfo>();
							if(showList != null){
								myadapter = new YSOrderManageAdapter(context, showList);
								// 绑定Adapter
								listView.setAdapter(myadapter);
								myadapter.notifyDataSetChanged();
							}
							Log.e("tag","mypageIndex"+mypageIndex+"TotalCount:"+ordersearchresponse.getTotalCount()+"size():"+showList.size());
						}else{
							//加载更多
							if(showList.size() == ordersearchresponse.getTotalCount()){
								UiUtil.showToast(context, "订单全部加载完成");
							}else{
								showList.addAll(ordersearchresponse.getOrderList());
								myadapter.updateListView(showList);
								myadapter.notifyDataSetChanged();
								Log.e("tag","mypageIndex"+mypageIndex+"TotalCount:"+ordersearchresponse.getTotalCount()+"showList.size():"+showList.size()+"ordersearchresponse.getOrderList().size()"+ordersearchresponse.getOrderList().size());
							}
						}
					}
					// Runs for every reply code. The finally block repeats enabling and dismissal,
					// so the list is re-enabled and the dialog closed even when parsing throws.
					listView.setVisibility(View.VISIBLE);
					listView.setEnabled(true);	
					progressdialog.dismiss();
					((AppContext)((Activity)context).getApplication()).deleExistDataCache("0x35");
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					listView.setEnabled(true);
					progressdialog.dismiss();
				}		
			}
		});
	}
		
	
	/**
	 * Hotel counterpart of the flight loader. It posts GetHotelOrderList with appstatus from
	 * setHotelJ, 20 rows per page and check-ins from one year back. Here a failure does not lower
	 * pageIndex, and there is no finally block.
	 */
	public void GetHotelOrderList(int code,final int mypageIndex) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("requestType","GetHotelOrderList");
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("startCheckIn", getBeforYearDay());
		jsonObject.put("pageSize",20);
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("appstatus", code);
		jsonObject.put("bookType", "1");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送：GetHotelOrderList");
		HttpPostUtil.post(context, "GetHotelOrderList", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context,progressdialog);
			}			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				hotelresponse = new GetTpHotelProductListResponse();
				try {
					hotelresponse = hotelresponse.parse(response, context);
					// Zero records clears and rebinds the list; unlike the flight path, no toast
					// is shown.
					if(hotelresponse.getTotalRecordCount() == 0){
						showHotelOrderList.clear();
						hoteladapter = new HotelOrderListAdapter(context, showHotelOrderList);
						listView.setAdapter(hoteladapter);
					}
					if (hotelresponse.getCode().equals("10000")) {
						// Page 1 adopts the response's list object directly and builds a new
						// adapter around it, which also makes hoteladapter available for paging.
						if(mypageIndex == 1){
							// 实例适配器
							showHotelOrderList.clear();
							showHotelOrderList = hotelresponse.getTpHotelProductContentList();
							hoteladapter = new HotelOrderListAdapter(context, showHotelOrderList);
							listView.setAdapter(hoteladapter);
							hoteladapter.notifyDataSetInvalidated();
						}else{
							//加载更多
							if(showHotelOrderList.size() == hotelresponse.getTotalRecordCount()){
								UiUtil.showToast(context, "订单全部加载完成");
							}else{
								showHotelOrderList.addAll(hotelresponse.getTpHotelProductContentList());
								hoteladapter.updateListView(showHotelOrderList);
								hoteladapter.notifyDataSetChanged();
							}
						}
					}
					listView.setVisibility(View.VISIBLE);
					listView.setEnabled(true);	
					progressdialog.dismiss();
					((AppContext)((Activity)context).getApplication()).deleExistDataCache("0x35");
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}		
			}
		});
		
	}
	
	//获取当前时间往前推一年的方法
	public String getBeforYearDay(){
		// Resetting to now before subtracting means repeated calls do not accumulate offsets.
		c.setTime(new Date());
		c.add(Calendar.YEAR, -1);//年份减一
		// The deprecated Date getters are used. getYear counts from 1900, so subtracting 100 and
		// prefixing "20" gives a four-digit year only for years beginning with 20. getMonth is
		// zero-based, so month index 2 becomes "03", and a day of 7 becomes "07".
		String beforyear = "20"+(c.getTime().getYear()-100)+"-"+(c.getTime().getMonth()+1 > 9 ? c.getTime().getMonth()+1:("0"+(c.getTime().getMonth()+1)))+"-"+(c.getTime().getDate()>9 ? c.getTime().getDate():("0"+c.getTime().getDate()));
		return beforyear;
	}
	//获取当前时间的后一天时间的方法
	public String getDayAfter(){
		// Adding one day lets Calendar roll over the month and year, so the last day of a month
		// becomes the 1st of the next. The string is formatted the same way as in getBeforYearDay.
		c.setTime(new Date());
		c.add(Calendar.DATE, +1);
		String dayafter = "20"+(c.getTime().getYear()-100)+"-"+(c.getTime().getMonth()+1 > 9 ? c.getTime().getMonth()+1:("0"+(c.getTime().getMonth()+1)))+"-"+(c.getTime().getDate()>9 ? c.getTime().getDate():("0"+c.getTime().getDate()));
		return dayafter;
	}
	
	public int setHotelJ(int code){
		// Maps hotel tab indexes 0 to 5 to appstatus values. Tab 0 gives -1, and any index outside
		// 0 to 5 keeps the initial -2.
		int j = -2;
		switch (code) {
		case 0:
			//全部
			j = -1;
			break;
		case 1:
			//待确认
			j = 90;
			break;
		case 2:
			//待确认
			j = 56;
			break;
		case 3:
			//待付款
			j = 60;
			break;
		case 4:
			//已付款
			j = 70;
			break;
		case 5:
			//已完成
			j = 80;
			break;
	
		default:
			break;
		}
		return j;
	}
	
	public int setJ(int code){
		// Maps flight tab indexes 0 to 6 to status values. Tab 0 sends 0, and an unknown index
		// keeps -1. The values are not in tab order: tab 5 sends 70 and tab 6 sends 60.
		int j = -1;
		switch (code) {
		case 0:
			//获取全部状态
			j = 0;
			break;
		case 1:
			//获取未出票状态
			j = 20;
			break;
		case 2:
			//获取出票中状态
			j = 30;
			break;
		case 3:
			//获取已出票状态
			j = 40;
			break;
		case 4:
			//获取已退票状态
			j = 50;
			break;
		case 5:
			//获取已退票状态
			j = 70;
			break;
		case 6:
			//获取未完成状态
			j = 60;
			break;
		default:
			break;
		}
		return j;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(Order_Style.equals("plane")){
			// myadapter is built by the first page load; until then scrolling does nothing.
			if (myadapter == null) {
				return;
			}
			int itemsLastIndex = myadapter.getCount()-1; //数据集最后一项的索引
			int lastIndex = itemsLastIndex ;
			Log.e("tag","lastIndex:"+lastIndex);
			// The next page is requested only when scrolling has stopped with the adapter's last
			// row on screen; with 20 rows loaded that is index 19. pageIndex is advanced before
			// the call, so the request asks for the following page (and lowered if it fails).
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex){
				//加载更多功能的代码   
				pageIndex++;
				try {
					getOrderList(setJ(code), pageIndex);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}else if(Order_Style.equals("hotel")){
			// Same trigger for hotels, using hoteladapter, which the first hotel reply creates.
			int itemsLastIndex = hoteladapter.getCount()-1; //数据集最后一项的索引
			int lastIndex = itemsLastIndex ;
			Log.e("tag","lastIndex:"+lastIndex);
			// Stopping on the last row requests another page even when everything is already
			// loaded. The reply handler then shows only the completion toast because the sizes
			// already match.
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex){
				//加载更多功能的代码   
				pageIndex++;
				try {
					GetHotelOrderList(setHotelJ(code), pageIndex);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for reference; paging only compares visibleLastIndex.
		this.visibleItemCount = visibleItemCount;  
        // For example, a first visible row of 12 with 8 rows on screen gives 19, the last row of a
        // 20-row page.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;  
        if(Order_Style.equals("plane")){
    		// The completion toast fires on each scroll callback in which the view's item count is
    		// exactly one more than the backing list.
    		if(totalItemCount == showList.size()+1){
    			UiUtil.showToast(context, "订单全部加载完成");
    		}
    	}else if(Order_Style.equals("hotel")){
    		if(totalItemCount == showHotelOrderList.size()+1){
    			UiUtil.showToast(context, "订单全部加载完成");
    		}
    	}
	}
	
	/**
	 * Converts dp to pixels using the current display density and truncates the result; 55dp at
	 * density 2.0 gives 110. It needs the fragment to be attached, because it calls
	 * getResources().
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	public void CancelOrderFirst(CancelOrderRequest cancelOrderRequest) throws JSONException, UnsupportedEncodingException{
		// Posts CancelOrderFirst with the order number, act id and reason id read from the given
		// request. On code 10000 it shows the server's description in a dialog whose confirm
		// button opens OrderManagerPlanesInfoActivity and then calls AppManager's finishActivity.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", "CancelOrderFirst");
		jsonObject.put("orderNo",cancelOrderRequest.getOrderNo());
		jsonObject.put("actId", cancelOrderRequest.getActId());
		jsonObject.put("cancelReasonId", cancelOrderRequest.getCancelReasonId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送：CancelOrderFirst");
		HttpPostUtil.post(getActivity(), "CancelOrderFirst", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(getActivity(),progressdialog);
			}		
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
                // 实例化响应模型并注入json
                BaseResponse baseresponse = new BaseResponse();
				try {
					baseresponse = baseresponse.myparse(response, getActivity());
					// Dismissed before the code check, so a reply with any code other than 10000
					// just closes the dialog with no further message.
					progressdialog.dismiss();
					if(baseresponse.getCode().equals("10000")){
						CustomDialog.Builder builder = new CustomDialog.Builder(
								getActivity(), "示例出行",
								"确定");
								builder.content(baseresponse.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder.build();
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												Intent intent = new Intent(
														getActivity(),
														OrderManagerPlanesInfoActivity.class);
												startActivity(intent);
												AppManager.getAppManager().finishActivity();
												
											}

											@Override
											public void onCancelClick() {
												customDialog.dismiss();
											}
										});
								customDialog.show();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}		
			}
		});
	}
	
	/**
	 * 获取系统参数
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest,final int position)
			throws JSONException, UnsupportedEncodingException {
		// Builds the request from the common fields returned by Function.getBasicJsonObjectData
		// plus the dictionary type. The reply is turned into reason arrays and a cancel popup for
		// the row at position.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(getActivity());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(getActivity(), "GetSysDictionary", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						UiUtil.showFailureToast(getActivity(), progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："+ response.toString());
						try {
							GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,getActivity());	
							progressdialog.dismiss();
							if (systemresponse.getCode().equals("10000")) {
								// Reallocated on every successful reply, sized to the dictionary
								// list, so entries from an earlier fetch are dropped.
								cencel_key = new String[systemresponse.getDictionaryList().size()];
								cencel_value = new String[systemresponse.getDictionaryList().size()];
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
									cencel_key[i] = systemresponse.getDictionaryList().get(i).get("Key");
									cencel_value[i] = systemresponse.getDictionaryList().get(i).get("Value");
									Log.e("tag", "原因："+cencel_value[i]);
								}
							}
							// The popup is built even when the code is not 10000. The request
							// carries the row's act id, parsed from its string form, and its order
							// number; no reason id is set here.
							cancelorderrequest = new CancelOrderRequest();
							cancelorderrequest.setActId(Integer.parseInt(showList.get(position).getBaseInfo().getActId()));
							cancelorderrequest.setOrderNo(showList.get(position).getBaseInfo().getOrderNo());
							// A static call, so it sets the request type at class level rather
							// than on this instance.
							CancelOrderRequest.setRequestType("CancelOrderFirst");
							CancelReasonPopupwindow popupwindow = new CancelReasonPopupwindow((Activity)context,systemresponse,cancelorderrequest,progressdialog);
							popupwindow.showAtLocation(contextView,Gravity.CENTER, 0, 0);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				});
	}
	
	
	@Override
	public void onPause() {
		// Reports pause and resume to the agent's ActivityInfo under this fragment's class name
		// before calling super.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop is reported after super.onStop, the reverse of the order used for pause and resume.
		ActivityInfo.stopActivity();
	}
	

}
