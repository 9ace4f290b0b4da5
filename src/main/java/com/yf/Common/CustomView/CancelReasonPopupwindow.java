/*
 * Shows a list of cancellation reasons taken from a dictionary response and, when one is tapped,
 * posts a cancel-order request carrying that reason's key. The constructor copies each dictionary
 * entry's "Key" and "Value" into two parallel arrays and then builds the window. The adapter reads
 * the same list to show each "Value", so a row position indexes both the list and the arrays.
 * Picking a row sets the reason id on the caller's CancelOrderRequest, sends it through
 * HttpPostUtil while the caller's progress dialog is shown, and closes the window. A response code
 * of "10000" opens the order info screen and finishes the current activity through AppManager.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelReasonPopupwindow extends PopupWindow {
	
	private View mView;
	private TextView close;
	private ListView listView;
	private Activity context;
	private CustomProgressDialog progressdialog;
	/**
	 * Keys and display values, filled in dictionary-list order so that index i in each array
	 * matches adapter row i.
	 */
	private String[] cencel_key;
	private String[] cencel_value;

	public CancelReasonPopupwindow(Activity context,GetSysDictionaryResponse systemresponse,final CancelOrderRequest cancelOrderRequest,CustomProgressDialog progressdialog) {
		super(context);
		this.context = context;
		this.progressdialog = progressdialog;
		try {
			// Both arrays are sized to the dictionary list. An empty list gives zero-length arrays
			// and an empty ListView.
			cencel_key = new String[systemresponse.getDictionaryList().size()];
			cencel_value = new String[systemresponse.getDictionaryList().size()];
			for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
				// Each entry is read as a raw Map. An entry without "Key" or "Value" leaves null
				// in that slot.
				cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
				cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
			}
			initView(context,systemresponse,cancelOrderRequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(Activity context, GetSysDictionaryResponse systemresponse,final CancelOrderRequest cancelOrderRequest) throws JSONException, UnsupportedEncodingException {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pop_cancel_reason, null);
		close = (TextView) mView.findViewById(R.id.close_tv);
		listView = (ListView) mView.findViewById(R.id.reason_lv);
		
		setContentView(mView);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelReasonPopupwindow.class);
				dismiss();
			}
		});
		
		// The adapter reads the response itself rather than the arrays, so both must come from the
		// same list for positions to line up.
		listView.setAdapter(new MAdapter(context, systemresponse));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, CancelReasonPopupwindow.class);
				// The chosen key must parse as an integer. Integer.valueOf throws
				// NumberFormatException otherwise, and only the two checked exceptions below are
				// caught.
				cancelOrderRequest.setCancelReasonId(Integer.valueOf(cencel_key[position]));
				try {
					// The request is only started here, and the popup is dismissed at once. The
					// response handler runs later against the activity, not this window.
					CancelOrderFirst(cancelOrderRequest);
					dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		Log.i("====", height + "----" + width);
		// The width is the display width minus 200 pixels, so a 1080-pixel-wide screen gives an
		// 880-pixel popup.
		this.setWidth(width - 200);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Dimming starts as soon as the popup is constructed, not when it is shown. The dismiss
		// listener below puts the alpha back to 1.0.
		backgroundAlpha(context, (float) 0.3);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity mContext, float bgAlpha) {
		// Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Restoring later
		// only resets the alpha; the flag stays set.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mContext.getWindow().setAttributes(lp);
	}
	
private void CancelOrderFirst(CancelOrderRequest cancelOrderRequest) throws JSONException, UnsupportedEncodingException{
		
		// The shared dialog may already be visible from the caller, so it is dismissed before
		// being shown again for this request.
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
		progressdialog.show(); 
		// 向服务器发送的信息
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		
		// Starts from the common base fields supplied by Function and adds the order fields. The
		// body becomes {"request":{...base fields, requestType, orderNo, actId, cancelReasonId}}.
		jsonObject = Function.getInstance().getBasicJsonObjectData(context);
		
		jsonObject.put("requestType", CancelOrderRequest.getRequestType());
		jsonObject.put("orderNo", cancelOrderRequest.getOrderNo());
		jsonObject.put("actId", cancelOrderRequest.getActId());
		jsonObject.put("cancelReasonId", cancelOrderRequest.getCancelReasonId());
		request.put("request", jsonObject);
		// The charset-taking StringEntity constructor is what can throw
		// UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context,CancelOrderRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
			// 成功的方法
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				BaseResponse Baseresponse = new BaseResponse();
				try {
					Baseresponse = Baseresponse.myparse(response,context);
					// The dialog is closed for any parsed code. A code other than "10000" closes
					// it without a toast or navigation.
					progressdialog.dismiss();
					if (Baseresponse.getCode().equals("10000")) {
						UiUtil.showToast(context,"订单已取消成功");
						
						Intent intent = new Intent(context, OrderManagerPlanesInfoActivity.class);
						// The "canceled" extra tells the order info screen it was opened after a
						// successful cancel.
						intent.putExtra("canceled", true);
						context.startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
					UiUtil.showFailureToast(context, progressdialog);
				} catch (JSONException e1) {
					e1.printStackTrace();
					UiUtil.showFailureToast(context, progressdialog);
				}catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(context, progressdialog);
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// HTTP or network failures show the failure toast, which receives the progress
				// dialog.
				UiUtil.showFailureToast(context, progressdialog);
			};

		});
	}
	

	/**
	 * Lists the "Value" text of each dictionary entry. Rows are recycled through a ViewHolder
	 * stored in the view's tag.
	 */
	public class MAdapter extends BaseAdapter {

		private GetSysDictionaryResponse systemresponse;
		private Context context;

		public MAdapter(Context context, GetSysDictionaryResponse systemresponse) {
			this.context = context;
			this.systemresponse = systemresponse;
		}

		@Override
		public int getCount() {
			return systemresponse.getDictionaryList().size();
		}

		@Override
		public Object getItem(int position) {
			return systemresponse.getDictionaryList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated only when no recycled view is supplied; otherwise its
			// holder is taken back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_cancel_reason, null);
				holder.contentTv = (TextView) convertView.findViewById(R.id.reason_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.contentTv.setText((CharSequence) ((Map) systemresponse.getDictionaryList().get(position)).get("Value"));
			return convertView;
		}

		final class ViewHolder {
			TextView contentTv;
		}
	}
}
