/*
 * Keeps the server's policy control objects (master, domestic air, domestic hotel and train
 * tickets) in the ACache store and serves them to callers from there. A lazily created singleton
 * re-runs init on every getInstance call, and init calls updateControls, which posts one
 * GetPolicyPresetControl request when a user ID is present and either the expiry marker has gone
 * or a refresh is forced. On a reply with code "10000" the response handler writes all four
 * controls plus the marker. The getters only read the store, so they return whatever the last
 * successful refresh left there.
 */
package com.yf.shinetour.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.ACache;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Response.GetPolicyPresetControlResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlCache {

    /**
     * Only the presence of this entry is tested, in isExpired; the value stored under it is never
     * read.
     */
    private static final String KEY_EXPIRED = "KEY_EXPIRED";
    private static final String KEY_MASTER_CONTROL = "KEY_MASTER_CONTROL";
    private static final String KEY_DOM_AIR_CONTROL = "KEY_DOM_AIR_CONTROL";
    private static final String KEY_DOM_HOTEL_CONTROL = "KEY_DOM_HOTEL_CONTROL";
    private static final String KEY_TRAIN_TICKET_CONTROL = "KEY_TRAIN_TICKET_CONTROL";
    /**
     * The marker is stored with this shorter lifetime and the four controls with
     * CONTROL_EXPIRED_TIME, so a successful fetch holds off new requests for 300 units while the
     * controls stay readable for 60 * 60.
     */
    private static final int CHECK_EXPIRED_TIME = 300;
    private static final int CONTROL_EXPIRED_TIME = 60 * 60;

    private ACache mCache;
    private Context context;
    private static ControlCache instance = null;

    private ControlCache() {

    }

    /**
     * Every call runs init, not only the first, so each access refreshes context and mCache and
     * may start a background request.
     */
    public static ControlCache getInstance() {
        if (instance == null) {
            instance = getSync();
        }
        instance.init();
        return instance;
    }

    /**
     * The null check is repeated under the class lock so that two threads which both saw null in
     * getInstance still create just one instance.
     */
    private static synchronized ControlCache getSync() {
        if (instance == null) {
            instance = new ControlCache();
        }
        return instance;
    }

    /**
     * Must run before the getters, since mCache is only assigned here.
     */
    public void init() {
        this.context = AppContext.getContext();
        this.mCache = ACache.get(context);
        updateControls(false);
    }

    /**
     * Reads the store only; no request is made here.
     */
    public MasterControl getMasterControl() {
        return (MasterControl) mCache.getAsObject(KEY_MASTER_CONTROL);
    }

    public DomesticAirTicketsControl getDomesticAirTicketsControl() {
        return (DomesticAirTicketsControl) mCache.getAsObject(KEY_DOM_AIR_CONTROL);
    }

    public DomesticHotelControl getDomesticHotelControl() {
        return (DomesticHotelControl) mCache.getAsObject(KEY_DOM_HOTEL_CONTROL);
    }

    public TrainTicketsControl getTrainTicketsControl() {
        return (TrainTicketsControl) mCache.getAsObject(KEY_TRAIN_TICKET_CONTROL);
    }

    /**
     * True when the marker has dropped out of the store, or when no fetch has ever succeeded.
     */
    private boolean isExpired() {
        return mCache.getAsString(KEY_EXPIRED) == null;
    }

    public void updateControls(boolean isForceUpdateCache) {
        /**
         * 因为是取整个控件的东西，每个都是一样的。所以只用一个控制就可以了。
         */
        if ((isExpired() || isForceUpdateCache) && !TextUtils.isEmpty(BaseRequest.getUserID())) {

            // Any exception while building or sending the request is swallowed, so a caller gets
            // no signal that no refresh was started.
            try {
                JSONObject request = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    // If the basic fields cannot be built, the request still goes out with only
                    // requestType in an otherwise empty object.
                    jsonObject = Function.getInstance().getBasicJsonObjectData(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("requestType", "GetPolicyPresetControl");// 获取所有控件
                request.put("request", jsonObject);
                // 做POST请求
                StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
                Log.e("tag", "向服务器发送：" + request.toString());
                // The post is asynchronous, so updateControls returns before the store changes and
                // an immediate getter call still sees the old values.
                HttpPostUtil.post(context, "GetPolicyPresetControl", stringEntity, "application/json", new JsonHttpResponseHandler() {
                    // Nothing is stored on failure, so the marker stays absent and the next init
                    // or updateControls call tries again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) { // 请求成功
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetPolicyPresetControlResponse getPolicyPresetControlResponse = new GetPolicyPresetControlResponse();
                            getPolicyPresetControlResponse = getPolicyPresetControlResponse.parse(response, context);
                            // Only a "10000" reply writes anything; for any other code the old
                            // controls are kept until their own lifetime ends.
                            if (getPolicyPresetControlResponse.getCode().equals("10000")) {
                                MasterControl masterControl = getPolicyPresetControlResponse.getMasterControl();
                                DomesticAirTicketsControl domesticAirTicketsControl = getPolicyPresetControlResponse.getDomesticAirTicketsControl();
                                DomesticHotelControl domesticHotelControl = getPolicyPresetControlResponse.getDomesticHotelControl();
                                TrainTicketsControl trainTicketsControl = getPolicyPresetControlResponse.getTrainTicketsControl();
                                mCache.put(KEY_MASTER_CONTROL, masterControl, CONTROL_EXPIRED_TIME);
                                mCache.put(KEY_DOM_AIR_CONTROL, domesticAirTicketsControl, CONTROL_EXPIRED_TIME);
                                mCache.put(KEY_DOM_HOTEL_CONTROL, domesticHotelControl, CONTROL_EXPIRED_TIME);
                                mCache.put(KEY_TRAIN_TICKET_CONTROL, trainTicketsControl, CONTROL_EXPIRED_TIME);

                                // The marker is written after the four controls, so if any earlier
                                // put throws, the marker stays absent and the next call retries
                                // the fetch.
                                mCache.put(KEY_EXPIRED, KEY_DOM_AIR_CONTROL, CHECK_EXPIRED_TIME);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }// updateControls
}
