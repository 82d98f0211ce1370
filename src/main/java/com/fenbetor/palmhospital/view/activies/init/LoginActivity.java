/*
 * Login screen that checks a phone number and password on the device, then passes the number, the
 * lowercase MD5 of the password and the current hospital's id to LoginPageOperator.login and waits
 * for its Boolean callback. initView builds the header and the login click handler, then calls
 * listener() to wire the clear icons, the password character filter and the links to
 * RegisterActivity and ForgetPwdActivity. onResume refills the phone field from the stored
 * "user_name" value. Back, the header's 返回 item and a successful login all reach HomeUtils.goHome
 * through the overridden onBackPressed.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {



    /**
     * The handlers set up in initView and listener() use these views without null checks, so each
     * must be bound to its layout id before initView runs.
     */
    @AFWInjectView(id = R.id.login_btn)
    private Button loginBtn = null;                     //登陆按钮

    @AFWInjectView(id = R.id.register_tv)
    private TextView registerTV = null;



    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;
    @AFWInjectView(id = R.id.phonenumber)
    private EditText phoneNumEdt = null;        //登陆名
    @AFWInjectView(id = R.id.password)
    private EditText passwordEdt = null;        //密码
    @AFWInjectView(id = R.id.forgetpwd)
    private TextView forgetpwdTV = null;                //忘记密码
    @AFWInjectView(id = R.id.phonenumber_delete)
    private ImageView phonenumberDelete = null;
    @AFWInjectView(id = R.id.password_delete)
    private ImageView passwordDelete = null;
    @AFWInjectView(id = R.id.zanzhu_txt)
    private TextView zanzhuTxt;
    private ResourceHelper resHelper = ResourceHelper.getInstance();

    @Override
    protected void initView() {

        // Written on every initView, before any login attempt, so the flag is set even if the user
        // leaves without logging in.
        SharedPreferencesUtil.add("NEDD_RELOAD_HOSPITAL_LIST", "true");//重新加载医院列表
        showBodyView(BodyView.CONTENT_VIEW);
        HeaderViewBar header = new HeaderViewBar(context);
        addHeader(header);
        // The header's left text item takes the same route as the back key, through the overridden
        // onBackPressed.
        header.addLeftView(HeaderViewBar.ViewType.txt,
                0,
                "返回", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View view) {
                        onBackPressed();
                    }
                });

        zanzhuTxt.setText(GloableConfig.SUPPORT_AD);
        //登陆按钮点击监听
        ButtonUtil.btnEffect(loginBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Taps that TouchFastUtil reports as a fast double click are dropped, so one tap
                // cannot start two logins.
                if (TouchFastUtil.isFastDoubleClick()) return;
                // The phone number is not trimmed, so spaces count toward the length and the
                // isPhone check; the password is trimmed only for the checks below.
                String username = phoneNumEdt.getText().toString();
                String password = passwordEdt.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty number, fewer than 11
                // characters, rejected by CommonUtil.isPhone, empty password, password under 6
                // characters. For example, "1380013" has 7 characters and gets the format toast
                // without reaching isPhone.
                if (username == null || "".equals(username)) {
                    ToastUtil.showToast(context, "手机号码不能为空！");
                } else if (username.length() < 11) {             //手机号校验
                    ToastUtil.showToast(context, "手机号码格式不正确！");
                } else if (!CommonUtil.isPhone(username)) {
                    ToastUtil.showToast(context, "手机号码输入有误！");
                } else if ("".equals(password) || password == null) {
                    ToastUtil.showToast(context, "密码不能为空！");
                } else if (password.length() < 6) {     //密码强度
                    ToastUtil.showToast(context, "密码长度至少要6位！");
                } else {//验证密码是否只含英文和数字
                    // The button stays disabled from here until the regex check fails or the login
                    // callback reports failure; after a success it stays disabled while the screen
                    // navigates away.
                    loginBtn.setEnabled(false);
                    // The whole password must match: "abc123" passes, while "abc_123" fails on the
                    // underscore, which shows the toast, moves focus to the password field and
                    // re-enables the button.
                    Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                    Matcher m = p.matcher(password);
                    if (!m.matches()) {
                        ToastUtil.showToast(context, "密码中不能包含字符或汉字");
                        passwordEdt.setFocusable(true);
                        passwordEdt.requestFocus();
                        loginBtn.setEnabled(true);
                    } else {
                        showLoadDialog();
                        // Both fields are read again instead of the checked locals, so the hash is
                        // taken of the password as typed, not the trimmed copy. HospitalManager
                        // must already hold a current hospital, or getHospitalId is called on
                        // null.
                        LoginPageOperator.login(context, phoneNumEdt.getText().toString(), YHMd5.MD5(passwordEdt.getText().toString()).toLowerCase(), HospitalManager.getInstance().getCurrentHospital().getHospitalId(),false, new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(final Boolean aBoolean) {
                                // The load dialog is closed for both outcomes; only a failure
                                // re-enables the button.
                                hideLoadDialog();
                                if (!aBoolean) {
                                    loginBtn.setEnabled(true);
                                } else {
                                    onBackPressed();
                                }
                            }
                        });
                    }
                }
            }
        });

        yjyTV.setText(getResources().getString(R.string.app_name));
        this.listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so it replaces the phone field's text with the
        // stored user_name, or clears it when none is stored. The text watcher then shows the
        // clear icon for a non-empty value.
        String userName = SharedPreferencesUtil.get("user_name");
        phoneNumEdt.setText(CharacterUtil.isNullOrEmpty(userName) ? "" : userName);
    }

    private void listener() {
        //手机号
        phoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon whenever the text is non-empty, even without focus; the
                // focus listener below hides it when the field loses focus.
                if (!"".equals(s.toString())) {
                    phonenumberDelete.setVisibility(View.VISIBLE);
                } else {
                    phonenumberDelete.setVisibility(View.GONE);
                }
            }
        });

        phoneNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the icon appears only for non-empty text; losing focus always
                // hides it.
                if (hasFocus) {
                    if (!"".equals(phoneNumEdt.getText().toString())) {
                        phonenumberDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    phonenumberDelete.setVisibility(View.GONE);
                }
            }
        });

        phonenumberDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumEdt.setText("");
            }
        });


        //密码
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!"".equals(passwordEdt.getText().toString())) {
                        passwordDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordDelete.setVisibility(View.GONE);
                }
            }
        });

        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //禁掉密码输入字母和数字以外的字符
                String content = s.toString();
                // Only the last character of the whole text is checked, not the character at the
                // edit position, so a symbol typed mid-text stays until the regex check at login.
                // For example, typing "#" after "abc" turns the text back into "abc".
                if (!"".equals(content)) {
                    char lastChar = content.charAt(content.length() - 1); // 获得新输入的字
                    if (!(lastChar >= '0' && lastChar <= '9' || lastChar >= 'a' && lastChar <= 'z' || lastChar >= 'A' && lastChar <= 'Z')) { // 如果不是字母或者数字，则删掉
                        showToast("密码不支持符号或汉字");
                        // setText fires this watcher again with the shortened text, which then
                        // checks the new last character.
                        passwordEdt.setText(content.substring(0, content.length()-1));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    passwordDelete.setVisibility(View.VISIBLE);
                } else {
                    passwordDelete.setVisibility(View.GONE);
                }
            }
        });
        passwordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdt.setText("");
            }
        });
        // Both links open their screens with no extras, behind the same fast-double-click check.
        registerTV.setOnTouchListener(new OnTouchListenerImp(registerTV, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (TouchFastUtil.isFastDoubleClick()) return;
                IntentUtil.startActivity(context, RegisterActivity.class, null);
            }
        }));
        forgetpwdTV.setOnTouchListener(new OnTouchListenerImp(forgetpwdTV, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (TouchFastUtil.isFastDoubleClick()) return;
                IntentUtil.startActivity(context, ForgetPwdActivity.class, null);
            }
        }));
    }

    /**
     * Does not call super; it always hands control to HomeUtils.goHome.
     */
    @Override
    public void onBackPressed() {
        HomeUtils.goHome(context);
    }
}
