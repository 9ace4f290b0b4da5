/*
 * Shows a hotel type picker for the query passed in as "hotelQuery". Each of its four rows stands
 * for one pair of agreement type and payment type: all hotels (All/All), pay on arrival (All/pay),
 * prepaid (All/prepaid) and agreement hotels (ApplyClient/All). setDefaultView highlights the row
 * that matches the query's current pair. A click writes the row's pair into the query, and
 * backActivity returns the query with a display name. The three rows other than "all" first look
 * for a permission token in the "limitString" preference; if it is missing they show a toast and
 * leave both the screen and the query unchanged.
 */
package com.yf.Hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;

/**
 * <p>Title:FilterByHotelTypeActivity</p>
 * <p>Description:酒店类型筛选器</p>
*/
@SuppressLint("ResourceAsColor")
public class FilterByHotelTypeActivity extends BaseActivity{
	/**
	 * Same lifecycle as the other pickers: set in onCreate and reset in onDestroy.
	 */
	public static FilterByHotelTypeActivity staticActivity = null;
	
	/**
	 * Outer background layout; tapping it closes the picker without a result.
	 */
	private RelativeLayout RL;
	
	/**所有酒店*/
	private RelativeLayout allHotelRL;
	private TextView allHotelTV;
	private ImageView allHotelImgV;
	
	/**现付酒店*/
	private RelativeLayout spotHotelRL;
	private TextView spotHotelTV;
	private ImageView spotHotelImgV;
	
	/**预付酒店*/
	private RelativeLayout advanceRL;
	private TextView advanceTV;
	private ImageView advanceImgV;
	
	/**协议酒店*/
	private RelativeLayout agreementRL;
	private TextView agreementTV;
	private ImageView agreementImgV;
	
