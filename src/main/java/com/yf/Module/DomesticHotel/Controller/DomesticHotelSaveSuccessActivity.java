/*
 * Shows the result screen after a domestic hotel order has been saved, submitted or paid. onCreate
 * reads the order numbers and flags from the launching Intent and maps the pay code to a payment
 * label. It then binds the views in init and posts a GetHotelOrderSuccessInfo request. On a
 * "10000" reply, setData fills the order summary and hands off to payResulShow or statusShow,
 * which choose the texts and the two button actions from orderType, payWay and createOrderType.
 * Button handlers either open another screen and call AppManager's finishActivity, or call
 * submitOrder for every order number; a "20001" price-change reply can lead to priceChange, which
 * resubmits the order.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.GetHotelOrderSuccessInfoResponse;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerHotelsInfoActivity;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * @文件说明：保存成功
 */
@Instrumented
public class DomesticHotelSaveSuccessActivity extends BaseActivity {


    /**
     * The launching Intent, kept so onCreate can read all of its extras from one place.
     */
    private Intent intent;
    private TextView title,
            hint1Tv, hint2Tv,
            priceTv, hotelNameTv,
            nightsTv,
            roomTypeTv, peopleNumTv,
            inDateTv, outDateTv;
    private Button leftBtn, rightBtn;
    private ImageButton goBack;
    private TextView inWeekTv, outWeekTv;
    /**
     * Reused in setData to turn the check-in and then the check-out Date into month and day
     * labels; its time is set again before each read.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Raw check-in and check-out strings from the response's hotel product, parsed with
     * DateUtil.sdf in setData.
     */
    private String inDate, outDate;
    /**
     * Zero-padded month-day labels built in setData, such as "03月05日", shown in the date views.
     */
    private String inDateChinese, outDateChinese;
    /**
     * Relative or weekday labels for check-in and check-out, chosen in setData.
     */
    private String inWeek, outWeek;
    /**
     * Replaced in onCreate by the "orderNos" extra; setData joins it for display and the submit
     * buttons iterate over it.
     */
    private List<String> orderNos = new ArrayList<String>();
    /**
     * Stays null until the GetHotelOrderSuccessInfo reply has been parsed; the display methods
     * check it before reading the rebate and the total price.
     */
    private GetHotelOrderSuccessInfoResponse infoResponse;
    private TextView orderNumTv;
    /**
     * orderType is "YG" or "YS" and selects the main branch of statusShow; createOrderType tells a
     * created order from a submitted one; payWay is the label derived from pay in onCreate.
     */
    private String orderType = "", createOrderType = "", payWay = "";
    /**
     * Payment code from the "pay" extra, -1 when the extra is absent; only 26 and 24 are mapped to
     * a label, so any other value leaves payWay empty.
     */
    private int pay = -1;
    /**
     * Rebate amount copied from the response in setData; only the prepaid, created-order branch of
     * statusShow reads it.
     */
    private int cutMonny;
    private TextView infoTv,info1Tv,info2Tv;
    /**
     * isAutoFlow changes only the right button's label; haveFalseTrue makes init show the
     * split-order notice; isMustPay chooses the online label over the prepaid label for pay code
     * 26.
     */
    private boolean isAutoFlow, haveFalseTrue,isMustPay;
    /**
     * When true, setData shows the paid-result layout through payResulShow instead of statusShow.
     */
    private boolean fromPay = false;
    /**
     * Set by the first submitOrder reply that leaves this screen. When several orders are
     * submitted at once, later replies then neither start the detail screen again nor call
     * finishActivity again.
     */
    private boolean submitLeft = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras first, then binds the views, then sends the request, because the
        // response callback writes into views that init must already have found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);
        // 获取intent
        intent = getIntent();
        orderNos = intent.getStringArrayListExtra("orderNos");
        orderType = intent.getStringExtra("orderType");
        isAutoFlow = intent.getBooleanExtra("isAutoFlow", false);
        Log.e("tag_", "ordertype       " + orderType);
        // A missing "orderType" extra becomes an empty string so the trim below cannot fail on
        // null.
        if(orderType == null){
            orderType = "";
        }
        // A blank type defaults to "YG"; for example an extra of "  " trims to "" and becomes
        // "YG", so the YG branches run.
        if ("".equals(orderType.trim())) {
            orderType = "YG";
        }
        // May be null; every later test puts the literal first, so a missing value simply matches
        // no branch.
        createOrderType = intent.getStringExtra("createOrderType");
        pay = intent.getIntExtra("pay", -1);
        Log.e("tag",pay + " ------");
        haveFalseTrue = intent.getBooleanExtra("haveFalseTrue", false);
        isMustPay = intent.getBooleanExtra("isMustPay", false);
        fromPay = intent.getBooleanExtra("frompay", false);
        // Pay code 26 becomes the online-payment label when isMustPay is set and the prepaid label
        // otherwise; 24 becomes pay-at-hotel. For any other code in a YG order, statusShow sets
        // only the textShow texts and binds no button listeners.
        if (pay == 26) {
        	if(isMustPay){
        		payWay = "在线支付";
        	}else{
        		payWay = "示例预付";
        	}
        } else if (pay == 24) {
            payWay = "到店付";
        }
        Log.e("tag",orderNos + " " + orderType + " " + createOrderType + " " + payWay + " " + haveFalseTrue + " " + fromPay + " " + isMustPay);
        // 初始化控件
        init();
        // 获取订单信息
        try {
            // The request is asynchronous and the screen is filled later in its callback; errors
            // while building the request body are only logged, which leaves the layout defaults on
            // screen.
            GetHotelOrderSuccessInfo(orderNos);
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }

    }
	/**
	 * 在线支付返回显示
	 */
	private void payResulShow() {
			// Used when this screen is reached from payment: it hides the second hint and all
			// three info lines. The left button continues booking; the right button opens the
			// order detail for YG orders and the YS detail screen for any other type.
			hint1Tv.setText("尊敬的客户，您的订单已支付成功！");
			hint2Tv.setVisibility(View.GONE);
			infoTv.setVisibility(View.GONE);
			info1Tv.setVisibility(View.GONE);
			info2Tv.setVisibility(View.GONE);
			leftBtn.setText("继续预订");
			rightBtn.setText("查看订单");
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
					continueOrder();
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
					// YG orders use the shared detail screen; checkOrderDetail already finishes
					// this screen, so the return skips the YS path below.
					if ("YG".equals(orderType)) {
						checkOrderDetail();
						return;
					}
					Intent i = new Intent(DomesticHotelSaveSuccessActivity.this, YSOrderManagerHotelsInfoActivity.class);
					startActivity(i);
					AppManager.getAppManager().finishActivity();
				}
			});
			title.setText("支付成功");
	}

	/**
     * 不同支付方式的显示不同
     */
    private void statusShow() {
        // The texts and actions come from three values: orderType, then payWay, then
        // createOrderType. In a YG order that was only created, the left button views the order
        // and the right button submits every order number. In a YG order already submitted, the
        // buttons are continue booking and view order. An orderType other than YG or YS changes
        // nothing here.
        if ("YG".equals(orderType)) {
            // 不同方式下的不同显示
            if("CreateHotelOrder".equals(createOrderType)){
            	// Sets the title and the two hints for a saved order; "submit" below sets them for
            	// an order already sent for approval.
            	textShow("save");
            } else if("SubmitHotelOrder".equals(createOrderType)){
            	textShow("submit");
            }
            // Prepaid branch: both info lines stay visible and explain how credit is deducted and
            // when the order can no longer be cancelled.
            if ("示例预付".equals(payWay)) {
            	if("CreateHotelOrder".equals(createOrderType)){
                    String info = "";
                    // With cutMonny at 0 only the prepaid note is shown. With cutMonny at 20 the
                    // text becomes "该订单为预付，已减¥20" with the amount in orange. A negative value
                    // leaves info empty, which clears infoTv.
                    if(cutMonny == 0) {
                        Log.e("log", "=0?---" + cutMonny);
                        info = "该订单为预付";
                    } else if (cutMonny > 0) {
                        Log.e("log", ">0?---" + cutMonny);
                        info = "该订单为预付，已减<font color='#ff6734'>" + "¥" + cutMonny + "</font>";
                    }
                    infoTv.setText(Html.fromHtml(info));
                    info1Tv.setText("订单提交后即扣除相应额度，如订单取消额度会被冻结。");
                    info2Tv.setText(Html.fromHtml("订单确认后不可被取消；若未入住，我们将收取您的<font color='#ff6734'>全额房费</font>。"));
                    info1Tv.setVisibility(View.VISIBLE);
                    info2Tv.setVisibility(View.VISIBLE);
                    leftBtn.setText("查看订单");
                    // Only the label changes, depending on whether the order is approved
                    // automatically; the action bound below is the same in both cases.
                    if(isAutoFlow) {
                        rightBtn.setText("提交预订");
                    } else {
                        rightBtn.setText("提交审批");
                    }
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            checkOrderDetail();
                        }
                    });
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            // Each call starts its own request and shows the progress dialog. The
                            // replies may arrive in any order, and submitLeft makes sure only the
                            // first reply that leaves the screen acts on it.
                            for (int i = 0; i < orderNos.size(); i++) {
                                try {
                                    submitOrder(orderNos.get(i));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if("SubmitHotelOrder".equals(createOrderType)){
                    String info = "";
                    // Reads the rebate from infoResponse rather than cutMonny; setData copies one
                    // into the other, so both give the same amount.
                    if(infoResponse != null) {
                        if(infoResponse.getPriceRebateCNY() == 0) {
                            info = "该订单为预付";
                        } else if (infoResponse.getPriceRebateCNY() > 0) {
                            info = "该订单为预付，已减<font color='#ff6734'>" + "¥" + infoResponse.getPriceRebateCNY() + "</font>";
                        }
                    }
                    infoTv.setText(Html.fromHtml(info));
                    info1Tv.setText("系统已经，如订单取消额度会被冻结。");
                    info2Tv.setText(Html.fromHtml("订单确认后不可被取消；若未入住，我们将收取您的<font color='#ff6734'>全额房费</font>。"));
                    info1Tv.setVisibility(View.VISIBLE);
                    info2Tv.setVisibility(View.VISIBLE);
                    leftBtn.setText("继续预订");
                    rightBtn.setText("查看订单");
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            continueOrder();
                        }
                    });
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            checkOrderDetail();
                        }
                    });
                }

            } else if("在线支付".equals(payWay)){
            	// Online payment uses only the first info line, so the two explanation lines are
            	// hidden before the text is built.
            	info1Tv.setVisibility(View.GONE);
            	info2Tv.setVisibility(View.GONE);
            	if("CreateHotelOrder".equals(createOrderType)){
                    String info = "";
                    if(infoResponse != null) {
                        // For example, a total price of 300 with no rebate shows
                        // "提交并审批通过后需在线支付¥300", and a rebate of 30 appends "，已减¥30".
                        if(infoResponse.getPriceRebateCNY() == 0) {
                            info = "提交并审批通过后需在线支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice();
                        } else if (infoResponse.getPriceRebateCNY() > 0) {
                            info = "提交并审批通过后需在线支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice() + "</font>，已减<font color='#ff6734'>" + "¥" + infoResponse.getPriceRebateCNY() + "</font>";
                        }
                    }
                    infoTv.setText(Html.fromHtml(info));
                    leftBtn.setText("查看订单");
                    rightBtn.setText("提交审批");
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            checkOrderDetail();
                        }
                    });
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	CrashTrail.getInstance().onClickEventEnter(v,DomesticHotelSaveSuccessActivity.class);
                            for (int i = 0; i < orderNos.size(); i++) {
                                try {
                                    submitOrder(orderNos.get(i));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if("SubmitHotelOrder".equals(createOrderType)){
                    // Same price text as the created-order case; only the button pair changes, to
                    // continue booking and view order.
                    String info = "";
                    if(infoResponse != null) {
                        if(infoResponse.getPriceRebateCNY() == 0) {
                            info = "提交并审批通过后需在线支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice();
                        } else if (infoResponse.getPriceRebateCNY() > 0) {
                            info = "提交并审批通过后需在线支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice() + "</font>，已减<font color='#ff6734'>" + "¥" + infoResponse.getPriceRebateCNY() + "</font>";
                        }
                    }
                    infoTv.setText(Html.fromHtml(info));
                    leftBtn.setText("继续预订");
                    rightBtn.setText("查看订单");
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            continueOrder();
                        }
                    });
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                            checkOrderDetail();
                        }
                    });
                }
            } else if ("到店付".equals(payWay)) {
            	// Pay-at-hotel orders show the price to be paid at the hotel, and any rebate is
            	// described as cashback after a successful stay; the button pair then depends on
            	// createOrderType as in the other YG branches.
            	info1Tv.setVisibility(View.GONE);
            	info2Tv.setVisibility(View.GONE);
            	String info = "";
            	if(infoResponse != null) {
                    if(infoResponse.getPriceRebateCNY() == 0) {
                        // A rebate of 0 shows only the amount due at the hotel; a positive rebate
                        // adds the cashback amount in orange.
                        info = "需到店支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice();
                    } else if (infoResponse.getPriceRebateCNY() > 0) {
                        info = "需到店支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice() + "</font>，成功入住后返现<font color='#ff6734'>" + "¥" + infoResponse.getPriceRebateCNY() + "</font>";
                    }
                }
            	infoTv.setText(Html.fromHtml(info));
            	 // A created order can still be submitted from here, so its right button loops
            	 // over all order numbers through submitOrder.
            	 if("CreateHotelOrder".equals(createOrderType)){
                 	leftBtn.setText("查看订单");
                 	rightBtn.setText("提交审批");
                 	leftBtn.setOnClickListener(new View.OnClickListener() {

         				@Override
         				public void onClick(View v) {
         					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
         					checkOrderDetail();
         				}
         			});
         			rightBtn.setOnClickListener(new View.OnClickListener() {

         				@Override
         				public void onClick(View v) {
         					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
         					for (int i = 0; i < orderNos.size(); i++) {
                                 try {
                                     submitOrder(orderNos.get(i));
                                 } catch (UnsupportedEncodingException e) {
                                     e.printStackTrace();
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
         				}
         			});
                 } else if("SubmitHotelOrder".equals(createOrderType)){
                 	leftBtn.setText("继续预订");
                 	rightBtn.setText("查看订单");
                 	leftBtn.setOnClickListener(new View.OnClickListener() {

         				@Override
         				public void onClick(View v) {
         					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
         					continueOrder();
         				}
         			});
         			rightBtn.setOnClickListener(new View.OnClickListener() {

         				@Override
         				public void onClick(View v) {
         					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
         					checkOrderDetail();
         				}
         			});
                 }

            }
        } else if ("YS".equals(orderType)) {
        	// YS orders get fixed texts whatever payWay and createOrderType are; only the price
        	// line depends on the response.
        	title.setText("订单提交成功");
            hint1Tv.setText("尊敬的客户，您的订单已提交成功！");
            hint2Tv.setText("我们会尽快为您预订，请注意短信提醒。");
            String info = "";
            if(infoResponse != null) {
                if(infoResponse.getPriceRebateCNY() == 0) {
                    // Same rule as the pay-at-hotel YG text: a rebate of 0 shows only the amount,
                    // and a positive rebate adds the cashback.
                    info = "需到店支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice();
                } else if (infoResponse.getPriceRebateCNY() > 0) {
                    info = "需到店支付<font color='#ff6734'>" + "¥" + infoResponse.getTotalPrice() + "</font>成功入住后返现<font color='#ff6734'>" + "¥" + infoResponse.getPriceRebateCNY() + "</font>";
                }
            }
            infoTv.setText(Html.fromHtml(info));
            info1Tv.setVisibility(View.GONE);
            info2Tv.setVisibility(View.GONE);
			leftBtn.setText("继续预订");
			rightBtn.setText("查看订单");
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
					continueOrder();
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
					// YS orders open their own detail screen instead of the shared one used by
					// checkOrderDetail.
					Intent i = new Intent(DomesticHotelSaveSuccessActivity.this, YSOrderManagerHotelsInfoActivity.class);
					startActivity(i);
					AppManager.getAppManager().finishActivity();
				}
			});
        }
    }

    /**
     * 设置控件数据
     */
    protected void setData() {
        // Runs only after a "10000" reply has been parsed into infoResponse. It derives the date
        // labels, fills the summary views and finally picks the payment or status layout.
        cutMonny =infoResponse .getPriceRebateCNY();
        Log.e("tag", "cutmonny---" + cutMonny);
        inDate = infoResponse.getHotelProduct().getCheckInTime();
        outDate = infoResponse.getHotelProduct().getCheckOutTime();
        try {
            // A ParseException skips the rest of the date labels, which keep their earlier values;
            // the price, hotel, room and order-number views below are still filled.
            Date in = DateUtil.sdf.parse(inDate);
            Date out = DateUtil.sdf.parse(outDate);
            inWeek = CalendarActivity.getWeek1(in.getDay());
            outWeek = CalendarActivity.getWeek1(out.getDay());
            // isSelectMo is a static flag of the room-info screen. When it is set, the check-in
            // label is the todayMorning string resource. Otherwise the label is "今天" when
            // compareTwoDays of inDate and today's formatted date returns 0, and the weekday in
            // all other cases.
            if(DomesticHotelRoomInfoActivity.isSelectMo){
                inWeek = getResources().getString(R.string.todayMorning);
			}else if (DateUtil.compareTwoDays(inDate, DateUtil.sdf.format(new Date())) == 0) {
                inWeek = "今天";
			} else {
				inWeek = CalendarActivity.getWeek1(in.getDay());
			}
            // "今天中午" is used when isSelectMo is set and compareTwoDays(inDate, outDate) returns 1.
            // "明天" is used when compareTwoDays of today and outDate returns 1. Otherwise the
            // check-out weekday is shown.
            if (DomesticHotelRoomInfoActivity.isSelectMo && DateUtil.compareTwoDays(inDate, outDate) == 1) {
                outWeek = "今天中午";
			} else if (DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), outDate) == 1) {
                outWeek = "明天";
			} else {
				outWeek = CalendarActivity.getWeek1(out.getDay());
			}

            calendar.setTime(in);
            // With isSelectMo set, the check-in label comes from DateUtil.addDay3(inDate, 1)
            // instead of the calendar formatting below.
            if(DomesticHotelRoomInfoActivity.isSelectMo){
                inDateChinese = DateUtil.addDay3(inDate,1);
            } else {
                // getMonth is zero-based, so 1 is added, and values up to 9 get a leading "0". For
                // example, a check-in on 5 March gives month 2 + 1 = 3, shown as "03", and date 5,
                // shown as "05", so the label is "03月05日".
                inDateChinese = (calendar.getTime().getMonth()+1 > 9 ? calendar.getTime().getMonth()+1 : "0"+(calendar.getTime().getMonth()+1)) + "月"
                        + (calendar.getTime().getDate() > 9 ? calendar.getTime().getDate() : "0"+calendar.getTime().getDate())+ "日";
            }

            calendar.setTime(out);
            // Same zero-padded month-day formatting for the check-out date, with no isSelectMo
            // special case.
            outDateChinese = (calendar.getTime().getMonth()+1 > 9 ? calendar.getTime().getMonth()+1 : "0"+(calendar.getTime().getMonth()+1)) + "月"
                    + (calendar.getTime().getDate() > 9 ? calendar.getTime().getDate() : "0"+calendar.getTime().getDate())+ "日";
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        priceTv.setText("¥" + infoResponse.getTotalPrice());
        hotelNameTv.setText(infoResponse.getHotelProduct().getHotelCNName());
        roomTypeTv.setText(infoResponse.getHotelProduct().getRoomType() + "");
        // For example, 2 passengers in 1 room show as "2人/1间".
        peopleNumTv.setText(infoResponse.getHotelProduct().getPassengerCount() + "人/" + infoResponse.getHotelProduct().getRoomCount() + "间");
        inDateTv.setText(inDateChinese);
        outDateTv.setText(outDateChinese);
        inWeekTv.setText(inWeek + " 入住 - ");
        outWeekTv.setText(outWeek + " 离店");
        nightsTv.setText("共" + infoResponse.getHotelProduct().getNightCount() + "晚");
        String orderNum = "";
        // Joins the order numbers with commas and no trailing comma, so three numbers A, B, C show
        // as "A,B,C" and an empty list shows nothing.
        for (int i = 0; i < orderNos.size(); i++) {
            if (i < orderNos.size() - 1) {
                orderNum += orderNos.get(i) + ",";
            } else if (i == orderNos.size() - 1) {
                orderNum += orderNos.get(i);
            }
        }
        orderNumTv.setText(orderNum);
        // Both display methods rebind the two buttons, so this choice also decides which actions
        // the screen offers.
        if(fromPay){
        	payResulShow();
        }else{
        	statusShow();
        }

    }

    /**
     * 组件初始化
     */
    private void init() {
        // 标题
        title=(TextView)findViewById(R.id.title_tv);
        // 提示语1
        hint1Tv = (TextView) findViewById(R.id.hint1_tv);
        // 提示语2
        hint2Tv = (TextView) findViewById(R.id.hint2_tv);
        // 订单号
        orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        // 价格
        priceTv = (TextView) findViewById(R.id.price_tv);
        // 酒店名
        hotelNameTv = (TextView) findViewById(R.id.hotel_name_tv);
        // 房型
        roomTypeTv = (TextView) findViewById(R.id.room_type_tv);
        // 人数和房间数
        peopleNumTv = (TextView) findViewById(R.id.people_num_tv);
        // 入住日期天
        inDateTv = (TextView) findViewById(R.id.in_date_tv);
        // 入住日期星期
        inWeekTv = (TextView) findViewById(R.id.in_week_tv);
        // 离店日期天
        outDateTv = (TextView) findViewById(R.id.out_date_tv);
        //离店日期星期
        outWeekTv = (TextView) findViewById(R.id.out_week_tv);
        // 左按钮
        leftBtn = (Button) findViewById(R.id.commit_white_btn);
        // 右按钮
        rightBtn = (Button) findViewById(R.id.commit_orange_btn);
        // 晚数
        nightsTv = (TextView) findViewById(R.id.nights_tv);
        // 说明
        infoTv = (TextView)findViewById(R.id.info_tv);
        // The two extra explanation lines, which only the prepaid YG branch leaves visible.
        info1Tv = (TextView) findViewById(R.id.info_tv1);
        info2Tv = (TextView) findViewById(R.id.info_tv2);
        // 返回键事件
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        // The back button does not simply close the screen. YG orders open the shared order
        // detail, YS orders open the YS detail, and for any other type the click only records the
        // event.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSaveSuccessActivity.class);
                if ("YG".equals(orderType)) {
                    checkOrderDetail();
                } else if ("YS".equals(orderType)) {
                    Intent i = new Intent(DomesticHotelSaveSuccessActivity.this, YSOrderManagerHotelsInfoActivity.class);
                    startActivity(i);
                    AppManager.getAppManager().finishActivity();
                }

            }
        });

        // Shown once, at creation, when the order was split because some travellers need manual
        // approval; both dialog buttons only dismiss it.
        if (haveFalseTrue) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this,
                    "示例旅行", "知道了");
            builder.content("您的订单因部分旅客需领导审批已拆单，自动审批的订单可以先行支付。");
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.CENTER);
            final CustomDialog customDialog = builder.build();
            customDialog.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                	//拆单提示对话框处理事件
                	customDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    /**
     * 获取订单成功信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetHotelOrderSuccessInfo(List<String> orderNo) throws JSONException, UnsupportedEncodingException {
        // dialog显示
        progressdialog.show();
        // 声明参数的对象
        JSONObject request = new JSONObject();
        //声明参数的具体值
        JSONObject jsonObject = new JSONObject();
        //将所有的参数加入到参数的具体值中
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        // The session and device fields come from BaseRequest's shared values and are sent with
        // every request this class builds by hand.
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetHotelOrderSuccessInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        //添加订单号
        JSONArray array = new JSONArray();
        for (int i = 0; i < orderNo.size(); i++) {
            // Every order number goes into orderNoList in list order, so one request fetches the
            // summary for all of them.
            array.put(orderNo.get(i));
        }
        jsonObject.put("orderNoList", array);
        //将{authKey：“”}put到request中去
        request.put("request", jsonObject);
        // 转化为上传的参数
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        //打印请求类型和订单号，不打印认证信息
        Log.e("tag", "向服务器发送：GetHotelOrderSuccessInfo " + array.toString());
        //post到服务器
        HttpPostUtil.post(this, "GetHotelOrderSuccessInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A transport failure leaves infoResponse unparsed, so setData never runs and the
                // layout defaults stay on screen.
                UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //提示接受到的数据
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                //将接收到的Json数据转化为对象
                infoResponse = new GetHotelOrderSuccessInfoResponse();
                try {
                    // parse replaces the placeholder instance. The progress dialog is dismissed
                    // after parsing, or by the failure toast. A code other than "10000" leaves the
                    // views at their layout defaults with no message, and parse exceptions show
                    // the failure toast.
                    infoResponse = infoResponse.parse(response, DomesticHotelSaveSuccessActivity.this);
                    // dialog隐藏
                    progressdialog.dismiss();
                    // 获取的数据正确
                    if ("10000".equals(infoResponse.getCode())) {
                        // Only this success code fills the views and binds the buttons; until then
                        // the buttons have no listeners from this class.
                        setData();
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                    UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
                }
            }
        });
    }

    /**
     * 查看订单详情
     */
    private void checkOrderDetail() {
        // Opens the shared hotel order detail without extras, then calls AppManager's
        // finishActivity.
        Intent i = new Intent(DomesticHotelSaveSuccessActivity.this, OrderManagerHotelsInfoActivity.class);
        startActivity(i);
        AppManager.getAppManager().finishActivity();
    }

    /**
     * 向服务器发送订单号，提交审批。
     *
     * @param orderNo String
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void submitOrder(String orderNo) throws UnsupportedEncodingException, JSONException {
    	//dialog显示
    	progressdialog.show();
    	// Final copy so the anonymous "接受新价格" listener can pass the same order number to
    	// priceChange.
    	final String finalOrderNo = orderNo;
    	//声明参数对象的Json串
    	JSONObject request = new JSONObject();
    	//声明参数的具体内容
    	JSONObject jsonObject = new JSONObject();
    	//分别把数据放进去
    	jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		// Submits one order by its number; the submit buttons call this once for each entry in
		// orderNos.
		jsonObject.put("requestType", "SubmitHotelOrderByOrderNumber");
		jsonObject.put("orderNo", orderNo);
    	//再将具体内容放进对象
    	request.put("request", jsonObject);
    	//再赋值给上传的发送数据
    	StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
    	//打印请求类型和订单号，不打印认证信息
    	Log.e("tag", "向服务器发送：SubmitHotelOrderByOrderNumber " + orderNo);
		//上传
		HttpPostUtil.post(this, "SubmitHotelOrderByOrderNumber", stringEntity, "application/json", new JsonHttpResponseHandler() {
			//上传失败执行操作
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
				// The failure toast is always shown, but only the first reply to leave the screen
				// calls finishActivity; later failures or successes from the same batch skip it.
				if (!submitLeft) {
					submitLeft = true;
					AppManager.getAppManager().finishActivity();
				}
			}
			//上传成功执行操作
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
	            try {
	                orderresponse = orderresponse.parse(response, DomesticHotelSaveSuccessActivity.this);
	                // dialog隐藏
	                progressdialog.dismiss();
	                // Four outcomes are handled here. "10000" shows the server description and
	                // opens the order detail with Order_Style "hotel". "20001" offers the new
	                // price. "10003" explains the overdue bill. Any other code only dismisses the
	                // progress dialog.
	                if (orderresponse.getCode().equals("10000")) {
	                    UiUtil.showToast(DomesticHotelSaveSuccessActivity.this, orderresponse.getDescription());
	                    // 获取详细清单
	                    Intent intent = new Intent(DomesticHotelSaveSuccessActivity.this, OrderManagerHotelsInfoActivity.class);
	                    intent.putExtra("Order_Style", "hotel");
	                    if (!submitLeft) {
	                        submitLeft = true;
	                        startActivity(intent);
	                        AppManager.getAppManager().finishActivity();
	                    }
	                } else if (orderresponse.getCode().equals("20001")) {
	                    //判断是涨价还是降价，给出弹窗提醒
	                    float newPriceFloat = orderresponse.getNewPrice();
	                    // For example, an old price of 500 and a new price of 450 give the
	                    // lower-price message. A higher or equal new price gives the changed-price
	                    // message.
	                    float oldPriceFloat = orderresponse.getOldPrice();

	                    AlertDialog.Builder builder = new AlertDialog.Builder(DomesticHotelSaveSuccessActivity.this);
	                    builder.setTitle("示例旅行");
	                    // The positive button carries the cancel label and a null listener, so it
	                    // only closes the dialog; the accepting action is bound to the negative
	                    // button below.
	                    builder.setPositiveButton("取消", null);
	                    if (oldPriceFloat > newPriceFloat) {
	                        builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPriceFloat + "元，订单现有低价格，销售价(不含税)为：" + newPriceFloat + "元 ");
	                    } else {
	                        builder.setMessage("您的订单的销售价变更为(不含税)：" + newPriceFloat + "元，原销售价（不含税）是： " + oldPriceFloat + "元");
	                    }
	                    builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
								try {
									// 更改后重新发送请求
									priceChange(finalOrderNo);
								} catch (Exception e) {
									e.printStackTrace();
								}
	                        }
	                    });
	                    builder.create().show();

	                } else
	                {
	                	if(orderresponse.getCode().equals("10003") )
	                	{
	                		// The confirm button of this notice opens a second dialog that asks
	                		// before calling customer service; its cancel button only dismisses.
	                		final CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelSaveSuccessActivity.this,"示例旅行","联系客服");
	                		builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
	                		builder.darkTheme(false);
	                		builder.negativeText("知道了");
	                		builder.titleAlignment(BaseDialog.Alignment.CENTER);
	                		final CustomDialog customDialog = builder.build();
	                		customDialog.setClickListener(new CustomDialog.ClickListener() {
								
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
		                    		final CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelSaveSuccessActivity.this, "示例旅行", "确定");
		                    		builder.content("拨打客服电话4000-000-000？");
		                    		builder.darkTheme(false);
		                    		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		                    		builder.negativeText("取消");
		                    		final CustomDialog customDialog = builder.build();
		                    		customDialog.setClickListener(new CustomDialog.ClickListener(){

										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											// ACTION_CALL dials at once rather than opening the
											// dialer. It needs the CALL_PHONE permission; without
											// it the caught SecurityException opens the dialer
											// instead.
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
											try {
												startActivity(intent);
											} catch (SecurityException e) {
												// ACTION_DIAL only fills in the number in the dialer
												// and needs no call permission.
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
								
								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
	                		customDialog.show();
	                	}
	                }

	            } catch (JsonSyntaxException e3) {
	                // Parse errors are only logged: no toast is shown and the screen stays as it
	                // was.
	                e3.printStackTrace();
	            } catch (JSONException e3) {
	                e3.printStackTrace();
	            } catch (Exception e3) {
	                e3.printStackTrace();
	            }
			}
		});
    }

    /**
     * 不同方式点击按钮后显示不同
     *
     * @param type String
     */
    private void textShow(String type) {
        // statusShow passes only "save" or "submit". Any other value sets the paid title and hides
        // the second hint, leaving the first hint unchanged.
        if (type.equals("save")) {
        	title.setText("保存成功");
            hint1Tv.setText("尊敬的客户，您的订单已保存成功!");
            hint2Tv.setText("在预订成功前系统无法为您预留房间，请尽快提交审批。");
        } else if (type.equals("submit")) {
        	title.setText("提交审批成功");
            hint1Tv.setText("尊敬的客户，您的订单已提交审批!");
            hint2Tv.setText("在预订成功前系统无法为您预留房间，请及时跟进审批进度。");
        } else {
        	title.setText("支付成功");
            hint2Tv.setVisibility(View.GONE);
        }
    }

    /**
     * 继续预订的按钮点击事件
     */
    private void continueOrder() {
        // Opens the hotel query screen for a new booking, then calls AppManager's finishActivity.
        Intent i = new Intent(DomesticHotelSaveSuccessActivity.this, DomesticHotelQueryActivity.class);
        startActivity(i);
        AppManager.getAppManager().finishActivity();
    }

    /**
     * Resubmits an order after the user accepts a changed price. The basic request fields come
     * from Function's getBasicJsonObjectData, not from BaseRequest, and no progress dialog is
     * shown before posting.
     */
    private void priceChange(String orderNO) {
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity stringEntity = null;
        // Any error while building the body is only logged and the post below still runs.
        try {
            jsonObject = Function.getInstance().getBasicJsonObjectData(DomesticHotelSaveSuccessActivity.this);
            jsonObject.put("requestType", "NewSubmitHotelOrder");
            jsonObject.put("orderNo", orderNO);
            request.put("request", jsonObject);
            stringEntity = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //提供参数信息
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomesticHotelSaveSuccessActivity.this, progressdialog);
                // Unlike submitOrder's handler, this failure path is not guarded by submitLeft and
                // always calls finishActivity.
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                try {
                    // Only "10000" is handled; it shows the server description and opens the order
                    // detail with Order_Style "hotel". Any other code only dismisses the progress
                    // dialog, and parse errors are only logged.
                    orderresponse = orderresponse.parse(response, DomesticHotelSaveSuccessActivity.this);
                    // dialog隐藏
                    progressdialog.dismiss();
                    if (orderresponse.getCode().equals("10000")) {
                        UiUtil.showToast(DomesticHotelSaveSuccessActivity.this, orderresponse.getDescription());
                        // 获取详细清单
                        Intent intent = new Intent(DomesticHotelSaveSuccessActivity.this, OrderManagerHotelsInfoActivity.class);
                        intent.putExtra("Order_Style", "hotel");
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    }

                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
    }
}
