/*
 * Sends a server request for a caller and turns the result into one Message. If no client_uuid is
 * stored yet, it first registers the device and saves the returned id, and only then issues the
 * pending request. Requests go out through NetConnection objects that are built once and reused.
 * Their results are handled by doNetMessage, install_success or install_fail, and every path ends
 * in sendRespMsg. That method posts what 1 (success) or what 2 (failure) to the caller's handler,
 * or else to the Resp's handler. The done flag is set when a request is issued and cleared by the
 * first reply, so each issue yields at most one Message.
 */
package com.norsabex.umesdk.busz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norsabex.umesdk.flightstatus.data.c2s.C2sInstall;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cInstall;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.SdkPreferences;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.net.NetConnection;

import java.util.UUID;

public class Business {
    private static final String JSONERRDES = "Json解析失败";
    private static final String JSONERRTITLE = "出错啦";
    private static final String NET_NOT_GOOD = "网络出错，请稍后再试";

    /**
     * 实体，完成网络连接工作
     */
    private NetConnection concreteNet;

    /**
     * 客户信息实体，完成网络连接工作
     */
    private NetConnection installConcreteNet = null;

    /**
     * Set true each time a request is issued and cleared by the first sendRespMsg call;
     * sendRespMsg and showMessageDialog both do nothing while it is false.
     */
    boolean done;

    /**
     * 是否显示进度框
     */
    private boolean isShowProgress;

    /**
     * 请求实体，包含了完整的请求信息。
     */
    private Req mReq;
    /**
     * 响应实体，包含了用户后需的所有配置。
     */
    Resp mResp;


    /**
     * Application context of the constructor argument, or of Global.context when that argument is
     * null; it stays null if both are null.
     */
    private Context mContext;

    /**
     * 处理各种消息的handler。
     */
    private Handler mHandler;
    /**
     * Passed to the install request in request_install, which asks for reply id 1.
     */
    private Handler installHandler = new InstallHandler(this);
    /**
     * Handler given to the four-argument doBusiness; when it is non-null, sendRespMsg prefers it
     * over the Resp's handler.
     */
    private Handler mCallerHandler;
    private DialogInterface.OnClickListener dialogListener = new DialogListener(
            this);

