/*
 * Entry screen for frequent passengers, with two rows that each open FrequentPassengerActivity and
 * a title bar back button. The two rows differ only in the "type" extra they pass, 0 for
 * passager_yg_rl and 1 for passager_ys_rl. The title is set to "常用旅客", and getPowerList is
 * requested before the views are wired. All three controls share one listener that switches on the
 * view id.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Util.AppManager;
import com.yf.Util.NetworkFunction;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

public class FrequentPassagerMainActivity extends BaseActivity {
    private RelativeLayout passager_yg_rl, passager_ys_rl;
    private ImageButton title_return_bt;
    private TextView title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passager_main);
        NetworkFunction.getInstance().getPowerList(this);
        init();
    }

    private void init() {
        passager_yg_rl = (RelativeLayout) findViewById(R.id.passager_yg_rl);
        passager_ys_rl = (RelativeLayout) findViewById(R.id.passager_ys_rl);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("常用旅客");
        passager_yg_rl.setOnClickListener(listener);
        passager_ys_rl.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
    }

    /**
     * One handler serves all three controls. An id not matched below does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.title_return_bt:
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.passager_yg_rl:
                    intent.setClass(FrequentPassagerMainActivity.this, FrequentPassengerActivity.class);
                    // FrequentPassengerActivity is told which list to show by this extra: 0 for
                    // this row, 1 for the other row.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
                case R.id.passager_ys_rl:
                    intent.setClass(FrequentPassagerMainActivity.this, FrequentPassengerActivity.class);
                    // Same target screen as the row above, with type 1 instead of 0.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
            }
        }
    };
}
