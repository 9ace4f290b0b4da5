/*
 * Shows a paged list of a passenger's online check-in records and lets the user ask whether one
 * check-in can be cancelled. onCreate reads the order number and passenger name from the launching
 * intent, binds the adapter and sets the click and scroll listeners. Every onResume reloads from
 * page 1. Each successful page is appended to tpFlightCheckInList, and finalList, which the
 * adapter shows, is then rebuilt from it. When the list stops at its last row, the next page is
 * requested until the loaded count equals the server's total. GetVeryZhunCancelCheckIn asks the
 * server about one record by fdNo and opens the cancel screen, the success screen or a failure
 * toast from the reply.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.MyCenterCheckinRecordAdapter;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.CancelOnlineCheckinActivity;
import com.yf.Module.Airplanes.Controller.CancelOnlineCheckinSuccessActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Response.CancelCheckInResponse;
import com.yf.Response.GetPagingTpFlightCheckInListResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 值机记录列表
 */
@Instrumented
public class MyCenterOnlineCheckInRecordActivity extends BaseActivity implements AbsListView.OnScrollListener{
	
	private TextView title_tv;// 头部标题栏
	private ImageButton title_return_bt;// 头部返回按钮
	private ListView checkin_record_lv;
	private RelativeLayout online_checkin_record_rl;
	
	/** 每页显示条数 */
	private int pageSize = 20;
	/** 当前页码 */
	private int pageIndex;
	/** 值机记录列表 */
	private List<OnlineCheckinRecordByPassager> tpFlightCheckInList = new ArrayList<OnlineCheckinRecordByPassager>();
	/**
	 * Backs the adapter. It is cleared and refilled from tpFlightCheckInList after each successful
	 * page, so the adapter only ever sees the accumulated records as one list.
	 */
	private List<OnlineCheckinRecordByPassager> finalList = new ArrayList<OnlineCheckinRecordByPassager>();
	
	/**
	 * Set in onScroll and compared in onScrollStateChanged with the adapter's last index to tell
	 * when the user has reached the bottom.
	 */
	private int visibleLastIndex = 0;   //最后的可视项索引
	private int visibleItemCount;       // 当前窗口可见项总数
	
	/** 值机记录列表的响应对象 */
	private GetPagingTpFlightCheckInListResponse listResponse;
	/** 适配器对象 */
	private MyCenterCheckinRecordAdapter adapter;
	
	/** 预订单号 */
	private String orderNo = "";
	/** 乘机人姓名 */
	private String passengerName = "";
	private int typeClass;
	
	/** 跳转机票预订 */
	private Button back_bt;
	/** 跳转在线值机 */
	private Button save_bt;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_record);
		
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is missing, and onResume turns a null orderNo
		// or passengerName into "" before any request is built.
		orderNo = intent.getStringExtra("orderNo");
		typeClass = intent.getIntExtra("typeClass", 0);
		passengerName = intent.getStringExtra("passengerName");

		// 执行初始化方法
		init();
		// 加载监听事件
		event();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("值机记录");
		
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		checkin_record_lv = (ListView) findViewById(R.id.checkin_record_lv);
		online_checkin_record_rl = (RelativeLayout) findViewById(R.id.online_checkin_record_rl);
	
		back_bt = (Button) findViewById(R.id.back_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
	
		// The adapter keeps the finalList reference. Changing finalList and then calling
		// notifyDataSetChanged refreshes the rows without setting a new adapter.
		adapter = new MyCenterCheckinRecordAdapter(this, finalList);
		checkin_record_lv.setAdapter(adapter);
		// The activity is its own scroll listener, and onScroll and onScrollStateChanged together
		// drive paging.
		checkin_record_lv.setOnScrollListener(this);
	}
	
	protected void onResume()
	{
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// Resetting to page 1 on every resume reloads the list when the user returns from another
		// screen. The page-1 reply clears the accumulated records, so they are not duplicated.
		pageIndex=1;
		try {
			if(orderNo==null){
				orderNo="";
			}
			if(passengerName==null){
				passengerName="";
			}
			GetPagingTpFlightCheckInList(orderNo, passengerName, pageIndex);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载事件
	 */
	private void event() {
		// 头部返回按钮跳转
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInRecordActivity.class);
				AppManager.getAppManager().finishActivity(MyCenterOnlineCheckInRecordActivity.this);
				
			}
		});
		
		// Both bottom buttons start another screen and then close this one through AppManager:
		// back_bt opens flight booking and save_bt opens online check-in.
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInRecordActivity.class);
				Intent intent = new Intent(MyCenterOnlineCheckInRecordActivity.this,FlightTicketBookingActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(MyCenterOnlineCheckInRecordActivity.this);
			}
		});
		
		save_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, MyCenterOnlineCheckInRecordActivity.class);
				Intent intent = new Intent(MyCenterOnlineCheckInRecordActivity.this,MyCenterOnlineCheckInActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(MyCenterOnlineCheckInRecordActivity.this);
			}
		});
	}
	
