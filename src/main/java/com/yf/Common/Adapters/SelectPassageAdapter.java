/*
 * Backs a passenger-picking list. Each row shows a passenger's name and a checkbox, plus either a
 * certificate with masked ID digits or, for hotel bookings, a department. getView reads the
 * selection held by the owning SelectPassengersActivity (isCheckedList, passagelistselect,
 * checkAndReflush) and writes back to it when the checkbox or name is tapped, so the activity's
 * list and this adapter share state, and each change ends in notifyDataSetChanged to redraw. The
 * product type picks which booking control can lock checked rows, the selection cap and whether
 * passport warnings appear. Each passenger's map pairs a name-language key with the index of the
 * certificate to show.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultZJ;
import com.yf.Common.MasterControl;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.SelectPassengersActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Rows are bound from the list field, and selection state lives in the activity, so the adapter
 * keeps no per-row checked flags of its own.
 */
public class SelectPassageAdapter extends BaseAdapter {

    private Context mContext;// 上下文
    public List<PassengerListInfo> list = null;
    private SelectPassengersActivity passageselectactivity;
    private MasterControl masterControl;
    private String LoadUserId;
    private List<PassengerInfo> havaChosenPeopleList;
    /**
     * Comma-joined names already applied by setDefaultOption, e.g. ",Li,Wang", so a previously
     * chosen name is applied to a row only once per adapter instance.
     */
    private String beSelected = "";
    /**
     * Any value other than 3 takes the certificate display and the five-passenger cap.
     */
    private int productSubType;// 1机票 3酒店 5火车票
    /**
     * Passengers whose codes disable a checked row when the passenger-change value is 4 in H5
     * mode.
     */
    private List<PassengerListInfo> listh5;
    private DomesticAirTicketsControl domesticAirTicketsControl;
    private DomesticHotelControl domesticHotelControl;
    private TrainTicketsControl trainTicketsControl;
    private String cType;
    /**
     * Rebuilt on every getView from the current row's map keys; element 0 is the language key used
     * for both the name and the certificate lookup.
     */
    private List<String> listkey;
    private int position1 = 0;

    /**
     * When true, getView moves the logged-in user's certificates of the cached default type to the
     * front of each group.
     */
    private boolean loadUnKnownData = true;//加载未知数据

    public boolean isLoadUnKnownData() {
        return loadUnKnownData;
    }

    public void setLoadUnKnownData(boolean loadUnKnownData) {
        this.loadUnKnownData = loadUnKnownData;
    }

