/*
 * Lets the user pick message-center filters in two panels, message type and read status, starting
 * from the "messageType" string and "readType" int in the launching intent and returning the
 * edited pair. Working copies of both values sit beside the originals. setMessageTypeChoice and
 * setReadChoice each rebuild the one shared option list from them, restyle both tabs, and show a
 * tab's changed marker when its copy differs from the original. Each row is encoded as
 * "name_flag", where flag 0 means checked; row clicks edit the copy for whichever panel
 * choiceMessageTypeOrIsRead names and rebuild that panel. Completing sends both copies back with
 * RESULT_OK; the blank area and cancel close without setting a result.
 */
package com.yf.MessageCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心-筛选页面
 */
@Instrumented
public class FilterActivity extends BaseActivity {
	/*-----------上----中----下---------*/
	private LinearLayout emptyLL;
	private TextView cancelTv;
	private Button emptyFilterBt;
	private TextView commitTv;
	/*-----------中间左右-------*/
	private ListView listView;//筛选列表
	private RelativeLayout typeRL;//消息类型，选择区域
	private ImageView typePointImg;//消息类型，已修改标记
	private View typeVerticalView;//消息类型，占位View
	private View typeCrossView;//消息类型，交叉效果
	private RelativeLayout isreadRL;//状态类型，选择区域
	private ImageView isreadPointImg;//状态类型，已修改标记
	private View isreadVerticalView;//状态类型，竖着的占位View
	private View isreadCrossView;//状态类型，交叉效果
	
