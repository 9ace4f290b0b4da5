/*
 * Shows one page-at-a-time list of train-ticket orders and pulls the next page from the server
 * when the user scrolls to the bottom. QueryTrainReturnOrderList posts a JSON query covering
 * orders from one year ago to tomorrow, filtered by a status value derived from code, and its
 * success handler either rebuilds the adapter for page 1 or appends later pages to
 * showTrainOrderList. onScroll records the last visible row, and onScrollStateChanged compares it
 * with the adapter size to request pageIndex + 1. Paging relies on an earlier
 * QueryTrainReturnOrderList call having set progressdialog and trainorderadapter.
 */
package com.yf.OrderManage;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.OrderManageTrainAdapter;
import com.yf.Common.TrainOrderListInfo;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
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

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理-订单项目-火车票
 */
public class ItemOrderTrainFragment extends Fragment implements AbsListView.OnScrollListener{
	/**
	 * Only the value "train" turns on scroll paging and the end-of-list toast.
	 */
	private String Order_Style = "";
	/**
	 * Set by each query and incremented before every scroll-triggered request.
	 */
	private int pageIndex;
	/**
	 * Shared by both date helpers; each resets it to the current time before shifting, so call
	 * order does not matter.
	 */
	private Calendar c = Calendar.getInstance();
	ListView listView;
	private Context context;
	private CustomProgressDialog progressdialog;
	private QueryTrainOrderListResponse trainlistresponse;
	private OrderManageTrainAdapter trainorderadapter;
	private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();
	/**
	 * Index of the last row on screen, e.g. first visible 15 with 5 visible gives 19.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**
	 * Raw filter index, turned into the request status by setTrainOrderJ.
	 */
	private int code;

	public ItemOrderTrainFragment() {
	}

	public ItemOrderTrainFragment(Context context, String Order_Style, int code) {
		this.context = context;
		this.Order_Style = Order_Style;
		this.code = code;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.fragment_order, container,
				false);
		listView = (ListView) contextView.findViewById(R.id.content_list);
		listView.setOnScrollListener(this);
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("tag", "onActivityCreated-->code-" + code);

	}

		/**
	 * 获取当前时间的-1年的日期字符串
	 */
	public String getBeforYearDay() {
		c.setTime(new Date());
		c.add(Calendar.YEAR, -1);
		// getYear() counts years from 1900, so subtracting 100 and prefixing "20" rebuilds the
		// four-digit year for two-digit offsets; the zero-based month is shifted up by one and
		// padded, so month index 2 becomes "03", and days below 10 get a leading zero.
		String beforyear ="20"+ (c.getTime().getYear() - 100)
					+ "-"
					+ (c.getTime().getMonth() + 1 > 9 ? c.getTime().getMonth() + 1 : "0" + (c.getTime().getMonth() + 1))
					+ "-"
					+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0" + c.getTime().getDate());
		return beforyear;
	}

	/**
	 * 获取当前时间的加1天的日期字符串
	 */
	public String getDayAfter() {
		c.setTime(new Date());
		c.add(Calendar.DATE, 1);
		// Same yyyy-MM-dd assembly as getBeforYearDay, after moving one day forward.
		String dayafter = "20" + (c.getTime().getYear() - 100) + "-"
				+ (c.getTime().getMonth() + 1 > 9 ? c.getTime().getMonth() + 1 : "0" + (c.getTime().getMonth() + 1))
				+ "-" + (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0" + c.getTime().getDate());
		return dayafter;
	}

	/**
	 * item_tarinorder传入的参数转换
	 * @param code
	 */
	public int setTrainOrderJ(int code){
		// Any code outside 0 to 5 falls through and sends status -1.
		int j=-1;
		switch (code) {
		case 0:
			j=0;
			break;
		case 1:
			j=10;
			break;
		case 2:
			j=20;
			break;
		case 3:
			j=30;
			break;
		case 4:
			j=50;
			break;
		case 5:
			j=60;
			break;
		default:
			break;
		}
		return j;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (Order_Style.equals("train")) {
			int itemsLastIndex = trainorderadapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			Log.e("tag", "lastIndex:" + lastIndex);
			// Fires only when scrolling stops with the final row showing, e.g. 20 rows give
			// lastIndex 19, matching a visibleLastIndex of 19.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
				pageIndex++;
				try {
					// Reuses the dialog stored by the previous query.
					QueryTrainReturnOrderList(setTrainOrderJ(code), pageIndex, progressdialog);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		if (Order_Style.equals("train")) {
			// Toasts whenever the view's total is exactly one more than the loaded orders.
			if (totalItemCount == (showTrainOrderList.size() + 1)) {
				UiUtil.showToast(context, "订单全部加载完成");
			}
		}
	}
	
	public void QueryTrainReturnOrderList(int code, int mypageIndex, CustomProgressDialog progressdialog)throws JSONException, UnsupportedEncodingException {
		
		this.progressdialog = progressdialog;
		// Keeps the field in step so the next scroll asks for the page after this one.
		this.pageIndex = mypageIndex;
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
		jsonObject.put("pageSize", 20);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		jsonObject.put("startTime", getBeforYearDay());
		jsonObject.put("startDepartureTime", "");
		jsonObject.put("endTime", getDayAfter());
		jsonObject.put("status", code);
		jsonObject.put("endDepartureTime", "");
		// The server expects all fields wrapped under a single "request" key.
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		String url = "QueryTrainReturnOrderList";
		HttpPostUtil.post(context, url, stringEntity, "application/json",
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

						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// If parse throws, this freshly built object stays in place and is checked
						// below.
						trainlistresponse = new QueryTrainOrderListResponse();
						try {
							trainlistresponse = trainlistresponse.parse(response,context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (trainlistresponse != null) {
							// An empty result clears the list and installs an empty adapter,
							// whatever the code.
							if(trainlistresponse.getTotalCount()==0){
								showTrainOrderList.clear();
								trainorderadapter = new OrderManageTrainAdapter(
										context, showTrainOrderList,true);
								listView.setAdapter(trainorderadapter);
							}
							// Rows are only shown when the response code equals "10000".
							if (trainlistresponse.getCode().equals("10000")) {

								if (mypageIndex == 1) {
									showTrainOrderList.clear();
									// Page 1 replaces the list reference with the parsed list
									// instead of refilling the old one.
									showTrainOrderList = trainlistresponse
											.getTrainOrderList();
									Log.e("TAG", "showTrainOrderList->"
											+ showTrainOrderList.size());
									trainorderadapter = new OrderManageTrainAdapter(
											context, showTrainOrderList,true);
									listView.setAdapter(trainorderadapter);
									trainorderadapter.notifyDataSetChanged();

								} else {
									// Once the loaded count reaches the server total, further
									// pages are not appended.
									if (showTrainOrderList.size() == trainlistresponse
											.getTotalCount()) {

										UiUtil.showToast(context, "订单全部加载完成");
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
						}
						
						// Runs for every parsed or unparsed success so the list and dialog are
						// restored even when no rows were added.
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						progressdialog.dismiss();
						
						((AppContext) ((Activity) context).getApplication())
						.deleExistDataCache("0x35");
					}
				});

	}

}
