/*
 * Lets the user pick hotel guests from two paged, server-backed lists, the user's frequent
 * passengers and the company's staff, and hands the picks back to the calling screen. A tab click,
 * a search or a scroll to the bottom posts a JSON request. The success handler passes the page
 * through filledData (sort letter), setSortZM (distinct index letters) and initMap (fresh copies
 * with empty selection maps), then adds it to the list behind that tab's adapter. The selection
 * lives in passagelistselect, seeded from the intent and changed through the public isCheckedList
 * and checkAndReflush methods, while currentid tells onScrollStateChanged which list to page and
 * whether a search is active. comfirm checks every selected mobile number, then converts the
 * selection to PassengerInfo objects and finishes with RESULT_OK.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelSelectPassageAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPublicActivity;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Screen controller that also listens to the scroll events of both passenger lists, so it can load
 * the next page when the user reaches the last row.
 */
@SuppressWarnings("all")
@Instrumented
public class DomesticHotelSelectPassagerActivity extends BaseActivity implements android.widget.AbsListView.OnScrollListener{
	private DomesticHotelSelectPassageAdapter adapter;//适配器1
	private DomesticHotelSelectPassageAdapter adapter1;//适配器2
	/**
	 * Pixel width of the tab underline bitmap; set in initeCursor and used with offSet to compute
	 * how far the underline slides.
	 */
	private int bmWidth;// 动画图片宽度
	private Bitmap cursor;
	/**
	 * Side margin around the underline inside one tab, in pixels; one tab is bmWidth + 2 * offSet
	 * wide.
	 */
	private int offSet;// 动画图片偏移量
	private TranslateAnimation animation;
	private ImageView passager_line_iv;// 动画图片
	private TextView  company_passager_tv,comment_passager_tv,select_passager_tv,head_add_tv;
	public TextView passager_count_tv;
	private ImageButton title_return_bt;
	private ClearEditText mClearEditText;//输入框
	
	private TextView titleTV,descripse_tv;
    
	/**
	 * Refreshed from ControlCache in every onStart, so it holds the cached instance as of the last
	 * time the screen became visible.
	 */
	public DomesticHotelControl domesticHotelControl; // 机酒控制器
	public DomesticAirTicketsControl domesticAirTicketsControl; 
	public TrainTicketsControl trainTicketsControl;
	public MasterControl masterControl;//统一控制器 
	private RelativeLayout empty_rl;
	private LinearLayout confirm_ll, fliter_search_ll;
	private LoginResponse loginrespon; //登陆返回结果
	private SharedPreferences sp;
	/**
	 * Rows requested per page; both loaders send it and onScrollStateChanged asks for the next
	 * page index.
	 */
	private int pageSize=50;
	private SwipeMenuListView passager_lv,passager_gs_lv,select_passager_lv;//公用人和常用人的列表
	/**
	 * Holds only the most recently received page of frequent passengers, because each success
	 * replaces it; the swipe-delete handler looks up rows here by position.
	 */
	public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>();//常用人
	/**
	 * Unlike passagelist1, company pages accumulate here across calls and are cleared only when
	 * page 1 is requested.
	 */
	public List<PassengerListInfo> passagelist2 = new ArrayList<PassengerListInfo>();//公司人
	/**
	 * The passengers currently selected; its size feeds the count label, and comfirm returns it.
	 */
	public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();//用于判断界面list
	public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();
	public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();//已选择的人json
	private List  <PassengerInfo> havaChosenPeopleList;//已选中的人
	/**
	 * Backing list of the frequent-passenger adapter; it is only cleared and appended in place,
	 * never reassigned, so the object handed to the adapter stays the one being updated.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();
	/**
	 * Backing list of the company adapter; rebuilt in place from the whole of passagelist2 on
	 * every company response.
	 */
	private List<PassengerListInfo> finalListgs = new ArrayList<PassengerListInfo>();
	private List<PassengerListInfo> selectfinalListg=new ArrayList<PassengerListInfo>(); 
	public List<PassengerListInfo> selected_passangerh5 = new ArrayList<PassengerListInfo>();
	/**
	 * Last parsed responses for frequent (r) and company (r2) queries; their total counts decide
	 * in onScrollStateChanged whether more pages exist, and null means no response has arrived
	 * yet.
	 */
	private GetPassengerListResponse r,r2;
	private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;
	/**
	 * Distinct sort letters of the list most recently passed to setSortZM, in first-appearance
	 * order.
	 */
	private String []mb;//放a-z的边框
	private int seatNo=0;
	/**
	 * Page indexes last requested for the frequent (page_lk) and company (page_yg) lists; every
	 * reload resets the relevant one to 1.
	 */
	private int page_lk,page_yg;//页数
	/**
	 * loadNum turns 1 after the first successful company response, and from then on
	 * GetPassengerListFirst switches the company adapter's unknown-data loading off.
	 */
	private int maskType=0,loadNum=0;
	private ImageView maskImgV; //蒙版
	private Matrix matrix = new Matrix();
	/**
	 * Which list the scroll paging targets: 0 company, 1 frequent, 2 company search, 3 frequent
	 * search.
	 */
	private int currentid =0;//当前tab
	private TextView empty_tv ;
	
	/**
	 * Tab shown: 0 company, 1 frequent; it also picks the swipe menu, the adapter used for paging
	 * and the list edited in editPassagerInfo.
	 */
	private int type = 0;// 0-公司，1-常用
	private String searStr=""; 
	private int visibleItemCount,visibleLastIndex = 0;//当前可视项，最后一个项
	/**
	 * str is the swipe-menu title read by the menu creator; psngrId is the id returned by the
	 * add/edit screen and is matched against loaded rows.
	 */
	private String str = "", psngrId="";//str-侧滑显示的文字
	private int productSubType ; //产品子类型 
	/**
	 * Set by a successful add (request code 1) and cleared after the next loader response has
	 * swapped the entry with psngrId into the selection.
	 */
	private boolean isadd=false;
	 
