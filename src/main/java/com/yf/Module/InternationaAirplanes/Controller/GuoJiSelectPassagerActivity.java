/*
 * Lets the user pick passengers for an international flight booking from two paged server lists,
 * frequent passengers and company staff, shown behind two tabs in swipe-menu list views. Each JSON
 * request goes through HttpPostUtil; each response is given a sort letter and a
 * default-certificate index and copied into the list that an adapter holds, while the user's picks
 * gather in passagelistselect. Scrolling to the end loads the next page according to currentid,
 * and the add/edit screen comes back through onActivityResult to reload a list and select the
 * returned passenger. On confirm, the selection is converted to PassengerInfo, checked for name,
 * mobile, age, certificate expiry and seat count, and returned to the caller.
 */
package com.yf.Module.InternationaAirplanes.Controller;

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
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinYin;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJSelectPassageAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Registered as the scroll listener of both list views, so onScroll and onScrollStateChanged drive
 * paging for whichever tab is showing.
 */
@Instrumented
public class GuoJiSelectPassagerActivity extends BaseActivity implements AbsListView.OnScrollListener
{
	private LinearLayout confirm_ll, fliter_search_ll;
	private ImageButton head_add_tv, title_return_bt;
	private TextView titleTV;
	private TextView company_passager_tv;
	private TextView comment_passager_tv;
	private SwipeMenuListView passager_lv,passager_gs_lv;

	/* 筛选的放大镜类 */
	private ClearEditText mClearEditText;// 放大镜
    /* 常用旅客列表 */
	private GJSelectPassageAdapter adapter,adapter1;
	
	private Bitmap cursor;
	private int bmWidth;
	private ImageView passager_line_iv;
	private int offSet;
    private TranslateAnimation animation;
	
	public TextView passager_count_tv;
	/**
	 * Accepted certificate types per nationality group, used only by toPassengerInfos when no
	 * certificate is marked default: cn_type for CN, hk_type for HK and MO, tw_type for TW,
	 * qt_type for every other nationality.
	 */
	private String[] cn_type = {"因私护照","因公护照","港澳通行证","台湾通行证","国际海员证"};
	private String[] hk_type ={"因私护照","因公护照","回乡证","国际海员证"};
	private String[] tw_type ={"因私护照","因公护照","台胞证","国际海员证"};
	private String[] qt_type ={"因私护照","因公护照","国际海员证"};
	
	/**
	 * Text from the search box, refreshed when a search is submitted and again before each further
	 * page of a search.
	 */
	private String searStr="";
	
	/**
	 * Holds only the most recent page of frequent passengers, because each response replaces it;
	 * its size below pageSize is how the code knows the last page has arrived.
	 */
	public List<PassengerListInfo> passagelist1 = new ArrayList<PassengerListInfo>();
	/**
	 * Company staff gathered across all pages loaded so far; it is cleared only when page 1
	 * arrives, and its size is compared with the server's total count to stop paging.
	 */
	public List<PassengerListInfo> passagelist2 = new ArrayList<PassengerListInfo>();
	/**
	 * The user's current selection, keyed by passenger code; this list is converted and returned
	 * on confirm and receives the passenger who comes back from the add/edit screen.
	 */
	public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();
	public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();
	public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();
	/**
	 * Backs adapter and is changed in place, never reassigned, so notifyDataSetChanged is enough
	 * to refresh the frequent-passenger list; it gathers pages until page 1 is reloaded.
	 */
	private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();// 用于读取联系人的最终数据
	/**
	 * Backs adapter1 and is changed in place; it is cleared and refilled from all of passagelist2
	 * on every company response.
	 */
	private List<PassengerListInfo> finalListgs = new ArrayList<PassengerListInfo>();// 用于读取联系人的最终数据
	private List<PassengerInfo> havaChosenPeopleList;
	
	private String[] sortIndexLetters;/* 排序的字段 */
    /**
     * Next page numbers for the frequent list (page_lk) and the company list (page_yg); each is
     * reset to 1 before a fresh load and increased by one per scroll-triggered load.
     */
    private int page_lk, page_yg;
    /**
     * Seats left on the flight; -1 means no limit, and it is set to -1 when the extra is missing,
     * empty or not numeric.
     */
    private int seatNo = 0; //座位数
    /**
     * Page size sent with every list request; a frequent-passenger page shorter than this counts
     * as the last one.
     */
    private int pageSize = 50; //每页加载条数
    private SharedPreferences sp;
    private int maskType = 0;
    /**
     * Zero until the first successful company response; after that, every company request first
     * calls adapter1.setLoadUnKnownData(false).
     */
    private int loadNum =0;
    /* 剧照层 */
    private ImageView maskImgV;
    /**
     * Kept in a field because onScrollStateChanged compares passagelist2's size with this
     * response's total count to decide whether more company pages exist.
     */
    private GetPassengerListResponse companyPassengerResponse;
    /**
     * Read from the application store in getDataByLastActivity; isCanEditPassangerInfo
     * dereferences it without a null check, so it must be present whenever a passenger is edited.
     */
    private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse;
    private LoginResponse loginrespon;
    
    private Matrix matrix = new Matrix();
    /**
     * Paging mode read by onScrollStateChanged: 0 frequent list, 1 company list, 2 company search,
     * 3 frequent search.
     */
    private int currentid = 0;
    /**
     * Active tab: 0 frequent passengers (passager_lv, adapter, finalList), 1 company staff
     * (passager_gs_lv, adapter1, finalListgs).
     */
    private int type=0;
    
    private int tripType;
    private GJFlightInfo flightinfo;
    
    private int productSubType;
    
    /**
     * Written by onScroll as the index of the last visible row and compared with the adapter's
     * last index when scrolling stops.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数
    
    private String str="";
    
    /**
     * Passenger code returned by the add/edit screen; together with isadd, it makes the next list
     * response append that passenger to passagelistselect, once.
     */
    private String psngrId = "";
    
