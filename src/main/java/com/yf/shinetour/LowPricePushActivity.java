/*
 * Lets the user view, create and delete one low-price flight alert on the server. onCreate calls
 * init to bind the views and load the cached city and airline lists. It then starts a query for
 * the existing setting and attaches click handlers that fill in the cities, dates, departure
 * hours, price band and airline. The save handler checks the form in a fixed order and posts the
 * fields only when every check passes. Save and delete each run the query again on a "10000"
 * response code, and the query's handler calls showDate, which redraws the summary panel and
 * stores the id that delete uses.
 */
package com.yf.shinetour;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.CityActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 低价推送设置页面
 */
@Instrumented
public class LowPricePushActivity extends BaseActivity  {
	private TextView title_tv;
	private CheckBox set_checkpush_ck;
	private CheckBox set_checksms_ck;
	private ImageButton title_return_bt;
	private TextView show_city_tv;
	private TextView show_dates_tv;
	private TextView show_hs_tv;
	private TextView show_jg_tv;
	private TextView show_numb01_tv;
	private RelativeLayout ts_rl;
	private Button show_dele01_bt;
	private Button save_bt;
	/**
	 * The city codes are set in onActivityResult by looking up the picked city name in the cached
	 * city list. They stay empty until a city is picked, and save compares the two codes to reject
	 * a route whose ends are the same city.
	 */
	private String originCityCode="";
	private String originCityName="";
	private String destinationCityCode="";
	private String destinationCityName="";
	/**
	 * Set only by the date picker callbacks, as year-month-day without zero padding (month 3 is
	 * written as 3, not 03). The yyyy-MM-dd parsers elsewhere still read that form because the
	 * dashes separate the fields.
	 */
	private String startTime="";
	private String endTime="";
	private String airlineCode="";
	private String airlineName="";
	/**
	 * Filled from the chosen price band. A maxPrice of 0 marks the band with no upper limit, which
	 * matches showDate printing 元以上 when the stored max price is "0". Both stay 0 until a band is
	 * picked.
	 */
	private float minPrice;
	private float maxPrice;
	private String mobile="";
	/**
	 * isMobile and isPopup are copied from the two checkboxes only when save is pressed, so they
	 * hold the state from the last save attempt, not the live checkbox state.
	 */
	private boolean isMobile=false;
	private boolean isPushed=false;
	private boolean isPopup=false;
	private TextView djts_times_tv;		//低价推送时间范围
	private TextView setTimeRange;  	//通过dialog设置的时间范围
	private TextView set_orgcity_tv;	//设置出发城市
	private TextView set_dercity_tv;	//设置到达城市
	private TextView set_startdate_tv;	//设置起始日期
	private TextView set_enddate_tv;	//设置结束日期
	private TextView set_hs_tv;			//设置航司
	private TextView set_jg_tv;			//设置价格
	private EditText set_moble_et;		//设置手机号
	