    /**
     * The three booking controls are copied once from the activity's public fields, so later
     * reassignment of those fields on the activity is not seen here.
     */
    public SelectPassageAdapter(Context mContext,
                                SelectPassengersActivity passageselectactivity, List<PassengerListInfo> list, int poductSubType,
                                String LoadUserId, List<PassengerInfo> havaChosenPeopleList, String cType, List<PassengerListInfo> listh5) {
        this.productSubType = poductSubType;
        this.mContext = mContext;
        this.list = list;
        this.passageselectactivity = passageselectactivity;
        this.LoadUserId = LoadUserId;
        this.havaChosenPeopleList = havaChosenPeopleList;
        beSelected = "";
        this.cType = cType;
        this.listh5 = listh5;
        domesticAirTicketsControl = passageselectactivity.domesticAirTicketsControl;
        domesticHotelControl = passageselectactivity.domesticHotelControl;
        this.trainTicketsControl = passageselectactivity.trainTicketsControl;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it comes from the constructor or updateListView.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable after updateListView swaps the
        // list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        position1 = position;
        ViewHolder vh;
        // Recycled rows keep their old child views in the holder, so each branch below resets
        // colour, checked, clickable, enabled and drawable, or a reused row would show the
        // previous passenger's state.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_select_passager, null);
            vh.check_cb = (CheckBox) convertView.findViewById(R.id.check_cb);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
            vh.tvSfz = (TextView) convertView.findViewById(R.id.passage_zj_tv);
            vh.passager_latout = (LinearLayout) convertView.findViewById(R.id.passager_latout);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PassengerListInfo mContent = list.get(position);
        // 判断是否是勾选状态
        if (passageselectactivity.isCheckedList(mContent)) {

            vh.tvTitle.setTextColor(Color.parseColor("#4499ff"));
            vh.tvSfz.setTextColor(Color.parseColor("#4499ff"));
            vh.check_cb.setChecked(true);
            vh.check_cb.setButtonDrawable(R.drawable.check_bt_selector);
            vh.check_cb.setClickable(true);
            vh.check_cb.setEnabled(true);
            // H5 变更时按乘客变更状态限制勾选
            int passagerchange = -1;
            boolean isH5CCSQD = false;
            if (productSubType == 3) {
                if (domesticHotelControl != null)
                    passagerchange = domesticHotelControl.getPassengerChange();
                // H5 mode is read from a static flag on the booking screen of the matching
                // product.
                isH5CCSQD = DomesticHotelQueryActivity.isH5CCSQD;
            } else if (productSubType == 1) {
                if (domesticAirTicketsControl != null)
                    passagerchange = domesticAirTicketsControl
                            .getPassengerChange();
                isH5CCSQD = FlightTicketBookingActivity.isH5CCSQD;
            } else if (productSubType == 5) {
                if (trainTicketsControl != null)
                    passagerchange = trainTicketsControl
                            .getPassengerChange();
                isH5CCSQD = TrainTicketBookingNewActivity.isH5CCSQD;
            }
            if (isH5CCSQD) {

                // Value 0 locks every checked row: it is unticked, greyed out with the cb_false
                // drawable and made disabled.
                if (passagerchange == 0) {
                    vh.check_cb.setChecked(false);
                    vh.check_cb.setOnClickListener(null);
                    vh.check_cb.setClickable(false);
                    vh.check_cb.setEnabled(false);
                    vh.check_cb.setButtonDrawable(R.drawable.cb_false);
                }
                // Value 4 locks only the checked rows whose passenger code appears in listh5; e.g.
                // if listh5 holds codes P1 and P2, a checked P3 row stays tickable.
                if (passagerchange == 4) {
                    for (int j = 0; j < listh5.size(); j++) {
                        if (list.get(position).getPassengerCode()
                                .equals(listh5.get(j).getPassengerCode())) {
                            Log.e("tag", "list->"
                                    + list.get(position).getPassengerCode());
                            Log.e("tag", "listh5->"
                                    + listh5.get(j).getPassengerCode());
                            vh.check_cb.setOnClickListener(null);
                            vh.check_cb.setClickable(false);
                            vh.check_cb.setEnabled(false);
                            vh.check_cb.setChecked(false);
                            vh.check_cb.setButtonDrawable(R.drawable.cb_false);
                        }
                    }
                }
            }

            // Runs on every bind of a checked row and may replace the row's map with a previously
            // chosen name variant.
            setDefaultOption(mContent);
            Log.e("tag", "第" + position + "项已选中");
        }

        // 未被选中
        else {
            // Unchecked rows are always clickable and enabled, whatever the H5 passenger-change
            // value.
            vh.tvTitle.setTextColor(Color.parseColor("#000000"));
            vh.tvSfz.setTextColor(Color.parseColor("#a4a4a4"));

            vh.check_cb.setChecked(false);
            vh.check_cb.setClickable(true);
            vh.check_cb.setEnabled(true);
            vh.check_cb.setButtonDrawable(R.drawable.checkbox_red_normal);
            Log.e("tag", "第" + position + "项没选中");
        }

        // 本人的默认证件类型排在最前
        if (loadUnKnownData) {
            // Applies only to the logged-in user's own row, and only when the default certificate
            // has been cached under LoginActivity.MR_ZJ.
            if (mContent.getPassengerCode().equals(LoadUserId) && ((AppContext) ((Activity) mContext)
                    .getApplication()).isExistDataCache(LoginActivity.MR_ZJ)) {
                DefultZJ top_ZJ = new DefultZJ();
                // The cached object is read from the application and cast to DefultZJ.
                top_ZJ = (DefultZJ) ((AppContext) ((Activity) mContext)
                        .getApplication()).readObject(LoginActivity.MR_ZJ);
                // Each group is rebuilt in place on the shared PassengerListInfo. Types [A, B, A]
                // with default A become [A, A, B]. Running it again on [A, A, B] yields the same
                // order, so rebinding is stable.
                for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
                    List<PsngrCertificates> new_Value = new ArrayList<PsngrCertificates>();
                    int top = 0;
                    for (int j = 0; j < mContent.getCertificatesDicList().get(i)
                            .getValue().size(); j++) {
                        // When the cached default holds no certificate, nothing is moved and each
                        // group keeps its order.
                        if (top_ZJ.getZj() != null
                                && mContent.getCertificatesDicList().get(i)
                                .getValue().get(j).getCertType()
                                .equals(top_ZJ.getZj().getCertType())) {
                            // Matches go to the front in their own order. Non-matching certificates
                            // keep their relative order after them.
                            new_Value.add(
                                    top++,
                                    mContent.getCertificatesDicList().get(i)
                                            .getValue().get(j));
                        } else {
                            new_Value.add(mContent.getCertificatesDicList()
                                    .get(i).getValue().get(j));
                        }
                    }
                    mContent.getCertificatesDicList().get(i)
                            .setValue(new_Value);
                }
            }
        }

