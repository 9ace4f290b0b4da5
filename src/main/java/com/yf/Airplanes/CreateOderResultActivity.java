/*
 * Shows the result after an order is created: the order numbers from the intent joined one per
 * line, the total amount, and a title and text from the intent. init shows a dialog for a
 * non-empty "reason" and another when havaFalseTrue is set. onCreate posts data() to the decor
 * view so a prize popup appears once the window is ready, but only when prizeResult holds exactly
 * four entries. Both the title bar back button and the back key open HomePageMenuActivity and
 * finish through AppManager. The details button opens OrderNewFormActivity, and destroying the
 * screen removes three cache entries.
 */
package com.yf.Airplanes;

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

import com.yf.CustomView.WinningPopuwindow;
import com.yf.OrderManage.OrderNewFormActivity;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class CreateOderResultActivity extends BaseActivity {
	private TextView order_number_tv;
	private TextView order_money_tv;
	private TextView text01;
	private TextView order_result_title_tv;
	private ImageButton title_return_bt;
	private Button order_result_ssgj_bt;
	private Button order_result_ddxq_bt;
	/**
	 * Order total from the "order_ze" extra, defaulting to 0.
	 */
	private float order_ze;
	private Intent getti;
	private String description=null;
	private boolean havaFalseTrue;
	/**
	 * Replaced in init by the "orderNos" extra, whose size the join loop reads.
	 */
	private List<String> orderNos=new ArrayList<String>();
	/**
	 * Collects the order numbers joined by newlines for display.
	 */
	private StringBuffer sb=new StringBuffer();
	private List<String> prizeResult;

	private View view;

	@Override
	protected void onDestroy() {
		// After the base teardown, the cache entries keyed "0x38", "0x05" and "0x17" are removed,
		// so they are dropped every time this screen is destroyed.
		super.onDestroy();
		((AppContext) getApplication()).deleExistDataCache("0x38");
		((AppContext) getApplication()).deleExistDataCache("0x05");
		((AppContext) getApplication()).deleExistDataCache("0x17");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_oder_result);
		// The decor view serves both as the popup anchor and as the target for the deferred post
		// below.
		view= getWindow().getDecorView();
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateOderResultActivity.this,HomePageMenuActivity.class));
				AppManager.getAppManager().finishActivity();
			}
		});
		order_result_ddxq_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(CreateOderResultActivity.this,OrderNewFormActivity.class);
				// Only the first order number is passed, even when the order was split into
				// several. The "createOrder" type tells the details screen where it was opened
				// from.
				t.putExtra("orderNos", orderNos.get(0));
				t.putExtra("activitytype", "createOrder");
				startActivity(t);
			}
		});

		// Posting defers data() until the view is attached. PopupWindow.showAtLocation needs the
		// window's token, which is not yet available during onCreate.
		view.post(new Runnable() {
			@Override
			public void run() {
				data();
			}
		});
	}
	
	public void init(){
		getti=getIntent();
		order_ze=getti.getFloatExtra("order_ze", 0);
		description=getti.getStringExtra("reason");
		// Unchecked casts of serializable extras; prizeResult may be null, which data() allows
		// for.
		orderNos=(List<String>) getti.getSerializableExtra("orderNos");
		prizeResult=(List<String>) getti.getSerializableExtra("prizeResult");
		havaFalseTrue=getti.getBooleanExtra("havaFalseTrue", false);
		order_number_tv=(TextView)findViewById(R.id.order_number_tv);
		order_money_tv=(TextView)findViewById(R.id.order_money_tv);
		text01=(TextView)findViewById(R.id.text01);
		order_result_title_tv=(TextView)findViewById(R.id.title_tv);
		order_result_ssgj_bt=(Button)findViewById(R.id.order_result_ssgj_bt);
		order_result_ddxq_bt=(Button)findViewById(R.id.order_result_ddxq_bt);
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		// Puts a newline before every number except the first, so ["A1","B2"] becomes "A1\nB2".
		for(int i=0;i<orderNos.size();i++){
			if(i==0){
				sb.append(orderNos.get(i));
			}else{
				sb.append("\n"+orderNos.get(i));
			}
		}
		text01.setText(getti.getStringExtra("text"));
		order_number_tv.setText(sb.toString());
		// Float concatenation prints at least one decimal, so 1200 shows as "¥1200.0".
		order_money_tv.setText("¥"+order_ze);
		order_result_title_tv.setText(getti.getStringExtra("title"));
		Log.e("tag", "订单："+sb.toString()+"金额："+order_ze);

		// The reason dialog appears only for a non-null, non-empty "reason". Both buttons simply
		// dismiss it.
		if(description!= null && !"".equals(description)){
			CustomDialog.Builder builder = new CustomDialog.Builder(this, "示例出行","确定");
			builder.content(description);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(
					new CustomDialog.ClickListener() {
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
		// Shown independently of the reason dialog, so both can open, this one created second.
		if(havaFalseTrue){
			CustomDialog.Builder builder = new CustomDialog.Builder(this, "示例出行","知道了");
			builder.content("您的订单因部分旅客需领导审批已拆单，自动审批的订单可以先行支付。");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(
					new CustomDialog.ClickListener() {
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

	private void data(){
		// The popup opens only when prizeResult has exactly four entries; null or any other size
		// shows nothing.
		if(prizeResult!=null&&prizeResult.size()==4){
			WinningPopuwindow w  = new WinningPopuwindow(CreateOderResultActivity.this,prizeResult);
			w.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the home menu before finishing through AppManager. The method returns
		// false for every key, reporting the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this,HomePageMenuActivity.class));
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
