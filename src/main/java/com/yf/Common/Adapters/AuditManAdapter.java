/*
 * Lists the approvers of an order and lets the user call them or send reminders. Each row shows
 * name, phone, department and approval target, colours the app, SMS and wx buttons by whether that
 * channel is offered, and shows labels for channels already used. Tapping the phone number asks
 * for confirmation and then places or dials the call. Tapping an offered channel calls Push, which
 * shows the activity's progress dialog and posts a SendRemindMsg JSON request. On a success code
 * it marks the SMS or app channel as reminded and refreshes the list. isCanPost, fixed at
 * construction, gates both the button colours and every send.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AuditManInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.ShowAuditManActivity;
import com.yf.Response.BaseResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 审请人adapter
 */
public class AuditManAdapter  extends BaseAdapter {
    /**
     * Holds only the holder of the most recently bound row; the click listeners read their item by
     * captured position, not through this field.
     */
    private ViewHold viewhold = null;
    /**
     * When false, every channel button is drawn grey and its click does nothing, whatever the
     * per-approver flags say.
     */
    private boolean isCanPost;
    /**
     * Typed as the concrete activity because Push uses its progressdialog field directly.
     */
    private ShowAuditManActivity mcontext;
    private List<AuditManInfo> mlist;
    /**
     * Sent as orderNo in every reminder request from this adapter.
     */
    private String orderNo;
    public AuditManAdapter(ShowAuditManActivity mcontext, List<AuditManInfo> mlist, String orderno,String opName,boolean isCanPost){
        this.mcontext = mcontext;
        this.mlist = mlist;
        this.orderNo = orderno;
        this.isCanPost = isCanPost;

    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new holder is created on each call, but it is replaced by the tagged one when a
        // recycled view is passed in.
        viewhold = new ViewHold();
        if (view == null) {
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_auditmans, null);
            viewhold.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewhold.app_bt = (TextView) view.findViewById(R.id.app_bt);
            viewhold.sms_bt = (TextView) view.findViewById(R.id.sms_bt);
            viewhold.wx_bt = (TextView) view.findViewById(R.id.wx_bt);
            viewhold.tel_tv = (TextView) view.findViewById(R.id.tel_tv);
            viewhold.department_tv = (TextView) view.findViewById(R.id.department_tv);
            viewhold.spr_tv = (TextView) view.findViewById(R.id.spr_tv);
            viewhold.reminder_tv = (TextView) view.findViewById(R.id.reminder_tv);
            viewhold.app_tv = (TextView) view.findViewById(R.id.app_tv);
            view.setTag(viewhold);
        } else {
            viewhold = (ViewHold) view.getTag();
        }
        // Black marks a channel this approver can be reminded through and grey one that cannot be
        // used; the click handlers below repeat the same isAPPRemind, isSMSRemind and isWXRemind
        // tests.
        if (isCanPost){
            viewhold.name_tv.setText(mlist.get(i).getCnName());
            if (mlist.get(i).isAPPRemind()){
                viewhold.app_bt.setTextColor(Color.parseColor("#000000"));
            }else{
                viewhold.app_bt.setTextColor(Color.parseColor("#a4a4a4"));
            }
            if (mlist.get(i).isSMSRemind()){
                viewhold.sms_bt.setTextColor(Color.parseColor("#000000"));
            }else{
                viewhold.sms_bt.setTextColor(Color.parseColor("#a4a4a4"));
            }
            if (mlist.get(i).isWXRemind()){
                viewhold.wx_bt.setTextColor(Color.parseColor("#000000"));
            }else{
                viewhold.wx_bt.setTextColor(Color.parseColor("#a4a4a4"));
            }
        } else {
            viewhold.name_tv.setText(mlist.get(i).getCnName());
            viewhold.app_bt.setTextColor(Color.parseColor("#a4a4a4"));
            viewhold.sms_bt.setTextColor(Color.parseColor("#a4a4a4"));
            viewhold.wx_bt.setTextColor(Color.parseColor("#a4a4a4"));

        }

        viewhold.tel_tv.setText(mlist.get(i).getMobile());
        viewhold.department_tv.setText(mlist.get(i).getDepartmentPosition());
        viewhold.spr_tv.setText("审批对象：" + mlist.get(i).getApprovalObjName());
        // These labels show channels already used; Push sets the matching flag after a successful
        // send, and notifyDataSetChanged rebinds so this branch shows it.
        if (mlist.get(i).isSmsReminded()) {
            viewhold.reminder_tv.setVisibility(View.VISIBLE);
        } else {
            viewhold.reminder_tv.setVisibility(View.GONE);
        }
        if (mlist.get(i).isAppReminded()) {
            viewhold.app_tv.setVisibility(View.VISIBLE);
        } else {
            viewhold.app_tv.setVisibility(View.GONE);
        }

