/*
 * Shows, for one passenger of a domestic hotel booking, the policy-basis entries and either an
 * already recorded out-of-policy reason or a list of reasons to pick from. onCreate reads intent
 * extras and the cached objects stored in AppContext under keys "0x86" (policy results) and "0x87"
 * (earlier chosen reasons). It stores this passenger's earlier reason in the static selectReason,
 * then showinfo fills the views. The reason list comes from cache key "0x41" or, when that is
 * absent, from the GetSysDictionary request. Tapping a row builds a ViolateReasion, hands it back
 * through setResult(RESULT_OK) and closes the screen.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PolicyAnswerApp;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择政策外原因、查看具体原因
 * 
 */
@Instrumented
public class DomesticHotelIllegalReasonActivity extends BaseActivity{

	private TextView title_tv, passager_tv, reseon_tv, tv;
	private LinearLayout reason_ll1, reason_ll2,qt_layout;
	private ImageButton title_return_bt;
	private ListView list_reason_select, reason_lv;
	private Intent geti;
	private GetSysDictionaryResponse systemresponse;

	/**
	 * Parallel lists, reason texts here and their numeric dictionary keys in list_Id; both are
	 * appended in the same loop iteration, so index i in one matches index i in the other.
	 */
	private ArrayList<String> list;
	private ArrayList<Integer> list_Id;
	private MyAdapter mAdapter;
	private EditText et;
	private List<ViolateReasion> reasonList=new ArrayList<ViolateReasion>();//选择原因
	private List<ViolateReasion> selectreasonList=new ArrayList<ViolateReasion>();
	private List<PassengerInfo> passages=new ArrayList<PassengerInfo>();
	private List<PolicyResultListInfo> passengerpolicy=new ArrayList<PolicyResultListInfo>();
/**
 * Static, so its value is shared by every instance of the screen; init, onRestart and the click
 * handler reset it to -1.
 */
private static int selectedItem = -1;

private int page = -1;
/**
 * The reason found for this passenger in onCreate (empty when none), which MyAdapter.initDate reads
 * to pre-check a row.
 */
private static String selectReason = "";
	/**
	 * A null reason means selection mode; a non-null reason puts the screen in view-only mode,
	 * which changes the title and hides the selectable list.
	 */
	private String reason = "",psngrId="",passagerName="";
	/**
	 * Index into passengerpolicy, read by showinfo for the policy entries and by the item click
	 * handler for the passenger ID.
	 */
	private int position=-1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.domestichotel_activity_illegal_reason);
		geti = getIntent();
		position=geti.getIntExtra("position", -1);
		reason = geti.getStringExtra("reason");
		psngrId=geti.getStringExtra("psngrId");//某个旅客乘机人ID，唯一 
		passagerName=geti.getStringExtra("passagerName");
		passengerpolicy=(List<PolicyResultListInfo>) ((AppContext) getApplication()).readObject("0x86");
		init();
		// init has already run, so the view fields exist when showinfo later fills them.
		selectreasonList=(List<ViolateReasion>) ((AppContext) getApplication()).readObject("0x87");
		// Reset before the search, because the static field still holds the value left by any
		// earlier instance of this screen.
		selectReason = "";
		if(selectreasonList!=null&&psngrId!=null)
		{
			for (ViolateReasion violate : selectreasonList) {
				// Only the first entry whose passenger code equals psngrId is used, because of the
				// break.
				if(violate.getPassengerCode().equals(psngrId))
				{
					selectReason=violate.getReasonRemark();
					break;
				}
			}
		}
		
		// Runs after selectReason is set, because on the cache path showinfo builds MyAdapter
		// right away and its initDate reads selectReason to pre-check a row.
		showinfo();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelIllegalReasonActivity.class);
				AppManager.getAppManager().finishActivity(
						DomesticHotelIllegalReasonActivity.this);
			}
		});

		// 点击选择的原因，自动返回
		list_reason_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelIllegalReasonActivity.class);
				// The tag is the ViewHolder that MyAdapter.getView attaches to each row.
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				MyAdapter.getIsSelected().put(position, holder.cb.isChecked());
				if (holder.cb.isChecked()) {
					selectedItem = position;
					UiUtil.showToast(DomesticHotelIllegalReasonActivity.this, list.get(position));
					ViolateReasion vr=new ViolateReasion();
					// The passenger ID comes from the activity's position field, not from the
					// clicked row's position parameter that shadows it.
					vr.setPassengerCode(passengerpolicy.get(DomesticHotelIllegalReasonActivity.this.position).getPassengerID());//乘机人编号
					vr.setReasonID(list_Id.get(selectedItem));//原因编号
					vr.setReasonRemark(list.get(selectedItem));//原因描述
					vr.setTripNum(1);
					
					reasonList.add(vr);
					Intent intent=new Intent();
					intent.putExtra("violateReasion", vr);
					// The caller receives the new ViolateReasion under the extra "violateReasion".
					setResult(RESULT_OK, intent);
					AppManager.getAppManager().finishActivity(
							DomesticHotelIllegalReasonActivity.this);
					selectedItem = -1;
					
					// Clears the flag of every row other than the clicked one, so at most one row
					// stays checked in the shared map.
					for (int j = 0; j < list.size(); j++) {
						if (j != position) {
							MyAdapter.isSelected.put(j, false);
							dataChanged();
						}
					}
				} else {
					selectedItem = -1;
					dataChanged();
				}
			}
		});

	}

	public void init() {
		selectedItem = -1;
		title_tv = (TextView) findViewById(R.id.title_tv);
		// Title depends on the mode: selection when reason is null, viewing otherwise.
		if (reason == null) {
			title_tv.setText("选择违规原因");
		} else {
			title_tv.setText("违规原因");
		}
		passager_tv = (TextView) findViewById(R.id.passager_tv);
		reason_ll1 = (LinearLayout) findViewById(R.id.reason_ll1);
		reason_ll2 = (LinearLayout) findViewById(R.id.reason_ll2);
		reseon_tv = (TextView) findViewById(R.id.reseon_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		list_reason_select = (ListView) findViewById(R.id.list_reason_select);
		reason_lv = (ListView) findViewById(R.id.reason_lv);

		// Both lists are recreated here and filled only by getListIllegalReason or the network
		// callback.
		list = new ArrayList<String>();
		list_Id = new ArrayList<Integer>();

	}

	/**
	 * Linear search of passages that returns the Chinese name of the first match, or null when
	 * nothing matches; a null PsngrId throws NullPointerException.
	 */
	public String getPassengerName(String PsngrId) {
		for (int i = 0; i < passages.size(); i++) {
			if (PsngrId.equals(passages.get(i).getPsngrId())) {
				return passages.get(i).getCnName();
			}
		}
		return null;
	}

	/**
	 * 显示政策依据
	 */
	public ArrayList<String> getListWeiGui(PolicyResultListInfo pp) {
		// Each line is the reason ID, a space and the remark, so ID 3 with remark "超标" becomes "3
		// 超标".
		ArrayList<String> reason=new ArrayList<String>();
		List<PolicyAnswerApp> pi=pp.getCompanyPolicy().getReason();
		for (int i = 0; i < pi.size(); i++) {
			reason.add(pi.get(i).getReasonID() + " "
					+ pi.get(i).getRemark());
		}
		return reason;
	}

	/**
	 * 显示政策依据，以及要选择的违规原因或已有的原因
	 */
	public void showinfo() {

		passager_tv.setText(passagerName);

		// 显示政策依据
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				DomesticHotelIllegalReasonActivity.this,
				R.layout.domestichotel_item_illegalzc_list, R.id.item_IllegalReason_tv, getListWeiGui(passengerpolicy.get(position)));
		
		reason_lv.setAdapter(adapter);

		// View-only mode shows reason_ll1 with the stored text and hides reason_ll2; otherwise the
		// selectable list is loaded.
		if (reason != null) {
			reason_ll2.setVisibility(View.GONE);
			reason_ll1.setVisibility(View.VISIBLE);
			reseon_tv.setText(reason);
		} else {
			getListIllegalReason();
		}
	}

	// 获取违规原因列表
	private void getListIllegalReason() {
		// A cached dictionary avoids the network call and fills the list synchronously.
		if(((AppContext)getApplication()).isExistDataCache("0x41"))
		{
			systemresponse=new GetSysDictionaryResponse();
			systemresponse=(GetSysDictionaryResponse) ((AppContext)getApplication()).readObject("0x41");
			list.clear();
			// When the cached dictionary list is null, no adapter is set and mAdapter keeps its
			// previous value, which may be null.
			if (systemresponse.getDictionaryList() != null) {
				for(int i=0;i<systemresponse.getDictionaryList().size();i++){
					list.add(systemresponse.getDictionaryList().get(i).get("Value"));
					// Integer.parseInt throws NumberFormatException if a dictionary key is not
					// numeric.
					list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
				}
				mAdapter=new MyAdapter(list,DomesticHotelIllegalReasonActivity.this);
				list_reason_select.setAdapter(mAdapter);
			}
			
		}else
		{
		GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest()
				.parse(100);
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
	 * 根据value查找对应的key
	 * @param map
	 * @param t
	 * @return
	 */
	public String getReasonIDfromvalue(HashMap<String, String> map,String t )   
	{  
	    // Scans every entry and keeps overwriting s, so with duplicate values it returns whichever
	    // matching key HashMap iteration reaches last; returns null when nothing matches.
	    String s = null;     
	    Set<java.util.Map.Entry<String, String>> set = map.entrySet();     
	    java.util.Iterator<java.util.Map.Entry<String, String>> it = set.iterator();     
	    while(it.hasNext())    
	    {     
	        java.util.Map.Entry entry = it.next();     
	        if(entry.getValue().equals(t)) s = (String) entry.getKey();     
	           
	    }     
	    return s;  
	}
	/**
	 * 根据value查找对应的key
	 * @param map
	 * @param o
	 * @return
	 */
	public int getintfromvalue(HashMap<Integer, Boolean> map, Boolean o) {
		// Same scan as getReasonIDfromvalue: the last matching key in iteration order, or -1 when
		// no entry holds o.
		int s = -1;
		Set<java.util.Map.Entry<Integer, Boolean>> set = map.entrySet();
		java.util.Iterator<java.util.Map.Entry<Integer, Boolean>> it = set
				.iterator();
		while (it.hasNext()) {
			java.util.Map.Entry entry = it.next();
			if (entry.getValue().equals(o))
				s = (Integer) entry.getKey();

		}
		return s;
	}
	private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// The dialog is closed either by UiUtil.showFailureToast on failure or by dismiss in
		// onSuccess.
		progressdialog.show();
		// 设置参数
		JSONObject request = new JSONObject();
		// The server expects every field wrapped in a single object under the "request" key.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());//通道号
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);

		// The body is sent as UTF-8; the declared UnsupportedEncodingException comes from this
		// constructor.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + getdictionaryrequest.getType());
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelIllegalReasonActivity.this,
					 progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						try {
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,DomesticHotelIllegalReasonActivity.this);
							// Only code "10000" caches the response under "0x41" and fills the
							// list; any other code just closes the dialog and leaves the list
							// empty.
							if (systemresponse.getCode().equals("10000")) {
								((AppContext)getApplication()).saveObject(systemresponse, "0x41");
								for(int i=0;i<systemresponse.getDictionaryList().size();i++){
									list.add(systemresponse.getDictionaryList().get(i).get("Value"));
									list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
								}
								mAdapter=new MyAdapter(list,DomesticHotelIllegalReasonActivity.this);
								list_reason_select.setAdapter(mAdapter);
							}
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * isSelected is static, so the activity's click handler reaches the check states through
	 * MyAdapter.getIsSelected without holding an instance; each new adapter replaces the map.
	 */
	static class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Context context;
		private ArrayList<String> list;
		private static HashMap<Integer, Boolean> isSelected;

		

		public MyAdapter(ArrayList<String> list, Context context) {

			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer, Boolean>();
			// 初始化数据
			initDate();

		}

		/**
		 * Three cases: an empty selectReason leaves every row unchecked; a selectReason found in
		 * the list checks every row equal to it; an unknown one checks the last row, so with 4
		 * reasons only index 3 is checked.
		 */
		private void initDate() {
			if(!TextUtils.isEmpty(selectReason)){
				if(list.contains(selectReason)){
					for (int i = 0; i < list.size(); i++) {
						if(selectReason.equals(list.get(i))){
							getIsSelected().put(i, true);
						}
						else{
							getIsSelected().put(i, false);
						}
					}
				}
				else{
					for (int i = 0; i < list.size(); i++) {
						if(i == list.size()-1){
							getIsSelected().put(list.size()-1, true);
						}
						else{
							getIsSelected().put(i, false);
						}
					}
				}
			}
			else{
				for (int i = 0; i < list.size(); i++) {
					getIsSelected().put(i, false);
				}
			}
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.domestichotel_item_illegalreason_list, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.item_IllegalReason_tv);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.item_IllegalReason_ck);
				holder.iv1=(ImageView) convertView.findViewById(R.id.iv1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(list.get(position));
			// The Boolean from the map is unboxed, so every position from 0 to size-1 must have an
			// entry, which initDate guarantees.
			holder.cb.setChecked(getIsSelected().get(position));
			if(getIsSelected().get(position)){
				holder.tv.setTextColor(Color.parseColor("#4499ff"));
			}
			else{
				holder.tv.setTextColor(Color.parseColor("#000000"));
			}
			// Hides the divider image on the last row only.
			if(position == MyAdapter.this.list.size()-1){
				//将最后一个分割线隐藏
				holder.iv1.setVisibility(View.GONE);
			}
			else{
				holder.iv1.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv;
			CheckBox cb;
			ImageView iv1;
		}

		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			MyAdapter.isSelected = isSelected;
		}

	}

	/**
	 * Relies on mAdapter being set; it is called only from the item click handler, which fires
	 * only after an adapter has filled the list.
	 */
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen resets selection state and rebuilds the views, so the check
		// marks follow selectReason again.
		selectedItem = -1;
		page = -1;
		showinfo();
		// 只查看原因时没有原因列表
		if (mAdapter != null) {
			mAdapter.initDate();
			mAdapter.notifyDataSetChanged();
		}
	}
}
