/*
 * Shows a hotel's room types as list rows and runs the two-step booking check behind each row's
 * booking controls. Each row summarises the room's first price plan; only the row whose key equals
 * roomFlag expands into a grid of every price plan. The booking button (plan 0) or a grid item
 * calls checkHotelBooking, which posts an availability check and, on success, calls
 * GetHotelDatePriceList to fetch daily prices before opening the next screen, directly or after a
 * price-change dialog. Both requests read the "public" preference and the cached passenger list to
 * choose personal (one room, book type 1) or group booking. When a reply shows no rooms, the
 * chosen price plan is flagged as sold out and the list is redrawn.
 */
package com.yf.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.ObjQuery;
import com.yf.Common.PassengerInfo;
import com.yf.Common.CustomView.SelectFlightGridView;
import com.yf.Hotel.CheckRoomAndTimeActivity;
import com.yf.Hotel.HotelRoomInfoActivity;
import com.yf.Hotel.YSHotelFillInOrderActivity;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Response.CheckHotelBookingResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class HotelRoomInfoAdapter extends BaseAdapter {
    /**
     * Kept as the concrete activity because the booking code uses its progressdialog field,
     * getApplication and startActivity.
     */
    private HotelRoomInfoActivity context;
    /**
     * Rows are read by position from this list, and the booking callbacks set invStatus on its
     * price entries, so it must stay the same list the activity displays.
     */
    public List<HotelRoom> hotelRoomList;
    /**
     * Reassigned by every getView call to the row being bound, so it holds the most recently bound
     * row, not a value tied to one position.
     */
    private HotelRoom hotelRoom;
    private HotelInfo hotelInfo;
    /**
     * Supplies the check-in and check-out dates and the traveCustomer for both requests, and is
     * passed on to the next screen.
     */
    public QueryHotelRequest queryRequest;//  全局查询条件

    /**
     * getView expands only the row whose concatenated key equals this value; callers change it
     * through setRoomFlag.
     */
    private String roomFlag = "";// 点击的房型标记

    /**
     * The booking button goes ahead only when the first plan's room code does not occur as a
     * substring of this string; it starts empty and is not reassigned in this class.
     */
    private String NoRoomIds = "";// 无房房间ID

    /**
     * Set by the daily-price callback and read later by the price-change dialog's confirm handler,
     * so the confirm action uses the latest response.
     */
    private GetHotelDatePriceListResponse getpriceresponse;//价格信息
    /**
     * Its "public" boolean defaults to true; false means personal booking and true or missing
     * means group booking.
     */
    private SharedPreferences priOrPubSP;// 公务商务设置

    public HotelRoomInfoAdapter(HotelRoomInfoActivity context, List<HotelRoom> list, HotelInfo info, QueryHotelRequest request) {
        this.context = context;

        hotelRoomList = list;
        hotelInfo = info;
        queryRequest = request;

        // The preference is read again at each decision point rather than cached, so a changed
        // setting affects the next booking.
        priOrPubSP = context.getSharedPreferences("PriOrPubByHotelSetting", Context.MODE_PRIVATE);
    }

    /**
     * Normalises a null flag to an empty string so callers can compare without a null check.
     */
    public String getRoomFlag() {
        if (roomFlag == null)
            roomFlag = "";
        return roomFlag;
    }

    public void setRoomFlag(String roomFlag) {
        this.roomFlag = roomFlag;
    }


    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows.
        return hotelRoomList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;


        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout params on the XML root are not applied to
            // the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_activity_hotel_room_info, null);

            viewHolder.fangxingTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_fangxing_tv);
            viewHolder.agreementImgV = (ImageView) view.findViewById(R.id.item_activity_hotel_room_info_agreement_imgv);
            viewHolder.priceTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_price_tv);
            viewHolder.bedTypeTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_bedtype_tv);
            viewHolder.breakfastTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_breakfast_tv);
            viewHolder.squareTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_square_tv);
            viewHolder.paymentWayTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_payment_way_tv);
            viewHolder.bookingBT = (Button) view.findViewById(R.id.item_activity_hotel_room_info_booking_bt);
            viewHolder.gridView = (SelectFlightGridView) view.findViewById(R.id.item_activity_hotel_room_info_gridview);
            viewHolder.returnPriceLL = (LinearLayout) view.findViewById(R.id.item_activity_hotel_room_info_return_price_ll);
            viewHolder.returnImgV = (ImageView) view.findViewById(R.id.item_activity_hotel_room_info_return_imgv);
            viewHolder.returnPriceTV = (TextView) view.findViewById(R.id.item_activity_hotel_room_info_return_price_tv);

            // Storing the holder in the tag lets recycled views skip the findViewById lookups in
            // the else branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        hotelRoom = hotelRoomList.get(position);


        //设置房间名称
        viewHolder.fangxingTV.setText(hotelRoom.getRoomName());

        //设置房间所含信息
        hotelRoom.getIntent();
        //二级分页数据显示
        HotelRoomPrice firstRoomPrice = (hotelRoom.getRoomPrice()).get(0);
        // The row summary reads price plan 0, so getRoomPrice must be non-empty and, unlike the
        // grid rows, this plan's getPriceType must be non-null.
        String breakfastStr = firstRoomPrice.getPriceType().getBreakfast();
        // A null breakfast becomes empty and a blank one becomes the placeholder text, so the row
        // never shows an empty field.
        if (breakfastStr == null)
            breakfastStr = "";
        if ("".equals(breakfastStr.trim()))
            breakfastStr = "无早餐信息";

        viewHolder.breakfastTV.setText(breakfastStr);

        // An area of exactly "0" shows the unknown-area text; any other value gets the unit
        // appended, e.g. "25" shows as "25㎡".
        viewHolder.squareTV.setText("0".equals(hotelRoom.getAcre()) ? "面积未知" : (hotelRoom.getAcre()) + "㎡");
        // getBedType removes a parenthesised suffix; a blank result then gets its own placeholder,
        // as with breakfast.
        String bedTypeStr = getBedType(hotelRoom.getBedType());
        if (bedTypeStr == null)
            bedTypeStr = "";
        if ("".equals(bedTypeStr.trim()))
            bedTypeStr = "无床型信息";
        viewHolder.bedTypeTV.setText(bedTypeStr);
        // The payment method also comes from plan 0 and is shown as is, with no placeholder.
        String payWayStr = (hotelRoom.getRoomPrice()).get(0).getPaymentTypeName();
        viewHolder.paymentWayTV.setText(payWayStr);
        // The listener is set on every bind, before the availability branch below, which clears it
        // again for a sold-out room.
        viewHolder.bookingBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always books price plan 0; other plans are booked only through the
                // expanded grid.
                if (!NoRoomIds.contains(hotelRoom.getRoomPrice().get(0).getRoomCode())) {
                    checkHotelBooking(position, 0);
                }
            }
        });