    /**
     * 构造函数。
     */
    public Business(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        } else if (Global.context != null) {
            mContext = Global.context.getApplicationContext();
        }
    }

    /**
     * Any status other than 2 from Tools.checkNetStatus counts as usable; with status 2, neither
     * request path sends anything.
     */
    private boolean checkNet() {
        return Tools.checkNetStatus() != 2;
    }

    /**
     * Returns true when the result is an error it has reported: a JSON failure (json_return -1),
     * or pret 0 with perror from 3 to 7. For example, pret 0 with perror 5 reports pmessage and
     * returns true, while perror 2 returns false so the caller handles it.
     */
    final boolean commonErr(int rt, Bundle result) {

        boolean ret = true;

        if (result.getInt("json_return") == -1) {

            showMessageDialog(JSONERRTITLE, JSONERRDES);

        } else if (result.getInt("pret") == 0
                && (result.getInt("perror") == 3
                        || result.getInt("perror") == 4
                        || result.getInt("perror") == 5
                        || result.getInt("perror") == 6 || result
                        .getInt("perror") == 7)) {

            showMessageDialog(null, result.getString("pmessage"));

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * done is set before the network check, so a later reply can still pass the gate even if
     * nothing was sent. mResp must be non-null whenever mReq is, because its class name and id are
     * read.
     */
    private void doBusiness() {
        done = true;
        if (checkNet() && mReq != null) {
            // Built from the first request's fields and then reused for later calls on this
            // Business.
            if (concreteNet == null) {
                concreteNet = new NetConnection(mReq.getRequestName(),
                        mReq.getRequestId(), mReq.getUrlType(), mReq.getKey(),
                        mResp.getS2cClassName());
            }
            concreteNet.request(mReq.getData(), mHandler, mResp.getRespId());
        }
    }

    /**
     * 处理返回信息。
     */
    final void doNetMessage(int type, Bundle netM) {
        int requestId = netM.getInt("requestid");
        Bundle core = null;
        switch (type) {
            case 1:
                try {
                    // Success needs pret 1, a response_data bundle, perrcode 0 and a requestid
                    // equal to the Resp's id. For example, perrcode 0 with requestid 12 against
                    // respId 350 falls through to errorHandle with that bundle.
                    if (netM.getInt("pret") == 1) {
                        core = netM.getBundle("response_data");
                        if (core != null
                                && core.getInt("perrcode") == 0
                                && requestId == mResp.getRespId()) {
                            sendRespMsg(1, requestId, core);
                            return;
                        }
                    }

                    // core is still null here when pret is not 1 or response_data is absent, so
                    // errorHandle falls back to the Resp's error text.
                    errorHandle(requestId, core);

                } catch (Exception e) {
                    // An exception, such as one from a null mResp, is printed and no reply is
                    // sent, so done stays set.
                    e.printStackTrace();
                }
                break;
            case 2:
            case 3:
            case 5:
                if (mResp != null) {
                    sendRespMsg(2, mResp.getRespId(), 0);
                }
                break;
            case 4:
            case 7:
                errorHandle(requestId, netM);
                break;
            default:
                break;
        }

        System.gc();
    }

    /**
     * 负责出错处理。
     *
     * @param requestId
     * @param b
     */
    private void errorHandle(int requestId, Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString("pmessage");
        }

        if (str == null && mResp != null) {
            str = mResp.getErrorStr();
        }

        if (str != null && str.length() > 0) {
            showMessageDialog(null, str);
        } else if (mResp != null) {
            sendRespMsg(2, mResp.getRespId(), 0);
        }
    }

    /**
     * 注册失败处理
     *
     * @param b
     */
    final void install_fail(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString("pmessage");
        }

        if (str != null) {
            showMessageDialog(null, str);
        } else if (mResp != null) {
            sendRespMsg(2, mResp.getRespId(), 0);
        }
    }

    /**
     * 注册成功处理
     *
     * @param installInfo
     */
    final void install_success(S2cInstall installInfo) {
        // A non-empty pcuuid is saved as client_uuid, so later doBusiness calls skip registration,
        // and then the pending request is sent. A null result or an empty pcuuid ends with a
        // failure carrying arg1 0.
        if (installInfo != null && installInfo.getPcuuid().length() > 0) {
            SdkPreferences.put("client_uuid", installInfo.getPcuuid());
            doBusiness();
        } else if (mResp != null) {
            sendRespMsg(2, mResp.getRespId(), 0);
        }
    }

    /**
     * 发送返回信息。
     *
     * @param what
     */
    private void sendRespMsg(int what, int requestId, int param1) {
        if (done) {
            Handler h = mCallerHandler != null ? mCallerHandler : mResp.getHandler();
            if (h != null) {
                Message msg = h.obtainMessage(what);
                Bundle data = new Bundle();
                data.putInt("requestid", requestId);
                msg.setData(data);
                msg.arg1 = param1;
                msg.sendToTarget();
            }
            done = false;
        }
    }

    /**
     * 发送返回信息。
     *
     * @param what
     */
    private void sendRespMsg(int what, int requestId, Bundle data) {
        if (done) {
            Handler h = mCallerHandler != null ? mCallerHandler : mResp.getHandler();
            if (h != null) {
                Message msg = h.obtainMessage(what);
                data.putInt("requestid", requestId);
                msg.setData(data);
                msg.sendToTarget();
            }
            done = false;
            System.gc();
        }
    }

    /**
     * 有错误信息时，向响应handler发送失败消息。
     *
     * @param strTitle
     * @param strDess
     */
    private void showMessageDialog(String strTitle, String strDess) {
        if (done) {
            if (Global.context != null) {
                if (!TextUtils.isEmpty(strDess) && mResp != null) {
                    sendRespMsg(2, mResp.getRespId(), 1);
                }
            }
        }
    }

    /**
     * 构造业务。
     *
     * @param req
     * @param resp
     * @param context
     */
    public void doBusiness(Req req, Resp resp, Activity context) {
        // Resetting the caller handler sends replies to resp's handler. Without a stored
        // client_uuid the device is registered first, and install_success sends this request
        // afterwards.
        this.mCallerHandler = null;
        this.mReq = req;
        this.mResp = resp;
        isShowProgress = true;
        this.mHandler = new ProgressHandler(this);
        if (TextUtils.isEmpty(SdkPreferences.get("client_uuid", ""))) {
            request_install();
        } else {
            doBusiness();
        }
    }

    /**
     * 构造业务。
     *
     * @param req
     * @param resp
     * @param context
     * @param handler
     */
    public void doBusiness(Req req, Resp resp, Activity context, Handler handler) {
        // Same flow as the three-argument form, but replies go to handler instead of the Resp's
        // handler.
        this.mCallerHandler = handler;
        this.mReq = req;
        this.mResp = resp;
        isShowProgress = true;
        this.mHandler = new ProgressHandler(this);
        if (TextUtils.isEmpty(SdkPreferences.get("client_uuid", ""))) {
            request_install();
        } else {
            doBusiness();
        }
    }

    /**
     * 注册客户端，成功后保存client_uuid。
     */
    public void request_install() {
        // A random _uuid is generated once and persisted. It is sent with the model, screen width,
        // OS release and current client_uuid.
        if (checkNet()) {
            if (TextUtils.isEmpty(SdkPreferences.get("_uuid", null))) {
                SdkPreferences.put("_uuid", UUID.randomUUID().toString());
            }
            new DisplayMetrics();
            DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
            Bundle params = new Bundle();
            C2sInstall c2s = new C2sInstall();
            if (Build.MODEL != null) {
                c2s.setRmobtype(Build.MODEL);
            }
            c2s.setRscreen(String.valueOf(dm.widthPixels));
            c2s.setRimei("");
            c2s.setOstype(Build.VERSION.RELEASE);
            c2s.setRcid(SdkPreferences.get("client_uuid", ""));
            c2s.setRcuuid(SdkPreferences.get("_uuid", null));
            params.putSerializable("rparams", c2s);
            // The key covers the same width, empty value, release and client_uuid as the request
            // fields, and the connection is built only on the first call.
            if (installConcreteNet == null) {
                String key = Tools.getKey(mContext,
                        new String[]{String.valueOf(dm.widthPixels), "",
                        Build.VERSION.RELEASE, String.valueOf(SdkPreferences.get("client_uuid", ""))});
                installConcreteNet = new NetConnection("query", "300177", 3, key,
                        "com.norsabex.umesdk.flightstatus.data.s2c.S2cInstall");
            }
            installConcreteNet.request(params, installHandler, 1);
            // Setting done after issuing lets install_success or install_fail send a reply.
            done = true;
        }
    }

}
