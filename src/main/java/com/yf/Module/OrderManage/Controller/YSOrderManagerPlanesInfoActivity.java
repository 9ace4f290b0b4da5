/*
 * Shows a user's flight orders in three switchable views: orders filtered by status, change
 * requests filtered by status, and a scrolling return-ticket list. Three buttons, or the "type"
 * intent extra at start, pick the view. Each status view pairs a strip of tab TextViews built at
 * runtime with a no-swipe ViewPager whose page index equals the tab index. A tab click moves the
 * pager, and the pager's page-selected listener then highlights the tab and asks that page's
 * fragment to load its list. The return list and its scroll callbacks go through one
 * OrderReturnOrChangeItem, and the type field chooses which numeric code is passed to it.
 */
package com.yf.Module.OrderManage.Controller;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Common.Adapters.NewsFragmentPagerChangeAdapter;
import com.yf.Common.Adapters.YSNewsFragmentPagerAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.NoScrollViewPager;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.ColumnHorizontalScrollView;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Module.OrderManage.Controller.Adapter.ItemOrderFragmentChangeNew;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnScrollListener for the return ListView only; the two pagers report through the
 * pageListener and pageListenerChange fields instead.
 */
@Instrumented
public class YSOrderManagerPlanesInfoActivity extends FragmentActivity implements AbsListView.OnScrollListener{

	private NoScrollViewPager mViewPager;

	/**
	 * Each entry is a tab width in pixels, filled in onCreate; the array length sets how many tabs
	 * initTabColumn builds, so it must equal TITLE.length (5).
	 */
	private int[] mItemWidths = new int[5];//5个订单状态标签的宽度
	/**
	 * Same as mItemWidths for the change strip; its length must equal TITLE_CHANGE.length (6).
	 */
	private int[] mItemWidthsChange = new int[6];//6个改签状态标签的宽度
	/**
	 * Index i holds the page for TITLE[i]; filled once by initFragment and indexed directly by
	 * page position.
	 */
	private ArrayList<YSItemOrderFragment> fragmentList = new ArrayList<YSItemOrderFragment>();
	private ArrayList<ItemOrderFragmentChangeNew> fragmentListChange = new ArrayList<ItemOrderFragmentChangeNew>();

	// 状态标题
	private static final String[] TITLE = new String[] { "全部", "待支付", "出票中","已出票", "已取消" };
	/**
	 * Tab i and change page i both stand for TITLE_CHANGE[i], so this order must match the order
	 * in which the change fragments are built.
	 */
	public static final String[] TITLE_CHANGE = new String[] { "全部", "待核对", "待支付",  "处理中","已处理","已取消" };
	
	private ListView returnTicketLv;
	/**
	 * Starts empty, so list scroll callbacks that run before any return or change view is chosen
	 * take the non-return branch.
	 */
	private String type = "";//return:退票，change:改签
	private int mScreenWidth = 0;
	/**
	 * Scratch value holding the width of the tab being built in the current loop pass.
	 */
	private int mItemWidth = 0;

	// 状态对应的list
	private LinearLayout mRadioGroup_content,mRadioGroup_content_change;
	// 滚动条
	private ColumnHorizontalScrollView mColumnHorizontalScrollView,mColumnHorizontalScrollView_change;
	private LinearLayout ll_more_columns;
	// 整体布局
	private RelativeLayout rl_column,rl_column_change;
	public ImageView shade_left,shade_left_change;
	public ImageView shade_right,shade_right_change;
	/**
	 * Shared by both tab strips: whichever of selectTab and selectTabChange ran last sets it, and
	 * both init methods read it to preselect a tab.
	 */
	private int columnSelectIndex = 0;
	
	private TextView title,typeTitle;
	private ImageButton title_return_bt;
	private LinearLayout all_layout,order_return_or_change_layout,all_layout_change;
	private Button btn1,btn2,btn3;
	
	public CustomProgressDialog progressdialog;