	/**
	 * Original filter values from the intent; the reset button copies them back, and comparing a
	 * working copy against them decides whether a tab's changed marker shows.
	 */
	private String messageType;
	/**
	 * Selected type codes joined as "-code" pieces, e.g. "-2-5", where a code is the row index in
	 * setMessageTypeChoice; an empty string means all types.
	 */
	private String choiceMessageType;
	/**
	 * Read status code: -1 means all, 0 unread, 1 read, matching the rows setReadChoice builds.
	 */
	private int readType;
	private int choiceReadType;
	/**
	 * Which panel the list currently shows, "messageType" or "isRead"; row clicks and the reset
	 * button branch on it.
	 */
	private String choiceMessageTypeOrIsRead;
	private FilterByMessageCenterAdapter adapter;
	/**
	 * Shared with the adapter by reference, so the builders clear and refill this list in place
	 * and then notify the adapter.
	 */
	private List<String> listData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first so the views exist, and setData must read the extras and create the
		// adapter before setMessageTypeChoice uses them; the type panel is shown first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center_filter);
		init();
		setData();
		setMessageTypeChoice();
	}
	
	/**
	 * 设置数据
	 */
	private void setData(){
		Bundle bundle =getIntent().getExtras();
		// The extras must carry a non-null "messageType", since later code calls split and equals
		// on it; a missing "readType" reads as 0.
		messageType=bundle.getString("messageType");
		readType=bundle.getInt("readType");
		choiceMessageType=messageType;
		choiceReadType=readType;
		listData=new ArrayList<String>();
		adapter=new FilterByMessageCenterAdapter(listData);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 设置状态选择
	 */
	private void setReadChoice(){
		choiceMessageTypeOrIsRead="isRead";
		listData.clear();
		String thisData="";
		// Builds the three status rows in fixed order (all, unread, read), checking only the row
		// whose code equals choiceReadType; e.g. choiceReadType 0 gives "全部_1", "未读_0", "已读_1".
		for(int i=0;i<3;i++){
			thisData="";
			if(i==0){
				thisData="全部_"+1;
				if(choiceReadType==-1){
					thisData="全部_"+0;
				}
			}
			if(i==1){
				thisData="未读_"+1;
				if(choiceReadType==0){
					thisData="未读_"+0;
				}
			}
			if(i==2){
				thisData="已读_"+1;
				if(choiceReadType==1){
					thisData="已读_"+0;
				}
			}
			listData.add(thisData);
		}
		// Shows the status tab as active (white, divider hidden, cross view shown) and the type
		// tab as inactive; each tab's changed marker appears only when its working copy differs
		// from the original.
		isreadRL.setBackgroundColor(getResources().getColor(R.color.white));
		isreadVerticalView.setVisibility(View.GONE);
		isreadCrossView.setVisibility(View.VISIBLE);
		if(choiceReadType==readType){
			isreadPointImg.setVisibility(View.GONE);
		}else{
			isreadPointImg.setVisibility(View.VISIBLE);
		}
		typeRL.setBackgroundColor(getResources().getColor(R.color.grey_filter));
		typeVerticalView.setVisibility(View.VISIBLE);
		if(choiceMessageType.equals(messageType)){
			typePointImg.setVisibility(View.GONE);
		}else{
			typePointImg.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置消息类型选择
	 */
	private void setMessageTypeChoice(){
		choiceMessageTypeOrIsRead="messageType";
		listData.clear();
		//消息类型
		String[] typeStrArray=choiceMessageType.split("-");
		if(typeStrArray==null){
			typeStrArray=new String[]{};
		}
		if(typeStrArray.length<=1){
			typeStrArray=new String[]{"","0"};
		}
		String thisData="";
		// Row i stands for type code i, which is why the click handler appends "-"+position; e.g.
		// "-2-5" splits to ["", "2", "5"] and checks rows 2 and 5.
		for(int i=0;i<10;i++){
			thisData="";
			if(i==0){
				thisData="全部_"+1;
			}else if(i==1){
				thisData="审批推送_"+1;
			}else if(i==2){
				thisData="支付推送_"+1;
			}else if(i==3){
				thisData="低价提醒_"+1;
			}else if(i==4){
				thisData="出行提示_"+1;
			}else if(i==5){
				thisData="订单状态提醒_"+1;
			}else if(i==6){
				thisData="公告推送_"+1;
			}else if(i==7){
				thisData= "欠款暂停_"+1;
			}else if(i==8){
				thisData= "未通过提醒_"+1;
			}else if(i==9){
				thisData= "过期提醒_"+1;
			}
			for(int j=0;j<typeStrArray.length;j++){
				if(j!=0 && typeStrArray[j].equals(""+i)){//已选中的类型，标记改为0
					// Swaps the trailing flag 1 for 0 to mark the row checked.
					thisData=thisData.substring(0,thisData.length()-1)+0;
				}
			}
			listData.add(thisData);
		}

		// Mirror of setReadChoice: the type tab becomes active and the status tab inactive, with
		// both changed markers refreshed.
		typeRL.setBackgroundColor(getResources().getColor(R.color.white));
		typeVerticalView.setVisibility(View.GONE);
		if(choiceMessageType.equals(messageType)){
			typePointImg.setVisibility(View.GONE);
		}else{
			typePointImg.setVisibility(View.VISIBLE);
		}
		isreadRL.setBackgroundColor(getResources().getColor(R.color.grey_filter));
		isreadVerticalView.setVisibility(View.VISIBLE);
		isreadCrossView.setVisibility(View.GONE);
		if(choiceReadType==readType){
			isreadPointImg.setVisibility(View.GONE);
		}else{
			isreadPointImg.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// Looks up views and attaches the shared listener to the blank area, cancel, reset,
		// complete and both tab areas; list rows get their own listeners in the adapter.
		emptyLL = (LinearLayout)findViewById(R.id.filter_by_message_center_empty_ll);
		emptyLL.setOnClickListener(listener);
		cancelTv = (TextView)findViewById(R.id.filter_by_message_center_cancel_tv);
		cancelTv.setOnClickListener(listener);
		emptyFilterBt = (Button)findViewById(R.id.filter_by_message_center_empty_filter_bt);
		emptyFilterBt.setOnClickListener(listener);
		commitTv = (TextView)findViewById(R.id.filter_by_message_center_complete_tv);
		commitTv.setOnClickListener(listener);
		listView=(ListView)findViewById(R.id.filter_by_message_center_lv);
		typeRL=(RelativeLayout)findViewById(R.id.filter_by_message_center_type_rl);
		typeRL.setOnClickListener(listener);
		typePointImg=(ImageView)findViewById(R.id.filter_by_message_center_type_img);
		typeVerticalView=findViewById(R.id.filter_by_message_center_type_vertical_view);
		typeCrossView=findViewById(R.id.filter_by_message_center_type_cross_view);
		isreadRL=(RelativeLayout)findViewById(R.id.filter_by_message_center_isread_rl);
		isreadRL.setOnClickListener(listener);
		isreadPointImg=(ImageView)findViewById(R.id.filter_by_message_center_isread_point_img);
		isreadVerticalView=findViewById(R.id.filter_by_message_center_isread_vertical_view);
		isreadCrossView=findViewById(R.id.filter_by_message_center_isread_cross_view);
	}
	
	
	private class FilterByMessageCenterAdapter extends BaseAdapter{
		private List<String> list;
		public FilterByMessageCenterAdapter(List<String> list) {
			this.list=list;
		}	
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}	
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// Holder views are looked up once per inflated row and kept as its tag; a recycled row
			// reuses that tag.
			ScreeningViewHold viewHold=new ScreeningViewHold();
			if(view==null){
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.item_filter_by_flight, null);
				viewHold.nameTv=(TextView)view.findViewById(R.id.item_filter_by_flight_name_tv);
				viewHold.choiceImgv=(ImageView)view.findViewById(R.id.item_filter_by_flight_imgv);
				viewHold.itemRL=(RelativeLayout)view.findViewById(R.id.item_filter_rl);
				view.setTag(viewHold);
			}else{
				viewHold=(ScreeningViewHold)view.getTag();
			}
			
			// A row string without "_" cannot be shown, so the page reports an error and closes.
			final String[] thisData=list.get(position).split("_");
			if(thisData.length<2){
				UiUtil.showToast(FilterActivity.this, "筛选数据异常，请重试。");
				AppManager.getAppManager().finishActivity(FilterActivity.this);
			}else{
				viewHold.nameTv.setText(thisData[0]);//筛选项名称
				if("0".equals(thisData[1])){
					viewHold.choiceImgv.setImageResource(R.drawable.domestichotel_checkbox_press);
				}else{
					viewHold.choiceImgv.setImageResource(R.drawable.domestichotel_checkbox_normal);
				}
				//设置点击事件。
				viewHold.itemRL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						CrashTrail.getInstance().onClickEventEnter(arg0, FilterActivity.class);
						// thisData and position are captured per row; position doubles as the type
						// code.
						if("messageType".equals(choiceMessageTypeOrIsRead)){//设置类型
							// A checked type removes its "-code" piece; all clears the selection
							// to "", which then shows all checked; any other unchecked type
							// appends its code. E.g. from "-2-5", clicking row 2 gives "-5" and
							// clicking row 3 gives "-2-5-3".
							if("0".equals(thisData[1])){
								choiceMessageType=choiceMessageType.replace("-"+position, "");
							}else{
								if("全部".equals(thisData[0])){
									choiceMessageType="";
								}else{
									choiceMessageType=choiceMessageType+"-"+position;
								}
							}
							setMessageTypeChoice();
						}else if("isRead".equals(choiceMessageTypeOrIsRead)){//设置状态
							// A checked status row falls back to all (-1); an unchecked one
							// selects its own code.
							if("0".equals(thisData[1])){
								choiceReadType=-1;
							}else{
								if ("已读".equals(thisData[0])) {
									choiceReadType = 1;
								} else if ("未读".equals(thisData[0])) {
									choiceReadType = 0;
								} else {
									choiceReadType = -1;
								}
							}
							setReadChoice();
						}else{
							UiUtil.showToast(FilterActivity.this, "选择异常了");
							AppManager.getAppManager().finishActivity(FilterActivity.this);
						}
					}
				});
			}
			return view;
		}
	}
	/**
	 * 筛选列表子项数据显示
	 * 名称：ScreeningViewHold
	 */
	static class ScreeningViewHold{
		TextView nameTv;//名称
		RelativeLayout itemRL;//布局
		ImageView choiceImgv;//选择
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, FilterActivity.class);
            switch (v.getId()) {
                // 点击空白区域，关闭页面
                case R.id.filter_by_message_center_empty_ll:
                    // Closes without setting a result, so edits made here are dropped.
                    AppManager.getAppManager().finishActivity(FilterActivity.this);
                    break;
                // 取消按钮，关闭页面
                case R.id.filter_by_message_center_cancel_tv:
                    AppManager.getAppManager().finishActivity(FilterActivity.this);
                    break;
                case R.id.filter_by_message_center_empty_filter_bt:
                    //重置
                    choiceMessageType = messageType;
                    choiceReadType = readType;
                    if ("messageType".equals(choiceMessageTypeOrIsRead)) {//消息类型页面，重新选择消息状态
                        setReadChoice();
                        //设置类型
                        setMessageTypeChoice();
                    } else if ("isRead".equals(choiceMessageTypeOrIsRead)) {//消息状态页面，重新选择消息类型
                        setMessageTypeChoice();
                        //设置状态
                        setReadChoice();
                    }
                    break;
                case R.id.filter_by_message_center_complete_tv:
                    //筛选数组，返回去过滤数据
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("readType", choiceReadType);
                    bundle.putString("messageType", choiceMessageType);
                    intent.putExtras(bundle);
                    FilterActivity.this.setResult(RESULT_OK, intent);
                    AppManager.getAppManager().finishActivity(FilterActivity.this);
                    break;
                case R.id.filter_by_message_center_type_rl://点击类型选择区域
                    //设置类型
                    setMessageTypeChoice();
                    break;
                case R.id.filter_by_message_center_isread_rl://点击状态选择区域
                    //设置状态
                    setReadChoice();
                    break;
                default:
                    break;
            }
        }
    };
}
