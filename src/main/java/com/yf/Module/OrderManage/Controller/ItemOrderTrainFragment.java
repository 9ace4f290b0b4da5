/*
 * One tab of the train order list, which pages through the reply to QueryTrainReturnOrderList. The
 * code from the constructor picks the tab, and setTrainOrderJ maps it to the server status value.
 * The first call to QueryTrainReturnOrderList sets the page and the progress dialog. Page 1
 * replaces the shown list and adapter, and later pages are appended. Scroll callbacks record the
 * last visible row, and when scrolling stops on the final row the next page is requested with the
 * stored dialog. Order_Style and code survive re-creation through the saved-state bundle, and the
 * lifecycle callbacks report to the ActivityInfo agent.
 */
package com.yf.Module.OrderManage.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderManageTrainAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.shinetour.R;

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
 * One tab of the train order list. The lint suppression is needed because a constructor takes
 * arguments; the framework re-creates fragments through the no-argument one and saved state.
 */
@SuppressLint("ValidFragment")
@Instrumented
public class ItemOrderTrainFragment extends Fragment implements AbsListView.OnScrollListener{
/**
 * Only the value "train" enables the paging and the end-of-list toast in the scroll callbacks.
 */
private String Order_Style="";
	
	private Context context;
	/**
	 * Tab index from 0 to 5. It is turned into a server status by setTrainOrderJ, not sent as is.
	 */
	private int code;//订单状态类别
	private OrderManageTrainAdapter trainorderadapter;
	private Calendar calendar=Calendar.getInstance();
	/**
	 * After a page-1 reply this field points at the list returned by the response, and that same
	 * list object is given to the adapter.
	 */
	private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();//当前页显示的订单列表
	private QueryTrainOrderListResponse trainlistresponse;
	/**
	 * The last requested page. It is written by QueryTrainReturnOrderList and incremented by
	 * onScrollStateChanged.
	 */
	private int pageIndex;
	private int visibleItemCount;// 当前窗口可见项总数
	/**
	 * Updated by onScroll as first visible index plus visible count minus 1. For example, a first
	 * item of 12 with 8 visible gives 19.
	 */
	private int visibleLastIndex = 0;// 最后的可视项索引
	/**
	 * Not created here. It is the dialog passed to QueryTrainReturnOrderList and reused for the
	 * later page requests.
	 */
	private CustomProgressDialog progressdialog;
	ListView listView;

	
	public ItemOrderTrainFragment(){
	}

	public ItemOrderTrainFragment(Context context,String Order_Style,int code){
		this.context=context;
		this.Order_Style=Order_Style;
		this.code=code;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment re-created through the no-argument constructor has no context, so it falls
		// back to the hosting activity.
		if (context == null) {
			context = getActivity();
		}
		// Restores the tab values written by onSaveInstanceState, keeping the current fields when
		// a key is missing.
		if (savedInstanceState != null) {
			Order_Style = savedInstanceState.getString("Order_Style", Order_Style);
			code = savedInstanceState.getInt("code", code);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Order_Style", Order_Style);
		outState.putInt("code", code);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.fragment_order, container, false);
		listView = (ListView)contextView.findViewById(R.id.content_list);
		// This fragment is the scroll listener, which drives both the paging and the end-of-list
		// toast.
		listView.setOnScrollListener(this);
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("tag", "onActivityCreated-->code-"+code);
	}
	
	/**
	 * 获取一年前的日期
	 */

	  public String getBeforYearDay() { 
		  // Resets the shared calendar to now before adding, so repeated calls and calls to
		  // getDayAfter do not build on each other.
		  calendar.setTime(new Date());
		  calendar.add(Calendar.YEAR, -1);
		  
		  // Builds a yyyy-MM-dd string from the deprecated Date fields. getYear counts from 1900,
		  // so subtracting 100 leaves the part after the literal "20". getMonth is zero-based, so
		  // a value of 2 prints as "03", and a day of 5 prints as "05".
		  String beforyear ="20"+(calendar.getTime().getYear()-100)+"-"
		  				   +(((calendar.getTime().getMonth()+1)>9)?(calendar.getTime().getMonth()+1):("0"+(calendar.getTime().getMonth()+1)))+"-"
		  				   +((calendar.getTime().getDate()>9)?calendar.getTime().getDate():("0"+calendar.getTime().getDate()));
		  return beforyear;
	  }
	 
		//获取之后一天
	  public String getDayAfter() { 
		  // Same reset-then-add pattern as getBeforYearDay, one day ahead. The result is the
		  // request's endTime.
		  calendar.setTime(new Date());
		  calendar.add(Calendar.DAY_OF_MONTH, 1);
		  
		  String dayafter ="20"+(calendar.getTime().getYear()-100)+"-"
		  				   +(((calendar.getTime().getMonth()+1)>9)?(calendar.getTime().getMonth()+1):("0"+(calendar.getTime().getMonth()+1)))+"-"
		  				   +((calendar.getTime().getDate()>9)?calendar.getTime().getDate():("0"+calendar.getTime().getDate()));
		  return dayafter;
	  }
	