	/**传递过来的酒店查询类*/
	private QueryHotelRequest queryHotelReq;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_by_hotel_type_popup_window);
		staticActivity = this;
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// A missing query closes the screen before any view is bound or any listener is set.
		queryHotelReq = (QueryHotelRequest) bundle.getSerializable("hotelQuery");
		if (queryHotelReq == null) {
			UiUtil.showToast(this, "数据丢失，请重试");
			AppManager.getAppManager().finishActivity();
		}else {
			init();
			setDefaultView();
			setEvent();
		}
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so a newer instance registered in the meantime
        // stays reachable.
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }
    
    private void init()
    {
    	allHotelRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_type_popup_window_all_hotel_rl);
    	allHotelTV = (TextView)findViewById(R.id.filter_by_hotel_type_popup_window_all_hotel_tv);
    	allHotelImgV = (ImageView)findViewById(R.id.filter_by_hotel_type_popup_window_all_hotel_imgv);
    	spotHotelRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_type_popup_window_spot_hotel_rl);
    	spotHotelTV = (TextView)findViewById(R.id.filter_by_hotel_type_popup_window_spot_hotel_tv);
    	spotHotelImgV = (ImageView)findViewById(R.id.filter_by_hotel_type_popup_window_spot_hotel_imgv);
    	advanceRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_type_popup_window_advance_rl);
    	advanceTV = (TextView)findViewById(R.id.filter_by_hotel_type_popup_window_advance_tv);
    	advanceImgV = (ImageView)findViewById(R.id.filter_by_hotel_type_popup_window_advance_imgv);
    	agreementRL = (RelativeLayout)findViewById(R.id.filter_by_hotel_type_popup_window_agreement_hotel_rl);
    	agreementTV = (TextView)findViewById(R.id.filter_by_hotel_type_popup_window_agreement_hotel_tv);
    	agreementImgV = (ImageView)findViewById(R.id.filter_by_hotel_type_popup_window_agreement_hotel_imgv);
    	RL = (RelativeLayout) findViewById(R.id.filter_by_hotel_type_popup_window_rl);
    }
    
    /**设置初始显示布局*/
    private void setDefaultView()
    {
    	// A row is highlighted only when both values match its exact pair. A mixed pair such as
    	// ApplyClient with prepaid leaves all four rows black.
    	int agreementType = queryHotelReq.getAgreementType();
    	int paymentType = queryHotelReq.getPaymentType();
		if (agreementType == E_HotelAgreementType.All && paymentType == E_HotelPaymentType.All) {//不限协议与支付方式，即“所有酒店”
			allHotelTV.setTextColor(0xff41ceaa);
			allHotelImgV.setVisibility(View.VISIBLE);
		}else {
			allHotelTV.setTextColor(Color.BLACK);
			allHotelImgV.setVisibility(View.GONE);
		}
		if (agreementType == E_HotelAgreementType.All && paymentType == E_HotelPaymentType.pay) {
			spotHotelTV.setTextColor(0xff41ceaa);
			spotHotelImgV.setVisibility(View.VISIBLE);
		}else {
			spotHotelTV.setTextColor(Color.BLACK);
			spotHotelImgV.setVisibility(View.GONE);
		}
		if (agreementType == E_HotelAgreementType.All && paymentType == E_HotelPaymentType.prepaid) {
			advanceTV.setTextColor(0xff41ceaa);
			advanceImgV.setVisibility(View.VISIBLE);
		}else {
			advanceTV.setTextColor(Color.BLACK);
			advanceImgV.setVisibility(View.GONE);
		}
		if (agreementType == E_HotelAgreementType.ApplyClient && paymentType == E_HotelPaymentType.All) {
			agreementTV.setTextColor(0xff41ceaa);
			agreementImgV.setVisibility(View.VISIBLE);
		}else {
			agreementTV.setTextColor(Color.BLACK);
			agreementImgV.setVisibility(View.GONE);
		}
    }
    
    /**设置点击事件*/
    private void setEvent()
    {
    	// The "all hotels" row needs no permission and always resets the filter to All/All.
    	allHotelRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				allHotelTV.setTextColor(0xff41ceaa);
				allHotelImgV.setVisibility(View.VISIBLE);
				spotHotelTV.setTextColor(Color.BLACK);
				spotHotelImgV.setVisibility(View.GONE);
				advanceTV.setTextColor(Color.BLACK);
				advanceImgV.setVisibility(View.GONE);
				agreementTV.setTextColor(Color.BLACK);
				agreementImgV.setVisibility(View.GONE);
				queryHotelReq.setAgreementType(E_HotelAgreementType.All); //都选
				queryHotelReq.setPaymentType(E_HotelPaymentType.All);
				backActivity("所有酒店");
			}
		});
    	spotHotelRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 权限流程控制客户获取权限
				SharedPreferences sharepreferences = getSharedPreferences("limitList", MODE_PRIVATE);
				// 取出key=limitString的数据,如果没有数据,返回空串
				String contacts = sharepreferences.getString("limitString", "");
				// contains is a substring test on the stored token string. Because the default is
				// "", with no saved list every gated row is refused. The query is changed only in
				// the else branch, so a refusal keeps the previous filter.
				if (!contacts.contains("HotelXF")) {
					UiUtil.showToast(FilterByHotelTypeActivity.this, "非常抱歉，贵公司不允许订现付酒店");
				}else {
					spotHotelTV.setTextColor(0xff41ceaa);
					spotHotelImgV.setVisibility(View.VISIBLE);
					allHotelTV.setTextColor(Color.BLACK);
					allHotelImgV.setVisibility(View.GONE);
					advanceTV.setTextColor(Color.BLACK);
					advanceImgV.setVisibility(View.GONE);
					agreementTV.setTextColor(Color.BLACK);
					agreementImgV.setVisibility(View.GONE);
					queryHotelReq.setAgreementType(E_HotelAgreementType.All);
					queryHotelReq.setPaymentType(E_HotelPaymentType.pay); //24是现付
					backActivity("现付酒店");
				}
				
			}
		});
    	advanceRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 权限流程控制客户获取权限
				SharedPreferences sharepreferences = getSharedPreferences("limitList", MODE_PRIVATE);
				// 取出key=limitString的数据,如果没有数据,返回空串
				String contacts = sharepreferences.getString("limitString", "");
				// Prepaid needs the "HotelYF" token. On refusal the screen stays open so the user
				// can choose another row.
				if (!contacts.contains("HotelYF")) {
					UiUtil.showToast(FilterByHotelTypeActivity.this, "非常抱歉，贵公司不允许订预付酒店");
				}else {
					advanceTV.setTextColor(0xff41ceaa);
					advanceImgV.setVisibility(View.VISIBLE);
					spotHotelTV.setTextColor(Color.BLACK);
					spotHotelImgV.setVisibility(View.GONE);
					allHotelTV.setTextColor(Color.BLACK);
					allHotelImgV.setVisibility(View.GONE);
					agreementTV.setTextColor(Color.BLACK);
					agreementImgV.setVisibility(View.GONE);
					queryHotelReq.setAgreementType(E_HotelAgreementType.All);
					queryHotelReq.setPaymentType(E_HotelPaymentType.prepaid); //26是预付
					backActivity("预付酒店");
				}
			}
		});
    	agreementRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 权限流程控制客户获取权限
				SharedPreferences sharepreferences = getSharedPreferences("limitList", MODE_PRIVATE);
				// 取出key=limitString的数据,如果没有数据,返回空串
				String contacts = sharepreferences.getString("limitString", "");
				// Agreement hotels need the "HotelXY" token. They are the only row that changes
				// the agreement type and not the payment type.
				if (!contacts.contains("HotelXY")) {
					UiUtil.showToast(FilterByHotelTypeActivity.this, "非常抱歉，贵公司不允许订协议酒店");
				}else {
					agreementTV.setTextColor(0xff41ceaa);
					agreementImgV.setVisibility(View.VISIBLE);
					advanceTV.setTextColor(Color.BLACK);
					advanceImgV.setVisibility(View.GONE);
					spotHotelTV.setTextColor(Color.BLACK);
					spotHotelImgV.setVisibility(View.GONE);
					allHotelTV.setTextColor(Color.BLACK);
					allHotelImgV.setVisibility(View.GONE);
					// Payment goes back to All, so an earlier pay or prepaid restriction is
					// dropped when switching to agreement hotels.
					queryHotelReq.setAgreementType(E_HotelAgreementType.ApplyClient); //2是协议
					queryHotelReq.setPaymentType(E_HotelPaymentType.All);
					backActivity("协议酒店");
				}
			}
		});
    	// Closes without calling setResult, so the caller gets no RESULT_OK and no edited query.
    	RL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
    }
    
    /**
     * typeName is the label of the chosen row, returned next to the edited query so the caller can
     * show the active filter.
     */
    private void backActivity(String typeName) {
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putString("typeName", typeName);
    	bundle.putSerializable("hotelQuery", queryHotelReq);
    	intent.putExtras(bundle);
    	// The result has to be set before finishing, or the caller never receives it.
    	setResult(RESULT_OK, intent);
    	AppManager.getAppManager().finishActivity();
    }
    
}
