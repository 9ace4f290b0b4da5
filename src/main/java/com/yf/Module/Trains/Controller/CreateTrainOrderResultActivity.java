/*
 * Shows the outcome of a submitted train order: order numbers, total amount, a message and a
 * title, all read from the launching intent. onCreate calls init to read the extras and find the
 * views, then posts a task to the decor view that opens a prize popup when four prize strings were
 * passed. The details button opens OrderTrainNewFormActivity for the first order number, with a
 * payment status taken from resultStatus. The title back button and the hardware back key both
 * open the home menu and finish through AppManager. onDestroy removes three entries from the
 * application data cache.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

@Instrumented
public class CreateTrainOrderResultActivity extends BaseActivity{
    private TextView order_number_tv,order_money_tv,text01,title_tv;
    private Button order_result_ddxq_bt;
    private ImageButton title_return_bt;
    /**
     * Replaced in init with the intent's list; its first entry is what the details button passes
     * on.
     */
    private List<String> orderNos = new ArrayList<String>();
    private Intent getti;
    private String order_ze;
    /**
     * Collects the order numbers joined one per line for order_number_tv.
     */
    private StringBuffer sb=new StringBuffer();
    /**
     * Taken from the havaFalseTrue extra, false when absent; when true, init shows a split-order
     * notice dialog.
     */
    private boolean havaFalseTrue;
    private View view;
    private String resultStatus;
    private List<String> prizeResult;
    @Override
    protected void onDestroy() {
        // Once the base class has torn down, the three keyed entries below are removed from the
        // application cache.
        super.onDestroy();
        ((AppContext)getApplication()).deleExistDataCache("0x38");
        ((AppContext)getApplication()).deleExistDataCache("0x05");
        ((AppContext)getApplication()).deleExistDataCache("0x17");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_train_order_result);
        // The window's decor view serves as the post target and the popup anchor.
        view = getWindow().getDecorView();
        // init must run first, because the posted task and the listeners below use the fields it
        // assigns.
        init();
        // Posting to the decor view defers the popup until the view has been attached and laid
        // out, since showAtLocation needs an attached window to anchor to.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The popup is shown only for exactly four prize entries; null or any other size
                // shows nothing.
                if (prizeResult != null && prizeResult.size() == 4) {
                    WinningPopuwindow w = new WinningPopuwindow(CreateTrainOrderResultActivity.this, prizeResult);
                    w.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,CreateTrainOrderResultActivity.class);
                startActivity(new Intent(CreateTrainOrderResultActivity.this,HomePageMenuActivity.class));
                AppManager.getAppManager().finishActivity();
            }
        });
        order_result_ddxq_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,CreateTrainOrderResultActivity.class);
                Intent t=new Intent(CreateTrainOrderResultActivity.this, OrderTrainNewFormActivity.class);
                // Only the first order number is passed on, even when the order was split into
                // several.
                t.putExtra("orderNos",orderNos.get(0));
                t.putExtra("type", "fragment");
                // A resultStatus of "9000" sends payStatus "2"; any other value, including null,
                // sends "1".
                if (resultStatus != null && resultStatus.equals("9000")) {
                    t.putExtra("payStatus", "2");
                } else {
                    t.putExtra("payStatus", "1");
                }
                startActivity(t);
            }
        });
    }

    private void init() {
        getti = getIntent();
        order_ze=getti.getStringExtra("order_ze");
        resultStatus =getti.getStringExtra("resultStatus");
        orderNos= (List<String>) getti.getSerializableExtra("orderNos");
        prizeResult= (List<String>) getti.getSerializableExtra("prizeResult");
        havaFalseTrue=getti.getBooleanExtra("havaFalseTrue",false);
        order_number_tv= (TextView) findViewById(R.id.order_number_tv);
        order_money_tv= (TextView) findViewById(R.id.order_money_tv);
        text01= (TextView) findViewById(R.id.text01);
        title_tv= (TextView) findViewById(R.id.title_tv);
        order_result_ddxq_bt= (Button) findViewById(R.id.order_result_ddxq_bt);
        title_return_bt= (ImageButton) findViewById(R.id.title_return_bt);
        // The first number is added as is and each later one after a newline, so ["A","B"] becomes
        // "A\nB" with no trailing newline.
        for (int i=0;i<orderNos.size();i++){
            if (i==0){
                sb.append(orderNos.get(i));
            }else {
              sb.append("\n"+orderNos.get(i));
            }
        }
        text01.setText(getti.getStringExtra("text"));
        order_number_tv.setText(sb.toString());
        order_money_tv.setText(order_ze.toString());
        title_tv.setText(getti.getStringExtra("title"));
        Log.e("tag","订单："+sb.toString()+"金额："+order_ze);
        if (havaFalseTrue){
            // The builder gets the dialog title and the label of its single button. Confirm and
            // cancel both just dismiss the dialog.
            final CustomDialog.Builder builder = new CustomDialog.Builder(this, "示例出行", "知道了");
            builder.content("您的订单因部分旅客需领导审批已拆单，自动审批的订单可以先行支付。");
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.CENTER);
            final CustomDialog customDialog = builder.build();
            customDialog.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                    customDialog.dismiss();
                }
                @Override
                public void onCancelClick() {
                    customDialog.dismiss();
                }

            });
            customDialog.show();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the title back button: it opens the home menu, then finishes
        // through AppManager. Every key returns false, and super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,HomePageMenuActivity.class));
            AppManager.getAppManager().finishActivity();
        }
        return false;
    }
}
