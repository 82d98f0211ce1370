/*
 * Shows one department's introduction. The Department passed in the launching intent under the
 * "department" extra supplies the text, shown with its spaces stripped, and the banner image
 * loaded from its picture URL.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DepartmentInit;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class DepartmentIntroContentActivity extends BaseActivity {

	@AFWInjectView(id = R.id.department_info_tv)
	private TextView departmentInfoTv = null;
	@AFWInjectView(id = R.id.iv_head)
	private ImageView headIv = null;

	private DepartmentInit.Department department;
	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "科室介绍", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View t) {
				onBackPressed();
			}
		}, null));


		// The extra must be present, because the calls below dereference department without a null
		// check.
		department=(DepartmentInit.Department)getIntent().getSerializableExtra("department");

		// A null intro is shown as empty text. Every space character is
		// then removed from the text.
		departmentInfoTv.setText((department.getIntro()==null ? "" : department.getIntro()).replace(" ",""));
		// The same banner drawable serves as both the loading placeholder and the failure image.
		NetImageUtils.loadImage(context, headIv, department.getPicUrl(), R.drawable.department_top_banner,R.drawable.department_top_banner);
	}
}
