/*
 * Shows one status tab of international air ticket orders in a swipe list, loads them from the
 * server 50 at a time as the user scrolls to the bottom, and lets the user cancel an order by
 * swiping its row. The first page comes from GetOrderList(int, dialog), which resets paging to
 * page 1; onScrollStateChanged asks for each later page. A cancel runs three posts in a row, each
 * started from the previous one's success callback: the audit-man list check, then the
 * cancel-reason dictionary shown as a pick list, then the cancel request. All requests share one
 * progress dialog, and the callbacks and scroll handlers share showList, pageIndex and myadapter.
 */
package com.yf.OrderManage;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.IntlOrderManageAdapter;
import com.yf.Common.AuditManInfo;
import com.yf.Common.IntlOrderListInfo;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.InternationaAirplanes.GjjpOrderDetailsActivity;
import com.yf.Net.CancelOrderRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.IntlOrderSearchFirstResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.WithButtonListDialog;

/**
 * Registers itself as the list's scroll listener so that scrolling to the end can trigger the next
 * page request.
 */
public class IntlItemOrderFragment extends Fragment implements AbsListView.OnScrollListener {
	private Context context;
	/**
	 * Not used for loading; it is only forwarded to the detail screens as the "pushType" extra.
	 */
	private int pushType = 0;
    /**
     * Set by isMans() after an audit-man reply and handed to each adapter built afterwards, so
     * rows shown before that reply get false.
     */
    private boolean isAuditMan;
    /**
     * True when the saved "limitString" contains "QT2"; it only matters for the cancel permission
     * check on tab code 2.
     */
    private boolean haveQT2;
	/**
	 * Holds the code last passed to GetOrderList(int, ...) and is forwarded to the detail screens
	 * as "intentType".
	 */
	private int intentType;
	/**
	 * Parallel arrays filled from the cancel-reason dictionary: the value at index i is shown in
	 * the dialog, and the key at the same index is sent as cancelReasonId.
	 */
	private String[] cencel_value;
	private String[] cencel_key;
	private CancelOrderRequest cancelorderrequest;
	private GetAuditManListFirstResponse getmansresponse;
	private CheckWorkingTimeResponse checkWorkingTimeResponse;
	private LoginResponse loginres;
	/**
	 * Shared by both date helpers, which reset it to the current time before each use.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * Stays false until the working-time reply is parsed, and is read only when an adapter is
	 * built.
	 */
	private boolean isWorkingTime;
	/**
	 * Row positions from clicks and swipes index into this list. Page 1 replaces the reference and
	 * later pages append to it.
	 */
	private List<IntlOrderListInfo> showList = new ArrayList<IntlOrderListInfo>();
	private IntlOrderSearchFirstResponse ordersearchresponse;
	private CustomProgressDialog progressdialog;
	SwipeMenuListView listView;
	public static String[] counts;
	private BaseResponse baseresponse;
	/**
	 * Updated from every successful list reply; because it is static, all instances of this
	 * fragment share it.
	 */
	public static int totalCount;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * The highest page requested so far. It is raised before a request is sent and lowered again
	 * if that request fails.
	 */
	private int pageIndex;
	/**
	 * The tab code fixed at construction. It chooses the status sent for later pages, whether rows
	 * get a swipe menu, and who may cancel.
	 */
	private int code;
	/**
	 * Created on a page-1 reply or on a reply with a total of zero; later pages update it instead
	 * of replacing it.
	 */
	private IntlOrderManageAdapter myadapter;
	private GetSysDictionaryResponse systemresponse;

