/*
 * Shows a confirm-style popup with a title, body text and two buttons; confirming dismisses it and
 * opens the travel requisition web page in TravelRequisitionActivity. initView inflates
 * pop_dialog1, fills in the texts and wires the confirm button. It then sizes the window and dims
 * the host activity, and the dismiss listener undoes the dim. The confirm URL carries the current
 * session fields from BaseRequest as URL-encoded JSON in its data parameter.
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
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.Utils;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class CCSQDDialogPopuwindow extends PopupWindow {

    private View mView;
    /**
     * Public and given no click listener here, so the caller decides what cancelling does; it is
     * assigned only once initView has run from the constructor.
     */
    public Button cancel_btn;

    public CCSQDDialogPopuwindow(Activity context, String title, String content, String message, String ok) {
        super(context);
        try {
            // The exceptions initView declares are caught here and only printed, so construction
            // never fails because of them.
            initView(context, title, content, message, ok);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(final Activity context,
                          String title,
                          String content,
                          String message,
                          String ok) throws JSONException, UnsupportedEncodingException {
        LayoutInflater inflaterMenu = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflaterMenu.inflate(R.layout.pop_dialog1, null);
        TextView dialog_custom_title = (TextView) mView.findViewById(R.id.dialog_custom_title);
        TextView dialog_custom_content = (TextView) mView.findViewById(R.id.dialog_custom_content);
        cancel_btn = (Button) mView.findViewById(R.id.dialog_custom_cancel);
        Button cancel_comfirm_btn = (Button) mView.findViewById(R.id.dialog_custom_confirm);

        dialog_custom_title.setText(title);
        dialog_custom_content.setText(content);
        cancel_comfirm_btn.setText(ok);
        // message labels the cancel button and ok labels the confirm button.
        cancel_btn.setText(message);

        setContentView(mView);
        cancel_comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CCSQDDialogPopuwindow.class);
                // Dismissing first fires the dismiss listener, which restores the activity's alpha
                // before the next screen starts.
                dismiss();
                //链接到订单申请单页面
                String url = Utils.getTravelOrderProduceURL(context) + "/ShineTourMobileWebMiddleService/Trip/page/tripAdd.html?data=";
                // JSON holding company, session, user, channel and version from BaseRequest plus a
                // fixed deviceType, sent whole as the data query value.
                String data = "{\"companyId\":\""
                        + BaseRequest.getCompanyId()
                        + "\",\"sessionId\":\""
                        + BaseRequest.getSessionID()
                        + "\",\"userId\":\""
                        + BaseRequest.getUserID()
                        + "\",\"channel\":\""
                        + BaseRequest.getChannelNumber()
                        + "\",\"version\":\""
                        + BaseRequest.getVersion()
                        + "\",\"deviceType\":\"android\"}";
                try {
                    // Encoding keeps the braces, quotes and colons intact inside the query string.
                    // Every Java platform must support UTF-8, so the catch is not expected to run;
                    // if it did, the raw JSON would be appended.
                    data = URLEncoder.encode(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = url + data;

                Intent intent = new Intent();
                intent.setClass(context, TravelRequisitionActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int height = manager.getDefaultDisplay().getHeight();
        int width = manager.getDefaultDisplay().getWidth();

        // Leaves 100 pixels of the screen width uncovered, e.g. a 1080-pixel display gives a
        // 980-pixel popup; the height follows the content.
        setWidth(width - 100);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.AnimPopupwindow);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.3f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the activity window's alpha and adds FLAG_DIM_BEHIND; the flag is not cleared here,
        // so restoring only resets alpha to 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
