/*
 * Shows the title and body of one announcement or visit guide passed in by the list screens. The
 * item arrives as a serialized extra under attendanceGuide and is handed to
 * OtherPageOperator.getAnnounceDetail, whose callback then fills the two text views from that same
 * object.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class AnnounceDetailActivity extends BaseActivity {

    @AFWInjectView(id = R.id.tv_title)
    private TextView tvTitle = null;

    @AFWInjectView(id = R.id.intro_info_tv)
    private TextView introInfoTv = null;

    private AttendanceGuide attendanceGuide = null;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "注意事项", R.drawable.back, 0, new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        onBackPressed();
                    }
                }
                , null));
        attendanceGuide = (AttendanceGuide) getIntent().getSerializableExtra("attendanceGuide");
        // The Boolean result is ignored and the text is read from attendanceGuide itself. The body
        // is set only when its content is non-empty; otherwise the layout's own text stays.
        OtherPageOperator.getAnnounceDetail(context, attendanceGuide, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean obj) {
                tvTitle.setText(attendanceGuide.getTitle() + "");
                if (!CharacterUtil.isNullOrEmpty(attendanceGuide.getContent())) {
                    introInfoTv.setText(attendanceGuide.getContent() + "");
                }
            }
        });
    }
}
