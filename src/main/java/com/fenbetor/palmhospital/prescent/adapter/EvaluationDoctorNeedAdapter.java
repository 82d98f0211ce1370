/*
 * Binds rows of doctors still to be evaluated, showing office, doctor name, charge date and the
 * doctor's photo. getView inflates a row only when no recycled view is given, stores its Holder as
 * the view tag and calls setData on every bind. Items must be EvaluationDoctorNeed instances,
 * since setData casts to that type.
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
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Evaluation;
import com.fenbetor.palmhospital.bean.EvaluationDoctorNeed;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 待点评医生
 */
public class EvaluationDoctorNeedAdapter extends ListAdapter<Evaluation> {
    public EvaluationDoctorNeedAdapter(Context context, List<Evaluation> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row to reuse. Otherwise the existing Holder is
        // taken from the tag and only the data is rebound.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.evaluation_doctor_need_listview_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        @AFWInjectView(id = R.id.doctor_name)
        TextView doctorName;

        @AFWInjectView(id = R.id.outpatient_office_name)
        TextView officeName;

        @AFWInjectView(id = R.id.charge_date)
        TextView chargeDate;

        @AFWInjectView(id = R.id.image_show)
        ImageView imageShow;

        /**
         * The injector fills the annotated fields from their ids; no other per-row setup happens
         * here.
         */
        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);

        }

        public void setData(Evaluation evaluation) {
            EvaluationDoctorNeed evaluationDoctorNeed = (EvaluationDoctorNeed) evaluation;
            officeName.setText(evaluationDoctorNeed.getOutpatientOfficeName());
            doctorName.setText(evaluationDoctorNeed.getDoctorName());
            try {
                // The charge date is reformatted with the patterns yyyyMMdd and yyyy.MM.dd. On
                // ParseException the text is cleared so a recycled row shows no stale date.
                chargeDate.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(evaluationDoctorNeed.getChargeDate()), "yyyyMMdd","yyyy.MM.dd"));
            }catch (ParseException e){
                chargeDate.setText("");
            }
            //加载医生头像
            NetImageUtils.loadImage(context,imageShow,
                    evaluationDoctorNeed.getPhotourl(), R.drawable.doctor,
                    R.drawable.doctor);
        }

    }

}
