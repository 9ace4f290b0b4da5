/*
 * Shows a paged list of change orders for the "plane" order style in a swipe-enabled list, and
 * lets the user cancel an order by swiping it. A host calls getOrderList or getOrderListYS with a
 * tab code and a progress dialog. Each one resets to page 1, maps the code to a server status and
 * posts a QueryChangeOrderList JSON request. The response either replaces or extends
 * showRrturnList, which backs OrderManageChangeAdapter. Scrolling to the last row while idle asks
 * for the next page, using the status table that useYS selects. A swipe starts a chain of three
 * steps: audit-staff lookup, then cancel-reason dictionary, then a cancel-reason popup that
 * carries a prepared CancelOrderRequest.
 */
package com.yf.Module.OrderManage.Controller.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderManageChangeAdapter;
import com.yf.Common.Adapters.OrderManageTrainAdapter;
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
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderListAdapter;
import com.yf.Module.OrderManage.Controller.OrderChangeFormActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.Trains.Model.GetTrainSysDictionaryResponse;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.HotelOrderQuantityResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.Response.ReturnOrderSearchResponse;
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

/**
 * Fragment that also listens to scrolling on its own list for paging. Its request callbacks,
 * scroll handlers and swipe handler all share state through the instance fields.
 */
@Instrumented
public class ItemOrderFragmentChangeNew extends Fragment implements AbsListView.OnScrollListener{
	/**
	 * Order style. Every load, click and scroll branch compares it with "plane", "train" or
	 * "hotel". The no-argument constructor leaves it empty, so none of those branches run.
	 */
	private String Order_Style = "";
	/**
	 * Shared Calendar used by both date helpers. Each helper resets it to now with setTime before
	 * shifting it, so repeated calls do not add up.
	 */
	private Calendar c = Calendar.getInstance();
	public static int totalCount = 0;
	private View headView;//头视图
	private SwipeMenuListView content_list;//航班订单列表
	private View contextView;
	private LinearLayout filterLl;
	private Context context;
	private OrderManageChangeAdapter orderManageChangeAdapter;//改签退单适配器
	private ReturnOrderSearchResponse returnorderseachsponse;//机票改签退单列表信息
	/**
	 * Page number for the next request. Both first-page loaders reset it to 1, and
	 * onScrollStateChanged increments it before each later-page request.
	 */
	private int pageIndex;
	
	private CustomProgressDialog progressdialog;
	private OrderSearchFirstResponse ordersearchresponse;
	private QueryTrainOrderListResponse trainlistresponse;
	
	/**
	 * Tab code from the constructor. It decides whether the swipe menu is installed (1 to 4),
	 * whether cancelling continues after the audit lookup (1 to 3), and which status later pages
	 * request.
	 */
	private int code;
	private int pushType;
	
	private int visibleItemCount;
	private OrderManageTrainAdapter trainorderadapter;
	
	private HotelOrderQuantityResponse hotelorderquantityresponse;
	private GetTpHotelProductListResponse hotelresponse;
	private HotelOrderListAdapter hoteladapter;
	private int headHeight;
	
	private int intentType;
	/**
	 * Selects the status table for later pages: false after getOrderList (setJ), true after
	 * getOrderListYS (setJYS).
	 */
	private boolean useYS;
	
	public static String[] counts;
	
	/**
	 * Set in onCreateView. isMans reads its user ID, so a swipe cancel depends on the view having
	 * been created.
	 */
	private LoginResponse loginres;
	private GetAuditManListFirstResponse getmansresponse;//权限人员所有信息
	private boolean isAuditMan;//是否为权限人员
	
	private GetTrainSysDictionaryResponse gettrainDictionaryResponse;
	private GetSysDictionaryResponse systemresponse;
	private CheckBox commitCb,auditCb;
	/**
	 * Filled in parallel by GetSysDictionary: index i in both arrays holds the key and the value
	 * of the same dictionary entry.
	 */
	private String[] cencel_key;
	private String[] cencel_value;//k-v
	private CancelOrderRequest cancelorderrequest;//取消订单请求体
	private BaseResponse baseresponse;
	
	private String orderType;

	/**
	 * Adapter position of the lowest visible row. onScroll writes it, and onScrollStateChanged
	 * compares it with the last position to decide whether to load another page.
	 */
	private int visibleLastIndex = 0;//滑动的最后一个listview的Index
	
