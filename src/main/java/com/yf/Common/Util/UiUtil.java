/*
 * Static helpers shared across the app's screens: toasts and fixed-title dialogs, regex checks for
 * typed input, date arithmetic on "yyyy-MM-dd" and "yyyy-MM-dd HH:mm" strings, city and station
 * lookups, passenger name and certificate selection, and small view-layout tweaks. City lists live
 * in static fields, so every caller in the process sees the same lists. The lookup and certificate
 * methods cast the given Context to an Activity whose Application is an AppContext, and read
 * cached response objects through its readObject and isExistDataCache. setUserDefultZJ stores a
 * default certificate under LoginActivity.MR_ZJ, and getEnableName and getEnableZJ read that
 * stored certificate later to pick a name and a certificate.
 */
package com.yf.Common.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.Module.MyCenter.Controller.PassagerInfoActivity;
import com.yf.Module.Trains.Model.GetTrainStationResponse;
import com.yf.Module.Trains.Model.Object.TrainStation;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.LoginActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class UiUtil {
    public static CustomProgressDialog progressdialog;
    /**
     * The static city lists are process-wide shared state with no locking. Each setter stores the
     * list it is given, not a copy, so later edits to that list are visible through these fields.
     */
    public static ArrayList<CityCode> cityLists;
    public static ArrayList<CityCode> realCityLists;
    public static  ArrayList<CityCode> spartaCityLists;
    public static List<CityCode> hotelcityLists;
    /**
     * Cabin-class labels. Index 0 means no restriction, followed by economy, business, first and
     * premium economy.
     */
    public static final String[] list_cw = {"不限", "经济舱", "商务舱", "头等舱", "豪华经济舱"};

    public static ArrayList<CityCode> getSpartaCityLists() {
        return spartaCityLists;
    }

    public static void setSpartaCityLists(ArrayList<CityCode> spartaCityLists) {
        UiUtil.spartaCityLists = spartaCityLists;
    }

    /**
     * The dialog parameter hides the static progressdialog field, so only the dialog passed in is
     * dismissed, and only if it is non-null and showing. The network-failure toast is shown in
     * every case.
     */
    public static void showFailureToast(Context context, CustomProgressDialog progressdialog) {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(context, "网络不给力，请检查网络是否连接", Toast.LENGTH_LONG).show();

    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    public static ArrayList<CityCode> getCityLists() {
        return cityLists;
    }

    public static List<CityCode> getHotelcityLists() {
        return hotelcityLists;
    }

    public static void setCityLists(ArrayList<CityCode> cityLists) {
        UiUtil.cityLists = cityLists;
    }

    public static void setHotelcityLists(List<CityCode> cityList) {
        UiUtil.hotelcityLists = cityList;
    }

    public static ArrayList<CityCode> getRealCityLists() {
        return realCityLists;
    }

    /**
     * realCityLists must hold at least 300 entries, or subList throws IndexOutOfBoundsException.
     * The sparta list is a new ArrayList holding the first 300 entries, so later changes to
     * realCityLists do not reach it. The cast on the next line works because temp is created as an
     * ArrayList.
     */
    public static void setRealCityLists(ArrayList<CityCode> realCityLists) {
        UiUtil.realCityLists = realCityLists;
        List temp=new ArrayList(realCityLists.subList(0, 300));
        UiUtil.setSpartaCityLists((ArrayList<CityCode>) temp);
    }

    /**
     * Builds a light-themed dialog with a fixed, centred title and a single confirm button
     * labelled 确定. Confirm and cancel both only dismiss it. The call returns at once and reports
     * nothing about what the user chose.
     */
    public static void showDialog(Context context,String content) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");

        builder.content(content);

        builder.darkTheme(false);

        builder.titleAlignment(BaseDialog.Alignment.CENTER);

        final CustomDialog customDialog = builder.build();

        customDialog.setClickListener(new CustomDialog.ClickListener() {

            @Override
            public void onConfirmClick() {
                customDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Same dialog as showDialog, except that the caller supplies the confirm button's label in
     * conferm.
     */
    public static void showDialog1(Context context,String content,String conferm) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", conferm);

        builder.content(content);

        builder.darkTheme(false);

        builder.titleAlignment(BaseDialog.Alignment.CENTER);

        final CustomDialog customDialog = builder.build();

        customDialog.setClickListener(new CustomDialog.ClickListener() {

            @Override
            public void onConfirmClick() {
                customDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * Removes duplicates and keeps the first occurrence of each value, in the original order. For
     * example {"a","b","a","c","b"} gives {"a","b","c"}. The contains check scans the list on
     * every element, so the cost grows with the square of the length. An empty array returns an
     * empty array.
     */
    public static String[] arrayUnique(String[] items) {

        List<String> list = new LinkedList<String>();
        for (int i = 0; i < items.length; i++) {
            if (!list.contains(items[i])) {

                list.add(items[i]);
            }
        }

        return list.toArray(new String[list.size()]);
    }


    /**
     * Changes the given passenger objects in place and returns the same list, so the caller's list
     * already carries the filled birthdays.
     */
    public static List<PassengerInfo> hasBirthday(Context context, List<PassengerInfo> listpas) {
        for (int i = 0; i < listpas.size(); i++) {
            if (listpas.get(i).getBirthday().equals("")) {
                // Only passengers whose birthday is exactly "" are filled. The first certificate
                // whose type is "身份证" is used and the loop stops there. If there is none, the
                // birthday stays "".
                for (int j = 0; j < listpas.get(i).getCertificatesList().size(); j++) {
                    if (listpas.get(i).getCertificatesList().get(j).getCertType().equals("身份证")) {
                        // getSFZToBirthday returns "" for numbers that do not trim to 15 or 18
                        // characters, so the birthday may still end up empty.
                        String temp = getSFZToBirthday(listpas.get(i).getCertificatesList().get(j).getCertNumber());
                        listpas.get(i).setBirthday(temp);
                        break;
                    }
                }
            } else {
                listpas.get(i).getBirthday();
            }
        }
        return listpas;

    }

    /**
     * Accepts 18 digits, 15 digits, or 17 digits followed by x or X.
     */
    public static boolean isSFZ(String cardId) {
        String regx = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return match(regex, cardId) || match(reg1, cardId) || match(regx, cardId);
    }

    public static String getSFZToBirthday(String cardID) {
        StringBuffer tempStr = null;
        // A null or all-blank cardID leaves tempStr null, and the method returns "".
        if (cardID != null && cardID.trim().length() > 0) {
            if (cardID.trim().length() == 15) {
                tempStr = new StringBuffer(cardID.substring(6, 12));
                tempStr.insert(4, '-');
                // Inserts run from right to left so each index still points into the untouched
                // digits. A 15-character ID whose six digits from index 6 are "850312" becomes
                // "8503-12", then "85-03-12", then "1985-03-12". A cardID that does not trim to 15
                // or 18 characters gives "".
                tempStr.insert(2, '-');
                tempStr.insert(0, "19");
            } else if (cardID.trim().length() == 18) {
                // For 18-character IDs the eight characters from index 6 are taken as YYYYMMDD.
                // Inserting at 6 first and then at 4 gives YYYY-MM-DD, because the first insert
                // does not shift index 4.
                tempStr = new StringBuffer(cardID.substring(6, 14));
                tempStr.insert(6, '-');
                tempStr.insert(4, '-');
            }
        }
        return tempStr == null ? "" : tempStr.toString();

    }

    public static boolean isNumeric(String value) {
        // The pattern uses "*" and matches() tests the whole string, so an empty string counts as
        // numeric. Any sign, space or decimal point makes the result false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(value);
        return isNum.matches();
    }

    public static boolean isIDcard(String value) {
        // Requires one or more ASCII letters or digits and nothing else. Length and checksum are
        // not checked, so "A1" passes.
        String regex = "^[a-zA-Z0-9]+$";
        return match(regex, value);
    }

    public static boolean isXingMing(String value){
        // Allows Latin letters and the same CJK range used by isHanZi. Spaces, dots and hyphens in
        // a name all fail the match.
        String regex = "^[a-zA-Z一-龥]+$";
        return match(regex, value);
    }

    public static boolean isHanZi(String value) {
        String regex = "[\u4e00-\u9fa5]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        return m.matches();


    }

    public static boolean isEnglish(String value) {
        // matches() already anchors the whole input, so the trailing $ adds nothing. The result is
        // true only for one or more ASCII letters.
        Pattern pattern = Pattern.compile("[a-zA-Z]+$");
        Matcher isNum = pattern.matcher(value);
        return isNum.matches();
    }


    /**
     * setFilters replaces every filter already on the EditText, including any length limit, with
     * this one filter.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String anr = " ";
                // Only an inserted chunk that is exactly one space is dropped. A pasted "a b" does
                // not equal " " and is kept as typed, space included.
                if (source.equals(anr)) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * This also replaces all existing filters. Calling this method and
     * setEditTextInhibitInputSpace on the same field leaves only the filter from whichever call
     * came last.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#¥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Any inserted chunk that holds at least one listed ASCII or full-width symbol is
                // dropped as a whole. Returning null keeps it as typed.
                if (matcher.find()) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    public static boolean isEmail(String value) {
        // The local part allows letters, digits, "_", "-" and ".". The domain is either dotted
        // labels or a bracketed three-octet IPv4 prefix. It must end in 2 to 4 letters or 1 to 3
        // digits, optionally followed by "]".
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return match(regex, value);
    }

    /**
     * Compiles the pattern on each call and requires the whole value to match, not just a
     * substring.
     */
    private static boolean match(String regex, String value) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }


    public static boolean isMobile(String value) {
        // Accepts exactly 11 characters: "1", one character from the bracketed class, and then
        // nine digits.
        Pattern p = Pattern.compile("^[1][3,4,5,8,7][0-9]{9}$");
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * Values longer than 9 characters must be a mobile (isMobile) or have the form 0, then 2–3
     * digits, a hyphen, and 5–10 digits. Shorter values must be 6–9 digits with no leading zero.
     */
    public static boolean isPhone(String value) {

        Pattern p1 = Pattern.compile("^[0][0-9]{2,3}-[0-9]{5,10}$");
        Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        boolean b;
        // Example: "010-12345678" has length 12, so it is checked against p1 (or isMobile) and
        // passes. "12345678" has length 8, so it is checked against p2 and passes. An 11-digit
        // mobile number always goes down the first branch.
        if (value.length() > 9) {
            b = p1.matcher(value).matches() || isMobile(value);
        } else {
            b = p2.matcher(value).matches();
        }
        return b;
    }


    public static boolean isCvvNumber(String n) {
        // Exactly three digits. "12" and "1234" both fail.
        Pattern p = Pattern.compile("^\\d{3}$");
        Matcher m = p.matcher(n);
        return m.matches();
    }

    /**
     * Same result as all.contains(dest). An empty dest always gives true.
     */
    public static boolean containsString(String all, String dest) {
        boolean flag = false;
        if (all.contains(dest)) {
            flag = true;
        }
        return flag;
    }


    /**
     * Compares the two values by calendar day. The result is true when DATE1 falls on or before
     * DATE2, and equal days count as true.
     */
    public static Boolean compareDate(String DATE1, String DATE2) {
        Log.e("tag", "data1" + DATE1 + ".......data2" + DATE2);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(DATE2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() <= dt2.getTime()) {

            return true;
        } else if (dt1.getTime() > dt2.getTime()) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Result is the millisecond gap divided by one day and truncated. For example, smdate on day 1
     * and bdate on day 4 give 3. The result is negative when bdate is earlier. ParseException
     * reaches the caller.
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * True only when DATE1 is strictly earlier than DATE2 and getDistanceTime reports a gap of at
     * least one hour. For example, 10:00 against 10:59 gives false, and 10:00 against 11:00 gives
     * true. Unparseable input gives false.
     */
    public static Boolean compareDatetime(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(DATE2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (dt1.getTime() < dt2.getTime() && getDistanceTime(DATE1, DATE2)) {
            return true;
        } else if (dt1.getTime() >= dt2.getTime()) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Formatting now and parsing it back drops the seconds. So DATE1 in the current minute or any
     * later minute gives true, and an unparseable DATE1 gives false.
     */
    public static Boolean compareDatetime(String DATE1) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        String today = df.format(new Date());
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (dt1.getTime() >= dt2.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the absolute gap into days, hours, minutes and seconds. Once days and hours are both
     * 0, the minute count is always below 60, so the result is false exactly when the two times
     * are less than one hour apart. If parsing fails, everything stays 0 and the result is false.
     */
    public static boolean getDistanceTime(String str1, String str2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date one;
        Date two;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Each unit is the total count of that unit minus what the larger units already hold.
            // For example, a gap of 90 minutes gives day 0, hour 1 and min 30.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("tag", "两程日期相差：" + day + "天" + hour + "小时" + min + "分" + sec + "秒");
        return !(day == 0 && hour == 0 && min < 60);
    }


    /**
     * Works on day-only strings in either order. Two dates parsed at midnight normally leave hour
     * and minute at 0, so the result is true when they are more than 20 days apart. A 21-day gap
     * gives true and a 20-day gap gives false. Unparseable input gives false.
     */
    public static boolean isOverDates(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date one;
        Date two;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(date1);
            two = df.parse(date2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("tag", "两程日期相差：" + day + "天" + hour + "小时" + min + "分" + sec + "秒");
        return min == 0 && hour == 0 && day > 20;
    }

    public static String showEffectiveCity(Context mcontext, String localcity) {
        GetCityResponse cityresponse = new GetCityResponse();
        // The GetCityResponse made on the line above is replaced at once by the cached object, so
        // the cached value decides everything. A missing cache entry gives null and an empty
        // result.
        cityresponse = (GetCityResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x02");

        if (cityresponse != null) {
            boolean temp = false;
            for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                // Both sides are trimmed before comparing. A match returns the trimmed input, and
                // no match among the cached Chinese city names (getCN) gives "".
                if (localcity.toString().trim().equals(cityresponse.getCityList().get(i).getCN().toString().trim())) {
                    localcity = localcity.toString().trim();
                    temp = true;
                    break;
                } else {
                    temp = false;

                }
            }
            if (!temp) {
                localcity = "";

            }
        } else {
            Log.e("tag", "aaa");
            localcity = "";
        }
        return localcity;

    }

    /**
     * Same check as showEffectiveCity, but against the cached train station names. The input comes
     * back trimmed when it names a listed station and "" otherwise.
     */
    public static String showEffectiveTrainCity(Context mcontext, String localcity) {
        GetTrainStationResponse cityresponse = new GetTrainStationResponse();
        cityresponse = (GetTrainStationResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x29");

        if (cityresponse != null) {
            boolean temp = false;
            for (int i = 0; i < cityresponse.getTrainStationList().size(); i++) {
                if (localcity.toString().trim().equals(cityresponse.getTrainStationList().get(i).getStationName().toString().trim())) {
                    localcity = localcity.toString().trim();
                    temp = true;
                    break;
                } else {
                    temp = false;

                }
            }
            if (!temp) {
                localcity = "";

            }
        } else {
            Log.e("tag", "aaa");
            localcity = "";
        }
        return localcity;

    }

    /**
     * Same check as showEffectiveCity, but against the cached hotel city list, which
     * getLocalHotelCityCode and getLocalHotelCityName also read.
     */
    public static String showEffectiveHotelCity(Context mcontext, String localcity) {
        GetCityCodeListResponse cityresponse = new GetCityCodeListResponse();
        cityresponse = (GetCityCodeListResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x37");

        if (cityresponse != null) {
            boolean temp = false;
            for (int i = 0; i < cityresponse.getCityCodeList().size(); i++) {
                if (localcity.toString().trim().equals(cityresponse.getCityCodeList().get(i).getCN().toString().trim())) {
                    localcity = localcity.toString().trim();
                    temp = true;
                    break;
                } else {
                    temp = false;

                }
            }
            if (!temp) {
                localcity = "";

            }
        } else {
            Log.e("tag", "aaa");
            localcity = "";
        }
        return localcity;
    }

    /**
     * Picks or checks the default certificate and returns true only when a usable one exists. Each
     * failure path shows the same prompt dialog, whose confirm button opens PassagerInfoActivity.
     * Context must be an Activity whose Application is an AppContext.
     */
    public static boolean setUserDefultZJ(Context context, GetPassengerResponse passengerresponse) {
        boolean hasDefultZJ = false;
        if (passengerresponse.getAppPassengerInfo().getCertificatesList() != null) {
            LoginResponse loginresponse = new LoginResponse();
            loginresponse = (LoginResponse) ((AppContext) ((Activity) context).getApplication()).readObject("0x01");
            // With no stored default, the first certificate that isExpiration accepts becomes the
            // default. isExpiration accepts a null, empty, today or later expiration. That
            // certificate is saved under LoginActivity.MR_ZJ together with the passenger's id.
            if (!((AppContext) ((Activity) context).getApplication()).isExistDataCache(LoginActivity.MR_ZJ)) {
                DefultZJ d = new DefultZJ();
                for (int i = 0; i < passengerresponse.getAppPassengerInfo().getCertificatesList().size(); i++) {
                    if (isExpiration(passengerresponse.getAppPassengerInfo().getCertificatesList().get(i).getExpiration())) {
                        Log.e("tag", "rrrrrrrrrrrrr");
                        d.setPsngrId(passengerresponse.getAppPassengerInfo().getPsngrId());
                        d.setZj(passengerresponse.getAppPassengerInfo().getCertificatesList().get(i));
                        ((AppContext) ((Activity) context).getApplication()).saveObject(d, LoginActivity.MR_ZJ);
                        hasDefultZJ = true;
                        break;
                    }
                }
                // Reached when every certificate in the list has an expiration before today, or
                // the list is empty. Nothing is saved in that case.
                if (!hasDefultZJ) {
                    Log.e("tag", "bbbbbbbbbb");
                    final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");

                    builder.content("当前用户无有效证件，请进入个人信息页面进行设置");

                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);

                    final CustomDialog customDialog = builder.build();

                    customDialog.setClickListener(new CustomDialog.ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // The dialog is not modal to the caller. This method has already
                            // returned false by the time the user taps confirm and the passenger
                            // info screen opens.
                            Intent t = new Intent(context, PassagerInfoActivity.class);
                            context.startActivity(t);
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();

                        }
                    });
                    customDialog.show();

                }

            } else {
                DefultZJ dzj = new DefultZJ();
                dzj = (DefultZJ) ((AppContext) ((Activity) context).getApplication()).readObject(LoginActivity.MR_ZJ);
                // A stored default counts only if it holds a certificate, its PsngrId equals the
                // logged-in user's ID, and its expiration still passes isExpiration. Otherwise the
                // prompt is shown and nothing is changed or removed.
                if (dzj.getZj() != null && dzj.getPsngrId().equals(loginresponse.getUserInfo().getUserID()) && isExpiration(dzj.getZj().getExpiration())) {
                    hasDefultZJ = true;
                } else {
                    hasDefultZJ = false;
                }


                Log.e("tag", "cccccccccccc");
                if (!hasDefultZJ) {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");

                    builder.content("当前用户无有效证件，请进入个人信息页面进行设置");

                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);

                    final CustomDialog customDialog = builder.build();

                    customDialog.setClickListener(new CustomDialog.ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            Intent t = new Intent(context, PassagerInfoActivity.class);
                            context.startActivity(t);
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();

                        }
                    });
                    customDialog.show();


                }

            }

        } else {
            // A null certificate list skips the cache completely and goes straight to the prompt.
            Log.e("tag", "aaaaaaaaaaaaa");
            final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");

            builder.content("当前用户无有效证件，请进入个人信息页面进行设置");

            builder.negativeText("取消");
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.CENTER);

            final CustomDialog customDialog = builder.build();

            customDialog.setClickListener(new CustomDialog.ClickListener() {

                @Override
                public void onConfirmClick() {
                    customDialog.dismiss();
                    Intent t = new Intent(context, PassagerInfoActivity.class);
                    context.startActivity(t);
                }

                @Override
                public void onCancelClick() {
                    customDialog.dismiss();

                }
            });
            customDialog.show();


        }
        return hasDefultZJ;

    }

    /**
     * Both loops always run. The second loop overwrites the first, so the "CN" name wins when
     * present, the "EN" name is used otherwise, and "" is returned when neither key exists. For
     * example, entries {EN:"A", CN:"B"} give "B".
     */
    public static String getHotelEnableName(Context mcontext, GetPassengerListInfoResponse userInforesponse) {
        String temp_name = "";
        for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
            if ((userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key")).equals("EN")) {
                temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                break;
            }

        }
        for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
            if ((userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key")).equals("CN")) {
                temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                break;
            }
        }

        return temp_name;
    }

    /**
     * Chooses which stored name to show. With a stored default certificate, it uses the name whose
     * Key matches the key of the certificate group holding that certificate's type. Otherwise it
     * uses the name keyed by the passenger's nationality.
     */
    public static String getEnableName(Context mcontext, GetPassengerListInfoResponse userInforesponse) {

        boolean isOkName = false;
        String temp_name = "";
        int certIndex = -1;
        LoginResponse loginresponse = new LoginResponse();
        loginresponse = (LoginResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x01");
        if (((AppContext) ((Activity) mcontext).getApplication()).isExistDataCache(LoginActivity.MR_ZJ)) {
            DefultZJ myzj = new DefultZJ();
            myzj = (DefultZJ) ((AppContext) ((Activity) mcontext).getApplication()).readObject(LoginActivity.MR_ZJ);
            if (myzj == null) {
                temp_name = "";
            } else {

                if (userInforesponse.getPassengerListInfo().getCertificatesDicList() != null) {
                    // Stops at the first group that holds a certificate of the stored type.
                    // certIndex is set only together with isOkName, so the lookup below never uses
                    // -1.
                    for (int i = 0; i < userInforesponse.getPassengerListInfo().getCertificatesDicList().size(); i++) {
                        for (int j = 0; j < userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size(); j++) {
                            if (myzj.getZj() != null && myzj.getZj().getCertType().equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType())) {
                                isOkName = true;
                                certIndex = i;
                                Log.e("tag", "当前默认证件属于cn还是en：：：" + userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey());
                                break;
                            }
                        }
                        if (isOkName) {
                            break;
                        }
                    }
                }

                if (isOkName) {
                    for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                        // If no name entry has the group's key, temp_name stays "" and no message
                        // is shown.
                        if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                            temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
                            break;
                        }
                    }

                } else {

                    // Fallback by nationality. An empty or null name list shows a dialog. A
                    // nationality with no matching key returns "" without any message.
                    if (userInforesponse.getPassengerListInfo().getNameDicList() != null) {
                        if (userInforesponse.getPassengerListInfo().getNameDicList().size() != 0) {
                            for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                                if (userInforesponse.getPassengerListInfo().getNationality().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                                    temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                                    break;
                                }
                            }
                        } else {
                            showDialog(mcontext, "当前登录人的信息中姓名列表为空");
                        }
                    } else {
                        showDialog(mcontext, "当前登录人的信息中姓名列表为空");

                    }
                }


            }

        } else {
            // No stored default: a null name list gives a toast that includes the logged-in user's
            // ID, while an empty list or no match returns "" silently.
            if (userInforesponse.getPassengerListInfo().getNameDicList() != null) {
                if (userInforesponse.getPassengerListInfo().getNameDicList().size() != 0) {
                    for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                        if (userInforesponse.getPassengerListInfo().getNationality().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                            temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                            break;
                        }
                    }
                }
            } else {
                showToast(mcontext, (loginresponse != null ? loginresponse.getUserInfo().getUserID() : "") + "的有效证件为空，请添加或修改证件");
            }
        }
        return temp_name;

    }

    /**
     * Same selection as getEnableName, except that the certificate type comes from the login
     * response's default certificate type instead of the default stored under LoginActivity.MR_ZJ.
     * It is used when a login response exists and that type is not "".
     */
    public static String getEnableName1(Context mcontext, GetPassengerListInfoResponse userInforesponse) {

        boolean isOkName = false;
        String temp_name = "";
        int certIndex = -1;
        LoginResponse loginresponse = new LoginResponse();
        loginresponse = (LoginResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x01");
        if (loginresponse != null && !"".equals(loginresponse.getUserInfo().getDefaultCertificateType())) {
            if (userInforesponse.getPassengerListInfo().getCertificatesDicList() != null) {
                for (int i = 0; i < userInforesponse.getPassengerListInfo().getCertificatesDicList().size(); i++) {
                    for (int j = 0; j < userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size(); j++) {
                        if (loginresponse.getUserInfo().getDefaultCertificateType().equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType())) {
                            isOkName = true;
                            certIndex = i;
                            Log.e("tag", "当前默认证件属于cn还是en：：：" + userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey());
                            break;
                        }
                    }
                    if (isOkName) {
                        break;
                    }
                }
            }

            if (isOkName) {
                for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                    if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(certIndex).getKey().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                        temp_name = userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value");
                        break;
                    }
                }

            } else {

                if (userInforesponse.getPassengerListInfo().getNameDicList() != null) {
                    if (userInforesponse.getPassengerListInfo().getNameDicList().size() != 0) {
                        for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                            if (userInforesponse.getPassengerListInfo().getNationality().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                                temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                                break;
                            }
                        }
                    } else {
                        showDialog(mcontext, "当前登录人的信息中姓名列表为空");
                    }
                } else {
                    showDialog(mcontext, "当前登录人的信息中姓名列表为空");

                }
            }


        } else {
            if (userInforesponse.getPassengerListInfo().getNameDicList() != null) {
                if (userInforesponse.getPassengerListInfo().getNameDicList().size() != 0) {
                    for (int i = 0; i < userInforesponse.getPassengerListInfo().getNameDicList().size(); i++) {
                        if (userInforesponse.getPassengerListInfo().getNationality().equals(userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Key"))) {
                            temp_name = (userInforesponse.getPassengerListInfo().getNameDicList().get(i).get("Value"));
                            break;
                        }
                    }
                }
            } else {
                showToast(mcontext, (loginresponse != null ? loginresponse.getUserInfo().getUserID() : "") + "的有效证件为空，请添加或修改证件");
            }
        }
        return temp_name;

    }


    /**
     * Returns the stored default certificate when its type appears in any group of the passenger's
     * certificates. Otherwise it delegates to getCommon. It returns null when the stored object
     * reads back as null, and it may also return null through getCommon.
     */
    public static PsngrCertificates getEnableZJ(Context mcontext, GetPassengerListInfoResponse userInforesponse) {

        boolean isOkZJ = false;
        PsngrCertificates pc = new PsngrCertificates();
        LoginResponse response = new LoginResponse();
        response = (LoginResponse) ((AppContext) ((Activity) mcontext).getApplication()).readObject("0x01");
        if (((AppContext) ((Activity) mcontext).getApplication()).isExistDataCache(LoginActivity.MR_ZJ)) {

            DefultZJ myzj = new DefultZJ();
            myzj = (DefultZJ) ((AppContext) ((Activity) mcontext).getApplication()).readObject(LoginActivity.MR_ZJ);
            if (myzj == null) {
                pc = null;
            } else {

                if (userInforesponse.getPassengerListInfo().getCertificatesDicList() != null) {
                    for (int i = 0; i < userInforesponse.getPassengerListInfo().getCertificatesDicList().size(); i++) {
                        // The break leaves only the inner loop. The outer loop keeps scanning, but
                        // isOkZJ stays true once it has been set.
                        for (int j = 0; j < userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size(); j++) {
                            if (myzj.getZj() != null && myzj.getZj().getCertType().equals(userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getCertType())) {
                                isOkZJ = true;
                                break;
                            }
                        }

                    }


                } else {
                    // After this toast, getCommon also finds the null list and shows its own
                    // dialog, so the user sees both messages.
                    showToast(mcontext, "获取旅客证件列表信息为空");
                }
                if (isOkZJ) {
                    pc = myzj.getZj();
                    // A stored certificate without a type is treated as unusable and replaced by
                    // getCommon's choice.
                    if (pc.getCertType() == null || "".equals(pc.getCertType())) {
                        pc = getCommon(mcontext, userInforesponse);
                    }
                } else {
                    pc = getCommon(mcontext, userInforesponse);
                }
            }

        } else {
            pc = getCommon(mcontext, userInforesponse);
        }
        return pc;

    }

    /**
     * Searches the groups whose key equals the passenger's nationality for a certificate with
     * isDefault 1, and stops at the first one in each group. A later matching group would
     * overwrite an earlier hit. Every empty case shows the same dialog, and the method can return
     * null.
     */
    private static PsngrCertificates getCommon(Context mcontext, GetPassengerListInfoResponse userInforesponse) {
        PsngrCertificates pc = null;
        if (userInforesponse.getPassengerListInfo().getCertificatesDicList() != null) {
            if (userInforesponse.getPassengerListInfo().getCertificatesDicList().size() == 0) {
                showDialog(mcontext, "当前登录人的有效证件为空，请添加或修改证件");
            } else {
                for (int i = 0; i < userInforesponse.getPassengerListInfo().getCertificatesDicList().size(); i++) {
                    if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getKey().equals(userInforesponse.getPassengerListInfo().getNationality())) {
                        if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue() != null && userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size() > 0) {
                            for (int j = 0; j < userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().size(); j++) {
                                if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j).getIsDefault() == 1) {
                                    pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(i).getValue().get(j);
                                    break;
                                }
                            }
                        } else {
                            // This dialog can appear even though the fallback below still returns
                            // the first certificate of the first group.
                            showDialog(mcontext, "当前登录人的有效证件为空，请添加或修改证件");
                        }

                    }
                }
                // No default certificate found: fall back to the first one in the list
                if (pc == null || pc.getCertType() == null) {
                    if (userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue() != null && userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().size() > 0) {
                        pc = userInforesponse.getPassengerListInfo().getCertificatesDicList().get(0).getValue().get(0);
                    } else {
                        showDialog(mcontext, "当前登录人的有效证件为空，请添加或修改证件");
                    }


                }

            }

        } else {
            showDialog(mcontext, "当前登录人的有效证件为空，请添加或修改证件");
        }
        return pc;

    }

    /**
     * Sets the ListView's height to the sum of every row's height plus the dividers, so it can sit
     * fully expanded inside another scrolling parent. It must be called after the adapter is set,
     * and the list needs non-null layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural size. The result does not depend on the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100 px and a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Reads the cache only when isExistDataCache reports the entry. It returns the code of the
     * first city whose Chinese name equals cityname. A missing cache, a null name or no match
     * gives "".
     */
    public static String getLocalHotelCityCode(Context context, String cityname) {
        String code = "";
        GetCityCodeListResponse r = new GetCityCodeListResponse();
        if (((AppContext) ((Activity) context).getApplication()).isExistDataCache("0x37")) {
            r = (GetCityCodeListResponse) ((AppContext) ((Activity) context).getApplication()).readObject("0x37");
            for (int i = 0; i < r.getCityCodeList().size(); i++) {
                if (cityname != null && cityname.equals(r.getCityCodeList().get(i).getCN())) {
                    code = r.getCityCodeList().get(i).getCode();
                    break;
                }
            }
        }
        return code;
    }

    /**
     * Reverse of getLocalHotelCityCode: the first exact code match returns its Chinese name, and
     * no cache or no match returns "".
     */
    public static String getLocalHotelCityName(Context context, String citycode) {
        String name = "";
        GetCityCodeListResponse r = new GetCityCodeListResponse();
        if (((AppContext) ((Activity) context).getApplication()).isExistDataCache("0x37")) {
            r = (GetCityCodeListResponse) ((AppContext) ((Activity) context).getApplication()).readObject("0x37");
            for (int i = 0; i < r.getCityCodeList().size(); i++) {
                if (citycode.equals(r.getCityCodeList().get(i).getCode())) {
                    name = r.getCityCodeList().get(i).getCN();
                    break;
                }
            }
        }

        return name;
    }


    /**
     * Keeps the month and day text as given, leading zeros included. For example "x-03-07" gives
     * "03月07日". The input needs at least three "-"-separated parts.
     */
    public static String dateToView(String date) {
        String[] s = date.split("-");

        return s[1] + "月" + s[2] + "日";
    }



    /**
     * Integer division splits the minutes. For example 135 gives "2小时15分", and 45 gives "0小时45分".
     */
    public static String getMinToHourTime(int min) {
        int hours = min / 60;
        int minutes = min % 60;
        return hours + "小时" + minutes + "分";
    }

    public static String dataToWeek(String date) {
        String week = "";
        if (date != null && !date.equals("")) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = null;
            try {
                dt = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dt != null) {
                // Date.getDay returns 0 for Sunday through 6 for Saturday, and that index is what
                // CalendarActivity.getWeek receives. A null, empty or unparseable date returns "".
                week = CalendarActivity.getWeek(dt.getDay());
            }
        }
        return week;
    }

    /**
     * Returns true when the certificate is still usable. A null or empty expiration counts as no
     * limit, and an expiration of today or later also passes. A past or unparseable expiration
     * gives false.
     */
    public static boolean isExpiration(String date) {
        boolean temp = false;
        if (date == null) {
            temp = true;
        }else if (date.equals("")) {
            temp = true;
        }else {
            try {
                final Date nowdate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = sdf.parse(date);
                temp = d.after(nowdate);
                // after() is false for today's date once midnight has passed, so the two values
                // are also compared as day strings to let today pass.
                String s1=sdf.format(d).toString();
                String s2=sdf.format(nowdate).toString();
                Log.e("tag",s1+"==========="+s2);
                if(s1.equals(s2)){
                    temp=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return temp;

    }

    /**
     * Rounds up when pairing guests two per room. For example, 5 guests give 3 rooms and 4 give 2.
     * 0 gives 0.
     */
    public static int getMinRooms(int passlist) {
        int rooms;
        if (passlist % 2 != 0) {
            rooms = (passlist / 2) + 1;
        } else {
            rooms = passlist / 2;
        }
        return rooms;
    }


    /**
     * Looks at up to 100 running tasks and returns true when any task's top or base activity
     * belongs to this package.
     */
    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        boolean isAppRunning = false;
        final String MY_PKG_NAME = context.getPackageName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                Log.e("tag",  info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName()+"程序在运行中。。。");
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * Finds the process whose name equals the package name and reports true only for
     * IMPORTANCE_BACKGROUND. Any other importance, or no matching process, gives false.
     */
    public static boolean isBackground(Context context) {
        boolean background=false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    background=true;
                } else {
                    Log.i("前台", appProcess.processName);
                    background=false;
                }
                break;
            }
        }
        return background;
    }

    /**
     * Strips a trailing zero fraction from a numeric string. For example "12.0" gives "12" and
     * "12.00" gives "12", while "12.50" is returned unchanged.
     */
    public static String toInt(String s) {
        if (s.endsWith(".0")) {
            s = s.replace(".0", "");
        } else if (s.endsWith(".00")) {
            s = s.replace(".00", "");
        }
        return s;
    }


    /**
     * Does nothing when the view's layout params are not MarginLayoutParams. requestLayout makes
     * the new margins take effect on the next layout pass.
     */
    public static void setMargins(final View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * An empty string gives the current time. An unparseable string gives null, so callers must
     * handle a null result.
     */
    public static Date StringToDate(String s) {
        Date date = null;
        if (s.equals("")) {
            date = new Date();
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = dateFormat.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Same test as compareDatetime(String): true when DATE1 is in the current minute or later, and
     * false when it is unparseable.
     */
    public static Boolean compare_datetime(String DATE1) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        String today = df.format(new Date());
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (dt1.getTime() >= dt2.getTime()) {
            System.out.println("dt1在dt2后");
            return true;
        } else {
            return false;
        }
    }


    /**
     * Compares the lower-cased value against four fixed supplier codes, so the match ignores case.
     * A null st is not allowed.
     */
    public static boolean isSpecificsupplier(String st) {
        boolean isSupp = false;
        String s = st.toLowerCase();

        if (s.equals("elong") || s.equals("ctrip") || s.equals("super8") || s.equals("jinjing")) {
            isSupp = true;
        }


        return isSupp;
    }

    /**
     * Shows at most one centred popup and returns it, or returns null when neither condition
     * holds, so the caller can dismiss it. The second branch also requires
     * DateUtil.compareTwoDays(inDate, today) to be positive.
     */
    public static DialogPopuwindow showisMorning(Activity context, View view, boolean isSelectMo, String inDate) {
        DialogPopuwindow popuwindow=null;
        if (isSelectMo&&!DateUtil.isMorning("")) {
            popuwindow=new DialogPopuwindow(context,"提示","非常抱歉，上午6:00-12:00无法入住酒店，请选择今天入住");
            popuwindow.showAtLocation(view, Gravity.CENTER,0,0);
        } else if (!isSelectMo&&DateUtil.isMorning("")&& DateUtil.compareTwoDays(inDate,DateUtil.sdf.format(new Date()))>0){
            popuwindow=new DialogPopuwindow(context,"提示","当前时间已为凌晨，如需现在入住请将入住日期选为今天凌晨");
            popuwindow.showAtLocation(view, Gravity.CENTER,0,0);
        }


        return popuwindow;
    }



}
