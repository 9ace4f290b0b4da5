/*
 * Collects one violation reason for each passenger policy entry of a chosen flight, then hands the
 * collected reasons to the next booking screen. onCreate picks the flight from the application
 * object cache by trip type and leg, and init takes the policy list from that flight. showinfo
 * renders the entry at selectint, and getListIllegalReason fills the reason list from the cached
 * dictionary or the server. Each Next click records a ViolateReasion and advances. After the last
 * entry the list is saved under a cache key chosen by leg, and the order screen or the second-leg
 * flight list is started. The static selectedItem and MyAdapter's static check map are shared
 * state, and they are reset after each step and in onRestart.
 */
package com.yf.Airplanes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.ViolateReasion;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class IllegalReasonActivity extends BaseActivity {
	private TextView people_reason_tv;		//姓名 + 政策+条
	private TextView number_reason;			//政策条数：几/总
	private TextView md_flight_tv;			//秒单航班
	private ImageButton title_return_bt;	//返回键
	private Button re_select_hb_bt;			//重新选择航班
	private Button reason_next_bt;			//下一步  确定
	private ListView reason_lv;				//命中政策条详情
	private ListView list_reason_select;	//选择的理由
	
	
	private MyAdapter mAdapter;
	private ArrayList<String> list;
	private ArrayList<Integer> list_Id;
	/**
	 * Index of the chosen row in list, or -1 for none. It is static so the static
	 * MyAdapter.getView can read it to colour the row. It is reset in init, after every Next click
	 * and in onRestart.
	 */
	private static int selectedItem = -1;		//选中的item
	private FlightInfo fi = null;
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();
	private List<PassengerPolicy> passengerpolicy = new ArrayList<PassengerPolicy>();
	private List<PassengerInfo> passages = new ArrayList<PassengerInfo>();
	private GetSysDictionaryResponse systemresponse;
	private Intent geti;
	/**
	 * Index into passengerpolicy of the entry currently on screen; it drives showinfo's name,
	 * counter and button text.
	 */
	private int selectint = 0;
	/**
	 * Index of the entry whose reason is recorded next. It starts at -1 and is incremented before
	 * each record, so it trails selectint by one until the last entry.
	 */
	private int page = -1;
	private int tripType = -1;
	private int tripNum = -1;
	private String style = "";
	
	/**
	 * Reads tripType, tripNum and style from the intent. init dereferences fi, so it needs one of
	 * the combinations below to find a FlightInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_reason);
		geti = getIntent();
		tripType = geti.getIntExtra("tripType", -1);
		tripNum = geti.getIntExtra("tripNum", -1);
		style = geti.getStringExtra("style");
		Log.e("tag", "违规原因" + tripType + "...."+ tripNum);
		// tripType 1 reads key 0x07 whatever tripNum is. Types 2 and 3 read 0x08 for leg 1 and
		// 0x09 for leg 2; any other combination leaves fi null.
		if (tripType == 1) {
			fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x07");			
		} else if (tripType == 2 && tripNum == 1) {
			fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
		} else if (tripType == 2 && tripNum == 2) {
			fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");			
		} else if (tripType == 3 && tripNum == 1) {
			fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
		} else if (tripType == 3 && tripNum == 2) {
			fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");			
		}
		
		// init must run before showinfo and getListIllegalReason, because it binds the views,
		// creates list and list_Id, and loads passengerpolicy.
		init();
		showinfo();
		getListIllegalReason();

		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		re_select_hb_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		reason_next_bt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.e("tag", "违规原因选择项："+ selectedItem);
				// Proceeds only when a row is chosen and its text is not the unedited "other"
				// entry. Confirming non-empty text in the dialog replaces that entry, which lets
				// it pass this check.
				if (selectedItem != -1 && !list.get(selectedItem).equals("其他(请填写原因)")) {
					// Example with 3 entries: clicks 1 and 2 move selectint to 1 then 2 and page
					// to 0 then 1. Click 3 fails this test (2 < 2 is false), so the else branch
					// records page 2 and leaves the screen.
					if (selectint < passengerpolicy.size()-1) {
						selectint++;
						page++;
						// showinfo runs before the record is built, so the screen already shows
						// the next entry while page still names the one just answered.
						showinfo();
						
						ViolateReasion vr = new ViolateReasion();
						vr.setPassengerCode(passengerpolicy.get(page).getPsngrId());
						vr.setReasonID(list_Id.get(selectedItem));
						vr.setReasonRemark(list.get(selectedItem));		
						vr.setTripNum(tripNum);
						reasonList.add(vr);
						// 重新设置check状态
						mAdapter.initDate();
						mAdapter.notifyDataSetChanged();
						// 重新加载违规原因
						getListIllegalReason();
					} else {
						// Last entry: page reaches passengerpolicy.size()-1. selectint goes back
						// to 0, but page stays until onRestart resets it.
						page++;
						ViolateReasion vr = new ViolateReasion();
						vr.setPassengerCode(passengerpolicy.get(page).getPsngrId());
						vr.setReasonID(list_Id.get(selectedItem));
						vr.setReasonRemark(list.get(selectedItem));
						vr.setTripNum(tripNum);
						reasonList.add(vr);
						selectint = 0;
						// A single trip only moves on when tripNum is 0. The reasons are saved as
						// reasonList, and all incoming extras are forwarded with putExtras.
						if (tripType == 1 && tripNum == 0) {
							Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
							((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList");
							t.putExtras(geti);
							startActivity(t);							
						} else if (tripType == 2 && tripNum == 1) {
							// First leg of a two-leg trip: the reasons are saved as reasonList1
							// and the flight list is opened for leg 2.
							Intent t = new Intent(IllegalReasonActivity.this,FlightTicketListActivity.class);
							((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList1");
							t.putExtra("tripNum", 2);
							t.putExtra("tripType", tripType);
							startActivity(t);
						} else if (tripType == 2 && tripNum == 2) {
							Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
							t.putExtra("tripNum", tripNum);
							t.putExtra("tripType", tripType);
							// Second leg: any leg-1 reasons stored under reasonList1 are appended
							// after this leg's reasons, and the combined list is saved as
							// reasonList2.
							if (((List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList1")) == null) {
								((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList2");
							} else {
								reasonList.addAll(((List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList1")));
								((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList2");
							}
							startActivity(t);
						} else if (tripType == 3 && tripNum == 1) {
							Intent t = new Intent(IllegalReasonActivity.this,FlightTicketListActivity.class);
							((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList1");
							t.putExtra("tripNum", 2);
							t.putExtra("tripType", tripType);
							startActivity(t);
						} else if (tripType == 3 && tripNum == 2) {
							Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
							t.putExtra("tripNum", tripNum);
							t.putExtra("tripType", tripType);
							if (((List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList1")) == null) {
								((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList2");
							} else {
								reasonList.addAll(((List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList1")));
								((AppContext) getApplication()).saveObject((Serializable) reasonList,"reasonList2");
							}
							startActivity(t);
						}
					}

				} else {
					UiUtil.showToast(IllegalReasonActivity.this, "违规原因为空，请重新选择");
				}
				// Runs on every click, including the rejected case, so a reason must be picked
				// again for each entry.
				selectedItem = -1;
			}
		});

		list_reason_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private LinearLayout qt_layout;
			private TextView tv;
			private EditText et;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The tag is the ViewHolder set in MyAdapter.getView. Toggling its checkbox and
				// writing the result into the shared map keeps getView's redraw consistent.
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				MyAdapter.getIsSelected().put(position, holder.cb.isChecked());
				if (holder.cb.isChecked()) {
					selectedItem = position;
					// 选中最后一项时弹出输入框
					if (position == list.size()-1) {
						qt_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_illreason_edit_dialog,null);
						tv = (TextView) qt_layout.findViewById(R.id.title_tv);
						et = (EditText) qt_layout.findViewById(R.id.dialog_et);
						final CustomDialog.Builder builder = new CustomDialog.Builder(IllegalReasonActivity.this, "云程差旅", "确定");
						builder.negativeText("取消");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						CustomDialog customDialog = builder.build();
						customDialog.setCustomView(qt_layout);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								// An empty entry clears every check in the map but leaves
								// selectedItem pointing at the row.
								if (et.getText().toString().equals("")) {
									UiUtil.showToast(IllegalReasonActivity.this,"输入内容为空！");
									mAdapter.initDate();
								} else {
									// Overwrites the list text at selectedItem with the typed
									// reason. That text is what Next records as the remark.
									list.set(selectedItem, et.getText().toString());
									mAdapter.notifyDataSetChanged();
								}
								((ViewGroup)qt_layout.getParent()).removeView(qt_layout);
							}
							@Override
							public void onCancelClick() {
								((ViewGroup)qt_layout.getParent()).removeView(qt_layout);
							}
						});
						customDialog.show();
						
					} else {
						UiUtil.showToast(IllegalReasonActivity.this,
								list.get(position));
					}
					// 这个判断是实现单选
					for (int i = 0; i < list.size(); i++) {
						if (i == position) {
							continue;
						} else {
							MyAdapter.getIsSelected().put(i, false);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Unchecking the current row clears the choice, so Next shows the empty-reason
					// toast.
					selectedItem = -1;
					mAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Loads the passenger list from cache key 0x05 and binds all views. It takes the policy
	 * entries from the first FlightPriceInfo, so that price list and its policy list must be
	 * non-empty for showinfo.
	 */
	public void init() {

		passages = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
		selectedItem = -1;
		people_reason_tv = (TextView) findViewById(R.id.people_reason_tv);
		md_flight_tv = (TextView) findViewById(R.id.md_flight_tv);
		number_reason = (TextView) findViewById(R.id.number_reason);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		re_select_hb_bt = (Button) findViewById(R.id.re_select_hb_bt);
		reason_next_bt = (Button) findViewById(R.id.reason_next_bt);
		list_reason_select = (ListView) findViewById(R.id.list_reason_select);
		reason_lv = (ListView) findViewById(R.id.reason_lv);
		list = new ArrayList<String>();
		list_Id = new ArrayList<Integer>();
		Log.e("tag", fi.getAirlineName() + "ddddddddddddddddddddd");
		passengerpolicy = fi.getFlightPriceInfoList().get(0).getPolicyList();

	}

	/**
	 * Linear search by passenger ID that returns the first matching Chinese name. It returns null
	 * when nothing matches, so the label would read "[null]".
	 */
	public String getPassengerName(String PsngrId) {
		String cnName = null;
		for (int i = 0; i < passages.size(); i++) {
			if (PsngrId.equals(passages.get(i).getPsngrId())) {
				cnName = passages.get(i).getCnName();
				break;
			}
		}
		return cnName;
	}

	/**
	 * Collects the remark of each PolicyInfo in order. These remarks fill the upper list of
	 * policies the entry breaks.
	 */
	public ArrayList<String> getListWeiGui(PassengerPolicy pp) {
		ArrayList<String> reason = new ArrayList<String>();
		List<PolicyInfo> pi = pp.getPolicyInfoList();
		for (int i = 0; i < pi.size(); i++) {
			reason.add(pi.get(i).getRemark());
		}
		return reason;
	}

	/**
	 * Example: with 3 entries and selectint 2 the counter reads 3/3 and the button shows the
	 * confirm text; earlier entries show the next-step text. The flight line appears only when the
	 * style extra was present.
	 */
	public void showinfo() {
		people_reason_tv.setText("["+ getPassengerName(passengerpolicy.get(selectint).getPsngrId()) + "]违规原因");
		number_reason.setText((selectint + 1) + "/" + passengerpolicy.size());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_illegalreason_list, R.id.item_IllegalReason_tv,getListWeiGui(passengerpolicy.get(selectint)));
		reason_lv.setAdapter(adapter);
		if (selectint + 1 == passengerpolicy.size()) {
			reason_next_bt.setText("确定");
		} else {
			reason_next_bt.setText("下一步");
		}
		if (style != null) {
			md_flight_tv.setVisibility(View.VISIBLE);
			md_flight_tv.setText("秒订航班:" + fi.getAirlineName()+ fi.getFlightNo() + "  " + fi.getDepTime() + " ¥"+ fi.getFlightPriceInfoList().get(0).getTicketPrice());		
		} else {
			md_flight_tv.setVisibility(View.GONE);			
		}
	}

	// 根据Value拿到key
	public String getReasonIDfromvalue(HashMap<String, String> map, String t) {
		// Scans all entries and keeps the key of the last one whose value equals t, so duplicate
		// values give an order-dependent key. It returns null if none match.
		String s = null;
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(t)) {
				s = (String) entry.getKey();
			}
		}
		return s;
	}

	// 根据Value拿到key
	public int getintfromvalue(HashMap<Integer, Boolean> map, Boolean o) {
		// Same scan over a position map; it returns the last matching position in iteration order,
		// or -1 when no value equals o.
		int s = -1;
		Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
		Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(o)) {
				s = (Integer) entry.getKey();
			}
		}
		return s;
	}

	// 获取违规原因列表
	public void getListIllegalReason() {
		// Cache path: list is cleared and rebuilt from the type1 dictionary, which also restores
		// an edited "other" text. Each entry's Key must parse as an int.
		if (((AppContext) getApplication()).isExistDataCache("type1")) {
			systemresponse = new GetSysDictionaryResponse();
			systemresponse = (GetSysDictionaryResponse) ((AppContext) this.getApplication()).readObject("type1");
			list.clear();
			if(systemresponse.getDictionaryList()!=null){
				for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
					list.add(systemresponse.getDictionaryList().get(i).get("Value"));
					list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
				}
				mAdapter = new MyAdapter(list, this);
				list_reason_select.setAdapter(mAdapter);
			}
			
		} else {

			// Without a cache, dictionary type 1 is requested; the result arrives asynchronously
			// in GetSysDictionary's handler.
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(1);
			try {
				GetSysDictionary(gethsrequest);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the progress dialog, wraps the session fields from BaseRequest plus the dictionary
	 * type in a JSON object under "request", and posts it UTF-8 encoded to GetSysDictionary.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject mainjson = new JSONObject();
		JSONObject request = new JSONObject();
		request.put("deviceID", BaseRequest.getDeviceID());
		request.put("platform", BaseRequest.getPlatform());
		request.put("version", BaseRequest.getVersion());
		request.put("requestType", BaseRequest.getRequestType());
		request.put("userID", BaseRequest.getUserID());
		request.put("sessionID", BaseRequest.getSessionID());
		request.put("location", BaseRequest.getLocation());
		request.put("channel", BaseRequest.getChannel());
		request.put("companyId", BaseRequest.getCompanyId());
		request.put("type", getdictionaryrequest.getType());
		request.put("authKey", BaseRequest.getAuthKey());

		mainjson.put("request", request);
		StringEntity entity = new StringEntity(mainjson.toString(),"UTF-8");
		Log.e("tag","向服务器发送：GetSysDictionary type=" + getdictionaryrequest.getType());

		HttpPostUtil.post(this, "GetSysDictionary", entity,"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						// The failure toast helper is given the progress dialog that was shown
						// before posting.
						UiUtil.showFailureToast(IllegalReasonActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							systemresponse = new GetSysDictionaryResponse();
							// Only a response with code 10000 is cached under type1, so later
							// calls take the cache branch of getListIllegalReason.
							systemresponse = systemresponse.parse(response,IllegalReasonActivity.this);
							if (systemresponse.getCode().equals("10000")) {
								((AppContext) getApplication()).saveObject(systemresponse,"type1");
								// Unlike the cache path, list is appended to here without clearing
								// first.
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
									list.add(systemresponse.getDictionaryList().get(i).get("Value"));
									list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
								}
								mAdapter = new MyAdapter(list,IllegalReasonActivity.this);
								list_reason_select.setAdapter(mAdapter);
							}
							// Reached for any parsed code; a non-10000 code dismisses the dialog
							// without filling the list.
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(IllegalReasonActivity.this,progressdialog);
						} catch (JSONException e) {

							e.printStackTrace();
							UiUtil.showFailureToast(IllegalReasonActivity.this,progressdialog);
						}
					}
				});
	}

	/**
	 * Adapter for the reason choices. Checkbox states live in a static position-to-boolean map, so
	 * each new instance replaces the map that the item click listener writes.
	 */
	public static class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * Shared by all instances, and read and written through the static getter from the
		 * activity's click listener.
		 */
		private static HashMap<Integer, Boolean> isSelected;
		private ArrayList<String> list;
		private Context context;

		public MyAdapter(ArrayList<String> list, Context context) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(this.context);
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		/**
		 * Sets every position up to list.size() to false. getView unboxes the map value for each
		 * position, so each shown position needs an entry.
		 */
		private void initDate() {
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return list.size(); // 返回ListView Item条目数
		}

		@Override
		public Object getItem(int position) {
			return list.get(position); // 返回ListView 某一条目代表的对象
		}

		@Override
		public long getItemId(int position) {
			return position; // 返回ListView 某一Item代表的行id
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder kept in the recycled view's tag, so inflating and finding views
			// happens once per row view.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_illegalreason_list, null);
				holder.tv = (TextView) convertView.findViewById(R.id.item_IllegalReason_tv);
				holder.cb = (CheckBox) convertView.findViewById(R.id.item_IllegalReason_ck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position));
			holder.cb.setChecked(getIsSelected().get(position));
			// The row at the activity's selectedItem gets the first colour and all others the
			// second, which marks the chosen reason beyond its checkbox.
			if (position == selectedItem) {
				holder.tv.setTextColor(Color.parseColor("#f6a53d"));
			} else {
				holder.tv.setTextColor(Color.parseColor("#a4a4a4"));

			}
			return convertView;
		}

		class ViewHolder {
			TextView tv;
			CheckBox cb;
		}

		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			MyAdapter.isSelected = isSelected;
		}

	}

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returning to this screen restarts the walk at the first entry. It drops the unsaved records
	 * and clears the checks, while lists already saved in the cache stay.
	 */
	@Override
	protected void onRestart() {
		
		super.onRestart();
		selectedItem = -1;
		this.page = -1;
		this.selectint = 0;
		reasonList.clear();
		showinfo();
		if(mAdapter!=null){
			mAdapter.initDate();
			mAdapter.notifyDataSetChanged();
		}
	}
}
