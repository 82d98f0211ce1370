/*
 * Adapter that binds each doctor entry to a row showing the doctor's name and message. Rows are
 * recycled, and their two TextViews are cached in a Holder on the view tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;

import java.util.List;

/**
 * 健康宣教的医生寄语：每行医生姓名和寄语
 */
public class HealthEduDoctorsAdapter extends ListAdapter<HealthEduDoctor> {

    public HealthEduDoctorsAdapter(Context context, List<HealthEduDoctor> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Both lookups in the Holder happen once per inflated row. Recycled views skip them and
        // reuse the tagged Holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.health_edu_doctor_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        // The tag must be this adapter's Holder, so every convertView has to come from this
        // layout.
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        TextView doctorName, content;

        public Holder(View view) {
            doctorName = (TextView) view.findViewById(R.id.doctor_name);
            content = (TextView) view.findViewById(R.id.content_txt);
        }

        public void setData(HealthEduDoctor doctor) {
            // Both texts are reset on every bind, so nothing from a previously shown doctor
            // survives recycling.
            doctorName.setText(doctor.getDoctorName());
            content.setText(doctor.getContent());
        }
    }
}