	protected SystemBarTintManager tintManager;
	/**
	 * Start page index from the intent, default 0; it indexes both fragment lists, so it must be 0
	 * to 4 for the order view and 0 to 5 for the change view.
	 */
	private int intentType;
	private String allType = "";//跳转类型，return:退票界面，change:改签界面，其他:订单界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means no saved fragment or view state is
		// restored, so init builds the pages fresh.
		super.onCreate(null);
		AppManager.getAppManager().addActivity(this);
		//获取实例
		CrashReport.initCrashReport(this, Constant.getInstance().BUGLY_APPID, false);
		// The translucent status bar and black tint are applied only from KitKat on; tintManager
		// stays null on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black);
		}
		
		setContentView(R.layout.activity_order_planes_info);
		
		progressdialog = new CustomProgressDialog(this);
		// createDialog returns the dialog that is kept; this one instance is passed to every list
		// load in the activity.
		progressdialog = progressdialog.createDialog();

		// Each tab gets an equal share of the width plus one pixel: on a 1080-pixel screen, order
		// tabs are 1080/5+1 = 217 and change tabs 1080/6+1 = 181, so each strip runs a few pixels
		// wider than the screen.
		mScreenWidth = getWindowsWidth();
		//获取每个view宽高
		for(int i = 0; i < TITLE.length; i ++){
			//获取宽度值
			this.mItemWidths[i] = mScreenWidth / TITLE.length + 1;
		}
		
		//获取每个view宽高
		for(int i = 0; i < TITLE_CHANGE.length; i ++){
			//获取宽度值
			this.mItemWidthsChange[i] = mScreenWidth / TITLE_CHANGE.length + 1;
		}
				
		NetworkFunction.getInstance().getPowerList(this);
				
		// init has to come after the width loops, since it builds both tab strips from those
		// widths.
		init();
	}
	
	/**
	 * 01.获取屏幕的宽度（当前手机屏幕）
	 */
	public int getWindowsWidth(){
		// Reads the default display's width in pixels; it feeds the tab widths and the centring of
		// the selected tab.
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		this.typeTitle = (TextView)findViewById(R.id.type_title_tv);
		this.typeTitle.setText("因私");
		this.title = (TextView)findViewById(R.id.title_tv);
		//滚动条整个布局
		this.mColumnHorizontalScrollView_change = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView_change);
		this.mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		this.mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		this.mRadioGroup_content_change = (LinearLayout) findViewById(R.id.mRadioGroup_content_change);
		this.order_return_or_change_layout = (LinearLayout)findViewById(R.id.order_return_or_change_layout);
		this.shade_left = (ImageView) findViewById(R.id.shade_left);
		this.shade_left_change = (ImageView) findViewById(R.id.shade_left_change);
		this.shade_right_change = (ImageView) findViewById(R.id.shade_right_change);
		this.shade_right = (ImageView) findViewById(R.id.shade_right);
		this.ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		this.rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		this.rl_column_change = (RelativeLayout) findViewById(R.id.rl_column_change);
		this.mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
		this.mViewPagerChange = (NoScrollViewPager) findViewById(R.id.pager_change);
		this.title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		this.all_layout = (LinearLayout)findViewById(R.id.all_layout);
		this.all_layout_change = (LinearLayout)findViewById(R.id.all_layout_change);
		this.returnTicketLv = (ListView)findViewById(R.id.content_list);
		
		this.btn1 = (Button)findViewById(R.id.order_bt);
		this.btn2 = (Button)findViewById(R.id.order_return_ticket_bt);
		this.btn3 = (Button)findViewById(R.id.order_change_ticket_bt);
		
		this.btn1.setOnClickListener(listener);
		this.btn2.setOnClickListener(listener);
		this.btn3.setOnClickListener(listener);
		
		// One shared helper drives the return list; this activity is its scroll listener and
		// forwards each event to it in onScrollStateChanged and onScroll.
		this.returnOrChangeItem = OrderReturnOrChangeItem.getInstance(this, returnTicketLv,"1");
		returnTicketLv.setOnScrollListener(this);
		
		Intent intent = getIntent();
		// A null or unrecognised "type" falls through to the order view in setChangelView.
		allType = intent.getStringExtra("type");
		intentType = intent.getIntExtra("intentType", 0);
				
		// Must run after every view above has been looked up, because it builds the tabs and may
		// load a page at once.
		setChangelView();
		
		// Same navigation as the back key in onKeyDown: opens the home menu with extra i = 2 and
		// finishes this activity through AppManager.
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerPlanesInfoActivity.class);
				Intent intent = new Intent(YSOrderManagerPlanesInfoActivity.this,HomePageMenuActivity.class);
				intent.putExtra("i", 2);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(YSOrderManagerPlanesInfoActivity.this);
			}
		});
	}
	
	/**
	 * Builds both tab strips whichever view is shown, so a later button press only toggles
	 * visibility and sets up the pager.
	 */
	private void setChangelView(){
		initTabColumn();
		initTabColumnForChange();
		
		if(allType != null && allType.equals("change")){
			change();
		}else if(allType != null && allType.equals("return")){
			setReturn();
		}else{
			initFragment();
		}
	}
	
	/**
	 * 订单状态栏
	 * init datas
	 */
	private void initTabColumn() {
		// Clearing first keeps a rebuild from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = mItemWidths.length;
		// Hands the strip its container, edge shades and column layout; ll_more_columns is also
		// passed to the change strip.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left,
				shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			mItemWidth = this.mItemWidths[i];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView localTextView = new TextView(this);
			localTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
			localTextView.setBackgroundResource(R.drawable.tab_indicator);
			localTextView.setGravity(Gravity.CENTER);
			// The view id is the tab index, 0 to 4, matching the page index the click handler
			// moves to.
			localTextView.setId(i);
			localTextView.setText(TITLE[i]);
			// Only the tab at columnSelectIndex starts selected and blue; on the first build that
			// is index 0.
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
			}
			if(localTextView.isSelected()){
				localTextView.setTextColor(getResources().getColorStateList(R.color.bluer_color));
			}else{
				localTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
			}
			// A click only marks the tapped tab and moves the pager; text colours and the page
			// load follow from pageListener.onPageSelected. Tapping the tab already shown leaves
			// the page unchanged, so nothing reloads.
			localTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerPlanesInfoActivity.class);
					// This loop index shadows the outer i and is the child position, so the page
					// chosen is the tapped tab's position.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(localTextView, i, params);
		}
	}
	
	/**
	 * 改签状态栏
	 * init datas
	 */
	private void initTabColumnForChange() {
		// Mirror of initTabColumn for the six change statuses, with clicks driving
		// mViewPagerChange.
		mRadioGroup_content_change.removeAllViews();
		int count = mItemWidthsChange.length;
		mColumnHorizontalScrollView_change.setParam(this, mScreenWidth, mRadioGroup_content_change, shade_left_change,
				shade_right_change, ll_more_columns, rl_column_change);
		for (int i = 0; i < count; i++) {
			mItemWidth = this.mItemWidthsChange[i];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView localTextView = new TextView(this);
			localTextView.setTextAppearance(this, R.style.my_center_passage_black_word);
			localTextView.setBackgroundResource(R.drawable.tab_indicator);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setId(i);
			localTextView.setText(TITLE_CHANGE[i]);
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
			}
			if(localTextView.isSelected()){
				localTextView.setTextColor(getResources().getColorStateList(R.color.bluer_color));
			}else{
				localTextView.setTextColor(getResources().getColorStateList(R.color.shintour_888888));
			}
			localTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerPlanesInfoActivity.class);
					for (int i = 0; i < mRadioGroup_content_change.getChildCount(); i++) {
						View localView = mRadioGroup_content_change.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPagerChange.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content_change.addView(localTextView, i, params);
		}
	}
	
	/**
	 * 订单状态栏
	 * 当页面滚动的时候设置Tab的状态
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Records the index, scrolls the strip so the chosen tab's centre meets the screen centre,
		// then colours that tab blue and the rest grey.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// tab_postion must be a valid child index here, since getChildAt gives null for any
			// other value.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset is the tab's centre minus half the screen: a tab 217 wide at left 434
			// on a 1080 screen gives 434 + 108 - 540 = 2.
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			if(ischeck){
				((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
			}else{
				((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
			}
			
		}

	}
	
	/**
	 * 改签状态栏
	 * 当页面滚动的时候设置Tab的状态
	 * @param tab_postion
	 */
	private void selectTabChange(int tab_postion) {
		// Same steps as selectTab, applied to the change strip and its scroll view.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content_change.getChildCount(); i++) {
			View checkView = mRadioGroup_content_change.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView_change.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content_change.getChildCount(); j++) {
			View checkView = mRadioGroup_content_change.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			if(ischeck){
				((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.bluer_color));
			}else{
				((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.shintour_888888));
			}
			
		}

	}
	

	/**
	 * 订单状态栏
	 * page滚动事件处理
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Fires when the pager moves to another page; it highlights the matching tab and asks that
		// page's fragment to load its orders with the shared dialog. A load that throws is only
		// logged, so the page keeps whatever it showed.
		public void onPageSelected(int arg0) {
			CrashTrail.getInstance().onPageSelectedEnter(arg0, YSOrderManagerPlanesInfoActivity.class);
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
			try {
				fragmentList.get(arg0).getOrderList(arg0,progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 改签状态栏
	 * page滚动事件处理
	 */
	public ViewPager.OnPageChangeListener pageListenerChange = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Change-list counterpart of pageListener: same steps on the change pager, tabs and
		// fragments.
		public void onPageSelected(int arg0) {
			CrashTrail.getInstance().onPageSelectedEnter(arg0, YSOrderManagerPlanesInfoActivity.class);
			mViewPagerChange.setCurrentItem(arg0);
			selectTabChange(arg0);
			try {
				fragmentListChange.get(arg0).getOrderList(arg0,progressdialog);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化fragment里的内容
	 */
	private YSItemOrderFragment fg;
	/**
	 * Creates one fragment per order status on the first call (later calls reuse them, as the pager
	 * keeps the attached ones), in TITLE order, so the page index equals the status
	 * tab index. It then loads only the starting page; other pages load when they are selected.
	 */
	private void initFragment(){
		if (fragmentList.isEmpty())
		for (int i = 0; i < TITLE.length; i ++) {
			fg = new YSItemOrderFragment(this,"plane",i);
			fragmentList.add(fg);
		}
		// A new adapter is made on every call, including calls where the fragments already exist.
		YSNewsFragmentPagerAdapter mAdapetr = new YSNewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// Swiping is off, so pages change only through tab clicks or setCurrentItem.
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(intentType);
		selectTab(intentType);
		//加载当前页
		try {
			// Loads the start page directly, since setCurrentItem on the page that is already
			// current raises no page-selected event.
			fragmentList.get(intentType).getOrderList(intentType,progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化改签fragment里的内容
	 */
	private ItemOrderFragmentChangeNew fgChange;
	/**
	 * Same steps as initFragment for the six change statuses; each fragment also gets the fixed
	 * arguments -1, 0 and "1".
	 */
	private void initFragmentChange(){
		if (fragmentListChange.isEmpty())
		for (int i = 0; i < TITLE_CHANGE.length; i ++) {
			fgChange = new ItemOrderFragmentChangeNew(this, "plane", i, -1, 0, "1");
			fragmentListChange.add(fgChange);
		}
		NewsFragmentPagerChangeAdapter mAdapetr = new NewsFragmentPagerChangeAdapter(getSupportFragmentManager(), fragmentListChange);
		mViewPagerChange.setNoScroll(true);
		mViewPagerChange.setAdapter(mAdapetr);
		mViewPagerChange.setOnPageChangeListener(pageListenerChange);
		mViewPagerChange.setCurrentItem(intentType);
		selectTabChange(intentType);
		//加载当前页
		try {
			// Direct load for the same reason as in initFragment: a start page that is already
			// current gets no page-selected event.
			fragmentListChange.get(intentType).getOrderList(intentType,progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set in init; setReturn and both scroll callbacks use it, so init must run before any of
	 * them.
	 */
	private OrderReturnOrChangeItem returnOrChangeItem;
	/**
	 * Handles the three view buttons: the tapped one turns blue, the other two grey, and its view
	 * is shown.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, YSOrderManagerPlanesInfoActivity.class);
			switch (v.getId()) {
			case R.id.order_bt:
				btn1.setTextColor(getResources().getColor(R.color.bluer_color));
				btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
				btn3.setTextColor(getResources().getColor(R.color.city_record_gray));
				
				all_layout.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.VISIBLE);
				
				all_layout_change.setVisibility(View.GONE);
				mViewPagerChange.setVisibility(View.GONE);
				
				order_return_or_change_layout.setVisibility(View.GONE);
				// Index 0 is "全部": the highlight and the pager both go back to it.
				selectTab(0);//切换回全部tab
				// Resetting intentType makes initFragment open and load page 0 rather than the
				// page given in the intent.
				intentType = 0;
				initFragment();
				break;
			case R.id.order_return_ticket_bt:
				setReturn();
				break;
			case R.id.order_change_ticket_bt:
				change();
				break;
				
			}
		}
	};
	
	/**
	 * Shows only the return list, hiding both pagers and both tab strips, and requests its data
	 * with 70, 1 and "1"; 70 is the same value the scroll callbacks pass while type is "return".
	 */
	private void setReturn(){
		// Set first so that scroll events on the list take the 70 branch.
		type = "return";
		mViewPager.setVisibility(View.GONE);
		all_layout.setVisibility(View.GONE);
		
		mViewPagerChange.setVisibility(View.GONE);
		all_layout_change.setVisibility(View.GONE);
		
		order_return_or_change_layout.setVisibility(View.VISIBLE);
		btn2.setTextColor(getResources().getColor(R.color.bluer_color));
		btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
		btn3.setTextColor(getResources().getColor(R.color.city_record_gray));
		
		try {
			returnOrChangeItem.getReturnOrChangeTicket(70,1, "1",progressdialog);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		returnOrChangeItem.getOnItemListView();
	}
	
	private NoScrollViewPager mViewPagerChange;
	
	/**
	 * Shows the change tabs and pager and hides the rest; type becomes "change", so list scroll
	 * events take the 60 branch.
	 */
	private void change(){
		type = "change";
		all_layout.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		
		all_layout_change.setVisibility(View.VISIBLE);
		mViewPagerChange.setVisibility(View.VISIBLE);
		btn3.setTextColor(getResources().getColor(R.color.bluer_color));
		btn1.setTextColor(getResources().getColor(R.color.city_record_gray));
		btn2.setTextColor(getResources().getColor(R.color.city_record_gray));
		
		order_return_or_change_layout.setVisibility(View.GONE);
		// Resets the highlight to the first change tab; initFragmentChange then moves it to
		// intentType.
		selectTabChange(0);
		//获取fragment
		initFragmentChange();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(type.equals("return")){
			returnOrChangeItem.onScrollStateChanged(view, scrollState,70,"plane");
		}else{
			returnOrChangeItem.onScrollStateChanged(view, scrollState,60,"plane");
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(type.equals("return")){
			returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,"plane",70);
		}else{
			returnOrChangeItem.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,"plane",60);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent(YSOrderManagerPlanesInfoActivity.this,HomePageMenuActivity.class);
			intent.putExtra("i", 2);
			startActivity(intent);
			AppManager.getAppManager().finishActivity(YSOrderManagerPlanesInfoActivity.this);
		}
		return false;
	}
	
	/**
	 * Copies the listed segment's flight fields and the order number into a new OrderSegment, then
	 * shows the online check-in popup for the given passengers centred in the window that holds v.
	 */
	public void setOnlineCheckin(List<OrderPassenger> ticketpassenger,View v,OrderListSegmentInfo s,String order){
		OrderSegment segment = new OrderSegment();
		segment.setAirlineCode(s.getAirlineCode());
		segment.setDepartureDate(s.getDepartureDate());
		segment.setDepartureTime(s.getDepartureTime());
		segment.setFlightNumber(s.getFlightNo());
		segment.setCabin(s.getCabin());
		segment.setClazz(s.getClazz());
		segment.setDestinationCityName(s.getDestinationCityName());
		segment.setOriginCityCode(s.getOriginCityCode());
		segment.setOriginCityName(s.getOriginCityName());
		segment.setOrderNo(order);
		segment.setCarrier(s.getCarrier());//承运航司

		OnLineCheckinPopuwindow checkin = new OnLineCheckinPopuwindow(YSOrderManagerPlanesInfoActivity.this, ticketpassenger,segment);
		checkin.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
