/*
 * Lets the user pick passengers of a train order and file a return request for them. onCreate
 * reads a GetTrainOrderInfoResponse from the "orderInfo" extra, lists only the passengers whose
 * status is 1 and shows the order's contact. Either submit button first posts
 * GetTrainOrderPassengerChangeStatus for the order. Only when that reply carries code "10000" does
 * creatorder validate the reason and selection, isReturnOrder reject passengers the reply already
 * lists, and SaveAndSubmitTrainReturnOrder post the request, whose type is also the endpoint name.
 * Checkbox state lives in the adapter's static map, keyed by list position and shared by the click
 * listener and both checks.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.TrainApplicationReturnPassengeAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateTrainReturnOrderRequest;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainOrderInfoResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车票退票
 */
public class TrainReturnApplicationActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_text;

	/**
	 * The order loaded from the launching Intent; setData and both requests read its order number
	 * and contact info from the TrainOrderInfo inside it.
	 */
	private GetTrainOrderInfoResponse traininfo;
	private Intent getintent;

	private ListView train_return_application_passenger_lv;// 乘客列表
	private TextView train_return_application_contactName_tv;
	private TextView train_return_application_mobile_tv;
	private TextView train_return_application_tip_tv;
	private EditText train_return_application_reason_et;
	private Button train_return_application_save_bt;
	private Button train_return_application_sp_bt;

	private TrainApplicationReturnPassengeAdapter passengeradapter;
	private List<TrainOrderPassengerInfo> passengerList;

	/**
	 * Passenger codes of the checked rows, cleared and rebuilt by each creatorder call and sent as
	 * the request's passenger list.
	 */
	private List<String> select_passenger = new ArrayList<String>();
	private CreateTrainReturnOrderRequest createreturnorderrequest;
	/**
	 * Assigned only in the status request's success handler; isReturnOrder reads it and is reached
	 * only from that handler through creatorder.
	 */
	private GetSysDictionaryResponse PassengerTrainReturnStatus_response; // 判断乘客该状态是否可退的接口返回数据
	private List<TrainOrderPassengerInfo> passengerList_select = new ArrayList<TrainOrderPassengerInfo>(); // 选中乘客的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_return_application);
		getintent = getIntent();
		traininfo = (GetTrainOrderInfoResponse) getintent.getSerializableExtra("orderInfo");
		init();
		setData();

		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		// The two buttons differ only in the request type they pass along: the success toasts
		// report "CreateTrainReturnOrder" as creating the return order and
		// "SaveAndSubmitTrainReturnOrder" as creating it and submitting it for approval.
		train_return_application_save_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					GetTrainOrderPassengerChangeStatus("CreateTrainReturnOrder");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		train_return_application_sp_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					GetTrainOrderPassengerChangeStatus("SaveAndSubmitTrainReturnOrder");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		train_return_application_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row's view holder carries the checkbox. Toggling it and storing the new
				// state under the clicked position keeps the adapter's map, which creatorder and
				// isReturnOrder read by the same index, in step with what the screen shows.
				final TrainApplicationReturnPassengeAdapter.ViewHolder holder = (TrainApplicationReturnPassengeAdapter.ViewHolder) arg1.getTag();
				holder.check_passenge_cb.toggle();
				TrainApplicationReturnPassengeAdapter.getIsSelected().put(arg2, holder.check_passenge_cb.isChecked());
				passengeradapter.notifyDataSetChanged();
			}
		});
		train_return_application_tip_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens AdActivity with an AdvertisementInfo of type "txt_train_wxtip" to show the
				// tip text.
				AdvertisementInfo ad = new AdvertisementInfo();
				ad.setAdvType("txt_train_wxtip");
				Intent t = new Intent(TrainReturnApplicationActivity.this, AdActivity.class);
				t.putExtra("ad", ad);
				startActivity(t);
			}
		});
	}

	/**
	 * 页面初始化
	 */
	private void setData() {
		// The adapter is built on the filtered list, so selection indexes refer to positions in
		// passengerList, not in the order's full passenger list.
		passengerList = getPassengerListeffect(traininfo.getTrainOrderInfo().getPassengerListInfo());
		passengeradapter = new TrainApplicationReturnPassengeAdapter(this, passengerList);
		train_return_application_passenger_lv.setAdapter(passengeradapter);
		UiUtil.setListViewHeightBasedOnChildren(train_return_application_passenger_lv);

		train_return_application_contactName_tv.setText(traininfo.getTrainOrderInfo().getContactInfo().getContactName());
		train_return_application_mobile_tv.setText(traininfo.getTrainOrderInfo().getContactInfo().getMobile());
	}

	/**
	 * Keeps only passengers whose status is exactly 1, in their original order. For example,
	 * statuses [1, 0, 1] yield the first and third passengers, and an empty input yields an empty
	 * list.
	 */
	private List<TrainOrderPassengerInfo> getPassengerListeffect(List<TrainOrderPassengerInfo> passengerLists) {
		TrainOrderPassengerInfo in;
		List<TrainOrderPassengerInfo> temp = new ArrayList<TrainOrderPassengerInfo>();
		for (int i = 0; i < passengerLists.size(); i++) {
			in = passengerLists.get(i);
			if (in.getPassegerStatus() == 1) {
				temp.add(in);
			}
		}
		return temp;
	}

	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_train_return_application);

		train_return_application_passenger_lv = (ListView) findViewById(R.id.train_return_application_passenger_lv);
		train_return_application_reason_et = (EditText) findViewById(R.id.train_return_application_reason_et);
		train_return_application_contactName_tv = (TextView) findViewById(R.id.train_return_application_contactName_tv);
		train_return_application_mobile_tv = (TextView) findViewById(R.id.train_return_application_mobile_tv);
		train_return_application_tip_tv = (TextView) findViewById(R.id.train_return_application_tip_tv);
		train_return_application_save_bt = (Button) findViewById(R.id.train_return_application_save_bt);
		train_return_application_sp_bt = (Button) findViewById(R.id.train_return_application_sp_bt);
	}

	/**
	 * Runs from the status reply handler with the request type chosen by the button. An empty
	 * reason is reported first, then an empty selection, and only then is isReturnOrder consulted;
	 * a failure at any step stops without sending. For example, three listed passengers with rows
	 * 0 and 2 checked put two codes into select_passenger.
	 */
	private void creatorder(String s) {
		select_passenger.clear();// 清空
		for (int i = 0; i < passengerList.size(); i++) {
			if (TrainApplicationReturnPassengeAdapter.getIsSelected().get(i)) {
				select_passenger.add(passengerList.get(i).getPassengerCode());
			}
		}
		if (train_return_application_reason_et.getText().toString().equals("")) {
			UiUtil.showToast(TrainReturnApplicationActivity.this, "请填写退票原因！");
		} else if (select_passenger.size() == 0) {
			UiUtil.showToast(TrainReturnApplicationActivity.this, "未勾选需要退票的旅客");
		} else {
			if (isReturnOrder()) {
				createreturnorderrequest = new CreateTrainReturnOrderRequest();
				// The instance returned by parse() is the one filled in below, replacing the
				// object constructed on the line above.
				createreturnorderrequest = createreturnorderrequest.parse();
				createreturnorderrequest.setRequestType(s);
				createreturnorderrequest.setOrderNo(traininfo.getTrainOrderInfo().getDetailInfo().getOrderNo());
				createreturnorderrequest.setPassengerList(select_passenger);
				createreturnorderrequest.setRemark(train_return_application_reason_et.getText().toString());
				createreturnorderrequest.setContactInfo(traininfo.getTrainOrderInfo().getContactInfo());
				try {
					SaveAndSubmitTrainReturnOrder(createreturnorderrequest);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否可以退票
	 * 
	 * @return
	 */
	private boolean isReturnOrder() {
		// Rebuilds passengerList_select from the checked rows, then compares each selected
		// passenger code with the Key of every entry in the status reply's dictionary list. The
		// first match ends the check with false: a Value of "退票成功", "退票中" or "退票失败" each shows its
		// own dialog, and any other Value returns false with no dialog. The method returns true
		// only when no selected passenger appears in the list.
		boolean t = true;
		TrainOrderPassengerInfo tp;
		passengerList_select.clear();
		// 选中状态按列表中显示的乘客位置保存
		for (int i = 0; i < passengerList.size(); i++) {
			if (TrainApplicationReturnPassengeAdapter.getIsSelected().get(i)) {
				tp = new TrainOrderPassengerInfo();
				tp = passengerList.get(i);
				passengerList_select.add(tp);
			}
		}
		for (int i = 0; i < passengerList_select.size(); i++) {
			for (int j = 0; j < PassengerTrainReturnStatus_response.getDictionaryList().size(); j++) {
				if (passengerList_select.get(i).getPassengerCode().equals(PassengerTrainReturnStatus_response.getDictionaryList().get(j).get("Key"))) {
					if (PassengerTrainReturnStatus_response.getDictionaryList().get(j).get("Value").equals("退票成功")) {
						UiUtil.showDialog(TrainReturnApplicationActivity.this, "已经退票成功，请勿重复操作！");
					} else if (PassengerTrainReturnStatus_response.getDictionaryList().get(j).get("Value").equals("退票中")) {
						UiUtil.showDialog(TrainReturnApplicationActivity.this, "已经生成退票申请单,请您到退票单列表中进行后续处理，请勿重复操作！");
					} else if (PassengerTrainReturnStatus_response.getDictionaryList().get(j).get("Value").equals("退票失败")) {
						UiUtil.showDialog(TrainReturnApplicationActivity.this, "已经退票失败，请勿重复操作！");
					}
					return t = false;
				}
			}
		}
		return t;
	}

	/**
	 * 获取乘客状态
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetTrainOrderPassengerChangeStatus(final String s) throws JSONException, UnsupportedEncodingException {
		// The progress dialog shown here is dismissed in onSuccess, or handed to showFailureToast
		// on failure.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		// The body is {"request": {...}}, carrying the session fields from BaseRequest plus the
		// order number; both the endpoint and the requestType are
		// "GetTrainOrderPassengerChangeStatus".
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetTrainOrderPassengerChangeStatus");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("orderNo", traininfo.getTrainOrderInfo().getDetailInfo().getOrderNo());

		request.put("request", jsonObject);
		StringEntity stringEntity = null;

		stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + "GetTrainOrderPassengerChangeStatus");
		HttpPostUtil.post(TrainReturnApplicationActivity.this, "GetTrainOrderPassengerChangeStatus", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(TrainReturnApplicationActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				PassengerTrainReturnStatus_response = new GetSysDictionaryResponse();
				try {
					PassengerTrainReturnStatus_response = PassengerTrainReturnStatus_response.parse(response, TrainReturnApplicationActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only a "10000" code continues to creatorder with the button's request type; any
				// other code ends the flow once the dialog has been dismissed.
				if (PassengerTrainReturnStatus_response.getCode().equals("10000")) {
					creatorder(s);
				}
			}
		});
	}

	/**
	 * 创建并提交退票申请单
	 */
	public void SaveAndSubmitTrainReturnOrder(CreateTrainReturnOrderRequest createrequest) throws UnsupportedEncodingException {
		progressdialog.show();
		// Gson serialises the whole request object and wraps it as {"request": ...}, the same
		// envelope the status call builds by hand.
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(createrequest);
		String request = "{\"request\":" + str + "}";
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + createrequest.getRequestType());
		// The request type also serves as the endpoint name, so one method handles both buttons.
		HttpPostUtil.post(TrainReturnApplicationActivity.this, createrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(TrainReturnApplicationActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();

				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				CreateReturnOrChangeOrderResponse returnresponse = new CreateReturnOrChangeOrderResponse();
				try {
					returnresponse = returnresponse.parse(response, TrainReturnApplicationActivity.this);

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// On code "10000" the toast text depends on the request type. An
				// IntentOrderManager with setBeforInt(7), order style "train" and the submit flag
				// set is then saved through AppContext under "0x35" before
				// OrderManagerTrainsInfoActivity is started.
				if (returnresponse.getCode().equals("10000")) {
					if (createrequest.getRequestType().equals("SaveAndSubmitTrainReturnOrder")) {
						UiUtil.showToast(TrainReturnApplicationActivity.this, "火车票退票单已创建并提交审批");
					} else if (createrequest.getRequestType().equals("CreateTrainReturnOrder")) {
						UiUtil.showToast(TrainReturnApplicationActivity.this, "火车票退票单已创建");
					}
					IntentOrderManager im = new IntentOrderManager();
					im.setBeforInt(7);
					im.setOrder_Style("train");
					im.setSubmit(true);
					((AppContext) getApplication()).saveObject(im, "0x35");
					Intent t = new Intent(TrainReturnApplicationActivity.this, OrderManagerTrainsInfoActivity.class);
					startActivity(t);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through AppManager and returns false; every other key
		// goes to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AppManager.getAppManager().finishActivity();
		return false;
	}
}
