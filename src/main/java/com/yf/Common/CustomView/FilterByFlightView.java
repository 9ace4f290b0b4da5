/*
 * Shows a full-screen filter popup for flight results with six categories (direct, share, xieyi,
 * time interval, airline, cabin), each backed by a list of "flag_label_value" strings whose flag
 * "1" marks the chosen row. setListViewData builds those lists from the previous
 * FlightQueryRequest, and setDefaultView opens the direct tab. Clicking a category row greys the
 * other five and points the single ListView at that category's list through a new adapter. Because
 * the adapter edits the list it was given, item clicks write a single selection straight into the
 * category lists, which getSelectList later reads to collect the chosen values.
 */
package com.yf.Common.CustomView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 筛选框
 */
public class FilterByFlightView extends PopupWindow
{
    private Context context;
    /**
     * Category rows have the form flag_label_value, e.g. "1_是_true". Field 0 is "1" when the row
     * is selected, field 1 is the shown text, and field 2 is what getSelectList returns.
     * shareData, timeInterValData, airlineCompanyData, cabinData and xieyiData use the same form.
     */
    private List<String> directData;
    private List<String> shareData;

    private List<String> timeInterValData;
    /**
     * Adapter currently attached to dataShowLV. It holds a reference to whichever category list is
     * on screen, and the item-click handler edits that list through it.
     */
    private FilterFlightTicketScreeningAdapter screeningAdapter;

    private TextView cancelTV;
    private RelativeLayout directRL;
    private ImageView directPointImg;
    private View directVerticalView;
    private View directCrossView;
    private RelativeLayout shareRL;
    private ImageView sharePointImg;
    private View shareVerticalView;
    private View shareCrossView;
    private Button emptyFilterBT;

    private RelativeLayout timeIntervalRL;
    private ImageView timeIntervalPointImg;
    private View timeIntervalVerticalView;
    private View timeIntervalCrossView;

    private RelativeLayout airlineCompanyRL;
    private ImageView airlineCompanyImg;
    private View airlineCompanyVerticalView;
    private View airlineCompanyCrossView;

    private RelativeLayout cabinRL;
    private ImageView cabinPointImg;
    private View cabinVerticalView;
    private View cabinCrossView;
    private RelativeLayout xieyiRl;
    private ImageView xieyiPointImg;
    private View xieyiVerticalView;
    private View xieyiCrossView;

    private TextView completeTV;

    private List<String> airlineCompanyData;
    private List<String> cabinData;
    private List<String> xieyiData;



    /**
     * 选择条件ListView 当前的展示数据
     */
    private String choiceItemFlag = "direct";// 直飞
    /**
     * This flag and the five like it only drive the dot image beside each category row. Item
     * clicks set them and setDefaultView clears them; getSelectList does not read them.
     */
    private boolean directChoice = false;// 是否有过选择
    /**
     * Root view inflated from filter_by_flight. All child lookups and the outside-touch check go
     * through it.
     */
    private View mMenuView;
    private boolean shareChoice = false;
    private boolean timeIntervalChoice = false;
    private ListView dataShowLV;
    private Set<String> airlineCompanySet;
    private boolean airlineCompanyChoice = false;
    private boolean cabinChoice = false;
    private boolean xieyiChoice = false;
    /**
     * Previous filter request. setListViewData reads it on construction and again on every clear,
     * so rows reset to these values rather than to blank.
     */
    private FlightQueryRequest filterFlightQueryRequest;

    /**
     * Rebuilt from scratch on each getSelectList call; the field only keeps the last result.
     */
    private List<String> selectList;

