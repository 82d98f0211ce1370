/*
 * Registration screen that works in two steps: a valid phone number first requests a validation
 * code through UserPageOperator.getRegisterValidateCode, and only a successful request enables the
 * register button and starts a countdown on the code button. Registering sends the phone number,
 * the trimmed password and the code to UserPageOperator.register; on success the screen logs in
 * straight away through LoginPageOperator.login. The countdown is a Timer that posts to a Handler
 * once a second, and onDestroy cancels it. A tag on the password hint area records which input
 * type was set last.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    @AFWInjectView(id = R.id.getValidationNum)
    private Button validationNumBtn = null;    //获取验证码按钮


    @AFWInjectView(id = R.id.regester_confirm_btn)
    private Button registerBtn = null;         //注册按钮

    @AFWInjectView(id = R.id.phoneNumReg)
    private EditText phoneNumRegEdt = null;

    @AFWInjectView(id = R.id.passwordReg)
    private EditText passwordRegEdt = null;

    @AFWInjectView(id = R.id.validationNumEdt)
    private EditText validationNumEdt = null;      //验证码
    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;
    @AFWInjectView(id = R.id.image1)
    private ImageView passwordImageView = null;  //图片控件

    @AFWInjectView(id = R.id.layout1)
    private LinearLayout passLayout = null;//密码提示区域

    /**
     * Length of the countdown in seconds. validationNumCount counts down from this value and is
     * reset to it when a countdown ends.
     */
    private int timeInit = 179;                     //时间控制
    private int validationNumCount = timeInit;
    private ResourceHelper resHelper = ResourceHelper.getInstance();
    /**
     * Null until the first successful code request; every later successful request creates a new
     * Timer in setValidationTimeOutTitle.
     */
    private Timer mTimer;//定时器


    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "注册", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        // Starts as the string "false". The click handler converts the tag to a string before
        // parsing, so both this string and the Boolean it stores later parse correctly.
        passLayout.setTag("false");
        yjyTV.setText(getResources().getString(R.string.app_name));
        this.listener();
    }

    private void listener() {
        //密码是否可见
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false tag, including the initial string, sets the hidden password type and the
                // nosee image and stores true; a true tag sets the visible type and the see image
                // and stores false.
                boolean tag = Boolean.parseBoolean(v.getTag() + "");
                //密码不可见
                if (!tag) {
                    v.setTag(true);
                    passwordRegEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordRegEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });
        //验证码按钮点击监听
        ButtonUtil.btnEffect(validationNumBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (TouchFastUtil.isFastDoubleClick()) return;
                String phone = phoneNumRegEdt.getText().toString();
                if (CharacterUtil.isNullOrEmpty(phone)) {
                    showToast("手机号码不能为空！");
                } else if (!CommonUtil.isPhone(phone)) {
                    showToast("手机号码格式不正确！");
                } else {
                    // The code button is disabled before the request and re-enabled only on
                    // failure or when the countdown ends, so a second countdown cannot start while
                    // one is running.
                    ButtonUtil.setEnable(validationNumBtn, false);

                    UserPageOperator.getRegisterValidateCode(context, phone, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // Success starts the countdown and unlocks the register button, which
                            // listener() left disabled; failure re-enables the code button and
                            // keeps register disabled.
                            if (aBoolean) {
                                setValidationTimeOutTitle();
                                ButtonUtil.setEnable(registerBtn, true);
                            } else {
                                ButtonUtil.setEnable(validationNumBtn, true);
                                ButtonUtil.setEnable(registerBtn, false);
                            }
                        }
                    });
                }
            }
        });
        //注册按钮点击监听
        ButtonUtil.btnEffect(registerBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                final String username = phoneNumRegEdt.getText().toString();
                final String password = passwordRegEdt.getText().toString().trim();
                final String validateCode = validationNumEdt.getText().toString();
                // Checks run in order and stop at the first failure. There is no separate
                // 11-character check here, so the phone format rests on CommonUtil.isPhone alone.
                if (CharacterUtil.isNullOrEmpty(username)) {
                    showToast("手机号码不能为空！");
                } else if (!CommonUtil.isPhone(username)) {
                    showToast("手机号码输入有误！");
                } else if (CharacterUtil.isNullOrEmpty(validateCode)) {
                    showToast("验证码不能为空！");
                } else if (CharacterUtil.isNullOrEmpty(password)) {
                    showToast("密码不能为空！");
                } else if (password.length() < 6) {     //密码强度
                    showToast("密码长度至少要6位！");
                } else {//验证密码是否只含英文和数字
                    // The whole trimmed password must be ASCII letters and digits; "abc_123" gets
                    // the toast and focus moves to the password field, and no request is sent.
                    Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                    Matcher m = p.matcher(password);
                    if (!m.matches()) {
                        showToast("密码中不能包含字符或汉字");
                        passwordRegEdt.setFocusable(true);
                        passwordRegEdt.requestFocus();
                    } else {
                        // register gets the trimmed password unchanged, while the login that
                        // follows gets the lowercase MD5 of the same trimmed text.
                        UserPageOperator.register(context, username, password, validateCode, new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                if (aBoolean) {//注册成功,开始登录
                                    showToast("注册成功");
                                    // Passes true where the login screen passes false, and takes
                                    // the hospital id from HospitalManager's current hospital,
                                    // which must be set.
                                    LoginPageOperator.login(context, username, YHMd5.MD5(password).toLowerCase(), HospitalManager.getInstance().getCurrentHospital().getHospitalId(),true, new CallBackInterface<Boolean>() {
                                        @Override
                                        public void callBack(final Boolean aBoolean) {
                                            hideLoadDialog();
                                            // A failed automatic login re-enables register and
                                            // calls onBackPressed; a successful one goes to
                                            // HomeUtils.goHome.
                                            if (!aBoolean) {
                                                ButtonUtil.setEnable(registerBtn,true);
                                                onBackPressed();
                                            } else {
                                                HomeUtils.goHome(context);
                                            }
                                        }
                                    });
                                } else {
                                    ButtonUtil.setEnable(registerBtn,true);
                                }
                            }
                        });
                    }
                }


            }
        });
        // Runs after the handlers are attached, so register stays disabled until a code request
        // succeeds.
        ButtonUtil.setEnable(registerBtn,false);
    }

    @Override
    protected void onDestroy() {
        // Stops the tick task so that no more messages reach the Handler after the screen is gone;
        // mTimer is null if no code was ever requested.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置验证码控件显示时间信息
     */
    private void setValidationTimeOutTitle() {
        mTimer = new Timer();//定时器
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 1:
                        // The count is shown before it is decremented. With timeInit 179, the
                        // first tick shows "179秒" and the 179th tick shows "1秒" and brings the
                        // count to 0, which cancels the timer, resets the count and restores the
                        // button.
                        validationNumBtn.setText(validationNumCount-- + "秒");
                        if (validationNumCount == 0) {
                            mTimer.cancel();
                            validationNumCount = timeInit;
                            ButtonUtil.setEnable(validationNumBtn,true);
                            validationNumBtn.setText("获取验证码");
                        }
                        break;
                }
            }
        };
        // First run after 0 ms, then every 1000 ms until the Handler cancels the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 0, 1000);


    }
}
