/*
 * Binds HospitalNewStop items to rows listing the stop date and type, doctor name and department
 * name. The Holder is created only for newly inflated rows, its annotated fields filled by
 * AFWInjector. It is kept in the view tag so recycled rows rebind the same views.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNewStop;

import java.util.List;

public class NewsNoticeStopAdapter extends ListAdapter<HospitalNewStop> {
    public NewsNoticeStopAdapter(Context context, List<HospitalNewStop> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_notice_stop_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }


    class Holder {
        @AFWInjectView(id=R.id.stop_time)
        TextView stop_time = null;
        @AFWInjectView(id=R.id.stop_name)
        TextView stop_name = null;
        @AFWInjectView(id=R.id.stop_subject)
        TextView stop_subject = null;
        @AFWInjectView(id=R.id.stop_headpic)
        ImageView stop_headpic = null;

        public Holder(View convertView) {
            // The fields are null until this call assigns them from the row's view tree by id.
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(HospitalNewStop data) {
            // Date and type are joined by one space; string concatenation turns each getter result
            // into text, and a null value becomes "null".
            stop_time.setText(""+data.getStopdate()+" "+data.getStoptype());
            stop_name.setText(""+data.getDoctorname());
            stop_subject.setText(""+data.getDepartmentname());
        }
    }
}
