/*
 * Displays one lab test report passed in through the Intent under "health", either a HealthMzCheck
 * or a HealthZyCheck record. initView copies the report's sub-items into mData, formats its
 * participant time as yyyy-MM-dd into the date label, and fills the project name. It then adds the
 * header, the patient's card fields and the current hospital name before binding
 * HealthCheckAdapter to mData. No request is made; everything comes from the intent and the card
 * and hospital managers.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;
import com.fenbetor.palmhospital.prescent.adapter.HealthCheckAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HealthCheckActivity extends BaseActivity {
    private ListAdapter mAdapter;
    /**
     * Typed as HealthZyCheck's nested item list, yet filled by both branches, so
     * getMzCheckSubItems must yield items of this same nested type.
     */
    private List<HealthZyCheck.HealthMzCheckItem> mData = new ArrayList<>();

    @AFWInjectView(id = R.id.report_detail_list)
    private ListView listview=null;

    @AFWInjectView(id = R.id.date)
    private TextView dateTv;

    @AFWInjectView(id = R.id.project_name)
    private TextView projectNameTv;

    @AFWInjectView(id = R.id.username)
    private TextView usernameTv;

    @AFWInjectView(id = R.id.tv_cardnum)
    private TextView cardNoTv;

    @AFWInjectView(id = R.id.tv_cardtype)
    private TextView cardTypeTv;

    @AFWInjectView(id = R.id.hospital_name)
    private TextView hospitalNameTv;

    @AFWInjectView(id = R.id.qr_layout)
    public LinearLayout qrLayout;

    private Health health;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        health = (Health)getIntent().getSerializableExtra("health");
        String participantTime = "";
        // Any Health that is not a HealthMzCheck is cast to HealthZyCheck in the else branch.
        if(health instanceof HealthMzCheck) {
            HealthMzCheck mzcheck = (HealthMzCheck)health;
            mData.addAll(mzcheck.getMzCheckSubItems());
            try {
                // The raw time goes through dateNoFormat, and its first eight characters are
                // reformatted from yyyyMMdd. For example, a result starting 20150910 becomes
                // 2015-09-10. On a ParseException, the finally block still sets the label, leaving
                // it empty.
                participantTime = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(mzcheck.getParticipantTime()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                dateTv.setText(participantTime);
            }

            projectNameTv.setText(mzcheck.getClassName() + "");

        }
        else {
            HealthZyCheck zycheck = (HealthZyCheck)health;
            mData.addAll(zycheck.getZyCheckSubItems());
            try {
                // Same date conversion as the other branch, applied to the HealthZyCheck
                // participant time.
                participantTime = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(zycheck.getParticipantTime()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                dateTv.setText(participantTime);
            }

            projectNameTv.setText(zycheck.getClassName() + "");

        }
        addHeader(new HeaderViewBar(context, "检验报告", R.drawable.back, 0, new CallBackInterface<View>() {

            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if(defaultCard!=null) {
            usernameTv.setText(defaultCard.getName());
            cardNoTv.setText(defaultCard.getCardNo());
            // Card type "1" gets the (社) tag; every other value gets (诊).
            cardTypeTv.setText(defaultCard.getCardtype().equals("1") ? "(社)" : "(诊)");
        }
        hospitalNameTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        // The adapter is built after mData is filled, so the list shows all sub-items on first
        // layout without needing notifyDataSetChanged.
        mAdapter = new HealthCheckAdapter(context, mData);
        listview.setAdapter(mAdapter);
    }

}
