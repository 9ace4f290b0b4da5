/*
 * Shows four fixed discount labels in a list and hands the one the user taps back to the screen
 * that started this one. The label is looked up in the same array that fills the adapter, put in
 * the "zekou" extra with RESULT_OK, and the screen is closed through AppManager. The title bar's
 * back button closes the screen without setting any result or extra.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.MyCenterPushTimeOrZekouAdater;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 推送里选择折扣的页面
 */
public class AddZeKouActivity extends BaseActivity {
    private ImageButton title_return_bt;

    private TextView title_tv;
    private MyCenterPushTimeOrZekouAdater adater;
    private ListView list_mycenter_time_or_zekou_content;
    /**
     * Order matters: the click handler reads the label by row position, so the index of each entry
     * here is the row that returns it; for example, tapping the third row returns "3折以下".
     */
    private String item[] = {"7折以下", "5折以下", "3折以下", "2折以下"};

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
        // The adapter gets this same array, which keeps its rows and the lookup by position in
        // onItemClick aligned.
        adater = new MyCenterPushTimeOrZekouAdater(item);
        list_mycenter_time_or_zekou_content.setAdapter(adater);
        list_mycenter_time_or_zekou_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position comes straight from the ListView, and this array is its only data,
                // so position is always within the four entries.
                String zekou = item[position];
                Intent intent = new Intent();
                intent.putExtra("zekou", zekou);
                // Only a list pick sets a result and the "zekou"
                // extra.
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();

            }
        });

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });
    }

}
