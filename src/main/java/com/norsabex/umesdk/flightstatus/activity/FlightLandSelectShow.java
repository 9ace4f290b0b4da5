/*
 * Lets the user choose a departure city, an arrival city and a date for a flight-status search,
 * then opens FlightListActivity with the chosen names and airport codes. onCreateView binds the
 * views, and onActivityCreated then wires the shared click listener, fills in today's date and
 * loads a city list from a bundled JSON resource. The city and date pickers are started for
 * result, and onActivityResult stores each answer's shown name together with its code. A swap
 * exchanges only the shown names, so the query first maps those names back to codes on a worker
 * thread, then returns to the main thread through the handler to validate and launch.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.SoUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.CityDynamicsActivity;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班动态界面
 *
 */
@Instrumented
public class FlightLandSelectShow extends Fragment{
    private View mView;
    private TextView set_out_city_tv, arrive_city_tv, go_date_tv,text_week_tv; // 出发城市，到达城市，出发日期，星期显示
    private Button regular_scheduled_query_bt;// 普通航班的动态查询
    private ImageButton Exchange_bt;

    private RelativeLayout rt_arrive_city, rt_set_out_city,rt_go_date;// 各个事件的实现
    /**
     * Both codes are null until a picker returns a result or a swap lookup finds a matching name;
     * setIntent passes them on exactly as they stand.
     */
    private String startIATA, arriveIATA;// 始发IATA，到达IATA

    /**
     * Holds the entries whose getCN names are matched against the shown city names during a swap
     * lookup; it is either appended to from the raw resource or replaced by the cached list.
     */
    private List<CityCode> cityCodes = new ArrayList<CityCode>();// 城市代码列表数据
    /**
     * Shared scratch fields: onActivityResult writes the picked names here, and the swap and query
     * branches overwrite them.
     */
    private String temp,arriceStr;//城市名暂时存储
    /**
     * Only ever set to true, so after one swap every later query resolves its codes by name on the
     * worker thread.
     */
    private boolean isExchangBT=false;//判断是不是点击了置换键

    /**
     * 创建界面并初始化各个控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mView = inflater.inflate(R.layout.activity_flight_dynamics_landing, container, false);
        // 初始化各个控件
        set_out_city_tv = (TextView) mView.findViewById(R.id.set_out_city_tv);
        arrive_city_tv = (TextView) mView.findViewById(R.id.arrive_city_tv);
        go_date_tv = (TextView) mView.findViewById(R.id.go_date_tv);
        text_week_tv = (TextView) mView.findViewById(R.id.text_week_tv);
        regular_scheduled_query_bt = (Button)mView.findViewById(R.id.regular_scheduled_query_bt);
        rt_arrive_city = (RelativeLayout)mView.findViewById(R.id.rt_arrive_city);
        rt_set_out_city = (RelativeLayout)mView.findViewById(R.id.rt_set_out_city);
        rt_go_date = (RelativeLayout)mView.findViewById(R.id.rt_go_date);
        Exchange_bt =  (ImageButton)mView.findViewById(R.id.Exchange_bt);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before setData, and both depend on the views bound in onCreateView, which
        // the lifecycle runs first.
        init();
        setData();
    }

    /**
     * 初始化动作， 实现点击动作
     */
    public void init() {
        regular_scheduled_query_bt.setOnClickListener(listener);
        Exchange_bt.setOnClickListener(listener);
        rt_arrive_city.setOnClickListener(listener);
        rt_set_out_city.setOnClickListener(listener);
        rt_go_date.setOnClickListener(listener);
    }

