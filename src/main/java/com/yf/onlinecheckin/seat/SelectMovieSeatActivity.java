/*
 * Selects seats for online check-in and then checks the passengers in. The screen requests the
 * seat map and lets the user tap one free seat for each passenger in the list. Both server calls
 * go through post, which sends the current passenger list, so seat numbers set by chooseSeat reach
 * the server. The seat map reply fills seats and cmdParam. The confirm button calls checkIn only
 * when every passenger has a seat, and after a "10000" reply the screen hands its data to the
 * result screen and closes.
 */
package com.yf.onlinecheckin.seat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.SeatInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.OnlineCheckinSuccessActivity;
import com.yf.Response.OnlineCheckinSuccessResponse;
import com.yf.Response.SeatInfoResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线值机选座：取航班座位图（GetVeryZhunSeatMap），按旅客顺序每人点一个空座，
 * 确定后办理值机（GetVeryZhunCheckIn），成功后到值机结果页
 */
public class SelectMovieSeatActivity extends BaseActivity {

	/** 座位状态：0 可选，1 已被占，其它为过道/无座 */
	private static final int SEAT_FREE = 0;
	private static final int SEAT_TAKEN = 1;
	private static final int SEAT_NONE = 2;
	private static final int SEAT_CHOSEN = 3;

