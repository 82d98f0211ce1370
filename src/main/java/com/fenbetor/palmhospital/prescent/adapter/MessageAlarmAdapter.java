/*
 * Lists message alerts. Each message's type decides which parts of the row are visible and which
 * screen a tap opens: "Report" opens the test report screen, "Lineup" and "Lineup_med" open the
 * queue ticket screen with the message attached, and "Arrearage" opens the settlement screen. For
 * any other type, the tap opens nothing.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MessageAlarm;
import com.fenbetor.palmhospital.view.activies.page.alarm.QueueUpTicketActivity;
import com.fenbetor.palmhospital.view.activies.page.report.TestreportActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementActivity;

import java.util.List;

public class MessageAlarmAdapter extends ListAdapter<MessageAlarm> {
    public MessageAlarmAdapter(Context context, List<MessageAlarm> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.message_alarm_listview_item,parent,false);

            Holder holder=new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder=(Holder)convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder{
        @AFWInjectView(id=R.id.msg_num_left)
        TextView msgNumLeft;
        @AFWInjectView(id=R.id.msg_num_right)
        TextView msgNumRight;
        @AFWInjectView(id = R.id.deal_layout)
        private LinearLayout dealLayout;
        @AFWInjectView(id = R.id.flush_layout)
        private LinearLayout flushLayout;

        /**
         * Set on every bind and read by the click listener at tap time, so a recycled row opens
         * the message it currently shows.
         */
        private MessageAlarm messageAlarm;

        public Holder(View convertView){
            AFWInjector.getInstance().injectView(this,convertView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgType = messageAlarm.getMessageType();
                    if("Report".equals(msgType)){
                        Intent intent1 = new Intent();
                        intent1.setClass(context, TestreportActivity.class);
                        intent1.putExtra("receiveTitle", "检验报告单");
                        // The cast requires the adapter's context to be an Activity; any other
                        // Context throws ClassCastException here.
                        IntentUtil.startActivity((Activity) context, intent1, null);
                    }else if("Lineup".equals(msgType)||"Lineup_med".equals(msgType)){

                        Intent intent = new Intent();
                        intent.setClass(context, QueueUpTicketActivity.class);
                        // The whole message object is passed as an extra to the queue ticket
                        // screen.
                        intent.putExtra("messageAlarm", messageAlarm);
                        IntentUtil.startActivity((Activity) context, intent, null);
                    }else if("Arrearage".equals(msgType)){
                        Intent intent = new Intent();
                        intent.setClass(context, SettlementActivity.class);
                        intent.putExtra("receiveTitle", "门诊结算");
                        IntentUtil.startActivity((Activity) context, intent, null);
                    }
                }
            });
        }

        public void setData(MessageAlarm messageAlarm) {
            this.messageAlarm=messageAlarm;
            String msgType=messageAlarm.getMessageType();
            // "Report" and "Arrearage" show the action area and hide both count labels.
            if("Report".equals(msgType)){
                msgNumLeft.setVisibility(View.GONE);
                msgNumRight.setVisibility(View.GONE);
                dealLayout.setVisibility(View.VISIBLE);
                flushLayout.setVisibility(View.GONE);
            }else if("Lineup".equals(msgType)){
                msgNumLeft.setVisibility(View.VISIBLE);
                msgNumLeft.setText("您前面还有");
                msgNumRight.setVisibility(View.VISIBLE);
                dealLayout.setVisibility(View.GONE);
                flushLayout.setVisibility(View.GONE);
            }else if("Lineup_med".equals(msgType)){
                msgNumLeft.setVisibility(View.VISIBLE);
                msgNumLeft.setText("您前面还有");
                msgNumRight.setVisibility(View.VISIBLE);
                dealLayout.setVisibility(View.GONE);
                flushLayout.setVisibility(View.GONE);
            }else if("Arrearage".equals(msgType)){
                msgNumLeft.setVisibility(View.GONE);
                msgNumRight.setVisibility(View.GONE);
                dealLayout.setVisibility(View.VISIBLE);
                flushLayout.setVisibility(View.GONE);
            }
        }
    }
}
