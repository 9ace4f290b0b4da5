/*
 * setData reads the selected trains and passengers from the application store and builds passenger
 * rows, one cost-centre row per passenger, the fare total and a prefilled contact. In parallel,
 * getCostCenterList loads the cost-centre options that toSelectCost hands to the picker. Results
 * from the certificate, reason and cost-centre screens come back through onActivityResult, which
 * updates passengers, positions, policyList or the cost adapter. submit validates the reasons,
 * certificates and contact, then CreateTrainOrder posts everything and on success opens the result
 * page and finishes.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.yf.Common.Adapters.CreateTrainOrderPassengerAdapter;
import com.yf.Common.CreateTrainOrderPassenger;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.Adapter.TrainCostListAdapter;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainListSeatInfo;
import com.yf.Module.Trains.Model.Object.TrainPolicyCreateOrder;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 火车票填写订单：AllSeatsAdaptor 把选中的车次（只留所选席位）存在 "0x31"（往返的返程在 "0x32"），旅客在 "0x17"。
 * 这里列出车次、旅客（证件可改，违规时选原因）、成本中心分摊和联系人，提交 CreateTrainOrder，成功后到结果页。
 */
@Instrumented
public class CreateTrainOrderActivity extends BaseActivity {
	/**
	 * Cost and certificate results are matched by resultCode whatever the request code. The reason
	 * result is matched by requestCode 600 together with RESULT_OK.
	 */
	private static final int ZJ_CODE = 500; // 证件选择，结果码也是500
	private static final int REASON_CODE = 600; // 违规原因
	private static final int COST_CODE = 400; // 成本中心选择的结果码

	private TextView title_tv, train_info_tv, order_ze_tv;
	private ImageButton title_return_bt;
	private ListView passenger_lv, ordercost_lv;
	private EditText lianxiren_name_et, lianxiren_phone_et;
	private Button submit_bt;

