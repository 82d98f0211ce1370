/*
 * Department introduction page. A left list of departments is loaded through
 * getHospitalDepartmentList, and the right side shows the current department's intro, team and
 * clinic items. departmentInit is the shared state: its first department is the current one, and
 * flushData redraws every panel from it. Tapping a department makes it current, requests its
 * details, and calls flushData when they arrive. Tapping the intro opens
 * DepartmentIntroContentActivity, and tapping a clinic item opens ClinicItemContentActivity.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DepartmentInit;
import com.fenbetor.palmhospital.prescent.adapter.ClinicAdapter;
import com.fenbetor.palmhospital.prescent.adapter.DepartmentLeftAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentIntroActivity extends BaseActivity {
    @AFWInjectView(id = R.id.department_list_view)
    private ListView departmentListView = null;


    private ClinicAdapter clinicAdapter;
    @AFWInjectView(id = R.id.clinic_list_view)
    private ListView clinicListView;

    private DepartmentLeftAdapter departmentLeftAdapter;
    /**
     * Backs departmentLeftAdapter; it is cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<DepartmentInit.Department> departmentList = new ArrayList();
    /**
     * Set by the list callback; click handlers and flushData read the current department from it.
     */
    private DepartmentInit departmentInit = null;

    @AFWInjectView(id = R.id.department_info_tv)
    private TextView departmentInfoTv = null;
    @AFWInjectView(id = R.id.team_info_tv)
    private TextView teamInfoTv = null;

    private List<DepartmentInit.ClinicItem> clinicItemList = new ArrayList<>();

    @AFWInjectView(id = R.id.intro_layout)
    private LinearLayout introLayout = null;
    @AFWInjectView(id = R.id.no_intro_layout)
    private LinearLayout noIntroLayout = null;
    @AFWInjectView(id = R.id.no_team_layout)
    private LinearLayout noTeamLayout = null;
    @AFWInjectView(id = R.id.no_clinic_layout)
    private LinearLayout noClinicLayout = null;



    @Override
    protected void initView() {
        //添加头部
        addHeader(new HeaderViewBar(context,"科室介绍", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));

        departmentLeftAdapter = new DepartmentLeftAdapter(context,departmentList);
        departmentListView.setAdapter(departmentLeftAdapter);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentInit.Department target = departmentList.get(position);
                for(DepartmentInit.Department department : departmentList){
                    // Selection is decided by departmentId equality, so every department sharing
                    // the tapped id is highlighted.
                    department.setSelected(department.getDepartmentId().equals(target.getDepartmentId()));
                }

                // The department becomes current before the detail request, so that request and
                // the flushData it triggers work on it.
                departmentInit.setFirstDepartment(target);
                OtherPageOperator.getHospitalDepartmentDetail(context,departmentInit,new CallBackInterface<Boolean>(){
                    @Override
                    public void callBack(Boolean aBoolean) {
                        flushData();
                    }
                });

                // Runs straight away, so the highlight moves before the details return.
                departmentLeftAdapter.notifyDataSetChanged();
            }
        });

        clinicAdapter = new ClinicAdapter(context,clinicItemList);
        clinicListView.setAdapter(clinicAdapter);
        clinicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,ClinicItemContentActivity.class);
                // Sent under the key "clinicItem", the key ClinicItemContentActivity reads.
                intent.putExtra("clinicItem", (Serializable)clinicItemList.get(position));
                IntentUtil.startActivity(context,intent,null);
            }
        });

        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DepartmentIntroContentActivity.class);
                intent.putExtra("department",departmentInit.getFirstDepartment());
                IntentUtil.startActivity(context,intent,null);
            }
        });

        OtherPageOperator.getHospitalDepartmentList(context, new CallBackInterface<DepartmentInit>() {
            @Override
            public void callBack(DepartmentInit  departmentData) {
                departmentInit = departmentData;

                // A null result shows the empty page. Otherwise the selection flags are set before
                // the list is copied into departmentList.
                if(departmentData != null){
                    departmentList.clear();

                    if(departmentInit.getFirstDepartment() != null) {
                        for (DepartmentInit.Department department : departmentData.getDepartmentList()) {
                            department.setSelected(department.getDepartmentId().equals(departmentData.getFirstDepartment().getDepartmentId()));
                        }
                    }

                    departmentList.addAll(departmentData.getDepartmentList());
                    departmentLeftAdapter.notifyDataSetChanged();

                    // flushData reads fields of the first department, so without one only the
                    // intro area switches to its empty layout.
                    if(departmentInit.getFirstDepartment() != null) {
                        flushData();
                    } else {
                        introLayout.setVisibility(View.GONE);
                        noIntroLayout.setVisibility(View.VISIBLE);
                    }
                    showBodyView(BodyView.CONTENT_VIEW);
                }else{
                    showNOData(R.drawable.no_clinic,"暂无科室介绍");
                }
            }
        });
    }

    /**
     * Redraws the intro, team and clinic sections from departmentInit's first department, which
     * must not be null. Each section swaps between its content and its empty layout. For the intro
     * the whole introLayout is hidden; for the team only teamInfoTv is hidden.
     */
    public void flushData(){
        DepartmentInit.Department department = departmentInit.getFirstDepartment();

        if(CharacterUtil.isNullOrEmpty(department.getIntro())){
            departmentInfoTv.setText("");
            introLayout.setVisibility(View.GONE);
            noIntroLayout.setVisibility(View.VISIBLE);
        }else{
            String departmentIntro = department.getIntro();
            departmentInfoTv.setText(departmentIntro);
            introLayout.setVisibility(View.VISIBLE);
            noIntroLayout.setVisibility(View.GONE);
        }

        if(CharacterUtil.isNullOrEmpty(department.getTeam())){
            teamInfoTv.setText("");
            noTeamLayout.setVisibility(View.VISIBLE);
            teamInfoTv.setVisibility(View.GONE);
        }else{
            String team = department.getTeam();
            teamInfoTv.setText(team);
            noTeamLayout.setVisibility(View.GONE);
            teamInfoTv.setVisibility(View.VISIBLE);
        }

        clinicItemList.clear();
        // Refilled in place, then clinicAdapter.notifyDataSetChanged is called.
        clinicItemList.addAll(departmentInit.getFirstDepartmentClinicItemList());
        clinicAdapter.notifyDataSetChanged();
        if(clinicItemList.isEmpty()){
            noClinicLayout.setVisibility(View.VISIBLE);
            clinicListView.setVisibility(View.GONE);
        }else{
            noClinicLayout.setVisibility(View.GONE);
            clinicListView.setVisibility(View.VISIBLE);
        }


        //简介超过三行时截断并以省略号结尾
        ViewTreeObserver observer = departmentInfoTv.getViewTreeObserver();
        // The line count is only known after layout, so the truncation waits for a global layout
        // pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // The observer is fetched again because the one captured earlier may no longer be
                // alive. Removing the listener makes it run only once, so the setText below does
                // not trigger another truncation.
                ViewTreeObserver obs = departmentInfoTv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                if(departmentInfoTv.getLineCount() > 3){
                    // If getLineEnd(2) is 120, the first 116 characters plus "..." are kept.
                    int lineEndIndex = departmentInfoTv.getLayout().getLineEnd(2);
                    String text = departmentInfoTv.getText().toString().substring(0, lineEndIndex - 4) + "...";
                    departmentInfoTv.setText(text);
                }
            }
        });
    }
}