    /**
     * 初始化数据
     */
    public void setData() {
        getAirportStarCityNameList();
        // 获取系统的年、月、日
        Calendar c = Calendar.getInstance();
        // Date.getMonth is zero-based, so one is added, and months or days below ten get a leading
        // zero; month index 2 and day 5 give "...-03-05".
        go_date_tv.setText(c.get(Calendar.YEAR)
                + "-"
                + ((c.getTime().getMonth()+1) > 9 ? (c.getTime().getMonth()+1) : ("0" + (c
                .getTime().getMonth()+1)))
                + "-"
                + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c
                .getTime().getDate())));
        // Date.getDay gives 0 to 6, with 0 meaning Sunday.
        text_week_tv.setText(CalendarActivity.getWeek(c.getTime().getDay()));
    }

    /**
     * 获取首页城市列表
     */
    private void getAirportStarCityNameList(){
        GetCityResponse r=new GetCityResponse();
        try {
            // If parsing throws, the stack trace is printed and r stays the freshly constructed
            // instance, so the loop reads whatever list that instance holds.
            r=r.parse1(new JSONObject(OpenFileFromUtil()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Entries are appended, not replaced, so calling this twice would list every city twice.
        for (int i = 0; i < r.getCityList().size(); i++) {
            cityCodes.add(r.getCityList().get(i));
        }
    }

    /**
     * 读取raw资源下的json文件
     * @return json文件数据
     */
    private String OpenFileFromUtil(){
        InputStream inputStream=getResources().openRawResource(R.raw.citydata);
        InputStreamReader inputStreamReader=null;
        try{
            inputStreamReader=new InputStreamReader(inputStream,"utf-8");
        }catch(UnsupportedEncodingException e1){
            e1.printStackTrace();
        }
        // Wrapping in a BufferedReader lets the file be read line by line.
        BufferedReader reader=new BufferedReader(inputStreamReader);
        StringBuffer sb=new StringBuffer("");
        String line;
        try {
            // readLine drops line endings, so a "\n" is added after each line, the last one
            // included; the JSON parser ignores that whitespace.
            while((line=reader.readLine())!=null){
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the raw stream in finally releases the resource whether or not reading
                // failed.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 获取储存在本地的城市列表数据后，设置出发城市
     * @param CityName 城市名
     */
    public void setAirportStarCityName(String CityName) {
        GetCityResponse r = new GetCityResponse();
        // Loads a previously saved response object from the application context under this key;
        // the cast assumes that is the type stored there.
        r = (GetCityResponse) ((AppContext) getActivity().getApplication())
                .readObject("0x02");
        if (r != null && r.getCityList().size() > 0) {

            // Replaces the whole list, dropping any entries loaded from the raw resource.
            cityCodes = r.getCityList();
            // 城市名在列表中则显示，否则清空
            for (int i = 0; i < cityCodes.size(); i++) {
                String airportName = cityCodes.get(i).getCN();
                // The match must be exact and case-sensitive; only the first hit is shown.
                if (CityName.equals(airportName)) {
                    set_out_city_tv.setText(CityName);// 都有，写上
                    return;
                }
            }
            // A name missing from the list clears the field, and so does an empty or missing
            // cache.
            set_out_city_tv.setText("");
        } else {
            set_out_city_tv.setText("");
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click is reported to the crash-trail recorder before it is dispatched by view
            // id.
            CrashTrail.getInstance().onClickEventEnter(view, FlightLandSelectShow.class);
            switch (view.getId()) {
                // Request codes 1, 2 and 3 (date, departure, arrival) tell onActivityResult which
                // field to update.
                case R.id.rt_set_out_city: // 选择始发站
                    startActivityForResult(new Intent(getActivity(),
                            CityDynamicsActivity.class), 2);
                    break;
                case R.id.rt_arrive_city: // 选择到达站
                    startActivityForResult(new Intent(getActivity(),
                            CityDynamicsActivity.class), 3);
                    break;
                case R.id.Exchange_bt://置换键
                    // Only the shown texts are swapped here; startIATA and arriveIATA keep their
                    // old values until the query branch looks up the new ones.
                    temp=set_out_city_tv.getText().toString();
                    arriceStr=arrive_city_tv.getText().toString();
                    set_out_city_tv.setText(arriceStr);
                    arrive_city_tv.setText(temp);
                    isExchangBT=true;
                    break;
                case R.id.rt_go_date:
                    Intent t_date = new Intent(getActivity(),
                            CalendarActivity.class);
                    // Passing the current date text lets the calendar open on the date already
                    // chosen.
                    t_date.putExtra("date_string", go_date_tv.getText().toString());
                    t_date.putExtra("date_type","plane");
                    startActivityForResult(t_date, 1);
                    break;
                case R.id.regular_scheduled_query_bt: // 航班动态
                    if(isExchangBT){//判断是不是点击了置换键
                        temp=arrive_city_tv.getText().toString();
                        arriceStr=set_out_city_tv.getText().toString();
                        // The name-to-code lookup runs off the main thread; it reads temp and
                        // arriceStr, which were captured on the main thread just above.
                        new Thread(){
                            @Override
                            public void run() {
                                Log.e("TAG","cityCodes.size()"+ cityCodes.size());
                                // 置换后原出发城市成为到达城市
                                for (int i = 0; i < cityCodes.size(); i++) {
                                    // temp holds the shown arrival name, so its code becomes the
                                    // arrival code, and arriceStr, the shown departure name, supplies
                                    // the departure code. The first match wins, and a name not found
                                    // in cityCodes leaves the old code in place.
                                    if(temp.equals(cityCodes.get(i).getCN().toString())){
                                        arriveIATA=cityCodes.get(i).getCode().toString();
                                        break;
                                    }
                                }
                                // 置换后原到达城市成为出发城市
                                for (int i = 0; i < cityCodes.size(); i++) {
                                    if(arriceStr.equals(cityCodes.get(i).getCN().toString())){
                                        startIATA=cityCodes.get(i).getCode().toString();
                                        break;
                                    }
                                }
                                Log.e("tag", "isExchangBT.startIATA-->" + startIATA + " arriveIATA-->" + arriveIATA);
                                // setIntent touches views and starts an activity, so it is not
                                // called from this thread; the message hands control back to the
                                // handler.
                                handler.sendEmptyMessage(1);
                            }
                        }.start();
                    }else{
                        setIntent();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 置换三字码后回到主线程进入查询
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with no Looper argument, so it is bound to the thread that
            // built the fragment, and setIntent runs there.
            if(msg.what==1){
                setIntent();
            }
        }
    };

    /**
     * 进入航班动态的具体信息
     */
    private void setIntent() {
        String so = SoUtil.getArchType(getActivity());
        // When the architecture helper reports "64", only a toast is shown and no search is
        // started.
        if (so != null && "64".equals(so)) {
            // 如果so类型是64位的
            UiUtil.showToast(getActivity(),
                    "非常抱歉，该功能暂不支持您的手机");
        } else {
            String arrive_city_str = arrive_city_tv.getText().toString().trim();
            String set_out_city_str = set_out_city_tv.getText().toString()
                    .trim();
            // The checks run in order (departure empty, arrival empty, both equal), and only the
            // first failure is shown; trimming makes whitespace-only text count as empty.
            if (set_out_city_str == null || "".equals(set_out_city_str)) {
                UiUtil.showToast(getActivity(), "请输入出发城市");
            } else if (arrive_city_str == null || "".equals(arrive_city_str)) {
                UiUtil.showToast(getActivity(), "请输入到达城市 ");
            } else if (set_out_city_str.equals(arrive_city_str)) {
                UiUtil.showToast(getActivity(), "出发城市和到达城市不能一致 ");
            } else {
                // 跳转数据的匹配
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                intent.setClass(getActivity(), FlightListActivity.class);
                bundle.putString("app_id", "YOUR_APP_ID");
                bundle.putString("app_key", "YOUR_APP_KEY");
                bundle.putString("flight_date", go_date_tv.getText().toString());

                // The codes come from the fields as they are; without a swap they are exactly what
                // the pickers last returned.
                bundle.putString("dep_code", startIATA);
                bundle.putString("des_code", arriveIATA);
                // The names are read without trimming, unlike in the checks above.
                bundle.putString("des_name", arrive_city_tv.getText().toString());
                bundle.putString("dep_name", set_out_city_tv.getText().toString());
                bundle.putString("flight_week",text_week_tv.getText().toString());
                bundle.putInt("l_zh", 0);
                intent.putExtras(bundle);
                Log.e("tag", "arrive_city_tv.getText().toString()-->" + arriceStr + " "+startIATA);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 出发时间
                // Only a RESULT_OK answer updates the date and weekday; a cancelled picker leaves
                // both unchanged.
                if(resultCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK){
                    go_date_tv.setText(data.getStringExtra("start_date").toString());
                    text_week_tv.setText(data.getStringExtra("start_date_week").toString());
                }
                break;
            case 2:// 出发城市信息
                if (resultCode == Activity.RESULT_OK) {
                    temp = data.getStringExtra("city_start").toString();
                    set_out_city_tv.setText(temp);
                    // The name and code come from the same result, so the shown departure name and
                    // startIATA stay paired.
                    startIATA = data.getStringExtra("IATA").toString();
                    Log.e("tag", "set_out_city_tv-->" + set_out_city_tv.getText().toString() + " startIATA-->" + startIATA);
                }
                break;
            case 3:// 到达城市信息
                if (resultCode == Activity.RESULT_OK) {
                    // The arrival picker is the same activity and returns its name under the same
                    // "city_start" key.
                    arriceStr = data.getStringExtra("city_start").toString();
                    arrive_city_tv.setText(arriceStr);
                    arriveIATA = data.getStringExtra("IATA").toString();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The monitoring agent is told about the pause before the framework's own handling runs.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // In contrast, the stop is reported only after super.onStop has returned.
        ActivityInfo.stopActivity();
    }

}
