/*
 * Shows a list of train policies for each passenger in a popup. The constructor builds everything
 * through initView: it inflates the layout, binds the given list to a TrainPolicyPassengerAdapter,
 * sizes the popup from the display, and wires the close label to dismiss. The popup's height
 * follows its measured content but is capped at half the screen height. When the popup closes by
 * any route, the dismiss listener calls backgroundAlpha to set the host window's alpha back to 1.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Module.Trains.Controller.Adapter.TrainPolicyPassengerAdapter;
import com.yf.Module.Trains.Model.Object.TrainPolicy;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 火车票政策列表弹出框
 */
public class TrainPolicyListPopupwindow extends PopupWindow {
    private View mView;
    private TextView closeTv;
    private ListViewForScrollView mListView;
    private TrainPolicyPassengerAdapter adapter;

    public TrainPolicyListPopupwindow(final Activity context, List<TrainPolicy> trainPolicyList) {
        super(context);
        // initView declares two checked exceptions, and they are only printed here. Construction
        // still finishes, so if one is thrown the popup may be only partly set up.
        try {
            initView(context, trainPolicyList);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(final Activity context, List<TrainPolicy> trainPolicyList) throws JSONException, UnsupportedEncodingException {
        //加载popwindow布局
        LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root, so its root layout params are ignored and the
        // popup's size comes only from the setWidth and setHeight calls below.
        mView = minflater.inflate(R.layout.pop_train_policy_list, null);
        mView.setAlpha(0.8f);
        setContentView(mView);
        closeTv = (TextView) mView.findViewById(R.id.pop_ok_tv);

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to CrashTrail before the popup is dismissed.
                CrashTrail.getInstance().onClickEventEnter(v, TrainPolicyListPopupwindow.class);
                dismiss();
            }
        });
        mListView = (ListViewForScrollView)mView.findViewById(R.id.passenger_lv);
        // How a null or empty list behaves is up to the adapter.
        adapter = new TrainPolicyPassengerAdapter(trainPolicyList, context);
        mListView.setAdapter(adapter);


        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        Log.i("====", height + "----" + width);
        // 设置popwindow的宽
        setWidth(width-300);
        // 设置popwindow的高
        Log.e("tag", ViewGroup.LayoutParams.WRAP_CONTENT + "");
        // 当视图高度大于可设置的高度的时候设置固定的高度
        mView.measure(View.MeasureSpec.makeMeasureSpec(width - 300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view is measured at the popup's exact width with an unspecified height, which gives
        // its natural content height. For example, on a 1080x1920 display the width is 780 and the
        // cap is 960. Content measuring 700 keeps WRAP_CONTENT, while content measuring 1200 is
        // fixed at 960 and scrolls inside.
        if (mView.getMeasuredHeight() < (int) (height * 0.5)) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setHeight((int) (height * 0.5));
        }
        // 设置该项允许popwindow点击
        this.setFocusable(true);
        this.setTouchable(true);
        // 得到一个动画的资源
        setAnimationStyle(R.style.AnimPopupwindow);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The background is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(dw);


        /* 蒙层处理部分 */
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This restores full window opacity after the popup is dismissed.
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
        // backgroundAlpha reads the activity window's current attributes, changes only their alpha
        // and writes them back. The change has no effect until setAttributes is called.
        // FLAG_DIM_BEHIND is added each time the method runs, whatever alpha is passed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
