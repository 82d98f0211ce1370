/*
 * Shows the appointment-notice screen: a header with a back button above a list whose adapter is
 * built on mData, and tapping a row opens AnnounceDetailActivity with that row's AttendanceGuide
 * in the "attendanceGuide" extra. The adapter and the click handler both use the same mData field,
 * so a row position is used directly as an index into mData.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.adapter.AttendanceGuideAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.page.hospital.AnnounceDetailActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约须知
 */
public class AppointNeedKnowActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    private List<AttendanceGuide> mData = new ArrayList<>();

    private AttendanceGuideAdapter mAdapter;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "预约须知",
                R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View data) {
                        onBackPressed();
                    }
                }, null));

        mAdapter = new AttendanceGuideAdapter(context, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入预约须知详情
                Intent intent = new Intent(context,AnnounceDetailActivity.class);
                // The ListView position indexes mData directly, so mData must hold an item for
                // every row the adapter reports.
                intent.putExtra("attendanceGuide",mData.get(position));
                IntentUtil.startActivity(context,intent,null);
            }
        });


        // Logs the hospital config entry "APPOINTMENT_NOTICE". Appending "" turns a missing (null)
        // entry into the text "null", so the logger never receives null.
        LoggorUtil.v("APPOINTMENT_NOTICE",HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE") + "");
    }
}
