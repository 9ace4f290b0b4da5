/*
 * Shows a full-screen list for picking a bank or card type from two fixed parallel arrays of names
 * and ids. The row given to the constructor is highlighted first. A tap moves the check mark,
 * passes the row's name, id and position back through ChooseBankInterface, and closes the window.
 * setmInterface must be called before any row is tapped, because the click handler calls the
 * callback directly. The activity is dimmed to 0.7 alpha while the popup exists.
 */
package com.yf.Common.CustomView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreditCardActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 选择银行卡弹出窗
 */
@SuppressLint("InflateParams")
public class DomHotelChooseBankPopupwindow extends PopupWindow {

	private View mView;
	private Context context;
	private ImageView cancel;
	private ListView listView;
	private BankListAdapter adapter;
	/**
	 * This field is null until setmInterface is called, and the item click uses it without a
	 * check.
	 */
	private ChooseBankInterface mInterface;// 传递数据的接口

	// 银行类型的id
	private String cardTypeId[] = { "1", "4", "3", "2", "10", "5", "6", "21", "8", "22", "9", "28", "23", "7", "24", "26", "25",
			"27", "29", "11", "12", "13", "15" };
	// 银行类型的name
	private String[] cardTypeName = { "招商银行", "中国建设银行", "中国工商银行", "中国银行", "交通银行", "中信银行", "广发银行", "中国民生银行", "兴业银行",
			"上海浦东发展银行", "中国光大银行", "中国农业银行", "平安银行", "深圳发展银行", "北京银行", "上海银行", "华夏银行", "中国邮政储蓄银行", "宁波银行",
			"VISA", "MASTERCARD", "AMEX", "JCB" };

	private String cardType;
	/**
	 * The row to highlight on open. A value that equals no row index, such as -1, highlights
	 * nothing.
	 */
	private int position;

	public DomHotelChooseBankPopupwindow(Activity context, int position) {
		super(context);
		this.context = context;
		this.position = position;
		try {
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(Activity context) throws JSONException, UnsupportedEncodingException {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pop_choose_bank, null);
		cancel = (ImageView) mView.findViewById(R.id.cancel_img);
		listView = (ListView) mView.findViewById(R.id.listview);
		adapter = new BankListAdapter();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomHotelChooseBankPopupwindow.class);
				dismiss();
			}
		});

		listView.setAdapter(adapter);
		// The selection is set before the window is shown, so the first layout pass already draws
		// the check mark.
		adapter.setSelectPosition(position);
		// ListView的item的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DomHotelChooseBankPopupwindow.class);
				// Updating the highlight only matters within this instance, since the window is
				// closed right after.
				adapter.setSelectPosition(position);
				// 点击事件传递数据 --- 利用接口
				// 银行名称和卡类型
				mInterface.getData(cardTypeName[position], cardTypeId[position], position);

				dismiss();
			}
		});

		setContentView(mView);

		@SuppressWarnings("static-access")
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		// Matching the parent in both directions makes the popup cover the screen; the list layout
		// controls what is visible.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dim here is 0.7, which is lighter than the 0.3 used by the other popups.
		backgroundAlpha(context, (float) 0.7);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity mcontext, float bgAlpha) {
		// Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Only the alpha
		// is reset on dismiss.
		WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mcontext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mcontext.getWindow().setAttributes(lp);
	}

	/**
	 * ---------银行列表适配器------------
	 */
	private class BankListAdapter extends BaseAdapter {

		/**
		 * -1 matches no row, so nothing is checked until a position is set.
		 */
		private int selectPosition = -1;

		public int getSelectPosition() {
			return selectPosition;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		@Override
		public int getCount() {
			return cardTypeName.length;
		}

		@Override
		public Object getItem(int position) {
			return cardTypeName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is allocated on every call but replaced by the tagged one when a view
			// is recycled.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_bank_listview, null);
				holder.textview = (TextView) convertView.findViewById(R.id.textview);
				holder.checkImg = (ImageView) convertView.findViewById(R.id.check_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textview.setText(cardTypeName[position]);
			// Both branches set the colour and the check visibility, because a recycled row keeps
			// whatever state its previous position left.
			if (selectPosition == position) {
				holder.textview.setTextColor(context.getResources().getColor(R.color.bluer_color));
				holder.checkImg.setVisibility(View.VISIBLE);
			} else {
				holder.textview.setTextColor(context.getResources().getColor(R.color.h585858));
				holder.checkImg.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView textview;
			ImageView checkImg;
		}

	}

	/**
	 * The parameter is typed as the credit-card activity, so only that activity can register as
	 * the callback.
	 */
	public void setmInterface(DomesticHotelCreditCardActivity mInterface) {
		this.mInterface = mInterface;
	}

	public interface ChooseBankInterface {
		/**
		 * The parameters are the display name, the card type id and the tapped row index.
		 */
		public void getData(String string, String string2, int position);
	}
}
