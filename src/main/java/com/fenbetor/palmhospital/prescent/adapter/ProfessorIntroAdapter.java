/*
 * Lists doctors with photo, name, title, department, speciality and registration fee, and opens
 * the doctor's detail page when a row is touched. An online-message button appears only when the
 * hospital configuration enables consultation and a user is logged in, and it opens the message
 * page for that row's doctor. The Holder caches the bound Professor so both handlers act on the
 * doctor the row currently shows. Both handlers cast context to Activity, so the adapter must be
 * created with an Activity.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.OnlineLeaveMessageActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生列表的适配器
 */
public class ProfessorIntroAdapter extends ListAdapter<Professor> {

    public ProfessorIntroAdapter(Context context, List<Professor> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.doctor_schedule_listview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.doctor_img)
        ImageView doctorImg;// 医生头像
        @AFWInjectView(id = R.id.doctor_name_txt)
        TextView doctorNameTxt;// 医生姓名
        @AFWInjectView(id = R.id.tv_level)
        TextView levelTxt;// 医生职称
        @AFWInjectView(id = R.id.tv_office)
        TextView officeTxt;// 医生所属科室
        @AFWInjectView(id = R.id.special_txt)
        TextView specialTxt;// 医生的专长
        @AFWInjectView(id = R.id.line)
        View line;
        @AFWInjectView(id = R.id.iv_am)
        ImageView amImg;
        @AFWInjectView(id = R.id.iv_pm)
        ImageView pmImg;
        @AFWInjectView(id = R.id.doctor_kfje)
        TextView doctorKfje;//开放金额
        @AFWInjectView(id = R.id.zxliuyan_layout)
        private LinearLayout zxliuyanLayout;//在线留言按钮

        /**
         * Replaced on every bind and read by the touch and click handlers when they fire.
         */
        private Professor professor;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);
            // The whole row is the touch target; TouchFastUtil drops fast repeated touches.
            view.setOnTouchListener(new OnTouchListenerImp(view, new CallBackInterface<View>() {
                @Override
                public void callBack(View o) {
                    if (TouchFastUtil.isFastDoubleClick()) return;
                    // The doctor is sent to DoctorIntroActivity as JSON under the key professor
                    // inside a HashMap, and the map goes as the lastPageParam extra, cast to
                    // Serializable to select that putExtra overload.
                    Gson gson = new Gson();
                    Map<String, String> lastPageParam = new HashMap<String, String>();
                    lastPageParam.put("professor", gson.toJson(professor));
                    Intent intent = new Intent();
                    intent.setClass(context, DoctorIntroActivity.class);
                    intent.putExtra("lastPageParam", (Serializable) lastPageParam);
                    IntentUtil.startActivity((Activity) context, intent, null);
                }
            }));
            // This check runs once when the row view is created, not on each bind, so a recycled
            // row keeps the button state it got at inflation even if login or configuration
            // changes later.
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_CONSULTATION))) {
                // 如果配置为支持在线留言,判断用户是否已经登录
                if (UserManager.getInstance().getUser() != null) {
                    zxliuyanLayout.setVisibility(View.VISIBLE);
                    zxliuyanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OnlineLeaveMessageActivity.class);
                            // Unlike the detail page, the message page gets the Professor object
                            // itself as the professor extra.
                            intent.putExtra("professor", professor);
                            IntentUtil.startActivity((Activity) context, intent, null);
                        }
                    });
                } else {
                    zxliuyanLayout.setVisibility(View.GONE);
                }
            } else {
                zxliuyanLayout.setVisibility(View.GONE);
            }

        }

        public void setData(Professor data) {
            professor = data;
            NetImageUtils.loadImage(
                    context,
                    doctorImg,
                    data.getPhotoUrl(),
                    R.drawable.doctor,
                    R.drawable.doctor);
            doctorNameTxt.setText(data.getName() + "");
            // The divider shows only when both title and department are present: an empty title
            // hides it here and an empty department hides it in the next block, so a title with no
            // department still ends with it GONE.
            if (!CharacterUtil.isNullOrEmpty(data.getLevelName())) {
                levelTxt.setText(data.getLevelName() + "");
                line.setVisibility(View.VISIBLE);
            } else {
                levelTxt.setText("");
                line.setVisibility(View.GONE);
            }
            if (!CharacterUtil.isNullOrEmpty(data.getDepartmentName())) {
                officeTxt.setText(data.getDepartmentName() + "");
            } else {
                line.setVisibility(View.GONE);
                officeTxt.setText("");
            }
            if (!CharacterUtil.isNullOrEmpty(data.getSpeciality())) {
                specialTxt.setVisibility(View.VISIBLE);
                specialTxt.setText("擅长:"
                        + data.getSpeciality().toString());
            } else {
                specialTxt.setVisibility(View.GONE);
            }
            // amImg and pmImg are hidden on every bind, whatever the data holds.
            amImg.setVisibility(View.GONE);
            pmImg.setVisibility(View.GONE);

            // The fee label appears only when getKFJE is non-empty and shows the value after the ￥
            // prefix as given, without reformatting.
            if (!CharacterUtil.isNullOrEmpty(data.getKFJE())) {
                //开放金额
                doctorKfje.setVisibility(View.VISIBLE);
                doctorKfje.setText("挂号诊疗费：￥" + data.getKFJE());
            } else {
                doctorKfje.setVisibility(View.GONE);
            }
        }
    }
}
