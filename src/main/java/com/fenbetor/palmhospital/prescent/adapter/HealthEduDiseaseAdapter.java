/*
 * Shows one disease per list row: its name, plus text for symptoms, treatment, diet, prevention
 * and the bingfazheng field. Rows reuse a Holder kept in the view tag, so the six view lookups run
 * once per inflated row and each later bind only sets text.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDisease;

import java.util.List;

public class HealthEduDiseaseAdapter extends ListAdapter<HealthEduDisease>{

    public HealthEduDiseaseAdapter(Context context, List<HealthEduDisease> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.health_education_disease_listview,viewGroup,false);
            Holder holder=new Holder(view);
            view.setTag(holder);
        }
        Holder holder= (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder{
        /**
         * Each view matches one getter on HealthEduDisease, and setData binds them in the same
         * order.
         */
        TextView diseaseName,symptom,treatment,diet,prevent,bingfazhen;

        public Holder(View view){
            diseaseName= (TextView) view.findViewById(R.id.disease_name);
            symptom= (TextView) view.findViewById(R.id.symptom_detail);
            treatment= (TextView) view.findViewById(R.id.treatment_detail);
            diet= (TextView) view.findViewById(R.id.diet_detail);
            prevent= (TextView) view.findViewById(R.id.prevent_detail);
            bingfazhen= (TextView) view.findViewById(R.id.bingfazheng_detail);
        }
        /**
         * Values go straight to setText without a "" prefix, so a null getter result leaves the
         * view empty instead of showing "null", and a recycled row is fully overwritten.
         */
        public void setData(HealthEduDisease disease){
            diseaseName.setText(disease.getDiseaseName());
            symptom.setText(disease.getSymptom());
            treatment.setText(disease.getTreatment());
            diet.setText(disease.getDiet());
            prevent.setText(disease.getPrevent());
            bingfazhen.setText(disease.getBingfazheng());
        }
    }
}
