/*
 * Shows the flight segments of an order and, when one is tapped, starts seat selection for it. The
 * segment list and the passenger list arrive as serializable intent extras under voyage and
 * passager. For the tapped segment, setOnLineCheckin builds one check-in record per passenger.
 * Each record joins that passenger's name, certificate and phone data with the segment's flight,
 * date, city and cabin data. The records are sent to SelectMovieSeatActivity under the passenger
 * key.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.SelectVoyageAdapter;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择航程，选取当前订单中的航程，并转到选座页面
 */
@Instrumented
public class SelectVoyageActivity extends BaseActivity {

    private ListView lv;
    private TextView title_tv;
    private ImageButton title_return_bt;

    private List<OrderSegment> orderSegmentList;  //航线列表
    private View view;
    private List<OrderPassenger> ticketpassenger;
    private boolean isFillInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_voyage);
        view = LayoutInflater.from(this).inflate(R.layout.activity_select_voyage, null);
        // init must come first, because setData attaches the adapter to lv and event attaches
        // listeners to views that init finds.
        init();
        setData();
        event();
    }


    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择航程");
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        lv = (ListView) findViewById(R.id.select_vovage_lv);
    }

    private void setData() {
        Intent intent = getIntent();
        // These casts only check that each extra is a List; the element types are checked only
        // when an element is used.
        orderSegmentList = (List<OrderSegment>) intent.getSerializableExtra("voyage");
        ticketpassenger = (List<OrderPassenger>) intent.getSerializableExtra("passager");
        isFillInfo = intent.getBooleanExtra("isFillInfo", false);
        // Rows follow the order of orderSegmentList, so a row position is also an index into that
        // list, which setOnLineCheckin relies on.
        SelectVoyageAdapter adapter = new SelectVoyageAdapter(this, orderSegmentList);
        lv.setAdapter(adapter);
    }

    private void event() {

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SelectVoyageActivity.class);
                AppManager.getAppManager().finishActivity(SelectVoyageActivity.this);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, position, SelectVoyageActivity.class);
                // The tapped row's position selects the segment; the row view itself is not read.
                setOnLineCheckin(position);

            }
        });

    }

    /**
     * Builds the records from the segment at position. For example, two passengers on a tapped
     * segment give two records that share flight number, date and cabin and differ only in
     * passenger fields. With no passengers, the seat page still opens, with an empty list.
     */
    public void setOnLineCheckin(int position) {
        List<OnlineCheckinRecordByPassager> passengers = new ArrayList<>();
        for (int i = 0; i < ticketpassenger.size(); i++) {
            OnlineCheckinRecordByPassager passenger = new OnlineCheckinRecordByPassager();
            passenger.setAirlineCode(orderSegmentList.get(position).getAirlineCode());
            passenger.setCardType(ticketpassenger.get(i).getCertificateType());
            passenger.setCardNum(ticketpassenger.get(i).getCertificateID());
            passenger.setFlightNo(orderSegmentList.get(position).getFlightNumber());
            passenger.setPassengerName(ticketpassenger.get(i).getPassengerName());
            passenger.setPassengerNo(ticketpassenger.get(i).getPassengerCode());
            passenger.setMobile(ticketpassenger.get(i).getMobilePhone());
            passenger.setPlanDepartureDate(orderSegmentList.get(position).getDepartureDate());
            passenger.setOriginCityCode(orderSegmentList.get(position).getOriginCityCode());
            passenger.setPlanDepartureTime(orderSegmentList.get(position).getDepartureTime());
            passenger.setOrderNo(orderSegmentList.get(position).getOrderNo());
            // The segment's cabin goes through Function.getCarbinStrByGN before it is stored,
            // while the other fields are set directly from their getters.
            passenger.setCabin(Function.getCarbinStrByGN(orderSegmentList.get(position).getCabin()));
            passenger.setClazz(orderSegmentList.get(position).getClazz());
            passenger.setDestinationCityName(orderSegmentList.get(position).getDestinationCityName());
            passenger.setOriginCityName(orderSegmentList.get(position).getOriginCityName());
            passengers.add(passenger);
        }
        Intent intent = new Intent(this, SelectMovieSeatActivity.class);
        // The cast is needed because putExtra expects a Serializable here; ArrayList implements
        // it, so the list can travel in the Intent.
        intent.putExtra("passenger", (Serializable) passengers);
        startActivity(intent);
    }


}