        // Tapping the name offers the passenger's name variants. Picking one switches the row's
        // language key and resets its certificate index to 0.
        vh.tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SelectPassageAdapter.class);
                // A passenger with no name entries cannot switch, and only a toast is shown.
                if (mContent.getNameDicList().size() == 0) {
                    UiUtil.showToast(mContext, "该用户无姓名，无法切换");
                } else {
                    // Parallel arrays, so the variant tapped in the dialog maps back to its key by
                    // the same index.
                    String nameKey[] = new String[mContent.getNameDicList().size()];
                    String nameValue[] = new String[mContent.getNameDicList()
                            .size()];
                    for (int i = 0; i < mContent.getNameDicList().size(); i++) {
                        nameKey[i] = mContent.getNameDicList().get(i).get("Key");
                        nameValue[i] = (mContent.getNameDicList().get(i)
                                .get("Value"));
                    }
                    AlertDialog d = new AlertDialog.Builder(mContext)
                            .setItems(nameValue,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            Map<String, Integer> mp = new HashMap<String, Integer>();
                                            // E.g. choosing the English name stores {"EN": 0}, so
                                            // the first EN certificate is shown after the redraw.
                                            mp.put(nameKey[which], 0);
                                            mContent.setMap(mp);
                                            passageselectactivity
                                                    .checkAndReflush(mContent);
                                            notifyDataSetChanged();
                                        }
                                    }).create();
                    d.show();
                }

            }
        });

        String xm = "";
        String zj = "";

        // 获得姓名证件的显示信息
        mli = new HashMap<String, Integer>();
        // mli is a shared field overwritten on every bind, so the click listeners below use the
        // rowMap and rowKey copies instead. By click time the field may hold another row's map.
        mli = mContent.getMap();
        // A passenger with no map leaves both the name and the second line empty.
        if (mli != null) {
            // 姓名中英文切换
            listkey = new ArrayList<String>();
            // HashMap key order is not defined, so with several keys listkey.get(0) is arbitrary;
            // the maps set in this adapter hold one key.
            Set<String> keySet = mli.keySet();
            for (String s : keySet) {
                Object key = s;
                listkey.add(key.toString());
            }

            // An empty map yields the key "", which matches neither CN nor EN and no certificate
            // group, so the name stays blank and the certificate shows "无有效证件".
            if (listkey.size() == 0) {
                listkey.add("");
            }
            // The first name entry whose Key equals the language key supplies the displayed name.
            if (listkey.get(0).equals("CN")) {
                for (int i = 0; i < mContent.getNameDicList().size(); i++) {
                    if (mContent.getNameDicList().get(i).get("Key")
                            .equals("CN")) {
                        xm = (mContent.getNameDicList().get(i).get("Value"));
                        Log.e("tag", "xm1->" + xm);
                        break;
                    }
                }

            } else if (listkey.get(0).equals("EN")) {
                for (int i = 0; i < mContent.getNameDicList().size(); i++) {
                    if (mContent.getNameDicList().get(i).get("Key")
                            .equals("EN")) {
                        xm = mContent.getNameDicList().get(i).get("Value");
                        Log.e("tag", "xm2->" + xm);
                        break;
                    }
                }
            }

            // 酒店显示部门，其他产品显示证件
            if (productSubType == 3) {
                if (mContent.getPassengerDepName() == null) {
                    zj = "无部门";
                } else if (mContent.getPassengerDepName().equals("")) {
                    zj = "无部门";
                } else {
                    zj = mContent.getPassengerDepName();
                }
            } else {
                // The shown certificate comes from the group whose key equals the language key, at
                // the index stored in the map.
                if (mContent.getCertificatesDicList() != null
                        && !mContent.getCertificatesDicList().isEmpty()) {
                    for (int i = 0; i < mContent.getCertificatesDicList()
                            .size(); i++) {
                        // A non-matching group sets the placeholder but the loop goes on, so a
                        // later matching group still overwrites it and then breaks.
                        if (mContent.getCertificatesDicList().get(i).getKey()
                                .equals(listkey.get(0))) {
                            if (mContent.getCertificatesDicList().get(i)
                                    .getValue().size() > 0) {
                                // The map's stored index must lie below the matching group's size.
                                String cardType = mContent
                                        .getCertificatesDicList().get(i)
                                        .getValue()
                                        .get(mli.get(listkey.get(0)))
                                        .getCertType();
                                String cardNumber = mContent
                                        .getCertificatesDicList().get(i)
                                        .getValue()
                                        .get(mli.get(listkey.get(0)))
                                        .getCertNumber();
                                // ID-card numbers of 18 or 15 characters lose their last six
                                // characters to asterisks: 18 keeps 12 visible, 15 keeps 9. Other
                                // lengths are shown unmasked.
                                if (cardType != null && "身份证".equals(cardType)) {
                                    cardNumber = cardNumber == null ? ""
                                            : cardNumber;
                                    if (cardNumber.length() == 18
                                            || cardNumber.length() == 15) {
                                        cardNumber = cardNumber.substring(0,
                                                cardNumber.length() - 6)
                                                + "******";
                                    }
                                }
                                zj = cardType + "  " + cardNumber;
                                break;
                            } else {
                                zj = "无有效证件";
                                break;
                            }
                        } else {
                            zj = "无有效证件";
                        }
                    }
                } else {
                    zj = "无有效证件";
                }
            }
        }

        Log.e("tag", "xm3->" + xm);
        vh.tvTitle.setText(xm);
        vh.tvSfz.setText(zj);
        // Captured per row for the checkbox listener; rowKey is null when the row has no map.
        final Map<String, Integer> rowMap = mli;
        final String rowKey = mli != null ? listkey.get(0) : null;
        // The checkbox toggles the passenger in the activity's passagelistselect, matched by
        // passenger code, then checks passport validity for a newly added passenger.
        vh.check_cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CrashTrail.getInstance().onClickEventEnter(v, SelectPassageAdapter.class);

                Boolean temp = false;

                // An already selected passenger is removed first. Because removal happens before
                // the cap check, deselecting always works, even at the cap.
                for (int i = 0; i < passageselectactivity.passagelistselect
                        .size(); i++) {
                    if (passageselectactivity.passagelistselect.get(i)
                            .getPassengerCode()
                            .equals(mContent.getPassengerCode())) {
                        passageselectactivity.passagelistselect
                                .remove(i);

                        temp = true;
                        break;
                    }
                }
                // Hotels allow 10 passengers and other products 5. E.g. with 5 tickets selected,
                // tapping a sixth removes nothing, size 5 fails the check, and a toast shows.
                // Tapping a selected one drops the size to 4, but temp blocks re-adding.
                if (productSubType == 3) {
                    if (passageselectactivity.passagelistselect.size() < 10) {
                        if (!temp) {
                            passageselectactivity.passagelistselect
                                    .add(mContent);
                        }
                    } else {
                        UiUtil.showDialog(mContext,
                                "最多只能选择十名乘客");
                    }
                } else {
                    if (passageselectactivity.passagelistselect.size() < 5) {
                        if (!temp) {
                            passageselectactivity.passagelistselect
                                    .add(mContent);
                        }
                    } else {
                        UiUtil.showToast(mContext,
                                "您最多只能选择5位旅客");
                    }
                }
                // Redrawn before the validity check so the checkbox state updates even if a dialog
                // follows.
                notifyDataSetChanged();

                //判断证件是否有效
                int i = 0;
                while (i < passageselectactivity.passagelistselect.size()) {
                    if (passageselectactivity.passagelistselect.get(i)
                            .getPassengerCode()
                            .equals(mContent.getPassengerCode())) {

                        if (passageselectactivity.passagelistselect.get(i)
                                .getCertificatesDicList() != null) {
                            for (int k = 0; k < passageselectactivity.passagelistselect.get(i).getCertificatesDicList().size(); k++) {
                                // A null rowKey never equals a group key, so rows without a map
                                // skip the check.
                                if (passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getKey().equals(rowKey)) {
                                    if (passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getValue().size() > 0) {
                                        String expiration = passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k)
                                                .getValue().get(rowMap.get(rowKey)).getExpiration();
                                        String certType = passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k)
                                                .getValue().get(rowMap.get(rowKey)).getCertType();

                                        /*
                                         * 护照需提醒用户注意有效期
                                         */
                                        boolean isF = false;
                                        // The builder is made before knowing whether a warning is
                                        // needed; it is only built and shown when isF is set.
                                        final CustomDialog.Builder builder = new CustomDialog.Builder(
                                                mContext, "示例出行", "知道了");
                                        try {
                                            // A passport with an expiry date is flagged when that
                                            // date, parsed with DateUtil.sdf, lies before now. Its
                                            // message is set only for flights (1) and trains (5).
                                            if (expiration != null
                                                    && !"".equals(expiration)) {

                                                if (certType.equals("因公护照")
                                                        || certType.equals("因私护照")) {
                                                    long n1 = DateUtil.sdf
                                                            .parse(expiration)
                                                            .getTime();
                                                    long n2 = new Date()
                                                            .getTime();
                                                    if (n1 < n2) {
                                                        isF = true;
                                                    }

                                                    if (productSubType == 1) {
                                                        builder.content("请注意您的护照是否过期，有效期内的护照才能乘坐飞机");
                                                    } else if (productSubType == 5) {
                                                        builder.content("请注意您的护照是否过期，有效期内的护照才能乘坐火车");
                                                    }
                                                }
                                            } else if (certType.equals("因公护照")
                                                    || certType.equals("因私护照")) {
                                                // A passport with no expiry date is always flagged,
                                                // with its own message, whatever the product.
                                                isF = true;
                                                builder.content("请注意您的护照是否为空，有效期内的护照才可以乘坐！");
                                            }

                                            if (isF) {
                                                builder.darkTheme(false);
                                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                                final CustomDialog customDialog = builder
                                                        .build();
                                                customDialog.setCanceledOnTouchOutside(true);
                                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                                    @Override
                                                    public void onConfirmClick() {
                                                        // ok
                                                        customDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onCancelClick() {
                                                        // cancel
                                                        customDialog.dismiss();
                                                    }
                                                });
                                                // The dialog is shown only for flights and trains,
                                                // so hotel bookings never see it even when isF is
                                                // set.
                                                if (productSubType == 1
                                                        || productSubType == 5) {
                                                    customDialog.show();
                                                }
                                            }
                                        } catch (ParseException e) {
                                            // An unparseable expiry date only prints the stack
                                            // trace and shows no warning.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first selected entry with this passenger code is checked.
                        break;
                    } else {
                        i++;
                    }
                }
            }
        });

        return convertView;
    }

    // 实现联系人列表的字母索引跳转功能
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first sort letter, taken as stored, without
        // upper-casing.
        return list.get(position).getSortLetters().subSequence(0, 1)
                .toString().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first sort letter equals the section
        // code, e.g. 'W' (87); returns -1 when none match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters()
                    .subSequence(0, 1).toString();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    @SuppressLint("DefaultLocale")
    private String getAlpha(String str) {
        // Takes the first character after trimming and upper-cases it, e.g. " zhang" gives "Z";
        // anything outside A to Z, such as a Chinese character or digit, gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Caches the child views of one inflated row and is stored in its tag, so recycled rows skip
     * findViewById.
     */
    static final class ViewHolder {
        public CheckBox check_cb;
        LinearLayout passager_latout;
        TextView tvTitle;
        TextView tvSfz;
    }

    /**
     * Holds the map of the row being bound; it is reassigned on every getView.
     */
    private Map<String, Integer> mli;

    /**
     * For each name variant equal to the CN name of a previously chosen passenger, sets the row's
     * map to that variant's key with index 0 and asks the activity to re-check the row. When
     * several variants match, the last one applied wins.
     */
    private void setDefaultOption(PassengerListInfo mContent) {
        String nameKey[] = new String[mContent.getNameDicList().size()];
        String nameValue[] = new String[mContent.getNameDicList().size()];
        for (int i = 0; i < mContent.getNameDicList().size(); i++) {
            nameKey[i] = mContent.getNameDicList().get(i).get("Key");
            nameValue[i] = (mContent.getNameDicList().get(i).get("Value"));
        }

        // 找出已选过的姓名
        for (int i = 0; i < nameValue.length; i++) {
            for (int j = 0; j < havaChosenPeopleList.size(); j++) {
                Log.d("yes!", nameValue[i] + "---"
                        + havaChosenPeopleList.get(j).getCnName());
                if (nameValue[i].equals(havaChosenPeopleList.get(j)
                        .getCnName())) {
                    // The trailing comma makes whole-name matching work. For ",Li,Wang" the check
                    // tests ",Li,Wang," for ",Wang," and finds it, so Wang is skipped while "Wan"
                    // is not.
                    if (!(beSelected + ",").contains("," + nameValue[i] + ",")) {
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put(nameKey[i], 0);
                        mContent.setMap(map);
                        passageselectactivity.checkAndReflush(mContent);
                        notifyDataSetChanged();
                        beSelected = beSelected + "," + nameValue[i];
                    }
                }
            }
        }
    }

    /**
     * Only swaps the data, user id and product type; the caller must call notifyDataSetChanged for
     * the ListView to redraw.
     */
    public void updateListView(List<PassengerListInfo> list, int poductSubType,
            String LoadUserId) {
        this.list = list;

        this.LoadUserId = LoadUserId;
        this.productSubType = poductSubType;
    }
}