/*************************** getPagingTpFlightCheckInList 获取值机记录列表 ****************************/
/*
	 * 我的航旅——在线值机记录方法 以orderNo、passengerName、pageIndex为请求参数,
	 * 以此获取tpFlightCheckInList等数据。
	 * 当code码为“10000”时解析出数据 
	 */
	private void GetPagingTpFlightCheckInList(String orderNo , String passengerName , final int pageIndex) throws JSONException, UnsupportedEncodingException
	{
		// The dialog stays up until the reply is handled. On success it is dismissed after parsing
		// or in each catch block.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject SJ = new JSONObject();
		// The body starts from the common fields returned by getBasicJsonObjectData, then adds the
		// request type and paging fields and is nested under "request". An example is
		// {"request":{…,"pageIndex":1,"pageSize":20}}.
		SJ = Function.getInstance().getBasicJsonObjectData(this);;
		SJ.put("requestType", "GetPagingTpFlightCheckInList");
		SJ.put("orderNo", orderNo);
		SJ.put("passengerName", passengerName);
		SJ.put("pageIndex", pageIndex);
		SJ.put("pageSize", pageSize);
		request.put("request", SJ);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPagingTpFlightCheckInList", se, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed later page rolls pageIndex back, so the next scroll to the bottom asks
				// for the same page again. For example, if page 3 fails, pageIndex goes from 3 to
				// 2. The rollback happens only while the field still equals the failed page, so a
				// newer value such as onResume's reset to 1 is not overwritten.
				if (pageIndex > 1 && MyCenterOnlineCheckInRecordActivity.this.pageIndex == pageIndex) {
					MyCenterOnlineCheckInRecordActivity.this.pageIndex = pageIndex - 1;
				}
				UiUtil.showFailureToast(MyCenterOnlineCheckInRecordActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				listResponse = new GetPagingTpFlightCheckInListResponse();
				try {
					listResponse = listResponse.parse(response, MyCenterOnlineCheckInRecordActivity.this);
					progressdialog.dismiss();
					// Any code other than "10000" leaves both lists and the view unchanged.
					if (listResponse.getCode().toString().equals("10000")) {
						// Page 1 also clears the accumulated records before appending. For
						// example, page 1 with 20 rows followed by page 2 with 5 rows leaves 25 in
						// tpFlightCheckInList and 25 in finalList.
						finalList.clear();
						if (pageIndex == 1) {
							tpFlightCheckInList.clear();
						}
						tpFlightCheckInList.addAll(listResponse.getTpFlightCheckInList());
						finalList.addAll(new ArrayList<OnlineCheckinRecordByPassager>(tpFlightCheckInList));
						// An empty result hides the list and shows the empty-state layout instead
						// of refreshing the adapter.
						if (finalList != null && finalList.size() > 0) {
							adapter.notifyDataSetChanged();
						} 
						else 
						{
							checkin_record_lv.setVisibility(View.GONE);
							online_checkin_record_rl.setVisibility(View.VISIBLE);
						}
						
					}
				} catch (JsonSyntaxException e) {
					progressdialog.dismiss();
					e.printStackTrace();
				} catch (JSONException e) {
					progressdialog.dismiss();
					e.printStackTrace();
				} catch (Exception e) {
					progressdialog.dismiss();
					e.printStackTrace();
				}
			}
		});
	}
	
