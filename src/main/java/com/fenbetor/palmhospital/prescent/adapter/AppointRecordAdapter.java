/*
 * Binds AppointRecord items to appointment record rows with cancel and pay actions. getView keeps
 * one Holder per row view. The Holder constructor wires the three buttons once, and they act on
 * the record and position that setData last stored. setData formats the appointment date with its
 * weekday and fills the doctor, office, place and queue number. It then decides whether the cancel
 * button, the cancel-and-pay layout and the success label show, using the current hospital id, the
 * record's pay flag or order id, and the SUPPORT_APPOINTMENT_CANCEL config value. Taps end in
 * cancleItemRecord or payItemRecord.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.text.ParseException;
import java.util.List;

public class AppointRecordAdapter extends ListAdapter<AppointRecord> {
    public AppointRecordAdapter(Context context, List<AppointRecord> mData) {
        super(context, mData);
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_record_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position),position);
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.record_time_txt)
        TextView recordTimeTxt;//挂号日期
        @AFWInjectView(id = R.id.record_doctor_icon)
        private ImageView recordDoctorIcon;
        @AFWInjectView(id = R.id.doctor_name_txt)
        private TextView doctorNameTxt;//医生姓名
        @AFWInjectView(id = R.id.record_office_txt)
        private TextView recordOfficeTxt;//科室
        @AFWInjectView(id = R.id.record_hospital_txt)
        private TextView recordHospitalTxt;//医院名称
        @AFWInjectView(id = R.id.wait_number_txt)
        private TextView waitNumberTxt;//排队号
        @AFWInjectView(id = R.id.llyt_cancle_and_pay)
        private LinearLayout canclePayLlyt;//取消和支付布局
        @AFWInjectView(id = R.id.cancle_btn)
        private TextView cancleBtn; //取消挂号
        @AFWInjectView(id = R.id.cancle_btn_cd)
        private TextView cancleBtnCd;//超大取消按钮
        @AFWInjectView(id = R.id.pay_btn)
        private TextView payBtn; //支付挂号
        @AFWInjectView(id = R.id.line_bottom)
        private View lineBottom;//挂号布局和支付布局之间的距离
        @AFWInjectView(id = R.id.tv_success)
        private TextView successTv;//支付成功标签



        /**
         * Record and position from the last setData call. The listeners read them at tap time, so
         * a recycled row acts on its current item.
         */
        private AppointRecord appointRecord;
        private int position;


        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);

            // Checked once per inflated view. setData repeats this check when a record has an
            // empty pay flag, so a recycled view follows the same rule.
            if(YesOrNo.NO.equals(""
                    + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_CANCEL))) {
                cancleBtn.setVisibility(View.GONE);
            }

            //取消挂号
            cancleBtn.setOnTouchListener(new OnTouchListenerImp(cancleBtn, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    // isFastDoubleClick filters rapid repeat taps so one action is not sent twice.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        cancleItemRecord(appointRecord,position);
                    }
                }
            }));

            //超大取消按钮点击
            cancleBtnCd.setOnTouchListener(new OnTouchListenerImp(cancleBtnCd, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        cancleItemRecord(appointRecord,position);
                    }
                }
            }));

            //支付按钮点击
            payBtn.setOnTouchListener(new OnTouchListenerImp(payBtn, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        payItemRecord(appointRecord,position);
                    }
                }
            }));
        }

        public void setData(AppointRecord appointRecord,int position){
            this.appointRecord = appointRecord;
            this.position = position;
            try {
                // The date goes through dateNoFormat, is parsed as yyyyMMdd and printed as
                // yyyy.MM.dd. The weekday text has 星期 replaced by 周, and the commend time is
                // appended only when present.
                String dayOfWeek = DateUtil.getChinaDayOfWeek(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointRecord.getAppointmentDate()), "yyyyMMdd", "yyyy.MM.dd")).replace("星期", "周");
                recordTimeTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(appointRecord.getAppointmentDate()), "yyyyMMdd", "yyyy.MM.dd") + " " + dayOfWeek + " " + (CharacterUtil.isNullOrEmpty(appointRecord.getCommendTime()) ? "" : appointRecord.getCommendTime()));
            } catch (ParseException e) {
                // A parse failure only clears the date line; the rest of the row is still bound.
                e.printStackTrace();
                recordTimeTxt.setText("");
            }

            NetImageUtils.loadImage(context,recordDoctorIcon,appointRecord.getPhotourl(),R.drawable.doctor,R.drawable.doctor);
            doctorNameTxt.setText(""+appointRecord.getDoctorName());
            recordOfficeTxt.setText(""+appointRecord.getOutpatientOfficeName());

            // For hospital id "510101", the line shows the record's remark and place on two lines,
            // or only the place when there is no remark. Every other hospital shows the current
            // hospital's name.
            if (!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                recordHospitalTxt.setText(""+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
            }else {
                if (!CharacterUtil.isNullOrEmpty(appointRecord.getRecordRemark())){
                    recordHospitalTxt.setText(appointRecord.getRecordRemark() + "\n" + appointRecord.getPlace());
                }else {
                    recordHospitalTxt.setText(appointRecord.getPlace());
                }
            }

            // The queue number gets the 号 suffix; an empty one clears the text so a recycled row
            // shows nothing.
            if (!TextUtils.isEmpty(appointRecord.getWaitNumber()))
                waitNumberTxt.setText(appointRecord.getWaitNumber() + "号");
            else
                waitNumberTxt.setText("");

            // For hospital id "130000", the cancel button and success label are hidden, and the
            // cancel-and-pay layout shows only while the record has no order id.
            if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                if (!TextUtils.isEmpty(appointRecord.getOrderId()))
                    canclePayLlyt.setVisibility(View.GONE);
                else
                    canclePayLlyt.setVisibility(View.VISIBLE);

                lineBottom.setVisibility(View.VISIBLE);
                successTv.setVisibility(View.GONE);
                cancleBtn.setVisibility(View.GONE);
            } else {
                //设置支付和取消布局
                if (!CharacterUtil.isNullOrEmpty(appointRecord.getPayOrNo())) {
                    // For other hospitals, a non-empty pay flag hides the cancel button. A flag of
                    // "1" hides the layout and its spacing line and shows the success label; any
                    // other value shows the layout.
                    cancleBtn.setVisibility(View.GONE);
                    String payOrNo = appointRecord.getPayOrNo();
                    if ("1".equals(payOrNo)) {
                        canclePayLlyt.setVisibility(View.GONE);
                        lineBottom.setVisibility(View.GONE);
                        successTv.setVisibility(View.VISIBLE);
                    } else {
                        canclePayLlyt.setVisibility(View.VISIBLE);
                        lineBottom.setVisibility(View.VISIBLE);
                        successTv.setVisibility(View.GONE);
                    }
                } else {
                    // With no pay flag, the layout and spacing line show and the cancel button
                    // follows SUPPORT_APPOINTMENT_CANCEL, as in the constructor.
                    canclePayLlyt.setVisibility(View.VISIBLE);
                    lineBottom.setVisibility(View.VISIBLE);
                    successTv.setVisibility(View.GONE);
                    // A missing config entry is compared as the text "null" because of the ""
                    // concatenation.
                    cancleBtn.setVisibility(YesOrNo.NO.equals(""
                            + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_CANCEL)) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called by both cancel buttons' touch callbacks with the holder's current record and
     * position.
     */
    public void cancleItemRecord(AppointRecord appointRecord, int position){

    }

    /**
     * Called by the pay button's touch callback with the holder's current record and position.
     */
    public void payItemRecord(AppointRecord appointRecord, int position){

    }
}
