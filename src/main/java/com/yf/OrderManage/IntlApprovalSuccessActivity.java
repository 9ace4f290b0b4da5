/*
 * Confirmation screen shown after an international order is submitted for approval or approved. It
 * reads the order number, price, alternative price, flight segments and two int codes from the
 * intent. It sets the title and hint text by the type code and lists each segment through a
 * SimpleAdapter. The left button goes to the international search screen and the right one opens
 * the international order info screen; each also finishes this screen.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.yf.Common.IntlOrderSegment;
import com.yf.InternationaAirplanes.GjjpMainSearchActivity;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntlApprovalSuccessActivity extends BaseActivity{
	ArrayList<IntlOrderSegment> segementList;
	private ListView segementLv;
	private TextView title;
	private ImageButton back;
	private TextView orderNo;
	private TextView priceTv;
	private TextView hint1Tv;
	private TextView hint2Tv;
	private Button left;
	private Button right;
	private int type;
	private int pricetype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intl_approval_success);
		
		init();
	}
	private void init(){
		title=(TextView)findViewById(R.id.title_tv);
		back=(ImageButton)findViewById(R.id.title_return_bt);
		segementLv=(ListView)findViewById(R.id.segement_lv);
		priceTv=(TextView)findViewById(R.id.amount_tv);
		hint1Tv=(TextView)findViewById(R.id.hint1_tv);
		hint2Tv=(TextView)findViewById(R.id.hint2_tv);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppManager.getAppManager().finishActivity(IntlApprovalSuccessActivity.this);
			}
		});
		orderNo=(TextView)findViewById(R.id.order_no_tv);
		left=(Button)findViewById(R.id.continue_btn);
		right=(Button)findViewById(R.id.check_order_btn);
		Intent intent=getIntent();
        String orNo=intent.getStringExtra("orderno");
        String price=intent.getStringExtra("price");
        String newprice=intent.getStringExtra("newprice");
        ArrayList<String> segementList=intent.getStringArrayListExtra("segementList");
        // Both codes default to -1 when absent, which falls into the non-200 and non-400 branches.
        type=intent.getIntExtra("type",-1);
        pricetype=intent.getIntExtra("pricetype",-1);
       // Type 200 retitles the screen for a completed approval, hides the second hint and the left
       // button, and relabels the right button 继续审批.
       if(type==200) {
    	   title.setText("审批成功");
		   hint1Tv.setText("尊敬的客户，该订单已审批成功！");
		   hint2Tv.setVisibility(View.GONE);
		   left.setVisibility(View.GONE);
		   right.setText("继续审批");

    	}else{
    	   title.setText("提交审批成功");
    	}
       // Pricetype 400 shows newprice instead of price; any other value keeps price.
       if(pricetype==400){
    	   
    	   price=newprice;
    	   
       }
        
	   // The segment list extra is required: its size is logged here and it is iterated below, so
	   // a missing extra throws.
	   Log.e("===========","=========="+segementList.size());
       this.orderNo.setText(orNo);
       priceTv.setText("¥"+price);
       List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	   Map<String, String> map;
	   String[] infos;
        for(int j=0;j<segementList.size();j++){
        	map=new HashMap<String, String>();
        	// Each entry is comma-separated as from, to, flight number and time; "A,B,C1,D" fills
        	// the four row fields. An entry with fewer than four parts throws
        	// ArrayIndexOutOfBoundsException.
        	infos=segementList.get(j).split(",");
        	map.put("cityfrom",infos[0]);
        	map.put("cityTo",infos[1]);
        	map.put("flightNo",infos[2]);
        	map.put("time",infos[3]);
        	list.add(map);
        	
        }
        segementLv.setAdapter(new SimpleAdapter(this, list,R.layout.view_intl_order_list,new String[] {"cityfrom","cityTo","flightNo","time"}, new int[]{R.id.city_from_tv,R.id.city_to_tv,R.id.flight_no_tv,R.id.time_tv}));
        left.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Intent intent=new Intent(IntlApprovalSuccessActivity.this, GjjpMainSearchActivity.class);
            	startActivity(intent);
 				// finish() removes this confirmation so back navigation does not return to it.
 				finish();
 			}
 		});
        right.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		Intent intent=new Intent(IntlApprovalSuccessActivity.this, OrderManagerIntlPlanesInfoActivity.class);
            	startActivity(intent);
        		finish();
        	}
        });
	}

}
