/*
 * Shows an order's operation log as a list. onCreate inflates the layout and calls init, which
 * reads a serializable list of OrderLog from the launching Intent under the key "logs". When the
 * list is present, the inner adapter renders one row per log step, and each row nests a second
 * list bound to OrderLogItemAdapter for that step's entries. When it is absent, a toast is shown
 * and finishActivity is called. The adapter reads the outer orderLogs field directly, so that
 * field must be set before the adapter is attached.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.Adapter.OrderLogItemAdapter;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：订单日志
 * */
@Instrumented
public class OrderOpLogActivity extends BaseActivity
{
    private TextView title_tv,//标题
                     empt_tv;
    private ImageButton title_return_bt;//返回按钮
    /**
     * Starts empty but is replaced in init by the intent extra, which may be null; getCount and
     * getView read this field on every call.
     */
    private List<OrderLog> orderLogs=new ArrayList<>();
    private BaseListView log_tv;//日志

    private OrderLogAdapter logadapter;

    private Intent intent;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_op_log);

        // init must run before the listener is attached, because it is what looks up
        // title_return_bt; calling setOnClickListener first would dereference a null field.
        init();

        //返回
        title_return_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderOpLogActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    /**
     * 初始化日志
     * */
    private void init()
    {
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_order_op_log);
        title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
        log_tv=(BaseListView)findViewById(R.id.log_lv);

        intent=getIntent();
        // Unchecked cast: the extra is expected to be a List of OrderLog, and a missing extra
        // yields null.
        orderLogs=(List<OrderLog>)intent.getSerializableExtra("logs");

        // Only null is rejected here. A non-null empty list takes the else branch and shows an
        // empty list with no toast.
        if (orderLogs==null)
        {
            UiUtil.showToast(OrderOpLogActivity.this, "该订单日志为空");
            AppManager.getAppManager().finishActivity();
        }else
        {
            logadapter=new OrderLogAdapter(OrderOpLogActivity.this);
            log_tv.setAdapter(logadapter);
            //设置listview父高度
            UiUtil.setListViewHeightBasedOnChildren(log_tv);
        }

    }


    class OrderLogAdapter extends BaseAdapter
    {

        private int selectpostion=0;

        private Context context;
        public OrderLogAdapter(Context context)
        {
            this.context=context;
        }


        @Override
        public int getCount() {
            return orderLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return orderLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHold viewhold;
            // View holder pattern: child views are looked up once, when a row is first inflated,
            // and stored as the view's tag; recycled rows fetch them back from the tag.
            if (convertView == null) {
                viewhold = new ViewHold();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_log_hj, null);
                viewhold.hj_iv=(ImageView)convertView.findViewById(R.id.hj_iv);
                viewhold.hj_tv=(TextView)convertView.findViewById(R.id.hj_tv);
                viewhold.pf_tv=(TextView)convertView.findViewById(R.id.pf_tv);
                viewhold.result_tv=(TextView)convertView.findViewById(R.id.result_tv);
                viewhold.liu_lv=(BaseListView)convertView.findViewById(R.id.liu_lv);
                convertView.setTag(viewhold);
            }else
            {
                viewhold = (ViewHold) convertView.getTag();
            }
            //第一条日志高亮显示
            if (position==0)
            {
                viewhold.hj_tv.setTextColor(Color.parseColor("#000000"));
                viewhold.pf_tv.setTextColor(Color.parseColor("#000000"));
                viewhold.result_tv.setTextColor(Color.parseColor("#000000"));
                viewhold.hj_iv.setImageResource(R.drawable.order_log_line);
            }else
            {
                viewhold.hj_tv.setTextColor(Color.parseColor("#a4a4a4"));
                viewhold.pf_tv.setTextColor(Color.parseColor("#a4a4a4"));
                viewhold.result_tv.setTextColor(Color.parseColor("#a4a4a4"));
                viewhold.hj_iv.setImageResource(R.drawable.order_log_middle_line);
            }
            // Prefixes the step's action id, e.g. an actionId of 3 displays as "环节3".
            viewhold.hj_tv.setText("环节" + orderLogs.get(position).getActionId());
            viewhold.pf_tv.setText(orderLogs.get(position).getAction());
            viewhold.result_tv.setText(orderLogs.get(position).getResualt());


            // A fresh nested adapter is built on every getView call from this step's sub-log list
            // and the row position, so the inner list is rebound each time the row is shown or
            // recycled.
            OrderLogItemAdapter adapter=new OrderLogItemAdapter(context,orderLogs.get(position).getOrderOpLogLists(),position);
            viewhold.liu_lv.setAdapter(adapter);


            return convertView;
        }


        /**
         * Caches the five child views of one inflated row so findViewById runs only at inflation.
         */
        class ViewHold
        {
            ImageView hj_iv;
            TextView hj_tv;//环节
            TextView pf_tv;
            TextView result_tv;//结果
            BaseListView liu_lv;
        }


    }



}