        // Rows without a number get a null listener, because a recycled view would otherwise keep
        // the dial listener bound for another approver.
        if (mlist.get(i).getMobile() != null && !"".equals(mlist.get(i).getMobile())) {
            viewhold.tel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, AuditManAdapter.class);
                    final CustomDialog.Builder builder = new CustomDialog.Builder(mcontext, "示例旅行", "拨打");
                    builder.content("您是否要拨打电话："+mlist.get(i).getMobile());
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // ACTION_CALL needs the call-phone permission; without it
                            // startActivity throws SecurityException, and the fallback opens the
                            // dialer with the same number filled in for the user to confirm.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mlist.get(i).getMobile()));
                            try {
                                mcontext.startActivity(intent);
                            } catch (SecurityException e) {
                                mcontext.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }

                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();

                }
            });
        } else {
            viewhold.tel_tv.setOnClickListener(null);
        }
        // Listeners are attached again on every bind so each captures the current position i. The
        // type codes passed to Push are 3 for app, 1 for SMS and 2 for wx.
        viewhold.app_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AuditManAdapter.class);
                if (isCanPost) {
                    if (mlist.get(i).isAPPRemind()) {
                        try {
                            // Exceptions from building the request are only printed to the log
                            // here.
                            Push(i, 3);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        viewhold.sms_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AuditManAdapter.class);
                if (isCanPost) {
                    if (mlist.get(i).isSMSRemind()) {
                        try {
                            Push(i, 1);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        viewhold.wx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AuditManAdapter.class);
                if (isCanPost) {
                    if (mlist.get(i).isWXRemind()) {
                        try {
                            Push(i, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Wraps the session fields from BaseRequest, requestType, orderNo, the approver's user ID as
     * auditID and the channel type in an outer "request" object, then posts it as UTF-8 JSON. The
     * progress dialog is shown first; the success path dismisses it, and the failure paths pass it
     * to UiUtil.showFailureToast.
     */
    public void Push(final int postion, final int type) throws JSONException,UnsupportedEncodingException{
        mcontext.progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "SendRemindMsg");
        jsonObject.put("orderNo", orderNo);
        // Uses the clicked approver's user ID, not the row index.
        jsonObject.put("auditID", mlist.get(postion).getUserID());
        jsonObject.put("type", type);
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        // the request carries authKey and sessionID, so only its type is logged
        Log.e("tag","向服务器发送：" + "SendRemindMsg");
        HttpPostUtil.post(mcontext, "SendRemindMsg", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Network or HTTP failure: the dialog is handed to the failure helper together
                // with the toast.
                UiUtil.showFailureToast(mcontext,mcontext.progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag",statusCode + "接收到的数据为：" + response.toString());
                BaseResponse res = new BaseResponse();
                try {
                    // Everything from parsing to flag updates sits in this try. The dismiss on the
                    // next line runs only when parsing succeeds. Any exception, including a null
                    // code reaching equals, ends in the failure toast.
                    res = res.myparse(response, mcontext);
                    mcontext.progressdialog.dismiss();
                    // Only code "10000" counts as success; any other code just closes the dialog,
                    // with no toast from this method.
                    if (res.getCode().equals("10000")){
                        // Type 2 has no reminded flag on the item, so it falls to default and only
                        // the toast confirms the send.
                        switch (type){
                            case 1:
                                mlist.get(postion).setSmsReminded(true);
                                notifyDataSetChanged();
                                break;
                            case 3:
                                mlist.get(postion).setAppReminded(true);
                                notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        UiUtil.showToast(mcontext, "提醒审批信息已发出");
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    UiUtil.showFailureToast(mcontext,mcontext.progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(mcontext,mcontext.progressdialog);
                }catch (Exception e){
                    e.printStackTrace();
                    UiUtil.showFailureToast(mcontext,mcontext.progressdialog);
                }
            }
        });
    }

    /**
     * Cached child views for one row, stored in the row's tag so a recycled row skips the
     * findViewById calls.
     */
    static class ViewHold {
        TextView name_tv;
        TextView app_bt;
        TextView sms_bt;
        TextView wx_bt;
        TextView tel_tv;
        TextView department_tv;
        TextView spr_tv;
        TextView reminder_tv;
        TextView app_tv;
    }
}