    /**
     * 获取选中的 key
     */
    public List<String> getSelectList()
    {
        // Walks the categories in a fixed order (direct, share, xieyi, time interval, airline,
        // cabin) and adds field 2 of each row whose flag is "1". Example with isNoStop true,
        // isNoShare false, no departure time, blank airline and cabin, airPolicy 0 and no clicks:
        // the result is ["true", "false", "0", "0-24", "不限", "不限"].
        selectList = new ArrayList<String>();
        for (int i = 0; i < directData.size(); i++)
        {
            // Labels and values must not contain "_", because fields are found by splitting on it.
            // A category with no "1" row adds nothing, so the list can hold fewer than six
            // entries.
            String[] choice = directData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }

        for (int i = 0; i < shareData.size(); i++)
        {
            String[] choice = shareData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }

        for (int i = 0; i < xieyiData.size(); i++)
        {
            String[] choice = xieyiData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }

        for (int i = 0; i < timeInterValData.size(); i++)
        {
            String[] choice = timeInterValData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }
        for (int i = 0; i < airlineCompanyData.size(); i++)
        {
            String[] choice = airlineCompanyData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }
        for (int i = 0; i < cabinData.size(); i++)
        {
            String[] choice = cabinData.get(i).split("_");
            if ("1".equals(choice[0]))
            {
                selectList.add(choice[2]);
            }
        }

        return selectList;
    }

    /**
     * 构造方法
     *
     * @param context                  当前上下文
     * @param itemsOnClick             实现该点击事件的方法
     * @param airlineCompanySet        航空提供的航空公司集
     * @param filterFlightQueryRequest 上次筛选条件
     */
    public FilterByFlightView(Activity context, View.OnClickListener itemsOnClick, Set<String> airlineCompanySet, FlightQueryRequest filterFlightQueryRequest)
    {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.filter_by_flight, null);
        this.filterFlightQueryRequest = filterFlightQueryRequest;
        // init must run before setEvent, because setEvent attaches listeners to the views that
        // init looks up.
        init(itemsOnClick);

        setEvent();

        // 设置页面
        this.setContentView(mMenuView);
        // 设置窗体大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the screen. The dimmed area above
        // filter_by_flight_pop_layout is what the touch listener treats as outside.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口动画 ，一个是窗体可触摸属性，一个是动画属性
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // ARGB 0xB0000000 is black at alpha 176 of 255, so the content behind the panel shows
        // through dimmed.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        this.setBackgroundDrawable(dw);

        // Must be stored before setListViewData, which iterates this set to build the airline
        // rows.
        this.airlineCompanySet = airlineCompanySet;

