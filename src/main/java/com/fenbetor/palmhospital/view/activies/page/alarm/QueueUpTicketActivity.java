/*
 * Queue-calling screen for one MessageAlarm that must arrive as the "messageAlarm" extra. Without
 * that extra, it leaves at once through onBackPressed. With it, the header text is built from the
 * name, the masked card number and a card-type tag. The sex image comes from the ID number, and
 * the queue tickets for the current date are fetched into mData. flushOne refreshes a single
 * ticket's wait number by its record id and list position. The list's empty or filled state is
 * shown through noAlarmExceptionView, not the base body view.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MessageAlarm;
import com.fenbetor.palmhospital.bean.QueueTicket;
import com.fenbetor.palmhospital.prescent.adapter.QueueTicketAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.MessagePageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QueueUpTicketActivity extends BaseActivity {
    @AFWInjectView(id = R.id.sex_imageview)
    private ImageView sexImageview;
    @AFWInjectView(id = R.id.base_msg_textview)
    private TextView baseMsgTextview;
    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    @AFWInjectView(id = R.id.no_alarm_layout)
    private LinearLayout noAlarmLayout;

    private MessageAlarm messageAlarm;
    private QueueTicketAdapter mAdapter;
    private List<QueueTicket> mData = new ArrayList<QueueTicket>();
    /**
     * Wraps noAlarmLayout to switch the ticket list between its empty and content states. Its
     * callback passed in initView has an empty body.
     */
    private ExceptionView noAlarmExceptionView;

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "排队叫号", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));

        messageAlarm = (MessageAlarm) getIntent().getSerializableExtra("messageAlarm");
        noAlarmExceptionView = new ExceptionView(noAlarmLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
            }
        });

        mAdapter = new QueueTicketAdapter(context, mData);
        listView.setAdapter(mAdapter);

        if (messageAlarm != null) {
            // The content view is shown before the fetch. Whether the list is empty is shown later
            // through noAlarmExceptionView.
            showBodyView(BodyView.CONTENT_VIEW);
            StringBuffer sb = new StringBuffer();
            sb.append(messageAlarm.getName()).append("\n");
            sb.append(CharacterUtil.characterReplace(messageAlarm.getCardNo(), 4, 3, "*")).append("\t");
            // Card type "0" gets one tag, and any other value gets the other.
            if (messageAlarm.getCardtype().equals("0")) {
                sb.append("(").append("诊").append(")");
            } else {
                sb.append("(").append("社").append(")");
            }
            baseMsgTextview.setText(sb.toString());
            // Only a result equal to this literal gives the women image. Any other result, null
            // included, gives the man image, which is the opposite default to the prescription
            // screen.
            if ("女".equals(IDentityUtil.getSexFromIDcard(messageAlarm.getIdCard()))) {
                sexImageview.setBackgroundResource(R.drawable.women);
            } else {
                sexImageview.setBackgroundResource(R.drawable.man);
            }
            // Every identity field of the passed MessageAlarm is forwarded, so the query is scoped
            // to this one card, hospital and message type.
            MessagePageOperator.getCurrenDateQueueMessage(context, messageAlarm.getCardNo(), messageAlarm.getCardtype(), messageAlarm.getHospitalId(), messageAlarm.getName(), messageAlarm.getMessageType(), new CallBackInterface<List<QueueTicket>>() {

                @Override
                public void callBack(List<QueueTicket> data) {
                    // Clear then addAll keeps the adapter's list object and replaces any earlier
                    // tickets.
                    mData.clear();
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    if (mData.isEmpty()){
                        noAlarmExceptionView.showNoData(R.drawable.no_message_alarm, "暂无消息提醒");
                    }else {
                        noAlarmExceptionView.showContent();
                    }
                }
            });
        } else {
            onBackPressed();
        }
    }

    /**
     * position must index ticket t in mData when the answer arrives, because the update is written
     * by position, not matched by record id. Only the wait number is copied, and the other fields
     * of the row stay as they were.
     */
    public void flushOne(QueueTicket t, final int position){
        MessagePageOperator.flushQueueMessage(context, t.getRecordId(), new CallBackInterface<QueueTicket>() {

            @Override
            public void callBack(QueueTicket data) {
                // A null answer leaves the row and the list unchanged.
                if (data != null){
                    mData.get(position).setWaitNumber(data.getWaitNumber());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
