/*
 * Lists the user's health-exam reports newest first, grouped under year headers. initView binds
 * the adapter to mData, then picks the name to search by: the logged-in UserAuth name, else the
 * "name" intent extra, else it opens the search screen and finishes. loadData fetches by name and
 * the current user's mobile, sorts by regDate descending, and rebuilds mData so a header-only
 * report (only its year set) sits before each new year, letting the adapter render headers and
 * reports from one list.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.prescent.adapter.HealthExaminationAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HealthExaminationReportActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listView;

    /**
     * The same list instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<HealthExaminationReport> mData = new ArrayList<>();
    private HealthExaminationAdapter mAdapter;

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "体检报告", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));
        mAdapter = new HealthExaminationAdapter(context, mData);
        listView.setAdapter(mAdapter);
        UserAuth userAuth = UserManager.getInstance().getUserAuth();
        if (userAuth == null) {
            String name = getIntent().getStringExtra("name");
            if (!CharacterUtil.isNullOrEmpty(name)) {
                // No auth but a name from the search screen; the phone always comes from the
                // current user.
                loadData(name, UserManager.getInstance().getUser().getTelMobile());
            } else {
                // No name to search with, so ask for one; the search screen sends it back here as
                // the "name" extra.
                IntentUtil.startActivityWithFinish(context, HealthExaminationSearchActivity.class, null);
            }
        } else {
            loadData(userAuth.getName(), UserManager.getInstance().getUser().getTelMobile());
        }
    }

    public void loadData(String name, String phone) {
        ReportPageOperator.getHealthExamReportList(context, name, phone,new CallBackInterface<List<HealthExaminationReport>>() {
            @Override
            public void callBack(List<HealthExaminationReport> data) {
                mData.clear();
                mData.addAll(data);
                // Descending by regDate, so the newest report comes first and the year groups come
                // out newest year first.
                Collections.sort(mData, new Comparator<HealthExaminationReport>() {
                    @Override
                    public int compare(HealthExaminationReport lhs, HealthExaminationReport rhs) {
                        return rhs.getRegDate().compareTo(lhs.getRegDate());
                    }
                });
                // Group reports by year, inserting a year header before each group
                List<HealthExaminationReport> list = new ArrayList<>();
                // Null so the first report always starts a new group.
                String temp = null;
                for (int i = 0; i < mData.size(); i++) {
                    // The first four characters of the string DateUtil.dateNoFormat gives for
                    // regDate form the year key. Example: sorted years A, A, B become [header A,
                    // r1, r2, header B, r3].
                    String t = DateUtil.dateNoFormat(mData.get(i).getRegDate()).substring(0, 4);
                    if(!t.equals(temp)){
                        temp = t;
                        HealthExaminationReport report = new HealthExaminationReport();
                        report.setYear(temp);
                        list.add(report);
                        list.add(mData.get(i));
                    }else{
                        list.add(mData.get(i));
                    }
                }
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // An empty result gives the no-report view instead of an empty list.
                if(mData.isEmpty()){
                    showNOData(R.drawable.no_report,"没有找到您的体检报告");
                }else {
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }
}
