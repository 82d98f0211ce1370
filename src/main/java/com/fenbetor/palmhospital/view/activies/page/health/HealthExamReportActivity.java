/*
 * Shows one outpatient exam report passed in the Intent under "healthMzExamReport". It displays
 * the exam name, the diagnosis conclusion and description, the exam date, the default card holder
 * and the current hospital. initView does all the work synchronously from the intent object and
 * the card and hospital managers, with no request.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;

/**
 * 功能描述： 非住院患者健康档案--检查报告
 */

public class HealthExamReportActivity extends BaseActivity {

    @AFWInjectView(id = R.id.conclusionTV)
    private TextView conclusionTV;//诊断结论

    @AFWInjectView(id = R.id.describeTV)
    private TextView describeTV;//诊断描述

    @AFWInjectView(id = R.id.date)
    private TextView dateTv;//日期

    @AFWInjectView(id = R.id.username)
    private TextView nameTv;

    @AFWInjectView(id = R.id.tv_cardnum)
    private TextView cardNoTv;

    @AFWInjectView(id = R.id.tv_cardtype)
    private TextView cardTypeTv;

    @AFWInjectView(id = R.id.seperate_view)
    private View seperateView;

    @AFWInjectView(id = R.id.hospital_name)
    private TextView hospitalTv;

    @AFWInjectView(id = R.id.project_name)
    private TextView checkItemNameTV;

    @AFWInjectView(id = R.id.look_image_layout)
    private LinearLayout lookImageLayout;

    @AFWInjectView(id = R.id.qr_layout)
    public LinearLayout qrLayout;

    @AFWInjectView(id = R.id.qr_content)
    public TextView qrContent;

    private HealthMzExamReport healthMzExamReport;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "检查报告", R.drawable.back, 0, new CallBackInterface<View>() {

            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));


        // The extra is cast directly, so the activity must be started with a HealthMzExamReport
        // under this key.
        healthMzExamReport = (HealthMzExamReport) getIntent().getSerializableExtra("healthMzExamReport");
        checkItemNameTV.setText("");
        // Prefixing "" before trim means a null exam name displays as "null" rather than failing
        // on trim.
        checkItemNameTV.setText((""+healthMzExamReport.getExamName()).trim());
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if(defaultCard!=null) {
            nameTv.setText(defaultCard.getName());
            cardNoTv.setText(defaultCard.getCardNo());
            // Card type "1" gets the (社) tag; any other value gets (诊).
            cardTypeTv.setText(defaultCard.getCardtype().equals("1") ? "(社)" : "(诊)");
        }

        String date = "";
        try {
            // Same conversion as the lab report screen: dateNoFormat, then the first eight
            // characters are read as yyyyMMdd, so 20150910 becomes 2015-09-10. On a ParseException
            // the catch only logs, so the label is set to an empty string.
            date = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthMzExamReport.getParticipantTime()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateTv.setText(date);
        hospitalTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());

        conclusionTV.setText("");
        describeTV.setText("");
        checkItemNameTV.setText((""+healthMzExamReport.getExamName()).trim());
        // The conclusion label shows getPatientCondition and the description label shows
        // getDescription, both trimmed after the "" prefix.
        conclusionTV.setText((""+healthMzExamReport.getPatientCondition()).trim());
        describeTV.setText((""+healthMzExamReport.getDescription()).trim());
    }


}
