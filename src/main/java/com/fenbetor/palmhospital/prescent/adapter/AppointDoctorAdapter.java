/*
 * Binds AppointDoctor items to doctor rows. getView keeps one Holder per row view in its tag and
 * calls setData with the item for the position. setData loads the photo through NetImageUtils with
 * a doctor placeholder and fills the name. It shows the title, fee and speciality rows only when
 * their values are non-empty. The badge next to czrTime shows the registration date with one icon;
 * without a date it shows a second icon only when the current hospital's id is "350402".
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.List;

public class AppointDoctorAdapter extends ListAdapter<AppointDoctor> {

    public AppointDoctorAdapter(Context context, List<AppointDoctor> mData) {
        super(context, mData);
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_doctor_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        ImageView doctorIconImg; //头像
        TextView doctorNameTxt; //医生姓名
        TextView doctorKfje;  //挂号诊疗费
        TextView doctorLevelTxt; //医生职称
        TextView doctorSpecialTxt; //擅长
        TextView appointTimeTxt; //预约时间

        /**
         * Badge icon and text used for the registration date. czrTime is made visible once in the
         * constructor and is later cleared rather than hidden.
         */
        ImageView czrImage;
        TextView czrTime;

        public Holder(View convertView) {
            doctorIconImg = (ImageView) convertView.findViewById(R.id.doctor_icon_img);
            doctorNameTxt = (TextView) convertView.findViewById(R.id.doctor_name_txt);
            doctorLevelTxt = (TextView) convertView.findViewById(R.id.doctor_level_txt);
            doctorKfje = (TextView) convertView.findViewById(R.id.doctor_kfje);
            doctorSpecialTxt = (TextView) convertView.findViewById(R.id.doctor_special_txt);
            appointTimeTxt = (TextView) convertView.findViewById(R.id.appoint_time_txt);

            czrImage = (ImageView) convertView.findViewById(R.id.czr_image);
            czrTime = (TextView) convertView.findViewById(R.id.czr_time);
            czrTime.setVisibility(View.VISIBLE);
        }

        public void setData(AppointDoctor appointDoctor){
            // The same doctor drawable serves as the placeholder and as the error image.
            NetImageUtils.loadImage(context,doctorIconImg,appointDoctor.getPhotourl(),R.drawable.doctor,R.drawable.doctor);
            doctorNameTxt.setText(""+appointDoctor.getDoctorName());
            // Each optional field sets visibility in both branches because a recycled row keeps
            // the previous doctor's state.
            if (CharacterUtil.isNullOrEmpty(appointDoctor.getLevelname())){
                doctorLevelTxt.setVisibility(View.GONE);
            }else {
                doctorLevelTxt.setVisibility(View.VISIBLE);
                doctorLevelTxt.setText(""+appointDoctor.getLevelname());
            }

            if (!CharacterUtil.isNullOrEmpty(appointDoctor.getKFJE())){
                doctorKfje.setVisibility(View.VISIBLE);
                // The fee is shown as text after a ￥ sign, with no number formatting applied.
                doctorKfje.setText("挂号诊疗费：￥" + appointDoctor.getKFJE());
            }else {
                doctorKfje.setVisibility(View.GONE);
            }

            if (!CharacterUtil.isNullOrEmpty(appointDoctor.getSpeciality())){
                doctorSpecialTxt.setText("擅长:" + appointDoctor.getSpeciality());
                doctorSpecialTxt.setVisibility(View.VISIBLE);
            }else {
                doctorSpecialTxt.setVisibility(View.GONE);
            }

            //可挂号日期  医生执业和职位切换
            if (!CharacterUtil.isNullOrEmpty(appointDoctor.getRegDate())){
                // With a registration date, the badge shows the date and the doctor_czr icon.
                // Without one, the date text is emptied and the icon depends on the current
                // hospital id from HospitalManager.
                czrTime.setText(appointDoctor.getRegDate());
                czrImage.setVisibility(View.VISIBLE);
                czrImage.setImageResource(R.drawable.doctor_czr);
            }else {
                czrTime.setText("");
                // Only the id "350402" shows doctor_zw; every other hospital hides the badge icon
                // with GONE.
                if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                    czrImage.setVisibility(View.VISIBLE);
                    czrImage.setImageResource(R.drawable.doctor_zw);
                }else {
                    czrImage.setVisibility(View.GONE);

                }
            }
        }
    }
}
