/*
 * Lets the user pick one date from a CalendarPickerView and returns it to the calling activity as
 * a result, together with weekday names. onCreate reads the date type and trip bounds from the
 * intent and sets the shared static nextYear to now plus a span chosen by type. For
 * requisition-controlled bookings it may narrow the range to the trip's start and end dates
 * instead. Choosing a date formats it as yyyy-MM-dd, sets RESULT_OK and finishes. The static
 * helpers convert between strings, dates and weekday names and expose the shared end date to other
 * classes.
 */
package com.yf.Common.CustomView;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.squareup.timessquare.CalendarPickerView;
import com.yf.Common.MasterControl;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Instrumented
public class CalendarActivity extends BaseActivity {

    private TextView titleTv;
    private ImageButton backBt;
    private String result;
    private String week;
    private Intent intent;
    private String week1;
    private String data_type;
    private String dateString;
    private CalendarPickerView cv;
    /**
     * Shared by every instance and the static getters; onCreate resets it to now before extending
     * it, so it reflects the most recently created calendar.
     */
    private static Calendar nextYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nextYear = Calendar.getInstance();
        intent = getIntent();
        dateString = intent.getStringExtra("date_string");
        // date_type must be present, because the equals calls below and in getMinData throw on
        // null.
        data_type = intent.getStringExtra("date_type");
        h5endDate = intent.getStringExtra("h5endDate");
        h5startDate = intent.getStringExtra("h5startDate");
        ControlCache controlCache = ControlCache.getInstance();
        domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
        trainTicketsControl = controlCache.getTrainTicketsControl();
        domesticHotelControl = controlCache.getDomesticHotelControl();
        masterControl = controlCache.getMasterControl();

        // 应该返回从当前实时时间开始指定时间的时间，并非从某个指定时间开始指定时间的实时时间
        if (data_type.equals("plane")) {

            // The requisition flag comes from a static field on the matching booking activity.
            // Only when it is set are the date-control mode and the day count read from that
            // product's cached control.
            isH5CCSQD = FlightTicketBookingActivity.isH5CCSQD;
            if (isH5CCSQD) {
                departureDateStatus = domesticAirTicketsControl.getDepartureDate();
                dateBeforeAfterDays = domesticAirTicketsControl.getDepartureDateBeforeAfterDays();
            }
            // Plane bookings allow dates up to one year ahead.
            nextYear.add(Calendar.YEAR, 1);
        } else if (data_type.equals("train")) {
            isH5CCSQD = TrainTicketBookingNewActivity.isH5CCSQD;
            if (isH5CCSQD) {
                departureDateStatus = trainTicketsControl.getDepartureDate();
                dateBeforeAfterDays = trainTicketsControl.getDepartureDateBeforeAfterDays();
            }

            // Train bookings allow 20 days ahead when UiUtil.isExpiration reports true for the
            // fixed date string, otherwise 60.
            if (UiUtil.isExpiration("2014-12-06")) {
                nextYear.add(Calendar.DATE, 20);
            } else {
                nextYear.add(Calendar.DATE, 60);
            }

        } else if (data_type.equals("hotal")) {
            isH5CCSQD = DomesticHotelQueryActivity.isH5CCSQD;
            if (isH5CCSQD) {
                departureDateStatus = domesticHotelControl.getResideDate();
                dateBeforeAfterDays = domesticHotelControl.getResideDateBeforeAfterDays();
            }
            // "hotal" is the type string exactly as the callers send it; hotels allow 60 days
            // ahead.
            nextYear.add(Calendar.DATE, 60);
        } else if (data_type.equals("searchorder")) {
            // searchorder allows one day ahead, paired with getMinData's one year back; any other
            // type leaves nextYear at now.
            nextYear.add(Calendar.DATE, 1);
        }

        setContentView(R.layout.dialog_select_date);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("选择日期");
        backBt = (ImageButton) findViewById(R.id.title_return_bt);

        backBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CalendarActivity.class);
                // Back finishes without calling setResult, so the caller receives the default
                // canceled result.
                AppManager.getAppManager().finishActivity(CalendarActivity.this);
            }
        });

        cv = (CalendarPickerView) findViewById(R.id.dialog_calendar);
        boolean isH5 = false;// 标识是否根据h5改造
        // Only the pickers that hand on the trip's bounds (h5startDate, h5endDate) are limited.
        if (null != masterControl && null != h5startDate) {
            // Both the business-application switch (value 1) and the requisition flag must be on.
            // The toast explains the limit before the range is narrowed to the trip bounds.
            if (masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                if (departureDateStatus == 2) {
                    UiUtil.showToast(CalendarActivity.this, "您只能选择申请单中该行程出发离开日期前后" + dateBeforeAfterDays
                            + "天的内日期");
                }
                if (departureDateStatus == 3) {
                    UiUtil.showToast(CalendarActivity.this, "您只能选择申请单中该行程出发离开日期内的日期");
                }
                if (departureDateStatus == 2 || departureDateStatus == 3) {
                    try {
                        // Both bounds are parsed with DateUtil.sdf. Only h5startDate is
                        // null-checked above, not h5endDate.
                        Date minDate = DateUtil.sdf.parse(h5startDate);
                        Date maxDate = DateUtil.sdf.parse(h5endDate);
                        cv.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.SINGLE)
                                .withSelectedDate(stringToDate(dateString));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // isH5 is set even when parsing failed, so the default init below is skipped
                    // in that case as well.
                    isH5 = true;
                }
            }
        }
        if (!isH5) {
            // The default range runs from getMinData to nextYear. The preselected date comes from
            // date_string, where an empty string means today.
            cv.init(getMinData(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                    .withSelectedDate(stringToDate(dateString));
        }

        cv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so the picker still handles it.
                return false;
            }
        });

        cv.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateUnselected(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {

                Calendar c = Calendar.getInstance();
                c.setTime(date);

                Log.e(
                        "tag",
                        c.get(Calendar.YEAR)
                                + "-"
                                + (c.get(Calendar.MONTH) + 1 > 9 ? (c.get(Calendar.MONTH) + 1) : "0"
                                + (c.get(Calendar.MONTH) + 1))
                                + "-"
                                + (c.get(Calendar.DATE) > 9 ? c.get(Calendar.DATE) : "0"
                                + c.get(Calendar.DATE)));
                // Month and day are zero-padded by hand. Calendar.MONTH is 0-based, so month index
                // 2 becomes "03" and day 5 becomes "05", giving yyyy-MM-dd; the log above builds
                // the same string.
                result = c.get(Calendar.YEAR)
                        + "-"
                        + (c.get(Calendar.MONTH) + 1 > 9 ? (c.get(Calendar.MONTH) + 1) : "0"
                        + (c.get(Calendar.MONTH) + 1))
                        + "-"
                        + (c.get(Calendar.DATE) > 9 ? c.get(Calendar.DATE) : "0"
                        + c.get(Calendar.DATE));
                // Date.getDay returns 0 for Sunday through 6 for Saturday, matching the cases in
                // getWeek and getWeek1.
                week = getWeek(date.getDay());

                week1 = getWeek1(date.getDay());
                Log.e("tag", result + week);
                Intent intent = new Intent();
                intent.putExtra("start_date", result);
                intent.putExtra("start_date_week", week);
                intent.putExtra("start_date_week1", week1);
                // The result carries start_date plus the full and short weekday names; the
                // activity then finishes through AppManager.
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(CalendarActivity.this);

            }
        });
    }

    private DomesticAirTicketsControl domesticAirTicketsControl;
    private TrainTicketsControl trainTicketsControl;
    private DomesticHotelControl domesticHotelControl;
    private MasterControl masterControl;
    private String h5endDate;
    private String h5startDate;
    private boolean isH5CCSQD = false;
    private int departureDateStatus;// 出发日期控制：2=出发日期前后几天，3=出发离开时间段
    /**
     * The day count shown in the mode-2 toast; it is read from the cached control only when the
     * requisition flag is set.
     */
    private int dateBeforeAfterDays;

    /**
     * Parses yyyy-MM-dd. An empty string gives the current moment, an unparsable string gives null
     * after printing the error, and null input throws on equals.
     */
    public static Date stringToDate(String s) {
        Date date = null;
        if (s.equals("")) {
            date = new Date();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                date = sdf.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return date;

    }

    /**
     * searchorder allows dates from one year ago; every other type starts at the current moment.
     */
    public Date getMinData() {
        Date date;
        if (data_type.equals("searchorder")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -1);
            date = c.getTime();
        } else {
            date = new Date();
        }
        return date;
    }

    /**
     * Returns the shared Calendar itself, so a caller that changes it also moves the end date seen
     * by later callers.
     */
    public static Calendar getMaxTimeCalendar() {
        return nextYear;
    }

    public static String getMaxTimeString() {
        // temp is the same object as nextYear, so each call moves the shared end date back one
        // more day. The string returned is the day before the end date at the time of the call,
        // e.g. an end on the 10th gives the 9th.
        Calendar temp = nextYear;
        temp.add(Calendar.DATE, -1);
        String result = temp.get(Calendar.YEAR)
                + "-"
                + (temp.get(Calendar.MONTH) + 1 > 9 ? (temp.get(Calendar.MONTH) + 1) : "0"
                + (temp.get(Calendar.MONTH) + 1))
                + "-"
                + (temp.get(Calendar.DATE) > 9 ? temp.get(Calendar.DATE) : "0"
                + temp.get(Calendar.DATE));
        return result;
    }

    /**
     * Returns the full weekday name for 0 (Sunday) to 6 (Saturday); any other value gives an empty
     * string.
     */
    public static String getWeek(int pTime) {
        String Week = "";

        switch (pTime) {
            case 0:
                Week = "星期日";
                break;
            case 1:
                Week = "星期一";
                break;
            case 2:
                Week = "星期二";
                break;
            case 3:
                Week = "星期三";
                break;
            case 4:
                Week = "星期四";
                break;
            case 5:
                Week = "星期五";
                break;
            case 6:
                Week = "星期六";
                break;
            default:
                break;
        }
        return Week;

    }

    /**
     * Uses the same mapping as getWeek but returns the short weekday form.
     */
    public static String getWeek1(int pTime) {
        String Week = "";

        switch (pTime) {
            case 0:
                Week = "周日";
                break;
            case 1:
                Week = "周一";
                break;
            case 2:
                Week = "周二";
                break;
            case 3:
                Week = "周三";
                break;
            case 4:
                Week = "周四";
                break;
            case 5:
                Week = "周五";
                break;
            case 6:
                Week = "周六";
                break;
            default:
                break;
        }
        return Week;

    }


    /**
     * Behaves the same as stringToDate, including the empty-string and parse-failure cases.
     */
    public static Date StringToDate(String s) {
        Date date = null;
        if (s.equals("")) {
            date = new Date();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                date = sdf.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return date;

    }

}
