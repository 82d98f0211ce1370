/*
 * Renders one medication row per MedicalAlarm.Medical and lets the user turn a daily reminder on
 * or off for each row. Which rows are on is kept in shared preferences under "MEDICAL_ALARM_LIST"
 * as a JSON array of keys, each key being the charge date followed by the prescription number. A
 * tap on the switch updates that stored list, adds or deletes a background task in
 * AppBackgroundService, and then redraws the list. When setData runs again it re-reads the stored
 * list to pick the switch icon and the countdown text. Rows share state only through that stored
 * list.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicalAlarmAdapter extends ListAdapter<MedicalAlarm.Medical> {

    public MedicalAlarmAdapter(Context context, List<MedicalAlarm.Medical> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made only when a new view is inflated; recycled views reuse the holder kept
        // in their tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.medical_alarm_listview_item,parent,false);
            Holder holder=new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder=(Holder)convertView.getTag();
        holder.setData(getItem(position),position);
        return convertView;
    }

    class Holder{
        @AFWInjectView(id=R.id.year_month_txt)
        TextView yearMonthTxt;
        @AFWInjectView(id=R.id.line_view)
        View lineView;
        @AFWInjectView(id=R.id.day_txt)
        TextView dayTxt;
        @AFWInjectView(id=R.id.illness_txt)
        TextView illnessTxt;
        @AFWInjectView(id=R.id.number_txt)
        TextView numberTxt;
        @AFWInjectView(id=R.id.alarm_time_txt)
        TextView alarmTimeTxt;
        @AFWInjectView(id=R.id.switch_img)
        ImageView switchImg;

        private List<String> list = new ArrayList<>();
        private MedicalAlarm.Medical medical = null;

        public Holder(View convertView){
            AFWInjector.getInstance().injectView(this,convertView);

            // Reads the saved key list when this row's view is created; setData and switchAlarm
            // read it again before use. switchAlarm later writes this holder's list back whole.
            flushCache();


            switchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Boolean that setData stored. Joining it to "" turns a null
                    // tag into "null", which parseBoolean reads as false, so a tap on an untagged
                    // switch turns it on.
                    boolean flag = Boolean.parseBoolean("" + v.getTag());
                    flag=!flag;
                    switchAlarm(flag);
                }
            });
        }

        /**
         * Replaces the holder's list with the stored JSON array, converting each element to a
         * string. If nothing is stored, the list is left empty.
         */
        public void flushCache(){
            String temp = SharedPreferencesUtil.get("MEDICAL_ALARM_LIST");
            list.clear();
            if(temp!=null) {
                Gson gson = new Gson();
                List list1 = gson.fromJson(temp, List.class);
                for(int i=0;i<list1.size();i++){
                    list.add(list1.get(i)+"");
                }
            }
        }

        /**
         * 开启或关闭提醒
         */

        public void switchAlarm(boolean flag){
            // Re-reads before editing so keys that other rows saved since this holder was built
            // are kept, because the write below replaces the whole stored list.
            flushCache();
            if(flag){
                // The contains check keeps each key in the list at most once.
                if(!list.contains(medical.getChargeDate()+medical.getPrescriptionNo())){
                    list.add(medical.getChargeDate()+medical.getPrescriptionNo());
                }
                // The task is recurring and is identified by the prescription number and the type
                // TASK_MEDICAL. The delete branch builds a task with the same two values.
                Task task = new Task();
                task.setOnceTask(false);
                task.setUuid(medical.getPrescriptionNo());
                task.setTaskType("TASK_MEDICAL");
                // This time must stay equal to the "08:00" that setData uses for its countdown.
                task.setTaskTime("08:00");
                task.setTickerText(context.getString(R.string.app_name)+"：用药提醒");
                task.setContentTitle(context.getString(R.string.app_name)+"：用药提醒");
                task.setContentText(medical.getIllness());
                AppBackgroundService.addTask(task);

                //友盟
                MobclickAgent.onEvent(context, "PillRemind-addRemind");
            }else{
                if(list.contains(medical.getChargeDate()+medical.getPrescriptionNo())){
                    list.remove(medical.getChargeDate()+medical.getPrescriptionNo());

                }
                Task task = new Task();
                task.setUuid(medical.getPrescriptionNo());
                task.setTaskType("TASK_MEDICAL");
                AppBackgroundService.deleteTask(task);
            }
            //添加到缓存中
            Gson gson = new Gson();
            SharedPreferencesUtil.add("MEDICAL_ALARM_LIST", gson.toJson(list));

            // Redraws every row so that setData re-reads the stored list and updates the icon and
            // the countdown.
            notifyDataSetChanged();

        }

        public void setData(MedicalAlarm.Medical medical ,int position){
            this.medical=medical;
            flushCache();
            // Only position 0 shows the year-month header and its line; every other row hides
            // them.
            if(position==0){
                try {
                    // The charge date is read as yyyyMMdd and shown as year.month. If parsing
                    // fails, the header is left blank.
                    yearMonthTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medical.getChargeDate()), "yyyyMMdd", "yyyy.MM"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    yearMonthTxt.setText("");
                }
                lineView.setVisibility(View.VISIBLE);
                yearMonthTxt.setVisibility(View.VISIBLE);
            }else{
                yearMonthTxt.setText("");
                lineView.setVisibility(View.GONE);
                yearMonthTxt.setVisibility(View.GONE);
            }
            try {
                dayTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medical.getChargeDate()), "yyyyMMdd", "dd日"));
            } catch (ParseException e) {
                e.printStackTrace();
                dayTxt.setText("");
            }
            illnessTxt.setText(""+medical.getIllness());
            numberTxt.setText("数量 " + medical.getAmount());

            // Computes the hours and minutes from now until the next 08:00. For example, 06:30
            // gives m=2, which drops to 1 with n=30; 08:00 gives 0 and 0; 08:15 gives 23 and 45;
            // 21:10 gives m=24+8-21=11, which drops to 10 with n=50.
            if(list.contains(medical.getChargeDate()+medical.getPrescriptionNo())){
                int hour = Integer.parseInt(DateUtil.getDateByFormat(new Date(), "HH"));
                int min = Integer.parseInt(DateUtil.getDateByFormat(new Date(), "mm"));
                String time = "08:00";
                String[] temp = time.split(":");
                int hour2 = Integer.parseInt(temp[0]);
                int min2 = Integer.parseInt(temp[1]);
                int m = 0;
                int n = 0;
                    if(hour<hour2){
                        m = hour2-hour;
                        // When the current minute is past the target minute, an hour is borrowed
                        // and the minutes wrap around 60.
                        if(min>min2){
                            m--;
                            n = 60-min+min2;
                        }else{
                            n=min2-min;
                        }
                    }else if(hour==hour2){
                        // At the target hour but past its minute, the next reminder is tomorrow,
                        // so the count starts at 23 hours.
                        if(min>min2){
                            m = 23;
                            n = 60-min+min2;
                        }else{
                            m = 0;
                            n=min2-min ;
                        }
                    }else{
                        // After the target hour, the count runs across midnight, hence the added
                        // 24.
                        m=24+hour2-hour;
                        if(min>min2){
                            n = 60-min+min2;
                            m--;
                        }else{
                            n=min2-min ;
                        }
                    }
                alarmTimeTxt.setText("再过"+m+"小时"+n+"分钟提醒");

                switchImg.setImageResource(R.drawable.on);
                // The click listener reads this Boolean back to decide which way to toggle.
                switchImg.setTag(true);
            }else{
                alarmTimeTxt.setText("暂未开启用药提醒");
                switchImg.setImageResource(R.drawable.off);
                switchImg.setTag(false);
            }
        }
    }
}