	/**
	 * Keeps the progress dialog so the working-time request in onCreateView can show it;
	 * GetOrderList(int, ...) can replace it later.
	 */
	public IntlItemOrderFragment(Context context, int code, int pushType, CustomProgressDialog progressDialog) {
		this.context = context;
		this.code = code;
		this.pushType = pushType;
		this.progressdialog = progressDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.intl_fragment_order, container, false);
		try {
			// Starts the working-time request without waiting; isWorkingTime changes only when the
			// reply arrives.
			getIfWorkingTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The login data is read from the application cache under key "0x01"; isMans() compares
		// its user ID with the audit list.
		loginres = (LoginResponse) ((AppContext) getActivity()
				.getApplication()).readObject("0x01");
		listView = (SwipeMenuListView) contextView.findViewById(R.id.intl_fragment_lv);
		listView.setOnScrollListener(this);
		SharedPreferences pref = getActivity().getSharedPreferences(
				"limitList", Activity.MODE_PRIVATE);
		String limitString = pref.getString("limitString", "");
		Log.e("---limitlist---", limitString);
		if(limitString.contains("QT2")){
			haveQT2 = true;
		}else{
			haveQT2 = false;
		}
		return contextView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rows of view type 5 open the cancel-detail screen and every other type opens the order
		// detail screen; both get the order number of the same position in showList.
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
                if(myadapter.getItemViewType(position) == 5) {
                    intent = new Intent(context, IntlOrderCancelDetailActivity.class);
                }else  {
                    intent = new Intent(context, GjjpOrderDetailsActivity.class);
                }
				intent.putExtra("orderNos", showList.get(position).getBaseInfo()
						.getOrderNo());
				intent.putExtra("pushType", pushType);
				intent.putExtra("activitytype", "orderManager");
				intent.putExtra("intentType", intentType);
				startActivity(intent);
			}
		});
		// Each row's menu has a single red item 55 dp wide, so index 0 in the click listener is
		// always this cancel item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
	            public void create(SwipeMenu menu) {
	                SwipeMenuItem deleteItem = new SwipeMenuItem(
	                        getActivity().getApplicationContext());
	                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
	                        0x00, 0x00)));
	                deleteItem.setWidth(dp2px(55));
	                deleteItem.setTitle("取消\n订单");
	                deleteItem.setTitleSize(15);
	                deleteItem.setTitleColor(Color.WHITE);
	                menu.addMenuItem(deleteItem);
	            }
	        };
        // Only tabs 1 and 2 get the menu, so the cancel path below can only start from those tabs.
        if(code == 1 || code == 2){
        	listView.setMenuCreator(creator);
        }
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					try {
						// Expired orders stop here with a toast, and no request is sent.
						if (showList.get(position).getBaseInfo().isOverTime()) {
							UiUtil.showToast(getActivity(),
									"过期订单无法取消");
						} else {
							GetAuditManListFirst(position);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});

	}

	public void CancelOrderFirst(CancelOrderRequest cancelorderrequest) throws JSONException, UnsupportedEncodingException {
		// Dismissing first and then showing again restarts the dialog when an earlier request left
		// it open.
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				getActivity());
		// actId and cancelReasonId come from the row and the reason chosen in the dictionary
		// dialog.
		jsonObject.put("requestType", "OrderCancelInternational");
		jsonObject.put("orderNo", cancelorderrequest.getOrderNo());
		jsonObject.put("actId", cancelorderrequest.getActId());
		jsonObject.put("cancelReasonId", cancelorderrequest.getCancelReasonId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(getActivity(), "OrderCancelInternational",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(),
								progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						baseresponse = new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response,
									getActivity());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Calling equals on the literal means a null code after a failed parse
						// only skips this block. On success it opens the order list screen with
						// "canceled" set to true and finishes an activity through AppManager;
						// other codes just close the dialog.
						if ("10000".equals(baseresponse.getCode())) {
							UiUtil.showToast(context, "订单已取消成功");
							Intent intent = new Intent(getActivity(), OrderManagerIntlPlanesInfoActivity.class);
							intent.putExtra("canceled", true);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}


	public List<IntlOrderListInfo> getShowList() {
		return showList;
	}

	public void setShowList(List<IntlOrderListInfo> showList) {
		this.showList = showList;
	}
	/**
	 * Sets page 1 and turns the tab code into its status text. Later pages use the field code from
	 * the constructor, not this argument.
	 */
	public void GetOrderList(int code, CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
		this.intentType = code;
		this.progressdialog = progressdialog;
		try {
			pageIndex = 1;
			GetOrderList(setJ(code), pageIndex);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts one page request for the given status text and page number, then either replaces
	 * showList on page 1 or appends on later pages.
	 */
	public void GetOrderList(String code, final int mypageIndex) throws JSONException, UnsupportedEncodingException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestType", "GetInternationalAirTicketOrderList");
		// The object built above is replaced by the basic request data, and only the puts after
		// this line end up in the request.
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				getActivity());
		jsonObject.put("orderType", "0");
		jsonObject.put("policy", "不限");
		// With 50 per page, page 2 asks for orders 51 to 100.
		jsonObject.put("pageSize", 50);
		jsonObject.put("orderNo", "");
		jsonObject.put("pageIndex", mypageIndex);
		// If setJ returned null, org.json removes the "status" key instead of storing null.
		jsonObject.put("status", code);
		jsonObject.put("passengerName", "");
		jsonObject.put("opTimeStart", "");
		jsonObject.put("opTimeEnd", "");
		jsonObject.put("issueTimeStart", "");
		jsonObject.put("issueTimeEnd", "");
		jsonObject.put("opName", "");
		jsonObject.put("fromCity", "");
		jsonObject.put("departureCity", "");
		jsonObject.put("arrivalCity", "");
		jsonObject.put("toCity", "");
		jsonObject.put("opId", "");
		jsonObject.put("startDepartureTime","");
		jsonObject.put("endDepartureTime","");
		// This put replaces the string "0" stored earlier under the same key with the number 0.
		jsonObject.put("orderType", 0);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetInternationalAirTicketOrderList",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The page is rolled back only if no newer page was requested since. For
						// example, a scroll raises pageIndex to 3, page 3 fails, and pageIndex
						// drops to 2, so the next scroll asks for page 3 again.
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
						progressdialog.dismiss();
						ordersearchresponse = new IntlOrderSearchFirstResponse();
						try {
							ordersearchresponse = ordersearchresponse.parse(response, context);
						} catch (JsonSyntaxException e2) {
							e2.printStackTrace();
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						// A total of zero clears the list and binds a new empty adapter, whatever
						// the reply code is.
						if (ordersearchresponse.getTotalCount() == 0) {
							showList.clear();
							myadapter = new IntlOrderManageAdapter(context, progressdialog, showList, isWorkingTime, isAuditMan);
							listView.setAdapter(myadapter);
						}
						if (ordersearchresponse.getCode() != null
								&& ordersearchresponse.getCode().equals("10000")) {
							totalCount = ordersearchresponse.getTotalCount();
							if (mypageIndex == 1) {
								//数据源开始更新
								showList.clear();
								// A null order list becomes an empty list, so showList is never
								// null after page 1.
								showList = ordersearchresponse.getOrderList() != null ? ordersearchresponse.getOrderList() : new ArrayList<IntlOrderListInfo>();
								if(showList != null) {
									myadapter = new IntlOrderManageAdapter(context, progressdialog, showList, isWorkingTime, isAuditMan);
									listView.setAdapter(myadapter);
									myadapter.notifyDataSetChanged();
								}
								Log.e("tag", "mypageIndex" + mypageIndex
										+ ("TotalCount:" + ordersearchresponse.getTotalCount())+("size():"+showList.size()));
							} else {
								// When the list already holds as many orders as the server total,
								// nothing is appended. For example, with a total of 120 the list
								// holds 100 after pages 1 and 2 and 120 after page 3, so a fourth
								// scroll only shows the toast.
								if (showList.size() == ordersearchresponse
										.getTotalCount()) {
									UiUtil.showToast(context, "订单全部加载完成");
								} else {
									showList.addAll(ordersearchresponse
											.getOrderList());
									myadapter.updateListView(showList);
									myadapter.notifyDataSetChanged();
								}
							}
						}
						// The list is shown and enabled after every successful reply, even when
						// the code is not "10000".
						listView.setVisibility(View.VISIBLE);
						listView.setEnabled(true);
						((AppContext) ((Activity) context).getApplication())
								.deleExistDataCache("0x35");
					}
				});
	}

	/**
	 * Builds the date one year back as yyyy-MM-dd from the Date getters. getYear() counts from
	 * 1900, so for values from 110 to 199 subtracting 100 and adding the "20" prefix gives the
	 * four-digit year. A month of 3 becomes "03", and a day of 12 stays "12".
	 */
	public String getBeforYearDay() {
		c.setTime(new Date());
		c.add(Calendar.YEAR, -1);
		String beforyear = "20" + (c.getTime().getYear() - 100) + "-"
				+ ((c.getTime().getMonth() + 1) > 9 ? c.getTime().getMonth() +
				1:"0" + (c.getTime().getMonth() + 1)) +
				"-" + (c.getTime().getDate() > 9? c.getTime().getDate():
				"0" + c.getTime().getDate());
		return beforyear;
	}

	/**
	 * Uses the same format for tomorrow; Calendar.add carries over into the next month or year.
	 */
	public String getDayAfter() {
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, 1);
		String dayafter = "20" + (c.getTime().getYear() - 100) + "-"
				+ ((c.getTime().getMonth() + 1) > 9 ? c.getTime().getMonth() +
				1:"0" + (c.getTime().getMonth() + 1)) +
				"-" + (c.getTime().getDate() > 9? c.getTime().getDate():
				"0" + c.getTime().getDate());
		return dayafter;
	}

	/**
	 * Maps tab codes 0 to 7 to the status labels the server expects; any other code gives null.
	 */
	public String setJ(int code) {
		String j = null;
		switch (code) {
		case 0:
			j = "不限";
			break;
		case 1:
			j = "暂缓订单";
			break;
		case 2:
			j = "审批中";
			break;
		case 3:
			j = "欠款暂停";
			break;
		case 4:
			j = "出票中";
			break;
		case 5:
			j = "已出票";
			break;
		case 6:
			j = "已取消";
			break;
		case 7:
			j = "已过期";
			break;
		}
		return j;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Here lastIndex is simply the adapter's last position, so the check below fires when the
		// bottom row is visible.
		int itemsLastIndex = myadapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		Log.e("tag", "lastIndex:" + lastIndex);
		// 滚动停止且最后一项可见时加载下一页
		if (scrollState == SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			pageIndex++;
			try {
				GetOrderList(setJ(code), pageIndex);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, a first visible row of 42 with 8 rows visible gives 49.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// This runs on every scroll callback while the view reports one more item than showList
		// holds, so the toast can appear again and again.
		if (totalItemCount == showList.size() + 1) {
			UiUtil.showToast(context, "订单全部加载完成");
		}
	}

	 /**
	  * Converts dp to pixels with the screen density; for example, 55 dp at density 2 gives 110
	  * px. The cast to int drops any fraction.
	  */
	 private int dp2px(int dp) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                dp, getResources().getDisplayMetrics());
	    }

	/**
	 * Asks the server whether it is within working hours and stores the answer in isWorkingTime;
	 * on failure or a parse error the flag keeps its old value.
	 */
	public void getIfWorkingTime() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				getActivity());
		jsonObject.put("requestType", "GetInternationalCheckWorkTime");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(getActivity(), "GetInternationalCheckWorkTime",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(),
								progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("----------->", statusCode + "接收到的数据为："
								+ response.toString());
						checkWorkingTimeResponse = new CheckWorkingTimeResponse();
						try {
							checkWorkingTimeResponse = checkWorkingTimeResponse
									.parse(response, getActivity());
							// Only JSON parse exceptions are caught here, so the flag is set only
							// when parsing succeeds.
							isWorkingTime = checkWorkingTimeResponse
									.getWorkTime().isWork();
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});
	}

	/**
	 * First step of a cancel. It fetches the order's audit men, and if the user is allowed to
	 * cancel it goes on to load the cancel reasons.
	 */
	public void GetAuditManListFirst(final int position) throws JSONException, UnsupportedEncodingException {
		final int tempPosition = position;
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestType", "GetAuditManListFirst");
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				getActivity());
		// The position comes from the swipe, and the same position is passed on to later steps to
		// find the order again.
		jsonObject.put("orderNo", showList.get(position).getBaseInfo()
				.getOrderNo());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(getActivity(), "GetAuditManListFirst", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(),
								progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response, getActivity());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
						if ("10000".equals(getmansresponse.getCode())) {
                            isAuditMan = isMans();
                            GetSysDictionaryRequest getsysdicrequest;
                            // && binds tighter than ||, so tab 1 is always allowed, while tab 2
                            // needs a user who is not in the audit list and has QT2. For example,
                            // on tab 2 an audit man with QT2 gets the refusal toast.
                            if(!isMans() && (code == 2 && haveQT2)|| code == 1) {
    							// Dictionary type 13 holds the cancel reasons.
    							getsysdicrequest = new GetSysDictionaryRequest().parse(13);
    							try {
    								// 13.取消原因字典
    								GetSysDictionary(getsysdicrequest,tempPosition);
    							} catch (UnsupportedEncodingException e) {
    								e.printStackTrace();
    							} catch (JSONException e) {
    								e.printStackTrace();
    							}
							}else{
								UiUtil.showToast(getActivity(), "抱歉，您无权限取消此订单");
							}							
						}
					}
				});
	}

	/**
	 * Returns true as soon as the logged-in user ID matches an entry, and false for a null or
	 * empty list. It needs loginres from onCreateView and a parsed getmansresponse.
	 */
	public boolean isMans() {
		boolean b = false;
		if (getmansresponse.getAuditManInfoList() == null
				|| getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		}
		for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
			if (loginres.getUserInfo().getUserID()
					.equals(((AuditManInfo) getmansresponse.getAuditManInfoList().get(i)).getUserID())) {
				b = true;
				break;
			}else{
				b = false;
			}
		}
		return b;
	}

	/**
	 * Second step of a cancel. It loads the reason dictionary, shows the values in a list dialog,
	 * and sends the cancel for the captured position with the key of the chosen reason.
	 */
	public void GetSysDictionary (GetSysDictionaryRequest getdictionaryrequest,
			final int position) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				getActivity());
		jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		final int tempPosition = position;
		HttpPostUtil.post(getActivity(), "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(),
								progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// The arrays are cleared first, so a reply that is not "10000" or does not
						// parse leaves them null and the dialog below is skipped.
						cencel_key = null;
						cencel_value = null;
						try {
							GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,
									getActivity());
							if (systemresponse.getCode().equals("10000")) {
								cencel_key = new String[systemresponse
										.getDictionaryList().size()];
								cencel_value = new String[systemresponse
										.getDictionaryList().size()];
								for (int i = 0; i < systemresponse
										.getDictionaryList().size(); i++) {
									// Each dictionary entry is read as a map with "Key" and
									// "Value", which keeps the two arrays aligned index by index.
									cencel_key[i] = (String) ((Map) systemresponse
											.getDictionaryList().get(i))
											.get("Key");
									cencel_value[i] = (String) ((Map) systemresponse
											.getDictionaryList().get(i))
											.get("Value");
									Log.e("tag", "原因：" + cencel_value[i]);
								}
							}
						} catch (JsonSyntaxException e3) {
							e3.printStackTrace();
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						// The dialog is built after the try block, only when this reply filled
						// cencel_value.
						if (cencel_value == null) {
							return;
						}
						final WithButtonListDialog.Builder builder = new WithButtonListDialog.Builder(
								getActivity(), "请选择取消原因：", cencel_value);
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						builder.itemAlignment(BaseDialog.Alignment.LEFT);
						final WithButtonListDialog dialog1 = builder.build();
						dialog1.show();
						dialog1.setListClickListener(new WithButtonListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int index,
									String[] values, String value) {
								cancelorderrequest = new CancelOrderRequest();
								// The order's actId arrives as a string and is parsed to an int
								// for the request.
								cancelorderrequest.setActId(Integer.parseInt(showList
										.get(tempPosition).getBaseInfo()
										.getActId()));
								// The dialog passes the index of the chosen value, and the key at
								// that same index becomes the reason ID.
								cancelorderrequest.setCancelReasonId(Integer
										.valueOf(cencel_key[index]));
								cancelorderrequest.setOrderNo(showList.get(tempPosition)
												.getBaseInfo().getOrderNo());
								try {
									// 国际订单取消申请
									CancelOrderFirst(cancelorderrequest);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}

}