	/**
	 * One shared click handler for the title bar, the add and confirm buttons and the two tabs;
	 * each tab case shows its own list, slides the underline and reloads page 1 with no search
	 * text.
	 */
	View.OnClickListener listener= new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			CrashTrail.getInstance().onClickEventEnter(v,DomesticHotelSelectPassagerActivity.class);
			switch (v.getId())
			{
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(DomesticHotelSelectPassagerActivity.this);
				break;

			case R.id.head_add_tv:
				addPassagerInfo();
				break;
			case R.id.confirm_ll:
				comfirm();
				break;
			case R.id.comment_passager_tv:// 常用
				head_add_tv.setVisibility(View.VISIBLE);
				setColor(comment_passager_tv,company_passager_tv,select_passager_tv);
				// Slides the underline from the company tab position (one tab width,
				// offSet*2+bmWidth) back to 0, the frequent tab.
				animation = new TranslateAnimation(offSet*2+bmWidth, 0, 0, 0);
				currentid = 1;
				type=1;
				 fillSwipeMenu(type);
				 
				passager_gs_lv.setVisibility(View.GONE);
				passager_lv.setVisibility(View.VISIBLE);
				select_passager_lv.setVisibility(View.GONE);
				animation.setDuration(500);
				// setFillAfter keeps the underline at the end position; without it the view would
				// snap back once the 500 ms animation finishes.
				animation.setFillAfter(true);
				passager_line_iv.startAnimation(animation);// /启动动画
				page_lk=1;
				try {
					GetPassengerOftenUse(page_lk,"");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 maskType = 1 ;
                
				break;
			case R.id.company_passager_tv:// 公司
				head_add_tv.setVisibility(View.VISIBLE);
				setColor(company_passager_tv,comment_passager_tv,select_passager_tv);
				// Opposite slide, from 0 to one tab width, with the same width worked out in
				// initeCursor.
				animation = new TranslateAnimation(0, offSet*2+bmWidth, 0, 0);
				// currentid must be set here because GetPassengerListFirst, unlike
				// GetPassengerOftenUse, never sets it itself.
				currentid =0;	
				type=0;
				 
				passager_gs_lv.setVisibility(View.VISIBLE);
				passager_lv.setVisibility(View.GONE);
				select_passager_lv.setVisibility(View.GONE);
				
				
				fillSwipeMenu(type);
				animation.setDuration(500);
				animation.setFillAfter(true);
				passager_line_iv.startAnimation(animation);// /启动动画	 
				
				try {
					page_yg=1;
					GetPassengerListFirst(page_yg,"");
					 maskType = 2 ;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}  
				break;
		 
			}  
		}
	};
	
	/**
	 * Order matters: init must bind the views before initeCursor sizes the underline and
	 * fillSwipeMenu attaches a menu creator, and getDataByLastActivity must build the adapters
	 * before the first load, which it also starts itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestichotel_select_passager);
		sp = getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);
		init();
		initeCursor();
		
		// The screen opens on the frequent tab, matching currentid = 1 set in init.
		type=1;		  
		fillSwipeMenu(type);
		 
		getDataByLastActivity();	 
		event();
	}


	/**
	 * Fetches the hotel control from the shared cache each time the screen becomes visible, so a
	 * value replaced while another screen was on top is picked up.
	 */
	@Override 
	protected void onStart() {
		super.onStart();
		ControlCache controlCache = ControlCache.getInstance();
		domesticHotelControl = controlCache.getDomesticHotelControl();
	}

	/**
	 * Binds every view the rest of the class uses; no view may be touched before this runs.
	 */
	private void init(){
		currentid =1;		 
		empty_tv = (TextView)findViewById(R.id.empty_tv);
		titleTV = (TextView)findViewById(R.id.title_tv);
		head_add_tv = (TextView)findViewById(R.id.head_add_tv);
		 
		descripse_tv = (TextView)findViewById(R.id.descripse_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		company_passager_tv = (TextView) findViewById(R.id.company_passager_tv);
		comment_passager_tv = (TextView) findViewById(R.id.comment_passager_tv);
		select_passager_tv = (TextView) findViewById(R.id.select_passager_tv);
		passager_count_tv = (TextView) findViewById(R.id.passager_count_tv);
		passager_line_iv = (ImageView) findViewById(R.id.passager_line_iv);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		passager_lv = (SwipeMenuListView) findViewById(R.id.passager_lv);// 常用
		passager_gs_lv = (SwipeMenuListView) findViewById(R.id.passager_gs_lv);// 公司
		select_passager_lv = (SwipeMenuListView) findViewById(R.id.select_passager_lv);//已选择
		select_passager_lv.setVisibility(View.GONE);
		confirm_ll = (LinearLayout) findViewById(R.id.confirm_ll);
		fliter_search_ll = (LinearLayout) findViewById(R.id.fliter_search_ll);
		empty_rl = (RelativeLayout) findViewById(R.id.empty_rl);
 		
	}
	
	/**
	 * Places the underline under the first tab. Example: a 1080 px wide screen and a 200 px bitmap
	 * give offSet = (1080 - 400) / 4 = 170, so the view is 200 + 340 = 540 px wide, half the
	 * screen, and the bitmap is drawn 170 px from its left edge.
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(this.getResources(),R.drawable.city_line);
		bmWidth = cursor.getWidth(); 
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		offSet = (dm.widthPixels - bmWidth * 2) / 4; // （屏幕宽 - 图片宽）/tab个数
		matrix.setTranslate(offSet, 0);
		ViewGroup.LayoutParams lp = passager_line_iv.getLayoutParams();
		lp.width = bmWidth + 2 * offSet;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		passager_line_iv.setLayoutParams(lp);
		passager_line_iv.setImageMatrix(matrix);
	}
	
	 
	
	
	/**
	 * Highlights the first tab in blue and greys the other two.
	 */
	private void setColor(TextView textview,TextView textview1,TextView textview2){
		textview.setTextColor(Color.parseColor("#4499ff"));
		textview1.setTextColor(Color.parseColor("#585858"));
		textview2.setTextColor(Color.parseColor("#585858"));
	}
	 
	 
	/**
	 * Attaches a one-item swipe menu to the list for the given tab: red "cancel frequent" on the
	 * frequent list, blue "set as frequent" on the company list; type 2 gets no menu. The item
	 * title is read from the str field when the list builds the menu.
	 */
	private void fillSwipeMenu(final int type) { 
		
		if(type==2){//不设置侧滑菜单
			
		}
		else{
			if(type==1){//常用人，默认第一次进去
				str="取消常用";	 
			}
			else if(type==0){//公司人
				str="设为常用";
			} 
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem( getApplicationContext());
	//				设置侧滑背景颜色
					if(type==1){
						deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
					}
					else if(type==0){
						deleteItem.setBackground(new ColorDrawable(Color.parseColor("#4499ff")));
					} 
					// set item width 侧滑边框宽度
					deleteItem.setWidth(dp2px(90));
					deleteItem.setTitle(str);
					// set item title fontsize 设置侧滑文字大小
					deleteItem.setTitleSize(16);
					// set item title font color 设置侧滑文字颜色
					deleteItem.setTitleColor(Color.WHITE);
					 
					menu.addMenuItem(deleteItem);
				}
			};	
			if(type==1){
	//			 申明给常用列表添加滑动界面
				passager_lv.setMenuCreator(creator);
			} 
			else if(type==0){
	//			 申明给公司列表添加滑动界面
				passager_gs_lv.setMenuCreator(creator);
			} 
		}
	}

	 
	 
	/**
	 * Converts dp to pixels with the screen density; at density 3.0 the 90 dp menu width becomes
	 * 270 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Wires clicks, scroll paging, keyboard search and the two swipe-menu actions; called last in
	 * onCreate, once the adapters exist.
	 */
	private void event(){ 
		head_add_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);//返回
		company_passager_tv.setOnClickListener(listener);//公司
		comment_passager_tv.setOnClickListener(listener);//常用
		select_passager_tv.setOnClickListener(listener);//已选
		confirm_ll.setOnClickListener(listener);
		passager_lv.setOnScrollListener(this); 
		passager_gs_lv.setOnScrollListener(this);

		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId,   
                    KeyEvent event) {  
                // Only the keyboard's search action runs a query; returning false leaves the
                // action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
                    searStr = mClearEditText.getText().toString().trim();  
                    if(type==1){//常用
                    	// Search on the frequent tab; GetPassengerOftenUse resets currentid from
                    	// the text anyway (3 when non-empty, 1 when empty).
                    	currentid = 3;
                    	page_lk=1;
                    	try {
							GetPassengerOftenUse(page_lk,searStr);
						} catch (Exception e) {
	 						e.printStackTrace();
						} 
                    }
                    else if(type==0){//公司
                    	// Search on the company tab; currentid 2 makes later scroll pages resend
                    	// the text in the input box.
                    	currentid = 2;
                    	page_yg=1;
                    	try {
							GetPassengerListFirst(page_yg,searStr);
						} catch (Exception e) {
	 						e.printStackTrace();
						}
                    }
                }  
                return false;  
            }  
  
        });  
		
