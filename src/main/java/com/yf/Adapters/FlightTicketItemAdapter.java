/*
 * Binds a list of flights to rows of a flight ticket list screen and turns a tap on a row's
 * booking button into the next booking step. getView fills each recycled row from the flight's
 * first price entry and shows badges, stops, the code-share carrier and a violation warning. When
 * the row's flight ID equals openFlag, getView expands the remaining cabins into a grid served by
 * FlightTicketItemCabinAdapter. Booking goes through onClickBookBT, either straight from the row
 * button or through cabinItemOnClick for one chosen cabin; it stores the chosen flight in the
 * application's object cache under string keys, then finishes, restarts or advances the activity
 * according to style, violate, tripType and tripNum. isTime reads the first leg back from that
 * cache, so the first leg must be saved before a second leg is booked.
 */
package com.yf.Adapters;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Airplanes.FillOutOrderActivity;
import com.yf.Airplanes.FlightTicketListActivity;
import com.yf.Airplanes.IllegalReasonActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.CustomView.SelectFlightGridView;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Holds the owning list activity itself as context, because booking calls its setResult,
 * setSecondView, getThisFlightQueryRequest and startActivityForResult, not just plain Context
 * methods.
 */
public class FlightTicketItemAdapter extends BaseAdapter {
    /**
     * Leg being chosen: 1 for the first, 2 for the second. 0 passes onClickBookBT without clearing
     * caches, and any other value makes it close the screen.
     */
    private int tripNum;
    /**
     * Trip kind switched on in onClickBookBT: 1 single, 2 round trip, 3 multi-leg, per the case
     * comments there. Other values reach the default cases and do nothing after the cache work.
     */
    private int tripType;
    /**
     * Never null, because the setter swaps null for an empty list, so getCount returns 0 instead
     * of failing.
     */
    private List<FlightInfo> flightTicketList = new ArrayList<FlightInfo>();
    private FlightTicketListActivity context;
    /**
     * Compared with equals in onClickBookBT and isTime, so it must not be null. "plane_change1"
     * and "plane_change2" select the rebooking paths, and any other value selects normal booking.
     */
    private String style = "";//跳转是否 改签
    /**
     * Flight ID of the violating row whose warning panel is shown. Empty means no row has claimed
     * it yet, and getView fills it with the first violating row it binds.
     */
    private String filterStartId = "" ;
    /**
     * Gates the whole violation block in getView; while false, the violation mark and warning
     * panel stay hidden on every row.
     */
    private boolean isMeet=false;
    /**
     * Flight ID of the row whose extra cabins are expanded; empty means every row is collapsed.
     */
    private String openFlag="";
    /**
     * The list starts empty until setFlightTicketList is called, so the adapter can be attached
     * before data arrives.
     */
    public FlightTicketItemAdapter(int tripType, int tripNum, FlightTicketListActivity context) {
        this.context = context;
        this.tripNum = tripNum;
        this.tripType = tripType;
    }

    public List<FlightInfo> getFlightTicketList() {
        return flightTicketList;
    }

    /**
     * Replaces the list and style together. The list is kept by reference, so changes the caller
     * later makes to it show up on the next bind.
     */
    public void setFlightTicketList(List<FlightInfo> flightTicketList,
                                    String style) {
        this.flightTicketList = flightTicketList == null ? new ArrayList<FlightInfo>()
                : flightTicketList;
        this.style = style;
    }


    public String getFilterStartId() {
        return filterStartId;
    }

    public void setFilterStartId(String filterStartId) {
        this.filterStartId = filterStartId;
    }


    public boolean isMeet() {
        return isMeet;
    }

    public void setMeet(boolean isMeet) {
        this.isMeet = isMeet;
    }


    public String getOpenFlag() {
        return openFlag;
    }

