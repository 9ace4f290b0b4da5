/*
 * Shows a prize notice with up to four text lines taken from prizeResult. The cancel button
 * dismisses the popup. The other button opens AdActivity with an AdvertisementInfo of type "url"
 * pointing at a fixed page, and it leaves the popup open. While the popup is built, the host
 * window is dimmed to alpha 0.4, and the dismiss listener sets it back to 1. The popup fills the
 * screen width and wraps its content height.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.AdvertisementInfo;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 中奖提示
 */
public class WinningPopuwindow extends PopupWindow {
    private View mView;
    private Activity cActivity;


    public WinningPopuwindow(final Activity context, List<String> prizeResult) {
        super(context);
        cActivity = context;
        try {
            // Only the two checked exceptions are caught here. Runtime exceptions from initView,
            // such as a short list, propagate to the caller.
            initView(context, prizeResult);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(final Activity context, List<String> prizeResult) throws JSONException, UnsupportedEncodingException {
        //加载popwindow布局
        LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = minflater.inflate(R.layout.pop_winning, null);


        Button winning_cancel_btn = (Button) mView.findViewById(R.id.winning_cancel_btn);

        Button winning_btn = (Button) mView.findViewById(R.id.winning_btn);

        TextView tv1 = (TextView) mView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) mView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) mView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) mView.findViewById(R.id.tv4);

        // prizeResult must hold at least four entries, because indexes 0 to 3 are read directly. A
        // shorter list throws IndexOutOfBoundsException. A null entry leaves that TextView with
        // its layout text.
        if (prizeResult.get(0) != null) {
            tv1.setText(prizeResult.get(0));
        }
        if (prizeResult.get(1) != null) {
            tv2.setText(prizeResult.get(1));
        }
        if (prizeResult.get(2) != null) {
            tv3.setText(prizeResult.get(2));
        }
        if (prizeResult.get(3) != null) {
            tv4.setText(prizeResult.get(3));
        }

        // The content view is set after the texts are filled, and it must be set before the
        // listeners and size settings below take effect on display.
        setContentView(mView);

        winning_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WinningPopuwindow.class);
                dismiss();
            }
        });

        winning_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WinningPopuwindow.class);
                // The descriptor is passed to AdActivity under the "ad" extra key. The receiving
                // activity has to read that same key.
                AdvertisementInfo info = new AdvertisementInfo();
                info.setAdvType("url");
                info.setUrl("http://m.lottery-app.example/LuckDrawService/luckyDraw.html");
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("ad", info);
                context.startActivity(intent);
            }
        });


        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Only the width is used, and the popup is set to span it fully.
        int width = wm.getDefaultDisplay().getWidth();
        // 设置popwindow的宽
        setWidth(width);
        // 设置popwindow的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置该项允许popwindow点击
        this.setFocusable(true);
        this.setTouchable(true);
        // 得到一个动画的资源
        setAnimationStyle(R.style.AnimPopupwindow);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);


        /* 蒙层处理部分 */
        backgroundAlpha(context, 0.4f);//0.0-1.0
        // The window was already dimmed to 0.4 during construction, even before the popup is
        // shown. This listener is the only place that undoes the dimming.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度，默认将背景设置为半透明
     *
     * @param context 页面Context
     * @param bgAlpha 透明度；0.0-1.0
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // This reads the window attributes, replaces alpha and writes them back, and adds
        // FLAG_DIM_BEHIND on every call, including the restore to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
