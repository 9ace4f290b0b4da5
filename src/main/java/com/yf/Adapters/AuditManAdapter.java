/*
 * Lists an order's approvers one per row, each with three buttons that ask the server to remind
 * that approver by app, SMS or WeChat. getView binds the name, an alternating row colour and the
 * button states, then wires each button to Push with the row position and a reminder type. Push
 * posts a SendRemindMsg JSON request carrying the session fields from BaseRequest, the order
 * number and the approver's user ID. The host ShowAuditManActivity supplies both the context and
 * the progress dialog: Push shows the dialog before sending, and the response handler closes it.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AuditManInfo;
import com.yf.Net.BaseRequest;
import com.yf.OrderManage.ShowAuditManActivity;
import com.yf.Response.BaseResponse;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditManAdapter extends BaseAdapter{

	/**
	 * Host activity. Push also uses its progressdialog field, so this must be the live activity
	 * that shows the list.
	 */
	private ShowAuditManActivity mcontext;
	private List<AuditManInfo> mlist;
	/**
	 * Order whose approvers are listed; it is sent as orderNo in every reminder request.
	 */
	private String orderNo;
	/**
	 * When false, every reminder button is disabled, whatever the approver's per-channel flags
	 * say.
	 */
	private boolean isCanPost;
	public AuditManAdapter(ShowAuditManActivity mcontext,List<AuditManInfo> mlist,String orderNo,String opName,boolean isCanPost){
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.orderNo = orderNo;
		this.isCanPost = isCanPost;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = new ViewHold();
		if(convertView == null){ 
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_auditmans, null);
			viewhold.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
			viewhold.app_bt = (Button)convertView.findViewById(R.id.app_bt);
			viewhold.sms_bt = (Button)convertView.findViewById(R.id.sms_bt);
			viewhold.wx_bt = (Button)convertView.findViewById(R.id.wx_bt);
			convertView.setTag(viewhold);
		}else{
			viewhold = (ViewHold)convertView.getTag();
		}
		// Stripes the rows. When (position+1) is even the row is grey, so position 1 gives 2%2==0
		// and #f0f0f0, while position 2 stays white. Both branches set a colour because a recycled
		// row keeps the colour of its last position.
		if((position+1)%2==0){
			convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));  
		}else{
			convertView.setBackgroundColor(Color.parseColor("#ffffff")); 
		}
		if(isCanPost){
			viewhold.name_tv.setText(mlist.get(position).getCnName());
			// Each channel button is enabled only if the approver's matching remind flag is true.
			viewhold.app_bt.setEnabled(mlist.get(position).isAPPRemind());
			viewhold.sms_bt.setEnabled(mlist.get(position).isSMSRemind());
			viewhold.wx_bt.setEnabled(mlist.get(position).isWXRemind());
		}else{
			viewhold.name_tv.setText(mlist.get(position).getCnName());
			viewhold.app_bt.setEnabled(false);
			viewhold.sms_bt.setEnabled(false);
			viewhold.wx_bt.setEnabled(false);
		}
		
		// Listeners are attached on every bind and replace the recycled row's old ones, so a click
		// always uses this row's current position. The app button sends type 3.
		viewhold.app_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Push(position,3);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The SMS button sends type 1.
		viewhold.sms_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Push(position,1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The WeChat button sends type 2.
		viewhold.wx_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Push(position,2);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHold{
		TextView name_tv;
		Button app_bt;
		Button sms_bt;
		Button wx_bt;
	}
	
	//提醒审批人审批订单，type为提醒方式（1短信，2微信，3APP）
	public void Push(int position,int type) throws JSONException, UnsupportedEncodingException{
		// The dialog is shown before the body is built. If the JSON or encoding step throws, the
		// exception reaches the click listener, which only prints it.
		mcontext.progressdialog.show();
		// The body is {"request": {...}}. The inner object holds the common session fields from
		// BaseRequest, then requestType, orderNo, the approver's userID as auditID, and the
		// channel type.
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
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("requestType","SendRemindMsg");
		jsonObject.put("orderNo",orderNo);
		jsonObject.put("auditID", mlist.get(position).getUserID());
		jsonObject.put("type", type);
		request.put("request", jsonObject);
		// The request is serialised as UTF-8 JSON; this constructor is the source of the
		// UnsupportedEncodingException that Push declares.
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
	    Log.e("tag", "向服务器发送：SendRemindMsg orderNo="+orderNo+" type="+type);
	    HttpPostUtil.post(mcontext,"SendRemindMsg", stringEntity, "application/json", new JsonHttpResponseHandler(){

	        @Override
	        public void onFailure(int statusCode, Header[] headers,
	                Throwable throwable, JSONObject errorResponse) {
	            super.onFailure(statusCode, headers, throwable, errorResponse);
	            // A failed request passes the dialog to the failure toast helper as well.
	            UiUtil.showFailureToast(mcontext,mcontext.progressdialog);
	        }
	        @Override
	        public void onSuccess(int statusCode, Header[] headers,
	                JSONObject response) {
	            super.onSuccess(statusCode, headers, response);
	            Log.e("tag", statusCode+"接收到的数据为："+response.toString());
	            // The dialog is dismissed before parsing, so it closes even when the reply cannot
	            // be parsed.
	            mcontext.progressdialog.dismiss();
	            BaseResponse res = new BaseResponse();
	            try {
	            	// If parsing throws, res stays the empty BaseResponse created just above.
	            	res = res.myparse(response,mcontext);
	            } catch (JsonSyntaxException e1) {
	                e1.printStackTrace();
	            } catch (JSONException e1) {
	                e1.printStackTrace();
	            }
	            // Only a code of "10000" shows the confirmation toast; any other code shows
	            // nothing here.
	            if(res.getCode().equals("10000")){
	            	UiUtil.showToast(mcontext, "提醒审批信息已发出");
	            }      
	        }
	    });
	}
	
}
