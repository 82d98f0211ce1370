/*
 * Search form for exam reports by patient name: shows the current user's mobile and current
 * hospital, and prefills the name saved under "REPORT_NAME". On query it saves the entered name,
 * opens HealthExaminationReportActivity with it as the "name" extra and finishes itself. The
 * report list sends users here when there is no UserAuth and no name, so the name carried in the
 * intent is what lets that screen search.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 输入姓名查询
 */
public class HealthExaminationSearchActivity extends BaseActivity {

    @AFWInjectView(id = R.id.et_name)
    private EditText etName = null;//姓名
    @AFWInjectView(id = R.id.tv_tel)
    private TextView tvTel = null;
    @AFWInjectView(id = R.id.tv_hosname)
    private TextView tvHospitalName = null;
    @AFWInjectView(id = R.id.btn_query)
    private Button queryBtn = null;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "体检报告", R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View realData) {
                        onBackPressed();
                    }
                }, null));

        ButtonUtil.btnEffect(queryBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                // Debounce so a double tap does not start the report list twice.
                if(!TouchFastUtil.isFastDoubleClick()){
                    String name = etName.getText().toString();
                    // Only an empty field is rejected; whitespace-only text counts as a name and
                    // is searched.
                    if(name != null && name.length()==0){
                        showToast("请输入姓名");
                    }else if(name != null && name.length()>0){
                        // Saved so the next visit prefills the field from the same key read below.
                        SharedPreferencesUtil.add("REPORT_NAME", name);
                        Map<String,Object> mapName = new HashMap<String,Object>();
                        mapName.put("name",etName.getText().toString());
                        // Finishing means Back from the report list skips this form; the "name"
                        // key is the extra that screen reads.
                        IntentUtil.startActivityWithFinish(context, HealthExaminationReportActivity.class, mapName);
                    }
                }
            }
        });

        // Prefixing "" makes a null value show as the text "null" rather than throwing.
        tvTel.setText(""+UserManager.getInstance().getUser().getTelMobile());
        tvHospitalName.setText(""+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        String name = SharedPreferencesUtil.get("REPORT_NAME");

        // Prefills the last searched name, or leaves the field blank when none was saved.
        etName.setText(CharacterUtil.isNullOrEmpty(name)?"":name);
        etName.setHint("姓名");
    }

}
