/*
 * Binds one row per landmark category of a city, each row showing its places in a grid, and turns
 * a tap on a place into the hotel search's location choice. getView reads the keyword history from
 * the application store, fills the row's grid, and attaches click listeners. Each listener
 * prepends the picked place to that history, keeps the six newest entries, saves it, returns the
 * place in a RESULT_OK intent and closes the current screen. The subway category ("地铁") is handled
 * apart: its grid shows only hot stations with repeated names removed, and its more area opens
 * DomesticHotelSubSelectActivity. dataList and typeName are parallel lists indexed by row
 * position.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.MyGridView;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSubSelectActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DomHotelAroundLandListAdapter extends BaseAdapter {
    /**
     * One inner list per category row; for the subway row it holds lines whose mark children are
     * stations, for other rows it holds the places themselves. Row count comes from this list, but
     * each row also reads typeName at the same index, so typeName needs at least as many entries.
     */
    private List<List<HotelLandMarkChildType>> dataList;
    private Context context;
    private List<String> typeName;
    /**
     * City name written as the last slot of each history entry and passed on to the subway picker.
     */
    private String cityCNName;

    /**
     * Child views of an inflated row, stored as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        MyGridView gridview;
        TextView typeName;
        LinearLayout moreLl;
        View colorView;
    }

    public DomHotelAroundLandListAdapter(Context context,
                                         List<List<HotelLandMarkChildType>> dataList,
                                         List<String> typeName, String cityCNName) {
        super();
        this.dataList = dataList;
        this.typeName = typeName;
        this.context = context;
        this.cityCNName = cityCNName;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // History starts empty when nothing is stored under the keyword history key; otherwise the
        // stored list is used, so taps below extend the saved history instead of replacing it.
        List<List<String>> list = new ArrayList<List<String>>();
        if ((List<List<String>>) ((AppContext) ((Activity) context)
                .getApplication())
                .readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY) != null) {
            list = (List<List<String>>) ((AppContext) ((Activity) context)
                    .getApplication())
                    .readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
        }

        ViewHolder viewHolder = new ViewHolder();
        // The listeners' own position parameter is the tapped grid cell, so they take the row
        // index from finalPosition.
        final int finalPosition = position;
        // The history is captured when the row is bound, so a tap adds to the list as it was read
        // at that time.
        final List<List<String>> finalList = list;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dom_hotel_place_listview, null);
            viewHolder.colorView = convertView
                    .findViewById(R.id.color_view);
            viewHolder.gridview = (MyGridView) convertView
                    .findViewById(R.id.gridview);
            viewHolder.typeName = (TextView) convertView
                    .findViewById(R.id.type_name_tv);
            viewHolder.moreLl = (LinearLayout) convertView
                    .findViewById(R.id.more_subway_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.typeName.setText(typeName.get(position));

        // Subway row: flattens every line's stations, keeping only those flagged hot, and records
        // the owning line at the same index in ditieLines so the two lists stay aligned.
        if ("地铁".equals(typeName.get(position))) {
            List<HotelLandMarkChildType> ditieList1 = dataList.get(position);
            final List<HotelLandMark> ditieList = new ArrayList<HotelLandMark>();
            final List<HotelLandMarkChildType> ditieLines = new ArrayList<HotelLandMarkChildType>();
            for (int i = 0; i < ditieList1.size(); i++) {
                for (int j = 0; j < ditieList1.get(i).getMarkChildList()
                        .size(); j++) {
                    if (ditieList1.get(i).getMarkChildList().get(j).isHot()) {
                        ditieList.add(ditieList1.get(i).getMarkChildList()
                                .get(j));
                        ditieLines.add(ditieList1.get(i));
                    }
                }
            }
            for (int i = 0; i < ditieList.size(); i++) {
                for (int j = ditieList.size() - 1; j > i; j--) {
                    if (ditieList.get(j).getlNameCN()
                            .equals(ditieList.get(i).getlNameCN())) {
                        ditieList.remove(j);
                        ditieLines.remove(j);
                    }
                }
            }
            viewHolder.gridview.setAdapter(new DomHotelSearchGridviewHotSubAdapter(
                    context, ditieList));

            // The click listener is attached only when at least one hot station is left; ditieList
            // itself is never null here.
            if (ditieList != null && ditieList.size() > 0) {
                viewHolder.gridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                CrashTrail.getInstance().onItemClickEnter(view, position, DomHotelAroundLandListAdapter.class);

                                Log.e("tag", "地铁item被电击了");
                                Intent intent = new Intent();
                                // Local is the category text followed directly by the station
                                // name, with no separator.
                                intent.putExtra("Local",
                                        typeName.get(finalPosition)
                                                + ditieList.get(position)
                                                .getlNameCN());
                                // District and commercial ids stay empty; the pick travels as a
                                // landmark id, or an empty string when the station has none.
                                intent.putExtra("districtId", "");
                                intent.putExtra("commercialLocationId", "");
                                intent.putExtra("landmarkLocationID", ditieList
                                        .get(position).getlId() == null ? ""
                                        : ditieList.get(position).getlId());
                                intent.putExtra("placeStr",
                                        typeName.get(finalPosition));

                                // A history entry has seven slots: name, two empty slots, id or
                                // empty, display label of category plus line name plus station
                                // name, category, and city.
                                List<String> listStr = new ArrayList<String>();
                                listStr.add(ditieList.get(position).getlNameCN());
                                listStr.add("");
                                listStr.add("");
                                listStr.add(ditieList.get(position).getlId() == null ? ""
                                        : ditieList.get(position).getlId());
                                listStr.add(typeName
                                        .get(finalPosition)
                                        + ditieLines
                                        .get(position).getlCTNameCN()
                                        + ditieList.get(position).getlNameCN());
                                listStr.add(typeName.get(finalPosition));
                                listStr.add(cityCNName);

                                for (int i = 0; i < listStr.size(); i++) {
                                    Log.e("taggg", i + "          "
                                            + listStr.get(i));
                                }
                                // The newest entry goes first; only one entry is added per tap, so
                                // removing index 6 trims back to six. Example: six saved entries
                                // plus this one give seven, and the oldest at index 6 is dropped.
                                finalList.add(0, listStr);
                                if (finalList.size() > 6) {
                                    finalList.remove(6);
                                }

                                ((AppContext) ((Activity) context)
                                        .getApplication())
                                        .saveObject(
                                                (Serializable) finalList,
                                                LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);

                                Log.e("tag", typeName.get(finalPosition)
                                        + ditieLines
                                        .get(position).getlCTId()
                                        + ditieList.get(position).getlId() + "");

                                ((Activity) context).setResult(
                                        Activity.RESULT_OK, intent);
                                // RESULT_OK and the intent are set before finishing so the screen
                                // that started this one receives the chosen place.
                                AppManager.getAppManager()
                                        .finishActivity();
                            }

                        });
            }
        } else {
            // Other rows show the category's places directly; a tapped cell maps to
            // dataList.get(finalPosition).get(position) and uses the place's lCTNameCN and lCTId
            // instead of a station's name and id.
            viewHolder.gridview.setAdapter(new DomHotelSearchGridviewAdapter(
                    context, dataList.get(position)));
            viewHolder.gridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            CrashTrail.getInstance().onItemClickEnter(view, position, DomHotelAroundLandListAdapter.class);

                            Log.e("tag", "非地铁Item被点击了");
                            Intent intent = new Intent();
                            // Same result extras as the subway branch, but Local is the category
                            // text plus the place name.
                            intent.putExtra("Local",
                                    typeName.get(finalPosition)
                                            + dataList.get(finalPosition)
                                            .get(position).getlCTNameCN());

                            intent.putExtra("districtId", "");
                            intent.putExtra("commercialLocationId", "");
                            intent.putExtra("landmarkLocationID", dataList
                                    .get(finalPosition).get(position).getlCTId() == null ? ""
                                    : dataList.get(finalPosition).get(position)
                                    .getlCTId());
                            intent.putExtra("placeStr",
                                    typeName.get(finalPosition));
                            // Same seven-slot layout as the subway entries; the display label here
                            // is category plus place name, with no line name.
                            List<String> listStr = new ArrayList<String>();
                            listStr.add(dataList.get(finalPosition)
                                    .get(position).getlCTNameCN());
                            listStr.add("");
                            listStr.add("");
                            listStr.add(dataList.get(finalPosition)
                                    .get(position).getlCTId() == null ? ""
                                    : dataList.get(finalPosition).get(position)
                                    .getlCTId());
                            listStr.add(typeName.get(finalPosition)
                                    + dataList.get(finalPosition).get(position)
                                    .getlCTNameCN());
                            listStr.add(typeName.get(finalPosition));
                            listStr.add(cityCNName);

                            for (int i = 0; i < listStr.size(); i++) {
                                Log.e("taggg", i + "          " + listStr.get(i));
                            }
                            // Keeps the six newest entries, as in the subway branch.
                            finalList.add(0, listStr);
                            if (finalList.size() > 6) {
                                finalList.remove(6);
                            }

                            ((AppContext) ((Activity) context).getApplication())
                                    .saveObject(
                                            (Serializable) finalList,
                                            LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
                            ((Activity) context).setResult(Activity.RESULT_OK,
                                    intent);
                            AppManager.getAppManager().finishActivity();
                        }
                    });
        }

        // Only the subway row shows the more area; every other row hides it, since a recycled row
        // view may have shown it for a subway row before.
        if ("地铁".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#a6dc48"));
            viewHolder.moreLl.setVisibility(View.VISIBLE);

            // Opens the full subway picker with this row's line list and the city; the hosting
            // activity gets the answer back under request code 20.
            viewHolder.moreLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, DomHotelAroundLandListAdapter.class);
                    Intent intent = new Intent(context,
                            DomesticHotelSubSelectActivity.class);
                    intent.putExtra("datalist",
                            (Serializable) dataList.get(finalPosition));
                    intent.putExtra("city_name", cityCNName);

                    ((Activity) context).startActivityForResult(intent,
                            20);
                }
            });
        } else {
            viewHolder.moreLl.setVisibility(View.GONE);
        }

        // Each category named below sets its own marker color; a category not named here sets
        // none.
        if ("机场车站".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#3eacff"));
        }

        if ("展馆会场".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#5376d4"));
        }

        if ("景点".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#ff9801"));
        }

        if ("学校".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#ef619a"));
        }

        if ("医院".equals(typeName.get(position))) {
            viewHolder.colorView.setBackgroundColor(Color.parseColor("#ffcc01"));
        }

        return convertView;
    }
}