	/**
	 * Request codes passed to startActivityForResult for the city picker. onActivityResult uses
	 * them to decide which city field the returned name belongs to.
	 */
	public static final int GETCITY_CODE_START=2,GETCITY_CODE_ARRIVE=3;
	private GetCityResponse cityresponse;  //城市对象
	private GetSysDictionaryResponse systemresponse_hs;
	/**
	 * Airline names for the picker. Index 0 is reserved for "不限", and index i holds the Value of
	 * dictionary entry i-1. Stays null when there is no cached airline dictionary.
	 */
	private String[] list_hs_name;
	private LowestPriceMsgPushSettingResponse getlowestpushresponse;  //查看的结果response
	/**
	 * Start and end departure hours. init creates the array with both hours at 0, and the
	 * time-range picker overwrites them. SaveLowestPriceMsgPushSetting sends the pair as a JSON
	 * array.
	 */
	private int departureTime[];
	/**
	 * Each label's index matches one case in the price picker's switch, which sets minPrice and
	 * maxPrice from it.
	 */
	private String[] list_price={"300元以下","300~500元","500~700元","700~1000元","1000元以上"};
	/**
	 * Index 0 means any time and maps to hours 0 and 23. Indexes 1 to 3 map to the hour pairs set
	 * in the time-range picker.
	 */
	private String[] times={"不限","00:00~12:00","12:00~18:00","18:00~23:59"};
	/**
	 * Id of the setting last shown by showDate, passed to DeleteLowestPriceMsgPushSetting. It is
	 * -1 until a query returns a setting.
	 */
	private int id=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_price_push);
		// init must run first, because every listener below and the query's response handler use
		// the views and the departureTime array it creates.
		init();  	
		try {
			// The query returns at once, and its result reaches showDate later through the HTTP
			// callback. The summary panel therefore fills in after the listeners below have been
			// attached.
			GetLowestPriceMsgPushSetting();   //查询低价推送记录
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//返回事件
		title_return_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		//选择出发城市
		set_orgcity_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				// The picked city comes back in onActivityResult under GETCITY_CODE_START; the
				// arrival picker below uses GETCITY_CODE_ARRIVE the same way.
				startActivityForResult(new Intent(LowPricePushActivity.this,CityActivity.class),GETCITY_CODE_START);

			}
		});
		//选择到达城市
		set_dercity_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				startActivityForResult(new Intent(LowPricePushActivity.this,CityActivity.class), GETCITY_CODE_ARRIVE);

			}
		});
		
		/**
		 * 设置出发时间范围
		 */
		setTimeRange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				CustomListDialog.Builder timesDialog = new CustomListDialog.Builder(LowPricePushActivity.this, "出发时间", times);
				timesDialog.darkTheme(false);
				timesDialog.titleAlignment(BaseDialog.Alignment.LEFT);
				timesDialog.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog timesCustomDialog = timesDialog.build();
				timesCustomDialog.show();
				timesCustomDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					
					@Override
					public void onListItemSelected(int position, String[] items, String item) {
						setTimeRange.setText(times[position]);
						// Each branch writes the start and end hour. For example, position 2 gives
						// 12 and 18, which showDate later prints as 12:00~18:00. The final else is
						// reached only for an index outside the four items.
						if (position==0) {
						departureTime[0] = 0;
						departureTime[1] = 23;						
						}else if (position==1) {
						departureTime[0] = 0;
						departureTime[1] = 12;
						}else if(position==2){
						departureTime[0] = 12;
						departureTime[1] = 18;
						}else if(position==3){
						departureTime[0] = 18;
						departureTime[1] = 23;	
						}else {
						Toast.makeText(LowPricePushActivity.this, "选择时间范围出错了", Toast.LENGTH_LONG).show();
						}						
					}
				});
			}
		});
		
		/**
		 * 设置起始时间
		 */
		set_startdate_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				// c_now is the current moment and becomes the picker's minimum date, so no past
				// start date can be chosen. c is the date the picker opens on: the shown start
				// date if there is one, otherwise today.
				Calendar c_now=Calendar.getInstance();
				c_now.setTime(new Date());				
				Calendar  c = Calendar.getInstance();
				
				if (set_startdate_tv.getText().equals("")) {
					c.setTime(new Date());
				}else{
					Date date = null;
					try {
						date = new SimpleDateFormat("yyyy-MM-dd").parse(set_startdate_tv.getText().toString().trim());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				    c.setTime(date);
				}
                
			    Dialog dialog = new DatePickerDialog(LowPricePushActivity.this, new DatePickerDialog.OnDateSetListener() {
			    	
			        @Override
			        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			            // 处理点击完成后的事件
			            set_startdate_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
			            // The label adds 1 to the month because DatePicker months are zero-based.
			            // startTime copies the label so that validation and the request see the
			            // same text.
			            startTime=set_startdate_tv.getText().toString();
			           // If the end date is now on or before the new start, it is moved to the day
			           // after the start; a start on day 10 with an end on day 8 sets the end to
			           // day 11. While the end label is empty, the parse throws and is caught, so
			           // the end date stays unset.
			           try {
			        	     //比较日期，保持结束时间一定要大于开始时间
							Calendar e_Time = Calendar.getInstance();
							e_Time.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(set_enddate_tv.getText().toString().trim()));
							
							Calendar s_time=Calendar.getInstance();
							s_time.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startTime));
							
							if (e_Time.compareTo(s_time)<=0) {
								//结束日期设为起始日期的下一天
								Calendar nextDay=(Calendar)s_time.clone();
								// Cloning leaves s_time unchanged. Calendar.add rolls over month
								// and year ends, so the last day of a month moves to the first day
								// of the next.
								nextDay.add(Calendar.DATE, 1);
								set_enddate_tv.setText(nextDay.get(Calendar.YEAR) + "-" + (nextDay.get(Calendar.MONTH)+1) + "-" + nextDay.get(Calendar.DAY_OF_MONTH));
								endTime=set_enddate_tv.getText().toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
			        }
			        // 设置初始日期
			    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));			    
				    DatePicker dp = ((DatePickerDialog) dialog).getDatePicker();  
				    // The minimum is the current instant, which greys out every earlier day in the
				    // calendar.
				    dp.setMinDate(c_now.getTime().getTime());
				    dialog.show();		
			}
		});
		
		/**
		 * 设置终止日期
		 */
		set_enddate_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				// When no end date is shown, the picker opens on today with today as its minimum.
				// When an end date is shown, the picker opens on it and the minimum becomes the
				// day after the shown start date.
				Calendar  c = Calendar.getInstance();
				Calendar c_now=Calendar.getInstance();
				c_now.setTime(new Date());	
				if (set_enddate_tv.getText().equals("")) {
					if (set_startdate_tv.getText().equals("")) {
						c.setTime(new Date());
					}
				}else{
					Date date = null;
					try {
						date = new SimpleDateFormat("yyyy-MM-dd").parse(set_enddate_tv.getText().toString().trim());
						// Raising the minimum to the day after the start keeps the end strictly
						// later than the start. This matches the adjustment made when the start
						// date changes.
						c_now.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(set_startdate_tv.getText().toString().trim()));
						c_now.add(Calendar.DATE, 1);    //起始日期加+1天
					} catch (ParseException e) {
						e.printStackTrace();
					}
				    c.setTime(date);
				}
                
			    Dialog dialog = new DatePickerDialog(LowPricePushActivity.this, new DatePickerDialog.OnDateSetListener() {
			    	
			        @Override
			        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			            // 处理点击完成后的事件
			            set_enddate_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
			            // Nothing here checks the end against the start again; the save handler
			            // validates the range later.
			            endTime=set_enddate_tv.getText().toString();
			           
			        }
			        // 设置初始日期
			    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));			    
				    DatePicker dp = ((DatePickerDialog) dialog).getDatePicker();  
				    dp.setMinDate(c_now.getTime().getTime());
				    dialog.show();
			}
		});
		
		/**
		 * 设置航空公司
		 */
		set_hs_tv.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				// list_hs_name is null only when init found no cached airline dictionary.
				if (list_hs_name==null) {
					UiUtil.showToast(LowPricePushActivity.this, "未获取到航司信息");
				}else {	
					CustomListDialog.Builder builder = new CustomListDialog.Builder(LowPricePushActivity.this, "选择航司", list_hs_name);
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.LEFT);
					builder.itemAlignment(BaseDialog.Alignment.CENTER);
					CustomListDialog customDialog = builder.build();
					customDialog.show();
					
					customDialog.setListClickListener(new CustomListDialog.ListClickListener() {
						
						@Override
						public void onListItemSelected(int position, String[] items, String item) {
							//选中第一项表示航司不限
							if (position==0) {
								set_hs_tv.setText("不限");
								airlineName="";
								airlineCode="";
							}else{
							set_hs_tv.setText(list_hs_name[position]);
							
							airlineName=list_hs_name[position];
							// list_hs_name is shifted by one against the dictionary, so picking
							// position 3 reads the Key of dictionary entry 2.
							airlineCode=(String)((Map)systemresponse_hs.getDictionaryList().get(position-1)).get("Key");
							}
						}
					});
				}				
			}
		});
		
		/**
		 * 设置价格范围
		 */
		set_jg_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				CustomListDialog.Builder builder = new CustomListDialog.Builder(LowPricePushActivity.this, "选择价格", list_price);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog customDialog = builder.build();
				customDialog.show();
				
				customDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					
					@Override
					public void onListItemSelected(int position, String[] items, String item) {
						set_jg_tv.setText(list_price[position]);
						// Case 4 sets maxPrice to 0 to mean no upper bound. The other cases set
						// both ends, for example 300 and 500 for position 1.
						switch(position){
						case 0:
							minPrice=0;
							maxPrice=300;
						break;
						case 1:
							minPrice=300;
							maxPrice=500;
						break;
						case 2:
							minPrice=500;
							maxPrice=700;
						break;
						case 3:
							minPrice=700;
							maxPrice=1000;
						break;
						case 4:
							minPrice=1000;
							maxPrice=0;
						break;
						}
					}
				});

				
			}
		});
		
		/**
		 * 删除当前对应的低价推送设置
		 */
		show_dele01_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				try {
					// id is the value showDate last stored, or -1 if no setting has been shown
					// yet.
					DeleteLowestPriceMsgPushSetting(id);  
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		/**
		 * 保存低价推送信息设置
		 */
		save_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,LowPricePushActivity.class);
				Log.e("tag", departureTime[0]+"........"+departureTime[1]);
				//判断选框是否被选中
				if (set_checkpush_ck.isChecked()) {
					isPopup=true;
				}else {
					isPopup=false;
				}
				if (set_checksms_ck.isChecked()) {
					isMobile=true;
				}else {
					isMobile=false;
				}
				//判断是否填写完整，并相互制约，航线、日期、航司、价格必须填写完整才能添加。手机短信，如果选中一定要填写格式正确的手机号。
				//判断航线
				if(set_orgcity_tv.getText().equals("")||set_dercity_tv.getText().equals("")){
					UiUtil.showToast(LowPricePushActivity.this,"航线请填写完整");
				}else
				//判断出发城市与达到城市是否一致：
				if (originCityCode.equals(destinationCityCode)) {
					UiUtil.showToast(LowPricePushActivity.this,"出发地达城市不能一样，请重新选择");
				}else
				//判断日期
				if (set_startdate_tv.getText().equals("")||set_enddate_tv.getText().equals("")) {
					UiUtil.showToast(LowPricePushActivity.this,"日期范围请填写完整");	
				}else 
				if(isNotThreeDay(startTime, endTime)){
					UiUtil.showToast(LowPricePushActivity.this,"日期相差天数不能大于两天，请修改日期范围");
					
				}else
				//判断时间范围
				if("".equals(setTimeRange.getText().toString())){
					UiUtil.showToast(LowPricePushActivity.this,"请选择时间范围");
				}else
				//判断机票价格
				if (set_jg_tv.getText().equals("")) {
					UiUtil.showToast(LowPricePushActivity.this,"机票价格范围请填写完整");
				}else
				//判断航空公司
				if (set_hs_tv.getText().equals("")) {
					UiUtil.showToast(LowPricePushActivity.this,"航空公司请填写完整");
				}else
				//判断日期范围，从小到大
				if (!UiUtil.compareDate(startTime, endTime)) {
					UiUtil.showToast(LowPricePushActivity.this,"日期范围必须从小到大，请重新设置");
				}else
				//判断手机短信号码不能为空。
				if (set_moble_et.getText().toString().equals("")&&set_checksms_ck.isChecked()) {
					UiUtil.showToast(LowPricePushActivity.this,"手机号码不能为空");
				}else
				//判断手机号码是否与正常格式匹配
				if (!(UiUtil.isMobile(set_moble_et.getText().toString()))&&set_checksms_ck.isChecked()) {
					UiUtil.showToast(LowPricePushActivity.this,"手机号码格式错误");
				}else
					
				if (isPopup==false&&isMobile==false) {
					UiUtil.showToast(LowPricePushActivity.this,"请至少选择一种推送方式");
				}else
					
				if (departureTime[0]>departureTime[1]) {
					UiUtil.showToast(LowPricePushActivity.this,"开始时间不能大于结束时间，请重新选择");
				}else 
				
				{
					// mobile is read only here, after validation, so the request carries the
					// field's text at the moment of saving.
					mobile=set_moble_et.getText().toString();
					//所有条件都填写完整并符合，执行当前语句，添加低价推送项目
					try {
						SaveLowestPriceMsgPushSetting();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	public void init(){
		//初始化控件
		title_tv=(TextView)findViewById(R.id.title_tv);
		// Every view field must be bound here before onCreate attaches listeners, because those
		// calls dereference the fields.
		title_tv.setText(R.string.title_activity_low_price_push);
		
		set_checkpush_ck=(CheckBox)this.findViewById(R.id.set_checkpush_ck);
		set_checksms_ck=(CheckBox)this.findViewById(R.id.set_checksms_ck);
		
		title_return_bt=(ImageButton)this.findViewById(R.id.title_return_bt);
		
		show_city_tv=(TextView)findViewById(R.id.djts_flightline01_tv);
		show_dates_tv=(TextView)findViewById(R.id.djts_dates_tv);
		show_hs_tv=(TextView)findViewById(R.id.djts_hs_tv);
		show_jg_tv=(TextView)findViewById(R.id.jg_tv);
		show_numb01_tv=(TextView)findViewById(R.id.djts_numb01_tv);
		
		ts_rl=(RelativeLayout)this.findViewById(R.id.ts_rl);
		show_dele01_bt=(Button)this.findViewById(R.id.dele01_bt);
		
		save_bt=(Button)this.findViewById(R.id.save_bt);
		set_orgcity_tv=(TextView)this.findViewById(R.id.set_orgcity_tv);
		set_dercity_tv=(TextView)this.findViewById(R.id.set_dercity_tv);
		set_startdate_tv=(TextView)this.findViewById(R.id.set_startdate_tv);
		set_enddate_tv=(TextView)this.findViewById(R.id.set_enddate_tv);
		set_hs_tv=(TextView)this.findViewById(R.id.set_hs_tv);
		set_jg_tv=(TextView)this.findViewById(R.id.set_jg_tv);
		setTimeRange=(TextView)findViewById(R.id.low_price_push_set_time_tv);
		
		djts_times_tv=(TextView)this.findViewById(R.id.djts_times_tv);
		set_moble_et=(EditText)this.findViewById(R.id.set_moble_et);
		
		// Both lists come from the application's object cache under fixed keys. cityresponse is
		// used later in onActivityResult to turn city names into codes.
		cityresponse=(GetCityResponse)((AppContext)getApplication()).readObject("0x02");  //获取城市返回对象
		//从缓存中读取数据：航司
		systemresponse_hs=(GetSysDictionaryResponse)((AppContext)getApplication()).readObject("type10000");
		if (systemresponse_hs!=null) {
			// The array is one slot longer than the dictionary so that slot 0 can hold "不限". With
			// three airlines it has four slots, and slots 1 to 3 hold the Values of entries 0 to
			// 2. The airline label starts on "不限", so the save check for an empty airline passes
			// without a pick.
			list_hs_name=new String[systemresponse_hs.getDictionaryList().size()+1];
			list_hs_name[0]="不限";
			for (int i = 1; i < systemresponse_hs.getDictionaryList().size()+1; i++) {
				list_hs_name[i]=(String)((Map)systemresponse_hs.getDictionaryList().get(i-1)).get("Value");	
			}
			set_hs_tv.setText(list_hs_name[0]);
		}
		// Both slots are 0 until a time range is picked; the save handler logs and sends them.
		departureTime=new int[2];
		
	}
	
	/**
	 * 获取数据并展示到界面
	 */
	public void showDate(){
		// Only the first entry of the returned list is shown. A null list hides the summary panel;
		// otherwise the panel is filled and id is updated for delete.
		if ((getlowestpushresponse.getLowestPriceMsgPushSettings())==null) {
			ts_rl.setVisibility(View.GONE);
		}else {
			// The stored departure time is a comma-separated hour pair. The code below pads each
			// hour to two digits and prints an end hour of 23 as 23:59, so "0,12" becomes
			// 00:00~12:00 and "18,23" becomes 18:00~23:59.
			String[]  times1=getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getDepartureTime().split(",");
			ts_rl.setVisibility(View.VISIBLE);
			if (Integer.valueOf(times1[0])==0) {
				times1[0]="00";
			}else if (Integer.valueOf(times1[0])<10) {
				times1[0]="0"+times1[0];
			}
			if (Integer.valueOf(times1[1])==0) {
				times1[1]="00";
			}else if (Integer.valueOf(times1[1])<10) {
				times1[1]="0"+times1[1];
			}
			djts_times_tv.setText(times1[0]+":00~"+(times1[1].equals("23")?"23:59":(times1[1]+":00")));
			show_dates_tv.setText(deleHMS(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getStartTime())+"至"+deleHMS(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getEndTime()));
			show_city_tv.setText(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getOriginCityName()+"-"+getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getDestinationCityName());
			show_hs_tv.setText(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getAirlineName().equals("")?"航空公司不限":getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getAirlineName());
			// A max price of "0" marks the open-ended band, shown as the min price followed by
			// 元以上. Otherwise both ends are shown, for example 300-500元.
			if (getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getMaxPrice().equals("0")) {
				show_jg_tv.setText(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getMinPrice()+"元以上");
			}else {
				show_jg_tv.setText(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getMinPrice()+"-"+getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getMaxPrice()+"元");
			}
			show_numb01_tv.setText(getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getAccordNum()+"");
			id=getlowestpushresponse.getLowestPriceMsgPushSettings().get(0).getId();
		}
	}
	
    /**
     * 去掉多余的时分秒
     */
    public String deleHMS(String str){
    	// Parsing with yyyy-MM-dd reads only the leading date and ignores any trailing time text.
    	// Formatting then writes the date back zero-padded, so a value with a time part keeps only
    	// its date.
    	Date da=null;
		try {
			da = new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(da.getTime());
    }
    
    /**
     * 比较起止日期相差的天数，相差大于两天时返回true
     */
    public  boolean isNotThreeDay(String d1,String d2){
		// The day gap is computed from the startTime and endTime fields, which are the same values
		// the save handler passes in, and is truncated to whole days. Days 5 to 8 give 3 and
		// return true; days 5 to 7 give 2 and return false. If parsing fails, the gap stays 0 and
		// the result is false.
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
		long nd=86400000;			//每天多少毫秒
		long diff=0;			//时间差
		try {
			diff=sd.parse(endTime).getTime()-sd.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day=diff/nd;
		boolean temp=false;
		if ((int)day>2) {
			temp=true;
		}
		return temp;
	}
    
	/**
	 * 添加低价推送数据
	 */
	public void SaveLowestPriceMsgPushSetting() throws JSONException, UnsupportedEncodingException{
		//启动进度条
		progressdialog.show();
		// The progress dialog is dismissed in the success handler after parsing, or through
		// showFailureToast on failure. The common session fields and the form fields are nested
		// under the key "request", while id, the passenger fields and accordNum are sent empty.
		JSONArray jsonArray=new JSONArray();
		jsonArray.put(0, departureTime[0]);
		jsonArray.put(1, departureTime[1]);
		JSONObject request=new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("departureTime", jsonArray);
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "SaveLowestPriceMsgPushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("id", "");	
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("passengerCode", "");
		jsonObject.put("passengerName", "");
		jsonObject.put("originCityCode",originCityCode);
		jsonObject.put("originCityName", originCityName);
		jsonObject.put("destinationCityCode", destinationCityCode);
		jsonObject.put("destinationCityName", destinationCityName);
		jsonObject.put("startTime", startTime);
		jsonObject.put("endTime", endTime);
		jsonObject.put("minPrice", minPrice);
		jsonObject.put("maxPrice", maxPrice);
		jsonObject.put("airlineCode", airlineCode);
		jsonObject.put("airlineName", airlineName);
		jsonObject.put("accordNum", "");
		jsonObject.put("mobile", mobile);
		jsonObject.put("isMobile", isMobile);
		jsonObject.put("isPopup", isPopup);
		request.put("request", jsonObject);
		StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：SaveLowestPriceMsgPushSetting");
		// The handler runs once the post completes. On a "10000" code it runs the query again, so
		// showDate displays the saved setting.
		HttpPostUtil.post(LowPricePushActivity.this, "SaveLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(LowPricePushActivity.this,progressdialog);//请求失败Toast和dialog处理
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				//解析数据
				BaseResponse r=new BaseResponse();
				try {
					r=r.myparse(response,LowPricePushActivity.this);
					//成功停止dialog
					progressdialog.dismiss();
					if (r.getCode().equals("10000")) {
						UiUtil.showToast(LowPricePushActivity.this,"成功设置低价推送项");
						try {
							GetLowestPriceMsgPushSetting();  //再查看添加后的对象
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 删除对应id的低价推送设置,如果返回状态码为10000,则告知“删除成功”。
	 * @param id   删除低价推送设置条数的id
	 */
	public void DeleteLowestPriceMsgPushSetting(int id) throws JSONException, UnsupportedEncodingException{
		//启动进度条
		progressdialog.show();
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		//准备发送的数据
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "DeleteLowestPriceMsgPushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		// Unlike the other fields, the id sits at the top level beside "request" rather than
		// inside it.
		request.put("id", id);    //int 	删除低价推送设置条数的id
		StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：DeleteLowestPriceMsgPushSetting");
		HttpPostUtil.post(LowPricePushActivity.this, "DeleteLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(LowPricePushActivity.this,progressdialog);//请求失败Toast和dialog处理  
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				//解析数据
				BaseResponse r=new BaseResponse();
				try {
					r=r.myparse(response,LowPricePushActivity.this);
					progressdialog.dismiss();  //停止滚动条
					// On success the query runs again, so the panel shows whatever setting the
					// server still holds.
					if (r.getCode().equals("10000")) {
						UiUtil.showToast(LowPricePushActivity.this,"删除成功");
						try {
							GetLowestPriceMsgPushSetting();  //查看删除后的对象
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 查询低价推送的信息并显示到主页面
	 */
	public void GetLowestPriceMsgPushSetting() throws JSONException, UnsupportedEncodingException{
		//启动进度条
		progressdialog.show();
		// Sends only the common session fields and no form data; the progress dialog follows the
		// same show-and-dismiss pattern as save and delete.
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		//准备发送的数据
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetLowestPriceMsgPushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		
		StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
		HttpPostUtil.post(LowPricePushActivity.this, "GetLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(LowPricePushActivity.this,progressdialog);//请求失败Toast和dialog处理
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				//解析数据
				try {
					getlowestpushresponse=new LowestPriceMsgPushSettingResponse();
					// parse returns the populated response, which replaces the empty object
					// created just above.
					getlowestpushresponse=getlowestpushresponse.parse(response, LowPricePushActivity.this);
					progressdialog.dismiss();  //清除滚动条
					if (getlowestpushresponse.getCode().equals("10000")) {
						//没有低价推送显示提示对话框
						if (getlowestpushresponse.getLowestPriceMsgPushSettings()==null) {
							UiUtil.showDialog(LowPricePushActivity.this,"没有设置低价推送，请设置");
						}
					}
					// showDate runs for every response code, not only "10000", so a null list
					// hides the panel even after an error code.
					showDate();  	//显示低价推送页面
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both cases read the picked name from the "city_start" extra and scan the cached city list
	 * for an entry whose CN equals it. The last match sets the code, and if nothing matches, the
	 * code keeps its previous value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GETCITY_CODE_START:  //出发城市
			if (resultCode==RESULT_OK) {
				set_orgcity_tv.setText(data.getStringExtra("city_start").toString());
				originCityName=data.getStringExtra("city_start").toString();
				for (int i = 0; i < cityresponse.getCityList().size(); i++) {
					if (cityresponse.getCityList().get(i).getCN().equals(originCityName)) {
						originCityCode=cityresponse.getCityList().get(i).getCode();
					}
				}
			}
			break;

		case GETCITY_CODE_ARRIVE:  //到达城市
			if (resultCode==RESULT_OK) {
				set_dercity_tv.setText(data.getStringExtra("city_start").toString());
				destinationCityName=data.getStringExtra("city_start").toString();
				for (int i = 0; i < cityresponse.getCityList().size(); i++) {
					if (cityresponse.getCityList().get(i).getCN().equals(destinationCityName)) {
						destinationCityCode=cityresponse.getCityList().get(i).getCode();
					}
				}
			}
			break;
		}
	}
}