	/**
	 * A value of 2 means round trip and loads a second train; any other value, including the
	 * default 0, loads one.
	 */
	private int tripNum;
	/**
	 * Index 0 is the outbound train, and index 1, when present, is the return.
	 */
	private List<TrainListInfo> trains = new ArrayList<TrainListInfo>();
	private List<CreateTrainOrderPassenger> passengers = new ArrayList<CreateTrainOrderPassenger>();
	/** 与 passengers 对齐：合规为100，违规时为上次选的原因行，未选为-1 */
	private List<Integer> positions = new ArrayList<Integer>();
	/**
	 * Violation policies gathered from the reason screen. Each new result for a passenger replaces
	 * that passenger's earlier entries.
	 */
	private List<TrainPolicyCreateOrder> policyList = new ArrayList<TrainPolicyCreateOrder>();
	/**
	 * One parent row per passenger; deleCostItem can swap in the adapter's list.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	private TrainCostListAdapter costAdapter;
	private CreateTrainOrderPassengerAdapter passengerAdapter;
	/**
	 * Stays null until GetCostCenterList answers with code 10000; it is passed as-is to the cost
	 * picker.
	 */
	private GetCostCenterListResponse getcostresponse;
	/**
	 * The fare total as String.valueOf(float), for example "2214.0". It is shown, passed to the
	 * cost adapter and carried to the result page.
	 */
	private String order_ze;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_train_order);
		tripNum = getIntent().getIntExtra("tripNum", 0);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		train_info_tv = (TextView) findViewById(R.id.train_info_tv);
		order_ze_tv = (TextView) findViewById(R.id.order_ze_tv);
		passenger_lv = (ListView) findViewById(R.id.passenger_lv);
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		lianxiren_name_et = (EditText) findViewById(R.id.lianxiren_name_et);
		lianxiren_phone_et = (EditText) findViewById(R.id.lianxiren_phone_et);
		submit_bt = (Button) findViewById(R.id.submit_bt);
		title_tv.setText("填写订单");
		title_return_bt.setOnClickListener(listener);
		submit_bt.setOnClickListener(listener);
		// setData runs first so the lists exist. The cost-centre request is asynchronous, and its
		// failures are only printed.
		setData();
		try {
			getCostCenterList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, CreateTrainOrderActivity.class);
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.submit_bt:
				submit();
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void setData() {
		AppContext app = (AppContext) getApplication();
		// Must be present: the fare loop below dereferences every entry in trains.
		trains.add((TrainListInfo) app.readObject("0x31"));
		if (tripNum == 2) {
			trains.add((TrainListInfo) app.readObject("0x32"));
		}
		List<PassengerInfo> passlist = (List<PassengerInfo>) app.readObject("0x17");
		// A missing passenger list is treated as empty. That gives a total of 0, no passenger rows
		// and no cost adapter.
		if (passlist == null) {
			passlist = new ArrayList<PassengerInfo>();
		}
		// 票价按旅客人数计，往返两程相加
		float total = 0;
		StringBuffer sb = new StringBuffer();
		for (TrainListInfo ti : trains) {
			// Only the first seat is read, since each stored train keeps just the chosen seat.
			TrainListSeatInfo seat = ti.getSeatInfoList().get(0);
			// Example: a price of "553.5" for 2 passengers adds 1107.0, and a round trip at the
			// same price reaches 2214.0. A price that is not numeric makes parseFloat throw.
			total += Float.parseFloat(seat.getPrice()) * passlist.size();
			if (sb.length() > 0) {
				sb.append("\n");
			}
			// Station and time are joined without a space, and each leg goes on its own line.
			sb.append(ti.getBaseInfo().getStartDate() + " " + ti.getBaseInfo().getTrainNumber() + " "
					+ ti.getBaseInfo().getStartStation() + ti.getBaseInfo().getStartTime() + "-"
					+ ti.getBaseInfo().getEndStation() + ti.getBaseInfo().getEndTime() + " "
					+ seat.getSeatName() + " ¥" + seat.getPrice());
		}
		train_info_tv.setText(sb.toString());
		order_ze = String.valueOf(total);
		order_ze_tv.setText(order_ze);

		for (PassengerInfo p : passlist) {
			CreateTrainOrderPassenger cp = new CreateTrainOrderPassenger();
			cp.setPassengerName(p.getCnName());
			cp.setPassengerCode(p.getPsngrId());
			cp.setPassengerDepart(p.getDepartmentId());
			cp.setPassengerDepName(p.getDepartmentName());
			cp.setGender(p.getSex());
			cp.setPassengerType(p.getPsngrType());
			cp.setBirthDate(p.getBirthday());
			cp.setNationality(p.getNationality());
			// The first certificate is the default. A passenger without one keeps a null ID and is
			// stopped at submit.
			if (p.getCertificatesList() != null && p.getCertificatesList().size() > 0) {
				cp.setCertificateType(p.getCertificatesList().get(0).getCertType());
				cp.setCertificateID(p.getCertificatesList().get(0).getCertNumber());
			}
			passengers.add(cp);
			// Keeps positions the same length and order as passengers, starting at "no reason
			// chosen".
			positions.add(-1);

			OrderCost oc = new OrderCost();
			oc.setCostId(p.getCostId());
			// A null cost-centre name becomes "", so the row shows blank text instead of "null".
			oc.setCostCenterName(p.getCostName() == null ? "" : p.getCostName());
			oc.setPassengerCode(p.getPsngrId());
			oc.setPassengerName(p.getCnName());
			oc.setOrderNo("");
			oc.setRemark("");
			// Marks this row as the passenger's own line, as opposed to split rows the adapter
			// adds.
			oc.setParent(true);
			ordercost.add(oc);
		}
		passengerAdapter = new CreateTrainOrderPassengerAdapter(this, passengers, tripNum, positions);
		passenger_lv.setAdapter(passengerAdapter);
		// With no passengers the cost adapter stays null. Cost results are then ignored, and
		// submit sends the raw ordercost.
		if (ordercost.size() > 0) {
			costAdapter = new TrainCostListAdapter(this, this, ordercost, order_ze);
			ordercost_lv.setAdapter(costAdapter);
		}

		// Prefills the contact from the logged-in user when the login record and its user info
		// exist.
		LoginResponse login = (LoginResponse) app.readObject("0x01");
		if (login != null && login.getUserInfo() != null) {
			lianxiren_name_et.setText(login.getUserInfo().getCnName());
			lianxiren_phone_et.setText(login.getUserInfo().getMobile());
		}
	}

	/**
	 * 成本中心选择，结果码400带回 position、CostCenterName、CostId。
	 */
	public void toSelectCost(int position, List<OrderCost> list) {
		// The picker gets getcostresponse, which is still null if the cost list has not loaded.
		// Request code 0 is used; the answer is recognised by result code 400.
		Intent intent = new Intent(this, CostSelectActivity.class);
		intent.putExtra("costcenterpesponse", getcostresponse);
		intent.putExtra("position", position);
		intent.putExtra("costname", list.get(position).getCostCenterName());
		startActivityForResult(intent, 0);
	}

	/**
	 * 分摊行由 adapter 自己加入，这里只同步列表。
	 */
	public void addCostItem(OrderCost oc, int position) {
		// Only logs; ordercost is not changed here.
		Log.e("tag", oc.getPassengerName() + "增加成本中心，位置" + position);
	}

	public void deleCostItem(List<OrderCost> oc_list, int position) {
		// After a deletion, later reads of ordercost see the list passed in.
		ordercost = oc_list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result carries no data and changes nothing.
		if (data == null) {
			return;
		}
		if (resultCode == COST_CODE && costAdapter != null) {
			// A missing position arrives as -1 and is passed on to the adapter unchanged.
			costAdapter.setordercost(data.getIntExtra("position", -1), data.getStringExtra("CostCenterName"),
					data.getStringExtra("CostId"));
			costAdapter.notifyDataSetChanged();
		} else if (resultCode == ZJ_CODE) {
			// A missing position defaults to 0, so the first passenger gets the certificate.
			int n = data.getIntExtra("position", 0);
			PsngrCertificates c = (PsngrCertificates) data.getSerializableExtra("psngrCertificate");
			if (c != null) {
				passengers.get(n).setCertificateType(c.getCertType());
				passengers.get(n).setCertificateID(c.getCertNumber());
			}
			// The name is replaced only when the picker returns one.
			if (data.getStringExtra("name") != null) {
				passengers.get(n).setPassengerName(data.getStringExtra("name"));
			}
			passengerAdapter.notifyDataSetChanged();
		} else if (requestCode == REASON_CODE && resultCode == RESULT_OK) {
			// info: passengerID,reasonID,reasonRemark（原因文字可含逗号）
			String[] info = data.getStringExtra("info").split(",", 3);
			List<TrainPolicyCreateOrder> pl = (List<TrainPolicyCreateOrder>) data.getSerializableExtra("policylist");
			for (int i = 0; i < passengers.size(); i++) {
				// Matches by passenger code, so every passenger with that code gets the reason and
				// the picked row.
				if (info[0].equals(passengers.get(i).getPassengerCode())) {
					passengers.get(i).setReasonID(Integer.parseInt(info[1]));
					// With no remark part the remark becomes "", which is non-null, so submit
					// treats the reason as chosen.
					passengers.get(i).setReasonRemark(info.length > 2 ? info[2] : "");
					positions.set(i, data.getIntExtra("position", -1));
				}
			}
			// Walks backward so removing entries does not shift the ones still to check; this
			// drops the passenger's old policies before the new ones are added.
			for (int i = policyList.size() - 1; i >= 0; i--) {
				if (info[0].equals(policyList.get(i).getPassengerCode())) {
					policyList.remove(i);
				}
			}
			if (pl != null) {
				policyList.addAll(pl);
			}
			passengerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Checks run in order: passengers present, then for each passenger a reason when required and
	 * a certificate, then the contact. The first failure shows a toast and stops.
	 */
	private void submit() {
		if (passengers.size() == 0) {
			UiUtil.showToast(this, "请先选择旅客");
			return;
		}
		// 与 CreateTrainOrderPassengerAdapter 同一规则：任一程为2即违规，需每位旅客选原因
		int policyFlag = trains.get(0).getSeatInfoList().get(0).getPolicyFlag();
		if (trains.size() > 1 && trains.get(1).getSeatInfoList().get(0).getPolicyFlag() == 2) {
			policyFlag = 2;
		}
		for (int i = 0; i < passengers.size(); i++) {
			// A null remark means no reason was ever picked, because each reason result sets at
			// least "".
			if (policyFlag == 2 && passengers.get(i).getReasonRemark() == null) {
				UiUtil.showToast(this, "请选择" + passengers.get(i).getPassengerName() + "的违规原因");
				return;
			}
			if (passengers.get(i).getCertificateID() == null || "".equals(passengers.get(i).getCertificateID())) {
				UiUtil.showToast(this, passengers.get(i).getPassengerName() + "无有效证件，无法预订！");
				return;
			}
		}
		String name = lianxiren_name_et.getText().toString().trim();
		String phone = lianxiren_phone_et.getText().toString().trim();
		// The values are trimmed first, so a name or phone of only spaces counts as empty.
		if ("".equals(name) || "".equals(phone)) {
			UiUtil.showToast(this, "请填写联系人姓名和手机号");
			return;
		}
		try {
			CreateTrainOrder(name, phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void CreateTrainOrder(String name, String phone) throws Exception {
		// The progress dialog is inherited, since no such field is declared in this class.
		progressdialog.show();
		Gson gson = new Gson();
		JSONObject request = new JSONObject();
		// Starts from the common request fields and adds the train order data.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "CreateTrainOrder");
		jsonObject.put("tripNum", tripNum);
		JSONArray trainArr = new JSONArray();
		for (TrainListInfo ti : trains) {
			JSONObject t = new JSONObject();
			t.put("trainNumber", ti.getBaseInfo().getTrainNumber());
			t.put("startDate", ti.getBaseInfo().getStartDate());
			t.put("startStation", ti.getBaseInfo().getStartStation());
			t.put("endStation", ti.getBaseInfo().getEndStation());
			// Sends the same first-seat entry that the fare total used.
			t.put("seatName", ti.getSeatInfoList().get(0).getSeatName());
			trainArr.put(t);
		}
		jsonObject.put("trainList", trainArr);
		// Gson serialises each passenger with the chosen certificate and reason as a JSON array.
		jsonObject.put("passengerList", new JSONArray(gson.toJson(passengers)));
		jsonObject.put("orderCostList",
				new JSONArray(gson.toJson(costAdapter == null ? ordercost : costAdapter.getOrderCost())));
		jsonObject.put("policyList", new JSONArray(gson.toJson(policyList)));
		jsonObject.put("contactName", name);
		jsonObject.put("contactMobile", phone);
		// Attaches the booking screen's static applyOrderNo only when its isH5CCSQD flag is set.
		if (TrainTicketBookingNewActivity.isH5CCSQD) {
			jsonObject.put("applyOrderNo", TrainTicketBookingNewActivity.applyOrderNo);
		}
		// The server expects the fields nested under a single "request" key.
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "CreateTrainOrder", se, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(CreateTrainOrderActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					CreateReturnOrChangeOrderResponse r = new CreateReturnOrChangeOrderResponse()
							.parse(response, CreateTrainOrderActivity.this);
					// The dialog is closed before branching, so both success and error paths leave
					// it dismissed.
					progressdialog.dismiss();
					// Success needs code "10000" and at least one order number. Anything else
					// shows the server's description.
					if ("10000".equals(r.getCode()) && r.getOrderNos() != null && r.getOrderNos().size() > 0) {
						Intent t = new Intent(CreateTrainOrderActivity.this, CreateTrainOrderResultActivity.class);
						// Copying into a new ArrayList makes the extra a Serializable list
						// whatever type getOrderNos returns.
						t.putExtra("orderNos", (Serializable) new ArrayList<String>(r.getOrderNos()));
						t.putExtra("order_ze", order_ze);
						t.putExtra("title", "提交成功");
						t.putExtra("text", "您的火车票订单已提交");
						startActivity(t);
						// Finishing here stops back navigation from returning to the submitted
						// form.
						AppManager.getAppManager().finishActivity(CreateTrainOrderActivity.this);
					} else {
						UiUtil.showToast(CreateTrainOrderActivity.this, r.getDescription());
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(CreateTrainOrderActivity.this, progressdialog);
				}
			}
		});
	}

	/**
	 * There is no failure handler, so a failed request leaves getcostresponse null without telling
	 * the user.
	 */
	private void getCostCenterList() throws Exception {
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		HttpPostUtil.post(this, "GetCostCenterList", se, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					GetCostCenterListResponse r = new GetCostCenterListResponse().parse(response,
							CreateTrainOrderActivity.this);
					// Only a "10000" answer is kept; any other code leaves the earlier value in
					// place.
					if ("10000".equals(r.getCode())) {
						getcostresponse = r;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
