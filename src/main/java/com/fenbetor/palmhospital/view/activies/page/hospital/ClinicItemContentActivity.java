/*
 * Shows the description of one clinic item. The ClinicItem arrives as the intent extra
 * "clinicItem", is handed to OtherPageOperator.getClinicItemDetail, and its intro is written to
 * introInfoTv when that call reports back. The content view is shown before the request, so the
 * page appears while waiting.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DepartmentInit;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class ClinicItemContentActivity extends BaseActivity {
    private DepartmentInit.ClinicItem clinicItem;

    @AFWInjectView(id = R.id.intro_info_tv)
    private TextView introInfoTv = null;
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        //添加头部
        addHeader(new HeaderViewBar(context,"诊疗项目", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));

        clinicItem = (DepartmentInit.ClinicItem) getIntent().getSerializableExtra("clinicItem");
        OtherPageOperator.getClinicItemDetail(context,this.clinicItem,new CallBackInterface<Boolean>(){
            @Override
            public void callBack(Boolean aBoolean) {
                // The Boolean result is ignored. The intro is read from clinicItem, the same
                // object passed to the request, and an empty intro leaves the text view unchanged.
                if(!CharacterUtil.isNullOrEmpty(clinicItem.getIntro())) {
                    introInfoTv.setText(clinicItem.getIntro() + "");
                }
            }
        });
    }
}