//      是否显示协议价标签
        if (hotelRoom.getRoomPrice().get(0).getAgreementType() == E_HotelAgreementType.ApplyClient) {
            // The agreement badge shows only for the ApplyClient agreement type; recycled views
            // need the explicit GONE in the other branch.
            viewHolder.agreementImgV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.agreementImgV.setVisibility(View.GONE);
        }

        //是否给返价信息
        if (hotelRoom.getRoomPrice().get(0).getAvgPriceRebate() == 0) {
            // A zero average rebate hides the whole rebate block; otherwise the amount is shown,
            // e.g. 20 shows as "¥20".
            viewHolder.returnPriceLL.setVisibility(View.GONE);
        } else {
            viewHolder.returnPriceLL.setVisibility(View.VISIBLE);
            viewHolder.returnImgV.setVisibility(View.VISIBLE);
            viewHolder.returnPriceTV.setText("¥" + hotelRoom.getRoomPrice().get(0).getAvgPriceRebate());
        }


        //是否有房
        if (hotelRoom.getRoomPrice().get(0).isInvStatus()) {
            // A sold-out plan 0 disables the button and clears its listener. The else branch must
            // restore text, background and enabled state, because a recycled view may still carry
            // another row's disabled look.
            viewHolder.bookingBT.setText("无房");
            viewHolder.bookingBT.setClickable(false);
            viewHolder.bookingBT.setEnabled(false);
            Drawable dr = context.getResources().getDrawable(R.drawable.flight_item_bg_enable);
            viewHolder.bookingBT.setBackgroundDrawable(dr);
            viewHolder.bookingBT.setOnClickListener(null);
        } else {
            viewHolder.bookingBT.setText("预订");
            Drawable dr = context.getResources().getDrawable(R.drawable.flight_bt_selector);
            viewHolder.bookingBT.setBackgroundDrawable(dr);
            viewHolder.bookingBT.setEnabled(true);
            viewHolder.bookingBT.setClickable(true);
        }

        // The opening price is joined to the currency sign as it stands, e.g. "300" shows as
        // "¥300".
        viewHolder.priceTV.setText("¥" + hotelRoom.getRoomPrice().get(0).getOpeningPrice());


        // The row key joins supplier room code, hotel code, room code and room id with no
        // separator; e.g. "S1", "H2", "R3" and 4 give "S1H2R34".
        String thisRoomFlag = hotelRoom.getSupplierRoomCode() + hotelRoom.getHotelCode() + hotelRoom.getRoomCode() + hotelRoom.getRoomID() + "";
        if (!thisRoomFlag.equals(roomFlag)) {
            // Rows that do not match roomFlag hide their grid, which also resets recycled views
            // that were expanded before.
            viewHolder.gridView.setVisibility(View.GONE);
        } else {
//            创建新的对象
            List<HotelRoomPrice> roomPriceList = new ArrayList<HotelRoomPrice>(hotelRoom.getRoomPrice());
            // These copies are new lists holding the same HotelRoomPrice objects, so invStatus
            // flags set on hotelRoomList are visible through them. The size check keeps a room
            // with no plans collapsed.
            final List<HotelRoomPrice> roomInfoPriceList = new ArrayList<HotelRoomPrice>(roomPriceList);
            if (roomInfoPriceList != null && roomInfoPriceList.size() > 0) {

                viewHolder.gridView.setVisibility(View.VISIBLE);
                // A fresh item adapter is built on every bind of the expanded row.
                RoomInfoItemAdapter roomInfoItemAdapter = new RoomInfoItemAdapter(context, roomInfoPriceList);
                viewHolder.gridView.setAdapter(roomInfoItemAdapter);

                // The copies keep the order of getRoomPrice, so the grid index is also the plan
                // index that checkHotelBooking looks up in hotelRoomList.
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int hotelRoomPriceIndex, long id) {
                        // A sold-out plan gets a toast instead of a server request.
                        if (roomInfoPriceList.get(hotelRoomPriceIndex).isInvStatus()) {
                            UiUtil.showToast(context, "亲，没有房间了，请看看别的房型吧");
                        } else {
                            checkHotelBooking(position, hotelRoomPriceIndex);
                        }
                    }
                });
            }
        }


        return view;
    }

    /**
     * Caches the views of one room row so rebinding skips the lookups.
     */
    class ViewHolder {
        TextView fangxingTV;//房型
        ImageView agreementImgV;//协议标签图片
        TextView priceTV;//价格
        TextView bedTypeTV;//床型
        TextView breakfastTV;//早餐
        TextView squareTV;//面积
        TextView paymentWayTV;//支付方式
        Button bookingBT;//预定按钮

        SelectFlightGridView gridView;//点击房型下拉显示的隐藏布局
        LinearLayout returnPriceLL;//返价信息外围线性布局
        ImageView returnImgV;//返价图标
        TextView returnPriceTV;//返价价格

    }

    /**
     * Caches the views of one price-plan row in the expanded grid.
     */
    class ItemViewHolder {
        TextView breakfastTV;//早餐
        TextView paymentTV;//支付方式
        TextView priceTV;//价格
        LinearLayout itemLL;// 为了设置背景色
        ImageView returnImgV;//返价信息图标
        TextView returnTV;//返价价格
        View lineView;//分割线
    }

    /**
     * 房型价格下拉详细列表数据填充适配器
     */
    class RoomInfoItemAdapter extends BaseAdapter {
        /**
         * The adapter only stores the context for inflating rows.
         */
        private Context context;
        private List<HotelRoomPrice> roomPriceList;


        public RoomInfoItemAdapter(Context context, List<HotelRoomPrice> roomPriceList) {
            super();
            this.context = context;
            // The list is stored as given; the caller passes a copy built in getView.
            this.roomPriceList = roomPriceList;
        }

        @Override
        public int getCount() {
            return roomPriceList.size();
        }

        @Override
        public Object getItem(int position) {
            return roomPriceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ItemViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_item_activity_hotel_room_info, null);

                viewHolder.breakfastTV = (TextView) view.findViewById(R.id.item_item_hotel_room_info_breakfast_tv);
                viewHolder.paymentTV = (TextView) view.findViewById(R.id.item_item_hotel_room_info_payment_tv);
                viewHolder.priceTV = (TextView) view.findViewById(R.id.item_item_hotel_room_info_price_tv);
                viewHolder.returnImgV = (ImageView) view.findViewById(R.id.item_item_activity_hotel_room_info_return_imgv);
                viewHolder.returnTV = (TextView) view.findViewById(R.id.item_item_activity_hotel_room_info_return_price_tv);
                viewHolder.lineView = (View) view.findViewById(R.id.item_item_hotel_room_info_line_view);
                viewHolder.itemLL = (LinearLayout) view.findViewById(R.id.item_item_hotel_room_info_ll);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) view.getTag();
            }
            // Hiding the divider on the first item leaves lines only between items.
            if (position == 0) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }

            // Each grid item is one price plan of the expanded room, in its original order.
            HotelRoomPrice roomPrice = roomPriceList.get(position);
            //注: 由于PriceType可能为空, 故这里的展示都不能用  roomPrice.getPriceType().getXXX()版.
            viewHolder.breakfastTV.setText(roomPrice.getPriceType() == null ? "" : roomPrice.getPriceType().getPriceTypeName());
            // Unlike the breakfast and price fields, the payment name has no null fallback.
            viewHolder.paymentTV.setText(roomPrice.getPaymentTypeName());
            // A null opening price shows empty text instead of "¥null".
            viewHolder.priceTV.setText(roomPrice.getOpeningPrice() == null ? "" : "¥" + roomPrice.getOpeningPrice());

            //是否给返价信息
            if (roomPrice.getAvgPriceRebate() == 0) {
                // The icon and amount are toggled together in both branches so recycled items do
                // not keep an earlier item's rebate.
                viewHolder.returnImgV.setVisibility(View.GONE);
                viewHolder.returnTV.setVisibility(View.GONE);
            } else {
                viewHolder.returnImgV.setVisibility(View.VISIBLE);
                viewHolder.returnTV.setVisibility(View.VISIBLE);
                viewHolder.returnTV.setText("¥" + roomPrice.getAvgPriceRebate());
            }
            return view;
        }

    }


    /**
     * 获取床型
     *
     * @param bedType 床型
     * @return 结果
     */
    public String getBedType(String bedType) {
        // Text from the first "(" onward is cut off only when it is past index 0, e.g. "大床(1.8米)"
        // becomes "大床". A leading "(" leaves the text whole, and a null argument throws.
        if (bedType.indexOf("(") > 0) {
            bedType = bedType.substring(0, bedType.indexOf("("));
        }
        return bedType;

    }

    /**
     * 校验房间是否可预订
     *
     * @param hotelRoomIndex 房型对象序列
     * @param roomPriceIndex 房价对象序列
     */
    private void checkHotelBooking(int hotelRoomIndex, int roomPriceIndex) {
        // The outer catch covers the whole setup, so an exception such as a bad index or a null
        // price type is printed and the click does nothing visible.
        try {
            // Negative indexes stop with a toast before any list access.
            if (roomPriceIndex < 0 || hotelRoomIndex < 0) {
                UiUtil.showToast(context, "预订时数据异常，请返回上个界面重试。");
                return;
            }

            // Reads the room by index from the list instead of the field; this local shadows the
            // field in the callback below.
            HotelRoom hotelRoom = hotelRoomList.get(hotelRoomIndex);// 房型
            HotelRoomPrice hotelRoomPrice = hotelRoom.getRoomPrice().get(roomPriceIndex);// 当前房间支付方式【即某一个具体房间】

            GetHotelDatePriceListRequest checkrequest = new GetHotelDatePriceListRequest();
            // The request is built for the "CheckHotelBooking" operation; its getRequestType is
            // what is handed to HttpPostUtil.post.
            checkrequest = checkrequest.parse("CheckHotelBooking");
            ObjQuery oq = new ObjQuery();
//          所有旅客
            AppContext ac = (AppContext) context.getApplication();// 获得当前appContext对象
            // The passenger list cached in the application object gives the head count for group
            // bookings; the cast is unchecked.
            @SuppressWarnings("unchecked")
            List<PassengerInfo> passlist = (List<PassengerInfo>) ac.readObject("0x38");// 获取缓存的旅客信息

            // A missing cache entry counts as no passengers.
            if (passlist == null)
                passlist = new ArrayList<PassengerInfo>();

            //如果当前房间无房间
            if (hotelRoomPrice.isInvStatus()) {
                // A plan already flagged as sold out stops here with a toast and no request.
                UiUtil.showToast(context, "选择房间已满！请重新选择");
            } else {
//            个人/团队
                if (!(priOrPubSP.getBoolean("public", true))) {
                    // A personal booking always asks for one room.
                    checkrequest.setRoomCount(1);// 个人房间数为1
                } else {
                    if (passlist.size() > 0) {
                        // A group booking derives its room count from the passenger count through
                        // UiUtil.getMinRooms.
                        checkrequest.setRoomCount(UiUtil.getMinRooms(passlist.size()));// 团队房间数
                    } else {
                        // A group booking with no passengers stops before the progress dialog is
                        // shown, so nothing has to be dismissed.
                        UiUtil.showToast(context, "选择旅客信息为空！请返回重新选择旅客");
                        return;
                    }
                }

//            个人/团队
                if (!(priOrPubSP.getBoolean("public", true))) {
                    // Book type follows the same preference and default as the room count: 1 is
                    // personal, 0 is group.
                    oq.setBookType(1);// 个人预定
                } else {
                    oq.setBookType(0);// 团队预定
                }

                oq.setCheckInDate(queryRequest.getCheckInDate());// 入住时间
                oq.setCheckOutDate(queryRequest.getCheckOutDate());// 离店时间
                // This check takes the hotel code from the room, while the daily-price query takes
                // it from hotelInfo.
                oq.setHotelCode(hotelRoom.getHotelCode());// 酒店编码
                oq.setPriceFileID("");// 房型文件ID
                // The selected plan's price type must be non-null here, because it supplies both
                // the rate plan id and the supplier code.
                oq.setRatePlanID(hotelRoomPrice.getPriceType().getPriceTypeID());// 跟oq保持一致，根据支付方式
                oq.setRoomCode(hotelRoom.getRoomCode());// 房间号
                oq.setSupplierCode(hotelRoomPrice.getPriceType().getSupplierCode());// 供应商
                oq.setTraveCustomer(queryRequest.getTraveCustomer());// 旅行社

                checkrequest.setObjQuery(oq);
                Gson gson = new GsonBuilder().create();
                String str = gson.toJson(checkrequest);
                // The serialised request is wrapped under a "request" key, e.g. {"request":{...}}.
                String request = "{\"request\":" + str + "}";
                // The body is encoded as UTF-8 so the Chinese text in the JSON survives.
                StringEntity stringEntity = new StringEntity(request, "UTF-8");
                Log.e("tag", "向服务器发送：" + request);

                // The dialog is shown just before the post; the success handler dismisses it, and
                // the failure handler passes it to UiUtil.showFailureToast.
                context.progressdialog.show();
                HttpPostUtil.post(context, checkrequest.getRequestType(), stringEntity, "application/json",
                        new JsonHttpResponseHandler() {

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                // The failure path only reports through UiUtil; no row state
                                // changes.
                                UiUtil.showFailureToast(context, context.progressdialog);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // Dismissed before parsing, so a parse exception below does not
                                // leave the dialog up.
                                context.progressdialog.dismiss();
                                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                                try {
                                    CheckHotelBookingResponse checkresponse = new CheckHotelBookingResponse();
                                    checkresponse = checkresponse.parse(response, context);
                                    // Only code "10000" goes on; any other code ends here with no
                                    // message.
                                    if (checkresponse.getCode().equals("10000")) {
                                        if (!checkresponse.isInvStatus()) {
                                            // Availability confirmed, so the second step asks for
                                            // daily prices for the same room and plan indexes.
                                            GetHotelDatePriceList(hotelRoom, hotelRoomIndex, roomPriceIndex);
                                        } else {//说明没有房了请重新选择
                                            // The selected plan is flagged as sold out and the
                                            // list redrawn, so its button or grid item refuses the
                                            // next tap.
                                            hotelRoomList.get(hotelRoomIndex).getRoomPrice().get(roomPriceIndex).setInvStatus(true);
                                            HotelRoomInfoAdapter.this.notifyDataSetChanged();
                                            UiUtil.showToast(context, "该房间无法预订，请重新选择房间");
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Parse errors are only printed; the user sees the dialog
                                    // closed and nothing else.
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Exception e1) {
            // Any exception during setup is printed; if the progress dialog was already shown, it
            // stays up.
            e1.printStackTrace();
        }
    }


    // 查询每日房价
    public void GetHotelDatePriceList(final HotelRoom finalHotelRoom, final int hotelRoomIndex,
                                      final int SelectPrice) {

        // Shown at the start; only the callbacks below dismiss it.
        context.progressdialog.show();
        String request = "";
        // Declared before the try so the post after the block can use them.
        GetHotelDatePriceListRequest queryquest = null;
        StringEntity stringEntity = null;
        try {
            queryquest = new GetHotelDatePriceListRequest();
            // The request is built for the "GetHotelDatePriceList" operation, whose getRequestType
            // picks the post target.
            queryquest = queryquest.parse("GetHotelDatePriceList");

            AppContext ac = (AppContext) context.getApplication();
            @SuppressWarnings("unchecked")
            List<PassengerInfo> passlist = (List<PassengerInfo>) ac.readObject("0x38");
            if (passlist == null) {
                passlist = new ArrayList<PassengerInfo>();
            }

//        个人/团队
            if (!(priOrPubSP.getBoolean("public", true))) {
                queryquest.setRoomCount(1);// 个人房间数为1
            } else {
                // No empty-list check here; checkHotelBooking has already rejected a group booking
                // with no passengers.
                queryquest.setRoomCount(UiUtil.getMinRooms(passlist.size()));// 团队房间数
            }

            ObjQuery oq = new ObjQuery();
            oq.setCheckInDate(queryRequest.getCheckInDate());// 入住时间
            oq.setCheckOutDate(queryRequest.getCheckOutDate());// 离店时间
            // The hotel code comes from hotelInfo here, not from the room as in the availability
            // check.
            oq.setHotelCode(hotelInfo.getHotelCode());// 酒店编码
            oq.setPriceFileID("");// 房型文件ID
            // SelectPrice is the plan index within the room's price list; that plan's price type
            // must be non-null.
            oq.setRatePlanID(finalHotelRoom.getRoomPrice().get(SelectPrice).getPriceType().getPriceTypeID());// 跟oq保持一致，根据支付方式
            oq.setRoomCode(finalHotelRoom.getRoomCode());// 房间号
            oq.setSupplierCode(finalHotelRoom.getRoomPrice().get(SelectPrice).getPriceType().getSupplierCode());// 供应商
            oq.setTraveCustomer(queryRequest.getTraveCustomer());// 旅行社
//        个人/团队
            if (!(priOrPubSP.getBoolean("public", true))) {
                // Book type follows the same preference rule as in checkHotelBooking.
                oq.setBookType(1);// 个人预定
            } else {
                oq.setBookType(0);// 团队预定
            }

            queryquest.setObjQuery(oq);
            Gson gson = new GsonBuilder().create();
            String str = gson.toJson(queryquest);
            // Same envelope as the availability check: the object under a "request" key.
            request = "{\"request\":" + str + "}";
            stringEntity = new StringEntity(request, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // If building the request threw, this logs the empty initial string.
        Log.e("tag", "向服务器发送：" + request);

        HttpPostUtil.post(context, queryquest.getRequestType(), stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // UiUtil.showFailureToast receives the progress dialog so the failure path
                        // can close it.
                        UiUtil.showFailureToast(context, context.progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Dismissed before parsing, so later exceptions leave no dialog open.
                        context.progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        try {
                            getpriceresponse = new GetHotelDatePriceListResponse();
                            // Kept in the field so both the direct navigation and the dialog's
                            // confirm handler pass the same response on.
                            getpriceresponse = getpriceresponse.parse(response, context);
                            if (getpriceresponse.getCode().equals("10000")) {
                                // The daily-price list is copied only to test its size; an empty
                                // list means the plan cannot be booked.
                                List<HotelDatePrice> thisList = new ArrayList<HotelDatePrice>(getpriceresponse
                                        .getCheckPriceAll().getHotelDatePriceList());
                                // The new total is allAmount minus serviceAmout; the old total is
                                // plan opening price × rooms × days. E.g. 300 × 2 rooms × 3 days
                                // gives 1800, and allAmount 1850 with service 50 gives 1800, so
                                // both round to 180000 cents and match. Differences under half a
                                // cent count as equal.
                                if (thisList.size() > 0) {
                                    //服务费
                                    float service = getpriceresponse.getCheckPriceAll().getServiceAmout().floatValue();
                                    //新报价总价，除去服务费
                                    float newPrice = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue() - service;

                                    //先前价格,先取出当前价格,再用房间数,天数计算出总价
                                    float n = Float.valueOf(hotelRoomList.get(hotelRoomIndex).getRoomPrice().get(SelectPrice).getOpeningPrice());
                                    //入住天数
                                    int day = DateUtil.compareTwoDays(queryRequest.getCheckInDate(), queryRequest.getCheckOutDate());
                                    //入住用户数
                                    AppContext ac = (AppContext) context.getApplication();
                                    // Float.valueOf on the opening price throws for non-numeric
                                    // text; that ends in the catch below with no message shown.
                                    @SuppressWarnings("unchecked")
                                    List<PassengerInfo> passlist = (List<PassengerInfo>) ac.readObject("0x38");
                                    // An empty cache reaches this point as a null list and counts
                                    // as no passengers.
                                    if (passlist == null) {
                                        passlist = new ArrayList<PassengerInfo>();
                                    }
                                    // The room count is worked out with the same preference rule
                                    // used in the request, so the old total matches the rooms
                                    // asked for.
                                    int p = passlist.size();
                                    //房间数
                                    int rooms = !(priOrPubSP.getBoolean("public", true)) ? 1 : UiUtil.getMinRooms(p);
                                    //原报价
                                    float oldprice = rooms * n * day;
                                    //如果两个价格相同
                                    if (Math.round(newPrice * 100) == Math.round(oldprice * 100)) {
                                        // 跳转分支
                                        if (!(priOrPubSP.getBoolean("public", true))) {
                                            // Personal bookings go to the order form, with the
                                            // extras in a Bundle under keys such as "HotelInfo"
                                            // and "SelectPriceIndex".
                                            Intent intent = new Intent(context, YSHotelFillInOrderActivity.class);
                                            Bundle bd = new Bundle();
                                            bd.putSerializable("HotelInfo", hotelInfo);
                                            bd.putInt("SelectPriceIndex", SelectPrice);
                                            bd.putSerializable("HotelRoom", finalHotelRoom);
                                            bd.putSerializable("QueryRequest", queryRequest);
                                            bd.putSerializable("PriceResponse", getpriceresponse);
                                            intent.putExtras(bd);
                                            context.startActivity(intent);
                                        } else {
                                            // Group bookings go to CheckRoomAndTimeActivity under
                                            // different keys ("Hotel_Info", "SelectPrice",
                                            // "priceResponse"), so each receiving screen must read
                                            // its own key set.
                                            Intent t = new Intent(context, CheckRoomAndTimeActivity.class);
                                            t.putExtra("Hotel_Info", hotelInfo);
                                            t.putExtra("Hotel_Room", finalHotelRoom);
                                            t.putExtra("SelectPrice", SelectPrice);
                                            t.putExtra("queryrequest", queryRequest);
                                            t.putExtra("priceResponse", getpriceresponse);
                                            context.startActivity(t);
                                        }
                                    } else {
                                        //否则提示
                                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "继续预订");
                                        // Both totals are floats joined into text, so 1800 appears
                                        // as "1800.0".
                                        builder.content("您预订的房间价格由¥" + oldprice + "变为了¥" + newPrice + "");
                                        builder.negativeText("重选房型");
                                        builder.darkTheme(false);
                                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                        final CustomDialog customDialog = builder.build();
                                        // Confirm runs the same personal or group navigation as
                                        // the matching-price branch; cancel only closes the dialog
                                        // so another room can be chosen.
                                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                // 跳转分支
                                                if (!(priOrPubSP.getBoolean("public", true))) {
                                                    Intent intent = new Intent(context, YSHotelFillInOrderActivity.class);
                                                    Bundle bd = new Bundle();
                                                    bd.putSerializable("HotelInfo", hotelInfo);
                                                    bd.putInt("SelectPriceIndex", SelectPrice);
                                                    bd.putSerializable("HotelRoom", finalHotelRoom);
                                                    bd.putSerializable("QueryRequest", queryRequest);
                                                    bd.putSerializable("PriceResponse", getpriceresponse);
                                                    intent.putExtras(bd);
                                                    context.startActivity(intent);
                                                } else {
                                                    Intent t = new Intent(context, CheckRoomAndTimeActivity.class);
                                                    t.putExtra("Hotel_Info", hotelInfo);
                                                    t.putExtra("Hotel_Room", finalHotelRoom);
                                                    t.putExtra("SelectPrice", SelectPrice);
                                                    t.putExtra("queryrequest", queryRequest);
                                                    t.putExtra("priceResponse", getpriceresponse);
                                                    context.startActivity(t);
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                // Cancel leaves the plan's state unchanged, so it
                                                // can be tried again.
                                                customDialog.dismiss();
                                            }
                                        });
                                        // The dialog waits for the user; nothing is opened until
                                        // confirm is pressed.
                                        customDialog.show();
                                    }
                                } else {
                                    // An empty daily-price list is treated like a sold-out reply:
                                    // the plan is flagged and the list redrawn.
                                    hotelRoomList.get(hotelRoomIndex).getRoomPrice().get(SelectPrice).setInvStatus(true);
                                    HotelRoomInfoAdapter.this.notifyDataSetChanged();
                                    UiUtil.showToast(context, "该房间无法预订，请重新选择房间");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, such as a null checkPriceAll or a bad price string,
                            // is only printed; the progress dialog was already dismissed.
                            e.printStackTrace();
                        }
                    }

                });
    }
}
