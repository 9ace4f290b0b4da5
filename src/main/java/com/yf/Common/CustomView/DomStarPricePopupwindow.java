/*
 * Shows a full-width filter panel for domestic hotels. The user picks star levels in a five-cell
 * grid and a price range on a seek bar, and both come back through PopInterface as a Bundle. The
 * constructor stores the starting prices and cached control objects, then initView builds the
 * views, seeds the star cells from the passed codes, and wires the grid, slider, reset and confirm
 * listeners. Star state lives in the adapter's static isSelected map, which all of these share;
 * cell 0 excludes cells 1–4. setmInterface must be called before confirm is tapped, because
 * confirm calls mInterface directly.
 */
package com.yf.Common.CustomView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.MasterControl;
import com.yf.Common.Util.RangeSeekBar;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelStarGridAdapter;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 国内酒店筛选框（星级、价格）
 * 
 */
@SuppressLint("InflateParams")
public class DomStarPricePopupwindow extends PopupWindow  {
	private RelativeLayout resetRl;
	private RelativeLayout okRl;
	private LinearLayout barLl;
	private RangeSeekBar<Integer> seekBar;
	private GridView gridView;
	private View mView;
	private DomHotelStarGridAdapter adapter;
	/**
	 * Price bounds sent on confirm. They start from the constructor arguments and follow the
	 * slider, where a thumb at its top value of 1000 is stored as 9999999.
	 */
	private int MinHousePrices = 0;
	private int MaxHousePrices = 10000000;
	/**
	 * Static, so it is shared by every instance. Confirm clears and refills it each time, and this
	 * same list object goes into the Bundle.
	 */
	private static ArrayList<String> selectedStars=new ArrayList<String>();
	/**
	 * Star codes indexed like the grid cells: cell i is reported as codes[i], and initView maps
	 * the same strings back to cells.
	 */
	static String[] codes = { "", "2", "3", "4", "5" };
	/**
	 * Receives the Bundle with keys MinHousePrices, MaxHousePrices and hotelStar.
	 */
	public interface PopInterface {
		public void getBundle(Bundle bundle);
	}
	private PopInterface mInterface;
    private ControlCache controlCache;
    private MasterControl masterControl;
	private DomesticHotelControl domesticHotelControl;