    /**
     * Null becomes empty, so getView's trim and equals calls on openFlag never see null.
     */
    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag==null?"":openFlag;
    }

    @Override
    public int getCount() {
        return flightTicketList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightTicketList.get(position);
    }

    /**
     * The position doubles as the ID, so IDs do not follow a flight when the list is replaced or
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but kept only for a newly inflated row; for a
        // recycled row it is replaced by the one stored in the tag.
        ViewHold viewHold = new ViewHold();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flight_ticket_list_new, null);
            viewHold.warningRL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_warning_rl);
            viewHold.startTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_time_tv);
            viewHold.endTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_time_tv);
            viewHold.startPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_place_tv);
            viewHold.endPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_place_tv);
            viewHold.priceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_price_tv);
            viewHold.discountTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_discount_tv);
            viewHold.bookingBT = (Button) convertView.findViewById(R.id.flight_ticket_list_item_booking_bt);
            viewHold.actualInfoLL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_ll);
            viewHold.actualInfoTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_tv);
            viewHold.infoFlightTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
            viewHold.infoPositionTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_position_tv);
            viewHold.afterTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_after_tv);
            viewHold.flight_ticket_list_item_jt_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_jt_tv);
            viewHold.cabinGridView = (SelectFlightGridView) convertView.findViewById(R.id.flight_ticket_list_gridview);
            viewHold.cabinLineView = (View) convertView.findViewById(R.id.flight_ticket_list_cabin_show_view);
            viewHold.noCabinTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_no_cabin_tv);
            viewHold.modelTv  = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_model_tv);
            viewHold.tv_flight_ticket_list_airbodytype = (TextView) convertView.findViewById(R.id.tv_flight_ticket_list_airbodytype);//机身类型
            viewHold.tv_view_line = (View) convertView.findViewById(R.id.tv_view_line);

            viewHold.flight_zhangkai_iv = (ImageView) convertView.findViewById(R.id.flight_zhangkai_iv);
            viewHold.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            viewHold.flight_ticket_item_tb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_tb_tv);
            viewHold.flight_ticket_item_sjtb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_sjtb_tv);
            viewHold.weigui_tv =(TextView)convertView.findViewById(R.id.weigui_tv);
            viewHold.flight_ticket_list_item_number_tv =(TextView)convertView.findViewById(R.id.flight_ticket_list_item_number_tv);
            viewHold.flight_ticket_list_item_date_total_tv =(TextView)convertView.findViewById(R.id.flight_ticket_list_item_date_total_tv);
            viewHold.xie_or_dai_tv =(TextView)convertView.findViewById(R.id.xie_or_dai_tv);
            viewHold.b2g_tv =(TextView)convertView.findViewById(R.id.b2g_tv);
            viewHold.bottom_ll = (LinearLayout)convertView.findViewById(R.id.bottom_ll);
            // Keeping the holder in the tag lets later binds of this row skip all the findViewById
            // lookups.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Reset first, so a recycled row that was once the last one does not keep the bottom
        // spacing.
        viewHold.bottom_ll.setVisibility(View.GONE);
        if(position==(flightTicketList.size()-1)){
            viewHold.bottom_ll.setVisibility(View.VISIBLE);//最后一个Item添加一点空白
        }

        final FlightInfo thisFlightInfo = flightTicketList.get(position);
        //==机型==
        if(thisFlightInfo.getAirTypeName()!=null&&!"".equals(thisFlightInfo.getAirTypeName())){
            viewHold.modelTv.setVisibility(View.VISIBLE);
            viewHold.modelTv.setText(thisFlightInfo.getAirTypeName());//===============机型==============
        }else{
            viewHold.modelTv.setVisibility(View.GONE);
        }

        //==机身类型==
        if(thisFlightInfo.getAirBodyType()!=null&&!"".equals(thisFlightInfo.getAirBodyType())){
            viewHold.tv_view_line.setVisibility(View.VISIBLE);
            viewHold.tv_flight_ticket_list_airbodytype.setVisibility(View.VISIBLE);
            viewHold.tv_flight_ticket_list_airbodytype.setText(thisFlightInfo.getAirBodyType());//===============机身==============
        }else{
            viewHold.tv_flight_ticket_list_airbodytype.setVisibility(View.GONE);
            viewHold.tv_view_line.setVisibility(View.GONE);
        }

        //==真正获取到第一舱信息进行界面数据填充==
        List<FlightPriceInfoList> flightPriceInfoList = thisFlightInfo.getFlightPriceInfoList();
        if (flightPriceInfoList == null)
            flightPriceInfoList = new ArrayList<FlightPriceInfoList>();
        FlightPriceInfoList flightPriceInfoOne = new FlightPriceInfoList();
        // An empty price list is treated as bad data: a toast is shown, the owning activity is
        // finished, and the row is returned without being bound.
        if (flightPriceInfoList.size()>0){
            flightPriceInfoOne = flightPriceInfoList.get(0);
        }else{
            UiUtil.showToast(context,"机票价格数据异常,请重试。");
            AppManager.getAppManager().finishActivity(context);
            return convertView;
        }

        //==还有多少张==
        if(flightPriceInfoList.get(0).getSeatNum().equals("A")){
            viewHold.flight_ticket_list_item_number_tv .setVisibility(View.GONE);
        }else{
            viewHold.flight_ticket_list_item_number_tv .setVisibility(View.VISIBLE);
            viewHold.flight_ticket_list_item_number_tv .setText(flightPriceInfoList.get(0).getSeatNum()+"张");
        }

        //==是否有B2G协议，==
        if(flightTicketList.get(position).getListB2GErrors()!=null&&flightTicketList.get(position).getListB2GErrors().size()>0){
            String airline = flightTicketList.get(position).getListB2GErrors().get(0).getAirline();
            if(airline!=null&&!"".equals(airline)){
                //拥有协议
                viewHold.b2g_tv.setVisibility(View.VISIBLE);
                viewHold.b2g_tv.setText(airline);
            }else{
                viewHold.b2g_tv.setVisibility(View.GONE);
                viewHold.b2g_tv.setText("");
            }
        }else{
            viewHold.b2g_tv.setVisibility(View.GONE);
            viewHold.b2g_tv.setText("");
        }

        // With isAirPolicy equal to 1, the badge always reads 协 and booking depends on isBooking.
        // Otherwise booking is always offered, and the badge depends on the price fields further
        // below.
        if (flightPriceInfoOne.getIsAirPolicy() == 1){ //1-符合政策 协
            viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
            viewHold.xie_or_dai_tv.setBackgroundResource(R.drawable.xie_or_dai_icon);
            viewHold.xie_or_dai_tv.setText("协");
            if (flightPriceInfoOne.getIsBooking() == 1){ //1 可预订
                viewHold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                // The listener is set on every bind and replaces the one left from the row's
                // earlier flight.
                viewHold.bookingBT.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Departure is read from the list at click time, while the booking itself
                        // uses thisFlightInfo captured at bind time.
                        String day =   flightTicketList.get(position).getDepDate() +" "+flightTicketList.get(position).getDepTime();
                        String day1 = DateUtil.sdf2.format(new Date());//初始化当前日期
                        long dateCha = DateUtil.compareTwoTime(day1, day);//所选时间和当前时间差(不是生活中的几小时几分种)
                        // 3600000 ms is one hour. A result at or under it asks for confirmation in
                        // a dialog before booking, for example 1800000 for thirty minutes; a
                        // larger result books straight away.
                        if(dateCha<=3600000){//一小时以内
                            //弹层
                            CustomDialog.Builder builder = new CustomDialog.Builder(context,
                                    "出行助手", "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // Booking runs only on confirm; cancel just closes the dialog.
                                    onClickBookBT(thisFlightInfo, style);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        } else  {//一小时以外
                            onClickBookBT(thisFlightInfo, style);
                        }
                    }
                });
            }
            else{//不可预订
                viewHold.bookingBT.setBackgroundResource(R.drawable.b2g_no_booking);
                // The listener must be cleared here, because the recycled button may still hold a
                // bookable flight's listener.
                viewHold.bookingBT.setOnClickListener(null);
            }
        }
        else {
            viewHold.xie_or_dai_tv.setBackgroundResource(R.drawable.xie_or_dai_icon);
            viewHold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
            // Same one-hour check as the bookable branch above, but this branch has no isBooking
            // test, so the button always books.
            viewHold.bookingBT.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String day =   flightTicketList.get(position).getDepDate() +" "+flightTicketList.get(position).getDepTime();
                    String day1 = DateUtil.sdf2.format(new Date());//初始化当前日期
                    long dateCha = DateUtil.compareTwoTime(day1, day);//所选时间和当前时间差(不是生活中的几小时几分种)
                    if(dateCha<=3600000){//一小时以内
                        //弹层
                        CustomDialog.Builder builder = new CustomDialog.Builder(context,
                                "出行助手", "继续预订");
                        builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                onClickBookBT(thisFlightInfo, style);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else  {//一小时以外
                        onClickBookBT(thisFlightInfo, style);
                    }

                }
            });

            // A nonzero protocol price shows 协. Otherwise price sources 0 and 1 hide the badge,
            // and any other source shows 代.
            if (flightPriceInfoOne.getIsProtocolPrice() != 0){ //协议价
                viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
                viewHold.xie_or_dai_tv.setText("协");
            }else{
                viewHold.xie_or_dai_tv.setVisibility(View.GONE);
                if (flightPriceInfoOne.getPriceSource() == 0 || flightPriceInfoOne.getPriceSource() == 1){
                    viewHold.xie_or_dai_tv.setVisibility(View.GONE);
                }else{
                    viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
                    viewHold.xie_or_dai_tv.setText("代");
                }
            }
        }

        viewHold.startTimeTV.setText(thisFlightInfo.getDepTime());
        viewHold.endTimeTV.setText(thisFlightInfo.getArrTime());
        // Airport name and terminal are joined with no separator.
        viewHold.startPlaceTV.setText(thisFlightInfo.getOrgAirport()+thisFlightInfo.getDepTerm());
        viewHold.endPlaceTV.setText(thisFlightInfo.getDesAirport()+thisFlightInfo.getArrTerm());

        viewHold.priceTV.setText(flightPriceInfoOne.getTicketPrice());
        // The discount string is parsed as an integer, multiplied by 10, divided by 100.0, and
        // split at the decimal point, and a trailing ".0" is dropped. For example, "75" gives 7.5
        // and shows 7.5折, "50" gives 5.0 and shows 5折, and "100" gives 10.0 and shows 全价. A string
        // that is not an integer makes parseInt throw.
        String[] discount = (Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount())*10)/100.0+"").split("\\.");
        String showDiscount="";
        if("0".equals(discount[1])){
            showDiscount = discount[0];
        }else{
            showDiscount = discount[0]+"."+discount[1];
        }
        double doubleDiscount = Double.valueOf(showDiscount);
        viewHold.discountTV.setVisibility(View.VISIBLE);
        // Above 10 the label is made INVISIBLE, so it keeps its space in the row layout.
        if (doubleDiscount < 10){
            viewHold.discountTV.setText(showDiscount + "折");
        }else if (doubleDiscount == 10){
            viewHold.discountTV.setText("全价");
        }else if (doubleDiscount > 10){
            viewHold.discountTV.setVisibility(View.INVISIBLE);
        }

        viewHold.infoFlightTV.setText(thisFlightInfo.getAirlineName()+ thisFlightInfo.getFlightNo());
        viewHold.infoPositionTV.setText(flightPriceInfoOne.getCabin()+ "/" +flightPriceInfoOne.getCabinType());

        // These four views are reset here and are turned back on only by the code-share, stop and
        // violation blocks below.
        viewHold.actualInfoLL.setVisibility(View.GONE);
        viewHold.afterTV.setVisibility(View.GONE);
        viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.GONE);
        viewHold.warningRL.setVisibility(View.GONE);
        // The airline icon file is named by the first two characters of the flight number, so a
        // flight number shorter than two characters makes substring throw.
        String jcName = "html/android/image/"+thisFlightInfo.getFlightNo().substring(0,2)+".png";

        //获取assets中的航司图标并赋给指定ImageView
        Drawable drawable = Function.getInstance().getImageFromAssetsFile(context,jcName);
        viewHold.flight_ticket_item_tb_tv.setImageDrawable(drawable);

        viewHold.weigui_tv.setVisibility(View.GONE);
        // This block only runs when the list contains violating flights. Otherwise weigui_tv stays
        // hidden.
        if(isMeet){//有违规航班为true，否则false
            // Only entry 0's violate value marks the row. The warning panel opens on just one row,
            // the one whose first flight ID matches filterStartId.
            if (flightPriceInfoList.get(0).getViolate() != 0){ //有违规
                viewHold.weigui_tv.setVisibility(View.VISIBLE);
                // The first violating row bound while filterStartId is empty claims it. That
                // follows bind order rather than list order, and drawing a row changes the adapter
                // field as a side effect.
                if("".equals(filterStartId)){//说明没有展开违规项，所以设置初始id
                    filterStartId = flightTicketList.get(position).getFlightPriceInfoList().get(0).getFlightID();
                    viewHold.warningRL.setVisibility(View.VISIBLE);
                }
                else if(filterStartId.equals(flightTicketList.get(position).getFlightPriceInfoList().get(0).getFlightID())){
                    //展开了该违规项
                    viewHold.warningRL.setVisibility(View.VISIBLE);
                }

            }
            else{
                viewHold.weigui_tv.setVisibility(View.GONE);
            }
        }

        //+1天此处处理
        int days = DateUtil.compareTwoDays(thisFlightInfo.getDepDate(), thisFlightInfo.getArrDate());
        viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
        if(days>0){
            viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.VISIBLE);
            viewHold.flight_ticket_list_item_date_total_tv.setText("+"+days+"天");
        }

        //共享/实际承运人
        if(context.getThisFlightQueryRequest().isNoShare()){
            if (thisFlightInfo.isCodeShare()){

                viewHold.actualInfoLL.setVisibility(View.VISIBLE);

                String actualName = "html/android/image/" + thisFlightInfo.getCarrier().substring(0, 2) + ".png";
                Drawable drawable1 = Function.getInstance().getImageFromAssetsFile(context,actualName);
                viewHold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            }
            else{
                viewHold.actualInfoLL.setVisibility(View.GONE);
            }
        }else{
            if (thisFlightInfo.isCodeShare()){
                viewHold.actualInfoLL.setVisibility(View.VISIBLE);
                String actualName = "html/android/image/"+thisFlightInfo.getCarrier().substring(0,2)+".png";
                Drawable drawable1 =  Function.getInstance().getImageFromAssetsFile(context,actualName);
                viewHold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            }
            else{
                viewHold.actualInfoLL.setVisibility(View.INVISIBLE);
            }
        }

        // Carrier text is written on every row, even when its panel is hidden.
        viewHold.actualInfoTV.setText(thisFlightInfo.getCarrierName()+ thisFlightInfo.getCarrier());//承运人名称+代码
        int stopItemNum = thisFlightInfo.getStopNumber();//经停
        // Stops are shown when getStopNumber is positive, but the names come from
        // getAppStopItemList, so the text stays empty if that list is empty.
        if (stopItemNum > 0) {
            viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.VISIBLE);
            viewHold.afterTV.setVisibility(View.VISIBLE);
            viewHold.iv1.setBackgroundResource(R.drawable.flight_jt);
            String jt = "";
            // Names are joined with commas, and the last comma is cut on the final pass; for
            // example, stops X and Y build "X,Y," and end as "X,Y".
            for (int i = 0; i <flightTicketList.get(position).getAppStopItemList().size() ; i++) {
                jt = jt+flightTicketList.get(position).getAppStopItemList().get(i).getStopCityName()+",";
                if(i==flightTicketList.get(position).getAppStopItemList().size()-1){
                    jt = jt.substring(0,jt.length()-1);
                }
            }
            viewHold.afterTV.setText(jt);
        }else{
            viewHold.iv1.setBackgroundResource(R.drawable.flight_no_jt);
        }


        // Collapsed is the default state; only the row matching openFlag is expanded below.
        viewHold.cabinGridView.setVisibility(View.GONE);
        viewHold.cabinLineView.setVisibility(View.GONE);
        viewHold.noCabinTV.setVisibility(View.GONE);
        viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_zhangkai);
        if(openFlag == null){
            openFlag = "";
        }
        if(!"".equals(openFlag.trim())){
            // Rows are matched by the flight ID of their first price entry, the same ID used for
            // filterStartId.
            if(openFlag.equals(flightTicketList.get(position).getFlightPriceInfoList().get(0).getFlightID())){//如是点击的一级舱
                viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_shouqi);
                // The copy leaves the flight's own list intact while entry 0, already shown on the
                // row itself, is dropped for the grid.
                final List<FlightPriceInfoList> thisCabinList = new ArrayList<FlightPriceInfoList>(flightPriceInfoList);
                thisCabinList.remove(0);
                if (thisCabinList.size() <= 0){
                    viewHold.noCabinTV.setVisibility(View.VISIBLE);
                }else {
                    viewHold.cabinGridView.setVisibility(View.VISIBLE);
                    String day =   flightTicketList.get(position).getDepDate() +" "+flightTicketList.get(position).getDepTime();
                    // A new cabin adapter is built on every bind of the expanded row. It is given
                    // the departure date-time string built the same way as in the click check.
                    FlightTicketItemCabinAdapter cabinAdapter = new FlightTicketItemCabinAdapter(context, thisCabinList, false,tripNum, tripType, thisFlightInfo, style,day);
                    viewHold.cabinGridView.setAdapter(cabinAdapter);
                }
                viewHold.cabinLineView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's subviews. It is static, so it holds no reference to the adapter.
     */
    static class ViewHold {
        RelativeLayout warningRL;
        TextView startTimeTV;
        TextView endTimeTV;
        TextView startPlaceTV;
        TextView endPlaceTV;
        TextView priceTV;
        TextView discountTV;
        Button bookingBT;
        RelativeLayout actualInfoLL;
        TextView actualInfoTV;
        TextView infoFlightTV;
        TextView infoPositionTV;
        TextView afterTV;
        TextView flight_ticket_list_item_jt_tv;
        SelectFlightGridView cabinGridView;
        View cabinLineView;
        TextView noCabinTV;
        TextView modelTv;
        TextView tv_flight_ticket_list_airbodytype;//机身类型
        View  tv_view_line;
        ImageView flight_zhangkai_iv;
        ImageView iv1;
        TextView b2g_tv;
        TextView xie_or_dai_tv;
        TextView flight_ticket_list_item_number_tv;
        TextView flight_ticket_list_item_date_total_tv;
        ImageView flight_ticket_item_tb_tv;
        ImageView flight_ticket_item_sjtb_tv;
        TextView weigui_tv;
        LinearLayout bottom_ll;
    }

    /**
     * Routes one chosen flight, with entry 0 of its price list deciding the violate path;
     * cabinItemOnClick trims that list before calling here. Rebooking styles are checked first and
     * never reach the violate check. Then violate 1 goes to IllegalReasonActivity, violate 2
     * blocks with a dialog, and any other value goes to FillOutOrderActivity or, for the first leg
     * of trip types 2 and 3, to setSecondView(2).
     */
    public void onClickBookBT(final FlightInfo flightInfo, final String style) {
        // For trips other than single trips, the first leg is also stored under key "0x64".
        if(tripType!=1){
            if (tripNum == 1) {
                ((AppContext)context.getApplication()).saveObject(flightInfo, "0x64");
            }
        }

        // Leg 1 drops "0x27" and "0x08", leg 2 drops "0x09", and leg 0 drops nothing and goes on.
        // Any other leg shows a toast, closes the screen and stops here.
        if (tripNum == 1) {
            ((AppContext)context.getApplication()).deleExistDataCache("0x27");
            ((AppContext)context.getApplication()).deleExistDataCache("0x08");
        } else if (tripNum == 2) {
            ((AppContext)context.getApplication()).deleExistDataCache("0x09");
        }
        else if(tripNum != 0){
            UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum="+tripNum+",请重试");
            AppManager.getAppManager().finishActivity();
            return;
        }
        // Read before the style check, but only used on the paths after the two rebooking styles.
        int violate = flightInfo.getFlightPriceInfoList().get(0).getViolate();//违规信息
        if (style.equals("plane_change1")) {//改签第一程
            ((AppContext)context.getApplication()).saveObject(flightInfo,
                    "0x27");
            // Result code 100 goes back to the caller; the chosen flight itself travels through
            // the cache, not the intent.
            context.setResult(100);
            AppManager.getAppManager().finishActivity();
        } else if (style.equals("plane_change2")) {//改签第二程
            // Leg 1 is stored under "0x27" and opens another list with request code 200 for leg 2.
            // Leg 2 is stored under "0x28" only when isTime, which reads "0x27" for this style,
            // accepts it.
            if (tripNum == 1) {
                ((AppContext)context.getApplication()).saveObject(flightInfo,
                        "0x27");
                Intent changeIntent = new Intent(context,
                        FlightTicketListActivity.class);
                changeIntent.putExtra("style", style);
                context.startActivityForResult(changeIntent, 200);
            } else {
                if(isTime(flightInfo)){
                    ((AppContext)context.getApplication()).saveObject(flightInfo,
                            "0x28");
                    Intent changeIntent = new Intent(context,
                            FlightTicketListActivity.class);
                    changeIntent.putExtra("style", style);
                    context.startActivityForResult(changeIntent, 200);
                }
                else{
                    UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                }
            }
        } else if (violate == 1){
            switch (tripType) {
                case 1:
                    ((AppContext)context.getApplication()).saveObject(flightInfo,
                            "0x07");
                    Intent illegalIntent = new Intent(context,
                            IllegalReasonActivity.class);
                    illegalIntent.putExtra("tripType", tripType);
                    illegalIntent.putExtra("tripNum", tripNum);
                    context.startActivity(illegalIntent);
                    break;
                case 2:
                    Intent illegalIntentR = new Intent(context,
                            IllegalReasonActivity.class);
                    if (tripNum == 1) {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo, "0x08");
                        illegalIntentR.putExtra("f1", flightInfo);
                    } else {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo,
                                "0x09");
                        // The second leg is cached before this check, so a rejected choice stays
                        // under "0x09"; the break leaves the switch without starting the activity.
                        if(!isTime(flightInfo)){
                            UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            break;
                        }
                    }
                    illegalIntentR.putExtra("tripType", tripType);
                    illegalIntentR.putExtra("tripNum", tripNum);

                    context.startActivity(illegalIntentR);

                    break;
                case 3:
                    Intent illegalIntentT = new Intent(context,
                            IllegalReasonActivity.class);
                    if (tripNum == 1) {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo, "0x08");
                        illegalIntentT.putExtra("f1", flightInfo);
                    } else {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo,
                                "0x09");
                        if(!isTime(flightInfo)){
                            UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            break;
                        }
                    }
                    illegalIntentT.putExtra("tripType", tripType);
                    illegalIntentT.putExtra("tripNum", tripNum);

                    context.startActivity(illegalIntentT);
                    break;
                default:
                    break;
            }
        }
        else if (violate == 2) {
            // Value 2 stops booking here, and the user must pick another flight.
            UiUtil.showDialog(context, "该航班违反了强制差旅政策，请选择其他航班");
        }
        else {
            switch (tripType) {
                // 单程
                case 1:
                    ((AppContext)context.getApplication()).saveObject(flightInfo,
                            "0x07");
                    Intent orderIntent = new Intent(context,
                            FillOutOrderActivity.class);
                    orderIntent.putExtra("tripType", tripType);
                    orderIntent.putExtra("tripNum", tripNum);
                    context.startActivity(orderIntent);
                    break;
                // 往返
                case 2:
                    // Leg 2 is checked against the cached first leg before the order form opens.
                    // Leg 1 is cached under "0x08", and the owning activity's setSecondView(2) is
                    // called instead of starting an activity.
                    if (tripNum == 2) {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo,
                                "0x09");
                        if(isTime(flightInfo)){
                            Intent orderIntent1 = new Intent(context,
                                    FillOutOrderActivity.class);
                            orderIntent1.putExtra("tripType", tripType);
                            orderIntent1.putExtra("tripNum", tripNum);
                            context.startActivity(orderIntent1);
                        }else{
                            UiUtil.showToast(context, "返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            break;
                        }

                    } else {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo, "0x08");
                        context.setSecondView(2);
                    }
                    break;
                // 联程
                case 3:
                    if (tripNum == 2) {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo,
                                "0x09");
                        if(isTime(flightInfo)){
                            Intent orderIntent2 = new Intent(context,
                                    FillOutOrderActivity.class);
                            orderIntent2.putExtra("tripType", tripType);
                            orderIntent2.putExtra("tripNum", tripNum);
                            context.startActivity(orderIntent2);
                        }else{
                            UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            // As in case 2, the second leg is already cached under "0x09" when
                            // this break skips the order form.
                            break;
                        }

                    } else {
                        ((AppContext)context.getApplication()).saveObject(
                                flightInfo, "0x08");
                        context.setSecondView(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Books a single cabin picked from the expanded grid. Caches for the current leg are cleared
     * first: any leg other than 2 drops "0x27", "0x07" and "0x08", and leg 2 drops "0x09". Every
     * passenger policy of the cabin is then scanned, and the first policy with force set stops
     * booking and shows its remark in a dialog.
     */
    void cabinItemOnClick(FlightInfo saveFlightInfo, final FlightPriceInfoList cabinFlightPriceInfo, String style) {
        //清除之前缓存的航班数据
        if(tripNum != 2){
            ((AppContext)context.getApplication()).deleExistDataCache("0x27");
            ((AppContext)context.getApplication()).deleExistDataCache("0x07");
            ((AppContext)context.getApplication()).deleExistDataCache("0x08");
        }
        else{
            ((AppContext)context.getApplication()).deleExistDataCache("0x09");
        }
        List<PassengerPolicy> passengerPolicyList = cabinFlightPriceInfo.getPolicyList();
        for (int i = 0; i < passengerPolicyList.size(); i++) {
            List<PolicyInfo> policyInfoList = passengerPolicyList.get(i).getPolicyInfoList();

            for (int j = 0; j < policyInfoList.size(); j++) {
                if (policyInfoList.get(j).getForce()) {
                    UiUtil.showDialog(context,
                            "该航班违反强制差旅原因:\n" + policyInfoList.get(j).getRemark());
                    return;
                }
            }
        }

        // The passed FlightInfo is changed in place: its price list ends with exactly the chosen
        // cabin, so onClickBookBT reads that cabin's violate value as entry 0.
        saveFlightInfo.getFlightPriceInfoList().clear();
        saveFlightInfo.getFlightPriceInfoList().add(cabinFlightPriceInfo);
        onClickBookBT(saveFlightInfo, style);
    }

    /**
     * 当第二程出发时间日期比第一程到达时间日期早，则false不能预定
     * 否则true可预定
     */
    public boolean isTime(FlightInfo secondFlight){
        // The first leg comes from the cache key that matches style: "0x27", stored by leg 1 of
        // second-leg rebooking, or otherwise "0x08", stored by first-leg booking.
        boolean temp = false;
        FlightInfo firstFlight = new FlightInfo();
        if(style.equals("plane_change2")){//改签 第二程
            firstFlight = (FlightInfo) ((AppContext)context.getApplication()).readObject("0x27");
        }
        else{//普通行程
            firstFlight = (FlightInfo) ((AppContext)context.getApplication()).readObject("0x08");
        }
        // Both sides are built as date, space, time. The answer is whatever compare_datetime
        // returns for first-leg arrival against second-leg departure, and temp only copies it.
        boolean result = UiUtil.compare_datetime(firstFlight.getArrDate()+" "+firstFlight.getArrTime(), secondFlight.getDepDate()+" "+secondFlight.getDepTime());
        if(result){
            temp = true;
        }
        return temp;

    }

}
