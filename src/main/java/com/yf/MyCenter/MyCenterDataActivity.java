/*
 * Shows the signed-in user's booking report: a bar chart of their own trip count against the
 * company's top count, a pie chart of compliant against violating bookings, and several text and
 * button labels. init either reads a cached report under TRIPREPORT through AppContext and draws
 * it at once, or calls GetTripReport, which posts a JSON request and draws only after a reply with
 * code "10000" arrives. A successful reply is also saved under the same key, and the back button
 * deletes that entry before closing, so the next visit after using that button fetches again.
 */
package com.yf.MyCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetTripReportResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-数据
 */
public class MyCenterDataActivity extends BaseActivity {

	private TextView ssgj_jt_paiming_tv,hegui_tv,weigui_tv,title_tv;
	private Button myExpenditure_bt,myAverage_bt,companyAverage_bt,bookingForColleague_bt;
	/**
	 * Key for both saveObject and readObject on AppContext, and for deleExistDataCache when
	 * leaving through the title back button.
	 */
	public final static String TRIPREPORT = "1x01";
	/**
	 * Report drawn by setData, filled either from the cache in init or from the parsed server
	 * reply in onSuccess.
	 */
	private GetTripReportResponse gettripresponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jt);
		NetworkFunction.getInstance().getPowerList(this);
		init();
	}
	private void init(){
		ImageButton title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		ssgj_jt_paiming_tv = (TextView) findViewById(R.id.ssgj_jt_paiming_tv);
		hegui_tv = (TextView) findViewById(R.id.hegui_tv);
		weigui_tv = (TextView) findViewById(R.id.weigui_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("订票数据");
		myExpenditure_bt = (Button) findViewById(R.id.myExpenditure_bt);
		myAverage_bt = (Button) findViewById(R.id.myAverage_bt);
		companyAverage_bt = (Button) findViewById(R.id.companyAverage_bt);
		bookingForColleague_bt = (Button) findViewById(R.id.bookingForColleague_bt);
		// On a cache hit no request is made and the screen is drawn synchronously. On a miss
		// drawing waits for onSuccess. Exceptions thrown while building the request are only
		// printed, so the charts stay empty.
		if(((AppContext)getApplication()).isExistDataCache(TRIPREPORT)){
			gettripresponse = (GetTripReportResponse) ((AppContext)getApplication()).readObject(TRIPREPORT);
			setData();
		}else{
			try {
				GetTripReport();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((AppContext)getApplication()).deleExistDataCache(TRIPREPORT);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	/**
	 * Requires gettripresponse to be non-null. If getTripReportInfo() is null nothing is drawn,
	 * and the layout's default labels remain.
	 */
	public void setData() {
		if(gettripresponse.getTripReportInfo() != null){
			ArrayList<Bar> points = new ArrayList<Bar>();
			Bar d = new Bar();
			
			d.setColor(Color.parseColor("#ffdeb3"));
			d.setName("本人");
			d.setValue(gettripresponse.getTripReportInfo().getMyTripCount());
			Bar d2 = new Bar();
			d2.setColor(Color.parseColor("#ffdeb3"));
			d2.setName("公司冠军");
			d2.setValue(gettripresponse.getTripReportInfo().getTopTripCount());
			// The first slice is created here but configured only after the bars are added.
			// Nothing is attached to a graph until the end, so this order has no effect.
			PieSlice slice = new PieSlice();
			points.add(d);
			points.add(d2);
			
			PieSlice slice2 = new PieSlice();
			slice.setColor(Color.parseColor("#23a48a"));
			slice.setValue(gettripresponse.getTripReportInfo().getAbideByRuleTimes());
			slice.setTitle("dfd");
			slice2.setColor(Color.parseColor("#f6a53d"));
			slice2.setValue(gettripresponse.getTripReportInfo().getViolateRuleTimes());
			
			BarGraph g = (BarGraph)findViewById(R.id.graph);
			PieGraph pg = (PieGraph)findViewById(R.id.pie_graph);
			g.setBars(points);
			g.setUnit("次");
			g.appendUnit(true);
			pg.addSlice(slice);
			pg.addSlice(slice2);
			// Appending "" turns the number into a String; TextView.setText(int) would instead
			// treat the number as a string resource id.
			ssgj_jt_paiming_tv.setText(gettripresponse.getTripReportInfo().getRanking()+"");
			// The (int) casts drop any fractional part, so an amount of 123.9 is shown as 123.
			hegui_tv.setText("合规("+gettripresponse.getTripReportInfo().getAbideByRuleTimes()+"次,节省¥"+(int)gettripresponse.getTripReportInfo().getSaveAmount()+")");
			weigui_tv.setText("违规("+gettripresponse.getTripReportInfo().getViolateRuleTimes()+"次,超支¥"+(int)gettripresponse.getTripReportInfo().getWasteAmount()+")");
			myExpenditure_bt.setText((int)gettripresponse.getTripReportInfo().getMyExpenditure()+"");
			myAverage_bt.setText((int)gettripresponse.getTripReportInfo().getMyAverage()+"");
			companyAverage_bt.setText((int)gettripresponse.getTripReportInfo().getCompanyAverage()+"");
			bookingForColleague_bt.setText("其中为同事预订"+gettripresponse.getTripReportInfo().getBookingForColleague()+"张");
		}
	}
	/**
	 * Wraps the session fields from BaseRequest in a {"request": {...}} envelope and posts it. The
	 * progress dialog shown here is dismissed by both callbacks. setData runs only from onSuccess,
	 * on the reply.
	 */
	public void GetTripReport() throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetTripReport");
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		// UTF-8 is named explicitly so the entity's bytes match the JSON content type; this
		// constructor is what declares UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		HttpPostUtil.post(this, "GetTripReport", stringEntity, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request only closes the dialog: nothing is cached or drawn.
				progressdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				// A fresh object replaces any earlier report before parsing, so a parse exception
				// leaves an unparsed response here. The constant-first equals below then stays
				// false instead of throwing on a null code.
				gettripresponse = new GetTripReportResponse();
				try {
					// The report is cached only when parsing succeeds and its code is "10000". A
					// parse exception or another code leaves the cache untouched.
					gettripresponse = gettripresponse.parse(response, MyCenterDataActivity.this);
					if (gettripresponse.getCode().equals("10000"))
						((AppContext)getApplication()).saveObject(gettripresponse, TRIPREPORT);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only code "10000" fills the screen; any other code, or a reply that could not be
				// parsed, leaves it as laid out.
				if ("10000".equals(gettripresponse.getCode())) {
					setData();
					
				}
			}
			
		});
	}
}
