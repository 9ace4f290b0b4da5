/*
 * Shows the price breakdown for an international flight order that is being checked. It lists the
 * per-person base fare, tax and service fee from the flight's first price entry, the passenger
 * count beside each, and a total string passed in by the caller. Its two buttons hand control back
 * to the owning activity through submit, with 1 for the commit button and 0 for the save button.
 * The commit button is visible only when a work-time object is present and its isWork returns
 * true. The activity window is dimmed as soon as the popup is built, and stays dimmed until the
 * dismiss listener sets it back to full opacity.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketCheckActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;
import com.yf.shinetour.R;

public class GJCheckOrderPopupWindow extends PopupWindow {

    private View mMenuView;

    private TextView price_tv;//票面价

    private TextView sf_price_tv;//税费

    private TextView gl_price_tv;//服务费

    private TextView count_tv;//票价总额的人数

    private TextView sf_count_tv;//税费总额的人数

    private TextView gl_count_tv;//服务费总额的人数

    private TextView order_total_price_tv;

    private TextView zj_tv;//总价人数

    private ImageView price_iv;

    private TextView commit_bt;//提交订单

    private TextView save_bt;

    /**
     * size is the passenger count written into all four count labels. order_total_price is shown
     * as given and is not computed here. info must hold at least one price entry, because index 0
     * is read without a check.
     */
    @SuppressWarnings("static-access")
    public GJCheckOrderPopupWindow(final GuoJiFlightTicketCheckActivity context, GJFlightInfo info,
                                   int size, String order_total_price, GJWorkTime workTime) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.gj_check_order_pop, null);
        price_tv = (TextView) mMenuView.findViewById(R.id.price_tv);
        sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
        sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
        gl_price_tv = (TextView) mMenuView.findViewById(R.id.gl_price_tv);

        // The field count_tv is bound to the count_tv1 id, while zj_tv below takes the count_tv
        // id.
        count_tv = (TextView) mMenuView.findViewById(R.id.count_tv1);
        sf_count_tv = (TextView) mMenuView.findViewById(R.id.sf_count_tv);
        gl_count_tv = (TextView) mMenuView.findViewById(R.id.gl_count_tv);

        order_total_price_tv = (TextView) mMenuView.findViewById(R.id.order_total_price_tv);

        zj_tv = (TextView) mMenuView.findViewById(R.id.count_tv);
        price_iv = (ImageView) mMenuView.findViewById(R.id.price_iv);
        commit_bt = (TextView) mMenuView.findViewById(R.id.commit_bt);
        save_bt = (TextView) mMenuView.findViewById(R.id.save_bt);

        // A null workTime, or one that is not in work time, hides the commit button and leaves
        // only the save button.
        if (workTime != null && workTime.isWork()) {
            commit_bt.setVisibility(View.VISIBLE);
        } else {
            commit_bt.setVisibility(View.GONE);
        }

        order_total_price_tv.setText(order_total_price);

        // With size 2, this label reads (x2人) and each count label reads 2.
        zj_tv.setText("(x" + size + "人)");
        count_tv.setText(String.valueOf(size));
        sf_count_tv.setText(String.valueOf(size));
        gl_count_tv.setText(String.valueOf(size));

        // The three amounts are per-person strings shown as they come from the first price entry;
        // nothing here multiplies them by size.
        price_tv.setText(info.getPriceInfos().get(0).getBasefare());
        sf_price_tv.setText(info.getPriceInfos().get(0).getTax());
        gl_price_tv.setText(info.getPriceInfos().get(0).getServicePriceBase());


        commit_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJCheckOrderPopupWindow.class);

                // 1 asks the activity to commit the order and 0, from the save button below, asks
                // it to save. Neither handler dismisses the popup.
                context.submit(1);
            }
        });

        save_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CrashTrail.getInstance().onClickEventEnter(v, GJCheckOrderPopupWindow.class);

                context.submit(0);
            }
        });

        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimPopupwindow);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The dim is applied at construction, not when the popup is shown; only the dismiss
        // listener below restores alpha 1.
        backgroundAlpha(context, 0.3f); //0.0-1.0

        // An ACTION_UP that reaches the root content view closes the popup. Returning true
        // consumes every event that reaches that view.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                backgroundAlpha(context, 1f);
            }
        });

    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Reads the window's current attributes, changes only alpha and writes them back.
        // FLAG_BLUR_BEHIND is added on every call and never cleared here, so it remains after
        // alpha returns to 1.
        android.view.WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Both overrides report the content view's measured size rather than the MATCH_PARENT or
     * WRAP_CONTENT set in the constructor, so they return 0 until that view has been measured.
     */
    public int getWidth() {
        return mMenuView.getMeasuredWidth();
    }

    public int getHeight() {
        return mMenuView.getMeasuredHeight();
    }

}
