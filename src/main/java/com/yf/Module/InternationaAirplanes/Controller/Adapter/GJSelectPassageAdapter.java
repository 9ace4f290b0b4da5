/*
 * Builds the rows of a passenger picker for flight booking, checking on each bind whether a
 * passenger's record is complete enough to book. getView reads and changes selection state held by
 * the owning activity: a tap toggles the passenger in the activity's passagelistselect list,
 * capped at 9, and a checked row is passed to setDefaultOption, which selects passengers named in
 * havaChosenPeopleList. Validation runs in a fixed order: mobile, then birth date, then the first
 * certificate group keyed "EN". In that group the default certificate is picked first, else the
 * first one whose type is allowed for the nationality, else the first one, and its expiry must
 * reach six months and one day past the flight's departure. When loadUnKnownData is on and the row
 * is the logged-in user with a cached default certificate, that user's certificates are first
 * reordered in place. The section methods map sort letters to row positions for an alphabetic
 * index.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiSelectPassagerActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GJSelectPassageAdapter extends BaseAdapter {
    /**
     * Backing rows; replaced by updateListView and indexed directly by getView and the section
     * methods, so it must be non-null.
     */
    public List<PassengerListInfo> list = null;
    /**
     * Holds the same activity as passageselectactivity; this one is used as the Context for
     * inflating, dialogs and the application cache.
     */
    private GuoJiSelectPassagerActivity mContext;
    private GuoJiSelectPassagerActivity passageselectactivity;
    /**
     * Passengers chosen earlier; setDefaultOption selects list rows whose name values equal one of
     * their English names.
     */
    private List<PassengerInfo> havaChosenPeopleList = new ArrayList<PassengerInfo>();
    /**
     * Comma-joined names that setDefaultOption has already acted on, e.g. ",SMITH,LEE" after two
     * selections.
     */
    private String beSelected = "";
    /**
     * Certificate types accepted, in the no-default fallback, for CN nationality; the three arrays
     * below serve HK or MO, TW and all other nationalities.
     */
    private String[] cn_type = {"因私护照", "因公护照", "港澳通行证", "台湾通行证", "国际海员证"};
    private String[] hk_type = {"因私护照", "因公护照", "回乡证", "国际海员证"};
    private String[] tw_type = {"因私护照", "因公护照", "台胞证", "国际海员证"};
    private String[] qt_type = {"因私护照", "因公护照", "国际海员证"};
    private String cType;
    /**
     * 0 makes each row show certificate type and number; any other value shows the department
     * instead.
     */
    private int type;
    /**
     * Passenger code of the logged-in user; only that user's row gets the cached-certificate
     * reordering.
     */
    private String LoadUserId;
    /**
     * The first flight's departure date is the base of the certificate expiry check, so for rows
     * that reach that check this needs at least one flight.
     */
    private GJFlightInfo flightinfo;
    /**
     * When true, getView reorders the logged-in user's certificates by the cached default type
     * before validating.
     */
    private boolean loadUnKnownData = true;

    public boolean isLoadUnKnownData() {
        return loadUnKnownData;
    }

    public void setLoadUnKnownData(boolean loadUnKnownData) {
        this.loadUnKnownData = loadUnKnownData;
    }

    /**
     * productSubType and cType are not stored or used; beSelected starts empty, so a new adapter
     * has acted on no names yet.
     */
    public GJSelectPassageAdapter(GuoJiSelectPassagerActivity selectPassengersActivity,
                                  List<PassengerListInfo> list, int productSubType, String LoadUserId, List<PassengerInfo> havaChosenPeopleList,
                                  String cType, int type, GJFlightInfo flightinfo) {
        mContext = selectPassengersActivity;
        this.list = list;
        this.passageselectactivity = selectPassengersActivity;
        this.LoadUserId = LoadUserId;
        this.havaChosenPeopleList = havaChosenPeopleList;
        this.flightinfo = flightinfo;
        beSelected = "";
        this.cType = cType;
        this.type = type;
    }

    /**
     * Swaps the data and user code without refreshing; the rows change only after
     * notifyDataSetChanged. beSelected and the chosen list stay as they were.
     */
    public void updateListView(List<PassengerListInfo> list, String LoadUserId) {
        this.list = list;
        this.LoadUserId = LoadUserId;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position is used as the id, so ids follow order and are not stable across data changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds every part of the row on each call, since a recycled view keeps whatever the
     * previous passenger left in it.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new view is inflated with no parent and keeps its holder in its tag; a recycled view
        // reuses that holder, so the findViewById lookups run once per view.
        if (convertView == null) {
            vh = new ViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gj_item_select_passager, null);
            vh.check_cb = (ImageView) convertView
                    .findViewById(R.id.check_cb);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
            vh.title_cn = (TextView) convertView.findViewById(R.id.title_cn);
            vh.passage_department_tv = (TextView) convertView
                    .findViewById(R.id.passage_department_tv);
            vh.passage_zj1_tv = (TextView) convertView
                    .findViewById(R.id.passage_zj1_tv);
            vh.tvSfz = (TextView) convertView.findViewById(R.id.passage_zj_tv);
            vh.passage_zj_number_tv = (TextView) convertView
                    .findViewById(R.id.passage_zj_number_tv);
            vh.passager_error_tv = (TextView) convertView
                    .findViewById(R.id.passager_error_tv);
            vh.passager_zj = (RelativeLayout) convertView
                    .findViewById(R.id.passager_zj);
            vh.passager_error = (RelativeLayout) convertView
                    .findViewById(R.id.passager_error);
            vh.passager_department = (RelativeLayout) convertView
                    .findViewById(R.id.passager_department);

            vh.edite_ll = (LinearLayout) convertView.findViewById(R.id.edite_ll);
            vh.item_select_rl = (RelativeLayout) convertView.findViewById(R.id.item_select_rl);
            vh.item_select_ll = (LinearLayout) convertView.findViewById(R.id.item_select_ll);
            vh.v2 = convertView.findViewById(R.id.v2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // departureDate is read again below, for the expiry check, with no null check on flightinfo.
        if (flightinfo != null) {
            flightinfo.getFlightInfos().get(0).getDepartureDate();
        }
        final PassengerListInfo mContent = list.get(position);
        // The activity decides checked state; for a checked row setDefaultOption runs on every
        // bind, and beSelected is what keeps it from acting twice per name.
        boolean flig = passageselectactivity.isCheckedList(mContent);
        if (flig) {
            vh.check_cb.setImageResource(R.drawable.checkbox_red_press);
            setDefaultOption(mContent);
        } else {
            vh.check_cb.setImageResource(R.drawable.checkbox_red_normal);
        }
        if (loadUnKnownData) {
            // A null passenger code throws here; the cache is read only for the logged-in user and
            // only when the default-certificate entry exists.
            if (mContent.getPassengerCode().equals(LoadUserId) // 如果是今次登陆的人
                    && ((AppContext) mContext.getApplication())
                    .isExistDataCache(LoginActivity.MR_ZJ)) {// 并且有缓存默认证件
                DefultZJ top_ZJ = new DefultZJ();
                top_ZJ = (DefultZJ) ((AppContext) mContext.getApplication())
                        .readObject(LoginActivity.MR_ZJ);
                // This rewrites each certificate group of the passenger in place. Certificates
                // whose type equals the cached default type move to the front, so the default is
                // what the fallback searches below meet first. Several matches of the same type
                // keep their relative order, so later binds give the same order.
                for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
                    List<PsngrCertificates> new_Value = new ArrayList<PsngrCertificates>();// 新建一个集合存放人员证件信息
                    // top counts the matches placed so far, so each match goes in just after the
                    // earlier ones. Types P, H, P with default P give P at 0, H appended at 1,
                    // then the second P inserted at 1: P, P, H.
                    int top = 0;
                    for (int j = 0; j < mContent.getCertificatesDicList().get(i)
                            .getValue().size(); j++) {
                        // With no certificate in the cached object, nothing matches and each group
                        // is copied in its original order.
                        if (top_ZJ.getZj() != null
                                && mContent.getCertificatesDicList().get(i)
                                .getValue().get(j).getCertType()
                                .equals(top_ZJ.getZj().getCertType())) {
                            new_Value.add(top++, mContent.getCertificatesDicList()
                                    .get(i).getValue().get(j));
                        } else {
                            new_Value.add(mContent.getCertificatesDicList()
                                    .get(i).getValue().get(j));
                        }
                    }
                    // The rebuilt list replaces the group on the shared list item, so the new
                    // order persists for later binds and for whatever reads the item afterwards.
                    mContent.getCertificatesDicList().get(i).setValue(new_Value);
                }
            }
        }

        vh.edite_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,GJSelectPassageAdapter.class);
                // Hands the row position to the activity, which owns the edit flow.
                mContext.editPassagerInfo(position);
            }
        });
        vh.item_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,GJSelectPassageAdapter.class);
                // temp records whether the tap removed this passenger; matching is by passenger
                // code, not object identity.
                Boolean temp = false;
                for (int i = 0; i < passageselectactivity.passagelistselect.size(); i++) {
                    PassengerListInfo user = passageselectactivity.passagelistselect
                            .get(i);
                    if (user.getPassengerCode().equals(
                            mContent.getPassengerCode())) {
                        passageselectactivity.passagelistselect.remove(i);
                        temp = true;
                        break;
                    }
                }
                // The count is read after any removal. With 9 selected, tapping a selected row
                // removes it and leaves 8 without a dialog, while tapping an unselected row shows
                // the limit dialog and adds nothing.
                if (passageselectactivity.passagelistselect.size() < 9) {
                    if (!temp) {
                        passageselectactivity.passagelistselect.add(mContent);
                    }
                } else {
                    UiUtil.showDialog(mContext, "非常抱歉,您一次最多只能为9位乘机人订票");
                }
                // The counter label shows the selection size followed by a unit suffix.
                passageselectactivity.passager_count_tv
                        .setText(passageselectactivity.passagelistselect.size()
                                + "位");
                // Rebinding every row redraws the checkbox images from the activity's updated
                // selection.
                notifyDataSetChanged();
            }
        });

        // zj ends up holding "type number", or the error text, which later decides what the row
        // shows; youxiaoqi is the expiry of the certificate being shown.
        String xm_cn = "", xm_en = "", zj = "", youxiaoqi = "";

        // Name entries are maps with "Key" and "Value"; each needs a non-null "Key" or equals
        // throws. The first "CN" entry wins, and with none the Chinese name stays empty.
        for (int i = 0; i < mContent.getNameDicList().size(); i++) {
            if (mContent.getNameDicList().get(i).get("Key").equals("CN")) {
                xm_cn = mContent.getNameDicList().get(i).get("Value");
                Log.e("tag", "xm1->" + xm_cn);
                break;
            }
        }
        for (int i = 0; i < mContent.getNameDicList().size(); i++) {
            if (mContent.getNameDicList().get(i).get("Key").equals("EN")) {
                xm_en = mContent.getNameDicList().get(i).get("Value");
                Log.e("tag", "xm2->" + xm_en);
                break;
            }
        }
        // A missing mobile sets the error and skips the birthday and certificate checks entirely.
        boolean birthdayBool = false, mobileBool = false;
        if (mContent.getMobile() == null || "".equals(mContent.getMobile())) {
            // This exact text is the error marker; the display code compares the first
            // space-separated part of zj with it, so the two must stay identical and the text must
            // contain no space.
            zj = "信息有误，请修改";
            mobileBool = true;
        }
        if (!mobileBool) {
            String birthday = mContent.getBirthDate();
            if (birthday == null || "".equals(birthday)) {
                zj = "信息有误，请修改";
                birthdayBool = true;
            } else if (birthday != null && !"".equals(birthday)) {
                // A birthday that fails to parse is only printed, and the row then goes on to the
                // certificate checks as if the birthday were valid.
                try {
                    long n = DateUtil.sdf.parse(birthday).getTime();
                    // Today's date is formatted and reparsed so both values pass through the same
                    // DateUtil.sdf pattern.
                    String newday = DateUtil.sdf.format(new Date());
                    long n1 = DateUtil.sdf.parse(newday).getTime();
                    // The difference is in milliseconds, so the error is set only when the
                    // birthday parses to less than 12 ms before today's parsed value, which
                    // includes any birthday that parses to today's value or later.
                    if (n1 - n < 12) {
                        zj = "信息有误，请修改";
                        birthdayBool = true;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }

            if (!birthdayBool) {// 生日有效且不为空
                // A passenger with no certificate groups at all gets the error.
                if (mContent.getCertificatesDicList().size() != 0) {
                    for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
                        if (mContent.getCertificatesDicList().get(i).getKey()
                                .equals("EN")) {
                            // An "EN" group with no certificates is an error. The break after this
                            // group's checks still stops the search.
                            if (mContent.getCertificatesDicList().get(i)
                                    .getValue().size() > 0) {
                                for (int j = 0; j < mContent
                                        .getCertificatesDicList().get(i)
                                        .getValue().size(); j++) {
                                    // The first certificate with isDefault equal to 1 is shown and
                                    // the scan stops there; any other value does not count as
                                    // default.
                                    if (mContent.getCertificatesDicList()
                                            .get(i).getValue().get(j)
                                            .getIsDefault() == 1) {
                                        String cardType = mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().get(j)
                                                .getCertType();
                                        String cardNumber = mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().get(j)
                                                .getCertNumber();
                                        zj = cardType + " " + cardNumber;
                                        youxiaoqi = mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().get(j)
                                                .getExpiration();
                                        break;
                                    }
                                }
                                // The fallback runs only if no default was found; after the
                                // reordering above, a certificate of the cached type is met first
                                // in the scan.
                                if (zj.equals("")) {// 没有默认证件，找第一个有效的证件
                                    // Nationality must be non-null or equals throws. CN uses
                                    // cn_type, HK and MO share hk_type, TW uses tw_type, and any
                                    // other code falls to qt_type.
                                    if (mContent.getNationality().equals("CN")) {// 大陆身份
                                        boolean aBool = false;
                                        for (int j = 0; j < mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().size(); j++) {
                                            String cardType = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertType();
                                            String cardNumber = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertNumber();
                                            // youxiaoqi is overwritten on each pass, so when the
                                            // loop stops on a match it holds that certificate's
                                            // expiry.
                                            youxiaoqi = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getExpiration();
                                            for (int k = 0; k < cn_type.length; k++) {
                                                if (cn_type[k].equals(cardType)) {
                                                    zj = cardType + " "
                                                            + cardNumber;
                                                    aBool = true;
                                                    break;
                                                }
                                            }
                                            // The inner break only leaves the type scan; aBool
                                            // carries the match out so the certificate scan stops
                                            // too.
                                            if (aBool) {
                                                break;
                                            }
                                        }
                                    } else if (mContent.getNationality().equals(
                                            "HK")
                                            || mContent.getNationality().equals(
                                            "MO")) {// 港澳身份
                                        boolean aBool = false;
                                        for (int j = 0; j < mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().size(); j++) {
                                            String cardType = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertType();
                                            String cardNumber = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertNumber();
                                            // Same pass as the mainland branch, matching against
                                            // the list for HK and MO holders.
                                            youxiaoqi = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getExpiration();
                                            for (int k = 0; k < hk_type.length; k++) {
                                                if (hk_type[k].equals(cardType)) {
                                                    zj = cardType + " "
                                                            + cardNumber;
                                                    aBool = true;
                                                    break;
                                                }
                                            }
                                            if (aBool) {
                                                break;
                                            }
                                        }
                                    } else if (mContent.getNationality().equals(
                                            "TW")) {// 台湾身份
                                        boolean aBool = false;
                                        for (int j = 0; j < mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().size(); j++) {
                                            String cardType = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertType();
                                            String cardNumber = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertNumber();
                                            // Same pass, matching against the list for TW holders.
                                            youxiaoqi = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getExpiration();
                                            for (int k = 0; k < tw_type.length; k++) {
                                                if (tw_type[k].equals(cardType)) {
                                                    zj = cardType + " "
                                                            + cardNumber;
                                                    aBool = true;
                                                    break;
                                                }
                                            }
                                            if (aBool) {
                                                break;
                                            }
                                        }
                                    } else {// 其他身份
                                        boolean aBool = false;
                                        for (int j = 0; j < mContent
                                                .getCertificatesDicList().get(i)
                                                .getValue().size(); j++) {
                                            String cardType = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertType();
                                            String cardNumber = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getCertNumber();
                                            // Same pass for all other nationalities, which accept
                                            // passports and seaman's books only.
                                            youxiaoqi = mContent
                                                    .getCertificatesDicList()
                                                    .get(i).getValue().get(j)
                                                    .getExpiration();
                                            for (int k = 0; k < qt_type.length; k++) {
                                                if (qt_type[k].equals(cardType)) {
                                                    zj = cardType + " "
                                                            + cardNumber;
                                                    aBool = true;
                                                    break;
                                                }
                                            }
                                            if (aBool) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The size check above makes index 0 safe. The expiration
                                // read in the loops above is replaced here too, so the date
                                // checked always belongs to the certificate shown.
                                if (zj.equals("")) {// 没有一个有效的，选第一个
                                    String cardType = mContent
                                            .getCertificatesDicList().get(i)
                                            .getValue().get(0).getCertType();
                                    String cardNumber = mContent
                                            .getCertificatesDicList().get(i)
                                            .getValue().get(0).getCertNumber();
                                    youxiaoqi = mContent.getCertificatesDicList()
                                            .get(i).getValue().get(0)
                                            .getExpiration();
                                    zj = cardType + " " + cardNumber;
                                }
                                // 航班+6个月+1天
                                String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
                                Calendar calendar = Calendar.getInstance();
                                try {
                                    calendar.setTime(DateUtil.sdf.parse(str));
                                    Date date = DateUtil.sdf
                                            .parse(youxiaoqi);
                                    // Months are added before the day. Calendar keeps the day
                                    // within the target month, so a departure on the 31st whose
                                    // sixth following month has 30 days becomes the 30th, then the
                                    // 1st of the month after.
                                    calendar.add(Calendar.MONTH, 6);
                                    calendar.add(Calendar.DATE, 1);
                                    long n1 = calendar.getTime().getTime();
                                    long n = date.getTime();
                                    // The certificate must expire no earlier than the computed
                                    // limit; an expiry exactly on the limit passes.
                                    if (n < n1) {
                                        zj = "信息有误，请修改";
                                    }
                                } catch (ParseException e) {
                                    // An unparseable departure date or expiry marks the row as
                                    // erroneous rather than skipping the check.
                                    zj = "信息有误，请修改";
                                    e.printStackTrace();
                                }
                            } else {
                                zj = "信息有误，请修改";
                            }
                            // Only the first group keyed "EN" is evaluated; later groups are never
                            // read. Groups with other keys give the error text only when no group
                            // is keyed "EN".
                            break;
                        } else if (i == mContent.getCertificatesDicList().size() - 1) {
                            // Reached only when the last group is checked and none before it was
                            // keyed "EN", so a passenger without an "EN" group gets the error.
                            zj = "信息有误，请修改";
                        }
                    }
                } else {
                    // An empty certificate list is treated the same as an invalid record.
                    zj = "信息有误，请修改";
                }
            }
        }

        // The English name line is shown only when an "EN" name was found; otherwise it is hidden
        // so the row does not keep a recycled name.
        if (!"".equals(xm_en)) {
            vh.tvTitle.setVisibility(View.VISIBLE);
            vh.tvTitle.setText(xm_en);
        } else {
            vh.tvTitle.setVisibility(View.GONE);
        }
        vh.title_cn.setText(xm_cn);
        // Reset on every bind because recycled rows may still show an earlier passenger's error
        // line or number.
        vh.passager_error.setVisibility(View.GONE);
        vh.passage_zj_number_tv.setText("");
        // "type number" splits into two parts, such as a passport type and its number; the error
        // text and an empty zj give a single part.
        String[] zj1 = zj.split(" ");
        // With type 0 the certificate block is shown unless the row is in error, in which case
        // only the error line appears.
        if (type == 0) {
            vh.passager_zj.setVisibility(View.VISIBLE);
            vh.passager_department.setVisibility(View.GONE);
            if (zj1[0].equals("信息有误，请修改")) {
                vh.passager_zj.setVisibility(View.GONE);
                vh.passager_error.setVisibility(View.VISIBLE);
                vh.passager_error_tv.setText("信息有误，请修改");
            } else {
                vh.passager_zj.setVisibility(View.VISIBLE);
                vh.tvSfz.setText(zj1[0]);
            }

            // The number is set only when zj had a space; otherwise it stays empty from the reset
            // above.
            if (zj1.length > 1) {
                vh.passage_zj_number_tv.setText(zj1[1]);
            }
        } else {
            // Any nonzero type swaps the certificate block for the department block, which also
            // hides when the row is in error.
            vh.passager_department.setVisibility(View.VISIBLE);
            vh.passager_zj.setVisibility(View.GONE);
            vh.passage_department_tv.setText(list.get(position).getPassengerDepName());
            if (zj1[0].equals("信息有误，请修改")) {
                vh.passager_department.setVisibility(View.GONE);
                vh.passager_error.setVisibility(View.VISIBLE);
                vh.passager_error_tv.setText("信息有误，请修改");
            } else {
                vh.passager_department.setVisibility(View.VISIBLE);
                vh.tvSfz.setText(zj1[0]);
            }

            // The v2 separator shows only when both the department name and the certificate type
            // text are non-empty; split never yields a null first part.
            if (list.get(position).getPassengerDepName() != null && zj1[0] != null
                    && !"".equals(list.get(position).getPassengerDepName()) && !"".equals(zj1[0])) {
                vh.v2.setVisibility(View.VISIBLE);
            } else {
                vh.v2.setVisibility(View.GONE);
            }


            // Inside the department block the certificate type, or the error text, is repeated in
            // passage_zj1_tv.
            vh.passage_zj1_tv.setText(zj1[0]);
        }
        return convertView;

    }

    /**
     * Caches a row's child views in the row's tag so rebinding skips the lookups; fields are
     * filled once when the row is inflated.
     */
    final static class ViewHolder {
        LinearLayout edite_ll;
        /**
         * 标题
         */
        TextView tvTitle, title_cn;
        TextView passage_department_tv, passage_zj1_tv, passage_zj_number_tv,
                passager_error_tv;
        /**
         * 证件类型
         */
        TextView tvSfz;
        ImageView check_cb;
        RelativeLayout passager_zj, passager_error, passager_department;
        LinearLayout item_select_ll;
        RelativeLayout item_select_rl;
        View v2;
    }

    /***
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, e.g. "B" gives 66. Unlike
        // getPositionForSection it does not uppercase, and an empty or null sortLetters throws.
        return list.get(position).getSortLetters()
                .subSequence(0, 1).toString().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan from the top; returns the first row whose uppercased sort letter equals the
        // section code, or -1 if none does.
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
        // Leading spaces are trimmed first, so "  abc" gives "A" and "3x" gives "#"; a null, empty
        // or all-space string throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * This selects a passenger whose name value equals the English name of someone already chosen.
     * beSelected is a comma-joined record of names already handled. It stops the repeated getView
     * calls caused by notifyDataSetChanged here from selecting the same person again. Names are
     * matched whole, between commas.
     */
    private void setDefaultOption(PassengerListInfo mContent) {
        // Parallel arrays: nameKey[i] and nameValue[i] come from the same name entry.
        String[] nameKey = new String[mContent.getNameDicList().size()];
        String[] nameValue = new String[mContent.getNameDicList().size()];
        for (int i = 0; i < mContent.getNameDicList().size(); i++) {
            nameKey[i] = mContent.getNameDicList().get(i).get("Key");
            nameValue[i] = mContent.getNameDicList().get(i).get("Value");
        }
        // Every name value of the row, whatever its key, is compared with each chosen person's
        // English name; a null value throws on equals.
        if (havaChosenPeopleList != null && havaChosenPeopleList.size() > 0) {
            for (int i = 0; i < nameValue.length; i++) {
                for (int j = 0; j < havaChosenPeopleList.size(); j++) {
                    if (nameValue[i].equals(havaChosenPeopleList.get(j)
                            .getEnName())) {
                        // The trailing comma makes the match whole: with beSelected ",LEE", the
                        // test looks for ",LEE," in ",LEE," and stops, while a name "LE" looks for
                        // ",LE," and goes on.
                        if (!(beSelected + ",").contains("," + nameValue[i] + ",")) {
                            Map<String, Integer> map = new HashMap<String, Integer>();
                            // The map holds the matched name's key with 0 and is set on the
                            // passenger before the activity's checkAndReflush receives it.
                            map.put(nameKey[i], 0);
                            mContent.setMap(map);
                            passageselectactivity.checkAndReflush(mContent);
                            // This rebind calls setDefaultOption again for checked rows; appending
                            // to beSelected right after is what ends the repetition.
                            notifyDataSetChanged();
                            beSelected += "," + nameValue[i];
                        }
                    }
                }
            }
        }
    }
}