/*****************************************************************************************************/

	/************************** 实现AbsListView.OnScrollListener需要实现的方法 ***********************************/
	
	/**
	 * 滑动监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底自动加载
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		// Loading more needs two things: scrolling has stopped, and the last visible row is the
		// adapter's last row.
		int lastIndex = itemsLastIndex ;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			// The accumulated count is checked against the total from the latest reply. For
			// example, with a total of 25 and 20 rows loaded, page 2 is requested. With 25 of 25
			// loaded, only the "all loaded" toast is shown.
			if (tpFlightCheckInList.size() == listResponse.getTotalCount()) {
				UiUtil.showToast(MyCenterOnlineCheckInRecordActivity.this, "值机记录已全部加载完成");
			} else {
				// pageIndex is advanced before the request is sent. If the request fails,
				// onFailure moves it back.
				pageIndex = pageIndex + 1;
				try {
					GetPagingTpFlightCheckInList(orderNo, passengerName, pageIndex);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 滚轮滚动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;   // 设置类全局变量
		// For example, firstVisibleItem 12 and visibleItemCount 8 give 19, which is the last index
		// of a 20-row adapter. When scrolling then stops, page 2 is requested.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1; // 最后可见的索引值
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
	}
	
	/*********************************************************************************************************/
	
	
/**************************************** 查询能否取消值机 和 是否能取消值机方法  ************************************/
	
/*
	 * 我的航旅——能否取消在线值机方法 以fdNo为请求参数, 以此获取isCancel、cmdStr等数据。 当code码为“10000”时解析出数据
	 */
	public void GetVeryZhunCancelCheckIn(final long fDNo,final OnlineCheckinRecordByPassager tpFlightCheckIn) throws JSONException, UnsupportedEncodingException
	{
		// The request carries only fdNo plus the common fields. The record object is not sent; it
		// is only passed on to the next screen.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject SJ = new JSONObject();
		SJ = Function.getInstance().getBasicJsonObjectData(this);;
		SJ.put("requestType", "GetVeryZhunCancelCheckIn");
		SJ.put("fdNo", fDNo);
		request.put("request", SJ);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		
		HttpPostUtil.post(this, "GetVeryZhunCancelCheckIn", se, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(MyCenterOnlineCheckInRecordActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				CancelCheckInResponse cancelResponse = new CancelCheckInResponse();
				try {
					cancelResponse = cancelResponse.parse(response, MyCenterOnlineCheckInRecordActivity.this);
					progressdialog.dismiss();
					// Only code "10000" is acted on. isCancel is checked first: if true, the
					// cancel screen receives fDNo, cmdStr and the record. Otherwise, if isSucceed
					// is true, the success screen receives the record; if both are false, a "取消失败"
					// toast is shown.
					if (cancelResponse.getCode().toString().equals("10000")) {
						
						if(cancelResponse.getIsCancel() == true)
						{
							Intent intent = new Intent(MyCenterOnlineCheckInRecordActivity.this,CancelOnlineCheckinActivity.class);
							intent.putExtra("fDNo", fDNo);
							intent.putExtra("cmdStr", cancelResponse.getCmdStr());
							intent.putExtra("info", tpFlightCheckIn);
							startActivity(intent);
						}else if(cancelResponse.isSucceed() == true){
							Intent intent = new Intent(MyCenterOnlineCheckInRecordActivity.this,CancelOnlineCheckinSuccessActivity.class);
							intent.putExtra("info", tpFlightCheckIn);
							startActivity(intent);
						}else{
							UiUtil.showToast(MyCenterOnlineCheckInRecordActivity.this, "取消失败");
						}
						
						
					}
				} catch (JsonSyntaxException e) {
					progressdialog.dismiss();
					e.printStackTrace();
				} catch (JSONException e) {
					progressdialog.dismiss();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
/************************************************************************************************************/

}
