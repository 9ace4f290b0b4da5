/*
 * Shows the user's booking statistics: a bar graph comparing the user's trip count with the
 * company's top count, a pie of compliant against violating bookings, and text and buttons with
 * rankings and amounts. onCreate sets the layout, asks NetworkFunction for the power list, then
 * runs init, which binds the views. init then either reads a cached report under TRIPREPORT and
 * draws it, or posts a GetTripReport request; a successful reply is cached and drawn. The shared
 * field gettripresponse carries the report from either source into setData, and the return button
 * removes the cache entry.
 */
package com.yf.Module.MyCenter.Controller;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Response.GetTripReportResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-数据
 */
@Instrumented
public class MyCenterDataActivity extends BaseActivity {

    private TextView ssgj_jt_paiming_tv;
    private TextView hegui_tv;
    private TextView weigui_tv;
    private TextView title_tv;;
    private Button myExpenditure_bt;
    private Button myAverage_bt;
    private Button companyAverage_bt;
    private Button bookingForColleague_bt;
    /**
     * Report drawn by setData, set either from the application cache or from the parsed network
     * reply; it must be non-null whenever setData runs.
     */
    private GetTripReportResponse gettripresponse;
    /**
     * Key under which the parsed report is saved in, read from and deleted from the AppContext
     * object cache.
     */
    public static final String TRIPREPORT = "1x01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jt);
		NetworkFunction.getInstance().getPowerList(MyCenterDataActivity.this);
		init();
	}

	private void init() {
        ImageButton title_return_bt =  ((ImageButton) this.findViewById(R.id.title_return_bt));
		ssgj_jt_paiming_tv = (TextView) findViewById(R.id.ssgj_jt_paiming_tv);
		hegui_tv = (TextView) findViewById(R.id.hegui_tv);
		weigui_tv = (TextView) findViewById(R.id.weigui_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("订票数据");
		myExpenditure_bt = (Button) findViewById(R.id.myExpenditure_bt);
		myAverage_bt = (Button) findViewById(R.id.myAverage_bt);
		companyAverage_bt = (Button) findViewById(R.id.companyAverage_bt);
		bookingForColleague_bt = (Button) findViewById(R.id.bookingForColleague_bt);
		// On the cached path setData runs at once, which is why all views are bound above this
		// check.
		if (((AppContext) getApplication()).isExistDataCache(TRIPREPORT)) {
			gettripresponse = (GetTripReportResponse) ((AppContext) getApplication())
					.readObject(TRIPREPORT);
			setData();
		} else {
            try {
                // Only builds and sends the request; the report is drawn later, from the reply
                // callback.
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
                CrashTrail.getInstance().onClickEventEnter(v, MyCenterDataActivity.class);
                ((AppContext) getApplication()).deleExistDataCache(TRIPREPORT);
                // The cache entry has just been removed, so the next visit fetches a fresh report
                // instead of reusing this one.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

	/**
	 * 显示订票数据
	 */
	public void setData() {
		// With no report info nothing is updated, and the views keep their layout defaults.
		if (gettripresponse.getTripReportInfo() != null) {
			// Bars are added with the user's count first and the company top count second; both
			// share one colour and differ only by name.
			ArrayList<Bar> points = new ArrayList<Bar>();
			Bar d = new Bar();
			d.setColor(Color.parseColor("#4499ff"));
			d.setName("本人");
			d.setValue(gettripresponse.getTripReportInfo()
					.getMyTripCount());
			Bar d2 = new Bar();
			d2.setColor(Color.parseColor("#4499ff"));
			d2.setName("公司冠军");
			d2.setValue(gettripresponse.getTripReportInfo()
					.getTopTripCount());
			points.add(d);
			points.add(d2);

			// First slice, in green, holds the compliant count; the second, in orange, holds the
			// violation count.
			PieSlice slice = new PieSlice();
			slice.setColor(Color.parseColor("#23a48a"));
			slice.setValue(gettripresponse.getTripReportInfo()
					.getAbideByRuleTimes());
			slice.setTitle("dfd");

			PieSlice slice2 = new PieSlice();
			slice2.setColor(Color.parseColor("#f6a53d"));
			slice2.setValue(gettripresponse.getTripReportInfo()
					.getViolateRuleTimes());

			BarGraph g = (BarGraph) findViewById(R.id.graph);
			PieGraph pg = (PieGraph) findViewById(R.id.pie_graph);
			g.setBars(points);
			g.setUnit("次");
			// Appends the unit set just above to the bar values.
			g.appendUnit(true);
			pg.addSlice(slice);
			pg.addSlice(slice2);

			// The empty-string concatenation turns the numeric ranking into text for setText.
			ssgj_jt_paiming_tv.setText(gettripresponse
					.getTripReportInfo().getRanking() + "");
			// Amounts are cast to int, so any fraction is dropped: a saving of 12.9 shows as 12.
			hegui_tv.setText("合规("
					+ gettripresponse.getTripReportInfo()
							.getAbideByRuleTimes() + "次,节省¥"
					+ (int) gettripresponse.getTripReportInfo()
							.getSaveAmount() + ")");
			weigui_tv.setText("违规("
					+ gettripresponse.getTripReportInfo()
							.getViolateRuleTimes() + "次,超支¥"
					+ (int) gettripresponse.getTripReportInfo()
							.getWasteAmount() + ")");
			// The three spending figures are shown as whole numbers in the same way.
			myExpenditure_bt.setText((int) gettripresponse.getTripReportInfo()
					.getMyExpenditure() + "");
			myAverage_bt.setText((int) gettripresponse.getTripReportInfo()
					.getMyAverage() + "");
			companyAverage_bt.setText((int) gettripresponse.getTripReportInfo()
					.getCompanyAverage() + "");

			bookingForColleague_bt.setText("其中为同事预订"
					+ gettripresponse.getTripReportInfo()
							.getBookingForColleague() + "张");
		}
	}


	/**
	 * 订票数据
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetTripReport() throws JSONException,
			UnsupportedEncodingException {
		// The dialog is dismissed in onFailure, or in onSuccess as the reply arrives.
		progressdialog.show();
		// All request fields are nested under the single key "request".
		JSONObject request = new JSONObject();
		JSONObject requestattr = new JSONObject();
		// Identity and session values come from BaseRequest and are sent with every report
		// request.
		requestattr.put("authKey", BaseRequest.getAuthKey());
		requestattr.put("deviceID", BaseRequest.getDeviceID());
		requestattr.put("platform", BaseRequest.getPlatform());
		requestattr.put("version", BaseRequest.getVersion());
		requestattr.put("requestType", "GetTripReport");
		requestattr.put("userID", BaseRequest.getUserID());
		requestattr.put("sessionID", BaseRequest.getSessionID());
		requestattr.put("location", BaseRequest.getLocation());
		requestattr.put("channel", BaseRequest.getChannelNumber());
		requestattr.put("companyId", BaseRequest.getCompanyId());
		request.put("request", requestattr);
		// This constructor declares UnsupportedEncodingException, which is why the method declares
		// it too.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含 authKey 和 sessionID，日志中只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetTripReport");
		// The post is sent under the operation name "GetTripReport" and returns at once; one of
		// the handler methods below runs when the reply arrives.
		HttpPostUtil.post(MyCenterDataActivity.this, "GetTripReport", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						progressdialog.dismiss();
					}

					@Override
					public void onSuccess(
							int statusCode, org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// This empty instance is only used to call parse, whose result replaces it
						// on the next line.
						gettripresponse = new GetTripReportResponse();
						progressdialog.dismiss();
						try {
							// Parsing may throw; any exception is caught below and only printed,
							// so nothing is cached or drawn and the screen keeps its defaults.
							gettripresponse = gettripresponse.parse(response,
									MyCenterDataActivity.this);
							// The report is kept and drawn only when the reply code is "10000".
							if (gettripresponse.getCode().equals("10000")) {
								((AppContext) getApplication()).saveObject(
										gettripresponse, TRIPREPORT);
								setData();
							}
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
}
