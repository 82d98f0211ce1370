/*
 * Shows the booking result: the current hospital name, the default card holder's name and card
 * number, and fixed notice and tip texts. The header's back button returns to the previous screen.
 * Its home icon calls HomeUtils.goHome.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class CheckAppointResultActivity extends BaseActivity {
    @AFWInjectView(id = R.id.hospital_name_txt)
    private TextView hospitalNameTxt;
    @AFWInjectView(id = R.id.name_txt)
    private TextView nameTxt;
    @AFWInjectView(id = R.id.card_txt)
    private TextView cardTxt;
    @AFWInjectView(id = R.id.appoint_time_txt)
    private TextView appointTimeTxt;
    @AFWInjectView(id = R.id.notice_layout)
    private LinearLayout noticeLayout;
    @AFWInjectView(id = R.id.notice_line)
    private View noticeLine;
    @AFWInjectView(id = R.id.notice_txt)
    private TextView noticeTxt;
    @AFWInjectView(id = R.id.tip_layout)
    private LinearLayout tipLayout;
    @AFWInjectView(id = R.id.tip_txt)
    private TextView tipTxt;
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The home_f icon sits on the right of the header, and the second callback below handles
        // its taps.
        addHeader(new HeaderViewBar(context, "预约结果", R.drawable.back,
                R.drawable.home_f, new CallBackInterface<View>() {

            @Override
            public void callBack(View dt) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {

            @Override
            public void callBack(View view) {
                HomeUtils.goHome(context);
            }
        }));

        // Either value may be missing. A missing current hospital or default card leaves its
        // fields below empty.
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if (hospital != null) {
            hospitalNameTxt.setText(hospital.getHospitalName());
        }
        if (defaultCard != null) {
        nameTxt.setText(defaultCard.getName());
        // Card type "1" adds the suffix "(社)". Any other value, null included, adds "(诊)". For
        // example, card number 123 with type "1" shows "123(社)".
        cardTxt.setText(defaultCard.getCardNo() + ("1".equals(defaultCard.getCardtype())? "(社)": "(诊)"));
        }

        // Both texts are fixed strings built here rather than read from the hospital or the
        // booking. The \n breaks put each numbered point on its own line.
        String noticeStr = "1.请检查当天到检查预约的自助机报到区号；\n" +
                "2.超出预约时间30分钟味道这取消预约挂号,须重新预约检查时间;\n" +
                "3.超出预约时间30分钟未报到者须拿预约号到检查室护士站另行安排。";
        String tipStr = "1.个月~3岁的患儿常规镇静,镇静钱需禁睡3个小时;" +
                "3个月一下的患儿准备奶瓶或奶嘴安抚;3岁一下先心术前患儿必须镇静检查，3岁一下配合者可不镇静检查。\n" +
                "2.镇静患者请按预约时间提前30分钟报道。\n" +
                "3.报到后请到护士站听候分诊安排。";

        // Only the notice and tip texts are set; the layouts that contain them are left as the
        // layout file defines them.
        noticeTxt.setText(noticeStr);
        tipTxt.setText(tipStr);

    }
}
