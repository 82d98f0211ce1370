/*
 * Activity that lists the prescriptions the caller passes under the "medicalAlarms" extra and
 * opens MedicalAlarmPrescriptionActivity with the tapped item under the "medical" extra. All the
 * work happens in initView: header, then adapter, then list data and the empty or content state.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.prescent.adapter.MedicalRecordAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药记录：MedicalAlarmActivity 传入的 "medicalAlarms"（按月分组的处方），点击一张处方进入其药品页。
 */
public class MedicalRecordActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    private List<MedicalAlarm> mData = new ArrayList<MedicalAlarm>();
    private MedicalRecordAdapter mAdapter;

    @Override
    protected void initView() {
        // The header's back arrow does the same as the system back key.
        addHeader(new HeaderViewBar(context, "用药记录", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));
        // The adapter is given mData itself, so rows appear by filling that list and calling
        // notifyDataSetChanged.
        mAdapter = new MedicalRecordAdapter(context, mData) {
            @Override
            public void itemClick(MedicalAlarm.Medical medical) {
                Intent intent = new Intent(MedicalRecordActivity.this, MedicalAlarmPrescriptionActivity.class);
                intent.putExtra("medical", medical);
                IntentUtil.startActivity(MedicalRecordActivity.this, intent, null);
            }
        };
        listview.setAdapter(mAdapter);

        // A missing extra leaves the list empty, which leads to the no-data view below.
        List<MedicalAlarm> medicalAlarms = (List<MedicalAlarm>) getIntent().getSerializableExtra("medicalAlarms");
        if (medicalAlarms != null) {
            mData.addAll(medicalAlarms);
        }
        mAdapter.notifyDataSetChanged();
        if (mData.isEmpty()) {
            showNOData(R.drawable.no_data, "暂无用药记录");
        } else {
            showBodyView(BodyView.CONTENT_VIEW);
        }
    }
}
