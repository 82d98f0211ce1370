/*
 * Lets the user set a new password after phone verification, using the phone number and
 * verification code passed in by the launching screen. initView reads both values from the intent,
 * seeds the two visibility toggles and wires the listeners. Each toggle switches its own field
 * between masked and plain text. The confirm button checks both fields in a fixed order, then
 * sends the lower-cased MD5 string of the new password together with the phone and code. On
 * success it returns to login when no user is signed in; on failure it re-enables the button so
 * the user can try again.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {
    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;

    @AFWInjectView(id = R.id.password_et)
    private EditText passwordET = null;


    @AFWInjectView(id = R.id.password_et_)
    private EditText passwordET_ = null;

    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn = null;

    @AFWInjectView(id = R.id.image1)
    private ImageView passwordImageView = null;
    @AFWInjectView(id = R.id.layout1)
    private LinearLayout passLayout = null;

    @AFWInjectView(id = R.id.image2)
    private ImageView passwordImageView_ = null;
    @AFWInjectView(id = R.id.layout2)
    private LinearLayout passLayout_ = null;

    /**
     * Read from the launching intent in initView and handed unchanged to the reset request, so a
     * missing extra is passed on as null.
     */
    private String phone, vCode;


    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "密码重置", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));

        phone = getIntent().getStringExtra("phone");
        vCode = getIntent().getStringExtra("vCode");
        // The tags start as the string "false"; the click handlers read them through
        // Boolean.parseBoolean on their text form, so both this initial string and the Boolean
        // values stored later parse correctly.
        passLayout.setTag("false");
        passLayout_.setTag("false");
        yjyTV.setText(getResources().getString(R.string.app_name));

        listener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "EditPassword");
    }


    private void listener() {
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns either a String or a Boolean tag into text; a null
                // tag becomes "null", which parses as false.
                boolean tag = Boolean.parseBoolean("" + v.getTag());

                // When the tag is false it becomes true, the field is masked and the nosee icon is
                // shown; when it is true the field shows plain text with the see icon. Starting
                // from "false", the first tap therefore masks the field.
                if (!tag) {
                    v.setTag(true);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });
        passLayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = Boolean.parseBoolean("" + v.getTag());

                if (!tag) {
                    v.setTag(true);
                    passwordET_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordImageView_.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordET_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordImageView_.setBackgroundResource(R.drawable.see);
                }
            }
        });
        // Checks stop at the first failure, each with its own message: new password empty, new
        // password under 6 characters, confirmation empty, confirmation under 6, mismatch, then
        // the character check. For example, "abc12" stops at the length check before the
        // confirmation is read.
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {

                // Trimming means spaces at either end are not counted, so "  abc123 " passes as
                // six characters.
                String password = passwordET.getText().toString().trim();
                String password_ = passwordET_.getText().toString().trim();
                if (password == null || password.equals("")) {
                    showToast("新密码不为空");
                } else if (password.length() < 6) {
                    showToast("新密码长度至少要6位");
                } else if (password_ == null || password_.equals("")) {
                    showToast("确认密码不为空");
                } else if (password_.length() < 6) {
                    showToast("确认密码长度至少要6位");
                } else if (!password.equals(password_)) {
                    showToast("密码前后不一致");
                    // Focus moves to the confirmation field so the user can retype it directly.
                    passwordET_.setFocusable(true);
                    passwordET_.requestFocus();
                } else {
                    // The whole string must consist of ASCII letters and digits: "abc123" passes,
                    // while "abc_123" or any Chinese character fails. Only the first field is
                    // checked, because both fields are equal by this point.
                    Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                    Matcher m = p.matcher(password);
                    boolean b = m.matches();
                    if (!b) {
                        ToastUtil.showToast(context, "密码中不能包含字符或汉字");
                        passwordET.setFocusable(true);
                        passwordET.requestFocus();
                    } else {
                        // Disabled before the request so repeat taps cannot send a second reset
                        // while the first is pending; only the failure branch enables it again.
                        ButtonUtil.setEnable(confirmBtn, false);
                        // The server receives the lower-cased MD5 string of the password rather
                        // than the typed text.
                        UserPageOperator.resetPWD(context, phone, vCode, YHMd5.MD5(password).toLowerCase(), new CallBackInterface<Boolean>() {
                                    @Override
                                    public void callBack(Boolean aBoolean) {
                                        if (aBoolean) {
                                            ToastUtil.showToast(context, "密码重置成功");
                                            // When a user is already signed in, success only shows
                                            // the toast and leaves this screen open with the
                                            // button still disabled.
                                            if (UserManager.getInstance().getUser() == null) {
                                                IntentUtil.startActivityWithFinish(context, LoginActivity.class, null);
                                            }
                                        } else {
                                            ToastUtil.showToast(context, "密码重置失败");
                                            ButtonUtil.setEnable(confirmBtn, true);
                                        }

                                    }
                                }
                        );
                    }

                }
            }
        });
    }
}
