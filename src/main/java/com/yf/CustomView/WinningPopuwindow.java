/*
 * Shows a full-width prize popup over an activity, filling four text views from a list of prize
 * strings. One button dismisses the popup. The other opens AdActivity with an AdvertisementInfo of
 * type "url" that points at a fixed lucky-draw page. The constructor dims the host window to 0.4
 * alpha as part of its setup. The dismiss listener restores alpha 1, so the host stays dimmed from
 * construction until this popup is dismissed.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.AdvertisementInfo;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class WinningPopuwindow extends PopupWindow {

	private View mView;
	private Activity cActivity;

    /**
     * Building the popup also dims the host, because initView calls backgroundAlpha before
     * returning; exceptions from initView are printed and swallowed.
     */
    public WinningPopuwindow(Activity context,List<String> prizeResult) {
        super(context);
        cActivity = context;
        try {
            initView(context,prizeResult);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView(final  Activity context,List<String> prizeResult) throws JSONException,UnsupportedEncodingException {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pop_winning, null);
        Button winning_cancel_btn=(Button)mView.findViewById(R.id.winning_cancel_btn);
        Button winning_btn=(Button)mView.findViewById(R.id.winning_btn);
        
        TextView tv1=(TextView)mView.findViewById(R.id.tv1);
        TextView tv2=(TextView)mView.findViewById(R.id.tv2);
        TextView tv3=(TextView)mView.findViewById(R.id.tv3);
        TextView tv4=(TextView)mView.findViewById(R.id.tv4);
        // The list must hold at least four entries, since indexes 0 to 3 are read without a size
        // check; a null entry leaves that view's layout text unchanged.
        if(prizeResult.get(0)!=null) {
            tv1.setText(prizeResult.get(0));
        }
        if(prizeResult.get(1)!=null) {
            tv2.setText(prizeResult.get(1));
        }
        if(prizeResult.get(2)!=null) {
            tv3.setText(prizeResult.get(2));
        }
        if(prizeResult.get(3)!=null) {
            tv4.setText(prizeResult.get(3));
        }
        // The content view is set after the texts are filled, and before the window is sized and
        // styled below.
        setContentView(mView);
        //关闭按钮
        winning_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The ad is passed as the serializable extra "ad" to AdActivity; the popup is not
        // dismissed, so it is still open when the user returns.
        winning_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisementInfo Ad = new AdvertisementInfo();
                Ad.setAdvType("url");
                Ad.setUrl("http://m.tripservice.example/LuckDrawService/luckyDraw.html");
                Intent t = new Intent(context, AdActivity.class);
                t.putExtra("ad",Ad);
                context.startActivity(t);
            }
        });

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 手机屏幕高度。
        int height = manager.getDefaultDisplay().getHeight();
        // 手机屏幕宽度。
        int width = manager.getDefaultDisplay().getWidth();
        // The popup spans the full screen width and wraps its content vertically.
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        setFocusable(true);
        // 设置弹出框可以触摸
        setTouchable(true);
        // 设置弹入弹出动画
        setAnimationStyle(R.style.AnimPopupwindow);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // The dimming happens here, at construction time, not at showAtLocation; for example the
        // host drops to 0.4 alpha as soon as the object is created.
        backgroundAlpha(context,0.4f);
        // Restoring alpha 1 on dismiss is the only step that undoes the dimming done above.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupwindow消失时背景色恢复正常，可以点击activity中的控件
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Writes the alpha into the activity window attributes and adds the dim-behind flag; 0.4f
     * darkens the host, 1f restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
