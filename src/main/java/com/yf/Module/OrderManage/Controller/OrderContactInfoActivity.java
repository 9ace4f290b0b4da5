/*
 * Lists an order's contacts: the OrderContactTp list passed under the "OrderContact" extra is
 * given to the hotel order contact adapter and shown in a ListView. The back button calls
 * AppManager's finishActivity.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.OrderContactTp;
import com.yf.Common.Util.AppManager;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderContactInfoAdapter;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

@Instrumented
public class OrderContactInfoActivity extends BaseActivity {
    private ImageButton title_return_bt;
    private TextView title_tv;
    private ListView list;
    private HotelOrderContactInfoAdapter contactadapter;
    private List<OrderContactTp> lists;
    private Intent contactIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_contact_info);
        contactIntent=getIntent();
        // Unchecked cast of the serializable extra; if the extra is missing, null is passed on to
        // the adapter.
        lists=(List<OrderContactTp>)contactIntent.getSerializableExtra("OrderContact");
        // Must run before the listener is set below, because it assigns title_return_bt.
        init();
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderContactInfoActivity.class);
                // Closes through AppManager rather than through this activity's own finish().
                AppManager.getAppManager().finishActivity();
            }
        });
    }
    /**
     * 初始化视图
     */
    private void init(){
        title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_order_contact_info);
        list=(ListView)findViewById(R.id.list);
        // The adapter is built on the list from the Intent, so the rows show exactly the contacts
        // that were passed in.
        contactadapter=new HotelOrderContactInfoAdapter(this,lists);
        list.setAdapter(contactadapter);
    }
}
