/*
 * Lists doctor schedule entries with photo, name, fee, department, level, specialty and a morning
 * or afternoon mark. The registration type is shown with "号" removed. Each Holder keeps the last
 * bound DoctorSchedule. Its touch callback serializes that schedule with Gson into a map under
 * "doctorSchedule" and opens DoctorIntroActivity with the map as the "lastPageParam" extra. Every
 * optional view's visibility is set in both branches, because recycled rows would otherwise keep a
 * previous doctor's state.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorIntroActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @function 专家介绍的适配器
 *
 */
public class DoctorScheduleAdapter extends ListAdapter<DoctorSchedule>{

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param mData 数据源
     */
    public DoctorScheduleAdapter(Context context, List<DoctorSchedule> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.doctor_schedule_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }
    
    class Holder{
        @AFWInjectView(id = R.id.doctor_img)  
        ImageView doctorImg;
        @AFWInjectView(id = R.id.doctor_name_txt)  //姓名
        TextView doctorNameTxt;

        @AFWInjectView(id = R.id.tv_office)  //科室
        TextView officeTxt;
        
        @AFWInjectView(id = R.id.tv_level)  //专家级别
        TextView levelTxt;
        @AFWInjectView(id = R.id.doctor_kfje)  //挂号诊疗费
        TextView doctorKfje;
        @AFWInjectView(id = R.id.special_txt)  //专家擅长
        TextView specialTxt;
        @AFWInjectView(id = R.id.line)  //线
        View line;
        @AFWInjectView(id = R.id.iv_am)  //上午
        ImageView amImg;
        @AFWInjectView(id = R.id.iv_pm)  //下午
        ImageView pmImg;
        
        /**
         * Replaced on each bind so the touch callback, created once per view, opens the doctor
         * currently shown.
         */
        private DoctorSchedule doctorSchedule;  
        
		public Holder(View view){
            AFWInjector.getInstance().injectView(this, view);
            view.setOnTouchListener(new OnTouchListenerImp(view,new CallBackInterface<View>(){

				@Override
				public void callBack(View t) {
					// 防止快速双击
					if (!TouchFastUtil.isFastDoubleClick()) {
						Gson gson = new Gson();
						Map<String, String> lastPageParam = new HashMap<>();
						// The schedule travels as a JSON string inside a HashMap, and the HashMap
						// is cast to Serializable for putExtra.
						lastPageParam.put("doctorSchedule", gson.toJson(doctorSchedule));
						//页面跳转
						Intent intent = new Intent();
						intent.setClass(context, DoctorIntroActivity.class);
						intent.putExtra("lastPageParam", (Serializable) lastPageParam);

						// Casts context to Activity, so the adapter must be built with an Activity
						// or a tap throws ClassCastException.
						IntentUtil.startActivity((Activity)context, intent, null);
					}
					
				}
            	
            }));
            if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_CONSULTATION))){ //判断是否开通图文问诊功能
            		if(UserManager.getInstance().getUser()!=null){
            		}
            }
        }

        public void setData(DoctorSchedule entity){
            doctorSchedule = entity;
            //设置头像
            NetImageUtils.loadImage(context, doctorImg,
            		doctorSchedule.getPhotourl(), R.drawable.doctor,
            		R.drawable.doctor);
            //医生名称
            doctorNameTxt.setText(doctorSchedule.getDoctorName()+"");
            
            
            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getKFJE())) {
            	doctorKfje.setVisibility(View.VISIBLE);
    			// An empty fee hides the line entirely; for example "5" shows as "挂号诊疗费：￥5".
    			doctorKfje.setText("挂号诊疗费：￥"+doctorSchedule.getKFJE());
    		}else{
    			doctorKfje.setVisibility(View.GONE);
    		}
            
            
            //科室
            officeTxt.setText(doctorSchedule.getOutCallOfficeName()!=null?doctorSchedule.getOutCallOfficeName():"");
            //专家级别
            levelTxt.setText(doctorSchedule.getRegistrationType()!=null?doctorSchedule.getRegistrationType().replaceAll("号", ""):"");
            
           
            //设置点线 
            if(doctorSchedule.getOutCallOfficeName() ==null ||doctorSchedule.getOutCallOfficeName().length() ==0){
            	// The divider between department and level is shown only when both are non-empty.
            	line.setVisibility(View.GONE);
            }else if(doctorSchedule.getRegistrationType() ==null ||doctorSchedule.getRegistrationType().length() ==0){
                line.setVisibility(View.GONE);
            }else{
            	line.setVisibility(View.VISIBLE);
            }
            
            // 设置擅长描述
            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getSpeciality())) {
            	specialTxt.setVisibility(View.VISIBLE);
            	// Hidden when there is no specialty, so a recycled row does not keep the previous
            	// doctor's text.
            	specialTxt.setText("擅长:"+doctorSchedule.getSpeciality().toString());
			}else{
				specialTxt.setVisibility(View.GONE);
			}
            
            //按出诊时间显示上午/下午标记
            if (CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallStartTime()) || CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallEndTime())) {
				// A missing start or end time hides both marks.
				amImg.setVisibility(View.GONE);
				pmImg.setVisibility(View.GONE);
			}else{
            	String startTimeStr = doctorSchedule.getOutCallStartTime().toString();
                String endTimeStr = doctorSchedule.getOutCallEndTime().toString();
                if(startTimeStr!=null && startTimeStr.length()!=0){
                	// The first two characters are read as the hour: "08:00" gives 8, which shows
                	// the morning mark, and "14:30" gives 14, which shows the afternoon mark. A
                	// start shorter than two characters or not starting with digits throws an
                	// exception here.
                	if(Integer.valueOf(startTimeStr.substring(0, 2))<13){
                		amImg.setVisibility(View.VISIBLE);
                		pmImg.setVisibility(View.GONE);
                	}else{
                		amImg.setVisibility(View.GONE);
                		pmImg.setVisibility(View.VISIBLE);
                	}
                }else{
                	amImg.setVisibility(View.GONE);
                }
                // The end time is checked only when the start was in the morning. Start "08:00"
                // with end "17:00" shows both marks, while end "11:30" shows only the morning
                // mark.
                if(pmImg.getVisibility() ==View.GONE && endTimeStr!=null && endTimeStr.length()!=0){
                	if(Integer.valueOf(endTimeStr.substring(0, 2))<13){
                		amImg.setVisibility(View.VISIBLE);
                	}else{
                		pmImg.setVisibility(View.VISIBLE);
                	}
                }
			}
        }
    }
}
