/*
 * Lets the user pick a metro station in two steps: the left list shows the lines passed in the
 * "datalist" extra, and tapping a line fills the right list with that line's stations. Picking a
 * station builds a result intent carrying the line-plus-station text, the station id and the city.
 * It also pushes a seven-slot entry onto the keyword history stored through AppContext, then
 * finishes with result code 30. The line name chosen on the left is kept in lineNum and read only
 * when a station is picked.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSubSelectAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSubSelectLowAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DomesticHotelSubSelectActivity extends BaseActivity {
    private ListView firstLv;//左侧的列表
    private ListView secondLv;//右侧的列表
    private DomHotelSubSelectAdapter adapter1;
    private DomHotelSubSelectLowAdapter adapter2;
    private TextView title;//标题
    private ImageButton goBack;//返回
    private List<HotelLandMarkChildType> dataList;
    private List<HotelLandMark> dataList2;
    /**
     * Most-recent-first list of picked entries, each a list of strings, trimmed to six entries
     * whenever a station is picked.
     */
    private List<List<String>> keywordHistory;
    private String cityCNName;//当前所选城市的中文名称
    
    //线路名称
    private String lineNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_domestic_hotel_sub_select);
        Intent intent = getIntent();
        // A missing extra gives null here, which is replaced below by an empty list so the
        // adapters and get(0) never receive null.
        dataList = (List<HotelLandMarkChildType>) intent.getSerializableExtra("datalist");
        cityCNName = intent.getStringExtra("city_name");
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The right list starts with the first line's stations; an empty line list gives an empty
        // station list instead of failing on get(0).
        dataList2 = dataList.isEmpty() ? new ArrayList<HotelLandMark>() : dataList.get(0).getMarkChildList();
        keywordHistory = new ArrayList<>();
        // The stored history replaces the fresh empty list only if something was saved earlier
        // under this key.
        if(((AppContext) getApplication()).readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY)!=null){
            keywordHistory = (List<List<String>>) ((AppContext) getApplication()).readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
        }

        // init must run first, because setDataEvent sets adapters on the list views that init
        // looks up.
        init();
        setDataEvent();
    }

    private void init() {
        firstLv = (ListView) findViewById(R.id.first_lv);
        secondLv = (ListView) findViewById(R.id.second_lv);
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("地铁线路");

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSubSelectActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    private void setDataEvent() {
        adapter1 = new DomHotelSubSelectAdapter(dataList, DomesticHotelSubSelectActivity.this, -1);
        firstLv.setAdapter(adapter1);
        adapter2 = new DomHotelSubSelectLowAdapter(dataList2, DomesticHotelSubSelectActivity.this, -1);
        secondLv.setAdapter(adapter2);
        firstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelSubSelectActivity.class);
                Log.e("tag", position + "" + "点击了");
                adapter1.setSelectPosition(position);
                adapter1.updateListView(position);
                secondLv.setVisibility(View.VISIBLE);
                // dataList2 must be reassigned, not just passed to the adapter, because the
                // station click handler indexes it by position.
                dataList2 = dataList.get(position).getMarkChildList();
                adapter2.updateListView(dataList2);
                adapter2.updaCheck(-1);
                //获取选择的线路名称
                lineNum = dataList.get(position).getlCTNameCN();
            }
        });
        secondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelSubSelectActivity.class);
                adapter2.setSelectPositon(position);
                adapter2.updaCheck(position);
                Intent intent = new Intent(DomesticHotelSubSelectActivity.this, DomesticHotelQueryActivity.class);
                // Line and station names are joined with no separator; for example, line "1号线" and
                // station "西单" give "1号线西单".
                intent.putExtra("Local", lineNum + dataList2.get(position).getlNameCN());
                intent.putExtra("districtId", "");
                intent.putExtra("commercialLocationId", "");
                intent.putExtra("landmarkLocationID", dataList2.get(position).getlId() == null ? "" : dataList2.get(position).getlId());
                intent.putExtra("placeStr", "地铁站");
                intent.putExtra("city_name", cityCNName);
                intent.putExtra("from", "metro");
                // Seven fixed slots: station name, two empty slots, id (or empty), the place text
                // "地铁" + line name + station name, the type "地铁", and the city. Empty strings
                // hold the unused positions, so the order must stay as is.
                List<String> jsonList = new ArrayList<>();
                jsonList.add(dataList2.get(position).getlNameCN());
                jsonList.add("");
                jsonList.add("");
                jsonList.add(dataList2.get(position).getlId() == null ? "" : dataList2.get(position).getlId());
                jsonList.add("地铁" + lineNum + dataList2.get(position).getlNameCN());
                jsonList.add("地铁");
                jsonList.add(cityCNName);
                // The new entry goes in front; once the list reaches seven, removing index 6 drops
                // the oldest, leaving six. Duplicates are not checked, so picking the same station
                // twice stores it twice.
                keywordHistory.add(0, jsonList);
                if (keywordHistory.size() > 6) {
                    keywordHistory.remove(6);
                }
                ((AppContext) getApplication()).saveObject((Serializable) keywordHistory, LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
                // The extras go back to the caller as result data under code 30; the intent's
                // target class does not start a new screen here.
                setResult(30, intent);
                AppManager.getAppManager().finishActivity();
            }
        });
    }
}
