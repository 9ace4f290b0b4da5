package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetTravelPolicyRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCreatePassagerByOrderAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFCountAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelOrderCostListAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetTravelPolicyResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity{

	private List<TicketPassenger> ticketpassengerList = new ArrayList<>();
	private DomesticHotelCreatePassagerByOrderAdapter createPassagerByOrderAdapter;

	private List<PassengerInfo> passagelist = new ArrayList<>();

	private BaseListView orderpassager_lv;

	private GetTravelPolicyRequest gettravelrequest;
	private GetTravelPolicyResponse gettravelresponse;

	private List<PolicyResultListInfo> policyResultListInfo;

	private List<ViolateReasion> reasonList = new ArrayList<>();

	private List<PassengerListInfo> passageSelected = new ArrayList<>();

	private LoginResponse ls;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "requestCode->" + requestCode);
		switch (requestCode) {
			case 1:
				if(resultCode == RESULT_OK) {
					commonContact1 = (CommonContact) data
							.getSerializableExtra("lianxiren");
					if (commonContact1 != null) {
						order_lixiren_et.setText(commonContact1.getName());
						order_phone_et.setText(commonContact1.getTelPhone());
					}
				}
				break;
			case 2:
				// The passenger set has changed, so the cache entry that the reason list is saved
				// under in case 5 is dropped.
				if(resultCode == RESULT_OK) {
					((AppContext) getApplication()).deleExistDataCache("0x87");
					passagelist = new ArrayList<PassengerInfo>();
					passageSelected = new ArrayList<PassengerListInfo>();
					passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
					passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");

					((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
					((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x55");

					// The cost list is rebuilt from scratch with one parent entry per passenger. A
					// null cost id becomes "", and the cost center name stays blank until one is
					// picked.
					ordercost.clear();
					for (int i = 0; i < passagelist.size(); i++) {
						OrderCost oc = new OrderCost();
						oc.setCostId(passagelist.get(i).getCostId()==null?"":passagelist.get(i).getCostId());
						oc.setCostCenterName("");
						oc.setPassengerCode(passagelist.get(i).getPsngrId());
						// The name is English plus a space plus Chinese when both are present.
						// Otherwise it is whichever one is not null.
						if (passagelist.get(i).getEnName() == null) {
							oc.setPassengerName(passagelist.get(i).getCnName());
						} else {
							if (passagelist.get(i).getCnName() == null) {
								oc.setPassengerName(passagelist.get(i).getEnName());
							} else {
								oc.setPassengerName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
							}
						}
						oc.setOrderNo("");
						oc.setRemark("");
						oc.setParent(true);
						ordercost.add(oc);
					}
					ticketpassengerList = changePassenger();
					// The room floor is half the passenger count, rounded up. For example, 5
					// passengers give 2.5, which becomes 3 rooms, and 4 passengers give 2 rooms.
					double n = passagelist.size() / 2.0;
					int fcount = (int) Math.ceil(n);
					// 旅客增加且间数少于旅客数的一半时，自动增加间数
					if (peopleNumber < passagelist.size() && roomAmount<fcount) {
						UiUtil.showToast(this, "间数不能少于旅客数的一半，已自动为您增加");
						roomAmount = fcount;
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
					}
					// When passengers were removed and rooms now exceed the floor, rooms drop back
					// to that floor. For example, going from 6 to 3 passengers with 3 rooms leaves
					// 2 rooms.
					if (peopleNumber > passagelist.size()&&roomAmount>fcount) {
						UiUtil.showToast(this, "房间数不能多余旅客数，已自动为您减少");
						roomAmount = fcount;
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
					}
					fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
					fj_lv.setAdapter(fjAdapter);

					// Prices are fetched again only while at least one room is selected.
					if (roomAmount > 0) {
						try {
							GetHotelDatePriceList2(roomAmount);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// peopleNumber is updated only after the room checks, so those checks compare
					// against the previous passenger count. Updating it earlier would make both
					// conditions false.
					peopleNumber = passagelist.size();
				}
				break;
			case 4:
				if(resultCode == RESULT_OK) {
					PassengerInfo p = (PassengerInfo) data.getSerializableExtra("passeger");
					// Only for the logged-in user, and only when a surname is present, the English
					// name becomes "Surname/Given".
					if (p.getPsngrId().equals(BaseRequest.getUserID())) {
						if (p.getEnSurName() != null && !"".equals(p.getEnSurName())) {
							p.setEnName(p.getEnSurName() + "/" + p.getEnName());
						}
					}
					// The edited passenger replaces the entry with the same id at the same index,
					// which keeps list order. If no id matches, the list is left unchanged.
					for (int i = 0; i < passagelist.size(); i++) {
						if (p.getPsngrId().equals(passagelist.get(i).getPsngrId())) {
							passagelist.remove(i);
							passagelist.add(i, p);
							break;
						}
					}
					((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
					createPassagerByOrderAdapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if(resultCode == RESULT_OK) {
					ViolateReasion vr = (ViolateReasion) data.getSerializableExtra("violateReasion");
					// Each passenger keeps one reason, so any earlier reason with the same
					// passenger code is removed before the new one is added.
					for (int i = 0; i < reasonList.size(); i++) {
						if (reasonList.get(i).getPassengerCode().equals(vr.getPassengerCode())) {
							reasonList.remove(reasonList.get(i));
						}
					}
					reasonList.add(vr);
					((AppContext) getApplication()).saveObject((Serializable) reasonList, "0x87");
					ticketpassengerList = changePassenger();
					createPassagerByOrderAdapter.notifyDataSetChanged();
				}
				break;
			case 200:
				if(resultCode == RESULT_OK){
					ticketpassengerList = (List<TicketPassenger>) data.getSerializableExtra("passagelist");
					// Request 200 returns the passenger room assignment, and the room list is
					// rebuilt with the current room count.
					fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
					fj_lv.setAdapter(fjAdapter);
				}
				break;
			case 300:
				if(resultCode == RESULT_OK){
					creditCard = (TpHotelCreditCard) data.getSerializableExtra("CreditCard");
					if (creditCard != null) {
						// The label changes only when a card object is returned.
						xyk_add_tv.setText("查看");
					}
					bankName = data.getStringExtra("bankName");
					bankCardNum = data.getStringExtra("bankCardNum");
					youxiaoqi = data.getStringExtra("youxiaoqi");
					cvv = data.getStringExtra("cvv");
					name = data.getStringExtra("name");
					zhengjianType = data.getStringExtra("zhengjianType");
					idNum = data.getStringExtra("idNum");
					cardType = data.getStringExtra("cardType");
					// A missing extra sets idType to -1, replacing the field's initial value of 1.
					idType = data.getIntExtra("idType", -1);
				}
				break;
			default:
				break;
		}

		// This runs for any request code. toSelectCost starts its picker with request code 0,
		// which the switch ignores, so the chosen cost center arrives here through result code
		// 400. A missing position extra becomes -1.
		if (resultCode == 400) {
			costListAdapter.setordercost(data.getIntExtra("position", -1), data.getStringExtra("CostCenterName"), data.getStringExtra("CostId"));
			costListAdapter.notifyDataSetChanged();
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		}
	}

	private List<OrderCost> ordercost = new ArrayList<>();
	private BaseListView ordercost_lv;
	private DomesticHotelOrderCostListAdapter costListAdapter;

	private GetCostCenterListResponse getcostresponse;

	private CommonContact commonContact1;
	private EditText order_lixiren_et;
	private EditText order_phone_et;

	private String bankName;
	private String bankCardNum;
	private String youxiaoqi;
	private String cvv;
	private String name;
	private String zhengjianType;
	private String idNum;
	private String cardType;

	private TpHotelCreditCard creditCard = null;
	private TextView xyk_add_tv;

	private HotelInfo hotelInfo;

	private int roomAmount = 1;
	private DomesticHotelFCountAdapter fCountAdapter;

	private BaseListView fj_lv;
	private ArrayAdapter<String> fjAdapter;

	private GetHotelDatePriceListResponse getpriceresponse;

	/**
	 * 获取政策
	 * @throws UnsupportedEncodingException
     */
	private void GetTravelPolicy() throws UnsupportedEncodingException{
		progressdialog.show();

		gettravelrequest = new GetTravelPolicyRequest();
		gettravelrequest = gettravelrequest.parse();

		gettravelrequest.setHotel(hotelInfo);
		// getpriceresponse must already hold a price result before this is called, because it is
		// dereferenced here.
		gettravelrequest.setSelectedRoomPriceList(getpriceresponse.getCheckPriceAll().getHotelDatePriceList());
		gettravelrequest.setHotelPassengerList(ticketpassengerList);
		gettravelrequest.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		gettravelrequest.setHotelCity(hotelInfo.getCityCode());
		gettravelrequest.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
		gettravelrequest.setBookingRoomCount(roomAmount);

		// HTML escaping is off, so characters such as < and & are sent as they are. The server
		// expects the payload wrapped under a "request" key.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String temp = gson.toJson(gettravelrequest);
		String str = "{\"request\":" + temp + "}";
		StringEntity entity = new StringEntity(str, "UTF-8");
		Log.e("tag", "向服务器发送：" + str);
		HttpPostUtil.post(this, gettravelrequest.getRequestType(), entity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
				super.onSuccess(statusCode, headers, errorResponse);
				Log.e("tag", statusCode + "接收到的数据为：" + errorResponse.toString());

				gettravelresponse = new GetTravelPolicyResponse();
				try {
					gettravelresponse = gettravelresponse.parse(errorResponse, DomesticHotelCreateOrderActivity.this);
					// "10000" is the only code treated as success. Any other code just closes the
					// dialog.
					if (gettravelresponse.getCode().equals("10000")) {
						policyResultListInfo = gettravelresponse.getPolicyResultListInfo();
						((AppContext) getApplication()).saveObject((Serializable) policyResultListInfo, "0x86");
						createPassagerByOrderAdapter = new DomesticHotelCreatePassagerByOrderAdapter(
								DomesticHotelCreateOrderActivity.this, DomesticHotelCreateOrderActivity.this,
								passagelist, reasonList, 0, policyResultListInfo);

						orderpassager_lv.setAdapter(createPassagerByOrderAdapter);
						UiUtil.setListViewHeightBasedOnChildren(orderpassager_lv);

						// This builds a comma-joined id list and trims the trailing comma on the
						// last pass. Ids A and B give "A,B", and an empty list gives "".
						String hotelPsngrStr = "";
						for (int i = 0; i < passagelist.size(); i++) {
							hotelPsngrStr += passagelist.get(i).getPsngrId() + ",";
							if (i == passagelist.size() - 1) {
								hotelPsngrStr = hotelPsngrStr.substring(0, hotelPsngrStr.length() - 1);
							}
						}
						// The dialog is closed before the cost center request starts.
						progressdialog.dismiss();

						try {
							GetDefalutCostCenterList(hotelPsngrStr);
						} catch (UnsupportedEncodingException e) {e.printStackTrace();
						} catch (JSONException e) {e.printStackTrace();}
					} else {
						progressdialog.dismiss();
					}
				} catch (JsonSyntaxException e) {e.printStackTrace();
				} catch (JSONException e) {e.printStackTrace();
				} catch (Exception e) {e.printStackTrace();}
			}
		});
	}

	private int peopleNumber = 0;
	/**
	 * The display name is English plus a space plus Chinese when both are non-null. Otherwise it
	 * is whichever one is non-empty, or "" if neither is. The chosen reason comes back under
	 * request code 5.
	 */
	public  void  setViolationContact(int psngridFlags) {
		Intent in_area = new Intent(DomesticHotelCreateOrderActivity.this,
				DomesticHotelIllegalReasonActivity.class);
		in_area.putExtra("position", psngridFlags);
		in_area.putExtra("psngrId", passagelist.get(psngridFlags).getPsngrId());
		String xingMing = "";
		if(passagelist.get(psngridFlags).getEnName() != null && passagelist.get(psngridFlags).getCnName() != null){
			xingMing  = passagelist.get(psngridFlags).getEnName() + " "
					+ passagelist.get(psngridFlags).getCnName();
        }else if(passagelist.get(psngridFlags).getEnName() != null && !"".equals(passagelist.get(psngridFlags).getEnName())){
        	xingMing = passagelist.get(psngridFlags).getEnName();
        }else if(passagelist.get(psngridFlags).getCnName() != null && !"".equals(passagelist.get(psngridFlags).getCnName())){
        	xingMing = passagelist.get(psngridFlags).getCnName();
        }
		in_area.putExtra("passagerName", xingMing);
		startActivityForResult(in_area, 5);
	}

	public  void deletePassager(int psngridFlags) {
		// At least one passenger must remain, so deleting the only passenger is refused.
		if (passagelist.size() == 1) {
			UiUtil.showToast(this, "请选择旅客");
		} else {
			// Cost entries whose passenger code matches the deleted passenger are removed.
			for (int i = 0; i < ordercost.size(); i++){
				if (ordercost.get(i).getPassengerCode().equals(passagelist.get(psngridFlags).getPsngrId())) {
					ordercost.remove(ordercost.get(i));
				}
			}

			// 删除政策
			if (policyResultListInfo != null&&policyResultListInfo.size()>0) {
				for (int i = 0; i < policyResultListInfo.size(); i++) {
					if (passagelist.get(psngridFlags).getPsngrId().equals(policyResultListInfo.get(i).getPassengerID())) {
						policyResultListInfo.remove(i);
						break;
					}
				}
			}

			// 删除超标原因
			if (reasonList != null&&reasonList.size()>0) {
				for (int i = 0; i < reasonList.size(); i++) {
					if (reasonList.get(i).getPassengerCode().equals(passagelist.get(psngridFlags).getPsngrId())) {
						reasonList.remove(reasonList.get(i));
						break;
					}
				}
			}
			((AppContext) getApplication()).saveObject((Serializable) reasonList, "0x87");

			// passagelist and passageSelected are both removed at the same index, so they must
			// stay in the same order and length.
			passagelist.remove(psngridFlags);
			passageSelected.remove(psngridFlags);

			createPassagerByOrderAdapter.notifyDataSetChanged();
			UiUtil.showToast(this, "删除成功");

			double n = passagelist.size() / 2.0;
			int fcount = (int) Math.ceil(n);

			if(peopleNumber<passagelist.size()){
				if(roomAmount!=passagelist.size()){

				}
				if (roomAmount < fcount) {
					UiUtil.showToast(this, "间数不能少于旅客数的一半，已自动为您增加");
					roomAmount = fcount;
					fCountAdapter.setSelected(String.valueOf(roomAmount));
					fCountAdapter.notifyDataSetChanged();
				}
			}

			if (peopleNumber > passagelist.size()&&roomAmount>fcount) {
				UiUtil.showToast(this, "房间数不能多余旅客数，已自动为您减少");
				roomAmount = fcount;
				fCountAdapter.setSelected(String.valueOf(roomAmount));
				fCountAdapter.notifyDataSetChanged();
			}

			ticketpassengerList = changePassenger();
			fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, fcount));
			fj_lv.setAdapter(fjAdapter);

			// As in onActivityResult, the count is stored only after the room checks have compared
			// against the old value.
			peopleNumber = passagelist.size();

			if (roomAmount > 0) {
				try {
					GetHotelDatePriceList2(roomAmount);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			((AppContext) getApplication()).saveObject((Serializable) passagelist,"0x38");
			((AppContext) getApplication()).saveObject((Serializable) policyResultListInfo,"0x86");
		}
	}

	public  void toSelectCost(int position,List<OrderCost> ordercost) {
		Intent in_costselect = new Intent();
		if(getcostresponse != null){
			// More than 1000 cost centers opens DCostSelectActivity. Fewer, or no response yet,
			// opens CostSelectActivity.
			if(getcostresponse.getCostCenterSettingList().size() > 1000){
				in_costselect.setClass(this, DCostSelectActivity.class);
			}else{
				in_costselect.setClass(this, CostSelectActivity.class);
			}
		}else{
			in_costselect.setClass(this, CostSelectActivity.class);
		}
		in_costselect.putExtra("costcenterpesponse", getcostresponse);
		in_costselect.putExtra("position", position);
		in_costselect.putExtra("costname", ordercost.get(position).getCostCenterName());
		startActivityForResult(in_costselect, 0);
	}
	private int idType = 1;

	public  void addCostItem(OrderCost oc,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	public  void deleCostItem(final List<OrderCost> oc_list,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}
}