    private boolean isadd = false;
   
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: init must look up the views before initeCursor sizes the tab line and
		// fillSwipeMenu attaches a menu creator, and getDataByLastActivity builds the adapters and
		// sends the first request before event wires the listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_select_passager);
		// This preferences file is read only in setMask, using per-version keys.
		sp = getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);
		init();
		initeCursor();
		// The screen opens on the frequent-passenger tab, so the swipe menu goes on passager_lv
		// first.
		type = 0;
		fillSwipeMenu(type);
		getDataByLastActivity();
		event();
	}

    /**
     * 初始化控件
     */
	private void init()
	{
		// Views are looked up by id from gj_activity_select_passager; the title is fixed here
		// rather than taken from the intent.
		currentid = 0;
		titleTV = (TextView) findViewById(R.id.title_tv);
		head_add_tv = (ImageButton) findViewById(R.id.head_add_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		titleTV.setText("选择乘机人");
		company_passager_tv = (TextView) findViewById(R.id.company_passager_tv);
		comment_passager_tv = (TextView) findViewById(R.id.comment_passager_tv);
		passager_count_tv = (TextView) findViewById(R.id.passager_count_tv);
		passager_line_iv = (ImageView) findViewById(R.id.passager_line_iv);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		passager_lv = (SwipeMenuListView) findViewById(R.id.passager_lv);
		passager_gs_lv = (SwipeMenuListView) findViewById(R.id.passager_gs_lv);
		confirm_ll = (LinearLayout) findViewById(R.id.confirm_ll);
		fliter_search_ll = (LinearLayout) findViewById(R.id.fliter_search_ll);
	}
	
	/**
	 * 横线宽度设置 @decription
	 */
	private void initeCursor()
	{
		// 取得横线图片宽度
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.city_line);
		// offSet is a quarter of the width left over after two line images, so each tab slot,
		// offSet*2+bmWidth, is half the screen. Example: screen width 1080 and image width 200
		// give offSet (1080-400)/4 = 170 and a slot of 170*2+200 = 540.
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 计算横线偏移量
		offSet = (dm.widthPixels - bmWidth * 2) / 4;
		matrix.setTranslate(offSet, 0);
		// 改变横线宽度
		ViewGroup.LayoutParams lp = passager_line_iv
				.getLayoutParams();
		// The line view is one slot wide; the click handlers animate it by exactly this slot width
		// to move between the two tabs.
		lp.width = offSet * 2 + bmWidth;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		passager_line_iv.setLayoutParams(lp);
		// 设置横线偏移量
		passager_line_iv.setImageMatrix(matrix);
	}
	
	/**
	 * Highlights tv1 in the accent color and resets tv2 to black; callers pass the tab being
	 * selected first.
	 */
	private void setColor(final TextView tv1,final TextView tv2)
	{
		tv1.setTextColor(Color.parseColor("#4499ff"));
		tv2.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * Gives the list for the given tab a one-item swipe menu: "取消常用" on the frequent list (type
	 * 0), "设为常用" on the company list (type 1).
	 */
	private void fillSwipeMenu(int type)
	{

		if (type == 0) {
			str = "取消常用";
		} else {
			str = "设为常用";
		}
		// The creator reads the str field each time create runs, not when it was made, so the
		// title follows the most recent fillSwipeMenu call.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.parseColor(
						"#ffb572")));
				// A width of 90 dp is turned into pixels for the current screen, so the menu is
				// the same physical size on every density.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle(str);
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		if (type == 0) {
			passager_lv.setMenuCreator(creator);
		} else {
			passager_gs_lv.setMenuCreator(creator);
		}
	}
	
	/**
	 * Converts dp to pixels using the display density. Example: 90 dp at density 3.0 gives 270;
	 * the cast to int truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 点击事件
	 */
	private void event()
	{
		// One shared listener handles the return, add, confirm and both tab views, switching on
		// the view id.
		head_add_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		company_passager_tv.setOnClickListener(listener);
		comment_passager_tv.setOnClickListener(listener);
		confirm_ll.setOnClickListener(listener);
		passager_lv.setOnScrollListener(this);
		passager_gs_lv.setOnScrollListener(this);
		
		// Only the IME search action starts a search, which always restarts at page 1 of the list
		// on the active tab.
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
					searStr = mClearEditText.getText().toString().trim();
					// Sets currentid to 3 on the frequent tab or 2 on the company tab, so that
					// later scroll-triggered pages keep sending the search text.
					if(type==0){
						currentid = 3;
						page_lk = 1;
						try
						{
							GetPassengerOftenUse(page_lk,searStr);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}else{
						currentid = 2;
						page_yg = 1;
						try
						{
							GetPassengerListFirst(page_yg,searStr);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				// Returns false so the event is not marked as consumed and the IME's default
				// handling still runs after the search is sent.
				return false;
			}
		});
		
		passager_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Index 0 is the only item fillSwipeMenu adds; position indexes finalList because
				// that list backs this view's adapter.
				switch (index) {

				case 0:// 取消常用
				   try
					{
						DeletePassengerOftenUse(finalList.get(position).getPassengerCode());
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				}

			}
		});

		passager_gs_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {

				case 0:// 设置为常用
					try
					{
                    // Sends the company entry's passenger code and department name; on success the
                    // company list reloads from page 1.
                    setOftenUsePassengers(finalListgs.get(position).getPassengerCode(), finalListgs.get(position).getPassengerDepName());
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					break;
				}

			}
		});
		
	}
	
	 /**
     * 取消常用
     */
	 private void DeletePassengerOftenUse(String ofuPsngrId) throws JSONException, UnsupportedEncodingException
	 {
		// Posts a DeletePassengerOftenUse request carrying the common fields from Function plus
		// the id; when the reply code is "10000", it shows a toast and reloads the frequent list
		// from page 1 with no search text, so the removed passenger disappears.
		progressdialog.show();
	    JSONObject request = new JSONObject();
	    JSONObject jsonObject = new JSONObject();
	    jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
	    jsonObject.put("requestType", "DeletePassengerOftenUse");
	    jsonObject.put("id", ofuPsngrId);
	    request.put("request", jsonObject);
	    StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	    Log.e("tag", "向服务器发送：" + request.toString());
	    
	    HttpPostUtil.post(GuoJiSelectPassagerActivity.this,"DeletePassengerOftenUse", stringEntity, "application/json",
	           new JsonHttpResponseHandler()
	            {
                  @Override
                  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	               {
                     super.onFailure(statusCode, headers, throwable, errorResponse);
                     UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
                   }
                  
                  @Override
                   public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	               {
                     super.onSuccess(statusCode, headers, response);
                     Log.e("tag", statusCode + "接收到的数据为：" + response.toString());                     
                     AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                     try
	                  {
                     deleteResponse = deleteResponse.parse(response, GuoJiSelectPassagerActivity.this);                           
                     progressdialog.dismiss();
                     // Only code "10000" counts as success; with any other code the dialog is
                     // dismissed and no toast or reload happens.
                     if (deleteResponse.getCode().toString().equals("10000")){
                    	 UiUtil.showToast(GuoJiSelectPassagerActivity.this, "已取消常用");
                         page_lk = 1;
                         try
						{
							GetPassengerOftenUse(page_lk,"");
						} catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						} catch (JSONException e)
						{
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
     * 设置常用
     */
	 private void setOftenUsePassengers(String id,String name) throws JSONException, UnsupportedEncodingException
	 {
		// Posts a SetOftenUsePassengers request with productType "2" plus the passenger's id and
		// name; when the reply code is "10000", it reloads the company list from page 1.
		progressdialog.show();
	    JSONObject request = new JSONObject();
	    JSONObject jsonObject = new JSONObject();
	    jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
	    jsonObject.put("requestType", "SetOftenUsePassengers");
	    jsonObject.put("psngrId", id);
	    jsonObject.put("psngrName", name);
	    jsonObject.put("productType", "2");
	    request.put("request", jsonObject);
	    StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
	    Log.e("tag", "向服务器发送：" + request.toString());
	    
	    HttpPostUtil.post(GuoJiSelectPassagerActivity.this,"SetOftenUsePassengers", stringEntity, "application/json",
	           new JsonHttpResponseHandler()
	            {
                @Override
                 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	             {
                   super.onFailure(statusCode, headers, throwable, errorResponse);
                   UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
                 }
                
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	             {
                  super.onSuccess(statusCode, headers, response);
                  Log.e("tag", statusCode + "接收到的数据为：" + response.toString());                     
                  AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                  try
	                {
                   deleteResponse = deleteResponse.parse(response, GuoJiSelectPassagerActivity.this);                           
                   progressdialog.dismiss();
                   if (deleteResponse.getCode().toString().equals("10000")){
                  	 UiUtil.showToast(GuoJiSelectPassagerActivity.this, "已设为常用");
                  	 page_yg = 1;
           				try {
           					GetPassengerListFirst(page_yg,"");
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
    View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Reports the click to the CrashTrail agent before handling it.
			CrashTrail.getInstance().onClickEventEnter(v, GuoJiSelectPassagerActivity.class);
			switch (v.getId())
			{
			case R.id.title_return_bt:
				// Closes this screen through AppManager without setting a result.
				AppManager.getAppManager().finishActivity(
						GuoJiSelectPassagerActivity.this);
				break;
			case R.id.head_add_tv:// 添加旅客信息
				addPassagerInfo();
				break;
			case R.id.confirm_ll:
				comfirm();
				break;
			case R.id.comment_passager_tv:// 常用旅客
			{
				setColor(comment_passager_tv, company_passager_tv);
				// The frequent tab slides the line back from the second slot (offSet*2+bmWidth) to
				// 0; setFillAfter keeps it at the end position once the 500 ms animation finishes.
				animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0,0);
				currentid = 0;
				type=0;
				// Tab switch: reset the paging mode, rebuild the swipe menu for this tab, swap
				// which list is visible, then reload page 1 with no search text.
				fillSwipeMenu(type);
				passager_gs_lv.setVisibility(View.GONE);
				passager_lv.setVisibility(View.VISIBLE);
				animation.setDuration(500);
				animation.setFillAfter(true);
				passager_line_iv.startAnimation(animation);
				page_lk = 1;
				try
				{
					GetPassengerOftenUse(page_lk,"");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				maskType = 1;
				break;
			}
			case R.id.company_passager_tv:// 公司员工
			{
				setColor(company_passager_tv, comment_passager_tv);
				// Slides the line from slot 0 to the second slot, then loads company staff from
				// page 1.
				animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0,0);
				currentid = 1;
				type=1;
				passager_gs_lv.setVisibility(View.VISIBLE);
				passager_lv.setVisibility(View.GONE);
				fillSwipeMenu(type);
				animation.setDuration(500);
				animation.setFillAfter(true);
				passager_line_iv.startAnimation(animation);

				try
				{
					page_yg = 1;
					GetPassengerListFirst(page_yg,"");
					maskType =2;
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				break;
			}
			default:
				break;
			}
		}
	};
	
    /**
     * 上一页面传值获取 @decription
     */
    private void getDataByLastActivity()
    {
        // Reads the caller's extras: the passengers already selected, those already chosen
        // elsewhere, the product subtype (default -1), the seat count as text, and the trip type
        // (default 0).
        Intent intent = this.getIntent();
        /* 获取预选的乘机人信息 */
		selected_passanger = (List<PassengerListInfo>) intent.getSerializableExtra("selected_passanger");
		/* 获取上一页面传递的 已选 乘机人信息 */
		havaChosenPeopleList = (List<PassengerInfo>) intent.getSerializableExtra("haveChosenPeople");
        productSubType = intent.getIntExtra("ProductSubType", -1);
        String seatStr = intent.getStringExtra("seatNo");
        tripType = intent.getIntExtra("tripType", 0);
        // tripType 1 reads the flight from one application-store key and any other value reads it
        // from a second key; comfirm later reads this object's first flight segment.
        if(tripType==1){
        	flightinfo = (GJFlightInfo)((AppContext) getApplication()).readObject("0x74");
        }else{
        	flightinfo = (GJFlightInfo)((AppContext) getApplication()).readObject("0x75");
        }
        // Parses the seat count. Example: "3" gives 3, while "abc", "" or no extra gives -1, which
        // comfirm treats as no seat limit.
        if(seatStr!=null&&!"".equals(seatStr)){
        	if(UiUtil.isNumeric(seatStr)){
        		seatNo = Integer.valueOf(seatStr);
        	}else{
        		seatNo = -1;
        	}
        }else{
        seatNo = -1;
        }
		// The login response must be present, since its user info is dereferenced here for the
		// user id and default certificate type passed to both adapters.
		loginrespon = (LoginResponse)((AppContext) getApplication()).readObject("0x01");
		isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse )((AppContext) getApplication()).readObject("0x33");
		
		// Processes the preselected passengers before the adapters are built, so the selection
		// count and the marks are right on the first render.
		checkSelectPassenger(selected_passanger);
		/* 常用-UI数据适配器 */
	    adapter = new GJSelectPassageAdapter(this, finalList,productSubType,loginrespon.getUserInfo().getUserID(),havaChosenPeopleList,loginrespon.getUserInfo().getDefaultCertificateType(),0,flightinfo);
	    passager_lv.setAdapter(adapter);
		/* 公司-UI数据适配器 */
		adapter1 = new GJSelectPassageAdapter(this, finalListgs,productSubType,loginrespon.getUserInfo().getUserID(),havaChosenPeopleList,loginrespon.getUserInfo().getDefaultCertificateType(),1,flightinfo);
	    passager_gs_lv.setAdapter(adapter1);
	    // The first frequent-passenger page is requested at once; the company list loads only when
	    // its tab is opened.
	    page_lk = 1;
	    try {
			GetPassengerOftenUse(page_lk,"");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
       
    }
    
    /**
     * A non-empty list gets sort letters, is rebuilt through initMap (new objects carrying
     * default-certificate indexes) and updates sortIndexLetters. An empty list replaces the
     * selection as it is, and null leaves the initial empty selection in place.
     */
    public void checkSelectPassenger(final List<PassengerListInfo> mylist){
		if(mylist!=null){
        if (!(mylist.size() == 0))
        {
        	passagelistselect = mylist;
        	/* 将预选的乘机人根据规则分类开 */
        	passagelistselect = filledData(passagelistselect);
        	passagelistselect = initMap(passagelistselect);
        	setSortZM(passagelistselect);
        }else{
        	passagelistselect = mylist;
        }
		}
		Log.e("tag", "passagelistselect.size->"+passagelistselect.size());
    }
   
    /** 
     * 常用乘客 
     * @throws JSONException 
     * @throws UnsupportedEncodingException 
     * 
     */
    private void GetPassengerOftenUse(final int pageIndex,final String search) throws JSONException, UnsupportedEncodingException
    {
       // Posts QueryPassengerOftenUser for the logged-in user's id, the product subtype, the page
       // and the name filter; an empty search string means no filter.
       progressdialog.show();
       JSONObject request = new JSONObject();
       JSONObject jsonObject = new JSONObject();
       jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiSelectPassagerActivity.this);
       jsonObject.put("requestType", "QueryPassengerOftenUser");
       jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
       jsonObject.put("productSubType", productSubType);
       jsonObject.put("pageIndex", pageIndex);
       jsonObject.put("pageSize", pageSize);
       jsonObject.put("passengerName", search);
       request.put("request", jsonObject);        
       StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
       Log.e("tag", "向服务器发送：" + request.toString());

       HttpPostUtil.post(GuoJiSelectPassagerActivity.this,"QueryPassengerOftenUser", stringEntity, "application/json",
                     new JsonHttpResponseHandler()
                     {
                          @Override
                          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                          {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
                          }

                          @Override
                          public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                          {
                           super.onSuccess(statusCode, headers, response);
                           Log.e("tag", statusCode + "接收到的数据为：" + response.toString());                            
                           GetPassengerListResponse passengerResponse = new GetPassengerListResponse();
                           try
                           {
                             passengerResponse = passengerResponse.parse(response, GuoJiSelectPassagerActivity.this);
                             if (passengerResponse.getCode().toString().equals("10000"))
                            {
                             // Page 1 restarts the displayed list; later pages are appended to
                             // finalList, while passagelist1 is replaced by the current page in
                             // either case.
                             if (pageIndex == 1)
                              {
                                finalList.clear();
                                passagelist1.clear();
                               }
                               passagelist1 = passengerResponse.getPassengerListInfo();
                               // Each page is processed the same way: sort letters are set on the
                               // server objects, index letters are recomputed from this page only,
                               // and initMap copies the objects with their default-certificate
                               // index.
                               passagelist1 = filledData(passagelist1);
                               setSortZM(passagelist1);
                               passagelist1 = initMap(passagelist1);
                               finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1));
                               
                               // After the add/edit screen returns, the first entry whose code
                               // matches psngrId is added to the selection, and isadd is cleared
                               // so the match happens only once.
                               if(isadd){
                            	   for(int i=0;i<finalList.size();i++){
                            		   if(psngrId!=null&&finalList.get(i).getPassengerCode().equals(psngrId)){
                            			   passagelistselect.add(finalList.get(i));
                            		   break;
                            		   }
                            	   }
                            	   isadd = false;
                               }
                               
                               passager_count_tv.setText(passagelistselect.size()+"位");
                               adapter.notifyDataSetChanged();      
                               // A page shorter than pageSize is treated as the last one. Example:
                               // with pageSize 50, a page of 12 shows the "fully loaded" toast,
                               // and onScrollStateChanged stops requesting more.
                               if (passagelist1.size() < pageSize){
                                  UiUtil.showToast(GuoJiSelectPassagerActivity.this, "常用旅已全部加载完成");
                               }                            
                               progressdialog.dismiss();
                               maskType = 1;
                               // The no-result toast appears only for a non-empty search whose
                               // page came back empty.
                               if(!"".equals(search)&&passagelist1.size()==0){
                            	   UiUtil.showToast(GuoJiSelectPassagerActivity.this, "非常抱歉，搜索无结果");
                               }
                             } else {
                               progressdialog.dismiss();
                             }
                         } 
                         catch (JsonSyntaxException e){
                             e.printStackTrace();
                         }
                         catch (JSONException e){
                             e.printStackTrace();
                         }
                         catch (Exception e){
                             e.printStackTrace();
                          }
                        }
                      });
        	}
    
    /** 
     * 乘客员工 
     * @throws JSONException 
     * @throws UnsupportedEncodingException 
     * 
     */
	public void GetPassengerListFirst(final int pageIndex,final String text)
			throws JSONException, UnsupportedEncodingException
	{
		// From the second call on, the company adapter is told setLoadUnKnownData(false) before
		// the request goes out.
		if(loadNum!=0){
			adapter1.setLoadUnKnownData(false);
		}
		
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Unlike the other requests, this one builds the common fields one by one from BaseRequest
		// instead of calling getBasicJsonObjectData.
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryCompanyPassengerList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("passengerName", text);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("ProductSubType", productSubType);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含 authKey 与 sessionID，不写入日志
		Log.e("tag", "向服务器发送：" + "QueryCompanyPassengerList");

		HttpPostUtil.post(this,"QueryCompanyPassengerList", stringEntity, "application/json",
						new JsonHttpResponseHandler()
						{
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
							{
								super.onFailure(statusCode, headers, throwable, errorResponse);
								UiUtil.showFailureToast(GuoJiSelectPassagerActivity.this, progressdialog);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response)
							{
								super.onSuccess(statusCode, headers, response);
								Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
								companyPassengerResponse = new GetPassengerListResponse();
								try
								{
									companyPassengerResponse = companyPassengerResponse.parse(response,GuoJiSelectPassagerActivity.this);
									progressdialog.dismiss();
									if (companyPassengerResponse.getCode().toString().equals("10000"))
									{
										if (companyPassengerResponse.getPassengerListInfo() != null)
										{
											// Unlike the frequent list, company pages gather in
											// passagelist2 and finalListgs is rebuilt from the
											// whole list each time. Example: after pages 1 and 2
											// of 50 each, finalListgs holds 100 entries.
											finalListgs.clear();
											if (pageIndex == 1){
												passagelist2.clear();
											} 
                                            
											passagelist2.addAll(companyPassengerResponse.getPassengerListInfo());
											// initMap creates new objects, so after this line
											// passagelist2 and finalListgs share the same copies;
											// the new ArrayList copies references only, not the
											// entries.
											passagelist2 = filledData(passagelist2);
                                            setSortZM(passagelist2);
                                            passagelist2 = initMap(passagelist2);
                                            finalListgs.addAll(new ArrayList<PassengerListInfo>(passagelist2));
                                            maskType=2;
                                            
                                            
                                            // Unlike the frequent-list loader, this match has no
                                            // null check on psngrId.
                                            if(isadd){
                                            	 for(int i=0;i<finalListgs.size();i++){
                                            		   if(finalListgs.get(i).getPassengerCode().equals(psngrId)){
                                            			   passagelistselect.add(finalListgs.get(i));
                                            		   break;
                                            		   }
                                            	   }
                                            	isadd = false;
                                            }
                                            passager_count_tv.setText(passagelistselect.size()+"位");
                                            adapter1.notifyDataSetChanged();
										}else{
											// A success code with no passenger list only shows a
											// toast, and the lists keep their previous contents.
											UiUtil.showToast(GuoJiSelectPassagerActivity.this, "没有旅客信息返回");
										}
										// Set after any success response, which makes every later
										// call send setLoadUnKnownData(false) first.
										loadNum = 1;
                                        if(!"".equals(text)&&passagelist2.size()==0){
                                      	   UiUtil.showToast(GuoJiSelectPassagerActivity.this, "非常抱歉，搜索无结果");
                                        }
									}
								} 
								catch (JsonSyntaxException e) {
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
	 * 填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<PassengerListInfo> filledData(List<PassengerListInfo> date)
	{
		// Sets each passenger's sort letter in place and returns a new list holding the same
		// objects. The first pinyin letter of the first non-empty CN name is used; if none gives
		// one, the first letter of the first EN name is used, and anything outside A-Z becomes
		// "#". Example: no CN name and EN "smith" gives "S"; EN "1abc" gives "#".
		List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();
		for (int i = 0; i < date.size(); i++)
		{
			boolean hasCn = false;
			PassengerListInfo sortModel = date.get(i);
			String sortString = "";
			for(int j=0;j<sortModel.getNameDicList().size();j++){
				if (sortModel.getNameDicList().get(j).get("Key").equals("CN"))
				{
					if(!"".equals(sortModel.getNameDicList().get(j).get("Value"))){
						// Only the first character of the Chinese name is turned into pinyin; an
						// empty result leaves sortString empty and the scan moves on to the next
						// name entry.
						String pinyin = PinYin.toPinYin(sortModel.getNameDicList().get(j).get("Value").charAt(0));
						if(!"".equals(pinyin)){
							sortString = pinyin.substring(0, 1).toUpperCase();
							hasCn = true;
							break;
						}else{
							sortString = pinyin;
						}
					}
				}
			}
			if(!hasCn){
				for (int j = 0; j < sortModel.getNameDicList().size(); j++)
				{
					if (sortModel.getNameDicList().get(j).get("Key").equals("EN"))
					{
						String pinyin = sortModel.getNameDicList().get(j).get("Value");
						sortString = pinyin.substring(0, 1).toUpperCase();
						break;
					}
				}
				
				// Both branches apply the same rule: one uppercase letter A-Z is kept, and
				// anything else, an empty string included, becomes "#".
				if (sortString.matches("[A-Z]"))
				{
					sortModel.setSortLetters(sortString.toUpperCase());
				} else
				{
					sortModel.setSortLetters("#");
				}
				
			}else{
				
				if (sortString.matches("[A-Z]"))
				{
					sortModel.setSortLetters(sortString.toUpperCase());
				} else
				{
					sortModel.setSortLetters("#");
				}
				
			}
			
			
			
			mSortList.add(sortModel);

		}
		return mSortList;

	}

    /**
     * Builds sortIndexLetters from the distinct sort letters in first-seen order. Example: letters
     * Z, A, Z, # give {"Z","A","#"}. An empty input leaves the previous array unchanged.
     */
    public void setSortZM(List<PassengerListInfo> temp)
    {
      List<String> myb = new ArrayList<String>();
        for (int i = 0; i < temp.size(); i++)
           {
             myb.add(temp.get(i).getSortLetters());
            }
           myb = removeDuplicateWithOrder(myb);
           if (myb.size() != 0) {
                    String[] new_b = new String[myb.size()];
                for (int i = 0; i < myb.size(); i++)
                   {
                    new_b[i] = myb.get(i);
                   }
                   sortIndexLetters = new_b;
            }
    }
    
	public List<String> removeDuplicateWithOrder(List<String> b)
         {
           // HashSet.add returns false for a value already seen, so only the first copy of each
           // string is kept and the input order is preserved.
           Set<String> set = new HashSet<String>();
            List<String> newList = new ArrayList<String>();
           for (Iterator<String> iter = b.iterator(); iter.hasNext();) {
                      String element = iter.next();
                  if (set.add(element)) {
                           newList.add(element);
                  }
              }
              return newList;
          }

    /**
     * Returns new PassengerListInfo objects with the listed fields copied and a map holding the
     * position of the default certificate; the name and certificate lists are shared with the
     * source objects, not copied.
     */
    public List<PassengerListInfo> initMap(List<PassengerListInfo> l)
    {
        List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();
        for (int i = 0; i < l.size(); i++)
         {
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
             // The default index is the position, within its own group, of the first certificate
             // with isDefault == 1, scanning groups in order; the group index is not kept.
             // Example: groups [[a], [b, c*]] with c default give 1, and no default at all gives
             // 0.
             int selectCertificatesDic = 0;
               boolean isBreak = false;
             for (int c = 0; c < l.get(i).getCertificatesDicList().size(); c++)
             {
               if (isBreak){
                 break;
               }
              for (int d = 0; d < l.get(i).getCertificatesDicList().get(c)
                         .getValue().size() ; d++)
               {
                if (l.get(i).getCertificatesDicList().get(c).getValue().get(d)
                         .getIsDefault() == 1)
                {
                  selectCertificatesDic = d;
                  isBreak = true;
                  break;
                }
              }
            }

             // 只以第一个姓名的 Key 记录默认证件位置
             if (l.get(i).getNameDicList().size() > 0)
              {
               m.put(l.get(i).getNameDicList().get(0).get("Key"),
                          selectCertificatesDic);
                }
            p.setMap(m);
            pis.add(p);
         }
        return pis;
      }
    
    /** 初始化剧照层 */
	private void setMask() {
		maskImgV.setVisibility(View.GONE);
		if (maskType == 1) {//常用
			if (sp.getBoolean("commonPassenger" + UpdateManager.getVersionName(this), true)) {
				maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
				maskImgV.setVisibility(View.VISIBLE);
			} 
		} else if (maskType == 2) {//公司
			if (sp.getBoolean("companyStaff" + UpdateManager.getVersionName(this), true)) {
				maskImgV.setBackgroundResource(R.drawable.company_staff);
				maskImgV.setVisibility(View.VISIBLE);
			} 

		} else if (maskType == 3){
			if (sp.getBoolean("selectedPassenger" + UpdateManager.getVersionName(this), true)) {
				maskImgV.setBackgroundResource(R.drawable.ys_mask_common_passenger);
				maskImgV.setVisibility(View.VISIBLE);
			} 
		}else{
			maskImgV.setVisibility(View.GONE);
		}
	}
    
    /**
     * When a passenger with the same code is already selected, that entry is replaced by mContent,
     * which moves it to the end of the list, and true is returned; otherwise the selection is left
     * unchanged and false is returned.
     */
    public boolean isCheckedList(final PassengerListInfo mContent)
    {

    	boolean b = false;
       
       for(int i=0;i<passagelistselect.size();i++){
    	   if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
    		   passagelistselect.remove(i);
    		   passagelistselect.add(mContent);
    		   b = true;
    		   break;
    	   }else{
    		   b = false;
    	   }
       }
    
       return b;
    
    }
    
    
    /**
     * Copies mContent's certificate map onto the first entry with the same passenger code in the
     * selection, the current frequent page and the company list. finalListgs shares objects with
     * passagelist2, but finalList entries from earlier pages are not in passagelist1 and are left
     * unchanged.
     */
    public void checkAndReflush(final PassengerListInfo mContent)
     {
 	   for(int i=0;i<passagelistselect.size();i++){
    	   if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
    		   passagelistselect.get(i).setMap(mContent.getMap());
    		   break;
    	   }
       }
 	   
 	   for(int i=0;i<passagelist1.size();i++){
    	   if(passagelist1.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
    		   passagelist1.get(i).setMap(mContent.getMap());
    		   break;
    	   }
       }
 	   
 	   for(int i=0;i<passagelist2.size();i++){
    	   if(passagelist2.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
    		   passagelist2.get(i).setMap(mContent.getMap());
    		   break;
    	   }
       }
     }
    
    /**
     * position indexes the list of the active tab. The name passed on is the Key of the first name
     * entry, not its Value, and an empty string when no name entry exists.
     */
    public void editPassagerInfo(final int position)
    {
        PassengerInfo p = new PassengerInfo();
        if (type==0){
           if(finalList.get(position).getNameDicList() !=null&&finalList.get(position).getNameDicList().size() !=0){
              p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
           }else{
               p.setCnName("");
           }
            p.setPsngrId(finalList.get(position).getPassengerCode());
       }else{
           if(finalListgs.get(position).getNameDicList() !=null&&finalListgs.get(position).getNameDicList().size() !=0){
               p.setCnName(finalListgs.get(position).getNameDicList().get(0).get("Key"));
           }else{
               p.setCnName("");
           }
           p.setPsngrId(finalListgs.get(position).getPassengerCode());
       }

        Intent intent = new Intent();
        intent.setClass(this, GuoJiPassagerInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passageinfo", p);
        bundle.putInt("ProductSubType", productSubType);
        bundle.putBoolean("isCanEdit", isCanEditPassangerInfo());
        bundle.putBoolean("isSelectPassager", true);
        bundle.putInt("currentid", currentid);
        bundle.putInt("tripType", tripType);
        intent.putExtras(bundle);
        // Request code 2 is shared with addPassagerInfo; onActivityResult reloads the list named
        // by the returned currentid.
        startActivityForResult(intent, 2);
     }
      
     /** 添加旅客信息 */
	public void addPassagerInfo()
	{
		// A new passenger gets the name "#", and unlike editPassagerInfo no isCanEdit or
		// isSelectPassager flag is sent.
		PassengerInfo p = new PassengerInfo();
		p.setCnName("#");
		Intent intent = new Intent();
		intent.setClass(this, GuoJiPassagerInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("passageinfo", p);
		bundle.putInt("ProductSubType", productSubType);
		bundle.putInt("currentid", currentid);
		bundle.putInt("tripType", tripType);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}
      
     /** 是否能编辑旅客 */
     public boolean isCanEditPassangerInfo()
     {
         Log.e("编辑旅客权限",""+isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr() );
         // Returns the isUpPsngr flag of the permission response read in getDataByLastActivity.
         return isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr();
     }

    
    /**
     * 类型转换 @param l @return @decription:
     */
	public List<PassengerInfo> toPassengerInfos(
			final List<PassengerListInfo> l)
	{
		// Converts each selected passenger to a PassengerInfo with exactly one certificate.
		// Company, email and job fields are set to empty strings, and the CN and EN names come
		// from the first entry with each key.
		List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
		for (int i = 0; i < l.size(); i++)
		{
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
			
			/* 设置英文姓名 */
			p.setEnSurName("");

			/* 设置中文姓名 */
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++)
			{
				if (l.get(i).getNameDicList().get(j).get("Key").equals("CN"))
				{
					p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}
			
			/* 设置英文姓名 */
			for (int j = 0; j < l.get(i).getNameDicList().size(); j++)
			{
				if (l.get(i).getNameDicList().get(j).get("Key").equals("EN"))
				{
					p.setEnName(l.get(i).getNameDicList().get(j).get("Value"));
					break;
				}
			}			

			List<PsngrCertificates> ceis = new ArrayList<PsngrCertificates>();
			PsngrCertificates cer = new PsngrCertificates();
			for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++)
			{
				// Only certificate groups keyed "EN" with at least one entry are considered;
				// within such a group the certificate marked default wins.
				if (l.get(i).getCertificatesDicList().get(z).getKey().equals("EN")&&l.get(i).getCertificatesDicList().get(z).getValue().size()>0)
				{
					boolean isDefault = false;
					for (int j = 0; j < l.get(i).getCertificatesDicList().get(z).getValue().size(); j++)
					{
						if (l.get(i).getCertificatesDicList().get(z).getValue().get(j).getIsDefault() == 1)
						{
							cer = l.get(i).getCertificatesDicList().get(z).getValue().get(j);
							isDefault = true;
							break;
						}
					}
					
					if(isDefault==false){
						// Without a default, the first certificate in the group whose type is in
						// the nationality's accepted list is taken, in the passenger's order
						// rather than the array's. Example: an HK passenger holding 台胞证 then 回乡证
						// gets 回乡证, because 台胞证 is not in hk_type.
						if (l.get(i).getNationality().equals("CN"))
						{
							boolean aBool = false;
							for (int j = 0; j < l.get(i).getCertificatesDicList().get(z).getValue().size(); j++) {
								String type = l.get(i).getCertificatesDicList().get(z).getValue().get(j).getCertType();
								for (int k = 0; k < cn_type.length; k++) {
									if (cn_type[k].equals(type)) {
										cer = l.get(i).getCertificatesDicList().get(z).getValue().get(j);
										aBool = true;
										break;
									}
								}
								if (aBool) {
									break;
								}
							}
						} else if (l.get(i).getNationality().equals("HK") || l.get(i).getNationality().equals("MO"))
						{
							boolean aBool = false;
							for (int j = 0; j < l.get(i).getCertificatesDicList().get(z).getValue().size(); j++) {
								String type = l.get(i).getCertificatesDicList().get(z).getValue().get(j).getCertType();
								for (int k = 0; k < hk_type.length; k++) {
									if (hk_type[k].equals(type)) {
										cer = l.get(i).getCertificatesDicList().get(z).getValue().get(j);
										aBool = true;
										break;
									}
								}
								if (aBool) {
									break;
								}
							}
						} else if(l.get(i).getNationality().equals("TW"))
						{
							boolean aBool = false;
							for (int j = 0; j < l.get(i).getCertificatesDicList().get(z).getValue().size(); j++) {
								String type = l.get(i).getCertificatesDicList().get(z).getValue().get(j).getCertType();
								for (int k = 0; k < tw_type.length; k++) {
									if (tw_type[k].equals(type)) {
										cer = l.get(i).getCertificatesDicList().get(z).getValue().get(j);
										aBool = true;
										break;
									}
								}
								if (aBool) {
									break;
								}
							}
						}else{
							boolean aBool = false;
							for (int j = 0; j < l.get(i).getCertificatesDicList().get(z).getValue().size(); j++) {
								String type = l.get(i).getCertificatesDicList().get(z).getValue().get(j).getCertType();
								for (int k = 0; k < qt_type.length; k++) {
									if (qt_type[k].equals(type)) {
										cer = l.get(i).getCertificatesDicList().get(z).getValue().get(j);
										aBool = true;
										break;
									}
								}
								if (aBool) {
									break;
								}
							}
							
						}
					}
					// If the pick still has no type, the group's first certificate is used and no
					// further groups are scanned.
					if(cer.getCertType()==null){
						cer = l.get(i).getCertificatesDicList().get(z).getValue().get(0);
						break;
					}
				}
			}
			// The certificate added is the pick from the scan above, or the empty new
			// PsngrCertificates when no EN group produced one.
			ceis.add(cer);
			p.setCertificatesList(ceis);
			selectpassage.add(p);
		}
		return selectpassage;
	}
	
	/**
     * 添加乘机人信息 @decription
     */
    private void comfirm()
    {        
    	boolean enter_next=true;
    	List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
    	// The checks below run on the converted list; each failure shows one message, clears
    	// enter_next and stops that loop.
    	l_temp = toPassengerInfos(passagelistselect);
    	for (int i = 0; i < l_temp.size(); i++)
    	{
    		if (l_temp.get(i).getCertificatesList() != null
				&& l_temp.get(i).getCertificatesList().size() != 0) {
    		}else{
    			UiUtil.showDialog(this, l_temp.get(i).getEnName() + "的证件为空或已失效,请修改");
    			enter_next = false;
    			break;
    		}
    	}
    	
    	
    	for(int i=0;i< l_temp.size();i++)
    	{
    		// Per passenger: the EN name must be non-empty, and the mobile must be non-empty, at
    		// most 11 characters and accepted by UiUtil.isMobile.
    		if(l_temp.get(i).getEnName() == null||"".equals(l_temp.get(i).getEnName()))
    		{
    			UiUtil.showToast(this, l_temp.get(i).getEnName()+ "的信息有误,请修改");
    			enter_next = false;
    			break;
    		}else if(l_temp.get(i).getMobile() == null||"".equals(l_temp.get(i).getMobile()))
    		{
    			UiUtil.showToast(this,  l_temp.get(i).getEnName()+ "的信息有误,请修改");
    			enter_next = false;
    			break;
    		}else if(l_temp.get(i).getMobile().length()>11)
    		{
    			UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    			enter_next = false;
    			break;
    		}else if(!UiUtil.isMobile(l_temp.get(i).getMobile()))
    		{
    			UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    			enter_next = false;
    			break;
    		}else
    		{
    			String birthday = l_temp.get(i).getBirthday();
    			// A non-null birthday is assumed here; an empty one is rejected.
    			if(birthday.equals(""))
    			{
    				UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
        			enter_next = false;
        			break;
    			}
    			
    			
    			try {
    				Calendar birthCal = Calendar.getInstance();
    				// Today is reformatted and parsed through DateUtil.sdf so both sides have the
    				// same precision. Birth date plus 12 years must not be later than today:
    				// someone who turns 12 today passes, and someone who turns 12 tomorrow is
    				// rejected.
    				birthCal.setTime(DateUtil.sdf.parse(birthday));
    				birthCal.add(Calendar.YEAR, 12);
    				String newday = DateUtil.sdf.format(new Date());
    				long nowMillis = DateUtil.sdf.parse(newday).getTime();
    				if(nowMillis < birthCal.getTimeInMillis())
    				{
    					UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的年龄小于12岁,请修改");
    					enter_next = false;
    					break;
    				}
    				
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
    			
    			if(l_temp.get(i).getCertificatesList().size() != 0)
    			{
    				for(int j=0; j< l_temp.get(i).getCertificatesList().size() ; j++)
    				{
    					// Each certificate needs a type, a number and an expiry date.
    					if(l_temp.get(i).getCertificatesList().get(j).getCertType() == null
    							|| "".equals(l_temp.get(i).getCertificatesList().get(j).getCertType()) )
    					{
    						UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}
    					
    					else if( l_temp.get(i).getCertificatesList().get(j).getCertNumber() == null
    							|| "".equals(l_temp.get(i).getCertificatesList().get(j).getCertNumber()))
    					{
    						UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}
    					
    					String youxiaoqi = l_temp.get(i).getCertificatesList().get(j).getExpiration();
    					if(youxiaoqi == null || "".equals(youxiaoqi))
    					{
    						UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}
    					
    					// 证件有效期须晚于首段航班出发日期六个月后的次日
    					String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
    					Calendar calendar1= Calendar.getInstance();
    					Date date = null;
    					try {
    						calendar1.setTime(DateUtil.sdf.parse(str));
    						date = DateUtil.sdf.parse(youxiaoqi);
    					} catch (ParseException e) {
    						e.printStackTrace();
    					}
    					
    					// Worked example of the limit: departure on the 15th of a month gives a
    					// limit on the 16th of the month six months later, so an expiry on the
    					// 15th of that month is rejected.
    					calendar1.add(Calendar.MONTH, 6);
    					calendar1.add(Calendar.DAY_OF_MONTH, 1);
    					
    					long limitMillis = calendar1.getTime().getTime();
    					long expiryMillis = date.getTime();
    					
    					if ( expiryMillis < limitMillis ) {
    						UiUtil.showToast(this,l_temp.get(i).getEnName() + "的信息有误,请修改");
        					enter_next = false;
        					break;
    					}
    					
    					else if(l_temp.get(i).getCertificatesList().get(j).getCertType().equals("港澳通行证") && !l_temp.get(i).getNationality().equals("CN")) 
    					{
    						UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}else if(l_temp.get(i).getCertificatesList().get(j).getCertType().equals("台湾通行证")&& !l_temp.get(i).getNationality().equals("CN"))
    					{
    						UiUtil.showToast(this,  l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}else if(l_temp.get(i).getCertificatesList().get(j).getCertType().equals("台胞证") && !l_temp.get(i).getNationality().equals("TW"))
    					{
    						UiUtil.showToast(this, l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}
    					else if(l_temp.get(i).getCertificatesList().get(j).getCertType().toString().equals("回乡证") && !l_temp.get(i).getNationality().equals("HK") && !l_temp.get(i).getNationality().equals("MO"))
    					{
    						UiUtil.showToast(this, l_temp.get(i).getEnName()+"的信息有误,请修改");
    						enter_next = false;
    						break;
    					}
    				}
    				// A department name is also required for each passenger.
    				if(l_temp.get(i).getDepartmentName()==null||"".equals(l_temp.get(i).getDepartmentName()))
    				{
    					UiUtil.showToast(this, l_temp.get(i).getEnName()+"的信息有误,请修改");
						enter_next = false;
						break;
    				}
    			}else
    			{
    				UiUtil.showToast(this, l_temp.get(i).getEnName()+"的信息有误,请修改");
					enter_next = false;
					break;
    			}
    			
    		}
    	}
    	

		// The seat check runs whether or not validation passed. Example: seatNo 3 with 4 selected
		// shows the seat toast; seatNo -1 allows any count.
		if (seatNo == -1 || passagelistselect.size() <= seatNo ) {
			if (enter_next) {		
				Intent result = new Intent();
				// Returns both the converted passengers and the raw selection; the raw list comes
				// back under "selected_passanger" the next time this screen is opened.
				result.putExtra("passage_select", (Serializable) l_temp);
				result.putExtra("selected_passanger", (Serializable) passagelistselect);
				setResult(RESULT_OK, result);
				AppManager.getAppManager().finishActivity();
			}
		} else {
			UiUtil.showToast(this, "非常抱歉，目前本航线只剩余" + seatNo + "个座位，请确认您的乘机人数量");
		}
	}
    
    @Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState)
	{
		int itemsLastIndex;
		if (type == 0) {
			// The last row index is taken from the adapter of the active tab, because
			// visibleLastIndex comes from whichever list last scrolled.
			itemsLastIndex = adapter.getCount() - 1;
		} else {
			itemsLastIndex = adapter1.getCount() - 1;
		}

		int lastIndex = itemsLastIndex;

		// The next page is requested only when scrolling
		// stops with the last item visible. Example: with 50 items, first visible 40 and 10
		// visible, visibleLastIndex is 49, which equals lastIndex.
		if (scrollState == SCROLL_STATE_IDLE&& visibleLastIndex == lastIndex)
		{
			if (currentid == 1)
			{
				// Company paging ends when the accumulated count equals the server's total count.
				if (passagelist2.size() == companyPassengerResponse.getTotalCount())
				{
					UiUtil.showToast(this, "公司旅客已全部加载完成");

				} else
				{
					page_yg++;
					try
					{
						GetPassengerListFirst(page_yg,"");
					} catch (UnsupportedEncodingException e)
					{

						e.printStackTrace();
					} catch (JSONException e)
					{

						e.printStackTrace();
					}

				}

			} else if (currentid == 0)
			{
				// passagelist1 holds only the last page, so a page shorter than pageSize means no
				// more frequent passengers.
				if (passagelist1.size() < pageSize)
				{
					UiUtil.showToast(this, "常用旅已全部加载完成");

				} else
				{
					page_lk++;
					try
					{
						GetPassengerOftenUse(page_lk,"");
					} catch (UnsupportedEncodingException e)
					{

						e.printStackTrace();
					} catch (JSONException e)
					{

						e.printStackTrace();
					}
				}
			}
			else if (currentid == 2)
			{
				if (passagelist2.size() == companyPassengerResponse.getTotalCount())
				{
					UiUtil.showToast(this, "公司旅客已全部加载完成");

				} else
				{
					page_yg++;
					// Search modes read the box again so each further page keeps the same filter.
					searStr = mClearEditText.getText().toString().trim();
					try
					{
						GetPassengerListFirst(page_yg,searStr);
					} catch (UnsupportedEncodingException e)
					{

						e.printStackTrace();
					} catch (JSONException e)
					{

						e.printStackTrace();
					}

				}

			}
			else if (currentid == 3)
			{
				if (passagelist1.size() < pageSize)
				{
					UiUtil.showToast(this, "常用旅已全部加载完成");
				} else
				{
					page_lk++;
					searStr = mClearEditText.getText().toString().trim();
					try
					{
						GetPassengerOftenUse(page_lk,searStr);
					} catch (UnsupportedEncodingException e)
					{

						e.printStackTrace();
					} catch (JSONException e)
					{

						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount)
	{
		this.visibleItemCount = visibleItemCount;
		// Example: first visible row 0 with 8 rows showing gives 7; onScrollStateChanged loads
		// more only when this equals the adapter's last index.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Code 2 is the add/edit screen. Its result names the list to reload (the local type
		// shadows the field) and the passenger code; setting isadd makes that list's next response
		// add the passenger to the selection.
		case 2:
			if (resultCode == RESULT_OK)
			{
                  int type=data.getIntExtra("currentid", 0);
                  psngrId = data.getStringExtra("psngrId");
                  isadd = true;
                 
                  // Only 0 and 1 cause a reload; any other currentid leaves isadd set until some
                  // later response clears it.
                  if(type==0){
                   page_lk = 1;
                   try
   					{
   						GetPassengerOftenUse(page_lk,"");
   					} catch (UnsupportedEncodingException e)
   					{
   						e.printStackTrace();
   					} catch (JSONException e)
   					{
   						e.printStackTrace();
   					}
                  }else if(type==1){
                	try
    				{
    					page_yg = 1;
    					GetPassengerListFirst(page_yg,"");
    				} catch (UnsupportedEncodingException e)
    				{
    					e.printStackTrace();
    				} catch (JSONException e)
    				{
    					e.printStackTrace();
    				}
                   }

			}
			break;
		}

	}

}
