/*
 * Renders prescription rows. Each row shows a drug name and a description line built from
 * frequency, dosage and usage. Rows whose cnMedicine is "Y" also get an arrow that expands a
 * nested list of drug details. Each holder owns one nested adapter and a backing list, and setData
 * refills that list in place.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarmPrecription;

import java.util.ArrayList;
import java.util.List;

public class MedicalAlarmPrescriptionAdapter extends ListAdapter<MedicalAlarmPrecription> {

    public MedicalAlarmPrescriptionAdapter(Context context, List<MedicalAlarmPrecription> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.medical_alarm_prescription_listview_item,parent,false);
            Holder holder=new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder=(Holder)convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder{
        @AFWInjectView(id=R.id.name_txt)
        TextView nameTxt;
        @AFWInjectView(id=R.id.des_txt)
        TextView desTxt;
        @AFWInjectView(id = R.id.show_more_layout)
        private RelativeLayout showMoreLayout;
        @AFWInjectView(id = R.id.upOrdownImage)
        private ImageView upOrdownImage;
        @AFWInjectView(id = R.id.listview)
        private ListView listView;

        /**
         * This list is passed to the nested adapter when the holder is built, so it is cleared and
         * refilled rather than replaced; a new list object would not be seen by the adapter.
         */
        private List<MedicalAlarmPrecription.DrugDetail> mData = new ArrayList<>();
        private MedicalAlarmPrescriptionDrugAdapter mAdapter;

        public Holder(View convertView){
            AFWInjector.getInstance().injectView(this,convertView);
            mAdapter = new MedicalAlarmPrescriptionDrugAdapter(convertView.getContext(), mData);
            listView.setAdapter(mAdapter);

            showMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles only while the arrow is visible, which is only on "Y" rows.
                    // The tag "up" means collapsed and "down" means expanded.
                    if(upOrdownImage.getVisibility() == View.VISIBLE){
                        // Joining the tag to "" turns a null tag into "null", which is not "up",
                        // so the tap collapses the list.
                        if("up".equals(""+upOrdownImage.getTag())){
                            upOrdownImage.setTag("down");
                            upOrdownImage.setImageResource(R.drawable.v_down_arraw);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            upOrdownImage.setTag("up");
                            upOrdownImage.setImageResource(R.drawable.v_up_arraw);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        public void setData(MedicalAlarmPrecription medicalAlarmPrecription){
            nameTxt.setText(""+medicalAlarmPrecription.getDrugName());
            // Each part is added only when its value is non-empty, followed by two spaces. A drug
            // with only a frequency therefore gets just the frequency label, the value and the
            // trailing spaces.
            StringBuffer sb=new StringBuffer();
            if (!CharacterUtil.isNullOrEmpty(medicalAlarmPrecription.getFrequency())) {
                sb.append("用药频率：").append(medicalAlarmPrecription.getFrequency()).append("  ");
            }
            if (!CharacterUtil.isNullOrEmpty(medicalAlarmPrecription.getDosage())) {
                // Any dosage label already inside the value is removed so that the label does not
                // appear twice.
                sb.append("每次用量：").append(medicalAlarmPrecription.getDosage().replace("每次用量：", "")).append("  ");
            }
            if (!CharacterUtil.isNullOrEmpty(medicalAlarmPrecription.getDrugUsage())) {
                sb.append("用法：").append(medicalAlarmPrecription.getDrugUsage()).append("  ");
            }
            desTxt.setText(sb.toString());

            // Every rebind resets to collapsed, so a recycled view does not keep an earlier row's
            // expanded state.
            if("Y".equals(""+medicalAlarmPrecription.getCnMedicine())){
                upOrdownImage.setTag("up");
                upOrdownImage.setVisibility(View.VISIBLE);
                upOrdownImage.setImageResource(R.drawable.v_up_arraw);
                listView.setVisibility(View.GONE);
            }else{
                upOrdownImage.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            //放入数据
            mData.clear();
            // A header pseudo-entry goes first, at index 0, only when a drug list exists. A null
            // drug list leaves the nested list empty.
            if(medicalAlarmPrecription.getDrugList()!=null){
                MedicalAlarmPrecription.DrugDetail drugDetail = new MedicalAlarmPrecription.DrugDetail();
                drugDetail.setDrugName(" 药品名称");
                drugDetail.setDosage("药品用量");
                mData.add(0, drugDetail);
                mData.addAll(medicalAlarmPrecription.getDrugList());
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
