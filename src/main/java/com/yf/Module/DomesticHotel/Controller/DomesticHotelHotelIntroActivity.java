/*
 * Shows a hotel's static details from a GetHotelDetailNewResponse passed as a serializable Intent
 * extra, without making any network request. onCreate binds views through init and calls setData
 * only when the extra is present; otherwise it shows a toast and leaves the views as laid out.
 * setData fills in the name, star label, opening and renovation times, services grid and four
 * facility sections, hiding each part whose data is empty. It also wires the phone icon to a
 * confirm-then-call dialog.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.MyGridView;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.GetHotelDetailNewResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 酒店详情
 */
@Instrumented
public class DomesticHotelHotelIntroActivity extends BaseActivity {
    private ImageButton goBack;
    private TextView title;

    private Intent hotelIntent;
    private GetHotelDetailNewResponse response;

    private TextView hotelNameTv;//酒店名字
    private TextView starTv;//几星
    private TextView kaiyeshijian;
    private TextView kaiyeshijianTv;
    private TextView zhuangxiushijian;
    private TextView zhuangxiushijianTv;

    private TextView fangjiansheshiTv;
    private TextView yulesheshiTv;
    private TextView huiyisheshiTv;
    private TextView canyinsheshiTv;
    private MyGridView gridview;

    private ImageView phoneImg;
    /**
     * Copied from the response in setData and read later by the phone click handler and its
     * dialog.
     */
    private String phoneNum;

