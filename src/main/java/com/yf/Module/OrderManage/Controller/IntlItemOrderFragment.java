/*
 * Lists one status bucket of international air-ticket orders in a swipeable list, loads further
 * pages as the user scrolls, and lets the user cancel an order from a swipe menu. Page loads go
 * through getOrderList, which replaces or extends showList and rebuilds or refreshes the adapter;
 * the scroll callbacks track the last visible row and request the next page. Cancelling is a chain
 * of three server calls, each started from the previous reply: audit-man lookup, then the reason
 * dictionary shown in a dialog, then the cancel request itself. The working-time flag and
 * audit-man flag come from earlier replies and are only passed into adapters created after those
 * replies arrive.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.IntlOrderManageAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.IntlOrderListInfo;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.IntlOrderSearchFirstResponse;
import com.yf.Response.LoginResponse;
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

@SuppressLint("ValidFragment")
@Instrumented
public class IntlItemOrderFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Supplied by the constructor and later cast to Activity when the order cache is cleared, so
     * it must be an Activity.
     */
    private Context context;
    private Calendar calendar = Calendar.getInstance();
    private IntlOrderSearchFirstResponse ordersearchresponse;
    private CustomProgressDialog progressdialog;
	SwipeMenuListView listView;
	private IntlOrderManageAdapter myadapter;
	/**
	 * Set once by the constructor; it decides whether the swipe menu exists, who may cancel, and
	 * which status filter later pages use.
	 */
	private int code;
	private GetAuditManListFirstResponse getmansresponse;
	private GetSysDictionaryResponse systemresponse;
	/**
	 * Positions from list clicks and swipe menus index this list directly, so each adapter row
	 * must match the element at the same index.
	 */
	private List<IntlOrderListInfo> showList = new ArrayList<IntlOrderListInfo>();
	
	private CheckWorkingTimeResponse checkWorkingTimeResponse;
	/**
	 * Stays false until the working-time reply arrives; adapters built earlier receive false.
	 */
	private boolean isWorkingTime;
	/**
	 * Set from the latest audit-man lookup and handed to adapters built after that.
	 */
	private boolean isAuditMan;
	private BaseResponse baseresponse;
	private CancelOrderRequest cancelorderrequest;
	
	/**
	 * True when the stored permission string contains "QT2"; it is one of the conditions for
	 * cancelling orders when code is 2.
	 */
	private boolean haveQT2;
	/**
	 * Parallel arrays filled from the reason dictionary: the dialog shows the values and the
	 * chosen index picks the matching key.
	 */
	private String[] cencel_key, cencel_value;
	private LoginResponse loginres;
	/**
	 * Status index last passed to getOrderList(int, ...); forwarded to the detail screens.
	 */
	private int intentType;
	/**
	 * Last page that was appended or loaded; the scroll handler asks for pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * Static, so every instance shares it and the latest successful list reply overwrites it.
	 */
	public static int totalCount;
	public static String [] counts;

	private int pushType;

	public IntlItemOrderFragment(Context context, int code,
			int pushType, CustomProgressDialog progressDialog) {
		// The progress dialog must be supplied here, because onCreateView starts the working-time
		// request, which shows it at once.
		super();
		this.context = context;
		this.code = code;
		this.pushType = pushType;
		progressdialog = progressDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.intl_fragment_order, container,
				false);
		try {
			// Asynchronous: returns before the reply, and isWorkingTime is set later in the
			// callback.
			getIfWorkingTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The login reply is read from the application cache under key "0x01"; isMans later needs
		// its user ID.
		loginres = (LoginResponse) ((AppContext) getActivity()
				.getApplication()).readObject("0x01");
		
		listView = (SwipeMenuListView) layout
				.findViewById(R.id.intl_fragment_lv);
        listView.setOnScrollListener(this);
        
        SharedPreferences limits = getActivity().getSharedPreferences("limitList",
				Context.MODE_PRIVATE);
		String limitList = limits.getString("limitString", "");
		Log.e("---limitlist---", limitList);
		// A plain substring test, so any stored text containing "QT2" turns the flag on.
		if (limitList.contains("QT2")) {
			haveQT2 = true;
		} else {
			haveQT2 = false;
		}
        
        
        return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, IntlItemOrderFragment.class);
                Intent intent;
	    		// Rows of adapter view type 5 open the cancel detail screen; all other rows open
	    		// the general order detail screen.
	    		if (myadapter.getItemViewType(position) == 5){
	    			intent = new Intent(context, IntlOrderCancelDetailActivity.class); 
	    		}else{
	    			intent = new Intent(context, GjjpOrderDetailsActivity.class);
	    		}
	    		// The order number comes from showList at the clicked position, not from the
	    		// adapter.
	    		intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
	    		intent.putExtra("pushType", pushType);
	    		intent.putExtra("activitytype", "orderManager");
                intent.putExtra("intentType", intentType);
	    		startActivity(intent);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				// set item width
				deleteItem.setWidth(dp2px(55));
				// The single menu item sits at index 0, which is the only index the menu click
				// handler acts on.
				deleteItem.setTitle("取消\n订单");
				// set item title font size
				deleteItem.setTitleSize(15);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		if (code == 1 || code == 2){
			// Only status buckets 1 and 2 get a swipe menu, so orders can be cancelled only from
			// these lists.
			listView.setMenuCreator(creator);
		}

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					try {
						// Expired orders are refused locally with a toast, and no request is sent.
						if (showList.get(position).getBaseInfo().isOverTime()){//过期
							UiUtil.showToast(getActivity(), "过期订单无法取消");
						}else{
							// Starts the cancel chain: audit-man lookup, then reason dictionary,
							// then the cancel request.
							GetAuditManListFirst(position);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return;
			}
		});
	}

	public void CancelOrderFirst(CancelOrderRequest cancelorderrequest) throws JSONException, UnsupportedEncodingException {
		// Dismissing first and then showing again leaves exactly one visible dialog whatever state
		// the earlier request left it in.
		if(progressdialog.isShowing()){
        	progressdialog.dismiss();
        }
        progressdialog.show();
		JSONObject listParams = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject jsonParam = Function.getInstance().getBasicJsonObjectData(getActivity());
		
		jsonParam.put("requestType", "OrderCancelInternational");
		// All three fields come from the request built in the reason dialog: order number and act
		// id from the row, reason id from the chosen dictionary key.
		jsonParam.put("orderNo", cancelorderrequest.getOrderNo());
		jsonParam.put("actId", cancelorderrequest.getActId());
		jsonParam.put("cancelReasonId", cancelorderrequest.getCancelReasonId());
		
		listParams.put("request", jsonParam);
		StringEntity requestEntity = new StringEntity(listParams.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + listParams.toString());

		HttpPostUtil.post(getActivity(), "OrderCancelInternational",
				requestEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(), progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						baseresponse = new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response, getActivity());
							progressdialog.dismiss();
							// Only when the reply code is "10000" does it confirm, open the order
							// list screen with "canceled" set, and close the current activity
							// through AppManager; any other code just dismisses the dialog.
							if (baseresponse.getCode().equals("10000")) {
								UiUtil.showToast(context, "订单已取消成功");
								
								Intent intent = new Intent(getActivity(), OrderManagerIntlPlanesInfoActivity.class);
								intent.putExtra("canceled", true);
								startActivity(intent);
								AppManager.getAppManager().finishActivity();
                            }
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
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
	 * Entry point for a fresh list: it always restarts at page 1, and later scroll pages use the
	 * code field, not this parameter.
	 */
	public void getOrderList(int code, CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException{
		this.intentType = code;
		this.progressdialog=progressdialog;
		try {
			this.pageIndex = 1;
			getOrderList(setJ(code), pageIndex);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads one page of up to 50 orders filtered by the given status label; mypageIndex 1 replaces
	 * the list, and higher pages append to it.
	 */
	public void getOrderList(String code, final int mypageIndex) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject listParams = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("requestType", "GetInternationalAirTicketOrderList");
		JSONObject jsonParam = Function.getInstance().getBasicJsonObjectData(getActivity());
		
		jsonParam.put("orderType", "0");
		jsonParam.put("policy", "不限");
		// With 50 per page and a total of 120, pages 1, 2 and 3 bring showList to 50, 100 and 120
		// rows.
		jsonParam.put("pageSize", 50);
		jsonParam.put("orderNo", "");
		jsonParam.put("pageIndex", mypageIndex);
		jsonParam.put("status", code);
		jsonParam.put("passengerName", "");
		jsonParam.put("opTimeStart", "");
		jsonParam.put("opTimeEnd", "");
		jsonParam.put("issueTimeStart", "");
		jsonParam.put("issueTimeEnd", "");
		jsonParam.put("opName", "");
		jsonParam.put("fromCity", "");
		jsonParam.put("departureCity", "");
		jsonParam.put("arrivalCity", "");
		jsonParam.put("toCity", "");
		jsonParam.put("opId", "");
		jsonParam.put("startDepartureTime", "");
		jsonParam.put("endDepartureTime", "");
		jsonParam.put("orderType", 0);
		
		listParams.put("request", jsonParam);
		StringEntity requestEntity = new StringEntity(listParams.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + listParams.toString());

		HttpPostUtil.post(context, "GetInternationalAirTicketOrderList",
				requestEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Clearing the flag on failure lets the next idle scroll retry the same
						// page.
						loadingPage = false;
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						// Cleared before parsing so that a parse error cannot block later page
						// requests.
						loadingPage = false;
						ordersearchresponse = new IntlOrderSearchFirstResponse();
						try {
							ordersearchresponse = ordersearchresponse.parse(
									response, context);
							progressdialog.dismiss();
							// An empty result clears the current list and attaches a fresh
							// adapter, even before the reply code is checked.
							if (ordersearchresponse.getTotalCount() == 0){
								showList.clear();
                                myadapter = new IntlOrderManageAdapter(
										context, progressdialog, showList,
										isWorkingTime, isAuditMan);
								listView.setAdapter(myadapter);
							}
							if (ordersearchresponse.getCode() != null) {
								if (ordersearchresponse.getCode().equals(
										"10000")) {
									totalCount = ordersearchresponse.getTotalCount();
                                    // Page 1 replaces showList with the list object from the
                                    // response, so the adapter is rebuilt around that new list. If
                                    // the response list is null, the cleared old list is kept.
                                    if (mypageIndex == 1){
                                        showList.clear();
                                        if (ordersearchresponse.getOrderList() != null){
                                            showList = ordersearchresponse.getOrderList();
                                        }
                                        if (showList != null){
                                            myadapter = new IntlOrderManageAdapter(
                                                    context, progressdialog, showList,
                                                    isWorkingTime, isAuditMan);
                                            listView.setAdapter(myadapter);
                                            myadapter.notifyDataSetChanged();
                                        }
                                        Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + ordersearchresponse.getTotalCount() + "size():" + showList.size());
                                    } else if (showList.size() == ordersearchresponse.getTotalCount()){
                                        UiUtil.showToast(context, "订单全部加载完成");
                                    } else {
                                        showList.addAll(ordersearchresponse.getOrderList());
                                        // pageIndex advances only after the page is appended, so a
                                        // failed page is asked for again with the same number.
                                        pageIndex = mypageIndex;
                                        myadapter.updateListView(showList);
                                        myadapter.notifyDataSetChanged();
                                    }
								}
							}
							// Runs after every parsed reply, whatever its code, so the list is
							// shown and enabled even when the reply code is not "10000".
							listView.setVisibility(View.VISIBLE);
							listView.setEnabled(true);
							
							((AppContext) ((Activity) context).getApplication())
                            .deleExistDataCache("0x35");
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 获得一年前的日期
	 * 
	 * @return
	 */
	public String getBeforYearDay() {
		// Resets the shared calendar to now before shifting it, so earlier calls do not add up.
		calendar.setTime(new Date());

		calendar.add(Calendar.YEAR, -1);// 当前时间减去一年，即一年前的时间
		// Date.getYear counts from 1900, so subtracting 100 and putting "20" in front gives the
		// year; the month is zero-based, hence the + 1; month and day below 10 get a leading zero,
		// so month index 2 becomes "03".
		String beforyear = "20"
				+ (calendar.getTime().getYear() - 100)
				+ "-"
				+ (calendar.getTime().getMonth() + 1 > 9 ? (calendar.getTime()
						.getMonth() + 1) : ("0" + (calendar.getTime()
						.getMonth() + 1)))
				+ "-"
				+ (calendar.getTime().getDate() > 9 ? (calendar.getTime()
						.getDate()) : ("0" + calendar.getTime().getDate()));
		return beforyear;
	}

	/**
	 * 获得明天的日期
	 * 
	 * @return
	 */
	public String getDayAfter() {
		// Shares the calendar field with getBeforYearDay; each call starts from the current time.
		calendar.setTime(new Date());

		calendar.add(Calendar.DAY_OF_MONTH, 1);// 当前时间加上1天，即明天的时间
		// Uses the same yyyy-MM-dd building as getBeforYearDay, one day ahead, so month and year
		// roll over through Calendar.add.
		String dayafter = "20"
				+ (calendar.getTime().getYear() - 100)
				+ "-"
				+ (calendar.getTime().getMonth() + 1 > 9 ? (calendar.getTime()
						.getMonth() + 1) : ("0" + (calendar.getTime()
						.getMonth() + 1)))
				+ "-"
				+ (calendar.getTime().getDate() > 9 ? (calendar.getTime()
						.getDate()) : ("0" + calendar.getTime().getDate()));
		return dayafter;
	}

	/**
	 * Maps a status index 0 to 7 to the label sent as the "status" filter; any other index returns
	 * null.
	 */
	public String setJ(int i) {
		String s = null;
		switch (i) {
		case 0:
			s = "不限";
			break;
		case 1:
			s = "暂缓订单";
			break;
		case 2:
			s = "审批中";
			break;
		case 3:
			s = "欠款暂停";
			break;
		case 4:
			s = "出票中";
			break;
		case 5:
			s = "已出票";
			break;
		case 6:
			s = "已取消";
			break;
		case 7:
			s = "已过期";
			break;
		default:
			break;
		}
		return s;
	}
    private int visibleItemCount;       // 当前窗口可见项总数
    private int visibleLastIndex = 0;   // 最后的可视项索引
    /**
     * Set before a scroll-triggered page request and cleared when the reply or an exception
     * arrives; it allows one pending page request at a time.
     */
    private boolean loadingPage = false;
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 50 rows in the adapter the last index is 49, which visibleLastIndex must equal for
		// a new page to be requested.
		int itemsLastIndex = myadapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:"+lastIndex);
        // A stop with the last data row visible requests the next page while no page request is
        // pending. pageIndex advances only when that page is appended.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !loadingPage){
    		// Set before the request so that further idle events during the request do nothing.
    		loadingPage = true;
            try {
                getOrderList(setJ(code), pageIndex + 1);
            } catch (UnsupportedEncodingException e) {
                // The request failed before it was sent, so the flag is cleared here because no
                // callback will arrive.
                loadingPage = false;
                e.printStackTrace();
            } catch (JSONException e) {
                loadingPage = false;
                e.printStackTrace();
            }
        }
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // With first visible row 40 and 10 visible rows, the last visible index is 49.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // Runs on every scroll callback, so the toast shows each time the adapter count is one
        // more than showList's size.
        if(totalItemCount==showList.size()+1){
            UiUtil.showToast(context, "订单全部加载完成");
        }
	}
	private int dp2px(int dp) {
		// Converts using the screen density, so 55 dp at density 2.0 gives 110 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Asks the server whether it is within working time and stores the answer in isWorkingTime;
	 * nothing waits for the reply.
	 */
	public void getIfWorkingTime() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject listParams = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject jsonParam = Function.getInstance().getBasicJsonObjectData(getActivity());
		
		jsonParam.put("requestType", "GetInternationalCheckWorkTime");
		
		listParams.put("request", jsonParam);
		StringEntity requestEntity = new StringEntity(listParams.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + listParams.toString());

		HttpPostUtil.post(getActivity(), "GetInternationalCheckWorkTime",
				requestEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(), progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("----------->", statusCode + "接收到的数据为："
								+ response.toString());

						checkWorkingTimeResponse = new CheckWorkingTimeResponse();
						try {
							checkWorkingTimeResponse = checkWorkingTimeResponse.parse(
									response, getActivity());
							progressdialog.dismiss();
    						// Adapters created after this point get the new flag; an existing
    						// adapter keeps the value it was built with.
    						isWorkingTime = checkWorkingTimeResponse.getWorkTime().isWork();
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	/**
	 * First step of cancelling: fetches the audit men for the order at position, then decides
	 * whether the current user may cancel it.
	 */
	public void GetAuditManListFirst(final int position) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject listParams = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("requestType", "GetAuditManListFirst");
		JSONObject jsonParam = Function.getInstance().getBasicJsonObjectData(getActivity());
		
		jsonParam.put("orderNo", showList.get(position).getBaseInfo().getOrderNo());
		
		listParams.put("request", jsonParam);
		StringEntity requestEntity = new StringEntity(listParams.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + listParams.toString());

		HttpPostUtil.post(getActivity(), "GetAuditManListFirst",
				requestEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(), progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(
									response, getActivity());
							progressdialog.dismiss();
							if (getmansresponse.getCode().equals("10000")){
				                 // isMans reads getmansresponse, so it must run after the parsed
				                 // reply has been stored in that field.
				                 isAuditMan = isMans();
				                 // Since && binds tighter than ||, this reads (not an audit man
				                 // and code 2 and haveQT2) or code 1: in bucket 1 the user may
				                 // always go on, and in bucket 2 only a non-audit-man holding QT2.
				                 if (!isMans() && code == 2 && haveQT2 || code == 1){
				                	 // Dictionary type 13 is requested to get the list of cancel
				                	 // reasons.
				                	 GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
				     				try {
										GetSysDictionary(getsysdicrequest, position);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
				                 } else {
				                     UiUtil.showToast(getActivity(), "抱歉，您无权限取消此订单");
				                 }
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}
    /**
     * True when the logged-in user's ID equals the user ID of any listed audit man; a null or
     * empty list gives false.
     */
    public boolean isMans(){
        if (getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0){
            for(int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++){
                // Needs loginres from onCreateView; the IDs are compared with equals on the
                // logged-in user's ID.
                if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())){
                    return true;
                }
            }
        }
        return false;
    }
	
	
	/**
	 * Second step of cancelling: loads the reason dictionary, shows it as a pick list, and sends
	 * the cancel request for the row at position once a reason is chosen.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest, final int position) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject listParams = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject jsonParam = Function.getInstance().getBasicJsonObjectData(getActivity());
		jsonParam.put("requestType", GetSysDictionaryRequest.getRequestType());
		
		jsonParam.put("type", getdictionaryrequest.getType());
		
		listParams.put("request", jsonParam);
		StringEntity requestEntity = new StringEntity(listParams.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + listParams.toString());

		// Captured for the dialog listener so the chosen reason applies to the row whose menu was
		// swiped.
		final int tempPosition=position;
		HttpPostUtil.post(getActivity(), "GetSysDictionary",
				requestEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(getActivity(), progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						try {
			                GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response, getActivity());
							progressdialog.dismiss();
							if (systemresponse.getCode().equals("10000")){
								 // Both arrays are sized from the same list, so index i in each
								 // refers to the same dictionary entry.
								 cencel_key = new String[systemresponse.getDictionaryList().size()];
								 cencel_value = new String[systemresponse.getDictionaryList().size()];
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                                    cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
									Log.e("tag", "原因：" + cencel_value[i]);
								}
							} else {
								// Any code other than "10000" ends the chain here without showing
								// the reason dialog.
								return;
							}
							WithButtonListDialog.Builder builder = new WithButtonListDialog.Builder(getActivity(), "请选择取消原因：", cencel_value);
							builder.darkTheme(false);
					        builder.titleAlignment(BaseDialog.Alignment.CENTER);
					        builder.itemAlignment(BaseDialog.Alignment.LEFT);
					        final WithButtonListDialog customListDialog = builder.build();
					        customListDialog.show();
					        customListDialog.setListClickListener(new WithButtonListDialog.ListClickListener() {
					            @Override
					            public void onListItemSelected(int index, String[] allTitles, String value) {
					            	cancelorderrequest = new CancelOrderRequest();
                                    // The row's act id is held as a string and parsed here; text
                                    // that is not a number throws NumberFormatException.
                                    cancelorderrequest.setActId(Integer.parseInt(showList.get(tempPosition).getBaseInfo().getActId()));
					            	// The chosen dialog index picks the matching dictionary key,
					            	// which is parsed as the numeric reason id.
					            	cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[index]));
                                    cancelorderrequest.setOrderNo(showList.get(tempPosition).getBaseInfo().getOrderNo());
					            	try {
										CancelOrderFirst(cancelorderrequest);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
					            }
					        });
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
	}

    @Override
    public void onPause() {
        // Reports the pause to the monitoring agent under this class name before the fragment's
        // own pause.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports the resume to the monitoring agent under this class name before the fragment's
        // own resume.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reported after the fragment's own stop has finished.
        ActivityInfo.stopActivity();
    }
}
