/*
 * Shows the rule violations a train-booking passenger has and lets the user view or pick a reason
 * for them. From order creation, it reads the cached outbound and, for a return trip, inbound
 * train objects from the application. It merges this passenger's policy entries from both legs
 * into one list and, in choose mode, loads reason options from the server. Tapping a reason
 * returns a result intent with a comma-joined "passengerId,reasonID,remark" string and the built
 * policy list. From order detail, it only shows the stored reason and policy names from the passed
 * order and passenger objects.
 */
package com.yf.Trains;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainListSeatInfo;
import com.yf.Common.TrainOrderInfo;
import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.Common.TrainPolicy;
import com.yf.Common.TrainPolicyCreateOrder;
import com.yf.Common.TrainPolicyInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Intent extras read in onCreate decide the mode: "from" picks the order-creation or order-detail
 * path, and on the creation path "type" picks read-only or choose. tripNum picks one-way (0) or
 * return (2) layout and merging.
 */
public class TrainReasonActivity extends BaseActivity{
	private ImageButton back;
	private TextView title;
	private ListView selectReasonLv;
	private ListView policyLv;
	private LinearLayout checkReasonLl;
	private LinearLayout chooseReasonLl;
	private TextView reasonTv;
	/**
	 * Cached train objects for each leg; only set on the order-creation path when tripNum is not
	 * -1.
	 */
	private TrainListInfo tiGo;
	private TrainListInfo tiBack;
	private TrainListSeatInfo seatInfoBack;
	private TrainListSeatInfo seatInfoGo;
	private TrainListSeatInfo seatInfoGoAndBack;
	private String passengerId;
	private String passengerName;
	private TextView passergerName;
	private TextView goDate;
	private TextView goWeek;
	private TextView goStations;
	private TextView goSeatClass;
	private TextView backDate;
	private TextView backWeek;
	private TextView backStations;
	private TextView backSeatClass;
	private TrainPolicy trainPolicyGo;
	private TrainPolicy trainPolicyBack;
	/**
	 * Per-leg policy entries for this passenger, left null when no entry in the leg's seat info
	 * matches passengerId.
	 */
	private List<TrainPolicyInfo> policyInfoListGo;
	private List<TrainPolicyInfo> policyInfoListBack;
	private List<TrainPolicyInfo> policyInfoListGoAndBack;
	private PolicyAdapter adapter;
	private PolicyAdapter2 adapter2;
	/**
	 * Built by initPolicyList from the merged list and sent back as the "policylist" extra
	 * whenever a reason is chosen.
	 */
	private List<TrainPolicyCreateOrder> policyList;
	private ImageView goIcon;
	private RelativeLayout goRl;
	private RelativeLayout backRl;
	private ReasonAdapter reasonAdapter;
	private GetSysDictionaryResponse systemresponse;
	/**
	 * Parallel lists filled from the dictionary response: list holds the display text and listId
	 * holds the key at the same index, so a row position picks both.
	 */
	private ArrayList<String> list;
	private ArrayList<String> listId;
	/**
	 * Reason text chosen earlier, passed in by the caller; null when none was chosen, which
	 * changes how row 0 is labelled and prefilled.
	 */
	private String reason = null;
	private int tripNum;
	private String type;
	private String from;
	private TrainOrderInfo trainOrderInfo;
	private TrainOrderPassengerInfo passengerInfo;
	/**
	 * Stays -1 until a reason row is picked; then it holds the numeric key parsed from listId.
	 */
	private int reasonID = -1;
	private StringBuffer newAddPassengerInfo;
	private String reasonRemark = "";
	/**
	 * Row chosen earlier by the caller, or -1; used to restore the highlight and, when 0, to
	 * prefill the free-text dialog.
	 */
	private int reasonSelectPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_reason);
		
		type = getIntent().getStringExtra("type");
		from = getIntent().getStringExtra("from");
		passengerId = getIntent().getStringExtra("passengerId");
		passengerName = getIntent().getStringExtra("name");
		// tripNum defaults to -1 when the extra is absent, which skips loading the cached trains
		// below.
		tripNum = getIntent().getIntExtra("tripNum", -1);
		reason = getIntent().getStringExtra("reason");
		reasonSelectPosition = getIntent().getIntExtra("position", -1);
		
		trainOrderInfo = (TrainOrderInfo) getIntent().getSerializableExtra("trainInfo");
		passengerInfo = (TrainOrderPassengerInfo) getIntent().getSerializableExtra("passengerInfo");
		
		// Views must be bound before either data path runs, since both write straight into them.
		init();
		// A missing "from" extra would make this equals call throw, so callers must always supply
		// it.
		if(from.equals("order_create")){
			if(tripNum!=-1){
				// Only the first seat entry of each cached train is used; its policy list holds
				// the per-passenger violations.
				tiGo = (TrainListInfo) ((AppContext)getApplication()).readObject("0x31");
				seatInfoGo = tiGo.getSeatInfoList().get(0);
				if(tripNum == 2){
					tiBack = (TrainListInfo) ((AppContext)getApplication()).readObject("0x32");
					seatInfoBack = tiBack.getSeatInfoList().get(0);
				}
			}
			// initPolicyList must run before setData, because setData attaches PolicyAdapter,
			// which reads policyInfoListGoAndBack.
			initPolicyList();
			setData();
		}else if(from.equals("order_detail")){
			setDataFromDetail();
		}
	}
	/**
	 * Strips the year from a yyyy-MM-dd date, leaving MM-dd.
	 */
	private String cutYear(String date) {
		// Throws ArrayIndexOutOfBoundsException when the date has fewer than two hyphens.
		String[] temps = date.split("-");
		return temps[1]+"-"+temps[2];
	}
	/**
	 * Read-only view for an existing order: the reason text comes from the first policy entry
	 * only, while PolicyAdapter2 lists every entry's name.
	 */
	private void setDataFromDetail() {
		title.setText("违规原因");
		checkReasonLl.setVisibility(View.VISIBLE);
		chooseReasonLl.setVisibility(View.GONE);
		reasonTv.setText(passengerInfo.getPolicyList().get(0).getReasonContent());
		
		passergerName.setText(passengerName);
		adapter2 = new PolicyAdapter2();
		policyLv.setAdapter(adapter2);
		// Only the outbound row is filled here; the return row keeps its layout defaults.
		goDate.setText(cutYear(trainOrderInfo.getTrainInfo().getDepartureDate()));
		int day = CalendarActivity.StringToDate(trainOrderInfo.getTrainInfo().getDepartureDate()).getDay();
		goWeek.setText(CalendarActivity.getWeek1(day));
		goStations.setText(trainOrderInfo.getTrainInfo().getOriginCityName()+"-"+trainOrderInfo.getTrainInfo().getDestinationCityName());
		goSeatClass.setText(trainOrderInfo.getTrainInfo().getSeatName());
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.title_return_bt);
		title = (TextView) findViewById(R.id.title_tv);
		selectReasonLv = (ListView) findViewById(R.id.list_reason_select);
		policyLv = (ListView) findViewById(R.id.policy_lv);
		reasonTv = (TextView) findViewById(R.id.reason_tv);
		checkReasonLl = (LinearLayout) findViewById(R.id.check_reason_ll);
		chooseReasonLl = (LinearLayout) findViewById(R.id.choose_reason_ll);
		
		passergerName = (TextView) findViewById(R.id.passenger_name_tv);
		goRl = (RelativeLayout) findViewById(R.id.qu_rl);
		backRl = (RelativeLayout) findViewById(R.id.fan_rl);
		goDate = (TextView) findViewById(R.id.qu_date_tv);
		goWeek = (TextView) findViewById(R.id.qu_week_tv);
		goStations = (TextView) findViewById(R.id.qu_city_tv);
		goSeatClass = (TextView) findViewById(R.id.qu_seat_class_tv);
		backDate = (TextView) findViewById(R.id.fan_date_tv);
		backWeek = (TextView) findViewById(R.id.fan_week_tv);
		backStations = (TextView) findViewById(R.id.fan_city_tv);
		backSeatClass = (TextView) findViewById(R.id.fan_seat_class_tv);
		
		goIcon = (ImageView) findViewById(R.id.qu_iv);
		// The outbound marker icon is hidden for one-way trips and kept for return trips.
		if(tripNum == 0){
			goIcon.setVisibility(View.GONE);
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen through the shared activity manager and sets no result, so
				// the caller sees a cancel.
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	
	private void initPolicyList() {
		back = (ImageButton) findViewById(R.id.title_return_bt);
		title = (TextView) findViewById(R.id.title_tv);
		selectReasonLv = (ListView) findViewById(R.id.list_reason_select);
		policyLv = (ListView) findViewById(R.id.policy_lv);
		reasonTv = (TextView) findViewById(R.id.reason_tv);
		checkReasonLl = (LinearLayout) findViewById(R.id.check_reason_ll);
		chooseReasonLl = (LinearLayout) findViewById(R.id.choose_reason_ll);
		
		passergerName = (TextView) findViewById(R.id.passenger_name_tv);
		goRl = (RelativeLayout) findViewById(R.id.qu_rl);
		backRl = (RelativeLayout) findViewById(R.id.fan_rl);
		goDate = (TextView) findViewById(R.id.qu_date_tv);
		goWeek = (TextView) findViewById(R.id.qu_week_tv);
		goStations = (TextView) findViewById(R.id.qu_city_tv);
		goSeatClass = (TextView) findViewById(R.id.qu_seat_class_tv);
		backDate = (TextView) findViewById(R.id.fan_date_tv);
		backWeek = (TextView) findViewById(R.id.fan_week_tv);
		backStations = (TextView) findViewById(R.id.fan_city_tv);
		backSeatClass = (TextView) findViewById(R.id.fan_seat_class_tv);
		
		// Both lists are created fresh on each call, so running it again does not keep entries
		// from an earlier run.
		policyList = new ArrayList<TrainPolicyCreateOrder>();
		policyInfoListGoAndBack = new ArrayList<TrainPolicyInfo>();
		if(tripNum == 0){ //去程
			if(seatInfoGo.getPolicyList()!=null){
				// There is no break, so if several entries share this passengerId the last one
				// wins.
				for (int i = 0; i < seatInfoGo.getPolicyList().size(); i++) {
					if(seatInfoGo.getPolicyList().get(i).getPsngrId().equals(passengerId)){
						//说明当前乘机人有违规原因项
						policyInfoListGo = seatInfoGo.getPolicyList().get(i).getPolicyInfoList();
					}
				}
			}
			// For one way, the merged list is the same list object as the go list, not a copy, or an
			// empty list when no entry matched.
			policyInfoListGoAndBack = policyInfoListGo != null ? policyInfoListGo : new ArrayList<TrainPolicyInfo>();
		}else if(tripNum == 2){ //往返
			if(seatInfoGo.getPolicyList()!=null){
				for (int i = 0; i < seatInfoGo.getPolicyList().size(); i++) {
					if(seatInfoGo.getPolicyList().get(i).getPsngrId().equals(passengerId)){
						//说明当前乘机人有违规原因项
						policyInfoListGo = seatInfoGo.getPolicyList().get(i).getPolicyInfoList();
					}
				}
			}
			// The inbound leg is matched the same way as the outbound leg, so the two lists can
			// overlap.
			if(seatInfoBack.getPolicyList()!=null){
				for (int i = 0; i < seatInfoBack.getPolicyList().size(); i++) {
					if(seatInfoBack.getPolicyList().get(i).getPsngrId().equals(passengerId)){
						//说明当前乘机人有违规原因项
						policyInfoListBack = seatInfoBack.getPolicyList().get(i).getPolicyInfoList();
					}
				}
			}
			Log.e("tag", (policyInfoListGo == null ? 0 : policyInfoListGo.size())+"----"
					+(policyInfoListBack == null ? 0 : policyInfoListBack.size()));
			//去程和返程违规原因合并
			List<TrainPolicyInfo> temp = new ArrayList<TrainPolicyInfo>();
			policyInfoListGoAndBack = new ArrayList<TrainPolicyInfo>();
			
			if(policyInfoListGo!=null){
				// Outbound entries go in unchecked, so duplicates within the outbound list stay;
				// inbound entries are checked against everything already in temp, including
				// earlier inbound additions.
				temp.addAll(policyInfoListGo);
			}
			if(policyInfoListBack!=null){
				for (int i = 0; i < policyInfoListBack.size(); i++) {
					boolean add = true;
					for (int j = 0; j < temp.size(); j++) {
						if(temp.get(j).getReasonID().equals(policyInfoListBack.get(i).getReasonID())){
							add = false;
							break;
						}
					}
					if(add == true){
						temp.add(policyInfoListBack.get(i));
					}
				}
			}
			policyInfoListGoAndBack.addAll(temp);
		}
		
		// For a tripNum other than 0 or 2, the merged list stays empty and no policy objects are
		// built.
		for (int j = 0; j < policyInfoListGoAndBack.size(); j++) {
			TrainPolicyCreateOrder policy = new TrainPolicyCreateOrder();
			// parseInt throws NumberFormatException if a define type is not numeric text, which
			// would stop onCreate.
			policy.setDefineType(Integer.parseInt(policyInfoListGoAndBack.get(j).getDefineType()));
			policy.setPassengerCode(passengerId);
			// Forced policies get one fixed description label and all others get a second label.
			if(policyInfoListGoAndBack.get(j).isForce()){
				policy.setPolicyDescription("强制");
			}else{
				policy.setPolicyDescription("建议");
			}
			policy.setPolicyId(policyInfoListGoAndBack.get(j).getPolicyID());
			// The policy name is taken from the entry's remark, the same text PolicyAdapter shows.
			policy.setPolicyName(policyInfoListGoAndBack.get(j).getRemark());
			policyList.add(policy);
		}
	}

	private void setData() {
		// These buffers and lists must exist before the dictionary request is sent, because its
		// callback clears and fills list and listId and the click handler writes into
		// newAddPassengerInfo.
		newAddPassengerInfo = new StringBuffer();
		list = new ArrayList<String>();
		listId = new ArrayList<String>();
		adapter = new PolicyAdapter();
		reasonAdapter = new ReasonAdapter();
		if(tripNum == 0){
			Log.e("log", "tripnum =  0 ");
			setGoData();
			backRl.setVisibility(View.GONE);
		}else if(tripNum == 2){
			setGoData();
			setBackData();
			backRl.setVisibility(View.VISIBLE);
		}
		policyLv.setAdapter(adapter);
		
		// In "check" mode only the reason passed in is shown and no request is made, so the reason
		// list stays empty.
		if(type.equals("check")){
			title.setText("违规原因");
			checkReasonLl.setVisibility(View.VISIBLE);
			chooseReasonLl.setVisibility(View.GONE);
			reasonTv.setText(reason);
		}else if(type.equals("choose")){
			title.setText("选择违规原因");
			checkReasonLl.setVisibility(View.GONE);
			chooseReasonLl.setVisibility(View.VISIBLE);
			// The dictionary request is built for one fixed type number; the response fills the
			// reason list asynchronously.
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(20);
			try {
				GetSysDictionary(gethsrequest);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		selectReasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The position is copied into a final local so the dialog's anonymous listener can
				// capture it.
				final int finalPositon;
				// Row 0 is the free-text option: it opens an input dialog instead of returning the
				// dictionary text at once.
				if(position == 0){
					finalPositon = position;
					reasonAdapter.setSelectItem(position);
					reasonAdapter.notifyDataSetInvalidated();
					final View etview = getLayoutInflater().inflate(
							R.layout.dialog_edittext, null);
					final EditText et = (EditText) etview
							.findViewById(R.id.edittext);
					et.setHint("请填写您的违规原因");
					
					// The earlier custom text is prefilled only when row 0 was also the earlier
					// choice, and the cursor is put at its end.
					if(reasonSelectPosition == 0 && reason!=null){
						et.setText(reason);
						et.setSelection(et.getText().length());
					}
					CustomDialog.Builder builder = new CustomDialog.Builder(
							TrainReasonActivity.this,
							"示例出行", "提交");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setCustomView(etview);
					customDialog
							.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									if (!et.getText().toString().trim()
											.equals("")) {
										reasonRemark = et.getText()
												.toString().trim();
										
										// A typed reason still carries the key of dictionary row
										// 0, while the remark is the typed text.
										reasonID = Integer.valueOf(listId.get(0));
										// The buffer is cleared first, so repeated picks never
										// stack. For example, passengerId "P1", key 3 and remark
										// "late" give "P1,3,late".
										newAddPassengerInfo.setLength(0);
										newAddPassengerInfo.append(passengerId);
										newAddPassengerInfo.append(","+reasonID);
										newAddPassengerInfo.append(","+reasonRemark);
										Intent i = new Intent();
										i.putExtra("info", newAddPassengerInfo.toString());
										// The list is cast to Serializable so the extra goes in as
										// one serializable value; the caller gets the whole policy
										// list with each reason.
										i.putExtra("policylist", (Serializable)policyList);
										Log.e("tag", finalPositon+"   选择原因的position");
										i.putExtra("position", finalPositon);
										setResult(RESULT_OK, i);
										AppManager.getAppManager().finishActivity(TrainReasonActivity.this);
									} else {
										UiUtil.showToast(
												TrainReasonActivity.this,
												"违规原因不能为空，请重新填写");
									}
									customDialog.dismiss();
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
					customDialog.show();
					// Toggles the soft keyboard after the dialog is shown so the user can type
					// into the field.
					InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(TrainReasonActivity.this.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else{
					// Any other row returns at once, using its dictionary key and display text as
					// the reason.
					finalPositon = position;
					reasonAdapter.setSelectItem(position);
					reasonAdapter.notifyDataSetInvalidated();
					reasonID = Integer.parseInt(listId.get(position));
					reasonRemark = list.get(position);
					
					newAddPassengerInfo.setLength(0);
					newAddPassengerInfo.append(passengerId);
					newAddPassengerInfo.append(","+reasonID);
					newAddPassengerInfo.append(","+reasonRemark);
					
					Intent i = new Intent();
					i.putExtra("info", newAddPassengerInfo.toString());
					i.putExtra("policylist", (Serializable)policyList);
					Log.e("tag", finalPositon+"   选择原因的position");
					i.putExtra("position", finalPositon);
					setResult(RESULT_OK, i);
					AppManager.getAppManager().finishActivity(TrainReasonActivity.this);
				}
			}
		});
		
	}

	private void setGoData() {
		passergerName.setText(passengerName);
		goDate.setText(cutYear(tiGo.getBaseInfo().getStartDate()));
		int day = CalendarActivity.StringToDate(tiGo.getBaseInfo().getStartDate()).getDay();
		goWeek.setText(CalendarActivity.getWeek1(day));
		goStations.setText(tiGo.getBaseInfo().getStartStation()+"-"+tiGo.getBaseInfo().getEndStation());
		goSeatClass.setText(tiGo.getSeatInfoList().get(0).getSeatName());
	}
	
	private void setBackData() {
		backDate.setText(cutYear(tiBack.getBaseInfo().getStartDate()));
		int day = CalendarActivity.StringToDate(tiBack.getBaseInfo().getStartDate()).getDay();
		backWeek.setText(CalendarActivity.getWeek1(day));
		backStations.setText(tiBack.getBaseInfo().getStartStation()+"-"+tiBack.getBaseInfo().getEndStation());
		backSeatClass.setText(tiBack.getSeatInfoList().get(0).getSeatName());
	}

	/**
	 * http请求启动
	 * 
	 * @param getdictionaryrequest
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// The progress dialog is shown before posting, and the failure and success handlers both
		// dismiss it.
		progressdialog.show();
		// The body is a JSON object whose "request" member holds the shared session fields from
		// BaseRequest plus the dictionary type.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType",
				BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		
		jsonObject.put("type",
				getdictionaryrequest.getType());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);

		// The body is sent as UTF-8 JSON; this constructor is where UnsupportedEncodingException
		// can come from.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this,
				"GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On failure the lists are left as they were, so the reason list stays
						// empty on a first load.
						UiUtil.showFailureToast(TrainReasonActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,
									TrainReasonActivity.this);
							// The lists are rebuilt only when the response code matches this
							// success value; any other code dismisses the dialog and shows
							// nothing.
							if (systemresponse.getCode().equals(
									"10000")) {
								list.clear();
								listId.clear();
								for (int i = 0; i < systemresponse
										.getDictionaryList().size(); i++) {
									// Row 0 is labelled specially: with no earlier reason, it
									// shows the dictionary text; if row 0 was the earlier choice,
									// it shows a prefix plus the earlier custom text; otherwise,
									// it shows the dictionary text.
									if (i == 0) {
										if (reason == null) {
											list.add(systemresponse
													.getDictionaryList().get(i)
													.get("Value"));
										}else if(reasonSelectPosition == 0){
											list.add("其他："+reason);
										}else{
											list.add(systemresponse
													.getDictionaryList().get(i)
													.get("Value"));
										}
										
									} else {
										list.add(systemresponse
												.getDictionaryList().get(i)
												.get("Value"));
									}
									Log.e("tag", list.size()+"------");
									// Keys are added for every row, whatever the row 0 label, so
									// positions in list and listId stay aligned.
									listId.add(systemresponse
											.getDictionaryList().get(i)
											.get("Key"));
								}
								// The adapter is attached only after the lists are filled;
								// notifyDataSetInvalidated then redraws with the earlier row
								// highlighted.
								selectReasonLv.setAdapter(reasonAdapter);
								if(reasonSelectPosition != -1){
									reasonAdapter.setSelectItem(reasonSelectPosition);
									reasonAdapter.notifyDataSetInvalidated();
								}
										
							}
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							progressdialog.dismiss();
						}
					}

				});

	}
	
	/**
	 * Lists the merged violations for order creation, showing each entry's reason ID and remark.
	 */
	private class PolicyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return policyInfoListGoAndBack.size();
		}

		@Override
		public Object getItem(int position) {
			return policyInfoListGoAndBack.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (view == null) {
				view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_policy_list,
						null);
				viewholder = new ViewHolder();
				viewholder.IDTv = (TextView) view.findViewById(R.id.reasonid_tv);
				viewholder.reMarkTv = (TextView) view.findViewById(R.id.remark_tv);
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
			}
			viewholder.IDTv.setText(policyInfoListGoAndBack.get(position).getReasonID());
			viewholder.reMarkTv.setText(policyInfoListGoAndBack.get(position).getRemark());
			return view;
		}
		
		final class ViewHolder {
			TextView IDTv;
			TextView reMarkTv;

		}
		
	}
	/**
	 * Lists the violations of an existing order from passengerInfo; only the name field is set,
	 * and the ID view keeps its layout default.
	 */
	private class PolicyAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			return passengerInfo.getPolicyList().size();
		}

		@Override
		public Object getItem(int position) {
			return passengerInfo.getPolicyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (view == null) {
				view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_policy_list,
						null);
				viewholder = new ViewHolder();
				viewholder.IDTv = (TextView) view.findViewById(R.id.reasonid_tv);
				viewholder.reMarkTv = (TextView) view.findViewById(R.id.remark_tv);
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
			}
			viewholder.reMarkTv.setText(passengerInfo.getPolicyList().get(position).getPolicyName());
			return view;
		}
		
		final class ViewHolder {
			TextView IDTv;
			TextView reMarkTv;

		}
		
	}

	/**
	 * Shows the reason texts from list, highlighting the row at selectItem in the price color with
	 * its check icon visible.
	 */
	private class ReasonAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * -1 means no row is highlighted; it is set from a tap or from the caller's earlier
		 * position.
		 */
		private int selectItem = -1;
		public void setSelectItem(int value) {
			selectItem = value;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (view == null) {
				view = LayoutInflater.from(TrainReasonActivity.this).inflate(R.layout.item_train_choose_reason,
						null);
				viewholder = new ViewHolder();
				viewholder.reMarkTv = (TextView) view.findViewById(R.id.reason_tv);
				viewholder.checkImg = (ImageView) view.findViewById(R.id.check_img);
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
			}
			
			viewholder.reMarkTv.setText(list.get(position));
			// Color and icon are reset on every bind, because recycled row views may still carry
			// the highlight from another position.
			viewholder.reMarkTv.setTextColor(Color.BLACK);
			viewholder.checkImg.setVisibility(View.GONE);
			if(selectItem == position){
				viewholder.reMarkTv.setTextColor(getResources().getColor(
						R.color.price_color));
				viewholder.checkImg.setVisibility(View.VISIBLE);
			}
			return view;
		}
		
		final class ViewHolder {
			TextView reMarkTv;
			ImageView checkImg;
		}
		
	}

}
