/*
 * Lists queue tickets with waiting count and office name. Each row has a refresh area that asks
 * the hosting QueueUpTicketActivity to refresh that one ticket. The Holder keeps the ticket and
 * position from the last bind, so the handler passes the row's current data. The context must be
 * that activity, or the cast in the handler fails.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.QueueTicket;
import com.fenbetor.palmhospital.view.activies.page.alarm.QueueUpTicketActivity;

import java.util.List;

/**
 * 排队取号的列表数据适配器
 */
public class QueueTicketAdapter extends ListAdapter<QueueTicket> {
    public QueueTicketAdapter(Context context, List<QueueTicket> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.queue_ticket_listview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The position goes into the Holder so the refresh handler can tell the activity which row
        // to refresh.
        holder.setData(getItem(position),position);
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.msg_num)
        TextView msgNum;//候诊人数
        @AFWInjectView(id = R.id.msg_description)
        TextView msgDescription;//排队描述
        @AFWInjectView(id = R.id.flush_layout)
        View flushLayout;

        /**
         * Both fields are overwritten on every bind, so after recycling they name the item the row
         * now shows.
         */
        private QueueTicket queueTicket;
        private int position;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);
            // Registered once per row view; TouchFastUtil ignores fast repeated touches before
            // flushOne is called.
            flushLayout.setOnTouchListener(new OnTouchListenerImp(flushLayout, new CallBackInterface<View>() {
                @Override
                public void callBack(View o) {
                    if (TouchFastUtil.isFastDoubleClick()) return;
                    ((QueueUpTicketActivity) context).flushOne(queueTicket, position);
                }
            }));
        }

        public void setData(QueueTicket data, int position) {
            this.position = position;
            this.queueTicket = data;
            msgNum.setText(data.getWaitNumber() + "");
            msgDescription.setText(data.getOfficeName());
        }
    }
}
