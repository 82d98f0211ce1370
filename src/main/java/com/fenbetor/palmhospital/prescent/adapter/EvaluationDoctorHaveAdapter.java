/*
 * Binds rows of submitted doctor evaluations. Each row shows the doctor's photo, office, name,
 * visit date, a text comment and three ratings (attitude, efficiency, effect). getView inflates a
 * row only when no recycled view is passed in, keeps a Holder in the view's tag, and calls setData
 * on every bind. Each item is cast to EvaluationDoctorHave, whose open flag decides whether the
 * comment block is shown. Tapping a row flips that flag on the item and updates the block at once.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Evaluation;
import com.fenbetor.palmhospital.bean.EvaluationDoctorHave;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 已点评医生
 */
public class EvaluationDoctorHaveAdapter extends ListAdapter<Evaluation> {

    public EvaluationDoctorHaveAdapter(Context context, List<Evaluation> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.evaluation_doctor_have_listview_item, viewGroup, false);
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
        TextView outpatientOfficeName;

        @AFWInjectView(id = R.id.clinic_date)
        TextView clinicDate;

        @AFWInjectView(id = R.id.attitude_tv)
        TextView attitudeTv;

        @AFWInjectView(id = R.id.attitude_image)
        TextView attitudeImage;

        @AFWInjectView(id = R.id.efficiency_tv)
        TextView efficiencyTv;

        @AFWInjectView(id = R.id.efficiency_image)
        TextView efficiencyImage;

        @AFWInjectView(id = R.id.effect_tv)
        TextView effectTv;

        @AFWInjectView(id = R.id.effect_image)
        TextView effectImage;

        @AFWInjectView(id = R.id.comments)
        TextView comments;

        @AFWInjectView(id = R.id.comments_ll)
        LinearLayout commentsLL;

        @AFWInjectView(id = R.id.doctor_image)
        private ImageView doctorImage;

        /**
         * Rating colours, indexed by rating minus one, so a rating of 1 reads index 0 and a rating
         * of 5 reads index 4.
         */
        int[] colors = {Color.rgb(232,76,50),0, Color.rgb(110,182,232),0,Color.rgb(98,192,130)};

        /**
         * This is the item bound last by setData. The click listener reads it, so a recycled row
         * toggles the item it currently shows, not the one it was created for.
         */
        private Evaluation evaluation;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);
            // The open flag is stored on the item, not on the view, so setData can restore the
            // expanded state after the row is recycled.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((EvaluationDoctorHave)evaluation).setOpen(!((EvaluationDoctorHave)evaluation).isOpen());
                    if(((EvaluationDoctorHave)evaluation).isOpen()) {
                        commentsLL.setVisibility(View.VISIBLE);
                    }else{
                        commentsLL.setVisibility(View.GONE);
                    }
                }
            });
        }

        public void setData(Evaluation evaluation) {
            this.evaluation = evaluation;
            // Items must be EvaluationDoctorHave instances; any other Evaluation subtype fails
            // this cast.
            EvaluationDoctorHave evaluationDoctorHave = (EvaluationDoctorHave) evaluation;

            //加载医生头像
            NetImageUtils.loadImage(context,doctorImage,
                    evaluationDoctorHave.getPhotourl(), R.drawable.doctor,
                    R.drawable.doctor);

            outpatientOfficeName.setText(evaluationDoctorHave.getOutpatientOfficeName());
            doctorName.setText(evaluationDoctorHave.getDoctorName());
            try {
                // The clinic date is reformatted with the patterns yyyyMMdd and yyyy.MM.dd. On
                // ParseException the text is cleared so a recycled row does not keep another
                // item's date.
                clinicDate.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(evaluationDoctorHave.getClinicDate()), "yyyyMMdd", "yyyy.MM.dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                clinicDate.setText("");
            }
            // A null or empty comment falls back to a placeholder text.
            comments.setText(CharacterUtil.isNullOrEmpty(evaluationDoctorHave.getComments()) ? "暂无文字评价" : evaluationDoctorHave.getComments());
            // Visibility is set on every bind from the item's flag, because a recycled view may
            // still carry another row's expanded state.
            if(evaluationDoctorHave.isOpen()) {
                commentsLL.setVisibility(View.VISIBLE);
            }else{
                commentsLL.setVisibility(View.GONE);
            }
            String attitude = evaluationDoctorHave.getAttitude();
            // Ratings arrive as numeric strings, expected to be from 1 to 5. parseInt throws on
            // non-numeric text, and a value outside that range indexes past the colors array.
            int att = Integer.parseInt(attitude);//态度

            attitudeTv.setTextColor(colors[att-1]);
            attitudeImage.setTextColor(colors[att-1]);

            // Ratings 1 and 2 get the lowest label, 3 and 4 the middle one, and 5 the top one. The
            // same bands apply to efficiency and effect below.
            if(att < 3) {
                attitudeImage.setText("不满意");
            }else if(att < 5){
                attitudeImage.setText("满意");
            }else{
                attitudeImage.setText("非常满意");
            }

            String efficiency = evaluationDoctorHave.getEfficiency();
            int eff = Integer.parseInt(efficiency);//效率

            efficiencyTv.setTextColor(colors[eff-1]);
            efficiencyImage.setTextColor(colors[eff-1]);

            if(eff < 3) {
                efficiencyImage.setText("不满意");
            }else if(eff < 5){
                efficiencyImage.setText("满意");
            }else{
                efficiencyImage.setText("非常满意");
            }

            String effect = evaluationDoctorHave.getEffect();
            int ser = Integer.parseInt(effect);//效果

            effectTv.setTextColor(colors[ser-1]);
            effectImage.setTextColor(colors[ser-1]);

            if(ser < 3) {
                effectImage.setText("不满意");
            }else if(ser < 5){
                effectImage.setText("满意");
            }else{
                effectImage.setText("非常满意");
            }

        }


    }


}
