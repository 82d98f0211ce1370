/*
 * Groups a list of medications by the day of their charge date and shows one row per day. Each row
 * has the day number, a nested MedicalRecordThirdAdapter listing that day's items, and timeline
 * lines above and below. notifyDataSetChanged rebuilds the day grouping from mData, and getCount
 * and getView read only that grouping. A tap on a nested item goes to the callback supplied by the
 * caller.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalRecordInnerAdapter extends ListAdapter<MedicalAlarm.Medical> {

    /**
     * Maps each day key to its items. A HashMap keeps no order, so keys holds the days in the
     * order they were first seen.
     */
    private Map<String, List<MedicalAlarm.Medical>> transferDataMap = new HashMap<>();
    private List<String> keys = new ArrayList<>();
    private CallBackInterface<MedicalAlarm.Medical> callBack;

    public MedicalRecordInnerAdapter(Context context, List<MedicalAlarm.Medical> mData, CallBackInterface<MedicalAlarm.Medical> callBack) {
        super(context, mData);
        this.callBack=callBack;
    }

    @Override
    public void notifyDataSetChanged() {
        //将数据转换成map
        keys.clear();
        transferDataMap.clear();
        for (MedicalAlarm.Medical medical : mData) {
            try {
                // The key holds only the two-digit day, so a charge date ending in 05 becomes
                // "05". Items from the same day of different months fall into one row, which is
                // why the list is expected to cover a single month.
                String day = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medical.getChargeDate()), "yyyyMMdd", "dd");
                if (!keys.contains(day)) {
                    keys.add(day);
                    transferDataMap.put(day, new ArrayList<MedicalAlarm.Medical>());
                }
                transferDataMap.get(day).add(medical);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts days, not items, so there is one row per distinct day.
        return keys.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.medical_record_inner_listview_item,parent,false);

            Holder holder=new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder=(Holder)convertView.getTag();
        holder.setData(keys.get(position), position);
        return convertView;
    }

    class Holder{
        @AFWInjectView(id=R.id.tv_day)
        TextView tv_day;
        @AFWInjectView(id = R.id.view_line)
        View view_line;
        @AFWInjectView(id = R.id.listview_inner)
        ListView listView;
        @AFWInjectView(id = R.id.view_line2)
        View view_line2;

        List<MedicalAlarm.Medical> mData=new ArrayList<>();
        MedicalRecordThirdAdapter mAdapter;

        public Holder(View convertView){
            AFWInjector.getInstance().injectView(this,convertView);
            mAdapter=new MedicalRecordThirdAdapter(convertView.getContext(),mData);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is within this row's nested list, so it indexes this holder's
                    // own mData.
                    callBack.callBack(mData.get(position));
                }
            });
        }

        public void setData(String key, int position){
            tv_day.setText(""+key);
            mData.clear();
            // The key always comes from keys, which is filled together with the map, so the lookup
            // finds a list.
            mData.addAll(transferDataMap.get(key));
            // The upper line is hidden on the first day and the lower line on the last, so the
            // timeline does not extend past its ends. With 3 days, position 2 gives 2+1 == 3,
            // which hides view_line2.
            if (position == 0) {
                view_line.setVisibility(View.INVISIBLE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();

            if (position + 1 == getCount()) {
                view_line2.setVisibility(View.INVISIBLE);
            } else {
                view_line2.setVisibility(View.VISIBLE);
            }
        }
    }
}