	/**
	 * Rows behind the change-order adapter. Page 1 replaces the list with the parsed one, later
	 * pages append to it, and taps and swipes look rows up in it by position.
	 */
	private List<OrderListInfo> showRrturnList = new ArrayList<OrderListInfo>();
	private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();
	private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
	
	/**
	 * SuppressLint silences lint's warning about fragments with non-default constructors. The
	 * arguments go straight into fields, not into a Bundle.
	 */
	@SuppressLint("ValidFragment")
	public ItemOrderFragmentChangeNew(Context context,String Order_Style,int code,int pushType,int headHeight,String orderType) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
		this.pushType = pushType;
		this.headHeight = headHeight;
		this.orderType = orderType;
	}
	
	@SuppressLint("ValidFragment")
	public ItemOrderFragmentChangeNew(Context context,String Order_Style,int code,boolean boolBack,int pushType) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
		this.pushType = pushType;
	}
	
	public ItemOrderFragmentChangeNew() {}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         final Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.fragment_order, container, false);
		filterLl = (LinearLayout) contextView.findViewById(R.id.filter_ll);
		content_list = (SwipeMenuListView) contextView.findViewById(R.id.content_list);//列表
		//滚动监听
		content_list.setOnScrollListener(this);
		commitCb = (CheckBox) contextView.findViewById(R.id.commit_order_cb);
		auditCb = (CheckBox) contextView.findViewById(R.id.audit_order_cb);
		// Login data comes from the application's object cache under the key shown.
		loginres = (LoginResponse) ((AppContext) getActivity().getApplication()).readObject("0x01");
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		Log.e("tag", "onActivityCreated-->code-" + code);

		// Only the plane style reacts to taps. Orders with more than one segment get an
		// informational popup. Single-segment orders open OrderChangeFormActivity with the order
		// number, the fixed mode "change" and the order's air-policy flag.
		content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, ItemOrderFragmentChangeNew.class);
				if(Order_Style.equals("plane")){
					List<OrderListSegmentInfo> segmentInfos = showRrturnList.get(position).getSegmentInfoList();
					if(segmentInfos.size()>1){
						String str="示例旅行";
						String content="非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
						// The popup constructor takes OrderManagerPlanesInfoActivity, so this cast
						// throws ClassCastException if the fragment is hosted by any other
						// activity.
						DialogPopuwindow dialogPopuwindow = new DialogPopuwindow((OrderManagerPlanesInfoActivity) context,str,content);
						dialogPopuwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					}else{
						Intent t = new Intent(context,
								OrderChangeFormActivity.class);
						t.putExtra("orderNos", showRrturnList.get(position).getBaseInfo().getOrderNo());
						t.putExtra("order_change_return", "change");
						t.putExtra("isB2G",showRrturnList.get(position).getBaseInfo().getIsAirPolicy());
						startActivity(t);
					}
				}
			}
		});

		// Builds one red swipe item 55 dp wide, titled for cancelling. It appears as index 0 in
		// onMenuItemClick.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				/**
				 * 右滑取消改签操作
				 */
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				// set item width
				deleteItem.setWidth(dp2px(55));
				// set item title
				deleteItem.setTitle("取消\n改签");
				// set item title fontsize
				deleteItem.setTitleSize(15);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		//仅机票订单的指定状态可右滑取消
		if("plane".equals(Order_Style)){
			// Only tabs 1 to 4 get a menu. On other tabs nothing can be swiped open, so
			// onMenuItemClick never fires.
			if(code == 1 || code == 2 || code == 3 || code == 4){
				//滑动类型
				content_list.setMenuCreator(creator);
			}
		}

		content_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
												   int index) {
						switch (index) {
							case 0:
								try {
									// Expired orders stop here with a toast. Any other order
									// starts the cancel chain at GetAuditManListFirst.
									if(showRrturnList.get(position).getBaseInfo().isOverTime()){
										UiUtil.showToast(getActivity(), "过期订单无法取消");
									}else {
										GetAuditManListFirst(position);
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
						}
						return;
					}
				});

	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect paging and cancel
	 * lookups.
	 */
	public List<OrderListInfo> getShowList() {
		return showRrturnList;
	}

	public void setShowList(List<OrderListInfo> showList) {
		this.showRrturnList = showList;
	}
	
	
	/**
	 * 获取服务器机票改签订单的数据（从第一页开始）
	 * @param code 当前tab的状态编号
	 * @param progressdialog 加载进度框
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void getOrderList(int code,CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
		// Stores the progress dialog that every later request shows. This call, or getOrderListYS,
		// must therefore run before any scroll paging or swipe cancel.
		intentType = code;
		this.progressdialog = progressdialog;
		if (Order_Style.equals("plane")) {
			try {
				pageIndex = 1;
				useYS = false;
				// Example: tab code 3 gives setJ(3) = 10, which is sent as the status for page 1.
				getOrderList(setJ(code), pageIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void getOrderListYS(int code,CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
		intentType = code;
		this.progressdialog = progressdialog;
		if (Order_Style.equals("plane")) {
			try {
				pageIndex = 1;
				useYS = true;
				// Same flow with the alternate table: tab code 3 gives setJYS(3) = 70.
				getOrderList(setJYS(code), pageIndex);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * The code argument here is already the mapped server status, not a tab code. pageSize is
	 * fixed at 20. The date range runs from one year ago to tomorrow, and the city, order-number
	 * and departure-time filters are sent empty.
	 */
	public void getOrderList(int code, final int mypageIndex) throws JSONException, UnsupportedEncodingException{
		final String logTag = "QueryChangeOrderList";
		progressdialog.show();
		final JSONObject request = new JSONObject();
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
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("orderType", orderType);
		jsonObject.put("departureCity", "");
		jsonObject.put("pageSize", 20);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		// Example: on 2025-03-05, startTime is "2024-03-05" and endTime is "2025-03-06".
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("arrivalCity", "");
		jsonObject.put("startDepartureTime", "");
		jsonObject.put("endTime", getDayAfter());
		jsonObject.put("status", code);//传过来的code直
		jsonObject.put("endDepartureTime", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + logTag + " pageIndex=" + mypageIndex);
		HttpPostUtil.post(context, logTag, stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(context, progressdialog);

					}

					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						returnorderseachsponse = new ReturnOrderSearchResponse();
						try {
							returnorderseachsponse = returnorderseachsponse
									.parse(response, context);
							// A zero total empties the list and installs a fresh empty adapter
							// before the response code is checked, so the old rows disappear even
							// when the later branches do nothing.
							if(returnorderseachsponse.getTotalCount() == 0){
								UiUtil.showToast(context,"您暂无相关改签单哦~");
								showRrturnList.clear();
								orderManageChangeAdapter = new OrderManageChangeAdapter(context, showRrturnList);
								content_list.setAdapter(orderManageChangeAdapter);
							}
							if (returnorderseachsponse.getCode().equals(
									"10000")) {//10000判定为正常
								// The previous list is cleared, then the field points to the
								// parsed list and a new adapter wraps it. Later pages append to
								// this same list.
								if (mypageIndex == 1) {//获取第一页数据
									showRrturnList.clear();
									showRrturnList = returnorderseachsponse.getOrderList();
									//设置订单适配器
									orderManageChangeAdapter = new OrderManageChangeAdapter(context, showRrturnList);
									content_list.setAdapter(orderManageChangeAdapter);
									orderManageChangeAdapter.notifyDataSetInvalidated();
								} else {
									// Example with totalCount 45: successive pages bring the list
									// to 20, 40 and then 45 rows. The next scroll to the bottom
									// finds 45 == 45 and only shows the toast.
									if(showRrturnList.size() == returnorderseachsponse.getTotalCount()){
										UiUtil.showToast(context,
												"订单全部加载完成");
									}else{//分页数据加载
										showRrturnList.addAll(returnorderseachsponse.getOrderList());
										orderManageChangeAdapter.updateListView(showRrturnList);
										orderManageChangeAdapter.notifyDataSetChanged();
									}
								}
							}
							// 设置ListView成可见状态
							content_list.setVisibility(View.VISIBLE);
							content_list.setEnabled(true);
							progressdialog.dismiss();
							// 清空内存里面的数据
							((AppContext) ((Activity) context).getApplication())
									.deleExistDataCache("0x35");
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	/**
	 * Builds a yyyy-MM-dd date one year back using the Date getters. getYear counts from 1900, so
	 * 124 becomes "20" + 24 = "2024". getMonth is zero-based, hence the +1. Months and days below
	 * 10 get a leading zero, e.g. March 5 gives "03-05".
	 */
	public String getBeforYearDay(){
		//获取年月日
		String beforyear = "";
		c.setTime(new Date());
		c.add(Calendar.YEAR,-1);//当前时间减去一年
		beforyear = "20"+(c.getTime().getYear() -100)+"-"+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1):("0"+(c.getTime().getMonth()+1)))+"-"+
				(c.getTime().getDate()>9?c.getTime().getDate():("0"+c.getTime().getDate()));
		return beforyear;
	}
	/**
	 * Same formatting for tomorrow. Adding to DAY_OF_MONTH rolls over the month and year, so
	 * 2024-12-31 becomes 2025-01-01.
	 */
	public String getDayAfter(){
		//获取年月日
		String dayafter = "";
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH,1);//当前时间加一天
		dayafter = "20"+(c.getTime().getYear() -100)+"-"+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1):("0"+(c.getTime().getMonth()+1)))+"-"+
				(c.getTime().getDate()>9?c.getTime().getDate():("0"+c.getTime().getDate()));
		return dayafter;
	}
	/**
	 * Maps tab codes 0 to 7 to the status value sent for the standard list. Example: 1 gives 60, 4
	 * gives 20. Any other code returns -1, which is sent unchanged.
	 */
	public int setJ(int code){
		int j=-1;
		switch (code) {
			case 0:
				j = 0;
				break;
			case 1:
				j = 60;
				break;
			case 2:
				j = 5;
				break;
			case 3:
				j = 10;
				break;
			case 4:
				j = 20;
				break;
			case 5:
				j = 70;
				break;
			case 6:
				j = 80;
				break;
			case 7:
				j = 50;
				break;
			default:
				break;
		}
		return j;
	}
	/**
	 * Alternate table for tabs 0 to 5, used when useYS is set. Here 2 gives 30 where setJ gives 5.
	 * Unmapped codes return -1.
	 */
	public int setJYS(int code){
		int j=-1;
		switch (code) {
			case 0:
				j = 0;
				break;
			case 1:
				j = 60;
				break;
			case 2:
				j = 30;
				break;
			case 3:
				j = 70;
				break;
			case 4:
				j = 80;
				break;
			case 5:
				j = 50;
				break;
			default:
				break;
		}
		return j;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 rows, lastIndex is 19. If onScroll last reported first row 14 with 6
		// rows visible, visibleLastIndex is 19, so going idle requests page 2.
		if(Order_Style.equals("plane")){
			//获取加载出来的item的数量
			int itemsCount = orderManageChangeAdapter.getCount()-1;
			//item中的位置数
			int lastIndex = itemsCount;
			Log.e("tag","lastIndex:"+lastIndex);
			//如果停止滚动时，最后一个item等于贴底VISIBLE
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					&& visibleLastIndex == lastIndex) {
				pageIndex ++;
				//重新走请求方法
				try {
					// Later pages use the same status table as the first page, with the code from
					// the constructor.
					getOrderList(useYS ? setJYS(code) : setJ(code),pageIndex);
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
		// Example: first visible row 14 with 6 rows visible gives 14 + 6 - 1 = 19.
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		if (Order_Style.equals("plane")) {
			// Shows the all-loaded toast whenever the list view reports exactly one more item than
			// the style's list holds. onScroll runs on every scroll step, so the toast can repeat.
			if (totalItemCount == showRrturnList.size()+1) {
				UiUtil.showToast(context,
						"订单全部加载完成");
			}
		} else if (Order_Style.equals("train")) {
			if (totalItemCount == showTrainOrderList.size()+1) {
				UiUtil.showToast(context,
						"订单全部加载完成");
			}
		} else if (Order_Style.equals("hotel")) {
			if (totalItemCount == showHotelOrderList.size()+1) {
				UiUtil.showToast(context,
						"订单全部加载完成");
			}
		}
	}


	/**
	 * 将dp转换为px的方法
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Example: 55 dp at a density of 2.0 gives 110 px. The cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 右滑获取审核人员信息
	 * @param tempPosition 
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void GetAuditManListFirst(final int tempPosition) throws JSONException, UnsupportedEncodingException {
		// First step of the cancel chain. It posts the basic request fields plus the order number
		// of the swiped row, and shows the stored progress dialog.
		final String logTag = "GetAuditManListFirst";
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject status = new JSONObject();
		status.put("requestType", logTag);
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(getActivity());
		jsonObject.put("orderNo", showRrturnList.get(tempPosition).getBaseInfo().getOrderNo());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(getActivity(), logTag, stringEntity, "application/json", new JsonHttpResponseHandler(){
			public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
	
				UiUtil.showFailureToast(getActivity(), progressdialog);
	
			};
			
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				getmansresponse = new GetAuditManListFirstResponse();
				try {
					getmansresponse = getmansresponse.parse(response, getActivity());
					progressdialog.dismiss();
					// On code 10000, isAuditMan is recorded. Tabs 1 to 3 go on to fetch the
					// cancel-reason dictionary of type 13. Tab 4 still has the swipe menu, but it
					// gets a no-permission toast instead. Any other code ends the chain after the
					// dialog is dismissed.
					if(getmansresponse.getCode().equals("10000")){
						isAuditMan = isMans();
						if(code==2||code==1||code==3){
							GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);//获取取消订单原因的请求实体
							try {
								GetSysDictionary(getsysdicrequest, tempPosition);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							UiUtil.showToast(getActivity(), "抱歉，您无权限取消此订单");
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			};
			
		});
	}
	/**
	 * 判断当前用户是否为审核人员
	 * @return
	 */
	public boolean isMans(){
		// Scans the audit list from GetAuditManListFirst for the logged-in user's ID and returns
		// true on the first match. A null or empty list returns false.
		if(getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0){
			return false;
		}else{
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if(loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 获取订单取消信息
	 * @param getdictionaryrequest
	 * @param position 
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void GetSysDictionary(
			GetSysDictionaryRequest getdictionaryrequest, final int position) throws JSONException, UnsupportedEncodingException {
		// Second step: fetch the dictionary of the given type, then build the cancel request for
		// the row at position and open the reason popup.
		progressdialog.show();
		
		JSONObject request = new JSONObject();
		JSONObject status = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(getActivity());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(getActivity(), "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(getActivity(), progressdialog);

					}

					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
						try {
							systemresponse = systemresponse.parse(response, getActivity());
							progressdialog.dismiss();
							
							if (systemresponse.getCode().equals("10000")) {
								// Both arrays are sized to the dictionary list, and each entry is
								// a map read under "Key" and "Value". Three entries give two
								// arrays of length 3.
								cencel_key = new String[systemresponse.getDictionaryList().size()];
								cencel_value = new String[systemresponse.getDictionaryList().size()];
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
									cencel_key[i] = systemresponse.getDictionaryList().get(i).get("Key");
									cencel_value[i] = systemresponse.getDictionaryList().get(i).get("Value");
									Log.e("tag", "原因："+cencel_value[i]);
								}
							} 
							// From here on the code runs for any parsed response, even one whose
							// code was not 10000. In that case the arrays keep their earlier
							// contents.
							cancelorderrequest = new CancelOrderRequest();
							// A null actId shows a toast and the popup is not opened; a
							// non-null value must parse as an int.
							if(showRrturnList.get(position).getBaseInfo().getActId()==null){
								UiUtil.showToast(context, "数据异常，请返回重试");
								return;
							}else{
								// A non-numeric actId makes parseInt throw NumberFormatException.
								// The catch clauses below do not handle it.
								cancelorderrequest.setActId(Integer.parseInt(showRrturnList.get(position).getBaseInfo().getActId()));
							}
							// The request type is set through a static setter, so it applies to
							// CancelOrderRequest as a whole, not only to this instance.
							CancelOrderRequest.setRequestType("CancelChangeOrder");
							cancelorderrequest.setOrderNo(showRrturnList.get(position).getBaseInfo().getOrderNo());
							// The popup receives the whole dictionary response, the prepared
							// request and the shared dialog, and is centred on this fragment's
							// root view.
							CancelReasonPopupwindow popupwindow = new CancelReasonPopupwindow((Activity)context, systemresponse, cancelorderrequest,progressdialog);
							popupwindow.showAtLocation(contextView, Gravity.CENTER, 0, 0);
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
		// Reports the pause to the monitoring agent under the class name before calling super.
		// onResume also reports first, while onStop reports after super.
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

}