    private RelativeLayout timeInfoRl;
    private LinearLayout fuwuLl, fangjiansheshiLl, yulesheshiLl, huiyisheshiLl, canyinsheshiLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_hotel_hotel_intro);
        hotelIntent = getIntent();

        // The key must match the one the caller used when putting the response in the Intent; a
        // missing extra yields null, which leads to the toast branch below.
        response = (GetHotelDetailNewResponse) hotelIntent.getSerializableExtra("GetHotelDetailNewResponse");

        init();
        if(response!=null){
            setData();
        }else{
            UiUtil.showToast(this,"数据异常，请返回重试。");
        }
    }

    /**
     * Only looks up views and wires the back button; it must run before setData, which writes into
     * these fields.
     */
    private void init() {
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelHotelIntroActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("酒店详情");

        hotelNameTv = (TextView) findViewById(R.id.hotel_name_tv);
        starTv = (TextView) findViewById(R.id.star_tv);
        kaiyeshijian = (TextView) findViewById(R.id.kaiyeshijian);
        kaiyeshijianTv = (TextView) findViewById(R.id.kaiyeshijian_tv);
        zhuangxiushijian = (TextView) findViewById(R.id.zhuangxiushijian);
        zhuangxiushijianTv = (TextView) findViewById(R.id.zhuangxiushijian_tv);

        fangjiansheshiTv = (TextView) findViewById(R.id.fangjiansheshi_tv);
        yulesheshiTv = (TextView) findViewById(R.id.yulesheshi_tv);
        huiyisheshiTv = (TextView) findViewById(R.id.huiyisheshi_tv);
        canyinsheshiTv = (TextView) findViewById(R.id.canyinsheshi_tv);

        phoneImg = (ImageView) findViewById(R.id.phone_img);
        timeInfoRl = (RelativeLayout) findViewById(R.id.time_info_rl);
        fuwuLl = (LinearLayout) findViewById(R.id.fuwu_ll);
        fangjiansheshiLl = (LinearLayout) findViewById(R.id.fangjiansheshi_ll);
        yulesheshiLl = (LinearLayout) findViewById(R.id.yulesheshi_ll);
        huiyisheshiLl = (LinearLayout) findViewById(R.id.huiyisheshi_ll);
        canyinsheshiLl = (LinearLayout) findViewById(R.id.canyinsheshi_ll);
        gridview = (MyGridView) findViewById(R.id.gridview);
    }

    private void setData() {
        Log.e("tag","传过来数据了");
        hotelNameTv.setText(response.getHotelName());
        // A star string that does not parse as an int shows the "no rating" text.
        // Values 1–7 get a Chinese label; any other number shows the "no rating" text.
        int star = 0;
        try {
            star = Integer.parseInt(response.getHotelStar());
        } catch (NumberFormatException e) {
            star = 0;
        }
        starTv.setText(toCHineseStar(star));

        phoneNum = response.getHotelTel();
        // The whole time block is hidden only when both the opening and decoration times are null
        // or empty. Otherwise the two checks below hide the kaiyeshijian or zhuangxiushijian view
        // for whichever time is empty.
        if ("".equals(response.getHotelOpeningTime()) || response.getHotelOpeningTime() == null) {
            if ("".equals(response.getHotelDecorationTime()) || response.getHotelDecorationTime() == null) {
                timeInfoRl.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(response.getHotelOpeningTime())) {
            kaiyeshijianTv.setText(response.getHotelOpeningTime());
        } else {
            kaiyeshijian.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(response.getHotelDecorationTime())) {
            zhuangxiushijianTv.setText(response.getHotelDecorationTime());
        } else {
            zhuangxiushijian.setVisibility(View.GONE);
        }


        phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelHotelIntroActivity.class);
                Log.e("tag","点击了");
                // phoneNum is read at click time; if it is null or empty, a toast is shown instead
                // of the dialog.
                if(TextUtils.isEmpty(phoneNum)){
                    UiUtil.showToast(DomesticHotelHotelIntroActivity.this,"抱歉，暂无酒店电话信息");
                }else {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelHotelIntroActivity.this, "示例出行", "确定");
                    builder.content("是否拨打:" + phoneNum);
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // ACTION_CALL places the call directly but needs the CALL_PHONE
                            // permission. Without it, startActivity throws SecurityException, and
                            // the fallback opens the dialer with the same tel: URI so the user can
                            // still place the call.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }
            }
        });

        // Services fill the grid with one cell per string through ArrayAdapter, showing each in
        // my_textview within the item layout. A null or empty array hides the whole services
        // section.
        if(response.getHotelServices()!=null&&response.getHotelServices().length!=0){
            gridview.setAdapter(new ArrayAdapter(
                    this,R.layout.item_dom_hotel_intro_gridview,
                    R.id.my_textview,response.getHotelServices()));
        }else{
            fuwuLl.setVisibility(View.GONE);
        }
        // Each facility section shows only the first string of its array, and any further entries
        // are not displayed. A null or empty array hides that section.
        if(response.getRoomFacilities()!=null&&response.getRoomFacilities().length!=0){
            fangjiansheshiTv.setText(response.getRoomFacilities()[0]);
        }else{
            fangjiansheshiLl.setVisibility(View.GONE);
        }
        if(response.getEntertainmentFacilities()!=null&&response.getEntertainmentFacilities().length!=0){
            yulesheshiTv.setText(response.getEntertainmentFacilities()[0]);
        }else{
            yulesheshiLl.setVisibility(View.GONE);
        }
        if(response.getConferenceFacilities()!=null&&response.getConferenceFacilities().length!=0){
            huiyisheshiTv.setText(response.getConferenceFacilities()[0]);
        }else{
            huiyisheshiLl.setVisibility(View.GONE);
        }
        if(response.getCateringFacilities()!=null&&response.getCateringFacilities().length!=0){
            canyinsheshiTv.setText(response.getCateringFacilities()[0]);
        }else{
            canyinsheshiLl.setVisibility(View.GONE);
        }

    }

    /**
     * Each case breaks, so exactly one label is assigned; the initial value is what an unmatched
     * number returns. For example, 5 gives "五星级" while 8 keeps "暂无星级数据".
     */
    private String toCHineseStar(int star) {
        String chineseStar = "暂无星级数据";
        switch (star) {
            case 1:
                chineseStar = "一星级";
                break;
            case 2:
                chineseStar = "二星级";
                break;
            case 3:
                chineseStar = "三星级";
                break;
            case 4:
                chineseStar = "四星级";
                break;
            case 5:
                chineseStar = "五星级";
                break;
            case 6:
                chineseStar = "六星级";
                break;
            case 7:
                chineseStar = "七星级";
                break;
        }
        return chineseStar;
    }
}
