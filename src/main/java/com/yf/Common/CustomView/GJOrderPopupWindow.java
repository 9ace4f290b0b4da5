/*
 * Shows the price breakdown of an international flight while the order is being filled out. It
 * lists the per-person base fare, tax and service fee from the flight's first price entry, the
 * passenger count beside each, and the caller's total string. Its one action button calls next on
 * the owning activity. The activity window is dimmed to 0.3 alpha as soon as the popup is built,
 * and the dismiss listener sets it back to 1.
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
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.shinetour.R;

public class GJOrderPopupWindow extends PopupWindow {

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

    private TextView next_bt;//继续填写

    /**
     * size fills all four count labels, and order_total_price is displayed as given. info must
     * hold at least one price entry, because index 0 is read without a check.
     */
    @SuppressWarnings("static-access")
    public GJOrderPopupWindow(final GuoJiFillOutOrderActivity context, GJFlightInfo info,
                              int size, String order_total_price) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.gj_order_pop, null);
        price_tv = (TextView) mMenuView.findViewById(R.id.price_tv);
        sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
        sf_price_tv = (TextView) mMenuView.findViewById(R.id.sf_price_tv);
        gl_price_tv = (TextView) mMenuView.findViewById(R.id.gl_price_tv);

        // count_tv is bound to the count_tv1 id, while zj_tv below takes the count_tv id.
        count_tv = (TextView) mMenuView.findViewById(R.id.count_tv1);
        sf_count_tv = (TextView) mMenuView.findViewById(R.id.sf_count_tv);
        gl_count_tv = (TextView) mMenuView.findViewById(R.id.gl_count_tv);

        order_total_price_tv = (TextView) mMenuView.findViewById(R.id.order_total_price_tv);

        zj_tv = (TextView) mMenuView.findViewById(R.id.count_tv);
        price_iv = (ImageView) mMenuView.findViewById(R.id.price_iv);
        next_bt = (TextView) mMenuView.findViewById(R.id.next_bt);

        order_total_price_tv.setText(order_total_price);

        zj_tv.setText("(x" + size + "人)");
        count_tv.setText(String.valueOf(size));
        sf_count_tv.setText(String.valueOf(size));
        gl_count_tv.setText(String.valueOf(size));

        // These are per-person strings from the first price entry; nothing here multiplies them by
        // size.
        price_tv.setText(info.getPriceInfos().get(0).getBasefare());
        sf_price_tv.setText(info.getPriceInfos().get(0).getTax());
        gl_price_tv.setText(info.getPriceInfos().get(0).getServicePriceBase());


        next_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CrashTrail.getInstance().onClickEventEnter(v, GJOrderPopupWindow.class);

                // The popup does not dismiss itself here; closing is left to next or to a touch on
                // the root view.
                context.next();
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
        // The dim starts at construction, not when the popup is shown, and only the dismiss
        // listener below undoes it.
        backgroundAlpha(context, 0.3f); //0.0-1.0

        // An ACTION_UP reaching the root content view closes the popup, and returning true
        // consumes every event that reaches it.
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
        // Changes only the alpha in the window's current attributes and writes them back.
        // FLAG_BLUR_BEHIND is added on each call and never cleared here.
        android.view.WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Both overrides return the content view's measured size, which stays 0 until that view has
     * been measured.
     */
    public int getWidth() {
        return mMenuView.getMeasuredWidth();
    }

    public int getHeight() {
        return mMenuView.getMeasuredHeight();
    }

}
