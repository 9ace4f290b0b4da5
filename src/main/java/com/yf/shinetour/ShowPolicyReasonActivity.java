/*
 * Shows a passenger's travel policies in three lists: domestic flights, international flights and
 * hotels. onCreate reads a PassengerInfo from the "passageinfo" extra, binds the views, attaches
 * click listeners, and then posts a GetPassengerPolicyItemlist JSON request. The success callback
 * parses the reply into passagerpolicyresponse and gives each non-empty policy list its adapter.
 * Each list's item listener reads the row's policy content back from that same response field, so
 * the callback must run before any row can be tapped.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ShowHotelPolicyAdapter;
import com.yf.Common.Adapters.ShowTravelPolicyAdapter;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.WebPassengerPolicyItem;
import com.yf.Response.WebPassengerPolicyItemListResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ShowPolicyReasonActivity extends BaseActivity {

    private BaseListView list;
    /**
     * Adapter for the domestic flight list; it is created only when the response has at least one
     * domestic item.
     */
    private ShowTravelPolicyAdapter policyadapter ;
    private Intent intent;
    private ImageButton title_return_bt;
    private TextView title_tv;

    /**
     * The second flight list, filled from getIDTPolicyItem and shown or hidden independently of
     * the domestic list.
     */
    private BaseListView gj_list;
    private ShowTravelPolicyAdapter gjpolicyadapter ;


    private BaseListView hotelList;
    private List<WebPassengerPolicyItem> hotelListData;
    private ShowHotelPolicyAdapter showHotelPolicyAdapter;
    private PassengerInfo pinfo;
    private TextView airplanPolicyTV;
    private TextView gjairplanPolicyTV;
    private TextView hotelPolicyTV;


    /**
     * Assigned only in the success callback. The item listeners index into its lists, which works
     * because a list has rows only after an adapter built from that same response list is set.
     */
    private WebPassengerPolicyItemListResponse passagerpolicyresponse;

    @Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_policy_reason);


        intent=getIntent();

        // The passenger's getPsngrId is sent as psngrId, so this extra decides whose policies are
        // fetched.
        pinfo=(PassengerInfo)intent.getSerializableExtra("passageinfo");

        // init must run before setEvent, because setEvent attaches listeners to the views that
        // init looks up. Both must run before the request, whose callback writes into those views.
        init();
        setEvent();

        // Both checked exceptions can only come from building the request, and here they are just
        // printed.
        try {
            GetPassengerPolicyItemlist();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}



    /**
     * Wires the back button and one item listener per list. Each listener maps the clicked
     * position to the same response list its adapter was built from.
     */
    private void setEvent() {
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, ShowPolicyReasonActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        
        gj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CrashTrail.getInstance().onItemClickEnter(arg1, arg2, ShowPolicyReasonActivity.class);
                // For example, tapping row 2 of gj_list shows getIDTPolicyItem().get(2)'s content,
                // the item that gjpolicyadapter placed at that position.
                UiUtil.showDialog(ShowPolicyReasonActivity.this, passagerpolicyresponse.getIDTPolicyItem().get(arg2).getPolicyContent());
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CrashTrail.getInstance().onItemClickEnter(arg1, arg2, ShowPolicyReasonActivity.class);
                // The position indexes getPassengerPolicyItem, the list given to policyadapter.
                UiUtil.showDialog(ShowPolicyReasonActivity.this, passagerpolicyresponse.getPassengerPolicyItem().get(arg2).getPolicyContent());
            }
        });


        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CrashTrail.getInstance().onItemClickEnter(arg1, arg2, ShowPolicyReasonActivity.class);
                // The position indexes getHotelPassengerPolicyItem, the list behind
                // showHotelPolicyAdapter.
                UiUtil.showDialog(ShowPolicyReasonActivity.this, passagerpolicyresponse.getHotelPassengerPolicyItem().get(arg2).getPolicyContent());
            }
        });

    }



    /**
     * Looks up every view used later and sets the title. The three TextViews receive the
     * empty-list messages in the callback.
     */
    private void init() {
        title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_show_policy_reason);
        list=(BaseListView)findViewById(R.id.list);
        gj_list=(BaseListView)findViewById(R.id.gj_list);
        hotelList=(BaseListView)findViewById(R.id.policy_hotel_list);
        airplanPolicyTV = (TextView)findViewById(R.id.airplan_policy_tv);
        gjairplanPolicyTV = (TextView)findViewById(R.id.gj_airplan_policy_tv);
        hotelPolicyTV = (TextView)findViewById(R.id.hotel_policy_tv);
	}

    

    //拿到差旅政策
    public void GetPassengerPolicyItemlist() throws JSONException, UnsupportedEncodingException {
        // The dialog is shown before the network call. It is later dismissed on the parsed path or
        // handed to showFailureToast on failure or exception.
        progressdialog.show();
        JSONObject data =new JSONObject();
        JSONObject request= new JSONObject();
        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        // The request type repeats the path name passed to HttpPostUtil.post.
        request.put("requestType", "GetPassengerPolicyItemlist");
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("psngrId", pinfo.getPsngrId());
        // The body sent is a JSON object whose single key "request" holds all the session and
        // passenger fields.
        data.put("request", request);
        // The request carries authKey and sessionID, so only the request type is logged
        Log.e("tag", "向服务器发送："+"GetPassengerPolicyItemlist");
        // The body is encoded as UTF-8, which is why this method declares
        // UnsupportedEncodingException.
        StringEntity entity=new StringEntity(data.toString(),"UTF-8");

        HttpPostUtil.post(this, "GetPassengerPolicyItemlist", entity, "application/json",new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network or HTTP failure, the dialog is passed to showFailureToast and no
                // list is touched.
                UiUtil.showFailureToast(ShowPolicyReasonActivity.this,progressdialog);
            }

            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag",statusCode+ "接收到的数据为："+response.toString());
                passagerpolicyresponse =new WebPassengerPolicyItemListResponse();
                try {
                    // parse returns the object that is kept, replacing the empty instance created
                    // above.
                    passagerpolicyresponse=passagerpolicyresponse.parse(response,ShowPolicyReasonActivity.this);
                    // The lists are filled only when the parsed code string equals "10000". For
                    // any other code, the dialog is dismissed and nothing else changes.
                    if(passagerpolicyresponse.getCode().equals("10000")){


                        // If the domestic list is null, the whole block is skipped and a single
                        // "no policy" toast is shown, so the international and hotel lists are not
                        // examined either.
                        if(passagerpolicyresponse.getPassengerPolicyItem()!=null){
                            List<WebPassengerPolicyItem> airplanPolicyList = passagerpolicyresponse.getPassengerPolicyItem();
                            if(airplanPolicyList == null){
                                airplanPolicyList = new ArrayList<WebPassengerPolicyItem>();
                            }
                            // An empty list hides its ListView and puts a no-policy message in the
                            // matching TextView instead of setting an adapter.
                            if(airplanPolicyList.size() <=0){
                                list.setVisibility(View.GONE);
                                airplanPolicyTV.setText("无国内机票差旅政策");
                            }else{
                                list.setVisibility(View.VISIBLE);
                                policyadapter = new ShowTravelPolicyAdapter(ShowPolicyReasonActivity.this, airplanPolicyList);
                                list.setAdapter(policyadapter);
                            }


                           List<WebPassengerPolicyItem> gjairplanPolicyList = passagerpolicyresponse.getIDTPolicyItem();
                           // A missing international list is treated as empty, so it falls into
                           // the hidden-list branch rather than failing on size.
                           if(gjairplanPolicyList == null){
                               gjairplanPolicyList = new ArrayList<WebPassengerPolicyItem>();
                            }
                            if(gjairplanPolicyList.size() <=0){
                                gj_list.setVisibility(View.GONE);
                                gjairplanPolicyTV.setText("无国际机票差旅政策");
                            }else{
                                gj_list.setVisibility(View.VISIBLE);
                                gjpolicyadapter = new ShowTravelPolicyAdapter(ShowPolicyReasonActivity.this,gjairplanPolicyList);
                                gj_list.setAdapter(gjpolicyadapter);
                            }


                           List<WebPassengerPolicyItem> hotelPolicyList = passagerpolicyresponse.getHotelPassengerPolicyItem();
                            // A missing hotel list is likewise replaced by an empty one, which
                            // leads to the hidden-list branch.
                            if(hotelPolicyList == null){
                                hotelPolicyList = new ArrayList<WebPassengerPolicyItem>();
                            }
                            if(hotelPolicyList.size() <= 0){
                                hotelList.setVisibility(View.GONE);
                                hotelPolicyTV.setText("无酒店差旅政策");
                            }else{
                                hotelList.setVisibility(View.VISIBLE);
                                showHotelPolicyAdapter = new ShowHotelPolicyAdapter(ShowPolicyReasonActivity.this, hotelPolicyList);
                                hotelList.setAdapter(showHotelPolicyAdapter);
                            }
                        }
                        else{
                            UiUtil.showToast(ShowPolicyReasonActivity.this, "无差旅政策");
                        }
                    }
                    // Reached after both the "10000" and the other-code paths, but skipped when an
                    // exception is thrown. In that case the catch blocks give the dialog to
                    // showFailureToast instead.
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(ShowPolicyReasonActivity.this,progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(ShowPolicyReasonActivity.this,progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(ShowPolicyReasonActivity.this,progressdialog);
                }

            }

            
        });
    }


}
