/*
 * Shows a fixed list of four discount thresholds and returns the one the user taps to the screen
 * that started this one. init builds MyCenterPushTimeOrZekouAdater over the item array, so a
 * tapped row's position indexes straight back into that array. A tap puts the label under the
 * "zekou" extra with RESULT_OK, then hands closing to AppManager. The return button in the title
 * bar closes without setting a result.
 */
package com.yf.Module.MyCenter.Controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.MyCenterPushTimeOrZekouAdater;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class AddZeKouActivity extends BaseActivity {

    /**
     * The label text itself is the value returned, so these strings are both what the adapter is
     * given and what the caller receives. onItemClick indexes this array by row position, so it
     * must stay in step with the adapter built from it.
     */
    private String[] item = {"7折以下", "5折以下", "3折以下", "2折以下"};


    private ImageButton title_return_bt;
    private TextView title_tv;
    private ListView list_mycenter_time_or_zekou_content;
    private MyCenterPushTimeOrZekouAdater adater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timeorzekou);
        init();
    }

    private void init() {
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择折扣价格");


        list_mycenter_time_or_zekou_content = (ListView) findViewById(R.id.list_mycenter_time_or_zekou_content);

        adater = new MyCenterPushTimeOrZekouAdater(item);
        list_mycenter_time_or_zekou_content.setAdapter(adater);
        list_mycenter_time_or_zekou_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, AddZeKouActivity.class);

                String zekou = item[position];


                // 设置result，并关闭当前activity
                Intent data = new Intent();
                data.putExtra("zekou", zekou);
                // The result is set before closing, so the caller sees RESULT_OK together with the
                // chosen label.
                setResult(Activity.RESULT_OK, data);
                AppManager.getAppManager().finishActivity();
            }


        });


        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AddZeKouActivity.class);
                // No setResult call here, so the caller gets Android's default RESULT_CANCELED
                // with no data.
                AppManager.getAppManager().finishActivity();
            }
        });

    }


}