	/**
	 * Exceptions from initView are only printed, so a failure leaves the window partly built.
	 */
	public DomStarPricePopupwindow(Activity context, String[] stars,int min,int max) {
		super(context);
		try {
			// Set before initView so that confirming without moving the slider returns the passed
			// min and max unchanged.
			MinHousePrices=min;
			MaxHousePrices=max;
			controlCache = ControlCache.getInstance();
			masterControl = controlCache.getMasterControl();
			domesticHotelControl = controlCache.getDomesticHotelControl();
			initView(context,stars,min,max);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView(final Activity context, String[] stars, final int min, int max) throws JSONException,
			UnsupportedEncodingException {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.pop_dom_hotel_star_price, null);
	
		adapter = new DomHotelStarGridAdapter(context);
		resetRl=(RelativeLayout) mView.findViewById(R.id.reset_rl);
		okRl=(RelativeLayout) mView.findViewById(R.id.ok_rl);
		barLl=(LinearLayout) mView.findViewById(R.id.range_bar_ll);
		gridView=(GridView) mView.findViewById(R.id.gridview);
		//筛选条件 -- 最低、最高价格
		seekBar = new RangeSeekBar<Integer>(0, 1000, context);
		seekBar.setSelectedMinValue(min);
		seekBar.setSelectedMaxValue(max);
		barLl.addView(seekBar);
		//筛选条件 -- 星级
		if(stars!=null){
			for(int i=0;i<stars.length;i++){
				if("".equals(stars[i])){
					DomHotelStarGridAdapter.getIsSelected().put(0, true);
				}else if("2".equals(stars[i])){
					DomHotelStarGridAdapter.getIsSelected().put(1, true);
				}else if("3".equals(stars[i])){
					DomHotelStarGridAdapter.getIsSelected().put(2, true);
				}else if("4".equals(stars[i])){
					DomHotelStarGridAdapter.getIsSelected().put(3, true);
				}else if("5".equals(stars[i])){
					DomHotelStarGridAdapter.getIsSelected().put(4, true);
				}
			}
		}else{
			DomHotelStarGridAdapter.getIsSelected().put(0, true);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DomStarPricePopupwindow.class);
				// Tapping cell 0 when it is already on changes nothing; otherwise it turns on and
				// clears 1–4.
				if (position == 0) {
					if (!DomHotelStarGridAdapter.getIsSelected().get(0)) {
						DomHotelStarGridAdapter.getIsSelected().put(0, true);
						for (int i = 1; i < 5; i++) {
							DomHotelStarGridAdapter.getIsSelected().put(i, false);
						}
					}
				} else {
					// Any star cell clears cell 0 and flips its own state.
					DomHotelStarGridAdapter.getIsSelected().put(0, false);
					DomHotelStarGridAdapter.getIsSelected().put(position, !(DomHotelStarGridAdapter.getIsSelected().get(position)));
				}
				// 如果所有的星级均选中，则改为选中全部
				if (!DomHotelStarGridAdapter.getIsSelected().get(0) && (DomHotelStarGridAdapter.getIsSelected().get(1) &&
						DomHotelStarGridAdapter.getIsSelected().get(2)&&
						DomHotelStarGridAdapter.getIsSelected().get(3)&&
						DomHotelStarGridAdapter.getIsSelected().get(4))) {
					// Example: with 2, 3 and 4 on, tapping 5 makes all four true, so they collapse
					// back to cell 0 alone.
					DomHotelStarGridAdapter.getIsSelected().put(0, true);
					for (int i = 1; i < 5; i++) {
						DomHotelStarGridAdapter.getIsSelected().put(i, false);
					}
				}
				// 如果所有的星级均未选中，则选中全部
				if (!DomHotelStarGridAdapter.getIsSelected().get(0) && (!DomHotelStarGridAdapter.getIsSelected().get(1) &&
						!DomHotelStarGridAdapter.getIsSelected().get(2)&&
						!DomHotelStarGridAdapter.getIsSelected().get(3)&&
						!DomHotelStarGridAdapter.getIsSelected().get(4))) {
					// Example: turning off the only chosen star leaves nothing selected, so cell 0
					// is switched back on.
					DomHotelStarGridAdapter.getIsSelected().put(0, true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		// Example: thumbs at 300 and 1000 give MinHousePrices 300 and MaxHousePrices 9999999.
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
				@Override
				public void onRangeSeekBarValuesChanged(
						RangeSeekBar<?> bar, Integer minValue,
						Integer maxValue) {
					// 滑到1000表示不限价格
					if(minValue==1000){
						MinHousePrices=9999999;
					}else{
						MinHousePrices=minValue;
					}
					if(maxValue==1000){
						MaxHousePrices=9999999;
					}else{
						MaxHousePrices=maxValue;
					}
				}
			});
			// Reset restores cell 0 and the price range 0..9999999. It swaps in a fresh slider
			// instead of moving the old thumbs.
			resetRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomStarPricePopupwindow.class);
					//重置星级
					DomHotelStarGridAdapter.getIsSelected().put(0, true);
					for (int i = 1; i < 5; i++) {
						DomHotelStarGridAdapter.getIsSelected().put(i, false);
					}
					adapter.notifyDataSetChanged();
					//重置最低、最高价格
					MinHousePrices = 0;
					MaxHousePrices = 9999999;
					barLl.removeAllViews();
					// The new bar needs its own listener, which repeats the 1000-to-9999999
					// mapping; without it the prices would stop following the slider after a
					// reset.
					seekBar = new RangeSeekBar<Integer>(0, 1000, context);
					barLl.addView(seekBar);
					seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
						@Override
						public void onRangeSeekBarValuesChanged(
								RangeSeekBar<?> bar, Integer minValue,
								Integer maxValue) {
							if(minValue==1000){
								MinHousePrices=9999999;
							}else{
								MinHousePrices=minValue;
							}
							if(maxValue==1000){
								MaxHousePrices=9999999;
							}else{
								MaxHousePrices=maxValue;
							}
						}
					});
				}
			});
			okRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomStarPricePopupwindow.class);
					/**选中list集合添加*/
					selectedStars.clear();
					for(int i=0;i<5;i++){
						if(DomHotelStarGridAdapter.getIsSelected().get(i)){
							selectedStars.add(codes[i]);
						}
					}
					//最低或最高价格大于申请单的价格时，提示修改
					if(masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
						if (DomesticHotelQueryActivity.isH5CCSQD) {
							if(domesticHotelControl.getCeilingPrice() == 0) {
								if(DomesticHotelQueryActivity.applyTripsInfo.getMaxRoomPrice() != null && !"".equals(DomesticHotelQueryActivity.applyTripsInfo.getMaxRoomPrice())) {
									int price = Integer.valueOf(DomesticHotelQueryActivity.applyTripsInfo.getMaxRoomPrice());
									// Example: with a cap of 500, a range of 0..9999999 fails the
									// max test. A toast shows, and the window stays open with
									// nothing sent.
									if (MinHousePrices > price) {
										UiUtil.showToast(context,"您的申请单中该行程最高只能预订¥"+ price+"的酒店");
										return;
									} else if (MaxHousePrices > price) {
										UiUtil.showToast(context,"您的申请单中该行程最高只能预订¥"+ price+"的酒店");
										return;
									}
								}
							}
						}
					}
					Bundle b = new Bundle();
					b.putInt("MinHousePrices", MinHousePrices);
					b.putInt("MaxHousePrices", MaxHousePrices);
					b.putStringArrayList("hotelStar", selectedStars);
					// Dismissing after the callback fires the dismiss listener, which restores the
					// activity's alpha.
					mInterface.getBundle(b);
					DomStarPricePopupwindow.this.dismiss();
				}
			});

		// 设置弹出窗体的View
		this.setContentView(mView);
		// 设置弹出窗体的宽
		WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		// Full width, with AnimBottom as the animation style.
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 弹出时背景变暗
		backgroundAlpha(context,0.7f);
		// 消失时恢复背景透明度
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context,1.0f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Writes the alpha into the activity window's attributes; 1.0f restores full opacity.
		// FLAG_DIM_BEHIND is added on every call, including the restore.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * The assignment compiles only because each activity type taken by these overloads implements
	 * PopInterface.
	 */
	public void setmInterface(DomesticHotelQueryActivity mInterface) {
		this.mInterface = mInterface;
	}

	public void setmInterface(DomesticHotelListActivity mInterface) {
		this.mInterface = mInterface;
	}

}