	/**
	 * Comes from the "passenger" extra and must hold at least one entry, because the header reads
	 * the first one. Each entry's seat number is the selection state.
	 */
	private List<OnlineCheckinRecordByPassager> passengers;
	/**
	 * Holds one entry per map cell, row by row, so a list position maps straight to a grid cell.
	 */
	private List<SeatMo> seats = new ArrayList<SeatMo>();
	private int columns = 1;
	/**
	 * Comes with the seat map and is sent back unchanged at check-in. It stays null until the map
	 * loads.
	 */
	private String cmdParam;
	private TextView seat_num_tv;
	private SeatAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_seat);
		passengers = (List<OnlineCheckinRecordByPassager>) getIntent().getSerializableExtra("passenger");
		((TextView) findViewById(R.id.title_tv)).setText("选择座位");
		OnlineCheckinRecordByPassager first = passengers.get(0);
		((TextView) findViewById(R.id.seat_flightno_tv)).setText(first.getFlightNo());
		((TextView) findViewById(R.id.seat_date_tv)).setText(first.getPlanDepartureDate() + " " + first.getPlanDepartureTime());
		((TextView) findViewById(R.id.seat_line_city_tv)).setText(first.getOriginCityName() + "-" + first.getDestinationCityName());
		((TextView) findViewById(R.id.seat_carbin_tv)).setText(first.getCabin());
		seat_num_tv = (TextView) findViewById(R.id.seat_num_tv);
		((ImageButton) findViewById(R.id.title_return_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(SelectMovieSeatActivity.this);
			}
		});
		GridView seat_gv = (GridView) findViewById(R.id.seat_gv);
		adapter = new SeatAdapter();
		seat_gv.setAdapter(adapter);
		seat_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseSeat(seats.get(position));
			}
		});
		((Button) findViewById(R.id.seat_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (OnlineCheckinRecordByPassager p : passengers) {
					// Null and empty both mean no seat. The toast names the first passenger who
					// has none.
					if (p.getSeatNo() == null || "".equals(p.getSeatNo())) {
						UiUtil.showToast(SelectMovieSeatActivity.this, "请为" + p.getPassengerName() + "选择座位");
						return;
					}
				}
				checkIn();
			}
		});
		showHint();
		// cmdParam is still null here, and Android's JSONObject.put removes a key whose value is
		// null, so this request carries no cmdParam.
		post("GetVeryZhunSeatMap", null);
	}

	/** 点空座给下一位还没座位的旅客；点自己选中的座位则取消 */
	private void chooseSeat(SeatMo seat) {
		// Taken and blank cells match neither branch and change nothing. Tapping a chosen seat
		// clears it from every passenger who holds that name.
		if (seat.status == SEAT_CHOSEN) {
			for (OnlineCheckinRecordByPassager p : passengers) {
				if (seat.seatName.equals(p.getSeatNo())) {
					p.setSeatNo("");
				}
			}
			seat.status = SEAT_FREE;
		} else if (seat.status == SEAT_FREE) {
			for (OnlineCheckinRecordByPassager p : passengers) {
				if (p.getSeatNo() == null || "".equals(p.getSeatNo())) {
					p.setSeatNo(seat.seatName);
					seat.status = SEAT_CHOSEN;
					break;
				}
			}
		}
		// Runs after every tap, including taps that change nothing.
		adapter.notifyDataSetChanged();
		showHint();
	}

	/**
	 * Builds "name：seat" for each passenger, using "未选" when there is no seat and two spaces
	 * between entries. trim drops the trailing spaces.
	 */
	private void showHint() {
		StringBuilder sb = new StringBuilder();
		for (OnlineCheckinRecordByPassager p : passengers) {
			sb.append(p.getPassengerName()).append("：")
					.append(p.getSeatNo() == null || "".equals(p.getSeatNo()) ? "未选" : p.getSeatNo()).append("  ");
		}
		seat_num_tv.setText(sb.toString().trim());
	}

	private void checkIn() {
		post("GetVeryZhunCheckIn", cmdParam);
	}

	/**
	 * requestType picks both the server operation and, in onSuccess, which parser runs. Exceptions
	 * raised while building the request are only printed.
	 */
	private void post(final String requestType, String param) {
		try {
			progressdialog.show();
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", requestType);
			jsonObject.put("cmdParam", param);
			// Gson writes the list as JSON text, and JSONArray parses it back so it nests as an
			// array rather than a string.
			jsonObject.put("passengers", new JSONArray(new Gson().toJson(passengers)));
			JSONObject request = new JSONObject();
			request.put("request", jsonObject);
			StringEntity entity = new StringEntity(request.toString(), "UTF-8");
			HttpPostUtil.post(this, requestType, entity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(SelectMovieSeatActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					progressdialog.dismiss();
					try {
						if ("GetVeryZhunSeatMap".equals(requestType)) {
							showSeats(new SeatInfoResponse().parse(response, SelectMovieSeatActivity.this));
						} else {
							OnlineCheckinSuccessResponse res = new OnlineCheckinSuccessResponse().parse(response,
									SelectMovieSeatActivity.this);
							// Any code other than "10000" keeps the user here with the selection
							// intact.
							if ("10000".equals(res.getCode())) {
								Intent intent = new Intent(SelectMovieSeatActivity.this, OnlineCheckinSuccessActivity.class);
								intent.putExtra("passenger", (Serializable) passengers);
								intent.putExtra("results", (Serializable) res.getCheckInReturns());
								startActivity(intent);
								AppManager.getAppManager().finishActivity(SelectMovieSeatActivity.this);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSeats(SeatInfoResponse res) {
		// A non-"10000" code or an empty map shows the server message, or "暂无座位图" when there is
		// none, and leaves the grid unchanged.
		if (!"10000".equals(res.getCode()) || res.getMainSeatInfo() == null || res.getMainSeatInfo().size() == 0) {
			UiUtil.showToast(this, res.getMessage() != null ? res.getMessage() : "暂无座位图");
			return;
		}
		cmdParam = res.getCmdParam();
		SeatInfo info = res.getMainSeatInfo().get(0);
		String[][] key = info.getSeatKey();
		String[][] state = info.getSeatState();
		// Clearing first keeps a reloaded map from being appended to the old one.
		seats.clear();
		for (int r = 0; r < key.length; r++) {
			// columns starts at 1 and only grows, so it ends as the widest row.
			columns = Math.max(columns, key[r].length);
			for (int c = 0; c < key[r].length; c++) {
				SeatMo seat = new SeatMo();
				seat.row = r;
				seat.column = c;
				seat.seatName = key[r][c];
				// A null or empty name becomes a blank gap cell. Otherwise state "0" is free and
				// any other state is taken, so key "12A" with state "1" becomes SEAT_TAKEN.
				seat.status = seat.seatName == null || "".equals(seat.seatName) ? SEAT_NONE
						: "0".equals(state[r][c]) ? SEAT_FREE : SEAT_TAKEN;
				seats.add(seat);
			}
		}
		((GridView) findViewById(R.id.seat_gv)).setNumColumns(columns);
		adapter.notifyDataSetChanged();
	}

	private class SeatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return seats.size();
		}

		@Override
		public Object getItem(int position) {
			return seats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled TextView is reused, which is why both text and background are set every
			// time.
			TextView tv = convertView == null ? new TextView(SelectMovieSeatActivity.this) : (TextView) convertView;
			SeatMo seat = seats.get(position);
			tv.setText(seat.status == SEAT_NONE ? "" : seat.seatName);
			// Blue marks a seat chosen here and light gray a taken seat. Free and blank cells are
			// white.
			tv.setBackgroundColor(seat.status == SEAT_CHOSEN ? Color.parseColor("#4499ff")
					: seat.status == SEAT_TAKEN ? Color.LTGRAY : Color.WHITE);
			return tv;
		}
	}
}