//		侧滑删除List
		passager_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
	 
					try {
						// Menu index 0 is the only item, so any click removes the frequent
						// passenger at that row position, looked up in passagelist1.
						DeletePassengerOftenUse(passagelist1.get(position).getPassengerCode());//删除常用人
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
	
			}
		});
		
//		侧滑设为常用
		passager_gs_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0: 
					// set as oftenUsePassenger
					try {
						// Marks the company staff member at that row as frequent, sending the code
						// and the department name stored on the finalListgs row.
						setOftenUsePassengers(finalListgs.get(position).getPassengerCode(), finalListgs.get(position).getPassengerDepName());//设为常用旅客
					} catch (UnsupportedEncodingException e) {
					  	e.printStackTrace();
					} catch (JSONException e) {
					  	e.printStackTrace();
					}
					break;
				}
	
			}
		});		
		
	}
	
	
	
	 
	 
	/**
	 * Posts DeletePassengerOftenUse for one frequent-passenger id; on result code "10000" it shows
	 * a toast and reloads frequent page 1, so the removed entry leaves finalList. Other codes only
	 * close the dialog, and a network failure shows the failure toast.
	 */
	private void DeletePassengerOftenUse(String ofuPsngrId) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonString = new JSONObject();
		// getBasicJsonObjectData supplies the common request fields; this method adds only the
		// request type and the id.
		jsonString = Function.getInstance().getBasicJsonObjectData(this);
		jsonString.put("requestType", "DeletePassengerOftenUse");
		jsonString.put("id", ofuPsngrId);
		request.put("request", jsonString);
		StringEntity entity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "DeletePassengerOftenUse", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelSelectPassagerActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为：" + response.toString());				
				AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
				try {
					deleteResponse = deleteResponse.parse(response,DomesticHotelSelectPassagerActivity.this);
					progressdialog.dismiss();
					if (deleteResponse.getCode().toString().equals("10000")) {
						UiUtil.showToast(DomesticHotelSelectPassagerActivity.this, "已取消成功");
						page_lk=1;
						try {
							GetPassengerOftenUse(page_lk,"");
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
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	
	
	/**
	 * Posts SetOftenUsePassengers for one company staff member along with productSubType; on code
	 * "10000" it reloads company page 1. The finally block closes the progress dialog even when
	 * parsing throws.
	 */
	private void setOftenUsePassengers(String id, String name) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonString = new JSONObject();
		jsonString = Function.getInstance().getBasicJsonObjectData(this);
		jsonString.put("requestType", "SetOftenUsePassengers");
		jsonString.put("psngrId", id);
		jsonString.put("psngrName", name);
		jsonString.put("productType", productSubType);
		request.put("request", jsonString);
		StringEntity entity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "SetOftenUsePassengers", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelSelectPassagerActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为：" + response.toString());				
				AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
				try {
					deleteResponse = deleteResponse.parse(response,DomesticHotelSelectPassagerActivity.this);
					progressdialog.dismiss();
					if (deleteResponse.getCode().toString().equals("10000")) {
						UiUtil.showToast(DomesticHotelSelectPassagerActivity.this, "已将该员工设为常用旅客");
						page_yg = 1; 
						try {
							GetPassengerListFirst(page_yg, ""); 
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
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (progressdialog!=null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				
			}
		});
	}

	
	
	
	/**
	 * Reads the previous selection, the already-chosen people, the h5 selection and productSubType
	 * (-1 when missing) from the intent, loads the login and permission objects from the
	 * application cache, builds both adapters and starts the first frequent-passenger load.
	 */
	private void getDataByLastActivity(){
		Intent t = getIntent();
		selected_passanger = (List<PassengerListInfo>) t.getSerializableExtra("selected_passanger");
		havaChosenPeopleList = ( List <PassengerInfo>) t.getSerializableExtra("haveChosenPeople");
		selected_passangerh5 = (List<PassengerListInfo>) t.getSerializableExtra("selected_passangerh5");
		productSubType = t.getIntExtra("ProductSubType", -1 );
		// loginrespon must be present: the adapter constructors and every frequent query read its
		// user id without a null check.
		loginrespon = (LoginResponse) ((AppContext) DomesticHotelSelectPassagerActivity.this.getApplication()).readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) DomesticHotelSelectPassagerActivity.this.getApplication()).readObject("0x33");
		checkSelectPassenger(selected_passanger);
		
		// The frequent adapter gets finalList and 1 after the certificate type; the company
		// adapter below gets finalListgs and 0; both share havaChosenPeopleList and
		// selected_passangerh5.
		adapter= new DomesticHotelSelectPassageAdapter(this,finalList,productSubType,loginrespon.getUserInfo().getUserID(),havaChosenPeopleList,loginrespon.getUserInfo().getDefaultCertificateType(),1,0,selected_passangerh5);
		passager_lv.setAdapter(adapter);
		adapter1= new DomesticHotelSelectPassageAdapter(this,finalListgs,productSubType,loginrespon.getUserInfo().getUserID(),havaChosenPeopleList,loginrespon.getUserInfo().getDefaultCertificateType(),0,0,selected_passangerh5);
		passager_gs_lv.setAdapter(adapter1);
		
		page_lk=1;
		try {
			GetPassengerOftenUse(page_lk,"");//加载常用旅客
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Seeds passagelistselect from the incoming list. A null list leaves the initial empty list,
	 * an empty one is taken as is, and any other list is replaced by initMap copies, so the
	 * selection holds fresh objects with empty maps rather than the caller's.
	 */
	public void  checkSelectPassenger(List<PassengerListInfo> mylist){
		if(mylist!=null){
			if(mylist.size()==0){
				passagelistselect=mylist;
			}
			else{
				passagelistselect=mylist;
				passagelistselect=filledData(passagelistselect);
				passagelistselect=initMap(passagelistselect);
				setSortZM(passagelistselect);//a-z无人的字符去掉
			}
		}  
		
		Log.e("tag", "passagelistselect.size->"+passagelistselect.size());
	}
	
	/**
	 * Loads one page of the user's frequent passengers, optionally filtered by name. Page 1 clears
	 * finalList, later pages append. The response is run through filledData, setSortZM and initMap
	 * before being added, so every row has a sort letter and an empty map.
	 */
	private void GetPassengerOftenUse(final int pageIndex,final String search) throws JSONException,
			UnsupportedEncodingException {
		// Empty search text means the plain list (1), anything else a search (3);
		// onScrollStateChanged reads this to keep paging with or without the filter.
		currentid = "".equals(search) ? 1 : 3;  
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonString = new JSONObject(); 
		jsonString = Function.getInstance().getBasicJsonObjectData(this);
		jsonString.put("requestType", "QueryPassengerOftenUser");
		jsonString.put("psngrId", loginrespon.getUserInfo().getUserID());
		jsonString.put("productSubType", productSubType);
		jsonString.put("pageIndex", pageIndex);
		jsonString.put("pageSize", pageSize);
		jsonString.put("passengerName", search);
		// isSubjoinUser is sent as true on every call.
		jsonString.put("isSubjoinUser", true);
		request.put("request", jsonString);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
			HttpPostUtil.post(this, "QueryPassengerOftenUser", entity,"application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,errorResponse);
					UiUtil.showFailureToast( DomesticHotelSelectPassagerActivity.this, progressdialog);
				}
	
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode + "接收到的数据为：" + response.toString());				
					r = new GetPassengerListResponse();  
					try {
						r = r.parse(response,DomesticHotelSelectPassagerActivity.this);
						if (r.getCode().toString().equals("10000")) {
							if (pageIndex==1) { 
								finalList.clear();
								passagelist1.clear();
							}
							
							// passagelist1 is replaced by this page alone; finalList is what
							// accumulates across pages.
							passagelist1 = r.getPassengerListInfo(); 
							passagelist1 = filledData(passagelist1);
							setSortZM(passagelist1);//a-z无人的字符去掉
							passagelist1=initMap(passagelist1);
							// Adds a new ArrayList rather than passagelist1 itself, so later
							// reassignment of passagelist1 cannot alter finalList's contents.
							finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1)); 
							
							// After an add, the selected entry whose code equals psngrId is
							// swapped for the freshly loaded row; the break right after remove
							// keeps the for-each from continuing over a list it has just changed.
							if(isadd){//标识用户有新增或者修改
								//将已选中的实体，进行更新
								for (PassengerListInfo p : passagelistselect) {
									if(psngrId!=null  && p.getPassengerCode().equals(psngrId)){
										passagelistselect.remove(p);
										break;
									}
								}								
								
								for (int i = 0; i < finalList.size(); i++) {
									if(psngrId!=null && finalList.get(i).getPassengerCode().equals(psngrId)){
										passagelistselect.add(finalList.get(i));
										break;
									}
								}
								
								isadd=false;
							}
								
							// Example: three selected passengers show "3位".
							passager_count_tv.setText(passagelistselect.size()+"位");
							adapter.setCount(r.getTotalCount());
							adapter.notifyDataSetChanged();
							// Once the rows held reach the server's total count, for example 50 of
							// 50, the all-loaded toast is shown.
							if(finalList.size()>=r.getTotalCount()){ 
								UiUtil.showToast(DomesticHotelSelectPassagerActivity.this, "常用旅已全部加载完成");
								
							}
							progressdialog.dismiss();
							maskType = 1 ;
							// For a search with no hits the list is hidden and the empty view
							// shown; otherwise the list and description come back.
							if(currentid==3){
								if(!"".equals(search) && passagelist1.size()==0){
									empty_rl.setVisibility(View.VISIBLE);
									passager_lv.setVisibility(View.GONE);
									descripse_tv.setVisibility(View.GONE);
								}
								else{
									descripse_tv.setVisibility(View.VISIBLE);
									empty_rl.setVisibility(View.GONE);
									passager_lv.setVisibility(View.VISIBLE);
								}
							}
							
							if(currentid==1){
								if(!"".equals(search) && passagelist1.size()==0){
									UiUtil.showToast(DomesticHotelSelectPassagerActivity.this,"您还没有添加常用旅客哦~");
									descripse_tv.setVisibility(View.GONE);
									fliter_search_ll.setVisibility(View.GONE);
								}
								else{
									descripse_tv.setVisibility(View.VISIBLE);
									fliter_search_ll.setVisibility(View.VISIBLE);
								}
							}
							
						}
						else{ 
							progressdialog.dismiss();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// Closes the dialog on every path, including when parsing throws before
						// the explicit dismiss runs.
						if (progressdialog!=null && progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
	
				}
			});
	}
	
	  
	 
	/**
	 * 查询同公司的旅客信息
	 * @param pageIndex
	 * @param text 搜索条件
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
   public void GetPassengerListFirst(final int pageIndex,final String text) throws JSONException,UnsupportedEncodingException {
    	// Loads one page of company staff, optionally filtered by name. The request fields are
    	// filled here directly from BaseRequest rather than through getBasicJsonObjectData. The
    	// caller must set currentid and page_yg first, because this method reads neither.
    	if(loadNum!=0){
    		adapter1.setLoadUnKnownData(false);
    	}
    	
    	progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonString = new JSONObject();

 		jsonString.put("authKey", BaseRequest.getAuthKey());
 		jsonString.put("companyId", BaseRequest.getCompanyId());
 		jsonString.put("deviceID", BaseRequest.getDeviceID());
 		jsonString.put("platform", BaseRequest.getPlatform());
 		jsonString.put("version", BaseRequest.getVersion());
 		jsonString.put("requestType", "QueryCompanyPassengerList");
 		jsonString.put("userID", BaseRequest.getUserID());
 		jsonString.put("sessionID", BaseRequest.getSessionID());
 		jsonString.put("location", BaseRequest.getLocation());
 		jsonString.put("channel", BaseRequest.getChannelNumber());
 		jsonString.put("passengerName",text);
 		jsonString.put("pageIndex",pageIndex);
 		jsonString.put("pageSize",pageSize);
		jsonString.put("ProductSubType", productSubType);

		request.put("request", jsonString);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：QueryCompanyPassengerList");
		HttpPostUtil.post(this, "QueryCompanyPassengerList", entity,"application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelSelectPassagerActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+ "接收到的数据为：" + response.toString());
				r2 = new GetPassengerListResponse();
				try {
					r2 = r2.parse(response,DomesticHotelSelectPassagerActivity.this);
					progressdialog.dismiss();
					if (r2.getCode().toString().equals("10000")) {
						// A null passenger list skips the list update but still marks the first
						// load as done through loadNum.
						if(r2.getPassengerListInfo()!=null){
							// finalListgs is emptied on every response and rebuilt from the whole
							// of passagelist2, which on page 2 already holds pages 1 and 2, so the
							// rows never appear twice.
							finalListgs.clear();
							if(pageIndex==1){
								passagelist2.clear();
							}
							passagelist2.addAll(r2.getPassengerListInfo());
							passagelist2=filledData(passagelist2);
							setSortZM(passagelist2);//a-z无人的字符去掉
							passagelist2=initMap(passagelist2);
							finalListgs.addAll(new ArrayList<PassengerListInfo>(passagelist2));
							maskType = 2 ;
							if(isadd){//标识用户有新增或者修改
								//将已选中的实体，进行更新
								for (PassengerListInfo p : passagelistselect) {
									if(psngrId!=null  && p.getPassengerCode().equals(psngrId)){
										passagelistselect.remove(p);
										break;
									}
								}								
								
								// Same selection swap as in the frequent loader, run on the
								// rebuilt company list.
								for (int i = 0; i < finalListgs.size(); i++) {
									if(finalListgs.get(i).getPassengerCode().equals(psngrId)){
										passagelistselect.add(finalListgs.get(i));
										break;
									}
								}
								
								isadd=false;
							}
							
							passager_count_tv.setText(passagelistselect.size()+"位");
							adapter1.setCount(r2.getTotalCount());
							adapter1.notifyDataSetChanged();
						}  
						loadNum=1;
						
						
						// With currentid 2, a search with no hits switches the company list to the
						// empty view.
						if(currentid==2){
							if(!"".equals(text) && passagelist2.size()==0){
								empty_rl.setVisibility(View.VISIBLE);
								descripse_tv.setVisibility(View.GONE);
								passager_gs_lv.setVisibility(View.GONE);
							}
							else{
								descripse_tv.setVisibility(View.VISIBLE);
								empty_rl.setVisibility(View.GONE);
								passager_gs_lv.setVisibility(View.VISIBLE);
							}
						}
						
						
						if(currentid==0){
							if(!"".equals(text) && passagelist2.size()==0){
								UiUtil.showToast(DomesticHotelSelectPassagerActivity.this,"暂无公司员工信息~");
								descripse_tv.setVisibility(View.GONE);
								fliter_search_ll.setVisibility(View.GONE);
							}
							else{
								descripse_tv.setVisibility(View.VISIBLE);
								fliter_search_ll.setVisibility(View.VISIBLE);
							}
						}
						
					} 
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Gives each passenger a one-letter sort key. It uses the uppercased first letter of the
	 * pinyin of the first CN name character when that pinyin is non-empty, otherwise the first
	 * letter of the EN name, and "#" when the result is not A–Z. Example: no CN name and EN
	 * "smith" gives "S"; EN "1abc" gives "#". The passed objects are changed in place and returned
	 * in a new list.
	 */
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < date.size(); i++) {
			boolean status = false;
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			
			// 汉字转换成拼音
			
			for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
				// Name entries are maps with "Key" (language) and "Value" (text); empty CN values
				// are skipped so charAt(0) is never called on an empty string.
				if(sortModel.getNameDicList().get(j).get("Key").equals("CN") && !"".equals(sortModel.getNameDicList().get(j).get("Value"))){
					
					String pinyin = PinYin.toPinYin(sortModel.getNameDicList().get(j).get("Value").charAt(0));
					if(!"".equals(pinyin)){
						sortString = pinyin.substring(0, 1).toUpperCase();
						status = true;
						break;
					}
					else{
						status = false;
						sortString = pinyin;
					}
				}	
			}
			
			if(!status){
				for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
					if(sortModel.getNameDicList().get(j).get("Key").equals("EN")){
						String pinyin = sortModel.getNameDicList().get(j).get("Value");
						// An empty EN value leaves sortString as it is, so the A–Z check below
						// files the entry under "#".
						if(!"".equals(pinyin)){
							sortString = pinyin.substring(0, 1).toUpperCase();
						}
						break;
					}
				}
				
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#"); 
				}
			}
			else{
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}		
				
			}
			mSortList.add(sortModel);

		}

		return mSortList;

	}
	
	/**
	 * Collects the sort letters of the list, removes duplicates keeping first-appearance order,
	 * and stores them in mb. Example: letters Z, A, Z, # give mb = [Z, A, #]. An empty list leaves
	 * mb unchanged.
	 */
	public  void setSortZM(List<PassengerListInfo> temp){
		List<String>myb=new ArrayList<String>();
		String []new_b;
		for(int i=0;i<temp.size();i++){
			myb.add(temp.get(i).getSortLetters());
		}
		myb=removeDuplicateWithOrder(myb);
		if(myb.size()!=0){
			new_b=new String[myb.size()];
			for(int j=0;j<myb.size();j++){
				new_b[j]=myb.get(j);
			}
			mb=new_b;
		}

	}
	
	/**
	 * Keeps the first copy of each string in order; HashSet.add returns false for values already
	 * seen, so a later duplicate is dropped.
	 */
	public List<String> removeDuplicateWithOrder(List<String> b) {     
	    Set<String> set = new HashSet<String>();     
	    List<String> newList = new ArrayList<String>();     
	    for (Iterator<String> iter = b.iterator(); iter.hasNext();) {     
	        String element = iter.next();     
	        if (set.add(element))  
	            newList.add(element);     
	    }     
	    return newList;     
	}  
	
	 
	/**
	 * Builds new PassengerListInfo objects carrying the listed fields of each input and a fresh
	 * empty HashMap each. Any map state on the input entries is therefore not carried over, which
	 * is what resets rows loaded from the server or the intent.
	 */
	public List<PassengerListInfo> initMap(List<PassengerListInfo> l){
		List<PassengerListInfo>pis = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < l.size(); i++) {
			PassengerListInfo p = new PassengerListInfo();
			p.setBirthDate(l.get(i).getBirthDate());
			p.setCertificatesDicList(l.get(i).getCertificatesDicList());
			p.setCostCode(l.get(i).getCostCode());
			p.setCostName(l.get(i).getCostName());
			p.setGender(l.get(i).getGender());
			p.setMobile(l.get(i).getMobile());
			p.setName(l.get(i).getName());
			p.setNameDicList(l.get(i).getNameDicList());
			p.setNationality(l.get(i).getNationality());
			p.setPassengerCode(l.get(i).getPassengerCode());
			p.setPassengerDepart(l.get(i).getPassengerDepart());
			p.setPassengerDepName(l.get(i).getPassengerDepName());
			p.setPassengerType(l.get(i).getPassengerType());
			p.setSortLetters(l.get(i).getSortLetters());
			p.setVip(l.get(i).getVip());
			Map<String, Integer> m = new HashMap<String, Integer>();
			p.setMap(m);
			pis.add(p);
		}
		
		return pis;
		
	}
	
    private void setMask() {
		maskImgV.setVisibility(View.GONE);
    	if (maskType == 1) { // 常用旅客
    	    if (sp.getBoolean("commonPassenger" + UpdateManager.getVersionName(this), true)) {
    	    	maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
    	    	maskImgV.setVisibility(View.VISIBLE);
    	    }
    	  
    	} else if (maskType == 2){
    	    if (sp.getBoolean("companyStaff" + UpdateManager.getVersionName(this), true)) {
    	    	maskImgV.setBackgroundResource(R.drawable.company_staff);
    	    	maskImgV.setVisibility(View.VISIBLE);
    	    }
    	   
    	} else if (maskType == 3){
    	    if (sp.getBoolean("selectedPassenger" + UpdateManager.getVersionName(this), true)) {
    	    	maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
    	    	maskImgV.setVisibility(View.VISIBLE);
    	    }
    	   
    	} else {
    		maskImgV.setVisibility(View.GONE);
    	}

    }
    
    
