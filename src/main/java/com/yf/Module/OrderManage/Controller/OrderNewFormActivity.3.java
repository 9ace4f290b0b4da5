package com.yf.Module.OrderManage.Controller;
import android.util.Log;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.OrderOpLog;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.GetOrderResponse;
import com.yf.shinetour.BaseActivity;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class OrderNewFormActivity extends BaseActivity {
	private GetOrderResponse orderresponse;
	private String payStatus = ""; //付款申请状态
	private boolean firstTime = true;
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();
		/**
	 *发送获取订单详情的请求
	 */
	public void GetOrderInfoFirst(GetOrderRequest getorderrequest) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", GetOrderRequest.getRequestType());
		jsonObject.put("orderNo", getorderrequest.getOrderNo());
		request.put("request", jsonObject);
		// The UTF-8 charset here is why this method declares UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// authKey and sessionID are kept out of the log
		Log.e("tag", "向服务器发送：" + GetOrderRequest.getRequestType() + " " + getorderrequest.getOrderNo());
		HttpPostUtil.post(this, GetOrderRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				orderresponse = new GetOrderResponse();
				try {
					orderresponse = orderresponse.parse(response, OrderNewFormActivity.this);
					// Only code "10000" fills the logs and the screen; any other code does nothing
					// here.
					if (orderresponse.getCode().equals("10000")) {
						List<OrderOpLog> orderOpLogs = orderresponse.getOrderInfo().getOpLogList();
						//将orderLogs和orderOpLogList封装在OrderLog对象中
						for (int i = 0; i < orderOpLogs.size(); i++) {
							OrderLog orderLog = new OrderLog();
							orderLog.setActionId(orderOpLogs.get(i).getActionId());
							orderLog.setAction(orderOpLogs.get(i).getAction());
							orderLog.setResualt(orderOpLogs.get(i).getResualt());
							List<OrderOpLogList> orderOpLogLists = new ArrayList<OrderOpLogList>();
							OrderOpLogList orderOpLogList = new OrderOpLogList();
							orderOpLogList.setOpDate(orderOpLogs.get(i).getOpDate());
							orderOpLogList.setOpId(orderOpLogs.get(i).getOpId());
							orderOpLogList.setOpName(orderOpLogs.get(i).getOpName());
							orderOpLogList.setRemark(orderOpLogs.get(i).getRemark());
							orderOpLogList.setApprovalTaskResult(orderOpLogs.get(i).getApprovalTaskResult());
							orderOpLogLists.add(orderOpLogList);
							// Walk backward so removing index j never shifts an index still to be
							// visited; removals only happen above i, so the outer loop stays valid
							// and reads the shrunk size. Entries sharing an actionId merge into
							// the first one's OrderLog, later ones in descending index order:
							// actionIds [1,2,1,1] give action 1 the entries at 0, 3, 2 and leave
							// [1,2].
							for (int j = orderOpLogs.size()-1; j > i; j--) {
								if(orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()){
									OrderOpLogList orderOpLogList1 = new OrderOpLogList();
									orderOpLogList1.setOpDate(orderOpLogs.get(j).getOpDate());
									orderOpLogList1.setOpId(orderOpLogs.get(j).getOpId());
									orderOpLogList1.setOpName(orderOpLogs.get(j).getOpName());
									orderOpLogList1.setRemark(orderOpLogs.get(j).getRemark());
									orderOpLogList1.setApprovalTaskResult(orderOpLogs.get(j).getApprovalTaskResult());
									orderOpLogLists.add(orderOpLogList1);
									// This removes from the list held by the parsed response, so
									// its op log list is left with one entry per actionId.
									orderOpLogs.remove(j);
								}
							}
							orderLog.setOrderOpLogLists(orderOpLogLists);
							orderLogs.add(orderLog);
						}
						// This reverses the whole field list, not only the entries added by this
						// response.
						Collections.reverse(orderLogs);
						// Only the first non-empty pay status is kept; later responses do not
						// overwrite it.
						if(payStatus==null || "".equals(payStatus)){
							payStatus = orderresponse.getOrderInfo().getDetailInfo().getPayStatus();	
						}
						try {
							if(firstTime){
								//获取审核人列表
								GetAuditManListFirst();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The screen data is set before OrderStatus, and the dialog is dismissed
						// only after both.
						setData(orderresponse);
						OrderStatus(orderresponse);
						progressdialog.dismiss();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
