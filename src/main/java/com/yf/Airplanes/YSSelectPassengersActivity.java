/*
 * Shows the logged-in user's private frequent travellers in a paged, swipeable list and returns
 * the user's selection to the calling screen. onCreate reads the caller's extras and the cached
 * login data, then builds the adapter over finalList; each onResume reloads page 1 from the
 * server. Every page is tagged with index letters (filledData), rebuilt with a per-name
 * certificate-choice map (initMap) and appended to finalList, while passagelistselect holds the
 * chosen rows. Tapping a row picks a certificate, swiping deletes on the server, and long-pressing
 * opens the edit screen. comfirm validates the selection, converts it to PassengerInfo objects and
 * finishes with RESULT_OK.
 */
package com.yf.Airplanes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.YSSelectPassageAdapter;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.passengerMap;
import com.yf.MyCenter.AddOrEditPassengerByPrivateActivity;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinYin;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 常用旅客信息选择
 */
public class YSSelectPassengersActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private SwipeMenuListView contentLV;
    private TextView titleTV, cancelTV, confirmTV;
    private YSSelectPassageAdapter adapter;

    // 当前页的乘客信息
    public List<PassengerListInfo> passagelist1;
    /**
     * Rows requested per page. A returned page with fewer rows than this is treated as the last
     * one, both right after a load and when the user scrolls to the bottom.
     */
    private int pageSize = 20;

    // 选中的乘客信息
    public List<PassengerListInfo> passagelistselect = new ArrayList<PassengerListInfo>();
    // 要展示的乘客信息
    public List<PassengerListInfo> selectUIpassage = new ArrayList<PassengerListInfo>();

    // 上个页面选中的乘客信息
    public List<PassengerListInfo> selected_passanger = new ArrayList<PassengerListInfo>();

    // 显示列表
    private List<PassengerListInfo> finalList = new ArrayList<PassengerListInfo>();

    /**
     * Distinct index letters of the most recently processed list, in first-seen order. Only
     * setSortZM writes it, and only when that list is non-empty.
     */
    private String[] sortLetterArray;
    private LoginResponse loginrespon;
    /**
     * 屏幕中最后一个可见子项的索引
     */
    private int visibleLastIndex = 0;
    /**
     * 屏幕中可见的子项数
     */
    private int visibleItemCount;
    /** 判断能否进行下一步 */
    private boolean enter_next = true;

    private SharedPreferences sp;

    /**
     * Page index sent to the server. It stays -1 until onResume sets it to 1, is reset to 1 by
     * every reload, and grows by one for each bottom-of-list load.
     */
    private int page_lk = -1;
    private int maskType = 0; // 加载成功后置为1
    /**
     * Holds the parsed reply of getValidInfoBySelf; it is null until that request succeeds.
     */
    private GetPassengerListInfoResponse validInfoBySelfResponse;
    private TextView passage_is_tv;

    // 接收上个页面的信息：产品类型
    private int productSubType;
    private ImageButton passage_add_ibtn; //添加乘客按钮
    private CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse; //是否可以添加或修改出行人信息
    /**
     * Passengers already chosen elsewhere, taken from the "haveChosenPeople" extra and handed to
     * the adapter unchanged.
     */
    private List<PassengerInfo> havaChosenPeopleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: getDataByLastActivity sets productSubType before
        // setEvent reads it. It also reads loginrespon and creates the adapter, and onResume's
        // page load needs both of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_passager_ys);
        sp = getSharedPreferences("SelectPassengersFirstLoading", MODE_PRIVATE);
        init();
        fillData();
        getDataByLastActivity();

        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the add and edit screens close, so
        // the list always restarts from page 1. A page-1 success clears finalList before
        // appending, so repeated reloads do not duplicate rows.
        page_lk = 1;
        try {
            GetPassengerOftenUse(page_lk,true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private GetPassengerListResponse passengerListResponse;
    // 初始化控件
    private void init() {
        passagelist1 = new ArrayList<PassengerListInfo>();

        passage_add_ibtn	= (ImageButton) findViewById(R.id.passage_add_ibtn);
        cancelTV			= (TextView) findViewById(R.id.title_cancal_tv);
        cancelTV.setText("返回");
        titleTV				= (TextView) findViewById(R.id.title_tv);
        confirmTV			= (TextView) findViewById(R.id.title_confirm_tv);
        passage_is_tv		= (TextView) findViewById(R.id.passage_is_tv);
        contentLV			= (SwipeMenuListView) findViewById(R.id.push_contact_lv);

        titleTV.setText("因私常用旅客信息");

        // The activity is its own scroll listener: onScroll records the last visible row and
        // onScrollStateChanged uses it to load the next page.
        contentLV.setOnScrollListener(this);
    }

    private GetPassengerListResponse passengerListResponseAlt;
    // 获得上个页面的数据
    private void getDataByLastActivity(){
        Intent intent	 = getIntent();
        // Unchecked casts of the serialized extras. If "selected_passanger" is absent,
        // checkSelectPassenger receives null and passagelistselect keeps its initial empty list.
        selected_passanger  = (List<PassengerListInfo>) intent.getSerializableExtra("selected_passanger");
        havaChosenPeopleList = (List<PassengerInfo>) intent.getSerializableExtra("haveChosenPeople");
        productSubType = intent.getIntExtra("ProductSubType",-1);

        // Login data and the change-permission reply are read back from the application's cache
        // under fixed keys. The adapter line below and every server request call
        // loginrespon.getUserInfo(), so the cache entry must exist when this screen opens.
        loginrespon = (LoginResponse) ((AppContext)getApplication()).readObject("0x01");
        isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext)getApplication()).readObject("0x33");

        checkSelectPassenger(selected_passanger);

        // The adapter receives this activity and the shared finalList itself. Later loads mutate
        // that list in place and then call notifyDataSetChanged, so the list object must never be
        // reassigned.
        adapter = new YSSelectPassageAdapter(this, this, finalList, productSubType,loginrespon.getUserInfo().getUserID(),havaChosenPeopleList,loginrespon.getUserInfo().getDefaultCertificateType());
        contentLV.setAdapter(adapter);
    }


    /**
     * 设置侧滑按钮
     */
    private void fillData() {

        //创建滑动按钮
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Builds one red "移除" button per row. Its menu index is 0, which is the only case
                // onMenuItemClick handles.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("移除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        contentLV.setMenuCreator(creator);

    }


    private int dp2px(int dp) {
        // Converts density-independent pixels to device pixels using the current display metrics.
        // For example, the 90 dp button width becomes 180 px at a density of 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // 处理上个页面选中的乘客
    public void checkSelectPassenger(List<PassengerListInfo>mylist) {
        // A non-empty list is tagged with index letters and then replaced by initMap's copies. The
        // copies' certificate maps are rebuilt from each passenger's default certificates, so any
        // choice stored in the caller's list is not carried over.
        if(mylist!=null){
            if(mylist.size() == 0){
                passagelistselect = mylist;
            }else{
                passagelistselect = mylist;
                passagelistselect = filledData(passagelistselect);
                passagelistselect = initMap(passagelistselect);
                setSortZM(passagelistselect);
            }
        }
        Log.e("tag","passagelistselect.size->"+passagelistselect.size());
    }

    private void setEvent(){

        // 添加乘客
        passage_add_ibtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The name "#" is set on a blank passenger before opening the add screen. Request
                // code 1 does nothing in onActivityResult; the list refreshes through onResume.
                PassengerInfo p = new PassengerInfo();
                p.setCnName("#");
                Intent intent = new Intent();
                intent.setClass(YSSelectPassengersActivity.this, AddOrEditPassengerByPrivateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passageinfo", p);
                bundle.putInt("ProductSubType",productSubType);
                intent.putExtras(bundle);

                startActivityForResult(intent, 1);
            }
        });
        //确定
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { comfirm(); }
        });

        // 返回
        cancelTV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });

        /**单击选择证件*/
        if(productSubType != 3){
            contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    //点击选择证件信息
                    if(finalList.get(position).getCertificatesDicList().size() != 0){
                        Map<String,Integer> mli = null;
                        mli = new HashMap<String, Integer>();
                        // The row's map links a name key such as "CN" or "EN" to the index of the
                        // chosen certificate. Only the first key in its iteration order is used to
                        // find the matching certificate group.
                        mli = finalList.get(position).getMap();
                        final List<String> listkey = new ArrayList<String>();

                        for (Iterator it = mli.keySet().iterator(); it.hasNext();) {
                            String key = it.next().toString();
                            listkey.add(key);
                        }

                        // Looks for the certificate group whose key equals that name key. If no
                        // group matches, the tap does nothing.
                        for (int i = 0; i < finalList.get(position).getCertificatesDicList().size(); i++) {
                            if(finalList.get(position).getCertificatesDicList().get(i).getKey().equals(listkey.get(0))){
                                String [] zjs = new String[finalList.get(position).getCertificatesDicList().get(i).getValue().size()];

                                for (int j = 0; j < finalList.get(position).getCertificatesDicList().get(i).getValue().size(); j++) {
                                    String cardName = finalList.get(position).getCertificatesDicList().get(i).getValue().get(j).getCertType();
                                    String cardNumber = finalList.get(position).getCertificatesDicList().get(i).getValue().get(j).getCertNumber();
                                    if("身份证".equals(cardName)){
                                        if(null == cardNumber){
                                            cardNumber = "";
                                        }
                                        // ID-card numbers of 15 or 18 characters show their last
                                        // six characters as asterisks. For example, a 15-character
                                        // number keeps its first 9 characters and adds "******".
                                        // Any other type or length is shown in full.
                                        if(cardNumber.length() == 18 || cardNumber.length() == 15){
                                            cardNumber = cardNumber.substring(0, cardNumber.length()-6) + "******";
                                        }
                                    }
                                    zjs[j] = cardName + "  " + cardNumber;
                                }


                                AlertDialog d = new AlertDialog.Builder(YSSelectPassengersActivity.this).setItems(zjs, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String,Integer> map = new HashMap<String, Integer>();
                                        // The row's map is replaced with a single entry, name key
                                        // to the picked position. checkAndReflush then copies that
                                        // map to the matching passenger in the selected list and
                                        // in the current page.
                                        map.put(listkey.get(0), which);
                                        finalList.get(position).setMap(map);
                                        // 切换证件后，同步到已选列表
                                        checkAndReflush(finalList.get(position));
                                        adapter.notifyDataSetChanged();
                                    }
                                }).create();
                                d.show();
                                break;
                            }
                        }
                    }else{
                        UiUtil.showToast(YSSelectPassengersActivity.this, "该用户无证件，无法切换");
                    }

                }
            });
        }


        //监听左滑事件
        contentLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: //移除

                        try {
                            // finalList can be shorter than the touched position if the list was
                            // refreshed during the swipe; in that case a toast is shown and no
                            // request is sent. The break inside the else branch leaves the switch
                            // directly.
                            if(passagelist1 == null){
                                passagelist1 = new ArrayList<PassengerListInfo>();
                            }
                            if((finalList.size()-1)<position){
                                UiUtil.showToast(YSSelectPassengersActivity.this, "数组越界,请重试");
                            }else{
                                DeletePassengerOftenUse(finalList.get(position).getPassengerCode());
                                break;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        //长按修改常用旅客信息
        contentLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                PassengerInfo p = new PassengerInfo();
                // A row without name entries opens the editor with an empty name. Only the name
                // and the passenger code are sent; the edit screen looks up the rest by code.
                if(finalList.get(position).getNameDicList() == null || finalList.get(position).getNameDicList().size() == 0){
                    p.setCnName("");
                }else{
                    p.setCnName(finalList.get(position).getNameDicList().get(0).get("Key"));
                }
                p.setPsngrId(finalList.get(position).getPassengerCode());

                Intent intent = new Intent();
                intent.setClass(YSSelectPassengersActivity.this, AddOrEditPassengerByPrivateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passageinfo", p);
                bundle.putInt("ProductSubType",productSubType);
                //该页面是否可编辑
                bundle.putBoolean("isCanEdit",true);
                //该页面来自于选择乘客列表
                bundle.putBoolean("isSelectPassager",true);
                intent.putExtras(bundle);

                // Request code 2 makes onActivityResult reload page 1 when the edit returns
                // RESULT_OK. onResume also reloads page 1 after that.
                startActivityForResult(intent, 2);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    // 确认选择，校验后返回上个页面
    private void comfirm(){
        // Reset on every tap so a failure from an earlier attempt does not block this one. Each
        // check below stops at the first failing passenger.
        enter_next = true;

        List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();

        l_temp = toPassengerInfos(passagelistselect);

        if(productSubType == 3){
            // 判断部门id和部门名称不能为空
            for(PassengerInfo p:l_temp){
                // For productSubType 3, each selected passenger needs a non-empty department id
                // and name; the dialog names the first one that fails.
                if(p.getDepartmentId().equals("")||p.getDepartmentName().equals("")){
                    UiUtil.showDialog(this, p.getCnName() +"的部门为空,请修改");
                    enter_next = false;
                    break;
                }
            }
        }else{
            // 判断证件是否为空
            for (int i = 0; i < l_temp.size(); i++) {
                // The certificate and birthday checks run one after the other. A passenger failing
                // both can produce a dialog followed by a toast, and either failure blocks
                // returning.
                if(l_temp.get(i).getCertificatesList().size() <= 0){
                    UiUtil.showDialog(this, l_temp.get(i).getCnName() + "的证件为空或已失效,请修改");
                    enter_next =false;
                    break;
                }
            }

            // 判断生日是否为空
            l_temp = UiUtil.hasBirthday(this, l_temp);
            for (int i = 0; i < l_temp.size(); i++) {
                if(l_temp.get(i).getBirthday().equals("")){
                    UiUtil.showToast(YSSelectPassengersActivity.this, l_temp.get(i).getCnName() + "的生日为空,请修改");
                    enter_next = false;
                    break;
                }
            }
        }

        if(enter_next){
            Intent t = new Intent();
            // Two lists are returned: the converted PassengerInfo list for booking, and the raw
            // selected rows with their certificate maps, which the caller can pass back as
            // "selected_passanger" next time.
            t.putExtra("passage_select", (Serializable)l_temp);
            t.putExtra("selected_passanger", (Serializable)passagelistselect);
            setResult(RESULT_OK,t);
            AppManager.getAppManager().finishActivity();
        }
    }

    // 展示传的passage的转化
    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l){

        List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>(); // 要传的结果
        for (int i = 0; i < l.size(); i++) {
            PassengerInfo p = new PassengerInfo();
            p.setBirthday(l.get(i).getBirthDate());
            p.setCompanyId("");
            p.setCompanyName("");
            p.setCostId(l.get(i).getCostCode());
            p.setCostName(l.get(i).getCostName());
            p.setDepartmentId(l.get(i).getPassengerDepart());
            p.setDepartmentName(l.get(i).getPassengerDepName());
            p.setEmail("");
            p.setJobState("");
            p.setMobile(l.get(i).getMobile());
            p.setNationality(l.get(i).getNationality());
            p.setPassengerType(l.get(i).getPassengerType());
            p.setPsngrId(l.get(i).getPassengerCode());
            p.setSex(l.get(i).getGender());
            p.setSortLetters(l.get(i).getSortLetters());
            Log.e("tag","旅客部门：：："+p.getDepartmentName());
            Map<String,Integer> mli = new HashMap<String, Integer>();
            mli = l.get(i).getMap();
            List<String> listkey = new ArrayList<String>();

            for (Iterator it = mli.keySet().iterator(); it.hasNext();) {
                String key = it.next().toString();
                listkey.add(key);
            }

            // The first map key decides both the name and the certificate group. With key "CN" the
            // CN name value is used, with "EN" the EN value. Any other key leaves cnName unset.
            if(listkey.get(0).equals("CN")){
                // 取key为CN的
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if(l.get(i).getNameDicList().get(j).get("Key").equals("CN")){
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            }else if(listkey.get(0).equals("EN")){
                // 取key为EN的
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if(l.get(i).getNameDicList().get(j).get("Key").equals("EN")){
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            }

            List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>(); // 传递的证件信息

            PsngrCertificates cer = new PsngrCertificates();
            for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
                if(l.get(i).getCertificatesDicList().get(z).getKey().equals(listkey.get(0))){
                    if(l.get(i).getCertificatesDicList().get(z).getValue().size() > 0){
                        // The map stores the certificate's index within its group. For example,
                        // map {EN: 1} with EN group [c, d] yields certificate d. An empty group
                        // leaves the certificate list unset on the result.
                        cer = l.get(i).getCertificatesDicList().get(z).getValue().get(mli.get(listkey.get(0)));
                        certificates.add(cer);
                        p.setCertificatesList(certificates);
                    }
                    break;
                }
            }

            selectpassage.add(p);
        }

        return selectpassage;
    }

    // 切换证件后，同步到已选列表和当前页列表
    public void checkAndReflush(PassengerListInfo mContent) {
        // 总集合选中
        for(int i = 0;i<passagelistselect.size();i++){
            // Passengers are matched by PassengerCode. Only the first match in each list is
            // updated, and the map object is shared rather than copied.
            if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
                Log.e("tag", "更改已选旅客：" + passagelistselect.get(i).getPassengerCode() + "......"
                        + passagelistselect.size());
                passagelistselect.get(i).setMap(mContent.getMap());
                break;
            }
        }

        // 每页选中
        for (int j = 0; j < passagelist1.size(); j++) {
            // passagelist1 holds only the latest loaded page. A passenger from an earlier page is
            // updated through the finalList row that the picker changed directly.
            if(passagelist1.get(j).getPassengerCode().equals(mContent.getPassengerCode())){
                Log.e("tag", "更改已选旅客：" + passagelist1.get(j).getPassengerCode() + "......"
                        + passagelist1.size());
                passagelist1.get(j).setMap(mContent.getMap());
                break;
            }
        }
    }

    /** 获取旅客资料信息 **/
    private void getValidInfoBySelf(){
        // Asks the server for the login user's passenger data for this product subtype and stores
        // the parsed reply in validInfoBySelfResponse.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();	//拼装此数据给后台；
        StringEntity s = null;
        try {
            jsonObject 			= Function.getInstance().getBasicJsonObjectData(this);	//基础数据获取
            jsonObject.put("requestType", "GetPassengerListInfo");
            String loginPsngrId = loginrespon.getUserInfo().getUserID();
            // A null or blank user id restarts the app and sends nothing.
            if (null == loginPsngrId) {
                loginPsngrId = "";
            }
            if ("".equals(loginPsngrId.trim())) {
                Function.getInstance().restartApp(this);
                return;
            }
            jsonObject.put("psngrId",loginrespon.getUserInfo().getUserID());  //用户id
            jsonObject.put("ProductSubType",productSubType);
            request.put("request", jsonObject);
            s = new StringEntity(request.toString(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.showToast(this, "数据丢失，请重新操作。");
            AppManager.getAppManager().finishActivity();
        }
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetPassengerListInfo", s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(YSSelectPassengersActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            validInfoBySelfResponse = new GetPassengerListInfoResponse();
                            validInfoBySelfResponse = validInfoBySelfResponse.myparse(response, YSSelectPassengersActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        validInfoBySelfResponse.getCode().toString().equals("10000");
                    }

                });
    }

    /**删除单个常用旅客信息**/
    private void DeletePassengerOftenUse(final String ofuPsngrId) throws JSONException, UnsupportedEncodingException {
        // Deletes one private passenger on the server. Success is the response code "10000"; on
        // any other code the list is left as it is.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();	//拼装此数据给后台；
        StringEntity s = null;
        jsonObject 			= Function.getInstance().getBasicJsonObjectData(this);	//基础数据获取
        jsonObject.put("requestType", "DelPrivatePassenger");
        jsonObject.put("psgnrId",ofuPsngrId);  //乘机人id
        request.put("request", jsonObject);
        s = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "DelPrivatePassenger", s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(YSSelectPassengersActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        AddOrUpdateResponse deleteResponse = new AddOrUpdateResponse();
                        try {
                            deleteResponse = deleteResponse.parse(response, YSSelectPassengersActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        progressdialog.dismiss();
                        if (deleteResponse.getCode().toString().equals("10000")) {
                            // Walks backwards so that removing an element does not shift the
                            // indexes still to be visited. Every selected entry with the deleted
                            // code is removed.
                            for (int i = passagelistselect.size() - 1; i >= 0; i--) {
                                if (passagelistselect.get(i).getPassengerCode().equals(ofuPsngrId)) {
                                    passagelistselect.remove(i);
                                }
                            }
                            // Reloads from page 1 so the deleted row disappears and the paging
                            // starts again from the beginning.
                            page_lk = 1;
                            try {
                                GetPassengerOftenUse(page_lk,false);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**分页获取因私常用旅客信息**/
    private void GetPassengerOftenUse(final int pageIndex,final boolean isInit) throws JSONException, UnsupportedEncodingException {
        // Loads one page of the login user's private passengers. The isInit flag is not read in
        // this method.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();	//拼装此数据给后台；
        StringEntity s = null;
        jsonObject 			= Function.getInstance().getBasicJsonObjectData(this);	//基础数据获取
        jsonObject.put("requestType", "QueryPrivatePassengersByLoginID");
        jsonObject.put("psngrId", loginrespon.getUserInfo().getUserID());
        jsonObject.put("pageIndex",pageIndex);
        jsonObject.put("pageSize",pageSize);
        request.put("request", jsonObject);
        s = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "QueryPrivatePassengersByLoginID", s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(YSSelectPassengersActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        passengerListResponse = new GetPassengerListResponse();
                        try {
                            passengerListResponse = passengerListResponse.parse(response, YSSelectPassengersActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (passengerListResponse.getCode().toString().equals("10000")) {

                            // Page 1 starts a fresh list, which happens on resume, after a delete
                            // and after an edit. Later pages are appended to what is already
                            // shown.
                            if(pageIndex == 1){
                                finalList.clear();
                                passagelist1.clear();
                            }

                            passagelist1 = passengerListResponse.getPassengerListInfo();
                            if(passagelist1 != null && passagelist1.size() > 0){
                                // The label's visibility follows only the page just received. An
                                // empty later page hides it even though earlier rows are still
                                // shown.
                                passage_is_tv.setVisibility(View.VISIBLE);
                            }else{
                                passage_is_tv.setVisibility(View.GONE);
                            }
                            if(passagelist1 == null){
                                passagelist1 = new ArrayList<PassengerListInfo>();
                            }
                            // Each page is tagged with index letters, then replaced by initMap
                            // copies with default certificate choices, and then folded into
                            // sortLetterArray.
                            passagelist1 = filledData(passagelist1);
                            passagelist1 = initMap(passagelist1);
                            /**
                             * 计算首字母
                             */
                            setSortZM(passagelist1);

                            // 添加乘机人到列表
                            finalList.addAll(new ArrayList<PassengerListInfo>(passagelist1));
                            adapter.notifyDataSetChanged();

                            // For example, with 45 passengers the pages hold 20, 20 and 5 rows.
                            // Only the third load shows the "all loaded" toast, and scrolling to
                            // the bottom afterwards shows it again instead of requesting page 4.
                            if(passagelist1.size() < pageSize){
                                UiUtil.showToast(YSSelectPassengersActivity.this, "常用旅已全部加载完成");
                            }

                            // On code "10000" the dialog is dismissed here; otherwise the else branch dismisses it.
                            progressdialog.dismiss();
                            maskType = 1;
                        } else {
                            progressdialog.dismiss();
                        }
                    }
                });
    }

    // 查询该常用旅客是否被选中
    public boolean isCheckedList(PassengerListInfo mContent) {
        // Linear search by PassengerCode over the selected list; an empty selection always gives
        // false.
        boolean b = false;
        for(int i = 0;i<passagelistselect.size();i++){
            if(passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
                b = true;
                break;
            }else{
                b = false;
            }
        }
        return b;
    }

    public void setSortZM(List<PassengerListInfo> temp) {

        // Collects every row's index letter. For example, the letters B, A, B, # become the array
        // [B, A, #].
        List<String> myb = new ArrayList<String>(); // 取首字母
        for (int i = 0; i < temp.size(); i++) {
            myb.add(temp.get(i).getSortLetters());
        }

        myb = removeDuplicateWithOrder(myb); // 去重并保持顺序

        // An empty list leaves the previous array untouched rather than clearing it.
        if(myb.size() != 0){
            String[] new_b = new String[myb.size()]; // 结果
            for (int i = 0; i < myb.size(); i++) {
                new_b[i] = myb.get(i);
            }
            sortLetterArray = new_b;
        }
    }

    // 去重并保持顺序
    public List<String> removeDuplicateWithOrder(List<String> b) {
        // HashSet.add returns false for a value already seen, so each string keeps only its first
        // occurrence and its original position.
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (Iterator<String> iter = b.iterator(); iter.hasNext();) {
            String element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    // 根据姓名设置首字母
    private List<PassengerListInfo> filledData(List<PassengerListInfo> date) {
        // Sets the index letter on the passed objects themselves; the returned list is new but
        // holds the same elements.
        List<PassengerListInfo> mSortList = new ArrayList<PassengerListInfo>();
        for (int i = 0; i < date.size(); i++) {
            boolean b = false;
            PassengerListInfo sortModel = date.get(i);
            //汉字转换成拼音
            String sortString = "";
            for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
                // Takes the pinyin of the first character of each CN name value. The first
                // non-empty result supplies its upper-cased first letter and ends the search; an
                // empty result moves on to the next entry.
                if(sortModel.getNameDicList().get(j).get("Key").equals("CN")){
                    String pinyin = PinYin.toPinYin(sortModel.getNameDicList().get(j).get("Value").charAt(0));
                    if(!"".equals(pinyin)){
                        sortString = pinyin.substring(0, 1).toUpperCase();
                        b = true;
                        break;
                    }else{
                        sortString = pinyin;
                    }
                }
            }
            // With no usable CN name, the first EN value's first character is upper-cased instead.
            // For example, "smith" gives "S".
            if(!b) { // 如果没有用中文,用英文首字母
                for (int j = 0; j < sortModel.getNameDicList().size(); j++) {
                    if(sortModel.getNameDicList().get(j).get("Key").equals("EN")){
                        String pinyin = sortModel.getNameDicList().get(j).get("Value");
                        sortString = pinyin.substring(0, 1).toUpperCase();
                        break;
                    }
                }
                // Only a single letter A to Z is kept. Anything else, such as a digit or an empty
                // string, becomes "#".
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            } else if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    // 为初始化passageinfo的map中value值（默认证件的索引）
    public List<PassengerListInfo> initMap(List<PassengerListInfo> l){
        List<PassengerListInfo> pis = new ArrayList<PassengerListInfo>();

        for (int i = 0; i < l.size(); i++) {
            // Builds a fresh object instead of editing the input. The certificate and name lists
            // are shared references, but the input's certificate map is not copied, so earlier
            // certificate choices are dropped.
            PassengerListInfo p = new PassengerListInfo();
            p.setBirthDate(l.get(i).getBirthDate());
            p.setCertificatesDicList(l.get(i).getCertificatesDicList());
            p.setCostCode(l.get(i).getCostCode());
            p.setCostName(l.get(i).getCostName());
            p.setGender(l.get(i).getGender());
            p.setMobile(l.get(i).getMobile());
            p.setName(l.get(i).getName());
            p.setNameDicList(l.get(i).getNameDicList());
            p.setNationality(l.get(i).getNationality());
            p.setPassengerCode(l.get(i).getPassengerCode());
            p.setPassengerDepart(l.get(i).getPassengerDepart());
            p.setPassengerDepName(l.get(i).getPassengerDepName());
            p.setPassengerType(l.get(i).getPassengerType());
            p.setSortLetters(l.get(i).getSortLetters());
            p.setVip(l.get(i).getVip());
            Map<String, Integer> m = new HashMap<String, Integer>();
            int selectCertificatesDic = 0; // 选中证件的索引
            Map<String, Integer> defaultIndexes = new HashMap<String, Integer>();
            // The last certificate marked default in each group sets that group's index, counted
            // within the group. For example, CN [a, b*] and EN [c*, d] give CN 1 and EN 0.
            for (int a = 0; a < l.get(i).getCertificatesDicList().size(); a++) {
                for (int b = 0; b < l.get(i).getCertificatesDicList().get(a).getValue().size(); b++) {
                    if (l.get(i).getCertificatesDicList().get(a).getValue().size() > 0
                            && l.get(i).getCertificatesDicList().get(a).getValue().get(b).getIsDefault() == 1) {
                        defaultIndexes.put(String.valueOf(l.get(i).getCertificatesDicList().get(a).getKey()), b);
                    }
                }

            }
            // Every name key gets an entry: the default index of the same-keyed certificate group,
            // or 0 when that group has no default. For example, name keys CN and EN with only EN
            // [x, y*] marked give {CN: 0, EN: 1}.
            for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                String nameKey = l.get(i).getNameDicList().get(j).get("Key");
                m.put(nameKey, defaultIndexes.containsKey(nameKey) ? defaultIndexes.get(nameKey) : selectCertificatesDic);
            }

            p.setMap(m);
            pis.add(p);
        }
        return pis;
    }

    /****当ListView滑动到底部时自动加载更多***/
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The next page is requested when scrolling stops with the last row of the data set
        // visible. For example, with 20 rows and visibleLastIndex 19, page 2 is requested.
        int itemsLastIndex = adapter.getCount() -1;  //数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        Log.e("tag", "lastIndex:" + lastIndex + " visibleLastIndex:" + visibleLastIndex);
        if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
            // A short latest page means the server has nothing more to return, so a toast is shown
            // instead of a request.
            if(passagelist1.size() < pageSize){
                UiUtil.showToast(this, "常用旅已全部加载完成");
            }else{
                page_lk ++;
                try {
                    GetPassengerOftenUse(page_lk,false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen. For example, first visible row 5 with 10 rows visible
        // gives 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

        Log.e("tag", "visibleLastIndex:" + visibleLastIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // 修改返回
                // A successful edit reloads from page 1 so the changed passenger is shown with its
                // updated data and a fresh default certificate choice.
                if(resultCode == RESULT_OK){

                    page_lk = 1;
                    try {
                        GetPassengerOftenUse(page_lk,false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Nothing happens here after adding; onResume, which follows this callback, already
            // reloads page 1.
            case 1:

                break;

        }
    }

}