/**
 * 判断列表是否已经选中，已选中返回true
 * @param mContent
 * @return
 */
public boolean isCheckedList(PassengerListInfo mContent){
	// Returns true when an entry with the same passenger code is already selected, and replaces it
	// with mContent by removing it and appending the new one, so it moves to the end. An empty
	// selection, or no match, returns false and changes nothing.
	boolean b=false;
	for (int i = 0; i < passagelistselect.size(); i++) {
		if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
			passagelistselect.remove(i);
			
			passagelistselect.add(mContent);
			b=true;
			break;
		}
		else{
			b=false;
		}
	}
	
	return b;
}

/**
 * Copies mContent's map onto the first entry with the same passenger code in the selection, in
 * passagelist1 and in passagelist2, so all three views of that passenger agree. Lists with no
 * match are left alone.
 */
public void checkAndReflush(PassengerListInfo mContent){
	for (int i = 0; i < passagelistselect.size(); i++) {
		if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
		passagelistselect.get(i).setMap(mContent.getMap());
			break;
		}
	}
	
	for (int i = 0; i < passagelist1.size(); i++) {
		if(passagelist1.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
			passagelist1.get(i).setMap(mContent.getMap());
			break;
		}
	}
	
	for (int i = 0; i < passagelist2.size(); i++) {
		if(passagelist2.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
			passagelist2.get(i).setMap(mContent.getMap());
			break;
		}
	}
}

	/**
	 * 编辑旅客信息
	 * 			
	 */
	public void editPassagerInfo(int position) {
		// Builds a minimal PassengerInfo (name and id) from the row at that position in the list
		// for the current tab; any type other than 0 or 1 reads selectfinalListg. The edit screen
		// opens with request code 2 and handles the result in onActivityResult.
		PassengerInfo p =new  PassengerInfo();
		if(type==1){//常用
			if(finalList.get(position).getNameDicList()==null || finalList.get(position).getNameDicList().size()==0){
				p.setCnName("");
			}
			else{
				// Takes the "Key" of the first name entry, not its "Value"; an absent or empty
				// name list gives an empty string.
				p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
			}
 			p.setPsngrId(finalList.get(position).getPassengerCode());
		}
		else if(type==0){//公司
			
			if(finalListgs.get(position).getNameDicList()==null || finalListgs.get(position).getNameDicList().size()==0){
				p.setCnName("");
			}
			else{
				p.setCnName(finalListgs.get(position).getNameDicList().get(0).get("Key"));
			}
 			p.setPsngrId(finalListgs.get(position).getPassengerCode());
		}
		else{//已选择旅客
			
			if(selectfinalListg.get(position).getNameDicList()==null || selectfinalListg.get(position).getNameDicList().size()==0){
				p.setCnName("");
			}
			else{
				p.setCnName(selectfinalListg.get(position).getNameDicList().get(0).get("Key"));
			}
 			p.setPsngrId(selectfinalListg.get(position).getPassengerCode());
		}
		
		Intent intent = new Intent();
		intent.setClass(DomesticHotelSelectPassagerActivity.this, AddOrEditPassengerByHotelPublicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("passageinfo", (Serializable) p);
		bundle.putInt("ProductSubType", productSubType);
		// The edit screen gets the update permission from the cached permission response, so
		// isCanAddOrEditResponse must have been loaded in getDataByLastActivity.
		bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
		bundle.putBoolean("isSelectPassager", true);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Opens the add screen with request code 1; the "#" name and the entryType string are what
	 * that screen receives, and its RESULT_OK makes onActivityResult set isadd.
	 */
	public void addPassagerInfo(){
		PassengerInfo p = new PassengerInfo();
		p.setCnName("#");
		Intent intent = new Intent();
		intent.setClass(DomesticHotelSelectPassagerActivity.this, AddOrEditPassengerByHotelPublicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("ProductSubType", productSubType);
		bundle.putSerializable("passageinfo", (Serializable) p);
		bundle.putString("entryType", "DomesticHotelSelectPassengersActivity");
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Reports whether passenger updates are allowed; isCanAddOrEditResponse and its permit object
	 * must be non-null.
	 */
	public boolean isCanEditPassangerInfo() {
		Log.e("编辑旅客权限", isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr() + "");
		return  isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr() ;
	}
	
	/**
	 * Converts selected rows into the PassengerInfo form returned to the caller. The CN and EN
	 * names come from the first name entry with that key, company, email and job fields are left
	 * empty, and each passenger gets a list holding one new PsngrCertificates.
	 */
	public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l){
		List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>(); 
		for (int i = 0; i < l.size(); i++) {
			PassengerInfo p = new PassengerInfo();
			p.setBirthday(l.get(i).getBirthDate());
			p.setCompanyId("");
			p.setCompanyName("");
			p.setCostId(l.get(i).getCostCode());
			p.setCostName(l.get(i).getCostName());
			p.setDepartmentId(l.get(i).getPassengerDepart());
			p.setDepartmentName(l.get(i).getPassengerDepName());
			p.setEmail("");
			p.setJobState("");
			p.setMobile(l.get(i).getMobile());
			p.setNationality(l.get(i).getNationality());
			p.setPassengerType(l.get(i).getPassengerType());
			p.setPsngrId(l.get(i).getPassengerCode());
			p.setSex(l.get(i).getGender());
			p.setSortLetters(l.get(i).getSortLetters());
			p.setEnSurName("");//放英文姓
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if(l.get(i).getNameDicList().get(j).get("Key").equals("CN")){
					p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
				if(l.get(i).getNameDicList().get(j).get("Key").equals("EN")){
					p.setEnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}
			
			List<PsngrCertificates>certificates = new ArrayList<PsngrCertificates>();
			PsngrCertificates cer = new PsngrCertificates();
			certificates.add(cer);
			p.setCertificatesList(certificates);
			selectpassage.add(p);
		}
		return selectpassage;
		
	}
	
	/**
	 * Checks the selection before returning it. An empty selection only shows a toast. A passenger
	 * is flagged when the mobile is missing or empty, shorter than 11 characters, or rejected by
	 * UiUtil.isMobile, and is named by CN name if non-empty, else by EN name. Example: passengers
	 * A (empty mobile) and B (10 digits) build "A,B," and the dialog names "A,B".
	 */
	private void comfirm(){
		String name = "",xm_cn="",xm_en="";
		boolean enter_next = true;
		if(passagelistselect.size()==0){
			UiUtil.showToast(this, "请选择旅客"); 
		}
		else{
			for (int i = 0; i < passagelistselect.size(); i++) {
		 		String phone = passagelistselect.get(i).getMobile() ;
				String code  = passagelistselect.get(i).getNationality();
				// Reset for every passenger so a name found for one cannot leak into the next
				// one's message.
				xm_cn = "";
				xm_en = "";
				if(phone==null || "".equals(phone)){
					for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
						if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("CN")){
							xm_cn = passagelistselect.get(i).getNameDicList().get(j).get("Value");
							break;
						}
					}
					
					for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
						if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("EN")){
							xm_en = passagelistselect.get(i).getNameDicList().get(j).get("Value");
							break;
						}
					}
					
					if(xm_cn != null && !"".equals(xm_cn)){
						name = name + xm_cn + ","; 
					}
					else{
						name = name + xm_en + ","; 
					} 
				}
				else{
					
					if(phone.length()<11){
						for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
							if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("CN")){
								xm_cn = passagelistselect.get(i).getNameDicList().get(j).get("Value");
								break;
							}
						}
						
						for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
							if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("EN")){
								xm_en = passagelistselect.get(i).getNameDicList().get(j).get("Value");
								break;
							}
						}
						
						if(xm_cn != null && !"".equals(xm_cn)){
							name = name + xm_cn + ","; 
						}
						else{
							name = name + xm_en + ","; 
						} 
						
					}
					
					else{
						if( !UiUtil.isMobile(phone)){
							for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
								if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("CN")){
									xm_cn = passagelistselect.get(i).getNameDicList().get(j).get("Value");
									break;
								}
							}
							
							for (int j = 0; j < passagelistselect.get(i).getNameDicList().size(); j++) {
								if(passagelistselect.get(i).getNameDicList().get(j).get("Key").equals("EN")){
									xm_en = passagelistselect.get(i).getNameDicList().get(j).get("Value");
									break;
								}
							}
							
							if(xm_cn != null && !"".equals(xm_cn)){
								name = name + xm_cn + ","; 
							}
							else{
								name = name + xm_en + ","; 
							} 
						}
					}
				}
			}	 
			
			if(!"".equals(name)){
				// Drops the trailing comma added after the last name.
				name = name.substring(0, name.length()-1);
				final CustomDialog.Builder builder = new CustomDialog.Builder(this, "出行助手", "知道了");
				builder.content("旅客" + name + "的手机号码有误，请修改");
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
			else{
				// Only reached when no number was flagged; both the converted list and the raw
				// selection go back so the caller can pass the raw one in again as
				// selected_passanger.
				List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
				l_temp = toPassengerInfos(passagelistselect);	
				
				
				
				if(enter_next){
					Intent t  = new Intent();
					t.putExtra("passage_select", (Serializable)l_temp); 
					t.putExtra("selected_passanger", (Serializable)passagelistselect);
					setResult(RESULT_OK, t);
					AppManager.getAppManager().finishActivity();
					
				} 
			}
		}
	}
	
	/**
	 * On a scroll that comes to rest, compares the last visible row with the last index of the
	 * current tab's adapter. Example: adapter count 50 with rows 40–49 visible gives 49 == 49, so
	 * the next page is requested, while currentid picks the list and whether the search text is
	 * resent. Paging stops, with a toast, when the rows held equal the response's total count or
	 * no response has arrived.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		int itemsLastIndex ;//数据集最后一项的索引
		if(type==1){
			itemsLastIndex =adapter.getCount() - 1;
		}
		else{
			itemsLastIndex =adapter1.getCount() - 1;
		} 
		int lastIndex = itemsLastIndex ;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				if(currentid==0){
					if (r2!=null && finalListgs.size()!=r2.getTotalCount()) {
						page_yg = page_yg+1; 
						try {
							//查询同公司的旅客信息
							GetPassengerListFirst(page_yg,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					else {
						UiUtil.showToast(this, "公司旅客已全部加载完成");
					} 
				}
				else if(currentid==1){
					 if (r!=null && finalList.size()!=r.getTotalCount()) {
								page_lk = page_lk+1; 
								try {
									GetPassengerOftenUse(page_lk,"");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} 
							else { 
								UiUtil.showToast(this, "常用旅已全部加载完成");
							} 
				}
				else if(currentid==2){
					if (r2!=null && finalListgs.size()!=r2.getTotalCount()) {
						page_yg=page_yg+1;
						// Search pages resend the current box text, so editing the box without
						// pressing search changes the filter for later pages.
						searStr = mClearEditText.getText().toString().trim();
						try {
							//查询同公司的旅客信息
							GetPassengerListFirst(page_yg,searStr);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					else {
						UiUtil.showToast(this, "公司旅客已全部加载完成");
					} 
				}
				else if(currentid==3){
					if (r!=null && finalList.size()!=r.getTotalCount()) {
						page_lk=page_lk+1;
						searStr = mClearEditText.getText().toString().trim();
						try {
							GetPassengerOftenUse(page_lk,searStr);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					else {
						UiUtil.showToast(this, "常用旅已全部加载完成");
					} 
				}
			 
		}
	}
		  
	/**
	 * Records the last visible row for onScrollStateChanged. Example: first visible 40 and 10
	 * visible rows give 40 + 10 - 1 = 49.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.e("tag", "visibleLastIndex:"+visibleLastIndex);
	}
	
	 /**
	  * Results from the add (1) and edit (2) screens. Both reload page 1 of the current tab with
	  * no filter; only an add sets isadd, so only an added passenger is swapped into the selection
	  * by the loader. A cancelled result does nothing.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
	        case 1:
	        	if(resultCode == RESULT_OK){
	        		// data is read only under RESULT_OK; psngrId may be null, which the frequent
	        		// loader checks before matching.
	        		psngrId = data.getStringExtra("psngrId");	
	        		isadd=true;
		        	if(type==1){
		        		page_lk=1;
						try {
							GetPassengerOftenUse(page_lk,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}  
		        	else if(type==0){
		        		try {
							page_yg=1;
							GetPassengerListFirst(page_yg,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}
	        	}
	             
	            break;
	        case 2:
	            if(resultCode == RESULT_OK){
	            	psngrId = data.getStringExtra("psngrId");	
	            	isadd=false;
		        	if(type==1){
		        		page_lk=1;
						try {
							GetPassengerOftenUse(page_lk,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	} 
		        	else if(type==0){
		        		try {
							page_yg=1;
							GetPassengerListFirst(page_yg,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}
	            }
	            
	            break;
	 
	        }
	    }
}
