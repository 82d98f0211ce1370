/*
 * Shows the detail of one medication entry, which must arrive as the "medical" extra. The header
 * fields show its charge date and illness, and the list shows the prescription items fetched for
 * it. The default card's number and name are shown, with a head image chosen by the sex read from
 * its ID number. mData backs the adapter and is refilled when getPresceiptionIllnessDetail
 * answers. An empty answer switches to the base class's no-data view.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.bean.MedicalAlarmPrecription;
import com.fenbetor.palmhospital.prescent.adapter.MedicalAlarmPrescriptionAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.MedicalAlarmPopwindow;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.MedicalPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MedicalAlarmPrescriptionActivity extends BaseActivity{
    @AFWInjectView(id = R.id.tv_date)
    private TextView tvDate;
    @AFWInjectView(id = R.id.tv_illness)
    private TextView tvIllness;
    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    @AFWInjectView(id = R.id.iv_head)
    private ImageView ivHead;
    @AFWInjectView(id = R.id.tv_name)
    private TextView tvName;
    @AFWInjectView(id = R.id.tv_carno)
    private TextView tvCarno;

    private MedicalAlarm.Medical medical;
    private MedicalAlarmPrescriptionAdapter mAdapter;
    private List<MedicalAlarmPrecription> mData = new ArrayList<MedicalAlarmPrecription>();

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "用药提醒", R.drawable.back, R.drawable.alarm_more, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    new MedicalAlarmPopwindow(data, context);
                }
            }
        }));
        // This is a precondition: the screen must be started with a Medical under "medical", as
        // MedicalAlarmActivity does, because it is used at once without a null check.
        medical = (MedicalAlarm.Medical) getIntent().getSerializableExtra("medical");
        tvDate.setText(medical.getChargeDate());
        tvIllness.setText(medical.getIllness());
        mAdapter = new MedicalAlarmPrescriptionAdapter(context, mData);
        listView.setAdapter(mAdapter);

        // The whole entry is handed to the detail query, not just its date or illness.
        MedicalPageOperator.getPresceiptionIllnessDetail(context, medical, new CallBackInterface<List<MedicalAlarmPrecription>>() {
            @Override
            public void callBack(List<MedicalAlarmPrecription> data) {
                // Clear then addAll keeps the same list object the adapter holds.
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                // An empty answer shows the no-data image and message in place of the content
                // view, so the empty list is never displayed.
                if (mData.isEmpty()){
                    showNOData(R.drawable.pause_medical_alarm, "暂无用药提醒");
                }else {
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });

        // The card fields are filled only when a default card exists. Otherwise the name, number
        // and head image keep their layout defaults.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        if (card != null) {
            tvCarno.setText(card.getCardNo());
            tvName.setText(card.getName());
            // The literal comes first, so a null sex result does not throw and falls to the else
            // branch. Any result other than this literal, null included, gives the women image.
            if ("男".equals(IDentityUtil.getSexFromIDcard(card.getIdCard()))) {
                ivHead.setImageResource(R.drawable.man);
            } else {
                ivHead.setImageResource(R.drawable.women);
            }
        }
    }

}
