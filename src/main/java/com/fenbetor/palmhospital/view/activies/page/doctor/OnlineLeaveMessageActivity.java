/*
 * Screen for writing a consultation message to the doctor whose Professor object arrives in the
 * launching intent under "professor", and for submitting it through OtherPageOperator. The submit
 * button stays disabled while the request runs. On success a toast is shown and the screen closes
 * 1.5 seconds later. On failure the button is turned back on so the user can retry. A separate
 * text link opens the feedback screen, DirectorBoxActivity.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.fb.util.Res;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**在线咨询留言
 *
 */
public class OnlineLeaveMessageActivity extends BaseActivity {

    @AFWInjectView(id = R.id.leave_msg_et)
    private EditText leaveMsgET;
    @AFWInjectView(id = R.id.fk_to_we_txt)
    private TextView fkToWeTxt;
    @AFWInjectView(id = R.id.submit_btn)
    private Button submitBtn;

    /**
     * Filled from the intent in initView and read only on submit, for its doctor id.
     */
    private Professor professor;

    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);

        HeaderViewBar headerViewBar = new HeaderViewBar(context, "在线咨询", R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View param) {
                        onBackPressed();
                    }
                }, null);
        addHeader(headerViewBar);

        professor = (Professor) getIntent().getSerializableExtra("professor");

        //打开意见反馈页面
        fkToWeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands this app's package name to the feedback library's Res helper before the
                // feedback screen is started.
                Res.setPackageName(R.class.getPackage().getName());
                IntentUtil.startActivity(context, DirectorBoxActivity.class, null);

            }
        });

        //提交按钮效果
        ButtonUtil.btnEffect(submitBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {

                //判断输入内容是否合法
                final String message = leaveMsgET.getText().toString().trim();
                // The text is trimmed first, so input that is only spaces counts as empty: a toast
                // is shown and no request is sent.
                if (message.length() < 1) {
                    showToast("请先填写咨询内容");
                } else {

                    //发起请求
                    ButtonUtil.setEnable(submitBtn, false);
                    // The button was disabled just above, so repeated taps cannot send the same
                    // message twice while this request is pending. Only the failure branch turns
                    // it back on, because success leaves the screen.
                    OtherPageOperator.onlineLeaveMessage(context, professor.getDoctorId(), message, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean param) {
                            if (param) {

                                //延时1.5秒后，跳到前一个activity
                                showToast("留言成功");
                                // The 1500 ms delay keeps the success toast visible before the
                                // screen is closed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBackPressed();
                                    }
                                }, 1500);

                            } else {
                                // Re-enabling the button lets the user retry with the text still
                                // in the box.
                                ButtonUtil.setEnable(submitBtn, true);
                                showToast("留言失败");
                            }
                        }
                    });

                }
            }
        });
    }

}
