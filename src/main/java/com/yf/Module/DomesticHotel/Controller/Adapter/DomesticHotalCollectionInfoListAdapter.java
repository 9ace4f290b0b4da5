/*
 * Renders one row per DomesticHotelCollectionInfo, showing the picture, hotel name, business
 * circle, minimum price, star text and recommendation rate. The list is shown as passed in, and
 * upData swaps in a new list and redraws. Pictures load asynchronously through one FinalBitmap per
 * adapter, configured in the constructor to show hotel_no_pic while loading and on failure.
 * DomesticHotalCollectionListAdapter builds one of these adapters for each collection date group.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.CustomView.RoundImageView;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.Function;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollectionInfo;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 收藏夹每天的酒店列表的adapter
 */
public class DomesticHotalCollectionInfoListAdapter extends BaseAdapter {

    private List<DomesticHotelCollectionInfo> datas = new ArrayList<DomesticHotelCollectionInfo>();
    private Context context;
    private int select = -1;
    FinalBitmap finalBitmap;

    /**
     * The given list replaces the empty default without being copied. The placeholder settings are
     * applied before any display call, so loading and failed images fall back to hotel_no_pic.
     */
    public DomesticHotalCollectionInfoListAdapter(Context mContext, List<DomesticHotelCollectionInfo> mDatas) {
        context = mContext;
        datas = mDatas;
        finalBitmap = FinalBitmap.create(mContext);// 初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);
        finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);
    }

    /**
     * Replaces the list reference and redraws; a null list makes the following getCount call
     * throw.
     */
    public void upData(List<DomesticHotelCollectionInfo> mDatas) {
        datas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DomesticHotelCollectionInfo mcontent = datas.get(position);
        ViewHolder vh = null;
        // Child views are looked up once per inflated row and cached in the ViewHolder, so
        // recycled rows skip findViewById.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.domestichotel_list_item, null);
            vh.hotal_title_tv = (TextView) view.findViewById(R.id.hotal_title_tv);
            vh.hotal_address_tv = (TextView) view.findViewById(R.id.hotal_address_tv);
            vh.hotal_price_tv = (TextView) view.findViewById(R.id.hotal_price_tv);
            vh.hotal_pic_iv = (RoundImageView) view.findViewById(R.id.hotal_pic_iv);
            vh.hotal_pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vh.hotel_weigui_iv = (ImageView) view.findViewById(R.id.hotel_weigui_iv);
            vh.hotel_fanxian_iv = (ImageView) view.findViewById(R.id.hotel_fanxian_iv);
            vh.hotel_zhixiao_iv = (ImageView) view.findViewById(R.id.hotel_zhixiao_iv);
            vh.hotel_xie_iv = (ImageView) view.findViewById(R.id.hotel_xie_iv);
            vh.manfang_iv = (ImageView) view.findViewById(R.id.manfang_iv);
            vh.wfyd_tv = (TextView) view.findViewById(R.id.wfyd_tv);
            vh.item_hotel_list_tj_tv = (TextView) view
                    .findViewById(R.id.item_hotel_list_tj_tv);
            vh.item_hotel_list_fx_tv = (TextView) view
                    .findViewById(R.id.item_hotel_list_fx_tv);
            vh.item_hotel_list_tjl_tv = (TextView) view
                    .findViewById(R.id.item_hotel_list_tjl_tv);
            vh.priceRL = (RelativeLayout) view
                    .findViewById(R.id.item_hotel_list_price_ll);
            vh.noDataTv = (TextView) view
                    .findViewById(R.id.item_hotel_list_nodata_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // A recycled row may still hold the previous hotel's bitmap, so the no-URL case sets the
        // placeholder explicitly instead of leaving the image unchanged.
        if (mcontent.getPictureUrl() != null) {
            //加载图片三件套
            finalBitmap.display(vh.hotal_pic_iv, mcontent.getPictureUrl());
        } else {
            vh.hotal_pic_iv.setImageResource(R.drawable.hotel_no_pic);
        }
        vh.hotal_pic_iv.setRect_adius(0.0f);// 不带圆角的设置
        vh.hotal_title_tv.setText(mcontent.getHotelName());
        vh.hotal_address_tv.setText(mcontent.getHotelBusinessCircle());
        // 价格达到9999999及以上时不显示价格
        int minPrice = (int) Double.parseDouble(mcontent.getHotelMinPrice());
        Constant.getInstance();
        // Both the price text and its container are toggled in both branches, so a recycled row
        // does not keep another hotel's visibility. The text is still set below even when hidden.
        if (minPrice >= 9999999) {
            vh.hotal_price_tv.setVisibility(View.GONE);
            vh.priceRL.setVisibility(View.GONE);
        } else {
            vh.hotal_price_tv.setVisibility(View.VISIBLE);
            vh.priceRL.setVisibility(View.VISIBLE);
        }

        vh.hotal_price_tv.setText(minPrice + "");
        // The cashback icon is hidden on every row, whatever the data holds.
        vh.hotel_fanxian_iv.setVisibility(View.GONE);

        // A zero or negative assessed star falls back to the category value, and either one is
        // turned into display text by getStarLevelStrByNum.
        if (mcontent.getAssessHotelStar() <= 0) {
            vh.item_hotel_list_fx_tv.setText(Function.getInstance().getStarLevelStrByNum(mcontent.getCategory()));
        } else {
            vh.item_hotel_list_fx_tv.setText(Function.getInstance().getStarLevelStrByNum(mcontent.getAssessHotelStar()));
        }

        vh.noDataTv.setVisibility(View.GONE);

        // 推荐率

        if (mcontent.getRecommendedProbability() != null
                && !"".equals(mcontent.getRecommendedProbability())) {
            // A percent sign is appended, so "95" shows as 95%. Visibility is switched on
            // item_hotel_list_tj_tv, not on the rate view itself.
            vh.item_hotel_list_tjl_tv.setText(mcontent.getRecommendedProbability() + "%");
            vh.item_hotel_list_tj_tv.setVisibility(View.VISIBLE);
        } else {
            vh.item_hotel_list_tj_tv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        RoundImageView hotal_pic_iv;
        TextView hotal_title_tv, hotal_address_tv, hotal_price_tv;
        ImageView hotel_weigui_iv /* 违规*/, hotel_fanxian_iv, hotel_zhixiao_iv
                /* 直销 */, hotel_xie_iv, manfang_iv/* 满房 */;
        TextView wfyd_tv;
        TextView item_hotel_list_tj_tv /* 推荐 */, item_hotel_list_fx_tv,
                item_hotel_list_tjl_tv;
        RelativeLayout priceRL;
        TextView noDataTv;
    }
}
