/*
 * Fills a health-education page from four separate OtherPageOperator requests: ward areas and
 * daily schedule times, the doctors list, the rules text and the disease list. initView shows the
 * content body, adds the header, and binds each ListView to an adapter over its own list. Only
 * then does loadData start the requests, so the replies can land in any order. Each list reply
 * replaces its backing list's contents, notifies its adapter, then resizes its ListView to the new
 * rows.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDisease;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;
import com.fenbetor.palmhospital.bean.HealthEduEnvironment;
import com.fenbetor.palmhospital.prescent.adapter.HealthEduDiseaseAdapter;
import com.fenbetor.palmhospital.prescent.adapter.HealthEduDoctorsAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthEducationActivity extends BaseActivity {

    @AFWInjectView(id = R.id.tv_shitang)
    private TextView shitangTv;

    @AFWInjectView(id = R.id.tv_wc)
    private TextView wcTv;

    @AFWInjectView(id = R.id.tv_yihu)
    private TextView yihuTv;

    @AFWInjectView(id = R.id.tv_huanyao)
    private TextView huanyaoTv;

    @AFWInjectView(id = R.id.tv_eatingTime)
    private TextView eatingTimeTv;

    @AFWInjectView(id = R.id.tv_zuoxi)
    private TextView zuoxiTv;

    @AFWInjectView(id = R.id.tv_chafang)
    private TextView chafangTv;

    @AFWInjectView(id = R.id.tv_zhiliao)
    private TextView zhiliaoTv;

    @AFWInjectView(id = R.id.tv_rules)
    private TextView rulesTv;

    @AFWInjectView(id = R.id.lv_doctor)
    private ListView listViewYihu;
    private HealthEduDoctorsAdapter mDoctorsAdapter;
    /**
     * Backing list for the doctor ListView. Its contents are replaced on each doctors reply, but
     * the list object itself is kept.
     */
    private List<HealthEduDoctor> mData = new ArrayList<>();

    @AFWInjectView(id = R.id.lv_disease)
    private ListView listViewDisease;
    private HealthEduDiseaseAdapter mDiseaseAdapter;
    private List<HealthEduDisease> mDiseaseData = new ArrayList<>();

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "健康宣教", R.drawable.back, 0, new CallBackInterface<View>() {

            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));

        // Adapters are attached to the still-empty lists first. The callbacks later mutate these
        // same list objects, which is what lets notifyDataSetChanged pick up the new rows.
        mDoctorsAdapter = new HealthEduDoctorsAdapter(context, mData);
        listViewYihu.setAdapter(mDoctorsAdapter);

        mDiseaseAdapter = new HealthEduDiseaseAdapter(context, mDiseaseData);
        listViewDisease.setAdapter(mDiseaseAdapter);

        loadData();
    }

    private void loadData(){

        OtherPageOperator.getHealthEduArea(context,new CallBackInterface<HealthEduEnvironment>() {
            @Override
            public void callBack(HealthEduEnvironment para) {
                // Concatenating with "" turns each value into text; a null field is shown as the
                // word null.
                shitangTv.setText(""+para.getShitangArea());
                wcTv.setText(""+para.getWcArea());
                yihuTv.setText(""+para.getYihuArea());
                huanyaoTv.setText(""+para.getHuanyaoArea());
                eatingTimeTv.setText(""+para.getEatingTime());
                zuoxiTv.setText(""+para.getZuoxiTime());
                chafangTv.setText(""+para.getChafangTime());
                zhiliaoTv.setText(""+para.getZhiliaoTime());
            }
        });

        OtherPageOperator.getHealthEduDoctorsList(context, new CallBackInterface<List<HealthEduDoctor>>() {
            @Override
            public void callBack(List<HealthEduDoctor> para) {
                // clear then addAll keeps the adapter's list reference while swapping its
                // contents, so duplicates never pile up across replies.
                mData.clear();
                mData.addAll(para);
                mDoctorsAdapter.notifyDataSetChanged();
                // The height is recomputed after the notify so it is measured from the refreshed
                // rows.
                DensityUtil.setListViewHeightBasedOnChildren(listViewYihu);
            }
        });

        OtherPageOperator.getHealthRules(context, new CallBackInterface<String>() {
            @Override
            public void callBack(String para) {
                // The rules text goes into a single TextView; a null reply shows as the word null.
                rulesTv.setText(""+para);
            }
        });

        OtherPageOperator.getHealthEduDiseaseList(context, new CallBackInterface<List<HealthEduDisease>>() {
            @Override
            public void callBack(List<HealthEduDisease> para) {
                // Same replace-notify-resize sequence as the doctors list, for the disease
                // ListView.
                mDiseaseData.clear();
                mDiseaseData.addAll(para);
                mDiseaseAdapter.notifyDataSetChanged();
                DensityUtil.setListViewHeightBasedOnChildren(listViewDisease);
            }
        });
    }
}