        setListViewData();
        // Runs after setListViewData because it hands directData to a new adapter.
        setDefaultView();
    }

    /**
     * Only looks up views and binds the complete button. It must run before setEvent and the
     * setDefault methods, which dereference these fields.
     */
    private void init(View.OnClickListener itemsOnClick)
    {
        // 初始化Listview
        dataShowLV = (ListView) mMenuView
                .findViewById(R.id.filter_by_flight_lv);
        cancelTV = (TextView) mMenuView
                .findViewById(R.id.filter_by_flight_cancel_tv);
        emptyFilterBT = (Button) mMenuView
                .findViewById(R.id.filter_by_flight_empty_filter_bt);
        directRL = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_direct_rl);
        directPointImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_direct_point_img);
        directVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_direct_vertical_view);
        directCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_direct_cross_view);

        shareRL = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_share_rl);
        sharePointImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_share_point_img);
        shareVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_share_vertical_view);
        shareCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_share_cross_view);

        timeIntervalRL = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_time_interval_rl);
        timeIntervalPointImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_time_interval_point_img);
        timeIntervalVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_time_interval_vertical_view);
        timeIntervalCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_time_interval_cross_view);

        airlineCompanyRL = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_airline_company_rl);
        airlineCompanyImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_airline_company_point_img);
        airlineCompanyVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_airline_company_vertical_view);
        airlineCompanyCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_airline_company_cross_view);

        cabinRL = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_cabin_rl);
        cabinPointImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_cabin_point_img);
        cabinVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_cabin_vertical_view);
        cabinCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_cabin_cross_view);
        xieyiRl = (RelativeLayout) mMenuView
                .findViewById(R.id.filter_by_flight_xieyi_rl);
        xieyiPointImg = (ImageView) mMenuView
                .findViewById(R.id.filter_by_flight_xieyi_point_img);
        xieyiVerticalView = mMenuView
                .findViewById(R.id.filter_by_flight_xieyi_vertical_view);
        xieyiCrossView = mMenuView
                .findViewById(R.id.filter_by_flight_xieyi_cross_view);

        completeTV = (TextView) mMenuView
                .findViewById(R.id.filter_by_flight_complete_tv);

        // The caller's listener is attached only here, so what finishing does is decided outside
        // this class; getSelectList is the public way to read the choices.
        completeTV.setOnClickListener(itemsOnClick);
    }

    /**
     * 为筛选框设置监听器
     */
    private void setEvent()
    {
        // 点击弹出框以外的区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            // Handles touches on the root view. On ACTION_UP above the top edge of
            // filter_by_flight_pop_layout, the popup closes.
            public boolean onTouch(View v, MotionEvent event)
            {

                int height = mMenuView.findViewById(R.id.filter_by_flight_pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only ACTION_UP is checked, so a touch that lands above the panel closes it
                    // on release.
                    if (y < height)
                    {
                        dismiss();
                    }
                }
                // Returns true for every event, so touches on the root are consumed whether or not
                // they dismiss.
                return true;
            }
        });
        // 取消事件
        cancelTV.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                // Closes without reading the lists. Picks made so far stay in this instance's
                // category lists until a clear rebuilds them.
                dismiss();
            }
        });
        // 清除筛选条件
        emptyFilterBT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                // Rebuilds every category list from filterFlightQueryRequest. Clicks made since
                // opening are dropped, and rows return to the last request's values, not to
                // all-unlimited. setDefaultView then hides every dot and reopens the direct tab.
                setListViewData();
                setDefaultView();
            }
        });
        // 直飞
        directRL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                // Sets the tab that the item-click handler acts on. Each tab listener resets the
                // other five to grey with the setDefault methods before highlighting itself.
                choiceItemFlag = "direct";
                setDefaultShare();
                setDefaultTimeInterval();
                setDefaultAirlineCompany();
                setDefaultCabinRL();
                setDefaultXieyi();
                directVerticalView.setVisibility(View.GONE);
                directCrossView.setVisibility(View.VISIBLE);
                directRL.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
                // A new adapter over the same directData list keeps earlier picks, because the
                // picks live in the list itself.
                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, directData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        // 共享
        shareRL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                choiceItemFlag = "share";
                setDefaultDirect();
                setDefaultTimeInterval();
                setDefaultAirlineCompany();
                setDefaultCabinRL();
                setDefaultXieyi();

                shareVerticalView.setVisibility(View.GONE);
                shareCrossView.setVisibility(View.VISIBLE);
                shareRL.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
                // setDefaultDirect just hid directCrossView and this shows it again, so picking
                // share shows the cross view of both share and direct.
                directCrossView.setVisibility(View.VISIBLE);

                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, shareData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        //携带协议
        xieyiRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                choiceItemFlag = "xieyi";
                setDefaultDirect();
                setDefaultShare();
                setDefaultTimeInterval();
                setDefaultCabinRL();
                setDefaultAirlineCompany();
                xieyiVerticalView.setVisibility(View.GONE);
                xieyiCrossView.setVisibility(View.VISIBLE);
                xieyiRl.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
                // Same pattern as the share tab: the share tab's cross view, just hidden by
                // setDefaultShare, is shown again.
                shareCrossView.setVisibility(View.VISIBLE);

                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, xieyiData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        // 时间间隔
        timeIntervalRL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                choiceItemFlag = "timeInterval";
                setDefaultDirect();
                setDefaultShare();
                setDefaultAirlineCompany();
                setDefaultCabinRL();
                setDefaultXieyi();

                timeIntervalVerticalView.setVisibility(View.GONE);
                timeIntervalCrossView.setVisibility(View.VISIBLE);
                timeIntervalRL.setBackgroundColor(context.getResources()
                        .getColor(R.color.white));
                // Shows the xieyi cross view again after setDefaultXieyi hid it, as each tab does
                // for the tab before it.
                xieyiCrossView.setVisibility(View.VISIBLE);

                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, timeInterValData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        // 航空公司
        airlineCompanyRL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                choiceItemFlag = "airlineCompany";
                setDefaultDirect();
                setDefaultShare();
                setDefaultTimeInterval();
                setDefaultCabinRL();
                setDefaultXieyi();
                airlineCompanyVerticalView.setVisibility(View.GONE);
                airlineCompanyCrossView.setVisibility(View.VISIBLE);
                airlineCompanyRL.setBackgroundColor(context.getResources()
                        .getColor(R.color.white));
                // Shows the time interval cross view again after setDefaultTimeInterval hid it.
                timeIntervalCrossView.setVisibility(View.VISIBLE);

                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, airlineCompanyData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        // 舱位
        cabinRL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByFlightView.class);
                choiceItemFlag = "cabin";
                setDefaultDirect();
                setDefaultShare();
                setDefaultTimeInterval();
                setDefaultAirlineCompany();
                setDefaultXieyi();
                cabinVerticalView.setVisibility(View.GONE);
                cabinCrossView.setVisibility(View.VISIBLE);
                cabinRL.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
                // Shows the airline cross view again after setDefaultAirlineCompany hid it.
                airlineCompanyCrossView.setVisibility(View.VISIBLE);

                screeningAdapter = new FilterFlightTicketScreeningAdapter(
                        context, cabinData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });

        // 列表二级选择框
        dataShowLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View mView,
                                    int position, long id)
            {
                CrashTrail.getInstance().onItemClickEnter(mView, position, FilterByFlightView.class);
                // Branches on choiceItemFlag to update the current category's dot and choice flag.
                // The loop below then marks the clicked row.
                if ("cabin".equals(choiceItemFlag))
                {// 舱位
                    // A row whose string contains "不限" counts as no filter and hides the dot; any
                    // other row shows it. The airline, time interval and xieyi branches use the
                    // same test.
                    if (cabinData.get(position).toString().contains("不限"))
                    {
                        cabinPointImg.setVisibility(View.GONE);
                        cabinChoice = false;
                    }
                    else
                    {
                        cabinChoice = true;
                        cabinPointImg.setVisibility(View.VISIBLE);
                    }
                }
                else if ("airlineCompany".equals(choiceItemFlag))
                {// 航空公司
                    if (airlineCompanyData.get(position).toString()
                            .contains("不限"))
                    {
                        airlineCompanyImg.setVisibility(View.GONE);
                        airlineCompanyChoice = false;
                    }
                    else
                    {
                        airlineCompanyChoice = true;
                        airlineCompanyImg.setVisibility(View.VISIBLE);
                    }
                }
                else if ("timeInterval".equals(choiceItemFlag))
                {// 时间间隔
                    if (timeInterValData.get(position).toString().contains("不限"))
                    {
                        timeIntervalPointImg.setVisibility(View.GONE);
                        timeIntervalChoice = false;
                    }
                    else
                    {
                        timeIntervalChoice = true;
                        timeIntervalPointImg.setVisibility(View.VISIBLE);
                    }
                }
                else if ("direct".equals(choiceItemFlag))
                {// 直飞
                    // Direct and share test for "否" instead of "不限", so only the 是 row shows the
                    // dot.
                    if (directData.get(position).contains("否"))
                    {
                        directChoice = false;
                        directPointImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        directChoice = true;
                        directPointImg.setVisibility(View.VISIBLE);
                    }
                }
                else if ("share".equals(choiceItemFlag))
                {// 共享
                    // Same rule as direct: the 否 row, whose value is true, hides the dot.
                    if (shareData.get(position).contains("否"))
                    {
                        shareChoice = false;
                        sharePointImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        shareChoice = true;
                        sharePointImg.setVisibility(View.VISIBLE);
                    }
                }
                //携带协议
                else if ("xieyi".equals(choiceItemFlag)) {
                    if (xieyiData.get(position).toString().contains("不限")) {
                        xieyiPointImg.setVisibility(View.GONE);
                        xieyiChoice = false;
                    } else {
                        xieyiChoice = true;
                        xieyiPointImg.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Reached only when choiceItemFlag holds none of the six tab names.
                    UiUtil.showToast(context, "过滤条件判断失败，请重试。");
                    dismiss();
                }
                // Makes the choice single-select by giving the clicked index flag "1" and every
                // other row "0", replacing only the first character. Example: clicking position 2
                // in the time list turns "1_不限_0-24" into "0_不限_0-24" and "0_06:00-11:59_6-12"
                // into "1_06:00-11:59_6-12".
                for (int index = 0; index < screeningAdapter.getShowList()
                        .size(); index++)
                {
                    // getShowList returns the adapter's own list, which is the same object as the
                    // category field, so these edits are what getSelectList later reads.
                    String thisData = screeningAdapter.getShowList().get(index);
                    if (position == index)
                    {
                        thisData = "1"
                                + thisData.substring(1, thisData.length());
                    }
                    else
                    {
                        thisData = "0"
                                + thisData.substring(1, thisData.length());
                    }
                    // Removing and then adding at the same index swaps the entry in place and
                    // keeps the list's order and size.
                    screeningAdapter.getShowList().remove(index);
                    screeningAdapter.getShowList().add(index, thisData);
                }
                // Redraws the rows so the checkbox images follow the new flags.
                screeningAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 默认设置 直飞
     */
    private void setDefaultDirect()
    {
        // Puts the direct tab in its unselected look: dot from directChoice, vertical view shown,
        // cross view hidden and grey_filter background. The other setDefault methods do the same
        // for their own tab.
        if (directChoice)
        {// 有选择
            directPointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            directPointImg.setVisibility(View.GONE);

        }
        directVerticalView.setVisibility(View.VISIBLE);
        directCrossView.setVisibility(View.GONE);
        directRL.setBackgroundColor(context.getResources().getColor(
                R.color.grey_filter));
    }

    /**
     * 默认设置 共享
     */
    private void setDefaultShare()
    {
        if (shareChoice)
        {// 有选择
            sharePointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            sharePointImg.setVisibility(View.GONE);

        }
        shareVerticalView.setVisibility(View.VISIBLE);
        shareCrossView.setVisibility(View.GONE);
        shareRL.setBackgroundColor(context.getResources().getColor(
                R.color.grey_filter));
    }

    /**
     * 默认设置时间间隔
     */
    private void setDefaultTimeInterval()
    {
        if (timeIntervalChoice)
        {// 有选择
            timeIntervalPointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            timeIntervalPointImg.setVisibility(View.GONE);

        }
        timeIntervalVerticalView.setVisibility(View.VISIBLE);
        timeIntervalCrossView.setVisibility(View.GONE);
        timeIntervalRL.setBackgroundColor(context.getResources().getColor(
                R.color.grey_filter));
    }

    /**
     * 默认设置 携带协议
     */
    private void setDefaultXieyi()
    {
        if (xieyiChoice)
        {// 有选择
            xieyiPointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            xieyiPointImg.setVisibility(View.GONE);

        }
        xieyiVerticalView.setVisibility(View.VISIBLE);
        xieyiCrossView.setVisibility(View.GONE);
        xieyiRl.setBackgroundColor(context.getResources().getColor(
                R.color.grey_filter));
    }
    /**
     * 默认设置 航空公司
     */
    private void setDefaultAirlineCompany()
    {
        if (airlineCompanyChoice)
        {// 有选择
            airlineCompanyImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            airlineCompanyImg.setVisibility(View.GONE);

        }
        airlineCompanyVerticalView.setVisibility(View.VISIBLE);
        airlineCompanyCrossView.setVisibility(View.GONE);
        airlineCompanyRL.setBackgroundColor(context.getResources().getColor(
                R.color.grey_filter));
    }

    /**
     * 默认设置 舱位
     */
    private void setDefaultCabinRL()
    {
        if (cabinChoice)
        {// 有选择
            cabinPointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            cabinPointImg.setVisibility(View.GONE);

        }
        cabinVerticalView.setVisibility(View.VISIBLE);
        cabinCrossView.setVisibility(View.GONE);
        cabinRL.setBackgroundColor(context.getResources()
                .getColor(R.color.grey_filter));
    }

    /**
     * 默认开始只有直飞展示
     */
    private void setDefaultView()
    {
        // Starts on the direct tab, with the dots cleared for direct, share, time, airline, cabin
        // and xieyi. The rows themselves keep whatever flags setListViewData gave them.
        choiceItemFlag = "direct";
        directChoice = false;
        shareChoice = false;
        timeIntervalChoice = false;
        airlineCompanyChoice = false;
        cabinChoice = false;
        xieyiChoice = false;
        setDefaultShare();
        setDefaultTimeInterval();
        setDefaultAirlineCompany();
        setDefaultCabinRL();
        setDefaultXieyi();
        // directChoice was just set to false, so this branch always hides the direct dot.
        if (directChoice)
        {// 有选择
            directPointImg.setVisibility(View.VISIBLE);
        }
        else
        {// 无选择
            directPointImg.setVisibility(View.GONE);

        }
        // Highlights direct the same way its tab listener does, without first passing it through
        // setDefaultDirect.
        directVerticalView.setVisibility(View.GONE);
        directCrossView.setVisibility(View.VISIBLE);
        directRL.setBackgroundColor(context.getResources().getColor(
                R.color.white));
        screeningAdapter = new FilterFlightTicketScreeningAdapter(context,
                directData);
        dataShowLV.setAdapter(screeningAdapter);
    }

    /**
     * 根据机票服务条件设置每一项 展示内容
     */
    private void setListViewData()
    {
        // isNoStop true selects the 是 row, value true; false selects 否, value false.
        Boolean directDefault = this.filterFlightQueryRequest.isNoStop();
        directData = new ArrayList<String>();
        directData.add(directDefault ? "1_是_true" : "0_是_true");
        directData.add(directDefault ? "0_否_false" : "1_否_false");

        // isNoShare true selects the 否 row, whose value is true; false selects 是, value false. The
        // value therefore mirrors isNoShare, not the label.
        Boolean shareDefault = this.filterFlightQueryRequest.isNoShare();
        shareData = new ArrayList<String>();
        shareData.add(shareDefault ? "0_是_false" : "1_是_false");
        shareData.add(shareDefault ? "1_否_true" : "0_否_true");
        int[] timeSlot = this.filterFlightQueryRequest.getDepartureTime();
        timeInterValData = new ArrayList<String>();
        // A null departure time is treated as empty, which gives the default list with only 不限
        // selected.
        if (timeSlot == null)
            timeSlot = new int[0];
        if (timeSlot.length <= 0)
        {// 默认不限
            timeInterValData.add("1_不限_0-24");
            timeInterValData.add("0_00:00-05:59_0-6");
            timeInterValData.add("0_06:00-11:59_6-12");
            timeInterValData.add("0_12:00-17:59_12-18");
            timeInterValData.add("0_18:00-23:59_18-24");
        }
        else
        {
            // A non-empty array is read as a start hour at index 0 and an end hour at index 1. 不限
            // is selected only for exactly 0 to 24.
            Boolean temp = timeSlot[0] == 0;
            temp = temp & (timeSlot[1] == 24);
            if (temp)
            {
                timeInterValData.add("1_不限_0-24");
            }
            else
            {
                timeInterValData.add("0_不限_0-24");
            }
            // The first slot matches on the end hour and the rest match on the start hour.
            // Example: {6, 12} selects only 06:00-11:59. {0, 6} selects only 00:00-05:59, because
            // its end is not 24 and its start matches none of 6, 12 or 18.
            timeInterValData.add((timeSlot[1] == 6 ? "1" : "0")
                    + "_00:00-05:59_0-6");
            timeInterValData.add((timeSlot[0] == 6 ? "1" : "0")
                    + "_06:00-11:59_6-12");
            timeInterValData.add((timeSlot[0] == 12 ? "1" : "0")
                    + "_12:00-17:59_12-18");
            timeInterValData.add((timeSlot[0] == 18 ? "1" : "0")
                    + "_18:00-23:59_18-24");
        }
        // A null set is replaced with an empty one so the iterator below has nothing to walk.
        if (this.airlineCompanySet == null)
            this.airlineCompanySet = new HashSet<String>();
        Iterator<String> airlineCompany = this.airlineCompanySet.iterator();
        String airlineDefault = this.filterFlightQueryRequest.getAirline();
        airlineCompanyData = new ArrayList<String>();
        // A null airline is treated as blank, which selects 不限.
        if (airlineDefault == null)
        {
            airlineDefault = "";
        }
        if ("".equals(airlineDefault.trim())
                || "不限".equals(airlineDefault.trim()))
        {
            airlineCompanyData.add("1_不限_不限");
        }
        else
        {
            // A non-blank airline with no companies to list falls back to selecting 不限. With
            // companies, 不限 starts unselected and a row whose code matches carries the selection;
            // if no code matches, no airline row starts selected.
            if (airlineCompanySet.size() <= 0)
            {
                airlineCompanyData.add("1_不限_不限");
            }
            else
            {
                airlineCompanyData.add("0_不限_不限");
            }
        }
        // Rows follow the set's iteration order.
        while (airlineCompany.hasNext())
        {// 每项格式为 代码-名称
            // Each entry must contain "-". Part 0 is compared with the request's airline and
            // stored as the value, and part 1 becomes the label. Example: entry "AB-Name" with
            // airline "AB" gives "1_Name_AB".
            String[] name_value = airlineCompany.next().split("-");
            if (airlineDefault.equals(name_value[0]))
            {
                airlineCompanyData.add("1_" + name_value[1] + "_"
                        + name_value[0]);
            }
            else
            {
                airlineCompanyData.add("0_" + name_value[1] + "_"
                        + name_value[0]);
            }
        }

        String cabinDefault = this.filterFlightQueryRequest.getCabinClass();
        cabinData = new ArrayList<String>();
        // A null cabin class is treated as blank, and blank or 不限 selects the 不限 row.
        if (cabinDefault == null)
        {
            cabinDefault = "";
        }
        if ("".equals(cabinDefault) || "不限".equals(cabinDefault.trim()))
        {
            cabinData.add("1_不限_不限");
        }
        else
        {
            cabinData.add("0_不限_不限");
        }
        // Cabin codes "1" to "4" each select their own row after trimming. Any other non-blank
        // code leaves every cabin row unselected.
        cabinData.add("1".equals(cabinDefault.trim()) ? "1_经济舱_1" : "0_经济舱_1");
        cabinData.add("2".equals(cabinDefault.trim()) ? "1_商务舱_2" : "0_商务舱_2");
        cabinData.add("3".equals(cabinDefault.trim()) ? "1_头等舱_3" : "0_头等舱_3");
        cabinData.add("4".equals(cabinDefault.trim()) ? "1_豪华经济舱_4" : "0_豪华经济舱_4");
        //携带协议
        String xieyiDefault="";
        // Maps airPolicy 0, 1 and 2 to 不限, 是 and 否; any other number also maps to 不限.
        int airPolicy=this.filterFlightQueryRequest.getAirPolicy();
        switch (airPolicy){
            case 0:
                xieyiDefault="不限";
                break;
            case 1:
                xieyiDefault="是";
                break;
            case 2:
                xieyiDefault="否";
                break;
            default:
                xieyiDefault="不限";
                break;
        }

        xieyiData = new ArrayList<>();
        if (xieyiDefault==null){
            xieyiDefault="";
        }
        // xieyi row values are 0 for 不限, 1 for 是 and 2 for 否, matching the airPolicy numbers.
        // Example: airPolicy 2 gives "0_不限_0", "0_是_1", "1_否_2".
        if("".equals(xieyiDefault)||"不限".equals(xieyiDefault.trim())){
            xieyiData.add("1_不限"+"_0");

        }else{
            xieyiData.add("0_不限"+"_0");
        }
        xieyiData.add("是".equals(xieyiDefault.trim())?"1_是_1":"0_是_1");
        xieyiData.add("否".equals(xieyiDefault.trim())?"1_否_2":"0_否_2");

    }

    /**
     * 筛选的Adapter
     */
    private class FilterFlightTicketScreeningAdapter extends BaseAdapter
    {
        private Context context;
        private List<String> showList;

        /**
         * Returns the backing list itself, not a copy, and creates an empty one only if none was
         * given. The item-click handler relies on this to edit category rows in place.
         */
        public List<String> getShowList()
        {
            if (showList == null)
            {
                showList = new ArrayList<String>();
            }
            return showList;
        }

        /**
         * Keeps a reference to the caller's list, so the adapter and the category field share one
         * list.
         */
        public FilterFlightTicketScreeningAdapter(Context context, List<String> showList)
        {
            this.context = context;
            this.showList = showList;

        }

        public int getCount()
        {
            return showList.size();
        }

        public Object getItem(int position)
        {
            return showList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View mView, ViewGroup parent)
        {
            // A new holder is made on each call, but when mView is recycled it is replaced by the
            // tagged one, so only freshly inflated rows keep it.
            ScreeningViewHold viewHold = new ScreeningViewHold();
            if (mView == null)
            {
                mView = LayoutInflater.from(context).inflate(
                        R.layout.item_filter_by_flight, null);
                viewHold.nameTv = (TextView) mView
                        .findViewById(R.id.item_filter_by_flight_name_tv);
                viewHold.choiceImgv = (ImageView) mView
                        .findViewById(R.id.item_filter_by_flight_imgv);
                mView.setTag(viewHold);
            }
            else
            {
                viewHold = (ScreeningViewHold) mView.getTag();
            }

            String[] thisData = showList.get(position).split("_");
            if (thisData == null)
                thisData = new String[0];
            // Rows need all three "_" fields. A shorter row shows a message, closes the popup and
            // returns the row unfilled.
            if (thisData.length < 3)
            {
                UiUtil.showToast(context, "筛选数据异常，请重试。");
                dismiss();
                return mView;
            }
            // Shows only the label field; the value field is not displayed.
            viewHold.nameTv.setText(thisData[1]);
            if ("1".equals(thisData[0]))
            {// 选中
                viewHold.choiceImgv
                        .setImageResource(R.drawable.domestichotel_checkbox_press);
            }
            else
            {// 未选中
                viewHold.choiceImgv
                        .setImageResource(R.drawable.domestichotel_checkbox_normal);
            }

            return mView;
        }

    }

    /**
     * Caches a row's label and checkbox views. It is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    static class ScreeningViewHold
    {
        TextView nameTv;
        ImageView choiceImgv;
    }

}
