/*
 * Shows the current hospital's introduction under a banner image sized to the screen width. The
 * text comes from a request by hospital id and is shown with every space removed. A null result
 * leaves the text unset.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 医院简介
 */
public class HospitalIntroActivity extends BaseActivity {

    @AFWInjectView(id = R.id.hospital_info_tv)
    private TextView webView = null;
    @AFWInjectView(id = R.id.hospital_image)
    private ImageView hospitalImage;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "医院简介", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View t) {
                onBackPressed();
            }
        }, null));

        // 按 530:196 的宽高比铺满屏幕宽度
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) hospitalImage.getLayoutParams();
        // -1 is MATCH_PARENT. On a 1080px-wide display the height is 1080 * 196 / 530 = 399px,
        // with integer division dropping the remainder.
        ll.width = -1;
        ll.height = DensityUtil.getDisplayPoint(context).x * 196 / 530;
        hospitalImage.setLayoutParams(ll);

        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

        IndexPageOperator.getHospitalById(context, hospital.getHospitalId(), new CallBackInterface<Hospital>() {
            @Override
            public void callBack(Hospital t) {
                if (t != null) {
                    // Despite its name, webView is a TextView. getIntro() is dereferenced directly
                    // here, so a non-null hospital must carry a non-null intro.
                    webView.setText(t.getIntro().replace(" ", "") + "");
                }
            }
        });

    }
}
