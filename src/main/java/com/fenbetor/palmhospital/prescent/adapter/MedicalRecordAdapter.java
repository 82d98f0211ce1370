/*
 * Shows one row per month group: a month label and a nested list of that month's medications. The
 * nested MedicalRecordInnerAdapter groups the items by day and passes tapped items back through a
 * callback to itemClick, so an owner of this adapter can react by overriding that method.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class MedicalRecordAdapter extends ListAdapter<MedicalAlarm> {

    public MedicalRecordAdapter(Context context, List<MedicalAlarm> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.medical_record_listview_item,parent,false);

            Holder holder=new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder=(Holder)convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder{
        @AFWInjectView(id=R.id.tv_month)
        TextView tv_month;
        @AFWInjectView(id=R.id.listview)
        private ListView listview;

        /**
         * Shared with the nested adapter and refilled in place on each bind.
         */
        private List<MedicalAlarm.Medical> list=new ArrayList<>();
        private MedicalRecordInnerAdapter mAdapter;

        public Holder(View convertView){
            AFWInjector.getInstance().injectView(this,convertView);
            //初始化适配器
            mAdapter = new MedicalRecordInnerAdapter(context, list, new CallBackInterface<MedicalAlarm.Medical>() {
                @Override
                public void callBack(MedicalAlarm.Medical result) {
                    itemClick(result);
                }
            });
            listview.setAdapter(mAdapter);
        }

        public void setData(MedicalAlarm medicalAlarm){
            list.clear();
            // getGroupList must not return null, because ArrayList.addAll throws
            // NullPointerException on a null collection.
            list.addAll(medicalAlarm.getGroupList());
            try {
                // yearAndMonth is read as yyyyMM and shown as the month only. If parsing fails,
                // the label is left blank.
                tv_month.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medicalAlarm.getYearAndMonth()), "yyyyMM", "MM月"));
            } catch (ParseException e) {
                e.printStackTrace();
                tv_month.setText("");
            }

            // The nested adapter regroups its items by day inside notifyDataSetChanged, so this
            // call is what makes the refilled list show up.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing here. It receives each item tapped in a nested list, so override it to respond.
     */
    public void itemClick(MedicalAlarm.Medical medical) {

    }
}
