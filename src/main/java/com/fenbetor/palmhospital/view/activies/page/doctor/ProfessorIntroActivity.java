/*
 * Shows a professor list loaded once from OtherPageOperator and lets the user narrow it by
 * department and by doctor name chosen in search dialogs. mDataOrigin keeps the full loaded list,
 * and mData is the filtered list the adapter displays. filter() rebuilds mData from mDataOrigin
 * using the two current selections. Department options are collected when data loads. Doctor
 * options are rebuilt from the shown list on each tap, so they reflect the department already
 * chosen.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.prescent.adapter.ProfessorIntroAdapter;
import com.fenbetor.palmhospital.prescent.custom.DoctorScheduleSearchDialog;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**专家列表
 */
public class ProfessorIntroActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.no_schedule_layout)
    private LinearLayout noScheduleLayout = null;

    private ProfessorIntroAdapter mAdapter;
    private ExceptionView noScheduleView;

    /**
     * Full result of the last load. filter() always starts from this list, so narrowing never
     * loses data.
     */
    private List<Professor> mDataOrigin = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<Professor> mData = new ArrayList<>();

    @AFWInjectView(id = R.id.layout_office)
    private LinearLayout layoutOffice;
    @AFWInjectView(id = R.id.office_tv)
    private TextView officeTv;
    @AFWInjectView(id = R.id.layout_doctor)
    private LinearLayout layoutDoctor;
    @AFWInjectView(id = R.id.doctor_tv)
    private TextView doctorTv;

    private List<String> officeNameList = new ArrayList<>();
    private List<String> doctorNameList = new ArrayList<>();
    /**
     * "全部科室" and "全部医生" act as "no filter" values. They are also the first option in each dialog
     * list, and filter() compares against the same literals.
     */
    private String selectOfficeName = "全部科室";
    private String selectDoctorName = "全部医生";

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        HeaderViewBar headerViewBar = new HeaderViewBar(context, "专家介绍", R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View param) {
                        onBackPressed();
                    }
                }, null);
        addHeader(headerViewBar);

        // The adapter receives mData itself, so each change only needs a notifyDataSetChanged
        // call.
        mAdapter = new ProfessorIntroAdapter(context, mData);
        listview.setAdapter(mAdapter);

        noScheduleView = new ExceptionView(noScheduleLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {
                dequeAllRequest();
            }
        });

        loadData();

        listener();
    }

    private void listener() {
        layoutOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffice.setEnabled(false);
                new DoctorScheduleSearchDialog(context,
                        "选择科室",
                        "请输入科室名称",
                        "科室",
                        officeNameList) {
                    @Override
                    public void itemClick(String text) {
                        // Choosing a department stores it and re-runs filter(). Any doctor
                        // selection stays in force.
                        super.itemClick(text);

                        selectOfficeName = text;

                        filter();

                    }
                };
                // The layout is re-enabled right after the dialog is constructed.
                layoutOffice.setEnabled(true);
            }
        });

        layoutDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options come from mData, the already filtered list, so after picking department
                // "A" only A's doctors are offered. Names are deduplicated, and "全部医生" always
                // comes first.
                doctorNameList.clear();
                doctorNameList.add("全部医生");
                for (Professor professor : mData) {
                    if (!doctorNameList.contains(professor.getName())) {
                        doctorNameList.add(professor.getName());
                    }
                }

                layoutDoctor.setEnabled(false);
                new DoctorScheduleSearchDialog(context,
                        "选择医生",
                        "请输入医生姓名",
                        "医生",
                        doctorNameList) {
                    @Override
                    public void itemClick(String text) {
                        super.itemClick(text);

                        selectDoctorName = text;

                        filter();

                    }
                };
                layoutDoctor.setEnabled(true);
            }
        });
    }

    /**
     * 过滤数据
     */
    private void filter() {
        // Department match is exact equality. Doctor match is a substring test on the name, so a
        // selection of "Li" keeps both "Li Ming" and "Li Hua". The contains checks, which rely on
        // Professor equality, keep an entry from being added twice.
        mData.clear();
        if ("全部科室".equals(selectOfficeName)) {
            mData.clear();
            mData.addAll(mDataOrigin);
        } else {
            for (Professor professor : mDataOrigin) {
                if (professor.getDepartmentName().equals(selectOfficeName)
                        && !mData.contains(professor)) {
                    mData.add(professor);
                }
            }
        }

        // The second pass narrows the department result rather than mDataOrigin, so both filters
        // apply together.
        if (!"全部医生".equals(selectDoctorName)) {
            List<Professor> list = new ArrayList<Professor>();
            for (Professor professor : mData) {
                if (professor.getName().contains(selectDoctorName)
                        && !list.contains(professor)) {
                    list.add(professor);
                }
            }
            mData.clear();
            mData.addAll(list);
        }

        // The header labels mirror the current selections after each filter run.
        officeTv.setText(selectOfficeName);
        doctorTv.setText(selectDoctorName);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pending requests are cancelled and the visible list is emptied before the new request is
     * sent.
     */
    private void loadData() {
        cancleAllCancle();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        OtherPageOperator.getProfessorList(context, "", "", new CallBackInterface<List<Professor>>() {
            @Override
            public void callBack(List<Professor> param) {

                mData.clear();
                mDataOrigin.clear();
                // Both lists are replaced with the response, so a repeat load does not append to
                // old data.
                mDataOrigin.addAll(param);
                mData.addAll(param);
                officeNameList.clear();
                // With an empty result the department options stay cleared, and the dialog offers
                // nothing.
                if (mData.isEmpty()) {
                    noScheduleView.showNoData(R.drawable.no_doctor, "暂无排班信息");
                } else {
                    noScheduleView.showContent();
                    officeNameList.clear();
                    officeNameList.add("全部科室");
                    // Departments are kept in first-seen order, each listed once, after the "全部科室"
                    // entry.
                    for (Professor professor : mData) {
                        if (!officeNameList.contains(professor.getDepartmentName())) {
                            officeNameList.add(professor.getDepartmentName());
                        }
                    }
                }
                // Re-applies the current selections to the fresh data so the list matches the
                // labels.
                filter();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
