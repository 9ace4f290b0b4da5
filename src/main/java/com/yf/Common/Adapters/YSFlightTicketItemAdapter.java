/*
 * Binds a list of flights to the rows of the flight list in YSFlightTicketListActivity, and turns
 * a tap on a row's booking button, or on one of its extra cabins, into the next booking step.
 * getView fills each row from the flight and its first price entry. When openFlag holds that
 * entry's flight id, getView also lists the other price entries in a nested cabin grid. Both
 * booking paths end in onClickBookBT, which clears and writes flight objects in the application
 * cache under fixed keys, then returns a result, opens another flight list, switches the activity
 * to its second leg or opens the order form, as style, tripType and tripNum decide. isTime reads
 * the earlier leg back from that same cache, so the first leg must be saved before a second leg is
 * checked.
 */
package com.yf.Common.Adapters;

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

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.SelectFlightGridView;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.YSFillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 机票列表item适配器
 */
public class YSFlightTicketItemAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter; setFlightTicketList swaps in an empty list for null, so getCount
     * and getView never read a null list.
     */
    private List<FlightInfo> flightTicketList = new ArrayList<FlightInfo>(); // 飞机list
    /**
     * The owning list activity, used as the Context for inflation and toasts, and also to read the
     * query request, start activities, set results and switch to the second leg.
     */
    private YSFlightTicketListActivity context;
    private int tripNum;//去程1，返程2
    private int tripType;//1单程机票,2往返机票,3联程机票
    /**
     * Compared with "plane_change1" and "plane_change2" in onClickBookBT and isTime; any other
     * value takes the normal tripType booking path.
     */
    private String style = ""; // 页面类型，如改签
    private String filterStartId = "";

    public List<FlightInfo> getFlightTicketList() {
        return flightTicketList;
    }
    /**
     * Replaces the rows and the page style together; this method does not itself notify the list
     * view of the change.
     */
    public void setFlightTicketList(List<FlightInfo> flightTicketList, String style) {
        this.flightTicketList = flightTicketList != null ? flightTicketList : new ArrayList<FlightInfo>();
        this.style = style;
    }
    public String getFilterStartId() {
        return filterStartId;
    }
    public void setFilterStartId(String filterStartId) {
        this.filterStartId = filterStartId;
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById; because rows are reused,
     * getView resets the visibility of every optional view on each bind.
     */
    static class ViewHold {
        TextView startTimeTV;// 起飞时间
        TextView endTimeTV;// 降落时间
        TextView startPlaceTV;// 起飞地点
        TextView endPlaceTV;// 降落地点
        TextView priceTV;// 价格
        TextView discountTV;// 折扣
        Button bookingBT;// 预定
        RelativeLayout actualInfoLL;// 实际信息
        TextView actualInfoTV;// 实际信息
        TextView infoFlightTV;// 航班信息
        TextView infoPositionTV;// 舱位/座位信息
        TextView afterTV;// 经停城市
        TextView noCabinTV;// 没有舱位信息
        TextView modelTv;// 机型
        TextView tv_flight_ticket_list_airbodytype;//机身类型
        View tv_view_line;//机身类型分隔线
        RelativeLayout warningRL;// 违规
        TextView flight_ticket_list_item_jt_tv; // 经停
        ImageView flight_ticket_item_tb_tv; // 航空公司图标
        ImageView flight_ticket_item_sjtb_tv; // 实际承运航空公司图标
        ImageView iv1; // 经停图标
        SelectFlightGridView cabinGridView;//舱位信息展开
        View cabinLineView;//舱位信息分隔线
        TextView flight_ticket_list_item_number_tv; // 剩余数量
        TextView flight_ticket_list_item_date_total_tv; // 跨天天数
        TextView xie_or_dai_tv;//显示舱位协或代字样
        TextView weigui_tv;//违规文字
        ImageView flight_zhangkai_iv;
        LinearLayout bottom_ll;
        ImageView b2cImg;
    }

    /**
     * Flight id of the expanded row, compared in getView with the first price entry's getFlightID;
     * an empty string means every row is collapsed.
     */
    private String openFlag = "";//展开航班id
    public String getOpenFlag() {
        return openFlag;
    }

    /**
     * 展开状态
     * @param openFlag 空：都没展开；否则为已展开航班的id
     */
    public void setOpenFlag(String openFlag) {
        // Null is stored as an empty string, so the collapsed state is always represented the same
        // way.
        this.openFlag = openFlag == null ? "" : openFlag;
    }

    /**
     * tripType and tripNum are fixed for each adapter and decide, in onClickBookBT, which cache
     * keys are cleared and which screen opens next.
     */
    public YSFlightTicketItemAdapter(int tripType, int tripNum, YSFlightTicketListActivity context) {
        this.context = context;
        this.tripNum = tripNum;
        this.tripType = tripType;
    }

    @Override
    public int getCount() {
        // Counts every flight, including those whose price list is empty; getView sends such rows
        // down its bad-data path.
        return flightTicketList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightTicketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // A fresh holder is made on each call but is replaced by the tagged one when convertView
        // is recycled; only a newly inflated row fills it with findViewById.
        ViewHold viewHold = new ViewHold();
        View view = convertView;
        if(view == null){
            // Inflated with a null parent, so the list view does not apply the root's XML layout
            // parameters here.
            view = LayoutInflater.from(context).inflate(R.layout.item_flight_ticket_list_new, null);
            viewHold.warningRL = (RelativeLayout) view.findViewById(R.id.flight_ticket_list_item_warning_rl);
            viewHold.startTimeTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_start_time_tv);
            viewHold.endTimeTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_end_time_tv);
            viewHold.startPlaceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_start_place_tv);
            viewHold.endPlaceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_end_place_tv);
            viewHold.priceTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_price_tv);
            viewHold.discountTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_discount_tv);
            viewHold.bookingBT = (Button) view.findViewById(R.id.flight_ticket_list_item_booking_bt);
            viewHold.actualInfoLL = (RelativeLayout) view.findViewById(R.id.flight_ticket_list_item_actual_info_ll);
            viewHold.actualInfoTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_actual_info_tv);
            viewHold.infoFlightTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
            viewHold.infoPositionTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_position_tv);
            viewHold.afterTV = (TextView) view.findViewById(R.id.flight_ticket_list_item_after_tv);
            viewHold.flight_ticket_list_item_jt_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_jt_tv);
            viewHold.cabinGridView = (SelectFlightGridView) view.findViewById(R.id.flight_ticket_list_gridview);
            viewHold.cabinLineView = view.findViewById(R.id.flight_ticket_list_cabin_show_view);
            viewHold.noCabinTV = (TextView) view.findViewById(R.id.flight_ticket_list_no_cabin_tv);
            viewHold.modelTv = (TextView) view.findViewById(R.id.flight_ticket_list_item_info_model_tv);
            viewHold.tv_flight_ticket_list_airbodytype = (TextView) view.findViewById(R.id.tv_flight_ticket_list_airbodytype);
            viewHold.tv_view_line = view.findViewById(R.id.tv_view_line);
            viewHold.flight_zhangkai_iv = (ImageView) view.findViewById(R.id.flight_zhangkai_iv);
            viewHold.iv1 = (ImageView) view.findViewById(R.id.iv1);
            viewHold.flight_ticket_item_tb_tv = (ImageView) view.findViewById(R.id.flight_ticket_item_tb_tv);
            viewHold.flight_ticket_item_sjtb_tv = (ImageView) view.findViewById(R.id.flight_ticket_item_sjtb_tv);
            viewHold.weigui_tv = (TextView) view.findViewById(R.id.weigui_tv);
            viewHold.flight_ticket_list_item_number_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_number_tv);
            viewHold.flight_ticket_list_item_date_total_tv = (TextView) view.findViewById(R.id.flight_ticket_list_item_date_total_tv);
            viewHold.xie_or_dai_tv = (TextView) view.findViewById(R.id.xie_or_dai_tv);
            viewHold.bottom_ll = (LinearLayout) view.findViewById(R.id.bottom_ll);
            viewHold.b2cImg = (ImageView)view.findViewById(R.id.zhixiao_img);
            // The holder is stored as the tag so that later reuses of this row read it back in the
            // else branch.
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        // Read by position at bind time and held in a final local, so the click listener books
        // this row's flight.
        final FlightInfo thisFlightInfo = flightTicketList.get(position);//当前航班信息
        boolean isB2C = false;
        //1.显示底部间距
        viewHold.bottom_ll.setVisibility(View.GONE);
        // Only the last row shows the bottom spacer; it is set to GONE first because a recycled
        // view may have been the last row earlier.
        if (position == flightTicketList.size() - 1) {
            viewHold.bottom_ll.setVisibility(View.VISIBLE);
        }
        //2.隐藏违规文字
        viewHold.weigui_tv.setVisibility(View.GONE);
        //3.显示机型名称
        if(thisFlightInfo.getAirTypeName() != null && !"".equals(thisFlightInfo.getAirTypeName())){
            viewHold.modelTv.setVisibility(View.VISIBLE);
            viewHold.modelTv.setText(thisFlightInfo.getAirTypeName());
        }else{
            viewHold.modelTv.setVisibility(View.GONE);
        }
        //4.显示机身类型，格式eg:窄体机
        if(thisFlightInfo.getAirBodyType() != null && !"".equals(thisFlightInfo.getAirBodyType())){
            viewHold.tv_view_line.setVisibility(View.VISIBLE);
            viewHold.tv_flight_ticket_list_airbodytype.setVisibility(View.VISIBLE);
            viewHold.tv_flight_ticket_list_airbodytype.setText(thisFlightInfo.getAirBodyType());
        }else{
            viewHold.tv_flight_ticket_list_airbodytype.setVisibility(View.GONE);
            viewHold.tv_view_line.setVisibility(View.GONE);
        }
        // The first price entry drives the row's price, discount, seats and cabin. A null or empty
        // list counts as bad data: the user is told, the activity is closed and the row is
        // returned without binding.
        List<FlightPriceInfoList> flightPriceInfoList = thisFlightInfo.getFlightPriceInfoList();
        if(flightPriceInfoList == null){
            flightPriceInfoList = new ArrayList<FlightPriceInfoList>();
        }
        FlightPriceInfoList flightPriceInfoOne = new FlightPriceInfoList();
        if(flightPriceInfoList.size() > 0){
            flightPriceInfoOne = flightPriceInfoList.get(0);//第一个舱位信息
        }else{
            UiUtil.showToast(context, "机票价格数据异常,请重试。");
            AppManager.getAppManager().finishActivity(context);
            return view;
        }
        // B2C flag of the first entry: 0 hides the badge, and 1 shows it and makes the booking
        // paths pass isB2C as true.
        if(flightPriceInfoOne.getIsB2C() == 0){
            viewHold.b2cImg.setVisibility(View.GONE);
        }else if(1 == flightPriceInfoOne.getIsB2C()){
            viewHold.b2cImg.setVisibility(View.VISIBLE);
            isB2C = true;
        }
        //5.剩余座位数量
        if(flightPriceInfoList.get(0).getSeatNum().equals("A")){
            viewHold.flight_ticket_list_item_number_tv.setVisibility(View.GONE);
        }else{
            viewHold.flight_ticket_list_item_number_tv.setVisibility(View.VISIBLE);
            viewHold.flight_ticket_list_item_number_tv.setText(flightPriceInfoList.get(0).getSeatNum() + "张");
        }
        // 飞机起飞时间
        viewHold.startTimeTV.setText(thisFlightInfo.getDepTime());
        // 飞机降落时间
        viewHold.endTimeTV.setText(thisFlightInfo.getArrTime());
        // 飞机起飞地点
        viewHold.startPlaceTV.setText(thisFlightInfo.getOrgAirport() + thisFlightInfo.getDepTerm());
        // 飞机降落地点
        viewHold.endPlaceTV.setText(thisFlightInfo.getDesAirport() + thisFlightInfo.getArrTerm());
        // 机票价格
        viewHold.priceTV.setText(flightPriceInfoOne.getTicketPrice());
        //判断协议价还是代理
        if (flightPriceInfoOne.getIsProtocolPrice() != 0) {
            viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
            viewHold.xie_or_dai_tv.setText("协");
        }else{
            viewHold.xie_or_dai_tv.setVisibility(View.GONE);
        }
        // This check runs after the protocol-price check. Price source 0 or 1 keeps "协" for a
        // protocol price and hides the label otherwise; any other source shows "代".
        if (flightPriceInfoOne.getPriceSource() == 0 || flightPriceInfoOne.getPriceSource() == 1) {
            viewHold.xie_or_dai_tv.setVisibility(flightPriceInfoOne.getIsProtocolPrice() != 0 ? View.VISIBLE : View.GONE);
        }else{
            viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
            viewHold.xie_or_dai_tv.setText("代");
        }
        // 机票折扣
        String[] discount = (Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount()) * 10) / 100.0 + "").split("\\.");
        String showDiscount = "";
        // A zero after the point is dropped, so 10.0 shows as "10" while 8.5 keeps its decimal.
        if ("0".equals(discount[1])) {
            showDiscount = discount[0];
        } else {
            showDiscount = discount[0] + "." + discount[1];
        }
        double doubleDiscount = Double.valueOf(showDiscount);
        viewHold.discountTV.setVisibility(View.VISIBLE);
        // 小于10折
        if (doubleDiscount < 10) {
            viewHold.discountTV.setText(showDiscount + "折");
        } else if (doubleDiscount == 10) {
            viewHold.discountTV.setText("全价");
        } else if (doubleDiscount > 10) {
            viewHold.discountTV.setVisibility(View.GONE);
        }
        // 飞机信息
        viewHold.infoFlightTV.setText(thisFlightInfo.getAirlineName() + thisFlightInfo.getFlightNo());
        //舱位/座位信息
        viewHold.infoPositionTV.setText(flightPriceInfoOne.getCabin() + "/" + flightPriceInfoOne.getSeatNum());
        //6.实际承运航空公司信息
        viewHold.actualInfoLL.setVisibility(View.GONE);
        //7.经停城市
        viewHold.afterTV.setVisibility(View.GONE);
        //8.经停标识
        viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.GONE);
        //9.违规提示
        viewHold.warningRL.setVisibility(View.GONE);
        // 设置航空公司图标
        String jcName = "html/android/image/" + thisFlightInfo.getFlightNo().substring(0, 2) + ".png";
        Drawable drawable = Function.getInstance().getImageFromAssetsFile(context, jcName);
        viewHold.flight_ticket_item_tb_tv.setImageDrawable(drawable);
        // Day difference between the departure and arrival dates; a positive value, such as 1 for
        // an overnight arrival, is shown as "+1".
        int days = DateUtil.compareTwoDays(thisFlightInfo.getDepDate(), thisFlightInfo.getArrDate());//计算天数差值
        // 跨天显示
        viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
        if (days > 0) {
            viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.VISIBLE);
            viewHold.flight_ticket_list_item_date_total_tv.setText("+" + days);
        }
        //10.判断是否有共享，显示实际承运航空
        if (context.getThisFlightQueryRequest().isNoShare()) {
            if (thisFlightInfo.isCodeShare()) {
                // 如果有共享航班的时候将运营人和承运人显示
                viewHold.actualInfoLL.setVisibility(View.VISIBLE);
                //共享航班的时候，把运营人的名字和运营人显示到航班列表上
                viewHold.actualInfoTV.setText(thisFlightInfo.getCarrierName() + thisFlightInfo.getCarrier());
                // The carrier icon is found the same way as the airline icon, from the first two
                // characters of getCarrier.
                String actualName = "html/android/image/" + thisFlightInfo.getCarrier().substring(0, 2) + ".png";
                // 实际承运航空公司图标
                Drawable drawable1 = Function.getInstance().getImageFromAssetsFile(context, actualName);
                viewHold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            } else {
                //如果没有共享航班则不显示航班列表上的信息
                viewHold.actualInfoLL.setVisibility(View.GONE);
            }
        } else {
            if (thisFlightInfo.isCodeShare()) {
                // 如果有共享航班的时候将运营人和承运人显示
                viewHold.actualInfoLL.setVisibility(View.VISIBLE);
                //共享航班的时候，把运营人的名字和运营人显示到航班列表上
                viewHold.actualInfoTV.setText(thisFlightInfo.getCarrierName() + thisFlightInfo.getCarrier());
                String actualName = "html/android/image/" + thisFlightInfo.getCarrier().substring(0, 2) + ".png";
                // 实际承运航空公司图标
                Drawable drawable1 = Function.getInstance().getImageFromAssetsFile(context, actualName);
                viewHold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            } else {
                //如果没有共享航班则不显示航班列表上的信息
                viewHold.actualInfoLL.setVisibility(View.INVISIBLE);//占位置
            }
        }
        //11.经停信息，拼接经停城市
        int stopItemNum = thisFlightInfo.getStopNumber();
        // Reset to the no-stop image first, so a recycled row from a stopping flight does not keep
        // the stop icon.
        viewHold.iv1.setBackgroundResource(R.drawable.flight_no_jt);
        // Stop city names are joined with commas and the trailing comma is cut on the final pass,
        // e.g. stops A and B give "A,B". The names come from getAppStopItemList, whatever count
        // getStopNumber reports.
        if (stopItemNum > 0) {
            viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.VISIBLE);
            viewHold.afterTV.setVisibility(View.VISIBLE);
            viewHold.iv1.setBackgroundResource(R.drawable.flight_jt);
            String jt = "";
            for (int i = 0; i < flightTicketList.get(position).getAppStopItemList().size(); i++) {
                jt = jt + flightTicketList.get(position).getAppStopItemList().get(i).getStopCityName() + ",";
                // 去掉最后一个逗号
                if (i == flightTicketList.get(position).getAppStopItemList().size() - 1) {
                    jt = jt.substring(0, jt.length() - 1);
                }
            }
            viewHold.afterTV.setText(jt);
        }
        // Copied into a final local so the click listener can read it.
        final boolean finalIsB2C = isB2C;
        //预定机票
        viewHold.bookingBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSFlightTicketItemAdapter.class);
                Statistics.onEvent("国内机票_因私预订", "cn_plane_private_booking");
                // Departure is built as "date time", and now is formatted with DateUtil.sdf2. If
                // compareTwoTime of the two is at most 1000*60*60, one hour in milliseconds, the
                // user must confirm in a dialog; otherwise booking goes ahead at once.
                String day = flightTicketList.get(position).getDepDate()+" "+flightTicketList.get(position).getDepTime();
                String day1 = DateUtil.sdf2.format(new Date());
                if (DateUtil.compareTwoTime(day1,day)<= 1000*60*60){
                    CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "继续预订");
                    builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    // Confirm books with the same flight, style and B2C flag as the direct path;
                    // cancel only dismisses the dialog.
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            onClickBookBT(thisFlightInfo, style, finalIsB2C == true);
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }else{
                    onClickBookBT(thisFlightInfo, style, finalIsB2C == true);
                }
            }
        });
        // 隐藏展开的布局
        viewHold.cabinGridView.setVisibility(View.GONE);
        viewHold.cabinLineView.setVisibility(View.GONE);
        viewHold.noCabinTV.setVisibility(View.GONE);
        viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_zhangkai);
        //12.是否展开
        if(openFlag == null){
            openFlag = "";
        }
        if (!"".equals(openFlag.trim())) {
            // Matched against the first price entry's flight id; getView has already returned for
            // flights with no entries.
            if(openFlag.equals(thisFlightInfo.getFlightPriceInfoList().get(0).getFlightID())){
                //13.是否展开图片，展开图片和收起图片不一致
                viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_shouqi);
                //14.舱位信息，如果没有舱位信息提示没有可预订舱位，否则显示所有舱位信息
                List<FlightPriceInfoList> thisCabinList = new ArrayList<FlightPriceInfoList>(flightPriceInfoList);
                thisCabinList.remove(0);
                if (thisCabinList.size() <= 0) {
                    viewHold.noCabinTV.setVisibility(View.VISIBLE);
                } else {
                    viewHold.cabinGridView.setVisibility(View.VISIBLE);
                    String day = flightTicketList.get(position).getDepDate()+" "+flightTicketList.get(position).getDepTime();
                    // A new cabin adapter is built on each bind of the open row, with the same
                    // trip values and style as the row's own booking, plus the departure "date
                    // time" string.
                    YSFlightTicketItemCabinAdapter cabinAdapter = new YSFlightTicketItemCabinAdapter(context, thisCabinList, false, tripNum, tripType, thisFlightInfo, style,day);
                    viewHold.cabinGridView.setAdapter(cabinAdapter);
                }
                viewHold.cabinLineView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * 预定点击事件
     */
    private void onClickBookBT(FlightInfo flightInfo, String style, boolean isB2C) {
        // Only for round-trip and multi-leg trips is the first leg also saved under "0x64", before
        // anything else happens.
        if (tripType != 1) {
            // 非单程的第一程
            if (tripNum == 1) {
                ((AppContext) context.getApplication()).saveObject(flightInfo, "0x64");
            }
        }
        // Clears earlier selections before a new one is saved. Leg 1 drops "0x27" and "0x08"; leg
        // 2 drops only "0x09", so the saved first leg remains for isTime. tripNum 0 clears nothing
        // and continues, and any other value stops with a message and closes the activity.
        if (tripNum == 1) {
            // 第一程，清空数据
            ((AppContext) context.getApplication()).deleExistDataCache("0x27");
            ((AppContext) context.getApplication()).deleExistDataCache("0x08");
        } else if (tripNum == 2) {
            // 第二程，清空数据，只需清除回程数据
            ((AppContext) context.getApplication()).deleExistDataCache("0x09");
        } else if (tripNum != 0) {
            // 无法判断属于第几程，不正常的情况
            UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum=" + tripNum + ",请重试");
            AppManager.getAppManager().finishActivity();
            return;
        }
        flightInfo.getFlightPriceInfoList().get(0).getViolate();

        // plane_change1 saves the choice under "0x27", passes isB2C back with result code 100 and
        // closes this list.
        if (style.equals("plane_change1")) {
            // 改签去程
            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x27");
            Intent i = new Intent();
            i.putExtra("isB2C",isB2C);
            context.setResult(100, i);
            AppManager.getAppManager().finishActivity();

        } else if (style.equals("plane_change2")) {
            // 改签返程，判断出发时间是否在到达时间之后
            if (tripNum == 1) {
                ((AppContext) context.getApplication()).saveObject(flightInfo, "0x27");
                Intent i = new Intent(context, YSFlightTicketListActivity.class);
                i.putExtra("style", style);
                context.startActivityForResult(i, 200);
            } else {
                if (isTime(flightInfo)) {
                    ((AppContext) context.getApplication()).saveObject(flightInfo, "0x28");
                    Intent j = new Intent(context, YSFlightTicketListActivity.class);
                    j.putExtra("style", style);
                    context.startActivityForResult(j, 200);
                } else {
                    UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                }
            }

        } else {
            // Normal booking by tripType: one-way saves under "0x07" and opens the order form.
            // Round trip and multi-leg save leg 1 under "0x08" and switch the activity to its
            // second view; leg 2 is saved under "0x09" and opens the order form only if isTime
            // accepts it.
            switch (tripType) {
                case 1:
                    // 单程
                    ((AppContext) context.getApplication()).saveObject(flightInfo, "0x07");
                    Intent intent1 = new Intent(context, YSFillOutOrderActivity.class);
                    intent1.putExtra("tripType", tripType);
                    intent1.putExtra("tripNum", tripNum);
                    Statistics.onEvent("国内机票_因私预订_单程", "cn_plane_private_booking_one_way");
                    context.startActivity(intent1);
                    break;
                case 2:
                    // 往返
                    if (tripNum == 2) {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                        if (!isTime(flightInfo)) {
                            UiUtil.showToast(context, "返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            break;
                        }
                        Intent intent3 = new Intent(context, YSFillOutOrderActivity.class);
                        intent3.putExtra("tripType", tripType);
                        intent3.putExtra("tripNum", tripNum);
                        Statistics.onEvent("国内机票_因私预订_返程", "cn_plane_private_booking_return_2");
                        context.startActivity(intent3);
                    } else {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                        Statistics.onEvent("国内机票_因私预订_去程", "cn_plane_private_booking_return_1");
                        context.setSecondView(2);
                    }
                    break;
                case 3:
                    // 联程
                    if (tripNum == 2) {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                        if (!isTime(flightInfo)) {
                            UiUtil.showToast(context, "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            break;
                        }
                        Intent intent3 = new Intent(context, YSFillOutOrderActivity.class);
                        intent3.putExtra("tripType", tripType);
                        intent3.putExtra("tripNum", tripNum);
                        Statistics.onEvent("国内机票_因私预订_第2程", "cn_plane_private_booking_connected_2");
                        context.startActivity(intent3);
                    } else {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                        Statistics.onEvent("国内机票_因私预订_第1程", "cn_plane_private_booking_connected_1");
                        context.setSecondView(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 舱位item点击事件
     */
    public void cabinItemOnClick(FlightInfo saveFlightInfo, FlightPriceInfoList cabinFlightPriceInfo,
                                 String style, boolean isB2C) {
        // Runs with a cabin chosen from the expanded grid. Any leg other than 2 clears "0x27",
        // "0x07" and "0x08", while leg 2 clears only "0x09"; onClickBookBT then clears again by
        // its own rules.
        if (tripNum != 2) {
            ((AppContext) context.getApplication()).deleExistDataCache("0x27");
            // 第一程，组合时的第一程，清空数据
            ((AppContext) context.getApplication()).deleExistDataCache("0x07");
            ((AppContext) context.getApplication()).deleExistDataCache("0x08");
        } else {
            // 第二程，清空数据，只需清除回程数据
            ((AppContext) context.getApplication()).deleExistDataCache("0x09");
        }
        // 舱位政策
        boolean flag = false;
        // Every passenger policy's entries are scanned. The first entry marked as forced shows its
        // remark in a dialog and ends the method, so nothing is booked.
        List<PassengerPolicy> passengerPolicyList = cabinFlightPriceInfo.getPolicyList();//获取舱位政策
        for (int i = 0; i < passengerPolicyList.size(); i++) {
            List<PolicyInfo> policyInfoList = passengerPolicyList.get(i).getPolicyInfoList();
            for (int j = 0; j < policyInfoList.size(); j++) {
                if (policyInfoList.get(j).getForce()) {
                    UiUtil.showDialog(context, "该航班违反强制差旅原因:\n" + policyInfoList.get(j).getRemark());
                    flag = true;
                    return;
                }
            }
        }
        if (flag == false) {
            // The flight's price list is emptied in place and then holds only the chosen cabin, so
            // onClickBookBT, which reads entry 0, books that cabin. The passed FlightInfo object
            // itself is changed.
            saveFlightInfo.getFlightPriceInfoList().clear();
            saveFlightInfo.getFlightPriceInfoList().add(cabinFlightPriceInfo);
            onClickBookBT(saveFlightInfo, style, isB2C);
        }
    }

    /**
     * 判断下一程出发时间是否晚于上一程到达时间
     * @param nextFlight 下一程航班
     * @return boolean 时间是否合理，true时间合理；false不合理
     */
    public boolean isTime(FlightInfo nextFlight) {
        // The previous leg is read from the cache: under "0x27" for plane_change2, otherwise under
        // "0x08", so that leg must have been saved first. Its arrival and the next departure are
        // each joined as "date time", and the method returns true exactly when
        // UiUtil.compareDatetime accepts the pair in that order.
        boolean temp = false;
        FlightInfo prevFlight = new FlightInfo();
        if (style.equals("plane_change2")) {
            // 改签
            prevFlight = ((FlightInfo) ((AppContext) context.getApplication())
                    .readObject("0x27"));
        } else {
            prevFlight = ((FlightInfo) ((AppContext) context.getApplication())
                    .readObject("0x08"));
        }
        String prevFlightArrTime = prevFlight.getArrDate() + " "
                + prevFlight.getArrTime();
        String nextFlightDeptTime = nextFlight.getDepDate() + " "
                + nextFlight.getDepTime();
        if (UiUtil.compareDatetime(prevFlightArrTime, nextFlightDeptTime)) {
            temp = true;
        }
        return temp;
    }
}
