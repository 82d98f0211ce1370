/*
 * Collects a three-part doctor rating and a free-text comment, then submits them with the
 * EvaluationDoctorNeed received in the launching intent. initView sets up the header and comment
 * box, reads that object and then calls listener to wire every handler. The commit handler first
 * requires a nonzero rating on all three bars, maps each to "1", "3" or "5", and sends them
 * through EvaluationPageOperator. On success the activity returns RESULT_OK and closes; on failure
 * the button is re-enabled for another try.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.EvaluationDoctorNeed;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.EvaluationPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class EvaluationDoctorRegisterActivity extends BaseActivity {

    /**
     * Each view field starts null and is dereferenced in initView and listener, so it must be
     * filled from its annotation id before initView runs.
     */
    @AFWInjectView(id = R.id.commit_btn)
    private Button commitBtn = null;
    @AFWInjectView(id = R.id.comments_et)
    private EditText commentsET = null;
    @AFWInjectView(id = R.id.ratingBar1)
    private RatingBar ratingBar1 = null;
    @AFWInjectView(id = R.id.text1)
    private TextView text1 = null;
    @AFWInjectView(id = R.id.ratingBar2)
    private RatingBar ratingBar2 = null;
    @AFWInjectView(id = R.id.text2)
    private TextView text2 = null;
    @AFWInjectView(id = R.id.ratingBar3)
    private RatingBar ratingBar3 = null;
    @AFWInjectView(id = R.id.text3)
    private TextView text3 = null;
    /**
     * Label colours indexed by tier: 0 for ratings below 3, 1 for below 5, 2 for 5.
     */
    private int[] colors = {Color.rgb(0xe8, 0x4c, 0x32), Color.rgb(0x6e, 0xb6, 0xe8), Color.rgb(0x62, 0xc0, 0x82)};

    /**
     * Taken from the intent in initView and passed unchanged to the submit call; null if the
     * launching intent lacked the extra.
     */
    private EvaluationDoctorNeed evaluationDoctorNeed;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The back icon's callback routes through onBackPressed, so leaving via the header behaves
        // like the system back key.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View result) {
                onBackPressed();
            }
        }, null));

        // Turns the comment box into a wrapping multi-line area whose text starts at the top
        // rather than scrolling sideways on one line.
        commentsET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentsET.setGravity(Gravity.TOP);
        commentsET.setHorizontallyScrolling(false);
        commentsET.setSingleLine(false);

        // The key must match the launching code's key, otherwise this is null and the submit call
        // receives null.
        evaluationDoctorNeed = (EvaluationDoctorNeed) getIntent().getSerializableExtra("evaluationDoctorNeed");

        // Runs last so the handlers attach only after the header and comment box are configured.
        listener();
    }

    private void listener() {

        ButtonUtil.btnEffect(commitBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View result) {
                //防止快速重复点击
                if (!TouchFastUtil.isFastDoubleClick()) {

                    // Checks run in bar order, so only the first unrated bar gets a toast and
                    // nothing is submitted while any bar is at 0.
                    if (ratingBar1.getRating() == 0) {
                        showToast("请对服务态度进行评价");
                        return;
                    }else if (ratingBar2.getRating() == 0) {
                        showToast("请对工作效率进行评价");
                        return;
                    }else if (ratingBar3.getRating() == 0) {
                        showToast("请对就诊效果进行评价");
                        return;
                    }

                    // Maps the float rating to a score string: 0.5 to 2 gives "1", 2.5 or 3.5
                    // gives "3" because the first test wins, and 4 or more gives "5".
                    String evaluationOne = "1";
                    if(ratingBar1.getRating() > 2 && ratingBar1.getRating() < 4){
                        evaluationOne = "3";
                    }else if(ratingBar1.getRating() > 3){
                        evaluationOne = "5";
                    }

                    String evaluationTwo = "1";
                    if(ratingBar2.getRating() > 2 && ratingBar2.getRating() < 4){
                        evaluationTwo = "3";
                    }else if(ratingBar2.getRating() > 3){
                        evaluationTwo = "5";
                    }

                    String evaluationThree = "1";
                    if(ratingBar3.getRating() > 2 && ratingBar3.getRating() < 4){
                        evaluationThree = "3";
                    }else if(ratingBar3.getRating() > 3){
                        evaluationThree = "5";
                    }

                    // Leading and trailing whitespace is trimmed; an empty comment is still
                    // submitted.
                    String comments = commentsET.getText().toString().trim();

                    // Disabled before the asynchronous submit so repeated taps cannot resend; only
                    // the failure branch below re-enables it.
                    ButtonUtil.setEnable(commitBtn, false);
                    //提交评分
                    EvaluationPageOperator.submitEvaluationDoctorForm(context, evaluationDoctorNeed, evaluationOne, evaluationTwo, evaluationThree, comments, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // On success the original intent is handed back with RESULT_OK so the
                            // caller can react to the finished evaluation.
                            if (aBoolean) {
                                setResult(RESULT_OK, getIntent());
                                //通过统一的方法关闭Activity
                                IntentUtil.finishActivity(context);
                            }else{
                                ButtonUtil.setEnable(commitBtn, true);
                            }
                        }
                    });
                }
            }
        });

        // Updates the label on every change: a rating of 2.5 gets tier 0, 3 to 4.5 tier 1, and
        // only 5 tier 2.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating < 3){
                    text1.setText("不满意");
                    text1.setTextColor(colors[0]);
                }else if(rating < 5){
                    text1.setText("满意");
                    text1.setTextColor(colors[1]);
                }else{
                    text1.setText("非常满意");
                    text1.setTextColor(colors[2]);
                }
            }
        });

        // Same tier rule as the first bar, applied to the second bar's label.
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating < 3){
                    text2.setText("不满意");
                    text2.setTextColor(colors[0]);
                }else if(rating < 5){
                    text2.setText("满意");
                    text2.setTextColor(colors[1]);
                }else{
                    text2.setText("非常满意");
                    text2.setTextColor(colors[2]);
                }
            }
        });

        // Same tier rule again, for the third bar's label.
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating < 3){
                    text3.setText("不满意");
                    text3.setTextColor(colors[0]);
                }else if(rating < 5){
                    text3.setText("满意");
                    text3.setTextColor(colors[1]);
                }else{
                    text3.setText("非常满意");
                    text3.setTextColor(colors[2]);
                }
            }
        });

    }
}
