/*
 * Lets the user pick one violation reason for each passenger whose ticket breaks a travel policy,
 * one passenger at a time, then hands the collected reasons to the next booking screen. onCreate
 * loads the flight from the application object cache, chosen by trip type and leg. init takes the
 * per-passenger policy list from that flight's first price entry, showinfo shows the current
 * passenger's violations, and getListIllegalReason fills the selectable reason dictionary, from
 * cache or through GetSysDictionary. The static selectedItem is shared by the activity's click
 * handlers and MyAdapter.getView, so the highlighted row and the recorded reason always refer to
 * the same index.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

//选择违规原因
@Instrumented
public class IllegalReasonActivity extends BaseActivity {
    /**
     * Adapter for the selectable reason list: each row shows one reason text with a check box
     * whose state comes from the static isSelected map, keyed by row position.
     */
    static class MyAdapter extends BaseAdapter {
        private ArrayList<String> list = new ArrayList<>();
        private LayoutInflater inflater = null;
        private Context context;
        /**
         * Being static, the map is shared by every MyAdapter instance, and each constructor
         * replaces it, so only the newest adapter's rows are tracked.
         */
        private static HashMap<Integer, Boolean> isSelected;    //用来记录每一项的选择(勾选)情况

        public MyAdapter(ArrayList<String> list, Context context) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();
            initDate();
        }

        /**
         * Resets every row to unchecked; the activity calls this after each recorded reason and
         * after an empty custom entry so no stale check mark carries over. An empty or null list
         * leaves the map empty.
         */
        private void initDate() {
            if ((list != null) && (list.size() > 0)) {
                for (int i = 0; i < list.size(); i++) {
                    getIsSelected().put(i, false);
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Uses the ViewHolder pattern: a recycled row keeps its holder in the view tag, so
         * findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_illegalreason_list, null);
                holder.tv = (TextView) convertView.findViewById(R.id.item_IllegalReason_tv);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_IllegalReason_ck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            // Unboxes the stored Boolean, so every position must have an entry; initDate
            // guarantees this for the list it was built with.
            holder.cb.setChecked(getIsSelected().get(position));
            // selectedItem is the outer activity's static field, so the row the user last checked
            // gets the highlight color and all others get the plain one.
            if (position == selectedItem) {
                holder.tv.setTextColor(Color.parseColor("#4499ff"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#a4a4a4"));
            }
            return convertView;
        }


        public static HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            MyAdapter.isSelected = isSelected;
        }

        /**
         * Holds the row's views; the activity's item click handler reads it back from the clicked
         * view's tag to toggle the check box directly.
         */
        class ViewHolder {
            TextView tv;
            CheckBox cb;
        }
    }

    private MyAdapter mAdapter;
    private ListView reason_lv;
    private Button reason_next_bt;
    private FlightInfo fi = null;
    private List<ViolateReasion> reasonList = new ArrayList<>();
    private List<PassengerPolicy> passengerpolicy = new ArrayList<>();
    /**
     * Index into passengerpolicy of the passenger currently on screen; drives showinfo and the
     * counter text.
     */
    private int selectint = 0;
    private TextView people_reason_tv;
    private TextView number_reason;
    private ImageButton title_return_bt;
    private ArrayList<String> list;
    private GetSysDictionaryResponse systemresponse;
    private Button re_select_hb_bt;
    private List<PassengerInfo> passages = new ArrayList<>();
    private HashMap<Integer, Boolean> selectreason;
    private ListView list_reason_select;
    private TextView md_flight_tv;
    private Intent geti;
    /**
     * Dictionary keys parsed from "Key", kept in the same order as the texts in list, so
     * list_Id.get(i) is the reason ID for list.get(i).
     */
    private ArrayList<Integer> list_Id;
    private int checkNum;
    private LinearLayout qt_layout;
    private TextView tv;
    private EditText et;
    /**
     * Static so MyAdapter.getView can read it; -1 means no reason is chosen.
     */
    private static int selectedItem = -1;
    /**
     * Index of the passenger whose reason was last recorded; it starts at -1 and is incremented
     * just before each record, so it lags selectint by one after a middle step.
     */
    private int page = -1;
    private int tripType = -1;
    private int tripNum = -1;
    private String style = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_reason);
        // Reset here because the field is static and would otherwise keep a value from an earlier
        // instance of this screen.
        selectedItem = -1;
        geti = getIntent();
        tripType = geti.getIntExtra("tripType", -1);
        tripNum = geti.getIntExtra("tripNum", -1);
        style = geti.getStringExtra("style");
        Log.e("tag", "违规原因" + tripType + "...." + tripNum);
        // Type 1 reads the flight stored under "0x07"; types 2 and 3 read "0x08" for leg 1 and
        // "0x09" for leg 2. Any other combination leaves fi null, and init needs fi.
        if (tripType == 1) {
            fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x07");
        } else if (tripType == 2 && tripNum == 1) {
            fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
        } else if (tripType == 2 && tripNum == 2) {
            fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");
        } else if (tripType == 3 && tripNum == 1) {
            fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
        } else if (tripType == 3 && tripNum == 2) {
            fi = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");
        }
        init();
        showinfo();
        getListIllegalReason();
        // Every click handler first reports the event to CrashTrail before doing its own work.
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, IllegalReasonActivity.class);
                // Closes the screen through AppManager, while the re-select button below calls
                // finish() directly.
                AppManager.getAppManager().finishActivity();
            }
        });
        re_select_hb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, IllegalReasonActivity.class);
                finish();
            }
        });
        reason_next_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, IllegalReasonActivity.class);
                Log.e("tag", "违规原因选择项：" + selectedItem);
                // A reason is accepted only when one is checked and its text is no longer the
                // "other" placeholder; confirming the custom dialog overwrites that entry with
                // typed text, which is what lets it pass here.
                if ((selectedItem != -1) && (!list.get(selectedItem).equals("其他(请填写原因)"))) {
                    // Worked case with two passengers A and B: the first tap makes selectint 1 and
                    // page 0, records A's reason and shows B; the second tap takes the else
                    // branch, makes page 1, records B and resets selectint to 0.
                    if (selectint < passengerpolicy.size() - 1) {
                        //还有未选择违规原因的乘客
                        selectint++;
                        page++;
                        // showinfo runs before the record is built, but the record uses page,
                        // which still points at the passenger who just chose.
                        showinfo();
                        ViolateReasion vr = new ViolateReasion();
                        vr.setPassengerCode(passengerpolicy.get(page).getPsngrId());
                        vr.setReasonID(list_Id.get(selectedItem));
                        vr.setReasonRemark(list.get(selectedItem));
                        vr.setTripNum(tripNum);
                        reasonList.add(vr);

                        //每一次选择违规原因，都刷新selectedItem的选中项
                        mAdapter.initDate();
                        mAdapter.notifyDataSetChanged();
                        getListIllegalReason();

                    } else {

                        page++;
                        ViolateReasion vr = new ViolateReasion();
                        vr.setPassengerCode(passengerpolicy.get(page).getPsngrId());
                        vr.setReasonID(list_Id.get(selectedItem));
                        vr.setReasonRemark(list.get(selectedItem));
                        vr.setTripNum(tripNum);
                        reasonList.add(vr);
                        selectint = 0;
                        // The key the reasons are saved under, and the next screen, depend on the
                        // trip: "reasonList" for a type 1 trip with leg 0, and "reasonList1" for
                        // leg 1 of types 2 and 3, which then opens the ticket list for leg 2.
                        if (tripType == 1 && tripNum == 0) {
                            Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
                            ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList");
                            // Forwards every extra this screen was started with to the order form.
                            t.putExtras(geti);
                            startActivity(t);
                        } else if (tripType == 2 && tripNum == 1) {
                            Intent t = new Intent(IllegalReasonActivity.this, FlightTicketListActivity.class);
                            ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList1");
                            // Leg 1 is done, so the ticket list is opened for leg 2 with the same
                            // trip type.
                            t.putExtra("tripNum", 2);
                            t.putExtra("tripType", tripType);
                            startActivity(t);

                        } else if (tripType == 2 && tripNum == 2) {
                            Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
                            t.putExtra("tripNum", tripNum);
                            t.putExtra("tripType", tripType);
                            //判断列表中【去】的reasonList是否存在，存在就将列表中又添加进reasonlist
                            if (((List<ViolateReasion>) ((AppContext) getApplication())
                                    .readObject("reasonList1")) == null) {
                                ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList2");
                            } else {
                                // Merges the first leg's saved reasons after this leg's, so the
                                // list stored under "reasonList2" holds both legs' reasons.
                                reasonList.addAll((List<ViolateReasion>) ((AppContext) getApplication())
                                        .readObject("reasonList1"));
                                ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList2");
                            }
                            startActivity(t);
                        } else if (tripType == 3 && tripNum == 1) {
                            Intent t = new Intent(IllegalReasonActivity.this, FlightTicketListActivity.class);
                            ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList1");
                            t.putExtra("tripNum", 2);
                            t.putExtra("tripType", tripType);
                            startActivity(t);
                        } else if (tripType == 3 && tripNum == 2) {
                            Intent t = new Intent(IllegalReasonActivity.this, FillOutOrderActivity.class);
                            t.putExtra("tripNum", tripNum);
                            t.putExtra("tripType", tripType);
                            //判断列表中【去】的reasonList是否存在，存在就将列表中又添加进reasonlist
                            if (((List<ViolateReasion>) ((AppContext) getApplication())
                                    .readObject("reasonList1")) == null) {
                                ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList2");
                            } else {
                                reasonList.addAll((List<ViolateReasion>) ((AppContext) getApplication())
                                        .readObject("reasonList1"));
                                ((AppContext) getApplication()).saveObject((Serializable) reasonList, "reasonList2");
                            }
                            startActivity(t);
                        }

                    }

                } else {
                    // Shown both when nothing is checked and when the "other" row still holds its
                    // placeholder text.
                    UiUtil.showToast(IllegalReasonActivity.this, "违规原因为空，请重新选择");
                }
                // Cleared after every tap, accepted or not, so each step needs a fresh selection.
                selectedItem = -1;
            }
        });
        list_reason_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, IllegalReasonActivity.class);
                // Toggles the row's own check box through the holder that getView stored in the
                // tag, then copies the new state into the shared map so it survives view
                // recycling.
                MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                mAdapter.getIsSelected().put(position, holder.cb.isChecked()); //将CheckBox的选中状况记录下来
                if (holder.cb.isChecked()) {
                    selectedItem = position;
                    //提示信息
                    if (position == (list.size() - 1)) {
                        qt_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_illreason_edit_dialog, null);
                        tv = (TextView) qt_layout.findViewById(R.id.title_tv);
                        et = (EditText) qt_layout.findViewById(R.id.dialog_et);

                        // 初始化对话框
                        CustomDialog.Builder builder = new CustomDialog.Builder(IllegalReasonActivity.this, "星程出行", "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(qt_layout); // 设置自定义的View
                        // 设置回调监听
                        customDialog.setClickListener(new CustomDialog.ClickListener() {

                            public void onConfirmClick() {
                                // An empty entry unchecks every row, while selectedItem keeps its
                                // index. Otherwise the typed text replaces that row's text in
                                // list, and it becomes the remark saved for this passenger.
                                if (et.getText().toString().equals("")) {
                                    UiUtil.showToast(IllegalReasonActivity.this, "输入内容为空！");
                                    mAdapter.initDate();
                                } else {
                                    list.set(selectedItem, et.getText().toString());
                                    mAdapter.notifyDataSetChanged();
                                }
                                ((ViewGroup) qt_layout.getParent())
                                        .removeView(qt_layout);
                            }

                            public void onCancelClick() {
                                ((ViewGroup) qt_layout.getParent())
                                        .removeView(qt_layout);
                            }
                        });
                        customDialog.show();
                    } else {
                        // For any other row the chosen reason text is echoed in a toast.
                        UiUtil.showToast(IllegalReasonActivity.this, list.get(position));
                    }
                    try {
                        //遍历将其他选项的CheckBox设置为false
                        for (int i = 0; i < list.size(); i++) {
                            if (i != position) {
                                mAdapter.getIsSelected().put(i, false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unchecking the current row leaves no reason chosen, and the redraw removes
                    // its highlight.
                    selectedItem = -1;
                    mAdapter.notifyDataSetChanged();
                }

            }

        });

    }

    //初始化数据
    public void init() {
        // Passenger list cached under "0x05"; getPassengerName searches it to turn policy IDs into
        // names.
        passages = (List<PassengerInfo>) ((AppContext) getApplication())
                .readObject("0x05");
        // The field is static, so it is reset again here before the views are bound.
        selectedItem = -1;
        people_reason_tv = (TextView) findViewById(R.id.people_reason_tv);
        md_flight_tv = (TextView) findViewById(R.id.md_flight_tv);
        number_reason = (TextView) findViewById(R.id.number_reason);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        re_select_hb_bt = (Button) findViewById(R.id.re_select_hb_bt);
        reason_next_bt = (Button) findViewById(R.id.reason_next_bt);
        list_reason_select = (ListView) findViewById(R.id.list_reason_select);
        reason_lv = (ListView) findViewById(R.id.reason_lv);
        list = new ArrayList<String>();
        list_Id = new ArrayList<>();
        // Requires fi to be set by onCreate. The first price entry's policy list gives one
        // PassengerPolicy per passenger needing a reason, and its size sets how many steps the
        // Next button walks through.
        passengerpolicy = fi.getFlightPriceInfoList().get(0).getPolicyList();
    }

    /**
     * Linear search by passenger ID that returns the first match's Chinese name, or null when the
     * cache is missing or has no match; showinfo then prints "null" inside the brackets.
     */
    public String getPassengerName(String PsngrId) {
        if (passages != null) {
            for (int i = 0; i < passages.size(); i++) {
                if (PsngrId.equals(passages.get(i).getPsngrId())) {
                    return passages.get(i).getCnName();
                }
            }
        }
        return null;
    }

    //此人所有的违规及原因(初始数据)
    public ArrayList<String> getListWeiGui(PassengerPolicy pp) {
        // Collects each PolicyInfo remark in list order, so every violated rule appears as one
        // read-only line for the passenger.
        ArrayList<String> reason = new ArrayList<>();
        List<PolicyInfo> pi = pp.getPolicyInfoList();
        for (int i = 0; i < pi.size(); i++) {
            reason.add(pi.get(i).getRemark());
        }
        return reason;
    }

    /**
     * 每一次都是创建一个新的适配器
     */
    public void showinfo() {
        // Header text and a counter such as "2/3" for the second of three passengers, both taken
        // from selectint.
        people_reason_tv.setText("[" + getPassengerName(passengerpolicy
                .get(selectint).getPsngrId()) + "]违规原因");
        number_reason.setText((selectint + 1) + "/" + passengerpolicy.size());
        // reason_lv only lists the current passenger's violations; it reuses the reason row
        // layout, but only its text view is filled.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(IllegalReasonActivity.this,
                R.layout.item_illegalreason_list, R.id.item_IllegalReason_tv,
                getListWeiGui(passengerpolicy.get(selectint)));
        reason_lv.setAdapter(adapter);
        // The button reads "确定" on the last passenger and "下一步" otherwise, matching the branch the
        // Next handler takes.
        if (selectint + 1 == passengerpolicy.size()) {
            reason_next_bt.setText("确定");
        } else {
            reason_next_bt.setText("下一步");
        }
        // style comes from getStringExtra, so it is null when the caller sent no "style" extra;
        // only then is the flight summary line hidden.
        if (style != null) {
            md_flight_tv.setVisibility(View.VISIBLE);
            md_flight_tv.setText("秒订航班:" + fi.getAirlineName() + fi.getFlightNo() + "  "
                    + fi.getDepTime() + " ¥"
                    + fi.getFlightPriceInfoList().get(0).getTicketPrice());
        } else {
            md_flight_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the selectable reasons from the dictionary cached under "type1" when present,
     * otherwise requests dictionary type 1 from the server, whose success handler fills the same
     * lists and caches them.
     */
    public void getListIllegalReason() {
        if (((AppContext) getApplication()).isExistDataCache("type1")) {
            systemresponse = new GetSysDictionaryResponse();
            systemresponse = (GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("type1");
            // list is cleared before refilling, so reloading the same dictionary does not
            // duplicate rows. Each entry adds its "Value" text and its "Key" parsed as an int, for
            // example a Key "3" adds 3 to list_Id.
            list.clear();
            if (systemresponse.getDictionaryList() != null) {
                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                    list.add(systemresponse.getDictionaryList().get(i).get("Value"));
                    list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
                }
                // A new adapter is made each time, and its constructor resets the shared check map
                // to all false.
                mAdapter = new MyAdapter(list, IllegalReasonActivity.this);
                list_reason_select.setAdapter(mAdapter);
            }

        } else {
            GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(1);
            try {
                GetSysDictionary(gethsrequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every entry and returns the key of the last one in iteration order whose value equals
     * t, or null when none match.
     */
    public String getReasonIDfromvalue(HashMap<String, String> map, String t) {
        String s = null;
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = it.next();
            if (entry.getValue().equals(t)) {
                s = (String) entry.getKey();
            }
        }
        return s;
    }

    /**
     * Same scan for a Boolean value: returns the last matching position in iteration order, or -1
     * when none match.
     */
    public int getintfromvalue(HashMap<Integer, Boolean> map, Boolean o) {
        int s = -1;
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = it.next();
            if (entry.getValue().equals(o)) {
                s = (int) entry.getKey();
            }
        }
        return s;
    }

    /**
     * 获取违规原因字典
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest) throws JSONException,
            UnsupportedEncodingException {
        // The progress dialog stays up until the response is parsed or a failure toast dismisses
        // it.
        progressdialog.show();
        JSONObject request = new JSONObject();

        // The body is {"request":{...}}: the shared session fields from BaseRequest plus the
        // requested dictionary type, sent as UTF-8 JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", BaseRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());
        jsonObject.put("authKey", BaseRequest.getAuthKey());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetSysDictionary type=" + getdictionaryrequest.getType());
        HttpPostUtil.post(this, "GetSysDictionary",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On a network or HTTP failure the list stays empty, so Next keeps
                        // refusing until a dictionary loads.
                        UiUtil.showFailureToast(IllegalReasonActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, IllegalReasonActivity.this);
                            progressdialog.dismiss();
                            // Only a response code of "10000" is cached and shown; any other code
                            // dismisses the dialog and leaves the list as it was.
                            if (systemresponse.getCode().equals("10000")) {
                                ((AppContext) getApplication()).saveObject(systemresponse, "type1");

                                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    // Null dictionary entries are skipped so list and list_Id stay
                                    // aligned.
                                    if (systemresponse.getDictionaryList().get(i) != null) {
                                        list.add(systemresponse
                                                .getDictionaryList().get(i)
                                                .get("Value"));
                                        list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
                                    }
                                }
                                mAdapter = new MyAdapter(list, IllegalReasonActivity.this);
                                list_reason_select.setAdapter(mAdapter);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(IllegalReasonActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(IllegalReasonActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(IllegalReasonActivity.this, progressdialog);
                        }
                    }
                });
    }

    /**
     * Needs mAdapter to exist, which happens only after a dictionary has loaded.
     */
    private void dataChanged() {
        // 通知listView刷新
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Coming back to this screen starts again from the first passenger with nothing chosen.
     * The check marks are only reset when mAdapter exists, which means the dictionary has been loaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //再次打开时
        selectedItem = -1;
        page = -1;
        selectint = 0;
        // Drops reasons recorded before leaving, so the same passengers are not submitted twice.
        reasonList.clear();
        // Redraws the header, counter and violation list for the first passenger.
        showinfo();
        //每一次选择违规原因，都刷新selectedItem的选中项
        if (mAdapter != null) {
            mAdapter.initDate();
            mAdapter.notifyDataSetChanged();
        }
    }


}