	/**
	 * Maps the tab index to the server status: 0 to 0, 1 to 10, 2 to 20, 3 to 30, 4 to 50 and 5 to
	 * 60. Any other index gives -1.
	 */
	public int setTrainOrderJ(int code){
		int j=-1;
		switch (code) {
		case 0://所有订单
			j=0;	
			break;
		case 1://待支付
			j=10;	
			break;
		case 2://待确认	
		   j=20;	
		   break;
		case 3://已确认
			j=30;	
		   break;
		case 4://已取消
			j=50;	
		   break;
		case 5://已完成
			j=60;	
		   break;
		default:
			break;
		}
		return j;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(Order_Style.equals("train")){
		// trainorderadapter exists only after a reply has reached one of the branches that create
		// it, so this assumes a first page has already come back.
		int itemsLastIndex = trainorderadapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:"+lastIndex);
		// 滚动停止且到达最后一项时加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// The field holds the last requested page. The reply handler treats page 1
			// as a fresh list and any later page as an append.
			pageIndex++;
				try {
					// Reuses the dialog stored by the previous QueryTrainReturnOrderList call. For
					// example, with 20 rows the last index is 19, so stopping with
					// visibleLastIndex at 19 requests the next page.
					QueryTrainReturnOrderList(setTrainOrderJ(code),pageIndex,progressdialog);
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
						 int visibleItemCount, int totalItemCount) {//运行的过程会显示当前的屏幕的第一条、可见条数，集合长度
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// The toast fires whenever the list view reports exactly one item more than the orders
		// held here.
		if (Order_Style.equals("train")&&totalItemCount == (showTrainOrderList.size() + 1)) {

			UiUtil.showToast(context,"订单全部加载完成");
		}
	}

	public void QueryTrainReturnOrderList(int code,int mypageIndex,CustomProgressDialog progressdialog)
			throws JSONException, UnsupportedEncodingException {
		// The dialog and page are stored so that the scroll callbacks can request the following
		// page with the same dialog.
		this.progressdialog = progressdialog;
		this.pageIndex = mypageIndex;
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();		
		// The session and device fields come from the static BaseRequest values, so the user must
		// already be signed in for them to be filled.
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryTrainReturnOrderList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		// Pages hold 20 orders. The time window runs from one year back to tomorrow, and status is
		// the value from setTrainOrderJ.
		jsonObject.put("pageSize", 20);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startDepartureTime", "");
		jsonObject.put("endTime",getDayAfter());
		jsonObject.put("status",code);//0全部，10待支付，20待确认，30已确认，50已取消60已完成
		jsonObject.put("endDepartureTime", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		// 调用post方法
		HttpPostUtil.post(context, "QueryTrainReturnOrderList", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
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
						Log.e("tag",statusCode + "接收到的数据为："+ response.toString());
						trainlistresponse = new QueryTrainOrderListResponse();
						try {
							trainlistresponse = trainlistresponse.parse(response,
									context);
							if (trainlistresponse!=null) {
								// A total of 0 shows an empty adapter. This check runs before the
								// code check, so it also applies to replies that are not "10000".
								if(trainlistresponse.getTotalCount()==0){
									showTrainOrderList.clear();
									trainorderadapter = new OrderManageTrainAdapter(context,showTrainOrderList, true);
									listView.setAdapter(trainorderadapter);

								}
								if (trainlistresponse.getCode().equals("10000")) {
									// Page 1 replaces the list and the adapter. Later pages
									// append, unless the rows held already equal the total. For
									// example, with a total of 45, pages 1 to 3 reach 45, and a
									// page-4 reply only shows the toast.
									if(mypageIndex==1){
										showTrainOrderList.clear();	
										showTrainOrderList = trainlistresponse.getTrainOrderList();
										Log.e("TAG", "showTrainOrderList->"+showTrainOrderList.size());
										trainorderadapter = new OrderManageTrainAdapter(context,showTrainOrderList, true);
										listView.setAdapter(trainorderadapter);
										trainorderadapter.notifyDataSetChanged();
										
									}else{
										
										  if (showTrainOrderList.size() == trainlistresponse.getTotalCount()) {
											  UiUtil.showToast(context,"订单全部加载完成");
											} else {

												// The appended page goes into the same list and is
												// passed to the adapter through updateListView,
												// which keeps the existing adapter.
												showTrainOrderList.addAll(trainlistresponse.getTrainOrderList());
												trainorderadapter.updateListView(showTrainOrderList);
												trainorderadapter.notifyDataSetChanged();
											}
									}

									
								}
							}
							// These run for any parsed reply, whatever its code, and they are the
							// success path's only dismissal of the dialog.
							listView.setVisibility(View.VISIBLE);
							listView.setEnabled(true);
							progressdialog.dismiss();
							((AppContext)((Activity)context).getApplication()).deleExistDataCache("0x35");
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	
	@Override
    public void onPause() {
		// Each lifecycle callback reports this fragment to the ActivityInfo monitoring agent under
		// its class name.
		ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
    	ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	ActivityInfo.stopActivity();
    }
	

}
